/*
 * Holds the settings of a form input that uploads a document: the ids of the fields for the
 * resulting URL and image, a cloud storage name, an import flag, the accepted document type, help
 * message settings and a parameter name. The constructor copies the base button settings first,
 * and each setter then writes one value. The class meets Scalable through FormInput's
 * getImageScaleType, which falls back to FIT_XY when no scale type was set.
 */
package com.solrafen.snappii.config.controls;

import com.solrafen.snappii.config.FieldId;
import com.solrafen.snappii.config.HelpMessageMode;

public class DocumentUploadInput extends FormInput implements Scalable {
    private FieldId urlFieldId;
    private FieldId imageFieldId;
    private String cloudStorage;
    private boolean useForImport;
    private DocumentType documentType;
    private boolean showActionForAddedElements;
    private HelpMessageMode helpMessageMode;
    private String helpMessageUrl;
    private String parameterName;

    public DocumentUploadInput(SnappiiButton control) {
        super(control);
    }

    public void setUrlFieldId(FieldId urlFieldId) { this.urlFieldId = urlFieldId; }

    public void setImageFieldId(FieldId imageFieldId) { this.imageFieldId = imageFieldId; }

    public void setCloudStorage(String cloudStorage) { this.cloudStorage = cloudStorage; }

    public void setUseForImport(boolean useForImport) { this.useForImport = useForImport; }

    public void setDocumentType(DocumentType documentType) { this.documentType = documentType; }

    public void setShowActionForAddedElements(boolean showActionForAddedElements) { this.showActionForAddedElements = showActionForAddedElements; }

    public void setHelpMessageMode(HelpMessageMode helpMessageMode) { this.helpMessageMode = helpMessageMode; }

    public void setHelpMessageUrl(String helpMessageUrl) { this.helpMessageUrl = helpMessageUrl; }

    public void setParameterName(String parameterName) { this.parameterName = parameterName; }

    /**
     * Document kinds this input accepts, assigned through setDocumentType.
     */
    public enum DocumentType {
        PDF, ANY, INVALID
    }
}

/*
 * Scalable form input storing whether the code is a QR code, a parameter image name, field ids for
 * the code data and code image, and whether to use the front camera; all values are set after
 * copying a base button.
 */
package com.solrafen.snappii.config.controls;

import com.solrafen.snappii.config.FieldId;

public class CodeInput extends FormInput implements Scalable {
    private boolean qrCode;
    private String parameterImageName;
    private FieldId codeDataFieldId;
    private FieldId codeImageFieldId;
    private boolean useFrontCamera;

    public CodeInput(SnappiiButton control) {
        super(control);
    }

    public void setQRCode(boolean qrCode) { this.qrCode = qrCode; }

    public void setParameterImageName(String parameterImageName) { this.parameterImageName = parameterImageName; }

    public void setCodeDataFieldId(FieldId codeDataFieldId) { this.codeDataFieldId = codeDataFieldId; }

    public void setCodeImageFieldId(FieldId codeImageFieldId) { this.codeImageFieldId = codeImageFieldId; }

    public void setUseFrontCamera(boolean useFrontCamera) { this.useFrontCamera = useFrontCamera; }

    public boolean isQRCode() { return qrCode; }
}

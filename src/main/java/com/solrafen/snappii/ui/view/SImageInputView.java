/*
 * Shows one image form field, either a photo or a drawing, and turns results from outside
 * activities into its value. A click is passed to the button listener, which starts the capture.
 * onActivityResult then takes a photo path, drawing extras or a gallery URI, copies or compresses
 * the file when needed, and stores the path through setResult and setValue. The stored value is
 * always a copy carrying this view's control id, and getValue returns a further copy, so callers
 * cannot change the stored value directly. Drawing views also keep a brush color and size, which
 * are saved and restored through getState and loadState.
 */
package com.solrafen.snappii.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solrafen.snappii.config.controls.BasePhotoInput;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.DrawingInput;
import com.solrafen.snappii.config.controls.FormInput;
import com.solrafen.snappii.config.controls.Scalable;
import com.solrafen.snappii.interfaces.HasSerializableState;
import com.solrafen.snappii.storage.InternalStorageProvider;
import com.solrafen.snappii.ui.view.MultiplePhotoInput.MultiplePhotoPresenter;
import com.solrafen.snappii.ui.view.styled.ImageIconInputView;
import com.solrafen.snappii.utils.FileUtils;
import com.solrafen.snappii.values.SImageValue;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class SImageInputView extends ImageIconInputView<SImageValue>
        implements View.OnClickListener, HasSerializableState, SCanBeChanged, SCanBeCleared, SView<SImageValue>, WaitActivityResult {

    /**
     * Set once in init. It chooses the icon, and only type 2 saves and restores brush state.
     */
    private int type;
    private SImageValue value = SImageValue.createEmpty();

    public int getType() {
        return type;
    }

    /**
     * Holds the brush settings that getState saves and loadState restores; the fixed
     * serialVersionUID keeps saved states readable.
     */
    static class ImageInputState implements Serializable {
        private static final long serialVersionUID = -2436137255665191863L;
        int brushColor;
        float brushSize;
    }

    private int brushColor = Color.BLACK;
    private float brushSize = 10;
    /**
     * Maximum image size setting copied from a photo control. Zero or less means photos are stored
     * without compression, as needCompression shows.
     */
    private int resolution = 0;

    public SImageInputView(Context context, int type) {
        super(context);
        init(type);
    }


    private void init(int type) {
        this.type = type;

        // type 2 is a drawing input, type 1 a photo input
        int iconResourceId;
        if (2 == this.type) {
            iconResourceId = com.goodwill.goodwill_app.R.drawable.ic_input_drawing;
        } else {
            iconResourceId = com.goodwill.goodwill_app.R.drawable.ic_input_photo;
        }
        initIconResourceId(iconResourceId);
    }

    /**
     * Drawing controls give type 2 and every other control type 1. The scale type stays FIT_XY
     * unless the control is Scalable, and the required flag and resolution are copied only when
     * the control has those traits.
     */
    public static SImageInputView createView(Context context, Control control) {
        SImageInputView view = new SImageInputView(context, control instanceof DrawingInput ? 2 : 1);
        view.setControlId(control.getControlId());
        ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
        if (control instanceof Scalable) {
            scaleType = ((Scalable) control).getImageScaleType();
        }
        view.setScaleType(scaleType);
        if (control instanceof FormInput) {
            view.setRequired(((FormInput) control).isRequired());
        }

        if (control instanceof BasePhotoInput) {
            view.resolution = ((BasePhotoInput) control).getResolution();
        }
        return view;
    }

    @Override
    public SImageValue getValue() {
        return value != null ? value.clone(getControlId()) : null;
    }

    /**
     * A null value becomes an empty value for this control id, and any other value is cloned, so
     * later changes to the caller's object do not reach this view. The image is hidden when the
     * value is empty or its path is blank, and the view listener is told in every case.
     */
    @Override
    public void setValue(SImageValue value) {
        if (value == null) {
            value = SImageValue.createEmpty();
            value.setControlId(getControlId());
        } else {
            value = value.clone(getControlId());
        }
        this.value = value;
        String path = this.value.getPath();
        if (this.value.isEmpty() || StringUtils.isBlank(path)) {
            hideImage();
        } else {
            showImage(path);
        }

        notifyViewListener(this.value);
    }

    @Override
    protected void onClickInternal(View v) {
        if (sButtonClickListener != null) {
            sButtonClickListener.onSButtonClick(this);
        }
    }

    public boolean isEmpty() {
        return value == null || value.isEmpty();
    }

    /**
     * Returns false only when the result belongs to another control. A matching result counts as
     * handled even if it was cancelled or has an unknown type; in those cases the value stays
     * unchanged.
     */
    @Override
    public boolean onActivityResult(SBundle data) {
        if (!getControlId().equals(data.getControlId())) {
            return false;
        }
        if (data.getResultCode() == Activity.RESULT_OK) {
            Bundle bundle = data.getBundle();
            String resultType = bundle.getString("activityResultType", "");
            switch (resultType) {
                case "takePhotoOption": {
                    String photoPath = bundle.getString("output");
                    if (photoPath != null) {
                        handleResult(new File(photoPath));
                    }
                }
                break;
                case "drawPhotoOption": {
                    // Drawing results arrive in the returned intent's extras rather than in the
                    // bundle. A missing brush key keeps the current brush setting.
                    Bundle extras = data.getData().getExtras();
                    if (extras != null) {
                        String photoPath = extras.getString("image_uri", "");
                        brushSize = data.getData().getExtras().getFloat("stroke_width", brushSize);
                        brushColor = data.getData().getExtras().getInt("brush_color", brushColor);
                        setResult(photoPath);
                    }
                }
                break;
                case "chooseLibraryOption": {
                    // A gallery pick is a content URI, so the picture is first copied into app
                    // storage.
                    File file = copyPictureFromLibrary(data.getData().getData());
                    if (file != null) {
                        handleResult(file);
                    }
                }
                break;
            }
        }
        return true;
    }

    /**
     * The value is marked empty when the path is null or has no characters. The user input
     * listener is called after setValue, so it sees the new value.
     */
    private void setResult(String photoPath) {
        SImageValue value = new SImageValue();
        value.setPath(photoPath);
        value.setEmpty(StringUtils.isEmpty(photoPath));
        setValue(value);
        notifyUserInputListener();
    }


    /**
     * Compresses only when a positive resolution was set; otherwise the original file's path is
     * stored as it is.
     */
    private void handleResult(File photo) {

        if (needCompression()) {
            compressPhoto(photo);
        } else {
            setResult(photo.getAbsolutePath());
        }
    }

    /**
     * MultiplePhotoPresenter turns the resolution setting into a pixel limit. On an IOException
     * the error is logged and the value is left unchanged.
     */
    private void compressPhoto(File photo) {
        int maxSize = MultiplePhotoPresenter.getResolutionInPx(resolution);
        File outputFile = getImageFile();
        try {
            File compressedImageFile = new Compressor()
                    .setMaxSize(maxSize)
                    .compressToFile(photo, outputFile);
            setResult(compressedImageFile.getAbsolutePath());
        } catch (IOException e) {
            Timber.e(e);
        }
    }

    /**
     * Files are named by the current time in milliseconds plus ".jpg", so two calls within the
     * same millisecond get the same name.
     */
    private File getImageFile() {
        return InternalStorageProvider.getInstance().getAppStorage()
                .pictures().newFile(Long.toString(System.currentTimeMillis()) + ".jpg");
    }

    /**
     * Returns null when no output file could be made or the stream copy fails, and the caller then
     * skips the result.
     */
    private File copyPictureFromLibrary(Uri resultUri) {
        File outputFile = getImageFile();
        if (outputFile == null) {
            return null;
        }

        try {
            InputStream inputStream = getContext().getContentResolver().openInputStream(resultUri);
            FileUtils.writeStreamToFile(inputStream, outputFile);
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
        return outputFile;
    }

    /**
     * Empties a copy of the current value and stores it through setValue, which hides the image
     * and notifies the view listener. The brush then returns to its starting size and color.
     */
    @Override
    public void clear() {
        SImageValue value = getValue();
        value.setEmpty(true);
        value.setPath(null);
        value.setTextValue(null);
        setValue(value);
        brushSize = 10;
        brushColor = Color.BLACK;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Acts only on a real change, and keeps the stored value's enabled flag in step with the
        // view.
        if (isEnabled() != enabled) {
            super.setEnabled(enabled);
            if (value != null) {
                value.setEnabled(enabled);
            }
        }
    }

    public int getBrushColor() {
        return brushColor;
    }

    public float getBrushSize() {
        return brushSize;
    }

    @Override
    public Serializable getState() {
        // Only drawing views have state; photo views return null.
        if (type == 2) {
            final ImageInputState state = new ImageInputState();
            state.brushColor = brushColor;
            state.brushSize = brushSize;
            return state;
        } else {
            return null;
        }
    }

    @Override
    public void loadState(Serializable state) {
        // Ignores states of any other class, and photo views never load state.
        if (type == 2 && state instanceof ImageInputState) {
            final ImageInputState imageInputState = (ImageInputState) state;
            brushColor = imageInputState.brushColor;
            brushSize = imageInputState.brushSize;
        }
    }

    private boolean needCompression() {
        return resolution > 0;
    }
}

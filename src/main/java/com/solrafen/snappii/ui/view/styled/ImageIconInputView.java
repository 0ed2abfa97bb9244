/*
 * Input control that shows a placeholder icon until an image is set, then shows the image in the
 * same space. Two full-size image views are stacked in a frame, and showImage and hideImage switch
 * which one is visible. Taps anywhere on the frame go to the subclass through onClickInternal.
 * Value changes reach the view listener with the value passed in, and the user-input listener with
 * getValue(), each only while it wants to receive.
 */
package com.solrafen.snappii.ui.view.styled;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solrafen.snappii.imageloader.GlideApp;
import com.solrafen.snappii.interfaces.SViewListener;
import com.solrafen.snappii.ui.view.SButtonClickListener;
import com.solrafen.snappii.ui.view.SView;
import com.solrafen.snappii.utils.ViewUtils;
import com.solrafen.snappii.values.SValue;

public abstract class ImageIconInputView<T extends SValue> extends FrameLayout implements View.OnClickListener, SView<T> {

    /**
     * A path with this prefix carries a drawable resource id after it; the remainder is parsed
     * with Integer.valueOf, so a non-numeric rest throws NumberFormatException.
     */
    private static final String DRAWABLE_PREFIX = "drawable://";

    private final ImageView iconView;
    private final ImageView imageView;
    private String controlId;
    private boolean required;
    private SViewListener viewListener;
    private SViewListener userInputListener;
    protected SButtonClickListener sButtonClickListener;

    public ImageIconInputView(Context context) {
        super(context);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView = new ImageView(context);
        // The image view starts hidden, so the icon shows until showImage is called.
        imageView.setVisibility(GONE);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 120 dp converted to pixels; at density 2.0 this gives 240 px.
        setMinimumHeight((int) (120 * getResources().getDisplayMetrics().density));
        // Makes the frame measure children that are GONE too, so its size stays the same when the
        // icon and image swap.
        setMeasureAllChildren(true);
        setOnClickListener(this);
    }

    protected void initIconResourceId(int drawableRes) {
        iconView.setImageResource(drawableRes);
    }

    protected abstract void onClickInternal(View v);

    @Override
    public void onClick(View v) {
        onClickInternal(v);
    }

    public void setSButtonClickListener(SButtonClickListener listener) {
        sButtonClickListener = listener;
    }

    @Override
    public String getControlId() {
        return controlId;
    }

    @Override
    public void setControlId(String controlId) {
        this.controlId = controlId;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * The path must be non-null, because startsWith is called on it.
     */
    public void showImage(String path) {
        imageView.setVisibility(VISIBLE);
        iconView.setVisibility(GONE);
        if (path.startsWith(DRAWABLE_PREFIX)) {
            GlideApp.with(getContext()).load(Integer.valueOf(path.substring(DRAWABLE_PREFIX.length()))).into(imageView);
        } else {
            GlideApp.with(getContext()).load(path).into(imageView);
        }
    }

    public void hideImage() {
        // Only a shown image has a Glide load to clear; clearing releases the request before the
        // view is hidden.
        if (imageView.getVisibility() == VISIBLE) {
            GlideApp.with(getContext()).clear(imageView);
        }
        imageView.setVisibility(GONE);
        iconView.setVisibility(VISIBLE);
    }

    @Override
    public void setSViewListener(SViewListener listener) {
        viewListener = listener;
    }

    public void setUserInputListener(SViewListener listener) {
        userInputListener = listener;
    }

    /**
     * Gets the value from the caller, while notifyUserInputListener reads getValue().
     */
    protected void notifyViewListener(T value) {
        if (viewListener != null && viewListener.wantReceive()) {
            viewListener.onValueChanged(value);
        }
    }

    protected void notifyUserInputListener() {
        if (userInputListener != null && userInputListener.wantReceive()) {
            userInputListener.onValueChanged(getValue());
        }
    }

    @Override
    public boolean isVisible() {
        return ViewUtils.isVisible(this);
    }

    @Override
    public void setVisible(boolean visible) {
        ViewUtils.setVisible(this, visible);
    }

    @Override
    public boolean isViewEnabled() {
        return isEnabled();
    }

    @Override
    public void setViewEnabled(boolean enabled) {
        setEnabled(enabled);
    }
}

/*
 * Builds a vertical LinearLayout from a list of Control definitions, asking the given SViewFactory
 * for one SView per control in list order. Each view is wired to the optional button listener and
 * made non-clickable in read-only mode. It is then added at full width and wrap-content height,
 * and only after that reported to the ViewCreatedListener.
 */
package com.solrafen.snappii.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.ui.view.styled.ImageIconInputView;

import java.util.List;

public class LayoutBuilder {

    public interface ViewCreatedListener {
        void onViewCreated(SView view);
    }

    public ViewGroup buildLayout(List<Control> controls, Context context, SButtonClickListener sButtonClickListener,
                                 boolean readOnly, SViewFactory viewFactory, ViewCreatedListener listener) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (Control control : controls) {
            SView sView = viewFactory.createView(context, control);
            // Every SView the factory returns is expected to be an Android View, or this cast
            // throws ClassCastException.
            View view = (View) sView;
            // A null button listener leaves image-icon inputs without a click target.
            if (sButtonClickListener != null && view instanceof ImageIconInputView) {
                ((ImageIconInputView) view).setSButtonClickListener(sButtonClickListener);
            }
            if (readOnly) {
                view.setClickable(false);
            }
            layout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The listener is called once per control, after the view is in the layout, so it must
            // not be null.
            listener.onViewCreated(sView);
        }
        return layout;
    }
}

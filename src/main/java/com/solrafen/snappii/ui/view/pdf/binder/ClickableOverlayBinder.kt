/*
 * Ties a form view to an ImagePdfOverlay so that a tap on the overlay clicks the view, while
 * subclasses refresh the overlay in syncOverlay.
 */
package com.solrafen.snappii.ui.view.pdf.binder

import android.view.View
import com.snappii.library.pdf.overlay.ImagePdfOverlay
import com.solrafen.snappii.ui.view.SView

abstract class ClickableOverlayBinder<T>(val formView: SView<T>, overlay: ImagePdfOverlay) {

    val controlId: String
        get() = formView.controlId

    init {
        // The as? cast yields null when formView is not an Android View, so the tap then does
        // nothing.
        overlay.setOnClickListener { (formView as? View)?.performClick() }
    }

    abstract fun syncOverlay()
}

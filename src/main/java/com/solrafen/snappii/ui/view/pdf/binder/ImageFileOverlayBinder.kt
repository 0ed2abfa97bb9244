package com.solrafen.snappii.ui.view.pdf.binder

import android.util.Log
import com.goodwill.goodwill_app.R
import com.snappii.library.pdf.overlay.ImagePdfOverlay
import com.solrafen.snappii.SnappiiApplication
import com.solrafen.snappii.config.controls.CodeInput
import com.solrafen.snappii.config.controls.SnappiiButton
import com.solrafen.snappii.getControlById
import com.solrafen.snappii.ui.view.SAudioInputView
import com.solrafen.snappii.ui.view.SCodeInputView
import com.solrafen.snappii.ui.view.SDocumentInputView
import com.solrafen.snappii.ui.view.SImageInputView
import com.solrafen.snappii.ui.view.SLocationInputView
import com.solrafen.snappii.ui.view.SVideoInputView
import com.solrafen.snappii.ui.view.SView
import com.solrafen.snappii.values.SDocumentValue
import com.solrafen.snappii.values.SFileValue
import com.solrafen.snappii.values.SVideoValue

class ImageFileOverlayBinder(formView: SView<SFileValue>, private val imagePdfOverlay: ImagePdfOverlay) :
	ClickableOverlayBinder<SFileValue>(formView, imagePdfOverlay) {

	override fun syncOverlay() {
		val file = formView.value

		val imageUrl: String?
		var description: String? = ""

		if (formView is SAudioInputView) {
			if (file.isEmpty) {
				imageUrl = "drawable://2131230940"
			} else {
				imageUrl = "drawable://2131230952"
				// Only paths starting with "http" are shown as text; local files get a localized
				// linked-file string formatted with the media kind.
				if (isHttpUrl(file.path)) {
					description = file.path
				} else {
					description = formView.context.resources.getString(R.string.pdfLinkedFile, "audio")
				}
			}
		} else if (formView is SVideoInputView) {
			if (file.isEmpty) {
				imageUrl = "drawable://2131230967"
			} else {
				// Uses the empty-case drawable when the value is not an SVideoValue or has no
				// thumbnail.
				imageUrl = if (file is SVideoValue) file.getThumbnail() ?: "drawable://2131230967" else "drawable://2131230967"
				if (isHttpUrl(file.path)) {
					description = file.path
				} else {
					description = formView.context.resources.getString(R.string.pdfLinkedFile, "video")
				}
			}
		} else if (formView is SCodeInputView) {
			// A missing CodeInput control counts as not QR.
			val isQRCode = getControlById<CodeInput>(formView)?.isQRCode ?: false
			if (file.isEmpty) {
				imageUrl = if (isQRCode) "drawable://2131230956" else "drawable://2131230901"
			} else {
				imageUrl = file.path
			}
		} else if (formView is SImageInputView) {
			if (file.isEmpty) {
				// Only type 2 selects the second drawable.
				if (formView.type != 2) {
					imageUrl = "drawable://2131230931"
				} else {
					imageUrl = "drawable://2131230930"
				}
			} else {
				imageUrl = file.path
			}
		} else if (formView is SLocationInputView) {
			if (file.isEmpty) {
				imageUrl = "drawable://2131230935"
			} else {
				imageUrl = file.path
			}
		} else if (formView is SDocumentInputView) {
			if (file.isEmpty) {
				imageUrl = "drawable://" + formView.emptyDrawableRes
			} else {
				imageUrl = if (file is SDocumentValue) file.previewPath ?: ("drawable://" + formView.emptyDrawableRes) else "drawable://" + formView.emptyDrawableRes
				if (isHttpUrl(file.path)) {
					description = file.path
				} else {
					description = formView.context.resources.getString(R.string.pdfLinkedFile, "document")
				}
			}
		} else {
			if (file.isEmpty) {
				imageUrl = null
			} else {
				// A null path falls back to the image URL of the SnappiiButton with this controlId
				// in the app config; a missing config or control leaves imageUrl null.
				imageUrl = file.path ?: SnappiiApplication.getConfig()?.let {
					it.getControlById<SnappiiButton>(controlId)?.getImageUrl()
				}
			}

		}
		Log.d("PDF", imageUrl + " " + description)
		imagePdfOverlay.isEnabled = formView.isViewEnabled
		imagePdfOverlay.isVisible = formView.isVisible
		imagePdfOverlay.setDescription(description)
		imagePdfOverlay.setValue(imageUrl)
	}

	private fun isHttpUrl(path: String?): Boolean {
		return path?.startsWith("http") ?: false
	}

}

/*
 * Button holding QR code content and a QR code image URL as strings, set after the base button
 * settings are copied.
 */
package com.solrafen.snappii.config.controls;

public class QRCodeButton extends SnappiiButton {
    private String qrCodeContent;
    private String qrCodeImageUrl;

    public QRCodeButton(SnappiiButton control) {
        super(control);
    }

    public void setQrCodeContent(String qrCodeContent) { this.qrCodeContent = qrCodeContent; }

    public void setQrCodeImageUrl(String qrCodeImageUrl) { this.qrCodeImageUrl = qrCodeImageUrl; }
}

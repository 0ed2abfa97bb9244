/*
 * Button variant built from an existing SnappiiButton; it holds a product id that is set through
 * its setter.
 */
package com.solrafen.snappii.config.controls;

public class SubscriptionButton extends SnappiiButton {
    private String productId;

    public SubscriptionButton(SnappiiButton control) {
        super(control);
    }

    public void setProductId(String productId) { this.productId = productId; }
}

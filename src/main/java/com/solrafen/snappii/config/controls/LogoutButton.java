/*
 * Button holding a mode, an operation name and a consumer id like LoginButton, plus a
 * needConfirmation flag. The two classes share nothing beyond SnappiiButton.
 */
package com.solrafen.snappii.config.controls;

public class LogoutButton extends SnappiiButton {
    private String mode;
    private boolean needConfirmation;
    private String operationName;
    private int consumerId;

    public LogoutButton(SnappiiButton control) {
        super(control);
    }

    public void setMode(String mode) { this.mode = mode; }

    public void setNeedConfirmation(boolean needConfirmation) { this.needConfirmation = needConfirmation; }

    public void setOperationName(String operationName) { this.operationName = operationName; }

    public void setConsumerId(int consumerId) { this.consumerId = consumerId; }
}

/*
 * Form button that carries a calculator flag, an invisible-form-mode flag and a frame type.
 * FormParser sets the flag and the frame type from JSON and uses the sign-up, login and PDF
 * subclasses for those control types.
 */
package com.solrafen.snappii.config.controls;

public class UniversalFormControl extends SnappiiButton implements UniversalForm {
    private boolean calculator;
    private boolean useInvisibleFormMode;
    /**
     * Defaults to BUTTON_VIEW, so a form whose JSON has no "frameType" still has a type.
     */
    private FrameType frameType = FrameType.BUTTON_VIEW;

    public UniversalFormControl(SnappiiButton control) {
        super(control);
    }

    public void setCalculator(boolean calculator) { this.calculator = calculator; }

    public boolean isUseInvisibleFormMode() { return useInvisibleFormMode; }

    public void setUseInvisibleFormMode(boolean useInvisibleFormMode) { this.useInvisibleFormMode = useInvisibleFormMode; }

    public FrameType getFrameType() { return frameType; }

    public void setFrameType(FrameType frameType) { this.frameType = frameType; }
}

/*
 * Declares how a form is framed on screen and maps configuration strings to frame types.
 */
package com.solrafen.snappii.config.controls;

public interface UniversalForm {
    enum FrameType {
        BUTTON_VIEW, FULLSCREEN_VIEW, FRAMED_VIEW;

        /**
         * Maps "fullScreenView" and "framedView" to their types; any other string, including null,
         * gives BUTTON_VIEW.
         */
        public static FrameType fromString(String value) {
            if ("fullScreenView".equals(value)) {
                return FULLSCREEN_VIEW;
            }
            return "framedView".equals(value) ? FRAMED_VIEW : BUTTON_VIEW;
        }
    }
}

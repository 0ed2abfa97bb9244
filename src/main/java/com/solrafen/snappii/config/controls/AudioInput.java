/*
 * Form input with a field id that stores a maximum duration and a record quality, each set after
 * copying a base button.
 */
package com.solrafen.snappii.config.controls;

public class AudioInput extends FormInput implements HasFieldId {
    private int maxDuration;
    private RecordQuality recordQuality;

    public AudioInput(SnappiiButton control) {
        super(control);
    }

    public void setMaxDuration(int maxDuration) { this.maxDuration = maxDuration; }

    public void setRecordQuality(RecordQuality recordQuality) { this.recordQuality = recordQuality; }
}

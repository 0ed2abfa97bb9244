/*
 * Rectangle given as top, left, width and height doubles. Note that top comes before left in the
 * constructor, which fixes all four values since no setters exist.
 */
package com.solrafen.snappii.config.controls;

public class SnappiiFrame {
    private double top;
    private double left;
    private double width;
    private double height;

    public SnappiiFrame(double top, double left, double width, double height) {
        this.top = top;
        this.left = left;
        this.width = width;
        this.height = height;
    }
}

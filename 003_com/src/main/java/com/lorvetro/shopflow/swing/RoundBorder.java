package com.lorvetro.shopflow.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.border.AbstractBorder;

/**
 * A one pixel line border with rounded corners. The radius is the corner radius in pixels; a
 * radius of 0 gives square corners. Components with this border clip their background to
 * getClip so nothing is painted outside the rounded corners.
 */
public class RoundBorder extends AbstractBorder {

    private int radius;
    private Paint paint;

    public RoundBorder(int radius, Paint paint) {
        this.radius = Math.max(0, radius);
        this.paint = paint;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = Math.max(0, radius);
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    /**
     * The inside of the border for the component's current size, in its own coordinates.
     */
    public Shape getClip(Component c) {
        return new RoundRectangle2D.Float(0, 0, c.getWidth() - 1, c.getHeight() - 1, 2 * radius, 2 * radius);
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        if (paint == null)
            return;
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setPaint(paint);
        g2d.draw(new RoundRectangle2D.Float(x, y, width - 1, height - 1, 2 * radius, 2 * radius));
        g2d.dispose();
    }

    /**
     * One pixel for the line, plus what keeps the content inside the rounded corners.
     */
    public Insets getBorderInsets(Component c, Insets insets) {
        int inset = 1 + (int) Math.ceil(radius * (1 - Math.sqrt(0.5)));
        insets.top = insets.left = insets.bottom = insets.right = inset;
        return insets;
    }

    public Insets getBorderInsets(Component c) {
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    public boolean isBorderOpaque() {
        return false;
    }
}

/*
 * A JLabel that, while it is opaque and its border is a RoundBorder with a radius above zero,
 * paints its content through a graphics copy clipped to the shape that border returns. The round
 * border's color and radius are mirrored: each setter saves the value in a field and also writes
 * it into the current border when that is a RoundBorder, while each getter reads the border first
 * and uses the saved field otherwise.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.shopflow.swing.RoundBorder;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;

import javax.swing.JLabel;

/**
 * Label that can be clipped to a rounded border.
 */
public class SmartEditLabel
    extends JLabel {
    private static final long serialVersionUID = 1L;
    /**
     * Style code kept for callers; changing it through the setter reinstalls the look-and-feel
     * delegate.
     */
    private int borderStyle = 0;

    private Color editRoundBorderColor;
    private int editRoundBorderSize;

    SmartEditLabel() {
        super();
    }

    SmartEditLabel(String text) {
        super(text);
    }

    //---------------------------------------------------------------------------------------

    public int getBorderStyle() {
        return borderStyle;
    }

    public void setBorderStyle(int borderStyle) {
        this.borderStyle = borderStyle;

        updateUI();
    }

    public Color getEditRoundBorderColor() {
        javax.swing.border.Border border = getBorder();
        Paint paint = null;

        if (border instanceof RoundBorder) {
            paint = ((RoundBorder)border).getPaint();
        }

        // A border that is not a RoundBorder, or one whose paint is not a Color, makes this return
        // the saved field instead.
        return (paint instanceof Color) ? (Color)paint : editRoundBorderColor;
    }

    public void setEditRoundBorderColor(Color editRoundBorderColor) {
        this.editRoundBorderColor = editRoundBorderColor;

        javax.swing.border.Border border = getBorder();
        if (border instanceof RoundBorder) {
            ((RoundBorder)border).setPaint(editRoundBorderColor);
        }
    }

    public int getEditRoundBorderSize() {
        javax.swing.border.Border border = getBorder();
        return (border instanceof RoundBorder) ? ((RoundBorder)border).getRadius() : editRoundBorderSize;
    }

    public void setEditRoundBorderSize(int editRoundBorderSize) {
        this.editRoundBorderSize = editRoundBorderSize;

        javax.swing.border.Border border = getBorder();
        if (border instanceof RoundBorder) {
            ((RoundBorder)border).setRadius(editRoundBorderSize);
            // Layout is requested again after the border changes; with any other border only the
            // field is updated and no layout is redone.
            revalidate();
        }
    }

    private boolean doClip() {
        javax.swing.border.Border border = getBorder();
        boolean isOpaque = isOpaque();

        // Clipping is limited to opaque labels, which fill their whole bounds with background, and
        // to a radius above zero.
        if (isOpaque && border instanceof RoundBorder) {
            int radius = ((RoundBorder)border).getRadius();
            if (radius > 0) {
                // border radius != 0, clip graphic
                return true;
            }
        }
        return false;
    }

    private Shape getClip() {
        // The unchecked cast holds only because paintComponent calls this after doClip has
        // confirmed a RoundBorder.
        RoundBorder border = (RoundBorder)getBorder();
        return border.getClip(this);
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (doClip()) {
            // The clip goes on a copy, so it does not stay on g for the border and children
            // painted afterwards; dispose releases the copy.
            Graphics2D g2 = (Graphics2D)g.create();
            g2.clip(getClip());
            super.paintComponent(g2);
            g2.dispose();
        } else {
            super.paintComponent(g);
        }
    }

}

/*
 * A JPasswordField whose content is drawn through a clip taken from its RoundBorder, but only
 * while the field is opaque and the border radius is positive. The color and radius of that border
 * can be set before or after the border is installed: each setter stores the value in a field and,
 * if the current border is a RoundBorder, writes it there too. Each getter prefers the live border
 * value and falls back to the field. SmartTextField and SmartEditLabel use the same logic.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.shopflow.swing.RoundBorder;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;

import javax.swing.JPasswordField;
import javax.swing.border.Border;

/**
 * Password field that can be clipped to a rounded border.
 *
 * @see com.lorvetro.shopflow.property.editor.SmartTextField
 */
public class SmartPasswordTextField extends JPasswordField
{
    private static final long serialVersionUID = 1L;
    /**
     * Recorded only; setBorderStyle also calls updateUI so the delegate is reinstalled.
     */
    private int borderStyle = 0;

    private Color editRoundBorderColor;
    private int editRoundBorderSize;

    //---------------------------------------------------------------------------------------

    public int getBorderStyle()
    {
        return borderStyle;
    }

    public void setBorderStyle(int borderStyle)
    {
        this.borderStyle = borderStyle;

        updateUI();
    }

    public Color getEditRoundBorderColor()
    {
        Border border = getBorder();
        Paint paint = null;

        if (border instanceof RoundBorder)
        {
            paint = ((RoundBorder)border).getPaint();
        }

        // The field is returned when there is no RoundBorder or when the border paint is not a
        // plain Color.
        return (paint instanceof Color) ? (Color)paint : editRoundBorderColor;
    }

    public void setEditRoundBorderColor(Color editRoundBorderColor)
    {
        this.editRoundBorderColor = editRoundBorderColor;

        Border border = getBorder();
        if (border instanceof RoundBorder)
            ((RoundBorder)border).setPaint(editRoundBorderColor);
    }

    public int getEditRoundBorderSize()
    {
        Border border = getBorder();
        // The radius from the border wins; the stored size matters only while another border is
        // set.
        return (border instanceof RoundBorder) ? ((RoundBorder)border).getRadius() : editRoundBorderSize;
    }

    public void setEditRoundBorderSize(int editRoundBorderSize)
    {
        this.editRoundBorderSize = editRoundBorderSize;

        Border border = getBorder();
        if (border instanceof RoundBorder)
        {
            ((RoundBorder)border).setRadius(editRoundBorderSize);
            // The border has changed, so layout is asked for again; this happens only when a
            // RoundBorder is present.
            revalidate();
        }
    }

    private boolean doClip()
    {
        Border border = getBorder();
        boolean isOpaque = isOpaque();

        // A non-opaque field paints no full background, and a radius of zero or less has no
        // rounding, so neither case is clipped.
        if (isOpaque && border instanceof RoundBorder)
        {
            int radius = ((RoundBorder)border).getRadius();
            if (radius > 0)
            {
                // border radius != 0, clip graphic
                return true;
            }
        }
        return false;
    }

    private Shape getClip()
    {
        // This cast is valid only after doClip has returned true, which is the only path that
        // calls it.
        RoundBorder border = (RoundBorder)getBorder();
        return border.getClip(this);
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        if (doClip())
        {
            // Clipping a created copy keeps the original Graphics free of the clip for later
            // painting; the copy is disposed straight after use.
            Graphics2D g2 = (Graphics2D)g.create();
            g2.clip(getClip());
            super.paintComponent(g2);
            g2.dispose();
        }
        else
        {
            super.paintComponent(g);
        }
    }

}

package com.lorvetro.shopflow.print;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/**
 * A rectangle, filled and/or outlined, that holds other print objects (a header or footer, a
 * box around a group of objects).
 **/
public class PrintFrame extends PrintObject implements Serializable {

    /** Null: not filled. */
    private Color fillColor = null;
    /** Null: no outline. */
    private Color lineColor = Color.black;
    private double lineThickness = 0.0;

    public PrintFrame() {
    }

    public void setFillColor(Color color) {
        fillColor = color;
    }

    public Color getFillColor() {
        return fillColor;
    }

    public void setLineColor(Color color) {
        lineColor = color;
    }

    public Color getLineColor() {
        return lineColor;
    }

    /** Thickness of the outline in points; 0 is the thinnest line the device draws. */
    public void setLineThickness(double thickness) {
        lineThickness = thickness;
    }

    public double getLineThickness() {
        return lineThickness;
    }

    public void print(Graphics2D g) {
        computePositionAndSize();
        Rectangle2D.Double box = new Rectangle2D.Double(getDrawingOrigin().getX().getPoints(),
            getDrawingOrigin().getY().getPoints(), getDrawingSize().getWidth().getPoints(),
            getDrawingSize().getHeight().getPoints());
        // The graphics is shared with the children and with the objects printed after this one, so
        // the color and stroke are restored once the frame is drawn.
        Color c = g.getColor();
        Stroke s = g.getStroke();
        // The fill comes before the outline so that the fill does not cover the outline.
        if (fillColor != null) {
            g.setColor(fillColor);
            g.fill(box);
        }
        if (lineColor != null) {
            g.setColor(lineColor);
            // A BasicStroke is centred on the box edge, so half of a thick line falls outside the
            // drawing area.
            g.setStroke(new BasicStroke((float) lineThickness));
            g.draw(box);
        }
        g.setColor(c);
        g.setStroke(s);
        // Children print after the frame and so appear on top of it.
        printChildren(g);
    }
}

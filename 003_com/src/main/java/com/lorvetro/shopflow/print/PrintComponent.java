/*
 * Draws an AWT component into the area worked out by computePositionAndSize, scaled from the
 * component's own size, then prints the children over it.
 */
package com.lorvetro.shopflow.print;

import java.awt.Component;
import java.awt.Graphics2D;
import java.io.Serializable;

/**
 * Prints an AWT/Swing component (a form, a chart) scaled into the object's area.
 **/
public class PrintComponent extends PrintObject implements Serializable {

    /**
     * Transient, so it is null after deserialization and print then draws only the children.
     */
    private transient Component component;

    public PrintComponent() {
    }

    public void setComponent(Component component) {
        this.component = component;
    }

    public Component getComponent() {
        return component;
    }

    public void print(Graphics2D g) {
        computePositionAndSize();
        // A zero width or height would divide by zero in the scale below.
        if (component != null && component.getWidth() > 0 && component.getHeight() > 0) {
            // Translating, scaling and clipping a copy leaves g unchanged for the children.
            Graphics2D cg = (Graphics2D) g.create();
            try {
                cg.translate(getDrawingOrigin().getX().getPoints(), getDrawingOrigin().getY().getPoints());
                // For example, a 200-point area with a 400-pixel-wide component gives a scale of
                // 0.5.
                cg.scale(getDrawingSize().getWidth().getPoints() / component.getWidth(),
                    getDrawingSize().getHeight().getPoints() / component.getHeight());
                cg.clipRect(0, 0, component.getWidth(), component.getHeight());
                component.printAll(cg);
            } finally {
                cg.dispose();
            }
        }
        printChildren(g);
    }
}

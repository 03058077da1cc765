/*
 * Stand-in for com.brunchboy.util.swing.relativelayout.AxisConstraint of RelativeLayout by James
 * Elliott (brunchboy), which is not served by Maven Central. Only the members the project calls.
 */
package com.brunchboy.util.swing.relativelayout;

import java.awt.Component;

/**
 * Places an attribute at a fraction of the anchor component's width (horizontal axis) or height
 * (vertical axis), so it keeps its proportional position when the anchor is resized.
 */
public class AxisConstraint implements Constraint {

    private final Component anchor;
    private final AttributeAxis axis;
    private final double fraction;

    public AxisConstraint(Component anchor, AttributeAxis axis, double fraction) {
        this.anchor = anchor;
        this.axis = axis;
        this.fraction = fraction;
    }

    Component getAnchor() {
        return anchor;
    }

    AttributeAxis getAxis() {
        return axis;
    }

    double getFraction() {
        return fraction;
    }
}

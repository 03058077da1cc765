/*
 * Stand-in for com.brunchboy.util.swing.relativelayout.AttributeConstraint of RelativeLayout by
 * James Elliott (brunchboy), which is not served by Maven Central. Only the members the project
 * calls.
 */
package com.brunchboy.util.swing.relativelayout;

/**
 * Places an attribute at an attribute of an anchor, plus an offset in pixels. The anchor is a
 * component or a collection of components (then their bounding box is meant); the container being
 * laid out stands for its inner area.
 */
public class AttributeConstraint implements Constraint {

    private final Object anchor;
    private final AttributeType type;
    private final int offset;

    public AttributeConstraint(Object anchor, AttributeType type) {
        this(anchor, type, 0);
    }

    public AttributeConstraint(Object anchor, AttributeType type, int offset) {
        this.anchor = anchor;
        this.type = type;
        this.offset = offset;
    }

    Object getAnchor() {
        return anchor;
    }

    AttributeType getType() {
        return type;
    }

    int getOffset() {
        return offset;
    }
}

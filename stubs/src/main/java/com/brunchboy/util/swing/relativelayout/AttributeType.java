/*
 * Stand-in for com.brunchboy.util.swing.relativelayout.AttributeType of RelativeLayout by James
 * Elliott (brunchboy), which is not served by Maven Central. Only the members the project calls.
 */
package com.brunchboy.util.swing.relativelayout;

/**
 * An attribute of a component's bounds that a constraint can fix: an edge or a centre line.
 */
public final class AttributeType {

    public static final AttributeType LEFT = new AttributeType("left", AttributeAxis.HORIZONTAL);
    public static final AttributeType RIGHT = new AttributeType("right", AttributeAxis.HORIZONTAL);
    public static final AttributeType HORIZONTAL_CENTER = new AttributeType("horizontalCenter", AttributeAxis.HORIZONTAL);
    public static final AttributeType TOP = new AttributeType("top", AttributeAxis.VERTICAL);
    public static final AttributeType BOTTOM = new AttributeType("bottom", AttributeAxis.VERTICAL);
    public static final AttributeType VERTICAL_CENTER = new AttributeType("verticalCenter", AttributeAxis.VERTICAL);

    private final String name;
    private final AttributeAxis axis;

    private AttributeType(String name, AttributeAxis axis) {
        this.name = name;
        this.axis = axis;
    }

    /**
     * Makes sure the attribute types exist before they are used from another thread; calling
     * it loads this class, whose initialiser creates them.
     */
    public static void initialize() {
    }

    AttributeAxis getAxis() {
        return axis;
    }

    public String toString() {
        return name;
    }
}

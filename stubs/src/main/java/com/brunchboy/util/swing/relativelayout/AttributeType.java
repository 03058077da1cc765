/*
 * Stand-in for com.brunchboy.util.swing.relativelayout.AttributeType of RelativeLayout by James
 * Elliott (brunchboy), which is not served by Maven Central. Only the members the project calls.
 */
package com.brunchboy.util.swing.relativelayout;

/**
 * An attribute of a component's bounds that a constraint can fix: an edge or a centre line.
 */
public final class AttributeType {

    public static final AttributeType LEFT = new AttributeType("left");
    public static final AttributeType RIGHT = new AttributeType("right");
    public static final AttributeType HORIZONTAL_CENTER = new AttributeType("horizontalCenter");
    public static final AttributeType TOP = new AttributeType("top");
    public static final AttributeType BOTTOM = new AttributeType("bottom");
    public static final AttributeType VERTICAL_CENTER = new AttributeType("verticalCenter");

    private final String name;

    private AttributeType(String name) {
        this.name = name;
    }

    /**
     * Makes sure the attribute types exist before they are used from another thread; calling
     * it loads this class, whose initialiser creates them.
     */
    public static void initialize() {
    }

    public String toString() {
        return name;
    }
}

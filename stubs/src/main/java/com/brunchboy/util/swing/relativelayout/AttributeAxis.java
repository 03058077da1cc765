/*
 * Stand-in for com.brunchboy.util.swing.relativelayout.AttributeAxis of RelativeLayout by James
 * Elliott (brunchboy), which is not served by Maven Central. Only the members the project calls.
 */
package com.brunchboy.util.swing.relativelayout;

/** The axis along which an attribute or an axis constraint measures. */
public final class AttributeAxis {

    public static final AttributeAxis HORIZONTAL = new AttributeAxis("horizontal");
    public static final AttributeAxis VERTICAL = new AttributeAxis("vertical");

    private final String name;

    private AttributeAxis(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}

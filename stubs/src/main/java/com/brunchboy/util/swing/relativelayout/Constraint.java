/*
 * Part of the stand-in for RelativeLayout by James Elliott (brunchboy), which is not served by
 * Maven Central: the common type of the constraints RelativeLayout.addConstraint takes.
 */
package com.brunchboy.util.swing.relativelayout;

/** Gives the position of one attribute of a component; RelativeLayout computes it. */
public interface Constraint {
}

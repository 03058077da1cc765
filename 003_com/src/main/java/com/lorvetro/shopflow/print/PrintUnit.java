package com.lorvetro.shopflow.print;

import java.io.Serializable;

/**
 * A length on a printed page, held in the units of a subclass (inches, points) and convertible
 * to points (1/72 inch), the unit the printing works in. The arithmetic returns a new unit of
 * the same class and leaves this one unchanged.
 **/
public abstract class PrintUnit implements Serializable, Cloneable {

    /**
     * The length in the subclass's unit; getPoints converts it.
     */
    private double units;

    public PrintUnit() {
    }

    public PrintUnit(double initSize) {
        units = initSize;
    }

    public double getUnits() {
        return units;
    }

    public void setUnits(double units) {
        this.units = units;
    }

    /** The length in points. */
    public abstract double getPoints();

    /** Sets the length from points. */
    public abstract void setPoints(double points);

    /** This length plus another one. */
    public PrintUnit add(PrintUnit unit) {
        return add(unit.getPoints());
    }

    /** This length plus a number of points. */
    public PrintUnit add(double points) {
        // The copy keeps the subclass, so the result is in this unit. For example, 1 inch plus 36
        // points sets 108 points, which is 1.5 inches at 72 points per inch.
        PrintUnit result = copy();
        result.setPoints(getPoints() + points);
        return result;
    }

    /** This length minus another one. */
    public PrintUnit subtract(PrintUnit unit) {
        // Subtraction is done by adding the negative length in points.
        return add(-unit.getPoints());
    }

    protected PrintUnit copy() {
        try {
            return (PrintUnit) clone();
        } catch (CloneNotSupportedException e) {
            // PrintUnit implements Cloneable, so Object.clone does not throw here unless a
            // subclass overrides clone.
            throw new IllegalStateException(e);
        }
    }

    public String toString() {
        // Always shows points, whatever unit the subclass holds.
        return getPoints() + "pt";
    }
}

package com.lorvetro.shopflow.print;

import java.io.Serializable;

/**
 * The InchUnit class implement the PrintUnit class
 * to convert a PrintUnit to inches.
 **/
public class InchUnit extends PrintUnit implements Serializable {

    /** Number of points per unit **/
    public static final int POINTS_PER_UNIT=72;

    /**
     * Construct an InchUnit object
    **/
    public InchUnit() {
    }

    /**
     * Construct an InchUnit object with initial size.
     * @param initSize the initial size.
    **/
    public InchUnit(double initSize) {
        super(initSize);
    }

    /**
     * Get the InchUnit size as points.
     * @return Points value of the unit.
    **/
    public double getPoints() {
        // One inch is 72 points, so a unit of 2.5 inches returns 180.0 points.
        return(getUnits()*POINTS_PER_UNIT);
    }

    /**
     * Set the InchUnit size in points.
     * @param points the new points value.
    **/
    public void setPoints(double points)  {
        // Stored in inches, so 36 points becomes 0.5; integer points still divide as double
        // because the parameter is double.
        setUnits(points/POINTS_PER_UNIT);
    }

}

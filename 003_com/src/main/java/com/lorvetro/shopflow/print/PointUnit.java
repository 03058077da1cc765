package com.lorvetro.shopflow.print;

import java.io.Serializable;

/**
 * The PointUnit class implement the PrintUnit class
 * to convert a unit to a point of print.
 **/
public class PointUnit extends PrintUnit implements Serializable {

    /** Number of points per unit **/
    public static final double POINTS_PER_UNIT=1.0;

    /**
     * Construct a PointUnit object
    **/
    public PointUnit() { }

    /**
     * Construct a PointUnit object with an initial
     * point print..
     * @param initSize the initial size.
    **/
    public PointUnit(double initSize) {
        super(initSize);
    }

    /**
     * Get the PointUnit as points.
     * @return Points value of the unit.
    **/
    public double getPoints() {
        // A point unit is stored in points already, so the factor of 1.0 returns the stored value
        // unchanged.
        return(getUnits()*POINTS_PER_UNIT);
    }

    /**
     * Set the PointUnit size in points.
     * @param points the new points value.
    **/
    public void setPoints(double points)  {
        // Dividing by 1.0 keeps the value as given; 12 points are stored as 12 units.
        setUnits(points/POINTS_PER_UNIT);
    }

}

package com.lorvetro.compatibility.ui.chart;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * A DsBoxWhiskerPoint refers to a point displayed on the xy plane as a box plot, with the
 * quartiles as the box, the highest high and lowest low as the whiskers, and the y value as the
 * median line.
 */
public class DsBoxWhiskerPoint extends DsHiLowPoint {
	/**
	 * Contains where the lower quartile of this point is.
	 */
	double lowerQuartile;

	/**
	 * Contains where the lupper quartile of this point is.
	 */
	double upperQuartile;

	/**
	 * Constructor for the point object.
	 * 
	 * @param x
	 *            The x value for the point.
	 * @param lowestValue
	 *            The lowest low for the point.
	 * @param lowerQuartile
	 *            The lower quartile for the point.
	 * @param y
	 *            The y value for the point.
	 * @param upperQuartile
	 *            The upper quartile for the point.
	 * @param highestValue
	 *            The highest high for the point..
	 */
	public DsBoxWhiskerPoint(double x, double lowestValue, double lowerQuartile, double y,
			double upperQuartile, double highestValue) {
		// The superclass argument order is (x, y, high, low), which differs from this
		// constructor's order.
		super(x, y, highestValue, lowestValue);
		this.lowerQuartile = lowerQuartile;
		this.upperQuartile = upperQuartile;
	} // DsBoxWhiskerPoint

	/**
	 * This routine draws the point itself onto the graphics.
	 * 
	 * @param g
	 *            The graphics on which to draw the point.
	 * @param map
	 *            The overall data structure that contains the points.
	 * @param hitObject
	 *            If the point is to be draw in relation to another point, that point would be
	 *            contained within this object.
	 * @param group
	 *            The index of the group of the point within its group.
	 * @param element
	 *            The index of the point within its group.
	 */
	@Override
	public void display(Graphics2D g, DsChart map, Vector hitObject, int group, int element) {
		int delta;
		// Only chart style 5 draws a box plot; every other style draws as the plain hi-low point.
		if (map.getChartStyle() != 5) {
			super.display(g, map, hitObject, group, element);
		} else {
			// delta is half the point size. The box is 2*delta+1 wide, so it is centred on xx.
			delta = (size >> 1);
			int xx = map.mapX(x);
			int yy = map.mapY(y);
			int loY = map.mapY(low_y);
			int hiY = map.mapY(hi_y);
			int uqY = map.mapY(upperQuartile);
			int lqY = map.mapY(lowerQuartile);
			// Screen y grows downward, so uqY is the top. This assumes upperQuartile maps above
			// lowerQuartile.
			Rectangle r =new Rectangle(
				xx - delta,
				uqY,
				1 + (delta << 1),
                lqY - uqY +1);
			g.draw(r);
			// draw whiskers
			g.drawLine(xx, loY, xx, lqY);
			g.drawLine(xx, hiY, xx, uqY);
			g.drawLine(xx - delta, loY, xx + delta + 1, loY);
			g.drawLine(xx - delta, hiY, xx + delta + 1, hiY);
			//draw median line
			g.drawLine(xx - delta, yy, xx + delta + 1, yy);
		}
	} // display

	/**
	 * This routine returns the largest y value for the point.
	 * 
	 * @return The high value of the point.
	 */
	@Override
	public double maxY() {
		// Includes the quartiles so the axis range still fits the box when a quartile lies outside
		// the whiskers.
		return Math.max(super.maxY(), upperQuartile);
	} // maxY
	
	/**
	 * This routine returns the smallest y value for the point.
	 * 
	 * @return The low value of the point.
	 */
	@Override
	public double minY() {
		return Math.min(super.minY(), lowerQuartile);
	} // minY
}

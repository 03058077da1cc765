/*
 * Holds numbered series of chart points and draws them on a DsChart in one of five modes: points
 * joined by lines, grouped bars with a 3D look, stacked bars, a pie, or box-and-whisker marks.
 * Points are added per series identifier, and each add grows the series list and a parallel
 * DsStyle list to reach that index. computeLogicalBounds widens the user-set axis limits to cover
 * the data and passes the result to the chart. paint then draws according to mode and rebuilds
 * hitObjects with the screen region of each drawn item, which testHit searches, so hits reflect
 * only the latest paint. Style and mode setters invalidate the chart so it repaints.
 */
package com.lorvetro.compatibility.ui.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.geom.Point2D;
import java.util.Vector;

public class DsDataset {
	/**
	 * Scale applied to each RGB channel by darker, e.g. (200,100,50) becomes (140,70,35).
	 */
	private static final double FACTOR = 0.7;
	public static final int POINT_MODE = 1;
	public static final int BAR_MODE = 2;
	public static final int STACKBAR_MODE = 3;
	public static final int PIE_MODE = 4;
	public static final int BOX_WHISKER_MODE = 5;


	/**
	 * One inner Vector of DsXYPoint per series, indexed by series identifier; dsstyle uses the
	 * same index.
	 */
	protected Vector pointSet;
	protected Vector dsstyle;
	protected DsChart graph;
	protected int mode;
	protected Color[] curveColor;
	/**
	 * User axis limits, 0 to 1 by default; computeLogicalBounds starts from them and only widens,
	 * so the axes always cover at least this range.
	 */
	protected double userMaxX = 1.0;
	protected double userMaxY = 1.0;
	protected double userMinX = 0.0;
	protected double userMinY = 0.0;
	protected Font labelPointFont;
	/**
	 * Screen regions or pie angle ranges of drawn items, emptied at the start of each paint and
	 * searched by testHit.
	 */
	protected Vector hitObjects;
	protected boolean bIntegerTicks;

	public DsDataset(DsChart xy) {
		pointSet = new Vector();
		dsstyle = new Vector();
		hitObjects = new Vector();
		initColors();
		graph = xy;
		mode = POINT_MODE;
		bIntegerTicks = false;
		labelPointFont = new Font("Arial", Font.PLAIN, 8);
	}

	/**
	 * Reads the first n entries of both arrays, so each needs at least n elements; n of zero adds
	 * nothing.
	 */
	public void addData(double[] x, double[] y, int n, int identifier) {
		for(int i = 0; i<n; i++)
		{
			DsXYPoint point = new DsXYPoint(x[i], y[i]);
		    addElement(point, identifier);
		}
	}


	public void addElement(DsXYPoint xy, int identifier) {
		// Creates any missing series up to the identifier, e.g. identifier 3 on an empty dataset
		// creates empty series 0 through 3.
		while (pointSet.size() <= identifier)
			pointSet.addElement(new Vector());
		initDataStyle(identifier);

		Vector points = (Vector)pointSet.elementAt(identifier);
		points.addElement(xy);
	}

	public void addElement(double x, double y, int identifier,
		String additionalToolTips) {
		DsXYPoint xyPoint = new DsXYPoint(x,y);
		// The tooltip is applied only to points of series 0 and is dropped for every other series.
		if(identifier==0 && additionalToolTips!=null) {
			xyPoint.setToolTip(additionalToolTips);
		}
		addElement(xyPoint, identifier);
	}

	public void addElement(double x, double y, int identifier) {
		addElement(x,y,identifier,null);
	}

	public void addElement(double x, double y, String label, int identifier) {
		addElement(new DsLabelPoint(x, y, label, labelPointFont), identifier);
	}

	public void addElement(double x, double y, double hi, double low, int identifier) {
		addElement(new DsHiLowPoint(x, y, hi, low), identifier);
	}

	/**
	 * Ties or out-of-order values add nothing and raise no error, e.g. a lower quartile equal to
	 * the median.
	 */
	public void addElement(double x, double lowestValue,
		double lowerQuartile, double median,
		double upperQuartile, double highestValue, int identifier)
	{
		// only add the point when the values are strictly ascending
		if (lowestValue < lowerQuartile &&
			lowerQuartile < median &&
			median < upperQuartile &&
			upperQuartile < highestValue)
		{
			addElement(new DsBoxWhiskerPoint(x, lowestValue,
				lowerQuartile, median, upperQuartile, highestValue),
				identifier);
		}
	}

	public void addInvisibleElement(double x, double y, int identifier) {
		addElement(new DsInvisiblePoint(x, y), identifier);
	}

	/**
	 * Styles are dropped as well, so custom colours are lost and new series start again from
	 * curveColor[0]; hitObjects are left until the next paint.
	 */
	public void clear() {
		pointSet.removeAllElements();
		dsstyle.removeAllElements();
	}

	public void computeLogicalBounds() {
		double lgMaxX = userMaxX;
		double lgMaxY = userMaxY;
		double lgMinX = userMinX;
		double lgMinY = userMinY;

		// Stacked mode takes X range and minimum Y from single points, but maximum Y from the
		// tallest column sum.
		if (mode == STACKBAR_MODE) {
			for (int h=0; h<pointSet.size(); h++) {
				Vector points = (Vector) pointSet.elementAt(h);
				for (int i=0; i<points.size(); i++) {
					DsXYPoint point = (DsXYPoint)points.elementAt(i);
					lgMinX = Math.min(lgMinX, point.minX());
					lgMaxX = Math.max(lgMaxX, point.maxX());
					lgMinY = Math.min(lgMinY, point.minY());
				}
			}

			// find maxY.  Load maxY with stacked maximums for stacked bar graph
			// we should use the first Vector to work from but if no data points
			// have been entered then first Vector does not exist.
			int count;
			if (pointSet.size() == 0)
				count = 0;
			else {
				Vector points = (Vector) pointSet.elementAt(0);
				count = points.size();
			}

			double iMinY = lgMinY;
			// Column i adds up point i of every series, e.g. values 2, 3 and 4 give a column of 9;
			// every series needs at least as many points as series 0 or elementAt throws.
			for (int i=0; i<count; i++) {
				// Each column sum starts at zero, so negative values lower the stack height.
				double maxY = 0.0;
				for (int h=0; h<pointSet.size(); h++) {
					Vector points = (Vector) pointSet.elementAt(h);
					DsXYPoint point = (DsXYPoint) points.elementAt(i);
					maxY += point.maxY();
				}  //for (h...)

				lgMaxY = Math.max(lgMaxY, maxY);
			} //for (i ...)
		}  //if (mode...)

		else {
			for (int h=0; h<pointSet.size(); h++) {
				Vector points = (Vector) pointSet.elementAt(h);
				for (int i=0; i<points.size(); i++) {
					DsXYPoint point = (DsXYPoint)points.elementAt(i);
					lgMaxX = Math.max(lgMaxX, point.maxX());
					lgMinX = Math.min(lgMinX, point.minX());
					lgMaxY = Math.max(lgMaxY, point.maxY());
					lgMinY = Math.min(lgMinY, point.minY());
				}
			}
		}

		if (lgMaxX == Double.MIN_VALUE)
			lgMaxX = lgMinX + 1.0;

		// Rounds to multiples of the Y tick count, e.g. with 5 ticks a range of 3 to 17 becomes 0
		// to 20.
		if (bIntegerTicks) {
			int numY = graph.getYAxis().getNumTicks();
			lgMinY = Math.floor(lgMinY/numY) * numY;
			lgMaxY = Math.ceil(lgMaxY/numY) * numY;
		}

		graph.setLogical(lgMinX, lgMaxX, lgMinY, lgMaxY);
	}

	public Color[] getCurveColor(){ return curveColor; }

	/**
	 * The three-argument Color constructor makes the result opaque, so any alpha in c is lost.
	 */
	private Color darker(Color c) {
		return new Color(
			Math.max((int)(c.getRed()*FACTOR), 0),
			Math.max((int)(c.getGreen()*FACTOR), 0),
			Math.max((int)(c.getBlue()*FACTOR), 0));
	}

	/**
	 * Each series takes a slot of width delta at every X position, shifted right by id slots, so
	 * series draw side by side.
	 */
	protected void drawBars(Graphics2D g, Vector points, int id) {
		DsXYPoint xy = null;
		int numSets = pointSet.size();
		int numPoints = points.size();
		// The X range is split by numSets plus 0.2 and then by this series' point count, e.g.
		// range 10, 2 series and 5 points give 10 / 2.2 / 5, about 0.91 per bar.
		double delta = (graph.xAxis.lgMax - graph.xAxis.lgMin)/(numSets+ 1/(double)5) / numPoints;
		Color cur = null;
		Color cur2 = null;
		Color cur3 = null;
		int[] xa = new int[4];
		int[] ya = new int[4];
		int s = 5;	// bar side width
		DsStyle style = dsStyleAt(id);
		
		// determine y origin of the bars
		double yMin = 0.0;
		// Bars grow from zero when the Y range spans zero, from lgMax when the whole range is
		// negative, and from lgMin otherwise.
		if(graph.yAxis.lgMin < 0)
		{
			if(graph.yAxis.lgMax > 0)
				yMin = 0;
			else
				yMin = graph.yAxis.lgMax;
		}
		else
			yMin = graph.yAxis.lgMin;
			

		cur = style.pcolor;
		// The front face uses the style colour, the top face one step darker and the side face two
		// steps darker.
		cur2 = darker(cur);
		cur3 = darker(cur2);
		Color c = g.getColor();
		Stroke stroke = g.getStroke();
		g.setStroke(new BasicStroke((float)1.0, BasicStroke.CAP_BUTT,
		    BasicStroke.JOIN_MITER, (float) 1.0));

		for (int i=0; i<points.size(); i++) {
			int t = 3; // bar top height
			xy = (DsXYPoint)points.elementAt(i);
			int x1 = 3 + graph.mapX(xy.x+id*delta);
			// x2 is reduced by the side width s so the side face, drawn s pixels further right,
			// stays within the slot.
			int x2 = 3 - s + graph.mapX(xy.x+(id+1)*delta);
			// the t offset height must reflect below y axis bars
			if (xy.y < 0.0)
				t = -t;
			int y1 = graph.mapY(xy.y);
			// The height must reflect below y axis bars
			int yheight = graph.mapY(yMin)-graph.mapY(xy.y);
			// A negative height means the base maps above the value; the top edge is moved and the
			// height flipped so fillRect gets a positive size.
			if(yheight < 0) {
				y1 += yheight;
				yheight = -yheight;
			}

			g.setColor(cur);
			g.fillRect(x1, y1, x2-x1, yheight);
			hitObjects.addElement(new HitObject(x1, y1, x2-x1, yheight, id, i));

			Point2D[] p = new Point2D.Double[4];
			// Top face: a parallelogram from the front top edge, shifted s right and t up.
			p[0] = new Point2D.Double(x1, graph.mapY(xy.y));
			p[1] = new Point2D.Double(x1 + s, graph.mapY(xy.y) - t);
			p[2] = new Point2D.Double(x2 + s, graph.mapY(xy.y) - t);
			p[3] = new Point2D.Double(x2, graph.mapY(xy.y));
			g.setColor(cur2);
			fillPolygon(p, g);

			// Side face: from the top right corner down to the base, shifted by the same s and t.
			p[0] = new Point2D.Double(x2, graph.mapY(xy.y));
			p[1] = new Point2D.Double(x2 + s, graph.mapY(xy.y) - t);
			p[2] = new Point2D.Double(x2 + s, graph.mapY(yMin) - t);
			p[3] = new Point2D.Double(x2, graph.mapY(yMin));
			g.setColor(cur3);
			fillPolygon(p, g);
		}
		
		g.setColor(c);
		g.setStroke(stroke);
	}

	/**
	 * Coordinates are truncated to int before the polygon is filled.
	 */
	private void fillPolygon(Point2D[] p, Graphics2D g) {
		int[] x = new int[p.length];
		int[] y = new int[p.length];
		for (int i=0; i<p.length; i++) {
			x[i] = (int)p[i].getX();
			y[i] = (int)p[i].getY();
		}
		g.fill(new Polygon(x, y, p.length));
	}

	/**
	 * Draws nothing when pstyle is 0; each point's size is set from the style before drawing.
	 */
	protected void drawBoxWhisker(Graphics2D g, Vector points, int id) {
		DsXYPoint xy = null;
		DsStyle style = dsStyleAt(id);
		Color c = g.getColor();
		Stroke s = g.getStroke();
		g.setColor(style.pcolor);
		g.setStroke(new BasicStroke((float)1.0, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, (float)1.0));
		if (style.pstyle != 0) {
			for (int i=0; i<points.size(); i++) {
				xy = (DsXYPoint)points.elementAt(i);
				// ignore regular points in box-whiskers mode.
				if(xy instanceof DsBoxWhiskerPoint) {
					xy.size = style.psize;
					drawPoint(g, style, xy, id, i);
				}
			}
		}
		g.setColor(c);
		g.setStroke(s);
	}

	/**
	 * Draws one segment in the line colour and width and then restores the caller's colour and
	 * stroke.
	 */
	protected void drawLine(Graphics2D g, DsStyle style, int x, int y, int ox, int oy) {
		Color c = g.getColor();
		Stroke s = g.getStroke();
		g.setColor(style.lcolor);
		g.setStroke(new BasicStroke(style.lsize, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, (float)1.0));
		g.drawLine(ox, oy, x, y);
		g.setColor(c);
		g.setStroke(s);
	}

	/**
	 * Uses only the first point of each series, and each slice is that y value's share of the sum
	 * of all first points.
	 */
	protected void drawPieCharts(Graphics2D g) {
		DsXYPoint xy = null;
		int numSets = pointSet.size();
		double total = 0.0;
		double curr = 0.0;
		double running = 0.0;
		Point2D origin = null;

		Color c = g.getColor();
		Stroke s = g.getStroke();
		g.setColor(Color.gray);
		g.setStroke(new BasicStroke((float)1.0, BasicStroke.CAP_BUTT,
	    	BasicStroke.JOIN_MITER, (float)1.0));

		// Empty series are skipped here and in the drawing loop, so they add to the total and get
		// no slice.
		for (int i=0; i<numSets; i++) {
			Vector points = (Vector) pointSet.elementAt(i);
			if (points.size() > 0) {
				xy = (DsXYPoint) points.elementAt(0);
				total += xy.y;
			}
		}

		// The radius is the smaller half-extent less a 20 pixel margin.
		int xmid = (graph.xAxis.phMax - graph.xAxis.phMin)/2;
		int ymid = -((graph.yAxis.phMax - graph.yAxis.phMin)/2);
		int radius = Math.min(xmid, ymid) - 20;
		int xorg = graph.xAxis.phMin + 6;
		int yorg = graph.yAxis.phMax + 26;

//draw shadow
		int delta = xmid - ymid;
		g.setColor(Color.gray);

		if (delta <= 0) {
			origin = new Point2D.Double(xorg, yorg - delta);
			g.fillOval(xorg + 8, yorg - 4 - delta, 2 * radius, 2 * radius);
		}
		else {
			origin = new Point2D.Double(xorg + delta, yorg);
			g.fillOval(xorg + 8 + delta, yorg - 4, 2 * radius, 2 * radius);
		}

		boolean first = true;
		XYColor colorConvert = new XYColor();

		for (int i=0; i<numSets; i++) {
			Vector points = (Vector) pointSet.elementAt(i);
			if (points.size() > 0) {
				xy = (DsXYPoint) points.elementAt(0);
				// e.g. first values 1 and 3 give a total of 4 and slices of 0.25 and 0.75, that is
				// 90 and 270 degrees, the second starting at 90.
				curr = xy.y / total;
				DsStyle style = dsStyleAt(i);
				drawPiePiece(g, radius, running, curr, style.pcolor, origin, first, i);
				first = false;
				running += curr;
			}
		}
		g.setColor(c);
		g.setStroke(s);
	}

	/**
	 * Records the slice as a degree range with the origin and radius for testHit, then fills it;
	 * start and extent are truncated to whole degrees.
	 */
	private void drawPiePiece(Graphics2D g, int radius, double start, double size,
	    Color c, Point2D origin, boolean bFirst, int element) {

		hitObjects.addElement(new HitObject(start * 360.0, (start + size) * 360.0,
		    origin, radius, element, 0));
		g.setColor(c);

		g.fillArc((int)origin.getX(), (int)origin.getY(), 2 * radius, 2 * radius,
		    (int)(start * 360), (int)(size * 360));
	}

	/**
	 * Draws the same shapes as drawPoint but passes no hit list, so legend marks never become hit
	 * targets; a pstyle outside 1 to 5 draws nothing.
	 */
	protected void drawLegendPoint(Graphics2D g, DsStyle style, DsXYPoint xy) {
		Color c = g.getColor();
		Color cBg = g.getBackground();
		Stroke stroke = g.getStroke();
		g.setColor(style.pcolor);
		g.setBackground (graph.getBackColor());
		if (style.pstyle == 1)
			xy.display(g, graph, null, 0, 0);
		else if (style.pstyle == 2) {
			int s = xy.size / 2;
			// Eleven-point outline around the mapped point, with arms reaching s, half the point
			// size.
			Point2D[] p = new Point2D.Double[11];
			int x = graph.mapX(xy.x);
			int y = graph.mapY(xy.y);
			p[0] = new Point2D.Double(x-s, y);
			p[1] = new Point2D.Double(x-1, y-1);
			p[2] = new Point2D.Double(x, y-s);
			p[3] = new Point2D.Double(x+1, y-1);
			p[4] = new Point2D.Double(x+s, y);
			p[5] = new Point2D.Double(x+1, y+1);
			p[6] = new Point2D.Double(x+2, y+s);
			p[7] = new Point2D.Double(x, y+1);
			p[8] = new Point2D.Double(x-2, y+s);
			p[9] = new Point2D.Double(x-1, y+1);
			p[10] = new Point2D.Double(x+1, y+1);
			xy.displayPoly(g, graph, p, null, 0, 0);
		}
		else if (style.pstyle == 3)
			xy.displayRect(g, graph, null, 0, 0);
		else if (style.pstyle == 4)
			xy.displayPlus(g, graph, null, 0, 0);
		else if (style.pstyle == 5)
			style.displayImage(g, graph, xy, null, 0, 0);
		g.setColor(c);
		g.setStroke(stroke);
		g.setBackground(cBg);
	}

	/**
	 * Chooses the shape by pstyle 1 to 5, records hit regions under group and element, and
	 * restores colour, stroke and background afterwards.
	 */
	protected void drawPoint(Graphics2D g, DsStyle style, DsXYPoint xy,
		int group, int element) {

		Color c = g.getColor();
		Stroke stroke = g.getStroke();
		Color cBg = g.getBackground();
		g.setColor(style.pcolor);
		g.setBackground (graph.getBackColor());
		if (style.pstyle == 1)
			xy.display(g, graph, hitObjects, group, element);
		else if (style.pstyle == 2) {
			int s = xy.size / 2;
			Point2D[] p = new Point2D.Double[11];
			int x = graph.mapX(xy.x);
			int y = graph.mapY(xy.y);
			p[0] = new Point2D.Double(x-s, y);
			p[1] = new Point2D.Double(x-1, y-1);
			p[2] = new Point2D.Double(x, y-s);
			p[3] = new Point2D.Double(x+1, y-1);
			p[4] = new Point2D.Double(x+s, y);
			p[5] = new Point2D.Double(x+1, y+1);
			p[6] = new Point2D.Double(x+2, y+s);
			p[7] = new Point2D.Double(x, y+1);
			p[8] = new Point2D.Double(x-2, y+s);
			p[9] = new Point2D.Double(x-1, y+1);
			p[10] = new Point2D.Double(x+1, y+1);
			xy.displayPoly(g, graph, p, hitObjects, group, element);
		}
		else if (style.pstyle == 3)
			xy.displayRect(g, graph, hitObjects, group, element);
		else if (style.pstyle == 4)
			xy.displayPlus(g, graph, hitObjects, group, element);
		else if (style.pstyle == 5)
			style.displayImage(g, graph, xy, hitObjects, group, element);
		g.setColor(c);
		g.setStroke(stroke);
		g.setBackground(cBg);
	}

	/**
	 * Lines are drawn first and markers after, so markers sit on top; lstyle 0 skips lines, pstyle
	 * 0 skips markers.
	 */
	protected void drawPoints(Graphics2D g, Vector points, int id) {

		DsXYPoint oxy = null;
		DsXYPoint xy = null;
		DsStyle style = dsStyleAt(id);
		Color c = g.getColor();
		if (style.lstyle != 0) {
			for (int i=0; i<points.size(); i++) {
				// Consecutive points are joined in insertion order, not sorted by x.
				oxy = xy;
				xy = (DsXYPoint) points.elementAt(i);
				if (oxy != null) {
					int ox = graph.mapX(oxy.x);
					int oy = graph.mapY(oxy.y);
					int x = graph.mapX(xy.x);
					int y = graph.mapY(xy.y);
					drawLine(g, style, x, y, ox, oy);
				}
			}
		}

		if (style.pstyle != 0) {
			for (int i=0; i<points.size(); i++) {
				xy = (DsXYPoint) points.elementAt(i);
				// Overwrites each point's size with the style's psize before drawing.
				xy.size = style.psize;
				g.setColor(style.pcolor);
				drawPoint(g, style, xy, id, i);
			}
		}
		g.setColor(c);
	}

	/**
	 * Draws column id as one segment per series, stacked in series order, each based at the
	 * running total totY.
	 */
	protected void drawStackBars(Graphics2D g, int id) {
		Color cur = null;
		Color cur2 = null;
		Color cur3 = null;
		int[] xa = new int[4];
		int[] ya = new int[4];
		int s = 5;
		int t = 3;
		double totY = 0.0;

		Color c = g.getColor();
		Stroke stroke = g.getStroke();
		g.setColor(cur);
		g.setStroke(new BasicStroke((float)1.0, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, (float)1.0));

		Vector points =	 (Vector)pointSet.elementAt(0);
		int numPoints = points.size();
		// Pixel width per column is the mapped X span over the point count plus one, e.g. 400
		// pixels and 3 points give 100.
		int delta = (int)((graph.mapX(graph.xAxis.lgMax) - graph.mapX(graph.xAxis.lgMin)) / ((double) numPoints+1));

		for (int i=0; i<pointSet.size(); i++) {
			DsStyle style = dsStyleAt(i);
			cur = style.pcolor;
			cur2 = darker(cur);
			cur3 = darker(cur2);
			points =  (Vector)pointSet.elementAt(i);
			// Every series needs a point at index id or elementAt throws.
			DsXYPoint xy = (DsXYPoint)points.elementAt(id);
			int x1 = 3 + graph.mapX(xy.x);
			int x2 = x1 - s + delta;
			int y1 = graph.mapY(xy.y + totY);
			int y2;
			// A base below the axis minimum is clamped to lgMin so the segment starts at the axis.
			if (totY < graph.yAxis.lgMin)
				y2 = graph.mapY(graph.yAxis.lgMin);
			else
				y2 = graph.mapY(totY);

			g.setColor(cur);
			g.fillRect(x1, Math.min(y1, y2), x2-x1, Math.abs(y2-y1));
			hitObjects.addElement(new HitObject(x1, Math.min(y1, y2), x2-x1, Math.abs(y2-y1), i, id));

			Point2D[] p = new Point2D.Double[4];
			p[0] = new Point2D.Double(x1, y1);
			p[1] = new Point2D.Double(x1 + s, y1 - t);
			p[2] = new Point2D.Double(x2 + s, y1 - t);
			p[3] = new Point2D.Double(x2, y1);

			g.setColor(cur2);
			fillPolygon(p, g);
			p[0] = new Point2D.Double(x2, y1);
			p[1] = new Point2D.Double(x2 + s, y1 - t);
			p[2] = new Point2D.Double(x2 + s, y2 - t);
			p[3] = new Point2D.Double(x2, y2);
			g.setColor(cur3);
			fillPolygon(p, g);
			// The total grows after drawing, so the next series sits on top of this one.
			totY += xy.y;
		}
		g.setColor(c);
		g.setStroke(stroke);
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException for an index that was never added; the setters catch
	 * it and do nothing.
	 */
	public DsStyle dsStyleAt(int i) { return (DsStyle)dsstyle.elementAt(i); }

	/**
	 * Takes the point index first and the series identifier second.
	 */
	public DsXYPoint elementAt(int i, int identifier) {
		Vector points = (Vector) pointSet.elementAt(identifier);
		return (DsXYPoint) points.elementAt(i);
	}

	public double getXAxisMax(){ return userMaxX; }
	public double getXAxisMin(){ return userMinX; }
	public double getYAxisMax(){ return userMaxY; }
	public double getYAxisMin(){ return userMinY; }

	/**
	 * Twelve colours; series 12 reuses colour 0, series 13 colour 1, and so on.
	 */
	private void initColors() {
		curveColor = new Color[12];
		curveColor[0] = new Color(0, 100, 100);
		curveColor[1] = Color.red;
		curveColor[2] = Color.green;
		curveColor[3] = Color.blue;
		curveColor[4] = Color.magenta;
		curveColor[5] = Color.yellow;
		curveColor[6] = Color.cyan;
		curveColor[7] = Color.orange;
		curveColor[8] = new Color(160, 0, 240);
		curveColor[9] = Color.gray;
		curveColor[10] = new Color(165, 42, 42);
		curveColor[11] = Color.black;
	}

	/**
	 * Appends styles until index id exists, each coloured by its own index modulo 12; existing
	 * styles are not touched, so custom settings survive later adds.
	 */
	private void initDataStyle(int id) {
		int i;
		while ((i = dsstyle.size()) <= id) {
			DsStyle style;
			dsstyle.addElement(style = new DsStyle());
			style.pcolor = curveColor[i % curveColor.length];
			style.lcolor = curveColor[i % curveColor.length];
			style.lsize = 2;
		}
	}

	public boolean isInBarMode() {
		if (mode == BAR_MODE || mode == STACKBAR_MODE)
			return true;
		return false;
	}

	public boolean getIntegerTicks() { return bIntegerTicks; }

	public Font getLabelPointFont() { return labelPointFont; }

	public int getMode() { return mode; }

	/**
	 * hitObjects is emptied first so testHit sees only this paint; in stacked mode the column
	 * count comes from series 0.
	 */
	public void paint(Graphics2D g) {
		hitObjects.removeAllElements();
		switch (mode) {
			case POINT_MODE:
				for (int i=0; i<pointSet.size(); i++)
					drawPoints(g, (Vector)pointSet.elementAt(i), i);
				break;
			case BAR_MODE:
				for (int i=0; i<pointSet.size(); i++)
					drawBars(g, (Vector)pointSet.elementAt(i), i);
				break;
			case STACKBAR_MODE:
				if (pointSet.size() != 0) {
					Vector points = (Vector)pointSet.elementAt(0);
					for (int i=0; i<points.size(); i++)
						drawStackBars(g, i);
				}
				break;
			case PIE_MODE:
				drawPieCharts(g);
				break;
			case BOX_WHISKER_MODE:
				for (int i=0; i<pointSet.size(); i++)
					drawBoxWhisker(g, (Vector)pointSet.elementAt(i), i);
				break;
		}
	}

	public Vector pointSet() { return pointSet; }

	/**
	 * Takes effect on the next computeLogicalBounds, which reads the flag.
	 */
	public void setIntegerTicks(boolean flag) {
		bIntegerTicks = flag;
		graph.invalidate();
	}

	public void setLabelPointFont(Font lpf) {
		labelPointFont = lpf;
		graph.invalidate();
	}

	public void setLineColor(int datasetIndex, Color color) {
		// Exceptions are swallowed, so an unknown series index is a silent no-op.
		try { dsStyleAt(datasetIndex).lcolor = color; graph.invalidate(); } catch (Exception e) {}
	}

	public void setLineSize(int datasetIndex, int size) {
		try { dsStyleAt(datasetIndex).lsize = size; graph.invalidate(); } catch (Exception e) {}
	}

	public void setLineStyle(int datasetIndex, int style) {
		try { dsStyleAt(datasetIndex).lstyle = style; graph.invalidate(); } catch (Exception e) {}
	}

	public void setMode(int mode) {
		this.mode = mode;
		graph.invalidate();
	}

	public void setName(int datasetIndex, String name) {
		// Unlike the other style setters, this does not invalidate the chart.
		try { dsStyleAt(datasetIndex).name = name; } catch (Exception e) {}
	}

	public void setPointColor(int datasetIndex, Color color) {
		try { dsStyleAt(datasetIndex).pcolor = color; graph.invalidate(); } catch (Exception e) {}
	}

	public void setPointImage(int datasetIndex, String imageFileName) {
		// Toolkit.getImage returns at once, and the image may finish loading later.
		try { dsStyleAt(datasetIndex).image = Toolkit.getDefaultToolkit().getImage(imageFileName);
		graph.invalidate(); } catch (Exception e) {}
	}

	public void setPointSize(int datasetIndex, int size) {
		try { dsStyleAt(datasetIndex).psize = size; graph.invalidate(); } catch (Exception e) {}
	}

	public void setPointStyle(int datasetIndex, int style) {
		try { dsStyleAt(datasetIndex).pstyle = style; graph.invalidate(); } catch (Exception e) {}
	}

	/**
	 * These do not invalidate; new limits apply on the next computeLogicalBounds.
	 */
	public void setXAxisMax(double value){ this.userMaxX = value; }
	public void setXAxisMin(double value){ this.userMinX = value; }
	public void setYAxisMax(double value){ this.userMaxY = value; }
	public void setYAxisMin(double value){ this.userMinY = value; }

	// returns a vector of HitItem (group index, element index) for the hit objects
	public Vector testHit(int x, int y) {
		Vector v = new Vector();
		if (mode == PIE_MODE) {
			if (hitObjects.size() == 0)
				return v;
			// Angle and distance are measured from the origin stored with the first pie slice.
			Point2D origin = ((HitObject)hitObjects.elementAt(0)).origin;
			int xx = x - (int)origin.getX();
			int yy = y - (int)origin.getY();
			// atan2 of (xx, yy) is turned into degrees, 90 is subtracted, and negative results are
			// wrapped into 0 to 360 to match the slice ranges.
			double hitAngle = Math.atan2(xx, yy) * 360/(2 * Math.PI) - 90;
			double radius = Math.sqrt(xx * xx + yy * yy);
			hitAngle = (hitAngle < 0)? 360 + hitAngle : hitAngle;
			for (int i=0; i<hitObjects.size(); i++) {
				HitObject ho = (HitObject)hitObjects.elementAt(i);
				// Returns only the first slice whose angle range and radius contain the point.
				if (ho.startAngle <= hitAngle && ho.endAngle > hitAngle && radius <= ho.radius) {
					v.addElement(new HitItem(ho.group, ho.element));
					return v;
				}
			}
		}
		else {
			// Every region containing the point is reported, so overlapping bars give several
			// items.
			for (int i=0; i<hitObjects.size(); i++) {
				HitObject ho = (HitObject)hitObjects.elementAt(i);
				if (ho.region.contains(x, y))
					v.addElement(new HitItem(ho.group, ho.element));
			}
		}
		return v;
	}

	/**
	 * Returns zero for an unknown identifier instead of throwing.
	 */
	public int elementCount(int identifier) {
		Vector points = null;
		try {
			points = (Vector) pointSet.elementAt(identifier);
		} catch (Exception e) {
			points = new Vector();
		}
		return points.size();
	}
}

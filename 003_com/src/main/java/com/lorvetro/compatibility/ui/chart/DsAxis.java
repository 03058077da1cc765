package com.lorvetro.compatibility.ui.chart;

import com.lorvetro.compatibility.utility.Printf;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.font.TextLayout;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * This represents implements objects which are used as Axes for the graph class. Depending on
 * orientation, the object represents either an x-axis or a y-axis. It draws whatever is necessary
 * to display itself in two dimensions.
 */
public class DsAxis {

	/**
	 * Orientation to indicate we are an X-axis.
	 */
	public static final int HORIZONTAL = 1;
	/** Orientation to indicate we are a Y-axis. */
	public static final int LEFT = 2;
	/** Orientation to indicate we are a Y-axis. */
	public static final int RIGHT = 3;
	/** This is the color to draw the text. */
	protected Color axisLabelColor;
	/**
	 * Orientation of the axis. Valid values are DsAxis.HORIZONTAL, DsAxis.LEFT, DsAxis.RIGHT.
	 */
	protected int orientation;
	/** This is the origin from which to base the axis representation. */
	protected Point2D origin;
	/** The x physical coordinate of the maximum point. */
	protected int phMax = 1;
	/** The x physical coordinate of the minimum point. */
	protected int phMin = 0;
	/** The y logical coordinate of the maximum point. */
	protected double lgMax = 1.0;
	/** The y logical coordinate of the minimum point. */
	protected double lgMin = 0.0;
	/** This is the number of Ticks to be drawn. */
	private int lgNumTicks;
	/** This is the scale to transform a logical value to a physical value. */
	private double lgTOphScale = 1.0;
	/** This is the number of pixels per tick. */
	private double tickScale = 1.0;
	/** The descriptive label for the axis. */
	protected String axisLabel;
	/** This is the font which is used to draw the label. */
	protected Font axisLabelFont;
	/** This is the color to draw the text. */
	protected Color tickLabelColor;
	/** This is the font which is used to draw the label. */
	protected Font tickLabelFont;
	/** The class which contains all provides data etc. */
	private DsChart graph;
	/** Set if you want a line that runs at right angles to scale. */
	private boolean showTickLines;
	/** Set if we are rotating Tick Labels. */
	private boolean rotateTicks = false;
	/** Whether to draw the axis. */
	protected boolean bDrawAxis = true;
	/** Whether to draw the axis' label. */
	protected boolean bDrawLabel = true;
	/** Whether to draw the axis' tick marks. */
	protected boolean bDrawTicks = true;
	/** Whether to draw the axis' tick mark labels. */
	protected boolean bDrawTickLabels = true;
	/** Optional list of labels for tick marks */
	private Vector labels;
	/** Whether to make the ticks only integer values. */
	protected boolean bIntegerTicks = false;
	/** Optional tick format parameter */
	protected String sTickFormat = null;

	/**
	 * The constuctor for the axis component.
	 * 
	 * @param xy
	 *            The parent DsChart which owns the axis.
	 * @param orientation
	 *            The orientation of the axis on the parent. Valid values are DsAxis.HORIZONTAL,
	 *            DsAxis.LEFT, and DsAxis.RIGHT.
	 * @param labelFont
	 *            The font to use to draw the axis label.
	 * @param labelColor
	 *            The color to use to draw the axis label.
	 * @param tickFont
	 *            The font to use to draw the tick labels.
	 * @param tickColor
	 *            The color to use to draw the tick labels.
	 */
	public DsAxis(DsChart xy, int orientation, Font labelFont, Color labelColor, Font tickFont,
			Color tickColor) {
		graph = xy;
		this.orientation = orientation;
		axisLabelFont = labelFont;
		axisLabelColor = labelColor;
		tickLabelFont = tickFont;
		tickLabelColor = tickColor;
		lgNumTicks = 6;
		showTickLines = true;
		labels = new Vector();
	}

	/**
	 * Adds label for tick mark. If labels exist, then they will be used in increasing value order,
	 * with no label being printed if no labels beyond the provided labels exists. However, if no
	 * labels exist, then the default tick label scheme is used.
	 * 
	 * @param lstr
	 *            The label string for the tick.
	 */
	public void addLabel(String lstr) {
		if (labels == null) {
			labels = new Vector();
		}
		labels.addElement(lstr);
	} // addLabel

	/**
	 * Clears all tick labels.
	 */
	public void clearLabels() {
		labels = new Vector();
	} // clearLabels

	/**
	 * Indicates that labels of tick marks should not be used. Default behavior is to paint labels
	 * for ticks, when no labels exist.
	 */
	public void deactivateLabels() {
		labels = null;
	} // deactivateLabels

	/**
	 * Internal routine used to paint the axis.
	 * 
	 * @param g
	 *            The graphics in which to draw the axis.
	 */
	public void drawAxis(Graphics2D g) {
		Color c = g.getColor();
		Stroke s = g.getStroke();
		
		g.setColor(Color.black);
		g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0f));
		if (orientation == DsAxis.HORIZONTAL) {
			// phMax is an end coordinate in pixels, not a length: the x end for a horizontal axis
			// and the y end for a vertical one.
			g.drawLine((int) (origin.getX()), (int) origin.getY(), phMax, (int) origin.getY());
		} else if (orientation == DsAxis.LEFT || orientation == DsAxis.RIGHT) {
			g.drawLine((int) origin.getX(), (int) origin.getY(), (int) origin.getX(), phMax);
		}
		
		g.setStroke(s);
		g.setColor(c);
	} // drawAxis

	/**
	 * Internal routine used to paint the axis label.
	 * 
	 * @param g
	 *            The graphics in which to draw the axis label.
	 */
	public void drawLabel(Graphics2D g) {
		Color c = g.getColor();
		Font f = g.getFont();

		g.setFont(axisLabelFont);
		g.setColor(axisLabelColor);
		FontMetrics fm = g.getFontMetrics();
		if (orientation == DsAxis.HORIZONTAL) {
			// Chart style 1 with rotated ticks drops the label a further 30 pixels below rotated
			// tick text. Other styles draw no horizontal label.
			if (graph.getChartStyle() == 4 || (graph.getChartStyle() == 1 && !rotateTicks)) {
				drawString(g, axisLabel, (int) origin.getX(),
						(int) origin.getY() + 30 - fm.getHeight(),
						phMax - (int) origin.getX(), fm.getHeight());
			} else if (graph.getChartStyle() == 1) {
				// rotated tick labels need extra room below the axis
				drawString(g, axisLabel, (int) origin.getX(),
						(int) origin.getY() + 30 + 30 - fm.getHeight(),
						phMax - (int) origin.getX(), fm.getHeight());
			}
		} else if (orientation == DsAxis.LEFT || orientation == DsAxis.RIGHT) {
			// The vertical label is centred over a band twice the origin's x, which centres it on
			// the axis line.
			drawString(g, axisLabel, 0, (phMax - 5 - fm.getHeight()),
					(int) origin.getX() * 2, fm.getHeight());
		}

		g.setFont(f);
		g.setColor(c);
	} // drawLabel
	
	/**
	 * Centres text in the box. If it is too wide, Swing shortens it to fit and it starts at x with
	 * no centring. Null or empty text draws nothing.
	 */
	private void drawString(Graphics2D g, String text, int x, int y, int width, int height) {

        if (text == null || text.length() == 0) {
            return;
        }
        
        double deltaX = 0;
        double deltaY = 0;
        
        TextLayout tl = new TextLayout(text, g.getFont(), g.getFontRenderContext());
        Rectangle2D r = tl.getBounds();

        if (width < r.getWidth()) {
            // too wide: let Swing clip the text to fit
            Rectangle viewR = new Rectangle(x,y,width,height);
            Rectangle iconR = new Rectangle(0,0,0,0);
            Rectangle textR = new Rectangle(0,0,0,0);
            text = SwingUtilities.layoutCompoundLabel(g.getFontMetrics(), text, null, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER, viewR, iconR, textR, 0);
            tl = new TextLayout(text, g.getFont(), g.getFontRenderContext());
        } else {
        	deltaX = (width-r.getWidth())/2;
        }

        int h = g.getFontMetrics().getAscent();
        if (height >= h) {
            // Vertical centring applies only when the box is at least one ascent tall. Otherwise
            // the baseline sits on the bottom edge.
            deltaY = g.getFontMetrics().getDescent() + (height-h)/2;
        }
        // Subtracting r.getX() removes the layout's left side bearing so the visible glyphs start
        // at the computed x.
        tl.draw(g, (float)(x+deltaX-r.getX()), (float)(y+height-deltaY));
    }

	/**
	 * Internal routine used to paint a tick label.
	 * 
	 * @param g
	 *            The graphics in which to draw the tick label.
	 * @param offset
	 *            The coordinate at which to draw the tick label.
	 * @param soffset
	 *            The horizontal offset for the label.
	 * @param s
	 *            The actual string to be drawn.
	 */
	public void drawTickLabel(Graphics2D g, int offset, int soffset, String s) {
		Color c = g.getColor();
		Font f = g.getFont();

		g.setFont(tickLabelFont);
		g.setColor(tickLabelColor);
		FontMetrics fm = g.getFontMetrics();

		/*
		 * This 'magic' prevents junk from showing up on screen during rotate.
		 */
		g.setBackground(graph.getBackColor());
		int h = fm.getAscent() / 2;

		if (s != null && !s.equals("")) {
			if (orientation == DsAxis.HORIZONTAL) {
				g.drawString(s, offset - soffset + 5, (int) origin.getY() + 15 - h);
			} else if (orientation == DsAxis.LEFT) {
				g.drawString(s, (int) origin.getX() - 2 * soffset - 3, offset + 4 - h);
			} else if (orientation == DsAxis.RIGHT) {
				g.drawString(s, (int) origin.getX() + 5, offset + 10 - h);
			}
		}

		g.setFont(f);
		g.setColor(c);
	} // drawTickLabel

	/**
	 * Internal routine used to paint the ticks labels for the axis.
	 * 
	 * @param g
	 *            The graphics in which to draw the tick labels.
	 */
	public void drawTickLabels(Graphics2D g) {
		// Vertical axes and chart style 4 always use straight labels on evenly spaced ticks. Only
		// horizontal axes of other styles use rotated labels.
		if (graph.getChartStyle() == 4 || orientation != DsAxis.HORIZONTAL) {
			drawPieTickLabels(g);
		} else if (graph.getChartStyle() == 1) {
			if (rotateTicks) {
				drawPointTickLabels(g);
			} else {
				drawPieTickLabels(g);
			}
		} else {
			drawBarTickLabels(g);
		}
	} // drawTickLabels

	/**
	 * Internal routine used to paint the ticks labels for the bar chart.
	 * 
	 * @param g
	 *            The graphics in which to draw the tick labels.
	 */
	public void drawBarTickLabels(Graphics2D g) {
		Color c = g.getColor();
		Stroke s = g.getStroke();
		Font f = g.getFont();
		String label;

		Vector pointSet = graph.dataset.pointSet;
		if (pointSet == null || pointSet.size() <= 0) {
			return;
		}

		g.setFont(tickLabelFont);
		g.setColor(tickLabelColor);
		FontMetrics fm = g.getFontMetrics();

		Vector points = (Vector) pointSet.elementAt(0);
		int numPoints = points.size();
		DsXYPoint xy;
		// The spacing assumes numPoints+1 slots across the axis, matching the bar-mode scale set
		// in setLogical.
		int delta = (int) ((graph.mapX(graph.xAxis.lgMax) - graph.mapX(graph.xAxis.lgMin))
				/ (numPoints + 1.0));

		int y = (int) origin.getY();
		int height = 60; // TODO this constant adjusts the initial angle for the label
		int fHeight = fm.getHeight();
		int fontBoxHeight = height - fHeight;
		// this is a constant ratio for the angle that is bounded by the
		// length between groups and the tick label height.
		// if this amount, combined with the font height, is greater than the length
		// between groups, then we have to add another angle that we measure down to elimiante
		// our overshot.
		// this is the angle at which we are trying to get the labels to slide off the graph.
		// we start with some thing higher, T, then we read off the length2 that we overshot our
		// target.
		// we so now that we have another triangle that is similar to the previous, except that
		// the angle is the difference from pi and T.
		// however, since we slid off the bottom of the graph, we know the length2 and can
		// compute the
		// hypotenuse that has this angle.
		// finally, we can slide un-rotate the hypotenuse as if we are measuring down to the
		// previous
		// axis, and recompute it in terms of x (or y) offset and y (or x) offset and use it to
		// re-translate our text back into our visible axisand draw it there.
		int angle = (int) (Math.atan(fontBoxHeight / (delta * .5)) * 180 / Math.PI);
		double xadjust = Math.cos(angle * Math.PI / 180);
		double yadjust = Math.sin(angle * Math.PI / 180);

		for (int i = 0; i < numPoints; i++) {
			xy = (DsXYPoint) points.elementAt(i);
			int x = 3 + graph.mapX(xy.x);

			label = getBarLabel(i);
			int length = 0;
			if (label != null) {
				length = fm.stringWidth(label);
			}

			int xOffset = (int) (length * xadjust);
			int yOffset = (int) (length * yadjust);
			// This rotates about the text anchor and then rotates back by the same amount, so
			// later drawing is unaffected. The text end then lands near the bar group's centre.
			g.rotate(Math.toRadians(-1 * angle),x + delta / 2 - xOffset,y + yOffset + 2);
			// getBarLabel never returns null, so drawString here always gets a string.
			g.drawString(label, x + delta / 2 - xOffset - 4, y + yOffset + 2);
			g.rotate(Math.toRadians(angle),x + delta / 2 - xOffset,y + yOffset + 2);
		}

		g.setFont(f);
		g.setColor(c);
		g.setStroke(s);
	} // drawBarTickLabels

	/**
	 * Internal routine used to get the label text for bar i.
	 * 
	 * @param i
	 *            The index of the bar in the bar group.
	 * @return The label text String for the selected bar.
	 */
	private String getBarLabel(int i) {
		String label = null;

		// Groups beyond the supplied labels fall back to "Group n", numbered from 1. After
		// deactivateLabels, every group uses this fallback.
		if (labels != null && i < labels.size()) {
			label = (String) labels.elementAt(i);
		} else {
			label = "Group " + String.valueOf(i + 1);
		}
		return label;
	} // getBarLabel

	/**
	 * Internal routine used to get the label text for tick i.
	 * 
	 * @param i
	 *            The index of the tick.
	 * @return The label text String for the selected tick.
	 */
	private String getPointLabel(int i) {
		String titlestr;
		double val;
		double tlgNumTicks = lgNumTicks;
		if ((labels != null) && (labels.size() != 0)) {
			// With labels, ticks span labels.size()-1 intervals so the first and last labels fall
			// on the axis ends. A single label gives a divisor of 0.
			tlgNumTicks = labels.size() - 1;
		}
		val = lgMin + i * ((lgMax - lgMin) / tlgNumTicks);

		if ((labels != null) && (labels.size() != 0)) {
			titlestr = (String) labels.elementAt(i);
		} else {
			titlestr = computeTickLabel(val, lgMax - lgMin);
		}
		return titlestr;
	} // getPointLabel

	/**
	 * Internal routine used to paint the ticks labels for the point chart.
	 * 
	 * @param g
	 *            The graphics in which to draw the tick labels.
	 */
	public void drawPointTickLabels(Graphics2D g) {
		String label;
		Color c = g.getColor();
		Stroke s = g.getStroke();
		Font f = g.getFont();

		Vector pointSet = graph.dataset.pointSet;
		if (pointSet == null || pointSet.size() <= 0) {
			return;
		}

		g.setFont(tickLabelFont);
		g.setColor(tickLabelColor);
		FontMetrics fm = g.getFontMetrics();

		/*
		 * This 'magic' prevents junk from showing up on screen during rotate.
		 */
		g.setBackground(graph.getBackColor());

		Vector points = (Vector) pointSet.elementAt(0);
		int numPoints = points.size();
		if ((labels != null) && (labels.size() != 0)) {
			// Labels set the count. numPoints of 1 makes (numPoints - 1) an integer zero, so val
			// becomes non-finite.
			numPoints = labels.size();
		}
		int delta = (int) ((graph.mapX(graph.xAxis.lgMax) - graph.mapX(graph.xAxis.lgMin))
				/ (numPoints + 1.0));

		int y = (int) origin.getY();

		int height = 60; // TODO this constant adjusts the initial angle for the label
		int fHeight = fm.getHeight();
		int fontBoxHeight = height - fHeight;
		// this is a constant ratio for the angle that is bounded by the
		// length between groups and the tick label height.
		// if this amount, combined with the font height, is greater than the length
		// between groups, then we have to add another angle that we measure down to elimiante our
		// overshot.
		// this is the angle at which we are trying to get the labels to slide off the graph.
		// we start with some thing higher, T, then we read off the length2 that we overshot our
		// target.
		// we so now that we have another triangle that is similar to the previous, except that the
		// angle is the difference from pi and T.
		// however, since we slid off the bottom of the graph, we know the length2 and can compute
		// the
		// hypotenuse that has this angle.
		// finally, we can slide un-rotate the hypotenuse as if we are measuring down to the
		// previous
		// axis, and recompute it in terms of x (or y) offset and y (or x) offset and use it to
		// re-translate our text back into our visible axisand draw it there.
		int angle = (int) (Math.atan(fontBoxHeight / (delta * .5)) * 180 / Math.PI);
		double xadjust = Math.cos(angle * Math.PI / 180);
		double yadjust = Math.sin(angle * Math.PI / 180);
		for (int i = 0; i < numPoints; i++) {
			double val;
			val = lgMin + i * ((lgMax - lgMin) / (numPoints - 1));
			int x = mapTick(val);
			label = ((labels != null) && (labels.size() != 0)) ? getPointLabel(i)
					: computeTickLabel(val, lgMax - lgMin);

			int length = 0;
			if (label != null) {
				length = fm.stringWidth(label);
			}

			int xOffset = (int) (length * xadjust);
			int yOffset = (int) (length * yadjust);
			g.rotate(Math.toRadians(-1 * angle), x - xOffset, y + yOffset + 5);
			g.drawString(label, x - xOffset, y + yOffset + 5);
			g.rotate(Math.toRadians(angle), x - xOffset, y + yOffset + 5);
		}

		g.setFont(f);
		g.setColor(c);
		g.setStroke(s);
	} // drawPointTickLabels

	/**
	 * Get the integerTicks setting. When set, floating point decimals are not printed.
	 * 
	 * @return True, values are only printed with no fractional part. False, floating point values
	 *         are printed.
	 */
	public boolean getIntegerTicks() {
		return bIntegerTicks;
	} // getIntegerTicks

	/**
	 * Get the number of ticks on the axis.
	 * 
	 * @return The number of ticks.
	 */
	public int getNumTicks() {
		return (lgNumTicks);
	} // getNumTicks

	/**
	 * Check if we are rotating tick labels.
	 * 
	 * @return True, we rotate the labels. False, we do not rotate them.
	 */
	public boolean getRotateTicks() {
		return rotateTicks;
	} // getRotateTicks

	/**
	 * Internal routine used to paint the ticks labels for the PIE or other chart.
	 * 
	 * @param g
	 *            The graphics in which to draw the tick labels.
	 */
	public void drawPieTickLabels(Graphics2D g) {
		int offset;
		int soffset = 0;
		double val;
		String titlestr;
		double tlgNumTicks = lgNumTicks;
		Color c = g.getColor();
		Stroke s = g.getStroke();
		Font f = g.getFont();

		g.setFont(tickLabelFont);
		g.setColor(tickLabelColor);
		g.setBackground(graph.getBackColor());
		FontMetrics fm = g.getFontMetrics();

		if ((labels != null) && (labels.size() != 0)) {
			tlgNumTicks = labels.size() - 1;
		}

		// Draws tlgNumTicks+1 labels, one at each end. The default of 6 ticks gives 7 labels.
		for (int i = 0; i <= tlgNumTicks; ++i) {
			val = lgMin + i * ((lgMax - lgMin) / tlgNumTicks);
			offset = mapTick(val);
			if ((labels != null) && (labels.size() != 0)) {
				titlestr = (String) labels.elementAt(i);
			} else {
				titlestr = computeTickLabel(val, lgMax - lgMin);
			}
			if (titlestr != null) {
				// soffset keeps the previous label's value when titlestr is null.
				soffset = fm.stringWidth(titlestr) / 2;
			}
			drawTickLabel(g, offset, soffset, titlestr);
		}
		g.setFont(f);
		g.setColor(c);
		g.setStroke(s);
	} // drawPieTickLabels
	
	/**
	 * Computes a formatted tick label
	 * 
	 * @param value
	 *            The tick mark value
	 * @return The formatted label
	 */
	private String computeTickLabel(double value, double delta) {
		String title;
		// Values within a ten-billionth of the axis span of zero are treated as zero, so rounding
		// residues of near-zero ticks print as zero rather than in exponent form.
		double v = Math.max(1e-99, Math.abs(delta) * 1e-10);

		title = null;
		if (bIntegerTicks) {
			if ((value > -v) && (value < v)) {
				title = Printf.format("%8.0f", 0.0);
			} else {
				title = Printf.format("%8.0f", value);
			}
		} else {
			if (sTickFormat != null) {
				title = Printf.format(sTickFormat, value);
			} else if (value > -v && value < v) {
				title = " 0.00";
			} else {
				double absValue = Math.abs(value);
				// Values below 1 or above 1000 in magnitude use exponent form. The others use
				// fewer decimals as the magnitude grows, for example 5 gives %8.5f and 500 gives
				// %8.3f.
				if (absValue < 1.0 || absValue > 1000) {
					title = Printf.format("%8.2e", value);
				} else if (absValue < 10) {
					title = Printf.format("%8.5f", value);
				} else if (absValue < 100) {
					title = Printf.format("%8.4f", value);
				} else {
					title = Printf.format("%8.3f", value);
				}
			}
		}

		return (title);
	} // computeTickLabel

	/**
	 * Internal routine used to paint a single axis tick.
	 * 
	 * @param g
	 *            The graphics in which to draw the tick.
	 * @param offset
	 *            The physical coordinate at which to draw the tick.
	 */
	public void drawTick(Graphics2D g, int offset) {
		if (orientation == DsAxis.HORIZONTAL) {
			if (showTickLines) {
				// Tick lines span the whole plot, up to the other axis's phMax. The short ticks
				// are 3 pixels long.
				g.drawLine(offset, (int) origin.getY() - 1, offset, graph.yAxis.phMax);
			} else {
				g.drawLine(offset, (int) origin.getY() - 1, offset, (int) origin.getY() - 4);
			}
		} else if (orientation == DsAxis.LEFT) {
			if (showTickLines) {
				g.drawLine((int) origin.getX(), offset, graph.xAxis.phMax, offset);
			} else {
				g.drawLine((int) origin.getX(), offset, (int) origin.getX() + 4, offset);
			}
		} else if (orientation == DsAxis.RIGHT) {
			g.drawLine((int) origin.getX(), offset, (int) origin.getX() - 4, offset);
		}
	} // drawTick

	/**
	 * Internal routine used to paint the axis ticks.
	 * 
	 * @param g
	 *            The graphics in which to draw the axis ticks.
	 */
	public void drawTicks(Graphics2D g) {
		int offset;
		double val;
		double tlgNumTicks = lgNumTicks;
		int numTicks = lgNumTicks;
		Color c = g.getColor();
		Stroke s = g.getStroke();
		Font f = g.getFont();

		g.setColor(Color.black);
		g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0f));
		g.setBackground(graph.getBackColor());

		g.setFont(tickLabelFont);

		/*
		 * If there are labels, one tick is drawn per label, the first label on the first tick and
		 * the last label on the last tick.
		 */
		if ((labels != null) && (labels.size() != 0)) {
			tlgNumTicks = labels.size() - 1;
			numTicks = labels.size() - 1;
		}

		for (int i = 0; i <= numTicks; ++i) {
			// The division uses the double tlgNumTicks, so one label gives a division by zero: val
			// becomes NaN and the loop draws a single tick.
			val = lgMin + i * ((lgMax - lgMin) / tlgNumTicks);
			offset = mapTick(val);
			drawTick(g, offset);
		}
		g.setFont(f);
		g.setColor(c);
		g.setStroke(s);
	} // drawTicks

	/**
	 * This maps a logical value into a physical location based on the transform parameters.
	 * 
	 * @param lval
	 *            The logical value to be transformed.
	 * @return The relative pixel location.
	 */
	public int map(double lval) {
		// Adds 0.5 before truncating, which rounds to the nearest pixel for non-negative products.
		return ((int) ((lval - lgMin) * lgTOphScale + .5) + phMin);
	} // map

	/**
	 * This maps a physical location into a logical value based on the transform parameters.
	 * 
	 * @param ilval
	 *            The pixel location to be transformed.
	 * @return The logical value.
	 */
	public double mapPh(int ilval) {
		double res;
		int a;
		a = (ilval - phMin);
		res = ((double) (a) / lgTOphScale) + lgMin;
		return (res);
	} // mapPh

	/**
	 * This maps a logical value into a physical location for tick placement.
	 * 
	 * @param lval
	 *            The longical value to be transformed.
	 * @return The relative pixel location.
	 */
	public int mapTick(double lval) {
		// Ticks use tickScale, which ignores the bar-mode extra slot, so ticks and plotted data
		// can differ in bar mode.
		return ((int) ((lval - lgMin) * tickScale + .5) + phMin);
	} // mapTick

	/**
	 * This actually paints all components of the axis..
	 * 
	 * @param g
	 *            The graphics in which to draw the axis component.
	 */
	public void paint(Graphics2D g) {
		if (bDrawAxis) {
			drawAxis(g);
		}
		// Dataset mode 4 draws only the axis line, with no label, ticks or tick labels.
		if (bDrawLabel && graph.dataset.mode != 4) {
			drawLabel(g);
		}
		if (bDrawTicks && graph.dataset.mode != 4) {
			drawTicks(g);
		}
		if (bDrawTickLabels && graph.dataset.mode != 4) {
			drawTickLabels(g);
		}
	} // paint

	/**
	 * Set integerTicks. When set, floating point decimals are not printed.
	 * 
	 * @param flag
	 *            True, values are only printed with no fractional part. False, floating point
	 *            values are printed.
	 */
	public void setIntegerTicks(boolean flag) {
		bIntegerTicks = flag;
	} // setIntegerTicks

	/**
	 * Set logical extents for the axis which must be drawn. These values are used to get the
	 * logical to physical mapping setup.
	 * 
	 * @param lgMin
	 *            The minimum logical value on the axis.
	 * @param lgMax
	 *            The maximum logical value on the axis.
	 */
	public void setLogical(double lgMin, double lgMax) {
		this.lgMin = lgMin;
		this.lgMax = lgMax;
		// In bar mode the logical span is widened by one slot per numPoints. Example: span 10 and
		// 5 points give 12, which leaves room for the bars. An empty first series makes numPoints
		// 0 and the span infinite.
		if (orientation == DsAxis.HORIZONTAL && graph.dataset.isInBarMode()) {
			double delta = lgMax - lgMin;
			Vector points = null;
			
			if (graph.dataset.pointSet.size() > 0) {
				points = (Vector) graph.dataset.pointSet.elementAt(0);
			}
			if (points != null) {
				int numPoints = points.size();
				delta = (delta / numPoints) * (numPoints + 1);
				lgTOphScale = (double) (phMax - phMin) / (delta);
			} else {
				lgTOphScale = (double) (phMax - phMin) / (lgMax - lgMin);				
			}
		} else {
			lgTOphScale = (double) (phMax - phMin) / (lgMax - lgMin);
		}
		// Call setPhysical first; both scales use the current phMin and phMax.
		tickScale = (double) (phMax - phMin) / (lgMax - lgMin);
	} // setLogical

	/**
	 * Set the number of ticks on the axis.This will force the graph to revalidate itself.
	 * 
	 * @param num
	 *            The number of ticks.
	 */
	public void setNumTicks(int num) {
		// Values below 4 are silently ignored.
		if (num >= 4) {
			lgNumTicks = num;
			graph.invalidate();
		}
	} // setNumTicks

	/**
	 * Set physical extents for the axis which must be drawn.
	 * 
	 * @param x
	 *            The coordinate from which to draw the axis.
	 * @param y
	 *            The coordinate from which to draw the axis.
	 * @param phMin
	 *            The minimum physical value on the axis.
	 * @param phMax
	 *            The maximum physical value on the axis.
	 */
	public void setPhysical(int x, int y, int phMin, int phMax) {
		origin = new Point2D.Double(x, y);
		this.phMin = phMin;
		this.phMax = phMax;
	} // setPhysical

	/**
	 * Set whether we rotate tick labels.
	 * 
	 * @param flag
	 *            True, we rotate the labels. False, we do not rotate them.
	 */
	public void setRotateTicks(boolean flag) {
		if (flag != rotateTicks) {
			rotateTicks = flag;
			graph.invalidate();
		}
	} // setRotateTicks
}

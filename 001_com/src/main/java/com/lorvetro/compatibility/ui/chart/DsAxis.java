/*
 * Maps values between a logical range and a pixel range for one chart axis, and paints the axis
 * line, its title, tick marks and tick labels onto a Graphics2D. setPhysical must run before
 * setLogical, because setLogical derives both value-to-pixel scales from phMin and phMax. It must
 * also run before paint, which reads origin. paint calls drawAxis, drawLabel, drawTicks and
 * drawTickLabels in turn, each behind its own flag, and skips the last three when the owning
 * chart's dataset mode is 4. Ticks are spread evenly over the logical range: lgNumTicks intervals,
 * or one tick per entry when the labels list is non-empty.
 */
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

import javax.swing.SwingUtilities;

public class DsAxis {
    /**
     * HORIZONTAL axes run along x from the origin to phMax; LEFT and RIGHT axes run along y from
     * the origin to phMax.
     */
    public static final int HORIZONTAL = 1;
    public static final int LEFT = 2;
    public static final int RIGHT = 3;
    /**
     * Pixel bounds along the axis; mapped positions are offset by phMin, and the axis line ends at
     * phMax.
     */
    protected int phMax;

    protected int phMin;
    protected double lgMax;
    protected double lgMin;
    /**
     * Pixels per logical unit used by map and mapPh; on a horizontal bar-mode axis it is computed
     * over a range widened by one slot.
     */
    private double lgTOphScale;
    /**
     * Pixels per logical unit over the plain logical range, used by mapTick so ticks always span
     * lgMin to lgMax exactly.
     */
    private double tickScale;
    private int lgNumTicks;
    protected Point2D origin;
    protected int orientation;
    protected Font axisLabelFont;
    protected Color axisLabelColor;
    protected String axisLabel;
    protected Font tickLabelFont;
    protected Color tickLabelColor;
    /**
     * Null disables custom labels entirely; an empty list means tick labels are computed from the
     * values.
     */
    private Vector labels;
    private DsChart graph;
    private boolean showTickLines;
    private boolean rotateTicks = false;
    protected boolean bDrawAxis;
    protected boolean bDrawLabel;
    protected boolean bDrawTicks;
    protected boolean bDrawTickLabels;
    protected boolean bIntegerTicks;

    /**
     * When not null, this pattern is passed to Printf for non-integer tick labels instead of the
     * magnitude-based formats.
     */
    protected String sTickFormat;

    public DsAxis(DsChart xy, int orientation, Font labelFont, Color labelColor, Font tickFont, Color tickColor) {
        phMax = 1;
        phMin = 0;
        lgMax = 1.0D;
        lgMin = 0.0D;
        lgTOphScale = 1.0D;
        tickScale = 1.0D;

        bDrawAxis = true;
        bDrawLabel = true;
        bDrawTicks = true;
        bDrawTickLabels = true;
        bIntegerTicks = false;

        sTickFormat = null;


        graph = xy;
        this.orientation = orientation;
        axisLabelFont = labelFont;
        axisLabelColor = labelColor;
        tickLabelFont = tickFont;
        tickLabelColor = tickColor;
        // Six intervals give seven ticks, because the tick loops run from 0 to the count
        // inclusive.
        lgNumTicks = 6;
        showTickLines = true;
        labels = new Vector();
    }

    /**
     * Recreates the list after deactivateLabels; n labels turn the axis into n ticks spread over
     * n-1 intervals.
     */
    public void addLabel(String lstr) {
        if (labels == null) {
            labels = new Vector();
        }
        labels.addElement(lstr);
    }

    public void clearLabels() {
        labels = new Vector();
    }

    public void deactivateLabels() {
        labels = null;
    }

    public void drawAxis(Graphics2D g) {
        Color c = g.getColor();
        Stroke s = g.getStroke();

        g.setColor(Color.black);
        g.setStroke(new BasicStroke(1.0F, 0, 0, 1.0F));

        // The horizontal line goes from the origin to x = phMax; a vertical line goes from the
        // origin to y = phMax.
        if (orientation == HORIZONTAL)
            g.drawLine((int) origin.getX(), (int) origin.getY(), phMax, (int) origin.getY());
        else if ((orientation == LEFT) || (orientation == RIGHT))
            g.drawLine((int) origin.getX(), (int) origin.getY(), (int) origin.getX(), phMax);
        g.setStroke(s);
        g.setColor(c);
    }

    public void drawLabel(Graphics2D g) {
        Color c = g.getColor();
        Font f = g.getFont();
        g.setFont(axisLabelFont);
        g.setColor(axisLabelColor);
        FontMetrics fm = g.getFontMetrics();
        if (orientation == HORIZONTAL) {
            // Style 4, or style 1 without rotated ticks, puts the title band 30 px lower; rotated
            // style 1 labels push it 60 px lower. Other horizontal styles get no title.
            if ((graph.getChartStyle() == 4) || (
                    (graph.getChartStyle() == 1) && (!rotateTicks))) {
                drawString(g, axisLabel, (int) origin.getX(), (int) origin.getY() + 30 - fm.getHeight(),
                        phMax - (int) origin.getX(), fm.getHeight());
            } else if (graph.getChartStyle() == 1) {
                drawString(g, axisLabel, (int) origin.getX(), (int) origin.getY() + 30 + 30 - fm.getHeight(),
                        phMax - (int) origin.getX(), fm.getHeight());
            }
        } else if ((orientation == LEFT) || (orientation == RIGHT)) {
            // The box spans from 0 to twice the origin x, so the title is centered on the axis
            // line and sits 5 px before phMax.
            drawString(g, axisLabel, 0, phMax - 5 - fm.getHeight(), (int) origin.getX() * 2, fm.getHeight());
        }
        g.setFont(f);
        g.setColor(c);
    }

    /**
     * Centers text horizontally in the box when it fits. When it is wider, Swing's
     * layoutCompoundLabel clips it to the box width with an ellipsis, and it is drawn from the
     * box's left edge. For example, a 60 px string in a 100 px box gets deltaX 20.
     */
    private void drawString(Graphics2D g, String text, int x, int y, int width, int height) {
        if ((text == null) || (text.length() == 0)) {
            return;
        }
        TextLayout tl = new TextLayout(text, g.getFont(), g.getFontRenderContext());
        Rectangle2D r = tl.getBounds();
        double deltaX = 0.0D;
        double deltaY = 0.0D;
        if (width < r.getWidth()) {
            Rectangle viewR = new Rectangle(x, y, width, height);
            Rectangle iconR = new Rectangle(0, 0, 0, 0);
            Rectangle textR = new Rectangle(0, 0, 0, 0);

            text = SwingUtilities.layoutCompoundLabel(
                    g.getFontMetrics(),
                    text,
                    null,
                    0,
                    0,
                    0,
                    0,
                    viewR,
                    iconR,
                    textR,
                    0);
            tl = new TextLayout(text, g.getFont(), g.getFontRenderContext());
        } else {
            deltaX = (width - r.getWidth()) / 2.0D;
        }
        int h = g.getFontMetrics().getAscent();
        if (height >= h) {
            // Places the baseline so the ascent is vertically centered in the box; if the box is
            // shorter than the ascent, the baseline sits at the bottom edge.
            deltaY = g.getFontMetrics().getDescent() + (height - h) / 2;
        }
        tl.draw(g, (float) (x + deltaX - r.getX()), (float) (y + height - deltaY));
    }

    public void drawTickLabel(Graphics2D g, int offset, int soffset, String s) {
        Color c = g.getColor();
        Font f = g.getFont();
        g.setFont(tickLabelFont);
        g.setColor(tickLabelColor);
        FontMetrics fm = g.getFontMetrics();
        g.setBackground(graph.getBackColor());
        // Half the ascent lifts each label so its text sits roughly centered on the tick position
        // instead of hanging below it.
        int h = fm.getAscent() / 2;
        if ((s != null) && (!s.equals(""))) {
            // soffset is half the string width, so horizontal labels are centered on the tick and
            // 15 px below the axis. LEFT labels end 3 px left of the axis line, and RIGHT labels
            // start 5 px to its right.
            if (orientation == HORIZONTAL)
                g.drawString(s, offset - soffset + 5, (int) origin.getY() + 15 - h);
            else if (orientation == LEFT)
                g.drawString(s, (int) origin.getX() - 2 * soffset - 3, offset + 4 - h);
            else if (orientation == RIGHT) {
                g.drawString(s, (int) origin.getX() + 5, offset + 10 - h);
            }
        }
        g.setFont(f);
        g.setColor(c);
    }

    /**
     * Vertical axes and style 4 get upright labels at the ticks. A horizontal axis in style 1 gets
     * rotated value labels only when rotateTicks is set. Any other horizontal style gets rotated
     * per-bar labels.
     */
    public void drawTickLabels(Graphics2D g) {
        if ((graph.getChartStyle() == 4) || (orientation != HORIZONTAL)) {
            drawPieTickLabels(g);
        } else if (graph.getChartStyle() == 1) {
            if (rotateTicks)
                drawPointTickLabels(g);
            else {
                drawPieTickLabels(g);
            }
        } else
            drawBarTickLabels(g);
    }

    /**
     * Labels only the first series in pointSet. delta is the pixel width of one of numPoints + 1
     * slots, so each label is centered in its bar's slot.
     */
    public void drawBarTickLabels(Graphics2D g) {
        Color c = g.getColor();

        Stroke s = g.getStroke();

        Font f = g.getFont();
        Vector pointSet = graph.dataset.pointSet;
        if ((pointSet == null) || (pointSet.size() <= 0)) {
            return;
        }
        g.setFont(tickLabelFont);
        g.setColor(tickLabelColor);
        FontMetrics fm = g.getFontMetrics();

        Vector points = (Vector) pointSet.elementAt(0);
        int numPoints = points.size();
        int delta = (int) ((graph.mapX(graph.xAxis.lgMax) - graph.mapX(graph.xAxis.lgMin)) / (numPoints + 1.0));
        int y = (int) origin.getY();
        int height = 60;

        int fHeight = fm.getHeight();
        int fontBoxHeight = height - fHeight;
        // The tilt makes a label fill a 60 px band minus one line height over half a slot. For
        // example, with a 15 px line and delta 30, atan(45 / 15) gives 71 degrees after
        // truncation. A zero delta divides by 0.0 and yields 90.
        int angle = (int) (Math.atan(fontBoxHeight / (delta * 0.5D)) * 180.0D / 3.141592653589793D);
        double xadjust = Math.cos(3.141592653589793D * angle / 180.0D);
        double yadjust = Math.sin(3.141592653589793D * angle / 180.0D);
        int halfDelta = delta / 2;
        for (int i = 0; i < numPoints; i++) {
            DsXYPoint xy = (DsXYPoint) points.elementAt(i);
            int x = 3 + graph.mapX(xy.x);
            String label = getBarLabel(i);
            int length = 0;
            if (label != null) {
                length = fm.stringWidth(label);
            }
            // These are the label's horizontal and vertical extents at that tilt, so starting the
            // text that far left and down puts its end near the slot center at the axis.
            int xOffset = (int) (length * xadjust);
            int yOffset = (int) (length * yadjust);

            // Rotating about the text start and then back by the same angle leaves the transform
            // as it was for the next label.
            g.rotate(Math.toRadians(-1 * angle), x + halfDelta - xOffset, y + yOffset + 2);
            g.drawString(label, x + halfDelta - xOffset - 4, y + yOffset + 2);
            g.rotate(Math.toRadians(angle), x + halfDelta - xOffset, y + yOffset + 2);
        }

        g.setFont(f);
        g.setColor(c);
        g.setStroke(s);
    }

    /**
     * Falls back to one-based "Group n" names when labels are absent or shorter than the bar
     * count.
     */
    private String getBarLabel(int i) {
        String label = null;
        if ((labels != null) && (i < labels.size())) {
            label = (String) labels.elementAt(i);
        } else {
            label = "Group " + String.valueOf(i + 1);
        }
        return label;
    }

    /**
     * With labels present it returns entry i; otherwise it formats the value of tick i. For
     * example, with the range 0 to 10 and 6 intervals, i = 3 gives 5.0.
     */
    private String getPointLabel(int i) {
        double tlgNumTicks = lgNumTicks;
        if ((labels != null) && (labels.size() != 0)) {
            tlgNumTicks = labels.size() - 1;
        }
        double val = lgMin + i * ((lgMax - lgMin) / tlgNumTicks);

        String titlestr;
        if ((labels != null) && (labels.size() != 0)) {
            titlestr = (String) labels.elementAt(i);
        } else {
            titlestr = computeTickLabel(val, lgMax - lgMin);
        }
        return titlestr;
    }

    /**
     * One label per point of the first series, or per label when labels exist. They are placed
     * from lgMin to lgMax in numPoints - 1 equal steps through mapTick, using the same tilt
     * calculation as the bar labels.
     */
    public void drawPointTickLabels(Graphics2D g) {
        Color c = g.getColor();

        Stroke s = g.getStroke();

        Font f = g.getFont();
        Vector pointSet = graph.dataset.pointSet;
        if ((pointSet == null) || (pointSet.size() <= 0)) {
            return;
        }
        g.setFont(tickLabelFont);
        g.setColor(tickLabelColor);
        FontMetrics fm = g.getFontMetrics();
        g.setBackground(graph.getBackColor());

        Vector points = (Vector) pointSet.elementAt(0);
        int numPoints = points.size();
        if ((labels != null) && (labels.size() != 0)) {
            numPoints = labels.size();
        }
        int delta = (int) ((graph.mapX(graph.xAxis.lgMax) - graph.mapX(graph.xAxis.lgMin)) / (numPoints + 1.0));
        int y = (int) origin.getY();
        int height = 60;

        int fHeight = fm.getHeight();
        int fontBoxHeight = height - fHeight;
        int angle = (int) (Math.atan(fontBoxHeight / (delta * 0.5D)) * 180.0D / 3.141592653589793D);
        double xadjust = Math.cos(3.141592653589793D * angle / 180.0D);
        double yadjust = Math.sin(3.141592653589793D * angle / 180.0D);
        for (int i = 0; i < numPoints; i++) {
            double val = lgMin + i * ((lgMax - lgMin) / (numPoints - 1));
            int x = mapTick(val);
            String label = ((labels != null) && (labels.size() != 0)) ? getPointLabel(i)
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
    }

    public boolean getIntegerTicks() {
        return bIntegerTicks;
    }

    public int getNumTicks() {
        return lgNumTicks;
    }

    public boolean getRotateTicks() {
        return rotateTicks;
    }

    /**
     * Draws upright labels at the same evenly spaced positions that drawTicks uses. soffset
     * carries the half width into drawTickLabel for centering or right-alignment.
     */
    public void drawPieTickLabels(Graphics2D g) {
        int soffset = 0;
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
        for (int i = 0; i <= tlgNumTicks; i++) {
            double val = lgMin + i * ((lgMax - lgMin) / tlgNumTicks);
            int offset = mapTick(val);

            String titlestr;
            if ((labels != null) && (labels.size() != 0)) {
                titlestr = (String) labels.elementAt(i);
            } else {
                titlestr = computeTickLabel(val, lgMax - lgMin);
            }
            if (titlestr != null) {
                soffset = fm.stringWidth(titlestr) / 2;
            }
            drawTickLabel(g, offset, soffset, titlestr);
        }

        g.setFont(f);
        g.setColor(c);
        g.setStroke(s);
    }

    private String computeTickLabel(double value, double delta) {
        // Values within a ten-billionth of the axis span count as zero so that rounding residues
        // of near-zero ticks are not shown in exponent form.
        double v = Math.max(1e-99D, Math.abs(delta) * 1e-10D);
        String title = null;

        // Integer mode formats with no decimals, and near-zero values are forced to exactly 0.0D
        // so rounding residues are not shown.
        if (bIntegerTicks) {
            if ((value > -v) && (value < v))
                title = Printf.format("%8.0f", 0.0D);
            else {
                title = Printf.format("%8.0f", value);
            }
        } else {
            if (sTickFormat != null) {
                title = Printf.format(sTickFormat, value);
            } else {
                // A near-zero value returns the fixed string directly and skips Printf.
                if ((value > -v) && (value < v)) {
                    return " 0.00";
                }

                double absValue = Math.abs(value);
                // Magnitude picks the precision: below 1 or above 1000 uses exponent form, [1, 10)
                // uses five decimals, [10, 100) uses four, and [100, 1000] uses three. For
                // example, 42.5 is formatted with %8.4f.
                if ((absValue < 1.0D) || (absValue > 1000.0D))
                    title = Printf.format("%8.2e", value);
                else if (absValue < 10.0D)
                    title = Printf.format("%8.5f", value);
                else {
                    if (absValue < 100.0D)
                        title = Printf.format("%8.4f", value);
                    else {
                        title = Printf.format("%8.3f", value);
                    }
                }
            }
        }
        return title;
    }

    public void drawTick(Graphics2D g, int offset) {
        if (orientation == HORIZONTAL) {
            // With tick lines on, a full grid line crosses the plot to the other axis's phMax;
            // otherwise a short mark is drawn just inside the axis.
            if (showTickLines)
                g.drawLine(offset, (int) origin.getY() - 1, offset, graph.yAxis.phMax);
            else
                g.drawLine(offset, (int) origin.getY() - 1, offset, (int) origin.getY() - 1 - 3);
        } else if (orientation == LEFT) {
            if (showTickLines)
                g.drawLine((int) origin.getX(), offset, graph.xAxis.phMax, offset);
            else
                g.drawLine((int) origin.getX(), offset, (int) origin.getX() + 4, offset);
        } else if (orientation == RIGHT)
            g.drawLine((int) origin.getX(), offset, (int) origin.getX() - 4, offset);
    }

    public void drawTicks(Graphics2D g) {
        double tlgNumTicks = lgNumTicks;
        int numTicks = lgNumTicks;

        Color c = g.getColor();

        Stroke s = g.getStroke();

        Font f = g.getFont();
        g.setColor(Color.black);
        g.setStroke(new BasicStroke(1.0F, 0, 0, 1.0F));
        g.setBackground(graph.getBackColor());
        g.setFont(tickLabelFont);

        // With n labels there are n - 1 intervals, so exactly one tick falls under each label.
        if ((labels != null) && (labels.size() != 0)) {
            tlgNumTicks = labels.size() - 1;
            numTicks = labels.size() - 1;
        }
        for (int i = 0; i <= numTicks; i++) {
            double val = lgMin + i * ((lgMax - lgMin) / tlgNumTicks);
            int offset = mapTick(val);
            drawTick(g, offset);
        }

        g.setFont(f);
        g.setColor(c);
        g.setStroke(s);
    }

    public int map(double lval) {
        // Adding 0.5 before the int cast rounds non-negative results. For example, with lgMin 0, a
        // scale of 40, phMin 50 and a value of 2.5: 100 + 0.5 truncates to 100, giving pixel 150.
        return (int) ((lval - lgMin) * lgTOphScale + 0.5D) + phMin;
    }

    /**
     * Inverse of map, with no rounding of the logical result.
     */
    public double mapPh(int ilval) {
        int adjusted = ilval - phMin;
        double res = adjusted / lgTOphScale + lgMin;
        return res;
    }

    /**
     * Same as map but uses tickScale; the two differ only on a horizontal bar-mode axis.
     */
    public int mapTick(double lval) {
        return (int) ((lval - lgMin) * tickScale + 0.5D) + phMin;
    }

    public void paint(Graphics2D g) {
        if (bDrawAxis) {
            drawAxis(g);
        }
        if ((bDrawLabel) && (graph.dataset.mode != 4))
            drawLabel(g);
        if ((bDrawTicks) && (graph.dataset.mode != 4))
            drawTicks(g);
        if ((bDrawTickLabels) && (graph.dataset.mode != 4)) {
            drawTickLabels(g);
        }
    }

    public void setIntegerTicks(boolean flag) {
        bIntegerTicks = flag;
    }

    public void setLogical(double lgMin, double lgMax) {
        this.lgMin = lgMin;
        this.lgMax = lgMax;
        // Bar mode stretches the range by (n + 1) / n so n bars leave one free slot. For example,
        // with 4 points over the range 0 to 4 and 500 px, the range becomes 5, giving 100 px per
        // unit for map but 125 for ticks.
        if ((orientation == HORIZONTAL) && (graph.dataset.isInBarMode())) {
            // bar mode reserves one extra slot on the horizontal axis
            double delta = lgMax - lgMin;
            Vector points = null;
            // pointSet is dereferenced here, so in bar mode it must exist before setLogical is
            // called.
            if (graph.dataset.pointSet.size() > 0) {
                points = (Vector) graph.dataset.pointSet.elementAt(0);
            }
            if (points != null) {
                int numPoints = points.size();
                delta = delta / numPoints * (numPoints + 1);
                this.lgTOphScale = (phMax - phMin) / delta;
            } else {
                this.lgTOphScale = (phMax - phMin) / (lgMax - lgMin);
            }
        } else {
            this.lgTOphScale = (phMax - phMin) / (lgMax - lgMin);
        }
        tickScale = (phMax - phMin) / (lgMax - lgMin);
    }

    public void setNumTicks(int num) {
        // Counts below 4 are ignored silently, and the chart is not invalidated in that case.
        if (num >= 4) {
            lgNumTicks = num;
            graph.invalidate();
        }
    }

    public void setPhysical(int x, int y, int phMin, int phMax) {
        // Stores the axis start point; phMin and phMax are the pixel bounds along the axis
        // direction.
        origin = new Point2D.Double(x, y);
        this.phMin = phMin;
        this.phMax = phMax;
    }

    public void setRotateTicks(boolean flag) {
        // The chart is invalidated only when the flag actually changes.
        if (flag != rotateTicks) {
            rotateTicks = flag;
            graph.invalidate();
        }
    }
}

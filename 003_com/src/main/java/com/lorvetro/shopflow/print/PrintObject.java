package com.lorvetro.shopflow.print;

import java.awt.Graphics2D;
import java.io.Serializable;
import java.util.Vector;

/**
 * The base of everything printed on a PrintPage. An object lies in a container: the area of its
 * parent object, or, for an object added to a page, the page's header, body or footer area.
 * <p>
 * Its place in the container is given either by a position (relative to the container's top
 * left corner) or by sticking to a side: horizontal sticky LEFT (0), RIGHT (1) or CENTER (2),
 * vertical sticky TOP (0), BOTTOM (1) or CENTER (2); NONE (-1) uses the position. A fill makes
 * the object as wide (high) as its container. Margins keep space around the object inside the
 * container. computePositionAndSize works out the drawing origin and size in points, in the
 * coordinates of the area being printed.
 * @see PrintPage
 * @see PrintDocument
 **/
public abstract class PrintObject implements Serializable {

    public static final int NONE = -1;
    public static final int LEFT = 0;
    public static final int TOP = 0;
    public static final int RIGHT = 1;
    public static final int BOTTOM = 1;
    public static final int CENTER = 2;

    private PrintPoint position = null;
    private PrintUnit width = null;
    private PrintUnit height = null;
    private PrintUnit leftMargin = new PointUnit(0);
    private PrintUnit rightMargin = new PointUnit(0);
    private PrintUnit topMargin = new PointUnit(0);
    private PrintUnit bottomMargin = new PointUnit(0);
    private int horizontalSticky = NONE;
    private int verticalSticky = NONE;
    private boolean horizontalFill = false;
    private boolean verticalFill = false;

    /**
     * Holds PrintObjects; the order here is the order they print in.
     */
    private Vector children = new Vector();
    private PrintObject parent = null;
    /**
     * Only an object added to a page, or used as a page's header or footer, has a page; a child
     * reaches its page through its parent.
     */
    private PrintPage page = null;

    /**
     * These are the results of the last computePositionAndSize and are not updated when a setter
     * changes the layout.
     */
    private PrintPoint drawingOrigin = new PrintPoint(new PointUnit(0), new PointUnit(0));
    private PrintSize drawingSize = new PrintSize(new PointUnit(0), new PointUnit(0));

    public PrintObject() {
    }

    /**
     * Prints the object and its children to the graphics of the area it lies in.
     * @param g the graphics to print to
     **/
    public abstract void print(Graphics2D g);

    /** Prints the children, each in the area of this object. */
    protected void printChildren(Graphics2D g) {
        // Children print in the order they were added, so later children draw over earlier ones.
        for (int i = 0; i < children.size(); i++) {
            ((PrintObject) children.get(i)).print(g);
        }
    }

    /** Adds a child object, which lies in the area of this object. */
    public void add(PrintObject child) {
        // Null is ignored. The list does not check for duplicates, so a child added twice prints
        // twice.
        if (child != null) {
            children.add(child);
            child.parent = this;
        }
    }

    public void remove(PrintObject child) {
        // The parent is cleared only when the child was actually in the list.
        if (children.remove(child)) {
            child.parent = null;
        }
    }

    public PrintObject getParent() {
        return parent;
    }

    /** The page this object is printed on (through its parent for a child). */
    public PrintPage getPage() {
        // The parent takes precedence over the page, so a child always prints on its parent's
        // page.
        return (parent != null) ? parent.getPage() : page;
    }

    void setPage(PrintPage page) {
        this.page = page;
    }

    public void setPosition(PrintPoint position) {
        this.position = position;
    }

    /** The position in the container; (0, 0) when none was set. */
    public PrintPoint getPosition() {
        // A new zero point is returned on each call while no position is set.
        if (position == null) {
            return new PrintPoint(new PointUnit(0), new PointUnit(0));
        }
        return position;
    }

    public void setWidth(PrintUnit width) {
        this.width = width;
    }

    /** The width set, or the rest of the container's width from the position (a page area is as wide as the imageable area). */
    public PrintUnit getWidth() {
        if (width != null) {
            return width;
        }
        // An object with neither a parent nor a page has a container width of 0. For example, with
        // an imageable width of 468, x 20 and margins of 10 and 10, the width is 428.
        double cw = (parent == null && page != null) ? page.currentFormat().getImageableWidth() : getContainerBounds()[2];
        double rest = cw - getPosition().getX().getPoints() - leftMargin.getPoints() - rightMargin.getPoints();
        return new PointUnit(Math.max(0, rest));
    }

    public void setHeight(PrintUnit height) {
        this.height = height;
    }

    /** The height set, or the default height of the object (0 for most objects). */
    public PrintUnit getHeight() {
        return (height != null) ? height : getDefaultHeight();
    }

    /** Whether a height was set. */
    protected boolean isHeightSet() {
        return height != null;
    }

    protected PrintUnit getDefaultHeight() {
        return new PointUnit(0);
    }

    public void setSize(PrintSize size) {
        setWidth(size.getWidth());
        setHeight(size.getHeight());
    }

    public PrintSize getSize() {
        return new PrintSize(getWidth(), getHeight());
    }

    public void setLeftMargin(PrintUnit margin) {
        leftMargin = margin;
    }

    public void setRightMargin(PrintUnit margin) {
        rightMargin = margin;
    }

    public void setTopMargin(PrintUnit margin) {
        topMargin = margin;
    }

    public void setBottomMargin(PrintUnit margin) {
        bottomMargin = margin;
    }

    public PrintUnit getLeftMargin() {
        return leftMargin;
    }

    public PrintUnit getRightMargin() {
        return rightMargin;
    }

    public PrintUnit getTopMargin() {
        return topMargin;
    }

    public PrintUnit getBottomMargin() {
        return bottomMargin;
    }

    /** @param sticky LEFT, RIGHT, CENTER or NONE */
    public void setHorizontalSticky(int sticky) {
        horizontalSticky = sticky;
    }

    /** @param sticky TOP, BOTTOM, CENTER or NONE */
    public void setVerticalSticky(int sticky) {
        verticalSticky = sticky;
    }

    public void setHorizontalFill(boolean fill) {
        horizontalFill = fill;
    }

    public void setVerticalFill(boolean fill) {
        verticalFill = fill;
    }

    /**
     * The container's origin and size in points: {x, y, width, height}.
     */
    protected double[] getContainerBounds() {
        if (parent != null) {
            // The parent is laid out again first so the child uses its current area; this climbs
            // to the root on every call.
            parent.computePositionAndSize();
            return new double[] {parent.getDrawingOrigin().getX().getPoints(), parent.getDrawingOrigin().getY().getPoints(),
                parent.getDrawingSize().getWidth().getPoints(), parent.getDrawingSize().getHeight().getPoints()};
        }
        if (page != null) {
            return page.getAreaBounds(this);
        }
        // With no parent and no page, the container is empty and sits at 0, 0.
        return new double[] {0, 0, 0, 0};
    }

    /**
     * Works out where the object is drawn and how large, from its container, position,
     * stickiness, fill, size and margins.
     **/
    public void computePositionAndSize() {
        double[] c = getContainerBounds();
        double lm = leftMargin.getPoints(), rm = rightMargin.getPoints();
        double tm = topMargin.getPoints(), bm = bottomMargin.getPoints();

        // Fill ignores any width that was set; for example, a container of 500 with margins of 20
        // and 30 gives 450.
        double w = horizontalFill ? c[2] - lm - rm : getWidth().getPoints();
        double x;
        if (horizontalFill) {
            x = c[0] + lm;
        } else {
            // Stickiness applies only when the object does not fill.
            switch (horizontalSticky) {
            case LEFT:
                x = c[0] + lm;
                break;
            case RIGHT:
                // The right margin is measured from the container's right edge.
                x = c[0] + c[2] - rm - w;
                break;
            case CENTER:
                // Centring ignores the margins; for example, a container of 500 and a width of 100
                // give an offset of 200.
                x = c[0] + (c[2] - w) / 2;
                break;
            default:
                // NONE, and any value other than the constants, uses the position plus the left
                // margin.
                x = c[0] + getPosition().getX().getPoints() + lm;
                break;
            }
        }

        double h = verticalFill ? c[3] - tm - bm : getHeight().getPoints();
        double y;
        if (verticalFill) {
            y = c[1] + tm;
        } else {
            switch (verticalSticky) {
            case TOP:
                y = c[1] + tm;
                break;
            case BOTTOM:
                y = c[1] + c[3] - bm - h;
                break;
            case CENTER:
                y = c[1] + (c[3] - h) / 2;
                break;
            default:
                y = c[1] + getPosition().getY().getPoints() + tm;
                break;
            }
        }
        drawingOrigin = new PrintPoint(new PointUnit(x), new PointUnit(y));
        // Negative sizes are clamped to 0, but the origin is kept as computed.
        drawingSize = new PrintSize(new PointUnit(Math.max(0, w)), new PointUnit(Math.max(0, h)));
    }

    /** The drawing origin found by the last computePositionAndSize. */
    public PrintPoint getDrawingOrigin() {
        return drawingOrigin;
    }

    /** The drawing size found by the last computePositionAndSize. */
    public PrintSize getDrawingSize() {
        return drawingSize;
    }
}

/*
 * Builds and caches the polylines that draw one link between two elements of an activity set, and
 * answers hit tests and bounds against them. calculate() snapshots both ends' bounds, picks a link
 * type from the element kinds and the parent set's outgoing and incoming link counts, and routes
 * the lines using the parent's grid size. Routes leave the source at its bottom centre and enter
 * the target at its top centre. m_lines holds a list of Point arrays, each an open polyline.
 * contains, getBounds and getLines read that list, so calculate must run first, and isValid tells
 * the caller when the snapshot no longer matches the ends.
 */
package com.lorvetro.compatibility.ui.controls;

import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetElement;
import com.lorvetro.compatibility.client.ActivitySetLink;
import com.lorvetro.compatibility.client.ActivitySetStep;
import com.lorvetro.compatibility.client.ActivitySetTransition;
import com.lorvetro.compatibility.client.Dependent;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;
import java.util.Vector;

/**
 * This class is the graph component for an activity set link.
 *
 */
class ActivitySetLinkComponent implements IGraphComponent
{
    //
    // Link types.
    //
    static final int SIMPLE_LINK              = 0;
    /**
     * Values returned by getLinkType and switched on in calculate; any value not listed falls
     * through to the simple route.
     */
    static final int BEGIN_SELECTION_LINK     = 1;
    static final int END_SELECTION_LINK       = 2;
    static final int BEGIN_SIMULTANEOUS_LINK  = 3;
    static final int END_SIMULTANEOUS_LINK    = 4;

    //
    // The corresponding activity set link.
    //
    private ActivitySetLink m_object = null;

    //
    // Link properties.
    //
    private Rectangle m_from = null;
    /**
     * Bounds of both ends as they were at the last calculate, compared by isValid.
     */
    private Rectangle m_to   = null;
    /**
     * Each entry is a Point[] polyline; it stays null until calculate runs.
     */
    private List      m_lines= null;

    /**
     *  Create a component for the activity set link.
     */
    public ActivitySetLinkComponent(ActivitySetLink object)
    {
        m_object = (ActivitySetLink)object;
    }

    /**
     * Retreive the corresponding object.
     */
    public Object getObject()
    {
        return m_object;
    }

    /**
     * This method will return whether the object's properties are
     * still valid.
     */
    protected boolean isValid()
    {
        // Before the first calculate, m_from is null and Rectangle.equals(null) is false, so a
        // fresh component reports invalid.
        if((getBounds(m_object.getFrom()).equals(m_from)) &&
           (getBounds(m_object.getTo()).equals(m_to)))
        {
            return true;
        }

        return false;
    }

    /**
     * This method will calculate the bounds of the specified dependent.
     */
    private Rectangle getBounds(Dependent object)
    {
        // Only steps and transitions carry bounds here; any other dependent yields null.
        if(object instanceof ActivitySetStep)
        {
            return((ActivitySetStep)object).getBounds();
        }
        else if(object instanceof ActivitySetTransition)
        {
            return((ActivitySetTransition)object).getBounds();
        }

        return null;
    }

    /**
     * This method will correctly assign the graphic of this link by default.
     */
    protected void calculate()
    {
        // The snapshot is taken before routing so that isValid can later detect a move or resize
        // of either end.
        m_from = getBounds(m_object.getFrom());
        m_to   = getBounds(m_object.getTo());

        switch(getLinkType())
        {
        case BEGIN_SELECTION_LINK:
            m_lines = calculateBeginSelectionLink(m_from, m_to);
            break;

        case END_SELECTION_LINK:
            m_lines = calculateEndSelectionLink(m_from, m_to);
            break;

        case BEGIN_SIMULTANEOUS_LINK:
            m_lines = calculateBeginSimultaneousLink(m_from, m_to);
            break;

        case END_SIMULTANEOUS_LINK:
            m_lines = calculateEndSimultaneousLink(m_from, m_to);
            break;

        case SIMPLE_LINK:
        default:
            m_lines = calculateSimpleLink(m_from, m_to);
            break;
        }
    }

    /**
     * This method will determine whether the specified point
     * is within this object.
     */
    public boolean contains(int x, int y)
    {
        // A hit may lie up to this many pixels off a segment, measured across it but not past its
        // ends.
        int tolerance = 3;

        if(m_lines != null)
        {
            for(int j = 0; j < m_lines.size(); j++)
            {
                Point[] line = (Point[])m_lines.get(j);

                // Consecutive points form the segments, so a polyline of n points is tested as n-1
                // segments.
                for(int i = line.length - 1; i > 0; i--)
                {
                    if(contains(x, y, line[i - 1], line[i], tolerance))
                    {
                        return true;
                    }
                }
            }

            return false;
        }

        // No hit is possible before calculate has built any lines.
        return false;
    }

    /**
     * This method will determine whether the specified point
     * touches the line.
     */
    private boolean contains(int x, int y, Point start, Point end, int tolerance)
    {
        // Vertical line
        if(start.x == end.x)
        {
            // The point must lie within the segment's vertical span and within tolerance of its x.
            if((y < Math.min(start.y, end.y)) || (y > Math.max(start.y, end.y)))
            {
                return false;
            }
            if(Math.abs(start.x - x) > tolerance)
            {
                return false;
            }
            return true;
        }
        // Horizontal line
        else if(start.y == end.y)
        {
            if((x < Math.min(start.x, end.x)) || (x > Math.max(start.x, end.x)))
            {
                return false;
            }
            if(Math.abs(start.y - y) > tolerance)
            {
                return false;
            }
            return true;
        }
        // Diagonal line
        else
        {
            // The point must first fall inside the segment's bounding box before the distance
            // test.
            if((x < Math.min(start.x, end.x)) || (x > Math.max(start.x, end.x)))
            {
                return false;
            }
            if((y < Math.min(start.y, end.y)) || (y > Math.max(start.y, end.y)))
            {
                return false;
            }

            // lSQR is the squared length, and s is the cross product, whose magnitude over the
            // length is the perpendicular distance to the line.
            long lSQR = (end.x - start.x) * (end.x - start.x) + (end.y - start.y) * (end.y - start.y);
            long s    = (start.y - y) * (end.x - start.x) - (start.x - x) * (end.y - start.y);

            // Comparing squares avoids a square root; for example, with segment (0,0)-(4,3) and
            // point (4,0), lSQR is 25 and s is 12, and 144 ≤ 9·25, so it hits at distance 2.4.
            if(s * s > tolerance * tolerance * lSQR)
            {
                return false;
            }
            return true;
        }
    }

    /**
     * This method will determine the bounding rectangle of this object.
     */
    public Rectangle getBounds()
    {
        Rectangle result = null;

        if(m_lines != null)
        {
            for(int i = 0; i < m_lines.size(); i++)
            {
                Point[] line = (Point[])m_lines.get(i);

                for(int j = 0; j < line.length; j++)
                {
                    if(result == null)
                    {
                        // The first point seeds a zero-size rectangle, and Rectangle.add grows it
                        // to cover each later point.
                        result = new Rectangle(line[j]);
                    }
                    else
                    {
                        result.add(line[j]);
                    }
                }
            }
        }

        // With no lines, an empty rectangle at the origin is returned instead of null.
        return (result != null) ? result : new Rectangle();
    }

    protected Point[][] getLines()
    {
        // Requires calculate to have run; the returned arrays are the same Point arrays held in
        // m_lines.
        Point[][] result = new Point[m_lines.size()][];

        for(int i = 0; i < result.length; i++)
        {
            result[i] = (Point[])m_lines.get(i);
        }

        return result;
    }

    /**
     * This method will assign a simple routed path link.
     */
    private List calculateSimpleLink(Rectangle from, Rectangle to)
    {
        // Segments are first collected as start/end pairs and joined into a single polyline at the
        // end.
        Point      start  = getExitPoint(from);
        Point      end    = getEntryPoint(to);
        List       line   = new Vector();

        // Add a link
        line.add(new Point[] { start, end });

        // A straight drop is kept only when the target sits directly below the exit point;
        // otherwise a detour one grid height out of the source and into the target is added.
        if((start.x != end.x) || (start.y > end.y))
        {
            Dimension grid = ((ActivitySet)m_object.getParent()).getGridSize();
            start = new Point(start.x, start.y + grid.height);
            // Clamping keeps the pre-entry point from going above zero.
            end   = new Point(end.x,   Math.max(end.y - grid.height, 0));

            // Add a link
            line.add(new Point[] { start, end });

            // When the target is still lower, the route goes across to the target's x and then
            // straight down.
            if(start.y < end.y)
            {
                Point pt1 = new Point(end.x, start.y);
                Point pt2 = new Point(end.x, end.y);

                // Add a link
                line.add(new Point[] { pt1, pt2 });
            }
            else if(start.y > end.y)
            {
                // From right of the target
                if((to.x + to.width) < from.x)
                {
                    // The target lies wholly left of the source, so deltaX is negative and the
                    // vertical runs midway through the gap; for example, a target right edge at 40
                    // and a source left edge at 100 give deltaX -30 and x 70.
                    int deltaX = (to.x + to.width - from.x) >> 1;
                    Point pt1 = new Point(from.x + deltaX, start.y);
                    Point pt2 = new Point(pt1.x, end.y);

                    // Add a link
                    line.add(new Point[] { pt1, pt2 });
                }
                // From left of the target
                else if((from.x + from.width) < to.x)
                {
                    // The target lies wholly right of the source, so the vertical runs midway
                    // between the source's right edge and the target's left edge.
                    int deltaX = (to.x - (from.x + from.width)) >> 1;
                    Point pt1 = new Point(from.x + from.width + deltaX, start.y);
                    Point pt2 = new Point(pt1.x, end.y);

                    // Add a link
                    line.add(new Point[] { pt1, pt2 });
                }
                // Overlapping
                else
                {
                    // When the boxes overlap horizontally, the vertical runs midway between the
                    // exit and entry x.
                    int deltaX = (end.x - start.x) >> 1;
                    Point pt1 = new Point(start.x + deltaX, start.y);
                    Point pt2 = new Point(pt1.x, end.y);

                    // Add a link
                    line.add(new Point[] { pt1, pt2 });
                }
            }
        }

        // Pair i contributes its first point at index i and its second point mirrored from the
        // end, so pairs (s,e), (s',e'), (p1,p2) become s, s', p1, p2, e', e.
        Point[] lines = new Point[line.size() << 1];

        for(int i = 0; i < line.size(); i++)
        {
            Point l[] = (Point[])line.get(i);

            lines[i] = l[0];
            lines[lines.length - i - 1] = l[1];
        }

        List result = new Vector();
        result.add(lines);

        return result;
    }

    /**
     * This method will act as the calculate method for beginning selection links.
     */
    private List calculateBeginSelectionLink(Rectangle from, Rectangle to)
    {
        // A stub drops one grid height from the exit, a bar is drawn across at that level, and a
        // route runs from the bar down to the target.
        Dimension grid = ((ActivitySet)m_object.getParent()).getGridSize();
        Point     start= getExitPoint(from);
        Point     end  = new Point(start.x, start.y + grid.height);
        Point     pt   = getEntryPoint(to);
        // The bar spans the target's entry x and the stub, padded by half a grid width on each
        // side, with its left end clamped at zero; links leaving the same source share the stub
        // and bar level, so their bars overlap.
        int       minX = Math.max(Math.min(pt.x, end.x) - (grid.width >> 1), 0);
        int       maxX = Math.max(pt.x, end.x) + (grid.width >> 1);

        List      result = new Vector();

        // Add the end link, horizontal link, and vertical link
        result.add(new Point[] { start, end });
        result.add(new Point[] { new Point(minX, end.y), new Point(maxX, end.y) });
        result.add(calculateLine(end, to, grid.width));

        return result;
    }

    /**
     * This method will act as the calculate method for beginning simultaneous links.
     */
    private List calculateBeginSimultaneousLink(Rectangle from, Rectangle to)
    {
        // Like a selection begin, but the stub stops a quarter grid height short and two parallel
        // bars are drawn; with a grid height of 20 the bars sit 15 and 20 below the exit.
        Dimension grid = ((ActivitySet)m_object.getParent()).getGridSize();
        Point     start= getExitPoint(from);
        Point     end  = new Point(start.x, start.y + grid.height);
        Point     end0 = new Point(start.x, Math.max(end.y - (grid.height >> 2), 0));
        Point     pt   = getEntryPoint(to);
        int       minX = Math.max(Math.min(pt.x, end.x) - (grid.width >> 1), 0);
        int       maxX = Math.max(pt.x, end.x) + (grid.width >> 1);

        List      result = new Vector();

        // Add the end link, horizontal link, and vertical link
        result.add(new Point[] { start, end0 });
        result.add(new Point[] { new Point(minX, end0.y), new Point(maxX, end0.y) });
        result.add(new Point[] { new Point(minX, end.y), new Point(maxX, end.y) });
        result.add(calculateLine(end, to, grid.width));

        return result;
    }

    /**
     * This method will act as the calculate method for ending selection links.
     */
    private List calculateEndSelectionLink(Rectangle from, Rectangle to)
    {
        // Mirrors the selection begin at the target side: a stub rises one grid height above the
        // entry, a bar is drawn at that level, and the source is routed up to the bar.
        Dimension grid = ((ActivitySet)m_object.getParent()).getGridSize();
        Point     start= getEntryPoint(to);
        Point     end  = new Point(start.x, Math.max(start.y - grid.height, 0));
        Point     pt   = getExitPoint(from);
        int       minX = Math.max(Math.min(pt.x, end.x) - (grid.width >> 1), 0);
        int       maxX = Math.max(pt.x, end.x) + (grid.width >> 1);

        List      result = new Vector();

        // Add the start link, horizontal link, and vertical link
        result.add(new Point[] { start, end });
        result.add(new Point[] { new Point(minX, end.y), new Point(maxX, end.y) });
        // Here the detour beside the source is set three grid widths out, while the simultaneous
        // end uses one.
        result.add(calculateLine(from, end, grid.width * 3));

        return result;
    }

    /**
     * This method will act as the calculate method for ending simultaneous links.
     */
    private List calculateEndSimultaneousLink(Rectangle from, Rectangle to)
    {
        // Two bars are drawn a quarter grid height apart above the target, and the stub from the
        // entry stops at the lower one.
        Dimension grid = ((ActivitySet)m_object.getParent()).getGridSize();
        Point     start= getEntryPoint(to);
        Point     end  = new Point(start.x, Math.max(start.y - grid.height, 0));
        Point     end1 = new Point(start.x, Math.max(end.y + (grid.height >> 2), 0));
        Point     pt   = getExitPoint(from);
        int       minX = Math.max(Math.min(pt.x, end.x) - (grid.width >> 1), 0);
        int       maxX = Math.max(pt.x, end.x) + (grid.width >> 1);

        List      result = new Vector();

        // Add the start link, horizontal link, and vertical link
        result.add(new Point[] { start, end1 });
        result.add(new Point[] { new Point(minX, end1.y), new Point(maxX, end1.y) });
        result.add(new Point[] { new Point(minX, end.y), new Point(maxX, end.y) });
        result.add(calculateLine(from, end, grid.width));

        return result;
    }

    /**
     * This method will route the specified line to the target.
     */
    private Point[] calculateLine(Point from, Rectangle to, int delta)
    {
        // The route starts on the bar at the target's x, so only from.y and the side choice depend
        // on from.
        Point end = getEntryPoint(to);

        if(end.y < from.y)
        {
            Dimension grid = ((ActivitySet)m_object.getParent()).getGridSize();
            // When the target is above the bar, the route loops down, sideways past the target by
            // delta on the side facing away from the source, up to one grid above it, and back in
            // to the entry.
            int x = (end.x > from.x) ? to.x + to.width + delta : Math.max(to.x - delta, 0);

            return new Point[] { new Point(end.x, from.y),
                                 new Point(end.x, from.y + grid.height),
                                 new Point(x, from.y + grid.height),
                                 new Point(x, Math.max(end.y - grid.height, 0)),
                                 new Point(end.x, Math.max(end.y - grid.height, 0)),
                                 end };
        }

        // Otherwise the route is a straight drop from the bar to the entry.
        return new Point[] { new Point(end.x, from.y),
                             end  };
    }

    /**
     * This method will route the specified line to the target.
     */
    private Point[] calculateLine(Rectangle from, Point to, int delta)
    {
        // The route ends on the bar at the source's x, so it is vertical apart from any detour.
        Point start = getExitPoint(from);

        if(start.y > to.y)
        {
            Dimension grid = ((ActivitySet)m_object.getParent()).getGridSize();
            // A source below the bar detours one grid down, out beside the source by delta, up to
            // one grid above the bar and back over.
            int x = (start.x > to.x) ? from.x + from.width + delta : Math.max(from.x - delta, 0);

            return new Point[] { start,
                                 new Point(start.x, start.y + grid.height),
                                 new Point(x, start.y + grid.height),
                                 new Point(x, Math.max(to.y - grid.height, 0)),
                                 new Point(start.x, Math.max(to.y - grid.height, 0)),
                                 new Point(start.x, to.y) };
        }

        return new Point[] { start,
                             new Point(start.x, to.y) };
    }

    /**
     * This method will return the link type of this link.
     */
    private int getLinkType()
    {
        final ActivitySetElement from   = m_object.getFrom();
        final ActivitySetElement to     = m_object.getTo();
        final ActivitySet        parent = (ActivitySet)m_object.getParent();
        // Counts are read from the parent set, so the type changes as sibling links are added or
        // removed.
        boolean bMultipleOutgoing       = parent.getOutgoingLinks(from).size() > 1;
        boolean bMultipleIncoming       = parent.getIncomingLinks(to).size() > 1;

        // From a transition, fanning out wins over merging; from a step, merging at the target is
        // checked before fanning out.
        if(from instanceof ActivitySetTransition)
        {
            if(bMultipleOutgoing)
            {
                return BEGIN_SIMULTANEOUS_LINK;
            }
            if(bMultipleIncoming)
            {
                return END_SELECTION_LINK;
            }
        }
        else if(from instanceof ActivitySetStep)
        {
            if(bMultipleIncoming)
            {
                return END_SIMULTANEOUS_LINK;
            }
            if(bMultipleOutgoing)
            {
                return BEGIN_SELECTION_LINK;
            }
        }

        // This covers single links and sources that are neither a step nor a transition.
        return SIMPLE_LINK;
    }

    /**
     * This method will retrieve the exit point of the specified object.
     */
    private Point getExitPoint(Rectangle from)
    {
        // The bottom centre, with the halving rounded down, so a width of 41 puts the point 20 in
        // from the left edge.
        return new Point(from.x + (from.width >> 1), from.y + from.height);
    }

    /**
     * This method will retrieve the entry point of the specified object.
     */
    private Point getEntryPoint(Rectangle to)
    {
        // The top centre, halved the same way as the exit point.
        return new Point(to.x + (to.width >> 1), to.y);
    }
}

/*
 * Computes the geometry of a drawn connection between two port components, for hit testing, bounds
 * and arrowheads. Both endpoints start at the centers of the source port's out bound and the
 * target port's in bound. They are then pulled RADIUS pixels toward each other along the line, so
 * the line begins and ends outside the ports. contains and getBounds work from those trimmed
 * endpoints, and getArrows places arrowheads on them. It builds one head at the end, plus one at
 * the start when the connection has two source ports.
 */
package com.lorvetro.compatibility.ui.controls;

import com.lorvetro.compatibility.client.Connection;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

class ConnectionComponent
        implements IGraphComponent
{
    /**
     * TOLERANCE is the hit distance in pixels and also the minimum bounds thickness; RADIUS is how
     * far each endpoint is pulled in from its port's center.
     */
    static final int TOLERANCE = 3;
    static final int RADIUS = 9;

    Connection m_object;
    PortComponent m_from;
    PortComponent m_to;

    public ConnectionComponent(Connection object, PortComponent from, PortComponent to)
    {
        m_object = object;
        m_from = from;
        m_to = to;
    }

    /*
     * IGraphComponent implementation
     */
    @Override
    public boolean contains(int x, int y)
    {
        Point2D start = getStart();
        Point2D end = getEnd();

        // A vertical line (same integer x) matches points inside its y span and at most 3 pixels
        // to either side. For example, with start (10,20) and end (10,80), the point (12,50) hits
        // and (14,50) misses.
        if ( (int)start.getX() == (int)end.getX() )
        {
            if ( y < Math.min(start.getY(), end.getY()) ||
                 Math.max(start.getY(), end.getY()) < y )
                return false;
            return Math.abs(start.getX() - x) <= TOLERANCE;
        }
        else if ( (int)start.getY() == (int)end.getY() )
        {
            if ( x < Math.min(start.getX(), end.getX()) ||
                 Math.max(start.getX(), end.getX()) < x )
                return false;
            return Math.abs(start.getY() - y) <= TOLERANCE;
        }
        else
        {
            // ptLineDist measures distance to the infinite line, so the bounding box check keeps
            // hits on the segment; the box itself has no tolerance margin.
            return getBounds().contains(x, y) &&
                    Line2D.ptLineDist(start.getX(), start.getY(),
                            end.getX(), end.getY(), x, y) < TOLERANCE;
        }
    }

    @Override
    public Rectangle getBounds()
    {
        Point2D start = getStart();
        Point2D end = getEnd();

        int x = (int)Math.min(start.getX(), end.getX());
        int y = (int)Math.min(start.getY(), end.getY());
        int h = (int)Math.abs(end.getY() - start.getY());
        // A horizontal or vertical line would give zero height or width. TOLERANCE is used instead
        // so the rectangle is not empty.
        if ( h == 0 )
            h = TOLERANCE;
        int w = (int)Math.abs(end.getX() - start.getX());
        if ( w == 0 )
            w = TOLERANCE;

        return new Rectangle(x, y, w, h);
    }

    @Override
    public Object getObject()
    {
        return m_object;
    }

    /*
     * protected access methods
     */

    protected Point2D getStart()
    {
        Rectangle2D r1 = m_from.getOutBound();
        Rectangle2D r2 = m_to.getInBound();
        Point2D pt1 = new Point2D.Double(r1.getCenterX(), r1.getCenterY());
        Point2D pt2 = new Point2D.Double(r2.getCenterX(), r2.getCenterY());

        // Aligned centers shift straight along the shared axis. For example, out center (0,0) and
        // in center (0,100) give start (0,9); getEnd gives (0,91) for the same ports.
        if ( pt1.getX() == pt2.getX() )
        {
            if ( pt1.getY() < pt2.getY() )
                return new Point2D.Double(pt1.getX(), pt1.getY() + RADIUS);
            return new Point2D.Double(pt1.getX(), pt1.getY() - RADIUS);
        }
        else if ( pt1.getY() == pt2.getY() )
        {
            if ( pt1.getX() < pt2.getX() )
                return new Point2D.Double(pt1.getX() + RADIUS, pt1.getY());
            return new Point2D.Double(pt1.getX() - RADIUS, pt1.getY());
        }
        else
        {
            // For a diagonal, the endpoint moves RADIUS along the line's direction. For (0,0) to
            // (30,40), cos is 0.6 and sin is 0.8, so dx is 5.4, dy is 7.2 and the start is
            // (5.4,7.2).
            double theta = Math.atan2(pt2.getY() - pt1.getY(), pt2.getX() - pt1.getX());

            double dx = Math.cos(theta) * RADIUS;
            double dy = Math.sin(theta) * RADIUS;

            return new Point2D.Double(pt1.getX() + dx, pt1.getY() + dy);
        }
    }

    protected Point2D getEnd()
    {
        Rectangle2D r1 = m_from.getOutBound();
        Rectangle2D r2 = m_to.getInBound();
        Point2D pt1 = new Point2D.Double(r1.getCenterX(), r1.getCenterY());
        Point2D pt2 = new Point2D.Double(r2.getCenterX(), r2.getCenterY());

        if ( pt1.getX() == pt2.getX() )
        {
            if ( pt1.getY() < pt2.getY() )
                return new Point2D.Double(pt2.getX(), pt2.getY() - RADIUS);
            return new Point2D.Double(pt2.getX(), pt2.getY() + RADIUS);
        }
        else if ( pt1.getY() == pt2.getY() )
        {
            if ( pt1.getX() < pt2.getX() )
                return new Point2D.Double(pt2.getX() - RADIUS, pt2.getY());
            return new Point2D.Double(pt2.getX() + RADIUS, pt2.getY());
        }
        else
        {
            double theta = Math.atan2(pt2.getY() - pt1.getY(), pt2.getX() - pt1.getX());

            double dx = Math.cos(theta) * RADIUS;
            double dy = Math.sin(theta) * RADIUS;

            // Mirrors getStart by stepping back from the target center. In the (0,0) to (30,40)
            // example, the end is (24.6,32.8).
            return new Point2D.Double(pt2.getX() - dx, pt2.getY() - dy);
        }
    }

    protected Area[] getArrows()
    {
        Point2D start = getStart();
        Point2D end = getEnd();

        AffineTransform rotate = AffineTransform.getRotateInstance(Math.atan2(end.getY() - start.getY(),
                end.getX() - start.getX()));

        // The array length follows the number of source ports. Only lengths 1 and 2 are filled by
        // the switch, so for other counts the entries stay null.
        Area[] result = new Area[m_object.getSourcePorts().size()];

        switch ( result.length )
        {
            case 2: // two-way connection
            {
                // create the arrow at the start of the line
                Polygon arrow = new Polygon();

                // Tip at the origin and base 11 pixels along +x, 10 pixels wide. After the
                // rotation the base points along the line away from the start, so the head at the
                // start points back toward the source.
                arrow.addPoint(RADIUS + 2, -5);
                arrow.addPoint(RADIUS + 2, 5);
                arrow.addPoint(0, 0);

                result[1] = new Area(arrow);

                AffineTransform at = new AffineTransform();

                // Concatenating translate then rotate applies the rotation to the polygon first
                // and then moves its tip onto the start point.
                at.concatenate(AffineTransform.getTranslateInstance(start.getX(), start.getY()));
                at.concatenate(rotate);

                result[1].transform(at);
            }
            // Case 2 has no break, so a two-way connection also gets this end arrow in slot 0.
            case 1: // normal connection
            {
                // create the arrow at the end of the line
                Polygon arrow = new Polygon();

                // Base at -11 on x, so after rotation the head trails behind the end point and
                // points toward the target.
                arrow.addPoint(-RADIUS - 2, -5);
                arrow.addPoint(-RADIUS - 2, 5);
                arrow.addPoint(0, 0);

                result[0] = new Area(arrow);

                AffineTransform at = new AffineTransform();

                at.concatenate(AffineTransform.getTranslateInstance(end.getX(), end.getY()));
                at.concatenate(rotate);

                result[0].transform(at);
            }
        }

        return result;
    }
}

/*
 * Models one connectable element as a clickable rectangle whose size grows with the number of
 * ports on its edges, and places each visible port as a slot straddling one edge. The element's
 * position comes from the graph delegate, and both the element bounds and the per-port rectangles
 * are computed lazily and cached. Ports on an edge are ordered by their coordinates, and that
 * order fixes each port's slot. move and clear drop both caches, so every position is recomputed
 * from the delegate's new location on the next query.
 */
package com.lorvetro.compatibility.ui.controls;

import com.lorvetro.compatibility.client.IConnectable;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.Port;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;

class ConnectableComponent implements IShapeComponent
{
    static final int        CONNECTABLE_WIDTH   = 128;
    static final int        CONNECTABLE_HEIGHT  = 80;
    /**
     * Side length of one port slot: ports are spaced this far apart along an edge, and every
     * in/out square handed to connections is this size.
     */
    static final int        DIAMETER 			= 17;

    /**
     * getAssociatedEdge relies on these four codes forming the contiguous range TOP..RIGHT (1 to
     * 4).
     */
    static final int	    TOP					= 1;
    static final int	    BOTTOM				= 3;
    static final int	    LEFT				= 2;
    static final int	    RIGHT				= 4;

    IConnectable			m_object;
    IGraphDelegate  		m_delegate;
    /**
     * Lazy caches emptied by clear(); being transient, they come back null after deserialization
     * and are rebuilt on first use.
     */
    transient Rectangle     m_bounds;
    transient Hashtable<Long,Rectangle> m_map;

    public ConnectableComponent(IConnectable object, IGraphDelegate delegate)
    {
        m_object = object;
        m_delegate = delegate;
    }

    public boolean contains(int x, int y)
    {
        return (getBounds().contains(x, y));
    }

    public Rectangle getBounds()
    {
        if (m_bounds == null)
        {
            Point pt = getLocation();
            // Two spare slots plus one per port on the busier horizontal edge, e.g. 5 top and 3
            // bottom ports give 7*17=119, so the 128 minimum wins, while 7 top ports give
            // 9*17=153.
            final int width = (2 + Math.max(getPortsOnEdge(TOP).size(), getPortsOnEdge(BOTTOM).size())) * DIAMETER;
            final int height = (2 + Math.max(getPortsOnEdge(LEFT).size(), getPortsOnEdge(RIGHT).size())) * DIAMETER;

            m_bounds = new Rectangle(pt.x, pt.y, Math.max(CONNECTABLE_WIDTH, width), Math.max(CONNECTABLE_HEIGHT, height));
        }
        return m_bounds;
    }

    public Object getObject()
    {
        return m_object;
    }

    public boolean isMove(int x, int y)
    {
        final Rectangle r1 = getBounds();
        // The move handle is a border band outside an inset rectangle, e.g. for 128x80 dx=21 and
        // dy=13, so the inner area starts 10 px in from the left and 6 px down from the top and is
        // 107x67.
        final int dx = r1.width / 6;
        final int dy = r1.height / 6;
        final Rectangle r2 = new Rectangle(r1.x + (dx >> 1), r1.y + (dy >> 1), r1.width - dx, r1.height - dy);

        if (r1.contains(x, y) && !r2.contains(x, y))
            return true;

        return false;
    }

    public void move(int x, int y)
    {
        Point pt = getLocation();
        m_delegate.setLocation((Keyed)m_object, new Point(pt.x + x, pt.y + y));
        // Cached bounds and port rectangles hold absolute positions, so they must be dropped after
        // the delegate stores the new location.
        clear();
    }

    private Point getLocation()
    {
        // Without a delegate the element is laid out at the origin.
        if (m_delegate != null)
            return m_delegate.getLocation((Keyed)m_object);
        else
            return new Point(0,0);
    }

    protected Rectangle getBounds(Port target)
    {
    	if (m_map == null)
    		m_map = new Hashtable<Long,Rectangle>();
    	
    	Rectangle result = m_map.get(target.getKey());
    	if (result == null)
    	{
	    	Rectangle r = getBounds();
	    	final int pos = getAssociatedEdge(target);
	    	final Vector<Port> v = getPortsOnEdge(pos);
	    	final int i = v.indexOf(target);
	    	// Odd counts start half a slot left (-17/2 = -8) so the middle port is centred, e.g. 3
	    	// ports give offsets -25, -8 and 9 for indices 0, 1 and 2; a port not found on the
	    	// edge (index -1) gets index 0's offset.
	    	int offset = v.size() % 2 == 0 ? 0 : -DIAMETER / 2;
	    	// Ports of type 3 get a slot 2 px longer on each end.
	    	final int extra = target.getType() == 3 ? 2 : 0;
	
	    	//  0 is center of the element's edge(s) if there are an odd # of ports
	    	//  else center falls to the right of the center of the edge
	    	if (i < 0) 
	    		offset += DIAMETER * (0 - (v.size()/2));
	    	else
	    		offset += DIAMETER * (i - (v.size()/2));
	    	
	    	switch(pos)
	    	{
                case TOP: 
                	// Each slot is twice as long as a port plus extra, half outside and half
                	// inside the element edge, so getInBound and getOutBound can take opposite
                	// ends of it.
                	result = new Rectangle(r.x + (r.width >> 1) + offset, r.y - DIAMETER - extra + 1, DIAMETER, (DIAMETER + extra) << 1); 
                	break;
                
                case BOTTOM: 
                	result = new Rectangle(r.x + (r.width >> 1) + offset, r.y + r.height - DIAMETER - extra, DIAMETER, (DIAMETER + extra) << 1); 
                	break;
                
                case LEFT: 
                	result = new Rectangle(r.x - DIAMETER - extra + 1, r.y + (r.height >> 1) + offset, (DIAMETER + extra) << 1, DIAMETER); 
                	break;

                case RIGHT: 
                	result = new Rectangle(r.x + r.width - DIAMETER - extra, r.y + (r.height >> 1) + offset, (DIAMETER + extra) << 1, DIAMETER); 
                	break;
	    	}
	    	
	    	// Cached by port key until clear() runs.
	    	m_map.put(target.getKey(), result);
		}   

        return result;
    }

    protected Rectangle2D getInBound(Port target)
    {
    	final Rectangle r = getBounds(target);
        Rectangle result = new Rectangle(r.x, r.y, DIAMETER, DIAMETER);

        switch (getAssociatedEdge(target))
        {
        	// The in-bound square is the end of the slot inside the element: for TOP and LEFT that
        	// is the far end, for BOTTOM and RIGHT the rectangle's own origin.
        	case TOP: result.translate(0, r.height - DIAMETER); break;
            case LEFT: result.translate(r.width - DIAMETER, 0); break;
        }
        
        return new Rectangle2D.Double(result.x, result.y, result.width, result.height);
    }

    protected Rectangle2D getOutBound(Port target)
    {
        final Rectangle r = getBounds(target);
        Rectangle result = new Rectangle(r.x, r.y, DIAMETER, DIAMETER);

        switch (getAssociatedEdge(target))
        {
        	// The out-bound square is the end of the slot outside the element, mirroring
        	// getInBound.
        	case BOTTOM: result.translate(0, r.height - DIAMETER); break;
            case RIGHT: result.translate(r.width - DIAMETER, 0); break;
        }
        
        return new Rectangle2D.Double(result.x, result.y, result.width, result.height);
    }

    protected int getAssociatedEdge(Port target)
    {
        int temp = target.getEdgeAssociation();
        // Any edge code outside 1..4 places the port on the LEFT edge.
        return temp >= TOP && temp <= RIGHT ? temp : LEFT;
    }

    private Vector<Port> getPortsOnEdge(int edge)
    {
        Vector<Port> v;

        TreeMap<Integer,Port> portsOnEdge = new TreeMap<Integer,Port>();
        for (Port port : m_object.getPorts())
        {
        	// Internal ports get no slot and do not count towards the element's size.
        	if (port.isInternal() || port.isInternalBidirectional())
        		continue;
            if (getAssociatedEdge(port) == edge)
            {
                Point pt = m_object.getCoordinate(port);
                // Ports without a stored coordinate are all sorted as if at (100,100).
                if (pt == null)
                    pt = new Point(100, 100);

                // Keyed by the coordinate along the edge, so the TreeMap yields ports in ascending
                // position; ports sharing that coordinate keep only the last one visited.
                portsOnEdge.put(edge == LEFT || edge == RIGHT ? pt.y : pt.x, port);
        	}
        }

        v = new Vector<Port>(portsOnEdge.values());

        return v;
    }

    protected void clear()
    {
    	m_bounds = null;
    	m_map = null;
    }
}

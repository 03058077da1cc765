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

//
// ActivitySetLinkComponent
//
// this class does the layout operation for links (e.g. arrows) between 
// steps and transitions.
// links have geometry related to the location of its source/destination
// steps and transitions. links leave at the bottom center of the source
// shape and enter at the top center of the destination shape.
//
class ActivitySetLinkComponent implements IGraphComponent
{
	/**
	 * Link kinds chosen by getLinkType; calculate() switches on these values to pick the polyline
	 * layout.
	 */
	static final int SIMPLE_LINK				= 0;
	static final int BEGIN_SELECTION_LINK		= 1;
	static final int END_SELECTION_LINK			= 2;
	static final int BEGIN_SIMULTANEOUS_LINK	= 3;
	static final int END_SIMULTANEOUS_LINK		= 4;
	
	//---------------------------------------------------------------------
	// member variables
	//
	private ActivitySetLink m_object = null;
	
	// the rectangles are stored to test stale contents vs. shape position
	private Rectangle m_from = null;
	/**
	 * Null until calculate() runs, so isValid() reports false before the first layout.
	 */
	private Rectangle m_to = null;
	
	/**
	 * Each entry is a Point[] read as a polyline; null until calculate() runs, and getLines()
	 * needs it set.
	 */
	private List m_lines = null; // list of point arrays (polylines)
	
	//---------------------------------------------------------------------
	// construction
	//
	public ActivitySetLinkComponent(ActivitySetLink object)
	{
		m_object = object;
	}
	
    //---------------------------------------------------------------------
    // interface implementation
    //
    public Object getObject()
    {
    	return m_object;
    }
    
    //---------------------------------------------------------------------
    // protected methods
    //
    protected boolean isValid()
	{
    	// A link is stale as soon as either end shape moves or resizes, because the stored
    	// rectangles no longer equal the current bounds.
    	return (getBounds(m_object.getFrom())).equals(m_from) && (getBounds(m_object.getTo())).equals(m_to);
	}

	/**
	 * Only steps and transitions have bounds; any other dependent yields null, which the layout
	 * code cannot route.
	 */
	private Rectangle getBounds(Dependent object)
	{
		if (object instanceof ActivitySetStep)
		{
			return ((ActivitySetStep)object).getBounds();
		}
		else if (object instanceof ActivitySetTransition)
		{
			return ((ActivitySetTransition)object).getBounds();
		}
		
		return null;
	}

	protected void calculate()
	{
		// determine the from/to points, and link type
		m_from = getBounds(m_object.getFrom());
		m_to = getBounds(m_object.getTo());
		
		// Each layout method draws the polylines from the rectangles just stored, so the bounds
		// must be captured before this switch.
		switch (getLinkType())
		{
			case BEGIN_SELECTION_LINK:
			{
				m_lines = calculateBeginSelectionLink(m_from, m_to);
				break;
			}
			case END_SELECTION_LINK:
			{
				m_lines = calculateEndSelectionLink(m_from, m_to);
				break;
			}
			case BEGIN_SIMULTANEOUS_LINK:
			{
				m_lines = calculateBeginSimultaneousLink(m_from, m_to);
				break;
			}
			case END_SIMULTANEOUS_LINK:
			{
				m_lines = calculateEndSimultaneousLink(m_from, m_to);
				break;
			}
			case SIMPLE_LINK:
			{
				m_lines = calculateSimpleLink(m_from, m_to);
				break;
			}
		}
	}

	//---------------------------------------------------------------------
    // interface implementation
    //
	// contains the point passed in on the line(s). 3 is the default tolerance
	// to perceive the containment
	//
	public boolean contains(int x, int y)
	{
		// Hit tolerance in pixels; a point within 3 pixels of any segment counts as on the link.
		int tolerance = 3;
		
		if (m_lines != null)
		{
			for (int j = 0; j < m_lines.size(); j++)
			{
				Point[] line = (Point[])m_lines.get(j);
				
				// Walks consecutive point pairs, so a polyline with fewer than two points adds no
				// segment.
				for (int i = line.length-1; i > 0; i--)
				{
					if (contains(x, y, line[i-1], line[i], tolerance))
					{
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	private boolean contains(int x, int y, Point start, Point end, int tolerance)
	{
		if (start.x == end.x)	
		{ 
			// test based on a vertical line with tolerance 
			if (y < Math.min(start.y, end.y) || Math.max(start.y, end.y) < y)
			{
				return false;
			}
			// Vertical segment: within the y span, only the horizontal distance matters.
			return (Math.abs(start.x - x) <= tolerance);
		}
		else if (start.y == end.y)
		{ 
			// test based on a horizontal line with tolerance 
			if (x < Math.min(start.x, end.x) || Math.max(start.x, end.x) < x)
			{
				return false;
			}
			// Horizontal segment: within the x span, only the vertical distance matters.
			return (Math.abs(start.y - y) <= tolerance);
		}
		else
		{
			// test for containment based on location and distance
			if (x < Math.min(start.x, end.x) || Math.max(start.x, end.x) < x || 
				y < Math.min(start.y, end.y) || Math.max(start.y, end.y) < y) 
			{
				return false;
			}
			else 
			{
				// s is the cross product, i.e. the distance times the segment length, so s^2 <=
				// t^2*len^2 tests distance <= t with no square root. Example: segment (0,0)-(4,3)
				// and point (4,0): len^2=25, s=-12, 144 > 225 is false, so it is within 3.
				long lSQR = (end.x - start.x)*(end.x - start.x) + (end.y - start.y)*(end.y - start.y);
				long s = (start.y - y)*(end.x - start.x) - (start.x - x)*(end.y - start.y);
				return ((s*s) <= tolerance*tolerance*lSQR);
			}
		}
	}
	
	/**
	 * Union of every polyline point; gives an empty rectangle when no layout has been computed.
	 */
	public Rectangle getBounds()
    {
		Rectangle result = null;
		if (m_lines != null)
		{
			for (int i = 0; i < m_lines.size(); i++)
			{
				Point[] line = (Point[])m_lines.get(i);
				for (int j = 0; j < line.length; j++)
				{
					if (result == null)
					{
						result = new Rectangle(line[j]);
					}
					else
					{
						result.add(line[j]);
					}
				}
			}
		}
		
		return (result != null ? result : new Rectangle());
	}
	
	/**
	 * Throws if called before calculate(), because m_lines is still null.
	 */
	protected Point[][] getLines()
	{
		Point[][] result = new Point[m_lines.size()][];
		for (int i = 0; i < result.length; i++)
		{
			result[i] = (Point[])m_lines.get(i);
		}
		return result;
	}

	private List calculateSimpleLink(Rectangle from, Rectangle to)
	{
		Point start = getExitPoint(from);
		Point end = getEntryPoint(to);
		
		List line = new Vector();
		line.add(new Point[] { start, end });
		
		// Routing is only needed when the entry is not straight below the exit, at the same x.
		if (start.x != end.x || start.y > end.y)
		{
			// if the end is not directly below the start, we must route it around
			Dimension grid = ((ActivitySet)m_object.getParent()).getGridSize();
			start = new Point(start.x, start.y + grid.height); 
			// Clamped at 0 so the detour never goes above the top of the canvas.
			end = new Point(end.x, Math.max(end.y - grid.height, 0)); 
			line.add(new Point[] { start, end });
			
			// The destination is still lower, so the link drops a grid and then runs across to the
			// destination column.
			if (start.y < end.y)
			{
				Point pt1 = new Point(end.x, start.y);
				Point pt2 = new Point(end.x, end.y);
				line.add(new Point[] { pt1, pt2 });
			}
			else if (start.y > end.y)
			{
				// check for overlapping
				if (to.x + to.width < from.x)
				{
					// The destination lies fully to the left; the vertical detour runs halfway
					// through the gap between the shapes. deltaX is negative here.
					int deltaX = (to.x + to.width - from.x) >> 1;
					Point pt1 = new Point(from.x + deltaX, start.y);
					Point pt2 = new Point(pt1.x, end.y);
					line.add(new Point[] { pt1, pt2 });
				}
				else if (from.x + from.width < to.x)
				{
					int deltaX = (to.x - (from.x + from.width)) >> 1;
					Point pt1 = new Point(from.x + from.width + deltaX, start.y);
					Point pt2 = new Point(pt1.x, end.y);
					line.add(new Point[] { pt1, pt2 });
				}
				else
				{
					// The shapes overlap horizontally, so the detour runs midway between the exit
					// x and the entry x.
					int deltaX = (end.x - start.x) >> 1;
					Point pt1 = new Point(start.x + deltaX, start.y);
					Point pt2 = new Point(pt1.x, end.y);
					line.add(new Point[] { pt1, pt2 });
				}
			}
		}
		
		// need to create a single point list
		Point[] lines = new Point[line.size() << 1];
		for (int i = 0; i < line.size(); i++)
		{
			Point[] l = (Point[])line.get(i);
			lines[i] = l[0];
			lines[lines.length-i-1] = l[1];
		}
		
		List result = new Vector();
		result.add(lines);
		
		return result;
	}

	//---------------------------------------------------------------------
	// selection and simultaneous link procedures
	//
	private List calculateBeginSelectionLink(Rectangle from, Rectangle to) 
	{
		// geometry is found as follows:
		// 1. vertical line from the exit of 'from' down one grid
		// 2. horizontal bar spanning 'from' and 'to' with half a grid margin
		// 3. line from the bar down to 'to'
		Dimension grid = ((ActivitySet)m_object.getParent()).getGridSize();
		
		Point start = getExitPoint(from);
		Point end = new Point(start.x, start.y + grid.height); 
		Point pt = getEntryPoint(to);
		
		// The bar covers both x positions with half a grid of margin, clamped at 0. Example: grid
		// 20, x 100 and 140 give 90 to 150.
		int minX = Math.max(Math.min(pt.x, end.x) - (grid.width >> 1), 0);
		int maxX = Math.max(pt.x, end.x) + (grid.width >> 1);
		
		List result = new Vector();
		result.add(new Point[] { start, end });
		result.add(new Point[] {  new Point(minX, end.y), new Point(maxX, end.y) });
		result.add(calculateLine(end, to, grid.width));
		
		return result;
	}

	private List calculateBeginSimultaneousLink(Rectangle from, Rectangle to) 
	{
		// geometry is found as follows:
		// 1. vertical line from the exit of 'from' to a quarter grid above the lower bar
		// 2. upper horizontal bar spanning 'from' and 'to' with half a grid margin
		// 3. lower horizontal bar one grid below the exit of 'from'
		// 4. line from the lower bar down to 'to'
		Dimension grid = ((ActivitySet)m_object.getParent()).getGridSize();
		
		Point start = getExitPoint(from);
		Point end = new Point(start.x, start.y + grid.height); 
		// The upper bar sits a quarter grid above the lower bar, giving a double bar; 20 >> 2 = 5
		// pixels.
		Point end0 = new Point(start.x, Math.max(end.y - (grid.height >> 2), 0)); 
		Point pt = getEntryPoint(to);
		
		int minX = Math.max(Math.min(pt.x, end.x) - (grid.width >> 1), 0);
		int maxX = Math.max(pt.x, end.x) + (grid.width >> 1);
		
		List result = new Vector();
		result.add(new Point[] { start, end0 });
		result.add(new Point[] {  new Point(minX, end0.y), new Point(maxX, end0.y) });
		result.add(new Point[] {  new Point(minX, end.y), new Point(maxX, end.y) });
		result.add(calculateLine(end, to, grid.width));
		
		return result;
	}

	private List calculateEndSelectionLink(Rectangle from, Rectangle to) 
	{
		// geometry is found as follows:
		// 1. from 'to', a vertical line goes up 1 grid
		// 2. horizontal bar spanning 'from' and 'to' with half a grid margin
		// 3. line from 'from' down to the bar, looping three grids aside if needed
		Dimension grid = ((ActivitySet)m_object.getParent()).getGridSize();
		
		Point start = getEntryPoint(to);
		Point end = new Point(start.x, Math.max(start.y - grid.height, 0)); 
		Point pt = getExitPoint(from);
		
		int minX = Math.max(Math.min(pt.x, end.x) - (grid.width >> 1), 0);
		int maxX = Math.max(pt.x, end.x) + (grid.width >> 1);
		
		List result = new Vector();
		result.add(new Point[] { start, end  });
		result.add(new Point[] {  new Point(minX, end.y), new Point(maxX, end.y) });
		// Uses a three-grid loop offset, wider than the other link kinds use.
		result.add(calculateLine(from, end, grid.width*3));
		
		return result;
	}
	
	private List calculateEndSimultaneousLink(Rectangle from, Rectangle to) 
	{
		// geometry is found as follows:
		// 1. from 'to', a vertical line goes up to a quarter grid below the upper bar
		// 2. lower horizontal bar spanning 'from' and 'to' with half a grid margin
		// 3. upper horizontal bar one grid above the entry of 'to'
		// 4. line from 'from' down to the upper bar
		Dimension grid = ((ActivitySet)m_object.getParent()).getGridSize();
		
		Point start = getEntryPoint(to);
		Point end = new Point(start.x, Math.max(start.y - grid.height, 0)); 
		// The second bar sits a quarter grid below the upper bar, between it and the entry of
		// 'to'.
		Point end1 = new Point(start.x, Math.max(end.y + (grid.height >> 2), 0)); 
		Point pt = getExitPoint(from);
		
		int minX = Math.max(Math.min(pt.x, end.x) - (grid.width >> 1), 0);
		int maxX = Math.max(pt.x, end.x) + (grid.width >> 1);
		
		List result = new Vector();
		result.add(new Point[] { start, end1 });
		result.add(new Point[] {  new Point(minX, end1.y), new Point(maxX, end1.y) });
		result.add(new Point[] {  new Point(minX, end.y), new Point(maxX, end.y) });
		result.add(calculateLine(from, end, grid.width));
		
		return result;
	}

	private Point[] calculateLine(Point from, Rectangle to, int delta)
	{
		Point end = getEntryPoint(to);
		
		if (end.y < from.y) 
		{
			// if the 'to' is above the 'from', we loop it around
			Dimension grid = ((ActivitySet)m_object.getParent()).getGridSize();
			
			// The loop runs past the side of 'to' that faces away from the start, delta pixels
			// out, and is clamped at 0 on the left.
			int x = (end.x > from.x) ? to.x + to.width + delta : Math.max(to.x - delta, 0);
			return new Point[] { 
				new Point(end.x, from.y), 
				new Point(end.x, from.y + grid.height), 
				new Point(x, from.y + grid.height),
				new Point(x, Math.max(end.y - grid.height, 0)), 
				new Point(end.x, Math.max(end.y - grid.height, 0)), 
				end 
			};
		}
		
		return new Point[] { new Point(end.x, from.y), end };
	}

	private Point[] calculateLine(Rectangle from, Point to, int delta)
	{
		Point start = getExitPoint(from);
		
		if (start.y > to.y) 
		{
			// if the 'from' is below the 'to', we loop it around
			Dimension grid = ((ActivitySet)m_object.getParent()).getGridSize();
			
			// The loop runs past the side of 'from' that faces away from the target, delta pixels
			// out, and is clamped at 0 on the left.
			int x = (start.x > to.x) ? from.x + from.width + delta : Math.max(from.x - delta, 0);
			return new Point[] { 
				start,
				new Point(start.x, start.y + grid.height), 
				new Point(x, start.y + grid.height),
				new Point(x, Math.max(to.y - grid.height, 0)), 
				new Point(start.x, Math.max(to.y - grid.height, 0)), 
				new Point(start.x, to.y) 
			};
		}
		
		return new Point[] { start, new Point(start.x, to.y) };
	}
	
	private int getLinkType()
	{
		ActivitySetElement from = m_object.getFrom();
		ActivitySetElement to = m_object.getTo();
		// Fan-out and fan-in are counted through the parent set's link lists, so the link kind
		// depends on the neighbouring links, not on this link alone.
		boolean bMultipleOutgoing = ((ActivitySet)m_object.getParent()).getOutgoingLinks(from).size() > 1;
		boolean bMultipleIncoming = ((ActivitySet)m_object.getParent()).getIncomingLinks(to).size() > 1;
		
		// A transition's fan-out begins a simultaneous branch and its fan-in ends a selection; a
		// step is the reverse. Fan-out is checked first for transitions, fan-in first for steps.
		if (from instanceof ActivitySetTransition)
		{
			if (bMultipleOutgoing)
			{
				return BEGIN_SIMULTANEOUS_LINK;
			}
			else if (bMultipleIncoming)
			{
				return END_SELECTION_LINK;
			}
		}
		else if (from instanceof ActivitySetStep)
		{
			if (bMultipleIncoming)
			{
				return END_SIMULTANEOUS_LINK;
			}
			else if (bMultipleOutgoing)
			{
				return BEGIN_SELECTION_LINK;
			}
		}
		
		return SIMPLE_LINK;
	}

	private Point getExitPoint(Rectangle from)
	{
		// Bottom centre of the shape; the integer shift rounds an odd width down.
		return new Point(from.x + (from.width >> 1), from.y + from.height);
	}
	
	private Point getEntryPoint(Rectangle to)
	{
		// Top centre of the shape.
		return new Point(to.x + (to.width >> 1), to.y);
	}
}

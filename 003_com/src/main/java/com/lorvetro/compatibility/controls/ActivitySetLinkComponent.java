/*
 * Works out the path of one activity-set link between a step and a transition, and tests whether a
 * point lies on it. The constructor fixes whether the link enters or leaves a transition.
 * calculate then stores the bounds of both ends and sorts the link by fan-in and fan-out in the
 * parent ActivitySet. It builds a simple, selection or simultaneous path as a list of Point arrays
 * in m_lines, which contains, getBounds and getLines read. Paths join rectangles at their bottom
 * centre or top centre and move in steps of the parent's grid size. Links into a transition record
 * in the shared TransitionData whether they meet its top or bottom, and links out of that
 * transition read those flags to choose a detour.
 */
package com.lorvetro.compatibility.controls;

import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetElement;
import com.lorvetro.compatibility.client.ActivitySetLink;
import com.lorvetro.compatibility.client.ActivitySetStep;
import com.lorvetro.compatibility.client.ActivitySetTransition;
import com.lorvetro.compatibility.client.Dependent;
import com.lorvetro.compatibility.common.CommonConstants;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;
import java.util.Vector;

/**
 * <pre>
 * 
 *         Provide UI component for link between steps and transitions.
 * 
 *         </pre>
 * 
 */
class ActivitySetLinkComponent implements IGraphComponent
{
	/*
	 * Used in the typical connection between activitySet steps via transitions
	 */
	final static int SIMPLE_LINK = 0;

	/*
	 * Link from a step that has several outgoing links
	 */
	final static int BEGIN_SELECTION_LINK = 1;

	/*
	 * Link from a transition whose target has several incoming links
	 */
	final static int END_SELECTION_LINK = 2;

	/*
	 * Link from a transition that has several outgoing links
	 */
	final static int BEGIN_SIMULTANEOUS_LINK = 3;

	/*
	 * Link from a step whose target has several incoming links
	 */
	final static int END_SIMULTANEOUS_LINK = 4;

	/**
	 * The model link being drawn; its ends give the rectangles, and its parent, cast to
	 * ActivitySet, supplies the grid size and the link counts used here.
	 */
	private ActivitySetLink m_object = null;
	/** store the position for easy finding */
	private Rectangle m_from = null;
	/** store the position for easy finding */
	private Rectangle m_to = null;
	/** list of collections of points for drawing a link */
	private List m_lines = null;

	/**
	 * IN when the link starts at a step, OUT otherwise; only calculateSimpleLink reads it, to
	 * decide which end it casts to ActivitySetTransition.
	 */
	private String type;

	/**
	 * Per-transition records looked up by transition name; calculate replaces this reference on
	 * each call, and the routing methods read and write the in/out top/bottom flags through it.
	 */
	private TransitionData trData;
	public String getType()
	{
		return type;
	}

	public void setType(String linkType)
	{
		type = linkType;
	}

	/**
	 * constructor to create GUI control for the activity set link
	 */
	public ActivitySetLinkComponent(ActivitySetLink object)
	{
		m_object = object;
		// A link from a step is treated as entering a transition, and any other source as leaving
		// one.
		if(m_object.getFrom() instanceof ActivitySetStep)
		{
			this.setType(CommonConstants.IN_LINK_TYPE);
		}
		else
		{
			this.setType(CommonConstants.OUT_LINK_TYPE);
		}
	}

	public Object getObject()
	{
		return m_object;
	}

	protected boolean isValid()
	{
		// True only when both ends still have the bounds stored by the last calculate; before any
		// calculate the stored rectangles are null, so this returns false.
		if ((getBounds(m_object.getFrom()).equals(m_from))
				&& (getBounds(m_object.getTo()).equals(m_to)))
			return true;
		return false;
	}

	/**
	 * Returns the bounds of a step or transition end, and null for any other Dependent.
	 */
	private Rectangle getBounds(Dependent object)
	{
		if (object instanceof ActivitySetStep)
		{
			return ((ActivitySetStep) object).getBounds();
		}
		else if (object instanceof ActivitySetTransition)
		{
			return ((ActivitySetTransition) object).getBounds();
		}

		return null;
	}

	public TransitionData getTrData()
	{
		return trData;
	}

	public void setTrData(TransitionData trData)
	{
		this.trData = trData;
	}

	/**
	 * Must run before getLines, and before contains or getBounds can find anything. Each entry
	 * that it puts in m_lines is one Point array read as a polyline.
	 */
	protected void calculate(TransitionData trData)
	{
		m_from = getBounds(m_object.getFrom());
		m_to = getBounds(m_object.getTo());
		// Set transition Data storage.
		setTrData(trData);

		switch (getLinkType())
		{
			case BEGIN_SELECTION_LINK :
				m_lines = calculateBeginSelectionLink(m_from, m_to);
				break;

			case END_SELECTION_LINK :
				m_lines = calculateEndSelectionLink(m_from, m_to);
				break;

			case BEGIN_SIMULTANEOUS_LINK :
				m_lines = calculateBeginSimultaneousLink(m_from, m_to);
				break;

			case END_SIMULTANEOUS_LINK :
				m_lines = calculateEndSimultaneousLink(m_from, m_to);
				break;

			default : // SIMPLE_LINK
				m_lines = calculateSimpleLink(m_from, m_to);
		}
	}

	/**
	 * A hit is any point within 3 pixels of a segment between consecutive points of any polyline;
	 * before calculate there are no lines and nothing is hit.
	 */
	public boolean contains(int x, int y)
	{
		int tolerance = 3;

		if (m_lines != null)
		{
			for (int j = 0; j < m_lines.size(); j++)
			{
				Point[] line = (Point[]) m_lines.get(j);

				for (int i = line.length - 1; i > 0; i--)
				{
					if (contains(x, y, line[i - 1], line[i], tolerance))
					{
						return true;
					}
				}
			}

			return false;
		}
		else
		// If m_lines is null, there is no links, return false
		{
			return false;
		}
	}

	/**
	 * contains function for the gutline line
	 */
	private boolean contains(int x, int y, Point start, Point end, int tolerance)
	{
		// Vertical and horizontal segments are tested by range along the segment plus distance
		// across it; a vertical segment (50,10)-(50,90) contains (52,40) but not (54,40) at
		// tolerance 3.
		if (start.x == end.x)
		{
			// Line is vertical, the more simple situation
			if (y < Math.min(start.y, end.y) || Math.max(start.y, end.y) < y)
				return false;

			if (Math.abs(start.x - x) > tolerance)
				return false;
		}
		else if (start.y == end.y)
		{
			// Line is horizontal, the more simple situation
			if (x < Math.min(start.x, end.x) || Math.max(start.x, end.x) < x)
				return false;

			if (Math.abs(start.y - y) > tolerance)
				return false;
		}
		else
		{
			// A sloped segment first needs the point inside its bounding box, so points beyond
			// either end are rejected.
			if (x < Math.min(start.x, end.x) || Math.max(start.x, end.x) < x)
				return false;
			if (y < Math.min(start.y, end.y) || Math.max(start.y, end.y) < y)
				return false;
			// Now we check whether our point is inside
			// the tolerance radius

			// Length of S squared
			long lSQR = (end.x - start.x) * (end.x - start.x) + (end.y - start.y)
					* (end.y - start.y);
			// Modulo of vector product S*T
			long s = (start.y - y) * (end.x - start.x) - (start.x - x)
					* (end.y - start.y);
			// s equals the point's distance from the line times the segment length, so comparing s
			// squared with tolerance squared times the squared length tests distance <= tolerance
			// without a square root. For (0,0)-(10,10) and point (5,7): lSQR = 200, s = -70 + 50 =
			// -20, and 400 <= 1800, so it hits at a distance of about 1.4.
			if (s * s > tolerance * tolerance * lSQR)
				return false;
		}

		return true;
	}

	/**
	 * Grows the smallest rectangle holding every path point from the first one; with no path it
	 * returns an empty Rectangle, not null.
	 */
	public Rectangle getBounds()
	{
		Rectangle result = null;

		if (m_lines != null)
		{
			for (int i = 0; i < m_lines.size(); i++)
			{
				Point[] line = (Point[]) m_lines.get(i);

				for (int j = 0; j < line.length; j++)
				{
					if (result == null)
						result = new Rectangle(line[j]);
					else
						result.add(line[j]);
				}
			}
		}

		return result != null ? result : new Rectangle();
	}

	   /**
	    * Copies the polyline references into an array, one row per Point array; m_lines must
	    * already have been set by calculate.
	    */
	   protected Point[][] getLines()
	   {
	      Point[][] result = new Point[m_lines.size()][];

	      for (int i = 0; i < result.length; i++)
	      {
	         result[i] = (Point[]) m_lines.get(i);
	      }

	      return result;
	   }

	   /**
	    * Routes a link with no fan-in or fan-out. An IN link runs from the step's bottom centre to
	    * the transition; an OUT link runs the other way, from the target step's top centre back to
	    * the transition. Both are built as separate segments and packed into one polyline at the
	    * end.
	    */
	   private List calculateSimpleLink(Rectangle from, Rectangle to)
	   {
	      List line = new Vector<Point []>();
	      Point start = new Point();
	      boolean deviation = false;
	      // Get the diagram's grid size
	      Dimension grid = ((ActivitySet) m_object.getParent()).getGridSize();
	      // Check for incoming link
	      if(type.equals(CommonConstants.IN_LINK_TYPE))
	      {
		      // Get the transition object
		      TransitionData.ActivitySeTtransitionData trRec;

			      // The target is cast to a transition, and its record is fetched by name so that
			      // the side this link meets can be stored in it.
			      ActivitySetTransition tr = (ActivitySetTransition)m_object.getTo();

			      String trname = tr.getName();

			      trRec = this.trData.get(trname);

		      Point end = new Point();
		      start = getExitPoint(from);

		      // A transition below the step's exit is entered at its top centre, and otherwise at
		      // its bottom centre. The side is stored as in_top or in_bottom for the transition's
		      // outgoing links to read.
		      if (start.y < to.y)
		      {
		         end = getEntryPoint(to);
		         trRec.setIn_top(true);
		         trRec.setIn_bottom(false);
		      }
		      else
		      {
		    	 end = getExitPoint(to);
		         trRec.setIn_bottom(true);
		         trRec.setIn_top(false);
		      }

		      // Equal x values give one straight segment. Otherwise the path drops one grid
		      // height, crosses to the end's x and goes to the end. With a 20 grid, start
		      // (100,100) and end (160,200) give (100,100)-(100,120), (100,120)-(160,120) and
		      // (160,120)-(160,200).
		      if (start.x == end.x)
		      {
		         line.add(new Point []
		         {start, end});
		      }
		      else
		      {
		         line.add(new Point []
		         {
		            start, new Point(start.x, start.y + grid.height)
		         });
		         line.add(new Point []
		         {
		            new Point(start.x, start.y + grid.height),new Point(end.x, start.y + grid.height)
		         });
		         line.add(new Point []
		         {
		            new Point(end.x, start.y + grid.height), end
		         });
		      }

		      // The updated record is put back, so later links of the same transition read these
		      // flags.
		      trData.put(trRec);
	      }
	      else
	      // Outgoing links
	      {
		      ActivitySetTransition tr = (ActivitySetTransition)m_object.getFrom();

		      String trname = tr.getName();

		      TransitionData.ActivitySeTtransitionData trRec  = trData.get(trname);

		      Point end = new Point();
		      start = getEntryPoint(to);

		      // When the transition is at or above the step, the incoming side decides. If the
		      // incoming link entered at the bottom, this link leaves from the top with a detour.
		      // Otherwise it leaves from the bottom, detouring only when the incoming link took
		      // the top and the shapes share a top edge or the transition's bottom touches the
		      // step's top.
		      if (from.y <= to.y)
		      {
		         if (trRec.isIn_bottom() == true)
		         {
		        	deviation = true;
		            end = getEntryPoint(from);
		            trRec.setOut_top(true);
		            trRec.setOut_bottom(false);
		         }
		         else
		         {
		        	 if((trRec.isIn_top() == true) && ((from.y == to.y) || (from.y + from.height == to.y)))
		        	 {
		        		 deviation = true;
		        	 }
		        	 else
		        	 {
		        		 deviation = false;
		        	 }
		        	 end = getExitPoint(from);
		             trRec.setOut_bottom(true);
		             trRec.setOut_top(false);
		         }
		      }
		      else
		      {
		         // With the transition below the step, an incoming link on the top forces a detour
		         // from the bottom; otherwise the link leaves from the top by a plain path.
		         if (trRec.isIn_top() == true)
		         {
		            deviation = true;
		        	end = getExitPoint(from);
		        	trRec.setOut_bottom(true);
		            trRec.setOut_top(false);
		         }
		         else
		         {
			            end = getEntryPoint(from);
			            trRec.setOut_top(true);
			            trRec.setOut_bottom(false);
			            deviation = false;
		         }
		      }
		      trData.put(trRec);

		      // A detour rises one grid from the step, crosses to one grid width right of the
		      // transition's joining point, runs to that point's y, then turns left into it.
		      if ((start.x == end.x) && (!deviation))
		      {
		         line.add(new Point [] {start, end});
		      }
		      else if(deviation)
		      {
		    	//draw already mapped transition
		    	  line.add(new Point []{
		                   start, new Point(start.x, start.y - grid.height)
		                 });
		               line.add(new Point []{
		                   new Point(start.x, start.y - grid.height),
		                   new Point(end.x + grid.width, start.y - grid.height)
		                 });
		               line.add(new Point []
		                 {
		                   new Point(end.x + grid.width, start.y - grid.height),
		                   new Point(end.x + grid.width, (end.y))});
		               line.add(new Point []{new Point((end.x + grid.width), end.y), end});
		      }
		      else
		      {
		         // The plain bent path rises one grid height from the step, crosses to the
		         // transition's x and goes straight to it.
		         line.add(new Point []
		         {
		            start, new Point(start.x, start.y - grid.height)
		         });
		         line.add(new Point []
		         {
		            new Point(start.x, start.y - grid.height),
		            new Point(end.x, start.y - grid.height)
		         });
		         line.add(new Point []
		         {
		            new Point(end.x, start.y - grid.height), end
		         });
		      }
	      }

	      // Packs n segments into one array of 2n points: segment i's start goes to slot i and its
	      // end to slot 2n-1-i, so a single segment becomes {start, end}.
	      Point[] lines = new Point[line.size() << 1];

	      for (int i = 0; i < line.size(); i++)
	      {
	         Point[] l = (Point []) line.get(i);
	         lines[i] = l[0];
	         lines[lines.length - i - 1] = l[1];
	      }


	      List result = new Vector<Point []>();
	      result.add(lines);
	      return result;
	   }

	   /**
	    * Routes one link from a step with several outgoing links. It draws a drop of one grid
	    * height, a horizontal bar at that level, and a leg from the bar to the transition, whose
	    * side is recorded as in the simple case.
	    */
	   private List calculateBeginSelectionLink(Rectangle from, Rectangle to)
	   {
	      Dimension grid = ((ActivitySet)m_object.getParent()).getGridSize();
	      Point start = getExitPoint(from);
	      Point end = new Point(start.x, start.y + grid.height);
	      Point pt;
	      // Get the transition
	      ActivitySetTransition tr = (ActivitySetTransition)m_object.getTo();
	      // Get the transition data table
	      TransitionData.ActivitySeTtransitionData trRec;
	      String trname = tr.getName();

	         trRec = this.trData.get(trname);


	      if (end.y <= to.y)
	      {
	        pt = getEntryPoint(to);
	        trRec.setIn_top(true);
	        trRec.setIn_bottom(false);
	      }
	      else
	      {
	         pt = getExitPoint(to);
	         trRec.setIn_bottom(true);
	         trRec.setIn_top(false);
	      }

	      trData.put(trRec);

	      // The bar spans the stem x and the transition's joining x, with half-grid or full-grid
	      // margins set by which side the transition lies on and whether it is above the bar. With
	      // a 20 grid, exit (100,100) and a transition at (200,200,40,20), pt = (220,200), minX =
	      // 80 and maxX = 230.
	      int minX;
	      int maxX;
	      if (start.x > to.x)
	      {
	         if (start.y >= pt.y)
	         {
	            minX = Math.min(pt.x, end.x) + (grid.width >> 1);
	         }
	         else
	         {
	            minX = Math.min(pt.x, end.x) - (grid.width >> 1);
	         }
	         maxX = Math.max(pt.x, end.x) + (grid.width >> 1);
	      }
	      else
	      {
	         minX = Math.max(Math.min(pt.x, end.x) - grid.width, 0);
	         if (start.y >= pt.y)
	         {
	            maxX = Math.max(pt.x, end.x) - (grid.width >> 1);
	         }
	         else
	         {
	            maxX = Math.max(pt.x, end.x) + (grid.width >> 1);
	         }
	      }

	      List result = new Vector<Point []>();
	      result.add(new Point [] {start, end});
	      result.add(new Point []
	      {
	         new Point(minX, end.y), new Point(maxX, end.y)
	      });
	      // The leg starts at the bar end on the transition's side; in the example above it starts
	      // at (230,120), and calculateLineForBeginSelection returns the drop (220,120)-(220,200).
	      if (start.x < pt.x)
	      {
	         result.add(calculateLineForBeginSelection(
	               new Point(maxX, end.y), to, grid.width));
	      }
	      else
	      {
	         result.add(calculateLineForBeginSelection(
	               new Point(minX, end.y), to, -grid.width));
	      }

	      return result;
	   }
	   /**
	    * Routes one link from a transition with several outgoing links: a short stem, a double bar
	    * and a leg to the target step's top. With a 20 grid and exit (100,100), the stem ends at y
	    * 115 and the bars lie at y 115 and 120.
	    */
	   private List calculateBeginSimultaneousLink(Rectangle from, Rectangle to)
	   {
	      Dimension grid = ((ActivitySet)m_object.getParent()).getGridSize();
	      Point start = getExitPoint(from);
	      Point end = new Point(start.x, start.y + grid.height);
	      Point end0 = new Point(start.x, Math.max(end.y - (grid.height >> 2), 0));
	      Point pt = getEntryPoint(to);

	      // Both bars span the target's entry x and the stem x with half-grid margins, clamped at
	      // 0 on the left.
	      int minX = Math.max(Math.min(pt.x, end.x) - (grid.width >> 1), 0);
	      int maxX = Math.max(pt.x, end.x) + (grid.width >> 1);

	      List result = new Vector<Point []>();
	      result.add(new Point [] {start, end0});
	      result.add(new Point []
	      {
	         new Point(minX, end0.y), new Point(maxX, end0.y)
	      });
	      result.add(new Point []
	      {
	         new Point(minX, end.y), new Point(maxX, end.y)
	      });
	      result.add(calculateLine(end, to, grid.width));

	      return result;
	   }

	   /**
	    * Routes one link from a transition into a step with several incoming links. It draws a
	    * stub rising one grid above the step (clamped at 0), a bar at that level, and a leg from
	    * the bar to the transition. The transition side follows the same incoming-flag rules as
	    * the OUT simple case, compared against the bar level.
	    */
	   private List calculateEndSelectionLink(Rectangle from, Rectangle to)
	   {
	      Dimension grid = ((ActivitySet)m_object.getParent()).getGridSize();
	      Point start = getEntryPoint(to);
	      Point end = new Point(start.x, Math.max(start.y - grid.height, 0));
	      Point pt = new Point();
	      boolean deviation = false;
	      // Get transition
	      ActivitySetTransition tr = (ActivitySetTransition)m_object.getFrom();
	      // Get the transition data
	      String trname = tr.getName();
	      TransitionData.ActivitySeTtransitionData trRec = trData.get(trname);
	      if (from.y <= end.y)
	      {
	         if (trRec.isIn_bottom() == true)
	         {
	            deviation = true;
	            pt = getEntryPoint(from);
	            trRec.setOut_top(true);
	            trRec.setOut_bottom(false);
	         }
	         else
	         {
	            pt = getExitPoint(from);
	            trRec.setOut_bottom(true);
	            trRec.setOut_top(false);
	            deviation = false;
	         }
	      }
	      else
	      {
	         if (trRec.isIn_top() == true)
	         {
	            deviation = true;
	            pt = getExitPoint(from);
	            trRec.setOut_bottom(true);
	            trRec.setOut_top(false);
	            // This branch also clears in_top, so links of this transition calculated
	            // afterwards no longer see an incoming top joint.
	            trRec.setIn_top(false);
	         }
	         else
	         {
	            pt = getEntryPoint(from);
	            trRec.setOut_top(true);
	            trRec.setOut_bottom(false);
	            deviation = false;
	         }
	      }

	      trData.put(trRec);

	      List result = new Vector<Point []>();
	      result.add(new Point [] {start, end});
	      // The bar reaches a grid width past both x values on the far side. When the transition
	      // lies below the step's top, the bar's transition-side end stops at the midpoint of the
	      // two x values. The leg's x is that bar end moved one grid width back inward.
	      if(from.x < start.x)
	      {
		      int minX = from.y > start.y ? (from.x + start.x) >> 1 : (Math.min(start.x, from.x)) - grid.width;
			  int maxX = Math.max(from.x, start.x) + grid.width;
		      result.add(new Point [] {new Point(minX, end.y), new Point(maxX, end.y)});
		      result.add(calculateLineForSelectionEnd(pt , new Point(minX, end.y), grid.width,deviation));

	      }
	      else
	      {
		      int minX = start.x - (grid.width >> 1);
		      int maxX = from.y > start.y ? (from.x + start.x) >> 1 : (Math.max(start.x, from.x)) + grid.width;
		      result.add(new Point [] {new Point(minX, end.y), new Point(maxX, end.y)});
		      result.add(calculateLineForSelectionEnd(pt, new Point(maxX, end.y), -grid.width,deviation));
	      }

	      return result;
	   }

	   /**
	    * Routes one link from a step into a target with several incoming links. It draws a stub
	    * rising one grid above the target's top, a double bar a quarter grid apart, and a leg from
	    * the source step's bottom centre to the upper bar.
	    */
	   private List calculateEndSimultaneousLink(Rectangle from, Rectangle to)
	   {
	      Dimension grid = ((ActivitySet)m_object.getParent()).getGridSize();
	      Point start = getEntryPoint(to);
	      Point end = new Point(start.x, Math.max(start.y - grid.height, 0));
	      Point end1 = new Point(start.x, Math.max(end.y + (grid.height >> 2), 0));
	      Point pt = getExitPoint(from);

	      int minX = Math.max(Math.min(pt.x, end.x) - (grid.width >> 1), 0);
	      int maxX = Math.max(pt.x, end.x) + (grid.width >> 1);

	      List result = new Vector<Point []>();
	      result.add(new Point [] {start, end1});
	      result.add(new Point []
	      {
	         new Point(minX, end1.y), new Point(maxX, end1.y)
	      });
	      result.add(new Point []
	      {
	         new Point(minX, end.y), new Point(maxX, end.y)
	      });
	      result.add(calculateLine(from, end, grid.width));

	      return result;
	   }

	   /**
	    * Leg from bar level to the target's top centre. A target below the bar gets a straight
	    * drop at its x. A target above the bar gets a detour: drop one grid, move to delta beyond
	    * its right edge (or delta left of its left edge, clamped at 0, when it lies left of the
	    * bar point), climb to one grid above it and come back down into its top.
	    */
	   private Point [] calculateLine(Point from, Rectangle to, int delta)
	   {
	      Point end = getEntryPoint(to);
	      if (end.y < from.y)
	      {
	         Dimension grid = ((ActivitySet)m_object.getParent()).getGridSize();
	         int x = end.x > from.x ? to.x + to.width + delta : Math.max(to.x - delta, 0);
	         return new Point []
	         {
	           new Point(end.x, from.y),
	           new Point(end.x, from.y + grid.height),
	           new Point(x, from.y + grid.height),
	           new Point(x, Math.max(end.y - grid.height, 0)),
	           new Point(end.x, Math.max(end.y - grid.height, 0)),
	           end
	         };
	      }
	      else
	      {
	         return new Point []
	         {
	           new Point(end.x, from.y),
	           end
	         };
	      }
	   }

	   // The part of selection link
	   private Point [] calculateLineForBeginSelection(Point from, Rectangle to, int delta)
	   {
	      // The transition is met at its top centre when the bar is above its top, and otherwise
	      // at its bottom centre.
	      Point end;
	      if (from.y < to.y)
	      {
	         end = getEntryPoint(to);
	      }
	      else
	      {
	         end = getExitPoint(to);
	      }

	      Dimension grid = ((ActivitySet)m_object.getParent()).getGridSize();
	      int x;
	      // x sits half a grid inward from the bar end. It is used only when the joint lies above
	      // the bar: the leg then drops one grid at x, crosses to the joint's x and rises into the
	      // transition's bottom.
	      if (delta > 0)
	      {
	         x = from.x - (grid.width >> 1);
	      }
	      else
	      {
	         x = from.x + (grid.width >> 1);
	      }

	      Point [] ptArray = {new Point(end.x, from.y), end};
	      if (end.y < from.y)
	      {
	         ptArray = new Point [] {new Point(x, from.y),
	            new Point(x, from.y + grid.height), new Point(end.x, from.y + grid.height), end};
	      }

	      return ptArray;
	   }

	   /**
	    * Leg from the step's bottom centre to bar level. A step above the bar gives a straight
	    * drop at its x. Otherwise the leg drops one grid, moves to delta beyond the step's right
	    * edge (or delta left of its left edge, clamped at 0), climbs to one grid above the bar and
	    * returns to the step's x at bar level.
	    */
	   private Point [] calculateLine(Rectangle from, Point to, int delta)
	   {
	      Point start = getExitPoint(from);
	      if (start.y > to.y)
	      {
	         Dimension grid = ((ActivitySet)m_object.getParent()).getGridSize();
	         int x = start.x > to.x ? from.x + from.width + delta : Math.max(from.x  - delta, 0);
	         return new Point [] 
	         {
	           start,
	           new Point(start.x, start.y + grid.height),
	           new Point(x, start.y + grid.height),
	           new Point(x, Math.max(to.y - grid.height, 0)),
	           new Point(start.x, Math.max(to.y - grid.height, 0)),
	           new Point(start.x, to.y)
	         };
	      }
	      else
	      {
	         return new Point []
	         {
	           start,
	           new Point(start.x, to.y)
	         };
	      }
	   }

	   /**
	    * Builds the leg between the bar end and the transition joint. A joint at or below the bar
	    * is reached by going up one grid at x, across and down; with a detour the leg passes one
	    * grid width right of the joint and turns left into it. A joint above the bar gives a
	    * vertical drop, or with a detour a run across to x and down to the bar.
	    */
	   private Point [] calculateLineForSelectionEnd(Point from, Point to, int delta,boolean deviate)
	   {
	      int x = to.x + delta;
	      Point start = from;
	      Dimension grid = ((ActivitySet)m_object.getParent()).getGridSize();
	      // Get the transition
	      ActivitySetTransition tr = (ActivitySetTransition)m_object.getFrom();

	      Point [] ptArray;

	      if (start.y >= to.y)
	      {
	    	  if(deviate == false)
	    	  {
	    		  ptArray = new Point []
	    		    		         {
	    		    		           new Point(x, to.y),
	    		    		           new Point(x, to.y - grid.height),
	    		    		           new Point(start.x, to.y - grid.height),
	    		    		           start
	    		    		         };
	    	  }
	    	  else
	    	  {
	    		  ptArray = new Point []
	    		  		         {
	    		  		           new Point(x, to.y),
	    		  		           new Point(x, to.y - grid.height),
	    		  		           new Point(start.x + grid.width, to.y - grid.height),
	    		  		      	   new Point(start.x + grid.width , start.y),
	    		  		           start
	    		  		         };
	    	  }
	      }
	      else
	      {
	    	  if(deviate == false)
	    	  {
		         ptArray = new Point []{start, new Point(start.x, to.y)};
	    	  }
	    	  else
	    	  {
	    		  ptArray = new Point []{start, new Point(x, start.y), new Point(x,to.y)};
	    	  }
	      }

	      return ptArray;
	   }

	   /**
	    * From a transition, several outgoing links take priority over several incoming links at
	    * the target; from a step the order is reversed. A step with two outgoing links into a
	    * transition with one incoming link gives BEGIN_SELECTION_LINK; any other case is
	    * SIMPLE_LINK.
	    */
	   private int getLinkType()
	   {
	      ActivitySetElement from = m_object.getFrom();
	      ActivitySetElement to = m_object.getTo();

	      ActivitySet parent = (ActivitySet)m_object.getParent();
	      
	      boolean bMultipleOutgoing = parent.getOutgoingLinks(from).size() > 1;
	      boolean bMultipleIncoming = parent.getIncomingLinks(to).size() > 1;

	      if (from instanceof ActivitySetTransition)
	      {
	         if (bMultipleOutgoing) return BEGIN_SIMULTANEOUS_LINK;
	         if (bMultipleIncoming) return END_SELECTION_LINK;
	      }
	      else if (from instanceof ActivitySetStep)
	      {
	         if (bMultipleIncoming) return END_SIMULTANEOUS_LINK;
	         if (bMultipleOutgoing) return BEGIN_SELECTION_LINK;
	      }

	      return SIMPLE_LINK;
	   }

	   /**
	    * Bottom centre, with the width halved by a shift; (40,60,100,40) gives (90,100).
	    */
	   private Point getExitPoint(Rectangle from)
	   {
	      return new Point(from.x + (from.width >> 1), from.y + from.height);
	   }

	   /**
	    * Top centre; the same rectangle gives (90,60).
	    */
	   private Point getEntryPoint(Rectangle to)
	   {
	      return new Point(to.x + (to.width >> 1), to.y);
	   }

}

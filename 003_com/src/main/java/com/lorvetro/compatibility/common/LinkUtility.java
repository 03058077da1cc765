package com.lorvetro.compatibility.common;

import com.lorvetro.compatibility.client.ActivitySetStep;
import com.lorvetro.compatibility.client.ActivitySetTransition;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * <pre>
 * 
 *         * Common methods for AE evelopment.
 * 
 *         </pre>
 * 
 */
public class LinkUtility
{

	/**
	 * Snap spacing, in pixels, used to push a transition label clear of a step.
	 */
	static final Dimension grid = new Dimension(20, 20);

	/**
	 * 
	 * Check from activity set steps are having vertical links
	 * 
	 * @param fromRect
	 * @param toRect
	 * @return
	 */
	public static boolean verticalLineCheck(Rectangle fromRect,
			Rectangle toRect)
	{
		// Only true when from lies strictly below to and both share the same left x; equal y or
		// differing x give false.
		if (fromRect.y > toRect.y)
		{
			int x = fromRect.x;
			if (x == toRect.x)
				return true;
		}

		return false;
	}

	/**
	 * Method to check transition overlap.
	 * 
	 * @param stepList
	 * @param transList
	 * @param pt
	 * @return
	 */
	public static Point checkOverLap(Vector<ActivitySetStep> stepList,
			Vector<ActivitySetTransition> transList, Point pt)
	{

		Point p = null;
		int i = 0;
		// The point is first moved off any transition it overlaps, and the step loop below then
		// tests the moved point.
		p = checkTransitionOverlap(transList, pt);

		Rectangle rect;
		Point tPoint;
		// i is reset to 1 each time the point is moved, so the scan repeats until a whole pass
		// finds no step containing it. Once a full pass leaves i at or above the step count, the
		// loop ends. An empty step list skips the loop and returns the transition-adjusted point.
		while (i < stepList.size())
		{
			for (ActivitySetStep step : stepList)
			{
				rect = step.getBounds();
				// Adjust transition point if it is inside the bounding
				// area
				if (contains(rect.getBounds(), p))
				{

					tPoint = getNewTransitionPoint(rect, p, stepList);

					// Return the transition point only after checking for
					// transition overlap.
					p = checkTransitionOverlap(transList, tPoint);
					i = 1;
					break;
				}
				else
				{
					i++;
				}
			}
		}
		return p;
	}

	/**
	 * Checks for transition overlap.
	 * 
	 * @param transList
	 * @param pt
	 * @return
	 */
	private static Point checkTransitionOverlap(
			Vector<ActivitySetTransition> transList, Point pt)
	{
		Point tPoint = pt;

		for(Object j : transList)
		{
			ActivitySetTransition tr = (ActivitySetTransition)j;
			Rectangle rect = tr.getBounds();

			// Adjust transition point if it is inside the bounding area of
			// another existing transition.
			if (contains(rect, tPoint)
					|| contains(rect, new Point(tPoint.x + 10, tPoint.y + 10))
					|| contains(rect, new Point(tPoint.x + 10, tPoint.y))
					|| contains(rect, new Point(tPoint.x, tPoint.y + 10)))
			{

				// Shifts the point left of the overlapped transition by roughly 8 pixels per name
				// character, e.g. a 5-letter name at x=200 gives x=160. The caller's Point is
				// mutated in place, not copied.
				tPoint.x = rect.x - (tr.getName().length() * 8);
				tPoint.y = rect.y;

			}
		}
		return tPoint;
	}

	private static boolean contains(Rectangle rect, Point point)
	{
		int x0 = rect.x;
		int y0 = rect.y;
		int x1 = x0 + rect.width;
		int y1 = y0 + rect.height;
		// Edges are inclusive on all four sides, unlike Rectangle.contains, which excludes the
		// right and bottom edges.
		if (x0 <= point.x && point.x <= x1 && y0 <= point.y && point.y <= y1)
			return true;
		else
			return false;
	}

	/**
	 * Retrieve the exact position for the transition beyond activity set step
	 * 
	 * @param stepRect
	 * @param tPoint
	 * @return
	 */
	private static Point getNewTransitionPoint(Rectangle stepRect,
			Point tPoint)
	{
		int x0 = stepRect.x + (stepRect.width);

		int tx = tPoint.x;
		int ty = tPoint.y;
		// Mirror the label position across the right edge of the step.
		tx += ((x0 - tx) << 1);
		tPoint = new Point(tx, ty);
		return tPoint;
	}

	/**
	 * Retrieve the exact position for the transition until don't have overllap
	 * of transistion.
	 * 
	 * @param stepRect
	 * @param tPoint
	 * @param stepList
	 * @return
	 */
	private static Point getNewTransitionPoint(Rectangle stepRect, Point tPoint,
			Vector<ActivitySetStep> stepList)
	{
		int downCount = 0;
		int upCount = 0;
		int rightCount = 0;
		int leftCount = 0;
		int sameCount = 0;

		for(ActivitySetStep currentStep : stepList)
		{
			Rectangle currentStepRect = currentStep.getBounds();

			// Leave the same step
			if (currentStepRect.equals(stepRect))
			{
				continue;
			}
			// Find the upper steps
			else if (currentStepRect.y < stepRect.y)
			{
				upCount++;
			}
			// Find the down steps
			else if (currentStepRect.y > stepRect.y)
			{
				downCount++;
			}
			// Find the right steps
			else if (currentStepRect.x > stepRect.x)
			{
				rightCount++;
			}
			// Find the left steps
			else
			{
				leftCount++;
			}
		}

		int x0 = stepRect.x + (stepRect.width);

		int tx = tPoint.x;
		int ty = tPoint.y;

		// Place below the step unless there are more steps below than above
		if (upCount >= downCount)
			ty = stepRect.y + (stepRect.height) + grid.height;
		else
			ty = stepRect.y - grid.height;

		// Place right of the step unless there are more steps right than left
		if (leftCount >= rightCount)
			tx = stepRect.x + (stepRect.width) + grid.width;
		else
			tx = stepRect.x - grid.width;

		tPoint = new Point(tx, ty);

		return tPoint;
	}

}

/*
 * Computes and hit-tests the geometry of an arrowed connector between rectangles and points. The
 * calculateLine overloads run first: they pick the endpoints m_start and m_end and, when a plain
 * segment won't do, a routed polyline in m_points. The calculateArrowPoints overloads then build
 * the three-point arrowhead in m_arrow from that geometry, and some of them pull m_start or m_end
 * back by an offset. contains, getBounds, getLine and getArrow read this shared state afterwards,
 * and contains reports no hit at all until an arrowhead exists.
 */
package com.lorvetro.compatibility.ui.controls;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

public class ArcComponent {
	protected Point m_start = null;
	protected Point m_end = null;
	/**
	 * Holds either four points (an elbow route) or five (a loop from a rectangle back to itself).
	 * A four-point array built by the rectangle-and-point calculateLine methods holds the m_start
	 * and m_end objects themselves at indexes 0 and 3.
	 */
	protected Point[] m_points = null;
	/**
	 * Index 0 is the arrow tip and indexes 1 and 2 are the two base corners.
	 */
	protected Point[] m_arrow = null;
	
	public boolean contains(int x, int y) {
		if (m_arrow == null)
			return false;

		// Is in polygon?
		boolean inPoly = false;
		int i, j;
		// Even-odd ray crossing over the triangle's three edges, with j trailing i as the previous
		// vertex. The half-open y test keeps a vertex from being counted twice, and x <
		// intersection counts only edges to the right of the point.
		for (i = 0, j = 2; i < 3; j = i++) {
			if ((((m_arrow[i].y <= y) && (y < m_arrow[j].y))
				|| ((m_arrow[j].y <= y) && (y < m_arrow[i].y)))
				&& (x < (float) (m_arrow[j].x - m_arrow[i].x) * (y - m_arrow[i].y)
					/(m_arrow[j].y - m_arrow[i].y) + m_arrow[i].x))
				inPoly = ! inPoly;
		}

		if (inPoly)
			return true;
		
		// A click counts as on the line when it lies within 3 pixels of a segment.
		final int tolerance = 3;
		// Only the segments between the first four route points are tested.
		if (m_points != null) {
			if (contains(x, y, m_points[0], m_points[1], tolerance) ||
				contains(x, y, m_points[1], m_points[2], tolerance) ||
				contains(x, y, m_points[2], m_points[3], tolerance))
				return true;
			else
				return false;
		}
		return contains(x, y, m_start, m_end, tolerance);
	}
	
	/**
	 * Vertical and horizontal segments use a simple band test that reaches tolerance pixels beyond
	 * the line; sloped segments first need the point inside the segment's exact bounding box.
	 */
	private boolean contains(int x, int y, Point start, Point end, int tolerance) {
		if (start.x == end.x) {
			if ((y >= Math.min(start.y, end.y)) && (Math.max(start.y, end.y) >= y))
				if (Math.abs(start.x - x) <= tolerance)
					return true;
			return false;
		} else if (start.y == end.y) {
			if ((x >= Math.min(start.x, end.x)) && (Math.max(start.x, end.x) >= x))
				if (Math.abs(start.y - y) <= tolerance)
					return true;
			return false;
		} else {
			if ((x >= Math.min(start.x, end.x)) && (Math.max(start.x, end.x) >= x) &&
				(y >= Math.min(start.y, end.y)) && (Math.max(start.y, end.y) >= y)) {
				// The perpendicular distance is |s|/sqrt(lSQR), so the test compares squares and
				// needs no root. Example: (0,0)-(10,10) and point (5,6) give lSQR=200 and s=-10,
				// and 100 <= 9*200, so it is a hit at a distance of about 0.7.
				long lSQR = (end.x - start.x) * (end.x - start.x) + (end.y - start.y) * (end.y - start.y);
				long s = (start.y - y) * (end.x - start.x) - (start.x - x) * (end.y - start.y);
				if ((s * s) <= ((tolerance * tolerance) * lSQR))
					return true;
			}
		}
		return false;
	}
	
	/**
	 * For a route, points 1 and 3 serve as the opposite corners; a straight axis-aligned line
	 * yields a zero-width or zero-height rectangle.
	 */
	public Rectangle getBounds() {
		if (m_points != null) {
			Point pt1 = m_points[1];
			Point pt2 = m_points[3];
			return new Rectangle(Math.min(pt1.x, pt2.x), Math.min(pt1.y, pt2.y),
				Math.abs(pt1.x - pt2.x), Math.abs(pt1.y - pt2.y));
		}
		return new Rectangle(Math.min(m_start.x, m_end.x), Math.min(m_start.y, m_end.y),
			Math.abs(m_end.x - m_start.x), Math.abs(m_end.y - m_start.y));
	}
	
	/**
	 * The two-element array holds the m_start and m_end objects themselves.
	 */
	protected Point[] getLine() {
		if (m_points != null)
			return m_points;
		return new Point[] {m_start, m_end}; 
	}
	
	protected Point[] getArrow() {
		return m_arrow; 
	}
	
	/**
	 * Width is the arrow length along the line; height is the half-width of the base on each side.
	 */
	protected Dimension getArrowDimension() {
		return new Dimension(7, 4);
	}

	/**
	 * The tip is pulled back from m_end toward the line's source by offset, and m_end is then
	 * moved to the tip, so the drawn line stops there. The base sits length farther back, spread
	 * height to each side.
	 */
	protected void calculateArrowPoints(Rectangle start, Point end, int offset) {
		int length = getArrowDimension().width;
		int height = getArrowDimension().height;
		
		if (m_arrow == null)
			m_arrow = new Point[] {new Point(), new Point(), new Point()};

		m_arrow[0].x = m_end.x;
		m_arrow[0].y = m_end.y;
		// The direction comes from the last route segment, from point 2 to point 3.
		if (m_points != null) {
			if (m_points[2].x == m_points[3].x) {
				m_arrow[1].x = m_end.x - height;
				m_arrow[2].x = m_end.x + height;
				if (m_points[2].y < m_points[3].y) {
					m_arrow[0].y -= offset;
					m_arrow[1].y = m_arrow[2].y = m_arrow[0].y - length;
				} else {
					m_arrow[0].y += offset;
					m_arrow[1].y = m_arrow[2].y = m_arrow[0].y + length;
				}
			} else {
				m_arrow[1].y = m_end.y + height;
				m_arrow[2].y = m_end.y - height;
				if (m_points[2].x < m_points[3].x) {
					m_arrow[0].x -= offset;
					m_arrow[1].x = m_arrow[2].x = m_arrow[0].x - length;
				} else {
					m_arrow[0].x += offset;
					m_arrow[1].x = m_arrow[2].x = m_arrow[0].x + length;
				}
			}
		} else if (m_start.x == m_end.x) {
			m_arrow[1].x = m_end.x - height;
			m_arrow[2].x = m_end.x + height;
			if (m_start.y < m_end.y) {
				m_arrow[0].y -= offset;
				m_arrow[1].y = m_arrow[2].y = m_arrow[0].y - length;
			} else if (m_start.y > m_end.y) {
				m_arrow[0].y += offset;
				m_arrow[1].y = m_arrow[2].y = m_arrow[0].y + length;
			}
		} else if (m_start.y == m_end.y) {
			m_arrow[1].y = m_start.y + height;
			m_arrow[2].y = m_start.y - height;
			if (m_start.x < m_end.x) {
				m_arrow[0].x -= offset;
				m_arrow[1].x = m_arrow[2].x = m_arrow[0].x - length;
			} else if (m_start.x > m_end.x) {
				m_arrow[0].x += offset;
				m_arrow[1].x = m_arrow[2].x = m_arrow[0].x + length;
			}
		} else {
			// s2 is dx/dy, so a step of delta in y and s2*delta in x covers a distance of
			// delta*sqrt(1+s2²). Example: start (0,0), end (30,40), offset 5 gives tip (27,36),
			// base centre (22.8,30.4), and corners (26,28) and (20,33) after the perpendicular
			// slope -1/s2.
			double s2 = (double) (m_end.x - m_start.x) / (m_end.y - m_start.y);
			double delta = offset / Math.sqrt(1.0 + s2 * s2);
			double x = m_end.x, y = m_end.y;
			if (m_end.y > m_start.y) {
				x -= s2 * delta;
				y -= delta;
			} else if (m_end.y < m_start.y) {
				x += s2 * delta;
				y += delta;
			}
			m_arrow[0].x = (int) Math.round(x);
			m_arrow[0].y = (int) Math.round(y); 

			delta = length / Math.sqrt(1.0 + s2 * s2);
			if (m_end.y > m_start.y) {
				x -= s2 * delta;
				y -= delta;
			} else if (m_end.y < m_start.y) {
				x += s2 * delta;
				y += delta;
			}

			s2 = -1.0 / s2;
			delta = height / Math.sqrt(1.0 + s2 * s2);
			m_arrow[1].x = (int) Math.round(x - s2 * delta);
			m_arrow[1].y = (int) Math.round(y - delta); 
			m_arrow[2].x = (int) Math.round(x + s2 * delta);
			m_arrow[2].y = (int) Math.round(y + delta); 
		}
		
		// Moving m_end to the tip also moves m_points[3] when that array shares the object.
		m_end.x = m_arrow[0].x;
		m_end.y = m_arrow[0].y;
	}
	
	/**
	 * Here the tip stays at m_end, and the offset is applied to m_start instead. In the straight
	 * cases m_start moves toward m_end.
	 */
	protected void calculateArrowPoints(Point start, Rectangle end, int offset) {
		int length = getArrowDimension().width;
		int height = getArrowDimension().height;
		
		if (m_arrow == null)
			m_arrow = new Point[] {new Point(), new Point(), new Point()};

		m_arrow[0].x = m_end.x;
		m_arrow[0].y = m_end.y;
		if (m_points != null) {
			if (m_points[2].x == m_points[3].x) {
				m_arrow[1].x = m_end.x - height;
				m_arrow[2].x = m_end.x + height;
				if (m_points[2].y < m_points[3].y) {
					m_arrow[1].y = m_arrow[2].y = m_arrow[0].y - length;
					m_start.y -= offset;
				} else {
					m_arrow[1].y = m_arrow[2].y = m_arrow[0].y + length;
					m_start.y += offset;
				}
			} else {
				m_arrow[1].y = m_end.y + height;
				m_arrow[2].y = m_end.y - height;
				if (m_points[2].x < m_points[3].x) {
					m_arrow[1].x = m_arrow[2].x = m_arrow[0].x - length;
					m_start.x -= offset;
				} else {
					m_arrow[1].x = m_arrow[2].x = m_arrow[0].x + length;
					m_start.x += offset;
				}
			}
		} else if (m_start.x == m_end.x) {
			m_arrow[1].x = m_end.x - height;
			m_arrow[2].x = m_end.x + height;
			if (m_start.y < m_end.y) {
				m_arrow[1].y = m_arrow[2].y = m_arrow[0].y - length;
				m_start.y += offset;
			} else if (m_start.y > m_end.y) {
				m_arrow[1].y = m_arrow[2].y = m_arrow[0].y + length;
				m_start.y -= offset;
			}
		} else if (m_start.y == m_end.y) {
			m_arrow[1].y = m_start.y + height;
			m_arrow[2].y = m_start.y - height;
			if (m_start.x < m_end.x) {
				m_arrow[1].x = m_arrow[2].x = m_arrow[0].x - length;
				m_start.x += offset;
			} else if (m_start.x > m_end.x) {
				m_arrow[1].x = m_arrow[2].x = m_arrow[0].x + length;
				m_start.x -= offset;
			}
		} else {
			double s2 = (double) (m_end.x - m_start.x) / (m_end.y - m_start.y);
			double delta = offset / Math.sqrt(1.0 + s2 * s2);
			double x = m_end.x, y = m_end.y;
			if (m_end.y > m_start.y) {
				// Compound assignment casts the double result back to int, so m_start is truncated
				// rather than rounded.
				m_start.x += s2 * delta;
				m_start.y += delta;
			} else if (m_end.y < m_start.y) {
				m_start.x -= s2 * delta;
				m_start.y -= delta;
			}
			
			delta = length / Math.sqrt(1.0 + s2 * s2);
			// This direction test uses the already shifted m_start; equal y falls to the else
			// branch.
			if (m_end.y > m_start.y) {
				x -= s2 * delta;
				y -= delta;
			} else {
				x += s2 * delta;
				y += delta;
			}

			s2 = -1.0 / s2;
			delta = height / Math.sqrt(1.0 + s2 * s2);
			m_arrow[1].x = (int) Math.round(x - s2 * delta);
			m_arrow[1].y = (int) Math.round(y - delta); 
			m_arrow[2].x = (int) Math.round(x + s2 * delta);
			m_arrow[2].y = (int) Math.round(y + delta); 
		}
	}

	/**
	 * Builds the arrowhead without moving either endpoint.
	 */
	protected void calculateArrowPoints(Rectangle start, Rectangle end) {
		int length = getArrowDimension().width;
		int height = getArrowDimension().height;
		
		if (m_arrow == null)
			m_arrow = new Point[] {new Point(), new Point(), new Point()};

		m_arrow[0].x = m_end.x;
		m_arrow[0].y = m_end.y;
		if (m_points != null) {
			// The second-to-last point is the one before m_end for both four-point and five-point
			// routes. Its segment is treated as vertical when x matches and as horizontal
			// otherwise.
			Point pt = m_points[m_points.length - 2];
			if (pt.x == m_end.x) {
				m_arrow[1].x = m_end.x - height;
				m_arrow[2].x = m_end.x + height;
				if (pt.y < m_end.y)
					m_arrow[1].y = m_arrow[2].y = m_arrow[0].y - length;
				else
					m_arrow[1].y = m_arrow[2].y = m_arrow[0].y + length;
			} else {
				m_arrow[1].y = m_end.y + height;
				m_arrow[2].y = m_end.y - height;
				if (pt.x < m_end.x)
					m_arrow[1].x = m_arrow[2].x = m_arrow[0].x - length;
				else
					m_arrow[1].x = m_arrow[2].x = m_arrow[0].x + length;
			}
		} else if (m_start.x == m_end.x) {
			m_arrow[1].x = m_end.x - height;
			m_arrow[2].x = m_end.x + height;
			if (m_start.y < m_end.y)
				m_arrow[1].y = m_arrow[2].y = m_arrow[0].y - length;
			else if (m_start.y > m_end.y)
				m_arrow[1].y = m_arrow[2].y = m_arrow[0].y + length;
		} else if (m_start.y == m_end.y) {
			m_arrow[1].y = m_start.y + height;
			m_arrow[2].y = m_start.y - height;
			if (m_start.x < m_end.x)
				m_arrow[1].x = m_arrow[2].x = m_arrow[0].x - length;
			else if (m_start.x > m_end.x)
				m_arrow[1].x = m_arrow[2].x = m_arrow[0].x + length;
		} else {
			double s2 = (double) (m_end.x - m_start.x) / (m_end.y - m_start.y);
			double delta = length / Math.sqrt(1.0 + s2 * s2);
			double x = m_end.x, y = m_end.y;
			if (m_end.y > m_start.y) {
				x -= s2 * delta;
				y -= delta;
			} else {
				x += s2 * delta;
				y += delta;
			}

			s2 = -1.0 / s2;
			delta = height / Math.sqrt(1.0 + s2 * s2);
			m_arrow[1].x = (int) Math.round(x - s2 * delta);
			m_arrow[1].y = (int) Math.round(y - delta); 
			m_arrow[2].x = (int) Math.round(x + s2 * delta);
			m_arrow[2].y = (int) Math.round(y + delta); 
		}
	}

	/**
	 * Lays out a line from rectangle rect to point pt. A point well clear of the rectangle gets a
	 * straight segment from the nearest side midpoint; a point within offset of it gets an elbow
	 * route.
	 */
	protected void calculateLine(Rectangle rect, Point pt, int offset) {
		if (m_start == null && m_end == null) {
			m_start = new Point();
			m_end = new Point();
		}
		
		// Example: rect (0,0,100,50), offset 10 and pt (200,30) fall outside (-10,-10,120,70). The
		// nearest midpoint by squared distance is (100,25), at 10025.
		if (! inflate(rect, offset, offset).contains(pt)) {
			Point[] connections = getConnectionPoints(rect);
			m_end.x = pt.x;
			m_end.y = pt.y;
			long distance = Long.MAX_VALUE;
			for (int i = 0; i < connections.length; i++) {
				long d = (connections[i].x - pt.x) * (connections[i].x - pt.x) + 
					(connections[i].y - pt.y) * (connections[i].y - pt.y);
				if (d < distance) {
					distance = d;
					m_start.x = connections[i].x;
					m_start.y = connections[i].y;
				}
			}
			m_points = null;
		} else {
			// An existing array is reused, so its elements keep whatever objects they already
			// held.
			if (m_points == null)
				m_points = new Point[] {m_start, new Point(), new Point(), m_end};

			m_points[3].x = pt.x; 
			m_points[3].y = pt.y;
			// Left of rect: leave from the bottom centre, drop by offset, run across to pt.x, then
			// go to pt. Right: the same from the top centre, going up. Above: leave from the left
			// middle. Otherwise (below or inside): leave from the right middle.
			if (pt.x < rect.x) {
				m_points[0].x = m_points[1].x = rect.x + (rect.width >> 1);
				m_points[0].y = rect.y + rect.height;
				m_points[1].y = m_points[2].y = m_points[0].y + offset;
				m_points[2].x = pt.x;
			} else if (rect.x + rect.width < pt.x) {
				m_points[0].x = m_points[1].x = rect.x + (rect.width >> 1);
				m_points[0].y = rect.y;
				m_points[1].y = m_points[2].y = m_points[0].y - offset;
				m_points[2].x = pt.x;
			} else if (pt.y < rect.y) {
				m_points[0].x = rect.x;
				m_points[0].y = m_points[1].y = rect.y + (rect.height >> 1);
				m_points[1].x = m_points[2].x = m_points[0].x - offset;
				m_points[2].y = pt.y;
			} else {
				m_points[0].x = rect.x + rect.width;
				m_points[0].y = m_points[1].y = rect.y + (rect.height >> 1);
				m_points[1].x = m_points[2].x = m_points[0].x + offset;
				m_points[2].y = pt.y;
			}
		}
	}
	
	/**
	 * Mirror of the rectangle-to-point case: the route starts at pt and ends on rect. A point to
	 * the left enters from the top centre, to the right from the bottom centre, above from the
	 * right middle, and otherwise from the left middle.
	 */
	protected void calculateLine(Point pt, Rectangle rect, int offset) {
		if (m_start == null && m_end == null) {
			m_start = new Point();
			m_end = new Point();
		}
		
		if (! inflate(rect, offset, offset).contains(pt)) {
			Point[] connections = getConnectionPoints(rect);
			m_start.x = pt.x;
			m_start.y = pt.y;
			long distance = Long.MAX_VALUE;
			for (int i = 0; i < connections.length; i++) {
				long d = (pt.x - connections[i].x) * (pt.x - connections[i].x) + 
					(pt.y - connections[i].y) * (pt.y - connections[i].y);
				if (d < distance) {
					distance = d;
					m_end.x = connections[i].x;
					m_end.y = connections[i].y;
				}
			}
			m_points = null;
		} else {
			if (m_points == null)
				m_points = new Point[] {m_start, new Point(), new Point(), m_end}; 
			
			m_points[0].x = pt.x;
			m_points[0].y = pt.y;
			if (pt.x < rect.x) {
				m_points[3].x = m_points[2].x = rect.x + (rect.width >> 1);
				m_points[3].y = rect.y;
				m_points[2].y = m_points[1].y = m_points[3].y - offset;
				m_points[1].x = pt.x;
			} else if (rect.x + rect.width < pt.x) {
				m_points[3].x = m_points[2].x = rect.x + (rect.width >> 1);
				m_points[3].y = rect.y + rect.height;
				m_points[2].y = m_points[1].y = m_points[3].y + offset;
				m_points[1].x = pt.x;
			} else if (pt.y < rect.y) {
				m_points[3].x = rect.x + rect.width;
				m_points[3].y = m_points[2].y = rect.y + (rect.height >> 1);
				m_points[2].x = m_points[1].x = m_points[3].x + offset;
				m_points[1].y = pt.y;
			} else {
				m_points[3].x = rect.x;
				m_points[3].y = m_points[2].y = rect.y + (rect.height >> 1);
				m_points[2].x = m_points[1].x = m_points[3].x - offset;
				m_points[1].y = pt.y;
			}
		}
	}
	
	protected void calculateLine(Rectangle start, Rectangle end) {
		if (m_start == null && m_end == null) {
			m_start = new Point();
			m_end = new Point();
		}
		
		Point[] startPoints = getConnectionPoints(start);
		Point[] endPoints = getConnectionPoints(end);
		
		long distance = Long.MAX_VALUE;
		// Tries all 16 midpoint pairs; strict < keeps the first pair found on a tie.
		for (int i = 0; i < startPoints.length; i++) {
			for (int j = 0; j < endPoints.length; j++) {
				long d = (startPoints[i].x - endPoints[j].x) * (startPoints[i].x - endPoints[j].x) + 
					(startPoints[i].y - endPoints[j].y) * (startPoints[i].y - endPoints[j].y);
				if (d < distance) {
					distance = d;
					m_start.x = startPoints[i].x;
					m_start.y = startPoints[i].y;
					m_end.x = endPoints[j].x;
					m_end.y = endPoints[j].y;
				}
			}
		}
		
		// Same top-left corner and a shared midpoint means a line from a rectangle to itself, so a
		// loop is drawn. Example: rect (0,0,100,50) runs
		// (50,0)→(50,-25)→(-50,-25)→(-50,25)→(0,25). m_start and m_end now refer to new objects
		// from getConnectionPoints.
		if (distance == 0 && start.x == end.x && start.y == end.y) {
			m_start = startPoints[0];
			m_end = endPoints[endPoints.length - 1];

			m_points = new Point[] {m_start, new Point(), new Point(), new Point(), m_end};
			m_points[1].x = m_points[0].x;
			m_points[1].y = m_points[0].y - Math.abs(m_start.y - m_end.y);
			m_points[3].x = m_points[4].x - Math.abs(m_start.x - m_end.x);
			m_points[3].y = m_points[4].y;
			m_points[2].x = m_points[3].x;
			m_points[2].y = m_points[1].y;
		} else {
			m_points = null;
		}
	}

	/**
	 * Grows the rectangle by dx on the left and right and by dy on the top and bottom.
	 */
	private Rectangle inflate(Rectangle rect, int dx, int dy) {
		return new Rectangle(rect.x - dx, rect.y - dy, rect.width + (dx << 1), rect.height + (dy << 1));
	}
	
	/**
	 * Order is top, right, bottom, left midpoint; the self-loop above relies on indexes 0 and 3.
	 */
	private Point[] getConnectionPoints(Rectangle rect) {
		Point[] points = new Point[] {
			new Point(rect.x + (rect.width / 2), rect.y),
			new Point(rect.x + rect.width, rect.y + (rect.height / 2)),
			new Point(rect.x + (rect.width / 2), rect.y + rect.height),
			new Point(rect.x, rect.y + (rect.height / 2))
		};
		return points;
	}
}

/*
 * Represents a Port as a clickable shape on a graph, in one of two modes chosen by the
 * constructor. With a ConnectableComponent owner, bounds, in-bound and out-bound come from the
 * owner. With an IGraphDelegate, the port stores and reads its own location through the delegate,
 * can be dragged, and its rectangles are computed from that location, its edge association and its
 * type. isEmbedded is true exactly when there is no delegate. The nested PortImageFactory draws
 * port glyphs into BufferedImages and caches them in a static table shared by all instances.
 */
package com.lorvetro.compatibility.ui.controls;

import com.lorvetro.compatibility.client.Port;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RadialGradientPaint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Hashtable;

class PortComponent implements IShapeComponent
{
	static final int PORT_RADIUS = 9;
	/**
	 * 9 + 9 - 1 = 17.
	 */
	static final int PORT_DIAMETER = PORT_RADIUS + PORT_RADIUS - 1;

	Port m_object;

	ConnectableComponent m_owner;

	IGraphDelegate m_delegate;

	/**
	 * Last computed rectangles, reset by clear after a move. They are transient, so they are
	 * skipped by serialization.
	 */
	transient Rectangle m_bounds;

	transient Rectangle2D m_inbound;

	transient Rectangle2D m_outbound;

	public PortComponent(Port object, ConnectableComponent owner)
	{
		m_object = object;
		m_owner = owner;
	}

	public PortComponent(Port object, IGraphDelegate delegate)
	{
		m_object = object;
		m_delegate = delegate;
	}

	@Override
	public boolean contains(int x, int y)
	{
		return getBounds().contains(x, y);
	}

	@Override
	public Object getObject()
	{
		return m_object;
	}

	/**
	 * True only on the outer ring of the bounds. The inner rectangle is inset 4 at left and top
	 * and ends 5 short at right and bottom. For bounds (0,0,17,34), inner is (4,4,8,25), so (2,10)
	 * is a move point and (6,10) is not. Owned ports never move.
	 */
	@Override
	public boolean isMove(int x, int y)
	{
		if (m_delegate == null)
		{
			return false;
		}
		Rectangle r1 = getBounds();
		Rectangle r2 = new Rectangle(r1.x + 4, r1.y + 4, r1.width
				- PORT_RADIUS, r1.height - PORT_RADIUS);
		if (r1.contains(x, y) && !r2.contains(x, y))
		{
			return true;
		}
		return false;
	}

	/**
	 * x and y are offsets added to the current location. Only the low side is clamped, to
	 * DEFAULT_BOUNDARY minus 17. If the boundary x were 0, location 5 with dx -30 gives -25,
	 * clamped to -17.
	 */
	@Override
	public void move(int x, int y)
	{
		if (m_delegate != null)
		{
			Point pt = getLocation();
			int x1 = pt.x + x;
			if (x1 < ConnectableControl.DEFAULT_BOUNDARY.x - PORT_DIAMETER) // allow
																			// to
																			// be
																			// moved
																			// 1/2
																			// outside
																			// of
																			// available
																			// space
			{
				x1 = ConnectableControl.DEFAULT_BOUNDARY.x - PORT_DIAMETER;
			}
			int y1 = pt.y + y;
			if (y1 < ConnectableControl.DEFAULT_BOUNDARY.y - PORT_DIAMETER) // allow
																			// to
																			// be
																			// moved
																			// 1/2
																			// outside
																			// of
																			// available
																			// space
			{
				y1 = ConnectableControl.DEFAULT_BOUNDARY.y - PORT_DIAMETER;
			}
			m_delegate.setLocation(m_object, new Point(x1, y1));
			clear();
		}
	}

	public boolean isEmbedded()
	{
		if (m_delegate == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Type 3 gets 2 extra pixels. On edges 1 and 3, the box is 17 wide and (17+extra)*2 tall,
	 * shifted up by extra. Other edges transpose this. A type 3 port at (10,10) on edge 2 gives
	 * (8,10,38,17).
	 */
	@Override
	public Rectangle getBounds()
	{
		if (m_owner != null)
		{
			return m_owner.getBounds(m_object);
		}
		Point pt = getLocation();
		short edgeAssociation = m_object.getEdgeAssociation();
		int extra = m_object.getType() == 3 ? 2 : 0;
		if (edgeAssociation == 1 || edgeAssociation == 3)
		{
			m_bounds = new Rectangle(pt.x, pt.y - extra, PORT_DIAMETER,
					(PORT_DIAMETER + extra) << 1);
		}
		else
		{
			m_bounds = new Rectangle(pt.x - extra, pt.y, (PORT_DIAMETER + extra) << 1,
					PORT_DIAMETER);
		}
		return m_bounds;
	}

	/**
	 * Type 5 returns the whole bounds. Otherwise the bounds are cut to a square of the shorter
	 * side, then shifted by one side length depending on edge and type. Edge 1, type 1, bounds
	 * (0,0,17,34) gives (0,17,17,17), while type 2 on edge 1 stays at (0,0,17,17).
	 */
	protected Rectangle2D getOutBound()
	{
		if (m_owner != null)
		{
			return m_owner.getOutBound(m_object);
		}
		Rectangle r = (Rectangle)getBounds().clone();
		short portType = m_object.getType();
		if (portType == 5)
		{
			return r;
		}
		r.width = r.height = Math.min(r.width, r.height);
		int xShift = 0, yShift = 0;
		switch (m_object.getEdgeAssociation())
		{
			case 1:
				if (portType == 1 || portType == 4
						|| portType == 3)
				{
					yShift = r.width;
				}
				break;
			case 2:
				if (portType != 1 && portType != 4
						&& portType != 3)
				{
					break;
				}
				xShift = r.width;
				break;
			case 3:
				yShift = portType == 2 ? r.height : 0;
				break;
			case 4:
				xShift = portType == 2 ? r.width : 0;
				break;
			default:
				break;
		}
		r.translate(xShift, yShift);
		m_outbound = new Rectangle2D.Double(r.x, r.y, r.width, r.width);
		return m_outbound;
	}

	/**
	 * Mirrors getOutBound with the shift rules swapped between edge pairs. For edge 1, type 1 or
	 * 3, the in-bound stays at the top square (0,0,17,17) while the out-bound takes the lower one.
	 */
	protected Rectangle2D getInBound()
	{
		if (m_owner != null)
		{
			return m_owner.getInBound(m_object);
		}
		Rectangle r = (Rectangle)getBounds().clone();
		short portType = m_object.getType();
		if (portType == 5)
		{
			return r;
		}
		r.width = r.height = Math.min(r.width, r.height);
		int x = 0, y = 0;
		switch (m_object.getEdgeAssociation())
		{
			case 1:
				y = portType == 2 ? r.height : 0;
				break;
			case 2:
				x = portType == 2 ? r.width : 0;
				break;
			case 3:
				if (portType != 1 && portType != 4
						&& portType != 3)
				{
					break;
				}
				y = r.width;
				break;
			case 4:
				if (portType != 1 && portType != 4
						&& portType != 3)
				{
					break;
				}
				x = r.width;
				break;
			default:
				break;
		}
		r.translate(x, y);
		m_inbound = new Rectangle2D.Double(r.x, r.y, r.width, r.width);
		return m_inbound;
	}

	/**
	 * Owned ports take their bounds from the owner, so this origin only matters for delegate-less
	 * ports reached without an owner.
	 */
	protected Point getLocation()
	{
		if (m_delegate != null)
		{
			return m_delegate.getLocation(m_object);
		}
		return new Point(0, 0);
	}

	protected int getPosition()
	{
		if (m_owner != null)
		{
			return m_owner.getAssociatedEdge(m_object);
		}
		return 3;
	}

	protected void clear()
	{
		m_bounds = null;
		m_inbound = null;
		m_outbound = null;
	}

	public static BufferedImage getImage(int portType, boolean selected,
			boolean embedded, BasicStroke stroke)
	{
		return PortImageFactory.getPortImage(portType, selected, embedded, stroke);
	}

	public short getEdgeAssociation()
	{
		return m_object.getEdgeAssociation();
	}

	public void setEdgeAssociation(short edgeAssociation)
	{
		m_object.setEdgeAssociation(edgeAssociation);
	}

	/**
	 * Every image is created once per key and reused. Hashtable gives synchronized access to the
	 * shared cache.
	 */
	private static class PortImageFactory
	{
		static int tallTriangleHeight = 19;
		static int shortTriangleHeight = PORT_DIAMETER;
		static int triangleWidth = PORT_DIAMETER;

		/**
		 * 16x16 and 14x14 circles with their top-left corner at the origin.
		 */
		static Shape bigCircle = new Ellipse2D.Double(0, 0, PORT_DIAMETER - 1,
				PORT_DIAMETER - 1);
		static Shape smallCircle = new Ellipse2D.Double(0, 0,
				PORT_DIAMETER - 3, PORT_DIAMETER - 3);

		static Polygon tallTriangle;

		static Polygon shortTriangle;

		static Color drawColor = Color.BLACK;

		static Color drawColor4Selected = Color.RED;

		static Color fillColor = Color.LIGHT_GRAY;

		static Color fillColor4Selected = Color.RED;

		static Hashtable<String, BufferedImage> portImages;

		/**
		 * Both triangles have vertices (0,0), (0,16) and (h-1,9), with h being 19 or 17. Each is a
		 * right-pointing triangle with its base on x=0.
		 */
		static
		{
			tallTriangle = new Polygon(new int[3], new int[3], 3);
			tallTriangle.xpoints[2] = tallTriangleHeight - 1;
			tallTriangle.ypoints[1] = triangleWidth - 1;
			tallTriangle.ypoints[2] = PORT_RADIUS;

			shortTriangle = new Polygon(new int[3], new int[3], 3);
			shortTriangle.xpoints[2] = shortTriangleHeight - 1;
			shortTriangle.ypoints[1] = triangleWidth - 1;
			shortTriangle.ypoints[2] = PORT_RADIUS;

			portImages = new Hashtable<>();
		}

		/**
		 * Embedded type 1 and type 2 ports swap drawings, so an embedded input shows the output
		 * glyph, and those images are stored under a key without the stroke hash. Unknown types
		 * get a blank 34x17 image under one shared key.
		 */
		static BufferedImage getPortImage(int portType, boolean selected,
				boolean embedded, BasicStroke stroke)
		{
			String s = String.format("%d%s%s%d", portType, selected, embedded, stroke
					.hashCode());
			BufferedImage img = portImages.get(s);
			if (img != null)
			{
				return img;
			}

			// port types: 1 input, 2 output, 3 bidirectional, 4 internal, 5 internal bidirectional
			switch (portType)
			{
				case 1:
					if (embedded)
					{
						s = String.format("%d%s%s", (short)1, selected, embedded);
						img = createOutputPortImage(selected, embedded, stroke);
					}
					else
					{
						img = createInputPortImage(selected, embedded, stroke);
					}
					break;
				case 2:
					if (embedded)
					{
						s = String.format("%d%s%s", (short)2, selected, embedded);
						img = createInputPortImage(selected, embedded, stroke);
					}
					else
					{
						img = createOutputPortImage(selected, embedded, stroke);
					}
					break;
				case 3:
					img = createBidirectionalPortImage(selected, embedded, stroke);
					break;
				case 4:
					img = createInternalPortImage(selected, stroke);
					break;
				case 5:
					img = createInternalBidirectionalPortImage(selected, stroke);
					break;
				default:
					s = "Undefined port type";
					img = new BufferedImage(PORT_DIAMETER << 1, triangleWidth,
							BufferedImage.TYPE_INT_ARGB_PRE);
					break;
			}
			portImages.put(s, img);
			return img;
		}

		/**
		 * Centred at (9,9) with radius 9. The first colour is at the centre and the second at the
		 * rim.
		 */
		static Paint getFillPaint(boolean selected)
		{
			Color c1, c2;
			if (selected)
			{
				c1 = Color.red;
				c2 = Color.WHITE;
			}
			else
			{
				c1 = new Color(147, 147, 147);
				c2 = new Color(200, 200, 200);
			}
			return new RadialGradientPaint(PORT_RADIUS, PORT_RADIUS, PORT_RADIUS,
					new float[]{0F, 1F}, new Color[]{c1, c2});
		}

		/**
		 * 34x17 image: circle outline in the left half, short triangle outline in the right half.
		 */
		static BufferedImage createInternalPortImage(boolean selected, BasicStroke stroke)
		{
			BufferedImage bi = new BufferedImage(PORT_DIAMETER << 1, triangleWidth,
					BufferedImage.TYPE_INT_ARGB_PRE);
			Graphics2D g = bi.createGraphics();
			g.setStroke(stroke);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			g.setColor(selected ? drawColor4Selected : drawColor);
			g.draw(bigCircle);

			g.translate(PORT_DIAMETER, 0);

			g.drawPolygon(shortTriangle);
			return bi;
		}

		static BufferedImage createInputPortImage(boolean selected, boolean embedded,
				BasicStroke stroke)
		{
			BufferedImage bi = new BufferedImage(PORT_DIAMETER << 1, triangleWidth,
					BufferedImage.TYPE_INT_ARGB_PRE);
			Graphics2D g = bi.createGraphics();
			g.setStroke(stroke);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			g.setPaint(getFillPaint(selected));
			g.fill(bigCircle);
			g.setColor(selected ? drawColor4Selected : drawColor);
			g.draw(bigCircle);

			g.translate(PORT_DIAMETER, 0);

			g.drawPolygon(shortTriangle);
			return bi;
		}

		/**
		 * After rotating by pi and translating by (-16,-16), a point (x,y) lands at (16-x, 16-y),
		 * so the triangle is filled pointing left at x 0..16. The next translate puts the circle
		 * outline at x 17..33.
		 */
		static BufferedImage createOutputPortImage(boolean selected, boolean embedded,
				BasicStroke stroke)
		{
			BufferedImage bi = new BufferedImage(PORT_DIAMETER << 1, triangleWidth,
					BufferedImage.TYPE_INT_ARGB_PRE);
			Graphics2D g = bi.createGraphics();
			g.setStroke(stroke);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);

			g.rotate(Math.PI);
			g.translate(-(PORT_DIAMETER - 1), -(PORT_DIAMETER - 1)); // correction is for
																	// triangle width

			g.setPaint(getFillPaint(selected));
			g.fillPolygon(shortTriangle);
			g.setColor(selected ? drawColor4Selected : drawColor);
			g.drawPolygon(shortTriangle);

			g.translate(-PORT_DIAMETER, 0);

			g.draw(bigCircle);
			return bi;
		}

		/**
		 * 38x17 image. The outlined triangle spans x 18..36, pointing right. After the rotation,
		 * points map to (18-x, 16-y), giving a filled left-pointing triangle over x 0..18. The
		 * small circle ends up at x 11..25, y 1..15, over the joint.
		 */
		static BufferedImage createBidirectionalPortImage(boolean selected,
				boolean embedded, BasicStroke stroke)
		{
			BufferedImage bi = new BufferedImage(tallTriangleHeight << 1, triangleWidth,
					BufferedImage.TYPE_INT_ARGB_PRE);
			Graphics2D g = bi.createGraphics();
			g.setStroke(stroke);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);

			g.setColor(selected ? drawColor4Selected : drawColor);

			g.translate(PORT_DIAMETER + 1, 0);
			g.drawPolygon(tallTriangle);

			g.rotate(Math.PI);
			g.translate(0, -PORT_DIAMETER + 1);

			g.setPaint(getFillPaint(selected));
			g.fillPolygon(tallTriangle);

			g.setColor(selected ? drawColor4Selected : drawColor);
			g.drawPolygon(tallTriangle);

			g.translate(-7, 1);

			g.draw(smallCircle);
			return bi;
		}

		/**
		 * Same layout as the bidirectional glyph, but both triangles are outlines with no fill.
		 */
		static BufferedImage createInternalBidirectionalPortImage(boolean selected,
				BasicStroke stroke)
		{
			BufferedImage bi = new BufferedImage(tallTriangleHeight << 1, triangleWidth,
					BufferedImage.TYPE_INT_ARGB_PRE);
			Graphics2D g = bi.createGraphics();
			g.setStroke(stroke);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);

			g.setColor(selected ? drawColor4Selected : drawColor);

			g.translate(PORT_DIAMETER + 1, 0);
			g.drawPolygon(tallTriangle);

			g.rotate(Math.PI);
			g.translate(0, -PORT_DIAMETER + 1);
			g.drawPolygon(tallTriangle);

			g.translate(-7, 1);

			g.draw(smallCircle);
			return bi;
		}
	}
}

package com.lorvetro.compatibility.formdesigner;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.CControl;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * A selection handle the design panel puts on its glass pane around the selected control. Positions
 * 0 to 7 run clockwise from the top left corner (0 top left, 1 top, 2 top right, 3 right, 4 bottom
 * right, 5 bottom, 6 bottom left, 7 left) and resize the control when dragged; position 8 sits in
 * the middle of the control and moves it. Handles of a secondary selection are drawn hollow and
 * are disabled.
 */
class Handle extends JComponent
{
	/**
	 * Edge length in pixels; also the smallest width and height a resize leaves.
	 */
	static final int SIZE = 6;
	/**
	 * Indexed by position, so it holds nine cursors in the order of the positions.
	 */
	private static final int[] CURSORS = {
		Cursor.NW_RESIZE_CURSOR, Cursor.N_RESIZE_CURSOR, Cursor.NE_RESIZE_CURSOR, Cursor.E_RESIZE_CURSOR,
		Cursor.SE_RESIZE_CURSOR, Cursor.S_RESIZE_CURSOR, Cursor.SW_RESIZE_CURSOR, Cursor.W_RESIZE_CURSOR,
		Cursor.MOVE_CURSOR };

	private final DesignPanel panel;
	private final int position;
	private final boolean primary;
	private CComponent component;
	/** Where a drag started, in glass pane coordinates, and the control's bounds then. */
	private Point dragStart;
	private Rectangle startBounds;

	private final ComponentAdapter follower = new ComponentAdapter()
	{
		public void componentMoved(ComponentEvent e)
		{
			relocate();
		}

		public void componentResized(ComponentEvent e)
		{
			relocate();
		}
	};

	Handle(DesignPanel panel, CComponent component, int position, boolean primary)
	{
		this.panel = panel;
		this.position = position;
		this.primary = primary;
		setCursor(Cursor.getPredefinedCursor(CURSORS[position]));
		setSize(SIZE, SIZE);
		// Hidden until the design panel shows it; showing it places it.
		setVisible(false);
		setComponent(component);
		MouseAdapter mouse = new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				startDrag(e);
			}

			public void mouseDragged(MouseEvent e)
			{
				drag(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				// A release ends the drag, so drag events without a new press do nothing.
				dragStart = null;
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	/**
	 * Attaches the handle to a control (or to nothing), following the control's moves and resizes.
	 */
	void setComponent(CComponent c)
	{
		// The follower moves from the old control to the new one, so a handle never tracks two
		// controls.
		if (component != null && component.getJComponent() != null)
			component.getJComponent().removeComponentListener(follower);
		component = c;
		if (component != null && component.getJComponent() != null)
			component.getJComponent().addComponentListener(follower);
		relocate();
	}

	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		if (visible)
			relocate();
	}

	/**
	 * Places the handle on the control's outline as shown on the glass pane.
	 */
	void relocate()
	{
		if (!(component instanceof CControl) || getParent() == null)
			return;
		JComponent jc = component.getJComponent();
		if (jc == null || jc.getParent() == null)
			return;
		// The control's bounds are relative to its own parent; converting them puts the outline in
		// glass pane coordinates.
		Rectangle r = SwingUtilities.convertRectangle(jc.getParent(), jc.getBounds(), getParent());
		int[] xs = { r.x, r.x + r.width / 2, r.x + r.width };
		int[] ys = { r.y, r.y + r.height / 2, r.y + r.height };
		// Maps the position onto a 3 by 3 grid of left, middle and right points. Example: position
		// 4 gives column 2, row 2 (bottom right); position 7 gives column 0, row 1.
		int col = position == 8 ? 1 : (position == 0 || position == 6 || position == 7) ? 0 : (position == 1 || position == 5) ? 1 : 2;
		int row = position == 8 ? 1 : (position <= 2) ? 0 : (position == 3 || position == 7) ? 1 : 2;
		// Centres the handle on that point: with SIZE 6 it starts 3 pixels up and left of it.
		setBounds(xs[col] - SIZE / 2, ys[row] - SIZE / 2, SIZE, SIZE);
	}

	private void startDrag(MouseEvent e)
	{
		if (!isEnabled() || !(component instanceof CControl))
			return;
		// Measured in the glass pane, which does not move with the control; in handle coordinates
		// the handle would slide under the mouse.
		dragStart = SwingUtilities.convertPoint(this, e.getPoint(), getParent());
		// A copy, so setting the control's bounds during the drag leaves the start unchanged.
		startBounds = new Rectangle(((CControl) component).getBounds());
	}

	/**
	 * Resizes (or moves) the control by the distance dragged, keeping a minimum size of one
	 * handle.
	 */
	private void drag(MouseEvent e)
	{
		if (dragStart == null)
			return;
		Point p = SwingUtilities.convertPoint(this, e.getPoint(), getParent());
		// Always from the start bounds, so the result depends only on the total distance dragged.
		Rectangle b = resize(startBounds, position, p.x - dragStart.x, p.y - dragStart.y);
		CControl c = (CControl) component;
		c.setBounds(b.x, b.y, b.width, b.height);
		c.setPreferredSize(new Dimension(b.width, b.height));
		relocate();
		panel.updateProperties();
	}

	/**
	 * The bounds after dragging the handle at position by dx, dy.
	 */
	static Rectangle resize(Rectangle start, int position, int dx, int dy)
	{
		Rectangle b = new Rectangle(start);
		if (position == 8)
		{
			b.translate(dx, dy);
			return b;
		}
		boolean left = position == 0 || position == 6 || position == 7;
		boolean right = position == 2 || position == 3 || position == 4;
		boolean top = position == 0 || position == 1 || position == 2;
		boolean bottom = position == 4 || position == 5 || position == 6;
		if (left)
		{
			// The left edge moves while the right edge stays put, and dx is capped so the width
			// never drops below SIZE. Example: width 50, dx 60 becomes 44, x grows by 44 and width
			// is 6.
			dx = Math.min(dx, start.width - SIZE);
			b.x += dx;
			b.width -= dx;
		}
		if (right)
			b.width = Math.max(SIZE, start.width + dx);
		if (top)
		{
			dy = Math.min(dy, start.height - SIZE);
			b.y += dy;
			b.height -= dy;
		}
		if (bottom)
			b.height = Math.max(SIZE, start.height + dy);
		return b;
	}

	protected void paintComponent(Graphics g)
	{
		// Secondary and disabled handles are hollow; drawRect with SIZE - 1 covers SIZE pixels,
		// the same square fillRect fills.
		g.setColor(primary && isEnabled() ? Color.blue : Color.darkGray);
		if (primary && isEnabled())
			g.fillRect(0, 0, SIZE, SIZE);
		else
			g.drawRect(0, 0, SIZE - 1, SIZE - 1);
	}
}

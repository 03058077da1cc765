/*
 * Default table cell renderer that clips its background to a RoundBorder's rounded shape when one
 * is installed. The color and radius of the round border are cached in fields and also pushed into
 * the current border when it is a RoundBorder, and the getters prefer the border's live values.
 * paintComponent consults doClip and getClip to decide whether the superclass paints through a
 * clipped graphics copy.
 */
package com.lorvetro.shopflow.property.editor;

import com.l2fprod.common.swing.renderer.DefaultCellRenderer;
import com.lorvetro.shopflow.swing.RoundBorder;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;

/**
 * <br/>这个类是默认的表格渲染器Field
 * @see com.l2fprod.common.swing.renderer.DefaultCellRenderer
 */

public class SmartEditDefaultCellRenderer extends DefaultCellRenderer
{
	private static final long serialVersionUID = 1L;
	private int borderStyle = 0;
	private Color editRoundBorderColor;
	private int editRoundBorderSize;

	/**
	 * Only classes in the same package can construct this renderer.
	 */
	SmartEditDefaultCellRenderer()
	{
	}

	public int getBorderStyle()
	{
		return borderStyle;
	}

	public void setBorderStyle(int value) {
		// Only stores the value; unlike the label and text field variants, no UI refresh follows.
		borderStyle = value;
	}

	public Color getEditRoundBorderColor()
	{
		Paint paint = (this.getBorder() instanceof RoundBorder) ? ((RoundBorder) this.getBorder()).getPaint() : null;
		// Returns the border's paint only if it is a Color, otherwise the last value passed to the
		// setter.
		return paint instanceof Color ? (Color) paint : editRoundBorderColor;
	}

	public void setEditRoundBorderColor(Color value)
	{
		editRoundBorderColor = value;
		if (this.getBorder() instanceof RoundBorder)
		{
			((RoundBorder) this.getBorder()).setPaint(editRoundBorderColor);
		}
	}

	public int getEditRoundBorderSize()
	{
		// With no RoundBorder installed this reports the cached size, even though nothing is drawn
		// with it.
		return (this.getBorder() instanceof RoundBorder) ? ((RoundBorder) this.getBorder()).getRadius()
				: editRoundBorderSize;
	}

	public void setEditRoundBorderSize(int value)
	{
		editRoundBorderSize = value;
		if (this.getBorder() instanceof RoundBorder)
		{
			((RoundBorder) this.getBorder()).setRadius(value);
			this.revalidate();
		}
	}

	private boolean doClip()
	{
		// Opaque is required because only an opaque renderer fills its background in
		// paintComponent.
		return isOpaque() 
				&& (getBorder() instanceof RoundBorder) 
				&& (((RoundBorder) getBorder()).getRadius() > 0);
	}

	private Shape getClip() 
	{
		return ((RoundBorder) getBorder()).getClip(this);
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		if (doClip())
		{
			// Clipping a copy keeps the rounded clip from leaking into later painting on g;
			// dispose releases the copy.
			Graphics2D g2 = (Graphics2D) g.create();
			g2.clip(getClip());
			super.paintComponent(g2);
			g2.dispose();
		}
		else
		{
			super.paintComponent(g);
		}
	}
}

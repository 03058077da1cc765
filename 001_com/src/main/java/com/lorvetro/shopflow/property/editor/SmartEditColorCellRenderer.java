/*
 * Table cell renderer for color values that can clip its painted background to the rounded outline
 * of a RoundBorder. The round-border color and radius accessors read from and write through to the
 * installed border when it is a RoundBorder, and otherwise use the cached fields. paintComponent
 * asks doClip whether clipping applies, then paints through a clipped copy of the graphics.
 */
package com.lorvetro.shopflow.property.editor;

import com.l2fprod.common.swing.renderer.ColorCellRenderer;
import com.lorvetro.shopflow.swing.RoundBorder;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;

/**
 * 支持圆角边框的颜色单元格渲染器
 */

public class SmartEditColorCellRenderer extends ColorCellRenderer
{
	private static final long serialVersionUID = 1L;
	private int borderStyle = 0;
	private Color editRoundBorderColor;
	private int editRoundBorderSize;

	/**
	 * Package-private, so only classes in this package can create the renderer.
	 */
	SmartEditColorCellRenderer()
	{
	}

	public int getBorderStyle()
	{
		return borderStyle;
	}

	public void setBorderStyle(int value)
	{
		borderStyle = value;
	}

	public Color getEditRoundBorderColor() 
	{
		// A RoundBorder whose paint is not a plain Color, such as a gradient, also falls back to
		// the cached field.
		Paint paint = (this.getBorder() instanceof RoundBorder) ? ((RoundBorder) this.getBorder()).getPaint() : null;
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
		return (this.getBorder() instanceof RoundBorder) ? ((RoundBorder) this.getBorder()).getRadius()
				: editRoundBorderSize;
	}

	public void setEditRoundBorderSize(int value)
	{
		editRoundBorderSize = value;
		if (this.getBorder() instanceof RoundBorder)
		{
			((RoundBorder) this.getBorder()).setRadius(value);
			// Relayout is requested only when a RoundBorder actually took the new radius.
			this.revalidate();
		}
	}

	private boolean doClip() 
	{
		// Clipping needs all three conditions; for example a radius of 0 paints as a plain
		// rectangle.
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
			// The clip goes on a copy so the caller's graphics, which Swing reuses for the border
			// and children, stays unclipped; the copy is disposed after painting.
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

/*
 * Password field that can clip its painted background to the rounded outline of a RoundBorder. The
 * border color and radius setters keep a cached copy and write through to an installed
 * RoundBorder, while the getters read the border first and fall back to the cache. paintComponent
 * checks doClip and, when it holds, paints the superclass through a graphics copy clipped to the
 * border's shape.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.shopflow.swing.RoundBorder;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;

import javax.swing.JPasswordField;

/**
 * <br/>这个类是SmartText Password Field 
 * @see JPasswordField
 */

public class SmartPasswordTextField extends JPasswordField
{
	private static final long serialVersionUID = 1L;
	private int borderStyle = 0;
	private Color editRoundBorderColor;
	private int editRoundBorderSize;

	public int getBorderStyle() {
		return borderStyle;
	}

	public void setBorderStyle(int value) {
		borderStyle = value;
		// The field's UI delegate is reinstalled so the changed style takes effect.
		this.updateUI();
	}

	public Color getEditRoundBorderColor()
	{
		Paint paint = this.getBorder() instanceof RoundBorder ? ((RoundBorder) this.getBorder()).getPaint() : null;
		// If the RoundBorder's paint is not a Color, the cached color set earlier is returned
		// instead.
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
			// revalidate is called only when a RoundBorder received the new radius.
			this.revalidate();
		}
	}

	private boolean doClip()
	{
		// Both conditions must hold before the border can be cast to RoundBorder below.
		if (isOpaque() && (getBorder() instanceof RoundBorder))
		{
			// A radius of 0 means no rounding, so painting proceeds unclipped.
			return (((RoundBorder) getBorder()).getRadius() > 0);
		}
		else
		{
			return false;
		}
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
			// Clipping a disposable copy keeps the rounded clip off the original graphics used
			// afterwards.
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

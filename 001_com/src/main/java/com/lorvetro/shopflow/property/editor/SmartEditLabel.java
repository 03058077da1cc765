/*
 * Label that can clip its background painting to a RoundBorder's rounded shape. Color and radius
 * setters cache their value and forward it to the border when a RoundBorder is installed; the
 * getters read the border first. Changing the border style refreshes the look-and-feel delegate,
 * and paintComponent clips through a graphics copy only when doClip allows it.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.shopflow.swing.RoundBorder;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;

import javax.swing.JLabel;

public class SmartEditLabel extends JLabel
{
	private static final long serialVersionUID = 1L;
	private int borderStyle = 0;
	private Color editRoundBorderColor;
	private int editRoundBorderSize;

	/**
	 * Both constructors are package-private, so the label is only created from within this
	 * package.
	 */
	SmartEditLabel()
	{
	}

	SmartEditLabel(String text)
	{
		super(text);
	}

	public int getBorderStyle()
	{
		return borderStyle;
	}

	public void setBorderStyle(int value) 
	{
		borderStyle = value;
		// updateUI reinstalls the label's look-and-feel delegate so the new style is picked up on
		// the next paint.
		updateUI();
	}

	public Color getEditRoundBorderColor() 
	{
		Paint paint = this.getBorder() instanceof RoundBorder ? ((RoundBorder) this.getBorder()).getPaint() : null;
		// Falls back to the cached color when there is no RoundBorder or its paint is not a Color.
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
			// revalidate schedules a new layout after the radius change.
			this.revalidate();
		}
	}

	private boolean doClip()
	{
		// A transparent label, any other border or a radius of 0 paints without clipping.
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
			// The copy carries the clip, so the g passed in is left as it was for the rest of the
			// paint cycle.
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

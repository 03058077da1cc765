/*
 * Text field that can clip its painted background to the rounded outline of a RoundBorder. Border
 * color and radius setters cache the value and forward it to an installed RoundBorder; the getters
 * read the border first and use the cache otherwise. Setting the border style reinstalls the UI
 * delegate, and paintComponent paints through a clipped graphics copy only when doClip allows.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.shopflow.swing.RoundBorder;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;

import javax.swing.JTextField;

/**
 * <br/>这个类是SmartText Field 
 * @see JTextField
 */
public class SmartTextField extends JTextField
{
	private static final long serialVersionUID = 1L;
	private int borderStyle = 0;
	private Color editRoundBorderColor;
	private int editRoundBorderSize;

	public int getBorderStyle() 
	{
		return borderStyle;
	}

	public void setBorderStyle(int value) 
	{
		borderStyle = value;
		// updateUI reinstalls the look-and-feel delegate so the new style shows up.
		this.updateUI();
	}

	public Color getEditRoundBorderColor()
	{
		Paint paint = this.getBorder() instanceof RoundBorder ? ((RoundBorder) this.getBorder()).getPaint() : null;
		// Non-Color paints and non-round borders both yield the cached color.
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
			// Relayout follows only when a RoundBorder actually took the new radius.
			this.revalidate();
		}
	}

	private boolean doClip()
	{
		// The instanceof check guards the RoundBorder cast in the next line.
		if (isOpaque() && (getBorder() instanceof RoundBorder)) 
		{
			// Radius 0 gives a square outline, so no clip is needed.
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
			// A copy of g takes the clip and is disposed after painting, leaving g as it was for
			// the border and children.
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

/*
 * A default cell renderer that clips its opaque painting to a RoundBorder's outline. The color and
 * radius setters cache their values and also apply them to the border when it is a RoundBorder.
 * The getters read the border first and use the cache only when the border is some other kind.
 * borderStyle is only stored and returned.
 */
package com.lorvetro.shopflow.property.editor;

import com.l2fprod.common.swing.renderer.DefaultCellRenderer;
import com.lorvetro.shopflow.swing.RoundBorder;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;

public class SmartEditDefaultCellRenderer extends DefaultCellRenderer {
	
	private static final long serialVersionUID = 1L;
	private int borderStyle = 0;
	private Color editRoundBorderColor;
	private int editRoundBorderSize;

	/**
	 * The constructor is package-private, so only classes in this package can create the renderer.
	 */
	SmartEditDefaultCellRenderer() {
		// do nothing
	}
	
	public int getBorderStyle() {
		return borderStyle;
	}

	public void setBorderStyle(int borderStyle) {
		this.borderStyle = borderStyle;
	}

	public Color getEditRoundBorderColor() {
		Paint result = null;
		if (getBorder() instanceof RoundBorder) {
			result = ((RoundBorder) getBorder()).getPaint();
		}
		// If the border's paint is not a Color, or the border is not round, the cached color is
		// returned.
		return (result instanceof Color) ? (Color) result : editRoundBorderColor; 
	}

	public void setEditRoundBorderColor(Color editRoundBorderColor) {
		this.editRoundBorderColor = editRoundBorderColor;
		if (getBorder() instanceof RoundBorder) {
			((RoundBorder) getBorder()).setPaint(editRoundBorderColor);
		}
	}

	public int getEditRoundBorderSize() {
		return (getBorder() instanceof RoundBorder) ? ((RoundBorder) getBorder()).getRadius() : editRoundBorderSize;
	}

	public void setEditRoundBorderSize(int editRoundBorderSize) {
		this.editRoundBorderSize = editRoundBorderSize;
		if (getBorder() instanceof RoundBorder) {
			((RoundBorder) getBorder()).setRadius(editRoundBorderSize);
			// Revalidating after a radius change lets layout pick up the new border.
			revalidate();
		}
	}

	private boolean doClip() {
		// Clipping needs all three: opacity, a RoundBorder, and a radius greater than 0. Otherwise
		// painting goes straight to super.
		return (isOpaque() && getBorder() instanceof RoundBorder && ((RoundBorder) getBorder()).getRadius() > 0); 
	}

	private Shape getClip() {
		return ((RoundBorder) getBorder()).getClip(this);
	}
	
	protected void paintComponent(Graphics g) {
		if (doClip()) {
			// clip making a copy of Graphics context before call to super 
			// to avoid clip being permanently set in Graphics context
			Graphics2D g2d = (Graphics2D) g.create();
			g2d.clip(getClip());
			super.paintComponent(g2d);
			// The clipped copy is disposed, so the clip never reaches the Graphics passed in.
			g2d.dispose();
		} else {
			super.paintComponent(g);
		}
	}
}

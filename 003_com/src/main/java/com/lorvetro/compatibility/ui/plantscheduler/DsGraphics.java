package com.lorvetro.compatibility.ui.plantscheduler;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Utility class
 *
 * 
 */
class DsGraphics {
	/* Brightness scale factors used to lighten and darken colors.
	LIGHTLIGHT and DARKDARK give a higher contrast between two adjacent colors.
	*/

	public static final float LIGHT = (float) 1.2;
	/**
	 * adjustBright caps brightness at 1, so lightening an already bright color may change nothing.
	 */
	public static final float LIGHTLIGHT = (float) 1.7;
	public static final float DARK = (float) .7;
	public static final float DARKDARK = (float) .3;

	static public Color adjustBright(Color c, float scale) {
		float[] hsb = Color.RGBtoHSB(c.getRed(),c.getGreen(),c.getBlue(),null);
		// Clamped to 1 because HSB brightness above 1 is not valid.
		hsb[2] = Math.min(hsb[2]*scale, 1f);
		return Color.getHSBColor(hsb[0],hsb[1],hsb[2]);
	}
	
	public static void Raised(Graphics g, int width, int height, Color c, 
			int x, int y) {
		Color oldColor;
		oldColor = g.getColor();
		//draw outer rectangle
		g.setColor(adjustBright(c,LIGHTLIGHT));
		// Top and left edges are light, bottom and right dark, which gives the raised bevel look.
		g.drawLine(x, y, x+width-1, y);
		g.drawLine(x, y, x, y+height-1);
		g.setColor(adjustBright(c,DARKDARK));
		g.drawLine(x, y+height-1, x+width-1, y+height-1);
		g.drawLine(x+width-1, y, x+width-1, y+height-1);
		//draw inner rectangle
		g.setColor(c);
		g.drawLine(x+1, y+height-2, x+width-2, y+height-2);
		g.drawLine(x+width-2, y+1, x+width-2, y+height-2);
		g.setColor(oldColor);
	}
	/**
	 * renders a string on the 2D graphics
	 * if the string width is too long, it will be shortened to fit
	 * @param g 
	 * @param text string to render 
	 * @param x 
	 * @param y 
	 * @param width 
	 * @param height 
	 * @param colhalign horizontal align, 1 for center, 2 for right, otherwise left
	 * @param colvalign vertical align, 1 for center, 0 for top, otherwise bottom
	 * @param isMultiline not used
	 */
	public static void drawString(Graphics2D g, String text, int x, int y, int width, int height, int colhalign, int colvalign, boolean isMultiline) {
		
		
		if (text == null || text.length() == 0 ) return;
		
		TextLayout tl = new TextLayout(text, g.getFont(), 
                g.getFontRenderContext());
		Rectangle2D r = tl.getBounds();

		double deltaX = 0;
		double deltaY = 0;
		
		// When the text is too wide it is truncated with an ellipsis and left-aligned, ignoring
		// colhalign.
		if (width < r.getWidth()) {

			Rectangle viewR = new Rectangle (x, y, width, height);
			Rectangle iconR = new Rectangle (0, 0, 0, 0);
			Rectangle textR = new Rectangle (0, 0, 0, 0);

			text = javax.swing.SwingUtilities.layoutCompoundLabel(
					g.getFontMetrics(), text, null, 0, 0, 0, 0,
					viewR, iconR, textR, 0);
			// The offset still uses the bounds r of the full text, measured before truncation.
			tl = new TextLayout(text, g.getFont(), 
                    g.getFontRenderContext()); 
		}
		else if (colhalign == 1) {
			deltaX = (width - r.getWidth()) / 2.0f;
		} else if (colhalign == 2) {
			deltaX = width - r.getWidth();
		}

		int h = g.getFontMetrics().getAscent();
		
		// Vertical alignment applies only when the ascent fits in the height; otherwise the
		// baseline sits at the bottom.
		if (height >= h) {
			if (colvalign == 1) {
				deltaY = g.getFontMetrics().getDescent() +
					(height - h) / 2;
			} else if (colvalign == 0) {
				deltaY = height - h;
			} 
		}

		// Subtracting r.getX() takes off the glyph's left side bearing so the ink starts at x.
		tl.draw(g, (float) (x+deltaX-r.getX()), (float) (y+height-deltaY));
	}
	static public TexturePaint getDiagonalPaint(Color c) {
		BufferedImage bi = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		Graphics2D big = bi.createGraphics();
		big.setColor(Color.WHITE);
		big.fillRect(0, 0, 8, 8);
		big.setColor(c);
		big.drawLine(0, 0	, 8, 8);
		return new TexturePaint(bi, new Rectangle(0, 0, 8, 8));
	}
}

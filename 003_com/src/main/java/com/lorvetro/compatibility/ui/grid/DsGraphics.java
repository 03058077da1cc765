package com.lorvetro.compatibility.ui.grid;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Draws the border effects of the grid's column headers: raised, normal (a flat frame) and inset.
 */
class DsGraphics {
	/**
	 * Brightness factors: 1.7 lightens and 0.3 darkens. For example, a brightness of 0.5 becomes
	 * 0.85 or 0.15.
	 */
	public static final float LIGHTLIGHT = (float) 1.7;
	public static final float DARKDARK = (float) .3;

	/**
	 * Scales only the HSB brightness and keeps hue and saturation. The result is always opaque,
	 * because getHSBColor sets no alpha.
	 */
	static public Color adjustBright(Color c, float scale) {
		float[] hsb = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
		// Clamped to 1 because HSB brightness above 1 is not valid.
		hsb[2] = Math.min(hsb[2] * scale, 1f);
		return Color.getHSBColor(hsb[0], hsb[1], hsb[2]);
	}

	/** Light top and left edges, dark bottom and right edges. */
	public static void Raised(Graphics g, int width, int height, Color c, int x, int y) {
		bevel(g, width, height, c, x, y, adjustBright(c, LIGHTLIGHT), adjustBright(c, DARKDARK));
	}

	/** Dark top and left edges, light bottom and right edges. */
	public static void Inset(Graphics g, int width, int height, Color c, int x, int y) {
		bevel(g, width, height, c, x, y, adjustBright(c, DARKDARK), adjustBright(c, LIGHTLIGHT));
	}

	/** A flat frame in the given color. */
	public static void Normal(Graphics g, int width, int height, Color c, int x, int y) {
		Color oldColor = g.getColor();
		g.setColor(c);
		g.drawRect(x, y, width - 1, height - 1);
		g.setColor(oldColor);
	}

	/**
	 * The frame covers width by height pixels from x,y. The bottom-right lines are drawn last, so
	 * they paint over the two corners shared with the top-left lines.
	 */
	private static void bevel(Graphics g, int width, int height, Color c, int x, int y, Color topLeft, Color bottomRight) {
		Color oldColor = g.getColor();
		g.setColor(topLeft);
		g.drawLine(x, y, x + width - 1, y);
		g.drawLine(x, y, x, y + height - 1);
		g.setColor(bottomRight);
		g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
		g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
		// inner line along the shaded edges
		g.setColor(c);
		g.drawLine(x + 1, y + height - 2, x + width - 2, y + height - 2);
		g.drawLine(x + width - 2, y + 1, x + width - 2, y + height - 2);
		g.setColor(oldColor);
	}
}

package com.lorvetro.shopflow.text;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.text.Element;
import javax.swing.text.PlainView;

/**
 * Draws one side of a text comparison line by line, each line on the background color of its
 * kind of difference (the LineInfo stored in the paragraph attribute "LINE_INFO"); a line
 * without one is drawn on the component's background.
 */
public class TextDiffView extends PlainView {

	/** Colors of the kinds of lines. */
	public static final Color UNCHANGED = Color.WHITE;
	public static final Color CHANGED = new Color(255, 220, 160);
	public static final Color LEFT_ONLY_CHANGE = new Color(255, 190, 190);
	public static final Color RIGHT_ONLY = new Color(190, 240, 190);
	public static final Color MOVED_LEFT = new Color(190, 210, 255);
	public static final Color MOVED_RIGHT = new Color(190, 210, 255);
	public static final Color MARKED = new Color(255, 255, 170);
	/** The filler line standing for a line that only the other side has. */
	public static final Color HIDDEN = new Color(225, 225, 225);

	public TextDiffView(Element elem) {
		super(elem);
	}

	protected void drawLine(int lineIndex, Graphics2D g, float x, float y) {
		// lineIndex is the index of the paragraph element under the root, which is one line.
		Element line = getElement().getElement(lineIndex);
		Object info = (line != null) ? line.getAttributes().getAttribute("LINE_INFO") : null;
		// An attribute that is not a LineInfo, or a LineInfo with no colour, gives no fill, so the
		// component's background shows.
		Color color = (info instanceof LineInfo) ? ((LineInfo) info).getAttribute() : null;
		if (color != null) {
			Rectangle clip = g.getClipBounds();
			int height = metrics.getHeight();
			// y is the baseline, so the band starts one ascent above it and is one line height
			// tall.
			int top = (int) y - metrics.getAscent();
			Color old = g.getColor();
			g.setColor(color);
			// The band spans the clip's width rather than the text's, so it runs across the
			// visible area. Without a clip, it spans the whole container width.
			g.fillRect((clip != null) ? clip.x : 0, top, (clip != null) ? clip.width : getContainer().getWidth(), height);
			// The caller's colour is put back before the text is drawn.
			g.setColor(old);
		}
		// The text is drawn after the fill, so it lies on top of it.
		super.drawLine(lineIndex, g, x, y);
	}
}

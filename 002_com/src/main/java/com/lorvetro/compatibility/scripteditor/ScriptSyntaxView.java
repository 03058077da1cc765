package com.lorvetro.compatibility.scripteditor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;

import org.syntax.jedit.tokenmarker.Token;
import org.syntax.jedit.tokenmarker.TokenMarker;

/**
 * Draws a script line by line in the colours of its tokens (ScriptSyntaxDocument.getColors,
 * indexed by token id). A line with a breakpoint gets a light red background, the line where the
 * debugger stopped a yellow one.
 */
public class ScriptSyntaxView extends PlainView
{
  // translucent, so selection and error highlights below stay visible
  static final Color breakpointColor = new Color(255, 0, 0, 40);
  /**
   * When a line has both marks the step mark wins, since paintMarks checks it first.
   */
  static final Color stepColor = new Color(255, 255, 0, 90);

  /**
   * Reused for every line, so drawing must stay on one thread.
   */
  private final Segment line = new Segment();

  public ScriptSyntaxView(Element elem)
  {
    super(elem);
  }

  protected void drawLine(int lineIndex, Graphics2D g, float x, float y)
  {
    Document document = getDocument();
    Element lineElement = getElement().getElement(lineIndex);
    // The background goes first so the text is drawn on top of it.
    paintMarks(lineElement.getAttributes(), g, y);
    TokenMarker marker = (document instanceof ScriptSyntaxDocument) ? ((ScriptSyntaxDocument) document).getTokenMarker() : null;
    if (marker == null)
    {
      super.drawLine(lineIndex, g, x, y);
      return;
    }
    Color[] colors = ((ScriptSyntaxDocument) document).getColors();
    Color plain = getContainer().getForeground();
    int start = lineElement.getStartOffset();
    try
    {
      // The length minus one leaves out the line's newline.
      document.getText(start, lineElement.getEndOffset() - start - 1, line);
    }
    catch (BadLocationException e)
    {
      return;
    }
    // The segment is narrowed to each token in turn, relative to where the line text starts in its
    // array.
    int base = line.offset;
    int offset = 0;
    for (Token token = marker.markTokens(line, lineIndex); token != null && token.id != Token.END; token = token.next)
    {
      // Token ids without a colour, or beyond the table, are drawn in the pane's foreground.
      Color c = (colors != null && token.id < colors.length) ? colors[token.id] : null;
      g.setColor(c != null ? c : plain);
      line.offset = base + offset;
      line.count = token.length;
      // Returns the x after the drawn text, so the next token continues there; start + offset is
      // the token's document offset, used for tab stops.
      x = Utilities.drawTabbedText(line, x, y, g, this, start + offset);
      offset += token.length;
    }
  }

  /**
   * Fills the line's background across the painted area for a breakpoint or the step mark.
   */
  private void paintMarks(AttributeSet attributes, Graphics2D g, float y)
  {
    Color mark = null;
    if (Boolean.TRUE.equals(attributes.getAttribute(ScriptEditor.STEPMARK)))
      mark = stepColor;
    else if (Boolean.TRUE.equals(attributes.getAttribute(ScriptEditor.BREAKPOINT)))
      mark = breakpointColor;
    if (mark == null)
      return;
    Rectangle clip = g.getClipBounds();
    int ascent = g.getFontMetrics().getAscent();
    Color old = g.getColor();
    g.setColor(mark);
    // y is the baseline, so subtracting the ascent gives the top of the line; without a clip the
    // mark spans the whole container width.
    g.fillRect(clip != null ? clip.x : 0, (int) y - ascent, clip != null ? clip.width : getContainer().getWidth(), g.getFontMetrics().getHeight());
    g.setColor(old);
  }
}

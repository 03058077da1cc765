/*
 * Stand-in for SyntaxDocument of the jEdit syntax package (org.syntax.jedit), which is not served by Maven Central. A plain text document with a
 * token marker, whose line states it keeps current as text is inserted and removed.
 */
package org.syntax.jedit;

import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;
import javax.swing.text.Segment;

import org.syntax.jedit.tokenmarker.TokenMarker;

public class SyntaxDocument extends PlainDocument
{
	private TokenMarker tokenMarker;

	public TokenMarker getTokenMarker()
	{
		return tokenMarker;
	}

	/** Sets the marker (null for none) and marks every line with it. */
	public void setTokenMarker(TokenMarker tm)
	{
		tokenMarker = tm;
		tokenizeLines();
	}

	/** Marks every line again. */
	public void tokenizeLines()
	{
		tokenizeLines(0, getDefaultRootElement().getElementCount());
	}

	/** Marks len lines from start on, in order, so each starts in the state the one before left. */
	private void tokenizeLines(int start, int len)
	{
		if (tokenMarker == null)
			return;
		Element map = getDefaultRootElement();
		Segment text = new Segment();
		len = Math.min(len, map.getElementCount() - start);
		try
		{
			for (int i = start; i < start + len; i++)
			{
				Element line = map.getElement(i);
				getText(line.getStartOffset(), line.getEndOffset() - line.getStartOffset() - 1, text);
				tokenMarker.markTokens(text, i);
			}
		}
		catch (BadLocationException x)
		{
			throw new IllegalStateException(x);
		}
	}

	protected void fireInsertUpdate(DocumentEvent evt)
	{
		if (tokenMarker != null)
		{
			DocumentEvent.ElementChange ch = evt.getChange(getDefaultRootElement());
			int line = getDefaultRootElement().getElementIndex(evt.getOffset());
			if (ch != null)
				tokenMarker.insertLines(ch.getIndex() + 1, ch.getChildrenAdded().length - ch.getChildrenRemoved().length);
			// The library only shifts line states here; this stub also marks again every line from
			// the edited one to the end, on removal too.
			tokenizeLines(line, getDefaultRootElement().getElementCount() - line);
		}
		super.fireInsertUpdate(evt);
	}

	protected void fireRemoveUpdate(DocumentEvent evt)
	{
		if (tokenMarker != null)
		{
			DocumentEvent.ElementChange ch = evt.getChange(getDefaultRootElement());
			int line = getDefaultRootElement().getElementIndex(evt.getOffset());
			if (ch != null)
				tokenMarker.deleteLines(ch.getIndex() + 1, ch.getChildrenRemoved().length - ch.getChildrenAdded().length);
			tokenizeLines(line, getDefaultRootElement().getElementCount() - line);
		}
		super.fireRemoveUpdate(evt);
	}
}

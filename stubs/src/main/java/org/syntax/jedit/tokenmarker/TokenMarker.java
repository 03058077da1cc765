/*
 * Stand-in for TokenMarker of the jEdit syntax package (org.syntax.jedit.tokenmarker), which is not served by Maven Central. It splits one line at
 * a time into tokens and keeps, per line, the token kind still open at its end (an unclosed
 * comment), so the next line starts in that kind.
 */
package org.syntax.jedit.tokenmarker;

import javax.swing.text.Segment;

public abstract class TokenMarker
{
	/** Token kind open at the end of each line. */
	private byte[] lineEnds = new byte[0];
	private Token firstToken;
	private Token lastToken;

	/**
	 * Returns the tokens of a line, ending with a token of id END. The line starts in the kind
	 * left open by the line before it, as last marked.
	 */
	public Token markTokens(Segment line, int lineIndex)
	{
		// The library throws IllegalArgumentException for a line index past the lines inserted;
		// this stub grows its line list instead.
		if (lineIndex >= lineEnds.length)
			insertLines(lineEnds.length, lineIndex + 1 - lineEnds.length);
		firstToken = null;
		lastToken = null;
		byte start = lineIndex > 0 ? lineEnds[lineIndex - 1] : Token.NULL;
		lineEnds[lineIndex] = markTokensImpl(start, line, lineIndex);
		addToken(0, Token.END);
		return firstToken;
	}

	/**
	 * Adds the tokens of one line with addToken, covering the whole line, and returns the kind
	 * still open at its end (Token.NULL when none).
	 */
	protected abstract byte markTokensImpl(byte token, Segment line, int lineIndex);

	protected void addToken(int length, byte id)
	{
		if (length == 0 && id != Token.END)
			return;
		Token t = new Token(length, id);
		if (firstToken == null)
			firstToken = t;
		else
			lastToken.next = t;
		lastToken = t;
	}

	/** Lines were inserted before index. */
	public void insertLines(int index, int lines)
	{
		if (lines <= 0)
			return;
		byte[] n = new byte[lineEnds.length + lines];
		System.arraycopy(lineEnds, 0, n, 0, index);
		System.arraycopy(lineEnds, index, n, index + lines, lineEnds.length - index);
		lineEnds = n;
	}

	/** Lines from index on were removed. */
	public void deleteLines(int index, int lines)
	{
		lines = Math.min(lines, lineEnds.length - index);
		if (lines <= 0)
			return;
		byte[] n = new byte[lineEnds.length - lines];
		System.arraycopy(lineEnds, 0, n, 0, index);
		System.arraycopy(lineEnds, index + lines, n, index, lineEnds.length - index - lines);
		lineEnds = n;
	}
}

/*
 * Stand-in for CTokenMarker of the jEdit syntax package (org.syntax.jedit.tokenmarker), which is not served by Maven Central. Marks C-like text:
 * block comments (COMMENT1, may span lines), line comments (COMMENT2), "strings" (LITERAL1),
 * 'characters' (LITERAL2; one left open at the line end is INVALID), the words of a keyword map and, when cpp is set, preprocessor lines
 * starting with '#' (KEYWORD2).
 */
package org.syntax.jedit.tokenmarker;

import javax.swing.text.Segment;

import org.syntax.jedit.KeywordMap;

public class CTokenMarker extends TokenMarker
{
	private final boolean cpp;
	private final KeywordMap keywords;

	public CTokenMarker(boolean cpp, KeywordMap keywords)
	{
		this.cpp = cpp;
		this.keywords = keywords;
	}

	protected byte markTokensImpl(byte token, Segment line, int lineIndex)
	{
		char[] a = line.array;
		int offset = line.offset;
		int end = line.offset + line.count;
		int last = offset;
		// Unlike the library, a preprocessor line ending in a backslash does not carry on to the
		// next line, and no word is marked as a label.
		if (token == Token.NULL && cpp)
		{
			int i = offset;
			while (i < end && Character.isWhitespace(a[i]))
				i++;
			if (i < end && a[i] == '#')
			{
				addToken(line.count, Token.KEYWORD2);
				return Token.NULL;
			}
		}
		for (int i = offset; i < end; i++)
		{
			char c = a[i];
			if (token == Token.COMMENT1)
			{
				if (c == '*' && i + 1 < end && a[i + 1] == '/')
				{
					i++;
					addToken(i + 1 - last, Token.COMMENT1);
					last = i + 1;
					token = Token.NULL;
				}
			}
			else if (token == Token.LITERAL1 || token == Token.LITERAL2)
			{
				if (c == '\\')
					i++;
				else if (c == (token == Token.LITERAL1 ? '"' : '\''))
				{
					addToken(i + 1 - last, token);
					last = i + 1;
					token = Token.NULL;
				}
			}
			else if (c == '/' && i + 1 < end && (a[i + 1] == '/' || a[i + 1] == '*'))
			{
				last = markWord(line, last, i);
				if (a[i + 1] == '/')
				{
					addToken(end - i, Token.COMMENT2);
					return Token.NULL;
				}
				token = Token.COMMENT1;
				i++;
			}
			else if (c == '"' || c == '\'')
			{
				last = markWord(line, last, i);
				token = (c == '"') ? Token.LITERAL1 : Token.LITERAL2;
			}
			else if (!Character.isJavaIdentifierPart(c))
			{
				last = markWord(line, last, i);
			}
		}
		if (token == Token.NULL)
			last = markWord(line, last, end);
		if (token == Token.LITERAL1 || token == Token.LITERAL2)
		{
			// a string or character left open at the line end is an error
			addToken(end - last, Token.INVALID);
			return Token.NULL;
		}
		if (last < end)
			addToken(end - last, token);
		return token;
	}

	/**
	 * Adds the plain text from last up to pos, with a keyword found at its end as a token of its
	 * own, and returns pos.
	 */
	private int markWord(Segment line, int last, int pos)
	{
		int start = pos;
		while (start > last && Character.isJavaIdentifierPart(line.array[start - 1]))
			start--;
		byte id = (start < pos && keywords != null) ? keywords.lookup(line, start, pos - start) : Token.NULL;
		if (id != Token.NULL)
		{
			addToken(start - last, Token.NULL);
			addToken(pos - start, id);
		}
		else
			addToken(pos - last, Token.NULL);
		return pos;
	}
}

/*
 * Stand-in for KeywordMap of the jEdit syntax package (org.syntax.jedit), which is not served by Maven Central. Maps words to token ids; a word
 * added again takes the id added last.
 */
package org.syntax.jedit;

import java.util.HashMap;
import java.util.Map;

import javax.swing.text.Segment;

import org.syntax.jedit.tokenmarker.Token;

public class KeywordMap
{
	private final boolean ignoreCase;
	private final Map<String, Byte> words = new HashMap<String, Byte>();

	public KeywordMap(boolean ignoreCase)
	{
		this.ignoreCase = ignoreCase;
	}

	public void add(String keyword, byte id)
	{
		words.put(ignoreCase ? keyword.toLowerCase() : keyword, Byte.valueOf(id));
	}

	/**
	 * The id of the word of length characters at offset in text, or Token.NULL when it is no
	 * keyword.
	 */
	public byte lookup(Segment text, int offset, int length)
	{
		String word = new String(text.array, offset, length);
		Byte id = words.get(ignoreCase ? word.toLowerCase() : word);
		return id != null ? id.byteValue() : Token.NULL;
	}
}

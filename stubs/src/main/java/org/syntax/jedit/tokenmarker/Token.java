/*
 * Stand-in for Token of the jEdit syntax package (org.syntax.jedit.tokenmarker), which is not served by Maven Central. A token is a run of characters
 * of one kind on a line; the ids (0 to 10; 5 label, 6 to 8 keywords of three kinds, 9 operator
 * are set by keyword maps) index the colours of the script editor.
 */
package org.syntax.jedit.tokenmarker;

public class Token
{
	public static final byte NULL = 0;
	public static final byte COMMENT1 = 1;
	public static final byte COMMENT2 = 2;
	public static final byte LITERAL1 = 3;
	public static final byte LITERAL2 = 4;
	public static final byte KEYWORD2 = 7;
	public static final byte INVALID = 10;
	/** Marks the end of a line's token list. */
	public static final byte END = 127;

	public int length;
	public byte id;
	public Token next;

	public Token(int length, byte id)
	{
		this.length = length;
		this.id = id;
	}
}

package com.lorvetro.compatibility.scripteditor;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Text helpers of the script editor.
 */
public class TextUtilities
{
  private static final String OPEN = "([{";
  private static final String CLOSE = ")]}";

  /**
   * Returns the offset of the bracket matching the one at offset, or -1 when the character there
   * is no bracket or its match is missing. Brackets of other kinds in between are skipped by depth
   * only, so "(]" does not stop the search.
   */
  public static int findMatchingBracket(Document doc, int offset) throws BadLocationException
  {
    // An empty document has no character to read, so this returns -1 instead of throwing.
    if (doc.getLength() == 0)
      return -1;
    char c = doc.getText(offset, 1).charAt(0);
    int open = OPEN.indexOf(c);
    int close = CLOSE.indexOf(c);
    if (open == -1 && close == -1)
      return -1;
    boolean forward = open != -1;
    char self = c;
    char other = forward ? CLOSE.charAt(open) : OPEN.charAt(close);
    // Forward reads from after the bracket to the end; backward reads from 0 up to the bracket, so
    // a backward index i is already a document offset.
    String text = forward ? doc.getText(offset + 1, doc.getLength() - offset - 1) : doc.getText(0, offset);
    // Counts the starting bracket. Example: for "(a(b)c)" at 0, the inner "(" gives 2, its ")"
    // gives 1, and the last ")" gives 0 at offset 6.
    int depth = 1;
    if (forward)
    {
      for (int i = 0; i < text.length(); i++)
      {
        char x = text.charAt(i);
        if (x == self)
          depth++;
        else if (x == other && --depth == 0)
          return offset + 1 + i;
      }
    }
    else
    {
      for (int i = text.length() - 1; i >= 0; i--)
      {
        char x = text.charAt(i);
        if (x == self)
          depth++;
        else if (x == other && --depth == 0)
          return i;
      }
    }
    return -1;
  }
}

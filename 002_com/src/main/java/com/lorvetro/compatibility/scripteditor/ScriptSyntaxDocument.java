/*
 * Syntax document that sets a tab size of four and installs a color table indexed by token id when
 * it is constructed. It also rewrites the attributes of each paragraph in a range while holding
 * the document's write lock. setColors stores the given array and getColors returns that same
 * array.
 */
package com.lorvetro.compatibility.scripteditor;

import java.awt.Color;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;

import org.syntax.jedit.SyntaxDocument;

public class ScriptSyntaxDocument extends SyntaxDocument
{
  // -----------------------------------------------------------
  // Properties
  // -----------------------------------------------------------
  private Color[] m_colors;

  // -----------------------------------------------------------
  // Constructors
  // -----------------------------------------------------------
  public ScriptSyntaxDocument()
  {
    super();
    int tabSize = 4;
    putProperty("tabSize", new Integer(tabSize));
    setUserColors();
  }

  public void setParagraphAttributes(int offset, int length, AttributeSet s, boolean replace)
  {
    try
    {
      writeLock();
      Element section = getDefaultRootElement();
      int index0 = section.getElementIndex(offset);
      // With a positive length the last offset touched is offset + length - 1, so offset 10 and
      // length 5 end at offset 14; a zero length covers only the paragraph that holds offset.
      int index1 = section.getElementIndex(offset + (length > 0 ? length - 1 : 0));
      for (int i = index0; i <= index1; i++)
      {
        Element paragraph = section.getElement(i);
        MutableAttributeSet attr = (MutableAttributeSet) paragraph.getAttributes();
        if (replace)
        {
          // Removing the set's own attributes empties it first, so replace overwrites the old
          // attributes instead of merging with them.
          attr.removeAttributes(attr);
        }
        attr.addAttributes(s);
      }
    }
    finally
    {
      // This sits in finally so the lock is released even when the cast or an attribute update
      // throws.
      writeUnlock();
    }
  }

  public void setUserColors()
  {
    // indexed by token id
    Color[] colors = new Color[11];
    Color comment = new Color(128, 128, 255);
    colors[1] = comment;
    colors[2] = comment;
    colors[3] = Color.blue;
    colors[4] = new Color(0, 153, 0);
    colors[5] = Color.darkGray;
    colors[6] = new Color(0, 204, 204);
    colors[9] = Color.darkGray;
    colors[7] = new Color(170, 0, 170);
    colors[10] = Color.red;
    colors[8] = new Color(255, 153, 0);
    setColors(colors);
  }

  public void setColors(Color[] colors)
  {
    m_colors = colors;
  }

  public Color[] getColors()
  {
    return m_colors;
  }
}

/*
 * Highlight painter that fills highlighted ranges with ScriptEditor.bracketColor.
 */
package com.lorvetro.compatibility.scripteditor;

import javax.swing.text.DefaultHighlighter;

class BracketHighlightPainter extends DefaultHighlighter.DefaultHighlightPainter
{
  public BracketHighlightPainter()
  {
    super(ScriptEditor.bracketColor);
  }
}

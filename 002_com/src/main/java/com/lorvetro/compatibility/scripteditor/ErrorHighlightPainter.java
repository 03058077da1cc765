/*
 * Highlight painter that fills ranges with ScriptEditor.errorColor, read when each painter is
 * constructed.
 */
package com.lorvetro.compatibility.scripteditor;

import javax.swing.text.DefaultHighlighter;

class ErrorHighlightPainter extends DefaultHighlighter.DefaultHighlightPainter
{
  public ErrorHighlightPainter()
  {
    super(ScriptEditor.errorColor);
  }
}

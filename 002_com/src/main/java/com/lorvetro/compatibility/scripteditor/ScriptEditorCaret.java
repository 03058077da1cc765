package com.lorvetro.compatibility.scripteditor;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Highlighter;

/**
 * The caret of the script editor: it tells the editor of every move and marks the bracket before
 * it together with its matching bracket.
 */
class ScriptEditorCaret extends DefaultCaret
{
  /**
   * Stateless, so one painter serves every caret.
   */
  private static final BracketHighlightPainter bracketPainter = new BracketHighlightPainter();

  private final ScriptEditor editor;
  private Object[] bracketHighlights = null;

  ScriptEditorCaret(ScriptEditor editor)
  {
    this.editor = editor;
  }

  protected void fireStateChanged()
  {
    super.fireStateChanged();
    // the editor builds its action manager after installing the caret
    if (editor.getActionManager() != null)
      editor.caretMoved();
  }

  /**
   * Highlights the bracket before the caret and its match, when there is one.
   */
  void paintMatchingBracket()
  {
    // Old marks go first, so a move always clears the previous pair even when no new match is
    // found.
    removeBracket();
    int match = editor.getBracketMatch();
    int dot = getDot();
    if (match < 0 || getComponent() == null)
      return;
    // The bracket is the character before the caret; at offset 0 the first character is used.
    int bracket = dot > 0 ? dot - 1 : 0;
    Highlighter h = getComponent().getHighlighter();
    try
    {
      bracketHighlights = new Object[] {
        h.addHighlight(bracket, bracket + 1, bracketPainter),
        h.addHighlight(match, match + 1, bracketPainter) };
    }
    catch (BadLocationException x)
    {
      removeBracket();
    }
  }

  void removeBracket()
  {
    if (bracketHighlights != null && getComponent() != null)
    {
      for (int i = 0; i < bracketHighlights.length; i++)
        if (bracketHighlights[i] != null)
          getComponent().getHighlighter().removeHighlight(bracketHighlights[i]);
    }
    bracketHighlights = null;
  }
}

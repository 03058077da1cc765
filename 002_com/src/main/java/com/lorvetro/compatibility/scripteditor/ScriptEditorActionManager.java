/*
 * Builds the named Swing actions of a script editor and keeps their enabled states in line with
 * the editor pane. The constructor registers every action, then calls userAction once so the
 * enabled states match the pane from the start. Most actions run a Runnable that calls the pane or
 * the ScriptEditor. Comment, uncomment, indent and unindent edit the pane's Document line by line
 * over the range from selectedLines. Undo and redo share one UndoManager, and each refreshes the
 * other after it runs.
 */
package com.lorvetro.compatibility.scripteditor;

import com.lorvetro.compatibility.scripteditor.memberhelp.MemberHelpPanel;
import com.lorvetro.shopflow.swing.action.ActionManager;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JEditorPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * The actions of a script editor's tool bar and keys: parse, clipboard, undo and redo, find, block
 * comment and indent, breakpoints and the member help setup. Each acts on the editor directly;
 * userAction refreshes which of them apply after every edit or caret move.
 */
public class ScriptEditorActionManager extends ActionManager
{
  private static final String COMMENT = "//";

  /**
   * This class never adds edits to this manager; it only undoes, redoes and asks canUndo and
   * canRedo.
   */
  final UndoManager undoManager = new UndoManager();
  final UndoAction undoAction = new UndoAction();
  final RedoAction redoAction = new RedoAction();

  private final JEditorPane sourcePane;
  private final ScriptEditor editor;

  public ScriptEditorActionManager(JEditorPane sourcePane, ScriptEditor editor)
  {
    this.sourcePane = sourcePane;
    this.editor = editor;
    // userAction looks the actions up by name, so they must be registered first.
    addActions();
    userAction();
  }

  protected void addActions()
  {
    add("parse", "Parse", "Checks the script for syntax errors", "mes/Parse.gif",
        new Runnable() { public void run() { editor.parseScript(); } });
    add("copy-action", "Copy", "Copies the selection", CMD_SMALL_ICON_COPY,
        new Runnable() { public void run() { sourcePane.copy(); } });
    add("cut-action", "Cut", "Cuts the selection", CMD_SMALL_ICON_CUT,
        new Runnable() { public void run() { sourcePane.cut(); } });
    add("paste-action", "Paste", "Pastes the clipboard", CMD_SMALL_ICON_PASTE,
        new Runnable() { public void run() { sourcePane.paste(); } });
    addAction("undo", undoAction);
    addAction("redo", redoAction);
    add("find", "Find", "Finds or replaces text", "general/Find16.gif",
        new Runnable() { public void run() { editor.find(); } });
    add("find-next", "Find Next", "Finds the next match", "mes/RepeatLastFind.gif",
        new Runnable() { public void run() { editor.findNext(); } });
    add("comment-block", "Comment", "Comments out the selected lines", "mes/CommentBlock.gif",
        new Runnable() { public void run() { commentBlock(true); } });
    add("uncomment-block", "Uncomment", "Removes the comment marks of the selected lines", "mes/UncommentBlock.gif",
        new Runnable() { public void run() { commentBlock(false); } });
    add("indent-block", "Indent", "Indents the selected lines", "mes/IndentBlock.gif",
        new Runnable() { public void run() { indentBlock(true); } });
    add("deindent-block", "Unindent", "Unindents the selected lines", "mes/DeindentBlock.gif",
        new Runnable() { public void run() { indentBlock(false); } });
    add("toggle-breakpoint", "Breakpoint", "Sets or clears a breakpoint on the current line", "mes/ToggleBreakpoint.gif",
        new Runnable() { public void run() { editor.toggleBreakpoint(); } });
    add("setup-member-help", "Member Help", "Sets up the member help", "general/Preferences16.gif",
        new Runnable() { public void run() { MemberHelpPanel.showDialog((Frame) SwingUtilities.getAncestorOfClass(Frame.class, editor)); } });
    // the function keys belong to the designer's debug actions; here only undo and redo get keys
    bindKey(undoAction, KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK));
    bindKey(redoAction, KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK));
  }

  private void add(String name, String text, String description, String icon, final Runnable work)
  {
    // The name is passed as the action's NAME, and the same name is the key for addAction; the
    // visible label goes into SHORT_DESCRIPTION.
    Action action = new AbstractAction(name, getIcon(icon))
    {
      public void actionPerformed(ActionEvent e)
      {
        work.run();
      }
    };
    action.putValue(Action.SHORT_DESCRIPTION, text);
    action.putValue(Action.LONG_DESCRIPTION, description);
    addAction(name, action);
  }

  private void bindKey(Action action, KeyStroke key)
  {
    action.putValue(Action.ACCELERATOR_KEY, key);
    // The input map maps the key to the action's name, and the action map maps that name to the
    // action, so Ctrl+Z and Ctrl+Y fire only while the pane has both entries.
    sourcePane.getInputMap().put(key, action.getValue(Action.NAME));
    sourcePane.getActionMap().put(action.getValue(Action.NAME), action);
  }

  /**
   * Enables the actions that apply now: cut and copy need a selection, editing needs an editable
   * pane.
   */
  public void userAction()
  {
    // A pane that is disabled counts as read-only, even if it is editable.
    boolean editable = sourcePane.isEditable() && sourcePane.isEnabled();
    boolean selection = sourcePane.getSelectionStart() != sourcePane.getSelectionEnd();
    // Copying only reads the text, so unlike cut it needs a selection but not an editable pane.
    getAction("copy-action").setEnabled(selection);
    getAction("cut-action").setEnabled(selection && editable);
    getAction("paste-action").setEnabled(editable);
    getAction("comment-block").setEnabled(editable);
    getAction("uncomment-block").setEnabled(editable);
    getAction("indent-block").setEnabled(editable);
    getAction("deindent-block").setEnabled(editable);
    // Undo and redo take their state from the UndoManager, not from the selection.
    undoAction.update();
    redoAction.update();
  }

  /** First and last line index of the selection, or of the caret's line. */
  private int[] selectedLines()
  {
    Element root = sourcePane.getDocument().getDefaultRootElement();
    int start = sourcePane.getSelectionStart();
    int end = sourcePane.getSelectionEnd();
    // a selection ending at a line start does not take in that line
    if (end > start)
      end--;
    return new int[] { root.getElementIndex(start), root.getElementIndex(end) };
  }

  /**
   * Puts "//" before each selected line, or takes the first one (after leading blanks) away.
   */
  void commentBlock(boolean comment)
  {
    Document doc = sourcePane.getDocument();
    Element root = doc.getDefaultRootElement();
    int[] lines = selectedLines();
    try
    {
      // The line element is read again on each pass, so offsets stay right after the edits made to
      // earlier lines.
      for (int i = lines[0]; i <= lines[1]; i++)
      {
        Element line = root.getElement(i);
        int start = line.getStartOffset();
        if (comment)
        {
          // The mark goes at column 0, before any indentation.
          doc.insertString(start, COMMENT, null);
          continue;
        }
        // The length leaves out the line's closing newline.
        String text = doc.getText(start, line.getEndOffset() - start - 1);
        String trimmed = text.trim();
        if (trimmed.startsWith(COMMENT))
          doc.remove(start + text.indexOf(COMMENT), COMMENT.length());
      }
    }
    catch (BadLocationException x)
    {
      // Offsets come from the document's own elements, so this is reported as an unchecked error
      // instead of being handled.
      throw new IllegalStateException(x);
    }
  }

  /**
   * Indents each selected line by four spaces, or takes one tab or up to four leading spaces away.
   */
  void indentBlock(boolean indent)
  {
    Document doc = sourcePane.getDocument();
    Element root = doc.getDefaultRootElement();
    int[] lines = selectedLines();
    try
    {
      for (int i = lines[0]; i <= lines[1]; i++)
      {
        int start = root.getElement(i).getStartOffset();
        if (indent)
        {
          doc.insertString(start, ScriptEditor.spaces, null);
          continue;
        }
        // The head is at most as long as ScriptEditor.spaces and no longer than the line without
        // its newline, so an empty line gives an empty head and nothing is removed.
        String head = doc.getText(start, Math.min(ScriptEditor.spaces.length(), root.getElement(i).getEndOffset() - start - 1));
        int n = 0;
        // A leading tab counts as one whole indent level; otherwise only leading spaces within the
        // head are counted, so "  x" loses two characters.
        if (head.startsWith("\t"))
          n = 1;
        else
          while (n < head.length() && head.charAt(n) == ' ')
            n++;
        if (n > 0)
          doc.remove(start, n);
      }
    }
    catch (BadLocationException x)
    {
      throw new IllegalStateException(x);
    }
  }

  class UndoAction extends AbstractAction
  {
    UndoAction()
    {
      super("undo", getIcon(CMD_SMALL_ICON_UNDO));
      putValue(SHORT_DESCRIPTION, "Undo");
      putValue(LONG_DESCRIPTION, "Undoes the last change");
      // It starts disabled until userAction or an undo or redo calls update.
      setEnabled(false);
    }

    public void actionPerformed(ActionEvent e)
    {
      try
      {
        // A failed undo is ignored, and the states below are refreshed anyway.
        undoManager.undo();
      }
      catch (CannotUndoException x)
      {
      }
      update();
      // An undo can make a redo possible, so the redo state is refreshed as well.
      redoAction.update();
    }

    void update()
    {
      setEnabled(undoManager.canUndo());
    }
  }

  class RedoAction extends AbstractAction
  {
    RedoAction()
    {
      super("redo", getIcon(CMD_SMALL_ICON_REDO));
      putValue(SHORT_DESCRIPTION, "Redo");
      putValue(LONG_DESCRIPTION, "Redoes the last undone change");
      setEnabled(false);
    }

    public void actionPerformed(ActionEvent e)
    {
      try
      {
        undoManager.redo();
      }
      catch (CannotRedoException x)
      {
      }
      update();
      // A redo adds a step that can be undone, so the undo state follows.
      undoAction.update();
    }

    void update()
    {
      setEnabled(undoManager.canRedo());
    }
  }
}

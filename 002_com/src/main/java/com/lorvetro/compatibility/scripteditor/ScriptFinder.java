/*
 * Runs find and replace for a script editor through a modal dialog, keeping its settings in this
 * object's fields so later dialogs and the getters see them. Every button but Close first copies
 * the dialog's options and replace text into those fields, and only then acts. Finding goes to
 * editor.setupSearch, forward or backward, and replacing calls editor.insertText over the current
 * selection. Replace All repeats a forward search and insert until the search finds nothing. The
 * find text itself is stored only after the dialog closes.
 */
package com.lorvetro.compatibility.scripteditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The find and replace dialog of a script editor. It keeps the last search (text, options and
 * whether it was found) and searches through ScriptEditor.setupSearch; a replacement is put in
 * place of the found text, which the search leaves selected.
 */
class ScriptFinder
{
  private final ScriptEditor editor;

  private String searchString = null;
  private String replaceString = "";
  private boolean ignoreCase = false;
  private boolean wholeWord = false;
  private boolean allScripts = false;
  private boolean searchFound = false;
  private boolean allScriptsEnabled = false;

  ScriptFinder(ScriptEditor editor)
  {
    this.editor = editor;
  }

  /** Whether searching all event scripts is offered (not for subroutines). */
  void enableAllScripts(boolean enable)
  {
    allScriptsEnabled = enable;
    // Clearing the option here means a later search cannot use an all-scripts setting that the
    // dialog no longer offers.
    if (!enable)
      allScripts = false;
  }

  /**
   * Shows the modal dialog, starting with the selected text (else the last search), with the
   * replace fields when replace is set.
   */
  void show(Component parent, String selected, boolean replace)
  {
    // The owner is null when the parent sits in no Frame, and Swing still accepts that owner for
    // the dialog.
    Frame owner = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent);
    final JDialog dialog = new JDialog(owner, replace ? "Replace" : "Find", true);
    // The starting text comes from the selection first, then the last search, then "" when neither
    // exists.
    final JTextField find = new JTextField(selected != null ? selected : (searchString != null ? searchString : ""), 25);
    final JTextField replaceWith = new JTextField(replaceString, 25);
    final JCheckBox cbIgnoreCase = new JCheckBox("Ignore case", ignoreCase);
    final JCheckBox cbWholeWord = new JCheckBox("Whole word", wholeWord);
    final JCheckBox cbAllScripts = new JCheckBox("All scripts", allScripts);
    // A disabled box still shows allScripts, which enableAllScripts(false) has already cleared.
    cbAllScripts.setEnabled(allScriptsEnabled);
    final JLabel status = new JLabel(" ");

    JPanel fields = new JPanel(new GridLayout(0, 2, 4, 4));
    fields.add(new JLabel("Find what:"));
    fields.add(find);
    if (replace)
    {
      fields.add(new JLabel("Replace with:"));
      fields.add(replaceWith);
    }
    JPanel options = new JPanel(new GridLayout(1, 0));
    options.add(cbIgnoreCase);
    options.add(cbWholeWord);
    options.add(cbAllScripts);

    JPanel buttons = new JPanel(new GridLayout(0, 1, 4, 4));
    JButton btnFind = new JButton("Find Next");
    JButton btnBack = new JButton("Find Previous");
    JButton btnReplace = new JButton("Replace");
    JButton btnReplaceAll = new JButton("Replace All");
    JButton btnClose = new JButton("Close");
    buttons.add(btnFind);
    buttons.add(btnBack);
    if (replace)
    {
      buttons.add(btnReplace);
      buttons.add(btnReplaceAll);
    }
    buttons.add(btnClose);

    class Handler implements ActionListener
    {
      public void actionPerformed(ActionEvent e)
      {
        Object src = e.getSource();
        if (src == btnClose)
        {
          dialog.setVisible(false);
          return;
        }
        ignoreCase = cbIgnoreCase.isSelected();
        wholeWord = cbWholeWord.isSelected();
        allScripts = cbAllScripts.isSelected();
        replaceString = replaceWith.getText();
        String s = find.getText();
        // An empty find field does nothing, but the options copied above are still kept.
        if (s.length() == 0)
          return;
        if (src == btnReplaceAll)
        {
          status.setText(replaceAll(s) + " replaced");
          return;
        }
        // Replace inserts only when the selection is the find text, for example the result of the
        // previous Find Next. Otherwise it acts as Find Next, so it never overwrites text the user
        // selected by hand. It then always searches forward from the inserted text.
        if (src == btnReplace && matchesSelection(s))
          editor.insertText(replaceString, false);
        boolean found = editor.setupSearch(s, ignoreCase, wholeWord, allScripts, true, src == btnBack);
        status.setText(found ? " " : "\"" + s + "\" not found");
      }
    }
    Handler handler = new Handler();
    btnFind.addActionListener(handler);
    btnBack.addActionListener(handler);
    btnReplace.addActionListener(handler);
    btnReplaceAll.addActionListener(handler);
    btnClose.addActionListener(handler);

    JPanel center = new JPanel(new BorderLayout(4, 4));
    center.add(fields, BorderLayout.NORTH);
    center.add(options, BorderLayout.CENTER);
    center.add(status, BorderLayout.SOUTH);
    JPanel content = new JPanel(new BorderLayout(8, 8));
    content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    content.add(center, BorderLayout.CENTER);
    content.add(buttons, BorderLayout.EAST);
    dialog.setContentPane(content);
    // Enter in the dialog presses Find Next.
    dialog.getRootPane().setDefaultButton(btnFind);
    dialog.pack();
    dialog.setLocationRelativeTo(parent);
    // The dialog is modal, so this call blocks until Close or the window's close box hides it, and
    // dispose runs only after that.
    dialog.setVisible(true);
    dialog.dispose();
    if (find.getText().length() > 0)
      searchString = find.getText();
  }

  private boolean matchesSelection(String s)
  {
    String selected = editor.getSelectedText();
    // With no selection this is false. With ignoreCase, a selection of "Foo" matches the search
    // "foo".
    return selected != null && (ignoreCase ? selected.equalsIgnoreCase(s) : selected.equals(s));
  }

  /**
   * Replaces every match from the caret on and returns how many were replaced.
   */
  int replaceAll(String s)
  {
    int count = 0;
    // Each successful search selects a match, and insertText puts the replacement over it. With
    // three matches after the caret, the loop runs three times and returns 3, which the dialog
    // shows as "3 replaced". Matches before the caret are not replaced.
    while (editor.setupSearch(s, ignoreCase, wholeWord, allScripts, true, false))
    {
      editor.insertText(replaceString, false);
      count++;
    }
    return count;
  }

  String getSearchString()
  {
    return searchString;
  }

  void setSearchString(String value)
  {
    searchString = value;
  }

  boolean getIgnoreCase()
  {
    return ignoreCase;
  }

  void setIgnoreCase(boolean value)
  {
    ignoreCase = value;
  }

  boolean getWholeWord()
  {
    return wholeWord;
  }

  void setWholeWord(boolean value)
  {
    wholeWord = value;
  }

  boolean getAllScripts()
  {
    return allScripts;
  }

  void setAllScripts(boolean value)
  {
    allScripts = value;
  }

  boolean getSearchFound()
  {
    return searchFound;
  }

  void setSearchFound(boolean value)
  {
    searchFound = value;
  }
}

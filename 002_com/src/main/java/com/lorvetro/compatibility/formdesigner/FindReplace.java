package com.lorvetro.compatibility.formdesigner;

import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.client.EventSheetHolder;
import com.lorvetro.compatibility.client.Subroutine;
import com.lorvetro.compatibility.scripteditor.ScriptEditor;
import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.eventmanager.sheet.EventComponent;
import com.lorvetro.eventmanager.sheet.EventContainer;
import com.lorvetro.eventmanager.sheet.EventDefinition;
import com.lorvetro.eventmanager.sheet.EventSheet;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 *  This is a modal dialog for finding and replacing text within the scripts
 *  of forms, event sheets and subroutines.
 */
@SuppressWarnings("serial")
public class FindReplace extends JBaseDialog implements ActionListener, DocumentListener {

    static final String title = "Global Search and Replace";
    static final String findLabel = "Find:";
    static final String replaceLabel = "Replace:";

    static final String CACHED_OBJECTS = "cache";
    static final String SELECTED_FORM = "form";
    static final String WORKING_SET = "set";
    static final String CHOOSE = "choose";

    private boolean searchFound;
    private boolean searching;
    private boolean replacing;

    private JButton findButton;
    private JButton replaceButton;
    private JButton replaceAllButton;
    private JButton startOverButton;
    private JButton cancelButton;
    private JButton chooseButton;

    private JTextField searchField;
    private JTextField replaceField;

    private JCheckBox wholeWord;
    private JCheckBox ignoreCase;

    private ButtonGroup filterButtons;

    private JComboBox formList;
    private JTextField workingSet;

    private JRadioButton cacheBtn;
    private JRadioButton formBtn;
    private JRadioButton setBtn;

    private EditorPanel editor;
    private WorkingSetSelector wsSelector = null;
    private WorkingSetDefinition currentWSD = null;

    private ArrayList searchItems = new ArrayList();
    private int    searchItemIndex = 0;
    private int    controlIndex    = 0;
    private int    scriptIndex     = 0;

    private ScriptEditor se = null;
    private String       lastEvent = null;

    boolean loadedForm          = false;
    boolean loadedSubroutine    = false;
    boolean loadedEventSheet    = false;

/**
 *  Constructs a FindReplace dialog.
 *  @param parent the parent component
 */
    public FindReplace(Component parent) {
        // A parent that is not itself a Frame is replaced by its nearest enclosing Frame; the
        // dialog is always modal.
        this((parent instanceof Frame) ? (Frame) parent :
            (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent), true);
    }

/**
 *  Constructs a FindReplace dialog.
 *  @param parent the parent frame
 *  @param modal show the dialog as a modal dialog if true
 */
    private FindReplace(Frame parent, boolean modal) {
        super(parent, title, modal);
        makeDialog();
        wsSelector = new WorkingSetSelector(this);
    }

/**
 *  Open the dialog, resetting the search state.
 *  @param editorPanel the editor panel holding the objects to search
 *  @param formNames the names offered in the form list
 *  @param currentForm the form to preselect, or null
 */
    public void show(EditorPanel editorPanel, Object[] formNames, String currentForm) {
        editor = editorPanel;

        getRootPane().setDefaultButton(findButton);

        replaceField.setText("");
        searchField.selectAll();
        searchField.requestFocus();
        formList.removeAllItems();

        formNames = (formNames == null) ? new Object[0] : formNames;
        for (int i = 0; i < formNames.length; i++) { formList.addItem(formNames[i]); }

        if(currentForm != null) {
           formList.setSelectedItem(currentForm);
           formBtn.setSelected(true);
        }

        // With no form names, the Form scope is disabled; if it was the selected scope, the
        // selection falls back to the cached scope first so one scope always stays selected.
        if (formNames.length > 0) formBtn.setEnabled(true);
        else {
            if (formBtn.isSelected()) cacheBtn.setSelected(true);
            formBtn.setEnabled(false);
        }

        // Any earlier search progress is discarded on every open, so the first Find starts from
        // the beginning of the chosen scope.
        searchItems.clear();
        searchItemIndex = 0;
        controlIndex    = 0;
        scriptIndex     = 0;
        lastEvent       = null;
        loadedForm      = false;
        loadedSubroutine = false;
        loadedEventSheet = false;

        // The buttons are enabled only when the search field still holds text from an earlier use;
        // insertUpdate does not fire for text that was already there.
        if (getSearchString().length() > 0) {
            findButton.setEnabled(true);
            replaceAllButton.setEnabled(true);
        }

        setVisible(true);
    }

/**
 *  Choose a working set to work on.
 */
    private void chooseWorkingSet() {
        wsSelector.setLocationRelativeTo(this);
        wsSelector.show();
        currentWSD = wsSelector.getSelectedWorkingSetDefinition();
        // Cancelling the selector leaves no working set, so the Working Set scope is disabled and
        // the cached scope is selected, keeping setupSearch away from a null definition.
        if (currentWSD != null) {
            workingSet.setText(currentWSD.getName());
            setBtn.setSelected(true);
            setBtn.setEnabled(true);
        } else {
            workingSet.setText("");
            setBtn.setEnabled(false);
            cacheBtn.setSelected(true);
        }
    }

/**
 *  Populate the set of items that we want to process, according to the
 *  selected scope.
 */
    private void setupSearch() {
        // Collect a list of objects to search
        searchItems.clear();
        if (editor == null) return;

        // The cached scope is searched in a fixed order: forms, then subroutines, then event
        // sheets.
        if (cacheBtn.isSelected()) {// then search the objects in cache
            List forms = editor.getCachedCompatibilityForms();
            List subs = editor.getCachedSubroutines();
            List eventsheets = editor.getCachedEventSheets();
            searchItems.addAll(forms);
            searchItems.addAll(subs);
            searchItems.addAll(eventsheets);
        } else if (formBtn.isSelected()) {
            String formName = (String) formList.getSelectedItem();
            // Form scope always yields exactly one item, the form looked up by its selected name.
            searchItems.add(editor.getForm(formName, false));
        } else if (setBtn.isSelected()) {
            // Only cached objects are filtered. An object type is included only when its flag is
            // set, and it must pass both the name and the category constraint.
            if (currentWSD.forms) {
                List forms = editor.getCachedCompatibilityForms();
                for (int i = 0; i < forms.size(); i++) {
                    DeAnzaForm cf = (DeAnzaForm) forms.get(i);
                    if (satisfies(cf.getName(), currentWSD.formNameConstraint, currentWSD.formNameValue) &&
                        satisfies(cf.getCategory(), currentWSD.formCategoryConstraint, currentWSD.formCategoryValue))
                           searchItems.add(cf);
                }
            }
            if (currentWSD.eventSheets) {
                List eventSheets = editor.getCachedEventSheets();
                for (int i = 0; i < eventSheets.size(); i++) {
                    EventSheetHolder esh = (EventSheetHolder) eventSheets.get(i);
                    if (satisfies(esh.getName(), currentWSD.eventSheetNameConstraint, currentWSD.eventSheetNameValue) &&
                        satisfies(esh.getCategory(), currentWSD.eventSheetCategoryConstraint, currentWSD.eventSheetCategoryValue))
                           searchItems.add(esh);
                }
            }
            if (currentWSD.subroutines) {
                List subs = editor.getCachedSubroutines();
                for (int i = 0; i < subs.size(); i++) {
                    Subroutine sub = (Subroutine) subs.get(i);
                    if (satisfies(sub.getName(), currentWSD.subroutineNameConstraint, currentWSD.subroutineNameValue) &&
                        satisfies(sub.getCategory(), currentWSD.subroutineCategoryConstraint, currentWSD.subroutineCategoryValue))
                           searchItems.add(sub);
                }
            }
        }
    }

/**
 *  Checks if text satisfies the specified constraint and value.
 *  @return true if the text satisfies the constraint and value.
 *  @param text to check
 *  @param constraint the type of matching {0 none, 1 is, 2 startsWith, 3 contains}
 *  @param value the criteria for matching
 */
    private boolean satisfies(String text, int constraint, String value) {

        // Constraint 0 accepts any text, including null. Constraint 1 compares with value.equals,
        // so it accepts a null text and returns false. Constraints 2 and 3 reject a null text, and
        // unknown codes return false.
        boolean flag = false;

        switch (constraint) {
            case 0:
                flag = true;
                break;
            case 1:
                flag = (value.equals(text));
                break;
            case 2:
                if (text != null) flag = (text.startsWith(value));
                break;
            case 3:
                if (text != null) flag = (text.indexOf(value) != -1);
                break;
            default:
                break;
        }
        return flag;
    }

/**
 *  Search for the specified string, preparing lists of components and events
 *  to search.  This is a spot search.
 *  @param  enable true if find/replaceall buttons are to be enabled. false if they remain off.
 */
    protected void find(boolean enable) {
        findButton.setEnabled(false);
        replaceAllButton.setEnabled(false);

        // Collect a list of objects to search
        if (searchItems.size() == 0) {
           setupSearch();
           searchItemIndex = 0;
           controlIndex    = 0;
           scriptIndex     = 0;
           searchFound     = false;
           searching       = false;
           lastEvent       = null;
           loadedForm      = false;
           loadedSubroutine = false;
           loadedEventSheet = false;
        }

        // Searching resumes from searchItemIndex, controlIndex and scriptIndex, which are left
        // pointing at the last match; a find therefore continues rather than restarting, and ends
        // when every item has been visited.
        while (searchItemIndex < searchItems.size()) {
           Object target = searchItems.get(searchItemIndex);
           if (target instanceof DeAnzaForm) {
               handleForm((DeAnzaForm)target);
               if (searchFound) {
                   if (enable) {
                      findButton.setEnabled(true);
                      replaceAllButton.setEnabled(true);
                   }
                   return;
               }
               // Reached only when the form held no further match, so the control cursor and the
               // loaded flag are reset before moving on to the next item.
               controlIndex = 0;
               loadedForm = false;
           } else if (target instanceof EventSheetHolder) {
               handleEventSheet((EventSheetHolder)target);
               if (searchFound) {
                   if (enable) { findButton.setEnabled(true); replaceAllButton.setEnabled(true); }
                   return;
               }
               controlIndex = 0;
               loadedEventSheet = false;
           } else if (target instanceof Subroutine) {
               handleSubroutine((Subroutine)target);
               if (searchFound) {
                   if (enable) {
                      findButton.setEnabled(true);
                      replaceAllButton.setEnabled(true);
                   }
                   return;
               }
               loadedSubroutine = false;
           }
           searchItemIndex++;
        }
        
        if (enable) {
            findButton.setEnabled(true);
            replaceAllButton.setEnabled(true);
        }
        
    }

    private Form getForm(DeAnzaForm cf) {
        Form form = null;
        if (editor != null) {
            FormEditor fe = editor.getFormEditor(cf.getName());
            if (fe == null) {
                editor.addForm(cf);
                fe = editor.getFormEditor(cf.getName());
                // Recorded only when no editor existed before, so the form is closed after the
                // search only if the search itself opened it.
                loadedForm = true;
            } else {
                // addForm is called for both branches; for an already open form this appears to
                // bring its editor forward so a match can be shown there.
                editor.addForm(cf);
            }
            if (fe != null) {
                form = fe.getForm();
            }
        }
        return form;
    }

/**
 *  Search the controls of a form.
 *  @param cf the form to search
 */
     protected void handleForm(DeAnzaForm cf) {

         Form form = getForm(cf);

         if (form != null) {
             List controls = form.getAllControls();
             while (controlIndex < controls.size()) {
                 CComponent c = (CComponent) controls.get(controlIndex);
                 handleComponent(c);
                 if (searchFound) {
                     return;
                 }
                 // The per-control cursors are reset only after a control is exhausted; when a
                 // match returns early they keep their values, which is what lets the next find
                 // resume at that point.
                 scriptIndex = 0;
                 controlIndex++;
                 lastEvent = null;
             }
            // A form that was opened only for this search is closed again once it holds no more
            // matches. It stays open while the dialog is hidden, or while a match is on screen, so
            // the user can see it.
            if (loadedForm && this.isVisible() && editor != null) editor.removeForm(cf);
        }
    }

/**
 *  Handle an individual component.
 *  @param c the component to search
 */
    private void handleComponent(CComponent c) {

        // Search scripts until found
        String[] events = c.getEvents();
        // scriptIndex is kept between calls, so Find Next resumes at the event where the last
        // match was found rather than rescanning earlier events of this control.
        while (scriptIndex < events.length) {
            String script = c.retrieve(events[scriptIndex]);
            if (this.findSubstring(script, getSearchString(), getIgnoreCase(), getWholeWord()) >= 0) {
               se = editor.getComponentScriptEditor(controlIndex);
               if (se != null) {
                  // The editor is switched to this event only when it differs from the last one
                  // shown; switching again would move the editor off its current match, so Find
                  // Next would keep finding the same occurrence.
                  if (!events[scriptIndex].equals(lastEvent)) {
                      lastEvent = events[scriptIndex];
                      se.setComponentEvent(c, lastEvent);
                  }
                  findInEditor();
                  if (searchFound) return;
               }
            }
            scriptIndex++;
        }
        
        // The control held no displayable match, so the found state and the buttons are cleared;
        // find re-enables the buttons after all items have been scanned when asked to.
        searchFound = false;
        findButton.setEnabled(false);
        replaceAllButton.setEnabled(false);
        replaceButton.setEnabled(false);
    }

/**
 *  Find within the current editor
 */
    private void findInEditor() {
        if (se != null) {
            // The last argument is true only when no match was being shown, so the editor starts a
            // fresh search; while a match is showing, it continues from the current selection to
            // the next occurrence.
            searchFound = se.findString(getSearchString(), false, getIgnoreCase(), getWholeWord(), false, !searchFound);
        } else {
            searchFound = false;
        }
        // When the dialog is hidden, focus goes to the text pane so the selected match can be seen
        // and edited.
        if (searchFound && !this.isVisible()) {
            se.getCurrentTextPane().requestFocus();
        }
        findButton.setEnabled(searchFound);
        replaceAllButton.setEnabled(searchFound);
        replaceButton.setEnabled(searchFound);
    }

    private EventSheet getEventSheet(EventSheetHolder esh) {
        EventSheet result = null;
        if (editor != null) {
            EventSheetEditor ese = editor.getEventSheetEditor(esh.getName());
            if (ese == null) {
                editor.addEventSheet(esh);
                ese = editor.getEventSheetEditor(esh.getName());
                loadedEventSheet = true;
            }
            else {
                editor.addEventSheet(esh);
            }
            if (ese != null) {
                result = ese.getEventSheet();
            }
        }
        return result;
    }
/**
 *  Search the event definitions of an event sheet.
 *  @param target the event sheet to search
 */
     protected void handleEventSheet(EventSheetHolder target) {

         EventSheet eventSheet = getEventSheet(target);

         if (eventSheet != null) {
            EventDefinition[] a = getAllEventDefinitions(eventSheet);
            while (controlIndex < a.length) {
                 handleEventDefinition(a[controlIndex]);
                 if (searchFound) {
                    return;
                 }
                controlIndex++;
             }
            // The event sheet is removed only when this search loaded it and the dialog is still
            // visible, which mirrors how forms are handled.
            if (loadedEventSheet && this.isVisible() && editor != null) editor.removeEventSheet(target);
         }
    }

/**
 *  Handle an individual script.
 *  @param target the event definition to search
 */
    private void handleEventDefinition(EventDefinition target) {

        // Search the script of this event definition
            String script = target.getScript();
            if (findSubstring(script, getSearchString(), getIgnoreCase(), getWholeWord()) >= 0) {
                EventSheetEditor ese = editor.getEventSheetEditor(target.getEventSheet().getName());
                ese.setEventDefinition(getEventDefinitionPath(target));
                se = ese.getScriptEditor();
                if (se != null) {
                   findInEditor();
                   if (searchFound) return;
                }
            }

        // Clears the found state when this definition has no match, so the outer loop moves on to
        // the next definition.
        searchFound = false;
        findButton.setEnabled(false);
        replaceAllButton.setEnabled(false);
        replaceButton.setEnabled(false);
    }

    private EventDefinition[] getAllEventDefinitions(EventSheet target) {
        List result = new Vector();
        getEventDefinitions(result, target);

        return Utility.toArray(EventDefinition.class, result);
    }

    protected void getEventDefinitions(List result, EventComponent target) {
        // A depth-first walk that collects only EventDefinition leaves, in child order; containers
        // without children add nothing.
        if (target instanceof EventContainer) {
            EventComponent[] ec = ((EventContainer) target).getChildren();
            if (ec != null) {
                for (int i = 0; i < ec.length; i++) {
                    getEventDefinitions(result, ec[i]);
                }
            }
        } else if (target instanceof EventDefinition) {
            result.add(target);
        }


    }

    private String[] getEventDefinitionPath(EventDefinition target) {
        EventComponent ec = target;

        List result = new Vector();
        result.add(target.getName());
        // The path is built from the leaf upward by prepending each container's name; the
        // EventSheet root is left out. For example, definition "d" inside group "g" inside a sheet
        // gives ["g", "d"].
        while (ec.getParent() instanceof EventContainer) {
            ec = ec.getParent();
            if (!(ec instanceof EventSheet)) result.add(0, ec.getName());
        }

        return Utility.toArray(String.class, result);

    }

/**
 *  Open the current subroutine for search.
 */
    protected void handleSubroutine(Subroutine sub) {
        if (editor == null) return;
        // The subroutine is marked as loaded by this search only if it was not already open, so a
        // subroutine the user opened is never closed here.
        if (!editor.isSubroutineLoaded(sub.getName())) {
            loadedSubroutine = true;
        }
        editor.addSubroutine(sub);
        se = editor.getSubroutineScriptEditor(sub.getName());
        findInEditor();
        if (searchFound) return;
        // Reached only when the subroutine has no further match. It is closed only if this search
        // opened it and the dialog is visible.
        if (loadedSubroutine && this.isVisible()) editor.removeSubroutine(sub);
    }

/**
 *  Replace a single instance of the search text with replace text in the current script.
 *  @param  enable true if find/replaceall buttons are to be enabled.
 */
    private void replace(boolean enable) {
        // Replacing requires a match currently on screen; without one there is no selection to
        // overwrite.
        if (se == null || !searchFound) return;
        // The replacement replaces the current selection, which is the match findInEditor
        // selected; find is then run again so the next match is selected.
        String replaceText = smartFormat(se.getSelectedText(), replaceField.getText());
        se.insertText(replaceText, false);
        se.updateScript();
        find(enable);
    }

/**
 *  Processes a "Replace All" command.
 */
    private void replaceAll() {
        findButton.setEnabled(false);
        replaceAllButton.setEnabled(false);

        String findText = getSearchString();
        String replaceText = replaceField.getText();

        int count = 0;

        searchItems.clear();
        find(false);
        // Each replace calls find, which updates searchFound, so the loop ends once no occurrence
        // remains. If the replacement text itself contains the search text, a match can be found
        // again.
        while (searchFound) {
           replace(false);
           count++;
        }

        findButton.setEnabled(true);
        replaceAllButton.setEnabled(true);
 }

/**
 *  Finds a substring within a string.
 *  @return the position of the first character of the found substring within the string, or -1.
 */
    protected int findSubstring(
                                String text,
                                String sub,
                                boolean ignoreCase,
                                boolean wholeWord) {

        // quick validation check
        if ((text == null) || (sub == null)) return -1;

        int  strlen   = text.length();
        int  sublen   = sub.length();
        // An empty search string never matches, so find and Replace All stop at once instead of
        // matching at every position.
        if (sublen == 0) return -1;

        // whole word search only applies when the substring starts and ends with identifier characters
        if (!Character.isJavaIdentifierPart(sub.charAt(0)) || !Character.isJavaIdentifierPart(sub.charAt(sublen - 1)))
           wholeWord = false;

        // scan each position for a match
        boolean found     = false;
        int     pos       = 0;
        // Guard before scanning: a search string longer than the text never enters the loop, so
        // the method returns -1 without calling regionMatches out of range.
        boolean itsOver   = ((pos + sublen) > strlen);
        while (!found && !itsOver) {
              found = text.regionMatches(ignoreCase, pos, sub, 0, sublen);
              if (found && wholeWord) {
                 // A match counts as a whole word only when the characters on both sides are not
                 // Java identifier parts. For example, "ab" in "x ab+y" at position 2 is accepted,
                 // but in "xab y" it is rejected because 'x' precedes it.
                 found = ((pos == 0 || !Character.isJavaIdentifierPart(text.charAt(pos - 1))) &&
                         ((pos + sublen) >= strlen || !Character.isJavaIdentifierPart(text.charAt(pos + sublen))));
              }
              if (!found) {
                  pos++;
                  itsOver = ((pos + sublen) > strlen);
              }
        }

        // Return the match if found
        if (found) {
            return pos;
        } else {
            return -1;
        }
    }

    /**
     *  Smartly formats the found text with the replacement text.  Formatting is only
     *  applied when both the search text and the replacement text are all lower case.
     *  If the original text is all upper case, make all replacement text upper
     *  too.  If the original text is title case (i.e. first char upper, second lower), make the
     *  first char of the replacement title case too.  Otherwise do no formatting.
     *
     *@param  original     the original text to replace
     *@param  replacement  the replacement text
     *@return              the smartly formatted replacement
     */
    private String smartFormat(String original, String replacement) {
        if (original == null || replacement == null) {
           return replacement;
        }
        String search = getSearchString();
        // Case is adapted only when both the search and the replacement text are entirely lower
        // case. For example, searching "foo" and replacing with "bar" turns "FOO" into "BAR" and
        // "Foo" into "Bar", while "fOo" gets "bar" unchanged.
        if (isLowerCase(replacement) && isLowerCase(search)) {
            if (isUpperCase(original)) {
                return replacement.toUpperCase();
            }
            else if (isTitleCase(original) && replacement.length() > 0) {
                return Character.toTitleCase(replacement.charAt(0)) + replacement.substring(1);
            }
            else {
               return replacement;
            }
        }
        else {
            return replacement;
        }
    }

    /**
     *  Indicates whether a string consists of all lower case characters.
     *
     *@param  s  string to test
     *@return    true if the string is all lowercase
     */
    public boolean isLowerCase(String s) {
        // An empty string passes this check and counts as lower case. An empty replacement
        // therefore still enters the case-adaptation branch, where the length check guards charAt.
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isLowerCase(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }


    /**
     *  Indicates whether a string consists of all upper case characters.
     *
     *@param  s  string to test
     *@return    true if the string is all upper case
     */
    public boolean isUpperCase(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isUpperCase(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }


    /**
     *  Indicates whether a string begins with an upper case character
     *  followed by a lower case character.  Requires 2 or more characters.
     *
     *@param  s  string to test
     *@return    true if the string is title case
     */
    public boolean isTitleCase(String s) {
        // One-character strings are never title case; "A" is caught by isUpperCase instead.
        if (s.length() < 2) {
            return false;
        }
        return Character.isUpperCase(s.charAt(0)) && Character.isLowerCase(s.charAt(1));
    }

/**
 *  Set the current search string.
 *  @param s the string
 */
    public void setSearchString(String s) {
        searchField.setText(s);
    }

/**
 *  Get the search string.
 *  @return the search string
 */
    public String getSearchString() {
        return searchField.getText();
    }

/**
 *  Get the replace string.
 *  @return the replace string
 */
    public String getReplaceString() {
        return replaceField.getText();
    }

/**
 *  Get the state of the <code>ignoreCase</code> flag.
 *  @return true if ignoring case
 */
    public boolean getIgnoreCase() {
        return ignoreCase.isSelected();
    }

/**
 *  Set the state of the <code>ignoreCase</code> flag.
 *  @param value true if ignoring case
 */
    public void setIgnoreCase(boolean value) {
        ignoreCase.setSelected(value);
    }

/**
 *  Get the state of the <code>wholeWord</code> flag.
 *  @return true if only matching the whole word
 */
    public boolean getWholeWord() {
        return wholeWord.isSelected();
    }

/**
 *  Set the state of the <code>wholeWord</code> flag.
 *  @param value true if only matching the whole word
 */
    public void setWholeWord(boolean value) {
        wholeWord.setSelected(value);
    }

/**
 *  Set the 'searched/found' criteria.
 */
    public void setSearchFound(boolean found) {
        searchFound = found;
    }

/**
 *  Gets the 'searched/found' criteria.
 */
    public boolean getSearchFound() {
        return searchFound;
    }

/**
 *  Callback function for the action listeners.
 *
 *@param  evt  the event
 */
    @Override
    public void actionPerformed(ActionEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Object src = evt.getSource();
        if (src == findButton) {
            find(true);
            if(!startOverButton.isEnabled()) startOverButton.setEnabled(true);
        } else if (src == replaceButton) {
            replace(true);
        } else if (src == replaceAllButton) {
            replaceAll();
        } else if (src == startOverButton) {
            // Clearing the list makes find run setupSearch and reset every cursor, which restarts
            // the search from the first item.
            searchItems.clear();
            find(true);

        } else if (src == cancelButton) {
            this.setVisible(false);
        } else if (src == chooseButton) {
            chooseWorkingSet();
            searchItems.clear();
        } else {
            // Any other action, such as a scope radio button, clears the item list so the next
            // find collects items for the newly chosen scope.
            searchItems.clear();
        }
        setCursor(Cursor.getDefaultCursor());
    }

/**
 *  Callback function for the document listeners.
 *
 *@param  evt  the event
 */
    @Override
    public void changedUpdate(DocumentEvent evt) {
    }


/**
 *  Callback function for the document listeners.  Enable the search button when
 *  text is first entered.
 *
 *@param  evt  the event
 */
    @Override
    public void insertUpdate(DocumentEvent evt) {
        // Fires for edits to either text field, so typing a replacement also enables Find and
        // Replace All.
        findButton.setEnabled(true);
        replaceAllButton.setEnabled(true);
    }


/**
 *  Callback function for the document listeners.  Disable the search buttons when
 *  all text is removed.
 *
 *@param  evt  the event
 */
    @Override
    public void removeUpdate(DocumentEvent evt) {
        // The buttons are disabled only when the field becomes empty. Since both text fields share
        // this listener, deleting text from the replace field also runs this check against the
        // search field.
        if (getSearchString().length() == 0) {
            findButton.setEnabled(false);
            startOverButton.setEnabled(false);
            replaceAllButton.setEnabled(false);
        }
    }

/**
 *  Generates the gui components.
 */
    private void makeDialog() {

        JLabel lFind = new JLabel(findLabel);

        searchField = new JTextField(16);
        searchField.getDocument().addDocumentListener(this);
        JPanel findPanel = new JPanel();
        findPanel.setLayout(new BoxLayout(findPanel, BoxLayout.X_AXIS));
        findPanel.add(lFind);
        findPanel.add(Box.createRigidArea(new Dimension(8, 0)));
        findPanel.add(searchField);

        JLabel lReplace = new JLabel(replaceLabel);
        replaceField = new JTextField(16);
        replaceField.getDocument().addDocumentListener(this);
        JPanel replacePanel = new JPanel();
        replacePanel.setLayout(new BoxLayout(replacePanel, BoxLayout.X_AXIS));
        replacePanel.add(lReplace);
        replacePanel.add(Box.createRigidArea(new Dimension(8, 0)));
        replacePanel.add(replaceField);


        // Matching options

        ignoreCase = new JCheckBox("Ignore Case", true);
        wholeWord = new JCheckBox("Whole Word");
        TitledBorder tb =
            BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(),
                "Options",
                TitledBorder.LEFT,
                TitledBorder.TOP
            );
        JPanel optionsPanel = new JPanel();
        optionsPanel.setLayout(new GridLayout(1,2));
        optionsPanel.add(ignoreCase);
        optionsPanel.add(wholeWord);
        optionsPanel.setBorder(BorderFactory.createCompoundBorder(tb,BorderFactory.createEmptyBorder(0,8,4,8)));
        
        
        cacheBtn = new JRadioButton("Cached Event Sheets, Forms and Subroutines", true);
        cacheBtn.setActionCommand(CACHED_OBJECTS);
        cacheBtn.addActionListener(this);
        Box cacheBox = new Box(BoxLayout.X_AXIS);
        cacheBox.add(cacheBtn);
        cacheBox.add(Box.createHorizontalGlue());

        formBtn = new JRadioButton("Form");
        formBtn.setActionCommand(SELECTED_FORM);
        formBtn.addActionListener(this);
        formList = new JComboBox();
        formList.addActionListener(this);
        Box formBox = new Box(BoxLayout.X_AXIS);
        formBox.add(formBtn);
        formBox.add(Box.createHorizontalStrut(6));
        formBox.add(formList);

        workingSet = new JTextField();
        workingSet.setEnabled(false);
        chooseButton = new JButton("Choose...");
        chooseButton.setActionCommand(CHOOSE);
        chooseButton.addActionListener(this);

        Box setBox = new Box(BoxLayout.X_AXIS);
        setBtn = new JRadioButton("Working Set");
        setBtn.setActionCommand(WORKING_SET);
        setBtn.addActionListener(this);
        setBtn.setEnabled(false);
        setBox.add(setBtn);
        setBox.add(Box.createHorizontalStrut(6));
        setBox.add(workingSet);
        setBox.add(Box.createHorizontalStrut(6));
        setBox.add(chooseButton);

        filterButtons = new ButtonGroup();
        filterButtons.add(cacheBtn);
        filterButtons.add(formBtn);
        filterButtons.add(setBtn);

        tb =
            BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(),
                "Scope",
                TitledBorder.LEFT,
                TitledBorder.TOP
            );
        JPanel scopePanel = new JPanel();
        scopePanel.setLayout(new BoxLayout(scopePanel, BoxLayout.Y_AXIS));
        scopePanel.add(cacheBox);
        scopePanel.add(Box.createVerticalStrut(6));
        scopePanel.add(formBox);
        scopePanel.add(Box.createVerticalStrut(6));
        scopePanel.add(setBox);
        scopePanel.setBorder(BorderFactory.createCompoundBorder(tb,
                BorderFactory.createEmptyBorder(0, 8, 4, 8)));

        JPanel textPanel = new JPanel();
        textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));
        textPanel.add(findPanel);
        textPanel.add(Box.createVerticalStrut(6));
        textPanel.add(replacePanel);
        textPanel.add(Box.createVerticalStrut(6));
        textPanel.add(optionsPanel);
        textPanel.add(Box.createVerticalStrut(6));
        textPanel.add(scopePanel);

        findButton = new JButton("Find Next");
        findButton.setEnabled(false);
        findButton.addActionListener(this);
        replaceButton = new JButton("Replace");
        replaceButton.setEnabled(false);
        replaceButton.addActionListener(this);
        replaceAllButton = new JButton("Replace All");
        replaceAllButton.setEnabled(false);
        replaceAllButton.addActionListener(this);
        startOverButton = new JButton("Start Over");
        startOverButton.setEnabled(false);
        startOverButton.addActionListener(this);
        cancelButton = new JButton("Close");
        cancelButton.addActionListener(this);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
        buttonPanel.add(findButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(0,  8)));
        buttonPanel.add(Box.createVerticalGlue());
        buttonPanel.add(replaceButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(0,  8)));
        buttonPanel.add(replaceAllButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(0,  8)));
        buttonPanel.add(Box.createVerticalGlue());
        buttonPanel.add(startOverButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(0,  8)));
        buttonPanel.add(Box.createVerticalGlue());
        buttonPanel.add(cancelButton);

        UIUtilities.setPreferredWidthToMaximumPreferredWidth(new JComponent[] { lFind, lReplace });
        UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[] { findButton, replaceButton, replaceAllButton, startOverButton, cancelButton });

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout(11, 0));
        mainPanel.add(textPanel, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.EAST);
        mainPanel.setBorder(UIConstants.dialogBorder);

        getContentPane().add(mainPanel);
        pack();
        // The size is fixed after pack, overriding the packed size.
        setSize(432, 267);

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent E) {
                FindReplace.this.setVisible(false);
            }
        });
    }

    /**
     *  Closes the dialog.
     *
     *@see    JBaseDialog
     */
    @Override
    protected void closeDialog() {
        setVisible(false);
    }
}

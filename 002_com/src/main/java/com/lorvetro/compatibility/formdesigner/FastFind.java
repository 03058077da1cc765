/*
 * A modal dialog that searches the script text of the event sheets, forms and subroutines cached
 * by an EditorPanel. show(ep) supplies the editor and blocks while the dialog is open; Search or
 * Enter calls search(), which has setupSearch() collect the items in scope and then starts a
 * SearchThread. That thread deserializes each item, finds every match of the text, and records one
 * SearchResult per script in its SearchSet, posting progress and a final searchFinished() back to
 * the Swing event thread. The shared cancelSearch flag lets Cancel stop the thread, and after a
 * completed run the dialog hides itself so the caller can read getSearchSet().
 */
package com.lorvetro.compatibility.formdesigner;

import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.client.EventSheetHolder;
import com.lorvetro.compatibility.client.Subroutine;
import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.eventmanager.sheet.EventComponent;
import com.lorvetro.eventmanager.sheet.EventContainer;
import com.lorvetro.eventmanager.sheet.EventDefinition;
import com.lorvetro.eventmanager.sheet.EventSheet;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;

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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listens to its own buttons and to the search field's document; the document events keep Search
 * disabled while the field is empty.
 */
public class FastFind extends JBaseDialog implements ActionListener, DocumentListener {
    /**
     * If this button is selected, we will scope the search by all cached objects.
     */
    static final String CACHED_OBJECTS = "cache";
    /**
     * Action command of the Choose button; actionPerformed tells buttons apart by event source,
     * not by this command.
     */
    static final String CHOOSE = "choose";

    static final String SELECTED_FORM = "form";

    static final String title = "Fast Find";

    /**
     * If this button is selected, we will scope by just those objects that meet
     * the constraints in a working set.
     */
    static final String WORKING_SET = "set";
    /**
     * Set by Cancel on the event thread and polled by the search thread in every loop; search()
     * clears it before each run, and searchFinished() uses it to decide whether to keep the
     * results.
     */
    private boolean cancelSearch;
    private JRadioButton cacheBtn;
    private JButton cancelButton;
    private JButton chooseButton;
    /**
     * Null until a working set is chosen; the Working Set option is only enabled while this is
     * non-null.
     */
    private WorkingSetDefinition currentWSD;
    /**
     * Supplied by show(EditorPanel); setupSearch() dereferences it, so show must run before any
     * search.
     */
    private EditorPanel editor;
    private ButtonGroup filterButtons;
    private JButton findButton;
    private JCheckBox ignoreCase;
    /**
     * Result of the last completed run, or null after a cancelled one.
     */
    private SearchSet lastSet;
    private Frame parent;
    private JProgressBar progressBar;
    private JTextField searchField;
    /**
     * True from the start of a thread until searchFinished(); while set, Cancel only requests a
     * stop, closing the window is ignored and typing does not re-enable Search.
     */
    private boolean searching;
    /**
     * Reused list that is cleared and refilled on each search and handed to the thread itself;
     * Search stays disabled while a thread runs, so it is not refilled mid-run.
     */
    private ArrayList searchItems;
    private SearchThread searchThread;
    private JRadioButton setBtn;
    private JCheckBox wholeWord;
    private JTextField workingSet;
    private WorkingSetSelector wsSelector;

    /**
     * This is the class that performs the actual search. It copies the search
     * data used to run it on creation.
     */
    class SearchThread extends Thread {
        /**
         * Search text and options captured at construction, so edits to the dialog during a run do
         * not affect it.
         */
        private boolean ignoreCase;
        private ArrayList searchItems;
        private SearchSet searchSet;
        private String searchText;
        private boolean wholeWord;

        /**
         * The SearchSet is built with the same text and flags and collects every result found by
         * run().
         */
        public SearchThread(String what, boolean ignCase, boolean domatch, ArrayList whatitems) {
            searchSet = null;
            searchItems = whatitems;
            searchText = what;
            wholeWord = domatch;
            ignoreCase = ignCase;
            searchSet = new SearchSet(what, ignCase, domatch);
        }

        /**
         * Scans left to right and returns the first index where target occurs in string, or -1 on
         * null or empty input, no match, or cancellation. Whole-word matching applies only when
         * target begins and ends with Java identifier characters, so for "x+" it is switched off.
         * For string "total = tot + 1" and target "tot" with whole word on, index 0 is rejected
         * because 'a' follows, and index 8 is returned because spaces surround it.
         */
        protected int findSubstring(String string, String target, boolean ignoreCase, boolean matchAll) {
            if ((string == null) || (target == null)) {
                return -1;
            }
            int targetLen = target.length();
            int stringLen = string.length();
            if (targetLen == 0) {
                return -1;
            }
            if (!Character.isJavaIdentifierPart(target.charAt(0)) || !Character.isJavaIdentifierPart(target.charAt(targetLen - 1))) {
                matchAll = false;
            }
            boolean done = false;
            int index = 0;
            boolean found = false;
            // A target longer than the string can never match, so the loop is skipped.
            if (index + targetLen > stringLen) {
                done = true;
            }
            while (!done && !found && !FastFind.this.cancelSearch) {
                if (string.regionMatches(ignoreCase, index, target, 0, targetLen)) {
                    if (matchAll) {
                        // A whole-word match is rejected when an identifier character sits
                        // directly before or after it; positions at the string's ends count as
                        // boundaries.
                        if ((index != 0 && Character.isJavaIdentifierPart(string.charAt(index - 1))) || (index + targetLen < stringLen && Character.isJavaIdentifierPart(string.charAt(index + targetLen)))) {
                            found = false;
                        } else {
                            found = true;
                        }
                    } else {
                        found = true;
                    }
                }
                if (!found) {
                    index++;
                    if (index + targetLen > stringLen) {
                        done = true;
                    }
                }
            }
            if (found) {
                return index;
            }
            return -1;
        }

        /**
         * Each call deserializes a fresh EventSheet from the holder's stored bytes.
         */
        private EventSheet getEventSheet(EventSheetHolder target) {
            return EventSheet.fromByteArray(target.getEventSheet());
        }

        /**
         * Forms without stored bytes yield null and are skipped by handleForm; the cast assumes
         * the stored root component is a Form.
         */
        private Form getForm(DeAnzaForm cf) {
            Form f = null;
            byte[] ba = cf.getForm();
            if (ba != null) {
                f = (Form) CComponent.fromByteArray(ba);
            }
            return f;
        }

        public SearchSet getSearchSet() {
            return searchSet;
        }

        /**
         * Searches the script stored under each event name of the component and creates one result
         * per form, component and event, holding every match position, only when there is at least
         * one match and no cancel.
         */
        private void handleComponent(String formName, CComponent ccomp) {
            String[] events = ccomp.getEvents();
            String componentName = ccomp.getName();
            for (int i = 0; i < events.length && !FastFind.this.cancelSearch; i++) {
                String event = ccomp.retrieve(events[i]);
                Vector v = searchScript(event);
                if (v.size() > 0 && !FastFind.this.cancelSearch) {
                    SearchResult result = searchSet.createResult(formName, componentName, events[i]);
                    for (int j = 0; j < v.size(); j++) {
                        result.addPosition((Integer) v.get(j));
                    }
                }
            }
        }

        /**
         * Walks every control that the form reports, stopping early when cancelled.
         */
        protected void handleForm(DeAnzaForm cf) {
            Form form = getForm(cf);
            if (form != null) {
                String formName = form.getName();
                List l = form.getAllControls();
                for (int i = 0; i < l.size() && !FastFind.this.cancelSearch; i++) {
                    CComponent ccomp = (CComponent) l.get(i);
                    handleComponent(formName, ccomp);
                }
            }
        }

        /**
         * Creates one result keyed by the subroutine name holding all match positions of its
         * script.
         */
        protected void handleSubroutine(Subroutine sub) {
            String subName = sub.getName();
            String event = sub.getSubroutine();
            Vector v = searchScript(event);
            if (v.size() > 0 && !FastFind.this.cancelSearch) {
                SearchResult result = searchSet.createResult(subName);
                for (int j = 0; j < v.size(); j++) {
                    result.addPosition((Integer) v.get(j));
                }
            }
        }

        /**
         * Starts the recursion at each top-level child; the sheet's own name is used as the first
         * key of every result inside it.
         */
        protected void handleEventSheet(EventSheetHolder target) {
            EventSheet sheet = getEventSheet(target);
            for (int j = 0; j < sheet.getChildCount(); j++) {
                handleEventComponent(sheet.getName(), sheet.getChild(j));
            }
        }

        //TODO: Where do we get the "component name" for this? Use EventSheet name for now...
        protected void handleEventComponent(String eventName, EventComponent ec) {
            // Containers are searched recursively and only definitions carry scripts. Each
            // matching definition gives a result keyed by the sheet name, the names of its
            // enclosing containers and its own name.
            if (ec instanceof EventContainer) {
                EventComponent[] children = ((EventContainer) ec).getChildren();
                if (children != null) {
                    for (int i = 0; i < children.length; i++) {
                        handleEventComponent(eventName, children[i]);
                    }
                }
            } else if (ec instanceof EventDefinition) {
                String event = ((EventDefinition) ec).getScript();
                Vector v = searchScript(event);
                if (v.size() > 0 && !FastFind.this.cancelSearch) {
                    SearchResult result = searchSet.createResult(eventName, getParentContainerNames((EventDefinition) ec), ((EventDefinition) ec).getName());
                    for (int j = 0; j < v.size(); j++) {
                        result.addPosition((Integer) v.get(j));
                    }
                }
            }
        }

        /**
         * Walks up through container parents, inserting each name at the front so the outermost
         * comes first, and skips the EventSheet itself. For sheet S holding container A, which
         * holds container B, which holds definition D, the result is ["A", "B"].
         */
        private String[] getParentContainerNames(EventDefinition ec) {
            EventComponent child = ec;
            List result = new Vector();
            while (child.getParent() instanceof EventContainer) {
                child = child.getParent();
                if (!(child instanceof EventSheet)) {
                    result.add(0, child.getName());
                }
            }
            return Utility.toArray(String.class, result);
        }

        /**
         * Collects every non-overlapping match position in script, or none for a null script.
         * After each hit the search resumes in the text just past the match, and offset turns
         * suffix indexes back into script indexes. For "ab ab" and "ab": a hit at 0 is added,
         * offset becomes 2 and text " ab"; a hit at 1 adds 3; offset becomes 5 and text becomes
         * "", which ends the loop, giving [0, 3].
         */
        private Vector searchScript(String script) {
            int start = 0;
            int offset = 0;
            Vector v = new Vector();
            String text = script;
            while (text != null && !FastFind.this.cancelSearch) {
                start = findSubstring(text, searchText, ignoreCase, wholeWord);
                if (start >= 0) {
                    v.add(new Integer(start + offset));
                    try {
                        start += searchText.length();
                        offset += start;
                        text = text.substring(start);
                    } catch (Exception e) {
                        text = null;
                    }
                } else {
                    text = null;
                }
            }
            return v;
        }

        /**
         * Items are dispatched by type, with the first matching type winning and other types
         * skipped. Swing is touched only through invokeLater: after each item the bar is set to
         * that item's index, and searchFinished() is always queued at the end, including after a
         * cancel.
         */
        public void run() {
            for (int i = 0; i < searchItems.size() && !FastFind.this.cancelSearch; i++) {
                final int index = i;
                Object obj = searchItems.get(i);
                if (obj instanceof DeAnzaForm) {
                    handleForm((DeAnzaForm) obj);
                } else if (obj instanceof Subroutine) {
                    handleSubroutine((Subroutine) obj);
                } else if (obj instanceof EventSheetHolder) {
                    handleEventSheet((EventSheetHolder) obj);
                }
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        progressBar.setValue(index);
                    }
                });
            }
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    searchFinished();
                }
            });
        }
    }

    /**
     * Creates a new FastFind object with the Frame of the given component as its parent.
     */
    public FastFind(Component parent) {
        // Uses the component itself when it is a Frame, otherwise its nearest Frame ancestor;
        // dialogs made this way are always modal.
        this((Frame) ((parent instanceof Frame) ? parent : SwingUtilities.getAncestorOfClass(Frame.class, parent)), true);
    }

    /**
     * Creates a new FastFind object with the specified Frame as its parent and
     * the given modality.
     */
    private FastFind(Frame parent, boolean modal) {
        // The dialog widgets are built before the WorkingSetSelector, which is given this dialog
        // as its owner.
        super(parent, title, modal);
        cancelSearch = false;
        searching = false;
        searchThread = null;
        currentWSD = null;
        lastSet = null;
        this.parent = parent;
        makeDialog();
        wsSelector = new WorkingSetSelector(this);
    }

    /**
     * Handles the actions performed by the search, cancel and choose buttons.
     */
    public void actionPerformed(ActionEvent evt) {
        // The wait cursor covers only the handler itself; search() just starts the thread and
        // returns.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Object src = evt.getSource();
        if (src == findButton) {
            search();
        } else if (src == cancelButton) {
            // Cancel during a search only raises the flag; the thread stops at its next poll and
            // searchFinished() leaves the dialog open with lastSet null.
            if (searching) {
                cancelSearch = true;
            } else {
                setVisible(false);
            }
        } else if (src == chooseButton) {
            chooseWorkingSet();
        }
        setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Attribute changes of the text field are ignored.
     */
    public void changedUpdate(DocumentEvent evt) {
    }

    /**
     * Shows the working set selection dialog and uses the working set chosen, if
     * any.
     */
    private void chooseWorkingSet() {
        // A null selection clears the name field, disables the Working Set option and falls back
        // to the cached scope, so setupSearch never reaches the working-set branch without a
        // definition.
        wsSelector.setLocationRelativeTo(this);
        wsSelector.show();
        currentWSD = wsSelector.getSelectedWorkingSetDefinition();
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
     * Gets a value of the option variable 'ignoreCase'.
     */
    public boolean getIgnoreCase() {
        // Read when a search starts; the thread keeps its own copy.
        return ignoreCase.isSelected();
    }

    /**
     * Returns the most recently used SearchSet or null if no search has been 
     * done yet or the most recent run was cancelled.
     */
    public SearchSet getSearchSet() {
        // Meant to be read after the modal show returns.
        return lastSet;
    }

    /**
     * Returns what we're looking for.
     */
    public String getSearchString() {
        return searchField.getText();
    }

    /**
     * Gets a value of the option variable 'wholeWord'.
     */
    public boolean getWholeWord() {
        // Read when a search starts; the thread keeps its own copy.
        return wholeWord.isSelected();
    }

    /**
     * Handles changes to the content of the find text field to ensure that it is not
     * empty.
     */
    public void insertUpdate(DocumentEvent evt) {
        // Any insertion leaves the field non-empty, so Search can be enabled without checking the
        // text, unless a search is still running.
        if (!searching) {
            findButton.setEnabled(true);
        }
    }

    /**
     * Creates the dialog contents.
     */
    private void makeDialog() {
        JLabel lFind = new JLabel("Search:");
        searchField = new JTextField(16);
        searchField.getDocument().addDocumentListener(this);
        // Enter runs a search only while Search is enabled, that is, when the field is not empty
        // and no search is running.
        searchField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (findButton.isEnabled()) {
                    search();
                }
            }
        });
        JPanel findPanel = new JPanel();
        findPanel.setLayout(new BoxLayout(findPanel, BoxLayout.X_AXIS));
        findPanel.add(lFind);
        findPanel.add(Box.createRigidArea(new Dimension(8, 0)));
        findPanel.add(searchField);
        // Case is ignored by default and whole word is off by default.
        ignoreCase = new JCheckBox("Ignore Case", true);
        wholeWord = new JCheckBox("Whole Word");
        TitledBorder tb = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Options", TitledBorder.LEFT, TitledBorder.TOP);
        JPanel optionsPanel = new JPanel();
        optionsPanel.setLayout(new GridLayout(1, 2));
        optionsPanel.add(ignoreCase);
        optionsPanel.add(wholeWord);
        optionsPanel.setBorder(BorderFactory.createCompoundBorder(tb, BorderFactory.createEmptyBorder(0, 8, 4, 8)));
        // The cached scope is the default; the Working Set option stays disabled until
        // chooseWorkingSet accepts a definition.
        cacheBtn = new JRadioButton("Cached Event Sheets, Forms and Subroutines", true);
        cacheBtn.setActionCommand(CACHED_OBJECTS);
        Box cacheBox = new Box(BoxLayout.X_AXIS);
        cacheBox.add(cacheBtn);
        cacheBox.add(Box.createHorizontalGlue());
        setBtn = new JRadioButton("Working Set");
        setBtn.setActionCommand(WORKING_SET);
        setBtn.setEnabled(false);
        workingSet = new JTextField();
        workingSet.setEnabled(false);
        chooseButton = new JButton("Choose...");
        chooseButton.setActionCommand(CHOOSE);
        chooseButton.addActionListener(this);
        Box setBox = new Box(BoxLayout.X_AXIS);
        setBox.add(setBtn);
        setBox.add(Box.createHorizontalStrut(6));
        setBox.add(workingSet);
        setBox.add(Box.createHorizontalStrut(6));
        setBox.add(chooseButton);
        filterButtons = new ButtonGroup();
        filterButtons.add(cacheBtn);
        filterButtons.add(setBtn);
        tb = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Scope", TitledBorder.LEFT, TitledBorder.TOP);
        JPanel scopePanel = new JPanel();
        scopePanel.setLayout(new BoxLayout(scopePanel, BoxLayout.Y_AXIS));
        scopePanel.add(cacheBox);
        scopePanel.add(Box.createVerticalStrut(6));
        scopePanel.add(setBox);
        scopePanel.setBorder(BorderFactory.createCompoundBorder(tb, BorderFactory.createEmptyBorder(0, 8, 4, 8)));
        JPanel textPanel = new JPanel();
        textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));
        textPanel.add(findPanel);
        textPanel.add(Box.createHorizontalStrut(6));
        textPanel.add(optionsPanel);
        textPanel.add(Box.createHorizontalStrut(6));
        textPanel.add(scopePanel);
        // The bar's border is shown only while a search runs; search() sets its range to the
        // number of items.
        progressBar = new JProgressBar();
        progressBar.setValue(0);
        progressBar.setBorderPainted(false);
        progressBar.setBorder(BorderFactory.createLoweredBevelBorder());
        JPanel bottomPanel = new JPanel(new BorderLayout());
        bottomPanel.add(progressBar, BorderLayout.CENTER);
        findButton = new JButton("Search");
        findButton.setEnabled(false);
        findButton.addActionListener(this);
        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(this);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
        buttonPanel.add(findButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(0, 8)));
        buttonPanel.add(cancelButton);
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout(11, 0));
        mainPanel.add(textPanel, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.EAST);
        mainPanel.add(bottomPanel, BorderLayout.SOUTH);
        mainPanel.setBorder(UIConstants.dialogBorder);
        getContentPane().add(mainPanel);
        pack();
        addWindowListener(new WindowAdapter() {
            // Closing the window is ignored during a search so the pending searchFinished() still
            // acts on an open dialog.
            public void windowClosing(WindowEvent E) {
                if (!searching) {
                    setVisible(false);
                }
            }
        });
    }

    /**
     * Handles changes to the content of the find text field to ensure that it is not
     * empty.
     */
    public void removeUpdate(DocumentEvent evt) {
        // Only an emptied field matters here; removing text from a non-empty field leaves the
        // button state as it was.
        if (getSearchString().length() == 0) {
            findButton.setEnabled(false);
        }
    }

    /**
     * Returns true if the given text meets the given constraint for the given
     * value.
     */
    private boolean satisfies(String text, int constraint, String value) {
        // Constraint codes are 0 for any text, 1 for equal, 2 for starts with and 3 for contains;
        // any other code, or a null text with codes 2 and 3, fails. For "OrderEntry" with value
        // "Order", code 2 and code 3 pass while code 1 fails.
        boolean flag = false;
        switch (constraint) {
            case 0:
                flag = true;
                break;

            case 1:
                flag = value.equals(text);
                break;

            case 2:
                if (text != null) {
                    flag = text.startsWith(value);
                }
                break;

            case 3:
                if (text != null) {
                    flag = text.indexOf(value) != -1;
                }
                break;

            default:
                break;
        }
        return flag;
    }

    /**
     * Handles search event.
     */
    private void search() {
        // The flag is cleared before collecting items so that a previous cancel does not stop the
        // new run.
        cancelSearch = false;
        setupSearch();
        // An empty scope starts no thread: searching stays false, the dialog stays open and
        // lastSet keeps its earlier value.
        if (searchItems.size() > 0) {
            searching = true;
            findButton.setEnabled(false);
            progressBar.setMinimum(0);
            progressBar.setMaximum(searchItems.size());
            progressBar.setBorderPainted(true);
            progressBar.setValue(0);
            searchThread = new SearchThread(getSearchString(), getIgnoreCase(), getWholeWord(), searchItems);
            // Runs slightly above normal priority.
            searchThread.setPriority(Thread.NORM_PRIORITY + 1);
            searchThread.start();
        }
    }

    /**
     * Called by SearchThread when the search is done.
     */
    private void searchFinished() {
        // Runs on the event thread, queued by SearchThread.run. It restores the idle controls,
        // keeps the thread's SearchSet unless the run was cancelled, and hides the dialog only
        // after a completed run, which lets the caller's modal show return.
        findButton.setEnabled(true);
        progressBar.setMinimum(0);
        progressBar.setBorderPainted(false);
        progressBar.setValue(0);
        if (cancelSearch) {
            lastSet = null;
        } else {
            lastSet = searchThread.getSearchSet();
        }
        searchThread = null;
        searching = false;
        if (!cancelSearch) {
            setVisible(false);
        }
    }

    /**
     * Sets up the actual search set by collecting all the objects from the editor
     * which match the scoping rules of the dialog.
     */
    private void setupSearch() {
        // The cached scope adds every event sheet, then every form, then every subroutine. The
        // working-set scope adds forms, event sheets and subroutines only for the kinds enabled in
        // the definition, and only when both the name and the category satisfy their constraints.
        if (searchItems == null) {
            searchItems = new ArrayList();
        } else {
            searchItems.clear();
        }
        if (cacheBtn.isSelected()) {
            List eventSheets = editor.getCachedEventSheets();
            for (int i = 0; i < eventSheets.size(); i++) {
                searchItems.add(eventSheets.get(i));
            }
            List forms = editor.getCachedCompatibilityForms();
            for (int i = 0; i < forms.size(); i++) {
                searchItems.add(forms.get(i));
            }
            List subs = editor.getCachedSubroutines();
            for (int i = 0; i < subs.size(); i++) {
                searchItems.add(subs.get(i));
            }
        } else if (setBtn.isSelected()) {
            // currentWSD is non-null here, because the Working Set option can only be selected
            // after a definition was chosen.
            if (currentWSD.forms) {
                List forms = editor.getCachedCompatibilityForms();
                for (int i = 0; i < forms.size(); i++) {
                    DeAnzaForm cf = (DeAnzaForm) forms.get(i);
                    if (satisfies(cf.getName(), currentWSD.formNameConstraint, currentWSD.formNameValue)) {
                        if (satisfies(cf.getCategory(), currentWSD.formCategoryConstraint, currentWSD.formCategoryValue)) {
                            searchItems.add(cf);
                        }
                    }
                }
            }
            if (currentWSD.eventSheets) {
                List eventsheets = editor.getCachedEventSheets();
                for (int i = 0; i < eventsheets.size(); i++) {
                    EventSheetHolder esh = (EventSheetHolder) eventsheets.get(i);
                    if (satisfies(esh.getName(), currentWSD.eventSheetNameConstraint, currentWSD.eventSheetNameValue)) {
                        if (satisfies(esh.getCategory(), currentWSD.eventSheetCategoryConstraint, currentWSD.eventSheetCategoryValue)) {
                            searchItems.add(esh);
                        }
                    }
                }
            }
            if (currentWSD.subroutines) {
                List subs = editor.getCachedSubroutines();
                for (int i = 0; i < subs.size(); i++) {
                    Subroutine sub = (Subroutine) subs.get(i);
                    if (satisfies(sub.getName(), currentWSD.subroutineNameConstraint, currentWSD.subroutineNameValue)) {
                        if (satisfies(sub.getCategory(), currentWSD.subroutineCategoryConstraint, currentWSD.subroutineCategoryValue)) {
                            searchItems.add(sub);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the context for the search and shows the dialog.
     */
    public void show(EditorPanel ep) {
        // Each showing resets the scope to cached objects and enables Search if text was kept from
        // an earlier showing. The editor is stored before setVisible(true), which for this modal
        // dialog blocks until the dialog is hidden.
        getRootPane().setDefaultButton(findButton);
        searchField.selectAll();
        searchField.requestFocus();
        cacheBtn.setSelected(true);
        if (getSearchString().length() > 0) {
            findButton.setEnabled(true);
        }
        setLocationRelativeTo(parent);
        editor = ep;
        setVisible(true);
    }

    /**
     * Hides the dialog without the searching check that the window-closing handler applies.
     */
    @Override
    protected void closeDialog() {
        setVisible(false);
    }
}

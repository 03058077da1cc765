/*
 * Builds a tabbed debugger panel with console, variables, breakpoints, watch expressions, free
 * evaluation and search-result tabs, all tied to one EditorPanel that supplies the expression
 * model, the action manager and the display of breakpoints and search hits. setContext is the main
 * switch. A non-null Pnuts context builds a variable tree model and enables evaluation, while null
 * resets the tree to an empty model and disables the view. Search navigation steps through matches
 * inside one SearchResult and moves to neighbouring list entries, wrapping around once at either
 * end. Toolbar buttons come from small AbstractAction inner classes that call back into this
 * panel, and the API help dialog is static, so every instance shares it.
 */
package com.lorvetro.compatibility.formdesigner;

import com.lorvetro.compatibility.client.Subroutine;
import com.lorvetro.compatibility.formdesigner.action.DebugActionManager;
import com.lorvetro.compatibility.pnuts.DsDebugContext;
import com.lorvetro.compatibility.scripteditor.ScriptEditor;
import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.eventmanager.sheet.EventDefinition;
import com.lorvetro.shopflow.swing.AbstractTreeTableModel;
import com.lorvetro.shopflow.swing.util.CommonUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import pnuts.lang.Context;
import pnuts.lang.Pnuts;

/**
 * Debug window to use when the script debugger is active.
 *
 */
public class DebugWindow extends JPanel {

    /**
     * FORM_INDEX and SUBROUTINE_INDEX index the images array, which is built in IMAGE_NAMES order,
     * so 0 picks the form icon and 1 the library icon.
     */
    private static final int FORM_INDEX = 0;
    private static final int SUBROUTINE_INDEX = 1;
    /**
     * Tab indexes follow the order of the addTab calls in the constructor: Console 0, Variables 1,
     * Breakpoints 2, Expressions 3, Evaluate 4, Search 5. Reordering those calls means updating
     * these values.
     */
    private static final int CONSOLE_INDEX = 0;
    private static final int VARIABLE_INDEX = 1;
    private static final int SEARCH_INDEX = 5;
    private static final int API_INDEX = 6;
    /**
     * Resource paths resolved relative to this class's package by createImageIcon; their order
     * must match FORM_INDEX and SUBROUTINE_INDEX.
     */
    private static final String[] IMAGE_NAMES = {"images/form.gif", "images/library.gif"};
    /**
     * Passed unchanged as the find flag to every showSearchResult call in this class.
     */
    private static boolean DO_FIND = true;
    private DebuggerTreeTable variablesTable;
    /**
     * Variable tree model for the current context; it is null whenever no context is set.
     */
    private VariableModel model;
    private BreakpointModel breakpointModel;
    private JSplitPane split;
    private JButton clearBtn;
    private boolean enabled;
    private DebuggerConsole console;
    /**
     * Pnuts context of the paused script; doEvaluate and the extra-information checkbox both read
     * it.
     */
    private Context context;
    private JCheckBox extraCheck;
    private AbstractAction clearBreakpointsAction;
    private AbstractAction editExpressionAction;
    private AbstractAction newExpressionAction;
    private AbstractAction deleteExpressionAction;
    private AbstractAction doEvaluateAction;
    private JTextArea evaluateText;
    private JTextArea resultText;
    private JTable expressionTable;
    private JTabbedPane debugTab;
    private EditorPanel editorPanel;
    private ExpressionPanel expressionPanel = null;
    private JList searchList = null;
    private SearchSet searchSet;
    private JLabel searchInfo;
    private ImageIcon[] images;
    private JDICApiBrowser apiBrowser;
    /**
     * Static, so one help dialog is shared by every DebugWindow; each instance still owns its own
     * apiBrowser, which is why displayMethodHelp may have to re-parent it.
     */
    private static JDialog apiBrowserDialog;

    public DebugWindow(EditorPanel ep) {
        super();
        editorPanel = ep;
        clearBreakpointsAction = new ClearBreakpointsAction(ep);
        enabled = false;
        context = null;
        debugTab = new JTabbedPane();
        // Tabs sit at the bottom and scroll rather than wrap when the panel is narrow.
        debugTab.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        debugTab.setTabPlacement(JTabbedPane.BOTTOM);
        // A missing image leaves a null entry, and the renderer then shows no icon for that row.
        images = new ImageIcon[IMAGE_NAMES.length];
        for (int i = 0; i < IMAGE_NAMES.length; i++) {
            images[i] = createImageIcon(IMAGE_NAMES[i]);
        }
        /* Variables Tab */
        JPanel variableWindow = new JPanel();
        variableWindow.setLayout(new BorderLayout());
        // Placeholder model with no children and two columns, so the table shows its Name and
        // Value headers before any context arrives; setContext installs the same shape when the
        // context is cleared.
        variablesTable = new DebuggerTreeTable(new AbstractTreeTableModel(new DefaultMutableTreeNode()) {

            public Object getChild(Object parent, int index) {
                return null;
            }

            public int getChildCount(Object parent) {
                return 0;
            }

            public int getColumnCount() {
                return 2;
            }

            public String getColumnName(int column) {
                switch (column) {
                    case 0:
                        return " Name";
                    case 1:
                        return " Value";
                }
                return null;
            }

            public Object getValueAt(Object node, int column) {
                return null;
            }
        });
        JScrollPane jsp = new JScrollPane(variablesTable);
        // Gives the viewport a tiny initial view size before any rows exist.
        jsp.getViewport().setViewSize(new Dimension(5, 2));
        variableWindow.add(jsp, BorderLayout.CENTER);
        variableWindow.add(createVariableToolbar(), BorderLayout.NORTH);
        /* Breakpoints Tab */
        JPanel breakpointWindow = new JPanel();
        breakpointWindow.setLayout(new BorderLayout());
        // The breakpoint model receives the clear action, presumably so it can toggle it as
        // breakpoints come and go.
        breakpointModel = new BreakpointModel(clearBreakpointsAction);
        final JList bpList = new JList(breakpointModel);
        bpList.setCellRenderer(new FormSubroutineRenderer());
        bpList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        bpList.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // Only a double-click opens the breakpoint; JList has already updated the
                // selection on mouse press, so getSelectedValue returns the clicked entry.
                if (e.getClickCount() == 2) {
                    BreakpointInfo bi = (BreakpointInfo) bpList.getSelectedValue();
                    if (bi != null) {
                        if (DebugWindow.this.editorPanel != null) {
                            DebugWindow.this.editorPanel.showBreakpoint(bi);
                        }
                    }
                }
            }
        });
        JScrollPane bpScroll = new JScrollPane(bpList);
        breakpointWindow.add(bpScroll, BorderLayout.CENTER);
        breakpointWindow.add(createBreakpointToolbar(), BorderLayout.NORTH);
        /* Expression Tab */
        JPanel expressionWindow = new JPanel(new BorderLayout());
        // The table shares the EditorPanel's expression model, so expressions added, edited or
        // removed through that model show up here directly.
        expressionTable = new JTable(editorPanel.getExpressionModel());
        JScrollPane expressionScroller = new JScrollPane(expressionTable);
        expressionWindow.add(expressionScroller, BorderLayout.CENTER);
        expressionWindow.add(createExpressionToolbar(), BorderLayout.NORTH);
        // Every selection change re-runs setActionState, so Edit and Delete stay enabled only
        // while a row is selected.
        expressionTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                setActionState();
            }
        });
        /* Evaluate Tab */
        JPanel evaluateWindow = new JPanel(new BorderLayout());
        // The upper text area holds the script to evaluate; the lower one is read-only and shows
        // the result or error message.
        evaluateText = new JTextArea();
        evaluateText.setFont(ScriptEditor.textFont);
        evaluateText.setTabSize(4);
        evaluateText.setRows(24);
        evaluateText.setColumns(80);
        evaluateText.setLineWrap(false);
        JScrollPane editorScroller = new JScrollPane(evaluateText);
        resultText = new JTextArea();
        resultText.setFont(ScriptEditor.textFont);
        resultText.setTabSize(4);
        resultText.setRows(24);
        resultText.setColumns(80);
        resultText.setLineWrap(false);
        resultText.setEditable(false);
        JScrollPane resultScroller = new JScrollPane(resultText);
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        split.setTopComponent(editorScroller);
        split.setBottomComponent(resultScroller);
        // Each half gets its proportional share once the pane is laid out.
        split.setDividerLocation(0.5);
        evaluateWindow.add(split, BorderLayout.CENTER);
        evaluateWindow.add(createEvaluateToolbar(), BorderLayout.NORTH);
        /* Search Tab */
        JPanel searchWindow = new JPanel(new BorderLayout());
        // The search toolbar must be built before setSearchResults is used, because that method
        // writes to the searchInfo label created here.
        searchWindow.add(createSearchToolbar(), BorderLayout.NORTH);
        searchList = new JList(new DefaultListModel());
        searchList.setCellRenderer(new FormSubroutineRenderer());
        searchList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        searchList.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // A single click rewinds the clicked result's match cursor without moving the
                // editor, so the next "Show Next Match" starts from its first match.
                if (e.getClickCount() == 1) {
                    SearchResult searchResult = (SearchResult) searchList.getSelectedValue();
                    if (searchResult != null) {
                        searchResult.resetPosition();
                    }
                } else if (e.getClickCount() == 2) {
                    // A double-click rewinds the cursor, steps it onto the first match and asks
                    // the editor to show it using the current search settings from searchSet.
                    SearchResult searchResult = (SearchResult) searchList.getSelectedValue();
                    if ((searchResult != null) && (DebugWindow.this.editorPanel != null)) {
                        if (searchResult != null) {
                            searchResult.resetPosition();
                            searchResult.getNextPosition();
                            DebugWindow.this.editorPanel.showSearchResult(searchResult, DebugWindow.this.searchSet.getSearchString(), DebugWindow.this.searchSet.getIgnoreCase(),
                                    DebugWindow.this.searchSet.getWholeWord(), DO_FIND, false);
                        }
                    }
                }
            }
        });
        JScrollPane searchScroll = new JScrollPane(searchList);
        searchWindow.add(searchScroll, BorderLayout.CENTER);
        /* Console Tab */
        JPanel consoleWindow = new JPanel(new BorderLayout());
        // The console is given this window as well as the editor panel.
        console = new DebuggerConsole(editorPanel, this, "Script Debugger Output");
        consoleWindow.add(createConsoleToolbar(), BorderLayout.NORTH);
        consoleWindow.add(console, BorderLayout.CENTER);
        apiBrowser = new JDICApiBrowser();
        // The order of these addTab calls fixes the tab indexes used by the *_INDEX constants.
        debugTab.addTab("Console", consoleWindow);
        debugTab.addTab("Variables", variableWindow);
        debugTab.addTab("Breakpoints", breakpointWindow);
        debugTab.addTab("Expressions", expressionWindow);
        debugTab.addTab("Evaluate", evaluateWindow);
        debugTab.addTab("Search", searchWindow);
        this.setLayout(new BorderLayout());
        this.add(debugTab, BorderLayout.CENTER);
        // The window starts with the variable table and console disabled until setContext supplies
        // a non-null context.
        disable();
    }

    /**
     * Switch to the console display
     */
    protected void displayConsole() {
        // The tab is changed only when another tab is showing, which avoids a redundant selection
        // change.
        if (debugTab.getSelectedIndex() != CONSOLE_INDEX) {
            debugTab.setSelectedIndex(CONSOLE_INDEX);
        }
    }

    /**
     * Switch to the variables display
     */
    protected void displayVariables() {
        if (debugTab.getSelectedIndex() != VARIABLE_INDEX) {
            debugTab.setSelectedIndex(VARIABLE_INDEX);
        }
    }

    /**
     * Shows API help for a method in a non-modal dialog that is created once and then reused. The
     * dialog has no owner frame, hides instead of being disposed when closed, and opens at the
     * screen origin at 600 by 400. If another instance's browser currently fills the shared
     * dialog, the content is swapped for this instance's browser and revalidated. The dialog is
     * made non-focusable, presumably to keep keyboard focus in the editor, and the browser is then
     * pointed at the requested class and method.
     */
    protected void displayMethodHelp(Class cls, String methodName) {
        Frame TopFrame;
        if (apiBrowserDialog == null) {
            TopFrame = (Frame) SwingUtilities.getAncestorOfClass(java.awt.Frame.class, this);
            apiBrowserDialog = new JDialog((Frame) null, "API Help", false);
            apiBrowserDialog.getContentPane().add(apiBrowser, BorderLayout.CENTER);
            apiBrowserDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
            apiBrowserDialog.setSize(600, 400);
            apiBrowserDialog.setLocation(0, 0);
        } else if (apiBrowser.getParent() != apiBrowserDialog.getContentPane()) {
            apiBrowserDialog.getContentPane().removeAll();
            apiBrowserDialog.getContentPane().add(apiBrowser, BorderLayout.CENTER);
            apiBrowserDialog.validate();
        }
        apiBrowserDialog.setFocusable(false);
        apiBrowserDialog.setVisible(true);
        apiBrowser.displayMethodHelp(cls, methodName);
    }

    /**
     * Resolves the path relative to this class's package. A missing resource is reported on
     * standard error and yields null instead of throwing.
     */
    protected static ImageIcon createImageIcon(String path) {
        java.net.URL imgURL = DebugWindow.class.getResource(path);
        if (imgURL != null) {
            return new ImageIcon(imgURL);
        } else {
            System.err.println("Couldn't find file: " + path);
            return null;
        }
    }

    /**
     * Set the search set that will be used to generate the search list
     * @param ss the search set
     */
    public void setSearchResults(SearchSet ss) {
        // The search set is stored first because the list mouse handler and the next/previous
        // handlers read its search string and flags.
        this.searchSet = ss;
        String text;
        int totalMatches = 0;
        DefaultListModel dlm = (DefaultListModel) searchList.getModel();
        // The old results are always cleared, even when ss is null, so a null set empties the
        // list.
        dlm.removeAllElements();
        if (ss != null) {
            text = ss.getSearchString();
            Vector results = ss.getResults(true);
            // Each result is added in the order getResults(true) returns, and its match count is
            // summed. For example, entries with 2 and 3 matches give "Found 5 matches".
            for (int i = 0; i < results.size(); i++) {
                dlm.addElement(results.elementAt(i));
                totalMatches += ((SearchResult) results.elementAt(i)).getMatchCount();
            }
            // The Search tab is brought forward only when there are results to show; a null set
            // just blanks the label.
            debugTab.setSelectedIndex(SEARCH_INDEX);
            searchInfo.setText("Found " + Integer.toString(totalMatches) + " matches for the string \"" + text + "\"");
            // The first entry is pre-selected only when at least one match exists, so
            // next/previous navigation has a starting point.
            if (totalMatches > 0) {
                searchList.setSelectedIndex(0);
            }
        } else {
            searchInfo.setText("");
        }
    }

    /**
     * The previous/next buttons reuse actions looked up by name from the editor panel's
     * DebugActionManager; the label after the separator shows the match summary.
     */
    private JToolBar createSearchToolbar() {
        JToolBar toolbar = new JToolBar();
        toolbar.setFloatable(false);
        DebugActionManager actionManager = editorPanel.getDebugActionManager();
        addToolbarButton(toolbar, (AbstractAction) (actionManager.getAction("Show Previous Match")));
        addToolbarButton(toolbar, (AbstractAction) (actionManager.getAction("Show Next Match")));
        toolbar.addSeparator(DebugActionManager.TOOLBAR_SEPARATOR);
        searchInfo = new JLabel();
        toolbar.add(searchInfo);
        return toolbar;
    }

    private JToolBar createVariableToolbar() {
        JToolBar tb = new JToolBar();
        tb.setFloatable(false);
        extraCheck = new JCheckBox("Show Extra Information");
        extraCheck.setToolTipText("Display object properties which may require a database access");
        // Toggling the checkbox rebuilds the variable model from whatever context setContext last
        // stored, with the extra-information flag taken from the box. It then swaps the model into
        // the tree and re-enables the view.
        extraCheck.addActionListener(
                new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        DebugWindow.this.model = new VariableModel(DebugWindow.this.context, DebugWindow.this.extraCheck.isSelected());
                        DebugWindow.this.variablesTable.resetTree(DebugWindow.this.model);
                        DebugWindow.this.enable();
                        DebugWindow.this.variablesTable.repaint();
                    }
                });
        tb.add(extraCheck);
        return tb;
    }

    /**
     * Handle a request to show the next search result.  This supports finding the correct
     * "next" match when the matches span more than one form, subroutine and/or event sheet.
     * @param recursing true if this method is involved in a recursive call
     */
    public void handleNextSearchResult(boolean recursing) {
        // Finds the next match within the selected result; when that result has no further match,
        // selection moves to the next list entry. The new entry's cursor is rewound and stepped to
        // its first match.
        boolean found;
        SearchResult sr = (SearchResult) searchList.getSelectedValue();
        if (sr != null) {
            // A return of -1 means the selected result has no match after its current position.
            if (sr.getNextPosition() == -1) {
                int index = searchList.getSelectedIndex() + 1;
                // Walking past the last entry wraps to index 0 on a user request. In a recursive
                // call the method stops instead, so one wrap at most is made and an unshowable
                // list cannot loop forever.
                if (index >= searchSet.getResults(false).size()) {
                    if (!recursing) {
                        index = 0;
                    } else {
                        return;
                    }
                }
                searchList.setSelectedIndex(index);
                searchList.ensureIndexIsVisible(index);
                sr = (SearchResult) searchList.getSelectedValue();
                sr.resetPosition();
                sr.getNextPosition();
            }
            // If the editor cannot show the match, the method recurses with recursing set to true
            // to try the following entry. For example, with three entries, selection at index 2
            // and no more matches there, it wraps to 0; if that also fails, the recursive call
            // reaches index 1.
            found = editorPanel.showSearchResult(sr, searchSet.getSearchString(), searchSet.getIgnoreCase(), searchSet.getWholeWord(), DO_FIND, false);
            if (!found) {
                handleNextSearchResult(true);
            }
        }
    }

    /**
     * Handle a request to show the previous search result.  This supports finding the correct
     * "previous" match when the matches span more than one form, subroutine and/or event sheet.
     * @param recursing true if this method is involved in a recursive call
     */
    public void handlePreviousSearchResult(boolean recursing) {
        // Mirror of handleNextSearchResult going backwards: it steps to the previous match in the
        // selected result, or to the previous list entry when none is left there.
        boolean found;
        SearchResult sr = (SearchResult) searchList.getSelectedValue();
        if (sr != null) {
            if (sr.getPreviousPosition() == -1) {
                int index = searchList.getSelectedIndex() - 1;
                // Before the first entry it wraps to the last index only on a direct request; a
                // recursive call returns, so at most one wrap happens.
                if (index < 0) {
                    if (!recursing) {
                        index = searchSet.getResults(false).size() - 1;
                    } else {
                        return;
                    }
                }
                searchList.setSelectedIndex(index);
                searchList.ensureIndexIsVisible(index);
                sr = (SearchResult) searchList.getSelectedValue();
                // The new entry's cursor is rewound and then stepped once with getPreviousPosition
                // before the match is shown.
                sr.resetPosition();
                sr.getPreviousPosition();
            }
            // The final argument true tells the editor the search runs backwards; a failed display
            // recurses to keep moving back.
            found = editorPanel.showSearchResult(sr, searchSet.getSearchString(), searchSet.getIgnoreCase(), searchSet.getWholeWord(), DO_FIND, true);
            if (!found) {
                handlePreviousSearchResult(true);
            }
        }
    }

    private JToolBar createConsoleToolbar() {
        JToolBar tb = new JToolBar();
        tb.setFloatable(false);
        addToolbarButton(tb, new ClearConsoleAction());
        return tb;
    }

    private JToolBar createBreakpointToolbar() {
        JToolBar tb = new JToolBar();
        tb.setFloatable(false);
        addToolbarButton(tb, clearBreakpointsAction);
        return tb;
    }

    private JToolBar createEvaluateToolbar() {
        JToolBar tb = new JToolBar();
        tb.setFloatable(false);
        addToolbarButton(tb, new ClearEvaluateAction());
        doEvaluateAction = new DoEvaluateAction();
        // Evaluation starts disabled and is enabled only by setContext when a non-null context is
        // present.
        doEvaluateAction.setEnabled(false);
        addToolbarButton(tb, doEvaluateAction);
        return tb;
    }

    private JToolBar createExpressionToolbar() {
        JToolBar tb = new JToolBar();
        tb.setFloatable(false);
        editExpressionAction = new EditExpressionAction();
        newExpressionAction = new NewExpressionAction();
        deleteExpressionAction = new DeleteExpressionAction();
        addToolbarButton(tb, newExpressionAction);
        addToolbarButton(tb, editExpressionAction);
        addToolbarButton(tb, deleteExpressionAction);
        // Edit and Delete start disabled until a table row is selected; setActionState keeps them
        // in step afterwards.
        editExpressionAction.setEnabled(false);
        deleteExpressionAction.setEnabled(false);
        return tb;
    }

    /**
     * Adds an icon-only button for the action. The action name is used as both tooltip and
     * component name, and the visible text is cleared. The size is copied from
     * CommonUI.buttconPrefSize into a new Dimension so the shared value is not altered, then fixed
     * as the minimum, preferred and maximum size so every toolbar button matches.
     */
    private JButton addToolbarButton(JToolBar tb, AbstractAction action) {
        Dimension buttonSize = new Dimension(CommonUI.buttconPrefSize);
        Insets buttonInsets = new Insets(0, 0, 0, 0);
        JButton button = tb.add(action);
        button.setToolTipText((String) action.getValue(Action.NAME));
        button.setText("");
        button.setName((String) action.getValue(Action.NAME));
        button.setAlignmentY(Component.CENTER_ALIGNMENT);
        button.setMargin(buttonInsets);
        button.setSize(buttonSize);
        button.setPreferredSize(buttonSize);
        button.setMinimumSize(buttonSize);
        button.setMaximumSize(buttonSize);
        return button;
    }

    /**
     * @return the output console
     */
    public DebuggerConsole getConsole() {
        return console;
    }

    /**
     * Clear the output console
     */
    public void clearConsole() {
        console.clear();
    }

    /**
     * Clear the evaluate and result data
     */
    public void clearEvaluate() {
        evaluateText.setText("");
        resultText.setText("");
    }

    /**
     * Do the evaluate and display the results
     */
    protected void doEvaluate() {
        // Without a context there is nothing to evaluate against, so only a message is shown.
        if (context != null) {
            String script = evaluateText.getText();
            // The script runs against a clone of the paused context made with clone(false, false),
            // not against the context object itself.
            Context c = (Context) context.clone(false, false);
            try {
                if (editorPanel != null) {
                    // The editor panel is told evaluation is in progress; the finally block clears
                    // that flag even if the script throws.
                    editorPanel.setEvaluating(true);
                }
                Object result = Pnuts.eval(script, c);
                // The result is rendered with Pnuts.format; any Throwable, including errors, is
                // caught and only its message is shown in the result area.
                resultText.setText(pnuts.lang.Pnuts.format(result));
            } catch (Throwable t) {
                resultText.setText(t.getMessage());
            } finally {
                if (editorPanel != null) {
                    editorPanel.setEvaluating(false);
                }
            }
        } else {
            resultText.setText("Can't evaluate - no context!");
        }
    }

    /**
     * Evaluate the watch expressions in the given debug context.
     * @param dc The Scripting Debug context.
     */
    protected boolean evaluateExpressions(DsDebugContext dc) {
        // Returns false when the editor panel has no expression model; otherwise returns whatever
        // the model's compute reports for this debug context.
        boolean result = false;

        if (editorPanel.getExpressionModel() != null) {
            result = editorPanel.getExpressionModel().compute(dc);
        }

        return result;
    }

    /**
     * Set the context in which variables are evaluated and displayed.
     * @param context
     */
    protected void setContext(Context context) {
        // Switching context always clears the evaluate text and result, and unticks the
        // extra-information box, so the new model starts in the same non-extra mode as the false
        // passed to VariableModel.
        this.context = context;
        clearEvaluate();
        if (extraCheck != null) {
            extraCheck.setSelected(false);
        }
        if (context != null) {
            // With a context, evaluation is enabled and a fresh variable model built from it is
            // shown and enabled.
            doEvaluateAction.setEnabled(true);
            model = new VariableModel(context, false);
            variablesTable.resetTree(model);
            enable();
        } else {
            // Without a context, evaluation is disabled and the tree gets an empty two-column
            // model matching the constructor's placeholder. The model field is nulled and the view
            // disabled.
            doEvaluateAction.setEnabled(false);
            variablesTable.resetTree(new AbstractTreeTableModel(new DefaultMutableTreeNode()) {

                public Object getChild(Object parent, int index) {
                    return null;
                }

                public int getChildCount(Object parent) {
                    return 0;
                }

                public int getColumnCount() {
                    return 2;
                }

                public String getColumnName(int column) {
                    switch (column) {
                        case 0:
                            return " Name";
                        case 1:
                            return " Value";
                    }
                    return null;
                }

                public Object getValueAt(Object node, int column) {
                    return null;
                }
            });
            model = null;
            disable();
        }
        // Repainted in both branches so the swapped model shows at once.
        variablesTable.repaint();
    }

    /**
     * Disable the view of variables and output console information
     */
    public void disable() {
        // Greys out only the variable table and the console; the other tabs stay usable.
        variablesTable.setEnabled(false);
        console.setEnabled(false);
    }

    /**
     * Enable the view of variables and output console information
     */
    public void enable() {
        variablesTable.setEnabled(true);
        console.setEnabled(true);
    }

    /**
     * Disable view updates
     */
    public void disableUpdate() {
        // Only the enabled flag changes; no component is touched here.
        enabled = false;
    }

    /**
     * Enable view updates
     */
    public void enableUpdate() {
        enabled = true;
    }

    protected void setActionState() {
        // Edit and Delete both follow whether at least one expression row is selected.
        editExpressionAction.setEnabled(expressionTable.getSelectedRowCount() > 0);
        deleteExpressionAction.setEnabled(expressionTable.getSelectedRowCount() > 0);
    }

    /**
     * Builds a new watch expression pre-filled with the location currently open in the script
     * editor, then adds it to the model only if the dialog is confirmed with OK.
     */
    protected void newExpression() {
        if (editorPanel != null) {
            // type stays 0 when there is no current editor, no script editor, or nothing
            // recognised being edited; the switch below then sets no location.
            short type = 0;
            String[] args = null;
            Object editor = editorPanel.getCurrentEditor();
            if (editor != null) {
                ScriptEditor current = null;
                if (editor instanceof FormEditor) {
                    // Each supported editor type exposes its ScriptEditor differently; any other
                    // editor type leaves current null.
                    current = ((FormEditor) editor).getScriptEditor(true);
                } else if (editor instanceof EventSheetEditor) {
                    current = ((EventSheetEditor) editor).getScriptEditor();
                } else if (editor instanceof SubroutineEditor) {
                    current = ((SubroutineEditor) editor).getScriptEditor();
                }
                if (current != null) {
                    // The checks run in this order and the first match wins. Each branch records a
                    // numeric tag and the names the matching switch case below copies onto the
                    // expression.
                    if (current.isEditingComponent()) {
                        // form component event
                        type = 13;
                        CComponent c = current.getCurrentComponent();
                        // The form name comes from the component's top parent, followed by the
                        // component name and the event being edited.
                        args = new String[]{c.getTopParent().getName(), c.getName(), current.getCurrentComponentEvent()};
                    } else if (current.isEditingEventDefinition()) {
                        // event sheet event
                        type = 87;
                        EventDefinition ed = current.getCurrentEventDefinition();
                        // The event sheet, the definition's parent and the definition names are
                        // recorded in that order.
                        args = new String[]{ed.getEventSheet().getName(), ed.getParent().getName(), ed.getName()};
                    } else if (current.isEditingSubroutine()) {
                        // subroutine
                        type = 16;
                        Subroutine s = current.getCurrentSubroutine();
                        args = new String[]{s.getName()};
                    }
                }
            }
            Expression ex = new Expression(editorPanel, editorPanel.getExpressionModel());
            // The tags set above select which setters receive the recorded names; args is read
            // only in a case whose tag was assigned.
            switch (type) {
                case 13:
                    ex.setFormName(args[0]);
                    ex.setComponentName(args[1]);
                    ex.setEventName(args[2]);
                    break;
                case 87:
                    ex.setEventSheetName(args[0]);
                    ex.setContainerName(args[1]);
                    ex.setDefinitionName(args[2]);
                    break;
                case 16:
                    ex.setSubroutineName(args[0]);
                    break;
            }
            if (dialogExpression(ex)) {
                editorPanel.getExpressionModel().addExpression(ex);
            }
        }
    }

    protected void editExpression() {
        int row = expressionTable.getSelectedRow();
        Expression ex = editorPanel.getExpressionModel().getRowExpression(row);
        if (ex != null) {
            // The dialog edits a clone, so Cancel leaves the stored expression untouched. On OK
            // the changes are copied back with update, and only that row is reported as changed.
            Expression edit = (Expression) ex.clone();
            if (dialogExpression(edit)) {
                ex.update(edit);
                editorPanel.getExpressionModel().fireTableRowsUpdated(row, row);

            }
        }
    }

    /**
     * A single ExpressionPanel is created lazily and reused for every dialog; setExpression loads
     * the expression to edit into it. Returns true only for OK; Cancel or closing the window
     * returns false.
     */
    private boolean dialogExpression(Expression ex) {
        boolean flag = false;
        if (expressionPanel == null) {
            expressionPanel = new ExpressionPanel();
        }
        expressionPanel.setExpression(ex);
        int result = javax.swing.JOptionPane.showOptionDialog(
                editorPanel, expressionPanel, "Expression Editor Dialog", javax.swing.JOptionPane.OK_CANCEL_OPTION, javax.swing.JOptionPane.PLAIN_MESSAGE, null,
                null, null);
        if (result == javax.swing.JOptionPane.OK_OPTION) {
            flag = true;
        }
        return flag;
    }

    protected void deleteExpression() {
        // Removes the selected row's expression through the model, which also backs the table;
        // nothing happens if the row yields no expression.
        int row = expressionTable.getSelectedRow();
        Expression ex = editorPanel.getExpressionModel().getRowExpression(row);
        if (ex != null) {
            editorPanel.getExpressionModel().removeExpression(ex);
        }
    }

    /**
     * Toolbar action that hands clearing of all breakpoints to the editor panel it was given; with
     * a null panel it does nothing.
     */
    class ClearBreakpointsAction extends AbstractAction {

        private EditorPanel editorPanel;

        public ClearBreakpointsAction(EditorPanel editorPanel) {
            super();
            this.editorPanel = editorPanel;
            putValue(Action.NAME, "Clear all Breakpoints");
            putValue(Action.SMALL_ICON, getIcon("mes/Clear.gif"));
            putValue(Action.SHORT_DESCRIPTION, "Clear all Breakpoints");
            putValue(Action.LONG_DESCRIPTION, "Clear all breakpoints.");
            putValue(Action.ACTION_COMMAND_KEY, "clear-breakpoints-command");
        }

        /**
         * Looks up the icon under the absolute /toolbarButtonGraphics/ resource path and returns
         * null when it is missing, so the action simply has no icon.
         */
        private ImageIcon getIcon(String name) {
            String imagePath = "/toolbarButtonGraphics/" + name;
            java.net.URL url = getClass().getResource(imagePath);
            if (url != null) {
                return new ImageIcon(url);
            }
            return null;
        }

        public void actionPerformed(ActionEvent e) {
            if (editorPanel != null) {
                editorPanel.handleClearBreakpointsAction();
            }
        }
    }

    /**
     * Toolbar action that empties the debugger console through clearConsole.
     */
    class ClearConsoleAction extends AbstractAction {

        public ClearConsoleAction() {
            super();
            putValue(Action.NAME, "Clear Console");
            putValue(Action.SMALL_ICON, getIcon("mes/Clear.gif"));
            putValue(Action.SHORT_DESCRIPTION, "Clear Console");
            putValue(Action.LONG_DESCRIPTION, "Clear the console window");
            putValue(Action.ACTION_COMMAND_KEY, "clear-console");
        }

        private ImageIcon getIcon(String name) {
            String imagePath = "/toolbarButtonGraphics/" + name;
            java.net.URL url = getClass().getResource(imagePath);
            if (url != null) {
                return new ImageIcon(url);
            }
            return null;
        }

        public void actionPerformed(ActionEvent e) {
            clearConsole();
        }
    }

    /**
     * Toolbar action that blanks both the script and result areas of the Evaluate tab.
     */
    class ClearEvaluateAction extends AbstractAction {

        public ClearEvaluateAction() {
            super();
            putValue(Action.NAME, "Clear Evaluate");
            putValue(Action.SMALL_ICON, getIcon("mes/Clear.gif"));
            putValue(Action.SHORT_DESCRIPTION, "Clear evaluate");
            putValue(Action.LONG_DESCRIPTION, "Clear the evaluate window");
            putValue(Action.ACTION_COMMAND_KEY, "clear-evaluate");
        }

        private ImageIcon getIcon(String name) {
            String imagePath = "/toolbarButtonGraphics/" + name;
            java.net.URL url = getClass().getResource(imagePath);
            if (url != null) {
                return new ImageIcon(url);
            }
            return null;
        }

        public void actionPerformed(ActionEvent e) {
            clearEvaluate();
        }
    }

    /**
     * Toolbar action that runs the Evaluate tab's script; it stays disabled while no context is
     * set.
     */
    class DoEvaluateAction extends AbstractAction {

        public DoEvaluateAction() {
            super();
            putValue(Action.NAME, "Do Evaluate");
            putValue(Action.SMALL_ICON, getIcon("general/Help16.gif"));
            putValue(Action.SHORT_DESCRIPTION, "Do evaluate");
            putValue(Action.LONG_DESCRIPTION, "Do the evaluate window");
            putValue(Action.ACTION_COMMAND_KEY, "do-evaluate");
        }

        private ImageIcon getIcon(String name) {
            String imagePath = "/toolbarButtonGraphics/" + name;
            java.net.URL url = getClass().getResource(imagePath);
            if (url != null) {
                return new ImageIcon(url);
            }
            return null;
        }

        public void actionPerformed(ActionEvent e) {
            doEvaluate();
        }
    }

    /**
     * Toolbar action that opens the expression dialog for a new watch expression.
     */
    class NewExpressionAction extends AbstractAction {

        public NewExpressionAction() {
            super();
            putValue(Action.NAME, "New Expression");
            putValue(Action.SMALL_ICON, getIcon("general/New16.gif"));
            putValue(Action.SHORT_DESCRIPTION, "New expression");
            putValue(Action.LONG_DESCRIPTION, "Create a new expression");
            putValue(Action.ACTION_COMMAND_KEY, "new-expression");
        }

        private ImageIcon getIcon(String name) {
            String imagePath = "/toolbarButtonGraphics/" + name;
            java.net.URL url = getClass().getResource(imagePath);
            if (url != null) {
                return new ImageIcon(url);
            }
            return null;
        }

        public void actionPerformed(ActionEvent e) {
            newExpression();
        }
    }

    /**
     * Toolbar action that edits the selected watch expression; setActionState enables it only with
     * a selection.
     */
    class EditExpressionAction extends AbstractAction {

        public EditExpressionAction() {
            super();
            putValue(Action.NAME, "Edit Expression");
            putValue(Action.SMALL_ICON, getIcon("general/Edit16.gif"));
            putValue(Action.SHORT_DESCRIPTION, "Edit expression");
            putValue(Action.LONG_DESCRIPTION, "Edit an expression");
            putValue(Action.ACTION_COMMAND_KEY, "edit-expression");
        }

        private ImageIcon getIcon(String name) {
            String imagePath = "/toolbarButtonGraphics/" + name;
            java.net.URL url = getClass().getResource(imagePath);
            if (url != null) {
                return new ImageIcon(url);
            }
            return null;
        }

        public void actionPerformed(ActionEvent e) {
            editExpression();
        }
    }

    /**
     * Toolbar action that removes the selected watch expression; it is enabled under the same rule
     * as Edit.
     */
    class DeleteExpressionAction extends AbstractAction {

        public DeleteExpressionAction() {
            super();
            putValue(Action.NAME, "Delete Expression");
            putValue(Action.SMALL_ICON, getIcon("general/Delete16.gif"));
            putValue(Action.SHORT_DESCRIPTION, "Delete expression");
            putValue(Action.LONG_DESCRIPTION, "Delete an expression");
            putValue(Action.ACTION_COMMAND_KEY, "delete-expression");
        }

        private ImageIcon getIcon(String name) {
            String imagePath = "/toolbarButtonGraphics/" + name;
            java.net.URL url = getClass().getResource(imagePath);
            if (url != null) {
                return new ImageIcon(url);
            }
            return null;
        }

        public void actionPerformed(ActionEvent e) {
            deleteExpression();
        }
    }

    /**
     * Shared by the breakpoint and search lists. It keeps the default text rendering and adds a
     * form or library icon depending on whether the entry belongs to a form.
     */
    class FormSubroutineRenderer extends DefaultListCellRenderer {

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // Values that are neither BreakpointInfo nor SearchResult keep index 0 and so get the
            // form icon.
            int imageIndex = 0;
            if (value instanceof BreakpointInfo) {
                if (((BreakpointInfo) value).isForm()) {
                    imageIndex = FORM_INDEX;
                } else {
                    imageIndex = SUBROUTINE_INDEX;
                }
            } else if (value instanceof SearchResult) {
                if (((SearchResult) value).isForm()) {
                    imageIndex = FORM_INDEX;
                } else {
                    imageIndex = SUBROUTINE_INDEX;
                }
            }
            // The icon may be null when its image resource was not found, in which case the row
            // shows text only.
            ImageIcon icon = images[imageIndex];
            label.setIcon(icon);
            return label;
        }
    }
}

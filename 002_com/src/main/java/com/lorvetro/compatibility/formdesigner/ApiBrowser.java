/*
 * Shows HTML API documentation in a Swing panel with a toolbar of back, forward, reload and home
 * actions. The constructor picks the home and API base URLs, using local test pages when the test
 * page exists on disk and otherwise the default server's downloads URL, then clicks reload to load
 * the first page. Link clicks, help requests and toolbar actions each start a new thread that goes
 * through displayRecordUndo or displayPageDirect, which set currentURL and load the page into the
 * editor pane. URLundoManager keeps visited URLs in one list with a cursor: entries below it are
 * the back history and entries from it onward are the forward history. updateButtons keeps the
 * back and forward actions in step with that list.
 */
package com.lorvetro.compatibility.formdesigner;

import com.lorvetro.compatibility.client.ServerInfo;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.swing.util.CommonUI;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.CompoundEdit;

public class ApiBrowser extends JPanel implements HyperlinkListener {
    protected static final String DOC_BASE = "/docs/help/pd/api/overview-summary.html";
    protected static final String API_BASE = "/docs/help/pd/api";
    protected static final String TEST_HOME = "file:////D:/docs/overview-summary.html";
    protected static final String TEST_API_BASE = "file:////D:/docs";
    /**
     * Instance copies of the home and API base, starting at the test locations; the constructor
     * replaces them with server-derived URLs when the local test page is absent and the server
     * lookup succeeds.
     */
    protected String HOME_DEFAULT = TEST_HOME;
    protected String API_DEFAULT = TEST_API_BASE;

    /**
     * URL of the page last passed to displayPageDirect, whether or not it loaded; reload shows it
     * again, and back and forward swap it into history.
     */
    protected String currentURL = HOME_DEFAULT;
    protected JEditorPane htmlPane;
    protected JToolBar toolBar;
    protected JButton btnBack, btnForward, btnHome, btnReload;
    protected AbstractAction homeAction, backAction, forwardAction, reloadAction;
    protected JTabbedPane tab;
    /**
     * Index of this panel's tab in tab, used to disable that tab when the very first page fails to
     * load.
     */
    protected int tabIndex;
    /**
     * True until a page loads successfully; only a failure while it is still true disables the
     * tab.
     */
    protected boolean firstPage;

    // History of visited URLs for back/fwd tracking.
    protected URLundoManager undo = new URLundoManager();

    public ApiBrowser(JTabbedPane tab, int tabIndex) {
        super(new BorderLayout()); // Init content pane to border layout.

        this.tab = tab;
        this.tabIndex = tabIndex;
        this.firstPage = true;
        // The toolbar must exist before btnReload is clicked at the end; its reload tooltip here
        // still names the test home, because HOME_DEFAULT is not yet replaced, and
        // displayPageDirect later overwrites it.
        createToolBar();
        add(toolBar, BorderLayout.NORTH);

        // Create the HTML viewing pane.
        htmlPane = new JEditorPane();
        htmlPane.setEditorKit(new HTMLEditorKit()); // Use html break/label.
        htmlPane.setEditable(false);
        htmlPane.addHyperlinkListener(this);
        JScrollPane mScroller = new JScrollPane(htmlPane);
        add(mScroller, BorderLayout.CENTER);

        // An existing local test page wins over the server; if the server lookup or URL parse
        // throws, the exception is logged and the test defaults stay in place.
        if (testExists()) {
            HOME_DEFAULT = TEST_HOME;
            API_DEFAULT = TEST_API_BASE;
            currentURL = HOME_DEFAULT;
        } else {
            try {
                ServerInfo si = ServerImpl.getDefaultServer().getServerInfo();

                URL downloadsURL = new URL(si.getDownloadsURL());

                HOME_DEFAULT = downloadsURL.toString() + DOC_BASE;
                API_DEFAULT = downloadsURL.toString() + API_BASE;

                // currentURL is what the reload click below loads, and that first page is not
                // added to the back history.
                currentURL = HOME_DEFAULT;
            } catch (Exception e) {
                EventLog.logException(e, this, "ApiBrowser()");
            }
        }

        // Go to home page.
        btnReload.doClick();
    }

    private boolean testExists() {
        File f = new File(TEST_HOME.substring(9));
        return f.exists();
    }

    private JButton addToolbarButton(JToolBar tb, AbstractAction action) {
        Dimension buttonSize = new Dimension(CommonUI.buttconPrefSize);
        Insets buttonInsets = new Insets(0, 0, 0, 0);

        // JToolBar.add builds the button from the action; the text is cleared so only the icon
        // shows, and the action NAME becomes the component name.
        JButton button = tb.add(action);
        button.setText("");
        button.setName((String) action.getValue(Action.NAME));
        button.setAlignmentY(CENTER_ALIGNMENT);
        button.setMargin(buttonInsets);
        // Setting the size, preferred, minimum and maximum to one dimension keeps every toolbar
        // button at the same fixed size.
        button.setSize(buttonSize);
        button.setPreferredSize(buttonSize);
        button.setMinimumSize(buttonSize);
        button.setMaximumSize(buttonSize);
        return button;
    }

    protected void createToolBar() {
        backAction = new BackAction();
        forwardAction = new ForwardAction();
        homeAction = new HomeAction();
        reloadAction = new ReloadAction();

        toolBar = new JToolBar();

        btnBack = addToolbarButton(toolBar, backAction);
        backAction.setEnabled(false); // Off until back call has URL on
                                        // stack.
        btnBack.setRequestFocusEnabled(false);

        btnForward = addToolbarButton(toolBar, forwardAction);
        forwardAction.setEnabled(false); // Off until forward call has URL
                                            // on stack.
        btnForward.setRequestFocusEnabled(false);

        btnReload = addToolbarButton(toolBar, reloadAction);
        btnReload.setToolTipText("Reload " + HOME_DEFAULT);
        btnReload.setRequestFocusEnabled(false);

        btnHome = addToolbarButton(toolBar, homeAction);
        btnHome.setRequestFocusEnabled(false);

        toolBar.setFloatable(false);
    }

    /**
     * Notification of a change relative to a hyperlink.
     */
    public void hyperlinkUpdate(HyperlinkEvent e) {
        // Only link clicks navigate; entered and exited events are ignored. The link is normalised
        // and loaded on a new thread through displayRecordUndo, so the current page goes onto the
        // back history.
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            final String dest = makeValidURL(e.getURL().toString());

            Thread runner = new Thread() {
                public void run() {
                    displayRecordUndo(dest);
                }
            };
            runner.start();
        }
    }

    public void updateButtons() {
        // Back is enabled only when the entry just below the cursor can still be undone, and its
        // tooltip names the URL that back would show.
        boolean mDoState = undo.canUndo();
        backAction.setEnabled(mDoState);

        if (mDoState) {
            btnBack.setToolTipText(undo.getUndoPresentationName());
        } else {
            btnBack.setToolTipText(null);
        }

        // Forward likewise depends on the entry at the cursor, whose URL becomes the forward
        // tooltip.
        mDoState = undo.canRedo();
        forwardAction.setEnabled(mDoState);

        if (mDoState) {
            btnForward.setToolTipText(undo.getRedoPresentationName());
        } else {
            btnForward.setToolTipText(null);
        }
    }

    /**
     *
     * @param cls
     *            The class/interface we want to show documentation for
     * @param methodName
     *            Use null if entire class is desired
     */
    public void displayMethodHelp(Class cls, String methodName) {
        if (cls != null) {
            // Builds a path from the class name, e.g. java.lang.String with method length gives
            // API_DEFAULT + "/java/lang/String.html#length"; a null class does nothing.
            String clsUrl = cls.getName().replace('.', '/') + ".html";
            if (methodName != null) {
                clsUrl += "#" + methodName;
            }
            final String url = API_DEFAULT + "/" + clsUrl;
            Thread runner = new Thread() {
                public void run() {
                    displayRecordUndo(url);
                }
            };
            // The page loads on a new maximum-priority thread and is recorded in history like a
            // link click.
            runner.setPriority(Thread.MAX_PRIORITY);
            runner.start();
        }
    }

    /**
     * @param strURL
     *            Sets the html page to follow hyper-links
     */
    public void displayRecordUndo(String strURL) {
        // The argument is interned and compared with currentURL by reference; when they differ,
        // the current page is pushed as a back entry, addURL drops any forward entries, and the
        // buttons are updated before the new page loads.
        String mCompareURL = strURL.intern();
        if (currentURL != mCompareURL) {
            undo.addURL(currentURL);
            updateButtons();
            displayPageDirect(makeValidURL(mCompareURL));
        }
    }

    private String makeValidURL(String strURL) {
        String url = strURL.trim();

        if (url.length() > 0) {
            String checkForProtocol = url.toLowerCase();

            boolean isHttp = checkForProtocol.startsWith("http://")
                    || checkForProtocol.startsWith("https://");
            boolean isFile = checkForProtocol.startsWith("file:////");

            if ((!isHttp) && (!isFile)) {
                if (checkForProtocol.startsWith("file://")) {
                    url = "file:////" + url.substring(7);
                } else if (checkForProtocol.indexOf(':') == 1) {
                    url = "file:////" + url;
                } else {
                    url = "http://" + url;
                }
            }
        }

        // Return response (Default of http:// added).
        return url;
    }

    public void displayPageDirect(String strURL) {
        // currentURL and the reload tooltip change before loading, so after a failed load, reload
        // retries the failing URL.
        currentURL = strURL;
        btnReload.setToolTipText("Reload " + strURL);

        try {
            // The wait cursor shows while setPage runs, and the finally block restores the default
            // cursor on success or failure.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            htmlPane.setPage(strURL);

            firstPage = false;
        } catch (Exception exc) { // Could be file not found, network error, etc.

            // A failure of the very first page disables this panel's tab when a tab was given;
            // later failures only print a message.
            if ((tab != null) && (firstPage)) {
                tab.setEnabledAt(tabIndex, false);
            }

            // Log the offence.
            System.err
                    .println("***** ApiBrowser.displayPageDirect Problem loading URL... "
                            + strURL);
        } finally {
            // Make sure we change cursor back.
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Undo manager elements needed to support undo on URL history.
     */
    class UndoableURL extends AbstractUndoableEdit {
        private String url;

        public UndoableURL(String url) {
            this.url = url;
        }

        /**
         * The presentation name is the URL itself, which the back and forward tooltips show.
         */
        public String getPresentationName() {
            return url;
        }
    }

    /**
     * For now this is not an undo manager class. We are going to
     * use a compound edit to store the sequence of URLs visited, but the
     * undo/redo actions are not going to be assigned to this object for now.
     */
    class URLundoManager extends CompoundEdit {
        /**
         * Cursor into edits: entries before it are back history with the newest last, and entries
         * from it onward are forward history with the next page first.
         */
        int idxAdd = 0;

        public String getUndoPresentationName() {
            // The entry just before the cursor, which is the page back would show.
            return ((UndoableURL) edits.elementAt(idxAdd - 1))
                    .getPresentationName();
        }

        public String getRedoPresentationName() {
            // The entry at the cursor, which is the page forward would show.
            return ((UndoableURL) edits.elementAt(idxAdd))
                    .getPresentationName();
        }

        /**
         * Strip off old edits after inserting new one.
         */
        public void addURL(String newURL) {
            // After going back, adding overwrites the entry at the cursor and truncates every
            // later entry, e.g. edits [H, Q, R] with idxAdd 1 and new URL P become [H, P] with
            // idxAdd 2; otherwise the URL is appended.
            if (edits.size() > idxAdd) {
                edits.setElementAt(new UndoableURL(newURL), idxAdd++);
                for (int i = edits.size() - 1; i >= idxAdd; i--) {
                    edits.removeElementAt(i);
                }
            } else {
                edits.addElement(new UndoableURL(newURL));
                idxAdd++;
            }
        }

        public String swapURL(String newURL) {
            // Replaces the entry before the cursor with newURL and returns the URL it held, so the
            // page being left stays where the opposite direction will find it.
            String m_oldURL = getUndoPresentationName();
            edits.setElementAt(new UndoableURL(newURL), idxAdd - 1);
            return m_oldURL;
        }

        public synchronized boolean canUndo() {
            if (idxAdd > 0) {
                UndoableURL edit = (UndoableURL) edits.elementAt(idxAdd - 1);
                // AbstractUndoableEdit.canUndo is true only for an edit that is done and not
                // undone, so an entry the cursor has moved past by undo no longer counts here.
                return edit != null && edit.canUndo();
            }
            return false;
        }

        public synchronized boolean canRedo() {
            if (edits.size() > idxAdd) {
                UndoableURL edit = (UndoableURL) edits.elementAt(idxAdd);
                // Redo needs the entry at the cursor to have been undone, which back does before
                // moving the cursor down.
                return edit != null && edit.canRedo();
            }
            return false;
        }

        /**
         * Moves the cursor down and marks that entry undone; AbstractUndoableEdit.undo throws
         * CannotUndoException when the entry cannot be undone.
         */
        public synchronized void undo() throws CannotUndoException {
            ((UndoableURL) edits.elementAt(--idxAdd)).undo();
        }

        /**
         * Marks the entry at the cursor redone, then moves the cursor past it.
         */
        public synchronized void redo() throws CannotRedoException {
            ((UndoableURL) edits.elementAt(idxAdd++)).redo();
        }
    }

    /**
     * Back history navigation action.
     */
    class BackAction
            extends AbstractAction {
        public BackAction() {
            putValue(NAME, "Back");
            putValue(SMALL_ICON, getIcon(
                    "navigation/Back16.gif"));
            putValue(SHORT_DESCRIPTION, "Back");
            putValue(LONG_DESCRIPTION, "Back");
            putValue(ACTION_COMMAND_KEY, "back-command");
        }

        /**
         * Loads the icon from the classpath under /toolbarButtonGraphics; a missing resource
         * yields null, and the action then has no icon.
         */
        private ImageIcon getIcon(String name) {
            String imagePath = "/toolbarButtonGraphics/" + name;
            URL url = getClass().getResource(imagePath);
            if (url != null) {
                return new ImageIcon(url);
            } else {
                return null;
            }
        }

        public void actionPerformed(ActionEvent e) {
            Thread runner = new Thread() {
                public void run() {
                    try {
                        // Trace with edits [H, P], idxAdd 2 and current page Q: swapURL returns P
                        // and stores Q, undo moves idxAdd to 1, and P loads, leaving Q as the
                        // forward entry.
                        String mDoURL = undo.swapURL(currentURL);
                        undo.undo();
                        displayPageDirect(mDoURL);
                    } catch (CannotUndoException exc) {
                    } finally {
                        // Buttons are refreshed whether the step succeeded or a
                        // CannotUndoException was swallowed.
                        updateButtons();
                    }
                }
            };
            runner.start();
        }
    }

    /**
     * Forward history navigation action.
     */
    class ForwardAction
            extends AbstractAction {
        public ForwardAction() {
            putValue(NAME, "Forward");
            putValue(SMALL_ICON, getIcon(
                    "navigation/Forward16.gif"));
            putValue(SHORT_DESCRIPTION, "Forward");
            putValue(LONG_DESCRIPTION, "Forward");
            putValue(ACTION_COMMAND_KEY, "forward-command");
        }

        private ImageIcon getIcon(String name) {
            String imagePath = "/toolbarButtonGraphics/" + name;
            URL url = getClass().getResource(imagePath);
            if (url != null) {
                return new ImageIcon(url);
            } else {
                return null;
            }
        }

        public void actionPerformed(ActionEvent e) {
            Thread runner = new Thread() {
                public void run() {
                    try {
                        // Trace from edits [H, Q], idxAdd 1 and current page P: redo moves idxAdd
                        // to 2, swapURL stores P at index 1 and returns Q, and Q loads, so P is
                        // back on the back history.
                        undo.redo();
                        displayPageDirect(undo.swapURL(currentURL));
                    } catch (CannotRedoException exc) {
                    } finally {
                        updateButtons();
                    }
                }
            };
            runner.start();
        }
    }

    /**
     * Reload current page navigation action.
     */
    class ReloadAction
            extends AbstractAction {
        public ReloadAction() {
            putValue(NAME, "Reload");
            putValue(SMALL_ICON, getIcon(
                    "general/Refresh16.gif"));
            putValue(SHORT_DESCRIPTION, "Reload");
            putValue(LONG_DESCRIPTION, "Reload");
            putValue(ACTION_COMMAND_KEY, "reload-command");
        }

        private ImageIcon getIcon(String name) {
            String imagePath = "/toolbarButtonGraphics/" + name;
            URL url = getClass().getResource(imagePath);
            if (url != null) {
                return new ImageIcon(url);
            } else {
                return null;
            }
        }

        public void actionPerformed(ActionEvent e) {
            Thread runner = new Thread() {
                public void run() {
                    // Reloads currentURL without touching the history.
                    displayPageDirect(currentURL);
                }
            };
            runner.start();
        }
    }

    /**
     * Home page navigation action.
     */
    class HomeAction
            extends AbstractAction {
        public HomeAction() {
            putValue(NAME, "Home");
            putValue(SMALL_ICON, getIcon(
                    "navigation/Home16.gif"));
            putValue(SHORT_DESCRIPTION, "Home");
            putValue(LONG_DESCRIPTION, "Home");
            putValue(ACTION_COMMAND_KEY, "home-command");
        }

        private ImageIcon getIcon(String name) {
            String imagePath = "/toolbarButtonGraphics/" + name;
            URL url = getClass().getResource(imagePath);
            if (url != null) {
                return new ImageIcon(url);
            } else {
                return null;
            }
        }

        public void actionPerformed(ActionEvent e) {
            Thread runner = new Thread() {
                public void run() {
                    // Home goes through displayRecordUndo, so it is recorded in history and does
                    // nothing when currentURL is already the same home string reference.
                    displayRecordUndo(HOME_DEFAULT);
                }
            };
            runner.start();
        }
    }

    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });

        ApiBrowser api;
        frame.getContentPane().setLayout(new BorderLayout());

        // Standalone run with no tab, so a failed first load disables nothing.
        api = new ApiBrowser(null, 0);
        frame.getContentPane().add(api);

        frame.pack();
        frame.show();
        // The size is set after pack, which replaces the packed size with 800 by 600.
        frame.setSize(800, 600);
        frame.validate();
    }
}

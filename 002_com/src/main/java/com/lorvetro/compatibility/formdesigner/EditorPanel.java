/*
 * Hosts the tabbed workspace that edits forms, subroutines and event sheets, runs them in test
 * frames or a browser, and acts as the script debugger for those runs. Three hashtables map each
 * open object's key to its editor tab, and the open, rename and close paths keep those maps and
 * the tab pane in step, while name-change events from the edited objects retitle tabs. Menu and
 * toolbar commands arrive through actionPerformed and drive the run, find, print and debugger
 * handlers, which enable or disable named actions in the action manager. During a run, script
 * threads call signal for debug events: hasToStop decides whether to pause, showScript opens the
 * matching editor, and waitForCommands blocks until a step, continue or stop handler sets
 * debugCommand and wakes it. Step counts and depths are kept per thread, and a stop sets a flag
 * that makes paused and signalling threads throw DebugExit.
 */
package com.lorvetro.compatibility.formdesigner;

import Acme.Serve.Serve;

import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.EventSheetHolder;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Subroutine;
import com.lorvetro.compatibility.formdesigner.action.DebugActionManager;
import com.lorvetro.compatibility.pnuts.DebugExit;
import com.lorvetro.compatibility.pnuts.DsDebugContext;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.EventSheetEnvironment;
import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.IDebugSupport;
import com.lorvetro.compatibility.pnuts.SessionEnvironment;
import com.lorvetro.compatibility.manager.EventSheetManager;
import com.lorvetro.compatibility.manager.FormManager;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.manager.SubroutineManager;
import com.lorvetro.compatibility.property.editor.ActivitySetPropertyEditor;
import com.lorvetro.compatibility.property.editor.MessageIdHolderPropertyEditor;
import com.lorvetro.compatibility.property.editor.MessagesHolderPropertyEditor;
import com.lorvetro.compatibility.scripteditor.ScriptEditor;
import com.lorvetro.compatibility.ui.ActivitySetHolder;
import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.File;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.MessageIdHolder;
import com.lorvetro.compatibility.ui.MessagesHolder;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.eventmanager.ShopOperationsServerConfiguration;
import com.lorvetro.eventmanager.sheet.EventDefinition;
import com.lorvetro.eventmanager.sheet.EventSheet;
import com.lorvetro.eventmanager.test.EventManagerTest;
import com.lorvetro.shopflow.swing.SingleRowTabbedPane;
import com.lorvetro.shopflow.swing.util.CommonUI;
import com.lorvetro.shopflow.utility.BrowserControl;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.MenuComponent;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditorManager;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.ecs.Doctype;
import org.apache.ecs.html.Html;

import pnuts.lang.ParseException;
import pnuts.lang.PnutsException;
import pnuts.lang.SimpleNode;
import pnuts.tools.CommandEvent;
import pnuts.tools.CommandListener;

/**
 *
 * The main editor for forms, subroutines, and event sheets
 *
 */
public class EditorPanel extends JPanel implements ActionListener, ChangeListener,
	 PropertyChangeListener, CommandListener, IDebugSupport, ContainerListener
{
	/**
	 * Runs once when the class loads, so any property sheet that asks the bean
	 * PropertyEditorManager for an editor of these three holder types gets the custom editors
	 * below.
	 */
	static
	{
		PropertyEditorManager.registerEditor(MessagesHolder.class, MessagesHolderPropertyEditor.class);
		PropertyEditorManager.registerEditor(MessageIdHolder.class, MessageIdHolderPropertyEditor.class);
		PropertyEditorManager.registerEditor(ActivitySetHolder.class, ActivitySetPropertyEditor.class);
	}

    /**  Define servlets for use in the Serve java web server */
    protected static final String[] servlets =
	{
        "ProductionCentre", "com.lorvetro.compatibility.servlet.ShopOperationsServlet",
        "ImageServlet", "com.lorvetro.compatibility.servlet.ImageServlet",
        "FileServlet", "com.lorvetro.compatibility.servlet.FileServlet",
	};
	/**
	 * The constructor builds webURL from this port and passes it to Serve.start, so changing it
	 * moves both; the servlets array above is read as alternating servlet names and class names.
	 */
	public static final int webserverPort = 8888;

	/**  flag use to indicate the presence of web support */
	protected static boolean SUPPORT_WEB = true;

	/**  webURL is the current local machine base url */
	protected String webURL;

	/**  buttonSize is the default button size for buttons that appear in search dialogs */
	protected static Dimension buttonSize = new Dimension(CommonUI.buttconPrefSize);

	/**  formSize is the default form size for FindReplace dialogs */
	protected static Dimension formSize = new Dimension(1000, 700);

	/**  buttonInsets is the default insets for buttons that appear in search dialogs */
	protected static Insets buttonInsets = new Insets(0, 0, 0, 0);

	/**  Find/replace dialog */
	private static FindReplace finder;

	/**  Fast find dialog */
	private static FastFind fast;

	/**  Browser compatibility check dialog */
	private static BrowserCheck browserCheck;

	/**  The object tab contains all the open objects */
	private SingleRowTabbedPane objectTab;

	/**  Window for debugger output and search results */
	private DebugWindow debugWindow;

	/**
	 * Divider positions as fractions of the split height: debugDivider applies while a run is
	 * active and editDivider while editing. Each is re-measured by computeDivider when switching
	 * away, so the user's last placement comes back. The starting 1.00 keeps the debug window
	 * collapsed until the first run.
	 */
	protected double debugDivider = 0.75;
	protected double editDivider = 1.00;

	/**  Manages the editor and debugger actions */
	private DebugActionManager debugActionManager;

	/**
	 * Holds the CompatibilityEditor given to the constructor and is passed on to every editor this
	 * panel creates.
	 */
	private PropertyChangeListener statusBarSupport;

	/**  CompatibilityEditor. */
	private CompatibilityEditor compatibilityEditor;

	/**  Frame for testing a form. */
	private TestFrame tester;

	/**
	 * Non-null from the first browser run until finishStopAction clears it; isRunning counts any
	 * non-null value as an active run, whether or not a browser is showing.
	 */
	private WebTester webTester;

	/**  Frame for testing an event sheet. */
	private EventManagerTest emTester;

	/**
	 * Script environment of the current run, created by the run handlers and set back to null by
	 * finishStopAction; handleStopAction and handleExit do nothing for the run when it is null.
	 */
	private Environment env;

	/**
	 * Page layout shared by every print and preview, replaced by whatever the page-setup dialog
	 * returns.
	 */
	private PageFormat pageFormat;
	/**
	 * Created in the constructor and handed out through getExpressionModel; nothing else here
	 * reads it.
	 */
	private ExpressionModel expressionModel;

	private static final boolean DEBUG = false;

	/**
	 * Debug context of the most recent signal, from any thread; the step-up handler reads its
	 * source and depths, and showScript hands it to the debug window.
	 */
	private DsDebugContext dc;

	/**  Used for debugging */
	private boolean isEvaluating = false;

	/**
	 * Pending debugger command: waitForCommands sets it to 0 and blocks until a handler stores
	 * STEP, STEP_UP, NEXT or CONT, which hasToStop then reads to decide the next pause.
	 */
	private int debugCommand = CONT;
	/**
	 * Set by handleStopAction; while true, signal and waitForCommands throw DebugExit. Only
	 * prepareToDebug and the browser run reset it.
	 */
	private boolean exiting = false;
	/**
	 * Script source of the last pause; step-over compares it with the running source so that
	 * further statements on the same source and line do not count as a step.
	 */
	private Object currentSource;
	/**
	 * Script editor that shows the current step mark; the mark is removed before another editor
	 * takes over, when execution resumes and when a run finishes.
	 */
	private ScriptEditor currentScriptEditor;
	/**
	 * Hand-off lock for debugCommand: waitForCommands waits on it off the event thread, and each
	 * command handler changes debugCommand while holding it and then notifies.
	 */
	private Object monitor = new Object();
	/**
	 * Lock for the three flags below, which let only one thread at a time be inside the pause
	 * section of signal and keep the event dispatch thread pumping instead of blocking.
	 */
	private Object swingMonitor = new Object();
	/**
	 * True from the moment a thread claims the pause in signal until that thread releases it.
	 */
	private boolean isInterrupted = false;
	/**
	 * True while a thread other than the event dispatch thread holds the pause; an event-thread
	 * signal arriving meanwhile dispatches events until it clears.
	 */
	private boolean nonDispatcherWaiting = false;
	/**
	 * Count of pauses open on the event dispatch thread; other threads wait in signal while it is
	 * above zero.
	 */
	private int dispatcherIsWaiting = 0;
	/**
	 * Maps each script thread to its DebugStatus; emptied at run start, on signal event type 2 and
	 * after any exception event.
	 */
	private Hashtable threadDebugStatus;

	// Maintain a hashtable for each type of object
	private Hashtable formTabs;
	/**
	 * Keyed like formTabs: the audit transaction id for an audit object, otherwise the object's
	 * name, with the editor shown in objectTab as value.
	 */
	private Hashtable subroutineTabs;
	private Hashtable eventSheetTabs;

	// used by the debugger
	private static final int STEP = 1;
	/**
	 * Debugger commands stored in debugCommand; waitForCommands uses 0 to mean no command yet, so
	 * these values must stay non-zero.
	 */
	private static final int STEP_UP = 2;
	private static final int NEXT = 3;
	private static final int CONT = 4;

	/**
	 * When web support is on, creates the form tester and starts the embedded Serve server on its
	 * own thread, then stacks the tab pane above the debug window in a vertical split and creates
	 * the empty tab maps and the per-thread status map.
	 */
	public EditorPanel(CompatibilityEditor compatibilityEditor, DebugActionManager actionManager)
	{
		this.pageFormat = new PageFormat();
		this.expressionModel = null;

		// Start up the web server
		if (SUPPORT_WEB)
		{
			// Creates the form test frame here; if login fails it stays null and handleRunAction
			// tries again.
			createTester();
			webURL = "http://localhost:" + webserverPort + "/ProductionCentre";
			// Relative fallback, kept when the working directory contains no backslash after its
			// first character.
			String workPath = "..\\compatibilityWeb\\webroot"; // where are we web-wise
			String userPath = System.getProperty("user.dir", ".");
			// For a working directory of C:\work\editor the last backslash gives the base C:\work
			// and the web root C:\work\compatibilityWeb\webroot, a sibling of the working
			// directory.
			int index = userPath.lastIndexOf("\\");

			if (index > 0)
			{
				String base = userPath.substring(0, index);
				workPath = base + "\\compatibilityWeb\\webroot";
			}

			// Maps the server's root path to the web content folder found above.
			final String[] aliases = { "/", workPath };

			// Serve.start runs on a separate named thread, so the constructor returns while the
			// server keeps serving.
			new Thread(new Runnable()
				{
					public void run()
					{
						// Ok, run the server.
						Serve.start(webserverPort, servlets, aliases, false, false);
					}
				}, "Acme Serve Thread").start();
		}

		// The CompatibilityEditor also serves as the status-bar listener passed to each new
		// editor.
		statusBarSupport = compatibilityEditor;
		this.compatibilityEditor = compatibilityEditor;
		this.debugActionManager = actionManager;
		// Routes every command from the action manager to actionPerformed.
		debugActionManager.addActionListener(this);

		this.expressionModel = new ExpressionModel();

		this.setLayout(new BorderLayout());
		// The tab pane reports selection changes to stateChanged and added or removed tabs to
		// componentAdded and componentRemoved, which refresh the enabled actions.
		objectTab = new SingleRowTabbedPane(4, 4);
		objectTab.setTabPlacement(JTabbedPane.TOP);
		objectTab.addChangeListener(this);
		objectTab.addContainerListener(this);
		debugWindow = new DebugWindow(this);

		debugSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		debugSplit.setOneTouchExpandable(true);
		debugSplit.setTopComponent(objectTab);
		debugSplit.setBottomComponent(debugWindow);
		// A resize weight of 0.80 gives the editor most of any extra height; the divider then
		// starts at editDivider, 1.00, hiding the debug window.
		debugSplit.setResizeWeight(0.80);
		debugSplit.setDividerLocation(editDivider);
		this.add(debugSplit, BorderLayout.CENTER);

		formTabs = new Hashtable();
		subroutineTabs = new Hashtable();
		eventSheetTabs = new Hashtable();
		threadDebugStatus = new Hashtable();
	}

	/**
	 * Passes activation to the selected editor; with no selection or another kind of component
	 * nothing happens.
	 */
	public void activate()
	{
		Object sc = objectTab.getSelectedComponent();

		if (sc instanceof FormEditor)
		{
			((FormEditor) sc).activate();
		}
		else if (sc instanceof SubroutineEditor)
		{
			((SubroutineEditor) sc).activate();
		}
		else if (sc instanceof EventSheetEditor)
		{
			((EventSheetEditor) sc).activate();
		}
	}

	/**
	 * Handle state changes in the object tab.
	 */
	public void stateChanged(ChangeEvent evt)
	{
		// Only events from the current tab pane are handled; with nothing selected every object
		// action is switched off.
		if (evt.getSource().equals(objectTab))
		{
			if (objectTab.getSelectedComponent() == null)
			{
				debugActionManager.getAction("Run").setEnabled(false);
				debugActionManager.getAction("Run in Browser").setEnabled(false);
				debugActionManager.getAction("Save").setEnabled(false);
				debugActionManager.getAction("Close").setEnabled(false);
				debugActionManager.getAction("Print").setEnabled(false);
				debugActionManager.getAction("Print Preview").setEnabled(false);
			}
			else
			{
				// Forms can run locally and in a browser, event sheets only locally, subroutines
				// not at all, and while a run is active Run stays off for every type; Check
				// Browser Compatibility is switched off only for an idle event-sheet tab.
				if ((objectTab.getSelectedComponent() instanceof FormEditor) && !isRunning())
				{
					debugActionManager.getAction("Run").setEnabled(true);
					debugActionManager.getAction("Run in Browser").setEnabled(true);
					debugActionManager.getAction("Check Browser Compatibility").setEnabled(true);
				}
				else if ((objectTab.getSelectedComponent() instanceof EventSheetEditor) && !isRunning())
				{
					debugActionManager.getAction("Run").setEnabled(true);
					debugActionManager.getAction("Run in Browser").setEnabled(false);
					debugActionManager.getAction("Check Browser Compatibility").setEnabled(false);
				}
				else
				{
					debugActionManager.getAction("Run").setEnabled(false);
					debugActionManager.getAction("Run in Browser").setEnabled(false);
					debugActionManager.getAction("Check Browser Compatibility").setEnabled(true);
				}

				debugActionManager.getAction("Save").setEnabled(true);
				debugActionManager.getAction("Close").setEnabled(true);
				debugActionManager.getAction("Print").setEnabled(true);
				debugActionManager.getAction("Print Preview").setEnabled(true);

				// Reports the newly selected form, subroutine or event sheet to the main editor.
				if (compatibilityEditor != null)
				{
					compatibilityEditor.onSelect(getCurrentObject());
				}
			}
		}
	}

	/**
	 * Enable the close buttons if editors are present.  If no editors are present then disable the buttons
	 *
	 * Used by the ContainerListener interface
	 */
	public void componentAdded(ContainerEvent evt)
	{
		setCloseStatus();
	}

	/**
	 * Enable the close buttons if editors are present.  If no editors are present then disable the buttons
	 *
	 * Used by the ContainerListener interface
	 */
	public void componentRemoved(ContainerEvent evt)
	{
		setCloseStatus();
	}

	/**
	 * Enable the menu/tool bar buttons based on what editors are present.  If no editors are present then disable the buttons
	 */
	private void setCloseStatus()
	{
		// Follows the same Run rules as stateChanged, but only touches Check Browser Compatibility
		// for an idle event sheet and does not report the selection.
		if (objectTab.getSelectedComponent() == null)
		{
			debugActionManager.getAction("Run").setEnabled(false);
			debugActionManager.getAction("Run in Browser").setEnabled(false);
			debugActionManager.getAction("Close").setEnabled(false);
			debugActionManager.getAction("Save").setEnabled(false);
			debugActionManager.getAction("Print").setEnabled(false);
			debugActionManager.getAction("Print Preview").setEnabled(false);
		}
		else
		{
			if ((objectTab.getSelectedComponent() instanceof FormEditor) && !isRunning())
			{
				debugActionManager.getAction("Run").setEnabled(true);
				debugActionManager.getAction("Run in Browser").setEnabled(true);
			}
			else if ((objectTab.getSelectedComponent() instanceof EventSheetEditor) && !isRunning())
			{
				debugActionManager.getAction("Run").setEnabled(true);
				debugActionManager.getAction("Run in Browser").setEnabled(false);
				debugActionManager.getAction("Check Browser Compatibility").setEnabled(false);
			}
			else
			{
				debugActionManager.getAction("Run").setEnabled(false);
				debugActionManager.getAction("Run in Browser").setEnabled(false);
			}

			debugActionManager.getAction("Close").setEnabled(true);
			debugActionManager.getAction("Save").setEnabled(true);
			debugActionManager.getAction("Print").setEnabled(true);
			debugActionManager.getAction("Print Preview").setEnabled(true);
		}
	}

	/**  The JSplitPane for the editor and error panes */
	private JSplitPane debugSplit;

	/**
	 * Compute the divider location as a function of the pane size
	 * The constants indicate whether to always hide or never hide one of the panes
	 */
	private double computeDivider()
	{
       // Divider position as a fraction of the split height, snapped at the ends: 570 of 600
       // pixels gives 0.95 and becomes 1.00 (debug window hidden), 20 of 600 gives about 0.03 and
       // becomes 0.0, and 300 of 600 stays 0.5.
       double value = (double) debugSplit.getDividerLocation() / (double) debugSplit.getSize().height;

 		if (value >= 0.95)
		{
			value = 1.00;
		}
		else if (value < 0.05)
		{
			value = 0.0;
		}

		return value;
	}

	/**
	 *  Add an event sheet to the edittor and register a change listener.
	 */
	public void addEventSheet(EventSheetHolder esh)
	{
		// A null or blank sheet name is rejected with IllegalArgumentException before any tab
		// work.
		checkEventSheet(esh);

		// Looked up by tab key, so opening an already open sheet only selects its tab, while an
		// audit copy has its own key and therefore a tab of its own.
		EventSheetEditor ese = (EventSheetEditor) eventSheetTabs.get(getESTabKey(esh));

		if (ese == null)
		{
			String eventSheetName = esh.getName();
			ese = new EventSheetEditor(this, esh, statusBarSupport, this);
			// New editors take the current global design-time state, so one opened during a run
			// starts in run mode.
			ese.setDesignMode(Beans.isDesignTime());
			objectTab.addTab(eventSheetName, ese);
			eventSheetTabs.put(getESTabKey(esh), ese);
			// Listening lets a later name change on the holder re-key and retitle its tab through
			// propertyChange.
			esh.addPropertyChangeListener(this);
		}

		objectTab.setSelectedComponent(ese);
	}

    /**
     * Audit objects are keyed by audit transaction id, all others by name; a sheet named Receive
     * keys as Receive, its audit copy by its transaction id, and a null holder gives a null key.
     */
    private Object getESTabKey(EventSheetHolder esh)
    {
        if (esh == null)
        {
            return null;
        }
        if (esh.isAudit())
        {
            return esh.getAuditTrxId();
        }
        return esh.getName();
    }

	/**
	 *  Add a form to the edittor and register a change listener.
	 */
	public void addForm(DeAnzaForm cf)
	{
		// A null or blank form name is rejected before any tab work; an open form only has its tab
		// selected.
		checkForm(cf);

		FormEditor fe = (FormEditor) formTabs.get( getFormTabKey(cf));

		if (fe == null)
		{
			String formName = cf.getName();
			fe = new FormEditor(this, cf, statusBarSupport, this);
			fe.setDesignMode(Beans.isDesignTime());
			objectTab.addTab(formName, fe);
			formTabs.put( getFormTabKey(cf), fe);
			cf.addPropertyChangeListener(this);
		}

		objectTab.setSelectedComponent(fe);
	}

    /**
     * Same keying rule as getESTabKey: transaction id for audit forms, otherwise the name.
     */
    private Object getFormTabKey(DeAnzaForm cf)
    {
        if (cf == null)
        {
            return null;
        }
        if (cf.isAudit())
        {
            return cf.getAuditTrxId();
        }
        return cf.getName();
    }

	/**
	 * Add a subroutine to the edittor and register a change listener.
	 */
	public void addSubroutine(Subroutine s)
	{
		// Subroutines are validated by name directly; there is no separate check method for them.
		checkName(s.getName());

		SubroutineEditor se = (SubroutineEditor) subroutineTabs.get(getSubroutineTabKey(s));

		if (se == null)
		{
			se = new SubroutineEditor(this, s, statusBarSupport, this);
			se.setDesignMode(Beans.isDesignTime());
			objectTab.addTab(s.getName(), se);
			subroutineTabs.put(getSubroutineTabKey(s), se);
			s.addPropertyChangeListener(this);
		}

		objectTab.setSelectedComponent(se);
	}

    /**
     * Same keying rule as the other two key methods.
     */
    private Object getSubroutineTabKey(Subroutine s)
    {
        if (s == null)
        {
            return null;
        }
        if (s.isAudit())
        {
            return s.getAuditTrxId();
        }
        return s.getName();
    }

	/**
	 *  Re-key and retitle the tab of an open event sheet under its current name.
	 */
	public void restoreEventSheet(EventSheetHolder esh)
	{
		if ( esh == null )
			return ;

		// Scans by identity instead of looking up the name, because the holder's name may already
		// differ from the key its editor was stored under.
		Enumeration em = eventSheetTabs.keys();

		while ( em.hasMoreElements() )
		{
			String oldName = ( String ) em.nextElement();
			Object editor = eventSheetTabs.get( oldName );
			if ( editor == null )
				continue ;

			if ( !(editor instanceof EventSheetEditor) )
				continue ;

			EventSheetHolder oldEsh = ( (EventSheetEditor) editor ).getEventSheetHolder();

			if ( oldEsh != esh )
				continue ;

			int index = objectTab.indexOfComponent( (EventSheetEditor) editor );
			// A match whose editor is no longer in the tab pane keeps its old key; either way the
			// scan ends at the first match.
			if (index >= 0)
			{
				objectTab.setTitleAt(index, esh.getName());
				eventSheetTabs.remove( oldName );
				eventSheetTabs.put( esh.getName(), editor );
			}
			break ;
		}

		return ;
	}

	/**
	 *  Re-key and retitle the tab of an open form under its current name.
	 */
	public void restoreForm(DeAnzaForm cf)
	{
		if ( cf == null )
			return ;

		// Same identity scan as restoreEventSheet, applied to form editors.
		Enumeration em = formTabs.keys();

		while ( em.hasMoreElements() )
		{
			String oldName = ( String ) em.nextElement();
			Object editor = formTabs.get( oldName );
			if ( editor == null )
				continue ;

			if ( !(editor instanceof FormEditor) )
				continue ;

			DeAnzaForm oldCf = ( (FormEditor) editor ).getDeAnzaForm();

			if ( oldCf != cf )
				continue ;

			int index = objectTab.indexOfComponent( (FormEditor) editor );
			if (index >= 0)
			{
				objectTab.setTitleAt(index, cf.getName());
				formTabs.remove( oldName );
				formTabs.put( cf.getName(), editor );
			}
			break ;
		}

		return ;
	}

	/**
	 *  Re-key and retitle the tab of an open subroutine under its current name.
	 */
	public void restoreSubroutine(Subroutine s)
	{
		if ( s == null )
			return ;

		// Same identity scan as restoreEventSheet, applied to subroutine editors.
		Enumeration em = subroutineTabs.keys();

		while ( em.hasMoreElements() )
		{
			String oldName = ( String ) em.nextElement();
			Object editor = subroutineTabs.get( oldName );
			if ( editor == null )
				continue ;

			if ( !(editor instanceof SubroutineEditor) )
				continue ;

			Subroutine oldS = ( (SubroutineEditor) editor ).getSubroutine();
			if ( oldS != s )
				continue ;

			int index = objectTab.indexOfComponent( (SubroutineEditor) editor );
			if (index >= 0)
			{
				objectTab.setTitleAt(index, s.getName());
				subroutineTabs.remove( oldName );
				subroutineTabs.put( s.getName(), editor );
			}
			break ;
		}

		return ;
	}

    /**
     * Remove an event sheet
     */
    public void removeEventSheet(EventSheetHolder esh)
    {
        checkEventSheet(esh);

        // Looked up by the sheet's name; a name with no entry leaves everything unchanged.
        EventSheetEditor ese = (EventSheetEditor) eventSheetTabs.get(esh.getName());

        if (ese != null)
        {
            // The tab goes first, then the map entry, then the editor is closed and the listener
            // removed.
            objectTab.remove(ese);
            eventSheetTabs.remove(esh.getName());
            ese.close();
            esh.removePropertyChangeListener(this);
        }
    }

    /**
     * Remove a form
     */
    public void removeForm(DeAnzaForm cf)
    {
        checkForm(cf);

        // Looked up by the form's name; a name with no entry leaves everything unchanged.
        FormEditor fe = (FormEditor) formTabs.get(cf.getName());

        if (fe != null)
        {
            objectTab.remove(fe);
            formTabs.remove(cf.getName());
            fe.close();
            cf.removePropertyChangeListener(this);
        }
    }

    /**
     * Remove all event sheets from the editor
     */
    public void removeAllEventSheets()
    {
        // Entries are removed from the hashtable while its keys are enumerated; Hashtable key
        // enumerations are not fail-fast, so the loop carries on over the remaining keys.
        Enumeration e = eventSheetTabs.keys();

        while (e.hasMoreElements())
        {
            String name = (String) e.nextElement();
            EventSheetEditor ese = (EventSheetEditor) eventSheetTabs.get(name);
            // The holder is read before close so its listener can still be removed afterwards.
            EventSheetHolder esh = ese.getEventSheetHolder();
            objectTab.remove(ese);
            eventSheetTabs.remove(name);
            ese.close();
        	esh.removePropertyChangeListener(this);
        }
    }

    /**
     * Remove all forms from the editor
     */
    public void removeAllForms()
    {
        // Same removal pattern as removeAllEventSheets, for forms.
        Enumeration e = formTabs.keys();

        while (e.hasMoreElements())
        {
            String name = (String) e.nextElement();
            FormEditor fe = (FormEditor) formTabs.get(name);
            DeAnzaForm cf = fe.getDeAnzaForm();
            objectTab.remove(fe);
            formTabs.remove(name);
            fe.close();
            cf.removePropertyChangeListener(this);
        }
    }

    /**
     * Remove a subroutine
     */
    public void removeSubroutine(Subroutine s)
    {
        // Looked up by name with no name check; an unknown name does nothing.
        SubroutineEditor se = (SubroutineEditor) subroutineTabs.get(s.getName());

        if (se != null)
        {
            objectTab.remove(se);
            subroutineTabs.remove(s.getName());
            se.close();
            s.removePropertyChangeListener(this);
        }
    }

    /**
     * Remove all sub routines from the editor
     */
    public void removeAllSubroutines()
    {
        // Same removal pattern as removeAllEventSheets, for subroutines.
        Enumeration e = subroutineTabs.keys();

        while (e.hasMoreElements())
        {
            String name = (String) e.nextElement();
            SubroutineEditor se = (SubroutineEditor) subroutineTabs.get(name);
            Subroutine s = se.getSubroutine();
            objectTab.remove(se);
            subroutineTabs.remove(name);
            se.close();
            s.removePropertyChangeListener(this);
        }
    }

    /**
     * Remove the currently selected editor
     */
    public void removeCurrent()
    {
        // Uses doTabRemove so that closing the last tab installs a fresh pane; the map entry is
        // removed under the same key it was added with, then the editor is closed and the listener
        // detached.
        Component c = objectTab.getSelectedComponent();

        if (c instanceof FormEditor)
        {
            DeAnzaForm cf = ((FormEditor) c).getDeAnzaForm();
            doTabRemove(c);
            formTabs.remove( getFormTabKey(cf) );
            ((FormEditor) c).close();
            cf.removePropertyChangeListener(this);
        }
        else if (c instanceof SubroutineEditor)
        {
            Subroutine s = ((SubroutineEditor) c).getSubroutine();
            doTabRemove(c);
            subroutineTabs.remove(getSubroutineTabKey(s));
            ((SubroutineEditor) c).close();
            s.removePropertyChangeListener(this);
        }
        else if (c instanceof EventSheetEditor)
        {
            EventSheetHolder esh = ((EventSheetEditor) c).getEventSheetHolder();
            doTabRemove(c);
            eventSheetTabs.remove(getESTabKey(esh));
            ((EventSheetEditor) c).close();
            esh.removePropertyChangeListener(this);
        }
        // Reports the new selection, which is null once no tab remains.
        if (compatibilityEditor != null)
        {
        	compatibilityEditor.onSelect(getCurrentObject());
        }
    }

    /**
     * Lookup by map key, which for audit copies is the transaction id; null when no such tab is
     * open.
     */
    protected EventSheetEditor getEventSheetEditor(String name)
    {
	    return ( EventSheetEditor ) eventSheetTabs.get( name );
	}

    protected FormEditor getFormEditor(String name)
    {
	    return ( FormEditor ) formTabs.get( name );
	}

	protected SubroutineEditor getSubroutineEditor(String name)
	{
	    return ( SubroutineEditor ) subroutineTabs.get( name );
	}

	/**
	 * Code to handle tab removal.  When the last tab is removed the tabbed pane
	 * is replaced by a fresh one instead of removing the tab
	 */
	private void doTabRemove(Component c)
	{
		// With one tab left, the new pane is installed and wired before the old one is unhooked,
		// and setCloseStatus runs by hand because the fresh pane fires no container event; the old
		// pane is dropped whole with its last editor.
		if (objectTab.getComponentCount() == 1)
		{
			SingleRowTabbedPane newOt = new SingleRowTabbedPane(4, 4);
			newOt.setTabPlacement(JTabbedPane.TOP);
			newOt.addChangeListener(this);
			newOt.addContainerListener(this);
			debugSplit.setTopComponent(newOt);
			objectTab.removeChangeListener(this);
			objectTab.removeContainerListener(this);
			objectTab = newOt;
			setCloseStatus();
		}
		else
		{
			objectTab.remove(c);
		}
	}

    /**
     * Obtain the current object in the editor
     */
    public Object getCurrentObject()
    {
        // Returns the model object behind the selected editor, or null when nothing or another
        // kind of component is selected.
        Component c = objectTab.getSelectedComponent();
        Object current = null;

        if (c instanceof FormEditor)
        {
            current = ((FormEditor) c).getDeAnzaForm();
        }
        else if (c instanceof SubroutineEditor)
        {
            current = ((SubroutineEditor) c).getSubroutine();
        }
        else if (c instanceof EventSheetEditor)
        {
            current = ((EventSheetEditor) c).getEventSheetHolder();
        }

        return current;
    }

    public Object getCurrentEditor()
    {
        return objectTab.getSelectedComponent();
    }

	/**
	 * Bring the editor of the given object to the top
	 */
	public void setCurrentObject(Object obj)
	{
		// Each branch looks up the object's name as the tab key; when no tab matches, the
		// selection stays as it was.
		if ( obj instanceof DeAnzaForm )
		{
			String name = ( ( DeAnzaForm ) obj ).getName();
			FormEditor fe = ( FormEditor ) formTabs.get( name );

			if ( fe != null )
				objectTab.setSelectedComponent( fe );
		}
		else if ( obj instanceof Subroutine )
		{
			String name = ( ( Subroutine ) obj ).getName();
			SubroutineEditor se = ( SubroutineEditor ) subroutineTabs.get( name );

			if ( se != null )
				objectTab.setSelectedComponent( se );
		}
		else if ( obj instanceof EventSheetHolder )
		{
			String name = ( ( EventSheetHolder ) obj ).getName();
			EventSheetEditor ese = ( EventSheetEditor ) eventSheetTabs.get( name );

			if ( ese != null )
				objectTab.setSelectedComponent( ese );
		}

		return;
	}

	private void checkEventSheet(EventSheetHolder esh)
	{
		checkName(esh.getName());
	}

	private void checkForm(DeAnzaForm cf)
	{
		checkName(cf.getName());
	}

	/**
	 * Rejects null, empty and all-whitespace names; a name of two spaces trims to length 0 and
	 * throws IllegalArgumentException.
	 */
	private void checkName(String name)
	{
		if ((name == null) || (name.trim().length() == 0))
		{
			throw new IllegalArgumentException("Invalid name");
		}
	}

	/**
	 * Dispatches on the action command string; commands not listed here are ignored.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		String command = evt.getActionCommand();

		if (command.equals("run-command"))
		{
			handleRunAction();
		}
		else if (command.equals("run-browser-command"))
		{
			handleRunBrowserAction();
		}
		else if (command.equals("close-command"))
		{
			handleClose();
		}
		else if (command.equals("fast-find-command"))
		{
			handleFastFindAction();
		}
		else if (command.equals("find-command"))
		{
			handleFindAction();
		}
		else if (command.equals("next-find-command"))
		{
			debugWindow.handleNextSearchResult(false);
		}
		else if (command.equals("previous-find-command"))
		{
			debugWindow.handlePreviousSearchResult(false);
		}
		else if (command.equals("find-again-command"))
		{
			handleFindAgainAction();
		}
		else if (command.equals("continue-command"))
		{
			handleContinueAction();
		}
		else if (command.equals("stop-command"))
		{
			handleStopAction();
		}
		else if (command.equals("break-command"))
		{
			handleBreakAction();
		}
		else if (command.equals("step-into-command"))
		{
			handleStepIntoAction();
		}
		else if (command.equals("step-over-command"))
		{
			handleStepOverAction();
		}
		else if (command.equals("step-up-command"))
		{
			handleStepUpAction();
		}
		else if (command.equals("print-command"))
		{
			handlePrintAction();
		}
		else if (command.equals("page-setup-command"))
		{
			handlePrintSetupAction();
		}
		else if (command.equals("print-preview-command"))
		{
			handlePrintPreviewAction();
		}
		else if (command.equals("check-browser-command"))
		{
			handleCheckBrowserAction();
		}
	}

	protected ExpressionModel getExpressionModel()
	{
		return this.expressionModel;
	}

	/**
	 * Deserializes a fresh EventSheet from the holder's stored bytes, so the result shares no
	 * objects with the holder; throws when the selected tab is not an event sheet.
	 */
	private EventSheet getEventSheet()
	{
		if (objectTab.getSelectedComponent() instanceof EventSheetEditor)
		{
			EventSheetHolder esh = ((EventSheetEditor) objectTab.getSelectedComponent()).getEventSheetHolder();
			return EventSheet.fromByteArray(esh.getEventSheet());
		}
		else
		{
			throw new RuntimeException("No current EventSheet to run");
		}
	}

	/**
	 * Same as getEventSheet for forms: a Form rebuilt from the stored bytes, or an exception when
	 * a form tab is not selected.
	 */
	private Form getForm()
	{
		if (objectTab.getSelectedComponent() instanceof FormEditor)
		{
			DeAnzaForm cf = ((FormEditor) objectTab.getSelectedComponent()).getDeAnzaForm();
			return (Form) CComponent.fromByteArray(cf.getForm());
		}
		else
		{
			throw new RuntimeException("No current form to run");
		}
	}

	/**
	 * Throws rather than returning null when another kind of tab is selected, so the run handlers'
	 * null checks only catch a sheet whose name is null.
	 */
	private String getEventSheetName()
	{
		if (objectTab.getSelectedComponent() instanceof EventSheetEditor)
		{
			EventSheetHolder esh = ((EventSheetEditor) objectTab.getSelectedComponent()).getEventSheetHolder();
			return esh.getName();
		}
		else
		{
			throw new RuntimeException("No current EventSheet ");
		}
	}

	private String getFormName()
	{
		if (objectTab.getSelectedComponent() instanceof FormEditor)
		{
			DeAnzaForm cf = ((FormEditor) objectTab.getSelectedComponent()).getDeAnzaForm();
			return cf.getName();
		}
		else
		{
			throw new RuntimeException("No current form ");
		}
	}

	/**
	 * Set the design state of the editors
	 */
	private void setDesignMode(boolean value)
	{
		// Sets the global Beans design-time flag first, so editors created later through addForm
		// and the others pick up the same state, then pushes the value to every open editor.
		Beans.setDesignTime(value);

		Enumeration e = formTabs.elements();

		while (e.hasMoreElements())
		{
			FormEditor fe = (FormEditor) e.nextElement();
			fe.setDesignMode(value);
		}

		Enumeration e1 = subroutineTabs.elements();

		while (e1.hasMoreElements())
		{
			SubroutineEditor se = (SubroutineEditor) e1.nextElement();
			se.setDesignMode(value);
		}

		Enumeration e2 = eventSheetTabs.elements();

		while (e2.hasMoreElements())
		{
			EventSheetEditor ese = (EventSheetEditor) e2.nextElement();
			ese.setDesignMode(value);
		}
	}

	/** Creates the test frame. */
	protected void createTester()
	{
		// Builds the frame once, on a duplicate of the default server connection; if login fails
		// it is disposed and tester stays null, which callers take as unavailable.
		if (tester == null)
		{
			tester = new TestFrame(this, ServerImpl.getDefaultServer().dup());

			if (!tester.isLoggedIn())
			{
				// not logged in
				tester.dispose();
				tester = null;
				return;
			}

			tester.getContentPane().setLayout(new BorderLayout());
			// Hiding the frame ends the run: finishStopAction restores the edit layout and wakes
			// any waiting thread.
			tester.addComponentListener(new ComponentAdapter()
				{
					public void componentHidden(ComponentEvent e)
					{
						finishStopAction();
					}
				});

			try
			{
				// A failure loading the system error messages is only logged, and the tester is
				// kept.
				tester.getServer().getMessagesManager().getSystemErrorMessages();
			}
			catch (Exception x)
			{
				EventLog.logException(x, this, "createTester()");
			}
		}
	}

	/** Creates the test frame for the event manager. */
	protected void createEventManagerTester()
	{
		// Built once and reused; hiding it ends the run through finishStopAction just as for the
		// form tester.
		if (emTester == null)
		{
			emTester = new EventManagerTest(true);
			emTester.addComponentListener(new ComponentAdapter()
				{
					public void componentHidden(ComponentEvent e)
					{
						finishStopAction();
					}
				});
		}
	}

	protected boolean isRunning()
	{
		boolean running = false;

		// A form run counts while its frame is showing, a browser run while webTester is non-null,
		// and an event-sheet run while its frame is visible.
		if ((tester != null) && tester.isShowing())
		{
			running = true;
		}
		else if (webTester != null)
		{
			running = true;
		}
		else if ((emTester != null) && emTester.isVisible())
		{
			running = true;
		}

		return running;
	}

	private void prepareToDebug()
	{
		// Clears all pause bookkeeping and the stop flag left by a previous run before switching
		// editors to run mode.
		threadDebugStatus.clear();
		exiting = false;
		isInterrupted = false;
		dispatcherIsWaiting = 0;
		debugCommand = CONT;
		debugWindow.setContext(null);
		// Saves the editing divider fraction before moving to the debug layout; finishStopAction
		// does the reverse.
		editDivider = this.computeDivider();
		debugSplit.setDividerLocation(debugDivider);
		setDesignMode(false);
		setDebuggerRunning(true);
	}

	/**  Run the current Form or Event Sheet */
	public void handleRunAction()
	{
		// Only one run at a time: Run while any tester is active does nothing.
		if (isRunning())
		{
			return;
		}

		if (objectTab.getSelectedComponent() instanceof FormEditor)
		{
			if (tester == null)
			{
				// create the Form debugger
				createTester();

				// Login failed, so the run is abandoned without a message.
				if (tester == null)
				{
					return;
				}
			}

			String formName = getFormName();

			if (formName != null)
			{
				prepareToDebug();
				// Marks file access as local for this run; the browser run sets it to true.
				File.setWeb(false);
				// Script output and errors are written to the debug console's streams.
				env = new FormEnvironment(tester.getServer(), tester, this, true, this, debugWindow.getConsole().getOut(), debugWindow.getConsole().getErr());

				((FormEnvironment)env).setStatusBarVisible(false);

				// Installs copies of all cached forms, subroutines and message packs, so the run
				// sees the latest editor contents without sharing objects with the open editors.
				tester.installForms(getCachedDForms());
				tester.installSubroutines(getCachedDLibraries());
				tester.installSystemDefinedMessages(getCachedDMessagePacks());

				tester.setEnvironment((FormEnvironment) env);

				// A failure opening the form is reported through showException, which either marks
				// the failing script line or shows a dialog.
				try
				{
					((FormEnvironment) env).showAsForm(formName);
				}
				catch (Exception e)
				{
					showException(e);
				}
			}
		}
		else if (objectTab.getSelectedComponent() instanceof EventSheetEditor)
		{
			if (emTester == null)
			{
				// create the Event Sheet tester
				createEventManagerTester();
			}

			String eventSheetName = getEventSheetName();

			if (eventSheetName != null)
			{
				prepareToDebug();
				// Event-sheet runs use their own duplicate of the default server rather than the
				// form tester's.
				env = new EventSheetEnvironment(ServerImpl.getDefaultServer().dup(), this, true, this, debugWindow.getConsole().getOut(), debugWindow.getConsole().getErr());

				// The configuration copies the server's IIOP and HTTP addresses and names the
				// sheet to run, with statistics and the history queue switched on.
				ShopOperationsServerConfiguration configuration = new ShopOperationsServerConfiguration();

				configuration.setIiopURL(env.getServer().getServerInfo().getIiopURL());
				configuration.setHttpURL(env.getServer().getServerInfo().getHttpURL());
				configuration.setEventSheetName(eventSheetName);
				configuration.setStatisticsEnabled(true);
				configuration.setHistoryQueueEnabled(true);
				emTester.setEventSheetEnvironment((EventSheetEnvironment) env, configuration);

				// Copies of every cached event sheet, subroutine and message pack, with open sheet
				// editors flushed first.
				emTester.installEventSheets(getCachedDEventSheets());
				emTester.installSubroutines(getCachedDLibraries());
				emTester.installSystemDefinedMessages(getCachedDMessagePacks());

				try
				{
					emTester.start();
				}
				catch (Exception e)
				{
					showException(e);
				}
			}
		}
	}

	/**  Run the current Form in the browser */
	public void handleRunBrowserAction()
	{
		if (!SUPPORT_WEB)
		{
			return;
		}

		// Created on first use and kept until finishStopAction clears it, so isRunning reports a
		// run throughout.
		if (webTester == null)
		{
			// create the web tester
			webTester = new WebTester(this, ServerImpl.getDefaultServer().dup());
		}

		// getFormName throws when the selected tab is not a form, so this action is meant only for
		// form tabs.
		String formName = getFormName();

		if (formName != null)
		{
			// The browser run resets only part of the state that prepareToDebug resets.
			// isInterrupted and dispatcherIsWaiting keep their values from earlier runs.
			exiting = false;
			debugCommand = CONT;
			threadDebugStatus.clear();
			debugWindow.setContext(null);
			editDivider = this.computeDivider();
			debugSplit.setDividerLocation(debugDivider);
			setDesignMode(false);
			setDebuggerRunning(true);
			File.setWeb(true);
			env = new SessionEnvironment(webTester.getServer(), null, webTester, this, true, this, debugWindow.getConsole().getOut(), debugWindow.getConsole().getErr());

			// Unlike the local form run, no message packs are installed for a browser run.
			webTester.installForms(getCachedDForms());
			webTester.installSubroutines(getCachedDLibraries());

			webTester.setEnvironment(env);

			// Registers the environment globally as the test environment; finishStopAction and
			// handleExit clear it.
			SessionEnvironment.setTestEnvironment((SessionEnvironment) env);

			try
			{
				((SessionEnvironment) env).showForm(formName);
			}
			catch (Exception e)
			{
				showException(e);
			}
		}
	}

	/* -----------------------------------------------------------------*
	 *                   Find and Replace Operations                    *
	 * -----------------------------------------------------------------*/

	/**  Fast Search */
	private void handleFastFindAction()
	{
		// The dialog is static, so one instance is shared by every panel and created only once.
		if (fast == null)
		{
			fast = new FastFind(this); // create the fastfinder dialog
		}

		fast.show(this);

		// if we have search results then display them and split the pane
		SearchSet searchSet = fast.getSearchSet();
		// A null result set is passed on as well, and only a non-null set moves the divider to the
		// middle to show the results.
		debugWindow.setSearchResults(searchSet);

		if (searchSet != null)
		{
			debugSplit.setDividerLocation(0.5);
		}
	}

	/**  Find Text */
	private void handleFindAction()
	{
		// Collects the keys of open forms (names, or transaction ids for audit copies) as the
		// search scope; with no form open the dialog receives null.
		Object[] formNames = null;
		String currentFormName = null;
		ArrayList fna = new ArrayList();
		Enumeration e = formTabs.keys();

		while (e.hasMoreElements())
		{
			fna.add(e.nextElement());
		}

		if (fna.size() > 0)
		{
			formNames = fna.toArray();
		}
		// A current form name is passed only when the selected tab is a form.
		Object current = getCurrentObject();
		if (current != null && current instanceof DeAnzaForm)
		{
			currentFormName = ((DeAnzaForm) current).getName();
		}

		getLocationOnScreen();

		if (finder == null)
		{
			finder = new FindReplace(this); // create the finder dialog (only once)
		}

		finder.setLocationRelativeTo(this);
		finder.show(this, formNames, currentFormName);
		// Find Again is enabled only when the last search found something.
		debugActionManager.getAction("Find Again").setEnabled(finder.getSearchFound());
	}

	/**  Find Again */
	private void handleFindAgainAction()
	{
		// A wait cursor is shown and Find Again disabled while the search runs; both are restored
		// from the search outcome afterwards.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		if (finder == null)
		{
			finder = new FindReplace(this); // create the finder dialog (only once)
		}

		debugActionManager.getAction("Find Again").setEnabled(false);
		finder.find(true);
		debugActionManager.getAction("Find Again").setEnabled(finder.getSearchFound());
		setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Deep-copies by serializing to bytes and reading them back; if either step fails the error is
	 * logged and the original object is returned, so the caller then holds the live object.
	 */
	private Object clone(Object data)
	{
		try
		{
			return Utility.fromByteArray(Utility.toByteArray(data));
		}
		catch (Exception x)
		{
			EventLog.logException(x, this, "clone()");
			return data;
		}
	}

	/**  Return an array of cached forms */
	protected List getCachedDForms()
	{
		// Pickup any latest changes
		Enumeration feditors = formTabs.elements();

		// Flushes each open editor's changes into its form first, so the cached copies below hold
		// current contents.
		while ( feditors.hasMoreElements() )
		{
			FormEditor fe = ( FormEditor ) feditors.nextElement();
			fe.updateForm();
		}

		// Copies every cached form, open or not, taking the data ManagerSupport extracts from
		// each.
		FormManager cff = ServerImpl.getDefaultServer().getFormManager();
		List forms = cff.getCachedObjects();
		ArrayList ncf = new ArrayList();

		for (int i = 0; i < forms.size(); i++)
		{
			DeAnzaForm cf = (DeAnzaForm) forms.get(i);
			ncf.add(clone(ManagerSupport.getData(cf)));
		}

		return ncf;
	}

	/**  Return an array of cached forms */
	protected List getCachedCompatibilityForms()
	{
		// Returns the manager's cached list itself, with no copies and no flushing of open
		// editors.
		FormManager cff = ServerImpl.getDefaultServer().getFormManager();
		return cff.getCachedObjects();
	}

	/**  Return an array of cached event sheets */
	protected List getCachedDEventSheets()
	{
		// Pickup any latest changes
		Enumeration e = eventSheetTabs.elements();

		// Flushes open sheet editors before copying, as getCachedDForms does for forms.
		while ( e.hasMoreElements() )
		{
			EventSheetEditor ese = ( EventSheetEditor ) e.nextElement();
			ese.updateEventSheet();
		}

		List objects = getCachedEventSheets();
		ArrayList result = new ArrayList();

		for (int i = 0; i < objects.size(); i++)
		{
			EventSheetHolder esh = ( EventSheetHolder ) objects.get(i);
			result.add(clone(ManagerSupport.getData(esh)));
		}

		return result;
	}

	protected List getCachedEventSheets()
	{
		EventSheetManager esm = ServerImpl.getDefaultServer().getEventSheetManager();
		return esm.getCachedObjects();
	}

	/**  Return an event sheet with the given eventSheetName if possible */
	protected EventSheetHolder getEventSheet(String eventSheetName, boolean autoload)
	{
		EventSheetHolder esh = null;

		// An open tab wins over the manager; the lookup is by map key, which is the name for
		// ordinary sheets.
		if ( eventSheetTabs.get( eventSheetName ) != null )
		{
			EventSheetEditor ese = ( EventSheetEditor ) eventSheetTabs.get( eventSheetName );
			esh = ese.getEventSheetHolder();
		}
		else
		{
			EventSheetManager cff = ServerImpl.getDefaultServer().getEventSheetManager();

			try
			{
				// Any failure from the manager is swallowed and leaves null, so a missing sheet
				// and a failed fetch look the same to callers.
				esh = ( EventSheetHolder ) cff.getObject( eventSheetName );
			}
			catch ( Exception e )
			{
				;
			}

			// With autoload the fetched sheet is opened in a tab, which also selects it.
			if ( ( esh != null ) && autoload )
			{
				addEventSheet( esh );
			}
		}

		return esh;
	}

	/**  Return a form with the given formName if possible */
	protected DeAnzaForm getForm(String formName, boolean autoload)
	{
		DeAnzaForm cf = null;

		// Same lookup order as the event-sheet version: open tab first, then the form manager,
		// with failures read as not found.
		if ( formTabs.get( formName ) != null )
		{
			FormEditor fe = ( FormEditor ) formTabs.get( formName );
			cf = fe.getDeAnzaForm();
		}
		else
		{
			FormManager cff = ServerImpl.getDefaultServer().getFormManager();

			try
			{
				cf = ( DeAnzaForm ) cff.getObject( formName );
			}
			catch ( Exception e )
			{
				;
			}

			if ( ( cf != null ) && autoload )
			{
				addForm( cf );
			}
		}

		return cf;
	}

	/**  Return a subroutine with the given subName if possible */
	protected Subroutine getSubroutine(String subName, boolean autoload)
	{
	    Subroutine sub = null;

	    // Same lookup order for subroutines: open tab first, then the subroutine manager.
	    if ( subroutineTabs.get( subName ) != null )
	    {
	        SubroutineEditor se = ( SubroutineEditor ) subroutineTabs.get( subName );
	        sub = se.getSubroutine();
	    }
	    else
	    {
	        SubroutineManager sf = ServerImpl.getDefaultServer().getSubroutineManager();

	        try
	        {
	            sub = ( Subroutine ) sf.getObject( subName );
	        }
	        catch ( Exception e )
	        {
	            ;
	        }

	        if ( ( sub != null ) && autoload )
	        {
	            addSubroutine( sub );
	        }
	    }

	    return sub;
	}

	/**  Return an array of cached Libraries */
	protected List getCachedDLibraries()
	{
	    // Subroutines are copied without flushing open subroutine editors first, unlike forms and
	    // event sheets.
	    SubroutineManager sf = ServerImpl.getDefaultServer().getSubroutineManager();
	    List subs = sf.getCachedObjects();
		ArrayList ncs = new ArrayList();

		for (int i = 0; i < subs.size(); i++)
	    {
	        Subroutine sub = (Subroutine) subs.get(i);
			ncs.add(clone(ManagerSupport.getData(sub)));
	    }

		return ncs;
	}

	/**  Return an array of cached message packs */
	protected List getCachedDMessagePacks()
	{
	    // Message packs are copied the same way, as deserialized copies of their managed data.
	    List objects = ServerImpl.getDefaultServer().getMessagesManager().getCachedObjects();
		ArrayList result = new ArrayList();

		for (int i = 0; i < objects.size(); i++)
	    {
			DsMessages obj = (DsMessages) objects.get(i);
			result.add(clone(ManagerSupport.getData(obj)));
	    }

		return result;
	}

	/* --------------------------------------------------------------------*
	 *                             Printing                                *
	 * --------------------------------------------------------------------*/

	private void handlePrintAction()
	{
		// Prints the model of the selected tab with the shared page format; with no tab selected
		// nothing happens.
		Object obj = getCurrentObject();

		if (obj instanceof DeAnzaForm)
		{
			printForm((DeAnzaForm) obj);
		}
		else if (obj instanceof Subroutine)
		{
			printSubroutine((Subroutine) obj);
		}
		else if (obj instanceof EventSheetHolder)
		{
			printEventSheet((EventSheetHolder) obj);
		}
	}

	private void handlePrintSetupAction()
	{
		PrinterJob job = PrinterJob.getPrinterJob();
		// If the dialog is cancelled, PrinterJob.pageDialog returns the format it was given, so
		// the old setting is kept.
		pageFormat = job.pageDialog(pageFormat);
	}

	private void handlePrintPreviewAction()
	{
		Object obj = getCurrentObject();

		if (obj instanceof DeAnzaForm)
		{
			previewForm((DeAnzaForm) obj);
		}
		else if (obj instanceof Subroutine)
		{
			previewSubroutine((Subroutine) obj);
		}
		else if (obj instanceof EventSheetHolder)
		{
			previewEventSheet((EventSheetHolder) obj);
		}
	}

	private void printEventSheet(EventSheetHolder esh)
	{
		ScriptPrinter sp = new ScriptPrinter(esh, pageFormat);
		sp.print(true);
	}

	private void previewEventSheet(EventSheetHolder esh)
	{
		ScriptPrinter sp = new ScriptPrinter(esh, pageFormat);
		sp.preview();
	}

	private void printForm(DeAnzaForm cf)
	{
		ScriptPrinter sp = new ScriptPrinter(cf, pageFormat);
		sp.print(true);
	}

	private void previewForm(DeAnzaForm cf)
	{
		ScriptPrinter sp = new ScriptPrinter(cf, pageFormat);
		sp.preview();
	}

	private void printSubroutine(Subroutine sub)
	{
		ScriptPrinter sp = new ScriptPrinter(sub, pageFormat);
		sp.print(true);
	}

	private void previewSubroutine(Subroutine sub)
	{
		ScriptPrinter sp = new ScriptPrinter(sub, pageFormat);
		sp.preview();
	}

	protected List getCachedSubroutines()
	{
	    SubroutineManager sf = ServerImpl.getDefaultServer().getSubroutineManager();
	    return sf.getCachedObjects();
	}

	/**  Continue debugging */
	public void handleContinueAction()
	{
		// Acts only while a run is active, by the same test isRunning uses.
		if (((tester != null) && tester.isShowing()) || (webTester != null) || ((emTester != null) && emTester.isVisible()))
		{
			synchronized (monitor)
			{
				// Indicate a continue command, and zero the counts
				debugCommand = CONT;
				// getDebugStatus keys by the calling thread, so the counts reset here belong to
				// the thread running this handler.
				DebugStatus ds = this.getDebugStatus(dc);
				ds.n_steps = 0;
				ds.n_nexts = 0;
				// Wakes a script thread blocked on the monitor in waitForCommands; a pause on the
				// event thread instead sees the new command when its pumping loop next checks.
				monitor.notify();
			}
		}
	}

	/**  Stop the Tester */
	public void handleStopAction()
	{
		// exiting makes any paused or signalling script thread throw DebugExit. The flag stays set
		// until the next run resets it.
		if (env != null)
		{
			exiting = true;

			// A browser run is told to quit debugging; a form run shuts its environment down and
			// releases a paused thread with CONT so it reaches a DebugExit check; an event-sheet
			// run is released the same way and then its tester stopped.
			if (webTester != null)
			{
				webTester.quitDebugging();
			}
			else if (env instanceof FormEnvironment)
			{
				((FormEnvironment) env).shutdown();

				synchronized (monitor)
				{
					debugCommand = CONT;
					monitor.notify();
				}
			}
			else if (env instanceof EventSheetEnvironment && (emTester != null))
			{
				synchronized (monitor)
				{
					// Indicate a continue command, and zero the counts
					debugCommand = CONT;
					DebugStatus ds = this.getDebugStatus(dc);
					ds.n_steps = 0;
					ds.n_nexts = 0;
					monitor.notify();
				}

				emTester.stop();
			}
		}
	}

	/**  Cleanup after stoping */
	protected void finishStopAction()
	{
		// Runs when a tester frame is hidden: clears the transaction info of the run's server,
		// drops the environment and web tester, restores the edit layout and design mode, and
		// notifies the monitor.
		synchronized (monitor)
		{
			env.getServer().getTrxInfo().clear();
			webTester = null;
			env = null;
			SessionEnvironment.setTestEnvironment(null);
			debugWindow.setContext(null);
			// Saves the debug divider fraction and restores the editing one, mirroring
			// prepareToDebug.
			debugDivider = this.computeDivider();
			debugSplit.setDividerLocation(editDivider);

			if (currentScriptEditor != null)
			{
				currentScriptEditor.removeStepMark();
			}

			setDesignMode(true);
			setDebuggerRunning(false);
			monitor.notify();
		}
	}

	/* -----------------------------------------------------------------*
	 *                              Services                            *
	 * -----------------------------------------------------------------*/

	protected boolean isFormLoaded(String name)
	{
		// Checks by map key, so audit copies are found only by their transaction id.
		return formTabs.get(name) != null;
	}

	protected boolean isEventSheetLoaded(String name)
	{
		return eventSheetTabs.get(name) != null;
	}

	protected boolean isSubroutineLoaded(String name)
	{
	    return subroutineTabs.get(name) != null;
	}

	protected ScriptEditor getComponentScriptEditor(int componentIndex)
	{
		// Only a selected form editor can supply a component's script editor; otherwise the result
		// is null.
		Object obj = objectTab.getSelectedComponent();
		ScriptEditor se = null;

		if (obj instanceof FormEditor)
		{
			se = ((FormEditor) obj).getComponentScriptEditor(componentIndex);
		}

		return se;
	}

	protected ScriptEditor getEventSheetScriptEditor(String eventSheetName)
	{
		ScriptEditor se = null;
		EventSheetEditor ese = ( EventSheetEditor ) eventSheetTabs.get( eventSheetName );

		if (ese != null)
		{
			se = ese.getScriptEditor();
		}

		return se;
	}

	protected ScriptEditor getSubroutineScriptEditor(String sub)
	{
	    ScriptEditor se = null;
	    SubroutineEditor subEd = ( SubroutineEditor ) subroutineTabs.get( sub );

	    if (subEd != null)
	    {
	        se = subEd.getScriptEditor();
	    }

		return se;
	}

	/* -----------------------------------------------------------------*
	 *                              Debugger                           *
	 * - -----------------------------------------------------------------*/

	public void handleBreakAction()
	{
		// Sets the same state as step-into, so the running script pauses as soon as hasToStop
		// counts a step below 1.
		synchronized (monitor)
		{
			// Break at the next statement
			debugCommand = STEP;
			DebugStatus ds = this.getDebugStatus(dc);
			ds.n_steps = 1;
			monitor.notify();
		}
	}

	/**
	 * Reserves a unique temp file name, deletes the empty file so FileWriter can create it afresh,
	 * and marks the path for deletion when the JVM exits; an IOException becomes a
	 * RuntimeException.
	 */
	private java.io.File createTempFile()
	{
        java.io.File tempFile = null;

        try {
			tempFile = java.io.File.createTempFile("browserCheckResults", ".html");
			if (tempFile.exists()) {
				tempFile.delete();
			}
			tempFile.deleteOnExit();
        } catch (IOException e) {
        	throw new RuntimeException("Cannot find default temporary directory: " + e.toString());
        }
        return tempFile;
	}

	private void displayHtml(Html html)
	{
		try
		{
	        java.io.File file = createTempFile();
	        FileWriter fw = new FileWriter(file);
	        Doctype.Html40Transitional doctype =
	            		new Doctype.Html40Transitional();

	        // An HTML 4.0 Transitional doctype line precedes the markup, and the finished file is
	        // opened with BrowserControl; any failure is only printed.
	        fw.write(doctype.toString() + "\r\n");
			fw.write(html.toString());
			fw.flush();
			fw.close();

			BrowserControl.displayURL(file.getPath());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void handleCheckBrowserAction()
	{
		// One shared dialog; a null Html result means nothing is displayed.
		if (browserCheck == null)
		{
			browserCheck = new BrowserCheck(this); // create the browser check dialog (only once)
		}

		browserCheck.show(this);

		// if we have results then display them
		Html html = browserCheck.getHtml();

		if (html != null)
		{
			displayHtml(html);
		}
	}

	public void handleClearBreakpointsAction()
	{
		// Clears the marks in every open editor, then the shared breakpoint model itself.
		Enumeration e = formTabs.elements();

		while (e.hasMoreElements())
		{
			FormEditor fe = (FormEditor) e.nextElement();
			fe.getScriptEditor(false).clearAllBreakpoints();
		}

		Enumeration e1 = subroutineTabs.elements();

		while (e1.hasMoreElements())
		{
			SubroutineEditor se = (SubroutineEditor) e1.nextElement();
			se.getScriptEditor().clearAllBreakpoints();
        }

        Enumeration e2 = eventSheetTabs.elements();

        while (e2.hasMoreElements())
        {
            EventSheetEditor ese = (EventSheetEditor) e2.nextElement();
            ese.getScriptEditor().clearAllBreakpoints();
        }

        clearAllBreakpoints();
	}

	public void handleStepIntoAction()
	{
		synchronized (monitor)
		{
			// Indicate a step in command, and reset the step count
			debugCommand = STEP;
			DebugStatus ds = this.getDebugStatus(dc);
			ds.n_steps = 1;
			monitor.notify();
		}
	}

	public void handleStepOverAction()
	{
		// Step-over pauses at the next statement at the same or a shallower depth that is on a
		// different line or source.
		synchronized (monitor)
		{
			// Indicate a step over command, and reset the count
			debugCommand = NEXT;
			DebugStatus ds = this.getDebugStatus(dc);
			ds.n_nexts = 1;
			monitor.notify();
		}
	}

	public void handleStepUpAction()
	{
		synchronized (monitor)
		{
			// Indicate a step up command, and record the current depths
			debugCommand = STEP_UP;
			// Reads dc directly, so this needs an earlier pause to have set it; the source and
			// both depths recorded here are the baseline hasToStop compares against.
			currentSource = dc.getScriptSource();
			DebugStatus ds = this.getDebugStatus(dc);
			ds.c_depth = dc.getCallDepth();
			ds.e_depth = dc.getEvalDepth();
			monitor.notify();
		}
	}

	/* -----------------------------------------------------------------*
	 *                   Close and Exit Operations                      *
	 * -----------------------------------------------------------------*/
	public void handleClose()
	{
		getCurrentObject();
		removeCurrent();
	}

	public void handleExit()
	{
		// Stops any run first, then disposes the testers and stops the web server; a failure there
		// is shown, not rethrown.
		if (env != null)
		{
			handleStopAction();
			SessionEnvironment.setTestEnvironment(null);
		}

		if (tester != null)
		{
			tester.dispose();
		}

        if (emTester != null)
        {
            emTester.dispose();
        }

		if (SUPPORT_WEB)
		{
			try
			{
				Serve.stop();
			}
			catch (Exception e)
			{
				showException(e);
			}
		}

		// Detaches and closes every editor found in the tab pane, then empties the three maps; the
		// tabs themselves are left in place.
		Component[] components = objectTab.getComponents();

		for (int i = 0; i < components.length; i++)
		{
			if (components[i] instanceof FormEditor)
			{
				DeAnzaForm cf = ((FormEditor) components[i]).getDeAnzaForm();
				cf.removePropertyChangeListener(this);
				((FormEditor) components[i]).close();
			}
			else if (components[i] instanceof SubroutineEditor)
			{
	            Subroutine s = ((SubroutineEditor) components[i]).getSubroutine();
	            ((SubroutineEditor) components[i]).close();
				s.removePropertyChangeListener(this);
			}
			else if (components[i] instanceof EventSheetEditor)
			{
				EventSheetHolder esh = ((EventSheetEditor) components[i]).getEventSheetHolder();
				((EventSheetEditor) components[i]).close();
				esh.removePropertyChangeListener(this);
			}
		}

		formTabs.clear();
		subroutineTabs.clear();
		eventSheetTabs.clear();
	}

	/**  Set the enabled state of the debugger buttons */
	private void setDebuggerRunning(boolean flag)
	{
		// During a run only Break and Stop are enabled; Continue and the step actions wait for a
		// pause, when setDebugButtonState turns them on.
		if (flag)
		{
			debugActionManager.getAction("Run").setEnabled(false);
			debugActionManager.getAction("Run in Browser").setEnabled(false);
			debugActionManager.getAction("Continue").setEnabled(false);
			debugActionManager.getAction("Break").setEnabled(true);
			debugActionManager.getAction("Stop").setEnabled(true);
			debugActionManager.getAction("Step Into").setEnabled(false);
			debugActionManager.getAction("Step Over").setEnabled(false);
			debugActionManager.getAction("Step Up").setEnabled(false);
		}
		else
		{
			// Run is restored under the same type rules as stateChanged; finishStopAction clears
			// webTester before calling this so isRunning can be false.
			if ((objectTab.getSelectedComponent() instanceof FormEditor) && !isRunning())
			{
				debugActionManager.getAction("Run").setEnabled(true);
				debugActionManager.getAction("Run in Browser").setEnabled(true);
			}
			else if ((objectTab.getSelectedComponent() instanceof EventSheetEditor) && !isRunning())
			{
				debugActionManager.getAction("Run").setEnabled(true);
				debugActionManager.getAction("Run in Browser").setEnabled(false);
			}
			else
			{
				debugActionManager.getAction("Run").setEnabled(false);
				debugActionManager.getAction("Run in Browser").setEnabled(false);
			}

			debugActionManager.getAction("Continue").setEnabled(false);
			debugActionManager.getAction("Break").setEnabled(false);
			debugActionManager.getAction("Stop").setEnabled(false);
			debugActionManager.getAction("Step Into").setEnabled(false);
			debugActionManager.getAction("Step Over").setEnabled(false);
			debugActionManager.getAction("Step Up").setEnabled(false);
		}
	}

	public void showDebugger()
	{
		showDebugger_();
	}

	private void showDebugger_()
	{
		// Posted to the event thread because script threads call it too; refreshes the variable
		// view and raises every enclosing JFrame.
		SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					debugWindow.displayVariables();

					// bring the enclosing frames to the front
					for (Container p = EditorPanel.this.getParent(); p != null; p = p.getParent())
					{
						if (p instanceof JFrame)
						{
							((JFrame) p).toFront();
						}
					}
				}
			});
	}

	public void showTester()
	{
		showTester_();
	}

	private void showTester_()
	{
		// Raises the form tester if it is showing, otherwise the event-sheet tester, but the
		// latter only when no browser run is active.
		SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					if ((tester != null) && tester.isShowing())
					{
						tester.toFront();
					}
					else if ((webTester == null) && ((emTester != null) && emTester.isVisible()))
					{
						emTester.toFront();
					}
				}
			});
	}

	public DebugActionManager getDebugActionManager()
	{
		return debugActionManager;
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		// A message-command event is re-fired by this panel whatever its source, while name events
		// from forms, subroutines and event sheets re-key and retitle their tabs.
		Object source = evt.getSource();
		String prop = evt.getPropertyName();
		Object newValue = evt.getNewValue();
		Object oldValue = evt.getOldValue();

		if (prop.equals("message-command"))
		{
			firePropertyChange("message-command", oldValue, newValue);
		}

		if (source instanceof DeAnzaForm)
		{
			if (prop.equals("name"))
			{
				formNameChange((String) newValue, (String) oldValue);
			}
		}
		else if (source instanceof Subroutine)
		{
        	if (prop.equals("name"))
			{
            	subroutineNameChange((String) newValue, (String) oldValue);
			}
		}
		else if (source instanceof EventSheetHolder)
		{
			if (prop.equals("name"))
			{
				eventSheetNameChange((String) newValue, (String) oldValue);
			}
		}
	}

	private void formNameChange(String newName, String oldName)
	{
		// Ignores events where either name is null; renaming Orders to Orders2 moves the editor
		// from key Orders to key Orders2 and retitles its tab.
		if ((newName == null) || (oldName == null))
		{
			return;
		}

		FormEditor fe = (FormEditor) formTabs.get(oldName);

		if (fe != null)
		{
			int index = objectTab.indexOfComponent(fe);

			if (index >= 0)
			{
				objectTab.setTitleAt(index, newName);
				formTabs.remove(oldName);
				formTabs.put(newName, fe);
			}
		}
	}

	private void eventSheetNameChange(String newName, String oldName)
	{
		// Same re-key and retitle step as formNameChange, for event sheets.
		if ((newName == null) || (oldName == null))
		{
			return;
		}

		EventSheetEditor ese = (EventSheetEditor) eventSheetTabs.get(oldName);

		if (ese != null)
		{
			int index = objectTab.indexOfComponent(ese);

			if (index >= 0)
			{
				objectTab.setTitleAt(index, newName);
				eventSheetTabs.remove(oldName);
				eventSheetTabs.put(newName, ese);
			}
		}
	}

	private void subroutineNameChange(String newName, String oldName)
	{
	    // Same re-key and retitle step as formNameChange, for subroutines.
	    if ((newName == null) || (oldName == null))
	    {
	        return;
	    }

		SubroutineEditor se = (SubroutineEditor) subroutineTabs.get(oldName);

		if (se != null)
	    {
			int index = objectTab.indexOfComponent(se);

			if (index >= 0)
	        {
	            objectTab.setTitleAt(index, newName);
	            subroutineTabs.remove(oldName);
	            subroutineTabs.put(newName, se);
	        }
	    }
	}

	/**  Debugger signals are ignored while evaluating */
	protected void setEvaluating(boolean b)
	{
		isEvaluating = b;
	}

	/**  Handle debugger signals */
	public void signal(CommandEvent event)
	{
		if (isEvaluating)
		{
			return;
		}

		// After a stop, each script thread leaves at its next signal by throwing DebugExit.
		if (exiting)
		{
			throw new DebugExit();
		}

		synchronized (swingMonitor)
		{
			// A script thread off the event thread waits while another thread holds the pause or
			// the event thread has one open, then claims it with nonDispatcherWaiting.
			if (!SwingUtilities.isEventDispatchThread())
			{
				while (isInterrupted || (dispatcherIsWaiting > 0))
				{
					try
					{
						if (exiting)
						{
							throw new DebugExit();
						}

						swingMonitor.wait();
					}
					catch (InterruptedException exc)
					{
						// An interrupt returns at once, without pausing and without touching the
						// flags.
						return;
					}
				}

				nonDispatcherWaiting = true;
			}
			else
			{
				// event dispatch thread is stopping in the debugger
				dispatcherIsWaiting++;

				// The event thread does not block while another thread is paused, because the
				// debugger's own controls run on it; it dispatches queued events itself until that
				// pause ends.
				if (nonDispatcherWaiting)
				{
					EventQueue eventQ = Toolkit.getDefaultToolkit().getSystemEventQueue();

					while (nonDispatcherWaiting)
					{
						try
						{
							AWTEvent awtEvent = eventQ.getNextEvent();

							if (awtEvent instanceof ActiveEvent)
							{
								((ActiveEvent) awtEvent).dispatch();
							}
							else
							{
								Object source = awtEvent.getSource();

								if (source instanceof Component)
								{
									Component comp = (Component) source;
									comp.dispatchEvent(awtEvent);
								}
								else if (source instanceof MenuComponent)
								{
									((MenuComponent) source).dispatchEvent(awtEvent);
								}
							}

							if (exiting)
							{
								throw new DebugExit();
							}
							// The 1 ms wait releases swingMonitor briefly, which the paused thread
							// needs in order to clear nonDispatcherWaiting when it resumes.
							swingMonitor.wait(1L);
						}
						catch (InterruptedException exc)
						{
							return;
						}
					}
				}
			}

			// Marks a pause in progress; this and the counters set above are undone in the closing
			// block.
			isInterrupted = true;
		}

		// The context of this signal becomes the one the step handlers and showScript use.
		dc = (DsDebugContext) event.getSource();
		int eventType = event.getType();

		// Event type 2 discards the step state of every thread.
		if (eventType == 2)
		{
			threadDebugStatus.clear();
		}
		else if (eventType == 0)
		{
			// For type 0 the argument is a syntax node, and the context supplies its line range
			// and script source.
			SimpleNode node = (SimpleNode) event.getArg();
			int beginLine = dc.getBeginLine();
			int endLine = dc.getEndLine();
			final Object source = dc.getScriptSource();
			// On a pause the depths are recorded, the script is shown on the event thread and the
			// thread blocks in waitForCommands; a null source with a non-null node skips the
			// display and wait but still records the line.
			if (hasToStop(source, node, beginLine, endLine))
			{
				final int ln = beginLine;
				DebugStatus ds = this.getDebugStatus(dc);
				ds.c_depth = dc.getCallDepth();
				ds.e_depth = dc.getEvalDepth();

				if ((source != null) || (node == null))
				{
					if (SwingUtilities.isEventDispatchThread())
					{
						showScript(source, ln, null);
					}
					else
					{
						SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									showScript(source, ln, null);
								}
							});
					}

					waitForCommands();
				}

				ds.currentLine = ln;
			}
		}
		else if (eventType == 1)
		{
			// For type 1 the argument is a Throwable; Pnuts parse and script exceptions are not
			// shown here, other Exceptions are, and all step state is discarded.
			Throwable t = (Throwable) event.getArg();

			if (t instanceof Exception && !(t instanceof ParseException) && !(t instanceof PnutsException))
			{
				showException((Exception) t);
			}

			threadDebugStatus.clear();
		}

		// Releases the pause: clears the flags claimed on entry and wakes any thread waiting in
		// the first block.
		synchronized (swingMonitor)
		{
			isInterrupted = false;

			if (SwingUtilities.isEventDispatchThread())
			{
				dispatcherIsWaiting--;
			}
			else
			{
				nonDispatcherWaiting = false;
			}

			swingMonitor.notifyAll();
		}

		// A stop may have been requested while this thread was paused.
		if (exiting)
		{
			throw new DebugExit();
		}
	}

	/**
	 * True only for a URL source whose file part Environment.isDscpProtocol accepts; all other
	 * sources give false.
	 */
	protected boolean isDscpSource(Object source)
	{
		boolean value = false;

		if ((source != null) && (source instanceof URL))
		{
			String urlFile = ((URL) source).getFile();
			value = Environment.isDscpProtocol(urlFile);
		}

		return value;
	}

	/* -----------------------------------------------------------------*
	 *                               Breakpoints                       *
	 * - -----------------------------------------------------------------*/

	/**  Clear all the breakpoints */
	public void clearAllBreakpoints()
	{
		// BreakpointModel is called statically, so the breakpoints it holds are shared by every
		// panel.
		BreakpointModel.clearAllBreakpoints();
	}

	/**  Edit - get the breakpoints */
	public ArrayList getBreakpoints(CComponent c, String event)
	{
	    return BreakpointModel.getBreakpoints( c, event );
	}

	/**  Edit - get the breakpoints */
	public ArrayList getBreakpoints(EventDefinition ed)
	{
	    return BreakpointModel.getBreakpoints( ed );
	}

    /**  Edit - get the breakpoints */
    public ArrayList getBreakpoints(String subroutineName)
    {
        return BreakpointModel.getBreakpoints( subroutineName );
    }

	/**  Edit - set the breakpoints */
	public void setBreakpoints(CComponent c, String event, ArrayList breakpoints)
	{
	    BreakpointModel.setBreakpoints( c, event, breakpoints );
	}

	/**  Edit - set the breakpoints */
	public void setBreakpoints(EventDefinition ed, ArrayList breakpoints)
	{
	    BreakpointModel.setBreakpoints( ed, breakpoints );
	}

    /**  Edit - set the breakpoints */
    public void setBreakpoints(String subroutineName, ArrayList breakpoints)
    {
        BreakpointModel.setBreakpoints( subroutineName, breakpoints );
    }

	/**  Show help for a method in the debug window */
	public void showMethodHelp(Class cls, String methodName)
	{
		if (debugWindow != null)
		{
			debugWindow.displayMethodHelp(cls, methodName);
		}
	}

	/**  Show an exception on the event dispatch thread */
	public void showException(final Exception e)
	{
		// Callable from script threads; the dialog work is posted to the event thread when needed.
		if (SwingUtilities.isEventDispatchThread())
		{
			showException_(e);
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						showException_(e);
					}
				});
		}
	}

	private void showException_(Exception e)
	{
		final Exception ex = e;

		// A Pnuts exception from a script URL source is shown at its line in the script editor,
		// with an MESException's message or else the cause's text; other Pnuts exceptions and all
		// other exceptions are logged and shown in a dialog.
		if (ex instanceof PnutsException)
		{
			PnutsException pe = (PnutsException) ex;
			Object obj = pe.getScriptSource();

			int line = pe.getLine();
			Throwable t = pe.getThrowable();

			if (isDscpSource(obj))
			{
				String msg = null;
				if (t instanceof MESException)
				{
					MESException de = (MESException) t;
					msg = de.getMessage();
				}
				else
				{
					msg = t.toString();
				}

				showScript(obj, line, msg);
			}
			else
			{
				EventLog.logException(pe, EditorPanel.class,
					"showException: source = " + obj + " line = " + line);
				displayPnutsException(pe);
			}
		}
		else
		{
			EventLog.logException(ex, EditorPanel.class, "showException");
			displayException(ex);
		}
	}

	private void displayPnutsException(PnutsException pe)
	{
		JOptionPane.showMessageDialog(EditorPanel.this, pe.toString(),
			"Pnuts Exception", JOptionPane.ERROR_MESSAGE);
	}

	private void displayException(Exception e)
	{
		JOptionPane.showMessageDialog(EditorPanel.this, e.toString(),
			"General Exception", JOptionPane.ERROR_MESSAGE);
	}

    /**
     * A URL source whose owner name starts with WEB_ counts as a web dialog, so WEB_Login gives
     * true and Login false; hasToStop never pauses in those.
     */
    private boolean isWebDialog(Object source)
    {
        boolean result = false;

        if (source instanceof URL)
        {
            String urlFile = ((URL) source).getFile();
            String owner = Environment.getOwnerNameFromURLFile(urlFile);

            if (owner != null)
            {
                result = owner.startsWith("WEB_");
            }
        }

        return result;
    }

	protected boolean hasToStop(Object source, SimpleNode node, int beginLine, int endLine)
	{
		// Only script URL sources that are not web dialogs can pause; checks run in order:
		// debug-window expressions, the pending step command, then breakpoints.
		if (!(source instanceof Runtime) && isDscpSource(source) && !isWebDialog(source))
		{
			DebugStatus ds = this.getDebugStatus(dc);

			// When the debug window's evaluateExpressions returns true, the script pauses here
			// whatever the command.
			if ((debugWindow != null) && debugWindow.evaluateExpressions(dc))
			{
				ds.currentLine = beginLine;
				return true;
			}

			if (debugCommand == STEP)
			{
				// Step-into: each statement decrements n_steps and the pause comes when it drops
				// below 1, so a count of 1 stops at the very next statement.
				if (--ds.n_steps < 1)
				{
					return true;
				}
			}
			else if (debugCommand == NEXT)
			{
				// Step-over with recorded eval depth 2 and call depth 1: a statement at eval depth
				// 3 is skipped, while one at depth 2 and call depth 1 on another line takes
				// n_nexts from 1 to 0 and pauses.
				int d1 = dc.getEvalDepth();
				int d2 = dc.getCallDepth();

				if (ds.e_depth >= d1)
				{
					if (ds.c_depth >= d2)
					{
						if ((currentSource != source) || (ds.currentLine != beginLine))
						{
							if (--ds.n_nexts < 1)
							{
								return true;
							}
						}
					}
				}
			}
			else if (debugCommand == STEP_UP)
			{
				int d1 = dc.getEvalDepth();
				int d2 = dc.getCallDepth();

				// Step-up with recorded eval depth 2 and call depth 3: it pauses once eval depth
				// drops to 1, or at eval depth 2 or less with call depth 2 or less.
				if ((ds.e_depth > d1) || ((ds.e_depth >= d1) && (ds.c_depth > d2)))
				{
					return true;
				}
			}

			// Check for breakpoints
			if (checkBreakPoint(source, node, beginLine, endLine))
			{
				// Recording the line lets a following step-over treat further statements on it as
				// the same line.
				ds.currentLine = beginLine;
				return true;
			}

			return false;
		}

		return false;
	}

	protected boolean checkBreakPoint(Object source, SimpleNode node, int begin, int end)
	{
		if (isDscpSource(source))
		{
			// never break on nodes of type 68
			if (node != null)
			{
				if (node.id == 68)
				{
					return false;
				}
			}
		}
		else
		{
			return false;
		}

		// The cast holds because isDscpSource only accepts URLs; the file prefix picks the
		// breakpoint key: component and event for /form, subroutine name for /subroutine, event
		// definition for /eventsheet, and any other prefix never breaks.
		String urlFile = ((URL) source).getFile();

		if (urlFile != null)
		{
			if (urlFile.startsWith("/form"))
			{
	            CComponent c = Environment.getComponentFromURLFile(urlFile);
				String event = Environment.getURLFileEvent(urlFile);
				return BreakpointModel.hasBreakpoint(c, event, begin, end);
			}
		    else if (urlFile.startsWith("/subroutine"))
		    {
		        String name = Environment.getURLFileSubroutineName(urlFile);
		        return BreakpointModel.hasBreakpoint( name, begin, end );
		    }
			else if (urlFile.startsWith("/eventsheet"))
			{
				EventDefinition ed = Environment.getEventDefinitionFromURLFile(urlFile);
				return BreakpointModel.hasBreakpoint(ed, begin, end);
			}
		}

		return false;
	}

	/**
	 * Blocks the pausing thread until a command arrives: off the event thread it waits on the
	 * monitor, on the event thread it keeps dispatching queued events so the debugger buttons
	 * still work and leaves once a handler sets debugCommand.
	 */
	protected void waitForCommands()
	{
		if (exiting)
		{
			throw new DebugExit();
		}

		// wait for the next debugger command
		debugCommand = 0;

		// enable the buttons for debugging; disable them after a await
		setDebugButtonState(true);

		boolean isDispatchThread = SwingUtilities.isEventDispatchThread();

		if (!isDispatchThread)
		{
			// Block on the monitor when not on the event dispatch thread
			synchronized (monitor)
			{
				try
				{
					// Loops so that notifies meant for others, such as finishStopAction's, or
					// spurious wakeups do not end the wait; an interrupt leaves with debugCommand
					// possibly still 0.
					while (debugCommand == 0)
					{
						monitor.wait();
					}
				}
				catch (InterruptedException exc)
				{
					;
				}
			}
		}
		else
		{
			// Keep pumping events on the event dispatch thread
			EventQueue eventQ = Toolkit.getDefaultToolkit().getSystemEventQueue();

			// EventQueue.getNextEvent blocks until an event is queued, so the command is rechecked
			// after each dispatched event.
			while (debugCommand == 0)
			{
				try
				{
					AWTEvent awtEvent = eventQ.getNextEvent();

					if (awtEvent instanceof ActiveEvent)
					{
						((ActiveEvent) awtEvent).dispatch();
					}
					else
					{
						Object source = awtEvent.getSource();

						if (source instanceof Component)
						{
							Component comp = (Component) source;
							comp.dispatchEvent(awtEvent);
						}
						else if (source instanceof MenuComponent)
						{
							((MenuComponent) source).dispatchEvent(awtEvent);
						}
					}
				}
				catch (InterruptedException exc)
				{
					;
				}
			}
		}

		// Resuming switches the step actions off, raises the tester, removes the step mark and
		// clears the variable view's context.
		setDebugButtonState(false);
		debugWindow.setContext(null);
	}

	protected void setDebugButtonState(boolean interrupted)
	{
		// set the state of the buttons
		debugActionManager.getAction("Continue").setEnabled(interrupted);
		// Break is the inverse of the others: usable while running, not while paused.
		debugActionManager.getAction("Break").setEnabled(!interrupted);
		debugActionManager.getAction("Step Into").setEnabled(interrupted);
		debugActionManager.getAction("Step Over").setEnabled(interrupted);
		debugActionManager.getAction("Step Up").setEnabled(interrupted);

		if (interrupted)
		{
			showDebugger();
		}
		else
		{
			showTester();

			if (currentScriptEditor != null)
			{
				currentScriptEditor.removeStepMark();
			}
		}
	}

	/**  Show a search result in its script editor */
	protected boolean showSearchResult(SearchResult sr, String text, boolean ignoreCase, boolean wholeWord, boolean doFind, boolean backward)
	{
		// Opens the editor owning the result, restores its caret, moves to the component event or
		// event definition, then either searches from a restart point or selects the match;
		// returns setupSearch's outcome, or true when it was not reached, and exceptions are only
		// printed.
		boolean result = true;

		try
		{
			int caretPos = 0;
			String urlFile = sr.getUrlFile();

	        Object editor = setCurrentScriptEditor(urlFile);

			if (currentScriptEditor != null)
			{
				// The caret is read before setItemAndScript switches scripts and put back
				// afterwards.
				caretPos = currentScriptEditor.getCurrentTextPane().getCaretPosition();
			}

			if (Environment.URLFileReferencesForm(urlFile))
			{
				String componentName = Environment.getComponentNameFromURLFile(urlFile);
				String event = Environment.getURLFileEvent(urlFile);

				if ((componentName != null) && (event != null) && (editor instanceof FormEditor))
				{
					FormEditor fe = ( FormEditor ) editor;
					fe.setItemAndScript(componentName, event);

					if (currentScriptEditor != null)
					{
						currentScriptEditor.getCurrentTextPane().setCaretPosition(caretPos);
					}
				}
			}
			else if (Environment.URLFileReferencesEventSheet(urlFile))
			{
				String[] treePath = Environment.getEventDefinitionPathFromURLFile(urlFile);

				if ((treePath != null) && (editor instanceof EventSheetEditor))
				{
					EventSheetEditor ese = ( EventSheetEditor ) editor;
					ese.setEventDefinition(treePath);
				}
			}

			if (currentScriptEditor != null)
			{
				int start = sr.getCurrentPosition();

				if (start >= 0)
				{
					// The match spans the search text's length, so a result at offset 40 for count
					// selects 40 to 45.
					int end = start + text.length();

					// Set the caret position on search restart
					if (doFind && !backward && sr.isFirst())
					{
						currentScriptEditor.getCurrentTextPane().setCaretPosition( 0 );
					}
					else if (doFind && backward && sr.isLast())
					{
						int endPos = currentScriptEditor.getCurrentTextPane().getDocument().getLength();
						currentScriptEditor.getCurrentTextPane().setCaretPosition( endPos );
					}

					result = currentScriptEditor.setupSearch(text, ignoreCase, wholeWord, false, doFind, backward);
					currentScriptEditor.getCurrentTextPane().requestFocus();

					if (!doFind)
					{
						currentScriptEditor.getCurrentTextPane().select(start, end);
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return result;
	}

	/**  Show a breakpoint in its script editor */
	protected void showBreakpoint(BreakpointInfo bi)
	{
		// Opens the owning editor and its component event or event definition, then marks the
		// breakpoint's line without error flags; exceptions are only printed.
		try
		{
			String urlFile = bi.getUrlFile();

			Object editor = setCurrentScriptEditor( urlFile );

			if (Environment.URLFileReferencesForm(urlFile))
			{
				String componentName = Environment.getComponentNameFromURLFile(urlFile);
				String event = Environment.getURLFileEvent(urlFile);

				if ((componentName != null) && (event != null) && (editor instanceof FormEditor))
				{
					FormEditor fe = ( FormEditor ) editor;
					fe.setItemAndScript(componentName, event);
				}
			}
			else if (Environment.URLFileReferencesEventSheet(urlFile))
			{
				String[] treePath = Environment.getEventDefinitionPathFromURLFile(urlFile);

				if ( ( treePath != null ) && ( editor instanceof EventSheetEditor ) )
				{
					EventSheetEditor ese = ( EventSheetEditor ) editor;
					ese.setEventDefinition(treePath);
				}
			}

			if (currentScriptEditor != null)
			{
				currentScriptEditor.displayMessage( null, bi.getLineNo(), 0, false, false, false, null);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	protected void showScript(Object source, int beginLine, String errMsg)
	{
		// Points the debug window at the last signalled context, then opens the owning editor and
		// marks the line, as an error when errMsg is non-null; a non-URL source throws inside the
		// try and is only printed.
		debugWindow.setContext(dc);

		try
		{
			if (source != null)
			{
				if (!(source instanceof URL))
				{
					throw new RuntimeException("invalid source:" + source);
				}

				URL url = (URL) source;
				String urlFile = url.getFile();

				Object editor = setCurrentScriptEditor(urlFile);

				if (Environment.URLFileReferencesForm(urlFile))
				{
					String componentName = Environment.getComponentNameFromURLFile(urlFile);
					String event = Environment.getURLFileEvent(urlFile);

					if ((componentName != null) && (event != null) && (editor instanceof FormEditor))
					{
						FormEditor fe = ( FormEditor ) editor;
						fe.setItemAndScript(componentName, event);
					}
				}
				else if (Environment.URLFileReferencesEventSheet(urlFile))
				{
					String[] path = Environment.getEventDefinitionPathFromURLFile(urlFile);

					if ( ( path != null ) && ( editor instanceof EventSheetEditor ) )
					{
						EventSheetEditor ese = ( EventSheetEditor ) editor;
						ese.setEventDefinition( path );
					}
				}
			}

			// Recorded for step-over's same-line test in hasToStop.
			currentSource = source;
			boolean isError = false;

			if (errMsg != null)
			{
				isError = true;
			}

			if (currentScriptEditor != null)
			{
				// The message passes through Environment.changeStringFormate before display, and
				// the error flag is passed twice.
				currentScriptEditor.displayMessage(Environment.changeStringFormate(errMsg), beginLine, 0, isError, true, isError, null);
			}

			showDebugger();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	protected ScriptEditor getCurrentScriptEditor()
	{
		return currentScriptEditor;
	}

	/**
	 * Resolves the URL file's owner to its editor, opening it with autoload through getForm,
	 * getEventSheet or getSubroutine when no tab exists, then selects the tab and makes its script
	 * editor current; anything not a form or event-sheet reference is treated as a subroutine.
	 */
	private Object setCurrentScriptEditor(String urlFile)
	{
		Object editor = null;

		if (currentScriptEditor != null)
		{
			// The old step mark is removed before the current editor may change.
			currentScriptEditor.removeStepMark();
		}

		if (Environment.URLFileReferencesForm(urlFile))
		{
			String formName = Environment.getOwnerNameFromURLFile(urlFile);
			FormEditor fe = (FormEditor) formTabs.get(formName);

			if (fe != null)
			{
				currentScriptEditor = fe.getScriptEditor( true );
			}
			else
			{
				getForm(formName, true);
				fe = (FormEditor) formTabs.get(formName);

				if (fe != null)
				{
					currentScriptEditor = fe.getScriptEditor( true );
				}
			}

	        // Null when the owner could not be opened, and then currentScriptEditor keeps its
	        // previous value.
	        editor = fe;

			if (fe != null)
			{
				objectTab.setSelectedComponent(fe);
			}
		}
		else if (Environment.URLFileReferencesEventSheet(urlFile))
		{
			String eventSheetName = Environment.getOwnerNameFromURLFile(urlFile);
			EventSheetEditor ese = (EventSheetEditor) eventSheetTabs.get(eventSheetName);

			if (ese != null)
			{
				currentScriptEditor = ese.getScriptEditor();
			}
			else
			{
				getEventSheet(eventSheetName, true);
				ese = (EventSheetEditor) eventSheetTabs.get(eventSheetName);

				if ( ese != null )
				{
					currentScriptEditor = ese.getScriptEditor();
				}
			}

	        editor = ese;

			if (ese != null)
			{
				objectTab.setSelectedComponent(ese);
			}
		}
		else
		{
	        String subroutineName = Environment.getOwnerNameFromURLFile(urlFile);
	        SubroutineEditor se = ( SubroutineEditor ) subroutineTabs.get( subroutineName );

	        if (se != null)
	        {
	            currentScriptEditor = se.getScriptEditor();
	        }
	        else
	        {
	            getSubroutine( subroutineName, true );
	            se = ( SubroutineEditor ) subroutineTabs.get( subroutineName );

	            if (se != null)
	            {
	                currentScriptEditor = se.getScriptEditor();
	            }
	        }

	        editor = se;

	        if (se != null)
			{
				objectTab.setSelectedComponent( se );
			}
		}

		return editor;
	}

	/**
	 * Step state is kept per thread, so separate script threads step independently. The first
	 * lookup seeds both counts with 1 and the depths with the current context's depths. A null
	 * context leaves the depths at 0.
	 */
	private DebugStatus getDebugStatus(DsDebugContext dc)
	{
		Thread t = Thread.currentThread();
		DebugStatus ds = (DebugStatus) threadDebugStatus.get(t);

		if (ds == null)
		{
			ds = new DebugStatus();
			ds.n_steps = 1;
			ds.n_nexts = 1;
			if (dc != null)
			{
				ds.c_depth = dc.getCallDepth();
				ds.e_depth = dc.getEvalDepth();
			}
			threadDebugStatus.put(t, ds);
		}

		return ds;
	}

	/**
	 * Per-thread step state: the recorded call and eval depths, the last stopped line, and the
	 * remaining step-over and step-into counts.
	 */
	class DebugStatus
	{
		protected int c_depth;
		protected int e_depth;
		protected int currentLine;
		protected int n_nexts;
		protected int n_steps;
	}


	/**
	 * Returns the live map, not a copy, so changes made through it bypass the tab pane.
	 */
	public Hashtable getEventSheetTabs() {
		return eventSheetTabs;
	}

	public Hashtable getFormTabs() {
		return formTabs;
	}

	public Hashtable getSubroutineTabs() {
		return subroutineTabs;
	}

}

/*
 * Hosts a form under test in a Swing frame whose File menu prints, switches the test translation
 * locale or exits, and whose View menu toggles the status bar. Server-side state is reached
 * through the ServerImpl given at construction. The install methods clear a site cache and then
 * hand newly built forms, subroutines or system-defined message packs to the matching manager. The
 * status bar and locale actions only act once setEnvironment has supplied a FormEnvironment. A
 * confirmed locale change sets the JVM default locale, pushes it into the environment and relabels
 * the menus from the UI messages.
 */
package com.lorvetro.compatibility.formdesigner;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.manager.MessagesManager;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.manager.SiteCache;
import com.lorvetro.compatibility.ui.FormPrinter;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DForm;
import com.lorvetro.shopflow.common.dataobjects.DLibrary;
import com.lorvetro.shopflow.common.dataobjects.DMessagePack;
import com.lorvetro.shopflow.controls.DlgLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class TestFrame extends JFrame
{
	/**
	 * Every cache, manager and login query in this frame goes through this server, so it must be
	 * set for any of those calls to work.
	 */
	ServerImpl server;
	EditorPanel editorPanel;

	/**
	 * Stays null until setEnvironment is called; the status bar and locale handlers check for null
	 * and do nothing before then.
	 */
	FormEnvironment environment;

	JMenu fileMenu;
	JMenuItem printItem;
	JMenuItem testLocaleItem;
	JMenuItem exitItem;

	JMenu viewMenu;
	JCheckBoxMenuItem statusBarItem;

	public TestFrame(
		EditorPanel editorPanel,
		ServerImpl server)
	{
		super();
		this.editorPanel = editorPanel;
		this.server = server;
		// The menus are built here because setEnvironment reads statusBarItem and would fail if it
		// ran before this call.
		createMenuBar();
	}

	protected void setEnvironment(FormEnvironment environment)
	{
		this.environment = environment;

		// Copies the environment's current status bar state onto the checkbox, so the first click
		// toggles from the real state rather than from the unselected default.
		statusBarItem.setSelected(this.environment.isStatusBarVisible());

		//do a locale switch back, just in case Test Locale has been engaged
		getMessagesManager().setBrowserLocale(null);
	}

	protected void createMenuBar()
	{
		printItem = new JMenuItem("Print");
		printItem.setAccelerator(
			KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK));
		printItem.setMnemonic(KeyEvent.VK_P);
		printItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				handlePrintAction();
			}
		});

		testLocaleItem = new JMenuItem("Test Translation...");
		testLocaleItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				handleTestLocaleAction();
			}
		});

		exitItem = new JMenuItem("Exit");
		exitItem.setMnemonic(KeyEvent.VK_X);
		exitItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				handleExitAction();
			}
		});

		statusBarItem = new JCheckBoxMenuItem("Status Bar");
		statusBarItem.setMnemonic(KeyEvent.VK_B);
		// Starts unselected and only reflects the environment once setEnvironment syncs it.
		statusBarItem.setSelected(false);
		statusBarItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The checkbox has already flipped its own state when the action fires, so
				// isSelected gives the new visibility the user asked for.
				handleStatusBarAction(statusBarItem.isSelected());
			}
		});

		fileMenu = new JMenu("File");
		fileMenu.setMnemonic(KeyEvent.VK_F);
		fileMenu.add(printItem);
		fileMenu.add(testLocaleItem);
		fileMenu.addSeparator();
		fileMenu.add(exitItem);

		viewMenu = new JMenu("View");
		viewMenu.setMnemonic(KeyEvent.VK_V);
		viewMenu.add(statusBarItem);

		JMenuBar jmb = new JMenuBar();
		jmb.add(fileMenu);
		jmb.add(viewMenu);

		setJMenuBar(jmb);
	}

	protected void handlePrintAction()
	{
		FormPrinter fp = new FormPrinter(this, false);
		fp.print();
	}

	/**
	 * Seeds the locale dialog with the current test locale, or the JVM default when none is set or
	 * there is no messages manager, and offers the locales read from the database.
	 */
	protected void handleTestLocaleAction()
	{
		//retrieve current test locale
		Locale current =
			getMessagesManager() != null
				? getMessagesManager().getTestLocale()
				: null;
		//pop up dialog for new test locale
		DlgLocale dlg =
			new DlgLocale(
				this,
				(current != null) ? current : Locale.getDefault(),
				getJavaLocalesFromDB());
		Locale locale;
		if (dlg.showDialog())
		{
			locale = dlg.getResult();
			// A null dialog result, a missing messages manager or a missing environment leaves the
			// locale untouched, but the menus are still relabelled below.
			if (locale != null
				&& getMessagesManager() != null
				&& environment != null)
			{

				//set new test locale as default
				Locale.setDefault(locale);

				//switch messages to the new locale for test mode
				environment.switchLocaleForTestMode(locale);
				environment.propagateLocale(locale);

				//trigger any required post operations for locale change
				environment.localeSet();
			}
			// Runs whenever the dialog is confirmed, so the menu captions follow whatever UI
			// messages are now current.
			setupButton();
		}
	}

	/**
	 * Relabels both menus and their items using the keys FILE, PRINT, TEST_LOCALE, EXIT, VIEW and
	 * STATUS_BAR.
	 */
	private void setupButton()
	{
		//apply language tags to the menu items
		DsMessages messages = null;
		// Catching Throwable also covers a null messages manager, which would otherwise throw a
		// NullPointerException here; either way the menus keep their current captions.
		try
		{
			messages = (DsMessages) getMessagesManager().getUIMessages();
		} catch (Throwable e)
		{
			//messages may be unavailable; menu items keep their defaults
		}
		if (messages != null)
		{
			FormEnvironment.setupMenuItem(fileMenu, messages, "FILE");

			FormEnvironment.setupMenuItem(printItem, messages, "PRINT");
			FormEnvironment.setupMenuItem(
				testLocaleItem,
				messages,
				"TEST_LOCALE",
				true);
			FormEnvironment.setupMenuItem(exitItem, messages, "EXIT");

			FormEnvironment.setupMenuItem(viewMenu, messages, "VIEW", false);

			FormEnvironment.setupMenuItem(
				statusBarItem,
				messages,
				"STATUS_BAR",
				false);
		}
	}

	/**
	 * When the locale manager throws MESException, the exception is logged and null is returned,
	 * so the dialog is then given null as its locale list.
	 */
	private Vector getJavaLocalesFromDB()
	{
		Vector localesVec = null;
		try
		{
			localesVec = getServer().getLocaleManager().getJavaLocales();
		} catch (MESException e)
		{
			EventLog.dispatchException(e, this, "getJavaLocalesFromDB");
		}
		return localesVec;
	}
	private MessagesManager getMessagesManager()
	{
		return getServer().getMessagesManager();
	}

	/**
	 * With an editor panel, exit is delegated to its stop action; without one, the frame is only
	 * hidden, not disposed.
	 */
	protected void handleExitAction()
	{
		if (editorPanel != null)
			editorPanel.handleStopAction();
		else
			setVisible(false);
	}

	private void handleStatusBarAction(boolean visible)
	{
		if (environment != null)
			environment.setStatusBarVisible(visible);
	}

	/**
	 * Each list element must be a DForm, or the cast throws ClassCastException; every one is
	 * converted through ManagerSupport and added to the form manager in a single call.
	 */
	protected void installForms(List dforms)
	{
		// The cache is cleared even when dforms is null, so passing null leaves it empty.
		clearFormCache();
		if (dforms != null)
		{
			Vector forms = new Vector();
			for (int i = 0; i < dforms.size(); i++)
			{
				forms.add(
					ManagerSupport.createDeAnzaForm(
						(DForm) dforms.get(i),
						getServer()));
			}
			getServer().getFormManager().addObjectsToCache(forms);
		}
	}

	private void clearFormCache()
	{
		getSiteCache().getFormCache().clear();
	}

	protected void installSubroutines(List dsubs)
	{
		clearSubroutineCache();
		if (dsubs != null)
		{
			Vector subroutines = new Vector();
			for (int i = 0; i < dsubs.size(); i++)
			{
				subroutines.add(
					ManagerSupport.createSubroutine(
						(DLibrary) dsubs.get(i),
						getServer()));
			}
			getServer().getSubroutineManager().addObjectsToCache(subroutines);
		}
	}

	private void clearSubroutineCache()
	{
		getSiteCache().getSubroutineCache().clear();
	}

	/**
	 * Clears the messages cache even for a null list, then loads only the system-defined packs;
	 * all others are skipped.
	 */
	protected void installSystemDefinedMessages(List datas)
	{
		getSiteCache().getMessagesCache().clear();
		if (datas != null)
		{
			Vector objects = new Vector();
			for (int i = 0; i < datas.size(); i++)
			{
				DMessagePack data = (DMessagePack) datas.get(i);
				if (data.isSystemDefined())
					objects.add(ManagerSupport.createDsMessages(data, getServer()));
			}
			getServer().getMessagesManager().addObjectsToCache(objects);
		}
	}

	private SiteCache getSiteCache()
	{
		return getServer().getSiteCache();
	}

	public boolean isLoggedIn()
	{
		return server.isLoggedIn();
	}
	public ServerImpl getServer()
	{
		return server;
	}

	/**
	 * Any exception from the server is swallowed and reported as null, so callers cannot tell "not
	 * logged in" from a failed lookup.
	 */
	public User getUser()
	{
		try
		{
			return server.getLoggedUser();
		} catch (Exception x)
		{
			return null;
		}
	}
}

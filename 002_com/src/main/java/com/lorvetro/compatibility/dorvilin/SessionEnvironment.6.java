package com.lorvetro.compatibility.dorvilin;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.manager.MessagesManager;
import com.lorvetro.compatibility.servlet.ShopOperationsServlet;
import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.DateTimePicker;
import com.lorvetro.compatibility.ui.FlatButton;
import com.lorvetro.compatibility.ui.FlatLabel;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.Panel;
import com.lorvetro.compatibility.ui.PictureBox;
import com.lorvetro.compatibility.ui.ThreadStop;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.web.ImageManager;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.swing.UIConstants;
import java.awt.Dimension;
import java.awt.Font;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

public class SessionEnvironment extends FormEnvironment
		implements HttpSessionBindingListener, CurrentObjectListener, EvaluateScriptEventListener {
	/**
	 * Tracks the enabled state of the session menu and toolbar entries and refreshes it whenever
	 * the current User object changes.
	 */
	class SessionToolBar implements CurrentObjectListener {
		static final int OPEN_FORM = 0;
		static final int CLOSE_FORM = 1;
		static final int LOGIN = 2;
		static final int LOGOUT = 3;
		static final int CHANGE_USER = 4;
		static final int CHANGE_PASSWORD = 5;
		static final int TEST_LOCALE = 6;
		static final int OPTIONS = 7;
		static final int TOGGLE_STATUSBAR = 8;
		static final int FORM_FACTOR = 9;
		static final int ABOUT = 10;
		static final int FILE_MENU = 11;
		static final int VIEW_MENU = 12;
		static final int HELP_MENU = 13;
		static final int CANCEL = 14;

		private Hashtable map = null;
		/**
		 * One flag per constant from OPEN_FORM to CANCEL, so the array size has to grow whenever a
		 * constant is added.
		 */
		private boolean[] enabled = new boolean[15];

		SessionToolBar(SessionEnvironment env) {
			User u = null;

			if (env.isLoggedIn()) {
				try {
					u = env.getServer().getLoggedUser();
				} catch (Exception x) {
				}
			}

			setUser(u);
			env.addCurrentObjectListener(this);
		}

		public void currentObjectChanged(CurrentObjectEvent e) {
			if ("User".equals(e.getCurrentClass())) {
				setUser((User) e.getValue());
			}
		}

		public int getHeight() {
			int height = NORMAL_TOOLBAR_HEIGHT;
			if (isMobile()) {
				height = MOBILE_TOOLBAR_HEIGHT;
			}
			return height;
		}

		private boolean isBlankForm() {
			boolean isBlank = false;
			Form f = getCurrentForm();
			if (f != null) {
				isBlank = f.equals(blankForm);
			}
			return isBlank;
		}

		private void setCloseButton() {
			User user = null;

			if (isLoggedIn()) {
				try {
					user = getServer().getLoggedUser();
				} catch (Exception x) {
				}
			}
			setUser(user);
		}

		private void setUser(User u) {

			boolean isLoggedIn = (u != null);
			boolean modifiable = true;
			boolean bSecurityProviderIsMES = ((getServer().getDBInfo() != null)
					&& (getServer().getDBInfo().isSecurityProviderIsMES()));

			if (u != null) {
				modifiable = u.isPasswordModifiable();
			}

			// The privilege checks run only when isLoggedIn is true, which keeps u from being
			// dereferenced while it is null.
			enabled[OPEN_FORM] = (isLoggedIn && u.hasPrivilege("OpenCloseForm"));
			enabled[CLOSE_FORM] = (isLoggedIn && u.hasPrivilege("OpenCloseForm")) && !(isBlankForm());
			enabled[LOGIN] = true;
			enabled[LOGOUT] = isLoggedIn;
			enabled[CHANGE_USER] = isLoggedIn;
			// Password change needs the MES security provider; it stays available before logon and
			// after logon only when the user's password is modifiable.
			enabled[CHANGE_PASSWORD] = bSecurityProviderIsMES && (!isLoggedIn || modifiable);
			enabled[TEST_LOCALE] = (isLoggedIn && showLocale);
			enabled[OPTIONS] = (isLoggedIn && u.hasPrivilege("RuntimeOptions"));
			enabled[TOGGLE_STATUSBAR] = isLoggedIn;
			enabled[FORM_FACTOR] = true;
			enabled[ABOUT] = true;
			enabled[FILE_MENU] = true;
			enabled[VIEW_MENU] = true;
			enabled[HELP_MENU] = true;
			enabled[CANCEL] = true;
		}

		public boolean isEnabled(String trigger) {
			if ("open".equals(trigger)) {
				return enabled[OPEN_FORM];
			} else if ("close".equals(trigger)) {
				return enabled[CLOSE_FORM];
			} else if ("login".equals(trigger)) {
				return enabled[LOGIN];
			} else if ("logout".equals(trigger)) {
				return enabled[LOGOUT];
			} else if ("change user".equals(trigger)) {
				return enabled[CHANGE_USER];
			} else if ("change password".equals(trigger)) {
				return enabled[CHANGE_PASSWORD];
			} else if ("locale".equals(trigger)) {
				return enabled[TEST_LOCALE];
			} else if ("options".equals(trigger)) {
				return enabled[OPTIONS];
			} else if ("toggle statusbar".equals(trigger)) {
				return enabled[TOGGLE_STATUSBAR];
			} else if ("form factor".equals(trigger)) {
				return enabled[FORM_FACTOR];
			} else if ("about".equals(trigger)) {
				return enabled[ABOUT];
			} else if ("file menu".equals(trigger)) {
				return enabled[FILE_MENU];
			} else if ("view menu".equals(trigger)) {
				return enabled[VIEW_MENU];
			} else if ("help menu".equals(trigger)) {
				return enabled[HELP_MENU];
			} else if ("cancel".equals(trigger)) {
				return enabled[CANCEL];
			} else {
				// Unknown trigger names are reported as disabled.
				return false;
			}
		}

		void setEnabled(String[] paths, boolean value) {
			int index = getIndex(paths);
			if ((enabled != null) && (index >= 0) && (index < enabled.length)) {
				enabled[index] = value;
			}
		}

		/**
		 * Joins the menu path with "|" and looks it up, e.g. {"File", "Close"} gives "File|Close"
		 * and so CLOSE_FORM. Paths that are not mapped, and null, give -1, and the caller then
		 * ignores them.
		 */
		private int getIndex(String[] paths) {
			if (paths != null) {
				// Built lazily on first use; the menu headers and CANCEL have no path here, so
				// setEnabled cannot change them.
				if (map == null) { // initialize label/path map
					map = new Hashtable();
					map.put("File|Open...", new Integer(OPEN_FORM));
					map.put("File|Close", new Integer(CLOSE_FORM));
					map.put("File|Logon...", new Integer(LOGIN));
					map.put("File|Logoff", new Integer(LOGOUT));
					map.put("File|Change User...", new Integer(CHANGE_USER));
					map.put("File|Change Password...", new Integer(CHANGE_PASSWORD));
					map.put("View|Locale...", new Integer(TEST_LOCALE));
					map.put("File|Options...", new Integer(OPTIONS));
					map.put("View|Status Bar", new Integer(TOGGLE_STATUSBAR));
					map.put("File|Form Factor...", new Integer(FORM_FACTOR));
					map.put("Help|About", new Integer(ABOUT));
				}
				StringBuffer sbuf = new StringBuffer();
				for (int i = 0; i < paths.length; i++) {
					sbuf.append("|" + paths[i]);
				}
				Object value = map.get(sbuf.toString().substring(1));
				if (value instanceof Number) {
					return ((Number) value).intValue();
				} else {
					return -1;
				}
			} else {
				return -1;
			}
		}
	}

	private SessionStartupThread sst = null;

	protected boolean isTimeOut = false;

	private DsMessages dsm = null;

	public Time selectTimeDialog(Time t) {

		Form f = new Form();
		f.setFont(arial);
		Dimension df = new Dimension(400, 150);
		f.setPreferredSize(df);
		f.setSize(df.width, df.height);
		f.setName("WEB_SelectTimeDialog"); // $NON-NLS-1$

		String title = null;
		try {
			title = this.getServer().getMessagesManager().getLocalizedUIMessage("SELECT_DATE_AND_TIME");
		} catch (MESException e) {
			title = "Select Date and Time";
		}
		f.setText(title);

		// date
		DateTimePicker dtpDate = new DateTimePicker();
		dtpDate.setCustomFormat("MMMd, yyy");
		dtpDate.setFormat(3);
		dtpDate.setFont(arial);
		dtpDate.setName("dtpDate1"); // $NON-NLS-1$
		Dimension dlbl = new Dimension(370, 25);
		dtpDate.setPreferredSize(dlbl);
		dtpDate.setSize(dlbl.width, dlbl.height);
		dtpDate.setLocation(15, 30);

		// time
		DateTimePicker dtpTime = new DateTimePicker();
		dtpTime.setShowUpDown(true);
		dtpTime.setFormat(2);
		dtpTime.setFont(arial);
		dtpTime.setName("dtpTime1"); // $NON-NLS-1$
		Dimension dlb2 = new Dimension(370, 25);
		dtpTime.setPreferredSize(dlb2);
		dtpTime.setSize(dlbl.width, dlbl.height);
		dtpTime.setLocation(15, 65);

		if (t != null) {
			dtpDate.setValue(t.getDate());
			dtpTime.setValue(t.getTimeOfDay());
		}

		f.add(dtpDate);
		f.add(dtpTime);

		// Adds the dialog buttons to the form before it is shown.
		addButtons(new int[] { 1, 2 }, f);
		f.setInitFormScript(dtpDate.getName() + ".focus()"); // $NON-NLS-1$

		try {
			showAsDialog(f);
			Time date = dtpDate.getValue();
			Time time = dtpTime.getValue();
			Time rtime = null;
			// Combines the date of the first picker with the hour and minute of the second;
			// seconds are always zero.
			rtime = new Time(date.getYear(), date.getMonth(), date.getDay(), time.getHour(), time.getMinute(), 0);
			return rtime;
		} catch (Exception x) {
			EventLog.logException(x, this, "selectTimeDialog(): SessionId: " + sessionIdStr); //$NON-NLS-1$
		}

		return null;
	}

	private Form blankForm = new Form();

	private boolean busy = false;
	private boolean hasStartForOneSession = false;

	private Locale requestLocale = null;

	private Timer sessionTimer = new Timer();

	private boolean stopping = false;

	private boolean sessionTimedOut = false;

	private IDebugBrowser debugBrowser = null;

	class SessionExpiredThread extends Thread {
		private HttpServletRequest request = null;

		public SessionExpiredThread(HttpServletRequest request) {
			this.request = request;
		}

		@Override
		public void run() {
			try {
				if (!isValidSchema()) {
					return;
				}

				dialogOk("Session Expired", "Session expired on " + new Time().toString());
				doLogon();
			} catch (ThreadStop ts) {
			}
			busy = false;
		}
	}

	class ShowForm extends Thread {
		private Form f = null;

		public ShowForm(Form f) {
			this.f = f;
		}

		@Override
		public void run() {
			busy = true;
			try {
				showAsForm(f);
			} catch (ThreadStop ts) {
			} catch (Exception x) {
				EventLog.logException(x, this, "run(): SessionId: " + sessionIdStr); //$NON-NLS-1$
				if (!isDebugging()) {
					displayException(x);
				}
			}

			busy = false;
		}
	}

	public void sessionExpired(HttpServletRequest request) {
		busy = true;
		SessionExpiredThread set = new SessionExpiredThread(request);
		set.start();
	}

	public void sessionStartup(HttpServletRequest request, ShopOperationsServlet servlet) {
		// Returns early once hasStartForOneSession is set, so a second startup request in the same
		// session starts no second thread.
		if (hasStartForOneSession) {
			return;
		}
		// Marks the session busy before the startup thread runs; SessionExpiredThread and ShowForm
		// clear the flag again when they finish.
		busy = true;
		SessionEnvironment.this.sst = new SessionStartupThread(request, this, servlet);
		SessionEnvironment.this.sst.start();
	}

	public SessionStartupThread getSessionThread() {
		return SessionEnvironment.this.sst;

	}

	public boolean isSessionThreadLogon() {
		if (null != SessionEnvironment.this.sst) {
			return SessionEnvironment.this.sst.isLogon();
		} else
			return false;

	}

	public void setMenuItemEnabled(String[] path, boolean value) {
		if (getSessionToolBar() != null) {
			getSessionToolBar().setEnabled(path, value);
		}
	}

	public void setRequestLocale(Locale l, Enumeration locales) {
		if (l == null) {
			// With no preferred locale, the first entry of the enumeration is used; if that is
			// empty too, the browser locale is cleared to null.
			if ((locales != null) && locales.hasMoreElements()) {
				l = (Locale) locales.nextElement();
			}
		}
		requestLocale = l;
		try {
			MessagesManager mm = getServer().getMessagesManager();
			Locale old = mm.getBrowserLocale();

			// The messages manager and open forms are updated only when the locale really changes:
			// set from none, cleared, or changed to a different string form such as "en_US" to
			// "de_DE".
			if ((old == null) && (l != null)) {
				mm.setBrowserLocale(l);
				propagateLocale(l);
				localeSet();
			} else {
				if ((old != null) && (l == null)) {
					mm.setBrowserLocale(l);
					propagateLocale(l);
					localeSet();
				} else {
					if ((old != null) && (l != null)) {
						if (!old.toString().equals(l.toString())) {
							mm.setBrowserLocale(l);
							propagateLocale(l);
							localeSet();
						}
					}
				}
			}
		} catch (Exception x) {
			EventLog.logException(x, this, "setRequestLocale(): SessionId: " + sessionIdStr); //$NON-NLS-1$
		}
	}

	public void showForm(String name) throws Exception {
		Form f = getForm(name);
		ShowForm sf = new ShowForm(f);
		sf.start();
	}

	public void shutdown() {
		stopping = true;
		busy = false;
		// Hides every open dialog, one nesting level per pass, and gives each waiting startDialog
		// loop time to see that its form is no longer visible before the forms and thread pool are
		// stopped.
		while ((dialogForm != null) && dialogForm.isDialog()) {
			dialogForm.setVisible(false);
			try {
				Thread.sleep(50);
			} catch (InterruptedException ex) {
			}
		}
		stopAllForms();
		threadPool.stop();
		if ((host != null) && (host instanceof JFrame)) {
			((JFrame) host).setVisible(false);
			((JFrame) host).removeWindowListener(windowAdapter);
		}
		sessionTimer.cancel();
		protocolForms.remove(sessionIdStr);
		protocolSubroutines.remove(sessionIdStr);
		if (debugBrowser != null) {
			debugBrowser.finishShutdown();
		}
	}

	protected int startDialog(Form f) throws Exception {
		if (isOkToStart()) {
			Form oldDialogForm = dialogForm;
			dialogForm = f;

			f.setServer(getServer());
			f.setScriptListener(this);
			installDialog(f);
			f.start(true);
			f.validate();
			f.initForm(); // run script in form's initFormScript
			setStyle(f);
			f.activate();
			if (isDebugging() && (host != null) && (host instanceof JFrame)) {
				((JFrame) host).setTitle(getCurrentForm().getText());
			}
			// Cleared before the wait loop so the scripts of the newly shown dialog are not
			// blocked by the busy state of the caller that opened it.
			busy = false;
			setInModalDialog(true);
			// Blocks the calling script thread by polling every 50 ms until the dialog hides
			// itself; the dialog result is read only after this loop ends.
			while (f.getVisible()) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException ex) {
				}
			}

			stopDialog();
			setInModalDialog(false);

			// Restores the enclosing dialog so that nested dialogs unwind in stack order; without
			// this, a dialog opened from a dialog would leave dialogForm pointing at a closed
			// form.
			dialogForm = oldDialogForm;
			if (isDebugging() && (host != null) && (host instanceof JFrame)) {
				((JFrame) host).setTitle(getCurrentForm().getText());
			}
			// A shutdown that happened while the dialog was open ends the calling script by
			// throwing ThreadStop instead of returning a result to it.
			if (stopping) {
				throw new ThreadStop();
			}
			return f.getResult();
		} else {
			return 0;
		}
	}

	protected void startForm(Form form, boolean restart) throws Exception {
		form.setServer(getServer());
		form.setScriptListener(this);
		if (restart) {
			installForm(form);
			form.validate();
			form.activate();
		} else {
			// A non-dialog form that is current is deactivated but not closed, so it stays on the
			// session state stack beneath the new form.
			Form f = super.getCurrentForm();
			if ((f != null) && !f.isDialog()) {
				stopForm(f, false);
			}
			// The new form is pushed onto the top SessionState before it is installed, which makes
			// it the current form for getCurrentForm().
			SessionState us = (SessionState) sessionStack.peek();
			us.push(form);
			installForm(form);
			form.start(true);
			// A null or blank form title falls back to a fixed caption.
			if ((form.getText() == null) || form.getText().trim().isEmpty()) {
				form.setText("Shop Operations");
			}
			form.validate();
			form.initForm(); // run script in form's initFormScript
			form.activate();
		}
		// The locale entry is offered only while the blank form is the one shown; setUser reads
		// this flag for TEST_LOCALE.
		if (form.equals(blankForm)) {
			showLocale = true;
		} else {
			showLocale = false;
		}
	}

	public void stopDialog() {
		// skipped once the session has timed out

		if ((dialogForm != null) && dialogForm.isDialog() && !sessionTimedOut) {
			dialogForm.deactivate();
			dialogForm.closeForm();

			dialogForm.stop();
			// Clearing each control's script listener after stop() keeps events from a closed
			// dialog from reaching this environment.
			List l = dialogForm.getAllControls();
			Iterator i = l.iterator();
			while (i.hasNext()) {
				CComponent c = (CComponent) i.next();
				c.clearScriptListener();
			}
		}
	}

	protected void stopForm(Form form, boolean close) {
		// skipped once the session has timed out
		if (!sessionTimedOut) {
			form.deactivate();
			if (close) {
				form.closeForm();
				form.stop();
				List l = form.getAllControls();
				Iterator i = l.iterator();
				while (i.hasNext()) {
					CComponent c = (CComponent) i.next();
					c.clearScriptListener();
				}
			}

			fireCurrentObjectEvent("Form", null); //$NON-NLS-1$
		}
	}

	@Override
	public void valueBound(HttpSessionBindingEvent event) {

	}

	@Override
	public void valueUnbound(HttpSessionBindingEvent event) {
		String name = event.getName();

		// Only the unbinding under this attribute name ends the session; being unbound under any
		// other name is ignored.
		if (!"Session Environment".equals(name)) {
			return;
		}
		// In debugging mode, or without a server, the session is left as it is and only the expiry
		// is logged.
		if ((getServer() != null) && !isDebugging()) {
			// Set before shutdown() so that stopDialog and stopForm skip deactivating or closing
			// forms of a session that has already been unbound by the container.
			sessionTimedOut = true;
			try {
				shutdown();

				if (getServer().isLoggedIn()) {
					User user = getUserManager().getCurrentUser();
					String msg = null;

					if (user != null) {
						msg = "Session (id: " + sessionIdStr + ") timed out while user: " + user.getName()
								+ " was still logged in. User automatically logged out.";

					} else {
						msg = "Session (id: " + sessionIdStr + ") timed out while user: <unknown>"
								+ " was still logged in. User automatically logged out.";
					}

					EventLog.writeError(msg);

					// user did not close session properly, log him out
					getServer().logout();
				}
				noUserCleanup();
				EventLog.writeError("Session (id: " + sessionIdStr + ") expired with cleanup.");
			} catch (Exception x) {
				EventLog.logException(x, this, "valueUnbound(): SessionId: " + sessionIdStr); //$NON-NLS-1$
			}
		} else {
			EventLog.writeError("Session (id: " + sessionIdStr + ") expired without cleanup.");
		}
	}

	/**
	 * Installs the Plastic look and feel with the MES theme.
	 */
	static {
		// The look and feel is loaded by reflection, and any Throwable is swallowed, so the class
		// still loads when the JGoodies classes are absent and the default look and feel is kept.
		try {
			// set the Plastic theme to the MES theme
			Class themeClass = Class.forName("com.jgoodies.plaf.plastic.PlasticTheme");
			Class plasticLFclass = Class.forName("com.jgoodies.plaf.plastic.PlasticLookAndFeel");
			Method setMyCurrentTheme = plasticLFclass.getMethod("setMyCurrentTheme", new Class[] { themeClass });
			setMyCurrentTheme.invoke(null,
					new Object[] { Class.forName("com.lorvetro.shopflow.swing.MESPlasticTheme").newInstance() });

			// now we configure and initialize the lookandfeel
			Class c = Class.forName("com.jgoodies.plaf.plastic.PlasticXPLookAndFeel");
			LookAndFeel laf = (LookAndFeel) c.newInstance();
			UIManager.setLookAndFeel(laf);
		} catch (Throwable t) {
		}
	}

	private static Font arial = new Font("Arial", Font.BOLD, 12);

	protected static Vector guiFunctions = new Vector();

	protected static int MIN_HEIGHT = 500;

	protected static int MIN_WIDTH = 500;

	protected static SessionEnvironment testEnvironment = null;

	/**
	 * Builds a message dialog form: an error icon and label with an OK button on the desktop, and
	 * only the label and button, inset by MOBILE_INSET, on mobile.
	 */
	protected Form createSigMsgForm(String msg) {
		int spacing = 20;

		PictureBox pb = null;
		if (!isMobile()) {
			pb = new PictureBox();
			Dimension dp = new Dimension(32, 32);
			pb.setPreferredSize(dp);
			pb.setSize(dp.width, dp.height);
			pb.setName("pb1"); // $NON-NLS-1$
			pb.setLocation(spacing, spacing);
			pb.setBorderStyle(0);
			ImageIcon img = ImageManager.getManager().fetchImage(ImageManager.ERROR);
			pb.setImage(img);
		} else {
			spacing = MOBILE_INSET;
		}

		// If the localized title cannot be loaded, the form keeps an empty title.
		String exceptionMsg = "";
		try {
			exceptionMsg = server.getMessagesManager().getLocalizedUIMessage("EXCEPTION");
		} catch (MESException e) {
			EventLog.logException(e, this, "createSigMsgForm(): SessionId: " + sessionIdStr); //$NON-NLS-1$
		}

		FlatLabel fl = new FlatLabel();
		FlatButton btnOKI = new FlatButton();

		fl.setFont(labelFont);
		fl.setName("msg"); // $NON-NLS-1$
		fl.setText(msg);

		btnOKI.setText(UIConstants.okButtonText);
		btnOKI.setName("OK"); // $NON-NLS-1$

		Dimension dlbl = null;
		Dimension dbtn = new Dimension(75, 25);

		if (!isMobile()) {
			// The label starts one spacing to the right of the 32-pixel icon, e.g. 20 + 32 + 20 =
			// 72.
			fl.setLocation((int) (pb.getLocation().getX() + pb.getWidth() + spacing), (spacing));
			dlbl = getLabelSize(fl, 600, 800, 2 * pb.getHeight(), 340);
			btnOKI.setLocation((int) (pb.getLocation().getX() + pb.getWidth() + spacing) + 200, spacing + 70);
		} else {
			fl.setLocation((spacing), spacing);
			btnOKI.setLocation(spacing + 20, spacing + 40);
			int maxWidth = MOBILE_WIDTH - (2 * MOBILE_INSET);
			int minWidth = maxWidth;
			int minHeight = 66;
			dlbl = getLabelSize(fl, minWidth, maxWidth, minHeight, MOBILE_HEIGHT);
		}

		fl.setPreferredSize(dlbl);
		fl.setSize(dlbl.width, dlbl.height);

		btnOKI.setPreferredSize(dbtn);
		btnOKI.setSize(dbtn.width, dbtn.height);

		// The OK button closes the dialog with result 10.
		btnOKI.setClickScript("closeDialog(10)");

		Form f = new Form();
		f.setFont(arial);
		Dimension df = null;
		if (!isMobile()) {
			// The form size follows the measured label, with the label's right edge plus spacing
			// as width and its bottom plus 50 pixels, room for the OK button, as height.
			df = new Dimension((int) (fl.getLocation().getX() + fl.getWidth() + spacing),
					(int) (fl.getLocation().getY() + fl.getHeight() + 50));
		} else {
			df = new Dimension(MOBILE_WIDTH, (int) (fl.getLocation().getY() + fl.getHeight() + 50));
		}
		Panel eSigPanel = new Panel();
		eSigPanel.setPreferredSize(df);
		eSigPanel.setSize(df.width, df.height);
		eSigPanel.setName("eSigMsgPanel");

		f.setPreferredSize(df);
		f.setSize(df.width, df.height);
		f.setName("eSigMsgForm");
		f.setText(exceptionMsg);

		if (!isMobile())
			eSigPanel.add(pb);
		eSigPanel.add(fl);

		eSigPanel.add(btnOKI);
		f.add(eSigPanel);

		return f;
	}
}

package com.lorvetro.compatibility.function;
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
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * Form environment bound to an HTTP session.
 */
public class SessionEnvironment extends FormEnvironment implements
		HttpSessionBindingListener, CurrentObjectListener,
		EvaluateScriptEventListener {
	/** The default font used for controls. */
	private static Font arial = new Font("Arial", Font.BOLD, 12);

	// Install the Plastic look and feel when it is available
	static {
		try {
			java.lang.reflect.Method m = Class
					.forName("com.jgoodies.plaf.plastic.PlasticLookAndFeel")
					.getMethod("setMyCurrentTheme", new Class[] { Class
							.forName("com.jgoodies.plaf.plastic.PlasticTheme") });
			m.invoke(null, new Object[] { Class.forName(
					"com.lorvetro.shopflow.swing.MESPlasticTheme").newInstance() });
			// The look and feel is loaded reflectively so the class still loads without the
			// Plastic library; any failure, including a missing class, is swallowed and the
			// default look and feel stays.
			LookAndFeel laf = (LookAndFeel) Class
					.forName(
							"com.jgoodies.plaf.plastic.PlasticXPLookAndFeel")
					.newInstance();
			UIManager.setLookAndFeel(laf);
		} catch (Throwable x) {
		}
	}

	protected static java.util.Vector guiFunctions = new java.util.Vector();

	/**
	 * The default value for minimum Form height.
	 */
	protected static int MIN_HEIGHT = 500;
	/**
	 * The default value for minimum Form width.
	 */
	protected static int MIN_WIDTH = 500;

	/**
	 * An instance of a SessionEnvironment used for testing.
	 */
	protected static SessionEnvironment testEnvironment = null;

	/**
	 * Thread that shows a form as the current form.
	 */
	class ShowForm extends Thread {
		private Form f;

		public ShowForm(Form f) {
			this.f = f;
		}

		@Override
		public void run() {
			// Cleared again after showAsForm returns or throws, so busy only stays set while the
			// form is being shown.
			SessionEnvironment.this.busy = true;
			try {
				SessionEnvironment.this.showAsForm(f);
			} catch (ThreadStop ts) {
			} catch (Exception e) {
				EventLog.logException(e, this, "run(): SessionId: "
						+ SessionEnvironment.this.sessionIdStr);
				// In debugging mode the exception is only logged, no dialog is shown to the user.
				if (!SessionEnvironment.this.isDebugging()) {
					SessionEnvironment.this.displayException(e);
				}
			}
			SessionEnvironment.this.busy = false;
		}
	}

	/**
	 * Thread that tells the user the session expired and asks for a new logon.
	 */
	class SessionExpiredThread extends Thread {
		private HttpServletRequest request;

		public SessionExpiredThread(HttpServletRequest request) {
			this.request = request;
		}

		@Override
		public void run() {
			try {
				// With no valid schema the expiry dialog and logon are skipped, but busy is still
				// cleared below.
				if (!SessionEnvironment.this.isValidSchema()) {
					return;
				}
				SessionEnvironment.this.dialogOk("Session Expired",
						"Session expired on " + new Time().toString());
				SessionEnvironment.this.doLogon();
			} catch (ThreadStop ts) {
			}
			// Reached on a normal return, an early return and a ThreadStop, so the busy flag set
			// by sessionExpired is always released except for other exceptions.
			SessionEnvironment.this.busy = false;
		}
	}

	/**
	 * The thread running the session startup.
	 */
	private SessionStartupThread sst = null;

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
		 * One slot per constant above, OPEN_FORM through CANCEL; the array length must grow when a
		 * constant is added or setEnabled will ignore it.
		 */
		private boolean enabled[] = { false, false, false, false, false, false,
				false, false, false, false, false, false, false, false, false };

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

		private boolean isBlankForm() {
			boolean isBlank = false;
			Form f = SessionEnvironment.this.getCurrentForm();

			if (f != null)
				isBlank = f.equals(blankForm);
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
			boolean isLoggedIn = u != null;
			boolean modifiable = true;
			// Password changes are only offered when the database reports MES as the security
			// provider; a null DBInfo disables them.
			boolean bSecurityProviderIsMES = getServer().getDBInfo() != null && getServer().getDBInfo().isSecurityProviderIsMES();
			if (u != null) {
				modifiable = u.isPasswordModifiable();
			}
			// Each privilege check is guarded by isLoggedIn, so u is never dereferenced when it is
			// null.
			enabled[OPEN_FORM] = isLoggedIn && u.hasPrivilege("OpenCloseForm");
			enabled[CLOSE_FORM] = isLoggedIn && u.hasPrivilege("OpenCloseForm")
					&& !isBlankForm();
			enabled[LOGIN] = true;
			enabled[LOGOUT] = isLoggedIn;
			enabled[CHANGE_USER] = isLoggedIn;
			// Logged out, the entry is enabled whenever MES is the provider; logged in, it also
			// needs a modifiable password.
			enabled[CHANGE_PASSWORD] = bSecurityProviderIsMES
					&& (!isLoggedIn || modifiable);
			enabled[TEST_LOCALE] = isLoggedIn && SessionEnvironment.this.showLocale;
			enabled[OPTIONS] = isLoggedIn
					&& u.hasPrivilege("RuntimeOptions");
			enabled[TOGGLE_STATUSBAR] = isLoggedIn;
			enabled[FORM_FACTOR] = true;
			enabled[ABOUT] = true;
			enabled[FILE_MENU] = true;
			enabled[VIEW_MENU] = true;
			enabled[HELP_MENU] = true;
			enabled[CANCEL] = true;
		}

		/**
		 * Unknown triggers return false; triggers are matched exactly, including case and spaces.
		 */
		public boolean isEnabled(String trigger) {
			if ("open".equals(trigger))
				return enabled[OPEN_FORM];
			if ("close".equals(trigger))
				return enabled[CLOSE_FORM];

			if ("login".equals(trigger))
				return enabled[LOGIN];
			if ("logout".equals(trigger))
				return enabled[LOGOUT];
			if ("change user".equals(trigger))
				return enabled[CHANGE_USER];
			if ("change password".equals(trigger))
				return enabled[CHANGE_PASSWORD];

			if ("locale".equals(trigger))
				return enabled[TEST_LOCALE];
			if ("options".equals(trigger))
				return enabled[OPTIONS];
			if ("toggle statusbar".equals(trigger))
				return enabled[TOGGLE_STATUSBAR];

			if ("form factor".equals(trigger))
				return enabled[FORM_FACTOR];
			if ("about".equals(trigger))
				return enabled[ABOUT];

			if ("file menu".equals(trigger))
				return enabled[FILE_MENU];
			if ("view menu".equals(trigger))
				return enabled[VIEW_MENU];
			if ("help menu".equals(trigger))
				return enabled[HELP_MENU];
			if ("cancel".equals(trigger))
				return enabled[CANCEL];

			return false;
		}

		void setEnabled(String[] paths, boolean value) {
			int index = getIndex(paths);

			// An unknown path gives index -1 and is silently ignored.
			if (enabled != null && 0 <= index && index < enabled.length) {
				enabled[index] = value;
			}
		}

		private int getIndex(String[] paths) {
			int index = -1;
			Object value;

			if (paths != null) {
				// Built lazily on first use. Menu, cancel and the other unlisted entries have no
				// path and cannot be changed through setEnabled.
				if (map == null) {
					map = new Hashtable();
					map.put("File|Open...", new Integer(OPEN_FORM));
					map.put("File|Close", new Integer(CLOSE_FORM));

					map.put("File|Logon...", new Integer(LOGIN));
					map.put("File|Logoff", new Integer(LOGOUT));
					map.put("File|Change User...", new Integer(CHANGE_USER));
					map.put("File|Change Password...", new Integer(
							CHANGE_PASSWORD));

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
				// The path parts are joined with "|", e.g. {"File", "Close"} becomes "File|Close".
				// An empty array gives "" after dropping the leading bar and matches nothing.
				value = map.get(sbuf.toString().substring(1));
				if (value instanceof Number) {
					return ((Number) value).intValue();
				}
			}
			return index;
		}

		public int getHeight() {
			int height = NORMAL_TOOLBAR_HEIGHT;
			
			if (isMobile()) {
				height = MOBILE_TOOLBAR_HEIGHT;
			}
			
			return height;
		}
	}

	/*
	 * The blank form; locale selection is only offered while it is the
	 * current form
	 */
	private Form blankForm = new Form();

	/* Work field flag: set while doing work */
	private boolean busy = false;

	/* Work field flag: allow only one start */
	private boolean hasStartForOneSession = false;

	/* Work field: the request locale */
	private Locale requestLocale = null;

	/* Work field: session timer, cancelled at shutdown */
	private java.util.Timer sessionTimer = new java.util.Timer();

	/* Set once shutdown has begun */
	private boolean stopping = false;

	/* shutdown was called due to a session timeout */
	private boolean sessionTimedOut = false;
	
	/* Debug: browser told when shutdown has finished */
	private IDebugBrowser debugBrowser = null;

	protected boolean isTimeOut = false;

	private DsMessages dsm = null;

	/**
	 * Shows a dialog to pick a date and a time of day, starting from the given
	 * time. Returns null when no time could be read.
	 */
	@Override
	public Time selectTimeDialog(Time t) {
		Form f = new Form();
		f.setFont(arial);
		Dimension df = new Dimension(400, 150);
		f.setPreferredSize(df);
		f.setSize(df.width, df.height);
		f.setName("WEB_SelectTimeDialog");
		String title = null;
		try {
			title = getServer().getMessagesManager().getLocalizedUIMessage(
					"SELECT_DATE_AND_TIME");
		} catch (MESException e) {
			title = "Select Date and Time";
		}
		f.setText(title);

		// Date part
		DateTimePicker dtpDate = new DateTimePicker();
		dtpDate.setCustomFormat("MMMd, yyy");
		dtpDate.setFormat(3);
		dtpDate.setFont(arial);
		dtpDate.setName("dtpDate1");
		Dimension dlbl = new Dimension(370, 25);
		dtpDate.setPreferredSize(dlbl);
		dtpDate.setSize(dlbl.width, dlbl.height);
		dtpDate.setLocation(15, 30);

		// Time of day part
		DateTimePicker dtpTime = new DateTimePicker();
		dtpTime.setShowUpDown(true);
		dtpTime.setFormat(2);
		dtpTime.setFont(arial);
		dtpTime.setName("dtpTime1");
		Dimension dlb2 = new Dimension(370, 25);
		dtpTime.setPreferredSize(dlb2);
		// Sized from dlbl, which has the same 370 by 25 as dlb2.
		dtpTime.setSize(dlbl.width, dlbl.height);
		dtpTime.setLocation(15, 65);
		if (t != null) {
			dtpDate.setValue(t.getDate());
			dtpTime.setValue(t.getTimeOfDay());
		}
		f.add(dtpDate);
		f.add(dtpTime);
		// Passing 1 and 2 selects the button set for this dialog.
		addButtons(new int[] { 1, 2 }, f);
		f.setInitFormScript(dtpDate.getName() + ".focus()");
		try {
			showAsDialog(f);
			Time date = dtpDate.getValue();
			Time time = dtpTime.getValue();
			Time rtime = null;
			// Seconds are always reset to 0. If either picker value is null the exception is
			// caught and null is returned.
			rtime = new Time(date.getYear(), date.getMonth(), date.getDay(),
					time.getHour(), time.getMinute(), 0);
			return rtime;
		} catch (Exception e) {
			EventLog.logException(e, this, "selectTimeDialog(): SessionId: "
					+ sessionIdStr);
			return null;
		}
	}

	public void sessionExpired(HttpServletRequest request) {
		busy = true;
		SessionExpiredThread set = new SessionExpiredThread(request);
		set.start();
	}

	public void sessionStartup(HttpServletRequest request,
			ShopOperationsServlet servlet) {
		// Only one startup per session; later calls are ignored.
		if (hasStartForOneSession) {
			return;
		}
		busy = true;
		sst = new SessionStartupThread(request, this, servlet);
		sst.start();
	}

	public SessionStartupThread getSessionThread() {
		return sst;
	}

	public boolean isSessionThreadLogon() {
		if (sst != null) {
			return sst.isLogon();
		}
		return false;
	}

	@Override
	public void setMenuItemEnabled(String[] path, boolean value) {
		if (getSessionToolBar() != null) {
			getSessionToolBar().setEnabled(path, value);
		}
	}

	/**
	 * Sets the browser locale, falling back to the first of the accepted
	 * locales, and propagates it when it changed.
	 */
	public void setRequestLocale(Locale l, Enumeration locales) {
		// A null locale falls back to the first accepted one, if any.
		if (l == null && locales != null && locales.hasMoreElements()) {
			l = (Locale) locales.nextElement();
		}
		requestLocale = l;
		try {
			MessagesManager mm = getServer().getMessagesManager();
			Locale old = mm.getBrowserLocale();
			// The browser locale is only changed, and listeners told, when it differs by its
			// string form; setting the same locale again does nothing.
			if (old == null && l != null) {
				mm.setBrowserLocale(l);
				propagateLocale(l);
				localeSet();
			} else if (old != null && l == null) {
				mm.setBrowserLocale(l);
				propagateLocale(l);
				localeSet();
			} else if (old != null && l != null
					&& !old.toString().equals(l.toString())) {
				mm.setBrowserLocale(l);
				propagateLocale(l);
				localeSet();
			}
		} catch (Exception e) {
			EventLog.logException(e, this, "setRequestLocale(): SessionId: "
					+ sessionIdStr);
		}
	}

	public void showForm(String name) throws Exception {
		Form f = getForm(name);
		ShowForm sf = new ShowForm(f);
		sf.start();
	}

	@Override
	public void shutdown() {
		// Set first so a waiting startDialog throws ThreadStop once its dialog is hidden below.
		stopping = true;
		busy = false;
		// Wait until any open dialog has been hidden
		while (dialogForm != null && dialogForm.isDialog()) {
			dialogForm.setVisible(false);
			try {
				Thread.sleep(50L);
			} catch (InterruptedException e) {
			}
		}
		stopAllForms();
		threadPool.stop();
		if (host != null && host instanceof JFrame) {
			((JFrame) host).setVisible(false);
			((JFrame) host).removeWindowListener(windowAdapter);
		}
		sessionTimer.cancel();
		// Removes this session's entries from the shared per-session maps.
		protocolForms.remove(sessionIdStr);
		protocolSubroutines.remove(sessionIdStr);
		if (debugBrowser != null) {
			debugBrowser.finishShutdown();
		}
	}

	/**
	 * Runs the form as a modal dialog and waits until it is hidden. Returns
	 * the dialog result, or 0 when it could not be started.
	 */
	@Override
	protected int startDialog(Form f) throws Exception {
		if (isOkToStart()) {
			// Nested dialogs are supported: the previous dialog is restored after this one closes.
			Form oldDialogForm = dialogForm;
			dialogForm = f;
			f.setServer(getServer());
			f.setScriptListener(this);
			installDialog(f);
			f.start(true);
			f.validate();
			f.initForm();
			setStyle(f);
			f.activate();
			if (isDebugging() && host != null && host instanceof JFrame) {
				((JFrame) host).setTitle(getCurrentForm().getText());
			}
			// Busy is cleared before waiting, because the call blocks until the user hides the
			// dialog.
			busy = false;
			setInModalDialog(true);
			// Polls every 50 ms; the calling thread is blocked for the whole time the dialog is
			// visible.
			while (f.getVisible()) {
				try {
					Thread.sleep(50L);
				} catch (InterruptedException e) {
				}
			}
			stopDialog();
			setInModalDialog(false);
			dialogForm = oldDialogForm;
			if (isDebugging() && host != null && host instanceof JFrame) {
				((JFrame) host).setTitle(getCurrentForm().getText());
			}
			// During shutdown a ThreadStop is thrown instead of returning the result, so the
			// caller's work is abandoned.
			if (stopping) {
				throw new ThreadStop();
			}
			return f.getResult();
		}
		// 0 is returned when isOkToStart refuses the start.
		return 0;
	}

	@Override
	protected void startForm(Form form, boolean restart) throws Exception {
		form.setServer(getServer());
		form.setScriptListener(this);
		if (restart) {
			installForm(form);
			form.validate();
			form.activate();
		} else {
			Form f = super.getCurrentForm();
			// The current non-dialog form is deactivated but not closed before the new one is
			// pushed on the session's form stack.
			if (f != null && !f.isDialog()) {
				stopForm(f, false);
			}
			FormEnvironment.SessionState us = (FormEnvironment.SessionState) sessionStack
					.peek();
			us.push(form);
			installForm(form);
			form.start(true);
			// A blank or missing title gets a default so the window always has one.
			if (form.getText() == null || form.getText().trim().length() == 0) {
				form.setText("Shop Operations");
			}
			form.validate();
			form.initForm();
			form.activate();
		}
		// Locale selection is only offered while the blank form is current.
		if (form.equals(blankForm)) {
			showLocale = true;
		} else {
			showLocale = false;
		}
	}

	@Override
	public void stopDialog() {
		// After a session timeout the dialog is left untouched, so nothing is run on it during
		// cleanup.
		if (dialogForm != null && dialogForm.isDialog() && !sessionTimedOut) {
			dialogForm.deactivate();
			dialogForm.closeForm();
			dialogForm.stop();
			List l = dialogForm.getAllControls();
			Iterator i = l.iterator();
			while (i.hasNext()) {
				CComponent c = (CComponent) i.next();
				// Clears the listeners of every control so the stopped form no longer calls back
				// into this environment.
				c.clearScriptListener();
			}
		}
	}

	@Override
	protected void stopForm(Form form, boolean close) {
		// After a session timeout the form is not stopped and no Form event is fired.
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
			fireCurrentObjectEvent("Form", null);
		}
	}

	@Override
	public void valueBound(HttpSessionBindingEvent event) {
	}

	/**
	 * Shuts the environment down and logs out the user when the session
	 * attribute is removed.
	 */
	@Override
	public void valueUnbound(HttpSessionBindingEvent event) {
		// Only the removal of the "Session Environment" attribute triggers cleanup.
		if (!"Session Environment".equals(event.getName())) {
			return;
		}
		// In debugging mode, or without a server, the session is only logged as expired.
		if (getServer() != null && !isDebugging()) {
			// Set before shutdown so stopForm and stopDialog skip their work on the expired
			// session.
			sessionTimedOut = true;
			try {
				shutdown();
				if (getServer().isLoggedIn()) {
					User user = getUserManager().getCurrentUser();
					String msg = null;
					if (user != null) {
						msg = "Session (id: " + sessionIdStr
								+ ") timed out while user: " + user.getName()
								+ " was still logged in. User automatically logged out.";
					} else {
						msg = "Session (id: "
								+ sessionIdStr
								+ ") timed out while user: <unknown> was still logged in. User automatically logged out.";
					}
					EventLog.writeError(msg);
					// Logs out only while a user is still logged in; the message names the user
					// when known.
					getServer().logout();
				}
				noUserCleanup();
				EventLog.writeError("Session (id: " + sessionIdStr
						+ ") expired with cleanup.");
			} catch (Exception x) {
				EventLog.logException(x, this, "valueUnbound(): SessionId: "
						+ sessionIdStr);
			}
		} else {
			EventLog.writeError("Session (id: " + sessionIdStr
					+ ") expired without cleanup.");
		}
	}

	/**
	 * Creates the signature message form showing the given message.
	 */
	protected Form createSigMsgForm(String msg) {
		// Local vars
		int spacing = 20;
		String exceptionMsg;
		PictureBox pb = null;

		// Setup the picture box
		if (!isMobile()) {
			pb = new PictureBox();
			Dimension dp = new Dimension(32, 32);
			pb.setPreferredSize(dp);
			pb.setSize(dp.width, dp.height);
			pb.setName("pb1");
			pb.setLocation(spacing, spacing);
			pb.setBorderStyle(0);
			ImageIcon img = ImageManager.getManager().fetchImage(
					ImageManager.ERROR);
			pb.setImage(img);
		}
		else {
			spacing = MOBILE_INSET;
		}

		// Fetch the localized form title
		exceptionMsg = "";
		try {
			exceptionMsg = server.getMessagesManager()
					.getLocalizedUIMessage("EXCEPTION");
		} catch (MESException e) {
			EventLog.logException(e, this,
					"createSigMsgForm(): SessionId: " + sessionIdStr);
		}

		// setup the label with msg
		FlatLabel fl = new FlatLabel();
		FlatButton btnOKI = new FlatButton();
		fl.setFont(labelFont);
		fl.setName("msg");
		fl.setText(msg);

		// Setup the OKI button
		btnOKI.setText(UIConstants.okButtonText);
		btnOKI.setName("OK");

		// Calculate label and button size and location
		Dimension dlbl = null;
		Dimension dbtn = new Dimension(75, 25);
		if (!isMobile()) {
			// The label sits right of the 32 by 32 icon, spacing apart, and the OK button 200
			// pixels further right and 70 down.
			fl.setLocation((int) pb.getLocation().getX() + pb.getWidth()
					+ spacing, spacing);
			// Height at least twice the icon height, i.e. 64 pixels.
			dlbl = getLabelSize(fl, 600, 800, 2 * pb.getHeight(), 340);
			btnOKI.setLocation((int) pb.getLocation().getX() + pb.getWidth()
					+ spacing + 200, spacing + 70);
		}
		else {
			fl.setLocation(spacing, spacing);
			btnOKI.setLocation(spacing+20, spacing+40);
			// On mobile there is no icon, and the label spans the screen width less the inset on
			// both sides.
			int maxWidth = MOBILE_WIDTH-(2*MOBILE_INSET);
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

		// Create the form and set its properties
		Form f = new Form();
		f.setFont(arial);
		Dimension df = null;
		if (!isMobile()) {
			// The form is made just large enough for the label plus spacing on the right and 50
			// pixels below for the button.
			df = new Dimension(
					(int) fl.getLocation().getX() + fl.getWidth() + spacing,
					(int) fl.getLocation().getY() + fl.getHeight() + 50);
		}
		else {
			df = new Dimension(MOBILE_WIDTH, (int)fl.getLocation().getY()+fl.getHeight()+50);
		}
		Panel eSigPanel = new Panel();
		eSigPanel.setPreferredSize(df);
		eSigPanel.setSize(df.width, df.height);
		eSigPanel.setName("eSigMsgPanel");
		f.setPreferredSize(df);
		f.setSize(df.width, df.height);
		f.setName("eSigMsgForm");
		f.setText(exceptionMsg);
		if (!isMobile()) {
			eSigPanel.add(pb);
		}
		eSigPanel.add(fl);
		eSigPanel.add(btnOKI);
		f.add(eSigPanel);

		return f;
	}
}

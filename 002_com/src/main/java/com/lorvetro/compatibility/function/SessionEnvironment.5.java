package com.lorvetro.compatibility.function;

import com.lorvetro.common.util.crypto.TextEncrypter;
import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.Station;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.ui.ComboBox;
import com.lorvetro.compatibility.ui.DateTimePicker;
import com.lorvetro.compatibility.ui.FlatButton;
import com.lorvetro.compatibility.ui.FlatCheckBox;
import com.lorvetro.compatibility.ui.FlatLabel;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.ui.TreeNode;
import com.lorvetro.compatibility.ui.TreeView;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.controls.LocaleSupport;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * Environment of a thin client session.
 */

public class SessionEnvironment extends FormEnvironment implements HttpSessionBindingListener, CurrentObjectListener, EvaluateScriptEventListener
{

	private static Font arial;

	// 0 = normal display, 1 = session request display
	private int displayMode = 0;

	private boolean inModalDialog = false;

	// Session request properties
	private String command = null;
	private String userName = null;
	private String userPassword = null;
	private String formToShow = null;
	private String targetStation = null;
	private boolean autoTimeout = false;

	private Form blankForm = new Form();

	// Request execution variables
	private boolean busy = false;
	private int timeout = 0;
	private boolean disableAutoTimeout = false;

	/**
	 * This function is called when server operation login() is performed.
	 *
	 */
	@Override
	public boolean _logon(String name, String password, boolean launchDefaultForm) throws Exception
	{
		boolean defaultFormLaunched = false;
		Form f = this.getCurrentForm();
		// A dialog or the blank placeholder form is not stopped before logon; only a real form
		// gets stopForm.
		if(f.isDialog() || f.equals(blankForm))
			f = null;
		if(f != null)
			stopForm(f,false); // server operation for stop form
		// The existing server login is dropped before the new one, so if the new login fails no
		// user is logged in until the recovery below runs.
		if(getServer().isLoggedIn())
		{
			getServer().logout();
			setTrxInfo(null);
		}

		SessionState us = null;
		try
		{
			getServer().login(name, password); // server operation login

			// The pushed state is what the catch block falls back to; on failure it re-logs in as
			// the user on top of the stack, so push only after the server login has succeeded.
			us = (SessionState) sessionStack.push(new SessionState(getUserManager().getCurrentUser()));
			setTrxInfo(us.getCrew());

			// set locale
			us.setUserLocale(getServer().getMessagesManager().getTestLocale());
			this.showLocale = true;
			// End locale

			this.fireCurrentObjectEvent("User", us.getUser());
			// The password is kept per user name so a failed later logon can log the previous user
			// back in; the catch block below reads it from this map.
			map.put(us.getName(),password);
			if(launchDefaultForm)
			{
				//if the user has a startup form specified in user record use it
				DeAnzaForm form = us.getUser().getForm();
				if(form == null)
				{
					Station s = this.getStation();
					if (s != null)
						form = s.getForm();//use station startup form if user one is not specified
				}

				//If there is an startup form then launch it otherwise stay in main web client dialog
				if(form!=null)
				{
					showAsForm(form);
					defaultFormLaunched = true;
				}
			}


		} catch (Exception x)
		{
			// Recovery after a failed logon: the previous user on the stack is logged in again and
			// the current form restarted, then the original exception is still thrown to the
			// caller.
			if(!sessionStack.empty())
			{
				us = (SessionState) sessionStack.peek();
				getServer().login(us.getName(), (String) map.get(us.getName()));
				setTrxInfo(us.getCrew());
				Form form = this.getCurrentForm();
				if(form != null)
					startForm(form,true);
			}

			throw x;
		}
		return defaultFormLaunched;
	}

	private void setRequestCommand(String value)
	{
		this.command = value;
	}

	private String getRequestCommand()
	{
		return this.command;
	}

	private void setRequestUser(String value)
	{
		this.userName = value;
	}

	private String getRequestUser()
	{
		return this.userName;
	}

	private void setRequestPassword(String value)
	{
		this.userPassword = value;
	}

	private String getRequestPassword()
	{
		return this.userPassword;
	}

	private void setRequestForm(String value)
	{
		this.formToShow = value;
	}

	private String getRequestForm()
	{
		return this.formToShow;
	}

	private void setRequestStation(String value)
	{
		this.targetStation = value;
	}

	private String getRequestStation()
	{
		return this.targetStation;
	}

	private void setDisplayMode(int value)
	{
		this.displayMode = value;
	}

	public int getDisplayMode()
	{
		return this.displayMode;
	}

	private void setInModalDialog(boolean value)
	{
		this.inModalDialog = value;
	}

	public boolean getInModalDialog()
	{
		return this.inModalDialog;
	}

	private void setRequestTimeout(boolean value)
	{
		this.autoTimeout = value;
	}

	private boolean getRequestTimeout()
	{
		return this.autoTimeout;
	}

	// reset command and parameters
	private void resetParameters()
	{
		setRequestCommand(null);
		setRequestUser(null);
		setRequestPassword(null);
		setRequestForm(null);
		setRequestStation(null);
		setRequestTimeout(false);
	}

	/**
	 * True when the request carries a "cmd" parameter, whatever its value; processRequest uses
	 * this to tell a command from a modal dialog response.
	 */
	private boolean isPostCommand(HttpServletRequest request)
	{
		boolean flag = false;
		for(Enumeration e = request.getParameterNames(); e.hasMoreElements();)
		{
			String paramName = (String) e.nextElement();
			if(paramName.equals("cmd"))
			{
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * Maps each command to the privilege it needs. Login is always allowed; an unknown command, or
	 * a failure to read the logged user, yields false.
	 */
	private boolean checkAccess(String command)
	{
		boolean ok = false;
		User user = null;
		try
		{
			user = getServer().getLoggedUser();
		}
		catch(MESException e)
		{
			return ok;
		}
		boolean isLoggedIn = (user != null);
		if("open".equals(command))
		{
			ok = isLoggedIn && user.hasPrivilege("OpenCloseForm");
		}
		else if("close".equals(command))
		{
			ok = isLoggedIn && user.hasPrivilege("OpenCloseForm");
		}
		else if("login".equals(command))
		{
			ok = true;
		}
		else if("logout".equals(command))
		{
			ok = isLoggedIn;
		}
		else if("station".equals(command))
		{
			ok = isLoggedIn && user.hasPrivilege("RuntimeOptions");
		}
		else if("timeout".equals(command))
		{
			ok = isLoggedIn && user.hasPrivilege("RuntimeOptions");
		}
		return ok;
	}

	/**
	 * Parses the request parameters, then runs at most one command. Every failure, including
	 * access denial, is logged and shown as an error dialog instead of propagating, and the
	 * request parameters are cleared on entry and on exit.
	 */
	private void executeCommand(HttpServletRequest request) throws Exception
	{
		resetParameters();
		try
		{
			// STEP 1: Parse Parameters
			Enumeration params = request.getParameterNames();
			for(; params.hasMoreElements();)
			{
				String paramName = (String) params.nextElement();

				if(paramName.equals("cmd"))
				{
					setRequestCommand(request.getParameter(paramName));
				}
				else if(paramName.equals("usr"))
				{
					// The "usr", "pwd", "frm", "sta" and "tim" values are trimmed before any null
					// check, so the later null checks only guard against an empty value.
					setRequestUser(request.getParameter(paramName).trim());
				}
				else if(paramName.equals("pwd"))
				{
					//decrypt password
					String encrypted = request.getParameter(paramName).trim();
					// The "pwd" parameter arrives encrypted and is stored only in decrypted form.
					TextEncrypter encrypter = new TextEncrypter();
					String password = encrypter.decrypt(encrypted);
					setRequestPassword(password);
				}
				else if(paramName.equals("frm"))
				{
					String formName = request.getParameter(paramName).trim();
					if(formName != null && formName.length() > 0)
						setRequestForm(formName);
				}
				else if(paramName.equals("sta"))
				{
					String stationName = request.getParameter(paramName).trim();
					if(stationName != null && stationName.length() > 0)
						setRequestStation(stationName);
				}
				else if(paramName.equals("tim"))
				{
					String autoTimeout = request.getParameter(paramName).trim();
					if (autoTimeout != null && autoTimeout.length() > 0) {
						// Any value other than "true", ignoring case, yields false here.
						Boolean timeout = new Boolean(autoTimeout);
						setRequestTimeout(timeout.booleanValue());
					}
				}
			}

			String command = getRequestCommand();
			// A request with no command leaves the display mode and toolbar untouched.
			if(command == null || command.length() == 0)
				return;

			// STEP 2: Set session request display mode
			setDisplayMode(1);
			setDisplayToolBar(false);
			setupBlankForm(new Dimension(0, 0));
			setStatusBarVisible(false);

			String denied = "Access denied.";

			// Command was successfully parsed
			if(command.equals("login"))
			{
				if(!checkAccess("login"))
					throw new Exception(denied);

				//first check if user is already logged in
				User user = null;
				try
				{
					user = getServer().getLoggedUser();
				}
				catch(MESException e)
				{
					throw e;
				}
				// Logging in again as the user already logged in is rejected with a localized
				// message rather than repeating the logon.
				if(user != null && user.getName().equals(getRequestUser()))
				{
					String msg = getLogonMsg("0425", new Object[] { user.getName() });
					throw new Exception(msg);
				}

				// Execute login command
				doLogon();
			}
			else if(command.equals("logout"))
			{
				if(!checkAccess("logout"))
				{
					String msg = "There is no current user to logout.";
					throw new Exception(msg);
				}

				// Execute logout command
				doLogoff();
			}
			else if(command.equals("open"))
			{
				if(!checkAccess("open"))
					throw new Exception(denied);

				// Execute open form command
				showAsForm(getRequestForm());
			}
			else if(command.equals("close"))
			{
				if(!checkAccess("close"))
					throw new Exception(denied);

				// Execute close form command
				closeForm();
			}
			else if(command.equals("station"))
			{
				if(!checkAccess("station"))
					throw new Exception(denied);
				String stationName = getRequestStation();
				// An empty station name skips the existence check and is passed on to setStation
				// as is.
				if (stationName != null && stationName.length() > 0 && getStationManager().getObject(stationName) == null)
				{
					String msg = "Station '" + getRequestStation() + "' does not exist.";
					throw new Exception(msg);
				}
				setStation(stationName);
			}
			else if(command.equals("timeout"))
			{
				if(!checkAccess("timeout"))
					throw new Exception(denied);

				// Execute session timeout command
				if(this.disableAutoTimeout != !getRequestTimeout())
				{
					this.disableAutoTimeout = !getRequestTimeout();
					setupSession();
				}

			}
			else
			{
				// Unrecognized command, error
				String msg = "Unrecognized command '" + command + "'";
				throw new Exception(msg);
			}
		}
		catch(Exception x)
		{
			// An error occurred
			resetParameters();
			EventLog.logException(x, this, "executeCommand()");
			this.dialogError(getExceptionString(x));
		}
		//reset command and parameters
		resetParameters();
	}

	/**
	 * Processes a servlet request for this session asynchronously.
	 */
	public void processRequest(HttpServletRequest request)
	{
		// Check if we were any waiting for a modal dialog response
		if(this.getInModalDialog())
		{
			boolean isPostCommand = isPostCommand(request);
			if(isPostCommand)
				return;
			else
			{
				//Dialog was closed abruptly, unset inModalDialog flag
				setInModalDialog(false);
			}
		}

		// Asynchronous execution of servlet request
		busy = true;
		SessionRequestThread thread = new SessionRequestThread(this.getCurrentForm(), request);
		thread.start();
	}

	/**
	 * Returns null on cancel or error; otherwise the selected station (as a string or null), the
	 * selected time zone and the checkbox state, in that order.
	 */
	private Object[] optionsDialog(String[] available, String station, String[] availTimezones, String timezone, boolean disableTimeout)
	{
		// Create station label
		int spacing = 20;
		Dimension df;
		Dimension dlbl = null;

		if(!isMobile())
			dlbl = new Dimension(300, 21);
		else
		{
			spacing = MOBILE_INSET;
			dlbl = new Dimension(MOBILE_WIDTH - (2 * spacing)  , 21);
		}

		FlatLabel fl = new FlatLabel();
		fl.setFont(labelFont);
		fl.setName("lbl1");
		fl.setPreferredSize(dlbl);
		fl.setSize(dlbl.width, dlbl.height);
		fl.setLocation(spacing, spacing);
		fl.setText(UIConstants.stationText);

		// Create station combo box
		ComboBox cb = new ComboBox(true);
		cb.setFont(comboboxFont);
		cb.setName("cmb1");
		cb.setPreferredSize(dlbl);
		cb.setSize(dlbl.width, dlbl.height);
		// Each control sits below the previous one: 2 pixels under its label, 11 pixels between
		// groups. With spacing 20 and 21-pixel rows, the first combo box is at y = 20 + 21 + 2 =
		// 43.
		cb.setLocation(spacing, (int) fl.getLocation().getY() + fl.getHeight() + 2);
		cb.setItems(available);
		cb.setSelectedItem(station);

		FlatLabel fl2 = new FlatLabel();
		fl2.setFont(labelFont);
		fl2.setName("lbl2");
		fl2.setPreferredSize(dlbl);
		fl2.setSize(dlbl.width, dlbl.height);
		fl2.setLocation(spacing, (int) cb.getLocation().getY() + cb.getHeight() + 11);
		fl2.setText(UIConstants.timeZoneText);

		// Create timezone combo box
		ComboBox cb2 = new ComboBox(true);
		cb2.setFont(comboboxFont);
		cb2.setName("cmb2");
		cb2.setPreferredSize(dlbl);
		cb2.setSize(dlbl.width, dlbl.height);
		cb2.setLocation(spacing, (int) fl2.getLocation().getY() + fl2.getHeight() + 2);
		cb2.setItems(availTimezones);
		cb2.setSelectedItem(timezone);

		// Create disable session timeout checkbox
		FlatCheckBox chb = new FlatCheckBox();
		chb.setName("chb1");
		chb.setText(UIConstants.disableAutoTimeoutText);
		chb.setPreferredSize(dlbl);
		chb.setSize(dlbl.width, dlbl.height);
		chb.setLocation(spacing, (int) cb2.getLocation().getY() + cb2.getHeight() + 11);
		chb.setChecked(disableTimeout);

		// Create dialog
		Form f = new Form();
		f.setFont(arial);
		// The form is sized to fit the last control plus a 50-pixel strip for the buttons added
		// below.
		df = new Dimension((int) chb.getLocation().getX() + chb.getWidth() + spacing, (int) chb.getLocation().getY() + chb.getHeight() + 50);
		f.setPreferredSize(df);
		f.setSize(df.width, df.height);
		f.setName("WEB_OptionsDialog");
		f.setText(getUIMsg("OPTIONS"));

		// Add form controls
		f.add(fl);
		f.add(cb);
		f.add(fl2);
		f.add(cb2);
		f.add(chb);
		addButtons(new int[] { 1, 2 }, f);
		f.setInitFormScript(cb.getName() + ".focus()");

		// Show form as dialog
		try
		{
			int result = showAsDialog(f);
			if(result != 1)
			{
				return null;
			}
			else
			{
				Object sel = cb.getSelectedItem();
				return new Object[] { (sel != null ? sel.toString() : null), cb2.getSelectedItem(), new Boolean(chb.getChecked()) };
			}
		}
		catch(Exception e)
		{
			EventLog.logException(e, this, "optionsDialog(): SessionId: " + sessionIdStr);
			return null;
		}
	}

	/**
	 * Returns "N", "T" or "M" for the button pressed; a closed dialog or an error falls back to
	 * "N".
	 */
	private String formFactorDialog()
	{
		int dialogWidth = MOBILE_WIDTH;
		String choice = "N";
		int width = 0;
		String message = UIConstants.modeCaption;
		Dimension btnDim = new Dimension(128, 64);
		Dimension msgDim;
		Dimension fDim;
		int spacing = 20;

		if(isMobile())
			spacing = 10;

		// Create controls
		// Message

		int x = spacing, y = spacing;

		FlatLabel msg = new FlatLabel();
		msg.setFont(labelFont);
		msg.setName("msg1");
		msg.setLocation(x, y);
		msg.setText(UIConstants.modeCaption);
		msgDim = new Dimension(200, 20);
		msg.setPreferredSize(msgDim);
		msg.setSize(msgDim.width , msgDim.height);

		// button normal
		FlatButton fbNormal = new FlatButton();
		fbNormal.setTabIndex(1);
		fbNormal.setFont(labelFont);
		fbNormal.setText(UIConstants.modeNormal);
		fbNormal.setName("fb1");
		fbNormal.setPreferredSize(btnDim);
		fbNormal.setSize(btnDim.width, btnDim.height);
		fbNormal.setClickScript("closeDialog(1)");
		fbNormal.select();
		fbNormal.focus();
		// All three buttons are centred horizontally: with a dialog width of W, x = (W - 128) / 2.
		x = (dialogWidth - btnDim.width) / 2;
		y = (int) msg.getLocation().getY()+ msg.getHeight() + 11;
		fbNormal.setLocation(x, y);

		// button touch
		FlatButton fbTouch = new FlatButton();
		fbTouch.setTabIndex(2);
		fbTouch.setName("fb2");
		fbTouch.setFont(labelFont);
		fbTouch.setText(UIConstants.modeTouch);
		fbTouch.setPreferredSize(btnDim);
		fbTouch.setSize(btnDim.width, btnDim.height);
		fbTouch.setClickScript("closeDialog(2)");
		y = (int) fbNormal.getLocation().getY()+ fbNormal.getHeight() + 11;
		fbTouch.setLocation(x, y);

		// button mobile
		FlatButton fbMobile = new FlatButton();
		fbMobile.setTabIndex(3);
		fbMobile.setName("fb3");
		fbMobile.setFont(labelFont);
		fbMobile.setText(UIConstants.modeMobile);
		fbMobile.setPreferredSize(btnDim);
		fbMobile.setSize(btnDim.width, btnDim.height);
		fbMobile.setClickScript("closeDialog(3)");
		y = (int) fbTouch.getLocation().getY()+ fbTouch.getHeight() + 11;
		fbMobile.setLocation(x, y);


		// Create dialog
		Form f = new Form();
		f.setFont(arial);
		width = dialogWidth;
		int height = (int) fbMobile.getLocation().getY()+ fbMobile.getHeight() + 11;
		fDim = new Dimension(width, height);
		f.setPreferredSize(fDim);
		f.setSize(fDim.width, fDim.height);
		f.setName("WEB_FormFactorDialog");
		f.setText(UIConstants.modeTitle);

		// Add controls to the dialog
		f.add(msg);
		f.add(fbNormal);
		f.add(fbTouch);
		f.add(fbMobile);

		// Show form as dialog
		try
		{
			int result = showAsDialog(f);
			if(result == 1)
				choice = "N";
			else if(result == 2)
				choice = "T";
			else if(result == 3)
				choice = "M";
		}
		catch(Exception e)
		{
			EventLog.logException(e, this, "formFactorDialog(): SessionId: " + sessionIdStr);
		}

		return choice;
	}

	/**
	 * Builds a two-level tree of locales: parentless locales, sorted case-insensitively by display
	 * text, each with its child locales. Returns the matching locale on OK, or null on cancel, on
	 * error or when no locale text matches.
	 */
	private Locale selectLocaleDialog(Locale selected)
	{
		// Create dialog
		Form f = new Form();
		f.setFont(arial);

		// Calculate dialog and tree view dimensions
		Dimension df =  null, dtv = null, tvLoc = null;
		if(!isMobile())
		{
			df= new Dimension(250, 405);
			dtv = new Dimension(220 ,335);
			tvLoc = new Dimension(15, 15);
		}
		else
		{
			df= new Dimension(MOBILE_WIDTH - 5, MOBILE_HEIGHT - 30);
			dtv = new Dimension(df.width , df.height - 35);
			tvLoc = new Dimension(0,0);
		}

		f.setPreferredSize(df);
		f.setSize(df.width, df.height);
		f.setName("WEB_SelectLocaleDialog");
		f.setText(UIConstants.selectLocale);

		// Create tree view

		TreeView t = new TreeView();
		t.setBackColor(Color.white);
		t.setShowLines(true);
		t.setShowPlusMinus(true);
		t.setShowRootLines(true);
		t.setFont(arial);
		t.setName("treeView");
		t.setPreferredSize(dtv);
		t.setSize(dtv.width, dtv.height);
		t.setLocation(tvLoc.width, tvLoc.height);


		TreeNode selectedNode = null;

		//Temp Vector used to populate nodes in TreeView.
		Vector v = new Vector();

		//Retrieve the list of locales from database if LocaleSupport.localeAry is null
		if(LocaleSupport.localeAry == null)
		{
			// The locale list is loaded once and kept in LocaleSupport for later dialogs; it is
			// read from the database only while unset.
			LocaleSupport.setLocales(getJavaLocalesFromDB());
		}

		for(int i = 0 ; i < LocaleSupport.localeAry.length ; i ++)
		{
			if(LocaleSupport.getParent(LocaleSupport.localeAry[i]) == null)
				v.add(LocaleSupport.localeAry[i]);
		}

		Collections.sort(v,new Comparator()
		{
			public int compare(Object o1, Object o2)
				{
					return String.CASE_INSENSITIVE_ORDER.compare(LocaleSupport.toString((Locale) o1),LocaleSupport.toString((Locale)o2));
				}
		});

		int i,j;

		for(i = 0; i < v.size(); i ++)
		{
			Locale root = (Locale)v.get(i);
			Vector children = new Vector();

			for(j = 0 ; j < LocaleSupport.localeAry.length ; j ++)
			{
				Locale l = (Locale)LocaleSupport.localeAry[j];

				if(root.equals(LocaleSupport.getParent(l)))
				{
					TreeNode node = new TreeNode(LocaleSupport.toString(l));
					// The preselected node may be either a root or a child, whichever equals the
					// given locale.
					if(l.equals(selected))
						selectedNode = node;
					children.add(node);
				}
			}

			// Add node and all its children to the tree
			TreeNode node = new TreeNode(LocaleSupport.toString(root), (TreeNode[]) Utility.toArray(TreeNode.class,Utility.sort(children)));
			if(root.equals(selected))
				selectedNode = node;
			t.addNode(node);
		}


		if(selectedNode != null)
			t.setSelectedNode(selectedNode);

		// Add form controls
		f.add(t);
		addButtons(new int[] { 1, 2 }, f);
		f.setInitFormScript("btn1.focus()");


		// Show form as dialog
		try
		{
			int result = showAsDialog(f);
			if(result == 1)
			{
				// The selected node is mapped back to a Locale by comparing display text, so two
				// locales with the same text resolve to the first one in the array.
				String l = (String) t.getSelectedNode().getUserObject();
				for(i = 0; i < LocaleSupport.localeAry.length; i ++)
				{
					if(LocaleSupport.toString(LocaleSupport.localeAry[i]).equals(l))
						return LocaleSupport.localeAry[i];

				}
				return null;

			}
			else
				return null;
		}
		catch(Exception e)
		{
			EventLog.logException(e, this, "selectLocaleDialog(: SessionId: " + sessionIdStr);
			return null;
		}
	}

	/**
	 * Retrieves the locales from the database through the server.
	 */
	private Vector getJavaLocalesFromDB()
	{
		// Returns null when the server call fails; the exception is dispatched, not thrown.
		Vector localesVec = null;

		try
		{
			localesVec = getServer().getLocaleManager().getJavaLocales();
		}
		catch(MESException e)
		{
			EventLog.dispatchException(e,this,"getJavaLocalesFromDB");
		}

		return localesVec;

	}

	@Override
	public Time selectDateDialog(Time defaultTime)
	{
		// Create dialog
		Form f = new Form();
		f.setFont(arial);
		Dimension df = new Dimension(400, 150);
		f.setPreferredSize(df);
		f.setSize(df.width, df.height);
		f.setName("WEB_SelectDateDialog");

		String title = null;

		try
		{
			// Falls back to the fixed caption when the localized message cannot be read.
			title = getServer().getMessagesManager().getLocalizedUIMessage("SELECT_DATE");

		}
		catch(MESException e)
		{
			title = UIConstants.selectDate;
		}

		f.setText(title);

		// Create date picker
		DateTimePicker dtp = new DateTimePicker();
		dtp.setFont(arial);
		dtp.setName("dtp1");
		Dimension dlbl = new Dimension(370, 25);
		dtp.setPreferredSize(dlbl);
		dtp.setSize(dlbl.width, dlbl.height);
		dtp.setLocation(15, 45);

		if(defaultTime != null)
			dtp.setValue(defaultTime);

		// Add form controls
		f.add(dtp);
		addButtons(new int[] { 1, 2 }, f);
		f.setInitFormScript(dtp.getName() + ".focus()");

		// Show form as dialog
		try
		{
			int result = showAsDialog(f);
			// Only OK (result 1) returns the picked value; any other result returns null.
			Time value = (result == 1? dtp.getValue() : null);
			return value;
		}
		catch(Exception e)
		{
			EventLog.logException(e, this, "selectDateDialog(): SessionId: " + sessionIdStr);
			return null;
		}
	}
}

package com.lorvetro.compatibility.dorvilin;

import com.lorvetro.compatibility.client.DBInfo;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.ui.FlatLabel;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.HTMLControl;
import com.lorvetro.compatibility.ui.Panel;
import com.lorvetro.compatibility.ui.PictureBox;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.ui.grid.DsGrid;
import com.lorvetro.compatibility.web.ImageManager;
import com.lorvetro.core.VersionInformation;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.swing.UIConstants;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import javax.servlet.http.HttpSessionBindingListener;
import javax.swing.ImageIcon;
import javax.swing.border.EmptyBorder;
import pnuts.lang.PnutsException;

// Holds the shared instances of the environment for a single session.
// It is notified through the HttpSessionBindingListener interface when bound to a session.
// It handles logon, logoff, change of user and password and the standard dialogs,
// and keeps the current state of the session.
public class SessionEnvironment extends FormEnvironment implements HttpSessionBindingListener, 
                                                                   CurrentObjectListener,
                                                                   EvaluateScriptEventListener {

	private static Font arial;

    // ---------------------------------------------------------------------------------

	// An exception used to communicate that a user's password has expired
	// by throwing it to indicate
	class PasswordExpiredException extends Exception {
	}

    // ---------------------------------------------------------------------------------

	// The state is 1 when the session is logged in, otherwise 0
	private int state = 0;

	// Credentials used for the logon instead of the logon dialog
	// when the request command is "login".
	private String userName = null;
	private String userPassword = null;
	
	// A blank form returned when there is no current form
	private Form blankForm = new Form();
	
	// Set when a logon starts and cleared once a logon succeeds
	private boolean hasStartForOneSession = false;
	
	// Counter handed out by getNextPostCount
	protected long postCount = 0;
	
	// --------------------------------------------------------------------------------

	// The function displays a dialog on the server with given input parameters in Yes,No and Cancel values
	public int dialogYesNoCancel (String caption, String msg) {

		Form f = createDialog ("WEB_DialogYesNoCancel",caption,msg,ImageManager.QUESTION,new int[]{6,7,2});
		f.setInitFormScript("btn6.focus()"); // set the initial focus to the first button
		try {
			return showAsDialog(f);
		} catch (Exception e) {
			EventLog.logException(e, this, "dialogYesNoCancel(): SessionId: " + sessionIdStr);
		}
		// 0 is returned when showing the dialog threw, and callers must treat it as no button
		// chosen.
		return 0;
	} 

	// --------------------------------------------------------------------------------

	// The function builds a dialog form with an icon (not on mobile), the message
	// label sized to its text and the given buttons
	private Form createDialog (String name,String caption,String msg,String icon,int[] buttons) {
		
		// create a form
		int spacing = 20;
		PictureBox pb = null;
		// spacing is 20 on desktop and MOBILE_INSET on mobile, and it is used both as the margin
		// and as the gap between the icon and the label.
		if (!isMobile()) { // no icon in mobile
		
			// create icon to be displayed, left of msg
			pb = new PictureBox();
			Dimension dp = new Dimension(32,32); // width/height of the icon image
			pb.setPreferredSize(dp);
			pb.setSize(dp.width, dp.height);
			pb.setName("pb1");
			pb.setLocation(spacing, spacing);
			pb.setBorderStyle(0);
			
			if (icon != null) {
				// get the icon to be displayed
				ImageIcon img = ImageManager.getManager().fetchImage(icon);
				pb.setImage(img);
			}
		}
		else
			spacing = MOBILE_INSET;
		
		// create label to be displayed, right of icon
		FlatLabel fl = new FlatLabel();
		fl.setFont(labelFont);
		fl.setName("lbl1");
		fl.setText(msg);
		Dimension dlbl = null;
		if (!isMobile()) {
			// pb is non-null here because the non-mobile branch above created it. The label starts
			// one spacing to the right of the icon.
			fl.setLocation(((int) pb.getLocation().getX() + pb.getWidth() + spacing), spacing);
			// The label is sized between 450 and 550 wide, with a minimum height of twice the icon
			// height (64) and a limit of 340.
			dlbl = getLabelSize(fl,450,550,2*pb.getHeight(),340); // get the label size
		}
		else {
			fl.setLocation(spacing, spacing);
			// On mobile the label has a fixed width equal to the screen width minus both insets.
			int maxWidth = MOBILE_WIDTH - 2 * MOBILE_INSET;
			int minWidth = maxWidth;
			int minHeight = 66;
			dlbl = getLabelSize(fl,minWidth,maxWidth,minHeight,MOBILE_HEIGHT);
		}
		fl.setPreferredSize(dlbl);
		fl.setSize(dlbl.width, dlbl.height);

		// create the dialog form to be displayed as a popup
		Form f = new Form();
		f.setFont(arial);
		Dimension df = null;
		if (!isMobile())
			df = new Dimension(((int) fl.getLocation().getX() + fl.getWidth() + spacing),((int) fl.getLocation().getY() + fl.getHeight() + 50));
		else
			df = new Dimension(MOBILE_WIDTH,((int) fl.getLocation().getY() + fl.getHeight() + 50));
			
		f.setPreferredSize(df);
		f.setSize(df.width,df.height);
		f.setName(name);
		f.setText(caption);
		
		// add the controls on the form
		if (!isMobile())
			f.add(pb);
		f.add(fl);
		addButtons(buttons,f);

		return f;
	}

	// --------------------------------------------------------------------------------

	// The function displays the "About" dialog box with the logo, version,
	// copyright and trademark texts and a grid of the given properties
	private void dialogAbout(HashMap properties) {

		// fonts and control positions
		int width = 540;
		int labelHeight = 22;
		int vSpacing = 11;
		Font arialPlain = new Font("Arial", Font.PLAIN, 12);
		if (isMobile()) {
			width = MOBILE_WIDTH - 4;
			vSpacing = 5;
		}
		Insets insets = ((EmptyBorder)UIConstants.dialogBorder).getBorderInsets();
		int x = insets.left;
		int y = insets.top;
		if (isMobile()) {
			x = 3;
			y = 3;
		}
		
		// the sorted list of properties to go into the grid
		Object[] keys = Utility.sort(properties.keySet().toArray());

		// create picture box to be placed on the dialog
		PictureBox logo = new PictureBox();
		// On mobile the logo gets zero width and is not added to the form, so the labels start at
		// x instead.
		int logoWidth = 170;
		if (isMobile())
			logoWidth = 0;
		Dimension dp = new Dimension(logoWidth,67); // width/height of the logo image
		logo.setPreferredSize(dp);
		logo.setSize(dp.width, dp.height);
		logo.setName("logo");
		logo.setLocation(x, y);
		logo.setBorderStyle(0);
		ImageIcon img = ImageManager.getManager().fetchImage(ImageManager.LOGO); 
		logo.setImage(img);

		// create first label
		int xx = (int) logo.getLocation().x + logo.getWidth() + vSpacing;
		if (isMobile())
			xx = x;
		int yy = y;
		Dimension dl = null;
		Dimension dl2 = null;
		Dimension dgrid = null;
		Dimension dpnl = null;
		if (!isMobile()) {
			dl = new Dimension(width-insets.left-insets.right-logo.getWidth()-vSpacing,labelHeight);
			dl2 = new Dimension(width-insets.left-insets.right-logo.getWidth()-vSpacing,labelHeight+6);
			dgrid = new Dimension(width-insets.left-insets.right,95);
			dpnl = new Dimension(width-insets.left-insets.right,64);
		}
		else {
			int contentWidth = MOBILE_WIDTH - 2 * MOBILE_INSET;
			dl = new Dimension(contentWidth,labelHeight);
			dl2 = new Dimension(contentWidth,labelHeight+10);
			dgrid = new Dimension(contentWidth,95);
			dpnl = new Dimension(contentWidth,64);
		}
		FlatLabel l1 = new FlatLabel();
		l1.setFont(labelFont);
		l1.setName("l1");
		l1.setTextAlign(33);
		l1.setLocation(xx, yy);
		l1.setText("Shop Operations Servlet, Version " + VersionInformation.VERSION);
		l1.setPreferredSize(dl);
		l1.setSize(dl.width, dl.height);
		if (!isMobile())
			yy = (int) l1.getLocation().getY() + l1.getHeight() - 5;
		else
			yy = (int) l1.getLocation().getY() + l1.getHeight();

		// create second label
		FlatLabel l2 = new FlatLabel();
		l2.setFont(labelFont);
		l2.setName("l2");
		l2.setTextAlign(17);
		l2.setLocation(xx, yy);
		l2.setText(VersionInformation.COPYRIGHT);
		l2.setPreferredSize(dl2);
		l2.setSize(dl2.width, dl2.height);
		yy = (int) l2.getLocation().getY() + l2.getHeight();

		// create third label
		FlatLabel l3 = new FlatLabel();
		l3.setFont(labelFont);
		l3.setName("l3");
		l3.setTextAlign(65);
		l3.setLocation(xx, yy);
		l3.setText(VersionInformation.RESERVEDRIGHT);
		l3.setPreferredSize(dl);
		l3.setSize(dl.width, dl.height);

		// create a grid for displaying details
		y = l3.getLocation().y + l3.getHeight() + vSpacing;
		// Twenty pixels are held back from the grid width for the column widths, which presumably
		// leaves room for a vertical scrollbar.
		int w = dgrid.width - 20;
		DsGrid grid = new DsGrid();
		grid.setFont(arialPlain);
		grid.setName("grid");
		grid.setLocation(x,y);
		grid.setHeaderHeight(18);
		grid.setRowHeight(18);
		grid.setPreferredSize(dgrid);
		grid.setSize(dgrid.width,dgrid.height);
		grid.setNumberOfColumns(2);
		grid.setColumnHeadings(new String[]{"Property","Value"});
		// The two columns split w with the property column 25 pixels narrower than half. With w =
		// 500 this gives 225 and 275, and the widths always sum to w.
		grid.setColumnWidth(new int[]{w/2-25,w-w/2+25});
		grid.setShowHeader(false);
		grid.setNumberOfRows(keys.length);
		for (int i=0; i<keys.length; i++) {
			// The keys and values are cast to String, so every value put into properties must be a
			// String or null.
			grid.setCellText(i,0,(String)keys[i]);
			grid.setCellText(i,1,(String)properties.get(keys[i]));
		}
		
		// create panel with the trademark text
		y = grid.getLocation().y + grid.getHeight() + vSpacing;
		FlatLabel fl = new FlatLabel();
		fl.setFont(labelFont);
		fl.setName("lbl1");
		fl.setText(VersionInformation.TRADEMARK);
		fl.setDock(5);
		Panel p = new Panel();
		p.setBorderStyle(2);
		p.setLocation(x,y);
		p.setName("panel");
		p.setPreferredSize(dpnl);
		p.setSize(dpnl.width,dpnl.height);
		p.add(fl);
		y = p.getLocation().y + p.getHeight();

		// create the dialog form to be displayed as a popup
		Form f = new Form();
		f.setFont(arialPlain);
		// The form height is the bottom of the trademark panel plus 40 pixels for the OK button.
		Dimension df = new Dimension(width,y+40);
		f.setPreferredSize(df);
		f.setSize(df.width,df.height);
		f.setName("WEB_DialogAbout");
		f.setText("About");

		// add the controls on the form
		if (!isMobile())
			f.add(logo);
		f.add(l1);
		f.add(l2);
		f.add(l3);
		f.add(grid);
		f.add(p);
		
		addButtons(new int[]{1},f);
		
		f.setInitFormScript("btn1.focus()"); // set the initial focus to the OK button

		try {
			showAsDialog(f);
		} catch (Exception e) {
			EventLog.logException(e, this, "dialogAbout(): SessionId: " + sessionIdStr);
		}
	}

	// --------------------------------------------------------------------------------

	// The function displays a dialog on the server with given url opened in 
	// an HTML control of the dialog
	public int dialogDocumentDisplay (String caption, String url) {

		// create the dialog form to be displayed as a popup
		Dimension df = null;
		Dimension dp = null;
		if (!isMobile()) {
			df = new Dimension(800,580);
			dp = new Dimension(800,df.height-40);
		}
		else {
			// On mobile the dialog is narrower than the screen by one inset, and the HTML control
			// is 35 pixels shorter than the form for the button row.
			df = new Dimension(MOBILE_WIDTH-MOBILE_INSET,MOBILE_HEIGHT-30);
			dp = new Dimension(MOBILE_WIDTH-MOBILE_INSET,df.height-35);
		}
		Form f = new Form();
		f.setFont(arial);
		f.setPreferredSize(df);
		f.setSize(df.width,df.height);
		f.setName("WEB_DialogDocumentDisplay");
		f.setText(caption);
		
		HTMLControl hc = new HTMLControl();
		hc.setPreferredSize(dp);
		hc.setSize(dp.width,dp.height);
		hc.setDock(1);
		hc.setName("htmlctrl");
		hc.setURL(url);
		f.add(hc);
		
		addButtons(new int[]{1},f);

		f.setInitFormScript("btn1.focus()"); // set the initial focus to the first button
		try {
			return showAsDialog(f);
		} catch (Exception e) {
			EventLog.logException(e, this, "dialogDocumentDislpay(): SessionId: " + sessionIdStr);
		}
		return 0;
	} 

	// --------------------------------------------------------------------------------

	// the function returns string for exception provided as input
	private String getExceptionString(Exception x) {
		// convert exception to String message
		String msg=null;
		if (x instanceof MESException) {
			// for a password complexity error use the message of the response
			if (isPasswordComplexityException(x) == true) {
				// For a complexity error the server's own complexity message replaces the generic
				// formatting.
				Response r = ((MESException)x).getResponse();
				msg = r.getPasswordComplexityErrorMessage();				
			}
			else
				msg = format((MESException)x);
			
		} else if (x instanceof PnutsException) {
			msg = format((PnutsException)x);
		} else {
			msg = x.getMessage();
		} 
		// If the formatted message is empty, the fallback is toString(), and after that the class
		// name, so the error dialog never shows an empty text.
		if ((msg == null) || (msg.length() == 0))
			msg = x.toString();
		if ((msg == null) || (msg.length() == 0))
			msg = x.getClass().getName();
		return msg;
	}

	// --------------------------------------------------------------------------------

	// The function displays an exception's string message in an error dialog
	protected void displayException (Exception x) {

		// convert exception to String message
		String msg = getExceptionString(x);
		dialogError(msg);
	}

	// --------------------------------------------------------------------------------

	private void doAbout () {
		
		HashMap properties = new HashMap();

		// populate limited db info to be displayed
		properties.put(UIConstants.BUILD_TEXT,VersionInformation.BUILD);
		properties.put(UIConstants.JAVA_VERSION,System.getProperty("java.version"));
		properties.put(UIConstants.JAVA_VENDOR,System.getProperty("java.vendor"));
		properties.put(UIConstants.PROTOCOL,getServer().getActiveProtocol());

		try {
			DBInfo dbInfo = getServer().getDBInfo();
			properties.put(UIConstants.SITE_ID,dbInfo.getSiteId());
			String minorVersion = null;
			int minor = dbInfo.getActiveDBSchemaMinorVersion();
			// The minor version is padded to two digits, so major 5 with minor 3 shows as "5.03"
			// and minor 12 shows as "5.12".
			if (minor < 10)
				minorVersion = ".0" + minor;
			else
				minorVersion = "." + minor;
			properties.put(UIConstants.SCHEMA, dbInfo.getActiveDBSchemaMajorVersion() + minorVersion);
			properties.put(UIConstants.DATABASE,dbInfo.getActiveDBDatabaseName());
		}
		catch (Exception x) {
			EventLog.logException(x, this, "doAbout(): SessionId: " + sessionIdStr);
			// continue
		}

		dialogAbout(properties);
	}

	// --------------------------------------------------------------------------------

	// The function changes the current user's password
	private void doChangePassword() {

		User u = getServer().getUserManager().getCurrentUser();
		doChangePassword(u != null ? u.getName() : null);
	}

	// --------------------------------------------------------------------------------

	// The function changes the password of the user passed in
	private void doChangePassword(String userName) {
		String[] args = new String[] { userName, null, null, null };
		try {
			do {
				// get user input
				String changePasswordText = UIConstants.changePasswordText;
				String[] labels = { UIConstants.usernameText,
						UIConstants.oldPassword,
						UIConstants.newPassword,
						UIConstants.confirmPassword,
						};
				// keep the user name, old and new password entered so far, the confirmation is asked again
				String[] entered = { args[0], args[1], args[2], null };
				boolean[] passwordFlags = { false, true, true, true };
				args = dialogTextEntry(null, changePasswordText, labels, entered, passwordFlags);

				// if no password was provided user has canceled the operation
				if (args == null)
					break;
				if (args[2] == null) {
					args[2] = "";
				}
				if (args[3] == null) {
					args[3] = "";
				}
				// the new password and confirm password should be same
			} while (!args[2].equals(args[3]));

			// change password and show messages
			if (args != null)
				_changePassword(args[0], args[1], args[2]);
		} catch (Exception x) {
			// args[0] is read here, so args must not be null when an exception reaches this point.
			// A cancel leaves args null but does not throw.
			EventLog.logException(x, this, "doChangePassword(" +
					(args[0] != null ? args[0] : "") +
					"): SessionId: " + sessionIdStr);
			displayException(x);
		}
	}

	// --------------------------------------------------------------------------------

	// The method asks for username and password for a logon
	private String[] promptLogon(String[] args) {
		do {
			// get user input
			String prompt = UIConstants.logonText;
			String caption = UIConstants.logonInfo;
			String[] labels = { UIConstants.usernameText, UIConstants.passwordText };
			String[] dialogArgs = { args[0], args[1] };
			boolean[] passwords = { false, true };
			String factor = getFormFactor();
			// If the form factor is none of "N", "T" or "M", args keeps its previous value and the
			// loop validates the old entries again.
			if (factor.equals("N") == true)
				args = dialogTextEntry(prompt, caption, labels, dialogArgs, passwords);
			else if (factor.equals("T") == true)
				args = dialogTouchTextEntry(prompt, caption, labels, dialogArgs, passwords);
			else if (factor.equals("M") == true)
				args = dialogMobileTextEntry(prompt, caption, labels, dialogArgs, passwords);

			// if no password was provided user has canceled the operation
			if (args == null)
				return null;
			if ((args[0] == null) || (args[0].length() == 0)) {
				dialogError("Please enter a valid user name");
			}
			else if ((args[1] == null) || (args[1].length() == 0)) {
				dialogError("Please enter a valid password");
			}
			else {
				// Suppress a user who is already logged on 
				if ((getServer() != null) && (getServer().isLoggedIn())) {
					User u = getServer().getUserManager().getCurrentUser();
					if ((u != null) && (args[0].equals(u.getName()))) {
						dialogError(getLogonMsg("0425",new Object[]{args[0]}));
						args = null;
					}
				}
				return args;
			}
		} while (true);
	}

	// --------------------------------------------------------------------------------

	// The function returns message for system error message id
	private String getLogonMsg(String msgID,Object[] args) {
		DsMessages dsm = null;
		try {
			dsm = (DsMessages)getServer().getMessagesManager().getSystemErrorMessages();
			String msg = dsm.getValue(msgID);
			// When the message is missing for the current locale, the US English text is used
			// instead. When both are missing and args is non-null, null is returned rather than
			// formatting a null pattern.
			if (msg == null) {
				msg = dsm.getValue(msgID,Locale.US);
			}			
			if (args == null)
				return msg;
			// MessageFormat fills the {0}-style placeholders of the message from args.
			return msg == null ? null : MessageFormat.format(msg,args);
		} catch (MESException e) {
			return "Can not get the message from database.";
		}
	}

	// --------------------------------------------------------------------------------

	// The function returns the UI message for the message id;
	// the US English message is returned if no message is found otherwise
	private String getUIMsg(String msgID) {
		DsMessages dsm = null;
		try {
			dsm = (DsMessages)getServer().getMessagesManager().getUIMessages();
			String msg = dsm.getValue(msgID);
			return msg != null ? msg : dsm.getValue(msgID,Locale.US);
		} catch (MESException e) {
			return "Can not get the message from database.";
		}
	}

	// --------------------------------------------------------------------------------

	// The function changes the current user in the session
	private void doChangeUser() {
		// get user input
		String[] args = new String[2];
		try {
			args = promptLogon(args);
			if (args != null) {
				_changeUser(args[0], args[1]);
			}
			// The state is refreshed even after a cancel, since the session may have changed
			// during the prompt.
			state = getServer().isLoggedIn() ? 1 : 0;
		} catch (Exception x) {
			EventLog.logException(x, this, "doChangeUser(): SessionId: " + sessionIdStr);
			displayException(x);
		}
	}


	// --------------------------------------------------------------------------------

	// The function logs off from the server
	protected void doLogoff() {
		try {
			_logoff();
			state = getServer().isLoggedIn() ? 1 : 0;
		} catch (Exception x) {
			EventLog.logException(x, this, "doLogoff(): SessionId: " + sessionIdStr);
			displayException(x);
		}
	}

	// --------------------------------------------------------------------------------

	// The function asks for username and password for a log on to server
	// It retains user credentials if provided earlier in case of an exception
	protected void doLogon() {
		// This is set before any prompt, so it stays true if the user cancels or the logon fails.
		hasStartForOneSession = true;
		String[] args = new String[2];
		boolean done = false;
		try {
			do {
				// for the "login" request command use the stored userName and userPassword
				// instead of prompting for login
				if (getRequestCommand() != null && getRequestCommand().equals("login")) {
					args[0] = userName;
					args[1] = userPassword;
				} else {
					args = promptLogon(args);
				}
				if (args == null) {
					break;
				}
				// The loop repeats until a logon attempt reports done. With the "login" command
				// the stored credentials are used again on every pass, so the loop ends only when
				// doLogon returns true or throws.
				done = doLogon(args[0], args[1]);
			} while (done == false);
			// The state is taken from the server rather than from the loop result, because a logon
			// that returned true in display mode 1 may still have left no server session.
			state = getServer().isLoggedIn() ? 1 : 0;
		} catch (PasswordExpiredException x) {
			dialogError("Your password has expired, you are required to change your password now.");
			// args still holds the user name of the attempt that expired, so the change-password
			// dialog starts with it filled in.
			doChangePassword(args[0]);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "doLogon()");
			dialogError(getExceptionString(ex));
		}
	}

	// --------------------------------------------------------------------------------

	// The function does a logon using userName and password. It throws a PasswordExpiredException
	// if the password has expired, the caller should then proceed with a change password operation;
	// other exceptions are displayed
	protected boolean doLogon(String userName, String password)
			throws PasswordExpiredException {
		try {
			setLocaleFromCookie(getEnvRequest(), userName);
			_logon(userName, password, true);
			// Check the due of password expiration
			if (getServer().isLoggedIn() == true) {
				User u = getServer().getUserManager().getCurrentUser();
				if ((getServer().getDBInfo().isSecurityProviderIsMES() == true) && 
						(u != null) && (Time.compare(u.getPasswordExpiration(),new Time().addDays(7)) <= 0) && 
						(u.isPasswordModifiable() == true)) {
					// offer to change the password that expires within a week
					int rc = dialogYesNo(getUIMsg("CHANGE_PASSWORD_TEXT"), getLogonMsg("8023",new Object[]{u.getPasswordExpiration().formatShortDate()}));
					if (rc == 6) {
						doChangePassword(u.getName());
					}
				}
			}
		} catch (Exception x) {			
			// check if its password expired exception and if so notify change password required to client
			if (isPasswordExpired(x) == true) {				
				// Only a password-expired failure escapes this method. The caller's catch offers
				// the password change for the same user, and every other failure is handled here.
				throw new PasswordExpiredException();
			}
			// otherwise assume its any other exception
			EventLog.logException(x, this, "doLogon(): SessionId: " + sessionIdStr);
			displayException(x);
			boolean ok = false;
			// The return value drives the retry loop in doLogon(). Returning false prompts again,
			// and returning true ends the loop even though the logon failed.
			if (getDisplayMode() == 1) ok = true; // in display mode 1 return true to go on
			return ok;
		} 
		// This is reached only after _logon returned without throwing. Clearing the flag here
		// marks the logon attempt as finished.
		hasStartForOneSession = false;
		return true;
	}

	//  -------------------------------------------------------------------------------

	// This function check and reports if the DB schema is in the expected schema
	private boolean isValidSchema () {

		DBInfo m_dbInfo = getServer().getDBInfo();

		// check if schema is valid
		if ((m_dbInfo != null) && (m_dbInfo.isValidSchema() == false)) {
			int[] version = m_dbInfo.getExpectedDBSchemaVersion();
			String expectedMajorVersion = "" + version[0];
			String expectedMinorVersion = "" + version[1];
			// The same two-digit padding is applied to both versions, so the message reads, for
			// example, "requires schema 5.03, you have 5.02".
			if (version[1] < 10)
				expectedMinorVersion = "0" + expectedMinorVersion;
			String majorVersion = "" + m_dbInfo.getActiveDBSchemaMajorVersion();
			String minorVersion = "" + m_dbInfo.getActiveDBSchemaMinorVersion();
			if (m_dbInfo.getActiveDBSchemaMinorVersion() < 10)
				minorVersion = "0" + minorVersion;
			String msg = "";
			msg = "This build requires schema " + expectedMajorVersion + "." + expectedMinorVersion + ", you have " + 
			        majorVersion + "." + minorVersion + "." + System.getProperty("line.separator") + 
			        "Please contact your system administrator to migrate the database.";
			dialogError(msg);
			return false;
		}
		else {			
			// enable/disable the logging based on database setting
			if (m_dbInfo != null)
				EventLog.setConsolidatedLogEnabled(m_dbInfo.isEnableConsolidatedLogging());
		}
		return true;
	}

	// --------------------------------------------------------------------------------

	// The function returns true if a server session has been established (has called logon)
	// for this session
	public boolean isLoggedIn () {
		return getServer().isLoggedIn();
	}

	// --------------------------------------------------------------------------------
	
	// This method returns true if the first error of the exception's response
	// is the password expired message
	private boolean isPasswordExpired(Exception x) {
		boolean isPasswordExpired = false;
		if (x instanceof MESException) {
			try {
				// Only the first error of the response is examined. A missing response, an empty
				// error array or a null id falls into the catch or the equals check and yields
				// false.
				String error = ((MESException)x).getResponse().getErrors()[0].getMessageId();
				if(!"0262".equals(error))
					return false;
				isPasswordExpired = true;
			} catch (Throwable e) {
				// return false since this should not happen
			}
		}

		return isPasswordExpired;
	}
	
	// --------------------------------------------------------------------------------
	
	// This method returns true if the error message is representing password complexity exception
	private boolean isPasswordComplexityException(Throwable x) {
		boolean isPasswordComplexity = false;
		if (x instanceof MESException) {
			try {
				// Unlike isPasswordExpired, every error is scanned, and any entry with id "8012"
				// is enough.
				com.lorvetro.compatibility.client.Error[] error = ((MESException)x).getResponse().getErrors();
				for (int i = 0; i < error.length; i++) {
					String msgID = error[i].getMessageId();
					if("8012".equals(msgID)){
						isPasswordComplexity = true;
						break;
					}
				}
			} catch (Throwable e) {
				// return false since this should not happen
			}
		} 
		return isPasswordComplexity;
	}

	//	--------------------------------------------------------------------------------

	// The function overrides base class function for getting current form
	@Override
	public Form getCurrentForm () {
		Form form = super.getCurrentForm();
		// if a form is terminated/dismissed the current form could be null;
		// a blank form is returned instead to avoid null references
		if (form == null)
			form = blankForm;
		return form;
	}


	//	--------------------------------------------------------------------------------

	// Returns the next value of the post counter so that posts get distinct counters
	public long getNextPostCount () {
		// The counter is incremented before it is returned, so the first value is 1. The update is
		// not synchronized.
		postCount++;
		return postCount;
	}

}

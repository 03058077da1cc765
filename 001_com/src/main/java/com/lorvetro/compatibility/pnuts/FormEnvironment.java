/*
 * Runs DsForm scripts inside a Swing host, which is either a JFrame or a plain Container, and
 * gives those scripts their GUI and session services. Logons push a SessionState onto
 * sessionStack, each session keeps its own stack of forms, and the top form of the top session is
 * the one shown. Any open modal dialog form takes precedence over that form. Script contexts form
 * a chain: initialize builds the base and root contexts, initializeForm builds one per form, and
 * each event evaluation builds a short-lived child, so initialize must run before any form is
 * initialized. The dialog helpers turn button choices into message-box codes (1 OK, 2 Cancel, 6
 * Yes, 7 No). The map of user names to passwords lets logoff and failed logons log the previous
 * session's user back in.
 */
package com.lorvetro.compatibility.pnuts;

import com.lorvetro.activity.ActivityList;
import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Crew;
import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.ESignatureDefinition;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.Server;
import com.lorvetro.compatibility.client.Station;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.pnutsfunctions.gui.DlgESignature;
import com.lorvetro.compatibility.pnutsfunctions.gui.DlgMobileListSelection;
import com.lorvetro.compatibility.pnutsfunctions.gui.DlgMobileOkCancel;
import com.lorvetro.compatibility.pnutsfunctions.gui.DlgMobileYesNo;
import com.lorvetro.compatibility.manager.FormManager;
import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.DateTimePicker;
import com.lorvetro.compatibility.ui.ESignature;
import com.lorvetro.compatibility.ui.Edit;
import com.lorvetro.compatibility.ui.FlatButton;
import com.lorvetro.compatibility.ui.FlatLabel;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.INonVisualComponent;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.compatibility.ui.ScriptEvent;
import com.lorvetro.compatibility.ui.ScriptListener;
import com.lorvetro.compatibility.ui.ThreadStop;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.swing.DlgMobileMessage;
import com.lorvetro.shopflow.swing.MessageBox;
import com.lorvetro.shopflow.swing.UIConstants;
import com.lorvetro.shopflow.swing.ie.JIEPanel;
import com.lorvetro.shopflow.swing.util.CommonUI;
import com.lorvetro.shopflow.utility.DocumentDisplayDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Scrollbar;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import pnuts.ext.CompositePackage;
import pnuts.ext.PublicMemberAccessor;
import pnuts.lang.Context;
import pnuts.lang.Pnuts;
import pnuts.lang.PnutsException;
import pnuts.lang.PnutsImpl;
import pnuts.tools.CommandListener;

/*
 * The API access to the system from the DsForm scripts.
 *
 */
public class FormEnvironment extends Environment implements ScriptListener {

	/**
	 * Holds a single external listener; fireGlobalPropertyChange forwards each global property
	 * change on the top form to it when it is set.
	 */
	PropertyChangeListener axPropChangeListener;
	
	/**
	 * Replaces any listener registered earlier, because only one is kept; passing null stops the
	 * forwarding.
	 */
	public void registerActiveX(PropertyChangeListener listener) {
		this.axPropChangeListener = listener;
	}
	/*
	 * Keeps a busy count per window and switches between the wait cursor
	 * and the default cursor.
	 *
	 */
	class CursorManager {

		/**
		 * Maps a Window to the number of setBusy(true) calls on it that have not yet been matched
		 * by setBusy(false); a missing key means the count is zero.
		 */
		Hashtable map;

		//---------------------------------------------------------------------
		// CursorManager::CursorManager
		//---------------------------------------------------------------------
		CursorManager() {
			map = new Hashtable();
		}

		//---------------------------------------------------------------------
		// CursorManager::getCount
		//---------------------------------------------------------------------
		private int getCount() {
			// Reads the count for whichever window getWindow picks now; a missing entry or any
			// failure during lookup yields zero.
			int count = 0;
			try {
				Integer result = (Integer) map.get(getWindow());
				count = result != null ? result.intValue() : 0;
			} catch (Exception any) {
				// we can fail here if the map is broken or if
				// the host is null.  Set count to 0 in either case.
				count = 0;
			}

			return count;
		}

		//---------------------------------------------------------------------
		// CursorManager::getWindow
		//---------------------------------------------------------------------
		private Window getWindow() {
			// The dialog is chosen only when both jdialog and dialogForm are set, so cursor counts
			// follow the innermost modal dialog while it is open; otherwise the Window ancestor of
			// host is used, or null when there is no host.
			if (jdialog != null && dialogForm != null) {
				return jdialog;
			} else if (host != null && host instanceof JFrame) {
				return (Window) SwingUtilities.
						getAncestorOfClass(Window.class, host);
			} else if (host != null && host instanceof Container) {
				return (Window) SwingUtilities.
						getAncestorOfClass(Window.class, host);
			} else {
				return null;
			}
		}

		//---------------------------------------------------------------------
		// CursorManager::setBusy
		//---------------------------------------------------------------------
		void setBusy(boolean state) {

			// Counting lets nested busy sections share one cursor: two setBusy(true) calls
			// followed by one setBusy(false) leave the count at 1 and the wait cursor on, and the
			// second false drops it to 0 and restores the default cursor.
			int cnt = getCount();
			if (state) {
				// The wait cursor is set again on every true call, even when the window is already
				// busy.
				showWaitCursor();
				cnt++;
			} else {
				cnt--;
				// Using <= 0 rather than == 0 means an unmatched false call still restores the
				// default cursor rather than leaving the count negative.
				if (cnt <= 0) {
					showDefaultCursor();
				}
			}

			setCount(cnt);
		}

		//---------------------------------------------------------------------
		// CursorManager::setCount
		//---------------------------------------------------------------------
		private void setCount(int value) {

			try {
				Window key = getWindow();
				// Removing the entry at zero or below keeps idle windows out of the map, so
				// getCount falls back to zero for them.
				if (value <= 0) {
					map.remove(key);
				} else {
					map.put(key, new Integer(value));
				}
			} catch (Exception np) {
				// If we can't set the count, fail silently
			}
		}
	}
	
	/**
	 * A toolbar action that moves its ResponsePanel to the next error; NAME becomes the button
	 * tooltip and component name in addToolbarButton.
	 */
	class NextErrorAction extends AbstractAction {

		ResponsePanel responsePanel;

		public NextErrorAction(ResponsePanel p) {
			responsePanel = p;
			putValue(NAME, "Next Error");
			// The icon comes from the classpath folder /toolbarButtonGraphics/; when the resource
			// is missing SMALL_ICON is null and the text-less button shows nothing.
			putValue(SMALL_ICON, getIcon("navigation/Forward16.gif"));
			putValue(SHORT_DESCRIPTION, "Next Error");
			putValue(LONG_DESCRIPTION, "Show next error");
			putValue(ACTION_COMMAND_KEY, "next-error");
		}

		public void actionPerformed(ActionEvent e) {
			responsePanel.nextError();
		}

		/**
		 * Resolves the image relative to the classpath root because the path begins with a slash;
		 * it returns null rather than throwing when the file is absent.
		 */
		private ImageIcon getIcon(String name) {

			String imagePath = "/toolbarButtonGraphics/" + name;
			URL url = getClass().getResource(imagePath);
			if (url != null) {
				return new ImageIcon(url);
			}

			return null;
		}
	}
	
	/**
	 * Mirrors NextErrorAction, but moves one error back and uses the Back16 icon.
	 */
	class PrevErrorAction extends AbstractAction {

		ResponsePanel responsePanel;

		public PrevErrorAction(ResponsePanel p) {
			responsePanel = p;
			putValue(NAME, "Previous Error");
			putValue(SMALL_ICON, getIcon("navigation/Back16.gif"));
			putValue(SHORT_DESCRIPTION, "Previous Error");
			putValue(LONG_DESCRIPTION, "Show previous error");
			putValue(ACTION_COMMAND_KEY, "prev-error");
		}

		public void actionPerformed(ActionEvent e) {
			responsePanel.prevError();
		}

		private ImageIcon getIcon(String name) {

			String imagePath = "/toolbarButtonGraphics/" + name;
			URL url = getClass().getResource(imagePath);
			if (url != null) {
				return new ImageIcon(url);
			}

			return null;
		}
	}
	
	/**
	 * A panel that pages through the errors of a Response one at a time, with previous and next
	 * buttons, a counter, and an optional leading message.
	 */
	class ResponsePanel extends JPanel {

		JToolBar toolbar;

		JTextArea jtaMessage;

		JTextArea jtaSourceObject;

		JTextArea jtaSourceName;

		JTextArea jtaErrorMessage;

		JTextArea jtaCount;

		AbstractAction nextAction;

		AbstractAction prevAction;

		Response response;

		/**
		 * Filled from response.getErrors() in setupResponse; index is the position now on show and
		 * is kept in range only by the enabled state of the two actions.
		 */
		com.lorvetro.compatibility.client.Error[] errors;
		
		private int index;

		/**
		 * With this constructor no message area is built, so jtaMessage stays null.
		 */
		public ResponsePanel(Response r) {
			response = r;
			makePanel(false);
			setupResponse();
		}

		public ResponsePanel(Response r, String message) {
			response = r;
			makePanel(true);
			jtaMessage.setText(message);
			setupResponse();
		}

		/**
		 * The font is applied only when a message was given; the message area exists either way,
		 * since makePanel(true) always builds it here.
		 */
		public ResponsePanel(Response r, String message, Font f) {
			this(r, message);
			if (message != null) {
				jtaMessage.setFont(f);
			}
		}

		private JButton addToolbarButton(JToolBar tb, AbstractAction action) {

			// The same fixed size goes to every size setter, so the toolbar layout cannot stretch
			// or shrink the buttons.
			Dimension buttonSize = new Dimension(CommonUI.buttconPrefSize);
			Insets buttonInsets = new Insets(0, 0, 0, 0);

			JButton button = tb.add(action);
			// The action name becomes the tooltip and the visible text is cleared, so each button
			// shows only its icon.
			button.setToolTipText((String) action.getValue("Name"));
			button.setText("");
			button.setName((String) action.getValue("Name"));
			button.setAlignmentY(0.5f);
			button.setMargin(buttonInsets);
			button.setSize(buttonSize);
			button.setPreferredSize(buttonSize);
			button.setMinimumSize(buttonSize);
			button.setMaximumSize(buttonSize);

			return button;
		}

		private JTextArea createTextArea() {

			JTextArea jta = new JTextArea();
			jta.setBorder(BorderFactory.createLineBorder(Color.black));
			jta.setEditable(false);

			return jta;
		}

		/**
		 * Fills the three fields and the counter from errors[index]; index must lie inside the
		 * array, because no bounds check is made here.
		 */
		private void displayError() {

			// get details from current error...
			Object errObj = errors[index].getErrorObject();
			String value1 = null;
			String value2 = null;
			// A null source shows "none" twice, an Order shows "Work Order" and its order number,
			// and any other object shows its class name without the package and its toString.
			if (errObj == null) {
				value1 = "none";
				value2 = "none";
			} else if (errObj instanceof Order) {
				value1 = "Work Order";
				value2 = ((Order) errObj).getOrderNumber();
			} else {
				value1 = Utility.stripClassName(errObj.getClass().getName());
				value2 = errObj.toString();
			}

			jtaSourceObject.setText(value1);
			jtaSourceName.setText(value2);

			// support locale specific messages
			String msg = null;
			// With a message pack the localized pattern is formatted with the error's arguments;
			// any failure there, such as a missing entry, falls back to the error's own formatted
			// message.
			try {
				DsMessages dsm = errors[index].getMessagePack();
				if (dsm != null) {
					msg = getLocalizedError(dsm, errors[index]);
					Font orig = jtaErrorMessage.getFont();
					// The pack may supply a font suited to its locale, derived from the current
					// one; the font is left unchanged when it returns null.
					Font lfont = dsm.getLocaleFont(orig);
					if (lfont != null) {
						jtaErrorMessage.setFont(lfont);
					}
				} else {
					msg = errors[index].getFormatErrorMessage();
				}
			} catch (Exception ex) {
				// we can fail if there is no msg pack or the requested
				// msg does not exist in the pack
				msg = errors[index].getFormatErrorMessage();
			}
			jtaErrorMessage.setText(msg);
			// The counter is 1-based: index 0 of three errors reads "Displaying error 1 of 3".
			jtaCount.setText("Displaying error " + (index + 1) + " of "
					+ errors.length);

			// Next is enabled unless the last error is on show, and Previous unless the first is;
			// with three errors at index 2, Next is off and Previous is on.
			if (index < (errors.length - 1)) {
				nextAction.setEnabled(true);
			} else {
				nextAction.setEnabled(false);
			}

			if (index > 0) {
				prevAction.setEnabled(true);
			} else {
				prevAction.setEnabled(false);
			}
		}

		// format local message from message pack with arguments inserted
		public String getLocalizedError(DsMessages dsm,
				com.lorvetro.compatibility.client.Error error) {

			// MessageFormat fills numbered placeholders from the argument array, so a pattern "{0}
			// not found" with the argument "A1" gives "A1 not found".
			String msg = error.getLocalizedErrorMessage();
			String[] args = error.getArguments();
			return MessageFormat.format(msg, args);
		}

		/**
		 * Lays out the toolbar at the top and, beneath it, the optional message followed by the
		 * source object, source name and error message rows.
		 */
		private void makePanel(boolean hasMessage) {

			setLayout(new BorderLayout());

			toolbar = new JToolBar();
			// NOTE: Normally, in Swing, the user is allowed to change
			// the orientation of toolbars to move them to another edge
			// of their container. But, it really didn't look right for
			// to move out of the top. You just can't get as much info
			// in the short and skinny dimensions created by putting it
			// in any other place.
			toolbar.setFloatable(false);

			// The actions must exist before setupResponse runs, because both setupResponse and
			// displayError toggle them; Previous starts disabled since display begins at the first
			// error.
			nextAction = new NextErrorAction(this);
			prevAction = new PrevErrorAction(this);
			addToolbarButton(toolbar, prevAction);
			toolbar.addSeparator(new Dimension(10, 0));
			addToolbarButton(toolbar, nextAction);
			prevAction.setEnabled(false);

			jtaCount = createTextArea();
			toolbar.addSeparator(new Dimension(10, 0));
			toolbar.add(jtaCount);

			add(toolbar, "North");

			JPanel panel = new JPanel(new BorderLayout());

			// The message area is created only on request, so jtaMessage is null for panels built
			// without a message.
			if (hasMessage) {
				jtaMessage = createTextArea();
				jtaMessage.setPreferredSize(new Dimension(90, 25));
				JPanel msgPanel = new JPanel();
				msgPanel.setLayout(new BoxLayout(msgPanel, BoxLayout.Y_AXIS));
				msgPanel.add(Box.createRigidArea(new Dimension(0, 8)));
				msgPanel.add(jtaMessage);
				panel.add(msgPanel, "North");
			}

			Dimension ld = new Dimension(90, 25);
			Dimension err = new Dimension(200, 100);
			Dimension rigidWidth = new Dimension(10, 0);
			Dimension rigidHeight = new Dimension(0, 10);

			JPanel errorPanel = new JPanel();
			JPanel typePanel = new JPanel();
			JPanel namePanel = new JPanel();
			JPanel msgPanel = new JPanel();

			errorPanel.setLayout(new BoxLayout(errorPanel, BoxLayout.Y_AXIS));
			// On the desktop each label sits beside its field (X_AXIS); in mobile form factor
			// labels stack above their fields (Y_AXIS) and the horizontal spacer is left out.
			if (!isMobile()) {
				typePanel.setLayout(new BoxLayout(typePanel, BoxLayout.X_AXIS));
				namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.X_AXIS));
				msgPanel.setLayout(new BoxLayout(msgPanel, BoxLayout.X_AXIS));
			} else {
				typePanel.setLayout(new BoxLayout(typePanel, BoxLayout.Y_AXIS));
				namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.Y_AXIS));
				msgPanel.setLayout(new BoxLayout(msgPanel, BoxLayout.Y_AXIS));
			}

			JLabel typeLabel = new JLabel("Source Object:");
			typeLabel.setAlignmentX(0f);
			typeLabel.setAlignmentY(.5f);
			typeLabel.setPreferredSize(ld);
			jtaSourceObject = createTextArea();
			jtaSourceObject.setAlignmentX(0f);
			jtaSourceObject.setAlignmentY(.5f);
			typePanel.add(typeLabel);
			if (!isMobile()) {
				typePanel.add(Box.createRigidArea(rigidWidth));
			}
			typePanel.add(jtaSourceObject);

			JLabel nameLabel = new JLabel("Source Name:");
			nameLabel.setAlignmentX(0f);
			nameLabel.setAlignmentY(.5f);
			nameLabel.setPreferredSize(ld);
			jtaSourceName = createTextArea();
			jtaSourceName.setAlignmentX(0f);
			jtaSourceName.setAlignmentY(.5f);
			namePanel.add(nameLabel);
			if (!isMobile()) {
				namePanel.add(Box.createRigidArea(rigidWidth));
			}
			namePanel.add(jtaSourceName);

			JLabel msgLabel = new JLabel("Error Message:");
			msgLabel.setAlignmentX(0f);
			msgLabel.setAlignmentY(0f);
			msgLabel.setPreferredSize(ld);
			jtaErrorMessage = createTextArea();
			jtaErrorMessage.setColumns(30);
			jtaErrorMessage.setRows(6);
			jtaErrorMessage.setAutoscrolls(true);
			jtaErrorMessage.setWrapStyleWord(true);
			jtaErrorMessage.setLineWrap(true);
			jtaErrorMessage.setAlignmentX(0f);
			jtaErrorMessage.setAlignmentY(0f);
			JScrollPane scroPanel = new JScrollPane(jtaErrorMessage);
			// The scroll pane takes the viewport size the text area asks for at 30 columns by 6
			// rows; the mobile layout adds 35 pixels of height to that.
			Dimension psvs = jtaErrorMessage.getPreferredScrollableViewportSize();
			if (!isMobile()) {
				scroPanel.setPreferredSize(psvs);
			} else {
				scroPanel.setPreferredSize(new Dimension(psvs.width , psvs.height + 35));
				scroPanel.setAlignmentX(0f);
				scroPanel.setAlignmentY(0f);
				scroPanel.setLocation(0, 0);
			}

			msgPanel.add(msgLabel);
			if (!isMobile()) {
				msgPanel.add(Box.createRigidArea(rigidWidth));
			}
			msgPanel.add(scroPanel);

			errorPanel.add(Box.createRigidArea(rigidHeight));
			errorPanel.add(typePanel);
			errorPanel.add(Box.createRigidArea(rigidHeight));
			errorPanel.add(namePanel);
			errorPanel.add(Box.createRigidArea(rigidHeight));
			errorPanel.add(msgPanel);
			panel.add(errorPanel, "Center");
			add(panel, "Center");
		}

		/**
		 * Performs no range check itself and relies on displayError having disabled Next at the
		 * last error.
		 */
		protected void nextError() {

			index = index + 1;
			displayError();
		}

		/**
		 * Relies on Previous being disabled at index 0, so index never goes negative through the
		 * UI.
		 */
		protected void prevError() {

			index = index - 1;
			displayError();
		}

		/**
		 * With a null response both actions stay disabled and the fields stay empty, which lets
		 * callers build the panel before checking for errors.
		 */
		private void setupResponse() {

			// Support null, so I can check isError and call display
			// regardless.
			if (response == null) {
				nextAction.setEnabled(false);
				prevAction.setEnabled(false);
			} else {
				// decode response errors and start with the first one
				errors = response.getErrors();

				// Display always starts at the first error; a non-null response must carry at
				// least one error, because displayError reads errors[0].
				index = 0;

				// The navigation toolbar is shown only when there are at least two errors to step
				// through.
				if (errors.length > 1) {
					toolbar.setVisible(true);
				} else {
					toolbar.setVisible(false);
				}

				displayError();
			}
		}
	}
	
	////////////////////////////////////////////////////////////////////////////
	//
	// class SessionState
	//
	////////////////////////////////////////////////////////////////////////////
	class SessionState {
		/**
		 * The crew attached to this session by createCrew; changeUser clears it because it
		 * belonged to the previous user.
		 */
		private Crew crew;
		/**
		 * Forms opened in this session; the top entry is the form on screen and entry 0 is the
		 * first one opened.
		 */
		private Stack formStack;
		/**
		 * Key of the logged-in user; 0 means no user, and getUser then returns null without asking
		 * the user manager.
		 */
		private long key;
		/**
		 * The user name, also used as the lookup key into the outer map of passwords when this
		 * session's user must be logged back in.
		 */
		private String name;
		/**
		 * Locale in effect when the session logged on; _logoff switches back to it when this
		 * session becomes the top one again.
		 */
		private Locale userLocale;

		//---------------------------------------------------------------------
		// SessionState::SessionState
		//---------------------------------------------------------------------
		SessionState(User user) {
			formStack = new Stack();

			setUser(user);
		}

		//---------------------------------------------------------------------
		// SessionState::getCrew
		//---------------------------------------------------------------------
		Crew getCrew() {
			return crew;
		}

		//---------------------------------------------------------------------
		// SessionState::getForm
		//---------------------------------------------------------------------
		Form getForm(int index) {
			// An index outside 0 to size-1 yields null rather than an exception; index 0 is the
			// oldest form.
			Form f = null;
			if (index >= 0 && index < formStack.size()) {
				f = (Form) formStack.get(index);
			}
			return f;
		}

		//---------------------------------------------------------------------
		// SessionState::getName
		//---------------------------------------------------------------------
		String getName() {
			return name;
		}

		//---------------------------------------------------------------------
		// SessionState::getUser
		//---------------------------------------------------------------------
		User getUser() {
			// Fetches the user from the user manager by key on every call instead of caching the
			// object; a lookup failure is logged with the session id and returns null.
			if (key > 0) {
				try {
					return (User) getUserManager().getObject(key);
				} catch (Exception x) {
					EventLog.logException(x, this, "getUser(" + key + ")"
							+ ": SessionId: " + sessionIdStr);
					return null;
				}
			} else {
				return null;
			}
		}

		//---------------------------------------------------------------------
		// SessionState::peek
		//---------------------------------------------------------------------
		Form peek() {
			// Returns null on an empty stack instead of throwing, so callers can treat null as "no
			// form".
			return formStack.empty() ? null : (Form) formStack.peek();
		}

		//---------------------------------------------------------------------
		// SessionState::pop
		//---------------------------------------------------------------------
		Form pop() {
			// Like peek, yields null once the stack is empty, which lets loops such as _logoff's
			// pop until null.
			return formStack.empty() ? null : (Form) formStack.pop();
		}

		//---------------------------------------------------------------------
		// SessionState::push
		//---------------------------------------------------------------------
		void push(Form target) {
			formStack.push(target);
		}

		//---------------------------------------------------------------------
		// SessionState::setCrew
		//---------------------------------------------------------------------
		void setCrew(Crew value) {
			crew = value;
		}

		//---------------------------------------------------------------------
		// SessionState::setUser
		//---------------------------------------------------------------------
		void setUser(User user) {
			// A null user resets key to 0 and name to null, putting the session in the no-user
			// state.
			if (user != null) {
				key = user.getKey();
				name = user.getNameIgnoreCrew();
			} else {
				key = 0;
				name = null;
			}
		}

		public Locale getUserLocale() {
			return userLocale;
		}

		public void setUserLocale(Locale userLocale) {
			this.userLocale = userLocale;
		}

		//---------------------------------------------------------------------
		// SessionState::size
		//---------------------------------------------------------------------
		int size() {
			return formStack.size();
		}
	}

	/**
	 * Captured once when the class loads; the UIManager fonts below are looked up with it, so a
	 * later switchLocale does not change them.
	 */
	private static Locale locale = Locale.getDefault();

	/**
	 * Font given to the forms that dialogTextEntryBase builds.
	 */
	private static Font arial = new Font("Arial", Font.BOLD, 12);

	protected static Font buttonFont = UIManager.getFont("Button.font",
			locale);

	protected static Font comboboxFont = UIManager.getFont(
			"ComboBox.font", locale);

	protected static Font editFont = UIManager.getFont("TextField.font",
			locale);

	/**
	 * Appended to a message id to find the accelerator entry in setupMenuItem, for example "OPEN"
	 * becomes "OPEN_ACC_KEY".
	 */
	public static final String ACCELERATOR_KEY_SUF = "_ACC_KEY";

	/**
	 * Appended to a message id to find the mnemonic entry in setupMenuItem.
	 */
	public static final String MNEMONIC_KEY_SUF = "_MNE_KEY";

	public static final String FORM_FACTOR = "form factor";

	/**
	 * Evaluated into the base context by initialize, so every script can name classes from these
	 * packages without importing them itself.
	 */
	protected static final String importScript = 
		"import(\"com.jacob.com.*\") \n" +
		"import(\"com.lorvetro.compatibility.ui.*\") \n";

	protected static Font labelFont = UIManager
			.getFont("Label.font", locale);

	protected static int MAX_CHARACTERS_PER_LINE = 150;

	/**
	 * Mobile dimensions in pixels; dialogTextEntryBase uses MOBILE_WIDTH as the form width in
	 * mobile form factor.
	 */
	public static int MOBILE_HEIGHT = 320;

	public static int MOBILE_INSET = 5;

	public static int MOBILE_TRIGGER_WIDTH = 640;

	public static int MOBILE_TOOLBAR_HEIGHT = 20;

	public static int MOBILE_WIDTH = 240;

	/**
	 * Form factor codes; only MODE_MOBILE changes behaviour inside this class, through isMobile.
	 */
	public static final String MODE_MOBILE = "M";

	public static final String MODE_NORMAL = "N";

	public static final String MODE_TOUCH = "T";

	public static int NORMAL_TOOLBAR_HEIGHT = 25;

	/**
	 * Set as the Return-pressed script of every generated edit, so pressing Enter closes the
	 * text-entry dialog with result 1, the same as OK.
	 */
	private static final String OK_CLOSE_SCRIPT = "closeDialog(1)";
	/**
	 * Context of the form most recently passed through full initialization; getFunctionContext
	 * exposes it and the default functions are built from it.
	 */
	private Context functionContext = null;
	
	/**
	 * Control remembered when an e-signature begins, so its selection can be restored once the
	 * signature panel is rebuilt.
	 */
	private CControl focusControl = null;

	/**
	 * When false, evaluateScript stops toggling the wait cursor around scripts.
	 */
	protected boolean cursorAutoMode = true;

	protected CursorManager cursorManager = new CursorManager();

	/**
	 * Form of the innermost open modal dialog; while it is non-null getCurrentForm returns it
	 * instead of the session's top form.
	 */
	protected Form dialogForm = null;

	/**
	 * Result of the dialog now open, with -1 meaning none yet; closeDialog sets it and startDialog
	 * reads it back and resets it.
	 */
	protected int dialogResult = -1;

	protected String formFactor = MODE_NORMAL;

	protected GlassDialogPane glassDialogPane = null;

	/**
	 * Either a JFrame or a plain Container; installation, closing and cursor handling branch on
	 * which it is.
	 */
	protected Container host;

	/**
	 * Window of the innermost modal dialog; startDialog saves the outer value and restores it
	 * afterwards, so nested dialogs unwind in order.
	 */
	protected JDialog jdialog = null;

	/**
	 * User name to password, filled at logon, changeUser and setPassword, and read to log a
	 * previous session's user back in.
	 */
	protected Hashtable map;

	/**
	 * Stack of SessionState objects: logon pushes one, logoff pops one, and the top entry is the
	 * active session.
	 */
	protected Stack sessionStack;

	protected StatusBar statusBar = null;

	/**
	 * Kept so shutdown can remove the same listener it added to the frame.
	 */
	protected WindowAdapter windowAdapter = null;

	/**
	 * Cleared while a form starts or during logoff, and set again when a previous session resumes
	 * or the last form closes.
	 */
	protected boolean showLocale = true;
	private Environment env;

	//---------------------------------------------------------------------
	// FormEnvironment::getJFrameAncestor
	//---------------------------------------------------------------------
	private JFrame getJFrameAncestor(Component c) {
		// Returns c itself when it is a JFrame, otherwise its nearest JFrame ancestor, which can
		// be null.
		return (JFrame) ((c instanceof JFrame) ? c : SwingUtilities
				.getAncestorOfClass(JFrame.class, c));
	}

	//---------------------------------------------------------------------
	// FormEnvironment::isShowLocale
	//---------------------------------------------------------------------
	public boolean isShowLocale() {
		return showLocale;
	}

	//---------------------------------------------------------------------
	// FormEnvironment::setShowLocale
	//---------------------------------------------------------------------
	public void setShowLocale(boolean showLocale) {
		this.showLocale = showLocale;
	}

	public FormEnvironment(Server server, JFrame host,
			CommandListener commandListener, boolean testMode,
			IDebugSupport debugSupport, Object outStream, Object errStream) {

		// The superclass receives the debugger hooks and streams; isDebugging and commandListener
		// depend on them later.
		super(server, commandListener, testMode, debugSupport, outStream,
				errStream);

		this.host = host;
		sessionStack = new Stack();
		map = new Hashtable();
		statusBar = new StatusBar();
		statusBar.setFocusable(false);
		if (host != null) {
			// Restores the frame from an iconified state before anything is installed into it.
			host.setState(Frame.NORMAL);
			glassDialogPane = new GlassDialogPane(host);
			// Closing the frame shuts down the whole environment when no form is open or when the
			// current form allows its close box; otherwise the close request is ignored.
			windowAdapter = new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					Form f = getCurrentForm();
					if (f == null) {
						shutdown();
					} else if (f.getCloseBox()) {
						shutdown();
					}
				}
			};
			host.addWindowListener(windowAdapter);
			// The glass pane is installed only while debugging; startDialog makes it visible to
			// block the frame during a debug dialog.
			if (isDebugging()) {
				host.setGlassPane(glassDialogPane);
			}
		}

		// When the server is already logged in, caches are cleared and a session for the current
		// user is pushed; a failure here is swallowed and leaves the session stack empty.
		if (getServer() != null && getServer().isLoggedIn()) {
			try {
				getSiteCache().clearAllCaches();
				sessionStack.push(new SessionState(getUserManager()
						.getCurrentUser()));
			} catch (Exception e) {
			}
		}

		// Builds the script context chain; it has to finish before any form is initialized.
		initialize();

		// Only this frame constructor registers the instance as the default environment.
		setDefaultEnvironment(this);
	}

	/**
	 * Embeds forms in a panel: there is no window listener, no glass pane and no debug support,
	 * and this instance is not registered as the default environment.
	 */
	public FormEnvironment(Server server, Container jPanelHost) {
		super(server, null, false, null, null, null);

		host = jPanelHost;
		sessionStack = new Stack();
		map = new Hashtable();
		statusBar = new StatusBar();
		statusBar.setFocusable(false);
		if (getServer() != null && getServer().isLoggedIn()) {
			try {
				getSiteCache().clearAllCaches();
				sessionStack.push(new SessionState(getUserManager()
						.getCurrentUser()));
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}

		initialize();
	}

	public void _changePassword(String name, String oldPassword,
			String newPassword) throws Exception {

		boolean isLoggedIn = getServer().isLoggedIn();
		// The password is changed on the server first; a logged-in session then logs out and in
		// again with the new password so it carries on under the new credentials.
		getServer().changePassword(name, oldPassword, newPassword, null, null);
		if (isLoggedIn) {
			getServer().logout();
			getServer().login(name, newPassword);
		}

		// The new password is stored for the top session's user, so a later restore of this
		// session logs in with it.
		setPassword(newPassword);
	}

	/**
	 * Swaps the user inside the top session instead of pushing a new session; it returns false
	 * when no session exists and throws when login fails.
	 */
	public boolean _changeUser(String name, String password) throws Exception {

		if (sessionStack.empty()) {
			return false;
		}

		if (getServer().isLoggedIn()) {
			getServer().logout();
			// Transaction info is cleared at logout so the old crew is not sent with the new
			// user's requests.
			setTrxInfo(null);
		}
		try {
			getServer().login(name, password);

			SessionState us = (SessionState) sessionStack.peek();
			us.setUser(getUserManager().getCurrentUser());
			// The crew is dropped because it was built for the previous user.
			us.setCrew(null);
			setTrxInfo(null);
			fireCurrentObjectEvent("User", us.getUser());
			// The password is stored under the new user's name so this session can be logged back
			// into later.
			map.put(us.getName(), password);

			Form form = getCurrentForm();

			// The current form, or an open dialog form, is told about the change through its
			// "userChanged" script.
			if (form != null) {
				ScriptEvent evt = new ScriptEvent(form, "userChanged", null);
				evaluateScript(form, evt, null);
			}

			return true;

		} catch (Exception x) {
			// When login itself fails the top session still names the previous user, so that user
			// is logged back in with the stored password and its crew restored before the
			// exception is rethrown.
			SessionState us = (SessionState) sessionStack.peek();
			getServer().login(us.getName(), (String) map.get(us.getName()));
			setTrxInfo(us.getCrew());
			throw x;
		}
	}

	//---------------------------------------------------------------------
	// FormEnvironment::_logoff
	//---------------------------------------------------------------------
	public void _logoff() throws Exception {
		// Ends the top session, closing its forms from the top down, then either resumes the
		// session below it or, when none is left, clears all user state.
		SessionState us = null;
		Form form = null;
		
		if (!sessionStack.isEmpty()) {
	        us = (SessionState) sessionStack.pop();
	        while ((form = us.pop()) != null) {
	            // stop and close every form of the session being left
	            stopForm(form, true);
	        }
		}
		// Logout happens only after every form of the departing session has been stopped and
		// closed.
		getServer().logout();
		setTrxInfo(null);
		// Stays false unless a previous session is resumed.
		showLocale = false;

		if (!sessionStack.empty()) {
			us = (SessionState) sessionStack.peek();
			Locale preLocale = us.getUserLocale();
			// The resumed session's locale is switched to before its user logs back in and its
			// form restarts.
			switchLocale(preLocale);
			getServer().login(us.getName(), (String) map.get(us.getName()));
			setTrxInfo(us.getCrew());
			getServer().getMessagesManager().setTestLocale(us.getUserLocale());
			fireCurrentObjectEvent("User", us.getUser());

			showLocale = true;

			form = getCurrentForm();

			if (form != null) {
				// Restart mode reinstalls the form that is already on the stack without pushing it
				// or running its init script again.
				startForm(form, true);
			}
		} else {
			noUserCleanup();
		}

		System.gc();
	}

	/**
	 * Stops the current form without closing it, logs the new user in as a new session on top of
	 * the stack, and optionally opens a default form; it returns true only when a default form was
	 * launched.
	 */
	public boolean _logon(String name, String password,
			boolean launchDefaultForm) throws Exception {
		boolean defaultFormLaunched = false;

		Form f = getCurrentForm();

		if (f != null) {
			stopForm(f, false);
		}

		if (getServer().isLoggedIn()) {
			getServer().logout();
			setTrxInfo(null);
		}
		try {
			getServer().login(name, password);
			// Stack.push returns the pushed element, hence the cast to SessionState.
			SessionState us = (SessionState) sessionStack
					.push(new SessionState(getUserManager().getCurrentUser()));
			setTrxInfo(us.getCrew());
			// Records the locale in effect at logon, so _logoff can switch back to it when this
			// session becomes the top one again.
			us.setUserLocale(getServer().getMessagesManager().getTestLocale());
			fireCurrentObjectEvent("User", us.getUser());
			map.put(us.getName(), password);
			showLocale = true;

			ActivityList.setJarLocation(ActivityList.SOJAR);
			ActivityList.loadClientActivities(server);

			if (launchDefaultForm) {
				// The user's own form takes priority; the station's form is used only when the
				// user has none.
				DeAnzaForm form = us.getUser().getForm();
				if (form == null) {
					Station s = getStation();
					if (s != null) {
						form = s.getForm();
					}
				}
				if (form != null) {
					showAsForm(form);
					defaultFormLaunched = true;
				}
			}

			return defaultFormLaunched;
		} catch (Exception x) {
			// On failure the previous session's user is logged back in and its top form restarted,
			// because it was stopped at the start of this method, then the exception is rethrown.
			if (!sessionStack.empty()) {
				SessionState us = (SessionState) sessionStack.peek();
				getServer().login(us.getName(), (String) map.get(us.getName()));
				setTrxInfo(us.getCrew());

				Form form = getCurrentForm();

				if (form != null) {
					startForm(form, true);
				}
			}

			throw x;
		}
	}

	//---------------------------------------------------------------------
	// FormEnvironment::addButtons
	//---------------------------------------------------------------------
	protected void addButtons(int[] type, Form f) {

		// Standard desktop button size of 75 by 25 pixels.
		Dimension size = new Dimension(75, 25);

		addButtonsBase(type, f, size);
	}

	//---------------------------------------------------------------------
	// FormEnvironment::addButtonsBase
	//---------------------------------------------------------------------
	protected void addButtonsBase(int[] type, Form f, Dimension size) {

		// Places the buttons centred in one row along the bottom edge of the form, with tighter
		// spacing in mobile form factor.
		int hButtonSpacing = 4;
		int vButtonSpacing = 11;

		if (isMobile()) {
			hButtonSpacing = 5;
			vButtonSpacing = 5;
		}

		// Bottom margin: for a 200-pixel-high form on the desktop with 25-pixel buttons, top = 200
		// - 11 - 25 = 164.
		int top = f.getHeight() - vButtonSpacing - size.height;
		// Centres the row: a 300-pixel-wide form with two 75-pixel buttons 4 pixels apart gives x
		// = (300 - 150 - 4) / 2 = 73, and the second button starts at 152.
		int x = (f.getWidth() - type.length * size.width - (type.length - 1)
				* hButtonSpacing)
				/ 2;

		for (int i = 0; i < type.length; i++) {
			String buttonText;
			// Codes follow the message-box convention: 1 OK, 2 Cancel, 6 Yes, 7 No; any other code
			// gets a placeholder caption such as "3: N/A".
			switch (type[i]) {
			case 1:
				buttonText = UIConstants.okButtonText;
				break;
			case 2:
				buttonText = UIConstants.cancelButtonText;
				break;
			case 6:
				buttonText = UIConstants.yesButtonText;
				break;
			case 7:
				buttonText = UIConstants.noButtonText;
				break;
			default:
				buttonText = type[i] + ": N/A";
				break;
			}

			FlatButton fb = new FlatButton();

			fb.setFont(buttonFont);
			fb.setName("btn" + type[i]);

			fb.setText(buttonText);
			fb.setPreferredSize(size);
			fb.setSize(size.width, size.height);
			fb.setLocation(x, top);
			// Each button closes the dialog with its own code, which startDialog then returns to
			// the caller.
			fb.setClickScript("closeDialog(" + type[i] + ")");
			f.add(fb);
			x += size.width + hButtonSpacing;
		}
	}

	public final void addEvaluateScriptEventListener(
			EvaluateScriptEventListener l) {
		addEventListener(EvaluateScriptEventListener.class, l);
	}

	/**
	 * Swing needs no extra GUI thread handoff here, so the runnable is ignored.
	 */
	public void addGuiFunction(Runnable rbl) {
		// NOP for Swing
	}

	protected void addTouchButtons(int[] type, Form f) {

		// Larger 128 by 64 buttons for touch form factor, sent through the same layout routine.
		Dimension size = new Dimension(128, 64);

		addButtonsBase(type, f, size);
	}

	//---------------------------------------------------------------------
	// FormEnvironment::changeUser
	//---------------------------------------------------------------------
	public boolean changeUser(String name, String password) {
		// Refused in test mode; any failure is logged and reported as false rather than thrown.
		if (getTestMode()) {
			return false;
		}

		try {
			return _changeUser(name, password);
		} catch (Exception x) {
			EventLog.logException(x, this, "changeUser(): SessionId: "
					+ sessionIdStr);

			return false;
		}
	}

	public void checkAndDisplayResponse(String msg, Font msgFont,
			Response response) {
		// Nothing is shown unless the response holds an error; the desktop uses a JOptionPane and
		// mobile form factor a DlgMobileMessage.
		if (response.isError()) {

			toFront();

			ResponsePanel responsePanel = createPanel(response, msg, msgFont);
			if (!isMobile()) {
				JOptionPane.showMessageDialog(getHostEx(), responsePanel,
						UIConstants.responseErrorDiaplay,
						JOptionPane.PLAIN_MESSAGE);
			} else {
				DlgMobileMessage dlg = new DlgMobileMessage(getHostEx(),
						UIConstants.responseErrorDiaplay, responsePanel);
				dlg.show();
				dlg.dispose();
			}
		}
	}

	//---------------------------------------------------------------------
	// FormEnvironment::checkAndDisplayResponse
	//---------------------------------------------------------------------
	public void checkAndDisplayResponse(String msg, Font msgFont,
			Response response, JPanel panel) {
		if (response.isError()) {

			toFront();

			ResponsePanel responsePanel = createPanel(response, msg, msgFont);
			if (!isMobile()) {
				JOptionPane.showMessageDialog(panel, responsePanel,
						UIConstants.responseErrorDiaplay,
						JOptionPane.PLAIN_MESSAGE);
			} else {
				DlgMobileMessage dlg = new DlgMobileMessage(panel,
						UIConstants.responseErrorDiaplay, responsePanel);
				dlg.show();
				dlg.dispose();
			}
		}
	}

	protected void checkUserScript(String name) {
		// Only names beginning with "user" may run through userScript; null and any other name are
		// rejected with IllegalArgumentException.
		if (name != null && name.startsWith("user")) {
			return;
		} else {
			throw new IllegalArgumentException("Invalid user script name");
		}
	}

	//---------------------------------------------------------------------
	// FormEnvironment::closeDialog
	//---------------------------------------------------------------------
	public void closeDialog(int value) {
		// The result is stored before the dialog is disposed, so startDialog finds it once its
		// blocking setVisible call returns.
		dialogResult = value;
		stopDialog();
	}

	//---------------------------------------------------------------------
	// FormEnvironment::closeForm
	//---------------------------------------------------------------------
	public void closeForm() throws Exception {
		// Pops and closes the top form, then restarts the form below it; when none remains,
		// showLocale is turned back on.
		Form f = popCurrentForm();
		if (f != null) {
			stopForm(f, true);
			f = getCurrentForm();
			if (f != null) {
				startForm(f, true);
			} else {
				showLocale = true;
			}
		}
	}

	//---------------------------------------------------------------------
	// FormEnvironment::createCrew
	//---------------------------------------------------------------------
	public Crew createCrew(String role) {
		// Creates a crew for the top session's user and attaches it to that session; without a
		// session it returns null.
		Crew result = null;

		if (!sessionStack.empty()) {
			SessionState us = (SessionState) sessionStack.peek();
			result = new Crew(getServer(), us.getUser(), role);
			us.setCrew(result);
		}

		return result;
	}

	//---------------------------------------------------------------------
	// FormEnvironment::createPanel
	//---------------------------------------------------------------------
	protected ResponsePanel createPanel(Response r, String msg, Font f) {
		// A message without a font uses the two-argument constructor; a font without a message
		// reaches the three-argument one, which then ignores the font.
		if ((msg == null) && (f == null)) {
			return new ResponsePanel(r);
		} else if ((msg != null) && (f == null)) {
			return new ResponsePanel(r, msg);
		} else {
			return new ResponsePanel(r, msg, f);
		}
	}

	//---------------------------------------------------------------------
	// FormEnvironment::deAnzaFormToForm
	//---------------------------------------------------------------------
	protected Form deAnzaFormToForm(DeAnzaForm df) {
		// Deserializes the stored form bytes; a null result is passed through without setting the
		// form category.
		Form f = (Form) CComponent.fromByteArray(df
				.getForm());

		if (f != null) {
			f.setFormCategorical(df);
		}

		return f;
	}

	public int dialogDocumentDisplay(String caption, String url) {
		// Returns NO_OPTION when the embedded browser canvas cannot be used, otherwise OK_OPTION
		// once the dialog closes, however it was closed.
		if (JIEPanel.canUseIECanvas()) {
			Component jf = getHostEx();
			DocumentDisplayDialog dlg = new DocumentDisplayDialog(jf, caption,
					url);
			dlg.show();
			dlg.dispose();
		} else {
			return JOptionPane.NO_OPTION;
		}

		return JOptionPane.OK_OPTION;
	}

	//---------------------------------------------------------------------
	// FormEnvironment::showDialogInt
	//---------------------------------------------------------------------
	// Answers use message box codes: 1 ok, 2 cancel, 6 yes, 7 no.
	private int showDialogInt(JOptionPane optionPane, String caption,
			String msg, int messageType, int optionType) {
		// Shows the pane modally over the host and converts the chosen button to a message-box
		// code.
		JDialog dialog = optionPane.createDialog(getHostEx(), caption);
		optionPane.selectInitialValue();
		setStyle(optionPane);
		dialog.show();
		dialog.dispose();

		// A value that is not an Integer, meaning no button was chosen, is treated as Cancel.
		Object selectedObject = optionPane.getValue();
		int value = JOptionPane.CANCEL_OPTION;
		if (selectedObject instanceof Integer) {
			value = ((Integer) selectedObject).intValue();
		}

		int answer = 0;
		switch (value) {
		// OK_OPTION and YES_OPTION share the value 0, so the option type decides whether it is
		// reported as Yes (6) or OK (1); No becomes 7 and Cancel 2, and any other Integer yields
		// 0.
		case JOptionPane.OK_OPTION:
			if (optionType == JOptionPane.YES_NO_OPTION
					|| optionType == JOptionPane.YES_NO_CANCEL_OPTION) {
				answer = 6;
			} else {
				answer = 1;
			}
			break;
		case JOptionPane.NO_OPTION:
			answer = 7;
			break;
		case JOptionPane.CANCEL_OPTION:
			answer = 2;
			break;	
		}

		return answer;
	}

	//---------------------------------------------------------------------
	// FormEnvironment::showDialog
	//---------------------------------------------------------------------
	private int showDialog(String caption, String msg, int messageType) {
		// The pane shows only its default button, but the answer is mapped as Yes/No/Cancel, so
		// pressing it reports 6; dialogOk and dialogError ignore the answer.
		JOptionPane optionPane = new JOptionPane(msg, messageType);
		return showDialogInt(optionPane, caption, msg, messageType,
				JOptionPane.YES_NO_CANCEL_OPTION);
	}

	//---------------------------------------------------------------------
	// FormEnvironment::showDialog
	//---------------------------------------------------------------------
	private int showDialog(String caption, String msg, int messageType,
			int optionType) {
		JOptionPane optionPane = new JOptionPane(msg, messageType, optionType);
		return showDialogInt(optionPane, caption, msg, messageType, optionType);
	}

	public void dialogError(String msg) {

		toFront();

		if (!isMobile()) {
			// Desktop errors use an error-icon option pane; mobile form factor uses the compact
			// message dialog with the host as parent.
			showDialog(UIConstants.errorText, msg, JOptionPane.ERROR_MESSAGE);
		} else {
			DlgMobileMessage dlg = new DlgMobileMessage(getHostEx(),
					UIConstants.errorText, msg);
			setStyle(dlg.getRootPane());
			dlg.show();
			dlg.dispose();
		}
	}

	public String[] dialogMobileTextEntry(String message, String caption,
			String[] labels, String[] defaults, boolean[] passwords) {

		// Mobile field sizes: edits are 200 pixels wide because the label sits above them rather
		// than beside.
		Dimension lSize = new Dimension(100, 21);

		Dimension edSize = new Dimension(200, 21);

		Dimension btnSize = new Dimension(75, 25);

		return dialogTextEntryBase(message, caption, labels, defaults,
				passwords, lSize, edSize, btnSize);
	}

	//---------------------------------------------------------------------
	// FormEnvironment::dialogOk
	//---------------------------------------------------------------------
	public void dialogOk(String caption, String msg) {
		// Mobile type 0 asks for a dialog with OK only.
		toFront();

		if (!isMobile()) {
			showDialog(caption, msg, JOptionPane.PLAIN_MESSAGE);
		} else {
			DlgMobileOkCancel dlg = new DlgMobileOkCancel(getHostEx(), msg,
					caption, 0);
			setStyle(dlg.getRootPane());
			dlg.showDialog();
			dlg.dispose();
		}
	}

	//---------------------------------------------------------------------
	// FormEnvironment::dialogOkCancel
	//---------------------------------------------------------------------
	public int dialogOkCancel(String caption, String msg) {
		toFront();
		// JOptionPane.CANCEL_OPTION equals 2, the message-box Cancel code, so the default is
		// already a valid answer.
		int answer = JOptionPane.CANCEL_OPTION;

		if (!isMobile()) {
			answer = showDialog(caption, msg, JOptionPane.PLAIN_MESSAGE,
					JOptionPane.OK_CANCEL_OPTION);
		} else {
			DlgMobileOkCancel dlg = new DlgMobileOkCancel(getHostEx(), msg,
					caption, 1);
			setStyle(dlg.getRootPane());
			int value = dlg.showDialog();
			dlg.dispose();
			// the mobile dialog's result 2 maps to the OK answer (1)
			if (value == 2) {
				// On mobile only the dialog's result 2 means OK; every other result keeps the
				// Cancel answer.
				answer = 1;
			}
		}

		return answer;
	}

	//---------------------------------------------------------------------
	// FormEnvironment::dialogTextEntry
	//---------------------------------------------------------------------
	public String[] dialogTextEntry(String message, String caption,
			String[] labels, String[] defaults, boolean[] passwords) {

		// Desktop field sizes; edits sit to the right of their labels.
		Dimension lSize = new Dimension(100, 21);

		Dimension edSize = new Dimension(185, 21);

		Dimension btnSize = new Dimension(75, 25);

		return dialogTextEntryBase(message, caption, labels, defaults,
				passwords, lSize, edSize, btnSize);
	}

	//---------------------------------------------------------------------
	// FormEnvironment::dialogTextEntryBase
	//---------------------------------------------------------------------
	private String[] dialogTextEntryBase(String message, String caption,
			String[] labels, String[] defaults, boolean[] passwords,
			Dimension lSize, Dimension edSize, Dimension btnSize) {

		// Builds a temporary Form of label and edit rows with OK and Cancel buttons, shows it as a
		// modal dialog, and returns the typed texts on OK or null otherwise; labels, defaults and
		// passwords must be equally long and non-empty.
		int spacing = 20;
		FlatLabel[] fl = new FlatLabel[labels.length];
		Edit[] ed = new Edit[labels.length];

		// use FontMetrics + labels to dynamically size the label
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(labelFont);
		int maxWidth = 0;
		int maxStr = 0;
		// The label width is the widest pixel width plus that label's character count as padding:
		// a widest label 62 pixels wide with 9 characters gives 71.
		for (int i = 0; i < labels.length; i++) {
			int w = fm.stringWidth(labels[i]);
			if (w > maxWidth) {
				maxWidth = w;
				maxStr = labels[i].length();
			}
		}

		lSize = new Dimension(maxWidth + maxStr, lSize.height);

		// default focus, first control without a default value
		int focused = 0;
		// Focus goes to the first field whose default is null or empty; when every field has a
		// default it stays on the first.
		for (int i = 0; i < defaults.length; i++) {
			if (defaults[i] == null || defaults[i].length() == 0) {
				focused = i;
				break;
			}
		}

		int x = spacing;
		int y = spacing;

		FlatLabel msg = null;
		if (message != null) {
			msg = new FlatLabel();
			msg.setFont(labelFont);
			msg.setName("msg");
			msg.setLocation(x, y);
			msg.setText(message);
			int msgWidth = 0;
			// On the desktop the message spans label, gap and edit; on mobile it spans the wider
			// of the two, since they are stacked.
			if (!isMobile()) {
				msgWidth = lSize.width + 8 + edSize.width;
			} else {
				msgWidth = Math.max(lSize.width, edSize.width);
			}
			// The message height is held between one and three label heights, so a long message is
			// cut off rather than growing the dialog.
			Dimension dmsg = getLabelSize(msg, 0, msgWidth, lSize.height,
					lSize.height * 3);
			msg.setPreferredSize(dmsg);
			msg.setSize(dmsg.width, dmsg.height);
			y += dmsg.height + 11;
		}

		for (int i = 0; i < labels.length; i++) {
			fl[i] = new FlatLabel();
			fl[i].setFont(labelFont);
			fl[i].setName("lbl" + i);
			fl[i].setTextAlign(17);
			fl[i].setPreferredSize(lSize);
			fl[i].setSize(lSize.width, lSize.height);
			fl[i].setLocation(x, y);
			fl[i].setText(labels[i]);

			ed[i] = new Edit();
			ed[i].setFont(editFont);
			ed[i].setName("edt" + i);
			if (passwords[i])
				ed[i].setPasswordChar("*");
			ed[i].setPreferredSize(edSize);
			ed[i].setSize(edSize.width, edSize.height);
			// The desktop places the edit 8 pixels right of its label; mobile moves it to its own
			// row 5 pixels below the label.
			if (!isMobile()) {
				ed[i].setLocation(x + lSize.width + 8, y);
			} else {
				y += lSize.height + 5;
				ed[i].setLocation(x, y);
			}
			ed[i].setText(defaults[i] != null ? defaults[i] : "");
			ed[i].setReturnPressedScript(OK_CLOSE_SCRIPT);
			// Rows advance by the label height plus 11, so a 21-pixel label gives a 32-pixel
			// pitch.
			y += lSize.height + 11;
		}

		Form f = new Form();
		f.setFont(arial);
		int formWidth = 0;
		if (!isMobile()) {
			// The desktop width is taken from the last edit: at x = 20 + 71 + 8 = 99 with a
			// 185-pixel edit, width = 99 + 185 + 20 = 304.
			formWidth = ed[ed.length - 1].getLocation().x + edSize.width
					+ spacing;
		} else {
			formWidth = MOBILE_WIDTH;
		}

		// The height leaves room below the last edit for the button row that addButtonsBase places
		// 11 pixels above the bottom edge.
		int formHeight = ed[ed.length - 1].getLocation().y + edSize.height
				+ btnSize.height + 22 + spacing;

		Dimension df = new Dimension(formWidth, formHeight);
		f.setPreferredSize(df);
		f.setSize(df.width, df.height);
		f.setName("WEB_DialogTextEntry" + ed.length);
		f.setText(caption);
		if (msg != null) {
			f.add(msg);
		}
		for (int i = 0; i < fl.length; i++) {
			f.add(fl[i]);
			f.add(ed[i]);
		}
		addButtonsBase(new int[] { 1, 2 }, f, btnSize);
		// The init script focuses the chosen edit by the name given to it above, for example
		// "edt1.focus()".
		f.setInitFormScript(ed[focused].getName() + ".focus()");

		try {
			int result = showAsDialog(f);
			// Result 1 comes from the OK button or from Enter in any edit; Cancel and Escape give
			// 2, so both end in null.
			if (result == 1) {
				String[] value = new String[ed.length];
				for (int i = 0; i < value.length; i++) {
					// The edits keep their text after the dialog is disposed, so the values are
					// read here.
					value[i] = ed[i].getText();
				}
				return value;
			} else {
				return null;
			}
		} catch (Exception e) {
			EventLog.logException(e, this, "dialogTextEntry(): SessionId: "
					+ sessionIdStr);
			return null;
		}
	}

	public String[] dialogTouchTextEntry(String message, String caption,
			String[] labels, String[] defaults, boolean[] passwords) {

		// Touch form factor uses 64-pixel-high rows and buttons.
		Dimension lSize = new Dimension(100, 64);

		Dimension edSize = new Dimension(185, 64);

		Dimension btnSize = new Dimension(128, 64);

		return dialogTextEntryBase(message, caption, labels, defaults,
				passwords, lSize, edSize, btnSize);
	}

	//---------------------------------------------------------------------
	// FormEnvironment::dialogYesNo
	//---------------------------------------------------------------------
	public int dialogYesNo(String caption, String msg) {
		toFront();
		// The answer defaults to No (7), so a mobile dialog closed any way other than Yes reports
		// No.
		int answer = 7;

		if (!isMobile()) {
			answer = showDialog(caption, msg, JOptionPane.QUESTION_MESSAGE,
					JOptionPane.YES_NO_OPTION);
		} else {
			DlgMobileYesNo dlg = new DlgMobileYesNo(getHostEx(), msg, caption, 0);
			setStyle(dlg.getRootPane());
			int value = dlg.showDialog();
			if ( value == 2) {
				answer = 6;
			}
			dlg.dispose();
		}

		return answer;
	}

	//---------------------------------------------------------------------
	// FormEnvironment::dialogYesNoCancel
	//---------------------------------------------------------------------
	public int dialogYesNoCancel(String caption, String msg) {
		toFront();
		// The default 2 is Cancel; mobile result 2 maps to Yes (6), 3 to No (7), and anything else
		// stays Cancel.
		int answer = JOptionPane.CANCEL_OPTION;

		if (!isMobile()) {
			answer = showDialog(caption, msg, JOptionPane.QUESTION_MESSAGE,
					JOptionPane.YES_NO_CANCEL_OPTION);
		} else {
			DlgMobileYesNo dlg = new DlgMobileYesNo(getHostEx(), msg, caption, 1);
			setStyle(dlg.getRootPane());
			int value = dlg.showDialog();
			if ( value == 2 ) {
				answer = 6;
			} else if (value == 3) {
				answer = 7;
			}
			dlg.dispose();
		}

		return answer;
	}

	//---------------------------------------------------------------------
	// FormEnvironment::displayException
	//---------------------------------------------------------------------
	protected void displayException(Exception x) {
		// Picks the most specific text: a formatted MES or Pnuts message, then getMessage, then
		// toString, then the class name, each used only when the one before is null or empty.
		String msg = null;

		if (x instanceof MESException) {
			msg = format((MESException) x);
		} else if (x instanceof PnutsException) {
			msg = format((PnutsException) x);
		} else {
			msg = x.getMessage();
		}

		if (msg == null || msg.length() == 0) {
			msg = x.toString();
		}

		if (msg == null || msg.length() == 0) {
			msg = x.getClass().getName();
		}

		// The dialog title is the exception's class name with the package stripped.
		showMessageDialog(msg, Utility.stripClassName(x.getClass().getName()),
				JOptionPane.ERROR_MESSAGE);
	}

	//---------------------------------------------------------------------
	// FormEnvironment::evaluateScript
	//---------------------------------------------------------------------
	public Object evaluateScript(Form form, ScriptEvent evt, Context context) {
		// Runs the script a component holds for an event and is the listener path controls call
		// into; script failures are shown to the user rather than thrown, and the script's result
		// is returned.
		CComponent c = (CComponent) evt.getSource();
		String script = c.retrieve(evt.getEvent());

		Object result = null;

		boolean showWait = true;

		if (c != null) {
			// Event listeners and the component's own listeners hear of the event even when it has
			// no script.
			fireEvaluateScriptEvent(c, evt.getEvent());
			c.fireCComponentEvent(evt);
		}

		if ((script != null) && (script.trim().length() > 0)) {
			Context currentContext = null;
			pnuts.lang.Package currentPackage = null;

			// A fresh package layered over the form's package is built for each call, and the
			// event arguments are set into it for this run.
			currentPackage = new CompositePackage(form.getPackage());

			if (isDebugging()) {
				// While debugging, a caller's debug context is continued when one is given;
				// otherwise a new debug context is built from the form context, and the debugger's
				// command listener is attached to it.
				if (context instanceof DsDebugContext) {
					currentContext = new DsDebugContext(context, true);
				} else {
					currentContext = new DsDebugContext(form.getContext());
				}

				((DsDebugContext) currentContext)
						.addCommandListener(commandListener);
			} else {
				currentContext = new Context(form.getContext());
			}

			currentContext.setCurrentPackage(currentPackage);
			currentContext.setClassLoader(Environment.getCustomClassLoader());

			ScriptArgument[] args = evt.getArgs();
			int i;

			if (args != null) {
				for (i = 0; i < args.length; ++i) {
					// Each argument is bound under its interned name, so the script refers to it
					// directly, for example as arg1.
					currentPackage.set(args[i].getName().intern(),
							args[i].getArgument(), currentContext);
				}
			}

			// The name serves as the load name and as the timing key, for example
			// "form/Main/btnOk/click/" followed by the session id.
			String name = "form/" + form.getName() + "/" + c.getName() + "/"
					+ evt.getEvent() + "/" + sessionIdStr;

			// Non-visual components and a form's "background" event run without the wait cursor.
			showWait = showWaitCursor(c, evt.getEvent());
			try {
				if (cursorAutoMode && showWait) {
					setBusy(true);
				}

				long start = 0;
				if (collectTiming) {
					start = System.currentTimeMillis();
				}

				// The script runs to completion on this thread; the result it returns is what
				// evaluateScript hands back.
				result = Pnuts.load(name, currentContext);

				if (collectTiming) {
					long end = System.currentTimeMillis();
					long duration = end - start;
					logScriptTime(name, duration);

					// Timings accumulate per script name, so repeated runs of one handler add to a
					// single TimingData entry.
					TimingData td = (TimingData) timingData.get(name);
					if (td == null) {
						td = new TimingData(this.sessionIdStr, form.getName(),
								c.getName(), evt.getEvent(), duration);
						timingData.put(name, td);
					} else {
						td.addDuration(duration);
					}
				}
			} catch (DebugExit exit) {
			} catch (ThreadStop stop) {
			} catch (PnutsException pe) { // Pnuts hands on a DebugExit or ThreadStop of the script wrapped
				// Pnuts may hand on those exits wrapped, so isScriptExit filters them before
				// anything is shown to the user.
				if (!isScriptExit(pe)) handleExceptionDisplay(pe);
			} catch (Exception e) {
				handleExceptionDisplay(e);
			} finally {
				// Running in finally keeps the busy count balanced even when the script throws.
				if (cursorAutoMode && showWait) {
					setBusy(false);
				}
			}
		}

		return result;
	}

	//---------------------------------------------------------------------
	// FormEnvironment::evaluateScript_
	//---------------------------------------------------------------------
	protected Object evaluateScript_(Form form, ScriptEvent evt,
			Context context) throws Exception {
		CComponent c = (CComponent) evt.getSource();
		String script = c.retrieve(evt.getEvent());

		Object result = null;

		boolean showWait = true;

		if ((script != null) && (script.trim().length() > 0)) {
			Context currentContext = null;
			pnuts.lang.Package currentPackage = null;

			currentPackage = new CompositePackage(form.getPackage());

			if (isDebugging()) {
				if (context instanceof DsDebugContext) {
					currentContext = new DsDebugContext(context, true);
				} else {
					currentContext = new DsDebugContext(form.getContext());
				}

				((DsDebugContext) currentContext)
						.addCommandListener(commandListener);
			} else {
				currentContext = new Context(form.getContext());
			}

			currentContext.setCurrentPackage(currentPackage);
			currentContext.setClassLoader(Environment.getCustomClassLoader());

			ScriptArgument[] args = evt.getArgs();
			int i;

			if (args != null) {
				for (i = 0; i < args.length; ++i) {
					currentPackage.set(args[i].getName().intern(),
							args[i].getArgument(), currentContext);
				}
			}

			String name = "form/" + form.getName() + "/" + c.getName() + "/"
					+ evt.getEvent() + "/" + sessionIdStr;

			long start = 0;
			if (collectTiming) {
				start = System.currentTimeMillis();
			}

			result = Pnuts.load(name, currentContext);

			if (collectTiming) {
				long end = System.currentTimeMillis();
				long duration = end - start;
				logScriptTime(name, duration);

				TimingData td = (TimingData) timingData.get(name);
				if (td == null) {
					td = new TimingData(this.sessionIdStr, form.getName(), c
							.getName(), evt.getEvent(), duration);
					timingData.put(name, td);
				} else {
					td.addDuration(duration);
				}
			}
		}

		return result;
	}

	protected JMenuItem findSubMenuItem(JMenu jm, String name) {
		JMenuItem jmi = null;

		// Ampersands are removed from item text before comparing, so "&Open" matches "Open"; the
		// first match wins and null is returned when none matches.
		for (int i = 0; i < jm.getItemCount(); i++) {
			JMenuItem temp = jm.getItem(i);
			if (temp != null) {
				if (temp.getText() != null) {
					String text = temp.getText().replaceAll("&", "");
					if (text.equals(name)) {
						jmi = temp;
						break;
					}
				}
			}
		}
		return jmi;
	}

	//---------------------------------------------------------------------
	// FormEnvironment::fireGlobalPropertyChange
	//---------------------------------------------------------------------
	protected void fireGlobalPropertyChange(String key, Object newValue,
			Object oldValue) {
		// Only the top form of the top session receives the change; an open dialog form does not.
		if (!sessionStack.empty()) {
			SessionState us = (SessionState) sessionStack.peek();
			Form form = us.peek();

			if (form != null) {
				form.fireGlobalPropertyChange(key, newValue, oldValue);
				if (axPropChangeListener != null)
					axPropChangeListener.propertyChange(new PropertyChangeEvent(
							form, key, oldValue, newValue));

			}
		}
	}

	/**
	 * Reads the form bound as "activeDsForm" by initializeForm; it throws instead of returning
	 * null when the package has none.
	 */
	public Form getActiveForm(Context context) {
		Form form = null;

		pnuts.lang.Package pkg = context.getCurrentPackage();
		Object f = pkg.get("activeDsForm".intern(), context);
		if (f != null && f instanceof Form) {
			form = (Form) f;
		} else {
			throw new RuntimeException("Form not defined in package");
		}

		return form;
	}

	public Crew getCurrentCrew() {
		Crew result = null;

		if (!sessionStack.empty()) {
			SessionState us = (SessionState) sessionStack.peek();
			Crew crew = us.getCrew();
			// Only a crew that has been saved counts as current; an unsaved crew yields null.
			if ((crew != null) && crew.isSaved()) {
				result = crew;
			}
		}
		return result;
	}

	public Form getCurrentDialog() {
		return dialogForm;
	}

	public Form getCurrentForm() {
		Form form = null;

		// An open modal dialog form wins over the session's top form.
		if (dialogForm != null) {
			form = dialogForm;
		} else if (!sessionStack.empty()) {
			SessionState us = (SessionState) sessionStack.peek();
			form = us.peek();
		}

		return form;
	}

	public boolean getCursorAutoMode() {
		return cursorAutoMode;
	}

	/**
	 * Loads a form by name and initializes it; an initialization failure is printed and shown in
	 * the debugger but the form is still returned, while an unknown name throws.
	 */
	public Form getForm(String name) throws Exception {
		DeAnzaForm deanzaForm = (DeAnzaForm) getFormManager().getObject(name);

		if (deanzaForm != null) {
			Form f = deAnzaFormToForm(deanzaForm);
			try {
				initializeForm(f);
			} catch (Exception e) {
				e.printStackTrace();
				if (debugSupport != null) {
					debugSupport.showException(e);
				}
			}
			return f;
		} else {
			throw new IllegalArgumentException("Can't find a form named '"
					+ name + "'");
		}
	}

	public String getFormFactor() {
		return formFactor;
	}

	protected FormManager getFormManager() {
		return getServer().getFormManager();
	}

	public JFrame getHost() {
		// When the host is not a JFrame, each call returns a new, unshown JFrame.
		if (host != null && host instanceof JFrame) {
			return (JFrame) host;
		} else {
			return new JFrame();
		}
	}
	public Component getHostEx() {
		// Returns the host itself whether it is a frame or a panel, and falls back to a new JFrame
		// only when there is no host.
		if (host != null && host instanceof JFrame) {
			return (JFrame) host;
		} else if (host != null && host instanceof Container) {
			return host;
		} else {
			return new JFrame();
		}
	}
	protected Dimension getLabelSize(FlatLabel fl, int minWidth, int maxWidth,
			int minHeight, int maxHeight) {
		// The width is at least minWidth and the height is held between minHeight and maxHeight:
		// two 15-pixel lines give 30, which lies inside 21 to 63.
		Dimension d = getTextSize(fl.getText(), fl.getFont(), maxWidth);
		return new Dimension(Math.max(d.width, minWidth), Math.min(Math.max(
				d.height, minHeight), maxHeight));
	}

	public String getListSelectionDialog(String label, Object[] items,
			Object selected) {
		String selection = null;
		toFront();

		if (!isMobile()) {
			// Returns the toString of the chosen item, or null when the user cancels.
			Object result = JOptionPane.showInputDialog(getHostEx(), label,
					UIConstants.makeSelection, JOptionPane.PLAIN_MESSAGE, null,
					items, selected);
			selection = result != null ? result.toString() : null;
		} else {
			DlgMobileListSelection dlg = new DlgMobileListSelection(getHostEx(),
					UIConstants.makeSelection, label, items, selected);
			selection = dlg.showDialog();
			dlg.dispose();
		}

		return selection;
	}

	public StatusBar getStatusBar() {
		return statusBar;
	}

	/**
	 * Estimates the wrapped text size: lines are split on the platform line separator, and each
	 * line wider than maxWidth adds w / maxWidth extra lines.
	 */
	protected Dimension getTextSize(String msg, Font font, int maxWidth) {
		if (msg == null)
			return new Dimension();
		String[] lines = msg.split(System.getProperty("line.separator"));
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
		int linecnt = lines.length;
		int width = 0;
		for (int i = 0; i < lines.length; i++) {
			int w = fm.stringWidth(lines[i]);
			// A single 450-pixel line with maxWidth 200 adds 2 lines, giving 3 lines of text at a
			// width of 200.
			if (w > maxWidth) {
				width = maxWidth;
				linecnt += w / maxWidth;
			} else {
				width = Math.max(w, width);
			}
		}

		return new Dimension(width, linecnt * fm.getHeight());
	}

	//---------------------------------------------------------------------
	// FormEnvironment::handleExceptionDisplay
	//---------------------------------------------------------------------
	public void handleExceptionDisplay(Exception e) {
		// With a debugger attached the exception goes to it; otherwise it is shown in a message
		// dialog.
		if (debugSupport != null) {
			debugSupport.showException(e);
		} else {
			displayException(e);
		}
	}

	/**
	 * Resets per-environment state and rebuilds the base and root script contexts that every form
	 * context derives from.
	 */
	protected void initialize() {
		properties = new Hashtable();
		statusBar.clearMessages();
		globalFunctions = null;
		// Makes the next showAsForm turn runtime caching off once.
		disableCaching = true;

		// In test mode the session's form, subroutine and event-sheet protocol maps are emptied.
		if (testMode) {
			Hashtable forms = getFormProtocolMap(sessionIdStr);
			Hashtable subroutines = getSubroutineProtocolMap(sessionIdStr);
			Hashtable eventSheets = getEventSheetProtocolMap(sessionIdStr);

			forms.clear();
			subroutines.clear();
			eventSheets.clear();
		}

		basePackage = new pnuts.lang.Package("basePackage", null);
		if (isDebugging()) {
			baseContext = new DsDebugContext(basePackage);
			((DsDebugContext) baseContext).addCommandListener(commandListener);
		} else {
			baseContext = new Context(basePackage);
		}
		baseContext.setClassLoader(Environment.getCustomClassLoader());

		if (errorStream != null) {
			baseContext.setErrorStream(errorStream);
		}

		if (outputStream != null) {
			baseContext.setOutputStream(outputStream);
		}

		// Scripts reach this environment through the name "environment" defined in the base
		// package.
		basePackage.set("environment".intern(), this, baseContext);
		baseContext.usePackage("pnuts.lib");
		baseContext.usePackage("pnuts.multithread");
		baseContext.usePackage("pnuts.io");
		baseContext.usePackage("pnuts.regex.jsr51");
		baseContext.usePackage("pnuts.beans");
		baseContext.usePackage("pnuts.xml");
		baseContext.usePackage("pnuts.util");
		baseContext.usePackage("pnuts.math");
		baseContext.usePackage("pnuts.text");
		baseContext.usePackage("colors");
		baseContext.usePackage("metaobject");
		baseContext.usePackage("unitsys");
		baseContext.usePackage("vbscript");
        
		// add JACOB
		baseContext.usePackage("win32com.jacob");

		// supporting functions
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.accessprivilege");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.account");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.activity");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.activityset");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.application");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.applicationlogitem");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.area");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.at");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.batch");
        baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.bom");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.box");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.carrier");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.carrierclass");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.connection");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.controlrecipe");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.datacollection");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.datadictionary");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.site");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.equipment");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.equipmentclass");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.filter");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.gui");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.hierarchy");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.image");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.inventorybatch");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.inventorycontainerhistory");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.label");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.labeldesign");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.labeldatadefinition");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.labelvariable");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.list");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.livedata");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.location");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.lot");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.masterrecipe");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.messages");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.orderstep");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.orderstepinput");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.orderstepoutput");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.operation");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.pallet");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.parameter");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.part");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.partclass");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.persistentobject");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.port");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.processbom");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.productionline");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.productionqueue");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.report");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.resourcecondition");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.resourceroute");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.route");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.station");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.storageunit");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.storageunitclass");
        baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.storagezone");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.sublot");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.sublotrelation");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.sublotstoragehistory");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.test");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.unit");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.unitofmeasure");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.user");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.usergroup");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.usersequence");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.usertransaction");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.utility");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.workcenter");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.workcenterclass");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.workflow");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.workinstruction");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.workorder");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.measuredvalue");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.processorder");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.processorderitem");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.semanticproperty");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.semanticpropertyset");
        baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.flexiblestatemodel");
        baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.fsmconfiguration");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.objectstatehistory");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.vpversionconfig");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.activitysettask");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.editortask");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.formtask");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.taskgroup");
        baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.library");
        baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.ldtemplate");
        baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.ldtagsetdefinition");
        baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.shift");
        baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.workschedule");
        baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.templaterecipe");
        baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.locale");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.stateproxy");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.namedpath");



		// The accessor configuration is set before the import script runs, so that script and
		// everything after it use it.
		baseContext.setConfiguration(new PublicMemberAccessor());
		try {
			Pnuts.eval(importScript, baseContext); 
		} catch (Exception e) {
			// A failing import script is logged and initialization carries on.
			EventLog.logException(e, Environment.class, "initialize():"
					+ " SessionId: " + sessionIdStr);
		}

		// Forms that do not inherit functions derive their package and context from this root
		// layer.
		rootPackage = new CompositePackage(basePackage);
		rootContext = null;
		if (isDebugging()) {
			rootContext = new DsDebugContext(baseContext);
			((DsDebugContext) rootContext).addCommandListener(commandListener);
		} else {
			rootContext = new Context(baseContext);
		}

		rootContext.setCurrentPackage(rootPackage);
		if (isDebugging()) {
			rootContext.setPnutsImpl(new pnuts.lang.PnutsImpl());
		} else {
			rootContext.setPnutsImpl(new pnuts.lang.PnutsImpl());
		}
		rootContext.setClassLoader(Environment.getCustomClassLoader());
	}

	/**
	 * A form that already has a context only receives this environment as listener on controls
	 * lacking one; otherwise the form gets its own package and context, its controls are bound by
	 * name, and its "functions" script is loaded.
	 */
	public void initializeForm(Form form) throws Exception {
		if (form.getContext() != null) {
			// forms that already have a context only need the
			// environment set as script listener on their controls
			List cl = form.getAllControls();
			Iterator i = cl.iterator();
			while (i.hasNext()) {
				CComponent c = (CComponent) i.next();
				if (c.getScriptListener() == null) {
					c.setScriptListener(this);
				}
			}
			// this is an already initialized form, leave
			return;
		}

		Hashtable forms = getFormProtocolMap(sessionIdStr);
		// The form is registered in this session's form map under its name.
		forms.put(form.getName(), form);

		pnuts.lang.Package formbasePackage = rootPackage;
		Context formbaseContext = rootContext;

		// Inheriting forms chain to their parent's package and context, so they see the parent's
		// functions.
		if (form.shouldInheritFunctions()) {
			formbasePackage = form.getParentPackage();
			formbaseContext = form.getParentContext();
		}

		pnuts.lang.Package formPackage = new CompositePackage(formbasePackage);
		Context formContext = null;

		if (isDebugging()) {
			formContext = new DsDebugContext(formbaseContext);
			((DsDebugContext) formContext)
					.addCommandListener(commandListener);
		} else {
			formContext = new Context(formbaseContext);
		}

		formContext.setCurrentPackage(formPackage);
		if (isDebugging()) {
			formContext.setPnutsImpl(new pnuts.lang.PnutsImpl());
		} else {
			formContext.setPnutsImpl(new pnuts.lang.PnutsImpl());
		}
		formContext.setClassLoader(Environment.getCustomClassLoader());

		// getActiveForm looks up this binding to find the form from a script context.
		formPackage.set("activeDsForm".intern(), form, formContext);

		form.setScriptState(formContext, formPackage);

		List l = form.getAllControls();
		Iterator i = l.iterator();
		while (i.hasNext()) {
			CComponent c = (CComponent) i.next();
			c.setScriptListener(this);

			// Every control is bound under its interned name in the form package, which lets
			// scripts refer to it directly.
			formPackage.set(c.getName().intern(), c, formContext);
		}

		String script = form.retrieve("functions");

		if (script != null && script.trim().length() > 0) {
			String name = "form/" + form.getName() + "/" + form.getName() + "/"
					+ "functions" + "/" + sessionIdStr;

			// Definitions made by the "functions" script live in the form context, from which each
			// event context is derived.
			Pnuts.load(name, formContext);
		}
		
		// Updated on every full initialization, so it follows the most recently initialized form
		// rather than the one on screen.
		functionContext = formContext;
		setDefaultFunctions(new FunctionsImpl(getFunctionContext()));
    }

	//---------------------------------------------------------------------
	// FormEnvironment::installDialog
	//---------------------------------------------------------------------
	protected JDialog installDialog(Form f) {
		// Builds the window for a dialog form: a non-modal DebugDialog while debugging, otherwise
		// a modal JDialog owned by the open dialog or by the host's frame.
		JDialog jd = null;

		if (isDebugging()) {
			if (jdialog == null) {
				jd = new DebugDialog(getJFrameAncestor(host), f.getText(),
						false, f);
			} else {
				jd = new DebugDialog(jdialog, f.getText(), false, f);
			}
		} else {
			if (jdialog == null) {
				Container container = SwingUtilities.getAncestorOfClass(
						Frame.class, host);

				if (container == null) {
					jd = new JDialog(getJFrameAncestor(host), f.getText(), true);
				} else {
					jd = new JDialog((Frame) container, f.getText(), true);
				}
			} else {
				jd = new JDialog(jdialog, f.getText(), true);
			}

			// Escape closes the dialog with CANCEL_OPTION, which is 2, the message-box Cancel
			// code.
			ActionListener actionListener = new ActionListener() {
				public void actionPerformed(ActionEvent actionEvent) {
					closeDialog(JOptionPane.CANCEL_OPTION);
				}
			};

			KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
			jd.getRootPane().registerKeyboardAction(actionListener, stroke,
					JComponent.WHEN_IN_FOCUSED_WINDOW);
		}

		jd.setFont(f.getFont());

		Point size = f.getSize();

		jd.getContentPane().setLayout(new BorderLayout());
		jd.getContentPane().add(f.getJComponent(), BorderLayout.CENTER);
		jd.getContentPane().setSize(size.x, size.y);

		// Without a close box the window ignores close requests; with one it only hides, and
		// startDialog then closes the form because no result was set.
		int behavior = WindowConstants.DO_NOTHING_ON_CLOSE;
		if (f.getCloseBox()) {
			behavior = WindowConstants.HIDE_ON_CLOSE;
		}

		jd.setDefaultCloseOperation(behavior);
		jd.pack();
		jd.validate();

		Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension cs = jd.getSize();
		// Centres on the screen and clamps at 0: a 400-pixel dialog on a 1280-pixel screen gets x
		// = 440, and one wider than the screen sits at 0.
		int x = (ss.width - cs.width) / 2;
		int y = (ss.height - cs.height) / 2;
		x = x < 0 ? 0 : x;
		y = y < 0 ? 0 : y;
		jd.setLocation(x, y);
		jd.setResizable(false);

		return jd;
	}

	/**
	 * Puts the form into the host in place of whatever was there, adds the status bar when the
	 * host is a frame, applies the form's fill mode, then shows and positions the window.
	 */
	protected void installForm(Form form) {
		if (form != null) {
			Dimension fd = form.getPreferredSize();
			Dimension sbd = statusBar.getPreferredSize();
			Dimension cd;
			Container content = host;

			JFrame jFrameHost = null;
			if (host instanceof JFrame) {
				jFrameHost = (JFrame) host;
				jFrameHost.setFont(form.getFont());
				jFrameHost.setTitle(form.getText());
				jFrameHost.setResizable(true);
				cd = new Dimension(fd.width, fd.height);
				content = jFrameHost.getContentPane();
				content.setSize(cd);
			}

			// Clears the previous form and status bar before the new layout is built.
			content.removeAll();

			// the status bar is only shown when hosted in a frame
			if (host instanceof JFrame) {
				content.setLayout(new BorderLayout());
				content.add(statusBar, BorderLayout.SOUTH);
			}

			int fill = form.getFill();
			Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();
			switch (fill) {
			// Fill 0 fills the centre; in a panel host the form first takes the host's preferred
			// size, and failures there are logged.
			case 0:
				if (host instanceof JFrame) {
					content.add(form.getJComponent(), BorderLayout.CENTER);
				} else {
					try {
						form.setPreferredSize(host.getPreferredSize());
						content.add(form.getJComponent(), BorderLayout.CENTER);
					} catch (Exception any) {
						EventLog.logException(any, this, "installForm");
					}
				}
				break;
			case 1:
				// Fill 1 keeps the form at its preferred size, left-aligned inside a scroll pane
				// painted in the form's back colour.
				JPanel jp = new JPanel(new FlowLayout(FlowLayout.LEFT));
				JComponent jc = form.getJComponent();
				Dimension jd = jc.getPreferredSize();
				jp.add(jc);
				jp.setPreferredSize(jd);
				jp.setSize(jd);
				JScrollPane jsp = new JScrollPane(jp);
				Color b = form.getBackColor();
				jp.setBackground(b);
				jp.setOpaque(true);
				content.add(jsp, BorderLayout.CENTER);
				break;
			// Fills 2 and 3 fill the centre and make a frame host non-resizable.
			case 2:
				content.add(form.getJComponent(), BorderLayout.CENTER);
				if (jFrameHost != null) {
					jFrameHost.setResizable(false);
				}
				break;
			case 3:
				content.add(form.getJComponent(), BorderLayout.CENTER);
				if (jFrameHost != null) {
					jFrameHost.setResizable(false);
				}
				break;
			}

			// Frame hosts are packed and shown; panel hosts are only revalidated and repainted.
			if (jFrameHost != null) {
				int behavior = WindowConstants.DO_NOTHING_ON_CLOSE;
				if (form.getCloseBox()) {
					behavior = WindowConstants.HIDE_ON_CLOSE;
				}
				jFrameHost.setDefaultCloseOperation(behavior);
				jFrameHost.validate();
				jFrameHost.pack();
				jFrameHost.show();
			} else {
				content.validate();
				content.repaint();
			}

			// Fill 3 maximizes the frame; otherwise a frame host is centred on the screen in the
			// same way dialogs are.
			if (fill == 3) {
				if (jFrameHost != null) {
					jFrameHost.setExtendedState(Frame.MAXIMIZED_BOTH);
				}
			} else {
				if (host != null && host instanceof JFrame) {
					Dimension cs = host.getSize();
					int x = (ss.width - cs.width) / 2;
					int y = (ss.height - cs.height) / 2;
					x = x < 0 ? 0 : x;
					y = y < 0 ? 0 : y;
					host.setLocation(x, y);
				}
			}

			fireCurrentObjectEvent("Form", form);
		}
	}

	/**
	 * @return Returns the isMobile.
	 */
	public boolean isMobile() {
		boolean isMobile = false;
		// Only the exact string MODE_MOBILE counts; MODE_TOUCH and any other value are treated as
		// not mobile.
		if (getFormFactor().equals(MODE_MOBILE)) {
			isMobile = true;
		} else {
			isMobile = false;
		}
		return isMobile;
	}

	//---------------------------------------------------------------------
	// FormEnvironment::isStatusBarVisible
	//---------------------------------------------------------------------
	public boolean isStatusBarVisible() {
		return statusBar.isVisible();
	}

	public void localeSet() {
		SessionState us = null;
		// Reaches every form of every session, from the oldest session's first form upward.
		for (int i = 0; i < sessionStack.size(); i++) {
			us = (SessionState) sessionStack.get(i);
			for (int j = 0; j < us.size(); j++) {
				Form form = us.getForm(j);
				form.localeSet();
			}
		}
	}

	public void addLocale(Locale locale) {
		// Affects only the top session and records the locale on it; an empty session stack makes
		// peek throw.
		SessionState us = (SessionState) sessionStack.peek();
		us.setUserLocale(locale);
		for (int j = 0; j < us.size(); j++) {
			Form form = us.getForm(j);
			form.localeSet();
		}
	}

	public void propagateLocale(Locale newLocale) {
		for (int i = 0; i < sessionStack.size(); i++) {
			SessionState us = (SessionState) sessionStack.get(i);
			for (int j = 0; j < us.size(); j++) {
				Form f = us.getForm(j);
				f.propagateLocale(newLocale);
			}
		}
	}

	public void logoff() {

		// Does nothing in test mode; failures are logged rather than thrown.
		if (getTestMode()) {
			return;
		}

		try {
			_logoff();
		} catch (Exception x) {
			EventLog.logException(x, this, "logoff(): SessionId: "
					+ sessionIdStr);
		}
	}

	public boolean logon(String name, String password) {
		return logon(name, password, true);
	}

	public boolean logon(String name, String password,
			boolean launchDefaultForm) {
		if (getTestMode()) {
			return false;
		}

		// Reports the server's login state, not whether a default form was launched.
		try {
			_logon(name, password, launchDefaultForm);
			return getServer().isLoggedIn();
		} catch (Exception x) {
			EventLog.logException(x, this, "logon(): SessionId: "
					+ sessionIdStr);

			return false;
		}
	}

	/**
	 * Puts the environment into the no-user state: locale from the system properties, cleared
	 * caches and maps, runtime caching off.
	 */
	protected void noUserCleanup() {
		Hashtable forms = getFormProtocolMap(sessionIdStr);
		Hashtable subroutines = getSubroutineProtocolMap(sessionIdStr);

		// The *.format properties take priority over the plain language and country properties.
		String language = System.getProperty("user.language.format");
		if (language == null) {
			language = System.getProperty("user.language");
		}
		String country = System.getProperty("user.country.format");
		if (country == null) {
			country = System.getProperty("user.country");
		}

		Locale locale = new Locale(language, country != null ? country : ""); // no user.country under a C locale
		switchLocale(locale);
		fireCurrentObjectEvent("User", null);
		getSiteCache().clearAllCaches();
		setRuntimeCaching(false);

		if (forms != null) {
			forms.clear();
		}
		if (subroutines != null) {
			subroutines.clear();
		}
		if (properties != null) {
			properties.clear();
		}

		System.gc();
		System.runFinalization();
	}

	protected Form popCurrentForm() {
		Form form = null;

		// Pops from the top session's form stack only and ignores any open dialog form.
		if (!sessionStack.empty()) {
			SessionState us = (SessionState) sessionStack.peek();
			form = us.pop();
		}

		return form;
	}

	public final void removeEvaluateScriptEventListener(
			EvaluateScriptEventListener l) {
		removeEventListener(EvaluateScriptEventListener.class, l);
	}

	public Object runControlScript(Context context, String controlName,
			String scriptName) throws Exception {
		Object r = null;

		Form form = getActiveForm(context);

		if (form != null) {
			CComponent c = null;
			// The name can refer to the form itself or to one of its controls; an unknown name
			// yields null without running anything.
			if (form.getName().equals(controlName)) {
				c = form;
			} else {
				c = form.findNamedControl(controlName);
			}

			if (c != null) {
				ScriptEvent evt = new ScriptEvent(c, scriptName, null);
				// Runs through evaluateScript_, so failures reach the calling script.
				r = evaluateScript_(form, evt, context);
			}
		}

		return r;
	}

	/**
	 * Shows one picker for the date and one for the time; t must not be null, and the result joins
	 * the date with the chosen hour and minute and sets seconds to 0.
	 */
	public Time selectTimeDialog(Time t) {
		DateTimePicker dtpDate = new DateTimePicker();
		dtpDate.setCustomFormat("MMMd, yyy");
		dtpDate.setFormat(3);

		DateTimePicker dtpTime = new DateTimePicker();
		dtpTime.setShowUpDown(true);
		dtpTime.setCustomFormat("HH:mm");
		dtpTime.setFormat(3);

		dtpDate.setValue(t.getDate());
		dtpTime.setValue(t.getTimeOfDay());

		JPanel jpanel = new JPanel(new GridLayout(0, 1));
		jpanel.add(dtpDate.getJComponent());
		jpanel.add(dtpTime.getJComponent());

		String title = null;
		try {
			// The title falls back to English text when the message lookup fails.
			title = getServer().getMessagesManager().getLocalizedUIMessage("SELECT_DATE_AND_TIME");
		} catch (MESException e) {
			title = "Select Date and Time";
		}
		int result = JOptionPane.showOptionDialog(getHostEx(), jpanel, title,
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null,
				null, null);

		Time rtime = null;
		// Cancel or closing the pane returns null.
		if (result == JOptionPane.OK_OPTION) {
			Time date = dtpDate.getValue();
			Time time = dtpTime.getValue();
			rtime = new Time(date.getYear(), date.getMonth(), date.getDay(),
					time.getHour(), time.getMinute(), 0);
		}

		return rtime;
	}

	/**
	 * Prompt the user to select a date with a date picker.
	 * 
	 * @param defaultTime the date initially shown, may be null
	 * @return the selected date, or null if cancelled
	 */
	public Time selectDateDialog(Time defaultTime) {
		toFront();

		DateTimePicker dtp = new DateTimePicker();
		dtp.setCustomFormat("MMMd, yyy");
		dtp.setFormat(3);

		// Without a default time the picker keeps its own initial value.
		if (defaultTime != null) {
			dtp.setValue(defaultTime);
		}

		String title = null;
		try {
			title = getServer().getMessagesManager().getLocalizedUIMessage("SELECT_DATE");
		} catch (MESException e) {
			title = UIConstants.selectDate;
		}
		int result = JOptionPane.showOptionDialog(getHostEx(),
				dtp.getJComponent(), title, JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE, null, null, null);

		Time time = null;
		if (result == JOptionPane.OK_OPTION) {
			time = dtp.getValue();
		}

		return time;
	}

	//---------------------------------------------------------------------
	// FormEnvironment::setBusy
	//---------------------------------------------------------------------
	protected void setBusy(boolean state) {
		cursorManager.setBusy(state);
	}

	//---------------------------------------------------------------------
	// FormEnvironment::setCursorAutoMode
	//---------------------------------------------------------------------
	public void setCursorAutoMode(boolean value) {
		cursorAutoMode = value;
	}

	/**
	 * Always throws, since the Swing client has no such toolbar.
	 */
	public void setDisplayToolBar(boolean value) {
		// No impl for swing
		throw new RuntimeException("Not implemented for a java client.");
	}

	//---------------------------------------------------------------------
	// FormEnvironment::setFormFactor
	//---------------------------------------------------------------------
	public void setFormFactor(String value) {
		// Any string is accepted; only MODE_MOBILE alters layouts inside this class.
		formFactor = value;
	}

	//---------------------------------------------------------------------
	// FormEnvironment::setFormTitle
	//---------------------------------------------------------------------
	public void setFormTitle(String value) {
		// The title goes to the open dialog if there is one, else to a frame host, and is also
		// stored on the current form.
		if (jdialog != null) {
			jdialog.setTitle(value);
		} else {
			if (host != null && host instanceof JFrame) {
				((JFrame) host).setTitle(value);
			}
		}

		Form cf = getCurrentForm();
		if (cf != null) {
			cf.setText(value);
		}
	}

	/**
	 * Walks a menu path of texts with ampersands removed, top-level menu first, so {"&File",
	 * "Open"} reaches the Open item under File; a missing step leaves everything unchanged.
	 */
	public void setMenuItemEnabled(String[] menus, boolean value) {
		if (host != null && host instanceof JFrame) {
			if (menus != null && menus.length > 0) {
				JMenuBar jmb = ((JFrame) host).getJMenuBar();
				if (jmb != null) {
					String menusText = menus[0].replaceAll("&", "");
					for (int i = 0; i < jmb.getMenuCount(); i++) {
						JMenuItem jmi = jmb.getMenu(i);
						String mtext = jmi.getText().replaceAll("&", "");

						if (menusText.equals(mtext)) {
							for (int j = 1; j < menus.length; j++) {
								menusText = menus[j].replaceAll("&", "");
								if (jmi instanceof JMenu) {
									jmi = findSubMenuItem((JMenu) jmi,
											menusText);
								} else {
									jmi = null;
									break;
								}
							}
							if (jmi != null) {
								jmi.setEnabled(value);
							}
						}
					}
				}
			}
		}
	}

	protected void setPassword(String password) {
		// Stored under the top session's user name; without a session nothing is kept.
		if (!sessionStack.empty()) {
			SessionState us = (SessionState) sessionStack.peek();
			map.put(us.getName(), password);
		}
	}

	//---------------------------------------------------------------------
	// FormEnvironment::setStatusBarVisible
	//---------------------------------------------------------------------
	public void setStatusBarVisible(boolean flag) {
		statusBar.setVisible(flag);

		// repaint
		if (getCurrentForm() != null && host != null && host instanceof JFrame) {
			host.validate();
			((JFrame) host).pack();
			host.setVisible(true);
		}
	}

	protected void setTrxInfo(Crew crew) {
		// A saved crew sends its ticket, plus the approver's ticket and role when an approver name
		// exists; anything else clears the transaction info.
		if ((crew != null) && (crew.isSaved())) {
			getServer().getTrxInfo().setCrew(crew.getTicket());
			if (crew.getApproverUserName() != null) {
				getServer().getTrxInfo().setApprovingUser(
						crew.getMainUser().getApprover().getTicket(),
						crew.getMainUser().getApproverRole());
			}
		} else {
			getServer().getTrxInfo().clear();
		}
	}

	//---------------------------------------------------------------------
	// FormEnvironment::showAsDialog
	//---------------------------------------------------------------------
	public int showAsDialog(Form form) throws Exception {
		// Returns the message-box code the dialog closed with.
		return startDialog(form);
	}

	//---------------------------------------------------------------------
	// FormEnvironment::showAsDialog
	//---------------------------------------------------------------------
	public int showAsDialog(String name) throws Exception {
		Form f = getForm(name);

		return showAsDialog(f);
	}

	//---------------------------------------------------------------------
	// FormEnvironment::showAsForm
	//---------------------------------------------------------------------
	public void showAsForm(DeAnzaForm form) throws Exception {
		Form f = deAnzaFormToForm(form);

		showAsForm(f);
	}

	//---------------------------------------------------------------------
	// FormEnvironment::showAsForm
	//---------------------------------------------------------------------
	public void showAsForm(Form form) throws Exception {
		// Runtime caching is turned off only on the first form shown after initialize.
		if (disableCaching) {
			setRuntimeCaching(false);
			disableCaching = false;
		}

		// The form is pushed onto the top session and replaces the current one, which is stopped
		// but not closed.
		startForm(form, false);
		setStyle(form);
	}

	public void showAsForm(String name) throws Exception {
		Form f = getForm(name);

		showAsForm(f);
	}

	public Response showAsSignatureDialog(Form form,
			AccessPrivilege accessPrivilege, Context context) throws Exception {

		Response rs = null;
		// Without a privilege that has a performed-by signature no dialog appears and null is
		// returned.
		if (accessPrivilege != null &&
				accessPrivilege.getPerformedBySignature() != null) {
			rs = startESigDialog(form, accessPrivilege, context);

		} 

		return rs;
	}
	
	public Response showAsSignatureDialog(String name,
			AccessPrivilege accessPrivilege, 
			Context context) throws Exception {
		Form f = getForm(name);
		return showAsSignatureDialog(f, accessPrivilege, context);
	}

	public void showAsSignatureForm(Form form, 
			AccessPrivilege accessPrivilege, 
			Context context) throws Exception {  
		if (disableCaching) {
			setRuntimeCaching(false);
			disableCaching = false;
		}
		// Does nothing unless the privilege carries a performed-by signature; open dialogs are
		// closed first, then the form is pushed and the signature panel placed under it.
		if (accessPrivilege == null ||
					accessPrivilege.getPerformedBySignature() == null) return;
		if (jdialog != null) {
			stopDialogs(jdialog);
			jdialog = null;
		}
		startForm(form, false);
		showESignature(form, accessPrivilege, context);
	}
	
	//---------------------------------------------------------------------
	// FormEnvironment::showDefaultCursor
	//---------------------------------------------------------------------
	public void showDefaultCursor() {
		// Targets the dialog only while both the dialog window and its form are set, matching the
		// wait cursor and the cursor manager.
		if (jdialog != null && dialogForm != null) {
			jdialog.setCursor(Cursor.getDefaultCursor());
		} else if (host != null) {
			host.setCursor(Cursor.getDefaultCursor());
		}
	}

	//---------------------------------------------------------------------
	// FormEnvironment::showMessageDialog
	//---------------------------------------------------------------------
	private void showMessageDialog(String msg, String title, int messageType) {

		// Parents the message to the window holding the current form, bringing it to the front
		// first; without a form the host is used.
		Object host = (getCurrentForm() != null) ? getCurrentForm()
				.getNativeComponent() : null;

		if (host instanceof Component) {
			host = SwingUtilities.getAncestorOfClass(Window.class,
					(Component) host);
		}

		if (host instanceof Window) {
			((Window) host).toFront();
		} else {
			getHost().toFront();
		}

		if (!isMobile()) {
			// The desktop message box is given the messages manager's test locale.
			MessageBox.show(host instanceof Component ? (Component) host
					: getHostEx(), getServer().getMessagesManager().getTestLocale(), msg, title,
					messageType);
		} else {
			DlgMobileMessage dlg = new DlgMobileMessage(host instanceof Component ? (Component) host
					: getHostEx(), title, msg);
			dlg.show();
			dlg.dispose();
		}
	}

	//---------------------------------------------------------------------
	// FormEnvironment::showWaitCursor
	//---------------------------------------------------------------------
	public void showWaitCursor() {
		if (jdialog != null && dialogForm != null) {
			jdialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		} else if (host != null) {
			host.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
	}

	protected boolean showWaitCursor(CComponent c, String event) {
		boolean result = true;

		// Non-visual components and a form's background event do not switch to the wait cursor.
		if (c instanceof INonVisualComponent) {
			result = false;
		} else if (c instanceof Form && "background".equals(event)) {
			result = false;
		}

		return result;
	}

	/**
	 * Tears down in order: dialogs, every form of every session, the thread pool, the frame, then
	 * this session's protocol maps.
	 */
	public void shutdown() {
		stopDialogs(jdialog);

		stopAllForms();

		threadPool.stop();

		if (host != null && host instanceof JFrame) {
			((JFrame) host).getContentPane().removeAll();
			((JFrame) host).setVisible(false);
			((JFrame) host).removeWindowListener(windowAdapter);
		}

		protocolForms.remove(sessionIdStr);
		protocolSubroutines.remove(sessionIdStr);
		protocolEventSheets.remove(sessionIdStr);
	}

	//---------------------------------------------------------------------
	// FormEnvironment::startDialog
	//---------------------------------------------------------------------
	protected int startDialog(Form f) throws Exception {
		// Shows a form as a nested modal dialog and returns its message-box code, saving the outer
		// dialog state beforehand and restoring it afterwards.
		Form oldDialogForm = dialogForm;

		if (isDebugging()) {
			if (jdialog != null) {
				jdialog.getGlassPane().setVisible(true);
			} else if (host != null && host instanceof JFrame) {
				((JFrame) host).getGlassPane().setVisible(true);
			}
		}

		JDialog oldDialog = jdialog;
		// dialogResult is reset before showing, so a value set by an earlier dialog cannot be
		// mistaken for this one's.
		dialogResult = -1;

		dialogForm = f;

		f.setServer(getServer());
		f.setScriptListener(this);

		jdialog = installDialog(f);
		f.start(false);
		f.validate();
		f.initForm();
		setStyle(f);
		f.activate();

		if (host != null && host instanceof JFrame) {
			((JFrame) host).toFront();
		}

		// For a modal dialog this call blocks until the window is disposed or hidden.
		jdialog.setVisible(true);

		// A dialog that closed without closeDialog, for example by its close box, is shut down
		// here and reported as Cancel (2).
		if (dialogResult == -1) {
			stopDialog();
			dialogResult = JOptionPane.CANCEL_OPTION;
		}

		dialogForm = oldDialogForm;
		jdialog = oldDialog;
		int result = dialogResult;
		// Cleared so the next dialog starts from -1 as well.
		dialogResult = -1;

		return result;
	}

	//---------------------------------------------------------------------
	// FormEnvironment::startForm
	//---------------------------------------------------------------------
	protected void startForm(Form form, boolean restart) throws Exception {
		// Restart mode reinstalls a form that is already on the stack; otherwise the current form
		// is stopped, the new form is pushed onto the top session, and it is started and
		// initialized, which requires a session to exist.
		try {
			showWaitCursor();

			form.setServer(getServer());
			form.setScriptListener(this);

			if (restart) {
				installForm(form);
				form.validate();
				form.activate();
			} else {
				Form f = getCurrentForm();
				if (f != null) {
					stopForm(f, false);
				}

				SessionState us = (SessionState) sessionStack.peek();
				us.push(form);

				installForm(form);
				form.start(false);
				form.validate();
				form.initForm();
				form.activate();
			}

			showLocale = false;
		} finally {
			// The default cursor comes back even when starting fails; this bypasses the cursor
			// manager's count.
			showDefaultCursor();
		}
	}
	
	/**
	 * Works like startDialog, but places the signature panel before the form starts and returns
	 * the Response stored by hideESignaturePanel instead of a code.
	 */
	protected Response startESigDialog(Form f, 
			AccessPrivilege accessPrivilege,
			Context context) throws Exception {
		Form oldDialogForm = dialogForm;
		Response rs = null;
		if (isDebugging()) {
			if (jdialog != null) {
				jdialog.getGlassPane().setVisible(true);
			} else if (host != null && host instanceof JFrame) {
				((JFrame) host).getGlassPane().setVisible(true);
			}
		}

		JDialog oldDialog = jdialog;
		dialogResult = -1;
		dialogForm = f;
		f.setServer(getServer());
		f.setScriptListener(this);
		jdialog = installDialog(f);
		showESignature(f, accessPrivilege, context); 
		f.start(false);
		f.validate();
		f.initForm();
		f.activate();

		if (host != null && host instanceof JFrame) {
			((JFrame) host).toFront();
		}

		jdialog.setVisible(true);

		if (dialogResult == -1) {
			stopDialog();
			dialogResult = JOptionPane.CANCEL_OPTION;
		}
		rs = esigResult;
		dialogForm = oldDialogForm;
		jdialog = oldDialog;
		dialogResult = -1;

		return rs;
	}

	//---------------------------------------------------------------------
	// FormEnvironment::stopAllForms
	//---------------------------------------------------------------------
	protected void stopAllForms() {
		// Empties the whole session stack, closing every form of each session from the top down.
		while (sessionStack.size() > 0) {
			SessionState us = (SessionState) sessionStack.pop();
			Form f = us.pop();
			while (f != null) {
				stopForm(f, true);
				f = us.pop();
			}
		}
	}

	//---------------------------------------------------------------------
	// FormEnvironment::stopDialog
	//---------------------------------------------------------------------
	public void stopDialog() {
		// Does nothing unless both the dialog window and its form are set; disposing the window
		// ends the blocking setVisible call in startDialog.
		if ((jdialog != null) && (dialogForm != null)) {
			dialogForm.deactivate();
			dialogForm.closeForm();
			dialogForm.stop();
			List l = dialogForm.getAllControls();
			Iterator i = l.iterator();
			while (i.hasNext()) {
				CComponent c = (CComponent) i.next();
				// Detaching the listeners keeps later events from the closed form's controls from
				// reaching this environment.
				c.clearScriptListener();
			}

			jdialog.dispose();
		}
	}

	//---------------------------------------------------------------------
	// FormEnvironment::stopDialogs
	//---------------------------------------------------------------------
	protected void stopDialogs(JDialog jd) {
		// Closes a chain of debug dialogs from the outermost owner inward, making each one current
		// before stopDialog closes it.
		if (jd != null) {
			if (jd instanceof DebugDialog) {
				DebugDialog dd = (DebugDialog) jd;
				stopDialogs(dd.getOwnerDialog());
				jdialog = dd;
				dialogForm = dd.getForm();
				stopDialog();
			} else {
				stopDialog();
			}
		}
	}

	//---------------------------------------------------------------------
	// FormEnvironment::stopForm
	//---------------------------------------------------------------------
	protected void stopForm(Form form, boolean close) {
		// Deactivation always happens; close, stop and listener removal happen only when close is
		// true, so a form only stopped can be restarted later.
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
		
		Container container = null;
		// A frame host's content is emptied either way; a panel host's content is left as it is.
		if (host instanceof JFrame) {
			container = ((JFrame) host).getContentPane();
			container.removeAll();
			container.invalidate();
			container.repaint();
			host.requestFocus();
		} else {
			container = host;
		}

		fireCurrentObjectEvent("Form", null);
	}

	private void toFront() {
		// Raises the window that holds the current form; without a form nothing happens.
		Form currentForm = getCurrentForm();
		if (currentForm == null) {
			return;
		}
		Object host = currentForm.getNativeComponent();
		if (host instanceof Component) {
			host = SwingUtilities
					.getAncestorOfClass(Window.class, (Component) host);
		}

		if (host instanceof Window) {
			((Window) host).toFront();
		} 
	}
	//---------------------------------------------------------------------
	// FormEnvironment::userScript
	//---------------------------------------------------------------------
	public Object userScript(Context context, String name) throws Exception {
		// The name must begin with "user"; the script runs on the active form and any failure
		// reaches the caller.
		checkUserScript(name);

		Object result = null;
		Form form = this.getActiveForm(context);

		if (form != null) {
			ScriptEvent se = new ScriptEvent(form, name, null);
			result = this.evaluateScript_(form, se, context);
		} else {
			throw new RuntimeException("No current form in "
					+ "'userScript' function");
		}

		return result;
	}

	//---------------------------------------------------------------------
	// FormEnvironment::userScript
	//---------------------------------------------------------------------
	public Object userScript(Context context, String name, Object parm)
			throws Exception {
		checkUserScript(name);

		Object result = null;
		Form form = this.getActiveForm(context);

		if (form != null) {
			ScriptArgument[] args = new ScriptArgument[1];
			// The single parameter reaches the script under the name arg1.
			args[0] = new ScriptArgument("arg1", parm);
			ScriptEvent se = new ScriptEvent(form, name, args);
			result = this.evaluateScript_(form, se, context);
		} else {
			throw new RuntimeException("No current form in "
					+ "'userScript' function");
		}

		return result;
	}
	public Response DlgESignature(AccessPrivilege accessPrivilege, Context context) {
		// Shows a stand-alone signature dialog and returns its Response, or null when no signature
		// is required; failures are logged and rethrown as PnutsException.
		Response res = null;
		try {
			if (accessPrivilege != null &&
					accessPrivilege.getPerformedBySignature() != null) {
				
				toFront();
				DlgESignature dlgESig = new DlgESignature(getHostEx(), getFormFactor(),
						accessPrivilege, this,ESignatureDefinition.ESIGDIALOG, context);
				try {
					res = dlgESig.showDialog();
				} catch (Exception e) {
					throw new PnutsException(e, context);
				} finally {
					dlgESig.dispose();
				}
			}
			return res;
		} catch (Exception e) {
			EventLog.logException(e, this, "DlgESignature(): SessionId: "
					+ sessionIdStr);
			throw new PnutsException(e, context);
		}
	}
	/**
	 * State shared by showESignature, beginESignature and hideESignaturePanel: the split pane, the
	 * form component and the signature panel, along with the privilege and context used to rebuild
	 * it.
	 */
	private JSplitPane vSplitPane;
	private JComponent formJComponent;
	private ESignature esignature;
	private AccessPrivilege eSigAccessPrivilege;
	private Response esigResult = null;                                                                    
	private Context eSigContext;
	private Container topContent;
	/**
	 * Replaces the first non-status-bar component of the dialog or host content with a vertical
	 * split: the form above and the signature panel below in a scroll pane.
	 */
	private void showESignature(Form form, 
			AccessPrivilege accessPrivilege,
			Context context) { 
		Container container = host;
		if (host instanceof JFrame) {
			container = ((JFrame) host).getContentPane();
		}
		
		eSigAccessPrivilege = accessPrivilege;
		eSigContext = context;
		// An open dialog's content takes priority over the host content.
		topContent = jdialog != null ? jdialog.getContentPane() : container;
		Component[] c = topContent.getComponents();
		int  index = -1;
		if(c != null) {
			for(int i = 0; i < c.length; i++) {
				 if(!(c[i] instanceof StatusBar)) {
					 if(index == -1) {
						index = i;
						break;
					 }
				 }
			}
		}

		try {
			// added top component and bottom component
			if ( index != -1 ) {
				JComponent firstForm = (JComponent)topContent.getComponent(index);
				topContent.remove(index); 
				if (vSplitPane != null) {
					vSplitPane = null;
				}
				vSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
				formJComponent = (JComponent)form.getNativeComponent();
				
				esignature = new ESignature(null, getFormFactor(), true, accessPrivilege, this, server, ESignatureDefinition.ESIGPANEL,null,context);
				vSplitPane.setTopComponent(formJComponent);
				vSplitPane.setBottomComponent(new JScrollPane(esignature));
				Dimension mainSize =formJComponent.getSize();
				vSplitPane.setPreferredSize(mainSize);
				vSplitPane.setSize(mainSize.width + 200, mainSize.height + 200);
				// At 0.98 the divider sits near the bottom, leaving the signature panel almost
				// hidden until beginESignature moves it.
				vSplitPane.setDividerLocation(0.98);
				vSplitPane.setResizeWeight(0.98);
				vSplitPane.setOneTouchExpandable(true);
				vSplitPane.setLastDividerLocation(0);
				topContent.add(vSplitPane, BorderLayout.CENTER);
				topContent.validate();
			}
		} catch (Exception ex) {
            EventLog.logException(ex, this, "showESignature(): SessionId: "
                    + sessionIdStr);
		}
	}
	
	/**
	 * Stores the signature response, hands it to the current form, and rebuilds the split with a
	 * fresh signature panel under the re-enabled form.
	 */
	public void hideESignaturePanel(Response rs) {
		esigResult = rs; 
		getCurrentForm().setResponse(rs);
		topContent.removeAll();
		if (vSplitPane != null) {
			vSplitPane = null;
		}
		vSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true);
		// Re-enables every direct child of the form, undoing beginESignature.
		Component[] allFormComponent = formJComponent.getComponents();
		if(allFormComponent != null) {
		    for(int j = 0; j < allFormComponent.length; j++) {
		        allFormComponent[j].setEnabled(true);
		    }
		}
		if ( esignature != null ) { 
			esignature = null;
		}
		esignature = new ESignature(null,getFormFactor(), true,eSigAccessPrivilege , this, server, ESignatureDefinition.ESIGPANEL,null,eSigContext);
		vSplitPane.setTopComponent(formJComponent);
		vSplitPane.setBottomComponent(new JScrollPane(esignature));
		Dimension mainSize =formJComponent.getSize();
		vSplitPane.setPreferredSize(mainSize);
		vSplitPane.setSize(mainSize.width + 200, mainSize.height + 200);
		vSplitPane.setDividerLocation(0.98);
		vSplitPane.setResizeWeight(0.98);
		vSplitPane.setOneTouchExpandable(true);
		vSplitPane.setLastDividerLocation(0);
		topContent.add(vSplitPane, BorderLayout.CENTER);
		topContent.repaint(); 
		topContent.validate();
		selectFocusedControl();               
	}
	/**
	 * Restores the control remembered at the start of the signature, then forgets it so it is used
	 * once.
	 */
	private void selectFocusedControl() {
		if (focusControl != null) {
			focusControl.select();
			focusControl = null;
		}
	}
	/**
	 * Remembers the first CControl whose focus() call returns true.
	 */
	private void getFocusedControl() {
		List l = getCurrentForm().getAllControls();
		Iterator i = l.iterator();
		while (i.hasNext()) {
			CComponent c = (CComponent) i.next();
			if (!(c instanceof CControl)) {
				continue;
			}
			CControl ctrl = (CControl) c;
			if (ctrl.focus()) {
				focusControl = ctrl;
				break;
			}
		}
	}
	/**
	 * Needs showESignature to have built the split; otherwise it throws with message 8039 from the
	 * error pack, or an empty message when that lookup fails.
	 */
	public void beginESignature(){    
		getFocusedControl();
		boolean isbeginESignature = true;
		String msgBegin = "";
		if(topContent == null || formJComponent == null || vSplitPane == null || eSigAccessPrivilege == null  || esignature == null) {
			isbeginESignature = false;
			
			try {
				DsMessages dsm = (DsMessages) getServer().getMessagesManager().getObject("PlantOperationsErrorMessage");
				msgBegin = dsm.getValue("8039");
			} catch(MESException e) {
                EventLog.logException(e, this, "beginESignature(): SessionId: "
                        + sessionIdStr);
			}
			throw new RuntimeException(msgBegin);
				
		}
		if(isbeginESignature) {
			Component[] allFormComponent = formJComponent.getComponents();
			if(allFormComponent != null) {
			    // Scrollbars and tabbed panes stay enabled so the form can still be scrolled and
			    // its tabs switched while signing.
			    for(int j = 0; j < allFormComponent.length; j++) {
			        if(!(allFormComponent[j] instanceof Scrollbar) && !(allFormComponent[j] instanceof JTabbedPane))
			        allFormComponent[j].setEnabled(false);
			    }
			}
			vSplitPane.remove(vSplitPane.getTopComponent());
			vSplitPane.setTopComponent(new JScrollPane(formJComponent));
			// Moves the divider up to about 61.8 percent, so the signature panel gets the lower
			// part of the space.
			vSplitPane.setDividerLocation(0.618);
			vSplitPane.setResizeWeight(0.618);
			esignature.enableESig();
            // The submit button becomes the default, so Enter submits the signature while the
            // panel is shown.
            if (vSplitPane.getRootPane() != null) {
                vSplitPane.getRootPane().setDefaultButton(
                        esignature.getBtnSubmit());
            }
			topContent.repaint();
			topContent.validate();
		}

	}
	/**
	 * Sets up an item that opens no sub-dialog, so no trailing ellipsis is added.
	 */
	public static void setupMenuItem(JMenuItem item, DsMessages co, String messageID) {
		setupMenuItem(item,co, messageID, false);
	}
	/**
	 * Reads text, mnemonic and accelerator from the pack; "..." is appended when hasSub, and the
	 * value "NULL" means no mnemonic or accelerator.
	 */
	public static void setupMenuItem(JMenuItem item, DsMessages co, String messageID,boolean hasSub) {
		if (co == null) {
			return;
		}
		
		String NULL = "NULL";
		String msg = co.getValue(messageID);
		String msgAcc = co.getValue(messageID + ACCELERATOR_KEY_SUF);
		String msgMne = co.getValue(messageID + MNEMONIC_KEY_SUF);
		if (msg != null && hasSub) {
			msg += "...";
		}
		if (msgMne != null && msgMne.length() > 0
				&& !msgMne.equalsIgnoreCase(NULL)) {
			// The mnemonic is the first character upper-cased and is appended in brackets when the
			// text lacks it: text "Open" with mnemonic "x" becomes "Open(X)".
			char mne = msgMne.toUpperCase().toCharArray()[0];
			if (msg != null && msg.toUpperCase().indexOf(mne) < 0) {
				msg = msg + "(" + mne + ")";
			}
			item.setMnemonic(mne);
		}
		if (msg != null) {
			item.setText(msg);
		}
		
		if (msgAcc != null && !msgAcc.equalsIgnoreCase(NULL)) {
			// The accelerator text is parsed by KeyStroke.getKeyStroke, for example "ctrl O"; text
			// it cannot parse gives null and is ignored.
			KeyStroke key = KeyStroke.getKeyStroke(msgAcc);
			if (key != null) {
				item.setAccelerator(key);
			}
		}
	}
	public void switchLocale(Locale locale) {
		// Does nothing for null or for the locale already in use; otherwise it also changes the
		// JVM and Swing default locales and reloads the UI strings.
		if (locale != null) {
			Locale preLocale = getServer().getMessagesManager().getTestLocale();
			if (!locale.equals(preLocale)) {
				getServer().getMessagesManager().setTestLocale(locale);
				getServer().getMessagesManager().setBrowserLocale(locale);
				Locale.setDefault(locale); 
				JComponent.setDefaultLocale(locale);
				refreshUIConstants(locale);
			}
		}
	}
	/**
	 * Like switchLocale, but leaves the JVM and Swing defaults alone and reloads only the strings
	 * dialogs need.
	 */
	public void switchLocaleForTestMode(Locale locale) {
		if (locale != null) {
			Locale preLocale = getServer().getMessagesManager().getTestLocale();
			if (!locale.equals(preLocale)) {
				getServer().getMessagesManager().setTestLocale(locale);
				getServer().getMessagesManager().setBrowserLocale(locale);
				refreshUIConsForTestMode(locale);
			}
		}
	}
	/**
	 * Overwrites the shared UIConstants strings from the UI message pack; the reload is skipped
	 * when the server, its site cache or its messages manager is missing, and lookup failures are
	 * ignored.
	 */
	public void refreshUIConstants(Locale locale) {
		UIConstants.switchLocale(locale);
		DsMessages co = null;
		try {
		    if (getServer() == null || server.getSiteCache() == null ||
		        getServer().getMessagesManager() == null) {}
		    else {    
		        co = (DsMessages) getServer().getMessagesManager().getUIMessages();
			}
		} catch(MESException e) {}
		if (co != null) {
			// menu display
			UIConstants.doneButtonText = co.getValue("DONE");
			UIConstants.addButtonText = co.getValue("ADD");
			UIConstants.removeButtonText = co.getValue("REMOVE");
			UIConstants.logonInfo = co.getValue("LOGON_INFO");
			UIConstants.logonText = co.getValue("LOGON_TEXT");
			UIConstants.usernameText = co.getValue("USERNAME");
			UIConstants.passwordText = co.getValue("PASSWORD");
			UIConstants.stationText = co.getValue("STATION");
			UIConstants.timeZoneText = co.getValue("TIME_ZONE");
			UIConstants.inputText = co.getValue("INPUT");
			UIConstants.favoritesText = co.getValue("FAVORITES");
			UIConstants.allFormsText = co.getValue("ALL_FORMS");
			UIConstants.addFormToFavText = co.getValue("ADD_OPENED_FORM_TO_FAV");
			UIConstants.addToFavText = co.getValue("ADD_TO_FAV");
			UIConstants.removeFavText = co.getValue("REMOVE_FAV");
			UIConstants.formText = co.getValue("FORM");
			UIConstants.errorText = co.getValue("ERROR");
			UIConstants.makeSelection = co.getValue("MAKE_A_SELECTION");
			UIConstants.disableAutoTimeoutText = co.getValue("DISABLE_AUTO_TIMEOUT");
			UIConstants.responseErrorDiaplay = co.getValue("RESPONSE_ERROR_DISPLAY");
			UIConstants.selectDate = co.getValue("SELECT_DATE"); 
			UIConstants.selectLocale = co.getValue("SELECT_LOCALE");

			// changePassword display
			UIConstants.changePasswordText = co.getValue("CHANGE_PASSWORD_TEXT");
			UIConstants.newPassword = co.getValue("NEW_PASSWORD");
			UIConstants.oldPassword = co.getValue("OLD_PASSWORD");
			UIConstants.confirmPassword = co.getValue("CONFIRM_PASSWORD");
			
			//modeSelectDialog
			UIConstants.modeTitle = co.getValue("MODE_TITLE");
			UIConstants.modeNormal = co.getValue("MODE_NORMAL");
			UIConstants.modeTouch = co.getValue("MODE_TOUCH");
			UIConstants.modeMobile = co.getValue("MODE_MOBILE");
			UIConstants.modeCaption = co.getValue("MODE_CAPTION");

			//about
			UIConstants.about= co.getValue("ABOUT") ;
			UIConstants.VERSION_TEXT = co.getValue("VERSION_TEXT");
			UIConstants.BUILD_TEXT= co.getValue("BUILD_TEXT") ;
			UIConstants.JAVA_VERSION= co.getValue("JAVA_VERSION") ;
			UIConstants.JAVA_VENDOR = co.getValue("JAVA_VENDOR");
			UIConstants.PROTOCOL= co.getValue("PROTOCOL") ;
			UIConstants.SITE_ID= co.getValue("SITE_ID") ;
			UIConstants.SCHEMA= co.getValue("SCHEMA") ;
			UIConstants.DATABASE= co.getValue("DATABASE") ;
		}
	}
	/**
	 * Reloads only the error, date, locale and selection captions.
	 */
	public void refreshUIConsForTestMode(Locale locale) {
		DsMessages co = null;
		try {
			co = (DsMessages) getServer().getMessagesManager().getUIMessages();
		} catch (MESException e) {}
		if (co != null) {
			UIConstants.errorText = co.getValue("ERROR");
			UIConstants.selectDate = co.getValue("SELECT_DATE");
			UIConstants.selectLocale = co.getValue("SELECT_LOCALE");
			UIConstants.makeSelection = co.getValue("MAKE_A_SELECTION");
		}
	}
	/**
	 * Returns the context of the most recently initialized form, or null before any form has been
	 * initialized.
	 */
	public Context getFunctionContext() {
		return functionContext;
	}
}

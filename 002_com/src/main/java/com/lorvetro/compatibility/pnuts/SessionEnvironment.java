/*
 * Runs one web session of the forms runtime: processRequest hands each HTTP post to a new
 * SessionRequestThread, which applies the posted control values, splits the trigger into events
 * and runs either a session command or the script of the control that raised it, then drains
 * queued GUI functions. Dialogs are ordinary Forms shown by startDialog, which blocks the calling
 * worker until a later request sets a result and the form is hidden. Logon state, the toolbar's
 * enable table, the inactivity expiration and the electronic signature flow share this object's
 * fields, and unbinding from the HTTP session shuts everything down.
 */
package com.lorvetro.compatibility.pnuts;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FormFilter;
import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.CContainer;
import com.lorvetro.compatibility.ui.EmbeddedForm;
import com.lorvetro.compatibility.ui.FlatButton;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.compatibility.ui.ScriptEvent;
import com.lorvetro.compatibility.ui.Wafermap;
import com.lorvetro.compatibility.ui.chart.DsChart;
import com.lorvetro.compatibility.ui.controls.ResourceRouteEditor;
import com.lorvetro.compatibility.ui.controls.RouteEditor;
import com.lorvetro.compatibility.ui.grid.Column;
import com.lorvetro.compatibility.ui.grid.DsGrid;
import com.lorvetro.compatibility.web.ComponentHandler;
import com.lorvetro.compatibility.web.HandlerManager;
import com.lorvetro.compatibility.web.MultipartParameterParser;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.swing.UIConstants;
import com.oreilly.servlet.ServletUtils;
import java.awt.Dimension;
import java.awt.Font;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSessionBindingListener;
import com.lorvetro.common.util.crypto.TextEncrypter;
import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.DBInfo;
import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.client.ESignatureDefinition;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.client.PerformerESigDefinition;
import com.lorvetro.compatibility.client.PerformerESignature;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.Server;
import com.lorvetro.compatibility.client.Station;
import com.lorvetro.compatibility.client.StationFilter;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.VerifierESigDefinition;
import com.lorvetro.compatibility.client.VerifierESignature;
import com.lorvetro.compatibility.manager.MessagesManager;
import com.lorvetro.compatibility.servlet.ServletUtility;
import com.lorvetro.compatibility.servlet.ShopOperationsServlet;
import com.lorvetro.compatibility.ui.ComboBox;
import com.lorvetro.compatibility.ui.DateTimePicker;
import com.lorvetro.compatibility.ui.Edit;
import com.lorvetro.compatibility.ui.FileBrowser;
import com.lorvetro.compatibility.ui.FlatCheckBox;
import com.lorvetro.compatibility.ui.FlatLabel;
import com.lorvetro.compatibility.ui.GroupBox;
import com.lorvetro.compatibility.ui.HTMLControl;
import com.lorvetro.compatibility.ui.ObjectBinder;
import com.lorvetro.compatibility.ui.Panel;
import com.lorvetro.compatibility.ui.PictureBox;
import com.lorvetro.compatibility.ui.SerialPort;
import com.lorvetro.compatibility.ui.SocketControl;
import com.lorvetro.compatibility.ui.ThreadStop;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.ui.TreeNode;
import com.lorvetro.compatibility.ui.TreeView;
import com.lorvetro.compatibility.web.FormHandler;
import com.lorvetro.compatibility.web.ImageManager;
import com.lorvetro.core.VersionInformation;
import com.lorvetro.shopflow.common.dataobjects.DUserTicket;
import com.lorvetro.shopflow.common.utility.TrxTicketUtils;
import com.lorvetro.shopflow.controls.LocaleSupport;
import java.awt.Color;
import java.awt.Insets;
import java.awt.Toolkit;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLStreamHandler;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import pnuts.ext.CompositePackage;
import pnuts.ext.PublicMemberAccessor;
import pnuts.lang.Context;
import pnuts.lang.Pnuts;
import pnuts.lang.PnutsException;
import pnuts.lang.PnutsImpl;
import pnuts.tools.CommandListener;

// Holds the shared instances of the environment for a single session.
// It is notified through the HttpSessionBindingListener interface when bound to a session.
// It handles logon, logoff, change of user and password and the standard dialogs,
// and keeps the current state of the session.
/**
 * Session-level environment. Holds the session constants and the nested request
 * thread that routes incoming events and builds the file, view and help menu dialogs.
 *
 * Session-scoped form environment that drives the electronic-signature dialog: a performer signs
 * first and, when the privilege defines a verifier signature, a second user signs on the same
 * dialog before the result is returned.
 */
public class SessionEnvironment extends FormEnvironment
	implements HttpSessionBindingListener, CurrentObjectListener, EvaluateScriptEventListener
{
	// locale set in test mode
	private Locale testLocale					= null;
	/**
	 * When true, setupSession leaves no expiration armed and getHtmlTimeout reports 0; it is
	 * written by the options dialog, the "timeout" URL command and setDisableAutoTimeout.
	 */
	private boolean disableAutoTimeout			= false;

	/**
	 * Values of the state field: doLogon, doLogoff and doChangeUser recompute it from
	 * getServer().isLoggedIn(), and getState forces it to 1 whenever a test environment is
	 * registered.
	 */
	public static final int UNAUTHENTICATED		= 0;				// session is not authenticated
	public static final int AUTHENTICATED		= 1;				// authentication successful, this session is valid

	// Session menu specific actions
	public static final String REFRESH         	= "refresh";
	/**
	 * These command names arrive as the second field of a two-part event such as "F1:about" and
	 * are also the ids looked up in SessionToolBar.isEnabled, which compares against the same
	 * literal strings, so a changed value must be changed there as well.
	 */
	public static final String ABOUT         	= "about";
	public static final String CHANGE_USER      = "change user";
	public static final String CHANGE_PASSWORD  = "change password";
	public static final String CLOSE_FORM		= "close";
	public static final String TEST_LOCALE		= "locale";
	public static final String LOGIN     		= "login";
	public static final String LOGOUT   		= "logout";
	public static final String OPEN_FORM		= "open";
	public static final String OPTIONS			= "options";
	public static final String FILE_MENU		= "file menu";
	public static final String VIEW_MENU		= "view menu";
	public static final String HELP_MENU		= "help menu";

	/**
	 * Id of the last button of each menu dialog; the toolbar always enables it, and its result
	 * falls into the default branch of each menu switch.
	 */
	public static final String CANCEL			= "cancel";
	public static final String TOGGLE_STATUSBAR = "toggle statusbar";

	private static final String OK_CLOSE_SCRIPT	= "closeDialog(1)";

	/**
	 * Shared bold 12 point font set on most dialog forms built here.
	 */
	private static Font arial = new Font("Arial", Font.BOLD, 12);

	/**
	 * Runnables queued through addGuiFunction; a request thread runs them in arrival order after
	 * its events, removing each one before it runs so a throwing function is not retried.
	 */
	protected Vector guiFunctions = new Vector();
	/**
	 * Lower bounds, in pixels, for the debug browser window size computed in installForm.
	 */
	protected static int MIN_HEIGHT = 500;
	protected static int MIN_WIDTH = 500;
    /**
     * Static and shared by all sessions; while set, getState reports the session as authenticated
     * whatever the logon state.
     */
    protected static SessionEnvironment testEnvironment = null;

	//----------------------------------------------------------------------------//
	// Internal/Interface Classes
	//----------------------------------------------------------------------------//
    // ---------------------------------------------------------------------------------
	// An exception used to communicate that a user's password has expired
	// by throwing it to indicate
	class PasswordExpiredException extends Exception
	{

	}

	/**
		SessionRequestThread handles all events occurring during the session
	*/
	class SessionRequestThread extends Thread
	{
        /**
         * The form that was current when the request arrived; event form names are resolved
         * against it and the forms embedded in it, and run() hides it when it is a dialog whose
         * result has been set.
         */
        private Form form = null;
		private String formName;
        /**
         * Wraps the request; run() reads the postCount, utcoffset and trigger parameters from it
         * and hands it to FormHandler and executeCommand.
         */
        private MultipartParameterParser mpp = null;
		/**
		 * ITEM_V_MARGIN is taken off each side of a menu dialog to size its buttons, and
		 * ITEM_H_SPACING is the vertical gap added between one button and the next.
		 */
		private int ITEM_V_MARGIN = 20;
		private int ITEM_H_SPACING = 5;

		public SessionRequestThread( Form form, HttpServletRequest request )
		{
			super();

			this.form		= form;
			this.formName	= form.getName();
			mpp				= new MultipartParameterParser( request );
		}
		
		/**
		Extracts all args for an event from an array of URL components.
		*/
		private String[] getEventArgs( String[] eventInfo )
		{
			// A split event is laid out as form:component[:arg...]:event, so only parts beyond the
			// first three carry arguments. For "F1:grid1:3:columnSelected" the four parts give
			// args = {"3"}, copied from indexes 2 through length-2; with three or fewer parts null
			// is returned and passed on to createEventArguments as is.
			String[] args = null;
			if (eventInfo.length > 3)
			{
				args = new String[eventInfo.length-3];
				for(int i=2;i<(eventInfo.length-1);i++)
				{
					args[i-2] = eventInfo[i];
				}
				return args;
			}
			else
			{
				return args;
			}
		}
		
		/**
		 * Returns form itself when its name matches, else searches its controls depth first: an
		 * EmbeddedForm is searched as a form, tested before the CContainer case, and other
		 * containers go through getContainerForm. The loop stops at the first hit; null means no
		 * reachable form has that name, and a null form also gives null.
		 */
		private Form getForm(Form form, String formName)
		{
			Form	f = null;
			
			if (form != null)
			{
				if (form.getName().equals(formName))
				{
					f = form;
				}
				else
				{
					CComponent[] components = form.getControls();
					for (int i=0;i<components.length && f == null;i++)
					{
						if (components[i] instanceof EmbeddedForm)
						{
							f = getForm(((EmbeddedForm)components[i]).getDsForm(), formName);
						}
						else if (components[i] instanceof CContainer)
						{
							f = getContainerForm((CContainer)components[i], formName);
						}
					}
				}
			}
			
			return f;
		}
		
		
		/**
		 * A container never matches by name itself; only forms found inside it, at any depth, can
		 * be returned.
		 */
		private Form getContainerForm(CContainer container, String formName)
		{
			Form	f = null;
			
			CComponent[] components = container.getControls();
			for (int i=0;i<components.length && f == null;i++)
			{
				if (components[i] instanceof EmbeddedForm)
				{
					f = getForm(((EmbeddedForm)components[i]).getDsForm(), formName);
				}
				else if (components[i] instanceof CContainer)
				{
					f = getContainerForm((CContainer)components[i], formName);
				}
			}
			
			return f;
		}
		
		private void processEvent(String event)
			throws Exception
		{
			// A two-part string whose second part names a session command is handled by the branch
			// below and returns; everything else falls through as an event. In a two-part event
			// that is not a command, the second part serves as both the component name and the
			// event name.
			String		eventInfo[] = ServletUtils.split(event,":");

			try
			{
				if (eventInfo.length == 2)
				{
					// A refresh runs nothing; run() still processes the remaining events, drains
					// the GUI queue and clears busy.
					if (REFRESH.equals(eventInfo[1]))
					{
						return;
					}
					else if (ABOUT.equals(eventInfo[1]))
					{
						doAbout();
						return;
					}
					else if (CHANGE_PASSWORD.equals(eventInfo[1]))
					{
						doChangePassword();
						return;
					}
					else if (CHANGE_USER.equals(eventInfo[1]))
					{
						doChangeUser();
						return;
					}
					else if (CLOSE_FORM.equals(eventInfo[1]))
					{
						doClose();
						return;
					}
					else if (LOGIN.equals(eventInfo[1]))
					{
						doLogon();
						return;
					}
					else if (LOGOUT.equals(eventInfo[1]))
					{
						doLogoff();
						return;
					}
					else if (OPEN_FORM.equals(eventInfo[1]))
					{
						doOpen();
						return;
					}
					else if (OPTIONS.equals(eventInfo[1]))
					{
						doOptions();
						return;
					}					
					else if (TEST_LOCALE.equals(eventInfo[1]))
					{
						doLocale();
						return;
					}
					else if (TOGGLE_STATUSBAR.equals(eventInfo[1]))
					{
						// Flips the status bar directly, the same action as the first item of the
						// view menu.
						setStatusBarVisible(!isStatusBarVisible());
						return;
					}					
					else if ("form factor".equals(eventInfo[1]))
					{
						doFormFactor();
						return;
					}
					else if (FILE_MENU.equals(eventInfo[1]))
					{
						doFileMenu();
						return;
					}	
					else if (VIEW_MENU.equals(eventInfo[1]))
					{
						doViewMenu();
						return;
					}			
					else if (HELP_MENU.equals(eventInfo[1]))
					{
						doHelpMenu();
						return;
					}				
				}

				// Outside the command branch the first part names the form, possibly an embedded
				// one, the second the control and the last the event; parts in between become the
				// arguments.
				String formName		= eventInfo[0];
				String componentName = eventInfo[1];
				String eventName	= eventInfo[eventInfo.length-1];

				String[] eventArgs	= getEventArgs(eventInfo);
								
				// Find the form, which may be an embedded form.
				Form		f;
				f = getForm(form, formName);
				// An event for a form that is no longer reachable from the request's form is
				// dropped without a message.
				if (f == null) return;
				//	Find the control that triggered the event.
				CComponent	c;
				// When the component name equals the form name the event belongs to the form
				// itself, so no control lookup is done.
				c = f;
				if (!formName.equals(componentName))
					c	= f.findNamedControl(componentName);
				
				//	Create the appropriate component handler for the component.
				ComponentHandler ch	= HandlerManager.getComponentHandler(c, true, null);
				ch.setSessionEnvironment(SessionEnvironment.this);

				//	Create parameters from the input data for the event script.
				ScriptArgument args[];
				// The handler converts the raw string arguments into script arguments for this
				// component and event; for route editors, wafermaps and charts a null result below
				// means no script runs.
				args = ch.createEventArguments(c, eventName, eventArgs);
				// For a grid with column auto sort, a columnSelected event sorts on the column
				// given in the first argument before the script runs; toggleSortDirection flips
				// the stored direction, so repeated clicks alternate the order. A missing or
				// non-numeric index throws inside the try, and only the sort is skipped.
				if (c instanceof DsGrid && "columnSelected".equals(eventName))
				{
					//	Check to see if auto sort is enabled for a grid.
					if (((DsGrid)c).getColumnAutoSort())
					{
						//	Sort the grid column.
						int	col = -1;
						try
						{
							col = Integer.parseInt(eventArgs[0]);
							Column	column = ((DsGrid)c).getColumn(col);
							((DsGrid)c).sort(col, column.getSortType(), column.toggleSortDirection());
						}
						catch (Exception e2)		// ignored
						{
						}
					}
				}
				// For these four control types the script runs only when createEventArguments
				// returned arguments; every other control gets its script run, with null arguments
				// if there are none.
				if (c instanceof RouteEditor || c instanceof ResourceRouteEditor || 
					c instanceof Wafermap    || c instanceof DsChart)
				{
					//	Do not run a script on these components, unless there
					//	is an event argument available.
					if (args != null)
					{
						//	Run the script if it exist and set the argument.
						ScriptEvent se = new ScriptEvent(c, eventName, args);
						evaluateScript(f, se, null);
					}
				}
				else
				{
					//	Run the event script for the component.
					ScriptEvent se = new ScriptEvent(c, eventName, args);
		
					evaluateScript(f, se, null);
				}
			}
			catch (Exception e)
			{
				// Any failure while dispatching is logged with the session id; outside debugging
				// it is also shown in an error dialog, and run() goes on with the next event.
				EventLog.logException(e, this, "processEvent(): SessionId: " + sessionIdStr );
				if (!isDebugging())
				{
					displayException(e);
				}	
			}
		}
			
		/**
		 * Lets the user pick a locale from the tree dialog and applies it to this session.
		 */
		private void doLocale()
		{			
			//	The initial selection is the test locale, or the browser locale,
			//	or the current default locale.
			
			Locale tl = getServer().getMessagesManager().getTestLocale();
			Locale bl = getServer().getMessagesManager().getBrowserLocale();
			
			Locale selectedLocale = selectLocaleDialog(tl != null ? tl : bl != null ? bl : Locale.getDefault());
			
			// A null result means the dialog was cancelled or the choice matched no locale, and
			// the current locale is left as it is.
			if( selectedLocale != null )
			{
				// The flag and testLocale are set before switching; getRequestLocale prefers
				// testLocale from here on, so later requests resolve to the chosen locale even
				// outside test mode.
				setPostFromDoLocale(true);						
				testLocale = selectedLocale;
					
				// Test mode switches through switchLocaleForTestMode, any other mode through
				// switchLocale; in both cases the locale is then propagated.
				if( getTestMode() )
					switchLocaleForTestMode( selectedLocale );
				else
					switchLocale( selectedLocale );
					
				propagateLocale( selectedLocale );
				// Add to locales List
				addLocale( selectedLocale );
			}
		}
		
		private void doClose()
			throws Exception
		{
			try
			{
				// After closing, setCloseButton recomputes every toolbar flag, so Close follows
				// whether the blank form is what remains current.
				closeForm();
				getSessionToolBar().setCloseButton();
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
	
		/**
		 * Offers every form name in a selection dialog and shows the chosen one as the current
		 * form.
		 */
		private void doOpen()
			throws Exception
		{	
			// Names come from a distinct query on FORM.form_name and are sorted; the station field
			// is passed as the item to preselect.
			List l = Utility.sort(getAllFormNames());
			
			String[] objects = Utility.toArray(String.class, l);

			String selected = getListSelectionDialog(UIConstants.formText, objects, station);

			// A null selection, from Cancel or an empty choice, opens nothing, but the toolbar's
			// Close state is refreshed either way.
			if (selected != null)
			{
				showAsForm(selected);
			}

			getSessionToolBar().setCloseButton();

		}
		
		/**
		 * Options dialog for station, time zone and the automatic timeout flag; changes apply only
		 * when the dialog returns OK.
		 */
		private void doOptions()
		{			
			List l = Utility.sort(getAllStationNames());
			//	Add the (none) option to allow the user to change to the server default.
			l.add(0,"");
			
			// The empty first entry added above comes back as "" when chosen and is turned into
			// null before setStation.
			String[] objects = Utility.toArray(String.class, l);
						
			// Only zones whose current offset, daylight saving included, equals the browser's
			// reported UTC offset are offered, sorted by id.
			List availTimeZones = getTimeZonesWithUTCOffset(getUTCOffset());
			
			String[] timeZones = Utility.toArray(String.class, availTimeZones);
			
			timeZones = (String[])Utility.sort( timeZones );
			
			// The current station ("" when none), the current time zone id and the auto-timeout
			// flag are preselected.
			Object[] values = optionsDialog( objects, station == null ? "" : station, timeZones, getCurrentTimeZone().getID(), disableAutoTimeout );
			
			//	Apply the changes made in the options dialog.
			
			if( values != null && values.length == 3 )
			{
				// optionsDialog returns null on Cancel or error, otherwise exactly {station, time
				// zone selection, Boolean}; the length check guards the casts. The time zone is
				// applied only when its selection is a String, so a null selection keeps the
				// current zone.
				String selected = (String)values[0];
				if (selected.length() == 0)
					selected = null;
				
				// Set time zone
				if (values[1] instanceof String)	
					setTimeZone((String)values[1]);
								
				setStation(selected);				
				disableAutoTimeout = ((Boolean)values[2]).booleanValue();
				
				// Runs last so the expiration is armed or cleared according to the
				// disableAutoTimeout value just stored.
				setupSession();
			}
		}
		
		private void doFormFactor()
		{			
			// formFactorDialog yields "N", "T" or "M" and falls back to "N" on any other result,
			// so factor is never null here.
			String factor = formFactorDialog();
					
			// Choosing mobile also resizes an empty current form and hides the status bar through
			// setupMobileForm.
			setFormFactor( factor );
			
			// If mobile selected lets setup mobile forms
			if( factor.equals("M") )
				setupMobileForm();				
		}
		
		/**
		 * Builds the file menu as a dialog of stacked flat buttons, one per command, waits for the
		 * choice and runs the chosen command on this same thread.
		 */
		private void doFileMenu()
		{
			// Initialize all labels UI arrays...
			String[] labels = new String[] { "Open...",
											 "Close",
										     "Options...", 
										     "Form Factor...", 											     											   
										     "Logon...",
										     "Logoff",
										     "Change User...", 
										     "Change Password...",
									         "Cancel", };	
			
			// Parallel to labels: ids[i] decides whether button i is enabled, and button i returns
			// result i+1 to the switch below.
			String[] ids    = new String[] { OPEN_FORM,
											 CLOSE_FORM,
										     OPTIONS, 				
										     "form factor",									 
										     LOGIN,
										     LOGOUT,
											 CHANGE_USER,
											 CHANGE_PASSWORD,
											 CANCEL };

			// Use localized verison if available.
			DsMessages co = null;
			try
			{
				// Any failure, including a missing message pack or a cast error, leaves co null so
				// the built-in English labels stay.
				co = (DsMessages) getServer().getMessagesManager().getUIMessages();
			}
			catch( Throwable e )
			{
				// fall back to the default labels
			}

			if( co != null )
			{
				labels[0]	= co.getValue("OPEN")           +"...";	
				labels[1]	= co.getValue("CLOSE");
				labels[2]	= co.getValue("OPTIONS")        +"...";
				labels[3]	= co.getValue("FORM_FACTOR")    +"...";
				labels[4]	= co.getValue("LOGON")          +"...";
				labels[5]	= co.getValue("LOGOFF");
				labels[6]	= co.getValue("CHANGE_USER")    +"...";
				labels[7]	= co.getValue("CHANGE_PASSWORD")+"...";
				labels[8]	= co.getValue("CANCEL");
			}
								
			// The dialog is three quarters of MOBILE_WIDTH; each button is that width minus
			// ITEM_V_MARGIN on both sides, so x = (dialogWidth - btnDim.width) / 2 = 20 for every
			// button.
			int dialogWidth			= MOBILE_WIDTH*3/4;
			
			Dimension btnDim = new Dimension( dialogWidth - (ITEM_V_MARGIN*2), MOBILE_TOOLBAR_HEIGHT );	// Set the size of the menu buttons
			
			int x = (dialogWidth - btnDim.width)/2;

			// Buttons stack from y = 15; button i sits at 15 + i * (MOBILE_TOOLBAR_HEIGHT +
			// ITEM_H_SPACING), e.g. with a 40 pixel toolbar height the third button is at 15 + 2 *
			// 45 = 105.
			int y = 15;
						
			FlatButton[] buttons = new FlatButton[labels.length];
			
			for(int i=0; i<buttons.length; i++)
			{
				int k = i+1;

				buttons[i] = new FlatButton();				
				buttons[i].setTabIndex(k);	
				buttons[i].setFont( labelFont );			
				buttons[i].setText(labels[i]);							
				buttons[i].setName("fb" + k);			
				buttons[i].setPreferredSize(btnDim);
				buttons[i].setSize(btnDim.width, btnDim.height );
				// The click script closes the dialog with result k = i + 1, which the switch below
				// maps back to labels[i]; Cancel, the ninth button, returns 9 and lands in the
				// default branch.
				buttons[i].setClickScript("closeDialog(" + k + ")");
				buttons[i].setTextAlign(17);
				// Enablement comes from the session toolbar; with the toolbar hidden isEnabled
				// returns false, so every button, Cancel included, is disabled.
				buttons[i].setEnabled( isEnabled( ids[i] ) );
				
				// Only the first button is selected and focused; every later one moves down by one
				// button height plus the spacing.
				if( i > 0 )
					y += btnDim.height + ITEM_H_SPACING;
				else 
				{
					buttons[i].select();
					buttons[i].focus();
				}
				
				buttons[i].setLocation( x, y );
			}
									
			Form			f		= new Form();
			
			f.setFont( arial );
	
			int width = dialogWidth;
			FlatButton fbLast = buttons[ buttons.length-1 ];
			
			// The form ends 11 pixels below the bottom of the last button.
			int height = (int) fbLast.getLocation().getY() + fbLast.getHeight() + 11 ;
			 
			Dimension   fDim   = new Dimension( width, height );
			
			f.setPreferredSize(fDim);
			f.setSize(fDim.width, fDim.height );
			f.setName("WEB_FileMenuDialog");			
			
			for(int i=0;i<buttons.length;i++)
				f.add(buttons[i]);								
			
			try
			{
				// The chosen action runs after the menu dialog has returned, on this same request
				// thread, so it can open its own dialog.
				int result = showAsDialog(f);
				
				switch(result)
				{			
					case 1:
						doOpen();
					break;
					case 2:
						doClose();
					break;
					case 3:
						doOptions();
					break;
					case 4:
						doFormFactor();
					break;
					case 5:
						doLogon();
					break;
					case 6:
						doLogoff();
					break;
					case 7:
						doChangeUser();
					break;
					case 8:
						doChangePassword();
					break;

					// Cancel or any unexpected result calls closeDialog(1), which only sets a
					// result if the current form is still a dialog.
					default:
						closeDialog(1);
					break;
				}				
			}
			catch( Exception e )
			{
				EventLog.logException(e, this, "fileMenuDialog(): SessionId: " + sessionIdStr );
			}
		}
		
		/**
		 * View menu built the same way as the file menu, with status bar, locale and cancel
		 * buttons.
		 */
		private void doViewMenu()
		{
			// Initialize all labels UI arrays...
			String[] labels = new String[] { "Status Bar", 
										     "Locale...", 
									         "Cancel", };	
			
			String[] ids    = new String[] { TOGGLE_STATUSBAR,
										     TEST_LOCALE, 
											 CANCEL  };

			// Use localized verison if available.
			DsMessages co = null;
			try
			{
				co = (DsMessages) getServer().getMessagesManager().getUIMessages();
			}
			catch( Throwable e )
			{
				// fall back to the default labels
			}

			if( co != null )
			{
				labels[0]  = co.getValue("STATUS_BAR");	
				labels[1]  = co.getValue("LOCALE")        + "...";	
				labels[2]  = co.getValue("CANCEL");				
			}
								
			// Unlike the file menu this dialog uses the full MOBILE_WIDTH and starts its buttons
			// at y = 20; the other layout rules are the same.
			int dialogWidth			= MOBILE_WIDTH;
			
			Dimension btnDim = new Dimension( dialogWidth - (ITEM_V_MARGIN*2), MOBILE_TOOLBAR_HEIGHT );	// Set the size of the menu buttons
			
			int x = (dialogWidth - btnDim.width)/2;

			int y = 20;
						
			FlatButton[] buttons = new FlatButton[labels.length];
			
			for(int i=0; i<buttons.length; i++)
			{
				int k = i+1;

				buttons[i] = new FlatButton();				
				buttons[i].setTabIndex(k);			
				buttons[i].setFont( labelFont );			
				buttons[i].setText(labels[i]);							
				buttons[i].setName("fb" + k);			
				buttons[i].setPreferredSize(btnDim);
				buttons[i].setSize(btnDim.width, btnDim.height );
				buttons[i].setClickScript("closeDialog(" + k + ")");
				buttons[i].setTextAlign(17);
				buttons[i].setEnabled( isEnabled( ids[i] ) );
				
				if( i > 0 )
					y += btnDim.height + ITEM_H_SPACING;
				else 
				{
					buttons[i].select();
					buttons[i].focus();
				}
				
				buttons[i].setLocation( x, y );
			}
									
			Form			f		= new Form();
			
			f.setFont( arial );
	
			int width = dialogWidth;
			FlatButton fbLast = buttons[ buttons.length-1 ];
			
			int height = (int) fbLast.getLocation().getY() + fbLast.getHeight() + 11 ;
			 
			Dimension   fDim   = new Dimension( width, height );
			
			f.setPreferredSize(fDim);
			f.setSize(fDim.width, fDim.height );
			f.setName("WEB_ViewMenuDialog");			
			
			for(int i=0;i<buttons.length;i++)
				f.add(buttons[i]);								
			
			try
			{
				int result = showAsDialog(f);
				
				// Result 1 toggles the status bar, 2 opens the locale dialog, and Cancel (3) or
				// anything else falls into the default branch.
				switch(result)
				{			
					case 1:
						setStatusBarVisible(!isStatusBarVisible());
					break;
					case 2:
						doLocale();
					break;
					
					default:
						closeDialog(1);
					break;
				}				
			}
			catch( Exception e )
			{
				EventLog.logException(e, this, "viewMenuDialog(): SessionId: " + sessionIdStr );
			}
		}
		
		/**
		 * Help menu with About and Cancel, built like the other menus.
		 */
		private void doHelpMenu()
		{
			// Initialize all labels UI arrays...
			String[] labels = new String[] { "About...", 
									         "Cancel" };	
			
			String[] ids    = new String[] { ABOUT,
											 CANCEL  };

			// Use localized verison if available.
			DsMessages co = null;
			try
			{
				co = (DsMessages) getServer().getMessagesManager().getUIMessages();
			}
			catch( Throwable e )
			{
				// fall back to the default labels
			}

			if( co != null )
			{
				labels[0]  = co.getValue("ABOUT")        + "...";	
				labels[1]  = co.getValue("CANCEL");				
			}
								
			// Same layout as the view menu with two buttons; only result 1, About, runs an action.
			int dialogWidth			= MOBILE_WIDTH;
			
			Dimension btnDim = new Dimension( dialogWidth - (ITEM_V_MARGIN*2), MOBILE_TOOLBAR_HEIGHT );	// Set the size of the menu buttons
			
			int x = (dialogWidth - btnDim.width)/2;

			int y = 20;
						
			FlatButton[] buttons = new FlatButton[labels.length];
			
			for(int i=0; i<buttons.length; i++)
			{
				int k = i+1;

				buttons[i] = new FlatButton();				
				buttons[i].setTabIndex(k);	
				buttons[i].setFont( labelFont );			
				buttons[i].setText(labels[i]);							
				buttons[i].setName("fb" + k);			
				buttons[i].setPreferredSize(btnDim);
				buttons[i].setSize(btnDim.width, btnDim.height );
				buttons[i].setClickScript("closeDialog(" + k + ")");
				buttons[i].setTextAlign(17);
				buttons[i].setEnabled( isEnabled( ids[i] ) );
				
				if( i > 0 )
					y += btnDim.height + ITEM_H_SPACING;
				else 
				{
					buttons[i].select();
					buttons[i].focus();
				}
				
				buttons[i].setLocation( x, y );
			}
									
			Form			f		= new Form();
			
			f.setFont( arial );
	
			int width = dialogWidth;
			FlatButton fbLast = buttons[ buttons.length-1 ];
			
			int height = (int) fbLast.getLocation().getY() + fbLast.getHeight() + 11 ;
			 
			Dimension   fDim   = new Dimension( width, height );
			
			f.setPreferredSize(fDim);
			f.setSize(fDim.width, fDim.height );
			f.setName("WEB_HelpMenuDialog");			
			
			for(int i=0;i<buttons.length;i++)
				f.add(buttons[i]);								
			
			try
			{
				int result = showAsDialog(f);
				
				switch(result)
				{			
					case 1:
						doAbout();
					break;
					
					default:
						closeDialog(1);
					break;
				}				
			}
			catch( Exception e )
			{
				EventLog.logException(e, this, "viewMenuDialog(): SessionId: " + sessionIdStr );
			}
		}

		private List getAllFormNames()
		{
			// Distinct form names only; any failure is logged and null is returned to the caller.
			Filter	filter		= new FormFilter( getServer() );
			filter.setDistinctOnly(true);
			try
			{
				return getServer().getFormManager().getObjectAttributes(new String[] { "FORM.form_name" }, filter);
			}
			catch (Exception x)
			{
				EventLog.logException(x, this, "getAllFormNames(): SessionId: " + sessionIdStr );
				return null;
			}
		}

        private List getAllStationNames()
        {

            // Same query pattern for station names; failures are logged and give null.
            Filter filter = new StationFilter(getServer());
            filter.setDistinctOnly(true);
            try
            {
            return  getServer().getStationManager().getObjectAttributes(new String[] { "STATION.station"}, filter);

            }
            catch (Exception x)
            {
                EventLog.logException(x, this, "getAllStationNames(): SessionId: " + sessionIdStr);
            }
            return null;

        }

        public void run()
        {
            // With an unexpected database schema the request is not processed at all;
            // isValidSchema has already shown the error dialog.
            if (!isValidSchema())
            {
                return;
            }
            // A missing postCount defaults to -1; text that is not a number leaves pc at 0, which
            // matches only while the session counter is still 0.
            String pcStr = mpp.getStringParameter("postCount", "-1");
            long pc = 0;
            try
            {
                pc = Long.parseLong(pcStr);
            }
            catch (NumberFormatException e)
            {
                // Keep the default post count
            }
            try
            { // Triggers are processed only when the post count matches;
              // otherwise the command given on the URL is executed

                try
                {
                // The browser's UTC offset in minutes is stored on the server when present; a
                // missing or malformed value is ignored and the previous offset stays.
                String utcOffset = mpp.getStringParameter("utcoffset");
                    setUTCOffset(Integer.parseInt(utcOffset));
                }
                catch (Exception x)
                {
                }
                
                // Only a post carrying the session's current post counter is treated as an answer
                // to the page last served; e.g. with postCount 5, a post with 5 runs its triggers,
                // while 4 or -1 goes to executeCommand instead.
                if (pc == postCount)
                {
                    String trigger = mpp.getStringParameter("trigger", null);
                if (trigger != null && trigger.trim().length() > 0)
                {
                    // Posted control values are copied into the form before any event runs, so
                    // scripts see what the user entered; the last argument tells FormHandler
                    // whether the browser id is 0.
                    FormHandler.updateForm(form, SessionEnvironment.this, mpp, ServletUtility.getBrowser(mpp.getHttpServletRequest()) == 0);
                    // Several events can arrive in one post separated by '/', e.g.
                    // "F1:edt1:change/F1:btn1:click"; they are processed in that order.
                    String[] events = ServletUtils.split(trigger, "/");
                    for (int i = 0; i < events.length; i++)
                    {
                        processEvent(events[i]);
                    }
                }
                }
                else
                {
                    // Execute any command provided on the URL
                    executeCommand(mpp.getHttpServletRequest());
                }
                
                // The GUI queue is drained first in, first out until it is empty or the session
                // starts stopping; each failure is logged and the loop moves on to the next
                // function.
                while (guiFunctions.size() > 0 && !isStopping())
                {

                    try
                    {
                    Runnable r = (Runnable) guiFunctions.remove(0);
                    r.run();
                    }
                    catch (Exception e)
                    {
                    EventLog.logException(e, this, "run() - runGuiFunction: SessionId: " + sessionIdStr);
                    }
                }
                    // A dialog form whose result is set (installDialog starts it at -1) is hidden,
                    // which ends the polling loop in startDialog; busy is not cleared on this
                    // path.
                    if (form.isDialog() && form.getResult() >= 0)
                    {
                        form.setVisible(false);
                    }
                    else
                    {
                        busy = false;
                    }
                }
            catch (ThreadStop ts)
            {
                // ThreadStop, raised by startDialog when the session is stopping, only clears
                // busy; other exceptions are logged and leave busy as it was.
                busy = false;
            }
            catch (Exception e)
            {

                EventLog.logException(e, this, "run(): SessionId: " + sessionIdStr);

            }
        }

	}	// SessionRequestThread

    
    /**
     * Message pack loaded by showSignatureDialog and read by startESigDialogWeb for its signature
     * messages; createErrorPanel uses a local of the same name instead.
     */
    private DsMessages dsm = null;

    

    /**
     * Shows a form on its own thread, started by showForm.
     */
    class ShowForm extends Thread
    {
		private Form f = null;

        public ShowForm(Form f)
        {
            this.f = f;
        }

        public void run()
        {
            // busy is set before the form is shown and cleared afterwards whatever the outcome; a
            // ThreadStop ends the thread quietly, other failures are logged and shown outside
            // debugging.
            busy = true;
            try
            {
                showAsForm(f);
            }
            catch (ThreadStop stop)
            {
            }
            catch (Exception e)
            {
                EventLog.logException(e, this, "run(): SessionId: " + sessionIdStr);
                if (!isDebugging())
                {
                    displayException(e);
                }
            }
            busy = false;
        }
    }

    

    /**
     * Runs the first logon of a session on its own thread, started by sessionStartup.
     */
    class SessionStartupThread extends Thread
    {
        private HttpServletRequest request;
        private boolean logon = false;
        private SessionEnvironment environment;
        private ShopOperationsServlet servlet;

        public SessionStartupThread( HttpServletRequest request, SessionEnvironment env, ShopOperationsServlet servlet)
        {
            this.request = request;
            this.environment = env;
            this.servlet = servlet;
            // A user agent containing "240x320" switches the session to the mobile form factor
            // before the thread starts, so the logon prompt already uses the mobile entry dialog.
            String userAgent = request.getHeader("user-agent");
            if (userAgent != null && userAgent.indexOf("240x320") != -1)
            {
                setFormFactor("M");
            }
        }

        public void run()
        {
            try
            {
            // Logon comes first, then the servlet's post-logon setup for this environment, then
            // setTimeout, which must follow the logon so the expiration is armed for the user just
            // logged on.
            doLogon();
                initializationAfterLogon(environment, servlet);
            setTimeout();
            Locale locale = getServer().getMessagesManager().getBrowserLocale();
                // UI constants are refreshed for the browser locale once the logon has finished.
                refreshUIConstants(locale);
                
            if (!isValidSchema())
            {
                return;
            } 
            }
            catch (ThreadStop stop)
            {
            }
            // Reached after a normal run or a ThreadStop; busy and hasStartForOneSession are
            // cleared and isLogon() turns true even if no user ended up logged in.
            busy = false;
            hasStartForOneSession = false;
            logon = true;
        }
        /**
         * True once the startup sequence has finished, which says nothing about whether the logon
         * succeeded.
         */
        public boolean isLogon()
        {
            return logon;
        }
        
        private void initializationAfterLogon(SessionEnvironment env, ShopOperationsServlet servlet)
        {
            // Delegates to the servlet so it can finish setting up this environment after the
            // logon step.
            servlet.initializationAfterLogon(env);
        }
    }

    

    /**
     * Shows the expiry notice and a fresh logon prompt on its own thread, started by
     * sessionExpired.
     */
    class SessionExpiredThread extends Thread
    {
		private HttpServletRequest request = null;

        public SessionExpiredThread(HttpServletRequest request)
        {
            this.request = request;
        }

        public void run()
        {
            try
            {
                // The schema is checked first; if it fails, the error dialog shown by
                // isValidSchema replaces the expiry notice and no logon is offered.
                if (!isValidSchema())
                {
                    return;
                }
                
                // Tells the user the session expired, stamped with the current time, then prompts
                // for a new logon on this same thread.
                dialogOk("Session Expired", "Session expired on " + new Time().toString());
                doLogon();
            }
            catch (ThreadStop stop)
            {
            }
            // busy is cleared after the logon dialog finishes or a ThreadStop ends it.
            busy = false;
        }
    }

    
    
    // ---------------------------------------------------------------------------------
    // The state is 1 when the session is logged in, otherwise 0
    private int state = 0;
    

    // toolbar
    private SessionToolBar toolbar = null;

    /**
     * displayMode values; executeCommand switches to MODE_EMBEDDED on the first URL command, and
     * in that mode a failed doLogon(user, password) reports success so the logon loop ends instead
     * of prompting again.
     */
    public static final int MODE_BROWSER = 0;
    public static final int MODE_EMBEDDED = 1;

    private int displayMode = MODE_BROWSER;

    /**
     * True while startDialog waits on a dialog; processRequest then ignores posts that carry a cmd
     * parameter.
     */
    private boolean inModalDialog = false;

    /**
     * Request parameter names; executeCommand compares against the same literal strings.
     */
    private static final String PARAM_CMD = "cmd"; // command
    
    private static final String PARAM_USER = "usr"; // user name
    private static final String PARAM_PASSWORD = "pwd"; // user password
    private static final String PARAM_FORM = "frm"; // form to show
    private static final String PARAM_STATION = "sta"; // station
    private static final String PARAM_TIMEOUT = "tim"; // timeout
    /**
     * Command values accepted by executeCommand besides login, logout, open and close.
     */
    public static final String CHANGE_STATION = "station";
    public static final String ENABLE_TIMEOUT = "timeout";
    private static final int SMALL_WIDTH = 0;
    private static final int SMALL_HEIGHT = 0;
    /**************************************************************************************************\
    |                                       Request processing                                         |
    \**************************************************************************************************/
    private String command = null;
    // Credentials used for the logon instead of the logon dialog
    // when the request command is "login".
    private String userName = null;
    /**
     * Filled from the pwd parameter after decryption and cleared by resetParameters before and
     * after each command.
     */
    private String userPassword = null;
    /**
     * Form name from frm, shown by the "open" command; blank values are ignored.
     */
    private String formToShow = null;
    /**
     * Station name from sta for the "station" command; null clears the station.
     */
    private String targetStation = null;
    // display toolbar?
    private boolean displayToolBar = true;
    /**
     * Parsed from tim with Boolean rules; the "timeout" command stores its negation in
     * disableAutoTimeout.
     */
    private boolean autoTimeout = false;
   
    public static final String LOCALE_CONNECTOR = "-";
    /**
     * Prefix of the per-user locale cookie; for a user named op1 the cookie is "user.op1".
     */
    public static final String USER_PREFIX = "user.";
    /**
     * Set by doLocale once the user has chosen a locale.
     */
    private boolean postFromDolocale = false;
    
    /**
     * The HTTP request kept for doLogon, which reads the user's locale cookie from it; null skips
     * the cookie.
     */
    private HttpServletRequest envRequest = null;
    /**
     * The startup thread, replaced on each sessionStartup call that is not skipped.
     */
    private SessionStartupThread sst = null;
    
    
    private void setLocaleFromCookie(HttpServletRequest request, String userName)
    {
        String language = null, country = null, variant = null;

        if (request == null)
        {
            return;
        }

        // The value is split into at most three parts, e.g. "de-DE" gives language de, country DE
        // and no variant; a value without a country, such as "fr", changes nothing.
        Cookie cookie = ShopOperationsServlet.getCookie(request, USER_PREFIX + userName);
        if (cookie != null)
        {
            // The cookie value is expected as language-country-variant; missing parts stay null.
            String[] userLocale = cookie.getValue().split("-", 3);
            language = userLocale[0];
            country = userLocale.length > 1 ? userLocale[1] : null;
            variant = userLocale.length > 2 ? userLocale[2] : null;
        }
        
        if (language != null && country != null)
        {
            Locale locale = getLocale(language, country, variant);
            
            if (locale != null)
            {
                // The switch is skipped when the cookie locale is the same Locale object already
                // set as the browser locale; test mode goes through switchLocaleForTestMode, any
                // other mode through switchLocale.
                if (getTestMode() && locale != getServer().getMessagesManager().getBrowserLocale())
                {
                    switchLocaleForTestMode(locale);
                }
                else if (!getTestMode() && locale != getServer().getMessagesManager().getBrowserLocale())
                {
                    switchLocale(locale);
                }
            }
        }
    }

    private boolean isIsoString(String isoCandidate)
    {
        // True for exactly two characters after trimming, e.g. " en " but not "eng"; null is
        // false.
        if (isoCandidate != null && isoCandidate.trim().length() == 2)
        {
            return true;
        }
        return false;
    }

    private Locale getLocale(String language, String country, String variant)
    {
        Locale locale = null;

        // Only the language is tested: a two-letter language gives Locale(language, country,
        // variant) when variant is non-null, else Locale(language, country); any other language,
        // or an empty or null one, gives null.
        if (language != null && language.length() != 0)
        {
            if (isIsoString(language) && isIsoString(language) && variant != null)
            {
                locale = new Locale(language, country, variant);
            }
            else if (isIsoString(language) && isIsoString(language))
            {
                locale = new Locale(language, country);
            }
            else if (isIsoString(language))
            {
                locale = new Locale(language);
            }
            return locale;
        }
        return null;
    }
    
    public void setEnvRequest(HttpServletRequest value)
    {
        // Request whose cookies doLogon(String, String) reads for the user's locale.
        envRequest = value;
    }
    
    public HttpServletRequest getEnvRequest()
    {
        return envRequest;
    }
    
    public void setPostFromDoLocale(boolean value)
    {
        postFromDolocale = value;
    }
    
    public boolean isPostFromDoLocale()
    {
        return postFromDolocale;
    }
    
    /**
     * Static, so one test environment is shared by all sessions in the JVM; getState consults it.
     */
    public static SessionEnvironment getTestEnvironment()
    {
        return testEnvironment;
    }

    public static void setTestEnvironment(SessionEnvironment env)
    {
        testEnvironment = env;
    }
    
    // A blank form returned when there is no current form
    private Form blankForm = new Form();
    // busy flag
    private boolean busy = false;
    // Set when a logon starts and cleared once a logon succeeds
    private boolean hasStartForOneSession = false;
    // locale
    private Locale requestLocale = null;
    
    // session timer
    private Timer sessionTimer = new Timer();
    // true if Environment is stopping
    private boolean stopping = false;
    // true if session timed out
    private boolean sessionTimedOut = false;
    // debugging display
    private IDebugBrowser debugBrowser = null;
    // Counter handed out by getNextPostCount
    protected long postCount = 0;
    /**
     * Inactivity limit in minutes; outside test mode it is the database client timeout, and 0 or
     * less leaves expiry off and the current-object listener unregistered.
     */
    private int timeout = 0;    // session timeout in minutes
    /**
     * Moment the session expires; null while no automatic timeout applies. setupSession sets it
     * and onEvaluateScript pushes it forward.
     */
    private Time sessionExpiration = null;
    
    /**
     * Holds the controls of the signature dialog; the signing form and the later summary form use
     * these same control instances, so the summary reads what was typed on the first.
     */
    protected ESignatureThinComponent eSigThinClient;
    /**
     * Same value as the "FIRST" type literal that createSigForm compares against.
     */
    private static final String ESIG_FIRST = "FIRST";
    
    
    public SessionEnvironment(Server server, JFrame host, IDebugBrowser debugBrowser, CommandListener commandListener, boolean testMode, 
        IDebugSupport debugSupport, Object outputStream, Object errorStream)
    {        
        super(server, host, commandListener, testMode, debugSupport, outputStream, errorStream);
        this.debugBrowser = debugBrowser;
        // Outside test mode the timeout comes from the database; test mode keeps 0.
        if (!getTestMode() && getServer() != null && getServer().getDBInfo() != null)
        {
            timeout = getServer().getDBInfo().getClientTimeout();
        }
        // Only a positive timeout registers for current-object events, whose "User" events re-arm
        // the expiration.
        if (timeout > 0)
        {
            addCurrentObjectListener(this);
        }
        // Default blank form size: MOBILE_WIDTH wide and 25 pixels less than MOBILE_HEIGHT tall.
        Dimension df = new Dimension(MOBILE_WIDTH, MOBILE_HEIGHT - 25);
        setupBlankForm(df);
    }

    public void currentObjectChanged(CurrentObjectEvent e)
    { // A change of the current user signals a change of the session.
        // Current-user events, fired by _logon, re-arm or clear the expiration through
        // setupSession; events of other classes are ignored.
        if ("User".equals(e.getCurrentClass()))
        {
            setupSession();
        }
    }

    private void setupBlankForm(Dimension df)
    {
        // The blank form stands in whenever there is no current form; executeCommand resizes it to
        // 0 by 0 for embedded display.
        blankForm.setFont(arial);
        blankForm.setSize(df.width, df.height);
        blankForm.setName("WEB_TC_ShopOperations");
        blankForm.setText("Shop Operations");
    }
    
    public void  setupMobileForm()
    {
        Form f = getCurrentForm();
        // Only an empty form is resized, to a square of MOBILE_WIDTH on both sides; a form with
        // controls keeps its size. The status bar is hidden either way.
        if (f.getControlCount() == 0)
        {
            Dimension df = new Dimension(SessionEnvironment.MOBILE_WIDTH, SessionEnvironment.MOBILE_WIDTH);
            f.setPreferredSize(df);
            f.setSize(df.width, df.height);
        }
        setStatusBarVisible(false);
        
    }

    private void setupSession()
    {
        // Armed only for a positive timeout, a logged-in user and auto timeout not disabled; e.g.
        // with timeout 15 the session expires 15 minutes after logon unless script activity pushes
        // it on. Otherwise the listener is removed and the expiration cleared.
        if (timeout > 0 && getServer().isLoggedIn() && !disableAutoTimeout)
        {
            addEvaluateScriptEventListener(this);
            sessionExpiration = new Time().addMinutes(timeout);
        }
        else
        {
            removeEvaluateScriptEventListener(this);
            sessionExpiration = null;
        }
    }

    public void onEvaluateScript(EvaluateScriptEvent event)
    {
        Object src = event.getSource();
        // Events from these four control types do not extend the expiration, so a form driven only
        // by its timer still expires.
        if (!(src instanceof ObjectBinder) && !(src instanceof SerialPort) && !(src instanceof SocketControl) && !(src instanceof com.lorvetro.compatibility.ui.Timer))
        {
            // Script activity not raised by background controls extends the session
            sessionExpiration = new Time().addMinutes(timeout);
        }
    }

    public int getHtmlTimeout()
    { // The session timeout in minutes, or 0 when auto timeout does not apply.
        return getServer().isLoggedIn() && !disableAutoTimeout ? timeout : 0;
    }

    private void logSessionTimeout()
    {
        try
        {
            // Writes a "Session Timeout" application log entry with this host's name; failures are
            // only logged.
            getServer().getUtilityManager().createAppLogEntry("Session Timeout", InetAddress.getLocalHost().getHostName(), null);
        }
        catch (Exception x)
        {
            EventLog.logException(x, this, "logSessionTimeout(): SessionId: " + sessionIdStr);
        }
    }

    public boolean checkSessionTimeout()
    { // Return true if the session has timed out.
        Time now = new Time();
        
        // With an expiration of 10:15 and now 10:16 the comparison is positive and the session is
        // logged off; at or before 10:15 nothing happens and false is returned.
        if (Time.compare(now, sessionExpiration) > 0)
        {
            String reason = "Session expired on " + sessionExpiration.toString();
            
            // If a dialog is active - just force it to close.
            stopDialog();
            // Drop any pending dialog form
            dialogForm = null;
            // Log off until no longer logged in, or until a logoff leaves the same user logged in
            while (getServer().isLoggedIn())
            {
                // Each pass logs a timeout entry and logs off once. The loop goes on while someone
                // remains logged in, and stops early when the logoff left the same user logged in
                // (same object or same key), so a logoff that changes nothing cannot loop forever.
                User before = getServer().getUserManager().getCurrentUser();
                logSessionTimeout();
                doLogoff();
                User after = getServer().getUserManager().getCurrentUser();
                if (getServer().isLoggedIn() && (after == before || after != null && before != null && after.getKey() == before.getKey()))
                    break;
            }
            return true;
        }
        return false;
    }

    public boolean getDisableAutoTimeout()
    {
        return disableAutoTimeout;
    }

    public void setDisableAutoTimeout(boolean value)
    {
        disableAutoTimeout = value;
    }

    /**
     * Queued runnables run on a request thread after its events, not immediately.
     */
    public void addGuiFunction(Runnable r)
    {
        guiFunctions.add(r);
    }

    public void checkAndDisplayResponse(String msg, Font msgFont, Response response)
    {
        // Nothing is shown for a successful response.
        if (response.isError())
        {
            Form f = new Form();
            f.setFont(arial);

            // Desktop dialogs are 405 wide with a 10 pixel inset; mobile uses MOBILE_WIDTH and
            // MOBILE_INSET.
            int  width = 405, inset=10;
            if (isMobile())
            {
                width= SessionEnvironment.MOBILE_WIDTH;
                inset = SessionEnvironment.MOBILE_INSET;
            }
            
            // Height is 55 plus 30 for a message plus 205 per error; e.g. a message and two errors
            // give 55 + 30 + 410 = 495.
            int height = 55;
            if (msg != null)
                height += 30;

            com.lorvetro.compatibility.client.Error[] errors = response.getErrors();
            int count = errors.length;
            height += count * 205; // each error panel + gutter
            
            Dimension d1 = new Dimension(width, height);
            f.setPreferredSize(d1);
            f.setSize(d1.width, d1.height);
            f.setName("WEB_CheckAndDisplayResponse");
            f.setText("Response Error Display");

            // Content starts at the inset; the message label takes 30 pixels and each error panel
            // 205, matching the height computed above.
            int y = inset; 
            if (msg != null)
            {
                Dimension d2 = new Dimension(width-25, 25);
                FlatLabel l = new FlatLabel();
                if (msgFont != null)
                    l.setFont(msgFont);
                else
                    l.setFont(labelFont);
                l.setPreferredSize(d2);
                l.setSize(d2.width, d2.height);
                l.setName("message");
                l.setText(msg);
                l.setLocation(inset, y);
                f.add(l);
                y += 30;
            }

            for (int i = 0; i < count; i++)
            {
                Panel p = createErrorPanel(errors[i], i);
                p.setLocation(inset, y);
                f.add(p);
                y += 205; // each error panel + gutter
            }

            // A single button with id 1, focused by the init script.
            addButtons(new int[]{ 1 }, f);
            f.setInitFormScript("btn1.focus()");
            try
            {
                showAsDialog(f);
            }
            catch (Exception e)
            {
                EventLog.logException(e, this, "checkAndDisplayResponse(): SessionId: " + sessionIdStr);
            }
        }
    }
    
    public void closeDialog(int value)
    {
        Form f = getCurrentForm();
        // Only a current dialog form takes the result; once set, run() hides the form and the
        // waiting startDialog returns that value. With a regular form current the call has no
        // effect.
        if (f.isDialog())
        {
            f.setResult(value);
        }
    }
    
    private Panel createErrorPanel(com.lorvetro.compatibility.client.Error err, int index)
    {
        Object errObj = err.getErrorObject();
        String source = null, name = null;
        // Source and name shown for the error object: "none" for a null object, "Work Order" and
        // its order number for an Order, otherwise the unqualified class name and toString.
        if (errObj == null)
        {
            source = "none";
            name = "none";
        }
        else if (errObj instanceof Order)
        {
            source = "Work Order";
            name = ((Order) errObj).getOrderNumber();
        }
        else
        {
            source = Utility.stripClassName(errObj.getClass().getName());
            name = errObj.toString();
        }
        String msg = null;
        Font lfont = null;
        Font msgFont = arial;
        try
        {
            // With a message pack the text is localized and the pack's locale font used at 12
            // points; any failure, including a missing message id, falls back to the error's own
            // formatted message.
            DsMessages dsm = err.getMessagePack();
            if (dsm != null)
            {
                msg = createLocalizedError(dsm,err);
                lfont = dsm.getLocaleFont(arial);
                if (lfont != null)
                {
                    msgFont  = lfont.deriveFont(12f);
                }
                
            }
            else
            {
                msg = err.getFormatErrorMessage();
            }
        }
        catch (Exception e)
        {
         msg = err.getFormatErrorMessage();   
        }
        
        
        
        Dimension d1 = null;
        Dimension d2 = null;
        Dimension d3 = null;
        Dimension d4 = null;
        Dimension d5 = null;
        
        // Desktop panels are 390 by 195; mobile panels are MOBILE_WIDTH - 10 wide with narrower
        // label columns.
        if (! isMobile())
        {
            d1 = new Dimension(390, 195);
            d2 = new Dimension(100, 20);
            d3 = new Dimension(280, 20);
            d4 = new Dimension(380, 120);
            d5 = new Dimension(370, 90);
        }
        else
        {
            d1 = new Dimension(SessionEnvironment.MOBILE_WIDTH-10, 195);
            d2 = new Dimension(90, 20);
            d3 = new Dimension(130, 20);
            d4 = new Dimension(SessionEnvironment.MOBILE_WIDTH-20, 120);
            d5 = new Dimension(d4.width - 10, 90);
        }
        
        Panel p = new Panel();
        p.setFont(arial);
        p.setPreferredSize(d1);
        p.setSize(d1.width, d1.height);
        // The index suffix keeps control names unique when several error panels share one form.
        p.setName("panel" + index);

        FlatLabel l1 = new FlatLabel();
        l1.setFont(labelFont);
        l1.setPreferredSize(d2);
        l1.setSize(d2.width, d2.height);
        l1.setName("sol" + index);
        l1.setText("Source Object:");
        l1.setLocation(5, 5);
        p.add(l1);

        FlatLabel l2 = new FlatLabel();
        l2.setFont(labelFont);
        l2.setPreferredSize(d2);
        l2.setSize(d2.width, d2.height);
        l2.setName("snl" + index);
        l2.setText("Source Name:");
        l2.setLocation(5, 35);
        p.add(l2);

        FlatLabel l3 = new FlatLabel();
        l3.setFont(labelFont);
        l3.setPreferredSize(d3);
        l3.setSize(d3.width, d3.height);
        l3.setName("sot" + index);
        l3.setText(source);
        // Values sit right of their captions: x = 5 + 100 = 105 on desktop, 5 + 90 = 95 on mobile.
        l3.setLocation(l1.getLocation().x + l1.getWidth(), 5);
        p.add(l3);

        FlatLabel l4 = new FlatLabel();
        l4.setFont(labelFont);
        l4.setPreferredSize(d3);
        l4.setSize(d3.width, d3.height);
        l4.setName("snt" + index);
        l4.setText(name);
        l4.setLocation(l2.getLocation().x + l2.getWidth(), 35);
        p.add(l4);

        GroupBox g = new GroupBox();
        g.setFont(arial);
        g.setPreferredSize(d4);
        g.setSize(d4.width, d4.height);
        g.setName("gb" + index);
        g.setText("Error Message");
        // The message group box sits below the two caption rows at y = 65 and holds the message
        // label at (5, 20) inside it.
        g.setLocation(5, 65);
        p.add(g);

        FlatLabel l5 = new FlatLabel();
        l5.setFont(msgFont);
        l5.setPreferredSize(d5);
        l5.setSize(d5.width, d5.height);
        l5.setName("err" + index);
        l5.setText(msg);
        l5.setLocation(5, 20);
        g.add(l5);

        return p;
    }
    public String createLocalizedError(DsMessages dsm, com.lorvetro.compatibility.client.Error error)
    {
        // The request locale, when known, is forced onto the pack before the lookup so the text
        // follows the browser's locale.
        if (this.requestLocale != null)
        {
            dsm.setTestLocale(this.requestLocale);
        }
    
        String msg = dsm.getValue(error.getMessageId());
        String[] args = error.getArguments();
    
        // Arguments fill the placeholders, e.g. "Lot {0} is on hold" with {"L1"} gives "Lot L1 is
        // on hold"; a missing message id gives null, which MessageFormat rejects and
        // createErrorPanel catches.
        return MessageFormat.format(msg, args);
    }
    
    public void dialogError(String msg)
    {
        // Error icon with a single button of id 1; failures are logged, not rethrown.
        Form f = createDialog("WEB_DialogError", 
                              UIConstants.errorText, 
                              msg, 
                              ImageManager.ERROR, 
                              new int[]{ 1 });
        f.setInitFormScript("btn1.focus()");
        try
        {
        showAsDialog(f);
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "dialogError(): SessionId: " + sessionIdStr);
        }
    }
    
    public void dialogOk(String caption, String msg)
    {
        Form f = createDialog("WEB_DialogOk", 
                              caption,
                              msg, 
                              ImageManager.INFORM, 
                              new int[]{ 1 });
        f.setInitFormScript("btn1.focus()");
        try
        {
            showAsDialog(f);
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "dialogOk(): SessionId: " + sessionIdStr);
        }
    }

    /**
     * Returns the id of the button pressed (1 or 2), or 0 when showing the dialog fails.
     */
    public int dialogOkCancel(String caption, String msg)
    {
        Form f = createDialog("WEB_DialogOkCancel", 
                              caption,
                              msg, 
                              ImageManager.INFORM, 
                              new int[]{ 1, 2 });
        f.setInitFormScript("btn1.focus()");
        try
        {
            return showAsDialog(f);
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "dialogOkCancel(): SessionId: " + sessionIdStr);
        }
        return 0;
    }
    
    /**
     * Buttons use ids 6 and 7, and the first gets focus; doLogon treats 6 as the answer that opens
     * the password change.
     */
    public int dialogYesNo(String caption, String msg)
    {
        Form f = createDialog("WEB_DialogYesNo", 
                              caption,
                              msg, 
                              ImageManager.QUESTION, 
                              new int[]{ 6, 7 });
        f.setInitFormScript("btn6.focus()");
        try
        {
            return showAsDialog(f);
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "dialogYesNo(): SessionId: " + sessionIdStr);
        }
        return 0;
    }
	
	// --------------------------------------------------------------------------------

	// The function displays a dialog on the server with given input parameters in Yes,No and Cancel values
	public int dialogYesNoCancel (String caption, String msg) {

		// Ids 6, 7 and 2; returns the id pressed, 0 on failure.
		Form f = createDialog ("WEB_DialogYesNoCancel",caption,msg,ImageManager.QUESTION,new int[]{6,7,2});
		f.setInitFormScript("btn6.focus()"); // set the initial focus to the first button
		try {
			return showAsDialog(f);
		} catch (Exception e) {
			EventLog.logException(e, this, "dialogYesNoCancel(): SessionId: " + sessionIdStr);
		}
		return 0;
	} 

	// --------------------------------------------------------------------------------

	// The function builds a dialog form with an icon (not on mobile), the message
	// label sized to its text and the given buttons
	private Form createDialog (String name,String caption,String msg,String icon,int[] buttons) {
		
		// create a form
		int spacing = 20;
		PictureBox pb = null;
		// On desktop a 32 by 32 icon sits at (20, 20) and the label starts at 20 + 32 + 20 = 72; a
		// null icon name leaves the picture empty.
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
			fl.setLocation(((int) pb.getLocation().getX() + pb.getWidth() + spacing), spacing);
			// The label is sized to its text within the bounds given to getLabelSize; the form
			// then ends 20 pixels right of the label and 50 below it, room left for the buttons.
			dlbl = getLabelSize(fl,450,550,2*pb.getHeight(),340); // get the label size
		}
		else {
			fl.setLocation(spacing, spacing);
			// On mobile there is no icon, the label spans the screen less an inset on each side
			// and the form is always MOBILE_WIDTH wide.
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
		// Desktop dialog is 540 wide with 11 pixel spacing; mobile is MOBILE_WIDTH - 4 wide with
		// 5.
		int labelHeight = 22;
		int vSpacing = 11;
		Font arialPlain = new Font("Arial", Font.PLAIN, 12);
		if (isMobile()) {
			width = MOBILE_WIDTH - 4;
			vSpacing = 5;
		}
		// Desktop margins follow the dialog border insets, which the cast requires to be an
		// EmptyBorder; mobile uses a fixed 3 pixel margin.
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
		// On mobile the logo is 0 wide and never added, so the labels start at the left margin.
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
		int xx = logo.getLocation().x + logo.getWidth() + vSpacing;
		if (isMobile())
			xx = x;
		int yy = y;
		Dimension dl = null;
		Dimension dl2 = null;
		Dimension dgrid = null;
		Dimension dpnl = null;
		if (!isMobile()) {
			// Text columns span what the logo leaves: with insets of 10 on each side the width is
			// 540 - 20 - 170 - 11 = 339.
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
		// Column widths always add up to w: for w = 500 they are 500/2 - 25 = 225 and 500 - 250 +
		// 25 = 275.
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
		grid.setColumnWidth(new int[]{w/2-25,w-w/2+25});
		grid.setShowHeader(false);
		// One row per property, in sorted key order; keys and values are cast to String, so every
		// entry put by doAbout must be a String.
		grid.setNumberOfRows(keys.length);
		for (int i=0; i<keys.length; i++) {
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
		// The form ends 40 pixels below the trademark panel.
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
			// Desktop dialogs are 800 by 580 with the HTML control 40 pixels shorter; mobile fits
			// the screen less an inset.
			df = new Dimension(800,580);
			dp = new Dimension(800,df.height-40);
		}
		else {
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
		// The control loads the given URL; the method returns the id of the button pressed, or 0
		// on failure.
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
		// Complexity failures use the response's dedicated message; other MES and Pnuts exceptions
		// go through format. An empty result falls back to toString and then to the class name, so
		// the string is not empty.
		if (x instanceof MESException) {
			// for a password complexity error use the message of the response
			if (isPasswordComplexityException(x) == true) {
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
		// Shows the text built by getExceptionString in a blocking error dialog.
		dialogError(msg);
	}

	// --------------------------------------------------------------------------------

	private void doAbout () {
		
		// Build, Java version and vendor and the active protocol are always listed; site, schema
		// and database only when the database info can be read.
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
			// The minor version is padded to two digits: 5 gives ".05" and 12 gives ".12", so
			// major 7 minor 5 shows as "7.05".
			int minor = dbInfo.getActiveDBSchemaMinorVersion();
			if (minor < 10)
				minorVersion = ".0" + minor;
			else
				minorVersion = "." + minor;
			properties.put(UIConstants.SCHEMA, dbInfo.getActiveDBSchemaMajorVersion() + minorVersion);
			properties.put(UIConstants.DATABASE,dbInfo.getActiveDBDatabaseName());
		}
		catch (Exception x) {
			// A database info failure is logged and the dialog still shows the properties gathered
			// so far.
			EventLog.logException(x, this, "doAbout(): SessionId: " + sessionIdStr);
			// continue
		}

		dialogAbout(properties);
	}

	// --------------------------------------------------------------------------------

	// The function changes the current user's password
	private void doChangePassword() {

		User u = getServer().getUserManager().getCurrentUser();
		// With nobody logged in the dialog opens with an empty user name.
		doChangePassword(u != null ? u.getName() : null);
	}

	// --------------------------------------------------------------------------------

	// The function changes the password of the user passed in
	private void doChangePassword(String userName) {
		// Slots are user name, old, new and confirmation; the loop prompts until new and
		// confirmation match, keeping the first three entries and clearing the confirmation each
		// time, e.g. "abc" then "abd" asks again. Missing passwords count as "" and a null result
		// means Cancel, which skips the change.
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
			// Failures of the change are logged under the user name and shown to the user.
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
			// "N" uses the plain entry dialog, "T" the touch dialog and "M" the mobile one; any
			// other factor leaves args as passed in.
			String factor = getFormFactor();
			if (factor.equals("N") == true)
				args = dialogTextEntry(prompt, caption, labels, dialogArgs, passwords);
			else if (factor.equals("T") == true)
				args = dialogTouchTextEntry(prompt, caption, labels, dialogArgs, passwords);
			else if (factor.equals("M") == true)
				args = dialogMobileTextEntry(prompt, caption, labels, dialogArgs, passwords);

			// if no password was provided user has canceled the operation
			if (args == null)
				return null;
			// An empty user name or password shows an error and prompts again with what was
			// entered.
			if ((args[0] == null) || (args[0].length() == 0)) {
				dialogError("Please enter a valid user name");
			}
			else if ((args[1] == null) || (args[1].length() == 0)) {
				dialogError("Please enter a valid password");
			}
			else {
				// Suppress a user who is already logged on 
				if ((getServer() != null) && (getServer().isLoggedIn())) {
					// Logging on as the user already logged on is refused with message 0425 and
					// returns null, which callers treat like Cancel.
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
			// A message missing in the current locale is retried in US English; with arguments it
			// is formatted, and a null message stays null. A database failure returns a fixed
			// English text.
			dsm = (DsMessages)getServer().getMessagesManager().getSystemErrorMessages();
			String msg = dsm.getValue(msgID);
			if (msg == null) {
				msg = dsm.getValue(msgID,Locale.US);
			}			
			if (args == null)
				return msg;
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
			// Falls back to the US English text when the current locale has none.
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
			// A null prompt result means Cancel; state is recomputed afterwards in both cases.
			args = promptLogon(args);
			if (args != null) {
				_changeUser(args[0], args[1]);
			}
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
			// state follows the server after the logoff; failures are logged and shown.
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
		// Marks a logon in progress so sessionStartup does not start another one; a successful
		// doLogon(String, String) or the end of the startup thread clears it.
		hasStartForOneSession = true;
		String[] args = new String[2];
		boolean done = false;
		try {
			do {
				// for the "login" request command use the stored userName and userPassword
				// instead of prompting for login
				if (getRequestCommand() != null && getRequestCommand().equals("login")) {
					// For the "login" URL command the stored request credentials are used on each
					// pass instead of a prompt.
					args[0] = userName;
					args[1] = userPassword;
				} else {
					args = promptLogon(args);
				}
				if (args == null) {
					break;
				}
				done = doLogon(args[0], args[1]);
			} while (done == false);
			// Any user still logged on after the loop sets state to 1.
			state = getServer().isLoggedIn() ? 1 : 0;
		} catch (PasswordExpiredException x) {
			dialogError("Your password has expired, you are required to change your password now.");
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
			// The user's locale cookie is applied before the logon itself.
			setLocaleFromCookie(getEnvRequest(), userName);
			// _logon also launches the user's or the station's default form.
			_logon(userName, password, true);
			// Check the due of password expiration
			if (getServer().isLoggedIn() == true) {
				User u = getServer().getUserManager().getCurrentUser();
				// When isSecurityProviderIsMES holds and the password may be changed, a user whose
				// password expires within 7 days, e.g. in 3 days, gets the Yes/No dialog;
				// answering 6 opens the change dialog.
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
				// Message 0262 as the first error means an expired password; it is turned into
				// PasswordExpiredException for doLogon() to start the change dialog.
				throw new PasswordExpiredException();
			}
			// otherwise assume its any other exception
			EventLog.logException(x, this, "doLogon(): SessionId: " + sessionIdStr);
			displayException(x);
			boolean ok = false;
			// Other failures are shown; false makes doLogon() prompt again, while embedded display
			// mode returns true to end that loop.
			if (getDisplayMode() == 1) ok = true; // in display mode 1 return true to go on
			return ok;
		} 
		// Reached only after a successful _logon call.
		hasStartForOneSession = false;
		return true;
	}

	//  -------------------------------------------------------------------------------

	// This function check and reports if the DB schema is in the expected schema
	private boolean isValidSchema () {

		// A null DBInfo counts as valid; for a valid schema the consolidated event log is switched
		// on or off from the database flag each time this runs.
		DBInfo m_dbInfo = getServer().getDBInfo();

		// check if schema is valid
		if ((m_dbInfo != null) && (m_dbInfo.isValidSchema() == false)) {
			// Versions are shown with two-digit minors, e.g. expected 7.5 against active 7.3 reads
			// "requires schema 7.05, you have 7.03".
			int[] version = m_dbInfo.getExpectedDBSchemaVersion();
			String expectedMajorVersion = "" + version[0];
			String expectedMinorVersion = "" + version[1];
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
		// Reads the server's logon state directly rather than the state field.
		return getServer().isLoggedIn();
	}

	// --------------------------------------------------------------------------------
	
	// This method returns true if the first error of the exception's response
	// is the password expired message
	private boolean isPasswordExpired(Exception x) {
		boolean isPasswordExpired = false;
		if (x instanceof MESException) {
			try {
				// Only the first error's id is checked; a missing response or empty error list is
				// caught and reads as not expired.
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
				// Any error in the response with id 8012 marks a complexity failure; lookup
				// problems read as false.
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
		// Callers detect "no form" by comparing with blankForm rather than with null.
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
		// Pre-increment, so the first call returns 1. run() accepts triggers only while the posted
		// count equals postCount, so a page built with an older count falls to the command path.
		postCount++;
		return postCount;
	}
	      
	/**
	 * GetListSelectionDialog function semantic
	 * @param   String label
	 * @param   Object[] items
	 * @param   Object selected
	 * @return  String
	 */    
	public String getListSelectionDialog(String label, Object[] items, Object selected) {
		
		int width = 300;
		int spacing = 20;
		if (isMobile()) {
			// Mobile width leaves three insets in all; the combo sits 2 pixels below the label and
			// the form ends spacing to the right of it and 50 below it.
			width = MOBILE_WIDTH - MOBILE_INSET - 2*MOBILE_INSET;
			spacing = MOBILE_INSET;
		}

		FlatLabel fl = new FlatLabel();                                // flat label
		fl.setFont(labelFont);
		fl.setName("lbl1");                                        // set the name
		Dimension dlbl = new Dimension(width, 21);                         // set size
		fl.setPreferredSize(dlbl);
		fl.setSize(dlbl.width, dlbl.height);
		fl.setLocation(spacing, spacing);                          // set location
		fl.setText(label);                                                 // set text
			
		ComboBox cb = new ComboBox(true);                              // combo box  
		cb.setFont(comboboxFont);
		cb.setName("cmb1");                                        // set the name
		cb.setPreferredSize(dlbl);                                         // set size
		cb.setSize(dlbl.width, dlbl.height);
		cb.setLocation(spacing, (int)fl.getLocation().getY() + fl.getHeight() + 2);  // set location
		cb.setItems(items);                                                // set the items
		cb.setSelectedItem(selected);                                      // set the selected item
		
		Form f = new Form();                                           // form
		f.setFont(arial);
		Dimension df = new Dimension((int)cb.getLocation().getX() + cb.getWidth() + spacing, 
				  					  (int)cb.getLocation().getY() + cb.getHeight() + 50); // set size
		f.setPreferredSize(df);
		f.setSize(df.width, df.height);
		f.setName("WEB_GetListSelectionDialog");                       // set the name
		f.setText(getUIMsg("MAKE_A_SELECTION"));

		f.add(fl);                                                // add flat label to form
		f.add(cb);                                                // add combo box to form
		addButtons(new int[] {1, 2}, f);       // add the buttons
		f.setInitFormScript(cb.getName() + ".focus()");
		try {
			int result = showAsDialog(f);                          // get the result of the showmodal
			// Only button 1 returns the selection, as its toString; any other result, a null
			// selection or a failure gives null.
			if (result != 1) {                         // check button
				return null;                                       // return null
			}
			Object sel = cb.getSelectedItem();
			return (sel != null ? sel.toString() : null);
		} catch (Exception e) {
			EventLog.logException(e, this, "getListSelectionDialog(): SessionId: " + sessionIdStr);
		}
		return null;	
	}

    
    public Locale getRequestLocale() { 
		// Precedence: locale chosen in the locale dialog, then the browser's request locale, then
		// the JVM default.
		Locale locale = testLocale != null ? testLocale : 
						requestLocale != null ? requestLocale : Locale.getDefault();
		return locale;
	}	


	private void setTimeZone(String timeZoneID) { 
		getServer().setTimeZone(timeZoneID);
	}	

	private int getUTCOffset() {
        return getServer().getUTCOffset();
	}
	
	private void setUTCOffset(int value) {
		getServer().setUTCOffset(value);
	}

    private List getTimeZonesWithUTCOffset(int utcoffset) {
    	List result = new Vector();
		String[] a = TimeZone.getAvailableIDs();
		for (int i=0; i < a.length; i++) {
			TimeZone tz = TimeZone.getTimeZone(a[i]);
			// The offset includes daylight saving in force now and is compared with the posted
			// offset negated and converted to milliseconds: a posted -60 matches zones currently
			// at UTC+01:00.
			int rawOffset = tz.getRawOffset() + (tz.inDaylightTime(new Date()) ? tz.getDSTSavings() : 0);
			if (rawOffset == -utcoffset * 60 * 1000) {
				result.add(a[i]);
			} 
		}
		return result;
	}
	         
	/**
	 * Is the toolbar visible?
	 * 
	 */
	public boolean isToolBarVisible() {
		return displayToolBar;    // return the flag indicating toolbar visible
	}

	/**
	 * Set the flag indicating toolbar should be visible.
	 * @param  boolean value
	 */
	public void setDisplayToolBar(boolean value) {
		displayToolBar = value;			// set the flag
	}

	/**
	 *	getSessionToolBar
	 */
	public SessionToolBar getSessionToolBar() {
		// Created lazily and only while the toolbar is to be displayed; with it hidden this
		// returns null, and isEnabled then reports every trigger disabled.
		if (toolbar == null && isToolBarVisible()) {
			toolbar = new SessionToolBar(this);
		}
		return toolbar;
	}

	
   	/**
   	 * Get the height of the toolbar.
   	 * @return int returns 0 if toolbar is not visible.
   	 */
	public int getToolBarHeight() {
		int height = 0;
		// 0 when the toolbar is hidden; otherwise the toolbar's height for the current form
		// factor.
		if (isToolBarVisible()) {
			height = getSessionToolBar().getHeight();
		}
		return height;
	}  

   	/**
   	 * Get the relative location of the dialog.
   	 * @return Dimension dimension.
   	 */
	public Dimension getDialogLocation() {
		// Offset at which dialogs appear, carried in a Dimension: (10, 10), or (0, 0) on mobile.
		int x = 10;
		int y = 10;
		if (isMobile()) {
			x = 0;
			y = 0;
		}
		return new Dimension(x, y);
	} 
   
	/**
	 * Return the environment state
	 * @return int
	 */
    public int getState() {
    	
		// A registered test environment forces state to 1 and stores it.
		if (testEnvironment != null) {              // test environment?
			state = 1;
		}
		return state;   
     
    }      
 
   	/**
	 * open File Dialog Ex
	 * @return Object[] with the entered text and the selected file
	 */    
	public Object[] openFileDialogEx() {
		// Fixed 400 by 150 dialog with a file browser field and buttons 1 and 2.
		Form f = new Form();                                           // form
		f.setFont(arial);
		Dimension df = new Dimension(400, 150);  // set size
		f.setPreferredSize(df);
		f.setSize(df.width, df.height);
		f.setName("WEB_OpenFileDialogEx");                             // set the name
		f.setText(getUIMsg("OPEN"));
		
		FileBrowser fb = new FileBrowser();                            // file browser
		fb.setFont(editFont);
		fb.setName("fb1");
		Dimension dfb = new Dimension(370, 25); // set size
		fb.setPreferredSize(dfb);
		fb.setSize(dfb.width, dfb.height);
		fb.setLocation(15, 45);  // set location
		// Pressing Return in the browser field closes with result 1, as the first button does.
		fb.setReturnPressedScript("closeDialog(1)");                   // return pressed script
		fb.setText("");
		f.add(fb);

		addButtons(new int[] {1, 2}, f);       // add the buttons
		f.setInitFormScript(fb.getName() + ".focus()");
		Object[] results = null;                                       // array of results
		try {
			int dialogresult = showAsDialog(f);                        // get the result of the showmodal
			// Returns {entered text, file} only for result 1 with a file chosen; anything else, or
			// a failure, gives null.
			if (dialogresult == 1 && fb.getFile() != null) {
				results = new Object[2];                               // create array
				results[0] = fb.getText(); 							   // set the results
				results[1] = fb.getFile();								
			}
		} catch (Exception e) {
			EventLog.logException(e, this, "openFileDialogEx(): SessionId: " + sessionIdStr);
		}
		return results;
	}

	/**
	 * getTextEntryDialog function semantic
	 * @param   String label
	 * @param   String defaultText
	 * @param   boolean password
	 * @return  String
	 */    
	public String getTextEntryDialog(String label, String defaultText, boolean password) {

		final int   MARGIN = 15;

		Form f = new Form();                                           // form
		f.setFont(arial);
		
		int width = 400;
		if (isMobile()) {
			width = MOBILE_WIDTH;
		}
		Dimension df = new Dimension(width, 150); // set size
		f.setPreferredSize(df);
		
		f.setSize(df.width, df.height);
		f.setName("WEB_GetTextEntryDialog");                           // set the name
        if (password) {
        	f.setText(getUIMsg("ENTER_PASSWORD"));
        } else {
        	f.setText(getUIMsg("ENTER_TEXT"));
        }
		
		FlatLabel fl = new FlatLabel();                                // flat label
		fl.setFont(labelFont);
		fl.setName("lbl1");                                        // set the name
		// Label and edit span the form less a 15 pixel margin on each side: 400 - 30 = 370 on
		// desktop.
		width = df.width - 2*MARGIN;
		Dimension dlbl = new Dimension(width, 25);  // set size
		fl.setPreferredSize(dlbl);
		fl.setSize(dlbl.width, dlbl.height);
		fl.setLocation(MARGIN, 30);                                // set location
		fl.setText(label);                                                 // set text		
		f.add(fl);

		Edit ed = new Edit();                                          // create edit control
		ed.setFont(editFont);
		ed.setName("edt1");                                   // set the name
		if (password) {
			ed.setPasswordChar("*");
		}
		ed.setPreferredSize(dlbl);
		ed.setSize(dlbl.width, dlbl.height);
		ed.setLocation(MARGIN, 60);                           // set location
		// A null default shows as empty; Return closes with result 1.
		ed.setText(defaultText == null ? "" : defaultText);          // text
		ed.setReturnPressedScript("closeDialog(1)");                   // return pressed script
		f.add(ed);	

		addButtons(new int[] {1, 2}, f);       // add the buttons
		f.setInitFormScript(ed.getName() + ".focus()");
		
        try {
			int result = showAsDialog(f);                          // get the result of the showmodal
			// Result 1 returns the text, possibly empty; Cancel or a failure returns null.
			return result == 1 ? ed.getText() : null;
        } catch (Exception e) {
			EventLog.logException(e, this, "getTextEntryDialog(): SessionId: " + sessionIdStr);
        } 
        return null;
	}    
     
	/**
	 * function semantic
	 * @param   String label1
	 * @param   String label2
	 * @param   String defaultText1
	 * @param   String defaultText2
	 * @return  String[2]
	 */    
	public String[] getTextEntryTwoDialog(String label1, String label2, 
										  String defaultText1, String defaultText2) {
		final String DIALOG_TITLE = "Enter Text";
		// A new boolean array is all false, so neither field masks its input.
		boolean[] passwordFields = new boolean[2];
		return dialogTextEntry(null, DIALOG_TITLE, new String[] {label1, label2}, new String[] {defaultText1, defaultText2}, passwordFields);
	}  


	
	protected void initialize() {
        properties = new Hashtable();               // create the properties
        statusBar.clearMessages();                  // clear status bar messages
		globalFunctions = null;						// create table later
        disableCaching = true;                      // reset caching
        stopping = false;                           // initialize
        sessionTimedOut = false;                    // initialize
		// In test mode this session's form and subroutine maps are emptied in place, so later
		// lookups start from nothing.
		if (testMode) {
		    Hashtable forms = getFormProtocolMap(sessionIdStr);
		    Hashtable subroutines = getSubroutineProtocolMap(sessionIdStr);
		    forms.clear();
		    subroutines.clear();
		}
		// Contexts form a chain: baseContext holds the library packages and the "environment"
		// binding, and rootContext is a child of it with its own composite package; both are debug
		// contexts wired to the command listener when debugging.
		basePackage = new pnuts.lang.Package("basePackage", null);
		if (isDebugging()) {
			baseContext = new DsDebugContext(basePackage);
			((DsDebugContext)baseContext).addCommandListener(commandListener);
		} else {
			baseContext = new Context(basePackage);
		}
		if (errorStream != null) {
			baseContext.setErrorStream(errorStream);
		}
		if (outputStream != null) {
			baseContext.setOutputStream(outputStream);
		}
		// Scripts reach this session through the symbol "environment" in the base package.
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
		baseContext.usePackage("win32com.jacob");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.accessprivilege");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.account");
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
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.equipment");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.equipmentclass");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.filter");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.gui");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.hierarchy");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.image");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.inventorycontainerhistory");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.label");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.labeldesign");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.labeldatadefinition");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.labelvariable");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.list");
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
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.site");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.station");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.storageunit");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.storageunitclass");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.storagezone");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.sublot");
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
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.activity");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.library");
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.templaterecipe");
		// Public member access is configured on the base context before the web function package
		// is used.
		baseContext.setConfiguration(new PublicMemberAccessor());
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.web");

		try {
			// Makes the jacob and UI classes importable by short name in every script; a failure
			// is logged and initialization carries on.
			String importCmd = "import(\"com.jacob.com.*\") \n" + "import(\"com.lorvetro.compatibility.ui.*\") \n";
			Pnuts.eval(importCmd, baseContext);
		} catch (Exception e) {
			EventLog.logException(e, Environment.class, "initialize(): SessionId: " + sessionIdStr);
		}

		rootPackage = new CompositePackage(basePackage);
		rootContext = null;
		if (isDebugging()) {
			rootContext = new DsDebugContext(baseContext);
			((DsDebugContext)rootContext).addCommandListener(commandListener);
		} else {
			rootContext = new Context(baseContext);
		}
		// Scripts run in rootContext with rootPackage current, the composite package built over
		// basePackage.
		rootContext.setCurrentPackage(rootPackage);
		if (isDebugging()) {
			rootContext.setPnutsImpl(new PnutsImpl());
		} else {
			rootContext.setPnutsImpl(new PnutsImpl());
		}
		try {
			// Give the root context a class loader that also resolves classes through
			// the dscp protocol handler, on top of the Environment class loader.
			ClassLoader cl = Environment.class.getClassLoader();
			// The handler class is loaded by name and instantiated reflectively; any failure is
			// logged and the root context keeps the class loader it had.
			Class cls = cl.loadClass("sun.net.www.protocol.dscp.Handler");
			URL url = new URL(null, "dscp:/", (URLStreamHandler) cls.newInstance());
			URL[] urlArray = new URL[1];
			urlArray[0] = url;
			ClassLoader customClassLoader = new URLClassLoader(urlArray, cl);
			rootContext.setClassLoader(customClassLoader);
		} catch (Exception ioe) {
			EventLog.logException(ioe, Environment.class, "initialize(): SessionId: " + sessionIdStr);
		}
	}

	public boolean isStopping() {
		// Set true by shutdown and reset by initialize; while true the GUI queue stops draining,
		// isOkToStart is false and a waiting startDialog ends with ThreadStop.
		return stopping;
	}
	
	public boolean isSessionTimedOut() {
		// Set by valueUnbound before shutdown; while true stopDialog and stopForm do nothing.
		return sessionTimedOut;
	}
	
	@Override
	public void initializeForm(Form form) throws Exception {
		super.initializeForm(form);
		// Every ui Timer on the form is given the session's Timer, which shutdown cancels.
		List l = form.getAllControls();
		Iterator i = l.iterator();
		while (i.hasNext()) {
			CComponent c = (CComponent) i.next();
			if (c instanceof com.lorvetro.compatibility.ui.Timer) {
				((com.lorvetro.compatibility.ui.Timer)c).setSessionTimer(sessionTimer);
			}
		}
	}
	
	protected JDialog installDialog(Form form) {
	    // No window is created: the form's panel is laid out at its preferred size, flagged as a
	    // dialog with result -1, meaning none yet, and made visible; the method returns null.
	    JDialog dialog = null;	    
		if (form != null) {
			Dimension fd = form.getPreferredSize();	// get the container's size
		    JPanel jp = (JPanel)form.getJComponent();
		    jp.setSize(fd);						// resize the panel to the preferred size
		    jp.getLayout().layoutContainer(jp);	// ask the panel layout to refresh
			form.setDialog(true);      				// render the form as a dialog
			form.setResult(-1);                     // no result yet
			form.setVisible(true);					// show the form
		}
		return dialog;
	}
	
	protected void installForm(Form form) {
		if (form != null) {
			Dimension fd = form.getPreferredSize();	// get the container's size
		    JPanel jp = (JPanel)form.getJComponent();
		    jp.setSize(fd);						// resize the panel to the preferred size
		    jp.getLayout().layoutContainer(jp);	// ask the panel layout to refresh
			// Unlike installDialog the form is neither given a result nor made visible here.
			form.setDialog(false);      			// render the form as a regular form
	
			// Only when debugging with a debug browser: the window is the form plus 50 by 200,
			// clamped to the screen and to at least 500 by 500, and centred; e.g. a 600 by 400
			// form on a 1920 by 1080 screen gives 650 by 600 at (635, 240).
			if (isDebugging() && debugBrowser != null) {
				Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();	// get screen size 
				int width = fd.width + 50;
				int height = fd.height + 200;
				width = width > ss.width ? ss.width : width;
				height = height > ss.height ? ss.height : height;
				width = width < MIN_WIDTH ? MIN_WIDTH : width;
				height = height < MIN_HEIGHT ? MIN_HEIGHT : height;
				int x = (ss.width - width) / 2;
				int y = (ss.height - height) / 2;
				x = x < 0 ? 0 : x;
				y = y < 0 ? 0 : y;
				// set the debugging window size and location
				if (debugBrowser.setSize(width, height) && debugBrowser.setLocation(x, y)) {
					// start debugging
					debugBrowser.startDebugging();
				}
			}	
		}
	}
	
	public boolean isBusy() {
		return busy;
	}
	
	protected void setBusy(boolean state) {
		// Only switches the cursor; the busy flag itself is written directly elsewhere.
		if (state) {
			showWaitCursor();
		} else {
			showDefaultCursor();
		}
	}
	
	public boolean isEnabled(String trigger) {
		boolean isEnabled = false;
		// Without a toolbar every trigger counts as disabled.
		if (getSessionToolBar() != null) {
			isEnabled = getSessionToolBar().isEnabled(trigger);
		}
		return isEnabled;
	}

	protected void setEnable(String trigger, boolean value) {
		if (getSessionToolBar() != null) {
			// The trigger is used as a one-element menu path and resolved by
			// SessionToolBar.getIndex.
			getSessionToolBar().setEnabled(new String[] {trigger}, value);
		}
	}

    protected boolean isOkToStart() {
        boolean ok = true;

        Thread ct = Thread.currentThread();
        // Dialogs are not started from timer threads, function workers, form background threads or
        // a stopping session; startDialog then returns 0 without showing anything.
        if ((ct instanceof com.lorvetro.compatibility.ui.Timer.TimerThread)
         || ((Object) ct instanceof FunctionThreadWorker)
         || (ct instanceof Form.FormBackgroundThread)
         || (isStopping())) {
            ok = false;
        }

        return ok;
    }

    /*
     * Logon is implemented in the following way:
     *      new user pushed on stack
     *      transaction info set for the new user
     *      map of password always corresponds to highest user in stack
     */
    public boolean _logon(String name, String password, boolean launchDefaultForm) throws Exception {
        boolean defaultFormLaunched = false;

        Form f = this.getCurrentForm();
        // Dialogs and the blank form are not stopped; a real form is deactivated but stays open.
        if (f.isDialog() || f.equals(blankForm)) f = null;

        if (f != null) stopForm(f, false); // false -> doesn't close current form

        // A user already on the server is logged out and the transaction info cleared before the
        // new login.
        if (getServer().isLoggedIn()) { getServer().logout(); setTrxInfo(null); }

        try {
            getServer().login(name, password);
            // The new user's state is pushed on the session stack, with its crew as transaction
            // info and the test locale as its locale.
            SessionState us = (SessionState)sessionStack.push(new SessionState(getUserManager().getCurrentUser()));
            setTrxInfo(us.getCrew());
            us.setUserLocale(getServer().getMessagesManager().getTestLocale());
            showLocale = true;

            // This "User" event re-arms the expiration and refreshes the toolbar flags through
            // their listeners.
            fireCurrentObjectEvent("User", us.getUser());

            // The password is kept by user name so a failed later logon can log this user back in.
            map.put(us.getName(), password);

            if (launchDefaultForm == true) {
                // attempt to launch user's default form
                DeAnzaForm form = us.getUser().getForm();
                // The user's own form wins; the station's form is used only when the user has
                // none.
                if (form == null) {
                    // attempt to launch station's form
                    Station s = this.getStation();
                    if (s != null) {
                        form = s.getForm();
                    }
                }

                if (form != null) {
                    this.showAsForm(form);
                    defaultFormLaunched = true;
                }
            }
            
            return defaultFormLaunched;
        }
        catch (Exception x) {
            // On failure the user on top of the stack is logged in again with the stored password,
            // its transaction info restored and the current form restarted without reopening, then
            // the exception is rethrown.
            if (!sessionStack.empty()) {
                SessionState us = (SessionState)sessionStack.peek();
                getServer().login(us.getName(), (String)map.get(us.getName()));
                setTrxInfo(us.getCrew());
                
                Form form = this.getCurrentForm();
                if (form != null) startForm(form, true); // true -> re-start current form, but don't open
            }
            throw x;
        }
    }
    /**
     * Request-scoped values filled by executeCommand and cleared by resetParameters before and
     * after each command; doLogon reads userName and userPassword directly.
     */
    private void setRequestCommand(String value) { command = value; }

    private String getRequestCommand() { return command; }
    private void setRequestUser(String value) { userName = value; }

    private String getRequestUser() { return userName; }
    private void setRequestPassword(String value) { userPassword = value; }

    private String getRequestPassword() { return userPassword; }
    private void setRequestForm(String value) { formToShow = value; }

    private String getRequestForm() { return formToShow; }
    private void setRequestStation(String value) { targetStation = value; }

    private String getRequestStation() { return targetStation; }
    private void setDisplayMode(int value) { displayMode = value; }
    /**
     * 0 for the normal browser display, 1 once a URL command has switched to embedded display.
     */
    public int getDisplayMode() { return displayMode; }
    private void setInModalDialog(boolean value) {
        inModalDialog = value;
    }

    public boolean getInModalDialog() {
        return inModalDialog;
    }
    private void setRequestTimeout(boolean value) { autoTimeout = value; }
    private boolean getRequestTimeout() { return autoTimeout; }

    private void resetParameters() {
        // Clears every request value; the display mode and toolbar setting are left as they are.
        setRequestCommand(null);
        setRequestUser(null);
        setRequestPassword(null);
        setRequestForm(null);
        setRequestStation(null);
        setRequestTimeout(false);
    }

    private boolean isPostCommand(HttpServletRequest request) {
        boolean flag = false;

        // Any parameter named cmd counts, whatever its value.
        for (Enumeration e = request.getParameterNames(); e.hasMoreElements();) {
            String paramName = (String)e.nextElement();
            if (paramName.equals("cmd")) { flag = true; break; }
        }

        return flag;
    }

    /**
     * Rules: open and close need the OpenCloseForm privilege, station and timeout need
     * RuntimeOptions, logout needs a logged-in user, login is always allowed and anything else is
     * refused. A failure reading the user refuses.
     */
    private boolean checkAccess(String command) {
        boolean ok = false;
        User user = null;
        boolean isLoggedIn;
        try {
            user = getServer().getLoggedUser();
            isLoggedIn = (user == null) ? false : true;
        }
        catch (MESException ex) {
            return ok;
        }

        if ("open".equals(command)) {
            ok = (isLoggedIn && user.hasPrivilege("OpenCloseForm"));
        }
        else if ("close".equals(command)) {
            ok = (isLoggedIn && user.hasPrivilege("OpenCloseForm"));
        }
        else if ("login".equals(command)) {
            ok = true;
        }
        else if ("logout".equals(command)) {
            ok = isLoggedIn;
        }
        else if ("station".equals(command)) {
            ok = (isLoggedIn && user.hasPrivilege("RuntimeOptions"));
        }
        else if ("timeout".equals(command)) {
            ok = (isLoggedIn && user.hasPrivilege("RuntimeOptions"));
        }
        return ok;
    }

    private void executeCommand(HttpServletRequest request) throws Exception {
        resetParameters();

        try {
            // Parameters are read in any order. pwd is decrypted before use; blank frm and sta
            // values are ignored; tim is read as a Boolean, so only "true" in any case gives true.
            for (Enumeration names = request.getParameterNames(); names.hasMoreElements();) {
                String paramName = (String)names.nextElement();

                if (paramName.equals("cmd")) {
                    setRequestCommand(request.getParameter(paramName));
                }
                else if (paramName.equals("usr")) {
                    setRequestUser(request.getParameter(paramName).trim());
                }
                else if (paramName.equals("pwd")) {
                    String encrypted = request.getParameter(paramName).trim();
                    TextEncrypter encrypter = new TextEncrypter();
                    String password = encrypter.decrypt(encrypted);
                    setRequestPassword(password);
                }
                else if (paramName.equals("frm")) {
                    String formName = request.getParameter(paramName).trim();
                    if (formName != null && formName.length() > 0) setRequestForm(formName);
                }
                else if (paramName.equals("sta")) {
                    String stationName = request.getParameter(paramName).trim();
                    if (stationName != null && stationName.length() > 0) setRequestStation(stationName);
                }
                else if (paramName.equals("tim")) {
                    String autoTimeout = request.getParameter(paramName).trim();
                    if (autoTimeout != null && autoTimeout.length() > 0) {
                        Boolean timeout = new Boolean(autoTimeout);
                        setRequestTimeout(timeout.booleanValue());
                    }
                }
            }

            String command = getRequestCommand();
            // Without a cmd parameter nothing changes, not even the display mode.
            if (command == null || command.length() == 0) return;

            // just-in-time setup for web display mode
            // assume command is valid, set appropriate constants
            setDisplayMode(1);
            // Any command, even one rejected below, switches the session to embedded display: no
            // toolbar, a 0 by 0 blank form and no status bar.
            setDisplayToolBar(false);
            setupBlankForm(new Dimension(0, 0));
            setStatusBarVisible(false);

            final String denied = "Access denied.";

            if (command.equals("login")) {
                if (!checkAccess("login")) throw new Exception(denied);

                User user = null;
                try {
                    user = getServer().getLoggedUser();
                }
                catch (MESException ex) {
                    throw ex;
                }
                // Logging on as the user already logged on is refused with message 0425.
                if (user != null && user.getName().equals(getRequestUser())) {
                    String msg = getLogonMsg("0425", new Object[]{user.getName()});
                    throw new Exception(msg);
                }

                // Because the command is "login", doLogon uses the decrypted request credentials
                // instead of prompting.
                doLogon();
            }
            else if (command.equals("logout")) {
                if (!checkAccess("logout")) {
                    final String msg = "There is no current user to logout.";
                    throw new Exception(msg);
                }
                doLogoff();
            }
            else if (command.equals("open")) {
                if (!checkAccess("open")) throw new Exception(denied);
                showAsForm(getRequestForm());
            }
            else if (command.equals("close")) {
                if (!checkAccess("close")) throw new Exception(denied);
                closeForm();
            }
            else if (command.equals("station")) {
                if (!checkAccess("station")) throw new Exception(denied);
                
                String stationName = getRequestStation();
                // A named station must exist; an empty or missing name clears the station.
                if (stationName != null && stationName.length() > 0) {
                    if (getStationManager().getObject(stationName) == null) {
                        String msg = new StringBuilder("Station '").append(getRequestStation()).append("' does not exist.").toString();
                        throw new Exception(msg);
                    }
                }
                setStation(stationName);
            }
            else if (command.equals("timeout")) {
                if (!checkAccess("timeout")) throw new Exception(denied);

                // tim=true enables the automatic timeout; the session is re-armed only when the
                // flag actually changes.
                if (disableAutoTimeout != !getRequestTimeout()) {
                    disableAutoTimeout = !getRequestTimeout();
                    setupSession();
                }
            }
            else {
                String msg = new StringBuilder("Unrecognized command '").append(command).append("'").toString();
                throw new Exception(msg);
            }
        }
        catch (Exception ex) {
            // Failures are shown in an error dialog after the parameters are cleared, so the
            // stored password does not outlive the command.
            resetParameters();
            EventLog.logException(ex, this, "executeCommand()");
            this.dialogError(getExceptionString(ex));
        }

        resetParameters();
    }

    public void processRequest(HttpServletRequest request) {
        // While a modal dialog waits, posts carrying cmd are dropped; any other post clears the
        // flag and is processed.
        if (this.getInModalDialog()) {
            boolean flag = isPostCommand(request);
            if (flag) return;
            else this.setInModalDialog(false);
        }

        // busy is set before the worker starts; each post gets its own thread bound to the form
        // current now.
        busy = true;
        SessionRequestThread et = new SessionRequestThread(getCurrentForm(), request);
        et.start();
    }

    private Object[] optionsDialog(String[] available, String station, String[] availTimezones, String timezone, boolean disableTimeout) {
        int spacing = 20;
        Dimension dlbl = null;
        if (!isMobile()) {
            // Labels, combos and check box share one size: 300 by 21 on desktop, the screen less
            // two insets on mobile.
            dlbl = new Dimension(300, 21);
        }
        else {
            spacing = MOBILE_INSET;
            dlbl = new Dimension(MOBILE_WIDTH - 2*spacing, 21);
        }

        FlatLabel fl = new FlatLabel();
        fl.setFont(labelFont);
        fl.setName("lbl1");
        fl.setPreferredSize(dlbl);
        fl.setSize(dlbl.width, dlbl.height);
        fl.setLocation(spacing, spacing);
        fl.setText(UIConstants.stationText);

        ComboBox cb = new ComboBox(true);
        cb.setFont(comboboxFont);
        cb.setName("cmb1");
        cb.setPreferredSize(dlbl);
        cb.setSize(dlbl.width, dlbl.height);
        cb.setLocation(spacing, (int)fl.getLocation().getY() + fl.getHeight() + 2);
        cb.setItems(available);
        cb.setSelectedItem(station);

        FlatLabel fl2 = new FlatLabel();
        fl2.setFont(labelFont);
        fl2.setName("lbl2");
        fl2.setPreferredSize(dlbl);
        fl2.setSize(dlbl.width, dlbl.height);
        fl2.setLocation(spacing, (int)cb.getLocation().getY() + cb.getHeight() + 11);
        fl2.setText(UIConstants.timeZoneText);

        ComboBox cb2 = new ComboBox(true);
        cb2.setFont(comboboxFont);
        cb2.setName("cmb2");
        cb2.setPreferredSize(dlbl);
        cb2.setSize(dlbl.width, dlbl.height);
        cb2.setLocation(spacing, (int)fl2.getLocation().getY() + fl2.getHeight() + 2);
        cb2.setItems(availTimezones);
        cb2.setSelectedItem(timezone);

        FlatCheckBox chb = new FlatCheckBox();
        chb.setName("chb1");
        chb.setText(UIConstants.disableAutoTimeoutText);
        chb.setPreferredSize(dlbl);
        chb.setSize(dlbl.width, dlbl.height);
        chb.setLocation(spacing, (int)cb2.getLocation().getY() + cb2.getHeight() + 11);
        chb.setChecked(disableTimeout);

        Form f = new Form();
        f.setFont(arial);
        // The form ends spacing right of and 50 below the check box.
        Dimension df = new Dimension((int)chb.getLocation().getX() + chb.getWidth() + spacing, (int)chb.getLocation().getY() + chb.getHeight() + 50);
        f.setPreferredSize(df);
        f.setSize(df.width, df.height);
        f.setName("WEB_OptionsDialog");
        f.setText(getUIMsg("OPTIONS"));
        f.add(fl);
        f.add(cb);
        f.add(fl2);
        f.add(cb2);
        f.add(chb);
        addButtons(new int[] {1, 2}, f);
        f.setInitFormScript(new StringBuilder(String.valueOf(cb.getName())).append(".focus()").toString());

        try {
            int result = showAsDialog(f);
            // Button 1 returns {station or null, time zone selection, Boolean}; any other result
            // or a failure returns null.
            if (result != 1) return null;

            Object sel = cb.getSelectedItem();
            return new Object[]{sel != null? sel.toString() : null,
                                cb2.getSelectedItem(),
                                new Boolean(chb.getChecked())};
        }
        catch (Exception e) {
            EventLog.logException(e, this, new StringBuilder("optionsDialog(): SessionId: ").append(sessionIdStr).toString());
            return null;
        }
    }

    private String formFactorDialog() {
        int dialogWidth = MOBILE_WIDTH;
        String choice = "N";
        String message = UIConstants.modeCaption;
        // Three 128 by 64 buttons are centred at x = (MOBILE_WIDTH - 128) / 2 and stacked 11
        // pixels apart below the caption.
        Dimension btnDim = new Dimension(128, 64);

        int spacing = 20;
        if (isMobile()) spacing = 10;
        int x = spacing, y = spacing;

        FlatLabel msg = new FlatLabel();
        msg.setFont(labelFont);
        msg.setName("msg1");
        msg.setLocation(x, y);
        msg.setText(UIConstants.modeCaption);
        Dimension msgDim = new Dimension(200, 20);
        msg.setPreferredSize(msgDim);
        msg.setSize(msgDim.width, msgDim.height);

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
        x = (dialogWidth - btnDim.width)/2;
        y = (int)msg.getLocation().getY() + msg.getHeight() + 11;
        fbNormal.setLocation(x, y);

        FlatButton fbTouch = new FlatButton();
        fbTouch.setTabIndex(2);
        fbTouch.setName("fb2");
        fbTouch.setFont(labelFont);
        fbTouch.setText(UIConstants.modeTouch);
        fbTouch.setPreferredSize(btnDim);
        fbTouch.setSize(btnDim.width, btnDim.height);
        fbTouch.setClickScript("closeDialog(2)");
        y = (int)fbNormal.getLocation().getY() + fbNormal.getHeight() + 11;
        fbTouch.setLocation(x, y);

        FlatButton fbMobile = new FlatButton();
        fbMobile.setTabIndex(3);
        fbMobile.setName("fb3");
        fbMobile.setFont(labelFont);
        fbMobile.setText(UIConstants.modeMobile);
        fbMobile.setPreferredSize(btnDim);
        fbMobile.setSize(btnDim.width, btnDim.height);
        fbMobile.setClickScript("closeDialog(3)");
        y = (int)fbTouch.getLocation().getY() + fbTouch.getHeight() + 11;
        fbMobile.setLocation(x, y);

        Form f = new Form();
        f.setFont(arial);
        int width = dialogWidth;
        int height = (int)fbMobile.getLocation().getY() + fbMobile.getHeight() + 11;
        Dimension fDim = new Dimension(width, height);
        f.setPreferredSize(fDim);
        f.setSize(fDim.width, fDim.height);
        f.setName("WEB_FormFactorDialog");
        f.setText(UIConstants.modeTitle);
        f.add(msg);
        f.add(fbNormal);
        f.add(fbTouch);
        f.add(fbMobile);

        try {
            int result = showAsDialog(f);

            // Results 1, 2 and 3 pick "N", "T" and "M"; anything else, including a failed dialog,
            // keeps "N".
            if (result == 1) choice = "N";
            else if (result == 2) choice = "T";
            else if (result == 3) choice = "M";
        }
        catch (Exception e) {
            EventLog.logException(e, this, new StringBuilder("formFactorDialog(): SessionId: ").append(sessionIdStr).toString());
        }

        return choice;
    }

    /**
     * Locale tree: root locales in alphabetical order, each with its sorted child locales, the
     * given locale preselected.
     */
    private Locale selectLocaleDialog(Locale selected) {
        Form f = new Form();
        f.setFont(arial);
        Dimension df = null;
        Dimension dtv = null;
        Dimension tvLoc = null;
        if (!isMobile()) {
            df = new Dimension(250, 405);
            dtv = new Dimension(220, 335);
            tvLoc = new Dimension(15, 15);
        }
        else {
            df = new Dimension(MOBILE_WIDTH - 5, MOBILE_HEIGHT - 30);
            dtv = new Dimension(df.width, df.height - 35);
            tvLoc = new Dimension(0, 0);
        }
        f.setPreferredSize(df);
        f.setSize(df.width, df.height);
        f.setName("WEB_SelectLocaleDialog");
        f.setText(UIConstants.selectLocale);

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
        Vector v = new Vector();
        // Locales are loaded from the database only when LocaleSupport has none yet, and are kept
        // there for later dialogs.
        if (LocaleSupport.localeAry == null) {
            LocaleSupport.setLocales(getJavaLocalesFromDB());
        }
        for (int i = 0; i < LocaleSupport.localeAry.length; i++) {
            if (LocaleSupport.getParent(LocaleSupport.localeAry[i]) == null) {
                v.add(LocaleSupport.localeAry[i]);
            }
        }

        // sort the root locales (LocaleSupport.getParent(Locale) == null)
        // so they appear in the dialog in alphabetical order by their toString/displayName
        Collections.sort(v, new Comparator() {
                public int compare(Object o1, Object o2) {
                    return String.CASE_INSENSITIVE_ORDER.compare(LocaleSupport.toString((Locale)o1), LocaleSupport.toString((Locale)o2));
                }
        });
        for (int i = 0; i < v.size(); i++) {
            Locale root = (Locale)v.get(i);

            // 1. get all children
            Vector children = new Vector();
            for (int j = 0; j < LocaleSupport.localeAry.length; j++) {
                Locale l = LocaleSupport.localeAry[j];
                // Each root gets the locales whose parent it is as sorted children; the node for
                // the preselected locale, root or child, is remembered.
                if (root.equals(LocaleSupport.getParent(l))) {
                    TreeNode node = new TreeNode(LocaleSupport.toString(l));
                    if (l.equals(selected)) selectedNode = node;

                    children.add(node);
                }
            }

            // 2. build as a node
            // 3. add node to tree
            TreeNode node = new TreeNode(LocaleSupport.toString(root), Utility.toArray(TreeNode.class, Utility.sort(children)));
            if (root.equals(selected)) selectedNode = node;

            t.addNode(node);
        }

        if (selectedNode != null) t.setSelectedNode(selectedNode);

        f.add(t);
        addButtons(new int[] {1, 2}, f);
        f.setInitFormScript("btn1.focus()");

        try {
            int result = showAsDialog(f);
            if (result == 1) {
                // The chosen node's text is matched back to a locale by its display string; no
                // selection, no match or a failure gives null, as does Cancel.
                String l = (String)t.getSelectedNode().getUserObject();
                for (int i = 0; i < LocaleSupport.localeAry.length; i++) {
                    if (LocaleSupport.toString(LocaleSupport.localeAry[i]).equals(l)) return LocaleSupport.localeAry[i];
                }
                return null;
            }
            return null;
        }
        catch (Exception e) {
            EventLog.logException(e, this, new StringBuilder("selectLocaleDialog(: SessionId: ").append(sessionIdStr).toString());
            return null;
        }
    }

    private Vector getJavaLocalesFromDB() {
        Vector localesVec = null;
        try {
            // Returns null when the locale query fails; the error is dispatched rather than only
            // logged.
            localesVec = getServer().getLocaleManager().getJavaLocales();
        }
        catch (MESException e) {
            EventLog.dispatchException(e, this, "getJavaLocalesFromDB");
        }

        return localesVec;
    }

    public Time selectDateDialog(Time defaultTime) {
        Form f = new Form();
        f.setFont(arial);
        Dimension df = new Dimension(400, 150);
        f.setPreferredSize(df);
        f.setSize(df.width, df.height);
        f.setName("WEB_SelectDateDialog");

        String title = null;
        try {
            // Falls back to UIConstants.selectDate when the localized title cannot be read.
            title = getServer().getMessagesManager().getLocalizedUIMessage("SELECT_DATE");
        }
        catch (MESException e) {
            title = UIConstants.selectDate;
        }
        f.setText(title);

        DateTimePicker dtp = new DateTimePicker();
        dtp.setFont(arial);
        dtp.setName("dtp1");
        Dimension dlbl = new Dimension(370, 25);
        dtp.setPreferredSize(dlbl);
        dtp.setSize(dlbl.width, dlbl.height);
        dtp.setLocation(15, 45);
        if (defaultTime != null) dtp.setValue(defaultTime);

        f.add(dtp);
        addButtons(new int[] {1, 2}, f);
        f.setInitFormScript(new StringBuilder(String.valueOf(dtp.getName())).append(".focus()").toString());

        try {
            int result = showAsDialog(f);
            // Result 1 returns the picked value; anything else gives null.
            Time value = result == 1 ? dtp.getValue() : null;

            return value;
        }
        catch (Exception e) {
            EventLog.logException(e, this, new StringBuilder("selectDateDialog(): SessionId: ").append(sessionIdStr).toString());
            return null;
        }
    }

	class SessionToolBar implements CurrentObjectListener {
		/**
		 * Inside this class these names are int indexes into enabled and hide the String constants
		 * of the same names; isEnabled translates the strings to these indexes.
		 */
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
		 * One slot per index, 0 through CANCEL.
		 */
		private boolean[] enabled = new boolean[15];

		SessionToolBar(SessionEnvironment env) {
			User u = null;

			// A failure reading the logged user leaves u null, so the initial flags are those of a
			// logged-out session; afterwards the toolbar follows "User" events.
			if (env.isLoggedIn()) {
				try {
					u = env.getServer().getLoggedUser();
				} catch (Exception x) {
				}
			}

			setUser(u);
			env.addCurrentObjectListener(this);
		}

		/**
		 * A "User" event recomputes the flags from the new user, or as logged out when the value
		 * is null.
		 */
		public void currentObjectChanged(CurrentObjectEvent e) {
			if ("User".equals(e.getCurrentClass())) {
				setUser((User) e.getValue());
			}
		}

		/**
		 * The normal or the mobile toolbar height, by form factor.
		 */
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
			// Recomputes every flag from the logged user, for instance so Close follows whether
			// the blank form is current.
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

			// Open needs OpenCloseForm; Close also needs a current form other than the blank one.
			enabled[OPEN_FORM] = (isLoggedIn && u.hasPrivilege("OpenCloseForm"));
			enabled[CLOSE_FORM] = (isLoggedIn && u.hasPrivilege("OpenCloseForm")) && !(isBlankForm());
			enabled[LOGIN] = true;
			enabled[LOGOUT] = isLoggedIn;
			enabled[CHANGE_USER] = isLoggedIn;
			// Change Password needs isSecurityProviderIsMES and either no user or a user whose
			// password may be changed.
			enabled[CHANGE_PASSWORD] = bSecurityProviderIsMES && (!isLoggedIn || modifiable);
			// Locale depends on showLocale, which startForm sets only while the blank form is
			// current and _logon sets on every logon.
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
			// Unknown triggers are disabled.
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
				return false;
			}
		}

		void setEnabled(String[] paths, boolean value) {
			// Paths that do not map to an index are ignored.
			int index = getIndex(paths);
			if ((enabled != null) && (index >= 0) && (index < enabled.length)) {
				enabled[index] = value;
			}
		}

		private int getIndex(String[] paths) {
			// Path parts are joined with '|', so {"File", "Open..."} looks up "File|Open..." and
			// gives 0; the table is built on first use and has no entries for the menu and cancel
			// slots, so those give -1.
			if (paths != null) {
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

	/**
	 * Set by ReadOnlyTask when the verifier's time is up; startESigDialogWeb reads it and resets
	 * it.
	 */
	protected boolean isTimeOut = false;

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
		// Date and time come from two pickers; on OK the result takes year, month and day from the
		// first and hour and minute from the second, with seconds 0.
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

		addButtons(new int[] { 1, 2 }, f);
		f.setInitFormScript(dtpDate.getName() + ".focus()"); // $NON-NLS-1$

		try {
			int result = showAsDialog(f);
			// Cancel or a failure returns null.
			if (result != 1) return null;
			Time date = dtpDate.getValue();
			Time time = dtpTime.getValue();
			Time rtime = null;
			rtime = new Time(date.getYear(), date.getMonth(), date.getDay(), time.getHour(), time.getMinute(), 0);
			return rtime;
		} catch (Exception x) {
			EventLog.logException(x, this, "selectTimeDialog(): SessionId: " + sessionIdStr); //$NON-NLS-1$
		}

		return null;
	}

	public void sessionExpired(HttpServletRequest request) {
		// busy is set before the thread starts; the thread clears it once the new logon ends.
		busy = true;
		SessionExpiredThread set = new SessionExpiredThread(request);
		set.start();
	}

	public void sessionStartup(HttpServletRequest request, ShopOperationsServlet servlet) {
		// Skipped while a logon is in progress; otherwise a new startup thread replaces the
		// previous one.
		if (hasStartForOneSession) {
			return;
		}
		busy = true;
		SessionEnvironment.this.sst = new SessionStartupThread(request, this, servlet);
		SessionEnvironment.this.sst.start();
	}

	public SessionStartupThread getSessionThread() {
		return SessionEnvironment.this.sst;

	}

	public boolean isSessionThreadLogon() {
		// False when no startup thread was ever started.
		if (null != SessionEnvironment.this.sst) {
			return SessionEnvironment.this.sst.isLogon();
		} else
			return false;

	}

	public void setMenuItemEnabled(String[] path, boolean value) {
		// Path of a menu item such as {"File", "Close"}; unknown paths change nothing.
		if (getSessionToolBar() != null) {
			getSessionToolBar().setEnabled(path, value);
		}
	}

	public void setRequestLocale(Locale l, Enumeration locales) {
		// A null locale falls back to the first of the request's locales. The browser locale is
		// changed, propagated and announced only when it differs from the old one by toString,
		// including a change to or from null; e.g. en_US to en_US does nothing.
		if (l == null) {
			if ((locales != null) && locales.hasMoreElements()) {
				l = (Locale) locales.nextElement();
			}
		}
		requestLocale = l;
		try {
			MessagesManager mm = getServer().getMessagesManager();
			Locale old = mm.getBrowserLocale();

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
		// The form is shown on its own ShowForm thread; this returns without waiting.
		Form f = getForm(name);
		ShowForm sf = new ShowForm(f);
		sf.start();
	}

	public void shutdown() {
		// stopping is raised first so waiting dialogs end with ThreadStop and the GUI queue stops;
		// busy is cleared.
		stopping = true;
		busy = false;
		// Each hide lets the thread in startDialog leave its loop and put back the dialog form
		// that was open before it; polling every 50 ms repeats until no dialog form remains.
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
		// Cancels the session Timer handed to form timers, then drops this session's entries from
		// the protocol maps.
		sessionTimer.cancel();
		protocolForms.remove(sessionIdStr);
		protocolSubroutines.remove(sessionIdStr);
		if (debugBrowser != null) {
			debugBrowser.finishShutdown();
		}
	}

	protected int startDialog(Form f) throws Exception {
		if (isOkToStart()) {
			// The previous dialog form is saved and restored afterwards, so dialogs opened from
			// within a dialog nest.
			Form oldDialogForm = dialogForm;
			dialogForm = f;

			f.setServer(getServer());
			f.setScriptListener(this);
			installDialog(f);
			// Start, validate, run the init script, style and activate, in that order, before
			// waiting.
			f.start(true);
			f.validate();
			f.initForm(); // run script in form's initFormScript
			setStyle(f);
			f.activate();
			if (isDebugging() && (host != null) && (host instanceof JFrame)) {
				((JFrame) host).setTitle(getCurrentForm().getText());
			}
			// busy is cleared and the modal flag set before the wait, since the answer comes from
			// a later request processed on another thread.
			busy = false;
			setInModalDialog(true);
			// Polls every 50 ms until the form is hidden, by run() once a result is set or by
			// shutdown.
			while (f.getVisible()) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException ex) {
				}
			}

			stopDialog();
			setInModalDialog(false);

			dialogForm = oldDialogForm;
			if (isDebugging() && (host != null) && (host instanceof JFrame)) {
				((JFrame) host).setTitle(getCurrentForm().getText());
			}
			// A session stopping during the wait ends the caller with ThreadStop instead of a
			// result.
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
		// A restart only reinstalls and activates the form; it is neither pushed again nor
		// re-initialised.
		if (restart) {
			installForm(form);
			form.validate();
			form.activate();
		} else {
			Form f = super.getCurrentForm();
			// A current regular form is deactivated but not closed, and the new form is pushed on
			// the top user's state.
			if ((f != null) && !f.isDialog()) {
				stopForm(f, false);
			}
			SessionState us = (SessionState) sessionStack.peek();
			us.push(form);
			installForm(form);
			form.start(true);
			// Forms without a caption get the same default caption as the blank form.
			if ((form.getText() == null) || form.getText().trim().isEmpty()) {
				form.setText("Shop Operations");
			}
			form.validate();
			form.initForm(); // run script in form's initFormScript
			form.activate();
		}
		// The locale item is enabled only while the blank form is current.
		if (form.equals(blankForm)) {
			showLocale = true;
		} else {
			showLocale = false;
		}
	}

	public void stopDialog() {
		// skipped once the session has timed out

		if ((dialogForm != null) && dialogForm.isDialog() && !sessionTimedOut) {
			// Skipped once the session timed out; otherwise every control's script listener is
			// cleared after the form is stopped.
			dialogForm.deactivate();
			dialogForm.closeForm();

			dialogForm.stop();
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
			// Skipped once the session timed out; close false only deactivates. A "Form"
			// current-object event with null is fired in both cases.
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

	/**
	 * Nothing is done when bound; all cleanup happens on unbind.
	 */
	@Override
	public void valueBound(HttpSessionBindingEvent event) {

	}

	@Override
	public void valueUnbound(HttpSessionBindingEvent event) {
		String name = event.getName();

		// Only the "Session Environment" attribute matters; in debug sessions or without a server
		// nothing is cleaned up.
		if (!"Session Environment".equals(name)) {
			return;
		}
		if ((getServer() != null) && !isDebugging()) {
			// sessionTimedOut is set before shutdown so stopDialog and stopForm skip their work; a
			// user still logged in is logged and logged out, then noUserCleanup runs.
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
		// Any failure, such as the look and feel classes being absent, is swallowed and the
		// current look and feel stays.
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

	/**
	 * Message form for the signature flow: error icon, text and an OK button whose result 10 tells
	 * startESigDialogWeb to go back to the form it replaced.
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

		String exceptionMsg = "";
		try {
			// The caption comes from the EXCEPTION UI message; a failure leaves it empty.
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
			fl.setLocation((int) (pb.getLocation().getX() + pb.getWidth() + spacing), (spacing));
			// Desktop OK sits 200 pixels right of the label start and 70 below the top; the form
			// ends 20 right of and 50 below the label.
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

		btnOKI.setClickScript("closeDialog(10)");

		Form f = new Form();
		f.setFont(arial);
		Dimension df = null;
		if (!isMobile()) {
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

	/**
     * Creates the form dialog for both performer and verifier
     * 
     * @param accessPrivilege
     * @param context
     *            user session context
     * @param type
     *            "FIRST" for the signing step, otherwise the signed summary
     * @return Form dialog including the Labels and Edit Controls which must be
     *         signed off in the Electronic Signature Dialog
     */
    protected Form createSigForm(AccessPrivilege accessPrivilege, Context context, String type){

      
        // Performer panel always; a verifier panel only when the privilege defines a verifier
        // signature.
        PerformerESigDefinition performer = accessPrivilege
                .getPerformedBySignature();

        //first tab, create a panel
        Panel eSigPanel = new Panel();
        Panel performerP = new Panel();
        Panel verifierP = null;
        VerifierESigDefinition verifier = null;
        if (accessPrivilege.getVerifiedBySignature() != null) {
            verifier = accessPrivilege
                    .getVerifiedBySignature();
            verifierP = new Panel();
        }
        String privilegeText = "";
        String descriptionText = "";
        String reasonText = "";
        String userNameText = "";
        String passwordText = "";
        String commentText = "";
        String signedText = "";
        String dialogTitle = "";

        // Captions come from localized UI messages; a failure leaves the remaining ones empty.
        try {
            privilegeText = server.getMessagesManager().getLocalizedUIMessage(
                    "PRIVILEGE");
            descriptionText = server.getMessagesManager()
                    .getLocalizedUIMessage("DESCRIPTION");
            reasonText = server.getMessagesManager().getLocalizedUIMessage(
                    "REASON");
            userNameText = server.getMessagesManager().getLocalizedUIMessage(
                    "USERNAME");
            passwordText = server.getMessagesManager().getLocalizedUIMessage(
                    "PASSWORD");
            commentText = server.getMessagesManager().getLocalizedUIMessage(
                    "COMMENT");
            signedText = server.getMessagesManager().getLocalizedUIMessage(
                    "SIGNED");
            dialogTitle = server.getMessagesManager().getLocalizedUIMessage(
                    "ELECTRONIC_SIGNATURE");

        } catch (MESException e) {
            EventLog.logException(e, this, new StringBuilder().append("createSigForm(): SessionId: ")
                    .append(sessionIdStr).toString());
        }
        Form f = new Form();
        f.setFont(arial);
        
        int spacing = 20;
        int verSpacing=26;
        if (isMobile()){
        	spacing = MOBILE_INSET;
        }
        
        
        Dimension df = null,deSig = null,dpanel = null;
        final Dimension dfl = new Dimension(100, 21);
        final Dimension dedit = new Dimension(185, 21);
        final Dimension dbtn = new Dimension(75, 25);


        //no verifier, size the dialog for the performer panel only
        if (verifier == null) {
        	// Without a verifier the form is 350 by 260; with one it is 699 wide and holds two 349
        	// wide panels, the verifier's at x = 349.
        	df = new Dimension(350, 260);
            deSig= new Dimension(350, 260);
            dpanel = new Dimension(350,260);
            f.setPreferredSize(df);
            f.setSize(df.width, df.height);
            f.setName("eSigForm");
      
            eSigPanel.setPreferredSize(deSig);
            eSigPanel.setSize(deSig.width, deSig.height);
            performerP.setPreferredSize(dpanel);
            performerP.setSize(dpanel.width,dpanel.height);
            
        } else {
           
            df = new Dimension(699, 259);
            deSig= new Dimension(700, 260);
            dpanel = new Dimension(349,258);
            
            f.setPreferredSize(df);
            f.setSize(df.width, df.height);
            f.setName("eSigForm");
            
            
            eSigPanel.setPreferredSize(deSig);
            eSigPanel.setSize(deSig.width, deSig.height);
            
            
            performerP.setPreferredSize(dpanel);
            performerP.setSize(dpanel.width,dpanel.height);
            
            
            verifierP.setName("verifierPanel");
            verifierP.setPreferredSize(dpanel);
            verifierP.setSize(dpanel.width,dpanel.height);
            verifierP.setLocation(349, 0);

        
        }

        f.setText(dialogTitle);
        eSigPanel.setName("eSigPanel");
        performerP.setName("performerPanel");

        //first tab, string
        String desPerformerText = "";
        String reasonPerformerText = "";
        // With a local message pack, description and reason come from their message ids when set,
        // otherwise from the plain text.
        if (performer.getLocalMessagePack() > 0) {
            if (performer.getDescriptionMessageID() != null
                    && !performer.getDescriptionMessageID().equals(""))
                desPerformerText = getLocalMessage(performer
                        .getLocalMessagePack(), performer
                        .getDescriptionMessageID());
            else
                desPerformerText = performer.getDescription();
            if (performer.getReasonMessageID() != null
                    && !performer.getReasonMessageID().equals(""))
                reasonPerformerText = getLocalMessage(performer
                        .getLocalMessagePack(), performer.getReasonMessageID());
            else
                reasonPerformerText = performer.getReason();
        } else {
            desPerformerText = performer.getDescription();
            reasonPerformerText = performer.getReason();

        }

        //starting point
        int x1 = spacing;
        // Captions sit at x1 = spacing and values at x2 = spacing + 100; each row is 26 pixels
        // below the previous one.
        int x2 = spacing;
        int y = spacing;

        //privilege
        eSigThinClient.getLabelPrivilege().setText(privilegeText + ":");
        eSigThinClient.getLabelPrivilege().setName("Privilege");
        eSigThinClient.getLabelPrivilege().setPreferredSize(dfl);
        eSigThinClient.getLabelPrivilege().setSize(dfl.width, dfl.height);
        eSigThinClient.getLabelPrivilege().setLocation(x1, y);
        performerP.add(eSigThinClient.getLabelPrivilege());
        x2 = x2 + dfl.width;
        eSigThinClient.getLabelPrivilege2().setText(accessPrivilege.getName());
        eSigThinClient.getLabelPrivilege2().setName("Privilege2");
        eSigThinClient.getLabelPrivilege2().setPreferredSize(dedit);
        eSigThinClient.getLabelPrivilege2().setSize(dedit.width, dedit.height);
        eSigThinClient.getLabelPrivilege2().setLocation(x2, y);
        performerP.add(eSigThinClient.getLabelPrivilege2());
        y = y +verSpacing;

        //Description
        eSigThinClient.getLabelDescription().setText(
                descriptionText + ":");
        eSigThinClient.getLabelDescription().setName("Description");
        eSigThinClient.getLabelDescription().setPreferredSize(dfl);
        eSigThinClient.getLabelDescription().setSize(dfl.width, dfl.height);
        eSigThinClient.getLabelDescription().setLocation(x1, y);
        performerP.add(eSigThinClient.getLabelDescription());
        eSigThinClient.getLabelDescription2().setText(desPerformerText);
        eSigThinClient.getLabelDescription2().setName("Description2");
        eSigThinClient.getLabelDescription2().setPreferredSize(dedit);
        eSigThinClient.getLabelDescription2().setSize(dedit.width,
                dedit.height);
        eSigThinClient.getLabelDescription2().setLocation(x2, y);
        performerP.add(eSigThinClient.getLabelDescription2());
        y = y +verSpacing;

        //Reason
        eSigThinClient.getLabelReason().setText(reasonText + ":");
        eSigThinClient.getLabelReason().setName("Reason");
        eSigThinClient.getLabelReason().setPreferredSize(dfl);
        eSigThinClient.getLabelReason().setSize(dfl.width, dfl.height);
        eSigThinClient.getLabelReason().setLocation(x1, y);
        performerP.add(eSigThinClient.getLabelReason());
        eSigThinClient.getLabelReason2().setText(reasonPerformerText);
        eSigThinClient.getLabelReason2().setName("Reason2");
        eSigThinClient.getLabelReason2().setPreferredSize(dedit);
        eSigThinClient.getLabelReason2().setSize(dedit.width, dedit.height);
        eSigThinClient.getLabelReason2().setLocation(x2, y);
        performerP.add(eSigThinClient.getLabelReason2());

        y = y +verSpacing;

        // UserName
        eSigThinClient.getLabelUserName().setText(userNameText);
        eSigThinClient.getLabelUserName().setName("UserName");
        eSigThinClient.getLabelUserName().setPreferredSize(dfl);
        eSigThinClient.getLabelUserName().setSize(dfl.width, dfl.height);
        eSigThinClient.getLabelUserName().setLocation(x1, y);
        performerP.add(eSigThinClient.getLabelUserName());

        //first
        if (type.equals("FIRST")) {
            // On the signing form the user name is editable and empty when isTwoTocken() holds,
            // otherwise preset to the current user and locked; the summary form shows the typed
            // name as a label.
            if (performer.isTwoTocken()) {
                eSigThinClient.getEditUserName().setText("");
            } else {

                User u = getServer ().getUserManager().getCurrentUser();
                eSigThinClient.getEditUserName().setText((u != null) ? u
                        .getName() : null);
                eSigThinClient.getEditUserName().setEnabled(false);
            }
            eSigThinClient.getEditUserName().setName("UserNameE");
            eSigThinClient.getEditUserName()
                    .setPreferredSize(dedit);
            eSigThinClient.getEditUserName().setSize(dedit.width,
                    dedit.height);
            eSigThinClient.getEditUserName().setLocation(x2, y);
            performerP.add(eSigThinClient.getEditUserName());
        }
        //second
        else {
            eSigThinClient.getLabelUserName2().setText(
                    eSigThinClient.getEditUserName().getText());
            eSigThinClient.getLabelUserName2().setName("UserName2");
            eSigThinClient.getLabelUserName2()
                    .setPreferredSize(dedit);
            eSigThinClient.getLabelUserName2().setSize(dedit.width,
                    dedit.height);
            eSigThinClient.getLabelUserName2().setLocation(x2, y);
            performerP.add(eSigThinClient.getLabelUserName2());
        }

        //first
        if (type.equals("FIRST")) {
            y = y +verSpacing;
            //password
            eSigThinClient.getLabelPassword().setText(passwordText);
            eSigThinClient.getLabelPassword().setName("Password");
            eSigThinClient.getLabelPassword().setPreferredSize(dfl);
            eSigThinClient.getLabelPassword().setSize(dfl.width, dfl.height);
            eSigThinClient.getLabelPassword().setLocation(x1, y);
            performerP.add(eSigThinClient.getLabelPassword());

            //Password edit box
            eSigThinClient.getEditPassword().setPasswordChar("*");
            eSigThinClient.getEditPassword().setName("PasswordE");
            eSigThinClient.getEditPassword()
                    .setPreferredSize(dedit);
            eSigThinClient.getEditPassword().setSize(dedit.width,
                    dedit.height);
            eSigThinClient.getEditPassword().setLocation(x2, y);
            performerP.add(eSigThinClient.getEditPassword());
        }

        // Comment format 1 is free text, 2 a choice from the comment message pack, and either
        // shows as a label on the summary form; below 1 no comment row is added.
        if (performer.getCommentFormat() >= 1) {
        	
        	y = y +verSpacing;
            

            // Comment
            eSigThinClient.getLabelComment().setText(commentText + ":");
            eSigThinClient.getLabelComment().setName("Comment");
            eSigThinClient.getLabelComment().setSize(dfl.width, dfl.height);
            eSigThinClient.getLabelComment().setPreferredSize(dfl);
            eSigThinClient.getLabelComment().setLocation(x1, y);
            performerP.add(eSigThinClient.getLabelComment());

            if (type.equals("FIRST")) {
                if (performer.getCommentFormat() == 1) {
                    eSigThinClient.getTextCommentPerformer().setText("");
                    eSigThinClient.getTextCommentPerformer().setName(
                    "textCommentPerformer");
                    eSigThinClient.getTextCommentPerformer().setPreferredSize(
                            dedit);
                    eSigThinClient.getTextCommentPerformer().setSize(
                            dedit.width, dedit.height);
                    eSigThinClient.getTextCommentPerformer().setLocation(x2, y);
                    performerP.add(eSigThinClient.getTextCommentPerformer());
                }

                if (performer.getCommentFormat() == 2) {
                    //comboBox
                  
                	eSigThinClient.getCmbCommentPerformer().setPreferredSize(dedit);
                	eSigThinClient.getCmbCommentPerformer().setName("cmbCommentPerformer");
                	eSigThinClient.getCmbCommentPerformer().setSize(dedit.width,dedit.height);
                	eSigThinClient.getCmbCommentPerformer().setLocation(x2, y);

                    // Combo items are appended to the thin client's performer message list, one
                    // per id of the pack; a missing pack or a failure leaves the list as it was.
                    DsMessages ds;
					try {
						ds = (DsMessages) getServer()
								.getMessagesManager().getObject(performer.getCommentPackKey());
	                    if (ds != null) {
	                        List ids = ds.getMessageIDs();
	                        for (int i = 0; i < ids.size(); i++) {
	                        	eSigThinClient.getPerformerMessages().add(ds.getValue(ids.get(i)
	                                    .toString()));
	                        }
	                    }
					} catch (Exception e) {
						EventLog.logException(e, this, new StringBuilder().append("createSigForm(): SessionId: ")
			                    .append(sessionIdStr).toString());
					}
                    
                    
                	eSigThinClient.getCmbCommentPerformer().setItems(eSigThinClient.getPerformerMessages().toArray());
                    
                    performerP.add(eSigThinClient.getCmbCommentPerformer());
                }

            } else {
                if (performer.getCommentFormat() == 1)
                {
                    eSigThinClient.getLabelComment2().setText(eSigThinClient.getTextCommentPerformer().getText());
                }
                if (performer.getCommentFormat() == 2)
                {
                    if ((eSigThinClient.getCmbCommentPerformer().getSelectedItem() != null))
                    {
                        eSigThinClient.getLabelComment2().setText(
                        		eSigThinClient.getCmbCommentPerformer().getSelectedItem().toString());
                    }
                }
                
                eSigThinClient.getLabelComment2().setName("Comment2");
                eSigThinClient.getLabelComment2().setPreferredSize(dedit);
                eSigThinClient.getLabelComment2()
                        .setSize(dedit.width,
                                dedit.height);
                eSigThinClient.getLabelComment2().setLocation(x2, y);
                performerP.add(eSigThinClient.getLabelComment2());
            }
        } else {
        	if (type.equals("FIRST"))
        	y = y +verSpacing;
        }

        if (!type.equals("FIRST")) {
            y = y +verSpacing;
            // Signed
            eSigThinClient.getLabelSigned().setText(signedText + ":");
            eSigThinClient.getLabelSigned().setName("Signed");
            eSigThinClient.getLabelSigned().setPreferredSize(dfl);
            eSigThinClient.getLabelSigned().setSize(dfl.width, dfl.height);
            eSigThinClient.getLabelSigned().setLocation(x1, y);
            performerP.add(eSigThinClient.getLabelSigned());

            // The summary shows the signature time recorded by the thin client, or now when none
            // is recorded.
            Time signatureTime = eSigThinClient.getSignatureTime();
            if (signatureTime == null)
                signatureTime = getlocalCalendar();
            eSigThinClient.getLabelSigned2().setText(signatureTime.toString());

            eSigThinClient.getLabelSigned2().setName("Signed2");
            eSigThinClient.getLabelSigned2().setPreferredSize(dedit);
            eSigThinClient.getLabelSigned2().setSize(dedit.width,
                    dedit.height);
            eSigThinClient.getLabelSigned2().setLocation(x2, y);
            performerP.add(eSigThinClient.getLabelSigned2());
            if (performer.getCommentFormat() < 1) {
                y = y +verSpacing;
            }

        }

        // Buttons go two rows below the last field; OK closes with 8 and Cancel with 2, the codes
        // startESigDialogWeb branches on.
        y = y + verSpacing*2;
        // Button
        eSigThinClient.getBtnOK().setText(UIConstants.okButtonText);
        eSigThinClient.getBtnOK().setName("OK");
        eSigThinClient.getBtnOK().setPreferredSize(dbtn);
        eSigThinClient.getBtnOK().setSize(dbtn.width, dbtn.height);
        eSigThinClient.getBtnOK().setLocation(x2, y);
        eSigThinClient.getBtnOK().setClickScript("closeDialog(8)");

        eSigThinClient.getBtnCancel().setText(UIConstants.cancelButtonText);
        eSigThinClient.getBtnCancel().setName("Cancel");
        eSigThinClient.getBtnCancel().setPreferredSize(dbtn);
        eSigThinClient.getBtnCancel().setSize(dbtn.width, dbtn.height);
        eSigThinClient.getBtnCancel().setLocation(x2 + 80, y);
        eSigThinClient.getBtnCancel().setClickScript("closeDialog(2)");

        performerP.add(eSigThinClient.getBtnOK());
        performerP.add(eSigThinClient.getBtnCancel());

        //=================================================end
        //Verifier
        //=================================================
        if (verifier != null) {
            //second tab string
            String desVerifierText = "";
            String resonVerifierText = "";

            // Verifier texts follow the same message pack rules as the performer's.
            if (verifier.getLocalMessagePack() > 0) {
                if (verifier.getDescriptionMessageID() != null
                        && !verifier.getDescriptionMessageID().equals(""))
                    desVerifierText = getLocalMessage(verifier
                            .getLocalMessagePack(), verifier
                            .getDescriptionMessageID());
                else
                    desVerifierText = verifier.getDescription();
                if (verifier.getReasonMessageID() != null
                        && !verifier.getReasonMessageID().equals(""))
                    resonVerifierText = getLocalMessage(verifier
                            .getLocalMessagePack(), verifier.getReasonMessageID());
                else
                    resonVerifierText = verifier.getReason();
            } else {
                desVerifierText = verifier.getDescription();
                resonVerifierText = verifier.getReason();

            }

            //starting point
	        x1 = spacing;
	        // Verifier rows restart at the top of their own panel with the same column positions.
	        x2 = spacing;
	        y = spacing;

            //privilege
            eSigThinClient.getLabelPrivilegeV().setText(privilegeText + ":");
            eSigThinClient.getLabelPrivilegeV().setName("PrivilegeV");
            eSigThinClient.getLabelPrivilegeV().setPreferredSize(dfl);
            eSigThinClient.getLabelPrivilegeV()
                    .setSize(dfl.width, dfl.height);
            eSigThinClient.getLabelPrivilegeV().setLocation(x1, y);
            verifierP.add(eSigThinClient.getLabelPrivilegeV());
            x2 = x2 + dfl.width;
            eSigThinClient.getLabelPrivilege2V().setText(accessPrivilege.getName());
            eSigThinClient.getLabelPrivilege2V().setName("Privilege2V");
            eSigThinClient.getLabelPrivilege2V().setPreferredSize(dfl);
            eSigThinClient.getLabelPrivilege2V().setSize(dfl.width, dfl.height);
            eSigThinClient.getLabelPrivilege2V().setLocation(x2, y);
            verifierP.add(eSigThinClient.getLabelPrivilege2V());

            y = y +verSpacing;

            //description
            eSigThinClient.getLabelDescriptionV().setText(
                    descriptionText + ":");
            eSigThinClient.getLabelDescriptionV().setName("DescriptionV");
            eSigThinClient.getLabelDescriptionV().setPreferredSize(dfl);
            eSigThinClient.getLabelDescriptionV()
                    .setSize(dfl.width, dfl.height);
            eSigThinClient.getLabelDescriptionV().setLocation(x1, y);
            verifierP.add(eSigThinClient.getLabelDescriptionV());
            eSigThinClient.getLabelDescription2V().setText(desVerifierText);

            eSigThinClient.getLabelDescription2V().setName("Description2V");
            eSigThinClient.getLabelDescription2V().setPreferredSize(dedit);
            eSigThinClient.getLabelDescription2V().setSize(dedit.width,
                    dedit.height);
            eSigThinClient.getLabelDescription2V().setLocation(x2, y);
            verifierP.add(eSigThinClient.getLabelDescription2V());

            y = y +verSpacing;

            // Reason
            eSigThinClient.getLabelReasonV().setText(reasonText + ":");
            eSigThinClient.getLabelReasonV().setName("ReasonV");
            eSigThinClient.getLabelReasonV().setPreferredSize(dfl);
            eSigThinClient.getLabelReasonV().setSize(dfl.width, dfl.height);
            eSigThinClient.getLabelReasonV().setLocation(x1, y);
            verifierP.add(eSigThinClient.getLabelReasonV());
            eSigThinClient.getLabelReason2V().setText(resonVerifierText);
            eSigThinClient.getLabelReason2V().setName("Reason2V");
            eSigThinClient.getLabelReason2V().setPreferredSize(dedit);
            eSigThinClient.getLabelReason2V().setSize(dedit.width, dedit.height);
            eSigThinClient.getLabelReason2V().setLocation(x2, y);
            verifierP.add(eSigThinClient.getLabelReason2V());

            y = y +verSpacing;
            //UserName
            eSigThinClient.getLabelUserNameV().setText(userNameText);
            eSigThinClient.getLabelUserNameV().setName("UserNameV");
            eSigThinClient.getLabelUserNameV().setPreferredSize(dfl);
            eSigThinClient.getLabelUserNameV().setSize(dfl.width, dfl.height);
            eSigThinClient.getLabelUserNameV().setLocation(x1, y);
            verifierP.add(eSigThinClient.getLabelUserNameV());

            //edit username
            eSigThinClient.getEditUserNameV().setText("");

            eSigThinClient.getEditUserNameV().setName("UserNameEV");
            eSigThinClient.getEditUserNameV()
                    .setPreferredSize(dedit);
            eSigThinClient.getEditUserNameV().setSize(dedit.width, dedit.height);
            eSigThinClient.getEditUserNameV().setLocation(x2, y);
            verifierP.add(eSigThinClient.getEditUserNameV());

            y = y +verSpacing;

            //password
            eSigThinClient.getLabelPasswordV().setText(passwordText);
            eSigThinClient.getLabelPasswordV().setName("PasswordV");
            eSigThinClient.getLabelPasswordV().setPreferredSize(dfl);
            eSigThinClient.getLabelPasswordV().setSize(dfl.width, dfl.height);
            eSigThinClient.getLabelPasswordV().setLocation(x1, y);
            verifierP.add(eSigThinClient.getLabelPasswordV());

            //Password edit box
            eSigThinClient.getEditPasswordV().setPasswordChar("*");
            eSigThinClient.getEditPasswordV().setName("Password2V");
            eSigThinClient.getEditPasswordV()
                    .setPreferredSize(dedit);
            eSigThinClient.getEditPasswordV().setSize(dedit.width, dedit.height);
            eSigThinClient.getEditPasswordV().setLocation(x2, y);
            verifierP.add(eSigThinClient.getEditPasswordV());

            y = y +verSpacing;

            // The verifier always gets empty user name and password fields; comment rows follow
            // its own comment format.
            if (verifier.getCommentFormat() >= 1) {
                // Comment
                eSigThinClient.getLabelCommentV().setText(commentText + ":");
                eSigThinClient.getLabelCommentV().setName("CommentV");
                eSigThinClient.getLabelCommentV().setPreferredSize(dfl);
                eSigThinClient.getLabelCommentV().setSize(dfl.width, dfl.height);
                eSigThinClient.getLabelCommentV().setLocation(x1, y);
                verifierP.add(eSigThinClient.getLabelCommentV());
                

                if (verifier.getCommentFormat() == 1) {
                    eSigThinClient.getTextCommentVerifier().setText("");
                    eSigThinClient.getTextCommentVerifier()
                            .setName("textCommentVerifier");
                    eSigThinClient.getTextCommentVerifier().setPreferredSize(
                            dedit);
                    eSigThinClient.getTextCommentVerifier().setSize(dedit.width,
                            dedit.height);
                    eSigThinClient.getTextCommentVerifier().setLocation(x2, y);
                    verifierP.add(eSigThinClient.getTextCommentVerifier());
                }

                if (verifier.getCommentFormat() == 2) {
                    //comboBox
                	eSigThinClient.getCmbCommentVerifier().setPreferredSize(dedit);
                	eSigThinClient.getCmbCommentVerifier().setName("cmbCommentVerifier");
                	eSigThinClient.getCmbCommentVerifier().setSize(dedit.width,dedit.height);
                	eSigThinClient.getCmbCommentVerifier().setLocation(x2, y);                	
                    DsMessages ds;
					try {
						ds = (DsMessages) getServer()
								.getMessagesManager().getObject(verifier.getCommentPackKey());
					    if (ds != null) {
	                        List ids = ds.getMessageIDs();
	                        for (int i = 0; i < ids.size(); i++) {
	                        	eSigThinClient.getVerifierMessages().add(ds.getValue(ids.get(i)
	                                    .toString()));
	                        }
	                    }
					} catch (Exception e) {
						EventLog.logException(e, this, new StringBuilder().append("createSigForm(): SessionId: ")
			                    .append(sessionIdStr).toString());
					}
                    
                	eSigThinClient.getCmbCommentVerifier().setItems(eSigThinClient.getVerifierMessages().toArray());
                	
                	verifierP.add(eSigThinClient.getCmbCommentVerifier());                	
                }
            }

            y = y + verSpacing*2;
            // Button
            eSigThinClient.getBtnOKV().setText(UIConstants.okButtonText);
            eSigThinClient.getBtnOKV().setName("OKV");
            eSigThinClient.getBtnOKV().setPreferredSize(dbtn);
            eSigThinClient.getBtnOKV().setSize(dbtn.width, dbtn.height);
            // Verifier OK closes with 9; its Cancel also returns 2.
            eSigThinClient.getBtnOKV().setLocation(x2, y);
            eSigThinClient.getBtnOKV().setClickScript("closeDialog(9)");

            eSigThinClient.getBtnCancelV().setText(UIConstants.cancelButtonText);
            eSigThinClient.getBtnCancelV().setName("CancelV");
            eSigThinClient.getBtnCancelV().setPreferredSize(dbtn);
            eSigThinClient.getBtnCancelV().setSize(dbtn.width, dbtn.height);
            eSigThinClient.getBtnCancelV().setLocation(x2 + 80, y);
            eSigThinClient.getBtnCancelV().setClickScript("closeDialog(2)");

            verifierP.add(eSigThinClient.getBtnOKV());
            verifierP.add(eSigThinClient.getBtnCancelV());

        }

        //====================================end of second 

        eSigPanel.add(performerP);
        
        if (verifier!=null)
            eSigPanel.add(verifierP);
        
        
        f.add(eSigPanel);

     
        return f;
    }

	/**
	 * Returns the current local time.
	 * @return Time
	 */
	private static Time getlocalCalendar()
	{
		// Current local time from the default calendar.
		Calendar cal = Calendar.getInstance();
		return new Time(cal);

	}

	/**
	 * start Electronic Signature Dialog
	 * @param f Form
	 * @param _erpAccessPrivilege AccessPrivilege
	 * @param context Context
	 * @return Response
	 */
	protected Response startESigDialogWeb(Form f, AccessPrivilege _erpAccessPrivilege, Context context)
	{
	    // Result vector: index 0 holds the performer's signature, index 1 the verifier's; errors
	    // are added to signRS.
	    Response signRS = new Response();
		com.lorvetro.compatibility.client.Error error = null;
		Vector resultVector = new Vector(2);

		int cirType = 0;
		boolean cir = true;
		boolean isPasswordExpiration = false;
		boolean isUserInvalid = false;
		boolean isUserRepeat = false;
		boolean isPasswordExpired = false;
		boolean isCheckComment = false;
		String userName = "";
		Form oldForm = null;
		Timer timer = null;

		VerifierESignature verifierSigned = new VerifierESignature();
		PerformerESignature performerSigned = new PerformerESignature();
		try
		{
			// Loops over dialog results: 8 performer submitted, 9 verifier submitted, 2 cancel, 10
			// a message form dismissed; any other result ends the loop. f switches between the
			// signature form and message forms, and oldForm remembers the form to return to.
			while (cir)
			{
				cirType = this.showAsDialog(f);
				// performer signature submitted
				if (cirType == 8)
				{
				    String mstrComment = "";
					if (_erpAccessPrivilege.getPerformedBySignature().getCommentFormat() ==
						1)
					{
						mstrComment = eSigThinClient.getTextCommentPerformer().
							getText().trim();
					}
					else if (_erpAccessPrivilege.getPerformedBySignature().
							 getCommentFormat() == 2 &&
							 eSigThinClient.
							 getCmbCommentPerformer().getSelectedItem() != null)
					{
						mstrComment = eSigThinClient.
							getCmbCommentPerformer().getSelectedItem()
							.
							toString();
					}
					// The performer must exist in the database and give a comment when one is
					// required; failing either shows a message form instead.
					if (checkUser(eSigThinClient.getEditUserName().getText()))
					{
						if (checkComment(_erpAccessPrivilege.
										 getPerformedBySignature().isCommentRequired(),
										 mstrComment))
						{
						    Time performerCalendar = getlocalCalendar();
							Response rs = null;
							rs = (Response) validatePerformer(eSigThinClient.getEditUserName().getText(),
								eSigThinClient.getEditPassword().getText(),
								mstrComment,
								eSigThinClient.getLabelReason2().getText(),
								_erpAccessPrivilege, context,
								performerCalendar);
							// A rejected signature shows the errors and redisplays the same form.
							if (rs.isError())
							{
								this.checkAndDisplayResponse(
									"validate Performer", null, rs);
								continue;
							}
							else
							{
								// On success the signature records the user, reason, description,
								// comment, time and the transaction key set by validatePerformer.
								performerSigned.setUser(getSignedUser(eSigThinClient.getEditUserName().getText()));
								performerSigned.setReason(_erpAccessPrivilege.
									getPerformedBySignature().getReason());
								performerSigned.setDescription(_erpAccessPrivilege.
									getPerformedBySignature().getDescription());
								performerSigned.setComment(mstrComment);
								performerSigned.setDate(performerCalendar);
																
								performerSigned.setTrxKey(eSigThinClient.getTrxKey());
								resultVector.add(0,
											 performerSigned);
								signRS.setResult(resultVector);

								// The notification goes to the current user's e-mail from the
								// _EMAIL_FROM_ADDRESS_ property; without an address nothing is
								// sent.
								if (_erpAccessPrivilege.getPerformedBySignature()
									.isSendEmail())
								{
									String fromEmail = "";
									String toEmail = "";
									String[] args ={
											   "Performer", eSigThinClient.
											   getEditUserName().getText()};
									try
									{
										fromEmail = (String) getProperty("_EMAIL_FROM_ADDRESS_");
										toEmail = server.getUserManager()
											 .getCurrentUser().getEmail();
									}
									catch (Exception ex)
									{
										EventLog.
											logException(
											ex, this,
											"startESigDialogWeb(): SessionId: " +
											sessionIdStr);
									}
									if (toEmail != null &&
										!toEmail.equals(""))
									{
										String eMailMessage = "";

										eMailMessage = dsm.getValue("8034");
										if (eMailMessage != null)
										{
											eMailMessage = MessageFormat.
												format(eMailMessage,
													   args);
										}

										AccessPrivilege ap = (AccessPrivilege)server.getAccessPrivilegeManager().getObject("OperatorPrivilege");
										
										server.getUtilityManager().
											sendEmail(fromEmail, toEmail, null,
													  null,
													  "Notify for ESignature",
													  eMailMessage, false,
													  null, ap);

									}
									
								}
								// With a verifier, a summary form replaces the signing form;
								// performer buttons are disabled and verifier controls enabled.
								// Unless the interval is -1, a timer of that many seconds, e.g. 60
								// for one minute, marks the verifier step timed out.
								if (_erpAccessPrivilege.getVerifiedBySignature() != null)
								{
									f = null;
									f = createSigForm(_erpAccessPrivilege,
										context, "");
									eSigThinClient.getBtnOK().setEnabled(false);
									eSigThinClient.getBtnCancel().
										setEnabled(false);
									setESigChildrenEnabled(ESignatureDefinition.VERIFIERTYPE,
										true);
									if (_erpAccessPrivilege.getVerifiedBySignature()
										.getTimeInterval() != -1)
									{
										timer = new Timer();
										timer.schedule(new ReadOnlyTask(),
											(_erpAccessPrivilege.getVerifiedBySignature()
											 .getTimeInterval()) * 1000);
									}
									continue;
								}
								else
								{
									cir = false;
								}
							}
						}
						else
						{
							// Message 8118 names the role whose comment is missing; after
							// dismissal the signing form is shown again.
							String mstrCommentMessage = dsm.getValue("8118");
							String[] args ={
										   "performer"};
							if (mstrCommentMessage != null)
							{
								mstrCommentMessage = MessageFormat.format(
									mstrCommentMessage, args);
							}
							oldForm = null;
							oldForm = f;
							f = null;
							f = createSigMsgForm(mstrCommentMessage);
							isCheckComment = true;
						}
					}
					else
					{
						// An unknown user name shows message 0275 and then returns to the signing
						// form.
						String msgUserExist = dsm.getValue("0275");
						oldForm = null;
						oldForm = f;
						f = null;
						f = createSigMsgForm(msgUserExist);
						isUserInvalid = true;
						continue;
					}
				}
				// verifier signature submitted
				else if (cirType == 9)
				{
					// Before the timer fires, the verifier may not be the current user (message
					// 8035), must exist, must have an unexpired password (otherwise 0262) and must
					// comment when required.
					if (!isTimeOut)
					{
						String performerUserName = server.getUserManager().getCurrentUser().
							getName();
						userName = eSigThinClient.
							getEditUserNameV().getText();
						if (performerUserName != null &&
							performerUserName.equals(userName))
						{
							isUserRepeat = true;
							String msgVerifierUser = dsm.
								getValue("8035");
							oldForm = null;
							oldForm = f;
							f = null;
							f = createSigMsgForm(msgVerifierUser);
							continue;
						}

						String mstrComment = "";
						if (_erpAccessPrivilege.getVerifiedBySignature().
							getCommentFormat() == 1)
						{
							mstrComment = eSigThinClient.getTextCommentVerifier().
								getText().trim();
						}
						else if (_erpAccessPrivilege.getVerifiedBySignature().
								 getCommentFormat() == 2 &&
								 eSigThinClient.
								 getCmbCommentVerifier().getSelectedItem() != null)
						{
							mstrComment = eSigThinClient.
								getCmbCommentVerifier().getSelectedItem()
								.
								toString();
						}

						if (checkUser(eSigThinClient.
									  getEditUserNameV().getText()))
						{
							isPasswordExpiration = checkPasswordExpiration(
								eSigThinClient.getEditUserNameV().getText());
							// checkPasswordExpiration is true for a password that is still valid.
							if (isPasswordExpiration)
							{
								if (checkComment(_erpAccessPrivilege.
										 getVerifiedBySignature().isCommentRequired(),
										 mstrComment))
								{
									Time verifierCalendar = getlocalCalendar();
									Response rs = (Response) validateVerifier(
										eSigThinClient.getEditUserNameV().
										getText(), eSigThinClient.
										getEditPasswordV().getText().toString(),
										mstrComment,
										eSigThinClient.getLabelReason2V().
										getText(),
										_erpAccessPrivilege, context,
										verifierCalendar);
									if (rs.isError())
									{
										checkAndDisplayResponse(
											"validate Verifier", null,
											rs);
										continue;
									}
									else
									{
										verifierSigned.setUser(getSignedUser(eSigThinClient.getEditUserNameV().getText()));
										verifierSigned.setReason(
											_erpAccessPrivilege.
											getVerifiedBySignature().getReason());
										verifierSigned.setDescription(
											_erpAccessPrivilege.
											getVerifiedBySignature().
											getDescription());
										verifierSigned.setComment(mstrComment);
										verifierSigned.setDate(verifierCalendar);
										
										verifierSigned.setTrxKey(eSigThinClient.getTrxKey());
										// The verifier's signature goes to index 1, after the
										// performer's.
										resultVector.add(1,
											verifierSigned);
										signRS.
											setResult(resultVector);
										// The verifier's notification goes to the verifier's own
										// e-mail address.
										if (_erpAccessPrivilege.
											getVerifiedBySignature().
											isSendEmail())
										{
											String fromEmail =
												"";
											String toEmail = "";
											String eMailMessage = "";
											String[] args ={
														   "Verifier",
														   eSigThinClient.
														   getEditUserNameV().
														   getText()};
											eMailMessage = dsm.getValue(
												"8034");
											if (eMailMessage != null)
											{
												eMailMessage = MessageFormat.
													format(eMailMessage,
														args);
											}
											try
											{
												fromEmail = (String) getProperty("_EMAIL_FROM_ADDRESS_");
												toEmail = ( (User) (server.getUserManager().getObject(eSigThinClient.getEditUserNameV().getText()))).
													getEmail();
											}
											catch (Exception ex)
											{
												EventLog.
													logException(
													ex, this,
													"startESigDialogWeb(): SessionId: " +
													sessionIdStr);
											}
											if (toEmail != null &&
												! (toEmail.equals("")))
											{
											    AccessPrivilege ap = (AccessPrivilege)server.getAccessPrivilegeManager().getObject("OperatorPrivilege");
												
												server.getUtilityManager().
													sendEmail(fromEmail, toEmail, null, null, "Notify for ESignature", eMailMessage, false, null, ap);
											}
										}
									}

									// A successful verifier signature ends the loop.
									cir = false;
								}
								else
								{
									String mstrCommentMessage = dsm.getValue(
										"8118");
									String[] args =
										{
										"verifier"};
									if (mstrCommentMessage != null)
									{
										mstrCommentMessage = MessageFormat.
											format(
												mstrCommentMessage, args);
									}
									oldForm = null;
									oldForm = f;
									f = null;
									f = createSigMsgForm(mstrCommentMessage);
									isCheckComment = true;
								}
							}

							else
							{
								String msgPWModify = dsm.getValue("0262");
								oldForm = null;
								oldForm = f;
								f = null;
								f = createSigMsgForm(msgPWModify);
								isPasswordExpired = true;
							}
						}
						else
						{
							String msgUserInvalid = dsm.getValue("0275");
							oldForm = null;
							oldForm = f;
							f = null;
							f = createSigMsgForm(msgUserInvalid);
							isUserInvalid = true;
							continue;
						}
					}
					else
					{
						// Once the verifier's time is up any OK shows message 0124; dismissing it
						// finds no flag set and ends the loop, returning only the performer's
						// signature.
						f = null;
						String msgVerifierUser = dsm.getValue("0124");
						f = createSigMsgForm(msgVerifierUser);
						isTimeOut = false;
						continue;
					}
				}
				// dialog canceled
				else if (cirType == 2)
				{
				    // Cancel ends the loop with error 8120, whose second argument is "performer"
				    // before anyone signed and "second" after the performer signed.
				    String mstrCancelMessage = dsm.getValue("8120");
					String[] args =
						{
						"canceled", ""};
					if (resultVector.
						isEmpty())
					{
						args[1] = "performer";
					}
					else
					{
						args[1] = "second";
					}
					if (mstrCancelMessage != null)
					{
						mstrCancelMessage = MessageFormat.format(
							mstrCancelMessage, args);
					}
					error = null;
					error = new com.lorvetro.compatibility.client.Error("8120", args, server);
					signRS.addError(error);
					cir = false;

				}
				// message form dismissed: return to the previous signature form
				else if (cirType == 10)
				{
					// Dismissing a message returns to the saved form: a repeated user keeps the
					// name and clears the password, an expired password clears both, other cases
					// return unchanged; with no flag set the loop ends.
					if (isUserRepeat)
					{
						eSigThinClient.getEditUserNameV().setText(userName);
						eSigThinClient.getEditPasswordV().setText("");
						f = null;
						f = oldForm;
						oldForm = null;
						isUserRepeat = false;
					}
					else if (isUserInvalid)
					{
						f = null;
						f = oldForm;
						oldForm = null;
						isUserInvalid = false;
					}
					else if (isPasswordExpired)
					{
						eSigThinClient.getEditUserNameV().setText("");
						eSigThinClient.getEditPasswordV().setText("");
						f = null;
						f = oldForm;
						oldForm = null;
						isPasswordExpired = false;
					}
					else if (isCheckComment)
					{
						f = null;
						f = oldForm;
						oldForm = null;
						isCheckComment = false;
					}
					else
					{
						cir = false;
					}
				}
				else
				{
					cir = false;
				}
			}

		}
		catch (Exception e)
		{
			EventLog.logException(e, this,
								  "startESigDialogWeb(): SessionId: " +
								  sessionIdStr);
		}
		
		// The verifier timer is cancelled and the timeout flag reset before returning.
		if (timer != null)
			timer.cancel();
		isTimeOut = false;
		return signRS;
	}


	protected void setESigChildrenEnabled(String type, boolean enabled)
	{
		// Enables or disables every control of one side; any other type changes nothing.
		if (type.equals(ESignatureDefinition.PERFORMERTYPE))
		{
			eSigThinClient.getLabelPrivilege().setEnabled(enabled);
			eSigThinClient.getLabelPrivilege2().setEnabled(enabled);
			eSigThinClient.getLabelReason().setEnabled(enabled);
			eSigThinClient.getLabelReason2().setEnabled(enabled);
			eSigThinClient.getLabelDescription().setEnabled(enabled);
			eSigThinClient.getLabelDescription2().setEnabled(enabled);
			eSigThinClient.getLabelUserName().setEnabled(enabled);
			eSigThinClient.getEditUserName().setEnabled(enabled);
			eSigThinClient.getLabelUserName2().setEnabled(enabled);
			eSigThinClient.getLabelPassword().setEnabled(enabled);
			eSigThinClient.getEditPassword().setEnabled(enabled);
			eSigThinClient.getLabelComment().setEnabled(enabled);
			eSigThinClient.getLabelComment2().setEnabled(enabled);
			eSigThinClient.getTextCommentPerformer().setEnabled(enabled);
			eSigThinClient.getCmbCommentPerformer().setEnabled(enabled);
			eSigThinClient.getLabelSigned().setEnabled(enabled);
			eSigThinClient.getLabelSigned2().setEnabled(enabled);
			eSigThinClient.getBtnOK().setEnabled(enabled);
			eSigThinClient.getBtnCancel().setEnabled(enabled);
		}
		else if (type.equals(ESignatureDefinition.VERIFIERTYPE))
		{
			eSigThinClient.getLabelPrivilegeV().setEnabled(enabled);
			eSigThinClient.getLabelPrivilege2V().setEnabled(enabled);
			eSigThinClient.getLabelReasonV().setEnabled(enabled);
			eSigThinClient.getLabelReason2V().setEnabled(enabled);
			eSigThinClient.getLabelDescriptionV().setEnabled(enabled);
			eSigThinClient.getLabelDescription2V().setEnabled(enabled);
			eSigThinClient.getLabelUserNameV().setEnabled(enabled);
			eSigThinClient.getEditUserNameV().setEnabled(enabled);
			eSigThinClient.getLabelUserName2V().setEnabled(enabled);
			eSigThinClient.getLabelPasswordV().setEnabled(enabled);
			eSigThinClient.getEditPasswordV().setEnabled(enabled);
			eSigThinClient.getLabelCommentV().setEnabled(enabled);
			eSigThinClient.getLabelComment2V().setEnabled(enabled);
			eSigThinClient.getTextCommentVerifier().setEnabled(enabled);
			eSigThinClient.getCmbCommentVerifier().setEnabled(enabled);
			eSigThinClient.getLabelSignedV().setEnabled(enabled);
			eSigThinClient.getLabelSigned2V().setEnabled(enabled);
			eSigThinClient.getBtnOKV().setEnabled(enabled);
			eSigThinClient.getBtnCancelV().setEnabled(enabled);
		}
	}

	// Marks the verifier step as timed out.
	class ReadOnlyTask
		extends TimerTask
	{
		/**
		 * Runs on the Timer thread; the flag is only seen when the verifier next presses OK.
		 */
		@Override
		public void run()
		{
			isTimeOut = true;
		}
	}

	protected Object validatePerformer(String username, String password,
											String comment,
									   String reason, AccessPrivilege ap,
									   Context context, Time cal)
	{
		// An empty Response means success; the ticket becomes the transaction's signature and its
		// transaction key is kept for the signature object. An MES failure returns its response,
		// any other failure is raised as a PnutsException.
		Response r = new Response();
		try
		{
			AccessPrivilege authAP = server.getUserManager().getAuthenticationPrivilege();
			DUserTicket ut = server.getUserManager().authPerformerEsignature(username, password, reason, ap, null, comment, authAP);
			if(ut != null)
			{
				server.getTrxInfo().setSignature(ut);
				if(ut.getTrxTicket() != null)
				{
					eSigThinClient.setTrxKey(TrxTicketUtils.fromToken(ut.getTrxTicket()));
				}
			}
		}
		catch (MESException de)
		{
			r = de.getResponse();
		}
		catch (Exception e)
		{
			throw new PnutsException(e, context);
		}

		return r;
	}

	protected Object validateVerifier(String username, String password,
											String comment,
									   String reason, AccessPrivilege ap,
									   Context context, Time cal)
   {
	  Response r = new Response();
	  try
	  {
		  AccessPrivilege authAP = server.getUserManager().getAuthenticationPrivilege();
		  DUserTicket ut = server.getUserManager().authVerifierEsignature(username, password, reason, ap, null, comment, authAP);
		  // The verifier's ticket and approver role are set as the approving user; failures are
		  // handled as in validatePerformer.
		  User approver = (User) server.getUserManager().getObject(username);
		  if(ut != null)
		  {
			  server.getTrxInfo().setApprovingUser(ut, approver.getApproverRole());
			  if(ut.getTrxTicket() != null)
			  {
				  eSigThinClient.setTrxKey(TrxTicketUtils.fromToken(ut.getTrxTicket()));
			  }
		  }
	  }
	  catch (MESException de)
	  {
		  r = de.getResponse();
	  }
	  catch (Exception e)
	  {
		  throw new PnutsException(e, context);
	  }

	  return r;
   }


	private String getLocalMessage(long MessageKey, String subMessageID)
	{
		// Returns "" when the pack is missing or cannot be read.
		String localMsg = "";
		try
		{
			DsMessages localDsMessages = (DsMessages) ((server).getMessagesManager().getObject(MessageKey));
			if (localDsMessages != null)
			{
				localMsg = localDsMessages.getValue(subMessageID + "");
			}
		}
		catch (MESException e)
		{
			EventLog.logException(e, this,
								  "checkPasswordExpiration(): SessionId: " +sessionIdStr);
		}
		return localMsg;
	}

	private boolean checkUser(String userName)
	{
		boolean isUserExist = false;

		try
		{
			// True only when the user exists in the database; lookup failures read as false.
			User user = (User) ((server).getUserManager().getObjectFromDB(userName));

			if (user != null)
			{
				isUserExist = true;
			}
			else
			{
				isUserExist = false;
			}
		}
		catch (MESException e)
		{
			EventLog.logException(e, this,
								  "checkUser(): SessionId: " +sessionIdStr);
		}

		return isUserExist;
	}

	private boolean checkPasswordExpiration(String userName)
	{
		// True when the password has no expiration or has not yet passed it; false when it has
		// passed or the lookup fails.
		boolean checkPassword = false;
		try
		{
			User user = (User) ((server).getUserManager().getObjectFromDB(userName));
			Calendar currentCalendar = Calendar.getInstance();
			Time passwordCalendar = user.getPasswordExpiration();

			if (passwordCalendar != null &&	passwordCalendar.getCalendar().before(currentCalendar))
			{
				checkPassword = false;
			}
			else
			{
				checkPassword = true;
			}

		}
		catch (MESException e)
		{
			EventLog.logException(e, this,"checkPasswordExpiration(): SessionId: " +sessionIdStr);
		}

		return checkPassword;
	}

	private boolean checkComment(boolean isCommentRequired, String comment)
	{
		// Fails only for a required comment that is null or empty; callers trim free text before
		// this check, so a blank text comment counts as empty.
		boolean isInputComment = true;

		if (isCommentRequired)
		{
			if (comment == null || comment.equals(""))
			{
				isInputComment = false;
			}
		}

		return isInputComment;
	}

	private User getSignedUser(String userName)
	{
		User user = null;
		try
		{
			// null when the user cannot be read.
			user = (User) ((server).getUserManager()
								 .getObjectFromDB(userName));
		}
		catch (MESException e)
		{
			EventLog.logException(e, this,
								  "getSigerUser(): SessionId: " + sessionIdStr);
		}

		return user;

	}

	public Response showSignatureDialog(AccessPrivilege ap, Context context)
	{
        Response rs = null;
		try
		{
			// Nothing happens without a performer signature, and null is returned.
			if (ap.getPerformedBySignature() != null)
			{
				if (eSigThinClient != null)
				{
					eSigThinClient = null;
				}
				// A fresh thin client per call, so no values from an earlier signature carry over.
				eSigThinClient = new ESignatureThinComponent();
				try
				{
					dsm =
						(DsMessages) ((server).getMessagesManager().getObject(
							"PlantOperationsErrorMessage"));
				}
				catch (MESException e)
				{
					EventLog.logException(e, this, "showSignatureDialog::SessionId: " + sessionIdStr);
				}

				Form eSigForm = createSigForm(ap,context,"FIRST");
				// The verifier side stays disabled until the performer has signed.
				setESigChildrenEnabled(ESignatureDefinition.VERIFIERTYPE, false);

				rs = startESigDialogWeb(eSigForm,ap,context);
			}
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "showSignatureDialog(): SessionId: " +  sessionIdStr);
			// Failures are logged and raised to the script as PnutsException.
			throw new PnutsException(e, context);
		}
        return rs;
	}

	public void setTimeout()
	{

		// Re-reads the client timeout once a user may be logged on; a positive value registers for
		// current-object events and arms the expiration.
		if(!getTestMode() && getServer() != null && getServer().getDBInfo() != null)
		{
			timeout = getServer().getDBInfo().getClientTimeout();
		}

		if(timeout > 0)
		{
			addCurrentObjectListener(this);
			// The logon's "User" event came before this listener, so the expiration starts here.
			setupSession();
		}
	}

}

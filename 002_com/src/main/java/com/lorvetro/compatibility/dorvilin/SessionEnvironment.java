package com.lorvetro.compatibility.dorvilin;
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

/**
 * Session-level environment. Holds the session constants and the nested request
 * thread that routes incoming events and builds the file, view and help menu dialogs.
 */
public class SessionEnvironment extends FormEnvironment
	implements HttpSessionBindingListener, CurrentObjectListener, EvaluateScriptEventListener
{
	private Locale testLocale					= null;
	private boolean disableAutoTimeout			= false;

	public static final int UNAUTHENTICATED		= 0;				// session is not authenticated
	public static final int AUTHENTICATED		= 1;				// authentication successful, this session is valid

	// Session menu specific actions
	public static final String REFRESH         	= "refresh";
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

	public static final String CANCEL			= "cancel";
	public static final String TOGGLE_STATUSBAR = "toggle statusbar";

	private static final String OK_CLOSE_SCRIPT	= "closeDialog(1)";

	private static Font arial;

	protected static Vector guiFunctions;
	protected static int MIN_HEIGHT;
	protected static int MIN_WIDTH;
	protected static SessionEnvironment testEnvironment;

	//----------------------------------------------------------------------------//
	// Internal/Interface Classes
	//----------------------------------------------------------------------------//
	class PasswordExpiredException extends Exception
	{

	}

	/**
		SessionRequestThread handles all events occurring during the session
	*/
	class SessionRequestThread extends Thread
	{
		private Form form;
		private String formName;
		private MultipartParameterParser mpp;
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
			String[] args = null;
			// Callers must handle a null return; it is null whenever the event carries no
			// arguments.
			if (eventInfo.length > 3)
			{
				// Event strings split on ':' as form:component[:arg...]:event, so the args are the
				// middle parts, indices 2 to length-2. Example: "F:grid:3:columnSelected" gives 4
				// parts and args = {"3"}. With 3 or fewer parts there are no args and null is
				// returned, not an empty array.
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
		 * Depth-first search by name through the form, its embedded forms and nested containers;
		 * the first match wins and null means not found.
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
					// The f == null test stops the scan as soon as a nested search succeeds.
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
		 * Containers are not forms themselves, so only the embedded forms found inside them can
		 * match.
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
			String		eventInfo[] = ServletUtils.split(event,":");

			try
			{
				// Session menu commands arrive as exactly two parts, "prefix:command". Any
				// two-part event that matches none of these names falls through and is treated as
				// a form/component event with no arguments.
				if (eventInfo.length == 2)
				{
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

				// From here the event needs at least two parts; a single-part string makes
				// eventInfo[1] throw, which the catch below logs.
				String formName		= eventInfo[0];
				String componentName = eventInfo[1];
				String eventName	= eventInfo[eventInfo.length-1];

				String[] eventArgs	= getEventArgs(eventInfo);
								
				// Find the form, which may be an embedded form.
				Form		f;
				f = getForm(form, formName);
				// An event for a form that is no longer in the open form tree is silently dropped.
				if (f == null) return;
				//	Find the control that triggered the event.
				CComponent	c;
				c = f;
				// When the component name equals the form name, the event belongs to the form
				// itself rather than to a control inside it.
				if (!formName.equals(componentName))
					c	= f.findNamedControl(componentName);
				
				//	Create the appropriate component handler for the component.
				ComponentHandler ch	= HandlerManager.getComponentHandler(c, true, null);
				ch.setSessionEnvironment(SessionEnvironment.this);

				//	Create parameters from the input data for the event script.
				ScriptArgument args[];
				args = ch.createEventArguments(c, eventName, eventArgs);
				// Auto sort runs before the event script, so the script sees the grid already
				// sorted; each click toggles the column's sort direction.
				if (c instanceof DsGrid && "columnSelected".equals(eventName))
				{
					//	Check to see if auto sort is enabled for a grid.
					if (((DsGrid)c).getColumnAutoSort())
					{
						//	Sort the grid column.
						int	col = -1;
						try
						{
							// A missing or non-numeric column argument, or a bad column index, is
							// swallowed so the event script still runs.
							col = Integer.parseInt(eventArgs[0]);
							Column	column = ((DsGrid)c).getColumn(col);
							((DsGrid)c).sort(col, column.getSortType(), column.toggleSortDirection());
						}
						catch (Exception e2)		// ignored
						{
						}
					}
				}
				// These components raise events with no payload as well; their scripts run only
				// when the handler produced arguments.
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
				// Errors are logged with the session id; the user sees them only when not
				// debugging.
				EventLog.logException(e, this, "processEvent(): SessionId: " + sessionIdStr );
				if (!isDebugging())
				{
					displayException(e);
				}	
			}
		}
			
		private void doLocale()
		{			
			//	The initial selection is the test locale, or the browser locale,
			//	or the current default locale.
			
			Locale tl = getServer().getMessagesManager().getTestLocale();
			Locale bl = getServer().getMessagesManager().getBrowserLocale();
			
			// Initial choice falls back in order: test locale, browser locale, JVM default locale.
			Locale selectedLocale = selectLocaleDialog(tl != null ? tl : bl != null ? bl : Locale.getDefault());
			
			if( selectedLocale != null )
			{
				// The flag is set before switching so the following post is known to come from the
				// locale change.
				setPostFromDoLocale(true);						
				testLocale = selectedLocale;
					
				if( getTestMode() )
					switchLocaleForTestMode( selectedLocale );
				else
					switchLocale( selectedLocale );
					
				// The locale is recorded and propagated only after the switch, and only when the
				// user picked one; a cancelled dialog leaves everything unchanged.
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
				closeForm();
				getSessionToolBar().setCloseButton();
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
	
		private void doOpen()
			throws Exception
		{	
			// Can throw if getAllFormNames returned null after a lookup failure; doOpen passes its
			// exceptions to the caller.
			List l = Utility.sort(getAllFormNames());
			
			String[] objects = Utility.toArray(String.class, l);

			String selected = getListSelectionDialog(UIConstants.formText, objects, station);

			if (selected != null)
			{
				showAsForm(selected);
			}

			// The close button is refreshed even when the dialog was cancelled.
			getSessionToolBar().setCloseButton();

		}
		
		private void doOptions()
		{			
			List l = Utility.sort(getAllStationNames());
			//	Add the (none) option to allow the user to change to the server default.
			l.add(0,"");
			
			String[] objects = Utility.toArray(String.class, l);
						
			List availTimeZones = getTimeZonesWithUTCOffset(getUTCOffset());
			
			String[] timeZones = Utility.toArray(String.class, availTimeZones);
			
			timeZones = (String[])Utility.sort( timeZones );
			
			Object[] values = optionsDialog( objects, station == null ? "" : station, timeZones, getCurrentTimeZone().getID(), disableAutoTimeout );
			
			//	Apply the changes made in the options dialog.
			
			if( values != null && values.length == 3 )
			{
				String selected = (String)values[0];
				if (selected.length() == 0)
					selected = null;
				
				// Set time zone
				if (values[1] instanceof String)	
					setTimeZone((String)values[1]);
								
				setStation(selected);				
				disableAutoTimeout = ((Boolean)values[2]).booleanValue();
				
				// The session is rebuilt after the station, time zone and timeout are all set, so
				// it sees the new values together.
				setupSession();
			}
		}
		
		private void doFormFactor()
		{			
			// A null factor would throw at the "M" check below.
			String factor = formFactorDialog();
					
			setFormFactor( factor );
			
			// If mobile selected lets setup mobile forms
			if( factor.equals("M") )
				setupMobileForm();				
		}
		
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
			
			// ids must stay index-aligned with labels; ids[i] decides whether button i+1 is
			// enabled.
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
								
			// The file menu is three quarters of the mobile width; the buttons span that width
			// minus two ITEM_V_MARGIN and are centred, so x = ITEM_V_MARGIN.
			int dialogWidth			= MOBILE_WIDTH*3/4;
			
			Dimension btnDim = new Dimension( dialogWidth - (ITEM_V_MARGIN*2), MOBILE_TOOLBAR_HEIGHT );	// Set the size of the menu buttons
			
			int x = (dialogWidth - btnDim.width)/2;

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
				// Button k closes the dialog with result k, and the switch below maps that number
				// back to the action, so the order of labels, ids and cases must match.
				buttons[i].setClickScript("closeDialog(" + k + ")");
				buttons[i].setTextAlign(17);
				buttons[i].setEnabled( isEnabled( ids[i] ) );
				
				// Buttons stack downwards with ITEM_H_SPACING between them; only the first is
				// selected and focused.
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
			
			// The dialog height ends 11 pixels below the bottom of the last button.
			int height = (int) fbLast.getLocation().getY() + fbLast.getHeight() + 11 ;
			 
			Dimension   fDim   = new Dimension( width, height );
			
			f.setPreferredSize(fDim);
			f.setSize(fDim.width, fDim.height );
			f.setName("WEB_FileMenuDialog");			
			
			for(int i=0;i<buttons.length;i++)
				f.add(buttons[i]);								
			
			try
			{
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

					// Cancel (9) and any other result close the dialog with result 1.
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
		
		private void doViewMenu()
		{
			// Initialize all labels UI arrays...
			String[] labels = new String[] { "Status Bar", 
										     "Locale...", 
									         "Cancel", };	
			
			// Kept index-aligned with labels and with the result cases below.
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
								
			// The view and help menus use the full mobile width and start 20 pixels down, where
			// the file menu starts at 15.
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
				// This is the help menu, but it logs under the view menu's label.
				EventLog.logException(e, this, "viewMenuDialog(): SessionId: " + sessionIdStr );
			}
		}

		private List getAllFormNames()
		{
			Filter	filter		= new FormFilter( getServer() );
			// Distinct only, so each form name appears once in the open dialog.
			filter.setDistinctOnly(true);
			try
			{
				return getServer().getFormManager().getObjectAttributes(new String[] { "FORM.form_name" }, filter);
			}
			catch (Exception x)
			{
				EventLog.logException(x, this, "getAllFormNames(): SessionId: " + sessionIdStr );
				// A lookup failure is logged and null is returned; callers get no empty list.
				return null;
			}
		}

	}	// SessionRequestThread

}

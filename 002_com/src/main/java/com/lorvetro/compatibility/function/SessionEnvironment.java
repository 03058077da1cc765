package com.lorvetro.compatibility.function;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FormFilter;
import com.lorvetro.compatibility.client.StationFilter;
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
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.VerifierESigDefinition;
import com.lorvetro.compatibility.client.VerifierESignature;
import com.lorvetro.compatibility.manager.MessagesManager;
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

/**
 * Environment of a thin client session.
 *
 * Form environment bound to an HTTP session.
 *
 * Session-scoped form environment that drives the two-step e-signature dialog: a performer signs
 * first, and a verifier signs second when the privilege asks for one.
 */
public class SessionEnvironment extends FormEnvironment implements
      HttpSessionBindingListener, CurrentObjectListener,
      EvaluateScriptEventListener {
   /**
    * Thrown by doLogon(String, String) when a failed login carries message id 0262; doLogon()
    * catches it, shows an error and then opens the change-password dialog for the same user name.
    */
   class PasswordExpiredException extends Exception {
   }
   /**
    * Locale picked by the user in doLocale; getRequestLocale prefers it over the request locale
    * and the JVM default.
    */
   private Locale testLocale = null;
   // disable auto timeout
   private boolean disableAutoTimeout = false;

   /**
    * Values stored in state: doLogon, doLogoff and doChangeUser set state to 1 when the server
    * reports a logged-in user and to 0 otherwise.
    */
   public static final int UNAUTHENTICATED = 0;
   public static final int AUTHENTICATED = 1;   
   /**
    * Event names that processEvent compares with the second field of a two-field trigger. REFRESH
    * returns at once, so such a post does only the work that run() does around the events, such as
    * copying form values and draining GUI functions.
    */
   public static final String REFRESH = "refresh";

   public static final String ABOUT = "about";
   public static final String CHANGE_USER = "change user";
   public static final String CHANGE_PASSWORD = "change password";
   public static final String CLOSE_FORM = "close";
   public static final String TEST_LOCALE = "locale";
   public static final String LOGIN = "login";
   public static final String LOGOUT = "logout";
   public static final String OPEN_FORM = "open";
   public static final String OPTIONS = "options";
   public static final String FILE_MENU = "file menu";
   public static final String VIEW_MENU = "view menu";
   public static final String HELP_MENU = "help menu";
   public static final String CANCEL = "cancel";
   public static final String TOGGLE_STATUSBAR = "toggle statusbar";
   private final static String OK_CLOSE_SCRIPT = "closeDialog(1)";
	/** The default font used for controls. */
	private static Font arial = new Font("Arial", Font.BOLD, 12);

	protected java.util.Vector guiFunctions = new java.util.Vector();
	/**
	 * The default value for minimum Form height.
	 */
	protected static int MIN_HEIGHT = 500;
	/**
	 * The default value for minimum Form width.
	 */
	protected static int MIN_WIDTH = 500;

    // set during unit testing
    /**
     * An instance of a SessionEnvironment used for testing.
     */
    protected static SessionEnvironment testEnvironment = null;

   /**
    * Processes the events posted for a form and shows the menu dialogs
    */
   class SessionRequestThread extends Thread {
      /**
       * Form that was current when processRequest created this thread; getForm searches from it,
       * so events can name forms embedded anywhere below it.
       */
      private Form form;
      private String formName;
      /**
       * Built from the request in the constructor; run reads the postCount, utcoffset and trigger
       * parameters through it and passes it to FormHandler.updateForm.
       */
      private MultipartParameterParser mpp;
      
      // mobile dialog params
      private int ITEM_V_MARGIN = 20;
      /**
       * In the menu dialogs ITEM_V_MARGIN is subtracted on both sides of the button width, and
       * ITEM_H_SPACING is the vertical gap added between one button's bottom and the next button's
       * top.
       */
      private int ITEM_H_SPACING = 5;

      /**
       * The form name is read here, once, when the thread is created for a post.
       */
      public SessionRequestThread(Form form, HttpServletRequest request) {
         this.form = form;
         formName = form.getName();
         mpp = new MultipartParameterParser(request);
      }

      /**
       * Returns an array of arguments or null if there are none
       * 
       * @param eventInfo
       *           the split event
       * @return an array of Args or null
       */
      private String[] getEventArgs(String[] eventInfo) {
         // Returns the fields between the component name and the event name. For
         // "F:grid:3:columnSelected" the split gives four fields, so args gets 4 - 3 = 1 slot,
         // filled from index 2, giving {"3"}. With three fields or fewer there are no argument
         // fields and null is returned.
         String[] args = null;

         // Three fields means formName, componentName and eventName only, so arguments exist only
         // from four fields up.
         if (eventInfo.length > 3) {
            args = new String[eventInfo.length - 3];

            // Copies indices 2 through length - 2, which is exactly length - 3 values; the last
            // field is the event name and is left out.
            for (int i = 2; i < eventInfo.length - 1; i++) {
               args[i - 2] = eventInfo[i];
            }
         }
         return args;
      }

      /**
       * Recurses through components until the target form is found
       * 
       * @return the form found or null
       * @param form
       *           Form
       * @param formName
       *           String
       */
      private Form getForm(Form form, String formName) {
         // Depth-first search for a form by name: the given form is checked first, then each
         // embedded form and container in control order. The loop condition stops at the first
         // match, so a duplicate name deeper or later in the tree is never reached. A null form
         // gives null.
         Form f = null;
         if (form != null) {
            // Compares the stored name with equals, so the form's name must be non-null for this
            // lookup.
            if (form.getName().equals(formName)) {
               f = form;
            } else {
               // Only EmbeddedForm and CContainer controls are descended into; other controls
               // cannot hold a form.
               CComponent[] components = form.getControls();

               for (int i = 0; i < components.length && f == null; i++) {
                  if (components[i] instanceof EmbeddedForm) {
                     f = getForm(((EmbeddedForm) components[i]).getDsForm(),
                           formName);
                  } else if (components[i] instanceof CContainer) {
                     f = getContainerForm((CContainer) components[i], formName);
                  }
               }
            }
         }
         return f;
      }

      /**
       * Recurses through components until the target form is found
       * 
       * @return the form found or null
       * @param container
       *           CContainer
       * @param formName
       *           String
       */
      private Form getContainerForm(CContainer container, String formName) {
         // Container variant of getForm: the container itself is not a form, so there is no name
         // check here, only a walk of its controls, stopping at the first embedded form that
         // matches.
         Form f = null;
         CComponent[] components = container.getControls();

         for (int i = 0; i < components.length && f == null; i++) {
            if (components[i] instanceof EmbeddedForm) {
               f = getForm(((EmbeddedForm) components[i]).getDsForm(), formName);
            } else if (components[i] instanceof CContainer) {
               f = getContainerForm((CContainer) components[i], formName);
            }
         }
         return f;
      }

      /**
       * This function looks for a control referenced by name and processes the
       * trigger
       * 
       * @param event
       *           the event as formName:componentName[:args]:eventName
       */
      private void processEvent(String event) throws Exception {
         // Events arrive as colon-separated strings. A two-field event whose second field is a
         // menu id runs the matching menu action; anything else is treated as
         // formName:componentName[:args]:eventName and sent to the form's script.
         String[] eventInfo = ServletUtils.split(event, ":");

         try {
            // A two-field event that matches no menu id falls through to the component path, where
            // both the component name and the event name are the second field.
            if (eventInfo.length == 2) {
               if (REFRESH.equals(eventInfo[1])) {
                  return;
               } else if (ABOUT.equals(eventInfo[1])) {
                  doAbout();
                  return;
               } else if (CHANGE_PASSWORD.equals(eventInfo[1])) {
                  doChangePassword();
                  return;
               } else if (CHANGE_USER.equals(eventInfo[1])) {
                  doChangeUser();
                  return;
               } else if (CLOSE_FORM.equals(eventInfo[1])) {
                  doClose();
                  return;
               } else if (LOGIN.equals(eventInfo[1])) {
                  doLogon();
                  return;
               } else if (LOGOUT.equals(eventInfo[1])) {
                  doLogoff();
                  return;
               } else if (OPEN_FORM.equals(eventInfo[1])) {
                  doOpen();
                  return;
               } else if (OPTIONS.equals(eventInfo[1])) {
                  doOptions();
                  return;
               } else if (TEST_LOCALE.equals(eventInfo[1])) {
                  doLocale();
                  return;
               } else if (TOGGLE_STATUSBAR.equals(eventInfo[1])) {
                  // Toggles the status bar directly without opening a dialog.
                  setStatusBarVisible(!isStatusBarVisible());
                  return;
               }
               // mobile menu support
               else if ("form factor".equals(eventInfo[1])) {
                  doFormFactor();
                  return;
               }
               else if (FILE_MENU.equals(eventInfo[1])) {
                  doFileMenu();
                  return;
               }   
               else if (VIEW_MENU.equals(eventInfo[1])) {
                  doViewMenu();
                  return;
               }
               else if (HELP_MENU.equals(eventInfo[1])) {
                  doHelpMenu();
                  return;
               }
            }
            
            // The first field names the target form and the last field is always the event name,
            // whatever the field count.
            String formName = eventInfo[0];
            String componentName = eventInfo[1];
            String eventName = eventInfo[eventInfo.length - 1];
            String[] eventArgs = getEventArgs(eventInfo);

            // Events for a form name not found under the thread's form are dropped without any
            // message.
            Form f = getForm(form, formName);
            if (f == null)
               return;

            // The event targets the form itself unless a control is named
            CComponent c = f;

            // When the component name equals the form name the event targets the form itself;
            // otherwise the named control inside that form is looked up.
            if (!formName.equals(componentName)) {
               c = f.findNamedControl(componentName);
            }

            // Get the component handler
            ComponentHandler ch = HandlerManager.getComponentHandler(c, true,
                  null);

            // The handler is given this session before it converts the raw string arguments into
            // script arguments on the next line.
            ch.setSessionEnvironment(SessionEnvironment.this);
            // The resulting arguments may be null; route editors, wafermaps and charts below run
            // their script only when they are not.
            ScriptArgument[] args = ch.createEventArguments(c, eventName,
                  eventArgs);

            // Grids with auto sort are sorted on the selected column
            if (c instanceof DsGrid && "columnSelected".equals(eventName)
                  && ((DsGrid)c).getColumnAutoSort()) {
               // The column index comes from the first event argument. If arguments are missing or
               // not a number, the exception is swallowed, the grid stays unsorted and the script
               // below still runs.
               int col = -1;
               try {
                  col = Integer.parseInt(eventArgs[0]);

                  // toggleSortDirection flips the column's direction and its result is passed to
                  // sort, so repeated clicks on one column alternate the order.
                  Column column = ((DsGrid)c).getColumn(col);
                  ((DsGrid)c).sort(col, column.getSortType(), column
                        .toggleSortDirection());
               } catch (Exception e) {
               }
            }

            // Route editors, wafermaps and charts only run the script when
            // the handler supplied arguments
            if (c instanceof RouteEditor || c instanceof ResourceRouteEditor
                  || c instanceof Wafermap || c instanceof DsChart) {
               // For these components a null argument array means there is nothing to run, and the
               // event is skipped.
               if (args != null) {
                  ScriptEvent se = new ScriptEvent(c, eventName, args);
                  evaluateScript(f, se, null);
               }
            } else { // This event has to be processed
               // Every other component gets its script evaluated, even when the argument array is
               // null.
               ScriptEvent se = new ScriptEvent(c, eventName, args);
               evaluateScript(f, se, null);
            }
         } catch (Exception e) {
            // Failures are logged with the session id and shown to the user as an error dialog
            // unless the session is debugging.
            EventLog.logException(e, this, "processEvent(): SessionId: "
                  + sessionIdStr);

            if (!isDebugging())
               displayException(e);
         }
      }
      
      /**
       * The dialog starts on the test locale, else the browser locale, else the JVM default.
       * Cancelling returns null and nothing changes.
       */
      private void doLocale(){
          Locale tl = getServer().getMessagesManager().getTestLocale();
          Locale bl = getServer().getMessagesManager().getBrowserLocale();

          Locale selectedLocale = selectLocaleDialog(
                tl != null ? tl : bl != null ? bl : Locale.getDefault());
          if (selectedLocale != null) {
             // The flag is raised before the locale is switched so code reading isPostFromDoLocale
             // can tell the change came from this dialog.
             setPostFromDoLocale(true);
             testLocale = selectedLocale;

             // Test mode and production mode switch the locale through different methods; both
             // then propagate the locale and record it with addLocale.
             if (getTestMode()) {
                switchLocaleForTestMode(selectedLocale);
             }
             // Production mode
             else
                switchLocale(selectedLocale);

             propagateLocale(selectedLocale);
             addLocale(selectedLocale);
          }
      }

      /**
       * Closes the current form and recomputes the toolbar flags, because the close-form flag
       * depends on whether the blank form is now current. Exceptions are passed on to
       * processEvent, which logs and shows them.
       */
      private void doClose() throws Exception {
         try {
            closeForm();
            getSessionToolBar().setCloseButton();

         } catch (Exception ex) {
            throw ex;
         }
      }

      /**
       * Lists the distinct form names in sorted order in a selection dialog and shows the chosen
       * form; cancelling returns null and no form is opened.
       */
      private void doOpen() throws Exception {
         List l = Utility.sort(getAllFormNames());
         String[] objects = (String[]) Utility.toArray(String.class,
               l);
         String selected = getListSelectionDialog(UIConstants.formText, objects, station);

         if (selected != null)
            showAsForm(selected);

         // The toolbar flags are recomputed whether or not a form was opened, since opening one
         // changes the close-form flag.
         getSessionToolBar().setCloseButton();
      }

      /**
       * Shows the options dialog with the sorted station names, the time zones that match the
       * client's UTC offset, the current zone and the auto-timeout flag, then applies the results
       * when OK is pressed.
       */
      private void doOptions() {
         List l = Utility.sort(getAllStationNames());

         // A leading empty entry lets the user choose no station; it maps back to null below.
         l.add(0, "");

         String[] objects = (String[]) Utility.toArray(String.class,
               l);

         // Only zones whose current offset matches the offset sent by the client are offered; see
         // getTimeZonesWithUTCOffset.
         List availTimeZones = getTimeZonesWithUTCOffset(getUTCOffset());
         Object[] values = optionsDialog(objects, station == null ? ""
               : station, (String[]) Utility.sort(Utility
               .toArray(String.class, availTimeZones)),
               getCurrentTimeZone().getID(), disableAutoTimeout);

         // optionsDialog returns a three-element array on OK and null on cancel or error, so
         // nothing is applied in that case.
         if (values != null && values.length == 3) {
            String selected = (String) values[0];
            if (selected.length() == 0)
               selected = null;
            // The time zone item may be null when nothing was selected; the time zone is then left
            // unchanged.
            if (values[1] instanceof String)
               setTimeZone((String) values[1]);
            setStation(selected);
            disableAutoTimeout = ((Boolean)values[2]).booleanValue();
            // setupSession adds or removes the expiry listener to match the new disableAutoTimeout
            // value.
            setupSession();
         }
      }

      /**
       * formFactorDialog returns "N" unless Touch or Mobile was pressed, so closing or failing
       * that dialog selects the normal factor. Only the mobile choice reshapes the current form.
       */
      private void doFormFactor(){
         String factor = formFactorDialog();
         // set form factor
         setFormFactor(factor);
         // reload form
         if (factor.equals("M"))
               setupMobileForm();
      }
      
      /**
       * Shows the File menu as a dialog with a vertical column of buttons, one for each entry, and
       * runs the chosen action after the dialog closes. Labels start as English text and are
       * replaced by UI message values when the message pack can be read; any failure reading it
       * keeps the English text.
       */
      private void doFileMenu() {
         String[] labels = {"Open...", "Close", "Options...", "Form Factor...", "Logon...", "Logoff", "Change User...", "Change Password...", "Cancel"};
         String[] ids = {"open", "close", "options", "form factor", "login", "logout", "change user", "change password", "cancel"};
         DsMessages co = null;
         try {
            co = (DsMessages)getServer().getMessagesManager().getUIMessages();
         }catch(Throwable e) {}
         if (co != null) {
            labels[0] = co.getValue("OPEN") + "...";
            labels[1] = co.getValue("CLOSE");
            labels[2] = co.getValue("OPTIONS") + "...";
            labels[3] = co.getValue("FORM_FACTOR") + "...";
            labels[4] = co.getValue("LOGON") + "...";
            labels[5] = co.getValue("LOGOFF");
            labels[6] = co.getValue("CHANGE_USER") + "...";
            labels[7] = co.getValue("CHANGE_PASSWORD") + "...";
            labels[8] = co.getValue("CANCEL");
         }
         // The dialog is three quarters of MOBILE_WIDTH wide.
         int dialogWidth = MOBILE_WIDTH * 3/4;
         // Buttons fill the dialog width minus ITEM_V_MARGIN on each side and are centred: with a
         // dialog width of 180, each button is 180 - 40 = 140 wide at x = 20.
         Dimension btnDim = new Dimension(dialogWidth - 2 * ITEM_V_MARGIN, MOBILE_TOOLBAR_HEIGHT);
         int x = (dialogWidth - btnDim.width)/2; int y = 15;
         // buttons, each closes the dialog with its 1-based index
         FlatButton[] buttons = new FlatButton[labels.length];
         // k is the 1-based index: each button's click script closes the dialog with result k,
         // which the switch below maps back to an action. The enabled flag comes from the
         // toolbar's rules for the matching id.
         for (int i = 0; i < buttons.length; i++){
            int k = i+1;
            buttons[i] = new FlatButton();
            buttons[i].setTabIndex(k);
            buttons[i].setFont(labelFont);
            buttons[i].setText(labels[i]);
            buttons[i].setName("fb"+k);
            buttons[i].setPreferredSize(btnDim);
            buttons[i].setSize(btnDim.width, btnDim.height);
            buttons[i].setClickScript("closeDialog(" + k + ")");
            buttons[i].setTextAlign(17);
            buttons[i].setEnabled(isEnabled(ids[i]));
            // The first button sits at y = 15 and gets selection and focus; each later one starts
            // ITEM_H_SPACING below the previous button's bottom.
            if (i > 0)
               y += (btnDim.height + ITEM_H_SPACING);
            else {
               buttons[i].select();
               buttons[i].focus();
            }
            buttons[i].setLocation(x, y);
         }
         // form
         Form f = new Form();
         f.setFont(arial);
         // set form size
         int width = dialogWidth;
         FlatButton fbLast = buttons[buttons.length - 1];
         // The form height is the last button's bottom plus 11 pixels.
         int height = (int)fbLast.getLocation().getY() + fbLast.getHeight() + 11;
         Dimension fDim = new Dimension(width, height);
         f.setPreferredSize(fDim);
         f.setSize(fDim.width, fDim.height);
         f.setName("WEB_FileMenuDialog");
         // add button to form
         for (int i = 0; i < buttons.length; i++)
            f.add(buttons[i]);
         // display
         try {
            // showAsDialog blocks this request thread until a later post hides the dialog, then
            // returns the result set by the pressed button.
            int result = showAsDialog(f);
            
            switch (result) {
               case 1: {
                  doOpen();
                  break;
               }
               case 2: {
                  doClose();
                  break;
               }    
               case 3: {
                  doOptions();
                  break;
               }
               case 4: {
                  doFormFactor();
                  break;
               }   
               case 5: {
                  doLogon();
                  break;
               }
               case 6: {
                  doLogoff();
                  break;
               } 
               case 7:{
                  doChangeUser();
                  break;
               } 
               case 8:{
                  doChangePassword();
                  break;
               }
               // Result 9 (Cancel) and any other value fall here; closeDialog(1) sets a result
               // only if the current form is a dialog.
               default:
                  closeDialog(1);
            }
         }catch(Exception e) {
            EventLog.logException(e, this, "fileMenuDialog(): SessionId: "
                  + sessionIdStr);
         }
      }
      
      /**
       * Same button-column pattern as the File menu, but full MOBILE_WIDTH wide and starting at y
       * = 20, with Status Bar, Locale and Cancel entries.
       */
      private void doViewMenu() {
         String[] labels = {"Status Bar", "Locale...", "Cancel"};
         String[] ids = {"toggle statusbar", "locale", "cancel"};
         DsMessages co = null;
         
         try {
            co = (DsMessages)getServer().getMessagesManager().getUIMessages();
         }catch(Throwable e) {}
         if (co != null) {
            labels[0] = co.getValue("STATUS_BAR");
            labels[1] = co.getValue("LOCALE") + "...";
            labels[2] = co.getValue("CANCEL");
         }
         
         int dialogWidth = MOBILE_WIDTH;
         Dimension btnDim = new Dimension(dialogWidth - 2 * ITEM_V_MARGIN, MOBILE_TOOLBAR_HEIGHT);
         int x = (dialogWidth - btnDim.width)/2; int y = 20;
         // buttons
         FlatButton[] buttons = new FlatButton[labels.length];
         for (int i = 0; i < buttons.length; i++){
            int k = i+1;
            buttons[i] = new FlatButton();
            buttons[i].setTabIndex(k);
            buttons[i].setFont(labelFont);
            buttons[i].setText(labels[i]);
            buttons[i].setName("fb"+k);
            buttons[i].setPreferredSize(btnDim);
            buttons[i].setSize(btnDim.width, btnDim.height);
            buttons[i].setClickScript("closeDialog(" + k + ")");
            buttons[i].setTextAlign(17);
            buttons[i].setEnabled(isEnabled(ids[i]));
            if (i > 0)
               y += (btnDim.height + ITEM_H_SPACING);
            else {
               buttons[i].select();
               buttons[i].focus();
            }
            buttons[i].setLocation(x, y);
         }
         // form
         Form f = new Form();
         f.setFont(arial);
         // set form size
         int width = dialogWidth;
         FlatButton fbLast = buttons[buttons.length - 1];
         int height = (int)fbLast.getLocation().getY() + fbLast.getHeight() + 11;
         Dimension fDim = new Dimension(width, height);
         f.setPreferredSize(fDim);
         f.setSize(fDim.width, fDim.height);
         f.setName("WEB_ViewMenuDialog");
         // add button to form
         for (int i = 0; i < buttons.length; i++)
            f.add(buttons[i]);
         // display
         try {
            int result = showAsDialog(f);
            switch (result) {
               case 1: {
                  // Result 1 toggles the status bar and result 2 opens the locale dialog; Cancel
                  // and other results go to the default branch.
                  setStatusBarVisible(!isStatusBarVisible());
                  break;
               }   
               case 2: {
                  doLocale();
                  break;
               }
               default:
                  closeDialog(1);
            }
         }catch(Exception e) {
            EventLog.logException(e, this, "viewMenuDialog(): SessionId: "
                  + sessionIdStr);
         }
      }
      
      /**
       * Same button-column pattern with About and Cancel; only result 1 runs an action.
       */
      private void doHelpMenu() {
         String[] labels = {"About...", "Cancel"};
         String[] ids = {"about", "cancel"};
         DsMessages co = null;
         
         try {
            co = (DsMessages)getServer().getMessagesManager().getUIMessages();
         }catch(Throwable e) {}
         if (co != null) {
            labels[0] = co.getValue("ABOUT") + "...";
            labels[1] = co.getValue("CANCEL");
         }
         int dialogWidth = MOBILE_WIDTH;
         Dimension btnDim = new Dimension(dialogWidth - 2 * ITEM_V_MARGIN, MOBILE_TOOLBAR_HEIGHT);
         int x = (dialogWidth - btnDim.width)/2; int y = 20;
         // buttons
         FlatButton[] buttons = new FlatButton[labels.length];
         for (int i = 0; i < buttons.length; i++){
            int k = i+1;
            buttons[i] = new FlatButton();
            buttons[i].setTabIndex(k);
            buttons[i].setFont(labelFont);
            buttons[i].setText(labels[i]);
            buttons[i].setName("fb"+k);
            buttons[i].setPreferredSize(btnDim);
            buttons[i].setSize(btnDim.width, btnDim.height);
            buttons[i].setClickScript("closeDialog(" + k + ")");
            buttons[i].setTextAlign(17);
            buttons[i].setEnabled(isEnabled(ids[i]));
            if (i > 0)
               y += (btnDim.height + ITEM_H_SPACING);
            else {
               buttons[i].select();
               buttons[i].focus();
            }
            buttons[i].setLocation(x, y);
         }
         // form
         Form f = new Form();
         f.setFont(arial);
         // set form size
         int width = dialogWidth;
         FlatButton fbLast = buttons[buttons.length - 1];
         int height = (int)fbLast.getLocation().getY() + fbLast.getHeight() + 11;
         Dimension fDim = new Dimension(width, height);
         f.setPreferredSize(fDim);
         f.setSize(fDim.width, fDim.height);
         f.setName("WEB_HelpMenuDialog");
         // add button to form
         for (int i = 0; i < buttons.length; i++)
            f.add(buttons[i]);
         // display
         try {
            int result = showAsDialog(f);
            
            switch (result) {
               case 1: {
                  doAbout();
                  break;
               }
               default:
                  closeDialog(1);
            }
         }catch(Exception e) {
            EventLog.logException(e, this, "viewMenuDialog(): SessionId: "
                  + sessionIdStr);
         }
         
      }

      /**
       * Queries the distinct FORM.form_name attribute through the form manager. Returns null after
       * logging if the query fails.
       */
      private List getAllFormNames() {
         Filter filter = new FormFilter(getServer());
         
         filter.setDistinctOnly(true);
         
         try {
            return getServer().getFormManager().getObjectAttributes(new String[]{"FORM.form_name"}, filter);
         }   
         catch (Exception x) {
            EventLog.logException(x, this, "getAllFormNames(): SessionId: "
                  + sessionIdStr);
         }
         
         return null;
      }

      /**
       * This function finds all distinct station names
       * 
       * @return List, or null on error
       */
      private List getAllStationNames() {
         // Queries the distinct STATION.station attribute through the station manager; the caller
         // sorts the list.
         Filter filter = new StationFilter(getServer());
         filter.setDistinctOnly(true);
         try {
            return getServer().getStationManager().getObjectAttributes(
                  new String[] { "STATION.station" }, filter);
         } catch (Exception x) {
            EventLog.logException(x, this, "getAllStationNames(): SessionId: "
                  + sessionIdStr);
         }
         return null;
      }

        /**
         * Processes one post. The order is: schema check, post count, UTC offset, then either the
         * trigger events or a command, then the queued GUI functions, and last the dialog and busy
         * handling.
         */
        public void run() {
            if (!isValidSchema())
                return;
            // Read the post count sent by the client.
            String pcStr = mpp.getStringParameter("postCount", "-1");
            long pc = 0;
            try {
                pc = Long.parseLong(pcStr);
            } catch (NumberFormatException nfe) {
            }
            // get utc time offset
            try {
                // A missing or non-numeric utcoffset is ignored and the server keeps its previous
                // offset.
                setUTCOffset(Integer.parseInt(mpp.getStringParameter("utcoffset")));
            } catch (Exception ie) {
            }
            try {
                // Trigger events are processed only when the client's count equals the session's
                // current count; any other count is treated as a command request.
                if (pc == postCount) {
                    // If the post counts are the same and a trigger parm was
                    // included, then process the trigger events.
                    String trigger = mpp.getStringParameter("trigger", null);
                    if (trigger != null && trigger.trim().length() > 0) {
                        // Update form with values from the client.
                        FormHandler.updateForm(form, SessionEnvironment.this, mpp,
                                ServletUtils.getBrowser(mpp.getHttpServletRequest()) == 0);
                        // Several events can arrive in one post separated by "/", and they run in
                        // that order.
                        String[] events = ServletUtils.split(trigger, "/");
                        for (int i = 0; i < events.length; i++) {
                            processEvent(events[i]);
                        }
                    }
                } else {
                    // Execute an HTTP command sent with the request.
                    executeCommand(mpp.getHttpServletRequest());
                }

                // guiFunctions belongs to this session only. Work is taken
                // first in, first out, and draining stops early once the session is stopping. One
                // failing function is logged and does not prevent the rest from running.
                while (guiFunctions.size() > 0 && !isStopping()) {
                    try {
                        Runnable r = (Runnable) guiFunctions.remove(0);
                        r.run();
                    } catch (Exception e) {
                        EventLog.logException(e, this, "run() - runGuiFunction: SessionId: " + sessionIdStr);
                    }
                }

                // If this was dialog and a defined dialog button was pressed,
                // then hide the form.
                if (form.isDialog() && form.getResult() >= 0) {
                    // Hiding the dialog ends the polling loop in startDialog on the thread that
                    // opened it. busy is not changed on this path; the resumed thread carries on
                    // from there.
                    form.setVisible(false);
                } else {
                    busy = false;
                }
            } catch (ThreadStop ts) {
                busy = false;
            } catch (Exception e) {
                EventLog.logException(e, this, "run(): SessionId: " + sessionIdStr);
            }
        }
   }

    /**
     * Thread that shows a form as the current form.
     */
    class ShowForm extends Thread {
        /**
         * Form to show, resolved by showForm before this thread starts.
         */
        private Form f;

        public ShowForm(Form f) {
            this.f = f;
        }

		/**
		 * busy stays true while the form is being shown, and is cleared afterwards whether the
		 * call succeeded or failed.
		 */
		@Override
		public void run() {
			SessionEnvironment.this.busy = true;
			try {
				SessionEnvironment.this.showAsForm(f);
			} catch (ThreadStop ts) {
			} catch (Exception e) {
				EventLog.logException(e, this, "run(): SessionId: "
						+ SessionEnvironment.this.sessionIdStr);
				if (!SessionEnvironment.this.isDebugging()) {
					SessionEnvironment.this.displayException(e);
				}
			}
			SessionEnvironment.this.busy = false;
		}

    }

    /**
     * Runs the first logon of a session off the servlet thread. sessionStartup creates and starts
     * it, and isLogon tells the servlet whether the thread has finished.
     */
    public class SessionStartupThread extends Thread {
        private HttpServletRequest request;

        private boolean logon = false;

        private SessionEnvironment environment;

        private ShopOperationsServlet servlet;

        public SessionStartupThread(HttpServletRequest request, SessionEnvironment env, ShopOperationsServlet servlet) {
            this.request = request;
            this.environment = env;
            this.servlet = servlet;
            // A user agent that contains "240x320" switches the session to the mobile form factor
            // before any dialog is built, so promptLogon uses the mobile entry dialog.
            String userAgent = request.getHeader("user-agent");
            if (userAgent != null && userAgent.indexOf("240x320") != -1) {
                setFormFactor("M");
            }
        }

        /**
         * Logs on, runs the servlet's post-logon setup, reads the client timeout, refreshes UI
         * texts for the browser locale, then checks the schema. When the schema check fails the
         * method returns before the flags below are reset, so busy, hasStartForOneSession and
         * logon keep their values.
         */
        public void run() {
            try {
                doLogon();
                initializationAfterLogon(environment, servlet);
                setTimeout();
                Locale locale = getServer().getMessagesManager().getBrowserLocale();
                refreshUIConstants(locale);
                if (!isValidSchema())
                    return;
            } catch (ThreadStop ts) {
            }
            // logon becomes true whenever run reaches this point, whether or not a user actually
            // logged in; it marks that the startup thread has finished.
            busy = false;
            hasStartForOneSession = false;
            logon = true;
        }

        public boolean isLogon() {
            return logon;
        }

        /**
         * Delegates to the servlet, passing the environment captured in the constructor.
         */
        private void initializationAfterLogon(SessionEnvironment env, ShopOperationsServlet servlet) {
            servlet.initializationAfterLogon(env);
        }
    }

    /**
     * Thread that tells the user the session expired and asks for a new logon.
     */
    class SessionExpiredThread extends Thread {
        /**
         * Request that triggered the expiry notice; it is stored but not read in run.
         */
        private HttpServletRequest request;

        public SessionExpiredThread(HttpServletRequest request) {
            this.request = request;
        }

        /**
         * Shows the expiry time in an information dialog and then runs the normal logon loop; busy
         * is cleared once both dialogs are done.
         */
        public void run() {
            try {
                if (!isValidSchema())
                    return;
                dialogOk("Session Expired", "Session expired on " + new Time().toString());
                doLogon();
            } catch (ThreadStop ts) {
            }
            busy = false;
        }

    }

    /**
     * 0 or 1, matching UNAUTHENTICATED and AUTHENTICATED; getState reports 1 while a test
     * environment is set.
     */
    private int state = 0;

    /**
     * Created lazily by getSessionToolBar and only while the toolbar is visible.
     */
    private SessionToolBar toolbar = null;

    // Display Mode constants
    public static final int MODE_BROWSER = 0;

    public static final int MODE_EMBEDDED = 1;

    // Display Mode: Browser (0) or Embedded (1)
    // 0 = normal display, 1 = session request display
    private int displayMode = MODE_BROWSER;

    /**
     * True while startDialog waits for a dialog; processRequest uses it to ignore posts that carry
     * a cmd parameter during that time.
     */
    private boolean inModalDialog = false;

    // Post Parms

    // command parm
    private static final String PARAM_CMD = "cmd";

    // user parm
    private static final String PARAM_USER = "usr";

    // password parm
    private static final String PARAM_PASSWORD = "pwd";

    // form parm
    private static final String PARAM_FORM = "frm";

    // station parm
    private static final String PARAM_STATION = "sta";

    // timeout parm
    private static final String PARAM_TIMEOUT = "tim";

    // Command constants

    public static final String CHANGE_STATION = "station";

    public static final String ENABLE_TIMEOUT = "timeout";

    private static final int SMALL_WIDTH = 0;

    private static final int SMALL_HEIGHT = 0;

    // Session request properties
    private String command = null;

    /**
     * Credentials parsed from usr and pwd by executeCommand; doLogon uses them instead of
     * prompting when the request command is "login". resetParameters clears them.
     */
    private String userName = null;

    /**
     * Holds the password after it has been decrypted by executeCommand.
     */
    private String userPassword = null;

    private String formToShow = null;

    private String targetStation = null;

    /**
     * Read by isToolBarVisible; when false getSessionToolBar returns null and every menu trigger
     * reports as disabled.
     */
    private boolean displayToolBar = true;

    /**
     * Value of the tim parameter; true asks for auto timeout, and executeCommand stores its
     * negation in disableAutoTimeout.
     */
    private boolean autoTimeout = false;

    /**
     * Separator in the per-user locale cookie. "en-US" splits into language en and country US; the
     * split limit of 3 keeps any further dashes inside the variant.
     */
    public static final String LOCALE_CONNECTOR = "-";

    /**
     * The locale cookie's name is this prefix followed by the user name.
     */
    public static final String USER_PREFIX = "user.";

    // indicator for resetting the locale
    private boolean postFromDolocale = false;

    /**
     * Reads the user's locale cookie from the request and switches the session locale when the
     * cookie names a locale. The switch is made only when the locale is not the same object as the
     * browser locale, compared with !=, through the test-mode or production method as appropriate.
     */
    private void setLocaleFromCookie(HttpServletRequest request, String userName) {
        String language = null;
        String country = null;
        String variant = null;

        // No request was stored with setEnvRequest, so there is no cookie to read.
        if (request == null)
            return;
        Cookie cookie = ShopOperationsServlet.getCookie(request, USER_PREFIX + userName);
        if (cookie != null) {
            String[] userLocale = cookie.getValue().split(LOCALE_CONNECTOR, 3);
            language = userLocale[0];
            country = userLocale.length > 1 ? userLocale[1] : null;
            variant = userLocale.length > 2 ? userLocale[2] : null;
        }

        // A cookie with only a language part leaves the locale unchanged; both language and
        // country are needed.
        if (language != null && country != null) {
            Locale locale = getLocale(language, country, variant);
            if (locale == null)
                return;
            if (getTestMode() && locale != getServer().getMessagesManager().getBrowserLocale()) {
                switchLocaleForTestMode(locale);
            } else {
                if (!getTestMode() && locale != getServer().getMessagesManager().getBrowserLocale()) {
                    switchLocale(locale);
                }
            }
        }

    }

    /**
     * True for a non-null string whose trimmed length is two, such as "en" or " en"; "eng" and ""
     * give false.
     */
    private boolean isIsoString(String isoCandidate) {
        if (isoCandidate != null && isoCandidate.trim().length() == 2) {
            return true;
        }
        return false;
    }

    /**
     * Get a Locale from input language, country and variant.
     * 
     * @param language
     *            Language
     * @param country
     *            Country
     * @param variant
     *            Variant
     * @return Locale getLocale
     */
    private Locale getLocale(String language, String country, String variant) {
        // Builds a locale from the cookie parts. A null or empty language gives null; with a
        // variant a three-part locale is built, otherwise language and country. A language that is
        // not two characters long gives null.
        Locale locale = null;
        if (language == null || language.length() == 0)
            return null;
        if (isIsoString(language) && isIsoString(language) && variant != null) {
            locale = new Locale(language, country, variant);
        } else if (isIsoString(language) && isIsoString(language)) {
            locale = new Locale(language, country);
        } else if (isIsoString(language)) {
            locale = new Locale(language);
        }
        return locale;
    }

    /**
     * Request whose cookies doLogon(String, String) reads for the user's locale; set from outside
     * through setEnvRequest.
     */
    private HttpServletRequest envRequest = null;

    /**
     * The thread running the session startup.
     */
    private SessionStartupThread sst = null;

    public void setEnvRequest(HttpServletRequest value) {
        envRequest = value;
    }

    public HttpServletRequest getEnvRequest() {
        return envRequest;
    }

    /**
     * Set by doLocale just before it switches locale.
     */
    public void setPostFromDoLocale(boolean value) {
        this.postFromDolocale = value;
    }

    public boolean isPostFromDoLocale() {
        return postFromDolocale;
    }

    /**
     * A non-null test environment makes getState report a logged-in session.
     */
    public static SessionEnvironment getTestEnvironment() {
        return testEnvironment;
    }

    public static void setTestEnvironment(SessionEnvironment env) {
        testEnvironment = env;
    }

    /**
     * Message pack loaded by showSignatureDialog; the e-signature flow reads its error and e-mail
     * texts from it by message id.
     */
    private DsMessages dsm = null;

    /*
     * The blank form; locale selection is only offered while it is the
     * current form
     */
    private Form blankForm = new Form();

    // Request execution variables
    /* Work field flag: set while doing work */
    private boolean busy = false;

    /* Work field flag: allow only one start */
    private boolean hasStartForOneSession = false;

    /* Work field: the request locale */
    private Locale requestLocale = null;

    // A per-session timer not associated with any application/function
    /* Work field: session timer, cancelled at shutdown */
    private Timer sessionTimer = new Timer();

    /* Set once shutdown has begun */
    private boolean stopping = false;

    /* shutdown was called due to a session timeout */
    private boolean sessionTimedOut = false;

    /* Debug: browser told when shutdown has finished */
    private IDebugBrowser debugBrowser = null;

    /**
     * Increased by getNextPostCount; SessionRequestThread.run compares it with the count the
     * client posts back.
     */
    protected long postCount = 0;

    /**
     * Client timeout in minutes, taken from DBInfo outside test mode; 0 turns off expiry tracking.
     */
    private int timeout = 0;

    /**
     * Moment after which checkSessionTimeout logs the user off; null while expiry is not tracked.
     */
    private Time sessionExpiration = null;

    /**
     * Holds the controls of the signature dialog. showSignatureDialog creates a new one for each
     * request; createSigForm places its controls and startESigDialogWeb reads the entered values
     * from them.
     */
    protected ESignatureThinComponent eSigThinClient;

    private static final String ESIG_FIRST = "FIRST";

    /**
     * The timeout is read from the database only outside test mode. The current-object listener is
     * added only for a positive timeout, so setupSession runs on user changes only when expiry can
     * apply. The blank form is sized to MOBILE_WIDTH by MOBILE_HEIGHT - 25.
     */
    public SessionEnvironment(Server server, JFrame host, IDebugBrowser debugBrowser,
            CommandListener commandListener, boolean testMode, IDebugSupport debugSupport, Object outputStream,
            Object errorStream) {
        super(server, host, commandListener, testMode, debugSupport, outputStream, errorStream);

        this.debugBrowser = debugBrowser;
        if (!getTestMode() && getServer() != null && getServer().getDBInfo() != null) {
            this.timeout = getServer().getDBInfo().getClientTimeout();
        }
        if (timeout > 0)
            addCurrentObjectListener(this);

        Dimension df = new Dimension(MOBILE_WIDTH, MOBILE_HEIGHT - 25);
        setupBlankForm(df);
    }

    /**
     * This indicates that the User object has changed. Initiate adding or removing the evaluate script listener based
     * on the timeout.
     * 
     * @param e
     *            Event
     */
    public void currentObjectChanged(CurrentObjectEvent e) {
        // Only User changes matter here; other current-object classes are ignored.
        if ("User".equals(e.getCurrentClass())) {
            setupSession();
        }
    }

    /**
     * Also called by executeCommand with a 0 by 0 size when the session switches to embedded
     * display.
     */
    private void setupBlankForm(Dimension df) {
        blankForm.setFont(arial);
        blankForm.setSize(df.width, df.height);
        blankForm.setName("WEB_TC_ShopOperations");
        blankForm.setText("Shop Operations");
    }

    /**
     * Resizes the current form to a MOBILE_WIDTH square only when it has no controls, as with the
     * blank form; the status bar is hidden in every case.
     */
    public void setupMobileForm() {
        Form f = getCurrentForm();
        if (f.getControlCount() == 0) {
            Dimension df = new Dimension(MOBILE_WIDTH, MOBILE_WIDTH);
            f.setPreferredSize(df);
            f.setSize(df.width, df.height);
        }
        setStatusBarVisible(false);
    }

    /**
     * Tracks expiry only with a positive timeout, a logged-in user and auto timeout enabled: with
     * a timeout of 30 the session then expires 30 minutes from now. Otherwise the script listener
     * is removed and the expiry cleared.
     */
    private void setupSession() {
        if (timeout > 0 && getServer().isLoggedIn() && !disableAutoTimeout) {
            addEvaluateScriptEventListener(this);
            // The timeout is in minutes.
            sessionExpiration = new Time().addMinutes(timeout);
        } else {
            removeEvaluateScriptEventListener(this);
            sessionExpiration = null;
        }
    }

    /**
     * This updates the session expiration time on each client initiated script call.
     * 
     * @param event
     *            EvaluateScriptEvent
     */
    @Override
    public void onEvaluateScript(EvaluateScriptEvent event) {
        // Scripts raised by object binders, serial ports, sockets and form timers do not push the
        // expiry out; a script from any other source resets it to now plus the timeout.
        Object src = event.getSource();
        if (!(src instanceof ObjectBinder) && !(src instanceof SerialPort) && !(src instanceof SocketControl)
                && !(src instanceof com.lorvetro.compatibility.ui.Timer)) {
            sessionExpiration = new Time().addMinutes(timeout);
        }
    }

    /**
     * Gets the session length in minutes for the html timeout settings. It will return 0 if the session is not logged
     * on or if the auto timeout option is disabled.
     * 
     * @return int timeout minutes
     */
    public int getHtmlTimeout() {
        // Gives the timeout used for the HTML page settings, or 0 when no one is logged on or auto
        // timeout is disabled.
        return ((getServer().isLoggedIn() && !disableAutoTimeout) ? timeout : 0);
    }

    /**
     * Writes an application log entry tagged with this host's name; a failure is logged and does
     * not stop the logoff.
     */
    private void logSessionTimeout() {
        try {
            String serverName = InetAddress.getLocalHost().getHostName();
            getServer().getUtilityManager().createAppLogEntry("Session Timeout", serverName, null);
        } catch (Exception x) {
            EventLog.logException(x, this, "logSessionTimeout(): SessionId: " + sessionIdStr);
        }
    }

    /**
     * This checks the expiration timeout for the current session.
     * 
     * @return boolean true for expired session
     */
    public boolean checkSessionTimeout() {
        // When now is past the expiry, stops any open dialog, drops the dialog reference and logs
        // off in a loop until the server reports no logged-in user, writing a timeout log entry on
        // each pass. Returns true in that case and false otherwise.
        Time now = new Time();
        if (Time.compare(now, sessionExpiration) > 0) {
            String msg = "Session expired on " + sessionExpiration.toString();
            stopDialog();
            this.dialogForm = null;
            while (getServer().isLoggedIn()) {
                logSessionTimeout();
                doLogoff();
            }
            return true;
        }
        return false;
    }

    /**
     * Gets the disable auto timeout setting.
     * 
     * @return disableAutoTimeout Boolean
     */
    public boolean getDisableAutoTimeout() {
        return disableAutoTimeout;
    }

    /**
     * Sets the auto timeout for this session.
     * 
     * @param value
     *            Boolean
     */
    public void setDisableAutoTimeout(boolean value) {
        disableAutoTimeout = value;
    }

    /**
     * Queued work runs on the request thread at the end of the next SessionRequestThread.run that
     * reaches its drain loop, after that post's events.
     */
    public void addGuiFunction(Runnable r) {
        guiFunctions.add(r);
    }

    /**
     * Shows a dialog only when the response holds errors. The height starts at 55, gains 30 when a
     * message is given and 205 for each error: a message and two errors give 55 + 30 + 410 = 495.
     * The width is 405, or MOBILE_WIDTH on mobile.
     */
    public void checkAndDisplayResponse(String msg, Font msgFont, Response response) {
        if (response.isError()) {
            Form f = new Form();
            f.setFont(arial);

            int width = 405;
            int inset = 10;
            if (isMobile()) {
                width = MOBILE_WIDTH;
                inset = MOBILE_INSET;
            }
            int height = 55;

            // The extra 30 pixels hold the message label placed above the error panels.
            if (msg != null)
                height += 30;

            com.lorvetro.compatibility.client.Error[] errors = response.getErrors();
            int count = errors.length;
            height += count * 205;

            Dimension d1 = new Dimension(width, height);
            f.setPreferredSize(d1);
            f.setSize(d1.width, d1.height);
            f.setName("WEB_CheckAndDisplayResponse");
            f.setText("Response Error Display");

            int y = inset;
            if (msg != null) {
                Dimension d2 = new Dimension(width - 25, 25);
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

            // Error panels are stacked 205 pixels apart below the message, matching the height
            // reserved above.
            for (int i = 0; i < count; i++) {
                Panel p = createErrorPanel(errors[i], i);
                p.setLocation(inset, y);
                f.add(p);
                y += 205;
            }

            addButtons(new int[] { 1 }, f);

            // The init script names btn1, the button added for id 1 just before.
            f.setInitFormScript("btn1.focus()");

            try {
                showAsDialog(f);
            } catch (Exception e) {
                EventLog.logException(e, this, "checkAndDisplayResponse(): SessionId: " + sessionIdStr);
            }
        }
    }

    /**
     * Sets the result of the current form if it is a dialog.
     * 
     * @param value
     *            int
     */
    public void closeDialog(int value) {
        // Called from button click scripts such as "closeDialog(1)". The result is set only when
        // the current form is a dialog, and run then hides it because the result is no longer
        // negative.
        Form f = getCurrentForm();
        if (f.isDialog())
            f.setResult(value);
    }

    /**
     * Builds one error panel: source and name labels, plus the message in a group box. A null
     * error object shows "none" for both; an Order shows "Work Order" and its order number; any
     * other object shows its short class name and toString.
     */
    private Panel createErrorPanel(com.lorvetro.compatibility.client.Error err, int index) {
        Object errObj = err.getErrorObject();
        String source = null;
        String name = null;
        if (errObj == null) {
            source = "none";
            name = "none";
        } else {
            if (errObj instanceof Order) {
                source = "Work Order";
                name = ((Order) errObj).getOrderNumber();
            } else {
                source = Utility.stripClassName(errObj.getClass().getName());
                name = errObj.toString();
            }
        }

        String msg = null;
        Font msgFont = arial;
        // With a message pack the text is localized and shown in the pack's locale font at 12
        // points. Without a pack, or if localizing throws, the error's own formatted message is
        // used.
        try {
            DsMessages dsm = err.getMessagePack();
            if (dsm != null) {
                msg = createLocalizedError(dsm, err);
                Font lfont = dsm.getLocaleFont(arial);
                if (lfont != null)
                    msgFont = lfont.deriveFont(12.0f);
            } else {
                msg = err.getFormatErrorMessage();
            }
        } catch (Exception e) {
            msg = err.getFormatErrorMessage();
        }

        Dimension d1 = null;
        Dimension d2 = null;
        Dimension d3 = null;
        Dimension d4 = null;
        Dimension d5 = null;
        // Desktop sizes are fixed; on mobile the panel, group box and message widths follow
        // MOBILE_WIDTH.
        if (!isMobile()) {
            d1 = new Dimension(390, 195);
            d2 = new Dimension(100, 20);
            d3 = new Dimension(280, 20);
            d4 = new Dimension(380, 120);
            d5 = new Dimension(370, 90);
        } else {
            d1 = new Dimension(MOBILE_WIDTH - 10, 195);
            d2 = new Dimension(90, 20);
            d3 = new Dimension(130, 20);
            d4 = new Dimension(MOBILE_WIDTH - 20, 120);
            d5 = new Dimension(d4.width - 10, 90);
        }

        Panel p = new Panel();
        p.setFont(arial);
        p.setPreferredSize(d1);
        p.setSize(d1.width, d1.height);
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
        // Value labels start where their caption label ends: with the desktop caption at x = 5 and
        // 100 wide, the value starts at x = 105.
        l3.setLocation(((int) l1.getLocation().x + (int) l1.getWidth()), 5);
        p.add(l3);

        FlatLabel l4 = new FlatLabel();
        l4.setFont(labelFont);
        l4.setPreferredSize(d3);
        l4.setSize(d3.width, d3.height);
        l4.setName("snt" + index);
        l4.setText(name);
        l4.setLocation(((int) l2.getLocation().x + (int) l2.getWidth()), 35);
        p.add(l4);

        GroupBox g = new GroupBox();
        g.setFont(arial);
        g.setPreferredSize(d4);
        g.setSize(d4.width, d4.height);
        g.setName("gb" + index);
        g.setText("Error Message");
        g.setLocation(5, 65);
        p.add(g);

        // The message label sits inside the group box at (5, 20), below the box's caption.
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

    /**
     * Sets the request locale on the pack as its test locale first, which changes the pack for
     * later lookups too. The text is then read by message id and filled by MessageFormat: a text
     * "{0} not found" with argument {"A1"} gives "A1 not found".
     */
    public String createLocalizedError(DsMessages dsm, com.lorvetro.compatibility.client.Error error) {
        if (requestLocale != null)
            dsm.setTestLocale(requestLocale);
        String msg = dsm.getValue(error.getMessageId());
        String[] args = error.getArguments();
        String message = MessageFormat.format(msg, args);

        return message;
    }

    /**
     * Displays an error dialog box with the input msg and only an OK button.
     * 
     * @param msg
     *            String
     */
    public void dialogError(String msg) {
        // Error icon with an OK button; the result is ignored and failures are only logged.
        Form f = createDialog("WEB_DialogError", UIConstants.errorText, msg, ImageManager.ERROR, new int[] { 1 });

        f.setInitFormScript("btn1.focus()");

        try {
            showAsDialog(f);
        } catch (Exception e) {
            EventLog.logException(e, this, "dialogError(): SessionId: " + sessionIdStr);
        }
    }

    /**
     * Displays an information dialog box with the input caption and msg and only an OK button.
     * 
     * @param caption
     *            String
     * @param msg
     *            String
     */
    public void dialogOk(String caption, String msg) {
        // Information icon with a single OK button.
        Form f = createDialog("WEB_DialogOk", caption, msg, ImageManager.INFORM, new int[] { 1 });

        f.setInitFormScript("btn1.focus()");

        try {
            showAsDialog(f);
        } catch (Exception e) {
            EventLog.logException(e, this, "dialogOk(): SessionId: " + sessionIdStr);
        }
    }

    /**
     * Displays an information dialog box with the input caption and msg and OK and CANCEL buttons.
     * 
     * @param caption
     *            String
     * @param msg
     *            String
     * @return index, or 0 on exception
     */
    public int dialogOkCancel(String caption, String msg) {
        // Returns the id of the pressed button, 1 for OK or 2 for Cancel, and 0 if the dialog
        // could not be shown.
        Form f = createDialog("WEB_DialogOkCancel", caption, msg, ImageManager.INFORM, new int[] { 1,
                2 });

        f.setInitFormScript("btn1.focus()");

        try {
            return showAsDialog(f);
        } catch (Exception e) {
            EventLog.logException(e, this, "dialogOkCancel(): SessionId: " + sessionIdStr);
        }
        return 0;
    }

    /**
     * Displays a question dialog box with the input caption and msg and YES and NO buttons.
     * 
     * @param caption
     *            String
     * @param msg
     *            String
     * @return index, or 0 on exception
     */
    public int dialogYesNo(String caption, String msg) {
        // The Yes and No buttons use ids 6 and 7; doLogon treats 6 as the Yes answer.
        Form f = createDialog("WEB_DialogYesNo", caption, msg, ImageManager.QUESTION, new int[] { 6,
                7 });

        f.setInitFormScript("btn6.focus()");

        try {
            return showAsDialog(f);
        } catch (Exception e) {
            EventLog.logException(e, this, "dialogYesNo(): SessionId: " + sessionIdStr);
        }
        return 0;
    }

    /**
     * Displays a question dialog box with the input caption and msg and YES, NO and CANCEL buttons.
     * 
     * @param caption
     *            String
     * @param msg
     *            String
     * @return index, or 0 on exception
     */
    public int dialogYesNoCancel(String caption, String msg) {
        // Ids 6, 7 and 2 give Yes, No and Cancel.
        Form f = createDialog("WEB_DialogYesNoCancel", caption, msg, ImageManager.QUESTION, new int[] { 6,
                7, 2 });

        f.setInitFormScript("btn6.focus()");

        try {
            return showAsDialog(f);
        } catch (Exception e) {
            EventLog.logException(e, this, "dialogYesNoCancel(): SessionId: " + sessionIdStr);
        }
        return 0;
    }

    /**
     * Builds a message dialog: on desktop a 32 by 32 icon at (20, 20) with the label to its right,
     * on mobile no icon and a full-width label. The label size comes from getLabelSize within the
     * given minimum width, maximum width, minimum height and maximum height, and the form adds 50
     * pixels below the label for the buttons.
     */
    private Form createDialog(String name, String caption, String msg, String icon, int[] buttons)
    {
        int spacing = 20;
        // create the picture box
        PictureBox pb = null;
        if(!isMobile()) {
            pb = new PictureBox();
            Dimension dp = new Dimension(32,32);
            pb.setPreferredSize(dp);
            pb.setSize(dp.width, dp.height);
            pb.setName("pb1");
            pb.setLocation(spacing,spacing);
            pb.setBorderStyle(0);
            // A null icon name leaves the picture box empty while it still takes space.
            if (icon != null) {
                ImageIcon img = ImageManager.getManager().fetchImage(icon);
                pb.setImage(img);
            }
        }
        else {
            spacing=MOBILE_INSET;
        }
        FlatLabel fl = new FlatLabel();
        fl.setFont(labelFont);
        fl.setName("lbl1");
        fl.setText(msg);
        Dimension dlbl = null;
        
        // set the size of the label based on its contents
        if(!isMobile()) {
            // The label starts at x = 20 + 32 + 20 = 72; its minimum height is twice the icon
            // height, 64 pixels.
            fl.setLocation((int)pb.getLocation().getX()+pb.getWidth() + spacing,spacing);
            dlbl = getLabelSize(fl, 450, 550, 2 * pb.getHeight(), 340);
        }
        else {
            fl.setLocation(spacing,spacing);
            int maxWidth=MOBILE_WIDTH-(2*MOBILE_INSET);
            int minWidth=maxWidth;
            int minHeight=66;
            dlbl = getLabelSize(fl,minWidth, maxWidth, minHeight, MOBILE_HEIGHT);
        }
        fl.setPreferredSize(dlbl);
        fl.setSize(dlbl.width,dlbl.height);

        Form f = new Form();
        f.setFont(arial);
        Dimension df = null;
        // set the size of the dialog
        if(!isMobile()) {
            // Desktop width is the label's right edge plus 20; height is the label's bottom plus
            // 50 for the buttons.
            df = new Dimension((int)fl.getLocation().getX()+fl.getWidth() + spacing, (int)fl.getLocation().getY()+fl.getHeight() + 50);
        }
        else {
            df = new Dimension(MOBILE_WIDTH, (int)fl.getLocation().getY()+fl.getHeight()+50);
        }
        f.setPreferredSize(df);
        f.setSize(df.width, df.height);
        f.setName(name);
        f.setText(caption);
        if(!isMobile()) {
            f.add(pb);
        }
        f.add(fl);
        addButtons(buttons, f);
        return f;
    }

    private void dialogAbout(HashMap properties) 
    {
        int width = 540;
        int labelHeight = 22;
        int vSpacing = 11;
        Font arialPlain = new Font("Arial", Font.PLAIN, 12);
        if(isMobile()) {
            width = MOBILE_WIDTH-4;
            vSpacing=5;
        }
        // The insets come from the shared dialog border, which this code expects to be an
        // EmptyBorder.
        Insets insets = ((EmptyBorder) UIConstants.dialogBorder).getBorderInsets();
        int x = insets.left;
        int y = insets.top;
        if(isMobile()) {
            x=3;
            y=3;
        }
        Object [] keys = Utility.sort(properties.keySet().toArray());
        
        // the MES logo
        PictureBox logo = new PictureBox();
        int logoWidth=170;
        if(isMobile()) logoWidth=0;
        Dimension dp = new Dimension(logoWidth,67);
        logo.setPreferredSize(dp);
        logo.setSize(dp.width, dp.height);
        logo.setName("logo");
        logo.setLocation(x,y);
        logo.setBorderStyle(0);
        ImageIcon img = ImageManager.getManager().fetchImage(ImageManager.LOGO);
        logo.setImage(img);
        
        // The text column starts 11 pixels right of the logo: with a left inset i, at i + 170 +
        // 11.
        int xx = logo.getLocation().x + logo.getWidth() + 11;
        if(isMobile()) xx=x;
        
        int yy = y;

        /* Construct the labels and grid sizes */
        Dimension dl = null;
        Dimension dl2 = null;
        Dimension dgrid = null;
        Dimension dpnl = null;
        
        if(!isMobile()) {
            // Label widths leave room for the logo: 540 minus both insets minus 170 minus 11.
            dl = new Dimension(width - insets.left - insets.right - logo.getWidth() - 11, labelHeight);
            dl2 = new Dimension(width - insets.left - insets.right - logo.getWidth() - 11, labelHeight + 6);
            dgrid = new Dimension(width - insets.left - insets.right, 95);
            dpnl = new Dimension(width - insets.left - insets.right, 64);
        }
        else {
            int contentWidth=MOBILE_WIDTH - 2 * MOBILE_INSET;
            dl = new Dimension(contentWidth, labelHeight);
            dl2 = new Dimension(contentWidth, labelHeight + 10);
            dgrid = new Dimension(contentWidth, 95);
            dpnl = new Dimension(contentWidth, 64);
        }

        FlatLabel l1 = new FlatLabel();
        l1.setFont(labelFont);
        l1.setName("l1");
        l1.setTextAlign(33);
        l1.setLocation(xx,yy);
        l1.setText("Shop Operations Servlet, Version "+VersionInformation.VERSION);
        l1.setPreferredSize(dl);
        l1.setSize(dl.width, dl.height);

        if(!isMobile()) {
            yy = (int)l1.getLocation().getY()+l1.getHeight()-5;
        }
        else{
            yy=(int)l1.getLocation().getY()+l1.getHeight();
        }
        FlatLabel l2 = new FlatLabel();
        l2.setFont(labelFont);
        l2.setName("l2");
        l2.setTextAlign(17);
        l2.setLocation(xx,yy);
        l2.setText(VersionInformation.COPYRIGHT);
        l2.setPreferredSize(dl2);
        l2.setSize(dl2.width, dl2.height);
        yy = (int)l2.getLocation().getY()+l2.getHeight();
        
        FlatLabel l3 = new FlatLabel();
        l3.setFont(labelFont);
        l3.setName("l3");
        l3.setTextAlign(65);
        l3.setLocation(xx,yy);
        l3.setText(VersionInformation.RESERVEDRIGHT);
        l3.setPreferredSize(dl);
        l3.setSize(dl.width, dl.height);
        y = l3.getLocation().y + l3.getHeight()+vSpacing;
        
        int w = dgrid.width-20;
        DsGrid grid = new DsGrid();
        grid.setFont(arialPlain);
        grid.setName("grid");
        grid.setLocation(x, y);
        grid.setHeaderHeight(18);
        grid.setRowHeight(18);
        grid.setPreferredSize(dgrid);
        grid.setSize(dgrid.width, dgrid.height);
        grid.setNumberOfColumns(2);
        grid.setColumnHeadings(new String[] { "Property", "Value" });
        // With a grid 520 wide, w is 500, giving columns of 500/2 - 25 = 225 and 500 - 250 + 25 =
        // 275, which add up to w.
        grid.setColumnWidth(new int[] {w/2-25, w-w/2+25 });
        grid.setShowHeader(false);
        grid.setNumberOfRows(keys.length);
        for (int i = 0; i < keys.length; i++)
        {
            grid.setCellText(i, 0, (String) keys[i]);
            grid.setCellText(i, 1,(String) properties.get(keys[i]));
        }
        y = grid.getLocation().y + grid.getHeight()+vSpacing;

        FlatLabel fl = new FlatLabel();
        fl.setFont(labelFont);
        fl.setName("lbl1");
        fl.setText(VersionInformation.TRADEMARK);
        fl.setDock(5);

        Panel p = new Panel();
        p.setBorderStyle(2);
        p.setLocation(x, y);
        p.setName("panel");
        p.setPreferredSize(dpnl);
        p.setSize(dpnl.width, dpnl.height);
        p.add(fl);
        y = p.getLocation().y + p.getHeight();

        Form f = new Form();
        f.setFont(arialPlain);
        // The form is 40 pixels taller than the panel's bottom, leaving room for the OK button.
        Dimension df = new Dimension(width, y + 40);
        f.setPreferredSize(df);
        f.setSize(df.width, df.height);
        f.setName("WEB_DialogAbout");
        f.setText("About");
        if(!isMobile()) {
            f.add(logo);
        }
        f.add(l1);
        f.add(l2);
        f.add(l3);
        f.add(grid);
        f.add(p);

        addButtons(new int[] { 1 }, f);

        f.setInitFormScript("btn1.focus()");
        try
        {
            showAsDialog(f);
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "dialogAbout(): SessionId: " + sessionIdStr);
        }
    }

    /**
     * Shows a URL in an HTML control docked inside the dialog; returns the button result, or 0 if
     * the dialog failed.
     */
    public int dialogDocumentDisplay(String caption, String url)
    {
        Dimension df = null;
        Dimension dp = null;
        if(!isMobile()) {
            df = new Dimension(800, 580);
            dp = new Dimension(800, df.height - 40);
        }
        else {
            df = new Dimension(MOBILE_WIDTH-MOBILE_INSET, MOBILE_HEIGHT-30);
            dp = new Dimension(MOBILE_WIDTH-MOBILE_INSET, df.height-35);
        }

        Form f = new Form();
        f.setFont(arial);
        f.setPreferredSize(df);
        f.setSize(df.width, df.height);
        f.setName("WEB_DialogDocumentDisplay");
        f.setText(caption);
        
        HTMLControl hc = new HTMLControl();
        hc.setPreferredSize(dp);
        hc.setSize(dp.width, dp.height);
        hc.setDock(1);
        hc.setName("htmlctrl");
        hc.setURL(url);
        
        f.add(hc);

        addButtons(new int[] { 1 }, f);

        f.setInitFormScript("btn1.focus()");
        try
        {
            return showAsDialog(f);
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "dialogDocumentDislpay(): SessionId: " + sessionIdStr);
            return 0;
        }
    }    

    /**
     * Builds a user-facing message for an exception: a password complexity text, a formatted MES
     * or Pnuts message, or getMessage. When that is null or empty it falls back to toString and
     * then to the class name.
     */
    private String getExceptionString(Exception x)
    {
        String msg = null;
        if (x instanceof MESException)
        {
        	// Used when any error in the exception's response has id 8012; the response then
        	// supplies its own complexity text.
        	if (isPasswordComplexityException(x))
        	{
        		Response r = ((MESException) x).getResponse();
                msg = r.getPasswordComplexityErrorMessage();				
        	}
            else
            {
                msg = format((MESException) x);
            }
        }
        else if (x instanceof PnutsException)
        {
            msg = format((PnutsException) x);
        }
        else
        {
            msg = x.getMessage();
        }
        if (msg == null || msg.length() == 0)
        {
            msg = x.toString();
        }
        if (msg == null || msg.length() == 0)
        {
            msg = x.getClass().getName();
        }
        return msg;
    }    
    
    protected void displayException(Exception x)
    {
        String msg = getExceptionString(x);
        dialogError(msg);
    }    

    /**
     * Collects build, Java, protocol, site and schema properties for the About dialog. If reading
     * DBInfo fails the dialog still opens with whatever was collected before the failure.
     */
    private void doAbout()
    {
        HashMap properties = new HashMap();
        properties.put(UIConstants.BUILD_TEXT, VersionInformation.BUILD);
        properties.put(UIConstants.JAVA_VERSION, System.getProperty("java.version"));
        properties.put(UIConstants.JAVA_VENDOR, System.getProperty("java.vendor"));
        properties.put(UIConstants.PROTOCOL, getServer().getActiveProtocol());
        try
        {
            DBInfo dbInfo = getServer().getDBInfo();
            properties.put(UIConstants.SITE_ID, dbInfo.getSiteId());
            String minorVersion = null;
            int minor = dbInfo.getActiveDBSchemaMinorVersion();
            // The minor version is padded to two digits: major 7 with minor 5 shows as "7.05",
            // minor 12 as "7.12".
            if (minor < 10)
            {
                minorVersion = ".0" + minor;
            }
            else
            {
                minorVersion = "." + minor;
            }
            properties.put(UIConstants.SCHEMA, dbInfo.getActiveDBSchemaMajorVersion() + minorVersion);
            properties.put(UIConstants.DATABASE, dbInfo.getActiveDBDatabaseName());
        }
        catch (Exception x)
        {
            EventLog.logException(x, this, "doAbout(): SessionId: " + sessionIdStr);
        }

        dialogAbout(properties);
    }

    /**
     * Prefills the dialog with the current user's name, or null when no one is logged in.
     */
    private void doChangePassword()
    {
        User u = getServer().getUserManager().getCurrentUser();
        doChangePassword(u != null ? u.getName() : null);
    }

    /**
     * Repeats the four-field dialog until the new and confirm passwords match; null entries count
     * as empty, so two empty entries match. Later rounds keep the name, old and new password and
     * clear the confirm field. Cancelling returns null and no change is made.
     */
    private void doChangePassword(String userName)
    {
        String[] args = { userName, null, null, null };
        try
        {
            do
            {
                args = dialogTextEntry(null, UIConstants.changePasswordText, new String[] { UIConstants.usernameText, UIConstants.oldPassword, UIConstants.newPassword, UIConstants.confirmPassword },
                        new String[] { args[0], args[1], args[2], null }, new boolean[] { false, true, true, true });
                if (args == null)
                {
                    break;
                }
                if (args[2] == null)
                {
                    args[2] = "";
                }
                if (args[3] == null)
                {
                    args[3] = "";
                }
            } while (!args[2].equals(args[3]));
            if (args != null)
            {
                // Called with the user name, old password and new password once the confirmation
                // matched.
                _changePassword(args[0], args[1], args[2]);
            }
        }
        catch (Exception x)
        {
            EventLog.logException(x, this, "doChangePassword(" + (args[0] != null ? args[0] : "") + "): SessionId: " + sessionIdStr);
            displayException(x);
        }
    }

    /**
     * Repeats the logon dialog until both fields are filled or the user cancels, showing an error
     * for a missing name or password. The dialog variant follows the form factor: N, T or M.
     */
    private String[] promptLogon(String[] args)
    {
        while (true)
        {
            String prompt = UIConstants.logonText;
            String caption = UIConstants.logonInfo;
            String[] labels = { UIConstants.usernameText, UIConstants.passwordText };
            String[] dialogArgs = { args[0], args[1] };
            boolean[] passwords = { false, true };
            String factor = getFormFactor();
            if (factor.equals("N")) {
                args = dialogTextEntry(prompt, caption, labels, dialogArgs, passwords);
            }
            else if (factor.equals("T")) {
                args = dialogTouchTextEntry(prompt, caption, labels, dialogArgs, passwords);
            }
            else if (factor.equals("M")) {
                args = dialogMobileTextEntry(prompt, caption, labels, dialogArgs, passwords);
            }
            if (args == null)
            {
                return args;
            }
            if (args[0] == null || args[0].length() == 0)
            {
                dialogError("Please enter a valid user name");
            }
            else if (args[1] == null || args[1].length() == 0)
            {
                dialogError("Please enter a valid password");
            }
            else
            {
                break;
            }
        }

        // Logging on again as the user who is already logged on is refused: the message with id
        // 0425 is shown with the name and null is returned.
        if (getServer() != null && getServer().isLoggedIn())
        {
            User u = getServer().getUserManager().getCurrentUser();
            if (u != null && args[0].equals(u.getName()))
            {
                dialogError(getLogonMsg("0425", new Object[] { args[0] }));
                args = null;
            }
        }

        return args;
    }

    /**
     * Reads a system error message by id, falling back to the Locale.US text when the current
     * locale has none. With null args the text is returned unformatted; otherwise it goes through
     * MessageFormat. A failure reading the pack returns a fixed English text.
     */
    private String getLogonMsg(String msgID, Object[] args)
    {
        DsMessages dsm = null;
        try
        {
            dsm = (DsMessages) getServer().getMessagesManager().getSystemErrorMessages();
            String msg = dsm.getValue(msgID);
            if (msg == null)
            {
                msg = dsm.getValue(msgID, Locale.US);
            }
            if (args == null)
            {
                return msg;
            }
            return msg == null ? null : MessageFormat.format(msg, args);
        }
        catch (MESException e)
        {
            return "Can not get the message from database.";
        }
    }

    /**
     * Same lookup for UI messages, without formatting.
     */
    private String getUIMsg(String msgID)
    {
        DsMessages dsm = null;
        try
        {
            dsm = (DsMessages) getServer().getMessagesManager().getUIMessages();
            String msg = dsm.getValue(msgID);
            return msg == null ? dsm.getValue(msgID, Locale.US) : msg;
        }
        catch (MESException e)
        {
            return "Can not get the message from database.";
        }
    }

    /**
     * Prompts for new credentials and switches user; state is recomputed afterwards even when the
     * dialog was cancelled.
     */
    private void doChangeUser()
    {
        String[] args = { null, null };
        try
        {
            args = promptLogon(args);
            if (args != null)
            {
                _changeUser(args[0], args[1]);
            }

            state = getServer().isLoggedIn() ? 1 : 0;
        }
        catch (Exception x)
        {
            EventLog.logException(x, this, "doChangeUser(): SessionId: " + sessionIdStr);
            displayException(x);
        }
    }

    /**
     * Logs off the current user; errors are logged and shown, and state is recomputed from the
     * server.
     */
    protected void doLogoff()
    {
        try
        {
            _logoff();

            state = getServer().isLoggedIn() ? 1 : 0;
        }
        catch (Exception x)
        {
            EventLog.logException(x, this, "doLogoff(): SessionId: " + sessionIdStr);
            displayException(x);
        }
    }    
    
    /**
     * Repeats logon until it succeeds or is cancelled. hasStartForOneSession is raised first so
     * sessionStartup will not start a second logon meanwhile. For a login command the request
     * credentials are used; when that attempt fails in embedded display mode doLogon(String,
     * String) returns true, so the loop ends without prompting.
     */
    protected void doLogon()
    {
        hasStartForOneSession=true;
        String[] args = { null, null };
        boolean done = false;
        try
        {
            do
            {
                if (getRequestCommand()!= null && getRequestCommand().equals("login"))
                {
                    // use the credentials supplied with the login request
                    args[0] = userName;
                    args[1] = userPassword;
                }
                else
                {
                    args = promptLogon(args);
                }
                if (args == null)
                {
                    // Cancelling the prompt leaves the loop without logging on;
                    // hasStartForOneSession then stays true.
                    break;
                }

                done=doLogon(args[0], args[1]);
                
            } while (!done);

            state = getServer().isLoggedIn() ? 1 : 0;
        }
        catch (PasswordExpiredException x)
        {
            dialogError("Your password has expired, you are required to change your password now.");
            doChangePassword(args[0]);
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "doLogon()");
            dialogError(getExceptionString(ex));
        }
    }
    
    /**
     * Applies the user's cookie locale, then logs on and launches the default form. For the MES
     * security provider, a modifiable password that expires within seven days of now triggers a
     * Yes/No prompt, and Yes (6) opens the change-password dialog.
     */
    protected boolean doLogon(String userName, String password) throws PasswordExpiredException
    {
        try
        {
            setLocaleFromCookie(getEnvRequest(), userName);

            _logon(userName, password, true);
           // check password expiration
            if(getServer().isLoggedIn()){
                User u = getServer().getUserManager().getCurrentUser();
                if (getServer().getDBInfo().isSecurityProviderIsMES() && u!= null &&
                        Time.compare(u.getPasswordExpiration(), (new Time()).addDays(7)) <= 0&&
                        u.isPasswordModifiable()) {
                    int rc=dialogYesNo(getUIMsg("CHANGE_PASSWORD_TEXT"), getLogonMsg("8023",new Object[] { u.getPasswordExpiration().formatShortDate() }));
                    if (rc==6) {
                        doChangePassword(u.getName());
                    }
                }
            }
        }
        catch (Exception x)
        {
            // An expired password is passed up as PasswordExpiredException. Other failures are
            // shown; true is returned in embedded display mode so the caller stops, and false in
            // browser mode so it prompts again.
            if(isPasswordExpired(x)){
                throw new PasswordExpiredException();
            }
            EventLog.logException(x, this, "doLogon(): SessionId: " + sessionIdStr);
            displayException(x);
            boolean ok = false;
            if (getDisplayMode() == 1) {
                ok=true;
            }
            return ok;
            
        }
        // Reset only after a successful logon; the failure path above returns before reaching it.
        hasStartForOneSession=false;        

        return true;
    }

    /**
     * A null DBInfo counts as valid. For an invalid schema it shows the expected and active
     * versions padded to two minor digits: expected {7, 5} against active 7.3 reads "requires
     * schema 7.05, you have 7.03." It also applies the database's consolidated logging setting.
     */
    private boolean isValidSchema()
    {
        DBInfo m_dbInfo = getServer().getDBInfo();

        if (m_dbInfo != null && !m_dbInfo.isValidSchema())
        {
            int[] version = m_dbInfo.getExpectedDBSchemaVersion();
            String expectedMajorVersion = "" + version[0];
            String expectedMinorVersion = "" + version[1];
            if (version[1] < 10)
            {
                expectedMinorVersion = "0" + expectedMinorVersion;
            }
            String majorVersion = "" + m_dbInfo.getActiveDBSchemaMajorVersion();
            String minorVersion = "" + m_dbInfo.getActiveDBSchemaMinorVersion();
            if (m_dbInfo.getActiveDBSchemaMinorVersion() < 10)
            {
                minorVersion = "0" + minorVersion;
            }
            String msg = "";
            msg = "This build requires schema " + expectedMajorVersion + "." + expectedMinorVersion + ", you have " + majorVersion + "." + minorVersion 
              + "." + System.getProperty("line.separator") + "Please contact your system administrator to migrate the database.";
            dialogError(msg);
            return false;
        }
        if (m_dbInfo != null)
        {
            EventLog.setConsolidatedLogEnabled(m_dbInfo.isEnableConsolidatedLogging());
        }
        return true;
    }
    
    
    // This method checks whether user is logged in to the database.
    public boolean isLoggedIn()
    {
        return getServer().isLoggedIn();
    }
    
    /**
     * Looks only at the first error's message id. A non-MES exception, or any throwable while
     * reading the response, gives false.
     */
    private boolean isPasswordExpired(Exception x){
        if(x instanceof MESException){
            try{
                String error=((MESException)x).getResponse().getErrors()[0].getMessageId();
                if(!"0262".equals(error)) // PasswordExpired
                    return false;
            }catch(Throwable t){
                return false;   // well a throwable, it's not gonna be the error code we're looking for
            }
        }else{
            return false;
        }
        return true;
    }
    
    /**
     * Scans every error in the response and returns true for the first id 8012; a non-MES
     * exception or a failure reading the response gives false.
     */
    private boolean isPasswordComplexityException(Throwable x)
    {
    	if (x instanceof MESException)
        {
            try
            {
                com.lorvetro.compatibility.client.Error[] errors=((MESException)x).getResponse().getErrors();
                for(int i=0;i<errors.length;i++)
				{
					String messageId = errors[i].getMessageId();
					if ("8012".equals(messageId))
					{
						return true;
					}
               	}
            }
            catch(Throwable t)
            {
                return false;   // well a throwable, it's not gonna be the error code we're looking for
            }
        }
        else
        {
            return false;
        }
        return false;
    }
  
        
    /**
     * Never returns null: when no form is current the blank form stands in, so callers can call
     * form methods directly.
     */
    public Form getCurrentForm()
    {
        Form form = super.getCurrentForm();
        if (form == null){
            form = blankForm;
        }
        return form;
    }    

    /**
     * Increments before returning, so the first call returns 1.
     */
    public long getNextPostCount()
    {
        postCount += 1L;
        return postCount;
    }
    
    /**
     * Shows a label and combo box with OK and Cancel. Returns the selection's toString on OK, and
     * null on Cancel, on error or when nothing is selected.
     */
    @Override
    public String getListSelectionDialog(String label, Object[] items, Object selected)
    {
    	String value=null;
    	
    	int width=300;
    	int spacing=20;
    	
    	if (isMobile())
    	{
			width=MOBILE_WIDTH-MOBILE_INSET-(2*MOBILE_INSET);
			spacing=MOBILE_INSET;
    	}
    	
		// Create selection prompt label
		FlatLabel fl=new FlatLabel();
		fl.setFont(labelFont);
		fl.setName("lbl1");
		Dimension dlbl=new Dimension(width,21);
		fl.setPreferredSize(dlbl);
		fl.setSize(dlbl.width,dlbl.height);
		fl.setLocation(spacing,spacing);
		fl.setText(label);
				
		// Create combo box
		ComboBox cb=new ComboBox(true);		
		cb.setFont(comboboxFont);      
		cb.setName("cmb1");
		cb.setPreferredSize(dlbl);
		cb.setSize(dlbl.width,dlbl.height);
		cb.setLocation(spacing, (int)fl.getLocation().getY()+fl.getHeight()+2);
		cb.setItems(items);
		cb.setSelectedItem(selected);
		
		// Create form
		Form f=new Form();
		f.setFont(arial);
		// On desktop the label spans y 20 to 41 and the combo 43 to 64, so the form is 20 + 300 +
		// 20 = 340 wide and 64 + 50 = 114 high.
		Dimension df=new Dimension((int)cb.getLocation().getX()+cb.getWidth()+spacing,(int)cb.getLocation().getY()+cb.getHeight()+50);
		f.setPreferredSize(df);
		f.setSize(df.width,df.height);
		f.setName("WEB_GetListSelectionDialog");
		f.setText(getUIMsg("MAKE_A_SELECTION"));
		
		// Add the controls to form
		f.add(fl);
		f.add(cb);	
		
		// Add the OK and Cancel buttons
		addButtons(new int [] {1,2},f);

		// Set the init form script	
		f.setInitFormScript(cb.getName()+".focus()");
		
		try 
		{
			// Show dialog and check results
			int result=showAsDialog(f);
			
			if (result==1)
			{		
				// processing for OK button		
				Object sel=cb.getSelectedItem();
				if (sel!=null)
				value=sel.toString();
			}
		}
		catch (Exception e) { EventLog.logException(e,this,"getListSelectionDialog(): SessionId: "+sessionIdStr); }
		
		return value;
    }
    
    /**
     * Returns the test locale if set, else the request locale, else the default locale.
     * @return the locale to use
     */
    public Locale getRequestLocale()
    {
    	// The test locale wins over the request locale, which wins over the JVM default.
    	Locale locale=testLocale!=null ? testLocale : requestLocale!=null ? requestLocale : Locale.getDefault();
    	return locale;
    }
    
	private void setTimeZone(String timeZoneID) 
	{
		getServer().setTimeZone(timeZoneID);
	}

    /**
     * The UTC offset of the server time zone, in minutes.
     * @return server time zone UTC offset in minutes
     */
	private int getUTCOffset() 
	{
		// The offset is kept on the server object in minutes; run sets it from each post's
		// utcoffset parameter.
		return getServer().getUTCOffset();
	}
	
	private void setUTCOffset(int value) 
	{
		getServer().setUTCOffset(value);
	}

	/**
	 * Collects time zone ids whose offset at this moment, DST included, equals -utcoffset minutes:
	 * an offset of -60 means +3,600,000 ms, so zones at UTC+1 right now.
	 */
	private List getTimeZonesWithUTCOffset(int utcoffset) 
	{
		List result=new Vector();
		String[] a=TimeZone.getAvailableIDs();
		for (int i=0;i<a.length;++i)
		{
			TimeZone tz=TimeZone.getTimeZone(a[i]);
			// inDaylightTime is checked against the current date, so a zone matches only while its
			// DST state gives the wanted offset.
			int rawOffset=tz.getRawOffset()+(tz.inDaylightTime(new Date()) ? tz.getDSTSavings() : 0);
			if (rawOffset==-utcoffset*60 * 1000)
			{
				result.add(a[i]);
			}
		}
		return result;
	}
    
	public boolean isToolBarVisible()
    {
    	return displayToolBar;
    }
    
    @Override
    public void setDisplayToolBar(boolean value)
    {
    	displayToolBar=value;
    }
    
    /**
     * Created on first use when the toolbar is visible; returns null when it is hidden, so callers
     * check for null.
     */
    public SessionToolBar getSessionToolBar()
    {
    	if (toolbar==null && isToolBarVisible())
    		toolbar=new SessionToolBar(this);
    	
    	return toolbar;
    }
    
    /**
     * 0 when the toolbar is hidden, otherwise the normal or mobile toolbar height.
     */
    public int getToolBarHeight()
    {
    	int height=0;
    	
    	if (isToolBarVisible())
    		height=getSessionToolBar().getHeight();
    	
    	return height;
    }
    
    /**
     * The x and y offset of a dialog, carried in a Dimension: (10, 10) on desktop and (0, 0) on
     * mobile.
     */
    public Dimension getDialogLocation()
    {
    	int x=10;
    	int y=10;
    	
    	if (isMobile())
    	{
        	x=0;
        	y=0;
    	}
    	
		Dimension loc=new Dimension(x,y);
		return loc;
    }
    
    /**
     * Also writes state: any test environment forces it to 1.
     */
    public int getState()
    {
    	if (testEnvironment!=null)
    	{
    		// If we are testing, we are logged in
    		state=1;
    	}
    	
    	return state;
    }
    

/**
 * Shows a file browser with OK and Cancel; Enter in the field closes with OK. Returns {text, file}
 * on OK when a file was chosen, and null otherwise.
 */
public Object[] openFileDialogEx()
{
	Object[] results=null;
	
	// Create form
	Form f=new Form();
	f.setFont(arial);
	Dimension df=new Dimension(400,150);
	f.setPreferredSize(df);
	f.setSize(df.width,df.height);
	f.setName("WEB_OpenFileDialogEx");
	f.setText(getUIMsg("OPEN"));
			
	// Add the file browser control
	FileBrowser fb=new FileBrowser();
	fb.setFont(editFont);
	fb.setName("fb1");
	Dimension dfb=new Dimension(370,25);
	fb.setPreferredSize(dfb);
	fb.setSize(dfb.width,dfb.height);
	fb.setLocation(15,45);
	fb.setReturnPressedScript("closeDialog(1)");
	fb.setText("");
	
	// Add the control to form
		f.add(fb);
		
		addButtons(new int [] {1,2},f);

		// Set the init form script	
		f.setInitFormScript(fb.getName()+".focus()");
		
		try 
		{
			// Show dialog and check results
			int dialogresult=showAsDialog(f);
			
			if (dialogresult==1 && fb.getFile()!=null)
			{		
				// processing for OK button				
				results=new Object[2];		
				results[0]=fb.getText();
				results[1]=fb.getFile();
			}
		}
		catch (Exception e) { EventLog.logException(e,this,"openFileDialogEx(): SessionId: "+sessionIdStr); }
		
		return results;
}

    /**
     * Shows one labelled text field, masked with "*" for passwords. Label and field are the form
     * width minus 15 on each side, 370 on desktop. Returns the text on OK, null on Cancel or
     * error.
     */
    public String getTextEntryDialog(String label, String defaultText, boolean password)
    {
    	String value=null;

    	int MARGIN=15;
    	
		// Create form
		Form f=new Form();
		f.setFont(arial);
		int width=400;
		if (isMobile())
			width=MOBILE_WIDTH;
		Dimension df=new Dimension(width,150);
		f.setPreferredSize(df);
		f.setSize(df.width,df.height);
		f.setName("WEB_GetTextEntryDialog");
		if (password)
			f.setText(getUIMsg("ENTER_PASSWORD"));
		else
			f.setText(getUIMsg("ENTER_TEXT"));
		
		// Create text entry prompt label
		FlatLabel fl=new FlatLabel();
		fl.setFont(labelFont);
		fl.setName("lbl1");
		width=df.width-(2*MARGIN);
		Dimension dlbl=new Dimension(width,25);
		fl.setPreferredSize(dlbl);
		fl.setSize(dlbl.width,dlbl.height);
		fl.setLocation(MARGIN,30);
		fl.setText(label);
		
		// Add the text entry prompt label to form
		f.add(fl);
		
		// Create textbox
		Edit ed=new Edit();
		ed.setFont(editFont);
		ed.setName("edt1");
		if (password)
			ed.setPasswordChar("*");
		ed.setPreferredSize(dlbl);
		ed.setSize(dlbl.width,dlbl.height);
		ed.setLocation(MARGIN,60);
		ed.setText(defaultText==null ? "" : defaultText);
		ed.setReturnPressedScript("closeDialog(1)");
		
		// Add the textbox to form
		f.add(ed);
		
		addButtons(new int [] {1,2},f);

		// Set the init form script	
		f.setInitFormScript(ed.getName()+".focus()");
		
		try 
		{
			// Show dialog and check results
			int result=showAsDialog(f);
			
			if (result==1)
				value=ed.getText();
		}
		catch (Exception e) { EventLog.logException(e,this,"getTextEntryDialog(): SessionId: "+sessionIdStr); }
		
		return value;
    }
    
	/**
	 * Two plain text fields with default values; returns the dialog's array, or null when
	 * cancelled.
	 */
	public String[] getTextEntryTwoDialog(String label1, String label2, String defaultText1, String defaultText2)
	{
		return dialogTextEntry(null,"Enter Text",new String[]{label1,label2},new String[]{defaultText1,defaultText2},new boolean[]{false,false});
	}

	/**
	 * Initialize the pnuts.lang.Context associated with this environment
	 */
	@Override
	protected void initialize()
    {
        // Resets per-session state and builds the script contexts: a base context whose package
        // binds "environment" to this object and loads the Pnuts libraries and compatibility
        // function packages, then a root context on top of it with its own package and class
        // loader.
        properties=new Hashtable();
        statusBar.clearMessages();
        globalFunctions=null;
        disableCaching=true;
        stopping=false;
        sessionTimedOut=false;
        
        // In test mode this session's form and subroutine protocol maps are emptied so a new run
        // starts clean.
        if (testMode)
        {
            Hashtable forms=getFormProtocolMap(sessionIdStr);
            Hashtable subroutines=getSubroutineProtocolMap(sessionIdStr);
            forms.clear();
            subroutines.clear();
        }
        basePackage=new pnuts.lang.Package("basePackage",null);
        
        // The debug context receives the command listener so debugger commands reach it.
        if (isDebugging())
        {
            baseContext=new DsDebugContext(basePackage);
            ((DsDebugContext)baseContext).addCommandListener(commandListener);
        }
        else
        {
            baseContext=new Context(basePackage);
        }
        if (errorStream!=null)
            baseContext.setErrorStream(errorStream);
        if (outputStream!=null)
            baseContext.setOutputStream(outputStream);
        
        // Scripts reach this session object through the name "environment".
        basePackage.set("environment".intern(), this, baseContext);
        
        // Add multithreading and other functions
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
 
        // Add compatibility functions
        baseContext.usePackage("com.lorvetro.compatibility.functions.accessprivilege");
        baseContext.usePackage("com.lorvetro.compatibility.functions.account");
        baseContext.usePackage("com.lorvetro.compatibility.functions.activityset");
        baseContext.usePackage("com.lorvetro.compatibility.functions.application");
        baseContext.usePackage("com.lorvetro.compatibility.functions.applicationlogitem");
        baseContext.usePackage("com.lorvetro.compatibility.functions.area");
        baseContext.usePackage("com.lorvetro.compatibility.functions.at");
        baseContext.usePackage("com.lorvetro.compatibility.functions.batch");
        baseContext.usePackage("com.lorvetro.compatibility.functions.bom");
        baseContext.usePackage("com.lorvetro.compatibility.functions.box");
        baseContext.usePackage("com.lorvetro.compatibility.functions.carrier");
        baseContext.usePackage("com.lorvetro.compatibility.functions.carrierclass");
        baseContext.usePackage("com.lorvetro.compatibility.functions.connection");
        baseContext.usePackage("com.lorvetro.compatibility.functions.controlrecipe");
        baseContext.usePackage("com.lorvetro.compatibility.functions.datacollection");
        baseContext.usePackage("com.lorvetro.compatibility.functions.datadictionary");
        baseContext.usePackage("com.lorvetro.compatibility.functions.equipment");
        baseContext.usePackage("com.lorvetro.compatibility.functions.equipmentclass");
        baseContext.usePackage("com.lorvetro.compatibility.functions.filter");
        baseContext.usePackage("com.lorvetro.compatibility.functions.gui");
        baseContext.usePackage("com.lorvetro.compatibility.functions.hierarchy");
        baseContext.usePackage("com.lorvetro.compatibility.functions.image");
        baseContext.usePackage("com.lorvetro.compatibility.functions.inventorycontainerhistory");
        baseContext.usePackage("com.lorvetro.compatibility.functions.label");
        baseContext.usePackage("com.lorvetro.compatibility.functions.labeldesign");
        baseContext.usePackage("com.lorvetro.compatibility.functions.labeldatadefinition");
        baseContext.usePackage("com.lorvetro.compatibility.functions.labelvariable");
        baseContext.usePackage("com.lorvetro.compatibility.functions.list");
        baseContext.usePackage("com.lorvetro.compatibility.functions.location");
        baseContext.usePackage("com.lorvetro.compatibility.functions.lot");
        baseContext.usePackage("com.lorvetro.compatibility.functions.masterrecipe");
        baseContext.usePackage("com.lorvetro.compatibility.functions.messages"); 
        baseContext.usePackage("com.lorvetro.compatibility.functions.orderstep");
        baseContext.usePackage("com.lorvetro.compatibility.functions.orderstepinput");
        baseContext.usePackage("com.lorvetro.compatibility.functions.orderstepoutput");
        baseContext.usePackage("com.lorvetro.compatibility.functions.operation");
        baseContext.usePackage("com.lorvetro.compatibility.functions.pallet"); 
        baseContext.usePackage("com.lorvetro.compatibility.functions.parameter"); 
        baseContext.usePackage("com.lorvetro.compatibility.functions.part");
        baseContext.usePackage("com.lorvetro.compatibility.functions.partclass");
        baseContext.usePackage("com.lorvetro.compatibility.functions.persistentobject");
        baseContext.usePackage("com.lorvetro.compatibility.functions.port");
        baseContext.usePackage("com.lorvetro.compatibility.functions.processbom"); 
        baseContext.usePackage("com.lorvetro.compatibility.functions.productionline");
        baseContext.usePackage("com.lorvetro.compatibility.functions.productionqueue");
        baseContext.usePackage("com.lorvetro.compatibility.functions.report");
        baseContext.usePackage("com.lorvetro.compatibility.functions.resourcecondition");
        baseContext.usePackage("com.lorvetro.compatibility.functions.resourceroute");
        baseContext.usePackage("com.lorvetro.compatibility.functions.route");
        baseContext.usePackage("com.lorvetro.compatibility.functions.site");
        baseContext.usePackage("com.lorvetro.compatibility.functions.station");
        baseContext.usePackage("com.lorvetro.compatibility.functions.storageunit");
        baseContext.usePackage("com.lorvetro.compatibility.functions.storageunitclass");
        baseContext.usePackage("com.lorvetro.compatibility.functions.storagezone");
        baseContext.usePackage("com.lorvetro.compatibility.functions.sublot");
        baseContext.usePackage("com.lorvetro.compatibility.functions.sublotstoragehistory");
        baseContext.usePackage("com.lorvetro.compatibility.functions.test");
        baseContext.usePackage("com.lorvetro.compatibility.functions.unit");
        baseContext.usePackage("com.lorvetro.compatibility.functions.unitofmeasure");
        baseContext.usePackage("com.lorvetro.compatibility.functions.user");
        baseContext.usePackage("com.lorvetro.compatibility.functions.usergroup");
        baseContext.usePackage("com.lorvetro.compatibility.functions.usersequence");
        baseContext.usePackage("com.lorvetro.compatibility.functions.usertransaction"); 
        baseContext.usePackage("com.lorvetro.compatibility.functions.utility");
        baseContext.usePackage("com.lorvetro.compatibility.functions.workcenter");
        baseContext.usePackage("com.lorvetro.compatibility.functions.workcenterclass"); 
        baseContext.usePackage("com.lorvetro.compatibility.functions.workflow");
        baseContext.usePackage("com.lorvetro.compatibility.functions.workinstruction"); 
        baseContext.usePackage("com.lorvetro.compatibility.functions.workorder");
        baseContext.usePackage("com.lorvetro.compatibility.functions.measuredvalue");
        baseContext.usePackage("com.lorvetro.compatibility.functions.processorder");
        baseContext.usePackage("com.lorvetro.compatibility.functions.processorderitem");
        baseContext.usePackage("com.lorvetro.compatibility.functions.semanticproperty");
        baseContext.usePackage("com.lorvetro.compatibility.functions.semanticpropertyset");
        baseContext.usePackage("com.lorvetro.compatibility.functions.flexiblestatemodel");
        baseContext.usePackage("com.lorvetro.compatibility.functions.fsmconfiguration");
        baseContext.usePackage("com.lorvetro.compatibility.functions.objectstatehistory");
        baseContext.usePackage("com.lorvetro.compatibility.functions.vpversionconfig");
        baseContext.usePackage("com.lorvetro.compatibility.functions.activity");
        baseContext.usePackage("com.lorvetro.compatibility.functions.library");
        baseContext.usePackage("com.lorvetro.compatibility.functions.templaterecipe");
        
        // Set the member access configuration for the context
        baseContext.setConfiguration(new PublicMemberAccessor());
        
        // Add web functions last
        baseContext.usePackage("com.lorvetro.compatibility.functions.web");
        
        // Imports for enhanced scripting experience
		try 
		{
	        // Imports these Java packages into the base context so scripts can use their classes
	        // by short name; a failure is logged and initialization continues.
	        String expression=
	        	"import(\"com.jacob.com.*\") \n" +
	        	"import(\"com.lorvetro.compatibility.ui.*\") \n";
	        
	        Pnuts.eval(expression, baseContext);
		}
		catch (Exception e) { EventLog.logException(e,Environment.class,"initialize(): SessionId: "+sessionIdStr); }
      
        // Scripts run in the root package, which wraps basePackage.
        rootPackage = new CompositePackage(basePackage);
        rootContext = null;

        if (isDebugging())
        {
            rootContext = new DsDebugContext(baseContext);
            ((DsDebugContext)rootContext).addCommandListener(commandListener);
        }
        else
        {
            rootContext = new Context(baseContext);
        }
        rootContext.setCurrentPackage(rootPackage);
        if (isDebugging())
            rootContext.setPnutsImpl(new PnutsImpl());
        else
            rootContext.setPnutsImpl(new PnutsImpl());
        
        try
        {
            // Loads the dscp URL handler by name and gives the root context a class loader over a
            // dscp:/ URL, parented by this class's loader. If any step fails the error is logged
            // and the root context keeps its default loader.
            ClassLoader cl=Environment.class.getClassLoader();
            
            Class cls = cl.loadClass( "sun.net.www.protocol.dscp.Handler" );
            URL u=new URL(null,"dscp:/",(URLStreamHandler)cls.newInstance());
            ClassLoader customClassLoader = new URLClassLoader(new URL[] {u},cl );
            rootContext.setClassLoader(customClassLoader);
        }
        catch (Exception ioe)
        {
        	EventLog.logException(ioe,Environment.class,"initialize(): SessionId: "+sessionIdStr);
        }
    }
	
    /**
     * Set by shutdown and cleared by initialize; the request thread's drain loop and isOkToStart
     * check it.
     */
    public boolean isStopping() 
    {
		return stopping;
	}
    
    public boolean isSessionTimedOut()
    {
    	return sessionTimedOut;
    }
    
    /**
     * Initialize the form
     * @param form the form to initialize
     * @throws Exception upon error
     */
    @Override
    public void initializeForm(Form form) throws Exception
    {
    	// Allow base class initialization to process
    	super.initializeForm(form);
    	
        // Get the list of controls for this form
    	List l=form.getAllControls();
        // Form timers are given the session timer, so the cancel call in shutdown stops them
        // together.
        Iterator i=l.iterator();
        while (i.hasNext())
        {
        	CComponent c=(CComponent)i.next();
        	if (c instanceof com.lorvetro.compatibility.ui.Timer)
        	{
        		((com.lorvetro.compatibility.ui.Timer)c).setSessionTimer(sessionTimer);
        	}
        }
    }
    
    @Override
    protected JDialog installDialog(Form form)
    {
    	// Lays the form out at its preferred size and marks it as a visible dialog with result -1.
    	// The -1 keeps run from hiding it until a button sets a result of 0 or more. No Swing
    	// dialog is created, so null is returned.
    	JDialog d=null;
    	if (form!=null)
    	{
    		Dimension fd=form.getPreferredSize();
			JPanel jp=(JPanel)form.getJComponent();
			jp.setSize(fd);
			jp.getLayout().layoutContainer(jp);
    				
    		// Set form as dialog
    		form.setDialog(true);
    			
    		form.setResult(-1);
    		form.setVisible(true);
    	}   
    	return d;
    }
    
    @Override
    protected void installForm(Form form)
    {
    	// Lays the form out at its preferred size. In debug mode the debug browser window is sized
    	// to the form plus 50 by 200, capped at the screen, at least MIN_WIDTH by MIN_HEIGHT, and
    	// centred: an 800 by 600 form on a 1280 by 1024 screen gives 850 by 800 at (215, 112).
    	if (form!=null)
    	{
    		// Measure and lay out form
			Dimension fd=form.getPreferredSize();
			JPanel jp=(JPanel)form.getJComponent();
			jp.setSize(fd);
			jp.getLayout().layoutContainer(jp);
    				
    		// Set form as non-dialog
    		form.setDialog(false);
    			
    		if (isDebugging())
    		{
	    		if (debugBrowser!=null)
	    		{
	    			// Set minimum debug browser size and location	    		
	    			Dimension ss=Toolkit.getDefaultToolkit().getScreenSize();		
	    			int width = fd.width+50;
	    			int height = fd.height+200;
	    			width=width>ss.width ? ss.width : width;
	    			height=height>ss.height ? ss.height : height;
	    			width=width<MIN_WIDTH ? MIN_WIDTH : width;
	    			height=height<MIN_HEIGHT ? MIN_HEIGHT : height;
	    			int x = (ss.width - width) / 2;
	    			int y = (ss.height - height) / 2;
	    			x = x < 0 ? 0 : x;
	    			y = y < 0 ? 0 : y;
	    				
	    			// If we were able to set debug browser size and location, continue
	    			if (debugBrowser.setSize(width, height) && debugBrowser.setLocation(x, y))
	    			{
	    				// Start debugging
	    				debugBrowser.startDebugging();
	    			}
	    		}
	    	}
    	}   
    }
    
    public boolean isBusy()
    {
    	return busy;
    }
    
    @Override
    protected void setBusy(boolean state)
    {
    	// Changes only the cursor; the busy field is unchanged.
    	if (state)
    		showWaitCursor();
    	else
    		showDefaultCursor();
    }
    
    
	/**
	 * Reports false when the toolbar is hidden, so menu buttons built from these flags come out
	 * disabled.
	 */
	public boolean isEnabled(String trigger)
	{
		boolean isEnabled=false;
		
		if (getSessionToolBar()!=null)
			isEnabled=getSessionToolBar().isEnabled(trigger);
		
		return isEnabled;
	}

	/**
	 * Passes the trigger as a one-element path to the toolbar, which maps paths through getIndex.
	 */
	protected void setEnable(String trigger, boolean value)
    {
		if (getSessionToolBar()!=null)
			getSessionToolBar().setEnabled(new String[] {trigger},value);
    }
	
	/**
	 * Dialogs may not start on a form timer thread, a function worker thread or a form background
	 * thread, nor once shutdown has begun; startDialog then returns 0.
	 */
	protected boolean isOkToStart()
	{
		boolean ok=true; 
		
		Thread ct=Thread.currentThread();
		if (ct instanceof com.lorvetro.compatibility.ui.Timer.TimerThread || ct instanceof FunctionThreadWorker || ct instanceof Form.FormBackgroundThread || isStopping())
			ok=false;
		
		return ok;
	}

	/**
	 * This function is called when server operation login() is performed.
	 *
	 */
	@Override
	public boolean _logon(String name, String password, boolean launchDefaultForm) throws Exception
	{
		// The current non-dialog, non-blank form is stopped without being closed before the
		// current user is logged out.
		boolean defaultFormLaunched = false;
		Form f = this.getCurrentForm();
		if(f.isDialog() || f.equals(blankForm))
			f = null;
		if(f != null)
			stopForm(f,false); // server operation for stop form
		if(getServer().isLoggedIn())
		{
			getServer().logout();
			setTrxInfo(null);
		}

		SessionState us = null;
		try
		{
			// After login a session state for the new user is pushed, the crew is set as
			// transaction info and the User event updates the toolbar and expiry listeners.
			getServer().login(name, password); // server operation login

			us = (SessionState) sessionStack.push(new SessionState(getUserManager().getCurrentUser()));
			setTrxInfo(us.getCrew());

			// set locale
			us.setUserLocale(getServer().getMessagesManager().getTestLocale());
			this.showLocale = true;
			// End locale

			this.fireCurrentObjectEvent("User", us.getUser());
			// The password is kept per user name so the catch block can log the previous user back
			// in if a later step fails.
			map.put(us.getName(),password);
			// The user's startup form is preferred; the station's form is used only when the user
			// has none. Returns true when one was shown.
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
			// On failure the user on top of the session stack is logged in again with its stored
			// password and its form restarted; the exception is then rethrown.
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

	/**
	 * These request fields hold the parameters parsed by executeCommand for one command.
	 */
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
		// 1 means embedded request display, set by executeCommand; doLogon(String, String) returns
		// true on failure in that mode.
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
		// Clears every parsed command field, so credentials and targets from one request do not
		// carry into the next; the timeout request flag resets to false.
		setRequestCommand(null);
		setRequestUser(null);
		setRequestPassword(null);
		setRequestForm(null);
		setRequestStation(null);
		setRequestTimeout(false);
	}

	private boolean isPostCommand(HttpServletRequest request)
	{
		// True when the request has a parameter named cmd.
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

	private boolean checkAccess(String command)
	{
		// Returns false when the logged-in user cannot be read. open and close need OpenCloseForm,
		// station and timeout need RuntimeOptions, logout needs any user, login is always allowed,
		// and an unknown command is refused.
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
	 * Parses cmd, usr, pwd, frm, sta and tim from the request, switches to embedded display,
	 * checks access and runs the command. Errors reset the parameters and are logged and shown. An
	 * absent or empty cmd returns early, leaving the parsed values until the next call resets
	 * them.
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
					setRequestUser(request.getParameter(paramName).trim());
				}
				else if(paramName.equals("pwd"))
				{
					//decrypt password
					String encrypted = request.getParameter(paramName).trim();
					// The pwd value arrives encrypted and is decrypted with TextEncrypter before
					// it is stored.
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
						// new Boolean(String) gives true only for "true" in any case; every other
						// value gives false.
						Boolean timeout = new Boolean(autoTimeout);
						setRequestTimeout(timeout.booleanValue());
					}
				}
			}

			String command = getRequestCommand();
			if(command == null || command.length() == 0)
				return;

			// STEP 2: Set session request display mode
			setDisplayMode(1);
			// Embedded display hides the toolbar and status bar and shrinks the blank form to 0 by
			// 0; nothing in this method switches back to browser mode.
			setDisplayToolBar(false);
			setupBlankForm(new Dimension(0, 0));
			setStatusBarVisible(false);

			String denied = "Access denied.";

			// Command was successfully parsed
			if(command.equals("login"))
			{
				// Login is refused when the named user is already logged in, using the message
				// with id 0425; doLogon then takes the credentials from the request because the
				// command is "login".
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
				// checkAccess fails for logout only when no user is logged in, hence this specific
				// message.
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
				// Opens the form named by the frm parameter.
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
				// A non-empty station must exist; an empty or missing sta clears the station by
				// passing null.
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
					// tim=true asks for auto timeout, so the disable flag is its negation; with
					// tim=false and auto timeout on, the flag becomes true and setupSession
					// removes the expiry listener. Nothing happens when the flag already matches.
					this.disableAutoTimeout = !getRequestTimeout();
					setupSession();
				}

			}
			else
			{
				// Unrecognized command, error
				String msg = "Unrecognized command '" + command + "'";
				// Any command other than the six above is an error.
				throw new Exception(msg);
			}
		}
		catch(Exception x)
		{
			// An error occurred
			resetParameters();
			// The parameters are also cleared after the catch, so they are reset on both paths.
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
			// While a dialog waits, a post that carries cmd is dropped without processing.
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
		// busy is raised before the thread starts so a status check right after this call sees the
		// session as busy. The thread works on the current form, which is the blank form when none
		// is open.
		SessionRequestThread thread = new SessionRequestThread(this.getCurrentForm(), request);
		thread.start();
	}

	/**
	 * Returns {station or null, selected time zone item, Boolean checkbox state} on OK, and null
	 * on Cancel or error.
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
		// On desktop the controls end at y = 151 (label 20, combo 43, label 75, combo 98, checkbox
		// 130), so the form is 340 wide and 201 high.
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
				// The time zone item is passed as it is; doOptions applies it only when it is a
				// String.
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
	 * Three stacked 128 by 64 buttons centred in MOBILE_WIDTH close the dialog with 1, 2 or 3,
	 * mapped to "N", "T" and "M". Any other result, or an error, keeps "N".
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
		// The form height is the Mobile button's bottom plus 11.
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
	 * Shows locales as a two-level tree: locales without a parent as roots, sorted
	 * case-insensitively by display text, each with its child locales sorted beneath. The node for
	 * the given locale is preselected. Returns the locale whose display text matches the selected
	 * node on OK, and null otherwise.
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
			// The locale list is static in LocaleSupport and is loaded from the database only when
			// it is still null, so later dialogs reuse it.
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

				// A child is any locale whose parent equals this root.
				if(root.equals(LocaleSupport.getParent(l)))
				{
					TreeNode node = new TreeNode(LocaleSupport.toString(l));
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
				// Nodes carry only display text, so the locale is found again by comparing display
				// strings with the full list.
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
		// Returns null after dispatching the error when the locales cannot be read.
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

	/**
	 * Shows a date picker starting at the given time; returns the picked value on OK and null on
	 * Cancel or error. The title falls back to a UI constant when the localized text cannot be
	 * read.
	 */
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
			Time value = (result == 1? dtp.getValue() : null);
			return value;
		}
		catch(Exception e)
		{
			EventLog.logException(e, this, "selectDateDialog(): SessionId: " + sessionIdStr);
			return null;
		}
	}

	// Install the Plastic look and feel when it is available
	static {
		// Classes are loaded by name, so when the Plastic classes are absent the default look and
		// feel stays. The theme is set before the look and feel is installed, and any Throwable is
		// ignored.
		try {
			java.lang.reflect.Method m = Class
					.forName("com.jgoodies.plaf.plastic.PlasticLookAndFeel")
					.getMethod("setMyCurrentTheme", new Class[] { Class
							.forName("com.jgoodies.plaf.plastic.PlasticTheme") });
			m.invoke(null, new Object[] { Class.forName(
					"com.lorvetro.shopflow.swing.MESPlasticTheme").newInstance() });
			LookAndFeel laf = (LookAndFeel) Class
					.forName(
							"com.jgoodies.plaf.plastic.PlasticXPLookAndFeel")
					.newInstance();
			UIManager.setLookAndFeel(laf);
		} catch (Throwable x) {
		}
	}

	/**
	 * Keeps one enabled flag for each menu action, indexed by the constants below. It recomputes
	 * the flags whenever the current user changes and answers isEnabled for trigger names;
	 * setEnabled works on menu paths.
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
		/**
		 * Created on the first getIndex call, mapping "Menu|Item" paths to flag indices.
		 */
		private Hashtable map = null;
		/**
		 * Fifteen flags, one for each constant 0 to 14, all false until setUser runs.
		 */
		private boolean enabled[] = { false, false, false, false, false, false,
				false, false, false, false, false, false, false, false, false };

		/**
		 * Computes the flags from the logged-in user, or null, and registers for later user
		 * changes.
		 */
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

		/**
		 * True when the current form is the blank form; closing then makes no sense, so CLOSE_FORM
		 * is disabled.
		 */
		private boolean isBlankForm() {
			boolean isBlank = false;
			Form f = SessionEnvironment.this.getCurrentForm();

			if (f != null)
				isBlank = f.equals(blankForm);
			return isBlank;
		}

		/**
		 * Recomputes all flags from the logged-in user; callers use it after a form opens or
		 * closes, since CLOSE_FORM depends on the current form.
		 */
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

		/**
		 * With no user, only login, form factor, about, the three menus and cancel are on, plus
		 * change password under the MES security provider. A user without OpenCloseForm gets open
		 * and close off; one without RuntimeOptions gets options off.
		 */
		private void setUser(User u) {
			boolean isLoggedIn = u != null;
			boolean modifiable = true;
			boolean bSecurityProviderIsMES = getServer().getDBInfo() != null && getServer().getDBInfo().isSecurityProviderIsMES();
			if (u != null) {
				modifiable = u.isPasswordModifiable();
			}
			enabled[OPEN_FORM] = isLoggedIn && u.hasPrivilege("OpenCloseForm");
			enabled[CLOSE_FORM] = isLoggedIn && u.hasPrivilege("OpenCloseForm")
					&& !isBlankForm();
			enabled[LOGIN] = true;
			enabled[LOGOUT] = isLoggedIn;
			enabled[CHANGE_USER] = isLoggedIn;
			// Requires the MES security provider; allowed with no one logged in, or when the
			// user's password is modifiable.
			enabled[CHANGE_PASSWORD] = bSecurityProviderIsMES
					&& (!isLoggedIn || modifiable);
			// showLocale is set true after login and when the blank form starts, and false when
			// another form starts.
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
		 * Maps trigger strings to flags; an unknown trigger returns false.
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

		/**
		 * An unknown path gives index -1 and the flags are left unchanged.
		 */
		void setEnabled(String[] paths, boolean value) {
			int index = getIndex(paths);

			if (enabled != null && 0 <= index && index < enabled.length) {
				enabled[index] = value;
			}
		}

		/**
		 * Joins the path with "|" and looks it up: {"File", "Open..."} becomes "File|Open..." and
		 * maps to 0. The menu and cancel flags have no path entry.
		 */
		private int getIndex(String[] paths) {
			int index = -1;
			Object value;

			if (paths != null) {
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
				value = map.get(sbuf.toString().substring(1));
				if (value instanceof Number) {
					return ((Number) value).intValue();
				}
			}
			return index;
		}

		/**
		 * Normal toolbar height, or the mobile height on mobile.
		 */
		public int getHeight() {
			int height = NORMAL_TOOLBAR_HEIGHT;
			
			if (isMobile()) {
				height = MOBILE_TOOLBAR_HEIGHT;
			}
			
			return height;
		}
	}

	/**
	 * Set by ReadOnlyTask once the verifier's time limit passes; startESigDialogWeb checks it on
	 * the verifier's OK and clears it.
	 */
	protected boolean isTimeOut = false;

	/**
	 * Shows a dialog to pick a date and a time of day, starting from the given
	 * time. Returns null when no time could be read.
	 */
	@Override
	public Time selectTimeDialog(Time t) {
		// Combines the year, month and day from the date picker with the hour and minute from the
		// time picker, seconds 0. Returns null on Cancel or error.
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
		dtpTime.setSize(dlbl.width, dlbl.height);
		dtpTime.setLocation(15, 65);
		if (t != null) {
			dtpDate.setValue(t.getDate());
			dtpTime.setValue(t.getTimeOfDay());
		}
		f.add(dtpDate);
		f.add(dtpTime);
		addButtons(new int[] { 1, 2 }, f);
		f.setInitFormScript(dtpDate.getName() + ".focus()");
		try {
			if (showAsDialog(f) != 1)
				return null;
			Time date = dtpDate.getValue();
			Time time = dtpTime.getValue();
			Time rtime = null;
			rtime = new Time(date.getYear(), date.getMonth(), date.getDay(),
					time.getHour(), time.getMinute(), 0);
			return rtime;
		} catch (Exception e) {
			EventLog.logException(e, this, "selectTimeDialog(): SessionId: "
					+ sessionIdStr);
			return null;
		}
	}

	/**
	 * busy is raised before the thread starts, as in processRequest.
	 */
	public void sessionExpired(HttpServletRequest request) {
		busy = true;
		SessionExpiredThread set = new SessionExpiredThread(request);
		set.start();
	}

	/**
	 * Ignored while a logon is in progress: doLogon raises hasStartForOneSession, and it drops
	 * again after a successful logon or when the startup thread finishes.
	 */
	public void sessionStartup(HttpServletRequest request,
			ShopOperationsServlet servlet) {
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

	/**
	 * False when no startup thread was created.
	 */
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
		// Falls back to the first accepted locale when none is given. The browser locale is
		// updated and propagated only when it changes: null to a locale, a locale to null, or a
		// different toString; "en_US" against "en_US" does nothing. requestLocale is set in every
		// case.
		if (l == null && locales != null && locales.hasMoreElements()) {
			l = (Locale) locales.nextElement();
		}
		requestLocale = l;
		try {
			MessagesManager mm = getServer().getMessagesManager();
			Locale old = mm.getBrowserLocale();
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
		// The form is resolved on the calling thread and shown on a new one.
		Form f = getForm(name);
		ShowForm sf = new ShowForm(f);
		sf.start();
	}

	@Override
	public void shutdown() {
		// Setting stopping first stops the request threads' drain loops, refuses new dialogs and
		// makes a waiting startDialog throw ThreadStop once its dialog is hidden.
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
		// Cancelling the session timer also stops the form timers that initializeForm attached to
		// it.
		sessionTimer.cancel();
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
		// The previous dialogForm is saved and restored afterwards, so a dialog opened from
		// another dialog hands control back to it.
		if (isOkToStart()) {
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
			// busy is cleared while waiting so the client can keep posting; those posts set the
			// dialog's result.
			busy = false;
			setInModalDialog(true);
			// Polls every 50 ms; the dialog is hidden by a request thread once a result of 0 or
			// more is set, or by shutdown.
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
			// After shutdown the waiting thread is ended with ThreadStop instead of returning a
			// result.
			if (stopping) {
				throw new ThreadStop();
			}
			// The result set by the pressed button, e.g. 1 for OK.
			return f.getResult();
		}
		return 0;
	}

	@Override
	protected void startForm(Form form, boolean restart) throws Exception {
		form.setServer(getServer());
		form.setScriptListener(this);
		// Restart re-installs a form that was already started, without pushing it or running
		// initForm again.
		if (restart) {
			installForm(form);
			form.validate();
			form.activate();
		} else {
			// The current non-dialog form is stopped without closing, then the new form is pushed
			// on the current user's session state.
			Form f = super.getCurrentForm();
			if (f != null && !f.isDialog()) {
				stopForm(f, false);
			}
			FormEnvironment.SessionState us = (FormEnvironment.SessionState) sessionStack
					.peek();
			us.push(form);
			installForm(form);
			form.start(true);
			// A form without a title gets "Shop Operations".
			if (form.getText() == null || form.getText().trim().length() == 0) {
				form.setText("Shop Operations");
			}
			form.validate();
			form.initForm();
			form.activate();
		}
		// The locale option is available only while the blank form is shown.
		if (form.equals(blankForm)) {
			showLocale = true;
		} else {
			showLocale = false;
		}
	}

	@Override
	public void stopDialog() {
		// Skipped after the session timed out, so shutdown from valueUnbound does no form work.
		if (dialogForm != null && dialogForm.isDialog() && !sessionTimedOut) {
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

	@Override
	protected void stopForm(Form form, boolean close) {
		// Always deactivates; closing, stopping and clearing script listeners happen only when
		// close is true. The Form event with null tells listeners that no form is current. Nothing
		// runs after a session timeout.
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
		// Reacts only to removal of the "Session Environment" attribute.
		if (!"Session Environment".equals(event.getName())) {
			return;
		}
		if (getServer() != null && !isDebugging()) {
			// sessionTimedOut is set before shutdown so stopForm and stopDialog skip their form
			// work during the shutdown.
			sessionTimedOut = true;
			try {
				shutdown();
				// A user still logged in is written to the error log and logged out before
				// cleanup.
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
		// Builds a message form with an OK button whose click script closes with 10;
		// startESigDialogWeb treats 10 as returning from a message to the saved signature form. On
		// desktop the button sits at x = 72 + 200 = 272, y = 90.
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
		// The title stays empty when the localized EXCEPTION text cannot be read.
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
			fl.setLocation((int) pb.getLocation().getX() + pb.getWidth()
					+ spacing, spacing);
			dlbl = getLabelSize(fl, 600, 800, 2 * pb.getHeight(), 340);
			btnOKI.setLocation((int) pb.getLocation().getX() + pb.getWidth()
					+ spacing + 200, spacing + 70);
		}
		else {
			fl.setLocation(spacing, spacing);
			btnOKI.setLocation(spacing+20, spacing+40);
			int maxWidth = MOBILE_WIDTH-(2*MOBILE_INSET);
			int minWidth = maxWidth;
			int minHeight = 66;
			dlbl = getLabelSize(fl, minWidth, maxWidth, minHeight, MOBILE_HEIGHT);
		}
		fl.setPreferredSize(dlbl);
		fl.setSize(dlbl.width, dlbl.height);
		btnOKI.setPreferredSize(dbtn);
		btnOKI.setSize(dbtn.width, dbtn.height);
		btnOKI.setClickScript("closeDialog(10)");

		// Create the form and set its properties
		Form f = new Form();
		f.setFont(arial);
		Dimension df = null;
		if (!isMobile()) {
			df = new Dimension(
					(int) fl.getLocation().getX() + fl.getWidth() + spacing,
					(int) fl.getLocation().getY() + fl.getHeight() + 50);
		}
		else {
			df = new Dimension(MOBILE_WIDTH, (int)fl.getLocation().getY()+fl.getHeight()+50);
		}
		// The panel has the same size as the form and holds the icon, label and button.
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

    /**
     * Create e-Signature thin form
     */
    protected Form createSigForm(AccessPrivilege accessPrivilege, Context context, String type)
    {
        // With type "FIRST" builds editable performer fields; any other type builds a read-only
        // summary of the performer, with the signed time, for the verifier step. The verifier
        // panel is added only when the privilege defines one: one 350 wide panel, or two 349 wide
        // panels side by side in a 699 wide form.
        PerformerESigDefinition performer = accessPrivilege.getPerformedBySignature();
        Panel eSigPanel = new Panel();
        Panel performerP = new Panel();
        Panel verifierP = null;
        VerifierESigDefinition verifier = null;
        if (accessPrivilege.getVerifiedBySignature() != null){
            verifier = accessPrivilege.getVerifiedBySignature();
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
        try {
            privilegeText = server.getMessagesManager().getLocalizedUIMessage("PRIVILEGE");
            descriptionText = server.getMessagesManager().getLocalizedUIMessage("DESCRIPTION");
            reasonText = server.getMessagesManager().getLocalizedUIMessage("REASON");
            userNameText = server.getMessagesManager().getLocalizedUIMessage("USERNAME");
            passwordText = server.getMessagesManager().getLocalizedUIMessage("PASSWORD");
            commentText = server.getMessagesManager().getLocalizedUIMessage("COMMENT");
            signedText = server.getMessagesManager().getLocalizedUIMessage("SIGNED");
            dialogTitle = server.getMessagesManager().getLocalizedUIMessage("ELECTRONIC_SIGNATURE");
        } catch (MESException e) {
            EventLog.logException(e, this, "createSigForm(): SessionId: " + sessionIdStr);
        }
        Form f = new Form();
        f.setFont(arial);
        int spacing = 20;
        int verSpacing = 26;
        if (isMobile()) {
            spacing = MOBILE_INSET;
        }
        // Define Dimension
        Dimension df = null;
        Dimension deSig = null;
        Dimension dpanel = null;
        Dimension dfl = new Dimension(100, 21);
        Dimension dedit = new Dimension(185, 21);
        Dimension dbtn = new Dimension(75, 25);
        if (verifier == null){
            df = new Dimension(350, 260);
            deSig = new Dimension(350, 260);
            dpanel = new Dimension(350, 260);
            // Form
            f.setPreferredSize(df);
            f.setSize(df.width, df.height);
            f.setName("eSigForm");
            // e-Signature Panel
            eSigPanel.setPreferredSize(deSig);
            eSigPanel.setSize(deSig.width, deSig.height);
            // PerformerP Panel
            performerP.setPreferredSize(dpanel);
            performerP.setSize(dpanel.width, dpanel.height);
        }else {
            df = new Dimension(699, 259);
            deSig = new Dimension(700, 260);
            dpanel = new Dimension(349, 258);
            // Form
            f.setPreferredSize(df);
            f.setSize(df.width, df.height);
            f.setName("eSigForm");
            // e-Signature Panel
            eSigPanel.setPreferredSize(deSig);
            eSigPanel.setSize(deSig.width, deSig.height);
            // PerformerP Panel
            performerP.setPreferredSize(dpanel);
            performerP.setSize(dpanel.width, dpanel.height);
            // VerifierP Panel
            verifierP.setName("verifierPanel");
            verifierP.setPreferredSize(dpanel);
            verifierP.setSize(dpanel.width, dpanel.height);
            verifierP.setLocation(349, 0);
        }
        f.setText(dialogTitle);

        eSigPanel.setName("eSigPanel");

        // performerP
        performerP.setName("performerPanel");

        // Adjust performer descriptionText and reasonText with the locale message
        String desPerformerText = "";
        String reasonPerformerText = "";
        // With a local message pack, a non-empty message id is looked up in it; otherwise the
        // stored description or reason text is used.
        if (performer.getLocalMessagePack() > 0){
            if (performer.getDescriptionMessageID() != null && !performer.getDescriptionMessageID().equals(""))
                desPerformerText = getLocalMessage(performer.getLocalMessagePack(), performer.getDescriptionMessageID());
            else desPerformerText = performer.getDescription();

            if (performer.getReasonMessageID() != null && !performer.getReasonMessageID().equals(""))
                reasonPerformerText = getLocalMessage(performer.getLocalMessagePack(), performer.getReasonMessageID());
            else reasonPerformerText = performer.getReason();
        }else {
            desPerformerText = performer.getDescription();
            reasonPerformerText = performer.getReason();
        }
        // Captions are in column x1 and values in column x2 = x1 + 100; rows are 26 pixels apart.
        int x1=spacing, x2=spacing, y=spacing;
        // Label Privilege
        eSigThinClient.getLabelPrivilege().setText(privilegeText + ":");
        eSigThinClient.getLabelPrivilege().setName("Privilege");
        eSigThinClient.getLabelPrivilege().setPreferredSize(dfl);
        eSigThinClient.getLabelPrivilege().setSize(dfl.width, dfl.height);
        eSigThinClient.getLabelPrivilege().setLocation(x1, y);
        performerP.add(eSigThinClient.getLabelPrivilege());
        x2 += dfl.width;
        eSigThinClient.getLabelPrivilege2().setText(accessPrivilege.getName());
        eSigThinClient.getLabelPrivilege2().setName("Privilege2");
        eSigThinClient.getLabelPrivilege2().setPreferredSize(dedit);
        eSigThinClient.getLabelPrivilege2().setSize(dedit.width, dedit.height);
        eSigThinClient.getLabelPrivilege2().setLocation(x2, y);
        performerP.add(eSigThinClient.getLabelPrivilege2());
        y += verSpacing;
        // Label Description
        eSigThinClient.getLabelDescription().setText(descriptionText + ":");
        eSigThinClient.getLabelDescription().setName("Description");
        eSigThinClient.getLabelDescription().setPreferredSize(dfl);
        eSigThinClient.getLabelDescription().setSize(dfl.width, dfl.height);
        eSigThinClient.getLabelDescription().setLocation(x1, y);
        performerP.add(eSigThinClient.getLabelDescription());
        eSigThinClient.getLabelDescription2().setText(desPerformerText);
        eSigThinClient.getLabelDescription2().setName("Description2");
        eSigThinClient.getLabelDescription2().setPreferredSize(dedit);
        eSigThinClient.getLabelDescription2().setSize(dedit.width, dedit.height);
        eSigThinClient.getLabelDescription2().setLocation(x2, y);
        performerP.add(eSigThinClient.getLabelDescription2());
        y += verSpacing;
        // Label Reason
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
        y += verSpacing;
        // Label UserName
        eSigThinClient.getLabelUserName().setText(userNameText);
        eSigThinClient.getLabelUserName().setName("UserName");
        eSigThinClient.getLabelUserName().setPreferredSize(dfl);
        eSigThinClient.getLabelUserName().setSize(dfl.width, dfl.height);
        eSigThinClient.getLabelUserName().setLocation(x1, y);
        performerP.add(eSigThinClient.getLabelUserName());
        // For two-token signatures the user types a name; otherwise the current user's name is
        // filled in and the field disabled.
        if (type.equals("FIRST")){
            if (performer.isTwoTocken()) eSigThinClient.getEditUserName().setText("");
            else {
               User u = getServer().getUserManager().getCurrentUser();
               eSigThinClient.getEditUserName().setText((u != null) ? u.getName() : null);
               eSigThinClient.getEditUserName().setEnabled(false);
            }
            eSigThinClient.getEditUserName().setName("UserNameE");
            eSigThinClient.getEditUserName().setPreferredSize(dedit);
            eSigThinClient.getEditUserName().setSize(dedit.width, dedit.height);
            eSigThinClient.getEditUserName().setLocation(x2, y);
            performerP.add(eSigThinClient.getEditUserName());
        }else {
            // The summary shows the name typed in the first pass, which is still held by the same
            // eSigThinClient.
            eSigThinClient.getLabelUserName2().setText(eSigThinClient.getEditUserName().getText());
            eSigThinClient.getLabelUserName2().setName("UserName2");
            eSigThinClient.getLabelUserName2().setPreferredSize(dedit);
            eSigThinClient.getLabelUserName2().setSize(dedit.width, dedit.height);
            eSigThinClient.getLabelUserName2().setLocation(x2, y);
            performerP.add(eSigThinClient.getLabelUserName2());
        }
        // Label Password
        if (type.equals("FIRST")){
            y += verSpacing;
            eSigThinClient.getLabelPassword().setText(passwordText);
            eSigThinClient.getLabelPassword().setName("Password");
            eSigThinClient.getLabelPassword().setPreferredSize(dfl);
            eSigThinClient.getLabelPassword().setSize(dfl.width, dfl.height);
            eSigThinClient.getLabelPassword().setLocation(x1, y);
            performerP.add(eSigThinClient.getLabelPassword());
            eSigThinClient.getEditPassword().setPasswordChar("*");
            eSigThinClient.getEditPassword().setName("PasswordE");
            eSigThinClient.getEditPassword().setPreferredSize(dedit);
            eSigThinClient.getEditPassword().setSize(dedit.width, dedit.height);
            eSigThinClient.getEditPassword().setLocation(x2, y);
            performerP.add(eSigThinClient.getEditPassword());
        }
        // Label Comment
        if (performer.getCommentFormat() >= 1){
            y += verSpacing;
            eSigThinClient.getLabelComment().setText(commentText + ":");
            eSigThinClient.getLabelComment().setName("Comment");
            eSigThinClient.getLabelComment().setSize(dfl.width, dfl.height);
            eSigThinClient.getLabelComment().setPreferredSize(dfl);
            eSigThinClient.getLabelComment().setLocation(x1, y);
            performerP.add(eSigThinClient.getLabelComment());
            if (type.equals("FIRST")){
                if (performer.getCommentFormat() == 1){
                    eSigThinClient.getTextCommentPerformer().setText("");
                    eSigThinClient.getTextCommentPerformer().setName("textCommentPerformer");
                    eSigThinClient.getTextCommentPerformer().setPreferredSize(dedit);
                    eSigThinClient.getTextCommentPerformer().setSize(dedit.width, dedit.height);
                    eSigThinClient.getTextCommentPerformer().setLocation(x2, y);
                    performerP.add(eSigThinClient.getTextCommentPerformer());
                }
                if (performer.getCommentFormat() == 2) {
                    eSigThinClient.getCmbCommentPerformer().setPreferredSize(dedit);
                    eSigThinClient.getCmbCommentPerformer().setName("cmbCommentPerformer");
                    eSigThinClient.getCmbCommentPerformer().setSize(dedit.width, dedit.height);
                    eSigThinClient.getCmbCommentPerformer().setLocation(x2, y);
                    try{
                        // The combo lists every value from the comment message pack; a read
                        // failure is logged and leaves the list as it was.
                        DsMessages ds = (DsMessages)getServer().getMessagesManager().getObject(performer.getCommentPackKey());
                        if (ds != null){
                            List ids = ds.getMessageIDs();
                            for (int i=0; i<ids.size(); i++)
                                eSigThinClient.getPerformerMessages().add(ds.getValue(ids.get(i).toString()));
                        }
                    }catch (Exception e) {
                        EventLog.logException(e, this, "createSigForm(): SessionId: " + sessionIdStr);
                    }
                    eSigThinClient.getCmbCommentPerformer().setItems(eSigThinClient.getPerformerMessages().toArray());
                    performerP.add(eSigThinClient.getCmbCommentPerformer());
                }
            }else {
                if (performer.getCommentFormat() == 1){
                    eSigThinClient.getLabelComment2().setText(eSigThinClient.getTextCommentPerformer().getText());
                }
                if (performer.getCommentFormat() == 2 && eSigThinClient.getCmbCommentPerformer().getSelectedItem() != null){
                    eSigThinClient.getLabelComment2().setText(eSigThinClient.getCmbCommentPerformer().getSelectedItem().toString());
                }
                eSigThinClient.getLabelComment2().setName("Comment2");
                eSigThinClient.getLabelComment2().setPreferredSize(dedit);
                eSigThinClient.getLabelComment2().setSize(dedit.width, dedit.height);
                eSigThinClient.getLabelComment2().setLocation(x2, y);
                performerP.add(eSigThinClient.getLabelComment2());
            }
        }else{
            // In the first pass without a comment an empty row is added, so the buttons land at y
            // = 202 on desktop with or without a comment row.
            if (type.equals("FIRST"))
                y += verSpacing;
        }
        // Label Signed time
        if (!type.equals("FIRST")){
            // The signed time comes from the component, or the current time when none was stored.
            y += verSpacing;
            eSigThinClient.getLabelSigned().setText(signedText + ":");
            eSigThinClient.getLabelSigned().setName("Signed");
            eSigThinClient.getLabelSigned().setPreferredSize(dfl);
            eSigThinClient.getLabelSigned().setSize(dfl.width, dfl.height);
            eSigThinClient.getLabelSigned().setLocation(x1, y);
            performerP.add(eSigThinClient.getLabelSigned());
            Time signatureTime = eSigThinClient.getSignatureTime();
            if (signatureTime == null) {
            	signatureTime = getlocalCalendar();
            }
            eSigThinClient.getLabelSigned2().setText(signatureTime.toString());
            eSigThinClient.getLabelSigned2().setName("Signed2");
            eSigThinClient.getLabelSigned2().setPreferredSize(dedit);
            eSigThinClient.getLabelSigned2().setSize(dedit.width, dedit.height);
            eSigThinClient.getLabelSigned2().setLocation(x2, y);
            performerP.add(eSigThinClient.getLabelSigned2());
            if (performer.getCommentFormat() < 1)
                y += verSpacing;
        }
        //OK, Cancel button
        y += (verSpacing * 2);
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

        // VerifierP
        if (verifier != null){
            String desVerifierText = "";
            String resonVerifierText = "";
            if (verifier.getLocalMessagePack() > 0){
                if (verifier.getDescriptionMessageID() != null && !verifier.getDescriptionMessageID().equals(""))
                    desVerifierText = getLocalMessage(verifier.getLocalMessagePack(), verifier.getDescriptionMessageID());
                else desVerifierText = verifier.getDescription();
                if (verifier.getReasonMessageID() != null && !verifier.getReasonMessageID().equals(""))
                    resonVerifierText = getLocalMessage(verifier.getLocalMessagePack(), verifier.getReasonMessageID());
                else resonVerifierText = verifier.getReason();
            }else {
                desVerifierText = verifier.getDescription();
                resonVerifierText = verifier.getReason();
            }
            // Coordinates restart because the verifier controls are placed relative to their own
            // panel.
            x1=spacing; x2=spacing; y=spacing;
            // Label Privilege
            eSigThinClient.getLabelPrivilegeV().setText(privilegeText + ":");
            eSigThinClient.getLabelPrivilegeV().setName("PrivilegeV");
            eSigThinClient.getLabelPrivilegeV().setPreferredSize(dfl);
            eSigThinClient.getLabelPrivilegeV().setSize(dfl.width, dfl.height);
            eSigThinClient.getLabelPrivilegeV().setLocation(x1, y);
            verifierP.add(eSigThinClient.getLabelPrivilegeV());
            x2 += dfl.width;
            eSigThinClient.getLabelPrivilege2V().setText(accessPrivilege.getName());
            eSigThinClient.getLabelPrivilege2V().setName("Privilege2V");
            eSigThinClient.getLabelPrivilege2V().setPreferredSize(dfl);
            eSigThinClient.getLabelPrivilege2V().setSize(dfl.width, dfl.height);
            eSigThinClient.getLabelPrivilege2V().setLocation(x2, y);
            verifierP.add(eSigThinClient.getLabelPrivilege2V());
            y += verSpacing;
            // Label Description
            eSigThinClient.getLabelDescriptionV().setText(descriptionText + ":");
            eSigThinClient.getLabelDescriptionV().setName("DescriptionV");
            eSigThinClient.getLabelDescriptionV().setPreferredSize(dfl);
            eSigThinClient.getLabelDescriptionV().setSize(dfl.width, dfl.height);
            eSigThinClient.getLabelDescriptionV().setLocation(x1, y);
            verifierP.add(eSigThinClient.getLabelDescriptionV());
            eSigThinClient.getLabelDescription2V().setText(desVerifierText);
            eSigThinClient.getLabelDescription2V().setName("Description2V");
            eSigThinClient.getLabelDescription2V().setPreferredSize(dedit);
            eSigThinClient.getLabelDescription2V().setSize(dedit.width, dedit.height);
            eSigThinClient.getLabelDescription2V().setLocation(x2, y);
            verifierP.add(eSigThinClient.getLabelDescription2V());
            y += verSpacing;
            // Label Reason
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
            y += verSpacing;
            // Label UserName
            eSigThinClient.getLabelUserNameV().setText(userNameText);
            eSigThinClient.getLabelUserNameV().setName("UserNameV");
            eSigThinClient.getLabelUserNameV().setPreferredSize(dfl);
            eSigThinClient.getLabelUserNameV().setSize(dfl.width, dfl.height);
            eSigThinClient.getLabelUserNameV().setLocation(x1, y);
            verifierP.add(eSigThinClient.getLabelUserNameV());
            eSigThinClient.getEditUserNameV().setText("");
            eSigThinClient.getEditUserNameV().setName("UserNameEV");
            eSigThinClient.getEditUserNameV().setPreferredSize(dedit);
            eSigThinClient.getEditUserNameV().setSize(dedit.width, dedit.height);
            eSigThinClient.getEditUserNameV().setLocation(x2, y);
            verifierP.add(eSigThinClient.getEditUserNameV());
            y += verSpacing;
            // Label Password
            eSigThinClient.getLabelPasswordV().setText(passwordText);
            eSigThinClient.getLabelPasswordV().setName("PasswordV");
            eSigThinClient.getLabelPasswordV().setPreferredSize(dfl);
            eSigThinClient.getLabelPasswordV().setSize(dfl.width, dfl.height);
            eSigThinClient.getLabelPasswordV().setLocation(x1, y);
            verifierP.add(eSigThinClient.getLabelPasswordV());
            eSigThinClient.getEditPasswordV().setPasswordChar("*");
            eSigThinClient.getEditPasswordV().setName("Password2V");
            eSigThinClient.getEditPasswordV().setPreferredSize(dedit);
            eSigThinClient.getEditPasswordV().setSize(dedit.width, dedit.height);
            eSigThinClient.getEditPasswordV().setLocation(x2, y);
            verifierP.add(eSigThinClient.getEditPasswordV());
            y += verSpacing;
            //Label Comment
            if (verifier.getCommentFormat() >= 1) {
                eSigThinClient.getLabelCommentV().setText(commentText + ":");
                eSigThinClient.getLabelCommentV().setName("CommentV");
                eSigThinClient.getLabelCommentV().setPreferredSize(dfl);
                eSigThinClient.getLabelCommentV().setSize(dfl.width, dfl.height);
                eSigThinClient.getLabelCommentV().setLocation(x1, y);
                verifierP.add(eSigThinClient.getLabelCommentV());
                if (verifier.getCommentFormat() == 1) {
                    eSigThinClient.getTextCommentVerifier().setText("");
                    eSigThinClient.getTextCommentVerifier().setName("textCommentVerifier");
                    eSigThinClient.getTextCommentVerifier().setPreferredSize(dedit);
                    eSigThinClient.getTextCommentVerifier().setSize(dedit.width, dedit.height);
                    eSigThinClient.getTextCommentVerifier().setLocation(x2, y);
                    verifierP.add(eSigThinClient.getTextCommentVerifier());
                }
                if (verifier.getCommentFormat() == 2) {
                    eSigThinClient.getCmbCommentVerifier().setPreferredSize(dedit);
                    eSigThinClient.getCmbCommentVerifier().setName("cmbCommentVerifier");
                    eSigThinClient.getCmbCommentVerifier().setSize(dedit.width, dedit.height);
                    eSigThinClient.getCmbCommentVerifier().setLocation(x2, y);
                    try{
                        DsMessages ds = (DsMessages)getServer().getMessagesManager().getObject(verifier.getCommentPackKey());
                        if (ds != null){
                            List ids = ds.getMessageIDs();
                            for (int i=0; i<ids.size(); i++)
                                eSigThinClient.getVerifierMessages().add(ds.getValue(ids.get(i).toString()));
                        }
                    }catch (Exception e) {
                        EventLog.logException(e, this, "createSigForm(): SessionId: " + sessionIdStr);
                    }
                    eSigThinClient.getCmbCommentVerifier().setItems(eSigThinClient.getVerifierMessages().toArray());
                    verifierP.add(eSigThinClient.getCmbCommentVerifier());
                }
            }
            //OK, Cancel button
            y += (verSpacing * 2);
            eSigThinClient.getBtnOKV().setText(UIConstants.okButtonText);
            eSigThinClient.getBtnOKV().setName("OKV");
            eSigThinClient.getBtnOKV().setPreferredSize(dbtn);
            eSigThinClient.getBtnOKV().setSize(dbtn.width, dbtn.height);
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

        //e-Signature components register
        eSigPanel.add(performerP);
        if (verifier != null) eSigPanel.add(verifierP);
        f.add(eSigPanel);
        return f;
    }

	/**
	 * Current local time wrapped in a Time.
	 */
	private static Time getlocalCalendar() {
		Calendar cal = Calendar.getInstance();
		return (new Time(cal));
	}

	/**
	 * Loops over dialog results: 8 is performer OK, 9 verifier OK, 2 cancel, 10 OK on a message
	 * form, and anything else ends. The accepted performer goes to index 0 of the result vector
	 * and the verifier to index 1. Input errors replace the form with a message form, keeping the
	 * signature form in oldForm and a flag that tells the 10 branch what to reset.
	 */
	protected Response startESigDialogWeb(Form f,
			final AccessPrivilege accessPrivilege, Context context) {

		final Response signRS = new Response();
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

		final VerifierESignature verifierSigned = new VerifierESignature();
		final PerformerESignature performerSigned = new PerformerESignature();

		try {
			while (cir) {
				cirType = showAsDialog(f);
				if (cirType == 8) {
					String mstrComment = "";

					// if user set the performer comment with text control, and
					// must enter comment text
					if (accessPrivilege.getPerformedBySignature()
							.getCommentFormat() == 1) {
						mstrComment = eSigThinClient.getTextCommentPerformer()
								.getText().trim();
					}
					// if user set the performer comment with combobox, and must
					// select one of the comment texts
					else if (accessPrivilege.getPerformedBySignature()
							.getCommentFormat() == 2) {
						if (eSigThinClient.getCmbCommentPerformer()
								.getSelectedItem() != null) {
							mstrComment = eSigThinClient
									.getCmbCommentPerformer()
									.getSelectedItem().toString();
						}
					}

					// check if the user is exist, if not, show error messageBox
					if (checkUser(eSigThinClient.getEditUserName().getText())) {

						// if user set the comment required for performer is
						// check, and comment input
						if (checkComment(accessPrivilege
								.getPerformedBySignature().isCommentRequired(),
								mstrComment)) {

							Time performerCalendar = getlocalCalendar();
							Object rs = null;

							// A response with errors is shown and the same form is displayed again
							// for another attempt.
							rs = (Response) validatePerformer(eSigThinClient
									.getEditUserName().getText(),

									eSigThinClient.getEditPassword().getText(),

									mstrComment, eSigThinClient
											.getLabelReason2().getText(),
									accessPrivilege, context, performerCalendar);

							if (((Response) rs).isError()) {
								// if the performer signature and username had
								// error, reshowed the performer signature
								// form, and really show the error
								checkAndDisplayResponse("validate Performer",
										null, (Response) rs);
								continue;
							} else {
								performerSigned.setUser(getSignedUser(eSigThinClient.getEditUserName().getText()));
								performerSigned.setReason(accessPrivilege
										.getPerformedBySignature().getReason());
								performerSigned.setDescription(accessPrivilege
										.getPerformedBySignature()
										.getDescription());
								performerSigned.setComment(mstrComment);
								performerSigned.setDate(performerCalendar);
								performerSigned.setTrxKey(eSigThinClient.getTrxKey());
								// The performer is stored at index 0 and the response result set
								// right away, so a later cancel still carries it.
								resultVector.add(0, performerSigned);
								signRS.setResult(resultVector);

								// The e-mail goes to the current operator, using message 8034 with
								// "Performer" and the typed name as arguments.
								if (accessPrivilege.getPerformedBySignature()
										.isSendEmail()) {
									String fromEmail = "";
									String toEmail = "";
									String[] args = {
											"Performer",
											eSigThinClient.getEditUserName()
													.getText() };
									try {

										fromEmail = (String) this
												.getProperty("_EMAIL_FROM_ADDRESS_");

										// get the operator's email
										toEmail = server
												.getUserManager()
												.getCurrentUser().getEmail();

									} catch (Exception ex) {
										EventLog
												.logException(
														ex,
														this,
														"startESigDialogWeb(): SessionId: "
																+ sessionIdStr);
									}
									if (toEmail != null
											&& !toEmail.equals("")) {

										String eMailMessage = "";
										eMailMessage = dsm.getValue("8034");

										if (eMailMessage != null)
											eMailMessage = MessageFormat.format(
													eMailMessage, args);
										AccessPrivilege ap = (AccessPrivilege) server
												.getAccessPrivilegeManager()
												.getObject(
														"OperatorPrivilege");

										server.getUtilityManager()
												.sendEmail(fromEmail, toEmail,
														null, null,
														"Notify for ESignature",
														eMailMessage, false,
														null, ap);
									}
								}

								// after the performer signature is accepted,
								// show the verifier signature dialog
								if (accessPrivilege.getVerifiedBySignature() != null) {
									f = null;
									f = createSigForm(
											accessPrivilege, context,
											"");

									eSigThinClient.getBtnOK().setEnabled(false);
									eSigThinClient.getBtnCancel().setEnabled(
											false);
									setESigChildrenEnabled(
											ESignatureDefinition.VERIFIERTYPE,
											true);

									// if the interval of time of signature is
									// set a value, then start a thread to
									// control the time
									if (accessPrivilege
											.getVerifiedBySignature()
											.getTimeInterval() != -1) {
										Timer timer = new Timer();
										timer.schedule(
												new ReadOnlyTask(),
												accessPrivilege
														.getVerifiedBySignature()
														.getTimeInterval() * 1000);
									}
									continue;
								} else {
									cir = false;
								}
							}
						}
						// if the check of comment is error,
						else {
							// A missing required comment shows message 8118 with "performer" as
							// argument; OK on that message returns to the saved form.
							String mstrCommentMessage = dsm.getValue("8118");

							String[] args = { "performer" };
							if (mstrCommentMessage != null) {
								mstrCommentMessage = MessageFormat.format(
										mstrCommentMessage, args);
							}
							oldForm = null;
							oldForm = f;
							f = null;
							f = createSigMsgForm(mstrCommentMessage);
							isCheckComment = true;
							continue;
						}

					} else {
						// if the user is not exist, then show information
						String msgUserExist = dsm.getValue("0275");
						oldForm = null;
						oldForm = f;
						f = null;

						f = createSigMsgForm(msgUserExist);
						isUserInvalid = true;
						continue;

					}

				} else if (cirType == 9) {
					
					// The time-limit check comes before any verifier input is read.
					if (!(isTimeOut)) {
						// if the verifier's name is the same of the
						// performers, then show the error messageBox

						String performerUserName = server.getUserManager().getCurrentUser().getName();
						userName = eSigThinClient.getEditUserNameV().getText();

						if (performerUserName != null
								&& performerUserName.equals(userName)) {

							isUserRepeat = true;

							String msgVerifierUser = dsm.getValue("8035");
							oldForm = null;
							oldForm = f;
							f = null;
							f = createSigMsgForm(msgVerifierUser);
							continue;
						}

						// if user set the verifier comment with text control,
						// and must enter comment text
						String mstrComment = "";
						if (accessPrivilege.getVerifiedBySignature()
								.getCommentFormat() == 1) {
							mstrComment = eSigThinClient
									.getTextCommentVerifier().getText().trim();
						}

						// if user set the verifier comment with combobox, and
						// must select one of the comment texts
						else if (accessPrivilege.getVerifiedBySignature()
								.getCommentFormat() == 2) {
							if (eSigThinClient.getCmbCommentVerifier()
									.getSelectedItem() != null) {
								mstrComment = eSigThinClient
										.getCmbCommentVerifier()
										.getSelectedItem().toString();

							}

						}

						// check if the user is exist,if not, show error
						// messageBox

						if (checkUser(eSigThinClient.getEditUserNameV()
								.getText())) {

							// check that the user's password has not expired
							isPasswordExpiration = checkPasswordExpiration(eSigThinClient
									.getEditUserNameV().getText());
							if (isPasswordExpiration) {

								// if user set the verifer comment msg required
								// for verifier check, and the user didn't input
								if (checkComment(accessPrivilege
										.getVerifiedBySignature()
										.isCommentRequired(), mstrComment)) {

									Time verifierCalendar = getlocalCalendar();
									Object rs2 = null;

									// A response with errors is shown and the verifier form
									// displayed again.
									rs2 = (Response) validateVerifier(
											eSigThinClient.getEditUserNameV()
													.getText(),
											eSigThinClient.getEditPasswordV()
													.getText().toString(),
											mstrComment, eSigThinClient
													.getLabelReason2V()
													.getText(),
											accessPrivilege, context,
											verifierCalendar);

									if (((Response) rs2).isError()) {
										checkAndDisplayResponse(
												"validate Verifier", null,
												(Response) rs2);
										continue;
									} else {

										verifierSigned
												.setUser(
														getSignedUser(
																eSigThinClient
																		.getEditUserNameV()
																		.getText()));
										verifierSigned
												.setReason(accessPrivilege
														.getVerifiedBySignature()
														.getReason());
										verifierSigned
												.setDescription(accessPrivilege
														.getVerifiedBySignature()
														.getDescription());
										verifierSigned.setComment(mstrComment);
										verifierSigned
												.setDate(verifierCalendar);
										verifierSigned.setTrxKey(eSigThinClient.getTrxKey());
										// Index 1 is valid because the performer was already added
										// at index 0.
										resultVector.add(1, verifierSigned);

										signRS.setResult(resultVector);

										if (accessPrivilege
												.getVerifiedBySignature()
												.isSendEmail()) {
											String fromEmail = "";
											String toEmail = "";
											String eMailMessage = "";

											String[] args = {
													"Verifier",
													eSigThinClient
															.getEditUserNameV()
															.getText() };
											// The e-mail goes to the verifier's own address, with
											// "Verifier" and the verifier's name as arguments.
											eMailMessage = dsm.getValue("8034");

											if (eMailMessage != null)
												eMailMessage = MessageFormat
														.format(eMailMessage,
																args);
											try {
												fromEmail = (String) this
														.getProperty("_EMAIL_FROM_ADDRESS_");

												toEmail = ((User) server
														.getUserManager()
														.getObject(
																eSigThinClient
																		.getEditUserNameV()
																		.getText()))
														.getEmail();
											} catch (Exception ex) {
												EventLog
														.logException(
																ex,
																this,
																"startESigDialogWeb(): SessionId: "
																		+ sessionIdStr);
											}
											if (toEmail != null
													&& !toEmail.equals("")) {

												AccessPrivilege ap = (AccessPrivilege) server
														.getAccessPrivilegeManager()
														.getObject(
																"OperatorPrivilege");

												server.getUtilityManager()
														.sendEmail(fromEmail,
																toEmail, null,
																null,
																"Notify for ESignature",
																eMailMessage,
																false, null, ap);
											}
										}
										// Both signatures are accepted, so the loop ends.
										cir = false;
									}
								}

								// if the comment value was left emply
								else {
									String mstrCommentMessage = dsm
											.getValue("8118");

									String[] args = { "verifier" };
									if (mstrCommentMessage != null) {
										mstrCommentMessage = MessageFormat
												.format(mstrCommentMessage, args);
									}
									oldForm = null;
									oldForm = f;
									f = null;
									f = createSigMsgForm(mstrCommentMessage);
									isCheckComment = true;
									continue;
								}
							} else {
								// On OK the verifier name and password are cleared and the saved
								// form is shown again.
								String msgPWModify = dsm.getValue("0262");
								oldForm = null;
								oldForm = f;
								f = null;

								f = createSigMsgForm(msgPWModify);

								// the verifier fields are cleared once the
								// message is confirmed
								isPasswordExpired = true;
								continue;
							}
						} else {
							// if the user is not exist, then show information
							String msgUserInvalid = dsm.getValue("0275");
							oldForm = null;
							oldForm = f;
							f = null;
							f = createSigMsgForm(msgUserInvalid);
							isUserInvalid = true;
							continue;

						}

					} else 
					{
						// the verifier's time limit has passed: show the
						// timeout message and reset the flag
						f = null;
						// oldForm is not saved and no flag is set, so OK on this message (10) ends
						// the loop with whatever has been signed so far. isTimeOut is cleared
						// here.
						String msgVerifierUser = dsm.getValue("0124");

						f = createSigMsgForm(msgVerifierUser);
						isTimeOut = false;
						continue;
					}

				} else if (cirType == 2) {

					// if user click the cancel button in the signature dialog,
					// should show the cancel message information
					String mstrCancelMessage = dsm.getValue("8120");

					// The second argument is "performer" when nothing was signed yet and "second"
					// otherwise; error 8120 is added to the response and the loop ends.
					String[] args = { "canceled", "" };
					if (resultVector.isEmpty()) {
						args[1] = "performer";
					} else {
						args[1] = "second";
					}
					if (mstrCancelMessage != null) {
						mstrCancelMessage = MessageFormat.format(
								mstrCancelMessage, args);
					}
					error = new com.lorvetro.compatibility.client.Error("8120",
							args, server);
					signRS.addError(error);

					cir = false;

				} else if (cirType == 10) {

					// Each flag restores the saved form and clears its flag; a 10 with no flag set
					// ends the loop.
					if (isUserRepeat) {

						eSigThinClient.getEditUserNameV().setText(userName);
						eSigThinClient.getEditPasswordV().setText("");
						f = null;
						f = oldForm;
						oldForm = null;
						isUserRepeat = false;
					} else if (isUserInvalid) {
						f = null;
						f = oldForm;
						oldForm = null;
						isUserInvalid = false;
					} else if (isPasswordExpired) {
						eSigThinClient.getEditUserNameV().setText("");
						eSigThinClient.getEditPasswordV().setText("");
						f = null;
						f = oldForm;
						oldForm = null;
						isPasswordExpired = false;
					} else if (isCheckComment) {
						f = null;
						f = oldForm;
						oldForm = null;
						isCheckComment = false;
					} else {
						cir = false;
					}

				} else {
					// Any other result, such as 0 when the dialog could not start, ends the loop.
					cir = false;
				}
			}

		} catch (Exception e) {
			// An exception ends the loop; the response built so far is returned.
			EventLog.logException(e, this, "startESigDialogWeb(): SessionId: "
					+ sessionIdStr);
		}

		return signRS;

	}

	/**
	 * Enables or disables every performer or every verifier control; any other type changes
	 * nothing.
	 */
	protected void setESigChildrenEnabled(String type, final boolean enabled) {
		if (type.equals(ESignatureDefinition.PERFORMERTYPE)) {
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
		} else if (type.equals(ESignatureDefinition.VERIFIERTYPE)) {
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

	/**
	 * Runs on the java.util.Timer thread and only sets the flag, which takes effect on the next
	 * verifier OK.
	 */
	class ReadOnlyTask extends TimerTask {
		public void run() {
			isTimeOut = true;
		}
	}

	protected Object validatePerformer(final String username, String password,
			String comment, final String reason, AccessPrivilege accessPrivilege,
			Context context, Time cal) {
		
		// Authenticates the performer with the user manager's authentication privilege. On success
		// the signature goes into the server's transaction info and the transaction key is stored
		// from the ticket. A MESException returns its response; other exceptions are wrapped in a
		// PnutsException with the script context.
		Response r = new Response();
		try {
			AccessPrivilege ap = server.getUserManager()
					.getAuthenticationPrivilege();
			DUserTicket ut = server.getUserManager()
					.authPerformerEsignature(username, password, reason, accessPrivilege,
							null, comment, ap);

			if (ut != null) {
				// if the performer signature is accepted, then set it on the 
				// trxTicket of server.trxInfo
				server.getTrxInfo().setSignature(ut);

				if (ut.getTrxTicket() != null) {
					eSigThinClient.setTrxKey(TrxTicketUtils.fromToken(ut.getTrxTicket()));
				}
			}
		} catch (MESException de) {
			r = de.getResponse();
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
		return (r);
	}

	// validates the verifier's e-signature
	protected Object validateVerifier(final String username, String password,
			String comment, final String reason, AccessPrivilege accessPrivilege, Context context,
			Time cal) {
		
		// Same as validatePerformer for the verifier, which is also registered as approving user
		// with its approver role.
		Response r = new Response();
		try {
			AccessPrivilege ap = server.getUserManager()
					.getAuthenticationPrivilege();
			DUserTicket ut = server.getUserManager()
					.authVerifierEsignature(username, password, reason, accessPrivilege,
							null, comment, ap);
			User approver = (User) server.getUserManager().getObject(username);
			if (ut != null) {
				// set the sign ticket for the verifier
				server.getTrxInfo().setApprovingUser(ut,
						approver.getApproverRole());
				if (ut.getTrxTicket() != null) {
					eSigThinClient.setTrxKey(TrxTicketUtils.fromToken(ut.getTrxTicket()));
				}
			}
		} catch (MESException de) {
			r = de.getResponse();
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
		return (r);
	}

	/**
	 * Returns "" when the pack is missing or cannot be read.
	 */
	private String getLocalMessage(final long MessageKey, String subMessageID) {
		String localMsg = "";
		try {
			DsMessages localDsMessages = (DsMessages) server
					.getMessagesManager().getObject(MessageKey);
			if (localDsMessages != null)
				localMsg = localDsMessages.getValue(subMessageID + "");
		} catch (MESException e) {
			EventLog.logException(e, this,
					"checkPasswordExpiration(): SessionId: " + sessionIdStr);
		}
		return localMsg;
	}

	/**
	 * false when the user is not found or the lookup throws a MESException.
	 */
	private boolean checkUser(final String userName) {
		boolean isUserExist = false;
		try {
			User user = (User) server.getUserManager()
					.getObjectFromDB(userName);

			if (user != null) {
				isUserExist = true;
			} else {
				isUserExist = false;
			}

		} catch (MESException e) {
			EventLog.logException(e, this,
					"checkUser(): SessionId: " + sessionIdStr);
		}
		return isUserExist;
	}

	/**
	 * true when the user has no expiry date or it is not before now; false when it has passed or
	 * the lookup throws a MESException.
	 */
	private boolean checkPasswordExpiration(final String userName) {
		boolean checkPassword = false;
		try {

			User user = (User) server.getUserManager()
					.getObjectFromDB(userName);
			Calendar currentCalendar = Calendar.getInstance();
			Time passwordCalendar = user.getPasswordExpiration();

			if ((passwordCalendar != null)
					&& (passwordCalendar.getCalendar().before(currentCalendar))) {
				checkPassword = false;
			} else {
				checkPassword = true;
			}

		} catch (MESException e) {
			EventLog.logException(e, this,
					"checkPasswordExpiration(): SessionId: " + sessionIdStr);
		}
		return checkPassword;
	}

	private boolean checkComment(final boolean isCommentRequired,
			final String comment) {
		// A required comment must be non-null and non-empty; an optional one always passes.
		boolean isInputComment = true;
		if (isCommentRequired) {
			if ((comment == null) || comment.equals("")) {
				isInputComment = false;
			}
		}
		return isInputComment;
	}

	/**
	 * null when the lookup fails.
	 */
	private User getSignedUser(final String userName) {
		User user = null;
		try {
			user = (User) server.getUserManager().getObjectFromDB(
					userName);

		} catch (MESException e) {
			EventLog.logException(e, this,
					"getSigerUser(): SessionId: " + sessionIdStr);
		}
		return user;
	}

	/**
	 * Shows the e-signature dialog for the given access privilege.
	 * 
	 * @param accessPrivilege
	 *            the privilege that requires the signatures
	 * @param context
	 *            the script context
	 * @return the signature response, or null if no performer signature is
	 *         required
	 */
	public Response showSignatureDialog(AccessPrivilege accessPrivilege,
			Context context) {

		// Returns null when the privilege needs no performer signature. Otherwise it creates a
		// fresh component, loads the message pack, builds the first form with the verifier
		// controls disabled and runs the dialog loop. Exceptions are logged and rethrown as
		// PnutsException.
		Response rs = null;
		try {
			if (accessPrivilege.getPerformedBySignature() != null) {
				if (eSigThinClient != null)
					eSigThinClient = null;
				eSigThinClient = new ESignatureThinComponent();

				// load the messages used by the signature dialog
				try {
					dsm = (DsMessages) server.getMessagesManager().getObject(
							"PlantOperationsErrorMessage");

				} catch (MESException e) {
					EventLog.logException(e, this,
							"showSignatureDialog::SessionId: " + sessionIdStr);
				}

				Form eSigForm = null;
				eSigForm = createSigForm(accessPrivilege, context, "FIRST");

				setESigChildrenEnabled(ESignatureDefinition.VERIFIERTYPE, false);

				rs = startESigDialogWeb(eSigForm, accessPrivilege, context);

			}
			return rs;
		} catch (Exception e) {
			EventLog.logException(e, this,
					"showSignatureDialog(): SessionId: " + sessionIdStr);
			throw new PnutsException(e, context);
		}
	}

	/**
	 * Rereads the timeout, as the constructor does, and adds the listener when it is positive;
	 * SessionStartupThread calls it after logon.
	 */
	public void setTimeout() {
		if (!this.getTestMode() && this.getServer() != null
				&& this.getServer().getDBInfo() != null)  {
			timeout = this.getServer().getDBInfo().getClientTimeout();
		}
		if (timeout > 0) {
			this.addCurrentObjectListener(this);
		}
	}
}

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

public class SessionEnvironment extends FormEnvironment implements
      HttpSessionBindingListener, CurrentObjectListener,
      EvaluateScriptEventListener {
   class PasswordExpiredException extends Exception {
   }
   private Locale testLocale = null;
   // disable auto timeout
   private boolean disableAutoTimeout = false;

   public static final int UNAUTHENTICATED = 0;
   public static final int AUTHENTICATED = 1;   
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
   private static Font arial;

   protected static Vector guiFunctions;
   protected static int MIN_HEIGHT;
   protected static int MIN_WIDTH;

   protected static SessionEnvironment testEnvironment;

   /**
    * Processes the events posted for a form and shows the menu dialogs
    */
   class SessionRequestThread extends Thread {
      private Form form;
      private String formName;
      private MultipartParameterParser mpp;
      
      // mobile dialog params
      private int ITEM_V_MARGIN = 20;
      private int ITEM_H_SPACING = 5;

      /**
       * The form name and the request parameters are captured when the thread is built, before
       * run() processes the posted events.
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
         String[] args = null;

         // Arguments exist only with more than three parts. Two or three parts give null rather
         // than an empty array, so callers must check for null.
         if (eventInfo.length > 3) {
            args = new String[eventInfo.length - 3];

            // Copies eventInfo[2] through eventInfo[length - 2], skipping the form name, the
            // component name and the trailing event name. For "F:grid:2:columnSelected" the result
            // is {"2"}.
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
         // Depth-first search: the first match ends the search. Returns null for a null form or
         // when no match is found.
         Form f = null;
         if (form != null) {
            if (form.getName().equals(formName)) {
               f = form;
            } else {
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
         // Recurses only into embedded forms and nested containers. Other controls cannot hold a
         // form.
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
         String[] eventInfo = ServletUtils.split(event, ":");

         try {
            // A two-part event whose second part names a menu command is handled by the session
            // and never reaches a component. Any other two-part event falls through and is treated
            // as formName:componentName with the component name also used as the event name.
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
            
            String formName = eventInfo[0];
            String componentName = eventInfo[1];
            // The event name is always the last part, whatever the number of arguments before it.
            String eventName = eventInfo[eventInfo.length - 1];
            String[] eventArgs = getEventArgs(eventInfo);

            // The target form may be nested inside embedded forms or containers of the posted
            // form. An unknown form name drops the event silently.
            Form f = getForm(form, formName);
            if (f == null)
               return;

            // The event targets the form itself unless a control is named
            CComponent c = f;

            // When the component part repeats the form name, the form itself is the event source.
            if (!formName.equals(componentName)) {
               c = f.findNamedControl(componentName);
            }

            // Get the component handler
            ComponentHandler ch = HandlerManager.getComponentHandler(c, true,
                  null);

            // The handler must know this session before it builds arguments or runs scripts. The
            // outer instance is passed explicitly because plain "this" here is the thread.
            ch.setSessionEnvironment(SessionEnvironment.this);
            ScriptArgument[] args = ch.createEventArguments(c, eventName,
                  eventArgs);

            // Grids with auto sort are sorted on the selected column
            if (c instanceof DsGrid && "columnSelected".equals(eventName)
                  && ((DsGrid)c).getColumnAutoSort()) {
               // Sorting is best effort. A missing or non-numeric column index, or any failure
               // inside the sort, is swallowed so that the script below still runs.
               int col = -1;
               try {
                  col = Integer.parseInt(eventArgs[0]);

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
               // For these controls a null argument array means the handler produced no usable
               // event data, so no script is evaluated.
               if (args != null) {
                  ScriptEvent se = new ScriptEvent(c, eventName, args);
                  evaluateScript(f, se, null);
               }
            } else { // This event has to be processed
               ScriptEvent se = new ScriptEvent(c, eventName, args);
               evaluateScript(f, se, null);
            }
         } catch (Exception e) {
            EventLog.logException(e, this, "processEvent(): SessionId: "
                  + sessionIdStr);

            // Outside debugging mode the user also sees the exception. In both modes it is logged
            // with the session id.
            if (!isDebugging())
               displayException(e);
         }
      }
      
      private void doLocale(){
          Locale tl = getServer().getMessagesManager().getTestLocale();
          Locale bl = getServer().getMessagesManager().getBrowserLocale();

          // The dialog starts on the first non-null of the test locale, the browser locale and the
          // JVM default.
          Locale selectedLocale = selectLocaleDialog(
                tl != null ? tl : bl != null ? bl : Locale.getDefault());
          if (selectedLocale != null) {
             // The flag is set before the switch, so the post caused by this change can be
             // recognised as coming from doLocale.
             setPostFromDoLocale(true);
             testLocale = selectedLocale;

             // Test mode and production use different switching paths. Both are followed by
             // propagating and recording the chosen locale.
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
       * Any failure from closing the form is rethrown, so processEvent logs it and may display it.
       */
      private void doClose() throws Exception {
         try {
            closeForm();
            // Called after the form closes, so the toolbar's close button reflects the new state.
            getSessionToolBar().setCloseButton();

         } catch (Exception ex) {
            throw ex;
         }
      }

      private void doOpen() throws Exception {
         // Form names come from a distinct query and are sorted before listing.
         List l = Utility.sort(getAllFormNames());
         String[] objects = (String[]) Utility.toArray(String.class,
               l);
         String selected = getListSelectionDialog(UIConstants.formText, objects, station);

         if (selected != null)
            showAsForm(selected);

         getSessionToolBar().setCloseButton();
      }

      private void doOptions() {
         List l = Utility.sort(getAllStationNames());

         // The leading empty entry lets the user choose no station. It is turned back into null
         // below.
         l.add(0, "");

         String[] objects = (String[]) Utility.toArray(String.class,
               l);

         List availTimeZones = getTimeZonesWithUTCOffset(getUTCOffset());
         Object[] values = optionsDialog(objects, station == null ? ""
               : station, (String[]) Utility.sort(Utility
               .toArray(String.class, availTimeZones)),
               getCurrentTimeZone().getID(), disableAutoTimeout);

         // A result is applied only when the dialog returns exactly three values: the station, the
         // time zone and the auto timeout flag. Otherwise nothing changes.
         if (values != null && values.length == 3) {
            String selected = (String) values[0];
            if (selected.length() == 0)
               selected = null;
            // The time zone is applied only when the dialog returned a String for it.
            if (values[1] instanceof String)
               setTimeZone((String) values[1]);
            setStation(selected);
            disableAutoTimeout = ((Boolean)values[2]).booleanValue();
            // Re-runs session setup so the new station, time zone and timeout setting take effect.
            setupSession();
         }
      }

      private void doFormFactor(){
         String factor = formFactorDialog();
         // set form factor
         setFormFactor(factor);
         // reload form
         if (factor.equals("M"))
               setupMobileForm();
      }
      
      private void doFileMenu() {
         // labels and ids are parallel arrays. Each button's position (1-based) is the dialog
         // result dispatched in the switch below, so all three must stay in the same order.
         String[] labels = {"Open...", "Close", "Options...", "Form Factor...", "Logon...", "Logoff", "Change User...", "Change Password...", "Cancel"};
         String[] ids = {"open", "close", "options", "form factor", "login", "logout", "change user", "change password", "cancel"};
         DsMessages co = null;
         // Without UI messages the English defaults remain. Any Throwable while loading them is
         // ignored.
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
         // The dialog is three quarters of the mobile width. Buttons leave ITEM_V_MARGIN on each
         // side and are centred, so x equals ITEM_V_MARGIN.
         int dialogWidth = MOBILE_WIDTH * 3/4;
         Dimension btnDim = new Dimension(dialogWidth - 2 * ITEM_V_MARGIN, MOBILE_TOOLBAR_HEIGHT);
         int x = (dialogWidth - btnDim.width)/2; int y = 15;
         // buttons, each closes the dialog with its 1-based index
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
            // Clicking closes the dialog with the button's 1-based index. showAsDialog returns
            // that index.
            buttons[i].setClickScript("closeDialog(" + k + ")");
            buttons[i].setTextAlign(17);
            buttons[i].setEnabled(isEnabled(ids[i]));
            // Buttons after the first are stacked one button height plus ITEM_H_SPACING apart. The
            // first one takes the selection and the focus.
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
         // The form height ends 11 pixels below the last button. Nine buttons starting at y = 15
         // give 15 + 8 * (MOBILE_TOOLBAR_HEIGHT + 5) + MOBILE_TOOLBAR_HEIGHT + 11.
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
            int result = showAsDialog(f);
            
            switch (result) {
               // Result 1 to 8 map to Open through Change Password. Cancel (9) and any other
               // result close the dialog with 1.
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
               default:
                  closeDialog(1);
            }
         }catch(Exception e) {
            EventLog.logException(e, this, "fileMenuDialog(): SessionId: "
                  + sessionIdStr);
         }
      }
      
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
         
         // This menu uses the full mobile width, and its buttons start at y = 20 instead of 15.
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
            // Result 1 toggles the status bar and 2 opens locale selection. Cancel and any other
            // result fall to the default.
            switch (result) {
               case 1: {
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
       * A two-button variant of the mobile menu dialog: About, then Cancel.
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
            
            // Only result 1 (About) triggers an action.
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
       * Distinct form names, or null when the query fails. A null result reaches Utility.sort in
       * doOpen.
       */
      private List getAllFormNames() {
         Filter filter = new FormFilter(getServer());
         
         // Distinct filtering keeps each form name once in the selection list.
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
         // Distinct filtering keeps each station once in the options list.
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
   }
}

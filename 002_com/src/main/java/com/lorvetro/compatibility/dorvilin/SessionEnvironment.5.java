package com.lorvetro.compatibility.dorvilin;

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

public class SessionEnvironment extends FormEnvironment implements HttpSessionBindingListener, CurrentObjectListener, EvaluateScriptEventListener {

    private static Font arial;

    protected boolean isOkToStart() {
        boolean ok = true;

        // Requests must not start from timer threads, function worker threads or form background
        // threads, or while the environment is stopping.
        Thread ct = Thread.currentThread();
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
        // Dialogs and the blank placeholder form are never stopped here. Only a real current form
        // is stopped, and it stays open so it can be restarted if login fails.
        if (f.isDialog() || f.equals(blankForm)) f = null;

        if (f != null) stopForm(f, false); // false -> doesn't close current form

        // The current server user is logged out and transaction info cleared before the new login.
        // A failed login therefore leaves no server user until the catch block restores the
        // previous one.
        if (getServer().isLoggedIn()) { getServer().logout(); setTrxInfo(null); }

        try {
            getServer().login(name, password);
            // The new state is pushed only after the server login succeeds, so a failed login
            // leaves the stack as it was. The catch block then restores the user on top of the
            // stack.
            SessionState us = (SessionState)sessionStack.push(new SessionState(this, getUserManager().getCurrentUser()));
            setTrxInfo(us.getCrew());
            us.setUserLocale(getServer().getMessagesManager().getTestLocale());
            showLocale = true;

            fireCurrentObjectEvent("User", us.getUser());

            // Keeps the password map keyed by user name, so the top user of the stack can always
            // be logged back in. A repeated name overwrites the earlier entry.
            map.put(us.getName(), password);

            // The user's own form wins. The station's form is used only when the user has none,
            // and nothing is launched when neither exists. The return value tells whether a form
            // was shown.
            if (launchDefaultForm == true) {
                // attempt to launch user's default form
                DeAnzaForm form = us.getUser().getForm();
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

    /**************************************************************************************************\
    |                                       Request processing                                         |
    \**************************************************************************************************/
    private String command = null;
    private void setRequestCommand(String value) { command = value; }

    private String getRequestCommand() { return command; }

    private String userName = null;
    private void setRequestUser(String value) { userName = value; }

    private String getRequestUser() { return userName; }

    private String userPassword = null;
    private void setRequestPassword(String value) { userPassword = value; }

    private String getRequestPassword() { return userPassword; }

    private String formToShow = null;
    private void setRequestForm(String value) { formToShow = value; }

    private String getRequestForm() { return formToShow; }
    
    private String targetStation = null;
    private void setRequestStation(String value) { targetStation = value; }

    private String getRequestStation() { return targetStation; }
    
    private int displayMode = 0;
    private void setDisplayMode(int value) { displayMode = value; }
    public int getDisplayMode() { return displayMode; }

    private boolean inModalDialog = false;
    private void setInModalDialog(boolean value) {
        inModalDialog = value;
    }

    public boolean getInModalDialog() {
        return inModalDialog;
    }

    private boolean autoTimeout = false;
    private void setRequestTimeout(boolean value) { autoTimeout = value; }
    private boolean getRequestTimeout() { return autoTimeout; }

    private void resetParameters() {
        setRequestCommand(null);
        setRequestUser(null);
        setRequestPassword(null);
        setRequestForm(null);
        setRequestStation(null);
        setRequestTimeout(false);
    }

    private boolean isPostCommand(HttpServletRequest request) {
        boolean flag = false;

        for (Enumeration e = request.getParameterNames(); e.hasMoreElements();) {
            String paramName = (String)e.nextElement();
            if (paramName.equals("cmd")) { flag = true; break; }
        }

        return flag;
    }

    /**
     * Returns false for unknown commands and whenever the logged user cannot be read. Only "login"
     * is allowed without a logged user.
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

    /**
     * Parses the request parameters into the request fields and runs the "cmd" command after a
     * privilege check. Any failure is logged and shown as an error dialog instead of being thrown,
     * and the request fields are always cleared at the end.
     */
    private void executeCommand(HttpServletRequest request) throws Exception {
        resetParameters();

        try {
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
                    // An empty form name leaves the field null. The null check has no effect,
                    // since trim() has already run.
                    if (formName != null && formName.length() > 0) setRequestForm(formName);
                }
                else if (paramName.equals("sta")) {
                    String stationName = request.getParameter(paramName).trim();
                    if (stationName != null && stationName.length() > 0) setRequestStation(stationName);
                }
                else if (paramName.equals("tim")) {
                    String autoTimeout = request.getParameter(paramName).trim();
                    if (autoTimeout != null && autoTimeout.length() > 0) {
                        // Any text other than a case-insensitive "true" gives false, which turns
                        // the timeout off.
                        Boolean timeout = new Boolean(autoTimeout);
                        setRequestTimeout(timeout.booleanValue());
                    }
                }
            }

            String command = getRequestCommand();
            // A request without a command only records its parameters. It does not switch the
            // session into web display mode.
            if (command == null || command.length() == 0) return;

            // just-in-time setup for web display mode
            // assume command is valid, set appropriate constants
            setDisplayMode(1);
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
                // Logging in again as the user who is already logged in is refused with a
                // localized message.
                if (user != null && user.getName().equals(getRequestUser())) {
                    String msg = getLogonMsg("0425", new Object[]{user.getName()});
                    throw new Exception(msg);
                }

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
                // An empty or missing station name skips the existence check and is passed to
                // setStation as it is.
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

                // disableAutoTimeout holds the opposite of the "tim" flag. The session is set up
                // again only when that value actually changes.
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
            resetParameters();
            EventLog.logException(ex, this, "executeCommand()");
            this.dialogError(getExceptionString(ex));
        }

        resetParameters();
    }

    /**
     * While a modal dialog is open, a request that carries "cmd" is ignored. Any other request
     * ends the modal state. The work then runs on its own thread, and busy is set before that
     * thread starts.
     */
    public void processRequest(HttpServletRequest request) {
        if (this.getInModalDialog()) {
            boolean flag = isPostCommand(request);
            if (flag) return;
            else this.setInModalDialog(false);
        }

        busy = true;
        SessionRequestThread et = new SessionRequestThread(getCurrentForm(), request);
        et.start();
    }

    private Form blankForm = new Form();
    private boolean busy = false;

    private int timeout = 0;
    private boolean disableAutoTimeout = false;

    /**
     * Returns null on cancel or error. Otherwise it returns {station name or null, selected time
     * zone, Boolean disable-timeout}. Controls are stacked downward, 2 px below a label and 11 px
     * between groups.
     */
    private Object[] optionsDialog(String[] available, String station, String[] availTimezones, String timezone, boolean disableTimeout) {
        int spacing = 20;
        Dimension dlbl = null;
        if (!isMobile()) {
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
        // The form is sized from the last control plus margins. On desktop that gives a width of
        // 20 + 300 + 20 = 340, with 50 px below the checkbox for the buttons.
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
        // The buttons are centered horizontally in a dialog of width MOBILE_WIDTH. For example,
        // (MOBILE_WIDTH - 128) / 2.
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

            // Any other result, including an error, leaves the default "N".
            if (result == 1) choice = "N";
            else if (result == 2) choice = "T";
            else if (result == 3) choice = "M";
        }
        catch (Exception e) {
            EventLog.logException(e, this, new StringBuilder("formFactorDialog(): SessionId: ").append(sessionIdStr).toString());
        }

        return choice;
    }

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
        // The locale list is loaded from the database only on first use and then shared through
        // LocaleSupport.
        if (LocaleSupport.localeAry == null) {
            LocaleSupport.setLocales(getJavaLocalesFromDB());
        }
        // Builds a two-level tree. Locales with no parent become roots, and each root gets its
        // children as sorted nodes.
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
                // The node text is matched back to a locale through LocaleSupport.toString. It
                // returns null when no locale gives that text.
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

    /**
     * Returns null if the locale manager fails. The failure is dispatched rather than thrown.
     */
    private Vector getJavaLocalesFromDB() {
        Vector localesVec = null;
        try {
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
            // Falls back to the built-in title when the localized message cannot be loaded.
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
            // Any result other than 1, the OK button, gives null.
            Time value = result == 1 ? dtp.getValue() : null;

            return value;
        }
        catch (Exception e) {
            EventLog.logException(e, this, new StringBuilder("selectDateDialog(): SessionId: ").append(sessionIdStr).toString());
            return null;
        }
    }
}

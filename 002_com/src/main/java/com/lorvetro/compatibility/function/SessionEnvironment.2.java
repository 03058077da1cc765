package com.lorvetro.compatibility.function;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.Server;
import com.lorvetro.compatibility.servlet.ShopOperationsServlet;
import com.lorvetro.compatibility.ui.FlatLabel;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.GroupBox;
import com.lorvetro.compatibility.ui.ObjectBinder;
import com.lorvetro.compatibility.ui.Panel;
import com.lorvetro.compatibility.ui.SerialPort;
import com.lorvetro.compatibility.ui.SocketControl;
import com.lorvetro.compatibility.ui.ThreadStop;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.web.FormHandler;
import com.lorvetro.compatibility.web.ImageManager;
import com.lorvetro.compatibility.web.MultipartParameterParser;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.swing.UIConstants;
import com.oreilly.servlet.ServletUtils;
import java.awt.Dimension;
import java.awt.Font;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.Vector;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSessionBindingListener;
import javax.swing.JFrame;
import pnuts.tools.CommandListener;

public class SessionEnvironment extends FormEnvironment implements HttpSessionBindingListener, CurrentObjectListener,
        EvaluateScriptEventListener {

    private static Font arial;

    protected static Vector guiFunctions;

    class SessionRequestThread extends Thread {
        private Form form;

        private MultipartParameterParser mpp;

        public void run() {
            if (!isValidSchema())
                return;
            // Read the post count sent by the client.
            String pcStr = mpp.getStringParameter("postCount", "-1");
            // Stays 0 if the client value does not parse. A missing parameter defaults to "-1",
            // which parses to -1, so it matches only when postCount is also -1.
            long pc = 0;
            try {
                pc = Long.parseLong(pcStr);
            } catch (NumberFormatException nfe) {
            }
            // get utc time offset
            try {
                // The UTC offset is optional; a missing or non-numeric value leaves the current
                // offset unchanged.
                setUTCOffset(Integer.parseInt(mpp.getStringParameter("utcoffset")));
            } catch (Exception ie) {
            }
            try {
                // A matching post count means the client posted against the form state this
                // session last sent, so its values and trigger events apply. Any other count,
                // including a missing one, is handled as an HTTP command instead.
                if (pc == postCount) {
                    // If the post counts are the same and a trigger parm was
                    // included, then process the trigger events.
                    String trigger = mpp.getStringParameter("trigger", null);
                    // A blank or whitespace-only trigger skips both the form update and event
                    // processing.
                    if (trigger != null && trigger.trim().length() > 0) {
                        // Update form with values from the client.
                        FormHandler.updateForm(form, SessionEnvironment.this, mpp,
                                ServletUtils.getBrowser(mpp.getHttpServletRequest()) == 0);
                        // Several events can arrive in one post, separated by "/". They are
                        // processed in the order sent.
                        String[] events = ServletUtils.split(trigger, "/");
                        for (int i = 0; i < events.length; i++) {
                            processEvent(events[i]);
                        }
                    }
                } else {
                    // Execute an HTTP command sent with the request.
                    executeCommand(mpp.getHttpServletRequest());
                }

                // guiFunctions is static, so this queue is shared by every session. Work is taken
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

    class ShowForm extends Thread {
        private Form f;

        public ShowForm(Form f) {
            this.f = f;
        }

        public void run() {
            // busy is held for the whole time the form is shown and released afterwards, even when
            // showing fails.
            busy = true;
            try {
                showAsForm(f);
            } catch (ThreadStop ts) {
            } catch (Exception e) {
                EventLog.logException(e, this, "run(): SessionId: " + sessionIdStr);
                // Outside debugging the user sees the exception as well as the log entry.
                if (!isDebugging())
                    displayException(e);
            }
            busy = false;
        }

    }

    public class SessionStartupThread extends Thread {
        private HttpServletRequest request;

        private boolean logon = false;

        private SessionEnvironment environment;

        private ShopOperationsServlet servlet;

        public SessionStartupThread(HttpServletRequest request, SessionEnvironment env, ShopOperationsServlet servlet) {
            this.request = request;
            this.environment = env;
            this.servlet = servlet;
            String userAgent = request.getHeader("user-agent");
            // A user agent that contains "240x320" switches the session to form factor "M". This
            // happens in the constructor, before run() starts.
            if (userAgent != null && userAgent.indexOf("240x320") != -1) {
                setFormFactor("M");
            }
        }

        public void run() {
            try {
                // Order matters here. The logon comes first, then the servlet's post-logon setup,
                // then the timeout, and last the UI text for the browser locale.
                doLogon();
                initializationAfterLogon(environment, servlet);
                setTimeout();
                Locale locale = getServer().getMessagesManager().getBrowserLocale();
                refreshUIConstants(locale);
                // If the schema is invalid, run() returns before busy and hasStartForOneSession
                // are reset, and isLogon() stays false.
                if (!isValidSchema())
                    return;
            } catch (ThreadStop ts) {
            }
            // This is also reached after a ThreadStop, so an interrupted startup still releases
            // busy and reports the logon as done.
            busy = false;
            hasStartForOneSession = false;
            logon = true;
        }

        public boolean isLogon() {
            return logon;
        }

        private void initializationAfterLogon(SessionEnvironment env, ShopOperationsServlet servlet) {
            servlet.initializationAfterLogon(env);
        }
    }

    class SessionExpiredThread extends Thread {
        private HttpServletRequest request;

        public SessionExpiredThread(HttpServletRequest request) {
            this.request = request;
        }

        public void run() {
            try {
                // An invalid schema returns without resetting busy.
                if (!isValidSchema())
                    return;
                // The user must acknowledge the expiry before being sent back to the logon.
                dialogOk("Session Expired", "Session expired on " + new Time().toString());
                doLogon();
            } catch (ThreadStop ts) {
            }
            busy = false;
        }

    }

    private int state = 0;

    private SessionToolBar toolbar = null;

    // Display Mode constants
    public static final int MODE_BROWSER = 0;

    public static final int MODE_EMBEDDED = 1;

    // Display Mode: Browser (0) or Embedded (1)
    private int displayMode = MODE_BROWSER;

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

    private String command = null;

    private String userName = null;

    private String userPassword = null;

    private String formToShow = null;

    private String targetStation = null;

    private boolean displayToolBar = true;

    private boolean autoTimeout = false;

    public static final String LOCALE_CONNECTOR = "-";

    public static final String USER_PREFIX = "user.";

    // indicator for resetting the locale
    private boolean postFromDolocale = false;

    private void setLocaleFromCookie(HttpServletRequest request, String userName) {
        String language = null;
        String country = null;
        String variant = null;

        if (request == null)
            return;
        Cookie cookie = ShopOperationsServlet.getCookie(request, USER_PREFIX + userName);
        if (cookie != null) {
            // The limit of 3 keeps any further hyphens inside the variant. For example,
            // "en-US-x-y" gives "en", "US" and "x-y".
            String[] userLocale = cookie.getValue().split(LOCALE_CONNECTOR, 3);
            language = userLocale[0];
            country = userLocale[1];
            variant = userLocale[2];
        }

        // The locale is switched only when both language and country came from the cookie.
        if (language != null && country != null) {
            Locale locale = getLocale(language, country, variant);
            if (locale == null)
                return;
            // The locale is compared to the browser locale by reference, not with equals(). Test
            // mode uses its own switch path.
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
     * Only the length is checked: any two characters after trimming pass, and null or blank never
     * does.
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
        // Returns null when the language is null, empty, or not exactly two characters. The caller
        // then leaves the locale unchanged.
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

    private HttpServletRequest envRequest = null;

    private SessionStartupThread sst = null;

    public void setEnvRequest(HttpServletRequest value) {
        envRequest = value;
    }

    public HttpServletRequest getEnvRequest() {
        return envRequest;
    }

    public void setPostFromDoLocale(boolean value) {
        this.postFromDolocale = value;
    }

    public boolean isPostFromDoLocale() {
        return postFromDolocale;
    }

    protected static SessionEnvironment testEnvironment = null;

    public static SessionEnvironment getTestEnvironment() {
        return testEnvironment;
    }

    public static void setTestEnvironment(SessionEnvironment env) {
        testEnvironment = env;
    }

    private DsMessages dsm = null;

    private Form blankForm = new Form();

    private boolean busy = false;

    private boolean hasStartForOneSession = false;

    private Locale requestLocale = null;

    private Locale testLocale = null;

    private Timer sessionTimer = new Timer();

    private boolean stopping = false;

    private boolean sessionTimedOut = false;

    private IDebugBrowser debugBrowser = null;

    protected long postCount = 0;

    private int timeout = 0;

    private Time sessionExpiration = null;

    private boolean disableAutoTimeout = false;

    protected ESignatureThinComponent eSigThinClient;

    private static final String ESIG_FIRST = "FIRST";

    public SessionEnvironment(Server server, JFrame host, IDebugBrowser debugBrowser,
            CommandListener commandListener, boolean testMode, IDebugSupport debugSupport, Object outputStream,
            Object errorStream) {
        super(server, host, commandListener, testMode, debugSupport, outputStream, errorStream);

        this.debugBrowser = debugBrowser;
        // Test mode, or a missing server or DB info, leaves timeout at 0. That disables automatic
        // expiry.
        if (!getTestMode() && getServer() != null && getServer().getDBInfo() != null) {
            this.timeout = getServer().getDBInfo().getClientTimeout();
        }
        // The session listens for User changes only when a timeout is configured. Those changes
        // start or stop expiry tracking.
        if (timeout > 0)
            addCurrentObjectListener(this);

        // The blank form is 25 pixels shorter than the mobile height.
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
        if ("User".equals(e.getCurrentClass())) {
            setupSession();
        }
    }

    private void setupBlankForm(Dimension df) {
        blankForm.setFont(arial);
        blankForm.setSize(df.width, df.height);
        blankForm.setName("WEB_TC_ShopOperations");
        blankForm.setText("Shop Operations");
    }

    public void setupMobileForm() {
        Form f = getCurrentForm();
        if (f.getControlCount() == 0) {
            // An empty form is sized to a square, using MOBILE_WIDTH for both sides.
            Dimension df = new Dimension(MOBILE_WIDTH, MOBILE_WIDTH);
            f.setPreferredSize(df);
            f.setSize(df.width, df.height);
        }
        setStatusBarVisible(false);
    }

    private void setupSession() {
        // Expiry is tracked only while logged in, with a positive timeout and auto timeout not
        // disabled. Otherwise the listener is removed and the expiration is cleared.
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
        Object src = event.getSource();
        // Calls from binders, serial ports, sockets and timers do not extend the session. Only
        // other script calls, which this file treats as client initiated, push the expiry forward.
        if (!(src instanceof ObjectBinder) && !(src instanceof SerialPort) && !(src instanceof SocketControl)
                && !(src instanceof Timer)) {
            // The timeout is in minutes. A timeout of 30 moves the expiry to 30 minutes from now.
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
        // Returns 0 when the user is not logged in or auto timeout is disabled.
        return ((getServer().isLoggedIn() && !disableAutoTimeout) ? timeout : 0);
    }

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
        Time now = new Time();
        // The session counts as expired only once the current time is strictly past the
        // expiration.
        if (Time.compare(now, sessionExpiration) > 0) {
            String msg = "Session expired on " + sessionExpiration.toString();
            // Any open dialog is stopped and dropped before logoff, so none is left waiting on
            // input.
            stopDialog();
            this.dialogForm = null;
            // The loop repeats logoff until the server no longer reports a logged-in user. It
            // writes one log entry per pass.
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

    public void addGuiFunction(Runnable r) {
        guiFunctions.add(r);
    }

    public void checkAndDisplayResponse(String msg, Font msgFont, Response response) {
        if (response.isError()) {
            Form f = new Form();
            f.setFont(arial);

            // Desktop defaults are 405 wide with a 10 pixel inset; mobile uses the mobile
            // constants. Height is 55, plus 30 for a message, plus 205 per error. For example, a
            // message and two errors give 55 + 30 + 410 = 495.
            int width = 405;
            int inset = 10;
            if (isMobile()) {
                width = MOBILE_WIDTH;
                inset = MOBILE_INSET;
            }
            int height = 55;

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

            // Each panel is placed 205 below the previous one, matching the height reserved per
            // error. Panels are 195 high, which leaves a 10 pixel gap.
            for (int i = 0; i < count; i++) {
                Panel p = createErrorPanel(errors[i], i);
                p.setLocation(inset, y);
                f.add(p);
                y += 205;
            }

            // Only button 1 is added, and the init script focuses it.
            addButtons(new int[] { 1 }, f);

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
        Form f = getCurrentForm();
        if (f.isDialog())
            f.setResult(value);
    }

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
        try {
            // Without a message pack, or if localizing fails, the error's own formatted message is
            // used.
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
        // The value label starts where the caption label ends. On desktop that is 5 + 100 = 105.
        l3.setLocation(((int) l1.getLocation().x + (int) l1.getWidth()), 5);
        p.add(l3);

        FlatLabel l4 = new FlatLabel();
        l4.setFont(labelFont);
        l4.setPreferredSize(d3);
        l4.setSize(d3.width, d3.height);
        l4.setName("snt" + index);
        l4.setText(name);
        // This label is aligned the same way, on the row at y = 35.
        l4.setLocation(((int) l2.getLocation().x + (int) l2.getWidth()), 35);
        p.add(l4);

        GroupBox g = new GroupBox();
        g.setFont(arial);
        g.setPreferredSize(d4);
        g.setSize(d4.width, d4.height);
        g.setName("gb" + index);
        g.setText("Error Message");
        // The group box sits below both label rows, and the message label is placed inside it.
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

    public String createLocalizedError(DsMessages dsm, com.lorvetro.compatibility.client.Error error) {
        // When a request locale is set, it overrides the locale used for the message pack lookup.
        if (requestLocale != null)
            dsm.setTestLocale(requestLocale);
        String msg = dsm.getValue(error.getMessageId());
        String[] args = error.getArguments();
        // The arguments fill the {0}, {1} and so on placeholders of the localized pattern, in
        // order.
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
        Form f = createDialog("WEB_DialogOkCancel", caption, msg, ImageManager.INFORM, new int[] { 1,
                2 });

        f.setInitFormScript("btn1.focus()");

        try {
            // Returns the showAsDialog result, or 0 if showing the dialog throws.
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
        Form f = createDialog("WEB_DialogYesNo", caption, msg, ImageManager.QUESTION, new int[] { 6,
                7 });

        // Focus starts on button 6, the first of the two buttons.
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
        Form f = createDialog("WEB_DialogYesNoCancel", caption, msg, ImageManager.QUESTION, new int[] { 6,
                7, 2 });

        // Focus starts on button 6, the first of the three buttons.
        f.setInitFormScript("btn6.focus()");

        try {
            return showAsDialog(f);
        } catch (Exception e) {
            EventLog.logException(e, this, "dialogYesNoCancel(): SessionId: " + sessionIdStr);
        }
        return 0;
    }
}

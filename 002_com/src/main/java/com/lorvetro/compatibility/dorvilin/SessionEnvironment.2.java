package com.lorvetro.compatibility.dorvilin;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.Server;
import com.lorvetro.compatibility.client.StationFilter;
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
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.Vector;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSessionBindingListener;
import javax.swing.JFrame;
import pnuts.tools.CommandListener;

public class SessionEnvironment extends FormEnvironment implements HttpSessionBindingListener, CurrentObjectListener, EvaluateScriptEventListener
{
    private static Font arial;

    protected static Vector guiFunctions;

    protected static SessionEnvironment testEnvironment = null;

    
    private DsMessages dsm = null;

    
    
    class SessionRequestThread extends Thread
    {
        private Form form = null;
        private MultipartParameterParser mpp = null;
        /**
         * Returns the distinct station names, or null if the lookup fails. The failure is logged
         * with the session id.
         */
        private List getAllStationNames()
        {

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
            if (!isValidSchema())
            {
                return;
            }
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
                // A missing or non-numeric UTC offset is ignored and the previous offset is kept.
                String utcOffset = mpp.getStringParameter("utcoffset");
                    setUTCOffset(Integer.parseInt(utcOffset));
                }
                catch (Exception x)
                {
                }
                
                // A post whose count matches the session's postCount is treated as coming from the
                // current page, so its triggers run. Any other count, including the -1 default or
                // an unparsable value that leaves pc at 0, runs the URL command instead.
                if (pc == postCount)
                {
                    String trigger = mpp.getStringParameter("trigger", null);
                // The form is refreshed from the posted values before the events run, so handlers
                // see what the user entered. Events are separated by "/" and run in the order they
                // were posted.
                if (trigger != null && trigger.trim().length() > 0)
                {
                    FormHandler.updateForm(form, SessionEnvironment.this, mpp, ServletUtils.getBrowser(mpp.getHttpServletRequest()) == 0);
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
                
                // Queued GUI functions are drained on this request thread, oldest first. A failing
                // function is logged and the loop moves on; a stop request leaves the rest queued
                // for a later pass.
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
                    // A dialog that has a result is hidden here and busy stays set. Otherwise busy
                    // is cleared so the session can take the next request.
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
                busy = false;
            }
            catch (Exception e)
            {

                EventLog.logException(e, this, "run(): SessionId: " + sessionIdStr);

            }
        }
    }

    

    class ShowForm extends Thread
    {
        private Form f;

        public ShowForm(Form f)
        {
            this.f = f;
        }

        public void run()
        {
            // busy stays set while the form is shown, and is cleared after it closes or fails.
            // When not debugging, a failure is also shown to the user.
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
            String userAgent = request.getHeader("user-agent");
            // A user agent that contains 240x320 selects the mobile form factor before logon
            // starts.
            if (userAgent != null && userAgent.indexOf("240x320") != -1)
            {
                setFormFactor("M");
            }
        }

        public void run()
        {
            try
            {
            // Logon must finish before servlet initialization and the timeout setup, and the
            // locale-dependent UI constants are refreshed only after the user's locale is known.
            doLogon();
                initializationAfterLogon(environment, servlet);
            setTimeout();
            Locale locale = getServer().getMessagesManager().getBrowserLocale();
                refreshUIConstants(locale);
                
            if (!isValidSchema())
            {
                return;
            } 
            }
            catch (ThreadStop stop)
            {
            }
            // Reached after a ThreadStop as well, so the session is never left busy. An early
            // return for an invalid schema skips this and leaves logon false.
            busy = false;
            hasStartForOneSession = false;
            logon = true;
        }
        public boolean isLogon()
        {
            return logon;
        }
        
        private void initializationAfterLogon(SessionEnvironment env, ShopOperationsServlet servlet)
        {
            servlet.initializationAfterLogon(env);
        }
    }

    

    class SessionExpiredThread extends Thread
    {
        private HttpServletRequest request;

        public SessionExpiredThread(HttpServletRequest request)
        {
            this.request = request;
        }

        public void run()
        {
            try
            {
                if (!isValidSchema())
                {
                    return;
                }
                
                // The expiry notice is shown first, then the user is sent back through logon.
                dialogOk("Session Expired", "Session expired on " + new Time().toString());
                doLogon();
            }
            catch (ThreadStop stop)
            {
            }
            busy = false;
        }
    }

    
    
    private int state = 0;
    

    private SessionToolBar toolbar = null;

    public static final int MODE_BROWSER = 0;
    public static final int MODE_EMBEDDED = 1;

    private int displayMode = MODE_BROWSER;

    private boolean inModalDialog = false;

    private static final String PARAM_CMD = "cmd"; // command
    
    private static final String PARAM_USER = "usr"; // user name
    private static final String PARAM_PASSWORD = "pwd"; // user password
    private static final String PARAM_FORM = "frm"; // form to show
    private static final String PARAM_STATION = "sta"; // station
    private static final String PARAM_TIMEOUT = "tim"; // timeout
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
    private boolean postFromDolocale = false;
    
    private HttpServletRequest envRequest = null;
    private SessionStartupThread sst = null;
    
    
    private void setLocaleFromCookie(HttpServletRequest request, String userName)
    {
        String language = null, country = null, variant = null;

        if (request == null)
        {
            return;
        }

        Cookie cookie = ShopOperationsServlet.getCookie(request, USER_PREFIX + userName);
        if (cookie != null)
        {
            // The cookie value is expected as language-country-variant. A value with fewer than
            // three parts makes the array access below throw ArrayIndexOutOfBoundsException.
            String[] userLocale = cookie.getValue().split("-", 3);
            language = userLocale[0];
            country = userLocale[1];
            variant = userLocale[2];
        }
        
        if (language != null && country != null)
        {
            Locale locale = getLocale(language, country, variant);
            
            if (locale != null)
            {
                // Locales are compared by reference, not equals, so an equal but distinct Locale
                // object still triggers a switch.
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

    /**
     * Only the length is checked: any string of exactly two characters after trimming passes,
     * letters or not.
     */
    private boolean isIsoString(String isoCandidate)
    {
        if (isoCandidate != null && isoCandidate.trim().length() == 2)
        {
            return true;
        }
        return false;
    }

    /**
     * Returns null for a null or empty language. A language that is not two characters also yields
     * null, because every branch requires the language to pass isIsoString.
     */
    private Locale getLocale(String language, String country, String variant)
    {
        Locale locale = null;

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
    
    public static SessionEnvironment getTestEnvironment()
    {
        return testEnvironment;
    }

    public static void setTestEnvironment(SessionEnvironment env)
    {
        testEnvironment = env;
    }
    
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
    private int timeout = 0;    // session timeout in minutes
    private Time sessionExpiration = null;
    private boolean disableAutoTimeout = false;
    
    protected ESignatureThinComponent eSigThinClient;
    private static final String ESIG_FIRST = "FIRST";
    
    
    public SessionEnvironment(Server server, JFrame host, IDebugBrowser debugBrowser, CommandListener commandListener, boolean testMode, 
        IDebugSupport debugSupport, Object outputStream, Object errorStream)
    {        
        super(server, host, commandListener, testMode, debugSupport, outputStream, errorStream);
        this.debugBrowser = debugBrowser;
        // The client timeout is read from the database info only outside test mode; with 0 no
        // current-object listener is added, so the session never expires.
        if (!getTestMode() && getServer() != null && getServer().getDBInfo() != null)
        {
            timeout = getServer().getDBInfo().getClientTimeout();
        }
        if (timeout > 0)
        {
            addCurrentObjectListener(this);
        }
        Dimension df = new Dimension(MOBILE_WIDTH, MOBILE_HEIGHT - 25);
        setupBlankForm(df);
    }

    /**
     * A change to the current user re-evaluates the session timeout tracking.
     */
    public void currentObjectChanged(CurrentObjectEvent e)
    { // A change of the current user signals a change of the session.
        if ("User".equals(e.getCurrentClass()))
        {
            setupSession();
        }
    }

    private void setupBlankForm(Dimension df)
    {
        blankForm.setFont(arial);
        blankForm.setSize(df.width, df.height);
        blankForm.setName("WEB_TC_ShopOperations");
        blankForm.setText("Shop Operations");
    }
    
    public void  setupMobileForm()
    {
        Form f = getCurrentForm();
        if (f.getControlCount() == 0)
        {
            Dimension df = new Dimension(SessionEnvironment.MOBILE_WIDTH, SessionEnvironment.MOBILE_WIDTH);
            f.setPreferredSize(df);
            f.setSize(df.width, df.height);
        }
        setStatusBarVisible(false);
        
    }

    /**
     * The expiration is tracked only when a timeout is configured, a user is logged in and auto
     * timeout is not disabled. Otherwise the script listener is removed so script activity stops
     * extending the session.
     */
    private void setupSession()
    {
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

    /**
     * Events raised by data binders, serial ports, sockets and timers are ignored, so background
     * traffic never keeps an idle session alive.
     */
    public void onEvaluateScript(EvaluateScriptEvent event)
    {
        Object src = event.getSource();
        if (!(src instanceof ObjectBinder) && !(src instanceof SerialPort) && !(src instanceof SocketControl) && !(src instanceof Timer))
        {
            // Script activity not raised by background controls extends the session
            sessionExpiration = new Time().addMinutes(timeout);
        }
    }

    /**
     * This equals getHtmlTimeout's use in the page; 0 tells the page not to run a timeout.
     */
    public int getHtmlTimeout()
    { // The session timeout in minutes, or 0 when auto timeout does not apply.
        return getServer().isLoggedIn() && !disableAutoTimeout ? timeout : 0;
    }

    private void logSessionTimeout()
    {
        try
        {
            getServer().getUtilityManager().createAppLogEntry("Session Timeout", InetAddress.getLocalHost().getHostName(), null);
        }
        catch (Exception x)
        {
            EventLog.logException(x, this, "logSessionTimeout(): SessionId: " + sessionIdStr);
        }
    }

    /**
     * sessionExpiration must be set before this is called, which setupSession does only while auto
     * timeout applies; otherwise its toString would fail.
     */
    public boolean checkSessionTimeout()
    { // Return true if the session has timed out.
        Time now = new Time();
        
        if (Time.compare(now, sessionExpiration) > 0)
        {
            String reason = "Session expired on " + sessionExpiration.toString();
            
            // If a dialog is active - just force it to close.
            stopDialog();
            // Drop any pending dialog form
            dialogForm = null;
            // Log off until no longer logged in
            while (getServer().isLoggedIn())
            {
                logSessionTimeout();
                doLogoff();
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

    public void addGuiFunction(Runnable r)
    {
        guiFunctions.add(r);
    }

    public void checkAndDisplayResponse(String msg, Font msgFont, Response response)
    {
        if (response.isError())
        {
            Form f = new Form();
            f.setFont(arial);

            int  width = 405, inset=10;
            if (isMobile())
            {
                width= SessionEnvironment.MOBILE_WIDTH;
                inset = SessionEnvironment.MOBILE_INSET;
            }
            
            int height = 55;
            if (msg != null)
                height += 30;

            com.lorvetro.compatibility.client.Error[] errors = response.getErrors();
            int count = errors.length;
            // Each error panel is 195 high plus a 10 gutter. For example, a message and two errors
            // give 55 + 30 + 2 * 205 = 495.
            height += count * 205; // each error panel + gutter
            
            Dimension d1 = new Dimension(width, height);
            f.setPreferredSize(d1);
            f.setSize(d1.width, d1.height);
            f.setName("WEB_CheckAndDisplayResponse");
            f.setText("Response Error Display");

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
                // This must stay equal to the 205 added to height above, or the panels will
                // overflow the form.
                y += 205; // each error panel + gutter
            }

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
        if (f.isDialog())
        {
            f.setResult(value);
        }
    }
    
    private Panel createErrorPanel(com.lorvetro.compatibility.client.Error err, int index)
    {
        Object errObj = err.getErrorObject();
        String source = null, name = null;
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
            // A message pack gives a localized message and font. When no pack is present, or
            // localizing throws, the server's preformatted message is used.
            DsMessages dsm = err.getMessagePack();
            if (dsm != null)
            {
                msg = createLocalizedError(dsm,err);
                lfont = dsm.getLocaleFont(arial);
                if (lfont != null)
                {
                    // The locale font is scaled to 12 point to fit the 90-high message label.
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
            // On mobile the panel is 10 narrower than the screen and the group box 20 narrower, so
            // both fit inside the form's inset.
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
        // The value labels start right after the caption labels, so they follow d2's width.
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
        // A request locale, when set, overrides the pack's locale before the message is looked up.
        if (this.requestLocale != null)
        {
            dsm.setTestLocale(this.requestLocale);
        }
    
        String msg = dsm.getValue(error.getMessageId());
        String[] args = error.getArguments();
    
        // The message text is a MessageFormat pattern, with placeholders {0}, {1} and so on filled
        // from the error's arguments.
        String message = MessageFormat.format(msg, args);
        return message;
    }
    
    public void dialogError(String msg)
    {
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
}

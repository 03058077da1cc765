package com.lorvetro.compatibility.function;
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

public class SessionEnvironment extends FormEnvironment implements 
                HttpSessionBindingListener, CurrentObjectListener, EvaluateScriptEventListener
{
    private int state = 0;
    
    private static Font arial;

    private String userName = null;
    private String userPassword = null;

    private Form blankForm = new Form();
  
    private boolean hasStartForOneSession = false;    

    protected long postCount = 0L;
    
    class PasswordExpiredException extends Exception
    {
        
    }

    /**
     * On mobile no icon is created and the label starts at the inset, so every pb access below
     * must stay behind the !isMobile() check.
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
            fl.setLocation((int)pb.getLocation().getX()+pb.getWidth() + spacing,spacing);
            // The label size is kept between 450 and 550 wide and between twice the icon height,
            // 64 for a 32-pixel icon, and 340 high.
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
            // The dialog is the label's right edge plus spacing wide, and 50 pixels taller than
            // the label's bottom edge, leaving room for the buttons.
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
        // On mobile the logo has zero width and is never added, and the labels start at the left
        // inset instead of beside it.
        if(isMobile()) logoWidth=0;
        Dimension dp = new Dimension(logoWidth,67);
        logo.setPreferredSize(dp);
        logo.setSize(dp.width, dp.height);
        logo.setName("logo");
        logo.setLocation(x,y);
        logo.setBorderStyle(0);
        ImageIcon img = ImageManager.getManager().fetchImage(ImageManager.LOGO);
        logo.setImage(img);
        
        int xx = logo.getLocation().x + logo.getWidth() + 11;
        if(isMobile()) xx=x;
        
        int yy = y;

        /* Construct the labels and grid sizes */
        Dimension dl = null;
        Dimension dl2 = null;
        Dimension dgrid = null;
        Dimension dpnl = null;
        
        if(!isMobile()) {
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
        // The two columns together fill w, which is the grid width less 20; the property column is
        // 50 pixels narrower than half. For a 500-pixel grid w is 480, giving columns of 215 and
        // 265.
        grid.setColumnWidth(new int[] {w/2-25, w-w/2+25 });
        grid.setShowHeader(false);
        grid.setNumberOfRows(keys.length);
        for (int i = 0; i < keys.length; i++)
        {
            grid.setCellText(i, 0, (String) keys[i]);
            // The cast assumes every property value is a String; the keys are sorted so the rows
            // appear in a fixed order.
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

    public int dialogDocumentDisplay(String caption, String url)
    {
        Dimension df = null;
        Dimension dp = null;
        if(!isMobile()) {
            df = new Dimension(800, 580);
            // The document area is the dialog height less 40 pixels, leaving room for the button
            // row.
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
            // A failure to show the dialog is logged and reported to the caller as 0.
            return 0;
        }
    }    

    /**
     * Picks the most specific message available: the password-complexity text, a formatted MES or
     * Pnuts message, or the plain message; if that is null or empty it falls back to toString()
     * and finally to the class name, so the result is never empty.
     */
    private String getExceptionString(Exception x)
    {
        String msg = null;
        if (x instanceof MESException)
        {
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
            // Pads the minor schema version to two digits, so major 5 and minor 3 show as "5.03"
            // and minor 12 shows as "5.12".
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
            // If the database details cannot be read, the About dialog still opens without the
            // site, schema and database rows.
            EventLog.logException(x, this, "doAbout(): SessionId: " + sessionIdStr);
        }

        dialogAbout(properties);
    }

    private void doChangePassword()
    {
        User u = getServer().getUserManager().getCurrentUser();
        doChangePassword(u != null ? u.getName() : null);
    }

    private void doChangePassword(String userName)
    {
        String[] args = { userName, null, null, null };
        try
        {
            // Re-shows the dialog with the previous user name and passwords until the new and
            // confirm entries match; the confirm field is always cleared on each pass.
            do
            {
                args = dialogTextEntry(null, UIConstants.changePasswordText, new String[] { UIConstants.usernameText, UIConstants.oldPassword, UIConstants.newPassword, UIConstants.confirmPassword },
                        new String[] { args[0], args[1], args[2], null }, new boolean[] { false, true, true, true });
                if (args == null)
                {
                    break;
                }
                // Missing new or confirm entries are treated as empty strings so the equals check
                // never sees null; two empty entries count as a match.
                if (args[2] == null)
                {
                    args[2] = "";
                }
                if (args[3] == null)
                {
                    args[3] = "";
                }
            } while (!args[2].equals(args[3]));
            // args is null only when the dialog was cancelled, in which case no change is
            // attempted.
            if (args != null)
            {
                _changePassword(args[0], args[1], args[2]);
            }
        }
        catch (Exception x)
        {
            // If the first dialog call throws, args is still the initial array, so args[0] here is
            // the user name passed in or null.
            EventLog.logException(x, this, "doChangePassword(" + (args[0] != null ? args[0] : "") + "): SessionId: " + sessionIdStr);
            displayException(x);
        }
    }

    /**
     * Loops until a non-empty user name and password are entered or the dialog is cancelled;
     * cancelling returns null.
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
            // An unrecognised form factor shows no dialog and reuses the incoming args, so with
            // empty values the loop keeps reporting an error.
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

        // Logging on again as the user who is already logged in is rejected with message 0425 and
        // returns null, which callers treat as a cancel.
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

    private String getLogonMsg(String msgID, Object[] args)
    {
        DsMessages dsm = null;
        try
        {
            dsm = (DsMessages) getServer().getMessagesManager().getSystemErrorMessages();
            String msg = dsm.getValue(msgID);
            // Falls back to the US-English text when the message has no entry for the current
            // locale; a message missing in both returns null.
            if (msg == null)
            {
                msg = dsm.getValue(msgID, Locale.US);
            }
            if (args == null)
            {
                return msg;
            }
            // Message arguments are substituted with MessageFormat, so an argument at {0} in the
            // text receives args[0].
            return msg == null ? null : MessageFormat.format(msg, args);
        }
        catch (MESException e)
        {
            // A lookup failure yields a fixed English text instead of propagating the exception.
            return "Can not get the message from database.";
        }
    }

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
    
    protected void doLogon()
    {
        hasStartForOneSession=true;
        String[] args = { null, null };
        boolean done = false;
        try
        {
            do
            {
                // For a "login" request the stored userName and userPassword are reused on every
                // pass, so a failed logon in display mode other than 1 repeats the same
                // credentials without prompting.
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
                // A null result means the user cancelled the prompt, which ends the loop without
                // logging on.
                if (args == null)
                {
                    break;
                }

                done=doLogon(args[0], args[1]);
                
            } while (!done);

            // state is 1 while the server reports a logged-in user and 0 otherwise; it is
            // recomputed after each logon, logoff or user change.
            state = getServer().isLoggedIn() ? 1 : 0;
        }
        catch (PasswordExpiredException x)
        {
            dialogError("Your password has expired, you are required to change your password now.");
            // The expired-password case bypasses the state update above, so state keeps its
            // earlier value.
            doChangePassword(args[0]);
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "doLogon()");
            dialogError(getExceptionString(ex));
        }
    }
    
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
                    // Only users of the built-in security provider whose password expires within
                    // the next seven days, or has already expired, get this prompt; a null user or
                    // a password that cannot be modified skips it.
                    int rc=dialogYesNo(getUIMsg("CHANGE_PASSWORD_TEXT"), getLogonMsg("8023",new Object[] { u.getPasswordExpiration().formatShortDate() }));
                    // A return code of 6 is taken as the "yes" answer; any other result leaves the
                    // password unchanged and the logon still counts as successful.
                    if (rc==6) {
                        doChangePassword(u.getName());
                    }
                }
            }
        }
        catch (Exception x)
        {
            // An expired password is reported to the caller as a checked exception instead of a
            // dialog, so doLogon() can force the change-password flow with the entered user name.
            if(isPasswordExpired(x)){
                throw new PasswordExpiredException();
            }
            EventLog.logException(x, this, "doLogon(): SessionId: " + sessionIdStr);
            displayException(x);
            // On any other failure the caller's loop retries the logon, except when the display
            // mode is 1; then true is returned and the loop ends even though the logon failed.
            boolean ok = false;
            if (getDisplayMode() == 1) {
                ok=true;
            }
            return ok;
            
        }
        // Reached only after a logon attempt that did not throw; failed attempts leave the flag
        // set by doLogon() as it was.
        hasStartForOneSession=false;        

        return true;
    }

    private boolean isValidSchema()
    {
        DBInfo m_dbInfo = getServer().getDBInfo();

        // A null DBInfo skips both the schema check and the logging setting and counts as valid.
        if (m_dbInfo != null && !m_dbInfo.isValidSchema())
        {
            int[] version = m_dbInfo.getExpectedDBSchemaVersion();
            String expectedMajorVersion = "" + version[0];
            String expectedMinorVersion = "" + version[1];
            // Minor versions are zero-padded as in the About dialog, giving messages such as
            // "requires schema 5.03, you have 5.02".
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
     * Only the first error of an MESException is checked; message id 0262 means the password has
     * expired. A missing response, an empty error array or any other throwable counts as not
     * expired.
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
     * Unlike the expiry check, every error in the response is scanned for message id 8012.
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
     * Never returns null; when no form is current, a shared empty form is returned instead.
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
     * Pre-increments, so the first value returned is 1; this is not synchronized.
     */
    public long getNextPostCount()
    {
        postCount += 1L;
        return postCount;
    }
    
}

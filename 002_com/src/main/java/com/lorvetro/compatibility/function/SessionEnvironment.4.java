package com.lorvetro.compatibility.function;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.ComboBox;
import com.lorvetro.compatibility.ui.Edit;
import com.lorvetro.compatibility.ui.FileBrowser;
import com.lorvetro.compatibility.ui.FlatLabel;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.core.eventlog.EventLog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLStreamHandler;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.Vector;
import javax.servlet.http.HttpSessionBindingListener;
import javax.swing.JDialog;
import javax.swing.JPanel;

import pnuts.ext.CompositePackage;
import pnuts.ext.PublicMemberAccessor;
import pnuts.lang.Context;
import pnuts.lang.Pnuts;
import pnuts.lang.PnutsImpl;

public class SessionEnvironment extends FormEnvironment implements HttpSessionBindingListener, CurrentObjectListener, EvaluateScriptEventListener 
{
    protected static SessionEnvironment testEnvironment; // set during unit testing
    private static Font arial;
	
    private int state=0;
    private SessionToolBar toolbar=null; 
    private boolean displayToolBar=true;
    private boolean busy=false;
    private Locale requestLocale=null;
    private Locale testLocale=null;
    private Timer sessionTimer=new Timer(); // A per-session timer not associated with any application/function
    private boolean stopping=false;
    private boolean sessionTimedOut=false;
    private IDebugBrowser debugBrowser=null;
        
    protected static int MIN_HEIGHT;
    protected static int MIN_WIDTH;	
    
    @Override
    public String getListSelectionDialog(String label, Object[] items, Object selected)
    {
    	String value=null;
    	
    	int width=300;
    	int spacing=20;
    	
    	if (isMobile())
    	{
			// On mobile the width is the mobile width minus three insets, and the inset also
			// becomes the outer spacing.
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
		// The combo box sits 2 pixels below the bottom edge of the label.
		cb.setLocation(spacing, (int)fl.getLocation().getY()+fl.getHeight()+2);
		cb.setItems(items);
		cb.setSelectedItem(selected);
		
		// Create form
		Form f=new Form();
		f.setFont(arial);
		// The form is sized from the combo box bounds: the same spacing on the right and 50 pixels
		// below for the buttons.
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
			
			// Result 1 is the OK button; any other result, or an exception while showing the
			// dialog, returns null.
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
    	// Precedence is test locale, then request locale, then the JVM default, so the result is
    	// never null.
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
		return getServer().getUTCOffset();
	}
	
	private void setUTCOffset(int value) 
	{
		getServer().setUTCOffset(value);
	}

	/**
	 * Returns the IDs of every available time zone whose current total offset matches utcoffset;
	 * the list is empty when none match.
	 */
	private List getTimeZonesWithUTCOffset(int utcoffset) 
	{
		List result=new Vector();
		String[] a=TimeZone.getAvailableIDs();
		for (int i=0;i<a.length;++i)
		{
			TimeZone tz=TimeZone.getTimeZone(a[i]);
			// Raw offset plus DST savings only when the zone is in daylight time at this moment,
			// so the match depends on the current date; a zone can match in summer and not in
			// winter.
			int rawOffset=tz.getRawOffset()+(tz.inDaylightTime(new Date()) ? tz.getDSTSavings() : 0);
			// The argument is in minutes with the opposite sign to Java offsets; an utcoffset of
			// -60 matches zones whose current offset is +3,600,000 ms (60*60*1000), i.e. one hour
			// east of UTC.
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
    
    public SessionToolBar getSessionToolBar()
    {
    	// The toolbar is created lazily and only while it is visible; callers must handle null
    	// when the toolbar was never shown.
    	if (toolbar==null && isToolBarVisible())
    		toolbar=new SessionToolBar(this);
    	
    	return toolbar;
    }
    
    public int getToolBarHeight()
    {
    	int height=0;
    	
    	// Checking visibility first avoids calling getHeight on a null toolbar.
    	if (isToolBarVisible())
    		height=getSessionToolBar().getHeight();
    	
    	return height;
    }
    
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
    
    public int getState()
    {
    	// While a test environment is set, the state is forced to 1 and stays 1 even after testing
    	// ends, because the field itself is overwritten.
    	if (testEnvironment!=null)
    	{
    		// If we are testing, we are logged in
    		state=1;
    	}
    	
    	return state;
    }
    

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
			
			// Nothing is returned unless a file was chosen, so pressing OK with an empty browser
			// still yields null.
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
		// Label and edit box share one size, the form width minus a margin on each side.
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
		// A null default is shown as an empty field.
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
			
			// With OK pressed the entered text is returned, possibly empty; cancel or error
			// returns null.
			if (result==1)
				value=ed.getText();
		}
		catch (Exception e) { EventLog.logException(e,this,"getTextEntryDialog(): SessionId: "+sessionIdStr); }
		
		return value;
    }
    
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
        // Resets all per-session script state so that a reused environment starts clean; the
        // stopping and timeout flags are cleared as well.
        properties=new Hashtable();
        statusBar.clearMessages();
        globalFunctions=null;
        disableCaching=true;
        stopping=false;
        sessionTimedOut=false;
        
        // In test mode the cached form and subroutine maps for this session are emptied so that
        // changed scripts are loaded again.
        if (testMode)
        {
            Hashtable forms=getFormProtocolMap(sessionIdStr);
            Hashtable subroutines=getSubroutineProtocolMap(sessionIdStr);
            forms.clear();
            subroutines.clear();
        }
        basePackage=new pnuts.lang.Package("basePackage",null);
        
        // The debug context must be created here so that the command listener is attached before
        // any script runs.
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
        
        // Exposes this object to scripts as the global "environment".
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
	        String expression=
	        	"import(\"com.jacob.com.*\") \n" +
	        	"import(\"com.lorvetro.compatibility.ui.*\") \n";
	        
	        // A failure here is only logged; initialization continues without these imports.
	        Pnuts.eval(expression, baseContext);
		}
		catch (Exception e) { EventLog.logException(e,Environment.class,"initialize(): SessionId: "+sessionIdStr); }
      
        // The root package wraps the base package, so definitions in the session scope sit on top
        // of the shared base functions.
        rootPackage = new CompositePackage(basePackage);
        rootContext = null;

        if (isDebugging())
        {
            // The root context is built from baseContext and inherits its packages and streams.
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
            // Scripts load classes through a URL class loader for the dscp: protocol whose parent
            // is this class's loader; if the handler cannot be created, the error is only logged
            // and the default loader stays in place.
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
        // Hands the per-session timer to every timer control on the form, so those timers run on
        // the session's timer rather than on one tied to a function.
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
    	// Always returns null; the form is marked as a dialog and shown in place instead of inside
    	// a JDialog.
    	JDialog d=null;
    	if (form!=null)
    	{
    		Dimension fd=form.getPreferredSize();
			JPanel jp=(JPanel)form.getJComponent();
			jp.setSize(fd);
			// The form is laid out at its preferred size before it is shown, so child bounds are
			// final.
			jp.getLayout().layoutContainer(jp);
    				
    		// Set form as dialog
    		form.setDialog(true);
    			
    		// -1 means no button has been pressed yet.
    		form.setResult(-1);
    		form.setVisible(true);
    	}   
    	return d;
    }
    
    @Override
    protected void installForm(Form form)
    {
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
	    			// The debug window is the form plus a 50 by 200 pixel margin, limited to the
	    			// screen size, then raised to the minimum. The minimum wins over the screen
	    			// limit, so it can be larger than the screen, and centring then gives a
	    			// negative value, which is clamped to 0.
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
    	// Only the cursor changes; the busy field is not updated here, so isBusy is unaffected.
    	if (state)
    		showWaitCursor();
    	else
    		showDefaultCursor();
    }
    
    
	public boolean isEnabled(String trigger)
	{
		boolean isEnabled=false;
		
		// A missing toolbar reports every trigger as disabled.
		if (getSessionToolBar()!=null)
			isEnabled=getSessionToolBar().isEnabled(trigger);
		
		return isEnabled;
	}

	protected void setEnable(String trigger, boolean value)
    {
		// Without a toolbar this call does nothing.
		if (getSessionToolBar()!=null)
			getSessionToolBar().setEnabled(new String[] {trigger},value);
    }
	
	protected boolean isOkToStart()
	{
		boolean ok=true; 
		
		Thread ct=Thread.currentThread();
		// Script starts are refused on timer threads, on function worker threads, on form
		// background threads, and while the session is stopping.
		if (ct instanceof com.lorvetro.compatibility.ui.Timer.TimerThread || ct instanceof FunctionThreadWorker || ct instanceof Form.FormBackgroundThread || isStopping())
			ok=false;
		
		return ok;
	}
}

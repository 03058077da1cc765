package com.lorvetro.compatibility.dorvilin;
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

public class SessionEnvironment extends FormEnvironment implements HttpSessionBindingListener,
                                                                   CurrentObjectListener,
                                                                   EvaluateScriptEventListener {
	
	private static Font    arial;
	protected static int   MIN_HEIGHT; 
	protected static int   MIN_WIDTH; 
	private int            state                  = 0;
	protected static SessionEnvironment testEnvironment;
	private SessionToolBar toolbar                = null;   // toolbar
	private boolean        displayToolBar         = true;   // display toolbar?
	private boolean        busy                   = false;  // busy flag
	private Locale         requestLocale          = null;   // locale
	private Locale         testLocale             = null;   // locale set in test mode
	private Timer          sessionTimer           = new Timer(); // session timer
	private boolean        stopping               = false;  // true if Environment is stopping
	private boolean        sessionTimedOut        = false;  // true if session timed out
	private IDebugBrowser  debugBrowser           = null;   // debugging display
	      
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
			// On mobile the width leaves three insets off the screen width and the spacing shrinks
			// to one inset, so the form width computed below stays within MOBILE_WIDTH.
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
		// Placed 2 pixels under the label; the form below is sized from the combo box, giving
		// spacing on the right and 50 pixels at the bottom for the buttons.
		cb.setLocation(spacing, (int)fl.getLocation().getY() + fl.getHeight() + 2);  // set location
		cb.setItems(items);                                                // set the items
		cb.setSelectedItem(selected);                                      // set the selected item
		
		Form f = new Form();                                           // form
		f.setFont(arial);
		// With the desktop defaults the form is 20+300+20 = 340 wide and 20+21+2+21+50 = 114 high.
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
			// Only button 1 accepts; cancel or closing the dialog yields null, as does a null
			// selection.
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

    
    /**
     * Precedence is the test locale, then the request locale, then the JVM default; never returns
     * null.
     */
    public Locale getRequestLocale() { 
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
			// Adds DST savings only when the zone is in daylight time at this moment, so the
			// result for the same argument can change across the year.
			int rawOffset = tz.getRawOffset() + (tz.inDaylightTime(new Date()) ? tz.getDSTSavings() : 0);
			// The offset argument is in minutes with the opposite sign of Java's raw offset, so 60
			// selects zones whose current offset is -3600000 ms (UTC-1); the comparison uses the
			// offset in effect now, so summer-time zones match only while DST is active.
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
		// Created lazily and only while the toolbar is visible; when it is hidden this returns
		// null unless one was built earlier.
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
		if (isToolBarVisible()) {
			// Relies on getSessionToolBar creating the toolbar here, since visibility was just
			// checked.
			height = getSessionToolBar().getHeight();
		}
		return height;
	}  

   	/**
   	 * Get the relative location of the dialog.
   	 * @return Dimension dimension.
   	 */
	public Dimension getDialogLocation() {
		int x = 10;
		int y = 10;
		if (isMobile()) {
			x = 0;
			y = 0;
		}
		Dimension loc = new Dimension(x, y);
		return loc;
	} 
   
	/**
	 * Return the environment state
	 * @return int
	 */
    public int getState() {
    	
		// Any non-null static test environment forces state 1 for every instance, and the stored
		// field is overwritten, so the earlier value is lost.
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
		fb.setReturnPressedScript("closeDialog(1)");                   // return pressed script
		fb.setText("");
		f.add(fb);

		addButtons(new int[] {1, 2}, f);       // add the buttons
		f.setInitFormScript(fb.getName() + ".focus()");
		Object[] results = null;                                       // array of results
		try {
			int dialogresult = showAsDialog(f);                        // get the result of the showmodal
			// Returns null unless the user accepted and a file was chosen; text alone is not
			// enough.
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
		// The label and edit span the form width less both margins, e.g. 400 - 30 = 370 on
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
		// A null default becomes an empty string so the edit never holds null.
		ed.setText(defaultText == null ? "" : defaultText);          // text
		ed.setReturnPressedScript("closeDialog(1)");                   // return pressed script
		f.add(ed);	

		addButtons(new int[] {1, 2}, f);       // add the buttons
		f.setInitFormScript(ed.getName() + ".focus()");
		
        try {
			int result = showAsDialog(f);                          // get the result of the showmodal
			// Returns the text only for button 1; any other result returns null.
			String value = result == 1 ? ed.getText() : null;
			return value;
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
		// Both entries default to false, so neither field is masked.
		boolean[] passwordFields = new boolean[2];
		return dialogTextEntry(null, DIALOG_TITLE, new String[] {label1, label2}, new String[] {defaultText1, defaultText2}, passwordFields);
	}  


	
	protected void initialize() {
        properties = new Hashtable();               // create the properties
        statusBar.clearMessages();                  // clear status bar messages
		// Left null so the global function table is built later, after the packages below are in
		// place.
		globalFunctions = null;						// create table later
        disableCaching = true;                      // reset caching
        stopping = false;                           // initialize
        sessionTimedOut = false;                    // initialize
		// In test mode the per-session form and subroutine protocol maps are emptied so a
		// reinitialized test session starts without earlier entries.
		if (testMode) {
		    Hashtable forms = getFormProtocolMap(sessionIdStr);
		    Hashtable subroutines = getSubroutineProtocolMap(sessionIdStr);
		    forms.clear();
		    subroutines.clear();
		}
		basePackage = new pnuts.lang.Package("basePackage", null);
		// Base and root contexts are both created as debug contexts when debugging, so command
		// listeners see statements from either level.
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
		// The environment is bound under an interned name, presumably matching the interned symbol
		// lookups the script engine uses; scripts reach this session through that name.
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
		// The member accessor is configured before the web package is used, so only that package
		// is loaded with public member access in effect.
		baseContext.setConfiguration(new PublicMemberAccessor());
		baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.web");

		try {
			// Imports run in the base context so the COM bridge and UI classes are visible to
			// every script through the root context; a failure here is only logged and
			// initialization continues without them.
			String importCmd = "import(\"com.jacob.com.*\") \n" + "import(\"com.lorvetro.compatibility.ui.*\") \n";
			Pnuts.eval(importCmd, baseContext);
		} catch (Exception e) {
			EventLog.logException(e, Environment.class, "initialize(): SessionId: " + sessionIdStr);
		}

		// The root package wraps the base package and the root context is a child of the base
		// context, so per-script definitions land in the root while everything imported above
		// stays shared in the base; the base must be fully populated before this point.
		rootPackage = new CompositePackage(basePackage);
		rootContext = null;
		if (isDebugging()) {
			rootContext = new DsDebugContext(baseContext);
			((DsDebugContext)rootContext).addCommandListener(commandListener);
		} else {
			rootContext = new Context(baseContext);
		}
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
			// The dscp handler is loaded reflectively from the Environment class loader; if it
			// cannot be loaded or instantiated, the catch below logs it and the root context keeps
			// its default class loader.
			Class cls = cl.loadClass("sun.net.www.protocol.dscp.Handler");
			URL url = new URL(null, "dscp:/", (URLStreamHandler) cls.newInstance());
			URL[] urlArray = new URL[1];
			urlArray[0] = url;
			// The Environment class loader is the parent, so classes it can load are resolved
			// there before the dscp URL is consulted.
			ClassLoader customClassLoader = new URLClassLoader(urlArray, cl);
			rootContext.setClassLoader(customClassLoader);
		} catch (Exception ioe) {
			EventLog.logException(ioe, Environment.class, "initialize(): SessionId: " + sessionIdStr);
		}
	}

	public boolean isStopping() {
		return stopping;
	}
	
	public boolean isSessionTimedOut() {
		return sessionTimedOut;
	}
	
	@Override
	public void initializeForm(Form form) throws Exception {
		super.initializeForm(form);
		List l = form.getAllControls();
		Iterator i = l.iterator();
		while (i.hasNext()) {
			CComponent c = (CComponent) i.next();
			// Every UI timer on the form shares this session's Timer, so all form timers for the
			// session run on one timer thread.
			if (c instanceof com.lorvetro.compatibility.ui.Timer) {
				((com.lorvetro.compatibility.ui.Timer)c).setSessionTimer(sessionTimer);
			}
		}
	}
	
	protected JDialog installDialog(Form form) {
	    JDialog dialog = null;	    
		if (form != null) {
			Dimension fd = form.getPreferredSize();	// get the container's size
		    JPanel jp = (JPanel)form.getJComponent();
		    jp.setSize(fd);						// resize the panel to the preferred size
		    jp.getLayout().layoutContainer(jp);	// ask the panel layout to refresh
			form.setDialog(true);      				// render the form as a dialog
			// -1 marks the dialog as not yet answered; callers treat only 1 as acceptance.
			form.setResult(-1);                     // no result yet
			form.setVisible(true);					// show the form
		}
		// Always returns null; callers get the form shown in place rather than a dialog object.
		return dialog;
	}
	
	protected void installForm(Form form) {
		if (form != null) {
			Dimension fd = form.getPreferredSize();	// get the container's size
		    JPanel jp = (JPanel)form.getJComponent();
		    jp.setSize(fd);						// resize the panel to the preferred size
		    jp.getLayout().layoutContainer(jp);	// ask the panel layout to refresh
			form.setDialog(false);      			// render the form as a regular form
	
			if (isDebugging() && debugBrowser != null) {
				Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();	// get screen size 
				int width = fd.width + 50;
				int height = fd.height + 200;
				// The debug window is the form plus a 50 by 200 margin, capped at the screen size
				// and then raised to the minimums, so the minimums win on small screens and x or y
				// may go negative before being clamped to 0.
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
	
	/**
	 * Only the cursor changes; the busy field is not updated here, so isBusy does not reflect this
	 * call.
	 */
	protected void setBusy(boolean state) {
		if (state) {
			showWaitCursor();
		} else {
			showDefaultCursor();
		}
	}
	
	public boolean isEnabled(String trigger) {
		boolean isEnabled = false;
		// Without a toolbar every trigger reports disabled, and setEnable does nothing.
		if (getSessionToolBar() != null) {
			isEnabled = getSessionToolBar().isEnabled(trigger);
		}
		return isEnabled;
	}

	protected void setEnable(String trigger, boolean value) {
		if (getSessionToolBar() != null) {
			getSessionToolBar().setEnabled(new String[] {trigger}, value);
		}
	}
}

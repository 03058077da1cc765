package com.lorvetro.compatibility.ui;

import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.manager.ServerImpl;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class EmbeddedForm extends CControl {
	public final static String EVENT1 = "event1";
	public final static String EVENT2 = "event2";
	public final static String EVENT3 = "event3";
	public final static String EVENT4 = "event4";
	public final static String EVENT5 = "event5";
	private final static String[] events = {EVENT1, EVENT2, EVENT3, EVENT4, EVENT5,"formPropertyChanged","globalPropertyChanged"};
	private JScrollPane jscrolPane;
	private JPanel jpanel;
	private Form form = null;
	private boolean scrollable = false;
	private boolean isRunning = false;
	private String formName = null;
	private boolean inheritFunctions = false;
	private boolean enabled = true;
	private boolean fromFormEnv = false;

	public EmbeddedForm() {
		super();
		EmptyBorder eb = new EmptyBorder(0, 0, 0, 0);
		jscrolPane = new JScrollPane();
		jscrolPane.setBorder(eb);
		jscrolPane.setViewportBorder(eb);
		jscrolPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		jscrolPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		jpanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		jpanel.setBorder(eb);
		inheritFunctions = false;
		java.awt.Dimension d=new java.awt.Dimension(50,50);
		setPreferredSize(d);
	}
	
	protected boolean getEnabled_() {
		return enabled;
	}
	
	/**
	 * Get the base name for the EmbeddedForm object.
	 *
	 * @return java.lang.String
	 */
	public String getBaseName() {
		return "embeddedForm";
	}
	/**
	 * start_
	 * @param lean whether to run in web mode
	 */
	protected void start_(boolean lean) throws Exception {
		setWeb(lean);
		// Web mode is applied even when already running; the start sequence runs only once until
		// stop_.
		if (isRunning) {
			return;
		}
		if (form == null) {
			setDsForm(formName);
			if (form != null) {
				form.setServer(getServer());
				form.setScriptListener(scriptListener);
				form.start(isWeb());
				form.validate();
				// Inside a form environment, initForm and activate are left out of the start.
				if (!isFromFormEnv()) {
					form.initForm();
					form.activate();
				}
			}
		}
		else {
			form.setServer(getServer());
			form.setScriptListener(scriptListener);
			form.start(isWeb());
			form.validate();
			if (!isFromFormEnv()) {
				form.initForm();
				form.activate();
			}
		}
		isRunning = true;
	}

	protected void stop_() {
		if (form != null) {
			form.stop_();
		}
		isRunning = false;
	}

	public String[] getEvents() {
		return events;
	}

	protected boolean getFocused_() {
		return jpanel.hasFocus();
	}

	protected String getText_() {
		return null;
	}

	protected boolean focus_() {
		jpanel.requestFocus();
		return jpanel.hasFocus();
	}

	protected void repaint_() {
		jpanel.invalidate();
		jpanel.doLayout();
		jpanel.repaint();
	}

	protected void select_() {
		jpanel.requestFocus();
	}

	protected void setBackColor_(java.awt.Color bc) {
		jpanel.setBackground(bc);
		jscrolPane.setBackground(bc);
		jscrolPane.getViewport().setBackground(bc);
	}

	protected void setEnabled_(boolean enabled) {
		this.enabled = enabled;
		if ((isParentEnabled())) {
			jpanel.setEnabled(enabled);
			jscrolPane.setEnabled(enabled);
			if (form != null) {
				form.setEnabled(enabled);
			}
		}
		else {
			jpanel.setEnabled(false);
			jscrolPane.setEnabled(false);
			if (form != null) {
				form.setEnabled(false);
			}
		}
	}

	protected void enable() {
		jpanel.setEnabled(true);
		jscrolPane.setEnabled(true);
		if (form != null) {
			form.setEnabled(true);
		}
	}

	protected void disable() {
		jpanel.setEnabled(false);
		jscrolPane.setEnabled(false);
		if (form != null) {
			form.setEnabled(false);
		}
	}

	protected void setFont_(java.awt.Font fo) {
		jpanel.setFont(fo);
		jscrolPane.setFont(fo);
	}

	protected void setForeColor_(java.awt.Color fc) {
		jpanel.setForeground(fc);
		jscrolPane.setForeground(fc);
		jscrolPane.getViewport().setForeground(fc);
	}

	protected void setText_(String t) {}

	protected void setToolTipText_(String t) {
		jpanel.setToolTipText(t);
	}

	protected void setVisible_(boolean v) {
		jpanel.setVisible(v);
	}
	
	public Object getNativeComponent() {return jpanel;}

	/**
	 * Get event1 script.
	 *
	 * @return java.lang.String
	 */
	public String getEvent1Script() {
		return retrieve(EVENT1);
	}
	/**
	 * Set event1 script.
	 *
	 * @param value String value
	 */
	public void setEvent1Script(String value) {
		put(EVENT1, value);
	}
	/**
	 * Get event2 script.
	 *
	 * @return java.lang.String
	 */
	public String getEvent2Script() {
		return retrieve(EVENT2);
	}
	/**
	 * Set event2 script.
	 *
	 * @param value String value
	 */
	public void setEvent2Script(String value) {
		put(EVENT2, value);
	}
	/**
	 * Get event3 script.
	 *
	 * @return java.lang.String
	 */
	public String getEvent3Script() {
		return retrieve(EVENT3);
	}
	/**
	 * Set event3 script.
	 *
	 * @param value String value
	 */
	public void setEvent3Script(String value) {
		put(EVENT3, value);
	}
	/**
	 * Get event4 script.
	 *
	 * @return java.lang.String
	 */
	public String getEvent4Script() {
		return retrieve(EVENT4);
	}
	/**
	 * Set event4 script.
	 *
	 * @param value String value
	 */
	public void setEvent4Script(String value) {
		put(EVENT4, value);
	}
	/**
	 * Get event5 script.
	 *
	 * @return java.lang.String
	 */
	public String getEvent5Script() {
		return retrieve(EVENT5);
	}
	/**
	 * Set event5 script.
	 *
	 * @param value String value
	 */
	public void setEvent5Script(String value) {
		put(EVENT5, value);
	}
	/**
	 * Do user script.
	 *
	 * @param userScript Script to execute
	 * @return java.lang.Object
	 */
	public Object doUserScript(String userScript) {
		Object obj = null;
		if (form != null) {
			obj = form.fireEvaluateScript(userScript, null);
		}
		return obj;
	}
	/**
	 * Do user script.
	 *
	 * @param userScript Script to execute
	 * @param arg1 Additional argument
	 * @return java.lang.Object
	 */
	public Object doUserScript(String userScript, Object arg1) {
		Object obj = null;
		if (form != null) {
			ScriptArgument[] args = new ScriptArgument[1];
			args[0] = new ScriptArgument("arg1", arg1);
			obj = form.fireEvaluateScript(userScript, args);
		}
		return obj;
	}
	/**
	 * Get the ds form
	 *
	 * @return com.lorvetro.compatibility.ui.Form
	 */
	public Form getDsForm() {
		return form;
	}
	/**
	 * Get the form property
	 *
	 * @param key property key
	 * @return java.lang.Object
	 */
	public Object getFormProperty(String key) {
		Object obj = null;
		if (form != null) {
			obj = form.getProperty(key);
		}
		return obj;
	}
	/**
	 * Get inherit functions
	 *
	 * @return boolean
	 */
	public boolean getInheritFunctions() {
		return inheritFunctions;
	}

	public void reActivate() {
		if (form != null) {
			form.activate();
		}
	}

	public void reInitForm() {
		if (form != null) {
			form.resetFlags();
			form.initForm();
			form.activate();		
		}
	}
	/**
	 * Set form name
	 *
	 * @param fname java.lang.String
	 */
	public void setFormName(String fname) throws Exception {
		String old = getFormName();
		formName = fname;
		// Before start the name is only stored; start_ loads the form from it.
		if (isRunning) {
			setDsForm(fname);
		}
		firePropertyChange("formName", old, fname);
	}
	/**
	 * Get form name
	 *
	 * @return java.lang.String
	 */
	public String getFormName() {
		return formName;
	}

	/**
	 * Get the server
	 *
	 * @return ServerImpl
	 */
	private ServerImpl getServer() {
		Form f = getTopParent();
		return f != null ? f.getServer() : null;
	}
	
	/**
	 * Set the form by name, loads from form manager on the server 
	 *
	 * @param fname name of the form
	 */
	public void setDsForm(String fname) throws Exception
	{
		Form f = null;

		if (fname != null){
			try {
		       DeAnzaForm df = (DeAnzaForm)getServer().getFormManager().getObject(fname);
			   if (df != null){
				   byte[] ba = df.getForm();
				   f = (Form)CComponent.fromByteArray(ba);
			   }
			}
			catch (Exception e) {
				// Any load or deserialise failure leaves f null, so the control is cleared rather
				// than the exception being passed on.
				f = null;
			}
		}
		setDsForm(f);
	}

	/**
	 * Set the form
	 *
	 * @param form com.lorvetro.compatibility.ui.Form
	 */
	public void setDsForm(Form form) throws Exception
	{
		setDsForm(form, true);
	  }
	/**
	 * Set the form
	 *
	 * @param f com.lorvetro.compatibility.ui.Form
	 */
	public void setDsForm(Form f, boolean doDispose) throws Exception
	{		
		if (f != null) {
		  // formName follows the form actually set, so a failed load by name also clears the name.
		  formName = f.getName();
		}
		else {
		  formName = null;
		}
		// An old form is torn down only while running: deactivate, close, stop, then detach from
		// its container, before the new form replaces it.
		if (form != null && isRunning) {
			form.deactivate();
			form.closeForm();
			form.stop();
			if (scrollable) {
				jscrolPane.getViewport().remove(form.getJComponent());
				jscrolPane.getViewport().repaint();
			}
			else {
				jpanel.remove(form.getJComponent());			
				jpanel.repaint();
			}
			form.setEmbeddedForm(null);	
			form = null;		
		}
		// The new form must be added to the viewport when scrollable and to the panel otherwise,
		// matching the layout that setScrollable builds.
		form = f;
		if (form != null) {			
			form.setServer(getServer());
			form.setScriptListener(scriptListener);
			form.setEmbeddedForm(this);
			form.applyLastUsedStylesheet();
			if (scrollable) {
				jscrolPane.getViewport().add(form.getJComponent());
				jscrolPane.getViewport().repaint();
			}
			else {
				jpanel.add(form.getJComponent());			
				jpanel.repaint();
			}
			// When not running, the form is only attached; start_ later starts and initialises it.
			if (isRunning) {
				form.start(isWeb());
			  	form.validate();
				form.initForm();
				form.activate();
			}
			if ((isParentEnabled())) {
				form.setEnabled(enabled);
			}
			else {
				form.setEnabled(false);
			}
		}
	}
	/**
	 * Get scrollable
	 *
	 * @return boolean
	 */
	public boolean getScrollable() {
		return scrollable;
	}
	/**
	 * Set scrollable
	 *
	 * @param scrollable boolean 
	 */
	public void setScrollable(boolean scrollable) {
		boolean old = getScrollable();
		if (old != scrollable) {
			this.scrollable = scrollable;
			// Both layouts rebuild the containers from scratch; the form is re-added only while
			// running.
			if (scrollable) {
				// Reset Container
				jpanel.removeAll();
				jpanel.setLayout(new BorderLayout(0, 0));
				jscrolPane.getViewport().removeAll();
				if (isRunning && form != null) {
					jscrolPane.getViewport().add(form.getJComponent());
				}
				jscrolPane.getViewport().repaint();
				jpanel.add(jscrolPane, BorderLayout.CENTER);
			}
			else {
				// Reset Container
				jpanel.removeAll();
				jpanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
				jscrolPane.getViewport().removeAll();
				if (isRunning && form != null) {
					jpanel.add(form.getJComponent());
				}
			}
			jpanel.validate();
			firePropertyChange("scrollable", old, scrollable);
		}
	}
	/**
	 * Set the form property
	 *
	 * @param key property key
	 * @param value Object to set for key
	 */
	public void setFormProperty(String key, Object value) {
		if (form != null) {
			form.setProperty(key, value);	
		}
	}
	/**
	 * Set value of inherit functions
	 *
	 * @param flag boolean
	 */
	public void setInheritFunctions(boolean flag) {
		boolean oldValue = getInheritFunctions();
		inheritFunctions = flag;
		firePropertyChange("inheritFunctions", oldValue, flag);
	}
	/**
	 * Localize component
	 */
	protected void setupMessages() {
		super.setupMessages();
		if (form != null) {
			form.localeSet();
		}
	}
	/**
	 * Returns whether the form is run from a form environment.
	 *
	 * @return boolean
	 */
	public boolean isFromFormEnv() {
		return fromFormEnv;
	}

	public void setFromFormEnv(boolean fromFormEnv) {
		this.fromFormEnv = fromFormEnv;		
	}
	
	public boolean opaqueNotSupported() {
		return true;
	}

}

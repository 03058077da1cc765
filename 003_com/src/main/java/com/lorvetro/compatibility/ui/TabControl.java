package com.lorvetro.compatibility.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class represents a TabControl on a form.
 */
public class TabControl extends TabBase implements ChangeListener
{	
	/* Event constants */
	public final static String SELECTED_INDEX_CHANGED = "selectedIndexChanged";
	
	/**
	 * Script event names this control exposes, including the tab selection event fired from
	 * stateChanged.
	 */
	private final static String[] events = new String[]{ 
			"formPropertyChanged",
			"globalPropertyChanged",
			TabControl.SELECTED_INDEX_CHANGED
		};
	
	/*Member variables*/
	private JTabbedPane jtabbedpane;
	private boolean enabled = true;
	/**
	 * Guards start_ so the change listener is registered once even if start is called twice.
	 */
	private boolean started = false;

	/**
	 * Constructor.
	 */
	public TabControl(){	
		// The Swing pane is created here and never replaced, so getNativeComponent always returns
		// the same object.
		jtabbedpane = new JTabbedPane();
		Dimension d = new Dimension(50,50);
		setPreferredSize(d);
	}

	protected boolean getEnabled_() {
		return enabled;
	}

	protected void start_(boolean lean) {
		if( started ) return;
		started = true;
		// The web flag is set before listening so stateChanged sees the right mode on the first
		// selection.
		setWeb(lean);
		jtabbedpane.addChangeListener(this);
	}

	protected void stop_() {
		// Clearing the flag lets a later start_ register the listener again.
		started = false;
		jtabbedpane.removeChangeListener(this);		
	}

	public void stateChanged(ChangeEvent evt) {
		// Change the tab order
		if( ! isWeb() ){
			// On the desktop, switching tabs shows other controls, so the form's focus order is
			// rebuilt before the script runs.
			Form form = getTopParent();
			if( form != null ) form.setFormTabOrder();
		}
		// evaluate the event
		fireEvaluateScript(SELECTED_INDEX_CHANGED,null);
	}

	public String getBaseName() {
		return "tabcontrol";
	}

	public String[] getEvents() {
		return events;
	}
	
	/**
	 * Gets/sets SelectedIndexChanged script.
	 * Selected index changed code is executed
	 * when a tab is selected.
	 */
	public String getSelectedIndexChangedScript(){
		return retrieve(SELECTED_INDEX_CHANGED);
	}
	public void setSelectedIndexChangedScript(String value){
		put(SELECTED_INDEX_CHANGED,value);
	}
	
	/*============================= Private/protected interface implementation =================================*/
	/*==========================================================================================================*/
	protected boolean getFocused_() {
		return jtabbedpane.hasFocus();
	}

	protected String getText_() {
		return null;
	}

	protected boolean focus_() {
		// Focus is granted asynchronously, so the result may be false even if focus arrives later.
		jtabbedpane.requestFocus();
		return jtabbedpane.hasFocus();
	}

	protected void repaint_() {
		jtabbedpane.repaint();
	}

	protected void select_() {
		jtabbedpane.requestFocus();
	}

	protected void setBackColor_(Color value) {
		jtabbedpane.setBackground(value);
	}
	protected void setEnabled_(boolean value) {
		this.enabled = value;
		// Don't let the children inherit an enabled state when the parent isn't enabled
		if( isParentEnabled() ){
			jtabbedpane.setEnabled(value);
		}
		else {
			jtabbedpane.setEnabled(false);
		}
		// Children get the requested value, not the parent-adjusted one.
		setChildrenEnabled(value);
	}
	protected void enable(){
		jtabbedpane.setEnabled(true);
		setChildrenEnabled(true);
	}
	protected void disable(){
		jtabbedpane.setEnabled(false);
		setChildrenEnabled(false);
	}
	protected void setFont_(Font value) {
		jtabbedpane.setFont(value);
	}
	protected void setForeColor_(Color value) {
		jtabbedpane.setForeground(value);
	}
	protected void setText_(String value) {
	}

	protected void setToolTipText_(String value) {
		jtabbedpane.setToolTipText(value);
	}

	protected void setVisible_(boolean value) {
		jtabbedpane.setVisible(value);
	}

	public Object getNativeComponent(){
		return jtabbedpane;
	}
	
	/** 
	 * Adds a tab page to the control at run time.
	 * <PRE>
	 *   Parameters 
	 *		c - the tabPage to add
	 * </PRE>
	 */
	public void add(CComponent c){		
		// The null test is redundant with instanceof but makes the rejection of null explicit;
		// anything else throws.
		if( c != null && c instanceof TabPage ){
			// The Swing tab is added before the control list so both hold pages in the same order.
			jtabbedpane.addTab(((TabPage)c).getText(),c.getJComponent());
			this.addInternal(c,-1);
		}
		else {
			throw new IllegalArgumentException("Can only add TabPages to a tab control");
		}
	}
	
	/** 
	 * Adds a tab page to the control at run time at the specified index.
	 * <PRE>
	 *   Parameters 
	 *		c - the tabPage to add
	 *      int - the zero based index
	 * </PRE>
	 */
	public void add(CComponent c, int index){		
		if( c != null && c instanceof TabPage ){
			// Index is zero based; Swing throws for an index beyond the tab count before the
			// control list is touched.
			jtabbedpane.insertTab(((TabPage)c).getText(),null,c.getJComponent(),null,index);
			this.addInternal(c, index);
		}
		else {
			throw new IllegalArgumentException("Can only add TabPages to a tab control");
		}
	}
	
	/** 
	 * Adds a tab page to the control at run time.
	 * <PRE>
	 *   Parameters 
	 *		title - the name of the tab
	 *		c - the tabPage to add
	 *		toolTip - description text (typically appears when mouse rolls over tab)
	 * </PRE>
	 */
	public void addTab(String title, CControl c, String toolTip){
		if( c != null && c instanceof TabPage ){
			// Unlike add, the given title and tooltip are used instead of the page's own text.
			jtabbedpane.addTab(title,null,c.getJComponent(),toolTip);
			this.addInternal(c, -1);
		}
		else {
			throw new IllegalArgumentException("Can only add TabPages to a tab control");
		}
	}
	
	/**
	 * Returns the title of a tab at a specified index in the control.
	 * Legacy method; always returns null.
 	 * @param index the zero based index
	 * @return
	 */
	public String getTitleAt(int index){
		return null;
	}
	
	/**
	 * Returns the tabPage control at the given index.
	 * @param index
	 * @return
	 */
	public CControl getControlAt(int index){
		// Non-page children and empty slots give null.
		CComponent comp = getControl(index);
		if( comp instanceof TabPage ){
			return (TabPage)comp;
		}
		return null;
	}
	
	/**
	 * Returns the tool tip text of a tab at the given index.
	 * @param index the zero based index
	 * @return
	 */
	public String getToolTipTextAt(int index){
		return jtabbedpane.getToolTipTextAt(index);
	}
	
	/**
	 * Returns the selected tab.
	 * @return TabPage object
	 */
	public TabPage getSelectedTab(){
		// With no tab selected the index is -1.
		int index = jtabbedpane.getSelectedIndex();
		return (TabPage)getControlAt(index);
	}

	/**
	 * Returns the objects that represents the tab pages belonging to the tab control.
	 * Returns a collection of object references that you can use in your
	 * program to access properties of child tab pages.
	 *@return
	 */
	public TabPage[] getTabs(){
		// Every child is cast to TabPage, so any non-page component in the list causes a
		// ClassCastException.
		TabPage[] pages = new TabPage[m_components.size()];
		for( int i = 0; i < m_components.size(); i++ ){
			pages[i] = (TabPage)m_components.elementAt(i);
		}
		return pages;
	}
	
	/**
	 * Removes the given tab from the tab control at run time.
	 * @param control
	 */	
	public void remove(CControl control) {
		super.remove(control);
	}
	
	/**
	 * Sets the currently selected tab in the tab control.
	 * Tabs are numbered from 0.
	 * @param tab
	 * @return the index of the selected tab
	 */
	public final int setSelectedTab(TabPage tab){
		// A page not in this control gives whatever index getControlIndex returns for a missing
		// child, which Swing then rejects or treats as no selection.
		int index = super.getControlIndex(tab);
		jtabbedpane.setSelectedIndex(index);
		return index;
	}

	/*
	 * (non-Javadoc)
	 * @see com.lorvetro.compatibility.ui.CContainer#setControls(com.lorvetro.compatibility.ui.CComponent[])
	 */
	public void setControls(CComponent[] dca) {
		// Entries that are not TabPages are skipped silently rather than rejected.
		removeAll();
		for( int i = 0; i < dca.length; i++ ){
			if( dca[i] instanceof TabPage ){
				TabPage tp = (TabPage)dca[i];
				addTab(tp.getText(),tp,tp.getToolTipText());
			}
		}
	}
	
	/*
	 * This method sets a TabControl's controls and should be used when the user has to
	 * deal with the structure of the control.
	 *@param tabPages An array of TabPage
	 */
	public void setTabs(TabPage[] tabPages){		
		// Both the Swing tabs and the component list are cleared directly, bypassing removeAll, so
		// they start empty and stay aligned.
		jtabbedpane.removeAll();
		m_components.removeAllElements();
		for( int i = 0; i < tabPages.length; i++ ){
			addTab(tabPages[i].getText(),tabPages[i],tabPages[i].getToolTipText());
		}
	}
}

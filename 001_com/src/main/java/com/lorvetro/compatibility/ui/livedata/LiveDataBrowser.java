package com.lorvetro.compatibility.ui.livedata;

import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.livedata.LiveData;
import com.lorvetro.livedata.LiveDataGroup;
import com.lorvetro.livedata.LiveDataItem;
import com.lorvetro.livedata.LiveDataServer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.JButton;

/** Smart browser for servers, groups, and items.
 *
 * @see CControl
 */

public class LiveDataBrowser extends CControl implements PropertyChangeListener {

	/** List of events that are named in the control's table. */

	private static final String EVENTS[] = new String[] {
		"formPropertyChanged",		"globalPropertyChanged",
	} ;

	/** Container for the visual components. */
	LiveDataBrowserPanel m_this;

	/** Saved enabled setting. */
	private boolean enabled = true;

	////////////////////////////////////////////////////////////////////////
	// Constructor
	////////////////////////////////////////////////////////////////////////

	/** Constructor. */

	public LiveDataBrowser() {
		// Setup references to visual components.

		m_this = new LiveDataBrowserPanel();

		// Fixed preferred size for the control in the designer.
		setPreferredSize(new Dimension(268, 166));
	}

	////////////////////////////////////////////////////////////////////////
	// Code below may be changed to reflect attributes of the constructor...
	////////////////////////////////////////////////////////////////////////

	protected boolean getEnabled_() {
		return enabled;
	}

	protected boolean focus_() {
		m_this.requestFocus();
		return m_this.hasFocus();
	}

	protected String getText_() {
		return null;
	}

	protected boolean getFocused_() {
		return m_this.hasFocus();
	}

	protected void repaint_() {
		m_this.repaint();
	}

	protected void select_() {
		m_this.requestFocus();
	}

	protected void setBackColor_(Color value) {
		m_this.setBackground(value);
		Method m;
		try {
			m = Component.class.getMethod("setBackground", new Class[] {Color.class});
			// Pushes the color down the whole component tree, buttons excepted, so their own color
			// set by setBtnBackColor stays.
			invokeMethodRecursive(m_this, new Object[] {value}, m);
		}
		catch (Exception e) {
			EventLog.logException(
				e, this, "setBackColor_(java.awt.Color value)"
			);
		}
	}

	// Skips buttons so that they keep their colors
	private void invokeMethodRecursive(Component component, Object[] args, Method method) {
		// Returns before recursing, so a button's children are skipped too.
		if (!( component instanceof java.awt.Component ) || component instanceof JButton)
			return;

		try {
			method.invoke(component, args);
		}
		catch (Exception e) {
			EventLog.logException(
				e, this, "invokeMethodRecursive(Component component, Object[] args, Method method)"
			);
		}
		// Every Component passed here is treated as a Container; the child array is read again on
		// each loop pass.
		Container container = (java.awt.Container)component;
		for(int i=0; i<container.getComponents().length; i++) {
			Component comp = container.getComponents()[i];
			invokeMethodRecursive(comp, args, method);
		}
	}

	// Applies the method to the component and all of its children
	private void invokeMethodRecursive2(Component component, Object[] args, Method method) {
		if (!( component instanceof java.awt.Component ))
			return;

		try {
			method.invoke(component, args);
		}
		catch (Exception e) {
			EventLog.logException(
				e, this, "invokeMethodRecursive2(Component component, Object[] args, Method method)"
			);
		}
		Container container = (java.awt.Container)component;
		for(int i=0; i<container.getComponents().length; i++) {
			Component comp = container.getComponents()[i];
			invokeMethodRecursive2(comp, args, method);
		}
	}

	/**
	 * Setting the flag always succeeds. If the parent control is also
	 * enabled, enable it directly. If not then leave it false.
	 *
	 * @param value The new enabled state.
	 */
	protected void setEnabled_(boolean value) {
		enabled = value;
		// The stored flag keeps the requested state even when a disabled parent forces the panel
		// off, so getEnabled_() reports the request.
		if( isParentEnabled() )
			m_this.setEnabled(value);
		else
			m_this.setEnabled(false);
	}

	protected void enable() {
		m_this.setEnabled(true);
	}

	protected void disable() {
		m_this.setEnabled(false);
	}

	protected void setFont_(Font value) {
		m_this.setFont(value);
		Method m;
		try {
			m = Component.class.getMethod("setFont", new Class[] {Font.class});
			// Unlike background color, fonts also reach buttons.
			invokeMethodRecursive2(m_this, new Object[] {value}, m);
		}
		catch (Exception e) {
			EventLog.logException(
				e, this, "setFont_(java.awt.Font value)"
			);
		}
	}

	public void setCellSelectionBackColor(Color value) { setCellSelectionBackColor_(value); }

	protected void setCellSelectionBackColor_(Color value) {
		m_this.cellSelectionBackColor = value;
	}

	public Color getCellSelectionBackColor() {
		return  getCellSelectionBackColor_();
	}

	protected Color getCellSelectionBackColor_() {
		return  m_this.cellSelectionBackColor;
	}

	public final Color getBtnBackColor() {
		return getBtnBackColor_();
	}
	public final void setBtnBackColor(Color value) {
		setBtnBackColor_(value);
	}

	protected void setBtnBackColor_(Color value) {
		m_this.setBtnBackColor(value);
	}

	protected Color getBtnBackColor_() {
		return m_this.getBtnBackColor();
	}

	protected void setForeColor_(Color value) {
		m_this.setForeground(value);
		Method m;
		try {
			m = Component.class.getMethod("setForeground", new Class[] {Color.class});
			invokeMethodRecursive2(m_this, new Object[] {value}, m);
		}
		catch (Exception e) {
			EventLog.logException(
				e, this, "setForeColor_(java.awt.Color value"
			);
		}
	}

	protected void setText_(String value) {}

	protected void setVisible_(boolean value) {
		m_this.setVisible(value);
	}

	protected void setToolTipText_(String text) {
		m_this.setToolTipText(text);
	}

	////////////////////////////////////////////////////////////////////////
	// Code below will only be changed to match changes in CControl methods...
	////////////////////////////////////////////////////////////////////////

	/** The base name of the control. */

	public String getBaseName() { return "browserLiveData"; }

	/** Access to the native component to support UI designer. */

	public Object getNativeComponent() { return m_this; }

	/** Returns EVENTS list. */

	public String[] getEvents() { return EVENTS; }

	////////////////////////////////////////////////////////////////////////
	// Base class methods.
	////////////////////////////////////////////////////////////////////////

	public boolean opaqueNotSupported() { return true; }

	////////////////////////////////////////////////////////////////////////
	// Lifecycle methods.
	////////////////////////////////////////////////////////////////////////

	/** Called during start() to set the web mode and hand the live data
	  * object to the panel.
	  */

	protected void start_(boolean lean) {
		// Set web mode as needed
		setWeb(lean);

		// Listen for object updates.
		m_this.setObject(getLiveData());
	}

	/** Called during stop(); nothing to release. */

	protected void stop_() {}

	/** Forwards live data property changes to this control's listeners. */

	public void propertyChange(PropertyChangeEvent event) {
		// Forwards live data events under the same name and values, so listeners on this control
		// see them as its own.
		firePropertyChange(
			event.getPropertyName(), event.getOldValue(),
			event.getNewValue()
		);
	}

	/** Need to force the panel to also handle the key listener since many
	  * actions the user and system may take directly with the panel.
	  *
	  * @param l The listener.
	  */

	public void addKeyListener(KeyListener l) {
		super.addKeyListener(l);
		// Registered on both this control and the panel, because keys typed while the panel has
		// focus only reach the panel.
		m_this.addKeyListener(l);
	}

	/** Need to force the panel to also handle the key listener since many
	  * actions the user and system may take directly with the panel.
	  *
	  * @param l The listener.
	  */

	public void removeKeyListener(KeyListener l) {
		super.removeKeyListener(l);
		m_this.removeKeyListener(l);
	}

	////////////////////////////////////////////////////////////////////////
	// Faceplate methods.
	////////////////////////////////////////////////////////////////////////

	private LiveData liveData;

	/** Gets the livedata object.
	  *
	  * @return liveData The current live data object.
	  */

	 public LiveData getLiveData() {
	   // Created lazily through setLiveData so the new object gets this browser as a listener.
	   if( liveData == null )
	     setLiveData( new LiveData() );
	   return liveData;
	}

	/** Sets the livedata object.
	  *
	  * @param liveData The livedata object.
	  */

	public void setLiveData(LiveData liveData) {
		// Moves the listener from the old object to the new one so events from the replaced object
		// stop arriving; null detaches.
		if( this.liveData != null )
			this.liveData.removeEventListener(PropertyChangeListener.class, this);
		this.liveData = liveData;
		if( this.liveData != null )
			this.liveData.addEventListener(PropertyChangeListener.class, this);
	}

	/** Returns the currently set username. */

	public String getUserName() { return getLiveData().getUserName(); }

	/** Sets the username. */

	public void setUserName(String value) { getLiveData().setUserName(value); }

	/** Returns the currently set password. */

	public String getPassword() { return getLiveData().getPassword(); }

	/** Sets the password. */

	public void setPassword(String value) { getLiveData().setPassword(value); }

	/** Returns the paths of the live data servers. */

	public String[] getServers() {
		LiveDataServer[] servers = getLiveData().getServers();
		// A null server list gives an empty array, never null.
		String[] a = new String[ (servers!=null) ? servers.length : 0 ];
		for( int i=0; i<a.length; i++ )
			a[i] = servers[i].getPath();
		return a;
	}

	private LiveDataServer getServer(String path) {
		LiveDataServer[] servers = getLiveData().getServers();
		if( path == null || servers == null )
			return null;
		for( int i=0; i<servers.length; i++ )
			if( path.equals(servers[i].getPath()) )
				return servers[i];
		return null;
	}

	/** Returns the names of the live data items for the given server.
	  *
	  * @param path The server path to query
	  * @return The item names
	  */

	public String[] getItems(String path) {
		// An unknown or null path gives an empty array.
		LiveDataItem[] items = getItems(getServer(path));
		String[] a = new String[ (items!=null) ? items.length : 0 ];
		for( int i=0; i<a.length; i++ )
			a[i] = items[i].getName();
		return a;
	}

	private LiveDataItem[] getItems(LiveDataServer server) {
		// Items from all groups of the server are joined into one list in group order; groups with
		// null item lists are skipped.
		LiveDataGroup[] groups = (server!=null) ? server.getGroups().getGroups() : null;
		Vector result = new Vector();
		if( groups != null )
			for( int i=0; i<groups.length; i++ ) {
				LiveDataItem[] a = groups[i].getItems().getItems();
				if( a != null )
					for( int j=0; j<a.length; j++ )
						result.add( a[j] );
			}
		return Utility.toArray(LiveDataItem.class, result);
	}
}

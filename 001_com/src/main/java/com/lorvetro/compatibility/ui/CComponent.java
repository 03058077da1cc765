/*
 * Abstract base for UI components that keeps a parent link, a name, a map from event names to
 * script text, and a listener list that is created only when first needed. Subclasses supply the
 * native widget, the base name, the event names and the start_/stop_ hooks. Serialization goes
 * through ComponentExporter and ComponentImporter, and failures are printed and turned into null
 * or false. Property, component, script and CComponent events are all dispatched from the one
 * listener list. Parent links are walked to find the enclosing Form, to check names, to test for
 * an enclosing ActivityControl and to move the component among its siblings.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.activity.CComponentEvent;
import com.lorvetro.activity.CComponentEventListener;
import com.lorvetro.compatibility.ui.xml.ComponentExporter;
import com.lorvetro.compatibility.ui.xml.ComponentImporter;
import com.lorvetro.manager.Saveable;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.event.EventListenerList;

public abstract class CComponent implements Saveable {
	/**
	 * Used both as the key of the script in the scripts map and as the event name passed to
	 * fireEvaluateScript.
	 */
	public static final String FORM_PROPERTY_CHANGED = "formPropertyChanged";
	public static final String GLOBAL_PROPERTY_CHANGED = "globalPropertyChanged";
	
	/**
	 * Null means no parent, and then this component is the top of its tree.
	 */
	private CContainer m_parent;

	/**
	 * Stays null until the first addEventListener call, and each reader copes with the null.
	 */
	private EventListenerList m_listeners;

	/* For non JComponent, we still need a name. */
	private String name;
	
	/**
	 * Maps an event name to its script text, and a missing event reads back as null.
	 */
	protected HashMap scripts;
	
	private String currentEvent;

	protected ScriptListener scriptListener;

	/**
	 * While true, fireEvaluateScript runs no script. Calls are not counted, so two beginUpdating
	 * calls followed by one endUpdating leave it false.
	 */
	protected boolean updating = false;
    
	private boolean web;

	public abstract String getBaseName();

	public abstract Object getNativeComponent();

	public abstract String[] getEvents();
	
	protected abstract void start_( boolean designing ) throws Exception;
	protected abstract void stop_();
	
	/* This is used to decide whether to call script listener */
	protected boolean hasFormPropertyChangedScript = false;
	/**
	 * Updated only by the two script setters, so a direct put() under either key leaves these
	 * flags unchanged.
	 */
	protected boolean hasGlobalPropertyChangedScript = false;
	
	/**
	 * The current event defaults to the first name in getEvents(), and stays null if that array is
	 * null or empty.
	 */
	public CComponent() {
		scripts = new HashMap();
		if (currentEvent == null) {
			String[] evts = getEvents();
			if (evts != null && evts.length > 0) {
				currentEvent = evts[0];
			}
		}
	}

	public String getFormPropertyChangedScript() {
		return retrieve( FORM_PROPERTY_CHANGED );
	}

	/**
	 * Nothing is evaluated unless a non-blank script was set through setFormPropertyChangedScript.
	 */
	protected void formPropertyChanged( ScriptArgument[] args ) {
		if ( hasFormPropertyChangedScript ) {
			fireEvaluateScript( FORM_PROPERTY_CHANGED, args );
		}
	}

	public void setFormPropertyChangedScript( String value ) {
		put( FORM_PROPERTY_CHANGED, value );
		// The value is stored even when blank, but a whitespace-only script such as "  " leaves
		// the flag false.
		if ( value != null && value.trim().length() > 0 ) {
			hasFormPropertyChangedScript = true;
		} else {
			hasFormPropertyChangedScript = false;
		}
	}

	public String getGlobalPropertyChangedScript() {
		return retrieve( GLOBAL_PROPERTY_CHANGED );
	}

	protected void globalPropertyChanged( ScriptArgument[] args ) {
		if ( hasGlobalPropertyChangedScript ) {
			fireEvaluateScript( GLOBAL_PROPERTY_CHANGED, args );
		}
	}

	public void setGlobalPropertyChangedScript( String value ) {
		put( GLOBAL_PROPERTY_CHANGED, value );
		if ( value != null && value.trim().length() > 0 ) {
			hasGlobalPropertyChangedScript = true;
		} else {
			hasGlobalPropertyChangedScript = false;
		}
	}

	public final void beginUpdating() {
		updating = true;
	}

	public final void endUpdating() {
		updating = false;
	}

	/**
	 * Returns null when the native component is not a JComponent, which is how getName and setName
	 * choose where the name is kept.
	 */
	public JComponent getJComponent() {
		JComponent jc = null;
		if (getNativeComponent() instanceof JComponent) {
			jc = (JComponent) getNativeComponent();
		}
		return jc;
	}
	
	/**
	 * Catches every Throwable, prints it and returns null, so a caller cannot tell a bad byte
	 * array from one that imported no component.
	 */
	public static CComponent fromByteArray ( byte[]ba ) {
		CComponent dc = null;
		try {
			dc = fromByteArrayThrowsException ( ba );
		} catch ( Throwable ex ) {
			ex.printStackTrace();	
		}
		return dc;
	}
	
	public static CComponent fromByteArrayThrowsException ( byte[] ba ) throws Exception {
		CComponent dc = null;
		ComponentImporter importer = new ComponentImporter();
		CComponent ca[] = importer.fromByteArray( ba );	
		// Only a result of exactly one component is accepted, and zero or several components give
		// null.
		if (ca != null && ca.length == 1) {
			dc = ca[ 0 ];
		}
		return dc;		
	}
	
	/**
	 * Any exception is printed and gives null, and so does a stream holding anything other than a
	 * single component.
	 */
	public static CComponent open ( InputStream is ) {
		CComponent dc = null;
		try {
			ComponentImporter importer = new ComponentImporter();		
			CComponent ca[] = importer.open(is);		
			if (ca != null && ca.length == 1) {
				dc = ca[ 0 ];
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return dc;
	}
	
	/**
	 * Returns null if export fails.
	 */
	public byte[] toByteArray() {
		byte[] bytes = null;
		try {
			ComponentExporter exporter = new ComponentExporter( this );
			bytes = exporter.toByteArray();	
		} catch ( Exception ex ) {
			ex.printStackTrace();	
		}
		return bytes;
	}

	protected void setWeb(boolean web) {
		this.web = web;
	}
	
	public boolean isWeb() {
		return this.web;
	}

	/**
	 * Returns false if the exporter throws, and otherwise whatever the exporter reports.
	 */
	public boolean save(OutputStream os) {
		boolean result = false;
		try {
			ComponentExporter exporter = new ComponentExporter( this );		
			result = exporter.save(os);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	public String retrieve(String event) {
		return (String) scripts.get(event);
	}

	public void put(String event, String script) {
		scripts.put(event, script);
	}

	/**
	 * A null event is ignored, so the current event is never reset to null from here.
	 */
	public void setCurrentEvent(String evt) {
		if (evt != null) {
			currentEvent = evt;
		}
	}

	public String getCurrentEvent() {
		return currentEvent;
	}

    public void dispose() {
    }

	/**
	 * Only the immediate parent is asked, and a component with no parent counts as enabled.
	 */
	protected boolean isParentEnabled() {
		boolean flag = true;
		if (m_parent != null) {
			flag = m_parent.getEnabled();
		}
		return flag;
	}
	
	public CComponent[] getControls() {
		return new CComponent[0];
	}
	
	public CContainer getContainer() {
		CContainer c = null;
		if (m_parent != null && m_parent instanceof CContainer) {
			c = m_parent;
		}
		return c;
	}
	
	/**
	 * The name lives on the JComponent when there is one and in the local field otherwise, and
	 * setName uses the same choice.
	 */
	public String getName () {
		String name = null;
		if ( getJComponent() != null ) {
			name = getJComponent().getName();
		} else {
			name = this.name;	
		}
		return name;	
	}

	public CContainer getParent() {
		return m_parent;
	}

	protected void setParent(CContainer parent) {
		this.m_parent = parent;
	}

	/**
	 * Compares only with the direct parent, so a grandparent gives false.
	 */
	public boolean getChildOf(CComponent component) {
		boolean value = false;
		if (m_parent != null && component != null) {
			value = m_parent.equals( component );
		}
		return value;
	}
	
	/**
	 * The old name is read first and checkName may throw, so a rejected name changes nothing and
	 * fires no event. The "name" event fires only when the old and new names differ.
	 */
	public void setName(String value) {
		String oldName = getName();
		value = checkName(value);
		
		if ( getJComponent() != null ) {
			getJComponent().setName(value);
		} else {
			this.name = value;	
		}
		
		firePropertyChange("name", oldName, value);
	}

	protected String checkName(String name) {
		// Null passes this test, while "a/b" or "   " is rejected.
		if (name != null && (name.indexOf("/") >=0 || name.trim().equals(""))) {
			throw new IllegalArgumentException("Invalid name");
        }

		if ( ! recheckName(name)) {
			throw new IllegalArgumentException("Invalid name");
		}
        
		return name;
	}
    
	protected boolean recheckName(String name) {
	    CContainer form = null;
	    // The loop has an empty body and only climbs until it reaches a Form or runs out of
	    // parents.
	    for ( form = getParent(); ( form instanceof Form == false ) && form != null; form = form.getParent() );
	    // With no enclosing Form any name is accepted, and otherwise the Form decides.
	    if ( form != null && form.checkControlName(form, this, name) == false ) {
			return false;
		}
		return true;
	}
	
	protected final void addEventListener( Class type, EventListener listener ) {
		if ( m_listeners == null ) {
			m_listeners = new EventListenerList();
		}
		m_listeners.add( type, listener );
	}

	protected final void removeEventListener( Class type, EventListener listener ) {
		if ( m_listeners != null ) {
			m_listeners.remove( type, listener );
		}
	}

	protected final Object[] getListenerList( ) {
		if ( m_listeners == null ) {
			return new Object[0];
		}
		return m_listeners.getListenerList();
	}
	
	/**
	 * An empty array of the requested listener type comes back when nothing was registered, so
	 * callers never get null.
	 */
	protected final EventListener[] getListeners( Class type ) {
		if ( m_listeners != null ) {
			return m_listeners.getListeners( type );
		}
		return (EventListener[])Array.newInstance( type, 0 );
	}	
	
	protected void fireComponentChangeEvent( ComponentEvent aEvent ) {
    	Object[] listeners = getListenerList( );
    	// EventListenerList stores pairs of class and listener. Walking back from the last pair
    	// means that with A then B added, the array [cls, A, cls, B] is visited at i=2 (B) first
    	// and then at i=0 (A).
    	for ( int i = listeners.length - 2; i >= 0; i -= 2 ) {
    		if ( listeners[i] == ComponentListener.class ) {
    			processComponentEvent( (ComponentListener) listeners[i+1], aEvent );
    		}
    	}
	}
	
    protected void processComponentEvent( ComponentListener listener, ComponentEvent e ) {
    	int id = e.getID();
    	// Event IDs other than moved, resized, shown and hidden are dropped without a call.
    	switch ( id ) {
    		case ComponentEvent.COMPONENT_MOVED:
    			listener.componentMoved( e );
    			break;
    			
    		case ComponentEvent.COMPONENT_RESIZED:
    			listener.componentResized( e );
    			break;
    			
    		case ComponentEvent.COMPONENT_SHOWN:
    			listener.componentShown( e );
    			break;
    			
    		case ComponentEvent.COMPONENT_HIDDEN:
    			listener.componentHidden( e );
    			break;
    			
    		default:
    			break;
    	}
    }	
	
	public void addPropertyChangeListener( PropertyChangeListener l ) {
		addEventListener( PropertyChangeListener.class, l );
	}
	
	public void removePropertyChangeListener( PropertyChangeListener l ) {
		removeEventListener( PropertyChangeListener.class, l );
	}
	
	/**
	 * Two null vectors are equal, and otherwise the sizes must match and each pair of elements
	 * must match by the null-safe equals below.
	 */
	private boolean equals ( Vector a, Vector b ) {
		if ( a == null && b == null ) {
			return true;
		}
		if ( a == null || b == null ) {
			return false;
		}
		if ( a.size() != b.size() ) {
			return false;
		}
		for ( int i = 0; i < a.size(); i++ ) {
			if ( equals( a.get(i), b.get(i) ) == false ) {
				return false;
			}
		}
		return true;
	}
	
	private boolean equals ( Object a, Object b) {
		if ( a == null ) {
			if (b == null) {
				return true;
			} else {
				return false;
			}
		} else {
			return a.equals( b );
		}
	}
	
	/**
	 * Primitive values are compared before boxing, so equal values fire nothing.
	 */
	protected void firePropertyChange( String propertyName, byte oldValue, byte newValue ) {
		if ( oldValue != newValue ) {
			firePropertyChangeEvent( propertyName, new Byte( oldValue ), new Byte( newValue ) );
		}
	}

	protected void firePropertyChange( String propertyName, char oldValue, char newValue ) {
		if ( oldValue != newValue ) {
			firePropertyChangeEvent( propertyName, new Character( oldValue ), new Character( newValue ) );
		}
	}

	protected void firePropertyChange( String propertyName, short oldValue, short newValue ) {
		if ( oldValue != newValue ) {
			firePropertyChangeEvent( propertyName, new Short( oldValue ), new Short( newValue ) );
		}
	}

	protected void firePropertyChange( String propertyName, int oldValue, int newValue ) {
		if ( oldValue != newValue ) {
			firePropertyChangeEvent( propertyName, new Integer( oldValue ), new Integer( newValue ) );
		}
	}

	protected void firePropertyChange( String propertyName, long oldValue, long newValue ) {
		if ( oldValue != newValue ) {
			firePropertyChangeEvent( propertyName, new Long( oldValue ), new Long( newValue ) );
		}
	}

	/**
	 * NaN is unequal to itself, so a change from NaN to NaN still fires.
	 */
	protected void firePropertyChange( String propertyName, float oldValue, float newValue ) {
		if ( oldValue != newValue ) {
			firePropertyChangeEvent( propertyName, new Float( oldValue ), new Float( newValue ) );
		}
	}

	protected void firePropertyChange( String propertyName, double oldValue, double newValue ) {
		if ( oldValue != newValue ) {
			firePropertyChangeEvent( propertyName, new Double( oldValue ), new Double( newValue ) );
		}
	}

	protected void firePropertyChange( String propertyName, boolean oldValue, boolean newValue ) {
		if ( oldValue != newValue ) {
			firePropertyChangeEvent( propertyName, new Boolean( oldValue ), new Boolean( newValue ) );
		}
	}

	protected void firePropertyChange( String propertyName, Vector oldValue, Vector newValue ) {
		if ( equals( oldValue, newValue ) == false ) {
			firePropertyChangeEvent( propertyName, oldValue, newValue );
		}
	}

	protected final void firePropertyChange( String propertyName, Object oldValue, Object newValue ) {
		if ( equals( oldValue, newValue ) == false ) {
			firePropertyChangeEvent( propertyName, oldValue, newValue );
		}
	}

	/**
	 * The event is built only when a PropertyChangeListener is found, and that one object is
	 * handed to each such listener.
	 */
	private final void firePropertyChangeEvent( String property, Object oldValue, Object newValue ) {
		PropertyChangeEvent event = null;
		Object[] listeners = getListenerList( );
		for ( int i = listeners.length - 2; i >= 0; i -= 2 ) {
			if (listeners[i] == PropertyChangeListener.class) {
				if ( event == null ) {
					event = new PropertyChangeEvent( this, property, oldValue, newValue );
				}
				((PropertyChangeListener)listeners[i+1]).propertyChange(event);
			}
		}
	}
	
	/**
	 * Only the first listener is kept, and later calls are ignored until clearScriptListener
	 * resets it.
	 */
	public void setScriptListener ( ScriptListener l ) {
		if ( scriptListener == null ) {
			scriptListener = l;
		}
	}
	
	public void clearScriptListener () {
		scriptListener = null;
	}

	/**
	 * Returns null when there is no script listener or while updating. The Form passed along may
	 * itself be null when the tree has no Form at its root.
	 */
	protected final Object fireEvaluateScript ( String event, ScriptArgument[] args ) {
		Object result = null;
		if ( scriptListener != null && updating == false ) {
			ScriptEvent evt = new ScriptEvent( this, event, args );
			Form form = getTopParent( );
			result = scriptListener.evaluateScript( form, evt, null );
		}
		return result;
	}

	protected final void fireInitializeForm(Form f) throws Exception {
		if (scriptListener != null)
			scriptListener.initializeForm(f);
	}
    
	/**
	 * Recurses up to the root and returns it only when the root is a Form, and returns null
	 * otherwise.
	 */
	public Form getTopParent() {
        
		if (this.getParent() == null) {
			if (this instanceof Form) {
				return (Form) this;
			} else {
				return null;
			}
		} else {
			return getParent().getTopParent();
		}
	}
	
	/**
	 * The search stops at the first Form, and neither this component nor that Form is tested.
	 */
	public boolean isInActivity () {
		CContainer parent = getParent();
		while ( parent != null && ( parent instanceof Form ) == false ) {
			if ( parent instanceof ActivityControl ) {
				return true;
			}
			parent = parent.getParent();
		}
		return false;	
	}

	/**
	 * Example: with 3 controls, index 1 may move down and index 2 may not, and an index of -1 (not
	 * found) also gives false.
	 */
	public boolean canMoveDown() {
		boolean flag = false;
		CContainer parent = getParent();
		if ( parent != null ) {
			int count = parent.getControlCount();
			int index = parent.getControlIndex( this );
			if ( index >= 0 && index < count - 1 ) {
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * Returns the sibling that was at index+1 before the move, or null when no move took place.
	 * validate is called after the reorder.
	 */
	public CComponent moveDown() {
		CComponent dcMoved = null;
		if ( canMoveDown() ) {
			CContainer parent = getParent();
			int index = parent.getControlIndex( this );		
			dcMoved = parent.getControl( index + 1 );
			parent.remove( this );
			parent.add( this, index + 1 );
			parent.validate();
		}
		return dcMoved;
	}
	
	/**
	 * Index 0 and a component not found among its parent's controls (-1) both give false.
	 */
	public boolean canMoveUp() {
		boolean flag = false;
		CContainer parent = getParent();
		if ( parent != null ) {
			int index = parent.getControlIndex( this );
			if ( index > 0 ) {
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * Returns the sibling that was at index-1 before the move, or null when nothing moved.
	 */
	public CComponent moveUp() {
		CComponent dcMoved = null;
		if ( canMoveUp() ) {
			CContainer parent = getParent();
			int index = parent.getControlIndex( this );		
			dcMoved = parent.getControl( index - 1 );
			parent.remove( this );
			parent.add( this, index - 1 );
			parent.validate();
		}
		return dcMoved;
	}
	
	public String toString() {
		return getBaseName() + " [" + getName() + "]";
	}
	
	private String activityName;
	public String getActivityName() {
		return this.activityName;
	}
	public void setActivityName(String name) {
		this.activityName = name;	
	}
	
	public ScriptListener getScriptListener() {
		return scriptListener;
	}
	
	/* CComponentEvent and CComponentEventListener interfaces */
	public void addCComponentEventListener( CComponentEventListener l ) {
		addEventListener( CComponentEventListener.class, l );
	}
	
	public void removeCComponentEventListener( CComponentEventListener l ) {
		removeEventListener( CComponentEventListener.class, l );
	}
	
	/**
	 * Each CComponentEventListener is called, and the value returned is the last one's, which is
	 * the earliest registered because of the backward walk. With no listener the result is null.
	 */
	public Object fireCComponentEvent ( ScriptEvent scriptEvent ) {
		CComponentEvent event = null;
		Object result = null;
		Object[] listeners = getListenerList();
		for ( int i = listeners.length - 2; i >= 0; i -= 2 ) {
			if ( listeners[i] == CComponentEventListener.class ) {
				if ( event == null ) {
					event = new CComponentEvent( scriptEvent );
				}
				result = ( ( CComponentEventListener)listeners[i+1] ).ccomponentEventFired( event );
			}
		}
		return result;		
	}
	
	/**
	 * True as soon as any CComponentEventListener is registered, whatever the event.
	 */
	public boolean hasCComponentEvent () {
		Object[] listeners = getListenerList();
		for ( int i = listeners.length - 2; i >= 0; i -= 2 ) {
			if ( listeners[i] == CComponentEventListener.class ) {
				return true;
			}
		}
		return false;		
	}
	
	/*
	 * The default implementation.
	 * Subclasses with special event handling should override this method.
	*/
	public boolean hasCComponentEventByName (String EventName) {
		// Returns true for any name here.
		return true;
	}
	
	/**
	 * Parents are pushed from the nearest upward, so for a button in a panel in a form, pop gives
	 * the form first and then the panel.
	 */
	public Stack<CContainer> getTopDownParentStack() {
		CContainer parent = getParent();
		Stack<CContainer> parentStack = new Stack<CContainer>();
		while (parent != null) {
			parentStack.push(parent);
			parent = parent.getParent();			
		}
		return parentStack;
	}
	
	/**
	 * Reverses the top-down stack, so pop gives the immediate parent first and the root last.
	 */
	public Stack<CContainer> getBottomUpParentStack() {
		Stack<CContainer> topdownStack = getTopDownParentStack();
		Stack<CContainer> bottomUpStack = new Stack<CContainer>();
		while (!topdownStack.isEmpty()) {
			bottomUpStack.push(topdownStack.pop());
		}		
		return bottomUpStack;
	}	
}

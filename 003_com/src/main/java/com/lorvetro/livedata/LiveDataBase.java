/*
 * Common base for nodes in the LiveData tree. It climbs getParent links through server, groups,
 * group, items and item nodes to reach the root LiveData. From there it reads the started state
 * and forwards property changes, so the root's listeners and equality filter handle every change.
 * Subclasses supply start and stop.
 */
package com.lorvetro.livedata;

abstract class LiveDataBase {
	
	protected abstract void start() throws FTException;
	protected abstract void stop() throws FTException;


	/**
	 * 
	 * @return retval
	 */
	protected boolean isStarted() {
		LiveData host = (LiveData) getParent( LiveData.class );
		// A node not yet attached below a LiveData reports that it is not started.
		return host != null ? host.isStarted() : false;
  }

	/**
	 * 
	 * @param propertyName
	 * @param oldValue
	 * @param newValue 
	 */
	protected void firePropertyChange( String propertyName, boolean oldValue, boolean newValue ) {
		// The primitive overloads box their values so the root compares them by value. Example:
		// firePropertyChange("x", 5, 5) gives Integer 5 twice, which are equal, so no event fires.
		firePropertyChangeEvent( propertyName, oldValue ? Boolean.TRUE : Boolean.FALSE, newValue ? Boolean.TRUE : Boolean.FALSE );
	}

	/**
	 * 
	 * @param propertyName
	 * @param oldValue
	 * @param newValue 
	 */
	protected void firePropertyChange( String propertyName, int oldValue, int newValue ) {
		firePropertyChangeEvent( propertyName, new Integer( oldValue ), new Integer( newValue ));
	}

	/**
	 * 
	 * @param propertyName
	 * @param oldValue
	 * @param newValue 
	 */
	protected void firePropertyChange( String propertyName, double oldValue, double newValue ) {
		firePropertyChangeEvent( propertyName, new Double( oldValue ), new Double( newValue ));
	}

	/**
	 * 
	 * @param propertyName
	 * @param oldValue
	 * @param newValue 
	 */
	protected void firePropertyChange( String propertyName, Object oldValue, Object newValue ) {
		firePropertyChangeEvent( propertyName, oldValue, newValue );
	}

	/**
	 * 
	 * @param propertyName
	 * @param oldValues
	 * @param newValues 
	 */
	protected void firePropertyChange( String propertyName, Object[] oldValues, Object[] newValues ) {
		firePropertyChangeEvent( propertyName, oldValues, newValues );
	}

	/**
	 * 
	 * @param property
	 * @param oldValue
	 * @param newValue 
	 */
	private final void firePropertyChangeEvent( String property, Object oldValue, Object newValue ) {
		LiveData host = (LiveData) getParent( LiveData.class );

		if ( host != null ) {
			// Changes on a detached node are dropped without notice.
			host.propertyChanged( property, oldValue, newValue );
		}
	}

	/**
	 * 
	 * @param type
	 * @return retval
	 */
	public Object getParent( Class type ) {
		return getParent( this, type );
	}

	/**
	 * 
	 * @param target
	 * @param type
	 * @return retval
	 */
	public Object getParent( Object target, Class type ) {
		// The type check comes first, so a node of the requested type returns itself; otherwise
		// the walk repeats from each node's parent.
		if ( type.isInstance( target )) {
			return target;
		}
		if ( target instanceof LiveDataServer ) {
			return getParent( ((LiveDataServer) target).getParent(), type ); 
		}
		if ( target instanceof LiveDataGroups ) {
			return getParent( ((LiveDataGroups) target).getParent(), type ); 
		}
		if ( target instanceof LiveDataGroup ) {
			return getParent( ((LiveDataGroup) target).getParent(), type ); 
		}
		if ( target instanceof LiveDataItems ) {
			return getParent( ((LiveDataItems) target).getParent(), type ); 
		}
		if ( target instanceof LiveDataItem ) {
			return getParent( ((LiveDataItem) target).getParent(), type ); 
    }
		// Any other object, including a null parent, ends the walk with null.
		return null;
  }
}

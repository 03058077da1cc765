/*
 * Root of a tree of LiveDataServer nodes that also holds login credentials. start and stop go to
 * every server. The started flag lets a server added later start at once. LiveData implements the
 * FTLD server and group listener interfaces, and each callback is passed to the listeners
 * registered for that interface class in one EventListenerList. Property changes from this object,
 * and from descendants through propertyChanged, reach PropertyChangeListeners only when old and
 * new values differ. A registered LiveDataControl or LiveDataEventContainer listener acts as the
 * host whose script context getFunctionInfo searches.
 */
package com.lorvetro.livedata;

import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.FunctionInfo;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.livedata.LiveDataControl;
import com.lorvetro.eventmanager.sheet.EventSheet;
import com.lorvetro.eventmanager.sheet.LiveDataEventContainer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventListener;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.event.EventListenerList;

import pnuts.lang.Context;
import pnuts.lang.PnutsFunction;

public class LiveData implements FTLDServerListener, FTLDGroupListener {
	private List servers = null;
	private String username = null;
	private String password = null;
	/**
	 * Read by descendants through LiveDataBase.isStarted.
	 */
	transient boolean started = false;


	/**
	 * 
	 * @return retval
	 */
	public boolean isStarted() {
		return started;
  }

	/**
	 * @throws FTException
	 */
	public void start() throws FTException {
		// The flag is set before the loop, so a server's start already sees isStarted as true. If
		// one server throws, the servers after it are not started and the flag stays true.
		started = true;
		LiveDataServer[] serverArray = getServers();

		if ( serverArray != null ) {
			for ( int i = 0; i < serverArray.length; i++ ) {
				serverArray[i].start();
			}
		}
	}

	/**
	 * @throws FTException
	 */
	public void stop() throws FTException {
		// The flag is cleared first, so isStarted is already false for descendants while their
		// stop runs.
		started = false;
		LiveDataServer[] serverArray = getServers();

		if ( serverArray != null ) {
			for ( int i = 0; i < serverArray.length; i++ ) {
				serverArray[i].stop();
			}
		}
	}

	/**
	 * @param event
	 */
	public void shutdownRequest( FTLDShutdownEvent event ) {
		// Only listeners registered under FTLDServerListener.class receive the event; with none
		// registered, the array is empty and nothing happens.
		EventListener[] listeners = getListeners( FTLDServerListener.class );

		for ( int i = 0; i < listeners.length; i++ ) {
			( (FTLDServerListener) listeners[i] ).shutdownRequest( event );
		}
	}

	/**
	 * @param event
	 */
	public void dataChange( FTLDGroupDataEvent event ) {
		EventListener[] listeners = getListeners( FTLDGroupListener.class );

		for ( int i = 0; i < listeners.length; i++ ) {
			( (FTLDGroupListener) listeners[i] ).dataChange( event );
		}
	}

	/**
	 * @param event
	 */
	public void readComplete( FTLDGroupDataEvent event ) {
		EventListener[] listeners = getListeners( FTLDGroupListener.class );

		for ( int i = 0; i < listeners.length; i++ ) {
			( (FTLDGroupListener) listeners[i] ).readComplete( event );
		}
	}

	/**
	 * @param event
	 */
	public void writeComplete( FTLDGroupWriteEvent event ) {
		EventListener[] listeners = getListeners( FTLDGroupListener.class );

		for ( int i = 0; i < listeners.length; i++ ) {
			( (FTLDGroupListener) listeners[i] ).writeComplete( event );
		}
	}

	/**
	 * @param event
	 */
	public void cancelComplete( FTLDGroupCancelEvent event ) {
		EventListener[] listeners = getListeners( FTLDGroupListener.class );

		for ( int i = 0; i < listeners.length; i++ ) {
			( (FTLDGroupListener) listeners[i] ).cancelComplete( event );
		}
	}

	//----------------------------------------------------------------------
    // Properties (bean support)
    //----------------------------------------------------------------------

	/**
	 * 
	 * @return retval
	 */
	public String getUserName() {
		return username;
  }
  
	/**
	 * 
	 * @param value 
	 */
	public void setUserName( String value ) {
		String oldValue = getUserName();
		username = value;
		// The new value is read back through the getter, and nothing fires when old and new are
		// equal or both null.
		firePropertyChange( "userName", oldValue, getUserName() );
	}

	/**
	 * 
	 * @return retval
	 */
	public String getPassword() {
		return password;
  }
  
	/**
	 * 
	 * @param value 
	 */
	public void setPassword( String value ) {
		String oldValue = getPassword();
		password = value;
		// The password travels as the old and new value of the PropertyChangeEvent, so every
		// property listener receives it.
		firePropertyChange( "password", oldValue, getPassword() );
	}

	public List getServerList() {
		// The list is created on demand, and setServers resets it to null so the next call starts
		// empty.
		if ( servers == null ) {
			servers = new Vector();
		}
		return servers;
	}

	/**
	 * 
	 * @param server 
	 */
	public void addServer( LiveDataServer server ) {
		// Setting the parent lets LiveDataBase.getParent climb from the server to this LiveData.
		// There is no path or duplicate check here, and no property event is fired.
		server.setParent( this );
		getServerList().add( server );
	}
  
	//---------------------------------------------------------------------
	// Properties (bean support)
	//---------------------------------------------------------------------
	/**
	 * 
	 * @param path
	 * @return retval
	 */
	public LiveDataServer addServer( String path ) throws FTException {
		LiveDataServer result = getServer( path );
		// Looking up by path first means a second call with the same path returns the existing
		// server and fires no event.
		if ( result == null ) {
			LiveDataServer[] oldValues = getServers();
			result = new LiveDataServer();
			result.setPath( path );
			addServer( result );
			firePropertyChange( "servers", oldValues, getServers() );
			// A server added while running is started at once, so it matches the servers already
			// started.
			if ( isStarted() ) {
				result.start();
			}
		}
		return result;
  }

	/**
	 * 
	 * @param target
	 */
	public void removeServer( LiveDataServer target ) throws FTException {
		// A running server is stopped before it leaves the list. This happens even if target is
		// not in the list.
		if ( isStarted() ) {
			target.stop();
    }
		LiveDataServer[] oldValues = getServers();
  	getServerList().remove( target );
    firePropertyChange( "servers", oldValues, getServers() );
  }

	/**
	 * 
	 * @param path
	 * @return retval
	 */
	public LiveDataServer getServer( String path ) {
		if ( path != null ) {
			ListIterator iterator = getServerList().listIterator();
			while ( iterator.hasNext() ) {
				LiveDataServer server = (LiveDataServer) iterator.next();
				// Matching uses path.equals, so a null path never matches, and servers whose path
				// is null are never found.
				if ( path.equals( server.getPath() ) ) {
					return server;
				}
			}
    }
		return null;
  }

	/**
	 * 
	 * @param target
	 * @return retval
	 */
	public LiveDataServer getServer( FTLDServer target ) throws FTException {
		LiveDataServer[] servers = getServers();
		if ( servers != null ) {
			for ( int i = 0; i < servers.length; i++ ) {
				// Servers match by identity with the wrapped FTLDServer, not by equals.
				if ( servers[i].getFTLDServer() == target ) {
					return servers[i];
        }
			}
    }
		return null;
  }

	/**
	 * 
	 * @return retval
	 */
	public LiveDataServer[] getServers() {
		return (LiveDataServer[]) Utility.toArray( LiveDataServer.class, getServerList() );
  }

	/**
	 * 
	 * @param servers
	 */
	public void setServers( LiveDataServer[] servers ) {
		// Replaces the list without stopping the old servers or changing their parents, and fires
		// no property event. Each new server is parented through addServer.
		this.servers = null;
		if ( servers != null ) {
			for ( int i = 0; i < servers.length; i++ ) {
				addServer( servers[i] );
			}
    }
  }

	/**
	 * 
	 * @param target
	 * @return retval
	 */
	public LiveDataGroup getGroup( FTLDGroup target ) throws FTException {
		LiveDataServer[] servers = getServers();
		if ( servers != null ) {
			for ( int i = 0; i < servers.length; i++ ) {
				// The first server, in list order, whose groups contain target gives the result.
				LiveDataGroup group = servers[i].getGroups().getGroup( target );
				if ( group != null ) {
					return group;
        }
			}
    }
		return null;
  }

	/**
	 * 
	 * @return retval
	 */
	public FTSecurityContext getFTSecurityContext() throws FTException {
		// A null or empty user name means no security context at all, and the password is then
		// ignored.
		if (( username == null ) || ( username.length() == 0 )) {
			return null;
		}
		return new FTSecurityContext( username, password );
  }

	/**
	 * Created on first add and keyed by class, so one object can be registered under several
	 * listener types.
	 */
	transient EventListenerList listeners;

	/**
	 * 
	 * @param type
	 * @param listener 
	 */
	public final void addEventListener( Class type, EventListener listener ) {
		if ( listeners == null ) {
			listeners = new EventListenerList();
		}
		listeners.add( type, listener );
	}

	public final void removeEventListener( Class type, EventListener listener ) {
		if ( listeners != null ) {
			listeners.remove( type, listener );
		}
	}

	/**
	 * 
	 * @param propertyName
	 * @param oldValue
	 * @param newValue
	 */
	protected void propertyChanged( String propertyName, Object oldValue, Object newValue ) {
		// Entry point for LiveDataBase descendants, so their changes pass through the same
		// equality filter as this object's.
		firePropertyChange( propertyName, oldValue, newValue );
	}

	/**
	 * 
	 * @param left
	 * @param right
	 * @return retval
	 */
	private boolean equals( Object left, Object right ) {
		if ( left == null ) {
			return ( right == null );
		}
		else {
			return left.equals( right );
		}
	}

	/**
	 * 
	 * @param propertyName
	 * @param oldValue
	 * @param newValue
	 */
	protected final void firePropertyChange( String propertyName, Object oldValue, Object newValue ) {
		// Example: calling setUserName("a") when the user name is already "a" fires nothing.
		if ( !equals( oldValue, newValue )) {
			firePropertyChangeEvent( propertyName, oldValue, newValue );
		}
  }

	/**
	 * 
	 * @param type
	 * @return retval
	 */
	private final EventListener[] getListeners( Class type ) {
  	EventListener[] result = null;
		if ( listeners != null ) {
			result = listeners.getListeners( type );
    }
    // Callers loop over the result without a null check.
    return ( result != null ) ? result : new EventListener[ 0 ];
  }

	/**
	 * 
	 * @param property
	 * @param oldValue
	 * @param newValue 
	 */
	private final void firePropertyChangeEvent( String property, Object oldValue, Object newValue ) {
		EventListener[] listeners = getListeners( PropertyChangeListener.class );

		if ( listeners.length > 0 ) {
			PropertyChangeEvent event = new PropertyChangeEvent( this, property, oldValue, newValue );

			// Listeners are called in reverse order, so the last one registered is notified first.
			for ( int i = listeners.length - 1; i >= 0; i-- ) {
				( (PropertyChangeListener) listeners[i] ).propertyChange( event );
			}
		}
	}

	/**
	 * 
	 * @param name
	 */
	protected FunctionInfo getFunctionInfo( String name ) {
		// The host is the first PropertyChangeListener, in array order, that is a LiveDataControl
		// or LiveDataEventContainer.
		Object host = getHost();
		Context context = null;
		Environment environment = null;
		Object function = null;

		// A control takes the context of its top form, and uses the form's script listener as the
		// environment only if it is an Environment. An event container takes both from its
		// EventSheet.
		if ( host instanceof LiveDataControl ) {
			Form f = ((LiveDataControl) host).getTopParent();
			context = f.getContext();
			if ( f.getScriptListener() instanceof Environment ) {
				environment = (Environment) f.getScriptListener();
			}
		} else if ( host instanceof LiveDataEventContainer ) {
			EventSheet es = ((LiveDataEventContainer) host).getEventSheet();
			context = es.getContext();
			environment = es.getEnvironment();
		}
	
		if ( context != null ) {
			// The name is interned before lookup; a null name throws here once a context is found.
			function = context.resolveSymbol( name.intern() );
		}
	
		// Both a resolved PnutsFunction and an environment are needed; otherwise the result is
		// null, as it is when no host is registered.
		if ( function instanceof PnutsFunction && environment != null ) {
			return new FunctionInfo( (PnutsFunction) function, environment, context );
    }
		return null;
	}

	private Object getHost() {
		EventListener[] eventListeners = getListeners( PropertyChangeListener.class );

		if ( eventListeners != null ) {
			for ( int i = 0; i < eventListeners.length; i++ ) {
				if ( eventListeners[i] instanceof LiveDataControl ) {
					return eventListeners[i];
				} else if ( eventListeners[i] instanceof LiveDataEventContainer ) {
					return eventListeners[i];
				}
			}
		}
		return null;
  }
}

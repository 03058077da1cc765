package com.lorvetro.shopflow.common.eventdistribution;

import com.lorvetro.shopflow.common.event.FTPCEvent;
import com.lorvetro.shopflow.common.event.KeyedObjectChangedEvent;
import com.lorvetro.shopflow.common.event.ServerEvent;
import com.lorvetro.shopflow.common.event.ServerEventListener;

import java.lang.reflect.Array;
import java.util.EventListener;
import java.util.HashMap;

import javaEventing.EventManager;

import javax.jms.Connection;
import javax.swing.event.EventListenerList;

/**
 * ServerDistributedEventManager dispatches distributed server events
 * to the registered ServerEventListeners.
 * 
 *
 */
public class ServerDistributedEventManager {
	/**
	 * Listeners are keyed by the exact class returned from getEventClass. Subclasses are not
	 * matched, apart from the KeyedObjectChangedEvent fallback.
	 */
	private HashMap<Class, EventListenerList>	allListeners = new HashMap<Class, EventListenerList>();
	private boolean isRegisteredJED = false;
	private static ServerDistributedEventManager instance = null;
	
	/** get instance */
	public static ServerDistributedEventManager getInstance() {
		if (instance == null) { 
			instance = new ServerDistributedEventManager();
		}
		return instance;
	}
	
	/** 
	 * constructor
	 */
	private ServerDistributedEventManager() {
		
	}
	
	/**
	 * Add server event listener which handles the implementation action within the
	 * eventlistener when it receives an event.
	 * 
	 * @param listener The given ServerEventListener.
	 */
	public void addServerEventListener(ServerEventListener listener) {
		addEventListener(listener);
	}
	
	/**
	 * Register Java Eventing Distribution
	 * 
	 */
	public synchronized void registerJavaEventingDistribution(Connection jmsConnection) {
		// Runs only once per manager. A connection passed on a later call is ignored.
		if (!isRegisteredJED) {
			EventManager.setEventManagerExtension(new ServerDistributedEventManagerExtension(jmsConnection));
			
			EventManager.registerEventListener(
					new EventManager.GenericEventListener() {
						public void eventTriggered(Object sender, EventManager.Event event) {
							processDistributedEvent(event);
						}}, new ServerDistributedEventObject());
			isRegisteredJED = true;
		}
	}
	
	/**
	 * process distribute event
	 * 
	 * @param event
	 */
	private void processDistributedEvent(EventManager.Event event) {
		// The payload must be an FTPCEvent, or the cast throws. Payloads that are not ServerEvents
		// are ignored.
		FTPCEvent ftpcEvent = (FTPCEvent)event.getPayload();
		if (ftpcEvent instanceof ServerEvent) {
			// Both return paths of getEventListeners build a ServerEventListener[] at runtime, so
			// this cast holds.
			ServerEventListener[] listeners = (ServerEventListener[]) getEventListeners(ftpcEvent.getClass());
			// If dropping down to handling generic KeyedObjectChangeEvent...
			if ( (listeners == null || listeners.length == 0) && (ftpcEvent instanceof KeyedObjectChangedEvent)) {
				// Generic KeyedObjectChangedEvent listeners are called only when the concrete
				// class has none registered.
				listeners = (ServerEventListener[]) getEventListeners(KeyedObjectChangedEvent.class);
			}
			if (listeners != null && listeners.length > 0) {
				for (int i=0; i<listeners.length; i++) {
					listeners[i].onServerEvent(ftpcEvent);
				}
			}
		}
	}
	
	/**
	 * Add an event listener to the list.
	 * Each type of event has its list of registered subscribers.
	 * 
	 * @param listener The given event listener.
	 */
	protected void addEventListener(ServerEventListener listener) {
		if ( allListeners != null ) {
			EventListenerList listenerList = allListeners.get(listener.getEventClass());	
			if (listenerList == null ) {				
				listenerList = new EventListenerList();
				// Entries are stored under ServerEventListener.class, and getListeners must use
				// the same key to find them.
				listenerList.add(ServerEventListener.class, listener);
				allListeners.put(listener.getEventClass(), listenerList);
			}   
			else {
				listenerList.add(ServerEventListener.class, listener);		  
			}
		}
	}
	
	/**
	 * Get each type of event with its list of registered event listeners. 
	 * 
	 * @param type The event type.
	 * @return EventListener[] The list of event listeners.
	 */
	protected EventListener[] getEventListeners( Class type ) {
		if ( allListeners != null ) {
			EventListenerList listenerList = allListeners.get(type);
		
			if ( listenerList != null ) {
				return listenerList.getListeners(ServerEventListener.class);
			}	
		}
		// This array is typed ServerEventListener[], not EventListener[], so callers may cast it.
		return (EventListener[]) Array.newInstance(ServerEventListener.class, 0 );
	}
	
	/**
	 * Remove server event listener which handles the implementation action within the
	 * eventlistener when it receives an event.
	 * 
	 * @param listener The given ServerEventListener.
	 */
	public void removeServerEventListener(ServerEventListener listener) {
		removeEventListener(listener);
	}

	/**
	 * Remove an event listener from the list.
	 * Each type of event has its list of registered subscribers.
	 * 
	 * @param listener The given event listener.
	 */
	protected synchronized void removeEventListener(ServerEventListener listener) {
		if ( allListeners != null ) {
			EventListenerList listenerList = allListeners.get(listener.getEventClass());
			if (listenerList != null ) {
				// Removing a listener that was never added does nothing; an emptied list stays in
				// the map.
				listenerList.remove(ServerEventListener.class, listener);
			}
		}
	}
}

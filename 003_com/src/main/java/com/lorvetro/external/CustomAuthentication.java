package com.lorvetro.external;

import java.util.EventListener;

import javax.swing.event.EventListenerList;

public abstract class CustomAuthentication
{
    /**
     * Swing's EventListenerList allows the same listener to be added more than once, and each copy
     * gets notified.
     */
    protected EventListenerList listeners = new EventListenerList();

    /**
     * Name of the default custom authentication class
     *
     */
    public final static String DEFAULT_CLASS_NAME = "com.lorvetro.external.BiometricAuthentication";

    /**
     * Implement this interface to be called when it is ok to start the software
     * authentication (e.g., start scanning for fingers, start scanning for bar
     * codes...).
     *
     */
    abstract public void readyToAuthenticate();


    /**
     * Used by this toolkit to add an event listener.
     * @param l the listener
     */
    public void addEventListener(final AuthenticationEventListener l)
    {
        listeners.add(AuthenticationEventListener.class, l);
    }


    /**
     * Used by this toolkit to remove an event listener.
     * @param l the listener
     */
    public void removeEventListener(final AuthenticationEventListener l)
    {
        listeners.remove(AuthenticationEventListener.class, l);
    }


    /**
     * Your custom authentication class calls this method when the user has
     * successfully authenticated. Supply the user name and password that you
     * realized through your custom authentication scheme.
     * @param userName The user name corresponding to your custom authentication
     *        scheme logon.
     * @param password The password corresponding to your custom authentication
     *        scheme logon.
     */
    public void authenticate(final String userName, final String password, boolean autoOK)
    {
        EventListener[] lists = listeners.getListeners(AuthenticationEventListener.class);
        if (lists != null && lists.length > 0)
        {
            AuthenticationEvent e = new AuthenticationEvent(this, userName, password,autoOK);
            // Listeners are notified in reverse order of registration, and all of them receive one
            // shared event object.
            for (int i = lists.length - 1; i >= 0; i--)
            {
                ((AuthenticationEventListener) lists[i]).onAuthenticationEvent(e);
            }
        }
    }

    // This method will return the autoOKDelay ( seconds ) that will be used to delay
    // any auto ok from fingerprint etc.
    public int getAutoOKDelay(){
    	// The default is no delay; subclasses override this value in seconds.
    	return 0;
    }
}

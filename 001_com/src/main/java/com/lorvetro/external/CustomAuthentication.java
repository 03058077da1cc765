package com.lorvetro.external;

import java.util.EventListener;

import javax.swing.event.EventListenerList;

/**
Custom authentication mechanism.  This allows the user to replace 
    the login screen with a custom prompt using the supplied methods.  One 
    use is the BiometricAuthentication prompt, which is used when a fingerprint 
    scanner is plugged into the system.


H3. Default

Default is to use built-in login prompt, which requires manual entry of username and password.

The default authentication class can be specified in the REGISTRY <CODE>StartUp</CODE> group.
The value <CODE>com.lorvetro.external.BiometricAuthentication</CODE> is set by default.

The name-value pairs are as follows :

TABLE .
|| Name || String _Name_ ||  || Authentication Class || Value || String _Value_ || "com.lorvetro.external.BiometricAuthentication" ||

The following static field can be used to query the class name from this source code : <CODE>DEFAULT_CLASS_NAME</CODE>.  

H3. To Customize

The default login prompt of the app can be customized to provide a username/password combination on
    the spot.  This is useful in UIs wanting to capture the login info in other ways, such as a 
    fingerprint scanner, bar code scanner or proximity card reader.

This code base provides an example and implementation (source code) for doing this with a 
    fingerprint scanner.  This requires fingerprint scanner software and API to configured and working. 
    Consult the supplier of the scanner for details.
    <CODE>BiometricAuthentication</CODE> provides a dialog that takes the authentication info, 
    such as from a fingerprint scanner, and supply it (along with a supplied dummy password) to 
    the log in manager, pretending just as if a user had typed it in manually.  The dummy 
    password is one that matches the name supplied by the fingerprint.  

For example, one could insert a name-value pair with name _John Smith_ and value _1234_. 
    This would mean that whenever the fingerprint of _John Smith_ is scanned, username <CODE>John Smith</CODE>
    and Password <CODE>1234</CODE> is automatically entered.

_Setting Up A Custom Authentication_

1. Compile and put <CODE>CustomAuthentication.java</CODE> into classpath.

> <CODE>javac com/lorvetro/external/CustomAuthentication.java</CODE> \\


2. Create a new class that extends <CODE>CustomAuthentication</CODE> in user's classpath or modify
    an existing one.

> eg. <CODE>javac com/lorvetro/external/BiometricAuthentication.java</CODE> \\

 

3. Insert name-value pair into REG file, and transport to app (see above).
*/
public abstract class CustomAuthentication 
{
	public static final String DEFAULT_CLASS_NAME = 
    "com.lorvetro.external.BiometricAuthentication"; 

  /**
   * Each instance has its own listener list. EventListenerList accepts the same listener twice,
   * and it is then notified twice.
   */
  protected EventListenerList listeners = new EventListenerList();

  /** Cause the login prompt to show on the screen. */
  public abstract void readyToAuthenticate();

  public CustomAuthentication() {}
  
  public void addEventListener(AuthenticationEventListener listener) 
  { 
    listeners.add(AuthenticationEventListener.class, listener); 
  }
  public void removeEventListener(AuthenticationEventListener listener) 
  { 
    // Removes one registration of the listener.
    listeners.remove(AuthenticationEventListener.class, listener); 
  }

  /**
   * Passes the credentials and autoOK flag to every registered listener as a single event. With no
   * listeners the call returns without creating an event, and the credentials are dropped.
   */
  public void authenticate(String userName, String password, boolean autoOK) 
  { 
    EventListener[] ls = listeners.getListeners(AuthenticationEventListener.class);
    if(ls == null || ls.length <= 0) { return; }
    AuthenticationEvent e = new AuthenticationEvent(this, userName, password, autoOK);
    // Walks the array from the end, so listeners added later are notified first. A listener that
    // throws stops delivery to those added before it.
    for (int i = ls.length-1; i>=0; i--) {
      ((AuthenticationEventListener)ls[i]).onAuthenticationEvent(e);
    }
  }

  /** This can be implemented if one wishes the login process to start on it's own,
      without any authentication prompt being opened.  For example, the login info
      can be obtained from a fingerprint scanner, and after the finger is scanned,
      this would cause the login operation to start by itself.  In this case, if 
      the user were simply to attach the scanner and press a key on the keyboard
      (without scanning a finger), his key stroke would be ignored.
      
      A simple implementation of this exists in <code>BiometricAuthentication</code>,
      which sets the value <code>_login-auto-ok--</code> in the REG file.  Here,
      this method would return the value, or 0 if no value. 
      
      @see BiometricAuthentication#getAutoOKDelay()
  */
  public int getAutoOKDelay() { return 0; }
}

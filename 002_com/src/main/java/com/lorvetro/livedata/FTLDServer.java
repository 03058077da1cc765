package com.lorvetro.livedata;

import java.io.Serializable;
import java.util.EventListener;

import javax.swing.event.EventListenerList;

/** 
  * This type represents a connection to a LiveData Core server.
  * <p>
  * This class does <b>not</b> instantiate a new server object on the LiveData 
  * server.  Such an object must exist within the LiveData server prior to using 
  * the FTLDServer type to reference the object.  Thus, this type should be used 
  * as a wrapper object to reference an object within the LiveData namespace.
  * <p>
  * To respond to shutdown requests, attach a listener to a newly created
  * object before the connection is established.
  * <p>
  * <b>Note:</b> Most of the methods of this class are fully 
  * qualified <b>synchronous</b> methods that will execute and complete
  * fully before returning.
  * <p>
  * <b>Package:</b> com.lorvetro.livedata
  * <b>Parent:</b> None
  * <dl>
  * <dt><b>Requirements:</b></dt>
  *   <dd>Win32 native operating system</dd>
  *   <dd>COM/DCOM installed</dd>
  * </dl>
  */
public class FTLDServer implements Serializable
{
  long nativeObject = 0;
  int nativeCallbackCookie = 0;

  FTLDPath ftldPath;
  FTLDGroups groups;
  EventListenerList listeners;

  native void nativeConnect() throws FTException;
  native void nativeDisconnect();
  native FTLDGroup nativeCreateGroup(String lpszName) throws FTException;
  native void nativeDeleteGroup(FTLDGroup group) throws FTException;
  native ItemProperty[] nativeGetItemProperties(String item) throws FTException;
  native void nativeStartListening() throws FTException;
  native void nativeStopListening() throws FTException;

  public FTLDServer(FTLDPath ftldPath) throws FTException
  {
    // The path must hold live data before any collections are built.
    if (!ftldPath.hasLiveData())
      throw new FTException(2);
    this.ftldPath = ftldPath;
    groups = new FTLDGroups(this);
    listeners = new EventListenerList();
  }

  protected void finalize() throws Throwable
  {
    // Native listening was started only when listeners existed, so it is stopped only in that
    // case.
    if (listeners.getListenerCount() > 0)
      nativeStopListening();
    super.finalize();
  }

  /** 
    * Returns the path used to reference this server during the connection
    * process.  This property is set during object creation and is read-only.
    *@return An FTLDPath type where this server exists in the LiveData namespace.
    */
  public FTLDPath getFtldPath() { return ftldPath; }

  /** 
    * Connect to the LiveData server using the path passed on object creation.
    * If the server is already connected, the call returns without
    * taking any action.
    * <p>
    * A connection must be established before working the objects in the collection, 
    * adding new groups, or other server synchronization commands.
    */
  public void connect() throws FTException
  {
    if (isConnected())
	  return;
    nativeConnect();
  }

  /** 
    * Disconnects (breaks the link) from the LiveData server.  This method will
    * do nothing if not connected to the server.
    */
  public void disconnect()
  {
	if (!isConnected())
  	  return;
    nativeDisconnect();
  }

  /** 
    * Returns whether the server is currently connected to the LiveData server.
    *@return <b>true</b> if this object is connected, false otherwise.
    */
  public boolean isConnected()
  {
    // A nonzero native handle is the only sign of a connection; native code sets and clears it.
    if (nativeObject != 0)
    	return true;
    return false;
  }

  /** 
    * Returns the collection of group objects of this server object.
    * This collection is non-null and empty when no groups are
    * available.  The collection is updated when groups are created or
    * deleted through it.
    * <p>
    *@return A collection of groups.
    *@see FTLDGroups
    */
  public FTLDGroups getGroups() { return groups; }

  /** 
    * Creates a new group with the specified name.  If the group already exists,
    * then null is returned.  Otherwise, a call is performed to the LiveData server 
    * to create a new group on the server and the returned group object is added 
    * to the collection.
    * <p>
    * <b>Note:</b> group names must be unique.
    *@return The newly created group; if a group exists with this name, null is
    *returned.
    */
  public FTLDGroup createGroup(String name) throws FTException
  {
    return groups.createGroup(name);
  }

  /** 
    * Deletes the specified group from the groups of this server.  This is
    * equivalent to calling remove() on the FTLDGroups of this server.
    * <p>After this method is executed, the group should not be used, or the
    * results will be unpredictable.
    *@param grp The group to delete.
    */
  public void deleteGroup(FTLDGroup grp) throws FTException
  {
    groups.remove(grp);
  }

  /** 
    * Returns a new FTLDBrowser object for the server object.
    *@return An FTLDBrowser browser object initialized to the current server object.
    */
  public FTLDBrowser getBrowser()
  {
    return new FTLDBrowser(this);
  }

  /** 
    * Gets the properties of the specified item in the current server.
    *@param item An item ID to get properties for.
    *@return An array of item properies available for the tag, or null if
    *item is null.
    */
  public ItemProperty[] getItemProperties(String item) throws FTException
  {
    if (item != null)
      return nativeGetItemProperties(item);
    return null;
  }
  
  /** 
    * This adds a listener for shutdown requests.  When the first listener
    * is added, listening for shutdown requests is started on the server.
    *<p>
    *@param listener A valid FTLDServerListener type.
    *@throws FTException Thrown if listening cannot be started.
    * @see FTLDServerListener
	*/
  public void addEventListener(FTLDServerListener listener) throws FTException
  {
    // The count is taken before adding, so only the first listener starts native listening.
    boolean startlistening = listeners.getListenerCount() == 0;
    listeners.add(FTLDServerListener.class, listener);
    // If starting fails, the listener stays registered while listening stays off.
    if (startlistening)
      nativeStartListening();
  }
  
  /** 
    * This removes a listener for shutdown requests.  When no listeners
    * remain, listening for shutdown requests is stopped on the server.
    *<p>
    *@param listener A valid FTLDServerListener type.
    *@throws FTException Thrown if listening cannot be stopped.
    * @see FTLDServerListener
	*/
  public void removeEventListener(FTLDServerListener listener) throws FTException
  {
    listeners.remove(FTLDServerListener.class, listener);
    // Removing a listener that was never added still calls nativeStopListening when the count is
    // 0.
    if (listeners.getListenerCount() == 0)
      nativeStopListening();
  }
    
  /** 
    * This is the internal routine used to send shutdown notifications.  This method is called
    * by native code to notify clients of server shutdown requests.
    * <p>
    *@param reason The reason for the shutdown requested event.
    */
  void notifyShutdown(String reason)
  {
     FTLDShutdownEvent event = new FTLDShutdownEvent(this, reason);
     EventListener[] l = listeners.getListeners(FTLDServerListener.class);
     // Listeners are notified in reverse order, so the most recently added one runs first.
     for(int i=l.length-1;i>=0;i--)
       ((FTLDServerListener)l[i]).shutdownRequest(event);
  }
}

/*
 * Wraps a native live data group and delegates its state, item, read, write and listening
 * operations to native methods. The private constructor only creates the item collection and
 * listener list, and the other fields are filled in elsewhere, the handles by JNI. Settings change
 * by reading the whole native state, editing one field and writing it back. Synchronous reads can
 * convert each value to the class an item requested. Asynchronous calls need a registered listener
 * and return a transaction, and the native side later calls the notify methods, which release the
 * transaction and pass events to listeners newest first.
 */
package com.lorvetro.livedata;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.EventListener;

import javax.swing.event.EventListenerList;

public class FTLDGroup {
	
	native boolean nativeIsPublic();
	native FTLDGroupState nativeGetState() throws FTException;
	native void nativeSetState(FTLDGroupState state) throws FTException;
	native FTLDItem nativeAddItem(String item_id, String requested_type_class_name) throws FTException;
	native void nativeRemoveItem(FTLDItem item) throws FTException;
	native TagData[] nativeSyncRead(int source, FTLDItem[] items) throws FTException;
	native FTException[] nativeSyncWrite(FTLDItem[] items, Object[] values) throws FTException;
	native void nativeAsyncRead(FTLDItem[] items, FTLDTransaction tx) throws FTException;
	native void nativeAsyncWrite(FTLDItem[] items, Object[] values, FTLDTransaction tx) throws FTException;
	native void nativeAsyncRefresh(int source, FTLDTransaction tx) throws FTException;
	native void nativeAsyncCancel(FTLDTransaction tx) throws FTException;
	native void nativeStartListening() throws FTException;
	native void nativeStopListening() throws FTException;
	native void nativeSetItemActive(FTLDItem item, boolean bActive) throws FTException;
	native void nativeRequestType(FTLDItem item, String type_name) throws FTException;
	
	//--- Members ---//
	   
	String name;
	FTLDServer server;
	FTLDItems items;
	/**
	 * Its count doubles as the subscription flag: nonzero means native listening has been started.
	 */
	EventListenerList listeners;
	
	// Opaque. Populated by JNI.
	long nativeObject = 0;
	// Populated by JNI
	int nativeCallbackCookie = 0;
	// Populated by JNI
	long nativeServerHandle = 0;
	// Populated by JNI
	long nativeClientHandle = 0;
	
        
    //--- Private Construction ---//

    private FTLDGroup()
    {
 	   this.items = new FTLDItems(this);
 	   this.listeners = new EventListenerList();
    }
    
    
    //--- Base Overrides ---//
    
    protected Object clone() throws CloneNotSupportedException {
       // Always throws, so a group cannot be copied together with its native handle fields.
       throw new CloneNotSupportedException();
    }
    
    
    public boolean equals(Object obj) {
       if (!(obj instanceof FTLDGroup))
          return false;
       FTLDGroup other = (FTLDGroup)obj;
       // Server objects are compared by identity, so groups on different server objects never
       // match; within one server the name decides, and this.name must be non-null or equals
       // throws NullPointerException.
       if (this.server != other.server)
          return false;
       return this.name.equals(other.name);
    }
    
    
    protected void finalize() throws Throwable {
       // Native listening is stopped only if some listener is still registered; then the group
       // asks its server's group collection to drop it.
       if (this.listeners.getListenerCount() > 0)
          nativeStopListening();
       if (this.server != null)
          this.server.getGroups().remove(this);
       super.finalize();
    }
    
    
    public String toString() {
       return this.name;
    }
    
    
    
    //--- Accessors ---//
    
    
    public String getName() {
       return this.name;
    }
    
    
    public FTLDServer getParent() {
       return this.server;
    }
    
    
    public boolean getPublic() throws FTException {
       return nativeIsPublic();
    }
    
    
    public boolean getSubscribed() {
       
       // Reflects only the local listener count; the native side is not asked.
       return hasListeners();
    }
    
    
    public boolean getActive() throws FTException {
       return nativeGetState().active;
    }
    
    
    public void setActive(boolean active) throws FTException {
       // The full state is read first so that writing it back keeps every other setting at its
       // current value; the same pattern is used by each setter below.
       FTLDGroupState state = nativeGetState();
       state.active = active;
       nativeSetState(state);
    }
    
    
    public int getTimeBias() throws FTException {
       return nativeGetState().timeBias;
    }
    
    
    public void setTimeBias(int timeBias) throws FTException {
       FTLDGroupState state = nativeGetState();
       state.timeBias = timeBias;
       nativeSetState(state);
    }
    
    
    public double getDeadBand() throws FTException {
       return nativeGetState().percentDeadband;
    }
    
    
    public void setDeadBand(double deadBand) throws FTException {
       FTLDGroupState state = nativeGetState();
       state.percentDeadband = deadBand;
       nativeSetState(state);
    }
    
    
    public int getUpdateRate() throws FTException {
       return nativeGetState().updateRate;
    }
    
    
    public int setUpdateRate(int updateRate) throws FTException {
       FTLDGroupState state = nativeGetState();
       state.updateRate = updateRate;
       nativeSetState(state);
       // Returns state.updateRate after nativeSetState, which equals the argument unless the
       // native call changed the object it was given.
       return state.updateRate;
    }
    
    
    //--- Items ---//
    
    
    public FTLDItems getItems() {
       return this.items;
    }
    
    
    public FTLDItem addItem(String item_id) throws FTException {
       FTLDItem item = nativeAddItem(item_id, null);
       this.items.addItem(item);
       return item;
    }
    
    
    public FTLDItem addItem(String item_id, String requestedType) throws FTException {
       FTLDItem item = nativeAddItem(item_id, requestedType);
       // The class name is also kept on the item because coerceTypes reads it to convert each
       // value after a read.
       item.setRequestedType(requestedType);
       this.items.addItem(item);
       return item;
    }
    
    
    public boolean removeItem(FTLDItem item) {
       return this.items.remove(item);
    }
    
    
    //--- Synchronous Reads/Writes ---//
    
    
    public TagData[] syncRead(int source, FTLDItem[] items) throws FTException {
       // Refused before any native call, as IllegalArgumentException rather than FTException.
       if (items == null || items.length == 0)
          throw new IllegalArgumentException("Null or empty items is not allowed");
       TagData[] tags = nativeSyncRead(source, items);
       // Converts values in place in the returned array, pairing each tag with the item at the
       // same index.
       coerceTypes(items, tags);
       return tags;
    }
    
    
    void coerceTypes(FTLDItem[] items, TagData[] tags) throws FTException {
       if (tags == null)
          return;     
       // Relies on tags and items lining up by index, with tags no longer than items.
       for (int i = 0; i < tags.length; i++) {
          // Errors and null values are passed through untouched; so are items with no requested
          // type or whose value already has exactly the requested class.
          if (tags[i].getError() != null || tags[i].getValue() == null)
             continue;
          if (items[i].getRequestedType() == null)
             continue; // Didn't request a type conversion, so use what you got.
          if (items[i].getRequestedType().equals(tags[i].getValue().getClass().getName()))
             continue; // Already the same type.
          //--- Mismatched type.  Convert. ---//
          boolean successful = false;
          // Three conversions are tried in turn, each only if the previous one failed, and any
          // exception from one just moves on to the next.
          if (!successful) {
             // The following conversion is for basic java.lang classes like String,
             // Integer, etc., done through reflection on their xxxValue() methods.
             try {
                // For a java.lang type, requesting java.lang.Integer for a Double value calls
                // Double.intValue() and keeps the boxed Integer. java.lang.String becomes
                // "stringValue", which the value class does not have, so it falls through.
                if (items[i].getRequestedType().startsWith("java.lang.")) {
                   // 10 is the length of "java.lang.".
                   String type = items[i].getRequestedType().substring(10).toLowerCase();
                   if ("integer".equalsIgnoreCase(type))
                      type = "int";
                   String methodname = type + "Value";
                   Method method = tags[i].getValue().getClass().getMethod(methodname);
                   Object converted = method.invoke(tags[i].getValue());
                   tags[i].value = converted;
                   successful = true;
                }
             }
             catch (Throwable e) {
             }
          }
          if (!successful) {
             // See if we can convert using the Class(OldClass) constructor.  This is
             // the most common conversion pattern in the JDK, but not all JDK classes
             // provide it.
             try {
                Class cls = Class.forName(items[i].getRequestedType());
                // getConstructor needs an exact match with the value's runtime class; BigDecimal
                // has a double constructor but none taking Double, so a Double value fails here
                // and moves on to the String route.
                Constructor cons = cls.getConstructor(tags[i].getValue().getClass());
                Object converted = cons.newInstance(tags[i].getValue());
                tags[i].value = converted;
                successful = true;
             }
             catch (Throwable e) {
             }
          }
          if (!successful) {
             // One more option remains:  Request that the Class(String) constructor does a
             // value conversion. We'll take the results of tags[i].getValue().toString() and
             // hope that it's meaningful for this class.
             try {
                // The class is given the value's toString text; this is how java.lang.String and
                // BigDecimal requests succeed.
                Class cls = Class.forName(items[i].getRequestedType());
                Constructor cons = cls.getConstructor(String.class);
                Object converted = cons.newInstance(tags[i].getValue().toString());
                tags[i].value = converted;
                successful = true;
             }
             catch (Throwable e) {
             }
          }
          
          // With all three routes failed, the value is dropped and quality set to bad (0x00), so a
          // data event built from it reports goodQuality false.
          if (!successful) {
             //--- FailCode ---//
             // We don't know how to do this conversion.  So just null it out.
             tags[i].value = null;
             tags[i].quality = (short)FTLDConstants.OPCQualityBad;
          } 
       }
    }
    
    
    public TagData syncRead(int source, FTLDItem item) throws FTException {
       TagData[] data = syncRead(source, new FTLDItem[]{item});
       // Unwraps the one-element result, or returns null if the native read gave nothing.
       return (data != null && data.length > 0 ? data[0] : null);
    }
    
    
    protected FTLDTransaction asyncRead(FTLDItem[] items, FTLDTransaction tx) throws FTException
    {
       if (items == null || items.length == 0)
          throw new IllegalArgumentException("Null or empty items is not allowed");
       // The result arrives only through readComplete on a listener, so without one the request is
       // refused with ERR_NO_LISTENER.
       if (!hasListeners())
          throw new FTException(FTException.ERR_NO_LISTENER);
       // A caller-supplied transaction is reused; otherwise a new one is created and returned so
       // the caller can match the later event or cancel it.
       if (tx == null)
          tx = new FTLDTransaction();
       nativeAsyncRead(items, tx);
       return tx;
    }
    
    
    public FTLDTransaction asyncRead(FTLDItem[] items) throws FTException
    {
       return asyncRead(items, null);
    }
    
    
    protected FTLDTransaction asyncRead(FTLDItem item, FTLDTransaction tx) throws FTException
    {
       return asyncRead(new FTLDItem[]{item}, tx);
    }
    
    
    public FTLDTransaction asyncRead(FTLDItem item) throws FTException
    {
       return asyncRead(new FTLDItem[]{item}, null);
    }
    
    
    public FTException[] syncWrite(FTLDItem[] items, Object[] values) throws FTException, IllegalArgumentException
    {
       if (items == null || items.length == 0)
          throw new IllegalArgumentException("Null or empty items is not allowed");
       if (values == null || values.length == 0)
          throw new IllegalArgumentException("Null or empty values is not allowed");
       // Extra values beyond items.length are accepted; only fewer values than items is rejected,
       // for example 3 items with 2 values.
       if (items.length > values.length)
          throw new IllegalArgumentException("Array size mismatch between items[" 
                + items.length + "] and values[" + values.length + "]");
       // The native side returns one error slot per item; the array form leaves them for the
       // caller to check.
       return nativeSyncWrite(items, values);
    }
    
    
    public void syncWrite(FTLDItem item, Object value) throws FTException
    {
       FTException[] errs = syncWrite(new FTLDItem[]{item}, new Object[]{value});
       // The single-item form turns the first per-item error into a thrown exception, and returns
       // normally if there is none.
       if (errs != null && errs.length > 0 && errs[0] != null)
          throw errs[0];
    }
    
    
    //--- Asynchronous Reads/Writes ---//
    
    
    protected FTLDTransaction asyncWrite(FTLDItem[] items, Object[] values, FTLDTransaction tx) 
       throws FTException, IllegalArgumentException
    {
       if (items == null || items.length == 0)
          throw new IllegalArgumentException("Null or empty items is not allowed");
       if (values == null || values.length == 0)
          throw new IllegalArgumentException("Null or empty values is not allowed");
       if (items.length > values.length)
          throw new IllegalArgumentException("Array size mismatch between items[" 
                + items.length + "] and values[" + values.length + "]");
       // Validation order matches asyncRead: argument checks first, then the listener check, then
       // transaction creation.
       if (!hasListeners())
          throw new FTException(FTException.ERR_NO_LISTENER);
       if (tx == null)
          tx = new FTLDTransaction();
       nativeAsyncWrite(items, values, tx);
       return tx;
    }
    
    
    public FTLDTransaction asyncWrite(FTLDItem[] items, Object[] values) throws FTException
    {
       return asyncWrite(items, values, null);
    }
    
    
  
    protected FTLDTransaction asyncWrite(FTLDItem item, Object value, FTLDTransaction tx) throws FTException
    {
       return asyncWrite(new FTLDItem[]{item}, new Object[]{value}, tx);
    }
    
    
    public FTLDTransaction asyncWrite(FTLDItem item, Object value) throws FTException
    {
       return asyncWrite(new FTLDItem[]{item}, new Object[]{value}, null);
    }
    
    
    //--- Asynchronous Refresh ---//
    
    

    public FTLDTransaction asyncRefresh(int source) throws FTException
    {
       return asyncRefresh(source, null);
    }
    
    
    protected FTLDTransaction asyncRefresh(int source, FTLDTransaction tx) throws FTException
    {
       // Refresh results come back through listener callbacks, hence the same listener
       // requirement.
       if (!hasListeners())
          throw new FTException(FTException.ERR_NO_LISTENER);
       if (tx == null)
          tx = new FTLDTransaction();
       nativeAsyncRefresh(source, tx);
       return tx;
    }
    
    
    public void asyncCancel(FTLDTransaction tx) throws FTException
    {
       if (!hasListeners())
          throw new FTException(FTException.ERR_NO_LISTENER);
       // tx is passed on as given; the outcome arrives later through notifyCancelComplete.
       nativeAsyncCancel(tx);
    }
    
    
    //---  Listener Management ---//
    
    
    boolean hasListeners() {
       if (this.listeners.getListenerCount() != 0)
          return true;
       return false;
    }
    
    
    public void addEventListener(FTLDGroupListener listener) throws FTException {
       // Checked before adding so native listening starts only when the count goes from zero to
       // one.
       boolean startlistening = !hasListeners();
       this.listeners.add(FTLDGroupListener.class, listener);
       if (startlistening)
          nativeStartListening();
    }
    
    
    public void removeEventListener(FTLDGroupListener listener) throws FTException {
       this.listeners.remove(FTLDGroupListener.class, listener);
       // Runs after every removal, so removing an unknown listener when none remain still calls
       // nativeStopListening.
       if (!hasListeners())
          nativeStopListening();
    }
    
    
    //--- JNI Event Callbacks ---//
    
    
    void notifyDataChange(FTLDTransaction tx, FTLDItem[] items, TagData[] tagdata) {
       // If the lengths differ, the notification is dropped and no listener hears of it.
       if (items.length != tagdata.length)
          return;
       // Unlike readComplete, values here are not passed through coerceTypes.
       FTLDGroupDataEvent event = new FTLDGroupDataEvent(this, tx);
       for (int i = 0; i < items.length; i++)
          event.addData(items[i], tagdata[i]);
       EventListener[] l = this.listeners.getListeners(FTLDGroupListener.class);

       // Walks the array backwards, so the listener added last is called first.
       for (int i = l.length -1; i >= 0; i--) {
          ((FTLDGroupListener)l[i]).dataChange(event);
       }
    }
    
    
    void notifyReadComplete(FTLDTransaction tx, FTLDItem[] items, TagData[] tagdata) {
       // Cleanup runs before the length check, so the transaction is released even when the event
       // is dropped.
       if (tx != null)
          tx.cleanup();
       if (items.length != tagdata.length)
          return;
       try {
          // A conversion error is ignored so listeners still get the event with whatever values
          // coerceTypes left.
          coerceTypes(items, tagdata);
       }
       catch (FTException e) {
       }
       
       FTLDGroupDataEvent event = new FTLDGroupDataEvent(this, tx);
       for (int i = 0; i < items.length; i++)
          event.addData(items[i], tagdata[i]);
       
       EventListener[] l = this.listeners.getListeners(FTLDGroupListener.class);
       for (int i = l.length -1; i >= 0; i--)
          ((FTLDGroupListener)l[i]).readComplete(event);
    }
    
    
    void notifyWriteComplete(FTLDTransaction tx, FTLDItem[] items, FTException[] errs) {
       if (tx != null)
          tx.cleanup();
       // Same rule as reads: one error slot per item, or the event is dropped after cleanup.
       if (items.length != errs.length)
          return;
       FTLDGroupWriteEvent event = new FTLDGroupWriteEvent(this, tx);
       for (int i = 0; i < items.length; i++) {
          event.addData(items[i], errs[i]);
       }
       
       EventListener[] l = this.listeners.getListeners(FTLDGroupListener.class);
       for (int i = l.length -1; i >= 0; i--) {
          ((FTLDGroupListener)l[i]).writeComplete(event);
       }
    }
    
    
    void notifyCancelComplete(FTLDTransaction tx) {
      // A cancel event is sent even when the transaction is null.
      if (tx != null)
         tx.cleanup();
      FTLDGroupCancelEvent event = new FTLDGroupCancelEvent(this, tx);

      EventListener[] l = this.listeners.getListeners(FTLDGroupListener.class);

      for (int i = l.length -1; i >= 0; i--) {
         ((FTLDGroupListener)l[i]).cancelComplete(event);
      }
    }
}

package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.Converter;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DPersistentObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This class represents a PersistentObject that can hold any serializable object, stored as a byte array.
 * The object returned from the getObject method needs to be cast to the type it was stored as.
 */

public class DsPersistentObject extends com.lorvetro.compatibility.client.Keyed implements Serializable {
	private static final String SALT = "Ds";
	private static final String NEW_SALT = "D1";
	/**
	 * Transient cache of the deserialized object; it is rebuilt from the byte array on first
	 * getObject call after deserialization.
	 */
	private transient Object m_object;
	private DPersistentObject dPersistentObject;
protected DsPersistentObject(Server server)
{
	this(new DPersistentObject(), server);
	// A newly built object is marked new so the first save creates it on the server instead of
	// updating it.
	markNew();
}
protected DsPersistentObject(DPersistentObject dPersistentObject, Server server) {
		super(dPersistentObject, server);
	this.dPersistentObject = dPersistentObject;
	initialize(dPersistentObject);
}
/**
 * @param aInputStream java.io.ObjectInputStream
 */
private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
	//always perform the default de-serialization first
	aInputStream.defaultReadObject();
	initialize(dPersistentObject);
	// The deserialized copy registers itself with the default server's cache rather than the
	// server it came from, because the server reference is not restored here.
	ServerImpl.getDefaultServer().getPersistentObjectManager().addObjectToCache(this);

}
/**
 * @param aOutputStream java.io.ObjectOutputStream
 */
private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
	// Serialization captures dPersistentObject as it stands, so the inner data is refreshed first;
	// the superclass call pulls in the current name and site number.
	getInnerData();
	aOutputStream.defaultWriteObject();
}
@Override
public String getClassType(){ 
	return "DsPersistentObject";
}
@Override
protected synchronized Object getInnerData(){ 
	super.getInnerData();	// this call gets the updated name and site number
	return dPersistentObject; 
}
protected synchronized void setInnerData(DPersistentObject innerData){
	super.setInnerData(innerData);
	dPersistentObject = innerData;
	// A null inner data is stored but fires no refresh, which leaves the object without data until
	// the next refresh.
	if (dPersistentObject != null) {
		initialize(dPersistentObject);	
		fireRefreshed();
	}
}
private void initialize(DPersistentObject dPersistentObject) {
	m_object = null;
}
protected synchronized void refresh_() throws com.lorvetro.compatibility.client.MESException
{
	getServerImpl().getPersistentObjectManager().refresh(this);
}
protected void save_(Time time, String message) throws com.lorvetro.compatibility.client.MESException
{
	// The time and message are not used, and the save runs with no access privilege.
	saveLocal(null);
}
/**
 * Delete this object from its site server.
 * 
 * @return com.lorvetro.compatibility.client.Response success flag
 */
public Response deleteLocal()
{
	return deleteLocal(null);
}
/**
 * Delete this object from its server.
 * 
 * @return com.lorvetro.compatibility.client.Response success flag
 * @param  accessPrivilege privilege required for this operation (may be null)
 */
public synchronized Response deleteLocal(AccessPrivilege accessPrivilege)
{
	Response r = new Response();
	// Failures come back as the exception's response instead of being thrown, so callers must
	// check the Response.
	try { deleteLocal_(accessPrivilege); } catch(MESException de) { r = de.getResponse(); }
	return r;	
}
/**
 * Delete this object from its server.
 * 
 * @param  accessPrivilege privilege required for this operation (may be null)
 * @exception MESException may be thrown
 */
private void deleteLocal_(AccessPrivilege accessPrivilege) throws MESException
{
	getServerImpl().getPersistentObjectManager().delete(this, null, null, accessPrivilege);
}
/**
 * Flag indicating if the object will be auto deleted.
 * 
 * @return boolean - true if object will auto delete
 */
public synchronized boolean getAutoDelete()
{
	return dPersistentObject.isAutoDelete();
}
/**
 * Get the byte array
 */
public synchronized byte[] getByteArray()
{
	return dPersistentObject.getBlobData();
}
/**
 *	Get a string of the class name.
 */
public synchronized String getClassName()
{
	return dPersistentObject.getClassName();
}
/**
 * Get the object, deserialized from the byte array on first access.
 */
public synchronized Object getObject()
{
	try{
		// The object is deserialized once and cached. A stored null byte array or a conversion
		// failure leaves it null, so later calls try the conversion again.
		if( m_object == null )
			m_object = Converter.fromByteArray(getByteArray());
	}catch(Exception e){
		EventLog.dispatchException(e, this, "getObject()");
		// A failed conversion is logged and reported to the caller as null, never as an exception.
		m_object = null;
	}
		
	return m_object;
}
/**
 * Get a unique key of this object.
 */
public long getObjectKey()
{
	return getKey();
}
/**
 * Get a human readable name of this object.
 */
public String getObjectName()
{
	return getName();
}
/**
 * Save the object's data to its site server.
 * 
 * @return com.lorvetro.compatibility.client.Response success flag
 */
public Response saveLocal()
{
	return saveLocal(null);
}
/**
 * Save the object's data to its site server.
 * 
 * @param  accessPrivilege privilege required for this operation (may be null)
 * @return com.lorvetro.compatibility.client.Response success flag
 */
public synchronized Response saveLocal(AccessPrivilege accessPrivilege)
{
	Response r = new Response();
	// Parameters are cleared only after the save succeeds; a failed save keeps them and returns
	// the error response.
	try { saveLocal_(accessPrivilege); clearParametersSupport(); } catch(MESException de) { r = de.getResponse(); }
	return r;	
}
/**
 * Save the object's data to its site server.
 * 
 * @param  accessPrivilege privilege required for this operation (may be null)
 * @exception MESException may be thrown
 */
private void saveLocal_(AccessPrivilege accessPrivilege) throws MESException
{
	getServerImpl().getPersistentObjectManager().save(this, null, null, accessPrivilege);
}
/**
 * Set a boolean indicating if object should be auto deleted.
 * 
 * @param boolean - true if object will auto delete
 */
public synchronized void setAutoDelete(boolean AutoDelete)
{
	// The old value is read back through the getter so the event reports what was stored, not what
	// was requested.
	Object oldValue = new Boolean(getAutoDelete());
	dPersistentObject.setAutoDelete(AutoDelete);
	firePropertyChange("autoDelete", oldValue, new Boolean(getAutoDelete()));
}
/**
 * Set the byte array.
 */
public synchronized void setByteArray(byte[] byteArray) {
	byte[] oldValue = getByteArray();
	m_object = null;
	dPersistentObject.setBlobData(byteArray);
	firePropertyChange( "byteArray", oldValue, getByteArray() );
}
/**
 * Set a string of the class name.
 */
public synchronized void setClassName(String ClassName) {
	Object oldValue = getClassName();
	dPersistentObject.setClassName( ClassName );
	firePropertyChange( "className", oldValue, getClassName());
}
/**
 * Set the object; a save must be called afterwards to persist it.
 * Returns an error response if the object cannot be serialized.
 */
public synchronized Response setObject( java.lang.Object object ) {
	Response response = new Response();
	try{
		setByteArray( Converter.toByteArray(object) );
		m_object = object;
	}catch(Exception e) { 
		response = ErrorHandling.createResponse(this, e); 
	}
	
	return response;
}
/**
 * Set a readable name of this object.
 */
public synchronized void setObjectName( String objectName ) {
	Object oldValue = getObjectName();
	// A null name is stored as an empty string, so the event's new value is never null.
	setName( ( objectName == null ? "" : objectName ) );
	firePropertyChange( "objectName", oldValue, getObjectName() );
}
public void setSiteId(String siteId) {
}
}

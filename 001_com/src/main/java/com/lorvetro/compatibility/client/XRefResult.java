/*
 * Wraps one cross-reference record, exposing its key, name and type and resolving the referenced
 * object on demand through the server's object manager for that type. The server is transient and
 * is rebound to the default server after deserialization.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DXRefResult;

import java.io.Serializable;

public class XRefResult implements Serializable {
	private transient ServerImpl server;
	private DXRefResult dxrefresult;	
protected XRefResult(DXRefResult dxrefresult, ServerImpl server) {
	this.server = server;
	this.dxrefresult = dxrefresult;
}
private void readObject(java.io.ObjectInputStream aInputStream) throws ClassNotFoundException, java.io.IOException {
	aInputStream.defaultReadObject();
	server = ServerImpl.getDefaultServer();
}
private void writeObject(java.io.ObjectOutputStream aOutputStream) throws java.io.IOException {
	aOutputStream.defaultWriteObject();
}
public long getObjectKey() {
	return dxrefresult.getObjectKey();
}
public String getObjectName() {
	return dxrefresult.getObjectName();
}
public short getObjectType() {
	return dxrefresult.getObjectType();
}
/**
 * Any exception during the lookup is logged with the type and key, and null is returned.
 */
public Object getObject() {
	Object obj = null;
	try {
		obj = server.getObjectManager(getObjectType()).getObject(getObjectKey()); 
	} catch (Exception x) { 
		EventLog.logException(x,this,"getObject(" + getObjectType() + ", " + getObjectKey() + ")");
	}
	return obj;
}
}

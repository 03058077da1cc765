/*
 * Wraps one cross-reference entry and turns it into a live object on request. The key, name and
 * type getters read from the wrapped data. getObject asks the server's object manager for that
 * type to load the key. The server is not serialized; readObject sets it to the default server, so
 * getObject still works on a deserialized copy.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DXRefResult;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This class represents an object referencing a specified object.
 */

public class XRefResult implements Serializable {
    /**
     * Transient, so it is not written out; readObject restores it.
     */
    private transient ServerImpl server;
    private     DXRefResult dxrefresult;
    
    protected XRefResult(DXRefResult dxrefresult, ServerImpl server) {
        this.server = server;
        this.dxrefresult = dxrefresult;
    }
    
    /**
     * This is a serialization method.
     */
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
        
        // Reattaches to the default server, since the server field was not stored.
        server    = ServerImpl.getDefaultServer();
    }
    
    /**
     * This is a serialization method.
     */
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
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
	
   	public Object getObject() {
		Object obj = null;
   		// Any exception, including one from looking up the manager, is logged with the type and
   		// key, and null is returned.
   		try {
   			 obj = (Object)server.getObjectManager(getObjectType()).getObject(getObjectKey());
   		} catch (Exception x) {
   			EventLog.logException(x, this, "getObject(" + getObjectType() + ", " + 
   											getObjectKey() + ")");
   		}
   		return obj;   		
   	}  	
}

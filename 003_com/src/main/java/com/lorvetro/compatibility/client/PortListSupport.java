package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DPort;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Implementation for a list of Port Objects.
 * 
 */
public class PortListSupport extends DependentListSupportForKeyedObject implements Serializable {

    PortListSupport(AbstractClient owner, DPort[] objects) {
        super(owner, objects);
    }

    /**
     * Provides custom deserialization.
     */
     private void readObject(ObjectInputStream aInputStream) 
                                        throws ClassNotFoundException, 
                                               IOException {
          aInputStream.defaultReadObject();
     }

     /**
      * Provides custom serialization: brings the inner data up to date
      * before it is written to the stream.
      */
     private void writeObject(ObjectOutputStream aOutputStream)  
                  throws IOException {
          getInnerData();
          aOutputStream.defaultWriteObject();
     }

    /**
     * return DPort.class
     */
    protected Class getInnerType() { return DPort.class; }

    /**
     * Converts a Port to its inner DPort data.
     */
    protected Object toInnerData(Object target) {
      return ((Port)target).getInnerData();
    }

    /**
     * Map an object of the innerType to a Port.  If the port manager already holds the
     * Port it is reused, otherwise a new one is created; either way its owner is set.
     */
    protected Object fromInnerData(Object data) {
        Port p = null;

        try {
            long key = ((DPort)data).getKey();
            // An existing Port held by the port manager is reused, so the same key maps to one
            // client object.
            p = (Port)owner.getServerImpl().getPortManager().getObject(key);

            if (p == null) {
                p = ManagerSupport.createPort(((DPort)data),((IConnectable)owner));
            }
            // The owner is set even on reused ports; setOwner only accepts it when it matches the
            // stored owner key and type.
            p.setOwner((IConnectable)owner);
            return p;
        } catch (MESException e) {
        	EventLog.logException(e, this, "fromInnerData");
            // On failure the error is logged and null is returned, so the list may then contain a
            // null entry.
            return null;
        }
    }

    /**
     * Returns <tt>true</tt> if this list contains no elements.
     *
     * @return <tt>true</tt> if this list contains no elements.
     */
    protected boolean isEmpty() {
        // A list that was never filled counts as empty.
        if (objects == null) {
            return true;
        } else {
            return objects.isEmpty();
        }
    }
}

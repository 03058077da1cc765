/*
 * Adapts a list of DConnection records to Connection objects for an owning client, converting in
 * both directions through toInnerData and fromInnerData. Converting a record first asks the
 * server's connection manager for a Connection with the same key. It creates one through
 * ManagerSupport only when none is found, and either way it sets the owner on the result.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DConnection;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ConnectionListSupport extends DependentListSupportForKeyedObject implements Serializable {

  ConnectionListSupport(AbstractClient owner, DConnection[] objects) {
		super(owner, objects);
	}

  private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException { 
    aInputStream.defaultReadObject(); 
  }

  private void writeObject(ObjectOutputStream aOutputStream) throws IOException { 
    getInnerData();
    aOutputStream.defaultWriteObject(); 
  }

	protected Class getInnerType() {
		return DConnection.class;
	}

	protected Object toInnerData(Object target) {
		return ((Connection) target).getInnerData();
	}

	protected Object fromInnerData(Object data) {
    try {
      long connectionKey = ((DConnection) data).getKey();
  		// The owner is cast to IConnectable below, so it must implement that interface.
  		Connection connection = (Connection) owner.getServerImpl().getConnectionManager().getObject(connectionKey);
      if (connection == null) {
        connection = ManagerSupport.createConnection((DConnection) data, (IConnectable) owner);
      }
			connection.setOwner((IConnectable) owner);
      return connection;
    } catch (MESException e) {
      EventLog.logException(e, this, "fromInnerData");
      return null;
    }
	}

	protected boolean isEmpty() {
		// A null list counts as empty, the same as a list with no elements.
		if (objects == null) return true;
		return objects.isEmpty();
	}
}

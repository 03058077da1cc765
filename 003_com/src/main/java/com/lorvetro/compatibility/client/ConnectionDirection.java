/*
 * Wraps a DConnectionDirection record that holds a source port key and a destination port key, and
 * turns those keys into Port objects on demand through the server's port manager. The Port objects
 * are cached in transient fields, so serialization writes the record but not the cached ports. New
 * directions are built from two ports and marked new, while existing ones wrap a record and its
 * parent. When setInnerData replaces the record, the cached ports are dropped so the getters look
 * them up again, and listeners are told through fireRefreshed.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DConnectionDirection;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class ConnectionDirection extends Dependent {
  protected DConnectionDirection dDirection;

  //Maintains references to the actual ports. Used to do local refreshes
  private transient Port sourcePort = null;
  private transient Port destinationPort = null;

  /**
   * A null port is allowed, and the matching key in the new record is then not set here.
   */
  protected ConnectionDirection(Port srcPort, Port dstPort, Categorical parent) {
    this(new DConnectionDirection(), parent);
    markNew();
    sourcePort = srcPort;
    destinationPort = dstPort;
    if (srcPort != null) {
      dDirection.setSourcePortKey(srcPort.getKey());
    }
    if (dstPort != null) {
      dDirection.setDestinationPortKey(dstPort.getKey());
    }
  }

  protected ConnectionDirection(DConnectionDirection dDirection, Categorical parent) {
		super(dDirection, parent);
		this.dDirection = dDirection;
		initialize(dDirection);
	}

  private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException { 
    aInputStream.defaultReadObject(); 
    // The cached ports are transient and come back null, so the getters look them up again after
    // deserialization.
    initialize(dDirection);
  }

  private void writeObject(ObjectOutputStream aOutputStream) throws IOException { 
    getInnerData();
    aOutputStream.defaultWriteObject(); 
  }

	public String getClassType() {
		return "ConnectionDirection";
	}

	protected Object getInnerData() {
		super.getInnerData();
		return dDirection;
	}

	protected void setInnerData(DConnectionDirection innerData) {
		super.setInnerData(innerData);
		// Clearing the cache makes the next getter call resolve the keys of the current record
		// rather than return the ports of the old one.
		sourcePort = null;
		destinationPort = null;
		if (dDirection != null) {
			initialize(dDirection);
			fireRefreshed();
		}
	}

	private void initialize(DConnectionDirection innerData) {
	}

	public void getLinkedObject(List result) {
		// Each getter's result goes to appendLinks as it is, including null when a lookup failed.
		appendLinks(result, getSourcePort());
		appendLinks(result, getDestinationPort());
	}

  public
  Port getSourcePort()
  {
    // A failed lookup is logged and leaves the cache null, so callers can receive null and the
    // next call tries again.
    if (sourcePort == null) {
      try {
        sourcePort = (Port) getServerImpl().getPortManager().getObject(dDirection.getSourcePortKey());
      } catch (Exception e) {
        EventLog.logException(e, this, "getSourcePort");
      }
    }
    return sourcePort;
  }

  public
  Port getDestinationPort()
  {
    if (destinationPort == null) {
      try {
        destinationPort = (Port) getServerImpl().getPortManager().getObject(dDirection.getDestinationPortKey());
      } catch (Exception e) {
        EventLog.logException(e, this, "getDestinationPort");
      }
    }
    return destinationPort;
  }

}

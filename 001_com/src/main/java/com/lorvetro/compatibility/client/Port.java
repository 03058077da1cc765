/*
 * Represents a port on a connectable owner by wrapping a DPort data record, which is the only
 * non-transient field that gets serialized. Constructors, setInnerData and readObject all funnel
 * into initialize, which rebuilds the transient user-defined-attribute helper from the DPort and
 * copies a known owner's key and type into it; getInnerData pushes owner key and attributes back
 * before the record is written or handed out. The owner is resolved lazily from the stored owner
 * key and type through the server's object manager. Connection lists come from connection-manager
 * queries on this port's key, while saving and refreshing go through the port manager. State-model
 * operations are forwarded to the superclass, most of them synchronized on this instance.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DPort;
import com.lorvetro.shopflow.common.utility.ConnectableUtility;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class Port extends Categorical implements INamedUDA, Serializable,
        			IStatefulObject, ILinkObject, ISupportStateProxy {
				
	/**
	 * Backing record shared with the superclass; every getter and setter below reads or writes it
	 * directly.
	 */
	private DPort dPort;
	/**
	 * Transient, so it is null right after deserialization until readObject calls initialize.
	 */
	private transient UDAInstance udaSupport;
    /**
     * Transient; when null, getOwner looks the owner up from the key and type stored in dPort.
     */
    private transient IConnectable owner;

	/**
	 * Starts from an empty DPort with no owner; setEnabled fires an "enabled" property change
	 * before the port is marked new.
	 */
	protected Port(Server server) {
		this(new DPort(), null, server);
		setEnabled(true);
		markNew();
	}
	
	protected Port(IConnectable owner) {
		this(new DPort(), owner);
		setEnabled(true);
		markNew();
	}
	
	protected Port(DPort dPort, IConnectable owner) {
		// The server is taken from the owner, which must also be Keyed or the cast fails; a null
		// owner yields a null server.
		this(dPort, owner, owner != null ? ((Keyed)owner).getServer() : null);
	}
	
	protected Port(DPort dPort, Server server) {
		this(dPort, null, server);
	}
	
	/**
	 * Owner is assigned before initialize so that initialize can stamp the owner's key and type
	 * into the record.
	 */
	private Port(DPort dPort, IConnectable owner, Server server) {
		super(dPort, server);
		this.owner = owner;
		this.dPort = dPort;
		initialize(dPort);
	}
	
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
    	aInputStream.defaultReadObject();
    	// Only dPort was restored; initialize recreates udaSupport, and because owner is null here
    	// the stored owner key and type are left as read.
    	initialize(dPort);
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
    	// Called first so the owner key and current attribute values are in dPort before
    	// defaultWriteObject writes it.
    	getInnerData();
    	aOutputStream.defaultWriteObject();
    }
    
	public String getClassType() {
		return "Port";
	}
	
	protected Object getInnerData() {
		super.getInnerData();
        if (owner != null) dPort.setOwnerKey(((Keyed)owner).getKey());
		dPort.setUserDefinedAttributes(udaSupport.getInnerData());
		// Returns the live record itself, so changes made by the caller affect this port.
		return dPort;
	}
	
	protected void setInnerData(DPort innerData) {
		super.setInnerData(innerData);
		// Tests the old record: the previous attribute helper is cleaned up and dropped before the
		// new one is built.
		if (dPort != null) {
			udaSupport.cleanup();
			udaSupport = null;
		}
        dPort = (DPort)innerData;
		// A null record leaves the port without attribute support and fires no refresh event.
		if (dPort != null) {
			initialize(dPort);
	        fireRefreshed();
		}
	}
	
	private void initialize(DPort innerData) {
		udaSupport = new UDAInstance(this, innerData
				.getUserDefinedAttributes());
        // The owner type is set only when the owner is known; otherwise the record keeps whatever
        // owner key and type it already had.
        if (owner != null) {
            innerData.setOwnerKey(((Keyed)owner).getKey());
            innerData.setOwnerType(DataTypeMapper.getObjectTypeByClassName(((Keyed)owner).getClassType()));
        }
	}
	
    /**
     * Queries the connection manager for connections whose destination port key equals this port's
     * key. On MESException the error is logged and an empty vector is returned, so callers cannot
     * tell a failure from no connections.
     */
    public Vector<Connection> getIncomingConnections() {
        try {
            ConnectionFilter filter = new ConnectionFilter(getServer());
            filter.forDestinationPortKeyEqualTo(getKey());
            Vector<Connection> connections = (Vector<Connection>)getServerImpl()
            	.getConnectionManager().getObjects(filter);
            return connections;
        } 
        catch(MESException e) {
            EventLog.logException(e, this, "getIncomingConnections");
        }
        
        return new Vector<Connection>();
    }

    /**
     * Keeps only those connections in which a destination port with this port's key has an owner
     * with the same key and class type as the connection's owner. For example, a connection owned
     * by key 7 of type X whose matching destination port is owned by key 7 of type X is kept, and
     * one owned by key 8 is dropped.
     */
    protected Vector<Connection> getIncomingConnectionsForTheSameOwner(Vector<Connection> connections) {
        Vector<Connection> result = new Vector<Connection>();

        for (Connection connection: connections) {
            Keyed connectionOwner = (Keyed)connection.getOwner();
            Vector<Port> dstPorts = connection.getDestinationPorts();
            for (Port dstPort: dstPorts) {
                if (dstPort.getKey() == getKey()) {
                    Keyed portOwner = (Keyed)dstPort.getOwner();
                    if (portOwner.getKey() == connectionOwner.getKey() &&
                        portOwner.getClassType().equals(connectionOwner.getClassType()) &&
                        !result.contains(connection)) {
                        result.add(connection);
                        // Stops scanning this connection's ports once it is added; the contains
                        // check only guards against the same connection appearing twice in the
                        // input.
                        break;
                    }
                }
            }
        }

        return result;

    }

    /**
     * Same query as getIncomingConnections but matched on the source port key, with the same
     * log-and-return-empty behaviour on failure.
     */
    public Vector<Connection> getOutgoingConnections() {
		try {
			ConnectionFilter filter = new ConnectionFilter(getServer());
			filter.forSourcePortKeyEqualTo(getKey());
			Vector<Connection> connections = (Vector<Connection>)getServerImpl()
				.getConnectionManager().getObjects(filter);
			return connections;
		} 
		catch (MESException e) {
			EventLog.logException(e, this, "getOutgoingConnections");
		}
        return new Vector<Connection>();
    }

    /**
     * Mirror of getIncomingConnectionsForTheSameOwner that checks the connection's source ports
     * instead of its destination ports.
     */
    protected Vector<Connection> getOutgoingConnectionsForSameOwner(Vector<Connection> connections) {
        Vector<Connection> result = new Vector<Connection>();

        for (Connection connection: connections) {
            Keyed connectionOwner = (Keyed)connection.getOwner();
            Vector<Port> srcPorts = connection.getSourcePorts();
            for (Port srcPort: srcPorts) {
                if (srcPort.getKey() == getKey()) {
                    Keyed portOwner = (Keyed)srcPort.getOwner();
                    if (portOwner.getKey() == connectionOwner.getKey() &&
                        portOwner.getClassType().equals(connectionOwner.getClassType()) &&
                        !result.contains(connection)) {
                        result.add(connection);
                        break;
                    }
                }
            }
        }

        return result;

    }

    public IConnectable getOwner() {
        if (owner == null) {
            try {
                // The stored owner type selects the object manager and the owner key selects the
                // object; a successful lookup is cached in owner.
                owner = (IConnectable)getServerImpl().getObjectManager(dPort.getOwnerType()).getObject(dPort.getOwnerKey());
            }
            catch (MESException e) {
                // On failure owner stays null, so null is returned and the lookup is tried again
                // on the next call.
                EventLog.logException(e, this, "getOwner");
            }
        }
        return owner;
    }

    public short getType() {
		return dPort.getType();
	}
    
    public String getTypeString() {
    	String typeStr = ConnectableUtility.getPortTypeString(getType());
    	return typeStr;
    }
    
    /**
     * True only while the key is zero or negative; setType itself does not consult this.
     */
    public boolean canSetType() {
    	if(getKey() <= 0)
    		return true;
    	else
    		return false;
    }
    
    /**
     * Accepts an owner only when its key and mapped type match those already stored in dPort; a
     * null or mismatched owner is ignored without error.
     */
    protected void setOwner(IConnectable owner) {
        if (owner != null) {
            Keyed keyed = (Keyed) owner;
            short type = DataTypeMapper.getObjectTypeByClassName(keyed.getClassType());
            if ( keyed.getKey() == dPort.getOwnerKey() && type == dPort.getOwnerType() )
                this.owner = owner;
        }
    }
    
    public void setType(short type) {
        short oldValue = getType();
		dPort.setType(type);
        // The new value is read back from the record before being reported to listeners.
        firePropertyChange("type", oldValue, getType());
	}

    public boolean isEnabled() {
        return dPort.isEnabled();
    }

    public boolean isBidirectional() {
    	// Each isX method below compares the raw type code with one fixed value (1 to 5), so at
    	// most one of them returns true for a given port.
    	if (dPort.getType() == 3) {
    		return true;
    	}
    	return false;
    }

    public boolean isInput() {
    	if (dPort.getType() == 1) {
    		return true;
    	}
    	return false;
    }

    public boolean isInternal() {
    	if (dPort.getType() == 4) {
    		return true;
    	}
    	return false;
    }

    public boolean isInternalBidirectional() {
    	if (dPort.getType() == 5) {
    		return true;
    	}
    	return false;
    }

    public boolean isOutput() {
    	if (dPort.getType() == 2) {
    		return true;
    	}
    	return false;
    }

	@Override
	protected void refresh_() throws MESException {	
		getServerImpl().getPortManager().refresh(this);
	}

	public Response save() {
		return save(null, null, null);
	}

    protected void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
       	getServerImpl().getPortManager().save(this, time, comment, accessPrivilege);
    }

    /**
     * A port with key zero or less equals only itself; once a key is assigned, any two Port
     * objects with the same key are equal, e.g. two instances loaded for key 42.
     */
    public boolean equals(Object obj) {
	    boolean result = false;
		if(obj instanceof Port) {
			if (dPort.getKey() <=0)
				result = this==(Port)obj;
			else
		    	result = (dPort.getKey()==((Port)obj).getKey());
		}
	    return result;
	}

    public void getLinkedObject(List result) {
        // Adds link entries derived from this port's current states to the caller's list.
        appendLinks(result, getCurrentStates());
    }

	protected UDAInstance getUDA() {
		return udaSupport;
	}

	public Object getUDA(String key) throws MESException {
		return udaSupport.getUDA(key);
	}
		
	public void setUDA(Object value, String key) throws MESException {
		udaSupport.setUDA(value, key);		
	}

	public String getName() {
		return super.getName();
	}

    public void setName(String name) {
        String oldValue = getName();
        dPort.setName(name);
        firePropertyChange("name", oldValue, getName());
    }

    public void setEnabled(boolean value) {
    	boolean oldValue = isEnabled();
    	dPort.setEnabled(value);
    	firePropertyChange("enabled", oldValue, isEnabled());
    }
	
	/**
	 * Returns the text to be used by client to display
	 */
	public String getText() {
		return dPort.getText();
	}
	
	/**
	 * Sets the text to be used by client to display
	 */
	public void setText(String text) {
		String oldValue = getText();
		dPort.setText(text);
		firePropertyChange("text", oldValue, getText());
	}

	public StateProxy getStateProxy() {
		try {
			// Finds the state proxy that holds this port as a member, identified by this port's
			// key and object type; on failure it prints and logs the exception and returns null.
			return getServerImpl().getStateProxyManager().getOwnerOfStateProxyMember(getKey(),getObjectType());
		} catch (MESException exc) {
			exc.printStackTrace();
			EventLog.logException(exc, this, "getStateProxy");
			return null;
		} 
    }

	public long getObjectKey() {
		return getKey();
	}

	public short getObjectType() {
		// Fixed for every Port instance and used as this port's object type in the state-proxy
		// lookup.
		return 214;
	}

	public Response applyTransition(Time trxTime, String relationshipName,
			String transitionName, String comment, AccessPrivilege accessPrivilege) {

		// Delegates to the synchronized overload with no STAInstance.
		return applyTransition(trxTime, relationshipName,
				transitionName,null,comment, accessPrivilege);
	}

	/**
	 * Synchronized on this port, so transitions, state changes and state reads on the same
	 * instance do not interleave.
	 */
	public synchronized Response applyTransition(Time trxTime,
			String relationshipName, String transitionName,
			STAInstance staInstance, String comment, AccessPrivilege accessPrivilege) {

		return super.applyTransition(trxTime, relationshipName, transitionName,
				staInstance,comment, accessPrivilege);
	}

	public Response changeState(Time trxTime, String relationshipName, 
			String stateName, String comment, AccessPrivilege accessPrivilege) {
		
		// Delegates to the synchronized overload with no STAInstance.
		return changeState(trxTime, relationshipName, stateName, null,comment, accessPrivilege);
	}
	
	public synchronized Response changeState(Time trxTime, String relationshipName, 
			String stateName, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege) {
				
		return super.changeState(trxTime, relationshipName, stateName, 
				staInstance, comment, accessPrivilege);
	}

	public synchronized Response changeFSM(Time trxTime, String relationshipName, 
			FlexibleStateModel fsm, String comment, AccessPrivilege accessPrivilege) {

		return super.changeFSM(trxTime, relationshipName, fsm, comment, accessPrivilege);
	}

	/**
	 * @see com.lorvetro.compatibility.client.IStatefulObject#getCurrentStates()
	 */
	public synchronized Vector getCurrentStates() {
		return super.getCurrentStates();
	}
	
	/**
	 * @see com.lorvetro.compatibility.client.IStatefulObject#getCurrentState(java.lang.String)
	 */
	public synchronized ObjectState getCurrentState(String relationshipName) {
		return super.getCurrentState(relationshipName);
	}

	/**
	 * @see com.lorvetro.compatibility.client.IStatefulObject#getCurrentStateName(java.lang.String)
	 */
	public synchronized String getCurrentStateName(String relationshipName) {
		return super.getCurrentStateName(relationshipName);
	}

	public synchronized String getCurrentLocalizedStateName(String relationshipName) {
		return super.getCurrentLocalizedStateName(relationshipName);
	}

	/**
	 * @see com.lorvetro.compatibility.client.IStatefulObject#addTransitionEventListener(com.lorvetro.compatibility.event.ITransitionEventListener)
	 */
	public synchronized void addTransitionEventListener(
			ITransitionEventListener listener) {
		super.addTransitionEventListener(listener);
	}

	/**
	 * @see com.lorvetro.compatibility.client.IStatefulObject#removeTransitionEventListener(com.lorvetro.compatibility.event.ITransitionEventListener)
	 */
	public synchronized void removeTransitionEventListener(
			ITransitionEventListener listener) {
		super.removeTransitionEventListener(listener);
	}

	/**
	 * @see com.lorvetro.compatibility.client.IStatefulObject#testPreTransitionEventListeners(java.lang.String, java.lang.String)
	 */
	public Response testPreTransitionEventListeners(
			String relationshipName, String transitionName) {
		// Passes a null STAInstance to the superclass check.
		return super.testPreTransitionEventListeners(relationshipName, transitionName, null);
	}

	public Response testPreTransitionEventListeners(
			String relationshipName, String transitionName, STAInstance staInstance) {
		return super.testPreTransitionEventListeners(relationshipName, transitionName, staInstance);
	}

	public synchronized FlexibleStateModel getFlexibleStateModel(String relationshipName) {
		return super.getFlexibleStateModel(relationshipName);
	}

	public synchronized boolean isSemanticPropertyDefinedForCurrentState(String relationshipName, 
			SemanticProperty semanticProperty) {
		return super.isSemanticPropertyDefinedForCurrentState(relationshipName,semanticProperty);
	}

	public synchronized short getEdgeAssociation() {
		// Synchronized like setEdgeAssociation so the value is not read while it is being changed.
		return dPort.getEdgeAssociation();
	}

	public synchronized void setEdgeAssociation(short edgeAssociation) {
        short oldValue = getEdgeAssociation();
        dPort.setEdgeAssociation(edgeAssociation);
        firePropertyChange("edgeAssociation", oldValue, getEdgeAssociation());
	}
}

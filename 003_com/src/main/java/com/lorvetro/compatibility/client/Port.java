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

/**
 * This class is the representation of a Port Object.
 */
public class Port extends Categorical implements INamedUDA, Serializable, IStatefulObject, ILinkObject, ISupportStateProxy {

    private DPort dPort;

    // udaSupport is transient; it is rebuilt in initialize() after deserialization
    private transient UDAInstance udaSupport;

    /**
     * Owner is the object that owns this Port.  This field is set again by
     * PortListSupport.fromInnerData() even though this object may already be in memory
     * in the client.
     */
    private transient IConnectable owner;

    /**
     * Port constructor for an "orphan" Port.
     */
    protected Port(Server server) {
        // An orphan port has no owner, so the server is passed explicitly and initialize() leaves
        // the owner key and type untouched.
        this(new DPort(), null, server);
        setEnabled(true);
        markNew();
    }

    /**
     * Port constructor for a "real" Port with an owner.
     */
    protected Port(IConnectable owner) {
        // New ports start enabled and marked new, so the first save creates them rather than
        // updating.
        this(new DPort(), owner);
        setEnabled(true);
        markNew();
    }

    /**
     * Port constructor for a Port which is "mapped" to an object 
     * which has been obtained through the Factory.
     */
    protected Port(DPort dPort, IConnectable owner) {
           // The server is taken from the owner, which must be Keyed; a null owner gives a null
           // server.
           this(dPort, owner, owner != null ? ((Keyed) owner).getServer() : null);
    }

    /**
     * Port constructor for a Port which is "mapped" to an object
     * which has been obtained through the Factory.
     */
    protected Port(DPort dPort, Server server) {
           this(dPort, null, server);
    }

    /**
     * Port constructor for a Port which is "mapped" to an object
     * which has been obtained through the Factory.
     */
    private Port(DPort dPort, IConnectable owner, Server server) {
        // The superclass is built first, and the owner and dPort fields are set before
        // initialize(), which reads the owner to stamp the inner data.
        super(dPort, server);
        this.owner = owner;
        this.dPort = dPort;
        initialize(dPort);
    }

    /**
     * Provides custom deserialization: rebuilds the transient state
     * from the DPort read from the stream.
     */
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
        // The transient udaSupport and owner come back null from the stream; the UDA support is
        // rebuilt here, while the owner stays null until getOwner() or setOwner() supplies it.
        initialize(dPort);
    }

    /**
     * Provides custom serialization: brings the DPort up to date
     * before it is written to the stream.
     */
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        // Refreshes dPort from udaSupport and the owner first, because udaSupport is transient and
        // any UDA edits would otherwise be lost in the stream.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    /**
     * @return String the type of this Categorical.
     */
    public String getClassType() { return "Port"; }

    /**
     * Brings dPort up to date with the owner key and the current UDA values before handing it out,
     * so callers always get the latest inner data.
     */
    protected Object getInnerData() {
        super.getInnerData();
        
        // With no owner loaded, the owner key already in dPort is kept unchanged.
        if (owner != null)
            dPort.setOwnerKey(((Keyed)owner).getKey());

        dPort.setUserDefinedAttributes( udaSupport.getInnerData() );

        return dPort;
    }

    protected void setInnerData(DPort innerData) {
        super.setInnerData(innerData);
        // The old UDA support is cleaned up only when there was a previous inner object; a null
        // innerData leaves udaSupport null, and later UDA calls on this port would then fail.
        if(this.dPort != null) {
            udaSupport.cleanup();
            udaSupport = null;
        }
        this.dPort = innerData;
        // Listeners are told of a refresh only when new data has been installed.
        if (this.dPort != null) {
            initialize(dPort);
            fireRefreshed();
        }
    }

    /**
     * Called from every constructor, after deserialization and on refresh, so udaSupport always
     * matches the current DPort.
     */
    private void initialize(DPort innerData) {
        // rebuild UDA support and copy the owner's key and type into the inner data
        udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes() );
        // Without an owner, the owner key and type keep whatever the DPort already holds.
        if (owner != null) {
            innerData.setOwnerKey(((Keyed)owner).getKey());
            innerData.setOwnerType(DataTypeMapper.getObjectTypeByClassName(((Keyed)owner).getClassType()));
        }
    }

    /**
     * Returns a Vector of Connection(s) that have the current Port as the destination.
     * If there are no connections, it returns an empty vector.
     */
    public Vector<Connection> getIncomingConnections() {
        Vector<Connection> connections = null;

        try {
            ConnectionFilter filter = new ConnectionFilter(getServer());
            filter.forDestinationPortKeyEqualTo(getKey());

          // The manager returns a raw Vector; the unchecked cast assumes it holds only Connection
          // objects.
          connections = (Vector) getServerImpl().getConnectionManager().getObjects(filter);
        
        }  catch (MESException e) {
            EventLog.logException(e, this, "getIncomingConnections");
            // On failure the error is logged and an empty vector is returned, so callers never
            // receive null.
            connections = new Vector<Connection>();
        }

        return connections;
      }

    /**
     * Return only the a vector Connection(s) is that have the owner as the destination port.
     */
    protected Vector<Connection> getIncomingConnectionsForTheSameOwner(Vector<Connection> connections) {
        Vector<Connection> temp = new Vector<Connection>();
        Vector<Port> destinationPorts;

        // Keeps only connections whose own owner is also the owner of this port on the destination
        // side, comparing both key and class type; a key alone could match objects of another
        // type.
        for (Connection c : connections) {
            Keyed owner = (Keyed)c.getOwner();
            destinationPorts = c.getDestinationPorts();
            for(Port p : destinationPorts) {
                // Keys are compared with ==, so this relies on getKey() returning a primitive.
                if (p.getKey() == this.getKey()) {
                    Keyed o = (Keyed)p.getOwner();
                    if (o.getKey() == owner.getKey() && o.getClassType().equals(owner.getClassType())) {
                        // The break stops scanning once a connection is added, so a connection
                        // listing this port twice is not examined again.
                        if (!temp.contains(c)) {
                            temp.add(c);
                            break;
                        }
                    }
                }
            }
        }
        return temp;
    }

    /**
     * Returns a Vector of Connection(s) that have the current Port as the source.
     * If there are no connections, it returns an empty vector.
     */
    public Vector<Connection> getOutgoingConnections() {
        Vector<Connection> connections = null;

        try {
            ConnectionFilter filter = new ConnectionFilter(getServer());
            filter.forSourcePortKeyEqualTo(getKey());

          connections = (Vector) getServerImpl().getConnectionManager().getObjects(filter);
        
        }  catch (MESException e) {
            EventLog.logException(e, this, "getOutgoingConnections");
            connections = new Vector<Connection>();
        }

        return connections;
      }

    /**
     * Return only the a vector Connection(s) is that have the owner as the source port.
     */
    protected Vector<Connection> getOutgoingConnectionsForSameOwner(Vector<Connection> connections) {
        Vector<Connection> temp = new Vector<Connection>();
        Vector<Port> sourcePorts;

        // This mirrors the incoming-side filter but checks the source ports.
        for (Connection c : connections) {
            Keyed owner = (Keyed)c.getOwner();
            sourcePorts = c.getSourcePorts();
            for(Port p : sourcePorts) {
                if (p.getKey() == this.getKey()) {
                    Keyed o = (Keyed)p.getOwner();
                    if (o.getKey() == owner.getKey() && o.getClassType().equals(owner.getClassType())) {
                        if (!temp.contains(c)) {
                            temp.add(c);
                            break;
                        }
                    }
                }
            }
        }
        return temp;
    }

    /**
     * @return IConnectable -- the owner of this Port.
     */
    public IConnectable getOwner() {
        // The owner is loaded lazily by type and key from the server on first use; if the lookup
        // fails, the error is logged and null is returned, and the next call tries again.
        if(owner == null) {
            try {
                owner = (IConnectable) getServerImpl().getObjectManager(dPort.getOwnerType()).getObject(dPort.getOwnerKey());
            } catch(MESException e) {
                EventLog.logException(e, this, "getOwner");
            }
        }
        return owner;
    }

    /**
     * Returns the type of this port:  INPUT, OUTPUT, BIDIRECTIONAL, INTERNAL or INTERNAL_BIDIRECTIONAL
     */
    public short getType() { return dPort.getType(); }

    /**
     * Returns a String representing the type of this port:  INPUT, OUTPUT, BIDIRECTIONAL, INTERNAL or INTERNAL_BIDIRECTIONAL
     */
    public String getTypeString() {
        return ConnectableUtility.getPortTypeString(this.getType());
    }

    /**
     * This method indicates whether setting of the type attribute is allowed. It is allowed only
     * while the port has not been saved, i.e. its key is not positive.
     */
    public boolean canSetType() {
        // An unsaved port has a key of zero or less, so the type can only be changed before the
        // first save.
        return getKey() <= 0L;
    }

    /**
     * Sets the Owner of this Port.
     */
    protected void setOwner(IConnectable owner) {
        // The owner is accepted only when its key and mapped type equal those already stored in
        // dPort; a mismatch or a null owner is silently ignored.
        if (owner != null) {
          Keyed obj = (Keyed)owner;
          short type = DataTypeMapper.getObjectTypeByClassName(obj.getClassType());
          if (obj.getKey() == dPort.getOwnerKey() && type == dPort.getOwnerType()) {
            this.owner = owner;
          }
        }
    }

    /**
     * Sets the type of this port:  INPUT, OUTPUT, BIDIRECTIONAL, INTERNAL or INTERNAL_BIDIRECTIONAL
     */
    public void setType(short type) {
        short oldValue = getType();
        dPort.setType(type);
        firePropertyChange("type", oldValue, getType());
    }

    public boolean isEnabled() {
        return dPort.isEnabled();
    }
    
    public boolean isBidirectional() {
        // The type codes 1 to 5 line up with the enumeration declared in PortBeanInfo.
        return (dPort.getType() == 3);
    }
    
    public boolean isInput() {
        return (dPort.getType() == 1);
    }

    public boolean isInternal() {
        return (dPort.getType() == 4);
    }

    public boolean isInternalBidirectional() {
        return (dPort.getType() == 5);
    }
    
    public boolean isOutput() {
        return (dPort.getType() == 2);
    }

    /**
     * Handles refresh for the Port object itself through the port manager.
     */
    protected void refresh_() throws MESException {
        getServerImpl().getPortManager().refresh(this);
    }

    /**
     * Saves this Port.
     */
    public Response save() {
        // Null time, cause and privilege are passed through to the generic save path.
        return save(null, null, null);
    }

    /**
     * Saves this Port through the server's port manager.
     */
    protected void save_(Time time, String cause, AccessPrivilege trxPriv) throws MESException {
        getServerImpl().getPortManager().save(this, time, cause, trxPriv);
    }
    
    /**
     * equals method which compares keys if they are positive integers, otherwise uses Object
     * pointer equality.
     */
    public boolean equals(Object obj) {
        boolean result = false;
        if(obj instanceof Port) {
            // Unsaved ports have no stable key and so are equal only to themselves; once saved,
            // two instances with the same key are equal. hashCode is not overridden here.
            if(dPort.getKey() <= 0) {
                result = (this == (Port) obj);
            } else {
                result = (dPort.getKey() == ((Port) obj).getKey());
            }
        }
        return result;
    }

    public void getLinkedObject(List result) {
        appendLinks(result, getCurrentStates());

    }

    protected UDAInstance getUDA() {
        return udaSupport;
    }

    /**
     * @return Value, the Object associated with the user-defined attribute of the provided key, may be a string or any 
     * of the boxed primitive types or an instance of a pre-defined Shopflow data type
     */
    public Object getUDA(String key) throws MESException {
      return udaSupport.getUDA(key);
    }

    /**
     * set the Object that will be assocated with the user-defined attribute of the provided key
     */
    public void setUDA(Object value, String key) throws MESException {
      udaSupport.setUDA(value, key);
    }

    public String getName() { return super.getName(); }
    public void setName(String value) {
        String oldValue = getName();
        dPort.setName(value);
        firePropertyChange("name", oldValue, getName());
    }

    public void setEnabled(boolean value) {
        boolean oldValue = isEnabled();
        dPort.setEnabled(value);
        firePropertyChange("enabled", oldValue, isEnabled());
    }

     public String getText() { return dPort.getText(); }
     public void setText(String value) {
        String oldValue = getText();
        dPort.setText(value);
        firePropertyChange("text", oldValue, getText());
    }

	/**
	 * @return  StateProxy or null if not found
	 */
	public StateProxy getStateProxy() {
		StateProxy result = null;
		try {
			result =
				getServerImpl().getStateProxyManager().getOwnerOfStateProxyMember(
					getKey(),
					getObjectType());
			
		} catch (MESException exc) {
			exc.printStackTrace();
			EventLog.logException(exc, this, "getStateProxy");
		}
		return result;
	}

	public long getObjectKey() {
		return getKey();
	}

	public short getObjectType() {
		// This is the fixed object type code for ports, the same one used by PortFilter.
		return 214;
	}

	public Response applyTransition(Time trxTime, String fsmRelationshipName, String transitionName, String comment, AccessPrivilege trxPriv) {
		return applyTransition(trxTime, fsmRelationshipName, transitionName, null, comment, trxPriv);
	}

	/**
	 * The state-model methods are synchronized so that transitions on one Port instance run one at
	 * a time.
	 */
	public synchronized Response applyTransition(Time trxTime, String fsmRelationshipName, String transitionName, STAInstance inputParams, String comment, AccessPrivilege trxPriv) {
		return super.applyTransition(trxTime, fsmRelationshipName, transitionName, inputParams, comment, trxPriv);
	}

	public Response changeState(Time trxTime, String fsmRelationshipName, String stateName, String comment, AccessPrivilege trxPriv) {
		return changeState(trxTime, fsmRelationshipName, stateName, null, comment, trxPriv); 
	}

	public synchronized Response changeState(Time trxTime, String fsmRelationshipName, String stateName, STAInstance inputParams, String comment, AccessPrivilege trxPriv) {
		return super.changeState(trxTime, fsmRelationshipName, stateName, inputParams, comment, trxPriv);
	}

	public synchronized Response changeFSM(Time trxTime, String fsmRelationshipName, FlexibleStateModel flexibleStateModel, String comment, AccessPrivilege trxPriv) {
		return super.changeFSM(trxTime, fsmRelationshipName, flexibleStateModel, comment, trxPriv);
	}
	
    public synchronized Vector getCurrentStates() {
        return super.getCurrentStates();
    }

    public synchronized ObjectState getCurrentState(String fsmRelationshipName) {
        return super.getCurrentState(fsmRelationshipName);
    }

    public synchronized String getCurrentStateName(String fsmRelationshipName) {
        return super.getCurrentStateName(fsmRelationshipName);
    }

    public synchronized String getCurrentLocalizedStateName(String fsmRelationshipName) {
        return super.getCurrentLocalizedStateName(fsmRelationshipName);
    }

    public synchronized void addTransitionEventListener(ITransitionEventListener listener) {
        super.addTransitionEventListener(listener);
    }

	public synchronized void removeTransitionEventListener(ITransitionEventListener listener) {
		super.removeTransitionEventListener(listener);
	}
    
    public Response testPreTransitionEventListeners(String fsmRelationshipName, String transitionName) {
    	// The variant without input parameters passes null to the full version.
    	return super.testPreTransitionEventListeners(fsmRelationshipName, transitionName, null);
    }

    public Response testPreTransitionEventListeners(String fsmRelationshipName, String transitionName, STAInstance inputParams) {
    	return super.testPreTransitionEventListeners(fsmRelationshipName, transitionName, inputParams);
    }
	
	public synchronized FlexibleStateModel getFlexibleStateModel(String fsmRelationshipName) {
		return super.getFlexibleStateModel(fsmRelationshipName);
	}

	public synchronized boolean isSemanticPropertyDefinedForCurrentState(String fsmRelationshipName, SemanticProperty semanticProperty) {
		return super.isSemanticPropertyDefinedForCurrentState(fsmRelationshipName, semanticProperty);
	}

    public synchronized short getEdgeAssociation() {
        return dPort.getEdgeAssociation();
    }

    /**
     * Synchronized to match the getter; the old value is read before the write so that the
     * property change carries both values.
     */
    public synchronized void setEdgeAssociation(short edgeAssociation) {
        short oldValue = getEdgeAssociation();
        dPort.setEdgeAssociation(edgeAssociation);
        firePropertyChange("edgeAssociation", oldValue, getEdgeAssociation());
    }

}

/*
 * Wraps a DCreationSublotInfo data object and exposes its sublot name, quantity and container
 * through client-side types. Getters build a MeasuredValue or look up the container through the
 * server; setters flatten those types back into scalar fields on the wrapped object. The server
 * reference is transient, so after deserialization it is replaced by ServerImpl.getDefaultServer()
 * rather than the one given to the constructor. The quantity and container getters log any failure
 * and return null instead of throwing.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DCreationSublotInfo;
import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Passes additional data pertaining to Sublots being created, such as the
 * quantity and the container the sublot is placed in.
 * 
 */
public class CreationSublotInfo implements Serializable {
    
    /**
     * Every getter and setter reads and writes this object directly, and getInnerData hands out
     * this same instance.
     */
    private DCreationSublotInfo dCreationSublotInfo = null;
    /**
     * Cast from the Server given to the constructor, so a Server that is not a ServerImpl fails
     * there with ClassCastException.
     */
    transient private ServerImpl server = null;
    
    protected CreationSublotInfo(Server server) {
        this(new DCreationSublotInfo(), server);
    }
    
    protected CreationSublotInfo(DCreationSublotInfo dCreationSublotInfo, Server server) {
        this.dCreationSublotInfo = dCreationSublotInfo;
        this.server = (ServerImpl)server;
    }
    
	
	private void readObject(
    ObjectInputStream aInputStream)
	throws ClassNotFoundException, IOException
	{
		aInputStream.defaultReadObject();
		// Restores the transient server, which defaultReadObject leaves null; without this,
		// getContainer would hit a null server, log the failure and return null.
		server = ServerImpl.getDefaultServer();
	}

	
	private void writeObject(
    ObjectOutputStream aOutputStream)
	throws IOException
	{
		getInnerData();
		aOutputStream.defaultWriteObject();
	}
    
    protected Object getInnerData() {
        return dCreationSublotInfo;
    }
    
    public String getSublotName() {
        return dCreationSublotInfo.getSublotName();
    }
    public void setSublotName(String sublotName) {
        dCreationSublotInfo.setSublotName(sublotName);
    }
            
    /** Get the quantity of the Sublot */
    public MeasuredValue getQuantity() {
        try {
            // Any exception while building the MeasuredValue is logged and reported only as a null
            // return.
            return new MeasuredValue(dCreationSublotInfo.getQuantity(), server);
        }
        catch(Exception e) {
            EventLog.logException(e, this, "getQuantity()");
        }
        return null;
    }
    
    /** Set the quantity to the specified Sublot */
    public void setQuantity(MeasuredValue quantity) {
        DMeasuredValue mQuantity = null;
        // A null quantity, or one whose value is null, stores null and so clears any earlier
        // quantity. Otherwise the scale, the symbol (as unit of measure) and the value are copied
        // into a new DMeasuredValue.
        if(quantity != null && quantity.getValue() != null ) {
            mQuantity = new DMeasuredValue();
            mQuantity.setScale(quantity.getScale());
            mQuantity.setUnitOfMeasure(quantity.getSymbol());
            mQuantity.setValue(quantity.getValue());
        }
        dCreationSublotInfo.setQuantity(mQuantity);
    }

    /** @deprecated use getContainer() */
    @Deprecated    
    public Carrier getCarrier() {
        Carrier carrier = null;
        try {
            ISublotContainer iSubContainer = getContainer();
            // A missing container and a container of another class both end in a logged exception
            // and a null return.
            if(iSubContainer == null || !(iSubContainer instanceof Carrier)) {
                throw new Exception("The returned object is null or not instance of Carrier class.");
            }
            
            carrier = (Carrier)iSubContainer;
        }
        catch(Exception e) {
            EventLog.logException(e, this, "getCarrier()");
        }
        
        return carrier;
    }

    /** Get the sub container of the sublot to the specified Sublot */
    public ISublotContainer getContainer() {
        ISublotContainer iSublotContainer = null;
        try {
            short containerType = dCreationSublotInfo.getContainerType();
            long containerKey = dCreationSublotInfo.getContainerKey();
            // Both type and key must be positive. For example, type 5 with key 0 is rejected,
            // logged and returns null without contacting the server.
            if(containerType <= 0 || containerKey <= 0) {
                throw new Exception("The containerTye and containerKey less than 0 that is an illegal or inappropriate argument.");
            }
            // The type code picks the object manager and the key picks the object. A result that
            // is not an ISublotContainer fails the cast below and is logged like any other error.
            Object o = server.getObjectManager(containerType).getObject(containerKey);
            iSublotContainer = (ISublotContainer) o;
        }
        catch(Exception e) {
            EventLog.logException(e, this, "getContainer()");
        }
        
        return iSublotContainer;
    }

    /** Set the carrier (container type 5) of the sublot; see also setContainer() */
    public void setCarrier(Carrier carrier) {
        dCreationSublotInfo.setContainerKey(carrier.getCarrierKey());
        // The type is fixed to 5 whatever the carrier's class. A null carrier throws
        // NullPointerException, since nothing here catches it.
        dCreationSublotInfo.setContainerType((short) 5);
    }
    
    /** Set the sub container of the sublot to the specified Sublot */
    public void setContainer(ISublotContainer container) {
        // The container must also implement Keyed, or this cast throws ClassCastException. The
        // type code comes from mapping its class name, unlike setCarrier's fixed 5.
        dCreationSublotInfo.setContainerKey(((Keyed)container).getKey());
        dCreationSublotInfo.setContainerType(DataTypeMapper.getObjectTypeByClassName(container.getClassType()));
    }  
}

package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;
import com.lorvetro.shopflow.common.dataobjects.DTransferSublotInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
  * Use this class to identify and specify characteristics of one
  * or more sublots of a LOT to be transfered from one LOT to another.
  */
public class TransferSublotInfo implements Serializable
{
    /**
     * Transient, so it is not serialized; readObject sets it again.
     */
    private transient ServerImpl server = null;
    private DTransferSublotInfo dTransferSublotInfo = null;

    /**
     * No-argument constructor is private; instances are made only through the protected
     * constructors.
     */
    private TransferSublotInfo() {}
    
    protected TransferSublotInfo(Server server)
    {
        this( new DTransferSublotInfo(), server );
    }

    protected TransferSublotInfo( DTransferSublotInfo dTransferSublotInfo, Server server )
    {
        this.dTransferSublotInfo = dTransferSublotInfo;
        this.server = (ServerImpl)server;
    }
    
    private void readObject(ObjectInputStream aInputStream) 
    	throws ClassNotFoundException, IOException 
    { 
        aInputStream.defaultReadObject();
        // A deserialized instance has no server, so it falls back to the default one; getQuantity
        // needs it.
        server = ServerImpl.getDefaultServer();
    }
    
    private void writeObject(ObjectOutputStream aOutputStream) throws java.io.IOException
    {
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    public DTransferSublotInfo getInnerData()
    { return dTransferSublotInfo; }

    /**
      * Return the key of the sublot to be transfered.
      * @return The sublot object key. 
      */
    public long getSublotKey()
    { return dTransferSublotInfo.getSublotKey(); }
    
    /**
      * Return the quantity to be split from the sublot.
      * @return The sublot quantity. 
      */
    public MeasuredValue getQuantity() throws Exception
    {
        // A new wrapper is built on each call, so changes to the returned value do not reach the
        // stored quantity.
        return new MeasuredValue( dTransferSublotInfo.getQuantity(), server );
    }

    /**
      * Sets the key of the sublot to be transfered
      */
    public void setSublotKey(long sublotKey)
    { dTransferSublotInfo.setSublotKey(sublotKey); }
    
    /**
      * Sets the quantity of split from the sublot.
      */
    public void setQuantity(MeasuredValue quantity)
    {
        // A null quantity, or one with a null value, clears the stored quantity.
        DMeasuredValue mQuantity = null;
        
        if (quantity != null)
        {
            if (quantity.getValue() != null)
            {
                mQuantity = new DMeasuredValue();
                // Scale, unit symbol and value are copied into a fresh data object, so later
                // changes to the argument are not seen.
                mQuantity.setScale(quantity.getScale());
                mQuantity.setUnitOfMeasure(quantity.getSymbol());
                mQuantity.setValue(quantity.getValue());
            }
        }

        dTransferSublotInfo.setQuantity(mQuantity);
    }
}

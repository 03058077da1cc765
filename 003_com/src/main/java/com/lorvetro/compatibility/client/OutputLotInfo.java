/*
 * Wraps a DOutputLotInfo and forwards each getter and setter to it, covering the lot name, part
 * number and revision, quantity, carrier and the BOM item and route step keys. The wrapper keeps
 * no state of its own, so values set here are exactly what getInnerData and serialization hand on.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DOutputLotInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;

public class OutputLotInfo implements Serializable
{
	/** inner data holds the data for the item */
	private DOutputLotInfo dOutputLotInfo;
	
	protected OutputLotInfo()
	{
		// Starts from a fresh data object, so getters return that object's own initial values
		// until setters are called.
		this(new DOutputLotInfo());
	}

	protected OutputLotInfo(DOutputLotInfo dOutputLotInfo)
	{
		this.dOutputLotInfo = dOutputLotInfo;
		initialize(dOutputLotInfo);
	}

    private void readObject(ObjectInputStream aInputStream)
    throws ClassNotFoundException, IOException 
    {
        aInputStream.defaultReadObject();
        // initialize has an empty body, so deserialization relies on defaultReadObject alone to
        // restore the wrapped object.
        initialize(dOutputLotInfo);
    }
    
    private void writeObject(ObjectOutputStream aOutputStream) 
    throws IOException 
    {
       // getInnerData only returns the field, so this call changes nothing before the fields are
       // written.
       getInnerData();
       aOutputStream.defaultWriteObject();
    }		

	protected Object getInnerData()
	{
		return dOutputLotInfo;
	}
	
	protected void setInnerData(DOutputLotInfo innerData)
	{
		// Replaces the wrapped object outright; later getters and setters act on the new one, and
		// a null argument makes them throw NullPointerException.
		dOutputLotInfo = innerData;
	}

	private void initialize(DOutputLotInfo innerData)
	{
	}
	
    public long getBomItemKey()
    {
    		return dOutputLotInfo.getBomItemKey();
    }
    
    public String getCarrierName()
    {
    		return dOutputLotInfo.getCarrierName();
    }
    
    public String getLotName()
    {
        return dOutputLotInfo.getLotName();
    }
    
    public String getPartNumber()
    {
    		return dOutputLotInfo.getPartNumber();
    }
    
    public String getPartRevision()
    {
    		return dOutputLotInfo.getPartRevision();
    }
    
    public BigDecimal getQuantity()
    {
    		return dOutputLotInfo.getQuantity();
    }
    
    public long getRouteStepKey()
    {
    		return dOutputLotInfo.getRouteStepKey();
    }
    
    public void setBomItemKey(long bomItemKey)
    {
    		dOutputLotInfo.setBomItemKey(bomItemKey);
    }
    
    public void setCarrierName(String carrierName)
    {
    		dOutputLotInfo.setCarrierName(carrierName);
    }
    
    public void setLotName(String lotName)
    {
        dOutputLotInfo.setLotName(lotName);
    }
    
    public void setPartNumber(String partNumber)
    {
    		dOutputLotInfo.setPartNumber(partNumber);
    }
    
    public void setPartRevision(String partRevision)
    {
    		dOutputLotInfo.setPartRevision(partRevision);
    }
    
    public void setQuantity(BigDecimal quantity)
    {
    		dOutputLotInfo.setQuantity(quantity);
    }
    
    public void setRouteStepKey(long routeStepKey)
    {
    		dOutputLotInfo.setRouteStepKey(routeStepKey);
    }
}

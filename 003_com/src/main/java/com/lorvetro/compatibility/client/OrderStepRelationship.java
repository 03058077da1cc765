/*
 * Represents a link from a parent order step to a successor order step, storing delay,
 * relationship type and user-defined attributes in a DOrderStepRelationship and reading or writing
 * them under the root lock. The successor is kept only by name in the data object and resolved to
 * an OrderStep on first use of getSuccessor. A transient UDAInstance is rebuilt from the data
 * object whenever that object is constructed, set or deserialized, and getInnerData copies its
 * values back into the data object before serialization. Setters fire property change events with
 * the values read before and after the change.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.constants.IOrderStepRelationshipTypes;
import com.lorvetro.shopflow.common.dataobjects.DOrderStepRelationship;
import com.lorvetro.shopflow.common.utility.GUID;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class OrderStepRelationship extends Dependent
	implements IBoundObject, IOrderStepRelationshipTypes, INamedUDA, Serializable
{
	private DOrderStepRelationship mInnerData;
    private OrderStep successorOrderStep;
    private transient UDAInstance udaSupport;

    protected OrderStepRelationship(Categorical parent, OrderStep successor)
	{
		this(new DOrderStepRelationship(), parent);
		markNew();
		try
		{
			String name = (new GUID()).toString();
			// super.setName is needed because this class's setName does nothing; if GUID creation
			// fails the exception is dispatched and the relationship stays unnamed.
			super.setName(name);
		}
		catch (Exception ex)
		{
			EventLog.dispatchException(ex, this,
			"OrderStepRelationship()");
		}
		// Starts as type 1, one of the two values setRelationshipType accepts.
		setRelationshipType((short) 1);
		// Only the successor's name is stored; successorOrderStep stays null until getSuccessor
		// looks it up.
		mInnerData.setToOrderStepName(successor.getName());
	}

	protected OrderStepRelationship(DOrderStepRelationship mInnerData, Categorical parent)
	{
		super(mInnerData, parent);
		this.mInnerData = mInnerData;
        initialize(mInnerData);
	}
    
    private void readObject(ObjectInputStream aInputStream)
    throws ClassNotFoundException, IOException 
    {
        aInputStream.defaultReadObject();
        // udaSupport is transient, so it must be rebuilt from the restored data object.
        initialize(mInnerData);    
    }    
    
    private void writeObject(ObjectOutputStream aOutputStream) 
    throws IOException 
    {
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

	public boolean equals(Object obj)
	{
		synchronized (getRootLockObject())
		{
			boolean result = false;

			if (obj instanceof OrderStepRelationship)
			{
				// Unsaved objects (key 0 or below) compare by identity, so two new relationships
				// are never equal even when their data match.
				if (getKey() <= 0)
				{
					result = (this == (OrderStepRelationship) obj);
				}
				else
					result = (getKey() == ((OrderStepRelationship) obj).getKey()) ? true : false;
			}

			return result;
		}
	}

	public String getClassType()
	{
		return "OrderStepRelationship";
	}

	public int getDelay()
	{
		synchronized (getRootLockObject())
		{
			return mInnerData.getDelay();
		}
	}

	protected Object getInnerData()
	{
		synchronized (getRootLockObject())
		{
			super.getInnerData();
			mInnerData.setUserDefinedAttributes(udaSupport.getInnerData());
			return mInnerData;
		}
	}

	public OrderStep getOrderStep()
	{
		synchronized (getRootLockObject())
		{
			return (OrderStep) getParent();
		}
	}

	public int getRelationshipType()
	{
		synchronized (getRootLockObject())
		{
			return mInnerData.getRelationShipType();
		}
	}

	public OrderStep getSuccessor()
	{
		synchronized (getRootLockObject())
		{
            if (successorOrderStep == null)
            {   
                try
                {
                    // A failed lookup is logged and leaves the field null, so the next call tries
                    // again and callers must handle a null result.
                    successorOrderStep = (OrderStep) _getObject(OrderStep.class, 
                        mInnerData.getToOrderStepName());                
                }
                catch (MESException dse)
                {
                    EventLog.logException(dse, this, "getSuccessor()");    
                }                
            }
            
			return successorOrderStep;
		}
	}

	public String getSuccessorName()
	{
		synchronized (getRootLockObject())
		{
			return mInnerData.getToOrderStepName();
		}
	}

	UDAInstance getUDA()
	{
		synchronized (getRootLockObject())
		{
			return udaSupport;
		}
	}

	public Object getUDA(String key) throws MESException
	{
		synchronized (getRootLockObject())
		{
			return udaSupport.getUDA(key);
		}
	}

	private void initialize(DOrderStepRelationship innerData)
	{
		udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
	}

	public void setDelay(int delay)
	{
		synchronized (getRootLockObject())
		{
			int oldValue = getDelay();
			mInnerData.setDelay(delay);
			firePropertyChange("delay", oldValue, getDelay());
		}
	}

	protected void setInnerData(DOrderStepRelationship innerData)
	{
		synchronized (getRootLockObject())
		{
			super.setInnerData(innerData);
			if (mInnerData != null)
			{
				// The old UDA instance is cleaned up before being dropped; when the new data is
				// null no replacement is built and no refresh is fired.
				udaSupport.cleanup();
				udaSupport = null;
			}
			mInnerData = innerData;
			if (mInnerData != null)
			{
				initialize(mInnerData);
				fireRefreshed();
			}
		}
	}

	public void setName(String name)
	{
		// no op
	}

	public void setRelationshipType(short type)
	{
		synchronized (getRootLockObject())
		{
			// Values outside 1 to 2 are ignored without an event or error.
			if (type >= 1 && type <= 2)
			{
				int oldValue = getRelationshipType();
				mInnerData.setRelationShipType(type);
				firePropertyChange("relationshipType", oldValue, getRelationshipType());
			}
		}
	}

	public void setUDA(Object value, String key) throws MESException
	{
		synchronized (getRootLockObject())
		{
			udaSupport.setUDA(value, key);
		}
	}
}

package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DSublotRelation;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Client view of one sublot relation; every getter reads from the wrapped data object and, for
 * related objects, fetches them through the server on demand.
 */
public class SublotRelation extends AbstractClient implements IBoundBase, Serializable {
  
	private DSublotRelation dSublotRelation = null;
	/**
	 * Transient, so after deserialization the operation is fetched again on first use.
	 */
	private transient InventoryBatchOperation operation = null;
	private transient ServerImpl server = null;
	  private OrderStepInput osi = null;
	    
	  /**
	   * Creates a new instance of SublotRelation
	   */
	  public SublotRelation( DSublotRelation aInnerObject, Server server ) 
	    {
	     super(aInnerObject,server); 
	     this.dSublotRelation = aInnerObject;
	     this.server = (ServerImpl) server;
		 
	  }

	  
	  /**
	   * Restores the object and reattaches it to the default server.
	 * @throws IOException 
	 * @throws ClassNotFoundException 
	     */
	  private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, java.io.IOException {
	        //always perform the default de-serialization first
	        aInputStream.defaultReadObject();
	        // The server field is transient, so it must be reattached here or every lookup getter
	        // would fail on a restored object.
	        server = ServerImpl.getDefaultServer();
	    }
	  /**
	     * @serialData
	     */
	   private void writeObject(ObjectOutputStream aOutputStream) throws java.io.IOException {
		   
	        //perform the default serialization for all non-transient, non-static fields
	        aOutputStream.defaultWriteObject();
	    }


	/**
	 * Equality depends only on the relation key, so two copies of the same stored relation compare
	 * equal.
	 */
	@Override
	public boolean equals(Object anotherObject) {
	        boolean result = false;
	        if (anotherObject instanceof SublotRelation) {
	            SublotRelation otherSR = (SublotRelation)anotherObject;
	            long bKey = otherSR.dSublotRelation.getKey();
	            long aKey = this.dSublotRelation.getKey();
	            result = (bKey == aKey); //NOSONAR
	        }
	        return result;
	    }

	@Override
	public String getClassType() {
		  return "Sublot";
	}


	/**
	 * Gets the order step input.
	 *
	 * @return the order step input
	 */
	public OrderStepInput getOrderStepInput () {
		try {
			// Cached after the first successful fetch; a failed fetch leaves it null, so the next
			// call tries again.
			if (osi==null)
				osi = server.getOrderStepManager().getOrderStepInput (
					dSublotRelation.getOrderStepInputKey());
		}
		catch (Exception e) {
			EventLog.logException (e, this, "getOrderStepInput()");;
		}
		return osi;
	}


	/**
	 * @return key
	 */
	  public long getKey() {
	    return dSublotRelation.getKey();
	  }

	
	/**
	 * Gets the quantity.
	 *
	 * @return the quantity
	 */
	public MeasuredValue getQuantity () {
		try {
			return ManagerSupport.createMeasuredValue 
				(dSublotRelation.getQuantity(),server);
		}
		catch (Exception e) {
			EventLog.logException (e, this, "getQuantity()");;
		}
		return null;
	}


	/**
	 * Gets the source batch that was the input for this sublotRelation.
	 * This method is ambiguous since a sourceBatch could be a Batch or an InventoryBatch.
	 *	
	 * @return the batch.
	 */
	 public Batch getSourceBatch() {
		Keyed obj = null;
		try {
			// Only a source of type 105 is looked up as a Batch; for any other type this returns
			// null, so use getSourceInventoryBatch for type 233.
			if (dSublotRelation.getSourceBatchType()==105)
				obj = server.getBatchManager().getObject(dSublotRelation.getSourceBatchKey());
			}
		catch (Exception e) {
			EventLog.logException (e, this, "getSourceBatch()");;
		}
		
		return (obj!=null ? (Batch) obj:null);
	}


	/**
	 * Gets the source inventory batch that was the input for this sublotRelation.
	 *	
	 * @return the batch.
	 */
	public InventoryBatch getSourceInventoryBatch() {
		Keyed obj = null;
		try {
			// Only a source of type 233 is looked up here; any other type yields null.
			if (dSublotRelation.getSourceBatchType()==233)
				obj = server.getInventoryBatchManager().getObject(dSublotRelation.getSourceBatchKey());
			}
		catch (Exception e) {
			EventLog.logException (e, this, "getSourceInventoryBatch()");;
		}
		
		return (obj!=null ? (InventoryBatch) obj:null);
	}


	/**
	 * Returns the type key.
	 */ 
	public short getSourceBatchType() {
		return dSublotRelation.getSourceBatchType();
	}


	/**
	 * Returns the type key.
	 */ 
	 public String getSourceBatchTypeString() {
        // Maps the numeric source type to its class name through the shared type mapper.
        return (DataTypeMapper.getClassNameByType(dSublotRelation.getSourceBatchType()));
	}


	/**
	 * Returns the source sublot being split or joined into a sublot.
	 */ 
	public Sublot getSourceSublot() {
		Keyed m = null;
		try {
			// Lookup failures are logged and turned into a null result, so callers cannot tell a
			// missing sublot from a failed fetch.
			m = server.getSublotManager().getObject (dSublotRelation.getSourceSublotKey());
		}
		catch (Exception e) {
			EventLog.logException (e, this, "getSourceSublot()");;
		}
		return (m!=null ? (Sublot) m:null);
	}

	/**
	 * Returns the sublot of this relation.
	 */
	public Sublot getSublot() {
		Keyed obj = null;
		try {
			obj = server.getSublotManager().getObject(dSublotRelation.getSublotKey());
			}
		catch (Exception e) {
			EventLog.logException (e, this, "getSublot()");;
		}
		return (obj!=null ? (Sublot) obj:null);
	}


	/**
	 * Gets the target batch.
	 * This method is ambiguous since the target batch could be a Batch or an Inventory Batch.
	 *	
	 * @return the batch
	 */
	public Batch getTargetBatch() {
		Keyed obj = null;
		try {
			// Same split as for the source: 105 goes to the batch manager, otherwise null.
			if (dSublotRelation.getTargetBatchType()==105)
				obj = server.getBatchManager().getObject(dSublotRelation.getTargetBatchKey());
			}
		catch (Exception e) {
			EventLog.logException (e, this, "getTargetBatch()");;
		}
		return (obj!=null ? (Batch) obj:null);
	}

	/**
	 * Gets the target inventory batch.
	 * 
	 *	
	 * @return the inventory batch
	 */
	public InventoryBatch getTargetInventoryBatch() {
		Keyed obj = null;
		try {
			// Only type 233 targets are looked up as inventory batches.
			if (dSublotRelation.getTargetBatchType()==233)
				obj = server.getInventoryBatchManager().getObject(dSublotRelation.getTargetBatchKey());
			}
		catch (Exception e) {
			EventLog.logException (e, this, "getTargetInventoryBatch()");;
		}
		return (obj!=null ? (InventoryBatch) obj:null);
	}


	/**
	 * Returns the type key.
	 */ 
	public short getTargetBatchType() {
		return dSublotRelation.getTargetBatchType();
	}


	/**
	 * Returns the type key.
	 */ 
	public synchronized String getTargetBatchTypeString() {
       return (DataTypeMapper.getClassNameByType(dSublotRelation.getTargetBatchType()));
	}


	/**
	  * Returns the target sublot.
	  */
	public synchronized Sublot getTargetSublot() {
		Keyed m = null;
		try {
			m = server.getSublotManager().getObject(dSublotRelation.getTargetSublotKey());
		}
		catch (Exception e) {
			EventLog.logException (e, this, "getTargetSublot()");;
		}
		return (m!=null ? (Sublot) m:null);
	}


	/**
	  * Returns the transform quantity.
	  * 
	  * @return the transform quantity.
	  */
	public synchronized MeasuredValue getTransformQuantity() {
		try {
			return ManagerSupport.createMeasuredValue(dSublotRelation.getTransformQuantity(),
				server);
		}
		catch (Exception e) {
			EventLog.logException (e, this, "getTransformQuantity()");
			return null;
		}
	}


	/**
	 * Gets sublot relation type.
	 * 
	 *	
	 * @return the type key.
	 */
	public synchronized short getType() {
		return dSublotRelation.getType();
	}


	 /**
	  * Returns the source part being consumed by the sublot relation.
	  * 
	  * @return the source part, or null if there is none.
	  * @exception MESException if the part cannot be fetched
	  */
	public synchronized Part getSourcePart() throws MESException { 
		long key = dSublotRelation.getSourcePartKey();
		// A key of zero or below means no source part, so null is returned without a lookup; other
		// lookup errors propagate as MESException.
		if (key > 0)
			return (Part)server.getPartManager().getObject(key);
		else
			return null;
	}

	/**
	 * Returns the contributor id associated with the source part.
	 *
	 * @return the contributor id
	 */
	public synchronized String getContributorId() {
		return this.dSublotRelation.getSourcePartContributorId();
	}

	/**
	 * 
	 * @param containerKey
	 * @param containerType
	 * @return the container, or null if the key or type is not set
	 */
	private ISublotContainer getContainer(long containerKey, short containerType) 
	{
		try
		{
			// Both a positive type and a positive key are required; otherwise there is no
			// container to fetch and null is returned.
			if( containerType > 0 && containerKey > 0 )
			{
				// The type code selects which manager fetches the object, and the result is cast
				// to ISublotContainer.
				Object o = server.getObjectManager( containerType ).getObject(  containerKey );
				return (ISublotContainer)o;
			}
			else 
			{
				return null;
			}
		}
		catch (Exception e)
		{
			EventLog.logException (e,this,"getContainer()");
			return null;
		}
	}

	@Override
	protected Object getInnerData() {
		return dSublotRelation;
	}

	/**
	 * Not supported; always returns null.
	 */	
	@Override
	public String getName() {
		return null;
	}

	/**
	 * Always false.
	 */
	@Override
	public boolean isAudit() {
		return false;
	}

	/**
	 * Always false.
	 */
	@Override
	public boolean isHistorical() {
		return false;
	}

	/**
	 * @return the InventoryBatchOperation or null if there is none.
	 */
	public InventoryBatchOperation getInventoryBatchOperation()
	{
		// Fetched on first call and then cached; unlike the other getters, exceptions here are not
		// caught.
		if(operation==null){
			  operation = getServerImpl().getInventoryBatchManager().getInventoryBatchOperationByKey(dSublotRelation.getInventoryBatchOperationKey());
		}
		return (operation);
	}
	  
	  
	  
}

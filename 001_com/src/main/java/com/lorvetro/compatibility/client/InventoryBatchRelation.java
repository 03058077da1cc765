package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DInventoryBatchItemInfo;
import com.lorvetro.shopflow.common.dataobjects.DInventoryBatchOperation;
import com.lorvetro.shopflow.common.dataobjects.DInventoryBatchRelation;
import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class InventoryBatchRelation extends AbstractClient 
					   implements IBoundBase, Serializable {

    private static final long serialVersionUID = -1269970401475964955L;
    private DInventoryBatchRelation dinventoryBatchRelation;

    /**
       This class is used to access the containers of an inventory batch relation.
    */
    class SublotContainerSupport extends ReferenceObjectSupport {

	private static final long serialVersionUID = 1037380129338303908L;

	/**
	 * The container type short selects which object manager resolves the key; the support object
	 * is built on that manager's type.
	 */
	protected SublotContainerSupport(short containerType, AbstractClient owner, long key) {
	    super(InventoryBatchRelation.this.getServerImpl().getObjectManager(containerType).getType(),
		  owner, key);
	}
    }

    private transient SublotContainerSupport sublotContainerSupport;
    
    public InventoryBatchRelation(DInventoryBatchRelation dInventoryBatchRelation, 
		 Server server) {
	super(dInventoryBatchRelation, server);
	dinventoryBatchRelation = dInventoryBatchRelation;
    }

    /**
       Restore the default fields and look up the default server after deserialization.
    */
    private void readObject( ObjectInputStream aInputStream ) 
	throws ClassNotFoundException, IOException {
	aInputStream.defaultReadObject();
	// The return value is discarded; the call is made only for whatever side effect it has on the
	// default server.
	ServerImpl.getDefaultServer();
    }
    
    /**
       Write the default fields.
    */
    private void writeObject( ObjectOutputStream aOutputStream ) 
	throws IOException {
	aOutputStream.defaultWriteObject();
    }

    /**
       Return true if the other object is an inventory batch relation
       with the same key.
    */
    @Override
    public boolean equals(Object other) {
	if ((other instanceof InventoryBatchRelation)) {
	    InventoryBatchRelation otherIB = (InventoryBatchRelation)other;
	    // Equality is by key alone. hashCode is not overridden here, so hashed collections depend
	    // on the inherited hashCode agreeing with this key comparison.
	    if (otherIB.dinventoryBatchRelation.getKey() == dinventoryBatchRelation.getKey()) {
		return true;
	    }
	}
	return false;
    }

    /**
       Get the status of the inventory batch relation.
    */
    public String getDisplayType() {
	String rval = null;
	DInventoryBatchOperation ibo;
	if (dinventoryBatchRelation != null && 
	    (ibo = dinventoryBatchRelation.getInventoryBatchOperation()) != null) {
	    rval = ibo.getStatus();
	}
	return rval;
    }

    /**
       Return the source part. Null is returned if there is no source part.
    */
    public Part getSourcePart() {
	Part rval = null;
	
	long key = 0;
	DInventoryBatchItemInfo ibii;
	if (dinventoryBatchRelation != null && 
	    (ibii = dinventoryBatchRelation.getSourceInventoryBatchItemInfo()) != null) {
	    key = ibii.getPartKey();
	}
	// A key of 0 or below means no part is referenced, so no lookup is made.
	if (key > 0) {
	    try {
		rval = getServerImpl().getPartManager().getPart(key);
	    } catch (MESException ex) {
		EventLog.logException(ex, this, "getPart()");
	    }
	}
	return rval;
    }

   public ProcessStep getProcessStep() {
	ProcessStep rval = null;
	long key = 0;
	DInventoryBatchOperation ibo;
	if (dinventoryBatchRelation != null && 
	    (ibo = dinventoryBatchRelation.getInventoryBatchOperation()) != null) {
	    key = ibo.getOrderStepKey();
	}
	// A non-positive order step key means no process step; the manager is not asked.
	if (key > 0) {
	    try {
		rval = (ProcessStep)getServerImpl().
		    getProcessStepManager().getObject(key);
	    } catch (MESException ex) {
		EventLog.logException(ex, this, "getProcessStep()");
	    }
	}
	return rval;
    }
    
    /**
       Return the target goal quantity.
     */
    public MeasuredValue getTargetGoalQuantity() {
	// Goal quantity is shared, so target and source goal return the same value;
	// getSourceGoalQuantity does the same.
	return getGoalQuantity();
    }

    /**
       Return the target actual quantity.
     */
    public MeasuredValue getTargetActualQuantity() {
	MeasuredValue rval = null;
	DMeasuredValue dmv = null;
	DInventoryBatchOperation ibo;
	if (dinventoryBatchRelation != null && 
	    (ibo = dinventoryBatchRelation.getInventoryBatchOperation()) != null) {
	    dmv = ibo.getActualTargetQuantity();
	}
	if (dmv != null) {
	    try {
		// Any exception building the value is logged and null is returned, the same as when no
		// actual target quantity is recorded.
		rval = new MeasuredValue(dmv, getServerImpl());
	    } catch (Exception ex) {
		EventLog.logException(ex, this, "getTargetActualQuantity()");
	    }
	}
	return rval;
    }
    
    /**
       Return the source goal quantity.
     */
    public MeasuredValue getSourceGoalQuantity() {
	return getGoalQuantity();
    }

    /**
       Return the source actual quantity.
     */
    public MeasuredValue getSourceActualQuantity() {
	MeasuredValue rval = null;
	DMeasuredValue dmv = null;
	DInventoryBatchOperation ibo;
	if (dinventoryBatchRelation != null && 
	    (ibo = dinventoryBatchRelation.getInventoryBatchOperation()) != null) {
	    dmv = ibo.getActualSourceQuantity();
	}
	if (dmv != null) {
	    try {
		rval = new MeasuredValue(dmv, getServerImpl());
	    } catch (Exception ex) {
		EventLog.logException(ex, this, "getSourceActualQuantity()");
	    }
	}
	return rval;
    }
    


    /**
       Return the relationship type.
    */
    public short getType() {
	return dinventoryBatchRelation.getType();
    }

    /**
       Return the name of the source container. Null is returned if there
       is no source container defined.
    */
    public String getSourceContainerName() {
	String rval = null;
	DInventoryBatchItemInfo ibii;
	if (dinventoryBatchRelation != null && 
	    (ibii = dinventoryBatchRelation.getSourceInventoryBatchItemInfo()) != null) {
	    rval = ibii.getContainerName();
	}
	return rval;
    }

    /**
       Return the data class name of the object that contains the source container name.
       Null is returned if there is no source container defined.
    */
    public String getSourceContainerType() {
	String rval = null;
	DInventoryBatchItemInfo ibii;
	if (dinventoryBatchRelation != null && 
	    (ibii = dinventoryBatchRelation.getSourceInventoryBatchItemInfo()) != null) {
	    rval = ibii.getContainerType();
	}
	return rval;
    }

    /**
       Return the source container.
    */
    public ISublotContainer getSourceContainer() {
	ISublotContainer rval = null;
	DInventoryBatchItemInfo ibii;
	if (dinventoryBatchRelation != null && 
	    (ibii = dinventoryBatchRelation.getSourceInventoryBatchItemInfo()) != null) {
	    String containerType = ibii.getContainerType();
	    // Without a container type there is no object type to map, so no lookup is attempted and
	    // null is returned.
	    if (containerType != null) {
		short sublotContainerType = 
		    DataTypeMapper.getObjectTypeByClassName(containerType);
		// Each call replaces the shared sublotContainerSupport field, so after getContainer the
		// field holds the target support even when the source container was returned. The field is
		// transient and is null after deserialization until a container getter runs.
		sublotContainerSupport = 
		    new SublotContainerSupport(sublotContainerType, this, 
					       ibii.getContainerKey());
		rval = (ISublotContainer)sublotContainerSupport.getObject();
	    }
	}
	return rval;
    }

    /**
       Return the name of the source batch. Null is returned if there
       is no source batch defined.
    */
   public String getSourceBatchName() {
	String rval = null;
   	DInventoryBatchItemInfo ibii;
        if (dinventoryBatchRelation != null && 
	    (ibii = dinventoryBatchRelation.getSourceInventoryBatchItemInfo()) != null) {
	    // 105: batch type code
	    if (ibii.getBatchType() == 105) {
		rval = ibii.getBatchName();
	    }
	}
	return rval;
   }
   
   /**
    * Return the name of the source inventory batch. Null is returned if there
    * is no source inventory batch.
    **/
   public String getSourceInventoryBatchName() {
       String rval = null;
   	DInventoryBatchItemInfo ibii;
        if (dinventoryBatchRelation != null && 
	    (ibii = dinventoryBatchRelation.getSourceInventoryBatchItemInfo()) != null) {
	    // 233: inventory batch type code
	    if (ibii.getBatchType() == 233) {
		rval = ibii.getBatchName();
	    }
	}
	return rval;
   }


    /**
       Return the type of the source batch. Null is returned if there
       is no source batch defined.
    */
    public String getSourceBatchType() {
	String rval = null;
	short batchType = 0;
	DInventoryBatchItemInfo ibii;
	if (dinventoryBatchRelation != null && 
	    (ibii = dinventoryBatchRelation.getSourceInventoryBatchItemInfo()) != null) {
	    batchType = ibii.getBatchType();
	}
	// A batch type of 0, as when there is no item info, maps to no class name and yields null.
	if (batchType > 0) {
	    rval = DataTypeMapper.getClassNameByType(batchType);
	}
	return rval;
    }

    /**
       Return the source batch. Null is returned if there is no source batch.
    */
   public Batch getSourceBatch() {
	Batch rval = null;
	String batchName = getSourceBatchName();
	try {
	    if (batchName != null) {
		rval = getServerImpl().getBatchManager().getBatch(batchName);
	    }
	} catch (MESException ex) {
	    EventLog.logException(ex, this, "getSourceBatch()");
	}
	return rval;
    }

    /**
     * Return the source inventory batch. Null is returned if there is no source inventory batch.
     **/
    public InventoryBatch getSourceInventoryBatch() {
	InventoryBatch rval = null;
	String inventoryBatchName = getSourceInventoryBatchName();
	try {
	    if (inventoryBatchName != null) {
		rval = getServerImpl().getInventoryBatchManager().
		    getInventoryBatch(inventoryBatchName);
	    }
	} catch (MESException ex) {
	    EventLog.logException(ex, this, "getSourceInventoryBatch()");
	}
	return rval;
    }

    /**
       Return the name of the source sublot. Null is returned if there
       is no source sublot defined.
    */
    public String getSourceSublotName() {
	String rval = null;
   	DInventoryBatchItemInfo ibii;
        if (dinventoryBatchRelation != null && 
	    (ibii = dinventoryBatchRelation.getSourceInventoryBatchItemInfo()) != null) {
	    // only these relation types carry a source sublot
	    switch (dinventoryBatchRelation.getType()) {
	    // Only types 1 and 8 expose a source sublot name; for every other type null is returned
	    // even if the item info holds one.
	    case 1 :
	    case 8 :
                rval = ibii.getSublotName();
		break;
	    default:
		break;
	    }
	}
	return rval;
   }

    /**
       Return the source sublot. Null if no source sublot exists.
    */
    public Sublot getSourceSublot() {
	Sublot rval = null;
	// The sublot is found by batch name plus sublot name, so it resolves only when the source
	// batch type is 105; an inventory batch source (233) never yields a sublot here.
	String batchName = getSourceBatchName();
	String sublotName = getSourceSublotName();
	try {
	    if (batchName != null && sublotName != null) {
		rval = getServerImpl().getSublotManager().getSublotByName(batchName, sublotName);
	    }
	} catch (MESException ex) {
	    EventLog.logException(ex, this, "getSourceSublot()");
	}
	return rval;
    }


    /**
       Get the goal transformation quantity for this inventory batch relation. 
       Not all relations are transform operations so this may return null.
    */
    public MeasuredValue getGoalTransformQuantity() {
	MeasuredValue rval = null;
	DMeasuredValue dmv = null;
	DInventoryBatchOperation ibo;
	if (dinventoryBatchRelation != null && 
	    (ibo = dinventoryBatchRelation.getInventoryBatchOperation()) != null) {
	    dmv = ibo.getGoalTransformQuantity();
	}
	if (dmv != null) {
	    try {
		rval = new MeasuredValue(dmv, getServerImpl());
	    } catch (Exception ex) {
		EventLog.logException(ex, this, "getGoalTransformQuantity()");
	    }
	}
	return rval;
    }

    /**
       Get the actual transformation quantity for this inventory batch relation. 
       Not all relations are transform operations so this may return null.
    */
  public MeasuredValue getActualTransformQuantity() {
	MeasuredValue rval = null;
	DMeasuredValue dmv = null;
	DInventoryBatchOperation ibo;
	if (dinventoryBatchRelation != null && 
	    (ibo = dinventoryBatchRelation.getInventoryBatchOperation()) != null) {
	    dmv = ibo.getActualTransformQuantity();
	}
	if (dmv != null) {
	    try {
		rval = new MeasuredValue(dmv, getServerImpl());
	    } catch (Exception ex) {
		EventLog.logException(ex, this, "getActualTransformQuantity()");
	    }
	}
	return rval;
    }

    /**
       Return the name of the target container. Null is returned if there
       is no target container defined.
    */
   public String getTargetContainerName() {
	String rval = null;
   	DInventoryBatchItemInfo ibii;
        if (dinventoryBatchRelation != null && 
	    (ibii = dinventoryBatchRelation.getTargetInventoryBatchItemInfo()) != null) {
	    rval = ibii.getContainerName();
	}
	return rval;
   }

    /**
       Return the data class name of the object that contains the target container name.
       Null is returned if there is no target container defined.
    */
     public String getTargetContainerType() {
	String rval = null;
	DInventoryBatchItemInfo ibii;
	if (dinventoryBatchRelation != null && 
	    (ibii = dinventoryBatchRelation.getTargetInventoryBatchItemInfo()) != null) {
	    rval = ibii.getContainerType();
	}
	return rval;
    }

    /**
       Return the target container.
    */
   public ISublotContainer getTargetContainer() {
	ISublotContainer rval = null;
	DInventoryBatchItemInfo ibii;
	if (dinventoryBatchRelation != null && 
	    (ibii = dinventoryBatchRelation.getTargetInventoryBatchItemInfo()) != null) {
	    String containerType = ibii.getContainerType();
	    if (containerType != null) {
		short sublotContainerType = 
		    DataTypeMapper.getObjectTypeByClassName(containerType);
		// Overwrites the field set by getSourceContainer; see there.
		sublotContainerSupport = 
		    new SublotContainerSupport(sublotContainerType, this, 
					       ibii.getContainerKey());
		rval = (ISublotContainer)sublotContainerSupport.getObject();
	    }
	}
	return rval;
    }

    /**
       Return the name of the target batch. Null is returned if there
       is no target batch defined.
    */
   public String getTargetBatchName() {
	String rval = null;
   	DInventoryBatchItemInfo ibii;
        if (dinventoryBatchRelation != null && 
	    (ibii = dinventoryBatchRelation.getTargetInventoryBatchItemInfo()) != null) {
	    // 105: batch type code
	    if (ibii.getBatchType() == 105) {
		rval = ibii.getBatchName();
	    }
	}
	return rval;
   }
   
   /**
  	* Return the name of the target inventory batch. Null is returned if there
  	* is no target invnetory batch.
  	**/
   public String getTargetInventoryBatchName() {
       String rval = null;
   	   DInventoryBatchItemInfo ibii;
       if (dinventoryBatchRelation != null && 
	   	(ibii = dinventoryBatchRelation.getTargetInventoryBatchItemInfo()) != null) {
	   	// 233: inventory batch type code
	   	if (ibii.getBatchType() == 233) {
		    rval = ibii.getBatchName();
		  }
		}
		return rval;
	}

    /**
       Return the target batch type. Null is returned if there
       is no target batch defined.
    */
    public String getTargetBatchType() {
	// Unlike getSourceBatchType this dereferences the relation without a null check, so it throws
	// if the relation field is null.
	String rval = null;
	short batchType = 0;
	DInventoryBatchItemInfo inventoryBatchItemInfo = 
	    dinventoryBatchRelation.getTargetInventoryBatchItemInfo();
	if (inventoryBatchItemInfo != null) {
	    batchType = inventoryBatchItemInfo.getBatchType();
	}
	// Zero type means no target item info; null is returned instead of mapping 0.
	if (batchType > 0) {
	    rval = DataTypeMapper.getClassNameByType(batchType);
	}
	return rval;
    }

    /**
       Return the target batch. Null if it does not exist.
    */
   public Batch getTargetBatch() {
	Batch rval = null;
	String batchName = getTargetBatchName();
	try {
	    if (batchName != null) {
		rval = getServerImpl().getBatchManager().getBatch(batchName);
	    }
	} catch (MESException ex) {
	    EventLog.logException(ex, this, "getTargetBatch()");
	}
	return rval;
   }
   
   /**
  	* Return the target inventory batch. Null if it does not exist.
  	**/
  public InventoryBatch getTargetInventoryBatch() {
		InventoryBatch rval = null;
		String inventoryBatchName = getTargetInventoryBatchName();
		try {
		    if (inventoryBatchName != null) {
			    rval = getServerImpl().getInventoryBatchManager().
		        getInventoryBatch(inventoryBatchName);
	    }
	} catch (MESException ex) {
	    EventLog.logException(ex, this, "getTargetInventoryBatch()");
		}
		  return rval;
		}

    /**
       Return the name of the target sublot. Null is returned if there
       is no target sublot defined.
    */
   public String getTargetSublotName() {
	String rval = null;
	// Read before the type switch and without a null check on the relation; types other than 6, 7
	// and 9 always give null even when a sublot name is stored.
	DInventoryBatchItemInfo inventoryBatchItemInfo =
	    dinventoryBatchRelation.getTargetInventoryBatchItemInfo();
	// only these relation types carry a target sublot
	switch (dinventoryBatchRelation.getType()) {
	case 6:  
	case 7: 
	case 9:
	    if (inventoryBatchItemInfo != null) {
		rval = inventoryBatchItemInfo.getSublotName();
	    }
	    break;
	default:
	    break;
	}
	return rval;
   }

    /**
       Return the target sublot. Null if there is no targe sublot.
    */
    public Sublot getTargetSublot() {
	Sublot rval = null;
	// As on the source side, a target sublot is found only under a type 105 batch name.
	String batchName = getTargetBatchName();
	String sublotName = getTargetSublotName();
	try {
	    if (batchName != null && sublotName != null) {
		rval = getServerImpl().getSublotManager().getSublotByName(batchName, sublotName);
	    }
	} catch (MESException ex) {
	    EventLog.logException(ex, this, "getTargetSublot()");
	}
	return rval;
    }


    /**
       Return the target part. Null is returned if there is no target part.
    */
    public Part getTargetPart() {
	Part rval = null;
	
	long key = 0;
	DInventoryBatchItemInfo ibii;
	if (dinventoryBatchRelation != null && 
	    (ibii = dinventoryBatchRelation.getTargetInventoryBatchItemInfo()) != null) {
	    key = ibii.getPartKey();
	}
	if (key > 0) {
	    try {
		rval = getServerImpl().getPartManager().getPart(key);
	    } catch (MESException ex) {
		// The log label is "getPart()" for both source and target part lookups, so log entries do
		// not say which side failed.
		EventLog.logException(ex, this, "getPart()");
	    }
	}
	return rval;
    }

    /**
       Return the container name for this inventory batch operation. An inventory batch
       operation may have both a source and target container name so we
       need to select the first non-null value. If both are non-null
       return the source container name.
    */
    public String getContainerName() {
	String sourceContainerName = getSourceContainerName();
	String targetContainerName = getTargetContainerName();
	return (sourceContainerName != null) ?
	    sourceContainerName : 
	    targetContainerName;
    }

    /**
       Return the container type for this inventory batch operation. An inventory batch
       operation may have both a source and target container so we
       need to select the first non-null value. If both are non-null
       return the source container type.
    */
    public String getContainerType() {
	String sourceContainerType = getSourceContainerType();
	String targetContainerType = getTargetContainerType();
	return (sourceContainerType != null) ?
	    sourceContainerType : 
	    targetContainerType;
    }


    /**
       Return the container for this inventory batch operation. An inventory batch
       operation may have both a source and target container so we
       need to select the first non-null value. If both are non-null
       return the source container.
    */
    public ISublotContainer getContainer() {
	// Both sides are always resolved, even when the source is found, so each call does two lookups
	// and leaves the target support in sublotContainerSupport.
	ISublotContainer sourceContainer = getSourceContainer();
	ISublotContainer targetContainer = getTargetContainer();
	return (sourceContainer != null) ?
	    sourceContainer : 
	    targetContainer;
     }

    /**
       Return the goal quantity for this inventory batch relation.
       The same goal quantity serves for both source and target.
    */
    public MeasuredValue getGoalQuantity() {
	MeasuredValue rval = null;
	DMeasuredValue dmv = null;
	DInventoryBatchOperation ibo;
	if (dinventoryBatchRelation != null && 
	    (ibo = dinventoryBatchRelation.getInventoryBatchOperation()) != null) {
	    dmv = ibo.getGoalQuantity();
	}
	if (dmv != null) {
	    try {
		rval = new MeasuredValue(dmv, getServerImpl());
	    } catch (Exception ex) {
		EventLog.logException(ex, this, "getGoalQuantity()");
	    }
	}
	return rval;
    }

    /**
       Return the batch name for this inventory batch relation.
       In principle if we can have both a source and target batch names.
       Return the source batch name if it exists; otherwise, the target batch name.
    */
    public String getBatchName() {
	String sourceBatchName = getSourceBatchName();
	String targetBatchName = getTargetBatchName();
	return (sourceBatchName != null) ?
	    sourceBatchName : 
	    targetBatchName;
    }

    /**
       Return the batch type name for this inventory batch relation.
       In principle if we can have both a source and target batch names.
       Return the source batch type name if it exists; otherwise, the target batch type name.
    */
    public String getBatchType() {
	String sourceBatchType = getSourceBatchType();
	String targetBatchType = getTargetBatchType();
	return (sourceBatchType != null) ?
	    sourceBatchType : 
	    targetBatchType;
    }

    /**
       Return the batch for this inventory batch relation.
       In principle if we can have both a source and target batch.
       Return the source batch if it exists; otherwise, the target batch.
    */
    public Batch getBatch() {
	// Both batches are looked up before choosing, so a failure on either side is logged even when
	// the other would be used.
	Batch sourceBatch = getSourceBatch();
	Batch targetBatch = getTargetBatch();
	return (sourceBatch != null) ?
	    sourceBatch : 
	    targetBatch;
    }
    
    /**
  	* Return the inventory batch for this inventory batch relation.
  	* In principle if we can have both a source and target batch.
  	* Return the source batch if it exists; otherwise, the target batch.
  	**/
  public InventoryBatch getInventoryBatch() {
		InventoryBatch sourceBatch = getSourceInventoryBatch();
		InventoryBatch targetBatch = getTargetInventoryBatch();
		return (sourceBatch != null) ?
  	    sourceBatch :
  	    targetBatch;
  }
  
  /**
   * Source inventory batch name is preferred; the target name is used only when the source is
   * null.
   */
  public String getInventoryBatchName() {
		String sourceName = getSourceInventoryBatchName();
		String targetName = getTargetInventoryBatchName();
		return (sourceName != null) ? sourceName : targetName;
	}

    /**
       Return the sublot name for this inventory batch relation.
       In principle if we can have both a source and target sublot names.
       Return the source sublot name if it exists; otherwise, the target sublot name.
    */
    public String getSublotName() {
	String sourceSublotName = getSourceSublotName();
	String targetSublotName = getTargetSublotName();
	return (sourceSublotName != null) ?
	    sourceSublotName : 
	    targetSublotName;
    }

    /**
       Return the sublot for this inventory batch relation.
       In principle if we can have both a source and target sublot.
       Return the source sublot if it exists; otherwise, the target sublot.
    */
    public Sublot getSublot() {
	// Both sublots are resolved up front; the target lookup runs even if a source sublot exists.
	Sublot sourceSublot = getSourceSublot();
	Sublot targetSublot = getTargetSublot();
	return (sourceSublot != null) ?
	    sourceSublot : 
	    targetSublot;
    }

    /**
       Return the part for this inventory batch relation.
       In principle if we can have both a source and target part.
       If we have a source part return it; otherwise, return the target part.
    */
    public Part getPart() {
	// Both parts are fetched before choosing; the source part wins when both exist.
	Part sourcePart = getSourcePart();
	Part targetPart = getTargetPart();
	return (sourcePart != null) ?
	    sourcePart : 
	    targetPart;
    }

    /**
       Return the part number for the part for this inventory batch relation.
       Note that there may be no part for the relation.
    */
    public String getPartNumber() {
	String rval = null;
	Part part = getPart();
	if (part != null) {
	    rval = part.getPartNumber();
	}
	return rval;
    }

    /**
       Return the part name for the part for this inventory batch relation.
       Note that there may be no part for the relation.
    */
    public String getPartName() {
	String rval = null;
	Part part = getPart();
	if (part != null) {
	    rval = part.getName();
	}
	return rval;
    }

    /**
       Return the part revision for the part for this inventory batch relation. 
       Note that there may be no part for the relation
    */
    public String getPartRevision() {
	String rval = null;
	Part part = getPart();
	if (part != null) {
	    rval = part.getPartRevision();
	}
	return rval;
    }
    
    /**
       Return the part description for the part for this inventory batch relation. 
       Note that there may be no part for the relation
    */
    public String getPartDescription() {
	String rval = null;
	Part part = getPart();
	if (part != null) {
	    rval = part.getDescription();
	}
	return rval;
    }

    @Override
    public String getClassType() {
	return "InventoryBatchRelation";
    }

    @Override
    public boolean isAudit() {
	return false;
    }
    
    @Override
    public boolean isHistorical() {
	return false;
    }
    
    @Override
    protected Object getInnerData() {
	// The wrapped data object is returned directly, not a copy.
	return dinventoryBatchRelation;
    }


    @Override
    public String getName() {
	// Relations have no name of their own; callers get null.
	return null;
    }


    /*
     * Get the start time for the operation.
     */
    public Time getOperationStartTime() {
	// Unlike most getters this does not check for a null relation or operation, so a relation
	// without an operation throws NullPointerException here.
	return toTime(dinventoryBatchRelation.
		      getInventoryBatchOperation().getStartTime());
    }
    
    /*
     * Get the complete time for the operation.
     */
    public Time getOperationCompleteTime() {
	// Same as the start time: no null check on the operation before reading the complete time.
	return toTime(dinventoryBatchRelation.
		      getInventoryBatchOperation().getCompleteTime());
    }
    
    /**
     * Return the named path of the operation. Return null if not found
     */
    public NamedPath getNamedPath() {
	long namedPathKey = 0;
	DInventoryBatchOperation ibo;
	if (dinventoryBatchRelation != null && 
	    (ibo = dinventoryBatchRelation.getInventoryBatchOperation()) != null) {
	    namedPathKey = ibo.getNamedPathKey();
	}
	try {
	    // A non-positive key is treated as "no named path" and returns null without a lookup.
	    if (namedPathKey <= 0) {
		return null;
	    } 
	    else {
		return (NamedPath)getServerImpl().getNamedPathManager().getObject(namedPathKey);
	    }     
	} catch (Exception ex) {
	    EventLog.logException(ex, this, "getNamedPath()");
	}
	return null;
    }
    
    
    /** 
     * Getter for property namedPathName.
     * @return Value of property namedPathName.
     */
    public String getNamedPathName() {
	NamedPath namedPath = getNamedPath();
	if (namedPath != null) {
	    return namedPath.getName();
	}
	return null;
    }
    
    /*
     * 
     * This is the sublot relation for completing a receive operation
     */
    public SublotRelation getSublotRelationForCompletingReceive() {
	SublotRelation rval = null;
	// Only relation type 1 is handled; any other type returns null without querying.
	if (getType() == 1) {
	    long sourceSublotKey = dinventoryBatchRelation.getInventoryBatchOperation().
		getSourceSublotKey();
	    long targetBatchKey = dinventoryBatchRelation.getInventoryBatchOperation().
		getTargetBatchKey();
	    long invBatchOperationKey = dinventoryBatchRelation.getInventoryBatchOperation().
		getKey();
	    // The three criteria are ANDed by the filter, so the result must share source sublot,
	    // target batch and operation key with this relation.
	    SublotRelationFilter fltr = new SublotRelationFilter(getServer());
	    // match on source sublot, target batch and inventory batch operation
	    fltr.addSearchBy((short) 10,
		 (short) 1, sourceSublotKey);
	    fltr.addSearchBy((short) 11,
			     (short) 1, targetBatchKey);
	    fltr.addSearchBy((short) 15,
		 (short) 1, invBatchOperationKey);
	    try {
		Vector<SublotRelation> vec = getServerImpl().getSublotManager().
		    getSublotRelationsByFilter(fltr);
		// Zero matches or more than one match both give null, so an ambiguous result is never
		// guessed at.
		if (vec.size() == 1) {
		    rval = vec.elementAt(0);
		}
	    } catch (Exception ex) {
		EventLog.logException(ex, this, "getSublotRelationForCompletingReceive()");
	    }
	}
	return rval;
    }
    
}

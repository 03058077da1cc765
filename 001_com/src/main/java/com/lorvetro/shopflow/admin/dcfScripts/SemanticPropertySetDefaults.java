/*
 * Writes a fixed catalogue of semantic property sets into the database, one set per object kind,
 * each pointing at a list of semantic property keys. populate first loads the process id, site
 * number and admin user key into fields. Then, for each kind, it resolves every property name to
 * its key, inserts a new list under a key taken from the MES_SEQUENCE counter, and either inserts
 * the named set or points the existing set at that list. Every row written carries those shared
 * fields and one fixed transaction tag. Running it again keeps one set per name, deletes each
 * set's previous list rows and links the set to the newly inserted list.
 */
package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBConnectionFactory;
import com.lorvetro.common.db.agent.DBExecute;

import java.sql.ResultSet;

/**
 * Holds its own admin connection and the per-run values that every generated insert needs.
 * populate is the only non-private entry point apart from the constructor.
 */
public class SemanticPropertySetDefaults
{
	/**
	 * Connection used for every query and statement in this class. The constructor replaces this
	 * null default, so it is set before populate can run.
	 */
	DBConnectionAdmin dbc = null;
	/**
	 * Fixed tag written into the trx_id column of every SEM_PROP_LIST and SEMANTIC_PROPERTY_SET
	 * row this class inserts. It is null until initialize runs.
	 */
	private String trxId;
	/**
	 * Current process id, fetched in initialize and written to both dm_insert_id and dm_update_id
	 * of each inserted row.
	 */
	private int pid;
	/**
	 * Site number from initialize, copied into the site_num column of every list and set row.
	 */
	private int siteNum;
	/**
	 * Admin user key from initialize, stored as both creator_key and last_modifier_key on new set
	 * rows.
	 */
	private long userKey;

	/**
	 * The given connection is used only for its usage type and URL, so this class opens and holds
	 * a separate admin connection of its own. Any failure to open it surfaces here as an
	 * exception, before populate is ever called.
	 */
	public SemanticPropertySetDefaults(DBConnectionAdmin dbc) throws Exception
	{
		this.dbc = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), dbc.getDbUrl());
	}

	/**
	 * Builds or refreshes every predefined set, one block per object kind. Each block has the same
	 * shape: size an array to exactly the number of names, fill it through getSemanticProperty,
	 * turn it into a list, then create or repoint the set. If any name is not found,
	 * getSemanticProperty throws and populate stops there, so the sets after that block are not
	 * touched on this run.
	 */
	public void populate() throws Exception {
		// Must run before any helper below. Every insert reads trxId, pid, siteNum and userKey,
		// which would otherwise still hold null or zero.
		initialize();
		
		// Each array length must equal the number of assignments that follow. A slot left
		// unassigned keeps its default 0 and would be inserted as sem_prop_key 0.
		long[] activitysetSemPropKeys = new long[10];
		activitysetSemPropKeys[0] = getSemanticProperty("sys.allow.ActivitySet.changeAccessLevel");
		activitysetSemPropKeys[1] = getSemanticProperty("sys.allow.ActivitySet.checkin");
		activitysetSemPropKeys[2] = getSemanticProperty("sys.allow.ActivitySet.checkout");
		activitysetSemPropKeys[3] = getSemanticProperty("sys.allow.ActivitySet.persistRuntimeActivitySetStarted");
		activitysetSemPropKeys[4] = getSemanticProperty("sys.allow.ActivitySet.persistTransitionExecuted");
		activitysetSemPropKeys[5] = getSemanticProperty("sys.allow.ActivitySet.persistTransitionPrepared");
		activitysetSemPropKeys[6] = getSemanticProperty("sys.allow.ActivitySet.saveRuntimeActivitySet");
		activitysetSemPropKeys[7] = getSemanticProperty("sys.allow.ActivitySet.remove");
		activitysetSemPropKeys[8] = getSemanticProperty("sys.allow.ActivitySet.save");
		activitysetSemPropKeys[9] = getSemanticProperty("sys.allow.ActivitySet.undoCheckout");
		// A new list key is always drawn and its rows inserted here, even when the set already
		// exists. The existing-set path in createSemanticPropertySet then deletes the set's old
		// list rows instead of reusing them.
		long activitysetSemPropListKey = createSemanticPropertyList(activitysetSemPropKeys);
		String description_ActivitySet = "System pre-defined semantic property set for ActivitySet.";
		// The set name is the lookup key used on later runs to decide between insert and update,
		// so renaming it here would create a second set rather than refresh the first.
		createSemanticPropertySet(activitysetSemPropListKey, "ActivitySetSemPropSet", description_ActivitySet);
	
		long[] areaSemPropKeys = new long[2];
		areaSemPropKeys[0] = getSemanticProperty("sys.allow.Area.remove");
		areaSemPropKeys[1] = getSemanticProperty("sys.allow.Area.save");
		long areaSemPropListKey = createSemanticPropertyList(areaSemPropKeys);
		String description_Area = "System pre-defined semantic property set for Area.";
		createSemanticPropertySet(areaSemPropListKey, "AreaSemPropSet", description_Area);
	
		long[] atrowSemPropKeys = new long[1];
		atrowSemPropKeys[0] = getSemanticProperty("sys.allow.ATRow.save");
		long atrowSemPropListKey = createSemanticPropertyList(atrowSemPropKeys);
		String description_Atrow = "System pre-defined semantic property set for ATRow.";
		createSemanticPropertySet(atrowSemPropListKey, "ATRowSemPropSet", description_Atrow);
	
		long[] batchSemPropKeys = new long[7];
		batchSemPropKeys[0] = getSemanticProperty("sys.allow.Batch.changeExpirationTime");
		batchSemPropKeys[1] = getSemanticProperty("sys.allow.Batch.changeName");
		batchSemPropKeys[2] = getSemanticProperty("sys.allow.Batch.transferSublots");
		batchSemPropKeys[3] = getSemanticProperty("sys.allow.Batch.createSublots");
		batchSemPropKeys[4] = getSemanticProperty("sys.allow.Batch.save");
		batchSemPropKeys[5] = getSemanticProperty("sys.allow.Batch.purge");
		// Names with the sys.value prefix are resolved the same way as sys.allow names.
		// getSemanticProperty applies only an exact name match, with no check on the prefix.
		batchSemPropKeys[6] = getSemanticProperty("sys.value.Batch.withdrawalState");
		long batchSemPropListKey = createSemanticPropertyList(batchSemPropKeys);
		String description_Batch = "System pre-defined semantic property set for Batch.";
		createSemanticPropertySet(batchSemPropListKey, "BatchSemPropSet", description_Batch);
	
		long[] inventoryBatchSemPropKeys = new long[12];
		inventoryBatchSemPropKeys[0] = getSemanticProperty("sys.allow.InventoryBatch.changeExpirationTime");
		inventoryBatchSemPropKeys[1] = getSemanticProperty("sys.allow.InventoryBatch.changeName");
		inventoryBatchSemPropKeys[2] = getSemanticProperty("sys.allow.InventoryBatch.changeQuantity");
		inventoryBatchSemPropKeys[3] = getSemanticProperty("sys.allow.InventoryBatch.deposit");
		inventoryBatchSemPropKeys[4] = getSemanticProperty("sys.allow.InventoryBatch.receive");
		inventoryBatchSemPropKeys[5] = getSemanticProperty("sys.allow.InventoryBatch.save");
		inventoryBatchSemPropKeys[6] = getSemanticProperty("sys.allow.InventoryBatch.ship");
		inventoryBatchSemPropKeys[7] = getSemanticProperty("sys.allow.InventoryBatch.purge");
		inventoryBatchSemPropKeys[8] = getSemanticProperty("sys.allow.InventoryBatch.transfer");
		inventoryBatchSemPropKeys[9] = getSemanticProperty("sys.allow.InventoryBatch.transform");
		inventoryBatchSemPropKeys[10] = getSemanticProperty("sys.allow.InventoryBatch.withdraw");
		inventoryBatchSemPropKeys[11] = getSemanticProperty("sys.value.InventoryBatch.removedState");
		long inventoryBatchSemPropListKey = createSemanticPropertyList(inventoryBatchSemPropKeys);
		String description_InventoryBatch = "System pre-defined semantic property set for InventoryBatch.";
		createSemanticPropertySet(inventoryBatchSemPropListKey, "InventoryBatchSemPropSet", description_InventoryBatch);
	
		// The largest list, 34 entries at indexes 0 to 33. Adding a Carrier property means raising
		// this size as well as adding the assignment.
		long[] carrierSemPropKeys = new long[34];
		carrierSemPropKeys[0] = getSemanticProperty("sys.allow.Carrier.addBox");
		carrierSemPropKeys[1] = getSemanticProperty("sys.allow.Carrier.addCarrier");
		carrierSemPropKeys[2] = getSemanticProperty("sys.allow.Carrier.addLot");
		carrierSemPropKeys[3] = getSemanticProperty("sys.allow.Carrier.addPartialLot");
		carrierSemPropKeys[4] = getSemanticProperty("sys.allow.Carrier.addToQueue");
		carrierSemPropKeys[5] = getSemanticProperty("sys.allow.Carrier.addUnit");
		carrierSemPropKeys[6] = getSemanticProperty("sys.allow.Carrier.changeLocation");
		carrierSemPropKeys[7] = getSemanticProperty("sys.allow.Carrier.changeProductionLine");
		carrierSemPropKeys[8] = getSemanticProperty("sys.allow.Carrier.changeRoute");
		carrierSemPropKeys[9] = getSemanticProperty("sys.allow.Carrier.completeAtRouteStep");
		carrierSemPropKeys[10] = getSemanticProperty("sys.allow.Carrier.completeAtStepAtWorkCenter");
		carrierSemPropKeys[11] = getSemanticProperty("sys.allow.Carrier.completeRoute");
		carrierSemPropKeys[12] = getSemanticProperty("sys.allow.Carrier.hold");
		carrierSemPropKeys[13] = getSemanticProperty("sys.allow.Carrier.modifyParentCarrier");
		carrierSemPropKeys[14] = getSemanticProperty("sys.allow.Carrier.pause");
		carrierSemPropKeys[15] = getSemanticProperty("sys.allow.Carrier.release");
		carrierSemPropKeys[16] = getSemanticProperty("sys.allow.Carrier.quarantine");
		carrierSemPropKeys[17] = getSemanticProperty("sys.allow.Carrier.removeAll");
		carrierSemPropKeys[18] = getSemanticProperty("sys.allow.Carrier.removeBox");
		carrierSemPropKeys[19] = getSemanticProperty("sys.allow.Carrier.removeCarrier");
		carrierSemPropKeys[20] = getSemanticProperty("sys.allow.Carrier.removeLot");
		carrierSemPropKeys[21] = getSemanticProperty("sys.allow.Carrier.removePartialLot");
		carrierSemPropKeys[22] = getSemanticProperty("sys.allow.Carrier.removeUnit");
		carrierSemPropKeys[23] = getSemanticProperty("sys.allow.Carrier.restart");
		carrierSemPropKeys[24] = getSemanticProperty("sys.allow.Carrier.save");
		carrierSemPropKeys[25] = getSemanticProperty("sys.allow.Carrier.startAtRouteStep");
		carrierSemPropKeys[26] = getSemanticProperty("sys.allow.Carrier.startAtStepAtWorkCenter");
		carrierSemPropKeys[27] = getSemanticProperty("sys.allow.Carrier.startRoute");
		carrierSemPropKeys[28] = getSemanticProperty("sys.allow.Carrier.transferLot");
		carrierSemPropKeys[29] = getSemanticProperty("sys.allow.Carrier.transferPartialLot");
		carrierSemPropKeys[30] = getSemanticProperty("sys.allow.Carrier.transferUnits");
		carrierSemPropKeys[31] = getSemanticProperty("sys.allow.Carrier.remove");
		carrierSemPropKeys[32] = getSemanticProperty("sys.allow.Carrier.addSublots");
		carrierSemPropKeys[33] = getSemanticProperty("sys.allow.Carrier.removeSublots");
		// All 34 keys go in under one shared list key, so createSemanticPropertyList issues 34
		// insert statements for this block.
		long carrierPropListKey = createSemanticPropertyList(carrierSemPropKeys);
		String description_Carrier = "System pre-defined semantic property set for Carrier.";
		createSemanticPropertySet(carrierPropListKey, "CarrierSemPropSet", description_Carrier);
	
		long[] carrierClassSemPropKeys = new long[2];
		carrierClassSemPropKeys[0] = getSemanticProperty("sys.allow.CarrierClass.remove");
		carrierClassSemPropKeys[1] = getSemanticProperty("sys.allow.CarrierClass.save");
		long carrierClassPropListKey = createSemanticPropertyList(carrierClassSemPropKeys);
		String description_CarrierClass = "System pre-defined semantic property set for CarrierClass.";
		createSemanticPropertySet(carrierClassPropListKey, "CarrierClassSemPropSet", description_CarrierClass);
	
		// No properties are looked up and no list is created for Connection. The set row stores -1
		// as its list key, and no SEM_PROP_LIST row is written for it.
		long connectionPropListKey = -1L;
		String description_Connection = "System pre-defined semantic property set for Connection.";
		// On a rerun this set exists, so the update path reads back -1 and runs a delete for list
		// key -1 before storing -1 again. That delete matches only rows that happen to carry key
		// -1.
		createSemanticPropertySet(connectionPropListKey, "ConnectionSemPropSet", description_Connection);
	
		long[] controlRecipeSemPropKeys = new long[4];
		controlRecipeSemPropKeys[0] = getSemanticProperty("sys.allow.ControlRecipe.save");
		// Lookups match the stored sem_prop_name literally, so the capitalisation used in each
		// name string must match the database row exactly.
		controlRecipeSemPropKeys[1] = getSemanticProperty("sys.allow.ControlRecipe.Remove");
		controlRecipeSemPropKeys[2] = getSemanticProperty("sys.allow.ControlRecipe.createProcessStepSequence");
		controlRecipeSemPropKeys[3] = getSemanticProperty("sys.allow.ControlRecipe.removeProcessStepSequence");
		long controlRecipePropListKey = createSemanticPropertyList(controlRecipeSemPropKeys);
		String description_ControlRecipe = "System pre-defined semantic property set for ControlRecipe.";
		createSemanticPropertySet(controlRecipePropListKey, "ControlRecipeSemPropSet", description_ControlRecipe);
	
		long[] equipmentSemPropKeys = new long[6];
		equipmentSemPropKeys[0] = getSemanticProperty("sys.allow.Equipment.changePriority");
		equipmentSemPropKeys[1] = getSemanticProperty("sys.allow.Equipment.changeResourceCondition");
		equipmentSemPropKeys[2] = getSemanticProperty("sys.allow.Equipment.pause");
		equipmentSemPropKeys[3] = getSemanticProperty("sys.allow.Equipment.remove");
		equipmentSemPropKeys[4] = getSemanticProperty("sys.allow.Equipment.restart");
		equipmentSemPropKeys[5] = getSemanticProperty("sys.allow.Equipment.save");
		long equipmentPropListKey = createSemanticPropertyList(equipmentSemPropKeys);
		String description_Equipment = "System pre-defined semantic property set for Equipment.";
		createSemanticPropertySet(equipmentPropListKey, "EquipmentSemPropSet", description_Equipment);
	
		long[] equipmentClassSemPropKeys = new long[2];
		equipmentClassSemPropKeys[0] = getSemanticProperty("sys.allow.EquipmentClass.remove");
		equipmentClassSemPropKeys[1] = getSemanticProperty("sys.allow.EquipmentClass.save");
		long equipmentClassPropListKey = createSemanticPropertyList(equipmentClassSemPropKeys);
		String description_EquipmentClass = "System pre-defined semantic property set for EquipmentClass.";
		createSemanticPropertySet(equipmentClassPropListKey, "EquipmentClassSemPropSet", description_EquipmentClass);
	
		long[] iSublotContainerSemPropKeys = new long[7];
		iSublotContainerSemPropKeys[0] = getSemanticProperty("sys.allow.ISublotContainer.deposit");
		iSublotContainerSemPropKeys[1] = getSemanticProperty("sys.allow.ISublotContainer.withdraw");
		iSublotContainerSemPropKeys[2] = getSemanticProperty("sys.allow.ISublotContainer.addSublots");
		iSublotContainerSemPropKeys[3] = getSemanticProperty("sys.allow.ISublotContainer.removeSublots");
		iSublotContainerSemPropKeys[4] = getSemanticProperty("sys.allow.ISublotContainer.removeAllSublots");
		iSublotContainerSemPropKeys[5] = getSemanticProperty("sys.allow.ISublotContainer.createInventoryBatch");
		iSublotContainerSemPropKeys[6] = getSemanticProperty("sys.allow.ISublotContainer.removeInventoryBatch");
		long iSublotContainerPropListKey = createSemanticPropertyList(iSublotContainerSemPropKeys);
		String description_ISublotContainer = "System pre-defined semantic property set for ISublotContainer.";
		createSemanticPropertySet(iSublotContainerPropListKey, "ISublotContainerSemPropSet", description_ISublotContainer);
	
		long[] iSupportStateProxySemPropKeys = new long[3];
		iSupportStateProxySemPropKeys[0] = getSemanticProperty("sys.allow.ISupportStateProxy.changeState");
		iSupportStateProxySemPropKeys[1] = getSemanticProperty("sys.allow.ISupportStateProxy.applyTransition");
		iSupportStateProxySemPropKeys[2] = getSemanticProperty("sys.allow.ISupportStateProxy.changeFSM");
		long iSupportStateProxyPropListKey = createSemanticPropertyList(iSupportStateProxySemPropKeys);
		String description_ISupportStateProxy = "System pre-defined semantic property set for ISupportStateProxy.";
		createSemanticPropertySet(iSupportStateProxyPropListKey, "ISupportStateProxySemPropSet", description_ISupportStateProxy);
	
		long[] labelDesignSemPropKeys = new long[6];
		labelDesignSemPropKeys[0] = getSemanticProperty("sys.allow.LabelDesign.changeAccessLevel");
		labelDesignSemPropKeys[1] = getSemanticProperty("sys.allow.LabelDesign.checkin");
		labelDesignSemPropKeys[2] = getSemanticProperty("sys.allow.LabelDesign.checkout");
		labelDesignSemPropKeys[3] = getSemanticProperty("sys.allow.LabelDesign.remove");
		labelDesignSemPropKeys[4] = getSemanticProperty("sys.allow.LabelDesign.save");
		labelDesignSemPropKeys[5] = getSemanticProperty("sys.allow.LabelDesign.undoCheckout");
		long labelDesignPropListKey = createSemanticPropertyList(labelDesignSemPropKeys);
		String description_LabelDesign = "System pre-defined semantic property set for LabelDesign.";
		createSemanticPropertySet(labelDesignPropListKey, "LabelDesignSemPropSet", description_LabelDesign);
	
		long[] locationSemPropKeys = new long[2];
		locationSemPropKeys[0] = getSemanticProperty("sys.allow.Location.remove");
		locationSemPropKeys[1] = getSemanticProperty("sys.allow.Location.save");
		long locationPropListKey = createSemanticPropertyList(locationSemPropKeys);
		String description_Location = "System pre-defined semantic property set for Location.";
		createSemanticPropertySet(locationPropListKey, "LocationSemPropSet", description_Location);
	
		long[] masterRecipeSemPropKeys = new long[6];
		masterRecipeSemPropKeys[0] = getSemanticProperty("sys.allow.MasterRecipe.changeAccessLevel");
		masterRecipeSemPropKeys[1] = getSemanticProperty("sys.allow.MasterRecipe.checkin");
		masterRecipeSemPropKeys[2] = getSemanticProperty("sys.allow.MasterRecipe.checkout");
		masterRecipeSemPropKeys[3] = getSemanticProperty("sys.allow.MasterRecipe.remove");
		masterRecipeSemPropKeys[4] = getSemanticProperty("sys.allow.MasterRecipe.save");
		masterRecipeSemPropKeys[5] = getSemanticProperty("sys.allow.MasterRecipe.undoCheckout");
		long masterRecipePropListKey = createSemanticPropertyList(masterRecipeSemPropKeys);
		String description_MasterRecipe = "System pre-defined semantic property set for MasterRecipe.";
		createSemanticPropertySet(masterRecipePropListKey, "MasterRecipeSemPropSet", description_MasterRecipe);
	
		long[] namedPathSemPropKeys = new long[3];
		namedPathSemPropKeys[0] = getSemanticProperty("sys.allow.NamedPath.save");
		namedPathSemPropKeys[1] = getSemanticProperty("sys.allow.NamedPath.remove");
		namedPathSemPropKeys[2] = getSemanticProperty("sys.allow.NamedPath.use");
		long namedPathPropListKey = createSemanticPropertyList(namedPathSemPropKeys);
		String description_NamedPath = "System pre-defined semantic property set for NamedPath.";
		createSemanticPropertySet(namedPathPropListKey, "NamedPathSemPropSet", description_NamedPath);
	
		long[] orderStepInputSemPropKeys = new long[3];
		orderStepInputSemPropKeys[0] = getSemanticProperty("sys.allow.OrderStepInput.attachSublot");
		orderStepInputSemPropKeys[1] = getSemanticProperty("sys.allow.OrderStepInput.detachSublot");
		orderStepInputSemPropKeys[2] = getSemanticProperty("sys.allow.OrderStepInput.changeActualQuantity");
		long orderStepInputPropListKey = createSemanticPropertyList(orderStepInputSemPropKeys);
		String description_OrderStepInput = "System pre-defined semantic property set for OrderStepInput.";
		createSemanticPropertySet(orderStepInputPropListKey, "OrderStepInputSemPropSet", description_OrderStepInput);
	
		long[] orderStepOutputSemPropKeys = new long[1];
		orderStepOutputSemPropKeys[0] = getSemanticProperty("sys.allow.OrderStepOutput.produceSublots");
		long orderStepOutputPropListKey = createSemanticPropertyList(orderStepOutputSemPropKeys);
		String description_OrderStepOutput = "System pre-defined semantic property set for OrderStepOutput.";
		createSemanticPropertySet(orderStepOutputPropListKey, "OrderStepOutputSemPropSet", description_OrderStepOutput);
	
		long[] orderStepSemPropKeys = new long[10];
		orderStepSemPropKeys[0] = getSemanticProperty("sys.allow.OrderStep.save");
		orderStepSemPropKeys[1] = getSemanticProperty("sys.allow.OrderStep.Remove");
		orderStepSemPropKeys[2] = getSemanticProperty("sys.allow.OrderStep.consumeSublot");
		orderStepSemPropKeys[3] = getSemanticProperty("sys.allow.OrderStep.consumeMaterial");
		orderStepSemPropKeys[4] = getSemanticProperty("sys.allow.OrderStep.produceSublot");
		orderStepSemPropKeys[5] = getSemanticProperty("sys.allow.OrderStep.replicate");
		orderStepSemPropKeys[6] = getSemanticProperty("sys.allow.OrderStep.undoConsumeSublot");
		orderStepSemPropKeys[7] = getSemanticProperty("sys.allow.OrderStep.undoProduceSublot");
		orderStepSemPropKeys[8] = getSemanticProperty("sys.allow.OrderStep.adjustConsumption");
		orderStepSemPropKeys[9] = getSemanticProperty("sys.allow.OrderStep.adjustProduction");
		long orderStepPropListKey = createSemanticPropertyList(orderStepSemPropKeys);
		String description_OrderStep = "System pre-defined semantic property set for OrderStep.";
		createSemanticPropertySet(orderStepPropListKey, "OrderStepSemPropSet", description_OrderStep);
	
		long[] palletSemPropKeys = new long[7];
		palletSemPropKeys[0] = getSemanticProperty("sys.allow.Pallet.remove");
		palletSemPropKeys[1] = getSemanticProperty("sys.allow.Pallet.save");
		palletSemPropKeys[2] = getSemanticProperty("sys.allow.Pallet.addPallet");
		palletSemPropKeys[3] = getSemanticProperty("sys.allow.Pallet.addSublot");
		palletSemPropKeys[4] = getSemanticProperty("sys.allow.Pallet.removePallet");
		palletSemPropKeys[5] = getSemanticProperty("sys.allow.Pallet.removeSublot");
		palletSemPropKeys[6] = getSemanticProperty("sys.allow.Pallet.purge");
		long palletPropListKey = createSemanticPropertyList(palletSemPropKeys);
		String description_Pallet = "System pre-defined semantic property set for Pallet.";
		createSemanticPropertySet(palletPropListKey, "PalletSemPropSet", description_Pallet);
	
		long[] partSemPropKeys = new long[2];
		partSemPropKeys[0] = getSemanticProperty("sys.allow.Part.remove");
		partSemPropKeys[1] = getSemanticProperty("sys.allow.Part.save");
		long partPropListKey = createSemanticPropertyList(partSemPropKeys);
		String description_Part = "System pre-defined semantic property set for Part.";
		createSemanticPropertySet(partPropListKey, "PartSemPropSet", description_Part);
	
		// Port follows the same pattern as Connection: its set is written with list key -1 and has
		// no list rows.
		long portPropListKey = -1L;
		String description_Port = "System pre-defined semantic property set for Port.";
		createSemanticPropertySet(portPropListKey, "PortSemPropSet", description_Port);
	
		long[] processBomSemPropKeys = new long[2];
		processBomSemPropKeys[0] = getSemanticProperty("sys.allow.ProcessBom.remove");
		processBomSemPropKeys[1] = getSemanticProperty("sys.allow.ProcessBom.save");
		long processBomPropListKey = createSemanticPropertyList(processBomSemPropKeys);
		String description_ProcessBom = "System pre-defined semantic property set for ProcessBom.";
		createSemanticPropertySet(processBomPropListKey, "ProcessBomSemPropSet", description_ProcessBom);
	
		long[] processOrderSemPropKeys = new long[3];
		processOrderSemPropKeys[0] = getSemanticProperty("sys.allow.ProcessOrder.remove");
		processOrderSemPropKeys[1] = getSemanticProperty("sys.allow.ProcessOrder.save");
		processOrderSemPropKeys[2] = getSemanticProperty("sys.allow.ProcessOrder.purge");
		long processOrderPropListKey = createSemanticPropertyList(processOrderSemPropKeys);
		String description_ProcessOrder = "System pre-defined semantic property set for ProcessOrder.";
		createSemanticPropertySet(processOrderPropListKey, "ProcessOrderSemPropSet", description_ProcessOrder);
	
		long[] productionLineSemPropKeys = new long[6];
		productionLineSemPropKeys[0] = getSemanticProperty("sys.allow.ProductionLine.changePriority");
		productionLineSemPropKeys[1] = getSemanticProperty("sys.allow.ProductionLine.changeResourceCondition");
		productionLineSemPropKeys[2] = getSemanticProperty("sys.allow.ProductionLine.pause");
		productionLineSemPropKeys[3] = getSemanticProperty("sys.allow.ProductionLine.remove");
		productionLineSemPropKeys[4] = getSemanticProperty("sys.allow.ProductionLine.restart");
		productionLineSemPropKeys[5] = getSemanticProperty("sys.allow.ProductionLine.save");
		long productionLinePropListKey = createSemanticPropertyList(productionLineSemPropKeys);
		String description_ProductionLine = "System pre-defined semantic property set for ProductionLine.";
		createSemanticPropertySet(productionLinePropListKey, "ProductionLineSemPropSet", description_ProductionLine);
	
		long[] productionQueueSemPropKeys = new long[2];
		productionQueueSemPropKeys[0] = getSemanticProperty("sys.allow.ProductionQueue.remove");
		productionQueueSemPropKeys[1] = getSemanticProperty("sys.allow.ProductionQueue.save");
		long productionQueuePropListKey = createSemanticPropertyList(productionQueueSemPropKeys);
		String description_ProductionQueue = "System pre-defined semantic property set for ProductionQueue.";
		createSemanticPropertySet(productionQueuePropListKey, "ProductionQueueSemPropSet", description_ProductionQueue);
	
		long[] reportDesignSemPropKeys = new long[6];
		reportDesignSemPropKeys[0] = getSemanticProperty("sys.allow.ReportDesign.changeAccessLevel");
		reportDesignSemPropKeys[1] = getSemanticProperty("sys.allow.ReportDesign.checkin");
		reportDesignSemPropKeys[2] = getSemanticProperty("sys.allow.ReportDesign.checkout");
		reportDesignSemPropKeys[3] = getSemanticProperty("sys.allow.ReportDesign.remove");
		reportDesignSemPropKeys[4] = getSemanticProperty("sys.allow.ReportDesign.save");
		reportDesignSemPropKeys[5] = getSemanticProperty("sys.allow.ReportDesign.undoCheckout");
		long reportDesignPropListKey = createSemanticPropertyList(reportDesignSemPropKeys);
		String description_ReportDesign = "System pre-defined semantic property set for ReportDesign.";
		createSemanticPropertySet(reportDesignPropListKey, "ReportDesignSemPropSet", description_ReportDesign);
	
		long[] routeSemPropKeys = new long[6];
		routeSemPropKeys[0] = getSemanticProperty("sys.allow.Route.changeAccessLevel");
		routeSemPropKeys[1] = getSemanticProperty("sys.allow.Route.checkin");
		routeSemPropKeys[2] = getSemanticProperty("sys.allow.Route.checkout");
		routeSemPropKeys[3] = getSemanticProperty("sys.allow.Route.remove");
		routeSemPropKeys[4] = getSemanticProperty("sys.allow.Route.save");
		routeSemPropKeys[5] = getSemanticProperty("sys.allow.Route.undoCheckout");
		long routePropListKey = createSemanticPropertyList(routeSemPropKeys);
		String description_Route = "System pre-defined semantic property set for Route.";
		createSemanticPropertySet(routePropListKey, "RouteSemPropSet", description_Route);
	
		long[] routeOperationSemPropKeys = new long[6];
		routeOperationSemPropKeys[0] = getSemanticProperty("sys.allow.RouteOperation.changeAccessLevel");
		routeOperationSemPropKeys[1] = getSemanticProperty("sys.allow.RouteOperation.checkin");
		routeOperationSemPropKeys[2] = getSemanticProperty("sys.allow.RouteOperation.checkout");
		routeOperationSemPropKeys[3] = getSemanticProperty("sys.allow.RouteOperation.remove");
		routeOperationSemPropKeys[4] = getSemanticProperty("sys.allow.RouteOperation.save");
		routeOperationSemPropKeys[5] = getSemanticProperty("sys.allow.RouteOperation.undoCheckout");
		long routeOperationPropListKey = createSemanticPropertyList(routeOperationSemPropKeys);
		String description_RouteOperation = "System pre-defined semantic property set for RouteOperation.";
		createSemanticPropertySet(routeOperationPropListKey, "RouteOperationSemPropSet", description_RouteOperation);
	
		long[] siteSemPropKeys = new long[2];
		siteSemPropKeys[0] = getSemanticProperty("sys.allow.Site.remove");
		siteSemPropKeys[1] = getSemanticProperty("sys.allow.Site.save");
		long siteSemPropListKey = createSemanticPropertyList(siteSemPropKeys);
		String description_Site = "System pre-defined semantic property set for Site.";
		createSemanticPropertySet(siteSemPropListKey, "SiteSemPropSet", description_Site);
	
		long[] shiftSemPropKeys = new long[2];
		shiftSemPropKeys[0] = getSemanticProperty("sys.allow.Shift.remove");
		shiftSemPropKeys[1] = getSemanticProperty("sys.allow.Shift.save");
		long shiftSemPropListKey = createSemanticPropertyList(shiftSemPropKeys);
		String description_Shift = "System pre-defined semantic property set for Shift.";
		createSemanticPropertySet(shiftSemPropListKey, "ShiftSemPropSet", description_Shift);
	
		long[] stateProxySemPropKeys = new long[5];
		stateProxySemPropKeys[0] = getSemanticProperty("sys.allow.StateProxy.save");
		stateProxySemPropKeys[1] = getSemanticProperty("sys.allow.StateProxy.remove");
		stateProxySemPropKeys[2] = getSemanticProperty("sys.allow.StateProxy.association");
		stateProxySemPropKeys[3] = getSemanticProperty("sys.allow.StateProxy.disassociation");
		stateProxySemPropKeys[4] = getSemanticProperty("sys.allow.StateProxy.purge");
		long stateProxyPropListKey = createSemanticPropertyList(stateProxySemPropKeys);
		String description_StateProxy = "System pre-defined semantic property set for StateProxy.";
		createSemanticPropertySet(stateProxyPropListKey, "StateProxySemPropSet", description_StateProxy);
	
		long[] storageUnitSemPropKeys = new long[5];
		storageUnitSemPropKeys[0] = getSemanticProperty("sys.allow.StorageUnit.remove");
		storageUnitSemPropKeys[1] = getSemanticProperty("sys.allow.StorageUnit.save");
		storageUnitSemPropKeys[2] = getSemanticProperty("sys.allow.StorageUnit.addSublots");
		storageUnitSemPropKeys[3] = getSemanticProperty("sys.allow.StorageUnit.removeSublots");
		storageUnitSemPropKeys[4] = getSemanticProperty("sys.allow.StorageUnit.removeAllSublots");
		long storageUnitPropListKey = createSemanticPropertyList(storageUnitSemPropKeys);
		String description_StorageUnit = "System pre-defined semantic property set for StorageUnit.";
		createSemanticPropertySet(storageUnitPropListKey, "StorageUnitSemPropSet", description_StorageUnit);
	
		long[] storageUnitClassSemPropKeys = new long[2];
		storageUnitClassSemPropKeys[0] = getSemanticProperty("sys.allow.StorageUnitClass.remove");
		storageUnitClassSemPropKeys[1] = getSemanticProperty("sys.allow.StorageUnitClass.save");
		long storageUnitClassPropListKey = createSemanticPropertyList(storageUnitClassSemPropKeys);
		String description_StorageUnitClass = "System pre-defined semantic property set for StorageUnitClass.";
		createSemanticPropertySet(storageUnitClassPropListKey, "StorageUnitClassSemPropSet", description_StorageUnitClass);
	
		long[] storageZoneSemPropKeys = new long[2];
		storageZoneSemPropKeys[0] = getSemanticProperty("sys.allow.StorageZone.remove");
		storageZoneSemPropKeys[1] = getSemanticProperty("sys.allow.StorageZone.save");
		long storageZonePropListKey = createSemanticPropertyList(storageZoneSemPropKeys);
		String description_StorageZone = "System pre-defined semantic property set for StorageZone.";
		createSemanticPropertySet(storageZonePropListKey, "StorageZoneSemPropSet", description_StorageZone);
	
		long[] sublotSemPropKeys = new long[9];
		sublotSemPropKeys[0] = getSemanticProperty("sys.allow.Sublot.changeInitialQuantity");
		sublotSemPropKeys[1] = getSemanticProperty("sys.allow.Sublot.changeLogicallyEmptyFlag");
		sublotSemPropKeys[2] = getSemanticProperty("sys.allow.Sublot.changeLogicallyEmptyQuantity");
		sublotSemPropKeys[3] = getSemanticProperty("sys.allow.Sublot.changeName");
		sublotSemPropKeys[4] = getSemanticProperty("sys.allow.Sublot.changeQuantity");
		sublotSemPropKeys[5] = getSemanticProperty("sys.allow.Sublot.Consumption");
		sublotSemPropKeys[6] = getSemanticProperty("sys.allow.Sublot.transferSublots");
		sublotSemPropKeys[7] = getSemanticProperty("sys.allow.Sublot.save");
		// Of the nine Sublot entries, the first eight use the sys.allow prefix and this last one
		// uses sys.value. All nine go into the same list regardless of prefix.
		sublotSemPropKeys[8] = getSemanticProperty("sys.value.Sublot.state.priority");
		long sublotPropListKey = createSemanticPropertyList(sublotSemPropKeys);
		String description_Sublot = "System pre-defined semantic property set for Sublot.";
		createSemanticPropertySet(sublotPropListKey, "SublotSemPropSet", description_Sublot);
	
		long[] templateRecipeSemPropKeys = new long[6];
		templateRecipeSemPropKeys[0] = getSemanticProperty("sys.allow.TemplateRecipe.changeAccessLevel");
		templateRecipeSemPropKeys[1] = getSemanticProperty("sys.allow.TemplateRecipe.checkin");
		templateRecipeSemPropKeys[2] = getSemanticProperty("sys.allow.TemplateRecipe.checkout");
		templateRecipeSemPropKeys[3] = getSemanticProperty("sys.allow.TemplateRecipe.remove");
		templateRecipeSemPropKeys[4] = getSemanticProperty("sys.allow.TemplateRecipe.save");
		templateRecipeSemPropKeys[5] = getSemanticProperty("sys.allow.TemplateRecipe.undoCheckout");
		long templateRecipePropListKey = createSemanticPropertyList(templateRecipeSemPropKeys);
		String description_TemplateRecipe = "System pre-defined semantic property set for TemplateRecipe.";
		createSemanticPropertySet(templateRecipePropListKey, "TemplateRecipeSemPropSet", description_TemplateRecipe);
	
		long[] userSemPropKeys = new long[2];
		userSemPropKeys[0] = getSemanticProperty("sys.allow.User.remove");
		userSemPropKeys[1] = getSemanticProperty("sys.allow.User.save");
		long userPropListKey = createSemanticPropertyList(userSemPropKeys);
		String description_User = "System pre-defined semantic property set for User.";
		createSemanticPropertySet(userPropListKey, "UserSemPropSet", description_User);
	
		long[] userGroupSemPropKeys = new long[2];
		userGroupSemPropKeys[0] = getSemanticProperty("sys.allow.UserGroup.remove");
		userGroupSemPropKeys[1] = getSemanticProperty("sys.allow.UserGroup.save");
		long userGroupPropListKey = createSemanticPropertyList(userGroupSemPropKeys);
		String description_UserGroup = "System pre-defined semantic property set for UserGroup.";
		createSemanticPropertySet(userGroupPropListKey, "UserGroupSemPropSet", description_UserGroup);
	
		long[] workCenterSemPropKeys = new long[7];
		workCenterSemPropKeys[0] = getSemanticProperty("sys.allow.WorkCenter.addTools");
		workCenterSemPropKeys[1] = getSemanticProperty("sys.allow.WorkCenter.changePriority");
		workCenterSemPropKeys[2] = getSemanticProperty("sys.allow.WorkCenter.changeResourceCondition");
		workCenterSemPropKeys[3] = getSemanticProperty("sys.allow.WorkCenter.pause");
		workCenterSemPropKeys[4] = getSemanticProperty("sys.allow.WorkCenter.remove");
		workCenterSemPropKeys[5] = getSemanticProperty("sys.allow.WorkCenter.restart");
		workCenterSemPropKeys[6] = getSemanticProperty("sys.allow.WorkCenter.save");
		long workCenterPropListKey = createSemanticPropertyList(workCenterSemPropKeys);
		String description_WorkCenter = "System pre-defined semantic property set for WorkCenter.";
		createSemanticPropertySet(workCenterPropListKey, "WorkCenterSemPropSet", description_WorkCenter);
	
		long[] workCenterClassSemPropKeys = new long[2];
		workCenterClassSemPropKeys[0] = getSemanticProperty("sys.allow.WorkCenterClass.remove");
		workCenterClassSemPropKeys[1] = getSemanticProperty("sys.allow.WorkCenterClass.save");
		long workCenterClassPropListKey = createSemanticPropertyList(workCenterClassSemPropKeys);
		String description_WorkCenterClass = "System pre-defined semantic property set for WorkCenterClass.";
		createSemanticPropertySet(workCenterClassPropListKey, "WorkCenterClassSemPropSet", description_WorkCenterClass);
	
		long[] workInstructionSemPropKeys = new long[2];
		workInstructionSemPropKeys[0] = getSemanticProperty("sys.allow.WorkInstruction.remove");
		workInstructionSemPropKeys[1] = getSemanticProperty("sys.allow.WorkInstruction.save");
		long workInstructionPropListKey = createSemanticPropertyList(workInstructionSemPropKeys);
		String description_WorkInstruction = "System pre-defined semantic property set for WorkInstruction.";
		createSemanticPropertySet(workInstructionPropListKey, "WorkInstructionSemPropSet", description_WorkInstruction);
		
		// The WorkEvent names use the sys.WorkEvent prefix with no allow or value part. They are
		// still resolved and listed exactly like the other blocks.
		long[] workEventSemPropKeys = new long[13];
		workEventSemPropKeys[0] = getSemanticProperty("sys.WorkEvent.Engineering");
		workEventSemPropKeys[1] = getSemanticProperty("sys.WorkEvent.GrossProduction");
		workEventSemPropKeys[2] = getSemanticProperty("sys.WorkEvent.Idle");
		workEventSemPropKeys[3] = getSemanticProperty("sys.WorkEvent.LegalRestriction");
		workEventSemPropKeys[4] = getSemanticProperty("sys.WorkEvent.NetProduction");
		workEventSemPropKeys[5] = getSemanticProperty("sys.WorkEvent.OffShift");
		workEventSemPropKeys[6] = getSemanticProperty("sys.WorkEvent.OnShift");
		workEventSemPropKeys[7] = getSemanticProperty("sys.WorkEvent.OnShiftNotWorking");
		workEventSemPropKeys[8] = getSemanticProperty("sys.WorkEvent.OnShiftWorking");
		workEventSemPropKeys[9] = getSemanticProperty("sys.WorkEvent.PlannedDowntime");
		workEventSemPropKeys[10] = getSemanticProperty("sys.WorkEvent.Production");
		workEventSemPropKeys[11] = getSemanticProperty("sys.WorkEvent.StandBy");
		workEventSemPropKeys[12] = getSemanticProperty("sys.WorkEvent.UnplannedDowntime");
		long workEventPropListKey = createSemanticPropertyList(workEventSemPropKeys);
		String description_WorkEvent = "System pre-defined semantic property set for WorkEvent.";
		// This is the last block. Once it returns, every set named in this method has been written
		// or repointed on the connection held in dbc.
		createSemanticPropertySet(workEventPropListKey, "WorkEventSemPropSet", description_WorkEvent);
	}

	//
	// create the SemanticPropertySet
	//
	private void createSemanticPropertySet(long semPropListKey,
											String semPropSetName,
											String description) throws Exception {
		// The buffer is filled only on whichever branch runs below. On the update path it is
		// replaced after the delete, so the two statements stay apart.
		StringBuffer stmnt = new StringBuffer(1024);
		
		// Existence is decided by name alone. A set already present under this name is repointed
		// to the new list, and its other columns, such as description and key, stay as they were.
		if (!semanticPropertySetExists(semPropSetName)) {
		
			// The new set key comes from the same MES_SEQUENCE counter as list keys, so set keys
			// and list keys are drawn from one shared increasing series.
			long semPropSetKey = getBuildtimeKey();
		
			// store in database
			stmnt.append("insert into SEMANTIC_PROPERTY_SET (sem_prop_set_key, site_num, sem_prop_set_name, ");
			stmnt.append("sem_prop_list_key, description, creator_key, creation_time, ");
			stmnt.append("last_modifier_key, last_modified_time, dm_insert_id, dm_update_id, ");
			stmnt.append("trx_id, update_privilege_key, delete_privilege_key ) values ( ");
			// Numeric values are appended bare. The name, description and trxId are wrapped in
			// single quotes because those columns are text.
			stmnt.append(semPropSetKey); stmnt.append(", ");
			stmnt.append(siteNum); stmnt.append(", '");
			stmnt.append(semPropSetName); stmnt.append("', ");
			stmnt.append(semPropListKey); stmnt.append(", '");
			stmnt.append(description); stmnt.append("', ");
			stmnt.append(userKey); stmnt.append(", ");
			// The timestamp is written as a database function name and not a Java value, so the
			// server clock sets the time. getdate() is used when the connection reports SQL
			// Server, and sysdate otherwise.
			stmnt.append(dbc.isSQLServer() ? "getdate()" : "sysdate"); stmnt.append(", ");
			stmnt.append(userKey); stmnt.append(", ");
			stmnt.append(dbc.isSQLServer() ? "getdate()" : "sysdate"); stmnt.append(", ");
			stmnt.append(pid); stmnt.append(", ");
			stmnt.append(pid); stmnt.append(", '");
			stmnt.append(trxId); stmnt.append("', ");
			// The update and delete privilege keys are fixed at 0 for every predefined set.
			stmnt.append("0, 0 )");
		
			// The statement runs straight away on dbc. This method never issues a commit or
			// rollback itself.
			dbc.execute(stmnt.toString());
		}
		else {
			//
			// update the semantic property list - we are overwriting all
			// changes already in place here
			//
			long sem_prop_list_key = getSemanticPropertyListKeyForSemanticPropertySet(semPropSetName);
			// Deleting the old list rows first means that after this branch the set references
			// only the newly inserted list. For example, if an old list 17 holds two rows and the
			// new list is 42, the rows for 17 are removed and the set is changed to point at 42.
			stmnt.append("delete from SEM_PROP_LIST where sem_prop_list_key = ");
			stmnt.append(sem_prop_list_key);
			dbc.execute(stmnt.toString());
			
			// A fresh buffer is required, because appending to the old one would join the update
			// onto the already executed delete text.
			stmnt = new StringBuffer(1024);
			// Only sem_prop_list_key changes. last_modified_time, last_modifier_key and trx_id on
			// the existing set row are left as they were.
			stmnt.append("update SEMANTIC_PROPERTY_SET set sem_prop_list_key = ");
			stmnt.append(semPropListKey);
			stmnt.append(" where sem_prop_set_name = '");
			stmnt.append(semPropSetName);
			stmnt.append("'");
			dbc.execute(stmnt.toString());
		}
	}

	//
	// create the SemPropList with the SemProps in the
	// array.
	//
	private long createSemanticPropertyList(long[] semPropKeys) throws Exception {
		// One key is drawn for the whole list, and every row inserted below shares it. This shared
		// value is what the set row stores in sem_prop_list_key.
		long semPropListKey = getBuildtimeKey();
		
		// Each property becomes its own SEM_PROP_LIST row. With an empty array no row is inserted,
		// yet a key is still drawn and returned.
		for (int i = 0; i < semPropKeys.length; i++) {
			// A new buffer is made for each row so that each execute call receives exactly one
			// insert statement.
			StringBuffer stmnt = new StringBuffer(1024);
		
			stmnt.append("insert into SEM_PROP_LIST (sem_prop_list_key, site_num, sem_prop_key, ");
			stmnt.append("dm_insert_id, dm_update_id, creation_time, last_modified_time, ");
			stmnt.append("trx_id ) values ( ");
			// Each row pairs the shared list key with one property key. For example, the two-entry
			// Area list writes two rows that carry the same list key and different sem_prop_key
			// values.
			stmnt.append(semPropListKey); stmnt.append(", ");
			stmnt.append(siteNum); stmnt.append(", ");
			stmnt.append(semPropKeys[i]); stmnt.append(", ");
			stmnt.append(pid); stmnt.append(", ");
			stmnt.append(pid); stmnt.append(", ");
			stmnt.append(dbc.isSQLServer() ? "getdate()" : "sysdate"); stmnt.append(", ");
			stmnt.append(dbc.isSQLServer() ? "getdate()" : "sysdate"); stmnt.append(", '");
			// trxId is the only quoted value in this row. Every other value appended here is
			// numeric or a date function name.
			stmnt.append(trxId); stmnt.append("' )");
			
			dbc.execute(stmnt.toString());
		}
		
		// Returned so the caller can pass it to createSemanticPropertySet. For a one-element array
		// such as ATRow, this is the key of exactly one inserted row.
		return semPropListKey;
	}

	//
	// increment sequence in MES_SEQUENCE by one and
	// return the value.
	//
	private long getBuildtimeKey() throws Exception {
		// The -1 default stays in place when no sequence row is found, and the check at the end
		// then turns it into an exception.
		long rval = -1;

		// The counter is advanced first and read back afterwards, so this run sees the value it
		// just produced. For example, a stored 41 becomes 42 and 42 is returned.
		String stmnt = "update MES_SEQUENCE set sequence_number = sequence_number + 1 where seq_num_id = 1";
		dbc.execute(stmnt);
		
		// The read goes to the same seq_num_id 1 row that was just updated, and it runs on the
		// same connection as that update.
		stmnt = "select sequence_number from MES_SEQUENCE where seq_num_id = 1";
		ResultSet rs = dbc.executeQuery(stmnt);
		// Only the first row is read. If seq_num_id 1 is missing, the update touches nothing and
		// no row comes back here.
		if (rs.next()) {
			rval = rs.getLong(1);
		}
		// The result set is closed before the check below, so a throw never leaves it open.
		DBExecute.closeResultSet(rs);
		
		// Only a negative value is rejected. A counter that reads back as 0 is returned as a valid
		// key.
		if (rval < 0) throw new Exception("Failed to increment buildtime sequence.");
		return rval;
	}
	
	/**
	 * Loads the values shared by every insert. populate calls it once at its start, and all later
	 * inserts reuse the stored fields.
	 */
	private void initialize() throws Exception {
		// This fixed string is stored in trx_id on every row this class writes. The stored
		// transaction tag is therefore the same on every run.
		trxId = "SemanticPropertySet defaults";
		// The pid, site number and admin user key all come from helper lookups on the same admin
		// connection, in this order.
		pid = CommonHelperUtils.getCurrentPid(dbc);
		siteNum = CommonHelperUtils.getSiteNumIfExists(dbc);
		userKey = CommonHelperUtils.getAdminUserKey(dbc);
	}
	
	/**
	 * Resolves a property name to its key with an exact string match, returning the first row's
	 * key.
	 */
	private long getSemanticProperty(String name) throws Exception {
		long key = -1L;
		
		// The name is placed inside single quotes in the SQL text, so the lookup relies on the
		// names passed from populate as they are written there.
		String stmnt = "select sem_prop_key from SEMANTIC_PROPERTY where sem_prop_name = '" + name + "'";
		ResultSet rs = dbc.executeQuery(stmnt);
		// If no row matches, key stays at -1, which the check below turns into an exception naming
		// the missing property.
		if (rs.next()) {
			key = rs.getLong(1);
		}
		DBExecute.closeResultSet(rs);
		
		// Any negative key, whether from no match or from a stored negative value, stops populate
		// with this message. A key of 0 is accepted.
		if (key < 0) throw new Exception("Unable to locate Semantic Property: " + name);
		
		return key;
	}

	//
	// given the name of the Semantic Property Set, return the
	// semProp_list_key
	//
	private long getSemanticPropertyListKeyForSemanticPropertySet(String semanticPropertySetName) throws Exception {
		// For Connection and Port the stored value is itself -1, so a caller cannot distinguish
		// those sets from a missing one by this return value alone.
		long rval = -1L;
		
		StringBuffer stmnt = new StringBuffer(256);
		stmnt.append("select sem_prop_list_key from SEMANTIC_PROPERTY_SET where sem_prop_set_name = '");
		stmnt.append(semanticPropertySetName);
		stmnt.append("'");
		ResultSet rs = dbc.executeQuery(stmnt.toString());
		// Only the first matching row is used, so if duplicate names ever exist, the list key
		// returned is whichever row the database yields first.
		if (rs.next()) {
			rval = rs.getLong(1);
		}
		DBExecute.closeResultSet(rs);
		
		// The caller deletes SEM_PROP_LIST rows for this exact value, so whatever is returned here
		// decides which list rows are removed.
		return rval;
	}

	//
	// return true if the SPS name exists in the database.
	//
	private boolean semanticPropertySetExists(String semanticPropertySetName) throws Exception {
		// It starts false, so an empty result set means a new set row will be inserted.
		boolean rval = false;
		
		StringBuffer stmnt = new StringBuffer(256);
		stmnt.append("select sem_prop_set_key from SEMANTIC_PROPERTY_SET where sem_prop_set_name = '");
		stmnt.append(semanticPropertySetName);
		stmnt.append("'");
		ResultSet rs = dbc.executeQuery(stmnt.toString());
		// A row that stores 0 or a negative key leaves the result false, and that set would be
		// inserted again under a new key.
		long keyVal = -1L;
		if (rs.next()) {
			keyVal = rs.getLong(1);
				// Only the first returned row is inspected. Any further rows with the same name do
				// not affect the result.
				if (keyVal > 0) rval = true;
		}
		DBExecute.closeResultSet(rs);
		
		// A true result sends createSemanticPropertySet down its delete-and-repoint path instead
		// of inserting a new row.
		return rval;
	}
}

/*
 * Declares a contract for client objects that report changes to listeners, together with a
 * catalogue of string constants holding the fully qualified class names of client types in this
 * package. Every name constant is built from a class literal through Class.getName, so it follows
 * any rename or move of the class it references. The four methods register and unregister
 * property-change listeners and keyed-status listeners in matching add/remove pairs.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.KeyedStatusListener;

import java.beans.PropertyChangeListener;

/**
 * IBoundBase declares no members, so everything callable through this type comes from the
 * declarations here.
 */
public interface IBoundObject extends IBoundBase
{   
   public static final String NONE = "";
   /**
    * These values are computed when the interface is initialized, not at compile time, so they are
    * not constant expressions. They cannot serve as case labels in a switch on strings, and
    * callers must compare them with equals. Each names a class in this package that is referenced
    * without an import, so ACCOUNT_CLASS, for example, holds
    * com.lorvetro.compatibility.client.Account.
    */
   public static final String ACCOUNT_CLASS = (Account.class).getName();                              
   public static final String AREA_CLASS = (Area.class).getName();
   public static final String BATCH_CLASS = (Batch.class).getName();
   public static final String BOM_CLASS = (BillOfMaterials.class).getName();
   public static final String BOM_ITEM_CLASS = (BomItem.class).getName();
   public static final String BOX_CLASS = (Box.class).getName();
   public static final String BOX_HISTORY_CLASS = (BoxHistory.class).getName();
   /**
    * Box, lot and unit each have a history name and a separate queue-history name, so lookups
    * keyed by these strings can tell the two record kinds apart.
    */
   public static final String BOX_QUEUE_HISTORY_CLASS = (BoxQueueHistory.class).getName();  
   public static final String CARRIER_CLASS = (Carrier.class).getName(); 
   /**
    * CARRIERCLASS_CLASS holds the name of the CarrierClass type and is distinct from
    * CARRIER_CLASS. The same pattern holds for EQUIPMENTCLASS_CLASS, PARTCLASS_CLASS,
    * STORAGE_UNIT_CLASS_CLASS and WORK_CENTER_CLASS_CLASS.
    */
   public static final String CARRIERCLASS_CLASS = (CarrierClass.class).getName(); 
   public static final String CHECKLIST_CLASS = (Checklist.class).getName();
   public static final String CHECKLIST_ITEM_CLASS = (ChecklistItem.class).getName();
   public static final String CONSUMED_PART_CLASS = (ConsumedPart.class).getName();
   public static final String CONTACT_ADDRESS_CLASS = (ContactAddress.class).getName();      
   public static final String CONTROL_RECIPE_CLASS = (ControlRecipe.class).getName();
   /**
    * DATA_DICTIONARY_CLASS_CLASS yields the name of the DataDictionaryClass type itself. The
    * trailing _CLASS is the suffix these constants share and does not refer to java.lang.Class.
    */
   public static final String DATA_DICTIONARY_CLASS_CLASS = (DataDictionaryClass.class).getName();
   public static final String DATA_DICTIONARY_ELEMENT_CLASS = (DataDictionaryElement.class).getName();
   public static final String DC_INSTANCE_CLASS = (DCInstance.class).getName();
   public static final String DEFECT_REPAIR_ENTRY_CLASS = (DefectRepairEntry.class).getName();
   public static final String SITE_CLASS = (Site.class).getName();
   public static final String EQUIPMENT_CLASS = (Equipment.class).getName();
   public static final String EQUIPMENTCLASS_CLASS = (EquipmentClass.class).getName();
   public static final String EQUIPMENT_HISTORY_CLASS = (EquipmentHistory.class).getName();
   public static final String LABELDESIGN_CLASS = (LabelDesign.class).getName();
   public static final String LABELDATADEFINITION_CLASS = (LabelDataDefinition.class).getName();

   /**
    * LABEL_CLASS, LABELHISTORY_CLASS and LABELVARIABLE_CLASS, like LABELDESIGN_CLASS above, each
    * resolve to a distinct class name.
    */
   public static final String LABEL_CLASS = (Label.class).getName();
   public static final String LABELHISTORY_CLASS = (LabelHistory.class).getName();
   public static final String LABELVARIABLE_CLASS = (LabelVariable.class).getName();   
   public static final String LOCATION_CLASS = (Location.class).getName();
   public static final String LOT_CLASS = (Lot.class).getName();
   public static final String LOT_HISTORY_CLASS = (LotHistory.class).getName();
   public static final String LOT_QUEUE_HISTORY_CLASS = (LotQueueHistory.class).getName();   
   /**
    * Master, template and control recipes each map to their own class name, as do MFC and
    * TemplateMFC, so the template and instance forms never share a value.
    */
   public static final String MASTER_RECIPE_CLASS = (MasterRecipe.class).getName();               
   public static final String MFC_CLASS = (MFC.class).getName();     
   public static final String TEMPLATE_RECIPE_CLASS = (TemplateRecipe.class).getName();
   public static final String TEMPLATE_MFC_CLASS = (TemplateMFC.class).getName(); 
   public static final String OPERATION_CLASS = (Operation.class).getName();              
   public static final String ORDER_CLASS = (Order.class).getName();
   public static final String ORDER_ITEM_CLASS = (OrderItem.class).getName();   
   public static final String ORDER_STEP_CLASS = (OrderStep.class).getName();
   /**
    * Order step inputs, outputs and relationships are named separately from ORDER_STEP_CLASS,
    * which gives four distinct values for the order step family.
    */
   public static final String ORDER_STEP_INPUT_CLASS = (OrderStepInput.class).getName();
   public static final String ORDER_STEP_OUTPUT_CLASS = (OrderStepOutput.class).getName();
   public static final String ORDER_STEP_RELATIONSHIP_CLASS = (OrderStepRelationship.class).getName();   
   public static final String PART_CLASS = (Part.class).getName(); 
   public static final String PARTCLASS_CLASS = (PartClass.class).getName();
   public static final String PROCESS_BOM_CLASS = (ProcessBillOfMaterials.class).getName();
   public static final String PROCESS_BOM_ITEM_CLASS = (ProcessBomItem.class).getName();
   public static final String PROCESS_ORDER_CLASS = (ProcessOrder.class).getName();
   public static final String PROCESS_ORDER_ITEM_CLASS = (ProcessOrderItem.class).getName();   
   public static final String PRODUCTION_LINE_CLASS = (ProductionLine.class).getName();  
   public static final String PRODUCTION_LINE_HISTORY_CLASS = (ProductionLineHistory.class).getName();   
   public static final String PRODUCTION_QUEUE_CLASS = (ProductionQueue.class).getName();
   public static final String QUEUE_CLASS = (Queue.class).getName();
   public static final String QUEUE_HISTORY_CLASS = (QueueHistory.class).getName(); 
   public static final String REPORT_DATADEFINITION_CLASS = (ReportDataDefinition.class).getName();
   public static final String REPORT_DESIGN_CLASS = (ReportDesign.class).getName();
   public static final String REPORT_CLASS = (Report.class).getName();   
   public static final String RESOURCE_CONDITION_CLASS = (ResourceCondition.class).getName();
   public static final String RESOURCE_OBJECT_HISTORY_CLASS = (ResourceObjectHistory.class).getName();  
   public static final String RESOURCE_ROUTE_CLASS = (ResourceRoute.class).getName();
   public static final String RESOURCE_STEP_CLASS = (ResourceStep.class).getName();
   public static final String ROUTE_CLASS = (Route.class).getName();
   public static final String RUNTIME_DCS_CLASS = (RuntimeDCS.class).getName();  
   public static final String STATION_CLASS = (Station.class).getName(); 
   public static final String STEP_CLASS = (Step.class).getName();
   public static final String STEP_CAPACITY_CLASS = (StepCapacity.class).getName();       
   public static final String STORAGE_UNIT_CLASS = (StorageUnit.class).getName();
   public static final String STORAGE_UNIT_CLASS_CLASS = (StorageUnitClass.class).getName();
   /**
    * STORAGE_ZONE follows the same rule as its neighbours and holds the StorageZone class name;
    * only its identifier drops the _CLASS suffix.
    */
   public static final String STORAGE_ZONE = (StorageZone.class).getName();
   public static final String SUBLOT_CLASS = (Sublot.class).getName();    
   public static final String SUBLOT_RELATION_CLASS = (SublotRelation.class).getName();   
   public static final String TEST_INSTANCE_CLASS = (TestInstance.class).getName();
   public static final String TEST_RESULT_CLASS = (TestResult.class).getName();
   public static final String TRACKED_OBJECT_HISTORY_CLASS = (TrackedObjectHistory.class).getName();    
   public static final String UNIT_CLASS = (Unit.class).getName();
   public static final String UNIT_HISTORY_CLASS = (UnitHistory.class).getName();
   public static final String UNIT_QUEUE_HISTORY_CLASS = (UnitQueueHistory.class).getName();         
   public static final String USER_CLASS = (User.class).getName();         
   public static final String WORK_CENTER_CLASS = (WorkCenter.class).getName();
   public static final String WORK_CENTER_HISTORY_CLASS = (WorkCenterHistory.class).getName();      
   public static final String WORK_CENTER_CLASS_CLASS = (WorkCenterClass.class).getName();
   public static final String WORK_FLOW_CLASS = (WorkFlow.class).getName();
   public static final String WORK_FLOW_HISTORY_CLASS = (WorkFlowHistory.class).getName();         
   public static final String WORK_INSTRUCTION_CLASS = (WorkInstruction.class).getName();
        
   /**
    * Registers a listener for bound property changes. Pass the same instance to
    * removePropertyChangeListener to unregister it.
    */
   void addPropertyChangeListener(PropertyChangeListener listener);
   void removePropertyChangeListener(PropertyChangeListener listener);
   /**
    * Registers a listener of the separate KeyedStatusListener type. It is kept apart from
    * property-change listeners and is removed through its own method below.
    */
   void addKeyedStatusListener(KeyedStatusListener listener);
   void removeKeyedStatusListener(KeyedStatusListener listener);
}

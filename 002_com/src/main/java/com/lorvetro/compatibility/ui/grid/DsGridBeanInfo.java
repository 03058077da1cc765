/*
 * Describes the DsGrid component to a JavaBeans design tool through a bean descriptor that names
 * its customizer, one property descriptor per exposed property, and a palette icon.
 * getBeanDescriptor, getPropertyDescriptors and getIcon are separate entry points that a builder
 * may call in any order. None of them keeps state between calls beyond the constant classDsGrid,
 * which ties every descriptor to the grid class. Each property descriptor goes through a private
 * helper that supplies classDsGrid and passes a property name and a flat attribute array on to the
 * inherited factory. Several properties draw their allowed values from lookup tables that are
 * rebuilt on every call to getPropertyDescriptors.
 */
package com.lorvetro.compatibility.ui.grid;

import com.lorvetro.compatibility.client.Account;
import com.lorvetro.compatibility.client.Area;
import com.lorvetro.compatibility.client.Batch;
import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.BomItem;
import com.lorvetro.compatibility.client.Box;
import com.lorvetro.compatibility.client.BoxHistory;
import com.lorvetro.compatibility.client.BoxQueueHistory;
import com.lorvetro.compatibility.client.Carrier;
import com.lorvetro.compatibility.client.CarrierClass;
import com.lorvetro.compatibility.client.Checklist;
import com.lorvetro.compatibility.client.ChecklistItem;
import com.lorvetro.compatibility.client.ConsumedPart;
import com.lorvetro.compatibility.client.ContactAddress;
import com.lorvetro.compatibility.client.ControlRecipe;
import com.lorvetro.compatibility.client.DCInstance;
import com.lorvetro.compatibility.client.DataDictionaryClass;
import com.lorvetro.compatibility.client.DataDictionaryElement;
import com.lorvetro.compatibility.client.DefectRepairEntry;
import com.lorvetro.compatibility.client.Equipment;
import com.lorvetro.compatibility.client.EquipmentClass;
import com.lorvetro.compatibility.client.EquipmentHistory;
import com.lorvetro.compatibility.client.Label;
import com.lorvetro.compatibility.client.LabelDataDefinition;
import com.lorvetro.compatibility.client.LabelDesign;
import com.lorvetro.compatibility.client.LabelHistory;
import com.lorvetro.compatibility.client.LabelVariable;
import com.lorvetro.compatibility.client.Location;
import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.client.LotHistory;
import com.lorvetro.compatibility.client.LotQueueHistory;
import com.lorvetro.compatibility.client.MFC;
import com.lorvetro.compatibility.client.MasterRecipe;
import com.lorvetro.compatibility.client.Operation;
import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.client.OrderItem;
import com.lorvetro.compatibility.client.OrderStep;
import com.lorvetro.compatibility.client.OrderStepInput;
import com.lorvetro.compatibility.client.OrderStepOutput;
import com.lorvetro.compatibility.client.OrderStepRelationship;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.PartClass;
import com.lorvetro.compatibility.client.ProcessBillOfMaterials;
import com.lorvetro.compatibility.client.ProcessBomItem;
import com.lorvetro.compatibility.client.ProcessOrder;
import com.lorvetro.compatibility.client.ProcessOrderItem;
import com.lorvetro.compatibility.client.ProductionLine;
import com.lorvetro.compatibility.client.ProductionLineHistory;
import com.lorvetro.compatibility.client.ProductionQueue;
import com.lorvetro.compatibility.client.Queue;
import com.lorvetro.compatibility.client.QueueHistory;
import com.lorvetro.compatibility.client.Report;
import com.lorvetro.compatibility.client.ReportDataDefinition;
import com.lorvetro.compatibility.client.ReportDesign;
import com.lorvetro.compatibility.client.ResourceCondition;
import com.lorvetro.compatibility.client.ResourceObjectHistory;
import com.lorvetro.compatibility.client.ResourceRoute;
import com.lorvetro.compatibility.client.ResourceStep;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.RuntimeDCS;
import com.lorvetro.compatibility.client.Site;
import com.lorvetro.compatibility.client.Station;
import com.lorvetro.compatibility.client.Step;
import com.lorvetro.compatibility.client.StepCapacity;
import com.lorvetro.compatibility.client.StorageUnit;
import com.lorvetro.compatibility.client.StorageUnitClass;
import com.lorvetro.compatibility.client.StorageZone;
import com.lorvetro.compatibility.client.Sublot;
import com.lorvetro.compatibility.client.SublotRelation;
import com.lorvetro.compatibility.client.TestInstance;
import com.lorvetro.compatibility.client.TestResult;
import com.lorvetro.compatibility.client.TrackedObjectHistory;
import com.lorvetro.compatibility.client.Unit;
import com.lorvetro.compatibility.client.UnitHistory;
import com.lorvetro.compatibility.client.UnitQueueHistory;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.WorkCenter;
import com.lorvetro.compatibility.client.WorkCenterClass;
import com.lorvetro.compatibility.client.WorkCenterHistory;
import com.lorvetro.compatibility.client.WorkEvent;
import com.lorvetro.compatibility.client.WorkFlow;
import com.lorvetro.compatibility.client.WorkFlowHistory;
import com.lorvetro.compatibility.client.WorkInstruction;
import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

/**
 * Provides design support for the DsGrid bean.
 */
public class DsGridBeanInfo extends DBaseBeanInfo {

  //
  // Class variables
  //
	private final static Class classDsGrid = DsGrid.class;
	
	 /**
	 * @return the bean descriptor with the grid customizer
	 */
    @Override
	public BeanDescriptor getBeanDescriptor() {
		// The attribute array is flat, with each key followed directly by its value:
		// customizerClass pairs with GridCustomizer.class, preferred pairs with Boolean.TRUE, and
		// shortDescription pairs with the tooltip text. Because the keys and values sit in
		// alternating slots, adding an attribute means adding two elements in that order. Dropping
		// one element would shift every later key into a value slot. The descriptor is built anew
		// on each call rather than cached, so nothing here depends on how often or in what order
		// the design tool asks for it relative to the property descriptors or the icon.
		return createBeanDescriptor(
			classDsGrid,
			new Object []{
				"customizerClass",		GridCustomizer.class,
				"preferred",	Boolean.TRUE,
                "shortDescription", "A grid or multi-column table."
        });
                
	}
    
    /**
     * Two-argument shortcut used by every entry in getPropertyDescriptors, so that call sites give
     * only the property name and its attributes and never repeat the bean class. Since classDsGrid
     * is a static final constant, each descriptor built here is tied to DsGrid. The same helper
     * therefore cannot describe properties of a different class. The attribute array passed in
     * follows the same alternating key and value layout as the bean descriptor, for example
     * "expert", Boolean.TRUE followed by "shortDescription" and its text.
     */
    private PropertyDescriptor createPropertyDescriptor(String name, Object [] attrs) {
        // The super prefix sends the call to the inherited three-argument factory and not back
        // into this private two-argument helper. That keeps the forwarding direct even if a
        // three-argument overload is later added to this class.
        return super.createPropertyDescriptor(classDsGrid, name, attrs);
    }

  /**
   * @return
   *  An array of PropertyDescriptors describing the editable
   *  properties supported by the target bean.
   */
    @Override  
    public PropertyDescriptor[] getPropertyDescriptors() {
        
        // Table for borderStyle, laid out in groups of three: the name shown in the property
        // sheet, the Integer value stored in the property, and the Java source text for that
        // value. The five groups use the values 0 through 4 in order, so their positions and
        // values happen to match here. For example, picking "FIXED 3D" sets the property to
        // Integer 2, with "BorderStyle.FIXED_3D" as its source form. A new style needs all three
        // elements added together, or every later group shifts out of alignment. The table is
        // rebuilt on each call to getPropertyDescriptors.
        Object[] borderstyle = new Object[] {
            "NONE",    new Integer(0),    "BorderStyle.NONE",
            "FIXED SINGLE",   new Integer(1),    "BorderStyle.FIXED_SINGLE",
            "FIXED 3D",    new Integer(2),    "BorderStyle.FIXED_3D",
            "RAISED 3D",    new Integer(3),    "BorderStyle.RAISED_3D",
            "ROUND",new Integer(4),"BorderStyle.ROUND"
        };

             // Table for columnHeaderBorderEffect, in the same groups of three: display name,
             // Integer value and Java source text. Unlike borderstyle, the values here do not
             // follow table positions. "None" is the first group but carries -1, "Raised" is
             // second with 0, "Normal" is third with 1, and "Inset" is fourth with 2. Code that
             // maps a stored value back to its entry must therefore compare values rather than use
             // the value as an index. Using the value as an index would turn 0 into "None" instead
             // of "Raised". Each group must keep all three elements so that later groups stay
             // aligned.
             Object[] bordereffect = new Object[] {
            "None",
            new Integer(-1),
            "BorderEffect.NONE",
            "Raised",
            new Integer(0),
            "BorderEffect.RAISED",
            "Normal",
            new Integer(1),
            "BorderEffect.NORMAL",
            "Inset",
            new Integer(2),
            "BorderEffect.INSET"
            };

            // Table for headerVerticalAlignment, in groups of three giving the display name, the
            // Integer value and the Java source text. Top maps to 0, Center to 1 and Bottom to 2,
            // which matches their order in the table. For instance, choosing "Bottom" stores
            // Integer 2 with "VerticalAlignStyle.BOTTOM" as its source form. The array is built
            // per call like the other tables, so a change here affects only descriptors built
            // after it. Appending a fourth alignment means adding a display name, a value and a
            // source string in that order.
            Object[] verticalalign = new Object[] {
            "Top",
            new Integer(0),
            "VerticalAlignStyle.TOP",
            "Center",
            new Integer(1),
            "VerticalAlignStyle.CENTER",
            "Bottom",
            new Integer(2),
            "VerticalAlignStyle.BOTTOM"
            };
            
            // Choices for boundClassType, each a display name, a fully qualified class name as a
            // String, and the source text of a matching IBoundObject constant. The stored value is
            // the String from getName(), not the Class object. "None" stores the empty string.
            // Display names do not always match class names: "WorkOrder" stores the name of Order
            // and "WorkOrderItem" stores the name of OrderItem, and both sit at the end of the
            // table instead of in alphabetical order. Each class literal here is resolved when
            // this array is built, so every listed client class must be loadable whenever
            // getPropertyDescriptors runs.
            final Object[] boundObjectType = new Object[] {
                "None",     "",                               "IBoundObject.NONE",
                "Account",                Account.class.getName(),                "IBoundObject.ACCOUNT_CLASS",
                "Area",                Area.class.getName(),                "IBoundObject.AREA_CLASS",
                "Batch",                Batch.class.getName(),                "IBoundObject.BATCH_CLASS",
                "BillOfMaterials",      BillOfMaterials.class.getName(),      "IBoundObject.BOM_CLASS",
                "BomItem",                BomItem.class.getName(),                "IBoundObject.BOM_ITEM_CLASS",
                "Box",                Box.class.getName(),                "IBoundObject.BOX_CLASS",
                "BoxHistory",            BoxHistory.class.getName(),            "IBoundObject.BOX_HISTORY_CLASS",
                "BoxQueueHistory",    BoxQueueHistory.class.getName(),    "IBoundObject.BOX_QUEUE_HISTORY_CLASS",
                "Carrier",                Carrier.class.getName(),                "IBoundObject.CARRIER_CLASS",
                "CarrierClass",         CarrierClass.class.getName(),          "IBoundObject.CARRIERCLASS_CLASS",
                "Checklist",            Checklist.class.getName(),            "IBoundObject.CHECKLIST_CLASS",
                "ChecklistItem",          ChecklistItem.class.getName(),          "IBoundObject.CHECKLIST_ITEM_CLASS",
                "ConsumedPart",          ConsumedPart.class.getName(),          "IBoundObject.CONSUMED_PART_CLASS",
                "ContactAddress",                ContactAddress.class.getName(),                "IBoundObject.CONTACT_ADDRESS_CLASS",
                "ControlRecipe",            ControlRecipe.class.getName(),            "IBoundObject.CONTROL_RECIPE_CLASS",
                "DataDictionaryClass",         DataDictionaryClass.class.getName(),          "IBoundObject.DATA_DICTIONARY_CLASS_CLASS",
                "DataDictionaryElement",         DataDictionaryElement.class.getName(),          "IBoundObject.DATA_DICTIONARY_ELEMENT_CLASS",
                "DCInstance",            DCInstance.class.getName(),            "IBoundObject.DC_INSTANCE_CLASS",
                "DefectRepairEntry",        DefectRepairEntry.class.getName(),        "IBoundObject.DEFECT_REPAIR_ENTRY_CLASS",
                "Equipment",             Equipment.class.getName(),             "IBoundObject.EQUIPMENT_CLASS",
                "EquipmentClass",        EquipmentClass.class.getName(),        "IBoundObject.EQUIPMENTCLASS_CLASS",
                "EquipmentHistory",        EquipmentHistory.class.getName(),        "IBoundObject.EQUIPMENT_HISTORY_CLASS",
                "Label",                Label.class.getName(),                "IBoundObject.LABEL_CLASS",
                "LabelHistory",          LabelHistory.class.getName(),          "IBoundObject.LABELHISTORY_CLASS",
                "LabelDataDefinition",            LabelDataDefinition.class.getName(),            "IBoundObject.LABELDATADEFINITION_CLASS",
                "LabelDesign",              LabelDesign.class.getName(),              "IBoundObject.LABELDESIGN_CLASS",
                "LabelVariable",              LabelVariable.class.getName(),              "IBoundObject.LABELVARIABLE_CLASS",
                "Location",                Location.class.getName(),                "IBoundObject.LOCATION_CLASS",
                "Lot",                    Lot.class.getName(),                    "IBoundObject.LOT_CLASS",
                "LotHistory",             LotHistory.class.getName(),             "IBoundObject.LOT_HISTORY_CLASS",
                "LotQueueHistory",        LotQueueHistory.class.getName(),        "IBoundObject.LOT_QUEUE_HISTORY_CLASS",
                "MasterRecipe",           MasterRecipe.class.getName(),           "IBoundObject.MASTER_RECIPE_CLASS",
                "MFC",                    MFC.class.getName(),                    "IBoundObject.MFC_CLASS",
                "Operation",              Operation.class.getName(),              "IBoundObject.OPERATION_CLASS",
                "OrderStep",              OrderStep.class.getName(),              "IBoundObject.ORDER_STEP_CLASS",
                "OrderStepInput",         OrderStepInput.class.getName(),         "IBoundObject.ORDER_STEP_INPUT_CLASS",
                "OrderStepOutput",        OrderStepOutput.class.getName(),        "IBoundObject.ORDER_STEP_OUTPUT_CLASS",
                "OrderStepRelationship",  OrderStepRelationship.class.getName(),  "IBoundObject.ORDER_STEP_RELATIONSHIP_CLASS",
                "Part",                   Part.class.getName(),                   "IBoundObject.PART_CLASS",
                "PartClass",              PartClass.class.getName(),              "IBoundObject.PARTCLASS_CLASS", 
                "ProcessBillOfMaterials", ProcessBillOfMaterials.class.getName(), "IBoundObject.PROCESS_BOM_CLASS",
                "ProcessBomItem",         ProcessBomItem.class.getName(),         "IBoundObject.PROCESS_BOM_ITEM_CLASS",
                "ProcessOrder",           ProcessOrder.class.getName(),           "IBoundObject.PROCESS_ORDER_CLASS",
                "ProcessOrderItem",       ProcessOrderItem.class.getName(),       "IBoundObject.PROCESS_ORDER_ITEM_CLASS",
                "ProductionLine",         ProductionLine.class.getName(),         "IBoundObject.PRODUCTION_LINE_CLASS",
                "ProductionLineHistory",  ProductionLineHistory.class.getName(),  "IBoundObject.PRODUCTION_LINE_HISTORY_CLASS",
                "ProductionQueue",        ProductionQueue.class.getName(),        "IBoundObject.PRODUCTION_QUEUE_CLASS",
                "Queue",                  Queue.class.getName(),                  "IBoundObject.QUEUE_CLASS",
                "QueueHistory",           QueueHistory.class.getName(),           "IBoundObject.QUEUE_HISTORY_CLASS",
                "ReportDataDefinition",   ReportDataDefinition.class.getName(),   "IBoundObject.REPORT_DATADEFINITION_CLASS",
                "ReportDesign",           ReportDesign.class.getName(),           "IBoundObject.REPORT_DESIGN_CLASS",
                "Report",                 Report.class.getName(),                 "IBoundObject.REPORT_CLASS",
                "ResourceCondition",        ResourceCondition.class.getName(),        "IBoundObject.RESOURCE_CONDITION_CLASS", 
                "ResourceObjectHistory",   ResourceObjectHistory.class.getName(),   "IBoundObject.RESOURCE_OBJECT_HISTORY_CLASS", 
                "ResourceRoute",          ResourceRoute.class.getName(),          "IBoundObject.RESOURCE_ROUTE_CLASS", 
                "ResourceStep",            ResourceStep.class.getName(),            "IBoundObject.RESOURCE_STEP_CLASS", 
                "Route",                  Route.class.getName(),                  "IBoundObject.ROUTE_CLASS", 
                "RuntimeDCS",             RuntimeDCS.class.getName(),             "IBoundObject.RUNTIME_DCS_CLASS", 
                "Site",                   Site.class.getName(),                   "IBoundObject.SITE_CLASS",
                "Station",                Station.class.getName(),                "IBoundObject.STATION_CLASS",
                "Step",                   Step.class.getName(),                   "IBoundObject.STEP_CLASS",
                "StepCapacity",           StepCapacity.class.getName(),           "IBoundObject.STEP_CAPACITY_CLASS",
                "StorageUnit",            StorageUnit.class.getName(),            "IBoundObject.STORAGE_UNIT_CLASS",
                "StorageUnitClass",       StorageUnitClass.class.getName(),       "IBoundObject.STORAGE_UNIT_CLASS_CLASS",
                "StorageZone",            StorageZone.class.getName(),            "IBoundObject.STORAGE_ZONE_CLASS",
                "Sublot",                 Sublot.class.getName(),                 "IBoundObject.SUBLOT_CLASS",
                "SublotRelation",         SublotRelation.class.getName(),         "IBoundObject.SUBLOT_RELATION_CLASS",
                "TestInstance",           TestInstance.class.getName(),           "IBoundObject.TEST_INSTANCE_CLASS",
                "TestResult",             TestResult.class.getName(),             "IBoundObject.TEST_RESULT_CLASS",
                "TrackedObjectHistory",   TrackedObjectHistory.class.getName(),   "IBoundObject.TRACKED_OBJECT_HISTORY_CLASS", 
                "Unit",                   Unit.class.getName(),                   "IBoundObject.UNIT_CLASS",
                "UnitHistory",            UnitHistory.class.getName(),            "IBoundObject.UNIT_HISTORY_CLASS", 
                "UnitQueueHistory",       UnitQueueHistory.class.getName(),       "IBoundObject.UNIT_QUEUE_HISTORY_CLASS", 
                "User",                   User.class.getName(),                   "IBoundObject.USER_CLASS", 
                "WorkCenter",             WorkCenter.class.getName(),             "IBoundObject.WORK_CENTER_CLASS",
                "WorkCenterClass",        WorkCenterClass.class.getName(),        "IBoundObject.WORK_CENTER_CLASS_CLASS",
                "WorkCenterHistory",      WorkCenterHistory.class.getName(),      "IBoundObject.WORK_CENTER_HISTORY_CLASS", 
                "WorkEvent",              WorkEvent.class.getName(),              "IBoundObject.WORK_EVENT_CLASS", 
                "WorkFlow",               WorkFlow.class.getName(),               "IBoundObject.WORK_FLOW_CLASS",
                "WorkFlowHistory",        WorkFlowHistory.class.getName(),        "IBoundObject.WORK_FLOW_HISTORY_CLASS", 
                "WorkInstruction",        WorkInstruction.class.getName(),        "IBoundObject.WORK_INSTRUCTION_CLASS",
                "WorkOrder",              Order.class.getName(),                  "IBoundObject.ORDER_CLASS", 
                "WorkOrderItem",          OrderItem.class.getName(),              "IBoundObject.ORDER_ITEM_CLASS"
            };
            
    // Property descriptors for the grid, created afresh on each call, so callers receive new
    // objects every time. Color, font, size and several behaviour properties carry "expert" so
    // that a builder can tuck them away from a basic view. The script properties and
    // columnDefinitions carry "hidden", which keeps them off the ordinary property sheet,
    // presumably for editing through the grid customizer. boundClassType uses "editableEnum"
    // together with the class table. useDataDictionary and editingSupport both name
    // canUseDataDictionary under "isEditable", and both round-border properties name canRound.
    // Renaming either method therefore affects two properties at once. mandatoryErrorLevel has its
    // own inline table with -1, 1 and 2 and empty source strings.
    return new PropertyDescriptor[] {
            
            createPropertyDescriptor (  "backColor", 
                                        new Object[] {
                                            "expert", Boolean.TRUE,
                                            "shortDescription", "The background color of the component." ,
                                        }),
          createPropertyDescriptor (  "foreColor", 
                                      new Object[] {
                                          "expert", Boolean.TRUE,
                                            "shortDescription", "The foreground color of the component.",
                                      }),
          createPropertyDescriptor (  "location", 
                                      new Object[] {
                                          "expert", Boolean.TRUE,
                                            "shortDescription", "Define left and top edge positions of component relative to its container. " +
                                                              "In pixels. Left edge: X. Right edge: Y. " +
                                                              "Origin is upper left corner of container."
                                      }),
            
            createPropertyDescriptor(   "cellChangedScript",
                                        new Object[] {
                                            "hidden", Boolean.TRUE,
                                            "shortDescription", "cellChangedScript",
                                        }),
            createPropertyDescriptor(   "cellDoubleClickedScript",
                                        new Object[] {
                                            "hidden", Boolean.TRUE,
                                            "shortDescription", "cellDoubleClickedScript",
                                        }),
            createPropertyDescriptor(   "cellSelectedScript",
                                        new Object[] {
                                            "hidden", Boolean.TRUE,
                                            "shortDescription", "cellSelectedScript",
                                        }),            
            createPropertyDescriptor(   "columnSelectedScript",
                                        new Object[] {
                                            "hidden", Boolean.TRUE,
                                            "shortDescription", "columnSelectedScript",
                                        }),
            createPropertyDescriptor(   "deletePressedScript",
                                        new Object[] {
                                            "hidden", Boolean.TRUE,
                                            "shortDescription", "deletePressedScript",
                                        }),
            createPropertyDescriptor(   "rowDoubleClickedScript",
                                        new Object[] {
                                            "hidden", Boolean.TRUE,
                                            "shortDescription", "rowDoubleClickedScript",
                                        }),
            createPropertyDescriptor(   "rowSelectedScript",
                                        new Object[] {
                                            "hidden", Boolean.TRUE,
                                            "shortDescription", "rowSelectedScript",
                                        }),
            createPropertyDescriptor ( "pasteSpecial",
                                        new Object []{
                                            "shortDescription", "Set to true to perform image conversion on a pasted image."
                                        }),
            createPropertyDescriptor ( "allowCellSelection",
                                        new Object []{
                                            "shortDescription", "Set to true to allow individual cells in the grid to be selected."
                                        }),
            createPropertyDescriptor ( "allowColumnSizing", 
                                        new Object []{
                                            "shortDescription", "Set to true to allow columns in the grid to be resized."
                                        }),
            createPropertyDescriptor ( "allowRowSelection", 
                                        new Object []{
                                            "shortDescription", "Set to true to allow individual rows in the grid to be selected."
                                        }),   
            createPropertyDescriptor ( "allowRowsSelection", 
                                        new Object []{
                                            "isEditable", "canSetAllowRowsSelection",
                                            "shortDescription", "Set to true to allow multiple rows in the grid to be selected."
                                        }),
            createPropertyDescriptor( "alternateRowColors",
                                        new Object[] {
                                            "expert", Boolean.TRUE, 
                                            "shortDescription", "Set to true to allow rows to alternate colors."
                                        }),
            createPropertyDescriptor( "alternateColor",
                                        new Object [] {
                                            "expert", Boolean.TRUE, 
                                            "shortDescription", "The color used to paint alternate row backgrounds (the background color is used for the other row)."
                                        }),
            createPropertyDescriptor (  "backgroundImageHolder", 
                                        new Object[] { 
                                            "expert", Boolean.TRUE,
                                            "shortDescription", "Select the image to display in the control. " +
                                                              "To set, check the checkbox."
                                        }),
          createPropertyDescriptor (  "booleanFalseText",
                                      new Object[] {
                                          "expert", Boolean.TRUE, 
                                            "shortDescription", "The text to display for false values.",
                                      }),
          createPropertyDescriptor (  "booleanTrueText",
                                      new Object[] {
                                          "expert", Boolean.TRUE, 
                                            "shortDescription", "The text to display for true values.",
                                      }),
            createPropertyDescriptor (  "boundClassType", 
					new Object[] {
					    "expert",	Boolean.TRUE,
                                            "editableEnum", Boolean.TRUE,
                                            "enumerationValues", boundObjectType,
                                            "shortDescription", "Select the type of object to bind to the grid.",
					}),
            createPropertyDescriptor(   "cellSelectionBackground",
                                        new Object[] {
                                            "shortDescription", "The background color for selected cells.",
                                        }),
            createPropertyDescriptor(   "cellSelectionBorder", 
                                        new Object[] {
                                            "shortDescription", "The border color for selected cells.",
                                        }),
            createPropertyDescriptor(   "cellSelectionForeground",
                                        new Object[] {
                                            "shortDescription", "The foreground color for selected cells.",
                                        }),
            createPropertyDescriptor(   "columnAutoSort",
                                        new Object[] {
                                            "expert", Boolean.TRUE, 
                                            "shortDescription", "Set to true if you want the grid sorted when the user clicks a column heading.",
                                        }),
            createPropertyDescriptor(   "columnDefinitions", 
                                        new Object[] {
                                            "hidden", Boolean.TRUE,
                                            "shortDescription", "columnDefinitions.",
                                        }),            
            createPropertyDescriptor(   "columnHeaderBackground", 
                                        new Object[] {
                                            "expert", Boolean.TRUE,
                                            "shortDescription", "The background color for the column header.",
                                        }),
            createPropertyDescriptor(   "columnHeaderBorderEffect",
                                        new Object[] {
                                            "expert", Boolean.TRUE,
                                            "enumerationValues", bordereffect,
                                            "shortDescription", "Select the appearance of the column heading borders.",
                                        }),
            createPropertyDescriptor(   "columnWidth", 
                                        new Object[] {
                                            "shortDescription", "The default column width in pixels.",
                                        }),
            createPropertyDescriptor(   "gridTextColor", 
                                        new Object[] {
                                            "shortDescription", "The color for text in the grid.",
                                        }),
            createPropertyDescriptor(   "gridTextFont",
                                        new Object[] {
                                            "expert", Boolean.TRUE,
                                            "shortDescription", "The font, size, and style used for non-selected text.",
                                        }),
            createPropertyDescriptor(   "headerFont",
                                        new Object[] {
                                            "expert", Boolean.TRUE,
                                            "shortDescription", "The font, size, and style used for column headers.",
                                        }),
            createPropertyDescriptor(   "headerHeight",
                                        new Object[] {
                                            "expert", Boolean.TRUE, 
                                            "shortDescription", "The height of the header in pixels." 
                                        }),
            createPropertyDescriptor (  "headerVerticalAlignment",
                                        new Object[] {
                                            "expert", Boolean.TRUE,
                                            "enumerationValues", verticalalign,
                                            "shortDescription", "Select the text alignment of the column headers.",
                                        }),
            createPropertyDescriptor(   "lineColor",
                                        new Object[] {
                                            "shortDescription", "The line color for the grid.",
                                        }),
            createPropertyDescriptor(   "numberOfColumns",
                                        new Object []{
                                            "shortDescription", "The number of columns.",
                                        }),
            createPropertyDescriptor(   "numberOfRows", 
                                        new Object [] {
                                            "shortDescription", "The number of rows.",
                                        }),
            createPropertyDescriptor(   "rowHeight",
                                        new Object [] {
                                            "expert", Boolean.TRUE, 
                                            "shortDescription", "The height of the row in pixels."
                                        }),					
            createPropertyDescriptor(   "rowSelectBackgroundColor",
                                        new Object [] {
                                            "shortDescription", "The background color for a selected row.",
                                        }),
            createPropertyDescriptor(   "rowSelectBorder", 
                                        new Object [] {
                                            "shortDescription", "Set to true to draw a border around the selected row.",
                                        }),
            createPropertyDescriptor(   "rowSelectBorderColor", 
                                        new Object [] {
                                            "shortDescription", "The border color for the selected row.",
                                        }),
            createPropertyDescriptor(   "rowSelectColor", 
                                        new Object [] {
                                            "shortDescription", "The text color for the selected row.",
                                        }),
            createPropertyDescriptor(   "rowSelectFont",
                                        new Object [] {
                                            "expert", Boolean.TRUE,
                                            "shortDescription", "The font, size, and style used to display text in the selected row.",
                                        }),
            createPropertyDescriptor(   "showHorizontalLines",
                                        new Object [] {
                                            "expert", Boolean.TRUE, 
                                            "shortDescription", "Set to true to show horizonal lines.",
                                        }),
            createPropertyDescriptor(   "verticalLines",
                                        new Object []{
                                            "expert", Boolean.TRUE,
                                            "shortDescription", "Set to true to show vertical lines.",
                                        }),
            createPropertyDescriptor(   "useDataDictionary",
                                        new Object[] { 
                                            "isEditable", "canUseDataDictionary",
                                            "shortDescription", "If enabled, the DataDictionary will be used for the bound object.",
                                        }),
            createPropertyDescriptor(   "showReadOnly",
                                        new Object[] { 
                                            "isEditable", "canSetShowReadOnly",
                                            "shortDescription", "Select true if you want to see also the read-only-properties for the bound object.",
                                        }),
            createPropertyDescriptor(   "editingSupport", 
                                        new Object[] { 
                                            "isEditable", "canUseDataDictionary",
                                            "shortDescription",   "If enabled, the value changes for the cells in the grid " +
                                                                "will automatically write into the bound object property.",
                                        }),
            createPropertyDescriptor(   "borderStyle",
                                        new Object[] {
                                            "enumerationValues", borderstyle,
                                            "shortDescription", "Select the type of border around the component.",
                                            }),
            createPropertyDescriptor(   "cellBackColorError",
                                        new Object[] {
                                            "shortDescription", "Choose the background for cells that have a validation error.",
                                            }),
            createPropertyDescriptor(   "cellBackColorWarning",
                                        new Object[] {
                                            "shortDescription", "Choose the background for cells that have a validation warning.",
                                            }),    
            createPropertyDescriptor(   "mandatoryErrorLevel",
                                        new Object[] {
                                            "enumerationValues", new Object [] {
                                                "NONE",   new Integer(-1),   "",
                                                "WARNING",new Integer(1),    "",
                                                "ERROR",  new Integer(2),    ""
                                            },
                                            "shortDescription", "Select which error should appear on empty mandatory cells.",
                                        }),
            createPropertyDescriptor(   "minColumnWidth", 
                                        new Object[] {
                                            "shortDescription", "The minimum column width in pixels, it can not be less than 5.",
                                        }),
            createPropertyDescriptor(   "roundBorderSize",
                                        new Object[] {
                                            "isEditable", "canRound",
                                            "shortDescription", "The arc size of the Round border.",
                                        }),
            createPropertyDescriptor(   "roundBorderColor",
                                        new Object[] {
                                            "isEditable", "canRound",
                                            "shortDescription", "The color of the Round border.",
                                        }),


                };

        
        };	

    /**
     * Returns the grid icon for the 16x16 color kind, falling back to the
     * generic component icon.
     * @param iconKind the requested icon kind
     * @return the icon image
     */
        @Override
        public java.awt.Image getIcon(int iconKind) {
            // Holds the result of the first image lookup so that it can be checked for null before
            // the fallback image is tried. It starts as null, and only the 16x16 color case
            // assigns it. For every other icon kind it stays null and is never read, because that
            // path goes straight to the inherited getIcon.
            java.awt.Image bitmap = null;
            // Only one icon kind is handled here and there is no default branch. The 16x16 color
            // case returns on both of its paths, so it cannot fall through. Every other kind, such
            // as ICON_MONO_16x16, ICON_COLOR_32x32 or ICON_MONO_32x32, leaves the switch without a
            // match and reaches the inherited getIcon call below. As a result, this class supplies
            // a grid-specific picture only at the small color size, and every other size or color
            // depth gets the base class's result.
            switch(iconKind) {
                // ICON_COLOR_16x16 is the small color icon kind defined by java.beans.BeanInfo,
                // and design tools commonly show this size in palettes and trees. A request for
                // this kind always returns from inside this case, on one of the two paths below.
                // It never reaches the inherited getIcon, even when both image lookups fail.
                case BeanInfo.ICON_COLOR_16x16:
                    // Tries the grid's own picture first. The path is relative, with no leading
                    // slash or parent segment, unlike the fallback path below. A null result here
                    // is treated as "not found" and leads to the fallback image instead of an
                    // error.
                    bitmap = loadImage("images/DsGrid.gif");
                    // The null check is what lets the generic image stand in when the grid image
                    // cannot be found or loaded. Without it, a null result would be returned
                    // straight to the design tool and the grid would show no icon at this size.
                    if (bitmap != null) {
                        // The grid's own image was found, so it is returned without touching the
                        // fallback.
                        return bitmap;
                    }
                    // Falls back to the generic component image one directory above. This result
                    // is returned as it is, with no further null check. If this image is also
                    // missing, the method returns null for the 16x16 color kind and does not defer
                    // to the inherited getIcon the way the other kinds do.
                    return loadImage("../images/CComponent.gif");
            }
            // This line is reached only for icon kinds other than ICON_COLOR_16x16, because that
            // case returns on both of its paths. Those kinds get whatever the base class provides,
            // which may differ from the generic image used as the small-icon fallback above.
            return super.getIcon(iconKind);
        }

}

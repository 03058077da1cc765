/*
 * Describes the ObjectBinderEnhanced component to JavaBeans tooling. It supplies a bean descriptor
 * that names a customizer and marks the bean as preferred, a set of property descriptors, and a
 * 16x16 colour icon. Descriptor construction is handed to helpers inherited from DBaseBeanInfo,
 * which receive the shared classObjectBinder constant plus flat arrays of alternating attribute
 * names and values. The boundClassType enumeration links each offered client type to its display
 * name, its fully qualified class name and an IBoundObject constant name, so the bound type can be
 * picked from a list. The static class reference is the only state; every call builds fresh arrays
 * and descriptors.
 */
package com.lorvetro.compatibility.ui.objectbinderenhanced;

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
import com.lorvetro.compatibility.client.WorkFlow;
import com.lorvetro.compatibility.client.WorkFlowHistory;
import com.lorvetro.compatibility.client.WorkInstruction;
import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

/**
 * java.beans.Introspector finds a BeanInfo by appending "BeanInfo" to the bean's class name, so
 * this class must keep that pairing with ObjectBinderEnhanced and stay in the same package for
 * tools to find it.
 */
public class ObjectBinderEnhancedBeanInfo extends DBaseBeanInfo {

	/**
	 * Every descriptor built here is tied to this one class, so changing it retargets the bean
	 * descriptor and all property descriptors at once.
	 */
	static final private Class classObjectBinder = ObjectBinderEnhanced.class;

	/**
	 * Called by builder tools whenever they ask for the bean's descriptor; each call returns a new
	 * object.
	 */
	@Override
	public BeanDescriptor getBeanDescriptor() {
		// The attribute array alternates key and value: customizerClass points tools at the
		// dedicated customizer, preferred flags the bean as a preferred feature, and
		// shortDescription is the tooltip text, so adding an attribute means adding two adjacent
		// elements in that order.
		return this.createBeanDescriptor(classObjectBinder,
			new Object[] {
				"customizerClass", ObjectBinderEnhancedCustomizer.class,
				"preferred", Boolean.TRUE,
				"shortDescription", "A control used to binder object properties to a control."
			});
	}

	/**
	 * Private overload with one argument fewer than the inherited helper; it fills in
	 * classObjectBinder so every property descriptor below is built against the bean class without
	 * repeating it.
	 */
	private PropertyDescriptor createPropertyDescriptor(String name, Object[] attributes) {
		// The explicit super call reaches the three-argument inherited method rather than
		// recursing into this two-argument overload.
		return super.createPropertyDescriptor(classObjectBinder, name, attributes);
	}
	
	/**
	 * Each property name below is passed as a plain string, so renaming a bean property in
	 * ObjectBinderEnhanced needs a matching change here. In the boundObjectType array, position
	 * matters: elements 0, 1 and 2 are "Other", "" and "IBoundObject.NONE", elements 3 to 5 hold
	 * Account's entry, and so on, so a dropped or extra element shifts every later triple. Class
	 * names come from getName, giving binary names such as the Account class's full
	 * package-qualified name, while the IBoundObject entries are string text the compiler never
	 * checks. Display names may differ from class names: "WorkOrder" maps to Order and
	 * "WorkOrderItem" to OrderItem. To add a type, import it and append one full triple.
	 */
	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		
		// triples of display name, class name and constant name
		Object[] boundObjectType = new Object[] { "Other", "",
				"IBoundObject.NONE", "Account", Account.class.getName(),
				"IBoundObject.ACCOUNT_CLASS", "Area", Area.class.getName(),
				"IBoundObject.AREA_CLASS", "Batch", Batch.class.getName(),
				"IBoundObject.BATCH_CLASS", "BillOfMaterials", BillOfMaterials.class.getName(),
				"IBoundObject.BOM_CLASS", "BomItem", BomItem.class.getName(),
				"IBoundObject.BOM_ITEM_CLASS", "Box", Box.class.getName(),
				"IBoundObject.BOX_CLASS", "BoxHistory", BoxHistory.class.getName(),
				"IBoundObject.BOX_HISTORY_CLASS",
				"BoxQueueHistory", BoxQueueHistory.class.getName(),
				"IBoundObject.BOX_QUEUE_HISTORY_CLASS",
				"Carrier", Carrier.class.getName(), "IBoundObject.CARRIER_CLASS",
				"CarrierClass", CarrierClass.class.getName(), "IBoundObject.CARRIERCLASS_CLASS",
				"Checklist", Checklist.class.getName(), "IBoundObject.CHECKLIST_CLASS",
				"ChecklistItem", ChecklistItem.class.getName(),
				"IBoundObject.CHECKLIST_ITEM_CLASS",
				"ConsumedPart", ConsumedPart.class.getName(),
				"IBoundObject.CONSUMED_PART_CLASS",
				"ContactAddress", ContactAddress.class.getName(),
				"IBoundObject.CONTACT_ADDRESS_CLASS",
				"ControlRecipe", ControlRecipe.class.getName(),
				"IBoundObject.CONTROL_RECIPE_CLASS",
				"DataDictionaryClass", DataDictionaryClass.class.getName(),
				"IBoundObject.DATA_DICTIONARY_CLASS_CLASS",
				"DCInstance", DCInstance.class.getName(), "IBoundObject.DC_INSTANCE_CLASS",
				"DefectRepairEntry", DefectRepairEntry.class.getName(),
				"IBoundObject.DEFECT_REPAIR_ENTRY_CLASS", "Site", Site.class.getName(),
				"IBoundObject.SITE_CLASS", "Equipment", Equipment.class.getName(),
				"IBoundObject.EQUIPMENT_CLASS",
				"EquipmentClass", EquipmentClass.class.getName(),
				"IBoundObject.EQUIPMENTCLASS_CLASS",
				"EquipmentHistory", EquipmentHistory.class.getName(),
				"IBoundObject.EQUIPMENT_HISTORY_CLASS", "Label", Label.class.getName(),
				"IBoundObject.LABEL_CLASS", "LabelHistory", LabelHistory.class.getName(),
				"IBoundObject.LABELHISTORY_CLASS",
				"LabelDataDefinition", LabelDataDefinition.class.getName(),
				"IBoundObject.LABELDATADEFINITION_CLASS",
				"LabelDesign", LabelDesign.class.getName(), "IBoundObject.LABELDESIGN_CLASS",
				"LabelVariable", LabelVariable.class.getName(),
				"IBoundObject.LABELVARIABLE_CLASS", "Location", Location.class.getName(),
				"IBoundObject.LOCATION_CLASS", "Lot", Lot.class.getName(),
				"IBoundObject.LOT_CLASS", "LotHistory", LotHistory.class.getName(),
				"IBoundObject.LOT_HISTORY_CLASS",
				"LotQueueHistory", LotQueueHistory.class.getName(),
				"IBoundObject.LOT_QUEUE_HISTORY_CLASS",
				"MasterRecipe", MasterRecipe.class.getName(),
				"IBoundObject.MASTER_RECIPE_CLASS", "MFC", MFC.class.getName(),
				"IBoundObject.MFC_CLASS", "Operation", Operation.class.getName(),
				"IBoundObject.OPERATION_CLASS", "OrderStep", OrderStep.class.getName(),
				"IBoundObject.ORDER_STEP_CLASS",
				"OrderStepInput", OrderStepInput.class.getName(),
				"IBoundObject.ORDER_STEP_INPUT_CLASS",
				"OrderStepOutput", OrderStepOutput.class.getName(),
				"IBoundObject.ORDER_STEP_OUTPUT_CLASS",
				"OrderStepRelationship", OrderStepRelationship.class.getName(),
				"IBoundObject.ORDER_STEP_RELATIONSHIP_CLASS",
				"Part", Part.class.getName(), "IBoundObject.PART_CLASS",
				"PartClass", PartClass.class.getName(), "IBoundObject.PARTCLASS_CLASS",
				"ProcessBillOfMaterials", ProcessBillOfMaterials.class.getName(),
				"IBoundObject.PROCESS_BOM_CLASS",
				"ProcessBomItem", ProcessBomItem.class.getName(),
				"IBoundObject.PROCESS_BOM_ITEM_CLASS",
				"ProcessOrder", ProcessOrder.class.getName(),
				"IBoundObject.PROCESS_ORDER_CLASS",
				"ProcessOrderItem", ProcessOrderItem.class.getName(),
				"IBoundObject.PROCESS_ORDER_ITEM_CLASS",
				"ProductionLine", ProductionLine.class.getName(),
				"IBoundObject.PRODUCTION_LINE_CLASS",
				"ProductionLineHistory", ProductionLineHistory.class.getName(),
				"IBoundObject.PRODUCTION_LINE_HISTORY_CLASS",
				"ProductionQueue", ProductionQueue.class.getName(),
				"IBoundObject.PRODUCTION_QUEUE_CLASS", "Queue", Queue.class.getName(),
				"IBoundObject.QUEUE_CLASS", "QueueHistory", QueueHistory.class.getName(),
				"IBoundObject.QUEUE_HISTORY_CLASS",
				"ReportDataDefinition", ReportDataDefinition.class.getName(),
				"IBoundObject.REPORT_DATADEFINITION_CLASS",
				"ReportDesign", ReportDesign.class.getName(),
				"IBoundObject.REPORT_DESIGN_CLASS", "Report", Report.class.getName(),
				"IBoundObject.REPORT_CLASS",
				"ResourceCondition", ResourceCondition.class.getName(),
				"IBoundObject.RESOURCE_CONDITION_CLASS",
				"ResourceObjectHistory", ResourceObjectHistory.class.getName(),
				"IBoundObject.RESOURCE_OBJECT_HISTORY_CLASS",
				"ResourceRoute", ResourceRoute.class.getName(),
				"IBoundObject.RESOURCE_ROUTE_CLASS",
				"ResourceStep", ResourceStep.class.getName(),
				"IBoundObject.RESOURCE_STEP_CLASS", "Route", Route.class.getName(),
				"IBoundObject.ROUTE_CLASS", "RuntimeDCS", RuntimeDCS.class.getName(),
				"IBoundObject.RUNTIME_DCS_CLASS", "Station", Station.class.getName(),
				"IBoundObject.STATION_CLASS", "Step", Step.class.getName(),
				"IBoundObject.STEP_CLASS", "StepCapacity", StepCapacity.class.getName(),
				"IBoundObject.STEP_CAPACITY_CLASS", "Sublot", Sublot.class.getName(),
				"IBoundObject.SUBLOT_CLASS", "SublotRelation", SublotRelation.class.getName(),
				"IBoundObject.SUBLOT_RELATION_CLASS",
				"TestInstance", TestInstance.class.getName(),
				"IBoundObject.TEST_INSTANCE_CLASS",
				"TestResult", TestResult.class.getName(),
				"IBoundObject.TEST_RESULT_CLASS",
				"TrackedObjectHistory", TrackedObjectHistory.class.getName(),
				"IBoundObject.TRACKED_OBJECT_HISTORY_CLASS",
				"Unit", Unit.class.getName(), "IBoundObject.UNIT_CLASS",
				"UnitHistory", UnitHistory.class.getName(),
				"IBoundObject.UNIT_HISTORY_CLASS",
				"UnitQueueHistory", UnitQueueHistory.class.getName(),
				"IBoundObject.UNIT_QUEUE_HISTORY_CLASS",
				"User", User.class.getName(), "IBoundObject.USER_CLASS",
				"WorkCenter", WorkCenter.class.getName(), "IBoundObject.WORK_CENTER_CLASS",
				"WorkCenterClass", WorkCenterClass.class.getName(),
				"IBoundObject.WORK_CENTER_CLASS_CLASS",
				"WorkCenterHistory", WorkCenterHistory.class.getName(),
				"IBoundObject.WORK_CENTER_HISTORY_CLASS",
				"WorkFlow", WorkFlow.class.getName(), "IBoundObject.WORK_FLOW_CLASS",
				"WorkFlowHistory", WorkFlowHistory.class.getName(),
				"IBoundObject.WORK_FLOW_HISTORY_CLASS",
				"WorkInstruction", WorkInstruction.class.getName(),
				"IBoundObject.WORK_INSTRUCTION_CLASS", "WorkOrder", Order.class.getName(),
				"IBoundObject.ORDER_CLASS", "WorkOrderItem", OrderItem.class.getName(),
				"IBoundObject.ORDER_ITEM_CLASS"};

		// The descriptors are returned in the order written. The "Other" entry carries an empty
		// class name, and alternativeBoundClassType is where a custom class is entered in that
		// case. The five script and objectBindings properties carry the hidden attribute with a
		// description equal to the property name. The rest carry user-facing descriptions.
		// mandatoryErrorLevel uses the same triple layout as boundObjectType: NONE maps to -1,
		// WARNING to 1 and ERROR to 2, each autoboxed to Integer, with an empty string as the
		// third element of every triple.
		return new PropertyDescriptor[] {
			this.createPropertyDescriptor("boundClassType",
				new Object[]{"enumerationValues", boundObjectType,
					"shortDescription", "Select the type of object bound to this control."}),
			this.createPropertyDescriptor("alternativeBoundClassType", new Object[]{
				"shortDescription", "If BoundClassType is 'Other' you can enter a custom class type for the object binder here."}),
			this.createPropertyDescriptor("watchFormProperty", new Object[]{
				"shortDescription", "Enter the form property which should be watched. If this property gets set, the object will be used as input."}),
			this.createPropertyDescriptor("watchGlobalProperty", new Object[]{
				"shortDescription", "Enter the global property which should be watched. If this property gets set, the object will be used as input."}),
			this.createPropertyDescriptor("objectBindings", new Object[]{
				"hidden", Boolean.TRUE,
				"shortDescription", "objectBindings"}),
			this.createPropertyDescriptor("changedScript", new Object[]{
				"hidden", Boolean.TRUE,
				"shortDescription", "changedScript"}),
			this.createPropertyDescriptor("modifiedScript", new Object[]{
				"hidden", Boolean.TRUE,
				"shortDescription", "modifiedScript"}),
			this.createPropertyDescriptor("propertyChangedScript", new Object[]{
				"hidden", Boolean.TRUE,
				"shortDescription", "propertyChangedScript"}),
			this.createPropertyDescriptor("validationErrorScript", new Object[]{
				"hidden", Boolean.TRUE,
				"shortDescription", "validationErrorScript"}),
			this.createPropertyDescriptor("backColorError", new Object[]{
				"shortDescription", "Choose the background for fields that have a validation error."}),
			this.createPropertyDescriptor("backColorWarning", new Object[]{
				"shortDescription", "Choose the background for fields that have a validation warning."}),
			this.createPropertyDescriptor("useDataDictionary", new Object[]{
				"shortDescription", "If enabled, the DataDictionary will be used for validation."}),
			this.createPropertyDescriptor("twoWayBinding", new Object[]{
				"shortDescription", "Enable this, if changes on the binded controls should be written to the bean."}),
			this.createPropertyDescriptor("useTextChangeEvent", new Object[]{
				"shortDescription", "Enable this, if text changes should be written back for every entered char."}),
			this.createPropertyDescriptor("mandatoryErrorLevel", new Object[]{
				"enumerationValues", 
					new Object[] {
						"NONE", -1, "",
						"WARNING", 1, "",
						"ERROR", 2, ""
					},
				"shortDescription", "Select which error should appear on empty mandatory fields."})
		};
		
	}
	
	/**
	 * Supplies a specific image only for the 16x16 colour icon kind and leaves every other kind to
	 * the superclass.
	 */
	@Override
	public java.awt.Image getIcon(int type) {
		// The type argument is one of the BeanInfo icon constants; any value not matched by a case
		// falls through to default.
		switch (type) {
			// Only this constant receives the component's own image; ICON_COLOR_32x32 and both
			// monochrome kinds take the default branch.
			case BeanInfo.ICON_COLOR_16x16:
				// The path is relative, so the image is found only where loadImage resolves
				// images/ for this class.
				Image image = loadImage("images/ObjectBinderEnhanced.gif");
				// If the component image cannot be loaded, the generic component image is tried
				// instead. If that also returns null, null is returned and the tool shows no icon.
				return ((image != null) ? image : loadImage("images/CComponent.gif"));
			default:
				// Delegating keeps whatever icons the superclass offers for the other sizes and
				// colour depths.
				return super.getIcon(type);
			}
	}
	
}

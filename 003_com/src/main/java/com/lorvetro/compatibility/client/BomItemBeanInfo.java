/*
 * Tells bean-aware development tools how to present BomItem. getBeanDescriptor supplies the class
 * from getType together with BomItemCustomizer as its customizer. getPropertyDescriptors lists the
 * properties the tool shows, each built by createPropertyDescriptor from a property name and a
 * flat array of attribute names and values. The helpers come from DependentBeanInfo, so this class
 * only supplies the class and the attribute data. Properties left out of the returned array are
 * not offered in the tool's property list, and neither are those marked hidden.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.IBomItemMaxPercentEnforcementTypes;
import com.lorvetro.shopflow.common.constants.IBomItemProcessingTypes;
import com.lorvetro.shopflow.common.constants.IBomItemReplacementTypes;
import com.lorvetro.shopflow.property.editor.ListPropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * This object functions as a tool to convey information to application designers that are using this
 * class in development environments.
 */
public class BomItemBeanInfo extends DependentBeanInfo {
	
	/**
	 * Names BomItem as the described class; getBeanDescriptor passes this result to
	 * createBeanDescriptor, so changing it changes which bean the descriptor is for.
	 */
	protected Class getType() {
		return BomItem.class;
	}

	/**
	 * This method returns information about this java bean.
	 * @return BeanDescriptor
	 */
	public BeanDescriptor getBeanDescriptor() {
		// The array alternates attribute names and values. customizerClass names BomItemCustomizer
		// as the bean's customizer, so a tool editing a BomItem gets the extra UDA tab that class
		// adds. preferred is true, isContainer is false, and shortDescription gives the text the
		// tool shows for the bean.
		return createBeanDescriptor( getType(), new Object[]{
			"customizerClass", BomItemCustomizer.class,
			"preferred", java.lang.Boolean.TRUE,
			"isContainer", java.lang.Boolean.FALSE,
			"shortDescription", "BomItem."
		});}

	/**
	 * This method returns an PropertyDescriptor array representing the properties that we want to list in the tool.
	 * @return PropertyDescriptor[]
	 */
	public PropertyDescriptor[] getPropertyDescriptors() 
	{
		//these are the values that should appear in the list of options for decimalScale
		Object[] decimalScaleValues = new Object[]{
			"0", new Integer(0),
			"0", "1", new Integer(1),
			"1", "2", new Integer(2),
			"2", "3", new Integer(3),
			"3", "4", new Integer(4),
			"4", "5", new Integer(5),
			"5", "6", new Integer(6),
			"6", "7", new Integer(7),
			"7", "8", new Integer(8),
			"8", "9", new Integer(9),
			"9"
		};
		
		// hidden keeps a property out of the tool's list. enumerationValues limits input to listed
		// choices: either the decimalScaleValues triples of display text, value and initialization
		// string for 0 to 9, or the values getEnumValues builds from a constants interface.
		// ListPropertyEditor with enumerationList draws its choices from a named list instead.
		// preciseQuantity is shown under the name "quantity" while the quantity property itself is
		// hidden, so the tool shows a single quantity entry.
		return new PropertyDescriptor[] {
		createPropertyDescriptor("bomItemName",  new Object[]{
					"hidden", java.lang.Boolean.TRUE,
					"shortDescription", "The bomItemName property.",
					}),
		createPropertyDescriptor("bomKey",  new Object[]{
					"shortDescription", "The bomKey property.",
					}),
		createPropertyDescriptor("bomStatus",  new Object[]{
					"shortDescription", "The bomStatus property.",
					}),		
		createPropertyDescriptor("bomTrackedMode",  new Object[]{
					"shortDescription", "The BomTrackedMode property.",
					}),
		createPropertyDescriptor("category",  new Object[]{
					"propertyEditorClass", ListPropertyEditor.class, 
					"enumerationList", "Category",
					"shortDescription", "The category property.",
				}),
		createPropertyDescriptor("consumedParts",  new Object[]{
					"debugExtra", java.lang.Boolean.TRUE,
					"shortDescription", "The ConsumedParts property.",
					}),
		createPropertyDescriptor("consumptionType",  new Object[]{
					"hidden", java.lang.Boolean.TRUE,
					"shortDescription", "The consumptionType property.",
					}),
		createPropertyDescriptor("decimalScale",  new Object[]{
					"enumerationValues", decimalScaleValues,
					"shortDescription", "The decimalScale property.",
					}),
		createPropertyDescriptor("description",  new Object[]{
					"shortDescription", "The description for this object. Maximum 255 characters.",
					}),
		createPropertyDescriptor("enforceEffectiveConsumption",  new Object[]{
					"shortDescription", "Set to true if you want the middleware to enforce revision effectivity validation.",
					}),
		createPropertyDescriptor("lowerBoundaryQuantity",  new Object[]{
					"shortDescription", "The lowerBoundaryQuantity property.",
					}),
		createPropertyDescriptor("maxPercentEnforcementType",  new Object[]{
					"enumerationValues", getEnumValues(IBomItemMaxPercentEnforcementTypes.class),
					"shortDescription", "The maxPercentEnforcementType property.",
					}),
		createPropertyDescriptor("measure",  new Object[]{
					"hidden", java.lang.Boolean.TRUE,
					"shortDescription", "The measure property.",
					}),			
		createPropertyDescriptor("parentBillOfMaterials",  new Object[]{
					"hidden", java.lang.Boolean.TRUE,
					"shortDescription", "The ParentBillOfMaterials property.",
					}),
		createPropertyDescriptor("part",  new Object[]{
					"debugExtra", java.lang.Boolean.TRUE,
					"shortDescription", "The Part property.",
					}),
		createPropertyDescriptor("partBillOfMaterials",  new Object[]{
					"hidden", java.lang.Boolean.TRUE,
					"shortDescription", "The PartBillOfMaterials property.",
					}),
		createPropertyDescriptor("partKey",  new Object[]{
					"shortDescription", "The partKey property.",
					}),
		createPropertyDescriptor("partNumber",  new Object[]{
					"shortDescription", "The part number of the part for this BOM item. Maximum 64 characters.",
					}),
		createPropertyDescriptor("partRevision",  new Object[]{
					"shortDescription", "The part revision required for this BOM item. Maximum 64 characters.",
					}),
		createPropertyDescriptor("preciseQuantity",  new Object[]{
					"displayName", "quantity",
					"shortDescription", "The preciseQuantity property.",
					}),
		createPropertyDescriptor("preciseQuantityConsumed",  new Object[]{
					"shortDescription", "The preciseQuantityConsumed property.",
					}),
		createPropertyDescriptor("processingType",  new Object[]{
					"enumerationValues", getEnumValues(IBomItemProcessingTypes.class),
					"shortDescription", "The processingType property.",
					}),
		createPropertyDescriptor("replacementType",  new Object[]{
					"enumerationValues", getEnumValues(IBomItemReplacementTypes.class),
					"shortDescription", "The replacementType property.",
					}),
		createPropertyDescriptor("quantity",  new Object[]{
					"hidden", java.lang.Boolean.TRUE,
					"shortDescription", "The quantity of this particular sub-component for this BOM. Use scripting to enforce.",
					}),	
		createPropertyDescriptor("recordConsumption",  new Object[]{
					"shortDescription", "Set to true if you want the middleware to record the consumption of this item into the unit being built.",
					}),	
		createPropertyDescriptor("referenceDesignators",  new Object[]{
					"shortDescription", "The reference designator for this BOM item. Use scripting to enforce.",
					}),	
		createPropertyDescriptor("referenceDesignatorsKey",  new Object[]{
					"shortDescription", "The referenceDesignatorsKey property.",
					}),		
		createPropertyDescriptor("toBeConsumedParts",  new Object[]{
					"shortDescription", "The ToBeConsumedParts property.",
					}),
		createPropertyDescriptor("toBeCorrectedConsumedParts",  new Object[]{
					"shortDescription", "The ToBeCorrectedConsumedParts property.",
					}),
		createPropertyDescriptor("toBeRemovedConsumedParts",  new Object[]{
					"hidden", java.lang.Boolean.TRUE,
					"shortDescription", "The ToBeRemovedConsumedParts property.",
					}),
		createPropertyDescriptor("unitOfMeasure",  new Object[]{
					"propertyEditorClass", ListPropertyEditor.class, 
					"enumerationList", "UnitOfMeasure",
					"shortDescription", "The unit of measure. For example: each, package, ounce. Use scripting to enforce.",
				}),
		createPropertyDescriptor("upperBoundaryQuantity",  new Object[]{
					"shortDescription", "The upperBoundaryQuantity property.",
					}),
		createPropertyDescriptor("exploded",  new Object[]{
					"shortDescription", "The exploded property.",
					}),	
		createPropertyDescriptor("recordConsumption",  new Object[]{
					"shortDescription", "The RecordConsumption property.",
				}),
		createPropertyDescriptor("tracked",  new Object[]{
					"shortDescription", "The tracked property.",
					}),
		createPropertyDescriptor("unexploded",  new Object[]{
					"shortDescription", "The unexploded property.",
					}),	
		createPropertyDescriptor("alternateBomItems",  new Object[]{
					"shortDescription", "The alternateBomItems property.",
					}),
		createPropertyDescriptor("consumptionPlans",  new Object[]{
					"shortDescription", "The consumptionPlans property.",
					}),
		createPropertyDescriptor("productionPlans",  new Object[]{
					"shortDescription", "The productionPlans property.",
					})
					};
	}
}

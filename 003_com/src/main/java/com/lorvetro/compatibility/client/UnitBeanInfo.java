/*
 * Describes the Unit type to JavaBeans-style tooling through two tables of attributes. One table
 * is for the bean as a whole and one is for each named property of Unit. getType supplies the
 * class, and getBeanDescriptor passes it to createBeanDescriptor along with a flat array of
 * name/value pairs. getPropertyDescriptors does the same per property: each entry passes a
 * property name and its own pair array to createPropertyDescriptor. No state is kept between
 * calls, so the methods can be called in any order and as often as needed, and each call builds
 * fresh arrays.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Extends KeyedBeanInfo and adds only data. The class-level attributes, the per-property
 * attributes and the class they describe are all supplied here, while the descriptor construction
 * itself comes from the inherited createBeanDescriptor and createPropertyDescriptor helpers.
 * Adding a property to Unit means adding one more createPropertyDescriptor entry to the array in
 * getPropertyDescriptors. Removing one means deleting its entry, including the separating comma.
 * Nothing else in this class refers to individual property names, so no other list has to be kept
 * in step.
 */
public class UnitBeanInfo extends KeyedBeanInfo 
{
	/**
	 * Names the bean class that every descriptor in this class is built for. It is protected
	 * rather than private, so a subclass can override it. Because getBeanDescriptor obtains the
	 * class through this call instead of writing Unit.class directly, an override would change the
	 * class handed to createBeanDescriptor. The attribute pairs would stay the same. The return
	 * type is the raw Class, so no generic bound limits what an override may return.
	 */
	protected Class getType ()
	{
		// Returns the class literal, which is resolved at load time and is the same Class object
		// on every call. This makes repeated calls cheap and consistent. For example, calling
		// getType twice and comparing the results with == gives true. Any descriptor built from it
		// therefore refers to one shared class identity.
		return Unit.class;
	}
	
	/**
	 * Builds the class-level descriptor on each call; no cached instance is reused. The result
	 * combines the class from getType with three attributes: a preferred flag set to true, an
	 * isContainer flag set to false, and the short description text. Callers that need the
	 * descriptor repeatedly may keep the returned object, since this method allocates a new
	 * attribute array every time.
	 */
	public BeanDescriptor getBeanDescriptor ()
	{
		// The Object array is read as alternating pairs: each even index holds an attribute name,
		// and the odd index after it holds that attribute's value. Here index 0 is "preferred"
		// with TRUE, index 2 is "isContainer" with FALSE, and index 4 is "shortDescription" with
		// the text. The flags are Boolean objects rather than primitives because an Object array
		// cannot hold a boolean directly. The trailing comma after the last value is legal in a
		// Java array initializer and adds no element, so the array still has six entries. Dropping
		// a name or a value would shift every later pair out of step.
		return createBeanDescriptor
		(
			getType(),
			new Object[] 
			{
				"preferred", Boolean.TRUE,
				"isContainer", Boolean.FALSE,
				"shortDescription", "Unit.",
			}
		);
	}

        /**
         * Returns one PropertyDescriptor per listed property, in the order the entries are
         * written. That order is not strictly alphabetical. For example,
         * previousRouteStepAndOperationName comes before previousRouteStep, each propagate name
         * comes before its key, routeStepStartTime comes before routeStepCompletedTime, and
         * unitKey and the five inventory and on-hand entries come last. Any caller that shows
         * properties by position will see this sequence. A caller that needs a sorted list has to
         * sort the returned array itself. Each call builds a new outer array, so a caller may
         * reorder or overwrite its elements without affecting later calls.
         */
        public PropertyDescriptor[] getPropertyDescriptors ()
        {
	// Every entry follows the same name/value pair layout as the class-level array, with
	// "shortDescription" always as the last pair. Two optional flags come before it. "hidden" is
	// set to TRUE on the collection and history style properties, such as allBomItems,
	// containerBoxHistory, unitHistory and workInstructions. "debugExtra" is set to TRUE on
	// object-valued properties such as lot, order, route and the various accounts. Many of those
	// also have a matching key entry, for example billAccount with billAccountKey, and the key
	// entry carries neither flag. An entry with neither flag carries only its description. Entries
	// are separated by commas, and the final entry, onHandStatusGood, has no trailing comma.
	return new PropertyDescriptor[] 
	{
		createPropertyDescriptor ("allBomItems",
			new Object[]
			{
				"hidden", Boolean.TRUE, 
				"shortDescription", "The AllBomItems property."
			}
		),

		createPropertyDescriptor ("billAccount",
			new Object[]
			{
				"debugExtra", Boolean.TRUE, 
				"shortDescription", "The BillAccount property."
			}
		),

		createPropertyDescriptor ("billAccountKey",
			new Object[]
			{
				"shortDescription", "The BillAccountKey property."
			}
		),

		createPropertyDescriptor ("billOfMaterials",
			new Object[]
			{
				"debugExtra", Boolean.TRUE, 
				"shortDescription", "The BillOfMaterials property."
			}
		),

		createPropertyDescriptor ("buildAccount",
			new Object[]
			{
				"debugExtra", Boolean.TRUE, 
				"shortDescription", "The BuildAccount property."
			}
		),

		createPropertyDescriptor ("buildAccountKey",
			new Object[]
			{
				"shortDescription", "The BuildAccountKey property."
			}
		),

		createPropertyDescriptor ("comment",
			new Object[]
			{
				"shortDescription", "The Comment property."
			}
		),

		createPropertyDescriptor ("consumedBomItems",
			new Object[]
			{
				"hidden", Boolean.TRUE, 
				"shortDescription", "The ConsumedBomItems property."
			}
		),

		createPropertyDescriptor ("containerBoxes",
			new Object[]
			{
				"hidden", Boolean.TRUE, 
				"shortDescription", "The ContainerBoxes property."
			}
		),

		createPropertyDescriptor ("containerBoxHistory",
			new Object[]
			{
				"hidden", Boolean.TRUE, 
				"shortDescription", "The ContainerBoxHistory property."
			}
		),

		createPropertyDescriptor ("containerKey",
			new Object[]
			{
				"shortDescription", "The containerKey property."
			}
		),

		createPropertyDescriptor ("containerName",
			new Object[]
			{
				"shortDescription", "The containerName property."
			}
		),

		createPropertyDescriptor ("containerType",
			new Object[]
			{
				"shortDescription", "The containerType property."
			}
		),

		createPropertyDescriptor ("createdChecklists",
			new Object[]
			{
				"hidden", Boolean.TRUE, 
				"shortDescription", "The CreatedChecklists property."
			}
		),

		createPropertyDescriptor ("creationTime",
			new Object[]
			{
				"shortDescription", "The creation time property."
			}
		),

		createPropertyDescriptor ("currentOperationName",
			new Object[]
			{
				"shortDescription", "The current operation name property."
			}
		),

		createPropertyDescriptor ("currentStatus",
			new Object[]
			{
				"shortDescription", "The currentStatus property."
			}
		),

		createPropertyDescriptor ("description",
			new Object[]
			{
				"shortDescription", "The description property."
			}
		),

		createPropertyDescriptor ("equipment",
			new Object[]
			{
				"hidden", Boolean.TRUE, 
				"shortDescription", "The Equipment property."
			}
		),

		createPropertyDescriptor ("expirationTime",
			new Object[]
			{
				"shortDescription", "The ExpirationTime property."
			}
		),

		createPropertyDescriptor ("finishedTime",
			new Object[]
			{
				"shortDescription", "The finishedTime property."
			}
		),

		createPropertyDescriptor ("incompleteChecklists",
			new Object[]
			{
				"hidden", Boolean.TRUE, 
				"shortDescription", "The IncompleteChecklists property."
			}
		),

		createPropertyDescriptor ("isRevived",
			new Object[]
			{
				"shortDescription", "The isRevived property."
			}
		),

		createPropertyDescriptor ("lastModifiedTime",
			new Object[]
			{
				"shortDescription", "The lastModifiedTime property."
			}
		),

		createPropertyDescriptor ("lifecycle",
			new Object[]
			{
				"shortDescription", "The lifecycle property."
			}
		),

		createPropertyDescriptor ("location",
			new Object[]
			{
				"debugExtra", Boolean.TRUE, 
				"shortDescription", "The Location property."
			}
		),

		createPropertyDescriptor ("lot",
			new Object[]
			{
				"debugExtra", Boolean.TRUE, 
				"shortDescription", "The Lot property."
			}
		),

		createPropertyDescriptor ("lotKey",
			new Object[]
			{
				"shortDescription", "The lotKey property."
			}
		),

		createPropertyDescriptor ("lotName",
			new Object[]
			{
				"shortDescription", "The lotName property."
			}
		),

		createPropertyDescriptor ("note",
			new Object[]
			{
				"shortDescription", "The note property."
			}
		),

		createPropertyDescriptor ("order",
			new Object[]
			{
				"debugExtra", Boolean.TRUE, 
				"shortDescription", "The Order property."
			}
		),

		createPropertyDescriptor ("orderItem",
			new Object[]
			{
				"shortDescription", "The orderItem property."
			}
		),

		createPropertyDescriptor ("orderKey",
			new Object[]
			{
				"shortDescription", "The orderKey property."
			}
		),

		createPropertyDescriptor ("orderNumber",
			new Object[]
			{
				"shortDescription", "The orderNumber property."
			}
		),

		createPropertyDescriptor ("originalParentKey",
			new Object[]
			{
				"shortDescription", "The originalParentKey property."
			}
		),

		createPropertyDescriptor ("originalParentSiteNumber",
			new Object[]
			{
				"shortDescription", "The originalParentSiteNumber property."
			}
		),

		createPropertyDescriptor ("originalSiteNumber",
			new Object[]
			{
				"shortDescription", "The originalSiteNumber property."
			}
		),

		createPropertyDescriptor ("originalUnitKey",
			new Object[]
			{
				"shortDescription", "The originalUnitKey property."
			}
		),

		createPropertyDescriptor ("ownerAccount",
			new Object[]
			{
				"debugExtra", Boolean.TRUE, 
				"shortDescription", "The OwnerAccount property."
			}
		),

		createPropertyDescriptor ("ownerAccountKey",
			new Object[]
			{
				"shortDescription", "The OwnerAccountKey property."
			}
		),

		createPropertyDescriptor ("parentKey",
			new Object[]
			{
				"shortDescription", "The parentKey property."
			}
		),

		createPropertyDescriptor ("parentLot",
			new Object[]
			{
				"debugExtra", Boolean.TRUE, 
				"shortDescription", "The ParentLot property."
			}
		),

		createPropertyDescriptor ("parentLotKey",
			new Object[]
			{
				"shortDescription", "The parentLotKey property."
			}
		),

		createPropertyDescriptor ("parentSiteNumber",
			new Object[]
			{
				"shortDescription", "The parentSiteNumber property."
			}
		),

		createPropertyDescriptor ("parentUnit",
			new Object[]
			{
				"debugExtra", Boolean.TRUE, 
				"shortDescription", "The ParentUnit property."
			}
		),

		createPropertyDescriptor ("parentUnits",
			new Object[]
			{
				"hidden", Boolean.TRUE, 
				"shortDescription", "The ParentUnits property."
			}
		),

		createPropertyDescriptor ("part",
			new Object[]
			{
				"debugExtra", Boolean.TRUE, 
				"shortDescription", "The Part property."
			}
		),

		createPropertyDescriptor ("partNumber",
			new Object[]
			{
				"shortDescription", "The partNumber property."
			}
		),

		createPropertyDescriptor ("partRevision",
			new Object[]
			{
				"shortDescription", "The partRevision property."
			}
		),

		createPropertyDescriptor ("presentOperationName",
			new Object[]
			{
				"shortDescription", "The presentOperationName property."
			}
		),

		createPropertyDescriptor ("presentRouteStep",
			new Object[]
			{
				"shortDescription", "The PresentRouteStep property."
			}
		),

		createPropertyDescriptor ("presentRouteStepAndOperationName",
			new Object[]
			{
				"shortDescription", "The presentRouteStepAndOperationName property."
			}
		),

		createPropertyDescriptor ("presentRouteStepName",
			new Object[]
			{
				"shortDescription", "The presentRouteStepName property."
			}
		),

		createPropertyDescriptor ("preserializedLotKey",
			new Object[]
			{
				"shortDescription", "The preserializedLotKey property."
			}
		),

		createPropertyDescriptor ("previousNodeName",
			new Object[]
			{
				"shortDescription", "The previousNodeName property."
			}
		),

		createPropertyDescriptor ("previousNodeType",
			new Object[]
			{
				"shortDescription", "The previousNodeType property."
			}
		),

		createPropertyDescriptor ("previousOperationName",
			new Object[]
			{
				"shortDescription", "The previousOperationName property."
			}
		),

		createPropertyDescriptor ("previousRouteStepAndOperationName",
			new Object[]
			{
				"shortDescription", "The previousRouteStepAndOperationName property."
			}
		),

		createPropertyDescriptor ("previousRouteStep",
			new Object[]
			{
				"debugExtra", Boolean.TRUE, 
				"shortDescription", "The PreviousRouteStep property."
			}
		),

		createPropertyDescriptor ("previousRouteStepName",
			new Object[]
			{
				"shortDescription", "The previousRouteStepName property."
			}
		),

		createPropertyDescriptor ("priority",
			new Object[]
			{
				"shortDescription", "The priority property."
			}
		),

		createPropertyDescriptor ("productionLineKey",
			new Object[]
			{
				"shortDescription", "The productionLineKey property."
			}
		),

		createPropertyDescriptor ("productionLineName",
			new Object[]
			{
				"shortDescription", "The productionLineName property."
			}
		),

		createPropertyDescriptor ("productionQueueKey",
			new Object[]
			{
				"shortDescription", "The productionQueueKey property."
			}
		),

		createPropertyDescriptor ("productionQueueName",
			new Object[]
			{
				"shortDescription", "The productionQueueName property."
			}
		),

		createPropertyDescriptor ("promisedTime",
			new Object[]
			{
				"shortDescription", "The promisedTime property."
			}
		),

		createPropertyDescriptor ("propagateOperationName",
			new Object[]
			{
				"shortDescription", "The propagateOperationName property."
			}
		),

		createPropertyDescriptor ("propagateOperationKey",
			new Object[]
			{
				"shortDescription", "The propagateOperationKey property."
			}
		),

		createPropertyDescriptor ("propagateProductionLineName",
			new Object[]
			{
				"shortDescription", "The propagateProductionLineName property."
			}
		),

		createPropertyDescriptor ("propagateProductionLineKey",
			new Object[]
			{
				"shortDescription", "The propagateProductionLineKey property."
			}
		),

		createPropertyDescriptor ("propagateProductionQueueName",
			new Object[]
			{
				"shortDescription", "The propagateProductionQueueName property."
			}
		),

		createPropertyDescriptor ("propagateProductionQueueKey",
			new Object[]
			{
				"shortDescription", "The propagateProductionQueueKey property."
			}
		),

		createPropertyDescriptor ("propagateQueueName",
			new Object[]
			{
				"shortDescription", "The propagateQueueName property."
			}
		),

		createPropertyDescriptor ("propagateQueueKey",
			new Object[]
			{
				"shortDescription", "The propagateQueueKey property."
			}
		),

		createPropertyDescriptor ("propagateRouteName",
			new Object[]
			{
				"shortDescription", "The propagateRouteName property."
			}
		),

		createPropertyDescriptor ("propagateRouteKey",
			new Object[]
			{
				"shortDescription", "The propagateRouteKey property."
			}
		),

		createPropertyDescriptor ("propagateRouteStepName",
			new Object[]
			{
				"shortDescription", "The propagateRouteStepName property."
			}
		),

		createPropertyDescriptor ("propagateRouteStepKey",
			new Object[]
			{
				"shortDescription", "The propagateRouteStepKey property."
			}
		),

		createPropertyDescriptor ("propagateWorkCenterName",
			new Object[]
			{
				"shortDescription", "The propagateWorkCenterName property."
			}
		),

		createPropertyDescriptor ("propagateWorkCenterKey",
			new Object[]
			{
				"shortDescription", "The propagateWorkCenterKey property."
			}
		),

		createPropertyDescriptor ("queue",
			new Object[]
			{
				"debugExtra", Boolean.TRUE, 
				"shortDescription", "The Queue property."
			}
		),

		createPropertyDescriptor ("queueKey",
			new Object[]
			{
				"shortDescription", "The queueKey property."
			}
		),

		createPropertyDescriptor ("queueName",
			new Object[]
			{
				"shortDescription", "The queueName property."
			}
		),

		createPropertyDescriptor ("reason",
			new Object[]
			{
				"shortDescription", "The reason property."
			}
		),

		createPropertyDescriptor ("recordedBomItems",
			new Object[]
			{
				"hidden", Boolean.TRUE, 
				"shortDescription", "The creation time property."
			}
		),

		createPropertyDescriptor ("revivedCount",
			new Object[]
			{
				"shortDescription", "The revivedCount property."
			}
		),

		createPropertyDescriptor ("reworkCount",
			new Object[]
			{
				"shortDescription", "The reworkCount property."
			}
		),

		createPropertyDescriptor ("reworkFlag",
			new Object[]
			{
				"shortDescription", "The reworkFlag property."
			}
		),

		createPropertyDescriptor ("route",
			new Object[]
			{
				"debugExtra", Boolean.TRUE, 
				"shortDescription", "The Route property."
			}
		),

		createPropertyDescriptor ("routeName",
			new Object[]
			{
				"shortDescription", "The routeName property."
			}
		),

		createPropertyDescriptor ("routeStepStartTime",
			new Object[]
			{
				"shortDescription", "The routeStepStartTime property."
			}
		),

		createPropertyDescriptor ("routeStepCompletedTime",
			new Object[]
			{
				"shortDescription", "The routeStepCompletedTime property."
			}
		),

		createPropertyDescriptor ("serialNumber",
			new Object[]
			{
				"shortDescription", "The serialNumber property."
			}
		),

		createPropertyDescriptor ("shipAccount",
			new Object[]
			{
				"debugExtra", Boolean.TRUE, 
				"shortDescription", "The ShipAccount property."
			}
		),

		createPropertyDescriptor ("shipAccountKey",
			new Object[]
			{
				"shortDescription", "The ShipAccountKey property."
			}
		),

		createPropertyDescriptor ("shippedTime",
			new Object[]
			{
				"shortDescription", "The shippedTime property."
			}
		),

		createPropertyDescriptor ("standAlone",
			new Object[]
			{
				"shortDescription", "The standAlone property."
			}
		),

		createPropertyDescriptor ("supplierAccount",
			new Object[]
			{
				"debugExtra", Boolean.TRUE, 
				"shortDescription", "The SupplierAccount property."
			}
		),

		createPropertyDescriptor ("supplierAccountKey",
			new Object[]
			{
				"shortDescription", "The SupplierAccountKey property."
			}
		),

		createPropertyDescriptor ("tBomKey",
			new Object[]
			{
				"shortDescription", "The tBomKey property."
			}
		),

		createPropertyDescriptor ("totalHistory",
			new Object[]
			{
				"hidden", Boolean.TRUE, 
				"shortDescription", "The TotalHistory property."
			}
		),

		createPropertyDescriptor ("trxState",
			new Object[]
			{
				"shortDescription", "The trxState property."
			}
		),

		createPropertyDescriptor ("unconsumedBomItems",
			new Object[]
			{
				"hidden", Boolean.TRUE, 
				"shortDescription", "The uncomsumedBomItems property."
			}
		),

		createPropertyDescriptor ("unconsumedRecordedBomItems",
			new Object[]
			{
				"hidden", Boolean.TRUE, 
				"shortDescription", "The unconsumedRecordedBomItems property."
			}
		),

		createPropertyDescriptor ("unitHistory",
			new Object[]
			{
				"hidden", Boolean.TRUE, 
				"shortDescription", "The unitHistory property."
			}
		),

		createPropertyDescriptor ("unitQueueHistory",
			new Object[]
			{
				"hidden", Boolean.TRUE, 
				"shortDescription", "The UnitQueueHistory property."
			}
		),

		createPropertyDescriptor ("workCenterKey",
			new Object[]
			{
				"shortDescription", "The workCenterKey property."
			}
		),

		createPropertyDescriptor ("workCenterName",
			new Object[]
			{
				"shortDescription", "The workCenterName property."
			}
		),

		createPropertyDescriptor ("workInstructions",
			new Object[]
			{
				"hidden", Boolean.TRUE, 
				"shortDescription", "The WorkInstructions property."
			}
		),

		createPropertyDescriptor ("unitKey",
			new Object[]
			{
				"shortDescription", "The unitKey property."
			}
		),

                createPropertyDescriptor("consumed",
                        new Object[]
                        {
                                "shortDescription", "The consumed property."
                        }
                ),

                createPropertyDescriptor("inventoryStatusRIP",
                        new Object[]
                        {
                                "shortDescription", "The inventoryStatusRIP property."
                        }
                ),

                createPropertyDescriptor("inventoryStatusWIP",
                        new Object[]
                        {
                                "shortDescription", "The inventoryStatusWIP property."
                        }
                ),

                createPropertyDescriptor("onHandStatusBad",
                        new Object[]
                        {
                                "shortDescription", "The onHandStatusBad property."
                        }
                ),

                createPropertyDescriptor("onHandStatusGood",
                        new Object[]
                        {
                                "shortDescription", "The onHandStatusGood property."
                        }
                )

	};}
}

package com.lorvetro.shopflow.common.serverpnuts;

import com.lorvetro.shopflow.common.dataobjects.DActivitySet;
import com.lorvetro.shopflow.common.dataobjects.DArea;
import com.lorvetro.shopflow.common.dataobjects.DBatch;
import com.lorvetro.shopflow.common.dataobjects.DCarrier;
import com.lorvetro.shopflow.common.dataobjects.DControlRecipe;
import com.lorvetro.shopflow.common.dataobjects.DEquipment;
import com.lorvetro.shopflow.common.dataobjects.DInventoryBatch;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DLocation;
import com.lorvetro.shopflow.common.dataobjects.DMasterRecipe;
import com.lorvetro.shopflow.common.dataobjects.DOrderStep;
import com.lorvetro.shopflow.common.dataobjects.DOrderStepInput;
import com.lorvetro.shopflow.common.dataobjects.DOrderStepOutput;
import com.lorvetro.shopflow.common.dataobjects.DPart;
import com.lorvetro.shopflow.common.dataobjects.DProcessBom;
import com.lorvetro.shopflow.common.dataobjects.DProcessOrder;
import com.lorvetro.shopflow.common.dataobjects.DProcessOrderItem;
import com.lorvetro.shopflow.common.dataobjects.DProductionLine;
import com.lorvetro.shopflow.common.dataobjects.DProductionQueue;
import com.lorvetro.shopflow.common.dataobjects.DRoute;
import com.lorvetro.shopflow.common.dataobjects.DRouteOperation;
import com.lorvetro.shopflow.common.dataobjects.DSite;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnit;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnitClass;
import com.lorvetro.shopflow.common.dataobjects.DStorageZone;
import com.lorvetro.shopflow.common.dataobjects.DSublot;
import com.lorvetro.shopflow.common.dataobjects.DTemplateRecipe;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenter;
import com.lorvetro.shopflow.common.dataobjects.DWorkInstruction;
import com.lorvetro.shopflow.common.dataobjects.IHasWorkInstructions;

/**
 * Provides integration points in the server for application functions.
 */
public interface Functions
{
  /**
   * Returns Object rather than a typed array, so callers must cast to whatever collection the
   * implementation builds. getOnlyActive set to true asks for active sublots only.
   */
  public Object getSublotsForBatch(
    DBatch batch,
    boolean getOnlyActive);


  /**
   * Returns Object and must be cast.
   */
  public Object getOrderStepOutputsForBatch(
    DBatch batch,
    boolean getOnlyActive);


  /**
   * The method name is spelled as it stands. Renaming it breaks every implementation and every
   * expression that calls it by name.
   */
  public Object getProcesOrdersForBatch(
    DBatch batch,
    boolean getOnlyActive);


  /**
   * Returns Object and must be cast.
   */
  public Object getProcessOrderItemsForBatch(
    DBatch batch,
    boolean getOnlyActive);


  /**
   * Inventory-batch counterpart of getSublotsForBatch.
   */
  public Object getSublotsForInventoryBatch(
    DInventoryBatch inventoryBatch,
    boolean getOnlyActive);


  /**
   * Inventory-batch counterpart of getOrderStepOutputsForBatch.
   */
  public Object getOrderStepOutputsForInventoryBatch(
    DInventoryBatch inventoryBatch,
    boolean getOnlyActive);


  /**
   * Spelled like the batch variant above. The two names must stay in step, because callers pick
   * between them by the kind of batch they hold.
   */
  public Object getProcesOrdersForInventoryBatch(
    DInventoryBatch inventoryBatch,
    boolean getOnlyActive);


  /**
   * Inventory-batch counterpart of getProcessOrderItemsForBatch.
   */
  public Object getProcessOrderItemsForInventoryBatch(
    DInventoryBatch inventoryBatch,
    boolean getOnlyActive);


  /**
   * Returns Object and must be cast.
   */
  public Object getAttachSublotsForControlRecipe(
    DControlRecipe controlRecipe,
    boolean getOnlyActive);


  /**
   * Returns Object and must be cast.
   */
  public Object getOrderStepsForControlRecipe(
    DControlRecipe controlRecipe,
    boolean getOnlyActive);


  /**
   * Returns Object and must be cast.
   */
  public Object getProducedBatchesForControlRecipe(
    DControlRecipe controlRecipe,
    boolean getOnlyActive);


  /**
   * Inventory-batch counterpart of the produced-batches lookup above.
   */
  public Object getProducedInventoryBatchesForControlRecipe(
    DControlRecipe controlRecipe,
    boolean getOnlyActive);


  /**
   * Returns Object and must be cast.
   */
  public Object getProducedSublotsForControlRecipe(
    DControlRecipe controlRecipe,
    boolean getOnlyActive);


  /**
   * Returns Object and must be cast.
   */
  public Object getAttachSublotsForOrderStep(
    DOrderStep orderStep,
    boolean getOnlyActive);


  /**
   * Returns a single typed object rather than Object, and takes no active-only flag.
   */
  public DControlRecipe getControlRecipeForOrderStep(
    DOrderStep orderStep);


  /**
   * Returns Object and must be cast.
   */
  public Object getOrderStepInputsForOrderStep(
    DOrderStep orderStep,
    boolean getOnlyActive);


  /**
   * Returns Object and must be cast.
   */
  public Object getOrderStepOutputsForOrderStep(
    DOrderStep orderStep,
    boolean getOnlyActive);


  /**
   * Returns Object and must be cast.
   */
  public Object getProducedBatchesForOrderStep(
    DOrderStep orderStep,
    boolean getOnlyActive);


  /**
   * Inventory-batch counterpart of the lookup above.
   */
  public Object getProducedInventoryBatchesForOrderStep(
    DOrderStep orderStep,
    boolean getOnlyActive);


  /**
   * Returns Object and must be cast.
   */
  public Object getProducedSublotsForOrderStep(
    DOrderStep orderStep,
    boolean getOnlyActive);


  /**
   * A single sublot is returned for an input, so no flag and no collection.
   */
  public DSublot getAttachSublotForOrderStepInput(
    DOrderStepInput orderStepInput);


  /**
   * Single typed result with no flag.
   */
  public DOrderStep getOrderStepForOrderStepInput(
    DOrderStepInput orderStepInput);


  /**
   * Single typed result with no flag.
   */
  public DOrderStep getOrderStepForOrderStepOutput(
    DOrderStepOutput orderStepOutput);


  /**
   * Returns Object and must be cast.
   */
  public Object getProducedBatchesForOrderStepOutput(
    DOrderStepOutput orderStepOutput,
    boolean getOnlyActive);


  /**
   * Inventory-batch counterpart of the lookup above.
   */
  public Object getProducedInventoryBatchesForOrderStepOutput(
    DOrderStepOutput orderStepOutput,
    boolean getOnlyActive);


  /**
   * Returns Object and must be cast.
   */
  public Object getProducedSublotsForOrderStepOutput(
    DOrderStepOutput orderStepOutput,
    boolean getOnlyActive);


  /**
   * Single typed result. The inventory-batch variant below takes the same argument.
   */
  public DBatch getBatchForSublot(
    DSublot sublot);

  /**
   * Counterpart of getBatchForSublot for inventory batches.
   */
  public DInventoryBatch getInventoryBatchForSublot(
    DSublot sublot);


  /**
   * Single typed result with no flag.
   */
  public DCarrier getCarrierForSublot(
    DSublot sublot);


  /**
   * Opposite direction to getMadeOfSublotsForSublot.
   */
  public Object getContributedToSublotsForSublot(
    DSublot sublot,
    boolean getOnlyActive);


  /**
   * Opposite direction to getContributedToSublotsForSublot.
   */
  public Object getMadeOfSublotsForSublot(
    DSublot sublot,
    boolean getOnlyActive);


  /**
   * Inverse of getAttachSublotForOrderStepInput.
   */
  public DOrderStepInput getOrderStepInputForAttachSublot(
    DSublot sublot);


  /**
   * Inverse direction of the produced-sublot lookups on order step outputs.
   */
  public DOrderStepOutput getOrderStepOutputForProducedSublot(
    DSublot sublot);


  /**
   * Single typed result with no flag.
   */
  public DProcessOrder getProcessOrderForProducedSublot(
    DSublot sublot);


  /**
   * Single typed result with no flag.
   */
  public DProcessOrderItem getProcessOrderItemForProducedSublot(
    DSublot sublot);


  /**
   * Returns a typed array, not Object, so no cast is needed. There is no active-only flag, so
   * inactive entries are not filtered by this call.
   */
  public DEquipment[] getEquipmentForEquipment(
    DEquipment equipment);


  /**
   * Single typed result with no flag.
   */
  public DLocation getLocationForEquipment(
    DEquipment equipment);


  /**
   * Plural array even though the name reads as one parent. Callers must handle zero or several
   * entries.
   */
  public DEquipment[] getParentEquipmentForEquipment(
    DEquipment equipment);


  /**
   * Single work center, while the method below returns an array. Code that needs every association
   * should use the array form.
   */
  public DWorkCenter getWorkCenterForEquipment(
    DEquipment equipment);


  /**
   * Array form of the work-center lookup above.
   */
  public DWorkCenter[] getWorkCentersForEquipment(
    DEquipment equipment);


  /**
   * Single typed result with no flag.
   */
  public DLocation getParentLocationForLocation(
    DLocation location);


  /**
   * directAddress chooses between children attached directly to this location and the wider set
   * beneath it. The same pair of flags appears on each location lookup below.
   */
  public Object getChildLocationsForLocation(
    DLocation location,
    boolean getOnlyActive, boolean directAddress);


  /**
   * Same flag pair as the child-location lookup. Callers should pass the same directAddress choice
   * when results from several location lookups are combined.
   */
  public Object getCarriersForLocation(
    DLocation location,
    boolean getOnlyActive, boolean directAddress);


  /**
   * Takes the same flag pair as the other location lookups.
   */
  public Object getProductionLinesForLocation(
    DLocation location,
    boolean getOnlyActive, boolean directAddress);


  /**
   * Takes the same flag pair as the other location lookups.
   */
  public Object getWorkCentersForLocation(
    DLocation location,
    boolean getOnlyActive, boolean directAddress);


  /**
   * Takes the same flag pair as the other location lookups.
   */
  public Object getEquipmentForLocation(
    DLocation location,
    boolean getOnlyActive, boolean directAddress);


  /**
   * Takes the same flag pair as the other location lookups.
   */
  public Object getProductionQueuesForLocation(
    DLocation location,
    boolean getOnlyActive, boolean directAddress);


  /**
   * Takes the same flag pair as the other location lookups.
   */
  public Object getSublotsForLocation(
    DLocation location,
    boolean getOnlyActive, boolean directAddress);


  /**
   * Single typed result with no flag.
   */
  public DRoute getRouteForMasterRecipe(
    DMasterRecipe masterRecipe);


  /**
   * Template-recipe counterpart of getRouteForMasterRecipe.
   */
  public DRoute getRouteForTemplateRecipe(
    DTemplateRecipe templateRecipe);


  /**
   * Single typed result with no flag.
   */
  public DProcessBom getProcessBomForMasterRecipe(
    DMasterRecipe masterRecipe);


  /**
   * The method name is used as it stands. It returns Object, and getOnlyActive filters inactive
   * recipes' parts.
   */
  public Object getMFCPartsForMasterRecipe(
    DMasterRecipe masterRecipe,
    boolean getOnlyActive);


  /**
   * Returns Object and must be cast.
   */
  public Object getRoutesForOperation(
    DRouteOperation routeOperation,
    boolean getOnlyActive);


  /**
   * Returns Object and must be cast.
   */
  public Object getProcessBomsForPart(
    DPart part,
    boolean getOnlyActive);


  /**
   * Filters by the part produced rather than the part consumed, per the name.
   */
  public Object getProcessBomsForProducedPart(
    DPart part,
    boolean getOnlyActive);


  /**
   * Like getProcessBomsForPart, but the name asks for alternates as well. The result is Object.
   */
  public Object getProcessBomsForPartIncludingAlternates(
    DPart part,
    boolean getOnlyActive);


  /**
   * Returns Object and must be cast.
   */
  public Object getMasterRecipesForMFCPart(
    DPart part,
    boolean getOnlyActive);


  /**
   * Returns Object and must be cast.
   */
  public Object getMasterRecipesForProcessBom(
    DProcessBom processBom,
    boolean getOnlyActive);


  /**
   * Returns Object and must be cast.
   */
  public Object getPartsForProcessBom(
    DProcessBom processBom,
    boolean getOnlyActive);


  /**
   * Alternate-inclusive counterpart of getPartsForProcessBom.
   */
  public Object getPartsForProcessBomIncludingAlternates(
    DProcessBom processBom,
    boolean getOnlyActive);


  /**
   * Single typed result with no flag.
   */
  public DPart getPartProducedForProcessBom(
    DProcessBom processBom);


  /**
   * Returns Object and must be cast.
   */
  public Object getProcessOrderItemsForProcessOrder(
    DProcessOrder processOrder,
    boolean getOnlyActive);


  /**
   * Inverse of getProcessOrderItemsForProcessOrder.
   */
  public DProcessOrder getProcessOrderForProcessOrderItem(
    DProcessOrderItem processOrderItem);


  /**
   * Unlike most lookups here, the flag is a boxed Boolean, so callers may pass null. What null
   * means is decided by the implementation, so pass an explicit value when the filtering matters.
   */
  public Object getProducedBatchesForProcessOrderItem(
    DProcessOrderItem processOrderItem,
    Boolean getOnlyActive);


  /**
   * The flag is a boxed Boolean, as in the produced-batches lookup above it, so null is a legal
   * argument. Keep the two signatures alike if either changes.
   */
  public Object getProducedInventoryBatchesForProcessOrderItem(
    DProcessOrderItem processOrderItem,
    Boolean getOnlyActive);


  /**
   * Single typed result with no flag.
   */
  public DControlRecipe getControlRecipeForProcessOrderItem(
    DProcessOrderItem processOrderItem);


  /**
   * Single typed result with no flag.
   */
  public DCarrier getParentCarrierForCarrier(
    DCarrier carrier);


  /**
   * directAddress limits the result to carriers held directly by this carrier rather than nested
   * ones. The return is Object and must be cast.
   */
  public Object getContainedCarriersForCarrier(
    DCarrier carrier,
    boolean getOnlyActive, boolean directAddress);


  /**
   * directAddress applies here as in the contained-carrier lookup. The return is Object and must
   * be cast.
   */
  public Object getSublotsForCarrier(
    DCarrier carrier,
    boolean getOnlyActive, boolean directAddress);


  /**
   * Returns a typed array with no active-only flag.
   */
  public DArea[] getAreasForProductionLine(
    DProductionLine productionLine);


  /**
   * Returns Object and must be cast.
   */
  public Object getWorkCentersForProductionLine(
    DProductionLine productionLine,
    boolean getOnlyActive);


  /**
   * Returns Object and must be cast.
   */
  public Object getProductionQueuesForProductionLine(
    DProductionLine productionLine,
    boolean getOnlyActive);


  /**
   * Returns Object and must be cast.
   */
  public Object getRoutesForProductionLine(
    DProductionLine productionLine,
    boolean getOnlyActive);


  /**
   * Single typed result with no flag.
   */
  public DLocation getLocationForProductionLine(
    DProductionLine productionLine);


  /**
   * Single production line, while the next method returns an array of them.
   */
  public DProductionLine getProductionLineForProductionQueue(
    DProductionQueue productionQueue);


  /**
   * Array form. Callers must handle an empty array and more than one entry.
   */
  public DProductionLine[] getProductionLinesForProductionQueue(
    DProductionQueue productionQueue);


  /**
   * Single typed result with no flag.
   */
  public DLocation getLocationForProductionQueue(
    DProductionQueue productionQueue);


  /**
   * Returns Object and must be cast.
   */
  public Object getOperationsForRoute(
    DRoute route,
    boolean getOnlyActive);


  /**
   * Returns Object and must be cast.
   */
  public Object getMasterRecipesForRoute(
    DRoute route,
    boolean getOnlyActive);


  /**
   * Returns Object and must be cast.
   */
  public Object getTemplateRecipesForRoute(
    DRoute route,
    boolean getOnlyActive);


  /**
   * Name covers both the route and its steps. The result is Object and must be cast.
   */
  public Object getWorkInstructionsForRouteAndRouteSteps(
    DRoute route,
    boolean getOnlyActive);


  /**
   * Returns Object and must be cast.
   */
  public Object getProductionLinesForRoute(
    DRoute route,
    boolean getOnlyActive);


  /**
   * The flag is a boxed Boolean, while the other equipment lookups take a primitive. Widening or
   * narrowing it changes the signature every implementation must match.
   */
  public Object getEquipmentForWorkCenter(
    DWorkCenter workCenter,
    Boolean getOnlyActive);


  /**
   * Single production line, while the next method returns an array.
   */
  public DProductionLine getProductionLineForWorkCenter(
    DWorkCenter workCenter);


  /**
   * Array form of the production-line lookup for a work center.
   */
  public DProductionLine[] getProductionLinesForWorkCenter(
    DWorkCenter workCenter);


  /**
   * Single typed result with no flag.
   */
  public DLocation getLocationForWorkCenter(
    DWorkCenter workCenter);


  /**
   * Returns Object and must be cast. The work-instruction lookups below all share this shape.
   */
  public Object getProcessBomsForWorkInstruction(
    DWorkInstruction workInstruction,
    boolean getOnlyActive);


  /**
   * Returns Object and must be cast.
   */
  public Object getRoutesForWorkInstruction(
    DWorkInstruction workInstruction,
    boolean getOnlyActive);


  /**
   * Returns Object and must be cast.
   */
  public Object getPartsForWorkInstruction(
    DWorkInstruction workInstruction,
    boolean getOnlyActive);


  /**
   * Returns Object and must be cast.
   */
  public Object getOperationsForWorkInstruction(
    DWorkInstruction workInstruction,
    boolean getOnlyActive);


  /**
   * Returns Object and must be cast.
   */
  public Object getProductionLinesForWorkInstruction(
    DWorkInstruction workInstruction,
    boolean getOnlyActive);


  /**
   * Returns Object and must be cast.
   */
  public Object getWorkCentersForWorkInstruction(
    DWorkInstruction workInstruction,
    boolean getOnlyActive);


  /**
   * Returns Object and must be cast.
   */
  public Object getEquipmentForWorkInstruction(
    DWorkInstruction workInstruction,
    boolean getOnlyActive);


  /**
   * Returns Object and must be cast.
   */
  public Object getProductionQueuesForWorkInstruction(
    DWorkInstruction workInstruction,
    boolean getOnlyActive);
    
  /**
   * Gets the current object that the function expression is being evaluated
   * against.
   */
  public Object getCurrentObject();
  
  /**
   * Gets the number of data objects in the specified fsm state.
   * 
   * @param datas the collection of data objects to evaluate
   * @param stateName the state name of the data object to look for
   * @param finiteStateMachineName the fsm name of the finite state machine that the state resides in the data object
   * 
   * @return number of matching data objects having the stipulated state
   */
  public Object getFSMStateCount(DKeyed[] datas, String stateName,
    String finiteStateMachineName);
    
  /**
   * Gets the number of data objects in the specified fsm state.
   * 
   * @param data the data object to evaluate
   * @param stateName the state name of the data object to look for
   * @param finiteStateMachineName the fsm name of the finite state machine that the state resides in the data object
   * 
   * @return number of matching data objects having the stipulated state
   */
  public Object getFSMStateCount(DKeyed data, String stateName,
    String finiteStateMachineName);
    
  /**
   * Gets an object of the specified type with the specified name.
   * 
   * @param objName the name of the object to retrieve
   * @param objType the type code of the object
   * 
   * @return the object or null if no matching object could be found
   */
  public Object getObjectByName(String objName, short objType);
  
  /**
   * Gets the non-derived parameter values for the stipulated data object.
   * The definition name and non-derived parameter name are used to identify
   * exactly which parameter values you want. The result is returned a collection of
   * values after all their derivation has been applied (so all values coming back
   * are base values, none are derived).
   *
   * @param keyed the data about something 
   * @param defName the definition name
   * @param parmName the non-derived parameter name
   * 
   * @return  the non-derived parameter values for this data object under this 
   *          definition name and non-derived parameter name
   */
  public Object getParameterValues(DKeyed keyed, String defName, String parmName);

  /**
   * Gets the UDA values for the stipulated data object.
   * The attribute name are used to identify exactly which values you want. The
   * result is returned a collection of values after all their derivation has been
   * applied (so all values coming back are base values, none are derived).
   *
   * @param keyed the data about something 
   * @param attrName the attribute name
   *
   * @return  the UDA values for this data object under this attribute name
   */
  public Object getUDA(DKeyed keyed, String attrName);
  
  /**
   * Gets the work instructions for an object.
   * 
   * @param ihwi An interface of something that has workinstructions
   */
  public Object getWorkInstructions(IHasWorkInstructions ihwi);  

  /**
   * Gets the child activity sets of an activity set.
   *
   * @param parent the parent activity set
   * @param retrieveInactiveChildren whether inactive children are retrieved
   * 
   * @return  the child activity sets of this activity set
   */
  public Object getChildActivitySetsForActivitySet(
    DActivitySet parent,
    boolean retrieveInactiveChildren);


  /**
   * Gets the parent activity sets for this activity set.
   * 
   * @param activitySet the activity set in question
   * @param retrieveDirectlyAttachedParentsOnly whether only directly attached parents are retrieved
   * 
   * @return  the parent activity set
   */
  public DActivitySet getParentActivitySetsForActivitySet(
    DActivitySet activitySet,
    boolean retrieveDirectlyAttachedParentsOnly);
    

  /**
   * Gets the sites holding onto this area.
   *
   * @param area The area in question
   *
   * @return the sites that hold onto this area
   */
  public DSite[] getSitesForForArea(DArea area);


  /**
   * Gets the production lines held onto by this area.
   *
   * @param area the area
   * 
   * @return  the production lines
   */
  public DProductionLine[] getProductionLinesForArea(DArea area);


  /**
   * Gets the location holding onto this area.
   *
   * @param area the area in question
   * 
   * @return  the location that contains this area
   */
  public DLocation getLocationForArea(DArea area);

  /**
   * Gets the areas associated with this site.
   *
   * @param site the site in question
   * 
   * @return  the area belonging to the site
   */
  public DArea[] getAreasForSite(DSite site);


  /**
   * Gets the location holding onto this site.
   * 
   * @param site the site in question
   * 
   * @return  the location that holds onto this site
   */
  public DLocation getLocationForSite(DSite site);


  /**
   * Gets the storage zones contained by this area.
   *
   * @param parent the parent area who wants to know about its children
   * @param retrieveInactiveStorageZones whether inactive storage zones are retrieved
   *
   * @return  the storage zones that are immediate children of this area
   */
  public Object getStorageZonesForArea(DArea parent, boolean retrieveInactiveStorageZones);


  /**
   * Gets the areas containing this area.
   *
   * @param child the child area who wants to know about its parents
   * @param retrieveImmediateParentAreasOnly true only do first level, i.e., direct attach
   * 
   * @return  The areas that have this area as a sub-area
   */
  public Object getParentAreasForArea(DArea child, boolean retrieveImmediateParentAreasOnly);


  /**
   * Gets the areas contained by this area.
   *
   * @param parent the parent area who wants to know about its children
   * @param retrieveImmediateChildAreasOnly true only do first level, i.e., direct attach
   *
   * @return  The sub-areas of this area
   */
  public Object getChildAreasForArea(DArea parent, boolean retrieveImmediateChildAreasOnly);


  /**
   * Gets the storage units of this production line.
   *
   * @param productionLine the production line who wants its storage units
   * @param retrieveInactiveStorageUnits whether inactive storage units are retrieved
   * 
   * @return  the storage units actually held onto by the production line
   */
  public Object getStorageUnitsForProductionLine(DProductionLine productionLine,
    boolean retrieveInactiveStorageUnits);


  /**
   * Gets the storage units for this work center.
   *
   * @param workCenter the work center that wants its storage units
   * @param retrieveInactiveStorageUnits whether inactive storage units are retrieved
   * 
   * @return  the storage units held onto by the work center
   */
  public Object getStorageUnitsForWorkCenter(DWorkCenter workCenter,
    boolean retrieveInactiveStorageUnits);


  /**
   * Gets any carriers in this storage zone.
   *
   * @param storageZone the storage zone with carriers
   * @param retrieveInactiveCarriers whether inactive carriers are retrieved
   * 
   * @return any carriers actually in this storage zone
   */
  public Object getCarriersForStorageZone(DStorageZone storageZone,
    boolean retrieveInactiveCarriers);


  /**
   * Gets the storage units within the storage zone.
   *
   * @param storageZone a storage zone possibly holding onto other storage units
   * @param retrieveInactiveStorageUnits whether inactive storage units are retrieved
   * 
   * @return  the storage units actually held onto by the storage zone
   */
  public Object getStorageUnitsForStorageZone(DStorageZone storageZone,
    boolean retrieveInactiveStorageUnits);


  /**
   * Gets the areas this storage zone physically resides in.
   *
   * @param storageZone a storage zone that belongs to one or more areas
   * @param retrieveInactiveAreas whether inactive areas are retrieved
   * 
   * @return  the areas that holds onto this storage zone
   */
  public Object getAreasForStorageZone(DStorageZone storageZone, boolean retrieveInactiveAreas);


  /**
   * Gets the location of the storage zone.
   *
   * @param storageZone a storage zone with a physical location
   * @param retrieveInvalidLocation false only active ones
   * 
   * @return  the location that holds onto this storage zone
   */
  public Object getLocationForStorageZone(DStorageZone storageZone, boolean retrieveInvalidLocation);


  /**
   * Gets the storage zones that have this storage unit inside them.
   *
   * @param storageUnit a storage unit inside at least one storage zone and maybe more
   * @param retrieveInactiveStorageZones whether inactive storage zones are retrieved
   * 
   * @return  the storage zones that hold onto this storage unit
   */
  public Object getStorageZonesForStorageUnit(DStorageUnit storageUnit,
    boolean retrieveInactiveStorageZones);


  /**
   * Gets the work centers that have this storage unit locked to them.
   *
   * @param storageUnit a storage unit possibly locked to at least one work center
   * @param retrieveInactiveWorkCenters whether inactive work centers are retrieved
   * 
   * @return  the work centers that hold onto this storage unit
   */
  public Object getWorkCentersForStorageUnit(DStorageUnit storageUnit,
    boolean retrieveInactiveWorkCenters);


  /**
   * Gets the production lines that have this storage unit locked to them.
   *
   * @param storageUnit a storage unit possibly locked to at least one production line
   * @param retrieveInactiveProductionLines whether inactive production lines are retrieved
   * 
   * @return  the production lines that hold onto this storage unit
   */
  public Object getProductionLinesForStorageUnit(DStorageUnit storageUnit,
    boolean retrieveInactiveProductionLines);


  /**
   * Gets the storage zones held onto by this location.
   *
   * @param location the location with storage zones
   * @param retrieveInactiveStorageZones whether inactive storage zones are retrieved
   * @param directAttachOnly indicates if only storage zones directly attached 
   * to the given location should be retrieved
   * 
   * @return  the storage zones found at this location
   */
  public Object getStorageZonesForLocation(DLocation location,
    boolean retrieveInactiveStorageZones, boolean directAttachOnly);


  /**
   * Gets the areas residing at a location.
   *
   * @param location the location holding onto areas
   * @param retrieveInactiveAreas whether inactive areas are retrieved
   * @param directAttachOnly indicates if only areas directly attached to the
   * given location should be retrieved
   * 
   * @return  the areas found at a location
   */
  public Object getAreasForLocation(DLocation location, boolean retrieveInactiveAreas,
    boolean directAttachOnly);


  /**
   * Gets the sites at a location.
   *
   * @param location the location holding onto sites
   * @param retrieveInactiveSites whether inactive sites are retrieved
   * @param directAttachOnly indicates if only sites directly attached to the
   * given location should be retrieved
   * 
   * @return  the sites found at a location
   */
  public Object getSitesForLocation(DLocation location, boolean retrieveInactiveSites,
    boolean directAttachOnly);


  /**
   * Gets the storage units of the stipulated class.
   *
   * @param storageUnitClass The class of storage unit
   * @param retrieveInactiveStorageUnits whether inactive storage units are retrieved
   *  
   * @return  The storage units of the stipulated class.
   */
  public Object getStorageUnitsForStorageUnitClass(DStorageUnitClass storageUnitClass,
    boolean retrieveInactiveStorageUnits);

}

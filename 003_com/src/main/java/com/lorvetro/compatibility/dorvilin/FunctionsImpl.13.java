package com.lorvetro.compatibility.dorvilin;
import com.lorvetro.compatibility.client.Batch;
import com.lorvetro.compatibility.client.BatchFilter;
import com.lorvetro.compatibility.client.ControlRecipe;
import com.lorvetro.compatibility.client.ControlRecipeFilter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.Label;
import com.lorvetro.compatibility.client.LabelFilter;
import com.lorvetro.compatibility.client.LabelHistoryFilter;
import com.lorvetro.compatibility.client.MasterRecipe;
import com.lorvetro.compatibility.client.MasterRecipeFilter;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.OrderFilter;
import com.lorvetro.compatibility.client.OrderStep;
import com.lorvetro.compatibility.client.OrderStepFilter;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.ProcessBillOfMaterials;
import com.lorvetro.compatibility.client.ProcessBomFilter;
import com.lorvetro.compatibility.client.ProcessOrder;
import com.lorvetro.compatibility.client.ProcessOrderFilter;
import com.lorvetro.compatibility.client.ProcessOrderItemFilter;
import com.lorvetro.compatibility.client.ProcessStepControlRecipe;
import com.lorvetro.compatibility.client.ProcessStepControlRecipeFilter;
import com.lorvetro.compatibility.client.ProcessStepFilter;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.SourceSublotInfo;
import com.lorvetro.compatibility.client.Sublot;
import com.lorvetro.compatibility.client.SublotFilter;
import com.lorvetro.compatibility.pnutsfunctions.batch.clearBatchCache;
import com.lorvetro.compatibility.pnutsfunctions.batch.createBatch;
import com.lorvetro.compatibility.pnutsfunctions.batch.createBatchFilter;
import com.lorvetro.compatibility.pnutsfunctions.batch.createSourceSublotInfo;
import com.lorvetro.compatibility.pnutsfunctions.batch.getBatchByKey;
import com.lorvetro.compatibility.pnutsfunctions.batch.getBatchByName;
import com.lorvetro.compatibility.pnutsfunctions.batch.getDistinctFilteredBatchColumn;
import com.lorvetro.compatibility.pnutsfunctions.batch.getFilteredBatchCount;
import com.lorvetro.compatibility.pnutsfunctions.batch.getFilteredBatches;
import com.lorvetro.compatibility.pnutsfunctions.batch.getHistoricalBatchByKey;
import com.lorvetro.compatibility.pnutsfunctions.batch.getHistoricalBatchByName;
import com.lorvetro.compatibility.pnutsfunctions.batch.getHistoricalBatchesByName;
import com.lorvetro.compatibility.pnutsfunctions.controlrecipe.createControlRecipeFilter;
import com.lorvetro.compatibility.pnutsfunctions.controlrecipe.createProcessStepControlRecipeFilter;
import com.lorvetro.compatibility.pnutsfunctions.controlrecipe.getControlRecipeByKey;
import com.lorvetro.compatibility.pnutsfunctions.controlrecipe.getControlRecipeByName;
import com.lorvetro.compatibility.pnutsfunctions.controlrecipe.getFilteredControlRecipes;
import com.lorvetro.compatibility.pnutsfunctions.controlrecipe.getFilteredProcessStepControlRecipes;
import com.lorvetro.compatibility.pnutsfunctions.controlrecipe.getProcessStepControlRecipeByKey;
import com.lorvetro.compatibility.pnutsfunctions.controlrecipe.getProcessStepControlRecipeByName;
import com.lorvetro.compatibility.pnutsfunctions.label.clearLabelCache;
import com.lorvetro.compatibility.pnutsfunctions.label.clearLabelHistoryCache;
import com.lorvetro.compatibility.pnutsfunctions.label.createLabel;
import com.lorvetro.compatibility.pnutsfunctions.label.createLabelFilter;
import com.lorvetro.compatibility.pnutsfunctions.label.createLabelHistoryFilter;
import com.lorvetro.compatibility.pnutsfunctions.label.getAllLabelHistoryObjects;
import com.lorvetro.compatibility.pnutsfunctions.label.getAllLabels;
import com.lorvetro.compatibility.pnutsfunctions.label.getFilteredLabelCount;
import com.lorvetro.compatibility.pnutsfunctions.label.getFilteredLabelHistoryCount;
import com.lorvetro.compatibility.pnutsfunctions.label.getFilteredLabelHistoryObjects;
import com.lorvetro.compatibility.pnutsfunctions.label.getFilteredLabels;
import com.lorvetro.compatibility.pnutsfunctions.label.getLabelByGUID;
import com.lorvetro.compatibility.pnutsfunctions.label.getLabelByName;
import com.lorvetro.compatibility.pnutsfunctions.label.getLabelHistoryObjects;
import com.lorvetro.compatibility.pnutsfunctions.label.getLabelsByObject;
import com.lorvetro.compatibility.pnutsfunctions.masterrecipe.clearMasterRecipeCache;
import com.lorvetro.compatibility.pnutsfunctions.masterrecipe.createMasterRecipe;
import com.lorvetro.compatibility.pnutsfunctions.masterrecipe.createMasterRecipeFilter;
import com.lorvetro.compatibility.pnutsfunctions.masterrecipe.getFilteredMasterRecipeCount;
import com.lorvetro.compatibility.pnutsfunctions.masterrecipe.getFilteredMasterRecipes;
import com.lorvetro.compatibility.pnutsfunctions.masterrecipe.getMasterRecipe;
import com.lorvetro.compatibility.pnutsfunctions.orderstep.createOrderStepFilter;
import com.lorvetro.compatibility.pnutsfunctions.orderstep.createProcessStepFilter;
import com.lorvetro.compatibility.pnutsfunctions.orderstep.getFilteredOrderStepCount;
import com.lorvetro.compatibility.pnutsfunctions.orderstep.getFilteredOrderSteps;
import com.lorvetro.compatibility.pnutsfunctions.orderstep.getFilteredProcessSteps;
import com.lorvetro.compatibility.pnutsfunctions.orderstep.getOrderStepByKey;
import com.lorvetro.compatibility.pnutsfunctions.orderstep.getOrderStepByName;
import com.lorvetro.compatibility.pnutsfunctions.processbom.clearProcessBomCache;
import com.lorvetro.compatibility.pnutsfunctions.processbom.createProcessBillOfMaterials;
import com.lorvetro.compatibility.pnutsfunctions.processbom.createProcessBomFilter;
import com.lorvetro.compatibility.pnutsfunctions.processbom.getFilteredProcessBomCount;
import com.lorvetro.compatibility.pnutsfunctions.processbom.getFilteredProcessBoms;
import com.lorvetro.compatibility.pnutsfunctions.processbom.getProcessBom;
import com.lorvetro.compatibility.pnutsfunctions.processbom.getProcessBomByExtendedRevision;
import com.lorvetro.compatibility.pnutsfunctions.processorder.clearProcessOrderCache;
import com.lorvetro.compatibility.pnutsfunctions.processorder.getAllProcessOrders;
import com.lorvetro.compatibility.pnutsfunctions.processorder.getCurrentProcessOrder;
import com.lorvetro.compatibility.pnutsfunctions.processorder.getDistinctFilteredHistoricalProcessOrderColumn;
import com.lorvetro.compatibility.pnutsfunctions.processorder.getDistinctFilteredProcessOrderColumn;
import com.lorvetro.compatibility.pnutsfunctions.processorder.getFilteredHistoricalProcessOrderCount;
import com.lorvetro.compatibility.pnutsfunctions.processorder.getFilteredHistoricalProcessOrders;
import com.lorvetro.compatibility.pnutsfunctions.processorder.getFilteredProcessOrderCount;
import com.lorvetro.compatibility.pnutsfunctions.processorder.getFilteredProcessOrders;
import com.lorvetro.compatibility.pnutsfunctions.processorderitem.getFilteredProcessOrderItemCount;
import com.lorvetro.compatibility.pnutsfunctions.processorderitem.getFilteredProcessOrderItems;
import com.lorvetro.compatibility.pnutsfunctions.sublot.clearSublotCache;
import com.lorvetro.compatibility.pnutsfunctions.sublot.createSublotFilter;
import com.lorvetro.compatibility.pnutsfunctions.sublot.getFilteredSublotCount;
import com.lorvetro.compatibility.pnutsfunctions.sublot.getFilteredSublots;
import com.lorvetro.compatibility.pnutsfunctions.sublot.getHistoricalSublotByName;
import com.lorvetro.compatibility.pnutsfunctions.sublot.getSublotByKey;
import com.lorvetro.compatibility.pnutsfunctions.sublot.getSublotByName;
import com.lorvetro.compatibility.pnutsfunctions.sublot.getSublotQuantityHistory;
import com.lorvetro.compatibility.ui.Time;
import java.util.Vector;

import pnuts.lang.Context;

/**
 * Each method wraps one script function. It builds a positional Object array, calls a new instance
 * of that function with the shared dorvilin context, and casts the untyped result to the type the
 * Functions interface declares. A wrong element order or count in an array is not caught at
 * compile time; it only shows up when the function runs.
 */
public class FunctionsImpl implements Functions {
	// dorvilin script context.
	private Context context;

	/**
	 * Creates a source sublot info
	 * 
	 * @return SourceSublotInfo
	 */
	
	public SourceSublotInfo createSourceSublotInfo(String batchName, String sublotName, MeasuredValue quantity) {
		Object params[] = { batchName, sublotName, quantity };
		// This is the three-element shape: batch name, sublot name, quantity. The order must match
		// what createSourceSublotInfo expects, because the arguments are matched by position and
		// not by name.
		Object ret = new createSourceSublotInfo().call(params, context);
		return (SourceSublotInfo) ret;
	}

	/**
	 * Creates a source sublot info
	 * 
	 * @return SourceSublotInfo
	 */
	
	public SourceSublotInfo createSourceSublotInfo(Sublot sublot, MeasuredValue quantity) {
		Object params[] = { sublot, quantity };
		// This overload hands the same function a two-element array (sublot, quantity). The
		// three-element overload passes batch name, sublot name and quantity instead, so the
		// function has to tell the two shapes apart by length or element type.
		Object ret = new createSourceSublotInfo().call(params, context);
		return (SourceSublotInfo) ret;
	}

	/**
	 * Gets a batch using the business key of the batch
	 * 
	 * @param batchKey
	 * @return com.lorvetro.compatibility.client.Batch
	 */
	
	public Batch getBatchByKey(long batchKey) {
		Vector params = new Vector();
		// A primitive long cannot go into an Object array, so the key is boxed as a Long. The
		// function then sees a Long, not a Number of some other kind. Building a Vector and
		// calling toArray produces the same one-element array as an inline initializer would.
		params.add(new Long(batchKey));
		Object ret = new getBatchByKey().call(params.toArray(), context);
		// If the lookup finds nothing and returns null, the cast passes null on to the caller
		// rather than throwing.
		return (Batch) ret;

	}

	/**
	 * Gets a batch using the name of the batch
	 * 
	 * @param batchName
	 * @return com.lorvetro.compatibility.client.Batch
	 */
	
	public Batch getBatchByName(String batchName) {
		Object params[] = { batchName };
		Object ret = new getBatchByName().call(params, context);
		return (Batch) ret;
	}

	/**
	 * Gets a distinct batch column which satisfies the filter criteria
	 * 
	 * @return A Vector
	 */
	
	public Vector getDistinctFilteredBatchColumn(String columnName, BatchFilter filter) {
		Object params[] = { columnName, filter };
		Object ret = new getDistinctFilteredBatchColumn().call(params, context);
		return (Vector) ret;

	}

	/**
	 * Gets the number of filtered batches
	 * 
	 * @return int
	 */
	
	public int getFilteredBatchCount(BatchFilter filter) {
		Object params[] = { filter };
		Object ret = new getFilteredBatchCount().call(params, context);
		// The count comes back as an untyped Object and is converted by toInt. This keeps the
		// conversion out of each count method.
		return toInt(ret);
	}

	/**
	 * Gets a list of filtered batches
	 * 
	 * @return A Vector of Batch objects
	 */
	
	public Vector getFilteredBatches(BatchFilter filter) {
		Object params[] = { filter };
		Object ret = new getFilteredBatches().call(params, context);
		return (Vector) ret;
	}

	/**
	 * Gets a historical batch using the business key of the batch for a certain
	 * site
	 * 
	 * @return com.lorvetro.compatibility.client.Batch
	 */
	
	public Batch getHistoricalBatchByKey(long key, String siteId) {
		// The key is boxed as a Long in slot 0, with the site id in slot 1.
		Object params[] = { new Long(key), siteId };
		Object ret = new getHistoricalBatchByKey().call(params, context);
		return (Batch) ret;

	}

	/**
	 * Returns the set of historical batches by name.
	 * 
	 * @param batchName
	 *            the name
	 * @return A Vector
	 */
	
	public Vector getHistoricalBatchesByName(String batchName) {
		Object params[] = { batchName };
		Object ret = new getHistoricalBatchesByName().call(params, context);
		return (Vector) ret;
	}

	/**
	 * Returns the set of historical batches by name for a certain site.
	 * 
	 * @param batchName
	 *            the name
	 * @param Id
	 *            the site
	 * @return A Vector
	 */
	
	public Vector getHistoricalBatchByName(String batchName, String Id) {
		// The method name is singular, but the result is cast to Vector, so the function must
		// return a Vector here or null. Returning a single Batch would throw ClassCastException.
		Object params[] = { batchName, Id };
		Object ret = new getHistoricalBatchByName().call(params, context);
		// A null result passes through the cast unchanged. Any non-Vector result throws
		// ClassCastException.
		return (Vector) ret;

	}

	/**
	 * Clear the sublot cache
	 * 
	 */
	
	public void clearSublotCache() {
		// An empty array, not null, is passed so the function always receives an argument array,
		// even for calls that take no arguments.
		new clearSublotCache().call(new Object[0], context);
	}

	/**
	 * Create a sublot filter
	 * 
	 * @return com.lorvetro.compatibility.client.SublotFilter
	 */
	public SublotFilter createSublotFilter() {
		// A new filter object is requested from the script function on each call, so callers
		// should not expect repeated calls to return the same instance.
		Object ret = new createSublotFilter().call(new Object[0], context);
		return (SublotFilter) ret;
	}

	/**
	 * Gets a sublot using the business key
	 * 
	 * @return com.lorvetro.compatibility.client.Sublot
	 */
	
	public Sublot getSublotByKey(long sublotKey) {
		Vector params = new Vector();
		// The key is boxed as a Long, the same way as in getBatchByKey.
		params.add(new Long(sublotKey));
		Object ret = new getSublotByKey().call(params.toArray(), context);
		return (Sublot) ret;
	}

	/**
	 * Gets the sublot using the name of the sublot and the name of the batch
	 * 
	 * @param batchName
	 *            The batch name of the sublot to be retrieved
	 * @param sublotName
	 *            The sublot name of the sublot to be retrieved
	 * @return com.lorvetro.compatibility.client.Sublot
	 */
	
	public Sublot getSublotByName(String batchName, String sublotName) {
		// Batch name comes first and sublot name second. Swapping the two would still compile,
		// since both are Strings, but the lookup would use the wrong names.
		Object params[] = { batchName, sublotName };
		Object ret = new getSublotByName().call(params, context);
		return (Sublot) ret;
	}

	/**
	 * Gets the list of sublots using the sublotFilter
	 * 
	 * @return Vector of Sublot objects
	 */
	
	public Vector getFilteredSublots(SublotFilter filter) {
		Object params[] = { filter };
		Object ret = new getFilteredSublots().call(params, context);
		return (Vector) ret;

	}

	/**
	 * Gets the count of sublots that match the filter
	 * 
	 * @return int
	 */
	
	public int getFilteredSublotCount(SublotFilter filter) {
		Object params[] = { filter };
		Object ret = new getFilteredSublotCount().call(params, context);
		return toInt(ret);
	}

	/**
	 * Gets the historical sublot using the name of the sublot and the site
	 * 
	 * @param sublotName
	 *            The name of the sublot to be retrieved
	 * @param siteId
	 *            The site identification for where the sublot was located.
	 * @return com.lorvetro.compatibility.client.Sublot
	 */
	
	public Sublot getHistoricalSublotByName(String sublotName, String siteId) {
		// Sublot name comes first and site id second. Both are Strings, so the compiler cannot
		// catch a swap.
		Object params[] = { sublotName, siteId };
		Object ret = new getHistoricalSublotByName().call(params, context);
		return (Sublot) ret;
	}

	/**
	 * Returns a history of the sublot's quantity within the time range
	 * [start, end].
	 * 
	 * @param sublot
	 *            the sublot
	 * @param start
	 *            the start of the time range
	 * @param end
	 *            the end of the time range
	 * @return a Vector with the quantity history of the sublot
	 */
	
	public Vector getSublotQuantityHistory(Sublot sublot, Time start, Time end) {
		// Start and end are passed in that order to describe the range [start, end]. No check is
		// made here that start is not after end.
		Object params[] = { sublot, start, end };
		Object ret = new getSublotQuantityHistory().call(params, context);
		return (Vector) ret;
	}

	/**
	 * Gets the control recipe by the business key
	 * 
	 * @return com.lorvetro.compatibility.client.ControlRecipe
	 */
	
	public ControlRecipe getControlRecipeByKey(long controlRecipeKey) {
		Vector params = new Vector();
		// The key is boxed as a Long, as in the other by-key lookups.
		params.add(new Long(controlRecipeKey));
		Object ret = new getControlRecipeByKey().call(params.toArray(), context);
		return (ControlRecipe) ret;
	}

	/**
	 * Gets the control recipe by its name
	 * 
	 * @return com.lorvetro.compatibility.client.ControlRecipe
	 */
	
	public ControlRecipe getControlRecipeByName(String catalogName) {
		Object params[] = { catalogName };
		Object ret = new getControlRecipeByName().call(params, context);
		return (ControlRecipe) ret;
	}

	/**
	 * Gets the process step control recipe by the business key
	 * 
	 * @return com.lorvetro.compatibility.client.ProcessStepControlRecipe
	 */
	
	public ProcessStepControlRecipe getProcessStepControlRecipeByKey(long processStepControlRecipeKey) {
		Vector params = new Vector();
		// The key is boxed as a Long, as in the other by-key lookups.
		params.add(new Long(processStepControlRecipeKey));
		Object ret = new getProcessStepControlRecipeByKey().call(params.toArray(), context);
		return (ProcessStepControlRecipe) ret;

	}

	/**
	 * Gets the process step control recipe by name
	 * 
	 * @return com.lorvetro.compatibility.client.ProcessStepControlRecipe
	 */
	
	public ProcessStepControlRecipe getProcessStepControlRecipeByName(String catalogName) {
		Object params[] = { catalogName };
		Object ret = new getProcessStepControlRecipeByName().call(params, context);
		return (ProcessStepControlRecipe) ret;
	}

	/**
	 * Create a control recipe filter
	 * 
	 * @return com.lorvetro.compatibility.client.ControlRecipeFilter
	 */
	public ControlRecipeFilter createControlRecipeFilter() {
		Object ret = new createControlRecipeFilter().call(new Object[0], context);
		return (ControlRecipeFilter) ret;
	}

	/**
	 * Creates a process step control recipe filter
	 * 
	 * @return com.lorvetro.compatibility.client.ProcessStepControlRecipeFilter
	 */
	public ProcessStepControlRecipeFilter createProcessStepControlRecipeFilter() {
		Object ret = new createProcessStepControlRecipeFilter().call(new Object[0], context);
		return (ProcessStepControlRecipeFilter) ret;
	}

	/**
	 * Gets the filtered control recipes
	 * 
	 * @param filter
	 *            The filter for the control recipe
	 * @return A Vector of ControlRecipe
	 */
	
	public Vector getFilteredControlRecipes(ControlRecipeFilter filter) {
		Object params[] = { filter };
		Object ret = new getFilteredControlRecipes().call(params, context);
		return (Vector) ret;
	}

	/**
	 * Gets the filtered process step control recipes
	 * 
	 * @param filter
	 *            The filter for the process step control recipe
	 * @return A Vector of ProcessStepControlRecipe
	 */
	
	public Vector getFilteredProcessStepControlRecipes(ProcessStepControlRecipeFilter filter) {
		Object params[] = { filter };
		Object ret = new getFilteredProcessStepControlRecipes().call(params, context);
		return (Vector) ret;
	}

	/**
	 * Gets an order step using the order step key
	 * 
	 * @return com.lorvetro.compatibility.client.OrderStep
	 */
	
	public OrderStep getOrderStepByKey(long orderStepKey) {
		Vector params = new Vector();
		// The key is boxed as a Long, as in the other by-key lookups.
		params.add(new Long(orderStepKey));
		Object ret = new getOrderStepByKey().call(params.toArray(), context);
		return (OrderStep) ret;
	}

	/**
	 * Gets an order step using the name of the order step
	 * 
	 * @return com.lorvetro.compatibility.client.OrderStep
	 */
	
	public OrderStep getOrderStepByName(String orderStepName) {
		
		Object params[]={ orderStepName};
		Object ret = new getOrderStepByName().call(params, context);
		return (OrderStep) ret;
	}

	/**
	 * Creates an order step filter.
	 * 
	 * @return com.lorvetro.compatibility.client.OrderStepFilter
	 */
	
	public OrderStepFilter createOrderStepFilter() {
		Object ret = new createOrderStepFilter().call(new Object[0], context);
		return (OrderStepFilter) ret;
	}

	/**
	 * Creates a process step filter.
	 * 
	 * @return com.lorvetro.compatibility.client.ProcessStepFilter
	 */
	
	public ProcessStepFilter createProcessStepFilter() {
		Object ret = new createProcessStepFilter().call(new Object[0], context);
		return (ProcessStepFilter) ret;
	}

	/**
	 * Gets a list of process steps which satisfy the filter.
	 * 
	 * @param filter
	 *            the process step filter
	 * @return A Vector of process steps
	 */
	
	public Vector getFilteredProcessSteps(ProcessStepFilter filter) {
		Object params[] = { filter };
		Object ret = new getFilteredProcessSteps().call(params, context);
		return (Vector) ret;
	}

	/**
	 * Gets a list of the filtered order steps which satisfy the filter.
	 * 
	 * @param filter
	 *            the order step filter
	 * @return Vector of order steps
	 */
	
	public Vector getFilteredOrderSteps(OrderStepFilter filter) {
		Object params[] = { filter };
		Object ret = new getFilteredOrderSteps().call(params, context);
		return (Vector) ret;
	}

	/**
	 * Gets the filtered order step count.
	 * 
	 * @param filter
	 *            OrderStepFilter
	 * @return The number of order steps that satisfy the filter.
	 */
	
	public int getFilteredOrderStepCount(OrderStepFilter filter) {
		Object params[] = { filter };
		Object ret = new getFilteredOrderStepCount().call(params, context);
		return toInt(ret);
	}

	/**
	 * Clears the master recipe cache
	 */
	
	public void clearMasterRecipeCache() {
		new clearMasterRecipeCache().call(new Object[0], context);
	}

	/**
	 * Create a master recipe filter
	 * 
	 * @return com.lorvetro.compatibility.client.MasterRecipeFilter
	 */
	public MasterRecipeFilter createMasterRecipeFilter() {
		Object ret = new createMasterRecipeFilter().call(new Object[0], context);
		return (MasterRecipeFilter) ret;
	}

	/**
	 * Create a new master recipe
	 * 
	 * @param billOfMaterials
	 *            the process bill of materials
	 * @param route
	 *            for the master recipe
	 */
	
	public MasterRecipe createMasterRecipe(ProcessBillOfMaterials billOfMaterials, Route route) {
		// The bill of materials comes before the route, and the function matches them by position.
		Object params[] = { billOfMaterials, route };
		Object ret = new createMasterRecipe().call(params, context);
		return (MasterRecipe) ret;
	}

	/**
	 * Gets the count of filtered master recipes
	 * 
	 * @return long
	 */

	public long getFilteredMasterRecipeCount(MasterRecipeFilter filter) {
		Object params[] = { filter };
		Object ret = (Object) new getFilteredMasterRecipeCount().call(params, context);
		// Master recipe counts are widened through toLong and returned as long, not int. Callers
		// that store the result in an int must narrow it themselves.
		return toLong(ret);
	}

	/**
	 * Gets a list of filtered master recipes
	 * 
	 * @return Vector of MasterRecipe objects
	 */
	
	public Vector getFilteredMasterRecipes(MasterRecipeFilter filter) {
		Object params[] = { filter };
		Object ret = new getFilteredMasterRecipes().call(params, context);
		return (Vector) ret;
	}

	/**
	 * Gets the master recipe
	 * 
	 * @return com.lorvetro.compatibility.client.MasterRecipe
	 */
	
	public MasterRecipe getMasterRecipe(String masterRecipeName) {
		Object params[] = { masterRecipeName };
		Object ret = new getMasterRecipe().call(params, context);
		return (MasterRecipe) ret;
	}

	/**
	 * Clears the process bill of materials cache.
	 */
	
	public void clearProcessBomCache() {
		new clearProcessBomCache().call(new Object[0], context);
	}

	/**
	 * Create a process bill of materials filter
	 * 
	 * @return com.lorvetro.compatibility.client.ProcessBomFilter
	 */
	public ProcessBomFilter createProcessBomFilter() {
		Object ret = new createProcessBomFilter().call(new Object[0], context);
		return (ProcessBomFilter) ret;
	}

	/**
	 * Creates a process bill of materials
	 * 
	 * @param part
	 *            the part for the process bill of materials
	 * @param name
	 *            the name of the process bill of materials
	 * @param revision
	 *            the revision of the process bill of materials
	 * @return com.lorvetro.compatibility.client.ProcessBillOfMaterials
	 * 
	 */

	public ProcessBillOfMaterials createProcessBillOfMaterials(Part part, String name, String revision) {
		// This is the three-element shape: part, name, revision. The one-argument overload below
		// sends only the part, so the function must accept both lengths.
		Object params[] = { part, name, revision };
		Object ret = new createProcessBillOfMaterials().call(params, context);
		return (ProcessBillOfMaterials) ret;
	}

	/**
	 * Creates a process bill of materials
	 * 
	 * @param part
	 *            the part for the process bill of materials
	 * @return com.lorvetro.compatibility.client.ProcessBillOfMaterials
	 * 
	 */

	public ProcessBillOfMaterials createProcessBillOfMaterials(Part part) {
		// Only the part is passed here, so the array has a single element.
		Object params[] = { part };
		Object ret = new createProcessBillOfMaterials().call(params, context);
		return (ProcessBillOfMaterials) ret;
	}

	/**
	 * Gets the filtered process bill of materials count
	 * 
	 * @return long
	 */

	public long getFilteredProcessBomCount(ProcessBomFilter filter) {
		Object params[] = { filter };
		Object ret = new getFilteredProcessBomCount().call(params, context);
		// Like the master recipe count, the process bill of materials count goes through toLong
		// and returns a long. Keep this signature in step with the Functions interface.
		return toLong(ret);
	}

	/**
	 * Gets the filtered process bill of materials
	 * 
	 * @return Vector of ProcessBillOfMaterials
	 */
	
	public Vector getFilteredProcessBoms(ProcessBomFilter filter) {
		Object params[] = { filter };
		Object ret = new getFilteredProcessBoms().call(params, context);
		return (Vector) ret;
	}

	/**
	 * Gets a process bill of materials using the process bill of materials name
	 * and revision
	 * 
	 * @param name
	 *            The process bill of materials name
	 * @param revision
	 *            the revision of the process bill of materials
	 * @return com.lorvetro.compatibility.client.ProcessBillOfMaterials
	 */

	
	public ProcessBillOfMaterials getProcessBom(String name, String revision) {
		// Name comes first and revision second. Both are Strings, so a swap still compiles.
		Object params[] = { name, revision };
		Object ret = new getProcessBom().call(params, context);
		return (ProcessBillOfMaterials) ret;
	}

	/**
	 * Retrieves a process bill of materials using its name in conjunction with
	 * an extended revision.
	 * 
	 * @param name
	 *            the name of the process bill of materials
	 * @param extendedRevision
	 *            the extended revision
	 * @return com.lorvetro.compatibility.client.ProcessBillOfMaterials
	 */
	
	public ProcessBillOfMaterials getProcessBomByExtendedRevision(String name, String extendedRevision) {
		// Name comes first and extended revision second, matched by position.
		Object params[] = { name, extendedRevision };
		Object ret = new getProcessBomByExtendedRevision().call(params, context);
		return (ProcessBillOfMaterials) ret;
	}


	/**
	 * Gets the current executing process order
	 * 
	 * @return com.lorvetro.compatibility.client.ProcessOrder
	 */
	
	public ProcessOrder getCurrentProcessOrder() {
		Object ret = new getCurrentProcessOrder().call(new Object[0], context);
		return (ProcessOrder) ret;
	}

	/**
	 * Gets the historical distinct ProcessOrder columns which fulfill the
	 * supplied filter
	 * 
	 * @return A Vector
	 */

	public Vector getDistinctFilteredHistoricalProcessOrderColumn(String columnName, OrderFilter filter) {
		// The column name comes before the filter. This order is shared with
		// getDistinctFilteredProcessOrderColumn.
		Object params[] = { columnName, filter };
		Object ret = new getDistinctFilteredHistoricalProcessOrderColumn().call(params, context);
		return (Vector) ret;
	}

	/**
	 * Gets the distinct filtered ProcessOrder columns which fulfill the
	 * supplied filter
	 * 
	 * @return A Vector
	 */

	public Vector getDistinctFilteredProcessOrderColumn(String columnName, OrderFilter filter) {
		Object params[] = { columnName, filter };
		Object ret = new getDistinctFilteredProcessOrderColumn().call(params, context);
		return (Vector) ret;
	}

	/**
	 * Gets the number of historical order that match the given filter
	 * 
	 * @return An int that represents the number of historical order that match
	 *         the given filter
	 */

	public int getFilteredHistoricalProcessOrderCount(ProcessOrderFilter filter) {
		Object params[] = { filter };
		Object ret = new getFilteredHistoricalProcessOrderCount().call(params, context);
		return toInt(ret);
	}

	/**
	 * Gets the historical process orders that match the given filter.
	 * 
	 * @return A Vector of the historical process orders which match the given
	 *         filter.
	 */

	public Vector getFilteredHistoricalProcessOrders(ProcessOrderFilter filter) {
		Object params[] = { filter };
		Object ret = new getFilteredHistoricalProcessOrders().call(params, context);
		return (Vector) ret;
	}

	/**
	 * Gets the count of current order that match the given filter
	 * 
	 * @return An int that represents the number of current order that match the
	 *         given filter
	 */

	public int getFilteredProcessOrderCount(ProcessOrderFilter processOrderFilter) {
		Object params[] = { processOrderFilter };
		Object ret = new getFilteredProcessOrderCount().call(params, context);
		return toInt(ret);
	}

	/**
	 * Gets the list of Process Orders that match the given filter.
	 * 
	 * @return A Vector of the ProcessOrders which match the given filter.
	 */

	public Vector getFilteredProcessOrders(ProcessOrderFilter processOrderFilter) {
		Object params[] = { processOrderFilter };
		Object ret = new getFilteredProcessOrders().call(params, context);
		return (Vector) ret;
	}

	/**
	 * Gets the filtered process order item count
	 * 
	 * @return An int that represents the number of process order items that
	 *         match the given filter.
	 */

	public int getFilteredProcessOrderItemCount(ProcessOrderItemFilter processOrderItemFilter) {
		Object params[] = { processOrderItemFilter };
		Object ret = new getFilteredProcessOrderItemCount().call(params, context);
		return toInt(ret);
	}

	/**
	 * Gets a list of ProcessOrderItems using the filter given.
	 * 
	 * @return A Vector of the process order items which match the given
	 *         filter.
	 */

	public Vector getFilteredProcessOrderItems(ProcessOrderItemFilter processOrderItemFilter) {
		Object params[] = { processOrderItemFilter };
		Object ret = new getFilteredProcessOrderItems().call(params, context);
		return (Vector) ret;
	}

	/**
	 * Get all process orders
	 * 
	 * @return a Vector containing com.lorvetro.compatibility.client.ProcessOrder
	 */
	
	public Vector getAllProcessOrders() {
		Object ret = new getAllProcessOrders().call(new Object[0], context);
		return (Vector) ret;
	}

	/**
	 * This method creates a batch.
	 * 
	 * @param name
	 *            The name of the batch.
	 * @param part
	 *            The part type for the batch.
	 * @param expirationTime
	 *            The expiration time of the batch.
	 * @return com.lorvetro.compatibility.client.Batch
	 */
	
	public Batch createBatch(String name, Part part, Time expirationTime) {
		// Name, part and expiration time are passed in this order. A null expiration time is
		// passed through unchanged.
		Object params[] = { name, part, expirationTime };
		Object ret = new createBatch().call(params, context);
		return (Batch) ret;
	}

	/**
	 * Clears the batch cache
	 * 
	 */
	
	public void clearBatchCache() {
		new clearBatchCache().call(new Object[0], context);
	}

	/**
	 * Create a batch filter
	 * 
	 * @return com.lorvetro.compatibility.client.BatchFilter
	 */
	public BatchFilter createBatchFilter() {
		Object ret = new createBatchFilter().call(new Object[0], context);
		return (BatchFilter) ret;
	}

	/**
	 * Clears the process order cache
	 * 
	 */
	
	public void clearProcessOrderCache() {
		new clearProcessOrderCache().call(new Object[0], context);
	}

	/**
	 * Clears the label cache
	 */
	
	public void clearLabelCache() {
		// An empty argument array is built the same way as new Object[0] elsewhere.
		Object params[] = new Object[0];
		new clearLabelCache().call(params, context);
	}

	/**
	 * Creates a new label for a given label design and revision using the
	 * provided contents
	 * 
	 * @param designName
	 *            the label design name
	 * @param designRevision
	 *            the label design revision
	 * @param data
	 *            the label contents
	 * @return the label
	 */
	
	public Label createLabel(String designName, String designRevision, byte[] data) {
		// The byte array is placed in the parameter array by reference, not copied, so any later
		// change to data by the caller is visible to the function while it runs.
		Object params[] = { designName, designRevision, data };
		Object ret = (Object) new createLabel().call(params, context);
		return (Label) ret;
	}

	/**
	 * Creates a label filter
	 * 
	 * @return the label filter
	 */

	public LabelFilter createLabelFilter() {
		Object params[] = new Object[0];
		Object emptyObject;
		emptyObject = new createLabelFilter().call(params, context);
		return (LabelFilter) emptyObject;
	}

	/**
	 * Returns a vector of all labels.
	 * 
	 * @return a vector of labels
	 */

	public Vector getAllLabels() {
		Object params[] = new Object[0];
		// The result is cast directly without a local variable. A null result is returned as null.
		return (Vector) new getAllLabels().call(params, context);
	}

	/**
	 * Returns the count of labels that match the filter's criteria.
	 * 
	 * @param filter
	 *            the label filter
	 * @return the count of labels
	 */

	public int getFilteredLabelCount(LabelFilter filter) {
		Object params[] = { filter };
		Object ret = new getFilteredLabelCount().call(params, context);
		return toInt(ret);
	}

	/**
	 * Returns a vector of labels that match the criteria.
	 * 
	 * @param filter
	 *            the label filter
	 * @return a vector of labels
	 */

	public Vector getFilteredLabels(LabelFilter filter) {
		Object params[] = { filter };
		return (Vector) new getFilteredLabels().call(params, context);
	}

	/**
	 * Returns a label using its GUID.
	 * 
	 * @param ID
	 *            the GUID
	 * @return the label
	 */

	public Label getLabelByGUID(String ID) {
		Object params[] = { ID };
		Object ret = new getLabelByGUID().call(params, context);
		return (Label) ret;
	}

	/**
	 * Returns a label using its name
	 * 
	 * @param name
	 *            the label name
	 * @return a Label
	 */

	public Label getLabelByName(String name) {
		Object params[] = { name };
		Object ret = new getLabelByName().call(params, context);
		return (Label) ret;
	}

	/**
	 * Returns a vector of label history objects.
	 * 
	 * @return a vector of label history objects
	 */

	public Vector getLabelHistoryObjects() {
		Object ret = new getLabelHistoryObjects().call(new Object[0], context);
		return (Vector) ret;
	}

	/**
	 * Returns a vector of labels that are related to the given object.
	 * 
	 * @param object
	 *            the object the labels are related to
	 * @return a vector of labels
	 */

	public Vector getLabelsByObject(Keyed object) {
		Object params[] = { object };
		// Any Keyed object is accepted, and it is passed to the function as is.
		Object ret = new getLabelsByObject().call(params, context);
		return (Vector) ret;
	}

	/**
	 * Clears the label history cache.
	 */

	public void clearLabelHistoryCache() {
		new clearLabelHistoryCache().call(new Object[0], context);
	}

	/**
	 * Creates a label history filter.
	 * 
	 * @return a label history filter
	 */

	public LabelHistoryFilter createLabelHistoryFilter() {
		Object ret = new createLabelHistoryFilter().call(new Object[0], context);
		return (LabelHistoryFilter) ret;
	}

	/**
	 * Returns a vector of all LabelHistoryObject objects.
	 * 
	 * @return a vector of LabelHistoryObject objects
	 */

	public Vector getAllLabelHistoryObjects() {
		Object ret = new getAllLabelHistoryObjects().call(new Object[0], context);
		return (Vector) ret;
	}

	/**
	 * Returns the total count of label history objects that match the filter's
	 * criteria.
	 * 
	 * @param filter
	 *            a label history filter
	 * @return a total count of filtered label history objects
	 */

	public int getFilteredLabelHistoryCount(LabelHistoryFilter filter) {
		Object params[] = { filter };
		// The cast to Integer comes before toInt, so this count must come back as an Integer or
		// null. Any other numeric type throws ClassCastException here, even though the other count
		// methods hand the raw result straight to toInt.
		Object ret = (Integer) new getFilteredLabelHistoryCount().call(params, context);
		return toInt(ret);
	}

	/**
	 * Returns a vector of LabelHistoryObject objects that match the criteria of
	 * the filter.
	 * 
	 * @param filter
	 *            a label history filter
	 * @return a vector of label history objects
	 */

	public Vector getFilteredLabelHistoryObjects(LabelHistoryFilter filter) {
		Object params[] = { filter };
		Object ret = new getFilteredLabelHistoryObjects().call(params, context);
		return (Vector) ret;
	}

}

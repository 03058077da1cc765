package com.lorvetro.compatibility.client;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.shopflow.common.constants.ILotTypes;
import com.lorvetro.shopflow.common.utility.DataConverter;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Vector;

public class Lot
	extends com.lorvetro.compatibility.client.Keyed
	implements com.lorvetro.compatibility.client.IBoundObject, com.lorvetro.compatibility.client.INamedUDA, ILotTypes, Serializable
{

	/**
	 * The history is transient, so it is not serialized with the lot. After deserialization it is
	 * null, which is the same state clearLotHistory leaves it in.
	 */
	private transient Vector m_lotHistoryVector = null;
	/**
	 * The three pending lists below hold BomItem objects, and each clear method casts their
	 * elements to BomItem. Putting any other type in these lists would make the matching clear
	 * method fail with ClassCastException.
	 */
	private Vector m_toBeConsumedItems = new Vector();
	private Vector m_toBeCorrectedConsumedItems = new Vector();
	private Vector m_toBeRemovedConsumedItems = new Vector();


//################
//  MANAGER CALLS
//################

/**
 * This method changes the part and revision of this lot.
 * <BR>
 * @param part - The new part name.
 * @param revision - The new part revision.
 * @param comment - A comment for this action.
 * @return Response
*/
 
public Response changePartOnly (Time trxTime, String part, String revision,
 	String comment, AccessPrivilege accessPrivilege)
{
	// The public method delegates directly to changePartOnly_, which needs no try/catch because it
	// reports a historical lot as an error Response instead of throwing.
	return changePartOnly_ (trxTime, part, revision, comment, accessPrivilege);
}


protected Response changePartOnly_ (Time trxTime, String part, String revision, String comment)
{
	return changePartOnly_ (trxTime, part, revision, comment, null);
}


/**
 * The historical check here returns an error Response with code "0152". It does not go through
 * disallowTransactionIfHistorical, so no exception is thrown. The same code is used by the yield
 * and ECO methods.
 */
protected synchronized Response changePartOnly_ (Time trxTime, String part, String revision,
 	String comment, AccessPrivilege accessPrivilege)
{
	// If lot is historical, return the proper response
	if (isHistorical ())
	{
		Error err = new Error ("0152", null, getServer ());
		return new Response (err);
	}

	// Call lot changePartOnly for this server and return the result
	return (getServerImpl ().getLotManager ().changePartOnly (trxTime, this,
 		part, revision, comment, accessPrivilege));
}


public Response changePriority (int newPriority)
{
	return changePriority (newPriority, null);
}


public Response changePriority (int newPriority, AccessPrivilege accessPrivilege)
{
	return changePriority (null, newPriority, null, accessPrivilege);
}


public Response changePriority (Time trxTime, int newPriority, String comment)
{
	return changePriority (trxTime, newPriority, comment, null);
}


public Response changePriority (Time trxTime, int newPriority, String comment,
	AccessPrivilege accessPrivilege)
{
	Response r = new Response ();
	try
	{
		r = changePriority_ (trxTime, newPriority, comment, accessPrivilege);
	}
	catch (MESException e)
	{
		r = e.getResponse ();
	}
	return r;
}


protected Response changePriority_ (Time trxTime, int newPriority, String comment)
	throws MESException
{
	return changePriority_ (trxTime, newPriority, comment, null);
}


/**
 * Throws MESException when the lot is historical. The public wrapper turns that exception into a
 * Response, so public callers always get a Response back and never the exception.
 */
protected synchronized Response changePriority_ (Time trxTime, int newPriority, String comment,
	AccessPrivilege accessPrivilege)
	throws MESException
{
	disallowTransactionIfHistorical ();

	return (getServerImpl ().getLotManager ().changePriority (trxTime, this,
		newPriority, comment, accessPrivilege));
}


/**
 * Change the production line for the lot.
 * @param productionLineName the new production line name
 * @return Response
*/
public Response changeProductionLine (String productionLineName)
{
	return changeProductionLine (productionLineName, null);
}


public Response changeProductionLine (String productionLineName,
	AccessPrivilege accessPrivilege)
{
	return changeProductionLine (null, productionLineName, null, accessPrivilege);
}


public Response changeProductionLine (Time trxTime, String productionLineName,
	String comment)
{
	return changeProductionLine (trxTime, productionLineName, comment, null);
}


public Response changeProductionLine (Time trxTime, String productionLineName,
	String comment, AccessPrivilege accessPrivilege)
{
	Response r = new Response ();
	try
	{
		r = changeProductionLine_ (trxTime, productionLineName, comment, accessPrivilege);
	}
	catch (MESException e)
	{
		r = e.getResponse ();
	}
	return r;
}


protected Response changeProductionLine_ (Time trxTime, String productionLineName,
	String comment)
	throws MESException
{
	return changeProductionLine_ (trxTime, productionLineName, comment, null);
}


protected synchronized Response changeProductionLine_ (Time trxTime,
	String productionLineName, String comment,
	AccessPrivilege accessPrivilege)
	throws MESException
{
	disallowTransactionIfHistorical ();

	return (getServerImpl ().getLotManager ().changeProductionLine (trxTime, this,
		productionLineName, comment, accessPrivilege));
}


public Response changeQuantity (BigDecimal newQuantity)
{
 return changeQuantity (newQuantity, null);
}


public Response changeQuantity (BigDecimal newQuantity, AccessPrivilege accessPrivilege)
{
 return changeQuantity (null, newQuantity, null, accessPrivilege);
}


public Response changeQuantity (int newQuantity)
{
 return changeQuantity (newQuantity, null);
}


public Response changeQuantity (int newQuantity, AccessPrivilege accessPrivilege)
{
 return changeQuantity (null, new BigDecimal (newQuantity), null, accessPrivilege);
}


public Response changeQuantity (double newQuantity)
{
 return changeQuantity (newQuantity, null);
}


public Response changeQuantity (double newQuantity, AccessPrivilege accessPrivilege)
{
 // new BigDecimal(double) keeps the exact binary value of the double. For example, 0.1 becomes
 // 0.1000000000000000055511151231257827..., not 0.1, and that full value is what the lot manager
 // receives.
 return changeQuantity (null, new BigDecimal (newQuantity), null, accessPrivilege);
}


public Response changeQuantity (Time trxTime, BigDecimal newQuantity, String comment)
{
 return changeQuantity (trxTime, newQuantity, comment, null);
}


public Response changeQuantity (Time trxTime, BigDecimal newQuantity, String comment,
 	AccessPrivilege accessPrivilege)
{
 return changeQuantity_ (trxTime, newQuantity, comment, accessPrivilege);
}


public Response changeQuantity (Time trxTime, int newQuantity, String comment)
{
 return changeQuantity (trxTime, newQuantity, comment, null);
}


public Response changeQuantity (Time trxTime, int newQuantity, String comment,
 	AccessPrivilege accessPrivilege)
{
 return changeQuantity (trxTime, new BigDecimal (newQuantity), comment, accessPrivilege);
}


public Response changeQuantity (Time trxTime, double newQuantity, String comment)
{
 return changeQuantity (trxTime, newQuantity, comment, null);
}


public Response changeQuantity (Time trxTime, double newQuantity, String comment,
 	AccessPrivilege accessPrivilege)
{
 // Same conversion as above. The double is not rounded, so a fractional quantity arrives with its
 // binary expansion.
 return changeQuantity_ (trxTime, new BigDecimal (newQuantity), comment, accessPrivilege);
}


protected Response changeQuantity_ (Time trxTime, BigDecimal newQuantity, String comment)
{
 return changeQuantity_ (trxTime, newQuantity, comment, null);
}


/**
 * The historical check and the manager call are both inside the try block. A historical lot
 * therefore produces an error Response here instead of an exception, and this protected method
 * never throws MESException.
 */
protected synchronized Response changeQuantity_ (Time trxTime, BigDecimal newQuantity, String comment,
 	AccessPrivilege accessPrivilege)
{
 Response r;

 try
 {
  disallowTransactionIfHistorical ();

  r = (getServerImpl ().getLotManager ().changeQuantity (trxTime, this, newQuantity, comment, accessPrivilege));
 }
 catch (MESException e)
 {
  r = e.getResponse ();
 }
 return r;
}


/**
 * Change the route of this lot.
 * @param newRouteName the name of the new route
 * @return Response
 */
public Response changeRoute (String newRouteName)
{
 return changeRoute (newRouteName, null);
}


public Response changeRoute (String newRouteName, AccessPrivilege accessPrivilege)
{
 return changeRoute (null, newRouteName, null, accessPrivilege);
}


public Response changeRoute (String newRouteName, boolean overrideRouteEnforcement)
{
 return changeRoute (newRouteName, overrideRouteEnforcement, null);
}


public Response changeRoute (String newRouteName, boolean overrideRouteEnforcement,
 	AccessPrivilege accessPrivilege)
{
 return changeRoute (null, newRouteName, null, overrideRouteEnforcement, accessPrivilege);
}


public Response changeRoute (Time trxTime, String newRouteName, String comment)
{
 return changeRoute (trxTime, newRouteName, comment, null);
}


public Response changeRoute (Time trxTime, String newRouteName, String comment,
 	AccessPrivilege accessPrivilege)
{
 Response r = new Response ();
 try
 {
  // This overload always passes false for overrideRouteEnforcement, so route enforcement is never
  // overridden through it.
  r = (changeRoute_ (trxTime, newRouteName, comment, false, accessPrivilege));
 }
 catch (MESException e)
 {
  r = e.getResponse ();
 }
 return r;
}


public Response changeRoute (Time trxTime, String newRouteName, String comment,
 	boolean overrideRouteEnforcement)
{
 return changeRoute (trxTime, newRouteName, comment, overrideRouteEnforcement, null);
}


public Response changeRoute (Time trxTime, String newRouteName, String comment,
 	boolean overrideRouteEnforcement, AccessPrivilege accessPrivilege)
{
 Response r = new Response ();
 try
 {
  r = changeRoute_ (trxTime, newRouteName, comment, overrideRouteEnforcement, accessPrivilege);
 }
 catch (MESException e)
 {
  r = e.getResponse ();
 }
 return r;
}


public Response changeRoute (Time trxTime, Route route, String comment,
	boolean overrideRouteEnforcement, AccessPrivilege accessPrivilege)
{
	Response r = new Response ();

	try
	{
		r = changeRoute_ (trxTime, route, comment, overrideRouteEnforcement,
			accessPrivilege);
	}
	catch (MESException e)
	{
		r = e.getResponse ();
	}
	return r;
}


protected Response changeRoute_ (Time trxTime, String newRouteName, String comment,
 	boolean overrideRouteEnforcement)
 	throws MESException
{
 return changeRoute_ (trxTime, newRouteName, comment, overrideRouteEnforcement, null);
}


protected synchronized Response changeRoute_ (Time trxTime, String newRouteName, String comment,
 	boolean overrideRouteEnforcement, AccessPrivilege accessPrivilege)
 	throws MESException
{
 // A historical lot makes this throw MESException before the lot manager is called. The public
 // wrappers turn that exception into the returned Response.
 disallowTransactionIfHistorical ();

 // Call lot changeRoute for this server and return the result
 return getServerImpl ().getLotManager ().changeRoute (trxTime, this, newRouteName,
  comment, overrideRouteEnforcement, accessPrivilege);
}


/**
 * Overload that takes a Route object instead of a route name. It follows the same historical check
 * and hands the Route to the lot manager.
 */
protected synchronized Response changeRoute_ (Time trxTime, Route route, String comment,
	boolean overrideRouteEnforcement, AccessPrivilege accessPrivilege)
	throws MESException
{
	disallowTransactionIfHistorical ();

	// Call lot changeRoute for this server and return the result
	return getServerImpl ().getLotManager ().changeRoute (trxTime, this, route,
		comment, overrideRouteEnforcement, accessPrivilege);
}

 
/**
 * Change this lot's state to 'rip'.
 * <BR>
 *
 * @return Response 
 * 
 */
public Response changeToRIP ()
{
 return changeToRIP (null);
}


public Response changeToRIP (AccessPrivilege accessPrivilege)
{
 return changeToRIP (null, null, accessPrivilege);
}


public Response changeToRIP (Time trxTime, String comment)
{
 return changeToRIP (trxTime, comment, null);
}


public Response changeToRIP (Time trxTime, String comment, AccessPrivilege accessPrivilege)
{
 return changeToRIP_ (trxTime, comment, accessPrivilege);
}


protected Response changeToRIP_ (Time trxTime, String comment)
{
 return changeToRIP_ (trxTime, comment, null);
}


/**
 * Catches MESException itself, like changeQuantity_. r starts as null but is always assigned,
 * either by the manager call or by the catch block.
 */
protected synchronized Response changeToRIP_ (Time trxTime, String comment, AccessPrivilege accessPrivilege)
{
 Response r = null;
 try
 {
  disallowTransactionIfHistorical ();
 
  r = (getServerImpl ().getLotManager ().changeToRIP (trxTime, this, comment, accessPrivilege));
 }
 catch (MESException e)
 {
  r = e.getResponse ();
 }
 return r;
}


/**
 * Change this lot's state to 'wip'.
 * <BR>
 *
 * @return Response 
 * 
 */
public Response changeToWIP ()
{
 return changeToWIP (null);
}


public Response changeToWIP (AccessPrivilege accessPrivilege)
{
 return changeToWIP (null, null, accessPrivilege);
}


public Response changeToWIP (Time trxTime, String comment)
{
 return changeToWIP (trxTime, comment, null);
}


public Response changeToWIP (Time trxTime, String comment, AccessPrivilege accessPrivilege)
{
 return changeToWIP_ (trxTime, comment, accessPrivilege);
}


protected Response changeToWIP_ (Time trxTime, String comment)
{
 return changeToWIP_ (trxTime, comment, null);
}


protected synchronized Response changeToWIP_ (Time trxTime, String comment, AccessPrivilege accessPrivilege)
{
 Response r = null;
 try
 {
  disallowTransactionIfHistorical ();

  r = (getServerImpl ().getLotManager ().changeToWIP (trxTime, this, comment, accessPrivilege));
 }
 catch (MESException e)
 {
  r = e.getResponse ();
 }
 return r;
}


/**
 * 
 * Changes a Lot's yield initial quantity.
 */


public Response changeYieldInitialQuantity (Time trxTime, BigDecimal qty, String comment)
{
 return changeYieldInitialQuantity (trxTime, qty, comment, null);
}


/**
 * The method is synchronized on the lot, so it does not run at the same time as other synchronized
 * changes to this lot.
 */
public synchronized Response changeYieldInitialQuantity (Time trxTime, BigDecimal qty, String comment,
 	AccessPrivilege accessPrivilege)
{
 // If lot is historical, return the proper response
 if (isHistorical ())
 {
  Error err = new Error ("0152", null, getServer ());
  return new Response (err);
 }

 return getServerImpl ().getLotManager ().changeYieldInitialQuantity (trxTime, this, qty, comment,
 	accessPrivilege);
}


/**
 * 
 * Changes a Lot's yield finished quantity.
 */


public Response changeYieldFinishedQuantity (Time trxTime, BigDecimal qty, String comment)
{
 return changeYieldFinishedQuantity (trxTime, qty, comment, null);
}


public synchronized Response changeYieldFinishedQuantity (Time trxTime, BigDecimal qty, String comment,
	AccessPrivilege accessPrivilege)
{
 // If lot is historical, return the proper response
 if (isHistorical ())
 {
  Error err = new Error ("0152", null, getServer ());
  return new Response (err);
 }

 return getServerImpl ().getLotManager ().changeYieldFinishedQuantity (trxTime, this, qty, comment,
 	accessPrivilege);
}


/**
 * This method checks the changes between the lot's BOM and the specified BOM.
 * <BR>
 * The lot cannot be historical.
 * <BR>
 *
 * @param bomName - The BOM name to use.
 * @param bomRevision - The BOM revision to use.
 * @return Response
 * 
 */
 
public Response checkECOFromBom (String bomName, String bomRevision)
{
 return checkECOFromBom (bomName, bomRevision, null);
}


/**
 * The lot must not be historical. It is only compared with the named BOM here, and this method
 * does not change the lot itself.
 */
public synchronized Response checkECOFromBom (String bomName, String bomRevision, AccessPrivilege accessPrivilege)
{
 // If lot is historical, return the proper response
 if (isHistorical ())
 {
  Error err = new Error ("0152", null, getServer ());
  return new Response (err);
 }

 return getServerImpl ().getLotManager ().checkECOFromBom (this, bomName, bomRevision, accessPrivilege);
}


/**
 * This method checks the changes between the lot's BOM and the BOM of the target part.
 * <BR>
 * The lot cannot be historical.
 * <BR>
 *
 * @param partName - The new part name.
 * @param partRevision - The new part revision.
 * @return Response
 * 
 */
 
public Response checkECOFromPart (String partName, String partRevision)
{
 return checkECOFromPart (partName, partRevision, null);
}


public synchronized Response checkECOFromPart (String partName, String partRevision, AccessPrivilege accessPrivilege)
{
 // If lot is historical, return the proper response
 if (isHistorical ())
 {
  Error err = new Error ("0152", null, getServer ());
  return new Response (err);
 }

 return getServerImpl ().getLotManager ().checkECOFromPart (this, partName, partRevision, accessPrivilege);
}


/**
 * Clear the lot's history
 */
 
public synchronized void clearLotHistory ()
{
 // Setting the history to null drops the cached copy. This method is synchronized, while the clear
 // methods for the pending item lists below are not.
 m_lotHistoryVector = null;
}


/**
 * Each item's own pending parts are cleared first, and only then is the list emptied. Emptying the
 * list first would leave the items' parts uncleared with no way left to reach them. An empty list
 * makes this a no-op.
 */
public void clearToBeConsumedItems ()
{
	Iterator iterToBeConsumedItems = m_toBeConsumedItems.iterator ();
	while (iterToBeConsumedItems.hasNext ())
	{
		BomItem item = (BomItem)iterToBeConsumedItems.next ();
		item.clearToBeConsumedParts ();
	}
	m_toBeConsumedItems.clear ();
}


/**
 * Same order as clearToBeConsumedItems: the parts on each item are cleared, then the list itself.
 */
public void clearToBeCorrectedConsumedItems ()
{
	Iterator iterToBeCorrectedConsumedItems = m_toBeCorrectedConsumedItems.iterator ();
	while (iterToBeCorrectedConsumedItems.hasNext ())
	{
		BomItem item = (BomItem)iterToBeCorrectedConsumedItems.next ();
		item.clearToBeCorrectedConsumedParts ();
	}
	m_toBeCorrectedConsumedItems.clear ();
}


/**
 * Same order again: the removed parts on each item are cleared before the list is emptied.
 */
public void clearToBeRemovedConsumedItems ()
{
	Iterator iterToBeRemovedConsumedItems = m_toBeRemovedConsumedItems.iterator ();
	while (iterToBeRemovedConsumedItems.hasNext ())
	{
		BomItem item = (BomItem)iterToBeRemovedConsumedItems.next ();
		item.clearToBeRemovedConsumedParts ();
	}
	m_toBeRemovedConsumedItems.clear ();
}


/**
 * This method closes this lot.
 * <BR>
 * @param reason The reason that the lot was closed
 * @param validateRouteEnforcement whether or not to validate route/lot link
 * @return Response
 * 
 */
 
public Response close (String reason)
{
 return close (reason, null);
}


public Response close (String reason, AccessPrivilege accessPrivilege)
{
 // The quantity -1 is passed when the caller gives none. At line 742 it becomes new BigDecimal(-1)
 // and reaches the lot manager unchanged. validateRouteEnforcement defaults to true in every
 // overload that does not take it.
 return close (null, -1, reason, null, true, accessPrivilege);
}


public Response close (String reason, boolean validateRouteEnforcement)
{
 return close (reason, validateRouteEnforcement, null);
}


public Response close (String reason, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
{
 return close (null, reason, null, validateRouteEnforcement, accessPrivilege);
}


public Response close (Time trxTime, String reason, String comment)
{
 return close (trxTime, reason, comment, null);
}


public Response close (Time trxTime, String reason, String comment, AccessPrivilege accessPrivilege)
{
 return close (trxTime, -1, reason, comment, true, accessPrivilege);
}


public Response close (Time trxTime, String reason, String comment,
	boolean validateRouteEnforcement)
{
	return close (trxTime, reason, comment, validateRouteEnforcement, null);
}


public Response close (Time trxTime, String reason, String comment,	
	boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
{
	return close (trxTime, -1, reason, comment, validateRouteEnforcement, accessPrivilege);
}


public Response close (Time trxTime, int quantity, String reason, String comment,
 	boolean validateRouteEnforcement)
{
 return close (trxTime, quantity, reason, comment, validateRouteEnforcement, null);
}


public Response close (Time trxTime, int quantity, String reason, String comment,
 	boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
{
 // Converting an int to BigDecimal is exact. For example, 5 becomes 5 with scale 0 and -1 becomes
 // -1.
 BigDecimal bdQuantity = new BigDecimal (quantity);
 return close (trxTime, bdQuantity, reason, comment, validateRouteEnforcement, accessPrivilege);
}


public Response close (Time trxTime, BigDecimal quantity, String reason, String comment,
 	boolean validateRouteEnforcement)
{
 return close (trxTime, quantity, reason, comment, validateRouteEnforcement, null);
}


public Response close (Time trxTime, BigDecimal quantity, String reason, String comment,
 	boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
{
 Response r = new Response ();
 try
 {
  r = close_ (trxTime, quantity, reason, comment, validateRouteEnforcement, accessPrivilege);
 }
 catch (MESException e)
 {
  r = e.getResponse ();
 }
 return r;
}


protected Response close_ (Time trxTime, BigDecimal quantity, String reason, String comment,
 	boolean validateRouteEnforcement)
 	throws MESException
{
 return close_ (trxTime, quantity, reason, comment, validateRouteEnforcement, null);
}


protected synchronized Response close_ (Time trxTime, BigDecimal quantity, String reason, String comment,
 	boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
 	throws MESException
{
 disallowTransactionIfHistorical ();

 // Call lot close for this server and return the result
 return (getServerImpl ().getLotManager ().close (trxTime, this, quantity, reason, comment,
  validateRouteEnforcement, accessPrivilege));
}

 
/**
 * This method completes this lot at the given route step at the work center of the
 * given equipment.  If the equipment or its work center is not found, an empty
 * response is returned and nothing is done.
 * <BR>
 *
 * @param resultingStepName - The route step name.
 * @param equipmentName - The equipment on which this operation is done.
 * @param reason - The reason for this action.
 * @param comment - A comment for this action.
 * @param validateRouteEnforcement - Whether or not to validate route/lot link
 * @return Response
 * 
 */
 
public Response completeAtStepOnEquipment (String resultingStepName,	String equipmentName, String reason)
{
	return completeAtStepOnEquipment (resultingStepName, equipmentName, reason, null);
}


public Response completeAtStepOnEquipment (String resultingStepName,
	String equipmentName, String reason, AccessPrivilege accessPrivilege)
{
	return completeAtStepOnEquipment (null, resultingStepName, equipmentName, reason,
		null, accessPrivilege);
}


public Response completeAtStepOnEquipment (String resultingStepName,
	String equipmentName, String reason, boolean validateRouteEnforcement)
{
	return completeAtStepOnEquipment (resultingStepName, equipmentName, reason,
		validateRouteEnforcement, null);
}


public Response completeAtStepOnEquipment (String resultingStepName,
	String equipmentName, String reason, boolean validateRouteEnforcement,
	AccessPrivilege accessPrivilege)
{
	return completeAtStepOnEquipment (null, resultingStepName, equipmentName, reason,
		null, validateRouteEnforcement, accessPrivilege);
}


public Response completeAtStepOnEquipment (Time trxTime, String resultingStepName,
	String equipmentName, String reason, String comment)
{
	return completeAtStepOnEquipment (trxTime, resultingStepName, equipmentName, reason, comment,
		null);
}


public Response completeAtStepOnEquipment (Time trxTime, String resultingStepName,
	String equipmentName, String reason, String comment,
	AccessPrivilege accessPrivilege)
{
	return completeAtStepOnEquipment (trxTime, resultingStepName, equipmentName, reason,
		comment, true, accessPrivilege);
}


public Response completeAtStepOnEquipment (Time trxTime,
	String resultingStepName, String equipmentName, String reason, String comment,
	boolean validateRouteEnforcement)
{
	return completeAtStepOnEquipment (trxTime, resultingStepName, equipmentName, reason, comment,
		validateRouteEnforcement, null);
}


public Response completeAtStepOnEquipment (Time trxTime,
	String resultingStepName, String equipmentName, String reason, String comment,
	boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
{
	Response r = new Response ();

	try
	{
		r = completeAtStepOnEquipment_ (trxTime, resultingStepName, equipmentName, reason, comment,
			validateRouteEnforcement, accessPrivilege);
	}
	catch (MESException e)
	{
		r = e.getResponse ();
	}

	return r;
}


protected Response completeAtStepOnEquipment_ (Time trxTime,
	String resultingStepName, String equipmentName, String reason, String comment,
	boolean validateRouteEnforcement)
	throws MESException
{
	return completeAtStepOnEquipment_ (trxTime, resultingStepName, equipmentName, reason, comment,
		validateRouteEnforcement, null);
}


/**
 * Unlike the other mutating calls, this method is not synchronized as a whole. The equipment and
 * work-center lookups run without holding the lot's lock, and only the lot manager call is made
 * under synchronized (this). Any exception raised here, including the MESException from the
 * historical check, is rethrown through ErrorHandling.createMESException.
 */
protected Response completeAtStepOnEquipment_ (Time trxTime,
	String resultingStepName, String equipmentName, String reason, String comment,
	boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
	throws MESException
{
	try
	{
	 	disallowTransactionIfHistorical ();

		// Setup the equipment objects needed for the lot manager method
		Equipment equipment = (Equipment)getServerImpl ().getEquipmentManager ().getObject (equipmentName);
		// An unknown equipment name is not treated as an error. The method returns an empty
		// Response and does nothing, as the public javadoc promises. Callers cannot tell this case
		// apart from a success unless they inspect the Response.
		if (equipment == null)
		{
			return new Response ();
		}

		WorkCenter wc = equipment.getWorkCenter ();
		// Equipment that has no work center also yields an empty Response, for the same reason.
		// The lot manager call needs a work center name, so there is nothing it could be called
		// with.
		if (wc == null)
		{
			return new Response ();
		}

		// The lot manager takes a collection of equipment, so the single equipment found by name
		// is wrapped in a one-element Vector.
		Vector equipments = new Vector ();
		equipments.addElement (equipment);
		String wcName = wc.getName ();

		// Call the lot manager function with the specified parameters
		synchronized (this)
		{
			// A quantity of -1 is passed, the same marker that the close overloads use when no
			// quantity is given. The null argument after the equipment list is passed through to
			// the lot manager unchanged.
			return (getServerImpl ().getLotManager ().completeAtStepAtWorkCenter (trxTime, this, DataConverter.toDecimal (-1.0),
				resultingStepName, wcName, equipments, null, reason, comment,
				validateRouteEnforcement, accessPrivilege));
		}
	}
	catch (Exception e)
	{
		throw ErrorHandling.createMESException (this, e);
	}
}


}

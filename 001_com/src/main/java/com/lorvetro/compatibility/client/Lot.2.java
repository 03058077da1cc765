package com.lorvetro.compatibility.client;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.ILotTypes;
import com.lorvetro.shopflow.common.dataobjects.DBom;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Vector;

public class Lot extends Keyed implements IBoundObject,
        com.lorvetro.compatibility.client.INamedUDA, ILotTypes,
        Serializable {

    /**
     * Historical lots are refused up front with error "0152", so the lot manager is never called
     * for them. The method is synchronized, so two transactions on the same lot object are handed
     * to the lot manager one at a time.
     */
    public synchronized Response applyECOFromECODelta(Time trxTime, Vector ecoDeltaVector,
            String partNumber, String partRevision, int updateOption, boolean removeConsumedPart, String comment) {
    	/* Not allowed for historicals. */
    	if (isHistorical()) {
    		Error err = new Error("0152", null, getServer());
            return new Response(err);
        }

    	// The int update option is narrowed to short here. Values outside -32768..32767 wrap
    	// around; for example 65536 arrives as 0 and 32768 as -32768.
    	return getServerImpl().getLotManager().applyECOFromECODelta(trxTime, this, ecoDeltaVector, partNumber, partRevision, (short) updateOption, removeConsumedPart, comment, null);
    }
    /**
     * Same as the overload above, but forwards the caller's access privilege instead of null.
     */
    public synchronized Response applyECOFromECODelta(Time trxTime, Vector ecoDeltaVector,
            String partNumber, String partRevision, int updateOption, boolean removeConsumedPart, String comment,
        	AccessPrivilege accessPrivilege) {
    	/* Not allowed for historicals. */
    	if (isHistorical()) {
    		Error err = new Error("0152", null, getServer());
            return new Response(err);
        }

    	return getServerImpl().getLotManager().applyECOFromECODelta(trxTime, this, ecoDeltaVector, partNumber, partRevision, (short) updateOption, removeConsumedPart, comment, accessPrivilege);
    }

    /**
     * Without a transaction time or comment, null is passed for both and the update option
     * defaults to 0.
     */
    public Response applyECOFromPart(String partNumber, String partRevision) {
    	return applyECOFromPart(null, partNumber, partRevision, null, 0);
    }
    public Response applyECOFromPart(String partNumber, String partRevision, AccessPrivilege accessPrivilege) {
    	return applyECOFromPart(null, partNumber, partRevision, null, 0, accessPrivilege);
    }
    public Response applyECOFromPart(String partNumber, String partRevision, int updateOption) {
    	return applyECOFromPart(null, partNumber, partRevision, null, updateOption);
    }
    public Response applyECOFromPart(String partNumber, String partRevision, int updateOption, AccessPrivilege accessPrivilege) {
    	return applyECOFromPart(null, partNumber, partRevision, null, updateOption, accessPrivilege);
    }
    public Response applyECOFromPart(Time trxTime, String partNumber, String partRevision, String comment) {
    	return applyECOFromPart_(trxTime, partNumber, partRevision, comment, 0);
    }
    public Response applyECOFromPart(Time trxTime, String partNumber, String partRevision, String comment, AccessPrivilege accessPrivilege) {
    	return applyECOFromPart_(trxTime, partNumber, partRevision, comment, 0, accessPrivilege);
    }
    public Response applyECOFromPart(Time trxTime, String partNumber, String partRevision, String comment, int updateOption) {
    	return applyECOFromPart_(trxTime, partNumber, partRevision, comment, updateOption);
    }
    public Response applyECOFromPart(Time trxTime, String partNumber, String partRevision, String comment,
            int updateOption, AccessPrivilege accessPrivilege) {
    	return applyECOFromPart_(trxTime, partNumber, partRevision, comment, updateOption, accessPrivilege);
    }

    /**
     * Guards and forwards an ECO-from-part request. This variant always passes a null access
     * privilege to the lot manager.
     */
    protected synchronized Response applyECOFromPart_(Time trxTime, String partNumber, String partRevision, String comment,
            int updateOption) {
    	/* Not allowed for historicals. */
    	if (isHistorical()) {
    		Error err = new Error("0152", null, getServer());
            return new Response(err);
        }

    	// The update option is narrowed to short, so out-of-range ints wrap in the same way as in
    	// applyECOFromECODelta.
    	return getServerImpl().getLotManager().applyECOFromPart(trxTime, this, partNumber, partRevision, comment, (short) updateOption, null);
    }
    /**
     * Same as the variant above, except that the caller's access privilege reaches the lot
     * manager.
     */
    protected synchronized Response applyECOFromPart_(Time trxTime, String partNumber, String partRevision, String comment,
            int updateOption, AccessPrivilege accessPrivilege) {
    	/* Not allowed for historicals. */
    	if (isHistorical()) {
    		Error err = new Error("0152", null, getServer());
            return new Response(err);
        }

    	return getServerImpl().getLotManager().applyECOFromPart(trxTime, this, partNumber, partRevision, comment, (short) updateOption, accessPrivilege);
    }

    /**
     * Part number and revision default to the literal "NOTSET", and BOM item quantities are
     * multiplied by the lot quantity (true).
     */
    public Response applyRuntimeBom(BillOfMaterials bom) {
        // With null as the first argument, this resolves to the six-argument public overload,
        // which leaves the access privilege null.
        return applyRuntimeBom(null, "NOTSET", "NOTSET", bom, true, null);
    }
    public Response applyRuntimeBom(BillOfMaterials bom, AccessPrivilege accessPrivilege) {
        return applyRuntimeBom(null, "NOTSET", "NOTSET", bom, true, null, accessPrivilege);
    }
    public Response applyRuntimeBom(Time trxTime, BillOfMaterials bom, String comment) {
        return applyRuntimeBom_(trxTime, "NOTSET", "NOTSET", bom, true, comment);
    }
    public Response applyRuntimeBom(Time trxTime, BillOfMaterials bom, String comment, AccessPrivilege accessPrivilege) {
        return applyRuntimeBom_(trxTime, "NOTSET", "NOTSET", bom, true, comment, accessPrivilege);
    }
    public Response applyRuntimeBom(Time trxTime, String partNumber, String partRevision,
            BillOfMaterials bom, String comment) {
        return applyRuntimeBom_(trxTime, partNumber, partRevision, bom, true, comment);
    }
    public Response applyRuntimeBom(Time trxTime, String partNumber, String partRevision,
            BillOfMaterials bom, String comment, AccessPrivilege accessPrivilege) {
        return applyRuntimeBom_(trxTime, partNumber, partRevision, bom, true, comment, accessPrivilege);
    }
    public Response applyRuntimeBom(Time trxTime, String partNumber, String partRevision,
        BillOfMaterials bom, boolean multiplyBomItemQuantityByLotQuantity, String comment) {
        return applyRuntimeBom_(trxTime, partNumber, partRevision, bom, multiplyBomItemQuantityByLotQuantity, comment);
    }
    public Response applyRuntimeBom(Time trxTime, String partNumber, String partRevision,
        BillOfMaterials bom, boolean multiplyBomItemQuantityByLotQuantity, String comment,
        AccessPrivilege accessPrivilege) {
        return applyRuntimeBom_(trxTime, partNumber, partRevision,  bom,
                multiplyBomItemQuantityByLotQuantity, comment, accessPrivilege);
    }
    /**
     * This variant hands the BillOfMaterials object itself to the lot manager. The overload below
     * converts it to its DBom data first.
     */
    protected Response applyRuntimeBom_(Time trxTime, String partNumber, String partRevision,
        BillOfMaterials bom, boolean multiplyBomItemQuantityByLotQuantity, String comment) {
        // Only the historical check and the manager call are under the lot's lock, not the whole
        // method.
        synchronized (this) {
        	/* Not allowed for historicals. */
        	if (isHistorical()) {
        		Error err = new Error("0152", null, getServer());
                return new Response(err);
            }

            return getServerImpl().getLotManager().applyRuntimeBom(trxTime, this, partNumber, partRevision,
                    bom, multiplyBomItemQuantityByLotQuantity, comment, null);
        }
    }
    /**
     * Converts the BOM to its DBom data before taking the lot's lock, so the conversion does not
     * hold the lock. A null or foreign object fails in that cast or lookup before any historical
     * check runs.
     */
    protected Response applyRuntimeBom_(Time trxTime, String partNumber, String partRevision,
            BillOfMaterials bom, boolean multiplyBomItemQuantityByLotQuantity, String comment,
            AccessPrivilege accessPrivilege) {

        // The DBom type is the one the lot manager's privileged applyRuntimeBom takes.
        DBom dbom;
        dbom = (DBom)ManagerSupport.getData(bom);

        synchronized (this) {
            /* Not allowed for historicals. */
            if (isHistorical()) {
                Error err = new Error("0152", null, getServer());
                return new Response(err);
            }

            return getServerImpl().getLotManager().applyRuntimeBom(trxTime, this, partNumber, partRevision,
                    dbom, multiplyBomItemQuantityByLotQuantity, comment, accessPrivilege);
        }
    }

    /**
     * With no time or comment, both are passed as null to changeBom_, and so is the access
     * privilege.
     */
    public Response changeBom(String bomName, String bomRevision) {
        return changeBom(bomName, bomRevision, null);
    }
    public Response changeBom(String bomName, String bomRevision, AccessPrivilege accessPrivilege) {
        return changeBom_(null, bomName, bomRevision, null, accessPrivilege);
    }
    public Response changeBom(Time trxTime, String bomName, String bomRevision, String comment) {
        return changeBom(trxTime, bomName, bomRevision, comment, null);
    }
    public Response changeBom(Time trxTime, String bomName, String bomRevision, String comment,
            AccessPrivilege accessPrivilege) {
        return changeBom_(trxTime, bomName, bomRevision, comment, accessPrivilege);
    }
    protected Response changeBom_(Time trxTime, String bomName, String bomRevision, String comment) {
        return changeBom_(trxTime, bomName, bomRevision, comment, null);
    }
    /**
     * Historical lots get error "0152". Otherwise the request goes to the lot manager while the
     * lot's lock is held.
     */
    protected synchronized Response changeBom_(Time trxTime, String bomName, String bomRevision, String comment,
            AccessPrivilege accessPrivilege) {
        /* Not allowed for historicals. */
        if (isHistorical()) {
            Error err = new Error("0152", null, getServer());
            return new Response(err);
        }

        return getServerImpl().getLotManager().changeBom(trxTime, this, bomName, bomRevision, comment, accessPrivilege);
    }

    /**
     * The changeBulkLotQuantity overloads accept any mix of double and BigDecimal for the new
     * quantity and the default scaling. All of them end in changeBulkLotQuantity_ with BigDecimal
     * values.
     */
    public Response changeBulkLotQuantity(Time trxTime, BigDecimal newQuantity,
        BigDecimal defaultBomItemQuantityScaling,
        Vector specificBomItemQuantityBomItems,
        String comment) {
        return changeBulkLotQuantity(trxTime, newQuantity, defaultBomItemQuantityScaling, specificBomItemQuantityBomItems,
        	comment, null);
    }
    public Response changeBulkLotQuantity(Time trxTime, BigDecimal newQuantity,
        BigDecimal defaultBomItemQuantityScaling,
        Vector specificBomItemQuantityBomItems,
        String comment, AccessPrivilege accessPrivilege) {
        return changeBulkLotQuantity_(trxTime, newQuantity, defaultBomItemQuantityScaling, specificBomItemQuantityBomItems,
        	comment, accessPrivilege);
    }
    public Response changeBulkLotQuantity(Time trxTime, double newQuantity,
        double defaultBomItemQuantityScaling,
        Vector specificBomItemQuantityBomItems,
        String comment) {
        return changeBulkLotQuantity(trxTime, newQuantity, defaultBomItemQuantityScaling, specificBomItemQuantityBomItems,
            comment, null);
    }
    public Response changeBulkLotQuantity(Time trxTime, double newQuantity,
        double defaultBomItemQuantityScaling,
        Vector specificBomItemQuantityBomItems,
        String comment, AccessPrivilege accessPrivilege) {
        // new BigDecimal(double) keeps the exact binary value of the double. For example, 0.1
        // becomes 0.1000000000000000055511151231257827021181583404541015625, not 0.1, so callers
        // who need exact decimal quantities should use the BigDecimal overloads.
        return changeBulkLotQuantity_(trxTime, new BigDecimal(newQuantity),
        	new BigDecimal(defaultBomItemQuantityScaling), specificBomItemQuantityBomItems,
            comment, accessPrivilege);
    }
    public Response changeBulkLotQuantity(Time trxTime, double newQuantity,
        BigDecimal defaultBomItemQuantityScaling,
        Vector specificBomItemQuantityBomItems,
        String comment) {
        return changeBulkLotQuantity(trxTime, newQuantity, defaultBomItemQuantityScaling, specificBomItemQuantityBomItems,
            comment, null);
    }
    public Response changeBulkLotQuantity(Time trxTime, double newQuantity,
        BigDecimal defaultBomItemQuantityScaling,
        Vector specificBomItemQuantityBomItems,
        String comment, AccessPrivilege accessPrivilege) {
        return changeBulkLotQuantity_(trxTime, new BigDecimal(newQuantity),
        	defaultBomItemQuantityScaling, specificBomItemQuantityBomItems,
            comment, accessPrivilege);
    }
    public Response changeBulkLotQuantity(Time trxTime, BigDecimal newQuantity,
        double defaultBomItemQuantityScaling,
        Vector specificBomItemQuantityBomItems,
        String comment) {
        return changeBulkLotQuantity(trxTime, newQuantity, defaultBomItemQuantityScaling, specificBomItemQuantityBomItems,
            comment, null);
    }
    public Response changeBulkLotQuantity(Time trxTime, BigDecimal newQuantity,
        double defaultBomItemQuantityScaling,
        Vector specificBomItemQuantityBomItems,
        String comment, AccessPrivilege accessPrivilege) {
        return changeBulkLotQuantity_(trxTime, newQuantity,
            new BigDecimal(defaultBomItemQuantityScaling), specificBomItemQuantityBomItems, comment, accessPrivilege);
    }
    /**
     * Overloads without a default scaling pass null for it, leaving the scaling to the specific
     * BOM item list and the lot manager.
     */
    public Response changeBulkLotQuantity(Time trxTime, double newQuantity,
        Vector specificBomItemQuantityBomItems,
        String comment) {
        return changeBulkLotQuantity(trxTime, newQuantity, specificBomItemQuantityBomItems, comment, null);
    }
    public Response changeBulkLotQuantity(Time trxTime, double newQuantity,
        Vector specificBomItemQuantityBomItems,
        String comment, AccessPrivilege accessPrivilege) {
        return changeBulkLotQuantity_(trxTime, new BigDecimal(newQuantity),
            null, specificBomItemQuantityBomItems, comment, accessPrivilege);
    }
    public Response changeBulkLotQuantity(Time trxTime, BigDecimal newQuantity,
        Vector specificBomItemQuantityBomItems,
        String comment) {
        return changeBulkLotQuantity(trxTime, newQuantity, specificBomItemQuantityBomItems, comment, null);
    }
    public Response changeBulkLotQuantity(Time trxTime, BigDecimal newQuantity,
        Vector specificBomItemQuantityBomItems,
        String comment, AccessPrivilege accessPrivilege) {
        return changeBulkLotQuantity_(trxTime, newQuantity,
        	null, specificBomItemQuantityBomItems, comment, accessPrivilege);
    }
    protected Response changeBulkLotQuantity_(Time trxTime, BigDecimal newQuantity,
        BigDecimal defaultBomItemQuantityScaling,
        Vector specificBomItemQuantityBomItems,
        String comment) {
        return changeBulkLotQuantity_(trxTime, newQuantity, defaultBomItemQuantityScaling, specificBomItemQuantityBomItems,
            comment, null);
    }
    /**
     * Unlike the Error-returning guards above, this path uses disallowTransactionIfHistorical. Any
     * MESException from that check or from the lot manager is turned into its Response, so callers
     * receive a Response rather than an exception.
     */
    protected synchronized Response changeBulkLotQuantity_(Time trxTime, BigDecimal newQuantity,
        BigDecimal defaultBomItemQuantityScaling,
        Vector specificBomItemQuantityBomItems,
        String comment, AccessPrivilege accessPrivilege) {
    	// Stays null only if neither the manager call nor the catch assigns it. Both paths assign
    	// it before the return.
    	Response r = null;

    	try
    	{
    		/* Not allowed for historicals. */
    		disallowTransactionIfHistorical();

    		r = getServerImpl().getLotManager().changeBulkLotQuantity(trxTime, this, newQuantity, defaultBomItemQuantityScaling,
    				specificBomItemQuantityBomItems, comment, accessPrivilege);
    	}
    	catch(MESException e)
    	{
    		r = e.getResponse();
    	}

    	return r;
    }

    public Response changeExpirationTime(Time trxTime, Time expirationTime, String comment) {
        return changeExpirationTime(trxTime, expirationTime, comment, null);
    }
    /**
     * Public entry point that converts MESException into a Response. The protected
     * changeExpirationTime_ lets the exception propagate instead.
     */
    public Response changeExpirationTime(Time trxTime, Time expirationTime, String comment,
            AccessPrivilege accessPrivilege) {
    	// The initial empty Response is always replaced, either by the manager's result or by the
    	// exception's response.
    	Response r = new Response();

    	try
    	{
    		r = changeExpirationTime_(trxTime, expirationTime, comment, accessPrivilege);
    	}
    	catch(MESException e)
    	{
    		r = e.getResponse();
    	}

    	return r;
    }
    protected Response changeExpirationTime_(Time trxTime, Time expirationTime, String comment) throws MESException {
    	return changeExpirationTime_(trxTime, expirationTime, comment, null);
    }
    /**
     * Throws MESException for historical lots instead of returning an error Response. Callers that
     * need a Response must catch it, as changeExpirationTime does.
     */
    protected synchronized Response changeExpirationTime_(Time trxTime, Time expirationTime, String comment,
            AccessPrivilege accessPrivilege) throws MESException {
		// Not allowed for historicals.
		disallowTransactionIfHistorical();

		return getServerImpl().getLotManager().changeExpirationTime(trxTime, this, expirationTime, comment, accessPrivilege);
    }

    public Response changeLocation(Location location) {
        return changeLocation(location, null);
    }
    public Response changeLocation(Location location, AccessPrivilege accessPrivilege) {
        return changeLocation(null, location, null, accessPrivilege);
    }
    public Response changeLocation(Time trxTime, Location location, String comment) {
        return changeLocation(trxTime, location, comment, null);
    }
    /**
     * Converts MESException into a Response. The protected changeLocation_ overloads throw it
     * instead.
     */
    public Response changeLocation(Time trxTime, Location location, String comment,
            AccessPrivilege accessPrivilege) {
    	Response r = new Response();

    	try
    	{
    		r = changeLocation_(trxTime, location, comment, accessPrivilege);
    	}
    	catch(MESException e)
    	{
    		r = e.getResponse();
    	}

    	return r;
    }
    protected Response changeLocation_(Time trxTime, Location location, String comment) throws MESException {
    	return changeLocation_(trxTime, location, comment, null);
    }
    /**
     * Historical lots raise MESException here. The lock is held while the lot manager changes the
     * location.
     */
    protected synchronized Response changeLocation_(Time trxTime, Location location, String comment,
            AccessPrivilege accessPrivilege) throws MESException {

		// Not allowed for historicals.
		disallowTransactionIfHistorical();

		return getServerImpl().getLotManager().changeLocation(trxTime, this, location, comment, accessPrivilege);
    }

    public Response changeOnHandStatusToBad() {
        return changeOnHandStatusToBad(null);
    }
    public Response changeOnHandStatusToBad(AccessPrivilege accessPrivilege) {
        return changeOnHandStatusToBad(null, null, accessPrivilege);
    }
    public Response changeOnHandStatusToBad(Time trxTime, String comment) {
        return changeOnHandStatusToBad(trxTime, comment, null);
    }
    public Response changeOnHandStatusToBad(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
        return changeOnHandStatusToBad_(trxTime, comment, accessPrivilege);
    }
    protected Response changeOnHandStatusToBad_(Time trxTime, String comment) {
        return changeOnHandStatusToBad_(trxTime, comment, null);
    }
    /**
     * The bad on-hand status is sent to the lot manager as code 1. The matching good method sends
     * 0, so the two codes must stay in step with the manager.
     */
    protected synchronized Response changeOnHandStatusToBad_(Time trxTime, String comment,
            AccessPrivilege accessPrivilege) {
    	Response r = null;

    	try
    	{
    		/* Not allowed for historicals. */
    		disallowTransactionIfHistorical();

    		// 1 is the code this method uses for the bad status.
    		r = getServerImpl().getLotManager().changeOnHandStatus(trxTime, this,
                1, comment, accessPrivilege);
    	}
    	catch(com.lorvetro.compatibility.client.MESException e)
    	{
    		r = e.getResponse();
    	}

    	return r;
    }

    public Response changeOnHandStatusToGood() {
        return changeOnHandStatusToGood(null);
    }
    public Response changeOnHandStatusToGood(AccessPrivilege accessPrivilege) {
        return changeOnHandStatusToGood(null, null, accessPrivilege);
    }
    public Response changeOnHandStatusToGood(Time trxTime, String comment) {
        return changeOnHandStatusToGood(trxTime, comment, null);
    }
    public Response changeOnHandStatusToGood(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
        return changeOnHandStatusToGood_(trxTime, comment, accessPrivilege);
    }
    protected Response changeOnHandStatusToGood_(Time trxTime, String comment) {
        return changeOnHandStatusToGood_(trxTime, comment, null);
    }
    /**
     * The good on-hand status is sent as code 0, the counterpart of the 1 sent by
     * changeOnHandStatusToBad_.
     */
    protected synchronized Response changeOnHandStatusToGood_(Time trxTime, String comment,
            AccessPrivilege accessPrivilege) {

    	Response r = null;

    	try
    	{
    		/* Not allowed for historicals. */
    		disallowTransactionIfHistorical();

    		// 0 is the code this method uses for the good status.
    		r = getServerImpl().getLotManager().changeOnHandStatus(trxTime, this,
                0, comment, accessPrivilege);
    	}
    	catch(com.lorvetro.compatibility.client.MESException e)
    	{
    		r = e.getResponse();
    	}

    	return r;
    }

    public Response changeOrderItem(OrderItem orderItem) {
        return changeOrderItem(orderItem, null);
    }
    public Response changeOrderItem(OrderItem orderItem, AccessPrivilege accessPrivilege) {
        return changeOrderItem(null, orderItem, null, accessPrivilege);
    }
    public Response changeOrderItem(Time trxTime, OrderItem orderItem, String comment) {
        return changeOrderItem(trxTime, orderItem, comment, null);
    }
    public Response changeOrderItem(Time trxTime, OrderItem orderItem, String comment,
            AccessPrivilege accessPrivilege) {
        return changeOrderItem_(trxTime, orderItem, comment, accessPrivilege);
    }
    protected Response changeOrderItem_(Time trxTime, OrderItem orderItem, String comment) {
        return changeOrderItem_(trxTime, orderItem, comment, null);
	}
    /**
     * A null order item is passed through to the lot manager unchanged. Only the historical check
     * and the manager call run under the lot's lock.
     */
    protected Response changeOrderItem_(Time trxTime, OrderItem orderItem, String comment,
            AccessPrivilege accessPrivilege) {
		// Holds -1 when no order item is given; otherwise it takes the item's key.
		long oitemKey = -1;
		if (orderItem != null)
			oitemKey = orderItem.getKey();

		synchronized(this) {

				Response r = null;

				try
				{
					/* Not allowed for historicals. */
					disallowTransactionIfHistorical();

					r = getServerImpl().getLotManager().changeOrderItem(trxTime, this, orderItem, comment, accessPrivilege);
				}
				catch(com.lorvetro.compatibility.client.MESException e)
				{
					r = e.getResponse();
				}

				return r;
		}
	}

    public Response changePart(String partNumber, String partRevision) {
        return changePart(partNumber, partRevision, null);
    }
    public Response changePart(String partNumber, String partRevision, AccessPrivilege accessPrivilege) {
        return changePart(null, partNumber, partRevision, null, accessPrivilege);
    }
    public Response changePart(Time trxTime, String partNumber, String partRevision, String comment) {
        return changePart(trxTime, partNumber, partRevision, comment, null);
    }
    public Response changePart(Time trxTime, String partNumber, String partRevision, String comment,
            AccessPrivilege accessPrivilege) {
        return changePart_(trxTime, partNumber, partRevision, comment, accessPrivilege);
    }
    protected Response changePart_(Time trxTime, String partNumber, String partRevision,
            String comment) {
        return changePart_(trxTime, partNumber, partRevision, comment, null);
    }
    /**
     * Historical lots get error "0152" rather than an exception, unlike the methods built on
     * disallowTransactionIfHistorical.
     */
    protected synchronized Response changePart_(Time trxTime, String partNumber, String partRevision,
            String comment, AccessPrivilege accessPrivilege) {
    	/* Not allowed for historicals. */
    	if (isHistorical()) {
    		Error err = new Error("0152", null, getServer());
            return new Response(err);
        }

    	return getServerImpl().getLotManager().changePart(trxTime, this, partNumber, partRevision, comment, accessPrivilege);
    }

    /**
     * Without a privilege, the access privilege is null. Without a time or comment, both are
     * passed as null.
     */
    public Response changePartOnly(String partNumber, String partRevision) {
    	return changePartOnly(partNumber, partRevision, null);
    }
    public Response changePartOnly(String partNumber, String partRevision, AccessPrivilege accessPrivilege) {
        return changePartOnly(null, partNumber, partRevision, null, accessPrivilege);
    }
    public Response changePartOnly(Time trxTime, String partNumber, String partRevision, String comment) {
        return changePartOnly(trxTime, partNumber, partRevision, comment, null);
    }

}

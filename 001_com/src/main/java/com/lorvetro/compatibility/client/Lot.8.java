package com.lorvetro.compatibility.client;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.Converter;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.constants.ILotTypes;
import com.lorvetro.shopflow.common.dataobjects.DFlowLot;
import com.lorvetro.shopflow.common.dataobjects.DLot;
import com.lorvetro.shopflow.common.dataobjects.DTrackable;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * Represents a Lot data type.
 */
public class Lot
        extends Keyed
        implements IBoundObject, INamedUDA, ILotTypes, Serializable {
    /**
     * Holds either a DLot or a DFlowLot. Every accessor tests for DLot and otherwise casts to
     * DFlowLot, so no other DTrackable type may be stored here.
     */
    private DTrackable dtrackableLot;
    private transient AccountSupport accountSupport;
    private transient WorkInstructionListSupport wiSupport;

    /**
     * Returns true if the On Hand Status indicates a Good Lot (status 0).  Returns false for
     * any other On Hand status.
     */
    public synchronized boolean isOnHandStatusGood() {
        // Any holder that is not a DLot is cast to DFlowLot. Only an On Hand status of exactly 0
        // counts as good.
        if (dtrackableLot instanceof DLot) {
            if (((DLot) dtrackableLot).getExtendedAttributes().getOnHandStatus() == 0) {
                return true;
            } else {
                return false;
            }
        } else {
            if (((DFlowLot) dtrackableLot).getExtendedAttributes().getOnHandStatus() == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Determines if the lot's type is PARTIAL (type 5).
     *
     * @return true if the lot's type is PARTIAL.  Otherwise, return false;
     */
    public synchronized boolean isPartial() {
        if (getLotType() == 5) {
            return true;
        }

        return false;
    }

    /**
     * Determines if the lot's type is SERIALIZED (type 2).
     *
     * @return true if the lot's type is SERIALIZED.  Otherwise, return false;
     */
    public synchronized boolean isSerialized() {
        if (getLotType() == 2) {
            return true;
        }

        return false;
    }

    /**
     * Returns true if the lot type is the unserialized type (type 1).
     */
    public boolean isUnserialized() {
        if (getLotType() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Merge the given Lot into 'this' Lot.
     *
     * @param theLot Lot
     * @return <tt>Response</tt> of the lot transaction.
     */
    public Response mergeLot(Lot theLot) {
        return mergeLot(theLot, null);
    }

    /**
     * Merge the given Lot into 'this' Lot. 'This' lot must not be historical.<p>
     *
     * @param theLot     the Lot
     * @param privilege  access privilege for the transaction
     * @return the <tt>Response</tt> of the lot transaction.
     */
    public Response mergeLot(Lot theLot, AccessPrivilege privilege) {
        return mergeLot(null, theLot, null, privilege);
    }

    /**
     * Merge the given Lot into 'this' Lot with transaction time and comment.
     *
     * @param transactionTime when it occured
     * @param theLot          the lot to merge
     * @param comment         comment
     * @return <tt>Response</tt> of the lot transaction.
     *
     */
    public Response mergeLot(Time transactionTime, Lot theLot, String comment) {
        return mergeLot(transactionTime, theLot, comment, null);
    }

    /**
     * Merge the given Lot into 'this' Lot with transaction time and comment.
     *
     * @param transactionTime when it occured
     * @param theLot          the lot to merge
     * @param comment         comment
     * @param privilege       access privilege for the transaction
     * @return the <tt>Response</tt> of the lot transaction.
     *
     */
    public Response mergeLot(Time transactionTime, Lot theLot, String comment, AccessPrivilege privilege) {
        // The initial Response is always replaced, either by the manager's result or by the one
        // carried in the MESException. Callers of the public form never see an MESException, but
        // other exceptions still propagate.
        Response r = new Response();

        try {
            r = mergeLot_(transactionTime, theLot, comment, privilege);
        } catch (MESException de) {
            r = de.getResponse();
        }
        return r;
    }

    /**
     * Merge the given Lot into 'this' Lot with transaction time and comment.
     *
     * @param transactionTime when it occured
     * @param lot             the particular Lot to fuse
     * @param comment         comment
     * @return a <tt>Response</tt> of the lot transaction.
     *
     * @throws MESException business exception
     *
     */
    protected Response mergeLot_(Time transactionTime, Lot lot, String comment) throws MESException {
        return mergeLot_(transactionTime, lot, comment, null);
    }

    /**
     * Merge the given Lot into 'this' Lot with transaction time and comment.
     * This lot must not be historical.
     *
     * @param transactionTime when it occured
     * @param lot             the particular Lot to fuse
     * @param comment         comment
     * @param privilege       access privilege for the transaction
     * @return a <tt>Response</tt> of the lot transaction.
     *
     * @throws MESException business exception
     *
     */
    protected synchronized Response mergeLot_(Time transactionTime, Lot lot, String comment, AccessPrivilege privilege)
            throws MESException {
        // Called before the manager, so a historical lot never reaches the server transaction.
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().mergeLot(transactionTime, this, lot, comment, privilege);
    }

    /**
     * Merge the given Unit into 'this' Lot.
     *
     * @param theUnit the Unit
     * @return the <tt>Response</tt> of the lot transaction.
     */
    public Response mergeUnit(Unit theUnit) {
        return mergeUnit(theUnit, null);
    }

    /**
     * Merge the given Unit into 'this' Lot.
     *
     * @param theUnit the Unit
     * @param privilege access privilege for the transaction
     * @return the <tt>Response</tt> of the lot transaction.
     */
    public Response mergeUnit(Unit theUnit, AccessPrivilege privilege) {
        return mergeUnit(null, theUnit, null, privilege);
    }

    /**
     * Merge the given Unit into 'this' Lot.
     *
     * @param transactionTime when it occured
     * @param theUnit the unit to merge with this lot
     * @param comment the comment
     * @return the <tt>Response</tt> of the lot transaction.
     */
    public Response mergeUnit(Time transactionTime, Unit theUnit, String comment) {
        return mergeUnit(transactionTime, theUnit, comment, null);
    }


    /**
     * Merge the given Unit into 'this' Lot.
     *
     * @param transactionTime when it occured
     * @param theUnit the unit to merge with this lot
     * @param comment the comment
     * @param privilege access privilege for the transaction
     *
     * @return the <tt>Response</tt> of the lot transaction.
     */
    public Response mergeUnit(Time transactionTime, Unit theUnit, String comment, AccessPrivilege privilege) {
        // Same pattern as mergeLot: an MESException becomes the returned Response.
        Response r = new Response();

        try {
            r = mergeUnit_(transactionTime, theUnit, comment, privilege);
        } catch (MESException de) {
            r = de.getResponse();
        }
        return r;
    }

    /**
     * Merge the given Unit into 'this' Lot.
     *
     * @param transactionTime when it occured
     * @param unit the unit to merge with this lot
     * @param comment the comment
     * @return the <tt>Response</tt> of the lot transaction.
     *
     * @throws MESException business exception
     */
    protected Response mergeUnit_(Time transactionTime, Unit unit, String comment) throws MESException {
        return mergeUnit_(transactionTime, unit, comment, null);
    }

    /**
     * Merge the given Unit into 'this' Lot. This lot must not be historical.
     *
     * @param transactionTime when it occured
     * @param unit the unit to merge with this lot
     * @param comment the comment
     * @param privilege access privilege for the transaction
     *
     * @return the <tt>Response</tt> of the lot transaction.
     *
     * @throws MESException business exception
     */
    protected synchronized Response mergeUnit_(Time transactionTime, Unit unit, String comment, AccessPrivilege privilege)
            throws MESException {
        // The historical check comes before the unit manager call.
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().mergeUnit(transactionTime, this, unit, comment, privilege);
    }


    /**
     * Open the lot.
     *
     * @param reason the reason
     * @return the <tt>Response</tt> of the lot transaction.
     */
    public Response open(String reason) {
        return open(reason, null);
    }

    /**
     * Open the lot.
     *
     * @param reason the reason
     * @param privilege  access privilege for the transaction
     * @return the <tt>Response</tt> of the lot transaction.
     */
    public Response open(String reason, AccessPrivilege privilege) {
        return open(null, reason, null, privilege);
    }

    /**
     * Open the lot.
     *
     * @param transactionTime when it occured
     * @param reason          the reason
     * @param comment         the comment
     * @return the response of open the lot.
     */
    public Response open(Time transactionTime, String reason, String comment) {
        return open(transactionTime, reason, comment, null);
    }

    /**
     * Open the lot.
     *
     * @param transactionTime when it occured
     * @param reason          the reason
     * @param comment         the comment
     * @param privilege  access privilege for the transaction
     * @return the <tt>Response</tt> of the lot transaction.
     */
    public Response open(Time transactionTime, String reason, String comment, AccessPrivilege privilege) {
        Response r = new Response();

        try {
            r = open_(transactionTime, reason, comment, privilege);
        } catch (MESException e) {
            r = e.getResponse();
        }
        return r;
    }

    /**
     * Open this Lot. This lot must not be historical.
     *
     * @param transactionTime
     * @param reason
     * @param comment
     * @return a Reponse of the lot transaction.
     * @throws MESException in case of failure
     */
    protected Response open_(Time transactionTime, String reason, String comment) throws MESException {
        return open_(transactionTime, reason, comment, null);
    }

    /**
     * Open this Lot. This lot must not be historical.
     *
     * @param transactionTime
     * @param reason
     * @param comment
     * @param privilege access privilege for the transaction
     * @return a Reponse of the lot transaction.
     * @throws MESException in case of failure
     */
    protected synchronized Response open_(Time transactionTime, String reason, String comment, AccessPrivilege privilege)
            throws MESException {
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().open(transactionTime, this, reason, comment, privilege);
    }

    /**
     * Pause the lot.
     *
     * @param reason the reason
     * @return the <tt>Response</tt> of the lot transaction.
     */
    public Response pause(String reason) {
        return pause(reason, null);
    }

    /**
     * Pause the lot.
     *
     * @param reason the reason
     * @param privilege  access privilege for the transaction
     * @return the <tt>Response</tt> of the lot transaction.
     */
    public Response pause(String reason, AccessPrivilege privilege) {
        return pause(null, reason, null, privilege);
    }

    /**
     * Pause the lot.
     *
     * @param transactionTime when it occured
     * @param reason the reason
     * @param comment the comment
     * @return the response of pause the lot.
     */
    public Response pause(Time transactionTime, String reason, String comment) {
        return pause(transactionTime, reason, comment, null);
    }

    /**
     * Pause the lot.
     *
     * @param transactionTime when it occured
     * @param reason the reason
     * @param comment the comment
	 * @param privilege  access privilege for the transaction
     * @return the <tt>Response</tt> of the lot transaction.
     */
    public Response pause(Time transactionTime, String reason, String comment, AccessPrivilege privilege) {
        Response r = new Response();

        try {
            r = pause_(transactionTime, reason, comment, privilege);
        } catch (MESException de) {
            r = de.getResponse();
        }
        return r;
    }

    /**
     * Pause the lot.
     *
     * @param transactionTime when it occured
     * @param reason the reason
     * @param comment the comment
     * @return the <tt>Response</tt> of the lot transaction.
     *
     * @throws MESException business exception
     */
    protected Response pause_(Time transactionTime, String reason, String comment) throws MESException {
        return pause_(transactionTime, reason, comment, null);
    }

    /**
     * Pause the lot. This lot must not be historical.
     *
     * @param transactionTime when it occured
     * @param reason the reason
     * @param comment the comment
	 * @param privilege  access privilege for the transaction
     * @return the <tt>Response</tt> of the lot transaction.
     *
     * @throws MESException business exception
     */
    protected synchronized Response pause_(Time transactionTime, String reason, String comment, AccessPrivilege privilege)
            throws MESException {
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().pause(transactionTime, this, reason, comment, privilege);
    }

    /**
     * Quarantine the lot.
     *
     * @param reason the reason
     * @return the <tt>Response</tt> of the lot transaction.
     */
    public Response quarantine(String reason) {
        return quarantine(reason, null);
    }

    /**
     * Quarantine the lot.
     *
     * @param reason the reason
     * @param privilege  access privilege for the transaction
     * @return the <tt>Response</tt> of the lot transaction.
     */
    public Response quarantine(String reason, AccessPrivilege privilege) {
        return quarantine(null, reason, null, privilege);
    }

    /**
     * Quarantine the lot.
     *
     * @param transactionTime when it occured
     * @param reason the reason
     * @param comment the comment
     * @return the response of quarantine the lot.
     */
    public Response quarantine(Time transactionTime, String reason, String comment) {
        return quarantine(transactionTime, reason, comment, null);
    }

    /**
     * Quarantine the lot.
     *
     * @param transactionTime when it occured
     * @param reason the reason
     * @param comment the comment
	 * @param privilege  access privilege for the transaction
     * @return the <tt>Response</tt> of the lot transaction.
     */
    public Response quarantine(Time transactionTime, String reason, String comment, AccessPrivilege privilege) {
        Response r = new Response();

        try {
            r = quarantine_(transactionTime, reason, comment, privilege);
        } catch (MESException de) {
            r = de.getResponse();
        }
        return r;
    }

    /**
     * Quarantine the lot.
     *
     * @param transactionTime when it occured
     * @param reason the reason
     * @param comment the comment
     * @return the <tt>Response</tt> of the lot transaction.
     *
     * @throws MESException business exception
     */
    protected Response quarantine_(Time transactionTime, String reason, String comment) throws MESException {
        return quarantine_(transactionTime, reason, comment, null);
    }

    /**
     * Quarantine the lot. This lot must not be historical.
     *
     * @param transactionTime when it occured
     * @param reason the reason
     * @param comment the comment
	 * @param privilege  access privilege for the transaction
     * @return the <tt>Response</tt> of the lot transaction.
     *
     * @throws MESException business exception
     */
    protected synchronized Response quarantine_(Time transactionTime, String reason, String comment, AccessPrivilege privilege)
            throws MESException {
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().quarantine(transactionTime, this, reason, comment, privilege);
    }

    /**
     * Refresh the lot.
     */
    public void refresh() {
        // Historical lots are skipped silently. Any exception during the refresh is logged and
        // swallowed, so callers get no failure signal.
        if (!isHistorical()) {
            try {
                //refresh lot
                getServerImpl().getLotManager().refresh(this);
                // The return value is not used. The call only touches the units that are already
                // loaded.
                getUnitsIfLoaded();
            } catch (Exception e) {
                EventLog.logException(e, this, "refresh()");
            }
        }
    }

    /**
     * Refresh the loaded units in the lot.
     *
     * @throws MESException server exception
     */
    public synchronized void refreshLoadedUnits() throws MESException {
        if (!isHistorical()) {
            Vector units = getUnitsIfLoaded();
            // A null or empty unit list skips the server query entirely.
            if (units != null && units.size() > 0) {
                // Turns the loaded units into a list of their keys for the filter.
                List unitkeys = Converter.longArrayToLongVector(
                        Converter.keyedVectorToLongArray(
                                units));
                UnitFilter unitFilter = new UnitFilter(getServer());
                // search the units by their keys
                unitFilter.addSearchBy((short) 2
                        , (short) 2, unitkeys);
                // The fetched objects are not kept here; the call is made for its effect on the
                // loaded units.
                getServerImpl().getUnitManager().getObjects(unitFilter);
            }
        }
    }

    /**
     * Release the lot from the quarantine.
     *
     * @param reason
     * @return the <tt>Response</tt> of the lot transaction.
     */
    public Response release(String reason) {
        return release(reason, null);
    }

    /**
     * Release the lot from the quarantine.
     *
     * @param reason the reason
     * @param privilege  access privilege for the transaction
     * @return the <tt>Response</tt> of the lot transaction.
     */
    public Response release(String reason, AccessPrivilege privilege) {
        return release(null, reason, null, privilege);
    }

    /**
     * Release the lot from the quarantine.
     *
     * @param transactionTime
     * @param reason the reason
     * @param comment the comment
     * @return a Response
     */
    public Response release(Time transactionTime, String reason, String comment) {
        return release(transactionTime, reason, comment, null);
    }

    /**
     * Release the lot from the quarantine.
     *
     * @param transactionTime
     * @param reason the reason
     * @param comment the comment
     * @param privilege  access privilege for the transaction
     * @return a Response
     */
    public Response release(Time transactionTime, String reason, String comment, AccessPrivilege privilege) {
        Response r = new Response();

        try {
            r = release_(transactionTime, reason, comment, privilege);
        } catch (MESException de) {
            r = de.getResponse();
        }
        return r;
    }

    /**
     * Release the lot from the quarantine.
     *
     * @param transactionTime
     * @param reason the reason
     * @param comment the comment
     * @return a Response
     *
     * @throws MESException in case of failure
     */
    protected Response release_(Time transactionTime, String reason, String comment) throws MESException {
        return release_(transactionTime, reason, comment,    null);
    }

    /**
     * Release the lot from the quarantine. This lot must not be historical.
     *
     * @param transactionTime
     * @param reason the reason
     * @param comment the comment
     * @param privilege
     * @return a Response
     *
     * @throws MESException in case of failure
     */
    protected synchronized Response release_(Time transactionTime, String reason, String comment, AccessPrivilege privilege)
            throws MESException {
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().release(transactionTime, this, reason, comment, privilege);
    }


    /**
     * Removes the consumed parts marked to be removed from the lot.
     *
     * @return a Response
     */
    public Response removeConsumedPart() {
        return removeConsumedPart(null);
    }

    /**
     * Removes the consumed parts marked to be removed from the lot.
     *
     * @param privilege access privilege for the transaction
     * @return a Response
     */
    public Response removeConsumedPart(AccessPrivilege privilege) {
        // Reads the items currently marked for removal; removeConsumedPart_ clears that list
        // afterwards, so a second call without new marks passes whatever the list holds after
        // clearing.
        return removeConsumedPart(null, getToBeRemovedConsumedItems(), null, privilege);
    }

    /**
     * Removes the given consumed parts from the lot.
     *
     * @param localTrxTime time of transaction
     * @param toBeRemovedConsumedItems the consumed parts to remove
     * @param comment of user for this transaction
     * @return a Response
     */
    public Response removeConsumedPart(Time localTrxTime, Vector toBeRemovedConsumedItems, String comment) {
        return removeConsumedPart(localTrxTime, toBeRemovedConsumedItems, comment, null);
    }

    /**
     * Removes the given consumed parts from the lot.
     *
     * @param localTrxTime time of transaction
     * @param toBeRemovedConsumedItems the consumed parts to remove
     * @param comment of user for this transaction
     * @param privilege access privilege for the transaction
     * @return a Response
     */
    public Response removeConsumedPart(Time localTrxTime, Vector toBeRemovedConsumedItems, String comment, AccessPrivilege privilege) {
        Response r = new Response();

        try {
            // The server call returns nothing here, so on success the caller gets the freshly
            // created Response; only a failure fills it, from the exception.
            removeConsumedPart_(localTrxTime, toBeRemovedConsumedItems, comment, privilege);
        } catch (MESException de) {
            r = de.getResponse();
        }
        return r;
    }

    /**
     * Removes the given consumed parts from the lot.
     *
     * @param trxTime time of transaction
     * @param toBeRemovedConsumedItem the consumed parts to remove
     * @param comment of user for this transaction
     *
     * @throws MESException from the server
     */
    protected void removeConsumedPart_(Time trxTime, Vector toBeRemovedConsumedItem, String comment) throws MESException {
        removeConsumedPart_(trxTime, toBeRemovedConsumedItem, comment, null);
    }

    /**
     * Removes the given consumed parts from the lot. This lot must not be historical.
     * The list of consumed items to be removed is cleared afterwards.
     *
     * @param trxTime time of transaction
     * @param toBeRemovedConsumedItem the consumed parts to remove
     * @param comment of user for this transaction
     * @param privilege access privilege for the transaction
     *
     * @throws MESException from the server
     */
    protected void removeConsumedPart_(Time trxTime, Vector toBeRemovedConsumedItem, String comment, AccessPrivilege privilege)
            throws MESException {
        try {
            // The current user is looked up inside the try, so a failed lookup also clears the
            // marked list.
            disallowTransactionIfHistorical();
            User user = getServerImpl().getUserManager().getCurrentUser();
            getServerImpl().getTBomManager().removeConsumedPart(this, trxTime, user, toBeRemovedConsumedItem, comment,
                    privilege);
        } finally {
            // Runs whether or not the server call succeeds, so the marked list is cleared even
            // after a failed or historical-lot attempt. Callers that retry after a failure must
            // mark the items again.
            clearToBeRemovedConsumedItems();
        }
    }

    /**
     * Remove the given WI from the lot.
     *
     * @param theWorkInstruction the WI
     */
    public synchronized void removeWorkInstruction(WorkInstruction theWorkInstruction) {
        wiSupport.removeObject(theWorkInstruction);
    }

    /**
     * Restart the particular Lot.
     *
     * @return a Response
     */
    public Response restart() {
        return restart(null);
    }

    /**
     * Restart the particular Lot.
     *
     * @param privilege access privilege for the transaction
     * @return a Response
     */
    public Response restart(AccessPrivilege privilege) {
        return restart(null, null, privilege);
    }

    /**
     * Restart the particular lot.
     *
     * @param transactionTime when the transaction happened.
     * @param comment         comment
     *
     * @return the Response of restarting the particular lot.
     */
    public Response restart(Time transactionTime, String comment) {
        return restart(transactionTime, comment, null);
    }

    /**
     * Restart the particular lot.
     *
     * @param transactionTime when the transaction happened.
     * @param comment         comment
     * @param privilege access privilege for the transaction
     *
     * @return the Response of restarting the particular lot.
     */
    public Response restart(Time transactionTime, String comment, AccessPrivilege privilege) {
        Response r = new Response();

        try {
            r = restart_(transactionTime, comment, privilege);
        } catch (MESException de) {
            r = de.getResponse();
        }
        return r;
    }

    /**
     * Restart the particular lot.
     *
     * @param transactionTime when this occured
     * @param comment         comment entered
     * @return the <tt>Response</tt> of the lot transaction.
     * @throws MESException business exception
     */
    protected Response restart_(Time transactionTime, String comment) throws MESException {
        return restart_(transactionTime, comment, null);
    }

    /**
     * Restart the particular lot. This lot must not be historical.
     *
     * @param transactionTime when this occured
     * @param comment         comment entered
     * @param privilege access privilege for the transaction
     * @return the <tt>Response</tt> of the lot transaction.
     * @throws MESException business exception
     */
    protected synchronized Response restart_(Time transactionTime, String comment, AccessPrivilege privilege)
            throws MESException {
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().restart(transactionTime, this, comment, privilege);
    }

    /**
     * Save the lot to the database.
     *
     * @return a Response
     */
    public Response save() {
        // The typed local picks save(AccessPrivilege); a bare null literal would be ambiguous with
        // save(Checklist).
        AccessPrivilege privilege = null;
        return save(privilege);
    }

    /**
     * Save the lot to the database.
     *
     * @param privilege access privilege for the transaction
     * @return a Response
     */
    public Response save(AccessPrivilege privilege) {
        return save(null, null, privilege);
    }

    /**
     * Save the lot to the database.
     *
     * @param transactionTime
     * @param comment
     * @return a Response
     */

    public Response save(Time transactionTime, String comment) {
        return save(transactionTime, comment, null);
    }

    /**
     * Save the lot to the database. This lot must not be historical.
     * On success the lot is marked unchanged and listeners are notified.<p>
     *
     * @param transactionTime when the transaction happened.
     * @param comment      the comment
     * @param privilege access privilege for the transaction
     * @return the response of saving the lot holding the returned Vector as result
     */
    public synchronized Response save(Time transactionTime, String comment, AccessPrivilege privilege) {
        Response r = new Response();

        try {
            // The lot is marked unchanged and listeners notified only after save_ returns
            // normally. On an MESException the lot keeps its changed state and no saved event
            // fires.
            Vector units = save_(transactionTime, comment, privilege);
            // The Vector returned by the lot manager is handed back to the caller as the Response
            // result.
            r.setResult(units);
            markUnchanged();
            fireSaved();
        } catch (MESException de) {
            r = de.getResponse();
        }
        return r;
    }

    /**
     * Save the lot to the database. This lot must not be historical.<p>
     *
     * @param transactionTime when the transaction happened.
     * @param comment      the comment
     * @return a Vector returned by the lot manager
     * @throws MESException business exception
     */
    protected Vector save_(Time transactionTime, String comment) throws MESException {
        return save_(transactionTime, comment, null);
    }

    /**
     * Save the lot to the database. This lot must not be historical.<p>
     *
     * @param transactionTime when the transaction happened.
     * @param comment      the comment
     * @param privilege access privilege for the transaction
     * @return a Vector returned by the lot manager
     * @throws MESException business exception
     */
    protected Vector save_(Time transactionTime, String comment, AccessPrivilege privilege) throws MESException {
        // Both save forms run the historical check before calling saveLot.
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().saveLot(transactionTime, this, comment, privilege);
    }

    /**
     * Save the given checklist. This lot must not be historical.<p>
     *
     * @param checklist the checklist
     * @return the response of saving the checklist
     *
     */
    public Response save(Checklist checklist) {
        // The typed local picks save(Checklist, AccessPrivilege) over save(Time, String).
        AccessPrivilege privilege = null;
        return save(checklist, privilege);
    }

    /**
     * Save the given checklist. This lot must not be historical.<p>
     *
     * @param checklist the checklist
     * @param privilege access privilege for the transaction
     * @return the response of saving the checklist
     *
     */
    public Response save(Checklist checklist, AccessPrivilege privilege) {
        return save(null, checklist, null, privilege);
	}

    /**
     * Save the given checklist. This lot must not be historical.<p>
     *
     * @param transactionTime when the transaction happened.
	 * @param checklist checklist generating saving
     * @param comment      the comment
	 *
     * @return the response of saving the checklist
	 *
     */
	public Response save(Time transactionTime, Checklist checklist, String comment) {
		return save(transactionTime, checklist, comment, null);
	}
	
    /**
     * Save the given checklist. This lot must not be historical.<p>
     *
     * @param transactionTime when the transaction happened.
	 * @param checklist checklist generating saving
     * @param comment      the comment
	 * @param privilege access privilege for the transaction
	 *
     * @return the response of saving the checklist
	 *
     */
	public Response save(Time transactionTime, Checklist checklist, String comment, AccessPrivilege privilege) {
        Response r = new Response();

        try {
            r = save_(transactionTime, checklist, comment, privilege);
        } catch (MESException de) {
            r = de.getResponse();
        }
        return r;
	}

    /**
     * Save the given checklist. This lot must not be historical.<p>
     *
     * @param transactionTime when the transaction happened.
     * @param checklist checklist generating saving
     * @param comment      the comment
     * @param privilege access privilege for the transaction
     *
     * @return the response of saving the checklist
     * @throws MESException business exception
     */
	protected Response save_(Time transactionTime, Checklist checklist, String comment, AccessPrivilege privilege)
			throws MESException {
		disallowTransactionIfHistorical();
		// The checklist must not be null. The historical check still runs first, so a historical
		// lot fails before the checklist is touched.
		return checklist.save(transactionTime, comment, privilege);
	}

	/**
	 * Scrap the particular lot.
	 *
	 * @param reason the reason
	 * @return the Response of scrapping the lot.
	 */
    public Response scrap(String reason) {
        return scrap(reason, null);
    }

    /**
     * Scrap the particular lot.
     *
     * @param reason the reason
     * @param privilege  access privilege for the transaction
     * @return the Response of scrapping the lot.
     */
    public Response scrap(String reason, AccessPrivilege privilege) {
        return scrap(null, reason, null, privilege);
    }

    /**
     * Scrap the particular lot.
     *
     * @param transactionTime
     * @param reason the reason
     * @param comment the comment
     * @return a Response
     */
    public Response scrap(Time transactionTime, String reason, String comment) {
        return scrap(transactionTime, reason, comment, null);
    }

    /**
     * Scrap the particular lot.
     *
     * @param transactionTime
     * @param reason the reason
     * @param comment the comment
     * @param privilege  access privilege for the transaction
     * @return a Response
     */
    public Response scrap(Time transactionTime, String reason, String comment, AccessPrivilege privilege) {
        Response r = new Response();

        try {
            r = scrap_(transactionTime, reason, comment, privilege);
        } catch (MESException e) {
            r = e.getResponse();
        }
        return r;
    }

    /**
     * Scrap the particular lot.
     *
     * @param transactionTime
     * @param reason the reason
     * @param comment the comment
     *
     * @return a Response
     *
     * @throws MESException in case of failure.
     */
    protected Response scrap_(Time transactionTime, String reason, String comment) throws MESException {
        return scrap_(transactionTime, reason, comment, null);
    }

    /**
     * Scrap the particular lot. This lot must not be historical.
     *
     * @param transactionTime
     * @param reason the reason
     * @param comment the comment
     * @param privilege
     *
     * @return a Response
     *
     * @throws MESException in case of failure.
     */
    protected synchronized Response scrap_(Time transactionTime, String reason, String comment, AccessPrivilege privilege)
            throws MESException {
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().scrap(transactionTime, this, reason, comment, privilege);
    }


    /**
     * Serialize the units in the lot.
     *
     * @return a Response
     */
    public Response serialize() {
        return serialize(null);
    }

    /**
     * Serialize the units in the lot.
     *
     * @param privilege  access privilege for the transaction
     * @return a Response
     */
    public Response serialize(AccessPrivilege privilege) {
        // Defaults applyLotBomToUnit to false; the time and comment are null.
        return serialize(null, null, false, privilege);
    }

    /**
     * Serialize the units in the lot.
     *
     * @param time time when the serialize transaction happened.
     * @param comment the comment for the transaction.
     *
     * @return a Response
     */
    public Response serialize(Time time, String comment) {
        return serialize(time, comment, null);
    }

    /**
     * Serialize the units in the lot.
     *
     * @param time time when the serialize transaction happened.
     * @param comment the comment for the transaction.
     * @param privilege  access privilege for the transaction
     * @return a Response
     */
    public Response serialize(Time time, String comment, AccessPrivilege privilege) {
        return serialize(time, comment, false, privilege);
    }

    /**
     * Serialize the units in the lot.
     *
     * @param time when the serialize transaction happened.
     * @param comment the comment for the transaction.
     * @param applyLotBomToUnit whether the lot's BOM is applied to the units
     *
     * @return a Response
     */
    public Response serialize(Time time, String comment, boolean applyLotBomToUnit) {
        return serialize(time, comment, applyLotBomToUnit, null);
    }

    /**
     * Serialize the units in the lot.
     *
     * @param time when the serialize transaction happened.
     * @param comment the comment for the transaction.
     * @param applyLotBomToUnit whether the lot's BOM is applied to the units
     * @param privilege  access privilege for the transaction
     * @return a Response
     */
    public Response serialize(Time time, String comment, boolean applyLotBomToUnit, AccessPrivilege privilege) {
        Response r = new Response();

        try {
            r = serialize_(time, comment, applyLotBomToUnit, privilege);
        } catch (MESException e) {
            r = e.getResponse();
        }
        return r;
    }

    /**
     * Serialize the units in the lot.
     *
     * @param time when the serialize transaction happened.
     * @param comment the comment for the transaction.
     * @param applyLotBomToUnit whether the lot's BOM is applied to the units
     *
     * @return a Response
     *
     * @throws MESException in case of failure.
     */
    protected Response serialize_(Time time, String comment, boolean applyLotBomToUnit) throws MESException {
        return serialize_(time, comment, applyLotBomToUnit, null);
    }

    /**
     * Serialize the units in the lot. This lot must not be historical.
     *
     * @param time when the serialize transaction happened.
     * @param comment the comment for the transaction.
     * @param applyLotBomToUnit whether the lot's BOM is applied to the units
     * @param privilege access privilege for the transaction
     * @return a Response
     *
     * @throws MESException in case of failure.
     */
    protected synchronized Response serialize_(Time time, String comment, boolean applyLotBomToUnit, AccessPrivilege privilege)
            throws MESException {
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().serialize(time, this, comment, applyLotBomToUnit, privilege);
    }


    /**
     * Serialize the units in the lot with the given serial numbers.
     *
     * @param newUnitSerialNumbers
     * @param queryODS whether the ODS is queried
     *
     * @return a Response
     */
    public Response serialize(Vector newUnitSerialNumbers, boolean queryODS) {
        return serialize(newUnitSerialNumbers, queryODS, null);
    }

    /**
     * Serialize the units in the lot with the given serial numbers.
     *
     * @param newUnitSerialNumbers
     * @param queryODS whether the ODS is queried
     * @param privilege  access privilege for the transaction
     * @return a Response
     */
    public Response serialize(Vector newUnitSerialNumbers, boolean queryODS, AccessPrivilege privilege) {
        // Defaults applyLotBomToUnit to false and leaves the time and comment null.
        return serialize(newUnitSerialNumbers, null, null, false, queryODS, privilege);
    }

    /**
     * Serialize the units in the lot with the given serial numbers.
     *
     * @param newUnitSerialNumbers
     * @param time when the serialize transaction happened.
     * @param comment the comment for the transaction.
     * @param queryODS whether the ODS is queried
     *
     * @return a Response
     */
    public Response serialize(Vector newUnitSerialNumbers, Time time, String comment, boolean queryODS) {
        return serialize(newUnitSerialNumbers, time, comment, queryODS, null);
    }


    /**
     * Serialize the units in the lot with the given serial numbers.
     *
     * @param newUnitSerialNumbers
     * @param time when the serialize transaction happened.
     * @param comment the comment for the transaction.
     * @param queryODS whether the ODS is queried
     * @param privilege  access privilege for the transaction
     * @return a Response
     */
    public Response serialize(Vector newUnitSerialNumbers, Time time, String comment, boolean queryODS, AccessPrivilege privilege) {
        return serialize(newUnitSerialNumbers, time, comment, false, queryODS, privilege);
    }


    /**
     * Serialize the units in the lot with the given serial numbers.
     *
     * @param newUnitSerialNumbers
     * @param time when the serialize transaction happened.
     * @param comment the comment for the transaction.
     * @param applyLotBomToUnit whether the lot's BOM is applied to the units
     * @param queryODS whether the ODS is queried
     *
     * @return a Response
     */
    public Response serialize(Vector newUnitSerialNumbers, Time time, String comment,
                                            boolean applyLotBomToUnit, boolean queryODS) {
        return serialize(newUnitSerialNumbers, time, comment, applyLotBomToUnit, queryODS, null);
    }

    /**
     * Serialize the units in the lot with the given serial numbers.
     *
     * @param newUnitSerialNumbers
     * @param time when the serialize transaction happened.
     * @param comment the comment for the transaction.
     * @param applyLotBomToUnit whether the lot's BOM is applied to the units
     * @param queryODS whether the ODS is queried
     * @param privilege access privilege for the transaction
     *
     * @return a Response
     */
    public Response serialize(Vector newUnitSerialNumbers, Time time, String comment,
                              boolean applyLotBomToUnit, boolean queryODS, AccessPrivilege privilege) {
        Response r = new Response();

        try {
            r = serialize_(newUnitSerialNumbers, time, comment, applyLotBomToUnit, queryODS, privilege);
        } catch (MESException e) {
            r = e.getResponse();
        }
        return r;
    }

    /**
     * Serialize the units in the lot with the given serial numbers.
     *
     * @param newUnitSerialNumbers
     * @param time when the serialize transaction happened.
     * @param comment the comment for the transaction.
     * @param applyLotBomToUnit whether the lot's BOM is applied to the units
     * @param queryODS whether the ODS is queried
     *
     * @return a Response
     *
     * @throws MESException in case of failure.
     */
    protected Response serialize_(Vector newUnitSerialNumbers, Time time, String comment,
                                            boolean applyLotBomToUnit, boolean queryODS) throws MESException {
        return serialize_(newUnitSerialNumbers, time, comment, applyLotBomToUnit, queryODS, null);
    }

    /**
     * Serialize the units in the lot with the given serial numbers.
     * This lot must not be historical.
     *
     * @param newUnitSerialNumbers
     * @param time when the serialize transaction happened.
     * @param comment the comment for the transaction.
     * @param applyLotBomToUnit whether the lot's BOM is applied to the units
     * @param queryODS whether the ODS is queried
     * @param overridePrivilege
     *
     * @return a Response
     *
     * @throws MESException in case of failure.
     */
    protected synchronized Response serialize_(Vector newUnitSerialNumbers, Time time, String comment,
                                               boolean applyLotBomToUnit, boolean queryODS,
                                               AccessPrivilege overridePrivilege)
            throws MESException {
        // The historical check runs before the serial numbers are sent to the lot manager.
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().serialize(time, this, comment, applyLotBomToUnit,
                newUnitSerialNumbers, queryODS, overridePrivilege);
    }

    /**
     * Serialize one particular unit in the lot with the serial string 'serialString'.
     *
     * @param serialString The new serial number of the serialized unit.
     *
     * @return a Response
     */
    public Response serializeOneUnit(String serialString) {
        return serializeOneUnit(serialString, null);
    }

    /**
     * Serialize one particular unit in the lot with the serial string 'serialString'.
     *
     * @param serialString The new serial number of the serialized unit.
     * @param privilege  access privilege for the transaction
     *
     * @return a Response
     */
    public Response serializeOneUnit(String serialString, AccessPrivilege privilege) {
        // Defaults applyLotBomToUnit to false.
        return serializeOneUnit(null, serialString, null, false, privilege);
    }

    /**
     * Serialize one particular unit in the lot with the serial string 'serialString'.
     *
     * @param time when this transaction occurred
     * @param serialString The new serial number of the serialized unit.
     * @param comment      The comment for the transaction.
     *
     * @return a Response
     */
    public Response serializeOneUnit(Time time, String serialString, String comment) {
        return serializeOneUnit(time, serialString, comment, null);
    }

    /**
     * Serialize one particular unit in the lot with the serial string 'serialString'.
     *
     * @param time when this transaction occurred
     * @param serialString The new serial number of the serialized unit.
     * @param comment      The comment for the transaction.
     * @param privilege  access privilege for the transaction
     *
     * @return a Response
     */
    public Response serializeOneUnit(Time time, String serialString, String comment, AccessPrivilege privilege) {
        return serializeOneUnit(time, serialString, comment, false, privilege);
    }

    /**
     * Serialize one particular unit in the lot with the serial string 'newSerialNumber'.
     *
     * @param transactionTime when this transaction occurred
     * @param newSerialNumber The new serial number of the serialized unit.
     * @param comment         The comment for the transaction.
     * @param applyLotBomToUnit whether the lot's BOM is applied to the unit
     *
     * @return a Response
     */
    public Response serializeOneUnit(Time transactionTime, String newSerialNumber, String comment,
                                                   boolean applyLotBomToUnit) {
        return serializeOneUnit(transactionTime, newSerialNumber, comment, applyLotBomToUnit, null);
    }

    /**
     * Serialize one particular unit in the lot with the serial string 'newSerialNumber'.
     *
     * @param transactionTime when this transaction occurred
     * @param newSerialNumber The new serial number of the serialized unit.
     * @param comment         The comment for the transaction.
     * @param applyLotBomToUnit whether the lot's BOM is applied to the unit
     * @param privilege  access privilege for the transaction
     *
     * @return a Response
     */
    public Response serializeOneUnit(Time transactionTime, String newSerialNumber, String comment,
                                                   boolean applyLotBomToUnit, AccessPrivilege privilege) {
        Response r = new Response();

        try {
            r = serializeOneUnit_(transactionTime, newSerialNumber, comment, applyLotBomToUnit, privilege);
        } catch (MESException e) {
            r = e.getResponse();
        }
        return r;
    }

    /**
     * Serialize one particular unit in the lot with the serial string 'newSerialNumber'.
     *
     * @param time when this transaction occurred
     * @param newSerialNumber The new serial number of the serialized unit.
     * @param comment      The comment for the transaction.
     * @param applyLotBomToUnit whether the lot's BOM is applied to the unit
     *
     * @return a Response
     *
     * @throws MESException in case of serialize failure.
     */
    protected Response serializeOneUnit_(Time time, String newSerialNumber, String comment,
                                                       boolean applyLotBomToUnit) throws MESException {
        return serializeOneUnit_(time, newSerialNumber, comment, applyLotBomToUnit, null);
    }

    /**
     * Serialize one particular unit in the lot with the serial string 'newSerialNumber'.
     * This lot must not be historical.
     *
     * @param time when this transaction occurred
     * @param newSerialNumber The new serial number of the serialized unit.
     * @param comment      The comment for the transaction.
     * @param applyLotBomToUnit whether the lot's BOM is applied to the unit
     * @param privilege access privilege for the transaction
     *
     * @return a Response
     *
     * @throws MESException in case of serialize failure.
     */
    protected synchronized Response serializeOneUnit_(Time time, String newSerialNumber, String comment,
                                        boolean applyLotBomToUnit, AccessPrivilege privilege) throws MESException {
        // The historical check runs before the single-unit serialize call.
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().serializeOneUnit(time, this, newSerialNumber,
                comment, applyLotBomToUnit,privilege);
    }

    /**
     * Set the BILL account of the lot.
     *
     * @param anAccount the Account
     */
    public synchronized void setBillAccount(Account anAccount) {
        // Account slot 0 is used for the bill account.
        accountSupport.setAccount(0, anAccount);
    }

    /**
     * Set the Build account of the lot.
     *
     * @param anAccount the Account
     */
    public synchronized void setBuildAccount(Account anAccount) {
        // Account slot 1 is used for the build account.
        accountSupport.setAccount(1, anAccount);
    }

    /**
     * Set this lot to bulk type (type 3).
     */
    public void setBulk() {
        // Has effect only while the lot is new (see setLotType).
        setLotType(3);
    }

    /**
     * Set the expiration time of this lot.
     *
     * @param newExpirationTime Time
     */
    public synchronized void setExpirationTime(Time newExpirationTime) {
        // The old value is read before the write, so listeners get the pair of before and after
        // values.
        Time oldValue = this.getExpirationTime();
        if (dtrackableLot instanceof DLot) {
            ((DLot) dtrackableLot).getExtendedAttributes().setExpirationTime(toTimestamp(newExpirationTime));
        } else {
            ((DFlowLot) dtrackableLot).getExtendedAttributes().setExpirationTime(toTimestamp(newExpirationTime));
        }
        // The new value is read back through the getter rather than taken from the argument, so
        // the event carries what was actually stored after the toTimestamp conversion.
        firePropertyChange("expirationTime", oldValue, this.getExpirationTime());
    }

    /**
     * Set the comment of this lot.
     *
     * @param newComment comment string
     */
    public synchronized void setComment(String newComment) {
        // The old value is captured before the write so the property event can carry both values.
        String oldValue = getComment();
        if (dtrackableLot instanceof DLot) {
            ((DLot) dtrackableLot).getExtendedAttributes().setComment(newComment);
        } else {
            ((DFlowLot) dtrackableLot).getExtendedAttributes().setComment(newComment);
        }
        // The lot is marked changed before the event fires, so listeners already see it as
        // changed.
        markChanged();
        firePropertyChange("comment", oldValue, this.getComment());
    }

    /**
     * Set the type of this lot.
     * Only applies while this lot is new.
     * <p>
     *
     * @param lotType the lot type
     */
    protected synchronized void setLotType(int lotType) {
        // For a lot that is not new, the call does nothing: no type change, no changed mark and no
        // property event. The cast expects the held object to be a DLot.
        if (this.isNew()) {
            ((DLot) dtrackableLot).setType((short) lotType);
            this.markChanged();
        }
    }

    /**
     * Set the name of this lot.
     *
     * @param lotName lot name
     */
    @Override
    public void setName(String lotName) {
        // The old name is captured first; the event reports the name read back after the change.
        String oldValue = this.getName();
        dtrackableLot.setName(lotName);
        markChanged();
        firePropertyChange("name", oldValue, this.getName());
    }

    /**
     * update the note
     *
     * @param note
     */
    public synchronized void setNote(String note) {
        // The old note is captured before the write so the event carries both values.
        String oldValue = getNote();
        if (dtrackableLot instanceof DLot) {
            ((DLot) dtrackableLot).getExtendedAttributes().setNote(note);
        } else  {
            ((DFlowLot) dtrackableLot).getExtendedAttributes().setNote(note);
        }
        this.markChanged();
        firePropertyChange("note", oldValue, this.getNote());
    }
}

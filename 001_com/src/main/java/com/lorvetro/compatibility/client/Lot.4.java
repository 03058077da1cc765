package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.ILotTypes;
import com.lorvetro.shopflow.common.utility.DataConverter;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Vector;

public class Lot extends Keyed implements IBoundObject, INamedUDA, ILotTypes, Serializable {
    /**
     * Holds the items the no-list consumePart overloads hand to the consumer. Starts empty, so
     * those overloads pass an empty list until items are added.
     */
    private Vector m_toBeConsumedItems = new Vector();

    public Response completeAtOperation(String operationName, String reason) {
        // A null privilege is passed on. How null is treated is left to the lot manager.
        return completeAtOperation(operationName, reason, (AccessPrivilege)null);
    }

    public Response completeAtOperation(String operationName, String reason, AccessPrivilege accessPrivilege) {
        // Unlike the other short overloads, this goes through the five-argument form, which turns
        // route enforcement on.
        return this.completeAtOperation((Time)null, operationName, reason, (String)null, accessPrivilege);
    }

    public Response completeAtOperation(String operationName, String reason, boolean validateRouteEnforcement) {
        return completeAtOperation(operationName, reason, validateRouteEnforcement, (AccessPrivilege)null);
    }

    public Response completeAtOperation(String operationName, String reason, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
        // Null time and comment are passed through unchanged.
        return completeAtOperation((Time)null, operationName, reason, (String)null, validateRouteEnforcement, accessPrivilege);
    }

    /**
     * Complete the lot at the named operation.
     * 
     * @param trxTime
     *          transaction time.
     * @param operationName
     *          completes Lot at the named operation.
     * @param reason
     *          reason for performing this action.
     * @param comment
     *          comment for the action.
     * @return response
     */
    public Response completeAtOperation(Time trxTime,
                                        String operationName,
                                        String reason,
                                        String comment) {

        return completeAtOperation(trxTime, operationName, reason, comment, (AccessPrivilege)null);
    }

    /**
     * Complete the lot at the named operation.
     *
     * @param trxTime
     *          transaction time.
     * @param operationName
     *          completes Lot at the named operation.
     * @param reason
     *          reason for performing this action.
     * @param comment
     *          comment for the action.
     * @return response
     */
    public Response completeAtOperation(Time trxTime,
                                        String operationName,
                                        String reason,
                                        String comment,
                                        AccessPrivilege accessPrivilege)
    {
        // Route enforcement defaults to true when the caller does not choose.
        return completeAtOperation(trxTime, operationName, reason, comment, true,
                                   accessPrivilege);
    }

    public Response completeAtOperation(Time trxTime, String operationName, String reason, String comment, boolean validateRouteEnforcement) {
        return completeAtOperation(trxTime, operationName, reason, comment, validateRouteEnforcement, (AccessPrivilege)null);
    }

    /**
     * Turns any MESException into its Response, so callers of the public overloads get a Response
     * instead of an exception. The Response created first is replaced on both paths.
     */
    public Response completeAtOperation(Time trxTime, String operationName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
        Response r = new Response();

        try {
            r = completeAtOperation_(trxTime, operationName, reason, comment, validateRouteEnforcement, accessPrivilege);
        }
        catch (MESException e) {
            r = e.getResponse();
        }

        return r;
    }

    protected Response completeAtOperation_(Time trxTime, String operationName, String reason, String comment, boolean validateRouteEnforcement) throws MESException {
        return completeAtOperation_(trxTime, operationName, reason, comment, validateRouteEnforcement, (AccessPrivilege)null);
    }

    /**
     * Synchronized on this lot, so two completions on the same instance run one at a time.
     * Historical lots are rejected before the server is called. The exception from that check
     * reaches the public overloads as a Response.
     */
    protected synchronized Response completeAtOperation_(Time trxTime, String operationName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException {
        // This check must come before the server call, or a completion would be recorded against a
        // historical snapshot.
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().completeAtOperation(trxTime, this, operationName, reason, comment, validateRouteEnforcement, accessPrivilege);
    }

    public Response completeAtRouteStep(String routeStepName, String reason) {
        return completeAtRouteStep(routeStepName, reason, (AccessPrivilege)null);
    }

    public Response completeAtRouteStep(String routeStepName, String reason, AccessPrivilege accessPrivilege) {
        // With no quantity given, -1 is passed, and route enforcement is on.
        return completeAtRouteStep((Time)null, -1, routeStepName, reason, (String)null, true, accessPrivilege);
    }

    public Response completeAtRouteStep(String routeStepName, String reason, boolean validateRouteEnforcement) {
        return completeAtRouteStep(routeStepName, reason, validateRouteEnforcement, (AccessPrivilege)null);
    }

    public Response completeAtRouteStep(String routeStepName, String reason, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
        return completeAtRouteStep((Time)null, -1, routeStepName, reason, (String)null, validateRouteEnforcement, accessPrivilege);
    }

    public Response completeAtRouteStep(BigDecimal quantity, String routeStepName, String reason, boolean validateRouteEnforcement) {
        return completeAtRouteStep(quantity, routeStepName, reason, validateRouteEnforcement, (AccessPrivilege)null);
    }

    public Response completeAtRouteStep(BigDecimal quantity, String routeStepName, String reason, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
        return completeAtRouteStep((Time)null, quantity, routeStepName, reason, (String)null, validateRouteEnforcement, accessPrivilege);
    }

    /**
     * Complete the lot at the named step.
     * 
     * @param trxTime
     *          transaction time.
     * @param stepName
     *          the name of the step at which the lot is completed.
     * @param reason
     *          reason for performing this action.
     * @param comment
     *          the comment for the action.
     * @return response
     */
    public Response completeAtRouteStep(Time trxTime,
                                        String stepName,
                                        String reason,
                                        String comment) {
        return completeAtRouteStep(trxTime, stepName, reason, comment, (AccessPrivilege)null);
    }

    /**
     * Complete the lot at the named step.
     *
     * @param trxTime
     *          transaction time.
     * @param stepName
     *          the name of the step at which the lot is completed.
     * @param reason
     *          reason for performing this action.
     * @param comment
     *          the comment for the action.
     * @return response
     */
    public Response completeAtRouteStep(Time trxTime,
                                        String stepName,
                                        String reason,
                                        String comment,
                                        AccessPrivilege accessPrivilege)
    {
        // Defaults are quantity -1 and route enforcement on.
        return completeAtRouteStep(trxTime, -1, stepName, reason, comment, true,
                                   accessPrivilege);
    }

    public Response completeAtRouteStep(Time trxTime, String stepName, String reason, String comment, boolean validateRouteEnforcement) {
        return completeAtRouteStep(trxTime, stepName, reason, comment, validateRouteEnforcement, (AccessPrivilege)null);
    }

    public Response completeAtRouteStep(Time trxTime, String stepName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
        return completeAtRouteStep(trxTime, -1, stepName, reason, comment, validateRouteEnforcement, accessPrivilege);
    }

    public Response completeAtRouteStep(Time trxTime, int quantity, String routeStepName, String reason, String comment, boolean validateRouteEnforcement) {
        return completeAtRouteStep(trxTime, quantity, routeStepName, reason, comment, validateRouteEnforcement, (AccessPrivilege)null);
    }

    public Response completeAtRouteStep(Time trxTime, int quantity, String routeStepName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
        // The int is converted exactly, so -1 stays -1 when it reaches the BigDecimal path.
        BigDecimal bdQuantity = new BigDecimal(quantity);
        return completeAtRouteStep(trxTime, bdQuantity, routeStepName, reason, comment, validateRouteEnforcement, accessPrivilege);
    }

    public Response completeAtRouteStep(Time trxTime, BigDecimal quantity, String routeStepName, String reason, String comment, boolean validateRouteEnforcement) {
        return completeAtRouteStep(trxTime, quantity, routeStepName, reason, comment, validateRouteEnforcement, (AccessPrivilege)null);
    }

    /**
     * Public overloads of completeAtRouteStep funnel into this method. Failures come back as the
     * Response carried by the exception.
     */
    public Response completeAtRouteStep(Time trxTime, BigDecimal quantity, String routeStepName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
        Response r = new Response();

        try {
            r = completeAtRouteStep_(trxTime, quantity, routeStepName, reason, comment, validateRouteEnforcement, accessPrivilege);
        }
        catch (MESException e) {
            r = e.getResponse();
        }

        return r;
    }

    protected Response completeAtRouteStep_(Time trxTime, BigDecimal quantity, String routeStepName, String reason, String comment, boolean validateRouteEnforcement) throws MESException {
        return completeAtRouteStep_(trxTime, quantity, routeStepName, reason, comment, validateRouteEnforcement, (AccessPrivilege)null);
    }

    /**
     * Same locking and historical check as completeAtOperation_. A quantity of -1 comes from the
     * overloads that take no quantity. What that value means is decided by the lot manager, not
     * here.
     */
    protected synchronized Response completeAtRouteStep_(Time trxTime, BigDecimal quantity, String routeStepName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException {
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().completeAtRouteStep(trxTime, this, quantity, routeStepName, reason, comment, validateRouteEnforcement, accessPrivilege);
    }

    public Response completeAtStepAtWorkCenter(String routeStepName, String workCenterName, String reason) {
        return completeAtStepAtWorkCenter(routeStepName, workCenterName, reason, (AccessPrivilege)null);
    }

    public Response completeAtStepAtWorkCenter(String routeStepName, String workCenterName, String reason, AccessPrivilege accessPrivilege) {
        // Defaults are no time, quantity -1, no equipment, no production queue, no comment, and
        // route enforcement on.
        return completeAtStepAtWorkCenter((Time)null, -1, routeStepName, workCenterName, (Vector)null, (String)null, reason, (String)null, true, accessPrivilege);
    }

    public Response completeAtStepAtWorkCenter(String routeStepName, String workCenterName, String reason, boolean validateRouteEnforcement) {
        return completeAtStepAtWorkCenter(routeStepName, workCenterName, reason, validateRouteEnforcement, (AccessPrivilege)null);
    }

    public Response completeAtStepAtWorkCenter(String routeStepName, String workCenterName, String reason, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
        return completeAtStepAtWorkCenter((Time)null, -1, routeStepName, workCenterName, (Vector)null, (String)null, reason, (String)null, validateRouteEnforcement, accessPrivilege);
    }

    public Response completeAtStepAtWorkCenter(String routeStepName, String workCenterName, Vector equipments, String reason, boolean validateRouteEnforcement) {
        return completeAtStepAtWorkCenter(routeStepName, workCenterName, equipments, reason, validateRouteEnforcement, (AccessPrivilege)null);
    }

    public Response completeAtStepAtWorkCenter(String routeStepName, String workCenterName, Vector equipments, String reason, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
        return completeAtStepAtWorkCenter((Time)null, -1, routeStepName, workCenterName, equipments, (String)null, reason, (String)null, validateRouteEnforcement, accessPrivilege);
    }

    public Response completeAtStepAtWorkCenter(BigDecimal quantity, String routeStepName, String workCenterName, String reason, boolean validateRouteEnforcement) {
        return completeAtStepAtWorkCenter(quantity, routeStepName, workCenterName, reason, validateRouteEnforcement, (AccessPrivilege)null);
    }

    public Response completeAtStepAtWorkCenter(BigDecimal quantity, String routeStepName, String workCenterName, String reason, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
        return completeAtStepAtWorkCenter((Time)null, quantity, routeStepName, workCenterName, (Vector)null, (String)null, reason, (String)null, validateRouteEnforcement, accessPrivilege);
    }

    public Response completeAtStepAtWorkCenter(BigDecimal quantity, String routeStepName, String workCenterName, Vector equipments, String productionQueueName, String reason, boolean validateRouteEnforcement) {
        return completeAtStepAtWorkCenter(quantity, routeStepName, workCenterName, equipments, productionQueueName, reason, validateRouteEnforcement, (AccessPrivilege)null);
    }

    public Response completeAtStepAtWorkCenter(BigDecimal quantity, String routeStepName, String workCenterName, Vector equipments, String productionQueueName, String reason, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
        return completeAtStepAtWorkCenter((Time)null, quantity, routeStepName, workCenterName, equipments, productionQueueName, reason, (String)null, validateRouteEnforcement, accessPrivilege);
    }

    /**
     * Complete the lot at the named step, at the named work center.
     *
     * @param trxTime
     *          transaction time.
     * @param stepName
     *          name of step with work center specified.
     * @param workCenterName
     *          name of work center at the step.
     * @param reason
     *          reason for performing this action.
     * @param comment
     *          comment for the action.
     * @return response
     */
    public Response completeAtStepAtWorkCenter(Time trxTime,
                                               String stepName,
                                               String workCenterName,
                                               String reason,
                                               String comment) {
        return completeAtStepAtWorkCenter(trxTime, stepName, workCenterName,  reason, comment, (AccessPrivilege)null);
    }

    /**
     * Complete the lot at the named step, at the named work center.
     *
     * @param trxTime
     *          transaction time.
     * @param stepName
     *          name of step with work center specified.
     * @param workCenterName
     *          name of work center at the step.
     * @param reason
     *          reason for performing this action.
     * @param comment
     *          comment for the action.
     * @return response
     */
    public Response completeAtStepAtWorkCenter(Time trxTime,
                                               String stepName,
                                               String workCenterName,
                                               String reason,
                                               String comment,
                                               AccessPrivilege accessPrivilege)
    {
        // Same defaults as the short overload, but with the caller's time and comment.
        return completeAtStepAtWorkCenter(trxTime, -1, stepName, workCenterName, (Vector)null, (String)null, reason, comment, true, accessPrivilege);
    }

    public Response completeAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, String reason, String comment, boolean validateRouteEnforcement) {
        return completeAtStepAtWorkCenter(trxTime, routeStepName, workCenterName, reason, comment, validateRouteEnforcement, (AccessPrivilege)null);
    }

    public Response completeAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
        return completeAtStepAtWorkCenter(trxTime, -1, routeStepName, workCenterName, (Vector)null, (String)null, reason, comment, validateRouteEnforcement, accessPrivilege);
    }

    public Response completeAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, Vector equipments, String reason, String comment, boolean validateRouteEnforcement) {
        return completeAtStepAtWorkCenter(trxTime, routeStepName, workCenterName, equipments, reason, comment, validateRouteEnforcement, (AccessPrivilege)null);
    }

    public Response completeAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, Vector equipments, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
        return completeAtStepAtWorkCenter(trxTime, -1, routeStepName, workCenterName, equipments, (String)null, reason, comment, validateRouteEnforcement, accessPrivilege);
    }

    public Response completeAtStepAtWorkCenter(Time trxTime, int quantity, String routeStepName, String workCenterName, Vector equipments, String productionQueueName, String reason, String comment, boolean validateRouteEnforcement) {
        return completeAtStepAtWorkCenter(trxTime, quantity, routeStepName, workCenterName, equipments, productionQueueName, reason, comment, validateRouteEnforcement, (AccessPrivilege)null);
    }

    public Response completeAtStepAtWorkCenter(Time trxTime, int quantity, String routeStepName, String workCenterName, Vector equipments, String productionQueueName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
        // The int becomes an exact BigDecimal, so -1 reaches the server unchanged.
        BigDecimal bdQuantity = new BigDecimal(quantity);
        return completeAtStepAtWorkCenter(trxTime, bdQuantity, routeStepName, workCenterName, equipments, productionQueueName, reason, comment, validateRouteEnforcement, accessPrivilege);
    }

    public Response completeAtStepAtWorkCenter(Time trxTime, BigDecimal quantity, String routeStepName, String workCenterName, Vector equipments, String productionQueueName, String reason, String comment, boolean validateRouteEnforcement) {
        return completeAtStepAtWorkCenter(trxTime, quantity, routeStepName, workCenterName, equipments, productionQueueName, reason, comment, validateRouteEnforcement, (AccessPrivilege)null);
    }

    /**
     * Every completeAtStepAtWorkCenter overload ends here. A thrown MESException is returned as
     * its Response.
     */
    public Response completeAtStepAtWorkCenter(Time trxTime, BigDecimal quantity, String routeStepName, String workCenterName, Vector equipments, String productionQueueName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
        Response r = new Response();

        try {
            r = completeAtStepAtWorkCenter_(trxTime, quantity, routeStepName, workCenterName, equipments, productionQueueName, reason, comment, validateRouteEnforcement, accessPrivilege);
        }
        catch (MESException e) {
            r = e.getResponse();
        }

        return r;
    }

    protected Response completeAtStepAtWorkCenter_(Time trxTime, BigDecimal quantity, String routeStepName, String workCenterName, Vector equipments, String pQueueName, String reason, String comment, boolean validateRouteEnforcement) throws MESException {
        return completeAtStepAtWorkCenter_(trxTime, quantity, routeStepName, workCenterName, equipments, pQueueName, reason, comment, validateRouteEnforcement, (AccessPrivilege)null);
    }

    /**
     * Null equipments, production queue and comment are passed on unchanged when the shorter
     * overloads are used. A quantity of -1 means the caller gave none.
     */
    protected synchronized Response completeAtStepAtWorkCenter_(Time trxTime, BigDecimal quantity, String routeStepName, String workCenterName, Vector equipments, String pQueueName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException {
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().completeAtStepAtWorkCenter(trxTime, this, quantity, routeStepName, workCenterName, equipments, pQueueName, reason, comment, validateRouteEnforcement, accessPrivilege);
    }

    public Response completeRoute(String reason) {
        return completeRoute(reason, (AccessPrivilege)null);
    }

    public Response completeRoute(String reason, AccessPrivilege accessPrivilege) {
        // Defaults are quantity -1, no time, no comment, and route enforcement on.
        return completeRoute((Time)null, -1, reason, (String)null, true, accessPrivilege);
    }

    public Response completeRoute(Time trxTime, String reason, String comment, boolean validateRouteEnforcement) {
        return completeRoute(trxTime, reason, comment, validateRouteEnforcement, (AccessPrivilege)null);
    }

    public Response completeRoute(Time trxTime, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
        return completeRoute(trxTime, -1, reason, comment, validateRouteEnforcement, accessPrivilege);
    }

    public Response completeRoute(Time trxTime, int quantity, String reason, String comment, boolean validateRouteEnforcement) {
        return completeRoute(trxTime, quantity, reason, comment, validateRouteEnforcement, (AccessPrivilege)null);
    }

    public Response completeRoute(Time trxTime, int quantity, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
        // The conversion is exact, so the -1 default is kept.
        BigDecimal bdQuantity = new BigDecimal(quantity);
        return completeRoute(trxTime, bdQuantity, reason, comment, validateRouteEnforcement, accessPrivilege);
    }

    public Response completeRoute(Time trxTime, BigDecimal quantity, String reason, String comment, boolean validateRouteEnforcement) {
        return completeRoute(trxTime, quantity, reason, comment, validateRouteEnforcement, (AccessPrivilege)null);
    }

    /**
     * Every completeRoute overload ends here. Errors come back in the Response, not as exceptions.
     */
    public Response completeRoute(Time trxTime, BigDecimal quantity, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
        Response r = new Response();

        try {
            r = completeRoute_(trxTime, quantity, reason, comment, validateRouteEnforcement, accessPrivilege);
        }
        catch (MESException e) {
            r = e.getResponse();
        }

        return r;
    }

    protected Response completeRoute_(Time trxTime, BigDecimal quantity, String reason, String comment, boolean validateRouteEnforcement) throws MESException {
        return completeRoute_(trxTime, quantity, reason, comment, validateRouteEnforcement, (AccessPrivilege)null);
    }

    /**
     * Same locking and historical check as the other completions. Quantity and route enforcement
     * go to the lot manager unchanged.
     */
    protected synchronized Response completeRoute_(Time trxTime, BigDecimal quantity, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException {
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().completeRoute(trxTime, this, quantity, reason, comment, validateRouteEnforcement, accessPrivilege);
    }

    /**
     * Refreshes first, so the ratio uses the lot's current quantity rather than a cached one. Both
     * zeros become 1, so the result is never a division by zero. Example: an original of 40 and a
     * new quantity of 10 give 0.2500000000. An original of 0 and a new quantity of 5 give 5, and a
     * new quantity of 0 against an original of 40 gives 0.0250000000, not 0.
     */
    public synchronized BigDecimal computeScalingFactorForNewQuantity(BigDecimal newQty) {
        refresh();

        BigDecimal zero = DataConverter.toDecimal("0.0");
        BigDecimal orgQty = getPreciseQuantity();

        // A zero original quantity is treated as 1, so the new quantity itself becomes the factor.
        if(orgQty.compareTo(zero) == 0)
            orgQty = DataConverter.toDecimal("1.0");

        // A zero new quantity is also replaced by 1, so this method never returns a factor of
        // zero.
        if (newQty.compareTo(zero) == 0) {
            newQty = DataConverter.toDecimal("1.0");
        }

        // The result is rounded half-up to exactly ten decimal places. Example: a new quantity of
        // 1 over an original of 3 gives 0.3333333333.
        BigDecimal ret = newQty.divide(orgQty, 10, BigDecimal.ROUND_HALF_UP);
        return ret;
    }

    /**
     * Converts the double through DataConverter before scaling, so any binary rounding in the
     * double carries into the factor.
     */
    public BigDecimal computeScalingFactorForNewQuantity(double newQuantity) {
        return computeScalingFactorForNewQuantity(DataConverter.toDecimal(newQuantity));
    }

    public Response consumePart() {
        return consumePart((AccessPrivilege)null);
    }

    public Response consumePart(AccessPrivilege accessPrivilege) {
        // Uses the list returned by getToBeConsumedItems(), while the other no-list overloads read
        // m_toBeConsumedItems directly. Both sources must stay in step for these overloads to
        // agree. All three override flags are false here.
        return consumePart_((Time)null, getToBeConsumedItems(), (String)null, false, false, false, accessPrivilege);
    }

    public Response consumePart(Time trxTime, Vector tobeConsumedItems, String comment) {
        return consumePart(trxTime, tobeConsumedItems, comment, (AccessPrivilege)null);
    }

    public Response consumePart(Time trxTime, Vector tobeConsumedItems, String comment, AccessPrivilege accessPrivilege) {
        return consumePart_(trxTime, tobeConsumedItems, comment, false, false, false, accessPrivilege);
    }

    public Response consumePart(boolean overrideEffectivityEnforcement) {
        return consumePart(overrideEffectivityEnforcement, (AccessPrivilege)null);
    }

    public Response consumePart(boolean overrideEffectivityEnforcement, AccessPrivilege accessPrivilege) {
        // Passes the field itself, not a copy, so anything the consumer does to the list is done
        // to this lot's pending items.
        return consumePart_((Time)null, m_toBeConsumedItems, (String)null, overrideEffectivityEnforcement, false, false, accessPrivilege);
    }

    public Response consumePart(Time trxTime, String comment) {
        return consumePart(trxTime, comment, (AccessPrivilege)null);
    }

    public Response consumePart(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
        return consumePart_(trxTime, m_toBeConsumedItems, comment, false, false, false, accessPrivilege);
    }

    public Response consumePart(Time trxTime, boolean overrideEffectivityEnforcement, String comment) {
        return consumePart(trxTime, overrideEffectivityEnforcement, comment, (AccessPrivilege)null);
    }

    public Response consumePart(Time trxTime, boolean overrideEffectivityEnforcement, String comment, AccessPrivilege accessPrivilege) {
        return consumePart_(trxTime, m_toBeConsumedItems, comment, overrideEffectivityEnforcement, false, false, accessPrivilege);
    }

    public Response consumePart(Time trxTime, boolean overrideEffectivityEnforcement, boolean overrideMaxReplacementPercentEnforcement, boolean overrideReplacementType, String comment) {
        return consumePart(trxTime, overrideEffectivityEnforcement, overrideMaxReplacementPercentEnforcement, overrideReplacementType, comment, (AccessPrivilege)null);
    }

    public Response consumePart(Time trxTime, boolean overrideEffectivityEnforcement, boolean overrideMaxReplacementPercentEnforcement, boolean overrideReplacementType, String comment, AccessPrivilege accessPrivilege) {
        // This is the only public overload that lets the caller set all three override flags.
        // Every other overload passes false for the replacement-percent and replacement-type
        // overrides.
        return consumePart_(trxTime, m_toBeConsumedItems, comment, overrideEffectivityEnforcement, overrideMaxReplacementPercentEnforcement, overrideReplacementType, accessPrivilege);
    }
}

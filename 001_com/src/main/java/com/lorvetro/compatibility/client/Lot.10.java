package com.lorvetro.compatibility.client;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.ILotTypes;
import com.lorvetro.shopflow.common.dataobjects.DFlowLot;
import com.lorvetro.shopflow.common.dataobjects.DLot;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTrackable;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ListIterator;

/**
 * The client-side Lot wraps a DTrackable that is either a DLot or a DFlowLot. Its transactions
 * follow one pattern: unsynchronized public overloads fill in defaults and turn MESException into
 * a Response, and synchronized internal methods reject historical Lots and delegate to the
 * LotManager.
 */
public class Lot extends Keyed implements IBoundObject, INamedUDA, ILotTypes, Serializable
{

/**
 * The getters and setters here cast this to DLot or DFlowLot. It must hold one of those two types
 * before they are called.
 */
private DTrackable dtrackableLot;
/**
 * This is transient, so it is not carried across serialization. unload resets it after unloading
 * the Units.
 */
private transient KeyedSupport unitSupport;

/**
 * Internal version of startAtRouteStep().
 */
protected synchronized Response startAtRouteStep_(Time trxTime, BigDecimal quantity, String routeStepName, String comment, boolean bValidateRouteEnforcement,
    AccessPrivilege accessPrivilege) throws MESException
{
    // This check runs before delegating so a historical Lot raises MESException instead of
    // starting a transaction. The method is synchronized so the check and the call are not
    // interleaved with other synchronized operations on this Lot.
    disallowTransactionIfHistorical();

    // The Lot itself is passed to the LotManager, which performs the transaction. This method does
    // no local state change.
    return getServerImpl().getLotManager().startAtRouteStep(trxTime, this, quantity, routeStepName, comment, bValidateRouteEnforcement, accessPrivilege);
}
/**
 * Causes the lot to be started with this qty at the step with the name in the route
 *
 * @return com.lorvetro.compatibility.client.Response
 * @param stepname    java.lang.String
 */
public Response startAtStepAtWorkCenter(String stepname, String workCenterName)
{
    return startAtStepAtWorkCenter(stepname, workCenterName, (AccessPrivilege)null);
}
/**
 * Causes the lot to be started with this qty at the step with the name in the route
 * @return com.lorvetro.compatibility.client.Response
 * @param stepname    java.lang.String
 */
public Response startAtStepAtWorkCenter(String stepname, String workCenterName, AccessPrivilege accessPrivilege)
{
    // No time, quantity -1, no comment and route enforcement validation on are passed through to
    // the full overload.
    return startAtStepAtWorkCenter(null, -1, stepname, workCenterName, null, true, accessPrivilege);
}
/**
 * Causes the lot to be started with this qty at the step with the name in the route
 * @param stepname    java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startAtStepAtWorkCenter(String stepname, String workCenterName, boolean bValidateRouteEnforcement )
{
    return startAtStepAtWorkCenter(stepname, workCenterName, bValidateRouteEnforcement, null);
}
/**
 * Causes the lot to be started with this qty at the step with the name in the route
 * @param stepname    java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startAtStepAtWorkCenter(
    String stepname, String workCenterName, boolean bValidateRouteEnforcement, AccessPrivilege accessPrivilege)
{
    // The same defaults as the shorter overload, except that the caller chooses whether route
    // enforcement is validated.
    return startAtStepAtWorkCenter(null, -1, stepname, workCenterName, null, bValidateRouteEnforcement, accessPrivilege);
}
/**
 * Causes the lot to be started with this qty at the step with the name in the route
 * @param qty java.math.BigDecimal quantity to start
 * @param stepname    java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startAtStepAtWorkCenter(BigDecimal qty, String stepname, String workCenterName, boolean bValidateRouteEnforcement)
{
    return startAtStepAtWorkCenter(qty, stepname, workCenterName, bValidateRouteEnforcement, null);
}
/**
 * Causes the lot to be started with this qty at the step with the name in the route
 * @param qty java.math.BigDecimal quantity to start
 * @param stepname    java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startAtStepAtWorkCenter(BigDecimal qty, String stepname, String workCenterName, boolean bValidateRouteEnforcement, AccessPrivilege accessPrivilege)
{
    // Only the time and comment are left null here. The given quantity is forwarded without a
    // check.
    return startAtStepAtWorkCenter(null, qty, stepname, workCenterName, null, bValidateRouteEnforcement, accessPrivilege);
}
/**
 * Causes the lot to be started with this qty at the step with the name in the route
 * @param startTime Time
 * @param routeStepName java.lang.String
 * @param comment     java.lang.String
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startAtStepAtWorkCenter(Time startTime, String routeStepName, String workCenterName, String comment)
{
    return startAtStepAtWorkCenter(startTime, routeStepName, workCenterName, comment, (AccessPrivilege)null);
}
/**
 * Causes the lot to be started with this qty at the step with the name in the route
 * @param trxTime Time
 * @param routeStepName java.lang.String
 * @param comment java.lang.String
 * @param accessPrivilege AccessPrivilege
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, String comment, AccessPrivilege accessPrivilege)
{
    // Quantity -1 and route enforcement validation on are used when only a time and comment are
    // supplied.
    return startAtStepAtWorkCenter(trxTime, -1, routeStepName, workCenterName, comment, true, accessPrivilege);
}
/**
 * Causes the lot to be started with this qty at the step with the name in the route
 * @param trxTime Time
 * @param routeStepName java.lang.String
 * @param comment java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, String comment, boolean bValidateRouteEnforcement)
{
    return startAtStepAtWorkCenter(trxTime, routeStepName, workCenterName, comment, bValidateRouteEnforcement, (AccessPrivilege)null);
}
/**
 * Causes the lot to be started with this qty at the step with the name in the route
 * @param trxTime Time
 * @param routeStepName java.lang.String
 * @param comment java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @param accessPrivilege AccessPrivilege
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, String comment, boolean bValidateRouteEnforcement, AccessPrivilege accessPrivilege)
{
    // Quantity is forwarded as -1 because this overload takes no quantity.
    return startAtStepAtWorkCenter(trxTime, -1, routeStepName, workCenterName, comment, bValidateRouteEnforcement, accessPrivilege);
}
/**
 * Causes the lot to be started with this qty at the step with the name in the route
 * @param trxTime Time
 * @param qty int
 * @param routeStepName java.lang.String
 * @param comment java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startAtStepAtWorkCenter(Time trxTime, int qty, String routeStepName, String workCenterName, String comment, boolean bValidateRouteEnforcement)
{
    return startAtStepAtWorkCenter(trxTime, qty, routeStepName, workCenterName, comment, bValidateRouteEnforcement, (AccessPrivilege)null);
}
/**
 * Causes the lot to be started with this qty at the step with the name in the route
 * @param trxTime Time
 * @param qty int
 * @param routeStepName java.lang.String
 * @param comment java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startAtStepAtWorkCenter(Time trxTime, int qty, String routeStepName, String workCenterName, String comment, boolean bValidateRouteEnforcement, AccessPrivilege accessPrivilege)
{
    // new BigDecimal(int) is exact with scale 0. The -1 passed by the shorter overloads becomes
    // BigDecimal -1 and is forwarded as is; it is not rejected here.
    BigDecimal bdQty = new BigDecimal(qty);
    return startAtStepAtWorkCenter(trxTime, bdQty, routeStepName, workCenterName, comment, bValidateRouteEnforcement, accessPrivilege);
}
/**
 * Causes the lot to be started with this qty at the step with the name in the route
 * @param trxTime Time
 * @param qty java.math.BigDecimal
 * @param routeStepName java.lang.String
 * @param comment java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startAtStepAtWorkCenter(Time trxTime, BigDecimal qty, String routeStepName, String workCenterName, String comment, boolean bValidateRouteEnforcement)
{
    return startAtStepAtWorkCenter(trxTime, qty, routeStepName, workCenterName, comment, bValidateRouteEnforcement, (AccessPrivilege)null);
}
/**
 * Causes the lot to be started with this qty at the step with the name in the route
 * @param trxTime Time
 * @param qty java.math.BigDecimal
 * @param routeStepName java.lang.String
 * @param comment java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @param accessPrivilege AccessPrivilege
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startAtStepAtWorkCenter(Time trxTime, BigDecimal qty, String routeStepName, String workCenterName, String comment, boolean bValidateRouteEnforcement, AccessPrivilege accessPrivilege)
{
    // This placeholder is always replaced, either by the result of the internal call or by the
    // Response carried in the MESException.
    Response response = new Response();

    try
    {
        // Only MESException is converted into a Response. Runtime exceptions from the call
        // propagate to the caller unchanged.
        response = startAtStepAtWorkCenter_(trxTime, qty, routeStepName, workCenterName, comment, bValidateRouteEnforcement, accessPrivilege);
    }
    catch(MESException de)
    {
        // The failure is reported as the Response carried by the exception, so callers of the
        // public API check the Response instead of catching exceptions.
        response = de.getResponse();
    }

    return response;
}
/**
 * Causes the lot to be started with this qty at the step with the name in the route
 * @param trxTime Time
 * @param qty java.math.BigDecimal
 * @param routeStepName java.lang.String
 * @param comment java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @return com.lorvetro.compatibility.client.Response
 */
protected Response startAtStepAtWorkCenter_(Time trxTime, BigDecimal qty, String routeStepName, String workCenterName, String comment, boolean bValidateRouteEnforcement) throws MESException
{
    return startAtStepAtWorkCenter_(trxTime, qty, routeStepName, workCenterName, comment, bValidateRouteEnforcement, (AccessPrivilege)null);
}
/**
 * Causes the lot to be started with this qty at the step with the name in the route
 * @param trxTime Time
 * @param qty java.math.BigDecimal
 * @param routeStepName java.lang.String
 * @param comment java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @param accessPrivilege AccessPrivilege
 * @return com.lorvetro.compatibility.client.Response
 */
protected synchronized Response startAtStepAtWorkCenter_(Time trxTime, BigDecimal qty, String routeStepName, String workCenterName, String comment, boolean bValidateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException
{
    // This check is done under the Lot's lock, before the LotManager call, so historical Lots
    // never start at a step.
    disallowTransactionIfHistorical();

    return getServerImpl().getLotManager().startAtStepAtWorkCenter(trxTime, this, qty, routeStepName, workCenterName, comment, bValidateRouteEnforcement, accessPrivilege);
}
/**
 * Causes the lot to be started with this qty at the first step of the route.
 * @param route com.lorvetro.compatibility.client.Route非空
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startRoute(Route route)
{
    return startRoute(route, (AccessPrivilege)null);
}
/**
 * Causes the lot to be started with this qty at the first step of the route.
 * @param route com.lorvetro.compatibility.client.Route非空
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startRoute(Route route, AccessPrivilege accessPrivilege)
{
    // Defaults are null time, quantity -1, null comment and route enforcement validation on.
    return startRoute(null, -1, route, null, true, accessPrivilege);
}
/**
 * Causes the lot to be started with this qty at the first step of the route.
 * @param trxTime Time
 * @param route com.lorvetro.compatibility.client.Route非空
 * @param comment java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startRoute(Time trxTime, Route route, String comment, boolean bValidateRouteEnforcement)
{
    return startRoute(trxTime, route, comment, bValidateRouteEnforcement, null);
}
/**
 * Causes the lot to be started with this qty at the first step of the route.
 * @param trxTime Time
 * @param route com.lorvetro.compatibility.client.Route 非空
 * @param comment java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @param accessPrivilege AccessPrivilege
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startRoute(Time trxTime, Route route, String comment, boolean bValidateRouteEnforcement, AccessPrivilege accessPrivilege)
{
    // Quantity -1 is forwarded because this overload takes no quantity.
    return startRoute(trxTime, -1, route, comment, bValidateRouteEnforcement, accessPrivilege);
}
/**
 * Causes the lot to be started with this qty at the first step of the route.
 * @param trxTime Time
 * @param qty int
 * @param route com.lorvetro.compatibility.client.Route非空
 * @param comment java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startRoute(Time trxTime, int qty, Route route, String comment, boolean bValidateRouteEnforcement)
{
    return startRoute(trxTime, qty, route, comment, bValidateRouteEnforcement, null);
}
/**
 * Causes the lot to be started with this qty at the first step of the route.
 * @param trxTime Time
 * @param qty int
 * @param route com.lorvetro.compatibility.client.Route非空
 * @param comment java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @param accessPrivilege AccessPrivilege
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startRoute(Time trxTime, int qty, Route route, String comment, boolean bValidateRouteEnforcement, AccessPrivilege accessPrivilege)
{
    // The int quantity, including -1 from the shorter overloads, is converted exactly to
    // BigDecimal before delegating.
    BigDecimal bdQty = new BigDecimal(qty);
    return startRoute(trxTime, bdQty, route, comment, bValidateRouteEnforcement, accessPrivilege);
}
/**
 * Causes the lot to be started with this qty at the first step of the route.
 * @param trxTime Time
 * @param qty java.math.BigDecimal
 * @param route com.lorvetro.compatibility.client.Route非空
 * @param comment java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startRoute(Time trxTime, BigDecimal qty, Route route, String comment, boolean bValidateRouteEnforcement)
{
    return startRoute(trxTime, qty, route, comment, bValidateRouteEnforcement, null);
}
/**
 * Causes the lot to be started with this qty at the first step of the route.
 * @param trxTime Time
 * @param qty java.math.BigDecimal
 * @param route com.lorvetro.compatibility.client.Route 非空
 * @param comment java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startRoute(Time trxTime, BigDecimal qty, Route route, String comment, boolean bValidateRouteEnforcement, AccessPrivilege accessPrivilege)
{
    Response response = new Response();

    try
    {
        // Only MESException is converted into a Response. A NullPointerException from a null route
        // escapes to the caller.
        response = startRoute_(trxTime, qty, route, comment, bValidateRouteEnforcement, accessPrivilege);
    }
    catch(MESException de)
    {
        // The failure is returned as the exception's Response, the same pattern as the other
        // public transaction methods.
        response = de.getResponse();
    }

    return response;
}
/**
 * Causes the lot to be started with this qty at the first step of the route.
 * @param trxTime Time
 * @param qty java.math.BigDecimal
 * @param route com.lorvetro.compatibility.client.Route 非空
 * @param comment java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @return com.lorvetro.compatibility.client.Response
 */
protected Response startRoute_(Time trxTime, BigDecimal qty, Route route, String comment, boolean bValidateRouteEnforcement) throws MESException
{
    return startRoute_(trxTime, qty, route, comment, bValidateRouteEnforcement, null);
}
/**
 * Causes the lot to be started with this qty at the first step of the route.
 * @param trxTime Time
 * @param qty java.math.BigDecimal
 * @param route com.lorvetro.compatibility.client.Route 非空
 * @param comment java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @param accessPrivilege AccessPrivilege
 * @return com.lorvetro.compatibility.client.Response
 */
protected Response startRoute_(
    Time trxTime, BigDecimal qty, Route route, String comment, boolean bValidateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException
{
    // The route name is read before the lock is taken. A null route throws NullPointerException
    // here, and the public startRoute wrapper does not turn that into a Response because it only
    // catches MESException.
    String routeToStart = route.getName();

    // Only the historical check and the server call run under the Lot's lock. The lock ensures the
    // check and the transaction run as one step for other synchronized callers.
    synchronized(this) {
        // This check must come before the server call so a historical Lot never reaches the
        // LotManager. Any failure surfaces as MESException, which the public wrapper turns into a
        // Response.
        disallowTransactionIfHistorical();

        // The server receives the route name, not the Route object.
        return getServerImpl().getLotManager().startRoute(trxTime, this, qty, routeToStart, comment, bValidateRouteEnforcement, accessPrivilege);
    }
}
/**
 * Returns this Lot's name.
 * @return java.lang.String
 */
@Override
public synchronized String toString()
{
    // This is synchronized so the name is read under the same lock as the transaction methods. It
    // returns whatever getName() returns, with no null handling.
    return getName();
}
/**
 * Undo the closing of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot close is
 *        being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoClose(String reason)
{
    return undoClose(reason, (AccessPrivilege)null);
}
/**
 * Undo the closing of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot close is
 *        being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoClose(String reason, AccessPrivilege accessPrivilege)
{
    // Defaults are null time, quantity -1 and null comment.
    return undoClose(null, -1, reason, null, accessPrivilege);
}
/**
 * Undo the closing of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot close is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot close is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoClose(Time trxTime, String reason, String comment)
{
    return undoClose(trxTime, reason, comment, (AccessPrivilege)null);
}
/**
 * Undo the closing of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot close is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot close is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoClose(Time trxTime, String reason, String comment, AccessPrivilege accessPrivilege)
{
    // Quantity -1 is forwarded because this overload takes no quantity.
    return undoClose(trxTime, -1, reason, comment, accessPrivilege);
}
/**
 * Undo the closing of this Lot.
 * @param qty int Quantity
 * @param reason java.lang.String Reason code describing why the Lot close is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot close is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoClose(Time trxTime, int qty, String reason, String comment)
{
    return undoClose(trxTime, qty, reason, comment, (AccessPrivilege)null);
}
/**
 * Undo the closing of this Lot.
 * @param qty int Quantity
 * @param reason java.lang.String Reason code describing why the Lot close is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot close is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoClose(Time trxTime, int qty, String reason, String comment, AccessPrivilege accessPrivilege)
{
    // The conversion is exact, so -1 stays -1 and is passed on to the LotManager.
    BigDecimal bdQty = new BigDecimal(qty);
    return undoClose(trxTime, bdQty, reason, comment, accessPrivilege);
}
/**
 * Undo the closing of this Lot.
 * @param qty java.math.BigDecimal Quantity
 * @param reason java.lang.String Reason code describing why the Lot close is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot close is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoClose(Time trxTime, BigDecimal qty, String reason, String comment)
{
    return undoClose(trxTime, qty, reason, comment, (AccessPrivilege)null);
}
/**
 * Undo the closing of this Lot.
 * @param qty java.math.BigDecimal Quantity
 * @param reason java.lang.String Reason code describing why the Lot close is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot close is being undone
 * @param accessPrivilege AccessPrivilege
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoClose(Time trxTime, BigDecimal qty, String reason, String comment, AccessPrivilege accessPrivilege)
{
    Response response = new Response();

    try
    {
        // Runtime exceptions are not caught. Only MESException becomes a Response.
        response = undoClose_(trxTime, qty, reason, comment, accessPrivilege);
    }
    catch(MESException e)
    {
        response = e.getResponse();
    }

    return response;
}
/**
 * Internal version of undoClose().
 */
protected Response undoClose_(Time trxTime, BigDecimal qty, String reason, String comment) throws MESException
{
    return undoClose_(trxTime, qty, reason, comment, null);
}
/**
 * Internal version of undoClose().
 */
protected synchronized Response undoClose_(Time trxTime, BigDecimal qty, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException
{
    // A historical Lot fails here with MESException before the LotManager is called.
    disallowTransactionIfHistorical();

    return getServerImpl().getLotManager().undoClose(trxTime, this, qty, reason, comment, accessPrivilege);
}
/**
 * This method can be used to undo a destructive sample on a Lot.
 * @param desciption Desciption for this transaction
 * @param comment A comment
 */
public Response undoDestructiveSample(Time trxTime, String desciption, String comment)
{
    // This overload passes a null AccessPrivilege, as every overload without that parameter does.
    return undoDestructiveSample(trxTime, desciption, comment, (AccessPrivilege)null);
}
/**
 * This method can be used to undo a destructive sample on a Lot.
 * @param desciption Desciption for this transaction
 * @param comment A comment
 */
public Response undoDestructiveSample(Time trxTime, String desciption, String comment, AccessPrivilege accessPrivilege)
{
    Response response = new Response();

    try
    {
        // Only MESException is converted into the returned Response.
        response = undoDestructiveSample_(trxTime, desciption, comment, accessPrivilege);
    }
    catch(MESException e)
    {
        response = e.getResponse();
    }

    return response;
}
/**
 * Internal version of undoDestructiveSample().
 */
protected Response undoDestructiveSample_(Time trxTime, String desciption, String comment) throws MESException
{
    return undoDestructiveSample_(trxTime, desciption, comment, null);
}
/**
 * Internal version of undoDestructiveSample().
 */
protected synchronized Response undoDestructiveSample_(Time trxTime, String desciption, String comment, AccessPrivilege accessPrivilege) throws MESException
{
    // The historical check comes first, under the Lot's lock, as in every other transaction.
    disallowTransactionIfHistorical();

    return getServerImpl().getLotManager().undoDestructiveSample(trxTime, this, desciption, comment, accessPrivilege);
}
/**
 * Undo the finishing of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot finish is
 *        being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoFinish(String reason)
{
    return undoFinish(reason, (AccessPrivilege)null);
}
/**
 * Undo the finishing of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot finish is
 *        being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoFinish(String reason, AccessPrivilege accessPrivilege)
{
    // Defaults are null time, quantity -1 and null comment.
    return undoFinish(null, -1, reason, null, accessPrivilege);
}
/**
 * Undo the finishing of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot finish is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot finish is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoFinish(Time trxTime, String reason, String comment)
{
    return undoFinish(trxTime, reason, comment, (AccessPrivilege)null);
}
/**
 * Undo the finishing of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot finish is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot finish is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoFinish(Time trxTime, String reason, String comment, AccessPrivilege accessPrivilege)
{
    // Quantity -1 is forwarded because this overload takes no quantity.
    return undoFinish(trxTime, -1, reason, comment, accessPrivilege);
}
/**
 * Undo the finishing of this Lot.
 * @param quantity int Quantity
 * @param reason java.lang.String Reason code describing why the Lot finish is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot finish is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoFinish(Time trxTime, int quantity, String reason, String comment)
{
    return undoFinish(trxTime, quantity, reason, comment, (AccessPrivilege)null);
}
/**
 * Undo the finishing of this Lot.
 * @param quantity int Quantity
 * @param reason java.lang.String Reason code describing why the Lot finish is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot finish is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoFinish(Time trxTime, int quantity, String reason, String comment, AccessPrivilege accessPrivilege)
{
    // The conversion of the int quantity to BigDecimal is exact, including the -1 default.
    BigDecimal bdQuantity = new BigDecimal(quantity);
    return undoFinish(trxTime, bdQuantity, reason, comment, accessPrivilege);
}
/**
 * Undo the finishing of this Lot.
 * @param quantity java.math.BigDecimal Quantity
 * @param reason java.lang.String Reason code describing why the Lot finish is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot finish is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoFinish(Time trxTime, BigDecimal quantity, String reason, String comment)
{
    return undoFinish(trxTime, quantity, reason, comment, (AccessPrivilege)null);
}
/**
 * Undo the finishing of this Lot.
 * @param quantity java.math.BigDecimal Quantity
 * @param reason java.lang.String Reason code describing why the Lot finish is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot finish is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoFinish(Time trxTime, BigDecimal quantity, String reason, String comment, AccessPrivilege accessPrivilege)
{
    Response response = new Response();

    try
    {
        // Only MESException is converted into a Response. Other exceptions propagate.
        response = undoFinish_(trxTime, quantity, reason, comment, accessPrivilege);
    }
    catch(MESException e)
    {
        response = e.getResponse();
    }

    return response;
}
/**
 * Internal version of undoFinish().
 */
protected Response undoFinish_(Time trxTime, BigDecimal quantity, String reason, String comment) throws MESException
{
    return undoFinish_(trxTime, quantity, reason, comment, null);
}
/**
 * Internal version of undoFinish().
 */
protected synchronized Response undoFinish_(Time trxTime, BigDecimal quantity, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException
{
    // A historical Lot is rejected before the LotManager is called.
    disallowTransactionIfHistorical();

    return getServerImpl().getLotManager().undoFinish(trxTime, this, quantity, reason, comment, accessPrivilege);
}
/**
 * Undo the scrapping of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot scrap is
 *        being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoScrap(String reason)
{
    return undoScrap(reason, (AccessPrivilege)null);
}
/**
 * Undo the scrapping of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot scrap is
 *        being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoScrap(String reason, AccessPrivilege accessPrivilege)
{
    // Undoing a scrap takes no quantity at any level, so there is no -1 default here, unlike
    // undoClose, undoFinish and undoShip.
    return undoScrap(null, reason, null, accessPrivilege);
}
/**
 * Undo the scrapping of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot scrap is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot scrap is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoScrap(Time trxTime, String reason, String comment)
{
    return undoScrap(trxTime, reason, comment, (AccessPrivilege)null);
}
/**
 * Undo the scrapping of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot scrap is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot scrap is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoScrap(Time trxTime, String reason, String comment, AccessPrivilege accessPrivilege)
{
    Response response = new Response();

    try
    {
        // Only MESException is converted into a Response.
        response = undoScrap_(trxTime, reason, comment, accessPrivilege);
    }
    catch(MESException e)
    {
        response = e.getResponse();
    }

    return response;
}
/**
 * Internal version of undoScrap().
 */
protected Response undoScrap_(Time trxTime, String reason, String comment) throws MESException
{
    return undoScrap_(trxTime, reason, comment, null);
}
/**
 * Internal version of undoScrap().
 */
protected synchronized Response undoScrap_(Time trxTime, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException
{
    // The historical check precedes the server call under the Lot's lock.
    disallowTransactionIfHistorical();

    return getServerImpl().getLotManager().undoScrap(trxTime, this, reason, comment, accessPrivilege);
}
/**
 * Undo the serialization of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot serialization is
 *        being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoSerialize(String reason)
{
    return undoSerialize(reason, (AccessPrivilege)null);
}
/**
 * Undo the serialization of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot serialization is
 *        being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoSerialize(String reason, AccessPrivilege accessPrivilege)
{
    // Undoing a whole-Lot serialization takes no quantity; time and comment default to null.
    return undoSerialize(null, reason, null, accessPrivilege);
}
/**
 * Undo the serialization of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot serialization is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot serialization is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoSerialize(Time trxTime, String reason, String comment)
{
    return undoSerialize(trxTime, reason, comment, (AccessPrivilege)null);
}
/**
 * Undo the serialization of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot serialization is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot serialization is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoSerialize(Time trxTime, String reason, String comment, AccessPrivilege accessPrivilege)
{
    Response response = new Response();

    try
    {
        // Only MESException is converted into a Response.
        response = undoSerialize_(trxTime, reason, comment, accessPrivilege);
    }
    catch(MESException e)
    {
        response = e.getResponse();
    }

    return response;
}
/**
 * Internal version of undoSerialize().
 */
protected Response undoSerialize_(Time trxTime, String reason, String comment) throws MESException
{
    return undoSerialize_(trxTime, reason,comment, null);
}
/**
 * Internal version of undoSerialize().
 */
protected synchronized Response undoSerialize_(Time trxTime, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException
{
    // A historical Lot is rejected before the LotManager is called.
    disallowTransactionIfHistorical();

    return getServerImpl().getLotManager().undoSerialize(trxTime, this, reason, comment, accessPrivilege);
}
/**
 * Undo the serialization of the listed Unit.
 * @param unit com.lorvetro.compatibility.client.Unit The Unit whose serialization is undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoSerialize(Unit unit)
{
    return undoSerialize(unit, (AccessPrivilege)null);
}
/**
 * Undo the serialization of the listed Unit.
 * @param unit com.lorvetro.compatibility.client.Unit The Unit whose serialization is undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoSerialize(Unit unit, AccessPrivilege accessPrivilege)
{
    // Time, reason and comment all default to null when only the Unit is given.
    return undoSerialize(null, unit, null, null, accessPrivilege);
}
/**
 * Undo the serialization of the listed Unit.
 * @param reason java.lang.String Reason code describing why the serialization is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the serialization is being undone
 * @param unit com.lorvetro.compatibility.client.Unit The Unit whose serialization is undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoSerialize(Time trxTime, Unit unit, String reason, String comment)
{
    return undoSerialize(trxTime, unit, reason, comment, (AccessPrivilege)null);
}
/**
 * Undo the serialization of the listed Unit.
 * @param reason java.lang.String Reason code describing why the serialization is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the serialization is being undone
 * @param unit com.lorvetro.compatibility.client.Unit The Unit whose serialization is undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoSerialize(Time trxTime, Unit unit, String reason, String comment, AccessPrivilege accessPrivilege)
{
    Response response = new Response();

    try
    {
        // This overload goes to the single-Unit transaction, not the whole-Lot undoSerialize_.
        response = undoSerializeOneUnit_(trxTime, unit, reason, comment, accessPrivilege);
    }
    catch(MESException e)
    {
        response = e.getResponse();
    }

    return response;
}
/**
 * Internal version of undoSerialize(Unit).
 */
protected Response undoSerializeOneUnit_(Time trxTime, Unit unit, String reason, String comment) throws MESException
{
    return undoSerializeOneUnit_(trxTime, unit, reason, comment, null);
}
/**
 * Internal version of undoSerialize(Unit).
 */
protected synchronized Response undoSerializeOneUnit_(Time trxTime, Unit unit, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException
{
    // The historical check is on this Lot, not on the Unit being passed.
    disallowTransactionIfHistorical();

    // The Lot and the Unit are both handed to the LotManager. Whether the Unit belongs to this Lot
    // is not checked here.
    return getServerImpl().getLotManager().undoSerializeOneUnit(trxTime, this, unit, reason, comment, accessPrivilege);
}
/**
 * Undo the shipping of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot ship is
 *        being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoShip(String reason)
{
    return undoShip(reason, (AccessPrivilege)null);
}
/**
 * Undo the shipping of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot ship is
 *        being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoShip(String reason, AccessPrivilege accessPrivilege)
{
    // Defaults are null time, quantity -1 and null comment.
    return undoShip(null, -1, reason, null, accessPrivilege);
}
/**
 * Undo the shipping of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot ship is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot ship is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoShip(Time trxTime, String reason, String comment)
{
    return undoShip(trxTime, reason, comment, (AccessPrivilege)null);
}
/**
 * Undo the shipping of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot ship is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot ship is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoShip(Time trxTime, String reason, String comment, AccessPrivilege accessPrivilege)
{
    // Quantity -1 is forwarded because this overload takes no quantity.
    return undoShip(trxTime, -1, reason, comment, accessPrivilege);
}
/**
 * Undo the shipping of this Lot.
 * @param quantity int Quantity
 * @param reason java.lang.String Reason code describing why the Lot ship is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot ship is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoShip(Time trxTime, int quantity, String reason, String comment)
{
    return undoShip(trxTime, quantity, reason, comment, (AccessPrivilege)null);
}
/**
 * Undo the shipping of this Lot.
 * @param quantity int Quantity
 * @param reason java.lang.String Reason code describing why the Lot ship is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot ship is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoShip(Time trxTime, int quantity, String reason, String comment, AccessPrivilege accessPrivilege)
{
    // The conversion is exact, so -1 is forwarded as BigDecimal -1.
    BigDecimal bdQuantity = new BigDecimal(quantity);
    return undoShip(trxTime, bdQuantity, reason, comment, accessPrivilege);
}
/**
 * Undo the shipping of this Lot.
 * @param quantity java.math.BigDecimal Quantity
 * @param reason java.lang.String Reason code describing why the Lot ship is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot ship is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoShip(Time trxTime, BigDecimal quantity, String reason, String comment)
{
    return undoShip(trxTime, quantity, reason, comment, (AccessPrivilege)null);
}
/**
 * Undo the shipping of this Lot.
 * @param quantity java.math.BigDecimal Quantity
 * @param reason java.lang.String Reason code describing why the Lot ship is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot ship is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoShip(Time trxTime, BigDecimal quantity, String reason, String comment, AccessPrivilege accessPrivilege)
{
    Response response = new Response();

    try
    {
        // Only MESException is converted into a Response.
        response = undoShip_(trxTime, quantity, reason, comment, accessPrivilege);
    }
    catch(MESException e)
    {
        response = e.getResponse();
    }

    return response;
}
/**
 * Internal version of undoShip().
 */
protected Response undoShip_(Time trxTime, BigDecimal quantity, String reason, String comment) throws MESException
{
    return undoShip_(trxTime, quantity, reason, comment, null);
}
/**
 * Internal version of undoShip().
 */
protected synchronized Response undoShip_(Time trxTime, BigDecimal quantity, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException
{
    // A historical Lot is rejected before the LotManager is called.
    disallowTransactionIfHistorical();

    return getServerImpl().getLotManager().undoShip(trxTime, this, quantity, reason, comment, accessPrivilege);
}
/**
 * Unloads all information specific to this Lot.
 * If the boolean parameter is true, then the loaded Units of this Lot are unloaded first.
 * Historical Lots are not unloaded.
 * @return boolean Success constant indicating whether all data was successfully
 *         unloaded for this Lot
 * @param bUnloadContainedObjects boolean
 */
   public boolean unload( boolean bUnloadContainedObjects)
   {
      // Historical lots are never unloaded and always report success, so callers cannot tell
      // "skipped" from "unloaded" by the return value.
      if(isHistorical())
         return true;

      // The Lot itself is unloaded after its Units.
      boolean bRetVal = true;
      // When false, loaded Units and the unit cache are left as they are and only the Lot is
      // unloaded.
      if(bUnloadContainedObjects)
      {
         // This iterates the list returned by getLoadedUnits(). Unit.unload() must not change that
         // list structurally during this loop.
         final ListIterator iter = getLoadedUnits().listIterator();
         while( iter.hasNext())
         {
              // The non-short-circuit &= still tries to unload every remaining Unit after one
              // fails, and the result stays false if any Unit failed.
              bRetVal &= ((Unit)iter.next()).unload();
         }
         // The unit cache is reset only after every loaded Unit has been asked to unload, so the
         // iterator above is not walking a list that is being cleared.
         unitSupport.reset();
      }

      // The Lot itself is unloaded even when some Units failed to unload. That failure only shows
      // in the combined false result.
      bRetVal &= getServerImpl().getLotManager().unloadObject( this);

      return bRetVal;
   }
/**
 * Returns the creation time for this Lot.
 * @return com.lorvetro.compatibility.ui.Time
 */
public final synchronized Time getCreationTime()
{
    DTimestamp dateTime = null;
    // Precondition: dtrackableLot is either a DLot or a DFlowLot. Anything that is not a DLot is
    // cast to DFlowLot, and any other DTrackable type throws ClassCastException here.
    if(dtrackableLot instanceof DLot)
        dateTime = ((DLot) dtrackableLot).getExtendedAttributes().getCreationTime();
    else
        dateTime = ((DFlowLot) dtrackableLot).getExtendedAttributes().getCreationTime();

    // The conversion of a DTimestamp that may be null is left to toTime. This method adds no null
    // check of its own.
    return toTime(dateTime);
}
/**
 * Returns the description of this Lot.
*/
public final synchronized String getDescription()
{
    // This mirrors getCreationTime with the test reversed. Anything that is not a DFlowLot is cast
    // to DLot, so the same two-type precondition applies.
    if(dtrackableLot instanceof DFlowLot)
        return ((DFlowLot) dtrackableLot).getExtendedAttributes().getDescription();
    else
        return ((DLot) dtrackableLot).getExtendedAttributes().getDescription();
}
/**
 * Sets the description of this Lot and fires a "description" property change.
 */
public final synchronized void setDescription(String newValue)
{
    // The old value is read before the write so the property change event can carry both values.
    String oldValue = getDescription();
    // The same DLot or DFlowLot dispatch as getDescription, so both methods must keep the same set
    // of types.
    if(dtrackableLot instanceof DFlowLot)
        ((DFlowLot) dtrackableLot).getExtendedAttributes().setDescription(newValue);
    else
        ((DLot) dtrackableLot).getExtendedAttributes().setDescription(newValue);

    // The new value is re-read through the getter rather than taken from newValue, so listeners
    // see what the Lot actually stores. The whole method holds the Lot's lock, so no other
    // synchronized call can change the description between the write and the event.
    firePropertyChange("description", oldValue, getDescription());
}
}

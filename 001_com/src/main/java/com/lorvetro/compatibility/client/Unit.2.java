package com.lorvetro.compatibility.client;
import com.lorvetro.compatibility.ui.Time;
import java.io.Serializable;
import java.util.Vector;

// This file is an excerpt of the Unit class. It holds the hold-reservation, hold, BOM, part, lot,
// on-hand status, priority and production line operations, plus the first route change overloads.
// Members used here and declared elsewhere in the class:
//   public Response changeRoute(Time trxTime, String routeName, String comment, boolean overrideRouteEnforcement)
//   public Response changeRoute(Time trxTime, String routeName, String comment, boolean overrideRouteEnforcement, AccessPrivilege ap)
//   private void changeRoute_(Time trxTime, String routeName, String comment, boolean overrideRouteEnforcement) throws MESException
//   private void changeRoute_(Time trxTime, String routeName, String comment, boolean overrideRouteEnforcement, AccessPrivilege ap) throws MESException
public class Unit extends Keyed
    implements IBoundObject, INamedUDA, Serializable
{

  /**
   * Shared body for the runtime BOM overloads. A historical unit gets an error Response back
   * rather than a thrown exception, and nothing is sent to the unit manager.
   */
  private Response applyRuntimeBom_(Time trxTime, String partNumber, String partRevision, BillOfMaterials bom, String comment, AccessPrivilege accessPrivilege) {
    Response response = null;

    // The historical check and the manager call both run under the root lock, so the unit cannot
    // change state between the two.
    synchronized (getRootLockObject()) {
      if (isHistorical() == true) {
        Error err = new Error("0152", (String)null, getServer());
        return (new Response(err));
      }

      // The current user is looked up inside the lock, so the transaction is recorded against
      // whoever is calling at that moment.
      User user = getServerImpl().getUserManager().getCurrentUser();

      response = getServerImpl().getUnitManager().applyRuntimeBom(trxTime, user, this,
          partNumber, partRevision, bom, comment, accessPrivilege);
    }

    return (response);
  }

  /**
   * A null time and a null comment are passed on, and the unit manager decides what those mean.
   */
  public Response cancelAllHoldReservations() {
    return (cancelAllHoldReservations((Time) null, (String) null));
  }

  public Response cancelAllHoldReservations(AccessPrivilege accessPrivilege) {
    return (cancelAllHoldReservations((Time) null, (String) null, accessPrivilege));
  }

  public Response cancelAllHoldReservations(Time trxTime, String comment) {
    return (cancelAllHoldReservations_(trxTime, comment, null));
  }

  public Response cancelAllHoldReservations(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
    return (cancelAllHoldReservations_(trxTime, comment, accessPrivilege));
  }

  /**
   * Shared body for the cancel-all overloads. Any MESException, including the one thrown for a
   * historical unit, is turned into its Response, so callers never see an exception.
   */
  private Response cancelAllHoldReservations_(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
    Response response = null;

    synchronized (getRootLockObject()) {
      // This empty Response is replaced either by the manager's result or by the exception's
      // Response, so it is never what gets returned.
      response = new Response();

      try {
        disallowTransactionIfHistorical();

        User user = getServerImpl().getUserManager().getCurrentUser();

        response = getServerImpl().getUnitManager().cancelAllHoldReservations(trxTime,
          user, this, comment, accessPrivilege);
      } catch (MESException de) {
        response = de.getResponse();
      }
    }

    return (response);
  }

  public Response cancelAllHoldReservationsAtQueue(Queue queue) {
    return (cancelAllHoldReservationsAtQueue((Time) null, queue, (String) null));
  }

  public Response cancelAllHoldReservationsAtQueue(Queue queue, AccessPrivilege accessPrivilege) {
    return (cancelAllHoldReservationsAtQueue((Time) null, queue, (String) null, accessPrivilege));
  }

  /**
   * The route key is read from the queue's parent. A null queue fails here with
   * NullPointerException before any lock is taken.
   */
  public Response cancelAllHoldReservationsAtQueue(Time trxTime, Queue queue, String comment, AccessPrivilege accessPrivilege) {
    return (cancelAllHoldReservationsAtQueue_(trxTime,
        queue.getParent().getKey(), queue.getName(), comment, accessPrivilege));
  }

  public Response cancelAllHoldReservationsAtQueue(Time trxTime, Queue queue, String comment) {
    return (cancelAllHoldReservationsAtQueue_(trxTime,
        queue.getParent().getKey(), queue.getName(), comment, null));
  }

  public Response cancelAllHoldReservationsAtQueue(String routeName, String queueName) {
    return (cancelAllHoldReservationsAtQueue((Time) null, routeName, queueName, (String) null));
  }

  public Response cancelAllHoldReservationsAtQueue(String routeName, String queueName, AccessPrivilege accessPrivilege) {
    return (cancelAllHoldReservationsAtQueue((Time) null, routeName, queueName, (String) null, accessPrivilege));
  }

  public Response cancelAllHoldReservationsAtQueue(Time trxTime, String routeName, String queueName, String comment) {
    return (cancelAllHoldReservationsAtQueue_(trxTime, routeName, queueName, comment, null));
  }

  public Response cancelAllHoldReservationsAtQueue(Time trxTime, String routeName, String queueName, String comment, AccessPrivilege accessPrivilege) {
    return (cancelAllHoldReservationsAtQueue_(trxTime, routeName, queueName, comment, accessPrivilege));
  }

  /**
   * Route-by-name variant. It has the same locking and exception handling as the route-key variant
   * below, which the Queue overloads reach.
   */
  private Response cancelAllHoldReservationsAtQueue_(Time trxTime, String routeName, String queueName, String comment, AccessPrivilege accessPrivilege) {
    Response response = null;

    synchronized (getRootLockObject()) {
      response = new Response();

      try {
        disallowTransactionIfHistorical();

        User user = getServerImpl().getUserManager().getCurrentUser();

        response = getServerImpl().getUnitManager().cancelAllHoldReservationsAtQueueByName(
          trxTime, user, this, routeName, queueName, comment, accessPrivilege);
      } catch (MESException de) {
        response = de.getResponse();
      }
    }

    return (response);
  }

  /**
   * Route-key variant. It is chosen by overload resolution on the long parameter, so callers must
   * pass a key here, not a name.
   */
  private Response cancelAllHoldReservationsAtQueue_(Time trxTime, long routeKey, String queueName, String comment, AccessPrivilege accessPrivilege) {
    Response response = null;

    synchronized (getRootLockObject()) {
      response = new Response();

      try {
        disallowTransactionIfHistorical();

        User user = getServerImpl().getUserManager().getCurrentUser();

        response = getServerImpl().getUnitManager().cancelAllHoldReservationsAtQueueByName(
          trxTime, user, this, routeKey, queueName, comment, accessPrivilege);
      } catch (MESException de) {
        response = de.getResponse();
      }
    }

    return (response);
  }

  public Response cancelHoldAtQueue(Queue queue, String reason) {
    return (cancelHoldAtQueue((Time) null, queue, reason, (String) null));
  }

  public Response cancelHoldAtQueue(Queue queue, String reason, AccessPrivilege accessPrivilege) {
    return (cancelHoldAtQueue((Time) null, queue, reason, (String) null, accessPrivilege));
  }

  /**
   * This overload locks this object's own monitor, not the root lock object. The private body it
   * calls takes no lock of its own.
   */
  public synchronized Response cancelHoldAtQueue(Time trxTime, Queue queue, String reason, String comment) {
    // The queue's parent is cast to Route. A parent of any other type throws ClassCastException
    // here, outside the try block.
    return (cancelHoldAtQueue_(trxTime,
        ((Route) queue.getParent()).getRouteKey(), queue.getName(), reason, comment, null));
  }

  /**
   * Locks the same way as the overload above. Only the access privilege is added.
   */
  public synchronized Response cancelHoldAtQueue(Time trxTime, Queue queue, String reason,
                                              String comment, AccessPrivilege accessPrivilege) {
    return (cancelHoldAtQueue_(trxTime,
        ((Route) queue.getParent()).getRouteKey(), queue.getName(), reason, comment, accessPrivilege));
  }

  public Response cancelHoldAtQueue(String routeName, String queueName, String reason) {
    return (cancelHoldAtQueue((Time) null, routeName, queueName, reason, (String) null));
  }

  public Response cancelHoldAtQueue(String routeName, String queueName, String reason, AccessPrivilege accessPrivilege) {
    return (cancelHoldAtQueue((Time) null, routeName, queueName, reason, (String) null, accessPrivilege));
  }

  /**
   * The route-name overloads take no lock at all, because neither they nor cancelHoldAtQueue_
   * acquire one.
   */
  public Response cancelHoldAtQueue(Time trxTime, String routeName, String queueName, String reason, String comment) {
    return (cancelHoldAtQueue_(trxTime, routeName, queueName, reason, comment, null));
  }

  public Response cancelHoldAtQueue(Time trxTime, String routeName, String queueName, String reason,
                                    String comment, AccessPrivilege accessPrivilege) {
    return (cancelHoldAtQueue_(trxTime, routeName, queueName, reason, comment, accessPrivilege));
  }

  /**
   * Shared body for cancelling a hold when the route is given by key. Historical units and manager
   * failures come back as the exception's Response.
   */
  private Response cancelHoldAtQueue_(Time trxTime, long routeKey, String queueName, String reason,
                                    String comment, AccessPrivilege accessPrivilege) {
    Response response = new Response();

    try {
      disallowTransactionIfHistorical();

      User user = getServerImpl().getUserManager().getCurrentUser();

      // The manager's hold-cancel call works on a collection of units, so this single unit is
      // wrapped in a one-element Vector.
      Vector units = new Vector();
      units.addElement(this);

      response = getServerImpl().getUnitManager().cancelHoldAtQueueByName(trxTime, user,
          units, routeKey, queueName, reason, comment, accessPrivilege);
    }  catch (MESException de) {
      response = de.getResponse();
    }

    return (response);
  }

  /**
   * Same as the route-key body, except that the route is resolved by name inside the unit manager.
   */
  private Response cancelHoldAtQueue_(Time trxTime, String routeName, String queueName, String reason,
                                    String comment, AccessPrivilege accessPrivilege) {
    Response response = new Response();

    try {
      disallowTransactionIfHistorical();

      User user = getServerImpl().getUserManager().getCurrentUser();

      Vector units = new Vector();
      units.addElement(this);

      response = getServerImpl().getUnitManager().cancelHoldAtQueueByName(trxTime, user,
          units, routeName, queueName, reason, comment, accessPrivilege);
    }  catch (MESException de) {
      response = de.getResponse();
    }

    return (response);
  }

  /**
   * Changes the bill of materials of this business object.
   *
   */

  public Response changeBom(String bomName, String bomRevision) {
    return (changeBom((Time) null, bomName, bomRevision, null));
  }

  public Response changeBom(String bomName, String bomRevision, AccessPrivilege accessPrivilege) {
    return (changeBom((Time) null, bomName, bomRevision, null, accessPrivilege));
  }

  public Response changeBom(Time trxTime, String bomName, String bomRevision, String comment) {
    return (changeBom_(trxTime, bomName, bomRevision, comment, null));
  }

  public Response changeBom(Time trxTime, String bomName, String bomRevision, String comment, AccessPrivilege accessPrivilege) {
    return (changeBom_(trxTime, bomName, bomRevision, comment, accessPrivilege));
  }

  /**
   * A historical unit returns an error Response directly instead of going through
   * disallowTransactionIfHistorical, so no MESException is involved. Everything runs under the
   * root lock.
   */
  private Response changeBom_(Time trxTime, String bomName, String bomRevision, String comment, AccessPrivilege accessPrivilege) {
    Response response = null;

    synchronized (getRootLockObject()) {
      if (isHistorical() == true) {
        Error err = new Error("0152", (String)null, getServer());
        return (new Response(err));
      }

      User user = getServerImpl().getUserManager().getCurrentUser();

      response = getServerImpl().getUnitManager().changeBom(trxTime,
          user, this, bomName, bomRevision, comment, accessPrivilege);
    }

    return (response);
  }


  /**
   * Wraps the throwing protected variant so that failures reach the caller as a Response.
   */
  public Response changeExpirationTime(Time trxTime, Time expirationTime,
                                       String comment) {
    Response r = new Response();

    try {
      r = changeExpirationTime_(trxTime, expirationTime, comment, null);
    }
    catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  public Response changeExpirationTime(Time trxTime, Time expirationTime, String comment, AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      r = changeExpirationTime_(trxTime, expirationTime, comment, accessPrivilege);
    }
    catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  /**
   * Subclasses can call this when they need the exception itself. The historical check and the
   * manager call share one root-lock section.
   */
  protected Response changeExpirationTime_(Time trxTime, Time expirationTime, String comment, AccessPrivilege accessPrivilege)
      throws MESException {
    synchronized (getRootLockObject()) {
      disallowTransactionIfHistorical();

      return getServerImpl().getUnitManager().changeExpirationTime(trxTime, this,
          expirationTime, comment, accessPrivilege);
    }
  }


  /**
   * Changes the lot of this business object.
   *
   */

  public Response changeLot(long lotKey) {
    return (changeLot((Time) null, lotKey, null));
  }

  public Response changeLot(long lotKey, AccessPrivilege accessPrivilege) {
    return (changeLot((Time) null, lotKey, null, accessPrivilege));
  }

  /**
   * A null lot throws NullPointerException when its key is read, before any lock is taken.
   */
  public Response changeLot(Lot lot) {
    return (changeLot((Time) null, lot.getLotKey(), null));
  }

  public Response changeLot(Lot lot, AccessPrivilege accessPrivilege) {
    return (changeLot((Time) null, lot.getLotKey(), null, accessPrivilege));
  }

  /**
   * changeLot_ returns nothing, so on success the caller gets the empty Response created here.
   * Only a failure fills it in.
   */
  public Response changeLot(Time trxTime, long lotKey, String comment) {
    synchronized (getRootLockObject()) {
      Response r = new Response();

      try {
        changeLot_(trxTime, lotKey, comment, null);
      }
      catch (MESException e) {
        r = e.getResponse();
      }

      return r;
    }
  }

  public Response changeLot(Time trxTime, long lotKey, String comment, AccessPrivilege accessPrivilege) {
    synchronized (getRootLockObject()) {
      Response r = new Response();

      try {
        changeLot_(trxTime, lotKey, comment, accessPrivilege);
      }
      catch (MESException e) {
        r = e.getResponse();
      }

      return r;
    }
  }

  public Response changeLot(Time trxTime, Lot lot, String comment) {
    synchronized (getRootLockObject()) {
      Response r = new Response();

      try {
        changeLot_(trxTime, lot.getLotKey(), comment, null);
      }
      catch (MESException e) {
        r = e.getResponse();
      }

      return r;
    }
  }

  public Response changeLot(Time trxTime, Lot lot, String comment, AccessPrivilege accessPrivilege) {
    // The lot key is read before the lock is taken, so a null lot fails without ever taking the
    // root lock.
    long lotKey = lot.getLotKey();
    
    synchronized (getRootLockObject()) {
      Response r = new Response();

      try {
        changeLot_(trxTime, lotKey, comment, accessPrivilege);
      }
      catch (MESException e) {
        r = e.getResponse();
      }

      return r;
    }
  }

  /**
   * The caller must already hold the root lock. This method takes none, and it lets MESException
   * through for the public wrappers to convert.
   */
  private void changeLot_(Time trxTime, long lotKey, String comment, AccessPrivilege accessPrivilege)
      throws MESException {
    disallowTransactionIfHistorical();

    User user = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().changeLot(trxTime,
        user, this, lotKey, comment, accessPrivilege);
  }
  
  /**
   * Without a time or comment, null is passed for both.
   */
  public Response changeOnHandStatusToBad() {
    return (changeOnHandStatusToBad((Time) null, (String) null));
  }
  
  public Response changeOnHandStatusToBad(AccessPrivilege accessPrivilege) {
    return (changeOnHandStatusToBad((Time) null, (String) null, accessPrivilege));
  }

  public Response changeOnHandStatusToBad(Time trxTime, String comment) {
    return (changeOnHandStatusToBad_(trxTime, comment, null));
  }

  public Response changeOnHandStatusToBad(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
    return (changeOnHandStatusToBad_(trxTime, comment, accessPrivilege));
  }

  /**
   * This body takes the root lock itself, unlike changeOnHandStatusToGood_, which relies on its
   * caller to hold it.
   */
  private Response changeOnHandStatusToBad_(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
    synchronized (getRootLockObject()) {
      // r starts as null, but both the try path and the catch path assign it before it is
      // returned.
      Response r = null;

      try {
        disallowTransactionIfHistorical();

        User user = getServerImpl().getUserManager().getCurrentUser();

        // on-hand status 1 is "bad"
        r = getServerImpl().getUnitManager().changeOnHandStatus(trxTime, 
            user, this, 1, comment, accessPrivilege);
      }
      catch (MESException e) {
        r = e.getResponse();
      }

      return (r);
    }
  }


  public Response changeOnHandStatusToGood() {
    return (changeOnHandStatusToGood((Time) null, (String) null));
  }

  public Response changeOnHandStatusToGood(AccessPrivilege accessPrivilege) {
    return (changeOnHandStatusToGood((Time) null, (String) null, accessPrivilege));
  }

  /**
   * The lock is taken here because changeOnHandStatusToGood_ does not take it.
   */
  public Response changeOnHandStatusToGood(Time trxTime, String comment) {
    synchronized (getRootLockObject()) {
      return (changeOnHandStatusToGood_(trxTime, comment, null));
    }
  }

  public Response changeOnHandStatusToGood(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
    synchronized (getRootLockObject()) {
      return (changeOnHandStatusToGood_(trxTime, comment, accessPrivilege));
    }
  }

  /**
   * The caller must hold the root lock. The status value passed is the only difference from the
   * "bad" body.
   */
  private Response changeOnHandStatusToGood_(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
    Response r = null;

    try {
      disallowTransactionIfHistorical();

      User user = getServerImpl().getUserManager().getCurrentUser();

      // on-hand status 0 is "good"
      r = getServerImpl().getUnitManager().changeOnHandStatus(trxTime, 
          user, this, 0, comment, accessPrivilege);
    }
    catch (MESException e) {
      r = e.getResponse();
    }

    return (r);
  }


  /**
   * Changes the part type of this business object (its part and part revision).
   *
   */

  public Response changePart(String partNumber, String partRevision) {
    return (changePart((Time) null, partNumber, partRevision, null));
  }

  public Response changePart(String partNumber, String partRevision, AccessPrivilege accessPrivilege) {
    return (changePart((Time) null, partNumber, partRevision, null, accessPrivilege));
  }

  /**
   * The lock is held here so that the historical check in changePart_ and the manager call form
   * one atomic step.
   */
  public Response changePart(Time trxTime, String partNumber, String partRevision, String comment) {
    synchronized (getRootLockObject()) {
      return (changePart_(trxTime, partNumber, partRevision, comment, null));
    }
  }

  public Response changePart(Time trxTime, String partNumber, String partRevision, String comment, AccessPrivilege accessPrivilege) {
    synchronized (getRootLockObject()) {
      return (changePart_(trxTime, partNumber, partRevision, comment, accessPrivilege));
    }
  }

  /**
   * The caller must hold the root lock. A historical unit gets an error Response with no
   * exception.
   */
  private Response changePart_(Time trxTime, String partNumber, String partRevision, String comment, AccessPrivilege accessPrivilege) {
    if (isHistorical() == true) {
      Error err = new Error("0152", (String)null, getServer());
      return (new Response(err));
    }

    User user = getServerImpl().getUserManager().getCurrentUser();

    return (getServerImpl().getUnitManager().changePart(trxTime,
        user, this, partNumber, partRevision, comment, accessPrivilege));
  }

  /**
   * Sent to the manager's changePartOnly operation, which is a different call from changePart and
   * keeps the same arguments.
   */
  public Response changePartOnly(String partNumber, String partRevision) {
    return (changePartOnly((Time) null, partNumber, partRevision, null));
  }

  public Response changePartOnly(String partNumber, String partRevision, AccessPrivilege accessPrivilege) {
    return (changePartOnly((Time) null, partNumber, partRevision, null, accessPrivilege));
  }

  public Response changePartOnly(Time trxTime, String partNumber, String partRevision, String comment) {
    synchronized (getRootLockObject()) {
      return (changePartOnly_(trxTime, partNumber, partRevision, comment, null));
    }
  }

  public Response changePartOnly(Time trxTime, String partNumber, String partRevision, String comment, AccessPrivilege accessPrivilege) {
    synchronized (getRootLockObject()) {
      return (changePartOnly_(trxTime, partNumber, partRevision, comment, accessPrivilege));
    }
  }

  /**
   * The caller must hold the root lock. This uses the same historical guard as changePart_.
   */
  private Response changePartOnly_(Time trxTime, String partNumber, String partRevision, String comment, AccessPrivilege accessPrivilege) {
    if (isHistorical() == true) {
      Error err = new Error("0152", (String)null, getServer());
      return (new Response(err));
    }

    User user = getServerImpl().getUserManager().getCurrentUser();

    return (getServerImpl().getUnitManager().changePartOnly(trxTime,
        user, this, partNumber, partRevision, comment, accessPrivilege));
  }

  /**
   * Changes the priority of this business object.
   *
   */

  public Response changePriority(int priority) {
    return (changePriority((Time) null, priority, null));
  }

  public Response changePriority(int priority, AccessPrivilege accessPrivilege) {
    return (changePriority((Time) null, priority, null, accessPrivilege));
  }


  /**
   * This overload goes to the manager's changePriority that takes no access privilege. It is not
   * routed with a null privilege the way most other families here are.
   */
  public Response changePriority(Time trxTime, int priority, String comment) {
    synchronized (getRootLockObject()) {
      Response r = new Response();

      try {
        // On success the Response stays empty, because changePriority_ returns void.
        changePriority_(trxTime, priority, comment);
      }
      catch (MESException e) {
        r = e.getResponse();
      }

      return r;
    }
  }


  public Response changePriority(Time trxTime, int priority, String comment, AccessPrivilege accessPrivilege) {
    synchronized (getRootLockObject()) {
      Response r = new Response();

      try {
        changePriority_(trxTime, priority, comment, accessPrivilege);
      }
      catch (MESException e) {
        r = e.getResponse();
      }

      return r;
    }
  }

  /**
   * The caller must hold the root lock. MESException goes back to the wrapper.
   */
  private void changePriority_(Time trxTime, int priority, String comment)
      throws MESException {
    disallowTransactionIfHistorical();

    User user = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().changePriority(trxTime,
        user, this, priority, comment);
  }

  private void changePriority_(Time trxTime, int priority, String comment, AccessPrivilege accessPrivilege)
      throws MESException {
    disallowTransactionIfHistorical();

    User user = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().changePriority(trxTime,
        user, this, priority, comment, accessPrivilege);
  }

  /**
   * Changes the production line where this business object resides.
   *
   */

  public Response changeProductionLine(String productionLineName) {
    return (changeProductionLine((Time) null, productionLineName,
                                 (String) null));
  }

  public Response changeProductionLine(String productionLineName, AccessPrivilege ap) {
    return (changeProductionLine((Time) null, productionLineName,
                                 (String) null, ap));
  }

  /**
   * The overload without an access privilege calls the manager variant that takes none.
   */
  public Response changeProductionLine(Time trxTime,
                                       String productionLineName,
                                       String comment) {
    synchronized (getRootLockObject()) {
      Response r = new Response();

      try {
        changeProductionLine_(trxTime, productionLineName, comment);
      } catch (MESException e) {
        r = e.getResponse();
      }

      return r;
    }
  }

  public Response changeProductionLine(Time trxTime,
                                       String productionLineName,
                                       String comment, AccessPrivilege ap) {
    synchronized (getRootLockObject()) {
      Response r = new Response();

      try {
        changeProductionLine_(trxTime, productionLineName, comment, ap);
      } catch (MESException e) {
        r = e.getResponse();
      }

      return r;
    }
  }

  /**
   * The caller must hold the root lock. A historical unit throws here, and the public wrapper
   * turns that into the returned Response.
   */
  private void changeProductionLine_(Time trxTime, String productionLineName,
                                     String comment) throws MESException  {
    disallowTransactionIfHistorical();

    User user = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().changeProductionLine(
        trxTime, user, this, productionLineName, comment);
  }

  private void changeProductionLine_(Time trxTime, String productionLineName,
                                     String comment, AccessPrivilege ap) throws MESException  {
    disallowTransactionIfHistorical();

    User user = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().changeProductionLine(
        trxTime, user, this, productionLineName, comment, ap);
  }


  /**
   * Changes the route of this business object.
   *
   */

  public Response changeRoute(String routeName) {
    return (changeRoute((Time) null, routeName, null));
  }

  public Response changeRoute(String routeName, AccessPrivilege ap) {
    return (changeRoute((Time) null, routeName, null, ap));
  }

  /**
   * The override flag passes straight through to the five-argument changeRoute.
   */
  public Response changeRoute(String routeName, boolean overrideRouteEnforcement) {
    return (changeRoute((Time) null, routeName, null, overrideRouteEnforcement));
  }

  public Response changeRoute(String routeName, boolean overrideRouteEnforcement, AccessPrivilege ap) {
    return (changeRoute((Time) null, routeName, null, overrideRouteEnforcement, ap));
  }

  /**
   * Route enforcement is never overridden on this path, because false is passed explicitly.
   */
  public Response changeRoute(Time trxTime, String routeName, String comment) {
    synchronized (getRootLockObject()) {
      Response r = new Response();

      try {
        // On success the empty Response created above is returned unchanged.
        changeRoute_(trxTime, routeName, comment, false);
      } catch (MESException e) {
        r = e.getResponse();
      }

      return r;
    }
  }

  /**
   * As above, the override is fixed to false and only the access privilege is forwarded.
   */
  public Response changeRoute(Time trxTime, String routeName, String comment, AccessPrivilege ap) {
    synchronized (getRootLockObject()) {
      Response r = new Response();

      try {
        changeRoute_(trxTime, routeName, comment, false, ap);
      } catch (MESException e) {
        r = e.getResponse();
      }

      return r;
    }
  }

}

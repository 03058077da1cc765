package com.lorvetro.compatibility.client;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.dataobjects.DUnit;
import java.io.Serializable;

@SuppressWarnings("serial")
public class Unit extends Keyed implements IBoundObject, INamedUDA, Serializable {
	private DUnit dunit;

	/**
	 * Ships the unit.
	 * @param reason Translatable name of a move reason
	 * @param validateRouteEnforcement boolean
	 * @param ap AccessPrivilege
	 * @return Response
	 */
	public Response ship(String reason, boolean validateRouteEnforcement, AccessPrivilege ap) {
		// The Time and comment are passed as null. What the unit manager does with a null
		// transaction time is decided there, not here.
		return ship(null, reason, null, validateRouteEnforcement, ap);
	}

	/**
	 * Ships the unit with route enforcement validated.
	 * @return Response
	 * @param trxTime
	 * @param reason
	 * @param comment
	 */
	public Response ship(Time trxTime, String reason, String comment) {
		// Every public transaction wrapper follows the same rule. It holds the root lock for the
		// whole call, turns an MESException into its Response, and returns a new, empty Response
		// when the call succeeds. Callers must inspect the Response, because no exception reaches
		// them.
		synchronized (getRootLockObject()) {
		Response r = new Response();
		
		try {
			this.ship_(trxTime, reason, comment, true);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
		}
	}

	/**
	 * Ships the unit with route enforcement validated.
	 * @param trxTime
	 * @param reason
	 * @param comment
	 * @param ap AccessPrivilege
	 */
	public Response ship(Time trxTime, String reason, String comment, AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
		Response r = new Response();
		
		try {
			this.ship_(trxTime, reason, comment, true, ap);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
		}
	}

	/**
	 * @param trxTime
	 * @param reason
	 * @param comment
	 * @param validateRouteEnforcement
	 */
	public Response ship(Time trxTime, String reason, String comment, boolean validateRouteEnforcement) {
		synchronized (getRootLockObject()) {
		Response r = new Response();
		
		try {
			this.ship_(trxTime, reason, comment, validateRouteEnforcement);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
		}
	}

	/**
	 * Ships the unit.
	 * @param trxTime
	 * @param reason Translatable name of a move reason
	 * @param comment String
	 * @param validateRouteEnforcement boolean
	 * @param ap AccessPrivilege
	 */
	public Response ship(Time trxTime, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
		Response r = new Response();
		
		try {
			this.ship_(trxTime, reason, comment, validateRouteEnforcement, ap);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
		}
	}

	/**
	 * @param trxTime
	 * @param reason
	 * @param comment
	 * @param validateRouteEnforcement
	 * @throws MESException
	 */
	private void ship_(Time trxTime, String reason, String comment, boolean validateRouteEnforcement) throws MESException {
		// The historical check must run before anything else in every private transaction method.
		// A transaction on a historical unit then stops with MESException before the current user
		// is looked up or the unit manager is called.
		disallowTransactionIfHistorical();
		// The acting user is always the server's current user, never one given by the caller. Both
		// the AccessPrivilege overloads and the plain overloads resolve the user the same way.
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().ship(trxTime, user, this, reason, comment, validateRouteEnforcement);
	}

	/**
	 * @param trxTime
	 * @param reason
	 * @param comment
	 * @param validateRouteEnforcement
	 * @param ap
	 * @throws MESException
	 */
	private void ship_(Time trxTime, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege ap) throws MESException {
		// This variant passes the caller's AccessPrivilege to the unit manager unchanged. A null
		// ap is not checked here.
		disallowTransactionIfHistorical();
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().ship(trxTime, user, this, reason, comment, validateRouteEnforcement, ap);
	}

	/**
	 * Starts this unit at the operation with the given name.
	 * @param operationName String
	 */
	public Response startAtOperation(String operationName) {
		// The one-argument form passes no route-enforcement flag, so it reaches the three-argument
		// overload, which turns on route enforcement validation.
		return startAtOperation(null, operationName, null);
	}
	
	/**
	 * Starts this unit at the operation with the given name.
	 * @param operationName
	 * @param ap AccessPrivilege
	 */
	public Response startAtOperation(String operationName, AccessPrivilege ap) {
		return startAtOperation(null, operationName, null, ap);
	}

	/**
	 * Starts this unit at the operation with the given name.
	 * @param operationName
	 * @param validateRouteEnforcement
	 */
	public Response startAtOperation(String operationName, boolean validateRouteEnforcement) {
		// Passing false here skips route enforcement validation in the unit manager. The short
		// overloads without the flag always pass true.
		return startAtOperation(null, operationName, null, validateRouteEnforcement);
	}
	
	/**
	 * Starts this unit at the operation with the given name.
	 * @param operationName
	 * @param validateRouteEnforcement
	 * @param ap AccessPrivilege
	 */
	public Response startAtOperation(String operationName, boolean validateRouteEnforcement, AccessPrivilege ap) {
		return startAtOperation(null, operationName, null, validateRouteEnforcement, ap);
	}

	/**
	 * Starts this unit at the operation with the given name, with route enforcement validated.
	 * @param trxTime
	 * @param operationName
	 * @param comment
	 */
	public Response startAtOperation(Time trxTime, String operationName, String comment) {
		return startAtOperation(trxTime, operationName, comment, true);
	}
	
	/**
	 * Starts this unit at the operation with the given name, with route enforcement validated.
	 * @param trxTime
	 * @param operationName
	 * @param comment
	 * @param ap AccessPrivilege
	 */
	public Response startAtOperation(Time trxTime, String operationName, String comment, AccessPrivilege ap) {
		return startAtOperation(trxTime, operationName, comment, true, ap);
	}

	/**
	 * Starts this unit at the operation with the given name.
	 * @param trxTime
	 * @param operationName
	 * @param comment
	 * @param validateRouteEnforcement
	 */
	public Response startAtOperation(Time trxTime, String operationName, String comment, boolean validateRouteEnforcement) {
		synchronized (getRootLockObject()) {
				Response r = new Response();
		
		try {
			this.startAtOperation_(trxTime, operationName, comment, validateRouteEnforcement);
		} catch (MESException de) {
				r = de.getResponse();
		}
		return r;
		}
	}

	/**
	 * Starts this unit at the operation with the given name.
	 * @param trxTime
	 * @param operationName String
	 * @param comment String
	 * @param validateRouteEnforcement boolean
	 * @param ap AccessPrivilege
	 */
	public Response startAtOperation(Time trxTime, String operationName, String comment, boolean validateRouteEnforcement, AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
				Response r = new Response();
		
		try {
			this.startAtOperation_(trxTime, operationName, comment, validateRouteEnforcement, ap);
		} catch (MESException de) {
				r = de.getResponse();
		}
		return r;
		}
	}

	/**
	 * @param trxTime
	 * @param operationName
	 * @param comment
	 * @param validateRouteEnforcement
	 * @throws MESException
	 */
	private void startAtOperation_(Time trxTime, String operationName, String comment, boolean validateRouteEnforcement) throws MESException {
		disallowTransactionIfHistorical();
		User user;
		user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().startAtOperation(trxTime, user, this, operationName, comment, validateRouteEnforcement);
	}

	/**
	 * @param trxTime
	 * @param operationName
	 * @param comment
	 * @param validateRouteEnforcement
	 * @param ap
	 * @throws MESException
	 */
	private void startAtOperation_(Time trxTime, String operationName, String comment, boolean validateRouteEnforcement, AccessPrivilege ap) throws MESException {
		disallowTransactionIfHistorical();
		User user;
		user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().startAtOperation(trxTime, user, this, operationName, comment, validateRouteEnforcement, ap);
	}

	/**
	 * Starts this unit at the route step with the given name.
	 * @param routeStepName String
	 */
	public Response startAtRouteStep(String routeStepName) {
		return startAtRouteStep(null, routeStepName, null);
		}
	
	/**
	 * Starts this unit at the route step with the given name.
	 * @param routeStepName String
	 * @param ap AccessPrivilege
	 */
	public Response startAtRouteStep(String routeStepName, AccessPrivilege ap) {
		return startAtRouteStep(null, routeStepName, null, ap);
		}

	/**
	 * Starts this unit at the route step with the given name.
	 * @param routeStepName String
	 * @param validateRouteEnforcement boolean
	 */
	public Response startAtRouteStep(String routeStepName, boolean validateRouteEnforcement) {
		return startAtRouteStep(null, routeStepName, null, validateRouteEnforcement);
		}
	
	/**
	 * Starts this unit at the route step with the given name.
	 * @param routeStepName String
	 * @param validateRouteEnforcement boolean
	 * @param ap AccessPrivilege
	 */
	public Response startAtRouteStep(String routeStepName, boolean validateRouteEnforcement, AccessPrivilege ap) {
		return startAtRouteStep(null, routeStepName, null, validateRouteEnforcement, ap);
		}

	/**
	 * Starts this unit at the route step with the given name, with route enforcement validated.
	 * @param trxTime
	 * @param routeStepName
	 * @param comment
	 */
	public Response startAtRouteStep(Time trxTime, String routeStepName, String comment) {
		return startAtRouteStep(trxTime, routeStepName, comment, true);
		}
	
	/**
	 * Starts this unit at the route step with the given name, with route enforcement validated.
	 * @param trxTime
	 * @param routeStepName String
	 * @param comment String
	 * @param ap AccessPrivilege
	 */
	public Response startAtRouteStep(Time trxTime, String routeStepName, String comment, AccessPrivilege ap) {
		return startAtRouteStep(trxTime, routeStepName, comment, true, ap);
		}
		
	/**
	 * Starts this unit at the route step with the given name.
	 * @param trxTime
	 * @param routeStepName
	 * @param comment
	 * @param validateRouteEnforcement
	 */
	public Response startAtRouteStep(Time trxTime, String routeStepName, String comment, boolean validateRouteEnforcement) {
		synchronized (getRootLockObject()) {
				Response r = new Response();
		
		try {
			this.startAtRouteStep_(trxTime, routeStepName, comment, validateRouteEnforcement);
		} catch (MESException de) {
				r = de.getResponse();
		}
		return r;
		}
		}
	
	/**
	 * Starts this unit at the route step with the given name.
	 * @param trxTime
	 * @param routeStepName String
	 * @param comment String
	 * @param validateRouteEnforcement boolean
	 * @param ap AccessPrivilege
	 */
	public Response startAtRouteStep(Time trxTime, String routeStepName, String comment, boolean validateRouteEnforcement, AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
				Response r = new Response();
		
		try {
			this.startAtRouteStep_(trxTime, routeStepName, comment, validateRouteEnforcement, ap);
		} catch (MESException de) {
				r = de.getResponse();
		}
		return r;
		}
		}
	
	/**
	 * @param trxTime
	 * @param routeStepName
	 * @param comment
	 * @param validateRouteEnforcement
	 * @throws MESException
	 */
	private void startAtRouteStep_(Time trxTime, String routeStepName, String comment, boolean validateRouteEnforcement) throws MESException {
		disallowTransactionIfHistorical();
		User user;
		user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().startAtRouteStep(trxTime, user, this, routeStepName, comment, validateRouteEnforcement);
		}

	/**
	 * @param trxTime
	 * @param routeStepName
	 * @param comment
	 * @param validateRouteEnforcement
	 * @param ap
	 * @throws MESException
	 */
	private void startAtRouteStep_(Time trxTime, String routeStepName, String comment, boolean validateRouteEnforcement, AccessPrivilege ap) throws MESException {
		disallowTransactionIfHistorical();
		User user;
		user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().startAtRouteStep(trxTime, user, this, routeStepName, comment, validateRouteEnforcement, ap);
		}

	/**
	 * Starts this unit at the route step with the given name at the given work center.
	 * @param routeStepName String
	 * @param workCenterName String
	 */
	public Response startAtStepAtWorkCenter(String routeStepName, String workCenterName) {
		return startAtStepAtWorkCenter(null, routeStepName, workCenterName, null);
		}
	
	/**
	 * Starts this unit at the route step with the given name at the given work center.
	 * @param routeStepName String
	 * @param workCenterName String
	 * @param ap AccessPrivilege
	 */
	public Response startAtStepAtWorkCenter(String routeStepName, String workCenterName, AccessPrivilege ap) {
		return startAtStepAtWorkCenter(null, routeStepName, workCenterName, null, ap);
		}
		
	/**
	 * Starts this unit at the route step with the given name at the given work center.
	 * @param routeStepName String
	 * @param workCenterName String
	 * @param validateRouteEnforcement boolean
	 */
	public Response startAtStepAtWorkCenter(String routeStepName, String workCenterName, boolean validateRouteEnforcement) {
		return startAtStepAtWorkCenter(null, routeStepName, workCenterName, null, validateRouteEnforcement);
		}

	/**
	 * Starts this unit at the route step with the given name at the given work center.
	 * @param routeStepName String
	 * @param workCenterName String
	 * @param validateRouteEnforcement boolean
	 * @param ap AccessPrivilege
	 */
	public Response startAtStepAtWorkCenter(String routeStepName, String workCenterName, boolean validateRouteEnforcement, AccessPrivilege ap) {
		return startAtStepAtWorkCenter(null, routeStepName, workCenterName, null, validateRouteEnforcement, ap);
		}

	/**
	 * Starts this unit at the route step with the given name at the given work center,
	 * with route enforcement validated.
	 * @param trxTime
	 * @param routeStepName String
	 * @param workCenterName String
	 * @param comment String
	 */
	public Response startAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, String comment) {
		return startAtStepAtWorkCenter(trxTime, routeStepName, workCenterName, comment, true);
		}
	
	/**
	 * Starts this unit at the route step with the given name at the given work center,
	 * with route enforcement validated.
	 * @param trxTime
	 * @param routeStepName String
	 * @param workCenterName String
	 * @param comment String
	 * @param ap AccessPrivilege
	 */
	public Response startAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, String comment, AccessPrivilege ap) {
		return startAtStepAtWorkCenter(trxTime, routeStepName, workCenterName, comment, true, ap);
		}
		
	/**
	 * Starts this unit at the route step with the given name at the given work center.
	 * @param trxTime
	 * @param routeStepName String
	 * @param workCenterName String
	 * @param comment String
	 * @param validateRouteEnforcement boolean
	 */
	public Response startAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, String comment, boolean validateRouteEnforcement) {
		synchronized (getRootLockObject()) {
				Response r = new Response();
		
		try {
			this.startAtStepAtWorkCenter_(trxTime, routeStepName, workCenterName, comment, validateRouteEnforcement);
		} catch (MESException de) {
				r = de.getResponse();
		}
		return r;
		}
		}
		
	/**
	 * Starts this unit at the route step with the given name at the given work center.
	 * @param trxTime
	 * @param routeStepName String
	 * @param workCenterName String
	 * @param comment String
	 * @param validateRouteEnforcement boolean
	 * @param ap AccessPrivilege
	 */
	public Response startAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, String comment, boolean validateRouteEnforcement, AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
				Response r = new Response();
		
		try {
			this.startAtStepAtWorkCenter_(trxTime, routeStepName, workCenterName, comment, validateRouteEnforcement, ap);
		} catch (MESException de) {
				r = de.getResponse();
		}
		return r;
		}
		}
		
	/**
	 * @param trxTime
	 * @param routeStepName
	 * @param workCenterName
	 * @param comment
	 * @param validateRouteEnforcement
	 * @throws MESException
	 */
	private void startAtStepAtWorkCenter_(Time trxTime, String routeStepName, String workCenterName, String comment, boolean validateRouteEnforcement) throws MESException {
		disallowTransactionIfHistorical();
		User user;
		user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().startAtStepAtWorkCenter(trxTime, user, this, routeStepName, workCenterName, comment, validateRouteEnforcement);
		}

	/**
	 * @param trxTime
	 * @param routeStepName
	 * @param workCenterName
	 * @param comment
	 * @param validateRouteEnforcement
	 * @param ap
	 * @throws MESException
	 */
	private void startAtStepAtWorkCenter_(Time trxTime, String routeStepName, String workCenterName, String comment, boolean validateRouteEnforcement, AccessPrivilege ap) throws MESException {
		disallowTransactionIfHistorical();
		User user;
		user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().startAtStepAtWorkCenter(trxTime, user, this, routeStepName, workCenterName, comment, validateRouteEnforcement, ap);
		}

	/**
	 * Starts the unit on the given route, with route enforcement validated.
	 * @param route
	 */
	public Response startRoute(Route route) {
		// Unlike the other short forms, this one passes true explicitly. There is no
		// startRoute(Time, Route, String) overload to delegate to.
		return startRoute(null, route, null, true);
		}
	
	/**
	 * Starts the unit on the given route, with route enforcement validated.
	 * @param route
	 * @param ap AccessPrivilege
	 */
	public Response startRoute(Route route, AccessPrivilege ap) {
		return startRoute(null, route, null, true, ap);
		}
		
	/**
	 * Starts the unit on the given route.
	 * @param trxTime
	 * @param route
	 * @param comment
	 * @param validateRouteEnforcement
	 */
	public Response startRoute(Time trxTime, Route route, String comment, boolean validateRouteEnforcement) {
		synchronized (getRootLockObject()) {
				Response r = new Response();
		
		try {
			this.startRoute_(trxTime, route, comment, validateRouteEnforcement);
		} catch (MESException de) {
				r = de.getResponse();
		}
		return r;
		}
		}

	/**
	 * Starts the unit on the given route.
	 * @param trxTime
	 * @param route Route
	 * @param comment String
	 * @param validateRouteEnforcement boolean
	 * @param ap AccessPrivilege
	 */
	public Response startRoute(Time trxTime, Route route, String comment, boolean validateRouteEnforcement, AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
				Response r = new Response();
		
		try {
			this.startRoute_(trxTime, route, comment, validateRouteEnforcement, ap);
		} catch (MESException de) {
				r = de.getResponse();
		}
		return r;
		}
		}

		
	/**
	 * Starts the unit on the given route.
	 * @param trxTime
	 * @param route
	 * @param comment
	 * @param validateRouteEnforcement
	 * @throws MESException
	 */
	private void startRoute_(Time trxTime, Route route, String comment, boolean validateRouteEnforcement) throws MESException {
		disallowTransactionIfHistorical();
		User user;
		user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().startRoute(trxTime, user, this, route, comment, validateRouteEnforcement);
		}

	/**
	 * @param trxTime
	 * @param route
	 * @param comment
	 * @param validateRouteEnforcement
	 * @param ap
	 * @throws MESException
	 */
	private void startRoute_(Time trxTime, Route route, String comment, boolean validateRouteEnforcement, AccessPrivilege ap) throws MESException {
		disallowTransactionIfHistorical();
		User user;
		user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().startRoute(trxTime, user, this, route, comment, validateRouteEnforcement, ap);
		}

	/**
	 * Performs a substitution between this unit and otherUnit.
	 * @param trxTime
	 * @param otherUnit
	 * @param comment
	 * @param accessPrivilege AccessPrivilege
	 */
	public Response substitute(Time trxTime, Unit otherUnit, String comment, AccessPrivilege accessPrivilege) {
		// Substitution has no private helper. Its historical check and manager call run inline,
		// still inside the root lock, so an MESException from either becomes the returned
		// Response.
		synchronized (getRootLockObject()) {
				Response r = new Response();
		
		try {
			this.disallowTransactionIfHistorical();		
			User user;
			user = getServerImpl().getUserManager().getCurrentUser();
			// Only this unit is checked for being historical. otherUnit is handed to the unit
			// manager without a check here.
			getServerImpl().getUnitManager().substitute(trxTime, user, this, otherUnit, comment, accessPrivilege);
		} catch (MESException de) {
				r = de.getResponse();
		}
		return r;
		}
		}

	/**
	 * Answer the unit's serial number
	 */
	
	@Override
	public String toString() {
		// Returns the serial number as-is, so toString can be null if the serial number is unset.
		return getSerialNumber();
	}

	/**
	 * Undoes the close of the unit.
	 * @param reason Translatable name of a move reason
	 */
	public Response undoClose(String reason) {
		return undoClose(null, reason, null);
	}

	/**
	 * Undoes the close of the unit.
	 * @param reason String
	 * @param ap AccessPrivilege
	 */
	public Response undoClose(String reason, AccessPrivilege ap) {
		return undoClose(null, reason, null, ap);
	}

	/**
	 * Undoes the close of the unit.
	 * @param trxTime
	 * @param reason
	 * @param comment
	 */
	public Response undoClose(Time trxTime, String reason, String comment) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			
			try {
				this.undoClose_(trxTime, reason, comment);
			} catch (MESException e) {
				r = e.getResponse();
			}
			
			return r;
		}
	}

	/**
	 * Undoes the close of the unit.
	 * @param trxTime
	 * @param reason
	 * @param comment String
	 * @param ap AccessPrivilege
	 */
	public Response undoClose(Time trxTime, String reason, String comment, AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			
			try {
				this.undoClose_(trxTime, reason, comment, ap);
			} catch (MESException e) {
				r = e.getResponse();
			}
			
			return r;
		}
	}

	/**
	 * Undoes the close of the unit.
	 * @param trxTime
	 * @param reason
	 * @param comment
	 * @throws MESException
	 */
	private void undoClose_(Time trxTime, String reason, String comment) throws MESException {
		disallowTransactionIfHistorical();		
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().undoClose(trxTime, user, this, reason, comment);
	}

	/**
	 * Undoes the close of the unit.
	 * @param trxTime
	 * @param reason
	 * @param comment
	 * @param ap
	 * @throws MESException
	 */
	private void undoClose_(Time trxTime, String reason, String comment, AccessPrivilege ap) throws MESException {
		disallowTransactionIfHistorical();		
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().undoClose(trxTime, user, this, reason, comment, ap);
	}

	/**
	 * Undoes the destructive sample of the unit.
	 * @param trxTime
	 * @param reason Translatable name of a move reason
	 * @param comment
	 */
	public Response undoDestructiveSample(Time trxTime, String reason, String comment) {
		// Unlike the other public transaction methods, this one takes no lock itself. The lock is
		// taken inside undoDestructiveSample_, so the Response returned by the unit manager is
		// built under the lock while the error path is not.
		Response r = new Response();
		
		try {
			// The unit manager's own Response is returned here. A fresh empty Response is only the
			// fallback, and it is replaced again if an MESException is caught.
			r = this.undoDestructiveSample_(trxTime, reason, comment);
		} catch (MESException e) {
			r = e.getResponse();
		}
		
		return r;
	}
	
	/**
	 * Undoes the destructive sample of the unit.
	 * @param trxTime
	 * @param reason
	 * @param comment String
	 * @param ap AccessPrivilege
	 */
	public Response undoDestructiveSample(Time trxTime, String reason, String comment, AccessPrivilege ap) {
		Response r = new Response();
		
		try {
			r = this.undoDestructiveSample_(trxTime, reason, comment, ap);
		} catch (MESException e) {
			r = e.getResponse();
		}
		
		return r;
	}
	
	/**
	 * Undoes the destructive sample of the unit.
	 * @param trxTime
	 * @param reason
	 * @param comment
	 * @return Response
	 * @throws MESException
	 */
	protected Response undoDestructiveSample_(Time trxTime, String reason, String comment) throws MESException {
		
		// This protected variant returns the unit manager's Response and lets MESException escape.
		// Subclasses that override it must keep the historical check inside the synchronized
		// block, because the public wrapper holds no lock.
		Response r;
		
		synchronized (getRootLockObject()) {
			disallowTransactionIfHistorical();
			r = getServerImpl().getUnitManager().undoDestructiveSample(trxTime, this, reason, comment);
		}
		return r;
	}

	/**
	 * Undoes the destructive sample of the unit.
	 * @param trxTime
	 * @param reason
	 * @param comment
	 * @param ap AccessPrivilege
	 * @return Response
	 * @throws MESException
	 */
	protected Response undoDestructiveSample_(Time trxTime, String reason, String comment, AccessPrivilege ap) throws MESException {
		
		Response r;
		
		// Holds the root lock across both the historical check and the manager call, so the unit's
		// state cannot change between them.
		synchronized (getRootLockObject()) {
			disallowTransactionIfHistorical();
			r = getServerImpl().getUnitManager().undoDestructiveSample(trxTime, this, reason, comment, ap);
		}
		return r;
	}

	/**
	 * Undoes the finish of the unit.
	 * @param reason Translatable name of a move reason
	 */
	public Response undoFinish(String reason) {
		return undoFinish(null, reason, null);
	}

	/**
	 * Undoes the finish of the unit.
	 * @param reason String
	 * @param ap AccessPrivilege
	 */
	public Response undoFinish(String reason, AccessPrivilege ap) {
		return undoFinish(null, reason, null, ap);
	}

	/**
	 * Undoes the finish of the unit.
	 * @param trxTime
	 * @param reason
	 * @param comment
	 */
	public Response undoFinish(Time trxTime, String reason, String comment) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			
			try {
				this.undoFinish_(trxTime, reason, comment);
			} catch (MESException e) {
				r = e.getResponse();
			}
			
			return r;
		}
	}

	/**
	 * Undoes the finish of the unit.
	 * @param trxTime Time
	 * @param reason String
	 * @param comment String
	 * @param ap AccessPrivilege
	 */
	public Response undoFinish(Time trxTime, String reason, String comment, AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			
			try {
				this.undoFinish_(trxTime, reason, comment, ap);
			} catch (MESException e) {
				r = e.getResponse();
			}
			
			return r;
		}
	}

	/**
	 * Undoes the finish of the unit.
	 * @param trxTime
	 * @param reason
	 * @param comment
	 * @throws MESException
	 */
	private void undoFinish_(Time trxTime, String reason, String comment) throws MESException {
		disallowTransactionIfHistorical();		
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().undoFinish(trxTime, user, this, reason, comment);
	}

	/**
	 * Undoes the finish of the unit.
	 * @param trxTime Time
	 * @param reason String
	 * @param comment String
	 * @param ap AccessPrivilege
	 * @throws MESException
	 */
	private void undoFinish_(Time trxTime, String reason, String comment, AccessPrivilege ap) throws MESException {
		disallowTransactionIfHistorical();		
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().undoFinish(trxTime, user, this, reason, comment, ap);
	}

	/**
	 * Undoes the revive of the unit.
	 */
	public Response undoRevive() {
		// The revive undo takes neither a time, a reason nor a comment. The unit manager receives
		// only the user and this unit.
		synchronized (getRootLockObject()) {
			Response r = new Response();
			
			try {
				this.undoRevive_();
			} catch (MESException e) {
				r = e.getResponse();
			}
			
			return r;
		}
	}

	/**
	 * Undoes the revive of the unit.
	 * @param ap AccessPrivilege
	 */
	public Response undoRevive(AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			
			try {
				this.undoRevive_(ap);
			} catch (MESException e) {
				r = e.getResponse();
			}
			
			return r;
		}
	}

	/**
	 * Undoes the revive of the unit.
	 * @throws MESException
	 */
	private void undoRevive_() throws MESException {
		disallowTransactionIfHistorical();		
		User user = getServerImpl().getUserManager().getCurrentUser();
		// Unlike the other undo calls, no transaction time is passed, so the time of the undo is
		// left entirely to the unit manager.
		getServerImpl().getUnitManager().undoRevive(user, this);
	}

	/**
	 * Undoes the revive of the unit.
	 * @param ap AccessPrivilege
	 * @throws MESException
	 */
	private void undoRevive_(AccessPrivilege ap) throws MESException {
		disallowTransactionIfHistorical();		
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().undoRevive(user, this, ap);
	}

	/**
	 * Undoes the scrap of the unit.
	 * @param reason Translatable name of a move reason
	 */
	public Response undoScrap(String reason) {
		return undoScrap(null, reason, null);
	}
	
	/**
	 * Undoes the scrap of the unit.
	 * @param reason String
	 * @param ap AccessPrivilege
	 */
	public Response undoScrap(String reason, AccessPrivilege ap) {
		return undoScrap(null, reason, null, ap);
	}
	
	/**
	 * Undoes the scrap of the unit.
	 * @param trxTime Time
	 * @param reason String
	 * @param comment String
	 */
	public Response undoScrap(Time trxTime, String reason, String comment) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			
			try {
				this.undoScrap_(trxTime, reason, comment);
			} catch (MESException e) {
				r = e.getResponse();
			}
			
			return r;
		}
	}

	/**
	 * Undoes the scrap of the unit.
	 * @param trxTime
	 * @param reason
	 * @param comment String
	 * @param ap AccessPrivilege
	 */
	public Response undoScrap(Time trxTime, String reason, String comment, AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			
			try {
				this.undoScrap_(trxTime, reason, comment, ap);
			} catch (MESException e) {
				r = e.getResponse();
			}
			
			return r;
		}
	}

	/**
	 * Undoes the scrap of the unit.
	 * @param trxTime Time
	 * @param reason String
	 * @param comment String
	 * @throws MESException
	 */
	private void undoScrap_(Time trxTime, String reason, String comment) throws MESException {
		disallowTransactionIfHistorical();		
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().undoScrap(trxTime, user, this, reason, comment);
	}

	/**
	 * Undoes the scrap of the unit.
	 * @param trxTime
	 * @param reason String
	 * @param comment String
	 * @param ap AccessPrivilege
	 * @throws MESException
	 */
	private void undoScrap_(Time trxTime, String reason, String comment, AccessPrivilege ap) throws MESException {
		disallowTransactionIfHistorical();		
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().undoScrap(trxTime, user, this, reason, comment, ap);
	}

	/**
	 * Undoes the shipment of the unit.
	 * @param reason Translatable name of a move reason
	 */
	public Response undoShip(String reason) {
		return undoShip(null, reason, null);
	}

	/**
	 * Undoes the shipment of the unit.
	 * @param reason String
	 * @param ap AccessPrivilege
	 */
	public Response undoShip(String reason, AccessPrivilege ap) {
		return undoShip(null, reason, null, ap);
	}

	/**
	 * Undoes the shipment of the unit.
	 * @param trxTime
	 * @param reason
	 * @param comment
	 */
	public Response undoShip(Time trxTime, String reason, String comment) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			
			try {
				this.undoShip_(trxTime, reason, comment);
			} catch (MESException e) {
				r = e.getResponse();
			}
			
			return r;
		}
	}

	/**
	 * Undoes the shipment of the unit.
	 * @param trxTime Time
	 * @param reason String
	 * @param comment String
	 * @param ap AccessPrivilege
	 */
	public Response undoShip(Time trxTime, String reason, String comment, AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			
			try {
				this.undoShip_(trxTime, reason, comment, ap);
			} catch (MESException e) {
				r = e.getResponse();
			}
			
			return r;
		}
	}

	/**
	 * Undoes the shipment of the unit.
	 * @param trxTime
	 * @param reason String
	 * @param comment String
	 * @throws MESException
	 */
	private void undoShip_(Time trxTime, String reason, String comment) throws MESException {
		disallowTransactionIfHistorical();		
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().undoShip(trxTime, user, this, reason, comment);
	}

	/**
	 * Undoes the shipment of the unit.
	 * @param trxTime Time
	 * @param reason String
	 * @param comment String
	 * @param ap AccessPrivilege
	 * @throws MESException
	 */
	private void undoShip_(Time trxTime, String reason, String comment, AccessPrivilege ap) throws MESException {
		disallowTransactionIfHistorical();		
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().undoShip(trxTime, user, this, reason, comment, ap);
	}

	/**
	 * Unloads this object through the unit manager.
	 * @return true for historical units, otherwise the unit manager's result
	 */
	public boolean unload() {
		// Historical units report success without asking the unit manager, so a caller cannot tell
		// a skipped historical unload from a real one by the return value.
		if (isHistorical()) {
			// Historical units are not unloaded
			return true;
		}
		return getServerImpl().getUnitManager().unloadObject(this);
	}	

	/**
	 * Reads through dunit under the root lock so the value is consistent with any transaction
	 * running on the same root. toTime converts the stored value to the ui Time type.
	 */
	public final Time getCreationTime() {
		synchronized (getRootLockObject()) {
			return toTime(dunit.getExtendedAttributes().getCreationTime());
		}
	}

	/**
	 * dunit must be set before this call. The getter does not check it for null.
	 */
	public final String getDescription() {
		synchronized (getRootLockObject()) {
			return dunit.getExtendedAttributes().getDescription();
		}
	}

	/**
	 * Reads the old value under the root lock and sets the new one, so no other transaction on
	 * this unit can change the description between the two. The event carries the value as read
	 * back after the set, not the argument as passed.
	 */
	public final void setDescription(String description) {
		synchronized (getRootLockObject()) {
			String oldValue = getDescription();
			dunit.getExtendedAttributes().setDescription(description);
			firePropertyChange("description", oldValue, getDescription());
		}
	}	
}

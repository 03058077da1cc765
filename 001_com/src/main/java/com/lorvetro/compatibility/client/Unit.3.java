package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Client-side unit whose public transactions all follow one shape: lock on the root lock object,
 * check the unit is not historical, look up the current user, then delegate to the server's unit
 * manager. Failures come back inside the returned Response instead of being thrown.
 */
public class Unit extends Keyed implements IBoundObject, INamedUDA, Serializable {
	public Response changeRoute(Time trxTime, String routeName, String comment, boolean overrideRouteEnforcement) {
		// Every mutating call holds the root lock for its whole run, so two transactions on the
		// same object tree cannot interleave on this client.
		synchronized (getRootLockObject()) {
			// A fresh Response with no error stands for success; it is replaced only when an
			// MESException is caught.
			Response r = new Response();
			try {
				changeRoute_(trxTime, routeName, comment, overrideRouteEnforcement);
			} catch (MESException e) {
				// The exception's own Response is returned, so callers must inspect the Response
				// rather than catch exceptions.
				r = e.getResponse();
			}
			return r;
		}
	}

	public Response changeRoute(Time trxTime, String routeName, String comment, boolean overrideRouteEnforcement,
			AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			try {
				changeRoute_(trxTime, routeName, comment, overrideRouteEnforcement, ap);
			} catch (MESException e) {
				r = e.getResponse();
			}
			return r;
		}
	}

	public Response changeRoute(Time trxTime, Route route, String comment, boolean overrideRouteEnforcement,
			AccessPrivilege ap) {
		// The key is read before taking the lock, and only the key travels to the server. A null
		// route fails here with a NullPointerException, not an error Response.
		long routeKey = route.getKey();
		synchronized (getRootLockObject()) {
			Response r = new Response();
			try {
				changeRoute_(trxTime, routeKey, comment, overrideRouteEnforcement, ap);
			} catch (MESException e) {
				r = e.getResponse();
			}
			return r;
		}
	}

	private void changeRoute_(Time trxTime, String routeName, String comment, boolean overrideRouteEnforcement)
			throws MESException {
		// The historical check runs before anything reaches the server, so a historical unit is
		// rejected without touching the unit manager.
		disallowTransactionIfHistorical();
		// The acting user is always the server's current user and is never supplied by the caller.
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().changeRoute(trxTime, user, this, routeName, comment, overrideRouteEnforcement);
	}

	private void changeRoute_(Time trxTime, long routekey, String comment, boolean overrideRouteEnforcement,
			AccessPrivilege ap) throws MESException {
		disallowTransactionIfHistorical();
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().changeRoute(trxTime, user, this, routekey, comment, overrideRouteEnforcement,
				ap);
	}

	private void changeRoute_(Time trxTime, String routeName, String comment, boolean overrideRouteEnforcement,
			AccessPrivilege ap) throws MESException {
		disallowTransactionIfHistorical();
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().changeRoute(trxTime, user, this, routeName, comment, overrideRouteEnforcement,
				ap);
	}

	public Response changeSerialNumber(String serialNumber) {
		// Passing null for the transaction time and comment leaves their defaults to the unit
		// manager.
		return changeSerialNumber(null, serialNumber, null);
	}

	public Response changeSerialNumber(String serialNumber, AccessPrivilege ap) {
		return changeSerialNumber(null, serialNumber, null, ap);
	}

	public Response changeSerialNumber(Time trxTime, String serialNumber, String comment) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			try {
				changeSerialNumber_(trxTime, serialNumber, comment);
			} catch (MESException e) {
				r = e.getResponse();
			}
			return r;
		}
	}

	public Response changeSerialNumber(Time trxTime, String serialNumber, String comment, AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			try {
				changeSerialNumber_(trxTime, serialNumber, comment, ap);
			} catch (MESException e) {
				r = e.getResponse();
			}
			return r;
		}
	}

	private void changeSerialNumber_(Time trxTime, String serialNumber, String comment) throws MESException {
		// Blank serial numbers are rejected before the historical check. A null, empty or
		// whitespace-only value yields error 0181 even on a historical unit.
		if ((serialNumber == null) || (serialNumber.trim().length() == 0)) {
			throw ErrorHandling.createMESException(this, "0181", null);
		}
		// Reached only with a non-blank serial number. The value passed on is untrimmed, so
		// surrounding spaces reach the server as given.
		disallowTransactionIfHistorical();
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().changeSerialNumber(trxTime, user, this, serialNumber, comment);

	}

	private void changeSerialNumber_(Time trxTime, String serialNumber, String comment, AccessPrivilege ap)
			throws MESException {
		if ((serialNumber == null) || (serialNumber.trim().length() == 0)) {
			throw ErrorHandling.createMESException(this, "0181", null);
		}
		disallowTransactionIfHistorical();
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().changeSerialNumber(trxTime, user, this, serialNumber, comment, ap);

	}

	public Response changeToRIP() {
		return changeToRIP(null, null);
	}

	public Response changeToRIP(AccessPrivilege ap) {
		return changeToRIP(null, null, ap);
	}

	/**
	 * Unlike the route and serial number calls, this returns the unit manager's own Response on
	 * success instead of a new empty one.
	 */
	public Response changeToRIP(Time trxTime, String comment) {
		synchronized (getRootLockObject()) {
			return changeToRIP_(trxTime, comment);
		}
	}

	public Response changeToRIP(Time trxTime, String comment, AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
			return changeToRIP_(trxTime, comment, ap);
		}
	}

	private Response changeToRIP_(Time trxTime, String comment) {
		// Stays null only if neither branch assigns it, so the result is whatever the unit manager
		// returned or the caught exception's Response.
		Response r = null;
		try {
			disallowTransactionIfHistorical();
			User user = getServerImpl().getUserManager().getCurrentUser();
			// The server's Response is passed straight back, so any warnings or errors it carries
			// reach the caller unchanged.
			r = getServerImpl().getUnitManager().changeToRIP(trxTime, user, this, comment);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	private Response changeToRIP_(Time trxTime, String comment, AccessPrivilege ap) {
		Response r = null;
		try {
			disallowTransactionIfHistorical();
			User user = getServerImpl().getUserManager().getCurrentUser();
			r = getServerImpl().getUnitManager().changeToRIP(trxTime, user, this, comment, ap);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	public Response changeToWIP() {
		return changeToWIP(null, null);
	}

	public Response changeToWIP(AccessPrivilege ap) {
		return changeToWIP(null, null, ap);
	}

	/**
	 * Same pattern as changeToRIP. The unit manager's Response is returned directly rather than an
	 * empty success Response.
	 */
	public Response changeToWIP(Time trxTime, String comment) {
		synchronized (getRootLockObject()) {
			return changeToWIP_(trxTime, comment);
		}
	}

	public Response changeToWIP(Time trxTime, String comment, AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
			return changeToWIP_(trxTime, comment, ap);
		}
	}

	private Response changeToWIP_(Time trxTime, String comment) {
		Response r = null;
		try {
			disallowTransactionIfHistorical();
			User user = getServerImpl().getUserManager().getCurrentUser();
			r = getServerImpl().getUnitManager().changeToWIP(trxTime, user, this, comment);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	private Response changeToWIP_(Time trxTime, String comment, AccessPrivilege ap) {
		Response r = null;
		try {
			disallowTransactionIfHistorical();
			User user = getServerImpl().getUserManager().getCurrentUser();
			r = getServerImpl().getUnitManager().changeToWIP(trxTime, user, this, comment, ap);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	public Response checkECOFromBom(String bomName, String bomRevision) {
		synchronized (getRootLockObject()) {
			// verify if it is current
			if (isHistorical()) {
				Error err = new Error("0152", null, getServer());
				return new Response(err);
			}
			// The ECO check is delegated without a current user, unlike the transactions above.
			return getServerImpl().getUnitManager().checkECOFromBom(this, bomName, bomRevision);
		}
	}

	public Response checkECOFromBom(String bomName, String bomRevision, AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
			// verify if it is current
			if (isHistorical()) {
				Error err = new Error("0152", null, getServer());
				return new Response(err);
			}
			return getServerImpl().getUnitManager().checkECOFromBom(this, bomName, bomRevision, ap);
		}
	}

	public Response checkECOFromPart(String partNumber, String partRevision) {
		synchronized (getRootLockObject()) {
			// verify if it is current
			if (isHistorical()) {
				Error err = new Error("0152", null, getServer());
				return new Response(err);
			}
			return getServerImpl().getUnitManager().checkECOFromPart(this, partNumber, partRevision);
		}
	}

	public Response checkECOFromPart(String partNumber, String partRevision, AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
			// verify if it is current
			if (isHistorical()) {
				Error err = new Error("0152", null, getServer());
				return new Response(err);
			}
			return getServerImpl().getUnitManager().checkECOFromPart(this, partNumber, partRevision, ap);
		}
	}

	public void clearToBeConsumedItems() {
		// Each BOM item's pending parts are cleared before the list itself. Clearing the list
		// first would leave the items holding stale parts. These clear methods take no lock.
		Iterator iterToBeConsumedItems = m_toBeConsumedItems.iterator();
		while (iterToBeConsumedItems.hasNext()) {
			BomItem item = (BomItem) iterToBeConsumedItems.next();
			item.clearToBeConsumedParts();
		}
		m_toBeConsumedItems.clear();
	}

	public void clearToBeCorrectedConsumedItems() {
		// Same order as clearToBeConsumedItems: item contents first, then the list.
		Iterator iterToBeCorrectedConsumedItems = m_toBeCorrectedConsumedItems.iterator();
		while (iterToBeCorrectedConsumedItems.hasNext()) {
			BomItem item = (BomItem) iterToBeCorrectedConsumedItems.next();
			item.clearToBeCorrectedConsumedParts();
		}
		m_toBeCorrectedConsumedItems.clear();
	}

	public void clearToBeRemovedConsumedItems() {
		// Same order as clearToBeConsumedItems: item contents first, then the list.
		Iterator iterToBeRemovedConsumedItems = m_toBeRemovedConsumedItems.iterator();
		while (iterToBeRemovedConsumedItems.hasNext()) {
			BomItem item = (BomItem) iterToBeRemovedConsumedItems.next();
			item.clearToBeRemovedConsumedParts();
		}
		m_toBeRemovedConsumedItems.clear();
	}

	public void clearUnitHistory() {
		synchronized (getRootLockObject()) {
			// Dropping the cached history under the root lock means the next reader rebuilds it
			// rather than seeing a half-cleared value.
			m_unitHistoryVector = null;
		}
	}

	public Response close(String reason) {
		// With no flag given, close validates route enforcement by default.
		return close(null, reason, null);
	}

	public Response close(String reason, AccessPrivilege ap) {
		return close(null, reason, null, ap);
	}

	public Response close(String reason, boolean validateRouteEnforcement) {
		return close(null, reason, null, validateRouteEnforcement);
	}

	public Response close(String reason, boolean validateRouteEnforcement, AccessPrivilege ap) {
		return close(null, reason, null, validateRouteEnforcement, ap);
	}

	public Response close(Time trxTime, String reason, String comment) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			try {
				// The overloads without a flag always pass true, so route enforcement is checked
				// unless the caller explicitly asks otherwise.
				close_(trxTime, reason, comment, true);
			} catch (MESException e) {
				r = e.getResponse();
			}
			return r;
		}
	}

	public Response close(Time trxTime, String reason, String comment, AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			try {
				close_(trxTime, reason, comment, true, ap);
			} catch (MESException e) {
				r = e.getResponse();
			}
			return r;
		}
	}

	public Response close(Time trxTime, String reason, String comment, boolean validateRouteEnforcement) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			try {
				close_(trxTime, reason, comment, validateRouteEnforcement);
			} catch (MESException e) {
				r = e.getResponse();
			}
			return r;
		}
	}

	public Response close(Time trxTime, String reason, String comment, boolean validateRouteEnforcement,
			AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			try {
				close_(trxTime, reason, comment, validateRouteEnforcement, ap);
			} catch (MESException e) {
				r = e.getResponse();
			}
			return r;
		}
	}

	private void close_(Time trxTime, String reason, String comment, boolean validateRouteEnforcement)
			throws MESException {
		disallowTransactionIfHistorical();
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().close(trxTime, user, this, reason, comment, validateRouteEnforcement);

	}

	private void close_(Time trxTime, String reason, String comment, boolean validateRouteEnforcement,
			AccessPrivilege ap) throws MESException {
		disallowTransactionIfHistorical();
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().close(trxTime, user, this, reason, comment, validateRouteEnforcement, ap);

	}

	/*
	 * The implementation of these methods is entirely on the server.
	 */

	public Response completeAtOperation(String operationName, String reason) {
		return completeAtOperation(null, operationName, reason, null);
	}

	public Response completeAtOperation(String operationName, String reason, AccessPrivilege ap) {
		return completeAtOperation(null, operationName, reason, null, ap);
	}

	public Response completeAtOperation(String operationName, String reason, boolean validateRouteEnforcement) {
		return completeAtOperation(null, operationName, reason, null, validateRouteEnforcement);
	}

	public Response completeAtOperation(String operationName, String reason, boolean validateRouteEnforcement,
			AccessPrivilege ap) {
		return completeAtOperation(null, operationName, reason, null, validateRouteEnforcement, ap);
	}

	public Response completeAtOperation(Time trxTime, String operationName, String reason, String comment) {
		// The short overloads funnel here with validation switched on. Only the boolean overloads
		// let a caller skip route enforcement.
		return completeAtOperation(trxTime, operationName, reason, comment, true);
	}

	public Response completeAtOperation(Time trxTime, String operationName, String reason, String comment,
			AccessPrivilege ap) {
		return completeAtOperation(trxTime, operationName, reason, comment, true, ap);
	}

	public Response completeAtOperation(Time trxTime, String operationName, String reason, String comment,
			boolean validateRouteEnforcement) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			try {
				completeAtOperation_(trxTime, operationName, reason, comment, validateRouteEnforcement);
			} catch (MESException de) {
				r = de.getResponse();
			}
			return r;
		}
	}

	public Response completeAtOperation(Time trxTime, String operationName, String reason, String comment,
			boolean validateRouteEnforcement, AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			try {
				completeAtOperation_(trxTime, operationName, reason, comment, validateRouteEnforcement, ap);
			} catch (MESException de) {
				r = de.getResponse();
			}
			return r;
		}
	}

	private void completeAtOperation_(Time trxTime, String operationName, String reason, String comment,
			boolean validateRouteEnforcement) throws MESException {
		disallowTransactionIfHistorical();
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().completeAtOperation(trxTime, user, this, operationName, reason, comment,
				validateRouteEnforcement);
	}

	private void completeAtOperation_(Time trxTime, String operationName, String reason, String comment,
			boolean validateRouteEnforcement, AccessPrivilege ap) throws MESException {
		disallowTransactionIfHistorical();
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().completeAtOperation(trxTime, user, this, operationName, reason, comment,
				validateRouteEnforcement, ap);
	}

	public Response completeAtRouteStep(String routeStepName, String reason) {
		return completeAtRouteStep(null, routeStepName, reason, null);
	}

	public Response completeAtRouteStep(String routeStepName, String reason, AccessPrivilege ap) {
		return completeAtRouteStep(null, routeStepName, reason, null, ap);
	}

	public Response completeAtRouteStep(String routeStepName, String reason, boolean validateRouteEnforcement) {
		return completeAtRouteStep(null, routeStepName, reason, null, validateRouteEnforcement);
	}

	public Response completeAtRouteStep(String routeStepName, String reason, boolean validateRouteEnforcement,
			AccessPrivilege ap) {
		return completeAtRouteStep(null, routeStepName, reason, null, validateRouteEnforcement, ap);
	}

	public Response completeAtRouteStep(Time trxTime, String routeStepName, String reason, String comment) {
		// As with completeAtOperation, omitting the flag means route enforcement is validated.
		return completeAtRouteStep(trxTime, routeStepName, reason, comment, true);
	}

	public Response completeAtRouteStep(Time trxTime, String routeStepName, String reason, String comment,
			AccessPrivilege ap) {
		return completeAtRouteStep(trxTime, routeStepName, reason, comment, true, ap);
	}

	public Response completeAtRouteStep(Time trxTime, String routeStepName, String reason, String comment,
			boolean validateRouteEnforcement) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			try {
				completeAtRouteStep_(trxTime, routeStepName, reason, comment, validateRouteEnforcement);
			} catch (MESException de) {
				r = de.getResponse();
			}
			return r;
		}
	}

	public Response completeAtRouteStep(Time trxTime, String routeStepName, String reason, String comment,
			boolean validateRouteEnforcement, AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			try {
				completeAtRouteStep_(trxTime, routeStepName, reason, comment, validateRouteEnforcement, ap);
			} catch (MESException de) {
				r = de.getResponse();
			}
			return r;
		}
	}

	private void completeAtRouteStep_(Time trxTime, String routeStepName, String reason, String comment,
			boolean validateRouteEnforcement) throws MESException {
		disallowTransactionIfHistorical();
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().completeAtRouteStep(trxTime, user, this, routeStepName, reason, comment,
				validateRouteEnforcement);
	}

	private void completeAtRouteStep_(Time trxTime, String routeStepName, String reason, String comment,
			boolean validateRouteEnforcement, AccessPrivilege ap) throws MESException {
		disallowTransactionIfHistorical();
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().completeAtRouteStep(trxTime, user, this, routeStepName, reason, comment,
				validateRouteEnforcement, ap);
	}

	public Response completeAtStepAtWorkCenter(String routeStepName, String workCenterName, String reason) {
		return completeAtStepAtWorkCenter(null, routeStepName, workCenterName, reason, null);
	}

	public Response completeAtStepAtWorkCenter(String routeStepName, String workCenterName, String reason,
			AccessPrivilege ap) {
		return completeAtStepAtWorkCenter(null, routeStepName, workCenterName, reason, null, ap);
	}

	public Response completeAtStepAtWorkCenter(String routeStepName, String workCenterName, String reason,
			boolean validateRouteEnforcement) {
		return completeAtStepAtWorkCenter(null, routeStepName, workCenterName, reason, null, validateRouteEnforcement);
	}

	public Response completeAtStepAtWorkCenter(String routeStepName, String workCenterName, String reason,
			boolean validateRouteEnforcement, AccessPrivilege ap) {
		return completeAtStepAtWorkCenter(null, routeStepName, workCenterName, reason, null, validateRouteEnforcement,
				ap);
	}

	/**
	 * The overloads that take equipments delegate to a variant with the same argument shape, so
	 * equipments can reach the server through this path.
	 */
	public Response completeAtStepAtWorkCenter(String routeStepName, String workCenterName, Vector equipments, String reason,
			boolean validateRouteEnforcement) {
		return completeAtStepAtWorkCenter(null, routeStepName, workCenterName, equipments, reason, null,
				validateRouteEnforcement);
	}

	public Response completeAtStepAtWorkCenter(String routeStepName, String workCenterName, Vector equipments, String reason,
			boolean validateRouteEnforcement, AccessPrivilege ap) {
		return completeAtStepAtWorkCenter(null, routeStepName, workCenterName, equipments, reason, null,
				validateRouteEnforcement, ap);
	}

	public Response completeAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, String reason,
			String comment) {
		// Route enforcement defaults to true here as well.
		return completeAtStepAtWorkCenter(trxTime, routeStepName, workCenterName, reason, comment, true);
	}

	public Response completeAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, String reason,
			String comment, AccessPrivilege ap) {
		return completeAtStepAtWorkCenter(trxTime, routeStepName, workCenterName, reason, comment, true, ap);
	}

	public Response completeAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, String reason,
			String comment, boolean validateRouteEnforcement) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			try {
				// This path passes null for the two extra arguments of
				// completeAtStepAtWorkCenter_, so the server sees no equipment for it.
				completeAtStepAtWorkCenter_(trxTime, routeStepName, workCenterName, null, null, reason, comment,
						validateRouteEnforcement);
			} catch (MESException e) {
				r = e.getResponse();
			}
			return r;
		}
	}

	public Response completeAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, String reason,
			String comment, boolean validateRouteEnforcement, AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			try {
				completeAtStepAtWorkCenter_(trxTime, routeStepName, workCenterName, null, null, reason, comment,
						validateRouteEnforcement, ap);
			} catch (MESException e) {
				r = e.getResponse();
			}
			return r;
		}
	}

	/**
	 * Transient, so the history cache is not serialized and comes back null after deserialization.
	 * Code reading it must allow for null.
	 */
	private transient Vector m_unitHistoryVector = null;

	/**
	 * These pending-change lists are serialized with the unit. Only the clear methods shown here
	 * empty them.
	 */
	private Vector m_toBeConsumedItems = new Vector();
	private Vector m_toBeCorrectedConsumedItems = new Vector();
	private Vector m_toBeRemovedConsumedItems = new Vector();
}

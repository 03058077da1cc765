package com.lorvetro.compatibility.client;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DUnit;
import java.io.Serializable;
import java.util.Vector;

/**
 * Client-side Unit that forwards shop-floor transactions to the server managers. Public
 * transaction methods hold the root lock and report failures as a Response instead of throwing.
 */
public class Unit extends Keyed implements IBoundObject, INamedUDA, Serializable {

/**
 * Parts queued for the next removeConsumedPart call. Every removal attempt empties this list,
 * whether it succeeds or fails.
 */
private Vector m_toBeRemovedConsumedItems = new Vector<>();
private DUnit dunit;
/**
 * Transient, so this field is null after deserialization until it is set again. Every setter that
 * uses it depends on that.
 */
private transient AccountSupport accountSupport;
/**
 * Transient like accountSupport, so removeWorkInstruction needs it to be restored after
 * deserialization.
 */
private transient WorkInstructionListSupport wiSupport;

public Response holdAtQueue(Time trxTime, Queue queue, String reason, String comment) {
	// The queue's parent must be a Route, or this cast throws ClassCastException. The route key
	// and queue name are read before the root lock is taken.
	long routeKey = ((Route) queue.getParent()).getRouteKey();
	String qName = queue.getName();
	synchronized (getRootLockObject()) {
		return holdAtQueue_(trxTime, routeKey, qName, reason, comment);
	}
}

public Response holdAtQueue(Time trxTime, Queue queue, String reason, String comment, AccessPrivilege ap) {
	long routeKey = ((Route) queue.getParent()).getRouteKey();
	String qName = queue.getName();
	synchronized (getRootLockObject()) {
		return holdAtQueue_(trxTime, routeKey, qName, reason, comment, ap);
	}
}

public Response holdAtQueue(String routeName, String queueName, String reason) {
	return holdAtQueue(null, routeName, queueName, reason, null);
}

public Response holdAtQueue(String routeName, String queueName, String reason, AccessPrivilege ap) {
	return holdAtQueue(null, routeName, queueName, reason, null, ap);
}

public Response holdAtQueue(Time trxTime, String routeName, String queueName, String reason, String comment) {
	synchronized (getRootLockObject()) {
		return holdAtQueue_(trxTime, routeName, queueName, reason, comment);
	}
}

public Response holdAtQueue(Time trxTime, String routeName, String queueName, String reason, String comment, AccessPrivilege ap) {
	synchronized (getRootLockObject()) {
		return holdAtQueue_(trxTime, routeName, queueName, reason, comment, ap);
	}
}

/**
 * The routeName and routeKey overloads differ only in how the route is identified for
 * holdAtQueueByName. The unit is wrapped in a single-element Vector because that call takes a
 * collection of units.
 */
private Response holdAtQueue_(Time trxTime, String routeName, String queueName, String reason, String comment) {
	Response r = new Response();
	try {
		// A historical unit is refused here, before any server call. Its MESException becomes the
		// returned Response.
		disallowTransactionIfHistorical();
		User user = getServerImpl().getUserManager().getCurrentUser();
		Vector units = new Vector<>();
		units.addElement(this);
		r = getServerImpl().getUnitManager().holdAtQueueByName(trxTime, user, units, routeName, queueName, reason, comment);
	} catch (MESException de) {
		r = de.getResponse();
	}
	return r;
}

private Response holdAtQueue_(Time trxTime, long routeKey, String queueName, String reason, String comment) {
	Response r = new Response();
	try {
		disallowTransactionIfHistorical();
		User user = getServerImpl().getUserManager().getCurrentUser();
		Vector units = new Vector<>();
		units.addElement(this);
		r = getServerImpl().getUnitManager().holdAtQueueByName(trxTime, user, units, routeKey, queueName, reason, comment);
	} catch (MESException de) {
		r = de.getResponse();
	}
	return r;
}

private Response holdAtQueue_(Time trxTime, String routeName, String queueName, String reason, String comment, AccessPrivilege ap) {
	Response r = new Response();
	try {
		disallowTransactionIfHistorical();
		User user = getServerImpl().getUserManager().getCurrentUser();
		Vector units = new Vector<>();
		units.addElement(this);
		r = getServerImpl().getUnitManager().holdAtQueueByName(trxTime, user, units, routeName, queueName, reason, comment, ap);
	} catch (MESException de) {
		r = de.getResponse();
	}
	return r;
}

private Response holdAtQueue_(Time trxTime, long routeKey, String queueName, String reason, String comment, AccessPrivilege ap) {
	Response r = new Response();
	try {
		disallowTransactionIfHistorical();
		User user = getServerImpl().getUserManager().getCurrentUser();
		Vector units = new Vector<>();
		units.addElement(this);
		r = getServerImpl().getUnitManager().holdAtQueueByName(trxTime, user, units, routeKey, queueName, reason, comment, ap);
	} catch (MESException de) {
		r = de.getResponse();
	}
	return r;
}

/**
 * Consumed means the DUnit state equals 0.
 */
public boolean isConsumed() {
	synchronized (getRootLockObject()) {
		return dunit.getState() == 0;
	}
}

/**
 * A server failure is reported as false, so callers cannot tell "no history" from "lookup failed".
 */
public boolean isContainerBoxHistoryPresent() {
	synchronized (getRootLockObject()) {
		try {
			return getServerImpl().getBoxManager().isContainerBoxHistoryPresent(getKey());
		} catch (MESException e) {
			return false;
		}
	}
}

/**
 * RIP and WIP are inventory status values 1 and 0. Any other value makes both of these methods
 * false.
 */
public boolean isInventoryStatusRIP() {
	synchronized (getRootLockObject()) {
		return dunit.getExtendedAttributes().getInventoryStatus() == 1;
	}
}

public boolean isInventoryStatusWIP() {
	synchronized (getRootLockObject()) {
		return dunit.getExtendedAttributes().getInventoryStatus() == 0;
	}
}

/**
 * Bad and Good are on-hand status values 1 and 0. Any other value makes both methods false.
 */
public boolean isOnHandStatusBad() {
	synchronized (getRootLockObject()) {
		return dunit.getExtendedAttributes().getOnHandStatus() == 1;
	}
}

public boolean isOnHandStatusGood() {
	synchronized (getRootLockObject()) {
		return dunit.getExtendedAttributes().getOnHandStatus() == 0;
	}
}

/** Pause this Unit.
	@param reason the reason code to log with this Unit pause operation
	(optional - can pass null if no reason code required)
	@return a <tt>Response</tt> object containing the outcome of the pause
	operation */
public Response pause(String reason) {
	return pause(null, reason, null);
}

public Response pause(String reason, AccessPrivilege ap) {
	return pause(null, reason, null, ap);
}

/** Pause this Unit.
	@param reason the reason code to log with this Unit pause operation
	(optional - can pass null if no reason code required)
	@param comment comment to log with this Unit pause operation
	@return a <tt>Response</tt> object containing the outcome of the pause
	operation */
public Response pause(Time trxTime, String reason, String comment) {
	// The Response stays empty when the pause succeeds. It is replaced only by the Response
	// carried in a failure's MESException.
	synchronized (getRootLockObject()) {
		Response r = new Response();
		try {
			pause_(trxTime, reason, comment);
		} catch (MESException de) {
			r = de.getResponse();
		}
		return r;
	}
}

public Response pause(Time trxTime, String reason, String comment, AccessPrivilege ap) {
	synchronized (getRootLockObject()) {
		Response r = new Response();
		try {
			pause_(trxTime, reason, comment, ap);
		} catch (MESException de) {
			r = de.getResponse();
		}
		return r;
	}
}

private void pause_(Time trxTime, String reason, String comment) throws MESException {
	disallowTransactionIfHistorical();
	User user = getServerImpl().getUserManager().getCurrentUser();
	getServerImpl().getUnitManager().pause(trxTime, user, this, reason, comment);
}

private void pause_(Time trxTime, String reason, String comment, AccessPrivilege ap) throws MESException {
	disallowTransactionIfHistorical();
	User user = getServerImpl().getUserManager().getCurrentUser();
	getServerImpl().getUnitManager().pause(trxTime, user, this, reason, comment, ap );
}

public Response quarantine(String reason) {
	return quarantine(null, reason, null);
}

public Response quarantine(String reason, AccessPrivilege ap) {
	return quarantine(null, reason, null, ap);
}

/** Quarantine this Unit.
	@param reason the reason code to log with this Unit quarantine operation
	(optional - can pass null if no reason code required)
	@param comment comment to log with this Unit quarantine operation
	@return a <tt>Response</tt> object containing the outcome of the quarantine
	operation */
public Response quarantine(Time trxTime, String reason, String comment) {
	synchronized (getRootLockObject()) {
		Response r = new Response();
		try {
			quarantine_(trxTime, reason, comment);
		} catch (MESException de) {
			r = de.getResponse();
		}
		return r;
	}
}

public Response quarantine(Time trxTime, String reason, String comment, AccessPrivilege ap) {
	synchronized (getRootLockObject()) {
		Response r = new Response();
		try {
			quarantine_(trxTime, reason, comment, ap);
		} catch (MESException de) {
			r = de.getResponse();
		}
		return r;
	}
}

private void quarantine_(Time trxTime, String reason, String comment) throws MESException {
	disallowTransactionIfHistorical();
	User user = getServerImpl().getUserManager().getCurrentUser();
	getServerImpl().getUnitManager().quarantine(trxTime, user, this, reason, comment);
}

private void quarantine_(Time trxTime, String reason, String comment, AccessPrivilege ap) throws MESException {
	disallowTransactionIfHistorical();
	User user = getServerImpl().getUserManager().getCurrentUser();
	getServerImpl().getUnitManager().quarantine(trxTime, user, this, reason, comment, ap );
}

/**
 * Refresh is skipped for historical units. Failures are logged and not rethrown, so callers get no
 * sign that the refresh failed.
 */
public void refresh() {
	synchronized (getRootLockObject()) {
		if (!isHistorical()) { // invoke service on server if in visible world
			try {
				getServerImpl().getUnitManager().refresh(this);
			} catch (Exception e) {
				EventLog.logException(e, this, "refresh()");
			}
		}
	}
}

public Response release(String reason) {
	return release(null, reason, null);
}

public Response release(String reason, AccessPrivilege ap) {
	return release(null, reason, null, ap);
}

/** Release this Unit.
	@param reason the reason code to log with this Unit release operation
	(optional - can pass null if no reason code required)
	@param comment comment to log with this Unit release operation
	@return a <tt>Response</tt> object containing the outcome of the release
	operation */
public Response release(Time trxTime, String reason, String comment) {
	synchronized (getRootLockObject()) {
		Response r = new Response();
		try {
			release_(trxTime, reason, comment);
		} catch (MESException de) {
			r = de.getResponse();
		}
		return r;
	}
}

public Response release(Time trxTime, String reason, String comment, AccessPrivilege ap) {
	synchronized (getRootLockObject()) {
		Response r = new Response();
		try {
			release_(trxTime, reason, comment, ap);
		} catch (MESException de) {
			r = de.getResponse();
		}
		return r;
	}
}

private void release_(Time trxTime, String reason, String comment) throws MESException {
	disallowTransactionIfHistorical();
	User user = getServerImpl().getUserManager().getCurrentUser();
	getServerImpl().getUnitManager().release(trxTime, user, this, reason, comment);
}

private void release_(Time trxTime, String reason, String comment, AccessPrivilege ap) throws MESException {
	disallowTransactionIfHistorical();
	User user = getServerImpl().getUserManager().getCurrentUser();
	getServerImpl().getUnitManager().release(trxTime, user, this, reason, comment, ap);
}

/**
 * This passes the shared pending list itself. Because the list is cleared in a finally block, the
 * items must be queued again before retrying after a failure.
 */
public Response removeConsumedPart() {
	return removeConsumedPart(null, m_toBeRemovedConsumedItems, null);
}

public Response removeConsumedPart(AccessPrivilege ap) {
	return removeConsumedPart(null, m_toBeRemovedConsumedItems, null, ap);
}

/**
 * Unlike most transactions here, the removeConsumedPart overloads take no root lock.
 */
protected Response removeConsumedPart(Time trxTime, Vector toBeRemovedConsumedItems, String comment) {
	Response r = new Response();
	try {
		removeConsumedPart_(trxTime, toBeRemovedConsumedItems, comment);
	} catch (MESException de) {
		r = de.getResponse();
	}
	return r;
}

protected Response removeConsumedPart(Time trxTime, Vector toBeRemovedConsumedItems, String comment, AccessPrivilege ap) {
	Response r = new Response();
	try {
		removeConsumedPart_(trxTime, toBeRemovedConsumedItems, comment, ap);
	} catch (MESException de) {
		r = de.getResponse();
	}
	return r;
}

private void removeConsumedPart_(Time trxTime, Vector toBeRemovedConsumedItems, String comment) throws MESException{
	try {
		disallowTransactionIfHistorical();
		User user = getServerImpl().getUserManager().getCurrentUser();
		// The null is the access privilege argument for the overload without a privilege.
		getServerImpl().getTBomManager().removeConsumedPart(this, trxTime, user, toBeRemovedConsumedItems, comment,null);
	} finally {
		// This runs even when the historical check or the server call throws, so the pending list
		// never outlives one attempt.
		clearToBeRemovedConsumedItems();
	}
}

private void removeConsumedPart_(Time trxTime, Vector toBeRemovedConsumedItems, String comment, AccessPrivilege ap) throws MESException{
	try {
		disallowTransactionIfHistorical();
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getTBomManager().removeConsumedPart(this, trxTime, user, toBeRemovedConsumedItems, comment,ap);
	} finally {
		clearToBeRemovedConsumedItems();
	}
}

/** Remove a WorkInstruction from this Unit.
	@param removeMe the WorkInstruction to remove */
public void removeWorkInstruction(WorkInstruction removeMe) {
	synchronized (getRootLockObject()) {
		wiSupport.removeObject(removeMe);
	}
}

public Response restart() {
	return restart(null, null);
}

public Response restart(AccessPrivilege ap) {
	return restart(null, null, ap);
}

/** Restart this Unit.
	@param comment comment to log with this Unit restart operation
	@return a <tt>Response</tt> object containing the outcome of the restart
	operation */
public Response restart(Time trxTime, String comment) {
	synchronized (getRootLockObject()) {
		Response r = new Response();
		try {
			restart_(trxTime, comment);
		} catch (MESException de) {
			r = de.getResponse();
		}
		return r;
	}
}

public Response restart(Time trxTime, String comment, AccessPrivilege ap) {
	synchronized (getRootLockObject()) {
		Response r = new Response();
		try {
			restart_(trxTime, comment, ap);
		} catch (MESException de) {
			r = de.getResponse();
		}
		return r;
	}
}


private void restart_(Time trxTime, String comment) throws MESException {
	disallowTransactionIfHistorical();
	User user = getServerImpl().getUserManager().getCurrentUser();
	getServerImpl().getUnitManager().restart(trxTime, user, this, comment);
}

private void restart_(Time trxTime, String comment, AccessPrivilege ap) throws MESException {
	disallowTransactionIfHistorical();
	User user = getServerImpl().getUserManager().getCurrentUser();
	getServerImpl().getUnitManager().restart(trxTime, user, this, comment, ap);
}

public Response revive(String parentLifecycle) {
	return revive(null, parentLifecycle, null);
}

public Response revive(String parentLifecycle, AccessPrivilege ap) {
	return revive(null, parentLifecycle,null, ap);
}

public Response revive(Time trxTime, String parentLifecycle, String comment) {
	synchronized (getRootLockObject()) {
		Response r = new Response();
		try {
			// The result of a successful revive is the Unit returned by the server, which is
			// placed in the Response. It is not necessarily this instance.
			Unit unit = revive_(trxTime, parentLifecycle, comment);
			r.setResult(unit);
		} catch (MESException de) {
			r = de.getResponse();
		}
		return r;
	}
}

public Response revive(Time trxTime, String parentLifecycle, String comment, AccessPrivilege ap) {
	synchronized (getRootLockObject()) {
		Response r = new Response();
		try {
			Unit unit = revive_(trxTime, parentLifecycle, comment, ap);
			r.setResult(unit);
		} catch (MESException de) {
			r = de.getResponse();
		}
		return r;
	}
}

/**
 * Unlike the other transactions, revive does not call disallowTransactionIfHistorical first. It
 * passes this unit's site id to the server.
 */
private Unit revive_(Time trxTime, String parentLifecycle, String comment) throws MESException {
	User user = getServerImpl().getUserManager().getCurrentUser();
	Unit unit = getServerImpl().getUnitManager().revive(trxTime, user, this, this.getSiteId(), parentLifecycle, comment);
	return unit;
}

private Unit revive_(Time trxTime, String parentLifecycle, String comment, AccessPrivilege ap) throws MESException {
	User user = getServerImpl().getUserManager().getCurrentUser();
	Unit unit = getServerImpl().getUnitManager().revive(trxTime, user, this, this.getSiteId(), parentLifecycle, comment, ap);
	return unit;
}

/**
 * The local variable makes the call resolve to save(Time, String) rather than the Checklist
 * overload.
 */
public Response save() {
	String comment = null;
	return save(null, comment);
}

public Response save(AccessPrivilege ap) {
	return save(null, null, ap);
}

/**
 * Do a save(...) call on the specified checklist.
 <P>
 @param checklist the checklist to save
 */
public Response save(Checklist checklist) {
	return save(null, checklist, null);
}

public Response save(Checklist checklist, AccessPrivilege ap) {
	return save(null, checklist, null, ap);
}

/**
 * Saving a checklist neither takes the root lock nor marks this unit unchanged.
 */
public Response save(Time trxTime, Checklist checklist, String comment) {
	Response r = new Response();
	try {
		save_(trxTime, checklist,comment);
	} catch (MESException de) {
		r = de.getResponse();
	}
	return r;
}

public Response save(Time trxTime, Checklist checklist, String comment, AccessPrivilege ap) {
	Response r = new Response();
	try {
		save_(trxTime, checklist,comment, ap);
	} catch (MESException de) {
		r = de.getResponse();
	}
	return r;
}

protected void save_(Time trxTime, Checklist checklist ,String comment) throws MESException {
	disallowTransactionIfHistorical();
	// The current user is fetched but not used. Any MESException this call throws still aborts the
	// save.
	getServerImpl().getUserManager().getCurrentUser();
	Response r = checklist.save(trxTime, comment);
	// The checklist reports failure through its Response. Rethrowing it as an MESException lets
	// the public wrapper return that same Response.
	if ( r.isError() ) throw new MESException( r );
}

protected void save_(Time trxTime, Checklist checklist ,String comment, AccessPrivilege ap) throws MESException {
	disallowTransactionIfHistorical();
	getServerImpl().getUserManager().getCurrentUser();
	Response r = checklist.save(trxTime, comment, ap);
	if ( r.isError() ) throw new MESException( r );
}

public Response save(Time trxTime, String comment) {
	synchronized (getRootLockObject()) {
		Response r = new Response();
		try {
			save_(trxTime, comment);
			// markUnchanged and fireSaved run only if save_ did not throw. They come after the
			// server save so listeners see a unit that has already been persisted.
			markUnchanged();
			fireSaved();
		} catch (MESException de) {
			r = de.getResponse();
		}
		return r;
	}
}

public Response save(Time trxTime, String comment, AccessPrivilege ap) {
	synchronized (getRootLockObject()) {
		Response r = new Response();
		try {
			save_(trxTime, comment, ap);
			markUnchanged();
			fireSaved();
		} catch (MESException de) {
			r = de.getResponse();
		}
		return r;
	}
}

/**
 * Only MESException reaches the caller. Any other exception is logged and swallowed, so the
 * wrapper still marks the unit unchanged and fires saved.
 */
private void save_(Time trxTime, String comment) throws MESException {
	try {
		disallowTransactionIfHistorical();
		getServerImpl().getUnitManager().save(this, trxTime, comment, null);
	} catch (MESException dse) {
		throw dse;
	} catch (Exception ex) {
		EventLog.logException(ex, this, "save_(...)");
	}
}

private void save_(Time trxTime, String comment, AccessPrivilege ap) throws MESException {
	try {
		disallowTransactionIfHistorical();
		getServerImpl().getUnitManager().save(this, trxTime, comment, ap);
	} catch (MESException dse) {
		throw dse;
	} catch (Exception ex) {
		EventLog.logException(ex, this, "save_(...)");
	}
}

public Response scrap(String reason) {
	return scrap(null, reason, null);
}

public Response scrap(String reason, AccessPrivilege ap) {
	return scrap(null, reason, null, ap);
}

/** Scrap this Unit.
	@param reason the reason code to log with this Unit scrap operation
	(optional - can pass null if no reason code required)
	@param comment comment to log with this Unit scrap operation
	@return a <tt>Response</tt> object containing the outcome of the scrap
	operation */
public Response scrap(Time trxTime, String reason, String comment) {
	synchronized (getRootLockObject()) {
		Response r = new Response();
		try {
			scrap_(trxTime, reason, comment);
		} catch (MESException de) {
			r = de.getResponse();
		}
		return r;
	}
}

public Response scrap(Time trxTime, String reason, String comment, AccessPrivilege ap) {
	synchronized (getRootLockObject()) {
		Response r = new Response();
		try {
			scrap_(trxTime, reason, comment, ap);
		} catch (MESException de) {
			r = de.getResponse();
		}
		return r;
	}
}

/**
 * This overload and the one without a privilege are identical except that ap is forwarded to the
 * scrap call.
 */
private void scrap_(Time trxTime, String reason, String comment, AccessPrivilege ap) throws MESException {
	disallowTransactionIfHistorical();
	User user = getServerImpl().getUserManager().getCurrentUser();
	getServerImpl().getUnitManager().scrap(trxTime, user, this, reason, comment, ap);
}

private void scrap_(Time trxTime, String reason, String comment) throws MESException {
	disallowTransactionIfHistorical();
	User user = getServerImpl().getUserManager().getCurrentUser();
	getServerImpl().getUnitManager().scrap(trxTime, user, this, reason, comment);
}

// account slots: 0 bill, 1 build, 2 owner, 3 ship, 4 supplier
public void setBillAccount(Account account) {
	synchronized (getRootLockObject()) {
		accountSupport.setAccount(0, account);
	}
}

public void setBuildAccount(Account account) {
	synchronized (getRootLockObject()) {
		accountSupport.setAccount(1, account);
	}
}

public void setComment(String comment) {
	synchronized (getRootLockObject()) {
		// The old value is read before the change and the new value is read back through the
		// getter. Listeners therefore see what is actually stored, not the raw argument.
		String oldValue = getComment();
		dunit.getExtendedAttributes().setComment(comment);
		firePropertyChange("comment", oldValue, getComment());
	}
}

public void setNote(String note) {
	synchronized (getRootLockObject()) {
		String oldValue = getNote();
		dunit.getExtendedAttributes().setNote(note);
		firePropertyChange("note", oldValue, getNote());
	}
}

public void setOwnerAccount(Account account) {
	synchronized (getRootLockObject()) {
		accountSupport.setAccount(2, account);
	}
}

public void setPromisedTime(Time promisedTime) {
	synchronized (getRootLockObject()) {
		Time oldValue = getPromisedTime();
		// The Time is converted to a timestamp for storage. getPromisedTime is read again
		// afterwards, so the event carries the value as converted.
		dunit.getExtendedAttributes().setPromisedTime(toTimestamp(promisedTime));
		firePropertyChange("promisedTime", oldValue, getPromisedTime());
	}
}

public void setReworkCount(int value) {
	synchronized (getRootLockObject()) {
		int oldValue = getReworkCount();
		dunit.getExtendedAttributes().setReworkCount(value);
		firePropertyChange("reworkCount", oldValue, getReworkCount());
	}
}

public void setReworkFlag(boolean value) {
	synchronized (getRootLockObject()) {
		boolean oldValue = getReworkFlag();
		dunit.getExtendedAttributes().setReworkFlag(value);
		firePropertyChange("reworkFlag", oldValue, getReworkFlag());
	}
}

public void setShipAccount(Account account) {
	synchronized (getRootLockObject()) {
		accountSupport.setAccount(3, account);
	}
}

public void setSupplierAccount(Account account) {
	synchronized (getRootLockObject()) {
		accountSupport.setAccount(4, account);
	}
}

/**
 * accountID selects a user-defined account slot. These are separate from the fixed slots 0 to 4
 * used by the named setters.
 */
public void setUserAccount(int accountID, Account account) {
	synchronized (getRootLockObject()) {
		accountSupport.setUserAccount(accountID, account);
	}
}

@Override
protected void setupDCInstance(DCInstance target) {
	// The superclass fills its fields first, and the unit-specific values are then written on top
	// of them. Route step and operation names come directly from the DUnit.
	super.setupDCInstance(target);
	target.setObjectName(getSerialNumber());
	target.setRouteName(getRouteName());
	target.setRouteKey(getRouteKey());
	target.setRouteStepName(dunit.getRouteStepName());
	target.setOperationName(dunit.getOperationName());
	target.setLocation(getLocation());
}

public Response ship(String reason) {
	// Of the ship overloads, only this one takes the root lock here before delegating.
	synchronized (getRootLockObject()) {
		return ship(null, reason, null);
	}
}

public Response ship(String reason, AccessPrivilege ap) {
	return ship(null, reason, null, ap);
}

/**
 * validateRouteEnforcement is forwarded as given. Trx time and comment default to null.
 */
public Response ship(String reason, boolean validateRouteEnforcement) {
	return ship(null, reason, null, validateRouteEnforcement);
}
}

package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.constants.ILotTypes;
import com.lorvetro.shopflow.common.dataobjects.DFlowLot;
import com.lorvetro.shopflow.common.dataobjects.DLot;
import com.lorvetro.shopflow.common.dataobjects.DTrackable;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Vector;

public class Lot extends Keyed implements IBoundObject, INamedUDA, ILotTypes, Serializable {
	private transient Order m_order = null;
	private transient Route m_route = null;
	private transient BillOfMaterials m_billOfMaterials = null;
	private transient Vector m_lotHistoryVector = null;
	private DTrackable dtrackableLot;
	private transient AccountSupport accountSupport;
	private Vector m_toBeConsumedItems = new Vector<BomItem>();

	/**
	 * Consume toBeConsumedItems for this Lot.
	 * <p>
	 * The toBeConsumedItems vector will be cleared after the call.
	 */
	public Response consumePart(boolean overrideEffectivityEnforcement, boolean overrideMaxReplacementPercentEnforcement,
			boolean overrideReplacementType) {
		return consumePart(overrideEffectivityEnforcement, overrideMaxReplacementPercentEnforcement, overrideReplacementType, null);
	}

	public Response consumePart(boolean overrideEffectivityEnforcement, boolean overrideMaxReplacementPercentEnforcement,
			boolean overrideReplacementType, AccessPrivilege accessPrivilege) {
		// Passes the lot's own m_toBeConsumedItems vector, which consumePart_ then clears in its
		// finally block, so the same vector is both the input and the thing emptied.
		return consumePart_(null, m_toBeConsumedItems, null, overrideEffectivityEnforcement, overrideMaxReplacementPercentEnforcement,
				overrideReplacementType, accessPrivilege);
	}

	/**
	 * Consume the given vector of items for this lot.
	 */
	public Response consumePart(Time trxTime, Vector tobeConsumedItems, String comment, boolean overrideEffectivityEnforcement) {
		return consumePart(trxTime, tobeConsumedItems, comment, overrideEffectivityEnforcement, null);
	}

	public Response consumePart(Time trxTime, Vector tobeConsumedItems, String comment, boolean overrideEffectivityEnforcement,
			AccessPrivilege accessPrivilege) {
		return consumePart_(trxTime, tobeConsumedItems, comment, overrideEffectivityEnforcement, false, false, accessPrivilege);
	}

	/**
	 * @param trxTime
	 *            when not null, use this time as transaction timestamp
	 */
	protected Response consumePart_(Time trxTime, Vector toBeConsumedItems, String comment, boolean overrideEffectivityEnforcement,
			boolean overrideMaxReplacementPercentEnforcement, boolean overrideReplacementType) {
		return consumePart_(trxTime, toBeConsumedItems, comment, overrideEffectivityEnforcement, overrideMaxReplacementPercentEnforcement,
				overrideReplacementType, null);
	}

	protected Response consumePart_(Time trxTime, Vector toBeConsumedItems, String comment, boolean overrideEffectivityEnforcement,
			boolean overrideMaxReplacementPercentEnforcement, boolean overrideReplacementType, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {

			// Historical lots are rejected before the current user is looked up, so no manager
			// call is made for them.
			disallowTransactionIfHistorical();
			User user = this.getServerImpl().getUserManager().getCurrentUser();
			getServerImpl().getTBomManager().consumePart(this, trxTime, user, toBeConsumedItems, comment, overrideEffectivityEnforcement,
					overrideMaxReplacementPercentEnforcement, overrideReplacementType, accessPrivilege);
		} catch (MESException de) {
			// Only MESException becomes an error Response; any other exception propagates to the
			// caller, although the finally block still clears the pending items.
			r = de.getResponse();
		} finally {
			// Runs even when the manager throws, so the to-be-consumed vector is always emptied
			// after an attempt, successful or not. A caller who wants to retry a failed
			// consumption must add the items again.
			clearToBeConsumedItems();
		}
		return r;
	}

	/**
	 * Correct toBeCorrectedConsumedItems for this Lot.
	 * <p>
	 * The toBeCorrectedConsumedItems vector will be cleared after the call.
	 */
	public Response correctConsumedPart() {
		return correctConsumedPart((AccessPrivilege) null);
	}

	public Response correctConsumedPart(AccessPrivilege accessPrivilege) {
		return correctConsumedPart_(null, getToBeCorrectedConsumedItems(), null, false, accessPrivilege);
	}

	public Response correctConsumedPart(boolean overrideMaxReplacementPercentEnforcement) {
		return correctConsumedPart(overrideMaxReplacementPercentEnforcement, null);
	}

	public Response correctConsumedPart(boolean overrideMaxReplacementPercentEnforcement, AccessPrivilege accessPrivilege) {
		return correctConsumedPart_(null, getToBeCorrectedConsumedItems(), null, overrideMaxReplacementPercentEnforcement, accessPrivilege);
	}

	/**
	 * Correct the given consumed items for this Lot.
	 * <p>
	 * The toBeCorrectedConsumedItems vector of this Lot will be cleared after the call.
	 */
	public Response correctConsumedPart(Time trxTime, Vector toBeCorrectedConsumedItems, String comment) {
		return correctConsumedPart(trxTime, toBeCorrectedConsumedItems, comment, (AccessPrivilege) null);
	}

	public Response correctConsumedPart(Time trxTime, Vector toBeCorrectedConsumedItems, String comment, AccessPrivilege accessPrivilege) {
		return correctConsumedPart_(trxTime, toBeCorrectedConsumedItems, comment, false, accessPrivilege);
	}

	/**
	 * @param trxTime
	 *            when not null, use this time as transaction timestamp
	 */
	protected Response correctConsumedPart_(Time trxTime, Vector toBeCorrectedConsumedItems, String comment,
			boolean overrideMaxReplacementPercentEnforcement) {
		return correctConsumedPart_(trxTime, toBeCorrectedConsumedItems, comment, overrideMaxReplacementPercentEnforcement, null);
	}

	protected Response correctConsumedPart_(Time trxTime, Vector toBeCorrectedConsumedItems, String comment,
			boolean overrideMaxReplacementPercentEnforcement, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {

			disallowTransactionIfHistorical();
			User user = this.getServerImpl().getUserManager().getCurrentUser();
			getServerImpl().getTBomManager().correctConsumedPart(this, trxTime, user, toBeCorrectedConsumedItems, comment,
					overrideMaxReplacementPercentEnforcement, accessPrivilege);
		} catch (MESException de) {
			r = de.getResponse();
		} finally {
			// Always clears this lot's pending corrections, even when the caller passed in a
			// different vector, so any items queued on the lot are discarded by every correction
			// call.
			clearToBeCorrectedConsumedItems();
		}
		return r;
	}

	/**
	 * Create output lot(s) for an active lot, and with an optional new source quantity.
	 */
	public Response createOutputLots(Time trxTime, OutputLotInfo[] outputLotInfoArray, BigDecimal optionalNewQuantity, String comment) {
		return createOutputLots(trxTime, outputLotInfoArray, optionalNewQuantity, comment, null);
	}

	public synchronized Response createOutputLots(Time trxTime, OutputLotInfo[] outputLotInfoArray, BigDecimal optionalNewQuantity,
			String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {

			disallowTransactionIfHistorical();
			// On success the manager's Response is returned directly; the Response created above
			// is only used when an MESException is caught.
			return getServerImpl().getLotManager().createOutputLots(trxTime, this, outputLotInfoArray, optionalNewQuantity, comment,
					accessPrivilege);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Create a ConsumptionSet object for this lot.
	 */
	public ConsumptionSet createConsumptionSet() throws Exception {
		return new ConsumptionSet(this);
	}

	/**
	 * Create an OutputLotInfo object.
	 */
	public OutputLotInfo createOutputLotInfo() {
		return new OutputLotInfo();
	}

	/**
	 * Create a test instance object for the given test definition.
	 */
	public synchronized TestInstance createTestInstance(String testDefinitionName) throws IllegalArgumentException {
		// Need to get TestDefinition in order to instantiate TestInstance
		TestDefinition testDefinition = null;
		try {
			testDefinition = (TestDefinition) this.getServerImpl().getTestDefinitionManager().getObject(testDefinitionName);
		} catch (Exception x) {
			EventLog.logException(x, this, "createTestInstance(" + testDefinitionName + ")");
		}
		if (testDefinition == null) {
			// A missing or unreadable test definition yields null rather than an exception; the
			// lookup failure is only logged.
			return null;
		} else {
			// level 2 is the lot collection level
			if (testDefinition.getLevel() != 2) {
				throw new IllegalArgumentException("Owner type doesn\'t match collection level");
			} else
				return new TestInstance(testDefinition, this);
		}
	}

	/**
	 * Decrement the number of objects consumed.
	 */
	public Response decrementQuantityConsumed(double quantityConsumed) {
		return decrementQuantityConsumed(quantityConsumed, null);
	}

	public Response decrementQuantityConsumed(double quantityConsumed, AccessPrivilege accessPrivilege) {
		return decrementQuantityConsumed(null, quantityConsumed, null, accessPrivilege);
	}

	public Response decrementQuantityConsumed(Time trxTime, double quantityConsumed, String comment) {
		return decrementQuantityConsumed(trxTime, quantityConsumed, comment, null);
	}

	public Response decrementQuantityConsumed(Time trxTime, double quantityConsumed, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			r = decrementQuantityConsumed_(trxTime, quantityConsumed, comment, accessPrivilege);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * @param trxTime
	 *            when not null, use this time as transaction timestamp
	 */
	protected Response decrementQuantityConsumed_(Time trxTime, double quantityConsumed, String comment) throws MESException {
		return decrementQuantityConsumed_(trxTime, quantityConsumed, comment, null);
	}

	protected synchronized Response decrementQuantityConsumed_(Time trxTime, double quantityConsumed, String comment,
			AccessPrivilege accessPrivilege) throws MESException {
		disallowTransactionIfHistorical();
		// The double is converted with new BigDecimal(double), which keeps its exact binary value;
		// for example 0.1 becomes 0.1000000000000000055511151231257827..., not 0.1.
		return getServerImpl().getLotManager().decrementQuantityConsumed(trxTime, this, new BigDecimal(quantityConsumed), comment, accessPrivilege);
	}

	@Override
	public synchronized boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof Lot) {
			// Lots with a key of zero or below are compared by identity, so two unsaved Lot
			// objects are never equal even when they hold the same data; once a key is assigned,
			// equality depends only on the key. hashCode is not overridden here, so equal keyed
			// lots may still hash apart.
			if (dtrackableLot.getKey() <= 0) {
				result = (this == (Lot) obj); // default behavior without a
												// key
			} else {
				result = (dtrackableLot.getKey() == ((Lot) obj).getKey());
			}
		}
		return result;
	}

	/**
	 * Perform a destructive sample transaction on this active lot.
	 */
	public Response destructiveSample(Time trxTime, String reason, String comment) {
		return destructiveSample(trxTime, reason, comment, null);
	}

	public Response destructiveSample(Time trxTime, String reason, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			r = destructiveSample_(trxTime, reason, comment, accessPrivilege);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * @param trxTime
	 *            when not null, use this time as transaction timestamp
	 */
	protected Response destructiveSample_(Time trxTime, String reason, String comment) throws MESException {
		return destructiveSample_(trxTime, reason, comment, null);
	}

	protected synchronized Response destructiveSample_(Time trxTime, String reason, String comment, AccessPrivilege accessPrivilege)
			throws MESException {
		disallowTransactionIfHistorical();
		return getServerImpl().getLotManager().destructiveSample(trxTime, this, reason, comment, accessPrivilege);
	}

	protected synchronized void fetchBillOfMaterials() throws MESException {
		// lot type 0 has no bill of materials
		if (getLotType() == 0) {
			m_billOfMaterials = null;
		} else if (isHistorical()) {
			// Historical lots read the bill from the historical store, which is keyed by both the
			// BOM key and the site number.
			m_billOfMaterials = getServerImpl().getTBomManager().getHdbBillOfMaterials(getTBomKey(), getSiteNumber());
		} else {
			m_billOfMaterials = this.getServerImpl().getTBomManager().getBillOfMaterials(getTBomKey());
		}
	}

	private void fetchLotHistory() {
		LotHistoryFilter filter = new LotHistoryFilter(this.getServer());
		filter.forLotKeyEqualTo(this.getKey());

		try {
			if (isHistorical()) {
				filter.setHistorical(true);
				filter.forSiteNumberEqualTo(getSiteNumber());
			}
			m_lotHistoryVector = this.getServerImpl().getLotManager().retrieveFilteredStepHistory(filter);
		} catch (Exception e) {
			EventLog.logException(e, this, "fetchLotHistory()");
			m_lotHistoryVector = null;
		}

		// Both a failed lookup and a null result leave an empty vector, so readers of
		// m_lotHistoryVector never see null after this runs.
		if (m_lotHistoryVector == null) {
			m_lotHistoryVector = new Vector();
		}
	}

	/**
	 * Fetch Order for this active lot, if any. However, may fetch an historical order if lot is historical.
	 */
	protected synchronized void fetchOrder() {
		// The order is cached after the first successful fetch; if no order is found, m_order
		// stays null and the lookup is repeated on the next call.
		if ((m_order == null) && (getOrderNumber() != null)) {
			try {
				if (!isHistorical()) {
					m_order = (Order) this.getServerImpl().getOrderManager().getObject(getOrderNumber());
				} else {
					OrderFilter filter = new OrderFilter(this.getServer());
					filter.setHistorical(true);
					filter.forOrderNumberEqualTo(getOrderNumber());
					filter.forSiteNumberEqualTo(getSiteNumber());
					// Only the first matching historical order for this site is kept.
					filter.setMaxRows(1);
					List orders = this.getServerImpl().getOrderManager().getObjects(filter);
					if ((orders != null) && (orders.size() > 0)) {
						m_order = (Order) orders.get(0);
					}
				}
			} catch (Exception ex) {
				EventLog.logException(ex, this, "fetchOrder()");
			}
		}
	}

	/**
	 * Fetch the selected route for this multi-step lot and also set its name and key into the underlying lot data.
	 */
	protected void fetchRoute() {
		try {

			// fetchRouteKey is called twice, once for the check and once for the lookup, so it may
			// do its work twice.
			if (fetchRouteKey() > 0) {
				m_route = (Route) this.getServerImpl().getRouteManager().getObject(fetchRouteKey());
			}
			// The name fallback is skipped for historical lots, because a route looked up by name
			// reflects current data rather than the route the lot used.
			if (m_route == null && getRouteName() != null && !isHistorical()) { // fall back to the route name
				m_route = (Route) this.getServerImpl().getRouteManager().getObject(getRouteName());
			}
			if (m_route != null) {
				// For partial lots the route is written to the first partial-lot record, not to
				// the parent record; this assumes that array has at least one entry.
				if (isPartial()) {
					((DFlowLot) dtrackableLot).getPartialLots()[0].setRouteName(m_route.getName());
					((DFlowLot) dtrackableLot).getPartialLots()[0].setRouteKey(m_route.getKey());
				} else {
					dtrackableLot.setRouteName(m_route.getName());
					dtrackableLot.setRouteKey(m_route.getKey());
				}
			}
		} catch (MESException e) {
			EventLog.logException(e, this, "fetchRoute(" + getRouteName() + ")");
		}
	}

	/**
	 * Perform a Finish transaction with enforcement of route.
	 * <p>
	 * 
	 * @param reason
	 *            predefined reason for finishing the lot.
	 */
	public Response finish(String reason) {
		return finish(reason, (AccessPrivilege) null);
	}

	public Response finish(String reason, AccessPrivilege accessPrivilege) {
		// A quantity of -1 is passed when no quantity is given.
		return finish(null, -1, reason, null, true, accessPrivilege);
	}

	/**
	 * <p>
	 * 
	 * @param reason
	 *            predefined reason for finishing the lot.
	 * @param validateRouteEnforcement
	 *            for a true flag value, require adherence to route enforcement.
	 */
	public Response finish(String reason, boolean validateRouteEnforcement) {
		return finish(reason, validateRouteEnforcement, null);
	}

	public Response finish(String reason, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
		return finish(null, -1, reason, null, validateRouteEnforcement, accessPrivilege);
	}

	/**
	 * Perform a Finish transaction with enforcement of route.
	 * <p>
	 * 
	 * @param trxTime
	 *            when not null, use this time as transaction timestamp
	 * @param reason
	 *            predefined reason for finishing the lot.
	 * @param comment
	 *            optional additional information pertaining to the Finish transaction.
	 */
	public Response finish(Time trxTime, String reason, String comment) {
		return finish(trxTime, reason, comment, (AccessPrivilege) null);
	}

	public Response finish(Time trxTime, String reason, String comment, AccessPrivilege accessPrivilege) {
		return finish(trxTime, -1, reason, comment, true, accessPrivilege);
	}

	/**
	 * 
	 * @param trxTime
	 *            when not null, use this time as transaction timestamp
	 * @param reason
	 *            predefined reason for finishing the lot.
	 * @param comment
	 *            optional additional information pertaining to the Finish transaction.
	 * @param validateRouteEnforcement
	 *            for a true flag value, require adherence to route enforcement.
	 */
	public Response finish(Time trxTime, String reason, String comment, boolean validateRouteEnforcement) {
		return finish(trxTime, reason, comment, validateRouteEnforcement, (AccessPrivilege) null);
	}

	public Response finish(Time trxTime, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
		return finish(trxTime, -1, reason, comment, validateRouteEnforcement, accessPrivilege);
	}

	/**
	 * <p>
	 * 
	 * @param trxTime
	 *            when not null, use this time as transaction timestamp
	 * @param quantity
	 *            for the quantity being finished.
	 * @param reason
	 *            predefined reason for finishing the lot.
	 * @param comment
	 *            optional additional information pertaining to the Finish transaction.
	 * @param validateRouteEnforcement
	 *            for a true flag value, require adherence to route enforcement.
	 */
	public Response finish(Time trxTime, int quantity, String reason, String comment, boolean validateRouteEnforcement) {
		return finish(trxTime, quantity, reason, comment, validateRouteEnforcement, (AccessPrivilege) null);
	}

	public Response finish(Time trxTime, int quantity, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
		// The int quantity converts to BigDecimal exactly, so -1 from the shorter overloads
		// reaches the manager as -1.
		BigDecimal bdQuantity = new BigDecimal(quantity);
		return finish(trxTime, bdQuantity, reason, comment, validateRouteEnforcement, accessPrivilege);
	}

	/**
	 * <p>
	 * 
	 * @param trxTime
	 *            when not null, use this time as transaction timestamp
	 * @param quantity
	 *            for the quantity being finished.
	 * @param reason
	 *            predefined reason for finishing the lot.
	 * @param comment
	 *            optional additional information pertaining to the Finish transaction.
	 * @param validateRouteEnforcement
	 *            for a true flag value, require adherence to route enforcement.
	 */
	public Response finish(Time trxTime, BigDecimal quantity, String reason, String comment, boolean validateRouteEnforcement) {
		return finish(trxTime, quantity, reason, comment, validateRouteEnforcement, (AccessPrivilege) null);
	}

	public Response finish(Time trxTime, BigDecimal quantity, String reason, String comment, boolean validateRouteEnforcement,
			AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			r = finish_(trxTime, quantity, reason, comment, validateRouteEnforcement, accessPrivilege);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * @param trxTime
	 *            when not null, use this time as transaction timestamp
	 */
	protected Response finish_(Time trxTime, BigDecimal quantity, String reason, String comment, boolean validateRouteEnforcement) throws MESException {
		return finish_(trxTime, quantity, reason, comment, validateRouteEnforcement, null);
	}

	protected synchronized Response finish_(Time trxTime, BigDecimal quantity, String reason, String comment, boolean validateRouteEnforcement,
			AccessPrivilege accessPrivilege) throws MESException {
		disallowTransactionIfHistorical();
		return getServerImpl().getLotManager().finish(trxTime, this, quantity, reason, comment, validateRouteEnforcement, accessPrivilege);
	}

	/**
	 * Fetch all BomItems for this Lot.
	 */
	public synchronized Vector getAllBomItems() {
		try {
			return getServerImpl().getTBomManager().getBomItems(dtrackableLot.getKey(), null);
		} catch (Exception e) {
			EventLog.logException(e, this, "getAllBomItems(" + dtrackableLot.getKey() + ")");
			// Returns an empty vector on failure so callers can iterate without null checks; the
			// same holds for the other vector getters here, which log and return empty.
			return new Vector<BomItem>(); // return empty to avoid NPE issue
		}
	}

	/**
	 * Get all failed test instances for this Lot of the given test name.
	 */
	public synchronized Vector getAllFailedTestInstances(String testDefinitionName) {
		TestInstanceFilter tif = new TestInstanceFilter(testDefinitionName, getServer());
		tif.forTestValidEqualTo(true);
		tif.forTestPassedEqualTo(false);
		return getFilteredInstances(tif);
	}

	/**
	 * Get all passed test instances for this Lot of the given test name.
	 */
	public synchronized Vector getAllPassedTestInstances(String testDefinitionName) {
		TestInstanceFilter tif = new TestInstanceFilter(testDefinitionName, getServer());
		tif.forTestValidEqualTo(true);
		tif.forTestPassedEqualTo(true);
		return getFilteredInstances(tif);
	}

	/**
	 * Get all test instances for this Lot of the given test name.
	 */
	public synchronized Vector getAllTestInstances(String testDefinitionName) {
		TestInstanceFilter tif = new TestInstanceFilter(testDefinitionName, getServer());
		return getFilteredInstances(tif);
	}

	/**
	 * Get all valid test instances for this Lot of the given test name.
	 */
	public synchronized Vector getAllValidTestInstances(String testDefinitionName) {
		TestInstanceFilter tif = new TestInstanceFilter(testDefinitionName, getServer());
		tif.forTestValidEqualTo(true);
		return getFilteredInstances(tif);
	}

	/**
	 * Get filtered test instances for this Lot by the given filter.
	 */
	protected synchronized Vector getFilteredInstances(TestInstanceFilter filter) {
		Vector result = new Vector();
		try {
			// Filter scope is forced to this lot's site, key and historical state, overriding
			// anything the caller set for those fields.
			filter.setHistorical(isHistorical());
			filter.forSiteIdEqualTo(getSiteId());
			filter.forObjectKeyEqualTo(getLotKey());

			TestDefinition td = _getTestDefinition(filter.getTestDefinitionName());
			// default to the lot collection level
			int level = (td != null) ? (td.getLevel()) : 2;

			result = this.getServerImpl().getTestDefinitionManager().getTestInstances(filter.getTestDefinitionName(), filter, level);
		} catch (Exception e) {
			EventLog.logException(e, this, "getFilteredInstances()");
		}
		return result;
	}

	public synchronized Account getBillAccount() {
		// Index 0 of the account support is the bill account and index 1 is the build account;
		// both getters assume accountSupport has been set.
		return accountSupport.getAccount(0);
	}

	public synchronized long getBillAccountKey() {
		return accountSupport.getAccountKeys()[0];
	}

	/**
	 * Bill of materials for this active or historical Lot.
	 * 
	 */
	public synchronized BillOfMaterials getBillOfMaterials() {
		// A null result from a failed fetch is not cached, so the next call tries again.
		if (m_billOfMaterials == null) {
			try {
				fetchBillOfMaterials();
			} catch (Exception e) {
				EventLog.logException(e, this, "getBillOfMaterials()");
				m_billOfMaterials = null;
			}
		}
		return m_billOfMaterials;
	}

	/**
	 * Bill of materials items for this Lot enabled by a consumption plan for the given Step.
	 */
	public BomItem[] getBomItemsWithConsumptionPlans(Step step) {
		try {
			// Plans are only looked up for active lots; inactive lots and lookup failures both
			// return null, not an empty array.
			if (!isActive())
				return null;
			return getServerImpl().getTBomManager().getBomItemsWithConsumptionPlans(getKey(), step);
		} catch (Exception e) {
			EventLog.logException(e, this, "getBomItemsWithConsumptionPlans(Step)");
			return null;
		}
	}

	/**
	 * Bill of materials items for this Lot enabled by a production plan for the given Step.
	 */
	public BomItem[] getBomItemsWithProductionPlans(Step step) {
		try {
			if (!isActive())
				return null;
			return getServerImpl().getTBomManager().getBomItemsWithProductionPlans(getKey(), step);
		} catch (Exception e) {
			EventLog.logException(e, this, "getBomItemsWithProductionPlans(Step)");
			return null;
		}
	}

	public synchronized Account getBuildAccount() {
		return accountSupport.getAccount(1);
	}

	public synchronized long getBuildAccountKey() {
		return accountSupport.getAccountKeys()[1];
	}

	/**
	 * @see Carrier
	 */
	public synchronized String getCarrier() {
		// The container name and key are reported as the carrier only when the container type is
		// exactly "Carrier"; otherwise the result is null or -1.
		return "Carrier".equals(getContainerType()) ? getContainerName() : null;
	}

	/**
	 * @see Carrier
	 */
	public synchronized long getCarrierKey() {
		return "Carrier".equals(getContainerType()) ? getContainerKey() : -1;
	}

	/**
	 * Get all closed partial lots for this lot, if any (empty, if none).
	 */
	public synchronized Vector getClosedPartialLots() {
		Vector lots = new Vector();

		Vector partialLots = getPartialLots();
		for (int i = 0; i < partialLots.size(); i++) {
			Lot partialLot = (Lot) partialLots.elementAt(i);

			// Assumes every partial lot has a non-null status, since equals is called on it.
			if (partialLot.getCurrentStatus().equals("Closed")) {
				lots.addElement(partialLot);
			}
		}
		return lots;
	}

	public synchronized String getComment() {
		// A DTrackable that is not a DLot is assumed to be a DFlowLot; any other type fails the
		// cast.
		if (dtrackableLot instanceof DLot) {
			return ((DLot) dtrackableLot).getExtendedAttributes().getComment();
		} else {
			return ((DFlowLot) dtrackableLot).getExtendedAttributes().getComment();
		}
	}

	/**
	 * Get all consumed bomItems for this active or historical Lot.
	 */
	public Vector getConsumedBomItems() {
		Vector bomItems = new Vector();
		try {
			if (isHistorical()) {
				bomItems = getServerImpl().getTBomManager().getHdbConsumedBomItems(getKey(), getSiteNumber());
			} else {
				bomItems = getServerImpl().getTBomManager().getConsumedBomItems(getKey());
			}
		} catch (Exception e) {
			EventLog.logException(e, this, "getConsumedBomItems(" + getKey() + ")");
		}
		return bomItems;
	}

	/**
	 * Get the boxes associated with this Lot.
	 * 
	 */
	public Vector getContainerBoxes() {
		// Historical lots always get an empty vector without a query.
		if (!isHistorical()) {
			try {
				return getServerImpl().getBoxManager().getContainerBoxes(getKey(), "Lot");
			} catch (Exception e) {
				EventLog.logException(e, this, "getContainerBoxes(" + getKey() + ")");
			}
		}
		return new Vector();
	}

}

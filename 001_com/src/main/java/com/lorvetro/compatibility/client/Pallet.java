package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DPallet;
import com.lorvetro.shopflow.common.dataobjects.DSTAInstance;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * Client-side pallet wrapping a DPallet; it can hold sublots and other pallets, each reached
 * through its own keyed support.
 */
public class Pallet
		extends Categorical
		implements IBoundObject, INamedUDA, Serializable,
		IUpdateDeleteAccessControlled, IStatefulObject,
		ILinkObject, IPalletStorage, ISublotStorage {
	/**
	 * Instantiates a new pallet.
	 *
	 * @param server the server
	 */
	protected Pallet(Server server) {
		this(new DPallet(), server);
		// Built without stored data, so it is flagged new until saved.
		markNew();
	}

	protected Pallet(DPallet dPallet, Server server) {
		super(dPallet, server);
		this.dPallet = dPallet;
		// Sets up the transient UDA and child supports, which are not serialized.
		initialize(dPallet);
	}

	private void readObject(final ObjectInputStream aInputStream)
	   throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
		// Transient supports are rebuilt from the deserialized DPallet before this instance goes
		// back into the server's pallet cache.
		initialize(dPallet);
		//update the cached object held by the server
		ServerImpl.getDefaultServer().getPalletManager().addObjectToCache(this);
	}

	private void writeObject(final ObjectOutputStream aOutputStream)
	   throws IOException {
		// Pushes current UDA values into dPallet so the default write serializes them.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	public String getClassType() {
		return "Pallet";
	}

	protected Object getInnerData() {
		super.getInnerData();
		// UDA values live in udaSupport and are copied into dPallet only here, so callers must go
		// through this method to see them in the data object.
		dPallet.setUserDefinedAttributes(udaSupport.getInnerData());

		return dPallet;
	}

	protected void setInnerData(final DPallet innerData) {
		super.setInnerData(innerData);

		// The old UDA support is cleaned up only when there was previous data; when the new data
		// is null the supports are not rebuilt.
		if (dPallet != null) {
			udaSupport.cleanup();
			udaSupport = null;
		}

		dPallet = innerData;

		if (dPallet != null) {
			initialize(dPallet);
			// Listeners are told of the refresh only after the supports match the new data.
			fireRefreshed();
		}
	}

	private void initialize(final DPallet innerData) {
		udaSupport = new UDAInstance(this,
			innerData.getUserDefinedAttributes());
		initSublotSupport();
		initPalletSupport();
	}

	private void initSublotSupport() {
		SublotFilter sublotFilter = new SublotFilter(getServer());

		// Only restrict to sublots of this pallet once it has a name
		if (this.getName() != null) {
			sublotFilter.forPalletKeyEqualTo(getKey());
		}

		// An existing support is kept and only its filter is swapped, so its cached objects stay
		// in place.
		if (sublotSupport == null) {
			sublotSupport = new KeyedSupport(Sublot.class, this, sublotFilter);
		}
		else {
			sublotSupport.setFilter(sublotFilter);
		}
	}

	private void initPalletSupport() {
		PalletFilter palletFilter = new PalletFilter(getServer());

		// Only restrict to pallets in this pallet once it has a name
		if (this.getName() != null) {
			palletFilter.forContainerKeyEqualTo(getKey());
		}

		if (palletSupport == null) {
			palletSupport = new KeyedSupport(Pallet.class, this, palletFilter);
		}
		else {
			palletSupport.setFilter(palletFilter);
		}
	}

	/**
	 * Gets the contained sublots.
	 *
	 * @return the contained sublots
	 */
	@Override
	public synchronized Vector<Sublot> getContainedSublots() {
		try {
			// The filter is rebuilt on every call because the name, and so the restriction, may
			// have changed.
			initSublotSupport();

			long cnt = sublotSupport.getFilter().getCount();

			// A reload is done only when the count is positive; zero or an error gives a new empty
			// vector.
			if (cnt > 0) {
				sublotSupport.reset();

				return sublotSupport.getAllObjects();
			}
		}
		catch (Exception x) {
			EventLog.logException(x, this,
				"getContainedSublots(" + getKey() + ")");
		}

		return new Vector<Sublot>();
	}

	private synchronized Vector<Sublot> getContainedSublotsIfLoaded() {
		return sublotSupport.getCachedObjects();
	}

	/**
	 * Gets the contained sublot count.
	 *
	 * @return the contained sublot count
	 */
	@Override
	public synchronized long getContainedSublotCount() {
		try {
			initSublotSupport();

			// Returns -1 when the count query throws, which callers can tell apart from zero
			// contained sublots.
			return sublotSupport.getFilter().getCount();
		}
		catch (Exception x) {
			EventLog.logException(x, this,
				"getContainedSublotCount(" + getKey() + ")");
		}

		return -1;
	}

	/**
	 * Gets the contained pallets.
	 *
	 * @return the contained pallets
	 */
	@Override
	public synchronized Vector<Pallet> getContainedPallets() {
		try {
			initPalletSupport();

			// Same pattern as for sublots: reload only when the store reports children, otherwise
			// an empty vector.
			long cnt = palletSupport.getFilter().getCount();

			if (cnt > 0) {
				palletSupport.reset();

				return palletSupport.getAllObjects();
			}
		}
		catch (Exception x) {
			EventLog.logException(x, this,
				"getContainedPallets(" + getKey() + ")");
		}

		return new Vector<Pallet>();
	}

	/**
	 * Get the pallets from the inner pallet support.
	 *
	 * @return the contained pallets that were previously loaded
	 */
	private synchronized Vector<Pallet> getContainedPalletsIfLoaded() {
		return palletSupport.getCachedObjects();
	}

	/**
	 * Deletes the <b>pallet and its relationships</b> from the
	 * persistent store.
	 * This calls the other form of delete with <b>accessPrivilege</b>
	 * set to null.
	 *
	 * @param rTime     the time the MES transaction takes place
	 *                  (audit trail events will have this timestamp.)
	 * @param comment   the purpose of this MES transaction for the
	 *                  audit trail.
	 * @return the delete response
	 */
	public Response delete(final Time rTime, String comment) {
		return delete(rTime, comment, null);
	}

	/**
	 * Deletes the <b>pallet and its relationships</b> from the
	 * persistent store.
	 *
	 * @param trxTime     the time the MES transaction takes place
	 *                      (audit trail events will have this timestamp.)
	 * @param comment   the purpose of this MES transaction for the
	 *                      audit trail.
	 * @param accessPrivilege the access privilege
	 * @return the delete response
	 */
	synchronized public Response delete(final Time trxTime,
	                                    final String comment,
	                                    final AccessPrivilege accessPrivilege) {
		Response r = new Response();

		try {
			// Delete failures come back as the exception's response rather than being thrown.
			Delete(trxTime, comment, accessPrivilege);
		}
		catch (MESException e) {
			r = e.getResponse();
		}

		return r;
	}

	/**
	 * Deletes the <b>pallet and its relationships</b> from the
	 * persistent store.
	 * This calls the other form of Delete with <b>accessPrivilege</b>
	 * set to null.
	 * <p>
	 * Throws an event for deletion.
	 *
	 * @param trxTime     the time the MES transaction takes place
	 *                      (audit trail events will have this timestamp.)
	 * @param comment   the purpose of this MES transaction for the
	 *                      audit trail.
	 * @throws MESException the MES exception
	 */
	public void Delete(final Time trxTime, final String comment)
	   throws MESException {
		Delete(trxTime, comment, null);
	}

	/**
	 * Delete using CUD support.
	 *
	 * @param trxTime the transaction time
	 * @param comment the comment
	 * @throws MESException the MES exception
	 */
	public void DeleteWithCUDSupport(final Time trxTime,
	                                 final String comment) throws MESException {
		// The privilege used is the one supplied by getDeletePrivilegeWithCUDSupport.
		Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
	}

	/**
	 * Deletes the <b>pallet and its relationships</b> from the
	 * persistent store.
	 * <p>
	 * Throws an event for deletion.
	 *
	 * @param trxTime     the time the MES transaction takes place
	 *                      (audit trail events will have this timestamp.)
	 * @param comment   the purpose of this MES transaction for the
	 *                      audit trail.
	 * @param accessPrivilege   the access privilege for the delete
	 * @throws MESException the MES exception
	 */
	synchronized public void Delete(final Time trxTime,
	                                final String comment,
	                                final AccessPrivilege accessPrivilege)
	   throws MESException {
		// The deleted event fires only if the manager delete returns without throwing.
		delete_(trxTime, comment, accessPrivilege);
		fireDeleted();
	}

	protected synchronized void delete_(final Time time,
	                                    final String comment,
	                                    final AccessPrivilege accessPrivilege)
	   throws MESException {
		getServerImpl().getPalletManager().delete(this, time, comment,
			accessPrivilege);
	}

	protected synchronized void refresh_()
	   throws MESException {
		getServerImpl().getPalletManager().refresh(this);
	}

	protected synchronized void save_(final Time time, final String comment,
	                                  final AccessPrivilege accessPrivilege)
	   throws MESException {
		getServerImpl().getPalletManager().save(this, time, comment,
			accessPrivilege);
	}

	/**
	 * Obtain the xref results of this pallet.
	 * @return the xref response
	 */
	synchronized public Response xref() {
		Response r = new Response();

		try {
			XRefResults results = xref_();
			r.setResult(results);
		}
		catch (MESException e) {
			r = e.getResponse();
		}

		return r;
	}

	protected XRefResults xref_()
	   throws MESException {
		return getServerImpl().getPalletManager().xref(this);
	}

	/**
	 * Save changes to this pallet to the persistent store.
	 *
	 * @return the save response
	 */
	public Response save() {
		return save(null, null, null);
	}

	/**
	 * Save changes to this pallet to the persistent store.
	 *
	 * @param accessPrivilege   the access privilege to allowed the
	 * 							modification of the pallet.
	 * @return the save response
	 */
	public Response save(final AccessPrivilege accessPrivilege) {
		return save(null, null, accessPrivilege);
	}

	/**
	 * Equals.
	 *
	 * @param obj the obj
	 * @return true, if successful
	 */
	public boolean equals(Object obj) {
		boolean result = false;

		if (obj instanceof Pallet) {
			// Pallets without a positive key are equal only to themselves; persisted pallets
			// compare by key.
			if (dPallet.getKey() <= 0) {
				result = this == (Pallet) obj;
			}
			else {
				result = dPallet.getKey() == ((Pallet) obj).getKey();
			}
		}

		return result;
	}

	/**
	 * Appends the links of the current states to the given list.
	 */
	public void getLinkedObject(List result) {
		appendLinks(result, getCurrentStates());
	}

	protected UDAInstance getUDA() {
		return udaSupport;
	}

	/**
	 * Gets the UDA.
	 *
	 * @param key the key
	 * @return the UDA
	 * @throws MESException the MES exception
	 */
	synchronized public Object getUDA(String key)
	   throws MESException {
		return udaSupport.getUDA(key);
	}

	/**
	 * Sets the UDA.
	 *
	 * @param value the value
	 * @param key   the key
	 * @throws MESException the MES exception
	 */
	synchronized public void setUDA(Object value, String key)
	   throws MESException {
		udaSupport.setUDA(value, key);
	}

	synchronized public String getName() {
		return super.getName();
	}

	/**
	 * Gets the pallet type.
	 *
	 * @return the pallet type
	 */
	synchronized public short getPalletType() {
		return dPallet.getPalletType();
	}

	/**
	 * Sets the update privilege.
	 *
	 * @param privilege
	 *            The updatePrivilege to set.
	 */
	synchronized public void setUpdatePrivilege(AccessPrivilege privilege) {
		long oldUpdatePrivlegeKey = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
		// A null privilege is stored as key -1.
		long privilegeKey = privilege == null ? -1 : privilege.getKey();
		((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(privilegeKey);
		// Old and new keys are passed so listeners can see the change.
		fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
	}

	/**
	 * Sets the delete privilege.
	 *
	 * @param privilege
	 *            The deletePrivilege to set.
	 */
	synchronized public void setDeletePrivilege(AccessPrivilege privilege) {
		long oldDeletePrivlegeKey = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
		long privilegeKey = privilege == null ? -1 : privilege.getKey();
		((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(privilegeKey);
		fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
	}

	/**
	 * Gets the update privilege.
	 *
	 * @return update privilege
	 */
	synchronized public AccessPrivilege getUpdatePrivilege() {
		AccessPrivilege privilege = null;

		try {
			// A lookup failure is logged and gives null, the same as when no privilege is set.
			privilege = (AccessPrivilege)
			   (getServerImpl().getAccessPrivilegeManager().getObject(
			      ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey()));
		}
		catch (MESException e) {
			EventLog.logException(e, this, "getUpdatePrivilege()");
		}

		return privilege;
	}

	/**
	 * Gets the delete privilege.
	 *
	 * @return delete privilege
	 */
	synchronized public AccessPrivilege getDeletePrivilege() {
		AccessPrivilege privilege = null;

		try {
			privilege = (AccessPrivilege)
			   (getServerImpl().getAccessPrivilegeManager().getObject(
			      ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey()));
		}
		catch (MESException e) {
			EventLog.logException(e, this, "getDeletePrivilege()");
		}

		return privilege;
	}

	synchronized public void setName(String name) {
		String oldValue = getName();
		dPallet.setName(name);
		// The new value is read back through getName so the event carries what the data object
		// stored.
		firePropertyChange("name", oldValue, getName());
	}

	/**
	 * Sets the pallet type.
	 *
	 * @param palletType the new pallet type
	 */
	synchronized public void setPalletType(Short palletType) {
		short oldValue = dPallet.getPalletType();
		dPallet.setPalletType(palletType);
		// A null Short would fail when unboxed for setPalletType.
		firePropertyChange("palletType", oldValue, getPalletType());
	}

	/**
	 * Adds the sublot to the pallet.
	 *
	 * @param trxTime         the time the MES transaction takes place
	 *                          (audit trail events will have this timestamp.)
	 * @param sublot		    the sublot to be added to the pallet
	 * @param comment			the purpose of this MES transaction for the audit trail.
	 * @param accessPrivilege	the access privilege
	 * @return the response
	 */
	synchronized public Response addSublot(Time trxTime, Sublot sublot,
	                                       String comment,
	                                       AccessPrivilege accessPrivilege) {
		// A null sublot gives an empty response and no server call.
		if (sublot == null) {
			return new Response();
		}

		return addSublots(trxTime, new Sublot[]{sublot}, comment,
			accessPrivilege);
	}

	/**
	 * Add a list of sublots to a pallet.
	 *
	 * @param trxTime the time the MES transaction takes place
	 *                  (audit trail events will have this timestamp.)
	 * @param sublots the sublots
	 * @param comment the comment
	 * @param accessPrivilege the access privilege
	 *
	 * @return the response
	 */
	synchronized public Response addSublots(Time trxTime, Sublot[] sublots,
	                                        String comment,
	                                        AccessPrivilege accessPrivilege) {
		Response r = new Response();

		// Null or empty input is skipped without contacting the server.
		if ((sublots == null) || (sublots.length == 0)) {
			return r;
		}

		try {
			addSublots_(trxTime, sublots, comment, accessPrivilege);
		}
		catch (MESException e) {
			r = e.getResponse();
		}

		return r;
	}

	private void addSublots_(Time time, Sublot[] sublots, String comment,
	                         AccessPrivilege accessPrivilege)
	   throws MESException {
		User user;
		user = getServerImpl().getUserManager().getCurrentUser();

		// The server call comes first; the local support and sublot back-references change only if
		// it succeeds.
		getServerImpl().getPalletManager().addSublotsToPallet(time, user, this,
			sublots, comment, accessPrivilege);

		sublotSupport.addObjects(sublots);

		// Each sublot is pointed at this pallet after it joins the local list.
		setPalletContainerForSublots(sublots);
	}

	private void setPalletContainerForSublots(Sublot[] sublots) {
		if ((sublots == null) || (sublots.length == 0)) {
			return;
		}

		for (int i = 0; i < sublots.length; i++) {
			Sublot sublot = sublots[i];
			sublot.setPallet(this);
		}
	}

	private void removePalletContainerForSublots(Sublot[] sublots) {
		if ((sublots == null) || (sublots.length == 0)) {
			return;
		}

		for (int i = 0; i < sublots.length; i++) {
			Sublot sublot = sublots[i];
			// Clears the sublot's pallet back-reference so it no longer points here.
			sublot.resetPallet();
		}
	}

	/**
	 * Add a list of sublots to a pallet based on the specified STA.
	 *
	 * @param trxTime          the time the MES transaction takes place
	 *                  (audit trail events will have this timestamp.)
	 * @param sublots          the sublots to be added to the pallet
	 * @param comment          the purpose of this MES transaction for the audit trail.
	 * @param accessPrivilege  the access privilege
	 * @param relationshipName the relationship name
	 * @param transitionName   the transition name
	 * @param staInstance      the STA instance
	 *
	 * @return the response
	 */
	synchronized public Response addSublots(Time trxTime, Sublot[] sublots,
	                                        String comment,
	                                        AccessPrivilege accessPrivilege,
	                                        String relationshipName,
	                                        String transitionName,
	                                        STAInstance staInstance) {
		Response r = new Response();

		if ((sublots == null) || (sublots.length == 0)) {
			return r;
		}

		try {
			User u = getServerImpl().getUserManager().getCurrentUser();

			DSTAInstance dSTAInstance = null;

			if (staInstance != null) {
				// A null STA instance is passed to the manager as a null data object.
				dSTAInstance = (DSTAInstance) staInstance.getInnerData();
			}

			getServerImpl().getPalletManager()
			   .addSublotsToPalletWithTransition(trxTime, u, this, sublots,
				   comment, accessPrivilege, relationshipName, transitionName,
				   dSTAInstance);

			// Local state changes only after the transition call succeeds, matching the non-STA
			// form.
			sublotSupport.addObjects(sublots);

			setPalletContainerForSublots(sublots);
		}
		catch (MESException e) {
			r = e.getResponse();
		}

		return r;
	}

	/**
	 * Adds a single pallet to a pallet.
	 *
	 * @param trxTime the time the MES transaction takes place
	 *                  (audit trail events will have this timestamp.)
	 * @param pallet the pallet to be added to this pallet
	 * @param comment the purpose of this MES transaction for the audit trail.
	 * @param accessPrivilege the access privilege for the pallet
	 *
	 * @return the response
	 */
	synchronized public Response addPallet(Time trxTime, Pallet pallet,
	                                       String comment,
	                                       AccessPrivilege accessPrivilege) {
		Response r = new Response();

		if (pallet == null) {
			return r;
		}

		try {
			User user = getServerImpl().getUserManager().getCurrentUser();

			Pallet[] pallets = new Pallet[] { pallet };

			getServerImpl().getPalletManager().addPalletsToPallet(trxTime,
				user, this, pallets, comment, accessPrivilege);

			// Nested pallets get no back-reference update, unlike sublots.
			palletSupport.addObjects(pallets);
		}
		catch (MESException e) {
			r = e.getResponse();
		}

		return r;
	}

	/**
	 * Adds the pallets.
	 *
	 * @param trxTime the time the MES transaction takes place
	 *                  (audit trail events will have this timestamp.)
	 * @param pallets the pallets to be added to the pallet
	 * @param comment the purpose of this MES transaction for the audit trail.
	 * @param accessPrivilege the access privilege for the pallet
	 *
	 * @return the response
	 */
	synchronized public Response addPallets(Time trxTime, Pallet[] pallets,
	                                        String comment,
	                                        AccessPrivilege accessPrivilege) {
		Response r = new Response();

		if ((pallets == null) || (pallets.length == 0)) {
			return r;
		}

		try {
			addPallets_(trxTime, pallets, comment, accessPrivilege);
		}
		catch (MESException e) {
			r = e.getResponse();
		}

		return r;
	}

	synchronized private void addPallets_(Time time, Pallet[] pallets,
	                                      String comment,
	                                      AccessPrivilege accessPrivilege)
	   throws MESException {
		User user;
		user = getServerImpl().getUserManager().getCurrentUser();

		getServerImpl().getPalletManager().addPalletsToPallet(time, user, this,
			pallets, comment, accessPrivilege);

		palletSupport.addObjects(pallets);
	}

	/**
	 * Adds a list of pallets to a pallet based on a given STA.
	 *
	 * @param trxTime           the time the MES transaction takes place
	 *                    (audit trail events will have this timestamp.)
	 * @param pallets           the pallets to be added to this pallet
	 * @param comment           the purpose of this MES transaction for the audit trail.
	 * @param accessPrivilege   the access privilege for the pallet
	 * @param relationshipName  the relationship name
	 * @param transitionName    the transition name
	 * @param staInstance	    the STA instance
	 *
	 * @return the response
	 */
	synchronized public Response addPallets(Time trxTime, Pallet[] pallets,
	                                        String comment,
	                                        AccessPrivilege accessPrivilege,
	                                        String relationshipName,
	                                        String transitionName,
	                                        STAInstance staInstance) {
		Response r = new Response();

		if ((pallets == null) || (pallets.length == 0)) {
			return r;
		}

		try {
			User u = getServerImpl().getUserManager().getCurrentUser();

			DSTAInstance dSTAInstance = null;

			if (staInstance != null) {
				dSTAInstance = (DSTAInstance) staInstance.getInnerData();
			}

			getServerImpl().getPalletManager()
			   .addPalletsToPalletWithTransition(trxTime, u, this, pallets,
				   comment, accessPrivilege, relationshipName, transitionName,
				   dSTAInstance);

			palletSupport.addObjects(pallets);
		}
		catch (MESException e) {
			r = e.getResponse();
		}

		return r;
	}

	/**
	 * Applies the given defined transition.
	 *
	 * @param trxTime the time the MES transaction takes place
	 *                  (audit trail events will have this timestamp.)
	 * @param relationshipName the name of the relationship the applied transition will run against.
	 * @param transitionName the name of the transition
	 * @param comment the purpose of this MES transaction for the audit trail.
	 * @param accessPrivilege the access privilege for the pallet
	 *
	 * @return the response
	 */
	public Response applyTransition(Time trxTime,
	                                String relationshipName,
	                                String transitionName, String comment,
	                                AccessPrivilege accessPrivilege) {
		return applyTransition(trxTime, relationshipName, transitionName, null,
			comment, accessPrivilege);
	}

	synchronized public Response applyTransition(Time trxTime,
	                                             String relationshipName,
	                                             String transitionName,
	                                             STAInstance staInstance,
	                                             String comment,
	                                             AccessPrivilege accessPrivilege) {
		return super.applyTransition(trxTime, relationshipName, transitionName,
			staInstance, comment, accessPrivilege);
	}

	/**
	 * Changes the state for the given relationship.
	 *
	 * @param trxTime the time the MES transaction takes place
	 *                  (audit trail events will have this timestamp.)
	 * @param relationshipName the name of the relationship to be used.
	 * @param stateName the name of the state to which the current state will change.
	 * @param comment the purpose of this MES transaction for the audit trail.
	 * @param accessPrivilege 	the access privilege for the pallet
	 * @return the response
	 */
	public Response changeState(Time trxTime, String relationshipName,
	                            String stateName, String comment,
	                            AccessPrivilege accessPrivilege) {
		return changeState(trxTime, relationshipName, stateName, null, comment,
			accessPrivilege);
	}

	synchronized public Response changeState(Time trxTime,
	                                         String relationshipName,
	                                         String stateName,
	                                         STAInstance staInstance,
	                                         String comment,
	                                         AccessPrivilege accessPrivilege) {
		return super.changeState(trxTime, relationshipName, stateName,
			staInstance, comment, accessPrivilege);
	}

	/**
	 * Specifies a new FSM for the given relationship.
	 *
	 * @param trxTime the time the MES transaction takes place
	 *                  (audit trail events will have this timestamp.)
	 * @param relationshipName the name of the relationship that will be associated with the new FSM.
	 * @param fsm the new FSM to be associated with the relationship
	 * @param comment the purpose of this MES transaction for the audit trail.
	 * @param accessPrivilege 	the access privilege for the pallet
	 * @return the response
	 */
	synchronized public Response changeFSM(Time trxTime, String relationshipName,
	                                       FlexibleStateModel fsm,
	                                       String comment,
	                                       AccessPrivilege accessPrivilege) {
		return super.changeFSM(trxTime, relationshipName, fsm, comment,
			accessPrivilege);
	}

	/**
	 * Obtains the current states of this object.
	 *
	 * @return the current states
	 */
	synchronized public Vector getCurrentStates() {
		return super.getCurrentStates();
	}

	/**
	 * Obtains a reference to the object state associated with the specified relationship.
	 *
	 * @param relationshipName Name of the relationship
	 * @return the current state
	 */
	synchronized public ObjectState getCurrentState(String relationshipName) {
		return super.getCurrentState(relationshipName);
	}

	/**
	 * Obtains the current state's name.
	 *
	 * @param relationshipName the relationship name for which the current state name should be obtained.
	 * @return the current state name
	 */
	synchronized public String getCurrentStateName(String relationshipName) {
		return super.getCurrentStateName(relationshipName);
	}

	/**
	 * Obtains the localized name of the current state.
	 *
	 * @param relationshipName the relationship name for which the current state name should be obtained.
	 * @return the current localized state name
	 */
	synchronized public String getCurrentLocalizedStateName(String relationshipName) {
		return super.getCurrentLocalizedStateName(relationshipName);
	}

	/**
	 * Add a Transition event listener to the list.
	 *
	 * @param listener the listener
	 */
	synchronized public void addTransitionEventListener(ITransitionEventListener listener) {
		super.addTransitionEventListener(listener);
	}

	/**
	 * Remove a Transition Event listener from the list.
	 *
	 * @param listener the listener
	 */
	synchronized public void removeTransitionEventListener(ITransitionEventListener listener) {
		super.removeTransitionEventListener(listener);
	}

	/**
	 * Tests the pre-transition event listeners for the given transition
	 * (only for the listeners NOT associated with an STA).
	 * For the STA-oriented listener testing, please check the other form of this method.
	 *
	 * @param relationshipName the relationship name that determines the current state
	 *                        of the transition where the listeners are.
	 * @param transitionName the name of the transition where the pre-transition event listeners
	 *                       are.
	 *
	 * @return the response
	 */
	public Response testPreTransitionEventListeners(String relationshipName,
														   String transitionName) {
		return super.testPreTransitionEventListeners(relationshipName, transitionName, null);
	}

	/**
	 * Tests the pre-transition listeners for the given transition and for
	 * the specified STA.
	 *
	 * @param relationshipName the name of the relationship to be used when identifying the source
	 * 						  state of the transition.
	 * @param transitionName the name of the transition where the pre-transition event listeners
	 *                       are.
	 * @param sta the STA instance to be used to effectively test the pre-transition listeners
	 *
	 * @return the response
	 */
	public Response testPreTransitionEventListeners(String relationshipName,
														   String transitionName,
														   STAInstance sta) {
		return super.testPreTransitionEventListeners(relationshipName, transitionName, sta);
	}

	/**
	 * Gets the flexible state model associated with the given relationship type.
	 *
	 * @param relationshipName the name of the relationship type that determines which flexible state model
	 * 			should be obtained.
	 * @return the flexible state model
	 */
	synchronized public FlexibleStateModel getFlexibleStateModel(String relationshipName) {
		return super.getFlexibleStateModel(relationshipName);
	}

	/**
	 * Queries whether the given semantic property is defined for the current state,
	 * which is determined by the name of the relationship that they are in and the current
	 * state associated with this relationship.
	 *
	 * @param relationshipName the name of the relationship that determines the current state
	 *                        whose semantic property definitions should be inspected.
	 * @param semanticProperty  the semantic property
	 *
	 * @return true, if successful
	 * 
	 * @see SemanticProperty
	 */
	synchronized public boolean isSemanticPropertyDefinedForCurrentState(String relationshipName,
																		  SemanticProperty semanticProperty) {
		return super.isSemanticPropertyDefinedForCurrentState(relationshipName, semanticProperty);
	}

	/**
	 * Removes the sublot from pallet.
	 *
	 * @param trxTime       the time the MES transaction takes place
	 *                  (audit trail events will have this timestamp.)
	 * @param sublot			the sublot to be removed from the pallet
	 * @param comment			the purpose of this MES transaction for the audit trail.
	 * @param accessPrivilege	the access privilege for the pallet
	 *
	 * @return the response
	 */
	synchronized public Response removeSublot(Time trxTime, Sublot sublot,
	                                          String comment,
	                                          AccessPrivilege accessPrivilege) {
		if (sublot == null) {
			return new Response();
		}

		Response r = new Response();

		try {
			User user = getServerImpl().getUserManager().getCurrentUser();

			Sublot[] sublots = new Sublot[]{sublot};

			getServerImpl().getPalletManager().removeSublotsFromPallet(trxTime,
				user, this, sublots, comment, accessPrivilege);
			// Removal mirrors addition: server first, then the local list, then clearing each
			// sublot's pallet.
			sublotSupport.removeObjects(sublots);

			removePalletContainerForSublots(sublots);
		}
		catch (MESException e) {
			r = e.getResponse();
		}

		return r;
	}

	/**
	 * Removes a pallet from another pallet.
	 *
	 * @param trxTime        the time the MES transaction takes place
	 *                  (audit trail events will have this timestamp.)
	 * @param pallet            the pallet to be removed from the pallet
	 * @param comment           the purpose of this MES transaction for the audit trail.
	 * @param accessPrivilege   the access privilege for the pallet
	 *
	 * @return the response
	 */
	synchronized public Response removePallet(Time trxTime, Pallet pallet,
	                                          String comment,
	                                          AccessPrivilege accessPrivilege) {
		if (pallet == null) {
			return new Response();
		}

		Response r = new Response();

		try {
			User user = getServerImpl().getUserManager().getCurrentUser();

			Pallet[] pallets = new Pallet[]{pallet};

			getServerImpl().getPalletManager().removePalletsFromPallet(trxTime,
				user, this, pallets, comment, accessPrivilege);

			palletSupport.removeObjects(pallets);
		}
		catch (MESException e) {
			r = e.getResponse();
		}

		return r;
	}

	/**
	 * Removes sublots from a pallet.
	 * Resets the pallet of the removed sublots.
	 *
	 * @param trxTime       the time the MES transaction takes place
	 *                  (audit trail events will have this timestamp.)
	 * @param sublots    	the list of sublots to be removed
	 * @param comment     	the purpose of this MES transaction for the audit trail.
	 * @param accessPrivilege 	the access privilege for the pallet
	 * @return the response
	 * @throws MESException the MES exception
	 */
	synchronized public Response removeSublots(Time trxTime, Sublot[] sublots,
	                                           String comment,
	                                           AccessPrivilege accessPrivilege)
	   throws MESException {
		if ((sublots == null) || (sublots.length == 0)) {
			return new Response();
		}

		// The user lookup sits outside the try, so its MESException is thrown instead of returned
		// as a response.
		User user = getServerImpl().getUserManager().getCurrentUser();

		Response r = new Response();

		try {
			getServerImpl().getPalletManager().removeSublotsFromPallet(trxTime,
				user, this, sublots, comment, accessPrivilege);
			sublotSupport.removeObjects(sublots);

			removePalletContainerForSublots(sublots);
		}
		catch (MESException e) {
			r = e.getResponse();
		}

		return r;
	}

	/**
	 * Remove the sublots of the specified STA.
	 *
	 * @param trxTime          the time the MES transaction takes place
	 *                  (audit trail events will have this timestamp.)
	 * @param sublots          the sublots to be removed
	 * @param comment          the purpose of this MES transaction for the audit trail.
	 * @param accessPrivilege  the access privilege for the pallet
	 * @param relationshipName the relationship name
	 * @param transitionName   the transition name
	 * @param staInstance      the STA instance that defines the transition
	 *
	 * @return the response
	 *
	 * @throws MESException the MES exception
	 */
	synchronized public Response removeSublots(Time trxTime, Sublot[] sublots,
	                                           String comment,
	                                           AccessPrivilege accessPrivilege,
	                                           String relationshipName,
	                                           String transitionName,
	                                           STAInstance staInstance)
	   throws MESException {
		if ((sublots == null) || (sublots.length == 0)) {
			return new Response();
		}

		// The user lookup can throw to the caller; only the manager call's failure becomes a
		// response.
		User user = getServerImpl().getUserManager().getCurrentUser();

		DSTAInstance dSTAInstance = null;

		if (staInstance != null) {
			dSTAInstance = (DSTAInstance) staInstance.getInnerData();
		}

		Response r = new Response();

		try {
			getServerImpl().getPalletManager()
			   .removeSublotsFromPalletWithTransition(trxTime, user, this,
				   sublots, comment, accessPrivilege, relationshipName,
				   transitionName, dSTAInstance);

			sublotSupport.removeObjects(sublots);

			removePalletContainerForSublots(sublots);
		}
		catch (MESException e) {
			r = e.getResponse();
		}

		return r;
	}

	/**
	 * Removes the pallets.
	 *
	 * @param trxTime       the time the MES transaction takes place
	 *                  (audit trail events will have this timestamp.)
	 * @param user 			the user performing this MES transaction
	 * @param pallets   the pallets to be removed
	 * @param comment     the purpose of this MES transaction for the audit trail.
	 * @param accessPrivilege 	the access privilege for the pallet
	 *
	 * @return the response
	 *
	 * @throws MESException the MES exception
	 */
	synchronized public Response removePallets(Time trxTime, User user,
	                                           Pallet[] pallets, String comment,
	                                           AccessPrivilege accessPrivilege)
	   throws MESException {
		if ((pallets == null) || (pallets.length == 0)) {
			return new Response();
		}

		Response r = new Response();

		try {
			// The caller supplies the user here rather than the current user being looked up.
			getServerImpl().getPalletManager().removePalletsFromPallet(trxTime,
				user, this, pallets, comment, accessPrivilege);

			palletSupport.removeObjects(pallets);
		}
		catch (MESException e) {
			r = e.getResponse();
		}

		return r;
	}

	/**
	 * Remove the nested pallets of the specified STA.
	 *
	 * @param trxTime          the time the MES transaction takes place
	 *                  (audit trail events will have this timestamp.)
	 * @param user             the user performing this MES transaction
	 * @param pallets          the pallets to be removed
	 * @param comment          the purpose of this MES transaction for the audit trail.
	 * @param accessPrivilege  the access privilege for the pallet
	 * @param relationshipName the relationship name
	 * @param transitionName   the transition name
	 * @param staInstance      the STA instance that defines the transition
	 *
	 * @return the response
	 *
	 * @throws MESException the MES exception
	 */
	synchronized public Response removePallets(Time trxTime, User user,
	                                           Pallet[] pallets, String comment,
	                                           AccessPrivilege accessPrivilege,
	                                           String relationshipName,
	                                           String transitionName,
	                                           STAInstance staInstance)
	   throws MESException {
		if (pallets == null || pallets.length == 0) {
			return new Response();
		}

		Response r = new Response();

		DSTAInstance dSTAInstance = null;

		if (staInstance != null) {
			dSTAInstance = (DSTAInstance) staInstance.getInnerData();
		}

		try {
			getServerImpl().getPalletManager()
			   .removePalletsFromPalletWithTransition(trxTime, user, this,
				   pallets, comment, accessPrivilege, relationshipName,
				   transitionName, dSTAInstance);

			palletSupport.removeObjects(pallets);
		}
		catch (MESException e) {
			r = e.getResponse();
		}

		return r;
	}

	/**
	 * Gets the contained pallet count.
	 *
	 * @return the contained pallet count
	 *
	 * @throws MESException the MES exception
	 */
	synchronized public long getContainedPalletCount()
	   throws MESException {
		// Unlike the other count methods, failures propagate to the caller instead of returning
		// -1.
		initPalletSupport();

		long cnt = palletSupport.getFilter().getCount();

		return cnt;
	}

	private DPallet dPallet;

	//KeyedSupport used to support access to sublot as children of this parent
	private transient KeyedSupport sublotSupport;

	//KeyedSupport used to support access to pallet as children of this parent
	private transient KeyedSupport palletSupport;

	private transient UDAInstance udaSupport;
}

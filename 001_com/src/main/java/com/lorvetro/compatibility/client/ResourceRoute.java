package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.constants.IResourceRouteEnforcementTypes;
import com.lorvetro.shopflow.common.dataobjects.DResourceArc;
import com.lorvetro.shopflow.common.dataobjects.DResourceRoute;
import com.lorvetro.shopflow.common.dataobjects.DResourceStep;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * A resource route: a flow graph of resource steps connected by resource
 * arcs.
 */
public class ResourceRoute extends Categorical implements IAccessControl, IBoundObject,
IChildren, ILinkObject, INamedUDA, IResourceRouteEnforcementTypes,
IWorkInstruction, IUpdateDeleteAccessControlled, Serializable {

	// the number of named UDA columns.
	protected static final int TOTAL_UDA_COLUMN = 5;

	/** The inner data for this object. */
	private DResourceRoute dResourceRoute;

	private transient ResourceStepSupport stepSupport;
	private transient ResourceArcSupport arcSupport;
	private transient AccessControlSupport accessCtrlSupport;
	private transient UDAInstance udaSupport;
	private transient FormSupport formSupport;
	private transient WorkInstructionListSupport wiSupport;

	/***************************************************************************
	 * Constructs a new instance using the specified MES server.
	 * 
	 * @param server the MES server.
	 */
	protected ResourceRoute(Server server) {
		this(new DResourceRoute(), server);
		// Mark the object to be added
		markNew();
	}

	/***************************************************************************
	 * Constructs a new instance using the specified inner data and MES server.
	 * 
	 * @param dResourceRoute the inner data.
	 * @param server the MES server.
	 */
	protected ResourceRoute(DResourceRoute dResourceRoute, Server server) {
		super(dResourceRoute, server);
		this.dResourceRoute = dResourceRoute;
		initialize(dResourceRoute);
	}

	/***************************************************************************
	 * Gets the {@link #dResourceRoute inner data}.
	 */
	public DResourceRoute getdResourceRoute() {
		return dResourceRoute;
	}

	/***************************************************************************
	 * Reads the default serializable fields and adds this object to the
	 * client cache.
	 * 
	 * @param aInputStream the stream to read from.
	 */
	private void readObject(ObjectInputStream aInputStream)
	throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();

		// The transient support fields are not serialized, so they must be rebuilt from the
		// restored inner data before the object is cached or used.
		initialize(dResourceRoute);

		// The restored object is registered in the default server's cache, not the cache of the
		// server it was created with.
		ServerImpl.getDefaultServer().getResourceRouteManager().addObjectToCache(this);
	}

	/***************************************************************************
	 * Writes the default serializable fields.
	 * 
	 * @param aOutputStream the stream to be written to.
	 */
	private void writeObject(ObjectOutputStream aOutputStream)
	throws IOException {
		// Flush the current changes out to the inner data.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorvetro.compatibility.client.AbstractClient#getClassType()
	 */
	@Override
	public String getClassType() {
		return "ResourceRoute";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorvetro.compatibility.client.AbstractClient#getInnerData()
	 */
	@Override
	protected synchronized Object getInnerData() {

		// The base class fills its part of the inner data first. Every support then writes its
		// current state back, so the returned object reflects all unsaved edits.
		super.getInnerData();

		dResourceRoute.setResourceSteps((DResourceStep[]) stepSupport
				.getInnerData());
		dResourceRoute.setResourceArcs((DResourceArc[]) arcSupport
				.getInnerData());
		dResourceRoute.setAccessControlInfo(accessCtrlSupport.getInnerData());
		dResourceRoute.setUserDefinedAttributes(udaSupport.getInnerData());
		dResourceRoute.setInitialFormKey(formSupport.getInnerData());
		dResourceRoute.setWorkInstructionKeys(wiSupport.getInnerData());
		// The changed flag travels with the keys so the server can tell whether the work
		// instruction list was edited.
		dResourceRoute.setWorkInstructionKeysChanged(wiSupport.isChanged());

		return dResourceRoute;
	}

	/**
	 * Replaces the inner data of this object and re-initializes the support
	 * objects.
	 * 
	 * @param innerData the new inner data.
	 */
	protected synchronized void setInnerData(DResourceRoute innerData) {

		super.setInnerData(innerData);

		// Cleanup runs only when there was earlier inner data; the very first call has nothing to
		// release.
		if (dResourceRoute != null) {
			udaSupport.cleanup();
			wiSupport.cleanup();
			this.accessCtrlSupport = null;
			this.udaSupport = null;
			this.formSupport = null;
			this.wiSupport = null;
		}

		dResourceRoute = innerData;

		if (dResourceRoute != null) {
			// initialize refreshes the existing step and arc supports in place rather than
			// replacing them, while the other supports are always created again.
			initialize(dResourceRoute);
			fireRefreshed();
		}
	}

	/**
	 * Initialize this class based on the specified inner data.
	 * 
	 * @param innerData the inner data for this class.
	 */
	private void initialize(DResourceRoute innerData) {

		// After deserialization the transient supports are null, so they are created here;
		// otherwise they are refreshed.
		if (stepSupport == null) {
			stepSupport = new ResourceStepSupport(this, innerData
					.getResourceSteps());
		} else {
			stepSupport.refresh(innerData.getResourceSteps());
		}

		if (arcSupport == null) {
			arcSupport = new ResourceArcSupport(this, innerData.getResourceArcs());
		} else {
			arcSupport.refresh(innerData.getResourceArcs());
		}

		accessCtrlSupport = new AccessControlSupport(this, innerData
				.getAccessControlInfo());
		udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
		formSupport = new FormSupport(this, innerData.getInitialFormKey());
		wiSupport = new WorkInstructionListSupport(this, innerData
				.getWorkInstructionKeys());
	}

	/***************************************************************************
	 * Delete the specified object.
	 * 
	 * @param trxTime the transaction time.
	 * @param comment the user comment.
	 */
	public Response delete(Time trxTime, String comment) {
		return delete(trxTime, comment, null);
	}

	/***************************************************************************
	 * Delete the specified object.
	 * 
	 * @param trxTime the transaction time.
	 * @param comment the user comment.
	 * @param accessPrivilege
	 */
	public Response delete(Time trxTime, String comment,
			AccessPrivilege accessPrivilege) {

		// Failures are returned inside the Response rather than thrown; on success an empty
		// Response is returned.
		Response r = new Response();
		try {
			Delete(trxTime, comment, accessPrivilege);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	/***************************************************************************
	 * Delete the specified object.
	 * 
	 * @param trxTime the transaction time.
	 * @param comment the user comment.
	 * @throws MESException
	 */
	public void Delete(Time trxTime, String comment) throws MESException {
		Delete(trxTime, comment, null);
	}

	/***************************************************************************
	 * Delete the specified object.
	 * 
	 * @param trxTime the transaction time.
	 * @param comment the user comment.
	 * @throws MESException
	 */
	public void DeleteWithCUDSupport(Time trxTime, String comment)
	throws MESException {
		Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
	}

	/***************************************************************************
	 * Delete the specified object.
	 * 
	 * @param trxTime the transaction time.
	 * @param comment the user comment.
	 * @param accessPrivilege
	 * @throws MESException
	 */
	public synchronized void Delete(Time trxTime, String comment,
			AccessPrivilege accessPrivilege) throws MESException {
		delete_(trxTime, comment, accessPrivilege);
		// Listeners are told about the deletion only if the manager call did not throw.
		fireDeleted();
	}

	/**
	 * Perform the actual work for deleteing the object.
	 */
	protected synchronized void delete_(Time trxTime, String comment,
			AccessPrivilege accessPrivilege) throws MESException {
		getServerImpl().getResourceRouteManager().delete(this, trxTime, comment,
				accessPrivilege);
	}

	/***************************************************************************
	 * Refreshes this object by re-reading its data from the database.
	 */
	@Override
	protected synchronized void refresh_() throws MESException {
		getServerImpl().getResourceRouteManager().refresh(this);
	}

	/***************************************************************************
	 * Saves this object's data to the database.
	 */
	@Override
	protected synchronized void save_(Time trxTime, String comment,
			AccessPrivilege accessPrivilege) throws MESException {
		getServerImpl().getResourceRouteManager().save(this, trxTime, comment,
				accessPrivilege);
	}

	/***************************************************************************
	 * Gets the cross references of this object.
	 * 
	 * @return the response holding the cross reference results, or the error
	 *         response if the lookup failed.
	 */
	public Response xref() {
		// Failures are returned inside the Response rather than thrown; on success the results are
		// set on it.
		Response r = new Response();
		try {
			XRefResults results = xref_();
			r.setResult(results);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Perform the actual work for the cross reference.
	 */
	protected synchronized XRefResults xref_() throws MESException {
		return getServerImpl().getResourceRouteManager().xref(this);
	}

	/**
	 * Gets the manager for the {@link #udaSupport UDA instance} for this object.
	 * 
	 * @return the manager for {@link #udaSupport UDA instance}.
	 */
	protected synchronized UDAInstance getUDA() {
		return udaSupport;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorvetro.compatibility.client.IUDA#getUDA(java.lang.String)
	 */
	@Override
	public synchronized Object getUDA(String key) throws MESException {
		return udaSupport.getUDA(key);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorvetro.compatibility.client.IUDA#setUDA(java.lang.Object,
	 *      java.lang.String)
	 */
	@Override
	public synchronized void setUDA(Object value, String key)
			throws MESException {
		udaSupport.setUDA(value, key);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorvetro.compatibility.client.INamedUDA#getUDA(int)
	 */
	public synchronized String getUDA(int index) {
		// The index is mapped to a key over the five named UDA columns.
		return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(
				TOTAL_UDA_COLUMN, index));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorvetro.compatibility.client.INamedUDA#setUDA(java.lang.String,
	 *      int)
	 */
	public synchronized void setUDA(String value, int index) {
		udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(
				TOTAL_UDA_COLUMN, index), value);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorvetro.compatibility.client.INamedUDA#getUDACount()
	 */
	public int getUDACount() {
		return TOTAL_UDA_COLUMN;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorvetro.compatibility.client.IChildren#getChildren()
	 */
	@Override
	public synchronized List getChildren() {

		List result = new Vector();

		// The result holds two entries, the step list and the arc list, not the individual steps
		// and arcs.
		result.add(getResourceSteps());
		result.add(getArcs());

		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorvetro.compatibility.client.ILinkObject#getLinkedObject(java.util.List)
	 */
	@Override
	public void getLinkedObject(List result) {
		appendLinks(result, getForm());
		appendLinks(result, getWorkInstructions());
		appendLinks(result, getResourceSteps());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public synchronized boolean equals(Object obj) {

		boolean result = false;

		if (obj instanceof ResourceRoute) {

			// Unsaved routes, with key zero or below, are equal only to themselves; saved routes
			// are equal when their keys match.
			if (getKey() <= 0) {
				result = this == (ResourceRoute) obj;
			} else {
				result = getKey() == ((ResourceRoute) obj).getKey();
			}
		}

		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorvetro.compatibility.client.WorkInstructionList#addWorkInstruction(com.lorvetro.compatibility.client.WorkInstruction)
	 */
	@Override
	public synchronized void addWorkInstruction(WorkInstruction object) {
		wiSupport.addObject(object);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorvetro.compatibility.client.WorkInstructionList#removeWorkInstruction(com.lorvetro.compatibility.client.WorkInstruction)
	 */
	@Override
	public synchronized void removeWorkInstruction(WorkInstruction object) {
		wiSupport.removeObject(object);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorvetro.compatibility.client.WorkInstructionList#setWorkInstructions(java.util.List)
	 */
	public final synchronized void setWorkInstructions(List objects) {
		wiSupport.setObjects(objects);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorvetro.compatibility.client.IUpdatable#checkIn(boolean)
	 */
	@Override
	public void checkIn(boolean bRefresh) throws Exception {
		checkIn(bRefresh, null);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorvetro.compatibility.client.IUpdatable#checkIn(boolean,
	 *      com.lorvetro.compatibility.client.AccessPrivilege)
	 */
	@Override
	public synchronized void checkIn(boolean bRefresh,
			AccessPrivilege accessPrivilege) throws Exception {
		// The server call comes first, so the local checked-out user and the event change only
		// when it does not throw.
		getServerImpl().getResourceRouteManager().checkIn(this, bRefresh,
				accessPrivilege);
		// A key of 0 marks the route as not checked out.
		accessCtrlSupport.setCheckedOutUserKey(0L);
		fireAccessChanged(2, bRefresh);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorvetro.compatibility.client.IUpdatable#checkOut(boolean)
	 */
	@Override
	public void checkOut(boolean bRefresh) throws Exception {
		checkOut(bRefresh, null);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorvetro.compatibility.client.IUpdatable#checkOut(boolean,
	 *      com.lorvetro.compatibility.client.AccessPrivilege)
	 */
	@Override
	public synchronized void checkOut(boolean bRefresh,
			AccessPrivilege accessPrivilege) throws Exception {
		getServerImpl().getResourceRouteManager().checkOut(this, bRefresh,
				accessPrivilege);
		// After a successful check-out the route records the logged-in user as holder.
		accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser()
				.getKey());
		fireAccessChanged(4, bRefresh);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorvetro.compatibility.client.IAccessControl#getAccessLevel()
	 */
	@Override
	public synchronized short getAccessLevel() {
		return accessCtrlSupport.getAccessLevel();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorvetro.compatibility.client.IAccessControl#getCheckedOutBy()
	 */
	@Override
	public synchronized User getCheckedOutBy() {
		return accessCtrlSupport.getCheckedOutUser();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorvetro.compatibility.client.IAccessControl#getVersion()
	 */
	@Override
	public synchronized int getVersion() {
		return accessCtrlSupport.getVersion();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorvetro.compatibility.client.IAccessControl#isCheckedOut()
	 */
	@Override
	public synchronized boolean isCheckedOut() {
		return accessCtrlSupport.isCheckedOut();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorvetro.compatibility.client.IAccessControl#setAccessLevel(short)
	 */
	@Override
	public void setAccessLevel(short value) throws Exception {
		setAccessLevel(value, null);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorvetro.compatibility.client.IAccessControl#setAccessLevel(short,
	 *      com.lorvetro.compatibility.client.AccessPrivilege)
	 */
	@Override
	public synchronized void setAccessLevel(short value,
			AccessPrivilege accessPrivilege) throws Exception {
		// The local access level is updated only after the server accepts the change.
		getServerImpl().getResourceRouteManager().changeAccessLevel(this, value,
				accessPrivilege);
		accessCtrlSupport.setAccessLevel(value);
		fireAccessChanged(value);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorvetro.compatibility.client.IAccessControl#setVersion(int)
	 */
	@Override
	public synchronized void setVersion(int value) {
		accessCtrlSupport.setVersion(value);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorvetro.compatibility.client.IAccessControl#undoCheckOut()
	 */
	@Override
	public void undoCheckOut() throws Exception {
		undoCheckOut(null);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorvetro.compatibility.client.IAccessControl#undoCheckOut(com.lorvetro.compatibility.client.AccessPrivilege)
	 */
	@Override
	public synchronized void undoCheckOut(AccessPrivilege accessPrivilege)
	throws Exception {
		// As with checkIn, the local state is cleared only after the server call succeeds.
		getServerImpl().getResourceRouteManager().undoCheckOut(this, accessPrivilege);
		accessCtrlSupport.setCheckedOutUserKey(0L);
		fireAccessChanged(8);
	}

	/**
	 * create a default route step or arc name
	 * 
	 * @param type the client class type. Valid types are
	 *            {@link ResourceArc} or {@link ResourceStep}.
	 * 
	 * @return a default route step or arc name
	 */
	private String generateName(Class type) {
		// Only ResourceStep.class and ResourceArc.class are valid here; any other type makes
		// getGraph return null and the size() call below throws.
		List available = getGraph(type);

		String key;
		boolean found = false;
		int n = 1;
		do {
			// Default step names are multiples of ten, zero-padded to three digits below 100, e.g.
			// n=1 gives "010", n=9 gives "090", n=10 gives "100". The first such name not already
			// used by a step is returned.
			key = (n < 10 ? "0" : "") + Integer.toString((n++) * 10);

			found = false;
			for (int i = 0; i < available.size(); i++)
				if (key.equals(available.get(i).toString())) {
					found = true;
					break;
				}
		} while (found);

		return key;
	}

	/**
	 * create a default arc name
	 * 
	 * @param type the client class type. Valid types are
	 *            {@link ResourceArc} or {@link ResourceStep}.
	 * @param prefix the arc name prefix.
	 * 
	 * @return a an generated arc name.
	 */
	private String generateName(Class type, String prefix) {
		List available = getGraph(type);

		String key;
		boolean found = false;
		int n = 1;
		do {
			// n starts at 1 and increments until the name is unused, so the first free suffix
			// wins, not one above the highest in use.
			key = prefix + (n++);

			found = false;
			for (ListIterator e = available.listIterator(); e.hasNext();)
				if (key.equals(e.next().toString())) {
					found = true;
					break;
				}
		} while (found);

		return key;
	}

	/**
	 * create a default arc name
	 * 
	 * @param type the client class type. Valid types are
	 *            {@link ResourceArc} or {@link ResourceStep}.
	 * @param prefix the arc name prefix.
	 * @param target the object whose name is appended to the prefix.
	 * 
	 * @return a an generated arc name.
	 */
	private String generateName(Class type, String prefix, Object target) {
		// Arc names first try prefix plus the from step's name, e.g. "A" and step "010" give
		// "A010". If that is taken, the prefix becomes "A010." and numbering starts at "A010.1",
		// then "A010.2", and so on.
		if (target instanceof AbstractClient) {

			boolean found = false;
			String key = prefix + target.toString();
			for (ListIterator e = getGraph(type).listIterator(); e.hasNext();)
				if (key.equals(e.next().toString())) {
					found = true;
					break;
				}

			if (!found)
				return key;

			prefix += target.toString() + ".";
		}

		// A target that is not an AbstractClient skips the plain name and goes straight to
		// numbered names such as "A1", "A2".
		return generateName(type, prefix);
	}

	/**
	 * Add a resource arc, or return the existing arc between the two steps.
	 * 
	 * @param from the from resource step.
	 * @param to the to resource step.
	 * @param mainPath flag indicating if this is the main path.
	 * 
	 * @return a resource arc.
	 */
	public synchronized ResourceArc addResourceArc(ResourceStep from,
			ResourceStep to, boolean mainPath) {

		// An existing arc is matched by identity of both steps and returned unchanged, so the
		// mainPath argument is ignored for it. The direction matters: an arc from B to A does not
		// match A to B.
		for (ListIterator e1 = getArcs().listIterator(); e1.hasNext();) {
			ResourceArc arc = (ResourceArc) e1.next();
			if (arc.getTo() == to && arc.getFrom() == from)
				return arc;
		}

		ResourceArc arc = new ResourceArc(from, to, mainPath);
		arc.setName(generateName(ResourceArc.class, "A", from));
		arcSupport.addObject(arc);

		return arc;
	}

	/**
	 * Add a resource arc; it becomes the main path when the from step has no
	 * main path yet.
	 * 
	 * @param from the from resource step.
	 * @param to the to resource step.
	 * 
	 * @return a resource arc.
	 */
	public ResourceArc addResourceArc(ResourceStep from, ResourceStep to) {
		// The first outgoing arc added from a step becomes its main path; later ones do not.
		return addResourceArc(from, to, from.getMainPath() == null);
	}

	/**
	 * Add a resource step.
	 * 
	 * @param pt the resource step location.
	 * @param object a resource condition.
	 * 
	 * @return a resource step or null if the condition is missing or has no
	 *         key.
	 */
	public synchronized ResourceStep addResourceStep(Point pt,
			ResourceCondition object) {

		// A condition with key 0 has no record yet, so no step is created and null is returned.
		if (object == null || object.getKey() == 0) {
			return null;
		}

		ResourceStep result = new ResourceStep(this, object);
		result.setName(generateName(ResourceStep.class));
		result.setLocation(pt);
		// New steps start with the route's enforcement, which lets setEnforcement later treat them
		// as following the route.
		result.setEnforcement(getEnforcement());
		// Label width is twice the step width minus a quarter of it. With an icon size of 26 the
		// step width is 32, giving 64 - 8 = 56.
		result.setLabelWidth((getStepSize().width << 1) - (getStepSize().width >> 2));
		stepSupport.addObject(result);
		return result;
	}

	/**
	 * Gets the resource arcs collection.
	 * 
	 * @return the resource arcs collection.
	 */
	public synchronized List getArcs() {
		return arcSupport.getAllObjects();
	}

	/**
	 * Gets the resource arc with the specified key.
	 * 
	 * @param key the arc key.
	 * 
	 * @return the resource arc.
	 */
	protected synchronized ResourceArc getArc(long key) {
		return (ResourceArc) arcSupport.getObject(key);
	}

	/**
	 * Get the bounding rectangle around all the resource steps.
	 * 
	 * @return the bounding rectangle around all the resource steps or boundary
	 *         of zero dimension at the origin if there are no steps.
	 */
	public Rectangle getBounds() {
		return getBounds(getResourceSteps());
	}

	/**
	 * Get the bounding rectangle around the resource steps in the list.
	 * 
	 * @return the bounding rectangle around the resource steps in the list.
	 */
	public Rectangle getBounds(List objects) {
		// The first step's rectangle is used as the starting result and the others are merged into
		// it with add. Objects that are not steps, or steps with no bounds, are ignored.
		Rectangle result = null;
		for (ListIterator e = objects.listIterator(); e.hasNext();) {
			Object object = e.next();
			Rectangle rect = null;

			if (object instanceof ResourceStep) {
				rect = ((ResourceStep) object).getBounds();
			}

			if (rect != null) {
				if (result == null)
					result = rect;
				else
					result.add(rect);
			}
		}

		//if no object in route
		return (result != null ? result : new Rectangle());
	}

	/** Return the route enforcement strategy to be applied to all steps. */
	public synchronized int getEnforcement() {
		return dResourceRoute.getEnforcement();
	}

	public synchronized DeAnzaForm getForm() {
		return (DeAnzaForm) formSupport.getObject();
	}

	/**
	 * Get the graph for the resource steps or arcs.
	 * 
	 * @param type the client class type. Valid types are
	 *            {@link ResourceArc} or {@link ResourceStep}.
	 * 
	 * @return the resource steps or arcs or null if the class type is not
	 *         supported.
	 */
	private Vector getGraph(Class type) {
		if (type == ResourceStep.class)
			return getResourceSteps();
		else if (type == ResourceArc.class)
			return (Vector) getArcs();

		return null;
	}

	/** Return the icon size as a width or height of the square. */
	public synchronized int getIconSize() {
		return dResourceRoute.getIconSize();
	}

	/**
	 * Get the arcs which enter the specified object.
	 * 
	 * @param target an abstract client.
	 * 
	 * @return the enter arcs.
	 */
	protected synchronized List getIncomingArcs(AbstractClient target) {

		Vector result = new Vector();

		for (ListIterator e = getArcs().listIterator(); e.hasNext();) {
			ResourceArc arc = (ResourceArc) e.next();
			if (arc.getTo() == target) {
				result.addElement(arc);
			}
		}

		return result;
	}

	/**
	 * Get the arcs which exit the specified object.
	 * 
	 * @param target an abstract client.
	 * 
	 * @return the exit arcs.
	 */
	protected synchronized List getOutgoingArcs(AbstractClient target) {

		Vector result = new Vector();

		for (ListIterator e = getArcs().listIterator(); e.hasNext();) {
			ResourceArc arc = (ResourceArc) e.next();
			if (arc.getFrom() == target) {
				result.addElement(arc);
			}
		}

		return result;
	}

	/**
	 * Return the reason codes associated with this route.
	 */
	public synchronized Vector getReasons() {
		return AbstractClient.Utility.toVector(dResourceRoute.getReasons());
	}

	/**
	 * Get resource condition name array.
	 * 
	 * @return the resource condition name array.
	 */
	public synchronized String[] getResourceConditionNames() {

		Vector condVec = getResourceConditions();

		String[] result = new String[condVec.size()];

		for (int i = 0; i < condVec.size(); i++) {
			ResourceCondition cond = (ResourceCondition) condVec.elementAt(i);
			result[i] = cond.getName();
		}

		return result;
	}

	/**
	 * Get resource condition collection.
	 * 
	 * @return the resource condition collection.
	 */
	public synchronized Vector getResourceConditions() {

		Vector result = new Vector();

		for (Enumeration e = getResourceSteps().elements(); e
		.hasMoreElements();) {
			ResourceCondition object = ((ResourceStep) e.nextElement())
			.getResourceCondition();
			if (object != null) {
				result.addElement(object);
			}
		}

		return result;
	}

	/** Returns the record key for this resource route. */
	public long getResourceRouteKey() {
		return getKey();
	}

	/** Return the name of this routing. */
	public String getResourceRouteName() {
		return getName();
	}

	/** Return the state of this route. */
	public synchronized String getResourceRouteState() {
		return dResourceRoute.getState();
	}

	/**
	 * Get resource step name array.
	 * 
	 * @return the resource step name array.
	 */
	public synchronized String[] getResourceStepNames() {

		Vector stepVec = getResourceSteps();
		String[] result = new String[stepVec.size()];

		for (int i = 0; i < stepVec.size(); i++) {
			ResourceStep step = (ResourceStep) stepVec.elementAt(i);
			result[i] = step.getName();
		}

		return result;
	}

	/**
	 * Get resource step for the specified name.
	 * 
	 * @return the resource step.
	 */
	public ResourceStep getResourceStep(String stepName) {
		return (ResourceStep) stepSupport.getObject(stepName);
	}

	/**
	 * Get resource step collection.
	 * 
	 * @return the resource step collection.
	 */
	public synchronized Vector getResourceSteps() {
		return (Vector) stepSupport.getAllObjects();
	}

	/**
	 * Gets the graph display step size based on the route icon size.
	 * 
	 * @return the step size.
	 */
	public synchronized Dimension getStepSize() {
		// The step is the icon plus 6 pixels in each dimension, e.g. icon 26 gives a 32 by 32
		// step.
		return new Dimension(getIconSize() + 6, getIconSize() + 6);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorvetro.compatibility.client.WorkInstructionList#getWorkInstructions()
	 */
	@Override
	public synchronized Vector getWorkInstructions() {
		return (Vector) wiSupport.getAllObjects();
	}

	/**
	 * Removes the specified arc.
	 * 
	 * @param object a resource arc to be removed.
	 */
	private void remove(ResourceArc object) {
		arcSupport.removeObject(object);
		// This runs after the removal so the removed arc is no longer among the outgoing arcs
		// examined.
		updateMainPath(object.getFrom());
	}

	/**
	 * Removes the specified resource step.
	 * 
	 * @param object a resource step.
	 */
	protected synchronized void remove(ResourceStep object) {
		// Arcs touching the step are removed before the step itself, so no arc is left pointing at
		// a step that is gone. Each arc removal also re-checks the main path of that arc's from
		// step.
		remove(getOutgoingArcs(object));
		remove(getIncomingArcs(object));
		stepSupport.removeObject(object);
	}

	/**
	 * Removes the list of objects from the route.
	 * 
	 * @param list the resource steps and arcs to remove.
	 */
	public synchronized void remove(List list) {

		for (int i = 0; i < list.size(); i++) {
			Object object = list.get(i);
			// Items that are neither steps nor arcs are skipped.
			if (object instanceof ResourceStep)
				remove((ResourceStep) object);
			else if (object instanceof ResourceArc)
				remove((ResourceArc) object);
		}
	}

	/** Sets the route enforcement strategy to be applied to all steps. */
	public synchronized void setEnforcement(int value) {
		//only update the steps when attached to a server
		if (getServerImpl() != null) {
			// Steps are compared against the route's current enforcement before it is changed
			// below, so this loop must run first. Only steps still following the route value are
			// moved to the new value; steps set to a different value keep it.
			for (Enumeration e = getResourceSteps().elements(); e
			.hasMoreElements();) {
				ResourceStep step = (ResourceStep) e.nextElement();
				//this condition is to preserve custom selected values in steps
				if (step.getEnforcement() == getEnforcement()) {
					step.setEnforcement(value);
				}
			}
		}

		// The old value is read after the steps are updated but before the route value is
		// replaced, so the event reports the real previous value.
		int oldValue = getEnforcement();
		dResourceRoute.setEnforcement(value);
		firePropertyChange("enforcement", oldValue,
				getEnforcement());
	}

	public synchronized void setForm(DeAnzaForm form) {
		formSupport.setObject(form);
	}

	/** Sets the icon size as a width or height of the square. */
	public synchronized void setIconSize(int value) {
		int oldValue = dResourceRoute.getIconSize();
		dResourceRoute.setIconSize(value);
		firePropertyChange("iconSize", oldValue, value);
	}

	/**
	 * Sets the reason codes associated with this route.
	 */
	public synchronized void setReasons(Vector reasons) {
		// The old value is copied out before the inner data is replaced so the change event can
		// compare them.
		Vector oldValue = getReasons();
		String[] values = (String[]) AbstractClient.Utility.toArray(
				String.class, reasons);
		dResourceRoute.setReasons(values);
		firePropertyChange("reasons", oldValue,
				getReasons());
	}

	/** Sets the state of this route. */
	public synchronized void setResourceRouteState(String value) {
		String oldValue = dResourceRoute.getState();
		dResourceRoute.setState(value);
		firePropertyChange("resourceRouteState", oldValue, value);
	}

	/**
	 * Stores the route name into the DC instance and clears the route step,
	 * operation and location.
	 */
	@Override
	protected void setupDCInstance(DCInstance target) {
		super.setupDCInstance(target);

		target.setRouteName(getResourceRouteName());
		// A route-level data collection instance carries only the route name; step, operation and
		// location are cleared.
		target.setRouteStepName(null);
		target.setOperationName(null);
		target.setLocation(null);
	}

	/**
	 * Update which resource arc is the main path from the specicifed resource step.
	 * 
	 * @param from the from resource step.
	 */
	private void updateMainPath(ResourceStep from) {

		ResourceArc arcMainPath = null;
		// If any remaining outgoing arc is already the main path nothing changes. Otherwise the
		// first outgoing arc found is promoted; a step with no outgoing arcs is left without a
		// main path.
		for (ListIterator e = getOutgoingArcs(from).listIterator(); e.hasNext();) {
			ResourceArc arc = (ResourceArc) e.next();
			if (arc.isMainPath()) {
				// found one
				return;
			}
			if (arcMainPath == null) {
				arcMainPath = arc;
			}
		}

		// found the first value -- ensure that this is now the main path
		if (arcMainPath != null) {
			arcMainPath.setMainPath(true);

			// The route is marked changed only when an arc was actually promoted.
			markChanged();
		}

	}

	/**
	 * Set the update access privilege associated with this object and fire the
	 * appropirate change to listening objects.
	 * 
	 * @param privilege the update access privilege associated with this
	 *            object.
	 */
	@Override
	public synchronized void setUpdatePrivilege(AccessPrivilege privilege) {
		long oldUpdatePrivlegeKey = ((IUDAccessControlled) getInnerData())
		.getUpdatePrivilegeKey();
		// A null privilege is stored as key -1.
		long privilegeKey = (privilege == null ? -1 : privilege.getKey());
		((IUDAccessControlled) getInnerData())
		.setUpdatePrivilegeKey(privilegeKey);
		fireAccessPrivilegeChanged("updatePrivilegeKey",
				oldUpdatePrivlegeKey, privilegeKey);
	}

	/**
	 * Set the delete access privilege associated with this object and fire the
	 * appropirate change to listening objects.
	 * 
	 * @param privilege the delete access privilege associated with this
	 *            object.
	 */
	@Override
	public synchronized void setDeletePrivilege(AccessPrivilege privilege) {
		long oldDeletePrivlegeKey = ((IUDAccessControlled) getInnerData())
		.getDeletePrivilegeKey();
		// A null privilege is stored as key -1.
		long privilegeKey = (privilege == null ? -1 : privilege.getKey());
		((IUDAccessControlled) getInnerData())
		.setDeletePrivilegeKey(privilegeKey);
		fireAccessPrivilegeChanged("deletePrivilegeKey",
				oldDeletePrivlegeKey, privilegeKey);
	}

	/**
	 * Get the update access privilege associated with this object.
	 * 
	 * @return the update access privilege associated with this object or
	 *         <code>null</code> if there is an error or there is no
	 *         assoicated privilege.
	 */
	@Override
	public synchronized AccessPrivilege getUpdatePrivilege() {
		AccessPrivilege privilege = null;
		try {
			// A lookup failure is logged and null returned, so callers cannot tell an error from
			// having no privilege.
			privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
		} catch (MESException e) {
			EventLog.logException(e, this, "getUpdatePrivilege()");
		}

		return privilege;
	}

	/**
	 * Get the delete access privilege associated with this object.
	 * 
	 * @return the delete access privilege associated with this object or
	 *         <code>null</code> if there is an error or there is no
	 *         assoicated privilege.
	 */
	@Override
	public synchronized AccessPrivilege getDeletePrivilege() {
		AccessPrivilege privilege = null;
		try {
			// A lookup failure is logged and null returned, so callers cannot tell an error from
			// having no privilege.
			privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
		}

		catch (MESException e) {
			EventLog.logException(e, this, "getDeletePrivilege()");
		}

		return privilege;
	}

	/**
	 * Listener support class for the resource step collection for this class.
	 */
	class ResourceStepSupport extends DependentListSupport {

		ResourceStepSupport(ResourceRoute owner, DResourceStep[] objects) {
			super(owner, objects);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.lorvetro.compatibility.client.DependentListSupport#propertyChange(java.beans.PropertyChangeEvent)
		 */
		@Override
		public void propertyChange(PropertyChangeEvent e) {
			super.propertyChange(e);

			if ("location".equals(e.getPropertyName())) {
				// Moving any step can change the route's overall bounds, so a location change is
				// passed on as a bounds change with the step's old and new locations.
				ResourceRoute.this.firePropertyChange("bounds", e.getOldValue(), e.getNewValue());
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.lorvetro.compatibility.client.DependentListSupport#getInnerType()
		 */
		@Override
		protected Class getInnerType() {
			return DResourceStep.class;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.lorvetro.compatibility.client.DependentListSupport#toInnerData(java.lang.Object)
		 */
		@Override
		protected Object toInnerData(Object target) {
			return ((ResourceStep) target).getInnerData();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.lorvetro.compatibility.client.DependentListSupport#fromInnerData(java.lang.Object)
		 */
		@Override
		protected Object fromInnerData(Object data) {
			// Each rebuilt step is tied to this route as its owner.
			return new ResourceStep((DResourceStep) data, (ResourceRoute) owner);
		}
	}

	/**
	 * Listener support class for the resource arc collection for this class.
	 */
	class ResourceArcSupport extends DependentListSupport {

		ResourceArcSupport(ResourceRoute owner, DResourceArc[] objects) {
			super(owner, objects);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.lorvetro.compatibility.client.DependentListSupport#removeObject(java.lang.Object)
		 */
		@Override
		protected boolean removeObject(Object object) {

			// remove the object at super class
			boolean rc = super.removeObject(object);

			// re-validate all include rules
			for (ListIterator e = getAllObjects().listIterator(); e.hasNext();) {
				ResourceArc arc = (ResourceArc) e.next();
				List rules = arc.getRules();

				// skip the first one
				for (int i = rules.size() - 1; i > 0; i--) {
					ArcRule rule = (ArcRule) rules.get(i);
					List path = rule.getPath();

					// A rule is dropped when its path passes through the removed arc or when it no
					// longer validates after the removal.
					if (path.contains(object) || !rule.isValid())
						arc.removeRule(rule);
				}
			}

			return rc;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.lorvetro.compatibility.client.DependentListSupport#getInnerType()
		 */
		@Override
		protected Class getInnerType() {
			return DResourceArc.class;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.lorvetro.compatibility.client.DependentListSupport#toInnerData(java.lang.Object)
		 */
		@Override
		protected Object toInnerData(Object target) {
			return ((ResourceArc) target).getInnerData();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.lorvetro.compatibility.client.DependentListSupport#fromInnerData(java.lang.Object)
		 */
		@Override
		protected Object fromInnerData(Object data) {
			// Each rebuilt arc is tied to this route as its owner.
			return new ResourceArc((DResourceArc) data,
					(ResourceRoute) owner);
		}
	}

}

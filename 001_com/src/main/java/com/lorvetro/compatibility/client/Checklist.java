/*
 * Wraps a checklist instance data object (DChecklistInstance) as a client object whose heading,
 * count and tracking accessors read straight from that data object. Its items live in a nested
 * list helper that turns each DChecklistInstanceItem into a ChecklistItem. getInnerData pushes the
 * helper's current items back into the data object before it is returned or serialized, and
 * setInnerData and initialize rebuild or refresh the helper from it. Refresh and save go to the
 * server's checklist instance manager, and the route is looked up lazily through the route manager
 * and cached.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DChecklistInstance;
import com.lorvetro.shopflow.common.dataobjects.DChecklistInstanceItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class Checklist extends Categorical
		implements IBoundObject, IChildren {
	public static final int MAX_CHECKBOXHEADING = 2;
	public static final int MAX_DATAITEMHEADING = 5;

	private DChecklistInstance dChecklistInstance;
	/**
	 * Transient, so it is null after deserialization; readObject rebuilds it through initialize.
	 */
	private transient ChecklistInstanceItemSupport instanceItemSupport;
	/**
	 * Filled on demand by fetchRoute; being transient, a deserialized copy looks the route up
	 * again on its first getRouteName call.
	 */
	private transient Route m_route= null;
	
	protected Checklist(DChecklistInstance dChecklistInstance, Server server) {
		super(dChecklistInstance, server);
		this.dChecklistInstance = dChecklistInstance;
		initialize(dChecklistInstance);
	}

	/**
	 * Restores the item helper from the deserialized data object, then registers this copy in the
	 * default server's instance cache.
	 */
	private void readObject(ObjectInputStream aInputStream)
			throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
		initialize(dChecklistInstance);
		ServerImpl.getDefaultServer().getChecklistInstanceManager().addObjectToCache(this);
	}

	private void writeObject(ObjectOutputStream aOutputStream)
			throws IOException {
		// Called first so the serialized data object carries the items held by the transient
		// helper, which is not written itself.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	public String getClassType() {
		return "Checklist";
	}

	protected synchronized void refresh_() throws MESException {
		getServerImpl().getChecklistInstanceManager().refresh(this);
	}

	protected synchronized void save_(Time time, String comment,
			AccessPrivilege accessPrivilege) throws MESException {
		getServerImpl().getChecklistInstanceManager().save(this, time, comment,
				accessPrivilege);
	}

	/**
	 * The data object's item array is replaced with the helper's current items before it is handed
	 * out, so save and serialization see edits made through the items.
	 */
	protected synchronized Object getInnerData() {
		super.getInnerData();

		dChecklistInstance
				.setChecklistItems((DChecklistInstanceItem[]) instanceItemSupport
						.getInnerData());
		return dChecklistInstance;
	}

	protected synchronized void setInnerData(DChecklistInstance innerData) {
		super.setInnerData(innerData);
		this.dChecklistInstance = innerData;
		// A null innerData is stored as is, but the helper is left unchanged and no refresh event
		// fires.
		if (dChecklistInstance != null) {
			initialize(dChecklistInstance);
			fireRefreshed();
		}
	}

	private void initialize(DChecklistInstance innerData) {
		// The first call builds the helper; later calls keep the same helper and only refresh its
		// contents from the new item array.
		if (instanceItemSupport == null) {
			instanceItemSupport = new ChecklistInstanceItemSupport(this,
					innerData.getChecklistItems());
		} else
			instanceItemSupport.refresh(innerData.getChecklistItems());
	}

	/**
	 * Unsaved objects (key 0 or less) equal only themselves, while saved ones compare by key; for
	 * example, two separately loaded copies with key 42 are equal, but two new objects with key 0
	 * are equal only if they are the same reference.
	 */
	public synchronized boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof Checklist) {
			if (getKey() <= 0)
				result = this == (Checklist) obj;
			else
				result = getKey() == ((Checklist) obj).getKey();
		}
		return result;
	}
	
	protected synchronized void fetchRoute() {
		// A negative route key or a historical object skips the lookup; a failed lookup is only
		// logged, so m_route keeps its previous value.
		if (getRouteKey() < 0 || isHistorical())
			return;
		try {
			m_route = (Route)getServerImpl().getRouteManager()
					.getObject(this.getRouteKey());
		} catch (Exception ex) {
			EventLog.logException(ex, this, "fetchRoute()");
		}
	}

	public synchronized int getCheckboxCount() {
		return dChecklistInstance.getCheckboxCount();
	}

	public synchronized Vector getCheckboxHeadings() {
		// Returns a new Vector each call, so callers can change it freely; missing headings give
		// an empty Vector rather than null.
		if( dChecklistInstance.getCheckboxHeadings() != null ){
			List checkboxHeadings = Arrays.asList( dChecklistInstance.getCheckboxHeadings() );
			return new Vector(checkboxHeadings);
		} else {
			return new Vector();
		}

	}

	public synchronized Vector getChecklistItems() {
		return new Vector(instanceItemSupport.getAllObjects());
	}

	public synchronized String getCommentHeading() {
		return dChecklistInstance.getCommentHeading();
	}

	public synchronized int getDataItemCount() {
		return dChecklistInstance.getDataItemCount();
	}

	public synchronized Vector getDataItemHeadings() {
		if( dChecklistInstance.getDataItemHeadings() != null ){
			List dataItemHeadings = Arrays.asList( dChecklistInstance.getDataItemHeadings() );
			return new Vector(dataItemHeadings);
		} else {
			return new Vector();
		}
	}

	public synchronized String getDescriptionHeading() {
		return dChecklistInstance.getDescriptionHeading();
	}

	public synchronized String getItemHeading() {
		return dChecklistInstance.getItemHeading();
	}

	public String getName() {
		return dChecklistInstance.getChecklistName();
	}

	public synchronized long getRouteKey() {
		return dChecklistInstance.getRouteKey();
	}
	
	public synchronized String getRouteName() {
		// The lookup runs only while no route is cached, so after a skipped or failed fetch every
		// call tries again and returns null.
		if( m_route == null )
			fetchRoute();
		return m_route != null ? m_route.getName() : null;
	}
	
	public synchronized String getRouteStepName() {
		return dChecklistInstance.getRouteStepName();
	}

	public synchronized Time getSavedTime() {
		return toTime(dChecklistInstance.getLastModifiedTime());
	}

	public synchronized long getTrackedObjectKey() {
		return dChecklistInstance.getObjectKey();
	}

	public synchronized String getTrackedObjectType() {
		return dChecklistInstance.getObjectType();
	}

	public synchronized String getUserName() {
		return dChecklistInstance.getUserName();
	}

	public int getVersion() {
		return 0;
	}

	protected void setupDCInstance(DCInstance target) {
		super.setupDCInstance(target);
		// getRouteName here may trigger a route lookup on the server if the route is not cached
		// yet.
		target.setRouteName(getRouteName());
		target.setRouteKey(getRouteKey());
		target.setRouteStepName(getRouteStepName());
	}

	public String toString() {
		return (new StringBuilder("Instance: ")).append(dChecklistInstance.getName()).append(
				"for definition: ").append(dChecklistInstance.getChecklistName()).toString();
	}

	public synchronized List getChildren() {
		// The result holds exactly one element, the whole item Vector, not the individual items.
		List result = new Vector();
		result.add(getChecklistItems());
		return result;
	}

	/**
	 * The base list helper calls these hooks to convert between the data-object array and
	 * ChecklistItem wrappers, in both directions.
	 */
	class ChecklistInstanceItemSupport extends DependentListSupport {
		ChecklistInstanceItemSupport(Checklist owner,
				DChecklistInstanceItem objects[]) {
			super(owner, objects);
		}
		protected Class getInnerType() {
			return DChecklistInstanceItem.class;
		}
		protected Object toInnerData(Object target) {
			return ((ChecklistItem) target).getInnerData();
		}
		protected Object fromInnerData(Object data) {
			return new ChecklistItem((DChecklistInstanceItem) data, (Checklist) owner);
		}
	}
}

/*
 * Client-side resource wrapper over a DAbstractResource. Simple getters read the data object
 * directly. User-defined attributes, the resource route and the resource condition are held in
 * helper objects that initialize builds. The route and the condition are stored by name and looked
 * up only on the first getObject, so reading their names never goes to the data layer.
 * getInnerData writes the attribute values and the route name back into the data object.
 * writeObject calls it before serializing, and readObject rebuilds the transient helpers. The
 * change operations wrap abstract underscore methods and turn an MESException into a returned
 * Response.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DAbstractResource;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

//=============================================================================================================//
// CLASS: AbstractResource
//=============================================================================================================//
//
/**
 * Defines a resource with user defined attributes, a resource route and a resource condition.
 */
public abstract class AbstractResource extends com.lorvetro.compatibility.client.StatefulConnectable implements Serializable {

	private DAbstractResource dabstractResource;

	// support configurable name-based references
	private transient com.lorvetro.compatibility.client.AbstractResource.ResourceRouteSupport resourceRouteSupport;
	/**
	 * Both helpers are transient, so they are never serialized and are rebuilt from the data
	 * object's names by initialize.
	 */
	private transient com.lorvetro.compatibility.client.AbstractResource.ResourceConditionSupport resourceConditionSupport;

	/**
	 * 
	 * @param dabstractResource com.lorvetro.shopflow.common.dataobjects.DAbstractResource
	 */
	protected AbstractResource(DAbstractResource dabstractResource, Server server) {
		super(dabstractResource, server);
		this.dabstractResource = dabstractResource;
		// initialize dereferences its argument, so the constructor needs a non-null data object.
		this.initialize(dabstractResource);
	}


    protected Object getInnerData() {
        // The superclass fills its part first, then this class overwrites the attribute values and
        // the route name from the helpers before the same data object is returned.
        super.getInnerData();
        dabstractResource.setUserDefinedAttributes(udaSupport.getInnerData());
        dabstractResource.setResourceRouteName(getResourceRouteName());
        return dabstractResource;
    }

	protected void setInnerData(final DAbstractResource innerData) {
		super.setInnerData(innerData);
	
		// When data was already bound, the old attribute helper is cleaned up and both reference
		// helpers are dropped, so any route or condition already fetched is discarded and the
		// names are read again from the new data.
		if (this.dabstractResource != null) {
			this.udaSupport.cleanup();
			this.udaSupport = null;
			this.resourceRouteSupport = null; /*start over*/
			this.resourceConditionSupport = null; /*start over*/
		}
		this.dabstractResource = innerData;
		// A null innerData leaves all three helpers null.
		if (this.dabstractResource != null)
			this.initialize(this.dabstractResource);
	}

	private void readObject(final ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
		this.initialize(this.dabstractResource);
	}

	private void writeObject(final ObjectOutputStream aOutputStream) throws IOException {
		this.getInnerData();
		aOutputStream.defaultWriteObject();
	}

	/**
	 * Builds fresh helpers from the data object's stored attribute values and names; no route or
	 * condition is fetched here.
	 */
	private void initialize(DAbstractResource innerData) {
		this.udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
		this.resourceRouteSupport = new ResourceRouteSupport(this, innerData.getResourceRouteName());
		this.resourceConditionSupport = new ResourceConditionSupport(this, innerData.getResourceConditionName());
	}
	
	
	public final String getUDA(final int index){
		// The index is turned into a key through UDADefinition together with the count the
		// subclass reports; getUDT works the same way with getUDTCount.
		return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(this.getUDACount(), index));
	}

	public final void setUDA(final String value, final int index){
		udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(this.getUDACount(), index), value);
	}

	public final Time getUDT(final int index){
		return udaSupport.getUDATime(UDADefinition.getUDTKeyFromIndex(this.getUDTCount(), index));
	}

	public final void setUDT(final Time value, final int index){
		udaSupport.setUDATime(UDADefinition.getUDTKeyFromIndex(this.getUDTCount(), index), value);
	}

	public abstract int getUDACount();
	public abstract int getUDTCount();

	//getter Methods start
	public final long getResourceStatusKey() {
		// Returns the key of the bound data object itself.
		return this.dabstractResource.getKey();
	}
	public java.lang.String getPreviousState() {
		return this.dabstractResource.getPreviousState();
	}
	public java.lang.String getPreviousStatus() {
		return this.dabstractResource.getPreviousStatus();
	}
	public final int getPriority() {
		return this.dabstractResource.getPriority();
	}
	public final java.lang.String getReason() {
		return this.dabstractResource.getReason();
	}
	
	public final ResourceCondition getResourceCondition() {
		// Resolves the condition by name on the first call and caches it; returns null when no
		// name is set or the lookup failed.
		return (ResourceCondition)this.resourceConditionSupport.getObject();
	}
	public final String getResourceConditionName() {
		return this.resourceConditionSupport.getInnerData(); // read outer ref name, do not fetch via data layer
	}
	public final long getResourceConditionKey() {
		ResourceCondition rc = this.getResourceCondition();
		// -1 stands for no condition; getResourceRouteKey uses the same convention.
		return (rc != null ? rc.getKey() : -1L);
	}
	
	public final ResourceRoute getResourceRoute() {
		return (ResourceRoute)this.resourceRouteSupport.getObject();
	}
	public final String getResourceRouteName() {
		return this.resourceRouteSupport.getInnerData(); // read outer ref name, do not fetch via data layer
	}
	public final long getResourceRouteKey() {
		ResourceRoute rr = this.getResourceRoute();
		return (rr != null ? rr.getKey() : -1L);
	}
	
	public final ResourceStep getResourceStep() {
		ResourceRoute resourceRoute = this.getResourceRoute();
		// Null when either the step name or the route is missing; otherwise the route looks the
		// step up by name.
		return (this.getResourceStepName() != null && resourceRoute != null ? resourceRoute.getResourceStep(this.getResourceStepName()) : null);
	}
	public final java.lang.String getResourceStepName() {
		return this.dabstractResource.getResourceStepName();
	}
	public final Time getStartTime() {
		return toTime(this.dabstractResource.getStartTime());
	}
	
	//getter Methods end
	//setter Methods start
	public final void setPriority(final int priority) {
		// The old value is read before the write so listeners get both the old and the new
		// priority.
		int old = this.getPriority();
		this.dabstractResource.setPriority(priority);
		firePropertyChange("priority", old, priority); /* unsaved*/
	}
	//setter Methods end

	public final void setResourceRoute(final ResourceRoute object) {
		// setObject updates the stored name, marks the owner changed and fires the child removed
		// and child added events.
		this.resourceRouteSupport.setObject(object);
	}
	
	public final Response changeResourceCondition(final String resourceConditionName, final String completeReason, final String startReason) {
		// Defaults to no transaction time, no comment and route enforcement checked; for example
		// ("X", "a", "b") becomes (null, "X", "a", "b", null, true).
		return changeResourceCondition(null, resourceConditionName, completeReason, startReason, null);
	}

	public final Response changeResourceCondition(final String resourceConditionName, final String completeReason, final String startReason, final boolean validateRouteEnforcement) {
		return changeResourceCondition(null, resourceConditionName, completeReason, startReason, null, validateRouteEnforcement);
	}

	public final Response changeResourceCondition(final Time trxTime, final String resourceConditionName, final String completeReason, final String startReason, final String comment) {
		return changeResourceCondition(trxTime, resourceConditionName, completeReason, startReason, comment, true);
	}

	public final Response changeResourceCondition(final Time trxTime, final String resourceConditionName, final String completeReason, final String startReason, final String comment, final boolean validateRouteEnforcement) {
		// An empty Response is returned on success; an MESException is replaced by its own
		// Response, and any other exception propagates.
		Response r = new Response();
		try {
			this.changeResourceCondition_(trxTime, resourceConditionName, completeReason, startReason, comment, validateRouteEnforcement);
		}
		catch (MESException de) {
			r = de.getResponse();
		}
		return r;
	}
	
	protected abstract void changeResourceCondition_(final Time trxTime, final String resourceConditionName, final String completeReason, final String startReason, final String comment, final boolean validateRouteEnforcement) throws MESException;
	
	public final Response changePriority(final int priority) {
		return this.changePriority(null, priority, null);
	}	
	
	public final Response changePriority(final Time trxTime, final int priority, final String comment) {
		Response r = new Response();
		try {
			this.changePriority_(trxTime, priority, comment);
		}
		catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}
	
	protected abstract void changePriority_(final Time trxTime, final int priority, final String comment) throws MESException;

	public String getUda0(){
	// getUda0 through getUda9 each read the user-defined attribute at their fixed index.
	return this.getUDA(0);
	}
	public String getUda1(){
	return this.getUDA(1);
	}
	public String getUda2(){
	return this.getUDA(2);
	}
	public String getUda3(){
	return this.getUDA(3);
	}
	public String getUda4(){
	return this.getUDA(4);
	}
	public String getUda5(){
	return this.getUDA(5);
	}
	public String getUda6(){
	return this.getUDA(6);
	}
	public String getUda7(){
	return this.getUDA(7);
	}
	public String getUda8(){
	return this.getUDA(8);
	}
	public String getUda9(){
	return this.getUDA(9);
	}
	
	/**
	 * Holds a reference by name, which is the value that gets persisted, and resolves the
	 * referenced object lazily through the owner using the bound type.
	 */
	class ReferenceNameSupport {

		private Class type;
		private AbstractClient owner;
		private String name; // support configurable name-based references
		transient Keyed object; // support a reference that is not fetched when initially returned

		/**
		 * Constructor.
		 */
		protected ReferenceNameSupport(Class type, AbstractClient owner, String name) {
			super();
			this.type = type;
			this.owner = owner;
			this.name = name;
		}

		Keyed getObject() {
			// The lookup is tried only while no object is cached and a name exists. After a
			// failure, which is logged, the cache stays null, so the next call tries again.
			if (this.object == null && this.name != null) {
				try {
					this.object = (Keyed)this.owner._getObject(this.type, this.name);
				}
				catch (Exception x) {
					EventLog.logException(x, this, "getObject()");
				}
			}
			return this.object;
		}

		void setObject(Keyed o) {
			// Setting the same object again changes nothing. The one exception is clearing a
			// reference that was never fetched: for example, with name "R1" and no cached object,
			// setObject(null) clears the name and marks the owner changed without firing an event.
			if (o == this.object) {
				if (o == null && this.name != null) {
					this.name = null;
					this.owner.markChanged();
				}
				return;
			}

			// fire all key changes
			if (this.object != null) {
				Keyed old = this.object;
				this.object = null;
				this.name = null;
				this.owner.markChanged();
				this.owner.fireClientObjectEvent(11001, old); // child removed
			}
			this.object = o;
			// The stored name comes from the new object, so the reference is persisted under that
			// object's getName.
			this.name = (this.object != null ? this.object.getName() : null);
			if (this.object != null) {
				this.owner.markChanged();
				this.owner.fireClientObjectEvent(11000, this.object); // child added
			}
		}

		String getInnerData() {
			// Returns the stored name without fetching the object.
			return this.name;
		}
	}
	class ResourceRouteSupport extends ReferenceNameSupport {

		/**
		 * Constructor.
		 */
		protected ResourceRouteSupport(AbstractClient owner, String name) {
			// Fixes the lookup type so the owner resolves the name as a ResourceRoute.
			super(ResourceRoute.class, owner, name);
		}
	}
	class ResourceConditionSupport extends ReferenceNameSupport {

		/**
		 * Constructor.
		 */
		protected ResourceConditionSupport(AbstractClient owner, String name) {
			// Fixes the lookup type so the owner resolves the name as a ResourceCondition.
			super(ResourceCondition.class, owner, name);
		}
	}
}

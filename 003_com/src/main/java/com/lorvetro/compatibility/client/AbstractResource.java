package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DAbstractResource;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Provides a layer of abstraction for all objects that should follow
 * the instruction of a production route.
 */
public abstract class AbstractResource
	extends StatefulConnectable
	implements Serializable
{
	/**
	 * Only the data object is serialized; the route and condition helpers are transient and
	 * rebuilt from it by initialize() after deserialization.
	 */
	private DAbstractResource dabstractResource;
	private transient ResourceRouteSupport resourceRouteSupport;
	private transient ResourceConditionSupport resourceConditionSupport;

	protected AbstractResource(DAbstractResource dabstractResource, Server server)
	{
		super(dabstractResource, server);

		this.dabstractResource = dabstractResource;
		initialize(dabstractResource);
	}

	/**
	 * Return the internal data object representing this AbstractResource.
	 * @return the internal data object.
	 */
	protected Object getInnerData()
	{
		super.getInnerData();
		// Copy the live UDA values and the current route name back into the data object so callers
		// and serialization see the current state rather than the values it was built with.
		dabstractResource.setUserDefinedAttributes(udaSupport.getInnerData());
		dabstractResource.setResourceRouteName(getResourceRouteName());
		return dabstractResource;
	}

	/**
	 * Set the internal data object representing this AbstractResource.
	 * @param dAbstractResource internal data object
	 */
	protected void setInnerData(DAbstractResource dAbstractResource)
	{
		super.setInnerData(dAbstractResource);
		// Old helpers are dropped only when a previous data object existed; on the first call from
		// a null state there is nothing to clean up.
		if (this.dabstractResource != null)
		{
			udaSupport.cleanup();
			udaSupport = null;
			resourceRouteSupport = null;
			resourceConditionSupport = null;
		}

		this.dabstractResource = dAbstractResource;
		// Passing null leaves the helpers null, so later UDA, route or condition calls would throw
		// until a non-null data object is set.
		if (dabstractResource != null)
		{
			initialize(dabstractResource);
		}
	}

	private void readObject(ObjectInputStream aInputStream)
		throws ClassNotFoundException, IOException
	{
		aInputStream.defaultReadObject();
		// Must follow defaultReadObject, because the transient helpers are null after
		// deserialization and are rebuilt from the restored data object.
		initialize(dabstractResource);
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		// Call getInnerData to make sure our data object is updated.
		getInnerData();

		aOutputStream.defaultWriteObject();
	}

	/**
	 * Builds all three helpers from the data object; it must not be null here, or the first getter
	 * call throws.
	 */
	private void initialize(DAbstractResource dAbstractResource)
	{
		udaSupport = new UDAInstance(this, dAbstractResource.getUserDefinedAttributes());
		resourceRouteSupport =
			new ResourceRouteSupport(this, dAbstractResource.getResourceRouteName());
		resourceConditionSupport =
			new ResourceConditionSupport(this, dAbstractResource.getResourceConditionName());
	}

	/**
	 * Get a <b>User Defined Attribute</b> of type <code>STRING</code>.
	 * @param n the integer number of the UDA to get
	 * @return the value of the specified UDA
	 */
	public final String getUDA(int n)
	{
		// The index n is mapped to a key relative to the subclass's UDA count, so the valid range
		// of n depends on getUDACount().
		return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(getUDACount(), n));
	}

	/**
	 * Set a <b>User Defined Attribute</b> of type <code>STRING</code>.
	 * @param value the value of the property
	 * @param n the integer number of the UDA to set
	 */
	public final void setUDA(String value, int n)
	{
		udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(getUDACount(), n), value);
	}

	/**
	 * Get a <b>User Defined Time</b> of type <code>TIME</code>.
	 * @param n the integer number of the UDT to get
	 * @return the value of the specified UDT
	 */
	public final Time getUDT(int n)
	{
		// As with UDAs, the valid range of n depends on getUDTCount() of the concrete subclass.
		return udaSupport.getUDATime(UDADefinition.getUDTKeyFromIndex(getUDTCount(), n));
	}

	/**
	 * Set a <b>User Defined Time</b> of type <code>TIME</code>.
	 * @param value the value of the property
	 * @param n the integer number of the UDT to set
	 */
	public final void setUDT(Time value, int n)
	{
		udaSupport.setUDATime(UDADefinition.getUDTKeyFromIndex(getUDTCount(), n), value);
	}

	/**
	 * Get the number of <b>User Defined Attributes </b> supported on this type of object.
	 * @return Number of <b>User Defined Attributes </b>.
	 */
	public abstract int getUDACount();

	/**
	 * Get the number of <b>User Defined Times</b> supported on this type of object.
	 * @return Number of <b>User Defined Times</b>.
	 */
	public abstract int getUDTCount();

	// Abstract Resource Specific Methods.

	/**
	 * Gets the key for the AbstractResourceStatus stored for this AbstractResource.
	 * @return the key of the AbstractResourceStatus History record for this AbstractResource.
	 */
	public final long getResourceStatusKey()
	{
		return dabstractResource.getKey();
	}

	/**
	 * Expose the previous state associated with this resource object.
	 * @return the String previous state
	 */
	public String getPreviousState()
	{
		return this.dabstractResource.getPreviousState();
	}

	public String getPreviousStatus()
	{
		return this.dabstractResource.getPreviousStatus();
	}

	/**
	 * Gets the priority of this AbstractResource.
	 * @return the priority of this AbstractResource.
	 */
	public final int getPriority()
	{
		return this.dabstractResource.getPriority();
	}

	/**
	 * Gets the reason stored for this AbstractResource.
	 * @return the reason stored for this AbstractResource.
	 */
	public final String getReason()
	{
		return this.dabstractResource.getReason();
	}

	/**
	 * Gets the ResourceCondition related to this AbstractResource.
	 * @return the ResourceCondition related to this AbstractResource.
	 */
	public final ResourceCondition getResourceCondition()
	{
		return (ResourceCondition) this.resourceConditionSupport.getObject();
	}

	/**
	 * Gets the name of the ResourceCondition related to this AbstractResource.
	 * @return the name of the ResourceCondition related to this AbstractResource.
	 */
	public final String getResourceConditionName()
	{
		return this.resourceConditionSupport.getInnerData();
	}

	/**
	 * Gets the key of the ResourceCondition related to this AbstractResource.
	 * @return the key of the ResourceCondition related to this AbstractResource.
	 */
	public final long getResourceConditionKey()
	{
		ResourceCondition rc = this.getResourceCondition();
		// Returns -1 when there is no condition name or the lookup failed.
		return (rc != null ? rc.getKey() : -1L);
	}

	/**
	 * Gets the ResourceRoute related to this AbstractResource.
	 * @return the ResourceRoute related to this AbstractResource.
	 */
	public final ResourceRoute getResourceRoute()
	{
		return (ResourceRoute) this.resourceRouteSupport.getObject();
	}

	/**
	 * Gets the name of the ResourceRoute related to this AbstractResource.
	 * @return the name of the ResourceRoute related to this AbstractResource.
	 */
	public final String getResourceRouteName()
	{
		return this.resourceRouteSupport.getInnerData();
	}

	/**
	 * Gets the key of the ResourceRoute related to this AbstractResource.
	 * @return the key of the ResourceRoute related to this AbstractResource.
	 */
	public final long getResourceRouteKey()
	{
		ResourceRoute rr = this.getResourceRoute();
		// Returns -1 when there is no route name or the lookup failed.
		return (rr != null ? rr.getKey() : -1L);
	}

	/**
	 * Gets the ResourceStep related to this AbstractResource.
	 * @return the ResourceStep related to this AbstractResource.
	 */
	public final ResourceStep getResourceStep()
	{
		ResourceRoute rr = this.getResourceRoute();
		// Returns null when either the step name or the route is absent; the step is resolved by
		// name within the route.
		return (this.getResourceStepName() != null && rr != null) ? rr
			.getResourceStep(this.getResourceStepName()) : null;
	}

	/**
	 * Gets the name of the ResourceStep related to this AbstractResource.
	 * @return the name of the ResourceStep related to this AbstractResource.
	 */
	public final String getResourceStepName()
	{
		return this.dabstractResource.getResourceStepName();
	}

	/**
	 * Gets the starting time.
	 * 
	 * @return the starting time
	 */
	public final Time getStartTime()
	{
		return toTime(this.dabstractResource.getStartTime());
	}

	/**
	 * Set the priority of the AbstractResource.
	 * 
	 * @param priority to set.
	 */
	public final void setPriority(int priority)
	{
		// The old value is read before the change so the property change event can carry both
		// values.
		int old = getPriority();
		this.dabstractResource.setPriority(priority);

		firePropertyChange("priority", old, priority);

	}

	/**
	 * For Internal Use Only!!
	 * 
	 * @param object
	 *          Set the ResourceRoute associated with the AbstractResource.
	 */
	public final void setResourceRoute(ResourceRoute object)
	{
		this.resourceRouteSupport.setObject(object);
	}

	/**
	 * Change the ResourceCondition state of this AbstractResource.
	 * 
	 * @param resourceConditionName to change to.
	 * @param completeReason for the trx being performed.
	 * @param startReason for the trx being performed.
	 * @return Response object containing any error messages.
	 */
	public final Response changeResourceCondition(String resourceConditionName,
		String completeReason, String startReason)
	{
		// A null time and null comment are passed through; this overload validates route
		// enforcement, as the five-argument form defaults it to true.
		return this.changeResourceCondition(null, resourceConditionName, completeReason, startReason,
			null);
	}

	/**
	 * Change the ResourceCondition state of this AbstractResource.
	 * @param resourceConditionName to change to.
	 * @param completeReason for the trx being performed.
	 * @param startReason for the trx being performed.
	 * @param validateRouteEnforcement
	 * @return Response object containing any error messages.
	 */
	public final Response changeResourceCondition(String resourceConditionName,
		String completeReason, String startReason, boolean validateRouteEnforcement)
	{
		return this.changeResourceCondition(null, resourceConditionName, completeReason, startReason,
			null, validateRouteEnforcement);
	}

	/**
	 * Change the ResourceCondition state of this AbstractResource.
	 * 
	 * @param trxTime of the trx being performed.
	 * @param resourceConditionName to change to.
	 * @param completeReason for the trx being performed.
	 * @param startReason for the trx being performed.
	 * @param comment for this transaction.
	 * @return Response object containing any error messages.
	 */
	public final Response changeResourceCondition(Time trxTime, String resourceConditionName,
		String completeReason, String startReason, String comment)
	{
		return this.changeResourceCondition(trxTime, resourceConditionName, completeReason,
			startReason, comment, true);
	}

	/**
	 * Change the ResourceCondition state of this AbstractResource.
	 * 
	 * @param trxTime of the trx being performed.
	 * @param resourceConditionName to change to.
	 * @param completeReason for the trx being performed.
	 * @param startReason for the trx being performed.
	 * @param comment for this transaction.
	 * @param validateRouteEnforcement
	 * @return Response object containing any error messages.
	 */
	public final Response changeResourceCondition(Time trxTime, String resourceConditionName,
		String completeReason, String startReason, String comment, boolean validateRouteEnforcement)
	{
		// Only MESException is turned into the returned Response; any other exception propagates
		// to the caller.
		Response r = new Response();
		try
		{
			this.changeResourceCondition_(trxTime, resourceConditionName, completeReason, startReason,
				comment, validateRouteEnforcement);
		}
		catch (MESException de)
		{
			r = de.getResponse();
		}
		return r;
	}

	protected abstract void changeResourceCondition_(Time trxTime, String resourceConditionName,
		String completeReason, String startReason, String comment, boolean validateRouteEnforcement)
		throws MESException;

	/**
	 * Change the priority of the AbstractResource.
	 * @param priority to set.
	 * @return Response object containing any error messages.
	 */
	public final Response changePriority(int priority)
	{
		return this.changePriority(null, priority, null);
	}

	/**
	 * Change the priority of the AbstractResource.
	 * @param trxTime of the trx being performed.
	 * @param priority to set.
	 * @param comment for the trx being performed.
	 * @return Response object containing any error messages.
	 */
	public final Response changePriority(Time trxTime, int priority, String comment)
	{
		// An empty Response means success; failures come back as the exception's Response, not
		// thrown.
		Response r = new Response();
		try
		{
			this.changePriority_(trxTime, priority, comment);
		}
		catch (MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}

	protected abstract void changePriority_(Time trxTime, int priority, String comment)
		throws MESException;

	// Dependent reference model: the related object is held by name and loaded on demand.

	class ReferenceNameSupport
	{
		private Class type;
		private AbstractClient owner;
		private String name;
		transient Keyed object;

		protected ReferenceNameSupport(Class type, AbstractClient owner, String name)
		{
			this.type = type;
			this.owner = owner;
			this.name = name;
		}

		Keyed getObject()
		{
			// A failed lookup is logged and leaves object null, so the next call retries the
			// lookup.
			if (this.object == null)
			{
				if (this.name != null)
				{
					try
					{
						object = (Keyed) owner._getObject(type, name);
					}
					catch (Exception x)
					{
						EventLog.logException(x, this, "getObject()");
					}
				}
			}
			return this.object;
		}

		void setObject(Keyed o)
		{
			// Setting the same instance again does nothing and fires no events; null clears an
			// unloaded name.
			if (o == this.object)
			{
				if (o == null && this.name != null)
				{
					this.name = null;
					this.owner.markChanged();
				}
				return;
			}
			// Removal is signalled before the new object is set, so listeners see a removed event
			// followed by an added event when replacing.
			if (object != null)
			{
				Keyed removed = object;
				object = null;
				name = null;
				owner.markChanged();
				// 11001: relation removed
				owner.fireClientObjectEvent(11001, removed);
			}
			object = o;
			// The name is taken from the new object so getInnerData() and serialization follow the
			// reference.
			name = (object != null ? object.getName() : null);
			if (object != null)
			{
				owner.markChanged();
				// 11000: relation added
				owner.fireClientObjectEvent(11000, object);
			}
		}

		String getInnerData()
		{
			return name;
		}
	}

	class ResourceRouteSupport extends ReferenceNameSupport
	{
		protected ResourceRouteSupport(AbstractClient owner, String name)
		{
			super(ResourceRoute.class, owner, name);
		}
	}

	class ResourceConditionSupport extends ReferenceNameSupport
	{
		protected ResourceConditionSupport(AbstractClient owner, String name)
		{
			super(ResourceCondition.class, owner, name);
		}
	}

}

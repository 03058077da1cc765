/*
 * Abstract base for connectable objects that carry state models; most of its state methods hand
 * off unchanged to Connectable. The shorter overloads of applyTransition, changeState and
 * testPreTransitionEventListeners fill in a null STAInstance. It also implements
 * ISupportStateProxy. getObjectKey returns the object's key, and getObjectType maps the concrete
 * subclass to a type code. getStateProxy asks the server's state proxy manager which proxy owns
 * this object as a member. StateProxyFilter.forStateProxyMemberEqualTo reads the key and type
 * through that interface to build its member criteria.
 */
package com.lorvetro.compatibility.client;

abstract public class StatefulConnectable extends com.lorvetro.compatibility.client.Connectable
	implements com.lorvetro.compatibility.client.IStatefulObject,
    com.lorvetro.compatibility.client.ISupportStateProxy,
	java.io.Serializable
{
	/**
	 * Passes the data object and server to Connectable unchanged.
	 */
	protected StatefulConnectable(com.lorvetro.shopflow.common.dataobjects.DCategorical aDataObject,com.lorvetro.compatibility.client.Server aServer) {
		super(aDataObject,aServer);
	}

	private void readObject( java.io.ObjectInputStream aInputStream )
		throws ClassNotFoundException, java.io.IOException
	{
		aInputStream.defaultReadObject();
	}

	/**
	 * getInnerData is called before the default field write, and its return value is discarded.
	 */
	private void writeObject( java.io.ObjectOutputStream aOutputStream )
		throws java.io.IOException
	{
		this.getInnerData();
		aOutputStream.defaultWriteObject();
	}

    @Override
    public void addTransitionEventListener(
            com.lorvetro.compatibility.event.ITransitionEventListener aTransitionEventListener)
    {
        super.addTransitionEventListener(aTransitionEventListener);
    }

    /**
     * Calls this.applyTransition with a null STAInstance rather than super, so a subclass that
     * overrides the six-argument form also handles calls made through this one.
     */
    @Override
    public com.lorvetro.compatibility.client.Response applyTransition(
            com.lorvetro.compatibility.ui.Time aTime,
            String aRole,
            String aTransition,
            String aEffectiveParmKey,
            com.lorvetro.compatibility.client.AccessPrivilege aAccessPrivilege)
    {
        return this.applyTransition(
                aTime,
                aRole,
                aTransition,
                null,
                aEffectiveParmKey,
                aAccessPrivilege);
    }

    @Override
    public com.lorvetro.compatibility.client.Response applyTransition(
            com.lorvetro.compatibility.ui.Time aTime,
            String aRole,
            String aTransition,
            com.lorvetro.compatibility.client.STAInstance aSTAInstance,
            String aEffectiveParmKey,
            com.lorvetro.compatibility.client.AccessPrivilege aAccessPrivilege)
    {
        return super.applyTransition(
                aTime,
                aRole,
                aTransition,
                aSTAInstance,
                aEffectiveParmKey,
                aAccessPrivilege);
    }

    @Override
    public com.lorvetro.compatibility.client.Response changeFSM(
            com.lorvetro.compatibility.ui.Time aTime,
            String aRole,
            com.lorvetro.compatibility.client.FlexibleStateModel aFlexibleStateModel,
            String aEffectiveParmKey,
            com.lorvetro.compatibility.client.AccessPrivilege aAccessPrivilege)
    {
        return super.changeFSM(
                aTime,
                aRole,
                aFlexibleStateModel,
                aEffectiveParmKey,
                aAccessPrivilege);
    }

    /**
     * Same routing as the shorter applyTransition: it goes through this.changeState with a null
     * STAInstance, so an override of the six-argument form is reached.
     */
    @Override
    public com.lorvetro.compatibility.client.Response changeState(
            com.lorvetro.compatibility.ui.Time aTime,
            String aRole,
            String aState,
            String aEffectiveParmKey,
            com.lorvetro.compatibility.client.AccessPrivilege aAccessPrivilege)
    {
        return this.changeState(
                aTime,
                aRole,
                aState,
                null,
                aEffectiveParmKey,
                aAccessPrivilege);

    }

    @Override
    public com.lorvetro.compatibility.client.Response changeState(
            com.lorvetro.compatibility.ui.Time aTime,
            String aRole,
            String aState,
            com.lorvetro.compatibility.client.STAInstance aSTAInstance,
            String aEffectiveParmKey,
            com.lorvetro.compatibility.client.AccessPrivilege aAccessPrivilege)
    {
        return super.changeState(
                aTime,
                aRole,
                aState,
                aSTAInstance,
                aEffectiveParmKey,
                aAccessPrivilege);
    }

    @Override
    public com.lorvetro.compatibility.client.ObjectState getCurrentState(
            String aRole)
    {
        return super.getCurrentState(aRole);
    }

    @Override
    public String getCurrentStateName(
            String aRole)
    {
        return super.getCurrentStateName(aRole);
    }

    /**
     * This is the only synchronized getter here, so the inherited lookup runs while holding this
     * object's lock.
     */
    @Override
    synchronized public String getCurrentLocalizedStateName(
            String aRole)
    {
        return super.getCurrentLocalizedStateName(aRole);
    }

    @Override
    public java.util.Vector getCurrentStates()
    {
        return super.getCurrentStates();
    }

    @Override
    public com.lorvetro.compatibility.client.FlexibleStateModel getFlexibleStateModel(
            String aRole)
    {
        return super.getFlexibleStateModel(aRole);
    }

    @Override
    public boolean isSemanticPropertyDefinedForCurrentState(String aRole, com.lorvetro.compatibility.client.SemanticProperty aSemanticProperty)
    {
        return super.isSemanticPropertyDefinedForCurrentState(aRole, aSemanticProperty);
    }

    @Override
    public void removeTransitionEventListener(
            com.lorvetro.compatibility.event.ITransitionEventListener aTransitionEventListener)
    {
        super.removeTransitionEventListener(aTransitionEventListener);
    }

    /**
     * Unlike the applyTransition and changeState overloads, this passes null straight to super. An
     * override of the three-argument form in a subclass is therefore not reached from this call.
     */
    @Override
    public com.lorvetro.compatibility.client.Response testPreTransitionEventListeners(
            String aRole,
            String aTransitionName)
    {
        return super.testPreTransitionEventListeners(aRole,aTransitionName,null);
    }

    @Override
    public com.lorvetro.compatibility.client.Response testPreTransitionEventListeners(
            String aRole,
            String aTransitionName,
            com.lorvetro.compatibility.client.STAInstance aSTAInstance)
    {
        return super.testPreTransitionEventListeners(aRole,aTransitionName,aSTAInstance);
    }
    // ISupportStateProxy interface methods
    /**
     * @see com.lorvetro.compatibility.client.ISupportStateProxy#getStateProxy
     */
    @Override
    public com.lorvetro.compatibility.client.StateProxy getStateProxy()
    {
        // The owner is looked up by this object's key and the code from getObjectType. On
        // MESException the stack trace is printed, the exception is logged under the name
        // "getStateProxy", and null is returned, so callers must handle a null proxy.
        try
        {
        	return
        	this.getServerImpl().getStateProxyManager().getOwnerOfStateProxyMember(
					this.getKey(),
					this.getObjectType());
        }
        catch (com.lorvetro.compatibility.client.MESException exc)
        {
        	exc.printStackTrace();
            com.lorvetro.core.eventlog.EventLog.logException(exc,this,"getStateProxy");
            return null;
        }
    }
    @Override
    public long getObjectKey()
    {
        // The same key that forStateProxyMemberEqualTo places in the member's object key
        // criterion.
        return getKey();
    }
    @Override
    public short getObjectType()
    {
        // The checks run in this order and the first match decides; for example, a WorkCenter
        // instance returns 51. A subclass not listed returns 0, and a filter built from it would
        // then match members of object type 0.
        if (this instanceof Area) return 171;
        if (this instanceof Carrier) return 5;
        if (this instanceof ProductionLine) return 23;
        if (this instanceof Site) return 170;
        if (this instanceof StorageUnit) return 208;
        if (this instanceof StorageZone) return 211;
        if (this instanceof WorkCenter) return 51;
        return 0;
    }
}

/*
 * Wraps a DTemplateRecipe data object as a client-side template recipe whose MFC list, step
 * capacities, access-control info, user-defined attributes and route key are held by transient
 * helper objects. initialize builds those helpers from the data object, and getInnerData writes
 * their state back into it before serialization or whenever the inner data is read. Deletion,
 * refresh, saving, cross-reference, check-in/out and access-level changes go to the server's
 * template recipe manager first, then update local state and fire events. createMasterRecipe
 * builds an unsaved MasterRecipe from the recipe's route, attributes, parameters and step
 * capacities, then adds one MFC for each template MFC that matches exactly one BOM item or part.
 * When the route is cloned, the new MFCs and parameters are moved onto steps of the cloned route
 * by step name.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DParameter;
import com.lorvetro.shopflow.common.dataobjects.DStepCapacity;
import com.lorvetro.shopflow.common.dataobjects.DTemplateMFC;
import com.lorvetro.shopflow.common.dataobjects.DTemplateRecipe;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.Vector;

/**
 * Public methods that read or change state are synchronized on this instance, so the helper
 * objects are never rebuilt in the middle of another call on the same recipe. The transient
 * helpers are null until initialize runs, which happens in the data constructor and again after
 * deserialization.
 */
public class TemplateRecipe extends Categorical
    implements IAccessControl, IBoundObject, IChildren,
               ILinkObject, INamedUDA, IUpdateDeleteAccessControlled, IStatefulObject,
               Serializable
{

    /**
     * Same instance that was handed to the superclass constructor; it is the only part of the
     * recipe's own state that default serialization writes, so every helper must copy its state
     * back into it first.
     */
    private DTemplateRecipe mInnerData;

    /**
     * The MFC and step-capacity list helpers survive setInnerData and are refreshed in place; the
     * access-control, UDA and route helpers below are discarded and recreated each time.
     */
    private transient TemplateMFCListSupport mfcSupport;
    private transient StepCapacityListSupport stepCapacitySupport;
    private transient AccessControlSupport accessCtrlSupport;
    private transient UDAInstance udaSupport;
    private transient RouteSupport routeSupport;

    /**
     * New, unsaved recipe with an empty data object; markNew flags it so a later save is treated
     * as a creation.
     */
    TemplateRecipe(Server server)
    {
        this(new DTemplateRecipe(), server);
        markNew();
    }

    /**
     * Any exception from setRoute is sent to EventLog.dispatchException and construction still
     * completes, so callers get an object even when the route could not be set.
     */
    protected TemplateRecipe(Route route, Server server)
    {
        this(new DTemplateRecipe(), server);
        
        markNew();
        
        try
        {
            setRoute(route);
        } catch (Exception x) 
        {
        	EventLog.dispatchException(x, this, "TemplateRecipe()");
        }
    }
    
    /**
     * All other constructors chain here; initialize needs mInnerData assigned first because it
     * reads every helper's initial contents from that object.
     */
    protected TemplateRecipe(DTemplateRecipe data, Server server)
    {
        super(data, server);

        mInnerData = data;
        initialize(mInnerData);
    }

    /**
     * defaultReadObject restores mInnerData but leaves every transient helper null, so initialize
     * must run before any other method is used. The rebuilt object is then registered in the
     * default server's template recipe manager cache.
     */
    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException
    {
        aInputStream.defaultReadObject();

        initialize(mInnerData);

        ServerImpl.getDefaultServer().getTemplateRecipeManager().addObjectToCache(this);
    }

    /**
     * getInnerData has to run before defaultWriteObject; otherwise MFC, capacity, UDA, access or
     * route edits held only in the helpers would be missing from the written data object.
     */
    private void writeObject(ObjectOutputStream aOutputStream)
            throws IOException
    {
        // FOR THIS MANAGER `getInnerData()' METHOD UPDATES INNER DATA OBJECT
        getInnerData();

        // Serialize
        aOutputStream.defaultWriteObject();
    }

    public String getClassType()
    {
        return "TemplateRecipe";
    }

    /**
     * Copies each helper's current state into mInnerData and returns that same object, not a copy.
     * The casts to DTemplateMFC[] and DStepCapacity[] match the element types declared by the two
     * list helpers' getInnerType.
     */
    protected synchronized Object getInnerData()
    {
        super.getInnerData();

        mInnerData.setTemplateMfc((DTemplateMFC[]) mfcSupport.getInnerData());
        mInnerData.setStepCapacities((DStepCapacity[]) stepCapacitySupport.getInnerData());
        mInnerData.setAccessControlInfo(accessCtrlSupport.getInnerData());
        mInnerData.setUserDefinedAttributes(udaSupport.getInnerData());
        mInnerData.setRouteKey(routeSupport.getInnerData());

        return mInnerData;
    }

    /**
     * With an existing data object, the UDA helper is cleaned up and the access-control, UDA and
     * route helpers are dropped before the new data is installed. A null argument leaves those
     * three helpers null until non-null data is set again, and no refresh event fires in that
     * case.
     */
    protected synchronized void setInnerData(DTemplateRecipe innerData)
    {
        super.setInnerData(innerData);

        if (mInnerData != null)
        {
            udaSupport.cleanup();

            accessCtrlSupport = null;
            udaSupport = null;
            routeSupport = null;
        }

        mInnerData = innerData;

        if (mInnerData != null)
        {
            initialize(mInnerData);

            // Should be invoked only for Setting Data
            fireRefreshed();
        }
    }

    /**
     * The route, access-control and UDA helpers are always created anew from the data object. The
     * two list helpers are created only on the first call and otherwise refreshed with the new
     * arrays, so the same list helper instances stay in use across data replacements.
     */
    private void initialize(DTemplateRecipe innerData)
    {
        routeSupport = new RouteSupport(this, innerData.getRouteKey());

        // Inner data on mfcSupport is initially `null' and will be set at
        // readObject
        if (mfcSupport == null)
            mfcSupport = new TemplateMFCListSupport(this, innerData.getTemplateMfc());
        else
            mfcSupport.refresh(innerData.getTemplateMfc());

        // Inner data on stepCapacitySupport is initially `null' and will be set at
        // readObject
        if (stepCapacitySupport == null)
            stepCapacitySupport = new StepCapacityListSupport(this, innerData.getStepCapacities());
        else
            stepCapacitySupport.refresh(innerData.getStepCapacities());

        accessCtrlSupport = new AccessControlSupport(this, innerData.getAccessControlInfo());

        // Inner data on udaSupport is initially `null' and will be set at
        // readObject
        udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
    }

    /**
     * Returns a fresh Response on success; an MESException from Delete is turned into that
     * exception's own Response instead of propagating.
     */
    public Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege)
    {
        Response r = new Response();

        try
        {
            Delete(trxTime, comment, accessPrivilege);
        }
        catch (MESException e)
        {
            r = e.getResponse();
        }

        return r;
    }

    /**
     * fireDeleted is reached only if the manager's delete returns normally; a thrown MESException
     * skips the event.
     */
    public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        delete_(trxTime, comment, accessPrivilege);

        fireDeleted();
    }

    protected synchronized void delete_(Time time, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        getServerImpl().getTemplateRecipeManager().delete(this, time, comment, accessPrivilege);

    }

    protected synchronized void refresh_()
        throws MESException
    {
        getServerImpl().getTemplateRecipeManager().refresh(this);
    }

    /**
     * Passes null for both arguments to the two-argument save overload.
     */
    public Response save()
    {
        return save(null, null);
    }


    protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        getServerImpl().getTemplateRecipeManager().save(this, time, comment, accessPrivilege);
    }

    /**
     * Success puts the XRefResults into the Response; an MESException replaces the Response with
     * the one carried by the exception.
     */
    public Response xref()
    {
        Response r = new Response();

        try
        {
            XRefResults results = xref_();

            r.setResult(results);
        }
        catch (MESException e)
        {
            r = e.getResponse();
        }

        return r;
    }

    protected synchronized XRefResults xref_()
        throws MESException
    {
        return getServerImpl().getTemplateRecipeManager().xref(this);
    }

    /**
     * Returns the live UDA helper itself; copyUDAToMasterRecipe reads attribute names and values
     * through it.
     */
    protected synchronized UDAInstance getUDA()
    {
        return udaSupport;
    }

    public synchronized Object getUDA(String key)
        throws MESException {
    	return udaSupport.getUDA(key);
    }
    
    public synchronized void setUDA(Object value, String key)
        throws MESException
    {
    	udaSupport.setUDA(value, key);
    }
    
    /**
     * The returned list has exactly one element, which is itself a Vector holding all template
     * MFCs, rather than the MFCs spread into the list.
     */
    public synchronized List getChildren()
    {
        List result = new Vector();

        result.add(getTemplateMFCs());

        return result;
    }

    /**
     * Adds link entries for every template MFC, every step capacity and the route, in that order,
     * to the caller's list.
     */
    public synchronized void getLinkedObject(List result)
    {
        appendLinks(result, getTemplateMFCs());
        appendLinks(result, getStepCapacities());

        appendLinks(result, getRoute());
    }

    /**
     * Compare two objects. A TemplateRecipe is equal to another if it has the
     * same key; unsaved recipes (key not positive) are only equal to themselves.
     *
     * @param obj Object
     * @return boolean
     */
    public synchronized boolean equals(Object obj)
    {
        boolean result = false;

        if (obj instanceof TemplateRecipe)
        {
            // Example: two unsaved recipes with key 0 are equal only if they are the same
            // instance, while saved recipes with key 42 are equal whatever instance holds them.
            if (getKey() <= 0)
            {
                result = this == (TemplateRecipe) obj;
            }
            else
            {
                result = getKey() == ((TemplateRecipe) obj).getKey();
            }
        }

        return result;
    }

    public void checkIn(boolean bRefresh)
        throws Exception
    {
        checkIn(bRefresh, null);
    }

    /**
     * The local checked-out user key is cleared only after the manager call succeeds; if the
     * manager throws, local state and listeners are left untouched.
     */
    public synchronized void checkIn(boolean bRefresh, AccessPrivilege accessPrivilege)
        throws Exception
    {
        getServerImpl().getTemplateRecipeManager().checkIn(this, bRefresh, accessPrivilege);

        // update client object
        accessCtrlSupport.setCheckedOutUserKey(0L);

        // Fired after the local key is cleared, so listeners that query isCheckedOut or
        // getCheckedOutBy see the new state.
        fireAccessChanged(2, bRefresh);
    }

    public void checkOut(boolean bRefresh)
        throws Exception
    {
        checkOut(bRefresh, null);
    }

    /**
     * On success the checked-out user key becomes the key of the server's currently logged-in
     * user, and the access event fires afterwards.
     */
    public synchronized void checkOut(boolean bRefresh, AccessPrivilege accessPrivilege)
        throws Exception
    {
        getServerImpl().getTemplateRecipeManager().checkOut(this, bRefresh, accessPrivilege);

        // update client object
        accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());

        fireAccessChanged(4, bRefresh);
    }

    public synchronized short getAccessLevel()
    {
        return accessCtrlSupport.getAccessLevel();
    }

    public synchronized User getCheckedOutBy()
    {
        return accessCtrlSupport.getCheckedOutUser();
    }

    public synchronized int getVersion()
    {
        return accessCtrlSupport.getVersion();
    }

    public synchronized boolean isCheckedOut()
    {
        return accessCtrlSupport.isCheckedOut();
    }

    public void setAccessLevel(short value)
        throws Exception
    {
        setAccessLevel(value, null);
    }

    /**
     * Order matters: the server change comes first, then the local level is updated, then the
     * event carries the new value, so a server failure leaves the local level unchanged.
     */
    public synchronized void setAccessLevel(short value, AccessPrivilege accessPrivilege)
        throws Exception
    {
        getServerImpl().getTemplateRecipeManager().changeAccessLevel(this, value, accessPrivilege);

        // update client object
        accessCtrlSupport.setAccessLevel(value);

        fireAccessChanged(value);
    }

    /**
     * Changes only the local access-control helper; there is no server call and no event.
     */
    public synchronized void setVersion(int value)
    {
        accessCtrlSupport.setVersion(value);
    }

    public void undoCheckOut()
        throws Exception
    {
        undoCheckOut(null);
    }

    /**
     * Like checkIn, the local checked-out key is reset to 0 only after the manager accepts the
     * undo.
     */
    public synchronized void undoCheckOut(AccessPrivilege accessPrivilege)
        throws Exception
    {
        getServerImpl().getTemplateRecipeManager().undoCheckOut(this, accessPrivilege);

        // update client object
        accessCtrlSupport.setCheckedOutUserKey(0L);

        fireAccessChanged(8);
    }

    // ---------------------------------------------------
    //
    //                 MFC management
    //
    // ---------------------------------------------------

    public synchronized TemplateMFC addInputMFC(String matchPattern,
                                                String matchValue,
							                    String matchTarget,
                                                String referenceType,
                                                Step step,
                                                PartClass partClass)
        throws Exception
    {
        // Only the step is checked; match strings, reference type and part class may be null as
        // far as this method checks. The new MFC gets type 1, an INPUT-prefixed name and only an
        // in step.
        if (step == null)
            throw new IllegalArgumentException("Required Step missing");

        TemplateMFC object = new TemplateMFC(this);
        object.setType((short) 1);

		// Example: if INPUT1 and INPUT2 already exist, the new MFC is named INPUT3.
		object.setName(generateMFCItemName("INPUT"));
        object.setReferenceType(referenceType);
        object.setMatchPattern(matchPattern);
		object.setMatchValue(matchValue);
	       object.setMatchTarget(matchTarget);

        object.setInStep(step);
        object.setPartClass(partClass);

        // The key goes onto the MFC's data object before it joins the list; generateMFCKey scans
        // the current list, which does not yet hold the new MFC.
        ManagerSupport.getData(object).setKey(generateMFCKey());

        // Adding to mfcSupport makes the MFC part of this recipe's data the next time getInnerData
        // runs.
        mfcSupport.addObject(object);

        return object;
    }

    /**
     * Both steps are required: the out step is checked first, so with both missing the message
     * reports the out step. The MFC gets type 2 and a TRANSFER-prefixed name.
     */
    public synchronized TemplateMFC addTransferMFC(String matchPattern,
                                                   String matchValue,
										           String matchTarget,
                                                   String referenceType,
                                                   Step outStep,
                                                   Step inStep,
                                                   PartClass partClass)
        throws Exception
    {
        if (outStep == null)
            throw new IllegalArgumentException("Required out Step missing");

        if (inStep == null)
            throw new IllegalArgumentException("Required in Step missing");

        TemplateMFC object = new TemplateMFC(this);
        object.setType((short) 2);

		object.setName(generateMFCItemName("TRANSFER"));
        object.setReferenceType(referenceType);
        object.setMatchPattern(matchPattern);
		object.setMatchValue(matchValue);
		object.setMatchTarget(matchTarget);

        object.setOutStep(outStep);
        object.setInStep(inStep);
        object.setPartClass(partClass);

        ManagerSupport.getData(object).setKey(generateMFCKey());

        mfcSupport.addObject(object);

        return object;
    }

    /**
     * Only the out step is set here (type 3). finalProduct is stored on the MFC, and
     * getFinalProductTemplateMFC later returns the first MFC in list order with that flag.
     */
    public synchronized TemplateMFC addOutputMFC(String matchPattern,
                                                 String matchValue,
										         String matchTarget,
                                                 String referenceType,
                                                 Step step,
                                                 PartClass partClass,
                                                 boolean finalProduct)
        throws Exception
    {
        if (step == null)
            throw new IllegalArgumentException("Required Step missing");

        TemplateMFC object = new TemplateMFC(this);
        object.setType((short) 3);

		object.setName(generateMFCItemName("OUTPUT"));
        object.setReferenceType(referenceType);
        object.setMatchPattern(matchPattern);
 		object.setMatchValue(matchValue);
 		object.setMatchTarget(matchTarget);
        object.setFinalProduct(finalProduct);

        object.setOutStep(step);
        object.setPartClass(partClass);

        ManagerSupport.getData(object).setKey(generateMFCKey());

        mfcSupport.addObject(object);

        return object;
    }

	/**
	 * Same as an output MFC but with type 4, a CO-PRODUCT-prefixed name and no final-product flag.
	 */
	public synchronized TemplateMFC addCoProductMFC(String matchPattern,
												    String matchValue,
									                String matchTarget,
												    String referenceType,
												    Step step,
												    PartClass partClass)
		throws Exception
	{
		if (step == null)
			throw new IllegalArgumentException("Required Step missing");

		TemplateMFC object = new TemplateMFC(this);
		object.setType((short) 4);

		object.setName(generateMFCItemName("CO-PRODUCT"));
		object.setReferenceType(referenceType);
		object.setMatchPattern(matchPattern);
		object.setMatchValue(matchValue);
		object.setMatchTarget(matchTarget);

		object.setOutStep(step);
		object.setPartClass(partClass);

		ManagerSupport.getData(object).setKey(generateMFCKey());

		mfcSupport.addObject(object);

		return object;
	}

	/**
	 * Same shape as addCoProductMFC with type 5 and a BY-PRODUCT-prefixed name.
	 */
	public synchronized TemplateMFC addByProductMFC(String matchPattern,
												    String matchValue,
									                String matchTarget,
												    String referenceType,
												    Step step,
												    PartClass partClass)
		throws Exception
	{
		if (step == null)
			throw new IllegalArgumentException("Required Step missing");

		TemplateMFC object = new TemplateMFC(this);
		object.setType((short) 5);

		object.setName(generateMFCItemName("BY-PRODUCT"));
		object.setReferenceType(referenceType);
		object.setMatchPattern(matchPattern);
		object.setMatchValue(matchValue);
		object.setMatchTarget(matchTarget);

		object.setOutStep(step);
		object.setPartClass(partClass);

		ManagerSupport.getData(object).setKey(generateMFCKey());

		mfcSupport.addObject(object);

		return object;
	}

    // generate key for next MFC
    // new keys are negative: one below the smallest key in use
    //
    private long generateMFCKey()
    {
        // Starting the minimum at 0 means positive keys never raise the result. Example: keys {5,
        // -1, -3} give min -3 and a new key of -4; an empty list gives -1.
        long min = 0;

        for (ListIterator e = getTemplateMFCs().listIterator(); e.hasNext();)
        {
            min = Math.min(min, ((Keyed) e.next()).getKey());
        }

        return min - 1;
    }

	// generate item name for next MFC
	// pick smallest integer that haven't been taken by other MFC
	//
	private String generateMFCItemName(String prefix)
	{
		// Counting starts at 1 and stops at the first free number. Example: with OUTPUT1 and
		// OUTPUT3 present, the result is OUTPUT2. The lookup goes through getTemplateMFC(String),
		// so it follows that method's name matching.
		int n = 1;

		while (getTemplateMFC(prefix+n) != null)
		{
			n++;
		}

		return prefix+n;
	}

    /**
     * Successor links are cleared first, by reference identity, so no remaining MFC still points
     * at the removed one; the removal itself happens only after every MFC has been scanned.
     */
    public synchronized void removeTemplateMFC(TemplateMFC target)
    {
        // remove successor link
        for (ListIterator e = mfcSupport.getAllObjects().listIterator(); e.hasNext();)
        {
            TemplateMFC o = (TemplateMFC) e.next();

            if (o.getSuccessor() == target)
            {
                o.setSuccessor(null);
            }
        }

        // remove mfc from list
        mfcSupport.removeObject(target);
    }

    public synchronized TemplateMFC getTemplateMFC(String name)
    {
        return (TemplateMFC) mfcSupport.getObject(name);
    }

    public synchronized TemplateMFC getTemplateMFC(long key)
    {
    	return (TemplateMFC) mfcSupport.getObject(key);
    }
    
    /**
     * Returns a new Vector holding the same MFC references, so adding or removing elements on the
     * result does not change the recipe's list.
     */
    public synchronized Vector getTemplateMFCs()
    {
        return new Vector(mfcSupport.getAllObjects());
    }

    // ---------------------------------------------------
    //
    //               Step capacity management
    //
    // ---------------------------------------------------

    public synchronized StepCapacity addStepCapacity(Step step)
    {
        // Idempotent per step. A second call with an equal step returns the existing capacity and
        // adds nothing; otherwise a new StepCapacity is created and added.
        if (step == null)
            throw new IllegalArgumentException("Required Step missing");

        // return existing capacity for this step if exists
        //
        StepCapacity result = getStepCapacity(step);

        // else - create a new one
        //
        if (result == null)
        {
            result = new StepCapacity(step, this);
            stepCapacitySupport.addObject(result);
        }

        return result;
    }

    public synchronized void removeStepCapacity(StepCapacity target)
    {
        stepCapacitySupport.removeObject(target);
    }

    /**
     * Linear scan that returns the first capacity whose step equals the argument under
     * Step.equals. A null step returns null without scanning.
     */
    public synchronized StepCapacity getStepCapacity(Step step)
    {
        StepCapacity result = null;

        if (step != null)
        {
            for (ListIterator e = stepCapacitySupport.getAllObjects().listIterator(); e.hasNext();)
            {
                StepCapacity o = (StepCapacity) e.next();

                if (step.equals(o.getStep()))
                {
                    result = o;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Like getTemplateMFCs, returns a new Vector over the current capacity objects.
     */
    public synchronized Vector getStepCapacities()
    {
        return new Vector(stepCapacitySupport.getAllObjects());
    }

    // ---------------------------------------------------
    //
    //                    Routes
    //
    // ---------------------------------------------------

    public synchronized Route getRoute()
    {
        // Resolves the route through routeSupport, which was built from the route key in the data
        // object.
        return (Route) routeSupport.getObject();
    }

    /**
     * The route can only be changed while the recipe has no template MFCs, because those MFCs
     * refer to the current route's steps. Otherwise a plain Exception with no message is thrown.
     */
    public synchronized void setRoute(Route object)
        throws Exception
    {
        if (getTemplateMFCs().size() > 0)
            throw new Exception();

        routeSupport.setObject(object);
    }

    /**
     * Sets the route without checking for existing MFCs.
     */
    protected synchronized void _setRoute(Route object)
    {
        routeSupport.setObject(object);
    }

    /**
     * Delegates to the route, so a recipe with no resolved route cannot answer this.
     */
    public Vector getProductionLines()
    {
        return getRoute().getProductionLines();
    }

    public synchronized String toString()
    {
        return getName();
    }

    /**
     * A null privilege is stored as key -1. The old and new keys are passed to the event, and
     * getInnerData is called here, which also syncs every helper into the data object.
     */
    public synchronized void setUpdatePrivilege(AccessPrivilege privilege)
    {
        long oldUpdatePrivlegeKey = ((IUDAccessControlled)this.getInnerData()).getUpdatePrivilegeKey();
        long privilegeKey = (privilege == null) ? -1 : privilege.getKey();

        ((IUDAccessControlled) this.getInnerData()).setUpdatePrivilegeKey(privilegeKey);

        fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
    }

    public synchronized void setDeletePrivilege(AccessPrivilege privilege)
    {
        long oldDeletePrivlegeKey = ((IUDAccessControlled)this.getInnerData()).getDeletePrivilegeKey();
        long privilegeKey = (privilege == null) ? -1 : privilege.getKey();

        ((IUDAccessControlled) this.getInnerData()).setDeletePrivilegeKey(privilegeKey);

        fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
    }

    /**
     * Looks the privilege up by its stored key through the access privilege manager; an
     * MESException is logged and null is returned instead of being thrown.
     */
    public synchronized AccessPrivilege getUpdatePrivilege()
    {
        AccessPrivilege privilege = null;
        try
        {
            privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(
                ((IUDAccessControlled) this.getInnerData()).getUpdatePrivilegeKey());
        }
        catch (MESException e)
        {
            EventLog.logException(e, this, "getUpdatePrivilege()");
        }
        return privilege;
    }

    /**
     * Obtain the Delete Access Privilege for this object.
     * @return The Access Privilege object associated with this object
     */
    public synchronized AccessPrivilege getDeletePrivilege()
    {
        AccessPrivilege privilege = null;

        try
        {
            // Same lookup and error handling as getUpdatePrivilege, using the stored delete
            // privilege key.
            privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(
                ((IUDAccessControlled) this.getInnerData()).getDeletePrivilegeKey());
        }
        catch (MESException e)
        {
            EventLog.logException(e, this, "getDeletePrivilege()");
        }

        return privilege;
    }

    // ---------------------------------------------------
    //
    //                 Internal classes
    //
    // ---------------------------------------------------

    class TemplateMFCListSupport
        extends DependentListSupport
    {

        /**
         * Converts between TemplateMFC client objects and their DTemplateMFC data, with this
         * recipe as owner.
         */
        TemplateMFCListSupport(AbstractClient owner, DTemplateMFC[] objects)
        {
            super(owner, objects);
        }

        /**
         * Element type of the array that getInnerData casts to DTemplateMFC[].
         */
        protected Class getInnerType()
        {
            return DTemplateMFC.class;
        }

        /**
         * Each MFC's own getInnerData supplies its data object when the list is written back.
         */
        protected Object toInnerData(Object target)
        {
            return ((TemplateMFC) target).getInnerData();
        }

        /**
         * Each stored data entry is wrapped in a new TemplateMFC owned by this recipe; the owner
         * is cast to Categorical, which TemplateRecipe extends.
         */
        protected Object fromInnerData(Object data)
        {
            return new TemplateMFC((DTemplateMFC) data, (Categorical) owner);
        }
    }

    /**
     * Same conversion pattern as TemplateMFCListSupport, for StepCapacity objects and their
     * DStepCapacity data.
     */
    class StepCapacityListSupport
        extends DependentListSupport
    {

        StepCapacityListSupport(AbstractClient owner, DStepCapacity[] objects)
        {
            super(owner, objects);
        }

        protected Class getInnerType()
        {
            return DStepCapacity.class;
        }

        protected Object toInnerData(Object target)
        {
            return ((StepCapacity) target).getInnerData();
        }

        protected Object fromInnerData(Object data)
        {
            return new StepCapacity((DStepCapacity) data, (Categorical) owner);
        }
    }

    /**
     * Reference helper typed to ProcessBillOfMaterials, built from an owner and a key like
     * RouteSupport.
     */
    class ProcessBOMSupport
        extends ReferenceObjectSupport
    {

        protected ProcessBOMSupport(AbstractClient owner, long key)
        {
            super(ProcessBillOfMaterials.class, owner, key);
        }
    }

    /**
     * Reference helper that resolves a Route from the key stored in the data object; getRoute and
     * setRoute go through it.
     */
    class RouteSupport
        extends ReferenceObjectSupport
    {

        protected RouteSupport(AbstractClient owner, long key)
        {
            super(Route.class, owner, key);
        }
    }

    /**
     * 
     * @return Unique Name for the Object.
     */
    public String getUniqueName() {
    	// Reads the name directly from mInnerData, without the helper sync that getInnerData
    	// performs.
    	return(mInnerData.getName());
    }

    
    /**
     * Apply a transition without STA data.
     * 
     * @return Response of the transition.
     */
    public Response applyTransition(
    		Time trxTime, 
    		String relationshipName, 
    		String transitionName,
    		String comment, 
    		AccessPrivilege accessPrivilege) 
    {
    	// Passes a null STA instance to the full overload.
    	return(applyTransition(trxTime, relationshipName, transitionName, null, comment, accessPrivilege));
    }

    /**
     * Apply a transition.
     * 
     * @return Response of the transition.
     */
    public synchronized Response applyTransition(
    		Time trxTime,
    		String relationshipName, 
    		String transitionName,
    		STAInstance staInstance, 
    		String comment, 
    		AccessPrivilege accessPrivilege) 
    {
    	// Overridden only to add synchronization on this recipe around the superclass logic; the
    	// same holds for the state, FSM and listener methods below.
    	return(super.applyTransition(trxTime, relationshipName, transitionName, staInstance, comment, accessPrivilege));
    }

    /**
     * Change the state without STA data.
     * 
     * @return Response of the state change.
     */
    public Response changeState(
    		Time trxTime,
    		String relationshipName, 
    		String stateName,
    		String comment, 
    		AccessPrivilege accessPrivilege) 
    {
    	// Passes a null STA instance to the full changeState overload.
    	return(changeState(trxTime, relationshipName, stateName, null, comment, accessPrivilege));
    }

    /**
     * Change the state.
     * 
     * @return Response of the state change.
     */
    public synchronized Response changeState(
    		Time trxTime,
    		String relationshipName, 
    		String stateName,
    		STAInstance staInstance,
    		String comment,
    		AccessPrivilege accessPrivilege) 
    {
    	return(super.changeState(trxTime, relationshipName, stateName, staInstance, comment, accessPrivilege));
    }

    /**
     * Change the FSM of a relationship.
     * 
     * @return Response of the change.
     */
     public synchronized Response changeFSM(
    		 Time trxTime,
 		String relationshipName, 
 		FlexibleStateModel fsm, 
 		String comment, 
 		AccessPrivilege accessPrivilege) 
    {
    	return(super.changeFSM(trxTime, relationshipName, fsm, comment, accessPrivilege));
    }

    /**
     * Get the current states of the object.
     * 
     * @return A vector containing the states (ObjectState).  Empty if no state is found.
     */
     public synchronized Vector getCurrentStates() {
    	 return(super.getCurrentStates());
     }

    /**
     * Get the current state of the object for the specified relationship.
     * 
     * @param relationshipName Name of the relationship.
     * @return The current state.
     */
     public synchronized ObjectState getCurrentState(String relationshipName) {
    	 return(super.getCurrentState(relationshipName));
     }

    /**
     * Get name of the current state of the object for the specified FSM.
     *
     * @param relationshipName Name of the relationship.
     * @return Name of the current state, null if none is defined.
     */
     public synchronized String getCurrentStateName(String relationshipName) {
    	return(super.getCurrentStateName(relationshipName)); 
     }

    /**
     * Get localized name of the current state of the object for the specified FSM.
     *
     * @param relationshipName Name of the relationship.
     * @return Localized name of the current state, null if none is defined.
     */
     public synchronized String getCurrentLocalizedStateName(String relationshipName) {
    	return(super.getCurrentLocalizedStateName(relationshipName)); 
     }

    /**
     * Defines a listener that is to be notified when a transition is applied (ala pre
     * and post dispatch events, old state, new state, FSM, etc.).
     * Part of the notification includes the identity of the new state that the part
     * will be placed in after the presumptive transition as been applied. The overall
     * effect being the following (1) allow one to abort the state change in a pre-dispatch,
     * before the state is actually changed, and then (2) inspect the new state--in the
     * POST dispatch--of what the object would be if the transition was allowed.
     *
     * @param listener Event listener that is notified when a transition is applied to the object.
     */
     public synchronized void addTransitionEventListener(ITransitionEventListener listener) {
    	 super.addTransitionEventListener(listener);
     }

    /**
     * Removes the specified object transition listener.
     *
     * @param listener Specifies which transition event listener to remove from the queue.
     */
     public synchronized void removeTransitionEventListener(ITransitionEventListener listener) {
    	 super.removeTransitionEventListener(listener);
     }

     /**
      * Test the first pre-transition event listener in the queue
      * for the specified transition.
      *
      * @param relationshipName Name of the relationship.
      * @param transitionName Name of the transition.
      * @return Response that the results of executing the event listener, response.failure()
      * will test TRUE if the transition is not allowed.
      */
     public Response testPreTransitionEventListeners(String relationshipName, String transitionName)
     {
         // Unlike the surrounding state methods, neither testPreTransitionEventListeners overload
         // is synchronized; this one passes a null STA instance.
         return(super.testPreTransitionEventListeners(relationshipName, transitionName, null));
     }

     /**
      * Test the first pre-transition event listener in the queue
      * for the specified transition.
      *
      * @param relationshipName Name of the relationship.
      * @param transitionName Name of the transition.
      * @return Response that the results of executing the event listener, response.failure()
      * will test TRUE if the transition is not allowed.
      */
     public Response testPreTransitionEventListeners(String relationshipName, String transitionName, STAInstance staInstance)
     {
         return(super.testPreTransitionEventListeners(relationshipName, transitionName, staInstance));
     }


    /**
     * Find the FSM mapped to this client object for the given relationship.
     *
     * @param relationshipName Name of the FSM relationship.
     * @return  The client FlexibleStateModel object.
     */
     public synchronized FlexibleStateModel getFlexibleStateModel(String relationshipName) {
    	 return(super.getFlexibleStateModel(relationshipName));
     }

    /**
     * Checks the flow status object to determine if a specified semantic property has been
     * set for the current state.
     *
     * @param relationshipName Name of the relationship.
     * @param semanticProperty Specifies the SP of interest, such as "HOLD", "COMPLETED", etc.
     * @return true if the SP defined on current state of the object, false otherwise.
     */
	    public synchronized boolean isSemanticPropertyDefinedForCurrentState(String relationshipName, SemanticProperty semanticProperty) 
	    {
	    	return(super.isSemanticPropertyDefinedForCurrentState(relationshipName, semanticProperty));
	    }
	    
    
	    /**
	     * Scans in getTemplateMFCs order and returns the first MFC flagged as final product, or
	     * null when none is flagged or the list is empty.
	     */
	    public TemplateMFC getFinalProductTemplateMFC()
	    {
	    	TemplateMFC finalProductTemplateMFC = null;
	    	
	    	Vector templateMfcList = getTemplateMFCs();
	    	for (int ii =0; ii < templateMfcList.size(); ii++)
	    	{
	    		TemplateMFC templateMfc = (TemplateMFC) templateMfcList.get(ii);
	    		if (templateMfc.isFinalProduct())
	    		{
	    			finalProductTemplateMFC = templateMfc;
	    			break;
	    		}
	    	}
	    	
	    	return finalProductTemplateMFC;
	    	
	    }
	    
	   
	    
	    /*
	     * Add an MFC built from the given TemplateMFC + ProcessBomItem to the unsaved MasterRecipe
	     */
		private void injectMFCintoMasterRecipe(MasterRecipe masterRecipe, ProcessBomItem processBomItem, TemplateMFC templateMfc,
				boolean copyParameter) throws Exception
		{
			MFC addedMFC = null;
			// Maps the template type to the matching MasterRecipe add method: 1 input (in step), 2
			// transfer (out and in step), 3 output, 4 co-product, 5 by-product (out step). Any
			// other type leaves addedMFC null, so nothing is added or copied.
			int mfcType = templateMfc.getType();
			switch (mfcType) {
			case 1:
				addedMFC = masterRecipe.addInputMFC(processBomItem, templateMfc.getInStep());
				break;
			case 2:
				addedMFC = masterRecipe.addTransferMFC(processBomItem, templateMfc.getOutStep(), templateMfc.getInStep());
				break;
			case 3:
				addedMFC = masterRecipe.addOutputMFC(processBomItem, templateMfc.getOutStep());
				break;
			case 4:
				addedMFC = masterRecipe.addCoProductMFC(processBomItem, templateMfc.getOutStep());
				break;
			case 5:
				addedMFC = masterRecipe.addByProductMFC(processBomItem, templateMfc.getOutStep());
				break;
			default:
				break;
			}

			// The new MFC takes the template's name, category and description. Carrier class is
			// copied only when the MFC allows it, UDAs are always copied, and parameters only when
			// copyParameter is true.
			if (addedMFC != null) {
				addedMFC.setName(templateMfc.getName());
				addedMFC.setCategory(templateMfc.getCategory());
				addedMFC.setDescription(templateMfc.getDescription());
				if (addedMFC.canSetCarrierClass())
				{
					addedMFC.setCarrierClass(templateMfc.getCarrierClass());
				}

				// copy UDA...
				copyUDAToMFC(templateMfc, addedMFC);
				if (copyParameter) {
					copyParameterToMFC(templateMfc, addedMFC);
				}
			}
		}

		private void injectMFCintoMasterRecipe(MasterRecipe masterRecipe, Part part, TemplateMFC templateMfc,
				boolean copyParameter) throws Exception
		{
			MFC addedMFC = null;
			int mfcType = templateMfc.getType();
			// Same type-to-method mapping as the BOM-item overload, but the MFC is built from a
			// Part.
			switch (mfcType) {
			case 1:
				addedMFC = masterRecipe.addInputMFC(part, templateMfc.getInStep());
				break;
			case 2:
				addedMFC = masterRecipe.addTransferMFC(part, templateMfc.getOutStep(), templateMfc.getInStep());
				break;
			case 3:
				addedMFC = masterRecipe.addOutputMFC(part, templateMfc.getOutStep());
				break;
			case 4:
				addedMFC = masterRecipe.addCoProductMFC(part, templateMfc.getOutStep());
				break;
			case 5:
				addedMFC = masterRecipe.addByProductMFC(part, templateMfc.getOutStep());
				break;
			default:
				break;
			}

			// Copies the same fields as the BOM-item overload in the same order.
			if (addedMFC != null) {
				addedMFC.setName(templateMfc.getName());
				addedMFC.setCategory(templateMfc.getCategory());
				addedMFC.setDescription(templateMfc.getDescription());
				if (addedMFC.canSetCarrierClass())
				{
					addedMFC.setCarrierClass(templateMfc.getCarrierClass());
				}
				// copy UDA...
				copyUDAToMFC(templateMfc, addedMFC);
				if (copyParameter) {
					copyParameterToMFC(templateMfc, addedMFC);
				}
			}
		}
	    
	    /**
	     * Runs after the MFCs were injected with the template route's steps. Each in and out step
	     * is replaced with the cloned-route step of the same name.
	     */
	    private void updateMRWithClonedRoute(MasterRecipe newMR, HashMap<String, Route>  nameMapToClonedRoute) throws Exception
	    {
	        Vector mfcs = newMR.getMFCs();

		for (int mm = 0; mm < mfcs.size(); mm++)
	        {
	            MFC mfc = (MFC) mfcs.get(mm);
	            
	            Step in = mfc.getInStep();
	            
	            if (in != null)                                  // It could be an Output
	        		{
	        			Step clonedInStep = findStepInClonedRoute(nameMapToClonedRoute, in);
	                    // A missing cloned step stops the remap with an exception; MFCs handled
	                    // before this one keep their remapped steps.
	                    if (clonedInStep == null)
	                    	{
	                    	throw new Exception("MFC " + mfc.getName() + " Step cloning error (" + in.getName() + "/" + in.getKey() + ")");
	                    	}
	                    
	                    mfc.setInStep(clonedInStep);
	        		}
	            
	            Step out = mfc.getOutStep();
	            
	            if (out != null)                                  // It could be a Input
	        		{
	        			Step clonedOutStep = findStepInClonedRoute(nameMapToClonedRoute, out);
	                    
	                    if (clonedOutStep == null)
	                    	{
	                    	throw new Exception("MFC " + mfc.getName() + " Step cloning error (" + out.getName() + "/" + out.getKey() + ")");
	                    	}
	                    
	                    mfc.setOutStep(clonedOutStep);
	        		}

	            // Parameters copied onto the MFC still point at the template's steps.
	            Parameter[] params = mfc.getParameters();
	            if (params != null)
	            {
	                for (int dd = 0; dd < params.length; dd++)
	                {
	                    Vector newSteps = new Vector();
	                    Vector steps = params[dd].getSteps();
	                    // Unlike the in and out steps, parameter steps with no name match in the
	                    // cloned routes are dropped silently. Example: parameter steps [Mix, Bake]
	                    // with only Mix cloned become [Mix].
	                    for (int ss = 0; ss < steps.size(); ss++)
	                    {
	                        Step clonedStep = findStepInClonedRoute(nameMapToClonedRoute, (Step) steps.get(ss));
	                        if (clonedStep != null)
	                            newSteps.add(clonedStep);
	                    }
	                    params[dd].setSteps(newSteps);
	                }
	            }
	        }
	    }

	    private MasterRecipe createUnsavedMasterRecipe(
	    		String name, 
	    		ProcessBillOfMaterials bom, 
	    		boolean copyParameters, 
	    		boolean cloneRoute, 
	    		HashMap<String, Route>  nameMapToClonedRoute) throws Exception
	    {
	    	MasterRecipe masterRecipe = null;
	    	if (cloneRoute)
	    	{
	    		// Example: the name "Batch 7" gives a cloned route named "Batch_7_Route". Only
	    		// spaces are replaced.
	    		String clonedRouteName = name.replaceAll(" ", "_") + "_Route";
	    		Route templateRecipeRoute = getRoute();
	    		// nameMapToClonedRoute is handed to makeCopy and later read by
	    		// findStepInClonedRoute to find cloned steps by name.
	    		Route clonedRoute = Route.makeCopy(templateRecipeRoute, clonedRouteName, nameMapToClonedRoute);
	    		if (clonedRoute == null)
	    			throw new Exception("Cannot clone the Route");

	    		masterRecipe = new MasterRecipe(bom, clonedRoute, getServer());
	    	}
	    	else
	    	{
	    		// Without cloning, the master recipe shares this template's route object, so no
	    		// step remapping is needed later.
	    		masterRecipe = new MasterRecipe(bom, getRoute(), getServer());
	    	}

	        masterRecipe.setName(name);
	        masterRecipe.setCategory(this.getCategory());
	        masterRecipe.setDescription(this.getDescription());

	        // UDA name-value pairs...

	        copyUDAToMasterRecipe(masterRecipe);

	        // copy parameter...
	        if (copyParameters)
	        {
	        	// One failing parameter is dispatched to EventLog and the loop moves on. A failure
	        	// outside the per-parameter block, such as in getParameters, is logged and ends
	        	// parameter copying.
	        	try {
	        		Parameter[] sourceParams = this.getParameters();
	        		if (sourceParams != null && sourceParams.length > 0)
	        		{
	        			EventLog.Write(" Copying " + sourceParams.length + " parameters from " + getName() + " to new MasterRecipe " + name);
	        			for (int dd=0; dd<sourceParams.length; dd++)
	        			{
	        				DParameter srcDParam = (DParameter) sourceParams[dd].getInnerData();
	        				try {
	        					// Round-trips the template parameter's data through Utility's
	        					// byte-array conversion before changing owner fields, so the
	        					// template parameter's own data object is not the one edited.
	        					DParameter clonedDParam = (DParameter) com.lorvetro.core.utility.Utility.fromByteArray(com.lorvetro.core.utility.Utility.toByteArray(srcDParam));
	        					clonedDParam.setOwnerKey(getKey());  // owner key points back to the Template Recipe
	        					clonedDParam.setOwnerType(ClassUtility.toObjectType(masterRecipe));
	        					// The modification flag is reset before the data is installed into
	        					// the parameter created by addParameter under the same name.
	        					clonedDParam.setModificationFlag((short) 0);
	        					Parameter param = masterRecipe.addParameter(clonedDParam.getName());
	        					param.setInnerData(clonedDParam);
	        				} catch (Exception any) {
	        					EventLog.dispatchException(any, this, "createUnsavedMasterRecipe");
	        				}
	        			}
	        		}
	        	} catch (Exception any) {
	        		EventLog.logException(any, this, "createUnsavedMasterRecipe - copy Parameters");
	        	}

	        	// Parameter steps still name steps of the template's route, so they are moved onto
	        	// the cloned route's steps by name; steps with no match are dropped.
	        	if (cloneRoute)   // if the route was cloned, remap parameter steps onto the cloned route
	        	{
	        		Parameter[] clonedParameters = masterRecipe.getParameters();
	        		if (clonedParameters != null)
	        		{
	        			for (int dd=0; dd<clonedParameters.length; dd++)
	        			{
	        				Vector newSteps = new Vector();
	        				Parameter param = clonedParameters[dd];
	        				Vector steps = param.getSteps();
	        				for (int ss=0; ss<steps.size(); ss++)
	        				{
	        					Step astep = (Step) steps.get(ss);
	        					Step clonedStep = findStepInClonedRoute(nameMapToClonedRoute, astep);
	        					if (clonedStep != null)
	        						newSteps.add(clonedStep);
	        				}
	        				param.setSteps(newSteps);
	        			}
	        		}

	        		// Parameters on MFCs already present in the new master recipe get the same
	        		// name-based step remapping.
	        		Vector mfcs = masterRecipe.getMFCs();
	        		for (int mm=0; mm < mfcs.size(); mm++)
	        		{
	        			MFC mfc = (MFC) mfcs.get(mm);
	        			Parameter[] params = mfc.getParameters();
	        			if (params != null && params.length > 0)
	        			{
	        				for (int dd=0; dd<params.length; dd++)
	        				{
	        					Vector newSteps = new Vector();
	        					Parameter param = params[dd];
	        					Vector steps = param.getSteps();
	        					for (int ss=0; ss<steps.size(); ss++)
	        					{
	        						Step astep = (Step) steps.get(ss);
	        						Step clonedStep = findStepInClonedRoute(nameMapToClonedRoute, astep);
	        						if (clonedStep != null)
	        							newSteps.add(clonedStep);
	        					}
	        					param.setSteps(newSteps);
	        				}
	        			}
	        		}
	        	}
	        }

	        // copy step capacity...
	        try {
	        	// Each template capacity is copied through copyStepCapacity. An exception is
	        	// logged, and the same master recipe is still returned with whatever capacities
	        	// were copied before the failure.
	        	Vector<?> stepCapacityVec = getStepCapacities();
	        	EventLog.Write(" Copying " + stepCapacityVec.size() + " Step Capacity from " + getName() + " to new MasterRecipe " + name);
	        	for (int aa=0 ; aa<stepCapacityVec.size(); aa++)
	        	{
	        		masterRecipe.copyStepCapacity((StepCapacity) stepCapacityVec.get(aa));
	        	}

	        	return(masterRecipe);

	        } catch (Exception any) {
	        	EventLog.logException(any, this, "createUnsavedMasterRecipe - copy StepCapacity");
	        }

	        return(masterRecipe);
	    }
	    
	    /**
	     * One part per BOM item, in BOM order, with duplicates kept.
	     */
	    private Vector<Part> getPartsInPBOM(Vector<?> bomItems)
	    {
	    	Vector<Part> parts = new Vector<Part>();
	    	
	    	
	    	for (int ii = 0; ii < bomItems.size(); ii++)
	    	{
	    		parts.add(((ProcessBomItem) bomItems.get(ii)).getPart());
	    	}
	    	return parts;
	    }
	    
	    /**
	     * Matches on part key with a nested loop, so an item is added once for every matching
	     * entry in partList. Example: a part listed twice yields its BOM item twice.
	     */
	    private ArrayList<ProcessBomItem> getBomItemsContainingParts(ArrayList<Part> partList, Vector bomItems)
	    {
	    	// With the ArrayList of Parts, find the ProcessBomItem in ArrayList of ProcessBomItems
	    	ArrayList<ProcessBomItem> bomItemList = new ArrayList<ProcessBomItem>();
	    	for (Part apart : partList)
	    	{
	    		for (int ii=0; ii<bomItems.size(); ii++)
	    		{
	    			ProcessBomItem item = (ProcessBomItem) bomItems.get(ii);
	    			
	    			if (apart.getKey() == item.getPart().getKey())
	    				bomItemList.add(item);
	    		}
	    	}

	    	return bomItemList;
	    }
	    
	    /**
	     * Needs both isPartInPartClass and a case-insensitive match between the part's category
	     * and the part class's category. A null category on either side excludes the item.
	     */
	    private ArrayList<ProcessBomItem> matchTemplateMFCPartClassToProcessBomItems(Vector<?> bomItems, TemplateMFC templateMfc)
	    {
	    	ArrayList<ProcessBomItem> returnedList = new ArrayList<ProcessBomItem>();
	    	
	    	for (int ii =0; ii<bomItems.size() ; ii ++)
	    	{
	    		ProcessBomItem item = (ProcessBomItem) bomItems.get(ii);
	    		
	    		Part thePart = item.getPart();
	    		if (templateMfc.isPartInPartClass(thePart))
		    	{
		    		String partCategory = thePart.getCategory();
		    		String partClassCategory = templateMfc.getPartClass().getCategory();
		    		
		    		if ((partCategory != null) && (partClassCategory != null))
		    		{
		    			if (partCategory.equalsIgnoreCase(partClassCategory))
		    				returnedList.add(item);
		    		}
		    	}
	    	}

	    	return returnedList;
	    }

	    /**
	     * The pattern name is compared case-insensitively, but the value comparison is
	     * case-sensitive. Example: STARTS_WITH with value "RM" matches "RM-100" but not "rm-100".
	     * A null match value or an unrecognised pattern matches nothing.
	     */
	    private ArrayList<ProcessBomItem> matchTemplateMFCToProcessBomItems(Vector<?> bomItems, TemplateMFC templateMfc)
	    {
	    	ArrayList<ProcessBomItem> returnedList = new ArrayList<ProcessBomItem>();
	    	
	    	for (int ii =0; ii<bomItems.size() ; ii ++)
	    	{
	    		ProcessBomItem item = (ProcessBomItem) bomItems.get(ii);
	    		String itemName = item.getBomItemName();
	    		String matchPattern = templateMfc.getMatchPattern();
	    		String matchValue = templateMfc.getMatchValue();
	    		
	    		if (itemName == null)
	    		{
	    			EventLog.writeError("Illegal ProcessBomItem (getBomItemName returned NULL) " + item.getKey());
	    		}

	    		if (matchValue != null)
	    		{
	    			if (("STARTS_WITH".equalsIgnoreCase(matchPattern) && itemName.startsWith(matchValue))
	    					|| ("ENDS_WITH".equalsIgnoreCase(matchPattern) && itemName.endsWith(matchValue))
	    					|| ("EQUALS".equalsIgnoreCase(matchPattern) && itemName.equals(matchValue))
	    					|| ("CONTAINS".equalsIgnoreCase(matchPattern) && (itemName.indexOf(matchValue) >= 0)))
	    			{
	    				returnedList.add(item);
	    			}
	    		}
	    	}
	    	
	    	return returnedList;
	    }

	    /**
	     * Same part-class and category test as the BOM-item version, applied directly to a list of
	     * parts.
	     */
	    private ArrayList<Part> matchTemplateMFCPartClassToParts(Vector<?> parts, TemplateMFC templateMfc)
	    {
	    	ArrayList<Part> returnedList = new ArrayList<Part>();
	    	
	    	for (int ii =0; ii<parts.size() ; ii ++)
	    	{
	    		Part thePart = (Part) parts.get(ii);

	    		if (templateMfc.isPartInPartClass(thePart))
		    	{
		    		String partCategory = thePart.getCategory();
		    		String partClassCategory = templateMfc.getPartClass().getCategory();
		    		
		    		if ((partCategory != null) && (partClassCategory != null))
		    		{
		    			if (partCategory.equalsIgnoreCase(partClassCategory))
		    				returnedList.add(thePart);
		    		}
		    	}
	    	}

	    	return returnedList;
	    }

	    /**
	     * Same four match patterns as the BOM-item version, applied to each part's part number
	     * instead of a BOM item name.
	     */
	    private ArrayList<Part> matchTemplateMFCToParts(Vector<?> parts, TemplateMFC templateMfc)
	    {
	    	ArrayList<Part> returnedList = new ArrayList<Part>();

	    	for (int ii=0; ii<parts.size(); ii++)
	    	{
	    		Part apart = (Part) parts.get(ii);
	    		String partNumber = apart.getPartNumber();
	    		
	    		String matchPattern = templateMfc.getMatchPattern();
	    		String matchValue = templateMfc.getMatchValue();	

	    		if (matchValue != null)
	    		{
	    			if (("STARTS_WITH".equalsIgnoreCase(matchPattern) && partNumber.startsWith(matchValue))
	    					|| ("ENDS_WITH".equalsIgnoreCase(matchPattern) && partNumber.endsWith(matchValue))
	    					|| ("EQUALS".equalsIgnoreCase(matchPattern) && partNumber.equals(matchValue))
	    					|| ("CONTAINS".equalsIgnoreCase(matchPattern) && (partNumber.indexOf(matchValue) >= 0)))
	    			{
	    				returnedList.add(apart);
	    			}
	    		}

	    	}
	    	
	    	return returnedList;
	    }
	    
	    
	    /**
	     * Only MFCs with reference code 110 are considered. Match target PBOM matches BOM item
	     * names, PART matches part numbers and then maps back to BOM items, and PARTCLASS matches
	     * by part class. Other targets get no entry.
	     */
	    public HashMap<TemplateMFC, ArrayList<ProcessBomItem>> mapTemplateMFCsToProcessBom(ProcessBillOfMaterials bom)
	    {
	    	HashMap<TemplateMFC, ArrayList<ProcessBomItem>> info = new HashMap<TemplateMFC, ArrayList<ProcessBomItem>>();
	    		
	    	Vector<?> bomItems = bom.getBomItems();
	    	
	    	Vector<Part> partInBomVector = getPartsInPBOM(bomItems);
	    	
	    	Vector<?> templateMfcList = getTemplateMFCs();
	        
	        for (int ii = 0; ii < templateMfcList.size(); ii ++) 
	        {
	        	TemplateMFC templateMfc = (TemplateMFC) templateMfcList.get(ii);
	        	int referenceType = templateMfc.getReferenceTypeCode();	 
	        	String matchTarget = templateMfc.getMatchTarget();

	        	if (110 == referenceType)   // PBOM Item entry type
	        	{
	        		if  ("PBOM".equalsIgnoreCase(matchTarget))
	        		{
	        			ArrayList<ProcessBomItem> matchedList = matchTemplateMFCToProcessBomItems(bomItems, templateMfc);
	        			info.put(templateMfc, matchedList);
	        		}
	        		else if ("PART".equalsIgnoreCase(matchTarget))
	        		{
	        			// When the BOM has no items, a PART-targeted MFC gets no entry at all
	        			// rather than an empty list.
	        			if (partInBomVector.size() > 0)               // BOM can have zero BomItem.
	        			{
	        				ArrayList<Part> matchedPartList = matchTemplateMFCToParts(partInBomVector, templateMfc);
	        				ArrayList<ProcessBomItem> matchedList = getBomItemsContainingParts(matchedPartList, bomItems);
	        				info.put(templateMfc, matchedList);
	        			}
	        		}
	        		else if ("PARTCLASS".equalsIgnoreCase(matchTarget))
	        		{
	    				ArrayList<ProcessBomItem> matchedList = matchTemplateMFCPartClassToProcessBomItems(bomItems, templateMfc);
	    				info.put(templateMfc, matchedList);
	        		}
	        	}
	        }
	    	
	    	return info;
	    }
	    
	    /**
	     * Only MFCs with reference code 21 and target PART or PARTCLASS get an entry; an empty
	     * match list is still stored.
	     */
	    public HashMap<TemplateMFC, ArrayList<Part>> mapTemplateMFCsToPartList(Vector<Part> parts)
	    {
	    	HashMap<TemplateMFC, ArrayList<Part>> info = new HashMap<TemplateMFC, ArrayList<Part>>();
	    	
	    	Vector<?> templateMfcList = getTemplateMFCs();
	        
	        for (int ii = 0; ii < templateMfcList.size(); ii ++) 
	        {
	        	TemplateMFC templateMfc = (TemplateMFC) templateMfcList.get(ii);
	        	int referenceType = templateMfc.getReferenceTypeCode();	 
	        	
	        	if (21 == referenceType)   // Part entry type
	        	{
	        		String matchTarget = templateMfc.getMatchTarget();
	        		if ("PART".equalsIgnoreCase(matchTarget))
	        		{
	    				ArrayList<Part> matchList = matchTemplateMFCToParts(parts, templateMfc);
	    				info.put(templateMfc, matchList);
	        		}
	        		else if ("PARTCLASS".equalsIgnoreCase(matchTarget))
	        		{
	    				ArrayList<Part> matchList = matchTemplateMFCPartClassToParts(parts, templateMfc);
	    				info.put(templateMfc, matchList);
	        		}
	        	}
	        }
	    	
	    	return info;
	    }

	    /**
	     * The part list holds only the BOM's produced part, so part-based matching sees just that
	     * part.
	     */
	    public MasterRecipe createMasterRecipe_(
	    		String name,
	    		ProcessBillOfMaterials pbom,
	    	  boolean copyParameters,
	    	  boolean cloneRoute)
	      throws Exception
	   { 
		   Vector<Part> parts = new Vector<Part>();
		   parts.add(pbom.getPartProduced());
		   return createMasterRecipe_(name, pbom, parts, copyParameters, cloneRoute);
	   }
	    
	    public MasterRecipe createMasterRecipe_(
	    		String name,
	    		ProcessBillOfMaterials pbom,
	    		Vector<Part> parts,
	    	  boolean copyParameters,
	    	  boolean cloneRoute)
	      throws Exception
	   {
		   	// The produced part is added to the caller's Vector when it is missing, so the passed
		   	// list is changed in place.
		   	Part producedPart = pbom.getPartProduced();
		   	if (!parts.contains(producedPart))
		   		parts.add(producedPart);
		   	
	    	HashMap<String, Route>  nameMapToClonedRoute = new HashMap<String, Route>();   // Name to Route

	    	// The recipe is built and filled with attributes, parameters and capacities before any
	    	// MFC is injected.
	    	MasterRecipe masterRecipe = createUnsavedMasterRecipe(name, pbom, copyParameters, cloneRoute, nameMapToClonedRoute);
	    	
	    	try {
		    	HashMap<TemplateMFC, ArrayList<ProcessBomItem>> templateMfcToBomItemMap = mapTemplateMFCsToProcessBom(pbom);
		    	Set<?> keySet = templateMfcToBomItemMap.keySet();
		    	Iterator<?> iter = keySet.iterator();
		    	
		    	// HashMap key order is unspecified, so MFCs are injected in no fixed order
		    	// relative to the template list.
		    	while (iter.hasNext())
		    	{
		    		TemplateMFC templateMFC = (TemplateMFC) iter.next();
		    		ArrayList<ProcessBomItem> bomItemList = templateMfcToBomItemMap.get(templateMFC);
		    		// Only a template MFC with exactly one match is injected. Zero or several
		    		// matches are logged and skipped; example: two matching items log "mapped to 2
		    		// ProcessBomItem" and add no MFC.
		    		if (bomItemList.size() == 1)
		    		{
		    			// We found a BOM item that can be injected into the newly created MasterRecipe
		    			ProcessBomItem processBomItem = bomItemList.get(0);
		    			injectMFCintoMasterRecipe(masterRecipe, processBomItem, templateMFC, copyParameters);
		    		}
		    		else
		    			EventLog.Write("TemplateMFC " + templateMFC.getName() + " [" + templateMFC.getMatchPattern()+","+templateMFC.getMatchValue() + "] "   
		    					+ " mapped to " + bomItemList.size() + " ProcessBomItem.");
		    	}
	    	} catch (Exception any) {
	    		throw(any);
	    	}
	    	
	    	try {
		    	// The part pass runs after the BOM pass, over the part list that now holds the
		    	// produced part, with the same rule of exactly one match.
		    	HashMap<TemplateMFC, ArrayList<Part>> templateMfcToPartMap = mapTemplateMFCsToPartList(parts);
		    	Set<?> keySet = templateMfcToPartMap.keySet();
		    	Iterator<?> iter = keySet.iterator();
		    	
		    	while (iter.hasNext())
		    	{
		    		TemplateMFC templateMFC = (TemplateMFC) iter.next();
		    		ArrayList<Part> partList = templateMfcToPartMap.get(templateMFC);
		    		if (partList.size() == 1)
		    		{
		    			// We found a Part that can be injected into the newly created MasterRecipe
		    			Part part = partList.get(0);
		    			injectMFCintoMasterRecipe(masterRecipe, part, templateMFC, copyParameters);
		    		}
		    		else
		    			EventLog.Write("TemplateMFC " + templateMFC.getName() + " [" + templateMFC.getMatchPattern()+","+templateMFC.getMatchValue() + "] "   
		    					+ " mapped to " + partList.size() + " Parts.");
		    	}
	    	} catch (Exception any) {
	    		throw(any);
	    	}
	            
	        // The injected MFCs took their steps from the template MFCs, so with a cloned route
	        // they must be moved onto the cloned steps before the recipe is returned.
	        if (cloneRoute)   // if New MR belongs to new Route NOT TO TR's
	            updateMRWithClonedRoute(masterRecipe, nameMapToClonedRoute);

	        return masterRecipe;
	   } 

	    public Response createMasterRecipe(
	    		String name,
	    		ProcessBillOfMaterials pbom,
	    	  boolean copyParameters,
	    	  boolean cloneRoute)
	   {
	        // Any exception becomes an error Response built by ErrorHandling; this overload also
	        // prints the stack trace, while the part-list overload below does not.
	        Response response = new Response();

	        try
	        {

	        MasterRecipe masterRecipe = createMasterRecipe_(name, pbom, copyParameters, cloneRoute);

	        response.setResult(masterRecipe);
	        }
	        catch (Exception any)
	        {
		any.printStackTrace();
	            response = ErrorHandling.createResponse(this, any);
	        }
	        
	        return response;
	   } 
	    
	    public Response createMasterRecipe(
	    		String name,
	    		ProcessBillOfMaterials pbom,
	    		Vector<Part> parts,
	    	  boolean copyParameters,
	    	  boolean cloneRoute)
	   {
	        Response response = new Response();

	        try
	        {

	        // Same wrapping as the overload above, passing the caller's part list, which may gain
	        // the produced part.
	        MasterRecipe masterRecipe = createMasterRecipe_(name, pbom, parts, copyParameters, cloneRoute);

	        response.setResult(masterRecipe);
	        }
	        catch (Exception any)
	        {
	            response = ErrorHandling.createResponse(this, any);
	        }
	        
	        return response;
	   } 

	    private Step findStepInClonedRoute(HashMap<String, Route>  nameMapToClonedRoute, Step oldStep)
	    {
	    	// Matches by case-insensitive step name across every cloned route. The break exits
	    	// only the current route's step loop, so if several routes hold the name, the match
	    	// from the route iterated last wins. Null means no route has that name.
	    	Step matchedStep = null;

	    	Set<String> keys = nameMapToClonedRoute.keySet();
	    	Iterator<String> iter = keys.iterator();

	    	while (iter.hasNext())
	    	{
	    		String oriRouteName = iter.next();
	    		Route aroute = nameMapToClonedRoute.get(oriRouteName);
	    		Vector steps = aroute.getSteps();
	    		for (int ss=0; ss<steps.size(); ss++)
	    		{
	    			Step aStep = (Step) steps.get(ss); 
	    			if (aStep.getName().equalsIgnoreCase(oldStep.getName()))
	    			{
	    				matchedStep = aStep;
	    				break;
	    			}
	    		}
	    	}
	    	return matchedStep;
	    }

	    public String printDebugInfo(MasterRecipe newMR)
	    {
	    	// Builds CRLF-separated lines listing the template route's steps and the template MFC
	    	// steps, then the same for the new master recipe. Both recipes need a route.
	    	StringBuffer buffer = new StringBuffer("TemplateRecipe "+ getName() + "/" + getKey() + "\r\n");

	    	Route trRoute = getRoute();
	    	buffer.append("TR Route " + trRoute.getName() + "/" + trRoute.getKey() + "\r\n");

	    	Vector trSteps = trRoute.getSteps();
	    	for (int ss=0; ss<trSteps.size(); ss++)
	    	{
	    		Step aStep = (Step)trSteps.get(ss);
	    		buffer.append("TR Step "+aStep.getName()+"/"+aStep.getKey()+"\r\n");
	    	}

	    	Vector tMfcs = getTemplateMFCs();
	    	for (int mm=0; mm<tMfcs.size(); mm++)
	    	{
	    		TemplateMFC mfc = (TemplateMFC)tMfcs.get(mm);

	    		Step in = mfc.getInStep();
	    		if (in != null)
	    		{
	    			buffer.append("TR " + mfc.getName() + " INSTEP "+in.getName()+"/"+in.getKey()+"\r\n");
	    		}
	    		Step out = mfc.getOutStep();
	    		if (out != null)
	    		{
	    			buffer.append("TR " + mfc.getName()+" OUTSTEP "+out.getName()+"/"+out.getKey()+"\r\n");
	    		}
	    	}

	    	Route mrRoute = newMR.getRoute();
	    	buffer.append("MR Route " + mrRoute.getKey()+" name "+mrRoute.getName()+"\r\n");

	    	Vector mrSteps = mrRoute.getSteps();
	    	for (int ss=0; ss<mrSteps.size(); ss++)
	    	{
	    		Step aStep = (Step)mrSteps.get(ss);
	    		buffer.append("MR Step "+aStep.getName()+"/"+aStep.getKey()+"\r\n");
	    	}

	    	Vector mfcs = newMR.getMFCs();
	    	for (int mm=0; mm<mfcs.size(); mm++)
	    	{
	    		MFC mfc = (MFC)mfcs.get(mm);

	    		Step in = mfc.getInStep();
	    		if (in != null)
	    		{
	    			buffer.append("MR " + mfc.getName() + " INSTEP "+in.getName()+"/"+in.getKey()+"\r\n");
	    		}
	    		Step out = mfc.getOutStep();
	    		if (out != null)
	    		{
	    			buffer.append("MR " + mfc.getName()+" OUTSTEP "+out.getName()+"/"+out.getKey()+"\r\n");
	    		}
	    	}

	    	return buffer.toString();
	    }

	    private void copyUDAToMasterRecipe(MasterRecipe masterRecipe)
	    {
	        // Copies each attribute by name onto the master recipe. A failure on one attribute is
	        // logged with its name and the remaining attributes are still copied.
	        UDAInstance udaInstance = this.getUDA();

	        if (udaInstance != null)
	        {
	            List items = udaInstance.getItems();

	            for (Iterator iter = items.iterator(); iter.hasNext();)
	            {
	                String udaItemName = iter.next().toString();
	                
	                try
	                {
	                		masterRecipe.setUDA(udaInstance.getUDA(udaItemName), udaItemName);
	                }
	                catch (Exception any)
	                {
        			EventLog.writeError("copyUDAToMasterRecipe " + udaItemName + ": "+any.getMessage());
	                }
	            }
	        }
	    }
	    
	    private void copyUDAToMFC(TemplateMFC tMfc, MFC mrMfc)
	    {
	        // Same per-attribute copy and logging as copyUDAToMasterRecipe, from a template MFC to
	        // the new MFC.
	        UDAInstance udaInstance = tMfc.getUDA();

	        if (udaInstance != null)
	        {
	            List items = udaInstance.getItems();

	            for (Iterator iter = items.iterator(); iter.hasNext();)
	            {
	                String udaItemName = iter.next().toString();
	                
	                try
	                {
	                	mrMfc.setUDA(udaInstance.getUDA(udaItemName), udaItemName);
	                }
	                catch (Exception any)
	                {
	        			EventLog.writeError("copyUDAToMFC " + udaItemName + ": "+any.getMessage());
	                }
	            }
	        }
	    }
	    
	    private void copyParameterToMFC(TemplateMFC tMfc, MFC mrMfc)
	    {
	    	try {
	    		// Same byte-array copy as in createUnsavedMasterRecipe, except that the owner type
	    		// comes from the target MFC while the owner key is this template recipe's key.
	    		// Logged failures reuse the createUnsavedMasterRecipe label.
	    		Parameter[] sourceParams = tMfc.getParameters();
	    		if (sourceParams != null && sourceParams.length > 0)
	    		{
	    			for (int dd=0; dd<sourceParams.length; dd++)
	    			{
	    				DParameter srcDParam = (DParameter) sourceParams[dd].getInnerData();
	    				try {
	    					DParameter clonedDParam = (DParameter) com.lorvetro.core.utility.Utility.fromByteArray(com.lorvetro.core.utility.Utility.toByteArray(srcDParam));
	    					clonedDParam.setOwnerKey(getKey());  // owner key points back to the Template Recipe
	    					clonedDParam.setOwnerType(ClassUtility.toObjectType(mrMfc));
	    					clonedDParam.setModificationFlag((short) 0);
	    					Parameter param = mrMfc.addParameter(clonedDParam.getName());
	    					param.setInnerData(clonedDParam);
	    				} catch (Exception any) {
	    					EventLog.dispatchException(any, this, "createUnsavedMasterRecipe");
	    				}
	    			}
	    		}
	    	} catch (Exception any) {
	    		EventLog.logException(any, this, "createUnsavedMasterRecipe - copy Parameters");
	    	}
	    }

	}

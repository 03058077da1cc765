package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.ISystemDefinedAccessPrivileges;
import com.lorvetro.shopflow.common.dataobjects.DAccessPrivilege;
import com.lorvetro.shopflow.common.dataobjects.DPerformerESigDefinition;
import com.lorvetro.shopflow.common.dataobjects.DVerifierESigDefinition;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Vector;

/**
 * A privilege that a transaction can require. The user groups allowed to perform it are its
 * performer groups; when it requires a second signature, the users of its verifier groups
 * give it. The signatures are described by its performer and verifier e-signature
 * definitions, and the privilege is only in force between its effectivity start and end.
 * <p>
 * The AccessPrivilegeManager of the server does the reads and writes; this object wraps the
 * DAccessPrivilege they exchange.
 */
public class AccessPrivilege extends Categorical implements INamedUDA, Serializable
{
    /**
     * Kept in step with the support objects by getInnerData, which copies their state back
     * into it before it is written or handed on.
     */
    private DAccessPrivilege dAccessPrivilege;

    /**
     * The support objects are transient and are rebuilt by initialize, both in the
     * constructors and after deserialization.
     */
    private transient UDAInstance udaSupport;
    private transient UserGroupListSupport performerSupport;
    private transient UserGroupListSupport verifierSupport;
    private transient PerformerESigDefinition performedBy;
    private transient VerifierESigDefinition verifiedBy;

    /**
     * The user groups of the performers or of the verifiers, held as their keys.
     */
    class UserGroupListSupport extends ReferenceListSupport
    {
        UserGroupListSupport(AbstractClient owner, long[] keys)
        {
            super(UserGroup.class, owner, keys);
        }
    }

    /**
     * Constructor of a new access privilege.
     */
    protected AccessPrivilege(Server server)
    {
        // The main constructor runs first, so the supports are built before markNew is called.
        this(new DAccessPrivilege(), server);
        markNew();
    }

    /**
     * Constructor.
     *
     * @param dAccessPrivilege the data object that AccessPrivilege shadows
     */
    protected AccessPrivilege(DAccessPrivilege dAccessPrivilege, Server server)
    {
        super(dAccessPrivilege, server);
        // Set before initialize. getInnerData and setInnerData work on this field; initialize
        // reads only its argument.
        this.dAccessPrivilege = dAccessPrivilege;
        initialize(dAccessPrivilege);
    }

    /**
     * The deserialized instance rebuilds its support objects and registers itself with the
     * default server's access privilege manager, so the cache holds this copy.
     */
    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException
    {
        aInputStream.defaultReadObject();
        // Must follow defaultReadObject, which restores dAccessPrivilege; the transient supports
        // stay null until this call.
        initialize(dAccessPrivilege);
        // Registered only after initialize, so the cached copy already has its supports.
        ServerImpl.getDefaultServer().getAccessPrivilegeManager().addObjectToCache(this);
    }

    private void writeObject(ObjectOutputStream aOutputStream)
        throws IOException
    {
        getInnerData(); // copy the support data into dAccessPrivilege before writing
        aOutputStream.defaultWriteObject();
    }

    /**
     * Builds all five support objects from innerData. A null performer or verifier signature in
     * the data leaves the field null, and getInnerData writes that null back.
     */
    private void initialize(DAccessPrivilege innerData)
    {
        udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
        performerSupport = new UserGroupListSupport(this, innerData.getPerformerKeys());
        verifierSupport = new UserGroupListSupport(this, innerData.getVerifierKeys());
        performedBy = (innerData.getPerformedBy() != null)
            ? ManagerSupport.createPerformerESignature(innerData.getPerformedBy(), getServerImpl())
            : null;
        verifiedBy = (innerData.getVerifiedBy() != null)
            ? ManagerSupport.createVerifierESignature(innerData.getVerifiedBy(), getServerImpl())
            : null;
    }

    public String getClassType()
    {
        return "AccessPrivilege";
    }

    protected synchronized Object getInnerData()
    {
        super.getInnerData();

        // Overwrites the group keys, signatures and UDAs with the current support state every
        // time it is called.
        dAccessPrivilege.setPerformerKeys(performerSupport.getInnerData());
        dAccessPrivilege.setVerifierKeys(verifierSupport.getInnerData());
        // Recomputed on every call from both lists, so it is true when either the performer or the
        // verifier groups changed.
        dAccessPrivilege.setPerformerOrVerifierKeysChanged(
            performerSupport.isChanged() || verifierSupport.isChanged());
        dAccessPrivilege.setPerformedBy((performedBy != null)
            ? (DPerformerESigDefinition) performedBy.getInnerData() : null);
        dAccessPrivilege.setVerifiedBy((verifiedBy != null)
            ? (DVerifierESigDefinition) verifiedBy.getInnerData() : null);
        dAccessPrivilege.setUserDefinedAttributes(udaSupport.getInnerData());
        return dAccessPrivilege;
    }

    /**
     * Cleans up the old supports before it takes the new data object. With null, the UDA and group
     * supports stay null and no refreshed event fires.
     */
    protected synchronized void setInnerData(DAccessPrivilege innerData)
    {
        super.setInnerData(innerData);

        // A null current data object means there is no support state yet to dispose of.
        if (dAccessPrivilege != null)
        {
            // Only the UDA and group-list supports are cleaned up; initialize simply replaces the
            // signature objects.
            udaSupport.cleanup();
            performerSupport.cleanup();
            verifierSupport.cleanup();
            udaSupport = null;
            performerSupport = null;
            verifierSupport = null;
        }

        dAccessPrivilege = innerData;

        if (dAccessPrivilege != null)
        {
            initialize(dAccessPrivilege);
            // Fired after initialize, so listeners see supports built from the new data.
            fireRefreshed();
        }
    }

    /**
     * Deletes this AccessPrivilege from persistent storage.
     *
     * @return OK if successful, or the appropriate error Response otherwise
     */
    public Response delete(Time trxTime, String comment)
    {
        // A null accessPrivilege is passed on to the manager's delete.
        return delete(trxTime, comment, (AccessPrivilege) null);
    }

    /**
     * Turns an MESException into the returned Response. The deleted event then does not fire,
     * because Delete throws before fireDeleted.
     */
    public synchronized Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege)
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

    public void Delete(Time trxTime, String comment) throws MESException
    {
        Delete(trxTime, comment, (AccessPrivilege) null);
    }

    public void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException
    {
        Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
    }

    /**
     * The deleted event fires only when the manager's delete returns normally.
     */
    public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        delete_(trxTime, comment, accessPrivilege);
        fireDeleted();
    }

    protected synchronized void delete_(Time trxTime, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        getServerImpl().getAccessPrivilegeManager().delete(this, trxTime, comment, accessPrivilege);
    }

    protected synchronized void refresh_() throws MESException
    {
        getServerImpl().getAccessPrivilegeManager().refresh(this);
    }

    protected synchronized void save_(Time trxTime, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        getServerImpl().getAccessPrivilegeManager().save(this, trxTime, comment, accessPrivilege);
    }

    public synchronized Response save()
    {
        // All three arguments are null, so the inherited save gets no transaction time, comment or
        // access privilege.
        return save(null, null, null);
    }

    public synchronized Response save(AccessPrivilege accessPrivilege)
    {
        return save(null, null, accessPrivilege);
    }

    public Response xref()
    {
        Response r = new Response();
        try
        {
            // The cross-references become the Response's result. On failure the exception's
            // Response is returned instead, without them.
            r.setResult(xref_());
        }
        catch (MESException e)
        {
            r = e.getResponse();
        }
        return r;
    }

    protected synchronized XRefResults xref_() throws MESException
    {
        return getServerImpl().getAccessPrivilegeManager().xref(this);
    }

    /**
     * Unloads this object from its manager.
     *
     * @return true if it was loaded
     */
    public synchronized boolean unload()
    {
        return getServerImpl().getAccessPrivilegeManager().unloadObject(this);
    }

    /**
     * Two saved privileges are equal when their keys are; an unsaved one (key 0 or less)
     * only equals itself.
     */
    public synchronized boolean equals(Object obj)
    {
        boolean result = false;
        if (obj instanceof AccessPrivilege)
        {
            if (getKey() <= 0)
                result = (this == obj);
            else
                result = (getKey() == ((AccessPrivilege) obj).getKey());
        }
        return result;
    }

    /////////////////////////////////////////////////////////////////////
    // The user groups of the performers and of the verifiers

    /**
     * @return the UserGroups whose members may perform this privilege
     */
    public synchronized Vector getPerformerGroups()
    {
        return (Vector) performerSupport.getAllObjects();
    }

    /**
     * @param groups the UserGroups whose members may perform this privilege; null for none
     */
    public synchronized void setPerformerGroup(Vector groups)
    {
        // Both values are read through the getter, so the event carries the group lists as the
        // support returns them before and after.
        Vector oldValue = getPerformerGroups();
        // null is stored as an empty Vector, so the support is never given null.
        performerSupport.setObjects((groups != null) ? groups : new Vector());
        firePropertyChange("performerGroups", oldValue, getPerformerGroups());
    }

    /**
     * @return the UserGroups whose members may give the second signature
     */
    public synchronized Vector getVerifierGroups()
    {
        return (Vector) verifierSupport.getAllObjects();
    }

    /**
     * @param groups the UserGroups whose members may give the second signature; null for none
     */
    public synchronized void setVerifierGroup(Vector groups)
    {
        Vector oldValue = getVerifierGroups();
        // As for the performers, null is stored as an empty Vector.
        verifierSupport.setObjects((groups != null) ? groups : new Vector());
        firePropertyChange("verifierGroups", oldValue, getVerifierGroups());
    }

    /////////////////////////////////////////////////////////////////////
    // The e-signatures

    /**
     * @return the signature required of the performer, or null when none is required
     */
    public synchronized PerformerESigDefinition getPerformedBySignature()
    {
        return performedBy;
    }

    /**
     * Removing the performer signature removes the verifier signature too, since a second
     * signature needs a first one.
     */
    public synchronized void setPerformedBySignature(PerformerESigDefinition value)
    {
        PerformerESigDefinition oldValue = performedBy;
        performedBy = value;
        // The verifier is cleared, and its event fires, before the performedBySignature event.
        if (value == null)
            setVerifiedBySignature(null);
        firePropertyChange("performedBySignature", oldValue, value);
    }

    /**
     * @return the second signature required of a verifier, or null when none is required
     */
    public synchronized VerifierESigDefinition getVerifiedBySignature()
    {
        return verifiedBy;
    }

    public synchronized void setVerifiedBySignature(VerifierESigDefinition value)
    {
        VerifierESigDefinition oldValue = verifiedBy;
        verifiedBy = value;
        firePropertyChange("verifiedBySignature", oldValue, value);
    }

    /**
     * The verifier signature can only be edited when there is a performer signature.
     */
    public synchronized boolean hasPerformer()
    {
        return performedBy != null;
    }

    /////////////////////////////////////////////////////////////////////
    // Effectivity

    public synchronized Time getEffectivityStart()
    {
        return toTime(dAccessPrivilege.getEffectivityStart());
    }

    public synchronized void setEffectivityStart(Time value)
    {
        // Both event values are read back through toTime, so the event compares the stored form,
        // not the Time passed in.
        Time oldValue = getEffectivityStart();
        dAccessPrivilege.setEffectivityStart(toTimestamp(value));
        firePropertyChange("effectivityStart", oldValue, getEffectivityStart());
    }

    public synchronized Time getEffectivityEnd()
    {
        return toTime(dAccessPrivilege.getEffectivityEnd());
    }

    public synchronized void setEffectivityEnd(Time value)
    {
        // As for the start, both event values are read back from the data object.
        Time oldValue = getEffectivityEnd();
        dAccessPrivilege.setEffectivityEnd(toTimestamp(value));
        firePropertyChange("effectivityEnd", oldValue, getEffectivityEnd());
    }

    /**
     * The names of the privileges the system defines (ISystemDefinedAccessPrivileges) cannot
     * be changed.
     *
     * @return false when this privilege has the name of a system defined one
     */
    public synchronized boolean isNotSystemDefined()
    {
        String name = getName();
        // For an interface, getFields also returns the constants of its superinterfaces, so
        // inherited names count too.
        Field[] fields = ISystemDefinedAccessPrivileges.class.getFields();
        for (int i = 0; i < fields.length; i++)
        {
            try
            {
                // A null name equals no constant, so a privilege without a name counts as not
                // system defined.
                if (fields[i].get(null).equals(name))
                    return false;
            }
            catch (IllegalAccessException x)
            {
                // the constants of an interface are public
            }
        }
        return true;
    }

    /////////////////////////////////////////////////////////////////////
    // Methods for access to the UserDefinedAttributes of this AccessPrivilege

    protected synchronized UDAInstance getUDA()
    {
        return udaSupport;
    }

    public synchronized Object getUDA(String key) throws MESException
    {
        return udaSupport.getUDA(key);
    }

    public synchronized void setUDA(Object value, String key) throws MESException
    {
        udaSupport.setUDA(value, key);
    }
}

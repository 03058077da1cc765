package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DLabelDesign;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class LabelDesign

    extends Categorical
    implements IBoundObject, INamedUDA, IAccessControl, IUpdateDeleteAccessControlled, ILinkObject, IStatefulObject, Serializable
{
    /**
     * Fixed number of string UDA slots, as returned by getUDACount.
     */
    public static final int TOTAL_UDA_COLUMN = 5;
    /**
     * Fixed number of time UDA slots, as returned by getUDTCount.
     */
    public static final int TOTAL_UDT_COLUMN = 3;

    private DLabelDesign dlabelDesign;
    private transient AccessControlSupport accessCtrlSupport;
    private transient UDAInstance udaSupport;
    private java.util.Locale locale = null;

    protected LabelDesign(Server server)
    {
        // The new object is marked new after the full constructor has built its helpers.
        this(new DLabelDesign(), server);
        markNew();
    }

    protected LabelDesign(DLabelDesign o, Server server)
    {
        super(o, server);
        // Must be assigned before initialize, which reads this field.
        dlabelDesign = o;
        initialize(dlabelDesign);
    }

    /* -- Serialization Support -- */
    private void readObject(ObjectInputStream in)
        throws ClassNotFoundException, IOException
    {
        // Transient helpers are not serialized, so they are rebuilt here from the restored data
        // object before the instance is used.
        in.defaultReadObject();
        initialize(dlabelDesign);
        // register the deserialized instance in the manager's cache
        ServerImpl.getDefaultServer().getLabelDesignManager().addObjectToCache(this);
    }

    private void writeObject(ObjectOutputStream out)
        throws IOException
    {
        // Pushes access control, UDA and locale state from the transient helpers into dlabelDesign
        // first; without this, unsaved changes held only in the helpers would be lost when
        // written.
        getInnerData();
        out.defaultWriteObject();
    }

    /**
     * Call the transition for this controllable object.
     *
     * @param   relationshipName    the name of the relationship which bridges this controllable object
     *                              and the flexible state model.
     * @param   transitionName      the name of the transition to be issued.
     * @param   comment             the user-entered comment describing this transaction.
     *
     */
    public Response applyTransition(
            Time trxTime,
            String relationshipName,
            String transitionName,
            String comment,
            AccessPrivilege accessPrivilege)
    {
        return applyTransition(trxTime, relationshipName, transitionName, null, comment, accessPrivilege);
    }

    /**
     * Call the transition for this controllable object.
     *
     * @param   relationshipName    the name of the relationship which bridges this controllable object
     *                              and the flexible state model.
     * @param   transitionName      the name of the transition to be issued.
     * @param   svrDS               represents an external state/transition source.
     * @param   comment             the user-entered comment describing this transaction.
     *
     */
    public synchronized Response applyTransition(Time trxTime, String relationshipName,
                                                 String transitionName, STAInstance svrDS,
                                                 String comment, AccessPrivilege accessPrivilege)
    {
        return super.applyTransition(trxTime, relationshipName, transitionName, svrDS, comment, accessPrivilege);
    }

    /**
     * Move this MES object to the given state.
     *
     * @param   relationshipName    the name of the relationship which bridges this controllable object
     *                              and the flexible state model.
     * @param   targetStateName     the name of the state to be changed to.
     * @param   comment             the user-entered comment describing this transaction.
     */
    public Response changeState(Time trxTime, String relationshipName, String targetStateName,
                                String comment, AccessPrivilege accessPrivilege)
    {
        return changeState(trxTime, relationshipName, targetStateName, null, comment, accessPrivilege);
    }

    /**
     * Move this MES object to the given state.
     *
     * @param   relationshipName    the name of the relationship which bridges this controllable object
     *                              and the flexible state model.
     * @param   targetStateName     the name of the state to be changed to.
     * @param   svrDS               represents an external state/transition source.
     * @param   comment             the user-entered comment describing this transaction.
     *
     */
    public synchronized Response changeState(Time trxTime, String relationshipName, String targetStateName,
                                             STAInstance svrDS, String comment, AccessPrivilege accessPrivilege)
    {
        return super.changeState(trxTime, relationshipName, targetStateName, svrDS, comment, accessPrivilege);
    }

    /**
     * Change the flexible state model of this object for the given relationship.
     *
     * @param   relationshipName    the name of the relationship which bridges this controllable object
     *                              and the flexible state model.
     * @param   fsm                 the new state model to use.
     * @param   comment             the user-entered comment describing this transaction.
     */
    public synchronized Response changeFSM(Time trxTime, String relationshipName, FlexibleStateModel fsm,
                                           String comment, AccessPrivilege accessPrivilege)
    {
        return super.changeFSM(trxTime, relationshipName, fsm, comment, accessPrivilege);
    }

    /**
     * Return the current states for this controllable object.
     *
     * @return  a Vector of ObjectState containing the current states for this controllable object.
     */
    public synchronized Vector getCurrentStates()
    {
        return super.getCurrentStates();
    }

    /**
     * Return the current state for this controllable object based on the given relationship name.
     *
     * @param   relationshipName    the name of the relationship which bridges this controllable object
     *                              and the flexible state model.
     * @return  an ObjectState for the given relationship name.
     */
    public synchronized ObjectState getCurrentState(String relationshipName)
    {
        return super.getCurrentState(relationshipName);
    }

    /**
     * Return the current state for this controllable object based on the given relationship name.
     *
     * @param   relationshipName    the name of the relationship which bridges this controllable object
     *                              and the flexible state model.
     * @return  the current state name for the given relationship name.
     */
    public synchronized String getCurrentStateName(String relationshipName)
    {
        return super.getCurrentStateName(relationshipName);
    }

    /**
     * Return the current localized state name for this controllable object based on the given relationship name.
     *
     * @param   relationshipName    the name of the relationship which bridges this controllable object
     *                              and the flexible state model.
     * @return  the current localized state name for the given relationship name.
     */
    public synchronized String getCurrentLocalizedStateName(String relationshipName)
    {
        return super.getCurrentLocalizedStateName(relationshipName);
    }

    /**
     * Register a transition event listener for this controllable object.
     *
     * @param l     the ITransitionEventListener to register.
     */
    public synchronized void addTransitionEventListener(ITransitionEventListener l)
    {
        super.addTransitionEventListener(l);
    }

    /**
     * Unregister the given transition event listener from this controllable object.
     *
     * @param l     the ITransitionEventListener to unregister.
     */
    public synchronized void removeTransitionEventListener(ITransitionEventListener l)
    {
        super.removeTransitionEventListener(l);
    }

    /**
     * Test the pre-transition event listeners to determine if the given transition
     * can fire.
     */
    public Response testPreTransitionEventListeners(String relationshipName, String transitionName)
    {
        return super.testPreTransitionEventListeners(relationshipName, transitionName, null);
    }

    public Response testPreTransitionEventListeners(String relationshipName, String transitionName, STAInstance svrDS)
    {
        return super.testPreTransitionEventListeners(relationshipName, transitionName, svrDS);
    }

    /**
     * Test whether the given semantic property is defined for the current state.
     *
     * @param   relationshipName    the relationship name.
     * @param   semanticProperty    the semantic property.
     * @return  true if the semantic property is defined for the current state.
     */
    public synchronized boolean isSemanticPropertyDefinedForCurrentState(String relationshipName, SemanticProperty semanticProperty)
    {
        return super.isSemanticPropertyDefinedForCurrentState(relationshipName, semanticProperty);
    }

    /**
     * Get the flexible state model associated to this controllable object.
     *
     * @return  the flexible state model for the given relationship name.
     */
    public synchronized FlexibleStateModel getFlexibleStateModel(String relationshipName)
    {
        return super.getFlexibleStateModel(relationshipName);
    }

    public String getClassType() { return "LabelDesign"; }

    /**
     * Copies helper and locale state into the data object and returns it; save and serialization
     * rely on it being current.
     */
    protected synchronized Object getInnerData()
    {
        super.getInnerData();
        dlabelDesign.setAccessControlInfo(accessCtrlSupport.getInnerData());
        dlabelDesign.setUserDefinedAttributes(udaSupport.getInnerData());
        // A null locale leaves the stored locale key as it is. If the locale cannot be resolved,
        // the old key is also kept.
        if (locale != null)
        {
            try
            {
                Locale rwLocale = _getLocale(locale);
                dlabelDesign.setLocaleKey(rwLocale.getKey());
            }
            catch (MESException e)
            {}
        }
        return dlabelDesign;
    }

    /**
     * Replaces the backing data object, for example after a refresh from the server.
     */
    protected synchronized void setInnerData(DLabelDesign updatedData)
    {
        super.setInnerData(updatedData);
        // The old UDA helper is cleaned up before the field is overwritten, while it still refers
        // to the old data.
        if (dlabelDesign != null)
        {
            udaSupport.cleanup();
            udaSupport = null;
            accessCtrlSupport = null;
        }
        dlabelDesign = updatedData;
        locale = null;
        // A null update leaves both helpers null, so accessors that use them will fail until
        // non-null data is set again.
        if (dlabelDesign != null)
        {
            initialize(updatedData);
            // Listeners are notified only after the helpers are rebuilt, so they read the new
            // values.
            fireRefreshed();
        }
    }


    /**
     * Builds the UDA and access control helpers. The UDA helper reads the dlabelDesign field
     * rather than the argument, so the field must be assigned before this runs (see the
     * constructor and readObject).
     */
    private void initialize(DLabelDesign updatedData)
    {
        udaSupport = new UDAInstance(this, dlabelDesign.getUserDefinedAttributes());
        accessCtrlSupport = new AccessControlSupport(this, updatedData.getAccessControlInfo());
    }


    /**
     * Package-level access to the helper itself; it is null while the data object is null.
     */
    synchronized UDAInstance getUDA()
    {
        return udaSupport;
    }

    public synchronized Object getUDA(String attrKey) throws MESException
    {
        return udaSupport.getUDA(attrKey);
    }

    public synchronized void setUDA(Object value, String attrKey) throws MESException
    {
        udaSupport.setUDA(value, attrKey);
    }


    /**
     * Retrieves a String user-defined attribute value.
     * @param   index the user-defined attribute index.
     */
    public synchronized String getUDA(int index)
    {
        return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
    }

    /**
     * Return the number of defined UDAs for this object.
     *
     * @return an <code>int</code> equal to the number of UDAs defined for this object.
     */
    public int getUDACount()
    {
        return TOTAL_UDA_COLUMN;
    }

    /**
     * Retrieves a Time user-defined attribute value.
     * @param   index the user-defined attribute index.
     */
    public synchronized Time getUDT(int index)
    {
        return udaSupport.getUDATime(UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN, index));
    }

    /**
     * Return the number of defined UDTs for this object.
     *
     * @return an <code>int</code> equal to the number of UDTs defined for this object.
     */
    public int getUDTCount()
    {
        return TOTAL_UDT_COLUMN;
    }

    /**
     * Sets a String user-defined attribute value.
     * @param   value uda value
     * @param   index the user-defined attribute index.
     */
    public synchronized void setUDA(String value, int index)
    {
        udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index), value);
    }

    /**
     * Sets a Time user-defined attribute value.
     * @param   value uda value
     * @param   index the user-defined attribute index.
     */
    public synchronized void setUDT(Time value, int index)
    {
        udaSupport.setUDATime(UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN, index), value);
    }

    /**
     Returns true if the LabelDesign passed in has the same key or, if the key =< 0, is the same instance.
     @param obj Object to compare to
     @return True if objects are equal
     */
    public synchronized boolean equals(Object obj)
    {
        boolean result = false;

        if(obj instanceof LabelDesign)
        {
            if(getKey() <= 0)
            {
                result = this == (LabelDesign)obj;
            } else
            {
                result = getKey() == ((LabelDesign)obj).getKey();
            }
        }

        return result;
    }

    /**
     Returns a string representation of this LabelDesign (name + revision)
     @return String representation of the label design
     */
    public String toString()
    {
        return AbstractClient.Utility.format(getLabelDesignName(), getLabelDesignRevision());
    }


    //--------------------------------------------------------------------
    // Standard Object Behaviour: Refresh, Save, XRef, Delete
    //--------------------------------------------------------------------
    protected synchronized void refresh_() throws MESException
    {
        getServerImpl().getLabelDesignManager().refresh(this);
    }

    /**
     * Saves with no transaction time and no comment.
     */
    public Response save()
    {
        return save(null, null);
    }

    protected synchronized void save_(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        // Saving a historical object is rejected here, before the manager is called.
        disallowTransactionIfHistorical();

        getServerImpl().getLabelDesignManager().save(this, trxTime, comment, accessPrivilege);
    }

    /**
     Returns a Response whose result is an XRefResults object populated with objects which reference this LabelDesign.
     @return Cross-reference info for this label design
     */
    public Response xref()
    {
        // Failures are returned inside the Response instead of being thrown.
        Response r = new Response();
        try
        {
            XRefResults results = xref_();
            r.setResult(results);
        }
        catch(MESException mesEx)
        {
            r = mesEx.getResponse();
        }
        return r;
    }

    protected synchronized XRefResults xref_() throws MESException
    {
        return getServerImpl().getLabelDesignManager().xref(this);
    }

    public Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege)
    {
        // An empty Response means success; a failure is returned as the exception's Response.
        Response r = new Response();
        try
        {
            Delete(trxTime, comment, accessPrivilege);
        }
        catch(MESException mesEx)
        {
            r = mesEx.getResponse();
        }
        return r;
    }

    public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        // Listeners hear of the deletion only if the delete itself did not throw.
        delete_(trxTime, comment, accessPrivilege);
        fireDeleted();
    }


    protected synchronized void delete_(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        getServerImpl().getLabelDesignManager().delete(this, trxTime, comment, accessPrivilege);
    }


    //
    // IAccessControl implementation
    //

    /**
     * Version of this object
     */
    public synchronized int getVersion()
    {
        return accessCtrlSupport.getVersion();
    }

    public synchronized String getPrinter()
    {
        return dlabelDesign.getPrinter();
    }

    public synchronized int getWidth()
    {
        return dlabelDesign.getWidth();
    }

    public synchronized int getHeight()
    {
        return dlabelDesign.getHeight();
    }

    public synchronized int getXresolution()
    {
        return dlabelDesign.getXresolution();
    }

    public synchronized int getYresolution()
    {
        return dlabelDesign.getYresolution();
    }

    public synchronized boolean getPersistData()
    {
        return dlabelDesign.isPersistData();
    }

    public synchronized boolean getLogPreview()
    {
        return dlabelDesign.isLogPreview();
    }

    public synchronized boolean getLogPrint()
    {
        return dlabelDesign.isLogPrint();
    }

    public synchronized boolean getShowPreview()
    {
        return dlabelDesign.isShowPreview();
    }

    public synchronized boolean getMarkReprinted()
    {
        return dlabelDesign.isMarkReprinted();
    }


    /**
     * The combined name is built from the label design name and the revision.
     */
    public String getName()
    {
        return AbstractClient.Utility.concat(getLabelDesignName(), getLabelDesignRevision());
    }


    public String getLabelDesignName()
    {
        return dlabelDesign.getLabelDesignName();
    }


    public String getLabelDesignRevision()
    {
        return dlabelDesign.getLabelDesignRevision();
    }


    /**
     * Returns the stored blob array as held by the data object.
     */
    public synchronized byte[] retrieveLabelDesign()
    {
        return getLabelDesign();
    }

    private byte[] getLabelDesign()
    {
        return dlabelDesign.getBlobData();
    }


    //
    // JavaBean property accessor methods
    //
    public synchronized void setLabelDesignName(String labelDesignName)
    {
        // Old values are captured before the change, because the name is derived from both the
        // label design name and the revision.
        String oldLabelDesignName = getLabelDesignName();
        String oldName = getName();
        dlabelDesign.setLabelDesignName(labelDesignName);
        firePropertyChange("labelDesignName", oldLabelDesignName, getLabelDesignName());
        firePropertyChange("name", oldName, getName());
    }


    /**
     * Changing the revision also changes the derived name, so two events are fired.
     */
    public synchronized void setLabelDesignRevision(String value)
    {
        String oldName = getName();
        String oldValue = dlabelDesign.getLabelDesignRevision();
        dlabelDesign.setLabelDesignRevision(value);
        firePropertyChange("revision", oldValue, value);
        firePropertyChange("name", oldName, getName());
    }

    public synchronized void setPrinter(String printer)
    {
        String oldValue = getPrinter();
        dlabelDesign.setPrinter(printer);
        firePropertyChange("printer", oldValue, getPrinter());
    }

    public synchronized void setWidth(int width)
    {
        int oldValue = getWidth();
        dlabelDesign.setWidth(width);
        firePropertyChange("width", oldValue, getWidth());
    }

    public synchronized void setHeight(int height)
    {
        int oldValue = getHeight();
        dlabelDesign.setHeight(height);
        firePropertyChange("height", oldValue, getHeight());
    }

    public synchronized void setXresolution(int xresolution)
    {
        int oldValue = getXresolution();
        dlabelDesign.setXresolution(xresolution);
        firePropertyChange("xresolution", oldValue, getXresolution());
    }

    public synchronized void setYresolution(int yresolution)
    {
        int oldValue = getYresolution();
        dlabelDesign.setYresolution(yresolution);
        firePropertyChange("yresolution", oldValue, getYresolution());
    }

    public synchronized void setPersistData(boolean persistData)
    {
        boolean oldValue = dlabelDesign.isPersistData();
        dlabelDesign.setPersistData(persistData);
        firePropertyChange("isPersistData", oldValue, persistData);
    }

    public synchronized void setLogPreview(boolean logPreview)
    {
        boolean oldValue = dlabelDesign.isLogPreview();
        dlabelDesign.setLogPreview(logPreview);
        firePropertyChange("isLogPreview", oldValue, logPreview);
    }

    public synchronized void setLogPrint(boolean logPrint)
    {
        boolean oldValue = dlabelDesign.isLogPrint();
        dlabelDesign.setLogPrint(logPrint);
        firePropertyChange("isLogPrint", oldValue, logPrint);
    }

    public synchronized void setShowPreview(boolean showPreview)
    {
        boolean oldValue = dlabelDesign.isShowPreview();
        dlabelDesign.setShowPreview(showPreview);
        firePropertyChange("isShowPreview", oldValue, showPreview);
    }

    public synchronized void setMarkReprinted(boolean markReprinted)
    {
        boolean oldValue = dlabelDesign.isMarkReprinted();
        dlabelDesign.setMarkReprinted(markReprinted);
        firePropertyChange("isMarkReprinted", oldValue, markReprinted);
    }

    /**
     * Returns false and leaves the blob unchanged when the design is locked; returns true once the
     * blob is replaced.
     */
    public synchronized boolean updateLabelDesign(byte[] labelDesign)
    {
        if (dlabelDesign.isLocked())
        {
            return false;
        }

        setLabelDesign(labelDesign);
        return true;
    }

    private void setLabelDesign(byte[] labelDesign)
    {
        // The old reference is captured before the replacement so listeners get both values.
        byte[] oldValue = getLabelDesign();
        dlabelDesign.setBlobData(labelDesign);
        firePropertyChange("labeldesign", oldValue, getLabelDesign());
    }
    /**
     * Notifies listeners that the label design blob data has changed.
     */
    protected synchronized void fireLabelDesignChanged()
    {
        firePropertyChange("labeldesign", "old", "new");
    }


    /**
     * Locking is one-way: no method here clears the flag. The event fires only on an actual
     * change.
     */
    public synchronized void lock()
    {
        if (isLocked())
        {
            return;
        }

        dlabelDesign.setLocked(true);

        firePropertyChange("locked", Boolean.FALSE, Boolean.TRUE);
    }


    public synchronized boolean isLocked()
    {
        return dlabelDesign.isLocked();
    }

    //--------------------------------------------------------------------
    // IUpdateDeleteAccessControlled implementation
    //--------------------------------------------------------------------
    public synchronized void setUpdatePrivilege(AccessPrivilege privilege)
    {
        long oldUpdatePrivlegeKey = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
        // A null privilege is stored as key -1.
        long privilegeKey = (privilege == null) ? -1 : privilege.getKey();
        ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
    }

    public synchronized void setDeletePrivilege(AccessPrivilege privilege)
    {
        long oldDeletePrivlegeKey = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
        long privilegeKey = (privilege == null) ? -1 : privilege.getKey();
        ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
    }

    /**
     * Returns null if the lookup fails; the error is logged, not thrown.
     */
    public synchronized AccessPrivilege getUpdatePrivilege()
    {
        AccessPrivilege privilege = null;
        try
        {
            privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
        }
        catch(MESException mesEx)
        {
            EventLog.logException(mesEx, this, "getUpdatePrivilege()");
        }
        return privilege;
    }

    /**
     * Returns null if the lookup fails; the error is logged, not thrown.
     */
    public synchronized AccessPrivilege getDeletePrivilege()
    {
        AccessPrivilege privilege = null;
        try
        {
            privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
        }
        catch(MESException mesEx)
        {
            EventLog.logException(mesEx, this, "getDeletePrivilege()");
        }
        return privilege;
    }

    //
    // Check in / check out and access level methods
    //

    /**
     * Check in this design level object.
     */
    public void checkIn(boolean refresh) throws Exception
    {
        checkIn(refresh, null);
    }

    /**
     * Check out this design level object.
     */
    public void checkOut(boolean refresh) throws Exception
    {
        checkOut(refresh, null);
    }

    /**
     * Undo Check out on this design level object
     */
    public void undoCheckOut() throws Exception
    {
        undoCheckOut(null);
    }

    /**
     * Change the access level of this object.
     */
    public void setAccessLevel(short level) throws Exception
    {
        setAccessLevel(level, null);
    }


    /**
     * The local checked-out key is cleared only after the manager call succeeds, so a thrown
     * exception leaves local state untouched. A key of 0 means not checked out.
     */
    public synchronized void checkIn(boolean refresh, AccessPrivilege accessPrivilege) throws Exception
    {
        getServerImpl().getLabelDesignManager().checkIn(this, refresh, accessPrivilege);
        accessCtrlSupport.setCheckedOutUserKey(0);
        fireAccessChanged(2, refresh);
    }

    public synchronized void checkOut(boolean refresh, AccessPrivilege accessPrivilege) throws Exception
    {
        // The logged-in user's key is recorded only after the manager accepts the check-out.
        getServerImpl().getLabelDesignManager().checkOut(this, refresh, accessPrivilege);
        accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
        fireAccessChanged(4, refresh);
    }

    public synchronized User getCheckedOutBy()
    {
        return accessCtrlSupport.getCheckedOutUser();
    }

    public synchronized void undoCheckOut(AccessPrivilege accessPrivilege) throws Exception
    {
        // The local checked-out key is reset only if the manager call does not throw.
        getServerImpl().getLabelDesignManager().undoCheckOut(this, accessPrivilege);
        accessCtrlSupport.setCheckedOutUserKey(0);
        fireAccessChanged(8);
    }

    public synchronized boolean isCheckedOut()
    {
        return accessCtrlSupport.isCheckedOut();
    }

    /**
     * Sets the version of this object.
     */
    public synchronized void setVersion(int value)
    {
        accessCtrlSupport.setVersion(value);
    }

    public synchronized short getAccessLevel()
    {
        return accessCtrlSupport.getAccessLevel();
    }

    public synchronized void setAccessLevel(short level, AccessPrivilege accessPrivilege) throws Exception
    {
        // The new level is applied locally, and listeners are notified, only after the server
        // change succeeds.
        getServerImpl().getLabelDesignManager().changeAccessLevel(this, level, accessPrivilege);
        accessCtrlSupport.setAccessLevel(level);
        fireAccessChanged(level);
    }

    /**
     * Get the locale which this object is associated with
     */
    public synchronized java.util.Locale getLocale()
    {
        if (locale == null)
        {
            try
            {
                Locale rwLocale = _getLocale(dlabelDesign.getLocaleKey());
                String language = rwLocale.getLocaleLanguageCode();
                String country = rwLocale.getLocaleCountryCode();
                String variant = rwLocale.getLocaleVariant();
                // A null country or variant becomes "", for example language "en" with no country
                // gives new Locale("en", "", "").
                locale = new java.util.Locale(language, (country != null) ? country : "", (variant != null) ? variant : "");
            }
            catch (Exception e)
            {}
        }
        return locale;
    }

    /**
     * Set the locale which this object is associated with
     */
    public synchronized void setLocale(java.util.Locale l) throws MESException
    {
        // If _getLocale throws, it does so before any field changes, so the object stays
        // unchanged.
        java.util.Locale old = locale;
        if (l != null)
        {
            Locale rwLocale = _getLocale(l);
            locale = l;
            dlabelDesign.setLocaleKey(rwLocale.getKey());
        }
        else
        {
            locale = null;
            // -1 is the stored key for "no locale", used by both setLocale overloads.
            dlabelDesign.setLocaleKey(-1L);
        }
        firePropertyChange("locale", old, locale);
    }

    /**
     * Takes the server-side locale object directly, so no lookup is needed and no exception is
     * declared.
     */
    public synchronized void setLocale(Locale l)
    {
        java.util.Locale old = locale;
        if (l != null)
        {
            String language = l.getLocaleLanguageCode();
            String country = l.getLocaleCountryCode();
            String variant = l.getLocaleVariant();
            // This local variable shadows the field, which is why the next line assigns
            // this.locale.
            java.util.Locale locale = new java.util.Locale(language, (country != null) ? country : "", (variant != null) ? variant : "");
            this.locale = locale;
            dlabelDesign.setLocaleKey(l.getKey());
        }
        else
        {
            locale = null;
            dlabelDesign.setLocaleKey(-1L);
        }
        firePropertyChange("locale", old, locale);
    }

    /* ILinkObject Implementation for finding related objects  */
    public void getLinkedObject(List result)
    {
        // Current states are always appended. The locale link is added only when the locale
        // resolves, and a lookup failure is logged without discarding the state links.
        appendLinks(result, getCurrentStates());
        java.util.Locale javaLocale = getLocale();
        if (javaLocale == null)
        {
            return;
        }
        Locale l;
        try
        {
            l = _getLocale(javaLocale);
            appendLinks(result, l);
        }
        catch (MESException mesEx)
        {
            EventLog.logException(mesEx, this, "getLinkedObjects()");
        }
    }


    /* Always returns false. */
    public boolean returnFalse()
    {
        return false;
    }

    /* Locks this label design; unlocking is not allowed. */
    public void setLocked(boolean dummyParameter) throws Exception
    {
        if (dummyParameter == false)
        {
            throw new Exception("Sorry, it is not allowed to unlock a Label Design.");
        }
        lock();
    }

    /* Same as isLocked(). */
    public boolean getLocked()
    {
        return isLocked();
    }
}

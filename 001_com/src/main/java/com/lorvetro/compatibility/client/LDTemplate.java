package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DLDTemplate;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * LDTemplate is used to store and locate the template for naming imported items 
 */
public class LDTemplate
    extends Categorical
    implements IUpdateDeleteAccessControlled, Serializable {

	public final static String AREA = "<AREA>";
	public final static String PLC = "<PLC>";
	public final static String PRODUCTION_LINE = "<PRODUCTION_LINE>";
	public final static String WORK_CENTER = "<WORK_CENTER>";
	public final static String OBJECT = "<OBJECT>";
	public final static String FUNCTION = "<FUNCTION>";
	public final static String ITEM_NAME = "<ITEM>";
	
	/**
	 * Evaluates to "<PLC>.<ITEM>", the template used when no definition has been set.
	 */
	public final static String DEFAULT_TEMPLATE = PLC + "." + ITEM_NAME;
	
    private DLDTemplate dLDTemplate;


    /**
     * Constructor provides creation of new LDTemplate marked as a NEW instance.
     *
     * @param server is the Server
     */
    protected LDTemplate(Server server) {
        this(new DLDTemplate(), server);
        // New templates start with the default definition, so a freshly created one is never
        // empty.
        dLDTemplate.setDefinition(DEFAULT_TEMPLATE);

        markNew();
    }


    /**
     * Constructor for LDTemplate
     * @param dLDTemplate is the DLDTemplate
     * @param server is the Server
     */
    protected LDTemplate(DLDTemplate dLDTemplate, Server server) {
        super(dLDTemplate, server);

        this.dLDTemplate = dLDTemplate;
    }
    
    /**
     * Method needed to read an LDTemplate object
     * 
     * @param aInputStream is an input stream
     * @throws ClassNotFoundException if it can't find class
     * @throws IOException if io problem
     */
    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException {
        
        // Unlike LDTagSetDefinition, there are no transient fields to rebuild here; the object is
        // only registered in the manager cache.
        aInputStream.defaultReadObject();
        
        
        ((ServerImpl) ServerImpl.getDefaultServer())
            .getLDTemplateManager()
            .addObjectToCache(this);
    }

    
    /**
     * Method needed to write an LDTemplate object - should only be used to 
     * serialize new data objects.
     *
     * @param aOutputStream is the output stream
     * @throws IOException if io problem
     */
    private void writeObject(ObjectOutputStream aOutputStream)
        throws IOException {
        // Lets the superclass checkpoint its data before the default write.
        getInnerData(); // checkpoint data
        aOutputStream.defaultWriteObject();
    }


    /**
     * Return the class type
     *
     * @return the class type - for example, we return "LDTemplate"
     */
    public String getClassType() {
        return "LDTemplate";
    }


    /**
     * Return the DLDTemplate
     *
     * @return the DLDTemplate
     */
    protected synchronized Object getInnerData() {
        super.getInnerData();

        return dLDTemplate;
    }


    /**
     * Set the DLDTemplate
     *
     * @param innerData the DLDTemplate
     */
    protected synchronized void setInnerData(DLDTemplate innerData) {
        super.setInnerData(innerData);

        dLDTemplate = innerData;

        // A null innerData clears the reference and fires no refresh event.
        if (dLDTemplate != null) {
            // Refresh the categorical properties for name
            // Fire the refresh event to notify
            fireRefreshed();
        }
    }


    /**
     * Delete this LDTemplate from manager database
     *
     * @param time WithTime
     * @param comment WithComment
     * @param accessPrivilege the access privilege
     * @throws MESException if any trouble
     */
    protected synchronized void delete_(
        Time time,
        String comment,
        AccessPrivilege accessPrivilege) throws MESException {

        ((ServerImpl) getServerImpl()).getLDTemplateManager().delete(
            this, time, comment, accessPrivilege);
    }


    /**
     * Override to refresh this LDTemplate
     *
     * @throws MESException if trouble
     */
    protected synchronized void refresh_() throws MESException {
        ((ServerImpl) getServerImpl()).getLDTemplateManager().refresh(this);
    }


    /**
     * Protected method to save this LDTemplate
     *
     * @param time WithTime
     * @param comment WithComment
     * @param accessPrivilege the access privilege
     * @throws MESException if trouble
     */
    protected synchronized void save_(
        Time time,
        String comment,
        AccessPrivilege accessPrivilege) throws MESException {

        ((ServerImpl) getServerImpl()).getLDTemplateManager().save(
            this, time,comment, accessPrivilege);
    }


    /**
     * Delete this LDTemplate - fire deleted event if successful
     *
     * @param trxTime WithTime
     * @param comment WithComment
     * @param accessPrivilege the access privilege
     * @throws MESException if trouble
     */
    public synchronized void Delete(
        Time trxTime,
        String comment,
        AccessPrivilege accessPrivilege) throws MESException {

        // fireDeleted runs only if delete_ did not throw.
        delete_(trxTime, comment, accessPrivilege);
        fireDeleted();
    }


    /**
     * Set the update AccessPrivilege
     *
     * @param privilege the AccessPrivilege
     */
    public synchronized void setUpdatePrivilege(AccessPrivilege privilege) {
        long oldUpdatePrivlegeKey =
            ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();

        // A null privilege is stored as key -1.
        long privilegeKey = (privilege == null) ? -1 : privilege.getKey();

        ((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(privilegeKey);

        fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
    }


    /**
     * Set the delete AccessPrivilege
     *
     * @param privilege the AccessPrivilege
     */
    public synchronized void setDeletePrivilege(AccessPrivilege privilege) {
        long oldDeletePrivlegeKey =
            ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();

        long privilegeKey = (privilege == null) ? -1 : privilege.getKey();

        ((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(privilegeKey);

        fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
    }


    /**
     * Return the update AccessPrivilege
     *
     * @return the AccessPrivilege
     */
    public synchronized AccessPrivilege getUpdatePrivilege() {
        AccessPrivilege privilege = null;
        try {
            // A failed lookup is logged and null is returned.
            privilege = (AccessPrivilege) ((ServerImpl) getServerImpl())
                .getAccessPrivilegeManager().getObject(
                    ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
        }
        catch (MESException e) {
            EventLog.logException(e, this, "getUpdatePrivilege()");
        }

        return privilege;
    }


    /**
     * Return the delete AccessPrivilege
     *
     * @return the AccessPrivilege
     */
    public synchronized AccessPrivilege getDeletePrivilege() {
        AccessPrivilege privilege = null;
        try {
            privilege = (AccessPrivilege) ((ServerImpl) getServerImpl())
                .getAccessPrivilegeManager().getObject(
                    ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
        }
        catch (MESException e) {
            EventLog.logException(e, this, "getDeletePrivilege()");
        }

        return privilege;
    }


    /**
     * Set the name
     *
     * @param name is the name
     */
    public void setName(String name) {
        if ((name != null) && (name.trim().length() > 0)) {
            String oldValue = getName();
            dLDTemplate.setName(name);
            firePropertyChange("name", oldValue, getName());
        }
    }
    
    
    /**
     * Return the definition for the importing of tags using a template.
     *
     * @return the definition
     */
    public synchronized String getDefinition() {
    	
    	String definition = dLDTemplate.getDefinition();
    	// Null or blank stored definitions fall back to DEFAULT_TEMPLATE, so this never returns
    	// null or an empty string.
    	if (definition == null || definition.trim().length() == 0){
    		definition = DEFAULT_TEMPLATE;
    	}
    	
        return definition;
    }
    
    
    /**
     * Sets the definition used in the importing of tags using a template.
     *
     * @param definition is the definition
     */
    public synchronized void setDefinition(String definition) {
        // Null or blank definitions are ignored, and the old value comes from getDefinition(), so
        // it may be the default rather than the stored value.
        if ((definition != null) && (definition.trim().length() > 0)) {
            String oldValue = getDefinition();
            dLDTemplate.setDefinition(definition);
            firePropertyChange("definition", oldValue, getDefinition());
        }
    }


    /**
     * Override to delete this LDTemplate from manager database by
     * calling the Delete method
     *
     * @param trxTime WithTime
     * @param comment WithComment
     * @param accessPrivilege the access privilege
     * @return Response
     */
    public synchronized Response delete(
        Time trxTime,
        String comment,
        AccessPrivilege accessPrivilege) {

        Response r = new Response();
        try {
            Delete(trxTime, comment, accessPrivilege);
        }
        catch (MESException e) {
            r = e.getResponse();
        }

        return r;
    }


    /**
     * Override to check equality of LDTemplate
     *
     * @param obj is the object to which this LDTemplate is to be compared
     * @return a boolean
     */
    public synchronized boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof LDTemplate) {
            // Unsaved templates, with a key of zero or below, are equal only to the same instance.
            if (getKey() <= 0) {
                // New LDTemplate - compare pointers
                result = (this  == (LDTemplate) obj);
            }
            else {
                // compare keys
                result = (getKey() == ((LDTemplate) obj).getKey());
            }

            if (hashCode() != obj.hashCode()) {
                result = false;
            }
        }

        return result;
    }

    
    /**
     * Override to implement the hash code for hashtable storage
     * 
     * @return the hash code
     */
    public int hashCode() {
        // Keeps the low 31 bits so the hash is never negative; unsaved templates hash to 0.
        return (int) (getKey() & 0x7fffffff);
    }
}

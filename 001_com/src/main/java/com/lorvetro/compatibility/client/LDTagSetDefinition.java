package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DLDTagDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLDTagSet;
import com.lorvetro.shopflow.common.dataobjects.DLDTagSetDefinition;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * TagSetDefinition that contains sets of tag definitions
 */
public class LDTagSetDefinition
        extends Categorical
        implements IUpdateDeleteAccessControlled, Serializable {

    private DLDTagSetDefinition tagSetDefinition;

    // The list support fields are transient; they are rebuilt by initialize()
    // whenever an instance is constructed or deserialized.

    private transient LDTagDefinitionDependentListSupport tagDefinitionListSupport;

    private transient LDTagSetDependentListSupport tagSetListSupport;

    /**
     * Constructor provides creation of new LDTagSetDefinition marked as new.
     *
     * @param server is the Server
     */
    protected LDTagSetDefinition(Server server) {
        this(new DLDTagSetDefinition(), server);
        markNew();
    }


    /**
     * Constructor for LDTagSetDefinition
     * @param tagSetDefinition is the DLDTagSetDefinition
     * @param server is the Server
     */
    protected LDTagSetDefinition(DLDTagSetDefinition tagSetDefinition, Server server) {
        super(tagSetDefinition, server);

        this.tagSetDefinition = tagSetDefinition;
        initialize();
    }

    /**
     * Method needed to read an LDTagSetDefinition object
     * 
     * @param aInputStream is an input stream
     * @throws ClassNotFoundException if it can't find class
     * @throws IOException if io problem
     */
    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException {
        
        // Restores the non-transient fields first, so tagSetDefinition is populated before
        // initialize() reads its tag definitions and tag sets.
        aInputStream.defaultReadObject();

        // The list support fields are transient and come back null after reading, so this always
        // takes the first-time branch and builds new delegates from the inner arrays.
        initialize();

        (ServerImpl.getDefaultServer())
            .getLDTagSetDefinitionManager()
            .addObjectToCache(this);
    }

    
    /**
     * Method needed to write an LDTagSetDefinition object - should only be used to 
     * serialize new data objects.
     *
     * @param aOutputStream is the output stream
     * @throws IOException if io problem
     */
    private void writeObject(ObjectOutputStream aOutputStream)
            throws IOException {

        // Copies the current dependent lists back into the inner data object before the default
        // write, so the serialized DLDTagSetDefinition reflects edits made through the list
        // support delegates.
        getInnerData(); // checkpoint data
        aOutputStream.defaultWriteObject();
    }

    /**
     * Initialize to prepare Categorical for use.
     */
    private void initialize() {
        // A null delegate means construction or deserialization; a non-null one means
        // setInnerData() delivered fresh data, and refresh keeps the existing delegate rather than
        // replacing it.
        if (tagDefinitionListSupport == null) {
            // First time initialize - create the delegate which will handle
            // much of the detail of maintaining a dependent list

            tagDefinitionListSupport = new LDTagDefinitionDependentListSupport(this,
                    tagSetDefinition.getTagDefinitions());
        }
        else {
            // Already have a list support delegate present.  This is
            // a re-initialization in response to a refresh notice
            // from the server.  Call the refresh method on the
            // list support delegate
            tagDefinitionListSupport.refresh(tagSetDefinition.getTagDefinitions());
        }

        if (tagSetListSupport == null) {
            // First time initialize - create the delegate which will handle
            // much of the detail of maintaining a dependent list

            tagSetListSupport = new LDTagSetDependentListSupport(this,
                    tagSetDefinition.getTagSets());
        }
        else {
            // Already have a list support delegate present.  This is
            // a re-initialization in response to a refresh notice
            // from the server.  Call the refresh method on the
            // list support delegate
            tagSetListSupport.refresh(tagSetDefinition.getTagSets());
        }
    }

    /**
     * Return the class type
     *
     * @return the class type - for example, we return "LDTagSetDefinition"
     */
    public String getClassType() {
        return "LDTagSetDefinition";
    }


    /**
     * Return the DLDTagSetDefinition
     *
     * @return the DLDTagSetDefinition
     */
    protected synchronized Object getInnerData() {
        super.getInnerData();

        // Both arrays are rebuilt from the delegates on every call, so callers of getInnerData(),
        // including writeObject, always see the current tag definitions and tag sets.
        tagSetDefinition.setTagDefinitions(
            (DLDTagDefinition[]) tagDefinitionListSupport.getInnerData());
            
        tagSetDefinition.setTagSets(
            (DLDTagSet[]) tagSetListSupport.getInnerData());

        return tagSetDefinition;
    }


    /**
     * Set the DLDTagSetDefinition
     *
     * @param innerData the DLDTagSetDefinition
     */
    protected synchronized void setInnerData(DLDTagSetDefinition innerData) {
        super.setInnerData(innerData);

        tagSetDefinition = innerData;

        if (tagSetDefinition != null) {
            // Initialize actually refreshes existing object listsupport data objects if they exist.
            // Refresh the categorical properties for name
            // Fire the refresh event to notify
            // LDTagSets and LDTags if they have been populated
            initialize();
            // Fired only after initialize() has refreshed both lists, so listeners observe
            // consistent dependent data; a null innerData skips both and fires nothing.
            fireRefreshed();
        }
    }


    /**
     * Delete this LDTagSetDefinition from manager database
     *
     * @param time WithTime
     * @param comment WithComment
     * @param accessPrivilege the access privilege
     * @throws MESException if trouble
     */
    protected synchronized void delete_(
        Time time,
        String comment,
        AccessPrivilege accessPrivilege) throws MESException {

        getServerImpl().getLDTagSetDefinitionManager().delete(
            this, time, comment, accessPrivilege);
    }



    /**
     * Override to refresh this LDTagSetDefinition
     *
     * @throws MESException if trouble
     */
    protected synchronized void refresh_() throws MESException {
        getServerImpl().getLDTagSetDefinitionManager().refresh(this);
    }


    /**
     * Protected method to save this LDTagSetDefinition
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

        getServerImpl().getLDTagSetDefinitionManager().save(
            this, time,comment, accessPrivilege);
    }


    /**
     * Delete this LDTagSetDefinition - fire deleted event if successful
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

        delete_(trxTime, comment, accessPrivilege);
        // Reached only when delete_ returns without throwing, so listeners are never told of a
        // deletion that failed.
        fireDeleted();
    }


    /**
     * Override to delete this LDTagSetDefinition from manager database
     *
     * @param trxTime WithTime
     * @param comment WithComment
     * @param accessPrivilege the access privilege
     * @return Response
     */
    public Response delete(
        Time trxTime,
        String comment,
        AccessPrivilege accessPrivilege) {

        Response r = new Response();
        try {
            Delete(trxTime, comment, accessPrivilege);
        }
        catch (MESException e) {
            // The failure is reported through the returned Response instead of propagating;
            // without an exception the default new Response() is returned.
            r = e.getResponse();
        }
        return r;
    }


    /**
     * Set the update AccessPrivilege
     *
     * @param privilege the AccessPrivilege
     */
    public synchronized void setUpdatePrivilege(AccessPrivilege privilege) {
        long oldUpdatePrivlegeKey =
            ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();

        // A null privilege is stored as key -1, and listeners receive the old and new keys as
        // longs.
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
            // Any MESException is logged and null is returned, so callers cannot tell a lookup
            // failure from an unset privilege.
            privilege = (AccessPrivilege) (getServerImpl())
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
            privilege = (AccessPrivilege) (getServerImpl())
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
        // Null or whitespace-only names are ignored silently and fire no change event; the stored
        // name keeps any surrounding whitespace.
        if ((name != null) && (name.trim().length() > 0)) {
            String oldValue = getName();
            tagSetDefinition.setName(name);
            firePropertyChange("name", oldValue, getName());
        }
    }

    /**
     * Return the tag definitions for this tag set definition
     * 
     * @return a Vector
     */
    public synchronized Vector getTagDefinitions() {
        return (Vector) tagDefinitionListSupport.getAllObjects();
    }

    
    /**
     * Return the tag definition by tag definition name
     * 
     * @param name is the name
     * @return an LDTagDefinition
     */
    public synchronized LDTagDefinition getTagDefinitionByName(String name) {
        LDTagDefinition tagDefWithName = null;
        Vector tagDefs = getTagDefinitions();
        for (int ii = 0; ii < tagDefs.size(); ii++) {
            LDTagDefinition aTagDef = (LDTagDefinition) tagDefs.get(ii);
            // Match ignores case and the first match in list order wins; a null name matches
            // nothing, but a definition with a null name would throw here.
            if (aTagDef.getName().equalsIgnoreCase(name)) {
                tagDefWithName = aTagDef;
                break;
            }
        }
        return tagDefWithName;
    }

    
    /**
     * Creates a new tag definition for this tag set definition
     * @param name is the name for the new tag
     * @param dataType is the dataType for the new tag
     * @return the new LDTagDefinition
     */
    public synchronized LDTagDefinition createLDTagDefinition(String name, short dataType) {

        LDTagDefinition ldTagDefinition = ManagerSupport.createLDTagDefinition(null, this);
        ldTagDefinition.setName(name);
        ldTagDefinition.setDataType(dataType);
        
        // For each tag set in this definition, need to add new identical Tag

        Vector tagSets = getTagSets();
        for (int aa = 0; aa < tagSets.size(); aa++) {
            LDTagSet aTagSet = (LDTagSet) tagSets.get(aa);
            aTagSet.addTag(ldTagDefinition);
        }
        
        tagDefinitionListSupport.addObject(ldTagDefinition);

        return ldTagDefinition;
    }

    
    /** 
     * Removes Tag Defnition from this Tag Set Definition;
     * It also locates and removes all tags in tagsets that
     * corresponds to the LDTagDefinition by name
     * @param tagDefinition to remove
     * @return true if nothing stops the tag def from being removed
     */
    public boolean removeLDTagDefinition(LDTagDefinition tagDefinition) {
        
        Vector tagSets = getTagSets();
        for (int aa = 0; aa < tagSets.size(); aa++) {
            LDTagSet aTagSet = (LDTagSet) tagSets.get(aa);

            // Tags are paired with their definition by name only, so renaming a definition without
            // renameLDTagDefinition would break this lookup.
            LDTag correspondingTag = (tagDefinition == null) ? null : aTagSet.getTagByName(tagDefinition.getName());

            if (correspondingTag == null) {
                // A tag set missing the matching tag is logged and skipped; removal of the
                // definition still goes ahead.
                EventLog.writeError("LDTagSetDefinition observed an error: "
                    + tagDefinition.getName()
                    + " does not exist in tagSet " + aTagSet.getName());
            }
            else {
                aTagSet.removeTag(correspondingTag);
            }
        }

        // The result reflects only the definition list; tags already removed from tag sets are not
        // restored if this returns false.
        return tagDefinitionListSupport.removeObject(tagDefinition);
    }

    
    /**
     * Renames the definition and, in every tag set of this definition, the tag that currently
     * carries the old name.
     */
    public void renameLDTagDefinition(LDTagDefinition tagDefinition, String newName) {
        
        // for each tag in each tag set of this tag set definition, locate the tag and rename
        
        Vector tagSets = getTagSets();
        for (int aa = 0; aa < tagSets.size(); aa++) {
            LDTagSet aTagSet = (LDTagSet) tagSets.get(aa);
            // Lookup uses the old name, so the definition itself must be renamed last or no tags
            // would be found.
            LDTag correspondingTag = (tagDefinition == null) ? null : aTagSet.getTagByName(tagDefinition.getName());
            if (correspondingTag == null) {
                EventLog.writeError("LDTagSetDefinition observed an error: "
                    + tagDefinition.getName()
                    + " does not exist in tagSet " + aTagSet.getName());
            }
            else {
                correspondingTag.setName(newName);
            }
        }
        
        // reset this tag definitiions name
        tagDefinition.setName(newName);
    }

    
    /**
     * Protected method to reset the tag definition of the LDTags that
     * match the given definition by name
     * 
     * @param tagDefinition is the DLDTagDefinition
     */
    protected void resetLDTagDefinitionForTag(DLDTagDefinition tagDefinition) {
        
        // Points each tag matching the definition's name at the given definition; tag sets without
        // such a tag are skipped without logging.
        Vector tagSets = getTagSets();
        for (int aa = 0; aa < tagSets.size(); aa++) {
            LDTagSet aTagSet = (LDTagSet) tagSets.get(aa);
            LDTag correspondingTag = (tagDefinition == null) ? null : aTagSet.getTagByName(tagDefinition.getName());
            if (correspondingTag != null) {
                correspondingTag.setLDTagDefinition(tagDefinition);
            }
        }
    }

    /**
     * Return the tag sets for this tag set definition
     * 
     * @return the a Vector
     */
    public synchronized Vector getTagSets() {
        return (Vector) tagSetListSupport.getAllObjects();
    }


    /**
     * Return the tag set by tag set name
     *
     * @param name is the name of the tag set
     * @return an LDTagSet
     */
    public synchronized LDTagSet getTagSetByName(String name) {
        LDTagSet tagSetWithName = null;
        Vector tagSets = getTagSets();
        for (int tt = 0; tt < tagSets.size(); tt++) {
            LDTagSet aTagSet = (LDTagSet) tagSets.get(tt);
            if (aTagSet.getName().equalsIgnoreCase(name)) {
                tagSetWithName = aTagSet;
                break;
            }
        }

        return tagSetWithName;
    }


    /**
     * Creates a tag set owned by this definition and adds it to the list. No tags are added here
     * for existing tag definitions.
     */
    public synchronized LDTagSet createLDTagSet(String name) {

        LDTagSet ldTagSet = ManagerSupport.createLDTagSet(null, this);
        ldTagSet.setName(name);
    
        // add it to list and return
        tagSetListSupport.addObject(ldTagSet);
    
        return ldTagSet; // return new tag set
    }


    /**
     * Override to check equality of LDTagSetDefinition
     *
     * @param obj is the object to which this LDTagSetDefinition is to be compared
     * @return a boolean
     */
    public synchronized boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof LDTagSetDefinition) {
            // A key of zero or below means the object has not been saved yet, so only the same
            // instance is equal.
            if (getKey() <= 0) {
                // New LDTagSetDefinition - compare pointers
                result = (this  == (LDTagSetDefinition) obj);
            }
            else {
                // compare keys
                result = (getKey() == ((LDTagSetDefinition) obj).getKey());
            }

            // For unsaved objects every hash is 0, so this check does not separate them; it mainly
            // rejects keyed objects whose key differs from this one in the low 31 bits.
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
        // Keeps the low 31 bits so the hash is never negative; for example a key of 0x1_0000_0005
        // hashes to 5, and unsaved objects hash to 0.
        return (int) (getKey() & 0x7fffffff);
    }
    

    
    /**
     * Remove this LDTagSet
     * @param tagSet the tagSet to remove
     * @return true if removed
     */
    public synchronized boolean removeLDTagSet(LDTagSet tagSet) {
        return tagSetListSupport.removeObject(tagSet);
    }

    /**
     * Maps between LDTagDefinition client objects and DLDTagDefinition data; the non-static inner
     * class keeps a reference to this definition.
     */
    class LDTagDefinitionDependentListSupport extends DependentListSupport {

        LDTagDefinitionDependentListSupport(AbstractClient owner, DLDTagDefinition[] objects) {
            super(owner, objects);
        }
            
        protected Class getInnerType() {
            return DLDTagDefinition.class;
        }
    
        protected Object toInnerData(Object target) {
            return ((LDTagDefinition) target).getInnerData();
        }
    
        protected Object fromInnerData(Object data) {
            // Each wrapped definition is created with this tag set definition as its Categorical
            // owner.
            return new LDTagDefinition((DLDTagDefinition) data, (Categorical) owner);
        }
    }

    class LDTagSetDependentListSupport extends DependentListSupport {

        LDTagSetDependentListSupport(AbstractClient owner, DLDTagSet[] objects) {
            super(owner, objects);
        }
            
        protected Class getInnerType() {
            return DLDTagSet.class;
        }
    
        protected Object toInnerData(Object target) {
            return ((LDTagSet) target).getInnerData();
        }
    
        protected Object fromInnerData(Object data) {
            // Each wrapped tag set is created with this tag set definition as its Categorical
            // owner.
            return new LDTagSet((DLDTagSet) data, (Categorical) owner);
        }
    }
}

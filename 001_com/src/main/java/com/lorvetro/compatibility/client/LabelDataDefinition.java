package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DLabelDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLabelVariable;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * A collection of Label Variables that describes the information the user 
 * expects to appear on the label to be printed.
 *
 */
public class LabelDataDefinition extends Categorical
implements INamedUDA,
	IAccessControl,
	IUpdateDeleteAccessControlled,
	IBoundObject,
    ILinkObject,
    Serializable {
    public static final int TOTAL_UDA_COLUMN = 5;
    public static final int TOTAL_UDT_COLUMN = 3;

    private DLabelDataDefinition dLabelDataDefinition;
    private transient UDAInstance udaSupport;
    private transient LabelVariableSupport lblVarSupport;
    private transient AccessControlSupport accessCtrlSupport;
    //constructors
    /**
     * Construct a new LabelDataDefinition.
     * @param s the server
     */
    protected LabelDataDefinition(Server s) {
        this(new DLabelDataDefinition(), s);
    }

    /**
     * Construct a label data definition given an inner data object.
     *
     * @param dLabelDataDefinition The inner data object.
     * @post The relationship between the inner and outer objects are set.
     */
    protected LabelDataDefinition(DLabelDataDefinition dLabelDataDefinition,
    Server server) {
        super(dLabelDataDefinition, server);
        initialize(dLabelDataDefinition);
    }

    //////////////////////////////////
    //Interface for serialization:BEGIN
    //////////////////////////////////
    private void readObject(ObjectInputStream aInputStream) 
        throws ClassNotFoundException, IOException {
        // Transient helpers are not written to the stream, so they must be rebuilt from the
        // restored inner object before any other method runs; otherwise lblVarSupport, udaSupport
        // and accessCtrlSupport stay null.
        aInputStream.defaultReadObject();
        initialize(dLabelDataDefinition);
        // A deserialized copy is registered in the default server's label data definition cache,
        // not in the server this object was first created on.
        ServerImpl.getDefaultServer().getLabelDataDefinitionManager().addObjectToCache(this);
    }

    private void writeObject(ObjectOutputStream aOutputStream) 
        throws IOException {
            // The call's return value is ignored; it is made only to copy the current label
            // variables, access control info and UDAs into dLabelDataDefinition before that field
            // is written. Skipping it would serialize stale inner data.
            getInnerData(); //Update dLabelDataDefinition
            aOutputStream.defaultWriteObject();
    }

    //////////////////////////////////////////////////
    //Implememtation of AbstractBusinessObject
    //////////////////////////////////////////////////
    protected synchronized Object getInnerData() {
        // The superclass part of the inner data is filled in first, then the three helper objects
        // write their current state into dLabelDataDefinition. Every call rebuilds those parts
        // from the helpers.
        super.getInnerData();
        dLabelDataDefinition.setDLabelVariables(
        (DLabelVariable[]) this.lblVarSupport.getInnerData());
        dLabelDataDefinition.setAccessControlInfo(accessCtrlSupport.getInnerData());
        dLabelDataDefinition.setUserDefinedAttributes(udaSupport.getInnerData());
        return dLabelDataDefinition;
    }
    
    protected synchronized void setInnerData(DLabelDataDefinition innerData) {
        super.setInnerData(innerData);
        // When an inner object was already held, the access control and UDA helpers are dropped
        // here; initialize() then builds new ones over the replacement data. The label variable
        // helper is kept and refreshed instead.
        if (this.dLabelDataDefinition != null){
            accessCtrlSupport = null;
            udaSupport = null;
        }
        this.dLabelDataDefinition = innerData;
        // A null innerData clears the reference and fires no refresh, leaving the helpers as they
        // were before.
        if (this.dLabelDataDefinition != null){
            initialize(this.dLabelDataDefinition);
            fireRefreshed();
        }
    }
    
    private void initialize(DLabelDataDefinition dLabelDataDefinition) {
       	this.dLabelDataDefinition = dLabelDataDefinition;
        // The label variable helper is created once and later refreshed in place, so code that
        // keeps a reference from getLabelVariableSupport() sees the new variables. Access control
        // and UDA helpers are replaced on every call.
        if (this.lblVarSupport == null) {
          this.lblVarSupport = new LabelVariableSupport(this,
              dLabelDataDefinition.getDLabelVariables());
        } else {
            this.lblVarSupport.refresh(dLabelDataDefinition.getDLabelVariables());
        }
        
        this.accessCtrlSupport = new AccessControlSupport(
            this, this.dLabelDataDefinition.getAccessControlInfo());
        
        this.udaSupport = new UDAInstance(this,
            dLabelDataDefinition.getUserDefinedAttributes());
    }
    
    protected synchronized void refresh_() throws MESException {
        getServerImpl().getLabelDataDefinitionManager().refresh(this);
    }
    
    protected synchronized void save_(Time trxTime, String comment,
    AccessPrivilege accessPrivilege)
        throws MESException {
            // Saving is refused for historical objects before the manager is asked to save.
            disallowTransactionIfHistorical();
            getServerImpl().getLabelDataDefinitionManager().save(this, trxTime, comment,
                accessPrivilege);
    }

    public String getClassType() {
        return "LabelDataDefinition";
    }

    public Response delete(Time trxTime, String comment) {
        return this.delete(trxTime, comment, null);
    }
    public Response save() {
        return this.save(null, null);
    }
    
    public Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege){
        Response r = new Response();
        try {
            // The delete listeners fire only after the manager's delete succeeds; on MESException
            // nothing is fired and the exception's response is returned instead.
            this.Delete(trxTime, comment, accessPrivilege);
        } catch(MESException e) {
            r = e.getResponse();
        }
        return r;
    }

    public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException{
        this.delete_(trxTime, comment, accessPrivilege);
        this.fireDeleted();
    }
    protected synchronized void delete_(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException{
        getServerImpl().getLabelDataDefinitionManager().delete(this, trxTime, comment, accessPrivilege);
    }
    ///// LabelVariableSupport implementation  /////
    /**
     * Returns the label variable support object.
     *
     * @return the label variable support object.
     */
    public synchronized  LabelVariableSupport getLabelVariableSupport() {
        return lblVarSupport;
    }
    /**
     * Returns the label variable at the specified index.
     *
     * @param i the variables's index
     *
     * @return the label variable at the specified index.
     */
    public synchronized  LabelVariable getLabelVariable(int i) throws  IndexOutOfBoundsException {
        return (LabelVariable) lblVarSupport.getLabelVariable(i);
    }
    /**
     * Returns the count of label variables.
     *
     * @return the count of label variables.
     */
    public synchronized  int getLabelVariableCount() {
        return ((LabelVariableSupport) getLabelVariableSupport()).getLabelCount();
    }
    /**
     * Returns all label variables that are not marked as deleted.
     *
     * @return a collection containing all label variables.
     */
    public synchronized  Vector getAllLabelVariables() {
        return ((LabelVariableSupport) getLabelVariableSupport()).getLabelVariables();
    }
    /**
     * Adds a label variable.
     *
     * @param labelVar a label variable.
     */
    public synchronized void addLabelVariable(LabelVariable labelVar) {
          getLabelVariableSupport().addObject(labelVar);
          labelVar.setParent(this);
    }
    
    /**
     * Create a new label variable and add it to this label data def.
     *
     * @return a newly created label variable
     */
    public synchronized LabelVariable createNewLabelVariable() {
        
        // The loop makes at most 255 passes; each pass can move the suffix up by one. If the limit
        // is reached the last candidate is used even though it may not be unique.
        int MAX_LOOP = 255;
        
        int len = 0;
        
        LabelVariable object = new LabelVariable(LabelDataDefinition.this);
        
        Vector allLabelVariables = this.getAllLabelVariables();
        
        boolean nameUnique = true;
        
        String current = null;
        
        // Candidates are "Label_Variable_0", "Label_Variable_1", and so on. With variables named
        // _0 and _1, the first pass hits _0, the second hits _1, and the third pass finds _2 free.
        String compareTo = "Label_Variable_"+len;
        
        int loopCount = 0;
        
        //Determine new unique name
        do{
            nameUnique = true;
            // Only variables not flagged as deleted take part in the check, so a name held by a
            // removed variable can be reused.
            for (int i=0; i<allLabelVariables.size(); i++){
                current = ((LabelVariable)allLabelVariables.get(i)).getName();
                if (current.equals(compareTo)){
                    len++;
                    compareTo = "Label_Variable_"+len;
                    nameUnique = false;
                    break;
                }    
            }
        } while (++loopCount < MAX_LOOP && !nameUnique);
       
        // Unlike addLabelVariable(), setParent() is not called here; the variable was already
        // built with this definition as its owner.
        object.setName(compareTo);
        
        lblVarSupport.addObject(object);
        
        return object;
    }

        /**
         * Create a new label variable and add it to this label data definition.
         *
         * @param variableName - Name of label variable to be added to this label
         *                       data definition.
         * @return a newly created label variable
         */
        public synchronized LabelVariable createNewLabelVariable(String variableName) {
                LabelVariable object = new LabelVariable(LabelDataDefinition.this);
                // The name given is used as is; it is not checked against existing names.
                int len = lblVarSupport.getInnerData().length;
                object.setName(variableName);
                lblVarSupport.addObject(object);
                return object;
        }
        /**
         * Removes a label variable and marks its inner data as deleted.
         *
         * @param variable a label variable.
         */
        public synchronized void removeLabelVariable(LabelVariable variable) {
            lblVarSupport.removeObject(variable);
            // Flag value 3 marks the inner data as deleted; isDeleted() and getAllLabelVariables()
            // test for the same value.
            short modifFlg = (short) 3;
            DLabelVariable dLabelVar = (DLabelVariable)variable.getInnerData();
            dLabelVar.setModificationFlag(modifFlg);
        }
    
    /**
     * Remove all label variables from this Label
     * @return a collection containing the removed variables.
     */
        public synchronized List removeAllLabelVariables() {
            // Each variable taken from this list is flagged deleted and returned to the caller.
            List lblVars = lblVarSupport.getAllObjects();
            Iterator iter = lblVars.iterator();
            while (iter.hasNext()) {
                LabelVariable var = (LabelVariable) iter.next();
                this.removeLabelVariable(var);
            }
            return lblVars;
        }
        
        /////////////////////// UDA
        
        /**
         * @return the value of the user defined attribute at the specified index.
         * if not set, returns null
         * @param index the index of the UDA
         * @preconditions: 0 <= index < getUDACount()
         */
        public synchronized String getUDA(int index) {
            // The key is built with 5 as the column count, the same value as TOTAL_UDA_COLUMN;
            // index must lie in 0 to 4.
            return this.udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(5, index));
        }
        /**
         * Sets the User Defined Attribute at the specified index to the specified string.  setUDA(null, index) 
         * effectively removes the UDA from user defined attribute.
         * @param value
         *                   the value to assign to the UDA; may be null
         * @param index
         *                   the index of the UDA
         * @preconditions: 0 <= index < getUDACount()
         */
        public synchronized void setUDA(String value, int index) {
            this.udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(5, index), value);
        }
        /**
         * @return the total number of User Defined Attribute columns in the database
         */
        public int getUDACount() {
            return this.TOTAL_UDA_COLUMN;
        }
        public final synchronized Time getUDT(int index) {
            // The key is built from getUDTCount(), so index must lie in 0 to 2.
            return this.udaSupport.getUDATime(UDADefinition.getUDTKeyFromIndex(getUDTCount(), index));
        }
        public final synchronized void setUDT(Time value, int index) {
            this.udaSupport.setUDATime(UDADefinition.getUDTKeyFromIndex(getUDTCount(), index), value);
        }
        public int getUDTCount() {
            return this.TOTAL_UDT_COLUMN;
        }
        /**
         * Returns the user defined attribute support object.
         **/
        synchronized UDAInstance getUDA() {
            return udaSupport;
        }
        /**
         * @param key
         *                   the UDA column name
         * @return the Object associated with the specified field
         */
        public synchronized Object getUDA(String key) throws MESException {
            return this.udaSupport.getUDA(key);
        }
        /**
         * @param key
         *                   the key field
         * @param value
         *                   assign to the UDA field; may be null
         */
        public synchronized void setUDA(Object value, String key) throws MESException {
            this.udaSupport.setUDA(value, key);
        }
 
        /**
         * @param privilege
         *                   access privilege the new update privilege
         */
        public synchronized void setUpdatePrivilege(AccessPrivilege privilege) {
            long oldUpdatePrivlegeKey = ((IUDAccessControlled) this
                    .getInnerData()).getUpdatePrivilegeKey();
            // A null privilege is stored as key -1. Listeners receive both the old key and the new
            // one.
            long privilegeKey = ((privilege == null) ? -1L
                    : privilege.getKey());
            ((IUDAccessControlled) this.getInnerData())
                    .setUpdatePrivilegeKey(privilegeKey);
            this.fireAccessPrivilegeChanged("updatePrivilegeKey",
                    oldUpdatePrivlegeKey, privilegeKey);
        }
 
        /**
         * @param privilege
         *                   access privilege for the new delete privilege
         */
        public synchronized void setDeletePrivilege(AccessPrivilege privilege) {
            long oldDeletePrivlegeKey = ((IUDAccessControlled) this
                    .getInnerData()).getDeletePrivilegeKey();
            long privilegeKey = ((privilege == null) ? -1L
                    : privilege.getKey());
            ((IUDAccessControlled) this.getInnerData())
                    .setDeletePrivilegeKey(privilegeKey);
            this.fireAccessPrivilegeChanged("deletePrivilegeKey",
                    oldDeletePrivlegeKey, privilegeKey);
        }
 
        /**
         * @return privilege Update privilege of this object
         */
        public synchronized AccessPrivilege getUpdatePrivilege() {
            AccessPrivilege privilege = null;
            try {
                // If the lookup fails, the exception is logged and null is returned, so callers
                // cannot tell a failed lookup from a missing privilege.
                privilege = (AccessPrivilege) this.getServerImpl()
                        .getAccessPrivilegeManager().getObject(
                                ((IUDAccessControlled) this.getInnerData())
                                        .getUpdatePrivilegeKey());
            } catch (MESException ex) {
                EventLog.logException(ex, this, "getUpdatePrivilege()");
            }
            return privilege;
        }
 
        /**
         * @return privilege Delete privilege of this object
         */
        public synchronized AccessPrivilege getDeletePrivilege() {
            AccessPrivilege privilege = null;
            try {
                privilege = (AccessPrivilege) this.getServerImpl()
                        .getAccessPrivilegeManager().getObject(
                                ((IUDAccessControlled) this.getInnerData())
                                        .getDeletePrivilegeKey());
            } catch (MESException ex) {
                EventLog.logException(ex, this, "getDeletePrivilege()");
            }
            return privilege;
        }
 
        /////////////////////// Access control
        /**
         * @param refreshing
         *                   <tt>true</tt> if the entity should be refreshed; else <tt>false</tt>
         */
        public void checkIn(boolean refreshing) throws Exception {
            this.checkIn(refreshing, null);
        }
 
        /**
         * @param refreshing
         *                   <tt>true</tt> if the entity should be refreshed; else <tt>false</tt>
         */
        public void checkOut(boolean refreshing) throws Exception {
            this.checkOut(refreshing, null);
        }
 
        /**
         * Undo check out on the entity
         */
        public void undoCheckOut() throws Exception {
            this.undoCheckOut(null);
        }
 
        /**
         * @param level
         *                   new access level for the entity
         */
        public void setAccessLevel(short level) throws Exception {
            this.setAccessLevel(level, null);
        }
 
        /**
         * Check in the entity
         *
         * @param refreshing
         *                   <tt>true</tt> if the entity should be refreshed; else <tt>false</tt>
         */
        public synchronized void checkIn(boolean refreshing,
                AccessPrivilege accessPrivilege) throws Exception {
            // The local checked-out user is cleared only after the server check-in succeeds; if it
            // throws, local state and listeners are left alone.
            this.getServerImpl().getLabelDataDefinitionManager().checkIn(this, refreshing, accessPrivilege);
            this.accessCtrlSupport.setCheckedOutUserKey(0L);
            this.fireAccessChanged(2,
                    refreshing);
        }
 
        /**
         * Check out the entity
         *
         * @param refreshing
         *                   <tt>true</tt> if the entity should be refreshed; else <tt>false</tt>
         */
        public synchronized void checkOut(boolean refreshing,
                AccessPrivilege accessPrivilege) throws Exception {
            this.getServerImpl().getLabelDataDefinitionManager().checkOut(this, refreshing, accessPrivilege);
            // On a successful check-out the local record holds the logged-in user's key, so
            // isCheckedOut() and getCheckedOutBy() agree with the server without a refresh.
            this.accessCtrlSupport.setCheckedOutUserKey(this.getServerImpl()
                    .getLoggedUser().getKey());
            this.fireAccessChanged(4,
                    refreshing);
        }
 
        /**
         * Returns the user who checked out the entity
         */
        public synchronized User getCheckedOutBy() {
            return this.accessCtrlSupport.getCheckedOutUser();
        }
 
        /**
         * Undo check out on the entity
         **/
        public synchronized void undoCheckOut(AccessPrivilege accessPrivilege)
                throws Exception {
            this.getServerImpl().getLabelDataDefinitionManager().undoCheckOut(this, accessPrivilege);
            this.accessCtrlSupport.setCheckedOutUserKey(0L);
            // Events 2, 4 and 8 are fired for check in, check out and undo check out.
            // setAccessLevel() fires with the level value itself.
            this.fireAccessChanged(8);
        }
 
        /**
         * return the check out flag
         *
         * @return true if the entity is check out, false otherwise
         */
        public synchronized boolean isCheckedOut() {
            return this.accessCtrlSupport.isCheckedOut();
        }
 
        /**
         * Sets a version number of this entity.
         *
         * @param value
         *                   the version number
         */
        public synchronized void setVersion(int value) {
            this.accessCtrlSupport.setVersion(value);
        }
 
        /**
         * Returns a version number of this entity.
         *
         * @return the version number
         */
        public synchronized int getVersion() {
            return this.accessCtrlSupport.getVersion();
        }
 
        public synchronized short getAccessLevel() {
            return this.accessCtrlSupport.getAccessLevel();
        }
 
        /**
         * Set the access level as it should be on the server.
         */
        public synchronized void setAccessLevel(short value,
                AccessPrivilege accessPrivilege) throws Exception {
            // The server changes the access level first; the local copy and listeners are updated
            // only when that call returns normally.
            this.getServerImpl().getLabelDataDefinitionManager().changeAccessLevel(this, value, accessPrivilege);
            this.accessCtrlSupport.setAccessLevel(value);
            this.fireAccessChanged(value);
        }
    /**
     * Appends links to the Locale objects referenced by the label variables
     * of this label data definition.
     *
     * @param result
     * 		list receiving the links to the referenced Locale objects
     **/
    public void getLinkedObject(List result) {
        // Each distinct java.util.Locale is linked once, however many variables use it. Variables
        // without a locale are skipped.
        List allLocals = new LinkedList();
                
        //for all label variables in a LabelDataDefinition:
        for (int i=0; i<getLabelVariableCount(); i++){
          //get variable's locale
          java.util.Locale javaLocale = getLabelVariable(i).getLocale();
          if (javaLocale != null){
              if (!allLocals.contains(javaLocale)){
                allLocals.add(javaLocale);                                            

                Locale dsLocale;
                try {
                    // A locale that cannot be resolved is logged and skipped, and the remaining
                    // locales are still linked.
                    dsLocale = _getLocale(javaLocale);
                    appendLinks(result, dsLocale);
                } catch (MESException ex) {
                    EventLog.logException(ex, this, "getLinkedObject()");
                }
              }
          }  
        }
    }        
    
    public synchronized boolean equals(Object obj){
        boolean result = false;
        // A key of 0 or less counts as unsaved, so such objects are equal only to themselves.
        // Saved objects are equal when their keys match. hashCode is not overridden here.
        if (obj instanceof LabelDataDefinition){
            // unsaved objects compare by identity
            if (this.getKey() <= 0L)
                result = (this==(LabelDataDefinition)obj);
            else
                result = this.getKey()==((LabelDataDefinition)obj).getKey();
        }
        return result;
    }    

    class LabelVariableSupport extends DependentListSupport {
        LabelVariableSupport(LabelDataDefinition owner, DLabelVariable[] objects) {
            super(owner, objects);
        }
        protected Class getInnerType() {
            return DLabelVariable.class;
        }
        protected Object toInnerData(Object target) {
            if (!(target instanceof LabelVariable)) {
                throw new IllegalArgumentException(
                                "[LabelDataDefinition.LabelVariableSupport:toInnerData] "
                                       +"Can't create inner object of type DLabelVariable from recieved class "
                                        +target.getClass()+".");
            }
            // The variable's current inner data is returned; no copy is made here.
            return ((DLabelVariable) ((LabelVariable) target).getInnerData());
        }
        protected Object fromInnerData(Object data) {
            if (!(data instanceof DLabelVariable)) {
                throw new IllegalArgumentException(
                                "[LabelDataDefinition.LabelVariableSupport:fromInnerData] "
                                        +"Can't create inner object of type DLabelVariable from recieved class "
                                        +data.getClass()+".");
            }
            // Each inner object gets a new LabelVariable owned by this helper's owner.
            LabelVariable lblVar = new LabelVariable((DLabelVariable) data, ((Categorical) owner));
            return lblVar;
        }
        /**
         * Returns the supported label variables that are not deleted
         * in a vector.
         **/
        private Vector getLabelVariables() {
            Vector rObjects = new Vector();
            // Entries that are null or flagged deleted are left out, so this count can be smaller
            // than getLabelCount().
            List objects = super.getAllObjects();
            if (objects != null) {
                int count = objects.size();
                for (int i = 0; i < count; i++) {
                    LabelVariable lblVar = (LabelVariable) objects.get(i);
                    if (lblVar != null && !isDeleted(lblVar))
                      rObjects.add(lblVar);
                }
                return rObjects;
            }
            return rObjects;
        }
        private LabelVariable getLabelVariable(int index) throws IndexOutOfBoundsException {
            // The index reaches the raw list, which includes variables flagged deleted.
            // getLabelVariable(i) and getLabelVariableCount() therefore cover deleted entries too,
            // unlike getAllLabelVariables().
            return (LabelVariable) objects.get(index);
        }
        /**
         * Returns <code>true</code> if the specified label variable is deleted.
         * @param lblVar
         *   label variable to test
         * @return
         *   <tt>true</tt> if the specified label variable is deleted, otherwise false.
         **/
        private boolean isDeleted(LabelVariable lblVar) {
            if (lblVar == null) return true;
            if (((DLabelVariable) lblVar.getInnerData()).getModificationFlag() == 3) return true;
            return false;
        }
        /**
         * Returns the count of label variables.
         *
         * @return the count of label variables.
         */
        private int getLabelCount() {
            // A null list counts as zero variables.
            if (objects == null)
                return 0;
            return objects.size();
        }
    }

	
}

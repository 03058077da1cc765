/*
 * Client object for a version configuration that owns a list of VPVersionConfigItem entries plus
 * update and delete privilege keys. The items live in a transient VPConfigItemListSupport that
 * initialize builds from the DVPVersionConfiguration's item array. initialize runs at
 * construction, after deserialization and when new inner data is set. getInnerData copies the list
 * back into the data object, so saving and serialization see the current items. Adding, removing
 * or editing an item goes through configurationItemModified, which flags both the list and the
 * data and marks this object changed. Save, refresh and delete are handed to the server's version
 * configuration manager.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DVPVersionConfigItem;
import com.lorvetro.shopflow.common.dataobjects.DVPVersionConfiguration;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * <code>Version Configuration</code> client Object.
 */

public class VPVersionConfiguration extends Categorical implements ILinkObject, IUpdateDeleteAccessControlled, Serializable{
    
    /** Inner Data of the client */
    private DVPVersionConfiguration dConfiguration;
    
    /** Support Objects for Dependents */
    private transient VPConfigItemListSupport configItemListSupport;
    
    /** Instance Construction Support */
    protected VPVersionConfiguration(Server server) {

        this( new DVPVersionConfiguration(), server );
        // markNew runs only for a fresh configuration, not when wrapping existing data.
        markNew();
    }

    protected VPVersionConfiguration(DVPVersionConfiguration data, Server server) {
        super(data, server);
        
        this.dConfiguration = data;        

        // initialize reads the item array, so dConfiguration must be set before it runs.
        initialize();
    }
    
    /** Serialization Support */
    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException {

        aInputStream.defaultReadObject();
        
        // The list support is transient, so it is null after the default read; initialize rebuilds
        // it from the deserialized item array.
        initialize();
    }
    
    private void writeObject(ObjectOutputStream aOutputStream)
        throws IOException {

        // Calling getInnerData first copies the current item list into dConfiguration, so the data
        // that is written holds every item.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }    
    
    private void initialize() {
        
        // The first call builds the list support; later calls, which come from setInnerData,
        // refresh the existing one in place.
        if (this.configItemListSupport == null) {
            
            this.configItemListSupport = 
                    new VPConfigItemListSupport( this, 
                                                 this.dConfiguration.getVPVersionConfigurationItems() );
        }
        else {
            this.configItemListSupport.refresh( this.dConfiguration.getVPVersionConfigurationItems() );
        }
    }
    
    /** Client Class Type Support */
    public String getClassType() {
        return "VPVersionConfiguration";
    }
    
    public boolean isNameEditable() {return false;}
    
    /** Inner Data Support */
    protected synchronized Object getInnerData() {

        super.getInnerData();
        
        // The cast needs the list support to return a DVPVersionConfigItem array; otherwise
        // ClassCastException is thrown.
        this.dConfiguration.setVPVersionConfigurationItems(
                (DVPVersionConfigItem[])this.configItemListSupport.getInnerData() );

        return this.dConfiguration;
    }

    protected synchronized void setInnerData(DVPVersionConfiguration innerData) {
        
        super.setInnerData(innerData);
    
        if (this.dConfiguration != null) {

        
        }

        // For null data the list support and the listeners are left untouched; only non-null data
        // triggers a rebuild and a refresh event.
        this.dConfiguration = innerData;

        if (this.dConfiguration != null) {

            initialize();
            fireRefreshed();
        }
    }
    
    /** Facade Entry Point Implementation */
    protected synchronized void delete_(Time  deleteTime,
                                        String comment,
                                        AccessPrivilege accessPrivilege)
        throws MESException {

        getServerImpl().getVPVersionConfigurationManager().delete( this, 
                                                                   deleteTime, 
                                                                   comment, 
                                                                   accessPrivilege );
    }


    protected synchronized void refresh_() throws MESException {
        getServerImpl().getVPVersionConfigurationManager().refresh( this );
    }

    protected synchronized void save_(Time time, 
                                      String comment, 
                                      AccessPrivilege accessPrivilege)
        throws MESException {

        getServerImpl().getVPVersionConfigurationManager().save( 
            this, time, comment, accessPrivilege );

        // Fired only after the manager's save returns; a thrown MESException skips it.
        fireSaved();
    }
    
    /** Support Methods for Dependents */
    public synchronized VPVersionConfigItem addConfigurationItem() {
        
        // The item is created with null data and this configuration as its parent. After it is
        // added to the list, configurationItemModified flags the list for saving.
        VPVersionConfigItem configItem = 
            ManagerSupport.createVPVersionConfigItem(
                (DVPVersionConfigItem)null, this );
        
        this.configItemListSupport.addObject( configItem );
        configurationItemModified();
        return configItem;
    }
    
    public synchronized boolean removeConfigurationItem( 
                                    VPVersionConfigItem toBeRemovedItem ) {
        
        boolean retVal = 
            this.configItemListSupport.removeObject( toBeRemovedItem );
        
        // Flags the list as changed even when removeObject returned false, so removing an item
        // that is not in the list still marks the configuration changed.
        configurationItemModified();
        
        return retVal;
        
    }
    
    public synchronized void configurationItemModified() {
        
        // Both the list support and the data object carry a changed flag. Setting both and then
        // calling markChanged keeps them in step. Items call this method from their setters.
        this.configItemListSupport.setChanged( true );
        this.dConfiguration.setVPVersionConfigurationItemsChanged( true );
        
        markChanged();
    }
    
    public synchronized Vector getConfigurationItems() {
        // The cast requires getAllObjects to return a Vector.
        return (Vector)this.configItemListSupport.getAllObjects();
    }
    
    public synchronized short getObjectType() {
        return this.dConfiguration.getObjectType();
    }
     
	public void getLinkedObject( List linkedObject_ ) {
	    // Passes every configuration item to appendLinks as this object's links.
	    appendLinks( linkedObject_, getConfigurationItems() );
	}
    
    /** Hash Code controls  */
    public synchronized boolean equals(Object obj) {

        boolean result = false;
        
        if (obj instanceof VPVersionConfiguration) {
            // A key of zero or less means the object has not been saved. Example: two unsaved
            // objects with key 0 are equal only if they are the same instance, while two separate
            // instances both keyed 42 are equal.
            if( this.getKey() <= 0 ) {
                // We've not yet been saved therefore compare on actual object identity
                result = (this == (VPVersionConfiguration)obj);
            }
            else {
                // We've been saved so compare using native id
                result = ( this.getKey() == ((VPVersionConfiguration)obj).getKey() );
            }
        }
        
        return result;
    }
    /** Implement methods for setting Access privileges */
    public synchronized void setUpdatePrivilege( AccessPrivilege privilege){
        
        // getInnerData also syncs the item list. The cast needs the data object to implement
        // IUDAccessControlled.
        long oldUpdatePrivlegeKey = ( (IUDAccessControlled) getInnerData() ).getUpdatePrivilegeKey();
        // A null privilege is stored as key -1.
        long privilegeKey = (privilege == null ? -1 : privilege.getKey() );
        ( (IUDAccessControlled) getInnerData() ).setUpdatePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged( "updatePrivilegeKey",
                                    oldUpdatePrivlegeKey,
                                    privilegeKey
                                    );
    }
    
    public synchronized void setDeletePrivilege( AccessPrivilege privilege ){
        
        long oldDeletePrivlegeKey =( (IUDAccessControlled) getInnerData() ).getDeletePrivilegeKey();
        long privilegeKey = (privilege == null ? -1 : privilege.getKey() );
        ( (IUDAccessControlled) getInnerData() ).setDeletePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged( "deletePrivilegeKey", 
                                    oldDeletePrivlegeKey,
                                    privilegeKey
                                    );
        
    }
    
     public synchronized AccessPrivilege getUpdatePrivilege(){
                
        AccessPrivilege privilege = null;
        try{
            // Looks up the privilege by its stored key. On MESException it logs the error and
            // returns null.
            privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject( ( (IUDAccessControlled) getInnerData() ).getUpdatePrivilegeKey());
        }
        catch(MESException e){
            EventLog.logException(e,this,"getUpdatePrivilege()" );    
        }
        return privilege;
        
    }
    
    public synchronized AccessPrivilege getDeletePrivilege(){
    
        AccessPrivilege privilege = null;
        try{
            privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject( ( (IUDAccessControlled) getInnerData() ).getDeletePrivilegeKey() );
        }
        catch(MESException e){
            EventLog.logException(e,this,"getDeletePrivilege()" );    
        }
        
        return privilege;
    }

    /*****************************************************************************************
                                    Dependent Classes
     ******************************************************************************************/
    class VPConfigItemListSupport extends DependentListSupport {
        
        /** Instance Construction */
        VPConfigItemListSupport(
                AbstractClient owner, 
                DVPVersionConfigItem[] objects) {
                    
            super(owner, objects);
        }
        
        /** Template Methods that are implemented. */
        protected Class getInnerType() {
            return DVPVersionConfigItem.class;
        }
        
        protected Object toInnerData(Object target) {
            // Unwraps an item to its data object; the item's getInnerData takes the root lock.
            return ((VPVersionConfigItem)target).getInnerData();
        }
        
        protected Object fromInnerData(Object data) {
            // Wraps data in a new item owned by this configuration. The owner must be a
            // VPVersionConfiguration, because the item constructor casts its parent to one.
            return new VPVersionConfigItem(
                    (DVPVersionConfigItem)data, 
                    (Categorical)this.owner);
        }
        
    }
    
    /** Helper Methods for clients */
    
    public synchronized VPVersionConfigItem addActivitySetConfigurationItem() {
        // Each helper adds a blank item through addConfigurationItem, which already flags the list
        // as changed, and then sets the type code, which also fills in the target name. The codes
        // match the ones that VPVersionConfigFilter searches by.
        VPVersionConfigItem item = addConfigurationItem();
        
        item.setObjectType( (short) 123 );
        return item;
    }
    
    public synchronized VPVersionConfigItem addPartConfigurationItem() {
        VPVersionConfigItem item = addConfigurationItem();
        
        item.setObjectType( (short) 21 );
        return item;
    }
    public synchronized VPVersionConfigItem addRouteConfigurationItem() {
        VPVersionConfigItem item = addConfigurationItem();
        
        item.setObjectType( (short) 30 );
        return item;
    }
    public synchronized VPVersionConfigItem addProcessBOMConfigurationItem() {
        VPVersionConfigItem item = addConfigurationItem();
        
        item.setObjectType( (short) 109 );
        return item;
    }
    
    public synchronized VPVersionConfigItem addMasterRecipeConfigurationItem() {
        VPVersionConfigItem item = addConfigurationItem();
        
        item.setObjectType( (short) 107 );
        return item;
    }
    
    
}

/*
 * Holds one item of a version configuration: an object type with its derived target name, a parent
 * function, a child function and a relationship name, all kept in a DVPVersionConfigItem. Every
 * accessor locks getRootLockObject before it touches the data. When the item is built with a
 * configuration as parent, each change to the function or relationship fields calls that
 * configuration's configurationItemModified. markChanged also passes up to the parent, so the
 * owning configuration is flagged too. Items built with only a server notify no parent.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DVPVersionConfigItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * <code>Version Config Item</code> client Object.
 */
public class VPVersionConfigItem extends Dependent implements Serializable {
   

    private VPVersionConfiguration parent;
    private DVPVersionConfigItem data;
    
    /** Instance Construction Support */
    protected VPVersionConfigItem(Categorical parent) {
        
        this( new DVPVersionConfigItem(), parent );
        // Repeats the parent assignment that the delegated constructor already made. markNew is
        // called only in the constructors that create fresh data, not in those that wrap existing
        // data.
        this.parent = (VPVersionConfiguration)parent;
        
        markNew();
    }

    protected VPVersionConfigItem(Server server) {

        this( new DVPVersionConfigItem(), server );
        // No need to set parent.
        
        markNew();
    }
    
    /**
     * Wraps existing data without calling markNew. The parent must be a VPVersionConfiguration, or
     * the cast throws ClassCastException.
     */
    protected VPVersionConfigItem(DVPVersionConfigItem data, Categorical parent) {
        super( data, parent );
        this.data = data;
        
        this.parent = (VPVersionConfiguration)parent;
    }
    
    protected VPVersionConfigItem(DVPVersionConfigItem data, Server server) {
        super( data, server );
        this.data = data;
        
        // No need to set parent.
    }
    
    /** Serialization Support */
    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException {

        aInputStream.defaultReadObject();
    }
    
    private void writeObject(ObjectOutputStream aOutputStream)
        throws IOException {

        getInnerData();
        aOutputStream.defaultWriteObject();
    }
    
    /** Inner Data Support */    
    protected Object getInnerData() {
        
        // Reads and setInnerData share the root lock, so the data cannot be swapped while it is
        // being read.
        synchronized (getRootLockObject()) {

            super.getInnerData();
            
            return this.data;
        }
    }

    protected void setInnerData(DVPVersionConfigItem data) {

        synchronized (getRootLockObject()) {
            
            super.setInnerData(data);

            this.data = data;

            // Refresh listeners are told only when real data arrives; setting null is silent.
            if (data != null) {
                fireRefreshed();
            }
        }
    }
    
    /** Object Markers */
    protected void markChanged() {

        super.markChanged();
        
        // Passing the change up keeps the configuration's changed state in line with its items.
        if (this.parent != null) {
            this.parent.markChanged();
        }
        
        // Flag as changed unless the item is new (0) or not to be saved (3)
        if (this.data.getModificationFlag() != 0 &&
            this.data.getModificationFlag() != 3) {
                
            // Example: a flag of 1 becomes 2, while 0 and 3 stay as they are.
            this.data.setModificationFlag( (short) 2 );
        }
    }
    
    /** Client Class Type Support */
    public String getClassType() {
        return "VPVersionConfigItem";
    }
    
    public short getObjectType() {

        synchronized (getRootLockObject()) {
            return this.data.getObjectType();
        }
    }
    
    public void setObjectType(short aType) {

        synchronized (getRootLockObject()) {

            // The old value is read first so that the event carries both the old and the new
            // value.
            short oldValue = getObjectType();

            this.data.setObjectType(aType);
            // The target name is always rewritten from the new type code, so it stays in step with
            // the object type. This setter does not call configurationItemModified.
            this.data.setTargetName(
                com.lorvetro.core.utility.Utility.stripClassName( 
                    ClassUtility.toClass( aType ).toString() ) );
            firePropertyChange("objectType", oldValue, getObjectType() );
        }
    }
    
    public void setParentFunction(String parentFunction) {
        
        synchronized (getRootLockObject()) {

            String oldValue = getParentFunction();

            this.data.setParentFunction(parentFunction);
            
            if (this.parent != null) {
                // Marks the owning configuration's item list and data as changed before listeners
                // hear of the edit.
                this.parent.configurationItemModified();
            }

            firePropertyChange("parentFunction", oldValue, getParentFunction() );
        }
    }
    
    public String getParentFunction() {
                
        synchronized (getRootLockObject()) {
            return this.data.getParentFunction();
        }
    }
    
    public void setChildFunction(String childFunction) {
        
        synchronized (getRootLockObject()) {

            String oldValue = getChildFunction();

            // Stored in the data object's childrenFunction field.
            this.data.setChildrenFunction(childFunction);
            
            if (this.parent != null) {
                this.parent.configurationItemModified();
            }
            
            firePropertyChange("childFunction", oldValue, getChildFunction() );
        }
    }
    
    public String getChildFunction() {
        
        synchronized (getRootLockObject()) {
            return this.data.getChildrenFunction();
        }
    }
    
    public void setRelationshipName(String relationshipName) {
               
        synchronized (getRootLockObject()) {

            String oldValue = getRelationshipName();

            this.data.setRelationShipName(relationshipName);
            
            if (this.parent != null) {
                this.parent.configurationItemModified();
            }

            firePropertyChange( "relationshipName", oldValue, getRelationshipName() );
        }
    }
    
    public String getRelationshipName() {
         
         synchronized (getRootLockObject()) {
             return this.data.getRelationShipName();
         }
    }
    
    private void setTargetName( String name ) {
        this.data.setTargetName( name );
    }
}

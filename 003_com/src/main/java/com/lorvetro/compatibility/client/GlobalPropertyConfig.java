/*
 * Wraps one global property record as a keyed client object. The value is held as a string in the
 * data object, next to a type code. getValue turns the string back into a String or a Boolean
 * according to that code. Deserialized instances register themselves in the default server's
 * global property cache. A new instance built from only a server starts with an empty data object
 * and is marked new.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.shopflow.common.dataobjects.DGlobalPropertyConfig;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class GlobalPropertyConfig extends Keyed implements Serializable {
    
    
    private DGlobalPropertyConfig dGlobalPropertyConfig;
    
    
        private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
        // Registering after defaultReadObject gives the cache a fully populated instance.
        ServerImpl.getDefaultServer().getGlobalPropertyConfigManager().addObjectToCache(this);
        
        }
    
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        getInnerData(); // Refresh inner data before serializing
        aOutputStream.defaultWriteObject();
    }
    
    protected GlobalPropertyConfig(Server server) {
        this(new DGlobalPropertyConfig(), server);
            markNew();
    }
    /**
     * Keeps its own typed reference to the same data object handed to Keyed, so the accessors need
     * no cast.
     */
    protected GlobalPropertyConfig(DGlobalPropertyConfig innerData, Server server) {super(innerData, server);
        dGlobalPropertyConfig = innerData;
    }
    
    public String getClassType() {
        return "GlobalPropertyConfig";
    }
    
    protected Object getInnerData(){
    super.getInnerData();
        return this.dGlobalPropertyConfig;
    }
    
    protected void setInnerData(DGlobalPropertyConfig innerData) {
        super.setInnerData(innerData);
        if (dGlobalPropertyConfig != null) {
        
        }
        this.dGlobalPropertyConfig = innerData;
        if (dGlobalPropertyConfig != null) {
            // Listeners hear of a refresh only when real data was set; passing null clears the
            // reference silently.
            fireRefreshed();
        }
    }
    
    
    public synchronized Object getValue() {
        String valueString = this.dGlobalPropertyConfig.getValue();
        Object retObj = valueString;
        
        // Data type 4 is string, 9 is boolean
        switch (getDataType()) {
            case 4:
                break;
            case 9:
                // Any text other than true, in any letter case, yields Boolean.FALSE; for example,
                // "yes" becomes FALSE.
                retObj = valueString.equalsIgnoreCase("true") ? Boolean.TRUE : Boolean.FALSE;
                break;
        }
        return retObj;
    }
    
    public synchronized void setValue(Object value) {
        if (value != null) {
            // A null value is ignored. Otherwise the text form is stored, and the type code
            // changes only for a Boolean or a String, so an Integer keeps whatever code was set
            // before.
            dGlobalPropertyConfig.setValue(value.toString());
            if (value instanceof Boolean) {
                setDataType((short) 9);
            } else if (value instanceof String) {
                setDataType((short) 4);
            }
        }
    }
    public synchronized short getDataType() {
        return dGlobalPropertyConfig.getDataType();
    }
    
    public synchronized void setDataType(short type) {
        this.dGlobalPropertyConfig.setDataType(type);
    }
    
    public String getName() {
        return dGlobalPropertyConfig.getName();
    }
}

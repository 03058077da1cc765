/*
 * Holds a global property setting whose value is stored as text in a DGlobalPropertyConfig,
 * together with a data type code. getValue turns the text into a Boolean when the type is 9.
 * setValue writes text back and picks the type from the value's Java class, so Boolean and String
 * values round trip. Deserialized instances register in the default server's
 * GlobalPropertyConfigManager cache.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.shopflow.common.dataobjects.DGlobalPropertyConfig;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class GlobalPropertyConfig extends Keyed implements Serializable {

    /**
     * A typed reference to the same inner data object passed to Keyed, kept so the accessors need
     * no cast.
     */
    private DGlobalPropertyConfig dGlobalPropertyConfig;

    // ------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------
    protected GlobalPropertyConfig(Server server) {
        // Creates an empty data object and marks the config new, which the data-taking constructor
        // does not do.
        this(new DGlobalPropertyConfig(), server);
        markNew();
    }
    
    protected GlobalPropertyConfig(DGlobalPropertyConfig innerData, 
                                   Server server) {
        super(innerData, server);
         
        dGlobalPropertyConfig = (DGlobalPropertyConfig)innerData;
    }

    // ------------------------------------------------------------------
    // Object Cache Support
    // ------------------------------------------------------------------
    
    private void readObject(ObjectInputStream aInputStream) 
    throws ClassNotFoundException, 
           IOException {
        aInputStream.defaultReadObject();
        (ServerImpl.getDefaultServer()).getGlobalPropertyConfigManager().addObjectToCache(this);
    } // private void readObject(ObjectInputStream aInputStream)

    private void writeObject(ObjectOutputStream aOutputStream) 
    throws IOException {
        getInnerData();
        aOutputStream.defaultWriteObject();
    } // private void writeObject(ObjectOutputStream aOutputStream)

    // ------------------------------------------------------------------
    // Property Accessors
    // ------------------------------------------------------------------

    public String getClassType() {
        return "GlobalPropertyConfig";
    } // public String getClassType()

    protected Object getInnerData() {
        // The value from super.getInnerData() is discarded; this class answers with its own typed
        // field.
        super.getInnerData();
        return dGlobalPropertyConfig;
    } // protected Object getInnerData()

    
    protected void setInnerData(DGlobalPropertyConfig innerData) {
        super.setInnerData(innerData);
        this.dGlobalPropertyConfig = (DGlobalPropertyConfig)innerData;

        // Refresh listeners fire only when real data is set. Passing null clears the field without
        // any event.
        if (dGlobalPropertyConfig != null) {
            fireRefreshed();
        }
    } // protected void setInnerData(DGlobalPropertyConfig innerData)

    // Boolean typed values (data type 9) are returned as Boolean, others as String
    public synchronized Object getValue() {
        String valueString = dGlobalPropertyConfig.getValue();
        Object retObj = valueString;
        int dataType = getDataType();
        switch (dataType) {
            case 9:
                // Any text other than "true", in any letter case, reads as FALSE; "yes" and "1"
                // both give FALSE. With type 9, the stored text must be non-null.
                retObj = valueString.equalsIgnoreCase("true")? Boolean.TRUE: Boolean.FALSE;
                break;
            default:
                break;
        }
        return retObj;
    } // public synchronized Object getValue()

    public synchronized void setValue(Object value) {
        // A null value is ignored, so neither the value nor the type changes.
        if (value != null) {
            dGlobalPropertyConfig.setValue(value.toString());
            // Only Boolean and String set the type, to 9 and 4. Any other object keeps the
            // previous type: an Integer 5 stores "5", and getValue returns it as text unless the
            // old type was 9.
            if (value instanceof Boolean) {
                setDataType((short) 9);
            } else if (value instanceof String) {
                setDataType((short) 4);
            }

        }
    } // public synchronized void setValue(Object value)

    public synchronized short getDataType() {
        return dGlobalPropertyConfig.getDataType();
    } // public synchronized short getDataType()

    public synchronized void setDataType(short type) {
        dGlobalPropertyConfig.setDataType(type);
    } // public synchronized void setDataType(short type)

    public String getName() {
        return dGlobalPropertyConfig.getName();
    } // public String getName()
} // public class GlobalPropertyConfig extends Keyed

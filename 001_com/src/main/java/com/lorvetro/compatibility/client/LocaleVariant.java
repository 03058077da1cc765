/*
 * Client-side wrapper for a locale variant record that exposes its variant string and
 * system-defined flag and saves it through the server's locale manager. Both constructors keep the
 * same DLocaleVariant in this class and in the superclass, and setInnerData replaces it in both
 * places, notifying listeners only when the new record is not null.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DLocaleVariant;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class LocaleVariant
    extends Keyed
    implements Serializable
{
    private DLocaleVariant dlocaleVariant;

    /**
     * Creates a new empty object instance.
     */
    protected LocaleVariant(Server server){
        // Starts from a blank DLocaleVariant, so the getters work at once; markNew then flags the
        // object as unsaved.
        this(new DLocaleVariant(), server);

        // Make sure this object is marked as an object that needs to be saved
        markNew();
    }

    protected LocaleVariant(DLocaleVariant innerData, Server server) {
        super(innerData, server);
        this.dlocaleVariant = innerData;
    }

    /**
     * Custom deserialization of the DTO data.
     */
    private void readObject(ObjectInputStream aInputStream)
    throws ClassNotFoundException, IOException {
      //always perform the default de-serialization first
      aInputStream.defaultReadObject();
    }

    /**
     * New writeObject() to use DTO data
     */
    private void writeObject(ObjectOutputStream aOutputStream)
    throws IOException {
      // getInnerData is called only for the superclass sync; its return value is not needed
      // because dlocaleVariant itself is written by the default serialization.
      getInnerData();  //sync the DTO data before writing
      aOutputStream.defaultWriteObject();
    }

    public String getClassType() {
        return "Locale";
    }

    protected Object getInnerData(){
        super.getInnerData();
        return dlocaleVariant;
    }

    protected void setInnerData(DLocaleVariant innerData) {
        super.setInnerData(innerData);
        this.dlocaleVariant = innerData;
        if (dlocaleVariant != null){
            fireRefreshed();
        }
    }

    /**
     * The parameter support is cleared only after a successful save; on MESException the error is
     * logged and the exception's Response replaces the empty one returned on success.
     */
    public Response save()
    {
        Response r = new Response();
        try
        {
            getServerImpl().getLocaleManager().saveLocaleVariantToDB(this, null, null);
            clearParametersSupport();
        }
        catch (MESException de)
        {
            r = de.getResponse();
            EventLog.logException(de, this, "save(" + toString() + ")");
        }
        return r;
    }

    public String getLocaleVariant()
    {
        // The accessors below assume dlocaleVariant is set; only toString checks for null, and it
        // returns an empty string in that case.
        return this.dlocaleVariant.getLocaleVariant();
    }

    public void setLocaleVariant(String string)
    {
        this.dlocaleVariant.setLocaleVariant(string);
    }

    public boolean isSystemDefined()
    {
        return this.dlocaleVariant.isSystemDefined();
    }

    public void setSystemDefined(boolean b)
    {
        this.dlocaleVariant.setSystemDefined(b);
    }

    public String toString(){

        if (this.dlocaleVariant == null){
            return "";
        }

        return "Variant:  " + this.dlocaleVariant.getLocaleVariant()
                    + "isSystem:  " + this.dlocaleVariant.isSystemDefined()
                    + "key: "  +  this.getKey();

    }
}

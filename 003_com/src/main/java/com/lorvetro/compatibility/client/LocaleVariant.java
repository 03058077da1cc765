package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DLocaleVariant;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A client-side locale variant.
 */
public class LocaleVariant extends Keyed
implements Serializable {

    /**
     * Constructs a new <code>LocaleVariant</code>.
     */
    protected LocaleVariant(Server server){
        // The no-arg form wraps fresh inner data and flags the object as new, so a later save
        // inserts rather than updates.
        this(new DLocaleVariant(), server);
        markNew();
    }

    /**
     * Constructs a pre-existing <code>LocaleVariant</code>.
     */
    protected LocaleVariant(DLocaleVariant innerData, Server server) {
        super(innerData, server);
        // Kept in a typed field so the accessors below need no cast from the base class's inner
        // data.
        dlocaleVariant = innerData;
    }


    private DLocaleVariant dlocaleVariant;

    //------------------------------------------------------------------
    // Serialization
    //------------------------------------------------------------------

    private void readObject(ObjectInputStream aInputStream)
    throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {

        // Called for its side effect: the base class brings its inner data up to date before the
        // default field write.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    /**
     * Returns the class type name of this object.
     */
    public java.lang.String getClassType(){
        return "Locale";
    }

    /**
     * Returns the inner data for this object.
     */
    protected Object getInnerData() {
        // The base call runs first so base-class state is synchronized before the variant data is
        // handed out.
        super.getInnerData();
        return dlocaleVariant;
    }

    protected void setInnerData(DLocaleVariant innerData){
        super.setInnerData(innerData);
        if (dlocaleVariant != null) {
        }
        dlocaleVariant = innerData;
        if(dlocaleVariant != null) {
            // Listeners are notified only when real data was installed; clearing to null stays
            // silent.
            fireRefreshed();
        }
    }

    /**
     * Saves this locale variant.
     *
     * @return A response indicating a success or failure.
     */
    public com.lorvetro.compatibility.client.Response save(){
        Response r = new Response();
        try {
            getServerImpl().getLocaleManager().saveLocaleVariantToDB(this, null,
                    null);
            // Parameters are cleared only after a save that did not throw; on failure they stay
            // for a retry.
            clearParametersSupport();
        } catch(MESException de) {
            r = de.getResponse();
            EventLog.logException(de, this, "save("+toString()+")");
        }
        return r;
    }


    /**
     * Returns the locale variant.
     * @return The locale variant.
     */
    public java.lang.String getLocaleVariant(){
        return dlocaleVariant.getLocaleVariant();
    }


    /**
     * Sets the locale variant.
     * @param localeVariant The new locale variant.
     */
    public void setLocaleVariant(java.lang.String localeVariant) {
        dlocaleVariant.setLocaleVariant(localeVariant);
    }

    /**
     * Returns whether this locale variant is system defined.
     */
    public boolean isSystemDefined(){
        return dlocaleVariant.isSystemDefined();
    }

    /**
     * Sets whether this locale variant is system defined.
     */
    public void setSystemDefined(boolean systemDefined){
        dlocaleVariant.setSystemDefined(systemDefined);
    }

    public String toString() {
        // An object with no inner data prints as an empty string instead of failing.
        if (dlocaleVariant == null)
            return "";
        return "Variant:  " + dlocaleVariant.getLocaleVariant() +
               "isSystem:  " + dlocaleVariant.isSystemDefined() +
               "key: " + this.getKey();
    }
}

/*
 * Builds a query filter for version configurations by adding search criteria through chained
 * calls. The constructor passes a fixed filter code and the server to Filter. Each for* method
 * adds one criterion with addSearchBy and returns this, so calls can be strung together, e.g.
 * filter.forPartConfig().forRelationShipNameEqualTo(name). The object type codes used here are the
 * same ones that VPVersionConfiguration's add*ConfigurationItem helpers set on new items.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IVPVersionConfigFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * <code>VPVersionConfiguration</code> filter object.
 */
public class VPVersionConfigFilter extends Filter implements
        IVPVersionConfigFilterAttributes, Serializable {
    
    /** Instance Construction */
    public VPVersionConfigFilter(Server server) {
        super( (short) 152, server );
    }
    
    /** Filter Serialization Support */
    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException {

        aInputStream.defaultReadObject();
    }
    
    private void writeObject(ObjectOutputStream aOutputStream)
        throws IOException {

        // getInnerData is called before the default field write, as in the other client classes
        // here, so the inner data is prepared before serialization.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }    
    
    /** Filter Support */
    public VPVersionConfigFilter forRelationShipNameEqualTo(String value) {
        // Matches on the relationship name; the given string is passed on as it is, null included.
        addSearchBy( (short) 3, 
                     (short) 1, 
                     value );
        return this;
    }
    
    // Search by target object type; the value is the object type code
    public VPVersionConfigFilter forMasterRecipeConfig() {
        addSearchBy( (short) 9,
                     (short) 1,
                     107 );
        
        return this;
    }
    
    public VPVersionConfigFilter forPartConfig() {
        addSearchBy( (short) 9,
                     (short) 1,
                     21 );
        
        return this;
    }
    
    public VPVersionConfigFilter forRouteConfig() {
        addSearchBy( (short) 9,
                     (short) 1,
                     30 );
        
        return this;
    }
    
    public VPVersionConfigFilter forProcessBOMConfig() {
        addSearchBy( (short) 9,
                     (short) 1,
                     109 );
        
        return this;
    }
    
    public VPVersionConfigFilter forActivitySetConfig() {
        addSearchBy( (short) 9,
                     (short) 1,
                     123 );
        
        return this;
    }
}

/*
 * Wraps a server state-change result for client code. It keeps the raw DStateChangeResponse and
 * uses ManagerSupport to turn its versioning errors and transition data into client wrappers, each
 * bound to this object's server. isChangeRequestPassed decides success from two things: an
 * optional Response set by the caller, and the versioning errors. The name, class type, historical
 * flag and audit flag are fixed values.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DStateChangeResponse;
import com.lorvetro.shopflow.common.dataobjects.DTransitionReturnData;
import com.lorvetro.shopflow.common.dataobjects.DVersioningViolation;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class StateChangeResponse extends AbstractClient implements Serializable
{
    /**
     * Every getter below reads this object, and setInnerData replaces it, so calls made after a
     * replacement reflect the new object.
     */
    private DStateChangeResponse changeResponse;
    private Response response;
    
    protected StateChangeResponse(
            DStateChangeResponse resp,
            Server server)
    {
        super(resp, server);
        this.changeResponse = resp;
    }

    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException
    {
        aInputStream.defaultReadObject();
    }    

    private void writeObject(ObjectOutputStream aOutputStream)
        throws IOException
    {
        getInnerData();
        aOutputStream.defaultWriteObject();
    }    

    public void setResponse( Response value ) { this.response = value; }
    
    public Response getResponse() { return this.response; }
    
    public void setInnerData( DStateChangeResponse value ) { this.changeResponse = value; }
    
    /**
     * Returns an empty Vector, never null, when the server sent no versioning errors. With two
     * errors it holds two wrapped violations in the same order.
     */
    public Vector getVersioningViolation(){
        
        Vector v = new Vector();
        DVersioningViolation[] errors = changeResponse.getVersionError();
        if(errors  != null){
            for(int i = 0; i < errors.length; i++){
                v.add(ManagerSupport.createVersioningViolation(errors[i], getServer()));
            }
        }
        
        return v;
    }
    
    // Test for and return operational success
    public boolean isChangeRequestPassed(){
        // True only when no Response was set and the error array is null. An empty but non-null
        // array still gives false.
        return( ( this.response == null ) && ( this.changeResponse.getVersionError() == null ) );
    }
    
    /**
     * @return the DData concerning the valid transitions for the target M_PA - 
     * specifically the FSM and SubsetsOfSemanticProperties.
     */
    public TransitionReturnData[] getDTransitionReturnData()
    {
        // An absent array gives null here, not an empty array as getVersioningViolation gives.
        // Otherwise the result has one wrapper per element, index for index.
        DTransitionReturnData[] trans = changeResponse.getFSMReturnType();
        if ( trans != null )
        {
            TransitionReturnData[] returnData = new TransitionReturnData[ trans.length ];
            for( int i = 0; i < trans.length; i++ )
            {
                returnData[i] = ManagerSupport.createTransitionReturnData( trans[i], getServer() );
            }
            return returnData;
        }
        return null;
    }

    protected Object getInnerData()
    {
            return null;
    }

    /**
     * Returns the name of this object
     * @return the name of object
     */
    public String getName()
    {
            return null;
    }

    /**
     * Returns unique identifier of the object class corresponding.
     * @return class_id
     */
    public String getClassType()
    {	
            return null;
    }

    public boolean isHistorical()
    {
            return false;
    }

    public boolean isAudit()
    {
            return false;
    }	
}

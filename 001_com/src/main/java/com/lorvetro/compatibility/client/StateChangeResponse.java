/*
 * Wraps a DStateChangeResponse returned for a state change request, converting its versioning
 * errors and transition return data into client objects through ManagerSupport. A separate
 * Response can be attached with setResponse; together with the version errors it decides whether
 * the request is reported as passed.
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

public class StateChangeResponse extends AbstractClient implements Serializable {
    private DStateChangeResponse changeResponse;

    /**
     * Not set by the constructor; stays null until setResponse is called.
     */
    private Response response;

    protected  StateChangeResponse(DStateChangeResponse resp,Server server)
    {
        super(resp,server);
        changeResponse = resp;
    }

    private void readObject(ObjectInputStream aInputStream) throws
        ClassNotFoundException, IOException
    {
        aInputStream.defaultReadObject();
    }

    /**
     * getInnerData here returns null, so fields are written as they stand.
     */
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException
    {
        getInnerData();
        aOutputStream.defaultWriteObject();
    }
    /*
     * @return null
     */
    public String getClassType() {
        return null;
    }

    /*
     * @return false
     */
    public boolean isAudit() {
        return false;
    }

    /**
     * @return false
     */
    public boolean isHistorical() {
        return false;
    }
    public void setResponse(Response value)
    {
        response = value;
    }
    public Response getResponse()
    {
        return response;
    }

    /**
     * Replaces the wrapped data without re-checking the server.
     */
    public void setInnerData(DStateChangeResponse value)
    {
        changeResponse = value;
    }
    public Vector getVersioningViolation()
    {
        Vector v = new Vector();
        // A null error array yields an empty vector, never null.
        DVersioningViolation [] errors = changeResponse.getVersionError();
        if ( errors != null)
        {
            for (int i = 0; i < errors.length; i++)
            {
                v.add(ManagerSupport.createVersioningViolation (errors[i],getServer()));
            }
            return v;
        }
        return v;
    }

    public boolean isChangeRequestPassed()
    {
        // Passes only with no attached response and a null error array; a non-null but empty array
        // counts as a failure.
        if ( response == null  && changeResponse.getVersionError() == null
                )
        {
            return true;
        }
        return false;
    }
    public TransitionReturnData[] getDTransitionReturnData()
    {
        // Unlike getVersioningViolation, absent data gives null here instead of an empty result.
        DTransitionReturnData[] trans =  changeResponse.getFSMReturnType();
        if ( trans != null)
        {
           TransitionReturnData[] returnData =
                   new TransitionReturnData[trans.length];
           for ( int i = 0; i < trans.length;i++)
           {
               returnData[i] = ManagerSupport.createTransitionReturnData(
                   trans[i],getServer());
           }
          return returnData;
        }
        return null;
    }
    /*
     * @return null
     */
    protected Object getInnerData() {
        return null;
    }

    /**
     * @return null
     */
    public String getName() {
        return null;
    }



}

/*
 * Carries the outcome of a proposal as two vectors, versioning violations and versioning state
 * change requests, filled through protected setters and returned as the same Vector objects.
 * getFatalError scans the violations for the first detail with a positive fatal id. The
 * AbstractClient overrides return null or false, so this object has no class type, name or inner
 * data of its own.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class ProposalResult extends AbstractClient implements Serializable {
    
    private Vector versioningViolations;
    private Vector versioningStateChangeRequest;
    
    protected ProposalResult(DDataObject data, Server server) {
        super(data, server);
    }
    
    protected ProposalResult(Server server) {
        this(null, server);
    }
    
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
    }
    
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        getInnerData();
        aOutputStream.defaultWriteObject();
    }
    
    /* returns the first relative error with a fatal id > 0, or null if there is none
     * (or if a violation without relative errors is reached first).
     */
    public ViolationDetail getFatalError() {
        ViolationDetail detailEntry;

        if(versioningViolations == null || versioningViolations.size() == 0)
        {
            return null;
        }
        // Elements must be VersioningViolation objects holding ViolationDetail entries, or the
        // casts throw; for example, violations [V1 with fatal ids 0 and 3, V2 with 5] return V1's
        // id-3 detail, while [V1 with no errors, V2 with 5] return null.
        for(int i=0; i < versioningViolations.size(); i++)
        {
            VersioningViolation value = (VersioningViolation) versioningViolations.get(i);
            Vector v = value.getRelativeErrors();

            if(v == null || v.size() == 0)
            {
                return null;
            }
            else{
                for(int k=0; k < v.size(); k++)
                {
                    detailEntry = (ViolationDetail) v.get(k);
                    // A fatal id of 0 or below is passed over; the first positive one is returned
                    // at once, so later details and violations are never checked.
                    if(detailEntry.getFatalId() > 0){
                        return detailEntry;
                    }
                }
            }

        }
        return null;
    }


    @Override
    public String getClassType() {
        return null;
    }
    
    @Override
    protected Object getInnerData() {
        return null;
    }
    
    @Override
    public String getName() {
        return null;
    }
    
    @Override
    public boolean isAudit() {
        return false;
    }
    
    @Override
    public boolean isHistorical() {
        return false;
    }
    
    public Vector getVersioningViolations() {
        return versioningViolations;
    }
    
    protected void setVersioningViolations(Vector value) {
        versioningViolations = value;
    }

    public Vector getVersioningStateChangeRequest() {
        return versioningStateChangeRequest;
    }

    protected void setVersioningStateChangeRequest(Vector value) {
        versioningStateChangeRequest = value;
    }



}

/*
 * Client-side wrapper around a DVersioningViolation that turns its violation details into
 * ViolationDetail client objects. Both constructors mark the wrapper new, and the class type is
 * derived from the runtime class name.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DVersioningViolation;
import com.lorvetro.shopflow.common.dataobjects.DViolationDetail;

import java.util.Vector;

public class VersioningViolation extends Keyed implements java.io.Serializable
{
    private DVersioningViolation m_innerData;

    protected VersioningViolation(Server server)
    {
        this(new DVersioningViolation(), server);
        markNew();
    }

    protected VersioningViolation(DVersioningViolation data, Server server)
    {
        super(data, server);
        m_innerData = data;
        markNew();
    }

    private void readObject(java.io.ObjectInputStream aInputStream)
        throws ClassNotFoundException, java.io.IOException
    {
        aInputStream.defaultReadObject();
    }

    private void writeObject(java.io.ObjectOutputStream aOutputStream)
    throws java.io.IOException
    {
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    public Vector getRelativeErrors()
    {
        DViolationDetail[] derrors= m_innerData.getViolationDetails();
        // A missing detail array gives null here, not an empty Vector.
        if (derrors == null) return null;
        ViolationDetail[] errors = new ViolationDetail[derrors.length];
        Vector v = new Vector();
        for (int i = 0; i < errors.length; i ++)
        {
            // Each data detail is wrapped through ManagerSupport with this wrapper's server, in
            // the array's order.
            v.add(ManagerSupport.createViolationDetail(derrors[i], getServer()));
        }
        return v;
    }

    protected void setInternalData(DVersioningViolation error)
    {
        m_innerData = error;
    }

    public String getClassType()
    {
        // Uses getClass() rather than a fixed name, so a subclass reports its own stripped class
        // name.
        return com.lorvetro.core.utility.Utility.stripClassName(this.getClass().getName());
    }

    public String getName()
    {
        return null;
    }

    protected Object getInnerData()
    {
        return m_innerData;
    }
}

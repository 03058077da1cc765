/*
 * Client wrapper for one named relationship of a versioned object, holding the VersionedObject
 * entries in that relationship. getNodes wraps each entry through ManagerSupport for the same
 * server. getName and toString both come from the relationship name.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DVersionedObject;
import com.lorvetro.shopflow.common.dataobjects.DVersionedRelationShipNode;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class VersionedRelationShipNode extends AbstractClient implements Serializable {

    private DVersionedRelationShipNode m_data;

 
    protected VersionedRelationShipNode(DVersionedRelationShipNode data, Server server) {
        // Passes the data to the base class and also keeps a typed reference for the getters.
        super( data, server );
        m_data = data;
    }

    /** Construction */
    protected VersionedRelationShipNode(Server server) {
        this(new DVersionedRelationShipNode(), server);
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

    protected void setInnerData( DVersionedRelationShipNode data) {
        // Replaces the data without firing any event.
        m_data = data;
    }
    public Vector getNodes(){
        Vector v = new Vector();
        DVersionedObject[] cs = m_data.getNodes();
        // A null node array gives an empty Vector.
        if(cs != null){
            for (int j = 0; j < cs.length; j++) {
                // Each entry becomes a new VersionedObject on every call, so results are not
                // shared between calls.
                v.add(ManagerSupport.createVersionedObject(cs[j], this.getServer()));
            }
        }
        return v;
    }
    public String getRelationShipName(){
        return m_data.getRelationShipName();
    }


    public String getClassType() {
        return null;
    }

    public boolean isAudit() {
        return false;
    }

    public boolean isHistorical() {
        return false;
    }


    protected Object getInnerData() {
        return null;
    }

    public String getName() {
        return getRelationShipName();
    }
    public String toString(){
        // Shows Not Defined Yet while the relationship has no name.
        if(getRelationShipName() ==null)
            return "Not Defined Yet";
        else
            return getRelationShipName();
    }


}

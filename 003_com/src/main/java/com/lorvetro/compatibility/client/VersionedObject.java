/*
 * Read-only client view of a versioned object and its relationships, built on a DVersionedObject.
 * On each call the data's relationship nodes are wrapped through ManagerSupport, either as
 * VersionedRelationShipNode objects or flattened into the VersionedObject entries they hold, so
 * every call returns new wrappers. The display name and toString combine the name and the
 * revision.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DVersionedObject;
import com.lorvetro.shopflow.common.dataobjects.DVersionedRelationShipNode;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class VersionedObject extends AbstractClient implements Serializable {

    private DVersionedObject m_data;
    protected VersionedObject(DVersionedObject data, Server server) {
        super( data, server );
        m_data = data;
    }

    /** Construction */
    protected VersionedObject(Server server) {
        this(new DVersionedObject(), server);
    }

    /** Serialization Support */
    private void readObject(ObjectInputStream aInputStream)
            throws ClassNotFoundException, IOException {

        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream)
    throws IOException {

        // getInnerData returns m_data as it is, so this call changes nothing before the default
        // write.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }


    public String getRevision() {
        return m_data.getRevision();
    }


    public String getObjectDisplayName() {
        // Example: name A and revision 2 give A.2; a null name with revision 2 gives .2; both null
        // give an empty string.
        String returnName = "";
        if (getName() != null)
            returnName += getName();
        if (getRevision() != null)
            returnName += "." + getRevision();

        return returnName;
    }

    public long getObjectKey() {
        return m_data.getKey();
    }

    public short getObjectType() {
        return m_data.getType();
    }
    public Vector getChildren(){
        Vector  v = new Vector();
        // Flattens every node of every child relationship into one Vector. Relationships without
        // entries add nothing, and a null array gives an empty Vector.
        DVersionedRelationShipNode[] children = m_data.getRalationShipChildren();
        if(children != null){
        for (int i =0; i < children.length; i++){
            if(children != null){
                DVersionedObject[] cs = children[i].getNodes();
                if(cs !=null){
                    for (int j = 0; j < cs.length; j++) {
                        v.add(ManagerSupport.createVersionedObject(cs[j],
                                this.getServer()));
                    }
                }
            }

        }
        }
        return v;

    }
    public Vector getParents(){
        // Same flattening as getChildren, applied to the parent relationships.
        DVersionedRelationShipNode[] parents = m_data.getRelationshipParents();
        Vector v = new Vector();
        if(parents!=null){
            for (int i = 0; i < parents.length; i++) {
                if(parents != null ){
                    DVersionedObject[] cs = parents[i].getNodes();
                    if(cs != null){
                        for (int j = 0; j < cs.length; j++) {
                            v.add(ManagerSupport.createVersionedObject(cs[j], this.getServer()));
                        }
                    }

                }
            }
        }

        return v;
    }
    public Vector getRelationShipParents(){
        DVersionedRelationShipNode[] nodes = m_data.getRelationshipParents();
        Vector v = new Vector();
        // Unlike getParents, a missing array returns null rather than an empty Vector, so callers
        // must check for null.
        if(nodes == null){
            return null;
        }
        else{
            for(int i=0; i< nodes.length;i++){
                v.add(ManagerSupport.createVersionedRelationShipNode(nodes[i],
                        this.getServer()));
            }
        }

        return v;
    }
    public Vector getRelationShipChildren(){
        // Mirrors getRelationShipParents for the children and also returns null when the data
        // holds no array.
        DVersionedRelationShipNode[] nodes = m_data.getRalationShipChildren();
        Vector v = new Vector();
        if(nodes == null){
            return null;
        }
        else{
            for(int i=0; i< nodes.length;i++){
                v.add(ManagerSupport.createVersionedRelationShipNode(nodes[i],
                        this.getServer()));
            }
        }

        return v;
    }

    public String getClassType() {
        // Returns null as the class type, unlike the named types returned by the other client
        // classes here.
        return null;
    }


    public boolean isAudit() {
        return false;
    }

    /** Historical Methods */
    public boolean isHistorical() {return false;}



    /** Inner Data Support */
    protected Object getInnerData() {
        // Returns the data as it is; no other state is synced into it.
        return m_data;
    }

    public String getName() {
        return m_data.getName();
    }
    public String toString() {
        return getObjectDisplayName();
    }


}

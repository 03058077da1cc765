/*
 * Wraps one DProducedSublot record as a client object, linking a produced sublot to its
 * produced-sublot-info entry and holding its produced quantity. Both constructors stamp the record
 * with object type 213, the same code ProducedSublotFilter passes to its Filter base. Every getter
 * reads straight from the wrapped record.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;
import com.lorvetro.shopflow.common.dataobjects.DProducedSublot;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ProducedSublot extends AbstractClient implements Serializable {
    private DProducedSublot innerData = null;

    protected ProducedSublot(Server aServer) {
        this(new DProducedSublot(), aServer);
        // Only this path, which starts from an empty record, flags the object as new.
        this.markNew();
    }

    protected ProducedSublot(DProducedSublot aProducedSublot, Server aServer) {
        super(aProducedSublot, aServer);
        this.innerData = aProducedSublot;
        // This overwrites whatever type the passed record already carried.
        this.innerData.setObjectType((short) 213);
    }

    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        this.getInnerData();
        aOutputStream.defaultWriteObject();
    }

    @Override
    protected Object getInnerData() {
        return this.innerData;
    }

    /**
     * Unlike the constructor, this does not re-stamp object type 213 on the replacement record.
     */
    protected void setInnerData(DProducedSublot aProducedSublot) {
        this.innerData = aProducedSublot;
    }

    /**
     * Gets the producedSublotInfoKey of the object.
     * 
     * @return long
     */
    public long getProducedSublotInfoKey() {
        return this.innerData.getProducedSublotInfoKey();
    }

    /**
     * Gets the sublotKey of the object.
     * 
     * @return long
     */
    public long getSublotKey() {
        return this.innerData.getSublotKey();
    }

    /**
     * Gets quantity of sublot produced by operation
     * 
     * @return DMeasuredValue
     */
    public DMeasuredValue getProducedQuantity() {
        // This returns the raw data value, not a client MeasuredValue built through
        // ManagerSupport.
        return this.innerData.getProducedQuantity();
    }

    @Override
    public String getClassType() {
        return "ProducedSublot";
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

}

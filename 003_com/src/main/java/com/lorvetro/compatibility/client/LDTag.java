/*
 * Client-side wrapper around a DLDTag that can belong either to a server or to a Categorical
 * parent. Its data type comes from the tag's DLDTagDefinition, which setLDTagDefinition installs,
 * while the tag path is read and changed directly on the DLDTag. The data type, data type string
 * and tag path getters and the tag path setter synchronize on getRootLockObject. setTagPath
 * reports its change as a tagPath property change.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DLDTag;
import com.lorvetro.shopflow.common.dataobjects.DLDTagDefinition;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class LDTag extends Dependent implements Serializable {

	private DLDTag dLDTag;

	protected LDTag(Server server) {
        // Built from an empty DLDTag and marked new only after the full constructor chain has run.
        this(new DLDTag(), server);
		markNew();
	}
	
    protected LDTag(DLDTag dLDTag, Server server) {
		super(dLDTag, server);
		this.dLDTag = dLDTag;
	}
    
    protected LDTag(Categorical parent) {
        this(new DLDTag(), parent);
        markNew();
    }

    protected LDTag(DLDTag dLDTag, Categorical parent) {
        super(dLDTag, parent);
        this.dLDTag = dLDTag;
        // Only the parent-based constructors run initialize; the server-based ones do not.
        initialize();
    }

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
		initialize();
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	private void initialize() {
		
	}

	public String getClassType() {
		return "LDTag";
	}

    protected Object getInnerData() {
        super.getInnerData();
        return dLDTag;
    }
    
    /**
     * Updates the superclass, then replaces the local record; fireRefreshed runs only when the new
     * record is non-null.
     */
    protected void setInnerData(DLDTag innerData) {
        super.setInnerData(innerData);

        if (dLDTag != null) {
            
        }

        dLDTag = innerData;

        if (dLDTag != null) {
            fireRefreshed();
        }

    }

    protected void setLDTagDefinition(DLDTagDefinition tagDefinition) {
    	dLDTag.setTagDefinition(tagDefinition);
    }

	public short getDataType() {
		synchronized (getRootLockObject()) {
	        // Requires a tag definition on the DLDTag, for example one set through
	        // setLDTagDefinition.
	        return dLDTag.getTagDefinition().getDataType();
		}
    }
    
    public String getDataTypeString() {
        synchronized (getRootLockObject()) {
            return LDTagDefinition.typeShortToString(getDataType());
        }
    }
    
    public String getTagPath() {
        synchronized (getRootLockObject()) {
            return dLDTag.getTagPath();
        }
    }
    
    public void setTagPath(String tagPath) {
        synchronized (getRootLockObject()) {
            String oldValue = getTagPath();
            dLDTag.setTagPath(tagPath);
            // The new value is read back through getTagPath rather than taken from the argument,
            // and both reads happen under the same lock.
            firePropertyChange("tagPath", oldValue, getTagPath());
        }
    }
    
    public void setName(String value) {
        super.setName(value);
    }


}

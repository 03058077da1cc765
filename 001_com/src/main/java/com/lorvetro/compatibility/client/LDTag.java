/*
 * Wraps a DLDTag data object that belongs either to a server or to a Categorical parent, exposing
 * its tag path and name. The data type is read from the tag definition held in the data object,
 * and setLDTagDefinition replaces that definition. Property reads and writes synchronize on the
 * root lock object.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DLDTag;
import com.lorvetro.shopflow.common.dataobjects.DLDTagDefinition;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A definition for runtime tag retrieval.
 */
public class LDTag 
	extends Dependent 
	implements Serializable {
		
    private DLDTag dLDTag;
	
	protected LDTag(final Server server) {
		this(new DLDTag(), server);
		this.markNew();	
	}
	
	protected LDTag(final DLDTag dLDTag, final Server server) {
		super(dLDTag, server);
		this.dLDTag = dLDTag;
	}
	
	protected LDTag(final Categorical parent) {
		this(new DLDTag(), parent);
		this.markNew();
	}
	
	protected LDTag(final DLDTag dLDTag, final Categorical parent) {
		super(dLDTag, parent);
		this.dLDTag = dLDTag;
		this.initialize();
	}

	private void readObject(final ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
		this.initialize();	
	}

	private void writeObject(final ObjectOutputStream aOutputStream) throws IOException {
		this.getInnerData();
		aOutputStream.defaultWriteObject();
	}

	private void initialize() {
	}

	@Override
	public String getClassType() {
		return "LDTag";
	}

	protected Object getInnerData() {
		super.getInnerData();
		
		return this.dLDTag;
	}

	/**
	 * Refresh listeners are notified only when a non-null data object was set.
	 */
	protected void setInnerData(final DLDTag innerData) {
		super.setInnerData(innerData);

		this.dLDTag = innerData;
		
		if (this.dLDTag != null) {
			this.fireRefreshed();
		}
	}
	
	protected void setLDTagDefinition(final DLDTagDefinition tagDefinition) {
	    this.dLDTag.setTagDefinition(tagDefinition);
	}
	
///////////////////////////  PROPERTIES  /////////////////////////////////////////

	public short getDataType() {
		synchronized(this.getRootLockObject()) {
			return dLDTag.getTagDefinition().getDataType();
		}
	}
	/**
	 * typeShortToString throws IllegalArgumentException for any code other than 1, 3, 4, 9 or 12.
	 */
	public String getDataTypeString() {
		synchronized(this.getRootLockObject()) {
			return LDTagDefinition.typeShortToString(this.getDataType());
		}
	}

	public String getTagPath() {
		synchronized(this.getRootLockObject()) {
			return dLDTag.getTagPath();
		}
	}
	/**
	 * Both old and new values are read back from the data object, so listeners receive what was
	 * actually stored.
	 */
	public void setTagPath(final String tagPath) {
		synchronized(this.getRootLockObject()) {
			String oldValue = this.getTagPath();
			dLDTag.setTagPath(tagPath);			this.firePropertyChange("tagPath", oldValue, this.getTagPath());
		}
	}

    public void setName(String value) {
        super.setName(value);
    }
}

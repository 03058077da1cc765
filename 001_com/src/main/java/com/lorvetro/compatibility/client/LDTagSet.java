/*
 * Wraps a DLDTagSet whose tags are managed as LDTag objects by an inner list support built from
 * the data object's tag array. initialize creates that list once and later refreshes it from the
 * data object. This also happens after deserialization, because the list is transient.
 * getInnerData writes the list's current tags back into the data object before returning it. New
 * tags are created per tag definition, named after it and sharing its data.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DLDTag;
import com.lorvetro.shopflow.common.dataobjects.DLDTagDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLDTagSet;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * A set of definitions for runtime tag retrieval.
 */
public class LDTagSet 
	extends Dependent 
	implements Serializable {

	private DLDTagSet dLDTagSet;
	/**
	 * Transient, so it is null after deserialization until readObject calls initialize to rebuild
	 * it.
	 */
	private transient LDTagDependentListSupport tagListSupport;

		
	protected LDTagSet(final Server server) {
		this(new DLDTagSet(), server);
		this.markNew();	
	}
	
	protected LDTagSet(final DLDTagSet dLDTagSet, final Server server) {
		super(dLDTagSet, server);

		this.dLDTagSet = dLDTagSet;
		this.initialize();
	}
	
	protected LDTagSet(final Categorical parent) {
		this(new DLDTagSet(), parent);
		this.markNew();
	}
	
	protected LDTagSet(final DLDTagSet dLDTagSet, final Categorical parent) {
		super(dLDTagSet, parent);

		this.dLDTagSet = dLDTagSet;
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

	/**
	 * The list is created with this set's parent as its owner. Later calls refresh the existing
	 * list with the current tag array instead of replacing it.
	 */
	private void initialize() {
		if (this.tagListSupport == null) {
			this.tagListSupport = new LDTagDependentListSupport(this.getParent(), this.dLDTagSet.getLdTags());
		} else {
			this.tagListSupport.refresh(this.dLDTagSet.getLdTags());
		}
	}

	@Override
	public String getClassType() {
		return "LDTagSet";
	}

	/**
	 * Syncs the list's tags back into the data object first, so callers and serialization see
	 * additions and removals. The list result is cast to DLDTag[].
	 */
	protected Object getInnerData() {
		super.getInnerData();

	    this.dLDTagSet.setLdTags((DLDTag[]) this.tagListSupport.getInnerData());

	    return this.dLDTagSet;
	}

	/**
	 * Both re-initialization and the refresh event are skipped when a null data object is set.
	 */
	protected void setInnerData(final DLDTagSet innerData) {
		super.setInnerData(innerData);
		
        this.dLDTagSet = innerData;
        if (this.dLDTagSet != null) {
			this.initialize();
			this.fireRefreshed();
		}
	}
	
  /**
   *  Returns all LDTags associated with this LDTagSet.
   *  
   * @return the tags of this set
   */  
  public Vector getTags() {
  	synchronized (this.getRootLockObject()) {
  		return (Vector) this.tagListSupport.getAllObjects();
  	}
  }
  
  
  /**
   * Returns the first tag whose name matches ignoring case, or null if none does. A null tagName
   * never matches.
   */
  public LDTag getTagByName(final String tagName) {
    	synchronized(this.getRootLockObject()) {
			LDTag tagWithName = null;
			Vector allTags = getTags();
			for (int tt=0; tt<allTags.size(); tt++) {
				LDTag tag = (LDTag) allTags.get(tt);
				if (tag.getName().equalsIgnoreCase(tagName)) {
					tagWithName = tag;
					break;
				}
			}
			
			return tagWithName;
    	}
    }
  
  
  /** 
    *  Creates an LDTag in this LDTagSet for each LDTagDefinition in the Vector.  
    *
    * @param tagDefinitions
    */  
  public void addTags(Vector tagDefinitions) {
  	// Each new LDTag takes the definition's data object and name and has this set's parent as its
  	// parent. A null Vector throws NullPointerException.
  	for (int ii=0; ii<tagDefinitions.size(); ii++) {
  		LDTagDefinition tagDef = (LDTagDefinition) tagDefinitions.get(ii);
        LDTag ldTag = ManagerSupport.createLDTag(null, (DLDTagDefinition) tagDef.getInnerData(), this.getParent());
        ldTag.setName(tagDef.getName());
  		tagListSupport.addObject(ldTag);
  	}
  }

  
  /** 
    *  Creates an LDTag in this LDTagSet for the given LDTagDefinition.  
    *
    * @param tagDefinition
    */  
  public void addTag(LDTagDefinition tagDefinition) {
    LDTag ldTag = ManagerSupport.createLDTag(null, (DLDTagDefinition) tagDefinition.getInnerData(), this.getParent());
  	ldTag.setName(tagDefinition.getName());
  	tagListSupport.addObject(ldTag);
  }

  
  /** 
    *  Disassociates an LDTag from this LDTagSet.
    * 
    * @param tag
    * @return true if the tag was removed
    */  
  public boolean removeTag(LDTag tag) {
        synchronized(this.getRootLockObject()) {
            // Returns whatever the list support reports for the removal.
            return tagListSupport.removeObject(tag);
        }
  }
  

/**
 * Adapts the generic list support to LDTag. The inner type is DLDTag, conversion out uses each
 * tag's getInnerData, and conversion back wraps the data in a new LDTag whose parent is the list
 * owner.
 */
class LDTagDependentListSupport extends DependentListSupport {
	LDTagDependentListSupport(final Categorical owner, final DLDTag[] objects) {
		super(owner, objects);
	}
	protected Class getInnerType() 				{ return DLDTag.class; }
  protected Object toInnerData(Object target) { return ((LDTag) target).getInnerData(); }	
  protected Object fromInnerData(Object data)	{	return new LDTag((DLDTag) data, (Categorical)owner); }
}


} // END of class LDTagSet

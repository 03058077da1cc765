package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IStorageUnitClassFilterAttributes;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DSubFilter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * Represents the filter for geting storage unit classes.
 */
public class StorageUnitClassFilter extends Filter implements IStorageUnitClassFilterAttributes, Serializable {

  /**
   * Created lazily by getStorageUnitClassStorageUnitFilter() and registered as a subfilter
   * constraint. reset() discards it.
   */
  private StorageUnitClassStorageUnitFilter itemFilter = null;

  public StorageUnitClassFilter(Server server) {
    // Filter type code 209 is passed to the base Filter. The subfilter type 210 is handled in
    // setInnerData().
    super ((short) 209, server);
    // Distinct results are requested because joining to storage unit links can return the same
    // class more than once.
    setDistinctOnly(true);
  }

  /**
   * itemFilter is not transient, so defaultReadObject() restores it together with its subfilter.
   */
  private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
    aInputStream.defaultReadObject();
  }

  /**
   * Synchronize the inner data with the client-side state before writing the default serialized form.
   * 
   * @serialData Class descriptor followed by cached field values.
   * @param aOutputStream an <code>ObjectOutputStream</code> instance on which this class instance will be serialized
   * @throws IOException
   */
  private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
    // fetch current inner data for serialization, this also ensures the inner data is sync'd with any
    // client-side state
    getInnerData();
    // write the class descriptor and the field values to the stream
    aOutputStream.defaultWriteObject();
  }

  protected void setInnerData(DFilter innerData) {
    super.setInnerData(innerData);
    // A stored storage-unit subfilter (type 210) is removed and copied into itemFilter. Without
    // this, later forStorageUnitEqualTo() calls would add a second constraint.
    FilterSearchConstraint fsc = getSearchBySubFilter((short) 2, (short) 2, (short) 3, (short) 210);
    if (fsc != null) {
      DSubFilter d = (DSubFilter) fsc.getSubFilter().getInnerData();
      removeSearchBy(fsc);
      // Calling this creates itemFilter and re-adds its own constraint, so exactly one subfilter
      // constraint remains.
      getStorageUnitClassStorageUnitFilter().copyFrom(d);
    }
  }

  /**
   * Standard clean up.
   */
  public void reset() {
    super.reset();
    // Dropping the reference means the next storage unit criterion builds a new subfilter. reset()
    // on the base class is expected to clear the old constraint.
    itemFilter = null;
    // Restored after reset, which could otherwise clear the distinct flag.
    setDistinctOnly(true);
  }

  /**
   * Add a search by name contains criteria to this filter. The nearly matching Storage unit classes will be returned.
   * 
   * @param value the name to match
   * @return The updated filter instance
   */
  public StorageUnitClassFilter forNameContaining(String value) {
    // Attribute 3 is the name field, used by all the name methods. Relation codes are 10 for
    // contains, 1 for equals and 8 for starts with, the same across name, category and
    // description.
    addSearchBy((short) 3, (short) 10, value);
    return this;
  }

  /**
   * Add a search by name equals criteria to this filter. The matching Storage unit classes will be returned.
   * 
   * @param value the name to match
   * @return The updated filter instance
   */
  public StorageUnitClassFilter forNameEqualTo(String value) {
    addSearchBy((short) 3, (short) 1, value);
    return this;
  }

  /**
   * Add a search by name starts with criteria to this filter. The matching Storage unit classes will be returned.
   * 
   * @param value the name to match
   * @return The updated filter instance
   */
  public StorageUnitClassFilter forNameStartingWith(String value) {
    addSearchBy((short) 3, (short) 8, value);
    return this;
  }

  /**
   * Add a search by category contains criteria to this filter. The nearly matching Storage unit classes will be
   * returned.
   * 
   * @param value the category to match
   * @return The updated filter instance
   */
  public StorageUnitClassFilter forCategoryContaining(String value) {
    // Attribute 6 is the category field. It is also used by orderByCategory().
    addSearchBy((short) 6, (short) 10, value);
    return this;
  }

  /**
   * Add a search by category equals criteria to this filter. The matching Storage unit classes will be returned.
   * 
   * @param value the category to match
   * @return The updated filter instance
   */
  public StorageUnitClassFilter forCategoryEqualTo(String value) {
    addSearchBy((short) 6, (short) 1, value);
    return this;
  }

  /**
   * Add a search by category starts with criteria to this filter. The matching Storage unit classes will be returned.
   * 
   * @param value the category to match
   * @return The updated filter instance
   */
  public StorageUnitClassFilter forCategoryStartingWith(String value) {
    addSearchBy((short) 6, (short) 8, value);
    return this;
  }

  /**
   * Add a search by description contains criteria to this filter. The nearly matching Storage unit classes will be
   * returned.
   * 
   * @param value the description to match
   * @return The updated filter instance
   */
  public StorageUnitClassFilter forDescriptionContaining(String value) {
    // Attribute 5 is the description field.
    addSearchBy((short) 5, (short) 10, value);
    return this;
  }

  /**
   * Add a search by description equal to criteria to this filter. The matching Storage unit classes will be returned.
   * 
   * @param value the description to match
   * @return The updated filter instance
   */
  public StorageUnitClassFilter forDescriptionEqualTo(String value) {
    addSearchBy((short) 5, (short) 1, value);
    return this;
  }

  /**
   * Add a search by description starts with criteria to this filter. The matching Storage unit classes will be
   * returned.
   * 
   * @param value the description to match
   * @return The updated filter instance
   */
  public StorageUnitClassFilter forDescriptionStartingWith(String value) {
    addSearchBy((short) 5, (short) 8, value);
    return this;
  }

  /**
   * Add a search by storage unit key, matching the Storage unit classes which contain storage units with the supplied
   * keys.
   * 
   * @param value the key of the storage unit to match
   * @return The updated filter instance
   */
  public StorageUnitClassFilter forStorageUnitEqualTo(long value) {
    // The criterion goes on the subfilter, so repeated calls add more storage unit constraints to
    // one subfilter.
    getStorageUnitClassStorageUnitFilter().forStorageUnitEqualTo(value);
    return this;
  }

  /**
   * Orders the category in the specified order.
   * 
   * @param ascending
   * @return
   */
  public StorageUnitClassFilter orderByCategory(boolean ascending) {
    // Order code 1 is ascending and 2 is descending.
    addOrderBy((short) 6, ascending ? (short) 1 : (short) 2);
    return this;
  }

  /**
   * Orders the description in the specified order.
   * 
   * @param ascending
   * @return
   */
  public StorageUnitClassFilter orderByDescription(boolean ascending) {
    addOrderBy((short) 5, ascending ? (short) 1 : (short) 2);
    return this;
  }

  /**
   * Order by the name in the specified order.
   * 
   * @param ascending
   * @return
   */
  public StorageUnitClassFilter orderByName(boolean ascending) {
    addOrderBy((short) 3, ascending ? (short) 1 : (short) 2);
    return this;
  }

  /**
   * Returns the subfilter for storage unit constraints on this container class filter.
   * 
   * @return
   */
  private StorageUnitClassStorageUnitFilter getStorageUnitClassStorageUnitFilter() {
    if (itemFilter == null) {
      itemFilter = new StorageUnitClassStorageUnitFilter (getServer());
      itemFilter.setObjectSource(getObjectSource());
      // The subfilter is attached when it is first created, with the same codes that
      // setInnerData() searches for. The two must stay in step.
      addSearchBy((short) 2, (short) 2, (short) 3, itemFilter);

      // Copy existing search constraints on site number over to subfilter
      FilterSearchConstraint searchConstraint = null;
      // Site-number constraints (attribute 4) are copied only when the object source is 3, and
      // only those present at creation. Ones added later are not copied.
      if (getObjectSource() == 3) {
        List siteNumberConstraints = getSearchBy((short) 4);
        if (siteNumberConstraints != null) {
          for (int i = 0; i < siteNumberConstraints.size(); i++) {
            searchConstraint = (FilterSearchConstraint) siteNumberConstraints.get(i);
            itemFilter.addSearchBy((short) 4, searchConstraint.getRelation(), searchConstraint.getValue());
          }
        }
      }
    }

    return itemFilter;
  }

  /**
   * Add a search by current state (for named state model) start with criteria to this filter. The nearly matched
   * storageunitclasss will be returned.
   * 
   * @param fsmRelationshipName the state model to use
   * @param value the current state to match
   * @return The updated filter instance
   */
  public StorageUnitClassFilter forCurrentStateStartingWith(String fsmRelationshipName, String value) {
    // Code 2 is passed for every state criterion, together with this filter's object type.
    super._forCurrentStateStartingWith((short) 2, fsmRelationshipName, value, getObjectType());
    return this;
  }

  /**
   * Add a search by current state (for named state model) equal to criteria to this filter. The matched storageunitclasss
   * will be returned.
   * 
   * @param fsmRelationshipName the state model to use
   * @param value the current state to match
   * @return The updated filter instance
   */
  public StorageUnitClassFilter forCurrentStateEqualTo(String fsmRelationshipName, String value) {
    super._forCurrentStateEqualTo((short) 2, fsmRelationshipName, value, getObjectType());
    return this;
  }

  /**
   * Add a search by current state (for named state model) contains criteria to this filter. The nearly matched
   * storageunitclasss will be returned.
   * 
   * @param fsmRelationshipName the state model to use
   * @param value The current state to match
   * @return The updated filter instance
   */
  public StorageUnitClassFilter forCurrentStateContaining(String fsmRelationshipName, String value) {
    super._forCurrentStateContaining((short) 2, fsmRelationshipName, value, getObjectType());
    return this;
  }

  /**
   * Add a search by current state (for named state model) not equal to criteria to this filter.
   * 
   * @param fsmRelationshipName the state model to use
   * @param value the state to match
   * @return The updated filter instance
   */
  public StorageUnitClassFilter forCurrentStateNotEqualTo(String fsmRelationshipName, String value) {
    super._forCurrentStateNotEqualTo((short) 2, fsmRelationshipName, value, getObjectType());
    return this;
  }

  /**
   * Add a search by current state (for named state model) in criteria to this filter.
   * 
   * @param fsmRelationshipName the state model to use
   * @param valueList the set of states which have to match the storageunitclass's current state.
   * @return The updated filter instance
   */
  public StorageUnitClassFilter forCurrentStateIn(String fsmRelationshipName, String[] valueList) {
    super._forCurrentStateIn((short) 2, fsmRelationshipName, valueList, getObjectType());
    return this;
  }

  /**
   * Add a search by current state (for the effective state model at this storage unit class) not equal to criteria to
   * this filter.
   * 
   * @param state The state to match
   * @return The updated filter instance
   */
  public StorageUnitClassFilter forCurrentStateNotEqualTo(String state) {
    super._forCurrentStateNotEqualTo((short) 2, state, getObjectType());
    return this;
  }

  /**
   * Add a search by current state (for the effective state model at this storage unit class) in criteria to this
   * filter.
   * 
   * @param valueList The set of states which have to match the storageunitclass's current state.
   * @return The updated filter instance
   */
  public StorageUnitClassFilter forCurrentStateIn(String[] valueList) {
    super._forCurrentStateIn((short) 2, valueList, getObjectType());
    return this;
  }

  /**
   * Add a search by current state (for the effective state model at this storage unit class) start with criteria to
   * this filter. The nearly matched storage unit class will be returned.
   * 
   * @param value The current state to match
   * @return The updated filter instance
   */
  public StorageUnitClassFilter forCurrentStateStartingWith(String value) {
    super._forCurrentStateStartingWith((short) 2, value, getObjectType());
    return this;
  }

  /**
   * Add a search by current state (for the effective state model at this storage unit class) equals criteria to this
   * filter. The matched storage unit class will be returned.
   * 
   * @param value The current state to match
   * @return The updated filter instance
   */
  public StorageUnitClassFilter forCurrentStateEqualTo(String value) {
    super._forCurrentStateEqualTo((short) 2, value, getObjectType());
    return this;
  }

  /**
   * Add a search by current state (for the effective state model at this storage unit class) contains criteria to this
   * filter. The nearly matched storage unit class will be returned.
   * 
   * @param value The current state to match
   * @return The updated filter instance
   */
  public StorageUnitClassFilter forCurrentStateContaining(String value) {
    super._forCurrentStateContaining((short) 2, value, getObjectType());
    return this;
  }

}

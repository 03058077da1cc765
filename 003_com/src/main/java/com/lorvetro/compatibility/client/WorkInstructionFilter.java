package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IWorkInstructionFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Used with queryForObjects methods.
 * Commonly used filter attributes shown here.
 */
public class WorkInstructionFilter 
  extends Filter
  implements IWorkInstructionFilterAttributes, Serializable
{
  public WorkInstructionFilter(Server server)
  {
    // 53 is the object type code for this filter; the state and UDA helpers below pass the same
    // value.
    super((short) 53, server);
  } 

 
  private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
    //always perform the default de-serialization first
    aInputStream.defaultReadObject();
    
  }

  /**
   * Syncs inner data before the default write, in the same way as WorkInstruction.writeObject.
   */
  private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
    //ensure inner objects are easily serializable
    getInnerData();
    
    aOutputStream.defaultWriteObject();
  }
  
  /**
   * Add a search by argument for Name equal to objects
   * found by subsequent call to queryForObjects.
   */
  public WorkInstructionFilter forNameEqualTo(String nameValue)
  {
    // Attribute code 3 is the name; operator 1 is used for equality, 8 for starts-with and 10 for
    // contains throughout this class.
    addSearchBy((short) 3, (short) 1, nameValue);
    return this;
  }
  
    /**
   * Add a search by argument for Name starting with value
   * found by subsequent call to queryForObjects.
   */
  public WorkInstructionFilter forNameStartingWith(String nameValue)
  {
    addSearchBy((short) 3, (short) 8, nameValue);
    return this;
  }
  
  /**
   * Add a search by argument for Name contains objects
   * found by subsequent call to queryForObjects.
   */
  public WorkInstructionFilter forNameContaining(String nameValue)
  {
    addSearchBy((short) 3, (short) 10, nameValue);
    return this;
  }
  
   /**
   * Add a search by argument for category starting with value
   * found by subsequent call to queryForObjects.
   */
  public WorkInstructionFilter forCategoryStartingWith(String categoryValue)
  {
    // Attribute code 6 is the category.
    addSearchBy((short) 6, (short) 8, categoryValue);
    return this;
  }
  
   /**
   * Add a search by argument for category contains value
   * found by subsequent call to queryForObjects.
   */
  public WorkInstructionFilter forCategoryContaining(String categoryValue)
  {
    addSearchBy((short) 6, (short) 10, categoryValue);
    return this;
  }
  
  /**
   * Add a search by argument for description starting with value
   * found by subsequent call to queryForObjects.
   */
  public WorkInstructionFilter forDescriptionStartingWith(String descriptionValue)
  {
    // Attribute code 5 is the description.
    addSearchBy((short) 5, (short) 8, descriptionValue);
    return this;
  }
  
  /**
   * Add a search by argument for description containing value
   * found by subsequent call to queryForObjects.
   */
  public WorkInstructionFilter forDescriptionContaining(String descriptionValue)
  {
    addSearchBy((short) 5, (short) 10, descriptionValue);
    return this;
  }
  
  public WorkInstructionFilter forUda0EqualTo(String value) {
    // Operator 1 is equality; the last argument is the UDA index from 0 to 4, matching
    // WorkInstruction.TOTAL_UDA_COLUMN.
    forUda((short) 1, value, 0); return this;
  }
  public WorkInstructionFilter forUda1EqualTo(String value) {
    forUda((short) 1, value, 1); return this;
  }
  public WorkInstructionFilter forUda2EqualTo(String value) {
    forUda((short) 1, value, 2); return this;
  }
  public WorkInstructionFilter forUda3EqualTo(String value) {
    forUda((short) 1, value, 3); return this;
  }
  public WorkInstructionFilter forUda4EqualTo(String value) {
    forUda((short) 1, value, 4); return this;
  }
  public WorkInstructionFilter forUda0Containing(String value) {
    // Operator 10 is contains, as for the name and description filters.
    forUda((short) 10, value, 0); return this;
  }
  public WorkInstructionFilter forUda1Containing(String value) {
    forUda((short) 10, value, 1); return this;
  }
  public WorkInstructionFilter forUda2Containing(String value) {
    forUda((short) 10, value, 2); return this;
  }
  public WorkInstructionFilter forUda3Containing(String value) {
    forUda((short) 10, value, 3); return this;
  }
  public WorkInstructionFilter forUda4Containing(String value) {
    forUda((short) 10, value, 4); return this;
  }
   /**
   * Add a order by argument for Name
   * found by subsequent call to queryForObjects.
   * @param ascending True if the order is ascending else false for descending.
   */
  public WorkInstructionFilter orderByName(boolean ascending)
  {
    // The sort direction code is 1 for ascending and 2 for descending.
    addOrderBy((short) 3, ascending ? (short) 1 : (short) 2);
    return this;
  }

  /**
   * Add a order by argument for category
   * found by subsequent call to queryForObjects.
   * @param ascending True if the order is ascending else false for descending.
   */
  public WorkInstructionFilter orderByCategory(boolean ascending)
  {
    addOrderBy((short) 6, ascending ? (short) 1 : (short) 2);
    return this;
  }
  
  /**
   * Add a order by argument for description
   * found by subsequent call to queryForObjects.
   * @param ascending True if the order is ascending else false for descending.
   */
  public WorkInstructionFilter orderByDescription(boolean ascending)
  {
    addOrderBy((short) 5, ascending ? (short) 1 : (short) 2);
    return this;
  }
  
  /**
   * Add a order by system defined user defined attribute
   * found by subsequent call to queryForObjects.
   * @param udaIndex Index of user defined attribute, starting from 0.
   * @param ascending True if the order is ascending else false for descending.
   */
  public WorkInstructionFilter orderByUda(int udaIndex, boolean ascending)
  {
    // Uses the same group number 5 as WorkInstruction.getUDA(int), so sorting keys match the
    // stored keys.
    final String uda = UDADefinition.getUDAKeyFromIndex(5, udaIndex);
    orderByUda(uda, ascending);
    return this;
  }
  
  private void forUda(short op, String value, int index)
  {
    // Adds the fixed UDA group 5 and the type code 53 for this filter.
    forUda(op, value, index, 5, (short) 53);

  }
  
   /**
   * Add a search by argument for start time of validity
   * found by subsequent call to queryForObjects.
   */
  public WorkInstructionFilter forValidityStartTimeOfDayLessThan(Time time)
  {
    // Attribute 9 is the validity start time and 10 the end time; operators 14, 15 and 16 are the
    // less-than, greater-or-equal and less-or-equal forms named in each method.
    addSearchBy((short) 9, (short) 14, time);
    return this;
  }
  /**
   * Add a search by argument for end time of validity
   * found by subsequent call to queryForObjects.
   */
  public WorkInstructionFilter forValidityEndTimeOfDayLessThanOrEqualTo(Time time)
  {
    addSearchBy((short) 10, (short) 16, time);
    return this;
  }
    /**
   * Add a search by argument for start time of validity
   * found by subsequent call to queryForObjects.
   */
  public WorkInstructionFilter forValidityStartTimeOfDayGreaterThanOrEqualTo(Time time)
  {
    addSearchBy((short) 9, (short) 15, time);
    return this;
  }
  /**
   * Add a search by argument for end time of validity
   * found by subsequent call to queryForObjects.
   */
  public WorkInstructionFilter forValidityEndTimeOfDayGreaterThanOrEqualTo(Time time)
  {
    addSearchBy((short) 10, (short) 15, time);
    return this;
  }
  /**
   * Add a search by argument for version level of validity
   * found by subsequent call to queryForObjects.
   */
  public WorkInstructionFilter forValidityFirstVersionLevelGreaterThanOrEqualTo(Integer level)
  {
    // Attribute 11 is the validity version; operators 6, 7, 1 and 17 follow the method names.
    addSearchBy((short) 11, (short) 6, level);
    return this;
  }
  /**
   * Add a search by argument for version level of validity
   * found by subsequent call to queryForObjects.
   */
  public WorkInstructionFilter forValidityFirstVersionLevelLessThanOrEqualTo(Integer level)
  {
    addSearchBy((short) 11, (short) 7, level);
    return this;
  }
  /**
   * Add a search by argument for version string of validity
   * found by subsequent call to queryForObjects.
   */
  public WorkInstructionFilter forValidityVersionStringLike(String pattern)
  {
    addSearchBy((short) 11, (short) 17, pattern);
    return this;
  }
  /**
   * Add a search by argument for version level of validity
   * found by subsequent call to queryForObjects.
   */
  public WorkInstructionFilter forValidityFirstVersionLevelEqual(Integer level)
  {
    addSearchBy((short) 11, (short) 1, level);
    return this;
  }
  
  public WorkInstructionFilter forCurrentStateStartingWith(
    String flexibleStateModelName, String currentStateString)
  {
    // 2 is the current-state attribute code; these overloads limit the match to the named state
    // model.
    super._forCurrentStateStartingWith(
      (short) 2, 
      flexibleStateModelName, 
      currentStateString,
      (short) 53);
    return this;
  }
  
  public WorkInstructionFilter forCurrentStateEqualTo(
    String flexibleStateModelName, String currentStateString)
  {
    super._forCurrentStateEqualTo(
      (short) 2, 
      flexibleStateModelName, 
      currentStateString,
      (short) 53);
    return this;
  }
  
  public WorkInstructionFilter forCurrentStateContaining(
    String flexibleStateModelName, String currentStateString)
  {
    super._forCurrentStateContaining(
      (short) 2, 
      flexibleStateModelName, 
      currentStateString,
      (short) 53);
    return this;
  }
  
  public WorkInstructionFilter forCurrentStateNotEqualTo(
    String flexibleStateModelName, String currentStateString)
  {
    super._forCurrentStateNotEqualTo(
      (short) 2, 
      flexibleStateModelName, 
      currentStateString,
      (short) 53);
    return this;
  }
  
  public WorkInstructionFilter forCurrentStateIn(
    String flexibleStateModelName, String[] currentStateStringList)
  {
    super._forCurrentStateIn(
      (short) 2, 
      flexibleStateModelName, 
      currentStateStringList,
      (short) 53);
    return this;
  }
  
  public WorkInstructionFilter forCurrentStateNotEqualTo(String currentStateString)
  {
    // These overloads take no state model name, so states in any model are matched.
    super._forCurrentStateNotEqualTo((short) 2, currentStateString,
      (short) 53);
    return this;
  }
  
  public WorkInstructionFilter forCurrentStateIn(String[] currentStateStringList)
  {
    super._forCurrentStateIn((short) 2, currentStateStringList,
      (short) 53);
    return this;
  }
  
  public WorkInstructionFilter forCurrentStateStartingWith(String currentStateString)
  {
    super._forCurrentStateStartingWith((short) 2, currentStateString,
    (short) 53);
    return this;
  }
  
  public WorkInstructionFilter forCurrentStateEqualTo(String currentStateString)
  {
    super._forCurrentStateEqualTo((short) 2, currentStateString,
      (short) 53);
    return this;
  }
  
  public WorkInstructionFilter forCurrentStateContaining(String currentStateString)
  {
    super._forCurrentStateContaining((short) 2, currentStateString,
      (short) 53);
    return this;
  }
}

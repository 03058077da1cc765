package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.ILabelDesignFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Filter over label designs. The object type code 101 passed to the superclass is repeated in the
 * FSM-state and UDA/UDT helpers below, so all of them must change together.
 */
public class LabelDesignFilter extends Filter implements ILabelDesignFilterAttributes, Serializable
{   
   /**
    * Constructor.
    * 
    * @param server a Server instance used by this filter.
    */
   public LabelDesignFilter(Server server)
   {
      // 101 is the object type this filter searches. It has to match the type passed to the
      // current-state and UDA/UDT calls in this class.
      super((short) 101, server);
   }

//   ------------------------------------------------------------------------
//                            Serialization
//   ------------------------------------------------------------------------ 
   private void readObject(ObjectInputStream aInputStream)
      throws ClassNotFoundException, IOException                                   
   {
      // Only default field restoration is done here. No cache refresh happens on read, unlike
      // writeObject.
      aInputStream.defaultReadObject();
   }

   /**
    * Refreshes the inner data before writing, so the serialized fields are not older than what the
    * server holds.
    */
   private void writeObject(ObjectOutputStream aOutputStream)
      throws IOException                                                               
   {
      //ensure cache is not stale before serialization.
      getInnerData();
      // Must come after getInnerData(); swapping the two would write the fields as they were
      // before the refresh.
      aOutputStream.defaultWriteObject();
   }
   
//   ------------------------------------------------------------------------
//                            Filter for Attribute Name
//   ------------------------------------------------------------------------          
   /**
    * forLabelDesignNameEqualTo
    * 
    * @param value the String value to be filtered
    * @return returns the instance of Filter
    */
   public LabelDesignFilter forLabelDesignNameEqualTo(String value) 
   {
      // Attribute 9 is shared with orderByLabelDesignName. Operator codes are shared across
      // attributes: 1 in the EqualTo methods, 8 in StartingWith, 10 in Containing.
      addSearchBy((short) 9, (short) 1, value);
      return this;
   }

   /**
    * forLabelDesignNameStartingWith
    * 
    * @param value the String value to be filtered
    * @return returns the instance of Filter
    */
   public LabelDesignFilter forLabelDesignNameStartingWith(String value) 
   {
      // Same attribute as forLabelDesignNameEqualTo; only the operator code differs.
      addSearchBy((short) 9, (short) 8, value);
      return this;
   }

   /**
    * forLabelDesignNameContaining
    * 
    * @param value the String value to be filtered
    * @return returns the instance of Filter
    */
   public LabelDesignFilter forLabelDesignNameContaining(String value) 
   {
      // Each call adds another search condition rather than replacing an earlier one on the same
      // attribute.
      addSearchBy((short) 9, (short) 10, value);
      return this;
   }

//   ------------------------------------------------------------------------
//                            Filter for Attribute Revision
//   ------------------------------------------------------------------------          
   /**
    * forLabelDesignRevisionEqualTo
    * 
    * @param value the String value to be filtered
    * @return returns the instance of Filter
    */
   public LabelDesignFilter forLabelDesignRevisionEqualTo(String value) 
   {
      // Attribute 10 is also the sort key in orderByLabelDesignRevision.
      addSearchBy((short) 10, (short) 1, value);
      return this;
   }

   /**
    * forLabelDesignRevisionStartingWith
    * 
    * @param value the String value to be filtered
    * @return returns the instance of Filter
    */
   public LabelDesignFilter forLabelDesignRevisionStartingWith(String value) 
   {
      addSearchBy((short) 10, (short) 8, value);
      return this;
   }

   /**
    * forLabelDesignRevisionContaining
    * 
    * @param value the String value to be filtered
    * @return returns the instance of Filter
    */
   public LabelDesignFilter forLabelDesignRevisionContaining(String value) 
   {
      addSearchBy((short) 10, (short) 10, value);
      return this;
   }

//   ------------------------------------------------------------------------
//                            Filter for Attribute Category
//   ------------------------------------------------------------------------          
   /**
    * forCategoryStartingWith
    * 
    * @param value the String value to be filtered
    * @return returns the instance of Filter
    */
   public LabelDesignFilter forCategoryStartingWith(String value) 
   {
      // Attribute 6 is also the sort key in orderByLabelDesignCategory. No EqualTo variant is
      // offered for it.
      addSearchBy((short) 6, (short) 8, value);
      return this;
   }

   /**
    * forCategoryContaining
    * 
    * @param value the String value to be filtered
    * @return returns the instance of Filter
    */
   public LabelDesignFilter forCategoryContaining(String value) 
   {
      addSearchBy((short) 6, (short) 10, value);
      return this;
   }

//   ------------------------------------------------------------------------
//                            Filter for Attribute Description
//   ------------------------------------------------------------------------          
   /**
    * forDescriptionStartingWith
    * 
    * @param value the String value to be filtered
    * @return returns the instance of Filter
    */
   public LabelDesignFilter forDescriptionStartingWith(String value) 
   {
      // Attribute 5 is also the sort key in orderByLabelDesignDescription.
      addSearchBy((short) 5, (short) 8, value);
      return this;
   }

   /**
    * forDescriptionContaining
    * 
    * @param value the String value to be filtered
    * @return returns the instance of Filter
    */
   public LabelDesignFilter forDescriptionContaining(String value) 
   {
      addSearchBy((short) 5, (short) 10, value);
      return this;
   }

//   ------------------------------------------------------------------------
//                            Filter for Attribute Creation Time
//   ------------------------------------------------------------------------          
   /**
    * forCreationTimeGreaterThanOrEqualTo
    * 
    * @param time the Time instance to be filtered
    * @return returns the instance of Filter
    */
   public LabelDesignFilter forCreationTimeGreaterThanOrEqualTo(Time time) 
   {
      // Attribute 7 is also the sort key in orderByCreationTime. Operator 6 is the same code the
      // UDT GreaterThanOrEqualTo methods use.
      addSearchBy((short) 7, (short) 6, time);
      return this;
   }
   
   /**
    * forCreationTimeOfDayGreaterThanOrEqualTo
    * 
    * @param time the Time instance to be filtered
    * @return returns the instance of Filter
    */
   public LabelDesignFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time time) 
   {
      // Operator 15 is the time-of-day variant, paired with 14 for the LessThan side.
      addSearchBy((short) 7, (short) 15, time);
      return this;
   }

   /**
    * forCreationTimeLessThan
    * 
    * @param time the Time instance to be filtered
    * @return returns the instance of Filter
    */
   public LabelDesignFilter forCreationTimeLessThan(Time time) 
   {
      // Combined with forCreationTimeGreaterThanOrEqualTo, this gives a half-open range that
      // includes the start and excludes the end.
      addSearchBy((short) 7, (short) 5, time);
      return this;
   }

   /**
    * forCreationTimeOfDayLessThan
    * 
    * @param time the Time instance to be filtered
    * @return returns the instance of Filter
    */
   public LabelDesignFilter forCreationTimeOfDayLessThan(Time time) 
   {
      addSearchBy((short) 7, (short) 14, time);
      return this;
   }

//   ------------------------------------------------------------------------
//                              Searching for FSM state
//   ------------------------------------------------------------------------ 
   /**
    * forCurrentStateStartingWith
    * 
    * @param fsmRelationshipName the relationship name identifying what FSM to search in.
    * @param value the String value to be filtered
    * @return returns the instance of Filter
    */   
   public LabelDesignFilter forCurrentStateStartingWith(String fsmRelationshipName, String value)
   {
      // The leading 2 and trailing 101 are the same in every current-state method here; 101 must
      // stay equal to the constructor's object type.
      super._forCurrentStateStartingWith((short) 2, fsmRelationshipName, value, (short) 101);
      return this;
   }

   /**
    * forCurrentStateEqualTo
    * 
    * @param fsmRelationshipName the relationship name identifying what FSM to search in.
    * @param value the String value to be filtered
    * @return returns the instance of Filter
    */   
   public LabelDesignFilter forCurrentStateEqualTo(String fsmRelationshipName, String value)
   {
      // This overload names the FSM through fsmRelationshipName. The single-argument overloads
      // below omit it.
      super._forCurrentStateEqualTo((short) 2, fsmRelationshipName, value, (short) 101);
      return this;
   }   

   /**
    * forCurrentStateContaining
    * 
    * @param fsmRelationshipName the relationship name identifying what FSM to search in.
    * @param value the String value to be filtered
    * @return returns the instance of Filter
    */   
   public LabelDesignFilter forCurrentStateContaining(String fsmRelationshipName, String value)
   {
      super._forCurrentStateContaining((short) 2, fsmRelationshipName, value, (short) 101);
      return this;
   }   

   /**
    * forCurrentStateNotEqualTo
    *
    * @param fsmRelationshipName the relationship name identifying what FSM to search in.
    * @param value the String value to be used as filter
    * @return returns the instance of Filter
    */   
   public LabelDesignFilter forCurrentStateNotEqualTo(String fsmRelationshipName, String value)
   {
      super._forCurrentStateNotEqualTo((short) 2, fsmRelationshipName, value, (short) 101);
      return this;
   }

   /**
    * forCurrentStateIn
    *
    * @param fsmRelationshipName the relationship name identifying what FSM to search in.
    * @param values a list of possible inputs
    * @return returns the instance of Filter
    */
   
   public LabelDesignFilter forCurrentStateIn(String fsmRelationshipName, String[] values)
   {
      // The whole array is handed to the superclass, which decides what an empty or null array
      // means.
      super._forCurrentStateIn((short) 2, fsmRelationshipName, values, (short) 101);
      return this;
   }   

   /**
    * forCurrentStateNotEqualTo
    *
    * @param value the String value to be used as filter
    * @return returns the instance of Filter
    */   
   public LabelDesignFilter forCurrentStateNotEqualTo(String value)
   {
      // Overload without a relationship name. It uses the same codes as the two-argument form.
      super._forCurrentStateNotEqualTo((short) 2, value, (short) 101);
      return this;
   }

   /**
    * forCurrentStateIn
    *
    * @param values a list of possible inputs
    * @return returns the instance of Filter
    */
   
   public LabelDesignFilter forCurrentStateIn(String[] values)
   {
      // Same as forCurrentStateIn(String, String[]), but without a relationship name.
      super._forCurrentStateIn((short) 2, values, (short) 101);
      return this;
   }

   /**
    * forCurrentStateStartingWith
    * 
    * @param value the String value to be filtered
    * @return returns the instance of Filter
    */
   public LabelDesignFilter forCurrentStateStartingWith(String value) 
   {
      super._forCurrentStateStartingWith((short) 2, value, (short) 101);
      return this;
   }

   /**
    * forCurrentStateEqualTo
    * 
    * @param value the String value to be filtered
    * @return returns the instance of Filter
    */
   
   public LabelDesignFilter forCurrentStateEqualTo(String value) 
   {
      super._forCurrentStateEqualTo((short) 2, value, (short) 101);
      return this;
   }   

   /**
    * forCurrentStateContaining
    * 
    * @param value the String value to be filtered
    * @return returns the instance of Filter
    */   
   public LabelDesignFilter forCurrentStateContaining(String value) 
   {
      super._forCurrentStateContaining((short) 2, value, (short) 101);
      return this;
   }
   
//   ---------------------------------------------------------------------------
//                 UDA Parameter Search
//   ---------------------------------------------------------------------------
   /**
    * forUda0EqualTo adds a filter where the uda with index 0 equals the value
    * 
    * @param value the value to be filtered
    * 
    * @return the filter.
    */

   public LabelDesignFilter forUda0EqualTo(String value) 
   {
      // Every UDA EqualTo method differs only in the index, 0 to 4. That range matches the count
      // of 5 passed in forUda below.
      forUda((short) 1, value, 0); 
      return this;
   }

   /**
    * forUda1EqualTo adds a filter where the uda with index 1 equals the value
    * 
    * @param value the value to be filtered
    * 
    * @return the filter.
    */

   public LabelDesignFilter forUda1EqualTo(String value) 
   {
      forUda((short) 1, value, 1);  
      return this;
   }

   /**
    * forUda2EqualTo adds a filter where the uda with index 2 equals the value
    * 
    * @param value the value to be filtered
    * 
    * @return the filter.
    */

   public LabelDesignFilter forUda2EqualTo(String value) 
   {
      forUda((short) 1, value, 2);
      return this;
   }

   /**
    * forUda3EqualTo adds a filter where the uda with index 3 equals the value
    * 
    * @param value the value to be filtered
    * 
    * @return the filter.
    */

   public LabelDesignFilter forUda3EqualTo(String value) 
   {
      forUda((short) 1, value, 3);
      return this;
   }

   /**
    * forUda4EqualTo adds a filter where the uda with index 4 equals the value
    * 
    * @param value the value to be filtered
    * 
    * @return the filter.
    */

   public LabelDesignFilter forUda4EqualTo(String value) 
   {
      forUda((short) 1, value, 4);
      return this;
   }

   /**
    * forUda0Containing adds a filter where the uda with index 0 contains the value
    * 
    * @param value the value to be filtered
    * @return the filter.
    */
   
   public LabelDesignFilter forUda0Containing(String value) 
   {
      // Operator 10 is the same contains code used by the name and revision filters.
      forUda((short) 10, value, 0);  
      return this;
   }

   /**
    * forUda1Containing adds a filter where the uda with index 1 contains the value
    * 
    * @param value the value to be filtered
    * 
    * @return the filter.
    */
   
   public LabelDesignFilter forUda1Containing(String value)
   {
      forUda((short) 10, value, 1);
      return this;
   }

   /**
    * forUda2Containing adds a filter where the uda with index 2 contains the value
    * 
    * @param value the value to be filtered
    * 
    * @return the filter.
    */
   
   public LabelDesignFilter forUda2Containing(String value)
   {
      forUda((short) 10, value, 2);
      return this;
   }

   /**
    * forUda3Containing adds a filter where the uda with index 3 contains the value
    * 
    * @param value the value to be filtered
    * 
    * @return the filter.
    */
   
   public LabelDesignFilter forUda3Containing(String value)
   {
      forUda((short) 10, value, 3);
      return this;
   }

   /**
    * forUda4Containing adds a filter where the uda with index 4 contains the value
    * 
    * @param value the value to be filtered
    * 
    * @return the filter.
    */
   
   public LabelDesignFilter forUda4Containing(String value)
   {
      forUda((short) 10, value, 4);
      return this;
   }

//---------------------------------------------------------------------------
//    UDT Parameter Search
//---------------------------------------------------------------------------
   /**
    * forUdt0GreaterThanOrEqualTo adds a filter where the udt with index 0
    * is greater than or equal to the passed in value
    * 
    * @param time the time to be filtered
    *
    * @return the filter.
    */
   
   public LabelDesignFilter forUdt0GreaterThanOrEqualTo(Time time)
   {
      // UDT indexes run 0 to 2, matching the count of 3 passed in forUdt below.
      forUdt((short) 6, time, 0);
      return this;
   }


   /** forUdt0TimeOfDayGreaterThanOrEqualTo adds a filter where the time of day of the udt with index 0
    * is greater than or equal to the time part of the passed in value
    * 
    * @param time the time to be filtered
    *
    * @return the filter.
    */
   public LabelDesignFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time time)
   {
      // Compares only the time-of-day part of the UDT, not the full date.
      forUdt((short) 15, time, 0);
      return this;
   }

   /** This method filters UDT's less than the specified date
    */
   public LabelDesignFilter forUdt0LessThan(Time time)
   {
      // Operator 5 is the strict less-than code, the upper counterpart of 6 in
      // forUdt0GreaterThanOrEqualTo.
      forUdt((short) 5, time, 0);
      return this;
   }

   /** forUdt0TimeOfDayLessThan adds a filter where the time of day of the udt with index 0
    * is less than the time part of the passed in value
    * 
    * @param time the time to be filtered
    *
    * @return the filter.
    */
   public LabelDesignFilter forUdt0TimeOfDayLessThan(Time time)
   {
      forUdt((short) 14, time, 0);
      return this;
   }

   /**
    * forUdt1GreaterThanOrEqualTo adds a filter where the udt with index 1
    * is greater than or equal to the passed in value
    * 
    * @param time the time to be filtered
    *
    * @return the filter.
    */
   public LabelDesignFilter forUdt1GreaterThanOrEqualTo(Time time)
   {
      forUdt((short) 6, time, 1);
      return this;
   }

   /** forUdt1TimeOfDayGreaterThanOrEqualTo adds a filter where the time of day of the udt with index 1
    * is greater than or equal to the time part of the passed in value
    * 
    * @param time the time to be filtered
    *
    * @return the filter.
    */
   public LabelDesignFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time time)
   {
      forUdt((short) 15, time, 1);
      return this;
   }

   /** This method filters UDT's less than the specified date
    */
   public LabelDesignFilter forUdt1LessThan(Time time)
   {
      forUdt((short) 5, time, 1);
      return this;
   }

   /** forUdt1TimeOfDayLessThan adds a filter where the time of day of the udt with index 1
    * is less than the time part of the passed in value
    * 
    * @param time the time to be filtered
    *
    * @return the filter.
    */
   public LabelDesignFilter forUdt1TimeOfDayLessThan(Time time)
   {
      forUdt((short) 14, time, 1);
      return this;
   }

   /**
    * forUdt2GreaterThanOrEqualTo adds a filter where the udt with index 2
    * is greater than or equal to the passed in value
    * 
    * @param time the time to be filtered
    *
    * @return the filter.
    */
   public LabelDesignFilter forUdt2GreaterThanOrEqualTo(Time time)
   {
      forUdt((short) 6, time, 2);
      return this;
   }

   /** forUdt2TimeOfDayGreaterThanOrEqualTo adds a filter where the time of day of the udt with index 2
    * is greater than or equal to the time part of the passed in value
    * 
    * @param time the time to be filtered
    *
    * @return the filter.
    */
   public LabelDesignFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time time)
   {
      forUdt((short) 15, time, 2);
      return this;
   }

   /** This method filters UDT's less than the specified date
    */
   public LabelDesignFilter forUdt2LessThan(Time time)
   {
      forUdt((short) 5, time, 2);
      return this;
   }

   /** forUdt2TimeOfDayLessThan adds a filter where the time of day of the udt with index 2
    * is less than the time part of the passed in value
    * 
    * @param time the time to be filtered
    *
    * @return the filter.
    */
   public LabelDesignFilter forUdt2TimeOfDayLessThan(Time time)
   {
      forUdt((short) 14, time, 2);
      return this;
   }

   /** This method sort the results by the specified value
    *  @param order true for ascending, false for descending
    */
   public LabelDesignFilter orderByLabelDesignName(boolean order)
   {
      // true maps to code 1 and false to code 2. Every orderBy method in this class uses the same
      // mapping.
      short by = order ? (short) 1 : (short) 2;
      // Each call adds another sort key. The order of calls is presumably the order the keys are
      // applied in.
      addOrderBy((short) 9, by);
      return this;
   }

   /** This method sort the results by the specified value
    *  @param order true for ascending, false for descending
    */
   public LabelDesignFilter orderByLabelDesignRevision(boolean order)
   {
      short by = order ? (short) 1 : (short) 2;
      addOrderBy((short) 10, by);
      return this;
   }

   /** This method sort the results by the specified value
    *  @param order true for ascending, false for descending
    */
   public LabelDesignFilter orderByLabelDesignCategory(boolean order)
   {
      short by = order ? (short) 1 : (short) 2;
      addOrderBy((short) 6, by);
      return this;
   }

   /**
    * Sort key 5 is the description attribute, also used by forDescriptionStartingWith and
    * forDescriptionContaining.
    */
   public LabelDesignFilter orderByLabelDesignDescription(boolean order)
   {
      short by = order ? (short) 1 : (short) 2;
      addOrderBy((short) 5, by);
      return this;
   }
   
   /**
    * Sort key 7 is the creation time attribute, also used by the forCreationTime methods.
    */
   public LabelDesignFilter orderByCreationTime(boolean order)
   {
      short by = order ? (short) 1 : (short) 2;
      addOrderBy((short) 7, by);
      return this;
   }

   /** This method sort the results by a User Defined Attribute
    *  @param index the index of the UDA attribute to sort by
    *  @param order true for ascending, false for descending
    *  @return a filter with .orderByUda() applied.
    */
   public LabelDesignFilter orderByUda(int index, boolean order) 
   {
      // The UDA index is first turned into a key, using a count of 5 that matches the forUda
      // helper.
      String key = UDADefinition.getUDAKeyFromIndex(5, index);
      orderByUda(key, order);
      return this;
   }

   /** This method sort the results by a User Defined Time attribute
    *  @param index the index of the UDT attribute to sort by
    *  @param order true for ascending, false for descending
    *  @return a filter with .orderByUdt() applied.
    */
   public LabelDesignFilter orderByUdt(int index, boolean order) 
   {
      // The UDT key goes through the same orderByUda(String, boolean) path as UDA keys; only key
      // creation differs, with a count of 3.
      String key = UDADefinition.getUDTKeyFromIndex(3, index);
      orderByUda(key, order);
      return this;
   }   
   
   /**
    * Fixes the UDA count at 5 and the object type at 101 for all UDA search methods of this
    * filter.
    */
   protected void forUda(short by, String value, int index)
   {
      forUda(by, value, index, 5, (short) 101);
   }

   /**
    * Fixes the UDT count at 3 and the object type at 101 for all UDT search methods of this
    * filter.
    */
   protected void forUdt(short by, Time time, int index)
   {
      forUdt(by, time, index, 3, (short) 101);
   }

   /** This method filters ValidationAction start times less than the specified time
    * It uses the time part of the passed in value
    * @param time the value to be filtered
    *  
    *@return returns the instance of Filter
    **/
   public LabelDesignFilter forValidityStartTimeOfDayLessThan(Time time)
   {
      // Attribute 14 is the validity start time; operator 14 is the time-of-day less-than code.
      addSearchBy((short) 14, (short) 14, time);
      return this; 
   }

   /** This method filters ValidationAction end times less than or equal to the specified time
    * It uses the time part of the passed in value
    * @param time the value to be filtered
    * 
    *@return returns the instance of Filter
    **/
   public LabelDesignFilter forValidityEndTimeOfDayLessThanOrEqualTo(Time time)
   {
      addSearchBy((short) 15, (short) 16, time);
      return this;    
   }

   /** This method filters ValidationAction start times greater than or equal to the specified time
    * It uses the time part of the passed in value 
    * @param time the value to be filtered
    * @return the Filter
    **/
   public LabelDesignFilter forValidityStartTimeOfDayGreaterThanOrEqualTo(Time time)
   {
      // Operator 15 is the time-of-day greater-or-equal code, as in
      // forCreationTimeOfDayGreaterThanOrEqualTo.
      addSearchBy((short) 14, (short) 15, time);
      return this;     
   }

   /**This method filters ValidationAction end times greater than or equal to the specified time
    * It uses the time part of the passed in value
    * @param time the value to be filtered
    * @return the Filter
    **/
   public LabelDesignFilter forValidityEndTimeOfDayGreaterThanOrEqualTo(Time time)
   {
      addSearchBy((short) 15, (short) 15, time);
      return this;     
   }
  
   /**
    * @param level the value to be filtered
    * @return the Filter
    */
   public LabelDesignFilter forValidityFirstVersionLevelGreaterThanOrEqualTo(Integer level)
   {
      // Attribute 16 is shared by all the version-level and version-string filters. The Integer is
      // passed on as an object.
      addSearchBy((short) 16, (short) 6, level);
      return this;     
   }

   /**
    * @param level the value to be filtered
    * @return the Filter
    */
   public LabelDesignFilter forValidityFirstVersionLevelLessThanOrEqualTo(Integer level)
   {
      addSearchBy((short) 16, (short) 7, level);
      return this;     
   }
   
   /** filter for the validity version matching the given pattern
    * @param value the value to be filtered
    * @return the filter
    */
   public LabelDesignFilter forValidityVersionStringLike(String value)
   {
      // Operator 17 appears only here, for pattern matching on the version string.
      addSearchBy((short) 16, (short) 17, value);
      return this;
   }
   
   /** set the filter to search for first version level value of validation action for given integer value
    * @param value as the value of integer to be filtered
    * @return the filter
    */
   public LabelDesignFilter forValidityFirstVersionLevelEqual(Integer value)
   {
      addSearchBy((short) 16, (short) 1, value);
      return this;
   }
}

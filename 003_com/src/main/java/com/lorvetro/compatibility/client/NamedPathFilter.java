package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.INamedPathFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Filter for named paths, built fluently: each for* method adds one criterion to this same
 * instance and returns it, so calls can be chained. The type code 234 passed to the superclass is
 * the same code handed to the state and UDA/UDT helpers below, and all of them must stay equal.
 */
public class NamedPathFilter extends Filter implements INamedPathFilterAttributes, Serializable {

   public NamedPathFilter(Server server) {
      super((short)234, server);
   }

   /**
    * Only the default field restore; unlike NamedPathSegment, nothing is rebuilt or re-registered
    * after reading.
    */
   private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
      aInputStream.defaultReadObject();
   }//readObject

   /**
    * getInnerData() runs before defaultWriteObject so the superclass can bring its inner data up
    * to date before the fields are written.
    */
   private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
      getInnerData();
      aOutputStream.defaultWriteObject();
   }//writeObject

   /**
    * Adds criteria to locate objects with a name starting with the specified string.
    * 
    * @param value the string to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forNameStartingWith(String value) {
      // The first argument picks the attribute (3 is used for the name, 4 for site number, 7 for
      // creation time, 12 for source, 13 for destination, 14 for enabled). The second picks the
      // comparison; across this file 1 is used for equals, 8 for starts-with and 10 for contains.
      addSearchBy((short)3, (short)8, value);
      return this;
   }//forNameStartingWith()

   /**
    * Adds criteria to locate objects having a name equal to the one specified.
    * @param value the string to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forNameEqualWith(String value) {
      addSearchBy((short)3, (short)1, value);
      return this;
   }//forNameEqualWith()

   /**
    * Adds criteria to locate objects whose name contains the specified string.
    * 
    * @param value the string to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forNameContaining(String value) {
      addSearchBy((short)3, (short)10, value);
      return this;
   }//forNameContaining()

   /** 
    * Adds criteria to locate objects having a UDA0 value equal to the one specified.
    * @param value the UDA0 value to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forUda0EqualTo(String value) {
      // All five UDA "equal" methods share operator 1 and differ only in the attribute index, 0 to
      // 4.
      forUda((short)1, value, 0);
      return this;
   }//forUda0EqualTo

   /** 
    * Adds criteria to locate objects having a UDA1 value equal to the one specified.
    * @param value the UDA1 value to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forUda1EqualTo(String value) {
      forUda((short)1, value, 1);
      return this;
   }//forUda1EqualTo

   /** 
    * Adds criteria to locate objects having a UDA2 value equal to the one specified.
    * @param value the UDA2 value to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forUda2EqualTo(String value) {
      forUda((short)1, value, 2);
      return this;
   }//forUda2EqualTo

   /** 
    * Adds criteria to locate objects having a UDA3 value equal to the one specified.
    * @param value the UDA3 value to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forUda3EqualTo(String value) {
      forUda((short)1, value, 3);
      return this;
   }//forUda3EqualTo

   /** 
    * Adds criteria to locate objects having a UDA4 value equal to the one specified.
    * @param value the UDA4 value to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forUda4EqualTo(String value) {
      forUda((short)1, value, 4);
      return this;
   }//forUda4EqualTo

   /**
    * Adds criteria to locate objects whose value for user defined attribute 0
    * contains the specified string.
    * 
    * @param value the string to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forUda0Containing(String value) {
      // Same helper as the equality variants, with operator 10 in place of 1; the index chooses
      // the user defined attribute.
      forUda((short)10, value, 0);
      return this;
   }//forUda0Containing()

   /**
    * Adds criteria to locate objects whose value for user defined attribute 1
    * contains the specified string.
    * 
    * @param value the string to match
    * @return filter with the added search criteria
    */
    public NamedPathFilter forUda1Containing(String value) {
      forUda((short)10, value, 1);
      return this;
    }//forUda1Containing()
  
   /**
    * Adds criteria to locate objects whose value for user defined attribute 2
    * contains the specified string.
    * 
    * @param value the string to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forUda2Containing(String value) {
      forUda((short)10, value, 2);
      return this;
   }//forUda2Containing()

   /**
    * Adds criteria to locate objects whose value for user defined attribute 3
    * contains the specified string.
    * 
    * @param value the string to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forUda3Containing(String value) {
      forUda((short)10, value, 3);
      return this;
   }//forUda3Containing()

   /**
    * Adds criteria to locate objects whose value for user defined attribute 4
    * contains the specified string.
    * 
    * @param value the string to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forUda4Containing(String value) {
      forUda((short)10, value, 4);
      return this;
   }//forUda4Containing()

   /**
    * Adds criteria to locate objects whose custom data time column 0
    * value is greater than or equal to the specified time.
    *
    * @param time the time to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forUdt0GreaterThanOrEqualTo(Time time) {
      // Operator codes for time columns in this file: 6 is at-or-after, 5 is before, 15 and 14 are
      // the time-of-day forms of those two.
      forUdt((short)6, time, 0);
      return this;
   }//forUdt0GreaterThanOrEqualTo()

   /**
    * Adds criteria to locate objects whose custom data time column 0
    * value time of day component is greater than or equal to 
    * the specified time.
    *
    * @param time the time to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time time) {
      // Compares only the time-of-day part, so a value from any date matches if its clock time
      // qualifies.
      forUdt((short)15, time, 0);
      return this;
   }//forUdt0TimeOfDayGreaterThanOrEqualTo()

   /**
    * Adds criteria to locate objects whose custom data time column 0
    * value is less than the specified time.
    *
    * @param time the time to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forUdt0LessThan(Time time) {
      forUdt((short)5, time, 0);
      return this;
   }//forUdt0LessThan()
  
   /**
    * Adds criteria to locate objects whose custom data time column 0
    * value time of day component is less than the specified time.
    *
    * @param time the time to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forUdt0TimeOfDayLessThan(Time time) {
      forUdt((short)14, time, 0);
      return this;
   }//forUdt0TimeOfDayLessThan()

   /**
    * Adds criteria to locate objects whose custom data time column 1
    * value is greater than or equal to the specified time.
    *
    * @param time the time to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forUdt1GreaterThanOrEqualTo(Time time) {
      forUdt((short)6, time, 1);
      return this;
   }//forUdt1GreaterThanOrEqualTo()

   /**
    * Adds criteria to locate objects whose custom data time column 1
    * value time of day component is greater than or equal to 
    * the specified time.
    *
    * @param time the time to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time time) {
      forUdt((short)15, time, 1);
      return this;
   }//forUdt1TimeOfDayGreaterThanOrEqualTo()

   /**
    * Adds criteria to locate objects whose custom data time column 1
    * value is less than the specified time.
    *
    * @param time the time to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forUdt1LessThan(Time time) {
      forUdt((short)5, time, 1);
      return this;
   }//forUdt1LessThan()
  
   /**
    * Adds criteria to locate objects whose custom data time column 1
    * value time of day component is less than the specified time.
    *
    * @param time the time to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forUdt1TimeOfDayLessThan(Time time) {
      forUdt((short)14, time, 1);
      return this;
   }//forUdt1TimeOfDayLessThan()

   /**
    * Adds criteria to locate objects whose custom data time column 2
    * value is greater than or equal to the specified time.
    *
    * @param time the time to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forUdt2GreaterThanOrEqualTo(Time time) {
      forUdt((short)6, time, 2);
      return this;
   }//forUdt2GreaterThanOrEqualTo()

   /**
    * Adds criteria to locate objects whose custom data time column 2
    * value time of day component is greater than or equal to 
    * the specified time.
    *
    * @param time the time to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time time) {
      forUdt((short)15, time, 2);
      return this;
   }//forUdt2TimeOfDayGreaterThanOrEqualTo()

   /**
    * Adds criteria to locate objects whose custom data time column 2
    * value is less than the specified time.
    *
    * @param time the time to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forUdt2LessThan(Time time) {
      forUdt((short)5, time, 2);
      return this;
   }//forUdt2LessThan()
  
   /**
    * Adds criteria to locate objects whose custom data time column 2
    * value time of day component is less than the specified time.
    *
    * @param time the time to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forUdt2TimeOfDayLessThan(Time time) {
      forUdt((short)14, time, 2);
      return this;
   }//forUdt2TimeOfDayLessThan()
   
   /**
    * Adds criteria to locate objects located at a site with the specified ID.
    * 
    * @param value the site ID to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forSiteIdEqualTo(String value) {
      // Site ID uses its own helper rather than addSearchBy with an attribute code.
      addSearchSiteIdBy((short)1, value);
      return this;
   }//forSiteIdEqualTo()

   /**
    * Adds criteria to locate objects located at a site with the
    * specified number.
    * 
    * @param value the site number to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forSiteNumberEqualTo(int value) {
      // The int overload of addSearchBy is used here, in place of the String one used for names.
      addSearchBy((short)4, (short)1, value);
      return this;
   }//forSiteNumberEqualTo()

   /**
    * Adds criteria to locate objects created at or after the specified time.
    * 
    * @param value the time to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forCreationTimeGreaterThanOrEqualTo(Time value) {
      // Paired with forCreationTimeLessThan, this gives a half-open range [from, to). Because the
      // end is exclusive, back-to-back ranges do not overlap.
      addSearchBy((short)7, (short)6, value);
      return this;
   }//forCreationTimeGreaterThanOrEqualTo() 

   /**
    * Adds criteria to locate objects created before the specified time.
    * 
    * @param value the time to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forCreationTimeLessThan(Time value) {
      addSearchBy((short)7, (short)5, value);
      return this;
   }//forCreationTimeLessThan() 
   
   /**
    * Adds criteria to locate objects with an object state in the specified FSM
    * relationship whose state name begins with the specified string.
    *
    * @param fsmRelationshipName the relationship name to match
    * @param value the string to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forCurrentStateStartingWith(String fsmRelationshipName, String value) {
      // The leading 2 and the trailing 234 go to the shared superclass state helpers; 234 matches
      // this filter's type code.
      super._forCurrentStateStartingWith((short)2, fsmRelationshipName, value, (short)234);
      return this;
   }//forCurrentStateStartingWith()

   /**
    * Adds criteria to locate objects with an object state in the specified FSM
    * relationship whose state name is equal to the specified string.
    *
    * @param fsmRelationshipName the relationship name to match
    * @param value the string to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forCurrentStateEqualTo(String fsmRelationshipName, String value) {
      super._forCurrentStateEqualTo((short)2, fsmRelationshipName, value, (short)234);
      return this;
   }//forCurrentStateEqualTo()

   /**
    * Adds criteria to locate objects with an object state in the specified FSM
    * relationship whose state name contains the specified string.
    *
    * @param fsmRelationshipName the relationship name to match
    * @param value the string to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forCurrentStateContaining(String fsmRelationshipName, String value) {
      super._forCurrentStateContaining((short)2, fsmRelationshipName, value, (short)234);
      return this;
   }//forCurrentStateContaining()

   /**
    * Adds criteria to locate objects with an object state in the specified FSM
    * relationship whose state name is not equal to the specified string.
    *
    * @param fsmRelationshipName the relationship name to match
    * @param value the string to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forCurrentStateNotEqualTo(String fsmRelationshipName, String value) {
      super._forCurrentStateNotEqualTo((short)2, fsmRelationshipName, value, (short)234);
      return this;
   }//forCurrentStateNotEqualTo()

   /**
    * Adds criteria to locate objects with an object state in the specified FSM
    * relationship whose state name is equal to any given string.
    *
    * @param fsmRelationshipName the relationship name to match
    * @param valueList strings to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forCurrentStateIn(String fsmRelationshipName, String[] valueList) {
      super._forCurrentStateIn((short)2, fsmRelationshipName, valueList, (short)234);
      return this;
   }//forCurrentStateIn()

   /**
    * Adds criteria to locate objects whose state name is not equal to the specified string.
    * 
    * @param value the string to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forCurrentStateNotEqualTo(String value) {
      // This overload and those after it take no relationship name, so the state may come from any
      // FSM relationship.
      super._forCurrentStateNotEqualTo((short)2, value, (short)234);
      return this;
   }//forCurrentStateNotEqualTo()

   /**
    * Adds criteria to locate objects whose state name is equal to any given string.
    * 
    * @param valueList strings to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forCurrentStateIn(String[] valueList) {
      super._forCurrentStateIn((short)2, valueList, (short)234);
      return this;
   }//forCurrentStateIn()

   /**
    * Adds criteria to locate objects whose state name begins with the specified string.
    * 
    * @param value the string to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forCurrentStateStartingWith(String value) {
      super._forCurrentStateStartingWith((short)2, value, (short)234);
      return this;
   }//forCurrentStateStartingWith()

   /**
    * Adds criteria to locate objects whose state name is equal to the specified string.
    * 
    * @param value the string to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forCurrentStateEqualTo(String value) {
      super._forCurrentStateEqualTo((short)2, value, (short)234);
      return this;
   }//forCurrentStateEqualTo()

   /**
    * Adds criteria to locate objects whose state name contains the specified string.
    * 
    * @param value the string to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forCurrentStateContaining(String value) {
      super._forCurrentStateContaining((short)2, value, (short)234);
      return this;
   }//forCurrentStateContaining()

   /**
    * Adds criteria to locate named paths that originate from the given connectable.
    * 
    * @param value the connectable whose key to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forSourceConnectableEqualTo(Connectable value) { 
      // Matches on the connectable's key only; a null value throws NullPointerException here
      // before anything is added.
      addSearchBy((short)12, (short)1, value.getKey());
      return this;
   }//forSourceConnectableEqualTo()

   /**
    * Adds criteria to locate named paths that originate from objects matching a ConnectableFilter.
    * 
    * @param value the IConnectableFilter to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forSourceConnectableIn(IConnectableFilter value) {
      // Every listed filter class maps to 2, so objectType is 0 only when value is some other
      // IConnectableFilter. The test uses exact class equality, so a subclass of a listed filter
      // also gets 0.
      short objectType = (short)0;
      if (value.getClass().equals(SiteFilter.class)) {
         objectType = (short)2;
      } else if (value.getClass().equals(AreaFilter.class)) {
         objectType = (short)2;
      } else if (value.getClass().equals(ProductionLineFilter.class)) {
         objectType = (short)2;
      } else if (value.getClass().equals(WorkCenterFilter.class)) {
         objectType = (short)2;
      } else if (value.getClass().equals(EquipmentFilter.class)) {
         objectType = (short)2;
      } else if (value.getClass().equals(StorageZoneFilter.class)) {
         objectType = (short)2;
      } else if (value.getClass().equals(StorageUnitFilter.class)) {
         objectType = (short)2;
      } else if (value.getClass().equals(CarrierFilter.class)) {
         objectType = (short)2;
      }
      // The cast requires value to also be a Filter; any other IConnectableFilter implementation
      // fails here with ClassCastException.
      addSearchBy((short)12, (short)2, objectType, (Filter)value);
      return this;
   }//forSourceConnectableIn()

   /**
    * Adds criteria to locate named paths that end at the given connectable.
    * 
    * @param value the connectable whose key to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forDestinationConnectableEqualTo(Connectable value) { 
      addSearchBy((short)13, (short)1, value.getKey());
      return this;
   }//forDestinationConnectableEqualTo()

   /**
    * Adds criteria to locate named paths that are enabled or disabled.
    * 
    * @param enabled true to fetch only enabled paths, false to fetch disabled paths
    * @return filter with the added search criteria
    */
   public NamedPathFilter forEnabledEqualTo(boolean enabled) { 
      addSearchBy((short)14, (short)1, enabled);
      return this;
   }//forEnabledEqualTo()

   /**
    * Adds criteria to locate named paths that end at objects matching a ConnectableFilter.
    * 
    * @param value the IConnectableFilter to match
    * @return filter with the added search criteria
    */
   public NamedPathFilter forDestinationConnectableIn(IConnectableFilter value) {
      // Same mapping as forSourceConnectableIn, but held in a boxed Short and unboxed when passed
      // on. The result matches the primitive version.
      Short objectType = (short)0;
      if (value.getClass().equals(SiteFilter.class)) {
         objectType = (short)2;
      } else if (value.getClass().equals(AreaFilter.class)) {
         objectType = (short)2;
      } else if (value.getClass().equals(ProductionLineFilter.class)) {
         objectType = (short)2;
      } else if (value.getClass().equals(WorkCenterFilter.class)) {
         objectType = (short)2;
      } else if (value.getClass().equals(EquipmentFilter.class)) {
         objectType = (short)2;
      } else if (value.getClass().equals(StorageZoneFilter.class)) {
         objectType = (short)2;
      } else if (value.getClass().equals(StorageUnitFilter.class)) {
         objectType = (short)2;
      } else if (value.getClass().equals(CarrierFilter.class)) {
         objectType = (short)2;
      }
      addSearchBy((short)13, (short)2, objectType.shortValue(), (Filter)value);
      return this;
   }//forDestinationConnectableIn()

   /**
    * Fixes the two trailing arguments of the superclass forUda: 5, which matches the five UDA
    * indexes 0 to 4 used above, and this filter's type code 234.
    */
   private void forUda(short op, String value, int udaIndex) {
      forUda(op, value, udaIndex, 5, (short)234);
   }//forUda()

   /**
    * Fixes the trailing arguments of the superclass forUdt to 3, which matches the time columns 0
    * to 2 used above, and the type code 234.
    */
   private void forUdt(short op, Time time, int udtIndex) {
      forUdt(op, time, udtIndex, 3, (short)234);
   }//forUdt()
}//NamedPathFilter

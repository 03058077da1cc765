package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IObjectStateFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Used only as a nested filter, as isSubFilterOnly states. Each state-name method attaches a new
 * StateFilter.
 */
public class ObjectStateFilter extends Filter implements IObjectStateFilterAttributes, Serializable {

   public ObjectStateFilter(Server server) {
      super((short)143, server);
   }//ObjectStateFilter()

   private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
      aInputStream.defaultReadObject();
   }//readObject

   private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
      getInnerData();
      aOutputStream.defaultWriteObject();
   }//writeObject

   protected boolean isSubFilterOnly() {
      return true;
   }//isSubFilterOnly()
      
   /**
    * Every call adds a separate StateFilter criterion on attribute 10, so two chained state
    * methods add two independent sub-filters. The new filter shares this filter's object source.
    */
   private StateFilter getStateFilter() {
      StateFilter filter = new StateFilter(getServer());
      filter.setObjectSource(getObjectSource());
      addSearchBy((short)10, (short)2, (short)2, filter);
      return filter;
   }//getStateFilter()

   public ObjectStateFilter forObjectTypeEqualTo(short objectType) {
      addSearchBy((short)9, (short)1, objectType);
      return this;
   }//forObjectTypeEqualTo()
      
   /**
    * Adds criteria to locate objects with an object state with the specified key.
    * 
    * @param keyValue the key value to match
    * @return filter with the added search criteria
    */
   public ObjectStateFilter forStateKeyEqualTo(long keyValue) {
      addSearchBy((short)10, (short)1, keyValue);
      return this;
   }//forStateKeyEqualTo()

   /**
    * Adds criteria to locate objects whose state name is equal to the specified string.
    * 
    * @param value the string to match
    * @return filter with the added search criteria
    */
   public ObjectStateFilter forStateEqualTo(String value) {
      getStateFilter().forNameEqualTo(value);
      return this;
   }//forStateEqualTo()

   /**
    * Adds criteria to locate objects whose state name is not equal to the specified string.
    * 
    * @param value the string to match
    * @return filter with the added search criteria
    */
   public ObjectStateFilter forStateNotEqualTo(String value) {
      getStateFilter().forNameNotEqualTo(value);
      return this;
   }//forStateNotEqualTo()

   /**
    * Adds criteria to locate objects whose state name is equal to any given string.
    * 
    * @param valueList strings to match
    * @return filter with the added search criteria
    */
   public ObjectStateFilter forStateIn(String[] valueList) {
      getStateFilter().forNameIn(valueList);
      return this;
   }//forStateIn()
   
   /**
    * Adds criteria to locate objects whose state name begins with the specified string.
    * 
    * @param value the string to match
    * @return filter with the added search criteria
    */
   public ObjectStateFilter forStateStartingWith(String value) {
      getStateFilter().forNameStartingWith(value);
      return this;
   }//forStateStartingWith()

   /**
    * Adds criteria to locate objects whose state name contains the specified string.
    * 
    * @param value the string to match
    * @return filter with the added search criteria
    */
   public ObjectStateFilter forStateContaining(String value) {
      getStateFilter().forNameContaining(value);
      return this;
   }//forStateContaining()

   /**
    * Adds criteria to locate objects with an object state in the specified FSM
    * relationship whose state name begins with the specified string.
    *
    * @param fsmRelationshipName the relationship name to match
    * @param value the string to match
    * @return filter with the added search criteria
    */
   public ObjectStateFilter forStateStartingWith(String fsmRelationshipName, String value) {
      getStateFilter().forNameStartingWith(value).forFSMRelationshipNameStartingWith(fsmRelationshipName);
      return this;
   }//forStateStartingWith()

   /**
    * Adds criteria to locate objects with an object state in the specified FSM
    * relationship whose state name is equal to the specified string.
    *
    * @param fsmRelationshipName the relationship name to match
    * @param value the string to match
    * @return filter with the added search criteria
    */
   public ObjectStateFilter forStateEqualTo(String fsmRelationshipName, String value) {
      getStateFilter().forNameEqualTo(value).forFSMRelationshipNameEqualTo(fsmRelationshipName);
      return this;
   }//forStateEqualTo()

   /**
    * Adds criteria to locate objects with an object state in the specified FSM
    * relationship whose state name contains the specified string.
    *
    * @param fsmRelationshipName the relationship name to match
    * @param value the string to match
    * @return filter with the added search criteria
    */
   public ObjectStateFilter forStateContaining(String fsmRelationshipName, String value) {
      getStateFilter().forNameContaining(value).forFSMRelationshipNameContaining(fsmRelationshipName);
      return this;
   }//forStateContaining()

   /**
    * Adds criteria to locate objects with an object state in the specified FSM
    * relationship whose state name is not equal to the specified string.
    *
    * @param fsmRelationshipName the relationship name to match
    * @param value the string to match
    * @return filter with the added search criteria
    */
   public ObjectStateFilter forStateNotEqualTo(String fsmRelationshipName, String value) {
      // The relationship here must match exactly, unlike the starting-with and containing
      // variants, which apply the same operator to the relationship name.
      getStateFilter().forNameNotEqualTo(value).forFSMRelationshipNameEqualTo(fsmRelationshipName);
      return this;
   }//forStateNotEqualTo()
   
   /**
    * Adds criteria to locate objects with an object state in the specified FSM
    * relationship whose state name is equal to any given string.
    *
    * @param fsmRelationshipName the relationship name to match
    * @param valueList strings to match
    * @return filter with the added search criteria
    */
   public ObjectStateFilter forStateIn(String fsmRelationshipName, String[] valueList) {
      getStateFilter().forNameIn(valueList).forFSMRelationshipNameEqualTo(fsmRelationshipName);
      return this;
   }//forStateIn()

}//ObjectStateFilter

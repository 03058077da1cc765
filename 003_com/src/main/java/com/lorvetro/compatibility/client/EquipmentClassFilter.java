package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IEquipmentClassFilterAttributes;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DSubFilter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * Builds search, order and sub-filter constraints for equipment classes; each builder method
 * returns this so calls can be chained, and the equipment sub-filter is created only when first
 * needed.
 */
public class EquipmentClassFilter extends Filter 
   implements IEquipmentClassFilterAttributes, Serializable
{
   //--- Attributes
   private EquipmentClassEquipmentFilter itemFilter = null;
   
   /**
    * Creates a new instance of this class according to the attributes
    *    specified
    *
	 * @param server connection object to be used when this filter
	 * is attached to a list.
    *
    */
   public EquipmentClassFilter(Server server)
   {
      // The short passed to the base constructor is the object type this filter queries; the same
      // value is passed again as the last argument in forUda, so the two should be kept equal.
      super((short) 68,server);
      // Distinct results are requested because joining to the equipment sub-filter can return one
      // class several times; reset sets this again for the same reason.
      this.setDistinctOnly(true);
   }
   //*****************************************************************
   //Internal operations
   
   private void readObject(ObjectInputStream aInputStream)
      throws ClassNotFoundException,IOException
   { 
      aInputStream.defaultReadObject();
   }

   /**
    * Custom serialization hook: the inner data has to be built before the default fields are
    * written, otherwise the stream would carry stale or empty filter state.
    */
   private void writeObject(ObjectOutputStream aOutputStream)
       throws IOException
   { 
      //populate the inner data before serializing
      this.getInnerData();
      // This runs only after getInnerData, so the serialized fields reflect every constraint added
      // so far.
      aOutputStream.defaultWriteObject();
   }
   
   /**
	 * sets the inner data and moves an equipment sub filter into the item filter
	 */
   protected void setInnerData(DFilter innerData)
   {
      // The base class loads the constraints first; only after that can the equipment sub-filter
      // constraint be found and moved out below.
      super.setInnerData(innerData);
      //check for SubFilterSearchConstraint
      FilterSearchConstraint fsc = this.getSearchBySubFilter
         ((short) 2,(short) 2,
          (short) 3, (short) 85);
      
      // A null result means the incoming data holds no equipment sub-filter, so the item filter
      // stays unset and is not created here.
      if (fsc != null)
      {
         //retrieve the inner data for the sub filter
         DSubFilter d = (DSubFilter)fsc.getSubFilter().getInnerData();
         //remove the FilterSearchConstraint
         this.removeSearchBy(fsc);
         //copy the sub filter data into the item filter
         this.getEquipmentClassEquipmentFilter().copyFrom(d);
      }
   }   
   
   /**
    * Resets the filter to default settings.
    */
   public void reset()
   {
      // Clearing itemFilter after the base reset means the next equipment search builds a new
      // sub-filter and adds its search constraint again.
      super.reset();
      // Without this, getEquipmentClassEquipmentFilter would return the old sub-filter and would
      // not add it back to the constraints the base reset removed.
      this.itemFilter = null;
      this.setDistinctOnly(true);
   }

   /***************************************************************
    * Specifies that a search must be made for EquipmentClass which have a 
    * name containing the value specified.
    *
    * @param name
    *
    * @return this EquipmentClassFilter instance
    *
    */
   public EquipmentClassFilter forNameContaining(String name)
   {
      // The first short selects the attribute and the second the relation; in this class 1 means
      // equal, 8 starting with and 10 containing, as the sibling methods show.
      this.addSearchBy((short) 3,(short) 10,name);
      return this;
   }

   /***************************************************************
    * Specifies that a search must be made for EquipmentClass which have a
    * name equal to the value specified.
    *
    * @param name
    *
    * @return this EquipmentClassFilter instance
    *
    */
   public EquipmentClassFilter forNameEqualTo(String name)
   {
      this.addSearchBy((short) 3,(short) 1,name);
      return this;
   }

   /**
    * Specifies that a search must be made for EquipmentClass which have a
    * name starting with the value specified.
    *
    * @param name
    */
   public EquipmentClassFilter forNameStartingWith(String name)
   {
      this.addSearchBy((short) 3,(short) 8,name);
      return this;
   }

   /***************************************************************
    * Specifies that a search must be made for EquipmentClass which have a 
    * category  containing the value specified.
    *
    * @param category
    *
    * @return this EquipmentClassFilter instance
    *
    */
   public EquipmentClassFilter forCategoryContaining(String category)
   {
      // Category uses attribute code 6; the relation codes are the same as in the name searches.
      this.addSearchBy((short) 6,(short) 10,category);
      return this;
   }

   /***************************************************************
    * Specifies that a search must be made for EquipmentClass which have a
    * category equal to the value specified.
    *
    * @param category
    *
    * @return this EquipmentClassFilter instance
    *
    */
   public EquipmentClassFilter forCategoryEqualTo(String category)
   {
      this.addSearchBy((short) 6,(short) 1,category);
      return this;
   }

   /**
    * Specifies that a search must be made for EquipmentClass which have a
    * category starting with the value specified.
    *
    * @param category
    */
   public EquipmentClassFilter forCategoryStartingWith(String category)
   {
      this.addSearchBy((short) 6,(short) 8,category);
      return this;
   }

   /***************************************************************
    * Specifies that a search must be made for EquipmentClass which have a 
    * description containing the value specified.
    *
    * @param description
    *
    * @return this EquipmentClassFilter instance
    *
    */
   public EquipmentClassFilter forDescriptionContaining(String description)
   {
      // Description uses attribute code 5; the relation codes are the same as in the name
      // searches.
      this.addSearchBy((short) 5,(short) 10,description);
      return this;
   }

   /***************************************************************
    * Specifies that a search must be made for EquipmentClass which have a
    * description equal to the value specified.
    *
    * @param description
    *
    * @return this EquipmentClassFilter instance
    *
    */
   public EquipmentClassFilter forDescriptionEqualTo(String description)
   {
      this.addSearchBy((short) 5,(short) 1,description);
      return this;
   }

   /**
    * Specifies that a search must be made for EquipmentClass which have a
    * description starting with the value specified.
    *
    * @param description
    */
   public EquipmentClassFilter forDescriptionStartingWith(String description)
   {
      this.addSearchBy((short) 5,(short) 8,description);
      return this;
   }

   /**
    * For list of object member, specifies an equal relationship
    */
   public EquipmentClassFilter forEquipmentEqualTo(long key)
   {
      // The equipment key goes to the lazily created sub-filter, not to this filter; the first
      // call also attaches that sub-filter as a search constraint.
      this.getEquipmentClassEquipmentFilter().forEquipmentEqualTo(key);
      return this;
   }

   /***************************************************************
    * Specifies that a search must be made for EquipmentClass whose UDA at
    * index 0 is equal to the value specified.
    *
    * @param udaValue
    *
    * @return this EquipmentClassFilter instance
    *
    */
   public EquipmentClassFilter forUda0EqualTo(String udaValue)
   {
      // All the forUdaN methods pass the relation code followed by a fixed zero-based UDA index
      // from 0 to 4.
      this.forUda((short) 1,udaValue,0);
      return this;
   }
   /***************************************************************
    * Specifies that a search must be made for EquipmentClass whose UDA at
    * index 1 is equal to the value specified.
    *
    * @param udaValue
    *
    * @return this EquipmentClassFilter instance
    *
    */
   public EquipmentClassFilter forUda1EqualTo(String udaValue)
   {
      this.forUda((short) 1,udaValue,1);
      return this;
   }
   /***************************************************************
    * Specifies that a search must be made for EquipmentClass whose UDA at
    * index 2 is equal to the value specified.
    *
    * @param udaValue
    *
    * @return this EquipmentClassFilter instance
    *
    */
   public EquipmentClassFilter forUda2EqualTo(String udaValue)
   {
      this.forUda((short) 1,udaValue,2);
      return this;
   }
   /***************************************************************
    * Specifies that a search must be made for EquipmentClass whose UDA at
    * index 3 is equal to the value specified.
    *
    * @param udaValue
    *
    * @return this EquipmentClassFilter instance
    *
    */
   public EquipmentClassFilter forUda3EqualTo(String udaValue)
   {
      this.forUda((short) 1,udaValue,3);
      return this;
   }
   /***************************************************************
    * Specifies that a search must be made for EquipmentClass whose UDA at
    * index 4 is equal to the value specified.
    *
    * @param udaValue
    *
    * @return this EquipmentClassFilter instance
    *
    */
   public EquipmentClassFilter forUda4EqualTo(String udaValue)
   {
      this.forUda((short) 1,udaValue,4);
      return this;
   }
   /***************************************************************
    * Specifies that a search must be made for EquipmentClass whose UDA at
    * index 0 contains the value specified.
    *
    * @param udaValue
    *
    * @return this EquipmentClassFilter instance
    *
    */
   public EquipmentClassFilter forUda0Containing(String udaValue)
   {
      this.forUda((short) 10,udaValue,0);
      return this;
   }
   /***************************************************************
    * Specifies that a search must be made for EquipmentClass whose UDA at
    * index 1 contains the value specified.
    *
    * @param udaValue
    *
    * @return this EquipmentClassFilter instance
    *
    */
   public EquipmentClassFilter forUda1Containing(String udaValue)
   {
      this.forUda((short) 10,udaValue,1);
      return this;
   }
   /***************************************************************
    * Specifies that a search must be made for EquipmentClass whose UDA at
    * index 2 contains the value specified.
    *
    * @param udaValue
    *
    * @return this EquipmentClassFilter instance
    *
    */
   public EquipmentClassFilter forUda2Containing(String udaValue)
   {
      this.forUda((short) 10,udaValue,2);
      return this;
   }
   /***************************************************************
    * Specifies that a search must be made for EquipmentClass whose UDA at
    * index 3 contains the value specified.
    *
    * @param udaValue
    *
    * @return this EquipmentClassFilter instance
    *
    */
   public EquipmentClassFilter forUda3Containing(String udaValue)
   {
      this.forUda((short) 10,udaValue,3);
      return this;
   }
   /***************************************************************
    * Specifies that a search must be made for EquipmentClass whose UDA at
    * index 4 contains the value specified.
    *
    * @param udaValue
    *
    * @return this EquipmentClassFilter instance
    *
    */
   public EquipmentClassFilter forUda4Containing(String udaValue)
   {
      this.forUda((short) 10,udaValue,4);
      return this;
   }
   
   /***************************************************************
    * Specifies whether the results are ordered by the Category field in ascending
    * or descending order.
    *
    * @param ascending If  true, indicates that the results should be ascending; 
    *                  if false, then descending.
    *
    * @return this EquipmentClassFilter instance
    *
    */
   public EquipmentClassFilter orderByCategory(boolean ascending)
   {
      // The second argument is 1 for ascending and 2 for descending; the same mapping is used by
      // every orderBy method here.
      this.addOrderBy((short) 6,ascending? (short) 1 : (short) 2);
      return this;
   }

   /***************************************************************
    * Specifies whether the results are ordered by the Description field in ascending
    * or descending order.
    *
    * @param ascending If  true, indicates that the results should be ascending; 
    *                  if false, then descending.
    *
    * @return this EquipmentClassFilter instance
    *
    */
   public EquipmentClassFilter orderByDescription(boolean ascending)
   {
      this.addOrderBy((short) 5,ascending? (short) 1 : (short) 2);
      return this;
   }

   /***************************************************************
    * Specifies whether the results are ordered by the Name field in ascending
    * or descending order.
    *
    * @param ascending If  true, indicates that the results should be ascending; 
    *                  if false, then descending.
    *
    * @return this EquipmentClassFilter instance
    *
    */
   public EquipmentClassFilter orderByName(boolean ascending)
   {
      this.addOrderBy((short) 3,ascending? (short) 1 : (short) 2);
      return this;
   }

   /***************************************************************
    * Orders the results by the user-defined attribute at the index specified.
    *
    * @param index Zero-based index of the UDA in module
    * @param ascending If  true, indicates that the results should be ascending; 
    *                  if false, then descending.
    *
    * @return this EquipmentClassFilter instance
    *
    */
   public EquipmentClassFilter orderByUda(int index, boolean ascending)
   {
      // The index is turned into a UDA key using the same 5 that forUda passes, so ordering and
      // searching refer to the same UDA set.
      String uda = UDADefinition.getUDAKeyFromIndex(5,index);
      this.orderByUda(uda,ascending);
      return this;
   }
   
   /*******************************************************************************
    * retrieves the EquipmentClassEquipmentFilter for this filter
    *
    * @return the EquipmentClassEquipmentFilter for this filter
    *******************************************************************************/
   private EquipmentClassEquipmentFilter getEquipmentClassEquipmentFilter()
   {
      // The sub-filter is created at most once per instance, or once again after reset; later
      // calls return the same object, so equipment constraints build up on it.
      if (this.itemFilter == null)
      {
         this.itemFilter = new EquipmentClassEquipmentFilter(this.getServer());
         // The sub-filter takes this filter's object source so that both query the same source.
         this.itemFilter.setObjectSource(this.getObjectSource());
         //add a subFilter global search
         //if there is a SiteNumber filter on the base class, set the SiteNumber
         //for this SubFilter
         addSearchBy((short) 2, 
                     (short) 2, (short) 3, 
                     itemFilter);
         // When the object source is 3, site number constraints (attribute 4) are copied to the
         // sub-filter so the joined equipment rows use the same site restriction.
         FilterSearchConstraint searchConstraint = null;
         if (this.getObjectSource() == 3)
         {
            List siteNumberConstraints 
               = this.getSearchBy((short) 4);
            // A null list means there are no site constraints, and nothing is copied.
            if (siteNumberConstraints != null)
            {
               int i = 0;
               // This copies the site constraints present at creation time only; site searches
               // added after the sub-filter exists are not sent to it.
               for (i = 0; i < siteNumberConstraints.size(); i++)
               {
                  searchConstraint 
                     = (FilterSearchConstraint)siteNumberConstraints.get(i);
                  itemFilter.addSearchBy((short) 4,
                                         searchConstraint.getRelation(),
                                         searchConstraint.getValue());
               }
            }
         }
      }
      return this.itemFilter;
   }
   
   /**
    * Shared helper for the forUda methods, adding the UDA set code 5 and this filter's object type
    * 68.
    */
   private void forUda(short relation, String value,int udaIndex)
   {
      this.forUda(relation, value, udaIndex, 
                  5,
                  (short) 68);
   }
   
   /*******************************************************************************
    * Returns Filter parameterized for CurrentState when the state relationship name is specified
    *
    * @param  fsmRelationshipName 
    * @param  stateName 
     *
     * @return <code>this</code> object
    *******************************************************************************/
   public EquipmentClassFilter forCurrentStateStartingWith(String fsmRelationshipName, String stateName)
   {
      // The leading 2 is passed unchanged to every current-state helper in this class;
      // getObjectType supplies the type of the filtered objects.
      super._forCurrentStateStartingWith((short) 2, fsmRelationshipName, stateName, getObjectType());
      return this;
   }

   /*******************************************************************************
    * Returns Filter parameterized for CurrentState when the state relationship name is specified
    *
    * @param  fsmRelationshipName 
    * @param  stateName 
     *
     * @return <code>this</code> object
    *******************************************************************************/
   public EquipmentClassFilter forCurrentStateEqualTo(String fsmRelationshipName, String stateName)
   {
      super._forCurrentStateEqualTo((short) 2, fsmRelationshipName, stateName, getObjectType());
      return this;
   }

   /*******************************************************************************
    * Returns Filter parameterized for CurrentState when the state relationship name is specified
    *
    * @param  fsmRelationshipName 
    * @param  stateName 
     *
     * @return <code>this</code> object
    *******************************************************************************/
   public EquipmentClassFilter forCurrentStateContaining(String fsmRelationshipName, String stateName)
   {
      super._forCurrentStateContaining((short) 2, fsmRelationshipName, stateName, getObjectType());
      return this;
   }

   /*******************************************************************************
    * Returns Filter parameterized for CurrentState when the state relationship name is specified
    *
    * @param  fsmRelationshipName 
    * @param  stateName 
     *
     * @return <code>this</code> object
    *******************************************************************************/
   public EquipmentClassFilter forCurrentStateNotEqualTo(String fsmRelationshipName, String stateName)
   {
      super._forCurrentStateNotEqualTo((short) 2, fsmRelationshipName, stateName, getObjectType());
      return this;
   }

   /*******************************************************************************
    * Returns Filter parameterized for CurrentState when the state relationship name is specified
    *
    * @param  fsmRelationshipName 
    * @param  stateNames 
     *
     * @return <code>this</code> object
    *******************************************************************************/
   public EquipmentClassFilter forCurrentStateIn(String fsmRelationshipName, String[] stateNames)
   {
      super._forCurrentStateIn((short) 2, fsmRelationshipName, stateNames, getObjectType());
      return this;
   }

   /*******************************************************************************
    * this method retrieves the objects whose currentstate is 
    * not equal to the specified state
    * @param stateName 
    * @return <code>this</code> object
    *******************************************************************************/
   public EquipmentClassFilter forCurrentStateNotEqualTo(String stateName)
   {
      // The overloads without a relationship name call the base helpers that take only the state
      // name.
      super._forCurrentStateNotEqualTo((short) 2, stateName, getObjectType());
      return this;
   }

   /*******************************************************************************
    * this method retrieves the objects whose currentstate is 
    * one of the specified states
    * @param stateNames 
    * @return <code>this</code> object
    *******************************************************************************/
   public EquipmentClassFilter forCurrentStateIn(String[] stateNames)
   {
      super._forCurrentStateIn((short) 2, stateNames, getObjectType());
      return this;
   }

   /*******************************************************************************
    * this method retrives the objects whenever the current state 
    * starts with specified state
    * @param stateName 
    * @return <code>this</code> object
    *******************************************************************************/
   public EquipmentClassFilter forCurrentStateStartingWith(String stateName)
   {
      super._forCurrentStateStartingWith((short) 2, stateName, getObjectType());
      return this;
   }

   /*******************************************************************************
    * this method will retrieve the objects whose currentstate is 
    * equal to the specified state
    * @param stateName 
    * @return <code>this</code> object
    *******************************************************************************/
   public EquipmentClassFilter forCurrentStateEqualTo(String stateName)
   {
      super._forCurrentStateEqualTo((short) 2, stateName, getObjectType());
      return this;
   }

   /*******************************************************************************
    * this method retrieves the objects whose currentstate 
    * contains the specified state
    * @param stateName 
    * @return <code>this</code> object
    *******************************************************************************/
   public EquipmentClassFilter forCurrentStateContaining(String stateName)
   {
      super._forCurrentStateContaining((short) 2, stateName, getObjectType());
      return this;
   }


}

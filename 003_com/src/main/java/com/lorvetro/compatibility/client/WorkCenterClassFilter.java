/*
 * Builds a search over work center classes by collecting attribute constraints, sort orders and
 * current-state conditions through chainable methods that each return this. Work-center matching
 * is not added directly. It goes through a WorkCenterClassWorkCenterFilter that is created on
 * first use and attached to this filter as a sub-filter search constraint. When inner data is
 * loaded, an attached sub-filter of type 167 is detached and its data copied into that cached
 * sub-filter, so later forWorkCenterEqualTo calls add to the same object. The filter runs in
 * distinct-only mode from construction and again after each reset.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IWorkCenterClassFilterAttributes;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DSubFilter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class WorkCenterClassFilter extends Filter implements IWorkCenterClassFilterAttributes, Serializable
{
   // ========================================================================
   // Instance Fields
   // ========================================================================

   private WorkCenterClassWorkCenterFilter itemFilter = null;

   // ========================================================================
   // Constructor
   // ========================================================================

   public WorkCenterClassFilter(Server server)
   {
      // The same short code 166 is passed again by the private forUda helper.
      super((short) 166, server);
      setDistinctOnly(true); // always operate in distinct only mode
   }

   // ========================================================================
   // Serialization methods
   // ========================================================================

   private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
   {
      aInputStream.defaultReadObject();
   }

   /**
    * The result of getInnerData is discarded; the call is made only for its effect, before the
    * default field write.
    */
   private void writeObject(ObjectOutputStream aOutputStream) throws IOException
   {
      // Ensure sub-filter state is reflected in inner data
      getInnerData();

      // Write non-static and non-transient fields
      aOutputStream.defaultWriteObject();
   }

   // ========================================================================
   // Overridden from class Filter
   // ========================================================================

   protected void setInnerData(DFilter innerData)
   {
      // The base class loads the data first; only after that can the sub-filter constraint be
      // looked up among its search-by entries.
      super.setInnerData(innerData);
      // Looks for the constraint shape that getWorkCenterClassWorkCenterFilter attaches: the same
      // codes 2, 2, 3, plus 167, the type that WorkCenterClassWorkCenterFilter passes to its super
      // constructor.
      FilterSearchConstraint fsc = getSearchBySubFilter((short) 2, (short) 2,
            (short) 3, (short) 167);
      if (fsc != null)
      {
         DSubFilter d = (DSubFilter) fsc.getSubFilter().getInnerData();
         // The loaded constraint is removed before the sub-filter is fetched. When itemFilter is
         // still null, that fetch attaches a new constraint, so the filter ends up with one such
         // entry holding the copied data instead of the loaded entry plus a new one.
         removeSearchBy(fsc);
         getWorkCenterClassWorkCenterFilter().copyFrom(d);
      }
   }

   public void reset()
   {
      super.reset();
      // Dropping the cached sub-filter matters because the base reset may clear the constraint it
      // was attached through; distinct-only mode is set again so it holds after any reset.
      itemFilter = null;
      setDistinctOnly(true);
   }

   // ========================================================================
   // Filter-For methods
   // ========================================================================

   public WorkCenterClassFilter forNameContaining(String value)
   {
      // Name searches use attribute code 3 with operator 10. The EqualTo and StartingWith variants
      // differ only in operator (1 and 8), and the category (6) and description (5) methods follow
      // the same pattern.
      addSearchBy((short) 3, (short) 10, value);
      return this;
   }

   public WorkCenterClassFilter forNameEqualTo(String value)
   {
      addSearchBy((short) 3, (short) 1, value);
      return this;
   }

   public WorkCenterClassFilter forNameStartingWith(String value)
   {
      addSearchBy((short) 3, (short) 8, value);
      return this;
   }

   public WorkCenterClassFilter forCategoryContaining(String value)
   {
      addSearchBy((short) 6, (short) 10, value);
      return this;
   }

   public WorkCenterClassFilter forCategoryEqualTo(String value)
   {
      addSearchBy((short) 6, (short) 1, value);
      return this;
   }

   public WorkCenterClassFilter forCategoryStartingWith(String value)
   {
      addSearchBy((short) 6, (short) 8, value);
      return this;
   }

   public WorkCenterClassFilter forDescriptionContaining(String value)
   {
      addSearchBy((short) 5, (short) 10, value);
      return this;
   }

   public WorkCenterClassFilter forDescriptionEqualTo(String value)
   {
      addSearchBy((short) 5, (short) 1, value);
      return this;
   }

   public WorkCenterClassFilter forDescriptionStartingWith(String value)
   {
      addSearchBy((short) 5, (short) 8, value);
      return this;
   }

   public WorkCenterClassFilter forWorkCenterEqualTo(long value)
   {
      // The first call creates the sub-filter and attaches it; repeated calls add further
      // constraints to that same sub-filter.
      getWorkCenterClassWorkCenterFilter().forWorkCenterEqualTo(value);
      return this;
   }

   public WorkCenterClassFilter forUda0EqualTo(String value)
   {
      // UDA equality uses operator 1, as the other EqualTo methods do; the last argument is the
      // UDA index, 0 to 4.
      forUda((short) 1, value, 0);
      return this;
   }

   public WorkCenterClassFilter forUda1EqualTo(String value)
   {
      forUda((short) 1, value, 1);
      return this;
   }

   public WorkCenterClassFilter forUda2EqualTo(String value)
   {
      forUda((short) 1, value, 2);
      return this;
   }

   public WorkCenterClassFilter forUda3EqualTo(String value)
   {
      forUda((short) 1, value, 3);
      return this;
   }

   public WorkCenterClassFilter forUda4EqualTo(String value)
   {
      forUda((short) 1, value, 4);
      return this;
   }

   public WorkCenterClassFilter forUda0Containing(String value)
   {
      // Operator 10 is the one the other Containing methods use.
      forUda((short) 10, value, 0);
      return this;
   }

   public WorkCenterClassFilter forUda1Containing(String value)
   {
      forUda((short) 10, value, 1);
      return this;
   }

   public WorkCenterClassFilter forUda2Containing(String value)
   {
      forUda((short) 10, value, 2);
      return this;
   }

   public WorkCenterClassFilter forUda3Containing(String value)
   {
      forUda((short) 10, value, 3);
      return this;
   }

   public WorkCenterClassFilter forUda4Containing(String value)
   {
      forUda((short) 10, value, 4);
      return this;
   }

   // ========================================================================
   // Order-By methods
   // ========================================================================

   public WorkCenterClassFilter orderByCategory(boolean ascending)
   {
      // Direction maps to 1 for ascending and 2 for descending. Category, description and name
      // sort on the same attribute codes their search methods use.
      addOrderBy((short) 6,
            ascending ? (short) 1 : (short) 2);
      return this;
   }

   public WorkCenterClassFilter orderByDescription(boolean ascending)
   {
      addOrderBy((short) 5,
            ascending ? (short) 1 : (short) 2);
      return this;
   }

   public WorkCenterClassFilter orderByName(boolean ascending)
   {
      addOrderBy((short) 3,
            ascending ? (short) 1 : (short) 2);
      return this;
   }

   public WorkCenterClassFilter orderByUda(int index, boolean ascending)
   {
      // The index is turned into a UDA key with the same code 5 that forUda passes, then sorting
      // goes through the inherited key-based orderByUda overload; for example, orderByUda(2,
      // false) sorts descending on the key for index 2.
      String uda = UDADefinition.getUDAKeyFromIndex(
            5, index);
      orderByUda(uda, ascending);
      return this;
   }

   // ========================================================================
   // Private methods
   // ========================================================================

   private WorkCenterClassWorkCenterFilter getWorkCenterClassWorkCenterFilter()
   {
      FilterSearchConstraint searchConstraint;
      List siteNumberConstraints;

      if (itemFilter == null)
      {
         // The sub-filter shares this filter's server and object source.
         itemFilter = new WorkCenterClassWorkCenterFilter(getServer());
         itemFilter.setObjectSource(getObjectSource());
         addSearchBy((short) 2, (short) 2, (short) 3, itemFilter);
         // Only for object source 3 are the attribute-4 constraints already on this filter copied
         // into the new sub-filter, each keeping its own relation and value; with none present the
         // loop is skipped. The copy happens only at creation, so attribute-4 constraints added
         // afterwards stay on this filter only.
         if (getObjectSource() == 3)
         {
            searchConstraint = null;
            siteNumberConstraints = getSearchBy((short) 4);
            if (siteNumberConstraints != null)
            {
               for (int i = 0; i < siteNumberConstraints.size(); i++)
               {
                  searchConstraint = (FilterSearchConstraint) siteNumberConstraints
                        .get(i);
                  itemFilter.addSearchBy(
                        (short) 4, searchConstraint.getRelation(),
                        searchConstraint.getValue());
               }
            }
         }
      }
      return itemFilter;
   }

   private void forUda(short op, String value, int udaIndex)
   {
      // Fixes the last two arguments of the inherited five-argument forUda to 5 and 166, so the
      // public UDA methods supply only operator, value and index.
      forUda(op, value, udaIndex, 5, (short) 166);
   }

   public WorkCenterClassFilter forCurrentStateStartingWith(String fsmRelationshipName,
         String value)
   {
      // Every current-state method passes code 2 and this filter's object type; these overloads
      // also pass the relationship name through.
      super._forCurrentStateStartingWith((short) 2, fsmRelationshipName, value, getObjectType());
      return this;
   }

   public WorkCenterClassFilter forCurrentStateEqualTo(String fsmRelationshipName,
         String value)
   {
      super._forCurrentStateEqualTo((short) 2, fsmRelationshipName, value, getObjectType());
      return this;
   }

   public WorkCenterClassFilter forCurrentStateContaining(String fsmRelationshipName,
         String value)
   {
      super._forCurrentStateContaining((short) 2, fsmRelationshipName, value, getObjectType());
      return this;
   }

   public WorkCenterClassFilter forCurrentStateNotEqualTo(String fsmRelationshipName,
         String value)
   {
      super._forCurrentStateNotEqualTo((short) 2, fsmRelationshipName, value, getObjectType());
      return this;
   }

   public WorkCenterClassFilter forCurrentStateIn(String fsmRelationshipName,
         String[] valueList)
   {
      super._forCurrentStateIn((short) 2, fsmRelationshipName, valueList, getObjectType());
      return this;
   }

   /**
    * The overloads from here on mirror the ones above but take no relationship name argument.
    */
   public WorkCenterClassFilter forCurrentStateNotEqualTo(String value)
   {
      super._forCurrentStateNotEqualTo((short) 2, value, getObjectType());
      return this;
   }

   public WorkCenterClassFilter forCurrentStateIn(String[] valueList)
   {
      super._forCurrentStateIn((short) 2, valueList, getObjectType());
      return this;
   }

   public WorkCenterClassFilter forCurrentStateStartingWith(String value)
   {
      super._forCurrentStateStartingWith((short) 2, value, getObjectType());
      return this;
   }

   public WorkCenterClassFilter forCurrentStateEqualTo(String value)
   {
      super._forCurrentStateEqualTo((short) 2, value, getObjectType());
      return this;
   }

   public WorkCenterClassFilter forCurrentStateContaining(String value)
   {
      super._forCurrentStateContaining((short) 2, value, getObjectType());
      return this;
   }
}

package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IParameterFilterAttributes;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DFilterSearchConstraint;
import com.lorvetro.shopflow.common.dataobjects.DSubFilter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Vector;

/**
 * This class represents a search filter for a Parameter.
 */
public class ParameterFilter extends Filter implements
      IParameterFilterAttributes, Serializable
{
   private ParameterRouteStepFilter parameterRouteStepFilter = null;

   public ParameterFilter(Server server)
   {
      super((short) 70, server);
   }

   /**
    * Default deserialization.
    */
   private void readObject(ObjectInputStream stream)
         throws ClassNotFoundException, IOException
   {
      stream.defaultReadObject();
   }

   /**
    * Special serialization method to assure that FilterSearchConstraints defined by
    * setters are added to the dFilter before serialization
    */
   private void writeObject(ObjectOutputStream stream)
         throws IOException
   {
      // Calling getInnerData first strips boolean constraints that hold a single null value, so
      // the written DFilter never carries them.
      getInnerData();
      stream.defaultWriteObject();
   }

   /**
    * Get the count of the objects identified by this filter.
    *
    * @return the count of the objects identified by the filter
    */
   @Override
   public long getCount() throws MESException
   {
      return getServer().getParameterManager().getCount(this);
   }

   /**
    * Execute a parameter retrieval based on the constraints of the filter and
    * return the resulting collection.
    *
    * @return a collection of Parameters
    *
    */
   @Override
   public Vector exec() throws MESException
   {
      return (Vector)(getServer().getParameterManager().getObjects(this));
   }

   /**
    * Gets back the values for a list of attributes for a list of Parameters
    *
    * @param fields the array of attributes
    *
    * @return a vector with the attribute values
    *
    */
   @Override
   public Vector getArrayData(String[] fields) throws MESException
   {
      return getServer().getUserManager().getObjectAttributes(fields, this);
   }

   @Override
   protected void setInnerData(DFilter dFilter)
   {
      super.setInnerData(dFilter);
      // Folds an incoming search-by-subfilter constraint back into the route-step filter, so a
      // filter rebuilt from a DFilter keeps one route-step subfilter instead of a detached copy
      // plus a new one on the next forRouteStepEqualTo call.
      FilterSearchConstraint fsc =
             getSearchBySubFilter((short) 2, (short) 2, (short) 2, (short) 81);

      if (fsc != null)
      {
         // The subfilter data is read before the constraint is removed, because removeSearchBy
         // drops the only reference to it.
         DSubFilter dSubFilter = (DSubFilter)fsc.getSubFilter().getInnerData();

         removeSearchBy(fsc);
         // getParameterRouteStepFilter registers a fresh subfilter when none exists, so the
         // removed constraint is replaced, not lost.
         getParameterRouteStepFilter().copyFrom(dSubFilter);
      }
   }

    @Override
    public void reset()
    {
        super.reset();
        // Clearing the cached subfilter after super.reset() makes the next route-step call create
        // and register a new one; keeping the old one would leave it pointing at constraints that
        // reset discarded.
        this.parameterRouteStepFilter = null;
    }

    /**
     * Lazily creates the route-step subfilter and adds it as a search-by constraint only once, on
     * first use, with this filter's current object source.
     */
    private ParameterRouteStepFilter getParameterRouteStepFilter()
   {
      if (parameterRouteStepFilter == null)
      {
         parameterRouteStepFilter = (new ParameterRouteStepFilter(
               getServer()));
         // Copies the object source at creation time only; a later setObjectSource call on this
         // filter does not reach an existing subfilter.
         parameterRouteStepFilter.setObjectSource(getObjectSource());
         addSearchBy((short) 2, (short) 2, (short) 2, parameterRouteStepFilter);
      }
      return parameterRouteStepFilter;
   }

   //Specific filtering methods

   /**
    * Filter on the parent of the parameter.
    *
    * @param parent the parent of the parameter we'd like to query
    *
    */
   public ParameterFilter forParentEqualTo(Keyed parent)
   {
      // Matching a parent takes two constraints, its key and its object type, since a key alone
      // does not say which kind of object it belongs to.
      this.addSearchBy((short) 9, (short) 1, parent.getKey());
      this.addSearchBy((short) 10, (short) 1, ClassUtility.toObjectType(parent.getClass()));
      return this;
   }

   /**
    * Filter on the DCS name of the Parameter
    */
   public ParameterFilter forDcsNameEqualTo(String name)
   {
      this.addSearchBy((short) 12, (short) 1, name);
      return this;
   }

   /**
    * Filter on the running step of the Parameter.
    *
    * @param runningStep the running step of the Parameter we'd like to query
    */
   public ParameterFilter forRouteStepEqualTo(Step runningStep)
   {
      getParameterRouteStepFilter().forObjectKeyEqualTo(runningStep);
      return this;
   }

   private ParameterFilter forName(short operator, String name)
   {
      this.addSearchBy((short) 3, operator, name);
      return this;
   }

   /**
    * Filter on the name of the Parameter
    *
    * @param name the name of the Parameter we'd like to query
    */
   public ParameterFilter forNameEqualTo(String name)
   {
      return forName((short) 1, name);
   }

   public ParameterFilter forNameStartingWith(String name)
   {
      return forName((short) 8, name);
   }

   public ParameterFilter forNameContaining(String name)
   {
      return forName((short) 10, name);
   }

   private ParameterFilter forCategory(short operator, String category)
   {
      this.addSearchBy((short) 6, operator, category);
      return this;
   }

   /**
    * Filter on the category of the Parameter.
    *
    * @param category the category of the Parameter we'd like to query
    */
   public ParameterFilter forCategoryEqualTo(String category)
   {
      return forCategory((short) 1, category);
   }

   public ParameterFilter forCategoryStartingWith(String category)
   {
      return forCategory((short) 8, category);
   }

   public ParameterFilter forCategoryContaining(String category)
   {
      return forCategory((short) 10, category);
   }

   private ParameterFilter forDescription(short operator, String description)
   {
      this.addSearchBy((short) 5, operator, description);
      return this;
   }

   /**
    * Filter on the description of the Parameter
    *
    * @param description the description of the Parameter we'd like to query
    */
   public ParameterFilter forDescriptionEqualTo(String description)
   {
      return forDescription((short) 1, description);
   }

   public ParameterFilter forDescriptionStartingWith(String description)
   {
      return forDescription((short) 8, description);
   }

   public ParameterFilter forDescriptionContaining(String description)
   {
      return forDescription((short) 10, description);
   }

   private ParameterFilter forGroup(short operator, String group)
   {
      this.addSearchBy((short) 11, operator, group);
      return this;
   }

   public ParameterFilter forGroupEqualTo(String group)
   {
      return forGroup((short) 1, group);
   }

   public ParameterFilter forGroupStartingWith(String group)
   {
      return forGroup((short) 8, group);
   }

   public ParameterFilter forGroupContaining(String group)
   {
      return forGroup((short) 10, group);
   }

   /**
    * Filter on the value of measured item
    *
    * @param itemValue the item which value we'd like to query
    */
   public ParameterFilter forValueEqualTo(Keyed itemValue)
   {
      // As with the parent, the key is paired with the object type of the value item.
      this.addSearchBy((short) 22, (short) 1, itemValue.getKey());
      this.addSearchBy((short) 15, (short) 1, ClassUtility.toObjectType(itemValue.getClass()));
      return this;
   }

   private ParameterFilter forStringValue(short operator, String stringValue)
   {
      this.addSearchBy((short) 16, operator, stringValue);
      // Each string-value constraint also pins the value type with attribute 15, so numeric or
      // other values are not compared against the string.
      this.addSearchBy((short) 15, (short) 1, 10004);
      return this;
   }

   /**
    * Filter on the value of a string parameter
    *
    * @param stringValue the value we'd like to query
    */
   public ParameterFilter forValueEqualTo(String stringValue)
   {
      return forStringValue((short) 1, stringValue);
   }

   public ParameterFilter forValueContaining(String stringValue)
   {
      return forStringValue((short) 10, stringValue);
   }

   private ParameterFilter forIntValue(short operator, Integer intValue)
   {
      this.addSearchBy((short) 20, operator, intValue);
      return this;
   }

   /**
    * Filter on the value of an integer parameter
    *
    * @param intValue the value we'd like to query
    */
   public ParameterFilter forValueEqualTo(int intValue)
   {
      // Integer filters add no value-type constraint, unlike the string and decimal forms.
      return forIntValue((short) 1, new Integer(intValue));
   }

   public ParameterFilter forValueNotEqualTo(int intValue)
   {
      return forIntValue((short) 3, new Integer(intValue));
   }

   public ParameterFilter forValueGreaterThanOrEqualTo(int intValue)
   {
      return forIntValue((short) 6, new Integer(intValue));
   }

   public ParameterFilter forValueLessThan(int intValue)
   {
      return forIntValue((short) 5, new Integer(intValue));
   }

   /**
    * This method converts a double to BigDecimal through its string form
    * and then calls forValueEqualTo(BigDecimal), which avoids the binary
    * rounding of the double value.
    */
   public ParameterFilter forValueEqualTo(double decimalValue)
   {
      // Double.toString gives the shortest decimal form, so 0.1 becomes BigDecimal 0.1 and not
      // 0.1000000000000000055511151231257827.
      return forValueEqualTo(
            new BigDecimal(Double.toString(decimalValue)));
   }

   public ParameterFilter forValueNotEqualTo(double decimalValue)
   {
      return forValueNotEqualTo(
            new BigDecimal(Double.toString(decimalValue)));
   }

   public ParameterFilter forValueGreaterThanOrEqualTo(double decimalValue)
   {
      return forValueGreaterThanOrEqualTo(
            new BigDecimal(Double.toString(decimalValue)));
   }

   public ParameterFilter forValueLessThan(double decimalValue)
   {
      return forValueLessThan(
            new BigDecimal(Double.toString(decimalValue)));
   }

   private ParameterFilter forDecimalValue(short operator, BigDecimal decimalValue)
   {
      this.addSearchBy((short) 17, operator, decimalValue);
      // Pins the value type for decimal comparisons, the same way the string form does with its
      // own type code.
      this.addSearchBy((short) 15, (short) 1, 10005);
      return this;
   }

   /**
    * Filter on the value of a decimal parameter
    *
    * @param decimalValue the value we'd like to query
    */
   public ParameterFilter forValueEqualTo(BigDecimal decimalValue)
   {
      return forDecimalValue((short) 1, decimalValue);
   }

   public ParameterFilter forValueNotEqualTo(BigDecimal decimalValue)
   {
      return forDecimalValue((short) 3, decimalValue);
   }

   public ParameterFilter forValueGreaterThanOrEqualTo(BigDecimal decimalValue)
   {
      return forDecimalValue((short) 6,
            decimalValue);
   }

   public ParameterFilter forValueLessThan(BigDecimal decimalValue)
   {
      return forDecimalValue((short) 5, decimalValue);
   }

   private ParameterFilter forTimeValue(short operator, Time timeValue)
   {
      this.addSearchBy((short) 19, operator, timeValue);
      return this;
   }

   public ParameterFilter forValueGreaterThanOrEqualTo(Time value)
   {
      return forTimeValue((short) 6, value);
   }

   public ParameterFilter forValueLessThan(Time value)
   {
      return forTimeValue((short) 5, value);
   }

   public ParameterFilter forValueTimeOfDayGreaterThanOrEqualTo(Time value)
   {
      return forTimeValue((short) 15, value);
   }

   public ParameterFilter forValueTimeOfDayLessThan(Time value)
   {
      return forTimeValue((short) 14, value);
   }


   public ParameterFilter forValueEqualTo(boolean boolValue)
   {
      // The boolean is sent as a one-element string array, "true" or "false".
      this.addSearchBy((short) 21, (short) 1,
            new String[] { new Boolean(boolValue).toString()});
      return this;
   }

   public ParameterFilter forValueNotEqualTo(boolean boolValue)
   {
      this.addSearchBy((short) 21, (short) 3,
            new String[] { new Boolean(boolValue).toString()});
      return this;
   }

   public ParameterFilter forMeasuredValueGreaterThanOrEqualTo(MeasuredValue referenceValue)
   {
      this.addSearchBy((short) 24,
            (short) 6, referenceValue);
      return this;
   }

   public ParameterFilter forMeasuredValueGreaterThan(MeasuredValue referenceValue)
   {
      this.addSearchBy((short) 24,
            (short) 4, referenceValue);
      return this;
   }

   public ParameterFilter forMeasuredValueLessThan(MeasuredValue referenceValue)
   {
      this.addSearchBy((short) 24,
            (short) 5, referenceValue);
      return this;
   }

   public ParameterFilter forMeasuredValueLessThanOrEqualTo(MeasuredValue referenceValue)
   {
      this.addSearchBy((short) 24,
            (short) 7, referenceValue);
      return this;
   }

   public ParameterFilter forUda0EqualTo(String uda0)
   {
      forUda((short) 1, uda0, 0);
      return this;
   }
   public ParameterFilter forUda1EqualTo(String uda1)
   {
      forUda( (short) 1, uda1, 1);
      return this;
   }
   public ParameterFilter forUda2EqualTo(String uda2)
   {
      forUda( (short) 1, uda2, 2);
      return this;
   }

   public ParameterFilter forUda0Containing(String uda0)
   {
      forUda((short) 10, uda0, 0);
      return this;
   }
   public ParameterFilter forUda1Containing(String uda1)
   {
      forUda( (short) 10, uda1, 1);
      return this;
   }
   public ParameterFilter forUda2Containing(String uda2)
   {
      forUda( (short) 10, uda2, 2);
      return this;
   }

   //Order by methods
   /**
    * Order by Category
    */
   public ParameterFilter orderByCategory(boolean ascending)
   {
      this.addOrderBy((short) 6, ascending ? (short) 1 : (short) 2);
      return this;
   }

   /**
    * Order by Description
    */
   public ParameterFilter orderByDescription(boolean ascending)
   {
      this.addOrderBy((short) 5, ascending ? (short) 1 : (short) 2);
      return this;
   }

   /**
    * Order by the name of the parameter
    */
   public ParameterFilter orderByName(boolean ascending)
   {
      this.addOrderBy((short) 3, ascending ? (short) 1 : (short) 2);
      return this;
   }

   /**
    * Order by the parameter UDA
    */
   public ParameterFilter orderByUda(int uda, boolean ascending)
   {
      // Turns the numeric UDA index into its key for this object category before ordering by name.
      String udaName = UDADefinition.getUDAKeyFromIndex(3, uda);
      orderByUda(udaName, ascending);
      return this;
   }

   //Utility methods
   private void forUda(short op, String uda, int udaIndex)
   {
      // Fixes the UDA category and object type used by every Parameter UDA filter.
      forUda(op, uda, udaIndex, 3, (short) 70);
   }

   /**
    * This method sets the value in the filter to null instead of an array
    * with a single null element.
    */
   private void setNullValue(){
      // Works on the DFilter in place: a boolean-value constraint whose values are a single null
      // element gets its values set to null.
      DFilter dFilter = this.dFilter;

      DFilterSearchConstraint[] dFilterSC = dFilter.getSearchConstraints();
      for(int i=0; i<dFilterSC.length; i++){
         String[] values = dFilterSC[i].getValues();
         if(values!=null && dFilterSC[i].getAttribute()==21) {
            if(values.length==1 && values[0]==null) {
               dFilterSC[i].setValues(null);
            }
         }
      }
   }

   /**
    * We must make sure that the filter is in a valid state when it's serialized:
    * the only invalid state is represented by a FilterSearchConstraint on the boolean
    * value, with a null String array as the value. In that condition, the SQL is no longer valid, so we
    * need to remove the Filter Search Constraint from the FilterSearchConstraint[] array before
    * serializing; We do it here, because the getter of the DFilter is called before serialization takes place
   */
   @Override
   protected Object getInnerData()
   {
      // Runs before every serialization through writeObject, so the cleanup below applies to each
      // DFilter that is written out.
      DFilter dFilter = (DFilter)super.getInnerData();

      DFilterSearchConstraint[] dFilterSC = dFilter.getSearchConstraints();
      // The loop keeps indexing the array it read at the start while dFilter may be replaced by
      // removeSearchConstraint; after a removal it goes on reading the old array.
      for(int i=0; i<dFilterSC.length; i++){
         String[] values = dFilterSC[i].getValues();
         if(dFilterSC[i].getAttribute()==21) {
            //null value here would generate invalid SQL, so we remove the FilterSearchConstraint from the array
            if(values!=null && values.length==1 && values[0]==null){
               // Removes the constraint by attribute, so every constraint on attribute 21 is
               // dropped, not only the one at index i.
               dFilter=removeSearchConstraint(dFilter, (short) 21);
            }
         }
      }
      return dFilter;
   }

   /**
    * Set the object source.
    *
    * @param objectSource the object source
    */
   @Override
   public void setObjectSource(short objectSource)
   {
      // The old value is captured before the switch so the property change event carries the real
      // before and after values.
      short oldObjectSource = getObjectSource();

      switch (objectSource)
      {
         case 1:
         {
            dFilter.setObjectSource((short) 1);
            break;
         }

         case 2:
         {
            dFilter.setObjectSource((short) 2);
            break;
         }

         // sources 3 and 4 share the same filter setting
         case 3:
         case 4:
         {
            // Sources 3 and 4 both store 3, so after setting 4 getObjectSource reports 3.
            dFilter.setObjectSource((short) 3);
            break;
         }

         default:
         {
            // Any other source is rejected before the DFilter changes, and no property change
            // event is fired.
            throw (new IllegalArgumentException("Unknown object source '"
                  + objectSource + "'"));
         }
      }

      firePropertyChange("objectSource", oldObjectSource, getObjectSource());
   }

}

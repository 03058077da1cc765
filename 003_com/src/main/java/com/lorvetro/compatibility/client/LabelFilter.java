package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.ILabelFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Filter over labels. The object type code 103 appears in the constructor, in setRuntime and in
 * the UDA/UDT helpers, and all must stay equal.
 */
public class LabelFilter extends Filter implements ILabelFilterAttributes, Serializable
{   
   /**
    * Constructor.
    * 
    * @param server a Server instance used by this filter.
    */
   public LabelFilter(Server server)
   {
      // 103 is the object type for labels. setRuntime and the forUda/forUdt helpers repeat it.
      super((short) 103, server);
   }
   
//  ------------------------------------------------------------------------
   //                            Serialization
   //  ------------------------------------------------------------------------ 
   
   private void readObject(ObjectInputStream aInputStream) 
      throws ClassNotFoundException, IOException
   {
      // Only default field restoration is done here; nothing is re-registered on read.
      aInputStream.defaultReadObject();
   }
   
   /**
    * The refresh must happen before defaultWriteObject so the written state is current.
    */
   private void writeObject(ObjectOutputStream aOutputStream)
      throws IOException
   {
      //ensure cache is not stale before serialization.
      getInnerData();
      aOutputStream.defaultWriteObject();                  
   }

 
   /** Sets the object type of the inner filter to the label filter type.
     */
   public void setRuntime()
   {
      // Writes 103 straight onto the inner filter object, restoring the label type after it may
      // have been changed elsewhere.
      dFilter.setObjectType((short) 103);
   }
   
//  ------------------------------------------------------------------------
//                            Filter for Design Name
//  ------------------------------------------------------------------------          
   
   /**
    * forLabelDesignNameEqualTo
    * 
    * @param value the String value to be filtered
    * @return returns the instance of Filter
    */
   public LabelFilter forLabelDesignNameEqualTo(String value)
   {
      // Here the design name is attribute 4, not 9 as in LabelDesignFilter; codes are specific to
      // each filter type.
      addSearchBy((short) 4, 
                  (short) 1, value);
      return this;
   }
   
   
   /**
    * forLabelDesignNameNotEqualTo
    * 
    * @param value the String value to be filtered
    * @return returns the instance of Filter
    */
   public LabelFilter forLabelDesignNameNotEqualTo(String value)
   {
      // Operator 3 is the not-equal code, used by every NotEqualTo method in this class.
      addSearchBy((short) 4, 
                  (short) 3, value);
      return this;
   }   
   
   /**
    * forLabelDesignNameStartingWith
    * 
    * @param value the String value to be filtered
    * @return returns the instance of Filter
    */
   public LabelFilter forLabelDesignNameStartingWith(String value)
   {
      addSearchBy((short) 4, 
                  (short) 8, value);
      return this;
   }
   
   /**
    * forLabelDesignNameContaining
    * 
    * @param value the String value to be filtered
    * @return returns the instance of Filter
    */
   public LabelFilter forLabelDesignNameContaining(String value)
   {
      addSearchBy((short) 4, 
                  (short) 10, value);
      return this;
   }
   
//   ------------------------------------------------------------------------
//                            Filter for Design Revision
//   ------------------------------------------------------------------------          
   
   /**
    * forLabelDesignRevisionEqualTo
    * 
    * @param value the String value to be filtered
    * @return returns the instance of Filter
    */
   public LabelFilter forLabelDesignRevisionEqualTo(String value)
   {
      // The design revision is attribute 5 here and is shared with orderByLabelDesignRevision.
      addSearchBy((short) 5, 
                  (short) 1, value);
      return this;
   }
   
   /**
    * forLabelDesignRevisionNotEqualTo
    * 
    * @param value the String value to be filtered
    * @return returns the instance of Filter
    */
   public LabelFilter forLabelDesignRevisionNotEqualTo(String value)
   {
      addSearchBy((short) 5, 
                  (short) 3, value);
      return this;
   }
   
   /**
    * forLabelDesignRevisionStartingWith
    * 
    * @param value the String value to be filtered
    * @return returns the instance of Filter
    */
   public LabelFilter forLabelDesignRevisionStartingWith(String value)
   {
      addSearchBy((short) 5, 
                  (short) 8, value);
      return this;
   }
   
   /**
    * forLabelDesignRevisionContaining
    * 
    * @param value the String value to be filtered
    * @return returns the instance of Filter
    */
   public LabelFilter forLabelDesignRevisionContaining(String value)
   {
      addSearchBy((short) 5, 
                  (short) 10, value);
      return this;
   }
   
   /**
    * forSiteEqualTo
    * 
    * @param value the String value to be filtered
    * @return returns the instance of Filter
    */
   public LabelFilter forSiteEqualTo(String value)
   {
      // Attribute 11 is the site. No ordering method exists for it.
      addSearchBy((short) 11, 
                  (short) 1, value);
      return this;
   }   
   
   /**
    * forSiteNotEqualTo 
    * @return LabelFilter
    */
   public LabelFilter forSiteNotEqualTo(String value)
   {
      addSearchBy((short) 11, 
                  (short) 3, value);
      return this;
   }   

  
   /**
    * forGuidNotEqualTo
    *
    * @param value the value to be filtered
    * @return returns the instance of Filter
    */
   public LabelFilter forGuidNotEqualTo(String value)
   {
      // Attribute 6 is the guid, also used by forGuidEqualTo.
      addSearchBy((short) 6, 
                  (short) 3, value);
      return this;
   }   

   /**
    * forNameEqualTo label name
    * 
    * @param value the String value to be filtered
    * @return returns the instance of Filter
    */
   public LabelFilter forNameEqualTo(String value)
   {
      // Attribute 22 is used only by this name filter.
      addSearchBy((short) 22, 
                  (short) 1, value);
      return this;
   }   
   
   /**
    * forGuidEqualTo label guid
    * 
    * @param value the String value to be filtered
    * @return returns the instance of Filter
    */
   public LabelFilter forGuidEqualTo(String value)
   {
      addSearchBy((short) 6, 
                  (short) 1, value);
      return this;
   }
   
//   ------------------------------------------------------------------------
//         Filter for Label Object Type
//   ------------------------------------------------------------------------          
   
   /**
    * forObjectTypeEqualTo
    * 
    * @param value the String value to be filtered
    * @return returns the instance of Filter
    */
   public LabelFilter forObjectTypeEqualTo(String value)
   {
      // Attribute 7 is the label's object type, compared as a string.
      addSearchBy((short) 7, 
                  (short) 1, value);
      return this;
   }   
   
   /**
    * forObjectTypeNotEqualTo
    * 
    * @param value the String value to be filtered
    * @return returns the instance of Filter
    */
   public LabelFilter forObjectTypeNotEqualTo(String value)
   {
      addSearchBy((short) 7, 
                  (short) 3, value);
      return this;
   }    
   
   /**
    * forObjectTypeStartingWith
    * 
    * @param value the String value to be filtered
    * @return returns the instance of Filter
    */
   public LabelFilter forObjectTypeStartingWith(String value)
   {
      addSearchBy((short) 7, 
                  (short) 8, value);
      return this;
   }
   
   /**
    * forObjectTypeContaining
    * 
    * @param value the String value to be filtered
    * @return returns the instance of Filter
    */
   public LabelFilter forObjectTypeContaining(String value)
   {
      addSearchBy((short) 7, 
                  (short) 10, value);
      return this;
   }

//   ------------------------------------------------------------------------
//         Filter for Label Object Key
//   ------------------------------------------------------------------------          
   /**
    * forObjectKeyEqualTo
    * 
    * @param value the key value to be filtered
    * @return returns the instance of Filter
    */
   public LabelFilter forObjectKeyEqualTo(long value)
   {
      // The key is passed as a long, so it can match only whole values.
      addSearchBy((short) 8, 
                  (short) 1, value);
      return this;
   }

   /**
    * forObjectKeyNotEqualTo
    * 
    * @param value the key value to be filtered
    * @return returns the instance of Filter
    */
   public LabelFilter forObjectKeyNotEqualTo(long value)
   {
      addSearchBy((short) 8, 
                  (short) 3, value);
      return this;
   }    

   /**
    * forReprintCounterEqualTo
    * 
    * @param value the counter value to be filtered
    * @return returns the instance of Filter
    */
   public LabelFilter forReprintCounterEqualTo(int value)
   {
      // Attribute 9 is the reprint counter. Operators 1, 3, 5 and 4 give equal, not-equal,
      // less-than and greater-than.
      addSearchBy((short) 9, 
                  (short) 1, value);
      return this;
   }
   
   /**
    * forReprintCounterNotEqualTo
    * 
    * @param value the counter value to be filtered
    * @return returns the instance of Filter
    */
   public LabelFilter forReprintCounterNotEqualTo(int value)
   {
      addSearchBy((short) 9, 
                  (short) 3, value);
      return this;
   }
   
   /**
    * forReprintCounterLessThen
    * 
    * @param value the counter value to be filtered
    * @return returns the instance of Filter
    */
   public LabelFilter forReprintCounterLessThen(int value)
   {
      // Operator 5 is strictly less-than, so the given value itself does not match.
      addSearchBy((short) 9, 
                  (short) 5, value);
      return this;
   }
   
   /**
    * for Reprint Counter Greater than
    * 
    * @param value the counter value to be filtered
    * @return returns the instance of Filter
    */
   public LabelFilter forReprintCounterGreaterThan(int value)
   {
      // Operator 4 is strictly greater-than, so the given value itself does not match.
      addSearchBy((short) 9, 
                  (short) 4, value);
      return this;
   }
   
   /**
    * for Scraped Equals to
    */
   public LabelFilter forScrapedEqualTo(boolean value)
   {
      // Attribute 10 holds a boolean value, passed through as given.
      addSearchBy((short) 10, (short) 1, value);
      return this;
   }
   
   /**
    * for Scraped Not Equal to
    */
   public LabelFilter forScrapedNotEqualTo(boolean value)
   {
      addSearchBy((short) 10, (short) 3, value);
      return this;
   }
   
   
   /**
    * Add a filter on the Uda with the given index
    *
    * @param op the filter operation
    * @param value the value to be filtered
    * @param index the index of the uda
    */
   protected void forUda(short op, String value, int index)
   {
      // Same UDA count of 5 as LabelDesignFilter, but with object type 103.
      forUda(op, value, index, 5, (short) 103);
   }

   /**
    * Add a filter on the Udt with the given index
    * <br> SEE Filter.forUdt()
    *
    * @param op the filter operation
    * @param time the value to be filtered
    * @param index the index of the udt
    */
   protected void forUdt(short op, Time time, int index)
   {
      // Same UDT count of 3 as LabelDesignFilter, but with object type 103.
      forUdt(op, time, index, 3, (short) 103);
   }
   
   
   /**
    * forUda0Containing adds a filter where the uda with index 0 contains the value
    * 
    * @param value the value to be filtered
    * @return the filter.
    */
   public LabelFilter forUda0Containing(String value)
   {
      forUda((short) 10, value, 0);
      return this;
   }
   
   /**
    * forUda0EqualTo adds a filter where the uda with index 0 equals the value
    * 
    * @param value the value to be filtered
    * 
    * @return the filter.
    */
   public LabelFilter forUda0EqualTo(String value)
   {
      forUda((short) 1, value, 0);
      return this;
   }

   /**
    * forUda1Containing adds a filter where the uda with index 1 contains the value
    * 
    * @param value the value to be filtered
    * @return the filter.
    */
   public LabelFilter forUda1Containing(String value)
   {
      forUda((short) 10, value, 1);
      return this;
   }
   
   /**
    * forUda1EqualTo adds a filter where the uda with index 1 equals the value
    * 
    * @param value the value to be filtered
    * 
    * @return the filter.
    */
   public LabelFilter forUda1EqualTo(String value)
   {
      forUda((short) 1, value, 1);
      return this;
   }

   /**
    * forUda2Containing adds a filter where the uda with index 2 contains the value
    * 
    * @param value the value to be filtered
    * @return the filter.
    */
   public LabelFilter forUda2Containing(String value)
   {
      forUda((short) 10, value, 2);
      return this;
   }
   
   /**
    * forUda2EqualTo adds a filter where the uda with index 2 equals the value
    * 
    * @param value the value to be filtered
    * 
    * @return the filter.
    */
   public LabelFilter forUda2EqualTo(String value)
   {
      forUda((short) 1, value, 2);
      return this;
   }

   /**
    * forUda3Containing adds a filter where the uda with index 3 contains the value
    * 
    * @param value the value to be filtered
    * @return the filter.
    */
   public LabelFilter forUda3Containing(String value)
   {
      forUda((short) 10, value, 3);
      return this;
   }
   
   /**
    * forUda3EqualTo adds a filter where the uda with index 3 equals the value
    * 
    * @param value the value to be filtered
    * 
    * @return the filter.
    */
   public LabelFilter forUda3EqualTo(String value)
   {
      forUda((short) 1, value, 3);
      return this;
   }

   /**
    * forUda4Containing adds a filter where the uda with index 4 contains the value
    * 
    * @param value the value to be filtered
    * @return the filter.
    */
   public LabelFilter forUda4Containing(String value)
   {
      forUda((short) 10, value, 4);
      return this;
   }
   
   /**
    * forUda4EqualTo adds a filter where the uda with index 4 equals the value
    * 
    * @param value the value to be filtered
    * 
    * @return the filter.
    */
   public LabelFilter forUda4EqualTo(String value)
   {
      forUda((short) 1, value, 4);
      return this;
   }

   
   /**
    * forUdt0GreaterThanOrEqualTo adds a filter where the udt with index 0
    * is greater than or equal to the passed in value 
    * @param time the time to be filtered
    * 
    * @return the filter.
    */
   public LabelFilter forUdt0GreaterThanOrEqualTo(Time time)
   {
      forUdt((short) 6, time, 0);
      return this;
   }
   

   /** forUdt0TimeOfDayGreaterThanOrEqualTo adds a filter where the time of day of the udt with index 0
    * is greater than or equal to the time part of the passed in value 
    * @param time the time to be filtered
    * 
    * @return the filter.
    */
   public LabelFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time time)
   {
      forUdt((short) 15, time, 0);
      return this;
   }

   /** This method filters UDT's less than the specified date
    * @param time the value to be filtered
    * @return the instance of Filter
    */ 
   public LabelFilter forUdt0LessThan(Time time)
   {
      
      forUdt((short) 5, time, 0);
      
      return this;
   }

   
   /** forUdt0TimeOfDayLessThan adds a filter where the time of day of the udt with index 0
    * is less than the time part of the passed in value 
    * @param time the time to be filtered
    * 
    * @return the filter.
    */
   public LabelFilter forUdt0TimeOfDayLessThan(Time time)
   {
      forUdt((short) 14, time, 0);
      return this;
   }

   
   /**
    * forUdt1GreaterThanOrEqualTo adds a filter where the udt with index 1
    * is greater than or equal to the passed in value 
    * @param time the time to be filtered
    * 
    * @return the filter.
    */
   public LabelFilter forUdt1GreaterThanOrEqualTo(Time time)
   {
      forUdt((short) 6, time, 1);
      return this;
   }
   

   /** forUdt1TimeOfDayGreaterThanOrEqualTo adds a filter where the time of day of the udt with index 1
    * is greater than or equal to the time part of the passed in value 
    * @param time the time to be filtered
    * 
    * @return the filter.
    */
   public LabelFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time time)
   {
      forUdt((short) 15, time, 1);
      return this;
   }

   /** This method filters UDT's less than the specified date
    * @param time the value to be filtered
    * @return the instance of Filter
    */ 
   public LabelFilter forUdt1LessThan(Time time)
   {
      
      forUdt((short) 5, time, 1);
      
      return this;
   }

   
   /** forUdt1TimeOfDayLessThan adds a filter where the time of day of the udt with index 1
    * is less than the time part of the passed in value 
    * @param time the time to be filtered
    * 
    * @return the filter.
    */
   public LabelFilter forUdt1TimeOfDayLessThan(Time time)
   {
      forUdt((short) 14, time, 1);
      return this;
   }

   
   /**
    * forUdt2GreaterThanOrEqualTo adds a filter where the udt with index 2
    * is greater than or equal to the passed in value 
    * @param time the time to be filtered
    * 
    * @return the filter.
    */
   public LabelFilter forUdt2GreaterThanOrEqualTo(Time time)
   {
      forUdt((short) 6, time, 2);
      return this;
   }
   

   /** forUdt2TimeOfDayGreaterThanOrEqualTo adds a filter where the time of day of the udt with index 2
    * is greater than or equal to the time part of the passed in value 
    * @param time the time to be filtered
    * 
    * @return the filter.
    */
   public LabelFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time time)
   {
      forUdt((short) 15, time, 2);
      return this;
   }

   /** This method filters UDT's less than the specified date
    * @param time the value to be filtered
    * @return the instance of Filter
    */ 
   public LabelFilter forUdt2LessThan(Time time)
   {
      
      forUdt((short) 5, time, 2);
      
      return this;
   }

   
   /** forUdt2TimeOfDayLessThan adds a filter where the time of day of the udt with index 2
    * is less than the time part of the passed in value 
    * @param time the time to be filtered
    * 
    * @return the filter.
    */
   public LabelFilter forUdt2TimeOfDayLessThan(Time time)
   {
      forUdt((short) 14, time, 2);
      return this;
   }  
   
   
   /** This method sort the results by a User Defined Attribute
    *  @param index the index of the UDA attribute to sort by
    *  @param order true for ascending, false for descending
    *  @return a filter with .orderByUda() applied.
    */
   public LabelFilter orderByUda(int index, boolean order)
   {
      // The count of 5 must agree with the one in forUda, or index and key would point to
      // different UDAs.
      String key = UDADefinition.getUDAKeyFromIndex(5, index);
      orderByUda(key, order);
      return this;
   }
   

   /** This method sort the results by a User Defined Time attribute
    *  @param index the index of the UDT attribute to sort by
    *  @param order true for ascending, false for descending
    *  @return a filter with .orderByUdt() applied.
    */
   public LabelFilter orderByUdt(int index, boolean order)
   {
      // UDT keys are sorted through orderByUda; only the key lookup, with a count of 3, is
      // UDT-specific.
      String key = UDADefinition.getUDTKeyFromIndex(3, index);
      orderByUda(key, order);
      return this;
   }
   
 
   
   /** This method sort the results by the specified value
    * @param order true for ascending, false for descending
    *  
    * @return the filter.
    */
   public LabelFilter orderByLabelDesignName(boolean order)
   {
      // true gives code 1 for ascending, false gives 2 for descending; sort key 4 is the design
      // name.
      short by = order ? (short) 1 : (short) 2;
      addOrderBy((short) 4, by);
      return this;
   }
   
   /** This method sort the results by the specified value
     * @param order true for ascending, false for descending
     * @return the filter
     */   
    public LabelFilter orderByLabelDesignRevision(boolean order)
    {
       short by = order ? (short) 1 : (short) 2;
       addOrderBy((short) 5, by);
       return this;
    }
   

}

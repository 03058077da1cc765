/*
 * Holds work-center constraints for use only inside another filter. Its type code 167 is what
 * WorkCenterClassFilter looks for when it detaches a loaded sub-filter, and isSubFilterOnly
 * reports true. It offers one chainable constraint, equality on attribute 4.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IWorkCenterClassWorkCenterFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class WorkCenterClassWorkCenterFilter extends Filter implements
      IWorkCenterClassWorkCenterFilterAttributes, Serializable
{
   // ========================================================================
   // Constructor
   // ========================================================================

   public WorkCenterClassWorkCenterFilter(Server server)
   {
      super((short) 167, server);
   }

   // ========================================================================
   // Serialization methods
   // ========================================================================

   private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
   {
      aInputStream.defaultReadObject();
   }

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

   protected boolean isSubFilterOnly()
   {
      // Returning true marks this filter as usable only nested in another one;
      // WorkCenterClassFilter reaches it through its own forWorkCenterEqualTo.
      return true;
   }

   // ========================================================================
   // Filter-For methods
   // ========================================================================

   public WorkCenterClassWorkCenterFilter forWorkCenterEqualTo(long value)
   {
      // Attribute 4 with operator 1. WorkCenterClassFilter also copies its own attribute-4
      // constraints into this filter when its object source is 3, so both paths end in this
      // attribute.
      addSearchBy((short) 4, (short) 1, value);
      return this;
   }
}

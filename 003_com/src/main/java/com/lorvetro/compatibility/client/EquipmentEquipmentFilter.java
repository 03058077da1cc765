package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IEquipmentEquipmentFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Sub filter on the parent/child relation between equipments.<br>
 *
 * @see Equipment
 */

public class EquipmentEquipmentFilter extends Filter
   implements IEquipmentEquipmentFilterAttributes, Serializable
{
   //*****************************************************************
   /**
    * Creates a new instance of this class according to the attributes
    *    specified
    *
	 * @param server connection object to be used when this filter
	 * is attached to a list.
	 *
    */
   public EquipmentEquipmentFilter(Server server) 
   {
      // The short is the object type code for the parent and child equipment relation.
      super((short) 182, server);
   }

   //*****************************************************************
	   
   /**
    * Reads an EquipmentEquipmentFilter object from ObjectStream
    *
    * @exception java.lang.ClassNotFoundException, java.io.IOException
    */
   private void readObject(ObjectInputStream aInputStream)
      throws ClassNotFoundException,IOException 
   {
      aInputStream.defaultReadObject();
   }

   //*****************************************************************
	  
   /**
	* Saves an EquipmentEquipmentFilter object to an ObjectStream
	*
	* @exception java.io.IOException
	*/
   private void writeObject(ObjectOutputStream aOutputStream)
      throws IOException 
   {
      //populate the inner data before serializing
      this.getInnerData();
      // The inner data has to be filled in before the default write, for the same reason as in the
      // other filters.
      aOutputStream.defaultWriteObject();
   }

   //*****************************************************************
	
   protected boolean isSubFilterOnly()
   {
      // Marks this filter as usable only inside another filter, never as a top-level list query.
      return true;
   }
	
   //*****************************************************************
	 
   /**
	* Filters by parent equipments key specified
	*
	* @param key parent equipments key
    *
    * @return Filter object
	*/
   public EquipmentEquipmentFilter forParentKeyEqualTo(long key)
   {
      // Attribute 2 is the parent key and 3 the child key; relation 1 is equality.
      this.addSearchBy((short) 2,(short) 1,key);
      return this;
   }
   //*****************************************************************
	 
   /**
	* Filters by child equipments key specified
	*
	* @param key child equipments key
    *
    * @return Filter object
	*/
   public EquipmentEquipmentFilter forChildKeyEqualTo(long key)
   {
      this.addSearchBy((short) 3,(short) 1,key);
      return this;
   }
   //*****************************************************************
	 
   /**
	* Filters by site number specified
	*
	* @param siteNumber sitenumber
    *
    * @return Filter object
	*/
   public EquipmentEquipmentFilter forSiteNumberEqualTo(int siteNumber)
   {
      // Site number uses attribute 4, the same code EquipmentClassFilter copies into its
      // sub-filters.
      this.addSearchBy((short) 4,(short) 1,siteNumber);
      return this;
   }

   //*****************************************************************
      
   /** 
    * Specifies a search by Equipment Equipments whose parent matches the
    * filter equipmentFilter
    * @param equipmentFilter filter for joined table
    *        
    * @return Filter object
    */ 
   public EquipmentEquipmentFilter forParentEquipmentsIn 
						(EquipmentFilter equipmentFilter)
   {
      // Joins through the parent attribute (2) to the rows matched by equipmentFilter, using the
      // same three-short form as the sub-filter join in EquipmentClassFilter.
      this.addSearchBy((short) 2,(short) 2,(short) 2,equipmentFilter);
      return this;
   }
     
   //*****************************************************************
	   
}

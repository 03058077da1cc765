package com.lorvetro.compatibility.client;

import java.io.IOException;
import java.io.Serializable;

/**
 * Use the PlannedProductionFilter to create custom queries on planned productions.
 *
 * The filter is restricted to objects of the planned production object type, and
 * one inherited search option is removed in the constructor.
 */
public class PlannedProductionFilter extends OrderStepOutputFilter implements Serializable
{
   /**
    * Constructs a PlannedProductionFilter. 
    * @param aServer a reference to the server that you are connected to
    */
    public PlannedProductionFilter(Server aServer)
    {
        // restrict to planned productions (object type 193)
        super(aServer);
        // Clears the inherited search criterion (6, 1) set by the superclass constructor before
        // adding the type restriction.
        removeSearchBy((short) 6, (short) 1);
		// Limits results to object type 193, the type every PlannedProduction sets in initialize.
		forObjectTypeEqualTo((short) 193);

    }

    private void readObject(java.io.ObjectInputStream aInputStream) 
      throws ClassNotFoundException, IOException 
    {
		aInputStream.defaultReadObject();
    }


    private void writeObject(java.io.ObjectOutputStream aOutputStream) 
      throws IOException 
    {
		// when serialized, write inner data to local buffer
		getInnerData();
		
		aOutputStream.defaultWriteObject();
    }

    /**
     * Retrieves objects with the specified part.
     * @return PlannedProductionFilter For chaining of commands.
     * @param value a Part to use to filter on.
     */
    public PlannedProductionFilter forPartEqualTo(Part value)
    {
      // A null part adds no criterion, so the filter is not narrowed by part at all.
      if (value != null)
        addSearchBy((short) 10, 
				   (short) 1, value.getKey());
      return this;
	}

	 /**
    * Retrieves  objects with a part that matches the criteria defined in the specified PartFilter. 
    * @return PlannedProductionFilter For chaining of commands.
    * @param value a PartFilter which contains the criteria to use to retrieve objects.
    */
	public PlannedProductionFilter forPartInFilter(PartFilter value) 
   {
		// value is not checked for null, unlike the equality filters; it is passed straight into
		// the nested criterion.
		addSearchBy((short) 10, (short) 2, (short) 2,
				value);
		return this;
	}

	 /**
    * Retrieves objects with the specified CarrierClass
    * @return PlannedProductionFilter For chaining of commands.
    * @param value a CarrierClass to use to filter plannedProductions on.
    */
    public PlannedProductionFilter forCarrierClassEqualTo(CarrierClass value)
   {
		// A null carrier class is ignored and does not narrow the query.
		if (value != null)
			addSearchBy((short) 12, (short) 1, value.getKey());
		return this;
   }

	 /**
	 * Retrieves objects with the specified StorageUnitClass
	 * @return PlannedProductionFilter For chaining of commands.
	 * @param value a StorageUnitClass to use to filter plannedProductions on.
	 */
	public PlannedProductionFilter forStorageUnitClassEqualTo(StorageUnitClass value)
   {
		// A null storage unit class is ignored and does not narrow the query.
		if (value != null)
			addSearchBy((short) 13, (short) 1, value.getKey());
		return this;
	}
}

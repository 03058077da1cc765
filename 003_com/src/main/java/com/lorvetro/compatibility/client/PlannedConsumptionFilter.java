package com.lorvetro.compatibility.client;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The PlannedConsumptionFilter is used in conjunction with the {@link ProcessStepControlRecipe} object collection 
 * to find instances of PlannedConsumption.
 * 
 * @see PlannedConsumption
 * @see ProcessStepControlRecipe
 * 
 */
public class PlannedConsumptionFilter extends OrderStepInputFilter implements Serializable {

	/**
	 * The constructor restricts the search to planned consumption objects, matching the type set
	 * in PlannedConsumption.initialize.
	 */
	public PlannedConsumptionFilter(Server server){
		super(server);

        // Drop an inherited search criterion and restrict to planned consumption objects
    	removeSearchBy((short) 6, (short) 1);
        forObjectTypeEqualTo((short) 192);
	}
	
	/**
	 * Custom Serialization.
	 */
	private void readObject(ObjectInputStream aInputStream)
	    throws ClassNotFoundException, IOException    {
	    // No fields are rebuilt after reading; only the default field state is restored.
	    aInputStream.defaultReadObject();
	}

	/**
	 * Custom Serialization.
	 */
	private void writeObject(ObjectOutputStream aOutputStream)
		throws IOException {
		// Syncs the search criteria into the data object before it is written.
		this.getInnerData();
		aOutputStream.defaultWriteObject();
	}

	/**
	 * Specifies that this predicate will test Part equal to the specified Part
	 * key.
	 * 
	 * @param partKey
	 *            the specified Part key
	 * 
	 * @return the PlannedConsumptionFilter object
	 */
	public PlannedConsumptionFilter forPartKeyEqualTo(long partKey) {
		addSearchBy((short) 9,
				(short) 1, partKey);
		return this;
	}

	/**
	 * Specifies that this predicate will test Part equal to the specified Part.
	 * 
	 * @param part
	 *            a Part
	 * 
	 * @return the PlannedConsumptionFilter object
	 */
	public PlannedConsumptionFilter forPartEqualTo(Part part) {
        // A null part adds no criterion, so the filter is not narrowed by part at all.
        if ( part != null){
            addSearchBy((short) 9,
                    (short) 1, part.getKey());
        }
		return this;
	}

	/**
	 * Specifies that this predicate will test Part in the specified PartFilter.
	 * 
	 * @param partFilter
	 *            a PartFilter
	 * 
	 * @return the PlannedConsumptionFilter object
	 */
	public PlannedConsumptionFilter forPartInFilter(PartFilter partFilter) {
		// Restricts the search to parts that match the given part filter, not to a single part
		// key.
		addSearchBy((short) 9,
				(short) 2, (short) 2,
				partFilter);
		return this;
	}
	
}

package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.ISublotRelationFilterAttributes;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SublotRelationFilter extends Filter implements
		ISublotRelationFilterAttributes, Serializable {

	/**
	 * @param server
	 */
	public SublotRelationFilter(Server server) {
		// Passes this filter's own type code to the base filter.
		super((short) 228, server);
	}

	/**
	 * @param aInputStream
	 *            the stream.
	 * @throws ClassNotFoundException
	 *             if a class of the serialized object cannot be found.
	 * @throws java.io.IOException
	 *             Any of the usual Input/Output related exceptions.
	 */
	private void readObject(ObjectInputStream aInputStream)
			throws ClassNotFoundException, java.io.IOException {
		// always perform the default de-serialization first
		aInputStream.defaultReadObject();
	}

	/**
	 * @param aOutputStream
	 *            the stream.
	 * @serialData
	 * @throws java.io.IOException
	 *             Any of the usual Input/Output related exceptions.
	 */
	private void writeObject(ObjectOutputStream aOutputStream)
			throws java.io.IOException {
		// Refreshes the inner data before default serialization so the written state matches the
		// current criteria.
		getInnerData(); // force the inner data item to be updated.
		// perform the default serialization for all non-transient, non-static
		// fields
		aOutputStream.defaultWriteObject();
	}

	/**
	 * add contributor id key constraint to this filter
	 * 
	 * @param contribID
	 * @return this.
	 */
	public SublotRelationFilter forContributorIdContaining(String contribID) {
		// Attribute 4 is the contributor id; the operator code alone distinguishes containing,
		// equal-to and starting-with.
		addSearchBy((short) 4, (short) 10, contribID);
		return this;
	}

	/**
	 * add contributor id key constraint to this filter
	 * 
	 * @param contribID
	 * @return this.
	 */
	public SublotRelationFilter forContributorIdEqualTo(String contribID) {
		addSearchBy((short) 4, (short) 1, contribID);
		return this;
	}

	/**
	 * add contributor id key constraint to this filter
	 * 
	 * @param contribID
	 * @return this.
	 */
	public SublotRelationFilter forContributorIdStartingWith(String contribID) {
		addSearchBy((short) 4, (short) 8, contribID);
		return this;
	}

	/**
	 * Sets the input order step key attribute.
	 * 
	 * @param key
	 *            key.
	 */
	public SublotRelationFilter forOrderStepInputKeyEqualTo(long key) {
		addSearchBy((short) 5, (short) 1, key);
		return this;
	}

	/**
	 * Sets the partKey key attribute.
	 * 
	 * @param key
	 *            key.
	 */
	public SublotRelationFilter forPartKeyEqualTo(long key) {
		addSearchBy((short) 6, (short) 1, key);
		return this;
	}

	/**
	 * Sets the quantity key attribute.
	 * 
	 * @param qty
	 *            the quantity.
	 */
	public SublotRelationFilter forQuantityGreaterThan(MeasuredValue qty) {
		// Attribute 7 is the quantity; operator codes 4 to 7 select greater-than, less-than,
		// greater-or-equal and less-or-equal.
		addSearchBy((short) 7, (short) 4, qty);
		return this;
	}

	/**
	 * Sets the quantity attribute.
	 * 
	 * @param qty
	 *            the quantity.
	 */
	public SublotRelationFilter forQuantityGreaterThanOrEqualTo(
			MeasuredValue qty) {
		addSearchBy((short) 7, (short) 6, qty);
		return this;
	}

	/**
	 * Sets the quantity attribute.
	 * 
	 * @param qty
	 *            the quantity.
	 */
	public SublotRelationFilter forQuantityLessThan(MeasuredValue qty) {
		addSearchBy((short) 7, (short) 5, qty);
		return this;
	}

	/**
	 * Sets the quantity attribute.
	 * 
	 * @param qty
	 *            the quantity.
	 */
	public SublotRelationFilter forQuantityLessThanOrEqualTo(MeasuredValue qty) {
		addSearchBy((short) 7, (short) 7, qty);
		return this;
	}

	/**
	 * Sets the site attribute.
	 * 
	 * @param key
	 *            the site number.
	 */
	public SublotRelationFilter forSiteNumberEqualTo(int key) {
		addSearchBy((short) 3, (short) 1, key);
		return this;
	}

	/**
	 * Adds the specified source batch key to the filter.
	 * 
	 * @param batchesKey
	 *            the source batch key.
	 */
	public SublotRelationFilter forSourceBatchKeyEqualTo(long batchesKey) {
		addSearchBy((short) 8, (short) 1, batchesKey);
		return this;
	}

	/**
	 * Adds the specified (inclusive) sourceBatchType to the filter.
	 * 
	 * @param sourceBatchType
	 *            the sourceBatchType.
	 */
	public SublotRelationFilter forSourceBatchTypeEqualTo(short sourceBatchType) {
		addSearchBy((short) 9, (short) 1, sourceBatchType);
		return this;
	}

	/**
	 * Adds the specified (inclusive) SourceSublot to the filter.
	 * 
	 * @param sourceSublotKey
	 *            the source sublot key.
	 */
	public SublotRelationFilter forSourceSublotKeyEqualTo(long sourceSublotKey) {
		addSearchBy((short) 10, (short) 1, sourceSublotKey);
		return this;
	}

	/**
	 * Adds the specified source sublot keys to the filter.
	 * 
	 * @param sourceSublotKeys
	 * @return this.
	 */
	protected SublotRelationFilter forSourceSublotKeysIn(long[] sourceSublotKeys) //NOSONAR
	{
		// Same attribute as the single-key form, but with the "in" operator over an array of keys.
		addSearchBy((short) 10, (short) 2, sourceSublotKeys);
		return this;
	}

	/**
	 * Adds the specified (inclusive) sublot relation key to the filter.
	 * 
	 * @param key
	 *            the key.
	 */
	public SublotRelationFilter forSublotRelationKeyEqualTo(long key) {
		addSearchBy((short) 2, (short) 1, key);
		return this;
	}

	/**
	 * Adds the specified target batch key to the filter.
	 * 
	 * @param batchesKey
	 *            the target batch key.
	 */
	public SublotRelationFilter forTargetBatchKeyEqualTo(long batchesKey) {
		addSearchBy((short) 11, (short) 1, batchesKey);
		return this;
	}

	/**
	 * Adds the specified (inclusive) targetBatchType to the filter.
	 * 
	 * @param targetBatchType
	 *            the targetBatchType.
	 */
	public SublotRelationFilter forTargetBatchTypeEqualTo(short targetBatchType) {
		addSearchBy((short) 12, (short) 1, targetBatchType);
		return this;
	}

	/**
	 * Adds the specified (inclusive) TargetSublot to the filter.
	 * 
	 * @param targetSublotKey
	 *            the target sublot key.
	 */
	public SublotRelationFilter forTargetSublotKeyEqualTo(long targetSublotKey) {
		addSearchBy((short) 13, (short) 1, targetSublotKey);
		return this;
	}

	/**
	 * returns all of recs matching the specified sourceBatches
	 * 
	 * @param sourceBatches
	 *            a batch filter.
	 * @return this.
	 */
	public SublotRelationFilter forSourceBatchesIn(BatchFilter sourceBatches) {
		// Nests a batch filter as a subquery on the source batch key; both overloads use the same
		// attribute, so the filter type decides which kind of batch is matched.
		addSearchBy((short) 8, (short) 2, (short) 2,
				sourceBatches);
		return this;
	}

	/**
	 * returns all of recs matching the specified sourceBatches
	 * 
	 * @param sourceBatches
	 *            an inventory batch filter.
	 * @return this.
	 */
	public SublotRelationFilter forSourceBatchesIn(
			InventoryBatchFilter sourceBatches) {
		addSearchBy((short) 8, (short) 2, (short) 2,
				sourceBatches);
		return this;
	}
	
	public SublotRelationFilter forSourceBatchesInSpecifiedTargetBatches( SublotRelationFilter sublotRelationFilter) {
	  	// Matches source batches against the target batch column of the given relation filter,
	  	// linking two relation levels.
	  	addSearchBy((short) 8,(short) 2, (short) 11,sublotRelationFilter);
		return this;
	}
	public SublotRelationFilter forTargetBatchesInSpecifiedSourceBatches( SublotRelationFilter sublotRelationFilter) {
	  	// The reverse link: target batches matched against the source batch column of the given
	  	// relation filter.
	  	addSearchBy((short) 11,(short) 2, (short) 8,sublotRelationFilter);
		return this;
	}
	
	/**
	 * 
	 * @param BatchFilter
	 *            a batch filter.
	 * @return this.
	 */
	public SublotRelationFilter forTargetBatchesIn( BatchFilter BatchFilter) {
	  	addSearchBy((short) 11,(short) 2, (short) 2,BatchFilter);
		return this;
	}

	/**
	 * returns all of recs matching the specified inventory batches
	 * 
	 * @param inventoryBatchFilter
	 *            an inventory batch filter.
	 * @return this.
	 */
	public SublotRelationFilter forTargetBatchesIn(
			InventoryBatchFilter inventoryBatchFilter) {
		addSearchBy((short) 11, (short) 2, (short) 2,
				inventoryBatchFilter);
		return this;
	}
	
	public SublotRelationFilter forTargetBatchesIn( SublotFilter sublotFilter) {
	  	// Target batches are matched against attribute 9 of the sublot filter rather than the key
	  	// attribute 2 used by the batch filters.
	  	addSearchBy((short) 11,(short) 2, (short) 9,sublotFilter);
		return this;
	}

	/**
	 * returns all of recs matching the specified order step inputs
	 * 
	 * @param osiFilter
	 *            a order step input filter.
	 * @return this.
	 */
	public SublotRelationFilter forOrderStepInputsIn(OrderStepInputFilter osiFilter) {
		addSearchBy((short) 5, (short) 2, (short) 2, osiFilter);
		return this;
	}


	/**
     * Set the type key attribute.
     * @param type the type.
     */
 	public SublotRelationFilter forTypeEqualTo(short type)
 	{
 	   addSearchBy((short) 14, (short) 1, type);
 	   return this;	
 	}
 	
 	
    /**
     * Set the inventoryBatchOperationKey key attribute.
     * @param ibokey the inventoryBatchOperationKey.
     */  
	public SublotRelationFilter forInventoryBatchOperationKeyEqualTo(long ibokey) {
	  addSearchBy((short) 15, (short) 1, ibokey);
	  return this;
	}
	
	  public SublotRelationFilter forInventoryBatchOperationIn( InventoryBatchOperationFilter ibo) {
		    // Nests an inventory batch operation filter as a subquery on the operation key.
		    addSearchBy((short) 15,(short) 2, (short) 2,ibo );
		    return this;
		}
    
 	
 	
}

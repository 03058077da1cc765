package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IBatchFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * <p>
 * The BatchFilter is a User filter for use with the BatchManager's
 * filtering mechanism. Please read the documentation on the
 * Filter class for information on using Filters.
 * </p>
 *
 * <b>WARNING:</b> This class is for use with Shopflow (OBSOLETE).
 *  <B>****** THIS CODE IS OBSOLETE AND SHOULD NOT BE
 *  USED IN NEW DEVELOPMENT EFFORTS.***** </B>
 *
 */
public class BatchFilter extends Filter implements IBatchFilterAttributes {

    /**
     * Create a BatchFilter with a Server reference.
     * @param server - associated Server
     */
    public BatchFilter(Server server) {
        // This constructor always adds the object type restriction; use the two-argument form to
        // leave it out.
        super((short) 105, server);

        // Restrict to the Batch object type.
        forObjectTypeEqualTo((short) 105);
    }

    /**
     * Create a BatchFilter, optionally restricted to the Batch object type.
     *
     * @param server
     * @param restrictToBatchTypeOnly
     */
    public BatchFilter(Server server, boolean restrictToBatchTypeOnly) {
        super((short) 105, server);

        // When false, the filter is not limited by object type, so objects with other type values
        // may match.
        if (restrictToBatchTypeOnly) {
        	forObjectTypeEqualTo((short) 105); // All Batches
        }
    }

	/**
     * Handle java serialization.
     */
    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException
    {
        aInputStream.defaultReadObject();
    }

	/**
     * Handle java serialization.
     */
    private void writeObject(ObjectOutputStream aOutputStream)
        throws IOException
    {
        // Flush the filter state to the inner data.
        getInnerData();
        // getInnerData() above must run first so filter state is flushed before the default fields
        // are written.
        aOutputStream.defaultWriteObject();
    }

    /**
     * Matches filter search by Batch's DB key.
     * @param value - the specified key of the Batch.
     */
    public BatchFilter forBatchKeyEqualTo( long value ) {
        // Each call adds another condition; calling a search method twice adds two conditions
        // instead of replacing the first.
        addSearchBy((short) 2,
                (short) 1, value);
        return this;
    }

    /**
     * Matches filter search condition where user wants all Batches matching the
     * specified name.
     * @param value - name of the Batch(es) being searched.
     */
    public BatchFilter forNameEqualTo(String value) {
        addSearchBy((short) 3,  (short) 1, value);
        return this;
    }

    /**
     * Matches filter search condition where user wants all Batches whose
     * name starts with the specified text.
     * @param value - name of the Batch(es) being searched.
     */
    public BatchFilter forNameStartingWith(String value) {
        // Uses the same attribute code as forNameEqualTo with a different operator code; the
        // attribute and operator codes must stay paired as here.
        addSearchBy((short) 3,  (short) 8, value);
        return this;
    }

    /**
     * Matches filter search condition where user wants all Batches whose
     * name contains the specified text.
     * @param value - name of the Batch(es) being searched.
     */
    public BatchFilter forNameContaining(String value) {
        // Same name attribute as the two methods above; only the operator code differs.
        addSearchBy((short) 3, (short) 10, value);
        return this;
    }

    /**
     * Matches filter search condition where user wants all Batches whose
     * Category starts with the specified text.
     * @param value - Category of the Batch(es) being searched.
     */
    public BatchFilter forCategoryStartingWith(String value) {
        // Category uses one attribute code across equal, starting-with and containing; only the
        // operator code changes.
        addSearchBy((short) 6,
                (short) 8, value);
        return this;
    }

    /**
     * Matches filter search condition where user wants all Batches matching the
     * specified
     * Category.
     * @param value - Category of the Batch(es) being searched.
     */
    public BatchFilter forCategoryEqualTo(String value) {
        addSearchBy((short) 6,
                (short) 1, value);
        return this;
    }

    /**
     * Matches filter search condition where user wants all Batches whose
     * Category contains the specified text.
     * @param value - Category of the Batch(es) being searched.
     */
    public BatchFilter forCategoryContaining(String value) {
        addSearchBy((short) 6,
            (short) 10, value);
        return this;
    }

    /**
     * Matches filter search by creation time.
     * Interpretation is for matches 'greater than or equal to'
     * the specified timestamp.
     *
     * @param time
     */
    public BatchFilter forCreationTimeGreaterThanOrEqualTo(Time time) {
        // Creation time searches share one attribute code; the operator code selects plain time
        // versus time-of-day comparison.
        addSearchBy((short) 7,
            (short) 6, time);
        return this;
    }

    /**
     * Matches filter search by creation time of day.
     * Interpretation is for matches 'greater than or equal to'
     * the specified timestamp.
     *
     * @param time
     */
    public BatchFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time time) {
        // Same creation-time attribute with a time-of-day operator code, distinct from the
        // full-timestamp operator above.
        addSearchBy((short) 7,
            (short) 15, time);
        return this;
    }

    /**
     * Matches filter search by creation time.
     * Interpretation is for matches 'less than'
     * the specified timestamp.
     *
     * @param time
     */
    public BatchFilter forCreationTimeLessThan(Time time) {
        addSearchBy((short) 7,
        (short) 5, time);
        return this;
    }

    /**
     * Matches filter search by creation time of day.
     * Interpretation is for matches 'less than'
     * the specified timestamp.
     *
     * @param time
     */
    public BatchFilter forCreationTimeOfDayLessThan(Time time) {
        addSearchBy((short) 7,
            (short) 14, time);
        return this;
    }

    /**
     * Matches filter search condition where user wants all Batches whose
     * Description starts with the specified text.
     * @param value - Description of the Batch(es) being searched.
     */
    public BatchFilter forDescriptionStartingWith(String value) {
        addSearchBy((short) 5,
                (short) 8, value);
        return this;
    }

    /**
     * Matches filter search condition where user wants all Batches matching the
     * specified Description.
     * @param value - Description of the Batch(es) being searched.
     */
    public BatchFilter forDescriptionEqualTo(String value) {
        addSearchBy((short) 5,
                (short) 1, value);
        return this;
    }

    /**
     * Matches filter search condition where user wants all Batches whose
     * Description contains the specified text.
     * @param value - Description of the Batch(es) being searched.
     */
    public BatchFilter forDescriptionContaining(String value) {
        addSearchBy((short) 5,
            (short) 10, value);
        return this;
    }

    /**
     * Matching objects will be of the specified type.
     *
     * @param value - object type
     */
    protected BatchFilter forObjectTypeEqualTo(short value) {
        // Protected because both constructors rely on it to enforce the object type restriction.
        addSearchBy((short) 13, (short) 1, value);
        return this;
    }

    /**
    * Return all Batches that correspond to the specified part key.
    */
    public BatchFilter forPartKeyEqualTo(long value) {
        addSearchBy((short) 9, (short) 1, value);
        return this;
    }

    /**
    * Return all Batches that correspond to Batches of any Part matching the
    * Filter passed.
    */
    public BatchFilter forPartsIn(PartFilter value) {
        // A null part filter is ignored silently and adds no condition.
        if (value != null) {
        	// The four-argument form links this filter to a nested PartFilter; the extra code
        	// selects the relation used for the join.
        	addSearchBy((short) 9, (short) 2,
            		   (short) 2, value);
        }
        return this;
    }

    /**
     * Matches filter search condition where the specified
     * FlexibleStateModel's current name starts
     * with the specified text.
     */
    public BatchFilter forCurrentStateStartingWith(
            String fsmRelationshipName,String value) {
        // All current-state searches pass the Batch object type so the state lookup is scoped to
        // batches.
        super._forCurrentStateStartingWith(
                (short) 2
                , fsmRelationshipName, value, (short) 105);
        return this;
    }

    /**
     * Matches filter search condition where the specified
     * FlexibleStateModel's current name is equal to
     * the specified text.
     */
    public BatchFilter forCurrentStateEqualTo(String fsmRelationshipName,
                                              String value) {
        super._forCurrentStateEqualTo(
                (short) 2
                , fsmRelationshipName, value, (short) 105);
        return this;
    }

    /**
     * Matches filter search condition where the specified
     * FlexibleStateModel's current name  contains
     * the specified text.
     */
    public BatchFilter forCurrentStateContaining(String fsmRelationshipName,
                                                 String value) {
        super._forCurrentStateContaining(
                (short) 2
                , fsmRelationshipName, value, (short) 105);
        return this;
    }

    /**
     * Matches filter search condition where the specified
     * FlexibleStateModel's current name  is not equal
     * to the specified text.
     */
    public BatchFilter forCurrentStateNotEqualTo(String fsmRelationshipName,
                                                 String value) {
        super._forCurrentStateNotEqualTo(
                (short) 2
                , fsmRelationshipName, value, (short) 105);
        return this;
    }

    /**
     * Matches filter search condition where the specified
     * FlexibleStateModel's current name  IN
     * the specified list of items.
     */
    public BatchFilter forCurrentStateIn(String fsmRelationshipName,
                                         String [] valueList) {
        super._forCurrentStateIn(
                (short) 2
                , fsmRelationshipName, valueList, (short) 105);
        return this;
    }

    /**
     * Matches filter search condition where the
     * FlexibleStateModel's current name  is not equal
     * to the specified text.
     */
    public BatchFilter forCurrentStateNotEqualTo(String value) {
        // Without a relationship name the superclass chooses which state model applies.
        super._forCurrentStateNotEqualTo(
                (short) 2,
                value, (short) 105);
        return this;
    }

    /**
     * Matches filter search condition where the
     * FlexibleStateModel's current name  IN
     * the specified list of items.
     */
    public BatchFilter forCurrentStateIn(String [] valueList) {
        super._forCurrentStateIn(
                 (short) 2, valueList, (short) 105);
        return this;
    }


    /**
     * Matches filter search condition where the
     * FlexibleStateModel's current name starts
     * with the specified text.
     */
    public BatchFilter forCurrentStateStartingWith( String value) {
        super._forCurrentStateStartingWith(
                        (short) 2,
                        value, (short) 105);
        return this;
    }

    /**
     * Matches filter search condition where the
     * FlexibleStateModel's current name is equal to
     * the specified text.
     */
    public BatchFilter forCurrentStateEqualTo( String value ) {
        super._forCurrentStateEqualTo(
                        (short) 2,
                        value, (short) 105);
        return this;
    }

    /**
     * Matches filter search condition where the
     * FlexibleStateModel's current name  contains
     * the specified text.
     */
    public BatchFilter forCurrentStateContaining( String value) {
        super._forCurrentStateContaining(
                (short) 2,
                value, (short) 105);
        return this;
    }

    /**
     * Matches filter search by expiration time.
     * Interpretation is for matches 'greater than or equal to'
     * the specified timestamp.
     *
     * @param time
     */
    public BatchFilter forExpirationTimeGreaterThanOrEqualTo(Time time) {
        // Expiration time searches mirror the creation-time ones, using the expiration attribute
        // code.
        addSearchBy((short) 10,
            (short) 6, time);
        return this;
    }

    /**
     * Matches filter search by expiration time of day.
     * Interpretation is for matches 'greater than or equal to'
     * the specified timestamp.
     *
     * @param time
     */
    public BatchFilter forExpirationTimeOfDayGreaterThanOrEqualTo(Time time) {
        addSearchBy((short) 10,
            (short) 15, time);
        return this;
    }

    /**
     * Matches filter search by expiration time.
     * Interpretation is for matches 'less than'
     * the specified timestamp.
     *
     * @param time
     */
    public BatchFilter forExpirationTimeLessThan(Time time) {
        addSearchBy((short) 10,
        (short) 5, time);
        return this;
    }

    /**
     * Matches filter search by expiration time of day.
     * Interpretation is for matches 'less than'
     * the specified timestamp.
     *
     * @param time
     */
    public BatchFilter forExpirationTimeOfDayLessThan(Time time) {
        addSearchBy((short) 10,
            (short) 14, time);
        return this;
    }

    /**
    * Returns Batches that have a potency 'greater than or equal to' the
    * specified potency threshold.
    * @param mv - the potency (greater than or equal to).
    */
    public BatchFilter forPotencyGreaterThanOrEqualTo(MeasuredValue mv) {
        // Potency and quantity each use one attribute code across all four comparison operator
        // codes.
        addSearchBy((short) 11,
                (short) 6, mv);
        return this;
    }

    /**
    * Returns Batches that have a potency 'greater than' the
    * specified potency threshold.
    * @param mv - the potency (greater than).
    */
    public BatchFilter forPotencyGreaterThan(MeasuredValue mv) {
        addSearchBy((short) 11,
                (short) 4, mv);
        return this;
    }

    /**
    * Returns Batches that have a potency 'less than' the
    * specified potency threshold.
    * @param mv - the potency (less than).
    */
    public BatchFilter forPotencyLessThan(MeasuredValue mv) {
        addSearchBy((short) 11,
                (short) 5, mv);
        return this;
    }

    /**
    * Returns Batches that have a potency 'less than or equal to' the
    * specified potency threshold.
    * @param mv - the potency (less than or equal to).
    */
    public BatchFilter forPotencyLessThanOrEqualTo(MeasuredValue mv) {
        addSearchBy((short) 11,
                (short) 7, mv);
        return this;
    }

    /**
    * Returns Batches that have a quantity 'greater than or equal to' the
    * specified quantity threshold.
    * @param mv - the quantity (greater than or equal to).
    */
    public BatchFilter forQuantityGreaterThanOrEqualTo(MeasuredValue mv) {
        addSearchBy((short) 12,
                (short) 6, mv);
        return this;
    }

    /**
    * Returns Batches that have a quantity 'greater than' the
    * specified quantity threshold.
    * @param mv - the quantity (greater than).
    */
    public BatchFilter forQuantityGreaterThan(MeasuredValue mv) {
        addSearchBy((short) 12,
                (short) 4, mv);
        return this;
    }

    /**
    * Returns Batches that have a quantity 'less than' the
    * specified quantity threshold.
    * @param mv - the quantity (less than).
    */
    public BatchFilter forQuantityLessThan(MeasuredValue mv) {
        addSearchBy((short) 12,
                (short) 5, mv);
        return this;
    }

    /**
    * Returns Batches that have a quantity 'less than or equal to' the
    * specified quantity threshold.
    * @param mv - the quantity (less than or equal to).
    */
    public BatchFilter forQuantityLessThanOrEqualTo(MeasuredValue mv) {
        addSearchBy((short) 12,
                (short) 7, mv);
        return this;
    }

    public BatchFilter orderByBatchName(boolean ascending) {
        // Ascending maps to one order code and descending to the other; repeated calls add further
        // sort keys in call order.
        addOrderBy((short) 3,
                ascending ? (short) 1 : (short) 2);
        return this;
	}

    public BatchFilter orderByCategory(boolean ascending) {
        addOrderBy((short) 6,
                ascending ? (short) 1 : (short) 2);
        return this;
	}

    public BatchFilter orderByDescription(boolean ascending) {
        addOrderBy((short) 5,
                ascending ? (short) 1 : (short) 2);
        return this;
	}

    public BatchFilter orderByPotency(boolean ascending) {
        addOrderBy((short) 11,
                ascending ? (short) 1 : (short) 2);
        return this;
	}

    public BatchFilter orderByQuantity(boolean ascending) {
        addOrderBy((short) 12,
                ascending ? (short) 1 : (short) 2);
        return this;
	}
    public BatchFilter forSiteIdEqualTo(String value) {
        // Site id uses a dedicated superclass method rather than addSearchBy.
        addSearchSiteIdBy( (short) 1, value );
        return this;
    }
	public BatchFilter forSiteNumberEqualTo( int value ) {
	    // Site number is an ordinary attribute search with the equality operator code.
	    addSearchBy( (short) 4, (short) 1, value );
	    return this;
	}

    // Search by child in relationship

	/**
	 * Provides a filter to select Batches that are source batches of the
	 * relations matching the backing sub filter.
	 */
	public BatchFilter forBatchesInSpecifiedSourceBatches( SublotRelationFilter subFilter ) {
		// Nested sublot-relation filter; the relation code chosen here selects source batches and
		// differs from the one in the target-batch method below.
		addSearchBy(
			  (short) 2,
			  (short) 2,
			  (short) 8,
			  subFilter
		);
		return this;
	}

	/**
	 * Provides a filter to select Batches that are target batches of the
	 * relations matching the backing sub filter.
	 */
	public BatchFilter forBatchesInSpecifiedTargetBatches( SublotRelationFilter subFilter ) {
		// Same nested form as the source-batch search, with the relation code for target batches.
		addSearchBy(
			  (short) 2,
			  (short) 2,
			  (short) 11,
			  subFilter
		);
		return this;
	}


}

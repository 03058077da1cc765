/*
 * Builds a query filter for sublots through chained calls, each recording one criterion or sort
 * key in the Filter superclass and returning this. Most methods pass a numeric attribute code and
 * an operator code to addSearchBy or addOrderBy. Batch-level conditions (batch name, batch
 * expiration time, part) go into a single nested BatchFilter, which getBatchFilter creates on
 * first use and links in through attribute 9. Other filter types are joined with the four-argument
 * addSearchBy form. Current-state criteria go through the superclass _forCurrentState helpers,
 * which receive the same 106 code that is given to the constructor.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.ISublotFilterAttributes;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SublotFilter
    extends Filter
    implements ISublotFilterAttributes, Serializable
{
    /**
     * Nested filter that collects every batch-side criterion; it stays null until a batch method
     * first needs it. It is not transient, so default serialization writes and restores it along
     * with the rest of the object.
     */
    private BatchFilter batchFilter = null;

    public SublotFilter(
        Server server)
    {
        // The 106 code passed here is repeated as the last argument of every current-state call
        // below, so those calls and this constructor must stay in step if it changes.
        super((short) 106, server);
    }

    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
    {
        // Only default field restoration happens here; a restored non-null batchFilter means
        // getBatchFilter will not link a second nested filter.
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException
    {
        // The return value is ignored; the call runs first so that anything it does to this
        // object's fields happens before those fields are written.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    private BatchFilter getBatchFilter()
    {
        // The null test links the nested filter exactly once: later batch criteria change that
        // same BatchFilter in place instead of adding new joins. For example, forBatchNameEqualTo
        // followed by forExpirationTimeLessThan yields one join on attribute 9 that carries both
        // conditions.
        if (batchFilter == null)
        {
            batchFilter = new BatchFilter(getServer(), false);
            // The filter is registered before any criterion is placed on it, so conditions added
            // later through the returned reference are still seen by this sublot filter.
            addSearchBy((short) 9, (short) 2, (short) 2, batchFilter);
        }
        return batchFilter;
    }

    /**
     * The name criteria use attribute 3 with operator 1 for equal, 8 for starting-with and 10 for
     * containing; the category (6) and description (5) groups reuse the same three operator codes.
     */
    public SublotFilter forNameEqualTo(
        String value)
    {
        addSearchBy((short) 3, (short) 1, value);
        return this;
    }

    public SublotFilter forNameStartingWith(
        String value)
    {
        addSearchBy((short) 3, (short) 8, value);
        return this;
    }

    public SublotFilter forNameContaining(
        String value)
    {
        addSearchBy((short) 3, (short) 10, value);
        return this;
    }

    public SublotFilter forCategoryStartingWith(
        String value)
    {
        addSearchBy((short) 6, (short) 8, value);
        return this;
    }

    public SublotFilter forCategoryEqualTo(
        String value)
    {
        addSearchBy((short) 6, (short) 1, value);
        return this;
    }

    public SublotFilter forCategoryContaining(
        String value)
    {
        addSearchBy((short) 6, (short) 10, value);
        return this;
    }

    /**
     * The creation-time criteria use attribute 7 with operator 6 for the greater-or-equal bound
     * and 5 for the less-than bound. Combining both calls gives a half-open range, e.g. from t1
     * inclusive to t2 exclusive.
     */
    public SublotFilter forCreationTimeGreaterThanOrEqualTo(
        Time time)
    {
        addSearchBy((short) 7, (short) 6, time);
        return this;
    }

    /**
     * The time-of-day variants use their own operator codes, 15 and 14, instead of the 6 and 5
     * used by the plain time bounds on the same attribute.
     */
    public SublotFilter forCreationTimeOfDayGreaterThanOrEqualTo(
        Time time)
    {
        addSearchBy((short) 7, (short) 15, time);
        return this;
    }

    public SublotFilter forCreationTimeLessThan(
        Time time)
    {
        addSearchBy((short) 7, (short) 5, time);
        return this;
    }

    public SublotFilter forCreationTimeOfDayLessThan(
        Time time)
    {
        addSearchBy((short) 7, (short) 14, time);
        return this;
    }

    public SublotFilter forDescriptionStartingWith(
        String value)
    {
        addSearchBy((short) 5, (short) 8, value);
        return this;
    }

    public SublotFilter forDescriptionEqualTo(
        String value)
    {
        addSearchBy((short) 5, (short) 1, value);
        return this;
    }

    public SublotFilter forDescriptionContaining(
        String value)
    {
        addSearchBy((short) 5, (short) 10, value);
        return this;
    }

    /**
     * Batch name criteria are placed on the nested BatchFilter rather than on an attribute of this
     * filter, so they take part in the single attribute-9 join.
     */
    public SublotFilter forBatchNameEqualTo(
        String value)
    {
        BatchFilter batchFilter = getBatchFilter();
        batchFilter.forNameEqualTo(value);
        return this;
    }

    public SublotFilter forBatchNameContaining(
        String value)
    {
        BatchFilter batchFilter = getBatchFilter();
        batchFilter.forNameContaining(value);
        return this;
    }

    public SublotFilter forBatchNameStartingWith(
        String value)
    {
        BatchFilter batchFilter = getBatchFilter();
        batchFilter.forNameStartingWith(value);
        return this;
    }

    /**
     * This puts a direct equality on attribute 9, the same attribute that getBatchFilter uses for
     * its nested join, without creating the nested filter.
     */
    public SublotFilter forBatchKeyEqualTo(
        long value)
    {
        addSearchBy((short) 9, (short) 1, value);
        return this;
    }

    /**
     * The carrier, pallet and container key methods all pass attribute 18 with operator 1, so each
     * of them adds an identical criterion.
     */
    public SublotFilter forCarrierKeyEqualTo(
        long value)
    {
        addSearchBy((short) 18, (short) 1, value);
        return this;
    }

    public SublotFilter forPalletKeyEqualTo(
        long value)
    {
        addSearchBy((short) 18, (short) 1, value);
        return this;
    }

    public SublotFilter forContainerKeyEqualTo(
        long value)
    {
        addSearchBy((short) 18, (short) 1, value);
        return this;
    }

    public SublotFilter forContainerTypeEqualTo(
        short value)
    {
        // The numeric type is first turned into a class name through DataTypeMapper, so this
        // overload ends up with the same attribute-19 string equality that the String overload
        // adds directly.
        String containerType = DataTypeMapper.getClassNameByType(value);
        addSearchBy((short) 19, (short) 1, containerType);
        return this;
    }

    /**
     * Use this when the class refers to more than one attribute to an FSM.  If the
     * relationship name is not specified then the filter will not apply to the
     * referenced FSM, in this case the first occurance.
     *
     * @param    fsmRelationshipName The attribute that refers to the FSM
     * @param    value               The value that the current-state-value is to be
     *                               compared to.
     *
     * @return    A reference to itself so that operations can be concatenated.
     */

    public SublotFilter forCurrentStateStartingWith(
        String fsmRelationshipName, String value)
    {
        super._forCurrentStateStartingWith((short) 2,
            fsmRelationshipName, value, (short) 106);
        return this;
    }

    /**
     * Use this when the class refers to more than one attribute to an FSM.  If the
     * relationship name is not specified then the filter will not apply to the
     * referenced FSM, in this case the first occurance.
     *
     * @param    fsmRelationshipName The attribute that refers to the FSM
     * @param    value               The value that the current-state-value is to be
     *                               compared to.
     *
     * @return    A reference to itself so that operations can be concatenated.
     */

    public SublotFilter forCurrentStateEqualTo(
        String fsmRelationshipName, String value)
    {
        super._forCurrentStateEqualTo((short) 2,
            fsmRelationshipName, value, (short) 106);
        return this;
    }

    /**
     * Use this when the class refers to more than one attribute to an FSM.  If the
     * relationship name is not specified then the filter will not apply to the
     * referenced FSM, in this case the first occurance.
     *
     * @param    fsmRelationshipName The attribute that refers to the FSM
     * @param    value               The value that the current-state-value is to be
     *                               compared to.
     *
     * @return    A reference to itself so that operations can be concatenated.
     */

    public SublotFilter forCurrentStateContaining(
        String fsmRelationshipName, String value)
    {
        super._forCurrentStateContaining((short) 2,
            fsmRelationshipName, value, (short) 106);
        return this;
    }

    /**
     * Use this when the class refers to more than one attribute to an FSM.  If the
     * relationship name is not specified then the filter will not apply to the
     * referenced FSM, in this case the first occurance.
     *
     * @param    fsmRelationshipName The attribute that refers to the FSM
     * @param    value               The value that the current-state-value is to be
     *                               compared to.
     *
     * @return    A reference to itself so that operations can be concatenated.
     */

    public SublotFilter forCurrentStateNotEqualTo(
        String fsmRelationshipName, String value)
    {
        super._forCurrentStateNotEqualTo((short) 2,
            fsmRelationshipName, value, (short) 106);
        return this;
    }

    /**
     * Use this when the class refers to more than one attribute to an FSM.  If the
     * relationship name is not specified then the filter will not apply to the
     * referenced FSM, in this case the first occurance.
     *
     * @param    fsmRelationshipName The attribute that refers to the FSM
     * @param    valueList           A list of values that the current-state-value
     *                               is to be compared to.
     *
     * @return    A reference to itself so that operations can be concatenated.
     */

    public SublotFilter forCurrentStateIn(
        String fsmRelationshipName, String[] valueList)
    {
        super._forCurrentStateIn((short) 2,
            fsmRelationshipName, valueList, (short) 106);
        return this;
    }

    /**
     * The overloads without a relationship name call the three-argument superclass helpers,
     * passing the same 2 and 106 codes as the named forms above.
     */
    public SublotFilter forCurrentStateNotEqualTo(
        String value)
    {
        super._forCurrentStateNotEqualTo((short) 2,
            value,
            (short) 106);
        return this;
    }

    public SublotFilter forCurrentStateIn(
        String[] valueList)
    {
        super._forCurrentStateIn((short) 2,
            valueList,
            (short) 106);
        return this;
    }

    public SublotFilter forCurrentStateStartingWith(
        String value)
    {
        super._forCurrentStateStartingWith((short) 2,
            value,
            (short) 106);
        return this;
    }

    public SublotFilter forCurrentStateEqualTo(
        String value)
    {
        super._forCurrentStateEqualTo((short) 2,
            value,
            (short) 106);
        return this;
    }

    public SublotFilter forCurrentStateContaining(
        String value)
    {
        super._forCurrentStateContaining((short) 2,
            value,
            (short) 106);
        return this;
    }


    /**
     * This bounds the batch's expiration time through the nested filter; the sublot's own
     * expiration time uses attribute 22 further down.
     */
    public SublotFilter forExpirationTimeGreaterThanOrEqualTo(
        Time value)
    {
        BatchFilter filter = getBatchFilter();
        filter.forExpirationTimeGreaterThanOrEqualTo(value);
        return this;
    }

    public SublotFilter forExpirationTimeOfDayGreaterThanOrEqualTo(
        Time value)
    {
        BatchFilter filter = getBatchFilter();
        filter.forExpirationTimeOfDayGreaterThanOrEqualTo(value);
        return this;
    }

    public SublotFilter forExpirationTimeLessThan(
        Time value)
    {
        BatchFilter filter = getBatchFilter();
        filter.forExpirationTimeLessThan(value);
        return this;
    }

    public SublotFilter forExpirationTimeOfDayLessThan(
        Time value)
    {
        BatchFilter filter = getBatchFilter();
        filter.forExpirationTimeOfDayLessThan(value);
        return this;
    }

    /**
     * Sublot expiration uses attribute 22 with the same operator codes as the other time fields:
     * 6, 15, 5 and 14.
     */
    public SublotFilter forSublotExpirationTimeGreaterThanOrEqualTo(
        Time time)
    {
        addSearchBy((short) 22, (short) 6, time);
        return this;
    }

    public SublotFilter forSublotExpirationTimeOfDayGreaterThanOrEqualTo(
        Time time)
    {
        addSearchBy((short) 22, (short) 15, time);
        return this;
    }

    public SublotFilter forSublotExpirationTimeLessThan(
        Time time)
    {
        addSearchBy((short) 22, (short) 5, time);
        return this;
    }

    public SublotFilter forSublotExpirationTimeOfDayLessThan(
        Time time)
    {
        addSearchBy((short) 22, (short) 14, time);
        return this;
    }


    /**
     * The int is passed through unchanged as an equality on attribute 11; forIsWorkingSublot, by
     * contrast, turns its boolean into 1 or 0 itself.
     */
    public SublotFilter forLogicallyEmpty(
        int value)
    {
        addSearchBy((short) 11, (short) 1, value);
        return this;
    }

    public SublotFilter forContainerTypeEqualTo(
        String value)
    {
        addSearchBy((short) 19, (short) 1, value);
        return this;
    }

    /**
     * This String overload adds the same attribute-18 equality as the long key methods, only with
     * a string value.
     */
    public SublotFilter forContainerKeyEqualTo(
        String value)
    {
        addSearchBy((short) 18, (short) 1, value);
        return this;
    }

    /**
     * The MeasuredValue comparisons use operator 6 for greater-or-equal, 4 for greater, 5 for less
     * and 7 for less-or-equal. The logically empty quantity (12), quantity (13), initial quantity
     * (14), potency (15), consumed (16) and scrapped-consumed (17) groups all share this mapping.
     */
    public SublotFilter forLogicallyEmptyQuantityGreaterThanOrEqualTo(
        MeasuredValue mv)
    {
        addSearchBy((short) 12, (short) 6, mv);
        return this;
    }

    public SublotFilter forLogicallyEmptyQuantityGreaterThan(
        MeasuredValue mv)
    {
        addSearchBy((short) 12, (short) 4, mv);
        return this;
    }

    public SublotFilter forLogicallyEmptyQuantityLessThan(
        MeasuredValue mv)
    {
        addSearchBy((short) 12, (short) 5, mv);
        return this;
    }

    public SublotFilter forLogicallyEmptyQuantityLessThanOrEqualTo(
        MeasuredValue mv)
    {
        addSearchBy((short) 12, (short) 7, mv);
        return this;
    }

    public SublotFilter forQuantityGreaterThanOrEqualTo(
        MeasuredValue mv)
    {
        addSearchBy((short) 13, (short) 6, mv);
        return this;
    }

    public SublotFilter forQuantityGreaterThan(
        MeasuredValue mv)
    {
        addSearchBy((short) 13, (short) 4, mv);
        return this;
    }

    public SublotFilter forQuantityLessThan(
        MeasuredValue mv)
    {
        addSearchBy((short) 13, (short) 5, mv);
        return this;
    }

    public SublotFilter forQuantityLessThanOrEqualTo(
        MeasuredValue mv)
    {
        addSearchBy((short) 13, (short) 7, mv);
        return this;
    }

    public SublotFilter forIntialQuantityGreaterThanOrEqualTo(
        MeasuredValue mv)
    {
        addSearchBy((short) 14, (short) 6, mv);
        return this;
    }

    public SublotFilter forIntialQuantityGreaterThan(
        MeasuredValue mv)
    {
        addSearchBy((short) 14, (short) 4, mv);
        return this;
    }

    public SublotFilter forIntialQuantityLessThan(
        MeasuredValue mv)
    {
        addSearchBy((short) 14, (short) 5, mv);
        return this;
    }

    public SublotFilter forIntialQuantityLessThanOrEqualTo(
        MeasuredValue mv)
    {
        addSearchBy((short) 14, (short) 7, mv);
        return this;
    }

    public SublotFilter forPartEqualTo(
        Part value)
    {
        // A null part adds nothing and does not create the nested batch filter, so the call leaves
        // the query unchanged.
        if (value != null)
        {
            BatchFilter filter = getBatchFilter();
            // Only the part's key is used; the match happens through the nested batch filter, not
            // on a sublot attribute.
            filter.forPartKeyEqualTo(value.getKey());
        }

        return this;
    }

    public SublotFilter forPartsIn(
        PartFilter value)
    {
        // As with forPartEqualTo, null is skipped; otherwise the part filter is attached to the
        // nested batch filter, not to this one.
        if (value != null)
        {
            BatchFilter filter = getBatchFilter();
            filter.forPartsIn(value);
        }

        return this;
    }

    /**
     * Matches Sublot Potency
     */
    public SublotFilter forPotencyGreaterThanOrEqualTo(
        MeasuredValue mv)
    {
        addSearchBy((short) 15, (short) 6, mv);
        return this;
    }

    public SublotFilter forPotencyGreaterThan(
        MeasuredValue mv)
    {
        addSearchBy((short) 15, (short) 4, mv);
        return this;
    }

    public SublotFilter forPotencyLessThan(
        MeasuredValue mv)
    {
        addSearchBy((short) 15, (short) 5, mv);
        return this;
    }

    public SublotFilter forPotencyLessThanOrEqualTo(
        MeasuredValue mv)
    {
        addSearchBy((short) 15, (short) 7, mv);
        return this;
    }

    public SublotFilter forQuantityConsumedGreaterThanOrEqualTo(
        MeasuredValue mv)
    {
        addSearchBy((short) 16, (short) 6, mv);
        return this;
    }

    public SublotFilter forQuantityConsumedGreaterThan(
        MeasuredValue mv)
    {
        addSearchBy((short) 16, (short) 4, mv);
        return this;
    }

    public SublotFilter forQuantityConsumedLessThan(
        MeasuredValue mv)
    {
        addSearchBy((short) 16, (short) 5, mv);
        return this;
    }

    public SublotFilter forQuantityConsumedLessThanOrEqualTo(
        MeasuredValue mv)
    {
        addSearchBy((short) 16, (short) 7, mv);
        return this;
    }

    public SublotFilter forQuantityScrappedConsumedGreaterThanOrEqualTo(
        MeasuredValue mv)
    {
        addSearchBy((short) 17, (short) 6, mv);
        return this;
    }

    public SublotFilter forQuantityScrappedConsumedGreaterThan(
        MeasuredValue mv)
    {
        addSearchBy((short) 17, (short) 4, mv);
        return this;
    }

    public SublotFilter forQuantityScrappedConsumedLessThan(
        MeasuredValue mv)
    {
        addSearchBy((short) 17, (short) 5, mv);
        return this;
    }

    public SublotFilter forQuantityScrappedConsumedLessThanOrEqualTo(
        MeasuredValue mv)
    {
        addSearchBy((short) 17, (short) 7, mv);
        return this;
    }

    public SublotFilter forSublotStorageHistoriesIn(
        SublotStorageHistoryFilter value)
    {
        // A null filter adds no join here. forSublotsIn and the inventory batch operation methods
        // below have no such test and pass their argument straight to addSearchBy.
        if (value != null)
        {
            // The four-argument form with leading 2, 2 is used for each joined filter in this
            // class except the batch join; only the third argument (5 here) tells the joins apart.
            addSearchBy((short) 2, (short) 2, (short) 5, value);
        }
        return this;
    }

    /**
     * The key equality is on attribute 2, the same leading code used by the filter joins.
     */
    public SublotFilter forKeyEqualTo(
        long key)
    {
        addSearchBy((short) 2, (short) 1, key);
        return this;
    }

    public SublotFilter forLastModifiedTimeGreaterThanOrEqualTo(
        Time time)
    {
        addSearchBy((short) 8, (short) 6, time);
        return this;
    }

    public SublotFilter forLastModifiedTimeLessThan(
        Time time)
    {
        addSearchBy((short) 8, (short) 5, time);
        return this;
    }

    public SublotFilter forLastModifiedTimeOfDayLessThan(
        Time time)
    {
        addSearchBy((short) 8, (short) 14, time);
        return this;
    }

    /**
     * The "OfDayIn" variants pass operator 2 with a single Time value. The last-modified (8),
     * audit (21), inventory container entry (20), joined start (24), joined end (25) and loaded
     * (26) groups all follow this pattern.
     */
    public SublotFilter forLastModifiedTimeOfDayIn(
        Time time)
    {
        addSearchBy((short) 8, (short) 2, time);
        return this;
    }

    public SublotFilter forAuditTimeGreaterThanOrEqualTo(
        Time time)
    {
        addSearchBy((short) 21, (short) 6, time);
        return this;
    }

    public SublotFilter forAuditTimeLessThan(
        Time time)
    {
        addSearchBy((short) 21, (short) 5, time);
        return this;
    }

    public SublotFilter forAuditTimeOfDayLessThan(
        Time time)
    {
        addSearchBy((short) 21, (short) 14, time);
        return this;
    }

    public SublotFilter forAuditTimeOfDayIn(
        Time time)
    {
        addSearchBy((short) 21, (short) 2, time);
        return this;
    }

    public SublotFilter forInventoryContainerEntryTimeGreaterThanOrEqualTo(
        Time time)
    {
        addSearchBy((short) 20, (short) 6, time);
        return this;
    }

    public SublotFilter forInventoryContainerEntryTimeLessThan(
        Time time)
    {
        addSearchBy((short) 20, (short) 5, time);
        return this;
    }

    public SublotFilter forInventoryContainerEntryTimeOfDayLessThan(
        Time time)
    {
        addSearchBy((short) 20, (short) 14, time);
        return this;
    }

    public SublotFilter forInventoryContainerEntryTimeOfDayIn(
        Time time)
    {
        addSearchBy((short) 20, (short) 2, time);
        return this;
    }

    /**
     * The short batch type goes straight in as an equality on attribute 23, with no DataTypeMapper
     * conversion, unlike the short forContainerTypeEqualTo overload.
     */
    public SublotFilter forBatchTypeEqualTo(
        short value)
    {
        addSearchBy((short) 23, (short) 1, value);
        return this;
    }

    public SublotFilter forJoinedStartTimeGreaterThanOrEqualTo(
        Time time)
    {
        addSearchBy((short) 24, (short) 6, time);
        return this;
    }

    public SublotFilter forJoinedStartTimeLessThan(
        Time time)
    {
        addSearchBy((short) 24, (short) 5, time);
        return this;
    }

    public SublotFilter forJoinedStartTimeOfDayLessThan(
        Time time)
    {
        addSearchBy((short) 24, (short) 14, time);
        return this;
    }

    public SublotFilter forJoinedStartTimeOfDayIn(
        Time time)
    {
        addSearchBy((short) 24, (short) 2, time);
        return this;
    }

    public SublotFilter forJoinedStartTimeIsNull(boolean value)
    {
        // Both branches pass a null value: true selects operator 1 and false selects operator 3 on
        // attribute 24, so the operator alone decides whether the joined start time is tested as
        // set or unset.
        if (value)
        {
            addSearchBy((short) 24, (short) 1, null);
        }
        else
        {
            addSearchBy((short) 24, (short) 3, null);
        }
        return this;
    }

    public SublotFilter forJoinedEndTimeGreaterThanOrEqualTo(
        Time time)
    {
        addSearchBy((short) 25, (short) 6, time);
        return this;
    }

    public SublotFilter forJoinedEndTimeLessThan(
        Time time)
    {
        addSearchBy((short) 25, (short) 5, time);
        return this;
    }

    public SublotFilter forJoinedEndTimeOfDayLessThan(
        Time time)
    {
        addSearchBy((short) 25, (short) 14, time);
        return this;
    }

    public SublotFilter forJoinedEndTimeOfDayIn(
        Time time)
    {
        addSearchBy((short) 25, (short) 2, time);
        return this;
    }

    public SublotFilter forJoinedEndTimeIsNull(boolean value)
    {
        // Same pattern as forJoinedStartTimeIsNull, applied to attribute 25: operator 1 for true
        // and operator 3 for false, always with a null value.
        if (value)
        {
            addSearchBy((short) 25, (short) 1, null);
        }
        else
        {
            addSearchBy((short) 25, (short) 3, null);
        }
        return this;
    }

    public SublotFilter forLoadedTimeGreaterThanOrEqualTo(
        Time time)
    {
        addSearchBy((short) 26, (short) 6, time);
        return this;
    }

    public SublotFilter forLoadedTimeLessThan(
        Time time)
    {
        addSearchBy((short) 26, (short) 5, time);
        return this;
    }

    public SublotFilter forLoadedTimeOfDayLessThan(
        Time time)
    {
        addSearchBy((short) 26, (short) 14, time);
        return this;
    }

    public SublotFilter forLoadedTimeOfDayIn(
        Time time)
    {
        addSearchBy((short) 26, (short) 2, time);
        return this;
    }

    /**
    * Filters on whether the Sublot is a working Sublot.
    * @param    value       true matches working sublots, false matches
    *                       non-working sublots.
    */
    public SublotFilter forIsWorkingSublot(boolean value)
    {
        // The boolean is converted to an int, so true becomes 1 and false becomes 0, compared by
        // equality on attribute 28.
        addSearchBy((short) 28, (short) 1, value ? 1 : 0);
        return this;
    }

    public SublotFilter forSublotRelationTargetSublotIn(SublotRelationFilter value)
    {
        if (value != null)
        {
            // Null is skipped; otherwise the relation filter is joined with third argument 13.
            addSearchBy((short) 2, (short) 2, (short) 13, value);
        }
        return this;
    }

    public SublotFilter forSublotsIn(OrderStepInputFilter osiFilter)
    {
        // There is no null test, so a null argument is passed to addSearchBy as it is; the third
        // argument here is 8.
        addSearchBy((short) 2, (short) 2, (short) 8, osiFilter);
        return this;
    }

    public SublotFilter forInventoryBatchOperationSourceSublotsIn(InventoryBatchOperationFilter filter)
    {
        // The source and target joins differ only in the third argument, 21 here and 29 in the
        // next method, and take the same InventoryBatchOperationFilter type.
        addSearchBy((short) 2, (short) 2, (short) 21, filter);
        return this;
    }

    public SublotFilter forInventoryBatchOperationTargetSublotsIn(InventoryBatchOperationFilter filter)
    {
        addSearchBy((short) 2, (short) 2, (short) 29, filter);
        return this;
    }

    public SublotFilter orderByCreationTime(
        boolean ascending)
    {
        // The sort direction is 1 for ascending and 2 for descending. Each orderBy method sorts on
        // the attribute code that its matching search criteria use, e.g. 7 here as in the
        // creation-time criteria.
        addOrderBy((short) 7, ascending ? (short) 1 : (short) 2);
        return this;
    }

    public SublotFilter orderByInventoryContainerEntryTime(
        boolean ascending)
    {
        addOrderBy((short) 20, ascending ? (short) 1 : (short) 2);
        return this;
    }

    public SublotFilter orderBySublotName(
        boolean ascending)
    {
        addOrderBy((short) 3, ascending ? (short) 1 : (short) 2);
        return this;
    }

    public SublotFilter orderByLogicallyEmptyQuantity(
        boolean ascending)
    {
        addOrderBy((short) 12, ascending ? (short) 1 : (short) 2);
        return this;
    }

    public SublotFilter orderByQuantity(
        boolean ascending)
    {
        addOrderBy((short) 13, ascending ? (short) 1 : (short) 2);
        return this;
    }

    public SublotFilter orderByInitialQuantity(
        boolean ascending)
    {
        addOrderBy((short) 14, ascending ? (short) 1 : (short) 2);
        return this;
    }

    public SublotFilter orderByLoadedTimeLong(
        boolean ascending)
    {
        // This sort uses attribute 27, whereas the loaded-time search criteria above use 26.
        addOrderBy((short) 27, ascending ? (short) 1 : (short) 2);
        return this;
    }

    public SublotFilter orderByPotency(
        boolean ascending)
    {
        addOrderBy((short) 15, ascending ? (short) 1 : (short) 2);
        return this;
    }

    public SublotFilter orderByQuantityConsumed(
        boolean ascending)
    {
        addOrderBy((short) 16, ascending ? (short) 1 : (short) 2);
        return this;
    }

    public SublotFilter orderByQuantityScrappedConsumed(
        boolean ascending)
    {
        // Order keys are added one per call, so calling several orderBy methods records several
        // keys on the superclass in the order they were called.
        addOrderBy((short) 17, ascending ? (short) 1 : (short) 2);
        return this;
    }
}

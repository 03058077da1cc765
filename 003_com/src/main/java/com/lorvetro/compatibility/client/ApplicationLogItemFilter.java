package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IPalletFilterAttributes;

public class ApplicationLogItemFilter
        extends Filter
        implements IPalletFilterAttributes {

    /**
     * Constructor for a filter.
     */
    public ApplicationLogItemFilter(Server server) {
        // Passes this filter's own object-type code to the base filter; the current-state searches
        // below pass the same code, so changing one means changing all of them.
        super((short) 222, server);
    }

    /**
     * Restores only the serialized fields; this class does no extra work on read.
     */
    private void readObject(java.io.ObjectInputStream aInputStream) throws java.lang.ClassNotFoundException, java.io.IOException {
        aInputStream.defaultReadObject();
    }

    private void writeObject(java.io.ObjectOutputStream aOutputStream) throws java.io.IOException {
        // Called before default serialization so the base class can sync its inner data object
        // first; dropping it could write stale search criteria.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    /**
     * Specify a search by the ApplicationLogItem.name field for names
     * starting with the given string.
     *
     * @param value String to match from beginning.
     */
    public ApplicationLogItemFilter forNameStartingWith(String value) {

        // Attribute code 3 is the name field, which the order-by call also uses; operator 8 is the
        // starts-with match, beside 1 for equal and 10 for contains.
        addSearchBy((short) 3, (short) 8, value);

        return this;
    }

    /**
     * Exact match on the name field, using the same operator code 1 as the other equality
     * searches.
     */
    public ApplicationLogItemFilter forNameEqualWith(String value) {

        addSearchBy((short) 3, (short) 1, value);

        return this;
    }

    /**
     * Specify a search by the ApplicationLogItem.name field for contains
     * string
     *
     * @param value String to be contained.
     */
    public ApplicationLogItemFilter forNameContaining(String value) {

        addSearchBy((short) 3, (short) 10, value);

        return this;
    }

    /**
     * Specify a search by the ApplicationLogItem.siteId field for equal
     * object.
     *
     * @param value Constant for object.
     */
    public ApplicationLogItemFilter forSiteIdEqualTo(String value) {

        // Site id goes through its own base helper rather than the attribute-code path used for
        // the other fields.
        addSearchSiteIdBy((short) 1, value);

        return this;
    }

    /**
     * Specify a search by the ApplicationLogItem.siteNumber field for equal
     * object.
     *
     * @param value Constant for object.
     */
    public ApplicationLogItemFilter forSiteNumberEqualTo(int value) {

        addSearchBy((short) 4, (short) 1, value);

        return this;
    }

    /**
     * Specify to return only ApplicationLogItems with the object creation time
     * greater than or equal to the one specified.
     *
     * @param time Smallest Time object to match.
     */
    public ApplicationLogItemFilter forCreationTimeGreaterThanOrEqualTo(Time time) {

        // Operators 6 and 5 give a half-open range on creation time: from the first time inclusive
        // to the second exclusive.
        addSearchBy((short) 7, (short) 6, time);

        return this;
    }

    /**
     * Specify to return only ApplicationLogItems with the object creation time of day
     * greater than or equal to the one specified.
     *
     * @param time Smallest Time object to match.
     */
    public ApplicationLogItemFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time time) {

        // Operators 15 and 14 match time of day only, ignoring the date part of the given time.
        addSearchBy((short) 7, (short) 15, time);

        return this;
    }

    /**
     * Specify to return only ApplicationLogItems with the object creation time
     * less than the one specified.
     *
     * @param time Largest Time object to match.
     */
    public ApplicationLogItemFilter forCreationTimeLessThan(Time time) {

        addSearchBy((short) 7, (short) 5, time);

        return this;
    }

    /**
     * Specify to return only ApplicationLogItems with the object creation time of day
     * less than the one specified.
     *
     * @param time Largest Time object to match.
     */
    public ApplicationLogItemFilter forCreationTimeOfDayLessThan(Time time) {

        addSearchBy((short) 7, (short) 14, time);

        return this;
    }

    /**
     * Specify a search by the ApplicationLogItem current state for states
     * starting with the given string.
     *
     * (CurrentState of ApplicationLogItem is fetched based on the state model managed)
     * @param fsmRelationshipName - Name of the Relationship of Finite State Machine whose State Attribute is required as search attribute.
     *
     * @param value String to match from beginning.
     */
    public ApplicationLogItemFilter forCurrentStateStartingWith(String fsmRelationshipName, String value) {
        // Attribute 2 and object type 222 are passed on every current-state search; this overload
        // also names the state-machine relationship to read the state from.
        super._forCurrentStateStartingWith((short) 2, fsmRelationshipName, value, (short) 222);
        return this;
    }

    /**
     * Specify a search by the ApplicationLogItem current state for equal
     * string.
     *
     * (CurrentState of ApplicationLogItem is fetched based on the state model managed)
     * @param fsmRelationshipName - Name of the Relationship of Finite State Machine whose State Attribute is required as search attribute.
     *
     * @param value String to match.
     */
    public ApplicationLogItemFilter forCurrentStateEqualTo(String fsmRelationshipName, String value) {
        super._forCurrentStateEqualTo((short) 2, fsmRelationshipName, value, (short) 222);
        return this;
    }

    /**
     * Specify a search by the ApplicationLogItem current state for contains
     * string.
     *
     * (CurrentState of ApplicationLogItem is fetched based on the state model managed)
     * @param fsmRelationshipName - Name of the Relationship of Finite State Machine whose State Attribute is required as search attribute.
     *
     * @param value String to be contained.
     */
    public ApplicationLogItemFilter forCurrentStateContaining(String fsmRelationshipName, String value) {
        super._forCurrentStateContaining((short) 2, fsmRelationshipName, value, (short) 222);
        return this;
    }

    /**
     * Specify a search by the ApplicationLogItem current state for not equal
     * string.
     *
     * (CurrentState of ApplicationLogItem is fetched based on the state model managed)
     * @param fsmRelationshipName - Name of the Relationship of Finite State Machine whose State Attribute is required as search attribute.
     *
     * @param value String not to match.
     */
    public ApplicationLogItemFilter forCurrentStateNotEqualTo(String fsmRelationshipName, String value) {
        super._forCurrentStateNotEqualTo((short) 2, fsmRelationshipName, value, (short) 222);
        return this;
    }

    /**
     * Specify a search by the ApplicationLogItem current state for states
     * in the given list.
     *
     * (CurrentState of ApplicationLogItem is fetched based on the state model managed)
     * @param fsmRelationshipName - Name of the Relationship of Finite State Machine whose State Attribute is required as search attribute.
     *
     * @param valueList Array of strings to be matched.
     */
    public ApplicationLogItemFilter forCurrentStateIn(String fsmRelationshipName, String valueList[]) {
        super._forCurrentStateIn((short) 2, fsmRelationshipName, valueList, (short) 222);
        return this;
    }

    /**
     * Specify a search by the ApplicationLogItem's current state for not equal
     * string.
     *
     * (CurrentState of ApplicationLogItem is fetched based on the state model managed)
     *
     * @param value String not to match.
     */
    public ApplicationLogItemFilter forCurrentStateNotEqualTo(String value) {
        // Overloads without a relationship name leave the choice of state model to the base class.
        super._forCurrentStateNotEqualTo((short) 2, value, (short) 222);
        return this;
    }

    /**
     * Specify a search by the ApplicationLogItem current state for states
     * in the given list.
     *
     * (CurrentState of ApplicationLogItem is fetched based on the state model managed)
     *
     * @param valueList Array of Strings to be matched.
     */
    public ApplicationLogItemFilter forCurrentStateIn(String valueList[]) {
        super._forCurrentStateIn((short) 2, valueList, (short) 222);
        return this;
    }

    /**
     * Specify a search by the ApplicationLogItem current state for states
     * starting with the given string.
     *
     * (CurrentState of ApplicationLogItem is fetched based on the state model managed)
     *
     * @param value String to match from beginning.
     */
    public ApplicationLogItemFilter forCurrentStateStartingWith(String value) {
        super._forCurrentStateStartingWith((short) 2, value, (short) 222);
        return this;
    }

    /**
     * Specify a search by the ApplicationLogItem current state for equal
     * string.
     *
     * (CurrentState of ApplicationLogItem is fetched based on the state model managed)
     *
     * @param value String to match.
     */
    public ApplicationLogItemFilter forCurrentStateEqualTo(String value) {
        super._forCurrentStateEqualTo((short) 2, value, (short) 222);
        return this;
    }

    /**
     * Specify a search by the ApplicationLogItem current state for contains
     * string.
     *
     * (CurrentState of ApplicationLogItem is fetched based on the state model managed)
     *
     * @param value String to be contained.
     */
    public ApplicationLogItemFilter forCurrentStateContaining(String value) {
        super._forCurrentStateContaining((short) 2, value, (short) 222);
        return this;
    }

    /**
     * Specify ordering by the ApplicationLogItem.name field.
     *
     * @param ascending If true sort ascending, otherwise descending.
     */
    public ApplicationLogItemFilter orderByName(boolean ascending) {

        // Sort direction code 1 is ascending and 2 is descending.
        addOrderBy((short) 3, (ascending ? (short) 1 : (short) 2));

        return this;
    }

    /**
     * Specify a search by the Application key field for equal case.
     *
     * @return this filter
     */
    public ApplicationLogItemFilter forApplicationKeyEqualTo(long value) {
        // Key searches take a long and always use operator 1, equality.
        addSearchBy((short) 9, (short) 1, value);
        return this;
    }

    /**
     * Specify a search by the application log item key field for equal case.
     *
     * @return this filter
     */
    public ApplicationLogItemFilter forKeyEqualTo(long value) {
        addSearchBy((short) 2, (short) 1, value);
        return this;
    }

    /**
     * Specify a search by the application log item parent key field for equal case.
     *
     * @return this filter
     */
    public ApplicationLogItemFilter forParentKeyEqualTo(long value) {
        // Matches the parent key that addApplicationLogItem stores from the owner.
        addSearchBy((short) 10, (short) 1, value);
        return this;
    }
}

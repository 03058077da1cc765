package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IDefectRepairEntryFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * Filter for defect repair entries. It can only be used as a sub filter.
 * <p/>
 * see Filter for general documentation on the use of a Filter.
 */
public class DefectRepairEntryFilter extends Filter
        implements IDefectRepairEntryFilterAttributes, Serializable {
    /**
     * Creates a new DefectRepairEntryFilter.
     *
     * @param aServer the server where data is being read from or written to.
     */
    public DefectRepairEntryFilter(Server aServer) {
        // Passes the filter type code to the base Filter; every constraint this class adds depends
        // on the attribute numbering that goes with that code.
        super((short) 10, aServer);
    }

    /**
     * Defect repair entries can only be filtered as part of another filter.
     */
    @Override
    protected boolean isSubFilterOnly() {
        // Always true, so the base Filter can refuse to run this filter on its own; it only takes
        // effect when attached under another filter.
        return true;
    }

    /**
     * Filters for defect repair entries that are part of the test instance provided.
     *
     * @param aTestInstance the test instance.
     */
    public DefectRepairEntryFilter(TestInstance aTestInstance) {
        // Dereferences the test instance at once, so a null argument throws NullPointerException
        // before any constraint is added.
        this(aTestInstance.getServer());

        // The test instance key constraint is added first; reset() looks for exactly this
        // constraint and keeps it.
        forTestInstanceKeyEqualTo(aTestInstance.getKey());
        // Historical test instances are read from another object source, and that source also
        // needs the site number to find the rows.
        if (aTestInstance.isHistorical()) {
            // Sets the object source before the site constraint is added, so both steps belong to
            // the historical case only and should stay together.
            setObjectSource((short) 3);
            forSiteNumberEqualTo(aTestInstance.getSiteNumber());
        }
    }

    private void readObject(ObjectInputStream aInputStream)
            throws ClassNotFoundException, IOException {
        // Restores the fields with the default mechanism only; no extra state is read back, so
        // writeObject must not write any.
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream)
            throws IOException {
        // Called only for its side effect before the default write, so the inner data is in place
        // before the fields are written; the return value is not used.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    /**
     * Adds a search constraint to the DATE_CREATED_ATTRIBUTE to match against a <b>GREATER_THAN_EQUAL</b> timestamp.
     *
     * @see #forCreatedTimeLessThan
     */
    public DefectRepairEntryFilter forCreatedTimeGreaterThanOrEqualTo(Time aDate) {
        // Attribute 22 is the created date and time; operator 6 is the inclusive lower bound used
        // by every GreaterThanOrEqualTo date method in this class.
        addSearchBy((short) 22,
                (short) 6, aDate);
        return this;
    }

    /**
     * Adds a search constraint to the DATE_CREATED_ATTRIBUTE to match against a <b>less than</b> timestamp.
     *
     * @see #forCreatedTimeGreaterThanOrEqualTo
     */
    public DefectRepairEntryFilter forCreatedTimeLessThan(Time aDate) {
        // Uses operator 7 for the upper bound, while forLastSaveTimeLessThan and the UDT LessThan
        // methods use 5 for the same wording; keep whichever number is wanted when changing either
        // method.
        addSearchBy((short) 22,
                (short) 7, aDate);
        return this;
    }

    /**
     * Adds a search constraint to the TIME_CREATED_ATTRIBUTE to match against a <b>GREATER_THAN_EQUAL</b> time of day.
     *
     * @see #forCreatedTimeOfDayLessThan
     */
    public DefectRepairEntryFilter forCreatedTimeOfDayGreaterThanOrEqualTo(Time aDate) {
        // Attribute 22 again, but operators 15 and 14 compare only the time of day, so a created
        // time of 14:30 on any date matches a bound of 14:00.
        addSearchBy((short) 22,
                (short) 15, aDate);
        return this;
    }

    /**
     * Adds a search constraint to the TIME_CREATED_ATTRIBUTE to match against a <b>less than</b> time of day.
     *
     * @see #forCreatedTimeOfDayGreaterThanOrEqualTo
     */
    public DefectRepairEntryFilter forCreatedTimeOfDayLessThan(Time aDate) {
        // Operator 14 is the strict time-of-day upper bound that pairs with operator 15.
        addSearchBy((short) 22,
                (short) 14, aDate);
        return this;
    }

    /**
     * Adds a search constraint to the DEFECT_CODE_ATTRIBUTE to match against a <b>EQUAL</b> string value.
     *
     * @see #forDefectCodeNotEqualTo
     */
    public DefectRepairEntryFilter forDefectCodeEqualTo(String aString) {
        // String operators used throughout this class: 1 equal, 3 not equal, 10 containing, 8
        // starting with.
        addSearchBy((short) 6, (short) 1, aString);
        return this;
    }

    /**
     * Adds a search constraint to the DEFECT_CODE_ATTRIBUTE to match against a <b>NOT_EQUAL</b> string value.
     *
     * @see #forDefectCodeEqualTo
     */
    public DefectRepairEntryFilter forDefectCodeNotEqualTo(String aString) {
        addSearchBy((short) 6, (short) 3, aString);
        return this;
    }

    /**
     * Adds a search constraint to the DEFECT_CODE_ATTRIBUTE to match against a <b>CONTAINING</b> string value.
     */
    public DefectRepairEntryFilter forDefectCodeContaining(String aString) {
        addSearchBy((short) 6,
                (short) 10, aString);
        return this;
    }

    /**
     * Adds a search constraint to the DEFECT_CODE_ATTRIBUTE to match against a
     * <b>STARTS_WITH</b> string value.
     */
    public DefectRepairEntryFilter forDefectCodeStartingWith(String aString) {
        addSearchBy((short) 6,
                (short) 8, aString);
        return this;
    }

    /**
     * Adds a search constraint to the DEFECT_COMMENT_ATTRIBUTE to match against a <b>EQUAL</b> string value.
     *
     * @see #forDefectCommentNotEqualTo
     */
    public DefectRepairEntryFilter forDefectCommentEqualTo(String aString) {
        addSearchBy((short) 7, (short) 1, aString);
        return this;
    }

    /**
     * Adds a search constraint to the DEFECT_COMMENT_ATTRIBUTE to match against a <b>NOT_EQUAL</b> string value.
     *
     * @see #forDefectCommentEqualTo
     */
    public DefectRepairEntryFilter forDefectCommentNotEqualTo(String aString) {
        addSearchBy((short) 7, (short) 3, aString);
        return this;
    }

    /**
     * Adds a search constraint to the DEFECT_COMMENT_ATTRIBUTE to match against a <b>CONTAINING</b> string value.
     */
    public DefectRepairEntryFilter forDefectCommentContaining(String aString) {
        addSearchBy((short) 7,
                (short) 10, aString);
        return this;
    }

    /**
     * Adds a search constraint to the DEFECT_COMMENT_ATTRIBUTE to match against a
     * <b>STARTS_WITH</b> string value.
     */
    public DefectRepairEntryFilter forDefectCommentStartingWith(String aString) {
        addSearchBy((short) 7,
                (short) 8, aString);
        return this;
    }

    /**
     * Adds a search constraint to the DEFECT_LOCATION_ATTRIBUTE to match against a <b>EQUAL</b> string value.
     *
     * @see #forDefectLocationNotEqualTo
     */
    public DefectRepairEntryFilter forDefectLocationEqualTo(String aString) {
        addSearchBy((short) 12, (short) 1, aString);
        return this;
    }

    /**
     * Adds a search constraint to the DEFECT_LOCATION_ATTRIBUTE to match against a <b>NOT_EQUAL</b> string value.
     *
     * @see #forDefectLocationEqualTo
     */
    public DefectRepairEntryFilter forDefectLocationNotEqualTo(String aString) {
        addSearchBy((short) 12, (short) 3, aString);
        return this;
    }

    /**
     * Adds a search constraint to the DEFECT_LOCATION_ATTRIBUTE to match against a <b>CONTAINING</b> string value.
     */
    public DefectRepairEntryFilter forDefectLocationContaining(String aString) {
        addSearchBy((short) 12,
                (short) 10, aString);
        return this;
    }

    /**
     * Adds a search constraint to the DEFECT_LOCATION_ATTRIBUTE to match against a
     * <b>STARTS_WITH</b> string value.
     */
    public DefectRepairEntryFilter forDefectLocationStartingWith(String aString) {
        addSearchBy((short) 12,
                (short) 8, aString);
        return this;
    }

    /**
     * Adds a search constraint to the DEFECT_OPERATIONNAME_ATTRIBUTE to match against a <b>EQUAL</b> string value.
     *
     * @see #forDefectOperationNameNotEqualTo
     */
    public DefectRepairEntryFilter forDefectOperationNameEqualTo(String aString) {
        addSearchBy((short) 11, (short) 1, aString);
        return this;
    }

    /**
     * Adds a search constraint to the DEFECT_OPERATIONNAME_ATTRIBUTE to match against a <b>NOT_EQUAL</b> string value.
     *
     * @see #forDefectOperationNameEqualTo
     */
    public DefectRepairEntryFilter forDefectOperationNameNotEqualTo(String aString) {
        addSearchBy((short) 11, (short) 3,
                aString);
        return this;
    }

    /**
     * Adds a search constraint to the DEFECT_OPERATIONNAME_ATTRIBUTE to match against a <b>CONTAINING</b> string value.
     */
    public DefectRepairEntryFilter forDefectOperationNameContaining(String aString) {
        addSearchBy((short) 11,
                (short) 10, aString);
        return this;
    }

    /**
     * Adds a search constraint to the DEFECT_OPERATIONNAME_ATTRIBUTE to match against a
     * <b>STARTS_WITH</b> string value.
     */
    public DefectRepairEntryFilter forDefectOperationNameStartingWith(String aString) {
        addSearchBy((short) 11,
                (short) 8, aString);
        return this;
    }

    /**
     * Adds a search constraint to the DEFECT_REPAIR_ENTRY_KEY_ATTRIBUTE to match against an <b>EQUAL</b> key.
     */
    public DefectRepairEntryFilter forDefectRepairEntryKeyEqualTo(long aKey) {
        // The key is passed as a long, so the overload of addSearchBy that takes a long receives
        // it.
        addSearchBy((short) 2, (short) 1,
                aKey);
        return this;
    }

    /**
     * Adds a search constraint to the DEFECT_ROUTENAME_ATTRIBUTE to match against a <b>EQUAL</b> string value.
     *
     * @see #forDefectRouteNameNotEqualTo
     */
    public DefectRepairEntryFilter forDefectRouteNameEqualTo(String aString) {
        addSearchBy((short) 9, (short) 1, aString);
        return this;
    }

    /**
     * Adds a search constraint to the DEFECT_ROUTENAME_ATTRIBUTE to match against a <b>NOT_EQUAL</b> string value.
     *
     * @see #forDefectRouteNameEqualTo
     */
    public DefectRepairEntryFilter forDefectRouteNameNotEqualTo(String aString) {
        addSearchBy((short) 9, (short) 3, aString);
        return this;
    }

    /**
     * Adds a search constraint to the DEFECT_ROUTENAME_ATTRIBUTE to match against a <b>CONTAINING</b> string value.
     */
    public DefectRepairEntryFilter forDefectRouteNameContaining(String aString) {
        addSearchBy((short) 9,
                (short) 10, aString);
        return this;
    }

    /**
     * Adds a search constraint to the DEFECT_ROUTENAME_ATTRIBUTE to match against a
     * <b>STARTS_WITH</b> string value.
     */
    public DefectRepairEntryFilter forDefectRouteNameStartingWith(String aString) {
        addSearchBy((short) 9,
                (short) 8, aString);
        return this;
    }

    /**
     * Adds a search constraint to the DEFECT_ROUTESTEPNAME_ATTRIBUTE to match against a <b>EQUAL</b> string value.
     *
     * @see #forDefectRouteStepNameNotEqualTo
     */
    public DefectRepairEntryFilter forDefectRouteStepNameEqualTo(String aString) {
        addSearchBy((short) 10, (short) 1,
                aString);
        return this;
    }

    /**
     * Adds a search constraint to the DEFECT_ROUTESTEPNAME_ATTRIBUTE to match against a <b>NOT_EQUAL</b> string value.
     *
     * @see #forDefectRouteStepNameEqualTo
     */
    public DefectRepairEntryFilter forDefectRouteStepNameNotEqualTo(String aString) {
        addSearchBy((short) 10, (short) 3,
                aString);
        return this;
    }

    /**
     * Adds a search constraint to the DEFECT_ROUTESTEPNAME_ATTRIBUTE to match against a <b>CONTAINING</b> string value.
     */
    public DefectRepairEntryFilter forDefectRouteStepNameContaining(String aString) {
        addSearchBy((short) 10,
                (short) 10, aString);
        return this;
    }

    /**
     * Adds a search constraint to the DEFECT_ROUTESTEPNAME_ATTRIBUTE to match against a
     * <b>STARTS_WITH</b> string value.
     */
    public DefectRepairEntryFilter forDefectRouteStepNameStartingWith(String aString) {
        addSearchBy((short) 10,
                (short) 8, aString);
        return this;
    }

    /**
     * Adds a search constraint to the DEFECT_SUBLOCATION_ATTRIBUTE to match against a <b>EQUAL</b> string value.
     *
     * @see #forDefectSubLocationNotEqualTo
     */
    public DefectRepairEntryFilter forDefectSubLocationEqualTo(String aString) {
        addSearchBy((short) 13, (short) 1, aString);
        return this;
    }

    /**
     * Adds a search constraint to the DEFECT_SUBLOCATION_ATTRIBUTE to match against a <b>NOT_EQUAL</b> string value.
     *
     * @see #forDefectSubLocationEqualTo
     */
    public DefectRepairEntryFilter forDefectSubLocationNotEqualTo(String aString) {
        addSearchBy((short) 13, (short) 3,
                aString);
        return this;
    }

    /**
     * Adds a search constraint to the DEFECT_SUBLOCATION_ATTRIBUTE to match against a <b>CONTAINING</b> string value.
     */
    public DefectRepairEntryFilter forDefectSubLocationContaining(String aString) {
        addSearchBy((short) 13,
                (short) 10, aString);
        return this;
    }

    /**
     * Adds a search constraint to the DEFECT_SUBLOCATION_ATTRIBUTE to match against a
     * <b>STARTS_WITH</b> string value.
     */
    public DefectRepairEntryFilter forDefectSubLocationStartingWith(String aString) {
        addSearchBy((short) 13,
                (short) 8, aString);
        return this;
    }

    /**
     * Adds a search constraint to the DEFECT_USERNAME_ATTRIBUTE to match against a <b>EQUAL</b> string value.
     *
     * @see #forDefectUserNameNotEqualTo
     */
    public DefectRepairEntryFilter forDefectUserNameEqualTo(String aString) {
        // The user-name attributes only offer equal and not equal; there are no containing or
        // starting-with methods for them.
        addSearchBy((short) 8, (short) 1, aString);
        return this;
    }

    /**
     * Adds a search constraint to the DEFECT_USERNAME_ATTRIBUTE to match against a <b>NOT_EQUAL</b> string value.
     *
     * @see #forDefectUserNameEqualTo
     */
    public DefectRepairEntryFilter forDefectUserNameNotEqualTo(String aString) {
        addSearchBy((short) 8, (short) 3, aString);
        return this;
    }

    /**
     * Adds a search constraint to the DATE_LASTSAVE_ATTRIBUTE to match against a <b>GREATER_THAN_EQUAL</b> timestamp.
     *
     * @see #forLastSaveTimeLessThan
     */
    public DefectRepairEntryFilter forLastSaveTimeGreaterThanOrEqualTo(Time aDate) {
        addSearchBy((short) 23,
                (short) 6, aDate);
        return this;
    }

    /**
     * Adds a search constraint to the DATE_LASTSAVE_ATTRIBUTE to match against a <b>less than</b> timestamp.
     *
     * @see #forLastSaveTimeGreaterThanOrEqualTo
     */
    public DefectRepairEntryFilter forLastSaveTimeLessThan(Time aDate) {
        // Operator 5 is the upper bound for the last-save date, the same as in the UDT LessThan
        // methods.
        addSearchBy((short) 23, (short) 5, aDate);
        return this;
    }

    /**
     * Adds a search constraint to the TIME_LASTSAVE_ATTRIBUTE to match against a <b>GREATER_THAN_EQUAL</b> time of day.
     *
     * @see #forLastSaveTimeOfDayLessThan
     */
    public DefectRepairEntryFilter forLastSaveTimeOfDayGreaterThanOrEqualTo(Time aDate) {
        // Attribute 23 is the last-save date and time; these two methods compare only its time of
        // day.
        addSearchBy((short) 23,
                (short) 15, aDate);
        return this;
    }

    /**
     * Adds a search constraint to the TIME_LASTSAVE_ATTRIBUTE to match against a <b>less than</b> time of day.
     *
     * @see #forLastSaveTimeOfDayGreaterThanOrEqualTo
     */
    public DefectRepairEntryFilter forLastSaveTimeOfDayLessThan(Time aDate) {
        addSearchBy((short) 23,
                (short) 14, aDate);
        return this;
    }

    /**
     * Adds a search constraint to the REPAIR_CODE_ATTRIBUTE to match against a <b>EQUAL</b> string value.
     *
     * @see #forRepairCodeNotEqualTo
     */
    public DefectRepairEntryFilter forRepairCodeEqualTo(String aString) {
        addSearchBy((short) 14, (short) 1, aString);
        return this;
    }

    /**
     * Adds a search constraint to the REPAIR_CODE_ATTRIBUTE to match against a <b>NOT_EQUAL</b> string value.
     *
     * @see #forRepairCodeEqualTo
     */
    public DefectRepairEntryFilter forRepairCodeNotEqualTo(String aString) {
        addSearchBy((short) 14, (short) 3, aString);
        return this;
    }

    /**
     * Adds a search constraint to the REPAIR_CODE_ATTRIBUTE to match against a <b>CONTAINING</b> string value.
     */
    public DefectRepairEntryFilter forRepairCodeContaining(String aString) {
        addSearchBy((short) 14,
                (short) 10, aString);
        return this;
    }

    /**
     * Adds a search constraint to the REPAIR_CODE_ATTRIBUTE to match against a
     * <b>STARTS_WITH</b> string value.
     */
    public DefectRepairEntryFilter forRepairCodeStartingWith(String aString) {
        addSearchBy((short) 14,
                (short) 8, aString);
        return this;
    }

    /**
     * Adds a search constraint to the REPAIR_COMMENT_ATTRIBUTE to match against a <b>EQUAL</b> string value.
     *
     * @see #forRepairCommentNotEqualTo
     */
    public DefectRepairEntryFilter forRepairCommentEqualTo(String aString) {
        addSearchBy((short) 15, (short) 1, aString);
        return this;
    }

    /**
     * Adds a search constraint to the REPAIR_COMMENT_ATTRIBUTE to match against a <b>NOT_EQUAL</b> string value.
     *
     * @see #forRepairCommentEqualTo
     */
    public DefectRepairEntryFilter forRepairCommentNotEqualTo(String aString) {
        addSearchBy((short) 15, (short) 3, aString);
        return this;
    }

    /**
     * Adds a search constraint to the REPAIR_COMMENT_ATTRIBUTE to match against a <b>CONTAINING</b> string value.
     */
    public DefectRepairEntryFilter forRepairCommentContaining(String aString) {
        addSearchBy((short) 15,
                (short) 10, aString);
        return this;
    }

    /**
     * Adds a search constraint to the REPAIR_COMMENT_ATTRIBUTE to match against a
     * <b>STARTS_WITH</b> string value.
     */
    public DefectRepairEntryFilter forRepairCommentStartingWith(String aString) {
        addSearchBy((short) 15,
                (short) 8, aString);
        return this;
    }

    /**
     * Adds a search constraint to the REPAIRED_ATTRIBUTE to match against an <b>EQUAL</b> boolean value.
     */
    public DefectRepairEntryFilter forRepairedEqualTo(boolean aBool) {
        // The boolean is sent as the int 1 or 0, so the server compares a number and not a Boolean
        // object.
        addSearchBy((short) 21, (short) 1, (aBool) ? 1 : 0);
        return this;
    }

    /**
     * Adds a search constraint to the REPAIR_LOCATION_ATTRIBUTE to match against a <b>EQUAL</b> string value.
     *
     * @see #forRepairLocationNotEqualTo
     */
    public DefectRepairEntryFilter forRepairLocationEqualTo(String aString) {
        addSearchBy((short) 20, (short) 1, aString);
        return this;
    }

    /**
     * Adds a search constraint to the REPAIR_LOCATION_ATTRIBUTE to match against a <b>NOT_EQUAL</b> string value.
     *
     * @see #forRepairLocationEqualTo
     */
    public DefectRepairEntryFilter forRepairLocationNotEqualTo(String aString) {
        addSearchBy((short) 20, (short) 3, aString);
        return this;
    }

    /**
     * Adds a search constraint to the REPAIR_LOCATION_ATTRIBUTE to match against a <b>CONTAINING</b> string value.
     */
    public DefectRepairEntryFilter forRepairLocationContaining(String aString) {
        addSearchBy((short) 20,
                (short) 10, aString);
        return this;
    }

    /**
     * Adds a search constraint to the REPAIR_LOCATION_ATTRIBUTE to match against a
     * <b>STARTS_WITH</b> string value.
     */
    public DefectRepairEntryFilter forRepairLocationStartingWith(String aString) {
        addSearchBy((short) 20,
                (short) 8, aString);
        return this;
    }

    /**
     * Adds a search constraint to the REPAIR_OPERATION_NAME_ATTRIBUTE to match against a <b>EQUAL</b> string value.
     *
     * @see #forRepairOperationNameNotEqualTo
     */
    public DefectRepairEntryFilter forRepairOperationNameEqualTo(String aString) {
        addSearchBy((short) 19, (short) 1,
                aString);
        return this;
    }

    /**
     * Adds a search constraint to the REPAIR_OPERATION_NAME_ATTRIBUTE to match against a <b>NOT_EQUAL</b> string value.
     *
     * @see #forRepairOperationNameEqualTo
     */
    public DefectRepairEntryFilter forRepairOperationNameNotEqualTo(String aString) {
        addSearchBy((short) 19, (short) 3,
                aString);
        return this;
    }

    /**
     * Adds a search constraint to the REPAIR_OPERATION_NAME_ATTRIBUTE to match against a
     * <b>CONTAINING</b> string value.
     */
    public DefectRepairEntryFilter forRepairOperationNameContaining(String aString) {
        addSearchBy((short) 19,
                (short) 10, aString);
        return this;
    }

    /**
     * Adds a search constraint to the REPAIR_OPERATION_NAME_ATTRIBUTE to match against a
     * <b>STARTS_WITH</b> string value.
     */
    public DefectRepairEntryFilter forRepairOperationNameStartingWith(String aString) {
        addSearchBy((short) 19,
                (short) 8, aString);
        return this;
    }

    /**
     * Adds a search constraint to the REPAIR_ROUTE_NAME_ATTRIBUTE to match against a <b>EQUAL</b> string value.
     *
     * @see #forRepairRouteNameNotEqualTo
     */
    public DefectRepairEntryFilter forRepairRouteNameEqualTo(String aString) {
        addSearchBy((short) 17, (short) 1, aString);
        return this;
    }

    /**
     * Adds a search constraint to the REPAIR_ROUTE_NAME_ATTRIBUTE to match against a <b>NOT_EQUAL</b> string value.
     *
     * @see #forRepairRouteNameEqualTo
     */
    public DefectRepairEntryFilter forRepairRouteNameNotEqualTo(String aString) {
        addSearchBy((short) 17, (short) 3,
                aString);
        return this;
    }

    /**
     * Adds a search constraint to the REPAIR_ROUTE_NAME_ATTRIBUTE to match against a <b>CONTAINING</b> string value.
     */
    public DefectRepairEntryFilter forRepairRouteNameContaining(String aString) {
        addSearchBy((short) 17,
                (short) 10, aString);
        return this;
    }

    /**
     * Adds a search constraint to the REPAIR_ROUTE_NAME_ATTRIBUTE to match against a
     * <b>STARTS_WITH</b> string value.
     */
    public DefectRepairEntryFilter forRepairRouteNameStartingWith(String aString) {
        addSearchBy((short) 17,
                (short) 8, aString);
        return this;
    }

    /**
     * Adds a search constraint to the REPAIR_ROUTE_STEP_NAME_ATTRIBUTE to match against a <b>EQUAL</b> string value.
     *
     * @see #forRepairRouteStepNameNotEqualTo
     */
    public DefectRepairEntryFilter forRepairRouteStepNameEqualTo(String aString) {
        addSearchBy((short) 18, (short) 1,
                aString);
        return this;
    }

    /**
     * Adds a search constraint to the REPAIR_ROUTE_STEP_NAME_ATTRIBUTE to match against a <b>NOT_EQUAL</b> string value.
     *
     * @see #forRepairRouteStepNameEqualTo
     */
    public DefectRepairEntryFilter forRepairRouteStepNameNotEqualTo(String aString) {
        addSearchBy((short) 18, (short) 3,
                aString);
        return this;
    }

    /**
     * Adds a search constraint to the REPAIR_ROUTE_STEP_NAME_ATTRIBUTE to match against a
     * <b>CONTAINING</b> string value.
     */
    public DefectRepairEntryFilter forRepairRouteStepNameContaining(String aString) {
        addSearchBy((short) 18,
                (short) 10, aString);
        return this;
    }

    /**
     * Adds a search constraint to the REPAIR_ROUTE_STEP_NAME_ATTRIBUTE to match against a
     * <b>STARTS_WITH</b> string value.
     */
    public DefectRepairEntryFilter forRepairRouteStepNameStartingWith(String aString) {
        addSearchBy((short) 18,
                (short) 8, aString);
        return this;
    }

    /**
     * Adds a search constraint to the REPAIR_USERNAME_ATTRIBUTE to match against a <b>EQUAL</b> string value.
     *
     * @see #forRepairUserNameNotEqualTo
     */
    public DefectRepairEntryFilter forRepairUserNameEqualTo(String aString) {
        addSearchBy((short) 16, (short) 1, aString);
        return this;
    }

    /**
     * Adds a search constraint to the REPAIR_USERNAME_ATTRIBUTE to match against a <b>NOT_EQUAL</b> string value.
     *
     * @see #forRepairUserNameEqualTo
     */
    public DefectRepairEntryFilter forRepairUserNameNotEqualTo(String aString) {
        addSearchBy((short) 16, (short) 3, aString);
        return this;
    }

    /**
     * The site id is not a numbered attribute, so it goes through addSearchSiteIdBy with only the
     * operator and the value.
     */
    public DefectRepairEntryFilter forSiteIdEqualTo(String aString) {
        // Operator 1 means equal, the same code as in the other EqualTo methods.
        addSearchSiteIdBy((short) 1, aString);

        return this;
    }

    /**
     * Adds a search constraint to the SITENUMBER_ATTRIBUTE to match against an <b>EQUAL</b> integer value.
     */
    public DefectRepairEntryFilter forSiteNumberEqualTo(int aNum) {
        // forSiteNumberEqualTo is also called by the test-instance constructor for historical
        // data.
        addSearchBy((short) 4, (short) 1, aNum);
        return this;
    }

    /**
     * Adds a search constraint to the TESTINSTANCEKEY_ATTRIBUTE to match against an <b>EQUAL</b> Key.
     */
    public DefectRepairEntryFilter forTestInstanceKeyEqualTo(long aKey) {
        // Attribute 5 is the same number that reset() reads back to keep the test instance key.
        addSearchBy((short) 5, (short) 1, aKey);
        return this;
    }


    /**
     * Fills in the fixed arguments 10 and (short) 10 that, together with aNum, pick the UDA
     * attribute for this filter; the public UDA methods only choose the operator and the index.
     */
    private void forUda(short constraint, String aString, int aNum) {
        // Calls the base four-argument overload, not itself recursively; the extra arguments keep
        // the index inside the UDA set of this entity.
        forUda(constraint, aString, aNum, 10,
                (short) 10);
    }

    /**
     * Adds a search constraint to the UDA Attribute coded as Defect UDA Index 0 to match against a <b>CONTAINING</b>
     * String.
     */
    public DefectRepairEntryFilter forUda0Containing(String aString) {
        // Index 0 of 0 to 9; the same index number also works with orderByUda.
        forUda((short) 10, aString, 0);
        return this;
    }

    /**
     * Adds a search constraint to the UDA Attribute coded as Defect UDA Index 0 to match against an <b>EQUAL</b>
     * String.
     *
     * @see #forUda0Containing
     */
    public DefectRepairEntryFilter forUda0EqualTo(String aString) {
        forUda((short) 1, aString, 0);
        return this;
    }

    /**
     * Adds a search constraint to the UDA Attribute coded as Defect UDA Index 1 to match against a <b>CONTAINING</b>
     * String.
     */
    public DefectRepairEntryFilter forUda1Containing(String aString) {
        forUda((short) 10, aString, 1);
        return this;
    }

    /**
     * Adds a search constraint to the UDA Attribute coded as Defect UDA Index 1 to match against an <b>EQUAL</b>
     * String.
     *
     * @see #forUda1Containing
     */
    public DefectRepairEntryFilter forUda1EqualTo(String aString) {
        forUda((short) 1, aString, 1);
        return this;
    }

    /**
     * Adds a search constraint to the UDA Attribute coded as Defect UDA Index 2 to match against a <b>CONTAINING</b>
     * String.
     */
    public DefectRepairEntryFilter forUda2Containing(String aString) {
        forUda((short) 10, aString, 2);
        return this;
    }

    /**
     * Adds a search constraint to the UDA Attribute coded as Defect UDA Index 2 to match against an <b>EQUAL</b>
     * String.
     *
     * @see #forUda2Containing
     */
    public DefectRepairEntryFilter forUda2EqualTo(String aString) {
        forUda((short) 1, aString, 2);
        return this;
    }

    /**
     * Adds a search constraint to the UDA Attribute coded as Defect UDA Index 3 to match against a <b>CONTAINING</b>
     * String.
     */
    public DefectRepairEntryFilter forUda3Containing(String aString) {
        forUda((short) 10, aString, 3);
        return this;
    }

    /**
     * Adds a search constraint to the UDA Attribute coded as Defect UDA Index 3 to match against an <b>EQUAL</b>
     * String.
     *
     * @see #forUda3Containing
     */
    public DefectRepairEntryFilter forUda3EqualTo(String aString) {
        forUda((short) 1, aString, 3);
        return this;
    }

    /**
     * Adds a search constraint to the UDA Attribute coded as Defect UDA Index 4 to match against a <b>CONTAINING</b>
     * String.
     */
    public DefectRepairEntryFilter forUda4Containing(String aString) {
        forUda((short) 10, aString, 4);
        return this;
    }

    /**
     * Adds a search constraint to the UDA Attribute coded as Defect UDA Index 4 to match against an <b>EQUAL</b>
     * String.
     *
     * @see #forUda4Containing
     */
    public DefectRepairEntryFilter forUda4EqualTo(String aString) {
        forUda((short) 1, aString, 4);
        return this;
    }

    /**
     * Adds a search constraint to the UDA Attribute coded as Defect UDA Index 5 to match against a <b>CONTAINING</b>
     * String.
     */
    public DefectRepairEntryFilter forUda5Containing(String aString) {
        forUda((short) 10, aString, 5);
        return this;
    }

    /**
     * Adds a search constraint to the UDA Attribute coded as Defect UDA Index 5 to match against an <b>EQUAL</b>
     * String.
     *
     * @see #forUda5Containing
     */
    public DefectRepairEntryFilter forUda5EqualTo(String aString) {
        forUda((short) 1, aString, 5);
        return this;
    }

    /**
     * Adds a search constraint to the UDA Attribute coded as Defect UDA Index 6 to match against a <b>CONTAINING</b>
     * String.
     */
    public DefectRepairEntryFilter forUda6Containing(String aString) {
        forUda((short) 10, aString, 6);
        return this;
    }

    /**
     * Adds a search constraint to the UDA Attribute coded as Defect UDA Index 6 to match against an <b>EQUAL</b>
     * String.
     *
     * @see #forUda6Containing
     */
    public DefectRepairEntryFilter forUda6EqualTo(String aString) {
        forUda((short) 1, aString, 6);
        return this;
    }

    /**
     * Adds a search constraint to the UDA Attribute coded as Defect UDA Index 7 to match against a <b>CONTAINING</b>
     * String.
     */
    public DefectRepairEntryFilter forUda7Containing(String aString) {
        forUda((short) 10, aString, 7);
        return this;
    }

    /**
     * Adds a search constraint to the UDA Attribute coded as Defect UDA Index 7 to match against an <b>EQUAL</b>
     * String.
     *
     * @see #forUda7Containing
     */
    public DefectRepairEntryFilter forUda7EqualTo(String aString) {
        forUda((short) 1, aString, 7);
        return this;
    }

    /**
     * Adds a search constraint to the UDA Attribute coded as Defect UDA Index 8 to match against a <b>CONTAINING</b>
     * String.
     */
    public DefectRepairEntryFilter forUda8Containing(String aString) {
        forUda((short) 10, aString, 8);
        return this;
    }

    /**
     * Adds a search constraint to the UDA Attribute coded as Defect UDA Index 8 to match against an <b>EQUAL</b>
     * String.
     *
     * @see #forUda8Containing
     */
    public DefectRepairEntryFilter forUda8EqualTo(String aString) {
        forUda((short) 1, aString, 8);
        return this;
    }

    /**
     * Adds a search constraint to the UDA Attribute coded as Defect UDA Index 9 to match against a <b>CONTAINING</b>
     * String.
     */
    public DefectRepairEntryFilter forUda9Containing(String aString) {
        forUda((short) 10, aString, 9);
        return this;
    }

    /**
     * Adds a search constraint to the UDA Attribute coded as Defect UDA Index 9 to match against an <b>EQUAL</b>
     * String.
     *
     * @see #forUda9Containing
     */
    public DefectRepairEntryFilter forUda9EqualTo(String aString) {
        forUda((short) 1, aString, 9);
        return this;
    }

    /**
     * UDTs use set code 3 where UDAs use 10; orderByUdt uses the same 3 so the constraint and the
     * ordering name the same attribute.
     */
    protected void forUdt(short constraint, Time aTime, int aNum) {
        forUdt(constraint, aTime, aNum, 3, (short) 10);
    }

    /**
     * Adds a search constraint to the UDT Attribute coded as Defect UDT Index 0 to match against a
     * <b>GREATER_THAN_OR_EQUAL_TO</b> Date.
     *
     * @see #forUdt0LessThan
     */
    public DefectRepairEntryFilter forUdt0GreaterThanOrEqualTo(Time aTime) {
        // Only UDT indexes 0 to 2 have public methods.
        forUdt((short) 6, aTime, 0);
        return this;
    }

    /**
     * Adds a search constraint to the UDT Attribute coded as Defect UDT Index 0 to match against a
     * <b>LESS_THAN</b> Date.
     *
     * @see #forUdt0GreaterThanOrEqualTo
     */
    public DefectRepairEntryFilter forUdt0LessThan(Time aTime) {
        // Operator 5 here, the same as forLastSaveTimeLessThan; forCreatedTimeLessThan uses 7.
        forUdt((short) 5, aTime, 0);
        return this;
    }

    /**
     * Adds a search constraint to the UDT Attribute coded as Defect UDT Index 0 to match against a
     * <b>GREATER_THAN_OR_EQUAL_TO</b> Time of Day.
     *
     * @see #forUdt0TimeOfDayLessThan
     */
    public DefectRepairEntryFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time aTime) {
        forUdt((short) 15, aTime, 0);
        return this;
    }

    /**
     * Adds a search constraint to the UDT Attribute coded as Defect UDT Index 0 to match against a
     * <b>LESS_THAN</b> Time of Day.
     *
     * @see #forUdt0TimeOfDayGreaterThanOrEqualTo
     */
    public DefectRepairEntryFilter forUdt0TimeOfDayLessThan(Time aTime) {
        forUdt((short) 14, aTime, 0);
        return this;
    }

    /**
     * Adds a search constraint to the UDT Attribute coded as Defect UDT Index 1 to match against a
     * <b>GREATER_THAN_OR_EQUAL_TO</b> Date.
     *
     * @see #forUdt1LessThan
     */
    public DefectRepairEntryFilter forUdt1GreaterThanOrEqualTo(Time aTime) {
        forUdt((short) 6, aTime, 1);
        return this;
    }

    /**
     * Adds a search constraint to the UDT Attribute coded as Defect UDT Index 1 to match against a
     * <b>LESS_THAN</b> Date.
     *
     * @see #forUdt1GreaterThanOrEqualTo
     */
    public DefectRepairEntryFilter forUdt1LessThan(Time aTime) {
        forUdt((short) 5, aTime, 1);
        return this;
    }

    /**
     * Adds a search constraint to the UDT Attribute coded as Defect UDT Index 1 to match against a
     * <b>GREATER_THAN_OR_EQUAL_TO</b> Time of Day.
     *
     * @see #forUdt1TimeOfDayLessThan
     */
    public DefectRepairEntryFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time aTime) {
        forUdt((short) 15, aTime, 1);
        return this;
    }

    /**
     * Adds a search constraint to the UDT Attribute coded as Defect UDT Index 1 to match against a
     * <b>LESS_THAN</b> Time of Day.
     *
     * @see #forUdt1TimeOfDayGreaterThanOrEqualTo
     */
    public DefectRepairEntryFilter forUdt1TimeOfDayLessThan(Time aTime) {
        forUdt((short) 14, aTime, 1);
        return this;
    }

    /**
     * Adds a search constraint to the UDT Attribute coded as Defect UDT Index 2 to match against a
     * <b>GREATER_THAN_OR_EQUAL_TO</b> Date.
     *
     * @see #forUdt2LessThan
     */
    public DefectRepairEntryFilter forUdt2GreaterThanOrEqualTo(Time aTime) {
        forUdt((short) 6, aTime, 2);
        return this;
    }

    /**
     * Adds a search constraint to the UDT Attribute coded as Defect UDT Index 2 to match against a
     * <b>LESS_THAN</b> Date.
     *
     * @see #forUdt2GreaterThanOrEqualTo
     */
    public DefectRepairEntryFilter forUdt2LessThan(Time aTime) {
        forUdt((short) 5, aTime, 2);
        return this;
    }

    /**
     * Adds a search constraint to the UDT Attribute coded as Defect UDT Index 2 to match against a
     * <b>GREATER_THAN_OR_EQUAL_TO</b> Time of Day.
     *
     * @see #forUdt2TimeOfDayLessThan
     */
    public DefectRepairEntryFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time aTime) {
        forUdt((short) 15, aTime, 2);
        return this;
    }

    /**
     * Adds a search constraint to the UDT Attribute coded as Defect UDT Index 2 to match against a
     * <b>LESS_THAN</b> Time of Day.
     *
     * @see #forUdt2TimeOfDayGreaterThanOrEqualTo
     */
    public DefectRepairEntryFilter forUdt2TimeOfDayLessThan(Time aTime) {
        forUdt((short) 14, aTime, 2);
        return this;
    }

    /**
     * Adds an ascending or descending ordering by DATE_CREATED_ATTRIBUTE.
     */
    public DefectRepairEntryFilter orderByCreatedTime(boolean aBool) {
        // true sorts ascending (1) and false sorts descending (2); every orderBy method here
        // follows this rule.
        addOrderBy((short) 22, aBool ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * Adds an ascending or descending ordering by DEFECT_CODE_ATTRIBUTE.
     */
    public DefectRepairEntryFilter orderByDefectCode(boolean aBool) {
        addOrderBy((short) 6, aBool ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * Adds an ascending or descending ordering by DEFECT_COMMENT_ATTRIBUTE.
     */
    public DefectRepairEntryFilter orderByDefectComment(boolean aBool) {
        addOrderBy((short) 7, aBool ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * Adds an ascending or descending ordering by DEFECT_LOCATION_ATTRIBUTE.
     */
    public DefectRepairEntryFilter orderByDefectLocation(boolean aBool) {
        addOrderBy((short) 12, aBool ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * Adds an ascending or descending ordering by DEFECT_OPERATIONNAME_ATTRIBUTE.
     */
    public DefectRepairEntryFilter orderByDefectOperationName(boolean aBool) {
        addOrderBy((short) 11,
                aBool ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * Adds an ascending or descending ordering by DEFECT_ROUTENAME_ATTRIBUTE.
     */
    public DefectRepairEntryFilter orderByDefectRouteName(boolean aBool) {
        addOrderBy((short) 9, aBool ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * Adds an ascending or descending ordering by DEFECT_ROUTESTEPNAME_ATTRIBUTE.
     */
    public DefectRepairEntryFilter orderByDefectRouteStepName(boolean aBool) {
        addOrderBy((short) 10,
                aBool ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * Adds an ascending or descending ordering by DEFECT_SUBLOCATION_ATTRIBUTE.
     */
    public DefectRepairEntryFilter orderByDefectSubLocation(boolean aBool) {
        addOrderBy((short) 13,
                aBool ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * Adds an ascending or descending ordering by DEFECT_USERNAME_ATTRIBUTE.
     */
    public DefectRepairEntryFilter orderByDefectUserName(boolean aBool) {
        addOrderBy((short) 8, aBool ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * Adds an ascending or descending ordering by DATE_LASTSAVE_ATTRIBUTE.
     */
    public DefectRepairEntryFilter orderByLastSaveTime(boolean aBool) {
        addOrderBy((short) 23, aBool ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * Adds an ascending or descending ordering by REPAIR_CODE_ATTRIBUTE.
     */
    public DefectRepairEntryFilter orderByRepairCode(boolean aBool) {
        addOrderBy((short) 14, aBool ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * Adds an ascending or descending ordering by REPAIR_COMMENT_ATTRIBUTE.
     */
    public DefectRepairEntryFilter orderByRepairComment(boolean aBool) {
        addOrderBy((short) 15, aBool ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * Adds an ascending or descending ordering by REPAIRED_ATTRIBUTE.
     */
    public DefectRepairEntryFilter orderByRepaired(boolean aBool) {
        addOrderBy((short) 21, aBool ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * Adds an ascending or descending ordering by REPAIR_LOCATION_ATTRIBUTE.
     */
    public DefectRepairEntryFilter orderByRepairLocation(boolean aBool) {
        addOrderBy((short) 20, aBool ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * Adds an ascending or descending ordering by REPAIR_OPERATION_NAME_ATTRIBUTE.
     */
    public DefectRepairEntryFilter orderByRepairOperationName(boolean aBool) {
        addOrderBy((short) 19,
                aBool ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * Adds an ascending or descending ordering by REPAIR_ROUTE_NAME_ATTRIBUTE.
     */
    public DefectRepairEntryFilter orderByRepairRouteName(boolean aBool) {
        addOrderBy((short) 17, aBool ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * Adds an ascending or descending ordering by REPAIR_ROUTE_STEP_NAME_ATTRIBUTE.
     */
    public DefectRepairEntryFilter orderByRepairRouteStepName(boolean aBool) {
        addOrderBy((short) 18,
                aBool ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * Adds an ascending or descending ordering by REPAIR_USERNAME_ATTRIBUTE.
     */
    public DefectRepairEntryFilter orderByRepairUserName(boolean aBool) {
        addOrderBy((short) 16, aBool ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * Adds an ascending or descending ordering by the Defect UDA Index coded UDADescription Index.
     */
    public DefectRepairEntryFilter orderByUda(int aNum, boolean aBool) {
        // Turns the index into the UDA key name under set code 10, the same code forUda uses, so
        // orderByUda(3, true) sorts by the attribute that forUda3EqualTo filters on.
        String name = UDADefinition.getUDAKeyFromIndex(10, aNum);
        orderByUda(name, aBool);
        return this;
    }

    /**
     * Adds an ascending or descending ordering by the Defect UDT Index coded UDTDescription Index.
     */
    public DefectRepairEntryFilter orderByUdt(int aNum, boolean aBool) {
        // Uses the UDT key for set code 3, but it is still ordered through orderByUda, since the
        // ordering only needs a key name.
        String name = UDADefinition.getUDTKeyFromIndex(3, aNum);
        orderByUda(name, aBool);
        return this;
    }

    /**
     * Resets the filter but keeps a single test instance key constraint.
     */
    @Override
    public void reset() {
        // Reads the test-instance-key equal constraints before the base reset clears them.
        List l = getSearchBy((short) 5,
                (short) 1);
        Object key = null;
        // Keeps the key only when there is exactly one such constraint; with none or several, the
        // reset drops all of them.
        if (l.size() == 1) {
            key = ((FilterSearchConstraint) l.get(0)).getValue();
        }

        // The base reset also removes the constraint read above, so the value must be saved first.
        super.reset();

        // Adds the saved key back after the reset, so a filter built from a TestInstance stays
        // tied to it. An object source or site number set by that constructor is not restored
        // here.
        if (key != null) {
            addSearchBy((short) 5, (short) 1, key);
        }
    }
}

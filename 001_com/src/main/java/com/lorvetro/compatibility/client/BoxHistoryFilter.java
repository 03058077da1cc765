/*
 * Builds history queries for boxes by putting a lazily created BoxFilter sub-filter on top of the
 * tracked-object history filter from the superclass. Each criterion method forwards to that
 * sub-filter and returns this, so calls can be chained. The sub-filter is registered as a search
 * constraint on first use. When inner data is loaded, a sub-filter constraint carried in the
 * generic search list is lifted out and copied into the BoxFilter, so both paths end with one
 * sub-filter. Duplication deep-copies the sub-filter's data, and ordering by user-defined
 * attributes or times is refused with a RuntimeException.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.TrackableManager;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DSubFilter;
import com.lorvetro.shopflow.common.utility.DataObjectCopier;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class BoxHistoryFilter extends TrackedObjectHistoryFilter {
    /**
     * Stays null until a criterion method or setInnerData needs it; getBoxFilter is the only place
     * that creates it.
     */
    private BoxFilter mBoxFilter = null;

    public BoxHistoryFilter(
            Server aServer
            )
    {
        // Box.class tells the superclass which tracked type this history filter is for.
        super(
            Box.class,
            aServer
            );
    }

    protected TrackableManager getTrackableManager()
    {
        // Supplies the box manager to the superclass, which decides when to use it.
        return getServer().getBoxManager();
    }

    private void readObject(ObjectInputStream aInputStream)
            throws ClassNotFoundException, IOException
    {
        // mBoxFilter is not transient, so default deserialization restores it along with the rest
        // of the state.
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream)
            throws IOException
    {
        // The returned value is thrown away; the call is made only for its side effects on this
        // object before the default field writing.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    public Filter duplicate()
            throws MESException
    {
        // The superclass produces the copy; only the box sub-filter's data is handled here.
        BoxHistoryFilter result =
            (BoxHistoryFilter)super.duplicate();
        try {
            // With no sub-filter on this object there is nothing to copy, so the duplicate gets no
            // BoxFilter either.
            if (mBoxFilter != null) {
                result.getBoxFilter().setInnerData(
                    (DFilter)DataObjectCopier.deepCopy(
                        mBoxFilter.getInnerData()));
            }
            return result;
        } catch (Exception e) {
            // Any failure, including one from the deep copy, reaches the caller as an
            // MESException.
            throw ErrorHandling.createMESException(this,e);
        }
    }

    protected void setInnerData(DFilter aDFilter)
    {
        // The superclass loads the data first, so the generic search list is populated before it
        // is searched below.
        super.setInnerData(aDFilter);

        /*
         * Move searchBy criteria for sub filter that was tunneled through
         * the array based searchBy to a specialized here instance of the
         * sub filter class.
         */
        FilterSearchConstraint fsc =
            getSearchBySubFilter(
                (short)5,
                (short)2,
                (short)2,
                (short)4
                );
        // fsc is null when the loaded data carries no such sub-filter, and then nothing changes.
        if (fsc != null) {
            DSubFilter d = (DSubFilter)fsc.getSubFilter().getInnerData();
            // The data is read before the constraint is removed, and the removal keeps the
            // criterion from being held both in the generic entry and in the BoxFilter registered
            // next.
            removeSearchBy(fsc);
            // getBoxFilter registers a fresh sub-filter under the same first three codes that were
            // searched for, if none exists yet.
            getBoxFilter().copyFrom(d);
        }
    }

    public void reset()
    {
        super.reset();
        // Clearing the field makes the next criterion call build and register a new sub-filter
        // instead of reusing the old one.
        mBoxFilter = null;
    }

    private BoxFilter getBoxFilter()
    {
        // Creation and registration happen together, so each instance adds the constraint at most
        // once between resets.
        if (mBoxFilter == null) {
            mBoxFilter = new BoxFilter(getServer());
            mBoxFilter.setObjectSource(getObjectSource());
            // These codes match the first three passed to getSearchBySubFilter in setInnerData.
            addSearchBy(
                (short)5,
                (short)2,
                (short)2,
                mBoxFilter
                );
        }
        return mBoxFilter;
    }

    public BoxHistoryFilter forBoxKeyEqualTo(long aKey)
    {
        // This and every criterion method below are one-line forwards to the sub-filter, creating
        // it on first call.
        getBoxFilter().forBoxKeyEqualTo(aKey);
        return this;
    }

    public BoxHistoryFilter forBoxTypeGroup()
    {
        // The box type value 1 selects the group type, and forBoxTypeNotGroup excludes that same
        // value.
        getBoxFilter().forBoxTypeEqualTo(1);
        return this;
    }

    public BoxHistoryFilter forBoxTypeNotGroup()
    {
        getBoxFilter().forBoxTypeNotEqualTo(1);
        return this;
    }

    public BoxHistoryFilter forBoxTypeNotReusable()
    {
        getBoxFilter().forBoxTypeNotEqualTo(2);
        return this;
    }

    public BoxHistoryFilter forBoxTypeReusable()
    {
        // The box type value 2 is used for both the reusable and the not-reusable criteria.
        getBoxFilter().forBoxTypeEqualTo(2);
        return this;
    }

    public BoxHistoryFilter forUda0EqualTo(String aValue)
    {
        getBoxFilter().forUda0EqualTo(aValue);
        return this;
    }

    public BoxHistoryFilter forUda1EqualTo(String aValue)
    {
        getBoxFilter().forUda1EqualTo(aValue);
        return this;
    }

    public BoxHistoryFilter forUda2EqualTo(String aValue)
    {
        getBoxFilter().forUda2EqualTo(aValue);
        return this;
    }

    public BoxHistoryFilter forUda3EqualTo(String aValue)
    {
        getBoxFilter().forUda3EqualTo(aValue);
        return this;
    }

    public BoxHistoryFilter forUda4EqualTo(String aValue)
    {
        getBoxFilter().forUda4EqualTo(aValue);
        return this;
    }

    public BoxHistoryFilter forUda0Containing(String aValue)
    {
        getBoxFilter().forUda0Containing(aValue);
        return this;
    }

    public BoxHistoryFilter forUda1Containing(String aValue)
    {
        getBoxFilter().forUda1Containing(aValue);
        return this;
    }

    public BoxHistoryFilter forUda2Containing(String aValue)
    {
        getBoxFilter().forUda2Containing(aValue);
        return this;
    }

    public BoxHistoryFilter forUda3Containing(String aValue)
    {
        getBoxFilter().forUda3Containing(aValue);
        return this;
    }

    public BoxHistoryFilter forUda4Containing(String aValue)
    {
        getBoxFilter().forUda4Containing(aValue);
        return this;
    }

    /**
     * The Udt methods take a Time bound: GreaterThanOrEqualTo is inclusive, LessThan is exclusive,
     * and the TimeOfDay variants compare the time-of-day form.
     */
    public BoxHistoryFilter forUdt0GreaterThanOrEqualTo(Time aValue)
    {
        getBoxFilter().forUdt0GreaterThanOrEqualTo(aValue);
        return this;
    }

    public BoxHistoryFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time aValue)
    {
        getBoxFilter().forUdt0TimeOfDayGreaterThanOrEqualTo(aValue);
        return this;
    }

    public BoxHistoryFilter forUdt0LessThan(Time aValue)
    {
        getBoxFilter().forUdt0LessThan(aValue);
        return this;
    }

    public BoxHistoryFilter forUdt0TimeOfDayLessThan(Time aValue)
    {
        getBoxFilter().forUdt0TimeOfDayLessThan(aValue);
        return this;
    }

    public BoxHistoryFilter forUdt1GreaterThanOrEqualTo(Time aValue)
    {
        getBoxFilter().forUdt1GreaterThanOrEqualTo(aValue);
        return this;
    }

    public BoxHistoryFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time aValue)
    {
        getBoxFilter().forUdt1TimeOfDayGreaterThanOrEqualTo(aValue);
        return this;
    }

    public BoxHistoryFilter forUdt1LessThan(Time aValue)
    {
        getBoxFilter().forUdt1LessThan(aValue);
        return this;
    }

    public BoxHistoryFilter forUdt1TimeOfDayLessThan(Time aValue)
    {
        getBoxFilter().forUdt1TimeOfDayLessThan(aValue);
        return this;
    }

    public BoxHistoryFilter forUdt2GreaterThanOrEqualTo(Time aValue)
    {
        getBoxFilter().forUdt2GreaterThanOrEqualTo(aValue);
        return this;
    }

    public BoxHistoryFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time aValue)
    {
        getBoxFilter().forUdt2TimeOfDayGreaterThanOrEqualTo(aValue);
        return this;
    }

    public BoxHistoryFilter forUdt2LessThan(Time aValue)
    {
        getBoxFilter().forUdt2LessThan(aValue);
        return this;
    }

    public BoxHistoryFilter forUdt2TimeOfDayLessThan(Time aValue)
    {
        getBoxFilter().forUdt2TimeOfDayLessThan(aValue);
        return this;
    }

    public BoxHistoryFilter orderByUda(
            int which,
            boolean ascending
            )
    {
        // This always throws, so the return line is never reached and the arguments are ignored.
        cantDo(
            "order by a subfilter criterion",
            "filter = TrackedQueueHistoryFilter, subfilter = UnitFilter"
            );
        return this;
    }

    public BoxHistoryFilter orderByUdt(
            int which,
            boolean ascending
            )
    {
        cantDo(
            "order by a subfilter criterion",
            "filter = TrackedQueueHistoryFilter, subfilter = UnitFilter"
            );
        return this;
    }

    private void cantDo(
            String aCantWhat,
            String aReason
            )
    {
        // The message reads "Cannot " + aCantWhat + ":  " + aReason, with two spaces after the
        // colon.
        throw(
            new RuntimeException(
                "Cannot "
                    + aCantWhat
                    + ":  "
                    + aReason
                )
            );
    }
}

/*
 * Builds queue-history queries for boxes by attaching a BoxFilter sub-filter to the tracked queue
 * history filter from the superclass. The sub-filter is created and registered as a search
 * constraint the first time a box criterion is given. Every criterion method forwards to it and
 * returns this for chaining. Loading inner data moves a tunneled sub-filter constraint out of the
 * generic search list into that same BoxFilter. Duplicating deep-copies the sub-filter's data,
 * reset drops it, and ordering by user-defined attributes or times always throws.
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

public class BoxQueueHistoryFilter extends TrackedQueueHistoryFilter {
    /**
     * Null until first needed; only getBoxFilter assigns a new instance, and reset sets it back to
     * null.
     */
    private BoxFilter mBoxFilter = null;

    public BoxQueueHistoryFilter(
            Server aServer
            )
    {
        // The superclass is told the tracked type is Box.
        super(
            Box.class,
            aServer
            );
    }

    protected TrackableManager getTrackableManager()
    {
        // Gives the superclass the box manager from the same server passed to the constructor.
        return getServer().getBoxManager();
    }

    private void readObject(ObjectInputStream aInputStream)
            throws ClassNotFoundException, IOException
    {
        // The sub-filter field is not transient, so default reading brings it back with the other
        // fields.
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream)
            throws IOException
    {
        // The result is discarded; getInnerData runs only for its effect on this object before
        // default writing.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    public Filter duplicate()
            throws MESException
    {
        // super.duplicate builds the copy, and this method then fills in only the box sub-filter
        // part.
        BoxQueueHistoryFilter result =
            (BoxQueueHistoryFilter)super.duplicate();
        try {
            if (mBoxFilter != null) {
                // result.getBoxFilter creates and registers the copy's own sub-filter, then
                // receives a deep copy, so later edits to either filter's box criteria do not
                // reach the other.
                result.getBoxFilter().setInnerData(
                    (DFilter)DataObjectCopier.deepCopy(
                        mBoxFilter.getInnerData()));
            }
            return result;
        } catch (Exception e) {
            // Checked and unchecked failures alike are wrapped into MESException.
            throw ErrorHandling.createMESException(this,e);
        }
    }

    protected void setInnerData(DFilter aDFilter)
    {
        // The superclass load must run first so that the search below sees the newly loaded
        // constraints.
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
        // With no tunneled sub-filter the loaded data is left as it is.
        if (fsc != null) {
            DSubFilter d = (DSubFilter)fsc.getSubFilter().getInnerData();
            // The generic entry is dropped before getBoxFilter adds its own registration, so the
            // criterion appears once rather than twice.
            removeSearchBy(fsc);
            // copyFrom fills the sub-filter with the data taken from the removed entry.
            getBoxFilter().copyFrom(d);
        }
    }

    public void reset()
    {
        super.reset();
        // After this, the next box criterion builds a new sub-filter and registers it again.
        mBoxFilter = null;
    }

    private BoxFilter getBoxFilter()
    {
        // The object source is copied from this filter, so the sub-filter reads from the same
        // source.
        if (mBoxFilter == null) {
            mBoxFilter = new BoxFilter(getServer());
            mBoxFilter.setObjectSource(getObjectSource());
            // Registered under the same three leading codes that setInnerData looks for, so a
            // round trip through inner data finds it again.
            addSearchBy(
                (short)5,
                (short)2,
                (short)2,
                mBoxFilter
                );
        }
        return mBoxFilter;
    }

    public BoxQueueHistoryFilter forBoxKeyEqualTo(long aKey)
    {
        // Each method from here on delegates to the lazily created sub-filter and returns this.
        getBoxFilter().forBoxKeyEqualTo(aKey);
        return this;
    }

    public BoxQueueHistoryFilter forBoxTypeNormal()
    {
        // Box type value 0 is the normal type, 1 is group and 2 is reusable; each Not method
        // excludes the same value its match method selects.
        getBoxFilter().forBoxTypeEqualTo(0);
        return this;
    }

    public BoxQueueHistoryFilter forBoxTypeGroup()
    {
        getBoxFilter().forBoxTypeEqualTo(1);
        return this;
    }

    public BoxQueueHistoryFilter forBoxTypeReusable()
    {
        getBoxFilter().forBoxTypeEqualTo(2);
        return this;
    }

    public BoxQueueHistoryFilter forBoxTypeNotNormal()
    {
        getBoxFilter().forBoxTypeNotEqualTo(0);
        return this;
    }

    public BoxQueueHistoryFilter forBoxTypeNotGroup()
    {
        getBoxFilter().forBoxTypeNotEqualTo(1);
        return this;
    }

    public BoxQueueHistoryFilter forBoxTypeNotReusable()
    {
        getBoxFilter().forBoxTypeNotEqualTo(2);
        return this;
    }

    public BoxQueueHistoryFilter forUda0EqualTo(String aValue)
    {
        getBoxFilter().forUda0EqualTo(aValue);
        return this;
    }

    public BoxQueueHistoryFilter forUda1EqualTo(String aValue)
    {
        getBoxFilter().forUda1EqualTo(aValue);
        return this;
    }

    public BoxQueueHistoryFilter forUda2EqualTo(String aValue)
    {
        getBoxFilter().forUda2EqualTo(aValue);
        return this;
    }

    public BoxQueueHistoryFilter forUda3EqualTo(String aValue)
    {
        getBoxFilter().forUda3EqualTo(aValue);
        return this;
    }

    public BoxQueueHistoryFilter forUda4EqualTo(String aValue)
    {
        getBoxFilter().forUda4EqualTo(aValue);
        return this;
    }

    /**
     * The Containing methods pass the string on unchanged; the sub-filter decides what a substring
     * match means.
     */
    public BoxQueueHistoryFilter forUda0Containing(String aValue)
    {
        getBoxFilter().forUda0Containing(aValue);
        return this;
    }

    public BoxQueueHistoryFilter forUda1Containing(String aValue)
    {
        getBoxFilter().forUda1Containing(aValue);
        return this;
    }

    public BoxQueueHistoryFilter forUda2Containing(String aValue)
    {
        getBoxFilter().forUda2Containing(aValue);
        return this;
    }

    public BoxQueueHistoryFilter forUda3Containing(String aValue)
    {
        getBoxFilter().forUda3Containing(aValue);
        return this;
    }

    public BoxQueueHistoryFilter forUda4Containing(String aValue)
    {
        getBoxFilter().forUda4Containing(aValue);
        return this;
    }

    /**
     * Udt bounds are inclusive for GreaterThanOrEqualTo and exclusive for LessThan, and the
     * TimeOfDay forms compare the time-of-day form.
     */
    public BoxQueueHistoryFilter forUdt0GreaterThanOrEqualTo(Time aValue)
    {
        getBoxFilter().forUdt0GreaterThanOrEqualTo(aValue);
        return this;
    }

    public BoxQueueHistoryFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time aValue)
    {
        getBoxFilter().forUdt0TimeOfDayGreaterThanOrEqualTo(aValue);
        return this;
    }

    public BoxQueueHistoryFilter forUdt0LessThan(Time aValue)
    {
        getBoxFilter().forUdt0LessThan(aValue);
        return this;
    }

    public BoxQueueHistoryFilter forUdt0TimeOfDayLessThan(Time aValue)
    {
        getBoxFilter().forUdt0TimeOfDayLessThan(aValue);
        return this;
    }

    public BoxQueueHistoryFilter forUdt1GreaterThanOrEqualTo(Time aValue)
    {
        getBoxFilter().forUdt1GreaterThanOrEqualTo(aValue);
        return this;
    }

    public BoxQueueHistoryFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time aValue)
    {
        getBoxFilter().forUdt1TimeOfDayGreaterThanOrEqualTo(aValue);
        return this;
    }

    public BoxQueueHistoryFilter forUdt1LessThan(Time aValue)
    {
        getBoxFilter().forUdt1LessThan(aValue);
        return this;
    }

    public BoxQueueHistoryFilter forUdt1TimeOfDayLessThan(Time aValue)
    {
        getBoxFilter().forUdt1TimeOfDayLessThan(aValue);
        return this;
    }

    public BoxQueueHistoryFilter forUdt2GreaterThanOrEqualTo(Time aValue)
    {
        getBoxFilter().forUdt2GreaterThanOrEqualTo(aValue);
        return this;
    }

    public BoxQueueHistoryFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time aValue)
    {
        getBoxFilter().forUdt2TimeOfDayGreaterThanOrEqualTo(aValue);
        return this;
    }

    public BoxQueueHistoryFilter forUdt2LessThan(Time aValue)
    {
        getBoxFilter().forUdt2LessThan(aValue);
        return this;
    }

    public BoxQueueHistoryFilter forUdt2TimeOfDayLessThan(Time aValue)
    {
        getBoxFilter().forUdt2TimeOfDayLessThan(aValue);
        return this;
    }

    public BoxQueueHistoryFilter orderByUda(
            int which,
            boolean ascending
            )
    {
        // The call always throws, so neither argument is used and the filter is never returned.
        cantDo(
            "order by a subfilter criterion",
            "filter = TrackedQueueHistoryFilter, subfilter = UnitFilter"
            );
        return this;
    }

    public BoxQueueHistoryFilter orderByUdt(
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
        // For example, orderByUdt gives "Cannot order by a subfilter criterion:  filter =
        // TrackedQueueHistoryFilter, subfilter = UnitFilter".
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

/*
 * Builds queue-history queries for Box objects by attaching a single box subfilter to the
 * inherited queue-history filter. Scripting calls reach that subfilter through getBoxFilter, which
 * creates it on first use, shares this filter's object source and registers it with addSearchBy;
 * each call then sets one box criterion and returns this so calls chain. setInnerData folds a
 * loaded subfilter constraint into the same field, duplicate copies the subfilter's inner data
 * into the copy, and reset discards it. Ordering by uda or udt is refused with an exception.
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

public class BoxQueueHistoryFilter extends TrackedQueueHistoryFilter
{
    /* Member State */
    private BoxFilter mBoxFilter = null;

    /* Construction and Initialization */
    public BoxQueueHistoryFilter(Server server)
    {
        // Box.class, together with the box manager from getTrackableManager, ties the inherited
        // queue-history logic to boxes.
        super(Box.class, server);
    }

    /* Overrides */
    @Override
    protected TrackableManager getTrackableManager()
    {
        return getServer().getBoxManager();
    }

    /* Serialization */
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
    {
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException
    {
        // getInnerData runs for its effect on this object's state ahead of the default field
        // write; what it returns is ignored.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    @Override
    public Filter duplicate() throws MESException
    {
        BoxQueueHistoryFilter result = (BoxQueueHistoryFilter)super.duplicate();
        try
        {
            // Skipped when no box criterion exists, in which case this step gives the copy no box
            // subfilter of its own.
            if (mBoxFilter != null)
            {
                // result.getBoxFilter() returns the copy's subfilter or creates and registers one,
                // which then takes the deepCopy output of this subfilter's inner data.
                result.getBoxFilter().setInnerData((DFilter)DataObjectCopier.deepCopy(mBoxFilter.getInnerData()));
            }
            return result;
        }
        catch (Exception e)
        {
            // Exceptions from duplication or copying reach the caller as an MESException from
            // ErrorHandling.
            throw ErrorHandling.createMESException(this, e);
        }
    }

    @Override
    protected void setInnerData(DFilter innerData)
    {
        super.setInnerData(innerData);

        // Special case:  translate the subfilter search constraint into the mBoxFilter ivar.
        FilterSearchConstraint fsc = getSearchBySubFilter((short) 5, (short) 2, (short) 2, (short) 4);
        // The constraint is found with the same three codes getBoxFilter registers under, plus one
        // more; it is null when the loaded data holds no such subfilter, and then nothing changes.
        if (fsc != null)
        {
            DSubFilter d = (DSubFilter)fsc.getSubFilter().getInnerData();
            // The old constraint is removed before getBoxFilter runs, because when mBoxFilter is
            // null that call registers a new subfilter under the same codes, and both would
            // otherwise be present.
            removeSearchBy(fsc);
            // copyFrom loads the saved subfilter data into the field-backed subfilter, so later
            // scripting calls work on the restored criteria.
            getBoxFilter().copyFrom(d);
        }
    }

    @Override
    public void reset()
    {
        super.reset();
        // With the field cleared, the next criterion creates and registers a new subfilter.
        mBoxFilter = null;
    }

    private BoxFilter getBoxFilter()
    {
        // Example: on a new filter, forBoxTypeReusable() creates the subfilter, registers it and
        // sets type 2; a later forUda0EqualTo("A") finds the field set and adds to the same
        // subfilter.
        if (mBoxFilter == null)
        {
            mBoxFilter = new BoxFilter(getServer());
            mBoxFilter.setObjectSource(getObjectSource());
            addSearchBy((short) 5, (short) 2, (short) 2, mBoxFilter);
        }
        return mBoxFilter;
    }

    /* Scripting Methods */
    public BoxQueueHistoryFilter forBoxKeyEqualTo(long key)
    {
        getBoxFilter().forBoxKeyEqualTo(key);
        return this;
    }

    public BoxQueueHistoryFilter forBoxTypeNormal()
    {
        // forBoxTypeNormal passes 0, forBoxTypeGroup 1 and forBoxTypeReusable 2; each Not variant
        // passes the same value to forBoxTypeNotEqualTo.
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

    /**
     * The uda and udt methods below each forward their argument unchanged to the same-named box
     * subfilter method and return this.
     */
    public BoxQueueHistoryFilter forUda0EqualTo(String value)
    {
        getBoxFilter().forUda0EqualTo(value);
        return this;
    }

    public BoxQueueHistoryFilter forUda1EqualTo(String value)
    {
        getBoxFilter().forUda1EqualTo(value);
        return this;
    }

    public BoxQueueHistoryFilter forUda2EqualTo(String value)
    {
        getBoxFilter().forUda2EqualTo(value);
        return this;
    }

    public BoxQueueHistoryFilter forUda3EqualTo(String value)
    {
        getBoxFilter().forUda3EqualTo(value);
        return this;
    }

    public BoxQueueHistoryFilter forUda4EqualTo(String value)
    {
        getBoxFilter().forUda4EqualTo(value);
        return this;
    }

    public BoxQueueHistoryFilter forUda0Containing(String value)
    {
        getBoxFilter().forUda0Containing(value);
        return this;
    }

    public BoxQueueHistoryFilter forUda1Containing(String value)
    {
        getBoxFilter().forUda1Containing(value);
        return this;
    }

    public BoxQueueHistoryFilter forUda2Containing(String value)
    {
        getBoxFilter().forUda2Containing(value);
        return this;
    }

    public BoxQueueHistoryFilter forUda3Containing(String value)
    {
        getBoxFilter().forUda3Containing(value);
        return this;
    }

    public BoxQueueHistoryFilter forUda4Containing(String value)
    {
        getBoxFilter().forUda4Containing(value);
        return this;
    }

    public BoxQueueHistoryFilter forUdt0GreaterThanOrEqualTo(Time time)
    {
        getBoxFilter().forUdt0GreaterThanOrEqualTo(time);
        return this;
    }

    public BoxQueueHistoryFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time time)
    {
        getBoxFilter().forUdt0TimeOfDayGreaterThanOrEqualTo(time);
        return this;
    }

    public BoxQueueHistoryFilter forUdt0LessThan(Time time)
    {
        getBoxFilter().forUdt0LessThan(time);
        return this;
    }

    public BoxQueueHistoryFilter forUdt0TimeOfDayLessThan(Time time)
    {
        getBoxFilter().forUdt0TimeOfDayLessThan(time);
        return this;
    }

    public BoxQueueHistoryFilter forUdt1GreaterThanOrEqualTo(Time time)
    {
        getBoxFilter().forUdt1GreaterThanOrEqualTo(time);
        return this;
    }

    public BoxQueueHistoryFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time time)
    {
        getBoxFilter().forUdt1TimeOfDayGreaterThanOrEqualTo(time);
        return this;
    }

    public BoxQueueHistoryFilter forUdt1LessThan(Time time)
    {
        getBoxFilter().forUdt1LessThan(time);
        return this;
    }

    public BoxQueueHistoryFilter forUdt1TimeOfDayLessThan(Time time)
    {
        getBoxFilter().forUdt1TimeOfDayLessThan(time);
        return this;
    }

    public BoxQueueHistoryFilter forUdt2GreaterThanOrEqualTo(Time time)
    {
        getBoxFilter().forUdt2GreaterThanOrEqualTo(time);
        return this;
    }

    public BoxQueueHistoryFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time time)
    {
        getBoxFilter().forUdt2TimeOfDayGreaterThanOrEqualTo(time);
        return this;
    }

    public BoxQueueHistoryFilter forUdt2LessThan(Time time)
    {
        getBoxFilter().forUdt2LessThan(time);
        return this;
    }

    public BoxQueueHistoryFilter forUdt2TimeOfDayLessThan(Time time)
    {
        getBoxFilter().forUdt2TimeOfDayLessThan(time);
        return this;
    }

    public BoxQueueHistoryFilter orderByUda(int index, boolean ascending)
    {
        // Always throws via cantDo regardless of index and ascending, so the return is
        // unreachable; orderByUdt behaves the same.
        cantDo("order by a subfilter criterion", "filter = TrackedQueueHistoryFilter, subfilter = UnitFilter");
        return this;
    }

    public BoxQueueHistoryFilter orderByUdt(int index, boolean ascending)
    {
        cantDo("order by a subfilter criterion", "filter = TrackedQueueHistoryFilter, subfilter = UnitFilter");
        return this;
    }

    /* CantDo */
    private void cantDo(String cantWhat, String reason)
    {
        // The message joins both parts, for example "Cannot order by a subfilter criterion:  "
        // followed by the reason text.
        throw new RuntimeException("Cannot " + cantWhat + ":  " + reason);
    }
}

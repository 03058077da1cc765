/*
 * Builds queries over work center history records. The parent ResourceHistoryFilter handles
 * history rows for the WorkCenter type, while criteria on the work center's own user-defined text
 * and time attributes go into a nested WorkCenterFilter attached as a sub-filter search-by. That
 * sub-filter is created on first use, dropped by reset, deep-copied by duplicate, and rebuilt from
 * incoming data in setInnerData. Every criterion method returns this for chaining, and ordering by
 * sub-filter attributes is refused with a RuntimeException.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ResourceManager;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DSubFilter;
import com.lorvetro.shopflow.common.utility.DataObjectCopier;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class WorkCenterHistoryFilter extends ResourceHistoryFilter
    implements Serializable
{
    /**
     * Null until an attribute criterion or setInnerData needs it. It is not transient, so it is
     * serialized with the filter.
     */
    private WorkCenterFilter mWorkCenterFilter = null;

    public WorkCenterHistoryFilter(Server server)
    {
        // Passing WorkCenter.class makes the parent filter target work center history.
        super(WorkCenter.class,server);
    }

    private void readObject(ObjectInputStream aInputStream) 
        throws ClassNotFoundException, IOException 
    {
        aInputStream.defaultReadObject();
    }
    
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException 
    {
        // The result of getInnerData is discarded before the default fields are written.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    protected ResourceManager getResourceManager()
    { return getServer().getWorkCenterManager(); }

    public Filter duplicate() throws MESException
    {        
        WorkCenterHistoryFilter result = 
             (WorkCenterHistoryFilter)super.duplicate();
        try {
            if (mWorkCenterFilter != null) {
               // The copy's sub-filter, created by getWorkCenterFilter if the copy has none, gets
               // a deep copy of this sub-filter's data, so the two do not share one data object.
               result.getWorkCenterFilter().setInnerData(
               (DFilter)DataObjectCopier.deepCopy(mWorkCenterFilter.getInnerData()));
            }
            return result;
        } catch (Exception e) {
            // Any failure, including one from the copier, is wrapped in a MESException.
            throw ErrorHandling.createMESException(this,e);
        }
    }

    protected void setInnerData(DFilter innerData)
    {
        super.setInnerData(innerData);
        // Looks for a sub-filter constraint with the same first three codes that
        // getWorkCenterFilter registers, plus 51.
        FilterSearchConstraint fsc = getSearchBySubFilter(
        (short) 5,
        (short) 2,
        (short) 2,
        (short) 51);
        if (fsc != null) {
            DSubFilter d = (DSubFilter)fsc.getSubFilter().getInnerData();
            // The stored constraint is removed and its data copied into this filter's own
            // sub-filter, which registers itself again if it is created by this call.
            removeSearchBy(fsc);
            getWorkCenterFilter().copyFrom(d);
        }
    }

    public void reset()
    {
        super.reset();
        // Clearing the reference after super.reset makes the next criterion build and register a
        // new sub-filter.
        mWorkCenterFilter = null;
    }

    protected WorkCenterFilter getWorkCenterFilter()
    {
        if (mWorkCenterFilter == null) {
            // Created with the same server and object source, and registered as a search-by only
            // once, when it is created.
            mWorkCenterFilter = new WorkCenterFilter(getServer());
            mWorkCenterFilter.setObjectSource(getObjectSource());
            addSearchBy(
            (short) 5,
            (short) 2,
            (short) 2,
            mWorkCenterFilter);
        }
        return mWorkCenterFilter;
    }

    /**
     * Add the constraint to find history records of the work center with the specified key.
     * @param key The WorkCenter's database primary key value.
     * @return filter - returning the filter for method chaining.
     */
    public WorkCenterHistoryFilter forWorkCenterKeyEqualTo(long key)
    {
        addSearchBy(
        (short) 5,
        (short) 1,
        key);
        return this;
    }

    /**
     * The equal-to methods pass operator 1 and the containing methods operator 10 to the
     * sub-filter, each with its attribute index from 0 to 4.
     */
    public WorkCenterHistoryFilter forUda0EqualTo(String value)
    { forUda((short) 1,value,0); return this;}

    public WorkCenterHistoryFilter forUda1EqualTo(String value)
    { forUda((short) 1,value,1); return this;}

    public WorkCenterHistoryFilter forUda2EqualTo(String value)
    { forUda((short) 1,value,2); return this;}

    public WorkCenterHistoryFilter forUda3EqualTo(String value)
    { forUda((short) 1,value,3); return this;}

    public WorkCenterHistoryFilter forUda4EqualTo(String value)
    { forUda((short) 1,value,4); return this;}

    public WorkCenterHistoryFilter forUda0Containing(String value)
    { forUda((short) 10,value,0); return this;}

    public WorkCenterHistoryFilter forUda1Containing(String value)
    { forUda((short) 10,value,1); return this;}

    public WorkCenterHistoryFilter forUda2Containing(String value)
    { forUda((short) 10,value,2); return this;}

    public WorkCenterHistoryFilter forUda3Containing(String value)
    { forUda((short) 10,value,3); return this;}

    public WorkCenterHistoryFilter forUda4Containing(String value)
    { forUda((short) 10,value,4); return this;}

    /**
     * The time methods pass operator 6 for greater-or-equal, 5 for less-than, and 15 and 14 for
     * the time-of-day forms, on time attribute indexes 0 to 2.
     */
    public WorkCenterHistoryFilter forUdt0GreaterThanOrEqualTo(Time time)
    { forUdt((short) 6,time,0); return this;}

    public WorkCenterHistoryFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time time)
    { forUdt((short) 15,time,0); return this;}

    public WorkCenterHistoryFilter forUdt0LessThan(Time time)
    { forUdt((short) 5,time,0); return this;}

    public WorkCenterHistoryFilter forUdt0TimeOfDayLessThan(Time time)
    { forUdt((short) 14,time,0); return this;}

    public WorkCenterHistoryFilter forUdt1GreaterThanOrEqualTo(Time time)
    { forUdt((short) 6,time,1); return this;}

    public WorkCenterHistoryFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time time)
    { forUdt((short) 15,time,1); return this;}

    public WorkCenterHistoryFilter forUdt1LessThan(Time time)
    { forUdt((short) 5,time,1); return this;}

    public WorkCenterHistoryFilter forUdt1TimeOfDayLessThan(Time time)
    { forUdt((short) 14,time,1); return this;}

    public WorkCenterHistoryFilter forUdt2GreaterThanOrEqualTo(Time time)
    { forUdt((short) 6,time,2); return this;}

    public WorkCenterHistoryFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time time)
    { forUdt((short) 15,time,2); return this;}

    public WorkCenterHistoryFilter forUdt2LessThan(Time time)
    { forUdt((short) 5,time,2); return this;}

    public WorkCenterHistoryFilter forUdt2TimeOfDayLessThan(Time time)
    { forUdt((short) 14,time,2); return this;}

    /**
     * Always throws, because ordering by a sub-filter criterion is refused; the return is never
     * reached.
     */
    public WorkCenterHistoryFilter orderByUda(int index, boolean ascending)
    {   cantDo("order by a subfilter criterion",
                   "filter = ResourceHistoryFilter, subfilter = WorkCenterFilter");
        return this;
    }

    public WorkCenterHistoryFilter orderByUdt(int index, boolean ascending)
    {   cantDo("order by a subfilter criterion",
                   "filter = ResourceHistoryFilter, subfilter = WorkCenterFilter");
        return this;
    }

    private void forUda(short op, String value, int udaIndex)
    {
        // May create and register the sub-filter as a side effect.
        getWorkCenterFilter().forUda(op,value,udaIndex);
    }

    private void forUdt(short op, Time time, int udtIndex)
    {
        getWorkCenterFilter().forUdt(op,time,udtIndex);
    }

    private static void cantDo(String cantWhat, String reason)
    {
	// Throws an unchecked exception whose message names what cannot be done and why.
	throw new RuntimeException(
	    "Cannot "+cantWhat+":  "+reason);
    }
}

/*
 * Wraps one DResourceObjectHistory record and exposes its start, completion, queue, route and
 * condition values through the IBaseHistory getters. Raw time values are converted with toTime and
 * then formatted. The date, weekday and hour helpers return null or the text "unknown" when a time
 * is missing. The "standard" getters use the completion value when present and otherwise the start
 * value. Most getters that read the record are synchronized with setInnerData, which swaps the
 * record and then notifies listeners, so those getters never run during a swap.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DResourceObjectHistory;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Vector;

public class ResourceObjectHistory extends Keyed implements IBoundObject, IBaseHistory, Serializable 
{
    //------------ public final static constants ------------
    public static final String[] DAY_OF_WEEK =
    { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun" };

    //---------private Instance Variables----------------
    private DResourceObjectHistory mInnerData;

    //---------------Object Constructors-------------------
    public ResourceObjectHistory(DResourceObjectHistory dResourceObjectHistory, Server server)
    {
        super(dResourceObjectHistory, server);
        // The same object goes to Keyed and to this field, so both refer to one record until
        // setInnerData replaces both.
        mInnerData = dResourceObjectHistory;
    }

    //---------------private Methods-----------------------
    private void readObject(java.io.ObjectInputStream aInputStream) throws ClassNotFoundException, java.io.IOException
    {
        aInputStream.defaultReadObject();
    }
    
    private void writeObject(java.io.ObjectOutputStream aOutputStream) throws java.io.IOException
    {
        // getInnerData is called before the default fields are written; its result is not kept.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }
    
    //---------------IBoundObject Methods------------------

    /** @see IBoundObject#getName() */
    public String getName()
    {
        return mInnerData.getName();
    }

    /** @see IBoundObject#getClassType() */
	public String getClassType()
	{
		return null;
	}   

    //---------------Keyed Methods-------------------------
    /** @see Keyed#getInnerData() */
    public Object getInnerData()
    {
		return null;
    }
    
	public synchronized void setInnerData(DResourceObjectHistory obj)
    {
        // The record is stored in Keyed and in this field before fireRefreshed runs, so anything
        // reacting to the refresh already sees the new record.
        super.setInnerData(obj);
		mInnerData = obj;
        fireRefreshed();
    }

    //---------------Methods-------------------------------

    public synchronized String getCompletedComment()
    {
        return mInnerData.getCompleteComment();      
    }    

    public synchronized int getCompletedCount()
    {
        return mInnerData.getCompleteCount(); 
    }
    
    public synchronized Time getCompletedDate()
    {
		Time t = getCompletedTime();
        // A missing completion time gives null here, whereas the string helpers below return
        // "unknown".
        return (t != null) ? t.getDate() : null;
    }

    public synchronized String getCompletedDateString()
    {
		Time t = getCompletedTime();
		return (t != null) ? t.formatShortDate() : "unknown";
    }
    
    public synchronized String getCompletedDayOfWeek()
    {
		Time time = getCompletedTime();
        // Example: if getDayOfWeek returns 3, the result is DAY_OF_WEEK[3], which is "Wed".
        return (time != null) 
            ? DAY_OF_WEEK[ time.getDayOfWeek() ] 
			: "unknown";
    }

    public synchronized String getCompletedHour()
    {
		Time time = getCompletedTime();
		return (time != null) ? String.valueOf(time.getHour()) : "unknown";
    }
    
    public synchronized int getCompletedPauseDuration()
    {
        return mInnerData.getCompletePauseDuration();
    }
    
    public BigDecimal getCompletedQuantity()
    {
        //Do nothing
        return null;
    }
    
    public synchronized String getCompletedReason()
    {
        return mInnerData.getCompleteReason();       
    }
    
    public synchronized Time getCompletedTime()
    {
        return toTime(mInnerData.getCompleteTime());    
    }
    
    public synchronized String getCompletedUserName()
    {
        return mInnerData.getCompleteUserName(); 
    }   
    
    public synchronized long getResourceRouteKey()
    {
		ResourceRoute rr = null;
		// Any exception from the route lookup is logged and not rethrown, and the key then falls
		// back to 0, as it does when no route comes back.
		try { rr = _getResourceRoute(getResourceRouteName()); }
		catch (Exception x) { EventLog.logException(x, this, "getResourceRouteKey()"); }
		return (rr != null) ? rr.getKey() : 0;
    }
    
    public synchronized String getResourceRouteName()
    {
        return mInnerData.getResourceRouteName();
    }
    
    public synchronized String getResourceStepName()
    {
        return mInnerData.getResourceStepName();
    }    

    public synchronized long getDuration()
    {
		long duration = 0;
		Time cTime = getCompletedTime();
		Time sTime = getStartedTime();
		// If either time is missing, the duration stays 0 rather than failing.
		if ((cTime != null) && (sTime != null))
		{
			// Integer division truncates: a difference of 25,000,000 gives 2, and a completion
			// time earlier than the start time gives a negative result.
			duration = (cTime.toLong() - sTime.toLong())/10000000;
		}
		return duration;
    }
    
    protected Vector getEquipments()
    {
        //Do nothing
        return null;
    }

    public Vector getEquipmentKeys()
    {
        //Do nothing
        return null;
    }

    public String getEquipmentName()
    {
        //Do nothing
        return null;
    }

    public String getLotName()
    {
        //Do nothing
        return null;
    }
    
    public long getOperationKey()
    {
        //Do nothing
        return 0;
    }
    
    public String getOperationName()
    {
        //Do nothing
        return null;
    }

    public String getOrderNumber()
    {
        //Do nothing
        return null;
    }

    public String getPartNumber()
    {
        //Do nothing
        return null;
    }

    public String getPartRevision()
    {
        //Do nothing
        return null;
    }

    public long getProductionLineKey()
    {
        //Do nothing
        return 0;
    }

    public String getProductionLineName()
    {
        //Do nothing
        return null;
    }

    public synchronized  Time getQueueTime()
    {
        return toTime(mInnerData.getQueueTime());
    }    

    public synchronized String getResourceConditionName()
    {
        return mInnerData.getResourceConditionName();     
    }

    public String getRouteAndStepName()
    {
        //Do nothing
        return null;
    }
    
    public long getRouteKey()
    {
        //Do nothing
        return 0;
    }
    
    public String getRouteName()
    {
        //Do nothing
        return null;
    }
    
    public long getRouteStepKey()
    {
        //Do nothing
        return 0;
    }
    
    public String getRouteStepName()
    {
        //Do nothing
        return null;
    }
    
    public synchronized Time getStandardDate()
    {
		Time t = getStandardTime();
		return (t != null) ? t.getDate() : null;
    }

    public synchronized String getStandardDateString()
	{
		Time t = getStandardTime();
		return (t != null) ? t.formatShortDate() : "unknown";
	}
    
    public synchronized String getStandardDayOfWeek()
    {
		Time time = getStandardTime();
		return (time != null) 
			? DAY_OF_WEEK[ time.getDayOfWeek() ]
			: "unknown";
    }
    
    public synchronized String getStandardHour()
    {
		Time time = getStandardTime();
		return (time != null) ? String.valueOf(time.getHour()) : "unknown";
    }
    
    public synchronized Time getStandardTime()
    {
		Time t1 = getStartedTime();
		Time t2 = getCompletedTime();
		// The completion time takes priority whenever it is present; a record with neither time
		// gives null, which the standard helpers turn into null or "unknown".
		return (t2 != null) ? t2 : t1;
    }
    
    public synchronized String getStandardUserName()
    {
        String result = getCompletedUserName();
        // Falls back to the start user only when the completion user is null; an empty string is
        // returned as it is.
        if (result == null)
            result = getStartedUserName();
        return result;
    }
    
    protected int getStartCompleteStatus()
    {
        return 0;
    }
    
    public String getStartedComment()
    {
        return mInnerData.getStartComment();        
    }    
    
    public int getStartedCount()
    {
        //Do nothing
        return 0;
    }
    
    public synchronized Time getStartedDate()
    {
		Time t = getStartedTime();
		return (t != null) ? t.getDate() : null;
    }
    
    public synchronized String getStartedDateString()
    {
		Time t = getStartedTime();
		return (t != null) ? t.formatShortDate() : "unknown";
    }


    public synchronized String getStartedDayOfWeek()
    {
		Time time = getStartedTime();
		// Uses the same table as the completed and standard variants, so it has the same index
		// range.
		return (time != null) 
			? DAY_OF_WEEK[ time.getDayOfWeek() ] 
			: "unknown";
    }

    public synchronized String getStartedHour()
    {
		Time time = getStartedTime();
		return (time != null) ? String.valueOf(time.getHour()) : "unknown";
    }

    public synchronized int getStartedPauseDuration()
    {
        return mInnerData.getStartPauseDuration();
    }

    public Time getStartedTime()
    {
        // Unlike the other time getters this one is not synchronized, but getDuration and
        // getStandardTime call it while already holding the lock.
        return toTime(mInnerData.getStartTime());
    }
    
    public synchronized String getStartedUserName()
    {
        return mInnerData.getStartUserName();
    }
    
    public static WorkCalendar getWorkCalendar()
    {
        //Do nothing
        return null;
    }
    
    public long getWorkCalendarDuration()
    {
        //Do nothing
        return 0;
    }
    
    public long getWorkCenterKey()
    {
        //Do nothing
        return 0;
    }
    
    public String getWorkCenterName()
    {
        //Do nothing
        return null;
    }
    
    protected long getResourceKey()
    {
		// The resource key is taken from the wrapped record's getRobjKey.
		return mInnerData.getRobjKey();
    }
}

/*
 * Builds a query over the queue history of tracked objects by collecting search constraints and
 * sort orders on the inherited Filter, then handing the whole filter to a TrackableManager that
 * the subclass supplies. Each for* method adds one constraint through addSearchBy as an attribute
 * code, an operator code and a value, and each orderBy* method adds a sort entry; all of them
 * return this so calls can be chained. An optional type name is held apart from the stored filter
 * data and is merged in as an equality constraint each time getInnerData runs, which writeObject
 * also triggers. getCount, exec and getArrayData run the query with whatever constraints are
 * present at the moment of the call.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.TrackableManager;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.constants.filtering.ITrackedObjectQueueHistoryFilterAttributes;
import com.lorvetro.shopflow.common.dataobjects.DFilter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public abstract class TrackedQueueHistoryFilter extends Filter
        implements ITrackedObjectQueueHistoryFilterAttributes, Serializable
{
    String type = null; // stripped class name used as the type constraint
    
    public TrackedQueueHistoryFilter(Class type, Server server)
    {
        // Hands the fixed filter code 44 and the server to Filter before the type is resolved.
        super((short) 44, server);
        
        // A null class leaves type null, and getInnerData then adds no type constraint; otherwise
        // only the stripped form of the class name is kept.
        if (type != null)
            this.type = Utility.stripClassName(type.getName());
    }
    
    private void readObject(ObjectInputStream aInputStream) 
            throws ClassNotFoundException, IOException 
    { 
        aInputStream.defaultReadObject();
    }
    
    private void writeObject(ObjectOutputStream aOutputStream) throws java.io.IOException
    {
        // The returned filter is discarded; the call only runs getInnerData, and the superclass
        // getInnerData it calls, before the default field write.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    /**
     * Every query method goes through this manager, so the subclass decides which manager answers
     * count, list and attribute requests.
     */
    protected abstract TrackableManager getTrackableManager();
   
    @Override
    protected Object getInnerData()
    {
        // Relies on Filter.getInnerData returning a DFilter; any other type makes this cast throw
        // ClassCastException.
        DFilter result = (DFilter)super.getInnerData();
        
        if (type != null)
        {
            // Dropping any attribute-6 constraint before adding one keeps a single type
            // constraint, even when getInnerData runs many times or the incoming data already
            // carried a type constraint.
            result = removeSearchConstraint(result, (short) 6);
            // Operator 1 is the code every *EqualTo builder here uses, so matches are compared
            // against the stripped type name.
            result = addSearchConstraint(result, new FilterSearchConstraint((short) 6, (short) 1, type));
        }
        
        return result;
    }
    
    @Override
    protected void setInnerData(DFilter innerData) 
    {
        // The type constraint is kept out of the stored inner data; getInnerData adds it back.
        super.setInnerData(removeSearchConstraint(innerData, (short) 6));
    }

    @Override
    public long getCount() throws MESException
    {
        // Passes this filter itself, so the count reflects every constraint added so far; later
        // builder calls change what the next call returns.
        return getTrackableManager().retrieveFilteredQueueHistoryCount(this);
    }
    
    @Override
    public java.util.Vector exec() throws MESException
    {
        return getTrackableManager().retrieveFilteredQueueHistory(this);
    }
    
    @Override
    public java.util.Vector getArrayData(String columns[]) throws MESException
    {
        return getTrackableManager().getObjectAttributes(columns, this);
    }

    public TrackedQueueHistoryFilter forBeginCommentStartingWith(String value)
    {
        // The begin-comment builders pair attribute 7 with operator 8 here and with 10 in
        // forBeginCommentContaining; the same two operator codes back every StartingWith and
        // Containing method below.
        addSearchBy((short) 7, (short) 8, value);
        return this;
    }
    
    public TrackedQueueHistoryFilter forBeginCommentContaining(String value)
    {
        addSearchBy((short) 7, (short) 10, value);
        return this;
    }

    public TrackedQueueHistoryFilter forBeginTimeGreaterThanOrEqualTo(Time time)
    {
        // All begin-time builders use attribute 8, with operators 6 and 5 for the plain forms and
        // 15 and 14 for the time-of-day forms; calling forBeginTimeGreaterThanOrEqualTo(t1) and
        // then forBeginTimeLessThan(t2) adds two separate constraints on attribute 8.
        addSearchBy((short) 8, (short) 6, time);
        return this;
    }

    public TrackedQueueHistoryFilter forBeginTimeOfDayGreaterThanOrEqualTo(Time time)
    {
        addSearchBy((short) 8, (short) 15, time);
        return this;
    }
    
    public TrackedQueueHistoryFilter forBeginTimeLessThan(Time time)
    {
        addSearchBy((short) 8, (short) 5, time);
        return this;
    }

    public TrackedQueueHistoryFilter forBeginTimeOfDayLessThan(Time time)
    {
        addSearchBy((short) 8, (short) 14, time);
        return this;
    }

    public TrackedQueueHistoryFilter forBeginUserNameEqualTo(String value)
    {
        // Begin user name offers only the equality operator 1, unlike the line, production queue
        // and route names, which also take 3, 8 and 10.
        addSearchBy((short) 9, (short) 1, value);
        return this;
    }
    
    public TrackedQueueHistoryFilter forEndCommentStartingWith(String value)
    {
        // The end-side builders repeat the begin-side ones with attributes 11, 12 and 13 in place
        // of 7, 8 and 9, using the same operator codes.
        addSearchBy((short) 11, (short) 8, value);
        return this;
    }
    
    public TrackedQueueHistoryFilter forEndCommentContaining(String value)
    {
        addSearchBy((short) 11, (short) 10, value);
        return this;
    }

    public TrackedQueueHistoryFilter forEndTimeGreaterThanOrEqualTo(Time time)
    {
        addSearchBy((short) 12, (short) 6, time);
        return this;
    }

    public TrackedQueueHistoryFilter forEndTimeOfDayGreaterThanOrEqualTo(Time time)
    {
        addSearchBy((short) 12, (short) 15, time);
        return this;
    }
    
    public TrackedQueueHistoryFilter forEndTimeLessThan(Time time)
    {
        addSearchBy((short) 12, (short) 5, time);
        return this;
    }

    public TrackedQueueHistoryFilter forEndTimeOfDayLessThan(Time time)
    {
        addSearchBy((short) 12, (short) 14, time);
        return this;
    }

    public TrackedQueueHistoryFilter forEndUserNameEqualTo(String value)
    {
        addSearchBy((short) 13, (short) 1, value);
        return this;
    }

    public TrackedQueueHistoryFilter forProductionLineNameEqualTo(String value)
    {
        // Production line, production queue and route names each offer operators 1, 3, 8 and 10,
        // on attributes 15, 16 and 18 respectively.
        addSearchBy((short) 15, (short) 1, value);
        return this;
    }
    
    public TrackedQueueHistoryFilter forProductionLineNameNotEqualTo(String value)
    {
        addSearchBy((short) 15, (short) 3, value);
        return this;
    }
    
    public TrackedQueueHistoryFilter forProductionLineNameStartingWith(String value)
    {
        addSearchBy((short) 15, (short) 8, value);
        return this;
    }
    
    public TrackedQueueHistoryFilter forProductionLineNameContaining(String value)
    {
        addSearchBy((short) 15, (short) 10, value);
        return this;
    }

    public TrackedQueueHistoryFilter forProductionQueueNameEqualTo(String value)
    {
        addSearchBy((short) 16, (short) 1, value);
        return this;
    }
    
    public TrackedQueueHistoryFilter forProductionQueueNameNotEqualTo(String value)
    {
        addSearchBy((short) 16, (short) 3, value);
        return this;
    }
    
    public TrackedQueueHistoryFilter forProductionQueueNameStartingWith(String value)
    {
        addSearchBy((short) 16, (short) 8, value);
        return this;
    }
    
    public TrackedQueueHistoryFilter forProductionQueueNameContaining(String value)
    {
        addSearchBy((short) 16, (short) 10, value);
        return this;
    }

    public TrackedQueueHistoryFilter forQueueNameEqualTo(String value)
    {
        // Queue name, attribute 17, has only the equality form, although orderByQueueName can sort
        // on it.
        addSearchBy((short) 17, (short) 1, value);
        return this;
    }

    public TrackedQueueHistoryFilter forRouteNameEqualTo(String value)
    {
        addSearchBy((short) 18, (short) 1, value);
        return this;
    }
    
    public TrackedQueueHistoryFilter forRouteNameNotEqualTo(String value)
    {
        addSearchBy((short) 18, (short) 3, value);
        return this;
    }
    
    public TrackedQueueHistoryFilter forRouteNameStartingWith(String value)
    {
        addSearchBy((short) 18, (short) 8, value);
        return this;
    }
    
    public TrackedQueueHistoryFilter forRouteNameContaining(String value)
    {
        addSearchBy((short) 18, (short) 10, value);
        return this;
    }

    public TrackedQueueHistoryFilter forSiteIdEqualTo(String value)
    {
        // Site ID goes through addSearchSiteIdBy, which takes only an operator and a value with no
        // attribute code, unlike every other builder here.
        addSearchSiteIdBy((short) 1, value);
        return this;
    }
    
    public TrackedQueueHistoryFilter forSiteNumberEqualTo(int value)
    {
        // Site number takes an int rather than a String and uses attribute 4, which has no
        // matching orderBy method.
        addSearchBy((short) 4, (short) 1, value);
        return this;
    }

    public TrackedQueueHistoryFilter orderByBeginComment(boolean ascending)
    {
        // Each orderBy method maps true to sort code 1 and false to 2 on the same attribute code
        // that its search builders use.
        addOrderBy((short) 7, ascending ? (short) 1 : (short) 2);
        return this;
    }
    
    public TrackedQueueHistoryFilter orderByBeginTime(boolean ascending)
    {
        addOrderBy((short) 8, ascending ? (short) 1 : (short) 2);
        return this;
    }

    public TrackedQueueHistoryFilter orderByBeginUserName(boolean ascending)
    {
        addOrderBy((short) 9, ascending ? (short) 1 : (short) 2);
        return this;
    }
    
    public TrackedQueueHistoryFilter orderByEndComment(boolean ascending)
    {
        addOrderBy((short) 11, ascending ? (short) 1 : (short) 2);
        return this;
    }

    public TrackedQueueHistoryFilter orderByEndTime(boolean ascending)
    {
        addOrderBy((short) 12, ascending ? (short) 1 : (short) 2);
        return this;
    }
    
    public TrackedQueueHistoryFilter orderByEndUserName(boolean ascending)
    {
        addOrderBy((short) 13, ascending ? (short) 1 : (short) 2);
        return this;
    }

    public TrackedQueueHistoryFilter orderByProductionLineName(boolean ascending)
    {
        addOrderBy((short) 15, ascending ? (short) 1 : (short) 2);
        return this;
    }
    
    public TrackedQueueHistoryFilter orderByProductionQueueName(boolean ascending)
    {
        addOrderBy((short) 16, ascending ? (short) 1 : (short) 2);
        return this;
    }
    
    public TrackedQueueHistoryFilter orderByQueueName(boolean ascending)
    {
        addOrderBy((short) 17, ascending ? (short) 1 : (short) 2);
        return this;
    }
    
    public TrackedQueueHistoryFilter orderByRouteName(boolean ascending)
    {
        addOrderBy((short) 18, ascending ? (short) 1 : (short) 2);
        return this;
    }
    
    public TrackedQueueHistoryFilter orderByType(boolean ascending)
    {
        // Sorts on attribute 6, the same attribute that getInnerData constrains with the stored
        // type.
        addOrderBy((short) 6, ascending ? (short) 1 : (short) 2);
        return this;
    }
}

/*
 * Wraps one tracked-object step history record (DTrackedObjectStepHistory) and exposes it through
 * the history and bound-object interfaces. Plain fields such as names, counts, comments and times
 * are read straight from the record. Related objects such as lot, unit, route, step, operation,
 * order, production line, work center and shifts are looked up through the server when asked for.
 * Lookup failures are swallowed, so these getters return null, and the key getters return 0. The
 * constructor turns the record's tracked-object type string into a private type code, which later
 * decides how the lot, part and production-line getters cast the looked-up object. Date, hour and
 * weekday text come from static helpers that return "unknown" for missing times, and a single
 * static WorkCalendar shared by all instances computes calendar durations.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DTrackedObjectStepHistory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Vector;

/**
 * Describes the start/complete history of a tracked object.
 */
public class TrackedObjectHistory extends Keyed 
    implements IBoundObject, IBaseHistory, Serializable {
    /**
     * Static, so every history object shares one calendar, created the first time getWorkCalendar
     * is called.
     */
    private static WorkCalendar mWorkCalendar = null;

    /**
     * Filled on the first successful getStartedShift call. It stays null after a failed lookup, so
     * the next call tries again; completeShift works the same way.
     */
    private Shift startShift = null;
    private Shift completeShift = null;
    /**
     * Has eight entries with "Sun" at both index 0 and index 7, so a day index of 0 or 7 gives
     * "Sun" in timeToDayOfWeek.
     */
    public static final String[] DAY_OF_WEEK = 
	{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
    /**
     * Plain public static ints. getStartCompleteStatus returns 0, the value held here.
     */
    public static int UNKNOWN_STATUS		= 0;
    public static int UNIT_LOT_START 		= 1;
    public static int UNIT_LOT_COMPLETE_ONLY	= 2;
    public static int UNIT_LOT_COMPLETE 	= 3;
    public static int EQ_WC_PL_START 		= 4;
    public static int EQ_WC_PL_COMPLETE_ONLY 	= 5;
    public static int EQ_WC_PL_COMPLETE 	= 6;
    public static int WORKFLOW_START 		= 7;
    public static int WORKFLOW_COMPLETE_ONLY 	= 8;
    public static int WORKFLOW_COMPLETE 	= 9;

    /**
     * The backing record for every direct getter. getRoute also writes the resolved route key and
     * name back into it.
     */
    private DTrackedObjectStepHistory mInnerData;
    /**
     * One of the ObjectTypeEnum codes, set once in the constructor from the record's type string.
     */
    private int                       mObjectType;


    /**
     * TrackedObjectHistory constructor.  Never call it yourself!
     * 
     * @param dTrackedObjectStepHistory DTrackedObjectStepHistory
     * @param server Server
     */
    protected TrackedObjectHistory(DTrackedObjectStepHistory dTrackedObjectStepHistory, Server server) {
	super(dTrackedObjectStepHistory, server);
	mInnerData = dTrackedObjectStepHistory;
	// Starts as TYPE_UNKNOWN (0). The match is a case-sensitive equals on exactly "Box", "Lot" or
	// "Unit", so any other string leaves 0, and then getObject and getLot return null. A null type
	// string throws NullPointerException here.
	mObjectType = 0;
	if ( mInnerData.getTrackedObjectType().equals( "Box" ) ) {
	    mObjectType = ObjectTypeEnum.TYPE_BOX;
	} else if ( mInnerData.getTrackedObjectType().equals( "Lot" )) {
	    mObjectType = ObjectTypeEnum.TYPE_LOT;	    
	} else if ( mInnerData.getTrackedObjectType().equals( "Unit" )) {
	    mObjectType = ObjectTypeEnum.TYPE_UNIT;	    
	}
    }
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, java.io.IOException {
	aInputStream.defaultReadObject();
    }
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
	getInnerData();  // load the data before we serialize
	aOutputStream.defaultWriteObject();
    }
    /**
     * getName
     * 
     * @return String
     */
    @Override
    public String getName() {
        return(null);
    }


    /**
     * getClassType
     * 
     * @return String
     */
    @Override
    public String getClassType() {
        return(null);
    }


    /**
     * getInnerData
     * 
     * @return Object
     */
    @Override
    public Object getInnerData() {
	return( mInnerData );
    }


    /**
     * setInnerData
     * 
     * @param obj DTrackedObjectStepHistory
     */
    public void setInnerData(final DTrackedObjectStepHistory obj) {

	// The superclass is updated first, then the local field, and only then are listeners notified,
	// so a listener reading through this object sees the new record.
	super.setInnerData(obj);

	mInnerData = obj;

	fireRefreshed();
    }

    /**
     * getBoxRevision
     * 
     * @return int
     */
    public int getBoxRevision() {
	return(mInnerData.getBoxRevision());
    }


    /**
     * getCompletedComment
     * 
     * @return String
     */
    @Override
    public String getCompletedComment() {
	return( mInnerData.getCompleteComment() );
    }


    /**
     * getCompletedCount
     * 
     * @return int
     */
    @Override
    public int getCompletedCount() {
	return( mInnerData.getCompleteCount() );
    }


    @Override
	public Time getCompletedDate() {
	// timeToDate yields null when there is no completion time, rather than throwing.
	return(timeToDate( getCompletedTime() ) );
    }


    @Override
	public String getCompletedDateString() {
	return(timeToDateString( getCompletedTime() ) );
    }


    @Override
	public String getCompletedDayOfWeek() {
	return( timeToDayOfWeek( getCompletedTime() ));
    }


    @Override
	public String getCompletedHour() {
	return(timeToHour( getCompletedTime() ) );
    }
    
    /**
     * getCompletedPauseDuration
     * 
     * @return int
     */
    @Override
    public int getCompletedPauseDuration() {
	return( mInnerData.getCompletePauseDuration() );
    }

    /**
     * getCompletedQuantity
     * 
     * @return BigDecimal
     */
    public BigDecimal getCompletedQuantity() {
	return( mInnerData.getCompleteQuantity() );
    }

    /**
     * getCompletedReason
     * 
     * @return String
     */
    @Override
    public String getCompletedReason() {
	return( mInnerData.getCompleteReason() );
    }

    /**
     * Asks the server's shift manager for the record's complete shift key and caches the result.
     * Any exception is logged and null is returned.
     */
    public Shift getCompletedShift() {
	try {
	    if( completeShift == null )  {
                completeShift = (Shift)getServerImpl().
                    getShiftManager().
		    getObject(mInnerData.getCompleteShiftKey());
	    }
        } catch (Exception e) {
	    EventLog.logException(e, this, "getCompletedShift()");
	}

	return( completeShift );
    }

    /**
     * getCompletedTime
     * 
     * @return Time
     */
    @Override
    public Time getCompletedTime() {
	return( toTime( mInnerData.getCompleteTime() ) );
    }

    /**
     * getCompletedUserName
     * 
     * @return String
     */
    @Override
    public String getCompletedUserName() {
	return( mInnerData.getCompleteUserName() );
    }
        
    /**
     * getResourceRouteKey
     * 
     * @return long
     */
    @Override
    public long getResourceRouteKey() {
        return(0);
    }


    /**
     * getResourceRouteName
     * 
     * @return String
     */
    @Override
    public String getResourceRouteName() {
        return(null);
    }


    /**
     * getResourceStepName
     * 
     * @return String
     */
    @Override
    public String getResourceStepName() {
        return(null);
    }


    /**
     * getDuration
     * 
     * @return long
     */
    @Override
    public long getDuration() {
	// Returns 0 unless both times exist. Otherwise it divides the difference of the two toLong
	// values by 10,000,000. For example, values 50,000,000,000 and 14,000,000,000 give
	// 36,000,000,000 / 10,000,000 = 3600. The result is negative if the completion time is before
	// the start time, and the integer division drops any remainder.
	long cTime;
	long sTime;
	long duration = 0;
	
	Time cDate = getCompletedTime();
	Time sDate = getStartedTime();

	if( cDate != null && sDate != null ) {
	    cTime = cDate.toLong();
	    sTime = sDate.toLong();
	    duration = (cTime - sTime) / (10 * 1000 * 1000);
	}

	return(duration);
    }

    /**
     * getEquipment
     * 
     * @return Vector
     */
    public Vector getEquipment() {
	// Never returns null: a null list or an MESException both produce an empty Vector.
	Vector      result = null;
	List        l;
	try {
	    l = _getEquipment( getEquipmentKeys() );
	    result =  ( l == null  ? new Vector() :  new Vector( l ) );
	} catch ( MESException dse ) {
	    result = new Vector();
	}
	return( result );
    }



    private long[] getEquipmentKeys()
    {
	return( mInnerData.getEquipmentKeys() );
    }

    /**
     * getLotName
     * 
     * @return String
     */
    @Override
    public String getLotName() {
	String name = null;

        // Goes through getLot, so for a unit this is the name of the unit's lot, and it is null
        // for boxes, unknown types or failed lookups.
        Keyed o = getLot();
	if ( o != null ) {
	    name = o.getName();
	}
	return(name);
    }

    public long getOperationKey() {
	long key = 0;
	// Resolved through the route and step, so it is 0 whenever the route, the step or the step's
	// operation cannot be found.
	Operation operation = getOperation();
	if (operation != null) key = operation.getKey();
	return(key);
    }

    /**
     * getOperationName
     * 
     * @return String
     */
    @Override
    public String getOperationName() {
	return( mInnerData.getOperationName() );
    }

    /**
     * getOrderNumber
     * 
     * @return String
     */
    @Override
    public String getOrderNumber() {
	String number = null;

	Order order = getOrder();
	if (order != null) number = order.getOrderNumber();
	return(number);
    }

    /**
     * getPartNumber
     * 
     * @return String
     */
    @Override
    public String getPartNumber() {
	String partNumber = null;
        // Only lots and units carry a part number here. A box or unknown type falls through the
        // switch and returns null. The cast is sound because getObject picks _getLot or _getUnit
        // from the same mObjectType.
        Keyed o = getObject();
	if( o != null ) {
	    switch( mObjectType ) {
	    case ObjectTypeEnum.TYPE_LOT: 
		partNumber = ((Lot)o).getPartNumber();
		break;
	    case ObjectTypeEnum.TYPE_UNIT:
                partNumber = ((Unit)o).getPartNumber();
		break;
	    }
	}
	return(partNumber);
    }

    /**
     * getPartRevision
     * 
     * @return String
     */
    @Override
    public String getPartRevision() {
	String partRevision = null;
	
        Keyed o = getObject();
	if( o != null ) {
	    switch( mObjectType ) {
	    case ObjectTypeEnum.TYPE_LOT: 
                partRevision = ((Lot)o).getPartRevision();
		break;
	    case ObjectTypeEnum.TYPE_UNIT:
                partRevision = ((Unit)o).getPartRevision();
		break;
	    }
	}
	return(partRevision);
    }
        
    public long getProductionLineKey() {
	long key = 0;
	// Returns 0 when getProductionLine finds nothing, which includes any type for which getObject
	// returns null.
	ProductionLine line = getProductionLine();
	if (line != null) key = line.getKey();
	return(key);
    }

    /**
     * getProductionLineName
     * 
     * @return String
     */
    @Override
    public String getProductionLineName() {
	String name = null;
	ProductionLine line = getProductionLine();
	if (line != null) name = line.getName();
	return(name);
    }


    /**
     * getQueueTime
     * 
     * @return Time
     */
    @Override
    public Time getQueueTime() {
        return(null);
    }


    /**
     * getResourceConditionName
     * 
     * @return String
     */
    @Override
    public String getResourceConditionName() {
        return(null);
    }


    /**
     * getRouteAndStepName
     * 
     * @return String
     */
    @Override
    public String getRouteAndStepName() {
	// String concatenation turns a missing part into the text "null". For example, route "R1" with
	// no step name gives "R1~null".
	return( getRouteName() + "~" + getRouteStepName() );
    }

    @Override
    public long getRouteKey() {
	long key = 0;
	// Calling getRoute may update the record's route key and name as a side effect.
	Route route = getRoute();
	if (route != null) key = route.getKey();
	return(key);
    }

    /**
     * getRouteName
     * 
     * @return String
     */
    @Override
    public String getRouteName() {
	return( mInnerData.getRouteName() );
    }

    public long getRouteStepKey() {
	long key = 0;
	// Looked up by the record's step name inside the resolved route, so it depends on both
	// getRoute and the step name.
	Step step = getStep();
	if (step != null) key = step.getKey();
	return(key);
    }

    /**
     * getRouteStepName
     * 
     * @return String
     */
    @Override
    public String getRouteStepName() {
	return( mInnerData.getRouteStepName() );
    }



    /**
     * getStandardDate
     * 
     * @return Time
     */
    @Override
    public Time getStandardDate() {
	return(getStandardTime().getDate());
    }


    /**
     * getStandardDateString
     * 
     * @return String
     */
    @Override
    public String getStandardDateString() {
	return(timeToDateString( getStandardTime() ) );
    }


    /**
     * getStandardDayOfWeek
     * 
     * @return String
     */
    @Override
    public String getStandardDayOfWeek() {
	return(timeToDayOfWeek( getStandardTime() ) );
    }


    /**
     * getStandardHour
     * 
     * @return String
     */
    @Override
    public String getStandardHour() {
	return(timeToHour( getStandardTime() ) );
    }


    /**
     * getStandardTime
     * 
     * @return Time
     */
    @Override
    public Time getStandardTime() {
	Time standardTime;

	// Prefers the completion time and falls back to the start time. It returns null only when both
	// are missing.
	standardTime = getCompletedTime();
   	if( standardTime == null ) {
	    standardTime = getStartedTime();
	}

	return(standardTime);
    }


    /**
     * getStandardUserName
     * 
     * @return String
     */
    @Override
    public String getStandardUserName() {
	String userName;

	// Same fallback as getStandardTime: the completing user's name if present, otherwise the
	// starting user's name.
	userName = getCompletedUserName();
   	if( userName == null ) {
	    userName = getStartedUserName();
	}
	return(userName);
    }


    /**
     * getStartCompleteStatus
     * 
     * @return int
     */
    public int getStartCompleteStatus()	{
        // Always 0, whatever the record contains.
        return(0);
    }


    /**
     * getStartedComment
     * 
     * @return String
     */
    @Override
    public String getStartedComment() {
	return( mInnerData.getStartComment() );
    }


    /**
     * getStartedCount
     * 
     * @return int
     */
    public int getStartedCount() {
	return( mInnerData.getStartCount() );
    }


    /**
     * getStartedDate
     * 
     * @return Time
     */
    @Override
    public Time getStartedDate() {
	return(timeToDate( getStartedTime() ));
    }


    /**
     * getStartedDateString
     * 
     * @return String
     */
    @Override
    public String getStartedDateString() {
	return(timeToDateString( getStartedTime() ));
    }


    /**
     * getStartedDayOfWeek
     * 
     * @return String
     */
    @Override
    public String getStartedDayOfWeek() {
	return(timeToDayOfWeek( getStartedTime() ));
    }


    /**
     * getStartedHour
     * 
     * @return String
     */
    @Override
    public String getStartedHour() {
	return(timeToHour( getStartedTime() ));
    }


    /**
     * getStartedPauseDuration
     * 
     * @return int
     */
    @Override
    public int getStartedPauseDuration() {
	return( mInnerData.getStartPauseDuration() );
    }

    /**
     * Same lazy lookup and caching as getCompletedShift, but using the record's start shift key.
     */
    public Shift getStartedShift() {
	try {
	    if(startShift == null) {
                startShift = (Shift)getServerImpl().
                    getShiftManager().
		    getObject(mInnerData.getStartShiftKey());
	    }
	} catch (Exception e) {
	    EventLog.logException(e, this, "getStartedShift()");
	}

	return( startShift );
    }


    /**
     * getStartedTime
     * 
     * @return Time
     */
    @Override
    public Time getStartedTime() {
	return( toTime( mInnerData.getStartTime() ) );
    }

    /**
     * getStartedUserName
     * 
     * @return String
     */
    @Override
    public String getStartedUserName() {
	return( mInnerData.getStartUserName() );
    }


    /**
     * getTrackedObjectHistoryKey
     * 
     * @return long
     */
    public long getTrackedObjectHistoryKey() {
	return(mInnerData.getKey());
    }


    /**
     * getTrackedObjectKey
     * 
     * @return long
     */
    public long getTrackedObjectKey() {
	return( mInnerData.getTrackedObjectKey() );
    }

    /**
     * getTrackedObjectType
     * 
     * @return String
     */

    public String getTrackedObjectType() {
	return( mInnerData.getTrackedObjectType());
    }

    public static WorkCalendar getWorkCalendar() {

	// Lazy creation on first use. Later calls return the same shared instance.
	if( mWorkCalendar == null ) {
	    mWorkCalendar = new WorkCalendar();
	}

	return( mWorkCalendar );
    }

    /**
     * getWorkCalendarDuration
     * 
     * @return long
     */
    @Override
    public long getWorkCalendarDuration() {
	long duration = 0;

	// Hands the route name, step name and both times to the shared calendar, even when one or both
	// times are null.
	duration = getWorkCalendar().duration( mInnerData.getRouteName(),
						     mInnerData.getRouteStepName(),
						     getStartedTime(), getCompletedTime() );

	return(duration);
    }

    @Override
    public long getWorkCenterKey() {
	long key = 0;
	// Resolved by the record's work center name. The key is 0 if that name finds no work center or
	// the lookup throws.
	WorkCenter workCenter = getWorkCenter();
	if (workCenter !=null) {
	    key = workCenter.getKey();
	}
	return(key);
    }

    /**
     * getWorkCenterName
     * 
     * @return String
     */
    @Override
    public String getWorkCenterName() {
	return( mInnerData.getWorkCenterName() );
    }



    /**
     * These four helpers accept null. The string helpers return "unknown" and timeToDate returns
     * null, which lets the getters above call them without checking.
     */
    private static String timeToDayOfWeek( Time aTime ) {
       String dayOfWeek = "unknown";
	if( aTime != null ) {
	    // For example, a day index of 3 selects DAY_OF_WEEK[3], which is "Wed".
	    dayOfWeek = DAY_OF_WEEK[aTime.getDayOfWeek()];
	}
	return(dayOfWeek);
    }

    private static String timeToDateString( Time aTime ) {
	String dateString = "unknown";
	if( aTime != null ) {
	    dateString = aTime.formatShortDate();
	}
	return(dateString);
    }

    private static Time timeToDate( Time aTime ) {
	Time aDate = null;
	if( aTime != null ) {
	    aDate = aTime.getDate();
	}
	return( aDate );
    }

    private static String timeToHour( Time aTime ) {
	String anHour = "unknown";
	if( aTime != null ) {
	    // The hour as plain decimal text; for example, 7 gives "7" with no leading zero.
	    anHour = String.valueOf(aTime.getHour());
	}
	return(anHour);
    }


    private Lot getLot() {
	Lot lot = null;

        try {
	    // A lot is looked up by the tracked-object key. A unit is looked up first, and its lot is
	    // fetched only when its lot key is positive. Boxes and unknown types give null, as does
	    // any MESException.
	    switch( mObjectType ) {
	    case ObjectTypeEnum.TYPE_LOT:
		lot = _getLot(mInnerData.getTrackedObjectKey());
		break;
	    case ObjectTypeEnum.TYPE_UNIT:
		Unit unit = _getUnit(mInnerData.getTrackedObjectKey());
		if( unit.getLotKey() > 0 ) {
		    lot = unit.getLot();
		}
		break;
	    default:
		break;
	    }
	} catch ( MESException e ) {
        }

	return( lot );
    }
    private Keyed getObject() {
	Keyed object = null;
        try {
	    // Only lots and units are fetched. For any other type this returns null without a lookup,
	    // and MESException is swallowed.
	    switch( mObjectType ) {
	    case ObjectTypeEnum.TYPE_LOT:
		object = _getLot( mInnerData.getTrackedObjectKey() );
		break;
	    case ObjectTypeEnum.TYPE_UNIT:
		object = _getUnit( mInnerData.getTrackedObjectKey() );
		break;
	    default:
		break;
	    }
	} catch ( MESException e ) {
        }
	return( object );
    }
    private Step getStep() {
	Step step = null;
	Route route = getRoute();
	if( route != null ) {
	    step = route.getStep(mInnerData.getRouteStepName());
	}
	return(step);
    }
    private Route getRoute() {
	Route route = null;
	try {
	    // A positive stored key is looked up through the route manager. Otherwise the route is
	    // found by name.
	    if( mInnerData.getRouteKey() > 0 ) {
		route = (Route) getServerImpl().getRouteManager().getObject( mInnerData.getRouteKey() );
	    } else {
		route = _getRoute( mInnerData.getRouteName() );
	    }
	    if( route != null ) {
		// Writing the resolved key and name back means later calls take the key path, and
		// getRouteName then returns the resolved route's name.
		mInnerData.setRouteKey( route.getKey() );
		mInnerData.setRouteName( route.getName() );
	    }
	} catch (MESException dse) {
	}
	return(route);
    }
    private Operation getOperation() {
	Step step = getStep();
	Operation operation = null;
	if (step != null) {
	    operation = step.getOperation();
	}
	return(operation);
    }


    private Order getOrder() {
	Order order = null;
	Lot lot = getLot();
	// An order is fetched only when a lot exists and its order key is positive; otherwise the
	// result is null.
	if( lot != null && lot.getOrderKey() > 0) {
	    order = lot.getOrder();
	}
	return(order);
    }
    private ProductionLine getProductionLine() {
	ProductionLine line = null;
        Keyed o = getObject();
	if( o != null ) {
	    long key = 0;

	    try {
		// Reads the production line key from the object according to its type. If no case matches,
		// the key stays 0 and is still passed to _getProductionLine.
		switch( mObjectType ) {
		case ObjectTypeEnum.TYPE_BOX:
		    key =  ((Box)o).getProductionLineKey();
		    break;
		case ObjectTypeEnum.TYPE_LOT:
		    key =  ((Lot)o).getProductionLineKey();
		    break;
		case ObjectTypeEnum.TYPE_UNIT:
		    key =  ((Unit)o).getProductionLineKey();
		    break;
		default:
		    break;
		}
		line = _getProductionLine( key );
	    } catch (MESException de) {
	    }
        }
	
	return(line);
    }
    private WorkCenter getWorkCenter() {
	WorkCenter workCenter = null;
        try {
            // Looked up by name only. An MESException leaves the result null.
            workCenter = _getWorkCenter(mInnerData.getWorkCenterName());
        } catch (MESException dse) {
        }
	return(workCenter);
    }
    /**
     * Private type codes stored in mObjectType. TYPE_UNKNOWN (0) is what the constructor leaves
     * when the type string matches none of the known names.
     */
    private interface ObjectTypeEnum {
	int TYPE_UNKNOWN = 0;
	int TYPE_BOX     = 1;
	int TYPE_LOT     = 2;
	int TYPE_UNIT    = 3;
    }
}

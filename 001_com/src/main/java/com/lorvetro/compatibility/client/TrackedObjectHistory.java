/*
 * Wraps one tracked-object step history record as a Keyed bound object and serves its start and
 * completion data through the IBaseHistory getters. The constructor turns the record's
 * tracked-object type string into a private type code, and that code later decides whether the
 * tracked object is loaded as a lot or a unit. Related objects such as route, step, operation,
 * lot, order, production line, work center and shifts are resolved on demand through server
 * lookups, and most lookup failures give null or zero instead of an exception. Shared time helpers
 * return "unknown" or null when a time is absent, and one static work calendar is created lazily
 * for all instances.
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

public class TrackedObjectHistory extends Keyed implements IBoundObject, IBaseHistory, Serializable {

	/**
	 * Created on the first getWorkCalendar call and shared by every history object.
	 */
	private static WorkCalendar mWorkCalendar = null;

	/**
	 * Both shifts are fetched on first use and then reused; a failed lookup leaves the field null,
	 * so the next call tries again.
	 */
	private Shift startShift = null;
	private Shift completeShift = null;

	/**
	 * Has eight entries, so indexes 0 through 7 are valid, and both 0 and 7 give "Sun".
	 */
	public static final String[] DAY_OF_WEEK = {"Sun","Mon","Tue","Wed","Thu","Fri","Sat",
												"Sun"};

	public static int UNKNOWN_STATUS				= 0;
	public static int UNIT_LOT_START				= 1;
	public static int UNIT_LOT_COMPLETE_ONLY		= 2;
	public static int UNIT_LOT_COMPLETE				= 3;
	public static int EQ_WC_PL_START				= 4;
	public static int EQ_WC_PL_COMPLETE_ONLY		= 5;
	public static int EQ_WC_PL_COMPLETE				= 6;
	public static int WORKFLOW_START				= 7;
	public static int WORKFLOW_COMPLETE_ONLY		= 8;
	public static int WORKFLOW_COMPLETE				= 9;

	private DTrackedObjectStepHistory mInnerData;

	/**
	 * One of the ObjectTypeEnum codes, set only in the constructor.
	 */
	private int mObjectType;

	/**
	 * Constructs a Keyed object with the specified data store.
	 */
	protected TrackedObjectHistory(DTrackedObjectStepHistory dTrackedObjectStepHistory , Server server ) {
		super(dTrackedObjectStepHistory, server);

		mInnerData = dTrackedObjectStepHistory;

		mObjectType = ObjectTypeEnum.TYPE_UNKNOWN;

		// The type string must be non-null, or equals throws NullPointerException. Matching is
		// exact and case-sensitive; any other value keeps TYPE_UNKNOWN, and then the lot, unit and
		// part lookups give null.
		if(mInnerData.getTrackedObjectType().equals("Box"))
		{
			mObjectType = ObjectTypeEnum.TYPE_BOX;
		}
		else if (mInnerData.getTrackedObjectType().equals("Lot"))
		{
			mObjectType = ObjectTypeEnum.TYPE_LOT;
		}
		else if (mInnerData.getTrackedObjectType().equals("Unit"))
		{
			mObjectType = ObjectTypeEnum.TYPE_UNIT;
		}

	}

	private void readObject(ObjectInputStream aInputStream) throws
		ClassNotFoundException, IOException
	{
		aInputStream.defaultReadObject();
	}


	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		getInnerData();
		aOutputStream.defaultWriteObject();
	}


	/**
	 * IBoundObject interface methods
	 */
	public String getName(){return null;}

	public String getClassType()  {return null;}

	public Object getInnerData() {return mInnerData;}

	/**
	 * Updates both the superclass copy and the local reference, then fires a refresh. mObjectType
	 * and the cached shifts are not recomputed from the new record.
	 */
	public void setInnerData(DTrackedObjectStepHistory obj)
	{
		super.setInnerData(obj);
		mInnerData = obj;
		fireRefreshed();
	}

	//IBaseHistory interface methods
	public int getBoxRevision() {return mInnerData.getBoxRevision(); }

	public String getCompletedComment(){return mInnerData.getCompleteComment();}

	public int getCompletedCount() {return mInnerData.getCompleteCount();}

	public Time getCompletedDate() {return timeToDate(getCompletedTime());}

	public String getCompletedDateString() {return timeToDateString(getCompletedTime());}

	public String getCompletedDayOfWeek() {return timeToDayOfWeek(getCompletedTime());}

	public String getCompletedHour() {return timeToHour(getCompletedTime());}

	public int getCompletedPauseDuration() {return mInnerData.getCompletePauseDuration();}

	public BigDecimal getCompletedQuantity() {return mInnerData.getCompleteQuantity();}

	public String getCompletedReason() {return mInnerData.getCompleteReason();}

	public Shift getCompletedShift()
	{
		try
		{
			if(completeShift == null)
			{
				completeShift = (Shift) getServerImpl().getShiftManager().getObject(mInnerData.getCompleteShiftKey());
			}
		}
		catch(Exception e)
		{
			EventLog.logException( e, this, "getCompletedShift()" );
		}

		return completeShift;
	}

	public Time getCompletedTime() {return toTime(mInnerData.getCompleteTime());}

	public String getCompletedUserName() {return mInnerData.getCompleteUserName();}

	public long getResourceRouteKey() {return 0;}

	public String getResourceRouteName() {return null;}

	public String getResourceStepName() {return null;}

	/**
	 * Subtracts the Time.toLong values and divides by 10,000,000 with integer division, so a
	 * difference of 600,000,000 gives 60 and one of 15,000,000 gives 1. Returns 0 when either time
	 * is missing.
	 */
	public long getDuration()
	{
		long duration = 0;

		Time cTime = getCompletedTime();
		Time sTime = getStartedTime();
		if(cTime!=null && sTime!=null)
		{
			duration = (cTime.toLong()-sTime.toLong())/10000000;
		}
		return duration;
	}

	/**
	 * Never returns null: a null list or an MESException both give an empty Vector.
	 */
	public Vector getEquipment()
	{
		Vector result = null;

		try
		{
			List l = _getEquipment(getEquipmentKeys());
			result = (l == null) ? new Vector() : new Vector(l);

		}
		catch (MESException dse)
		{
			result = new Vector();
		}

		return result;
	}

	private long[] getEquipmentKeys()
	{
		return mInnerData.getEquipmentKeys();
	}

	public String getLotName()
	{
		String name = null;

		Keyed o = getLot();

		if (o != null)
		{
			name = o.getName();
		}

		return name;
	}

	public long getOperationKey()
	{
		long key = 0;

		Operation operation = getOperation();
		if (operation != null)
		{
			key = operation.getKey();
		}

		return key;
	}

	public String getOperationName() {return mInnerData.getOperationName();}

	public String getOrderNumber()
	{
		String number = null;

		Order order = getOrder();
		if ( order != null )
		{
			number = order.getOrderNumber();
		}

		return number;
	}

	 /**
	  * Only lot and unit histories have a part number; box and unknown types give null.
	  */
	 public String getPartNumber()
	 {
		 String partNumber = null;

		 Keyed object = getObject();
		 if ( object != null )
		 {
			 switch ( mObjectType )
			 {
			 	case ObjectTypeEnum.TYPE_LOT:
			 		partNumber = ((Lot)object).getPartNumber();
			 		break;
			 	case ObjectTypeEnum.TYPE_UNIT:
			 		partNumber = ((Unit)object).getPartNumber();
			 		break;
			 }
		 }
		 return partNumber;
	 }

	 public String getPartRevision()
	 {
		 String partRevision = null;
		 Keyed object = getObject();
		 if ( object != null )
		 {
			 switch ( mObjectType )
			 {
			 	case ObjectTypeEnum.TYPE_LOT:
			 		partRevision = ((Lot)object).getPartRevision();
			 		break;
			 	case ObjectTypeEnum.TYPE_UNIT:
			 		partRevision = ((Unit)object).getPartRevision();
			 		break;
			 }
		 }
		 return partRevision;
	 }

	 public long getProductionLineKey()
	 {
		 long key = 0;

		 ProductionLine line = getProductionLine();

		 if (line != null)
		 {
			 key = line.getKey();
		 }

		 return key;
	 }

	 public String getProductionLineName()
	 {
		 String name = null;

		 ProductionLine line = getProductionLine();

		 if (line != null)
		 {
			 name = line.getName();
		 }
		 return name;
	 }

	 public Time getQueueTime()  {return null;}

	 public String getResourceConditionName(){return null;}

	 /**
	  * Joins with "~", so route R1 and step S10 give "R1~S10"; a null name shows up as the text
	  * "null".
	  */
	 public String getRouteAndStepName(){return getRouteName()+"~"+getRouteStepName();}

	 public long getRouteKey()
	 {
		 Route route = getRoute();
		 long key = 0;

		 if (route != null)
		 {
			 key = route.getKey();
		 }

		 return key;
	 }

	 public String getRouteName() {return mInnerData.getRouteName();}

	 public long getRouteStepKey()
	 {
		 long key = 0;

		 Step step = getStep();
		 if (step != null)
		 {
			 key = step.getKey();
		 }

		 return key;
	 }

	 public String getRouteStepName() {return mInnerData.getRouteStepName();}

	 /**
	  * Calls getDate directly on getStandardTime, so at least one of the completed or started
	  * times must be set here.
	  */
	 public Time getStandardDate(){return getStandardTime().getDate();}

	 public String getStandardDateString(){return timeToDateString(getStandardTime());}

	 public String getStandardDayOfWeek(){return timeToDayOfWeek(getStandardTime());}

	 public String getStandardHour(){return timeToHour(getStandardTime());}

	 /**
	  * The completion time is used first, and the start time only when there is no completion.
	  */
	 public Time getStandardTime()
	 {
	 	Time standardTime = getCompletedTime();

	 	if(standardTime == null)
	 	{
	 		standardTime =  getStartedTime();
	 	}

	 	return standardTime;
	 }

	public String getStandardUserName()
	{
		String userName = getCompletedUserName();
		if(userName == null)
		{
			userName = getStartedUserName();
		}
		return userName;
	}

	/**
	 * Always 0, the same value as UNKNOWN_STATUS.
	 */
	public int getStartCompleteStatus(){return 0;}

	public String getStartedComment() {return mInnerData.getStartComment();}

	public int getStartedCount() {return mInnerData.getStartCount();}

	public Time getStartedDate() {return timeToDate(getStartedTime());}

	public String getStartedDateString() {return timeToDateString(getStartedTime());}

	public String getStartedDayOfWeek() {return timeToDayOfWeek(getStartedTime());}

	public String getStartedHour() {return timeToHour(getStartedTime());}

	public int getStartedPauseDuration() {return mInnerData.getStartPauseDuration();}

	public Shift getStartedShift()
	{
		try
		{
			if(startShift == null)
			{
				startShift = (Shift) getServerImpl().getShiftManager().getObject(mInnerData.getStartShiftKey());
			}
		}
		catch(Exception e)
		{
			EventLog.logException( e, this, "getStartedShift()" );
		}

		return startShift;
	}

	public Time getStartedTime() {return toTime(mInnerData.getStartTime());}

	public String getStartedUserName() {return mInnerData.getStartUserName();}

	public long getTrackedObjectHistoryKey() {return mInnerData.getKey();}

	public long getTrackedObjectKey() {return mInnerData.getTrackedObjectKey();}

	public String getTrackedObjectType() {return mInnerData.getTrackedObjectType();}

	public static WorkCalendar getWorkCalendar()
	{
		if (mWorkCalendar == null)
		{
			mWorkCalendar = new WorkCalendar();
		}
		return mWorkCalendar;
	}

	/**
	 * Route and step names come straight from the record, and either time may be null when passed
	 * to the calendar.
	 */
	public long getWorkCalendarDuration()
	{
		return getWorkCalendar().duration(mInnerData.getRouteName(),
					mInnerData.getRouteStepName(),
					getStartedTime(),
					getCompletedTime());
	}

	public long getWorkCenterKey()
	{
		long key = 0;
		WorkCenter workCenter = getWorkCenter();
		if (workCenter != null)
		{
			key = workCenter.getKey();
		}
		return key;
	}

	public String getWorkCenterName() {return mInnerData.getWorkCenterName();}

	private interface ObjectTypeEnum
	{
		public static final int TYPE_UNKNOWN = 0;
		public static final int TYPE_BOX = 1;
		public static final int TYPE_LOT = 2;
		public static final int TYPE_UNIT = 3;
	}

	/*************************************************************************************
	 ************************* Helper Methods ***********************************
	 *************************************************************************************
	 */
	private static String timeToDayOfWeek(Time aTime)
	{
		// The helpers all return "unknown" (or null for timeToDate) when the time is absent.
		String dayOfWeek = "unknown";

		if (aTime != null)
		{
			dayOfWeek = DAY_OF_WEEK[aTime.getDayOfWeek()];
		}
		return dayOfWeek;
	}

	private static String timeToDateString(Time aTime)
	{
		String dateString = "unknown";

		if (aTime != null)
		{
			 dateString = aTime.formatShortDate();
		}
		return dateString;
	}

	private static Time timeToDate(Time aTime)
	{
		Time aDate = null;

		if (aTime != null)
		{
			 aDate = aTime.getDate();
		}
		return aDate;
	}

	private static String timeToHour(Time aTime)
	{
		String anHour = "unknown";

		if (aTime != null)
		{
			 anHour = String.valueOf(aTime.getHour());
		}
		return anHour;
	}

	/**
	 * For a unit, the lot is followed only when the unit's lot key is above 0. An MESException is
	 * swallowed, leaving null.
	 */
	private Lot getLot()
	{
		Lot lot = null;

		try {
			switch (mObjectType) {
			case ObjectTypeEnum.TYPE_LOT:
				lot = _getLot(mInnerData.getTrackedObjectKey());
				break;
			case ObjectTypeEnum.TYPE_UNIT:
				Unit unit = _getUnit(mInnerData.getTrackedObjectKey());
				if (unit.getLotKey() > 0)
				{
					lot = unit.getLot();
				}
				break;
			}

		} catch (MESException e) {
		}

		return lot;
	}

	/**
	 * Only lots and units are resolved; boxes and unknown types give null.
	 */
	private Keyed getObject()
	{
		Keyed object = null;
		try {

			switch (mObjectType) {
			case ObjectTypeEnum.TYPE_LOT:
				object = _getLot(mInnerData.getTrackedObjectKey());
				break;
			case ObjectTypeEnum.TYPE_UNIT:
				object = _getUnit(mInnerData.getTrackedObjectKey());
				break;
			}
		} catch (MESException e)
		{
		}

		return object;
	}

	/**
	 * The step is found by the record's step name within the resolved route, so a missing route
	 * also gives a null step.
	 */
	private Step getStep()
	{
		Step step = null;

		// First get the route that this step belongs to.
		Route route = getRoute();

		if (route != null)
		{
			step = route.getStep(mInnerData.getRouteStepName());
		}

		return step;
	}

	/**
	 * Looks up by key when it is positive and otherwise by name, then writes the found key and
	 * name back into the record. For example, key 0 and name "R1" resolve by name once, and later
	 * calls go by key.
	 */
	private Route getRoute()
	{
		Route route = null;

		try
		{
			if (mInnerData.getRouteKey() > 0)
			{
				route = (Route) getServerImpl().getRouteManager().getObject(mInnerData.getRouteKey());
			}
			else
			{
				route = _getRoute(mInnerData.getRouteName());
			}

			if (route != null)
			{
				mInnerData.setRouteKey(route.getKey());
				mInnerData.setRouteName(route.getName());
			}
		}
		catch (MESException e)
		{
		}

		return route;
	}

	private Operation getOperation()
	{
		Step step = getStep();

		Operation operation = null;
		if (step != null)
		{
			operation = step.getOperation();
		}

		return operation;
	}

	/**
	 * An order is loaded only when a lot exists and its order key is above 0.
	 */
	private Order getOrder()
	{
		Order order = null;

		Lot lot = getLot();
		if ((lot != null) && (lot.getOrderKey() > 0))
		{
			order =lot.getOrder();
		}
		return order;
	}

	 private ProductionLine getProductionLine()
	 {
		 ProductionLine line = null;
		 long key = 0;

		 Keyed object = getObject();
		 if ( object != null )
		 {
		try
		{
					switch (mObjectType) {
					case ObjectTypeEnum.TYPE_BOX:
						key = ((Box) object).getProductionLineKey();
						break;
					case ObjectTypeEnum.TYPE_LOT:
						key = ((Lot) object).getProductionLineKey();
						break;
					case ObjectTypeEnum.TYPE_UNIT:
						key = ((Unit) object).getProductionLineKey();
						break;
					}
					// If the type matches no case, key stays 0 and the lookup is made with 0.
					line = _getProductionLine(key);

		}
		catch (MESException dse)
		{
		}
		}

		 return line;
	 }

	 /**
	  * Resolved by the record's work center name; an MESException gives null, and getWorkCenterKey
	  * then returns 0.
	  */
	 private WorkCenter getWorkCenter()
	 {
		 WorkCenter workCenter = null;
		 try
		 {
				workCenter = _getWorkCenter(mInnerData.getWorkCenterName());

		 }
		 catch (MESException e)
		 {
		 }

		 return workCenter;

	 }

}

package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;

/**************************************************************************
* This interface is implemented by all the history records of the system.
*/

public interface IBaseHistory 
{


	/**
	* Returns the completion comment.
	*/

	public String getCompletedComment();

	/**
	* This method is used to return the number of times the activity has 
	* been completed.
	*/

	public int getCompletedCount();
	
/**
* This method will return the end date.
*/

public Time getCompletedDate();

/**
* The sort form of the completed date.
*/

public String getCompletedDateString();
	
/**
* This method returns the day of the week that the completed 
* date occurred on.
*/

public String getCompletedDayOfWeek();

/**
* This method is used to return the hour that the job was completed.
*/

public String getCompletedHour();

/**
* This method is used to return the amount of time the job was 
* paused before it was completed in hours and minutes.
*/

public int getCompletedPauseDuration();

/**
* This method is used to return why the job was stopped (if there is a reason).
*/

public String getCompletedReason();

/**
* This method will return the end time.
*/

public Time getCompletedTime();

/**
* This method will return the end user's name.
*/

public String getCompletedUserName();

/**
* This method is responsible for returning the delta in minutes between
* the started and finished date.
*/

public long getDuration();

	/**
	 * The getters below report context captured when the record was written, so they may differ
	 * from the live objects.
	 */
	public String getLotName();

	public String getOperationName();

	public String getOrderNumber();

	public String getPartNumber();

	public String getPartRevision();

	public String getProductionLineName();	

	public Time getQueueTime();	

	/**
	* When the operations are queued for processing the resource
	* condition that needed to pass in order for the operation to
	* be queued is retained for reporting or other purposes.
	*/

	public String getResourceConditionName();

	public long getResourceRouteKey();	

	public String getResourceRouteName();	

	public String getResourceStepName();

	public String getRouteStepName();	

	public String getRouteName();	
		
	/**
	 * Combines the route and step names into one label for display.
	 */
	public String getRouteAndStepName();
		
	public Time getStandardDate();
		
	public String getStandardDateString();
		
	public String getStandardDayOfWeek();
		
	public String getStandardHour();
		
	public Time getStandardTime();
		
	public String getStandardUserName();
		
	public String getStartedComment();
		
	public Time getStartedDate();
		
	public String getStartedDateString();
		
	public String getStartedDayOfWeek();	
		
	public String getStartedHour();
		
	public int getStartedPauseDuration();
		
	public Time getStartedTime();
		
	public String getStartedUserName();
		
	/**
	 * Unlike getDuration, this counts time by the work calendar.
	 */
	public long getWorkCalendarDuration();
		
	public long getRouteKey();

	public long getWorkCenterKey();

	public String getWorkCenterName();

}

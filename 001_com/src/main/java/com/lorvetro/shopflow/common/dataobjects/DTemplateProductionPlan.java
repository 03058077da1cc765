package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An object for transfer of Production Plan Templates.
 */
@XmlRootElement
@XmlType(name="DTemplateProductionPlan", namespace="dataobjects.common.shopflow.lorvetro.com")
public class DTemplateProductionPlan extends DAbstractProductionPlan {
	
	/**
	 * Unlike the test classes, no -1 default is set, so an unset key reads as 0.
	 */
	private long	handleKey;
	/**
	 * Stays null until set; this class supplies no default type name.
	 */
	private String 	trackedObjectType;

	/**
	 * Identifies the object which is the basis of this Production Plan Template.
	 * 
	 * @return the primary key of the object that identifies this plan.  
	 */
	public long getHandleKey(){
		return handleKey;
	}
	
	/**
	 * Identifies the Type (class category) for the object which is the basis of this 
	 * Production Plan Template.
	 * 
	 * @return name of the Type (document "class"/category) for the object identified by getHandleKey().  
	 */
	public String getTrackedObjectType(){
		return trackedObjectType;
	}

	public void setHandleKey(long handleKey) {
		// Stored as given with no range check, so a caller must supply a key that exists for the
		// type set by setTrackedObjectType.
		this.handleKey = handleKey;
	}

	public void setTrackedObjectType(String trackedObjectType) {
		this.trackedObjectType = trackedObjectType;
	}
}

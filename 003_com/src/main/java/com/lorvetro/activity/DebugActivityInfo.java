/*
 * Serializable bean pairing an activity class name with an integer type, filled either by the
 * two-argument constructor or by the no-argument constructor and the setters.
 */
package com.lorvetro.activity;

import java.io.Serializable;

public class DebugActivityInfo implements Serializable {
	private String activityClassName;
	private int activityType;

	public DebugActivityInfo() {
		super();
	}


	public DebugActivityInfo(String name, int type) {
		super();
		this.activityClassName = name;
		this.activityType = type;
	}


	public String getActivityClassName() {
		return activityClassName;
	}


	public void setActivityClassName(String name) {
		this.activityClassName = name;
	}


	public int getActivityType() {
		return activityType;
	}


	public void setActivityType(int type) {
		this.activityType = type;
	}
	
	
}

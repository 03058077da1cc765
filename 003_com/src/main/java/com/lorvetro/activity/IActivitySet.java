/*
 * Start and stop operations for an activity set, taking no arguments.
 */
package com.lorvetro.activity;

public interface IActivitySet {
	public void activitySetStart_();

	public void activitySetStop_();
}

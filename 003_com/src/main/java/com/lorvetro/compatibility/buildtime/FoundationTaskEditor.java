/*
 * Contract for an editor of a single task. It hands out the task being edited, takes new items and
 * receives a message pack. The numeric constants 1 to 12 identify the task's editable properties.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.Task;

public interface FoundationTaskEditor {
	public static final int SHORT_DESCRIPTION 			= 1;
	public static final int TOOLTIP 					= 2;
	public static final int FORMNAME 					= 3;
	public static final int STANDARD_IMG 				= 4;
	public static final int TOUCH_SCREEN_IMG 			= 5;
	public static final int RUN_TASK_PRIVILEGE 			= 6;
	public static final int CREATE_TASK_PRIVILEGE 		= 7;
	public static final int UPDATE_TASK_PRIVILEGE 		= 8;
	public static final int DELETE_TASK_PRIVILEGE 		= 9;
	public static final int TASKS 						= 10;
	public static final int MASTHEAD_LEFT_IMAGE			= 11;
	public static final int MASTHEAD_RIGHT_IMAGE		= 12;
	
	/**
	 * FoundationImageConfigPanel writes the chosen small and large images directly into the task
	 * returned here.
	 */
	public Task getBeingEditedTask();
	public void addItem(Object item);
	public void setMessagePack(DsMessages messagePack);
	
}

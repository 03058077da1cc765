/*
 * Creates ActivitySetTask objects in the site's activity set task cache through the TaskManager
 * base class and lists their cross references under type code 163.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.ActivitySetTask;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.XRefResults;

public class ActivitySetTaskManager extends TaskManager {
	
	public ActivitySetTaskManager(ServerImpl server) {
		super(server, server.getSiteCache().getActivitySetTaskCache());
	}

	public com.lorvetro.compatibility.client.ActivitySetTask createActivitySetTask(String name) {
		// The new task gets a temporary key from getNextNewKey and is cached before any save; no
		// GUID is set here.
		ActivitySetTask activitySetTask = ManagerSupport.createActivitySetTask(null, getServer());
		activitySetTask.setName(name);
		ManagerSupport.getData(activitySetTask).setKey(getNextNewKey());
		addObjectToCache(activitySetTask);
		return activitySetTask;
	}
	public XRefResults xref(Keyed target) throws MESException {
		return getCrossReferences(target.getKey(), (short) 163);
	}
}

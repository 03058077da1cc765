/*
 * Refers to an activity set by name, optionally together with the loaded ActivitySet object and an
 * owner used to reach a server. Equality and toString depend only on the name. The static helpers
 * query the default server's activity set manager to build a selectable list of holders or to
 * check whether a name exists. Unless loadGUIType is true, both helpers keep only sets whose
 * activity type is 2.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetFilter;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.eventmanager.sheet.ActivitySetEventContainer;

import java.util.List;
import java.util.Vector;

public class ActivitySetHolder {
	private String activitySetName;
	private ActivitySet activitySet;
	private Object owner;
	/**
	 * True only when the holder was built from, or later given, a non-null ActivitySet.
	 */
	private boolean nameValidation;
	public ActivitySetHolder() {
		this(null);
	}
	public ActivitySetHolder(Object owner) {
	  this.owner = owner;
		this.activitySetName = null;
		this.activitySet = null;
	}
	/**
	 * activitySet must not be null, because its name is read at once.
	 */
	public ActivitySetHolder(ActivitySet activitySet, Object owner) {
	  this.owner = owner;
	  this.activitySetName = activitySet.getName();
	  this.activitySet = activitySet;
	  this.nameValidation = true;
	}

	public ActivitySetHolder(String name, Object owner) {
	  this.owner = owner;
	  this.activitySetName = name;
	  this.activitySet = null;
	}

	public String getActivitySetName() {
		return activitySetName;
	}

	/**
	 * For a CComponent owner this returns the top form's server. For an ActivitySetEventContainer
	 * it returns its event sheet's server. For any other owner, or a component with no form, it
	 * returns null.
	 */
	protected ServerImpl getServer() {
		if(null == owner) {
			return null;
		}
		if(owner instanceof CComponent) {
			Form f = owner != null ? ((CComponent)owner).getTopParent() : null;
			return f != null ? f.getServer() : null;
		}
		else if(owner instanceof ActivitySetEventContainer) {
			return ((ActivitySetEventContainer)owner).getEventSheet().getServer();
		}
		return null;
	}

	/**
	 * Two holders with null names are equal; otherwise names are compared as strings, and the
	 * loaded set and the owner are ignored.
	 */
	public boolean equals(Object obj) {
		boolean result = false;
		if(obj instanceof ActivitySetHolder) {
			ActivitySetHolder that = (ActivitySetHolder)obj;
			if(this.getActivitySetName() != null) {
				result = this.getActivitySetName() != null ? this.getActivitySetName().equals(that.getActivitySetName()) : false; 
			}
			else {
				if(that.getActivitySetName() == null) {
					result = true;
				}
			}
		}
		return result;
	}
	/**
	 * A null set leaves the current name and nameValidation unchanged.
	 */
	public void setActivitySet(ActivitySet activitySet) {
		this.activitySet = activitySet;
		if(activitySet != null) {
			activitySetName = activitySet.getName();
			nameValidation = true;
		}
	}
	public String toString() {
		return (getActivitySetName() != null ? getActivitySetName() : "");
	}
	
	public ActivitySet getActivitySet() {
		return activitySet;
	}
	/**
	 * Returns 0 for a null name, an unknown name, or any exception raised during the lookup.
	 */
	public static long getActivitySetKeyByName(String name) {
		if(null == name) {
			return 0;
		}
		try {
			ActivitySet activitySet = (ActivitySet)ServerImpl.getDefaultServer().getActivitySetManager().getObject(name);
			if(null == activitySet) {
				return 0;
			}
			return activitySet.getKey();
		} catch(Exception e) {
			return 0;
		}
	}
	
	/**
	 * Only an ActivitySetEventContainer owner yields false.
	 */
	public boolean isLoadGUIType() {
		if(null == owner) {
			return true;
		}
		if(owner instanceof CComponent) {
		  return true;
		} 
		else if(owner instanceof ActivitySetEventContainer) {
			return false;
		}
		return true;
	}
	/**
	 * First collects the names of distinct sets in query order, then reloads each set by name and
	 * keeps it if it passes the type filter. A blank holder is inserted at index 0, so with three
	 * sets of which one has type 2 and loadGUIType false, the result is the blank holder followed
	 * by one holder. On MESException the partial list is returned without the blank entry.
	 */
	public static Vector getActivitySetHolders(boolean loadGUIType, Object owner) {
		Vector result = null;
		Vector activitySetNames = null;
		try {
			result = new Vector();
			activitySetNames = new Vector();
			ActivitySetFilter filter = new ActivitySetFilter(ServerImpl.getDefaultServer());
			filter.setDistinctOnly(true);
			filter.addOrderBy((short) 3,(short) 1);
			List foundSets = ServerImpl.getDefaultServer().getActivitySetManager().getObjects(filter);
			for(int j = 0; foundSets != null && j < foundSets.size(); j++) {
				activitySetNames.add(((ActivitySet)foundSets.get(j)).getName());
			}
			if(activitySetNames != null) {
				for(int i = 0; i < activitySetNames.size(); i++) {
					ActivitySet aSet = (ActivitySet)ServerImpl.getDefaultServer().getActivitySetManager().getObject((String)activitySetNames.get(i));
					if(aSet != null) {
						
						if(loadGUIType || (aSet.getActivityType() == 2) ) {
							ActivitySetHolder holder = new ActivitySetHolder(aSet, owner);
							result.add(holder);
						}
					}
				}
			}
			result.insertElementAt(new ActivitySetHolder(), 0);
		} catch(MESException e) {
		}
		return result;
	}
	public static boolean isValid(boolean loadGUIType, String name) {
		if(name == null) {
			return false;
		}

		ActivitySetFilter filter = new ActivitySetFilter(ServerImpl.getDefaultServer());
		long count;
		try 
		{
			// The cached list is used only when its size matches the server's count; otherwise the
			// sets are queried again.
			count = ServerImpl.getDefaultServer().getActivitySetManager().getCount(filter);
			List activitySetList = ServerImpl.getDefaultServer().getActivitySetManager().getCachedObjects();
			if(activitySetList.size() != count)
			{
				activitySetList = ServerImpl.getDefaultServer().getActivitySetManager().getObjects(filter);
			}
			if(activitySetList != null) {
				for(int i = 0; i < activitySetList.size(); i++) {
					new ActivitySetHolder();
					if(loadGUIType || (((ActivitySet)activitySetList.get(i)).getActivityType() == 2)) {
						if(name.equals(((ActivitySet)activitySetList.get(i)).getName())) {
							return true;
						}
					}
				}
			}
		}
		catch(MESException e) 
		{
			return false;
		}
		return false;
	}

	public Object getOwner() {
		return owner;
	}
	public boolean isNameValidation() {
		return nameValidation;
	}

}

/*
 * Wraps an activity set, or only its name, as a selectable item tied to an owner object. A holder
 * built from a loaded ActivitySet copies the name from it and sets nameValidation; one built from
 * a name alone leaves the set null. The owner decides which server getServer reaches and whether
 * isLoadGUIType is true. The static helpers query the default server's activity set manager to
 * list holders, check a name, or look up a key. Equality and toString depend only on the name.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetFilter;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.eventmanager.sheet.ActivitySetEventContainer;

import java.util.List;
import java.util.Vector;

public class ActivitySetHolder
{
	/**
	 * Name used for equality and display; it can be set while activitySet stays null.
	 */
	private String activitySetName;
	private ActivitySet activitySet;
	private Object owner;
	/**
	 * Left false by the name-only and no-argument constructors; set true when an ActivitySet
	 * supplies the name.
	 */
	private boolean nameValidation;

	public ActivitySetHolder()
	{
		this(null);
	}

	public ActivitySetHolder(Object owner)
	{
		this.owner = owner;
		activitySetName = null;
		activitySet = null;
	}

	public ActivitySetHolder(ActivitySet activitySet, Object owner)
	{
		this.owner = owner;
		activitySetName = activitySet.getName();
		this.activitySet = activitySet;
		nameValidation = true;
	}

	public ActivitySetHolder(String name, Object owner)
	{
		this.owner = owner;
		activitySetName = name;
		activitySet = null;
	}

	public String getActivitySetName()
	{
		return activitySetName;
	}

	/**
	 * A CComponent owner resolves through its top parent Form, and an ActivitySetEventContainer
	 * through its event sheet. Any other owner, a null owner, or a component with no top parent
	 * gives null.
	 */
	protected ServerImpl getServer()
	{
		if(owner != null)
		{
			if(owner instanceof CComponent)
			{
				Form form = owner != null ? ((CComponent)owner).getTopParent() : null;
				return form != null ? form.getServer() : null;
			}
			if(owner instanceof ActivitySetEventContainer)
				return ((ActivitySetEventContainer)owner).getEventSheet().getServer();
		}
		return null;
	}

	public boolean equals(Object obj)
	{
		boolean result = false;
		if(obj instanceof ActivitySetHolder)
		{
			ActivitySetHolder that = (ActivitySetHolder)obj;
			// Two holders match when both names are null or the names are equal; the wrapped
			// ActivitySet objects are not compared.
			if(getActivitySetName() != null)
				result = getActivitySetName() != null ? getActivitySetName().equals(that.getActivitySetName()) : false;
			else
			if(that.getActivitySetName() == null)
				result = true;
		}
		return result;
	}

	public void setActivitySet(ActivitySet activitySet)
	{
		this.activitySet = activitySet;
		// A null argument clears the set but keeps the previous name and flag.
		if(activitySet != null)
		{
			activitySetName = activitySet.getName();
			nameValidation = true;
		}
	}

	public String toString()
	{
		return getActivitySetName() != null ? getActivitySetName() : "";
	}

	public ActivitySet getActivitySet()
	{
		return activitySet;
	}

	/**
	 * Returns 0 for a null name, an unknown name, or any exception from the lookup, so callers
	 * cannot tell these cases apart.
	 */
	public static long getActivitySetKeyByName(String name)
	{
		if(name == null)
			return 0L;
		try
		{
			ActivitySet activitySet = (ActivitySet)ServerImpl.getDefaultServer().getActivitySetManager().getObject(name);
			if(activitySet == null)
				return 0L;
			return activitySet.getKey();
		}
		catch(Exception e)
		{
			return 0L;
		}
	}

	public boolean isLoadGUIType()
	{
		// Only an owner that is an ActivitySetEventContainer and not a CComponent gives false; a
		// null owner or any other type counts as GUI loading.
		if(owner != null)
		{
			if(owner instanceof CComponent)
				return true;
			if(owner instanceof ActivitySetEventContainer)
				return false;
		}
		return true;
	}

	/**
	 * Builds the choice list: fetches distinct activity sets in the order set on the filter, then
	 * re-fetches each by name and keeps it when loadGUIType is true or its activity type is 2. For
	 * set A of type 2 and set B of another type, false yields [blank, A] and true yields [blank,
	 * A, B].
	 */
	public static Vector getActivitySetHolders(boolean loadGUIType, Object owner)
	{
		Vector result = null;
		Vector activitySetNames = null;
		try
		{
			result = new Vector();
			activitySetNames = new Vector();
			ActivitySetFilter filter = new ActivitySetFilter(ServerImpl.getDefaultServer());
			filter.setDistinctOnly(true);
			filter.addOrderBy((short)3, (short)1);
			List activitySets = ServerImpl.getDefaultServer().getActivitySetManager().getObjects(filter);
			if(activitySets != null)
			{
				for(int i = 0; i < activitySets.size(); i++)
					activitySetNames.add(((ActivitySet)activitySets.get(i)).getName());
			}
			if(activitySetNames != null)
			{
				for(int i = 0; i < activitySetNames.size(); i++)
				{
					ActivitySet aSet = (ActivitySet)ServerImpl.getDefaultServer().getActivitySetManager().getObject((String)activitySetNames.get(i));
					if(aSet == null || !loadGUIType && aSet.getActivityType() != 2)
						continue;
					ActivitySetHolder holder = new ActivitySetHolder(aSet, owner);
					result.add(holder);
				}

			}
			// The no-argument holder at index 0 has a null name, so it prints as an empty string.
			// If an MESException is thrown before this step, the method returns whatever was added
			// so far, without that blank entry.
			result.insertElementAt(new ActivitySetHolder(), 0);
		}
		catch(MESException e) { }
		return result;
	}

	public static boolean isValid(boolean loadGUIType, String name)
	{
		if(name == null)
			return false;
		long count = 0L;
		ActivitySetFilter filter = new ActivitySetFilter(ServerImpl.getDefaultServer());
		try
		{
			// Compares the size of the manager's cached list with the server count and reloads
			// through the filter only when they differ, so a complete cache avoids a fetch.
			count = ServerImpl.getDefaultServer().getActivitySetManager().getCount(filter);
			List activitySetList = ServerImpl.getDefaultServer().getActivitySetManager().getCachedObjects();
			if(activitySetList.size() != count)
				activitySetList = ServerImpl.getDefaultServer().getActivitySetManager().getObjects(filter);
			if(activitySetList != null)
			{
				for(int i = 0; i < activitySetList.size(); i++)
				{
					ActivitySetHolder holder = new ActivitySetHolder();
					// Matching is by exact name; with loadGUIType false, only sets of activity
					// type 2 qualify.
					if((loadGUIType || ((ActivitySet)activitySetList.get(i)).getActivityType() == 2) && name.equals(((ActivitySet)activitySetList.get(i)).getName()))
						return true;
				}

			}
			return false;
		}
		catch(MESException e)
		{
			return false;
		}
	}

	public Object getOwner()
	{
		return owner;
	}

	public boolean isNameValidation()
	{
		return nameValidation;
	}


}

/*
 * Keeps the ordered list of LiveDataGroup objects under a LiveDataServer and fetches the server's
 * FTLDGroups, which the groups use to bind their FTLDGroup. start() and stop() cascade to every
 * group, and stop() also clears that collection and drops the reference. Adding or removing a
 * group fires a "groups" change with before and after arrays, and starts or stops the group while
 * this container is started.
 */
package com.lorvetro.livedata;

import com.lorvetro.core.utility.Utility;

import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class LiveDataGroups extends LiveDataBase {

	private List groups;

	transient LiveDataServer parent;
	transient FTLDGroups ftldGroups;

	/**
	 * The FTLDGroups are fetched first because each group's getFTLDGroup reads them through
	 * getParent() when it starts.
	 */
	protected void start() throws FTException{
		getFTLDGroups();
		LiveDataGroup[] a = getGroups();
		if (a != null) {
			for (int i = 0; i < a.length; i++) {
				a[i].start();
			}
		}
	}

	protected void stop() throws FTException{
		LiveDataGroup[] a = getGroups();
		if (a != null) {
			for (int i = 0; i < a.length; i++) {
				a[i].stop();
			}
		}
		if (ftldGroups != null) {
			ftldGroups.clear();
			ftldGroups = null;
		}
	}

	public LiveDataServer getParent() {
		return parent;
	}

	protected void setParent(LiveDataServer server) {
		parent = server;
	}

	private List getGroupList() {
		if (groups == null) {
			groups = new Vector();
		}
		return groups;
	}

	private void addGroup(LiveDataGroup group) {
		group.setParent(this);
		getGroupList().add(group);
	}

	/**
	 * Lookup uses the name as given, but setName trims it. So addGroup(" A") finds no " A" and
	 * creates "A", even if "A" already exists. A blank name throws from setName before anything is
	 * added.
	 */
	public LiveDataGroup addGroup(String name) throws FTException {
		LiveDataGroup result = getGroup(name);
		if (result == null) {
			LiveDataGroup[] oldValues = getGroups();
			result = new LiveDataGroup();
			result.setName(name);
			addGroup(result);
			firePropertyChange("groups", oldValues, getGroups());
			if (isStarted()) {
				result.start();
			}
		}
		return result;
	}

	public void removeGroup(LiveDataGroup target) throws FTException {
		if (isStarted()) {
			target.stop();
		}
		LiveDataGroup[] oldValues = getGroups();
		getGroupList().remove(target);
		firePropertyChange("groups", oldValues, getGroups());
	}

	public LiveDataGroup getGroup(String name) {
		if (name != null) {
			for (ListIterator e = getGroupList().listIterator(); e.hasNext();) {
				LiveDataGroup o = (LiveDataGroup)e.next();
				if (name.equals(o.getName())) {
					return o;
				}
			}
		}
		return null;
	}

	/**
	 * Calls getFTLDGroup on each group, which can bind or create FTLDGroups for groups that had
	 * none.
	 */
	protected LiveDataGroup getGroup(FTLDGroup target) throws FTException {
		LiveDataGroup[] a = getGroups();
		if (a != null) {
			for (int i = 0; i < a.length; i++) {
				if (a[i].getFTLDGroup() == target) {
					return a[i];
				}
			}
		}
		return null;
	}

	public LiveDataGroup[] getGroups() {
		return Utility.toArray(LiveDataGroup.class, getGroupList());
	}

	/**
	 * Replaces the whole list and reparents each group, without firing a property change or
	 * starting the groups.
	 */
	public void setGroups(LiveDataGroup[] groups) {
		this.groups = null;
		if (groups != null) {
			for (int i = 0; i < groups.length; i++) {
				addGroup(groups[i]);
			}
		}
	}

	public FTLDGroups getFTLDGroups() throws FTException {
		if (ftldGroups == null) {
			ftldGroups = getParent().getFTLDServer().getGroups();
		}
		return ftldGroups;
	}
}

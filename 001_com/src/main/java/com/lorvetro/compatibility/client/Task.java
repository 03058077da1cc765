/*
 * Client-side task object that wraps a DTask record, exposing its fields through synchronized
 * getters and setters that fire property-change events, and keeping its task items and display
 * items in two dependent-list helpers. Constructors and deserialization build or refresh those
 * helpers from the record, and getInnerData copies their contents and changed flags back into the
 * record before it is written or handed out. Save, refresh and delete go to a server manager
 * chosen by the task type code. Images, message pack and privileges are stored as keys and
 * resolved through server managers when read, with -1 stored for null.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ObjectManager;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DDisplayItem;
import com.lorvetro.shopflow.common.dataobjects.DTask;
import com.lorvetro.shopflow.common.dataobjects.DTaskItem;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class Task extends Categorical implements ILinkObject, IUpdateDeleteAccessControlled, Serializable
{
	/**
	 * Display-item source labels, paired by name with the short codes below: None is 0, Activity
	 * Set Data Context is 1, Global Property Value is 2.
	 */
	public static final String D_ITEM_SRC_NONE	= "None";
	public static final String D_ITEM_SRC_ACTIVITY_SET_DATA_CONTEXT = 
			"Activity Set Data Context";
	public static final String D_ITEM_SRC_GLOBAL_PROPERTY_VALUE	= 
			"Global Property Value";
	public static final short D_ITEM_SRC_NONE_S	=0;
	public static final short D_ITEM_SRC_ACTIVITY_SET_DATA_CONTEXT_S = 1;
	public static final short D_ITEM_SRC_GLOBAL_PROPERTY_VALUE_S = 2;

	/**
	 * Backing record read and written by every accessor; setInnerData replaces it.
	 */
	private DTask dTask;
	/**
	 * Both helpers are transient, so they are not serialized; readObject rebuilds them, and
	 * writeObject first folds their contents into dTask so the list data survives.
	 */
	protected transient TaskItemDependentListSupport taskItemDepListSupport;
	protected transient DisplayItemDependentListSupport displayItemDepListSupport;

	/**
	 * markNew runs after the delegated constructor has called markUnchanged, so a task created
	 * this way ends up marked new.
	 */
	protected Task(Server server) {
		this(new DTask(), server);
        markNew();
	}

	protected Task(DTask dTask, Server server) {
		super(dTask, server);
		this.dTask = dTask;
		// initialize must come after the field assignment because it reads the item arrays from
		// dTask.
		initialize();
		// With null, this only refreshes the display-item helper from dTask's current display
		// items, and only for type 158.
		activitySetTaskInitialize(null);
		// Called last so the setup steps above do not leave the object marked as changed.
		markUnchanged();
	}

    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
    {
      aInputStream.defaultReadObject();
      // defaultReadObject has restored dTask, but the transient helpers are null, so initialize
      // creates them fresh from the restored arrays.
      initialize();
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException
    {
        // copy the dependent item lists into dTask before it is written
    	getInnerData();
    	aOutputStream.defaultWriteObject();
    }

	public synchronized String toString() {
		return dTask.getName();
	}

	public String getClassType() {
		return "Task";
	}

	/**
	 * Returns the same dTask instance, not a copy, so callers that cast it and call setters change
	 * this task's record directly. The null checks cover calls made before initialize has created
	 * the helpers.
	 */
	protected synchronized Object getInnerData() {
		super.getInnerData();
		if (taskItemDepListSupport != null) {
			dTask.setTaskItems((DTaskItem[])taskItemDepListSupport.getInnerData());
			dTask.setTaskItemChanged(taskItemDepListSupport.isChanged());
		}
		if (displayItemDepListSupport != null) {
			dTask.setDisplayItems((DDisplayItem[])displayItemDepListSupport.getInnerData());
			dTask.setDisplayItemsChanged(displayItemDepListSupport.isChanged());
		}
		return this.dTask;
	}

	/**
	 * On the first call each helper is created; on later calls the existing helper object is kept
	 * and only refreshed with the new arrays.
	 */
	private void initialize() {
		if (taskItemDepListSupport == null)
			taskItemDepListSupport = 	
				new TaskItemDependentListSupport(this, dTask.getTaskItems());
		else
			taskItemDepListSupport.refresh(dTask.getTaskItems());
			
		if(displayItemDepListSupport == null)
			displayItemDepListSupport = new DisplayItemDependentListSupport(this, dTask.getDisplayItems());
		else
			displayItemDepListSupport.refresh(dTask.getDisplayItems());
	}
	
	//------initialize the displayItemSupport for activity set task---------------------//
	protected synchronized void activitySetTaskInitialize(DDisplayItem[] displayItems)
	{		
		// Code 158 is the type that getManager sends to the activity set task manager; for every
		// other type the displayItems argument is ignored.
		if(getTaskType() == 158)
		{			
			// A null argument keeps the display items already in dTask.
			if(displayItems != null)
				dTask.setDisplayItems(displayItems);		    
		    
		    if(displayItemDepListSupport == null)
		    {
		    	displayItemDepListSupport = new DisplayItemDependentListSupport(this, dTask.getDisplayItems());
		    }
		    else
		    {
		    	displayItemDepListSupport.refresh(dTask.getDisplayItems());
		    }
		}
	}
	//-----end of initialization------------//

	protected synchronized void setInnerData(DTask dTask) {
		super.setInnerData(dTask);
		this.dTask = dTask;
		// With a null record the helpers are neither refreshed nor is a refresh event fired.
		if (this.dTask != null) {
			initialize();
			fireRefreshed();
		}
	}

	// picks the manager matching the task type code
	private ObjectManager getManager () 
	{
		// The type is read on every call, so after setTaskType the next save, refresh or delete
		// uses the new manager. For example, 159 selects the editor task manager, while 0 or any
		// unlisted code falls to the default task manager.
		switch(getTaskType())
		{
			case 158: 
				return getServerImpl().getActivitySetTaskManager();
			case 159: 
				return getServerImpl().getEditorTaskManager();
			case 160: 
				return getServerImpl().getFormTaskManager();
			default: return getServerImpl().getTaskManager();
		}
	}			

	protected synchronized void save_(Time trxTime, String comment,
								   AccessPrivilege updatePriv) throws MESException 
	{
		getManager().save(this, trxTime, comment, updatePriv);
	}

	protected synchronized void refresh_() throws MESException {
		getManager().refresh(this);
	}

	protected synchronized void delete_(Time trxTime, String comment, AccessPrivilege deletePriv) 
						 throws MESException 
	{
		getManager().delete(this, trxTime, comment, deletePriv);
	}

	public synchronized void Delete(Time trxTime, String comment, AccessPrivilege deletePriv) 
						 throws MESException 
	{
		delete_(trxTime, comment, deletePriv);
		// The deleted event fires only if delete_ returns without throwing.
		fireDeleted();
	}
	
	public synchronized String getHelpDocument() {
		return dTask.getHelpDocument();
	}
	
	public synchronized boolean isHideMasthead() {
		return dTask.isHideMasthead();
	}
	
	public synchronized boolean isHideNavigator() {
		return dTask.isHideNavigator();
	}
	
	public synchronized boolean isHideTaskPanel() {
		return dTask.isHideTaskPanel();
	}

	public synchronized DsImage getLargeImage() {
		DsImage img = null;
		long key = dTask.getLargeImageKey();
		// A key of zero or less counts as unset (setters store -1 for null), so no lookup is made
		// and null is returned; a failed lookup is logged and also yields null.
		if (key > 0) {
			try {
				img = (DsImage)getServerImpl().getImageManager().getObject(key);
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "Method getLargeImage exception "+e.getClass().getName());
			}
		}
		return img;
	}
	
	public synchronized DsMessages getMessagePack() {
		DsMessages pack = null;
		long key = dTask.getMessagePackKey();
		// Same key rule and error handling as getLargeImage.
		if (key > 0) {
			try {
				pack = (DsMessages)getServerImpl().getMessagesManager().getObject(key);
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "Method getMessagePack exception "+e.getClass().getName());
			}
		}
		return pack;
	}
	
	public synchronized boolean isPausable() {
		return dTask.isPausable();
	}
	
	public synchronized String getShortDescription() {
		return dTask.getShortDescription();
	}
	
	public synchronized String getShortDescriptionMsgId() {
		return dTask.getShortDescriptionMsgId();
	}

	public synchronized DsImage getSmallImage() {
		DsImage img = null;
		long key = dTask.getSmallImageKey();
		// Same key rule and error handling as getLargeImage.
		if (key > 0) {
			try {
				img = (DsImage)getServerImpl().getImageManager().getObject(key);
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "Method getSmallImage exception "+e.getClass().getName());
			}
		}
		return img;
	}
	
	public synchronized boolean isStoppable() {
		return dTask.isStoppable();
	}
	
	public synchronized AccessPrivilege getTaskPermittedPrivilege() {
		AccessPrivilege priv = null;
		long key = dTask.getTaskPermittedPrivilegeKey();
		// Same key rule and error handling as getLargeImage, using the access privilege manager.
		if (key > 0) {
			try {
				priv = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(key);
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "Method getTaskPermittedPrivilege exception "+e.getClass().getName());
			}
		}
		return priv;
	}
	
	/**
	 * Unlike the other getters this one is not synchronized.
	 */
	public short getTaskType() {
		return dTask.getTaskType();
	}
	
	public synchronized String getToolTip() {
		return dTask.getToolTip();
	}
	
	public synchronized String getToolTipMsgId() {
		return dTask.getToolTipMsgId();
	}
	
	/**
	 * Casts whatever the helper's getAllObjects returns to Vector; the list holds TaskItem
	 * wrappers built by fromInnerData.
	 */
	public synchronized Vector getTaskItems() {
		return (Vector)taskItemDepListSupport.getAllObjects();
	}

	public synchronized Vector getDisplayItems() {
		return (Vector)displayItemDepListSupport.getAllObjects();
	}

	public synchronized void setHelpDocument(String helpDocument) {
		String old = dTask.getHelpDocument();
		dTask.setHelpDocument(helpDocument);
		firePropertyChange("helpDocument", old, helpDocument);
	}

	public synchronized void setHideMasthead(boolean hideMasthead) {
		// Old and new values come from the getter, so the event reflects what dTask actually holds
		// after the set.
		boolean old = isHideMasthead();
		dTask.setHideMasthead(hideMasthead);
		firePropertyChange("hideMasthead", old, isHideMasthead());
	}
	
	public synchronized void setHideNavigator(boolean hideNavigator) {
		boolean old = dTask.isHideNavigator();
		dTask.setHideNavigator(hideNavigator);
		firePropertyChange("hideNavigator", old, hideNavigator);
	}
	
	public synchronized void setHideTaskPanel(boolean hideTaskPanel) {
		boolean old = dTask.isHideTaskPanel();
		dTask.setHideTaskPanel(hideTaskPanel);
		firePropertyChange("hideTaskPanel", old, hideTaskPanel);
	}
	
	public synchronized void setLargeImage(DsImage img) {
		long old = dTask.getLargeImageKey();
		// Null is stored as -1 so getLargeImage treats it as unset; the event carries the old and
		// new keys, not image objects.
		if (img == null)
			dTask.setLargeImageKey(-1L);
		else
			dTask.setLargeImageKey(img.getKey());
		firePropertyChange("largeImage", old, dTask.getLargeImageKey());
	}
	
	public synchronized void setMessagePack(DsMessages pack) {
		long old = dTask.getMessagePackKey();
		if (pack == null)
			dTask.setMessagePackKey(-1L);
		else
			dTask.setMessagePackKey(pack.getKey());
		firePropertyChange("messagePack", old, dTask.getMessagePackKey());
	}
	
	public synchronized void setPausable(boolean pausable) {
		boolean old = isPausable();
		dTask.setPausable(pausable);
		firePropertyChange("pausable", old, isPausable());
	}
	
	public synchronized void setShortDescription(String shortDescription) {
		String old = dTask.getShortDescription();
		dTask.setShortDescription(shortDescription);
		firePropertyChange("shortDescription", old, shortDescription);
	}
	
	public synchronized void setShortDescriptionMsgId(String shortDescriptionMsgId) {
		String old = dTask.getShortDescriptionMsgId();
		dTask.setShortDescriptionMsgId(shortDescriptionMsgId);
		firePropertyChange("shortDescriptionMsgId", old, shortDescriptionMsgId);
	}
	
	public synchronized void setSmallImage(DsImage img) {
		long old = dTask.getSmallImageKey();
		if (img == null)
			dTask.setSmallImageKey(-1L);
		else
			dTask.setSmallImageKey(img.getKey());
		firePropertyChange("smallImage", old, dTask.getSmallImageKey());
	}
	
	public synchronized void setStoppable(boolean stoppable) {
		boolean old = isStoppable();
		dTask.setStoppable(stoppable);
		firePropertyChange("stoppable", old, isStoppable());
	}
	
	public synchronized void setTaskPermittedPrivilege(AccessPrivilege priv) {
		long old = dTask.getTaskPermittedPrivilegeKey();
		// Stays -1 when priv is null, so the event's new value matches the stored key.
		long newKey = -1;
		if (priv == null)
			dTask.setTaskPermittedPrivilegeKey(-1L);
		else 
		{
			newKey = priv.getKey();
			dTask.setTaskPermittedPrivilegeKey(newKey);
		}
		firePropertyChange("taskPermittedPrivilege", old, newKey);
	}

	public synchronized void setTaskType(short taskType) {
		// No property-change event is fired, and the display-item helper is not rebuilt for a
		// change to or from type 158.
		dTask.setTaskType(taskType);
	}

	public synchronized void setToolTip(String toolTip) {
		String old = dTask.getToolTip();
		dTask.setToolTip(toolTip);
		firePropertyChange("toolTip", old, toolTip);
	}
	
	public synchronized void setToolTipMsgId(String toolTipMsgId) {
		String old = dTask.getToolTipMsgId();
		dTask.setToolTipMsgId(toolTipMsgId);
		firePropertyChange("toolTipMsgId", old, toolTipMsgId);
	}

	/**
	 * Unset references come back as null from the getters and are passed to appendLinks as they
	 * are. The method itself is not synchronized, though each getter it calls is.
	 */
	public void getLinkedObject(List children) {
		appendLinks(children, getMessagePack());
		appendLinks(children, getLargeImage());
		appendLinks(children, getSmallImage());
		appendLinks(children, getTaskItems());
		appendLinks(children, getDisplayItems());
		appendLinks(children, getTaskPermittedPrivilege());
	}
	
	public synchronized void setUpdatePrivilege(AccessPrivilege updatePriv) {
		// Each getInnerData call also copies the current item lists into dTask before the key is
		// read or written.
		long oldUpdatePrivlegeKey = 
			((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
		long privilegeKey = 
			(updatePriv == null) ? -1 : updatePriv.getKey();
		((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(privilegeKey);
		fireAccessPrivilegeChanged("updatePrivilegeKey",
								   oldUpdatePrivlegeKey, privilegeKey);
	}
	
	public synchronized void setDeletePrivilege(AccessPrivilege deletePriv) {
		long oldDeletePrivlegeKey = 
			((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
		long privilegeKey = 
			(deletePriv == null) ? -1 : deletePriv.getKey();
		((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(privilegeKey);
		fireAccessPrivilegeChanged("deletePrivilegeKey",
								   oldDeletePrivlegeKey, privilegeKey);
	}
	
	public synchronized AccessPrivilege getUpdatePrivilege() {
		AccessPrivilege priv = null;
		try {
			// Unlike the getters above there is no key greater than zero check, so a stored -1 is
			// passed to the manager as it is; only MESException is caught and logged, giving null.
			priv = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(
							((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
		}
		catch (MESException e) {
			EventLog.logException(e, this, "getUpdatePrivilege()");
		}
		return priv;
	}
	
	public synchronized AccessPrivilege getDeletePrivilege() {
		AccessPrivilege priv = null;
		try {
			priv = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(
							((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
		}
		catch (MESException e) {
			EventLog.logException(e, this, "getDeletePrivilege()");
		}
		return priv;
	}

	public synchronized boolean removeTaskItem(TaskItem toBeRemovedTaskItem)
	{
		// The flag is set before the removal, so it stays true even when removeObject returns
		// false because the item was not in the list.
		dTask.setTaskItemChanged(true);
		return taskItemDepListSupport.removeObject(toBeRemovedTaskItem);
	}
	
	public synchronized boolean equals(Object obj)
	{
		boolean suc = false;
		if(obj instanceof Task)
		{
			Task task = (Task)obj;
			// Equality rests on the key alone, so two Task instances with the same key are equal
			// even if their other fields differ.
			suc = (getKey() == task.getKey());
		}
		return suc;
	}
	
	/**
	 * Converts between TaskItem wrappers and DTaskItem records for the helper; getInnerData uses
	 * toInnerData to build the array stored in dTask.
	 */
	class TaskItemDependentListSupport extends DependentListSupport 
	{
		TaskItemDependentListSupport(AbstractClient owner, DTaskItem[] data) 
		{
			super(owner, data);
		}
	
		protected Class getInnerType() 
		{
			return DTaskItem.class;
		}
	
		protected Object toInnerData(Object obj) 
		{
			return ((TaskItem) obj).getInnerData();
		}
		
		protected Object fromInnerData(Object obj) 
		{
			// Each record gets a new TaskItem owned by this task, so wrappers are rebuilt rather
			// than reused.
			return new TaskItem((DTaskItem) obj, (Categorical) owner);
		}
	}
	
	/**
	 * Same conversion scheme as the task-item helper, for DisplayItem wrappers and DDisplayItem
	 * records.
	 */
	class DisplayItemDependentListSupport extends DependentListSupport 
	{
		DisplayItemDependentListSupport(AbstractClient owner, DDisplayItem[] DDisplayItem) 
		{
			super(owner, DDisplayItem);
		}
	
		protected Class getInnerType() 
		{
			return DDisplayItem.class;
		}
	
		protected Object toInnerData(Object obj) 
		{
			return ((DisplayItem) obj).getInnerData();
		}
		
		protected Object fromInnerData(Object obj) 
		{
			// Each display record gets a new DisplayItem owned by this task.
			return new DisplayItem((DDisplayItem) obj, (Categorical) owner);
		}
	}

	public Response save() {
		// Delegates to the three-argument save with null for the time, comment and privilege.
		return save(null, null, null);
	}
}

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

/**
 * <code>Task</code> is used to represent a unit of business logic. (e.g. Enter Conform Quantity, Inspect End Product, etc.)
 */
public  class  Task  extends Categorical  implements ILinkObject, IUpdateDeleteAccessControlled, Serializable
	
{
	// display item sources
	public static final short
		D_ITEM_SRC_NONE_S								= 0,
		D_ITEM_SRC_ACTIVITY_SET_DATA_CONTEXT_S			= 1,
		D_ITEM_SRC_GLOBAL_PROPERTY_VALUE_S				= 2;
	public static final String
		D_ITEM_SRC_NONE									= "None",
		D_ITEM_SRC_ACTIVITY_SET_DATA_CONTEXT			= "Activity Set Data Context",
		D_ITEM_SRC_GLOBAL_PROPERTY_VALUE				= "Global Property Value";

	

	private com.lorvetro.shopflow.common.dataobjects.DTask dTask;

	/**
	 * dependent list support for the members of type <code>TaskItem</code>
	 */
	class
		TaskItemDependentListSupport
		extends DependentListSupport
	{
		TaskItemDependentListSupport(AbstractClient owner, DTaskItem[] objects)
		{
			super(owner, objects);
		}

		protected Class getInnerType()
		{
			return DTaskItem.class;
		}

		protected Object toInnerData(Object target)
		{
			return ((TaskItem) target).getInnerData();
		}

		protected Object fromInnerData(Object data)
		{
			return new TaskItem((DTaskItem) data, (Categorical) owner);
		}
	}

	protected transient TaskItemDependentListSupport taskItemDepListSupport;

	/**
	 * dependent list support for the members of type <code>DisplayItem</code>
	 */
	class
		DisplayItemDependentListSupport
		extends DependentListSupport
	{
		DisplayItemDependentListSupport(AbstractClient owner, DDisplayItem[] objects)
		{
			super(owner, objects);
		}

		protected Class getInnerType()
		{
			return DDisplayItem.class;
		}

		protected Object toInnerData(Object target)
		{
			return ((DisplayItem) target).getInnerData();
		}

		protected Object fromInnerData(Object data)
		{
			return new DisplayItem((DDisplayItem) data, (Categorical) owner);
		}
	}

	protected transient DisplayItemDependentListSupport displayItemDepListSupport;

	/**
	 * creates a new <code>Task</code> with its default values; this constructor was made
	 * available only to provide internal processing capabilities; creating a new instance of
	 * a <code>Task</code> should always be by the <code>TaskManager</code>
	 */

	protected Task(Server server)
	{
		// The no-argument form wraps an empty DTask and marks it new, so the first save creates
		// the record instead of updating one.
		this(new DTask(), server);
		markNew();
	}

	/**
	 * creates a new <code>Task</code> based on the persistent data provided; this constructor was
	 * made available only to provide internal processing capabilities
	 *
	 * @param aData the persistent data
	 */

	protected Task(DTask aData, Server server)
	{
		// dTask must be set before initialize, because both dependent list supports are built from
		// its task item and display item arrays.
		super(aData, server);

		dTask = aData;

		initialize();
		// This runs after initialize, so for an activity set task (type 158) the display item
		// support already exists and is refreshed instead of being rebuilt.
		activitySetTaskInitialize(null);	// initialize ActivitySet-specific dependent objects (if any)

		// Building the list supports can flag changes; marking unchanged last makes a freshly
		// loaded task start clean.
		markUnchanged();
	}

	/**
	 * for deserialization
	 *
	 * @param aInputStream  The stream of serialized data of this class.
	 */
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
	{
		// Allows the default de-serialization first.
		aInputStream.defaultReadObject();
		// The list supports are transient and arrive null, so initialize rebuilds them from the
		// deserialized dTask; without this, getTaskItems and getDisplayItems would fail.
		initialize();
	}

	/**
	 * for serialization
	 *
	 * @param aOutputStream  The stream where to write the serialized data of this class.
	 */
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		// We must do the following to make sure the inner data must carry the displayItems and
		// taskItems in the list before doing the regular serialization.
		getInnerData();
		// Now, write the object appropriately.
		aOutputStream.defaultWriteObject();
	}

	/**
	 * format of <code>toString()</code>: <task-name>
	 */

	public synchronized String toString()
	{
		return dTask.getName();
	}

	/**
	 * returns the name of this type of object (Task)
	 */

	public String getClassType()
	{
		return "Task";
	}

	/**
	 * {@link EditingClient #getInnerData}
	 */

	protected synchronized  Object  getInnerData()
	{
		// The superclass state is gathered first, then the live list contents and their changed
		// flags are copied into dTask, so the returned DTask carries the items even after the
		// transient supports are dropped.
		super.getInnerData();

		// The null checks cover a call made before initialize has run.
		if (taskItemDepListSupport != null)
		{
			dTask.setTaskItems(
				(DTaskItem[]) taskItemDepListSupport.getInnerData()
			);
			dTask.setTaskItemChanged(taskItemDepListSupport.isChanged());
		}
		if (displayItemDepListSupport != null)
		{
			dTask.setDisplayItems(
				(DDisplayItem[]) displayItemDepListSupport.getInnerData()
			);
			dTask.setDisplayItemsChanged(displayItemDepListSupport.isChanged());
		}

		return dTask;
	}

	/**
	 * The first call creates each support; later calls refresh the existing one so that the same
	 * list object, and anything holding it, stays in use.
	 */
	private void initialize()
	{
		if (taskItemDepListSupport == null)
		{
			taskItemDepListSupport = new TaskItemDependentListSupport(
				this, dTask.getTaskItems()
			);
		}
		else
		{
			taskItemDepListSupport.refresh(
				dTask.getTaskItems()
			);
		}

		if (displayItemDepListSupport == null)
		{
			displayItemDepListSupport = new DisplayItemDependentListSupport(
				this, dTask.getDisplayItems()
			);
		}
		else
		{
			displayItemDepListSupport.refresh(
				dTask.getDisplayItems()
			);
		}
	}

	/**
	 * initialize the Task if the task is an instance of ActivitySetTask; other task types
	 * are left unchanged.
	 * 
	 * @param displayItems New display list to be used to initialize the internal data member.
	 */
	protected synchronized void activitySetTaskInitialize(DDisplayItem[] displayItems)
	{
		// 158 selects the activity set task path, the same value getManager routes to the activity
		// set task manager; other types return with no change.
		if (getTaskType() == 158)
		{
			// 1st indicates whether the caller supplied certain displayItems that needs to be initialized.
			// If the caller does not intend to supply any display items to be used, then call into this method
			// with null as argument and ensures that the internal list (from dTask) will be used.						
			if (displayItems != null)
			{
				// Supplied items replace those in dTask before the list support is rebuilt or
				// refreshed from it; null keeps the current items.
				dTask.setDisplayItems(displayItems);
			}
			
			// Now, under this situation where Task is an instance of ActivitySetTask, do have we already been
			// initialized it?
			if (displayItemDepListSupport == null)
			{
				displayItemDepListSupport = new DisplayItemDependentListSupport(this, dTask.getDisplayItems());
			}
			else
			{
				displayItemDepListSupport.refresh(dTask.getDisplayItems());
			}
		}
	}

	/**
	 * {@link EditingClient #setInnerData}
	 */

	protected synchronized  void  setInnerData(DTask aData)
	{
		super.setInnerData(aData);

		// This empty branch does nothing; dTask is replaced below in any case.
		if (dTask != null)
		{
		}
		dTask = aData;

		// A null aData leaves the list supports holding their old contents and fires no refresh.
		if (dTask != null)
			{
			initialize();
			fireRefreshed();
		}
	}

	/**
	 * get the EJB's <code>ObjectManager</code>
	 */

	private ObjectManager getManager()
		{
		// The task type picks which server-side manager saves, refreshes and deletes this task, so
		// changing the type changes where these calls go.
		switch (getTaskType())
			{
			case 158:
				{
				return getServerImpl().getActivitySetTaskManager();
				}
			case 159:
				{
					return getServerImpl().getEditorTaskManager();
				}
			case 160:
				{
				return getServerImpl().getFormTaskManager();
				}
			default:
				{
				return getServerImpl().getTaskManager();
				}
			}
		}

	/**
	 * {@link EditingClient #save_}
	 */

	protected synchronized  void  save_(Time aTrxTime, String aComments, AccessPrivilege accessPriv)throws MESException
	{
		getManager().save(this, aTrxTime, aComments, accessPriv);
	}

	/**
	 * {@link EditingClient #refresh_}
	 */

	protected synchronized  void  refresh_()throws MESException
	{
		getManager().refresh(this);
	}

	/**
	 * {@link AbstractClient #delete_}
	 */

	protected synchronized  void  delete_ (Time aTrxTime, String aComment, AccessPrivilege accessPriv) throws MESException
	{
		getManager().delete(this, aTrxTime, aComment, accessPriv);
	}

	/**
	 * deletes this task and notifies the listeners that it has been deleted
	 */

	public synchronized void Delete(Time aTrxTime, String aComments, AccessPrivilege accessPriv) throws MESException
	{
		// Listeners are notified only after delete_ returns; if it throws, fireDeleted is skipped.
		delete_(aTrxTime, aComments, accessPriv);

		fireDeleted();
	}

	/**
	 * help document for this task.
	 */
	public synchronized String getHelpDocument()
	{
		return dTask.getHelpDocument();
	}

	/**
	 * hide the masthead.
	 */
	public synchronized boolean isHideMasthead()
	{
		return dTask.isHideMasthead();
	}

	/**
	 * hide the navigator.
	 */
	public synchronized boolean isHideNavigator()
	{
		return dTask.isHideNavigator();
	}

	/**
	 * hide the Task Panel.
	 */
	public synchronized boolean isHideTaskPanel()
	{
		return dTask.isHideTaskPanel();
	}

	/**
	 * icon for this task.
	 */
	public synchronized DsImage getLargeImage()
	{
		DsImage	result = null;
		
		long	largeImageKey = dTask.getLargeImageKey();
		// A key of zero or below means no image is set (the setter stores -1 for none), so no
		// lookup is made and null is returned.
		if (largeImageKey > 0)
		{
			try
			{
				// A failed lookup is logged and null is returned rather than thrown, so callers
				// must handle null.
				result = (DsImage)getServerImpl().getImageManager().getObject(largeImageKey);
			}
			catch (Exception any)
			{
				EventLog.dispatchException(any, this, "Method getLargeImage exception " + any.getClass().getName());
			}
		}

		return result;	
	}

	/**
	 * message pack for this task.
	 */
	public synchronized DsMessages getMessagePack()
	{
		DsMessages	msgPack = null;

		long msgPackKey = dTask.getMessagePackKey();

		// As with the images, a key of zero or below means no message pack is set.
		if (msgPackKey > 0)
		{
			try
			{
				msgPack = (DsMessages)getServerImpl().getMessagesManager().getObject(msgPackKey);
			}
			catch (Exception any)
			{
				EventLog.dispatchException(any, this, "Method getMessagePack exception " + any.getClass().getName());
			}
		}

		return msgPack;
	}

	/**
	 * is this task pausable.
	 */
	public synchronized boolean isPausable()
	{
		return dTask.isPausable();
	}

	/**
	 * short description for this task.
	 */
	public synchronized String getShortDescription()
	{
		return dTask.getShortDescription();
	}

	/**
	 * short description message Id for this task.
	 */
	public synchronized String getShortDescriptionMsgId()
	{
		return dTask.getShortDescriptionMsgId();
	}

	/**
	 * icon for this task.
	 */
	public synchronized DsImage getSmallImage()
	{
		DsImage	result = null;
		
		long	smallImageKey = dTask.getSmallImageKey();
		if (smallImageKey > 0L)
		{
			try
			{
				result = (DsImage)getServerImpl().getImageManager().getObject(smallImageKey);
			}
			catch (Exception any)
			{
				EventLog.dispatchException(any, this, "Method getSmallImage exception " + any.getClass().getName());
			}
		}

		return result;
	}

	/**
	 * is this task stoppable.
	 */
	public synchronized boolean isStoppable()
	{
		return dTask.isStoppable();
	}

	/**
	 * access privilege for the task.
	 */
	public synchronized AccessPrivilege getTaskPermittedPrivilege()
	{
		AccessPrivilege	result = null;

	 	long taskPermittedPrivilegeKey = dTask.getTaskPermittedPrivilegeKey();
		// A key of zero or below means no privilege is set; a lookup failure is logged and yields
		// null.
		if (taskPermittedPrivilegeKey > 0L)
		{
			try
			{
				result = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(taskPermittedPrivilegeKey);
			}
			catch (Exception any)
			{
				EventLog.dispatchException(any, this, "Method getTaskPermittedPrivilege exception " + any.getClass().getName());
			}
		}

		return result;
	}

	/**
	 * type for this task.
	 */
	public short getTaskType()
	{
		return dTask.getTaskType();
	}

	/**
	 * tooltip for this task.
	 */
	public synchronized String getToolTip()
	{
		return dTask.getToolTip();
	}

	/**
	 * tooltip message Id for this task.
	 */
	public synchronized String getToolTipMsgId()
	{
		return dTask.getToolTipMsgId();
	}

	/**
	 * task item for this task.
	 */
	public synchronized Vector getTaskItems()
	{
		// The cast assumes getAllObjects returns a Vector; the support is null until initialize
		// has run.
		return (Vector) taskItemDepListSupport.getAllObjects();
	}

	/**
	 * display item for this task.
	 */
	public synchronized Vector getDisplayItems()
	{
		return (Vector) displayItemDepListSupport.getAllObjects();
	}

	/**
	 * help document for this task.
	 */
	public synchronized void setHelpDocument(String helpDocument)
	{
		String oldValue = dTask.getHelpDocument();
		dTask.setHelpDocument(helpDocument);
		firePropertyChange("helpDocument", oldValue, helpDocument);
	}

	/**
	 * hide the masthead.
	 */
	public synchronized void setHideMasthead(boolean hideMasthead)
	{
		boolean oldValue = isHideMasthead();
		dTask.setHideMasthead(hideMasthead);
		// The new value is read back from dTask, so listeners see what was stored.
		firePropertyChange("hideMasthead", oldValue, isHideMasthead());
	}

	/**
	 * hide the navigator.
	 */
	public synchronized void setHideNavigator(boolean hideNavigator)
	{
		boolean oldValue = dTask.isHideNavigator();
		dTask.setHideNavigator(hideNavigator);
		firePropertyChange("hideNavigator", oldValue, hideNavigator);
	}

	/**
	 * hide the Task Panel.
	 */
	public synchronized void setHideTaskPanel(boolean hideTaskPanel)
	{
		boolean oldValue = dTask.isHideTaskPanel();
		dTask.setHideTaskPanel(hideTaskPanel);
		firePropertyChange("hideTaskPanel", oldValue, hideTaskPanel);
	}

	/**
	 * icon for this task.
	 */
	public synchronized void setLargeImage(DsImage dsImage)
	{
		long oldValue = dTask.getLargeImageKey();
		if (dsImage == null)
		{
			// -1 marks "no image"; getLargeImage treats any key of zero or below as unset.
			dTask.setLargeImageKey(-1L);
		}
		else
		{
			dTask.setLargeImageKey(dsImage.getKey());
		}

		// The event carries image keys, not DsImage objects.
		firePropertyChange("largeImage", oldValue, dTask.getLargeImageKey());
	}

	/**
	 * message pack for this task.
	 */
	public synchronized void setMessagePack(DsMessages messagePack)
	{
		long oldValue = dTask.getMessagePackKey();
		if (messagePack == null)
		{
			// -1 marks "no message pack", matching the greater-than-zero check in getMessagePack.
			dTask.setMessagePackKey(-1L);
		}
		else
		{
			dTask.setMessagePackKey(messagePack.getKey());
		}

		firePropertyChange("messagePack", oldValue, dTask.getMessagePackKey());
	}

	/**
	 * is this task pausable.
	 */
	public synchronized void setPausable(boolean pausable)
	{
		boolean oldValue = isPausable();
		dTask.setPausable(pausable);
		firePropertyChange("pausable", oldValue, isPausable());
	}

	/**
	 * short description for this task.
	 */
	public synchronized void setShortDescription(String shortDescription)
	{
		String oldValue = dTask.getShortDescription();
		dTask.setShortDescription(shortDescription);
		firePropertyChange("shortDescription", oldValue, shortDescription);
	}

	/**
	 * short description message Id for this task.
	 */
	public synchronized void setShortDescriptionMsgId(String shortDescriptionMsgId)
	{
		String oldValue = dTask.getShortDescriptionMsgId();
		dTask.setShortDescriptionMsgId(shortDescriptionMsgId);
		firePropertyChange("shortDescriptionMsgId", oldValue, shortDescriptionMsgId);
	}

	/**
	 * icon for this task.
	 */
	public synchronized void setSmallImage(DsImage smallImage)
	{
		long oldValue = dTask.getSmallImageKey();
		if (smallImage == null)
		{
			// -1 marks "no image", matching the greater-than-zero check in getSmallImage.
			dTask.setSmallImageKey(-1L);
		}
		else
		{
			dTask.setSmallImageKey(smallImage.getKey());
		}

		firePropertyChange("smallImage", oldValue, dTask.getSmallImageKey());
	}

	/**
	 * is this task stoppable.
	 */
	public synchronized void setStoppable(boolean stoppable)
	{
		boolean oldValue = isStoppable();
		dTask.setStoppable(stoppable);
		firePropertyChange("stoppable", oldValue, isStoppable());
	}

	/**
	 * access privilege for the Task.
	 */
	public synchronized void setTaskPermittedPrivilege(AccessPrivilege taskPermittedPrivilege)
	{
		long oldValue = dTask.getTaskPermittedPrivilegeKey();
		// newValue starts at -1 so the event reports -1 when the privilege is cleared.
		long newValue = -1L;
		
		if (taskPermittedPrivilege == null)
		{
			dTask.setTaskPermittedPrivilegeKey(-1L);
		}
		else
		{
			newValue = taskPermittedPrivilege.getKey();
			dTask.setTaskPermittedPrivilegeKey(newValue);
		}

		firePropertyChange("taskPermittedPrivilege", oldValue, newValue);
	}

	/**
	 * type for this task.
	 */
	public synchronized void setTaskType(short taskType)
	{
		// Unlike the other setters, this fires no property change. The new type also changes the
		// manager that getManager selects.
		dTask.setTaskType(taskType);
	}

	/**
	 * tooltip for this task.
	 */
	public synchronized void setToolTip(String toolTip)
	{
		String oldValue = dTask.getToolTip();
		dTask.setToolTip(toolTip);
		firePropertyChange("toolTip", oldValue, toolTip);
	}

	/**
	 * tooltip message Id for this task.
	 */
	public synchronized void setToolTipMsgId(String toolTipMsgId)
	{
		String oldValue = dTask.getToolTipMsgId();
		dTask.setToolTipMsgId(toolTipMsgId);
		firePropertyChange("toolTipMsgId", oldValue, toolTipMsgId);
	}

	/**
	 * Help process assistance to get the linked object of this object
	 * @param  result A container to fill up the references.
	 */
	public void getLinkedObject(List result)
	{
		// Each getter may return null when its key is unset or its lookup fails; the order here
		// sets the order of the links.
		appendLinks(result, getMessagePack());
		appendLinks(result, getLargeImage());
		appendLinks(result, getSmallImage());
		appendLinks(result, getTaskItems());
		appendLinks(result, getDisplayItems());
		appendLinks(result, getTaskPermittedPrivilege());
	}

	/**
	 * @param privilege The UPDATE_CONTROLLED_PRIVILEGE for this object.
	 */
	public synchronized void setUpdatePrivilege(AccessPrivilege privilege)
	{
		// getInnerData also copies the list contents into dTask before the privilege key is read.
		long oldUpdatePrivlegeKey = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
		// A null privilege clears the key with -1.
		long privilegeKey = (privilege == null) ? -1 : privilege.getKey();
		((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(privilegeKey);

		// Notify possible listener(s) regarding the privilege change.
		fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
	}

	/**
	 *
	 * @param privilege The framework DELETE_CONTROLLED_PRIVILEGE for this object.
	 */
	public synchronized void setDeletePrivilege(AccessPrivilege privilege)
	{
		long oldDeletePrivlegeKey = ((IUDAccessControlled) getInnerData())
			.getDeletePrivilegeKey();
		// A null privilege clears the key with -1.
		long privilegeKey = (privilege == null) ? -1 : privilege.getKey();
		((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(privilegeKey);

		// Notify possible listener(s) regarding the privilege change.
		fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
	}

	/**
	 * @return The UPDATE_CONTROLLED_PRIVILEGE for this object or a null reference if it does
	 *         not exist. This will use the AccessPrivilege related inquiring method of this
	 *         class.
	 */
	public synchronized AccessPrivilege getUpdatePrivilege()
	{
		AccessPrivilege privilege = null;

		try
		{
			// The key is passed on unchecked, even -1; only MESException is caught, logged, and
			// returned as null.
			privilege =
				(AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(
					((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey()
				);
		}
		catch (MESException aMesExp)
		{
			EventLog.logException(aMesExp, this, "getUpdatePrivilege()");
		}

		return privilege;
	}

	/**
	 * @return The DELETE_CONTROLLED_PRIVILEGE for this object or a null reference if is does not
	 *         exist. This will use the AccessPrivilege related inquiring method of this class.
	 */
	public synchronized AccessPrivilege getDeletePrivilege()
	{
		AccessPrivilege privilege = null;

		try
		{
			// As with the update privilege, the key goes to the manager unchecked and only
			// MESException becomes a null result.
			privilege =
				(AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(
					((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey()
				);
		}
		catch (MESException aMesExp)
		{
			EventLog.logException(aMesExp, this, "getDeletePrivilege()");
		}

		return privilege;
	}

	/**
	 * Synchronously attempts to remove the given task item. A task item object must be one of the
	 * member of internal dependent list.
	 *
	 * @param toBeRemovedTaskItem The task item to be removed from internal list.
	 * @return A boolean <code>true</code> value indicates successful removal of the given task
	 *         item object; otherwise, the remove process failed, and no actualy removal had
	 *         performed. Typically, if the object to be removed is NULL or does not exist in the
	 *         internal list, the call returns <code>false</code>.
	 */
	public synchronized boolean removeTaskItem(TaskItem toBeRemovedTaskItem)
	{
		boolean
			result = false;

		// First, mark the object's task item as changed.
		dTask.setTaskItemChanged(true);

		result = taskItemDepListSupport.removeObject(toBeRemovedTaskItem);

		return result;
	}

	/**
	 * Specify the equality of this task with the given task specified here.
	 *
	 * @param mustBeTask The task instance to be compared with this task object.
	 * @return <code>true</code> indicates that both instances are the same; otherwise,
	 *         <code>false</code> indicates their differences.
	 *
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public synchronized boolean equals(Object mustBeTask)
	{
		boolean
			result = false;

		if (mustBeTask instanceof Task)
		{
			Task
				theOtherTask = (Task) mustBeTask;

			// Equality uses the key only, so two unsaved tasks with equal keys compare equal.
			// hashCode is not overridden to match.
			result = this.getKey() == theOtherTask.getKey();
		}

		return result;
	}

	/**
	 * saves this task without a transaction time, comment or access privilege.
	 */
	public Response save()
	{
		// All three arguments are null.
		return save(null, null, null);
	}
}

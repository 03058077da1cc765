/*
 * Wraps a DTaskGroup data object as a client-side task group: property getters read the data
 * object directly, setters write it and fire property-change events, and image, message-pack,
 * start-task and privilege keys are resolved into objects through the server's managers. Two
 * transient helpers hold the object's working state, one for user-defined attributes and one for
 * the ordered task relationships; initialize() builds or refreshes them from the data object.
 * getInnerData() copies their contents back into the data object, which happens before
 * serialization and whenever privilege keys are read or written. Save, refresh and delete are
 * passed to the task group manager. Task order within the group is kept numbered from one by the
 * add and remove methods.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DTaskGroup;
import com.lorvetro.shopflow.common.dataobjects.DTaskGroupTaskRelationship;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class TaskGroup extends Categorical implements INamedUDA, com.lorvetro.compatibility.client.ILinkObject, IUpdateDeleteAccessControlled, Serializable
{
	/**
	 * The data object that every property accessor reads and writes; setInnerData replaces it and
	 * the transient helpers are then rebuilt from the new one.
	 */
	private DTaskGroup		dTaskGroup;
	/**
	 * Not serialized, so readObject and the constructors rebuild it through initialize(); it holds
	 * the relationship wrappers until getInnerData converts them back into an array.
	 */
	protected transient TaskGroupTaskRefListSupport taskGroupTaskRefListSupport;

	protected TaskGroup(Server server)
	{
		this(new DTaskGroup(), server);
		// Runs after the delegated constructor has called markUnchanged(), so a freshly created
		// task group ends up marked new rather than unchanged.
		markNew();
	}

	protected TaskGroup(DTaskGroup dTask, Server server)
	{
		super(dTask, server);
		this.dTaskGroup = dTask;
		// dTaskGroup must be assigned first, because initialize() reads the relationships and
		// user-defined attributes from it.
		initialize();
		markUnchanged();
	}
	//-------------------------------------Serialization methods-------------------------------------------------

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
	{  
		//always perform the default de-serialization first
		aInputStream.defaultReadObject();  
		//initilize all transient fields here
		initialize();
		// After deserialization the object adds itself to the default server's task group manager
		// cache.
		ServerImpl.getDefaultServer().getTaskGroupManager().addObjectToCache(this);
	}  

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException    
	{  
		// Pushes the current relationship list and attribute values into dTaskGroup, so the
		// default write below stores up-to-date data; the transient helpers themselves are not
		// written.
		getInnerData(); 
		//perform the default serialization for all non-transient, non-static fields
		aOutputStream.defaultWriteObject();  
	}
	//----------------------------------------------------------------------------------------------------------

	public String getClassType()	{ return "TaskGroup"; }

	/**
	 * Created by initialize(); setInnerData cleans it up and sets it to null before initialize()
	 * creates a new one.
	 */
	private transient UDAInstance udaSupport;   
	private void initialize()
	{
		udaSupport = new UDAInstance(this, dTaskGroup.getUserDefinedAttributes());
		// The first call creates the list helper, and later calls refresh the existing instance
		// with the new relationship array instead of replacing it.
		if (taskGroupTaskRefListSupport == null) {
			taskGroupTaskRefListSupport = new TaskGroupTaskRefListSupport(this, dTaskGroup.getTaskGroupTaskRelationships());
		} else {
			taskGroupTaskRefListSupport.refresh(dTaskGroup.getTaskGroupTaskRelationships());
		}
	}

	protected synchronized Object getInnerData()
	{
		super.getInnerData();
		// The array cast matches the element type the inner helper reports through getInnerType.
		dTaskGroup.setTaskGroupTaskRelationships((DTaskGroupTaskRelationship[])taskGroupTaskRefListSupport.getInnerData());
		dTaskGroup.setUserDefinedAttributes(udaSupport.getInnerData());
		return dTaskGroup;
	}

	protected synchronized void setInnerData(DTaskGroup innerData)
	{
		super.setInnerData(innerData);
		// Cleanup applies only when there was earlier data; with a null innerData, udaSupport
		// stays null and no refresh event fires.
		if (dTaskGroup != null) {
			udaSupport.cleanup();
			udaSupport = null;
		}
		dTaskGroup = innerData;
		if (dTaskGroup != null) {
			initialize();
			fireRefreshed();
		}
	}

	//==================================================================================
	//     Start of DTaskGroup property accessors
	//==================================================================================

	public synchronized boolean isJumpPage()
	{
		return dTaskGroup.isJumpPage();
	}

	public synchronized long getJumpPageImageKey()
	{
		return dTaskGroup.getJumpPageImageKey();
	}

	public synchronized DsImage getLargeImage()
	{
		DsImage image = null;
		// Keys of zero or less mean no image; the setters store -1 for null, so setting null makes
		// this return null. Lookup failures are logged and also yield null.
		long key = dTaskGroup.getLargeImageKey();
		if (key > 0) {
			try {
				image = (DsImage) getServerImpl().getImageManager().getObject(key);
			} catch (Exception e) {
				EventLog.dispatchException(e, this,"getLargeImage(" + key + ")");
			}
		}
		return image;
	}

	public synchronized DsMessages getMessagePack()
	{
		DsMessages dsMsgs = null;
		long msgPackKey = dTaskGroup.getMessagePackKey();
		if (msgPackKey > 0) {
			try {
				dsMsgs = (DsMessages) getServerImpl().getMessagesManager().getObject(msgPackKey);
			} catch (Exception e) {
				EventLog.dispatchException(e, this,"getMessagePack(" + msgPackKey + ")");
			}
		}
		return dsMsgs;
	}

	public synchronized String getShortDescription()
	{
		return dTaskGroup.getShortDescription();
	}

	public synchronized String getShortDescriptionMsgId()
	{
		return dTaskGroup.getShortDescriptionMsgId();
	}

	public synchronized DsImage getSmallImage()
	{
		DsImage image = null;
		long key = dTaskGroup.getSmallImageKey();
		if (key > 0) {
			try {
				image = (DsImage) getServerImpl().getImageManager().getObject(key);
			} catch (Exception e) {
				EventLog.dispatchException(e, this,"getSmallImage(" + key + ")");
			}
		}
		return image;
	}

	public synchronized Task getStartTask()
	{
		Task task = null;
		// The start task is first looked for among this group's own tasks by key and fetched from
		// the task manager only if none matches.
		long taskKey = dTaskGroup.getStartTaskKey();
		if (taskKey > 0) {
			try {
				Iterator itor = getTasks().iterator();
				while (itor.hasNext()) {
					Task obj = (Task)itor.next();
					if (obj.getKey() == taskKey) {
						task = obj;
						break;
					}
				}
				//if start task is not inside the task group, retrieve from server
				if (task == null) {
					task = (Task) getServerImpl().getTaskManager().getObject(taskKey);
				}
			} catch (Exception e) {
				EventLog.dispatchException(e, this,"getStartTask(" + taskKey + ")");
			}
		}
		return task;
	}

	public synchronized String getToolTip()
	{
		return dTaskGroup.getToolTip();
	}

	public synchronized String getToolTipMsgId()
	{
		return dTaskGroup.getToolTipMsgId();
	}

	public synchronized void setJumpPage(boolean newJumpPage)
	{
		boolean oldValue = isJumpPage();
		dTaskGroup.setJumpPage(newJumpPage);
		// Old and new values are both read through the getter, so listeners see the value as the
		// data object reports it.
		firePropertyChange("jumpPage", oldValue, isJumpPage());
	}

	public synchronized void setLargeImage(DsImage newLargeImage)
	{
		DsImage oldValue = getLargeImage();
		// Storing -1 for null keeps the key at or below zero, which getLargeImage treats as no
		// image.
		dTaskGroup.setLargeImageKey((newLargeImage == null) ? -1 : newLargeImage.getKey());
		firePropertyChange("largeImage", oldValue, getLargeImage());
	}

	public synchronized void setMessagePack(DsMessages newPack)
	{
		DsMessages oldValue = getMessagePack();
		dTaskGroup.setMessagePackKey((newPack == null) ? -1 : newPack.getKey());
		firePropertyChange("messagePack", oldValue, getMessagePack());
	}

	public synchronized void setShortDescription(String newDescription)
	{
		String oldValue = getShortDescription();
		dTaskGroup.setShortDescription(newDescription);
		firePropertyChange("shortDescription", oldValue, getShortDescription());
	}

	public synchronized void setShortDescriptionMsgId(String newDescription)
	{
		String oldValue = getShortDescriptionMsgId();
		dTaskGroup.setShortDescriptionMsgId(newDescription);
		firePropertyChange("shortDescriptionMsgId", oldValue, getShortDescriptionMsgId());
	}

	public synchronized void setSmallImage(DsImage newSmallImage)
	{
		DsImage oldValue = getSmallImage();
		dTaskGroup.setSmallImageKey((newSmallImage == null) ? -1 : newSmallImage.getKey());
		firePropertyChange("smallImage", oldValue, getSmallImage());
	}

	public synchronized void setStartTask(Task newStartTask)
	{
		Task oldValue = getStartTask();
		dTaskGroup.setStartTaskKey((newStartTask == null) ? -1 : newStartTask.getKey());
		// Unlike the other setters, the new value passed to listeners is the argument itself, not
		// the value re-read through getStartTask().
		firePropertyChange("startTask", oldValue, newStartTask);
	}

	public synchronized void setToolTip(String newToolTip)
	{
		String oldValue = getToolTip();
		dTaskGroup.setToolTip(newToolTip);
		firePropertyChange("toolTip", oldValue, getToolTip());
	}

	public synchronized void setToolTipMsgId(String newToolTip)
	{
		String oldValue = getToolTipMsgId();
		dTaskGroup.setToolTipMsgId(newToolTip);
		firePropertyChange("toolTipMsgId", oldValue, getToolTipMsgId());
	}
	//==================================================================================
	//     End of DTaskGroup property accessors
	//==================================================================================

	public synchronized void setTaskGroupTaskRelationshipsChanged(boolean mark)
	{
		dTaskGroup.setTaskGroupTaskRelationshipsChanged(mark);
	}
	
	/**
	 * Both privilege-key getters return 0 and both key setters ignore their argument; the
	 * privilege methods further down work on the inner data object instead.
	 */
	public long getDeletePrivilegeKey() {
    	return 0;
    }

    public long getUpdatePrivilegeKey() {
    	return 0;
    }

    public void setUpdatePrivilegeKey(long key) {
    	//do nothing;
    }

    public void setDeletePrivilegeKey(long key) {
    	//do nothing;
    }
	
	/**
	 * Saves this TaskGroup through the task group manager.
	 * 
	 * @param trxTime A Time object containing the effective date/time of the change.
	 * @param comment A general description about the change made.
	 * @throws MESException when save operation failed on server   
	 */
	protected synchronized void save_(Time trxTime, String comment, AccessPrivilege password) throws MESException
	{
		getServerImpl().getTaskGroupManager().save(this, trxTime, comment, password);
	}
	protected synchronized void refresh_() throws MESException
	{
		getServerImpl().getTaskGroupManager().refresh(this);
	}
	protected synchronized void delete_(Time trxTime, String comment, AccessPrivilege password) throws MESException
	{
		getServerImpl().getTaskGroupManager().delete(this, trxTime, comment, password);
	}
	/**
	 * fireDeleted() runs only after delete_ returns; if the manager throws MESException, no
	 * deleted event is sent.
	 */
	public synchronized void Delete(Time trxTime, String comment, AccessPrivilege password) throws MESException
	{
		delete_(trxTime, comment, password);
		fireDeleted();
	}

	public synchronized TaskGroupTaskRelationship addTaskGroupTaskRelationship(Task task)
	{
		// The new relationship's order is one more than the current count, so a group holding
		// three relationships gives the new one order 4.
		TaskGroupTaskRelationship tgtRelationship = ManagerSupport.createTaskGroupTaskRelationship(null, this);
		//following is to keep sorted and task order starts from one.
		int order = 1 + taskGroupTaskRefListSupport.getAllObjects().size();
		tgtRelationship.setTask(task, order);
		taskGroupTaskRefListSupport.addObject(tgtRelationship);
		//following line is to make sure relationship is dirty.
		dTaskGroup.setTaskGroupTaskRelationshipsChanged(true);
		return tgtRelationship;
	}
	public synchronized Vector<TaskGroupTaskRelationship> getTaskGroupTaskRelationships()
	{
		return new Vector<TaskGroupTaskRelationship>(taskGroupTaskRefListSupport.getAllObjects());
	}
	public synchronized void removeTaskGroupTaskRelationship(TaskGroupTaskRelationship object)
	{
		// After removal every later relationship moves down by one, e.g. removing order 2 from
		// orders 1 to 4 turns 3 into 2 and 4 into 3, keeping the numbering continuous from one.
		taskGroupTaskRefListSupport.removeObject(object);
		//now it is time to fix up the task order of the TaskGroupTaskRelationships
		//after the relationship that was just removed.
		Iterator itor = getTaskGroupTaskRelationships().iterator();
		while (itor.hasNext()) {
			TaskGroupTaskRelationship o = (TaskGroupTaskRelationship)itor.next();
			if (o.getTaskOrder() > object.getTaskOrder()) {
				o.setTaskOrder(o.getTaskOrder() - 1);
			}
		}
		//following is to make sure now this taskgroup is considered dirty
		dTaskGroup.setTaskGroupTaskRelationshipsChanged(true);
	}
	public synchronized void removeTaskGroupTaskRelationship(Task toBeRemovedObj)
	{
		Vector<TaskGroupTaskRelationship> taskRelationships = getTaskGroupTaskRelationships();
		Iterator it = taskRelationships.iterator();
		while (it.hasNext()) {
			TaskGroupTaskRelationship oneRelationship = (TaskGroupTaskRelationship)it.next();
			// Relationships are matched by task key, and only the first match is removed.
			if (oneRelationship.getTask().getKey() == toBeRemovedObj.getKey()) {
				removeTaskGroupTaskRelationship(oneRelationship);
				break;
			}
		}
	}
	/**
	 * Converts between the relationship wrappers and their DTaskGroupTaskRelationship data; each
	 * wrapper built from data gets this task group as its parent.
	 */
	class TaskGroupTaskRefListSupport extends DependentListSupport
	{
		TaskGroupTaskRefListSupport(AbstractClient owner, DTaskGroupTaskRelationship[] objects)
		{
			super(owner, objects);
		}
		protected Class getInnerType()
		{
			return DTaskGroupTaskRelationship.class;
		}
		protected Object toInnerData(Object target)
		{
			return ((TaskGroupTaskRelationship) target).getInnerData();
		}
		protected Object fromInnerData(Object data)
		{
			return new TaskGroupTaskRelationship((DTaskGroupTaskRelationship)data, (Categorical)owner);
		}
	}

	/* INamedUDA implementations */
	protected synchronized UDAInstance getUDA()
	{
		return udaSupport;
	}
	public synchronized Object getUDA(String logicalName) throws MESException
	{
		return udaSupport.getUDA(logicalName);
	}
	public synchronized void setUDA(Object value, String logicalName) throws MESException
	{
		udaSupport.setUDA(value, logicalName);
	}

	/**
	 * Collects the message pack, both images and a copy of the relationship list; a reference with
	 * no key produces null, which is passed to appendLinks as is.
	 */
	public void getLinkedObject(List result)
	{
		appendLinks(result, getMessagePack());
		appendLinks(result, getLargeImage());
		appendLinks(result, getSmallImage());
		appendLinks(result, getTaskGroupTaskRelationships());
	}

	/* ----------------------------------------------------------------------------
	 * Access control implementation from IUpdateDeleteAccessControlled.
	 * ---------------------------------------------------------------------------- */
	/**
	 * Sets the update privilege for this object.
	 * 
	 * @param accessPrivilege the new access privilege for updating the object.
	 */
	public synchronized void setUpdatePrivilege(AccessPrivilege accessPrivilege)
	{
		// The old key is read from the inner data cast to IUDAccessControlled, and each
		// getInnerData() call also syncs the relationship and attribute helpers; a null privilege
		// is stored as -1.
		long oldUpdatePrivlegeKey = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
		long updatePrivilegeKey = accessPrivilege == null ? -1 : accessPrivilege.getKey();
		((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(updatePrivilegeKey);

		fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, updatePrivilegeKey);
	}

	/**
	 * Sets the delete privilege for this object.
	 * 
	 * @param accessPrivilege the new access privilege for deleting the object.
	 */
	public synchronized void setDeletePrivilege(AccessPrivilege accessPrivilege)
	{
		long oldDeletePrivlegeKey = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
		long deletePrivilegeKey = accessPrivilege == null ? -1 : accessPrivilege.getKey();
		((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(deletePrivilegeKey);
		fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, deletePrivilegeKey);
	}

	/**
	 * Gets the privilege required to update the object.
	 *
	 * @return The {@link AccessPrivilege} for updating the object, or null if it could not be retrieved.
	 */
	public synchronized AccessPrivilege getUpdatePrivilege()
	{
		AccessPrivilege returnVal=null;
		try{
			// The key is resolved through the access privilege manager; an MESException is logged
			// and null returned.
			returnVal = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
		}catch (MESException e){
			EventLog.logException(e, this, "getUpdatePrivilege()");
		}
		return returnVal;
	}

	/**
	 * Gets the privilege required to delete the object.
	 *
	 * @return The {@link AccessPrivilege} for deleting the object, or null if it could not be retrieved.
	 */
	public synchronized AccessPrivilege getDeletePrivilege()
	{
		AccessPrivilege returnVal=null;
		try{
			returnVal = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
		}catch (MESException e){
			EventLog.logException(e, this, "getDeletePrivilege()");
		}
		return returnVal;
	}
	//--------------------------------- end of IUpdateDeleteAccessControlled ------------------------------------------

	public synchronized int getTaskCount()
	{
		int taskCount = 0;
		try {
		// Any exception from the list helper yields a count of 0.
		taskCount =  taskGroupTaskRefListSupport.getAllObjects().size();
		} catch (Exception e) {}
		return taskCount;
	}

	public synchronized Vector getTasks()
	{
		Vector tasks = new Vector();
		try {
		// Tasks come back in relationship-list order; if an exception occurs partway, the tasks
		// gathered so far are returned.
		Vector tgtr = (Vector)taskGroupTaskRefListSupport.getAllObjects();
		for (int tt = 0; tt < tgtr.size(); tt++) {
			TaskGroupTaskRelationship tgtRelationship = (TaskGroupTaskRelationship) tgtr.get(tt);
			tasks.add(tgtRelationship.getTask());
		}
		return tasks;
		} catch (Exception e) {}
		return tasks;
	}

	/**
	 * Saves this TaskGroup.
	 * <br>Calls save(Time, String, AccessPrivilege) with null parameters.
	 * @return Response object of the save execution.
	 */
	public Response save() {
		// Passes a null time, comment and privilege to the three-argument save.
		return save(null, null, null);
	}
}

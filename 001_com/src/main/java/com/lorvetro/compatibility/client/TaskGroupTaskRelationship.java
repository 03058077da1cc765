package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DTaskGroupTaskRelationship;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * Links one task into a TaskGroup at a given order. The Task is resolved lazily from the stored
 * key and type, then cached in this object.
 */
public class TaskGroupTaskRelationship extends Dependent implements com.lorvetro.compatibility.client.ILinkObject, Serializable {
  
    private DTaskGroupTaskRelationship	dTaskGroupTaskRel;

  private Task task;

  /**
   * markNew() runs after the delegated constructor, so a new relationship stays marked as new.
   */
  protected TaskGroupTaskRelationship(Categorical parent) {
		this(new DTaskGroupTaskRelationship(), parent);
		markNew();
	}

	protected TaskGroupTaskRelationship(Server server) {
		this(new DTaskGroupTaskRelationship(), server);
		markNew();
	}

	protected TaskGroupTaskRelationship(DTaskGroupTaskRelationship dTaskGroupTaskRel, Categorical parent) {
		super(dTaskGroupTaskRel, parent);
		this.dTaskGroupTaskRel = dTaskGroupTaskRel;
		initialize();
	}

	protected TaskGroupTaskRelationship(DTaskGroupTaskRelationship dTaskGroupTaskRel, Server server) {
		super(dTaskGroupTaskRel, server);
		this.dTaskGroupTaskRel = dTaskGroupTaskRel;
		initialize();
	}

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		//always perform the default de-serialization first
		aInputStream.defaultReadObject();      
		//initilize all transient fields here
		initialize();
	}  

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {  
		getInnerData();  
		//perform the default serialization for all non-transient, non-static fields
		aOutputStream.defaultWriteObject();  
	}  
	protected Object getInnerData() {
		// Locking on the root object shares one monitor with the owning group's synchronized
		// state.
		synchronized(getRootLockObject()) {
			super.getInnerData();
			return dTaskGroupTaskRel;
		}
	}
	protected void setInnerData(DTaskGroupTaskRelationship innerData) {
		synchronized (getRootLockObject()) {
			super.setInnerData(innerData);
			dTaskGroupTaskRel = innerData;
			task = null;
			if (dTaskGroupTaskRel != null) {
				fireRefreshed();
			}
		}
	}
	private void initialize() {
	}

	public String getClassType()	{ return "TaskGroupTaskRelationship"; }

  /**
   *   Returns a string in the form of taskname, or an empty string if no task is loaded.
   *   @return The name of the task of this relationship object
   */
	public String toString() {
		// Only a task that is already cached is used, so an unresolved relationship shows as empty
		// with no server call.
		if (task == null) {
			return "";
		} else {
			return task.getName();
		}
	}

	/**
	 * Returns a Task object referenced by the object.
	 * 
	 * @return a Task object
	 * @see Task
	 */
	public Task getTask() {
		synchronized(getRootLockObject()) {
			// A failed or empty lookup leaves task null, so the next call tries again. Only a
			// non-null result is cached.
			if (task == null) {
				try {
					Object object = null;
					// the task type selects the manager that holds the task
					switch (dTaskGroupTaskRel.getTaskType()) {
						// Types 158, 159 and 160 each go to their own manager. Every other type
						// goes to the general task manager.
						case 158:
							object = getServerImpl().getActivitySetTaskManager().getObject(dTaskGroupTaskRel.getTaskKey());
							break;
						case 159:
							object = getServerImpl().getEditorTaskManager().getObject(dTaskGroupTaskRel.getTaskKey());
							break;
						case 160:
							object = getServerImpl().getFormTaskManager().getObject(dTaskGroupTaskRel.getTaskKey());
							break;
						default:
							object = getServerImpl().getTaskManager().getObject(dTaskGroupTaskRel.getTaskKey());
							break;
					}
					if (object != null) {
						task = (Task) object;
					}
				} catch (MESException ex) {
					EventLog.logException(ex, this, "getTask(" + toString() + ")");
				}
			}
			return task;
		}
	}

	/**
	 * Returns a order number.
	 * 
	 * @return order number
	 */
	public int getTaskOrder() {
		synchronized(getRootLockObject()) {
			return dTaskGroupTaskRel.getTaskOrder();
		}
	}

	/**
	 * Sets the order of the task inside its TaskGroup object.
	 */
	public void setTaskOrder(int value) {
		synchronized(getRootLockObject()) {
			dTaskGroupTaskRel.setTaskOrder(value);
		}
	}

	/**
	 * Sets the task that this TaskGroupTaskRelationship object will connect,
	 * together with its order inside the TaskGroup object.
	 */
	public void setTask(Task task, int taskOrder) {
		// The task must be non-null, because its key and type are read at once. The cached task is
		// replaced directly, without going through the lookup.
		synchronized(getRootLockObject()) {
			this.task = task;
			dTaskGroupTaskRel.setTaskKey(task.getKey());
			dTaskGroupTaskRel.setTaskType(task.getTaskType());
			this.dTaskGroupTaskRel.setTaskOrder(taskOrder);
		}
	}
	
	//--------------------------- ILinkObject implementation ----------------------------
	public void getLinkedObject(List result){
		appendLinks(result, getTask());
	}
}

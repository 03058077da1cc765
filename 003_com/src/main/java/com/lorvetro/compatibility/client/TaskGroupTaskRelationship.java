/*
 * Links one task group to one task by storing the task's key, type and 1-based order in a
 * DTaskGroupTaskRelationship. The Task itself is cached in a field that getTask fills lazily
 * through the manager for the stored type, setTask fills directly, and setInnerData clears. Every
 * accessor except toString locks the root lock object obtained from the Dependent base class.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DTaskGroupTaskRelationship;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class TaskGroupTaskRelationship
    extends Dependent
    implements ILinkObject, Serializable
{
    /**
     * Holds the key, type and order; this is the state that serialization carries and that
     * TaskGroup gathers through its list support.
     */
    private DTaskGroupTaskRelationship  dTaskGroupTaskRel;
    /**
     * Cache of the resolved task; null until getTask loads it or setTask supplies it.
     */
    private Task                        task;

    /**
     * Creates a new relationship under a parent group; TaskGroup.addTaskGroupTaskRelationship uses
     * this path and then calls setTask.
     */
    protected TaskGroupTaskRelationship( Categorical parent )
    {
        this( new DTaskGroupTaskRelationship(), parent );
        markNew();
    }

    protected TaskGroupTaskRelationship( Server server )
    {
        this( new DTaskGroupTaskRelationship(), server );
        markNew();
    }

    /**
     * Wraps existing data and does not mark the relationship new; TaskGroup's list support uses
     * this when it rebuilds its wrappers.
     */
    protected TaskGroupTaskRelationship( DTaskGroupTaskRelationship dTaskGroupTaskRel, Categorical  parent )
    {
        super( dTaskGroupTaskRel, parent );
        this.dTaskGroupTaskRel = dTaskGroupTaskRel;
        this.initialize();
    }

    protected TaskGroupTaskRelationship( DTaskGroupTaskRelationship dTaskGroupTaskRel, Server server )
    {
        super(dTaskGroupTaskRel, server);
        this.dTaskGroupTaskRel = dTaskGroupTaskRel;
        this.initialize();
    }

    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException
    {
        aInputStream.defaultReadObject();
        this.initialize();
    }

    private void writeObject(ObjectOutputStream aOutputStream)
        throws IOException
    {
        // Make certain that the object that is being serialized has all of its
        // dependent objects taken care of
        // If this is a remote object, then all of it's dependent objects are
        // already "ready"
        // However, if the object is local (added to an object cache) then we
        // need to trigger updating the child objects to ensure that they are
        // ready for serialization.
        this.getInnerData();

        aOutputStream.defaultWriteObject();
    }
    

    /**
     * Runs the base class's gathering under the root lock before returning the same data object,
     * not a copy.
     */
    protected Object getInnerData()
    {
        synchronized (this.getRootLockObject())
        {
            super.getInnerData();
            return( this.dTaskGroupTaskRel );
        }
    }

    protected void setInnerData(DTaskGroupTaskRelationship dTaskGroupTaskRel)
    {
        synchronized (this.getRootLockObject())
        {
            super.setInnerData(dTaskGroupTaskRel);
            this.dTaskGroupTaskRel = dTaskGroupTaskRel;
            this.task = null;

            // A refreshed event fires only when real data was supplied; the cached task is cleared
            // so it is loaded again from the new data.
            if ( this.dTaskGroupTaskRel != null )
            {
                fireRefreshed();
            }
        }
    }
    
    private void initialize()
    {
    }


    public String getClassType()
    {
        return ("TaskGroupTaskRelationship");
    }

    /**
     * Never triggers a load, so before getTask or setTask has filled the cache this returns an
     * empty string.
     */
    public String toString()
    {
        if ( this.task == null )
        {
            return( "" );
        }
        return( this.task.getName() );
    }

    /**
     * Loads the task at most once per cached value; a failed or empty lookup leaves the cache
     * null, so the next call tries again.
     */
    public Task getTask()
    {
        synchronized( this.getRootLockObject() )
        {
            if ( this.task == null )
            {
                try
                {
                    // The stored task type picks the manager: 158, 159 and 160 each go to their
                    // own task manager, and any other value goes to the general task manager.
                    Object  object = null;
                    // load the task through the manager matching its stored type
                    switch ( this.dTaskGroupTaskRel.getTaskType() )
                    {
                        case 158:
                            object = this.getServerImpl().getActivitySetTaskManager().getObject( this.dTaskGroupTaskRel.getTaskKey() );
                            break;

                        case 159:
                            object = this.getServerImpl().getEditorTaskManager().getObject( this.dTaskGroupTaskRel.getTaskKey() );
                            break;

                        case 160:
                            object = this.getServerImpl().getFormTaskManager().getObject( this.dTaskGroupTaskRel.getTaskKey() );
                            break;

                        default:
                            object = this.getServerImpl().getTaskManager().getObject( this.dTaskGroupTaskRel.getTaskKey() );
                            break;
                    }

                    // A null result leaves the cache unset and null is returned.
                    if ( object != null )
                    {
                        this.task = (Task) object;
                    }
                }
                catch ( MESException ex )
                {
                    // toString is empty while the task is still unloaded, so the logged context
                    // here reads "getTask()".
                    EventLog.logException( ex, this, "getTask(" + this.toString() + ")" );
                }

            }
            return (this.task);
        }
    }

    /**
     * The order is read straight from the data object; TaskGroup renumbers it when an earlier
     * relationship is removed.
     */
    public int getTaskOrder()
    {
        synchronized( this.getRootLockObject() )
        {
            return( this.dTaskGroupTaskRel.getTaskOrder() );
        }
    }

    public void setTaskOrder( int value )
    {
        synchronized( this.getRootLockObject() )
        {
            this.dTaskGroupTaskRel.setTaskOrder( value );
        }
    }



    /**
     * Fills the cache and copies key, type and order into the data, so a later getTask needs no
     * lookup; a null task throws NullPointerException at getKey.
     */
    public void setTask(Task task, int taskOrder)
    {
        synchronized (this.getRootLockObject())
        {
            this.task = task;
            this.dTaskGroupTaskRel.setTaskKey(task.getKey());
            this.dTaskGroupTaskRel.setTaskType(task.getTaskType());
            this.dTaskGroupTaskRel.setTaskOrder( taskOrder );
        }
    }

    /**
     * getTask may load the task here, and whatever it returns is appended.
     */
    public void getLinkedObject(List result)
    {
        appendLinks(result, this.getTask());
    }
}

/*
 * Wraps one DTaskGroup data object as a client-side task group and exposes its fields through
 * synchronized getters and setters, with each setter firing a property-change event. Stored keys
 * for images, the message pack, the start task and access privileges are resolved to objects
 * through the server's managers, and a failed lookup is logged and yields null. The ordered member
 * tasks live in a transient list of TaskGroupTaskRelationship wrappers, and user-defined
 * attributes live in a transient UDA helper. initialize builds both from the data object on
 * construction, deserialization and setInnerData, and getInnerData copies them back into it.
 * Saving, refreshing and deleting are delegated to the server's task group manager.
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

public class TaskGroup extends Categorical
    implements INamedUDA, ILinkObject, IUpdateDeleteAccessControlled, Serializable
{
    /**
     * Backing data that every accessor reads and writes; of the three fields declared here it is
     * the only one not transient, so it alone carries this class's state through serialization.
     */
    private DTaskGroup dTaskGroup;
    /**
     * Ordered relationship wrappers for the group's tasks; initialize creates this when it is
     * null, as after construction or deserialization, and otherwise refreshes it in place from the
     * data object.
     */
    protected transient TaskGroupTaskRefListSupport taskGroupTaskRefListSupport;
    /**
     * UDA helper built over the data object's attribute array; setInnerData cleans it up and
     * initialize replaces it.
     */
    private transient UDAInstance udaSupport;



    protected TaskGroup(Server server)
    {
        // markNew must follow the delegated constructor, because that constructor ends with
        // markUnchanged and would otherwise leave a brand-new group looking unmodified.
        this(new DTaskGroup(), server);
        markNew();
    }

    protected TaskGroup(DTaskGroup dTask, Server server)
    {
        super(dTask, server);
        this.dTaskGroup = dTask;
        this.initialize();
        markUnchanged();
    }


    // Serialization
    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException
    {
        aInputStream.defaultReadObject();
        // The two support fields are transient and arrive null, so they are rebuilt from the
        // restored data object before the group is used.
        this.initialize();

        // Registers the restored group in the default server's task group cache rather than the
        // cache of any server it was attached to before serialization.
        ServerImpl.getDefaultServer ().getTaskGroupManager ().addObjectToCache (this);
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
    
    
    public String getClassType()
    {
        return ( "TaskGroup");
    }

    /**
     * Both helpers are built from arrays held by dTaskGroup, so this must run after that field is
     * set.
     */
    private void initialize()
    {
        this.udaSupport = new UDAInstance( this, this.dTaskGroup.getUserDefinedAttributes() );

        if ( taskGroupTaskRefListSupport == null )
        {
            this.taskGroupTaskRefListSupport = new TaskGroupTaskRefListSupport(this, this.dTaskGroup.getTaskGroupTaskRelationships() );
        }
        else
        {
            taskGroupTaskRefListSupport.refresh(this.dTaskGroup.getTaskGroupTaskRelationships());
        }
    }


    /**
     * The superclass fills its part first; then the live relationship list and UDA values
     * overwrite the copies held in dTaskGroup, so the returned object reflects edits made since
     * loading.
     */
    protected synchronized Object getInnerData()
    {
        super.getInnerData();

        // The array cast matches getInnerType in TaskGroupTaskRefListSupport, which names
        // DTaskGroupTaskRelationship as the element type.
        this.dTaskGroup.setTaskGroupTaskRelationships( (DTaskGroupTaskRelationship[])this.taskGroupTaskRefListSupport.getInnerData() );

          this.dTaskGroup.setUserDefinedAttributes(this.udaSupport.getInnerData());

        return ( this.dTaskGroup );
    }

    protected synchronized void setInnerData(DTaskGroup innerData)
    {
        super.setInnerData(innerData);

        // The old UDA helper is released only when there was previous data to build it from.
        if( this.dTaskGroup != null )
        {
            this.udaSupport.cleanup ();
            this.udaSupport = null;
        }

        this.dTaskGroup = innerData;

        // A null argument leaves the group without data and fires no refresh; otherwise both
        // helpers are rebuilt from the new data before listeners are told.
        if ( this.dTaskGroup != null )
        {
            this.initialize();
            fireRefreshed ();
        }
    }


    public synchronized boolean isJumpPage()
    {
        return( this.dTaskGroup.isJumpPage() );
    }


    public synchronized long getJumpPageImageKey()
    {
        return( this.dTaskGroup.getJumpPageImageKey() );
    }


    public synchronized DsImage getLargeImage()
    {
        DsImage      dsImage        = null;
        long         largeImageKey  = this.dTaskGroup.getLargeImageKey();

        // A key of zero or below means no image is set; setLargeImage stores -1 for null, so this
        // test is what turns that -1 back into null.
        if ( largeImageKey > 0 )
        {
            try
            {
                // A manager failure is logged and the method returns null, so callers cannot tell
                // a failed lookup from an unset image.
                dsImage = (DsImage) this.getServerImpl().getImageManager().getObject( largeImageKey );
            }
            catch( Exception any )
            {
                EventLog.dispatchException( any, this, "getLargeImage(" + largeImageKey + ")" );
            }
        }

        return( dsImage );
    }


    public synchronized DsMessages getMessagePack()
    {
        DsMessages msgPack       = null;
        long       messagePackKey = this.dTaskGroup.getMessagePackKey();

        // Same key test as the image getters: only a positive key is looked up, and errors are
        // logged with null returned.
        if ( messagePackKey > 0 )
        {
            try
            {
                msgPack = (DsMessages) this.getServerImpl().getMessagesManager().getObject( messagePackKey );
            }
            catch( Exception any )
            {
                EventLog.dispatchException( any, this, "getMessagePack(" + messagePackKey + ")" );
            }
        }

        return( msgPack );
    }

    public synchronized String getShortDescription()
    {
        return( this.dTaskGroup.getShortDescription() );
    }

    public synchronized String getShortDescriptionMsgId()
    {
        return( this.dTaskGroup.getShortDescriptionMsgId() );
    }

    public synchronized DsImage getSmallImage()
    {
        DsImage      dsImage        = null;
        long         smallImageKey  = this.dTaskGroup.getSmallImageKey();

        // Same resolution as getLargeImage but for the small image key.
        if ( smallImageKey > 0 )
        {
            try
            {
                dsImage = (DsImage) this.getServerImpl().getImageManager().getObject( smallImageKey );
            }
            catch( Exception any )
            {
                EventLog.dispatchException( any, this, "getSmallImage(" + smallImageKey + ")" );
            }
        }

        return( dsImage );
    }

    public synchronized Task getStartTask()
    {
        Task     startTask      = null;
        long     startTaskKey   = this.dTaskGroup.getStartTaskKey();

        // Tasks already held by this group are searched first so the existing instance is
        // returned; for example, start key 42 with member tasks 17 and 42 returns the member
        // object and makes no manager call.
        if ( startTaskKey > 0 )
        {
            try
            {
                // first check if already in TaskGroup
                Iterator       e    = this.getTasks().iterator();
                Task           t    = null;
                while ( e.hasNext() )
                {
                    t = (Task) e.next();
                    if ( t.getKey() == startTaskKey )
                    {
                        startTask = t;
                        break;
                    }
                }

                // Only a start task that is not a member is loaded through the task manager.
                if ( startTask == null )
                {
                    // not already in, so load up...
                    startTask = (Task) this.getServerImpl().getTaskManager().getObject( startTaskKey );
                }
            }
            catch( Exception any )
            {
                EventLog.dispatchException( any, this, "getStartTask(" + startTaskKey + ")" );
            }
        }

        return( startTask );
    }

    public synchronized String getToolTip()
    {
        return( this.dTaskGroup.getToolTip() );
    }

    public synchronized String getToolTipMsgId()
    {
        return( this.dTaskGroup.getToolTipMsgId() );
    }


    public synchronized void setJumpPage(boolean jumpPage)
    {
        // Old and new values are both read through the getter, so the event reports what
        // dTaskGroup holds afterwards.
        boolean oldValue = this.isJumpPage();
        this.dTaskGroup.setJumpPage(jumpPage);
        this.firePropertyChange("jumpPage", oldValue, this.isJumpPage() );
    }


    public synchronized void setLargeImage(DsImage largeImage)
    {
        // For image and message properties the event compares the objects resolved from the keys
        // before and after, which means two extra manager lookups per call.
        DsImage oldValue = this.getLargeImage();
        // Null is stored as key -1, which the getter's positive-key test reads as unset.
        this.dTaskGroup.setLargeImageKey(largeImage == null ? -1 : largeImage.getKey() );
        this.firePropertyChange("largeImage", oldValue, this.getLargeImage() );
    }



    public synchronized void setMessagePack(DsMessages messagePack)
    {
        DsMessages oldValue = this.getMessagePack();
        this.dTaskGroup.setMessagePackKey(messagePack == null ? -1 : messagePack.getKey() );
        this.firePropertyChange("messagePack", oldValue, this.getMessagePack() );
    }

    public synchronized void setShortDescription(String shortDescription)
    {
        String oldValue = this.getShortDescription();
        this.dTaskGroup.setShortDescription(shortDescription);
        this.firePropertyChange("shortDescription", oldValue, this.getShortDescription() );
    }

    public synchronized void setShortDescriptionMsgId(String shortDescriptionMsgId)
    {
        String oldValue = this.getShortDescriptionMsgId();
        this.dTaskGroup.setShortDescriptionMsgId(shortDescriptionMsgId);
        this.firePropertyChange("shortDescriptionMsgId", oldValue, this.getShortDescriptionMsgId() );
    }

    public synchronized void setSmallImage(DsImage smallImage)
    {
        DsImage oldValue = this.getSmallImage();
        this.dTaskGroup.setSmallImageKey(smallImage == null ? -1 : smallImage.getKey() );
        this.firePropertyChange("smallImage", oldValue, this.getSmallImage() );
    }

    public synchronized void setStartTask(Task startTask)
    {
        Task oldValue = this.getStartTask();
        // Unlike the other setters, the new value in the event is the argument itself rather than
        // a re-read, so no lookup follows the change.
        this.dTaskGroup.setStartTaskKey( startTask == null ? -1 : startTask.getKey() );
        this.firePropertyChange("startTask", oldValue, startTask );
    }

    public synchronized void setToolTip(String toolTip)
    {
        String oldValue = this.getToolTip();
        this.dTaskGroup.setToolTip(toolTip);
        this.firePropertyChange("toolTip", oldValue, this.getToolTip() );
    }

    public synchronized void setToolTipMsgId(String toolTipMsgId)
    {
        String oldValue = this.getToolTipMsgId();
        this.dTaskGroup.setToolTipMsgId(toolTipMsgId);
        this.firePropertyChange("toolTipMsgId", oldValue, this.getToolTipMsgId() );
    }

    /**
     * Only sets the flag on the data object; the relationship list itself is untouched.
     */
    public synchronized void setTaskGroupTaskRelationshipsChanged(boolean taskGroupTaskRelationshipsChanged)
    {
        this.dTaskGroup.setTaskGroupTaskRelationshipsChanged(taskGroupTaskRelationshipsChanged);
    }


	public long getDeletePrivilegeKey() {
        return 0;
    }

    public long getUpdatePrivilegeKey() {
        return 0;
    }

    public void setUpdatePrivilegeKey( long updatePrivilegeKey ) {

    }

    public void setDeletePrivilegeKey( long deletePrivilegeKey ) {

    }

    /**
     * Persistence goes to the task group manager; the trailing-underscore methods hold the manager
     * calls, while Delete adds the event.
     */
    protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        this.getServerImpl().getTaskGroupManager().save( this, time, comment, accessPrivilege );        
    }


    protected synchronized void refresh_()
        throws MESException
    {
        this.getServerImpl().getTaskGroupManager().refresh( this );
    }

    protected synchronized void delete_(Time time, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        this.getServerImpl().getTaskGroupManager().delete(this, time, comment, accessPrivilege );
    }

    public synchronized void Delete( Time trxTime, String comment, AccessPrivilege accessPrivilege )
        throws MESException
    {
        // fireDeleted runs only after delete_ returns; if the manager throws MESException, no
        // deleted event is sent.
        this.delete_( trxTime, comment, accessPrivilege );
        this.fireDeleted();
    }


    public synchronized TaskGroupTaskRelationship addTaskGroupTaskRelationship(Task task)
    {
        TaskGroupTaskRelationship tgtRelationship = ManagerSupport.createTaskGroupTaskRelationship( null, this );
        // Orders are 1-based and appended at the end: with two relationships present, the new one
        // gets order 3.
        int order = 1 + this.taskGroupTaskRefListSupport.getAllObjects().size();
        tgtRelationship.setTask( task, order );
        this.taskGroupTaskRefListSupport.addObject(tgtRelationship);

        // Marks the relationship list as changed on the data object so a later save sees the edit.
        this.dTaskGroup.setTaskGroupTaskRelationshipsChanged(true);

        return( tgtRelationship );
    }

    public synchronized Vector<TaskGroupTaskRelationship> getTaskGroupTaskRelationships()
    {
        // Returns a copy, so callers may iterate or alter it without affecting the group's own
        // list.
        return( new Vector<TaskGroupTaskRelationship>( this.taskGroupTaskRefListSupport.getAllObjects()) );
    }

    public synchronized void removeTaskGroupTaskRelationship( TaskGroupTaskRelationship object )
    {
        // Later entries shift down to close the gap: removing order 2 from orders 1, 2, 3 turns
        // the third into order 2 and leaves 1 alone.
        this.taskGroupTaskRefListSupport.removeObject( object );
        Iterator<TaskGroupTaskRelationship> e = this.getTaskGroupTaskRelationships().iterator();
        while( e.hasNext() )
        {
            TaskGroupTaskRelationship o = e.next();
            // The list is a fresh copy taken after removal, so the removed entry is not renumbered
            // itself.
            if ( o.getTaskOrder() > object.getTaskOrder() )
            {
                o.setTaskOrder( o.getTaskOrder() - 1 );
            }
        }

        this.dTaskGroup.setTaskGroupTaskRelationshipsChanged(true);
    }

    public synchronized void removeTaskGroupTaskRelationship(Task toBeRemovedObj)
    {
        // Matches by task key, not identity, and removes only the first match; a task that is not
        // in the group leaves the list unchanged.
        Iterator<TaskGroupTaskRelationship> it = this.getTaskGroupTaskRelationships().iterator();
        while( it.hasNext() )
        {
            TaskGroupTaskRelationship oneRelationship = it.next();
            // getTask may load the task through a manager for each relationship it inspects.
            if ( oneRelationship.getTask().getKey()  == toBeRemovedObj.getKey() )
            {
                this.removeTaskGroupTaskRelationship( oneRelationship );
                return;
            }

            
        }

    }

    /**
     * Converts between relationship wrappers and their DTaskGroupTaskRelationship data for the
     * list support base class.
     */
    class TaskGroupTaskRefListSupport
        extends DependentListSupport
    {
        TaskGroupTaskRefListSupport (AbstractClient owner, DTaskGroupTaskRelationship[] objects)
        {
            super(owner, objects);
        }

        protected Class getInnerType()
        {
            return (DTaskGroupTaskRelationship.class);
        }

        protected Object toInnerData(Object target)
        {
            return (((TaskGroupTaskRelationship) target).getInnerData());
        }

        protected Object fromInnerData(Object data)
        {
            // Each rebuilt wrapper gets the owning group as its parent, which is where the
            // relationship's lock and server come from.
            return (new TaskGroupTaskRelationship((DTaskGroupTaskRelationship) data, (Categorical) owner));
        }
    }

    protected synchronized UDAInstance getUDA()
    {
        return( this.udaSupport );
    }


    public synchronized Object getUDA(String key) throws MESException
    {
        return this.udaSupport.getUDA(key);
    }


    public synchronized void setUDA(Object value, String key) throws MESException
    {
        this.udaSupport.setUDA(value, key);
    }


    /**
     * Gathers the message pack, both images and every relationship, each resolved through its
     * getter, into the caller's list.
     */
    public void getLinkedObject(List result)
    {
        appendLinks( result, this.getMessagePack() );
        appendLinks( result, this.getLargeImage() );
        appendLinks( result, this.getSmallImage() );
        appendLinks( result, this.getTaskGroupTaskRelationships() );
    }

    /**
     * The data object is reached through getInnerData, which also copies the list and UDA state
     * back into it on each call.
     */
    public synchronized void setUpdatePrivilege(AccessPrivilege privilege)
    {
        long oldUpdatePrivlegeKey =
                ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();

        // A null privilege is stored as key -1, and the event reports the old and new keys rather
        // than privilege objects.
        long privilegeKey = ( privilege == null ) ? -1 : privilege.getKey();

        ((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
    }

    public synchronized void setDeletePrivilege(AccessPrivilege privilege) {
        long oldDeletePrivlegeKey =
                ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();

        long privilegeKey = ( privilege == null ) ? -1 : privilege.getKey();

        ((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(privilegeKey);

        fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
    }

    /**
     * The stored key is passed to the access privilege manager as is; an MESException is logged
     * and null returned.
     */
    public synchronized AccessPrivilege getUpdatePrivilege() {
        AccessPrivilege privilege = null;
        try {
            privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject( ( (IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
        }
        catch ( MESException e )
        {
            EventLog.logException( e, this, "getUpdatePrivilege()" );
        }
        return privilege;
    }

    public synchronized AccessPrivilege getDeletePrivilege() {
        AccessPrivilege privilege = null;
        try {
            privilege = (AccessPrivilege) this.getServerImpl().getAccessPrivilegeManager().getObject( ( (IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
        }
        catch ( MESException e ) {
            EventLog.logException( e, this, "getDeletePrivilege()" );
        }
        return privilege;
    }
    
    /**
     * Any exception while reading the list gives 0.
     */
    public synchronized int getTaskCount ()
    {
        int     taskCount = 0;
        try
        {
            taskCount = this.taskGroupTaskRefListSupport.getAllObjects ().size ();
        }
        catch ( Exception any )
        {
            // do nothing, taskCount is already set to zero
        }
        
        return (taskCount);
    }

    /**
     * Builds a new Vector of the tasks in list order, loading each through its relationship; if an
     * exception occurs, the tasks gathered up to that point are returned.
     */
    public synchronized Vector getTasks () 
    {   
        Vector  tasks = new Vector ();
        try
        {
            Vector  tgtr = (Vector) this.taskGroupTaskRefListSupport.getAllObjects (); 
            for ( int tt = 0; tt < tgtr.size (); ++tt )
            {
                TaskGroupTaskRelationship   tgtRelationship = (TaskGroupTaskRelationship) tgtr.get (tt);
                tasks.add (tgtRelationship.getTask ());
            }
        }
        catch ( Exception any )
        {
            // do nothing, return the tasks collected so far
        }
        
        return (tasks);
    }
    public Response save() {
        // Passes null for all three arguments of the inherited save.
        return save(null, null, null);
    }


}

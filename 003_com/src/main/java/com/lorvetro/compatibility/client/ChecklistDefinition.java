/*
 * Wraps a DChecklistDefinition data object as a client-side checklist definition. It holds column
 * headings, checkbox and data item counts, an ordered list of ChecklistDefinitionItem rows and
 * access-control state. Constructors, deserialization and setInnerData all go through initialize,
 * which builds or refreshes the item support and rebuilds the access support from the data object.
 * getInnerData copies the items and access info back into that data object before it is written
 * out. Server actions go to the checklist manager of getServerImpl() first; local access state and
 * events are updated only after that call returns.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DChecklistDefinition;
import com.lorvetro.shopflow.common.dataobjects.DChecklistDefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public class ChecklistDefinition extends AbstractChecklist implements IAccessControl, IChildren, ILinkObject, IUpdateDeleteAccessControlled
{
    /**
     * These upper bounds feed the property descriptions in ChecklistDefinitionBeanInfo.
     * setCheckboxCount and setDataItemCount store whatever value they are given without comparing
     * it to them.
     */
    public static final int MAX_CHECKBOXHEADING = 2;
    public static final int MAX_DATAITEMHEADING = 5;

    /**
     * This is the same instance handed to the superclass. It is the only state of this class that
     * default serialization writes; both support fields are transient and are rebuilt from it.
     */
    private DChecklistDefinition dChecklistDefinition;
    private transient ChecklistItemSupport itemSupport;
    private transient AccessControlSupport accessCtrlSupport;

    /**
     * markNew is called only on this path, so wrapping existing data through the other constructor
     * never flags the object as new.
     */
    protected ChecklistDefinition(Server server)
    {
        this(new DChecklistDefinition(), server);
        markNew();
    }

    protected ChecklistDefinition(DChecklistDefinition dChecklist, Server server)
    {
        super(dChecklist, server);
        dChecklistDefinition = dChecklist;
        initialize(dChecklistDefinition);
    }

    /**
     * After defaultReadObject both transient supports are null, so initialize must run before the
     * object is registered in the default server's checklist cache.
     */
    private void readObject( ObjectInputStream aInputStream )
        throws ClassNotFoundException, IOException
    {
        aInputStream.defaultReadObject();
        initialize(dChecklistDefinition);
        ServerImpl.getDefaultServer().getChecklistManager().addObjectToCache(this);
    }

    /**
     * getInnerData runs first so the current items, their changed flag and access info are copied
     * into dChecklistDefinition, which is what defaultWriteObject actually writes.
     */
    private void writeObject( ObjectOutputStream aOutputStream )
        throws IOException
    {
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    public String getClassType()
    {
        return "Checklist";
    }

    /**
     * The superclass syncs first, then the item array, the items-changed flag and access info are
     * written into the data object. The result is the same instance held in the field.
     */
    protected synchronized Object getInnerData()
    {
        super.getInnerData();
        dChecklistDefinition.setChecklistItems((DChecklistDefinitionItem[]) itemSupport.getInnerData());
        dChecklistDefinition.setChecklistItemsChanged(itemSupport.isChanged());
        dChecklistDefinition.setAccessControlInfo(accessCtrlSupport.getInnerData());
        return dChecklistDefinition;
    }

    /**
     * With non-null data, initialize refreshes the existing item support in place, replaces the
     * access support, and then a refreshed event fires. With null data, no initialize runs and no
     * event fires.
     */
    protected synchronized void setInnerData(DChecklistDefinition innerData)
    {
        super.setInnerData(innerData);
        if (dChecklistDefinition != null)
        {
            accessCtrlSupport = null;
        }
        dChecklistDefinition = innerData;
        if (dChecklistDefinition != null)
        {
            initialize(dChecklistDefinition);
            fireRefreshed();
        }
    }

    /**
     * The item support is created once and only refreshed afterwards, so the same support object
     * lives for the whole wrapper. The access support is replaced every time.
     */
    private void initialize(DChecklistDefinition innerData)
    {
        if (itemSupport == null)
        {
            itemSupport = new ChecklistItemSupport(this, innerData.getChecklistItems());
        }
        else
        {
            itemSupport.refresh(innerData.getChecklistItems());
        }
        accessCtrlSupport = new AccessControlSupport(this, innerData.getAccessControlInfo());
    }

    /**
     * The list has one element: the item list itself, not the individual items.
     */
    public synchronized List getChildren()
    {
        List result = new Vector();

        result.add(getChecklistItems());
        return result;
    }

    public void getLinkedObject(List result)
    {
        appendLinks(result, getChecklistItems());
    }

    /**
     * addObject renumbers every item after appending, so the new item's itemOrder becomes its
     * index in the list.
     */
    public synchronized ChecklistDefinitionItem addChecklistItem()
    {
        ChecklistDefinitionItem object = new ChecklistDefinitionItem(this);
        itemSupport.addObject(object);
        return object;
    }

    /**
     * Unsaved definitions (key 0 or below) are equal only to themselves. Saved ones compare by
     * key, so two separate instances with key 42 are equal, while two new instances with key 0 are
     * not.
     */
    public synchronized boolean equals(Object obj)
    {
        boolean result = false;

        if (obj instanceof ChecklistDefinition)
        {
            if (getKey() <= 0L)
            {
                result = (this == (ChecklistDefinition) obj);
            }
            else
            {
                result = (getKey() == ((ChecklistDefinition) obj).getKey());
            }
        }
        return result;
    }

    public void checkIn(boolean bRefresh)
        throws Exception
    {
        checkIn(bRefresh, null);
    }

    /**
     * If the manager call throws, the local checked-out key is left as it was and no event fires.
     * Otherwise the key is cleared to 0 and access code 2 is fired.
     */
    public synchronized void checkIn(boolean bRefresh, AccessPrivilege accessPrivilege)
        throws Exception
    {
        getServerImpl().getChecklistManager().checkIn(this, bRefresh, accessPrivilege);
        accessCtrlSupport.setCheckedOutUserKey(0L);
        fireAccessChanged(2, bRefresh);
    }

    public void checkOut(boolean bRefresh)
        throws Exception
    {
        checkOut(bRefresh, null);
    }

    /**
     * After the server accepts, the logged-in user's key is recorded as the holder and access code
     * 4 is fired.
     */
    public synchronized void checkOut(boolean bRefresh, AccessPrivilege accessPrivilege)
        throws Exception
    {
        getServerImpl().getChecklistManager().checkOut(this, bRefresh, accessPrivilege);
        accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
        fireAccessChanged(4, bRefresh);
    }

    public synchronized short getAccessLevel()
    {
        return accessCtrlSupport.getAccessLevel();
    }

    public synchronized User getCheckedOutBy()
    {
        return accessCtrlSupport.getCheckedOutUser();
    }

    public int getVersion()
    {
        return accessCtrlSupport.getVersion();
    }

    public synchronized boolean isCheckedOut()
    {
        return accessCtrlSupport.isCheckedOut();
    }

    public void setAccessLevel(short value)
        throws Exception
    {
        setAccessLevel(value, null);
    }

    /**
     * The server is called first, then the local level is stored, then an event carrying the level
     * value fires.
     */
    public synchronized void setAccessLevel(short value, AccessPrivilege accessPrivilege)
        throws Exception
    {
        getServerImpl().getChecklistManager().changeAccessLevel(this, value, accessPrivilege);
        accessCtrlSupport.setAccessLevel(value);
        fireAccessChanged(value);
    }

    /**
     * This only updates local access state and fires a "version" change; it makes no server call.
     */
    public synchronized void setVersion(int value)
    {
        int oldValue = getVersion();
        accessCtrlSupport.setVersion(value);
        firePropertyChange("version", oldValue, getVersion());
    }

    public void undoCheckOut()
        throws Exception
    {
        undoCheckOut(null);
    }

    /**
     * Clears the local holder key and fires access code 8 only after the manager's undo returns.
     */
    public synchronized void undoCheckOut(AccessPrivilege accessPrivilege)
        throws Exception
    {
        getServerImpl().getChecklistManager().undoCheckOut(this, accessPrivilege);
        accessCtrlSupport.setCheckedOutUserKey(0L);
        fireAccessChanged(8);
    }

    /**
     * On MESException the empty Response is replaced by the one carried by the exception, so
     * callers inspect the Response instead of catching.
     */
    public Response xref()
    {
    	Response r = new Response();
        try
        {
        	XRefResults results = xref_();
        	r.setResult(results);
        }
        catch(MESException e)
        {
        	r = e.getResponse();
        }
        return r;
    }

    protected synchronized XRefResults xref_()
    	throws MESException
    {
        return getServerImpl().getChecklistManager().xref(this);
    }

    public Response delete(Time trxTime, String comment)
    {
    	return delete(trxTime, comment, null);
    }

    /**
     * This is the Response-returning form of Delete: failures come back inside the Response rather
     * than being thrown.
     */
    public Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege)
    {
    	Response r = new Response();
		try
		{
			Delete(trxTime, comment, accessPrivilege);
		}
		catch (MESException e)
		{
			r = e.getResponse();
	    }
		return r;
    }

    public void Delete(Time trxTime, String comment)
    	throws MESException
    {
        Delete(trxTime, comment, null);
    }

    /**
     * Same as Delete, except that it passes the privilege returned by
     * getDeletePrivilegeWithCUDSupport.
     */
    public void DeleteWithCUDSupport(Time trxTime, String comment)
    	throws MESException
    {
        Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
    }

    /**
     * fireDeleted runs only when delete_ returns normally. A thrown MESException skips the event.
     */
    public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege)
    	throws MESException
    {
    	delete_(trxTime, comment, accessPrivilege);
        fireDeleted();
    }

    protected synchronized void delete_(Time time, String comment, AccessPrivilege accessPrivilege)
    	throws MESException
    {
        getServerImpl().getChecklistManager().delete(this, time, comment, accessPrivilege);
    }

    protected synchronized void refresh_()
    	throws MESException
    {
        getServerImpl().getChecklistManager().refresh(this);
    }

    /**
     * The historical check runs before the manager call, so if it throws, nothing is sent to the
     * server.
     */
    protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege)
    	throws MESException
    {
    	disallowTransactionIfHistorical();
    	getServerImpl().getChecklistManager().save(this, time, comment, accessPrivilege);
    }

    public synchronized int getCheckboxCount()
    {
        return dChecklistDefinition.getCheckboxCount();
    }

    /**
     * When no headings are stored, a fresh array of getCheckboxCount() nulls is returned but not
     * stored. For example, a count of 2 gives [null, null].
     */
    public synchronized String[] getCheckboxHeadings()
    {
        String[] result = dChecklistDefinition.getCheckboxHeadings();
        return (result != null) ? result : new String[getCheckboxCount()];
    }

    public synchronized List getChecklistItems()
    {
        return itemSupport.getAllObjects();
    }

    public synchronized String getCommentHeading()
    {
        return dChecklistDefinition.getCommentHeading();
    }

    public synchronized int getDataItemCount()
    {
        return dChecklistDefinition.getDataItemCount();
    }

    public synchronized String[] getDataItemHeadings()
    {
        String[] result = dChecklistDefinition.getDataItemHeadings();
        return (result != null) ? result : new String[getDataItemCount()];
    }

    public synchronized String getDescriptionHeading()
    {
        return dChecklistDefinition.getDescriptionHeading();
    }

    public synchronized String getItemHeading()
    {
        return dChecklistDefinition.getItemHeading();
    }

    public synchronized void removeChecklistItem(ChecklistDefinitionItem object)
    {
        itemSupport.removeObject(object);
    }

    /**
     * Existing headings are resized to the new count by copying the first min(old, new) entries.
     * For example, ["A","B"] with count 1 becomes ["A"], and ["A"] with count 2 becomes ["A",
     * null]. If no headings are stored, nothing is written and the getter builds the array on
     * demand. A count change can fire two events: checkboxCount, then checkboxHeadings.
     */
    public synchronized void setCheckboxCount(int count)
    {
        int oldValue = getCheckboxCount();
        dChecklistDefinition.setCheckboxCount(count);
        firePropertyChange("checkboxCount", oldValue, getCheckboxCount());

        String[] oldValues = dChecklistDefinition.getCheckboxHeadings();
        if ((oldValues != null) && (oldValues.length != count))
        {
            String[] newValues = new String[getCheckboxCount()];
            for (int i = 0; (i < newValues.length) && (i < oldValues.length); i++)
            {
                newValues[i] = oldValues[i];
            }
            setCheckboxHeadings(newValues);
        }
    }

    /**
     * The old value is read through the getter, so a null stored value is reported as a
     * synthesized array of nulls.
     */
    public synchronized void setCheckboxHeadings(String[] values)
    {
        String[] oldValue = getCheckboxHeadings();
        dChecklistDefinition.setCheckboxHeadings(values);
        firePropertyChange("checkboxHeadings", oldValue, getCheckboxHeadings());
    }

    public synchronized void setCommentHeading(String value)
    {
        String oldValue = getCommentHeading();
        dChecklistDefinition.setCommentHeading(value);
        firePropertyChange("commentHeading", oldValue, getCommentHeading());
    }

    /**
     * Follows the same resize rule as setCheckboxCount, applied to the data item headings and
     * fired as "dataItemCount" then "dataItemHeadings".
     */
    public synchronized void setDataItemCount(int count)
    {
        int oldValue = getDataItemCount();
        dChecklistDefinition.setDataItemCount(count);
        firePropertyChange("dataItemCount", oldValue, getDataItemCount());

        String[] oldValues = dChecklistDefinition.getDataItemHeadings();
        if ((oldValues != null) && (oldValues.length != count))
        {
            String[] newValues = new String[getDataItemCount()];
            for (int i = 0; (i < newValues.length) && (i < oldValues.length); i++)
            {
                newValues[i] = oldValues[i];
            }
            setDataItemHeadings(newValues);
        }
    }

    public synchronized void setDataItemHeadings(String[] values)
    {
        String[] oldValue = getDataItemHeadings();
        dChecklistDefinition.setDataItemHeadings(values);
        firePropertyChange("dataItemHeadings", oldValue, getDataItemHeadings());
    }

    public synchronized void setDescriptionHeading(String value)
    {
        String oldValue = getDescriptionHeading();
        dChecklistDefinition.setDescriptionHeading(value);
        firePropertyChange("descriptionHeading", oldValue, getDescriptionHeading());
    }

    public synchronized void setItemHeading(String value)
    {
        String oldValue = getItemHeading();
        dChecklistDefinition.setItemHeading(value);
        firePropertyChange("itemHeading", oldValue, getItemHeading());
    }

    protected void setupDCInstance(DCInstance target)
    {
    }

    /**
     * A null privilege is stored as key -1. Reading the key through getInnerData also re-syncs the
     * items and access info into the data object.
     */
    public synchronized void setUpdatePrivilege(AccessPrivilege privilege)
    {
        long oldUpdatePrivlegeKey = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
        long privilegeKey = (privilege == null) ? -1L : privilege.getKey();

        ((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
    }

    public synchronized void setDeletePrivilege(AccessPrivilege privilege)
    {
        long oldDeletePrivlegeKey = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
        long privilegeKey = (privilege == null) ? -1L : privilege.getKey();

        ((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
    }

    /**
     * The privilege is looked up by the stored update key. A MESException is logged and null is
     * returned instead of being thrown.
     */
    public synchronized AccessPrivilege getUpdatePrivilege()
    {
        AccessPrivilege privilege = null;

        try
        {
        privilege = (AccessPrivilege)
                        getServerImpl().getAccessPrivilegeManager().getObject(
                            ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
        }
        catch (MESException e)
        {
            EventLog.logException(e, this, "getUpdatePrivilege()");
        }
        return privilege;
    }

    /**
     * Mirrors getUpdatePrivilege, using the stored delete key.
     */
    public synchronized AccessPrivilege getDeletePrivilege()
    {
        AccessPrivilege privilege = null;

        try
        {
        privilege = (AccessPrivilege)
                        getServerImpl().getAccessPrivilegeManager().getObject(
                            ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
        }
        catch (MESException e)
        {
            EventLog.logException(e, this, "getDeletePrivilege()");
        }
        return privilege;
    }

    /*
     * InnerClasses
     */

    class ChecklistItemSupport extends DependentListSupport
    {
        /**
         * This is true only while setOrder renumbers the items. It keeps the itemOrder events
         * fired by that renumbering from being handled as moves in propertyChange, which would
         * shift items again and re-enter setOrder.
         */
        boolean ignoreItemOrder = false;

        /**
         * The items loaded by the superclass are sorted by itemOrder so that list position matches
         * the stored order.
         */
        ChecklistItemSupport(ChecklistDefinition owner, DChecklistDefinitionItem[] objects)
        {
            super(owner, objects);
            sort();
        }

        protected void refresh(Object[] objects)
        {
            super.refresh(objects);
            sort();
        }

        /**
         * Sorts ascending by itemOrder. Collections.sort is stable, so items with equal orders
         * keep their loaded sequence.
         */
        private void sort()
        {
            if (objects instanceof List)
            {

                Collections.sort(objects,
                                 new Comparator()
                                 {
                                     public int compare(Object o1, Object o2)
                                     {
                                         return (((ChecklistDefinitionItem) o1).getItemOrder() - ((ChecklistDefinitionItem) o2).getItemOrder());
                                     }

                                 }
                                 );
            }
        }

        /**
         * A change to itemOrder from outside setOrder moves the item. The old value is used as its
         * index, which holds because setOrder keeps order equal to position. For example, with
         * A,B,C,D at 0..3, setting C from 2 to 0 removes index 2, inserts it at 0 to give C,A,B,D,
         * and renumbers to 0..3. If either value is out of range, the list is left unchanged.
         */
        public void propertyChange(PropertyChangeEvent e)
        {
            super.propertyChange(e);

            if ("itemOrder".equals(e.getPropertyName()) && !ignoreItemOrder)
            {
                ChecklistDefinitionItem item = (ChecklistDefinitionItem) e.getSource();
                int oldValue = ((Number) e.getOldValue()).intValue();
                int newValue = ((Number) e.getNewValue()).intValue();
                if ((0 <= oldValue && oldValue < objects.size())
                    && (0 <= newValue && newValue < objects.size()))
                {
                    objects.add(newValue, objects.remove(oldValue));
                    setOrder();
                }
            }
        }

        protected Class getInnerType()
        {
            return DChecklistDefinitionItem.class;
        }

        protected Object toInnerData(Object target)
        {
            return ((ChecklistDefinitionItem) target).getInnerData();
        }

        /**
         * Each data element is wrapped with this support's owner as its parent, matching
         * toInnerData above, which unwraps it.
         */
        protected Object fromInnerData(Object data)
        {
            return new ChecklistDefinitionItem((DChecklistDefinitionItem) data, (ChecklistDefinition) owner);
        }

        protected boolean addObject(Object object)
        {
            boolean rc = super.addObject(object);
            setOrder();
            return rc;
        }

        /**
         * The remaining items are renumbered, so removing index 1 of four shifts the last two to
         * orders 1 and 2.
         */
        protected boolean removeObject(Object object)
        {
            boolean rc = super.removeObject(object);
            setOrder();
            return rc;
        }

        private void setOrder()
        {
            if (objects != null)
            {
                ignoreItemOrder = true;
                for (int i = 0; i < objects.size(); i++)
                {
                    ((ChecklistDefinitionItem) objects.get(i)).setItemOrder(i);
                }
                ignoreItemOrder = false;
            }
        }
    }
}

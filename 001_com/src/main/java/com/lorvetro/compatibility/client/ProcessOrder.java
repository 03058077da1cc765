/*
 * Wraps a DProcessOrder data object as a client-side process order, with its user-defined
 * attributes (UDAs) and order items. The constructors and readObject call initialize, which builds
 * a UDAInstance over the data's attributes and a ProcessOrderItemSupport over its order items.
 * Edits live in those support objects until getInnerData copies them back into the DProcessOrder,
 * which happens before serialization. Item lookups search the loaded list first and, for
 * non-historical orders, reload through the process order manager and search again. Transitions,
 * state queries, save and remove delegate to Categorical or the manager, mostly under this
 * object's monitor.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DProcessOrder;
import com.lorvetro.shopflow.common.dataobjects.DProcessOrderItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ProcessOrder extends Categorical implements IBoundObject, IChildren,INamedUDA,IStatefulObject,Serializable
{
    public final static int TOTAL_UDA_COLUMN = 0;
    public final static int TOTAL_UDT_COLUMN = 0;

    private DProcessOrder               dProcessOrder;
    /**
     * Transient, so not serialized: readObject rebuilds both support objects through initialize
     * once the stream has restored dProcessOrder.
     */
    private transient UDAInstance       udaSupport;
    private transient ProcessOrderItemSupport itemSupport;
    private transient List              m_transactions = null;

    protected ProcessOrder(Server server)
    {
        // An empty DProcessOrder is wrapped and initialized first; markNew then flags the order as
        // not yet persisted.
        this(new DProcessOrder(), server);
        markNew();
    }

    protected ProcessOrder(DProcessOrder dProcessOrder, Server server)
    {
        super(dProcessOrder, server);
        // The field must be assigned before initialize runs, because initialize reads the
        // attributes and items from this data object.
        this.dProcessOrder = dProcessOrder;
        initialize(this.dProcessOrder);
    }

    // Called during reading from serialization stream
    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException
    {
        // Only dProcessOrder comes back from the stream; udaSupport and itemSupport stay null
        // until initialize below.
        aInputStream.defaultReadObject();
        initialize(dProcessOrder);
        // The deserialized instance is added to the default server's process order manager cache.
        ServerImpl.getDefaultServer().getProcessOrderManager().addObjectToCache(this);
    }

    // Called during writing to serialization stream
    private void writeObject(ObjectOutputStream aOutputStream)
        throws IOException
    {
        // Flushes UDA values and items into dProcessOrder first, so the default serialization
        // writes current data rather than the data as of the last flush.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    public Response applyTransition(Time trxTime, String relationshipName, String transitionName, String comment, AccessPrivilege accessPrivilege)
    {
        // Delegates with a null STAInstance.
        return applyTransition(trxTime, relationshipName, transitionName, null, comment, accessPrivilege);
    }

    /**
     * Synchronized on this order, so a transition cannot interleave with the synchronized state
     * reads and listener changes below.
     */
    public synchronized Response applyTransition(Time trxTime, String relationshipName, String transitionName, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege)
    {
        return super.applyTransition(trxTime, relationshipName, transitionName, staInstance, comment, accessPrivilege);
    }

    public Response changeState(Time trxTime, String relationshipName, String stateName, String comment, AccessPrivilege accessPrivilege)
    {
        return changeState(trxTime, relationshipName, stateName, null, comment, accessPrivilege);
    }

    public synchronized Response changeState(Time trxTime, String relationshipName, String stateName, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege)
    {
        return super.changeState(trxTime, relationshipName, stateName, staInstance, comment, accessPrivilege);
    }

    public synchronized Response changeFSM(Time trxTime, String relationshipName, FlexibleStateModel fsm, String comment, AccessPrivilege accessPrivilege)
    {
        return super.changeFSM(trxTime, relationshipName, fsm, comment, accessPrivilege);
    }

    public synchronized Vector getCurrentStates()
    {
        return super.getCurrentStates();
    }

    public synchronized ObjectState getCurrentState(String relationshipName)
    {
        return super.getCurrentState(relationshipName);
    }

    public synchronized String getCurrentStateName(String relationshipName)
    {
        return super.getCurrentStateName(relationshipName);
    }

    public synchronized String getCurrentLocalizedStateName(String relationshipName)
    {
        return super.getCurrentLocalizedStateName(relationshipName);
    }

    public synchronized void addTransitionEventListener(ITransitionEventListener listener)
    {
        super.addTransitionEventListener(listener);
    }

    public synchronized void removeTransitionEventListener(ITransitionEventListener listener)
    {
        super.removeTransitionEventListener(listener);
    }

    public Response testPreTransitionEventListeners(String relationshipName, String transitionName)
    {
        // Unlike applyTransition, the listener test is not synchronized here.
        return super.testPreTransitionEventListeners(relationshipName, transitionName, null);
    }

    public Response testPreTransitionEventListeners(String relationshipName, String transitionName, STAInstance staInstance)
    {
        return super.testPreTransitionEventListeners(relationshipName, transitionName, staInstance);
    }

    public synchronized FlexibleStateModel getFlexibleStateModel(String relationshipName)
    {
        return super.getFlexibleStateModel(relationshipName);
    }

    public synchronized boolean isSemanticPropertyDefinedForCurrentState(String relationshipName, SemanticProperty semanticProperty)
    {
        return super.isSemanticPropertyDefinedForCurrentState(relationshipName, semanticProperty);
    }

    public String getClassType()
    {
        return "ProcessOrder";
    }

    protected synchronized Object getInnerData()
    {
        // Superclass data is flushed first, then this class copies its own UDAs and items into the
        // same DProcessOrder.
        super.getInnerData();
        dProcessOrder.setUserDefinedAttributes(udaSupport.getInnerData());
        // The cast expects itemSupport to yield a DProcessOrderItem array; ProcessOrderItemSupport
        // reports DProcessOrderItem as its inner type.
        dProcessOrder.setOrderItems((DProcessOrderItem[]) itemSupport.getInnerData());
        return dProcessOrder;
    }

    protected synchronized void setInnerData(DProcessOrder innerData)
    {
        super.setInnerData(innerData);
        // The old UDA wrapper is cleaned up only when a previous data object existed; itemSupport
        // is kept and refreshed by initialize instead.
        if(null != dProcessOrder)
        {
            udaSupport.cleanup();
            udaSupport = null;
        }

        dProcessOrder = innerData;

        // With a null innerData, no support objects are rebuilt and no refresh event is fired.
        if (null != dProcessOrder)
        {
            initialize(dProcessOrder);
            fireRefreshed();
        }
    }

    private void initialize(DProcessOrder innerData)
    {
        // A fresh UDAInstance is built on every call, while the item support is created once and
        // later only refreshed with the new item array.
        udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
        if (itemSupport == null)
        {
            itemSupport = new ProcessOrderItemSupport(this, innerData.getOrderItems());
        }else{
            itemSupport.refresh(innerData.getOrderItems());
        }
    }

    protected synchronized void refresh_() throws MESException
    {
        // The reload is delegated to the process order manager; the item lookups below rely on it
        // to repopulate itemSupport.
        getServerImpl().getProcessOrderManager().refresh(this);
    }

    public Response save()
    {
        // Saves with no time, comment or access privilege.
        return save(null, null, null);
    }

    protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        // Checked before the manager call, so a historical order never reaches the save.
        disallowTransactionIfHistorical();
        getServerImpl().getProcessOrderManager().save(this, time, comment, accessPrivilege);
    }

    synchronized UDAInstance getUDA()
    {
        return udaSupport;
    }


    public synchronized Object getUDA(String key) throws MESException
    {
        return udaSupport.getUDA(key);
    }

    public synchronized void setUDA(Object value, String key) throws MESException
    {
        udaSupport.setUDA(value, key);
    }


    public int getUDACount()  {
        return 0;
    }



    public String getName()
    {
        return(dProcessOrder.getName());
    }

    private Response addOrderItem_(ProcessOrderItem orderItem) throws MESException
    {
        // The returned Response is always a new, empty one; failures surface as MESException
        // instead.
        Response r = new Response();
        disallowTransactionIfHistorical();
        itemSupport.addObject(orderItem);
        // Marks the order as changed after the item is added to the support list.
        markChanged();

        return(r);
    }

    public synchronized void clearProcessOrderItemCache()
    {
        itemSupport.cleanup();
    }

    public synchronized ProcessOrderItem createProcessOrderItem(String itemName, String partNumber, String partRevision, MeasuredValue quantity)
        throws MESException
    {
        // Historical orders reject item creation with an MESException carrying error 0152.
        if (isHistorical())
        {
            Error err = new Error("0152", null, getServer());
            throw new MESException(new Response(err));
        }
        else
        {
            ProcessOrderItem orderItem = new ProcessOrderItem(this);
            // The new item is bound to this order's key before it is added through addOrderItem_,
            // which checks the historical state again and marks the order changed.
            orderItem.setOrderKey(this.getKey());
            orderItem.setOrderItem(itemName);
            orderItem.setPartNumber(partNumber);
            orderItem.setPartRevision(partRevision);
            orderItem.setQuantity(quantity);

            addOrderItem_(orderItem);

            return(orderItem);
        }
    }


    public List getChildren()
    {
        List result = new Vector();
        // The list holds one element, the whole Vector of items, not the items themselves.
        result.add(getProcessOrderItems());
        return result;
    }

    public boolean equals(Object obj)
    {
        boolean result = false;
        if (obj instanceof ProcessOrder)
        {
            // A key of zero or below means the order has no stored key yet, so only the same
            // instance counts as equal; e.g. two new orders with key 0 are equal only if they are
            // one object, while two instances with key 42 are equal.
            if (getKey() <= 0)
            {
                result = (this == (ProcessOrder) obj);
            }
            else
            {
                result = (getKey() == ((ProcessOrder) obj).getKey());
            }
        }

        return result;
    }

    public synchronized ProcessOrderItem getOrderItem(long orderItemKey)
    {
        //Look on loaded items...
        Enumeration e = getProcessOrderItems().elements();
        // First pass over the items already loaded, or loaded now by getProcessOrderItems() if the
        // list was null.
        while(e.hasMoreElements())
        {
            ProcessOrderItem item = (ProcessOrderItem)e.nextElement();
            if (item.getOrderItemKey() == orderItemKey)
                return item;
        }

        // Historical orders are never reloaded, so a miss in the first pass returns null;
        // otherwise items are reloaded and searched once more, e.g. an item saved elsewhere after
        // this order was loaded is found in the second pass.
        if (!isHistorical())
        {
            //Reload the items and search again...
            e = getProcessOrderItems(true).elements();
            while (e.hasMoreElements())
            {
                ProcessOrderItem item = (ProcessOrderItem) e.nextElement();
                if (item.getOrderItemKey() == orderItemKey)
                    return item;
            }
            return null;
        }else{
            return null;
        }
    }


    public synchronized ProcessOrderItem getProcessOrderItem(String orderItemName)
    {
        try{
            // Lookup by item name in the loaded list; a failure in either lookup is logged and
            // yields null.
            ProcessOrderItem orderItem = (ProcessOrderItem)itemSupport.getObject(orderItemName);
            // The retry reloads the items from the server before repeating the lookup.
            if (orderItem == null && !isHistorical())
            {
                getProcessOrderItems(true);
                orderItem = (ProcessOrderItem)itemSupport.getObject(orderItemName);
            }
            return orderItem;
        }catch(Exception e){
            EventLog.logException(e, this, "getProcessOrderItem(" + orderItemName + ")");
            return null;
        }
    }


    public synchronized Vector getProcessOrderItems(boolean reload)
    {
        try{
            // Without reload this is the plain cached read below.
            if (!reload)
                return getProcessOrderItems();
            List orderItems = itemSupport.getAllObjects();

            Vector newItems = new Vector();
            if (orderItems != null)
            {
                Iterator i = orderItems.iterator();
                while (i.hasNext())
                {
                    ProcessOrderItem orderItem = (ProcessOrderItem) i.next();
                    // Items not yet persisted are collected before refresh_, which reloads the
                    // item list from the manager; they are added back afterwards so they survive
                    // the reload.
                    if (orderItem.isNew())
                        newItems.addElement(orderItem);
                }
            }
            refresh_();

            Enumeration e = newItems.elements();
            while (e.hasMoreElements())
            {
                itemSupport.addObject(e.nextElement());
            }
            // A new Vector is returned, so callers changing it do not alter the support's list.
            return new Vector(itemSupport.getAllObjects());
        }catch(Exception e){
            EventLog.logException(e, this, "getProcessOrderItems(" + reload + ")");
            // On any failure the exception is logged and an empty Vector is returned rather than
            // thrown.
            return new Vector();
        }
    }

    public synchronized Vector getProcessOrderItems()
    {
        try{
            List objects = itemSupport.getAllObjects();
            // A null list means the items have not been loaded yet, so one refresh is done before
            // reading again.
            if (objects == null)
            {
                refresh_();
                objects = itemSupport.getAllObjects();
            }
            return new Vector(objects);
        }catch(Exception e){
            EventLog.logException(e, this, "getProcessOrderItems()");
            return new Vector();
        }
    }

    public long getOrderKey()
    {
        // The order key is read from the data object; getOrderNumber returns the same name as
        // getName.
        return(dProcessOrder.getKey());
    }

    public synchronized String getOrderNumber()
    {
        return(dProcessOrder.getName());
    }

    public synchronized Response remove(Time trxTime, String comment, AccessPrivilege accessPrivilege)
    {
        Response r = new Response();
        try
        {
            // remove_ throws on failure, so fireDeleted is skipped and the exception's Response is
            // returned instead.
            remove_(trxTime, comment, accessPrivilege);
            // The deleted event fires only when deletion succeeded.
            fireDeleted();
        }
        catch(MESException e)
        {
            r = e.getResponse();
        }

        return(r);
    }

    public Response remove()
    {
        // Removes with no time, comment or access privilege.
        return remove(null, null, null);
    }


    protected synchronized void remove_(Time time, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        try
        {
            getServerImpl().getProcessOrderManager().delete(this, time, comment, accessPrivilege);
        } catch (Exception e)
        {
            // Any exception from the manager, checked or not, is turned into an MESException for
            // remove to report.
            throw ErrorHandling.createMESException(this, e);
        }
    }

    public String toString()
    {
        return(getOrderNumber());
    }


    public synchronized boolean unload(boolean bUnloadContainedObjects)
    {
        // historical objects are not unloaded
        if (isHistorical())
            return true;

        boolean result = true;
        // Since result starts true, the outcome is the manager's unload result.
        result &= getServerImpl().getProcessOrderManager().unloadObject(this);
        return result;
    }

    public synchronized Response removeProcessOrderItem(ProcessOrderItem orderItem,
                                           AccessPrivilege accessPrivilege)
    {
        Response r = new Response();
        try
        {
            // A thrown MESException is converted into its Response, so callers always receive a
            // Response.
            r = removeOrderItem_(orderItem, accessPrivilege);
        }
        catch(MESException e)
        {
            r = e.getResponse();
        }
        return (r);
    }

    private Response removeOrderItem_(ProcessOrderItem orderItem, AccessPrivilege accessPrivilege) throws MESException
    {
        Response r = new Response();
        // Historical orders are rejected before the item is taken out of the support list and the
        // order is marked changed.
        disallowTransactionIfHistorical();

        itemSupport.removeObject(orderItem);
        markChanged();
        return (r);
    }


    /**
     * Maps between ProcessOrderItem wrappers and DProcessOrderItem data for the order's item list;
     * as an inner class it holds a reference to the enclosing order.
     */
    class ProcessOrderItemSupport extends DependentListSupport
    {
        ProcessOrderItemSupport(AbstractClient owner, DProcessOrderItem[] objects)
        {
            super(owner, objects);
        }

        protected Class getInnerType()
        {
            return(DProcessOrderItem.class);
        }

        protected Object toInnerData(Object target)
        {
            // Each item's data is obtained through its own getInnerData, so the item's pending
            // values are written into the data before it is collected.
            return(((ProcessOrderItem)target).getInnerData());
        }

        protected Object fromInnerData(Object data)
        {
            // The owner passed at construction is this ProcessOrder, so every rebuilt item gets it
            // as its parent.
            return(new ProcessOrderItem((DProcessOrderItem)data, (Categorical)owner));
        }
    }
}

/*
 * Represents one queue node of a route graph on the client side, backed by a DRouteQueue data
 * object whose parent is cast to Route wherever arcs or production lines are needed. Two transient
 * helpers, built from the data object's arrays by initialize, hold the user-defined attributes and
 * the production-queue references plus a map from production line key to default production queue
 * key. getInnerData copies the helpers' state back into the data object, so serialization and
 * callers of getInnerData see current values. Most accessors lock on getRootLockObject(), and each
 * setter fires a property change with the old and new values, both read back through its getter.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.constants.IRouteQueueTypes;
import com.lorvetro.shopflow.common.dataobjects.DRouteQueue;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class Queue extends Dependent implements IBoundObject, ILinkObject,
        INamedUDA, IRouteQueueTypes, Serializable {
    
    /**
     * Used as both the width and the height of the rectangle from getBounds, whose top-left corner
     * is the stored pixel location.
     */
    public static final int RADIUS = 7;
    
    public static final int NORMAL = 0;
    public static final int ENTRY = 1;
    public static final int EXIT = 2;
    
    /**
     * Holds every persistent value of the queue; the two transient helpers below are derived from
     * it and must be rebuilt whenever it is replaced or deserialized.
     */
    private DRouteQueue dRouteQueue;
    
    private transient UDAInstance udaSupport;
    private transient ProductionQueueListSupport prodQueueSupport;
    
    /**
     * A brand-new queue starts from an empty DRouteQueue and is marked new, unlike the other
     * constructor, which wraps data that already exists.
     */
    protected Queue(Categorical parent) {
        this(new DRouteQueue(), parent);
        markNew();
    }
    
    protected Queue(DRouteQueue dRouteQueue, Categorical parent) {
        super(dRouteQueue, parent);
        this.dRouteQueue = dRouteQueue;
        // The helpers are built here from the data object's attribute, production-queue and
        // default-key arrays.
        initialize(dRouteQueue);
    }
    
    private void readObject(ObjectInputStream aInputStream) 
    	    throws ClassNotFoundException, IOException {
    	    	
        //perform the default de-serialization first
        aInputStream.defaultReadObject();
        
        // Both helpers are transient, so they come back null from deserialization and must be
        // rebuilt from the restored data object before any accessor uses them.
        initialize(dRouteQueue);
    }
    
    private void writeObject(ObjectOutputStream aOutputStream) 
    	throws IOException {
    	// Flushes the helpers into dRouteQueue first; otherwise the serialized data object would
    	// lack attribute and production-queue changes made since it was last synchronized.
    	getInnerData();
        //perform the default serialization for all non-transient, non-static fields
        aOutputStream.defaultWriteObject();
    }
    
    public String getClassType() {
        return "Queue";
    }
    
    protected Object getInnerData() {
		synchronized (getRootLockObject()) {
		    super.getInnerData();
		    
		    // Writes the helper state into the data object before returning it, so the returned
		    // object reflects edits made through setUDA and the production-queue methods.
		    dRouteQueue.setUserDefinedAttributes(udaSupport.getInnerData());
		    dRouteQueue.setProductionQueueKeys(prodQueueSupport.getInnerData());
		    // The production line keys and their default production queue keys are stored as two
		    // parallel arrays, element i of one pairing with element i of the other.
		    dRouteQueue.setProductionLineKeys(prodQueueSupport.getDefaultKeys()[0]);
		    dRouteQueue.setDefaultProductionQueueKeysForProductionLines(
		            prodQueueSupport.getDefaultKeys()[1]);
		    
		    return dRouteQueue;
		}
    }
    
    /**
     * Replaces the backing data under the root lock; the old helpers are cleaned up only when
     * there was previous data, and a null argument leaves both helpers null without firing a
     * refresh.
     */
    protected void setInnerData(DRouteQueue innerData) {
    	synchronized (getRootLockObject()) {
    	    super.setInnerData(innerData);
    	    if (dRouteQueue != null) {
    	        udaSupport.cleanup();
    	        prodQueueSupport.cleanup();
    	        udaSupport = null;
    	        prodQueueSupport = null;
    	    }
    	    dRouteQueue = innerData;
    	    if (dRouteQueue != null) {
    	        initialize(dRouteQueue);
    	        fireRefreshed();
    	    }
    	}
    }
    
    private void initialize(DRouteQueue innerData) {
	udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
	prodQueueSupport = new ProductionQueueListSupport(this, innerData.getProductionQueueKeys(),
		innerData.getProductionLineKeys(), innerData.getDefaultProductionQueueKeysForProductionLines());
    }
    
    protected UDAInstance getUDA() {
        synchronized (getRootLockObject()) {
            return udaSupport;
        }
    }
    public Object getUDA(String key) throws MESException {
        synchronized (getRootLockObject()) {
            return udaSupport.getUDA(key);
        }
    }
    public void setUDA(Object value, String key) throws MESException {
        synchronized (getRootLockObject()) {
            udaSupport.setUDA(value, key);
        }
    }
    
    protected void removeObject(Keyed object) {
        if (object instanceof ProductionQueue)
            removeProductionQueue((ProductionQueue)object);
    }
    /**
     * A production queue is accepted only if the parent Route lists it as valid; otherwise the
     * call returns silently and the defaults are not recomputed.
     */
    public void addProductionQueue(ProductionQueue object) {
        if (!((Route)getParent()).getValidProductionQueues().contains(object))
            return;
        prodQueueSupport.addObject(object);
        // Each change to the production-queue list recomputes the per-line defaults so that no
        // line keeps a default that is no longer assigned here.
        setDefaultProductionQueueKeys();
    }
    public void removeProductionQueue(ProductionQueue object) {
        prodQueueSupport.removeObject(object);
        setDefaultProductionQueueKeys();
    }
    protected void setProductionQueues(List objects) {
        prodQueueSupport.setObjects(objects);
        setDefaultProductionQueueKeys();
    }
    
    public void getLinkedObject(List result) {
        appendLinks(result, getProductionQueues());
    }
    
    public boolean getAutoStart() {
        synchronized (getRootLockObject()) {
            return dRouteQueue.isAutoStart();
        }
    }
    
    public Rectangle getBounds() {
    	synchronized (getRootLockObject()) {    
            return new Rectangle(dRouteQueue.getPixelX(), dRouteQueue.getPixelY(),
                    RADIUS, RADIUS);
        }
    }
    
    /**
     * Asks the server's box manager for boxes whose route name is the parent's toString() and
     * whose queue name is this queue's name; any exception is logged and an empty Vector returned
     * instead.
     */
    public Vector getBoxes() {
        BoxFilter bf = new BoxFilter(getServer());
        bf.forRouteNameEqualTo(getParent().toString());
        bf.forQueueNameEqualTo(getName());
        try {
            return (Vector)getServerImpl().getBoxManager().getObjects(bf);
        } catch (Exception x) {
            EventLog.logException(x, this, "getBoxes()");
        }
        return new Vector();
    }
    /**
     * Same as getBoxes() but also filters on status.
     */
    public Vector getBoxes(String status) {
        BoxFilter bf = new BoxFilter(getServer());
        bf.forRouteNameEqualTo(getParent().toString());
        bf.forQueueNameEqualTo(getName());
        bf.forStatusEqualTo(status);
        try {
            return (Vector)getServerImpl().getBoxManager().getObjects(bf);
        } catch (Exception x) {
            EventLog.logException(x, this, "getBoxes()");
        }
        return new Vector();
    }
    
    /**
     * Resolves the line by name first; a lookup failure is logged and yields null rather than an
     * exception.
     */
    public ProductionQueue getDefaultProductionQueue(String productionLineName) {
    	ProductionQueue productionQueue = null;
    	try {
    		ProductionLine productionLine = 
    		        (ProductionLine)_getObject(ProductionLine.class, productionLineName);
    		productionQueue = getDefaultProductionQueue(productionLine);
        } catch (Exception x) {
            EventLog.logException(x, this, "getDefaultProductionQueue(" +
                    productionLineName + ")");
        }
        return productionQueue;
    }
    
    public ProductionQueue getDefaultProductionQueue(ProductionLine productionLine) {
        synchronized (getRootLockObject()) {
            return (productionLine != null) ? getDefaultProductionQueue(productionLine.getKey()) : null;
        }
    }
    /**
     * getDefaultKey returns 0 for a line with no stored default, and that key is passed on to the
     * lookup; any exception is logged and null returned.
     */
    private ProductionQueue getDefaultProductionQueue(long productionLineKey) {
    	ProductionQueue productionQueue = null;
    	try {
    		productionQueue = _getProductionQueue(prodQueueSupport.getDefaultKey(productionLineKey));
        } catch (Exception x) {
            EventLog.logException(x, this, "getDefaultProductionQueue(" + productionLineKey + ")");
        }
        return productionQueue;
    }
    /**
     * Rebuilds the default map as ProductionLine to ProductionQueue objects, skipping any pair
     * where either lookup returns null; a failing pair is logged and the loop goes on with the
     * next one.
     */
    public Hashtable getDefaultProductionQueues() {
        synchronized (getRootLockObject()) {
            long[][] keys = prodQueueSupport.getDefaultKeys();
            long[] plKeys = keys[0];
            long[] pqKeys = keys[1];
            
            Hashtable result = new Hashtable();
            for (int i = 0; i < plKeys.length; i++) {
                try {
                    Object key = _getObject(ProductionLine.class, plKeys[i]);
                    Object value = _getObject(ProductionQueue.class, pqKeys[i]);
                    if ((key != null) && (value != null))
                        result.put(key, value);
                } catch (Exception x) {
                    EventLog.logException(x, this,
                            "getDefaultProductionQueues(" + plKeys[i] +
                            ", " + pqKeys[i] + ")");
                }
            }
            return result;
        }
    }
    
    /**
     * Returns the production queues of the target line that are also assigned to this queue, kept
     * in the line's own order.
     */
    protected List getValidProductionQueues(ProductionLine target) {
    	synchronized (getRootLockObject()) {
    	    List result = new Vector();
    	    List objects = getProductionQueues();
            for (ListIterator e = target.getProductionQueues().listIterator(); 
            e.hasNext();) {
                Object o = e.next();
                if (objects.contains(o))
                    result.add(o);
            }
            return result;
    	}
    }
    
    protected int getEstDurationToCompletion() {
        synchronized (getRootLockObject()) {
            return dRouteQueue.getEstDurationToCompletion();
        }
    }
    
    public Vector<Arc> getIncomingArcs() {
        return (Vector)((Route)getParent()).getIncomingArcs(this);
    }
    
    public boolean isProductionQueueAssigned() {
        synchronized (getRootLockObject()) {
            return dRouteQueue.isProductionQueueAssigned();
        }
    }
    
    public Point getLocation() {
    	synchronized (getRootLockObject()) {    
            return new Point(dRouteQueue.getPixelX(), dRouteQueue.getPixelY());
        }
    }
    
    public Vector getLots() {
        LotFilter lf = new LotFilter(getServer());
        lf.forRouteNameEqualTo(getParent().toString());
        lf.forQueueNameEqualTo(getName());
        try {
            return (Vector)getServerImpl().getLotManager().getObjects(lf);
        } catch (Exception x) {
            EventLog.logException(x, this, "getLots()");
        }
        return new Vector();
    }
    
    public Vector getLots(String status) {
        LotFilter lf = new LotFilter(getServer());
        lf.forRouteNameEqualTo(getParent().toString());
        lf.forQueueNameEqualTo(getName());
        lf.forStatusEqualTo(status);
        try {
            return (Vector)getServerImpl().getLotManager().getObjects(lf);
        } catch (Exception x) {
            EventLog.logException(x, this, "getLots()");
        }
        return new Vector();
    }
    
    /**
     * Returns the first outgoing arc flagged as main path, or null if none is flagged or there are
     * no outgoing arcs.
     */
    public Arc getMainPath() {
    	for (Enumeration e = getOutgoingArcs().elements(); e.hasMoreElements();) {
    	    Arc arc = (Arc)e.nextElement();
    	    
    	    if (arc.isMainPath())
    	        return arc;
    	}
    	return null;
    }
    
    public Vector<Arc> getOutgoingArcs() {
        return (Vector)((Route)getParent()).getOutgoingArcs(this);
    }
    
    public Vector getProductionQueues() {
       	synchronized (getRootLockObject()) {    
            return (Vector)prodQueueSupport.getAllObjects();
        }
    }
    
    public int getQueueCapacity() {
        synchronized (getRootLockObject()) {
            return dRouteQueue.getQueueCapacity();
        }
    }
    
    public int getQueueDuration() {
        synchronized (getRootLockObject()) {
            return dRouteQueue.getQueueDuration();
        }
    }
    
    /**
     * For example, with no outgoing Step arcs the result is null; with one it is that Step; with
     * several it is the main-path target if that is a Step, else the first Step found.
     */
    public Step getStep() {
        // If there is only 1 Step, return it; else
        // return the Step on the main path.
        Vector v = getSteps();
        Step result = (v.size() > 0) ? (Step)v.firstElement() : null;
        if (v.size() > 1) {
            Arc arc = getMainPath();
            if ((arc != null) && (arc.getTo() instanceof Step))
                result = (Step)arc.getTo();
        }
        return result;
    }
    /**
     * Collects the targets of outgoing arcs that are Steps, in arc order; arcs to other node kinds
     * are skipped.
     */
    public Vector getSteps() {
        Vector result = new Vector();
        for (Enumeration e = getOutgoingArcs().elements(); e.hasMoreElements();) {
            Object object = ((Arc)e.nextElement()).getTo();
            if (object instanceof Step)
                result.addElement(object);
        }
        return result;
    }
    
    public int getType() {
        synchronized (getRootLockObject()) {
            return dRouteQueue.getType();
        }
    }
    
    /**
     * Queries the unit manager with the same route-name and queue-name filter as getBoxes,
     * returning an empty Vector after logging any exception.
     */
    public Vector getUnits() {
        UnitFilter uf = new UnitFilter(getServer());
        uf.forRouteNameEqualTo(getParent().toString());
        uf.forQueueNameEqualTo(getName());
        try {
            return (Vector)getServerImpl().getUnitManager().getObjects(uf);
        } catch (Exception x) {
            EventLog.logException(x, this, "getUnits()");
        }
        return new Vector();
    }
    
    public Vector getUnits(String status) {
        UnitFilter uf = new UnitFilter(getServer());
        uf.forRouteNameEqualTo(getParent().toString());
        uf.forQueueNameEqualTo(getName());
        uf.forStatusEqualTo(status);
        try {
            return (Vector)getServerImpl().getUnitManager().getObjects(uf);
        } catch (Exception x) {
            EventLog.logException(x, this, "getUnits()");
        }
        return new Vector();
    }
    
    /**
     * Short form: no transaction time and no comment are passed.
     */
    public Response cancelHoldUnits(Vector unitVector, String reason) {
        return cancelHoldUnits(null, unitVector, reason, null);
    }
    public Response cancelHoldUnits(Time trxTime, Vector unitVector, String reason, String comment) {
        return cancelHoldUnits_(trxTime, unitVector, reason, comment);
    }
    /**
     * Historical data is refused before the current user is fetched; an MESException's own
     * Response is returned in place of the default empty one.
     */
    private Response cancelHoldUnits_(Time time, Vector unitVector, String reason, String comment) {
    	Response r = new Response();
    	try {
    	    disallowTransactionIfHistorical();
    	    User user = getServerImpl().getUserManager().getCurrentUser();
    	    r = getServerImpl().getUnitManager().cancelHoldAtQueueByName(time, user,
    	            unitVector, getParent().toString(), getName(), reason, comment, null);
    	    
    	} catch (MESException de) {
    	    r = de.getResponse();
    	}
    	return r;
    }
    
    
    public Response holdUnits(Vector unitVector, String reason) {
        return holdUnits(null, unitVector, reason, null);
    }
    public Response holdUnits(Time trxTime, Vector unitVector, String reason, String comment) {
        return holdUnits_(trxTime, unitVector, reason, comment);
    }
    /**
     * Same flow as cancelHoldUnits_, but asks the unit manager to place the units on hold at this
     * route and queue.
     */
    private Response holdUnits_(Time time, Vector unitVector, String reason, String comment) {
    	Response r = new Response();
    	try {
    	    disallowTransactionIfHistorical();
    	    User user = getServerImpl().getUserManager().getCurrentUser();
    	    r = getServerImpl().getUnitManager().holdAtQueueByName(time, user,
    	            unitVector, getParent().toString(), getName(), reason, comment, null);
    	    
    	} catch (MESException de) {
    	    r = de.getResponse();
    	}
    	return r;
    }
    
    /**
     * A null key array counts as containing nothing.
     */
    private boolean contains(long[] keys, Number key) {
        if (keys != null) {	        
            for (int i = 0; i < keys.length; i++)
                if (keys[i] == key.longValue())
                    return true;
            return false;
        } else
            return false;
    }
    
    /**
     * Turning auto-start on is ignored when the queue has more than one outgoing arc; turning it
     * off is always applied.
     */
    public void setAutoStart(boolean value) {
        if (value && (getOutgoingArcs().size() > 1))
            return;
    	boolean oldValue = getAutoStart();
    	dRouteQueue.setAutoStart(value);
    	firePropertyChange("autoStart", oldValue, getAutoStart());
    }
    
    /**
     * Recomputes the whole default map: for each production line of the route, the current default
     * is kept if still valid, else the first valid queue is used. For example, a line whose valid
     * queues are [A, B] and whose old default is C gets A. Lines with no valid queue are dropped
     * from the map, and nothing happens when there is no parent route.
     */
    private void setDefaultProductionQueueKeys() {   
            Route route = (Route)getParent();
        if (route == null) {
            return;
        }
        Hashtable map = new Hashtable();
        for (ListIterator e = route.getProductionLines().listIterator();
                e.hasNext();) {
            ProductionLine pl = (ProductionLine)e.next();
            List v = getValidProductionQueues(pl);
            if (v.size() > 0) {
            	// Reads the old default before the map is replaced at the end of the loop.
            	ProductionQueue pq = getDefaultProductionQueue(pl);
            	if (pq != null) {
            	    // If pq is valid, then keep it; otherwise use first in valid
            	    // list.
            	    if (!v.contains(pq)) {
            	        pq = null;
            	    }
            	}
            	if (pq == null) {
            	    pq = (ProductionQueue)v.get(0);
            	}
            	map.put(new Long(pl.getKey()), new Long(pq.getKey()));
            }
        }
        // The freshly built table replaces the previous map as a whole rather than being merged
        // into it.
        prodQueueSupport.setDefaults(map);
    }
    
    protected void setEstDurationToCompletion(int value) {
    	synchronized (getRootLockObject()) {
    	    int oldValue = getEstDurationToCompletion();
    	    dRouteQueue.setEstDurationToCompletion(value);
    	    firePropertyChange("estDurationToCompletion", oldValue, getEstDurationToCompletion());
    	}
    }
    
    /**
     * The property name in the change event is the production line's toString(), so listeners are
     * told which line's default changed.
     */
    public void setDefaultProductionQueue(ProductionLine productionLine,
            ProductionQueue productionQueue) {
        synchronized (getRootLockObject()) {
            Object oldValue = getDefaultProductionQueue(productionLine);
            prodQueueSupport.setDefaultKey(productionLine.getKey(), productionQueue.getKey());
            firePropertyChange(productionLine.toString(), oldValue, getDefaultProductionQueue(productionLine));
        }
    }
    
    public void setLocation(Point value) {
    	synchronized (getRootLockObject()) {
    	    if (value == null)
    	        return;
    	    
    	    Point oldValue = getLocation();
    	    // Negative coordinates are clamped to zero; for example, (-5, 12) is stored as (0,
    	    // 12).
    	    dRouteQueue.setPixelX(Math.max(value.x, 0));
    	    dRouteQueue.setPixelY(Math.max(value.y, 0));
    	    firePropertyChange("location", oldValue, getLocation());
    	}
    }
    
    protected void setProductionQueueAssigned(boolean value) {
    	synchronized (getRootLockObject()) {
    	    boolean oldValue = isProductionQueueAssigned();
    	    dRouteQueue.setProductionQueueAssigned(value);
    	    firePropertyChange("productionQueueAssigned", oldValue, isProductionQueueAssigned());
    	}
    }
    
    public void setQueueCapacity(int value) {
    	synchronized (getRootLockObject()) {
    	    int oldValue = getQueueCapacity();
    	    dRouteQueue.setQueueCapacity(value);
    	    firePropertyChange("queueCapacity", oldValue, getQueueCapacity());
    	}
    }
    
    public void setQueueDuration(int value) {
    	synchronized (getRootLockObject()) {
    	    int oldValue = getQueueDuration();
    	    dRouteQueue.setQueueDuration(value);
    	    firePropertyChange("queueDuration", oldValue, getQueueDuration());
    	}
    }
    
    public void setType(int value) {
    	synchronized (getRootLockObject()) {
    	    int oldValue = getType();
    	    // The value is narrowed to short, so values outside the short range wrap; for example,
    	    // 65536 is stored as 0.
    	    dRouteQueue.setType((short)value);
    	    firePropertyChange("type", oldValue, getType());
    	}
    }
    
    /**
     * Adds the parent route's name and key to the instance after the base setup.
     */
    protected void setupDCInstance(DCInstance target) {
        super.setupDCInstance(target);
        
        target.setRouteName(getParent().getName());
        target.setRouteKey(getParent().getKey());
    }
    
    // Marks the first outgoing arc as main path when none is marked yet.
    private void updateMainPath() {
        Arc arcMainPath = null;
        for (Enumeration e = getOutgoingArcs().elements(); e.hasMoreElements();) {
            Arc arc = (Arc)e.nextElement();
            
            if (arc.isMainPath())
                return;
            if (arcMainPath == null)
                arcMainPath = arc;
        }
        // Nothing is marked when there are no outgoing arcs, and markChanged is called only when
        // an arc's flag was actually changed.
        if (arcMainPath != null) {
            arcMainPath.setMainPath(true);
            markChanged();
        }
    }
    
    /**
     * Extends the reference list of assigned production queues with mapDefault, a table from
     * production line key to default production queue key, both held as Long.
     */
    class ProductionQueueListSupport extends ReferenceListSupport {
        
        Hashtable mapDefault = new Hashtable();
        
        ProductionQueueListSupport(AbstractClient owner, long[] keys,
                long[] prodLinekeys, long[] defaultKeys) {
            super(ProductionQueue.class, owner, keys);
            setDefaultKeys(prodLinekeys, defaultKeys);
        }
        
        /**
         * Returns the map as two parallel arrays built in one pass; for example, the map {10=7,
         * 11=9} gives [[10, 11], [7, 9]], in the table's enumeration order.
         */
        long[][] getDefaultKeys() {
            long[][] result = {new long[mapDefault.size()], new long[mapDefault.size()]};
            int i = 0;
            for (Enumeration e = mapDefault.keys(); e.hasMoreElements();) {
                Number key = (Number)e.nextElement();
                Number value = (Number)mapDefault.get(key);
                result[0][i] = key.longValue();
                result[1][i] = value.longValue();
                i++;
            }
            return result;
        }
        
        /**
         * A null array is treated as empty; arrays of different length throw
         * IllegalArgumentException with both counts, such as "3 vs. 2". Existing entries for other
         * lines are kept.
         */
        void setDefaultKeys(long[] prodLineKeys, long[] defaultKeys) {
            int cnt1 = (prodLineKeys != null) ? prodLineKeys.length : 0;
            int cnt2 = (defaultKeys != null) ? defaultKeys.length : 0;
            if (cnt1 != cnt2)
                throw new IllegalArgumentException(cnt1 + " vs. " + cnt2);
            
            for (int i = 0; i < cnt1; i++)
                setDefaultKey(prodLineKeys[i], defaultKeys[i]);
        }
        
        /**
         * Returns 0 when the line has no default stored.
         */
        long getDefaultKey(long prodLineKey) {
            Long key = (Long)mapDefault.get(new Long(prodLineKey));
            return (key != null) ? key.longValue() : 0;
        }
        
        void setDefaultKey(long prodLineKey, long defaultKey) {
            mapDefault.put(new Long(prodLineKey), new Long(defaultKey));
        }
        
        /**
         * Stores the given table itself as the map, replacing every earlier entry.
         */
        void setDefaults(Hashtable value) {
            mapDefault = value;
        }
        
    } // end of ProductionQueueListSupport class
}

/*
 * Builds a query description on the client and hands it to the server, either to run it (count,
 * object list, column values) or to turn it into a where clause. Each Filter wraps one DFilter
 * data object. Scalar settings are written straight into it, while search constraints, sort
 * orders, OR filters and parameters are held as wrapper objects in four list helpers and only
 * copied back into the DFilter by getInnerData. That copy runs before serialization, execution and
 * where-clause generation. Child wrappers register the filter as their property-change and
 * client-object listener, so their changes are re-fired with the filter as source. Search
 * constraints added through addSearchBy are grouped by attribute or name and relation, and a new
 * constraint whose relation matches an existing group is attached to it as an OR instead of
 * becoming a new entry.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DFilterParameter;
import com.lorvetro.shopflow.common.dataobjects.DFilterSearchConstraint;
import com.lorvetro.shopflow.common.dataobjects.DFilterSortConstraint;
import com.lorvetro.shopflow.common.dataobjects.DSubFilter;
import com.lorvetro.shopflow.common.utility.ATRowTypeHelper;
import com.lorvetro.shopflow.common.utility.DataConverter;
import com.lorvetro.shopflow.common.utility.DataObjectCopier;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;
import com.lorvetro.shopflow.common.utility.FilterAttributeMapFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.EventListener;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * Simple properties live only in dFilter, but list contents live only in the four support helpers
 * until getInnerData writes them back. Implementing both listener interfaces lets the filter
 * receive events from its own children and pass them on to its own listeners.
 */
@SuppressWarnings("all")
public class Filter implements Serializable, PropertyChangeListener, ClientObjectListener {

    public final static int MAX_ROWS = 100;


    /**
     * Backing data object. Its four array fields reflect the list helpers only as of the last
     * getInnerData call, so code that reads those arrays directly, as getDSubFilter does, sees
     * that last synced state.
     */
    protected DFilter dFilter;
    /**
     * Kept outside dFilter, so it is not part of the inner data sent to the server;
     * copyFrom(Filter) copies it explicitly and duplicate leaves it unset.
     */
    private String name;
    /**
     * The four helpers are replaced wholesale by setInnerData and copyFrom; a caller still holding
     * a list obtained from getAll keeps the old list after such a replacement.
     */
    private SearchListSupport searchSupport;
    private SortListSupport sortSupport;
    private FilterListSupport orSupport;
    private FilterParameterListSupport parameterSupport;
    /**
     * Transient: readObject resets it to the default server after deserialization, and while it is
     * null getServer falls back to the default server.
     */
    transient ServerImpl server;
    /**
     * Created lazily by addEventListener; while it is null both fire methods return at once. Being
     * transient, it is null again after deserialization until listeners re-register.
     */
    transient EventListenerList listeners;


    /**
     * Chains through this(new DFilter()), so setInnerData and its DBInfo max-row adjustment run
     * before setServer; at that point getServer returns the default server. The object source is
     * then set to 1, the value setHistorical(false) also uses.
     */
    protected Filter(Server server) {
        this(new DFilter());
        setObjectSource((short) 1);
        setServer(server);
    }


    /**
     * The object type is set after construction; no listener exists yet, so the property-change
     * event it fires reaches nobody.
     */
    protected Filter(short objectType, Server server) {
        this(server);
        setObjectType(objectType);
    }

    /**
     * The DFilter must be non-null because setInnerData immediately reads its four arrays to build
     * the list helpers.
     */
    protected Filter(DFilter dFilter) {
        setInnerData(dFilter);
    }


    protected Filter(DFilter dFilter, Server server) {
        this(dFilter);
        setServer(server);
    }



    /**
     * Default deserialization restores dFilter, name and the list helpers; only the transient
     * server is re-created, from the default server, and listeners stays null.
     */
    private void readObject(java.io.ObjectInputStream aInputStream)
            throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
        this.server = ServerImpl.getDefaultServer();
    }

    /**
     * getInnerData is called for its side effect only: it writes the current list contents into
     * dFilter so that default serialization stores up-to-date arrays.
     */
    private void writeObject(java.io.ObjectOutputStream aOutputStream)
            throws IOException {
        this.getInnerData();
        aOutputStream.defaultWriteObject();
    }


    /**
     * Calling getInnerData on the source also syncs the source's own dFilter arrays before they
     * are read.
     */
    protected void copyFrom(Filter target) {
        this.name = target.getName();
        copyFrom((DFilter) target.getInnerData());
    }


    /**
     * Scalar values go through the setters, so each one that actually changes fires a
     * property-change event to this filter's current listeners. The list helpers are then rebuilt
     * from the source arrays, which wraps each element anew and registers this filter as listener
     * on the new wrappers.
     */
    protected void copyFrom(DFilter innerData) {
        this.setMaxRows(innerData.getMaxResultCount());
        this.setObjectIdentifier(innerData.getObjectIdentifier());
        this.setObjectSource(innerData.getObjectSource());
        this.setObjectType(innerData.getObjectType());
        this.setDistinctOnly(innerData.isDistinctOnly());

        this.searchSupport = new SearchListSupport(this, innerData.getSearchConstraints());
        this.sortSupport = new SortListSupport(this, innerData.getSortConstraints());
        this.orSupport = new FilterListSupport(this, innerData.getOrFilters());
        this.parameterSupport = new FilterParameterListSupport(this, innerData.getParameters());
    }



    /**
     * Base for the four list helpers: holds wrapper objects in a Vector and lets subclasses supply
     * the array component type and the conversion to and from data objects. The list stays null
     * until a non-empty array is loaded or the first element is added.
     */
    static abstract class InternalListSupport implements Serializable {

        protected Filter owner;
        protected List objects;

        /**
         * setInnerData calls the abstract fromInnerData from this constructor, so it runs before
         * any subclass constructor body; subclass conversions must not depend on state the
         * subclass constructor sets up.
         */
        InternalListSupport(Filter owner, Object[] objects) {
            this.owner = owner;
            this.setInnerData(objects);
        }

        protected abstract Class getInnerType();

        protected abstract Object toInnerData(Object target);

        protected abstract Object fromInnerData(Object data);


        /**
         * Array.newInstance builds an array of the subclass's data type, so callers can cast the
         * result, for example to DFilterSortConstraint[]; a plain Object[] would fail that cast.
         * Three sort wrappers give a DFilterSortConstraint[3], and an empty or null list gives a
         * zero-length array, never null.
         */
        Object[] getInnerData() {
            Object[] result = (Object[]) Array.newInstance(getInnerType(), (this.objects != null) ? this.objects.size() : 0);
            for (int i = 0; i < result.length; i++) {
                result[i] = toInnerData(this.objects.get(i));
            }
            return result;
        }


        /**
         * A null or empty array leaves objects null, so no Vector is allocated for empty input.
         */
        private void setInnerData(Object[] objects) {
            if (objects == null || objects.length == 0) {
                return;
            }
            this.objects = new Vector(objects.length);
            for (int i = 0; i < objects.length; i++) {
                this.objects.add(fromInnerData(objects[i]));
            }
        }


        /**
         * Returns the live list when one exists, so changes made through it bypass add and remove,
         * with no events and no listener registration. When the list is null, a fresh empty Vector
         * is returned and anything added to it is lost.
         */
        List getAll() {
            return (this.objects != null) ? this.objects : new Vector();
        }

        /**
         * Null is rejected and an element already present by equals is not added twice. Event
         * 11000 goes to the owner only on a real insertion, and the true result is what lets
         * subclass overrides register listeners.
         */
        boolean add(Object object) {
            if (object == null) {
                return false;
            }
            if (this.objects == null) {
                this.objects = new Vector();
            }
            if (!this.objects.contains(object)) {
                this.objects.add(object);
                if (this.owner != null) {
                    owner.fireClientObjectEvent(11000, object);
                }
                return true;
            } else {
                return false;
            }
        }


        /**
         * Whenever the list exists this returns true and fires 11001, whether or not the object
         * was actually in it; subclass overrides then unregister their listeners from that object.
         */
        boolean remove(Object object) {
            if (this.objects != null) {
                this.objects.remove(object);
                if (this.owner != null) {
                    owner.fireClientObjectEvent(11001, object);
                }
                return true;
            } else {
                return false;
            }
        }

    }



    /**
     * Converts between DFilterSearchConstraint data and FilterSearchConstraint wrappers. The loop
     * below exists because the base class only converts elements: each loaded constraint still
     * needs the owner added as both property-change and client-object listener.
     */
    static class SearchListSupport extends InternalListSupport {

        SearchListSupport(Filter owner, DFilterSearchConstraint[] objects) {
            super(owner, objects);
            if (this.objects == null || owner == null) {
                return;
            }
            ListIterator e = this.objects.listIterator();
            while (e.hasNext()) {
                FilterSearchConstraint object = (FilterSearchConstraint) e.next();
                object.addPropertyChangeListener(owner);
                object.addClientObjectListener(owner);
            }
        }


        protected Class getInnerType() {
            return DFilterSearchConstraint.class;
        }


        protected Object toInnerData(Object target) {
            return ((FilterSearchConstraint) target).getInnerData();
        }


        protected Object fromInnerData(Object data) {
            return new FilterSearchConstraint((DFilterSearchConstraint) data);
        }


        /**
         * Listeners are attached only when the base add accepted the object, so a rejected
         * duplicate does not get the owner registered a second time.
         */
        protected boolean add(Object object) {
            boolean rc = super.add(object);
            if (rc && this.owner != null) {
                ((FilterSearchConstraint) object).addPropertyChangeListener(this.owner);
                ((FilterSearchConstraint) object).addClientObjectListener(this.owner);
            }
            return rc;
        }


        protected boolean remove(Object object) {
            boolean rc = super.remove(object);
            if (rc && this.owner != null) {
                ((FilterSearchConstraint) object).removePropertyChangeListener(this.owner);
                ((FilterSearchConstraint) object).removeClientObjectListener(this.owner);
            }
            return rc;
        }


        /**
         * Builds a new list of the constraints with this attribute, in insertion order; the result
         * is never null and is empty when nothing matches.
         */
        List get(short attribute) {
            List result = new Vector();
            ListIterator e = getAll().listIterator();
            while (e.hasNext()) {
                FilterSearchConstraint o = (FilterSearchConstraint) e.next();
                if (o.getAttribute() == attribute) {
                    result.add(o);
                }
            }
            return result;
        }

        /**
         * Matches the attribute identifier with case-sensitive equals; constraints without an
         * identifier never match, and a null name matches nothing.
         */
        List get(String name) {
            List result = new Vector();
            ListIterator e = getAll().listIterator();
            while (e.hasNext()) {
                FilterSearchConstraint o = (FilterSearchConstraint) e.next();
                String attrStr = o.getAttributeIdentifier();
                if (attrStr != null && attrStr.equals(name)) {
                    result.add(o);
                }
            }
            return result;
        }
    }



    /**
     * Sort wrappers only get the owner as property-change listener, both when loaded here and in
     * add, and only that listener is removed in remove.
     */
    class SortListSupport extends InternalListSupport {

        SortListSupport(Filter owner, DFilterSortConstraint[] objects) {
            super(owner, objects);
            if (this.objects == null || owner == null) {
                return;
            }
            ListIterator e = this.objects.listIterator();
            while (e.hasNext()) {
                ((FilterSortConstraint) e.next()).addPropertyChangeListener(owner);
            }
        }


        protected Class getInnerType() {
            return DFilterSortConstraint.class;
        }


        protected Object toInnerData(Object target) {
            return ((FilterSortConstraint) target).getInnerData();
        }


        protected Object fromInnerData(Object data) {
            return new FilterSortConstraint((DFilterSortConstraint) data);
        }


        protected boolean add(Object object) {
            boolean rc = super.add(object);
            if (rc && this.owner != null) {
                ((FilterSortConstraint) object).addPropertyChangeListener(this.owner);
            }
            return rc;
        }


        protected boolean remove(Object object) {
            boolean rc = super.remove(object);
            if (rc && this.owner != null) {
                ((FilterSortConstraint) object).removePropertyChangeListener(this.owner);
            }
            return rc;
        }


        /**
         * Same attribute scan as the search helper: a fresh list, possibly empty, in insertion
         * order.
         */
        List get(short attribute) {
            List result = new Vector();
            ListIterator e = getAll().listIterator();
            while (e.hasNext()) {
                FilterSortConstraint o = (FilterSortConstraint) e.next();
                if (o.getAttribute() == attribute) {
                    result.add(o);
                }
            }
            return result;
        }

        /**
         * Exact, case-sensitive match on the sort constraint's identifier; entries with a null
         * identifier are skipped.
         */
        List get(String name) {
            List result = new Vector();
            ListIterator e = getAll().listIterator();
            while (e.hasNext()) {
                FilterSortConstraint o = (FilterSortConstraint) e.next();
                String attrStr = o.getAttributeIdentifier();
                if (attrStr != null && attrStr.equals(name)) {
                    result.add(o);
                }
            }
            return result;
        }
    }



    /**
     * Holds nested OR filters. Listener registration happens inside fromInnerData, so unlike the
     * other helpers this constructor needs no extra loop over loaded elements.
     */
    class FilterListSupport extends InternalListSupport {

        FilterListSupport(Filter owner, DFilter[] objects) {
            super(owner, objects);
        }


        protected Class getInnerType() {
            return DFilter.class;
        }


        /**
         * Calls the nested filter's own getInnerData, so syncing a filter recurses through every
         * level of nested OR filters.
         */
        protected Object toInnerData(Object target) {
            return ((Filter) target).getInnerData();
        }


        /**
         * The nested filter is created through FilterSupport.createFilter with the enclosing
         * filter's getServer(), which is the default server when none was set.
         */
        protected Object fromInnerData(Object data) {
            Filter filter = FilterSupport.createFilter((DFilter) data, getServer());
            if (this.owner != null) {
                filter.addPropertyChangeListener(this.owner);
                filter.addClientObjectListener(this.owner);
            }
            return filter;
        }


        protected boolean add(Object object) {
            boolean rc = super.add(object);
            if (rc && this.owner != null) {
                ((Filter) object).addPropertyChangeListener(this.owner);
                ((Filter) object).addClientObjectListener(this.owner);
            }
            return rc;
        }


        protected boolean remove(Object object) {
            boolean rc = super.remove(object);
            if (rc && this.owner != null) {
                ((Filter) object).removePropertyChangeListener(this.owner);
                ((Filter) object).removeClientObjectListener(this.owner);
            }
            return rc;
        }
    }



    /**
     * Parameter wrappers, like sort wrappers, only get the owner as property-change listener.
     */
    class FilterParameterListSupport extends InternalListSupport {

        protected FilterParameterListSupport(Filter owner, DFilterParameter[] objects) {
            super(owner, objects);
            if (this.objects == null || owner == null) {
                return;
            }
            ListIterator e = this.objects.listIterator();
            while (e.hasNext()) {
                ((FilterParameter) e.next()).addPropertyChangeListener(owner);
            }
        }


        protected Class getInnerType() {
            return DFilterParameter.class;
        }


        protected Object toInnerData(Object target) {
            return ((FilterParameter) target).getInnerData();
        }


        protected Object fromInnerData(Object data) {
            return new FilterParameter((DFilterParameter) data);
        }


        protected boolean add(Object object) {
            boolean rc = super.add(object);
            if (rc && this.owner != null) {
                ((FilterParameter) object).addPropertyChangeListener(this.owner);
            }
            return rc;
        }


        protected boolean remove(Object object) {
            boolean rc = super.remove(object);
            if (rc && this.owner != null) {
                ((FilterParameter) object).removePropertyChangeListener(this.owner);
            }
            return rc;
        }


        /**
         * Returns the first parameter whose name equals the given one, in insertion order; a null
         * name, or no match, gives null.
         */
        protected Object get(String name) {
            if (name != null) {
                ListIterator e = getAll().listIterator();
                while (e.hasNext()) {
                    FilterParameter o = (FilterParameter) e.next();
                    // *** Case sensitive ***
                    if (name.equals(o.getName())) {
                        return o;
                    }
                }
            }
            return null;
        }
    }


    // For client framework support
    public void propertyChange(PropertyChangeEvent e) {
        // Re-fires a child's change with the property name prefixed by the child's stripped class
        // name and a dot, so listeners of this filter can tell which kind of child changed. It
        // calls firePropertyChangeEvent directly, skipping the equal-value check in
        // firePropertyChange.
        firePropertyChangeEvent(Utility.stripClassName(e.getSource().getClass().getName())
                + "." + e.getPropertyName(), e.getOldValue(), e.getNewValue());
    }



    /**
     * Re-fires the child's event id and child object with this filter as source, so an event
     * climbs one level for each filter it passes through.
     */
    public void dispatch(ClientObjectEvent e) {
        fireClientObjectEvent(e.getID(), e.getChild());
    }



    /**
     * Subclasses that return true from isSubFilterOnly refuse to run; otherwise the object manager
     * registered for this filter's object type does the counting.
     */
    public long getCount() throws MESException {
        if (isSubFilterOnly()) {
            throw ErrorHandling.createMESException(this, new NotSupportedException(this, "getCount()"));
        }

        return getServer().getObjectManager(getObjectType()).getCount(this);
    }


    /**
     * The same refusal rule as getCount applies; the server's object manager returns the matching
     * objects as a Vector.
     */
    public Vector exec() throws MESException {
        if (isSubFilterOnly()) {
            throw ErrorHandling.createMESException(this, new NotSupportedException(this, "exec()"));
        }

        return (Vector) getServer().getObjectManager(getObjectType()).getObjects(this);
    }


    /**
     * qualifiedColumns selects which attributes the object manager returns for each matching
     * object.
     */
    public Vector getArrayData(String[] qualifiedColumns) throws MESException {
        if (isSubFilterOnly()) {
            throw ErrorHandling.createMESException(this, new NotSupportedException(this, "getArrayData()"));
        }
        return getServer().getObjectManager(getObjectType()).getObjectAttributes(qualifiedColumns, this);
    }




    /**
     * Base filters are runnable; a subclass that overrides this to return true makes getCount,
     * exec and getArrayData throw.
     */
    protected boolean isSubFilterOnly() {
        return false;
    }

    /**
     * Class.getConstructor finds only public constructors, so the runtime class must declare a
     * public constructor taking Server; otherwise the reflective failure, like any other exception
     * here, is wrapped into an MESException.
     */
    public Filter duplicate() throws MESException {
        Filter result;
        DFilter innerData;


        try {
            Constructor constructor = getClass().getConstructor(new Class[]{Server.class});
            result = (Filter) constructor.newInstance(new Object[]{server});

            innerData = (DFilter) getInnerData();



            // The deep copy keeps the duplicate from sharing data objects with this filter.
            // setInnerData may overwrite the max row count from DBInfo, so the next line restores
            // this filter's own count afterwards.
            result.setInnerData((DFilter) DataObjectCopier.deepCopy(innerData));
            result.setMaxRows(innerData.getMaxResultCount());
            return result;

        } catch (Exception e) {
            throw ErrorHandling.createMESException(this, e);
        }
    }




    /**
     * Scans the raw dFilter array, so it only sees constraints synced by the last getInnerData. It
     * returns the first sub-filter whose constraint matches both attribute and operator, and null
     * when none matches or there are no constraints.
     */
    protected DSubFilter getDSubFilter(short attribute, short relation) {
        DFilterSearchConstraint[] constraints = dFilter.getSearchConstraints();

        if (constraints != null) {
            for (int i = 0; i < constraints.length; i++) {
                if (constraints[i].getAttribute() == attribute && constraints[i].getComparisonOperator() == relation && constraints[i].getSubFilter() != null) {
                    return constraints[i].getSubFilter();
                }
            }
            return null;
        } else {
            return null;
        }

    }


    /**
     * Same effect as addOr: the filter is added to the OR list unless an equal one is already
     * there.
     */
    public void addOrFilter(Filter f) {
        orSupport.add(f);
    }


    /**
     * Returns a copy, so changing the returned Vector does not change the OR list.
     */
    public Vector getOrFilters() {
        return new Vector(orSupport.getAll());
    }



    /**
     * Only answers when the object source is 1; for source 3, and when no constraint carries this
     * column name, the result is null.
     */
    public Object getValue(String column) {
        Object obj = null;
        if (getObjectSource() == 1) {
            List constraints = searchSupport.get(column);

            /* When obtaining the current value, this function uses only the first.
            (any OR attribute will be ignored, if present)
             */
            if (constraints != null && constraints.size() > 0) {
                FilterSearchConstraint c = (FilterSearchConstraint) constraints.get(0);
                obj = c.getValue();
            }
        }

        return obj;
    }

    /**
     * Counterpart of getValue that only answers when the object source is 3, the value
     * setHistorical(true) sets.
     */
    public Object getHistoricalValue(String column) {
        Object obj = null;
        if (getObjectSource() == 3) {
            List constraints = searchSupport.get(column);

            /**
            When obtaining the current value, this function uses only the first.
            (any OR attribute will be ignored, if present)
             */
            if (constraints != null && constraints.size() > 0) {
                FilterSearchConstraint c = (FilterSearchConstraint) constraints.get(0);
                obj = c.getValue();
            }
        }

        return obj;
    }


    /**
     * Returns all the search constraints for that column
     */
    public Vector getConstraint(String column) {
        // Returns null, not an empty Vector, when the object source is not 1; otherwise a copy of
        // the constraints carrying this column name.
        Vector objs = null;
        if (getObjectSource() == 1) {
            List constraints = searchSupport.get(column);
            objs = new Vector(constraints);
        }
        return objs;
    }

    /**
     * Returns null unless the object source is 3; otherwise a copy of the constraints carrying
     * this column name.
     */
    public Vector getHistoricalConstraint(String column) {
        Vector objs = null;

        if (getObjectSource() == 3) {
            List constraints = searchSupport.get(column);

            objs = new Vector(constraints);
        }
        return objs;
    }

    /**
     * Keeps only object type, object source and, for AT row types or type 186, the object
     * identifier; lists, paging, distinct flag and max rows come from a fresh DFilter, with max
     * rows still subject to the DBInfo adjustment in setInnerData. Name and listeners stay, and
     * the swap of the lists fires no property-change event.
     */
    public void reset() {
        DFilter df = new DFilter();

        df.setObjectType(this.getObjectType());
        df.setObjectSource(this.getObjectSource());
        
        // The filter identifier is required for some AT row types
        if (ATRowTypeHelper.isAnyATRowObjectType(getObjectType()) || getObjectType() == 186){
            df.setObjectIdentifier(this.getObjectIdentifier());
        }
        this.setInnerData(df);
    }


    protected void forUdt(short op, com.lorvetro.compatibility.ui.Time time, int udtIndex, int totalColumns, short objectType) {
        // The column index is turned into a key by UDADefinition before the constraint is added
        // under that key.
        String uda = UDADefinition.getUDTKeyFromIndex(totalColumns, udtIndex);
        addSearchUdaBy(uda, op, time);
    }

    protected void forUda(short op, String value, int udaIndex, int totalColumns, short objectType) {
        // Same pattern as forUdt, but the key comes from UDADefinition.getUDAKeyFromIndex.
        String uda = UDADefinition.getUDAKeyFromIndex(totalColumns, udaIndex);
        addSearchUdaBy(uda, op, value);
    }

    /**
     * Description: simply instert the equal constraint for the name-value pair
     */
    public Filter forUdaEqualTo(String name, String value) {
        // Relation 1 is the code every forUdaEqualTo overload passes.
        addSearchUdaBy(name, (short) 1, value);
        return this;
    }
    
    /**
     * Description: for MES object list udt 
     */    
    public Filter forUDAListElementContaining(String name, Keyed value)
    {
        // A DUDAValueListFilter matching the list element column is wrapped in a SubFilter on
        // "list_key". After the UDA has been checked against this filter's object type, the
        // SubFilter is added as a "list_key" constraint with relation 2.
        DUDAValueListFilter subFilter = new DUDAValueListFilter(this.getServer());        
        short objectType = ClassUtility.toObjectType(value);        
        String columnName;        
        // The column name is the UDA name plus the object type code, for example name "Tools" with
        // code 5 gives "Tools_5".
        columnName = name+ "_"+objectType;        
        subFilter = subFilter.forUDAObjectListElementsEquals(value, columnName);
        
        SubFilter sf = new SubFilter("list_key", (short) 1, subFilter);
        
        // With a null value the sub-filter is still built but nothing is added, so the filter is
        // left unchanged.
        if(value != null ){
            try {       
                //Check UdaDefinition      
                UDADefinition udaDefinition = (UDADefinition) this.getServer().getUDAManager().getObject(this.getObjectType());
                //If UDA is not defined for current filter, exception occures
                UDADefinitionItem definitionItem = udaDefinition.getItem(name);
                if (definitionItem == null) {
                    throw new IllegalArgumentException("Named UDA : " + name + " not found.");
                }
                // This udt is only for MES object
                if (definitionItem.getType() != 8) {
                    throw new IllegalArgumentException("Named UDA type is not MES object");
                } 
                
                //Check type of object
                String classType = DataTypeMapper.getClassNameByType(definitionItem.getObjectType());  
                    
                // Objects.equals treats two nulls as equal and exactly one null as a mismatch, and
                // a mismatch throws.
                if (!Objects.equals(value.getClassType(), classType)){
                    throw new IllegalArgumentException("Object type should be " + classType);
                }               
            }catch (MESException de){
                throw new IllegalArgumentException(de.getMessage());
            }
            
            addSearchUdaBy("list_key", (short) 2, sf);   
        }
        return this; 
    }
    
    /**
     * Description: for string udt 
     */
    public Filter forUDAListElementContaining(String name, String value)
    {
        // String elements use the "_S" column suffix. Validation here only checks that the UDA
        // exists, not its type.
        DUDAValueListFilter subFilter = new DUDAValueListFilter(this.getServer());        
        String columnName;        
        columnName = name+ "_"+"S";       
        subFilter = subFilter.forUDAObjectListElementsEquals(value, columnName);
        
        SubFilter sf = new SubFilter("list_key", (short) 1, subFilter);
        
        if(value != null ){
            try {       
                //Check UdaDefinition      
                UDADefinition udaDefinition = (UDADefinition) this.getServer().getUDAManager().getObject(this.getObjectType());
                //If UDA is not defined for current filter, exception occures                
                UDADefinitionItem definitionItem = udaDefinition.getItem(name);
                if (definitionItem == null) {
                    throw new IllegalArgumentException("Named UDA : " + name + " not found.");
                }
            }catch (MESException de){
                throw new IllegalArgumentException(de.getMessage());
            }
            
            addSearchUdaBy("list_key", (short) 2, sf);   
        }
        return this; 
    }  
    
    
    /**
     * Description: for integer udt 
     */
    public Filter forUDAListElementContaining(String name, int value)
    {
        // Integer elements use the "_I" suffix; with a primitive value there is no null case, so a
        // constraint is always added after validation.
        DUDAValueListFilter subFilter = new DUDAValueListFilter(this.getServer());        
        String columnName;        
        columnName = name+ "_"+"I";       
        subFilter = subFilter.forUDAObjectListElementsEquals(value, columnName);
        
        SubFilter sf = new SubFilter("list_key", (short) 1, subFilter);
        
        try {       
            //Check UdaDefinition      
            UDADefinition udaDefinition = (UDADefinition) this.getServer().getUDAManager().getObject(this.getObjectType());
            //If UDA is not defined for current filter, exception occures                
            UDADefinitionItem definitionItem = udaDefinition.getItem(name);
            if (definitionItem == null) {
                throw new IllegalArgumentException("Named UDA : " + name + " not found.");
            }
        }catch (MESException de){
            throw new IllegalArgumentException(de.getMessage());
        }
        
        addSearchUdaBy("list_key", (short) 2, sf);           
        return this; 
    }     

    
    /**
     * Description: for measured value udt 
     */
    public Filter forUDAListElementContaining(String name, MeasuredValue value)
    {
        // Measured values use the "_V" suffix. There is no null check, so a null value still gets
        // validated and added.
        DUDAValueListFilter subFilter = new DUDAValueListFilter(this.getServer());        
        String columnName;        
        columnName = name+ "_"+"V";       
        subFilter = subFilter.forUDAObjectListElementsEquals(value, columnName);
        
        SubFilter sf = new SubFilter("list_key", (short) 1, subFilter);
        
        try {       
            //Check UdaDefinition      
            UDADefinition udaDefinition = (UDADefinition) this.getServer().getUDAManager().getObject(this.getObjectType());
            //If UDA is not defined for current filter, exception occures                
            UDADefinitionItem definitionItem = udaDefinition.getItem(name);
            if (definitionItem == null) {
                throw new IllegalArgumentException("Named UDA : " + name + " not found.");
            }
        }catch (MESException de){
            throw new IllegalArgumentException(de.getMessage());
        }
        
        addSearchUdaBy("list_key", (short) 2, sf);   
        return this;
    }
    
    /**     
     * Description: simply instert the containing constraint for the name-value pair
     */    
    public Filter forUdaContaining(String name, String value) {
        // Relation 10 is what the containing helpers pass.
        addSearchUdaBy(name, (short) 10, value);
        return this;
    }

    /**
     * Description: simply instert the equal constraint for the name-value pair
     */
    public Filter forUdaEqualTo(String name, int value) {
        // The int is boxed to Integer before it is stored in the constraint.
        addSearchUdaBy(name, (short) 1, new Integer(value));
        return this;
    }
    
    /**
     * Description: simply instert the not equal constraint for the name-value pair
     */
    public Filter forUdaNotEqualTo(String name, int value) {
        // Relation 3 is the code the not-equal helpers pass.
        addSearchUdaBy(name, (short) 3, new Integer(value));
        return this;
    }    
    /**
     * Description: simply instert the greater than or equal constraint for the name-value pair
     */
    public Filter forUdaGreaterThanOrEqualTo(String name, int value) {
        // Relation 6 is the code every greater-than-or-equal helper passes.
        addSearchUdaBy(name, (short) 6, new Integer(value));
        return this;
    }
    
    /**     
     * Description: simply instert the less than constraint for the name-value pair
     */
    public Filter forUdaLessThan(String name, int value) {
        // Relation 5 is the code every less-than helper passes.
        addSearchUdaBy(name, (short) 5, new Integer(value));
        return this;
    }  
    
    /**
     * Description: simply instert the equal constraint for the name-value pair
     */
    public Filter forUdaEqualTo(String name, float value) {
        // Same relation as the int overload, but the value is stored as a Float.
        addSearchUdaBy(name, (short) 1, new Float(value));
        return this;
    }    
    
    /**
     * Description: simply instert the not equal constraint for the name-value pair
     */
    public Filter forUdaNotEqualTo(String name, float value) {
        addSearchUdaBy(name, (short) 3, new Float(value));
        return this;
    } 
    
    /**     
     * Description: simply instert the greater than or equal constraint for the name-value pair
     */
    public Filter forUdaGreaterThanOrEqualTo(String name, float value) {
        addSearchUdaBy(name, (short) 6, new Float(value));
        return this;
    }  
    
    /**
     * Description: simply instert the less than constraint for the name-value pair
     */
    public Filter forUdaLessThan(String name, float value) {
        addSearchUdaBy(name, (short) 5, new Float(value));
        return this;
    }  

     /**     
     * Description: simply instert the greater than or equal constraint for the name-value pair
      * @param name name of the uda
      * @param time value of the uda
     */
    public Filter forUdaGreaterThanOrEqualTo(String name, com.lorvetro.compatibility.ui.Time time) {
        // The Time object is stored as the constraint value without conversion.
        addSearchUdaBy(name, (short) 6, time);
        return this;
    }

    public Filter forUdaLessThan(String name, com.lorvetro.compatibility.ui.Time time) {
        addSearchUdaBy(name, (short) 5, time);
        return this;
    }

    public Filter forUdaTimeOfDayGreaterThanOrEqualTo(String name, com.lorvetro.compatibility.ui.Time time) {
        // Time-of-day comparisons use relations 15 and 14, distinct from the 6 and 5 used for full
        // Time comparisons.
        addSearchUdaBy(name, (short) 15, time);
        return this;
    }

    public Filter forUdaTimeOfDayLessThan(String name, com.lorvetro.compatibility.ui.Time time) {
        addSearchUdaBy(name, (short) 14, time);
        return this;
    }


// UDA Comparison Adds with MeasuredValue values...

    // greater than or equal
    public Filter forUdaGreaterThanOrEqualTo(String name, MeasuredValue mv) {
        // MeasuredValue comparisons use relations 6, 4, 5 and 7 and store the MeasuredValue object
        // itself.
        addSearchUdaBy(name, (short) 6, mv);
        return this;
    }

    // greater than
    public Filter forUdaGreaterThan(String name, MeasuredValue mv) {
        addSearchUdaBy(name, (short) 4, mv);
        return this;
    }

    // less than
    public Filter forUdaLessThan(String name, MeasuredValue mv) {
        addSearchUdaBy(name, (short) 5, mv);
        return this;
    }

    // less than or equal
    public Filter forUdaLessThanOrEqualTo(String name, MeasuredValue mv) {
        addSearchUdaBy(name, (short) 7, mv);
        return this;
    }

    /**
     * Description: This filter is used when we know the object Key of the UDA (MES-Object & MES-List)
     */
    public Filter forUdaEqualTo(String name, Keyed value) {
        // A non-null value must name a defined UDA of type 8 whose class matches the value's, and
        // the search then uses the value's key as a Long. A null value skips all validation and
        // adds an equal-to constraint with a null value.
        if(value != null ){
            try {         
                UDADefinition udaDefinition = (UDADefinition) getServer().getUDAManager().getObject(this.getObjectType());
                //If UDA is not defined for current filter, exception occures
                UDADefinitionItem definitionItem = udaDefinition.getItem(name);
                if (definitionItem == null) {
                    throw new IllegalArgumentException("Named UDA : " + name + " not found.");
                }
                // This udt is only for MES object
                if (definitionItem.getType() != 8 ) {
                    throw new IllegalArgumentException("Named UDA type is not MES object");
                } 
                
                String classType = DataTypeMapper.getClassNameByType(definitionItem.getObjectType()); 
                
                if (!value.getClassType().equals(classType)){
                    throw new IllegalArgumentException("Object type should be " + classType);
                }
            } catch (MESException de) {
                throw new IllegalArgumentException(de.getMessage());
            }
            
            addSearchUdaBy(name, (short) 1, new Long(value.getKey()));
        }else  
            addSearchUdaBy(name, (short) 1, value);
        return this;
    }

    /**
     * Description: Used to retrieve non-dependent object.
     */
    protected void forTypeNotEqualToDependent() {
        // Attribute 9, relation 3 and value 1 are fixed; the method is idempotent for that exact
        // triple.
        final short attribute = 9;
        final short relation = 3;
        final Object value = new Integer(1);

        FilterSearchConstraint result = new FilterSearchConstraint(attribute, relation, value);
        List constraints = searchSupport.get(attribute);
        if (constraints != null) {
            for (int i = 0; i < constraints.size(); i++) {
                FilterSearchConstraint sc = (FilterSearchConstraint) constraints.get(i);
                // Values are compared by their string forms, so an existing Integer 1 and the
                // String "1" count as the same constraint.
                if (sc.getRelation() == relation && value.toString().equals(sc.getValue().toString())) {
                    // This AND is already done so just return and don't change anything.
                    return;
                }
            }
        }
        // Added straight to the list instead of through addSearchBy, so it is never merged as an
        // OR into an existing relation-3 group on attribute 9 and always stands as its own
        // constraint.
        searchSupport.add(result);
    }


    /**
     * @param name = name of the uda
     * @param ascending = asc or desc order.
     * @return the responsible filter for this call
     */
    public Filter orderByUda(String name, boolean ascending) {
        // true maps to order 1 and false to 2. addOrderUdaBy first removes any existing sort on
        // the same name.
        addOrderUdaBy(name, ascending ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * This function is to add order by for the uda while ignoring the type
     */
    public Filter orderByUda(String name, int type, boolean ascending) {
        // The type argument is not used; this delegates to the two-argument form.
        orderByUda(name, ascending);
        return this;
    }

    /**
     * Produces the where clause through a server round trip, so it can return null when generation
     * fails.
     */
    public String toString() {
        return generateWhereString(false);
    }

    /* Returns the filter as a where string */
    public String generateWhereString(boolean auditTable) {
        if (auditTable) {
            if (getObjectSource() == 3) {
                setObjectSource((short) 4);
            } else if (getObjectSource() == 1) {
                setObjectSource((short) 2);
            }
        }
        try {
            // getInnerData syncs the lists first so the server sees every constraint. An
            // MESException yields null instead of propagating, so callers must handle a null
            // result.
            return getServer().getUtilityManager().generateWhereClause((DFilter) this.getInnerData());
        } catch (MESException dsE) {
            return null;
        }
    }

    /**
     * true selects source 3 and false source 1; getValue, getConstraint and their historical
     * counterparts key on these two values.
     */
    public void setHistorical(boolean value) {
        if (value) {
            setObjectSource((short) 3);
        } else {
            setObjectSource((short) 1);
        }
    }


    /**
     * Replaces all four arrays in dFilter with fresh ones built from the helpers, where empty
     * lists give zero-length arrays. The same dFilter instance is returned, not a copy, so a
     * caller changing it changes this filter.
     */
    protected Object getInnerData() {
        dFilter.setSearchConstraints((DFilterSearchConstraint[]) searchSupport.getInnerData());
        dFilter.setSortConstraints((DFilterSortConstraint[]) sortSupport.getInnerData());
        dFilter.setOrFilters((DFilter[]) orSupport.getInnerData());
        dFilter.setParameters((DFilterParameter[]) parameterSupport.getInnerData());
        return dFilter;
    }


    protected void setInnerData(DFilter innerData) {
        // Assigned first because the setMaxRows call below reads and writes dFilter.
        dFilter = innerData;

        // Adjust the max rows based on the DBInfo.
        if (getServer() != null) {
            DBInfo info = this.getServer().getDBInfo();
            // A positive DBInfo limit overrides whatever the incoming DFilter carried, for example
            // 500 replaces 100; zero or less leaves it unchanged.
            if (info != null && info.getMaxRowsInFilter() > 0) {
                setMaxRows(info.getMaxRowsInFilter());
            }
        }

        // Rebuilding the helpers wraps every element and registers this filter as listener on the
        // new wrappers.
        searchSupport = new SearchListSupport(this, innerData.getSearchConstraints());
        sortSupport = new SortListSupport(this, innerData.getSortConstraints());
        orSupport = new FilterListSupport(this, innerData.getOrFilters());
        parameterSupport = new FilterParameterListSupport(this, innerData.getParameters());
    }


    /**
     * Works on the given DFilter's raw array, not on searchSupport, so if it is this filter's own
     * dFilter the change is overwritten by the next getInnerData.
     */
    protected DFilter addSearchConstraint(DFilter dfilter, FilterSearchConstraint constraint) {
        dfilter.setSearchConstraints((DFilterSearchConstraint[]) Utility.add(
                dfilter.getSearchConstraints(),
                new DFilterSearchConstraint[]{(DFilterSearchConstraint) constraint.getInnerData()}
                ));
        return dfilter;
    }


    /**
     * Walks backwards so removing index i does not shift elements not yet visited. For example,
     * attributes [4, 9, 4] with attribute 4 drop index 2, keep index 1, drop index 0, leaving [9].
     * An emptied array is stored as null.
     */
    protected DFilter removeSearchConstraint(DFilter dfilter, short attribute) {
        DFilterSearchConstraint[] constraints = dfilter.getSearchConstraints();
        if (constraints != null) {
            for (int i = constraints.length - 1; i >= 0; i--) {
                if (constraints[i].getAttribute() == attribute) {
                    constraints = (DFilterSearchConstraint[]) Utility.remove(constraints, i);
                }
            }
            dfilter.setSearchConstraints((constraints.length > 0) ? constraints : null);
            return dfilter;
        } else {
            return dfilter;
        }
    }



    public String getName() {
        return name;
    }


    /**
     * firePropertyChange fires only when the name actually differs from the old one.
     */
    public void setName(String value) {
        String oldValue = getName();
        name = value;
        firePropertyChange("name", oldValue, getName());
    }


    public int getMaxRows() {
        // The row limit is stored in dFilter as its max result count.
        return dFilter.getMaxResultCount();
    }


    /**
     * An event is fired only when the stored count actually changes.
     */
    public void setMaxRows(int value) {
        int oldValue = getMaxRows();
        dFilter.setMaxResultCount(value);
        firePropertyChange("maxRows", oldValue, getMaxRows());
    }


    public short getObjectType() {
        return dFilter.getObjectType();
    }


    protected void setObjectType(short value) {
        short oldValue = getObjectType();
        dFilter.setObjectType(value);
        firePropertyChange("objectType", oldValue, getObjectType());
    }


    public short getObjectSource() {
        return dFilter.getObjectSource();
    }


    /**
     * Sources 2 and 4 are folded into 1 and 3, so only 1 or 3 is ever stored; for example
     * setObjectSource(4) makes getObjectSource return 3. Any other value throws before anything
     * changes.
     */
    public void setObjectSource(short value) {
        short oldValue = getObjectSource();
        switch (value) {
            case 1:
            case 2:
                dFilter.setObjectSource((short) 1);
                break;
            case 3:
            case 4:
                dFilter.setObjectSource((short) 3);
                break;
            default:
                throw new IllegalArgumentException("Unknown object source '" + value + "'");
        }
        firePropertyChange("objectSource", oldValue, getObjectSource());
    }


    public ServerImpl getServer() {
        // The default server is looked up on every call while the field is null.
        return (server != null) ? server : ServerImpl.getDefaultServer();
    }


    protected void setServer(Server server) {
        // The cast means a Server that is not a ServerImpl fails here with ClassCastException.
        this.server = (ServerImpl) server;
    }


    public String getObjectIdentifier() {
        return dFilter.getObjectIdentifier();
    }


    protected void setObjectIdentifier(String value) {
        String oldValue = getObjectIdentifier();
        dFilter.setObjectIdentifier(value);
        firePropertyChange("objectIdentifier", oldValue, getObjectIdentifier());
    }


    /**
     * The new parameter is returned whether or not the list accepted it; add rejects it when an
     * equal parameter is already present.
     */
    public FilterParameter addParameter(String name) {
        FilterParameter object = new FilterParameter();
        object.setName(name);
        parameterSupport.add(object);
        return object;
    }


    public void removeParameter(FilterParameter object) {
        parameterSupport.remove(object);
    }


    public FilterParameter getParameter(String name) {
        return (FilterParameter) parameterSupport.get(name);
    }


    public List getParameters() {
        return parameterSupport.getAll();
    }


    /**
     * Falls back to the default value when no value is set; null when no parameter has this name.
     */
    public String getParameterValue(String name) {
        FilterParameter o = (FilterParameter) parameterSupport.get(name);
        if (o != null) {
            return (o.getValue() != null) ? o.getValue() : o.getDefaultValue();
        } else {
            return null;
        }
    }


    /**
     * An unknown name is ignored without error.
     */
    public void setParameterValue(String name, String value) {
        FilterParameter o = (FilterParameter) parameterSupport.get(name);
        if (o != null) {
            o.setValue(value);
        }
    }


    public void setParameterValue(String name, com.lorvetro.compatibility.ui.Time value) {
        // All typed overloads reduce to the String form; Time passes through its Calendar and
        // DataConverter, while short and double use Java's own toString, for example 2.5 gives
        // "2.5".
        setParameterValue(name, DataConverter.fromCalendar(value.getCalendar()));
    }


    public void setParameterValue(String name, BigDecimal value) {
        setParameterValue(name, DataConverter.fromDecimal(value));
    }


    public void setParameterValue(String name, short value) {
        setParameterValue(name, Short.toString(value));
    }


    public void setParameterValue(String name, int value) {
        setParameterValue(name, DataConverter.fromInt(value));
    }


    public void setParameterValue(String name, long value) {
        setParameterValue(name, DataConverter.fromLong(value));
    }


    public void setParameterValue(String name, float value) {
        setParameterValue(name, DataConverter.fromFloat(value));
    }


    public void setParameterValue(String name, double value) {
        setParameterValue(name, Double.toString(value));
    }


    public void setParameterValue(String name, boolean value) {
        setParameterValue(name, DataConverter.fromBoolean(value));
    }


    /**
     * Both attributes must be valid for this object type before the comparison constraint is
     * created and grouped like any other search.
     */
    public void addAttributeComparison(short attribute1, short relation, short attribute2) {
        if (!isValid(attribute1)) {
            throw new IllegalArgumentException("Unknown attribute '" + attribute1 + "'");
        }
        if (!isValid(attribute2)) {
            throw new IllegalArgumentException("Unknown attribute '" + attribute2 + "'");
        }
        addSearchBy(new FilterSearchConstraint(attribute1, relation, attribute2));
    }



    /**
     * Added directly to the list, so it is never merged as an OR into an existing group; the
     * constraint is returned for further setup.
     */
    public FilterSearchConstraint addSearchForSubFilter(String name, short attribute, short relation, String targetIdentifier, short target, Filter filter) {
        SubFilter subFilter = new SubFilter(targetIdentifier, target, filter);
        FilterSearchConstraint result = new FilterSearchConstraint(name, attribute, relation, subFilter);
        searchSupport.add(result);
        return result;
    }



    public FilterSearchConstraint addSearchForSubFilter(short attribute, short relation, short target, Filter filter) {
        // Like the named overload, this bypasses the OR grouping and always adds a separate
        // constraint.
        SubFilter subFilter = new SubFilter(target, filter);
        FilterSearchConstraint result = new FilterSearchConstraint(name, attribute, relation, subFilter);
        searchSupport.add(result);
        return result;
    }



    private void addSearchBy(FilterSearchConstraint constraint) {
        /* Named columns (UDAs, and the user columns of some filter types) are
        grouped by their identifier; any other attribute is grouped by the
        attribute itself. */


        List constraints;
        // Example: addSearchUdaBy("Color", 1, "red") then ("Color", 1, "blue") turns blue into an
        // OR of the red constraint, while ("Color", 3, "green") opens a second group.
        short attribute = constraint.getAttribute();

        // Attribute 1 is always grouped by name. Attributes 17, 7 and 6 are grouped by name only
        // inside the matching filter subclass; everywhere else the numeric attribute decides.
        if  (   attribute == 1
                ||  ( this instanceof DCInstanceFilter && attribute == 17 )
                ||  ( this instanceof ATRowFilter && attribute == 7 )
                ||  ( this instanceof STAInstanceFilter && attribute == 6 )   ) {
            constraints = getSearchBy(constraint.getAttributeIdentifier());

        } else {
            constraints = getSearchBy(attribute);

        }


        // Look thru the per-attribute list of constraints and try to find the same relation bucket.
        boolean orDone = false;
        if (constraints != null) {
            for (int i = 0; i < constraints.size(); i++) {
                FilterSearchConstraint sc = (FilterSearchConstraint) constraints.get(i);
                // Only the first group with the same relation receives the OR; later groups with
                // that relation are left alone.
                if (sc.getRelation() == constraint.getRelation()) {
                    // If we found the relation bucket then lets add it as an OR
                    // attribute to that constraint (bucket).
                    sc.addOrConstraint(constraint);
                    orDone = true;
                    break;
                }
            }
        }
        if (!orDone) {
            // If we did not add it as an OR of an pre-existing bucket then it must a new
            // search attribute bucket of its own.
            searchSupport.add(constraint);
        }
    }



    public void addSearchBy(short attribute, short relation, boolean value) {
        // Booleans are stored as Integer 1 or 0.
        addSearchBy(attribute, relation, new Integer(value ? 1 : 0));
    }



    public void addSearchBy(short attribute, short relation, double value) {
        addSearchBy(attribute, relation, new Double(value));
    }



    public void addSearchBy(short attribute, short relation, float value) {
        addSearchBy(attribute, relation, new Float(value));
    }



    public void addSearchBy(short attribute, short relation, int value) {
        addSearchBy(attribute, relation, new Integer(value));
    }



    public void addSearchBy(short attribute, short relation, long value) {
        addSearchBy(attribute, relation, new Long(value));
    }



    /**
     * The returned constraint may have been merged into an existing group as an OR, in which case
     * it is not a top-level entry of getSearchBy().
     */
    public FilterSearchConstraint addSearchBy(short attribute, short relation, Object value) {
        if (!isValid(attribute)) {
            throw new IllegalArgumentException("Unknown attribute '" + attribute + "'");
        }
        FilterSearchConstraint result = new FilterSearchConstraint(attribute, relation, value);
        addSearchBy(result);
        return result;
    }



    public void addSearchBy(short attribute, short relation, short target, Filter filter) {
        addSearchBy(attribute, relation, new SubFilter(target, filter));
    }



    /**
     * Unlike the numeric overload, no isValid check is made on the attribute.
     */
    public FilterSearchConstraint addSearchBy(String name, short attribute, short relation, Object value) {
        FilterSearchConstraint result = new FilterSearchConstraint(name, attribute, relation, value);
        addSearchBy(result);
        return result;
    }



    public FilterSearchConstraint addSearchBy(String name, short attribute, short relation, String targetIdentifier, short target, Filter filter) {
        return addSearchBy(name, attribute, relation, new SubFilter(targetIdentifier, target, filter));
    }



    protected void addSearchUdaBy(String name, short relation, Object value) {
        // UDA constraints use attribute 1, which addSearchBy groups by name.
        addSearchBy(name, (short) 1, relation, value);
    }






    protected void addSearchATRowByColumn(String name, short relation, Object value) {
        addSearchBy(name, (short) 7, relation, value);
    }

    protected void addSearchDCItemBy(String name, short relation, Object value) {
        addSearchBy(name, (short) 17, relation, value);
    }

    protected void addSearchSiteIdBy(short relation, Object value) {
        // Builds a type-37 filter holding the site condition and attaches it through attribute 4
        // with relation 2 and target 2. It passes the raw server field, which may be null.
        Filter siteIdFilter = new Filter((short) 37, server);
        siteIdFilter.addSearchBy((short) 3, relation, value);
        addSearchBy((short) 4, (short) 2, (short) 2, siteIdFilter);
    }

    /**
     * Returns the live list of top-level constraints when one exists, otherwise a fresh empty
     * list.
     */
    public List getSearchBy() {
        return searchSupport.getAll();
    }


    public int getSearchByCount() {
        // Counts top-level groups only, not the OR constraints attached to them.
        return getSearchBy().size();
    }


    public List getSearchBy(short attribute) {
        return searchSupport.get(attribute);
    }

    public List getSearchBy(String name) {
        return searchSupport.get(name);
    }


    /**
     * Narrows the attribute matches to those with this relation; the result is a new list and may
     * be empty.
     */
    protected List getSearchBy(short attribute, short relation) {
        List result = new Vector();
        ListIterator e = getSearchBy(attribute).listIterator();
        while (e.hasNext()) {
            FilterSearchConstraint o = (FilterSearchConstraint) e.next();
            if (o.getRelation() == relation) {
                result.add(o);
            }
        }
        return result;
    }


    /**
     * Returns the first constraint whose sub-filter has the given attribute and object type, or
     * null when none matches.
     */
    protected FilterSearchConstraint getSearchBySubFilter(short attribute, short relation, short target, short objectType) {
        ListIterator e = getSearchBy(attribute, relation).listIterator();
        while (e.hasNext()) {
            FilterSearchConstraint o = (FilterSearchConstraint) e.next();
            SubFilter s = o.getSubFilter();
            if (s != null && s.getAttribute() == target && s.getObjectType() == objectType) {
                return o;
            }
        }
        return null;
    }


    public void removeSearchBy(short attribute) {
        // Iterates over a snapshot built by get(attribute), so removing from the live list does
        // not disturb the iteration.
        ListIterator e = getSearchBy(attribute).listIterator();
        while (e.hasNext()) {
            searchSupport.remove(e.next());
        }
    }


    public void removeSearchBy(FilterSearchConstraint target) {
        searchSupport.remove(target);
    }


    protected void removeSearchBy(short attribute, short relation) {
        ListIterator e = getSearchBy(attribute, relation).listIterator();
        while (e.hasNext()) {
            searchSupport.remove(e.next());
        }
    }



    /**
     * Removing first keeps at most one sort per attribute. The new order is appended, so re-adding
     * an attribute moves it to the last sort position.
     */
    public void addOrderBy(short attribute, short order) {
        if (!isValid(attribute)) {
            throw new IllegalArgumentException("Unknown attribute '" + attribute + "'");
        }

        // There can only be one sort order for the given attribute.
        removeOrderBy(attribute);

        sortSupport.add(new FilterSortConstraint(attribute, order));
    }


    public void removeOrderBy(short attribute) {
        ListIterator e = sortSupport.get(attribute).listIterator();
        while (e.hasNext()) {
            sortSupport.remove(e.next());
        }
    }


    /**
     * No validity check is made. Removal is by name, so any sort with this identifier goes,
     * whatever its attribute.
     */
    public FilterSortConstraint addOrderBy(String name, short attribute, short order) {
        // There can only be one sort order for the given attribute.
        removeOrderBy(name);

        FilterSortConstraint result = new FilterSortConstraint(name, attribute, order);
        sortSupport.add(result);
        return result;
    }

    public void addOrderDCItemBy(String name, short order) {
        // Attribute 17 marks the order as keyed by a named item, matching addSearchDCItemBy.
        addOrderBy(name, (short) 17, order);
    }

    public void addOrderUdaBy(String name, short order) {
        addOrderBy(name, (short) 1, order);
    }

    public void addOrderATColumnBy(String name, short order) {
        addOrderBy(name, (short) 7, order);
    }

    public void removeOrderBy(String name) {
        // Iterates over a snapshot list, so removing from the live list is safe during the loop.
        ListIterator e = sortSupport.get(name).listIterator();
        while (e.hasNext()) {
            sortSupport.remove(e.next());
        }
    }


    public void removeOrderBy(FilterSortConstraint target) {
        sortSupport.remove(target);
    }


    public List getOrderBy() {
        return sortSupport.getAll();
    }


    public int getOrderByCount() {
        return getOrderBy().size();
    }



    /**
     * An OR filter equal to one already present is ignored; the filter becomes a listener source
     * for this one.
     */
    public void addOr(Filter filter) {
        orSupport.add(filter);
    }


    public void removeOr(Filter filter) {
        orSupport.remove(filter);
    }


    /**
     * getFields covers public fields, inherited ones included. get(null) reads static fields only;
     * any field that cannot be read that way is skipped silently.
     */
    protected List getValidColumns() {
        List result = new Vector();
        Field[] fields = getClass().getFields();
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getName().startsWith("COLUMN_")) {
                try {
                    result.add(fields[i].get(null));
                } catch (Exception e) {
                }
            }
        }
        return result;
    }


    /**
     * Object type 46 accepts every attribute; any other type asks the attribute map for that type.
     */
    public boolean isValid(short attribute) {
        // Any attribute is accepted for this object type
        if (getObjectType() == 46) {
            return true;
        }
        return FilterAttributeMapFactory.getFilterAttributeMap(getObjectType()).containsAttribute(attribute);
    }




    /**
     * Matching is by exact class identity, so any class not listed, including null, falls to 4.
     */
    private short getType(Class type) {
        if (type != null) {
            if (type == Long.class) {
                // Set to 2 for LONG cell type
                return 2;
            }
            if (type == Integer.class) {
                // Set to 1 for NUMERIC cell type
                return 1;
            }
            if (type == Float.class) {
                // Set to 3 for FLOAT cell type
                return 3;
            }
            if (type == BigDecimal.class) {
                // Set to 5 for DOUBLE cell type
                return 5;
            }
            if (type == Calendar.class) {
                // Set to 6 for TIMESTAMP cell type
                return 6;
            }
        }
        // Default to STRING cell type
        return 4;
    }


    /**
     * A null value has no class and maps to 4.
     */
    protected short getType(Object value) {
        return getType((value != null) ? value.getClass() : null);
    }


    public boolean isDistinctOnly() {
        return dFilter.isDistinctOnly();
    }


    public void setDistinctOnly(boolean value) {
        boolean oldValue = isDistinctOnly();
        dFilter.setDistinctOnly(value);
        firePropertyChange("distinctOnly", oldValue, isDistinctOnly());
    }

    public boolean isWithContainedOjbect() {
        return dFilter.isWithContainedOjbect();
    }


    /**
     * No property-change event is fired for this setting.
     */
    public void setWithContainedOjbect(boolean isWithContainedOjbect) {
        dFilter.setWithContainedOjbect(isWithContainedOjbect);
    }


    /**
     * Null-safe equality, used to skip events when old and new values match.
     */
    private boolean equals(Object first, Object second) {
        if (first == null) {
            if (second == null) {
                return true;
            } else {
                return false;
            }
        }
        return first.equals(second);
    }


    protected void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
        firePropertyChange(propertyName, new Boolean(oldValue), new Boolean(newValue));
    }


    protected void firePropertyChange(String propertyName, int oldValue, int newValue) {
        firePropertyChange(propertyName, new Integer(oldValue), new Integer(newValue));
    }


    /**
     * Events fire only for real changes, so setMaxRows(100) on a filter already at 100 fires
     * nothing.
     */
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        if (!equals(oldValue, newValue)) {
            firePropertyChangeEvent(propertyName, oldValue, newValue);
        }
    }


    /**
     * One event object is shared by all listeners, which are called from last registered to first.
     */
    protected void firePropertyChangeEvent(String propertyName, Object oldValue, Object newValue) {
        if (listeners == null) {
            return;
        }

        EventListener[] listenerArray = listeners.getListeners(PropertyChangeListener.class);
        if (listenerArray.length > 0) {
            PropertyChangeEvent e = new PropertyChangeEvent(this, propertyName, oldValue, newValue);
            for (int i = listenerArray.length - 1; i >= 0; i--) {
                ((PropertyChangeListener) listenerArray[i]).propertyChange(e);
            }
        }
    }


    /**
     * Null listeners are refused; the list is created on first use.
     */
    private final void addEventListener(Class type, EventListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("null parameter not allowed");
        }
        if (listeners == null) {
            listeners = new EventListenerList();
        }
        listeners.add(type, listener);
    }


    /**
     * With no listener list yet there is nothing to remove.
     */
    private final void removeEventListener(Class type, EventListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("null parameter not allowed");
        }
        if (listeners != null) {
            listeners.remove(type, listener);
        }
    }


    public final void addPropertyChangeListener(PropertyChangeListener listener) {
        addEventListener(PropertyChangeListener.class, listener);
    }


    public final void removePropertyChangeListener(PropertyChangeListener listener) {
        removeEventListener(PropertyChangeListener.class, listener);
    }


    public final void addClientObjectListener(ClientObjectListener listener) {
        addEventListener(ClientObjectListener.class, listener);
    }


    public final void removeClientObjectListener(ClientObjectListener listener) {
        removeEventListener(ClientObjectListener.class, listener);
    }


    /**
     * Same pattern as property events: listeners are called in reverse registration order with one
     * shared event.
     */
    protected void fireClientObjectEvent(int type, Object child) {
        if (listeners == null) {
            return;
        }

        EventListener[] listenerArray = listeners.getListeners(ClientObjectListener.class);
        if (listenerArray.length > 0) {
            ClientObjectEvent e = new ClientObjectEvent(this, type, child);
            for (int i = listenerArray.length - 1; i >= 0; i--) {
                ((ClientObjectListener) listenerArray[i]).dispatch(e);
            }
        }
    }



    /**
     * The state filter takes this filter's object source and is attached through the given
     * attribute with relation 2 and target 11 before any state condition is added; the caller then
     * adds the state condition to the filter this method returns.
     */
    private ObjectStateFilter getObjectStateFilter(short attribute, short objectType) {
        ObjectStateFilter result = new ObjectStateFilter(this.getServer());
        result.setObjectSource(this.getObjectSource());
        // Because addSearchBy groups by attribute and relation, a second state condition on the
        // same attribute joins the existing relation-2 group as an OR.
        addSearchBy(attribute, (short) 2, (short) 11, result);
        return result.forObjectTypeEqualTo(objectType);
    }

    protected void _forCurrentStateStartingWith(short attribute, String value, short objectType) {
        getObjectStateFilter(attribute, objectType).forStateStartingWith(value);
    }


    protected void _forCurrentStateEqualTo(short attribute, String value, short objectType) {
        getObjectStateFilter(attribute, objectType).forStateEqualTo(value);
    }


    /**
     * Description: Look at the object's STATE container to see if the state name is contained in it.
     * This allows looking for a state name like Queued-Resource in either the
     * Queued-Resource-Waiting or Queued-Resource-InUse states.
     * @param value A state name.
     */
    protected void _forCurrentStateContaining(short attribute, String value, short objectType) {
        getObjectStateFilter(attribute, objectType).forStateContaining(value);
    }


    protected void _forCurrentStateNotEqualTo(short attribute, String value, short objectType) {
        getObjectStateFilter(attribute, objectType).forStateNotEqualTo(value);
    }

    protected void _forCurrentStateIn(short attribute, String[] valueList, short objectType) {
        getObjectStateFilter(attribute, objectType).forStateIn(valueList);
    }


    protected void _forCurrentStateStartingWith(short attribute, String fsmRelationshipName, String value, short objectType) {
        // A null name, or one made only of whitespace, is treated as absent and the plain state
        // test is used.
        if (fsmRelationshipName == null || fsmRelationshipName.trim().length() == 0) {
            getObjectStateFilter(attribute, objectType).forStateStartingWith(value);
        } else {
            getObjectStateFilter(attribute, objectType).forStateStartingWith(fsmRelationshipName, value);
        }
    }

    protected void _forCurrentStateEqualTo(short attribute, String fsmRelationshipName, String value, short objectType) {
        if (fsmRelationshipName == null || fsmRelationshipName.trim().length() == 0) {
            getObjectStateFilter(attribute, objectType).forStateEqualTo(value);
        } else {
            getObjectStateFilter(attribute, objectType).forStateEqualTo(fsmRelationshipName, value);
        }
    }

    protected void _forCurrentStateContaining(short attribute, String fsmRelationshipName, String value, short objectType) {
        if (fsmRelationshipName == null || fsmRelationshipName.trim().length() == 0) {
            getObjectStateFilter(attribute, objectType).forStateContaining(value);
        } else {
            getObjectStateFilter(attribute, objectType).forStateContaining(fsmRelationshipName, value);
        }
    }

    protected void _forCurrentStateNotEqualTo(short attribute, String fsmRelationshipName, String value, short objectType) {
        if (fsmRelationshipName == null || fsmRelationshipName.trim().length() == 0) {
            getObjectStateFilter(attribute, objectType).forStateNotEqualTo(value);
        } else {
            getObjectStateFilter(attribute, objectType).forStateNotEqualTo(fsmRelationshipName, value);
        }
    }

    protected void _forCurrentStateIn(short attribute, String fsmRelationshipName, String[] valueList, short objectType) {
        if (fsmRelationshipName == null || fsmRelationshipName.trim().length() == 0) {
            getObjectStateFilter(attribute, objectType).forStateIn(valueList);
        } else {
            getObjectStateFilter(attribute, objectType).forStateIn(fsmRelationshipName, valueList);
        }
    }

    /**
     * Getter for property pagingFilterStartRow.
     * @return Value of property pagingFilterStartRow.
     */
    public int getPagingFilterStartRow() {
        return this.dFilter.getPagingFilterStartRow();
    }


    /**
     * Setter for property pagingFilterStartRow.
     * @param pagingFilterStartRow New value of property pagingFilterStartRow.
     */
    public void setPagingFilterStartRow(int pagingFilterStartRow) {
        int oldValue = getPagingFilterStartRow();
        this.dFilter.setPagingFilterStartRow(pagingFilterStartRow);
        firePropertyChange("pagingFilterStartRow", oldValue, getPagingFilterStartRow());
    }


    /**
     * Getter for property pagingFilterRowCount.
     * @return Value of property pagingFilterRowCount.
     */
    public int getPagingFilterRowCount() {
        return this.dFilter.getPagingFilterRowCount();
    }


    /**
     * Setter for property pagingFilterRowCount.
     * @param pagingFilterRowCount New value of property pagingFilterRowCount.
     */
    public void setPagingFilterRowCount(int pagingFilterRowCount) {
        // The old value is read straight from dFilter; an event fires only if the count changes.
        int oldValue = this.dFilter.getPagingFilterRowCount();
        this.dFilter.setPagingFilterRowCount(pagingFilterRowCount);
        firePropertyChange("pagingFilterRowCount", oldValue, getPagingFilterRowCount());
    }

    /**
     * Advances pager by one page.
     */
    public void pagingFilterAdvance() {
        pagingFilterAdvance(1);
    }


    /**
     * Advances pager by the specified number of pages.  Negative values will return the pager.
     */
    public void pagingFilterAdvance(int pages) {
        // The start row moves by pages times the row count, for example start 0, count 25,
        // advance(2) gives 50 and advance(-1) from 50 gives 25. No lower bound is applied.
        setPagingFilterStartRow(getPagingFilterStartRow() + (pages * getPagingFilterRowCount()));
    }
}

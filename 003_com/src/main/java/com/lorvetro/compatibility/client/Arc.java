/*
 * Wraps a route arc's data object, which links two route nodes that are each a step or a queue,
 * and keeps the live endpoints, user-defined attributes and entry rules in step with it.
 * initialize looks up the stored node names in the parent Route and builds the UDA and rule
 * helpers. getInnerData writes the endpoints, attributes and rules back into the data object, and
 * writeObject calls it before default serialization. Most accessors lock on the root lock object.
 * Making an arc the main path clears that flag on the from step's previous main-path arc.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DRouteArc;
import com.lorvetro.shopflow.common.dataobjects.DRouteArcRule;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Representation of an Arc on a Route.
 */
public class Arc
        extends Dependent
        implements INamedUDA {

    /**
     * Fixed number of UDA columns, used to turn a column index into a UDA key and returned by
     * getUDACount.
     */
    protected static final int TOTAL_UDA_COLUMN = 5;
    private DRouteArc dRouteArc;
    private Dependent from;
    private Dependent to;
    /**
     * Both helpers are transient, so initialize rebuilds them from dRouteArc after deserialization
     * and whenever the inner data is replaced.
     */
    private transient UDAInstance udaSupport;
    private transient RouteArcRuleSupport ruleSupport;

    /**
     * The parent Route is taken from the from node, so a null from leaves the arc without a
     * parent; the setters then replace whatever initialize resolved from the empty data object.
     */
    protected Arc(Dependent from, Dependent to, boolean mainPath) {
        this(new DRouteArc(), (from != null ? from.getParent() : null));
        markNew();
        setFrom(from);
        setTo(to);
        setMainPath(mainPath);
    }

    /**
     * Create an instance wrapping the given arc data.
     */
    protected Arc(DRouteArc dRouteArc, Categorical parent) {
        super(dRouteArc, parent);
        this.dRouteArc = dRouteArc;
        initialize(dRouteArc);
    }

    /**
     * After the default fields come back, the helpers are rebuilt and both endpoints are looked up
     * again from the restored names and types.
     */
    private void readObject(ObjectInputStream aInputStream)
            throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
        initialize(dRouteArc);
    }

    /**
     * Called first so the serialized dRouteArc carries the current endpoints, UDAs and rules.
     */
    private void writeObject(ObjectOutputStream aOutputStream)
            throws IOException {
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    @Override
    public String getClassType() {
        return "Arc";
    }

    /**
     * A name is written only for an endpoint that is set, but a type is always written: a Queue
     * gives 2 and anything else, a null endpoint included, gives 1. These are the codes toObject
     * reads back.
     */
    @Override
    protected Object getInnerData() {
        synchronized (getRootLockObject()) {

            super.getInnerData();

            if (null != from) {
                dRouteArc.setFromNodeName(from.getName());
            }
            dRouteArc.setFromNodeType(from instanceof Queue ? (short) 2 : (short) 1);

            if (null != to) {
                dRouteArc.setToNodeName(to.getName());
            }
            dRouteArc.setToNodeType(to instanceof Queue ? (short) 2 : (short) 1);

            dRouteArc.setUserDefinedAttributes(udaSupport.getInnerData());
            dRouteArc.setEntryRules(ruleSupport.getInnerData());

            return dRouteArc;
        }
    }

    /**
     * The old UDA helper is cleaned up and both helpers are dropped before the swap; they are
     * rebuilt and a refresh is fired only when the new data is not null.
     */
    protected void setInnerData(DRouteArc innerData) {
        synchronized (getRootLockObject()) {

            super.setInnerData(innerData);

            if (dRouteArc != null) {
                udaSupport.cleanup();
                udaSupport = null;
                ruleSupport = null;
            }

            dRouteArc = innerData;

            if (dRouteArc != null) {
                initialize(dRouteArc);
                fireRefreshed();
            }
        }
    }

    /**
     * Example: from type 2 with name "Q1" resolves through the parent route's getQueue("Q1"); a
     * type other than 1 or 2 leaves the endpoint null.
     */
    private void initialize(DRouteArc innerData) {
        from = toObject(innerData.getFromNodeType(), innerData.getFromNodeName());
        to = toObject(innerData.getToNodeType(), innerData.getToNodeName());
        udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
        ruleSupport = new RouteArcRuleSupport(this, innerData.getEntryRules());
    }

    protected UDAInstance getUDA() {
        synchronized (getRootLockObject()) {
            return udaSupport;
        }
    }

    @Override
    public Object getUDA(String key) throws MESException {
        synchronized (getRootLockObject()) {
            return udaSupport.getUDA(key);
        }
    }

    @Override
    public void setUDA(Object value, String key) throws MESException {
        synchronized (getRootLockObject()) {
            udaSupport.setUDA(value, key);
        }
    }

    /**
     * Get the textual value of the UDA at the given index.
     */
    public String getUDA(int index) {
        synchronized (getRootLockObject()) {
            // With 5 columns, the index is turned into a UDA key by UDADefinition and the value is
            // read as text.
            return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
        }
    }

    /**
     * Set the textual value of the UDA at the given index.
     */
    public void setUDA(String value, int index) {
        synchronized (getRootLockObject()) {
            udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index), value);
        }
    }

    /**
     * Return the number of fixed columns.
     */
    public int getUDACount() {
        return TOTAL_UDA_COLUMN;
    }

    // Node type 1 is a step, 2 is a queue.
    private Dependent toObject(int type, String name) {
        Dependent result = null;
        // Any type other than 1 or 2 matches no case and returns null.
        switch (type) {
            case 1:
                result = ((Route) getParent()).getStep(name);
                break;
            case 2:
                result = ((Route) getParent()).getQueue(name);
                break;
        }
        return result;
    }

    /**
     * A rule is added only when the from node is a Step; otherwise nothing is added and null is
     * returned. The new rule has this arc as its owner and no arc history.
     */
    public ArcRule addRule(String reason) {
        synchronized (getRootLockObject()) {
            ArcRule result = null;
            if (getFrom() instanceof Step) {
                result = this.new RouteArcRule((Dependent) this, reason, null);
                ruleSupport.add(result);
            }
            return result;
        }
    }

    public void removeRule(ArcRule rule) {
        synchronized (getRootLockObject()) {
            ruleSupport.remove(rule);
        }
    }

    public Dependent getFrom() {
        synchronized (getRootLockObject()) {
            return from;
        }
    }

    public List getRules() {
        synchronized (getRootLockObject()) {
            return ruleSupport.getAll();
        }
    }

    public Dependent getTo() {
        return to;
    }

    public boolean isMainPath() {
        synchronized (getRootLockObject()) {
            return dRouteArc.isMainPath();
        }
    }

    /**
     * An arc counts as valid when its from endpoint is set; a null to does not change the result.
     */
    public boolean isValid() {
        synchronized (getRootLockObject()) {
            return from != null;
        }
    }

    protected void setFrom(Dependent object) {
        synchronized (getRootLockObject()) {
            from = object;
            markChanged();
        }
    }

    /**
     * When the flag is turned on for an arc leaving a Step, the step's current main-path arc, if
     * it is a different arc, is switched off first. That nested call passes false, so it goes no
     * further. The old value is read before the change so the event carries both values.
     */
    public void setMainPath(boolean isMainPath) {
        synchronized (getRootLockObject()) {

            if (isMainPath && (from instanceof Step)) {
                Arc arc = ((Step) from).getMainPath();
                if (arc != null && arc != this) {
                    arc.setMainPath(false);
                }
            }

            boolean oldValue = isMainPath();
            dRouteArc.setMainPath(isMainPath);
            firePropertyChange("mainPath", oldValue, isMainPath());
        }
    }

    /**
     * The current rules are copied first so the removals run over a separate list, and the copy
     * becomes the old value in the property event.
     */
    protected void setRules(Vector rules) {
        Vector oldValue = new Vector(getRules());

        ListIterator e = oldValue.listIterator();
        while (e.hasNext()) {
            ruleSupport.remove((ArcRule) e.next());
        }

        e = rules.listIterator();
        while (e.hasNext()) {
            ruleSupport.add((ArcRule) e.next());
        }

        firePropertyChange("rules", oldValue, getRules());
    }

    /**
     * Each reason becomes a new rule without arc history and the set replaces every existing rule.
     * An empty array clears the rules, and a null array throws NullPointerException on its length.
     */
    public void setReasons(String[] reasons) {
        synchronized (getRootLockObject()) {
            Vector v = new Vector(reasons.length);
            for (int i = 0; i < reasons.length; i++) {
                v.addElement(this.new RouteArcRule((Dependent) this, reasons[i], null));
            }
            setRules(v);
        }
    }

    protected void setTo(Dependent object) {
        to = object;
        markChanged();
    }

    /*
     * Wrapper class for the list of entry rules for this arc.
     */

    class RouteArcRuleSupport
            extends ArcRuleSupport {

        /**
         * Turns the stored rule data into RouteArcRule objects; a null array leaves the list as
         * the superclass set it.
         */
        RouteArcRuleSupport(Dependent owner, DRouteArcRule[] rules) {
            super(owner);
            setInnerData(rules);
        }

        /**
         * An empty or missing list gives null rather than an empty array.
         */
        protected DRouteArcRule[] getInnerData() {
            DRouteArcRule[] result = null;
            if (objects == null || objects.size() == 0) {
                result = null;
            } else {

                result = new DRouteArcRule[objects.size()];
                for (int i = 0; i < objects.size(); i++) {
                    result[i] = ((RouteArcRule) objects.get(i)).toInnerData();
                }

            }

            return result;
        }

        private void setInnerData(DRouteArcRule[] rules) {
            if (rules == null) {
                return;
            }

            objects = new Vector(rules.length);
            for (int i = 0; i < rules.length; i++) {
                objects.add(new RouteArcRule(owner, rules[i]));
            }
        }

    }

    /*
     * An arc exit rule.
     */
    class RouteArcRule
            extends ArcRule {

        /**
         * Copies the reason and the arc history names from the stored rule data.
         */
        RouteArcRule(Dependent owner, DRouteArcRule rule) {
            this(owner, rule.getReason(), rule.getArcHistory());
        }

        RouteArcRule(Dependent owner, String reason, String[] arcs) {
            super(owner, reason, arcs);
        }

        /**
         * Validate path. The first element is closest to the step the lot is currently on.
         */
        @Override
        protected boolean isValid(List path) {
            // Walks the path from the arc nearest the current step, starting at this arc's from
            // step. Each arc must belong to the route, route.getArc(arc's to node, current step)
            // must find an arc, and then the current step moves to that arc's from node. An empty
            // path is valid.
            Route route = (Route) (((Arc) owner).getParent());
            Step step = (Step) (((Arc) owner).getFrom());

            ListIterator e = path.listIterator();
            while (e.hasNext()) {
                Arc arc = (Arc) e.next();

                // Is the arc in the route?
                if (!route.getArcs().contains(arc)) {
                    return false;
                }

                // Does the previous step have this arc?
                if (route.getArc(arc.getTo(), step) == null) {
                    return false;
                }

                step = (Step) (arc.getFrom());
            }

            return true;
        }

        @Override
        protected boolean isValid() {
            return isValid(getPath());
        }

        @Override
        protected Object toArc(String arcName) {
            // Arc names in a rule's history are looked up in the owner arc's parent route.
            return ((Route) owner.getParent()).getArc(arcName);
        }

        /**
         * A resolved path is preferred and stored as each element's toString, in the same order;
         * otherwise the raw arc names are kept as given. With neither, no arc history is set.
         */
        public DRouteArcRule toInnerData() {
            DRouteArcRule result = new DRouteArcRule();
            result.setReason(getReason());

            if (null != path) {
                String[] a = new String[path.size()];

                for (int i = (path.size() - 1); i >= 0; i--) {
                    a[i] = path.get(i).toString();
                }

                result.setArcHistory(a);
            } else if (null != arcs) {
                result.setArcHistory(arcs);
            }
            return result;
        }

    }

}

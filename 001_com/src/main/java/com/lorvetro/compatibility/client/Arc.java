/*
 * Models a route link between two nodes, each a Step or a Queue, backed by a DRouteArc record. The
 * endpoints, the user-defined attributes (UDAInstance) and the entry rules (RouteArcRuleSupport)
 * are rebuilt from that record by initialize. getInnerData writes them back before the record is
 * read or serialized. Most accessors lock on getRootLockObject(), so one lock is shared with the
 * rest of the tree. The inner RouteArcRule checks its recorded arc history against the parent
 * Route, and RouteArcRuleSupport converts rule lists to and from DRouteArcRule arrays.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DRouteArc;
import com.lorvetro.shopflow.common.dataobjects.DRouteArcRule;

import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * An Arc represents a link in a route between two nodes,
 * each of which is a step or a queue.
 */
public class Arc extends Dependent implements INamedUDA
{
	//---------------------------------------------------------------------------
	protected	static	final	int		TOTAL_UDA_COLUMN = 5;

	//---------------------------------------------------------------------------
	private	DRouteArc			dRouteArc;
	/**
	 * Endpoint nodes are looked up by name in the parent Route; null means the name or type did
	 * not resolve.
	 */
	private	Dependent			from;
	private	Dependent			to;
	/**
	 * The attribute and rule helpers are transient and are rebuilt by initialize after
	 * deserialization.
	 */
	private	transient	UDAInstance			udaSupport;
	private	transient	RouteArcRuleSupport	ruleSupport;
	
	
	//---------------------------------------------------------------------------
	/**
	 * Creates an Arc object.
	 */
	protected Arc(Dependent from, Dependent to, boolean mainPath) 
	{
		// The parent is taken from the from node, so from must already belong to the route;
		// markNew runs before the setters.
		this(new DRouteArc(), from != null ? from.getParent() : null);
		markNew();
		setFrom(from);
		setTo(to);
		setMainPath(mainPath);
	}

	//---------------------------------------------------------------------------
	protected Arc(DRouteArc dRouteArc, Categorical parent)
	{
		super(dRouteArc, parent);
		this.dRouteArc = dRouteArc;
		initialize(dRouteArc);
	}
	
	//---------------------------------------------------------------------------
	private void readObject(java.io.ObjectInputStream aInputStream) throws ClassNotFoundException, java.io.IOException
	{
		aInputStream.defaultReadObject();
		// Resolves the endpoints again and recreates the transient helpers from the restored
		// record.
		initialize(dRouteArc);
	}
     
	//---------------------------------------------------------------------------
	private void writeObject(java.io.ObjectOutputStream aOutputStream) throws java.io.IOException
	{
		getInnerData();	// make sure current info is in dRouteArc
		aOutputStream.defaultWriteObject();
	}

				
	//---------------------------------------------------------------------------
	public String getClassType()
	{
		return "Arc";
	}
	
	//---------------------------------------------------------------------------
	protected Object getInnerData() {
		synchronized (getRootLockObject()) {
			super.getInnerData();
			if (from != null)
				dRouteArc.setFromNodeName(from.getName());
			// Type 2 is written for a Queue endpoint and 1 otherwise, which is the mapping
			// toObject reads back.
			dRouteArc.setFromNodeType(from instanceof Queue
				? (short) 2 : (short) 1);
			if (to != null)
				dRouteArc.setToNodeName(to.getName());
			dRouteArc.setToNodeType(to instanceof Queue ? (short) 2
				: (short) 1);
			dRouteArc.setUserDefinedAttributes(udaSupport.getInnerData());
			dRouteArc.setEntryRules(ruleSupport.getInnerData());
			return dRouteArc;
		}
	}
	
	//---------------------------------------------------------------------------
	protected void setInnerData(DRouteArc innerData)
	{
		synchronized (getRootLockObject()) {
			super.setInnerData(innerData);
			// The old attribute helper is cleaned up before it is replaced, and only when there
			// was a previous record.
			if (dRouteArc != null) {
				udaSupport.cleanup();
				udaSupport = null;
				ruleSupport = null;
			}
			dRouteArc = (DRouteArc)innerData;
			if (dRouteArc != null) {
				// A null record leaves the helpers null and fires no refresh event.
				initialize(dRouteArc);
				fireRefreshed();
			}
		}
	}

	//---------------------------------------------------------------------------
	private void initialize(DRouteArc innerData)
	{
		// toObject needs getParent() to be a Route whose nodes already exist.
		from = toObject(innerData.getFromNodeType(), innerData.getFromNodeName());
		to = toObject(innerData.getToNodeType(), innerData.getToNodeName());
		udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
		ruleSupport = new RouteArcRuleSupport(this, innerData.getEntryRules());
	}
	
	//---------------------------------------------------------------------------
	protected UDAInstance getUDA()
	{
		synchronized (getRootLockObject()) {
			return udaSupport;
		}
	}
	
	//---------------------------------------------------------------------------
	public Object getUDA(String key) throws MESException
	{
		synchronized (getRootLockObject()) {
			return udaSupport.getUDA(key);
		}
	}

	//---------------------------------------------------------------------------
	public void setUDA(Object value, String key) throws MESException
	{
		synchronized (getRootLockObject()) {
			udaSupport.setUDA(value, key);
		}
	}
	
	//----------------------------------------------------------------------	
	public String getUDA(int index) 
	{
		synchronized (getRootLockObject()) {
			// The index is converted to a string key for a table of TOTAL_UDA_COLUMN columns
			// before the lookup.
			return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
		}
	}

	//----------------------------------------------------------------------	
	public void setUDA(String value, int index) 
	{
		synchronized (getRootLockObject()) {
			udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index), value);
		}
	}
	
	//----------------------------------------------------------------------	
	public int getUDACount() 
	{
	    return TOTAL_UDA_COLUMN;
	}

	//---------------------------------------------------------------------------
	// node type 1 is a step, node type 2 is a queue
	private Dependent toObject(int type, String name)
	{
		Dependent result = null;
		// Any type other than 1 or 2 leaves the result null.
		switch (type) {
			case 1 : {
				result = ((Route) getParent()).getStep(name);
				break;
			}
			case 2 : {
				result = ((Route) getParent()).getQueue(name);
				break;
			}
		}
		return result;
	}

	//---------------------------------------------------------------------------
	public ArcRule addRule(String reason)
	{
		synchronized (getRootLockObject()) {
			ArcRule result = null;
			// Rules can only be attached when the arc starts at a Step; otherwise nothing is added
			// and null is returned.
			if (getFrom() instanceof Step) {
				result = new RouteArcRule(this, reason, null);
				ruleSupport.add(result);
			}
			return result;
		}
	}
	
	//---------------------------------------------------------------------------
	public void removeRule(ArcRule rule)
	{
		synchronized (getRootLockObject()) {
			ruleSupport.remove(rule);
		}
	}

	//---------------------------------------------------------------------------
	public Dependent getFrom()
	{
		synchronized (getRootLockObject()) {
			return from;
		}
	}

	//---------------------------------------------------------------------------
	public List getRules()
	{
		synchronized (getRootLockObject()) {
			return ruleSupport.getAll();
		}
	}

	//---------------------------------------------------------------------------
	public Dependent getTo()
	{
		return to;
	}

	//---------------------------------------------------------------------------
	public boolean isMainPath()
	{
		synchronized (getRootLockObject()) {
			return dRouteArc.isMainPath();
		}
	}

	//---------------------------------------------------------------------------
	public boolean isValid()
	{
		synchronized (getRootLockObject()) {
			return from != null;
		}
	}

	//---------------------------------------------------------------------------
	protected void setFrom(Dependent object)
	{
		synchronized (getRootLockObject()) {
			from = object;
			markChanged();
		}
	}

	//---------------------------------------------------------------------------
	public void setMainPath(boolean isMainPath)
	{
		synchronized (getRootLockObject()) {
			// Only one arc leaving a Step can be the main path: the Step's current main arc is
			// cleared first. The recursive call passes false, so it does not recurse again.
			if (isMainPath && from instanceof Step) {
				Arc mainArc = ((Step) from).getMainPath();
				if (mainArc != null && mainArc != this)
					mainArc.setMainPath(false);
			}
			boolean oldValue = isMainPath();
			dRouteArc.setMainPath(isMainPath);
			// The new value is read back from the record for the change event.
			firePropertyChange("mainPath", oldValue, isMainPath());
		}
	}

	//---------------------------------------------------------------------------
	protected void setRules(Vector rules)
	{
		//	We have to replace the current rules in place
		//	the easy way to do this is first strip out the old rules
		//	then add the new rules

		Vector oldValue = new Vector(this.getRules());
		//	Remove the old rules.
		ListIterator e = oldValue.listIterator();
		// The old rules are copied first, so the change event can still report them after they are
		// removed.
		while (e.hasNext()) {
			ruleSupport.remove((ArcRule) e.next());
		}
		e = rules.listIterator();
		while (e.hasNext()) {
			ruleSupport.add((ArcRule) e.next());
		}
		firePropertyChange("rules", oldValue, getRules());
	}

	//---------------------------------------------------------------------------
	public void setReasons(String[] reasons)
	{
		synchronized (getRootLockObject()) {
			// A null array throws NullPointerException; an empty array removes all rules.
			Vector v = new Vector(reasons.length);
			for (int i = 0; i < reasons.length; i++) {
				// Each reason becomes a rule with no arc history.
				v.addElement(new RouteArcRule(this, reasons[i], null));
			}
			setRules(v);
		}
	}

	//---------------------------------------------------------------------------
	protected void setTo(Dependent object)
	{
		to = object;
		markChanged();
	}
	
	//---------------------------------------------------------------------------
	class RouteArcRule extends ArcRule
	{
		RouteArcRule(Dependent owner, DRouteArcRule rule)
		{
			this(owner, rule.getReason(), rule.getArcHistory());
		}
		
		RouteArcRule(Dependent owner, String reason, String[] arcs)
		{
			super(owner, reason, arcs);
		}
	
		protected boolean isValid(List path)
		{
			// Walks the history backwards from this arc's Step. Every arc must belong to the
			// route, and the route must link the arc's to node to the current step. The arc's from
			// node then becomes the next step, so a history [A→B] for an arc leaving C needs a
			// route arc from B to C. The Step casts fail if any from node is a Queue.
			Route route = (Route) ((Arc) owner).getParent();
			Step nextStep = (Step) ((Arc) owner).getFrom();
			ListIterator e = path.listIterator();
			while (e.hasNext()) {
				Arc current = (Arc) e.next();
				if (route.getArcs().contains(current)) {
					if (route.getArc(current.getTo(), nextStep) == null) {
						return false;
					}
				}
				else {
					return false;
				}
				nextStep = (Step) current.getFrom();
			}
			return true;
		}
	
		protected boolean isValid()
		{
			return isValid(getPath());
		}
	
		protected Object toArc(String arcName)
		{
			return ((Route) owner.getParent()).getArc(arcName);
		}
	
		public DRouteArcRule toInnerData()
		{
			DRouteArcRule result = new DRouteArcRule();
			result.setReason(getReason());
			// A resolved path takes priority. Its arcs are stored as their toString values in the
			// same order, even though the loop fills from the end. Otherwise the raw names are
			// kept, and if both are null no history is written.
			if (path != null) {
				String[] a = new String[path.size()];
				for (int i = path.size() - 1; i >= 0; i--) {
					a[i] = path.get(i).toString();
				}
				result.setArcHistory(a);
			}
			else if (arcs != null) {
				result.setArcHistory(arcs);
			}
			return result;
		}
	}
	
	//---------------------------------------------------------------------------
	class RouteArcRuleSupport extends ArcRuleSupport
	{
		RouteArcRuleSupport(Dependent owner, DRouteArcRule[] rules)
		{
			super(owner);
			setInnerData(rules);
		}
	
		protected DRouteArcRule[] getInnerData()
		{
			DRouteArcRule[] result = null;
			// An empty rule list is returned as null rather than as an empty array.
			if (objects != null && objects.size() != 0) {
				result = new DRouteArcRule[objects.size()];
				for (int i = 0; i < objects.size(); i++) {
					result[i] = ((RouteArcRule) objects.get(i)).toInnerData();
				}
			}
			return result;
		}
	
		private void setInnerData(DRouteArcRule[] rules)
		{
			// A null array leaves whatever list the superclass set up.
			if (rules == null) 
				return;
				
			objects = new Vector(rules.length);
			for (int i = 0; i < rules.length; i++) {
				objects.add(new RouteArcRule(owner, rules[i]));
			}
		}
	}

}

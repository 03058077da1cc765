package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DResourceArc;
import com.lorvetro.shopflow.common.dataobjects.DResourceArcRule;

import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Arc between two ResourceSteps of one ResourceRoute; the step links, user-defined attributes and
 * entry rules live in transient fields and are rebuilt from the inner data.
 */
public class ResourceArc extends Dependent implements INamedUDA,
		java.io.Serializable {

	/**
	 * TOTAL_UDA_COLUMN int
	 */
	protected static final int TOTAL_UDA_COLUMN = 5;

	/**
	 * dResourceArc DResourceArc
	 */
	private DResourceArc dResourceArc;

	/**
	 * from Step
	 */
	private transient ResourceStep from;

	/**
	 * to Step
	 */
	private transient ResourceStep to;

	/**
	 * udaSupport UDAInstance
	 */
	private transient UDAInstance udaSupport;

	private transient ResourceArcRuleSupport ruleSupport;

	/**
	 * ResourceArc constructor
	 * 
	 * @param from
	 *            ResourceStep
	 * @param to
	 *            ResourceStep
	 * @param mainPath
	 *            boolean
	 */
	protected ResourceArc(ResourceStep from, ResourceStep to, boolean mainPath) {
		// The parent comes from the from step; a null from step gives a null parent, and
		// initialize would then fail on the cast to ResourceRoute.
		this(new DResourceArc(), (from != null ? from.getParent()
				: null));

		markNew();
		// from and to are set after initialize, replacing the steps it looked up by name in the
		// still-empty data.
		this.from = from;
		this.to = to;
		// This runs after from is set, so a main-path arc can clear the from step's previous main
		// path.
		setMainPath(mainPath);
	}

	/**
	 * ResourceArc constructor.
	 * 
	 * @param dResourceArc
	 * 
	 * @param parent
	 *            Categorical object that owns the arc.
	 */
	protected ResourceArc(DResourceArc dResourceArc, Categorical parent) {
		super(dResourceArc, parent);
		this.dResourceArc = dResourceArc;
		initialize(dResourceArc);
	}

	/**
	 * readObject declaration
	 * 
	 * @param aInputStream
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private void readObject(java.io.ObjectInputStream aInputStream)
			throws java.lang.ClassNotFoundException, java.io.IOException {
		aInputStream.defaultReadObject();
		// The transient fields are rebuilt after deserialization by looking up steps by name in
		// the parent route.
		initialize(dResourceArc);
	}

	/**
	 * writeObject declaration
	 * 
	 * @param aOutputStream
	 * 
	 * @throws IOException
	 */
	private void writeObject(java.io.ObjectOutputStream aOutputStream)
			throws java.io.IOException {
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	/**
	 * getClassType method.
	 * 
	 * @return java.lang.String
	 */
	public String getClassType() {
		return "ResourceArc";
	}

	/**
	 * getInnerData method.
	 * 
	 * @return Object
	 */
	protected Object getInnerData() {
		super.getInnerData();
		// The step names and child data are copied back into the inner object on every call; a
		// null from, to or support throws here.
		dResourceArc.setFromStepName(from.getName());
		dResourceArc.setToStepName(to.getName());
		dResourceArc.setUserDefinedAttributes(udaSupport.getInnerData());
	    dResourceArc.setEntryRules(ruleSupport.getInnerData());
		return dResourceArc;
	}

	/**
	 * setInnerData method.
	 * 
	 * @param data
	 *                DResourceArc
	 */
	protected void setInnerData(DResourceArc data) {
		super.setInnerData(data);
		// The previous data's supports are dropped before new ones are built; the UDA support is
		// cleaned up, the rule support is only released.
		if (dResourceArc != null) {
			udaSupport.cleanup();
			udaSupport = null;
			ruleSupport = null;
		}
		this.dResourceArc = data;
		// With null data the supports stay null, so later getInnerData calls throw.
		if (this.dResourceArc != null) {
			initialize(dResourceArc);
			fireRefreshed();	
		} 
	}

	/**
	 * initialize method
	 * 
	 * @param dResourceArc
	 *                DResourceArc
	 */
	private void initialize(DResourceArc dResourceArc) {
		// Steps are resolved by name, so the parent route must already contain steps with these
		// names.
		this.from = ((ResourceRoute) getParent())
				.getResourceStep(dResourceArc.getFromStepName());
		this.to = ((ResourceRoute) getParent()).getResourceStep(dResourceArc
				.getToStepName());
		this.udaSupport = new UDAInstance(this, dResourceArc
				.getUserDefinedAttributes());
		this.ruleSupport = new ResourceArcRuleSupport(this, 
				dResourceArc.getEntryRules());
	}

	/**
	 * Gets the UDAInstance object supported by the item
	 * 
	 * @return UDAInstance
	 */
	protected UDAInstance getUDA() {
		return udaSupport;
	}

	/**
	 * Gets a user-defined attribute by name
	 * 
	 * @param key
	 *                String
	 * @return Object
	 * @throws MESException
	 */
	public Object getUDA(String key) throws MESException {
		return udaSupport.getUDA(key);
	}

	/**
	 * Sets a custom attribute by name.
	 * 
	 * @param value
	 *                the value
	 * @param key
	 *                the identifier
	 * @exception MESException
	 */
	public void setUDA(Object value, String key) throws MESException {
		udaSupport.setUDA(value, key);
	}

	public long getResourceArcKey(){
		return this.getKey();
	}
	
	/**
	 * Add an ArcRule for this ResourceArc
	 * 
	 * @param reason  The reason to add this rule.
	 * @return ArcRule
	 */
	public ArcRule addRule(String reason) {
		ArcRule result = new ResourceArcRule(this, reason, null);
		ruleSupport.add(result);
		return result;
	}


    public void removeRule(ArcRule rule) {
        ruleSupport.remove(rule);
    }

    /**
	 * Return the "from"(In) ResourceStep
	 * 
	 * @return ResourceStep
	 */
	public ResourceStep getFrom() {
		return from;
	}

	/**
	 * Return the rules of this arc
	 * 
	 * @return List
	 */
	public List getRules(){
		return ruleSupport.getAll();
	}

	/**
	 * Return the "to"(Out) ResourceStep
	 * 
	 * @return ResourceStep
	 */
	public ResourceStep getTo() {
		return to;
	}

	/**
	 * Return the "from"(In) ResourceStep
	 * 
	 * @return ResourceStep
	 */
	protected ResourceStep getFromResourceStep() {
		return from;
	}

	/**
	 * Return the "to"(Out) ResourceStep
	 * 
	 * @return ResourceStep
	 */
	protected ResourceStep getToResourceStep() {
		return to;
	}

	/**
	 * Gets whether this arc belongs to the main path
	 * 
	 * @return boolean
	 */
	public boolean isMainPath() {
		return dResourceArc.isMainPath();
	}

	/**
	 * Specifies whether this arc belongs to the main path
	 * 
	 * @param value
	 *                boolean
	 */
	public void setMainPath(boolean value) {
		// Setting true clears the main-path flag on the from step's other main-path arc, so at
		// most one outgoing arc of a step is main path.
		if (value) {
			if (from != null) {
				ResourceArc arc = from.getMainPath();
				if (arc != null && arc != this) {
					arc.setMainPath(false);
				}
			}
		}
		boolean oldValue = isMainPath();
		dResourceArc.setMainPath(value);
		firePropertyChange("mainPath", oldValue, isMainPath());
	}

	/**
	 * toString method
	 * 
	 * @return String
	 */
	public String toString() {
		// The arc name is preferred; otherwise the format is "from:condition --> to:condition",
		// and either part is left out when its step is null.
		if (getName() != null && getName().length() > 0)
			return getName();
		StringBuffer sb = new StringBuffer();
		if (from != null) {
			sb.append(from.getName() + ":" + from.getResourceConditionName());
		}
		if (getToResourceStep() != null) {
			sb.append(" --> ");
			sb.append(getToResourceStep().getName() + ":"
					+ getToResourceStep().getResourceConditionName());
		}
		return sb.toString();
	}

	class ResourceArcRuleSupport extends com.lorvetro.compatibility.client.ArcRuleSupport {
	
		ResourceArcRuleSupport(Dependent owner, DResourceArcRule[] data) {
			super(owner);	
			setInnerData(data);
		}

		protected DResourceArcRule[] getInnerData() {
			DResourceArcRule[] result = null;
			// An empty rule list is stored as null, not as an empty array.
			if (objects == null || objects.size() == 0) {
				return result;
			}
			result = new DResourceArcRule[objects.size()];
			for (int i = 0; i < objects.size(); i++) {
				result[i] = ((ResourceArcRule) objects.get(i)).toInnerData();
			}
			return result;			
		}
		

		private void setInnerData(DResourceArcRule[] data) {
			// Null data leaves the object list as the superclass set it up.
			if (data == null) {
				return;
			}
			objects = new Vector(data.length);
			for (int i = 0; i < data.length; i++) {
				objects.add(new ResourceArcRule(owner, data[i]));
			}			
		}
	}

	class ResourceArcRule extends ArcRule {
		ResourceArcRule(Dependent owner, DResourceArcRule rule) {
			this (owner, rule.getReason(), rule.getArcHistory());
		}

		ResourceArcRule (Dependent owner, String reason, String[] arcs) {
			super (owner, reason, arcs);		
		}
		
		/**
		 * A path is valid only when every arc is in the route and they chain backwards: each arc
		 * ends at the step where the previous one began, starting from this arc's from step.
		 */
		protected boolean isValid(List path) {
			ResourceRoute route = (ResourceRoute) ((ResourceArc) owner).getParent();
			ResourceStep step = ((ResourceArc) owner).getFrom();
			for (ListIterator e = path.listIterator(); e.hasNext();) {
				ResourceArc arc = (ResourceArc) e.next();
				if (!route.getArcs().contains(arc)) {
					return false;
				}
				if (arc.getTo() != step) {
					return false;
				}
				step = arc.getFrom();
			}
			return true;		
		}
		
		protected boolean isValid () {
			return isValid(getPath());
		}
	
		protected Object toArc(String key) {
			// Rule keys are arc keys stored as decimal strings; a key that is not a number throws
			// NumberFormatException.
			long arcKey = Long.parseLong(key);
			return ((ResourceRoute) owner.getParent()).getArc(arcKey);
		}
		
		public DResourceArcRule toInnerData ()  {
			DResourceArcRule result = new DResourceArcRule();
			result.setReason(getReason());
			// A resolved path wins over the raw arc key strings; when both are null the history is
			// left unset.
			if (path != null) {
				String[] a = new String[path.size()];
				for (int i = path.size() - 1; i >= 0; i--) {
					a[i] = Long.toString(((ResourceArc) path.get(i)).getKey());
				}
				result.setArcHistory(a);
			} else if (arcs != null) {
				result.setArcHistory(arcs);
			}
			return result;	
		}
	
	}

}

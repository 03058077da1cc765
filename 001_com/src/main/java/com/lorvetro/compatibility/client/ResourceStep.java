/*
 * Client-side model of one step in a resource route, backed by a DResourceStep data object that
 * holds its flags, pixel position, reasons and referenced keys. Helper objects for user-defined
 * attributes, the initial form, the resource condition, data collection sets and work instructions
 * are built from that data object by initialize whenever the step is constructed, deserialized or
 * given new inner data. getInnerData copies the helpers' keys back into the data object before it
 * is returned or serialized. Most accessors lock on the root lock object, and setters fire
 * property changes. Arc and neighbour queries go to the parent, which is cast to ResourceRoute.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DResourceArc;
import com.lorvetro.shopflow.common.dataobjects.DResourceArcRule;
import com.lorvetro.shopflow.common.dataobjects.DResourceRoute;
import com.lorvetro.shopflow.common.dataobjects.DResourceStep;

import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ResourceStep extends Dependent implements IBoundObject, IDataCollection, ILinkObject, INamedUDA, IWorkInstruction, Serializable {

	protected static final int TOTAL_UDA_COLUMN = 5;

	/**
	 * Backing data object and the only non-transient field declared here, so it is what
	 * defaultWriteObject writes for this class.
	 */
	private DResourceStep dResourceStep;

	/**
	 * Transient helpers like this one are rebuilt from dResourceStep by initialize and not
	 * serialized themselves.
	 */
	private transient UDAInstance udaSupport;

	private transient ResourceConditionSupport resCondSupport;

	private transient FormSupport formSupport;

	private transient DCSDefinitionListSupport dcsSupport;

	private transient WorkInstructionListSupport wiSupport;

	/**
	 * Cached equipment history; null means not fetched yet, and getEquipmentHistory fetches it on
	 * demand.
	 */
	private transient Vector m_equipmentHistory = null;

	/**
	 * Creates a step around a blank data object, marks it new and binds the given resource
	 * condition, so rc must not be null.
	 */
	protected ResourceStep (Categorical parent, ResourceCondition rc) {
		this(new DResourceStep(), parent);
		markNew();
		setResourceCondition(rc);

		rc.addKeyedStatusListener(new KeyedStatusListener() {
			public void objectSaved(KeyedStatusEvent e) {
			}

			public void objectRefreshed(KeyedStatusEvent e) {
			}

			// Deleting the bound resource condition removes this step from its parent route; save
			// and refresh events are ignored.
			public void objectDeleted(KeyedStatusEvent e) {
				((ResourceRoute) getParent()).remove(ResourceStep.this);
			}
		});
	}

	/**
	 * The field must be assigned before initialize so the helpers and the data object refer to the
	 * same instance.
	 */
	protected ResourceStep (DResourceStep dResourceStep, Categorical parent) {
		super(dResourceStep, parent);
		this.dResourceStep = dResourceStep;
		initialize(dResourceStep);
	}

	private void readObject (ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
		// The helpers are transient, so they must be rebuilt from the deserialized data object
		// before the step is usable.
		initialize(dResourceStep);
	}

	private void writeObject (ObjectOutputStream aOutputStream) throws IOException {
		// Pushes the helpers' current keys into dResourceStep first, so the serialized data
		// reflects unsaved reference changes.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	public String getClassType () {
		return "ResourceStep";
	}

	protected Object getInnerData () {
		synchronized (getRootLockObject()) {
			// Superclass state is written first; then each helper's key or key list, plus change
			// flags for the DCS and work instruction lists, is copied in.
			super.getInnerData();

			dResourceStep.setUserDefinedAttributes(udaSupport.getInnerData());
			dResourceStep.setInitialFormKey(formSupport.getInnerData());
			dResourceStep.setResourceConditionKey(resCondSupport.getInnerData());
			// Support multiple DCS.

			dResourceStep.setDcsKeys(dcsSupport.getInnerData());
			dResourceStep.setDcsKeysChanged (dcsSupport.isChanged());
			dResourceStep.setWorkInstructionKeys(wiSupport.getInnerData());
			dResourceStep.setWorkInstructionKeysChanged (wiSupport.isChanged());

			return dResourceStep;
		}
	}

	protected void setInnerData (DResourceStep innerData) {
		synchronized (getRootLockObject()) {
			super.setInnerData(innerData);

			// Old helpers are cleaned up only when there was a previous data object; the form and
			// condition helpers are simply dropped.
			if (dResourceStep != null) {
				udaSupport.cleanup();
				dcsSupport.cleanup();
				wiSupport.cleanup();

				udaSupport = null;
				formSupport = null;
				dcsSupport = null;
				resCondSupport = null;
				wiSupport = null;
			}

			dResourceStep = innerData;

			// With null inner data the helpers stay null and no refreshed event is fired.
			if (dResourceStep != null) {
				initialize(dResourceStep);

				fireRefreshed();
			}
		}
	}

	private void initialize (DResourceStep innerData) {
		udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
		formSupport = new FormSupport(this, innerData.getInitialFormKey());
		dcsSupport = new DCSDefinitionListSupport(this, innerData.getDcsKeys());
		resCondSupport = new ResourceConditionSupport(this, innerData.getResourceConditionKey());
		wiSupport = new WorkInstructionListSupport(this, innerData.getWorkInstructionKeys());
	}

	protected UDAInstance getUDA () {
		synchronized (getRootLockObject()) {
			return udaSupport;
		}
	}

	public Object getUDA (String key) throws MESException {
		synchronized (getRootLockObject()) {
			return udaSupport.getUDA(key);
		}
	}

	public void setUDA (Object value, String key) throws MESException {
		synchronized (getRootLockObject()) {
			udaSupport.setUDA(value, key);
		}
	}

	/**
	 * Dispatches on the removed object's type: a form clears the form reference, data collection
	 * sets and work instructions leave their lists, and other types are ignored.
	 */
	protected void removeObject (Keyed object) {
		synchronized (getRootLockObject()) {
			if (object instanceof DeAnzaForm) {
				setForm(null);
			} else if (object instanceof DataCollectionSet) {
				dcsSupport.removeObject(object);
			} else if (object instanceof WorkInstruction) {
				wiSupport.removeObject(object);
			}
		}
	}


	public void addDataCollection (DataCollectionSet object) {

		synchronized (getRootLockObject()) {
			dcsSupport.addObject(object);
		}
	}


	public void removeDataCollection (DataCollectionSet object) {

		synchronized (getRootLockObject()) {
			dcsSupport.removeObject(object);
		}
	}


	public Vector getDataCollections () {
		synchronized (getRootLockObject()) {
			return (Vector) dcsSupport.getAllObjects();
		}
	}

	protected void setDataCollections (List objects) {
		dcsSupport.setObjects(objects);
	}
	public void addWorkInstruction (WorkInstruction object) {
		synchronized (getRootLockObject()) {
			wiSupport.addObject(object);
		}
	}

	public void removeWorkInstruction (WorkInstruction object) {
		synchronized (getRootLockObject()) {
			wiSupport.removeObject(object);
		}
	}

	protected void setWorkInstructions (List objects) {
		synchronized (getRootLockObject()) {
			wiSupport.setObjects(objects);
		}
	}

	/**
	 * Appends links in a fixed order: form, resource condition, work instructions, then data
	 * collection sets.
	 */
	public void getLinkedObject (List result) {
		appendLinks(result, getForm());
		appendLinks(result, getResourceCondition());
		appendLinks(result, getWorkInstructions());
		appendLinks(result, getDataCollections());
	}

	public void clearEquipmentHistory () {
		synchronized (getRootLockObject()) {
			m_equipmentHistory = null;
		}
	}

	/**
	 * Queries history by the parent's toString as route name and this step's name; on failure it
	 * logs and caches an empty Vector, so getEquipmentHistory will not retry until
	 * clearEquipmentHistory is called.
	 */
	protected void fetchEquipmentHistory () {
		synchronized (getRootLockObject()) {
			EquipmentHistoryFilter ehf = new EquipmentHistoryFilter(getServer());
			ehf.forResourceRouteNameEqualTo(getParent().toString());
			ehf.forResourceStepNameEqualTo(getName());
			try {
				m_equipmentHistory = getServerImpl().getEquipmentManager().retrieveFilteredResourceHistory(ehf);

			} catch (Exception e) {
				EventLog.logException(e, this, "fetchEquipmentHistory()");
				m_equipmentHistory = new Vector();
			}
		}
	}

	public boolean getAllowNewStart () {
		synchronized (getRootLockObject()) {
			return dResourceStep.isAllowNewStart();
		}
	}


	public boolean getAllowFinish () {
		synchronized (getRootLockObject()) {
			return dResourceStep.isAllowFinish();
		}
	}


	public boolean getAllowProcessing () {
		synchronized (getRootLockObject()) {
			return dResourceStep.isAllowProcessing();
		}
	}


	public boolean getBorder () {
		synchronized (getRootLockObject()) {
			return dResourceStep.isBorder();
		}
	}


	/**
	 * Combines this step's stored pixel position with the step size shared by the whole parent
	 * route.
	 */
	public Rectangle getBounds () {
		return new Rectangle(getLocation(), ((ResourceRoute) getParent()).getStepSize());
	}


	public String getCategory () {
		return ((ResourceRoute) getParent()).getCategory();
	}


	public Vector getCollections () {

		synchronized (getRootLockObject()) {
			return (Vector) dcsSupport.getAllObjects();
		}
	}


	public String getDescription () {
		return ((ResourceRoute) getParent()).getDescription();
	}


	public int getEnforcement () {
		synchronized (getRootLockObject()) {
			return dResourceStep.getEnforcement();
		}
	}

	public Vector getEquipmentHistory () {
		synchronized (getRootLockObject()) {
			if (m_equipmentHistory == null)
				fetchEquipmentHistory();

			return m_equipmentHistory;
		}
	}

	/**
	 * Not cached: the server is queried on each call, and an empty Vector is returned if the query
	 * fails.
	 */
	public Vector getEquipment () {
		EquipmentFilter ef = new EquipmentFilter(getServer());
		ef.forResourceRouteNameEqualTo(getParent().toString());
		ef.forResourceStepNameEqualTo(getName());

		Vector v = new Vector();

		try {
			v = (Vector) getServerImpl().getEquipmentManager().getObjects(ef);
		} catch (Exception e) {
			EventLog.logException(e, this, "getEquipment()");
		}

		return v;
	}

	public boolean getFailure () {
		synchronized (getRootLockObject()) {
			return dResourceStep.isFailure();
		}
	}


	public DeAnzaForm getForm () {
		synchronized (getRootLockObject()) {
			return (DeAnzaForm) formSupport.getObject();
		}
	}


	public List getIncomingArcs () {
		return ((ResourceRoute) getParent()).getIncomingArcs(this);
	}


	public int getLabelWidth () {
		synchronized (getRootLockObject()) {
			return dResourceStep.getLabelWidth();
		}
	}


	/**
	 * Returns a new Point each call, so changing it does not move the step; use setLocation.
	 */
	public Point getLocation () {
		synchronized (getRootLockObject()) {
			return new Point(dResourceStep.getPixelX(), dResourceStep.getPixelY());
		}
	}


	/**
	 * Returns the first outgoing arc flagged as main path, or null when there is none.
	 */
	public ResourceArc getMainPath () {

		ListIterator e = getOutgoingArcs().listIterator();
		ResourceArc arc;

		while (e.hasNext()) {
			arc = (ResourceArc) e.next();
			if (arc.isMainPath()) {
				return arc;
			}
		}
		return null;
	}

	public Vector getNextResourceSteps () {
		Vector result = new Vector();
		ResourceArc ra;

		ListIterator e = getOutgoingArcs().listIterator();

		while (e.hasNext()) {
			ra = (ResourceArc) e.next();
			result.addElement(ra.getToResourceStep());
		}
		return result;
	}

	public List getOutgoingArcs () {
		return ((ResourceRoute) getParent()).getOutgoingArcs(this);
	}


	public ResourceCondition getResourceCondition () {
		synchronized (getRootLockObject()) {
			return (ResourceCondition) resCondSupport.getObject();
		}
	}

	private long getResourceConditionKey () {
		return resCondSupport.getInnerData();
	}

	public String getResourceConditionName () {
		ResourceCondition object = getResourceCondition();
		return object != null ? object.getName() : null;
	}

	/**
	 * Self-loops and arcs without a source step are skipped, so the result never contains this
	 * step.
	 */
	public Vector getPreviousResourceSteps () {
		Vector result = new Vector();
		ResourceArc arc;
		ResourceStep step;

		ListIterator e = getIncomingArcs().listIterator();

		while (e.hasNext()) {
			arc = (ResourceArc) e.next();
			step = arc.getFromResourceStep();
			if (step != null && step != this) {
				result.addElement(step);
			}
		}
		return result;
	}


	public Vector getReasons () {
		return AbstractClient.Utility.toVector(dResourceStep.getReasons());
	}


	public boolean getRepair () {
		synchronized (getRootLockObject()) {
			return dResourceStep.isRepair();
		}
	}


	public Vector getWorkInstructions () {

		synchronized (getRootLockObject()) {
			return (Vector) wiSupport.getAllObjects();
		}
	}


	public void setAllowNewStart (boolean value) {
		synchronized (getRootLockObject()) {
			boolean oldValue = getAllowNewStart();
			dResourceStep.setAllowNewStart(value);
			firePropertyChange("allowNewStart", oldValue, getAllowNewStart());
		}
	}


	public void setAllowFinish (boolean value) {
		synchronized (getRootLockObject()) {
			boolean oldValue = getAllowFinish();
			dResourceStep.setAllowFinish(value);
			firePropertyChange("allowFinish", oldValue, getAllowFinish());
		}
	}


	public void setAllowProcessing (boolean value) {
		synchronized (getRootLockObject()) {
			boolean oldValue = getAllowProcessing();
			dResourceStep.setAllowProcessing(value);
			firePropertyChange("allowProcessing", oldValue, getAllowProcessing());
		}
	}


	/**
	 * Unlike the other setters, the new value sent with the event is the argument itself rather
	 * than a re-read value.
	 */
	public void setBorder (boolean value) {
		synchronized (getRootLockObject()) {
			boolean oldValue = dResourceStep.isBorder();
			dResourceStep.setBorder(value);
			firePropertyChange("border", oldValue, value);
		}
	}


	public void setEnforcement (int value) {
		synchronized (getRootLockObject()) {
			int oldValue = getEnforcement();
			dResourceStep.setEnforcement(value);
			firePropertyChange("enforcement", oldValue, getEnforcement());
		}
	}


	public void setFailure (boolean value) {
		synchronized (getRootLockObject()) {
			boolean oldValue = getFailure();
			dResourceStep.setFailure(value);
			firePropertyChange("failure", oldValue, getFailure());
		}
	}


	public void setForm (DeAnzaForm form) {
		synchronized (getRootLockObject()) {
			formSupport.setObject(form);
		}
	}


	public void setLabelWidth (int value) {
		synchronized (getRootLockObject()) {
			int oldValue = getLabelWidth();
			dResourceStep.setLabelWidth(value);
			firePropertyChange("labelWidth", oldValue, getLabelWidth());
		}
	}


	/**
	 * A null point is ignored, and negative coordinates are clamped to zero, e.g. (-5, 12) is
	 * stored as (0, 12).
	 */
	public void setLocation (Point point) {
		if (point == null)
			return;

		Point oldValue = getLocation();
		dResourceStep.setPixelX(Math.max(point.x, 0));
		dResourceStep.setPixelY(Math.max(point.y, 0));
		firePropertyChange("location", oldValue, getLocation());
	}

	private void setResourceCondition (ResourceCondition object) {
		resCondSupport.setObject(object);
	}

	public void setReasons (Vector reasons) {
		synchronized (getRootLockObject()) {
			Vector oldValue = getReasons();
			// Converts the reasons to a String array before the reference check, but the array is
			// stored only if the check passes.
			String[] values = (String[]) AbstractClient.Utility.toArray(String.class, reasons);

			PropertyChangeEvent event = new PropertyChangeEvent(this, "reasons", oldValue, reasons);
			// The event carries old and new reason lists; a non-null arc means a removed reason is
			// still in use.
			DResourceArc dResourceArc = isReferencedByOthers(event);

			if (dResourceArc != null) { // non-null value is returned
				String name = dResourceArc.getName();
				String msg = "Can not delete the reason, because it is referenced by " + name + ".";
				// A warning dialog is shown and the step keeps its old reasons; no property change
				// is fired.
				JOptionPane.showMessageDialog(null, msg, "Warning", JOptionPane.WARNING_MESSAGE);
				return;
			}

			dResourceStep.setReasons(values);
			firePropertyChange("reasons", oldValue, getReasons());
		}
	}


	/**
	 * Looks through the route's data-level arcs whose from-step name equals this step's unique
	 * name, and returns the first whose entry rules use a deleted reason. Null means nothing was
	 * deleted, nothing is referenced, or the route or its data is missing.
	 */
	private DResourceArc isReferencedByOthers (PropertyChangeEvent e) {
		Vector oldValue = (Vector)e.getOldValue();
		Vector newValue = (Vector)e.getNewValue();
		Set<Object> deletedValueSet = getDeletedValue(oldValue, newValue);
		// A null set means the old reason list was empty, so nothing can have been removed.
		if (deletedValueSet == null) {
			return null;
		}

		// if no deleted object is found
		int size = deletedValueSet.size();
		if (size == 0) {
			return null;
		}

		ResourceStep resourceStep = (ResourceStep)e.getSource();
		if (resourceStep != null) {
			String resourceStepName = resourceStep.getUniqueName();
			ResourceRoute resourceRoute = (ResourceRoute)resourceStep.getParent();
			if (resourceRoute != null) {
				DResourceRoute dResourceRoute = resourceRoute.getdResourceRoute();
				if (dResourceRoute != null) {
					DResourceArc[] dResourceArc = dResourceRoute.getResourceArcs();
					if (dResourceArc != null) {
						int dResourceArcLength = dResourceArc.length;
						for (int i = 0; i < dResourceArcLength; i++) {
							if (dResourceArc[i].getFromStepName().equals(resourceStepName)) {
								DResourceArcRule[] dResourceArcRule = dResourceArc[i].getEntryRules();
								if (dResourceArcRule!=null) {
									int dResourceArcRuleLength = dResourceArcRule.length;
									for (int j = 0; j < dResourceArcRuleLength; j++) {
										if (deletedValueSet.contains(dResourceArcRule[j].getReason())) {
											return dResourceArc[i];
										}
									}
								}
							}
						}
					}
					else{
						return null;
					}
				}
				else {
					return null;
				}
			}
			else {
				return null;
			}
		}
		else {
			return null;
		}

		return null;

	}

	/**
	 * Returns null when oldValue is empty, all old elements when newValue is empty, and otherwise
	 * the old elements equal to no new element. Example: old [A, B, C] and new [B, D] give {A, C};
	 * B breaks out at j = 0, while A and C reach j = 1, the last index, unmatched.
	 */
	private Set<Object> getDeletedValue(Vector oldValue, Vector newValue){

		Set<Object> deletedValueSet = new HashSet<Object>();
		int oldValueLength = oldValue.size();
		int newValueLength = newValue.size();
		if (oldValueLength != 0) {
			if (newValueLength == 0) {
                for (int i = 0; i < oldValueLength; i++) {
                    deletedValueSet.add(oldValue.get(i));
                }
                return deletedValueSet;
            }
			for (int i = 0; i < oldValueLength; i++) {
                for (int j = 0; j < newValueLength; j++) {
                    if (oldValue.get(i).equals(newValue.get(j)))
                        break;
                    // An old element is added only after it has also failed to match the last new
                    // element.
                    if (j == newValueLength-1) {
                        deletedValueSet.add(oldValue.get(i));
                    }
                }
            }
		}
		else {
			deletedValueSet=null;
		}

		return  deletedValueSet;
	}


	public void setRepair (boolean value) {
		boolean oldValue = getRepair();
		dResourceStep.setRepair(value);
		firePropertyChange("repair", oldValue, getRepair());
	}


	/**
	 * The operation name comes from the bound resource condition and is null when there is none;
	 * location is always cleared.
	 */
	protected void setupDCInstance (DCInstance target) {
		super.setupDCInstance(target);
		target.setRouteName(getParent().toString());

		target.setRouteStepName(getName());
		target.setOperationName(getResourceConditionName());
		target.setLocation(null);
	}


	/**
	 * Selects data collection instances of this object type for this route and step name.
	 */
	protected void setupDCInstanceFilter (DCInstanceFilter target) {
		target.forObjectTypeEqualTo(this);
		target.forRouteNameEqualTo(getParent().toString());
		target.forRouteStepNameEqualTo(getName());
	}


	protected void updateMainPath () {
		// if no outgoing arc is the main path yet, the first one becomes it
		ResourceArc arc, arcMainPath = null;

		ListIterator e = getOutgoingArcs().listIterator();
		while (e.hasNext()) {
			arc = (ResourceArc) e.next();
			// Only arcs whose source is this exact instance are considered, even though they come
			// from the outgoing list.
			if (arc.getFromResourceStep() == this) {
				if (arc.isMainPath()) {
					// An arc that is already the main path leaves every flag as it is.
					return;
				} else if (arcMainPath == null) {
					arcMainPath = arc;
				}
			}
		}

		if (arcMainPath != null) {
			arcMainPath.setMainPath(true);
			// Flags this step as changed, since one of its outgoing arcs now has a different
			// main-path flag.
			markChanged();
		}
	}
	/**
	 * Holds the single ResourceCondition referenced by this ResourceStep.
	 */
	class ResourceConditionSupport extends ReferenceObjectSupport {

		ResourceConditionSupport (AbstractClient owner, long key) {
			super(ResourceCondition.class, owner, key);
		}
	}
}

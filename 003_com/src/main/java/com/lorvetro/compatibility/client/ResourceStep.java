/*
 * Wraps a DResourceStep data object as one step of a resource route, and adds user defined
 * attributes, a form, a resource condition, data collection sets and work instructions. The
 * support objects are built from the data object by initialize. getInnerData copies their state
 * back into it before it is saved or serialized, and setInnerData rebuilds them from new data.
 * Nearly all accessors lock on the root lock object and fire property change events. Arcs,
 * neighbouring steps, bounds, category and description come from the parent ResourceRoute.
 * Equipment history is fetched from the server's equipment manager and cached until
 * clearEquipmentHistory discards it.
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
import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Equipment step within a resource route.
 *
 * @see com.lorvetro.shopflow.common.dataobjects.DResourceStep
 */
public class ResourceStep extends Dependent 
	implements IBoundObject, IDataCollection, ILinkObject, INamedUDA, IWorkInstruction, Serializable
{

	protected static final int TOTAL_UDA_COLUMN = 5;

/**
 * The data object that is persisted. The support objects are built from it, and getInnerData
 * writes their state back into it.
 */
private DResourceStep dResourceStep;

/**
 * The support objects are transient, so they are null after default deserialization until
 * readObject calls initialize again.
 */
private transient UDAInstance udaSupport;
private transient ResourceConditionSupport resCondSupport;
private transient FormSupport formSupport;
private transient DCSDefinitionListSupport dcsSupport;
private transient WorkInstructionListSupport wiSupport;

    /**
     * A null value means the history has not been fetched yet. A failed fetch stores an empty
     * Vector, so it is not retried until clearEquipmentHistory is called.
     */
    private transient Vector    m_equipmentHistory = null;

	/**
	 * Creates a new step with empty data, marks it new and binds it to the given condition. The
	 * listener removes this step from its parent route when that condition is deleted, so the
	 * parent must be a ResourceRoute.
	 */
	protected ResourceStep(Categorical parent, ResourceCondition resourceCondition) {
		this(new DResourceStep(), parent);
		markNew();
		// This works only because the delegated constructor has already run initialize and created
		// resCondSupport.
		setResourceCondition( resourceCondition );

		// When that resource condition is deleted, delete me
		 
		resourceCondition.addKeyedStatusListener(new KeyedStatusListener() {
			public void objectSaved(KeyedStatusEvent e) {
			}

			public void objectRefreshed(KeyedStatusEvent e) {
			}
			
			public void objectDeleted(KeyedStatusEvent e) {
				((ResourceRoute) getParent()).remove(ResourceStep.this);
			}
		});
	}
protected ResourceStep(DResourceStep dResourceStep, Categorical parent) {
	super(dResourceStep, parent);
	
	this.dResourceStep = dResourceStep;
	// Every support accessor depends on initialize having run, so it must stay in the constructor.
	initialize(dResourceStep);
}
	private void readObject( java.io.ObjectInputStream aInputStream) throws ClassNotFoundException, java.io.IOException {
		aInputStream.defaultReadObject();
		// Rebuilds the transient supports from the dResourceStep that was just restored.
		initialize( dResourceStep );
		
	}
	private void writeObject( java.io.ObjectOutputStream aOutputStream ) throws java.io.IOException {
		// Called for its side effect of copying support state into dResourceStep; without it,
		// edits held only in the supports would not be written.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

/**
 * Return the type of this resource step.
 * @return java.lang.String
 */
public String getClassType() {
	return "ResourceStep";
}
/**
 * Return the inner data that should be persisted.  Any updates made to internal 
 * collection management will be reflected.
 * @return java.lang.Object
 */
protected Object getInnerData() {
	// Pushes each support's current state, including the changed flags of the DCS and work
	// instruction key lists, into the same dResourceStep and returns it.
	synchronized (getRootLockObject()) {
		super.getInnerData();

		dResourceStep.setUserDefinedAttributes(udaSupport.getInnerData());
		dResourceStep.setInitialFormKey(formSupport.getInnerData());
		dResourceStep.setResourceConditionKey(resCondSupport.getInnerData());
		dResourceStep.setDcsKeys(dcsSupport.getInnerData());
		dResourceStep.setDcsKeysChanged(dcsSupport.isChanged());
		dResourceStep.setWorkInstructionKeys(wiSupport.getInnerData());
		dResourceStep.setWorkInstructionKeysChanged(wiSupport.isChanged());
		
		return dResourceStep; 
	}		
}
/**
 * Set the resource step data that should be used for this instance.  This 
 * is typically invoked during an internal update action, such as a save
 * or refresh.  The support objects are rebuilt from the new data.
 * @param innerData com.lorvetro.shopflow.common.dataobjects.DResourceStep
 */
protected void setInnerData(DResourceStep innerData) {
	// Replaces the data object and rebuilds the supports. If innerData is null, the step is left
	// with no support objects and no refreshed event is fired.
	synchronized (getRootLockObject()) {
		super.setInnerData(innerData);
		
		if ( dResourceStep != null )   {
			// Only the UDA, DCS and work instruction supports are cleaned up; the form and
			// resource condition supports are simply dropped.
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

		if (dResourceStep!=null) {
			initialize(dResourceStep);
			// The event fires only after the rebuild, so listeners see the new data.
			fireRefreshed();
		}
	}
}
private void initialize(DResourceStep dResourceStep) {
	udaSupport = new UDAInstance(this, dResourceStep.getUserDefinedAttributes());
	formSupport = new FormSupport(this, dResourceStep.getInitialFormKey());
	dcsSupport = new DCSDefinitionListSupport(this, dResourceStep.getDcsKeys());
	resCondSupport = new ResourceConditionSupport(this, dResourceStep.getResourceConditionKey());
	wiSupport = new WorkInstructionListSupport(this, dResourceStep.getWorkInstructionKeys());
}

/**
 * Return the user defined attribute instance that allows referencing and manipulating
 * persistent user defined attribute objects.  This is intended for 
 * use by client side objects that need to persist user defined attributes.  One 
 * example use would be to delete UDAs that reference a deleted object type.
 * This method should return null if this object does not support UDAs.
 * @return AbstractClient.UDAInstance
 */
protected UDAInstance getUDA() {
	// Returns the live support object itself, so changes made through it affect this step.
	synchronized (getRootLockObject()) {
		return udaSupport;
	}
}
/**
 * Retrieve the value of the named user defined attribute.
 * Returns null if undefined.
 *
 * @param key java.lang.String
 * @return java.lang.Object
 */
public Object getUDA(String key)
throws MESException {
	synchronized (getRootLockObject()) {
		return udaSupport.getUDA(key);		
	}
}
public void setUDA(Object value, String key)
throws MESException {
	synchronized ( getRootLockObject() ) { 
		udaSupport.setUDA(value, key);
	}
}
/**
 * Removes this step's reference to the given form, data collection set or work instruction.
 * @param object Keyed
 */
protected void removeObject(Keyed object) {
	synchronized ( getRootLockObject() ) {
		// A form is cleared through setForm(null). Keyed objects of any other type are ignored.
		if ( object instanceof DeAnzaForm ) {
			setForm(null);
		} else if ( object instanceof DataCollectionSet ) {
			dcsSupport.removeObject(object);
		} else if (object instanceof WorkInstruction) {
			wiSupport.removeObject(object);
		}
	}
		
}
public void addDataCollection(DataCollectionSet object) {
	synchronized ( getRootLockObject() ) { 
		dcsSupport.addObject(object); 
	}
}
public void removeDataCollection(DataCollectionSet object) {
	synchronized ( getRootLockObject() ) { 
		dcsSupport.removeObject(object); 
	}
	
}
public Vector getDataCollections() {
	synchronized ( getRootLockObject() ) { 
		return (Vector) dcsSupport.getAllObjects(); 
	}
}
protected void setDataCollections(List objects) {
	dcsSupport.setObjects( objects );
}

public void addWorkInstruction(WorkInstruction object) {
	synchronized ( getRootLockObject() ) { 
		wiSupport.addObject(object); 
	}
}
public void removeWorkInstruction(WorkInstruction object) {
	synchronized ( getRootLockObject() ) { 
		wiSupport.removeObject(object); 
	}
}

protected void setWorkInstructions(List objects) {
	synchronized ( getRootLockObject() ) { 
		wiSupport.setObjects(objects); 
	}
}
/**
 * Appends the form, resource condition, work instructions and data collections to result, in that
 * order.
 */
public void getLinkedObject(List result) {
	appendLinks( result, getForm() );
	appendLinks( result, getResourceCondition() );
	
	appendLinks( result, getWorkInstructions() );
	appendLinks( result, getDataCollections() );
}

/**
*  Discards the cached equipment history so it is fetched again on next access.
*/
public void clearEquipmentHistory()
{
	synchronized ( getRootLockObject() ) { 
		m_equipmentHistory = null;
	}
    
}

protected void fetchEquipmentHistory()
{
	synchronized ( getRootLockObject() ) { 
	// Matches history by route name (the parent's toString) and by this step's name, so renaming
	// either changes which records are found.
	EquipmentHistoryFilter ehf  = new EquipmentHistoryFilter( getServer() );
	ehf.forResourceRouteNameEqualTo   (  getParent().toString() );
	ehf.forResourceStepNameEqualTo    (  getName() );
	try { 
		m_equipmentHistory = getServerImpl().getEquipmentManager().retrieveFilteredResourceHistory (ehf);
	    } 
	catch ( Exception e ) { EventLog.logException( e, this, "fetchEquipmentHistory()" 	); m_equipmentHistory 	  	= new Vector(); }
	}
}

public boolean getAllowNewStart() {
	synchronized ( getRootLockObject() ) { 
		return dResourceStep.isAllowNewStart(); 
	}
}

public boolean getAllowFinish() {
	synchronized ( getRootLockObject() ) { 
		return dResourceStep.isAllowFinish(); 
	}
}

public boolean getAllowProcessing() {
	synchronized ( getRootLockObject() ) { 
		return dResourceStep.isAllowProcessing(); 
	}
}

public boolean getBorder() {
	synchronized ( getRootLockObject() ) { 
		return dResourceStep.isBorder(); 
	}
}

public java.awt.Rectangle getBounds() {
    // Every step in a route takes its size from the route, so only the location differs from step
    // to step.
    return new Rectangle( getLocation(), ((ResourceRoute)getParent()).getStepSize() );
}

public String getCategory() {
    // Category and description are read from the parent route, not from this step's data.
    return ((ResourceRoute)getParent()).getCategory();
}

public Vector getCollections() {

	synchronized ( getRootLockObject() ) { 
		return (Vector) dcsSupport.getAllObjects(); 
	}
}
public String getDescription() {
    return ((ResourceRoute)getParent()).getDescription();
}

public int getEnforcement() {
	synchronized ( getRootLockObject() ) { 
		return dResourceStep.getEnforcement(); 
	}
}

public Vector getEquipmentHistory()
{
	synchronized ( getRootLockObject() ) 
	{
	    // Fetches lazily on first access and returns the cached Vector on later calls.
	    if  (m_equipmentHistory == null) fetchEquipmentHistory();
		return (m_equipmentHistory);
	}
}
	
/**
 * Queries the server on every call without caching. On failure it returns an empty Vector.
 */
public Vector getEquipment()
{
	// Fetch the equipment at this step
	EquipmentFilter ef = new EquipmentFilter( getServer() );
	ef.forResourceRouteNameEqualTo   ( getParent().toString() );
	ef.forResourceStepNameEqualTo    ( getName() );
	Vector v = new Vector();

	try    { v = (Vector)getServerImpl().getEquipmentManager().getObjects( ef ); } 
	catch ( Exception e ) { EventLog.logException( e, this, "getEquipment()" 	); }
	return v;
	
}

public boolean getFailure() {
	synchronized ( getRootLockObject() ) { 
		return dResourceStep.isFailure(); 
	}
}

public DeAnzaForm getForm() {
	synchronized ( getRootLockObject() ) { 
		return (DeAnzaForm) formSupport.getObject(); 
	}
}

public List getIncomingArcs() {
    return ((ResourceRoute)getParent()).getIncomingArcs(this);
}

public int getLabelWidth() {
	synchronized ( getRootLockObject() ) { 
		return dResourceStep.getLabelWidth(); 
	}
}

public Point getLocation() {
	synchronized ( getRootLockObject() ) { 
		// A new Point is built on each call, so changing it does not move the step.
		return new Point(dResourceStep.getPixelX(), dResourceStep.getPixelY()); 
	}
}

/**
 * Returns the first outgoing arc flagged as the main path, or null if there is none.
 */
public ResourceArc getMainPath() {
	for(ListIterator e = getOutgoingArcs().listIterator(); 
		e.hasNext();)
	{
		ResourceArc arc = (ResourceArc)e.next();
		if(arc.isMainPath()) return arc;
	}
	return null;
	
}

/**
 * Adds one entry per outgoing arc, in arc order, so a step reached by two arcs appears twice.
 */
public Vector getNextResourceSteps() {
    Vector result = new Vector();
    for(ListIterator e = getOutgoingArcs().listIterator(); 
		e.hasNext();)
    {
        ResourceArc ra = (ResourceArc)e.next();
        result.addElement(ra.getToResourceStep());
    }
    return result;
}

public List getOutgoingArcs() {
    return ((ResourceRoute)getParent()).getOutgoingArcs(this);
}

/**
 * Returns the resource condition associated with this resource step.
 *
 * @return com.lorvetro.compatibility.client.ResourceCondition
 */
public ResourceCondition getResourceCondition() {
	synchronized ( getRootLockObject() ) { 
		return (ResourceCondition) resCondSupport.getObject(); 
	}
}
/**
 * Returns the resource condition key associated with this resource step.
 *
 * @return long
 */
private long getResourceConditionKey() {
	return resCondSupport.getInnerData();
}
/**
 * Returns the name of the resource condition associated with this resource step.
 *
 * @return java.lang.String
 */
public String getResourceConditionName() {
	ResourceCondition object = getResourceCondition();
							   
	return (object != null) ? object.getName() : null;
}

public Vector getPreviousResourceSteps() {
	Vector result = new Vector();
	for(ListIterator e = getIncomingArcs().listIterator();
		e.hasNext();)
	{
		ResourceArc arc = (ResourceArc)e.next();
		ResourceStep step = arc.getFromResourceStep(); 
		
		// Skips arcs with no source step and self-loops, so a step never lists itself as its own
		// predecessor.
		if (	step != null	&& 	step != this	) 
		{
			result.addElement(step);
		}
	}
	return result;
}

public Vector getReasons() {
    // Builds a new Vector from the stored array on every call.
    return AbstractClient.Utility.toVector(
        dResourceStep.getReasons());
}

public boolean getRepair() {
	synchronized ( getRootLockObject() ) { 
		return dResourceStep.isRepair(); 
	}
}

public Vector getWorkInstructions() {
	synchronized ( getRootLockObject() ) { 
		return (Vector) wiSupport.getAllObjects(); 
	}
}
public void setAllowNewStart(boolean value) {
	synchronized ( getRootLockObject() ) {
		// Setters follow one pattern: read the old value, store the new one, then read it back so
		// the event carries the stored value.
		boolean oldValue = getAllowNewStart();
		
		dResourceStep.setAllowNewStart(value);
		
		firePropertyChange("allowNewStart", oldValue, getAllowNewStart());
	}
}

public void setAllowFinish(boolean value) {
	synchronized ( getRootLockObject() ) {
		boolean oldValue = getAllowFinish();
		
		dResourceStep.setAllowFinish(value);
		
		firePropertyChange("allowFinish", oldValue, getAllowFinish());
	}
}

public void setAllowProcessing(boolean value) {
	synchronized ( getRootLockObject() ) {
		boolean oldValue = getAllowProcessing();
		
		dResourceStep.setAllowProcessing(value);
		
		firePropertyChange("allowProcessing", oldValue, getAllowProcessing());
	}
}

public void setBorder(boolean value) {
	synchronized ( getRootLockObject() ) {
		boolean oldValue = dResourceStep.isBorder();
		
		dResourceStep.setBorder(value);
		
		// Passes the argument itself as the new value instead of reading it back.
		firePropertyChange("border", oldValue, value);
	}
}

public void setEnforcement(int value) {
	synchronized ( getRootLockObject() ) {
		int oldValue = getEnforcement();
		
		dResourceStep.setEnforcement(value);
		
		firePropertyChange("enforcement", oldValue, getEnforcement());
	}
	
}

public void setFailure(boolean value) {
	synchronized ( getRootLockObject() ) {
		boolean oldValue = getFailure();

		dResourceStep.setFailure(value);

		firePropertyChange("failure", oldValue, getFailure());
	}
}

public void setForm(DeAnzaForm form) {
	
	synchronized ( getRootLockObject() ) { 
		formSupport.setObject(form); 
	}
}

public void setLabelWidth(int value) {
	synchronized ( getRootLockObject() ) {
		int oldValue = getLabelWidth();
		
		dResourceStep.setLabelWidth(value);
		
		firePropertyChange("labelWidth", oldValue, getLabelWidth());
	}
}

public void setLocation(Point point) {
    // A null point is ignored.
    if(point == null) return;
	Point oldValue = getLocation(); 
	
	// Negative coordinates are clamped to zero; for example, (-5, 12) is stored as (0, 12).
	dResourceStep.setPixelX(Math.max(point.x, 0));
	dResourceStep.setPixelY(Math.max(point.y, 0));
	
	firePropertyChange("location", oldValue, getLocation());
}

/**
 * Sets the resource condition associated with this resource step.
 *
 * @param object com.lorvetro.compatibility.client.ResourceCondition
 */
private void setResourceCondition(ResourceCondition object) {
		resCondSupport.setObject(object); 
}

/**
 * Refuses the change if a reason being removed is used by an entry rule on an arc leaving this
 * step. For example, with old [A, B], new [A] and an arc whose rule uses B, a warning names that
 * arc and the reasons stay [A, B]. Otherwise the new array is stored and a change event fires.
 */
public void setReasons(Vector reasons)
{

	synchronized ( getRootLockObject() ) {
		Vector oldValue = getReasons();
		String[] values = (String[])AbstractClient.Utility.toArray( String.class, reasons );

		// The event is used only to carry the old and new lists into isReferencedByOthers.
		PropertyChangeEvent event = new PropertyChangeEvent( this, "reasons", oldValue, reasons ); 
		DResourceArc dResourceArc = isReferencedByOthers( event ); 	

		if( dResourceArc != null ) {
			String name = dResourceArc.getName();
			String msg = "Can not delete the reason, because it is referenced by " + name + ".";
			JOptionPane.showMessageDialog( null,  msg, "Warning", JOptionPane.WARNING_MESSAGE );
		}
		else {
			dResourceStep.setReasons(values);

			firePropertyChange("reasons", oldValue, getReasons());  
		}
	}
}


/**
 * Returns the first arc in the route's array whose from-step name equals this step's unique name
 * and whose entry rules use a deleted reason. It returns null when nothing was deleted or when the
 * route or its data is missing.
 */
private DResourceArc isReferencedByOthers ( PropertyChangeEvent e) {

	Vector oldValue = (Vector)e.getOldValue();
	Vector newValue = (Vector)e.getNewValue();

	Set deletedValueSet = getDeletedValue ( oldValue, newValue ); 

	int  size = -1;
	// A null set means the old list was empty, so nothing can have been deleted.
	if( deletedValueSet == null )   return null;	
	else  {
		size = deletedValueSet.size();
		if ( size == 0 ) return null;
	}

	ResourceStep resourceStep = (ResourceStep)e.getSource();
	if ( resourceStep != null ) {
		String resourceStepName = resourceStep.getUniqueName();
		ResourceRoute resourceRoute = (ResourceRoute)resourceStep.getParent();
		if ( resourceRoute != null ) {
			DResourceRoute dResourceRoute = resourceRoute.getdResourceRoute();
			if ( dResourceRoute != null ) {
				DResourceArc [] dResourceArc = dResourceRoute.getResourceArcs();
				if ( dResourceArc != null ) {
					int dResourceArcLength = dResourceArc.length;
					for(int i =0; i < dResourceArcLength; i++) {
						if ( dResourceArc[i].getFromStepName().equals( resourceStepName )  ) {
							DResourceArcRule[] dResourceArcRule = dResourceArc[i].getEntryRules(); 
							if ( dResourceArcRule != null ) {
								int dResourceArcRuleLength = dResourceArcRule.length;
								for( int j = 0; j < dResourceArcRuleLength; j++ )  {
									if (  deletedValueSet.contains( dResourceArcRule[j].getReason() ) )   return dResourceArc[i];	
								} 
							} 
						}	
					}
				} else return null;
			} else return null;
		} else return null;
	} else return null;	

	return null; 
}

/**
 * Returns null if the old list is empty and every old value if the new list is empty. Otherwise it
 * returns the old values that have no equal in the new list. For example, old [A, B, C] and new
 * [C, A] yields {B}.
 */
private Set getDeletedValue ( Vector oldValue, Vector newValue ) {

	Set deletedValueSet = new HashSet();
	int oldValueLength = oldValue.size();
	int newValueLength = newValue.size();

	boolean flag = true;

	if ( oldValueLength == 0 ) {
		deletedValueSet = null;
		flag = false;
	}

	if ( (newValueLength == 0) && flag ) {
		flag = false;
		for ( int i =0; i < oldValueLength; i++)  {
			deletedValueSet.add( oldValue.get(i) );
		}
	}

	/*
		Collect the old values that no longer appear among the new values.
	*/
	if ( flag ) {
		for ( int i =0; i < oldValueLength; i++)  {

			for ( int j =0; j < newValueLength; j++ )  {
				if  ( oldValue.get(i).equals( newValue.get(j) ) )  {				
					break;
				} else  {
					// An old value counts as deleted only when the scan reaches the last new index
					// without a match; any earlier match breaks out first.
					if ( j == (newValueLength-1) ) {
						deletedValueSet.add( oldValue.get(i) );
					}
				}

			}
		}
	}

	return deletedValueSet;

}


public void setRepair(boolean value) {

	{
		boolean oldValue = getRepair();
		
		dResourceStep.setRepair(value);
		
		firePropertyChange("repair", oldValue, getRepair());
	}
}

protected void setupDCInstance(DCInstance target) {
 super.setupDCInstance(target);
 // The operation name is the resource condition's name, or null when the step has no condition.
 target.setRouteName( getParent().toString() );
 target.setRouteStepName( getName() );
 target.setOperationName( getResourceConditionName() );
 target.setLocation(null);
}

protected void setupDCInstanceFilter(DCInstanceFilter target) {
 // Restricts the search to instances recorded for this object type at this route and step.
 target.forObjectTypeEqualTo(this);
 target.forRouteNameEqualTo( getParent().toString() );
 target.forRouteStepNameEqualTo(getName());
}

    protected void updateMainPath()
{
	// If no incoming or outgoing arcs, do nothing.
	// If current main path, do nothing.
	// If already a main path on outgoing, do nothing.
	// If an outgoing path, make it the main path.

	ResourceArc arcMainPath = null;
	for(ListIterator e = getOutgoingArcs().listIterator(); 
		e.hasNext();)
	{
		ResourceArc arc = (ResourceArc)e.next();
		// Only arcs that really start at this step are considered. If one is already the main
		// path, nothing changes; otherwise the first one found is promoted and the step is marked
		// changed.
		if(arc.getFromResourceStep() == this)
		{
			if(arc.isMainPath()) return;  // Already has a defined main path
			if(arcMainPath == null) arcMainPath = arc; // Save the first for now
		}
	}
	if(arcMainPath != null)
	{
		arcMainPath.setMainPath(true);
		markChanged();
	}
}    
/**
 * Reference support for the resource condition of this step.
 *
 */
class ResourceConditionSupport extends ReferenceObjectSupport {

	/**
	 * Binds the reference support to the ResourceCondition class and to the key stored in the
	 * step's data.
	 */
	ResourceConditionSupport (AbstractClient owner, long key) {
		super(ResourceCondition.class, owner, key);
	}
}
}

/*
 * Models one step (node) in an activity-set graph by wrapping a DActivitySetStep data object and
 * exposing its text, image, location, save-point flag, name and links as bound properties. The
 * numeric type selects behaviour: 1 and 2 are the start and terminal steps, 3 refers to an AddOn
 * by key and class name, and 4 refers to a nested ActivitySet. The step's input and output
 * variable mappings and its configured activity are kept as three byte blobs, "INPUT", "OUTPUT"
 * and "ACTIVITY", by the inner ActivitySetStepBlobSupport. initialize builds the transient support
 * objects from the data object. getInnerData writes their state back into it, so that call must
 * come before the data object is stored or serialized. The validation methods check names, links,
 * save points, add-on consistency and recursive macro nesting, and collect their errors into a
 * Response.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.activity.Activity;
import com.lorvetro.activity.ActivityList;
import com.lorvetro.activity.IActivity;
import com.lorvetro.activity.IActivityConfiguration;
import com.lorvetro.activity.ItemDescriptor;
import com.lorvetro.activityset.ActivitySetUtility;
import com.lorvetro.activityset.xml.ActivityContainerExporter;
import com.lorvetro.activityset.xml.ActivityContainerImporter;
import com.lorvetro.compatibility.ui.ActivityControl;
import com.lorvetro.compatibility.ui.MessageIdHolder;
import com.lorvetro.compatibility.utility.ActivitySetStepBlobUtility;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetStep;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetStepBlobData;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Each public getter and setter reads or writes the wrapped DActivitySetStep directly or through a
 * support object, and setters fire property changes with the before and after values.
 */
public class ActivitySetStep extends ActivitySetElement
	implements ILinkObject, INamedUDA, IActivityConfiguration, Serializable
{
	/**
	 note that inputMapping and outputMapping are saved along with the
	 datastructure when serialized !!!
	 */

	private DActivitySetStep dActivitySetStep;
	/**
	 * Transient support objects are not serialized; readObject rebuilds them by calling
	 * initialize.
	 */
	private transient UDAInstance udaSupport;
	private transient ActivitySetStepBlobSupport blobSupport;
	/**
	 * inputMapping maps an activity item-descriptor name to an activity-set variable name, while
	 * outputMapping runs the other way, from variable name to descriptor name.
	 */
	private Map inputMapping, outputMapping;

	private transient ActivitySetSupport activitySetSupport;
	private transient ImageSupport imageSupport;

	/**
	 * Cached activity instance; null means getRefActivity must rebuild it, and any change of
	 * activity class or add-on sets it back to null.
	 */
	private transient IActivity refActivity;

	// scalability:
	private Map inputPersistenceClassMap;
	private Map outputPersistenceClassMap;

	/**
	 * Creates a fresh data object with a new GUID and the given type, then marks the step as new
	 * so it is inserted rather than updated.
	 */
	protected ActivitySetStep(Categorical parent, int type) {
		this(new DActivitySetStep(), parent);
		dActivitySetStep.setGuid(AbstractClient.Utility.createGuid());
		dActivitySetStep.setType(type);
		markNew();
	}

	/**
	 * initialize must run after super so that the supports see the data object the base class now
	 * holds.
	 */
	protected ActivitySetStep(DActivitySetStep asStep, Categorical parent) {
		super(asStep, parent);
		dActivitySetStep= asStep;
		initialize(asStep);
	}

	/**
	 * invoked by serialization.
	 */
	private void readObject(ObjectInputStream aInputStream)
		throws ClassNotFoundException, IOException
	{    //always perform the default de-serialization first
		// defaultReadObject restores the data object and both mapping maps, then initialize
		// rebuilds the transients and re-decodes the mappings from the blobs, which writeObject
		// had synced beforehand.
		aInputStream.defaultReadObject();
		initialize(dActivitySetStep);
	}

	/**
	 * invoked by serialization.
	 */
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		// Flushes UDA, reference keys and blobs into dActivitySetStep so the serialized data
		// object is current.
		getInnerData(); // to perform update
		aOutputStream.defaultWriteObject();
	}

	/**
	 * blobSupport must be built before the mapping and activity fields are read from it; validated
	 * is cleared so the next validate re-checks the activity.
	 */
	private void initialize(DActivitySetStep asStep) {
		udaSupport= new UDAInstance(this, asStep.getUserDefinedAttributes());
		activitySetSupport= new ActivitySetSupport(this, asStep.getActivitySetKey());
		imageSupport= new ImageSupport(this, asStep.getImageKey());
		blobSupport= new ActivitySetStepBlobSupport(this, asStep);
		inputMapping= blobSupport.getInputMapping();
		outputMapping= blobSupport.getOutputMapping();
		refActivity= blobSupport.getActivity();
		validated= null;
	}

	@Override
	public void getLinkedObject(List result) {
		// Macro steps link to their activity set, other steps to their add-on if a key is set
		// (getAddOn still returns null unless the type is 3), and every step links to its image.
		if(getType() == 4) {
			appendLinks(result, getActivitySet());
		} else if(dActivitySetStep.getAddonKey() > 0) {
			appendLinks(result, getAddOn());
		}
		appendLinks(result, getImage());
	}

	@Override
	public String getClassType() {
		return "ActivitySetStep";
	}

	protected UDAInstance getUDA() {
		return udaSupport;
	}

	@Override
	public Object getUDA(String key) throws MESException {
		return udaSupport.getUDA(key);
	}

	@Override
	public void setUDA(Object value, String key) throws MESException {
		udaSupport.setUDA(value, key);
	}

	public int getType() {
		return dActivitySetStep.getType();
	}

	@Override
	public String getGuid() {
		return dActivitySetStep.getGuid();
	}

	public String getActivityClassName() {
		return dActivitySetStep.getActivityClassName();
	}

	public void setActivityClassName(String newValue) {
		String oldValue= getActivityClassName();
		dActivitySetStep.setActivityClassName(newValue);

		// Compares references, so two equal strings held in different objects still clear the
		// cached activity and validation result.
		if(oldValue != newValue) {
			refActivity= null;
			validated= null;
		}
		// The add-on key is derived from the class name through the activity cache, keeping key
		// and class name in step.
		dActivitySetStep.setAddonKey(ActivityList.getCache().getAddOnKeyByClassName(newValue));
		firePropertyChange("activityClassName", oldValue, getActivityClassName());
	}

	/**
	 * Only macro steps (type 4) carry an activity set; for any other type this returns null and
	 * setActivitySet does nothing.
	 */
	public ActivitySet getActivitySet() {
		if(4 != getType()) {
			return null;
		}
		return (ActivitySet) activitySetSupport.getObject();
	}

	public void setActivitySet(ActivitySet set) {
		if(4 != getType()) {
			return;
		}
		activitySetSupport.setObject(set);
	}

	/**
	 * Non-macro steps report key 0.
	 */
	public long getActivitySetKey() {
		if(4 != getType()) {
			return 0;
		}
		return activitySetSupport.getInnerData();
	}

	/**
	 * Resolves the add-on by key through the server's add-on manager; a lookup failure is logged
	 * and yields null.
	 */
	public AddOn getAddOn() {
		if(3 != getType()) {
			return null;
		}
		if(dActivitySetStep.getAddonKey() > 0) {
			try {
				return (AddOn) getServerImpl().getAddOnManager().getObject(dActivitySetStep.getAddonKey());
			} catch(MESException exc) {
				EventLog.logException(exc, this, "getAddOn()");
				return null;
			}
		}
		return null;
	}

	public void setAddOn(AddOn object) {
		if(3 != getType()) {
			return;
		}
		AddOn old= getAddOn();
		// Passing null clears both the class name and the key (set to 0).
		dActivitySetStep.setActivityClassName(object != null ? object.getClassName() : null);
		dActivitySetStep.setAddonKey(object != null ? object.getKey() : 0);
		firePropertyChange("addOn", old, object);

		// The cached activity belonged to the old add-on, so it is dropped and validation must run
		// again.
		refActivity= null;
		validated= null;
	}

	public DsImage getImage() {
		return (DsImage) imageSupport.getObject();
	}

	/**
	 * Rejects icons larger than 256 pixels in either direction, e.g. 300x100 throws; a null image
	 * or one without an image holder passes.
	 */
	protected void canSetImage(DsImage object) throws Exception {
		ImageIcon img= object == null || object.getImageHolder() == null
				? null
				: object.getImageHolder().getImageIcon();
		if(img != null && (img.getIconHeight() > 256 || img.getIconWidth() > 256))
			throw new IllegalArgumentException("Image '" + object.toString() + "' too big.");
	}

	public void setImage(DsImage value) throws Exception {
		canSetImage(value);
		imageSupport.setObject(value);
	}

	public String getText() {
		return dActivitySetStep.getText();
	}

	public void setText(String value) {
		String old= getText();
		dActivitySetStep.setText(value);
		firePropertyChange("text", old, getText());
	}

	public String getTextID() {
		return dActivitySetStep.getTextID();
	}

	/**
	 * An empty string is stored as null; a non-empty ID must exist in the parent's message pack,
	 * otherwise IllegalArgumentException is thrown and nothing changes.
	 */
	public void setTextID(String value) {
		if(null != value) {
			if(0 == value.length()) {
				value= null;
			} else {
				if(null == getMessagePack()) {
					throw new IllegalArgumentException("No message pack associated with this object");
				} else if(!getMessagePack().getMessageIDs().contains(value)) {
					throw new IllegalArgumentException(
						"Text ID '" + value + "' not found in '" + getMessagePack().getName() + "'");
				}
			}
		}
		String old= getTextID();
		dActivitySetStep.setTextID(value);
		firePropertyChange("textID", old, getTextID());
	}

	public boolean hasMessagePack() {
		return null != getMessagePack();
	}

	/**
	 * The parent is cast to ActivitySet, so a step whose parent is anything else fails with
	 * ClassCastException here and in the other parent lookups.
	 */
	private DsMessages getMessagePack() {
		return ((ActivitySet) getParent()).getMessagePack();
	}

	public MessageIdHolder getMessageId() {
		DsMessages m= getMessagePack();
		MessageIdHolder result= new MessageIdHolder();
		result.setMessagesName(m != null ? m.getName() : null);
		result.setMessageId(getTextID());
		return result;
	}

	public void setMessageId(MessageIdHolder value) {
		setTextID(value != null ? value.getMessageId() : null);
	}

	/**
	 * Falls back in order: message-pack text for the text ID, then the plain text, then the
	 * add-on's or nested set's display name; may still return null.
	 */
	public String getDisplayName() {
		String result= null;

		if(null != getMessagePack() && null != getTextID()) {
			result= getMessagePack().getValue(getTextID());
		}
		if(null == result) {
			result= getText();
		}
		if(null == result) {
			switch(getType()) {
				case 3 :
					AddOn o= getAddOn();
					if(null != o) {
						result= o.getDisplayName();
					}
					break;
				case 4 :
					ActivitySet o2= getActivitySet();
					if(null != o2) {
						result= o2.getDisplayName();
					}
					break;
			}
		}
		return result;
	}

	/**
	 * overridden implementation to update support classes.
	 */
	protected void setInnerData(DActivitySetStep value) {
		// The base class is updated first; the old supports and maps are then discarded before the
		// new data object is wrapped.
		super.setInnerData(value);
		if(null != dActivitySetStep) {
			// Clearing the old maps empties any map a caller obtained earlier from getInputMapping
			// or getOutputMapping.
			udaSupport.cleanup();
			outputMapping.clear();
			inputMapping.clear();

			udaSupport= null;
			activitySetSupport= null;
			imageSupport= null;
			dActivitySetStep= null;
			inputMapping= null;
			outputMapping= null;
		}
		dActivitySetStep= value;
		if(null != dActivitySetStep) {
			initialize(dActivitySetStep);
			// Listeners are told the whole step changed; nothing is fired when the new value is
			// null.
			fireRefreshed();
		}
	}

	/**
	 * overridden implementation to update persistent data..
	 */
	@Override
	protected Object getInnerData() {
		// Syncs every support into the data object: UDAs, the activity-set key (0 unless type 4),
		// the image key, then all three blobs from the current maps and activity.
		super.getInnerData();
		dActivitySetStep.setUserDefinedAttributes(udaSupport.getInnerData());
		dActivitySetStep.setActivitySetKey(
			4 == getType() ? activitySetSupport.getInnerData() : 0);
		dActivitySetStep.setImageKey(imageSupport.getInnerData());
		blobSupport.resetBlobDatas(inputMapping, outputMapping, refActivity);
		return dActivitySetStep;
	}

	/**
	 * Creates an empty map on first use if none exists.
	 */
	public Map getInputMapping() {
		if(null == inputMapping) {
			inputMapping= new HashMap();
		}
		return inputMapping;
	}

	/**
	 * Resolves descriptor name to variable name and then to the parent's variable; any missing
	 * link in that chain returns null.
	 */
	public ActivitySetVariable getInputMapping(ItemDescriptor target) {
		String idName= target != null ? target.getName() : null;
		String asvName= idName != null ? (String) getInputMapping().get(idName) : null;
		return asvName != null ? ((ActivitySet) getParent()).getVariableByName(asvName) : null;
	}

	public void setInputMapping(ItemDescriptor target, ActivitySetVariable var) {
		// Edits a copy so that setInputMapping receives a new map and the event carries distinct
		// old and new values; a null target changes nothing.
		Map map= new HashMap(getInputMapping());
		if(null != target) {
			if(null == var) {
				map.remove(target.getName());
			} else {
				map.put(target.getName(), var.getName());
			}
			setInputMapping(map);
		}
	}

	/**
	 * The map is encoded into the INPUT blob immediately, not only at the next getInnerData.
	 */
	public void setInputMapping(Map inputMapping) {
		Map oldValue= getInputMapping();
		this.inputMapping= inputMapping;
		blobSupport.setMapping(inputMapping, "INPUT");
		firePropertyChange("inputMapping", oldValue, getInputMapping());
	}

	public Map getOutputMapping() {
		return outputMapping;
	}

	/**
	 * Keys the result by descriptor name (the mapping's value) with the persistence class the
	 * parent holds for the variable name (the key); if several variables feed one descriptor, the
	 * last entry iterated wins.
	 */
	public synchronized Map getOutputPersistenceClassMap() {
		if(null == outputPersistenceClassMap) {
			outputPersistenceClassMap= new HashMap();
			ActivitySet set= (ActivitySet) getParent();
			Map persClassMap= set.getPersistenceClassMap();
			Iterator iter= getOutputMapping().entrySet().iterator();
			while(iter.hasNext()) {
				Map.Entry entry= (Map.Entry) iter.next();
				outputPersistenceClassMap.put(entry.getValue(), persClassMap.get(entry.getKey()));
			}
		}
		return outputPersistenceClassMap;
	}

	/**
	 * Keys the result by descriptor name with the persistence class the parent holds for the
	 * mapped variable name.
	 */
	public synchronized Map getInputPersistenceClassMap() {
		if(null == inputPersistenceClassMap) {
			inputPersistenceClassMap= new HashMap();
			ActivitySet set= (ActivitySet) getParent();
			Map persClassMap= set.getPersistenceClassMap();
			Iterator iter= getInputMapping().entrySet().iterator();
			while(iter.hasNext()) {
				Map.Entry entry= (Map.Entry) iter.next();
				inputPersistenceClassMap.put(entry.getKey(), persClassMap.get(entry.getValue()));
			}
		}
		return inputPersistenceClassMap;
	}

	/**
	 * Inverse lookup of outputMapping: one descriptor can feed several variables, so all variables
	 * whose value equals the descriptor name are returned; names the parent no longer knows are
	 * skipped, and a null target yields an empty list.
	 */
	public List getOutputMapping(ItemDescriptor target) {
		String idName= target != null ? target.getName() : null;
		List result= new Vector();
		if(null != idName) {
			if(getOutputMapping().containsValue(idName)) {
				Iterator e= getOutputMapping().keySet().iterator();
				while(e.hasNext()) {
					String asvName= (String) e.next();
					String value= (String) getOutputMapping().get(asvName);
					if(idName.equals(value)) {
						ActivitySetVariable var= ((ActivitySet) getParent()).getVariableByName(asvName);
						if(null != var) {
							result.add(var);
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Sets the output mapping from the ItemDescriptor to a List of ActivitySetVariables.
	 * Scalability: Consider using Maps instead of Lists!
	 */
	public void setOutputMapping(ItemDescriptor target, List vars) {
		Map map= new HashMap(getOutputMapping());
		String idName= target != null ? target.getName() : null;
		if(null != idName) {
			List l= new Vector();
			Iterator e= map.keySet().iterator();
			while(e.hasNext()) {
				String asvName= (String) e.next();
				String value= (String) map.get(asvName);
				if(idName.equals(value)) {
					l.add(asvName);
				}
			}
			// Keys are collected into a list first and removed afterwards, because removing
			// through the map while iterating its key set throws ConcurrentModificationException.
			for(ListIterator e1= l.listIterator(); e1.hasNext();) {
				map.remove(e1.next());
			}
			if(null != vars) {
				for(ListIterator e2= vars.listIterator(); e2.hasNext();) {
					ActivitySetVariable var= (ActivitySetVariable) e2.next();
					map.put(var.getName(), idName);
				}
			}
			setOutputMapping(map);
		}
	}

	/**
	 * Encodes the new map into the OUTPUT blob right away, like setInputMapping.
	 */
	public void setOutputMapping(Map outputMapping) {
		Map oldValue= getOutputMapping();
		this.outputMapping= outputMapping;
		blobSupport.setMapping(outputMapping, "OUTPUT");
		firePropertyChange("outputMapping", oldValue, getOutputMapping());
	}

	public IActivity getNewInitializedActivity(int state)
	{
		// A new blob support decodes the activity afresh from the data object's current blobs, so
		// the result is a separate instance from the cached refActivity.
		ActivitySetStepBlobSupport bs= new ActivitySetStepBlobSupport(this, dActivitySetStep);
		return bs.getActivity();
	}

	/**
	 * The location in pixels of the Step in the ActivitySet-graph.<br>
	 * Does construct a new Point instead of returning a reference to the internal one!
	 * @return The current location of the ActivitySetStep in the ActivitySet-graph in pixel.
	 */
	public Point getLocation() {
		Dimension grid= ((ActivitySet) getParent()).getGridSize();
		// Converts grid cells to pixels: with a 10x20 grid and cell (3,2) the location is (30,40).
		return new Point(dActivitySetStep.getGridX() * grid.width, dActivitySetStep.getGridY() * grid.height);
	}

	private void setLocation(Point point) {
		if(null == point) {
			return;
		}
		Point oldValue= getLocation();
		Dimension grid= ((ActivitySet) getParent()).getGridSize();
		// Integer division truncates toward zero and negatives clamp to 0; with a 10-pixel grid,
		// x=35 gives cell 3 and x=-15 gives -1, clamped to 0.
		dActivitySetStep.setGridX(Math.max(point.x / grid.width, 0));
		dActivitySetStep.setGridY(Math.max(point.y / grid.height, 0));
		firePropertyChange("location", oldValue, getLocation());
	}

	/**
	 * Sets the ActivitySetStep to a location defined by the x,y-parameters (in pixel).
	 * Snaps these values to the nearest location of the ActivitySet-grid.
	 */
	public void setLocation(int x, int y) {
		// The parent snaps the pixel position first, so the private setter only divides by the
		// grid size.
		setLocation(((ActivitySet) getParent()).snapToGrid(x, y));
	}

	/**
	 * Gets the Bounds (in pixel) of the entire ActivitySetStep
	 * @return The bounds of the entire ActivitySetSteps (in pixel).
	 */
	public Rectangle getBounds() {
		Dimension d= ((ActivitySet) getParent()).getGridSize();
		// Start and terminal steps are 3x3 grid cells; all others are 5x3. With a 10x10 grid that
		// is 30x30 versus 50x30 pixels.
		switch(getType()) {
			case 1 :
			case 2 :
				return new Rectangle(getLocation(), new Dimension(d.width * 3, d.height * 3));
			default :
				return new Rectangle(getLocation(), new Dimension(d.width * 5, d.height * 3));
		}
	}

	public IActivity getRefActivity() {
		// Builds the activity container on demand; a ClassNotFoundException is logged and null is
		// returned, which the IActivityConfiguration methods treat as no activity.
		if(null == refActivity) {
			try {
				// validated is reset so the next validate encodes and checks the newly built
				// activity.
				validated= null;
				refActivity= ActivitySetUtility.createContainer(this, false, 0);
			} catch(ClassNotFoundException exc) {
				EventLog.logException(exc, this, "getRefActivity()");
			}
		}
		return refActivity;
	}

	/**
	 * stores the current activity in the blob data
	 * and notifies listeners of the change.
	 */
	public void fireIActivityChange() {
		try {
			// Encodes the current cached activity into the ACTIVITY blob; the event's old and new
			// values are fixed strings, not real values, and any failure only prints a stack
			// trace.
			blobSupport.setActivity(refActivity);
			firePropertyChange("IActivity", "old", "new");
		} catch(Exception e) {
			e.printStackTrace();
		}

	}

	// **********************************************************************************
	// IActivityConfiguration Implementation
	// **********************************************************************************

	@Override
	public ItemDescriptor[] configurationDescriptors() {
		// The descriptor and configuration methods delegate to the lazily created activity and
		// return null, or do nothing, when it cannot be created.
		IActivity act= getRefActivity();
		if(null == act) {
			return null;
		}
		return act.configurationDescriptors();
	}

	@Override
	public ItemDescriptor[] inputDescriptors() {
		IActivity act= getRefActivity();
		if(null == act) {
			return null;
		}
		return act.inputDescriptors();
	}

	@Override
	public ItemDescriptor[] outputDescriptors() {
		IActivity act= getRefActivity();
		if(null == act) {
			return null;
		}
		return act.outputDescriptors();
	}

	@Override
	public void setConfigurationItem(String key, Object value) {
		IActivity act= getRefActivity();
		if(null == act) {
			return;
		}
		Object old= act.getConfigurationItem(key);
		act.setConfigurationItem(key, value);
		try {
			// Re-encodes the activity so the changed item is stored in the blob; the property
			// change is fired even if encoding fails.
			blobSupport.setActivity(act);
		} catch(Exception e) {
			e.printStackTrace();
		}
		firePropertyChange("configurationItem." + key, old, act.getConfigurationItem(key));
	}

	@Override
	public Object getConfigurationItem(String key) {
		IActivity act= getRefActivity();
		if(null == act) {
			return null;
		}
		return act.getConfigurationItem(key);
	}

	@Override
	public void setName(String value) {
		//Is the stepname valid...
		Response r= validateName(value);
		// The name is checked before anything changes; the first error message becomes the
		// exception text.
		if(r.isError()) {
			throw new IllegalArgumentException(r.getFirstErrorMessage());
		}

		String oldValue= this.getName();
		super.setName(value);
		//Add step name to hashmap with names...
		((ActivitySet) getParent()).getNameValidationSupport().addStepName(getKey(), value, oldValue);
	}

	/**
	 * Checks if the name of the step is valid
	 */
	private Response validateName(String value) {
		// The checks form an else-if chain, so only the first failure is reported: "1abc" fails
		// the pattern; "transitionUtil" passes the pattern but is rejected further down.
		Response result= new Response();

		if(null == value) {
			result.addError(new Error(this, "8125", new String[]{"No name specified"}));
		} else if(!value.matches("[a-zA-Z_][a-zA-Z_0-9]*")) {
			result.addError(new Error(this, "8125", new String[]{"Invalid name"}));
		} else if(null != ActivitySetUtility.lookupStaticPnutsName(value)) {
			result.addError(
				new Error(
				this,
				"8125",
				new String[]{"Name is already used in Pnuts"}));
		} else if(null != ((ActivitySet) getParent()).getVariableByName(value)) {
			result.addError(
				new Error(
				this,
				"8125",
				new String[]{"Step name conflicts with a variable name"}));
		} else if("transitionUtil".equals(value)) {
			result.addError(
				new Error(
				this,
				"8125",
				new String[]{"Name conflicts with the transition utility"}));
		} else
		//Steps may not have the same name...
		if(((ActivitySet) getParent()).getNameValidationSupport().hasStepName(getKey(), value, getName())) {
			result.addError(
				new Error(
				this,
				"8125",
				new String[]{"Step name conflicts with a another previously used name"}));
		}
		return result;
	}

	/**
	 * start steps, terminal steps and steps after simultaneous links must be save points.
	 */
	public Response validateSavepoint(boolean savepoint) {
		// Setting the flag is always accepted; clearing it gives one error for a start step, one
		// for a terminal step and one more for each incoming transition with more than one
		// outgoing link.
		Response resp= new Response();
		ActivitySet set= (ActivitySet) getParent();
		if(savepoint) {
			return resp;
		} // ok
		if(1 == getType()) {
			resp.addError(
				new Error(
				this,
				"8125",
				new String[]{"Start step must be marked as savepoint"}));
		}
		if(2 == getType()) {
			resp.addError(
				new Error(
				this,
				"8125",
				new String[]{"Terminal step must be marked as savepoint"}));
		}
		for(Iterator iter= set.getIncomingTransitions(this).iterator(); iter.hasNext();) {
			ActivitySetTransition trans= (ActivitySetTransition) iter.next();
			if(set.getOutgoingLinks(trans).size() > 1) {
				resp.addError(
					new Error(
					this,
					"8125",
					new String[]{"Steps after simultaneous links need to be marked as savepoint"}));
			}
		}
		return resp;
	}

	@Override
	public Response validate() {
		// Unlike the name and save-point checks, validate collects every failure instead of
		// stopping at the first.
		Response result= new Response();

		ActivitySet set= (ActivitySet) getParent();
		//Have an activitiy and has the step a activity ?
		if(
			3 == getType()
				&& null != getActivityClassName()
				&& 0 < getActivityClassName().length()) {
			try {
				Class cls= ActivitySetUtility.getActivityClass(getActivityClassName());

				//Activity must be either a non-GUI activity or a control...
				if(!Activity.class.isAssignableFrom(cls) && !ActivityControl.class.isAssignableFrom(cls)) {
					result.addError(
						new Error(
						this,
						"8125",
						new String[]{"Must be either an Non-GUI or GUI activity"}));
				}
			} catch(Exception x) {
				result.addError(new Error(this, x));
			}

			// The activity is encoded once per validation cycle; validated stays TRUE until the
			// class, add-on or activity is reset.
			if(validated == null) {
				try {
					IActivity act= getRefActivity();
					blobSupport.setActivity(act);
					validated= Boolean.TRUE;
				} catch(Exception e) {
					result.addError(new Error(this, "8125", new String[]{"Invalid Activity"}));
				}
			}
		}

		boolean hasOutgoingLinks= set.getOutgoingLinks(this).size() > 0;
		boolean hasIncomingLinks= set.getIncomingLinks(this).size() > 0;

		// Start steps may lack incoming links and terminal steps outgoing links; every other step
		// needs both.
		if(!hasIncomingLinks && 1 != getType()) {
			result.addError(
				new Error(
				this,
				"8125",
				new String[]{"Needs to have incoming links"}));
		}

		if(!hasOutgoingLinks && (2 != getType())) {
			result.addError(
				new Error(
				this,
				"8125",
				new String[]{"Needs to have outgoing links"}));
		}

		//Check Name
		result.addResponse(validateName(getName()));
		//Check simultaneous link
		result.addResponse(validateSavepoint(isSavePoint()));

		//Is the AddOn step definition consistent with the activty onto which this step points to ?
		if(null != getAddOn()) {
			String addonClassName= getAddOn().getClassName();
			// A missing add-on class name is compared as "" so an add-on with no class name
			// matches no step class name.
			addonClassName= null == addonClassName ? "" : addonClassName;
			if(!(addonClassName.equals(getActivityClassName()))) {
				result.addError(
					new Error(
					this,
					"8125",
					new String[]{"Activity class name does not match the addon class type"}));
			}
		}

		// The recursion check runs before the nested set is validated, since validating a
		// recursive set would recurse without end.
		if(isRecursive(new Stack())) {
			result.addError(
				new Error(
				this,
				"8125",
				new String[]{"Macro step leads to recursive activity set usage"}));
		} else if(4 == getType()) {
			ActivitySet refSet= getActivitySet();
			if((refSet != null) && refSet.validate().isError()) {
				result.addError(
					new Error(
					this,
					"8125",
					new String[]{"Activity set on this macro step is invalid"}));
			}
		}

		return result;
	}

	/**
	 * Depth-first walk over nested activity sets, with the stack holding the sets on the current
	 * path. Example: set A has a macro step to B and B one to A: A is pushed, then B, then a step
	 * inside A finds A on the stack and returns true.
	 */
	public boolean isRecursive(Stack stack) {
		if(4 != getType()) {
			return false;
		}
		if(stack.contains(getParent())) {
			return true;
		}
		stack.push(getParent());
		try {

			if(null == getActivitySet()) {
				return false;
			}
			for(Iterator iter= getActivitySet().getSteps().iterator(); iter.hasNext();) {
				ActivitySetStep step= (ActivitySetStep) iter.next();
				if(step.isRecursive(stack)) {
					return true;
				}
			}
			return false;
		} finally {
			// Popping in finally restores the stack for sibling steps, even when a return exits
			// the loop early.
			stack.pop();
		}
	}

	public boolean nonEditable() {
		return false;
	}

	public boolean isSavePoint() {
		return dActivitySetStep.isSavePoint();
	}

	public void setSavePoint(boolean savePoint) {
		// Refuses to clear the flag when validateSavepoint reports that this step must be a save
		// point.
		Response resp= validateSavepoint(savePoint);
		if(resp.isError()) {
			throw new IllegalArgumentException(resp.getFirstErrorMessage());
		}
		boolean old= isSavePoint();
		dActivitySetStep.setSavePoint(savePoint);
		firePropertyChange("savePoint", old, isSavePoint());
	}

	// **********************************************************************************
	// Inner class(es)
	// **********************************************************************************

	class ActivitySetSupport extends ReferenceObjectSupport
	{
		/**
		 * Resolves the referenced ActivitySet by key through the reference support base class.
		 */
		protected ActivitySetSupport(AbstractClient owner, long key) {
			super(ActivitySet.class, owner, key);
		}
	};

	class ImageSupport extends ReferenceObjectSupport
	{
		ImageSupport(AbstractClient owner, long key) {
			super(DsImage.class, owner, key);
		}
	};

	/**
	 * Keeps blobDatas, a map from "INPUT", "OUTPUT" or "ACTIVITY" to its blob record, together
	 * with the decoded maps and activity; changes reach the data object only through
	 * resetBlobDatas.
	 */
	class ActivitySetStepBlobSupport
	{
		HashMap blobDatas;
		DActivitySetStep dActivitySetStep;
		ActivitySetStep step;
		Map inputMapping;
		Map outputMapping;
		IActivity activity;

		protected ActivitySetStepBlobSupport(ActivitySetStep activitySetStep, DActivitySetStep dActivitySetStep) {
			this.dActivitySetStep= dActivitySetStep;
			blobDatas= ActivitySetStepBlobUtility.getBlobDatas(dActivitySetStep);
			step= activitySetStep;

			//map mappings for simpler use....
			initializeMapsAndActivity();
		}

		private void initializeMapsAndActivity() {
			// A missing or undecodable mapping blob becomes an empty map, while a missing activity
			// blob leaves the activity null.
			DActivitySetStepBlobData dActivitySetStepBlobData=
				(DActivitySetStepBlobData) blobDatas.get("INPUT");
			if(null != dActivitySetStepBlobData) {
				byte[] blobData= dActivitySetStepBlobData.getBlobData();
				inputMapping= fromByteArrayToMap(blobData);
			}
			if(null == inputMapping) {
				inputMapping= new HashMap();
			}
			dActivitySetStepBlobData=
				(DActivitySetStepBlobData) blobDatas.get("OUTPUT");
			if(null != dActivitySetStepBlobData) {
				byte[] blobData= dActivitySetStepBlobData.getBlobData();
				outputMapping= fromByteArrayToMap(blobData);
			}
			if(null == outputMapping) {
				outputMapping= new HashMap();
			}
			dActivitySetStepBlobData=
				(DActivitySetStepBlobData) blobDatas.get("ACTIVITY");
			if(null != dActivitySetStepBlobData) {
				byte[] blobData= dActivitySetStepBlobData.getBlobData();
				activity= fromByteArrayToActivity(blobData);
			} else {
				activity= null;
			}
		}

		public void resetBlobDatas(Map inputMapping, Map outputMapping, IActivity activity) {
			// The fields take the given values, with empty maps substituted for nulls; the blobs
			// are then rewritten from the parameters.
			this.inputMapping= inputMapping != null ? inputMapping : new HashMap();
			this.outputMapping= outputMapping != null ? outputMapping : new HashMap();
			this.activity= activity;

			// keep old blobs' data ID
			if(0 == inputMapping.size()) {
				setBlob(null, "INPUT");
			} else {
				setMapping(inputMapping, "INPUT");
			}
			if(0 == outputMapping.size()) {
				setBlob(null, "OUTPUT");
			} else {
				setMapping(outputMapping, "OUTPUT");
			}
			if(null == activity) {
				setBlob(null, "ACTIVITY");
			} else {
				try {
					setActivity(activity);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}

			// get changes back into dActivitySetStep
			ActivitySetStepBlobUtility.setBlobDatas(dActivitySetStep, blobDatas);
		}

		public Map getInputMapping() {
			return inputMapping;
		}

		public Map getOutputMapping() {
			return outputMapping;
		}

		public IActivity getActivity() {
			return activity;
		}

		private void setBlob(byte[] blobData, String type) {
			DActivitySetStepBlobData dActivitySetStepBlobData= (DActivitySetStepBlobData)
				blobDatas.get(type);
			// A newly created record starts with flag 0 and keeps it; an existing record with a
			// non-zero flag is set to 2, and one with flag 0 stays 0.
			if(null == dActivitySetStepBlobData) {
				dActivitySetStepBlobData= new DActivitySetStepBlobData();
				dActivitySetStepBlobData.setModificationFlag((short) 0);
			}
			if(0 != dActivitySetStepBlobData.getModificationFlag()) {
				dActivitySetStepBlobData.setModificationFlag((short) 2);
			}
			dActivitySetStepBlobData.setType(type);
			dActivitySetStepBlobData.setBlobData(blobData);

			blobDatas.put(type, dActivitySetStepBlobData);
		}

		// Utility byte array conversion methods
		private IActivity fromByteArrayToActivity(byte[] ba) {
			// A null array yields null; any Throwable while decoding is logged with the set and
			// step names, and null is returned.
			if(ba == null) {
				return null;
			}
			IActivity activity= null;

			try {
				activity= ActivityContainerImporter.fromByteArrayToActivity(ba);
				if(activity != null) {
					// The decoded activity is linked back to this step.
					activity.setActivitySetStep(step);
				}
			} catch(Throwable ex) {
				EventLog.logException(
					ex,
					this,
					step.getParent().getName()
						+ "."
						+ step.getName()
						+ ".fromByteArrayToActivity(...)");
			}

			return activity;
		}

		/**
		 * A null array or a decoding failure yields null, which initializeMapsAndActivity turns
		 * into an empty map.
		 */
		public Map fromByteArrayToMap(byte[] bytes) {
			if(bytes == null) {
				return null;
			}

			Map result= null;

			try {
				result= ActivityContainerImporter.fromByteArrayToMap(bytes);
			} catch(Throwable ex) {
				EventLog.logException(
					ex,
					this,
					step.getParent().getName()
						+ "."
						+ step.getName()
						+ ".fromByteArrayToMap(...)");
			}

			return result;
		}

		private byte[] toByteArray(Map map) {

			byte[] bytes= null;

			try {
				// An encoding failure only prints the stack trace and returns null, which setBlob
				// then stores as an empty blob.
				bytes= ActivityContainerExporter.toByteArray(map);
			} catch(Exception ex) {
				ex.printStackTrace();
			}

			return bytes;
		}

		private void setMapping(Map map, String type) {
			byte[] blobData= toByteArray(map);
			setBlob(blobData, type);
		}

		private void setActivity(IActivity activity) throws Exception {
			// Macro steps never store an activity blob and a null activity is ignored; encoding
			// exceptions pass to the caller.
			if((null != activity) && (4 != step.getType())) {
				byte[] blobData= ActivityContainerExporter.toByteArray(activity);
				setBlob(blobData, "ACTIVITY");
			}
		}
	};

	/**
	 * Null means the activity check in validate is pending; Boolean.TRUE means it succeeded.
	 */
	transient Object validated;
}

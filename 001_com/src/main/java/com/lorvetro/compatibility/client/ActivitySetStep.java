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
 * Represents a step in an ActivitySet.
 * A step can hold a reference to a predefined activity or an GUI equivalent. To detect what
 * directions ( configuration, input or output parameters ) the predefined activity( or GUI equivalent) has, it is
 * converted into a IActivity instance which exposes this data.
 * The activity also contains the current non-default values for those parameters ( generically using the concept of
 * ItemDescriptors and a Map of values).
 */
public class ActivitySetStep
        extends ActivitySetElement
        implements ILinkObject, INamedUDA, IActivityConfiguration, Serializable {

    private DActivitySetStep dActivitySetStep;
    private transient UDAInstance udaSupport;
    private transient ActivitySetStepBlobSupport blobSupport;
    private Map /* String , String */ inputMapping;// java.util.HashMap ItemDescriptor.name, ActivitySetVariable.name
    private Map /* String , String */ outputMapping;// java.util.HashMap ActivitySetVariable.name, ItemDescriptor.name
    private transient ActivitySetSupport activitySetSupport;
    private transient ImageSupport imageSupport;
    private transient IActivity refActivity;
    private Map inputPersistenceClassMap;
    private Map outputPersistenceClassMap;
    transient Object validated;

    /**
     * Constructor for a new ActivitySetStep of the given type.
     *
     * @param parent The ActivitySet the step belongs to.
     * @param type   The type of the step. See getType() for the different types.
     */
    protected ActivitySetStep(Categorical parent, int type) {
        this(new DActivitySetStep(), parent);
        dActivitySetStep.setGuid(AbstractClient.Utility.createGuid());
        dActivitySetStep.setType(type);
        markNew();
    }

    /**
     * Internal constructor.
     *
     * @param asStep  The data object.
     * @param parent The ActivitySet the step belongs to.
     */
    protected ActivitySetStep(DActivitySetStep asStep, Categorical parent) {
        super(asStep, parent);
        dActivitySetStep = asStep;
        initialize(asStep);
    }

    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
        // Transient supports and refActivity are rebuilt from the deserialized data object; this
        // also replaces the deserialized mapping maps with those read from the blobs.
        initialize(dActivitySetStep);
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        // Pushes the UDA, reference keys and blob data into dActivitySetStep before default
        // serialization, because the support objects are transient and only the data object and
        // the mapping maps are written.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    /**
     * The mapping fields share their map instances with blobSupport, so edits made through
     * getInputMapping() are seen by blobSupport without a setter call.
     */
    private void initialize(DActivitySetStep asStep) {
        udaSupport = new UDAInstance(this, asStep.getUserDefinedAttributes());
        activitySetSupport = new ActivitySetSupport(this, asStep.getActivitySetKey());
        imageSupport = new ImageSupport(this, asStep.getImageKey());
        blobSupport = new ActivitySetStepBlobSupport(this, asStep);
        inputMapping = blobSupport.getInputMapping();
        outputMapping = blobSupport.getOutputMapping();
        refActivity = blobSupport.getActivity();
        // Clearing validated makes the next validate() serialize the activity again.
        validated = null;
    }

    
    /**
     * Returns those business objects that the ActivitySetStep references and links to.
     * Depending on the type the linked activity set or the add on is added.
     * The image is always linked.
     * @param result The List of linked ExportableObject's.
     */
    public void getLinkedObject(List result) {
        // A macro step (type 4) links its activity set; any other step links its add on only when
        // an add on key is set. The image is appended in both cases.
        if (getType() == 4) {
            appendLinks(result, getActivitySet());
        } else if (dActivitySetStep.getAddonKey() > 0) {
            appendLinks(result, getAddOn());
        }
        appendLinks(result, getImage());
    }

    /**
     * @return The class type.
     */
    public String getClassType() {
        return "ActivitySetStep";
    }

    /**
     * Returns the UDA support for this ActivitySetStep.
     * @return the UDAInstance.
     */
    protected UDAInstance getUDA() {
        return udaSupport;
    }

    /**
     * Returns the value for the given UDA.
     * @param name the name of the UDA.
     * @return It's value.
     * @throws MESException
     */
    public Object getUDA(String name) throws MESException {
        return udaSupport.getUDA(name);
    }

    /**
     * Sets the given UDA to a new value.
     * @param value The new value.
     * @param name The name of the UDA.
     * @throws MESException
     */
    public void setUDA(Object value, String name) throws MESException {
        udaSupport.setUDA(value, name);
    }

    /**
     * Returns the type of the step: 1 start, 2 end, 3 action, 4 macro step.
     * @return the type.
     */
    public int getType() {
        return dActivitySetStep.getType();
    }

    /**
     * Returns the guid of the step that uniquely identifies it.
     * @return The guid of the step.
     */
    public String getGuid() {
        return dActivitySetStep.getGuid();
    }

    /**
     * Returns the class name  of the Activity or GUI equivalent.
     * @return The activity class name.
     */
    public String getActivityClassName() {
        return dActivitySetStep.getActivityClassName();
    }

    /**
     * Sets the class name of the Activity or GUI equivalent and updates the add on key accordingly.
     * The cached reference activity is reset when the name changes.
     * @param newValue The class name.
     */
    public void setActivityClassName(String newValue) {
        String oldValue = getActivityClassName();
        dActivitySetStep.setActivityClassName(newValue);
        // Compares references, not string contents, so an equal but distinct string still drops
        // the cached activity and the validation flag.
        if (oldValue != newValue) {
            refActivity = null; // needed for reload.
            validated = null;
        }
        // The add on key always follows the class name, so setting a name with no add on resets
        // the key through the cache lookup.
        dActivitySetStep.setAddonKey(ActivityList.getCache().getAddOnKeyByClassName(newValue));
        firePropertyChange("activityClassName", oldValue, getActivityClassName());
    }

    /**
     * Returns the referenced ActivitySet. Only valid for macro steps or null otherwise.
     * @return The ActivitySet.
     */
    public ActivitySet getActivitySet() {
        if (4 != getType()) {
            return null;
        }
        return (ActivitySet) activitySetSupport.getObject();
    }

    /**
     * Sets the referenced ActivitySet. This only works for macro steps.
     * @param set The ActivitySet.
     */
    public void setActivitySet(ActivitySet set) {
        if (4 != getType()) {
            return;
        }
        activitySetSupport.setObject(set);
    }

    /**
     * Returns the key of the referenced ActivitySet. Only valid for macro steps or 0 otherwise.
     * @return The key.
     */
    public long getActivitySetKey() {
        if (4 != getType()) {
            return 0;
        }

        return activitySetSupport.getInnerData();
    }

    /**
     * Returns the referenced AddOn business object. Only valid for action steps or null otherwise.
     * @return The AddOn.
     */
    public AddOn getAddOn() {
        if (3 != getType()) {
            return null;
        }
        if (dActivitySetStep.getAddonKey() > 0) {
            try {
                return (AddOn) getServerImpl().getAddOnManager().getObject(dActivitySetStep.getAddonKey());
            } catch (MESException exc) {
                EventLog.logException(exc, this, "getAddOn()");
                return null;
            }
        }
        return null;
    }

    /**
     * Sets the referenced AddOn. Only valid for action steps. Also sets the class
     * name to the one of the AddOn.
     * @param object The AddOn.
     */
    public void setAddOn(AddOn object) {
        if (3 != getType()) {
            return;
        }
        AddOn old = getAddOn();
        // Class name and add on key are written straight into the data object, so no
        // "activityClassName" event is fired here, only "addOn".
        dActivitySetStep.setActivityClassName(object != null ? object.getClassName() : null);
        dActivitySetStep.setAddonKey(object != null ? object.getKey() : 0);
        firePropertyChange("addOn", old, object);
        // Dropping the cached activity makes getRefActivity() rebuild it for the new class on the
        // next call.
        refActivity = null; // needed for reload.
        validated = null;
    }

    /**
     * Returns the referenced Image for the Step's graphical representation.
     * @return The image.
     */
    public DsImage getImage() {
        return (DsImage) imageSupport.getObject();
    }

    /**
     * Checks if the given image can be used for this step or not.
     * @param object The image.
     * @exception Exception If the image cannot be used.
     */
    protected void canSetImage(DsImage object) throws Exception {
        ImageIcon img = object != null && object.getImageHolder() != null ? object.getImageHolder().getImageIcon() : null;
        // Images larger than 256 pixels in either direction are rejected; for example a 300x100
        // icon fails while 256x256 is accepted. An image without an icon always passes.
        if (img != null && (img.getIconHeight() > 256 || img.getIconWidth() > 256)) {
            throw new IllegalArgumentException("Image '" + object.toString() + "' too big.");
        }
    }

    /**
     * Sets the image used to represent the node. Also the (maximum) size of the image is checked.
     * @param value The image.
     * @exception Exception If the image cannot be used.
     */
    public void setImage(DsImage value) throws Exception {
        canSetImage(value);
        imageSupport.setObject(value);
    }

    /**
     * Returns the text used to represent this ActivitySetStep in the ActivitySet editor.
     * @return The text.
     */
    public String getText() {
        return dActivitySetStep.getText();
    }

    /**
     * Sets the text used to represent this ActivitySetStep in the ActivitySet editor.
     * @param value The text.
     */
    public void setText(String value) {
        String old = getText();
        dActivitySetStep.setText(value);
        firePropertyChange("text", old, getText());
    }

    /**
     * Returns the ID in the message pack for a translatable string of the ActivitySetStep.
     * @return The ID in the messages.
     */
    public String getTextID() {
        return dActivitySetStep.getTextID();
    }

    /**
     * Sets the messages id to display the text property of the ActivitySetStep.
     * @param value The ID in the messages.
     */
    public void setTextID(String value) {

        if (value != null) {
            // An empty ID is stored as null, so no message pack is needed to clear the text ID.
            if (value.length() == 0) {
                value = null;
            } else {
                // need to check if the ID points to a valid String. Therefore
                // we need to get the messages.
                if (getMessagePack() == null) {
                    throw new IllegalArgumentException("No message pack associated with this object");
                }
                // A non-empty ID must exist in the parent set's message pack, otherwise the step
                // is left unchanged and an exception is thrown.
                if (!getMessagePack().getMessageIDs().contains(value)) {
                    throw new IllegalArgumentException("Text ID '" + value + "' not found in '" + getMessagePack().getName() + "'");
                }
            }
        }
        String old = getTextID();
        dActivitySetStep.setTextID(value);
        firePropertyChange("textID", old, getTextID());
    }

    /**
     * Tests if the ActivitySetStep has associated messages to use for a translatable String
     * or not.
     * @return <code>true</code>If messages are present,<code>false</code> otherwise.
     */
    public boolean hasMessagePack() {
        if (getMessagePack() != null) {
            return true;
        }
        return false;
    }

    private DsMessages getMessagePack() {
        return ((ActivitySet) getParent()).getMessagePack();
    }

    /**
     * Returns a holder object that contains the associated messages and a linked id.
     * @return The holder.
     */
    public MessageIdHolder getMessageId() {
        DsMessages m = getMessagePack();
        MessageIdHolder result = new MessageIdHolder();
        result.setMessagesName(m != null ? m.getName() : null);
        result.setMessageId(getTextID());
        return result;
    }

    /**
     * Sets the MesssageIdHolder with the associated messages and a linked id.
     * @param value The holder.
     */
    public void setMessageId(MessageIdHolder value) {
        setTextID(value != null ? value.getMessageId() : null);
    }

    /**
     * Returns a translatable string to display, f.e. in the activityset editor.
     * <ol>
     * <li>if there are associated messages and a text id, the message value for the text id
     * <li>else the getText()
     * <li>else the display name of the add on or the activity set, depending on the type
     * </ol>
     * @return The display name or <code>null</code>.
     */
    public String getDisplayName() {
        String result = null;
        // Lookup order: message text for the text ID, then the plain text, then the add on or
        // activity set display name; start and end steps can return null.
        if (getMessagePack() != null && getTextID() != null) {
            result = getMessagePack().getValue(getTextID());
        }
        if (result == null) {
            result = getText();
        }
        if (result == null) {
            switch (getType()) {
                case 3 : {
                    AddOn o = getAddOn();
                    if (o != null) {
                        result = o.getDisplayName();
                    }
                    break;
                }
                case 4 : {
                    ActivitySet o = getActivitySet();
                    if (o != null) {
                        result = o.getDisplayName();
                    }
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Sets the inner data of the ActivitySetStep.
     * @param innerData The data.
     */
    protected void setInnerData(DActivitySetStep innerData) {
        super.setInnerData(innerData);
        // Tears down the old support objects before switching data objects; the mapping maps are
        // cleared in place, so any caller still holding them sees them empty.
        if (dActivitySetStep != null) {
            udaSupport.cleanup();
            outputMapping.clear();
            inputMapping.clear();
            udaSupport = null;
            activitySetSupport = null;
            imageSupport = null;
            dActivitySetStep = null;
            inputMapping = null;
            outputMapping = null;
        }
        dActivitySetStep = innerData;
        if (dActivitySetStep != null) {
            // Rebuilds the supports from the new data object, which also resets the cached
            // activity and the validation flag.
            initialize(dActivitySetStep);
            fireRefreshed();
        }
    }

    /**
     * Returns the data object from the ActivitySetStep.
     * @return The data object.
     */
    protected Object getInnerData() {
        super.getInnerData();
        dActivitySetStep.setUserDefinedAttributes(udaSupport.getInnerData());
        // Only macro steps store an activity set key; all other types write 0.
        dActivitySetStep.setActivitySetKey((4 == getType()) ? activitySetSupport.getInnerData() : 0);
        dActivitySetStep.setImageKey(imageSupport.getInnerData());
        // The blobs are re-serialized from the current mappings and activity on every fetch, so
        // the returned data object always carries the latest state.
        blobSupport.resetBlobDatas(inputMapping, outputMapping, refActivity);
        return dActivitySetStep;
    }

    /**
     * Returns the input mapping.
     * @return Map ItemDescriptor.name, ActivitySetVariable.name A map holding the mapping from the Activity parameter
     * the corresponding ActivitySetVariables. Can be empty but should never be <code>null</code>.
     */
    public Map getInputMapping() {
        // Lazily creates the map so callers never receive null; getOutputMapping() has no such
        // guard.
        if (inputMapping == null)
            inputMapping = new HashMap();
        return inputMapping;
    }


    /**
     * Returns the ActivitySetVariable for a given ItemDescriptor.
     * If there is no ActivitySetVariable provided for the ItemDescriptor null is returned.
     * @param target The ItemDescriptor to get the variable for.
     * @return The ActivitySetVariable.
     */
    public ActivitySetVariable getInputMapping(ItemDescriptor target) {
        String idName = target != null ? target.getName() : null;
        // Input mapping is keyed by ItemDescriptor name, giving at most one variable per input
        // parameter; a null target or unmapped name yields null.
        String asvName = idName != null ? (String) getInputMapping().get(idName) : null;
        ActivitySetVariable result = asvName != null ? ((ActivitySet) getParent()).getVariableByName(asvName) : null;
        return result;
    }

    /**
     * Sets the given ActivitySetVariable as input for the given ItemDescriptor.
     * @param target The ItemDescriptor.
     * @param var The ActivitySetVariable.
     */
    public void setInputMapping(ItemDescriptor target, ActivitySetVariable var) {
        // have to do this management on the map here, because the user could be removing and adding, so the setter have to be called
        // only once.
        Map map = new HashMap(getInputMapping());
        if (target != null) {
            if (var == null) {
                map.remove(target.getName());
            } else {
                map.put(target.getName(), var.getName());
            }
            // A null target is ignored and leaves the mapping and blob untouched.
            setInputMapping(map);
        }
    }

    /**
     * Sets the input mapping.
     * @param inputMapping Map ItemDescriptor.name, ActivitySetVariable.name to set.
     */
    public void setInputMapping(Map inputMapping) {
        Map oldValue = getInputMapping();
        this.inputMapping = inputMapping;
        // Serializes the new map into the INPUT blob immediately, not only when getInnerData()
        // runs.
        blobSupport.setMapping(inputMapping, "INPUT");
        firePropertyChange("inputMapping", oldValue, getInputMapping());
    }

    /**
     * Returns the output mapping.
     * @return Map ActivitySetVariable.name, ItemDescriptor.name A Map holding the mapping from the
     * ActivitySetVariables to the corresponding Activity parameters.
     */
    public Map getOutputMapping() {
        return outputMapping;
    }

    /**
     * Returns the map of persistence classes for the output parameters of the step.
     * @return The map of persistence classes
     */
    public synchronized Map getOutputPersistenceClassMap() {
        // Built once and cached; later changes to the output mapping are not reflected in this
        // map.
        if (outputPersistenceClassMap == null) {
            outputPersistenceClassMap = new HashMap();
            ActivitySet set = (ActivitySet) getParent();
            Map persClassMap = set.getPersistenceClassMap();
            Map.Entry entry;
            Iterator iter = getOutputMapping().entrySet().iterator();
            while (iter.hasNext()) {
                entry = (Map.Entry) iter.next();
                // Output mapping is variable name to parameter name, so the result is keyed by
                // parameter name and holds the persistence class of the variable; an unknown
                // variable yields a null value.
                outputPersistenceClassMap.put(entry.getValue(), persClassMap.get(entry.getKey()));

            }
        }
        return outputPersistenceClassMap;
    }

    /**
     * Returns the map of persistence classes for the input parameters of the step.
     * @return The map of persistence classes
     */
    public synchronized Map getInputPersistenceClassMap() {
        // Built once and cached, like the output map, so later mapping changes do not update it.
        if (inputPersistenceClassMap == null) {
            inputPersistenceClassMap = new HashMap();
            ActivitySet set = (ActivitySet) getParent();
            Map persClassMap = set.getPersistenceClassMap();
            Map.Entry entry;
            Iterator iter = getInputMapping().entrySet().iterator();
            while (iter.hasNext()) {
                entry = (Map.Entry) iter.next();
                // Keyed by parameter name with the persistence class of the mapped variable; for
                // example "qty" mapped to "count" stores the class registered for "count".
                inputPersistenceClassMap.put(entry.getKey(), persClassMap.get(entry.getValue()));

            }
        }
        return inputPersistenceClassMap;
    }

    /**
     * Returns the List of output ActivitySetVariables for a given ItemDescriptor.
     * If there are no ActivitySetVariables provided for the ItemDescriptor an empty List
     * is returned.
     * @param target The given ItemDescriptor.
     * @return The List of target ActivitySetVariables.
     */
    public List getOutputMapping(ItemDescriptor target) {
        String idName = target != null ? target.getName() : null;
        List result = new Vector();
        // Output mapping is variable name to parameter name, so several variables can receive the
        // same output; they are found by scanning for matching values.
        if (idName != null && getOutputMapping().containsValue(idName)) {
            String value;
            String asvName;
            ActivitySetVariable var;
            for (Iterator iter = getOutputMapping().keySet().iterator(); iter.hasNext();) {
                asvName = (String) iter.next();
                value = (String) getOutputMapping().get(asvName);
                if (idName.equals(value)) {
                    var = ((ActivitySet) getParent()).getVariableByName(asvName);
                    // Names of variables no longer defined in the parent set are skipped rather
                    // than returned as null.
                    if (var != null) {
                        result.add(var);
                    }
                }
            }
            return result;
        }
        return result;
    }

    /**
     * Sets the given ActivitySetVariables as outputs for the given ItemDescriptor.
     * @param target The ItemDescriptor.
     * @param vars The List of ActivitySetVariables.
     */
    public void setOutputMapping(ItemDescriptor target, List vars) {
        // have to do this management on the map here, because the user could be removing and adding, so the setter have to be called
        // only once.
        Map map = new HashMap(getOutputMapping());
        String idName = target != null ? target.getName() : null;
        if (idName != null) {
            List l = new Vector();
            String value;
            String asvName;
            ActivitySetVariable var;
            // Collects the keys first and removes them afterwards, so the key set is not changed
            // while it is being iterated.
            for (Iterator iter = map.keySet().iterator(); iter.hasNext();) {
                asvName = (String) iter.next();
                value = (String) map.get(asvName);
                if (idName.equals(value)) {
                    l.add(asvName);
                }
            }
            for (ListIterator removeIter = l.listIterator(); removeIter.hasNext();) {
                map.remove(removeIter.next());
            }
            // Passing null or an empty list removes every variable mapped to this output.
            if (vars != null) {
                for (ListIterator varIter = vars.listIterator(); varIter.hasNext();) {
                    var = (ActivitySetVariable) varIter.next();
                    // A variable can feed only one output, so adding it here moves it away from
                    // any other parameter it was mapped to.
                    map.put(var.getName(), idName);
                }
            }
            setOutputMapping(map);
        }
    }

    /**
     * Sets the output mapping.
     * @param outputMapping Map ActivitySetVariable.name, ItemDescriptor.name to set.
     */
    public void setOutputMapping(Map outputMapping) {
        Map oldValue = getOutputMapping();
        this.outputMapping = outputMapping;
        // Serializes the new map into the OUTPUT blob right away.
        blobSupport.setMapping(outputMapping, "OUTPUT");
        firePropertyChange("outputMapping", oldValue, getOutputMapping());
    }

    /**
     * Returns a new activity instance read from the blob data stored in the step.
     * @param state The requested activity state; it is not applied to the returned activity.
     * @return The new instance of the activity.
     */
    public IActivity getNewInitializedActivity(int state) {
        // A separate blob support reads the stored blobs afresh, so the returned activity is
        // independent of the cached refActivity.
        ActivitySetStepBlobSupport bs = new ActivitySetStepBlobSupport(this, dActivitySetStep);
        IActivity result = bs.getActivity(); // a fresh instance built from the values stored in the step.
        return result;
    }

    // ILinkObject implementation
    /**
     * Returns the location of the upper left corner of this ActivitySetStep on the ActivitySet.
     * @return The top left location.
     */
    public Point getLocation() {
        Dimension grid = ((ActivitySet) getParent()).getGridSize();
        // The stored position is in grid cells; with a 10x10 grid, cell (3, 2) becomes pixel (30,
        // 20).
        return new Point(dActivitySetStep.getGridX() * grid.width, dActivitySetStep.getGridY() * grid.height);
    }

    private void setLocation(Point o) {
        if (o == null) {
            return;
        }
        Point oldValue = getLocation();
        Dimension grid = ((ActivitySet) getParent()).getGridSize();
        // Integer division truncates to a whole cell and negatives are clamped to 0; for example x
        // = 25 on a 10-pixel grid gives cell 2.
        dActivitySetStep.setGridX(Math.max(o.x / grid.width, 0));
        dActivitySetStep.setGridY(Math.max(o.y / grid.height, 0));
        firePropertyChange("location", oldValue, getLocation());
    }

    /**
     * Sets the location and fires the according events.
     * The location is snapped to the optional grid.
     * @param x The horizontal location.
     * @param y The vertical location.
     */
    public void setLocation(int x, int y) {
        setLocation(((ActivitySet) getParent()).snapToGrid(x, y));
    }

    /**
     * Returns the Shape used to represent the step on the grid in the ActititySet editor.
     * @return The bounds.
     */
    public Rectangle getBounds() {
        Dimension d = ((ActivitySet) getParent()).getGridSize();
        switch (getType()) {
            case 1 :
            case 2 :
                // Start and end steps take 3x3 grid cells, all other types 5x3; with a 10x10 grid
                // that is 30x30 versus 50x30 pixels.
                return new Rectangle(getLocation(), new Dimension(d.width * 3, d.height * 3));
            case 3 :
            case 4 :
            default :
                return new Rectangle(getLocation(), new Dimension(d.width * 5, d.height * 3));
        }
    }

    /**
     * Returns the referenced IActivity (GUI equivalent) of this ActivitySetStep.
     * Avoid using this method as it is an implementation detail of the current implementation. Use with caution!
     * @return The IActivity.
     */
    public IActivity getRefActivity() {
        if (refActivity == null) {
            try {
                // A freshly created activity has not been checked yet, so the validation flag is
                // reset.
                validated = null;
                // A failed creation is only logged, so this returns null and callers must handle a
                // null activity.
                refActivity = ActivitySetUtility.createContainer(this, false, 0);
            } catch (ClassNotFoundException exc) {
                EventLog.logException(exc, this, "getRefActivity()");
            }
        }
        return refActivity;
    }

    /**
     * Fires change event informing the underlying IActivity or GUI has changed.
     */
    public void fireIActivityChange() {
        try {
            // Writes the cached activity into the blob so editor changes to it are persisted.
            blobSupport.setActivity(refActivity);
            // Listeners only receive a notification; the values are placeholders chosen to differ
            // so the event is not suppressed as unchanged.
            firePropertyChange("IActivity", "old", "new"); // values don't matter here
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //  IActivityConfiguration implementation
    /**
     * Returns all ItemDescriptor that carry parameters influencing the configuration/ icon of the activity.
     * See IActivity for more details on this.
     * @return The descriptors.
     */
    public ItemDescriptor[] configurationDescriptors() {
        IActivity act = getRefActivity();
        if (act == null) {
            return null;
        }
        return act.configurationDescriptors();
    }

    /**
     * Returns all ItemDescriptor that carry input parameters of the underlying IActivity.
     * see IActivity for more details on this. If the IActivity is <code>null</code> it returns <code>null</code>.
     * @return The descriptors.
     */
    public ItemDescriptor[] inputDescriptors() {
        IActivity act = getRefActivity();
        if (act == null) {
            return null;
        }
        return act.inputDescriptors();
    }

    /**
     * Returns all ItemDescriptor that carry output parameters.
     * See IActivity for more details on this.  If the IActivity is <code>null</code> it returns <code>null</code>.
     * @return The descriptors.
     */
    public ItemDescriptor [] outputDescriptors() {
        IActivity act = getRefActivity();
        if (act == null) {
            return null;
        }
        return act.outputDescriptors();
    }

    /**
     * Sets a configuration item to a new value.
     * The activity blob is updated and the according property change event is fired.
     * @param key The key of the item.
     * @param value The new value.
     */
    public void setConfigurationItem(String key, Object value) {
        IActivity act = getRefActivity();
        if (act == null) {
            return;
        }
        Object old = act.getConfigurationItem(key);
        act.setConfigurationItem(key, value);
        try {
            // The blob is rewritten after each item change; a serialization failure is only
            // printed, and the event is still fired.
            blobSupport.setActivity(act);
        } catch (Exception e) {
            e.printStackTrace();
        }
        firePropertyChange("configurationItem." + key, old, act.getConfigurationItem(key));
    }

    /**
     * Returns the value of a configuration item with the specified key.
     * If the IActivity is <code>null</code> it returns <code>null</code>.
     * @param key The key.
     * @return The value.
     */
    public Object getConfigurationItem(String key) {
        IActivity act = getRefActivity();
        if (act == null) {
            return null;
        }
        return act.getConfigurationItem(key);
    }

    // INamedObject implementation
    /**
     * Sets the ActivitySetStep name. If the name is invalid an exception is thrown.
     * @param value The new name.
     */
    public void setName(String value) {
        // An invalid name throws before any state changes.
        Response r = validateName(value);
        if (r.isError()) {
            throw new IllegalArgumentException(r.getFirstErrorMessage());
        }
        String oldValue = getName();
        super.setName(value);
        ((ActivitySet) getParent()).getNameValidationSupport().addStepName(getKey(), value, oldValue);
    }

    private Response validateName(String value) {
        Response result = new Response();
        if (value == null) {
            result.addError(new Error(this, "8125", new String[]{"No name specified"}));
        } else if (!value.matches("[a-zA-Z_][a-zA-Z_0-9]*")) {
            result.addError(new Error(this, "8125", new String[]{"Invalid name"}));
        } else if (ActivitySetUtility.lookupStaticPnutsName(value) != null) {
            result.addError(new Error(this, "8125", new String[]{"Name is already used in Pnuts"}));
        } else if (((ActivitySet) getParent()).getVariableByName(value) != null) {
                result.addError(new Error(this, "8125", new String[]{"Step name conflicts with a variable name"}));
        } else if ("transitionUtil".equals(value)) {
                    result.addError(new Error(this, "8125", new String[]{"Name conflicts with the transition utility"}));
        } else if (((ActivitySet) getParent()).getNameValidationSupport().hasStepName(getKey(), value, getName())) {
                result.addError(new Error(this, "8125", new String[]{"Step name conflicts with a another previously used name"}));
        }
        return result;
    }

    /**
     * Returns the errors that would occur if the step's save point flag were set to the given
     * value.
     */
    public Response validateSavepoint(boolean savepoint) {
        Response resp = new Response();
        ActivitySet set = (ActivitySet) getParent();
        // Turning the save point on is never rejected.
        if (savepoint) {
            return resp; // always valid to be a savepoint
        }
        if (1 == getType()) {
            resp.addError(new Error(this, "8125", new String[]{"Start step must be marked as savepoint"}));
        }
        if (2 == getType()) {
            resp.addError(new Error(this, "8125", new String[]{"Terminal step must be marked as savepoint"}));
        }
        for (Object obj : set.getIncomingTransitions(this)) {
            ActivitySetTransition trans = (ActivitySetTransition) obj;
            // A step reached by a transition with more than one outgoing link must remain a save
            // point; one error is added for each such transition.
            if (set.getOutgoingLinks(trans).size() > 1) {
               resp.addError(new Error(this, "8125", new String[]{"Steps after simultaneous links need to be marked as savepoint"}));
            }
        }
        return resp;
    }

    /**
     * Validates the step: the activity class and activity of action steps, the links, the name,
     * the save point flag, the add on class name and the usage of the activity set of macro steps.
     * A successful check of the activity is remembered in the 'validated' field.
     * @return The reply.
     */
    public Response validate() {
        Response result = new Response();
        ActivitySet set = (ActivitySet) getParent();
        // The class and activity checks run only for action steps that have a non-empty class
        // name.
        if (getType() == 3 && getActivityClassName() != null && getActivityClassName().length() > 0) {
            try {
                Class cls = ActivitySetUtility.getActivityClass(getActivityClassName());
                if (!Activity.class.isAssignableFrom(cls) && !ActivityControl.class.isAssignableFrom(cls)) {
                    result.addError(new Error(this, "8125", new String[]{"Must be either an Non-GUI or GUI activity"}));
                }
            } catch (Exception x) {
                result.addError(new Error(this, x));
            }
            if (validated == null) {
                // we have not tested that so far, maybe the IActivity is broken.
                try {
                    IActivity act = getRefActivity();
                    // Serializing the activity is the check itself; only success is remembered, so
                    // a failing activity is checked again on every validate().
                    blobSupport.setActivity(act); // serializing the activity reveals a broken one
                    validated = Boolean.TRUE;
                } catch (Exception e) {
                    result.addError(new Error(this, "8125", new String[]{"Invalid Activity"}));
                }
            }
        }
        boolean hasOutgoingLinks = (set.getOutgoingLinks(this)).size() > 0;
        boolean hasIncomingLinks = (set.getIncomingLinks(this)).size() > 0;
        // Start steps may have no incoming links and end steps no outgoing links; every other step
        // needs both.
        if (!hasIncomingLinks && getType() != 1) {
            result.addError(new Error(this, "8125", new String[]{"Needs to have incoming links"}));
        }
        if (!hasOutgoingLinks && getType() != 2) {
            result.addError(new Error(this, "8125", new String[]{"Needs to have outgoing links"}));
        }
        result.addResponse(validateName(getName()));
        result.addResponse(validateSavepoint(isSavePoint()));
        if (getAddOn() != null) {
            String addonClassName = getAddOn().getClassName();
            addonClassName = addonClassName == null ? "" : addonClassName;
            if (!addonClassName.equals(getActivityClassName())) {
                result.addError(new Error(this, "8125", new String[]{"Activity class name does not match the addon class type"}));
            }
        }

        // A recursive macro step is reported without validating its activity set, which would
        // otherwise recurse without end.
        if (isRecursive(new java.util.Stack())) {
            result.addError(new Error(this, "8125", new String[]{"Macro step leads to recursive activity set usage"}));
        } else if (4 == getType()) {
            ActivitySet refSet = getActivitySet();
            if (refSet != null) {
                if (refSet.validate().isError()) {
                    result.addError(new Error(this, "8125", new String[]{"Activity set on this macro step is invalid"}));
                }
            }
        }
        return result;
    }

    /**
     * Checks if the step is part of a recursive usage of an ActivitySet.
     * This is done by traversing the used ActivitySet down to the last macro step.
     * A recursion occurs if one of the parent ActivitySets in used once again in a
     * macro step further down.
     * @param stack The stack of involved ActivitySets. MUST NOT BE <code>null</code>.
     * @return <code>true</code>If there is a recursion,<code>false</code> otherwise
     */
    public boolean isRecursive(Stack stack) {
        // Only macro steps can cause recursion; all other steps end the search.
        if (4 != getType()) {
            return false;
        }
        // Recursion means this step's parent set is already on the path of sets being expanded.
        if (stack.contains(getParent())) {
            return true;
        }

        stack.push(getParent());
        try {
            if (getActivitySet() == null) {
                return false;
            }
            Iterator iter = getActivitySet().getSteps().iterator();
            ActivitySetStep step;
            // Returns true at the first step of the referenced set that is recursive, and false
            // when none is.
            do {
                if (!iter.hasNext()) {
                    return false;
                }
                step = (ActivitySetStep) iter.next();
            } while (!step.isRecursive(stack));
            return true;
        } finally {
            // Pops in finally so the stack is balanced for the caller whichever way the search
            // ends.
            stack.pop();
        }
    }

    /**
     * Returns <code>false</code> as the step can be edited at all time.
     * @return <code>false</code>
     */
    public boolean nonEditable() {
        return false;
    }

    /**
     * Tests if the ActivitySetStep is a save point or not.
     * @return flag.
     */
    public boolean isSavePoint() {
        return dActivitySetStep.isSavePoint();
    }

    /**
     * Sets the save point flag. A start and end step of an ActivitySet
     * are always savepoints.
     * @param savePoint The flag.
     */
    public void setSavePoint(boolean savePoint) {
        // Turning off the save point on start and end steps, or on steps after simultaneous links,
        // throws without changing the flag.
        Response resp = validateSavepoint(savePoint);
        if (resp.isError()) {
            throw new IllegalArgumentException(resp.getFirstErrorMessage());
        }        
        boolean old = isSavePoint();
        dActivitySetStep.setSavePoint(savePoint);
        firePropertyChange("savePoint", old, isSavePoint());
    }


    /*======================= SUPPORT CLASSES ===========================*/
    class ActivitySetSupport
            extends ReferenceObjectSupport {
        protected ActivitySetSupport(AbstractClient owner, long key) {
            super(ActivitySet.class, owner, key);
        }
    }

    class ImageSupport
            extends ReferenceObjectSupport {
        ImageSupport(AbstractClient owner, long key) {
            super(DsImage.class, owner, key);
        }
    }

    /**
     * The blob support  implementation for the ActivitySetStep.
     * The mappings and the IActivity are stored as DActivitySetStepBlobData in a HashMap keyed
     * by the blob type ("INPUT", "OUTPUT", "ACTIVITY").
     * inputMapping and outputMapping are Map instances that relate the name of the ItemDescriptor (from the
     * IActivity) with the name of the ActivitySetVariable.
     * activity is the IActivity configured in the editor. The constructor reads the maps and the activity
     * from the blob data.
     */
    class ActivitySetStepBlobSupport {
        HashMap blobDatas;
        DActivitySetStep dActivitySetStep;
        ActivitySetStep step;
        Map inputMapping;
        Map outputMapping;
        IActivity activity;

        /**
         * Internal constructor.
         * @param ownerStep The ActivitySetStep the blob data belongs to.
         * @param dActivitySetStep The data object holding the blob data.
         */
        protected ActivitySetStepBlobSupport(ActivitySetStep ownerStep, DActivitySetStep dActivitySetStep) {
            this.dActivitySetStep = dActivitySetStep;
            blobDatas = ActivitySetStepBlobUtility.getBlobDatas(dActivitySetStep);
            step = ownerStep;
            initializeMapsAndActivity();
        }

        private void initializeMapsAndActivity() {
            // Each blob type is read independently; a missing or unreadable blob leaves its map
            // empty and the activity null, so a step never ends up with null mappings after
            // construction.
            DActivitySetStepBlobData dActivitySetStepBlobData = (DActivitySetStepBlobData) blobDatas.get("INPUT");
            byte[] blobData;
            if (dActivitySetStepBlobData != null) {
                blobData = dActivitySetStepBlobData.getBlobData();
                inputMapping = fromByteArrayToMap(blobData);
            }
            if (inputMapping == null) {
                inputMapping = new HashMap();
            }
            dActivitySetStepBlobData = (DActivitySetStepBlobData) blobDatas.get("OUTPUT");
            if (dActivitySetStepBlobData != null) {
                blobData = dActivitySetStepBlobData.getBlobData();

                outputMapping = fromByteArrayToMap(blobData);
            }
            if (outputMapping == null) {
                outputMapping = new HashMap();
            }
            dActivitySetStepBlobData = (DActivitySetStepBlobData) blobDatas.get("ACTIVITY");
            if (dActivitySetStepBlobData != null) {
                blobData = dActivitySetStepBlobData.getBlobData();
                activity = fromByteArrayToActivity(blobData);
            } else {
                activity = null;
            }
        }

        /**
         * Re-sets the maps and serializes it into the blobData.
         * needs to be called at latest when the innerData is fetched.
         */
        public void resetBlobDatas(Map inputMapping, Map outputMapping, IActivity activity) {
            // if the parameters are null create new empty Maps.
            this.inputMapping = inputMapping != null ? inputMapping : new HashMap();
            this.outputMapping = outputMapping != null ? outputMapping : new HashMap();
            this.activity = activity;
            // Uses the parameters, not the normalised fields, so a null inputMapping or
            // outputMapping argument throws here even though the field was defaulted above.
            if (inputMapping.size() == 0) {
                setBlob(null, "INPUT");
            } else {
                setMapping(inputMapping, "INPUT");
            }
            if (outputMapping.size() == 0) {
                setBlob(null, "OUTPUT");
            } else {
                setMapping(outputMapping, "OUTPUT");
            }
            if (activity == null) {
                setBlob(null, "ACTIVITY");
            } else {
                try {
                    setActivity(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The updated blob map is written back to the data object only here, so mapping and
            // activity changes reach the DActivitySetStep only when resetBlobDatas runs.
            ActivitySetStepBlobUtility.setBlobDatas(dActivitySetStep, blobDatas);
        }

        /**
         * Returns the configured map that relates the ItemDescriptor from the referenced Activity and
         * the ActivitySetVariables of the references ActivitySet.
         * @return The map.
         */
        public Map getInputMapping() {
            return inputMapping;
        }

        /**
         * Returns the configured map that relates the ActivitySetVariables of the references ActivitySet
         * and the ItemDescriptor from the referenced Activity.
         * @return The map.
         */
        public Map getOutputMapping() {
            return outputMapping;
        }

        /**
         * Returns the current state of the activity.
         * @return The IActivity.
         */
        public IActivity getActivity() {
            return activity;
        }

        private void setBlob(byte[] blobData, String type) {
            DActivitySetStepBlobData dActivitySetStepBlobData = (DActivitySetStepBlobData) blobDatas.get(type);
            if (dActivitySetStepBlobData == null) {
                dActivitySetStepBlobData = new DActivitySetStepBlobData();
                dActivitySetStepBlobData.setModificationFlag((short) 0);
            }
            // A blob that was already loaded (non-zero flag) is marked with flag 2 on every write;
            // a newly created blob keeps flag 0.
            if (dActivitySetStepBlobData.getModificationFlag() != 0) {
                dActivitySetStepBlobData.setModificationFlag((short) 2);
            }
            dActivitySetStepBlobData.setType(type);
            dActivitySetStepBlobData.setBlobData(blobData);
            blobDatas.put(type, dActivitySetStepBlobData);
        }

        private IActivity fromByteArrayToActivity(byte[] ba) {
            if (ba == null) {
                return null;
            }
            IActivity activity = null;
            try {
                // Import failures of any kind, including errors, are logged and give a null
                // activity, so a broken blob does not stop the step from loading.
                activity = ActivityContainerImporter.fromByteArrayToActivity(ba);
                if (activity != null) {
                    // The imported activity is linked back to its owning step.
                    activity.setActivitySetStep(step);
                }
            } catch (Throwable ex) {
                // log instead of throwing an exception
                EventLog.logException(ex, this, step.getParent().getName() + "." + step.getName() + ".fromByteArrayToActivity(...)");
            }
            return activity;
        }

        /**
         * Returns a map that contains the mapping for ActivitySetVariables.
         * @return the map or null, if byte array is null.
         */
        public Map fromByteArrayToMap(byte[] bytes) {
            if (bytes == null) {
                return null;
            }
            try {
                // Deserialization failures are logged and return null; the caller then falls back
                // to an empty map.
                return ActivityContainerImporter.fromByteArrayToMap(bytes);
            } catch (Throwable ex) {
                // log instead of throwing an exception
                EventLog.logException(ex, this, step.getParent().getName() + "." + step.getName() + ".fromByteArrayToMap(...)");
                return null;
            }
        }

        private byte[] toByteArray(Map map) {
            byte[] bytes = null;
            try {
                // If serialization fails, null is returned and setMapping stores a null blob for
                // that type.
                bytes = ActivityContainerExporter.toByteArray(map);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return bytes;
        }

        private void setMapping(Map map, String type) {
            byte[] blobData = toByteArray(map);
            setBlob(blobData, type);
        }

        private void setActivity(IActivity activity) throws Exception {
            // Macro steps never store an activity blob, and a null activity leaves the existing
            // blob untouched, so clearing the blob is done only through setBlob(null, "ACTIVITY")
            // in resetBlobDatas.
            if (activity == null || step.getType() == 4) {
                return; // in the case of a macro step we actually don't have to do anything here.
            }
            byte[] blobData = ActivityContainerExporter.toByteArray(activity);
            setBlob(blobData, "ACTIVITY");
        }
    }
}

/*
 * Wraps a DDCSDefinitionItem data object as a client-side bean and keeps a list of work
 * instructions next to it in a WorkInstructionListSupport helper, which is seeded from the data
 * object's keys. Getters and setters read and write the wrapped object while holding the root
 * lock, and each setter fires a property change event. Before serialization, getInnerData copies
 * the helper's keys and changed flag back into the data object. After deserialization, the
 * transient helper is rebuilt from those keys. setInnerData swaps the wrapped object, dropping the
 * old helper and building a new one.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DDCSDefinitionItem;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * Data collection item.
 *
 */
public class DataCollectionItem extends Dependent implements ILinkObject, IWorkInstruction, Serializable {

    /**
     * Wrapped data object, also handed to the superclass; it is serialized with this item and is
     * the source of the work instruction keys used to rebuild wiSupport.
     */
    private DDCSDefinitionItem dDCSDefinitionItem;
    /**
     * Transient, so it is not written; readObject rebuilds it through initialize, and getInnerData
     * copies its contents back into dDCSDefinitionItem.
     */
    private transient WorkInstructionListSupport wiSupport;


    /**
     * Wraps a fresh, empty DDCSDefinitionItem and then calls markNew; the other constructor wraps
     * existing data and does not call it.
     */
    protected DataCollectionItem(Categorical parent) {
        this(new DDCSDefinitionItem(), parent);
        markNew();
    }

    /**
     * The field must be assigned before initialize runs, because wiSupport stays null until
     * initialize creates it from this object's keys.
     */
    protected DataCollectionItem(DDCSDefinitionItem dDCSDefinitionItem, Categorical parent) {
        super(dDCSDefinitionItem, parent);
        this.dDCSDefinitionItem = dDCSDefinitionItem;

        initialize(dDCSDefinitionItem);
    }

    /**
     * Deserialization for client side only.
     */
    private void readObject(ObjectInputStream aInputStream)
            throws ClassNotFoundException, IOException {
        //Always perform the default deserialization first.
        aInputStream.defaultReadObject();

        // perform class specific deserialize code
        initialize(this.dDCSDefinitionItem);
    }

    /**
     * Implementation of the <code>writeObject</code> method.
     * Only used to serialize client side objects.
     *
     * @param   aOutputStream    The stream the object is written to.
     */
    private void writeObject(ObjectOutputStream aOutputStream)
            throws IOException {
        // bring the inner data up to date before writing it
        getInnerData();

        // perform default serialize code
        aOutputStream.defaultWriteObject();
    }


    /**
     * 	Typesafe Accessor for type.
     */
    @Override
    public String getClassType() {
        // A fixed type string that matches the class's simple name.
        return "DataCollectionItem";
    }


    /**
     * Holding the root lock, this lets the superclass update its part, then stores the helper's
     * current keys and changed flag in the data object and returns it. writeObject calls this
     * before default serialization so that the written object carries the latest work instruction
     * list.
     */
    @Override
    protected Object getInnerData() {
        synchronized (getRootLockObject()) {
            super.getInnerData();
            dDCSDefinitionItem.setWorkInstructionKeys(wiSupport.getInnerData());
            dDCSDefinitionItem.setWorkInstructionKeysChanged(wiSupport.isChanged());

            return dDCSDefinitionItem;
        }
    }

    /**
     * Replaces the wrapped object. After a null argument, both dDCSDefinitionItem and wiSupport
     * are null until a non-null value is set again.
     */
    protected void setInnerData(DDCSDefinitionItem innerData) {
        synchronized (getRootLockObject()) {
            super.setInnerData(innerData);
            // This checks the old object before it is overwritten, so the helper being cleaned up
            // is the one built for the previous data.
            if (dDCSDefinitionItem != null) {
                // detach from the previous inner data
                wiSupport.cleanup();
                wiSupport = null;
            }

            dDCSDefinitionItem = innerData;
            if (dDCSDefinitionItem != null) {
                // attach to the new inner data
                initialize(dDCSDefinitionItem);

                // Listeners get a refresh event only when new data was attached, not after
                // clearing to null.
                fireRefreshed();
            }
        }
    }

    /**
     * Builds a helper bound to this item and seeded with the object's keys. It replaces any
     * earlier helper without cleaning it up, which is why setInnerData calls cleanup first.
     */
    private void initialize(DDCSDefinitionItem innerData) {
        this.wiSupport = new WorkInstructionListSupport(this,
                innerData.getWorkInstructionKeys());
    }

    //-------------------------------------------------------------------------
    // IWorkInstruction implementation
    //-------------------------------------------------------------------------

    /**
     * Adds a <code>WorkInstruction</code> to available <code>WorkInstruction
     * </code>
     * objects.
     *
     * @param		wi	WorkInstruction to be added.
     */
    @Override
    public void addWorkInstruction(WorkInstruction wi) {
        // List changes use the same lock as getInnerData, so the keys copied for serialization
        // never reflect a half-finished change.
        synchronized (getRootLockObject()) {
            this.wiSupport.addObject(wi);
        }
    }

    /*
    * Removes an object.
    *
    * @param	delWorkInstruction	Object to be removed.
    */
    @Override
    public void removeWorkInstruction(WorkInstruction delWorkInstruction) {
        synchronized (getRootLockObject()) {
            this.wiSupport.removeObject(delWorkInstruction);
        }
    }

    /**
     * Assigns a new set objects.
     *
     * @param	objects	Collection of objects.
     */
    public final void setWorkInstructions(List objects) {
        synchronized (getRootLockObject()) {
            this.wiSupport.setObjects(objects);
        }
    }


    /**
     * Adds each current work instruction to the caller's list as a link via appendLinks; the lock
     * is held only inside getWorkInstructions.
     */
    @Override
    public void getLinkedObject(List result) {
        appendLinks(result, getWorkInstructions());
    }



    //-------------------------------------------------------------------------
    // accessor methods
    //-------------------------------------------------------------------------

    /**
     * Getter for category property.
     */
    public final String getCategory() {
        synchronized (getRootLockObject()) {
            return this.dDCSDefinitionItem.getCategory();
        }
    }


    /**
     * Getter for description property.
     */
    public final String getDescription() {
        synchronized (getRootLockObject()) {
            return this.dDCSDefinitionItem.getDescription();
        }
    }


    /**
     * Getter for lowerBoundary property.
     */
    public double getLowerBoundary() {
        synchronized (getRootLockObject()) {
            return this.dDCSDefinitionItem.getLowerBoundary();
        }
    }


    /**
     * Getter for lowerControl property.
     */
    public double getLowerControl() {
        synchronized (getRootLockObject()) {
            return this.dDCSDefinitionItem.getLowerControl();
        }
    }


    /**
     * Getter for lowerSpec property.
     */
    public double getLowerSpec() {
        synchronized (getRootLockObject()) {
            return this.dDCSDefinitionItem.getLowerSpec();
        }
    }


    /**
     * Getter for mandatory property.
     */
    public boolean getMandatory() {
        synchronized (getRootLockObject()) {
            return this.dDCSDefinitionItem.isMandatory();
        }
    }


    /**
     * Getter for name property.
     */
    @Override
    public String getName() {
        // Unlike most getters here, this reads the name without taking the root lock.
        return this.dDCSDefinitionItem.getName();
    }


    /**
     * Getter for ParmName property.
     */
    public String getParmName() {
        // parmName is only an alias for name; both read and write the same field of the data
        // object.
        return getName();
    }


    /**
     * Getter for prompt property.
     */
    public String getPrompt() {
        synchronized (getRootLockObject()) {
            return this.dDCSDefinitionItem.getPrompt();
        }
    }


    /**
     * Getter for target property.
     */
    public double getTarget() {
        synchronized (getRootLockObject()) {
            return this.dDCSDefinitionItem.getTarget();
        }
    }


    /**
     * Getter for textLength property.
     */
    public int getTextLength() {
        synchronized (getRootLockObject()) {
            return this.dDCSDefinitionItem.getTextLength();
        }
    }


    /**
     * Getter for textMask property.
     */
    public String getTextMask() {
        synchronized (getRootLockObject()) {
            return this.dDCSDefinitionItem.getTextMask();
        }
    }


    /**
     * Getter for type property.
     */
    public short _getType() {
        synchronized (getRootLockObject()) {
            return this.dDCSDefinitionItem.getType();
        }
    }

    /**
     * Getter for type property.
     */
    public String getType() {
        // Turns the stored numeric type code into its string form with DataTypeMapper; _getType
        // exposes the raw code.
        return DataTypeMapper.convertToItemTypeString(_getType());
    }


    /**
     * Getter for upperBoundary property.
     */
    public double getUpperBoundary() {
        synchronized (getRootLockObject()) {
            return this.dDCSDefinitionItem.getUpperBoundary();
        }
    }


    /**
     * Getter for upperControl property.
     */
    public double getUpperControl() {
        synchronized (getRootLockObject()) {
            return this.dDCSDefinitionItem.getUpperControl();
        }
    }


    /**
     * Getter for upperSpec property.
     */
    public double getUpperSpec() {
        synchronized (getRootLockObject()) {
            return this.dDCSDefinitionItem.getUpperSpec();
        }
    }


    /**
     * Getter for workInstructions property.
     */
    @Override
    public Vector getWorkInstructions() {
        synchronized (getRootLockObject()) {
            // The helper's list is cast to Vector, which throws ClassCastException if the helper
            // returns another List type.
            return (Vector) wiSupport.getAllObjects();
        }
    }


    //-------------------------------------------------------------------------
    // end of accessor methods
    //-------------------------------------------------------------------------

    private boolean isValidName(String value) {
        // Rejects null or empty names, names containing a space character (only ' ', not other
        // whitespace), and names starting with a digit. For example, "temp1" passes, while "1temp"
        // and "max temp" fail.
        if (value == null || value.length() == 0) {
            return false;
        }
        // no spaces
        if (value.indexOf(' ') != -1) {
            return false;
        }
        // can't begin with digit
        if (Character.isDigit(value.charAt(0))) {
            return false;
        }
        return true;
    }


    //-------------------------------------------------------------------------
    // mutator methods
    //-------------------------------------------------------------------------

    /**
     * Setter for category property.
     */
    public final void setCategory(String value) {
        // Every locked setter follows this pattern: read the old value through the getter, write,
        // then fire with the value read back, so listeners see what the data object actually
        // stored. The event is fired while the lock is still held.
        synchronized (getRootLockObject()) {
            String oldValue = getCategory();
            this.dDCSDefinitionItem.setCategory(value);
            firePropertyChange("category", oldValue, getCategory());
        }
    }


    /**
     * Setter for description property.
     */
    public final void setDescription(String value) {
        synchronized (getRootLockObject()) {
            String oldValue = getDescription();
            this.dDCSDefinitionItem.setDescription(value);
            firePropertyChange("description", oldValue, getDescription());
        }
    }


    /**
     * Setter for lowerBoundary property.
     */
    public void setLowerBoundary(double boundary) {
        synchronized (getRootLockObject()) {
            double oldValue = getLowerBoundary();
            this.dDCSDefinitionItem.setLowerBoundary(boundary);
            firePropertyChange("lowerBoundary", oldValue, getLowerBoundary());
        }
    }


    /**
     * Setter for lowerControl property.
     */
    public void setLowerControl(double control) {
        synchronized (getRootLockObject()) {
            double oldValue = getLowerControl();
            this.dDCSDefinitionItem.setLowerControl(control);
            firePropertyChange("lowerControl", oldValue, getLowerControl());
        }
    }


    /**
     * Setter for lowerSpec property.
     */
    public void setLowerSpec(double spec) {
        synchronized (getRootLockObject()) {
            double oldValue = getLowerSpec();
            this.dDCSDefinitionItem.setLowerSpec(spec);
            firePropertyChange("lowerSpec", oldValue, getLowerSpec());
        }
    }


    /**
     * Setter for mandatory property.
     */
    public void setMandatory(boolean mandatory) {
        synchronized (getRootLockObject()) {
            boolean oldValue = getMandatory();
            this.dDCSDefinitionItem.setMandatory(mandatory);
            firePropertyChange("mandatory", oldValue, getMandatory());
        }
    }


    /**
     * Setter for name property.
     */
    @Override
    public void setName(String value) {
        // Validation comes first, so an invalid name throws before anything changes. The message
        // shows the rejected value or the text null. No lock is taken, and the event carries the
        // argument itself rather than a value read back.
        if (! isValidName(value)) {
            throw new IllegalArgumentException("setName(" + (value != null ? value : "null") + ")");
        }
        String oldValue = this.dDCSDefinitionItem.getName();
        this.dDCSDefinitionItem.setName(value);
        firePropertyChange("name", oldValue, value);
    }


    /**
     * Setter for ParmName property.
     */
    protected void setParmName(String parmName) {
        // Routing through setName applies the same name validation and fires a "name" event, not a
        // "parmName" event.
        setName(parmName);
    }


    /**
     * Setter for prompt property.
     */
    public void setPrompt(String prompt) {
        synchronized (getRootLockObject()) {
            String oldValue = getPrompt();
            this.dDCSDefinitionItem.setPrompt(prompt);
            firePropertyChange("prompt", oldValue, getPrompt());
        }
    }


    /**
     * Setter for target property.
     */
    public void setTarget(double target) {
        synchronized (getRootLockObject()) {
            double oldValue = getTarget();
            this.dDCSDefinitionItem.setTarget(target);
            firePropertyChange("target", oldValue, getTarget());
        }
    }


    /**
     * Setter for textLength property.
     */
    public void setTextLength(int textLength) {
        synchronized (getRootLockObject()) {
            int oldValue = getTextLength();
            this.dDCSDefinitionItem.setTextLength(textLength);
            firePropertyChange("textLength", oldValue, getTextLength());
        }
    }


    /**
     * Setter for textMask property.
     */
    public void setTextMask(String textMask) {
        synchronized (getRootLockObject()) {
            String oldValue = getTextMask();
            this.dDCSDefinitionItem.setTextMask(textMask);
            firePropertyChange("textMask", oldValue, getTextMask());
        }
    }


    /**
     * Setter for type property.
     */
    public void _setType(short type) {
        // The "type" event carries the numeric codes, not the strings that getType returns.
        synchronized (getRootLockObject()) {
            short oldValue = _getType();
            this.dDCSDefinitionItem.setType(type);
            firePropertyChange("type", oldValue, _getType());
        }
    }

    /**
     * Setter for type property.
     */
    public void setType(String type) {
        // Converts the string to its numeric code with DataTypeMapper and stores it through
        // _setType, so listeners receive numeric old and new values.
        _setType(DataTypeMapper.convertToItemTypeNumeric(type));
    }

    /**
     * Setter for upperBoundary property.
     */
    public void setUpperBoundary(double boundary) {
        synchronized (getRootLockObject()) {
            double oldValue = getUpperBoundary();
            this.dDCSDefinitionItem.setUpperBoundary(boundary);
            firePropertyChange("upperBoundary", oldValue, getUpperBoundary());
        }
    }


    /**
     * Setter for upperControl property.
     */
    public void setUpperControl(double control) {
        synchronized (getRootLockObject()) {
            double oldValue = getUpperControl();
            this.dDCSDefinitionItem.setUpperControl(control);
            firePropertyChange("upperControl", oldValue, getUpperControl());
        }
    }


    /**
     * Setter for upperSpec property.
     */
    public void setUpperSpec(double spec) {
        synchronized (getRootLockObject()) {
            double oldValue = getUpperSpec();
            this.dDCSDefinitionItem.setUpperSpec(spec);
            firePropertyChange("upperSpec", oldValue, getUpperSpec());
        }
    }


    //-------------------------------------------------------------------------
    // end of mutator methods
    //-------------------------------------------------------------------------

}

/*
 * Wraps a DDCSDefinitionItem data object as an editable item, exposing its fields through getters
 * and through setters that fire property-change events carrying the old and new values. Work
 * instruction links live in a transient WorkInstructionListSupport built from the keys stored in
 * the data object. getInnerData copies that list and its changed flag back into the data object,
 * so it has to run before the data object is serialized or handed on. Most accessors synchronize
 * on the lock returned by getRootLockObject. setInnerData swaps in a new data object and rebuilds
 * the list support.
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

public class DataCollectionItem extends Dependent implements
		ILinkObject, IWorkInstruction, Serializable{
	/**
	 * Holds every value the getters read and the setters write; the same instance is passed to the
	 * superclass constructor.
	 */
	private DDCSDefinitionItem dDCSDefinitionItem;
	private transient WorkInstructionListSupport wiSupport;

	/**
	 * Used for a brand-new item: it starts from an empty data object and is marked new only after
	 * the other constructor has finished.
	 */
	protected DataCollectionItem(Categorical parent){
		this(new DDCSDefinitionItem(), parent);
		markNew();
	}
	protected DataCollectionItem(DDCSDefinitionItem dDCSDefinitionItem, Categorical parent){
		super(dDCSDefinitionItem, parent);
		this.dDCSDefinitionItem = dDCSDefinitionItem;
		// Builds the list support from the keys already stored in the data object, so links that
		// already exist are visible at once.
		initialize(dDCSDefinitionItem);
	}
	// the work instruction support is transient, so rebuild it from the restored data
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException{
		aInputStream.defaultReadObject();
		initialize(dDCSDefinitionItem);
	}
	// push pending work instruction changes into the data object before it is written
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException{
		// The return value is ignored; the call is made only to copy the current work instruction
		// keys and the changed flag into the field that defaultWriteObject then writes.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}
	public String getClassType(){
		return "DataCollectionItem";
	}
	protected Object getInnerData(){
		synchronized(getRootLockObject()){
			super.getInnerData();
			// Brings the data object up to date with edits made through addWorkInstruction,
			// removeWorkInstruction and setWorkInstructions, which change only the list support.
			dDCSDefinitionItem.setWorkInstructionKeys(wiSupport.getInnerData());
			dDCSDefinitionItem.setWorkInstructionKeysChanged(wiSupport.isChanged());
			return dDCSDefinitionItem;
		}
	}
	protected void setInnerData(DDCSDefinitionItem innerData){
		synchronized(getRootLockObject()){
			super.setInnerData(innerData);
			// This tests the old data object before the field is replaced, so cleanup runs only
			// when a previous list support was built for it.
			if (dDCSDefinitionItem != null){
				wiSupport.cleanup();
				wiSupport = null;
			}
			dDCSDefinitionItem = innerData;
			// With a null argument the list support stays null and no refresh fires; a list
			// support exists again only after a non-null data object is set.
			if (dDCSDefinitionItem != null){
				initialize(dDCSDefinitionItem);
				// The refresh fires after the list support is rebuilt, so listeners already see
				// the new links.
				fireRefreshed();
			}
		}
	}
	private void initialize(DDCSDefinitionItem innerData){
		wiSupport = new WorkInstructionListSupport(this, innerData.getWorkInstructionKeys());
	}
	public void addWorkInstruction(WorkInstruction wi){
		synchronized(getRootLockObject()){
			wiSupport.addObject(wi);
		}
	}
	public void removeWorkInstruction(WorkInstruction delWorkInstruction){
		synchronized(getRootLockObject()){
			wiSupport.removeObject(delWorkInstruction);
		}
	}
	public final void setWorkInstructions(List objects){
		synchronized(getRootLockObject()){
			wiSupport.setObjects(objects);
		}
	}
	/**
	 * Appends the current work instructions to the caller's list; the lock is taken inside
	 * getWorkInstructions.
	 */
	public void getLinkedObject(List result){
		appendLinks(result, getWorkInstructions());
	}
	public final String getCategory(){
		synchronized(getRootLockObject()){
			return dDCSDefinitionItem.getCategory();
		}
	}
	public final String getDescription(){
		synchronized(getRootLockObject()){
			return dDCSDefinitionItem.getDescription();
		}
	}
	public double getLowerBoundary(){
		synchronized(getRootLockObject()){
			return dDCSDefinitionItem.getLowerBoundary();
		}
	}
	public double getLowerControl(){
		synchronized(getRootLockObject()){
			return dDCSDefinitionItem.getLowerControl();
		}
	}
	public double getLowerSpec(){
		synchronized(getRootLockObject()){
			return dDCSDefinitionItem.getLowerSpec();
		}
	}
	public boolean getMandatory(){
		synchronized(getRootLockObject()){
			return dDCSDefinitionItem.isMandatory();
		}
	}
	public String getName(){
		return dDCSDefinitionItem.getName();
	}
	/**
	 * The parameter name is the same value as the item name; setParmName likewise goes through
	 * setName and its validation.
	 */
	public String getParmName(){
		return getName();
	}
	public String getPrompt(){
		synchronized(getRootLockObject()){
			return dDCSDefinitionItem.getPrompt();
		}
	}
	public double getTarget(){
		synchronized(getRootLockObject()){
			return dDCSDefinitionItem.getTarget();
		}
	}
	public int getTextLength(){
		synchronized(getRootLockObject()){
			return dDCSDefinitionItem.getTextLength();
		}
	}
	public String getTextMask(){
		synchronized(getRootLockObject()){
			return dDCSDefinitionItem.getTextMask();
		}
	}
	/**
	 * Returns the raw numeric type code; getType turns it into its string form through
	 * DataTypeMapper.
	 */
	public short _getType(){
		synchronized(getRootLockObject()){
			return dDCSDefinitionItem.getType();
		}
	}
	public String getType(){
		return DataTypeMapper.convertToItemTypeString(_getType());
	}
	public double getUpperBoundary(){
		synchronized(getRootLockObject()){
			return dDCSDefinitionItem.getUpperBoundary();
		}
	}
	public double getUpperControl(){
		synchronized(getRootLockObject()){
			return dDCSDefinitionItem.getUpperControl();
		}
	}
	public double getUpperSpec(){
		synchronized(getRootLockObject()){
			return dDCSDefinitionItem.getUpperSpec();
		}
	}
	public Vector getWorkInstructions(){
		synchronized(getRootLockObject()){
			// The cast relies on getAllObjects returning a Vector; a list of any other kind would
			// throw ClassCastException here.
			return (Vector) wiSupport.getAllObjects();
		}
	}
	/**
	 * Rejects null, empty, any name containing a space, and a leading digit. For example, "temp1"
	 * passes, while "1temp" and "out temp" fail. Only the space character is checked, so tabs
	 * pass.
	 */
	private boolean isValidName(String value){
		if (value == null || value.length() == 0)
			return false;
		if (value.indexOf(' ') != -1)
			return false;
		if (Character.isDigit(value.charAt(0)))
			return false;
		return true;
	}
	public final void setCategory(String value){
		synchronized(getRootLockObject()){
			String oldValue = getCategory();
			dDCSDefinitionItem.setCategory(value);
			// The new value is read back through the getter, so the event reports what the data
			// object actually holds.
			firePropertyChange("category", oldValue, getCategory());
		}
	}
	public final void setDescription(String value){
		synchronized(getRootLockObject()){
			String oldValue = getDescription();
			dDCSDefinitionItem.setDescription(value);
			firePropertyChange("description", oldValue, getDescription());
		}
	}
	public void setLowerBoundary(double boundary){
		synchronized(getRootLockObject()){
			double oldValue = getLowerBoundary();
			dDCSDefinitionItem.setLowerBoundary(boundary);
			firePropertyChange("lowerBoundary", oldValue, getLowerBoundary());
		}
	}
	public void setLowerControl(double control){
		synchronized(getRootLockObject()){
			double oldValue = getLowerControl();
			dDCSDefinitionItem.setLowerControl(control);
			firePropertyChange("lowerControl", oldValue, getLowerControl());
		}
	}
	public void setLowerSpec(double spec){
		synchronized(getRootLockObject()){
			double oldValue = getLowerSpec();
			dDCSDefinitionItem.setLowerSpec(spec);
			firePropertyChange("lowerSpec", oldValue, getLowerSpec());
		}
	}
	public void setMandatory(boolean mandatory){
		synchronized(getRootLockObject()){
			boolean oldValue = getMandatory();
			dDCSDefinitionItem.setMandatory(mandatory);
			firePropertyChange("mandatory", oldValue, getMandatory());
		}
	}
	/**
	 * Unlike the other setters, this runs without the root lock, and the event reports the
	 * argument rather than a value read back. Invalid input throws before anything changes; null
	 * gives the message "setName(null)".
	 */
	public void setName(String value){
		if (!isValidName(value))
			throw new IllegalArgumentException("setName("+(value != null ? value : "null")+")");
		String oldValue = dDCSDefinitionItem.getName();
		dDCSDefinitionItem.setName(value);
		firePropertyChange("name", oldValue, value);
	}
	protected void setParmName(String parmName){
		setName(parmName);
	}
	public void setPrompt(String prompt){
		synchronized(getRootLockObject()){
			String oldValue = getPrompt();
			dDCSDefinitionItem.setPrompt(prompt);
			firePropertyChange("prompt", oldValue, getPrompt());
		}
	}
	public void setTarget(double target){
		synchronized(getRootLockObject()){
			double oldValue = getTarget();
			dDCSDefinitionItem.setTarget(target);
			firePropertyChange("target", oldValue, getTarget());
		}
	}
	public void setTextLength(int textLength){
		synchronized(getRootLockObject()){
			int oldValue = getTextLength();
			dDCSDefinitionItem.setTextLength(textLength);
			firePropertyChange("textLength", oldValue, getTextLength());
		}
	}
	public void setTextMask(String textMask){
		synchronized(getRootLockObject()){
			String oldValue = getTextMask();
			dDCSDefinitionItem.setTextMask(textMask);
			firePropertyChange("textMask", oldValue, getTextMask());
		}
	}
	public void _setType(short type){
		synchronized(getRootLockObject()){
			short oldValue = _getType();
			dDCSDefinitionItem.setType(type);
			firePropertyChange("type", oldValue, _getType());
		}
	}
	/**
	 * The string is converted to its numeric code first, so listeners of "type" receive short
	 * codes, not type strings.
	 */
	public void setType(String type){
		_setType(DataTypeMapper.convertToItemTypeNumeric(type));
	}
	public void setUpperBoundary(double boundary){
		synchronized(getRootLockObject()){
			double oldValue = getUpperBoundary();
			dDCSDefinitionItem.setUpperBoundary(boundary);
			firePropertyChange("upperBoundary", oldValue, getUpperBoundary());
		}
	}
	public void setUpperControl(double control){
		synchronized(getRootLockObject()){
			double oldValue = getUpperControl();
			dDCSDefinitionItem.setUpperControl(control);
			firePropertyChange("upperControl", oldValue, getUpperControl());
		}
	}
	/**
	 * Like every other setter here, this fires "upperSpec" with the value read back under the same
	 * lock that guards the write.
	 */
	public void setUpperSpec(double spec){
		synchronized(getRootLockObject()){
			double oldValue = getUpperSpec();
			dDCSDefinitionItem.setUpperSpec(spec);
			firePropertyChange("upperSpec", oldValue, getUpperSpec());
		}
	}
}

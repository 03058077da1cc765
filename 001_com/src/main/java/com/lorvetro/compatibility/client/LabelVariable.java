/*
 * Wraps a DLabelVariable data object that belongs to a LabelDataDefinition parent, exposing its
 * fields as bound properties and its user-defined attributes through a UDAInstance built over the
 * data object's attribute store. Each setter captures the old value, writes to the data object,
 * then calls firePropertyChange, which also re-raises the change on the parent as
 * "LabelVariable.<property>" when old and new differ. Serialization copies UDA state into the data
 * object before writing and rebuilds the transient UDAInstance after reading. Most accessors lock
 * on getRootLockObject(); setName, getName and the locale methods do not.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DLabelVariable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class LabelVariable extends Dependent implements IBoundObject, INamedUDA, Serializable {
	// inner data
	private transient UDAInstance	udaSupport;
	private LabelDataDefinition		parentLblDataDef = null;
	private DLabelVariable			dLabelVariable = null;
	private java.util.Locale 		locale = null;

	/**
	 * Number of UDA slots reported by getUDACount and passed to getUDAKeyFromIndex when mapping an
	 * index to a key.
	 */
	static final public int 		TOTAL_UDA_COLUMN = 5;
	static final public int TOTAL_UDT_COLUMN = 3;

	/**
	* LabelVariable
	*
	* @param parent
	*/
	protected LabelVariable(Categorical parent) {
		// Delegates to the other constructor with a fresh data object, then links it to the parent
		// by the parent's key and marks it new.
		this(new DLabelVariable(), parent);
		dLabelVariable.setLabelDataDefinitionKey(parent.getKey());
		markNew();
	}

	/**
	* LabelVariable
	*
	* @param dLabelVariable
	* @param parent
	*/
	protected LabelVariable(DLabelVariable dLabelVariable, Categorical parent) {
		super (dLabelVariable, parent.getServer());
		this.dLabelVariable = dLabelVariable;
		// The parent must be a LabelDataDefinition; any other Categorical makes this cast throw
		// ClassCastException.
		this.parentLblDataDef = (LabelDataDefinition) parent;
		udaSupport = new UDAInstance(this, dLabelVariable.getUserDefinedAttributes());
	}

	/**
	* readObject
	*
	* @param aInputStream
	* @exception ClassNotFoundException
	* @exception IOException
	*/
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
		// udaSupport is null after defaultReadObject because it is transient, so it is recreated
		// from the deserialized data object.
		initialize(dLabelVariable);
	}

	/**
	* writeObject
	*
	* @param aOutputStream
	* @exception IOException
	*/
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		// Pushes the current UDA values into dLabelVariable first, since udaSupport itself is not
		// written to the stream.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	/**
	* getInnerData
	*
	* @return
	*/
	protected Object getInnerData() {
		super.getInnerData();
		dLabelVariable.setUserDefinedAttributes(udaSupport.getInnerData());
		return dLabelVariable;
	}

	/**
	* setInnerData
	*
	* @param innerData
	*/
	protected void setInnerData(DLabelVariable innerData) {
		super.setInnerData(innerData);
		// The old UDAInstance is cleaned up and dropped before the data is swapped; a null
		// innerData leaves udaSupport null until new data is set.
		if (dLabelVariable != null) {
			udaSupport.cleanup();
			udaSupport = null;
		}
		dLabelVariable = innerData;

		if (dLabelVariable != null) {
			initialize(innerData);
			// fire refresh
			fireRefreshed();
		}
	}

	/**
	* initialize
	*
	* @param innerData
	*/
	private void initialize(DLabelVariable innerData) {
		udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
	}

	/**
	* setType
	* <br>
	* @param value
	*/
	public void setType(java.lang.String value) {
		synchronized (getRootLockObject()) {
			String oldValue = getType();
			dLabelVariable.setType(value);
			firePropertyChange("type", oldValue, getType());
		}
	}

	/**
	* getType
	* <br>
	* @return
	*/
	public java.lang.String getType() {
		synchronized (getRootLockObject()) {
			return dLabelVariable.getType();
		}
	}

	/**
	* setName
	* <br>
	* @param value
	*/
	public void setName(java.lang.String value) {
		String oldValue = getName();
		dLabelVariable.setName(value);
		firePropertyChange("name", oldValue, getName());
	}

	/**
	* getCategory
	* <br>
	* @return
	*/
	public java.lang.String getCategory() {
		synchronized (getRootLockObject()) {
			return dLabelVariable.getCategory();
		}
	}

	/**
	* getDescription
	* <br>
	* @return
	*/
	public java.lang.String getDescription() {
		synchronized (getRootLockObject()) {
			return dLabelVariable.getDescription();
		}
	}

	/**
	* setCategory
	* <br>
	* @param value
	*/
	public void setCategory(java.lang.String value) {
		synchronized (getRootLockObject()) {
			String oldValue = getCategory();
			dLabelVariable.setCategory(value);
			firePropertyChange("category", oldValue, getCategory());
		}
	}

	/**
	* setDescription
	* <br>
	* @param value
	*/
	public void setDescription(java.lang.String value) {
		synchronized (getRootLockObject()) {
			String oldValue = getDescription();
			dLabelVariable.setDescription(value);
			firePropertyChange("description", oldValue, getDescription());
		}
	}

	/**
	* getName
	* <br>
	* @return
	*/
	public java.lang.String getName() {
		return dLabelVariable.getName();
	}

	/**
	* setMaximumSize
	* <br>
	* @param value
	*/
	public void setMaximumSize(int value) {
		synchronized (getRootLockObject()) {
			// Old and new sizes are passed as strings, for example 10 becomes "10", so the equals
			// test in firePropertyChange compares string with string.
			String oldValue = Integer.toString( getMaximumSize() );
			dLabelVariable.setMaximumSize(value);
			firePropertyChange("maximumSize", oldValue, Integer.toString( getMaximumSize() ));
		}
	}

	/**
	* getMaximumSize
	* <br>
	* @return
	*/
	public int getMaximumSize() {
		synchronized (getRootLockObject()) {
			return dLabelVariable.getMaximumSize();
		}
	}

	/**
	* setDefaultValue
	* <br>
	* @param value
	*/
	public void setDefaultValue(java.lang.String value) {
		synchronized (getRootLockObject()) {
			String oldValue = getDefaultValue();
			dLabelVariable.setDefaultValue(value);
			firePropertyChange("defaultValue", oldValue, getDefaultValue());
		}
	}

	/**
	* getDefaultValue
	* <br>
	* @return
	*/
	public java.lang.String getDefaultValue() {
		synchronized (getRootLockObject()) {
			return dLabelVariable.getDefaultValue();
		}
	}

	/**
	* firePropertyChange
	*
	* @param propertyName
	* @param oldValue
	* @param newValue
	*/
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		//
		// Catch the changes to the internal fields and copy them to the ParentLabelDataDef
		//
		super.firePropertyChange(propertyName, oldValue, newValue);
		// A null old value is replaced by "" so equals can be called: a change from null to "" is
		// not forwarded to the parent, while null to "abc" is, and "x" to null is forwarded
		// because "x".equals(null) is false.
		if ( oldValue == null )
			oldValue = new String("");
		if ( parentLblDataDef != null && !oldValue.equals( newValue ) )
			parentLblDataDef.firePropertyChange("LabelVariable." + propertyName, oldValue, newValue);
	}

	/**
	* getClassType
	*
	* @return
	*/
	public String getClassType() {
		return "LabelVariable";
	}

	/**
	* equals
	*
	* @param obj
	* @return
	*/
	public boolean equals(Object obj) {
		synchronized (getRootLockObject()) {
			boolean result = false;

			if (obj instanceof LabelVariable) {
				// An unsaved object (key 0 or below) is equal only to itself; once saved, two
				// instances with the same key are equal.
				if (getKey() <= 0)
					result = (this == ((LabelVariable) obj));
				else
					result = getKey() == ((LabelVariable) obj).getKey();
			}

			return result;
		}
	}

	/**
	* toString
	*
	* @return
	*/
	public String toString() {
		return getName();
	}

	/**
	* getUDA
	*
	* @return
	*/
	protected UDAInstance getUDA() {
		synchronized (getRootLockObject()) {
			return udaSupport;
		}
	}

	/**
	* getUDA
	*
	* @param key
	* @return
	* @exception MESException
	*/
	public Object getUDA(String key) throws MESException {
		synchronized (getRootLockObject()) {
			return udaSupport.getUDA(key);
		}
	}

	/**
	* getUDAType
	*
	* @param key
	* @return
	* @exception MESException
	*/
	public Class getUDAType(String key) throws MESException {
		synchronized (getRootLockObject()) {
			return udaSupport.getType(key);
		}
	}

	/**
	* getUDASubType
	*
	* @param key
	* @return
	* @exception MESException
	*/
	public Class getUDASubType(String key) throws MESException {
		synchronized (getRootLockObject()) {
			return udaSupport.getSubType(key);
		}
	}

	public void setUDA(Object value, String key) throws MESException {
		synchronized (getRootLockObject()) {
			Object old;
			// The early return uses reference identity, so an equal but distinct value is still
			// stored and fired, though the parent forward is then suppressed by the equals test.
			if ((old = udaSupport.getUDA(key)) == value) {
				return;
			}
			udaSupport.setUDA(value, key);
			firePropertyChange(key, old, value);
		}
	}

	/**
	* getUDACount
	*
	* @return
	*/
	public int getUDACount() {
		return TOTAL_UDA_COLUMN;
	}

	/**
	* setUDA
	*
	* @param value
	* @param index
	*/
	public void setUDA(String value, int index) {
		synchronized (getRootLockObject()) {
			// The index is turned into a key using the column count of 5, so this method and
			// getUDA(int) address the same slots.
			String key = UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index);
			String old = udaSupport.getUDAString(key);
			udaSupport.setUDAString(key, value);
			firePropertyChange(key, old, value);
		}
	}

	/**
	* getUDA
	*
	* @param index
	* @return
	*/
	public String getUDA(int index) {
		synchronized (getRootLockObject()) {
			return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
		}
	}

	/**
	* getLocale
	*
	* @return
	*/
	public java.util.Locale getLocale() {
		// Resolved lazily from the stored locale key and cached in the field; any exception is
		// swallowed, leaving null, and the lookup is retried on the next call. A null country or
		// variant is replaced by "".
		if ( locale == null) {
			try	{
				Locale rwLocale = _getLocale(dLabelVariable.getLocaleKey());
				String language = rwLocale.getLocaleLanguageCode();
				String country = rwLocale.getLocaleCountryCode();
				String variant = rwLocale.getLocaleVariant();
				locale = new java.util.Locale( language, country != null ? country : "",
														 variant != null ? variant : "");
			}
			catch ( Exception e ) { }
		}

		return locale;
	}

	/**
	* setLocale
	*
	* @param value
	* @exception MESException
	*/
	public void setLocale(java.util.Locale value) throws MESException {
		java.util.Locale old = locale;
		if ( value != null )	{
			// The server-side Locale is looked up before any field changes, so if _getLocale
			// throws, neither the cached locale nor the stored key is altered; a null argument
			// clears both and stores key -1.
			Locale rwLocale = _getLocale(value);
			locale = value;
			dLabelVariable.setLocaleKey( rwLocale.getKey() );
		}
		else	{
			locale = null;
			dLabelVariable.setLocaleKey( -1 );
		}
		firePropertyChange("locale", old, locale);
	}

	/**
	* setLocale
	*
	* @param rwLocale
	*/
	public void setLocale(Locale rwLocale) {
		java.util.Locale old = locale;
		if ( rwLocale != null )	{
			String language = rwLocale.getLocaleLanguageCode();
			String country = rwLocale.getLocaleCountryCode();
			String variant = rwLocale.getLocaleVariant();
			// Builds the java.util.Locale from the codes, substituting "" for a null country or
			// variant; for example language "de" with a null country gives Locale("de", "", "").
			// This local shadows the field, hence the explicit this.locale below.
			java.util.Locale locale = new java.util.Locale( language, country != null ? country : "",
																					 variant != null ? variant : "");
			this.locale = locale;
			dLabelVariable.setLocaleKey( rwLocale.getKey() );
		}
		else	{
			// Outside the if branch no local variable exists, so this assigns the field.
			locale = null;
			dLabelVariable.setLocaleKey( -1 );
		}
		// The parent is notified only when the new java.util.Locale does not equal the old one; a
		// null old value becomes "", which never equals a Locale.
		firePropertyChange("locale", old, locale);
	}

}

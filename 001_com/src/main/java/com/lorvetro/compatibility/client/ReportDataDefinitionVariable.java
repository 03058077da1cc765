package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ObjectManager;
import com.lorvetro.shopflow.common.dataobjects.DReportDataDefinitionVariable;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

/**
 * Client-side wrapper around a DReportDataDefinitionVariable; every getter and setter reads or
 * writes that inner object, and each setter fires a property change with the old and new value.
 */
public class ReportDataDefinitionVariable extends Dependent implements
		java.io.Serializable {
	private DReportDataDefinitionVariable dReportDataDefinitionVariable = null;
	private AbstractClient owner;
	@SuppressWarnings("unused")
	private Keyed referredObject = null;

	protected ReportDataDefinitionVariable(Categorical parent) {
		this(new DReportDataDefinitionVariable(), parent);
		// Only this constructor marks the object new; the other constructor wraps data that
		// already exists.
		markNew();
	}

	protected ReportDataDefinitionVariable(
			DReportDataDefinitionVariable dReportDataDefinitionVariable,
			Categorical parent) {
		super(dReportDataDefinitionVariable, parent);
		this.dReportDataDefinitionVariable = dReportDataDefinitionVariable;
		// initialize is called after the field is assigned, so it always sees the same inner
		// object that super holds.
		initialize(dReportDataDefinitionVariable);
	}

	/**
	 * readObject declaration
	 * 
	 * @param aInputStream
	 * 
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private void readObject(java.io.ObjectInputStream aInputStream)
			throws java.lang.ClassNotFoundException, java.io.IOException {
		aInputStream.defaultReadObject();
		// The inner object is restored by defaultReadObject first, so initialize must run after
		// it.
		initialize(dReportDataDefinitionVariable);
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
		// getInnerData is called so the inner object is current before defaultWriteObject writes
		// the field.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	private void initialize(
			DReportDataDefinitionVariable dReportDataDefinitionVariable) {
	}

	protected Object getInnerData() {
		super.getInnerData();
		return dReportDataDefinitionVariable;
	}

	protected void setInnerData(
			DReportDataDefinitionVariable dReportDataDefinitionVariable) {
		super.setInnerData(dReportDataDefinitionVariable);
		this.dReportDataDefinitionVariable = dReportDataDefinitionVariable;
		// A null inner object is stored without initializing and without a refreshed event, so the
		// getters will throw until non-null data is set again.
		if (this.dReportDataDefinitionVariable != null) {
			initialize(this.dReportDataDefinitionVariable);
			fireRefreshed();
		}
	}

	/**
	 * Gets the object's type, which correlates to the object's class.
	 * 
	 * @return the type
	 */
	public short getObjectType() {
		return dReportDataDefinitionVariable.getObjectType();
	}

	/**
	 * Returns the class name that corresponds to the object type.
	 * 
	 * @return the type as a string
	 */
	public String getObjectTypeAsString() {
		return DataTypeMapper.getClassNameByType(getObjectType());
	}

	/**
	 * Sets the object's type, which correlates to the object's class.
	 * 
	 * @param objectType
	 *            the type
	 */
	public void setObjectType(short objectType) {
		short oldTypeValue = dReportDataDefinitionVariable.getObjectType();
		dReportDataDefinitionVariable.setObjectType(objectType);
		// The old type is read before the set, so listeners receive the previous and the new
		// value.
		firePropertyChange("objectType", oldTypeValue,
				objectType);
	}

	/**
	 * Gets the parameter type (e.g. Integer, String, or Object) of the
	 * attribute.
	 * 
	 * @return the type
	 */
	public short getType() {
		return dReportDataDefinitionVariable.getType();
	}

	/**
	 * Sets the parameter type (e.g. Integer, String, or Object) of the
	 * attribute.
	 * 
	 * @param type
	 */
	public void setType(short type) {
		short oldValue = getType();
		dReportDataDefinitionVariable.setType(type);
		firePropertyChange("type", oldValue, getType());
	}

	/**
	 * Checks whether the name is a valid name. This does not check whether it
	 * has already been used.
	 * 
	 * @param value
	 *            the name
	 * @return true if the name is valid
	 */
	private boolean isValidName(String value) {
		// A valid name is non-empty, holds no space character and does not start with a digit;
		// "a1" passes, "1a" and "a b" fail. Other whitespace such as tabs is not rejected.
		if (value == null || value.length() == 0) {
			return false;
		}
		if (value.indexOf(' ') != -1) {
			return false;
		}
		if (Character.isDigit(value.charAt(0))) {
			return false;
		}
		return true;
	}

	/**
	 * Gets the unique name of the attribute.
	 * 
	 * @return the name
	 */
	public String getName() {
		return dReportDataDefinitionVariable.getName();
	}

	/**
	 * Sets the name of the attribute.
	 * 
	 * @param value
	 *            the name
	 */
	public void setName(String value) {
		// Validation runs before anything changes, so a rejected name leaves the inner data
		// untouched and fires no event.
		if (!isValidName(value)) {
			throw new IllegalArgumentException("setName("
					+ ((value != null) ? value : "null") + ")");
		}
		String oldValue = dReportDataDefinitionVariable.getName();
		dReportDataDefinitionVariable.setName(value);
		firePropertyChange("name", oldValue, value);
	}

	/**
	 * Gets the description of the attribute.
	 * 
	 * @return the description
	 */
	public String getDescription() {
		return dReportDataDefinitionVariable.getDescription();
	}

	/**
	 * Sets the description of the attribute.
	 * 
	 * @param value
	 *            the description
	 */
	public final void setDescription(String value) {
		String oldValue = getDescription();
		dReportDataDefinitionVariable.setDescription(value);
		firePropertyChange("description", oldValue, getDescription());
	}

	public String getDefaultValue() {
		return dReportDataDefinitionVariable.getDefaultValue();
	}

	public final void setDefaultValue(String value) {
		String oldValue = getDefaultValue();
		dReportDataDefinitionVariable.setDefaultValue(value);
		firePropertyChange("defaultValue", oldValue, getDefaultValue());
	}

	/**
	 * Gets whether the variable is global.
	 * 
	 * @return the global flag
	 */
	public boolean getGlobalValue() {
		return dReportDataDefinitionVariable.isGlobalValue();
	}

	/**
	 * Sets whether the variable is global.
	 * 
	 * @param globalValue
	 */
	public void setGlobalValue(boolean globalValue) {
		boolean oldValue = getGlobalValue();
		dReportDataDefinitionVariable.setGlobalValue(globalValue);
		firePropertyChange("globalValue", oldValue, getGlobalValue());
	}

	@SuppressWarnings("unused")
	private Keyed getReferredObject() {
		// A cached object is returned when present; otherwise the lookup uses the object type to
		// choose the manager and the default value as the key.
		if (referredObject != null) {
			return referredObject;
		}
		ObjectManager factory;

		factory = owner.getServerImpl().getObjectManager(
				dReportDataDefinitionVariable.getObjectType());

		try {
			return factory.getObject(dReportDataDefinitionVariable
					.getDefaultValue());
		} catch (MESException e) {
			// fine - just return null
		}

		return null;
	}

	public String getClassType() {
		return "ReportDataDefinitionVariable";
	}
}

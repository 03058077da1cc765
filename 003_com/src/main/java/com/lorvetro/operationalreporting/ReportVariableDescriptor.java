package com.lorvetro.operationalreporting;

/**
 * Descriptor object for report variables.
 * A report variable description object contains the type information and default
 * value description for report variables. This report variable may be a global,
 * or local (dynamic) report variable, depending on where it is registered.
 * 
 */
class ReportVariableDescriptor {

	private String variableName;
	private String description;
	private String dataType;
	private Object defaultValue;
	
	/**
	 * Constructor with default parameters
	 * @param name name of the variable
	 * @param description description label of this variable, for use of the report designers
	 * @param objClass class of this object
	 * @param defaultValue default value for this variable
	 */
	protected ReportVariableDescriptor(String name,
									   String description,
									   String objClass,
									   Object defaultValue) {

		this.variableName = name;
		this.defaultValue = defaultValue;
		this.dataType = objClass;
		this.description = description;
	}
	
	/**
	 * Getter for data type.
	 * @return data type
	 */
	protected String getDataType() {
		return dataType;
	}

	/**
	 * Getter for description.
	 * @return description
	 */
	protected String getDescription() {
		return description;
	}

	/**
	 * Getter for default value
	 * @return default value
	 */
	protected Object getDefaultValue() {
		// An empty-string default is shown as "<name>", for example "<lotId>", so the designer
		// sees a placeholder. A null default stays null.
		if (null != defaultValue) {
			if (defaultValue.equals("")) {
				return "<" + variableName + ">";
			}
		}
		
		return defaultValue;
	}

	/**
	 * Setter for default value of report variable object.
	 * @param defaultValue default value for this parameter
	 */
	protected void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}
}

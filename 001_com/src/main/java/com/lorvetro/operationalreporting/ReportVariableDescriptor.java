package com.lorvetro.operationalreporting;

/**
 * Help class to facilitate descriptions of variables for reports
 */
class ReportVariableDescriptor {
	private String variableName;
	private String description;
	private String dataType;
	private Object defaultValue;

	/**
	 * The data type is kept as a class name String and is not resolved or checked against
	 * defaultValue.
	 */
	protected ReportVariableDescriptor(String name,
		String description,
		String objClass,
		Object defaultValue) {
		variableName = name;
		this.defaultValue = defaultValue;
		dataType = objClass;
		this.description = description;
	}

    /**
     * @return the data type (java class path) of the variable
     */
    protected String getDataType() {
        return dataType;
    }

    /**
     * @return the description of the variable
     */
    protected String getDescription() {
        return description;
    }

    /**
     * Return the default value of the variable. If it is an empty string, return the name
     * of the variable enclosed in angle brackets <>.
     * @return the default value
     */
    protected Object getDefaultValue() {
        // Only an empty String is replaced; null and any other value are returned unchanged.
        // Example: name "lot" with default "" returns "<lot>".
        if (defaultValue != null && defaultValue.equals("")) {
            return "<" + variableName + ">";
        }
        return defaultValue;
    }

    /**
     * Set the default value of the variable.
     * @param defaultValue The defaultValue to set.
     */
    protected void setDefaultValue(Object defaultValue) {
        // Replacing the value does not recheck it against dataType, so the caller must pass a
        // value of the declared class.
        this.defaultValue = defaultValue;
    }

}

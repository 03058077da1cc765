/*
 * Describes one binding: the control by name, type and resolved component, the getter property
 * with its optional string argument, and the last value written. ObjectBinder uses that value to
 * skip writes when nothing has changed.
 */
package com.lorvetro.compatibility.ui;

public class ObjectBinding {
	private CComponent component;
	private String controlName, controlType;
	private String propertyName;
	private String propertyArgument;
	private Object lastValue;
	public ObjectBinding() {
		super();
	}

	/**
	 * Only controlName and controlType are compared, so two bindings for the same control count as
	 * equal even when they name different properties or arguments.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result = false;

		if (obj instanceof ObjectBinding) {
			ObjectBinding that = (ObjectBinding) obj;
			if (controlName.equals(that.controlName))
				if (controlType.equals(that.controlType))
					result = true;

		}
		return result;
	}

	protected CComponent getComponent() {
		return component;
	}

	public String getControlName() {
		return controlName;
	}

	public String getControlType() {
		return controlType;
	}

	protected Object getLastValue() {
		return lastValue;
	}

	public String getPropertyArgument() {
		return propertyArgument;
	}

	public String getPropertyName() {
		return propertyName;
	}

	protected void setComponent(CComponent component) {
		this.component = component;
	}

	public void setControlName(String controlName) {
		this.controlName = controlName;
	}

	public void setControlType(String controlType) {
		this.controlType = controlType;
	}

	protected void setLastValue(Object lastValue) {
		this.lastValue = lastValue;
	}

	public void setPropertyArgument(String propertyArgument) {
		this.propertyArgument = propertyArgument;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	@Override
	public String toString() {
		return controlName + " [" + controlType + "]";
	}
}

package com.lorvetro.compatibility.ui.objectbinderenhanced;

import com.lorvetro.compatibility.ui.CComponent;

/**
 * Data structure class for a single enhanced object-binding.
 *
 */
public class ObjectBindingEnhanced {
    
	/** The controlName specifies which control is involved in the binding. */
    private String controlName;
    
    /** The controlType specifies the type of the control component. */
    private String controlType;
    
    /** The controlProperty specifies name of the specific property of the control involved. */
    private String controlProperty;    
    
    /** The component bound by this binding. */
    private CComponent component;
    
    /** The last value seen for this binding. */
    private Object lastValue;
    
    /** The propertyName specifies name of the property of the bound object that binds together with the Control. */
    private String propertyName;
    
    /** The propertyArgument specifies the argument of the property of the bound object; blank values are stored as null. */
    private String propertyArgument;
    
    /** The propertyValue specifies the value of the property.*/
    private String propertyValue;
    
    
	/**
	 * ObjectBindingEnhanced compares to another object and returns 'true' if the other object is an
	 * 		 ObjectBindingEnhanced with the same controlName and controlProperty; otherwise 'false'.
	 * @param obj java.lang.Object
	 */
	public boolean equals(Object obj) {
		// Equality uses only controlName and controlProperty, so two bindings to different object
		// properties on the same control property count as equal; controlName must be non-null on
		// this side or a NullPointerException is thrown.
		boolean result = false;
		
		if (obj instanceof ObjectBindingEnhanced) {
			ObjectBindingEnhanced that = (ObjectBindingEnhanced) obj;
			// Two null controlProperty values match, but a null on only one side never does.
			if (this.controlName.equals(that.controlName) &&
				((this.controlProperty == null && that.controlProperty == null) ||
				 (this.controlProperty != null && this.controlProperty.equals(that.controlProperty)))) {
				 result = true;
			}
		}
		
		return result;
	}


    /**
     * Returns the component.
     * @return com.lorvetro.compatibility.ui.CComponent
     */
    public CComponent getComponent() {
        return this.component;
    }
    
    /**
     * Return the controlName property value.
     * 
     * @return java.lang.String
     */
    public String getControlName() {
        return controlName;
    }


    /**
     * Return the controlType property value.
     * @return java.lang.String
     */
    public String getControlType() {
        return controlType;
    }

    /**
     * Returns the lastValue.
     * @return java.lang.Object
     */
    protected Object getLastValue() {
        return this.lastValue;
    }    

    /**
     * Get the propertyArgument property value.
     * 
     * @return java.lang.String
     */
    public String getPropertyArgument() {
        return propertyArgument;
    }

    
    /**
     * Get the propertyName property value.
     * 
     * @return java.lang.String
     */
    public String getPropertyName() {
        return propertyName;
    }

    
    /**
     * Get the propertyValue property value.
     * 
     * @return java.lang.String
     */
    public String getPropertyValue() {
    	return propertyValue;
    }
    
    /**
     * Sets the component.
     * @param component com.lorvetro.compatibility.ui.CComponent
     */
    protected void setComponent(CComponent component) {
        this.component = component;
    }

    /**
     * Set the controlName property value.
     * 
     * @param name java.lang.String
     */
    public void setControlName(String name) {
        controlName = name;
    }
    
    /**
     * Set the controlType property value.
     * @param type java.lang.String
     */
    public void setControlType(String type) {
        controlType = type;
    }
	
	/**
	 * Sets the lastValue.
	 * @param value java.lang.Object
	 */
	protected void setLastValue(Object value) {
		this.lastValue = value;    
	}    
	
	/**
	 * Set the propertyArgument property value.
	 * 
	 * @param argument java.lang.String
	 */
	public void setPropertyArgument(String argument) {
		// Blank or whitespace-only arguments are stored as null, so " " and null give the same
		// binding; toString then prints "[null]".
		if (argument != null && argument.trim().equals("")) {
			argument = null;
		}
		propertyArgument = argument;
	}

    /**
     * Set the propertyName property value.
     * 
     * @param name java.lang.String
     */
    public void setPropertyName(String name) {
        propertyName = name;
    }

    /**
     * Set the propertyValue property value.
     * 
     * @param value String
     */
    public void setPropertyValue(String value) {
    	propertyValue = value;
    }

	/**
	 * Get the controlProperty property value.
	 * 
	 * @return java.lang.String
	 */
	public String getControlProperty() {
		return controlProperty;
	}


	/**
	 * Set the controlProperty property value.
	 * 
	 * @param controlProperty java.lang.String
	 */
	public void setControlProperty(String controlProperty) {
		this.controlProperty = controlProperty;
	}

    /**
     * Returns a string representation of this Binding.
     */
    public String toString() {
      // Shows the pair as "control [controlProperty] <---> property [argument]"; null parts print
      // as "null".
      return controlName + " [" + controlProperty +"] <---> " + propertyName + " [" + propertyArgument + "]";
    }


	/**
	 * Returns a newly constructed copy of this binding.
	 * @return A copy of this ObjectBindingEnhanced.
	 */
	public ObjectBindingEnhanced deepCopy() {
		// Component and lastValue are shared by reference with the copy, not cloned; only the
		// binding's own fields are new.
		ObjectBindingEnhanced newOb = new ObjectBindingEnhanced();
		
		newOb.setComponent(this.component);      
		newOb.setControlName(this.controlName);
		newOb.setControlProperty(this.controlProperty);		
		newOb.setControlType(this.controlType);		
		newOb.setLastValue(lastValue);		
		// Going through the setter reapplies blank-to-null, which is a no-op here because the
		// stored value was already normalized.
		newOb.setPropertyArgument(this.propertyArgument);		
		newOb.setPropertyName(this.propertyName);
		newOb.setPropertyValue(this.propertyValue);
		
		return newOb;
	}
}

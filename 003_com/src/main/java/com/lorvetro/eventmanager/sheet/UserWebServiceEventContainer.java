package com.lorvetro.eventmanager.sheet;

/**
 * Container holding class names for a user web service; it has no port or timer, so start, stop
 * and enable change nothing.
 */
public class UserWebServiceEventContainer extends EventDefinitionContainer {
	private String implementationClass = null;
	private String interfaceClass = null;

	/**
	 * Creates a new UserWebServiceEventContainer object.
	 */
	public UserWebServiceEventContainer() {
		super(UserWebServiceEventDefinition.class);
	}
        
	public String getBaseName() {
		return "userService";
	}
        
	/**
	 * Gets the name of the class that implements the actual functionality of 
     * the web service
	 * @return the name of the class that implements the functionality.
	 */
	public String getImplementationClass() {
		return implementationClass;
	}

	/**
	 * Gets the name of the class that represents the interface of the class
     * that implements the functionality.
	 * @return the name of the class that represents the interface of the 
     * implementation class.
	 */
	public String getInterfaceClass() {
		return interfaceClass;
	}
    
	/**
	 * This gets called by the super class when the enabled value is changed.
	 * It does nothing for this container.
	 */
	protected void setEnabledImpl(boolean oldValue,boolean newValue) {

    }

	/**
	 * Sets the name of the class that implements the actual functionality of 
     * the web service
	 * @param classString the name of the class.
	 */
	public void setImplementationClass(String classString) {
		String old = getImplementationClass();
		implementationClass = classString;
		// Fires even for the same value; listeners receive both names as strings, possibly null.
		changes.firePropertyChange("implementationClass",old,implementationClass);
	}
    
	/**
	 * Sets the name of the class that represents the interface of the class
     * that implements the functionality.
	 * @param classString the name of the class.
	 */
	public void setInterfaceClass(String classString) {
		String old = getInterfaceClass();
		interfaceClass = classString;
		changes.firePropertyChange("interfaceClass",old,interfaceClass);
	}
    
	/**
	 * This does nothing.
	 */
	protected void start_() {

	}
    
	/**
	 * This does nothing.
	 */
	protected void stop_() {

	}
}

package com.lorvetro.eventmanager.sheet;

/**
 * Container for a web service event. It is fired from outside, by a SOAP call that names it
 * (EventSheetEnvironment.processWebServiceEvent), so it has no port or timer of its own: start,
 * stop and enable change nothing, and a disabled container is skipped by the environment.
 */
public class WebServiceEventContainer extends EventDefinitionContainer {

	/**
	 * Creates a new WebServiceEventContainer object.
	 */
	public WebServiceEventContainer() {
		// The definition class passed up is the kind of definition this container holds.
		super(WebServiceEventDefinition.class);
	}

	/**
	 * Base name for containers of this type.
	 */
	public String getBaseName() {
		return "esWebService";
	}

	/**
	 * This gets called by the super class when the enabled value is changed.
	 * It does nothing for this container.
	 */
	protected void setEnabledImpl(boolean oldValue, boolean newValue) {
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

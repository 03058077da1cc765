package com.lorvetro.eventmanager.sheet;

/**
 * Base class for EventContainers that contain EventDefinitions and can be
 * enabled or disabled.
 *
 */
public abstract class EventDefinitionContainer extends EventContainer {
	
	private boolean enabled = true;

	// Methods
	public EventDefinitionContainer() {
	}
	
	/**
	 * Creates a new event container that holds objects of type type
	 * @param type Class implementing EventComponent that can be stored in
	 *  this container
	 */
	public EventDefinitionContainer(Class type) {	
		super(type);
	}
	
	/**
	 * Basic base name for use in all objects of this type
	 */
	public abstract String getBaseName();

	/**
	 *  Indicates whether this event container is enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Synchronized so the stored flag, the subclass hook and the change event stay in one order
	 * per call.
	 */
	public synchronized void setEnabled(boolean enabled) {
		boolean old = isEnabled();
		this.enabled = enabled;
		// The hook runs before listeners are told, so the scheduler state already matches when
		// they hear of the change.
		setEnabledImpl(old, enabled);
		changes.firePropertyChange("enabled", old, enabled);
	}
	/**
	 * Called on every setEnabled, even when the value does not change; implementations compare old
	 * and new.
	 */
	protected abstract void setEnabledImpl(boolean oldValue, boolean newValue);
}

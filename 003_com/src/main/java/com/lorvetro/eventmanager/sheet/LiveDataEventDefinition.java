/*
 * Names the five LiveData events LiveDataEventContainer dispatches; its constants are the names
 * passed to fireEvent and doAutoAcknowledge, and liveDataEvents lists all five.
 */
package com.lorvetro.eventmanager.sheet;

import java.io.Serializable;

public class LiveDataEventDefinition extends EventDefinition implements Serializable {
	public static final String CANCEL_COMPLETE = "cancelComplete";
	public static final String DATA_CHANGE = "dataChange";
	public static final String READ_COMPLETE = "readComplete";
	public static final String SHUTDOWN_REQUEST = "shutdownRequest";
	public static final String WRITE_COMPLETE = "writeComplete";
	public static final String[] liveDataEvents = { DATA_CHANGE, READ_COMPLETE, WRITE_COMPLETE, CANCEL_COMPLETE, SHUTDOWN_REQUEST };

	public LiveDataEventDefinition() {
		super();
	}

	public LiveDataEventDefinition(String eventName) {
		super(eventName);
	}
}

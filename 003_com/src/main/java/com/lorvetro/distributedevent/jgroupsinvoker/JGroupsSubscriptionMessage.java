package com.lorvetro.distributedevent.jgroupsinvoker;

import java.io.Serializable;

/**
 * Envelope for one published payload. The payload is serialized with it, so it must be
 * Serializable too.
 */
public class JGroupsSubscriptionMessage implements Serializable {

	private static final long serialVersionUID = 6728250722626336444L;
	// This object is serialized and sent across the network
	private Object payload;

	public JGroupsSubscriptionMessage(Object payload) {
		this.payload = payload;
	}

	public Object getPayload() {
		return payload;
	}
}

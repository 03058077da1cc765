package com.lorvetro.jms;

import org.apache.activemq.broker.BrokerService;

/**
 * Test support: an ActiveMQ broker in the test process, holding nothing on disk, listening on the
 * given URL (tcp on 127.0.0.1).
 */
public final class LocalBroker {

	private LocalBroker() {
	}

	/**
	 * The caller owns the returned broker and must stop it. Nothing is kept on disk, and no JMX is
	 * registered.
	 */
	public static BrokerService start(String name, String url) throws Exception {
		BrokerService broker = new BrokerService();
		broker.setBrokerName(name);
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.addConnector(url);
		broker.start();
		return broker;
	}
}

package com.lorvetro.core.messaging;

/**
 * Factory intended to build a messaging provider.
 *
 */
//TODO to implements this class to make more specific
public class MessageProviderBuilder {
	
	/**
	 * Builds the messaging provider for the given configuration.
	 * @return IMessagingProvider. Currently always null.
	 */
	public static IMessagingProvider buildProviderProvider(IMessageConfigs config) {
		// Every configuration yields null, so callers construct a provider directly.
		return null;
	}
}

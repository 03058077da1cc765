package com.lorvetro.shopflow.common.exceptions;

/**
 * Thrown when the client's configuration (for example the settings used to reach the
 * server) is missing or not usable. It is unchecked, so it passes through the layers that
 * read the configuration up to the caller that reports it.
 */
public class ConfigurationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ConfigurationException(String message) {
		super(message);
	}

	/**
	 * Keeps the underlying failure as the cause, so its stack trace is reported with the message.
	 */
	public ConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}
}

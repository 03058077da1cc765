/*
 * String constants shared by the JMS classes, mostly configuration key names and destination-type
 * values; JmsConfig implements this interface to use them without qualification.
 */
package com.lorvetro.jms;

public interface IJmsConstants
{
    /**
     * Separator string for serialized JMS values; no code shown here uses it.
     */
    public static final String JMS_SERIALIZE_SEP = "|;|";
    public static final String PROVIDER_ID = "provider-id";
    public static final String INITIAL_CONTEXT_FACTORY = "initial-context-factory";
    public static final String PROVIDER_URL = "provider-url";
    public static final String SECURITY_PRINCIPAL = "security-principal";
    public static final String SECURITY_CREDENTIALS = "security-credentials";
    public static final String JMS_DESTINATION_TYPE = "jms-destination-type";
    public static final String JMS_DESTINATION_TYPE_TOPIC = "topic";
    public static final String JMS_DESTINATION_TYPE_QUEUE = "queue";
    /**
     * Used by JmsConfig.getJmsDestinationType when no type has been set, so an unset or empty type
     * is treated as a queue.
     */
    public static final String DEFAULT_JMS_DESTINATION_TYPE_QUEUE = JMS_DESTINATION_TYPE_QUEUE;

    public static final String JMS_CONNECTION_FACTORY_JNDI = "jms-connection-factory-jndi";
    public static final String JMS_CONNECTION_FACTORY_JNDI_PREFIX = "jms-connection-factory-jndi-prefix";
    public static final String JMS_DESTINATION_JNDI = "jms-destination-jndi";
    public static final String JMS_DESTINATION_JNDI_PREFIX = "jms-destination-jndi-prefix";

    public static final String EXTERNAL_JMS_DESTINATION_JNDI = "external-jms-destination-jndi";
    public static final String EXTERNAL_JMS_DESTINATION_JNDI_PREFIX = "external-jms-destination-jndi-prefix";
    
    /**
     * Key and value names for the extra name/value pairs that JmsConfig stores in its custom
     * property table.
     */
    public static final String CUSTOM_PROPERTY = "property";
    public static final String CUSTOM_PROPERTY_VALUE = "value";

}

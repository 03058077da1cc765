/*
 * Holds the settings for reaching a JMS destination: the JNDI context parameters, the JNDI names
 * of the connection factory and destination, and free-form custom properties.
 * JmsContext.createJmsContext reads it, calling getInitProperties to build the InitialContext and
 * joining each prefix to its name for the lookups. Every string field starts as empty, and
 * getInitProperties and getJmsDestinationType treat null or empty values as unset.
 */
package com.lorvetro.jms;

import com.lorvetro.shopflow.common.utility.EncryptionUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;

public class JmsConfig implements IJmsConstants
{

    /**
     * Raw stored value; read it through getJmsDestinationType, which supplies the queue default.
     */
    private String jmsDestinationType;

    //The following configuration items may be used to create a directory context
    private String initialContextFactory;
    private String providerUrl;
    private String securityPrincipal;
    /**
     * Kept in its stored form; getSecurityCredentialsClear turns it into the plain text that is
     * handed to JNDI and the connection.
     */
    private String securityCredentials;

    //The following configuration items may be used to lookup the connection factory and destination
    private String jmsConnectionFactoryJndi;
    private String jmsConnectionFactoryJndiPrefix;
    private String jmsDestinationJndi;
    private String jmsDestinationJndiPrefix;

    /**
     * Extra JNDI environment entries; getInitProperties casts each value to String, so non-String
     * values put in via setCustomProperties fail there with ClassCastException.
     */
    private Hashtable customProperties;

    public JmsConfig()
    {
        initWithDefaultValues();
    }

    /**
     * Sets just the configuration items to their default values.
     */
    public void initWithDefaultValues()
    {
        jmsDestinationType = "";
        initialContextFactory = "";
        providerUrl = "";
        securityPrincipal = "";
        securityCredentials = "";
        jmsConnectionFactoryJndi = "";
        jmsConnectionFactoryJndiPrefix = "";
        jmsDestinationJndi = "";
        jmsDestinationJndiPrefix = "";

        // A fresh table, so calling this again drops all custom properties added before.
        customProperties = new Hashtable();
    }

    public String getInitialContextFactory()
    {
        return initialContextFactory;
    }

    public String getJmsConnectionFactoryJndi()
    {
        return jmsConnectionFactoryJndi;
    }

    public String getJmsConnectionFactoryJndiPrefix()
    {
        return jmsConnectionFactoryJndiPrefix;
    }

    public String getJmsDestinationJndi()
    {
        return jmsDestinationJndi;
    }

    public String getJmsDestinationJndiPrefix()
    {
        return jmsDestinationJndiPrefix;
    }

    public String getProviderUrl()
    {
        return providerUrl;
    }

    public String getSecurityPrincipal()
    {
        return securityPrincipal;
    }

    public Hashtable getCustomProperties()
    {
        return customProperties;
    }

    public void setCustomProperties(Hashtable hashtable)
    {
        customProperties = hashtable;
    }

    public void setInitialContextFactory(String newValue)
    {
        initialContextFactory = newValue;
    }

    public void setJmsConnectionFactoryJndi(String newValue)
    {
        jmsConnectionFactoryJndi = newValue;
    }

    public void setJmsConnectionFactoryJndiPrefix(String newValue)
    {
        jmsConnectionFactoryJndiPrefix = newValue;
    }

    public void setJmsDestinationJndi(String newValue)
    {
        jmsDestinationJndi = newValue;
    }

    public void setJmsDestinationJndiPrefix(String newValue)
    {
        jmsDestinationJndiPrefix = newValue;
    }

    public void setProviderUrl(String newValue)
    {
        providerUrl = newValue;
    }

    public void setSecurityPrincipal(String newValue)
    {
        securityPrincipal = newValue;
    }

    public void addCustomProperty(String key, String value)
    {
        // Hashtable rejects null, so a null key or value throws NullPointerException.
        customProperties.put(key, value);
    }

    public String getCustomProperty(String key)
    {
        return (String) customProperties.get(key);
    }

    /**
     * Helper method to construct properties to use for creating initial context
     *
     * @return A Properties object containing the values to use to create a context.
     */
    public Properties getInitProperties() throws Exception
    {
        Properties props = new Properties();

        // Each standard entry is added only when non-null and non-empty, so blank settings leave
        // the JNDI default in place instead of passing an empty string.
        if (getInitialContextFactory()!=null && getInitialContextFactory().length()>0)
        {
            props.put(Context.INITIAL_CONTEXT_FACTORY, getInitialContextFactory());
        }
        if (getProviderUrl()!=null && getProviderUrl().length()>0)
        {
            props.put(Context.PROVIDER_URL, getProviderUrl());
        }
        if (getSecurityPrincipal()!=null && getSecurityPrincipal().length()>0)
        {
            props.put(Context.SECURITY_PRINCIPAL, getSecurityPrincipal());
        }
        // May throw, which propagates to the caller and aborts building the properties.
        String credentialsCleared = getSecurityCredentialsClear();
        if (credentialsCleared!=null && credentialsCleared.length()>0)
        {
            props.put(Context.SECURITY_CREDENTIALS, credentialsCleared);
        }

        //loop through the custom properties and add the non-empty ones to the output
        Hashtable customProps = getCustomProperties();

        Enumeration eCProps = customProps.keys();
        String key = null;
        String value = null;
        // Custom entries go in after the standard ones, so a custom key equal to a standard JNDI
        // key such as Context.PROVIDER_URL overwrites that value; empty values are skipped.
        while (eCProps.hasMoreElements())
        {
            key = (String)eCProps.nextElement();
            value = (String)customProps.get(key);
            if (value!=null && value.length()>0)
            {
                props.put(key, value);
            }
        }
        return props;
    }

    public String getJmsDestinationType()
    {
        // For example, null or "" yields "queue", while "topic" is returned unchanged.
        if (jmsDestinationType==null||jmsDestinationType.length()<=0)
        {
            return DEFAULT_JMS_DESTINATION_TYPE_QUEUE;
        }
        return jmsDestinationType;
    }

    public void setJmsDestinationType(final String newValue)
    {
        jmsDestinationType = newValue;
    }

    public String getSecurityCredentialsClear() throws Exception
    {
        return EncryptionUtils.getPlainTextPassword(securityCredentials);
    }

    public String getSecurityCredentials()
    {
        return securityCredentials;
    }

    public void setSecurityCredentials(String securityCredentials)
    {
        this.securityCredentials = securityCredentials;
    }



    /**
     * Maps null to the empty string and trims anything else, so " q1 " becomes "q1".
     */
    public static String denull(String s)
    {
        return (s==null?"":s.trim());
    }

}

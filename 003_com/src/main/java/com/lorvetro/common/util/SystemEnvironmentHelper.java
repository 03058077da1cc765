package com.lorvetro.common.util;

import java.net.InetAddress;

/**
 * SystemEnvironmentHelper class.
 * <p>Contains methods to return environment specific attributes.</p>
 * @see java.net.InetAddress
 *
 */
public class SystemEnvironmentHelper
{

    /**
     * Get the logged on user name.
     *
     * @return User name
     */
    public static String getUserName()
    {

        String computer = System.getProperty("user.name");

        // The result is upper-cased using the default locale, so comparisons against it must use
        // the same case.
        return computer.toUpperCase();
    }

    /**
     * Get the local host name, used to determine the local host name.
     *
     * @return The local host name.
     */
    public static String getHostName()
    {

        String hostName;

        try
        {
            hostName = InetAddress.getLocalHost().getHostName();
        }
        catch(Exception ex)
        {
            // A lookup failure is printed to standard output and reported as "undetermined"
            // instead of thrown.
            System.out.println("Failed to detect host name: " + ex.getMessage());
            hostName = "undetermined";
        }

        return hostName;
    }

    /**
     * Get the host name's IP address.
     *
     * @return The local host IP address.
     */
    public static String getHostAddress()
    {

        String hostAddress;

        try
        {
            hostAddress = InetAddress.getLocalHost().getHostAddress();
        }
        catch(Exception ex)
        {
            System.out.println("Failed to detect host address: " + ex.getMessage());
            // The same fallback as getHostName. "undetermined" is not an address, so callers that
            // parse the result should check for it first.
            hostAddress = "undetermined";
        }

        return hostAddress;
    }

}

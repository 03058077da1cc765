/*
 * Immutable event carrying the user name, password and auto-OK flag that
 * CustomAuthentication.authenticate passes to each listener.
 */
package com.lorvetro.external;

import java.util.EventObject;

public class AuthenticationEvent extends EventObject
{
    /**
     * Fields are package-private, so code in this package can read them without the getters.
     */
    String userName;
    String password;
    boolean autoOK;

    public AuthenticationEvent(Object source, String userName, String password, boolean autoOK )
    {
        super(source);
        this.userName = userName;
        this.password = password;
        this.autoOK = autoOK;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getPassword()
    {
        return password;
    }

    public boolean isAutoOK()
    {
        return autoOK;
    }

}

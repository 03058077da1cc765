package com.lorvetro.compatibility.client;

/**
The Server class. Root class for client API access.
 * Login/Logout: Including login and logout services.
 * ServerInfo: Server information.
 *
 * DBInfo: Database caracteristics.
 */
public abstract class Server 
{
     /**
      * Abstract entry point; concrete servers provide info, login and logout.
      */
     public abstract ServerInfo getServerInfo();
     public abstract DBInfo getDBInfo();
     public abstract User login(String loginName, String password) throws MESException;
     public abstract void logout() throws Exception;
     public abstract User getLoggedUser() throws MESException;
}

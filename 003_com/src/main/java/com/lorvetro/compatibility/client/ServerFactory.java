/*
 * Static entry points for opening and closing a Server connection; both pass their arguments
 * unchanged to ServerFactoryImpl and return whatever it gives back.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerFactoryImpl;

/**
 * Delegates server connection handling to ServerFactoryImpl.
 */
public abstract class ServerFactory 
{
     public static Server connectServer(String iiopURL, String httpURL) throws Exception
     {
		  return ServerFactoryImpl.connectServer(iiopURL, httpURL);
     }

     public static void disconnectServer(Server server)
     {
		  ServerFactoryImpl.disconnectServer(server);
     }
}

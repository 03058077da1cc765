package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.DBInfo;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.Server;
import com.lorvetro.compatibility.client.ServerInfo;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.shopflow.common.exceptions.MESProxyException;
import com.lorvetro.shopflow.proxies.ProxyFactory;

import java.util.HashMap;

/**
 * Process-wide registry of Server connections keyed by ServerInfo and of SiteCache objects keyed
 * by site number. The maps are plain HashMaps with no synchronization.
 */
public class ServerFactoryImpl {

//
// Static data
//

    private static HashMap siteCacheTable = new HashMap();
    private static HashMap serverTable = new HashMap();
    /**
     * -1 means no site cache has been registered yet; addSiteCache sets it to the first site
     * number it sees.
     */
    private static int defaultSiteNumber = -1;


//
// Static methods
//

    /**
     * Clears the Factory.
     */
    public static void clear () {
        // The default site number is not reset, so after clear getDefaultSiteCache returns null
        // until that same site number is added again.
        siteCacheTable.clear();
        serverTable.clear();
    }


    /**
     * Connects to the specified application server.
     * @param iiopURL the IIOP url for the app server to connect to
     * @param httpURL the HTTP url for the app server to connect to
     * @throws MESProxyException for proxy implementation errors
     */
    public final static Server connectServer (String iiopURL, String httpURL) throws MESProxyException {
        ServerInfo serverInfo = new ServerInfo(iiopURL, httpURL);
        // Lookup relies on ServerInfo equality from the two URLs; a second connect with the same
        // pair fails.
        if (serverTable.get(serverInfo) != null) {
            throw new IllegalArgumentException("Already connected to specified application server");
        }
        // The server is registered without a site cache; this overload sets none.
        ServerImpl server = new ServerImpl(serverInfo);
        serverTable.put(serverInfo, server);
        return server;
    }

    /**
     * Utility call to connect to an existing proxy factory and create a 
     * <code>Server</code> object around that.
     * The caller is responsible for logging in and out from the factory.
     * This must be done before using the server.
     * @param iiopURL the IIOP url for the app server to connect to
     * @param httpURL the HTTP url for the app server to connect to
     * @throws MESProxyException for proxy implementation errors
     */
    public final static Server connectServer (String iiopURL, String httpURL, 
		ProxyFactory proxyFactory, boolean loggedIn) 
		throws MESProxyException, MESException {
        ServerInfo serverInfo = new ServerInfo(iiopURL, httpURL);
        if (serverTable.get(serverInfo) != null) {
            throw new IllegalArgumentException("Already connected to specified application server");
        }
	
        try {
	    ServerImpl server = new ServerImpl(serverInfo, proxyFactory, loggedIn);

    // -- Ensure a site cache is available for the site of this connection:
    // -- an existing site cache for that site is shared, otherwise a new one is created
            DBInfo dbInfo = new DBInfo(proxyFactory.getSystemProxy().getDBInfo(null));
	    server.setDBInfo(dbInfo);
            int siteNumber = dbInfo.getSiteNumber();
            SiteCache siteCache = getSiteCache(siteNumber);
            if (siteCache == null) {
            	siteCache = new SiteCache(siteNumber);
				addSiteCache(siteNumber, siteCache);
            }
            server.setSiteCache(siteCache);
            // The server is registered only after its site cache is set; any failure before this
            // leaves serverTable unchanged and surfaces as an MESException.
            serverTable.put(serverInfo, server);

	    return server;
        }
	catch (Exception e) {
	    throw ErrorHandling.createMESException(e);
	}

    }

    /**
     * Disconnects from the specified Application server.
     * If the <code>Server</code> is still logged in, an <code>IllegalArgumentException</code>
     * is thrown.
     * The logged in status cannot be changed from this method.
     */
    public final static void disconnectServer (Server server) {
        // The cast means only ServerImpl instances are accepted; other Server implementations
        // throw ClassCastException.
        if (((ServerImpl)server).isLoggedIn()) {
            throw new IllegalArgumentException("Must logout from the server first");
        }
        // Any SiteCache for this server's site stays registered after disconnect.
        serverTable.remove(((ServerImpl)server).getServerInfo());
    }


    public static SiteCache getSiteCache (int siteNumber) {
        return (SiteCache) siteCacheTable.get(new Integer(siteNumber));
    }

    public static SiteCache getDefaultSiteCache () {
        return getSiteCache(defaultSiteNumber);
    }

    protected static void addSiteCache (int siteNumber, SiteCache siteCache) {
        siteCacheTable.put(new Integer(siteNumber), siteCache);
        // Only the first site cache added becomes the default; later additions do not change it.
        if (defaultSiteNumber == -1) {
            defaultSiteNumber = siteNumber;
        }
    }
}

/*
 * Stand-in for the application server (the server behind com.lorvetro.shopflow.common.services):
 * its JNDI provider. Chosen by the setting java.naming.factory.initial =
 * standin.appserver.StandinInitialContextFactory (a jndi.properties on the class path, or the
 * system property). Each provider URL is one stand-in server with its own in-memory store.
 */
package standin.appserver;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

public class StandinInitialContextFactory implements InitialContextFactory {

    public Context getInitialContext(Hashtable<?, ?> environment) {
        return new StandinContext(environment);
    }
}

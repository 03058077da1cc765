/*
 * Stand-in for the Java Communications API (javax.comm, not served by Maven Central): only the
 * members the project calls. A driver registers its ports with CommPortIdentifier.addPortName in initialize()
 * and hands them out through getCommPort. CommPortIdentifier loads the driver named by the system
 * property javax.comm.driver, else by the Driver key of javax.comm.properties on the class path.
 */
package javax.comm;

public interface CommDriver {

    void initialize();

    CommPort getCommPort(String portName, int portType);
}

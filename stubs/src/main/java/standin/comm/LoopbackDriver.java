/*
 * Stand-in for a serial port driver of the Java Communications API (the machine has no serial
 * ports): a javax.comm.CommDriver whose ports have a loop-back plug, so what is written to a port
 * is received on the same port. Chosen by -Djavax.comm.driver=standin.comm.LoopbackDriver (or
 * Driver=standin.comm.LoopbackDriver in javax.comm.properties on the class path). The port names
 * are the comma-separated list in the system property standin.comm.ports, by default COM1..COM8
 * and /dev/ttyS0../dev/ttyS3.
 */
package standin.comm;

import javax.comm.CommDriver;
import javax.comm.CommPort;
import javax.comm.CommPortIdentifier;

public class LoopbackDriver implements CommDriver {

    static final String DEFAULT_PORTS =
            "COM1,COM2,COM3,COM4,COM5,COM6,COM7,COM8,/dev/ttyS0,/dev/ttyS1,/dev/ttyS2,/dev/ttyS3";

    public void initialize() {
        for (String name : System.getProperty("standin.comm.ports", DEFAULT_PORTS).split(",")) {
            if (name.trim().length() > 0) {
                CommPortIdentifier.addPortName(name.trim(), CommPortIdentifier.PORT_SERIAL, this);
            }
        }
    }

    public CommPort getCommPort(String portName, int portType) {
        if (portType != CommPortIdentifier.PORT_SERIAL) {
            return null;
        }
        return new LoopbackSerialPort(portName);
    }
}

/*
 * Stand-in for the analytic balance and its driver DLL (a device this machine lacks): answers the
 * native methods of com.lorvetro.scales.driver.ScalesDriverJNI (reached through the stand-in
 * library "scalesdriver" and standin.jni.NativeBridge) in the DLL's reply form
 * "returncode@result@unit@scale", with return codes as in ScalesDriverException.
 *
 * The balance has a capacity (system property scales.standin.capacity, grams, default 2200), a
 * readability in decimals (scales.standin.decimals, default 2), a serial number
 * (scales.standin.serial) and a load on its pan (scales.standin.load, grams, default 0; setLoad
 * puts another load on it). A reading is the load less the zero point and the tare, in grams; a
 * new reading is ready every scales.standin.rate ms (default 100), so a weigh waits for it. ZERO
 * is refused outside +-2% of capacity or with a tare set, a tare outside 0..capacity is refused,
 * a load above capacity reads as overload, below the zero point as underload. Once the log object
 * is created, each command and its reply is logged to standard output, as the DLL's log does.
 */
package standin.scales;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public final class SimulatedScale {

    // return codes of the driver (see ScalesDriverException)
    static final int OK = 0;
    static final int LOAD_CONFLICT = 10;
    static final int PROPERTY_CONFLICT = 15;
    static final int LOG_CONFLICT = 16;
    static final int UNLOAD_CONFLICT = 20;
    static final int ZERO_CONFLICT = 40;
    static final int TARE_CONFLICT = 50;
    static final int DYNAMIC_CONFLICT = 60;
    static final int NOMINAL_CONFLICT = 90;
    static final int STATE_OVERLOAD = 112;
    static final int STATE_UNDERLOAD = 113;
    static final int STATE_SYNTAX = 114;

    private static final String[] PROTOCOLS = { "XBPI", "SBI", "MP8", "ID5", "MCI" };

    private static final Map<String, String> properties = new TreeMap<String, String>();
    private static boolean initialized;
    private static boolean logging;
    private static String port;
    private static String protocol;

    private static double load = Double.parseDouble(System.getProperty("scales.standin.load", "0"));
    private static double zeroPoint;
    private static double tare;
    private static boolean dynamicMode;
    private static boolean keysLocked;
    private static double[] nominal;
    private static long lastReading;

    private SimulatedScale() {
    }

    /** Puts a load (grams) on the pan. */
    public static synchronized void setLoad(double grams) {
        load = grams;
    }

    private static double capacity() {
        return Double.parseDouble(System.getProperty("scales.standin.capacity", "2200"));
    }

    private static int decimals() {
        return Integer.getInteger("scales.standin.decimals", 2);
    }

    private static String reply(int code, String result, String unit, int scale) {
        return code + "@" + result + "@" + unit + "@" + scale;
    }

    private static String ok() {
        return reply(OK, "", "", -1);
    }

    private static String error(int code, String text) {
        return reply(code, text, "", -1);
    }

    private static String weight(double grams) {
        String text = String.format(Locale.ROOT, "%." + decimals() + "f g", grams);
        return reply(OK, text, "g", decimals());
    }

    private static String log(String command, String reply) {
        if (logging) {
            String[] r = reply.split("@", -1);
            String where = port == null ? "scale" : "scale " + protocol + " COM" + port;
            System.out.println("[" + where + "] " + command + " -> " + ("0".equals(r[0]) ? "OK " + r[1]
                    : "ERROR " + r[0] + " " + r[1]).trim());
        }
        return reply;
    }

    // ------------------------------------------------------------ driver life cycle

    public static synchronized String init(Object self) {
        initialized = true;
        return ok();
    }

    public static synchronized String setProperty(Object self, String name, String value) {
        if (!initialized) {
            return error(PROPERTY_CONFLICT, "Driver not initialized");
        }
        if (name == null || name.length() == 0) {
            return error(PROPERTY_CONFLICT, "Property without name");
        }
        properties.put(name, value);
        return ok();
    }

    public static synchronized String createLogObject(Object self) {
        if (!initialized) {
            return error(LOG_CONFLICT, "Driver not initialized");
        }
        logging = true;
        return ok();
    }

    public static synchronized String deleteLogObject(Object self) {
        logging = false;
        return ok();
    }

    public static synchronized String deinit(Object self) {
        initialized = false;
        port = null;
        return ok();
    }

    // ------------------------------------------------------------ commands

    public static synchronized String load(Object self, String protocolName, String com, String scalesNo) {
        String command = "LOAD " + protocolName + " " + com + " " + scalesNo;
        boolean known = false;
        for (String p : PROTOCOLS) {
            known |= p.equalsIgnoreCase(protocolName);
        }
        if (!known) {
            return log(command, error(LOAD_CONFLICT, "Unknown protocol " + protocolName));
        }
        int comNo;
        int no;
        try {
            comNo = Integer.parseInt(com);
            no = Integer.parseInt(scalesNo);
        } catch (NumberFormatException e) {
            return log(command, error(LOAD_CONFLICT, "Bad port or scale number"));
        }
        if (comNo < 1 || no < 0) {
            return log(command, error(LOAD_CONFLICT, "No scale on COM" + com + " number " + scalesNo));
        }
        port = com;
        protocol = protocolName.toUpperCase();
        zeroPoint = 0;
        tare = 0;
        dynamicMode = false;
        return log(command, weight(load));
    }

    public static synchronized String unload(Object self) {
        if (port == null) {
            return log("UNLOAD", error(UNLOAD_CONFLICT, "No scale loaded"));
        }
        String r = log("UNLOAD", ok());
        port = null;
        return r;
    }

    private static String notLoaded(String command) {
        return port == null ? log(command, error(LOAD_CONFLICT, "No scale loaded")) : null;
    }

    /** Waits until the balance has its next reading. */
    private static void nextReading() {
        long rate = Long.getLong("scales.standin.rate", 100);
        long wait = lastReading + rate - System.currentTimeMillis();
        if (wait > 0) {
            try {
                SimulatedScale.class.wait(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        lastReading = System.currentTimeMillis();
    }

    public static synchronized String weigh(Object self, boolean dynamic) {
        String command = dynamic ? "WEIGH DYNAMIC" : "WEIGH";
        String refused = notLoaded(command);
        if (refused != null) {
            return refused;
        }
        if (dynamic && !dynamicMode) {
            return log(command, error(DYNAMIC_CONFLICT, "Dynamic mode is off"));
        }
        nextReading();
        double gross = load - zeroPoint;
        double step = Math.pow(10, -decimals());
        if (gross > capacity() + 9 * step) {
            return log(command, error(STATE_OVERLOAD, "Overload"));
        }
        if (gross < -20 * step) {
            return log(command, error(STATE_UNDERLOAD, "Underload"));
        }
        return log(command, weight(gross - tare));
    }

    public static synchronized String zero(Object self) {
        String refused = notLoaded("ZERO");
        if (refused != null) {
            return refused;
        }
        if (tare != 0) {
            return log("ZERO", error(ZERO_CONFLICT, "Tare is set"));
        }
        if (Math.abs(load) > 0.02 * capacity()) {
            return log("ZERO", error(ZERO_CONFLICT, "Outside zero range"));
        }
        zeroPoint = load;
        return log("ZERO", weight(0));
    }

    public static synchronized String tareWeighed(Object self) {
        String refused = notLoaded("TARE");
        if (refused != null) {
            return refused;
        }
        double gross = load - zeroPoint;
        if (gross < 0 || gross > capacity()) {
            return log("TARE", error(TARE_CONFLICT, "Tare out of range"));
        }
        tare = gross;
        return log("TARE", weight(tare));
    }

    public static synchronized String tarePreset(Object self, String preset) {
        String command = "TARE " + preset;
        String refused = notLoaded(command);
        if (refused != null) {
            return refused;
        }
        double grams;
        try {
            grams = grams(preset);
        } catch (IllegalArgumentException e) {
            return log(command, error(STATE_SYNTAX, e.getMessage()));
        }
        if (grams < 0 || grams > capacity()) {
            return log(command, error(TARE_CONFLICT, "Tare out of range"));
        }
        tare = grams;
        return log(command, weight(tare));
    }

    public static synchronized String dynamic(Object self, boolean on) {
        String refused = notLoaded("SET DYNAMIC");
        if (refused != null) {
            return refused;
        }
        dynamicMode = on;
        return log("SET DYNAMIC " + (on ? "ON" : "OFF"), ok());
    }

    public static synchronized String keys(Object self, boolean on) {
        String refused = notLoaded("SET KEYBOARD");
        if (refused != null) {
            return refused;
        }
        keysLocked = !on;
        return log("SET KEYBOARD " + (on ? "ON" : "OFF"), ok());
    }

    public static synchronized String nominal(Object self, String value, String plus, String minus) {
        String command = "SET NOMINAL " + value + " " + plus + " " + minus;
        String refused = notLoaded(command);
        if (refused != null) {
            return refused;
        }
        try {
            double n = grams(value), p = grams(plus), m = grams(minus);
            if (n < 0 || n > capacity() || p < 0 || m < 0 || m > n) {
                return log(command, error(NOMINAL_CONFLICT, "Nominal or tolerances out of range"));
            }
            nominal = new double[] { n, p, m };
        } catch (IllegalArgumentException e) {
            return log(command, error(NOMINAL_CONFLICT, e.getMessage()));
        }
        return log(command, ok());
    }

    public static synchronized String id(Object self) {
        String refused = notLoaded("ID");
        if (refused != null) {
            return refused;
        }
        return log("ID", reply(OK, System.getProperty("scales.standin.serial", "SIM-" + protocol + "-" + port), "", -1));
    }

    public static synchronized String calibrate(Object self) {
        String refused = notLoaded("CAL");
        return refused != null ? refused : log("CAL", weight(0));
    }

    public static synchronized String adjust(Object self) {
        String refused = notLoaded("ADJUST");
        return refused != null ? refused : log("ADJUST", weight(0));
    }

    public static synchronized String reset(Object self) {
        String refused = notLoaded("RESET");
        if (refused != null) {
            return refused;
        }
        zeroPoint = 0;
        tare = 0;
        dynamicMode = false;
        keysLocked = false;
        nominal = null;
        return log("RESET", ok());
    }

    /** Grams of a "value unit" text in g, kg or mg (g when no unit). */
    static double grams(String text) {
        String[] p = text == null ? new String[0] : text.trim().split("\\s+");
        if (p.length == 0 || p[0].length() == 0) {
            throw new IllegalArgumentException("No value");
        }
        double v;
        try {
            String number = p[0].indexOf('.') < 0 ? p[0].replace(',', '.') : p[0];
            v = Double.parseDouble(number);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Not a number: " + p[0]);
        }
        String unit = p.length > 1 ? p[1] : "g";
        if (unit.equals("g")) {
            return v;
        }
        if (unit.equals("kg")) {
            return v * 1000;
        }
        if (unit.equals("mg")) {
            return v / 1000;
        }
        throw new IllegalArgumentException("Unknown unit " + unit);
    }
}

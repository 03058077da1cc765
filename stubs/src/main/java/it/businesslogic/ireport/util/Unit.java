// Stand-in for it.businesslogic.ireport.util.Unit of iReport 1.x (not served by Maven Central):
// only convertPixelsToMillimeters, which the report tools call.
package it.businesslogic.ireport.util;

/**
 * Conversions between report units: a report pixel is one point, 1/72 inch.
 */
public class Unit {

    public static double convertPixelsToMillimeters(int pixels) {
        return pixels * 25.4 / 72.0;
    }
}

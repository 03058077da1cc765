// Stand-in for it.businesslogic.ireport.util.PageSize of iReport 1.x (not served by Maven
// Central): only deductPageFormat, which the report tools call.
package it.businesslogic.ireport.util;

/**
 * Names of the standard page formats, by their size in points (1/72 inch).
 */
public class PageSize {

    private static final Object[][] FORMATS = {
        {"LETTER", new int[] {612, 792}},
        {"NOTE", new int[] {540, 720}},
        {"LEGAL", new int[] {612, 1008}},
        {"HALFLETTER", new int[] {396, 612}},
        {"LEDGER", new int[] {792, 1224}},
        {"A0", new int[] {2380, 3368}},
        {"A1", new int[] {1684, 2380}},
        {"A2", new int[] {1190, 1684}},
        {"A3", new int[] {842, 1190}},
        {"A4", new int[] {595, 842}},
        {"A5", new int[] {421, 595}},
        {"A6", new int[] {297, 421}},
        {"A7", new int[] {210, 297}},
        {"A8", new int[] {148, 210}},
        {"A9", new int[] {105, 148}},
        {"A10", new int[] {74, 105}},
        {"B0", new int[] {2836, 4008}},
        {"B1", new int[] {2004, 2836}},
        {"B2", new int[] {1418, 2004}},
        {"B3", new int[] {1002, 1418}},
        {"B4", new int[] {709, 1002}},
        {"B5", new int[] {501, 709}},
    };

    /**
     * The name of the format of a page of this size, in either orientation, or "Custom" when the
     * size is not a standard format.
     */
    public static String deductPageFormat(int width, int height) {
        for (int i = 0; i < FORMATS.length; i++) {
            int[] size = (int[]) FORMATS[i][1];
            if ((width == size[0] && height == size[1]) || (width == size[1] && height == size[0])) {
                return (String) FORMATS[i][0];
            }
        }
        return "Custom";
    }
}

package com.lorvetro.shopflow.print;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * Draws a bar code with its text below it.
 * <p>
 * Types: CODE39 (0), Code 39 with an optional modulo 43 check character, for digits, upper case
 * letters and - . space $ / + %; EAN13 (1), 12 digits and the computed check digit (or 13 digits
 * when the check character is off), with its left, center and right guard bars drawn longer
 * when guard bars are on.
 * <p>
 * Sizes are in centimetres: the narrow bar (module) width, the wide bar width of Code 39, the
 * bar height; a size of 0 or less takes its default (0.03, 2.5 narrow bars, 1.5). Drawing is in
 * points (1/72 inch) from the left and top margins. After paint, the guard bar values hold the
 * x positions, in pixels from the left margin, where the guard bars were drawn.
 */
public class BarCode {

    public static final int CODE39 = 0;
    public static final int EAN13 = 1;

    /**
     * About 28.35 points per centimetre: 72 points per inch divided by 2.54 cm per inch.
     */
    private static final double POINTS_PER_CM = 72.0 / 2.54;

    /**
     * A character's index here is its Code 39 value, used in the modulo 43 sum. CODE39_PATTERNS
     * follows the same order.
     */
    private static final String CODE39_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%";
    /** Code 39 patterns, bars and spaces alternating from a bar, 1 = wide. */
    private static final String[] CODE39_PATTERNS = {
        "000110100", "100100001", "001100001", "101100000", "000110001", "100110000", "001110000",
        "000100101", "100100100", "001100100", "100001001", "001001001", "101001000", "000011001",
        "100011000", "001011000", "000001101", "100001100", "001001100", "000011100", "100000011",
        "001000011", "101000010", "000010011", "100010010", "001010010", "000000111", "100000110",
        "001000110", "000010110", "110000001", "011000001", "111000000", "010010001", "110010000",
        "011010000", "010000101", "110000100", "011000100", "010101000", "010100010", "010001010",
        "000101010"};
    /**
     * The start and stop character, written '*' in the symbol text. '*' is not in CODE39_CHARS, so
     * a code containing it is rejected.
     */
    private static final String CODE39_START_STOP = "010010100";

    /** EAN-13 L (odd parity) codes of the digits; R codes are their complement, G codes R reversed. */
    private static final String[] EAN_L = {
        "0001101", "0011001", "0010011", "0111101", "0100011", "0110001", "0101111", "0111011",
        "0110111", "0001011"};
    /** Parity of the left six digits (L or G) by the first digit. */
    private static final String[] EAN_PARITY = {
        "LLLLLL", "LLGLGG", "LLGGLG", "LLGGGL", "LGLLGG", "LGGLLG", "LGGGLG", "LGLGLG", "LGLGGL", "LGGLGL"};

    private int barType = CODE39;
    private String code = "";
    private boolean checkCharacter = true;
    /**
     * Overwritten by every paint, so a value set here holds only until the next paint.
     */
    private int leftGuardBar;
    private int centerGuardBarStart;
    private int centerGuardBarEnd;
    private int rightGuardBar;
    private boolean guardBars = true;
    private Color backColor = Color.white;
    private double narrowBarCM;
    private double widthBarCM;
    private double barHeightCM;
    private Font textFont = new Font("SansSerif", Font.PLAIN, 11);
    private Color fontColor = Color.black;
    private Color barColor = Color.black;
    private int leftMarginPixels;
    private int topMarginPixels;

    public BarCode() {
    }

    public void setBarType(int barType) {
        this.barType = barType;
    }

    public int getBarType() {
        return barType;
    }

    public void setCode(String code) {
        // Null becomes empty. An empty Code 39 code still draws start, stop and the check
        // character '0'.
        this.code = (code == null) ? "" : code;
    }

    public String getCode() {
        return code;
    }

    public void setCheckCharacter(boolean checkCharacter) {
        this.checkCharacter = checkCharacter;
    }

    public void setLeftGuardBar(int value) {
        leftGuardBar = value;
    }

    public int getLeftGuardBar() {
        return leftGuardBar;
    }

    public void setCenterGuardBarStart(int value) {
        centerGuardBarStart = value;
    }

    public int getCenterGuardBarStart() {
        return centerGuardBarStart;
    }

    public void setCenterGuardBarEnd(int value) {
        centerGuardBarEnd = value;
    }

    public int getCenterGuardBarEnd() {
        return centerGuardBarEnd;
    }

    public void setRightGuardBar(int value) {
        rightGuardBar = value;
    }

    public int getRightGuardBar() {
        return rightGuardBar;
    }

    public void setGuardBars(boolean guardBars) {
        this.guardBars = guardBars;
    }

    public void setBackColor(Color color) {
        backColor = color;
    }

    public void setNarrowBarCM(double value) {
        narrowBarCM = value;
    }

    public void setWidthBarCM(double value) {
        widthBarCM = value;
    }

    public void setBarHeightCM(double value) {
        barHeightCM = value;
    }

    public void setTextFont(Font font) {
        textFont = font;
    }

    public void setFontColor(Color color) {
        fontColor = color;
    }

    public void setBarColor(Color color) {
        barColor = color;
    }

    public void setLeftMarginPixels(int value) {
        leftMarginPixels = value;
    }

    public void setTopMarginPixels(int value) {
        topMarginPixels = value;
    }

    /** The text printed below the bars: the code with its check character, if any. */
    public String getText() {
        return (barType == EAN13) ? ean13Digits() : code39Text();
    }

    /**
     * The modules of the symbol from left to right, as widths in narrow-bar units; even indexes
     * are bars, odd indexes spaces.
     * @throws IllegalArgumentException if the code cannot be encoded in the type
     */
    double[] getElements() {
        if (barType == EAN13) {
            return toRuns(ean13Modules());
        }
        if (barType != CODE39) {
            throw new IllegalArgumentException("Unknown bar code type " + barType);
        }
        double wide = wideRatio();
        String text = "*" + code39Text() + "*";
        // Each character has 9 elements plus a gap, except the last. For example, code "A" with
        // its check is *AA*, which gives 4 * 10 - 1 = 39 elements.
        double[] elements = new double[text.length() * 10 - 1];
        int e = 0;
        for (int i = 0; i < text.length(); i++) {
            String pattern = (text.charAt(i) == '*') ? CODE39_START_STOP
                : CODE39_PATTERNS[CODE39_CHARS.indexOf(text.charAt(i))];
            for (int j = 0; j < 9; j++) {
                // Wide elements take the wide ratio in narrow-bar units; narrow elements are 1.
                elements[e++] = (pattern.charAt(j) == '1') ? wide : 1.0;
            }
            if (i < text.length() - 1) {
                elements[e++] = 1.0; // narrow gap between characters
            }
        }
        return elements;
    }

    public void paint(Graphics graphics) {
        Graphics2D g = (Graphics2D) graphics;
        // The default of 0.03 cm is about 0.85 points per module.
        double module = ((narrowBarCM > 0) ? narrowBarCM : 0.03) * POINTS_PER_CM;
        double barHeight = ((barHeightCM > 0) ? barHeightCM : 1.5) * POINTS_PER_CM;
        // Elements and text are computed before anything is drawn, so an invalid code throws
        // without touching the Graphics.
        double[] elements = getElements();
        String text = getText();
        FontMetrics fm = g.getFontMetrics(textFont);
        // A quiet zone of ten modules on each side, inside the background rectangle.
        double quiet = 10 * module;
        double width = 0;
        for (int i = 0; i < elements.length; i++) {
            width += elements[i] * module;
        }
        double x0 = leftMarginPixels;
        double y0 = topMarginPixels;
        double total = width + 2 * quiet;
        // EAN-13 guard bars reach half the font ascent down into the text area.
        double guardExtra = (barType == EAN13 && guardBars) ? fm.getAscent() / 2.0 : 0;
        Color c = g.getColor();
        Font f = g.getFont();
        if (backColor != null) {
            g.setColor(backColor);
            g.fill(new Rectangle2D.Double(x0, y0, total, barHeight + fm.getHeight()));
        }
        g.setColor(barColor);
        double x = x0 + quiet;
        int module95 = 0;
        for (int i = 0; i < elements.length; i++) {
            double w = elements[i] * module;
            if (i % 2 == 0) {
                // Only EAN-13 has guard bars that are drawn longer.
                boolean guard = barType == EAN13 && isEanGuard(module95);
                g.fill(new Rectangle2D.Double(x, y0, w, barHeight + (guard ? guardExtra : 0)));
            }
            // Counts modules to locate the guards; the rounding is exact for EAN-13, whose
            // elements are whole modules.
            module95 += (int) Math.round(elements[i]);
            x += w;
        }
        if (barType == EAN13) {
            // With the default module of about 0.85, the left guard is at 9, the center guard runs
            // from 47 to 51, and the right guard is at 87.
            leftGuardBar = (int) Math.round(quiet);
            centerGuardBarStart = (int) Math.round(quiet + 45 * module);
            centerGuardBarEnd = (int) Math.round(quiet + 50 * module);
            rightGuardBar = (int) Math.round(quiet + 92 * module);
        } else {
            leftGuardBar = (int) Math.round(quiet);
            rightGuardBar = (int) Math.round(quiet + width);
            // Code 39 has no guard bars, so the values mark the start, middle and end of the bars
            // instead.
            centerGuardBarStart = centerGuardBarEnd = (int) Math.round(quiet + width / 2);
        }
        g.setColor(fontColor);
        g.setFont(textFont);
        // The text is centered over the whole width, quiet zones included, with its baseline one
        // ascent below the bars.
        float tx = (float) (x0 + (total - fm.stringWidth(text)) / 2);
        g.drawString(text, tx, (float) (y0 + barHeight + fm.getAscent()));
        g.setColor(c);
        g.setFont(f);
    }

    private double wideRatio() {
        if (widthBarCM > 0 && narrowBarCM > 0) {
            // The ratio of wide to narrow; for example, 0.075 cm over 0.03 cm gives 2.5.
            return widthBarCM / narrowBarCM;
        }
        if (widthBarCM > 0) {
            // A wide width without a narrow width is measured against the default narrow width of
            // 0.03 cm.
            return widthBarCM / 0.03;
        }
        return 2.5;
    }

    private String code39Text() {
        // Lower case is encoded as upper case, and the printed text is upper case too.
        String text = code.toUpperCase();
        int sum = 0;
        for (int i = 0; i < text.length(); i++) {
            int value = CODE39_CHARS.indexOf(text.charAt(i));
            if (value < 0) {
                throw new IllegalArgumentException("Character '" + text.charAt(i) + "' cannot be encoded in Code 39");
            }
            sum += value;
        }
        // The check character is the sum of the values modulo 43. For example, "AB" gives 10 + 11
        // = 21, which is 'L'.
        return checkCharacter ? text + CODE39_CHARS.charAt(sum % 43) : text;
    }

    private String ean13Digits() {
        // matches needs at least one digit, so an empty code is rejected here.
        if (!code.matches("\\d+")) {
            throw new IllegalArgumentException("EAN-13 codes are digits only: " + code);
        }
        if (checkCharacter && code.length() == 12) {
            int sum = 0;
            for (int i = 0; i < 12; i++) {
                // Weights 1 and 3 alternate from the first digit. For example, 123456789012 sums
                // to 92, so its check digit is 8.
                sum += (code.charAt(i) - '0') * ((i % 2 == 0) ? 1 : 3);
            }
            // The outer % 10 turns a check of 10 into 0.
            return code + ((10 - sum % 10) % 10);
        }
        // A 13-digit code is used as given, whether or not the check character is on.
        if (code.length() == 13) {
            return code;
        }
        throw new IllegalArgumentException("EAN-13 needs 12 digits (13 without check character): " + code);
    }

    /** The 95 modules of an EAN-13 symbol, '1' for bar. */
    private String ean13Modules() {
        String digits = ean13Digits();
        // Start guard 101. The whole symbol is 3 + 42 + 5 + 42 + 3 = 95 modules.
        StringBuffer m = new StringBuffer("101");
        // The first digit is not drawn as bars; it only chooses the L/G parity of digits 2 to 7.
        String parity = EAN_PARITY[digits.charAt(0) - '0'];
        for (int i = 1; i <= 6; i++) {
            String l = EAN_L[digits.charAt(i) - '0'];
            // A G code is the R code (the complement of L) reversed.
            m.append(parity.charAt(i - 1) == 'L' ? l : new StringBuffer(complement(l)).reverse().toString());
        }
        m.append("01010");
        for (int i = 7; i <= 12; i++) {
            // Right-hand digits use R codes.
            m.append(complement(EAN_L[digits.charAt(i) - '0']));
        }
        m.append("101");
        return m.toString();
    }

    private static String complement(String bits) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < bits.length(); i++) {
            b.append(bits.charAt(i) == '1' ? '0' : '1');
        }
        return b.toString();
    }

    private static boolean isEanGuard(int module) {
        // Module indexes of the start guard (0-2), the center guard (45-49) and the end guard
        // (92-94).
        return module < 3 || (module >= 45 && module < 50) || module >= 92;
    }

    /** Run lengths of a module string that starts with a bar. */
    private static double[] toRuns(String modules) {
        // There is at most one run per module; the array is trimmed to the real count below.
        double[] runs = new double[modules.length()];
        int n = 0;
        int i = 0;
        while (i < modules.length()) {
            int j = i;
            while (j < modules.length() && modules.charAt(j) == modules.charAt(i)) {
                j++;
            }
            runs[n++] = j - i;
            i = j;
        }
        double[] result = new double[n];
        System.arraycopy(runs, 0, result, 0, n);
        return result;
    }
}

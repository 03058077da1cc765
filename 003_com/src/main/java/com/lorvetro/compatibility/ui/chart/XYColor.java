package com.lorvetro.compatibility.ui.chart;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The chart's colour table: named colours in a fixed order. A colour is found by its name (any
 * case) or by its key, the position in the table; keys past the end wrap round, so successive
 * keys give distinct colours for successive data sets.
 */
public class XYColor {

    private final Map byName = new LinkedHashMap();
    private final Color[] byKey;

    public XYColor() {
        byName.put("black", Color.black);
        byName.put("blue", Color.blue);
        byName.put("red", Color.red);
        byName.put("green", Color.green);
        byName.put("magenta", Color.magenta);
        byName.put("orange", Color.orange);
        byName.put("cyan", Color.cyan);
        byName.put("pink", Color.pink);
        byName.put("yellow", Color.yellow);
        byName.put("darkgray", Color.darkGray);
        byName.put("gray", Color.gray);
        byName.put("lightgray", Color.lightGray);
        byName.put("white", Color.white);
        // Keys follow insertion order, so key 0 is black and 12 is white. Inserting a name shifts
        // every later key.
        byKey = (Color[]) byName.values().toArray(new Color[byName.size()]);
    }

    /** The colour of the name, or null when the table has no such name. */
    public Color get(String name) {
        // Lower case with an English locale, so " Red " matches and the mapping does not depend on
        // the default locale.
        return name == null ? null : (Color) byName.get(name.trim().toLowerCase(Locale.ENGLISH));
    }

    /** The colour at the key; negative keys count as their absolute value. */
    public Color get(int key) {
        // With 13 colours, 14 gives 1 (blue), and so does -14: % keeps the sign and abs removes
        // it, so the index never leaves 0..12.
        return byKey[Math.abs(key % byKey.length)];
    }
}

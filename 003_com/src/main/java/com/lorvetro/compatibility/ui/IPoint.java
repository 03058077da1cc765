package com.lorvetro.compatibility.ui;

import java.io.Serializable;

/**
 * A pair of ints: a position in pixels, or a grid cell (x the row, y the column).
 */
public class IPoint implements Serializable {

    /**
     * Public and mutable, with no range check on either field.
     */
    public int x;
    public int y;

    public IPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}

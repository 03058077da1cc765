package com.lorvetro.shopflow.print;

import java.io.Serializable;

/**
 * A point on a printed page: x to the right, y downwards.
 **/
public class PrintPoint implements Serializable {

    /**
     * The units are kept as passed in, not copied, so changing a PrintUnit later moves the point.
     */
    private PrintUnit x;
    private PrintUnit y;

    public PrintPoint(PrintUnit x, PrintUnit y) {
        this.x = x;
        this.y = y;
    }

    public PrintUnit getX() {
        return x;
    }

    public PrintUnit getY() {
        return y;
    }
}

package com.lorvetro.shopflow.print;

import java.io.Serializable;

/**
 * A width and a height on a printed page.
 **/
public class PrintSize implements Serializable {

    /**
     * The units are kept as passed in, not copied, so changing a PrintUnit later changes the size.
     */
    private PrintUnit width;
    private PrintUnit height;

    public PrintSize(PrintUnit width, PrintUnit height) {
        this.width = width;
        this.height = height;
    }

    public PrintUnit getWidth() {
        return width;
    }

    public PrintUnit getHeight() {
        return height;
    }
}

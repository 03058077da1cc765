/*
 * Shared AWT predefined cursors under short names; VSPLIT uses the east-resize cursor and HSPLIT
 * the north-resize cursor, both created once when the interface loads.
 */
package com.lorvetro.compatibility.ui;

/**
 * Wf/JAVA cursors
 */
public interface Cursor {
    public static final java.awt.Cursor WAIT        = java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR);
    public static final java.awt.Cursor DEFAULT     = java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR);
    public static final java.awt.Cursor VSPLIT      = java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.E_RESIZE_CURSOR);
    public static final java.awt.Cursor HSPLIT      = java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.N_RESIZE_CURSOR);
}

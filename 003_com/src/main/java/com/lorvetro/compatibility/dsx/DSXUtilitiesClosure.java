/*
 * Listens for the panel being added to a component hierarchy and then, on a later event-thread
 * turn, makes the JDialog containing it resizable; moves and removals are ignored.
 */
package com.lorvetro.compatibility.dsx;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class DSXUtilitiesClosure implements AncestorListener {
    private final DSXPanel panel;
    DSXUtilitiesClosure(DSXPanel panel) {
        this.panel = panel;
    }
    public void ancestorAdded(AncestorEvent event) {
        // Make the enclosing dialog resizable once it is in place
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Null when no JDialog encloses the panel, which leaves other windows untouched.
                JDialog dlg = (JDialog)SwingUtilities.getAncestorOfClass(JDialog.class, panel);
                if (dlg != null) dlg.setResizable(true);
            }
        });
    }
    public void ancestorMoved(AncestorEvent event) {
    }
    public void ancestorRemoved(AncestorEvent event) {
    }
}

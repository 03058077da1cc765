/*
 * Listens for a scroll pane being added to a component hierarchy and then, on a later event-thread
 * turn, makes its enclosing JDialog resizable; moves and removals are ignored.
 */
package com.lorvetro.compatibility.dsx;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class DSXUtilitiesClosure3 implements AncestorListener {
    private final JScrollPane scrollPane;
    DSXUtilitiesClosure3(JScrollPane scrollPane) {
        this.scrollPane = scrollPane;
    }
    public void ancestorAdded(AncestorEvent event) {
        // Make the enclosing dialog resizable once it is in place
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JDialog dlg = (JDialog)SwingUtilities.getAncestorOfClass(JDialog.class, scrollPane);
                if (dlg != null) dlg.setResizable(true);
            }
        });
    }
    public void ancestorMoved(AncestorEvent event) {
    }
    public void ancestorRemoved(AncestorEvent event) {
    }
}

package com.lorvetro.eventmanager.ui;

import java.util.EventListener;

import nextapp.echo2.app.Component;
import nextapp.echo2.app.WindowPane;
import nextapp.echo2.app.event.ActionEvent;
import nextapp.echo2.app.event.ActionListener;

/**
 * Base of the screens' dialogs: a window pane that is shown by adding it to the default window's
 * content and that closes on one of its buttons, telling its action listeners which one (the
 * button's action command).
 */
public class DialogBase extends WindowPane {

    static final String STYLE_DIALOG = "DialogBase.WindowPane";

    public DialogBase() {
        super();
        setStyleName(STYLE_DIALOG);
        // Modal: the rest of the window takes no input while the dialog is shown.
        setModal(true);
    }

    public void addActionListener(ActionListener l) {
        getEventListenerList().addListener(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l) {
        getEventListenerList().removeListener(ActionListener.class, l);
    }

    /**
     * Removes the dialog from the screen, then tells the listeners of the command that closed it;
     * the event's source is the dialog.
     */
    protected void close(ActionEvent e) {
        Component parent = getParent();
        if (parent != null) {
            // Removed before the listeners run, so they see the dialog already closed.
            parent.remove(this);
        }
        // A null event passes a null action command.
        fireActionPerformed(new ActionEvent(this, e == null ? null : e.getActionCommand()));
    }

    protected void fireActionPerformed(ActionEvent e) {
        // With no listener ever added there is nothing to tell; the check avoids creating an empty
        // list.
        if (!hasEventListenerList()) {
            return;
        }
        EventListener[] listeners = getEventListenerList().getListeners(ActionListener.class);
        for (int i = 0; i < listeners.length; i++) {
            ((ActionListener) listeners[i]).actionPerformed(e);
        }
    }
}

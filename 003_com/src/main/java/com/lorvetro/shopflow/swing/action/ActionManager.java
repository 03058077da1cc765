package com.lorvetro.shopflow.swing.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.EventObject;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * Holds the actions of a window by name and passes what they do to the listeners of the manager:
 * action events to the ActionListeners, item events to the ItemListeners. The buttons of the
 * actions report the mouse to the manager, which sends the long description of the action under
 * the mouse as the ACT_PROPERTY_MESSAGE property, for a status bar.
 * <P>
 * The manager can run in a thread of its own (run, until stop): the events are then queued and
 * handed to the listeners one after another on the event dispatch thread, after the code that
 * sent them has returned. Without that thread they are handed over at once.
 */
public abstract class ActionManager implements Runnable, MouseListener, ActionConstants {

    private final Map actions = new LinkedHashMap();
    private final EventListenerList listeners = new EventListenerList();
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private final BlockingQueue queue = new LinkedBlockingQueue();
    private volatile Thread worker;

    /** Adds the actions of this manager with addAction. */
    protected abstract void addActions();

    public void addAction(String name, Action action) {
        actions.put(name, action);
    }

    /** The action added under the name, or null. */
    public Action getAction(String name) {
        return (Action) actions.get(name);
    }

    /**
     * The icon of the resource IMAGE_DIR + name (for instance "mes/Cut.gif"), or null when the
     * name is empty or no such image is there.
     */
    public Icon getIcon(String name) {
        if (name == null || name.length() == 0)
            return null;
        URL url = ActionManager.class.getResource(IMAGE_DIR + name);
        return url == null ? null : new ImageIcon(url);
    }

    public void addActionListener(ActionListener l) {
        listeners.add(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l) {
        listeners.remove(ActionListener.class, l);
    }

    public void addItemListener(ItemListener l) {
        listeners.add(ItemListener.class, l);
    }

    public void removeItemListener(ItemListener l) {
        listeners.remove(ItemListener.class, l);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        changes.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changes.removePropertyChangeListener(l);
    }

    /** Passes the event of an action to the ActionListeners. */
    public void doAction(ActionEvent event) {
        post(event);
    }

    /** Passes an event forwarded from another component to the ActionListeners. */
    public void forwardAction(ActionEvent event) {
        post(event);
    }

    /** Passes the state change of a toggle action to the ItemListeners. */
    public void forwardItemEvent(ItemEvent event) {
        post(event);
    }

    private void post(EventObject event) {
        if (worker != null)
            queue.add(event);
        else
            deliver(event);
    }

    private void deliver(EventObject event) {
        Object[] list = listeners.getListenerList();
        for (int i = list.length - 2; i >= 0; i -= 2) {
            if (event instanceof ActionEvent && list[i] == ActionListener.class)
                ((ActionListener) list[i + 1]).actionPerformed((ActionEvent) event);
            else if (event instanceof ItemEvent && list[i] == ItemListener.class)
                ((ItemListener) list[i + 1]).itemStateChanged((ItemEvent) event);
        }
    }

    /** Hands the queued events to the listeners until stop is called. */
    public void run() {
        worker = Thread.currentThread();
        try {
            while (worker == Thread.currentThread()) {
                final EventObject event = (EventObject) queue.take();
                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            deliver(event);
                        }
                    });
                } catch (InvocationTargetException e) {
                    e.getTargetException().printStackTrace();
                }
            }
        } catch (InterruptedException e) {
            // stopped
        } finally {
            worker = null;
            // Events still queued are not lost.
            Object event;
            while ((event = queue.poll()) != null)
                deliver((EventObject) event);
        }
    }

    /** Ends the thread started with run; later events are handed over at once. */
    public void stop() {
        Thread t = worker;
        worker = null;
        if (t != null)
            t.interrupt();
    }

    public void mouseEntered(MouseEvent e) {
        if (e.getSource() instanceof AbstractButton) {
            Action action = ((AbstractButton) e.getSource()).getAction();
            if (action != null)
                changes.firePropertyChange(ACT_PROPERTY_MESSAGE, null, action.getValue(Action.LONG_DESCRIPTION));
        }
    }

    public void mouseExited(MouseEvent e) {
        changes.firePropertyChange(ACT_PROPERTY_MESSAGE, null, "");
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }
}

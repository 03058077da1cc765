/*
 * Hosts one root Form in the content pane of a root pane and lays a transparent glass pane over
 * it. The glass pane turns mouse and key input into selecting, dropping toolbox beans, arrow-key
 * moving and resizing, and clipboard shortcuts. A selection is one primary item plus secondary
 * controls that share its parent, each marked by nine handles on the glass pane. Alignment and
 * sizing commands come in through the action manager and are measured against the primary item.
 * Adds, removals, pastes, user selections and the primary item's property changes post undoable
 * edits, and the shared undoRedoAction flag keeps edits made during undo, redo or paste out of the
 * history.
 */
package com.lorvetro.compatibility.formdesigner;

import com.lorvetro.compatibility.formdesigner.action.CfcEditorActionManager;
import com.lorvetro.compatibility.formdesigner.toolbox.Toolbox;
import com.lorvetro.compatibility.ui.ActivityControl;
import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.CContainer;
import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.Card;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.INonVisualComponent;
import com.lorvetro.compatibility.ui.SplitPane;
import com.lorvetro.compatibility.ui.ganttchart.GanttChart;
import com.lorvetro.compatibility.ui.ganttchart.GanttChartColumn;
import com.lorvetro.shopflow.property.PropertyPane;
import com.lorvetro.shopflow.property.util.BeanInfoFactory;
import com.lorvetro.smartedit.SmartEdit;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

/**
 * A panel for displaying rendered components that can be moved, resized, 
 * etc, via a GlassPane.<p>
 */
public class DesignPanel extends JRootPane implements ActionListener,
        ComponentListener, PropertyChangeListener {

    /**
     * Arrow-key step sizes in pixels. A plain arrow moves by the major step and Ctrl+arrow by the
     * minor step. With Shift held the same pair is used for resizing instead. Because
     * adjustBoundsValue snaps to multiples of the step, a major step also lines coordinates up on
     * multiples of 5.
     */
    private static final int MAJOR_MOVE = 5;
    private static final int MINOR_MOVE = 1;
    private static final int MAJOR_SIZE = 5;
    private static final int MINOR_SIZE = 1;
    /**
     * Selectors handed to adjustBounds and doAdjustBounds to say which of a control's four bounds
     * fields the key press changes.
     */
    private static final int BOUNDS_X = 0;
    private static final int BOUNDS_Y = 1;
    private static final int BOUNDS_WIDTH = 2;
    private static final int BOUNDS_HEIGHT = 3;
    /**
     * Floor applied after keyboard shrinking, so Shift+Left or Shift+Up can never bring a
     * control's width or height below 5 pixels.
     */
    private static final int MIN_WIDTH = 5;
    private static final int MIN_HEIGHT = 5;
    /**
     * The form being designed, null until setRoot receives a Form. While set, this panel is
     * registered as its component listener so the panel's preferred size follows the form's.
     */
    private Form root;
    /**
     * Primary selection, null until the first selection. Non-null values are cast to CComponent in
     * several places, including the property-listener swap, so only CComponents should be
     * selected.
     */
    private Object item;
    private GlassPane glass;
    private Toolbox toolbox;
    private PropertyPane propertyPane;
    private CfcEditorActionManager actionManager;
    /**
     * Nine handles for the primary item, created on the first selection and then reused for every
     * later one. secHandles holds one nine-handle array per secondary slot, matched to secItems by
     * index. Arrays are only hidden on deselection, never removed, and are reused when the slot
     * fills again.
     */
    private Handle handles[];
    /**
     * Secondary selections in the order they were added. setSelectedItem admits only CControls
     * whose parent is identical to the primary's parent.
     */
    private Vector secItems;
    private Vector secHandles;
    /**
     * Diagonal step used by getDefaultPoint, and the default 10x10 drag size when a bean is
     * dropped without dragging.
     */
    public static final int GRID_SIZE = 10;
    /**
     * Margin checked by getDefaultPoint: once the next placement point comes within 50 pixels of
     * the panel's right or bottom edge, placement restarts near the origin.
     */
    public static final int WRAPPER_SIZE = 50;
    /**
     * Running placement point for addBean. getDefaultPoint moves and returns this same instance
     * each time, so anything that changes the returned Point also shifts later placements.
     */
    private Point newPoint = new Point();
    /**
     * Clipboard flavor whose payload is a Vector of byte arrays from CComponent.toByteArray, with
     * the primary item first. Paste accepts only this flavor and beeps for any other clipboard
     * content.
     */
    public static final DataFlavor dataFlavor = new
            DataFlavor(Vector.class, "VectorOfDComponents");
    /**
     * Every edit goes to undoSupport. Its UndoAdapter listener filters the edits and passes the
     * accepted ones to undoManager, which drives the Undo and Redo actions.
     */
    private UndoManager undoManager;
    private UndoableEditSupport undoSupport;
    /**
     * True while an undo, a redo or a paste runs. Each ShouldAddEdit stores the negation of this
     * flag when it is built, so edits produced as side effects of those operations are dropped
     * rather than recorded as new history.
     */
    private boolean undoRedoAction = false;

    /**
     *
     * @param actionManager
     * @param toolbox
     * @param propertyPane 
     */
    public DesignPanel(CfcEditorActionManager actionManager, Toolbox toolbox,
            PropertyPane propertyPane) {
        // A left-aligned FlowLayout places the root form's component at the top-left of the
        // content pane, at its preferred size.
        getContentPane().setLayout(new FlowLayout(FlowLayout.LEFT));
        getContentPane().setBackground(Color.white);
        this.actionManager = actionManager;
        this.toolbox = toolbox;
        this.propertyPane = propertyPane;
        handles = null;
        root = null;
        // Subscribes to the format, clipboard and undo commands handled in actionPerformed. close
        // removes the subscription again.
        actionManager.addActionListener(this);
        secItems = new Vector();
        secHandles = new Vector();
        // The glass pane must exist before setDesignMode runs, because that call shows it and
        // requests focus for it.
        glass = new GlassPane();
        setGlassPane(glass);
        setDesignMode(true);
        undoManager = new UndoManager();
        undoSupport = new UndoableEditSupport();
        undoSupport.addUndoableEditListener(new UndoAdapter());
        // Runs once at the end so the Undo and Redo actions start disabled, with their default
        // descriptions.
        refreshUndoRedo();
        if (toolbox != null) {
            // The toolbox receives this panel as its cursor component. close clears it again.
            toolbox.setCursorComponent(this);
        }

    }

    /**
     * Close the panel and detach its listeners.
     */
    protected void close() {
        // Detaches this panel from the action manager, the toolbox, the root form and the primary
        // item's property events, so a closed panel stops reacting to commands and changes.
        actionManager.removeActionListener(this);
        if (toolbox != null) {
            toolbox.setCursorComponent(null);
        }
        if (root != null) {
            root.removeComponentListener(this);
        }

        if (item != null) {
            ((CComponent) item).removePropertyChangeListener(this);
        }
    }

    /**
     * Refresh the undo and redo actions depending on what the UndoManager
     * can do.
     */
    protected void refreshUndoRedo() {
        // The action manager must supply actions named Undo and Redo. Both are cast to
        // AbstractAction and used without a null check.
        AbstractAction undoAction = (AbstractAction) actionManager.getAction(
                "Undo");
        AbstractAction redoAction = (AbstractAction) actionManager.getAction(
                "Redo");

        // When an edit is available, its presentation name becomes the tooltip and long
        // description. UndoManager prefixes the edit's own name, so an AddComponentEdit shows
        // "Undo Add Component". Otherwise generic text is restored.
        undoAction.setEnabled(undoManager.canUndo());
        if (undoManager.canUndo()) {
            String text = undoManager.getUndoPresentationName();
            undoAction.putValue(Action.SHORT_DESCRIPTION, text);
            undoAction.putValue(Action.LONG_DESCRIPTION, text);
        } else {
            undoAction.putValue(Action.SHORT_DESCRIPTION, "Undo");
            undoAction.putValue(Action.LONG_DESCRIPTION,
                    "Undo the last change.");
        }

        redoAction.setEnabled(undoManager.canRedo());
        if (undoManager.canRedo()) {
            String text = undoManager.getRedoPresentationName();
            redoAction.putValue(Action.SHORT_DESCRIPTION, text);
            redoAction.putValue(Action.LONG_DESCRIPTION, text);
        } else {
            redoAction.putValue(Action.SHORT_DESCRIPTION, "Redo");
            redoAction.putValue(Action.LONG_DESCRIPTION,
                    "Redo the last change.");
        }

    }

    /**
     * Set the root form for this design panel.
     *
     * @param obj
     */
    public void setRoot(Object obj) {
        // Arguments that are not Forms are ignored. When a form replaces an earlier one, the old
        // form is unhooked, its component removed and its design-hosted flag cleared, and all
        // handles are hidden before the new form is installed.
        if (obj instanceof Form) {
            if (root != null) {
                root.removeComponentListener(this);
                getContentPane().removeAll();
                root.setDesignHosted(false);
                // Primary handles are only hidden. Secondary handles are also detached from their
                // components, and the secondary list is emptied.
                if (handles != null) {
                    for (int i = 0; i < handles.length; i++) {
                        handles[i].setVisible(false);
                    }
                }
                if (secHandles != null) {
                    for (int i = 0; i < secHandles.size(); i++) {
                        Handle h[] = (Handle[]) secHandles.elementAt(i);
                        for (int j = 0; j < h.length; j++) {
                            h[j].setComponent(null);
                            h[j].setVisible(false);
                        }
                    }
                    secItems.removeAllElements();
                }
            }

            // The new form is marked design-hosted, listened to for resizes, and added as the only
            // child of the content pane.
            root = (Form) obj;
            root.addComponentListener(this);
            root.setDesignHosted(true);
            getContentPane().add(root.getJComponent());
        }
    }

    /**
     * Implementation of ComponentListener interface
     *
     * @param e ComponentEvent
     */
    public void componentResized(ComponentEvent e) {
        // Keeps this panel 20 pixels larger than the form's preferred size in each direction: a
        // 400x300 form gives 420x320. It then revalidates an enclosing viewport so the scroll
        // range follows. The listener is registered only on root, so root is set when this runs.
        Dimension d = root.getPreferredSize();
        Dimension nd = new Dimension(d.width + 20, d.height + 20);
        setPreferredSize(nd);

        Container p = getParent();
        if (p instanceof JViewport) {
            ((JViewport) p).revalidate();
        }
    }

    /**
     * Implementation of ComponentListener interface
     */
    public void componentMoved(ComponentEvent e) {
    }

    /**
     * Implementation of ComponentListener interface
     */
    public void componentShown(ComponentEvent e) {
    }

    /**
     * Implementation of ComponentListener interface
     */
    public void componentHidden(ComponentEvent e) {
    }

    /**
     * Record property changes of the components as undoable edits.<p>
     *
     * @param e PropertyChangeEvent
     */
    public void propertyChange(PropertyChangeEvent e) {
        // Only events from CComponents are recorded. The panel listens only to the current primary
        // item, so changes to secondary or unselected components produce no edit. When undo or
        // redo reapplies a value, the resulting event builds an edit while undoRedoAction is true,
        // so that edit is discarded.
        if (e.getSource() instanceof CComponent) {
            PropertyChangeEdit edit =
                    new PropertyChangeEdit((CComponent) e.getSource(),
                    e.getPropertyName(), e.getOldValue(), e.getNewValue());
            undoSupport.postEdit(edit);
        }
    }

    /**
     * ActionListener interface implementation.<p>
     *
     * @param evt ActionEvent
     */
    public void actionPerformed(ActionEvent evt) {
        // Commands are matched by exact string, and unknown commands are ignored. The alignment
        // and sizing group works on the primary item plus its same-parent secondaries. Cut, copy,
        // paste, undo and redo reach the same handlers as the glass pane's Ctrl shortcuts.
        String command = evt.getActionCommand();

        if (command.equals("format-align-left-command")) {
            handleAlignLeft();
        } else if (command.equals("format-align-center-command")) {
            handleAlignCenter();
        } else if (command.equals("format-align-right-command")) {
            handleAlignRight();
        } else if (command.equals("format-align-top-command")) {
            handleAlignTop();
        } else if (command.equals("format-align-middle-command")) {
            handleAlignMiddle();
        } else if (command.equals("format-align-bottom-command")) {
            handleAlignBottom();
        } else if (command.equals("format-size-width-command")) {
            handleSizeWidth();
        } else if (command.equals("format-size=height-command")) {
            handleSizeHeight();
        } else if (command.equals("format-size-both-command")) {
            handleSizeBoth();
        } else if (command.equals("format-center-horizontally-command")) {
            handleCenterHorizontally();
        } else if (command.equals("format-center-vertically-command")) {
            handleCenterVerctically();
        } else if (command.equals("cut-command")) {
            handleCut();
        } else if (command.equals("copy-command")) {
            handleCopy();
        } else if (command.equals("paste-command")) {
            handlePaste();
        } else if (command.equals("undo-command")) {
            handleUndo();
        } else if (command.equals("redo-command")) {
            handleRedo();
        }

    }

    /**
     * Copy first, then remove. The removal posts a RemoveComponentEdit, so the cut can be undone.
     * Copying itself posts nothing.
     */
    private void handleCut() {
        handleCopy();
        removeSelectedItems();
    }

    private void handleCopy() {
        // cannot copy null item or the root
        if (item == null) {
            return;
        }
        // The root form and components inside an activity are never copied; the user hears a beep
        // instead.
        if (item == root) {
            getToolkit().beep();
            return;
        }

        if (isActivityControl(item)) {
            getToolkit().beep();
            return;
        }

        // Thread priority is raised to maximum while the selection is serialized. The finally
        // block restores the previous priority even when serialization throws.
        int pri = Thread.currentThread().getPriority();
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

        try {
            Clipboard c = getToolkit().getSystemClipboard();
            Vector selected = new Vector();
            // The primary item is serialized first, then each secondary in selection order. The
            // Vector's order is the order handlePaste re-adds and reselects them.
            selected.addElement(((CComponent) item).toByteArray());
            for (int i = 0; i < secItems.size(); i++) {
                selected.addElement(((CComponent) secItems.elementAt(i)).
                        toByteArray());
            }
            SimpleSelection s = new SimpleSelection(selected, dataFlavor);
            // The same SimpleSelection object is both the contents and the clipboard owner, so it
            // learns when another owner replaces it.
            c.setContents(s, s);

        } catch (Exception e) {
            // Any failure, in serialization or in clipboard access, gives a beep and a printed
            // stack trace. No exception leaves the handler.
            getToolkit().beep();
            e.printStackTrace();
        } finally {
            Thread.currentThread().setPriority(pri);
        }
    }

    private void handlePaste() {
        Clipboard c = getToolkit().getSystemClipboard();
        Transferable t = c.getContents(this);

        if (t == null) {
            getToolkit().beep();
            return;
        }

        // A paste needs a single selected container as its target. It is refused, with a beep,
        // when nothing is selected, the item is not a CContainer, secondaries are selected, or the
        // target is an ActivityControl, a SmartEdit or a component inside an activity.
        if (item == null || !(item instanceof CContainer) || secItems.size() > 0
                || (item instanceof ActivityControl)
                || (item instanceof SmartEdit) || isActivityControl(item)) {
            getToolkit().beep();
            return;
        }

        if (isActivityControl(item)) {
            getToolkit().beep();
            return;
        }

        int pri = Thread.currentThread().getPriority();
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

        Vector items = new Vector();
        CContainer container = null;
        try {
            // Throws UnsupportedFlavorException when the clipboard holds other data, such as text.
            // The first catch below turns that into a plain beep.
            Vector components = (Vector) t.getTransferData(dataFlavor);
            container = (CContainer) item;
            // Setting the flag makes the AddComponentEdit from each doAddComponent call below
            // discard itself, so a paste is undone as one PasteComponentEdit rather than one step
            // per pasted component.
            undoRedoAction = true;

            for (int i = 0; i < components.size(); i++) {
                Object obj = CComponent.fromByteArray((byte[]) components.
                        elementAt(i));
                items.add(obj);
                // Each deserialized component is a new instance. Controls go into the selected
                // container: the first becomes the primary item, and later ones are added as
                // secondaries because they share that parent. Clipboard [Button, Label] leaves
                // Button primary and Label secondary. Non-visual components go to the root form
                // and each one replaces the selection.
                if (obj instanceof CControl) {
                    if (glass.doAddComponent((CControl) obj, container)) {
                        setSelectedItem(obj, i > 0, false);
                    }
                } else if (obj instanceof INonVisualComponent) {
                    if (glass.doAddComponent((CComponent) obj, root)) {
                        setSelectedItem(obj, false, false);
                    }
                }
            }
        } catch (java.awt.datatransfer.UnsupportedFlavorException e) {
            getToolkit().beep();
        } catch (Exception e) {
            getToolkit().beep();
            e.printStackTrace();
        } finally {
            // The finally block always restores the priority and clears undoRedoAction, and posts
            // a PasteComponentEdit only when at least one item was pasted.
            Thread.currentThread().setPriority(pri);
            undoRedoAction = false;
            if (!items.isEmpty()) {
                PasteComponentEdit edit =
                        new PasteComponentEdit(container, items);
                undoSupport.postEdit(edit);
            }

        }
    }

    private void handleUndo() {
        if (undoManager.canUndo()) {
            // The flag is set around the replay so that the removals, adds and selections it
            // performs are not recorded as new edits. It is cleared in finally even when the edit
            // throws, and the actions are refreshed only when the replay returns normally.
            undoRedoAction = true;
            try {
                undoManager.undo();
            } finally {
                undoRedoAction = false;
            }
        }
        refreshUndoRedo();
    }

    private void handleRedo() {
        if (undoManager.canRedo()) {
            undoRedoAction = true;
            try {
                undoManager.redo();
            } finally {
                undoRedoAction = false;
            }
        }
        refreshUndoRedo();
    }

    private void handleAlignLeft() {
        // Entry 0 of the list is the primary item, which acts as the reference. Fewer than two
        // controls means nothing to align. Each other control takes the primary's left x and keeps
        // its own y.
        Vector controls = getControlsWithSameParent(true);
        if (controls.size() > 1) {
            CControl dvc = (CControl) controls.elementAt(0);
            Point location = dvc.getLocation();
            int left = location.x;

            for (int i = 1; i < controls.size(); i++) {
                dvc = (CControl) controls.elementAt(i);
                location = dvc.getLocation();
                dvc.setLocation(left, location.y);
            }
        }
    }

    private void handleAlignCenter() {
        Vector controls = getControlsWithSameParent(true);
        if (controls.size() > 1) {
            CControl dvc = (CControl) controls.elementAt(0);
            Point location = dvc.getLocation();
            Point size = dvc.getSize();
            // CControl.getSize returns a Point holding width in x and height in y. With primary
            // x=100 and width 60 the centre is 130, so a 20-wide control moves to x=120. Integer
            // halving drops half a pixel for odd widths.
            int center = location.x + size.x / 2;

            for (int i = 1; i < controls.size(); i++) {
                dvc = (CControl) controls.elementAt(i);
                location = dvc.getLocation();
                size = dvc.getSize();

                dvc.setLocation(center - size.x / 2, location.y);
            }
        }
    }

    private void handleAlignRight() {
        Vector controls = getControlsWithSameParent(true);
        if (controls.size() > 1) {
            CControl dvc = (CControl) controls.elementAt(0);
            Point location = dvc.getLocation();
            Point size = dvc.getSize();
            // With primary x=100 and width 60 the right edge is 160, so a 40-wide control moves to
            // x=120 and its right edge matches.
            int right = location.x + size.x;

            for (int i = 1; i < controls.size(); i++) {
                dvc = (CControl) controls.elementAt(i);
                location = dvc.getLocation();
                size = dvc.getSize();

                dvc.setLocation(right - size.x, location.y);
            }
        }
    }

    private void handleAlignTop() {
        Vector controls = getControlsWithSameParent(true);
        if (controls.size() > 1) {
            CControl dvc = (CControl) controls.elementAt(0);
            Point location = dvc.getLocation();
            // Each other control takes the primary's top y and keeps its own x.
            int top = location.y;

            for (int i = 1; i < controls.size(); i++) {
                dvc = (CControl) controls.elementAt(i);
                location = dvc.getLocation();

                dvc.setLocation(location.x, top);
            }
        }
    }

    private void handleAlignMiddle() {
        Vector controls = getControlsWithSameParent(true);
        if (controls.size() > 1) {
            CControl dvc = (CControl) controls.elementAt(0);
            Point location = dvc.getLocation();
            Point size = dvc.getSize();
            // The middle is kept as a double and each target is rounded. With primary y=10 and
            // height 25 the middle is 22.5, so a 10-high control goes to y=round(17.5)=18.
            double middle = location.y + size.y / 2.0;

            for (int i = 1; i < controls.size(); i++) {
                dvc = (CControl) controls.elementAt(i);
                location = dvc.getLocation();
                size = dvc.getSize();

                int iMiddle = (int) Math.round(middle - (size.y / 2.0));
                dvc.setLocation(location.x, iMiddle);
            }
        }
    }

    private void handleAlignBottom() {
        Vector controls = getControlsWithSameParent(true);
        if (controls.size() > 1) {
            CControl dvc = (CControl) controls.elementAt(0);
            Point location = dvc.getLocation();
            Point size = dvc.getSize();
            // With primary y=20 and height 30 the bottom is 50, so a 12-high control moves to
            // y=38.
            int bottom = location.y + size.y;

            for (int i = 1; i < controls.size(); i++) {
                dvc = (CControl) controls.elementAt(i);
                location = dvc.getLocation();
                size = dvc.getSize();

                dvc.setLocation(location.x, bottom - size.y);
            }
        }
    }

    private void handleSizeWidth() {
        Vector controls = getControlsWithSameParent(true);
        if (controls.size() > 1) {
            CControl dvc = (CControl) controls.elementAt(0);
            Point size = dvc.getSize();
            // Every other control takes the primary's width and keeps its own height. Both the
            // preferred size and the current size are set, matching how doAdjustBounds and
            // doAddComponent keep the two together.
            int width = size.x;

            for (int i = 1; i < controls.size(); i++) {
                dvc = (CControl) controls.elementAt(i);
                size = dvc.getSize();
                Dimension d = new Dimension(width, size.y);
                dvc.setPreferredSize(d);
                dvc.setSize(width, size.y);
            }
        }
    }

    private void handleSizeHeight() {
        Vector controls = getControlsWithSameParent(true);
        if (controls.size() > 1) {
            CControl dvc = (CControl) controls.elementAt(0);
            Point size = dvc.getSize();
            // Every other control takes the primary's height and keeps its own width, again in
            // both preferred and current size.
            int height = size.y;

            for (int i = 1; i < controls.size(); i++) {
                dvc = (CControl) controls.elementAt(i);
                size = dvc.getSize();
                Dimension d = new Dimension(size.x, height);
                dvc.setPreferredSize(d);
                dvc.setSize(size.x, height);
            }
        }
    }

    private void handleSizeBoth() {
        Vector controls = getControlsWithSameParent(true);
        if (controls.size() > 1) {
            CControl dvc = (CControl) controls.elementAt(0);
            Point size = dvc.getSize();
            // Every other control takes the primary's full width and height.
            Dimension d = new Dimension(size.x, size.y);

            for (int i = 1; i < controls.size(); i++) {
                dvc = (CControl) controls.elementAt(i);
                dvc.setPreferredSize(d);
                dvc.setSize(size);
            }
        }
    }

    private void handleCenterHorizontally() {
        CControl dvc = null;
        CControl c = null;
        Point parentSize = null;
        Point size = null;
        Point location = null;

        // Unlike the alignment commands, this works with a single selected control. Each selected
        // control, the primary included, is centred inside its own parent; controls without a
        // parent are skipped. A 100-wide control in a 300-wide parent goes to x=100.
        Vector selectedControls = getSelectedControls(true);
        for (int i = 0; i < selectedControls.size(); i++) {
            dvc = (CControl) selectedControls.elementAt(i);
            c = dvc.getParent();
            if (c != null) {
                size = dvc.getSize();
                location = dvc.getLocation();
                parentSize = (c.getSize());
                dvc.setLocation((parentSize.x - size.x) / 2, location.y);
            }
        }
    }

    private void handleCenterVerctically() {
        CControl dvc = null;
        CControl c = null;
        Point parentSize = null;
        Point size = null;
        Point location = null;
        // Same as horizontal centring, along y: a 40-high control in a 200-high parent goes to
        // y=80, and its x is kept.
        Vector selectedControls = getSelectedControls(true);

        for (int i = 0; i < selectedControls.size(); i++) {
            dvc = (CControl) selectedControls.elementAt(i);
            c = dvc.getParent();
            if (c != null) {
                size = dvc.getSize();
                location = dvc.getLocation();
                parentSize = (c.getSize());
                dvc.setLocation(location.x, (parentSize.y - size.y) / 2);
            }
        }
    }

    /**
     * Determine if a visual logical component is a part of an workflow
     *
     * @param item Object
     * @return boolean
     */
    protected static boolean isActivityControl(Object item) {
        // Only a CComponent can report being in an activity. Any other object, null included,
        // yields false.
        boolean result = false;
        if (item instanceof CComponent) {
            result = ((CComponent) item).isInActivity();
        }
        return result;
    }

    /**
     * Get controls with same parent as the control.
     * For non visual controls, it is the root.
     * @param isVisual boolean
     * @return Vector
     */
    private Vector getControlsWithSameParent(boolean isVisual) {
        // The result always starts with the primary item, which the alignment and sizing handlers
        // use as their reference. With isVisual, nothing is returned unless the primary is a
        // CControl, and only CControl secondaries whose parent is the very same object are kept.
        // Without it, any primary and any secondary with that same parent are included.
        Vector v = new Vector();
        if (isVisual) {
            if (item != null && (item instanceof CControl)) {
                v.addElement(item);
                CContainer parent = ((CComponent) item).getParent();

                // find others with the same parent
                for (int i = 0; i < secItems.size(); i++) {
                    Object obj = secItems.elementAt(i);
                    if (((CComponent) obj).getParent() == parent &&
                            obj instanceof CControl) {
                        v.addElement(obj);
                    }
                }
            }
        } else {
            if (item != null) {
                v.addElement(item);
                CContainer parent = ((CComponent) item).getParent();

                // find others with the same parent
                for (int i = 0; i < secItems.size(); i++) {
                    CComponent c = (CComponent) secItems.elementAt(i);
                    if (c.getParent() == parent) {
                        v.addElement(c);
                    }
                }
            }
        }
        return v;
    }

    /**
     * Get selected items using visual or non visual criteria.
     *
     * @param isVisual boolean
     * @return Vector
     */
    private Vector getSelectedControls(boolean isVisual) {
        // Same shape as getControlsWithSameParent but with no parent filter. The primary comes
        // first, followed by CControl secondaries or, without isVisual, all secondaries.
        Vector v = new Vector();
        if (isVisual) {
            if (item != null && (item instanceof CControl)) {
                v.addElement(item);
                for (int i = 0; i < secItems.size(); i++) {
                    if (secItems.elementAt(i) instanceof CControl) {
                        v.addElement(secItems.elementAt(i));
                    }
                }
            }
        } else {
            if (item != null) {
                v.addElement(item);
                for (int i = 0; i < secItems.size(); i++) {
                    v.addElement(secItems.elementAt(i));
                }
            }
        }
        return v;
    }

    /**
     * Fetch reference to the root object.
     *
     * @return Object
     */
    public Object getRoot() {
        return root;
    }

    /**
     * Add property change listener to the glass pane control.
     *
     * @param listener PropertyChangeListener
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // The listener is also attached to the glass pane, so it receives the "message-command"
        // status events as well as this panel's "selected-command". The null check covers any call
        // made before the constructor assigns glass.
        super.addPropertyChangeListener(listener);
        if (glass != null) {
            glass.addPropertyChangeListener(listener);
        }
    }

    /**
     * Remove property change listener from the glass pane control.
     *
     * @param listener PropertyChangeListener
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        super.removePropertyChangeListener(listener);
        if (glass != null) {
            glass.removePropertyChangeListener(listener);
        }
    }

    public void addContainerListener(ContainerListener l) {
        // Container listeners go into the Swing listener list rather than through the AWT
        // container. They are reached only by fireComponentAdded and fireComponentRemoved, which
        // report components added to or removed from the designed form.
        listenerList.add(ContainerListener.class, l);
    }

    public void removeContainerListener(ContainerListener l) {
        if (l != null) {
            listenerList.remove(ContainerListener.class, l);
        }
    }

    public void fireComponentAdded(ContainerEvent evt) {
        // The listener list stores alternating class and listener entries, so the loop starts at
        // the second-to-last slot and steps by two.
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying those
        // that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ContainerListener.class) {
                ((ContainerListener) listeners[i + 1]).componentAdded(evt);
            }
        }
    }

    public void fireComponentRemoved(ContainerEvent evt) {
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying those
        // that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ContainerListener.class) {
                ((ContainerListener) listeners[i + 1]).componentRemoved(evt);
            }
        }
    }

    /**
     * Set the design mode for the glass pane controller.
     *
     * @param design boolean
     */
    public void setDesignMode(boolean design) {
        // A visible glass pane covers the form and takes its mouse input. Focus is requested so
        // key shortcuts reach the glass pane's key listener.
        glass.setVisible(design);
        glass.requestFocus();
    }

    /**
     * Create a vector of the primary and secondary selected items.
     *
     * @return Vector
     */
    protected Vector createSelectionVector() {
        // Primary first at index 0, then secondaries in order. restoreSelection depends on this
        // order. When nothing is selected, element 0 is null.
        Vector items = new Vector();
        items.addElement(item);
        for (int i = 0; i < secItems.size(); i++) {
            items.addElement(secItems.elementAt(i));
        }
        return items;
    }

    /**
     * Restore selection data from a vector.
     *
     * @param items Vector
     */
    protected void restoreSelection(Vector items) {
        // The first element replaces the selection and the rest are added as secondaries.
        // userAction is false, so restoring posts no selection edit. An empty vector makes
        // elementAt(0) throw.
        setSelectedItem(items.elementAt(0), false, false);
        for (int i = 1; i < items.size(); i++) {
            setSelectedItem(items.elementAt(i), true, false);
        }

    }

    /**
     * Method setSelectedItem.
     * @param item Object
     * @param addItem boolean
     * @param userAction boolean
     */
    public void setSelectedItem(Object item, boolean addItem,
            boolean userAction) {
        // Snapshot taken before anything changes. It becomes the old state of the
        // SelectComponentEdit posted for user actions.
        Vector oldItems = createSelectionVector();

        // Test to see if we can add this item as a secondary selection.
        if (addItem == true) {
            // A secondary is admitted only when both the current primary and the new item are
            // CControls with an identical parent. Otherwise the call is ignored, so Shift-clicking
            // a control in a different container leaves the selection as it was.
            if (!(this.item instanceof CControl) ||
                    !(item instanceof CControl)) {
                return;

            } else if (((CControl) this.item).getParent() !=
                    ((CControl) item).getParent()) {
                return;
            }
        }

        // If we are not adding an item, we need to clear all
        // the previous stuff
        if (addItem == false) {
            // A replacing selection first clears every secondary. This happens even when the same
            // primary is selected again, and in that case the method returns with no event or
            // edit, so a plain click on the primary collapses a multi-selection to it alone.
            for (int i = 0; i < secHandles.size(); i++) {
                Handle h[] = (Handle[]) secHandles.elementAt(i);
                for (int j = 0; j < h.length; j++) {
                    h[j].setComponent(null);
                    h[j].setVisible(false);
                }

            }

            secItems.removeAllElements();
            if (this.item == item) {
                return;
            }
            if (this.item != null && this.item.equals(item)) {
                return;
            }
        }

        // check if item exists in list of secondary items
        if (addItem == true) {
            // An item already selected, as primary or secondary, is not added twice.
            if (item.equals(this.item)) {
                return;
            }
            for (int i = 0; i < secItems.size(); i++) {
                if (item.equals(secItems.elementAt(i))) {
                    return;
                }
            }
        }

        CComponent component = null;
        // Items that are not CComponents leave component null, so their handles carry no component
        // and are hidden.
        if (item instanceof CComponent) {
            component = (CComponent) item;
        }

        // Create handles if necessary and add them
        if (handles == null) {
            // Handles are created once with indices 0 through 8 and the primary flag set. They are
            // added to the glass pane, whose null layout lets them be placed by absolute bounds.
            handles = new Handle[9];
            handles[0] = new Handle(this, component, 0, true);
            handles[1] = new Handle(this, component, 1, true);
            handles[2] = new Handle(this, component, 2, true);
            handles[3] = new Handle(this, component, 3, true);
            handles[4] = new Handle(this, component, 4, true);
            handles[5] = new Handle(this, component, 5, true);
            handles[6] = new Handle(this, component, 6, true);
            handles[7] = new Handle(this, component, 7, true);
            handles[8] = new Handle(this, component, 8, true);

            for (int i = 0; i < handles.length; i++) {
                glass.add(handles[i]);
            }
        }

        // We allocate one Handle[] for each extra item added, so we should
        // "resuse" the ones we created before.
        if (addItem == true) {
            // The new secondary takes the next slot. An existing handle array for that slot is
            // reused; a new one is created only when the list has grown past all earlier arrays.
            int index = secItems.size();
            secItems.addElement(item);

            // create the extra handles if necessary
            Handle h[] = null;
            if (index >= secHandles.size()) {
                h = new Handle[9];
                h[0] = new Handle(this, component, 0, false);
                h[1] = new Handle(this, component, 1, false);
                h[2] = new Handle(this, component, 2, false);
                h[3] = new Handle(this, component, 3, false);
                h[4] = new Handle(this, component, 4, false);
                h[5] = new Handle(this, component, 5, false);
                h[6] = new Handle(this, component, 6, false);
                h[7] = new Handle(this, component, 7, false);
                h[8] = new Handle(this, component, 8, false);

                for (int i = 0; i < h.length; i++) {
                    glass.add(h[i]);
                }
                secHandles.addElement(h);
            } else {
                h = (Handle[]) secHandles.elementAt(index);
            }
            // Set the visibility on the extra handles appropriately
            for (int i = 0; i < h.length; i++) {
                h[i].setComponent(component);
                if (component instanceof CControl) {
                    h[i].setVisible(true);
                } else {
                    h[i].setVisible(false);
                }
                h[i].setEnabled(false);
                handles[i].setEnabled(false);
            }
        } else {
            // Set the visibility on the handles appropriately
            // Note this is so it happens when handles[] are initially created.
            if (handles != null) {
                // On a replacing selection the primary handles follow the new item: shown and
                // enabled for a CControl, hidden and disabled for anything else.
                for (int i = 0; i < handles.length; i++) {
                    handles[i].setComponent(component);
                    if (component instanceof CControl) {
                        handles[i].setVisible(true);
                        handles[i].setEnabled(true);

                    } else {
                        handles[i].setVisible(false);
                        handles[i].setEnabled(false);
                    }
                }
            }
        }

        // we only change the primary item on a non-add
        if (addItem == false) {
            // Only a replacing selection changes the primary. The property listener moves from the
            // old item to the new one, which limits recorded property edits to the current primary
            // item. Listeners then receive "selected-command" with the old and new items.
            Object oldItem = this.item;
            this.item = item;

            // Track and notify for property changes.
            if (oldItem != null) {
                ((CComponent) oldItem).removePropertyChangeListener(this);
            }

            if (item != null) {
                ((CComponent) item).addPropertyChangeListener(this);
            }

            firePropertyChange("selected-command", oldItem, item);

        }

        // Only selections marked as user actions, which are the glass pane's mouse clicks, become
        // undoable. Selections made by adds, pastes, removals and restores pass false.
        if (userAction) {
            SelectComponentEdit edit =
                    new SelectComponentEdit(oldItems,
                    createSelectionVector());
            undoSupport.postEdit(edit);

        }

        // Make sure key events get picked up
        glass.requestFocus();
    }

    /**
     * Method activate.
     */
    public void activate() {
        // The focus request runs after events already queued have been handled, which is how the
        // focus listener regains focus after it has moved to a tabbed pane.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                glass.requestFocus();
            }

        });


    }

    /**
     * Add a bean from toolpalette to this designer.
     *
     * @param bean Object
     */
    public void addBean(Object bean) {
        // The bean is placed at the next default grid point. The drop container is whatever
        // container lies under that point, and the bean becomes the primary selection only if the
        // add succeeded.
        boolean added = false;
        if (bean instanceof CComponent) {
            added = glass.doAddComponent((CComponent) bean,
                    getDefaultPoint());
        }
        if (added) {
            setSelectedItem(bean, false, false);
        }
    }

    /**
     * Method addSelectedItem.
     */
    public void addSelectedItem() {
        // A new toolbox bean goes into the selected item when the bean is a control and the
        // selected item is a container, and into the root form otherwise. The container overload
        // of doAddComponent keeps the bean's own location, or 0,0 when it has none.
        Object bean = toolbox.getNewToolboxBean();
        if (bean != null) {
            CContainer container = root;
            if (bean instanceof CControl && item instanceof CContainer) {
                container = (CContainer) item;
            }
            if (glass.doAddComponent((CComponent) bean, container)) {
                setSelectedItem(bean, false, false);
            }
        }
    }

    /**
     * Method removeSelectedItems.
     */
    public void removeSelectedItems() {
        // Nothing is removed when the selection is empty or is the root, or when the primary is
        // inside an activity and is not a SmartEdit.
        if (item == null || item == root || (isActivityControl(item) &&
                !(item instanceof SmartEdit))) {
            return;
        }
        // capture current selection before removing item
        Vector items = createSelectionVector();
        CContainer parent = ((CComponent) item).getParent();

        // Ensure propertypane gets dereferences before we trash item.
        propertyPane.setSelectedItem(null);
        if (item instanceof CComponent) {
            glass.doRemoveComponent((CComponent) item);
            // The status message joins base name and name: base "Button" and name "Button1" give
            // "Component Removed: Button Button1", sent as a "message-command" event from the
            // glass pane.
            String msg = ((CComponent) item).getBaseName();
            msg += " " + ((CComponent) item).getName();
            String message = "Component Removed: " + msg;
            glass.doFirePropertyChange(message);
        }


        // Remove secondary items if any
        for (int i = 0; i < secItems.size(); i++) {
            Object obj = secItems.elementAt(i);
            if (obj instanceof CComponent) {
                glass.doRemoveComponent((CComponent) obj);
                String msg = ((CComponent) obj).getBaseName();
                msg += " " + ((CComponent) obj).getName();
                String message = "Component Removed: " + msg;
                glass.doFirePropertyChange(message);
            }
        }
        // A single edit covers the primary and all secondaries, so one undo restores the whole
        // multi-removal.
        RemoveComponentEdit edit =
                new RemoveComponentEdit(parent, items);
        undoSupport.postEdit(edit);

        // Set selection to root object
        setSelectedItem(getRoot(), false, false);

        // Used to ensure the area gets cleaned up ok
        glass.invalidate();

    }

    /**
     * Method removeBean.
     * @param bean
     */
    public void removeBean(Object bean) {
        // Unlike removeSelectedItems, this posts no undo edit and sends no status message. Null
        // and the root form are ignored.
        if (bean == null || bean == root) {
            return;
        }

        if (bean instanceof CComponent) {
            glass.doRemoveComponent((CComponent) bean);
        }

        // Set selection back to root object
        setSelectedItem(getRoot(), false, false);
    }

    /**
     * Method getDefaultPoint.
     * @return Point
     */
    protected Point getDefaultPoint() {
        // Points step diagonally by 10. In a 200x150 panel, the point (140,100) moves to
        // (150,110). On the next call 110+50 exceeds 150, so the point resets and (10,10) is
        // returned.
        Dimension size = getSize();

        // Place components in a grid pattern
        if (newPoint.x + WRAPPER_SIZE > size.width ||
                newPoint.y + WRAPPER_SIZE > size.height) {
            newPoint.move(0, 0);
        }

        newPoint.translate(GRID_SIZE, GRID_SIZE);

        return newPoint;
    }

    /**
     * Move the selected contorl or boudns down
     *
     * @param shiftPressed boolean
     * @param controlPressed boolean
     */
    protected void arrowDownPressed(boolean shiftPressed,
            boolean controlPressed) {
        // Shift resizes, otherwise the control moves; Ctrl selects the 1-pixel step, otherwise the
        // 5-pixel step. Down and Right increase, Up and Left decrease, so Shift+Ctrl+Down grows
        // the height by one pixel.
        if (shiftPressed) {
            int amount = controlPressed ? MINOR_SIZE : MAJOR_SIZE;
            adjustBounds(BOUNDS_HEIGHT, amount, true);
        } else {
            int amount = controlPressed ? MINOR_MOVE : MAJOR_MOVE;
            adjustBounds(BOUNDS_Y, amount, true);
        }
    }

    /**
     * Move the selected contorl or bound up
     *
     * @param shiftPressed boolean
     * @param controlPressed boolean
     */
    protected void arrowUpPressed(boolean shiftPressed,
            boolean controlPressed) {
        if (shiftPressed) {
            int amount = controlPressed ? MINOR_SIZE : MAJOR_SIZE;
            adjustBounds(BOUNDS_HEIGHT, amount, false);
        } else {
            int amount = controlPressed ? MINOR_MOVE : MAJOR_MOVE;
            adjustBounds(BOUNDS_Y, amount, false);
        }
    }

    /**
     * Adjust the bounds to the right
     *
     * @param shiftPressed boolean
     * @param controlPressed boolean
     */
    protected void arrowRightPressed(boolean shiftPressed,
            boolean controlPressed) {
        if (shiftPressed) {
            int amount = controlPressed ? MINOR_SIZE : MAJOR_SIZE;
            adjustBounds(BOUNDS_WIDTH, amount, true);
        } else {
            int amount = controlPressed ? MINOR_MOVE : MAJOR_MOVE;
            adjustBounds(BOUNDS_X, amount, true);
        }
    }

    /**
     * Adjust bounds to the left
     *
     * @param shiftPressed boolean
     * @param controlPressed boolean
     */
    protected void arrowLeftPressed(boolean shiftPressed,
            boolean controlPressed) {
        if (shiftPressed) {
            int amount = controlPressed ? MINOR_SIZE : MAJOR_SIZE;
            adjustBounds(BOUNDS_WIDTH, amount, false);
        } else {
            int amount = controlPressed ? MINOR_MOVE : MAJOR_MOVE;
            adjustBounds(BOUNDS_X, amount, false);
        }
    }

    /**
     * Update the property view for the main item.
     */
    protected void updateProperties() {
        // Keyboard moves and resizes bypass the property pane, so it is refreshed afterwards to
        // show the new bounds.
        if (propertyPane != null) {
            propertyPane.refresh();
        }
    }

    /**
     * This looks at the consituent component for bounds data and adjusts
     * the bounds coordinates as necessary.
     *
     * @param which
     * @param amount
     * @param increase
     */
    private void adjustBounds(int which, int amount, boolean increase) {
        // Needs a primary CControl. The primary and then each CControl secondary are adjusted
        // separately, each snapped to the grid from its own current value, so a multi-selection
        // can end up on a common grid line.
        if (item == null || !(item instanceof CControl)) {
            return;
        }

        doAdjustBounds((CControl) item, which, amount, increase);
        for (int i = 0; i < secItems.size(); i++) {
            CComponent c = (CComponent) secItems.elementAt(i);
            if (c instanceof CControl) {
                doAdjustBounds((CControl) c, which, amount, increase);
            }

        }
        updateProperties();
    }

    /**
     * Reset bounds values
     *
     * @param c CControl
     * @param which int
     * @param amount int
     * @param increase boolean
     */
    private void doAdjustBounds(CControl c, int which, int amount,
            boolean increase) {
        // The root form keeps its position but can be resized. After any change the preferred size
        // is set to the new width and height so that the two stay equal. Controls with no bounds
        // are left alone.
        Rectangle current = c.getBounds();
        if (current != null) {
            int x = current.x;
            int y = current.y;
            int width = current.width;
            int height = current.height;

            switch (which) {
            case BOUNDS_X:
                // cannot change x,y of root
                if (c != root) {
                    x = adjustBoundsValue(x, amount, increase);
                }
                break;
            case BOUNDS_Y:
                // cannot change x,y of root
                if (c != root) {
                    y = adjustBoundsValue(y, amount, increase);
                }
                break;
            case BOUNDS_WIDTH:
                width = adjustBoundsValue(width, amount, increase);
                // Shrinking a 7-wide control by 5 snaps to 5; shrinking it again gives 0, which
                // the floor lifts back to 5.
                width = width < MIN_WIDTH ? MIN_WIDTH : width;
                break;
            case BOUNDS_HEIGHT:
                height = adjustBoundsValue(height, amount, increase);
                height = height < MIN_HEIGHT ? MIN_HEIGHT : height;
                break;
            default:
                break;
            }

            c.setBounds(x, y, width, height);
            c.setPreferredSize(new Dimension(width, height));

        }
    }

    /**
     * Adjust bounds
     *
     * @param current int - current value
     * @param amount int - unit of measure
     * @param increase boolean
     * @return int - adjust value
     */
    private int adjustBoundsValue(int current, int amount, boolean increase) {
        // Both directions snap to multiples of amount. Increasing 12 by 5 gives 15 and increasing
        // 15 gives 20. Decreasing 12 gives 10, and decreasing a value already on the grid, such as
        // 10, gives 5. With amount 1 this is plain plus or minus one. Callers pass only 1 or 5, so
        // there is no division by zero.
        int value = current;
        if (increase) {
            value = (current / amount) * amount + amount;
        } else {
            value = (current / amount) * amount;
            if (value == current) {
                value -= amount;
            }
        }
        return value;
    }

    /**
     * This component will paint a box over itself when the user clicks the
     * mouse.
     *
     * @see java.awt.event.MouseListener
     */
    public class GlassPane extends JPanel implements MouseListener,
            MouseMotionListener, KeyListener {

        /**
         * startPt and endPt are the corners of the current drag in glass-pane coordinates. source
         * and target hold the objects under the pointer at the press and during the drag.
         * wasAddClick records whether the last release dropped a toolbox bean.
         */
        private Point startPt;
        private Point endPt;
        private Object source;
        private Object target;
        private boolean wasAddClick = false;
        private final int MIN_WIDTH = 10;
        private final int MIN_HEIGHT = 10;
        /**
         * Modifier state is tracked from key presses and releases because the arrow keys act in
         * keyReleased, and clicks use these flags rather than the event's own modifiers.
         */
        private boolean shiftPressed = false;
        private boolean controlPressed = false;

        /**
         * Creates a new instance of the GlassPane.
         */
        public GlassPane() {
            // A non-opaque pane lets the form show through. The null layout lets handles be
            // positioned by absolute bounds.
            setOpaque(false);

            // absolute positioning if this pane
            setLayout(null);

            source = null;
            target = null;
            startPt = null;
            endPt = null;

            addMouseListener(this);
            addMouseMotionListener(this);
            addKeyListener(this);

            // Ensure focus is retrieved by necessary events
            addFocusListener(new FocusAdapter() {

                public void focusLost(FocusEvent e) {
                    // When focus moves to a tabbed pane while Shift or Ctrl is held, focus is
                    // requested back later through activate, so the modifier's release still
                    // reaches keyReleased and clears its flag.
                    if ((shiftPressed || controlPressed)
                            && e.getOppositeComponent() instanceof JTabbedPane) {
                        activate();
                    }
                }

            });

        }

        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            // The rubber band is drawn only while a toolbox item is chosen. Dragging up or left
            // gives a negative width or height, for which Graphics.drawRect draws nothing.
            if (startPt != null && endPt != null &&
                    toolbox.isItemSelected()) {
                g.setColor(Color.blue);
                g.drawRect(startPt.x, startPt.y, endPt.x - startPt.x,
                        endPt.y - startPt.y);
            }
        }

        // Implementation of KeyListener interface
        public void keyTyped(KeyEvent evt) {
        }

        public void keyPressed(KeyEvent evt) {

            // capture modifiers...
            if (evt.getKeyCode() == KeyEvent.VK_SHIFT) {
                shiftPressed = true;
            } else if (evt.getKeyCode() == KeyEvent.VK_CONTROL) {
                controlPressed = true;
            }

            // Clipboard and undo shortcuts fire on key press and need the glass pane to hold
            // focus. Ctrl+Y is redo and Ctrl+Z is undo.
            if (evt.getKeyCode() == KeyEvent.VK_C && evt.isControlDown()) {
                handleCopy();
            } else if (evt.getKeyCode() == KeyEvent.VK_X &&
                    evt.isControlDown()) {
                handleCut();
            } else if (evt.getKeyCode() == KeyEvent.VK_V &&
                    evt.isControlDown()) {
                handlePaste();
            } else if (evt.getKeyCode() == KeyEvent.VK_Y &&
                    evt.isControlDown()) {
                handleRedo();
            } else if (evt.getKeyCode() == KeyEvent.VK_Z &&
                    evt.isControlDown()) {
                handleUndo();
            }
        }

        public void keyReleased(KeyEvent evt) {
            // Delete and the arrow keys act on release, using the modifier flags tracked above.
            // Each release gives one step of moving or resizing.
            if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
                removeSelectedItems();
            } else if (evt.getKeyCode() == KeyEvent.VK_SHIFT) {
                shiftPressed = false;
            } else if (evt.getKeyCode() == KeyEvent.VK_CONTROL) {
                controlPressed = false;
            } else if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
                arrowLeftPressed(shiftPressed, controlPressed);
            } else if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
                arrowRightPressed(shiftPressed, controlPressed);
            } else if (evt.getKeyCode() == KeyEvent.VK_UP) {
                arrowUpPressed(shiftPressed, controlPressed);
            } else if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
                arrowDownPressed(shiftPressed, controlPressed);
            }
        }

        // Implementation of MouseListener interface
        public void mouseClicked(MouseEvent evt) {
            // AWT delivers the release before the click, so a click that just dropped a toolbox
            // bean does not also change the selection. Otherwise the control under the pointer is
            // selected, or added as a secondary when Shift is held, and recorded as an undoable
            // selection.
            if (!wasAddClick) {
                Object obj = resolveObject(evt);
                if (obj != null) {
                    setSelectedItem(obj, shiftPressed, true);
                }
            }
        }

        public void mouseEntered(MouseEvent evt) {
        }

        public void mouseExited(MouseEvent evt) {
        }

        /**
         * Set up for drawing the rectangle on the GlassPane component at
         * mouse pressed time<p>
         *
         * @param evt MouseEvent
         */
        public void mousePressed(MouseEvent evt) {
            // Pressing takes focus so that later key events arrive here. Popup-trigger presses are
            // ignored. A drag start point is kept only when the press lands on a component.
            requestFocus();

            if (!evt.isPopupTrigger()) {
                source = resolveObject(evt);
                if (source != null) {
                    startPt = evt.getPoint();
                } else {
                    startPt = null;
                }

            }

        }

        /**
         * Method resolveObject.
         */
        public Object resolveObject(MouseEvent evt) {
            Object obj = null;

            if (obj == null || obj == this) {
                // The point is hit-tested against the root form, which returns the control found
                // there or null over empty space.
                obj = root.findControlAt(evt.getPoint());
            }

            return obj;
        }

        /**
         * User is dragging the mouse.  We need to create and move a rectangle.<p>
         *
         * @param evt MouseEvent
         */
        public void mouseDragged(MouseEvent evt) {
            target = resolveObject(evt);
            endPt = evt.getPoint();

            // The drag target is cleared when the press started on nothing, when the pointer is
            // still over the source, or when it reaches the root form. The repaint redraws the
            // rubber band up to the new end point.
            if (source == null) {
                target = null;
            } else {
                if (source.equals(target) || root.equals(target)) {
                    target = null;
                }
            }
            repaint();
        }

        public void mouseMoved(MouseEvent evt) {
        }

        /**
         * Method mouseReleased.
         * @param evt MouseEvent
         */
        public void mouseReleased(MouseEvent evt) {
            if (!evt.isPopupTrigger()) {
                // With a toolbox item chosen, the release drops a new bean, sized from the press
                // and drag points. wasAddClick is set for the click that follows. All drag state
                // is reset either way so the next gesture starts clean.
                if (toolbox.isItemSelected()) {
                    doAddBean(evt.getPoint());
                    wasAddClick = true;
                } else {
                    wasAddClick = false;
                }
                source = null;
                target = null;
                startPt = null;
                endPt = null;

                repaint();
            }
        }

        /**
         * Method doAddBean.
         * @param mousePt
         */
        private void doAddBean(Point mousePt) {
            Object bean = toolbox.getNewToolboxBean();
            boolean added = false;
            if (bean == null) {
                return;
            }
            if (bean instanceof GanttChart) {
                // A Gantt chart dropped from the toolbox starts with one column called "name".
                GanttChartColumn columns[] = {new GanttChartColumn("name")};
                ((GanttChart) bean).setColumns(columns);
            }

            if (bean instanceof CComponent) {
                added = doAddComponent((CComponent) bean, mousePt);
            }
            if (added) {
                setSelectedItem(bean, false, false);
            }
        }

        /**
         * Method doAddComponent.
         * @param comp
         * @param mousePt
         * @return boolean
         */
        public boolean doAddComponent(CComponent comp, Point mousePt) {
            // The drop container is the container under the point, or null when the point is over
            // a non-container control. A card dropped onto a card is moved up to that card's own
            // container.
            CContainer container = getDropContainer(mousePt);

            // If we are trying to drop a card inside a card
            // try to place it in the cards parent form
            if (comp instanceof Card && container instanceof Card) {
                container = container.getContainer();
            }

            if (container == null ||
                    container instanceof ActivityControl ||
                    isActivityControl(container)) {
                return false;

            }
            // Without a drag, the drop point is the start and the end is 10 pixels right and down.
            // A press and release at (50,40) gives an end of (60,50), which is a 10x10 size.
            if (startPt == null) {
                startPt = mousePt;
            }
            if (endPt == null) {
                endPt = (Point) startPt.clone();
                endPt.translate(GRID_SIZE, GRID_SIZE);
            }

            Dimension size = new Dimension(endPt.x - startPt.x,
                    endPt.y - startPt.y);

            if (comp instanceof CControl) {
                // Get (or set) the size of how the component wants to look
                if (endPt.x == startPt.x && endPt.y == startPt.y) {
                    // A drag of zero size uses the control's preferred size. Every drop is then
                    // raised to at least the preferred size, so a 30x8 drag with a preferred size
                    // of 75x23 gives 75x23.
                    size = ((CControl) comp).getPreferredSize();
                }

                // Ensure minimum height based on template of toolbox item
                Dimension minSize = ((CControl) comp).getPreferredSize();
                size.width = Math.max(size.width, minSize.width);
                size.height = Math.max(size.height, minSize.height);

                // adjust coordinates for parent hierarchy positioning
                CContainer p = container;
                // Converts the drop point into the container's coordinates by subtracting the
                // location of each ancestor up the chain. A drop at (120,90) into a panel at
                // (100,50) on a form at (0,0) gives (20,40). startPt is changed in place.
                while (p != null) {
                    Point location = p.getLocation();
                    startPt.translate(-location.x, -location.y);
                    p = p.getParent();
                }

                // set the bounds of the component
                ((CControl) comp).setBounds(startPt.x, startPt.y,
                        size.width, size.height);
                ((CControl) comp).setPreferredSize(new Dimension(size.width,
                        size.height));
            }

            // The name is settled before the component joins the container. Non-visual components
            // are redirected to the root form whatever lies under the drop point.
            createName(comp);
            if (comp instanceof INonVisualComponent) {
                container = root;
            }
            try {
                container.add(comp);
            } catch (IllegalArgumentException ie) {
                // e.g. attempt to add a component the wrong parent, such
                // as a card to a non-form container
                // Fail silently.
                return false;
            }
            // Reached only after a successful add, so a rejected add posts no edit and sends no
            // event.
            container.validate();

            // The selection snapshot is taken before the caller selects the new bean. Undoing the
            // add therefore restores the earlier selection.
            AddComponentEdit edit =
                    new AddComponentEdit(container, comp,
                    createSelectionVector());
            undoSupport.postEdit(edit);

            // notify listeners
            fireComponentAdded(new CContainerEvent(
                    container,
                    ContainerEvent.COMPONENT_ADDED,
                    comp));
            return true;
        }

        /**
         * Method doAddComponent.
         *
         * @param comp
         * @param container
         * @return boolean
         */
        public boolean doAddComponent(CComponent comp, CContainer container) {
            // Used by paste, redo, undo of removals and addSelectedItem. It keeps the component's
            // own location, defaulting to 0,0, sizes it to its preferred size, and settles its
            // name before checking that the container accepts drops.
            if (comp instanceof CControl) {
                Dimension size =
                        ((CControl) comp).getPreferredSize();
                Point location = ((CControl) comp).getLocation();
                if (location == null) {
                    location = new Point(0, 0);
                }

                // set the bounds of the component
                ((CControl) comp).setBounds(location.x, location.y,
                        size.width, size.height);
                ((CControl) comp).setPreferredSize(new Dimension(size.width,
                        size.height));
            }

            createName(comp);

            if (container == null ||
                    container instanceof ActivityControl ||
                    isActivityControl(container)) {
                return false;
            }
            container.add(comp);
            container.validate();

            // Recursively add components if necessary.
            if (comp instanceof CContainer) {
                // Each child of a container is passed to this same method with the container as
                // target. So every child gets the name check, its own edit and its own
                // component-added event.
                CComponent childComponents[] = ((CContainer) comp).
                        getControls();
                if (childComponents != null) {
                    for (int i = 0; i < childComponents.length; i++) {
                        doAddComponent(childComponents[i], (CContainer) comp);
                    }
                }
            }

            AddComponentEdit edit =
                    new AddComponentEdit(container, comp,
                    createSelectionVector());
            undoSupport.postEdit(edit);

            // notify listeners
            fireComponentAdded(new CContainerEvent(
                    container,
                    ContainerEvent.COMPONENT_ADDED,
                    comp));
            return true;
        }

        /**
         * Method createName.
         * @param comp
         */
        private void createName(CComponent comp) {
            // A non-blank name that no control in the root form uses yet is kept. Otherwise the
            // base name gets the smallest free counter from 1, so base "Label" with Label1 and
            // Label2 taken gives Label3. Pasted copies pass through here as well.
            String name = comp.getName();
            boolean looking = true;
            int start = 1;

            // creating a component from toolbox, look for associated name
            // otherwise just set it up with counter int and sequence
            // Paste going thru here too so we'll use similar code
            if (name != null &&
                    name.trim().length() > 0 &&
                    root.findNamedControl(name) == null) {
                return;
            }
            while (looking) {
                name = comp.getBaseName() + start;
                if (root.findNamedControl(name) == null) {
                    comp.setName(name);
                    looking = false;
                } else {
                    start++;
                }
            }
        }

        /**
         * Method getDropContainer.
         * @param point Point
         * @return CContainer
         */

        private CContainer getDropContainer(Point point) {
            if (point != null) {
                // Every non-null point is resolved by getDropContainer_. The lookup below runs
                // only for a null point: it looks up the control in the root form, and when that
                // control's BeanInfo marks it as a container with a named delegate method, it
                // calls that method and uses the returned CContainer. Reflection failures are
                // printed and give null.
                return getDropContainer_(point);
            }

            CContainer container = null;
            target = root.getControlAt(point);

            if (target != null) {
                BeanInfo info = BeanInfoFactory.getBeanInfo(target.getClass());
                if (info != null) {
                    BeanDescriptor desc = info.getBeanDescriptor();
                    Boolean flag = (Boolean) desc.getValue("isContainer");
                    if (flag != null && flag.booleanValue()) {

                        String methodName = (String) desc.getValue(
                                "containerDelegate");
                        if (methodName != null) {
                            try {
                                Method method = target.getClass().getMethod(
                                        methodName, new Class[0]);
                                Object delegate = method.invoke(target,
                                        new Object[0]);
                                container = (CContainer) delegate;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }
            return container;
        }

        /**
         * Method getDropContainer_.
         * @param point Point
         * @return CContainer
         */

        private CContainer getDropContainer_(Point point) {
            CContainer container = null;
            // The control under the point is a drop target only when it is itself a CContainer.
            // Over a plain control the result is null and the add is refused; its parent is not
            // tried.
            target = root.findControlAt(point);
            if (target != null && target instanceof CContainer) {
                container = (CContainer) target;
            }
            return container;
        }

        /**
         * Method doFirePropertyChange.
         * @param message
         */
        protected void doFirePropertyChange(String message) {
            // Status text goes out as "message-command" with an empty old value. Listeners added
            // through the outer addPropertyChangeListener are registered here too, so they receive
            // it.
            firePropertyChange("message-command",
                    "", message);
        }

        /**
         * Method doRemoveComponent.
         * @param comp
         */
        public void doRemoveComponent(CComponent comp) {

            // Check both spliptpane containers and normal containers.
            CContainer container = comp.getParent();
            // A split pane holds its children in left and right slots, so a child is detached by
            // clearing its slot. Other components are removed from their parent, or from the root
            // form when they have none, and the event then names the root as the container.
            if (container instanceof SplitPane) {

                SplitPane parent = (SplitPane) container;
                // remove from spliptpane relationship
                if (comp == parent.getLeftComponent()) {
                    parent.setLeftComponent(null);
                } else if (comp == parent.getRightComponent()) {
                    parent.setRightComponent(null);
                }
            } else {
                if (container == null) {
                    container = root;
                    root.remove(comp);
                } else {
                    container.remove(comp);
                }
            }

            // The whole form is validated again after any removal, whichever container held the
            // component.
            root.validate();
            // Notify listeners
            fireComponentRemoved(new CContainerEvent(
                    container,
                    ContainerEvent.COMPONENT_REMOVED,
                    comp));
        }
    }

    /**
     * Bridges undoSupport to undoManager. Only ShouldAddEdit instances whose flag allows recording
     * are added, and any other edit type is ignored. The Undo and Redo actions are refreshed after
     * each accepted edit.
     */
    class UndoAdapter implements UndoableEditListener {

        public void undoableEditHappened(UndoableEditEvent evt) {
            UndoableEdit edit = evt.getEdit();
            if (edit instanceof ShouldAddEdit) {
                // only record a change if it should be added
                if (((ShouldAddEdit) edit).shouldAdd()) {
                    undoManager.addEdit(edit);
                    refreshUndoRedo();
                }
            }
        }

    }

    /**
     * Used to support undo/redo on edits to the design page.
     *
     */
    abstract class ShouldAddEdit extends AbstractUndoableEdit {

        /**
         * Fixed when the edit is built, while the current undoRedoAction value is known.
         */
        private boolean shouldAdd;

        /**
         * ShouldAddEdit.
         * Abstract class to take advantage of the private member
         * regardingt whether or not to add the edit.
         */
        public ShouldAddEdit() {
            // An edit built while an undo, redo or paste is running is never recorded. For
            // example, the AddComponentEdit created by doAddComponent during
            // RemoveComponentEdit.undo is discarded.
            this.shouldAdd = !undoRedoAction;
        }

        /**
         * shouldAdd.
         * @return Returns the shouldAdd.
         */
        public boolean shouldAdd() {
            return shouldAdd;
        }

    }

    /**
     * Facilitates the ability to undo adding a component.
     *
     */
    @SuppressWarnings("serial")

    class AddComponentEdit extends ShouldAddEdit {

        private CContainer parent;
        private CComponent component;
        private Vector selectedItems;

        public AddComponentEdit(CContainer parent, CComponent component,
                Vector selectedItems) {
            super();
            this.parent = parent;
            this.component = component;
            this.selectedItems = selectedItems;
        }

        /**
         * undo.
         * @see javax.swing.undo.AbstractUndoableEdit#undo()
         */
        public void undo() throws CannotUndoException {
            // in essence this will undo the add by removing the current
            // selection which should be the one that was added.
            setSelectedItem(component, false, false);
            // Selecting the added component alone and removing it reverses the add. The
            // RemoveComponentEdit that removeSelectedItems posts is discarded because undo is
            // running. The selection from before the add is then restored.
            removeSelectedItems();
            restoreSelection(selectedItems);

        }

        /**
         * redo.
         * @see javax.swing.undo.AbstractUndoableEdit#redo()
         */
        public void redo() throws CannotRedoException {
            // Re-adds the same component instance to its original container at its current
            // location, then makes it the primary selection again.
            glass.doAddComponent(component, parent);
            setSelectedItem(component, false, false);
        }

        /**
         * canUndo.
         * @see javax.swing.undo.AbstractUndoableEdit#canUndo()
         */
        public boolean canUndo() {
            return true;
        }

        /**
         * canRedo.
         * @see javax.swing.undo.AbstractUndoableEdit#canRedo()
         */
        public boolean canRedo() {
            return true;
        }

        /**
         *
         * @see javax.swing.undo.AbstractUndoableEdit#getPresentationName()
         */
        public String getPresentationName() {
            return "Add Component";
        }

    }

    /**
     * Facilitates ability to undo/redo removing a component.
     *
     */
    @SuppressWarnings("serial")

    class RemoveComponentEdit extends ShouldAddEdit {

        private CContainer parent;
        private Vector items;

        public RemoveComponentEdit(CContainer parent, Vector items) {
            super();
            this.parent = parent;
            this.items = items;
        }

        /**
         * undo.
         * @see javax.swing.undo.AbstractUndoableEdit#undo()
         */
        public void undo() throws CannotUndoException {
            // Re-adds each removed component to the captured parent in selection order, then
            // restores the selection as it was before the removal.
            for (int i = 0; i < items.size(); i++) {
                glass.doAddComponent((CComponent) items.elementAt(i), parent);
            }
            restoreSelection(items);
        }

        /**
         * redo.
         * @see javax.swing.undo.AbstractUndoableEdit#redo()
         */
        public void redo() throws CannotRedoException {
            // Selects the same components again and removes them. The edit that removal posts is
            // discarded because redo is running.
            restoreSelection(items);
            removeSelectedItems();
        }

        /**
         * canUndo.
         * @see javax.swing.undo.AbstractUndoableEdit#canUndo()
         */
        public boolean canUndo() {
            return true;
        }

        /**
         * canRedo.
         * @see javax.swing.undo.AbstractUndoableEdit#canRedo()
         */
        public boolean canRedo() {
            return true;
        }

        /**
         *
         * @see javax.swing.undo.AbstractUndoableEdit#getPresentationName()
         */
        public String getPresentationName() {
            return "Remove Component";
        }

    }

    /**
     * Facilitates ability to undo/redo pasting a component.
     *
     */
    @SuppressWarnings("serial")

    class PasteComponentEdit extends ShouldAddEdit {

        private CContainer parent;
        private Vector items;

        /**
         * PasteComponentEdit.
         * Allows undo action to remove what was pasted since components
         * always need to be re-created and they are different instances from
         * what is copied on the clipboard.
         *
         * @param parent
         * @param items
         */
        public PasteComponentEdit(CContainer parent, Vector items) {
            super();
            this.parent = parent;
            this.items = items;
        }

        /**
         * undo.
         * @see javax.swing.undo.AbstractUndoableEdit#undo()
         */
        public void undo() throws CannotUndoException {
            // Selects the pasted instances, removes them, then selects the paste target again.
            restoreSelection(items);
            removeSelectedItems();
            setSelectedItem(parent, false, false);
        }

        /**
         * redo.
         * @see javax.swing.undo.AbstractUndoableEdit#redo()
         */
        public void redo() throws CannotRedoException {
            // Re-adds the same instances the paste created, following the selection rules of the
            // paste loop: controls to the stored container, the first as primary and the rest as
            // secondaries, and non-visual components to the root form.
            for (int i = 0; i < items.size(); i++) {
                Object obj = items.elementAt(i);
                if (obj instanceof CControl) {
                    if (glass.doAddComponent((CControl) obj, parent)) {
                        setSelectedItem(obj, i > 0, false);
                    }
                } else if (obj instanceof INonVisualComponent) {
                    if (glass.doAddComponent((CComponent) obj, root)) {
                        setSelectedItem(obj, false, false);
                    }
                }
            }
        }

        /**
         * canUndo.
         * @see javax.swing.undo.AbstractUndoableEdit#canUndo()
         */
        public boolean canUndo() {
            return true;
        }

        /**
         * canRedo.
         * @see javax.swing.undo.AbstractUndoableEdit#canRedo()
         */
        public boolean canRedo() {
            return true;
        }

        /**
         *
         * @see javax.swing.undo.AbstractUndoableEdit#getPresentationName()
         */
        public String getPresentationName() {
            return "Paste Component";
        }

    }

    /**
     * Faciliates ablity to undo/redo selecting a component.
     *
     */
    @SuppressWarnings("serial")

    class SelectComponentEdit extends ShouldAddEdit {

        private Vector oldItems;
        private Vector newItems;

        /**
         *
         * @param oldItems
         * @param newItems
         */
        public SelectComponentEdit(Vector oldItems, Vector newItems) {
            super();
            this.oldItems = oldItems;
            this.newItems = newItems;
        }

        /**
         * undo.
         * @see javax.swing.undo.AbstractUndoableEdit#undo()
         */
        public void undo() throws CannotUndoException {
            // Puts back the selection captured before the click, through restoreSelection, which
            // posts no new edit.
            restoreSelection(oldItems);
        }

        /**
         * redo.
         * @see javax.swing.undo.AbstractUndoableEdit#redo()
         */
        public void redo() throws CannotRedoException {
            restoreSelection(newItems);
        }

        /**
         * canUndo.
         * @see javax.swing.undo.AbstractUndoableEdit#canUndo()
         */
        public boolean canUndo() {
            return true;
        }

        /**
         * canRedo.
         * @see javax.swing.undo.AbstractUndoableEdit#canRedo()
         */
        public boolean canRedo() {
            return true;
        }

        /**
         *
         * @see javax.swing.undo.AbstractUndoableEdit#getPresentationName()
         */
        public String getPresentationName() {
            return "Select Component";
        }

    }

    /**
     * Faciliates ablity to undo/redo a property change.
     *
     */

    @SuppressWarnings("serial")
    class PropertyChangeEdit extends ShouldAddEdit {

        private CComponent component;
        private String propertyName;
        private Object oldvalue;
        private Object newvalue;
        private boolean shouldAdd;

        /**
         * PropertyChangeEdit.
         * Facilitates the ability to undo a property change.
         *
         * @param component The component that was changed.
         * @param propertyName The name of the property that was changed.
         * Most likely the same value that was used for the PropertyChangeEvent.
         * @param oldvalue The old value of the property. Most likely the same
         * object passed into the PropertyChangeEvent.
         * @param newvalue The new value of the property. Most likely the same
         * object passed into the PropertyChangeEvent.
         */
        public PropertyChangeEdit(CComponent component, String propertyName,
                Object oldvalue, Object newvalue) {
            super();
            this.component = component;
            this.propertyName = propertyName;
            this.oldvalue = oldvalue;
            this.newvalue = newvalue;
        }

        /**
         * undo.
         * @see javax.swing.undo.AbstractUndoableEdit#undo()
         */
        public void undo() throws CannotUndoException {
            try {
                // The setter is found by name through reflection and called with the old value.
                // For a "bounds" change the preferred size is also set, so old bounds 10,10,80,20
                // give a preferred size of 80x20.
                Method method = getPropertyMethod();
                method.invoke(component, new Object[] {oldvalue});
                // If the property change was on a bounds property,
                // then we also have to invoke the preferred size
                // to ensure the undo gets reflect properly.

                if ("bounds".equals(propertyName) &&
                        component instanceof CControl &&
                        oldvalue instanceof java.awt.Rectangle) {
                    Rectangle rb = (Rectangle) oldvalue;
                    Dimension d = new Dimension(rb.width, rb.height);
                    ((CControl) component).setPreferredSize(d);
                }

                // If it is a dock or anchor property, the parent
                // container has to be laid out again so it
                // reflects this properly.
                if ("dock".equals(propertyName) ||
                        "anchor".equals(propertyName) &&
                        component instanceof CControl) {
                    CContainer parent = ((CControl) component).getParent();
                    parent.invalidate();
                    parent.repaint();
                    parent.getJComponent().doLayout();
                }

            } catch (Exception e) {
                // Any failure, including a missing setter, becomes CannotUndoException. handleUndo
                // does not catch it, so it propagates after the finally block clears
                // undoRedoAction.
                System.out.println("Invocation error: " + e.getMessage());
                throw new CannotUndoException();
            }
        }

        /**
         * redo.
         * @see javax.swing.undo.AbstractUndoableEdit#redo()
         */
        public void redo() throws CannotRedoException {
            try {
                Method method = getPropertyMethod();
                // Mirror of undo, applying the new value and, for "bounds", the new preferred
                // size.
                method.invoke(component, new Object[] {newvalue});
                // If the property change was on a bounds property,
                // then we also have to invoke the preferred size
                // to ensure the redo gets reflect properly.

                if ("bounds".equals(propertyName) &&
                        component instanceof CControl &&
                        newvalue instanceof java.awt.Rectangle) {
                    Rectangle rb = (Rectangle) newvalue;
                    Dimension d = new Dimension(rb.width, rb.height);
                    ((CControl) component).setPreferredSize(d);
                }

                // If it is a dock or anchor property, the parent
                // container has to be laid out again so it
                // reflects this properly.
                if ("dock".equals(propertyName) ||
                        "anchor".equals(propertyName) &&
                        component instanceof CControl) {
                    CContainer parent = ((CControl) component).getParent();
                    parent.invalidate();
                    parent.repaint();
                    parent.getJComponent().doLayout();
                }
            } catch (Exception e) {
                // Failures become CannotRedoException, which propagates out of handleRedo the same
                // way.
                System.out.println("Invocation error: " + e.getMessage());
                throw new CannotRedoException();
            }
        }

        /**
         * canUndo.
         * @see javax.swing.undo.AbstractUndoableEdit#canUndo()
         */
        public boolean canUndo() {
            return true;
        }

        /**
         * canRedo.
         * @see javax.swing.undo.AbstractUndoableEdit#canRedo()
         */
        public boolean canRedo() {
            return true;
        }

        /**
         *
         * @see javax.swing.undo.AbstractUndoableEdit#getPresentationName()
         */
        public String getPresentationName() {
            // The property name is part of the label, so a "text" change appears as "Undo Property
            // Change: text" in the action description.
            return "Property Change: " + propertyName;
        }

        private Method getPropertyMethod() {
            Method method = null;
            // The setter name capitalizes the first letter of the property, so "bounds" gives
            // setBounds. The first public method with that name and one parameter is used,
            // whatever its parameter type. An empty property name throws in substring, which undo
            // and redo turn into their cannot-undo and cannot-redo exceptions.
            Method methods[] = component.getClass().getMethods();
            String methodName = "set" +
                    propertyName.substring(0, 1).toUpperCase() +
                    propertyName.substring(1);
            for (int i = 0; i < methods.length; i++) {
                if (methods[i].getName().equals(methodName) &&
                        methods[i].getParameterTypes().length == 1) {
                    method = methods[i];
                    break;
                }
            }
            return method;
        }

    }

    /**
     * One-flavor Transferable used for copy. It also owns the clipboard entry, and once another
     * owner replaces it the held selection is released.
     */
    static class SimpleSelection implements Transferable, ClipboardOwner {
        protected Object selection;
        protected DataFlavor flavor;

        public SimpleSelection(Object selection, DataFlavor flavor) {
            this.selection = selection;
            this.flavor = flavor;
        }

        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[] {flavor};
        }

        public boolean isDataFlavorSupported(DataFlavor f) {
            return f.equals(flavor);
        }

        /**
         * Hands back the held Vector for the matching flavor. After ownership is lost the result
         * is null.
         */
        public Object getTransferData(DataFlavor f)
                throws UnsupportedFlavorException {
            if (f.equals(flavor)) {
                return selection;
            } else {
                throw new UnsupportedFlavorException(f);
            }
        }

        public void lostOwnership(Clipboard c, Transferable t) {
            selection = null;
        }

    }

}

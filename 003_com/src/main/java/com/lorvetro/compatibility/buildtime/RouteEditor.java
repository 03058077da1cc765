/*
 * Shows a Route in a Swing panel. The top pane holds a RouteControl graph, and the bottom pane
 * swaps in a detail editor chosen by the current selection. setObject moves the route,
 * client-object, keyed-status and access listeners from the old route to the new one. Save,
 * refresh and some access events reload the editor by passing the same route back through
 * setObject. Drops of operations or routes add steps, and control events of type 1 add arcs.
 * Toolbar buttons add queues, lay the graph out through the inner Formatter, align selected steps
 * and queues, delete the selection, refresh, or raise a close event to edit listeners.
 */
package com.lorvetro.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.lorvetro.client.event.AccessControlEvent;
import com.lorvetro.client.event.AccessControlListener;
import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.Arc;
import com.lorvetro.compatibility.client.Categorical;
import com.lorvetro.compatibility.client.ClientUtility;
import com.lorvetro.compatibility.client.Dependent;
import com.lorvetro.compatibility.client.EmbeddedStep;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.Operation;
import com.lorvetro.compatibility.client.Queue;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.Step;
import com.lorvetro.compatibility.controls.RouteControl;
import com.lorvetro.compatibility.ui.controls.ControlEvent;
import com.lorvetro.compatibility.ui.controls.IControlEventListener;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.ISelectEvent;
import com.lorvetro.core.ISelectEventListener;
import com.lorvetro.core.SelectEvent;
import com.lorvetro.core.eventlog.EventLog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Acts as editor, select-event source and listener, control-event listener and listener on the
 * edited route, so one instance is both the view and the route's observer.
 */
class RouteEditor extends JPanel
    implements IEditor, IEditEvent, ISelectEvent, ISelectEventListener, IControlEventListener, ClientObjectListener, KeyedStatusListener, AccessControlListener {
    /**
     * Route being edited, or null when nothing is loaded; setObject is the only place that assigns
     * it and moves the route listeners.
     */
    private Route            m_object    = null;
    /**
     * Holds only the edit listeners that invoke notifies; the same listeners are also handed to
     * three child controls by addEventListener.
     */
    private EventListenerList m_listeners = new EventListenerList();
    /**
     * Field initializers have already built every control and pane by the time initForm runs here,
     * so initForm only wires and lays them out.
     */
    public RouteEditor() {
        initForm();
    }
    public void dispatch(ClientObjectEvent e) {
    }
    /**
     * Reloads by re-setting the same route, so the graph and the bottom editor show the saved
     * state.
     */
    public void objectSaved(KeyedStatusEvent e) {
        setObject(getObject());
    }
    public void objectRefreshed(KeyedStatusEvent e) {
        setObject(getObject());
    }
    /**
     * Clears the editor; setObject detaches this listener from the deleted route before dropping
     * it.
     */
    public void objectDeleted(KeyedStatusEvent e) {
        setObject(null);
    }
    /**
     * Actions 2 and 4 reload only when the event asks for a refresh, and then fall through into
     * case 8, which always reloads; every other action is ignored.
     */
    public void accessChanged(AccessControlEvent e) {
        switch (e.getAction()) {
            case 2:
            case 4:
                if (!e.getRefresh()) break;
            case 8:
                setObject(getObject());
                break;
            default:
        }
    }
    public Object getObject() {
        return m_object;
    }
    /**
     * Detaches from the old route before attaching to the new one, so calling
     * setObject(getObject()) to refresh does not register this editor twice. A non-null argument
     * that is not a Route fails at the cast.
     */
    public void setObject(Object object) {
        if (m_object instanceof Route) {
            m_object.removeClientObjectListener(this);
            m_object.removeKeyedStatusListener(this);
            m_object.removeAccessControlListener(this);
        }
        m_object = (Route)object;
        routeControl.setObject(m_object);
        // A null select event makes onSelectEvent fall back to the route itself, so the bottom
        // pane is reset to treeControl showing the new route.
        onSelectEvent(null);
        if (m_object instanceof Route) {
            m_object.addAccessControlListener(this);
            m_object.addKeyedStatusListener(this);
            m_object.addClientObjectListener(this);
        }
    }
    /**
     * Edit listeners also hear edit events raised by the step, queue and tree controls; arcControl
     * and routeControl get none.
     */
    public void addEventListener(IEditEventListener listener) {
        stepControl .addEventListener(listener);
        queueControl.addEventListener(listener);
        treeControl .addEventListener(listener);
        m_listeners.add(IEditEventListener.class, listener);
    }
    public void removeEventListener(IEditEventListener listener) {
        m_listeners.remove(IEditEventListener.class, listener);
        stepControl .removeEventListener(listener);
        queueControl.removeEventListener(listener);
        treeControl .removeEventListener(listener);
    }
    /**
     * Walks the listener array from the end, so the most recently added listener is notified
     * first.
     */
    private void invoke(EditEvent e) {
        EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
        for (int i = listeners.length - 1; i >= 0; i--) {
            ((IEditEventListener)listeners[i]).onEditEvent(e);
        }
    }
    /**
     * Select listeners are kept only by routeControl, which raises the selection events of the
     * graph.
     */
    public void addEventListener(ISelectEventListener listener) {
        routeControl.addEventListener(listener);
    }
    public void removeEventListener(ISelectEventListener listener) {
        routeControl.removeEventListener(listener);
    }
    /**
     * Type 1 carries a two-element array {from, to} and connects them with an arc. Other types are
     * ignored.
     */
    public void onControlEvent(ControlEvent e) {
        switch (e.getType()) {
            case 1: {
                Object[] data = (Object[])e.getData();
                // A step-to-step link is routed through a queue in front of the target when
                // possible. For example, a target with incoming queues of types 0 and 1 keeps only
                // the type 0 one, and the arc then ends at that queue.
                if (data[0] instanceof Step && data[1] instanceof Step) {
                    List queues = ((Step)data[1]).getIncomingQueues();
                    // Removes by index from the end, so removals do not shift elements that have
                    // not yet been checked.
                    for (int i = queues.size() - 1; i >= 0; i--) {
                        if (((Queue)queues.get(i)).getType() != 0) {
                            queues.remove(i);
                        }
                    }
                    // With exactly one type 0 queue the arc targets it. With none, a new queue is
                    // created for the target step and used. With two or more the arc stays step to
                    // step.
                    switch (queues.size()) {
                        default: break;
                        case 1:
                            data[1] = queues.get(0);
                            break;
                        case 0:
                            data[1] = ((Route)getObject()).addQueue((Dependent)data[1]);
                            break;
                    }
                }
                ((Route)getObject()).addArc((Dependent)data[0], (Dependent)data[1]);
            } break;
            default:
        }
    }
    /**
     * Chooses the bottom-pane editor from the selection. A list selection uses its first element.
     * A null event or an empty list falls back to the route, which goes to treeControl.
     */
    public void onSelectEvent(SelectEvent e) {
        Object o = (e != null) ? e.getSource() : null;
        Component control = null;
        Component current = (bottomPane.getComponentCount() > 0) ? bottomPane.getComponent(0) : null;
        // The old editor is emptied first, so it stops showing an object that is no longer
        // selected even if the same control is reused.
        if (current instanceof IEditor) {
            ((IEditor)current).setObject(null);
        }
        if (o instanceof List) {
            o = ((((List)o).size() > 0) ? ((List)o).get(0) : null);
        }
        if (o == null) {
            o = getObject();
        }
        // Step, then Arc, then Queue are tested in that order; anything else, including the route,
        // is shown by treeControl.
        if (o instanceof Step) {
            control = stepControl;
        }
        else
        if (o instanceof Arc) {
            control = arcControl;
        }
        else
        if (o instanceof Queue) {
            control = queueControl;
        }
        else
            control = treeControl;
        if (control instanceof IEditor) {
            ((IEditor)control).setObject(o);
        }
        if (control == null) {
            bottomPane.removeAll();
        }
        else
        if (control != current) {
            bottomPane.removeAll();
            bottomPane.add(control, BorderLayout.CENTER);
        }
        bottomPane.validate();
        // Sets the divider to the location it already has, right after the bottom pane has been
        // revalidated with its new content.
        vSplitPane.setDividerLocation(vSplitPane.getDividerLocation());
    }
    /**
     * Besides the step details, feeds the inherited rightEditor with what the step runs. An
     * EmbeddedStep shows the first entry of its getRoutes() list, any other Step shows its
     * operation, and other objects clear it with null.
     */
    class RouteStepControl extends StepControl {
        public void setObject(Object object) {
            super.setObject(object);
            Categorical obj = null;
            if (object instanceof EmbeddedStep) {
                obj = (Route)((EmbeddedStep)object).getRoutes().get(0);
            }
            else
            if (object instanceof Step) {
                obj = ((Step)object).getOperation();
            }
            rightEditor.setObject(obj);
        }
    }
    /**
     * Any exception from converting or applying the drop is logged through EventLog instead of
     * being thrown out of the drag-and-drop callback.
     */
    public void drop(DropTargetDropEvent e) {
        try {
            Object data = TransferableAdapter.toObject(e.getTransferable());
            if (canDrop(data)) {
                e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                doDrop(e.getLocation(), data);
                e.dropComplete(true);
            }
            else {
                e.rejectDrop();
            }
        }
        catch (Exception x) {
            EventLog.dispatchException(x, this, "drop(...)");
        }
    }
    /**
     * A list is accepted only when every element is accepted, recursively, and a route is loaded;
     * an empty list needs only the route. A Keyed item with key 0 or less is refused. Any other
     * item is accepted whenever a route is loaded, including types that doDrop then ignores.
     */
    protected boolean canDrop(Object data) {
        if (data instanceof List) {
            for (ListIterator e = ((List)data).listIterator(); e.hasNext(); ) {
                if (!canDrop(e.next())) return false;
            }
            return getObject() instanceof Route;
        }
        else {
            if (data instanceof Keyed && ((Keyed)data).getKey() <= 0L) {
                return false;
            }
            else {
                return getObject() instanceof Route;
            }
        }
    }
    /**
     * Places list items left to right: after each item pt moves right by twice the step width.
     * With a width of 40 and a drop at x=100, items land at x=100, 180 and 260. pt is mutated in
     * place.
     */
    protected void doDrop(Point pt, Object data) {
        if (data instanceof List) {
            int delta = ((Route)getObject()).getStepSize().width;
            ListIterator e = ((List)data).listIterator();
            while (e.hasNext()) {
                doDrop(pt, e.next()); pt.translate(delta << 1, 0);
            }
        }
        else
        if (data instanceof Operation) {
            ((Route)getObject()).addStep(pt, (Operation)data);
        }
        else
        if (data instanceof Route) {
            ((Route)getObject()).addEmbeddedStep(pt, (Route)data);
        }
    }
    private void doNewQueue() {
        if (m_object == null) return;
        // Creates a queue with a null argument, where onControlEvent passes the target step.
        m_object.addQueue(null);
    }
    private void doFormat() {
        if (m_object == null) return;
        new Formatter(m_object).format();
    }
    /**
     * Auto-layout in three passes. First a depth-first walk from the entry queue puts the
     * reachable steps on a grid. Steps never reached are then lined up to the right. Queues are
     * placed last, around the step bounds. size is the route's step size, read once, and sets the
     * grid spacing.
     */
    class Formatter {
        Route     route = null;
        Dimension size  = null;
        Formatter(Route route) {
            this.route = route;
            size = route.getStepSize();
        }
        void format() {
            // This list is passed to the walk as "available"; the walk removes each step it
            // places, so what remains afterwards is the set handed to formatSteps.
            List steps = route.getSteps();
            try {
                format(route.getEntryQueue(), steps, 0, 1, new Hashtable());
            }
            catch (Exception x) {
                // An exception in the graph walk is logged, and the later passes still run on
                // whatever positions were set.
                EventLog.dispatchException(x, this, "format()");
            }
            if (steps.size() > 0) {
                formatSteps(steps);
            }
            formatQueues(route.getQueues());
        }
        /**
         * The main path continues on the same row. Each other outgoing arc goes one row lower,
         * since offsetY is pre-incremented. A queue at row 1 with a main path and two other arcs
         * sends them to rows 1, 2 and 3.
         */
        private void format(Queue queue, List available, int offsetX, int offsetY, Hashtable occupied) {
            if (queue == null) return;
            Arc mainPath = queue.getMainPath();
            format(mainPath, available, offsetX, offsetY, occupied);
            List arcs = queue.getOutgoingArcs();
            // Drops the main path from the arc list so the loop below does not walk it a second
            // time.
            arcs.remove(mainPath);
            for (int i = 0; i < arcs.size(); i++) {
                format((Arc)arcs.get(i), available, offsetX, ++offsetY, occupied);
            }
        }
        /**
         * Each hop along an arc moves one column to the right on the same row; targets that are
         * neither Queue nor Step end the walk.
         */
        private void format(Arc arc, List available, int offsetX, int offsetY, Hashtable occupied) {
            if (arc == null) return;
            Dependent to = arc.getTo();
            if (to instanceof Queue) {
                format((Queue)to, available, offsetX + 1, offsetY, occupied);
            }
            else
            if (to instanceof Step) {
                format((Step)to, available, offsetX + 1, offsetY, occupied);
            }
        }
        /**
         * A step already placed is no longer in available, so it is skipped; this also stops the
         * walk on cycles.
         */
        private void format(Step step, List available, int offsetX, int offsetY, Hashtable occupied) {
            if (step == null || !available.contains(step)) return;
            // Columns are 1.2 step widths apart and rows two step heights apart. With a 50x30 step
            // size, column 2 and row 1 give (120, 60).
            Point pt = new Point(offsetX * (size.width * 6 / 5), offsetY * size.height * 2);
            // A cell already taken pushes the step two rows down until a free cell is found, so
            // (120, 60) becomes (120, 180); the raised offsetY also applies to this step's
            // children.
            while (occupied.containsKey(pt.toString())) {
                offsetY += 2;
                pt = new Point(offsetX * (size.width * 6 / 5), offsetY * size.height * 2);
            }
            step.setLocation(pt);
            // Cells are keyed by the point's string form, so two points with equal coordinates
            // count as the same cell.
            occupied.put(pt.toString(), pt);
            available.remove(step);
            Arc mainPath = step.getMainPath();
            format(mainPath, available, offsetX, offsetY, occupied);
            List arcs = step.getOutgoingArcs();
            arcs.remove(mainPath);
            for (int i = 0; i < arcs.size(); i++) {
                format((Arc)arcs.get(i), available, offsetX, ++offsetY, occupied);
            }
        }
        /**
         * Places steps the walk did not reach. Each one goes one step width past the right edge of
         * the bounds of the placed steps, centred on their height. It is then added to that set,
         * so the next one lands further right.
         */
        private void formatSteps(List vs) {
            List steps = route.getSteps();
            for (int i = 0; i < vs.size(); i++) {
                steps.remove(vs.get(i));
            }
            while (vs.size() > 0) {
                Step      step = (Step)vs.get(0);
                Rectangle rect = route.getBounds(steps);
                Point     pt = new Point(
                    rect.x + rect.width + size.width,
                    rect.height == 0 ? size.height : rect.y + ((rect.height - size.height) >> 1)
                );
                step.setLocation(pt);
                vs.remove(0);
                steps.add(step);
            }
        }
        /**
         * Type 1 queues go to the fixed point (7, 7). Queues with outgoing arcs are placed by
         * ClientUtility.calcLocation. Queues with only incoming arcs are centred under their
         * source steps, one step height plus 7 below the step bounds.
         */
        private void formatQueues(List queues) {
            Rectangle   rect = route.getBounds(route.getSteps());
            Hashtable   occupied = new Hashtable();
            Vector      leftover = new Vector();
            for (ListIterator e = queues.listIterator(); e.hasNext(); ) {
                Queue q = (Queue)e.next(); Point pt = null;
                if (q.getType() == 1) {
                    pt = new Point(7, 7);
                }
                else
                if (q.getOutgoingArcs().size() > 0) {
                    pt = ClientUtility.calcLocation(q);
                }
                else
                if (q.getIncomingArcs().size() > 0) {
                    Rectangle rr = null;
                    // Builds the union of the bounds of every source step; sources that are not
                    // steps add nothing.
                    for (ListIterator ee = q.getIncomingArcs().listIterator(); ee.hasNext(); ) {
                        Arc arc = (Arc)ee.next();
                        Rectangle r = (arc.getFrom() instanceof Step) ? ((Step)arc.getFrom()).getBounds() : null;
                        if (r != null) {
                            if (rr == null) {
                                rr = r;
                            }
                            else {
                                rr = rr.union(r);
                            }
                        }
                    }
                    // no incoming arc from a step: the queue is placed with the leftovers
                    if (rr != null) {
                        pt = new Point(
                            rr.x + (rr.width >> 1),
                            rect.y + rect.height + 7 + size.height
                        );
                    }
                }
                // A queue with no position, or one whose point is already used, is set aside and
                // placed in the row after the loop.
                if (pt == null || occupied.containsKey(pt.toString())) {
                    leftover.addElement(q);
                }
                else {
                    q.setLocation(pt);
                    occupied.put(pt.toString(), pt);
                }
            }
            // Leftovers share one row below the steps and start to the right of their bounds, 21
            // pixels apart. With bounds x=0, width=300, y=0, height=200 and a step height of 30,
            // they go to (321, 237), (342, 237), and so on.
            for (int i = 0; i < leftover.size(); i++) {
                Queue q = (Queue)leftover.elementAt(i);
                q.setLocation(new Point(
                    rect.x + rect.width + 7 * (i + 1) * 3,
                    rect.y + rect.height + 7 + size.height
                ));
            }
        }
    }
    /**
     * Keeps the queues of the graph selection in selection order; the step and queue alignments
     * use separate lists.
     */
    private List getSelectedQueues() {
        List result = new Vector();
        for (ListIterator e = routeControl.getSelection().listIterator(); e.hasNext(); ) {
            Object o = e.next();
            if (o instanceof Queue) result.add(o);
        }
        return result;
    }
    private List getSelectedSteps() {
        List result = new Vector();
        for (ListIterator e = routeControl.getSelection().listIterator(); e.hasNext(); ) {
            Object o = e.next();
            if (o instanceof Step) result.add(o);
        }
        return result;
    }
    /**
     * Returns the largest x among steps and queues and ignores other objects. An empty list gives
     * Integer.MIN_VALUE, but the align methods call these helpers only with two or more items.
     */
    private int getMaxX(List l) {
        int result = Integer.MIN_VALUE;
        for (ListIterator e = l.listIterator(); e.hasNext(); ) {
            Object o = e.next();
            if (o instanceof Step) {
                result = Math.max(result, ((Step)o).getLocation().x);
            }
            else
            if (o instanceof Queue) {
                result = Math.max(result, ((Queue)o).getLocation().x);
            }
        }
        return result;
    }
    /**
     * Same as getMaxX for y; an empty list gives Integer.MIN_VALUE.
     */
    private int getMaxY(List l) {
        int result = Integer.MIN_VALUE;
        for (ListIterator e = l.listIterator(); e.hasNext(); ) {
            Object o = e.next();
            if (o instanceof Step) {
                result = Math.max(result, ((Step)o).getLocation().y);
            }
            else
            if (o instanceof Queue) {
                result = Math.max(result, ((Queue)o).getLocation().y);
            }
        }
        return result;
    }
    /**
     * Smallest x among steps and queues; an empty list gives Integer.MAX_VALUE.
     */
    private int getMinX(List l) {
        int result = Integer.MAX_VALUE;
        for (ListIterator e = l.listIterator(); e.hasNext(); ) {
            Object o = e.next();
            if (o instanceof Step) {
                result = Math.min(result, ((Step)o).getLocation().x);
            }
            else
            if (o instanceof Queue) {
                result = Math.min(result, ((Queue)o).getLocation().x);
            }
        }
        return result;
    }
    /**
     * Smallest y among steps and queues; an empty list gives Integer.MAX_VALUE.
     */
    private int getMinY(List l) {
        int result = Integer.MAX_VALUE;
        for (ListIterator e = l.listIterator(); e.hasNext(); ) {
            Object o = e.next();
            if (o instanceof Step) {
                result = Math.min(result, ((Step)o).getLocation().y);
            }
            else
            if (o instanceof Queue) {
                result = Math.min(result, ((Queue)o).getLocation().y);
            }
        }
        return result;
    }
    /**
     * Moves each step and queue to column x and keeps its own y; other objects are left unchanged.
     */
    private void setX(int x, List l) {
        for (ListIterator e = l.listIterator(); e.hasNext(); ) {
            Object o = e.next();
            if (o instanceof Step) {
                ((Step)o).setLocation(new Point(x, ((Step)o).getLocation().y));
            }
            else
            if (o instanceof Queue) {
                ((Queue)o).setLocation(new Point(x, ((Queue)o).getLocation().y));
            }
        }
    }
    /**
     * Moves each step and queue to row y and keeps its own x.
     */
    private void setY(int y, List l) {
        for (ListIterator e = l.listIterator(); e.hasNext(); ) {
            Object o = e.next();
            if (o instanceof Step) {
                ((Step)o).setLocation(new Point(((Step)o).getLocation().x, y));
            }
            else
            if (o instanceof Queue) {
                ((Queue)o).setLocation(new Point(((Queue)o).getLocation().x, y));
            }
        }
    }
    /**
     * Steps and queues are aligned separately, each only when at least two are selected, so one
     * step plus one queue does not move.
     */
    private void doAlignLeft() {
        List temp = getSelectedSteps();
        if (temp.size() > 1) setX(getMinX(temp), temp);
        temp = getSelectedQueues();
        if (temp.size() > 1) setX(getMinX(temp), temp);
    }
    /**
     * Uses the integer midpoint of the extremes: x values 10 and 25 align to 17.
     */
    private void doAlignCenter() {
        List temp = getSelectedSteps();
        if (temp.size() > 1) setX((getMinX(temp) + getMaxX(temp)) / 2, temp);
        temp = getSelectedQueues();
        if (temp.size() > 1) setX((getMinX(temp) + getMaxX(temp)) / 2, temp);
    }
    private void doAlignRight() {
        List temp = getSelectedSteps();
        if (temp.size() > 1) setX(getMaxX(temp), temp);
        temp = getSelectedQueues();
        if (temp.size() > 1) setX(getMaxX(temp), temp);
    }
    private void doAlignTop() {
        List temp = getSelectedSteps();
        if (temp.size() > 1) setY(getMinY(temp), temp);
        temp = getSelectedQueues();
        if (temp.size() > 1) setY(getMinY(temp), temp);
    }
    /**
     * Uses the integer midpoint of the smallest and largest y.
     */
    private void doAlignMiddle() {
        List temp = getSelectedSteps();
        if (temp.size() > 1) setY((getMinY(temp) + getMaxY(temp)) / 2, temp);
        temp = getSelectedQueues();
        if (temp.size() > 1) setY((getMinY(temp) + getMaxY(temp)) / 2, temp);
    }
    private void doAlignBottom() {
        List temp = getSelectedSteps();
        if (temp.size() > 1) setY(getMaxY(temp), temp);
        temp = getSelectedQueues();
        if (temp.size() > 1) setY(getMaxY(temp), temp);
    }
    /**
     * Hands the whole graph selection, of any types, to the route for removal.
     */
    private void doDelete() {
        if (m_object == null) return;
        m_object.remove(routeControl.getSelection());
    }
    private void doClose() {
        // Code 16 goes only to this editor's own listener list, not through the child controls.
        invoke(new EditEvent(getObject(), 16));
    }
    /**
     * Editing buttons appear only when the graphical tab, index 0, is selected; refresh and close
     * are always present.
     */
    private void setupButton(boolean enabled) {
        toolBar.removeAll();
        if (enabled) {
            toolBar.add(tbQueue);
            toolBar.addSeparator();
            toolBar.add(tbFormat);
            toolBar.addSeparator();
            toolBar.add(tbAlignLeft);
            toolBar.add(tbAlignCenter);
            toolBar.add(tbAlignRight);
            toolBar.addSeparator();
            toolBar.add(tbAlignTop);
            toolBar.add(tbAlignMiddle);
            toolBar.add(tbAlignBottom);
            toolBar.addSeparator();
            toolBar.add(tbDelete);
            toolBar.addSeparator();
        }
        toolBar.add(tbRefresh);
        toolBar.addSeparator();
        toolBar.add(tbClose);
    }
	JToolBar    toolBar      = new JToolBar();
	JButton     tbQueue      = new ToolBarButton("images/queue.gif");
	JButton     tbFormat     = new ToolBarButton("images/format.gif");
	JButton     tbAlignLeft  = new ToolBarButton("images/btnAlignLeft.gif");
	JButton     tbAlignCenter= new ToolBarButton("images/btnAlignCenter.gif");
	JButton     tbAlignRight = new ToolBarButton("images/btnAlignRight.gif");
	JButton     tbAlignTop   = new ToolBarButton("images/btnAlignTop.gif");
	JButton     tbAlignMiddle= new ToolBarButton("images/btnAlignMiddle.gif");
	JButton     tbAlignBottom= new ToolBarButton("images/btnAlignBottom.gif");
	JButton     tbDelete     = new ToolBarButton("images/btnDelete.gif");
	JButton     tbRefresh    = new ToolBarButton("images/btnRefresh.gif");
	JButton     tbClose      = new ToolBarButton("images/btnClose.gif");

	/**
	 * queueControl and treeControl are separate ObjectControl instances, so the bottom pane can
	 * tell them apart and each keeps its own object.
	 */
	RouteControl      routeControl  = new RouteControl();
	RouteStepControl  stepControl   = new RouteStepControl();
	RouteArcControl   arcControl    = new RouteArcControl();
	ObjectControl     queueControl  = new ObjectControl();
	ObjectControl     treeControl   = new ObjectControl();

	JScrollPane       topPane       = new JScrollPane(routeControl);
	JPanel            bottomPane    = new JPanel();
	JSplitPane        vSplitPane    = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    /**
     * Sets tooltips and actions for the buttons, builds the initial toolbar with every button, and
     * wires the graph's control, selection and drop events back into this editor.
     */
    private void initForm() {
        tbQueue    .setToolTipText("Queue"    );
        tbQueue    .addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {doNewQueue  ();}
        });
        tbFormat   .setToolTipText("Format"    );
        tbFormat   .addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {doFormat    ();}
        });
        tbAlignLeft.setToolTipText("Align Left");
        tbAlignLeft.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {doAlignLeft ();}
        });
        tbAlignCenter.setToolTipText("Align Center");
        tbAlignCenter.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {doAlignCenter();}
        });
        tbAlignRight.setToolTipText("Align Right");
        tbAlignRight.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {doAlignRight();}
        });
        tbAlignTop .setToolTipText("Align Top");
        tbAlignTop .addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {doAlignTop  ();}
        });
        tbAlignMiddle.setToolTipText("Align Middle");
        tbAlignMiddle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {doAlignMiddle();}
        });
        tbAlignBottom.setToolTipText("Align Bottom");
        tbAlignBottom.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {doAlignBottom();}
        });
        tbDelete   .setToolTipText("Delete"    );
        tbDelete   .addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {doDelete    ();}
        });
        tbRefresh  .setToolTipText("Refresh"   );
        tbRefresh  .addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {setObject(getObject()   );}
        });
        tbClose    .setToolTipText("Close"     );
        tbClose    .addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {doClose     ();}
        });
        toolBar.setFloatable(false);
        toolBar.add(tbQueue      );
        toolBar.addSeparator();
        toolBar.add(tbFormat     );
        toolBar.addSeparator();
        toolBar.add(tbAlignLeft  );
        toolBar.add(tbAlignCenter);
        toolBar.add(tbAlignRight );
        toolBar.addSeparator();
        toolBar.add(tbAlignTop   );
        toolBar.add(tbAlignMiddle);
        toolBar.add(tbAlignBottom);
        toolBar.addSeparator();
        toolBar.add(tbDelete     );
        toolBar.addSeparator();
        toolBar.add(tbRefresh    );
        toolBar.addSeparator();
        toolBar.add(tbClose      );

                     routeControl.setBackground      (Color.white);
                     // Arc links made in the graph arrive in onControlEvent, and selection changes
                     // arrive in onSelectEvent, which swaps the bottom editor.
                     routeControl.addEventListener   ((IControlEventListener   )this);
                     routeControl.addEventListener   ((ISelectEventListener     )this);
                     // Drops on the graph are forwarded to drop, which checks them with canDrop
                     // before they reach the route.
                     routeControl.setDropTarget      (
            new DropTarget(routeControl, new DropTargetAdapter() {
                public  void drop(DropTargetDropEvent dtde) {RouteEditor.this.drop(dtde);}
            })
        );
                     // Selecting in the arc editor highlights a path in the graph; the event
                     // source is used as that path list.
                     arcControl.addEventListener     (new ISelectEventListener() {
                         public void onSelectEvent(SelectEvent e) {
                             routeControl.setPath((List)e.getSource());
                         }
                     });
                     // A zero preferred size leaves the split between the two panes to the divider
                     // settings rather than to the content sizes.
                     topPane.setPreferredSize        (new Dimension(0,0));

                     bottomPane.setLayout            (new BorderLayout());
                     bottomPane.setPreferredSize     (new Dimension(0,0));

                     vSplitPane.setTopComponent      (topPane);
                     vSplitPane.setBottomComponent   (bottomPane);
                     vSplitPane.setDividerLocation   (0.618);
                     // The top pane takes about 62% of any extra height when the split pane is
                     // resized.
                     vSplitPane.setResizeWeight      (0.618);
                     vSplitPane.setOneTouchExpandable(true);
        JTabbedPane  tabbedPane = new JTabbedPane();
                     tabbedPane.addTab("Graphical View", new JScrollPane(vSplitPane));
                     // Switching tabs rebuilds the toolbar, so editing buttons are offered only
                     // while the graphical view is showing.
                     tabbedPane.addChangeListener(new ChangeListener() {
                         public void stateChanged(ChangeEvent e) {
                             setupButton(((JTabbedPane)e.getSource()).getSelectedIndex() == 0);
                         }
                     });
        setLayout(new BorderLayout());
        add(toolBar, BorderLayout.NORTH);
        add(tabbedPane, BorderLayout.CENTER);
    }
}

/*
 * Presents a JTaskPane of collapsible groups and items inside a scroll pane as a scriptable
 * control, and reports user actions as named script events through fireEvaluateScript. The add
 * methods create groups and items, attach listeners to them, and record each one in two
 * structures: taskPaneElements, which maps every group to its direct children, and order, the flat
 * sequence that Up/Down focus traversal follows. Expanding or collapsing a group rewrites order
 * through processExpanded and processCollapsed. Because each TaskPaneFocusTraversalPolicy copies
 * order when it is built, a new policy is installed after most changes. The group color setters
 * write UIManager TaskPaneGroup keys and then refresh the groups already in order.
 */
package com.lorvetro.compatibility.ui.taskpane;

import com.l2fprod.common.swing.JTaskPane;
import com.lorvetro.compatibility.client.DsImage;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.CContainer;
import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.core.eventlog.EventLog;

import java.awt.AWTKeyStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Extends CControl: the underscore-suffixed methods are the CControl hooks, and the scroll pane
 * rather than the task pane is the native component handed to the form.
 */
public class TaskPaneControl extends CControl {
    /**
     * Script event names; each one is also the key that its setXxxScript/getXxxScript pair stores
     * the script under.
     */
    public static final String GROUP_COLLAPSED = "collapsed";
    public static final String GROUP_EXPANDED = "expanded";
    public static final String ITEM_CLICKED = "click";
    public static final String ITEM_RIGHT_CLICKED = "rightClick";
    public static final String SELECTED_INDEX_CHANGED = "selectedIndexChanged";
    /**
     * Returned by getEvents; the two property-change names listed first are never fired from
     * within this class.
     */
    private static final String[] EVENTS = new String[]{
            "formPropertyChanged",
            "globalPropertyChanged",
            GROUP_COLLAPSED,
            GROUP_EXPANDED,
            ITEM_CLICKED,
            ITEM_RIGHT_CLICKED,
            SELECTED_INDEX_CHANGED
    };

    /**
     * mTaskPane holds the top-level groups, and mScrollPane wraps it as the component exposed to
     * the form.
     */
    private JTaskPane mTaskPane;
    private JScrollPane mScrollPane;
    /**
     * The last policy built from order; it is replaced rather than updated, because every policy
     * copies order at construction.
     */
    private TaskPaneFocusTraversalPolicy newPolicy;
    /**
     * The requested enabled state, kept apart from the Swing state, which setEnabled_ forces to
     * false while the parent is disabled.
     */
    private boolean enabled = true;

    /**
     * Default icon edge in pixels; getImage and the action-item builder scale every image to
     * thumbnailWidth x thumbnailHeight, so a 64x48 source becomes 16x16 unless the setters change
     * the size.
     */
    private static final int STANDARD_THUMBNAIL_SIZE = 16;
    private int thumbnailHeight = STANDARD_THUMBNAIL_SIZE;
    private int thumbnailWidth = STANDARD_THUMBNAIL_SIZE;

    /**
     * Current group colors; the setters copy all of them except the item foreground into UIManager
     * TaskPaneGroup keys, and also keep them here for the getters.
     */
    private Color taskPaneGroupBackColor;
    private Color taskPaneGroupTitleBackColor;
    private Color taskPaneGroupTitleForeColor;
    private Color taskPaneGroupItemForeColor;
    private Color taskPaneGroupBorderColor;
    private Color taskPaneGroupTitleRolloverColor;

    /**
     * The flat focus sequence: top-level groups, each followed by its children in insertion order
     * when it is expanded, with nested groups followed by their own children. addToOrder skips
     * elements that are already present.
     */
    private Vector order = new Vector();
    /**
     * Maps each group to the Vector of its direct children (items and nested groups) in insertion
     * order. Collapsing leaves it unchanged, so processExpanded can put the children back into
     * order from it.
     */
    private Hashtable taskPaneElements = new Hashtable();
    /**
     * Nothing in this class adds entries; ItemPressedListener forwards key events from a
     * JScrollPane item to the Component stored here for that scroll pane.
     */
    protected Hashtable innerElements = new Hashtable();

    /**
     * The field colors set here are the defaults that the getters return until a setter changes
     * them.
     */
    public TaskPaneControl() {
        mTaskPane = new JTaskPane();
        mTaskPane.setBackground(Color.WHITE);

        taskPaneGroupBackColor = Color.WHITE;
        taskPaneGroupTitleBackColor = new Color(0x00, 0x82, 0xFF);
        taskPaneGroupTitleForeColor = Color.BLACK;
        taskPaneGroupItemForeColor = Color.BLACK;
        taskPaneGroupBorderColor = new Color(0x9C, 0xBE, 0xE7);
        taskPaneGroupTitleRolloverColor = new Color(0x9C, 0x9A, 0x9C);

        // Down becomes the only forward traversal key and Up the only backward one, replacing the
        // default Tab sets on both the scroll pane and the control.
        HashSet forwardKeys = new HashSet();
        HashSet backwardKeys = new HashSet();
        forwardKeys.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_DOWN, 0));
        backwardKeys.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_UP, 0));

        // The scroll pane is made focusable so that it can hold focus and receive the arrow
        // traversal keys set on it.
        mScrollPane = new JScrollPane(mTaskPane);
        mScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        mScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        mScrollPane.setFocusable(true);
        mScrollPane.setBackground(Color.WHITE);
        mScrollPane.setBorder(BorderFactory.createEmptyBorder());
        mScrollPane.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);
        mScrollPane.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);
        mScrollPane.setVerifyInputWhenFocusTarget(true);

        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);
        setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);
    }

    /**
     * Requests focus for the task pane and then for its first child, if there is one. The result
     * reports only whether the task pane itself has focus, and requestFocus is asynchronous, so it
     * can be false even when the requests succeed.
     */
    protected boolean focus_() {
        mTaskPane.requestFocus();
        if (mTaskPane.getComponentCount() > 0)
            mTaskPane.getComponent(0).requestFocus();
        return mTaskPane.hasFocus();
    }

    /**
     * Scans the sequence and requests focus for the first element that qualifies, then stops. A
     * group qualifies when it is visible and collapsable, so non-collapsable groups are skipped;
     * any other component qualifies when it is focusable and its parent is visible.
     */
    private void getFocus(Vector focusOrder) {
        for (int i = 0; i < focusOrder.size(); i++) {
            if (focusOrder.get(i) instanceof TaskPaneGroup) {
                if (((TaskPaneGroup) focusOrder.get(i)).isVisible() && ((TaskPaneGroup) focusOrder.get(i)).isCollapsable()) {
                    ((TaskPaneGroup) focusOrder.get(i)).requestFocus();
                    break;
                }
            } else if (focusOrder.get(i) instanceof Component) {
                if (((Component) focusOrder.get(i)).getParent().isVisible() && ((Component) focusOrder.get(i)).isFocusable()) {
                    ((Component) focusOrder.get(i)).requestFocus();
                    break;
                }
            }
        }
    }

    /**
     * Returns the requested flag, which can be true while the task pane is disabled because the
     * parent is disabled.
     */
    protected boolean getEnabled_() {
        return enabled;
    }

    /**
     * The control has no text of its own, and setText_ ignores any value it is given.
     */
    protected String getText_() {
        return null;
    }

    protected boolean getFocused_() {
        return mTaskPane.hasFocus();
    }

    protected void repaint_() {
        mScrollPane.repaint();
        mTaskPane.repaint();
    }

    protected void select_() {
        mScrollPane.requestFocus();
        mTaskPane.requestFocus();
    }

    /**
     * Colors only the scroll pane and the task pane; group bodies keep taskPaneGroupBackColor.
     */
    protected void setBackColor_(Color value) {
        mScrollPane.setBackground(value);
        mTaskPane.setBackground(value);
    }

    /**
     * Stores the requested value. When the parent is disabled, the task pane and every descendant
     * are disabled regardless of that value, and getEnabled_ still reports the requested one.
     */
    protected void setEnabled_(boolean value) {
        enabled = value;
        if (isParentEnabled()) {
            mTaskPane.setEnabled(value);
            setEnabledRecursive(value);
        } else {
            mTaskPane.setEnabled(false);
            setEnabledRecursive(false);
        }
    }

    /**
     * Looks up Component.setEnabled by reflection so that the generic tree walker can call it on
     * every component. A lookup failure is logged and not thrown.
     */
    private void setEnabledRecursive(boolean enabled) {
        try {
            Method method = Component.class.getMethod("setEnabled", new Class[]{Boolean.TYPE});
            invokeMethodRecursive(mTaskPane, new Object[]{new Boolean(enabled)}, method);
        } catch (Exception e) {
            EventLog.logException(e, this, "setEnabled_2(boolean enabled)");
        }
    }

    /**
     * A pre-order, depth-first walk: it calls method on component first and then on each child of
     * any Container. If the call fails on one component, the failure is logged and the walk still
     * descends into that component's children.
     */
    private void invokeMethodRecursive(Component component, Object[] args, Method method) {
        try {
            method.invoke(component, args);
        } catch (Exception e) {
            EventLog.logException(e, this, "invokeMethodRecursive(Component component, Object[] args, Method method)");
        }
        if (component instanceof Container) {
            Container container = (Container) component;
            for (int i = 0; i < container.getComponents().length; i++) {
                Component comp = container.getComponents()[i];
                invokeMethodRecursive(comp, args, method);
            }
        }
    }

    /**
     * disable and enable change only the task pane itself. Unlike setEnabled_, they neither walk
     * the descendants nor update the enabled field.
     */
    protected void disable() {
        mTaskPane.setEnabled(false);
    }

    protected void enable() {
        mTaskPane.setEnabled(true);
    }

    /**
     * Applies the font to the scroll pane and then to the whole task pane tree.
     */
    protected void setFont_(Font value) {
        mScrollPane.setFont(value);
        setFont_(mTaskPane, value);
    }

    /**
     * Sets the font on target and then recurses. For a TaskPaneGroup it descends into the children
     * of its content pane, for any other JComponent into its direct children, and recursion ends
     * at components that are neither.
     */
    private void setFont_(Component target, Font font) {
        target.setFont(font);

        Component[] c = null;
        if (target instanceof TaskPaneGroup)
            c = ((TaskPaneGroup) target).getContentPane().getComponents();
        else if (target instanceof JComponent)
            c = ((JComponent) target).getComponents();

        if (c != null) {
            for (int i = 0; i < c.length; ++i)
                setFont_(c[i], font);
        }
    }

    /**
     * Action items get an explicit foreground from taskPaneGroupItemForeColor, which this method
     * does not change.
     */
    protected void setForeColor_(Color value) {
        mScrollPane.setForeground(value);
        mTaskPane.setForeground(value);
    }

    protected void setText_(String value) {
    }

    protected void setVisible_(boolean value) {
        mScrollPane.setVisible(value);
        mTaskPane.setVisible(value);
    }

    protected void setToolTipText_(String value) {
        mScrollPane.setToolTipText(value);
        mTaskPane.setToolTipText(value);
    }

    public String getBaseName() {
        return "taskPaneControl";
    }

    /**
     * The form places the scroll pane; getJTaskPane gives access to the inner pane.
     */
    public Object getNativeComponent() {
        return mScrollPane;
    }

    protected JScrollPane getScrollPane() {
        return mScrollPane;
    }

    public String[] getEvents() {
        return EVENTS;
    }

    /**
     * The lean flag is passed on to setWeb, and stop_ has nothing to release.
     */
    protected void start_(boolean lean) throws Exception {
        setWeb(lean);
    }

    protected void stop_() {
    }

    public Color getTaskPaneGroupBackColor() {
        return taskPaneGroupBackColor;
    }

    /**
     * The old value reported to listeners is read from UIManager, not from the field. The key is
     * written to UIManager's shared defaults, so it is not scoped to this control; the content
     * panes of groups already in order are recolored directly.
     */
    public void setTaskPaneGroupBackColor(Color value) {
        Color old = (Color) UIManager.get("TaskPaneGroup.background");
        taskPaneGroupBackColor = value;
        UIManager.put("TaskPaneGroup.background", value);
        updateGroupBackColor(value);
        firePropertyChange("taskPaneGroupBackColor", old, value);
    }

    /**
     * Unlike the back color, the border color reaches existing groups only through updateGroupUI,
     * which reinstalls each group's UI delegate from the UIManager defaults.
     */
    public void setTaskPaneGroupBorderColor(Color value) {
        Color old = (Color) UIManager.get("TaskPaneGroup.borderColor");
        taskPaneGroupBorderColor = value;
        UIManager.put("TaskPaneGroup.borderColor", value);
        updateGroupUI();
        firePropertyChange("taskPaneGroupBorderColor", old, value);
    }

    public Color getTaskPaneGroupBorderColor() {
        return taskPaneGroupBorderColor;
    }

    public void setTaskPaneGroupTitleRolloverColor(Color value) {
        Color old = (Color) UIManager.get("TaskPaneGroup.titleOver");
        taskPaneGroupTitleRolloverColor = value;
        UIManager.put("TaskPaneGroup.titleOver", value);
        updateGroupUI();
        firePropertyChange("taskPaneGroupTitleRolloverColor", old, value);
    }

    public Color getTaskPaneGroupTitleRolloverColor() {
        return taskPaneGroupTitleRolloverColor;
    }

    public Color getTaskPaneGroupTitleBackColor() {
        return taskPaneGroupTitleBackColor;
    }

    /**
     * Only the gradient start key is written; the old value is read with UIManager.getColor.
     */
    public void setTaskPaneGroupTitleBackColor(Color value) {
        Color old = UIManager.getColor("TaskPaneGroup.titleBackgroundGradientStart");
        taskPaneGroupTitleBackColor = value;
        UIManager.put("TaskPaneGroup.titleBackgroundGradientStart", value);
        updateGroupUI();
        firePropertyChange("taskPaneGroupTitleBackColor", old, value);
    }

    public Color getTaskPaneGroupTitleForeColor() {
        return taskPaneGroupTitleForeColor;
    }

    public void setTaskPaneGroupTitleForeColor(Color value) {
        Color old = UIManager.getColor("TaskPaneGroup.titleForeground");
        taskPaneGroupTitleForeColor = value;
        UIManager.put("TaskPaneGroup.titleForeground", value);
        updateGroupUI();
        firePropertyChange("taskPaneGroupTitleForeColor", old, value);
    }

    public Color getTaskPaneGroupItemForeColor() {
        return taskPaneGroupItemForeColor;
    }

    /**
     * This color is never written to UIManager. It is applied directly to every content-pane child
     * of the groups currently in order, so groups hidden under a collapsed parent get it when
     * processExpanded runs.
     */
    public void setTaskPaneGroupItemForeColor(Color taskPaneGroupItemForeColor) {
        Color old = getTaskPaneGroupItemForeColor();
        this.taskPaneGroupItemForeColor = taskPaneGroupItemForeColor;
        updateItemForeColor(taskPaneGroupItemForeColor);
        firePropertyChange("taskPaneGroupItemForeColor", old, taskPaneGroupItemForeColor);
    }

    /**
     * Refreshes only the groups present in order, then sets the control font again after updateUI
     * has reinstalled the groups' UI defaults.
     */
    private void updateGroupUI() {
        for (int i = 0; i < order.size(); i++) {
            Object obj = order.get(i);
            if (obj instanceof TaskPaneGroup)
                ((TaskPaneGroup) obj).updateUI();
        }
        setFont(getFont());
    }

    private void updateGroupBackColor(Color value) {
        for (int i = 0; i < order.size(); i++) {
            Object obj = order.get(i);
            if (obj instanceof TaskPaneGroup)
                ((TaskPaneGroup) obj).getContentPane().setBackground(value);
        }
    }

    private void updateItemForeColor(Color value) {
        for (int i = 0; i < order.size(); i++) {
            Object obj = order.get(i);
            if (obj instanceof TaskPaneGroup) {
                TaskPaneGroup tpg = (TaskPaneGroup) obj;
                for (int j = 0; j < tpg.getContentPane().getComponentCount(); j++)
                    tpg.getContentPane().getComponent(j).setForeground(value);
            }
        }
    }

    public int getThumbnailHeight() {
        return thumbnailHeight;
    }

    /**
     * Both thumbnail setters affect only images loaded afterwards; icons that already exist are
     * not rescaled.
     */
    public void setThumbnailHeight(int thumbnailHeight) {
        int old = this.thumbnailHeight;
        this.thumbnailHeight = thumbnailHeight;
        firePropertyChange("thumbnailHeight", old, thumbnailHeight);
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    public void setThumbnailWidth(int thumbnailWidth) {
        int old = this.thumbnailWidth;
        this.thumbnailWidth = thumbnailWidth;
        firePropertyChange("thumbnailWidth", old, thumbnailWidth);
    }

    public JTaskPane getJTaskPane() {
        return mTaskPane;
    }

    /**
     * Matches names exactly and searches only the task pane's direct children, so a nested group
     * is not found; returns null when nothing matches. Every child is cast to TaskPaneGroup.
     */
    public TaskPaneGroup getTaskPaneGroup(String groupName) {
        for (int i = 0; i < mTaskPane.getComponentCount(); i++) {
            if (((TaskPaneGroup) mTaskPane.getComponent(i)).getName().equals(groupName)) {
                return (TaskPaneGroup) mTaskPane.getComponent(i);
            }
        }
        return null;
    }

    /**
     * index counts top-level groups; an out-of-range value throws from Container.getComponent.
     */
    public TaskPaneGroup getTaskPaneGroup(int index) {
        return (TaskPaneGroup) mTaskPane.getComponent(index);
    }

    /**
     * index counts all components of the content pane, which includes nested groups as well as
     * items.
     */
    public JComponent getTaskPaneItem(TaskPaneGroup group, int index) {
        return (JComponent) group.getContentPane().getComponent(index);
    }

    /**
     * Creates a group nested inside group and returns it, or returns null when group is null.
     * group must come from this control, because its child list in taskPaneElements is appended
     * to.
     */
    public TaskPaneGroup addTaskPaneGroup(TaskPaneGroup group, String groupName, String groupTitle,
                                          boolean isCollapsable) {
        if (mTaskPane != null && group != null) {
            TaskPaneGroup newGroup = new TaskPaneGroup();

            newGroup.setName(groupName);
            newGroup.setTitle(groupTitle);
            newGroup.setCollapsable(isCollapsable);
            newGroup.addPropertyChangeListener(new GroupChangeListener(newGroup));
            newGroup.addKeyListener(new GroupFocusedListener());
            newGroup.addFocusListener(new TaskPaneControl.MyFocusListener());
            group.add(newGroup);
            // The insertion point lies just past group and its descendants currently in order; for
            // example, a parent at 2 with three such descendants gives 2 + 3 + 1 = 6.
            int index = getOrderIndex(group);
            addToOrder(index, newGroup);
            // Runs whether or not group is expanded and puts its recorded children back right
            // after it. newGroup is not in that list yet, but it is kept because processExpanded
            // re-appends the old tail.
            processExpanded(group);
            getFocus(order);
            // The new group's child list starts empty, and it must exist before anything is added
            // to this group.
            taskPaneElements.put(newGroup, new Vector());
            Vector items = (Vector) taskPaneElements.get(group);
            items.add(newGroup);
            taskPaneElements.put(group, items);

            // The policy copies order, so a new one is built after each change to order.
            newPolicy = new TaskPaneFocusTraversalPolicy(order);
            setFocusTraversalPolicy(newPolicy);
            newGroup.setTaskPaneControl(this);
            return newGroup;
        }

        return null;
    }

    /**
     * An element counts as focusable only if it is focusable itself and it and all of its
     * ancestors are visible.
     */
    private boolean isFocusable(Component comp) {
        boolean isFocusable = comp.isFocusable();
        isFocusable = isFocusable && isRecursivelyVisible(comp);
        return isFocusable;
    }

    /**
     * Walks up through the parents until it reaches null, so a component with no parent depends
     * only on its own visibility.
     */
    private boolean isRecursivelyVisible(Component comp) {
        boolean isVisible = comp.isVisible();
        if (isVisible) {
            Container parent = comp.getParent();
            isVisible = (parent == null) || isRecursivelyVisible(parent);
        }
        return isVisible;
    }

    /**
     * Counts every element under items, including the children of nested groups whether or not
     * they are in order. For a list of two items and a group that holds three items, the result is
     * 3 + 3 = 6.
     */
    private int getElementPosition(Vector items) {
        int index = 0;

        if (items != null)
            index += items.size();

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof TaskPaneGroup) {
                TaskPaneGroup group = (TaskPaneGroup) items.get(i);
                index += getElementPosition((Vector) taskPaneElements.get(group));
            }
        }

        return index;
    }

    /**
     * Looks msgid up in the form's DsMessages. Returns an empty string, never null, when there are
     * no messages or no entry, so an unknown id shows up as blank text.
     */
    private String getLocalizedMessage(String msgid) {
        DsMessages m = getMessages() != null ? getMessages().getDsMessages() : null;
        String result = m != null ? m.getValue(msgid) : null;
        return result != null ? result : "";
    }

    /**
     * Adds any control's Swing component as an item. With a hotKey in
     * KeyStroke.getKeyStroke(String) syntax, the key is bound in the WHEN_IN_FOCUSED_WINDOW map to
     * an ActionItem, so it fires ITEM_CLICKED from anywhere in the focused window.
     */
    public void addTaskPaneItem(TaskPaneGroup group, CComponent control, String hotKey) {
        JComponent component = control.getJComponent();
        component.addMouseListener(new ItemClickedListener(group));
        component.addKeyListener(new ItemPressedListener(group));
        component.addFocusListener(new TaskPaneControl.MyFocusListener());
        if (hotKey != null) {
            component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(hotKey), "itemClicked");
            component.getActionMap().put("itemClicked", new ActionItem(group));
        }
        group.add(component);
        Vector it = (Vector) taskPaneElements.get(group);
        int index = order.indexOf(group) + 1;
        // The new item goes after the group's descendants that are in the focus order, so items
        // keep the order in which they were added.
        index += getNrOfChildren(group);
        // For a group at position 4 with two descendants in order, the item lands at 4 + 1 + 2 =
        // 7. Unlike addToOrder, the plain add does not check whether the element is already
        // present.
        order.add(index, component);
        newPolicy = new TaskPaneFocusTraversalPolicy(order);
        setFocusTraversalPolicy(newPolicy);
        Vector items = (Vector) taskPaneElements.get(group);
        items.add(component);
        taskPaneElements.put(group, items);
        // Reapplies the task pane font to the whole tree, scroll pane included, so the new item
        // matches the others.
        setFont_(mTaskPane.getFont());
    }

    /**
     * After the item is added, a parent that is a Form is repainted; other kinds of parent are
     * left untouched.
     */
    public void addTaskPaneItem(TaskPaneGroup group, CComponent control) {
        addTaskPaneItem(group, control, null);
        CContainer cc = control.getParent();
        if (cc != null && cc instanceof Form)
            cc.repaint();
    }

    /**
     * The title is looked up as a message id, so an unknown id gives a group with an empty title.
     */
    public TaskPaneGroup addLocalizedTaskPaneGroup(String groupName, String groupTitleMessageId, boolean isCollapsable) {
        return addTaskPaneGroup(groupName, getLocalizedMessage(groupTitleMessageId), isCollapsable);
    }

    /**
     * Appends a top-level group to the task pane and to order and returns it; it returns null only
     * when mTaskPane is null. The group's native component, not the group itself, is what goes
     * into the JTaskPane.
     */
    public TaskPaneGroup addTaskPaneGroup(String groupName, String groupTitle, boolean isCollapsable) {
        if (mTaskPane != null) {
            TaskPaneGroup newGroup = new TaskPaneGroup();

            newGroup.setName(groupName);
            newGroup.setTitle(groupTitle);
            newGroup.setCollapsable(isCollapsable);
            newGroup.addPropertyChangeListener(new GroupChangeListener(newGroup));
            newGroup.addKeyListener(new GroupFocusedListener());
            newGroup.addFocusListener(new TaskPaneControl.MyFocusListener());
            mTaskPane.add(newGroup.getNativeComponent());
            order.add(newGroup);
            newPolicy = new TaskPaneFocusTraversalPolicy(order);
            setFocusTraversalPolicy(newPolicy);
            // getFocus picks the first eligible element, and then focus is requested for the head
            // of order, which is always a top-level group because top-level groups precede
            // everything nested under them.
            getFocus(order);
            ((TaskPaneGroup) order.get(0)).requestFocus();
            taskPaneElements.put(newGroup, new Vector());
            newGroup.setTaskPaneControl(this);

            return newGroup;
        }

        return null;
    }

    /**
     * getImage already resolves db: paths and scales the image; the item builder scales it to the
     * thumbnail size a second time.
     */
    public void addTaskPaneItemWithImageUrl(TaskPaneGroup group, String name, String tooltip, String hotKey, String imageUrl) {
        ImageIcon ii = getImage(imageUrl);
        addTaskPaneItem(group, name, tooltip, hotKey, (ii != null) ? ii.getImage() : null);
    }

    public void addTaskPaneItemWithImageUrl(TaskPaneGroup group, String text, String tooltip, String imageUrl) {
        addTaskPaneItemWithImageUrl(group, text, tooltip, null, imageUrl);
    }

    public void addTaskPaneItem(TaskPaneGroup group, String text, String tooltip, ImageIcon image) {
        addTaskPaneItem(group, text, tooltip, null, image);
    }

    /**
     * Draws srcImg stretched to w x h onto an opaque RGB image that is first filled with the group
     * back color, so transparent areas show that color. The aspect ratio is not kept, e.g. 32x16
     * becomes 16x16, and w and h must be positive or the BufferedImage constructor throws.
     */
    private Image getScaledImage(Image srcImg, int w, int h) {
        BufferedImage resizedImg = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = resizedImg.createGraphics();

        g2.setColor(getTaskPaneGroupBackColor());
        g2.fillRect(0, 0, w, h);

        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2.drawImage(srcImg, 0, 0, w, h, null);
        g2.dispose();

        return resizedImg;
    }

    public void addTaskPaneItem(TaskPaneGroup group, String text, String tooltip, String hotKey, ImageIcon image) {
        addTaskPaneItem(group, text, tooltip, hotKey, image == null ? null : image.getImage());
    }

    /**
     * Builds a button item backed by an ActionItem. With a hot key the label gets it appended, so
     * "Open" with "ctrl O" becomes "Open [ctrl O]", and the button is bound window-wide to that
     * same action.
     */
    private void addTaskPaneItem(TaskPaneGroup group, String text, String tooltip, String hotKey, Image image) {
        String name = (hotKey != null) ? (text + " [" + hotKey + "]") : text;
        ActionItem action = new ActionItem(group);

        if (image != null) {
            ImageIcon ii = new ImageIcon(getScaledImage(image, getThumbnailWidth(), getThumbnailHeight()));
            action.putValue(AbstractAction.SMALL_ICON, ii);
        }

        action.setName(name);
        action.putValue(AbstractAction.SHORT_DESCRIPTION, tooltip);
        // With no hotKey, getKeyStroke returns null, so the accelerator stored is null.
        action.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(hotKey));

        Component actionButton = group.add(action);
        actionButton.setForeground(getTaskPaneGroupItemForeColor());

        actionButton.addMouseListener(new ItemClickedListener(group));
        actionButton.addKeyListener(new ItemPressedListener(group));
        // Uses the same position rule as nested groups: right after the group and its descendants
        // currently in order.
        int index = getOrderIndex(group);
        addToOrder(index, actionButton);
        // Each added item moves focus to the first eligible element of order.
        getFocus(order);
        newPolicy = new TaskPaneFocusTraversalPolicy(order);
        setFocusTraversalPolicy(newPolicy);
        actionButton.addFocusListener(new TaskPaneControl.MyFocusListener());
        // The component returned by group.add(action) is cast to JButton to reach its input and
        // action maps.
        if (hotKey != null) {
            ((JButton) actionButton).getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(hotKey), "itemClicked");
            ((JButton) actionButton).getActionMap().put("itemClicked", action);
        }
        // Records the button as the group's child so that collapsing and expanding can remove it
        // from order and restore it.
        Vector items = (Vector) taskPaneElements.get(group);
        items.add(actionButton);
        taskPaneElements.put(group, items);
        setFont_(mTaskPane.getFont());
    }

    public void addLocalizedTaskPaneItemWithImageUrl(TaskPaneGroup group, String textId, String tooltipId, String hotKey, String imageUrl) {
        ImageIcon ii = getImage(imageUrl);
        addLocalizedTaskPaneItem(group, textId, tooltipId, hotKey, (ii != null) ? ii.getImage() : null);
    }

    public void addLocalizedTaskPaneItemWithImageUrl(TaskPaneGroup group, String textId, String tooltipId, String imageUrl) {
        addLocalizedTaskPaneItemWithImageUrl(group, textId, tooltipId, null, imageUrl);
    }

    public void addLocalizedTaskPaneItem(TaskPaneGroup group, String textId, String tooltipId, String hotKey, ImageIcon image) {
        addLocalizedTaskPaneItem(group, textId, tooltipId, hotKey, image == null ? null : image.getImage());
    }

    /**
     * Both text and tooltip are message ids, and an unknown id gives an empty string; the item
     * builder still appends the hot key to the label.
     */
    private void addLocalizedTaskPaneItem(TaskPaneGroup group, String textId, String tooltipId, String hotKey, Image image) {
        addTaskPaneItem(group, getLocalizedMessage(textId), getLocalizedMessage(tooltipId), hotKey, image);
    }

    public void addLocalizedTaskPaneItem(TaskPaneGroup group, String textId, String tooltipId, ImageIcon image) {
        addLocalizedTaskPaneItem(group, textId, tooltipId, null, image);
    }

    /**
     * Removes from the last index down so the remaining indexes stay valid. It also empties order
     * and the child lists and removes the custom traversal policy.
     */
    public void removeAllTaskPaneGroups() {
        for (int i = mTaskPane.getComponentCount() - 1; i >= 0; i--)
            mTaskPane.remove(i);
        order.clear();
        taskPaneElements.clear();
        setFocusTraversalPolicy(null);
    }

    /**
     * Like the other remove methods apart from the remove-all ones, this changes only the Swing
     * tree; order and taskPaneElements keep their entries.
     */
    public void removeTaskPaneGroup(int index) {
        mTaskPane.remove(index);
    }

    /**
     * Removes the first top-level group with exactly this name and returns 1, or returns 0 when no
     * group matches.
     */
    public int removeTaskPaneGroup(String name) {
        for (int i = 0; i < mTaskPane.getComponentCount(); i++) {
            if (((TaskPaneGroup) mTaskPane.getComponent(i)).getName().equals(name)) {
                mTaskPane.remove(i);
                return 1;
            }
        }
        return 0;
    }

    /**
     * Looks only at nested groups that are direct children of parentGroup's content pane; returns
     * 1 if one is removed and 0 otherwise.
     */
    public int removeTaskPaneGroup(TaskPaneGroup parentGroup, String name) {
        for (int i = 0; i < parentGroup.getContentPane().getComponentCount(); i++) {
            Component c = parentGroup.getContentPane().getComponent(i);
            if (c instanceof TaskPaneGroup) {
                if (c.getName().equals(name)) {
                    parentGroup.getContentPane().remove(i);
                    return 1;
                }
            }
        }
        return 0;
    }

    public void removeTaskPaneItem(TaskPaneGroup group, int index) {
        group.getContentPane().remove(index);
    }

    public void removeAllTaskPaneItems(TaskPaneGroup group) {
        group.getContentPane().removeAll();
    }

    /**
     * Matches the control's JComponent by identity, removes it through group.remove, and returns 1
     * if found or 0 if not.
     */
    public int removeTaskPaneItem(TaskPaneGroup group, CComponent control) {
        for (int i = 0; i < group.getContentPane().getComponentCount(); i++) {
            if (group.getContentPane().getComponent(i) == control.getJComponent()) {
                group.remove(control.getJComponent());
                return 1;
            }
        }
        return 0;
    }

    /**
     * Each of these pairs stores its script under the same event name that fireEvaluateScript is
     * called with for that event.
     */
    public String getGroupCollapsedScript() {
        return retrieve(GROUP_COLLAPSED);
    }

    public void setGroupCollapsedScript(String script) {
        put(GROUP_COLLAPSED, script);
    }

    public String getGroupExpandedScript() {
        return retrieve(GROUP_EXPANDED);
    }

    public void setGroupExpandedScript(String script) {
        put(GROUP_EXPANDED, script);
    }

    public String getItemClickedScript() {
        return retrieve(ITEM_CLICKED);
    }

    public void setItemClickedScript(String script) {
        put(ITEM_CLICKED, script);
    }

    public String getItemRightClickedScript() {
        return retrieve(ITEM_RIGHT_CLICKED);
    }

    public void setItemRightClickedScript(String script) {
        put(ITEM_RIGHT_CLICKED, script);
    }

    public String getSelectedIndexChangedScript() {
        return retrieve(SELECTED_INDEX_CHANGED);
    }

    public void setSelectedIndexChangedScript(String script) {
        put(SELECTED_INDEX_CHANGED, script);
    }

    /**
     * Resolves a path to a thumbnail-sized icon, or null. If the text up to and including the
     * first colon is "db:", the rest is an image id fetched from the server's image manager, so
     * "db:logo" asks for "logo". The exact string "none" means no image, and any other path is
     * loaded as a file. A MESException leaves the result null.
     */
    private ImageIcon getImage(String imagePath) {
        if (imagePath == null)
            return null;

        ImageIcon image = null;
        // With no colon the prefix is empty, so the path falls through to the "none" check and the
        // file branch.
        if (imagePath.substring(0, imagePath.indexOf(':') + 1).matches("db:")) {
            try {
                ServerImpl server = getForm().getServer();
                if (server != null) {
                    DsImage dsImage = (DsImage) server.getImageManager().getObject(imagePath.substring(imagePath.indexOf(':') + 1, imagePath.length()));
                    if (dsImage != null)
                        image = dsImage.getImage();
                }
            } catch (MESException e) {
            }
        }
        else if (!imagePath.matches("none"))
            image = new ImageIcon(imagePath);

        if (image != null)
            image = new ImageIcon(getScaledImage(image.getImage(), thumbnailWidth, thumbnailHeight));

        return image;
    }

    /**
     * Rebuilds order so that group's recorded children follow it directly. The part up to and
     * including group is copied first, then each child is appended, with recursion for expanded
     * nested groups, and finally the rest of the old sequence is appended unless already placed.
     * For example, [A, B] with A's children [a1, a2] becomes [A, a1, a2, B]. group must have a
     * child list.
     */
    private void processExpanded(TaskPaneGroup group) {
        int idx = order.indexOf(group) + 1;
        Vector items = (Vector) taskPaneElements.get(group);
        // tmp holds a snapshot of the old sequence because the order field is replaced just below.
        Vector tmp = new Vector(order.size());
        tmp.addAll(order);
        order = new Vector(order.size() + items.size());
        for (int i = 0; i < idx; i++) {
            Object item = tmp.get(i);
            addToOrder(item);
        }
        // A recursive call replaces the order field, and this loop keeps appending to that field,
        // so the nested children stay in place: for [A, a1, a2] with a1 expanded over [x], the
        // result is [A, a1, x, a2].
        for (int i = 0; i < items.size(); i++) {
            order.add(items.get(i));
            if (items.get(i) instanceof TaskPaneGroup) {
                if (((TaskPaneGroup) items.get(i)).isExpanded())
                    processExpanded((TaskPaneGroup) items.get(i));
            }
        }
        // Skips elements that are already placed, such as children that were still in order before
        // this call.
        for (int i = idx; i < tmp.size(); i++) {
            if (!order.contains(tmp.get(i)))
                addToOrder(tmp.get(i));
        }
        // Refreshing the UI and reapplying both colors here also reaches groups and items that
        // were out of order while hidden.
        updateGroupUI();
        updateGroupBackColor(taskPaneGroupBackColor);
        updateItemForeColor(taskPaneGroupItemForeColor);
    }

    /**
     * Removes the group's recorded children and, recursively, all deeper descendants from order
     * while leaving the group itself in place. taskPaneElements is not changed, and a group
     * without a child list is ignored.
     */
    private void processCollapsed(TaskPaneGroup group) {
        Vector items = (Vector) taskPaneElements.get(group);
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                order.remove(items.get(i));
                if (items.get(i) instanceof TaskPaneGroup)
                    processCollapsed((TaskPaneGroup) items.get(i));
            }
        }
    }

    /**
     * Acts only when group is expanded, because a collapsed group's children are already out of
     * order. Showing puts the descendants back and hiding removes them; in both cases focus moves
     * to the first eligible element and a new policy is installed.
     */
    public void processVisible(Boolean visible, TaskPaneGroup group) {
        if (group.isExpanded()) {
            if (visible.booleanValue()) {
                processExpanded(group);
                getFocus(order);
            } else {
                processCollapsed(group);
                getFocus(order);
            }
            setFocusTraversalPolicy(new TaskPaneFocusTraversalPolicy(order));
        }
    }

    /**
     * Handles the group's expanded property. It updates order and installs a new policy before
     * firing GROUP_EXPANDED or GROUP_COLLAPSED with the group and the event, so scripts run
     * against the updated focus sequence.
     */
    class GroupChangeListener implements PropertyChangeListener {
        private TaskPaneGroup taskPaneGroup;

        public GroupChangeListener(TaskPaneGroup group) {
            taskPaneGroup = group;
        }

        public void propertyChange(PropertyChangeEvent e) {
            if (e.getPropertyName() == "expanded") {
                if (e.getNewValue() == Boolean.TRUE) {
                    processExpanded(taskPaneGroup);
                    setFocusTraversalPolicy(new TaskPaneFocusTraversalPolicy(order));
                    ScriptArgument args[] = new ScriptArgument[2];
                    args[0] = new ScriptArgument("taskPaneGroup", taskPaneGroup);
                    args[1] = new ScriptArgument("event", e);
                    fireEvaluateScript(GROUP_EXPANDED, args);
                } else if (e.getNewValue() == Boolean.FALSE) {
                    processCollapsed(taskPaneGroup);
                    setFocusTraversalPolicy(new TaskPaneFocusTraversalPolicy(order));
                    ScriptArgument args[] = new ScriptArgument[2];
                    args[0] = new ScriptArgument("taskPaneGroup", taskPaneGroup);
                    args[1] = new ScriptArgument("event", e);
                    fireEvaluateScript(GROUP_COLLAPSED, args);
                }
            }
        }
    }

    /**
     * Reports only right clicks, as ITEM_RIGHT_CLICKED with the clicked component. A left click on
     * an action button reaches scripts through ActionItem instead.
     */
    class ItemClickedListener extends MouseAdapter {
        private TaskPaneGroup taskPaneGroup;

        public ItemClickedListener(TaskPaneGroup group) {
            taskPaneGroup = group;
        }

        public void mouseClicked(MouseEvent e) {
            if (SwingUtilities.isRightMouseButton(e)) {
                ScriptArgument args[] = new ScriptArgument[3];
                args[0] = new ScriptArgument("taskPaneItem", e.getComponent());
                args[1] = new ScriptArgument("taskPaneGroup", taskPaneGroup);
                args[2] = new ScriptArgument("event", e);
                fireEvaluateScript(ITEM_RIGHT_CLICKED, args);
            }
        }
    }

    /**
     * Enter, Space and the arrow keys fire ITEM_CLICKED with the item's component. Space on an
     * ActionItem button is excluded because the button itself fires its action, which reports
     * ITEM_CLICKED, so the event is not sent twice.
     */
    class ItemPressedListener extends KeyAdapter {
        TaskPaneGroup group;

        ItemPressedListener(TaskPaneGroup group) {
            this.group = group;
        }

        public void keyPressed(KeyEvent e) {
            int keyCode = e.getKeyCode();
            if (keyCode == KeyEvent.VK_ENTER || keyCode == KeyEvent.VK_SPACE || keyCode == KeyEvent.VK_UP
                    || keyCode == KeyEvent.VK_DOWN || keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_RIGHT) {
                ScriptArgument args[] = new ScriptArgument[3];
                args[0] = new ScriptArgument("taskPaneItem", e.getComponent());
                args[1] = new ScriptArgument("taskPaneGroup", group);
                args[2] = new ScriptArgument("event", e);
                // For a scroll pane item, focus moves into its view and the arrow traversal keys
                // on the control's scroll pane are set to null, so they are inherited and arrows
                // work inside the view until the inner listener restores them.
                if (leaveComponent(e)) {
                    mScrollPane.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
                    mScrollPane.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);
                }
                Component src = e.getComponent();
                if (!(keyCode == KeyEvent.VK_SPACE && src instanceof JButton
                        && ((JButton) src).getAction() instanceof ActionItem))
                    fireEvaluateScript(ITEM_CLICKED, args);
            }

            // Any key pressed on a scroll pane item is also forwarded to the component stored for
            // it in innerElements, if there is one.
            Component c = e.getComponent();
            if (c instanceof JScrollPane) {
                JScrollPane jsp = (JScrollPane) c;
                Object ob = innerElements.get(jsp);
                if (ob instanceof Component) {
                    ((Component) ob).dispatchEvent(e);
                }
            }
        }

        /**
         * Returns false unless the key came from a JScrollPane with a viewport and a view.
         * Otherwise it sends focus to the view, adds a listener that decides when to hand focus
         * back, and returns true.
         */
        public boolean leaveComponent(KeyEvent e) {
            Component c = e.getComponent();
            if (!(c instanceof JScrollPane))
                return false;

            JViewport jv = ((JScrollPane) c).getViewport();
            if (jv == null)
                return false;

            Component cc = jv.getComponent(0);
            if (cc == null)
                return false;

            cc.requestFocus();
            // Escape always leaves. In a JTree, Down on the last row or Up on row 0 leaves: with 5
            // rows and row 4 selected, last is 4, so Down leaves. With no selection the row is -1,
            // which matches only an empty tree, where last is also -1.
            cc.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    boolean leave = false;
                    if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
                        leave = true;
                    else {
                        Object src = e.getSource();
                        if (src instanceof JTree) {
                            JTree tree = (JTree) src;
                            int sel = tree.getMinSelectionRow();
                            if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                                int last = tree.getRowCount() - 1;
                                leave = (sel == last);
                            } else if (e.getKeyCode() == KeyEvent.VK_UP) {
                                int first = 0;
                                leave = (sel == first);
                            }
                        }
                    }
                    // Leaving puts Down/Up back as the scroll pane's traversal keys and sends
                    // focus back to the task pane.
                    if (leave) {
                        HashSet forwardKeys = new HashSet();
                        HashSet backwardKeys = new HashSet();
                        forwardKeys.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_DOWN, 0));
                        backwardKeys.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_UP, 0));
                        mScrollPane.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);
                        mScrollPane.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);
                        mScrollPane.requestFocus();
                        mTaskPane.requestFocus();
                    }
                }
            });
            return true;
        }
    }

    /**
     * Left collapses and Right expands the group that has focus; all other keys are ignored.
     */
    class GroupFocusedListener extends KeyAdapter {
        public void keyPressed(KeyEvent e) {
            if (e.getSource() instanceof TaskPaneGroup) {
                TaskPaneGroup group = (TaskPaneGroup) e.getSource();
                if (e.getKeyCode() == KeyEvent.VK_LEFT) {
                    group.setExpanded(false);
                } else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
                    group.setExpanded(true);
                }
            }
        }
    }

    /**
     * When an element loses focus, the view scrolls 20 pixels down if the element's y is within
     * 160 pixels of the viewport height and the view is less than one viewport height down. It
     * scrolls 20 pixels up if the element's y is above the view's top and the view is more than 20
     * pixels down. The y value comes from getLocation, so it is relative to the element's own
     * parent.
     */
    class MyFocusListener implements FocusListener {
        public void focusLost(FocusEvent event) {
            JViewport viewport = mScrollPane.getViewport();
            Point viewPosition = viewport.getViewPosition();
            Point componentPosition = event.getComponent().getLocation();
            int viewportHeight = viewport.getHeight();
            // Example: viewport height 400, element at y 300, view at 0; since 300 > 240 and 0 <
            // 400, the view moves to y 20.
            if (componentPosition.y > viewportHeight - 160 && viewPosition.y < viewportHeight) {
                viewPosition.y += 20;
                viewport.setViewPosition(viewPosition);
                mScrollPane.setViewport(viewport);
                newPolicy = new TaskPaneFocusTraversalPolicy(order);
                setFocusTraversalPolicy(newPolicy);
            } else if (componentPosition.y < viewPosition.y && viewPosition.y > 20) {
                viewPosition.y -= 20;
                viewport.setViewPosition(viewPosition);
                mScrollPane.setViewport(viewport);
                newPolicy = new TaskPaneFocusTraversalPolicy(order);
                setFocusTraversalPolicy(newPolicy);
            }
        }

        public void focusGained(FocusEvent event) {
        }
    }

    /**
     * The action behind button items and hot keys. Every trigger fires ITEM_CLICKED with the
     * action itself as taskPaneItem, whereas the key and mouse listeners pass the component.
     */
    class ActionItem extends AbstractAction {
        private TaskPaneGroup taskPaneGroup;

        public ActionItem(TaskPaneGroup group) {
            taskPaneGroup = group;
        }

        public void actionPerformed(ActionEvent e) {
            ScriptArgument args[] = new ScriptArgument[3];
            args[0] = new ScriptArgument("taskPaneItem", this);
            args[1] = new ScriptArgument("taskPaneGroup", taskPaneGroup);
            args[2] = new ScriptArgument("event", e);
            fireEvaluateScript(ITEM_CLICKED, args);
        }

        public void setName(String name) {
            putValue(Action.NAME, name);
        }

        public String getName() {
            return (String) getValue(Action.NAME);
        }
    }

    /**
     * Works on a copy of order taken at construction, so it does not see later changes until a new
     * policy is installed. Both directions skip elements that fail isFocusable. A component
     * missing from the copy gets indexOf -1, which leads to the first element in both directions.
     */
    class TaskPaneFocusTraversalPolicy extends FocusTraversalPolicy {
        private Vector order;

        public TaskPaneFocusTraversalPolicy(Vector order) {
            this.order = new Vector(order.size());
            this.order.addAll(order);
        }

        /**
         * Past the last element, or at a null entry, the index falls back to aComponent itself,
         * SELECTED_INDEX_CHANGED fires with that element as both previous and current, and the
         * result is aComponent if it is focusable; otherwise the search turns backwards.
         */
        public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
            int idx = order.indexOf(aComponent) + 1;
            boolean isLastElement = (idx >= order.size()) || order.get(idx) == null;
            if (isLastElement) {
                idx = order.indexOf(aComponent);
                ScriptArgument args[] = new ScriptArgument[2];
                args[0] = new ScriptArgument("previousItem", aComponent);
                args[1] = new ScriptArgument("currentItem", (Component) order.get(idx));
                fireEvaluateScript(SELECTED_INDEX_CHANGED, args);
            }
            Component focusComp = (Component) order.get(idx);
            if (isFocusable(focusComp))
                return focusComp;
            else if (!isLastElement)
                return getComponentAfter(focusCycleRoot, focusComp);
            return getComponentBefore(focusCycleRoot, focusComp);
        }

        /**
         * At the first element the index stays 0 and no event fires, and an unfocusable element
         * there turns the search forwards. Every other step fires SELECTED_INDEX_CHANGED with the
         * old and new elements before checking focusability.
         */
        public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
            int idx = order.indexOf(aComponent) - 1;
            boolean isFirstElement = idx < 0;
            if (isFirstElement) {
                idx = 0;
            } else {
                ScriptArgument args[] = new ScriptArgument[2];
                args[0] = new ScriptArgument("previousItem", aComponent);
                args[1] = new ScriptArgument("currentItem", (Component) order.get(idx));
                fireEvaluateScript(SELECTED_INDEX_CHANGED, args);
            }
            Component focusComp = (Component) order.get(idx);
            if (isFocusable(focusComp))
                return focusComp;
            else if (!isFirstElement)
                return getComponentBefore(focusCycleRoot, focusComp);
            return getComponentAfter(focusCycleRoot, focusComp);
        }

        /**
         * The default and first components are both the head of the copy, and the last is its
         * tail. These calls throw if the copy is empty.
         */
        public Component getDefaultComponent(Container focusCycleRoot) {
            return (Component) order.get(0);
        }

        public Component getLastComponent(Container focusCycleRoot) {
            return (Component) order.lastElement();
        }

        public Component getFirstComponent(Container focusCycleRoot) {
            return (Component) order.get(0);
        }
    }

    /**
     * Counts the group's descendants currently in order: each recorded child in order counts 1,
     * and a nested group in order adds its own count, so collapsed children are excluded. Example:
     * children [i1, g2] with g2 holding [i2, i3], all in order, gives 1 + 1 + 2 = 4.
     */
    private int getNrOfChildren(TaskPaneGroup group) {
        int nrComp = 0;
        Vector it = (Vector) taskPaneElements.get(group);
        if (it != null) {
            for (Iterator j = it.iterator(); j.hasNext(); ) {
                Object comp = j.next();
                if (order.contains(comp)) {
                    nrComp++;
                    if (comp instanceof TaskPaneGroup) {
                        nrComp += getNrOfChildren((TaskPaneGroup) comp);
                    }
                }
            }
            return nrComp;
        }
        return nrComp;
    }

    /**
     * When group is not in order, indexOf gives -1 and the descendant count alone sets the
     * position.
     */
    private int getOrderIndex(TaskPaneGroup group) {
        int idx = order.indexOf(group);
        return idx + getNrOfChildren(group) + 1;
    }

    private boolean existsInOrder(Object newElement) {
        if (order.contains(newElement))
            return true;
        return false;
    }

    /**
     * Both forms of addToOrder leave order unchanged when the element is already present; the
     * indexed form inserts at index only when it is absent.
     */
    private void addToOrder(Object newElement) {
        if (!existsInOrder(newElement))
            order.add(newElement);
    }

    private void addToOrder(int index, Object newElement) {
        if (!existsInOrder(newElement)) {
            order.add(index, newElement);
        }
    }

    /**
     * Depth first: the children of nested groups are cleared first, then all of this group's
     * children, nested groups included, are removed from order. Each child list is emptied in
     * place, so the group keeps an empty list and later adds still work.
     */
    public void clearFromTabOrder(TaskPaneGroup group) {
        Vector items = (Vector) taskPaneElements.get(group);

        if (items == null || items.size() == 0)
            return;

        for (Iterator itElem = items.iterator(); itElem.hasNext(); ) {
            Object elem = itElem.next();
            if (elem instanceof TaskPaneGroup) {
                clearFromTabOrder((TaskPaneGroup) elem);
            }
        }

        int oldSize = order.size();
        Vector tmp = new Vector(oldSize);
        tmp.addAll(order);
        tmp.removeAll(items);
        int newSize = tmp.size();
        // No new traversal policy is installed here, so the current one keeps its earlier copy
        // until the next change to order installs one.
        order = new Vector(newSize);
        order.addAll(tmp);

        innerElements.remove(items);

        items.clear();
    }

    /**
     * Calls the group's removeAll and then removes its descendants from order and empties their
     * child lists.
     */
    public void clearTaskPaneGroup(TaskPaneGroup group) {
        group.removeAll();
        clearFromTabOrder(group);
    }

    /**
     * After the base setter, returns early when opaqueNotSupported is true; otherwise the viewport
     * and the task pane get the same opacity, each checked for null first.
     */
    public void setOpaque(boolean value) {
        super.setOpaque(value);

        if (opaqueNotSupported()) return;

        if (mScrollPane != null)
            mScrollPane.getViewport().setOpaque(value);
        if (mTaskPane != null)
            mTaskPane.setOpaque(value);
    }
}

/*
 * Stand-in for com.brunchboy.util.swing.relativelayout.RelativeLayout of RelativeLayout by James
 * Elliott (brunchboy), which is not served by Maven Central. Only the members the project calls,
 * as a working layout manager.
 */
package com.brunchboy.util.swing.relativelayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Lays out each component from the constraints given for its attributes. Per axis: with both
 * edges fixed the component spans them; with one edge or the centre fixed it keeps its preferred
 * size; with nothing fixed it keeps its position and takes its preferred size. A component with no
 * constraint at all keeps the bounds it has. Constraints may refer to other components, which are
 * laid out first; a cycle falls back to the current bounds of the component met again.
 */
public class RelativeLayout implements LayoutManager {

    /** Marks a constraint made by docking a component to an edge. */
    public static final boolean DOCKED = true;
    /** Marks a constraint made by anchoring a component at a distance from the edges. */
    public static final boolean ANCHORED = false;

    /** Component -> (AttributeType -> Constraint) */
    private final Map constraints = new HashMap();

    /**
     * Fixes one attribute of the component; a constraint given before for the same attribute is
     * replaced. DOCKED and ANCHORED say how the caller made the constraint; both are laid out
     * alike.
     */
    public synchronized void addConstraint(Component component, AttributeType type, Constraint constraint,
                                           boolean docked) {
        Map map = (Map) constraints.get(component);
        if (map == null)
            constraints.put(component, map = new HashMap());
        map.put(type, constraint);
    }

    public void addLayoutComponent(String name, Component component) {
    }

    /** Drops all constraints of the component. */
    public synchronized void removeLayoutComponent(Component component) {
        constraints.remove(component);
    }

    public Dimension preferredLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            int width = 0;
            int height = 0;
            for (int i = 0; i < parent.getComponentCount(); i++) {
                Component c = parent.getComponent(i);
                if (!c.isVisible())
                    continue;
                Dimension pref = c.getPreferredSize();
                width = Math.max(width, c.getX() + Math.max(c.getWidth(), pref.width));
                height = Math.max(height, c.getY() + Math.max(c.getHeight(), pref.height));
            }
            return new Dimension(width + insets.right, height + insets.bottom);
        }
    }

    public Dimension minimumLayoutSize(Container parent) {
        Insets insets = parent.getInsets();
        return new Dimension(insets.left + insets.right, insets.top + insets.bottom);
    }

    public synchronized void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Map done = new HashMap();
            Set pending = new HashSet();
            for (int i = 0; i < parent.getComponentCount(); i++)
                resolve(parent, parent.getComponent(i), done, pending);
            for (int i = 0; i < parent.getComponentCount(); i++) {
                Component c = parent.getComponent(i);
                c.setBounds((Rectangle) done.get(c));
            }
        }
    }

    private Rectangle resolve(Container parent, Component c, Map done, Set pending) {
        Rectangle r = (Rectangle) done.get(c);
        if (r != null)
            return r;
        if (c.getParent() != parent || pending.contains(c))
            return c.getBounds();
        Map map = (Map) constraints.get(c);
        if (map == null) {
            r = c.getBounds();
        } else {
            pending.add(c);
            Dimension pref = c.getPreferredSize();
            Integer left = value(parent, map, AttributeType.LEFT, done, pending);
            Integer right = value(parent, map, AttributeType.RIGHT, done, pending);
            Integer hcenter = value(parent, map, AttributeType.HORIZONTAL_CENTER, done, pending);
            Integer top = value(parent, map, AttributeType.TOP, done, pending);
            Integer bottom = value(parent, map, AttributeType.BOTTOM, done, pending);
            Integer vcenter = value(parent, map, AttributeType.VERTICAL_CENTER, done, pending);
            int[] x = span(left, right, hcenter, c.getX(), pref.width);
            int[] y = span(top, bottom, vcenter, c.getY(), pref.height);
            r = new Rectangle(x[0], y[0], x[1], y[1]);
            pending.remove(c);
        }
        done.put(c, r);
        return r;
    }

    /** Position and length along one axis. */
    private static int[] span(Integer low, Integer high, Integer center, int current, int preferred) {
        if (low != null && high != null)
            return new int[] {low.intValue(), Math.max(0, high.intValue() - low.intValue())};
        if (low != null)
            return new int[] {low.intValue(), preferred};
        if (high != null)
            return new int[] {high.intValue() - preferred, preferred};
        if (center != null)
            return new int[] {center.intValue() - preferred / 2, preferred};
        return new int[] {current, preferred};
    }

    private Integer value(Container parent, Map map, AttributeType type, Map done, Set pending) {
        Constraint constraint = (Constraint) map.get(type);
        if (constraint == null)
            return null;
        if (constraint instanceof AxisConstraint) {
            AxisConstraint axis = (AxisConstraint) constraint;
            Rectangle a = axis.getAnchor() == parent ? new Rectangle(0, 0, parent.getWidth(), parent.getHeight())
                    : resolve(parent, axis.getAnchor(), done, pending);
            double v = axis.getAxis() == AttributeAxis.HORIZONTAL ? a.x + axis.getFraction() * a.width
                    : a.y + axis.getFraction() * a.height;
            return Integer.valueOf((int) Math.round(v));
        }
        AttributeConstraint ac = (AttributeConstraint) constraint;
        Rectangle a = anchorBounds(parent, ac.getAnchor(), done, pending);
        return Integer.valueOf(edge(a, ac.getType()) + ac.getOffset());
    }

    private Rectangle anchorBounds(Container parent, Object anchor, Map done, Set pending) {
        if (anchor instanceof Collection) {
            Rectangle union = null;
            for (Iterator it = ((Collection) anchor).iterator(); it.hasNext();) {
                Rectangle r = anchorBounds(parent, it.next(), done, pending);
                union = union == null ? r : union.union(r);
            }
            return union != null ? union : new Rectangle();
        }
        if (anchor == parent) {
            Insets insets = parent.getInsets();
            return new Rectangle(insets.left, insets.top, parent.getWidth() - insets.left - insets.right,
                    parent.getHeight() - insets.top - insets.bottom);
        }
        return resolve(parent, (Component) anchor, done, pending);
    }

    private static int edge(Rectangle r, AttributeType type) {
        if (type == AttributeType.LEFT)
            return r.x;
        if (type == AttributeType.RIGHT)
            return r.x + r.width;
        if (type == AttributeType.HORIZONTAL_CENTER)
            return r.x + r.width / 2;
        if (type == AttributeType.TOP)
            return r.y;
        if (type == AttributeType.BOTTOM)
            return r.y + r.height;
        return r.y + r.height / 2;
    }
}

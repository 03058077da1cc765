/*
 * Keeps a RelativeLayout's constraints in step with the dock and anchor settings of the controls
 * in one CContainer. The constructor registers this object as a container listener, and each
 * CControl added afterwards also gets it as a property listener. A control's dock value (0 none, 1
 * top, 2 bottom, 3 left, 4 right, 5 fill) stacks it against a container edge, while its anchor bit
 * mask pins it at offsets taken from where it currently sits. Docked controls are held in four
 * lists ordered from the container edge inward, plus one fill control, and after stack changes the
 * neighbours and the fill control are re-chained so each edge refers to the current innermost
 * control. Changes to visibility, dock, anchor, bounds, location or preferred size become
 * constraint updates, after which ManagerSupport is told when the top-level Form carries a
 * DeAnzaForm.
 */
package com.lorvetro.compatibility.ui;

import com.brunchboy.util.swing.relativelayout.AttributeAxis;
import com.brunchboy.util.swing.relativelayout.AttributeConstraint;
import com.brunchboy.util.swing.relativelayout.AttributeType;
import com.brunchboy.util.swing.relativelayout.AxisConstraint;
import com.brunchboy.util.swing.relativelayout.RelativeLayout;
import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.ui.event.CContainerEvent;
import com.lorvetro.compatibility.ui.event.CContainerListener;
import com.lorvetro.shopflow.swing.ControlAnchor;
import com.lorvetro.shopflow.swing.ControlDock;
import com.lorvetro.shopflow.utility.IFormCategorical;

import java.awt.Container;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Support for docking/anchoring managed components.
 */
public class DockAnchorSupport implements PropertyChangeListener, CContainerListener {

    /**
     * Top-docked controls in order from the container's top edge inward. Index 0 is tied to the
     * container top and each later one to the bottom of the one before, so the last element is the
     * edge that left, right and fill docks hang from.
     */
    public List dockedTop = new Vector();
    /**
     * Bottom-docked controls in order from the container's bottom edge upward; each later
     * control's bottom is tied to the top of the one before it.
     */
    public List dockedBottom = new Vector();
    /**
     * Right-docked controls in order from the container's right edge leftward; the last one is the
     * edge the fill control's right side is tied to.
     */
    public List dockedRight = new Vector();
    /**
     * Left-docked controls in order from the container's left edge rightward; the last one is the
     * edge the fill control's left side is tied to.
     */
    public List dockedLeft = new Vector();
    /**
     * The single fill-docked control, or null. Docking another fill control replaces it, and it is
     * re-docked after stack changes so it spans the space the innermost docks leave.
     */
    public CControl dockedFill = null;

    /**
     * Receives every constraint. It is passed in separately from the container, and only the
     * preferredSize branch and the inset adjustment in anchor check whether the container is
     * actually laid out by a RelativeLayout.
     */
    RelativeLayout relativeLayout = null;
    CContainer ccontainer = null;
    /**
     * The container's JComponent. Anchoring reads its size, insets and layout from it, and the
     * centre-axis constraints use it directly as their reference.
     */
    Container container = null;
    /**
     * One-element list holding container, passed to AttributeConstraint wherever an edge is tied
     * to the container itself rather than to another control.
     */
    Vector containerList = null;


    public DockAnchorSupport(CContainer ccontainer,
                             RelativeLayout relativeLayout) {
        // Registers with ccontainer right away, so each control added later is set up through
        // componentAdded.
        this.ccontainer = ccontainer;
        this.container = ccontainer.getJComponent();
        this.relativeLayout = relativeLayout;
        
        ccontainer.addContainerListener(this);
        containerList = new Vector();
        containerList.add(container);
    }


    // CContainerListener interface
    public void componentAdded(CContainerEvent ev) {
        // Only CControl children carry dock and anchor values, so other children are ignored.
        // Constraints are set first and the property listener is attached after them.
        CComponent component = ev.getChild();
    	if (component != null && component instanceof CControl) {
    		componentAdded((CControl) component);
            component.addPropertyChangeListener(this);
    	}
    }

    // dock types: 0 none, 1 top, 2 bottom, 3 left, 4 right, 5 fill
    // anchor types: bit mask of 1 top, 2 bottom, 4 left, 8 right
    private void componentAdded(CControl control) {
        // Picks a branch from the two settings. A dock with no anchor is stacked if the control is
        // visible. A hidden one is pinned top-left (5 = top 1 + left 4) until the visible branch
        // of propertyChange docks it. An anchor with no dock is pinned by its mask. With neither
        // set, the control is centred on both axes. When both are non-zero, no branch matches and
        // no constraint is added.
        int dockType = control.getDock();
        int anchorType = control.getAnchor();

        if ((anchorType == 0) &&
            (dockType != 0)) {
            if (control.getVisible()) {
                // redock places the control by its Y or X among the controls already in the stack,
                // rather than appending it at the inner end.
                redock(control, dockType);
            } else {
                anchor(control, 5);
            }
        } else if ((anchorType != 0) &&
                   (dockType == 0)) {
            anchor(control, anchorType);
        } else if ((anchorType == 0) &&
                   (dockType == 0)) {
            anchor(control, 0);
        }
    }

    /**
     * Removes the control from the dock value it reports now, then detaches the listener so later
     * changes to it no longer reach this layout.
     */
    public void componentRemoved(CContainerEvent ev) {
        CComponent component = ev.getChild();
    	if (component != null && component instanceof CControl) {
    	    componentRemoved((CControl) component, 
                             ((CControl) component).getDock());
            component.removePropertyChangeListener(this);
    	}
    }

    /**
     * Takes the dock type as a parameter because propertyChange passes the old dock value after
     * the control's own value has already changed.
     */
    private void componentRemoved(CControl control, int dockType) {
        if (dockType != 0) {
            switch (dockType) {
                case 5: // fill
                    // The field is cleared before the fill check below, so a removed fill control
                    // is not re-docked.
                    dockedFill = null;
                    break;
                case 1: // top
                    topComponentRemoved(control, dockType);
                    break;
                case 2: // bottom
                    bottomComponentRemoved(control, dockType);
                    break;
                case 3: // left
                    leftComponentRemoved(control, dockType);
                    break;
                case 4: // right
                    rightComponentRemoved(control, dockType);
                    break;
                 default:
                    break;
            }
        }
        // The fill control's sides may have pointed at the removed control, so it is re-chained to
        // whatever is innermost now.
        if (dockedFill != null) {
            dockFill(dockedFill);
        }

        // Also runs when dockType is 0, so the control always leaves the layout here; the anchor
        // branch of propertyChange relies on this to clear old constraints before anchoring.
        relativeLayout.removeLayoutComponent(control.getJComponent());
    }

    /**
     * Re-chains every control of one side list after the top or bottom stack changed. Type 1 ties
     * each control's top to the innermost top dock, type 2 ties its bottom to the innermost bottom
     * dock, and any other value does nothing. Callers run it only after the top or bottom list
     * holds its final contents, because doDockTop and doDockBottom read the last element.
     */
    private void resetRightLeftDockConstraints(List docked, int dockType) {

        ListIterator iter = docked.listIterator();
        while (iter.hasNext()) {
            CControl control = (CControl) iter.next();
            if (dockType == 1) {
                doDockTop(control);
            } else if (dockType == 2) {
                doDockBottom(control);
            }
        }
    }

    private void resetRightLeftDockConstraints(int dockType) {
        // Right docks are re-chained first, then left docks; neither refers to the other, so the
        // order does not change the result.
        resetRightLeftDockConstraints(dockedRight, dockType);
        resetRightLeftDockConstraints(dockedLeft, dockType);
    }

    /**
     * Only the controls after the removed one need new constraints, and only when it is not last.
     * For example, with [A, B, C]: removing A ties B to the container top and leaves C on B;
     * removing B ties C to A's bottom; removing C changes no neighbour. A control not in the list
     * (index -1) is neither re-chained nor removed, but the side docks are still reset.
     */
    private void topComponentRemoved(CControl control, int dockType) {
        // adjust other constraints
        int removedIndex = dockedTop.indexOf(control);
        if ((removedIndex != -1) && 
            (removedIndex < dockedTop.size() - 1) &&
            (dockedTop.size() > 1)) { 
            // When the first control leaves, only its follower changes: it goes to the container
            // top, and every later control still hangs from an unchanged predecessor.
            if ((removedIndex == 0) && (dockedTop.size() > 1)) {
                // change second position to align with container
                CControl prev = (CControl) dockedTop.get(1);
                relativeLayout.addConstraint(prev.getJComponent(),
                                             AttributeType.TOP,
                                             new AttributeConstraint(containerList,
                                                                     AttributeType.TOP),
                                             RelativeLayout.DOCKED);
            } else {
                // adjust position of all controls below object removed
                int startIndex = removedIndex + 1;
                // prev is the control at removedIndex - 1
                CControl prev = (CControl) dockedTop.get(removedIndex - 1);
                // Starts at the follower and walks to the end, tying each control to the one
                // before it. prev skips over the removed control, whose entry is still in the list
                // at this point.
                ListIterator iter = dockedTop.listIterator(startIndex);
                while (iter.hasNext()) {
                    CControl curr = (CControl) iter.next();
                    relativeLayout.addConstraint(curr.getJComponent(),
                                                 AttributeType.TOP,
                                                 new AttributeConstraint(prev.getJComponent(),
                                                                         AttributeType.BOTTOM),
                                                 RelativeLayout.DOCKED);
                    prev = curr;
                }
            }
        }
        
        // remove the control from the dock list
        if (removedIndex != -1) {
            // Removal by index waits until after the re-chain, because the loop above still uses
            // the old indexes.
            dockedTop.remove(removedIndex);
        }

        // adjust positions in right and left
        resetRightLeftDockConstraints(dockType);
    }

    /**
     * Same procedure as topComponentRemoved for the bottom stack. The controls after the removed
     * one sit above it and are re-tied bottom-to-top, and a new first control goes to the
     * container bottom.
     */
    private void bottomComponentRemoved(CControl control, int dockType) {
        // adjust position of all controls placed above anchor
        int removedIndex = dockedBottom.indexOf(control);
        if ((removedIndex != -1) && 
            (removedIndex < dockedBottom.size() - 1) &&
            (dockedBottom.size() > 1)) {
            if ((removedIndex == 0) && (dockedBottom.size() > 1)) {
                // change second position to align with container
                CControl prev = (CControl) dockedBottom.get(1);
                relativeLayout.addConstraint(prev.getJComponent(),
                                             AttributeType.BOTTOM,
                                             new AttributeConstraint(containerList,
                                                                     AttributeType.BOTTOM),
                                             RelativeLayout.DOCKED);
            } else {
                // adjust position of all controls above object removed
                int startIndex = removedIndex + 1;
                // prev is the control at removedIndex - 1
                CControl prev = (CControl) dockedBottom.get(removedIndex - 1);
                // Each follower's bottom is tied to the top of the control before it, skipping the
                // removed entry.
                ListIterator iter = dockedBottom.listIterator(startIndex);
                while (iter.hasNext()) {
                    CControl curr = (CControl) iter.next();
                    relativeLayout.addConstraint(curr.getJComponent(),
                                                 AttributeType.BOTTOM,
                                                 new AttributeConstraint(prev.getJComponent(),
                                                                         AttributeType.TOP),
                                                 RelativeLayout.DOCKED);
                    prev = curr;
                }
            }
        }           

        // remove the control from the dock list
        if (removedIndex != -1) {
            dockedBottom.remove(removedIndex);
        }

        // adjust positions in right and left
        resetRightLeftDockConstraints(dockType);
    }

    /**
     * Same re-chain for the left stack, tying each follower's left edge to its predecessor's right
     * edge. The side lists are not reset here: top and bottom docks take their width from the
     * container through fitHorizontal, not from left or right docks.
     */
    private void leftComponentRemoved(CControl control, int dockType) {
        // adjust position of all controls placed to left of anchor
        int removedIndex = dockedLeft.indexOf(control);
        if ((removedIndex != -1) && 
            (removedIndex < dockedLeft.size() - 1) &&
            (dockedLeft.size() > 1)) {
            if ((removedIndex == 0) && (dockedLeft.size() > 1)) {
                // change second position to align with container
                CControl prev = (CControl) dockedLeft.get(1);
                relativeLayout.addConstraint(prev.getJComponent(),
                                             AttributeType.LEFT,
                                             new AttributeConstraint(containerList,
                                                                     AttributeType.LEFT),
                                             RelativeLayout.DOCKED);
            } else {
                // adjust position of all controls to right of object 
                // removed
                int startIndex = removedIndex + 1;
                // prev is the control at removedIndex - 1
                CControl prev = (CControl) dockedLeft.get(removedIndex - 1);
                // Walks from the follower of the removed control to the innermost left dock.
                ListIterator iter = dockedLeft.listIterator(startIndex);
                while (iter.hasNext()) {
                    CControl curr = (CControl) iter.next();
                    relativeLayout.addConstraint(curr.getJComponent(),
                                                 AttributeType.LEFT,
                                                 new AttributeConstraint(prev.getJComponent(),
                                                                         AttributeType.RIGHT),
                                                 RelativeLayout.DOCKED);
                    prev = curr;
                }
            }
        }
        
        // remove the control from the dock list
        if (removedIndex != -1) {
            dockedLeft.remove(removedIndex);
        }
    }

    /**
     * Same re-chain for the right stack, tying each follower's right edge to its predecessor's
     * left edge, with a new first control going to the container's right edge.
     */
    private void rightComponentRemoved(CControl control, int dockType) {
        // adjust position of all controls placed to right of anchor
        int  removedIndex = dockedRight.indexOf(control);
        if ((removedIndex != -1) && 
            (removedIndex < dockedRight.size() - 1) &&
            (dockedRight.size() > 1)) {
            if ((removedIndex == 0) && (dockedRight.size() > 1)) {
                // change second position to align with container
                CControl prev = (CControl) dockedRight.get(1);
                relativeLayout.addConstraint(prev.getJComponent(),
                                             AttributeType.RIGHT,
                                             new AttributeConstraint(containerList,
                                                                     AttributeType.RIGHT),
                                             true);
            } else {
                // adjust position of all controls to left of object 
                // removed
                int startIndex = removedIndex + 1;
                // prev is the control at removedIndex - 1
                CControl prev = (CControl) dockedRight.get(removedIndex - 1);
                // Walks from the follower of the removed control to the innermost right dock.
                ListIterator iter = dockedRight.listIterator(startIndex);
                while (iter.hasNext()) {
                    CControl curr = (CControl) iter.next();
                    relativeLayout.addConstraint(curr.getJComponent(),
                                                 AttributeType.RIGHT,
                                                 new AttributeConstraint(prev.getJComponent(),
                                                                         AttributeType.LEFT),
                                                 RelativeLayout.DOCKED);
                    prev = curr;
                }
            }
        }

        // remove the control from the dock list
        if (removedIndex != -1) {
            dockedRight.remove(removedIndex);
        }
    }

    // Property change support
    public void propertyChange(PropertyChangeEvent ev) {

        // Sources are CControl instances, as they are for listeners attached in componentAdded.
        // Events from controls no longer in ccontainer are ignored.
        CControl control = (CControl)ev.getSource();
        if (ccontainer.contains(control)){
            String propertyName = ev.getPropertyName();
            
            if (("visible".equals(propertyName))) {
                // Hiding a docked control takes it out of its stack so its neighbours close the
                // gap. Showing it again docks it at the inner end of its stack, because dock
                // appends.
                if (! (Boolean) ev.getNewValue()) {
                    // control has become invisible, remove its constraints
                    int dockType = control.getDock();
                    if (dockType != 0) {
                        componentRemoved(control, dockType);
                    } 
                    
                } else {
                    // control has become visible, set constraints back
                    int dockType = control.getDock();
                    if (dockType != 0) {
                        dock(control, dockType);
                    } 
                }
            } else if (("anchor".equals(propertyName))) {
                
                // From no anchor, the dock constraints are cleared first (which also takes the
                // control out of the layout) and then the new mask is applied. To no anchor, the
                // control is centred again only if it is undocked, so a docked control keeps its
                // dock constraints. Between two masks, the control is pinned again from its
                // current position.
                int oldAnchorType = ((Integer)ev.getOldValue()).intValue();
                int anchorType = ((Integer)ev.getNewValue()).intValue();
                
                if (oldAnchorType == 0) {
                    // remove dock constraints if they are in place
                    componentRemoved(control, control.getDock());                
                    // now anchor the control
                    anchor(control, anchorType);
                } else if (anchorType == 0) {
                    // disconnect previous anchor constraints
                    int dockType = control.getDock();
                    if (dockType == 0) {
                        anchor(control, 0);
                    }
                } else {
                    anchor(control, anchorType);
                }
            } else if (("dock".equals(propertyName))) {
                
                // From no dock, only a visible control is docked, and a hidden one waits for the
                // visible branch. To no dock, a control without an anchor leaves its old stack and
                // gets anchor 5 (top 1 + left 4); a control with an anchor is left as it is.
                int oldDockType = ((Integer) ev.getOldValue()).intValue();
                int dockType = ((Integer)ev.getNewValue()).intValue();
                
                if (oldDockType == 0) {
                    if (control.getVisible()) {
                        // Do dock constraints
                        dock(control, dockType);	                    	
                    }
                } else if (dockType == 0) {
                    // disconnect previous dock constraints
                    // if not anchoring 

                    if (control.getAnchor() == 0) {
                        componentRemoved(control, oldDockType);
                        // anchor top-left
                        control.setAnchor(5);
                    }
                } else if (control.getVisible()) {
                    // Between two dock types, the control leaves its old stack before it joins the
                    // new one, so no stale list entry or constraint remains.
                    componentRemoved(control, oldDockType);
                    dock(control, dockType);	
		        }
                
            } else if (("bounds".equals(propertyName)) ||
                       ("location".equals(propertyName))) {
                // A moved docked control is sorted into its stack again by its new coordinate, so
                // dragging it reorders the dock. An anchored control has its offsets recomputed
                // from where it now sits, and a control with neither setting is not touched.
                int dockType = control.getDock();
                int anchorType = control.getAnchor();
                // position the control
                if (dockType != 0) {
                    if (control.getVisible()) {
                        redock(control, dockType);
                    }
                } else if (anchorType != 0) {
                    anchor(control, anchorType);
                }
            } else if ("preferredSize".equals(propertyName)) {
                // adjust size if it is a relative layout
                if ((container != null) &&
                    (container.getLayout() instanceof RelativeLayout)) {
                    // Same handling as a move, because anchor offsets and centre fractions are
                    // computed from the preferred size; it runs only when the container is laid
                    // out by a RelativeLayout.
                    int dockType = control.getDock();
                    int anchorType = control.getAnchor();
                    // position the control
                    if (dockType != 0) {
                        if (control.getVisible()) {
                            redock(control, dockType);
                        }
                    } else if (anchorType != 0) {
                        anchor(control, anchorType);
                    }
                }
            }
            
            // find top level parent - the owner
            CContainer cc = ccontainer.getTopParent();
            // Runs for every property name from a contained control, including names that no
            // branch above handles.
            if (cc instanceof Form) {
                Form form = (Form)cc;
                IFormCategorical iform = form.getFormCategorical();
                if (iform instanceof DeAnzaForm) {
                    DeAnzaForm deform = (DeAnzaForm)iform;
                    ManagerSupport.firePropertyChanged(deform);
                }
            }
        }
    }

    /**
     * Sorts a moved or resized control into its stack by position, where dock would append it.
     * Fill has no stack and is simply re-docked. The fill control is then re-chained once more so
     * it follows the new innermost edges.
     */
    private void redock(CControl control, int dockType) {
        switch(dockType) {
            case 0:
                // nothing to do
                break;
            case 1: // top
                redockTop(control);
                break;
            case 2: // bottom
                redockBottom(control);
                break;
            case 3: // left
                redockLeft(control);
                break;
            case 4: // right
                redockRight(control);
                break;
            case 5: // fill
                // just re-dock within the defaults
                dockFill(control);
                break;
        }
        if (dockedFill != null) {
            dockFill(dockedFill);
        }
    }

    /**
     * Rebuilds the top stack in Y order. The moved control is dropped from its old slot and placed
     * before the first other control whose Y is larger. For example, others at Y 0, 40 and 80 with
     * the moved control at 50 give 0, 40, moved, 80; at Y 90 it goes last through the check after
     * the loop. A control that was not in the list before is added in the same way.
     */
    private void redockTop(CControl movedControl) {
        List reordered = new Vector();
        int movedControlY = movedControl.getJComponent().getY();
        boolean movedControlAdded = false;

        // insert movedControl in order into a new list
        ListIterator iter = dockedTop.listIterator();
        while (iter.hasNext()) {
            CControl control = (CControl) iter.next();
            // Identity comparison skips the moved control's own old entry, so it appears once in
            // the new order.
            if (control != movedControl) {
                if (!movedControlAdded) {
                    int iterY = control.getJComponent().getY();
                    if (iterY > movedControlY) {
                        reordered.add(movedControl);
                        movedControlAdded = true;
                    }
                    reordered.add(control);
                } else {
                    reordered.add(control);
                }
            }
        }
        if (! movedControlAdded) {
            reordered.add(movedControl);
        }

        // reset up the constraints
        dockedTop = new Vector();

        // The list was emptied before this loop, so doDockTop chains each control to the one
        // re-added just before it, and index 0 goes to the container top. Each control is appended
        // only after its constraint is set.
        ListIterator iter1 = reordered.listIterator();
        while (iter1.hasNext()) {
            CControl control = (CControl) iter1.next();
            doDockTop(control);
            fitHorizontal(control);
            dockedTop.add(control);
        }
        // reset right & left in case moved control becomes one of a
        // set of first or last controls in the docking
        resetRightLeftDockConstraints(1);
    }

    /**
     * Same rebuild for the bottom stack, which runs upward from the container bottom, so the moved
     * control goes before the first control with a smaller Y. For example, others at Y 260 and 200
     * with the moved control at 230 give 260, moved, 200.
     */
    private void redockBottom(CControl movedControl) {
        List reordered = new Vector();
        int movedControlY = movedControl.getJComponent().getY();
        boolean movedControlAdded = false;

        // insert movedControl in order into a new list
        ListIterator iter = dockedBottom.listIterator();
        while (iter.hasNext()) {
            CControl control = (CControl) iter.next();
            if (control != movedControl) {
                if (!movedControlAdded) {
                    int iterY = control.getJComponent().getY();
                    if (iterY < movedControlY) {
                        reordered.add(movedControl);
                        movedControlAdded = true;
                    }
                    reordered.add(control);
                } else {
                    reordered.add(control);
                }
            }
        }
        if (! movedControlAdded) {
            reordered.add(movedControl);
        }

        // reset up the constraints
        dockedBottom = new Vector();

        ListIterator iter1 = reordered.listIterator();
        while (iter1.hasNext()) {
            CControl control = (CControl) iter1.next();
            doDockBottom(control);
            fitHorizontal(control);
            dockedBottom.add(control);
        }
        // reset right & left in case moved control becomes one of a
        // set of first or last controls in the docking
        resetRightLeftDockConstraints(2);
    }

    /**
     * The right stack runs leftward from the container's right edge, so the moved control goes
     * before the first control with a smaller X.
     */
    private void redockRight(CControl movedControl) {
        List reordered = new Vector();
        int movedControlX = movedControl.getJComponent().getX();
        boolean movedControlAdded = false;

        // insert movedControl in order into a new list
        ListIterator iter = dockedRight.listIterator();
        while (iter.hasNext()) {
            CControl control = (CControl) iter.next();
            if (control != movedControl) {
                if (!movedControlAdded) {
                    int iterX = control.getJComponent().getX();
                    if (iterX < movedControlX) {
                        reordered.add(movedControl);
                        movedControlAdded = true;
                    }
                    reordered.add(control);
                } else {
                    reordered.add(control);
                }
            }
        }
        if (! movedControlAdded) {
            reordered.add(movedControl);
        }

        // reset up the constraints
        dockedRight = new Vector();

        ListIterator iter1 = reordered.listIterator();
        while (iter1.hasNext()) {
            CControl control = (CControl) iter1.next();
            // Besides the chain within its stack, each right dock is tied top and bottom to the
            // innermost top and bottom docks as they stand now.
            doDockRight(control);
            doDockTop(control);
            doDockBottom(control);
            dockedRight.add(control);
        }
    }


    /**
     * The left stack runs rightward from the container's left edge, so the moved control goes
     * before the first control with a larger X. Each one is re-tied top and bottom as well.
     */
    private void redockLeft(CControl movedControl) {
        List reordered = new Vector();
        int movedControlX = movedControl.getJComponent().getX();
        boolean movedControlAdded = false;

        // insert movedControl in order into a new list
        ListIterator iter = dockedLeft.listIterator();
        while (iter.hasNext()) {
            CControl control = (CControl) iter.next();
            if (control != movedControl) {
                if (!movedControlAdded) {
                    int iterX = control.getJComponent().getX();
                    if (iterX > movedControlX) {
                        reordered.add(movedControl);
                        movedControlAdded = true;
                    }
                    reordered.add(control);
                } else {
                    reordered.add(control);
                }
            }
        }
        if (! movedControlAdded) {
            reordered.add(movedControl);
        }

        // reset up the constraints
        dockedLeft = new Vector();

        ListIterator iter1 = reordered.listIterator();
        while (iter1.hasNext()) {
            CControl control = (CControl) iter1.next();
            doDockLeft(control);
            doDockTop(control);
            doDockBottom(control);
            dockedLeft.add(control);
        }
    }

    private void redockFill(CControl movedControl) {
        List reordered = new Vector();
        int movedControlY = movedControl.getJComponent().getY();
        boolean movedControlAdded = false;

        // insert movedControl in order into a new list
        ListIterator iter = dockedTop.listIterator();
        while (iter.hasNext()) {
            CControl control = (CControl) iter.next();
            if (control != movedControl) {
                if (!movedControlAdded) {
                    int iterY = control.getJComponent().getY();
                    if (iterY > movedControlY) {
                        reordered.add(movedControl);
                        movedControlAdded = true;
                    }
                    reordered.add(control);
                } else {
                    reordered.add(control);
                }
            }
        }
        if (! movedControlAdded) {
            reordered.add(movedControl);
        }

        // reset up the constraints
        dockedTop = new Vector();

        ListIterator iter1 = reordered.listIterator();
        while (iter1.hasNext()) {
            CControl control = (CControl) iter1.next();
            doDockRight(control);
            doDockLeft(control);
            doDockTop(control);
            doDockBottom(control);
            dockedFill = control;
        }
    }
    
    /**
     * Ties the top to the container top when no control is top-docked, otherwise to the bottom of
     * the innermost top dock. Side and fill docks also use it to sit below the stack. Callers that
     * add to the stack append the control only after this call; appending first would make the
     * control its own reference.
     */
    private void doDockTop(CControl control) {
        if (dockedTop.size() == 0) {
            relativeLayout.addConstraint(control.getJComponent(),
                                         AttributeType.TOP,
                                         new AttributeConstraint(containerList,
                                                                 AttributeType.TOP),
                                         RelativeLayout.DOCKED);
        } else {
            CControl last = (CControl) dockedTop.get(dockedTop.size() - 1);
            relativeLayout.addConstraint(control.getJComponent(),
                                         AttributeType.TOP,
                                         new AttributeConstraint(last.getJComponent(),
                                                                 AttributeType.BOTTOM),
                                         RelativeLayout.DOCKED);
        }
    }

    /**
     * Stretches a top or bottom dock across the container's full width. Because these docks refer
     * to the container sides and not to side docks, the left and right stacks sit between the top
     * and bottom stacks.
     */
    private void fitHorizontal(CControl control) {
        // align with left & right sides of container
        relativeLayout.addConstraint(control.getJComponent(),
                                     AttributeType.LEFT,
                                     new AttributeConstraint(containerList,
                                                             AttributeType.LEFT),
                                     true);
        relativeLayout.addConstraint(control.getJComponent(),
                                     AttributeType.RIGHT,
                                     new AttributeConstraint(containerList,
                                                             AttributeType.RIGHT),
                                     true);
    }
    
    /**
     * Container bottom when no control is bottom-docked, otherwise the top of the innermost bottom
     * dock.
     */
    private void doDockBottom(CControl control) {
        if (dockedBottom.size() == 0) {
            relativeLayout.addConstraint(control.getJComponent(),
                                         AttributeType.BOTTOM,
                                         new AttributeConstraint(containerList,
                                                                 AttributeType.BOTTOM),
                                         RelativeLayout.DOCKED);
        } else {
            CControl last = (CControl) dockedBottom.get(dockedBottom.size() - 1);
            relativeLayout.addConstraint(control.getJComponent(),
                                         AttributeType.BOTTOM,
                                         new AttributeConstraint(last.getJComponent(),
                                                                 AttributeType.TOP),
                                         RelativeLayout.DOCKED);
	    }	
    }
    
    /**
     * Container left when no control is left-docked, otherwise the right edge of the innermost
     * left dock; fill uses this to begin just right of the left stack.
     */
    private void doDockLeft(CControl control) {
        if (dockedLeft.size() == 0) {
            relativeLayout.addConstraint(control.getJComponent(),
                                         AttributeType.LEFT,
                                         new AttributeConstraint(containerList,
                                                                 AttributeType.LEFT),
                                         RelativeLayout.DOCKED);
        } else {
            CControl last = (CControl) dockedLeft.get(dockedLeft.size() - 1);
            relativeLayout.addConstraint(control.getJComponent(),
                                         AttributeType.LEFT,
                                         new AttributeConstraint(last.getJComponent(),
                                                                 AttributeType.RIGHT),
                                         RelativeLayout.DOCKED);
        }
    }

    /**
     * Container right when no control is right-docked, otherwise the left edge of the innermost
     * right dock.
     */
    private void doDockRight(CControl control) {
        if (dockedRight.size() == 0) {
            relativeLayout.addConstraint(control.getJComponent(),
                                         AttributeType.RIGHT,
                                         new AttributeConstraint(containerList,
                                                                 AttributeType.RIGHT),
                                         RelativeLayout.DOCKED);
        } else {
            CControl last = (CControl) dockedRight.get(dockedRight.size() - 1);
            relativeLayout.addConstraint(control.getJComponent(),
                                         AttributeType.RIGHT,
                                         new AttributeConstraint(last.getJComponent(),
                                                                 AttributeType.LEFT),
                                         RelativeLayout.DOCKED);
        }
    }

    /**
     * Appends the control at the inner end of the top stack, then re-ties every side dock, since
     * their tops now hang from this new innermost control.
     */
    private void dockTop(CControl control) {
        doDockTop(control);
        fitHorizontal(control);
        dockedTop.add(control);
        // align left and right components
        resetRightLeftDockConstraints(1);
    }
 
    /**
     * Appends the control at the inner end of the bottom stack, then re-ties every side dock's
     * bottom to it.
     */
    private void dockBottom(CControl control) {
        doDockBottom(control);
        fitHorizontal(control);
        dockedBottom.add(control);
        // align left and right components
        resetRightLeftDockConstraints(2);
    }

    /**
     * Side docks get no fitHorizontal. Their height runs between the innermost top and bottom
     * docks as they stand now, and later top or bottom changes reach them through
     * resetRightLeftDockConstraints.
     */
    private void dockRight(CControl control) {
        doDockRight(control);
        // align top and bottom components
        doDockTop(control);
        doDockBottom(control);
        dockedRight.add(control);
    }

    /**
     * Same as dockRight on the left side: chained to the left stack, and spanning the current top
     * and bottom stacks vertically.
     */
    private void dockLeft(CControl control) {
        doDockLeft(control);
        // align top and bottom components
        doDockTop(control);
        doDockBottom(control);
        dockedLeft.add(control);
    }

    /**
     * Ties all four sides to the innermost control of each stack, or to the container where a
     * stack is empty, so the control takes the remaining space. It reads each list's current last
     * element, which is why it is called again after stack changes.
     */
    private void dockFill(CControl control) {
        doDockRight(control);
        doDockLeft(control);
        doDockTop(control);
        doDockBottom(control);
        dockedFill = control;
    }
    
    /**
     * Appends to a stack, unlike redock, which sorts by position. The control leaves the layout
     * first so that anchor constraints do not remain next to the dock ones.
     */
    private void dock(CControl control, int dockType) {
        ControlDock.checkValid(dockType);

        // remove anchor constraint locks if any
        relativeLayout.removeLayoutComponent(control.getJComponent());

        switch (dockType) {
           case 0:
                break;
    
            case 5: // fill
                dockFill(control);
                break;
    
            case 1: // top
                dockTop(control);
                break;
    
            case 2: // bottom
                dockBottom(control);
                break;
    
            case 3: // left
                dockLeft(control);
                break;
    
            case 4: // right
                dockRight(control);
                break;
        }    
        // Re-chains the existing fill control to the new innermost edges unless the fill control
        // itself was just docked.
        if ((dockType != 5) && (dockedFill != null)) {
            dockFill(dockedFill);
        } 
    }

    /**
     * Pins the top edge initialY below the container top, tagged ANCHORED rather than DOCKED.
     */
    private void anchorTop(CControl control, int initialY) {
        relativeLayout.addConstraint(control.getJComponent(),
                                     AttributeType.TOP,
                                     new AttributeConstraint(containerList,
                                                             AttributeType.TOP,
                                                             initialY),
                                     RelativeLayout.ANCHORED);
    }
    
    /**
     * The offset is negated because the distance is measured upward from the container bottom: a
     * distance of 240 becomes -240.
     */
    private void anchorBottom(CControl control, int initialY) {
        relativeLayout.addConstraint(control.getJComponent(),
                                     AttributeType.BOTTOM,
                                     new AttributeConstraint(containerList,
                                                             AttributeType.BOTTOM,
                                                             -initialY),
                                     RelativeLayout.ANCHORED);
    }
    
    /**
     * Pins the left edge initialX to the right of the container's left edge.
     */
    private void anchorLeft(CControl control, int initialX) {
        relativeLayout.addConstraint(control.getJComponent(),
                                     AttributeType.LEFT,
                                     new AttributeConstraint(containerList,
                                                             AttributeType.LEFT,
                                                             initialX),
                                     RelativeLayout.ANCHORED);
    }
     
    /**
     * Negated for the same reason as anchorBottom: a distance of 289 from the right edge is passed
     * as -289.
     */
    private void anchorRight(CControl control, int initialX) {
        relativeLayout.addConstraint(control.getJComponent(),
                                     AttributeType.RIGHT,
                                     new AttributeConstraint(containerList,
                                                             AttributeType.RIGHT,
                                                             -initialX),
                                     RelativeLayout.ANCHORED);
    }
    
    /**
     * Holds the vertical centre at the fraction of the container's height computed in anchor.
     * Unlike the edge constraints, it refers to the container itself rather than containerList.
     */
    private void anchorYAxis(CControl control, double initialY) {
        relativeLayout.addConstraint(control.getJComponent(),
                                     AttributeType.VERTICAL_CENTER,
                                     new AxisConstraint(container,
                                                        AttributeAxis.VERTICAL,
                                                        initialY),
                                     RelativeLayout.ANCHORED);
    }

    /**
     * Horizontal counterpart, using the fraction of the container's width computed in anchor.
     */
    private void anchorXAxis(CControl control, double initialX) {
        relativeLayout.addConstraint(control.getJComponent(),
                                     AttributeType.HORIZONTAL_CENTER,
                                     new AxisConstraint(container,
                                                        AttributeAxis.HORIZONTAL,
                                                        initialX),
                                     RelativeLayout.ANCHORED);
    }

    // combined calls
    private void anchorBottomLeft(CControl control,
                                  int initialY,
                                  int initialX) {
        anchorBottom(control, initialY);
        anchorLeft(control, initialX);
    }

    private void anchorBottomLeftRight(CControl control,
                                       int initialY,
                                       int initialLeftX,
                                       int initialRightX) {
        anchorBottom(control, initialY);
        anchorLeft(control, initialLeftX);
        anchorRight(control, initialRightX);
    }


    private void  anchorBottomRight(CControl control,
                                    int initialY,
                                    int initialX) {
        anchorBottom(control, initialY);
        anchorRight(control, initialX);
    }

    /**
     * This overload, told apart by its double argument, pins the left edge and holds the vertical
     * centre; it serves mask 4, where neither top nor bottom is set.
     */
    private void anchorLeft(CControl control,
                            int initialX, 
                            double initialYaxis) {
        anchorYAxis(control, initialYaxis);
        anchorLeft(control, initialX);
    }

    private void anchorRight(CControl control,
                             int initialX, 
                             double initialYaxis) {
        anchorYAxis(control, initialYaxis);
        anchorRight(control, initialX);
    }

    private void anchorLeftRight(CControl control,
                                 int initialLeftX,
                                 int initialRightX,
                                 double initialYaxis) {
        anchorYAxis(control, initialYaxis);
        anchorLeft(control, initialLeftX);
        anchorRight(control, initialRightX);
    }

    /**
     * Mask 0 pins no edge and sets only the two centre fractions.
     */
    private void anchorNone(CControl control, 
                            double initialXaxis,
                            double initialYaxis) {
        anchorXAxis(control, initialXaxis);
        anchorYAxis(control, initialYaxis);
    }

    private void anchorTop(CControl control, 
                           int initialY,
                           double initialXaxis) {
        anchorTop(control, initialY);
        anchorXAxis(control, initialXaxis);
    }

    private void anchorBottom(CControl control, 
                              int initialY,
                              double initialXaxis) {
        anchorBottom(control, initialY);
        anchorXAxis(control, initialXaxis);
    }

    /**
     * Mask 3 pins both vertical edges and holds the horizontal centre, since neither left nor
     * right is set.
     */
    private void anchorTopBottom(CControl control, 
                                 int initialTopY,
                                 int initialBottomY,
                                 double initialXaxis) {
        anchorTop(control, initialTopY);
        anchorBottom(control, initialBottomY);
        anchorXAxis(control, initialXaxis);
    }

    private void anchorTopBottomLeft(CControl control, 
                                 int initialTopY,
                                 int initialBottomY,
                                 int initialLeftX) {
        anchorTop(control, initialTopY);
        anchorBottom(control, initialBottomY);
        anchorLeft(control, initialLeftX);
    }

    private void anchorTopBottomRight(CControl control, 
                                 int initialTopY,
                                 int initialBottomY,
                                 int initialRightX) {
        anchorTop(control, initialTopY);
        anchorBottom(control, initialBottomY);
        anchorRight(control, initialRightX);
    }

    private void anchorTopLeft(CControl control, 
                               int initialY,
                               int initialX) {
        anchorTop(control, initialY);
        anchorLeft(control, initialX);
    }
    
    private void anchorTopLeftRight(CControl control, 
                                    int initialY,
                                    int initialLeftX,
                                    int initialRightX) {
        anchorTop(control, initialY);
        anchorLeft(control, initialLeftX);
        anchorRight(control, initialRightX);
    }
    
    private void anchorTopRight(CControl control, 
                                int initialY,
                                int initialX) {
        anchorTop(control, initialY);
        anchorRight(control, initialX);
    }

    /**
     * Derives the offsets from the control's current location and its preferred size, not its
     * actual size. For example, left 10, top 20, preferred 101 by 30 in a 400 by 300 container
     * gives right 111 and bottom 50. xAxis is (10 + 50) / 400 = 0.15, with the half width
     * integer-divided, and yAxis is 35 / 300. The right offset is 289 and the bottom offset is
     * 250.
     */
    private void anchor(CControl control, int anchorType) {
        JComponent jComponent = control.getJComponent();
        
        // Get the component's bounds
        int left = jComponent.getX();
        int top = jComponent.getY();
        
        int componentWidth = jComponent.getPreferredSize().width;
        int componentHeight = jComponent.getPreferredSize().height;
        
        int right = left + componentWidth; 
        int bottom = top + componentHeight;
        
        int containerWidth = container.getSize().width;
        int containerHeight = container.getSize().height;

        double xAxis = 0.0;
        double yAxis = 0.0;
        
        // A zero width or height leaves the fraction at 0.0 instead of dividing by zero.
        if (containerWidth != 0) {
            xAxis = (double)(left + componentWidth / 2) / containerWidth;
        }
        
        if (containerHeight != 0) {
            yAxis = (double)(top + componentHeight / 2) / containerHeight;
        }
    
        int rightConstraint = containerWidth - right;
        int bottomConstraint = containerHeight - bottom;
        
	/*
         * Adjust bottom and right constraint if container is
         * a RelativeLayout container and if the control is to be 
         * right or bottom anchored.
         */
        if ((container != null) && 
            (container.getLayout() instanceof RelativeLayout)) {

            // Insets are subtracted only for these masks. With insets top 5 and bottom 5, a bottom
            // offset of 250 becomes 240 under mask 2. Mask 11 changes only the right offset, mask
            // 14 only the bottom offset, and other masks keep the raw values.
            Insets insets = container.getInsets();
            switch (anchorType) {
                case 2: // bottom
                    bottomConstraint -= insets.top + insets.bottom;
                    break;
                case 6: // bottom-left
                    bottomConstraint -= insets.top + insets.bottom;
                    break;
                case 8: // right
                    rightConstraint -= insets.left + insets.right;
                    break;
                case 9: // top-right
                    rightConstraint -= insets.left + insets.right;
                    break;
                case 10: // bottom-right
                    bottomConstraint -= insets.top + insets.bottom;
                    rightConstraint -= insets.left + insets.right;
                    break;
                case 11: // top-bottom-right
                    rightConstraint -= insets.left + insets.right;
                    break;
                case 14: // bottom-left-right
                    bottomConstraint -= insets.top + insets.bottom;
                    break;
            }
        }
        
        anchor(control, 
            anchorType, 
            left, 
            top, 
            rightConstraint, 
            bottomConstraint, 
            xAxis, 
            yAxis);
    }

    /**
     * Maps each set bit (1 top, 2 bottom, 4 left, 8 right) to an edge constraint. An axis with
     * neither of its bits set is held by its centre fraction, so mask 1 pins the top and centres
     * horizontally, while mask 5 pins top and left with no centre. The control leaves the layout
     * first, so pinning it again replaces the old constraints rather than adding to them.
     */
    private void anchor(CControl control,
                        int anchorType, 
                        int left,
                        int top,
                        int right,
                        int bottom,
                        double xAxis,
                        double yAxis) {
        ControlAnchor.checkValid(anchorType);
        // Ensure no dock constrained locks are in effect
        relativeLayout.removeLayoutComponent(control.getJComponent());

        switch (anchorType) {
            case 0: // none
                anchorNone(control, xAxis, yAxis);
                break;    
            case 1: // top
                anchorTop(control, top, xAxis);
                break;
            case 2: // bottom
                anchorBottom(control, bottom, xAxis);
                break;
            case 3: // top-bottom
                anchorTopBottom(control, top, bottom, xAxis);
                break;
            case 4: // left
                anchorLeft(control, left, yAxis);
                break;
            case 5: // top-left
                anchorTopLeft(control, top, left);
                break;
            case 6: // bottom-left
                anchorBottomLeft(control, bottom, left);
                break;
            case 7: // top-bottom-left
                anchorTopBottomLeft(control, top, bottom, left);
                break;
            case 8: // right
                anchorRight(control, right, yAxis);
                break;
            case 9: // top-right
                anchorTopRight(control, top, right);
                break;
            case 10: // bottom-right
                anchorBottomRight(control, bottom, right);
                break;
            case 11: // top-bottom-right
                anchorTopBottomRight(control, top, bottom, right);
                break;
            case 12: // left-right
                anchorLeftRight(control, left, right, yAxis);
                break;
            case 13: // top-left-right
                anchorTopLeftRight(control, top, left, right);
                break; 
            case 14: // bottom-left-right
                anchorBottomLeftRight(control, bottom, left, right);
                break; 
            // Mask 15 pins every edge and sets no centre fraction.
            case 15: // all sides
                anchorTopLeft(control, top, left);
                anchorBottomRight(control, bottom, right);
                break; 
        }
    }

}

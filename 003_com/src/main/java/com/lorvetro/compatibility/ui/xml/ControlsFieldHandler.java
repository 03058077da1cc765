package com.lorvetro.compatibility.ui.xml;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.CContainer;
import com.lorvetro.compatibility.ui.SplitPane;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.exolab.castor.mapping.AbstractFieldHandler;
import org.exolab.castor.mapping.ValidityException;

/**
 * Handles the child controls of a container. When a container is read back, the children it was
 * created with are replaced by the saved ones: the first saved child removes them, and every child
 * is then added in document order. A split pane always holds two sides, so its saved children
 * replace the left/top and right/bottom sides in turn.
 */
public class ControlsFieldHandler extends AbstractFieldHandler {

    /** The number of saved children each container has received, held weakly. */
    private static final Map filled = Collections.synchronizedMap(new WeakHashMap());

    public Object getValue(Object object) throws IllegalStateException {
        return ((CContainer) object).getControls();
    }

    public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
        CContainer container = (CContainer) object;
        // A whole array replaces the children at once. Its length is recorded so that single
        // children added later go after it and do not clear it.
        if (value instanceof CComponent[]) {
            container.setControls((CComponent[]) value);
            filled.put(container, Integer.valueOf(((CComponent[]) value).length));
        } else if (value != null) {
            // Counts the single children received so far. With no entry, the first child gets
            // index 0.
            Integer count = (Integer) filled.get(container);
            int index = (count == null) ? 0 : count.intValue();
            filled.put(container, Integer.valueOf(index + 1));
            // Index 0 is the left/top side and index 1 the right/bottom side. A split pane is
            // never cleared, because it must keep two sides.
            if (container instanceof SplitPane) {
                container.add((CComponent) value, index);
                return;
            }
            // Only the first saved child clears the container, which drops the children it was
            // created with. Later children add to it.
            if (index == 0) {
                container.removeAll();
            }
            container.add((CComponent) value);
        }
    }

    public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
        ((CContainer) object).removeAll();
    }

    public Object newInstance(Object parent) throws IllegalStateException {
        return null;
    }

    public Object newInstance(Object parent, Object[] args) throws IllegalStateException {
        return null;
    }

    public void checkValidity(Object object) throws ValidityException, IllegalStateException {
    }
}

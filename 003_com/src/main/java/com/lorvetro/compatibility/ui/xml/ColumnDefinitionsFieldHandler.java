package com.lorvetro.compatibility.ui.xml;

import com.lorvetro.compatibility.ui.grid.ColumnDefinition;
import com.lorvetro.compatibility.ui.grid.DsGrid;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.exolab.castor.mapping.AbstractFieldHandler;
import org.exolab.castor.mapping.ValidityException;

/**
 * Handles the column definitions of a grid. When a grid is read back, the columns it was created
 * with (and those its saved column count made) are replaced by the saved ones: the first saved
 * definition replaces them, and every further one is added after it.
 */
public class ColumnDefinitionsFieldHandler extends AbstractFieldHandler {

    /** The grids that have received a saved definition, held weakly. */
    private static final Map filled = Collections.synchronizedMap(new WeakHashMap());

    public Object getValue(Object object) throws IllegalStateException {
        return ((DsGrid) object).getColumnDefinitions();
    }

    public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
        DsGrid grid = (DsGrid) object;
        // put returns null only for the first saved definition of this grid, so the columns the
        // grid already held are dropped. After that the grid's current columns are kept. A grid
        // created with 5 columns that reads 3 definitions holds 1, then 2, then 3.
        ColumnDefinition[] held = (filled.put(grid, grid) == null) ? new ColumnDefinition[0] : grid.getColumnDefinitions();
        // Grows by one so the new definition goes after all the others.
        ColumnDefinition[] columns = Arrays.copyOf(held, held.length + 1);
        columns[held.length] = (ColumnDefinition) value;
        grid.setColumnDefinitions(columns);
    }

    public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
        ((DsGrid) object).setColumnDefinitions(new ColumnDefinition[0]);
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

/*
 * Renders a data grid for Internet Explorer as two absolutely positioned divs: a fixed header
 * table built by createGridHeader and a scrolling body table built by createGridBody. Both tables
 * take the same computed width, and both skip hidden columns. The body marks the selected row, the
 * selected cell and alternate rows with CSS classes derived from the grid name. It also attaches
 * mouse-up and double-click scripts that report selections through submitTrigger or the selection
 * functions. getCellWidth and getRowHight shrink sizes to leave room for one-pixel borders, and
 * getScrollBarSize supplies the width reserved for a vertical scroll bar.
 */
package com.lorvetro.compatibility.web;

import com.lorvetro.compatibility.ui.grid.Column;
import com.lorvetro.compatibility.ui.grid.DsGrid;

import java.awt.Font;
import java.awt.Rectangle;

import org.apache.ecs.html.Div;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;

/**
 *  This class determines how to draw all of the data grid controls in the user
 *  interface.  It is used when the client's web browser is internet explorer.
 *
 */
public class IE_GridHandler extends GridHandler {

    /**
     * Width in pixels reserved for a vertical scroll bar; callers read it through
     * getScrollBarSize.
     */
    private static int SCROLLBAR_SIZE = 16;

	/**
	 * Builds the data area as a div placed directly below the header and filling the rest of the
	 * grid's height, holding one table row per grid row. With a header of 24 and a grid 200 high,
	 * the div starts at 24px and is 176px tall; with the header hidden it starts at 0 and takes
	 * all 200. overflow auto lets the browser scroll the rows inside this fixed-size div.
	 */
	protected Div createGridBody(DsGrid grid, boolean prettyPrint){
		String id = createName(grid);
        Div div = new Div();
        div.setPrettyPrint(prettyPrint);
        div.setNeedClosingTag(true);
        div.setID(id + ":body");
        StyleAttribute styles = new StyleAttribute();
        Rectangle bounds = grid.getBounds();
        int headerHeight = grid.getShowHeader() ? grid.getHeaderHeight() : 0;
        boolean wantSB = needsScrollBar(grid);
        int scrollOffset = wantSB ? getScrollBarSize() : 0;

        styles.addElement("position", "absolute");
        styles.addElement("top", String.valueOf(headerHeight) + "px");
        styles.addElement("left", "0px");
        styles.addElement("width", String.valueOf(bounds.width) + "px");
        styles.addElement("height", String.valueOf((bounds.height - headerHeight)) + "px");
        styles.addElement("overflow", "auto");

        if (styles.hasStyles()) {
            div.setStyle(styles.getValue());
        }

        int rows = grid.getNumberOfRows();
        int columns = grid.getNumberOfColumns();
        Table table = new Table();
        table.setPrettyPrint(prettyPrint);
        table.setNeedClosingTag(true);
        table.setBorder(0);
        table.setCellPadding(0);
        table.setCellSpacing(0);
        // The header table also takes computeTableWidth, which keeps body columns under their
        // headings.
        table.setWidth(computeTableWidth(grid));
        TR row;
        TD cell;
        if (rows > 0) {
	        styles = new StyleAttribute();
	        styles.addElement("border-collapse", "collapse");
	        Font f = getTextFont(grid);
	        setFontStyles(f, styles);
	        if (styles.hasStyles()) {
	            table.setStyle(styles.getValue());
	        }
	        table.addElement(createBodyCSS(grid, 1, prettyPrint));
	        // Mouse handlers are attached only when the grid is enabled, so a disabled grid
	        // renders its rows but has no selection scripts.
	        if (isEnabled(grid)) {
		        String script;
		        // With both cell and row selection, cellSelected gets true as its second argument.
		        // The third argument is true when a cellSelected handler or any cell or column
		        // control exists, and the fourth tells whether a rowSelected handler exists.
		        if (grid.getAllowCellSelection() && grid.getAllowRowSelection()) {
		            boolean submit = (hasEvent(grid, "cellSelected") ||
		                    hasCellOrColumnControls(grid));
		            script = "cellSelected(event, true, " + String.valueOf(submit) + ", " + String.valueOf(hasEvent(grid, "rowSelected")) + ");";
		            table.setOnMouseUp(script);
		        }
		        else if (grid.getAllowCellSelection()) {
		            boolean submit = (hasEvent(grid, "cellSelected") ||
		                    hasCellOrColumnControls(grid));
		            script = "cellSelected(event, false, " + String.valueOf(submit) + ", false);";
		            table.setOnMouseUp(script);
		        }
		        else if (grid.getAllowRowSelection()) {
		            script = "rowSelected(event, " + String.valueOf(hasEvent(grid, "rowSelected")) + ");";
		            table.setOnMouseUp(script);
		        }

		        // Both double-click triggers go into one handler string, so a grid with both
		        // events and both selection modes calls submitTrigger for rowDoubleClicked and
		        // then for cellDoubleClicked.
		        script = "";
		        if (hasEvent(grid, "rowDoubleClicked") && grid.getAllowRowSelection()) {
		            script = "submitTrigger('" + id + "', '" + "rowDoubleClicked" + "');";
		        }
		        if (hasEvent(grid, "cellDoubleClicked") && grid.getAllowCellSelection()) {
		            script += "submitTrigger('" + id + "', '" + "cellDoubleClicked" + "');";
		        }
		        if (script.length() > 0) {
		            table.setOnDblClick(script);
		        }
	        }

	        table.setID(id + "table");
	        String rowHeight = String.valueOf(grid.getRowHeight()) + "px";
	        int selectedRow = grid.getSelectedRow();
	        // The selected cell point carries the row in x and the column in y.
	        int selectedCellRow = grid.getSelectedCell().x;
	        int selectedCellCol = grid.getSelectedCell().y;

	        // Class names are the grid name plus suffixes cls0 to cls3, which must match the rules
	        // emitted by createBodyCSS; rows that are neither selected nor alternate get the class
	        // empty.
	        String rowClass = "empty";
	        String cellClass = grid.getName() + "cls0";
	        String selectedRowClass = grid.getName() + "cls2";
	        String selectedCellClass = grid.getName() + "cls1";
	        String alternateRowClass = grid.getName() + "cls3";
	        for (int r = 0; r < rows; r++) {
	            String rowId = id + ":" + r;
	            row = new TR();
	            row.setPrettyPrint(prettyPrint);
	            row.setNeedClosingTag(true);
	            row.setID(rowId);
	            StyleAttribute rowStyle = new StyleAttribute();
	            rowStyle.addElement("height", getRowHight(grid, r) + "px");
	            row.setStyle(rowStyle.getValue());
	            // Alternate coloring goes on even-indexed rows (0, 2, 4 and so on), only when it
	            // is enabled and the alternate color differs from the background; a selected row
	            // keeps its selected class even when it would alternate.
	            boolean doAlternate = ((r % 2) == 0) && grid.getAlternateRowColors() &&
	            		(grid.getAlternateColor() != grid.getBackColor());
	            if (grid.getAllowRowSelection() && r == selectedRow) {
	            	row.setClass(selectedRowClass);
            	} else if (doAlternate) {
            		row.setClass(alternateRowClass);
            	} else {
	            	row.setClass(rowClass);
	            }
	            for (int c = 0; c < columns; c++) {
	                    Column column = grid.getColumn(c);
	                    // Hidden columns produce no cell, but ids keep the grid column index, so
	                    // with column 1 hidden the cells of row 2 get ids ending :2:0 and :2:2.
	                    if (column.getVisible()) {
	                        cell = new TD();
	                        cell.setPrettyPrint(prettyPrint);
	                        cell.setNeedClosingTag(true);
	                        cell.setID(rowId + ":" + c);
	                        if (grid.getAllowCellSelection() && r == selectedCellRow && c == selectedCellCol) {
	                            cell.setClass(selectedCellClass);
	                        }
	                        else {
	                            cell.setClass(cellClass);
	                        }
	                        setCellContents(grid, cell, r, c, true, prettyPrint);
	                        row.addElement(cell);
	                    }
	            }
	            table.addElement(row);
	        }
        } else if (rows == 0 && needsHorizontalScrollBar(grid)) {
	        //Grid is currently empty, so add a placeholder row to hold the width.
            int r = 0;
	        String rowId = id + ":" + r;
            row = new TR();
            row.setPrettyPrint(prettyPrint);
            row.setNeedClosingTag(true);
            // The placeholder cell spans the summed widths of all columns, for example 100 and 150
            // give 250, so the empty table stays wide enough to need horizontal scrolling.
            int width = 0;
	        for (int c = 0; c < columns; c++) {
                int columnwidth = grid.getColumnWidth(c);
                width += columnwidth;
            }
            cell = new TD();
            cell.setPrettyPrint(prettyPrint);
            cell.setNeedClosingTag(true);
            cell.setWidth(width);
            row.addElement(cell);
            table.addElement(row);
        }
        div.addElement(table);
        return div;
	}

    /**
     * This creates and populates the top part of a GridControl.
     */
    protected Div createGridHeader(DsGrid grid, boolean prettyPrint) {
        int border = 1;
        String id = createName(grid);
        Div div = new Div();
        div.setPrettyPrint(prettyPrint);
        div.setNeedClosingTag(true);
        div.setID(id + ":header");
        StyleAttribute divStyles = new StyleAttribute();
		int width =  grid.getBounds().width;
		// The header is narrowed by the scroll bar width when needsScrollBar is true, so a grid
		// 300 wide gets a 284px header.
		width = needsScrollBar(grid) ? width - getScrollBarSize() : width;
        divStyles.addElement("position", "absolute");
        divStyles.addElement("top", "0px");
        divStyles.addElement("left", "0px");
        divStyles.addElement("width", String.valueOf(width) + "px");
        divStyles.addElement("height", String.valueOf(grid.getHeaderHeight()) + "px");
        //hide when scrolling
        divStyles.addElement("overflow", "hidden");
        div.setStyle(divStyles.getValue());
        Table table = new Table();
        table.setPrettyPrint(prettyPrint);
        table.setNeedClosingTag(true);
        table.setBorder(0);
        table.setCellPadding(0);
        table.setCellSpacing(0);
		table.setWidth(computeTableWidth(grid));
        StyleAttribute styles = new StyleAttribute();
        styles.addElement("border-collapse", "collapse");
        Font f = getHeaderFont(grid);
        setFontStyles(f, styles);
        styles.addElement("background-color", color2RGB(grid.getColumnHeaderBackground()));
        if (styles.hasStyles()) {
            table.setStyle(styles.getValue());
        }
        table.addElement(createHeaderCSS(grid, border, prettyPrint));
        TR header = new TR();
        header.setPrettyPrint(prettyPrint);
        header.setNeedClosingTag(true);
        StyleAttribute headerStyle = new StyleAttribute();
        // The header row is shorter than the header area by one border on each side, so a header
        // height of 24 gives a 22px row.
        headerStyle.addElement("height", String.valueOf(grid.getHeaderHeight() - (border * 2)) + "px");
        header.setStyle(headerStyle.getValue());
        table.addElement(header);
        for (int i = 0; i < grid.getNumberOfColumns(); i++) {
            Column column = grid.getColumn(i);
            if (column.getVisible()) {
                TD heading = new TD();
                heading.setPrettyPrint(prettyPrint);
                heading.setNeedClosingTag(true);
                heading.setAlign("center");
                // Vertical alignment 0 maps to top and 2 maps to bottom; any other value sets no
                // valign and leaves the browser default.
                switch (grid.getHeaderVerticalAlignment()) {
                    case 0:
                        heading.setVAlign("top");
                        break;
                    case 2:
                        heading.setVAlign("bottom");
                        break;
                    default:
                        break;
                }
                header.addElement(heading);
                heading.addElement(
                        createCellText(getHeaderText(grid, i), getCellWidth(grid, i), false, prettyPrint));
                heading.setClass(grid.getName() + "hdr");
			// Clicking a heading submits a trigger that carries the column index, such as
			// 3:columnSelected, when auto sort is on or a columnSelected handler exists.
			if (grid.getColumnAutoSort() || hasEvent(grid, "columnSelected")) {
	                heading.setOnClick("submitTrigger('" + id + "', '" + i + ":" + "columnSelected" + "');");
	            }
            }
        }
        div.addElement(table);
        return div;
    }

    /**
     * Column width minus its 1-pixel border, with one more pixel taken from the last column when
     * the table exactly fills the grid width: 80 becomes 79, or 78 for a last column that fills.
     */
    protected int getCellWidth(DsGrid grid, int column) {
       	int border = 1;
       	boolean lastColumn = (column == (grid.getNumberOfColumns() - 1));
       	boolean fill = grid.getBounds().width == computeTableWidth(grid);
		return grid.getColumnWidth(column) - border - (lastColumn && fill ? 1 : 0);
    }

	/**
	 * Row height minus a 1-pixel border, with one more pixel taken from the last row: 20 gives 19,
	 * or 18 for the last row.
	 */
	protected int getRowHight(DsGrid grid, int row) {
	       	int border = 1;
	       	boolean lastRow = (row == (grid.getNumberOfRows() - 1));
			return grid.getRowHeight(row) - border - (lastRow ? border : 0);
	    }

    /**
     * Subclasses can override this to reserve a different width, since both the header narrowing
     * and the body's scroll offset read it through this method.
     */
    protected int getScrollBarSize() {
        return SCROLLBAR_SIZE;
    }

}

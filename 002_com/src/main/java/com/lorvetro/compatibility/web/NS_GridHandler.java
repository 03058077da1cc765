/*
 * Builds a grid's HTML as two absolutely positioned divs. The header div holds a one-row table of
 * visible column headings; it clips overflow and is narrowed by the scrollbar size when
 * needsScrollBar reports true. The body div sits below the header, scrolls, and holds a table with
 * one row per grid row. Both tables take their width from computeTableWidth. Row and cell CSS
 * classes are the grid name plus fixed suffixes. Client events are wired as script strings that
 * call cellSelected, rowSelected and submitTrigger.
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

public class NS_GridHandler extends GridHandler
{
  /**
   * Pixel width reserved for a vertical scrollbar. getScrollBarSize returns it, and the header
   * subtracts it from its width.
   */
  private static int SCROLLBAR_SIZE = 15;

  /**
   * Lays the body out under the header. For example, bounds of 200x150 with a shown header 20 high
   * give a div at top 20px, 200px wide and 130px high. With the header hidden the body fills the
   * whole 150px.
   */
  protected Div createGridBody(DsGrid grid, boolean prettyPrint)
  {
    String id = createName(grid);
    Rectangle bounds = grid.getBounds();
    // A hidden header takes no height, so the body starts at the top of the grid.
    int headerHeight = grid.getShowHeader() ? grid.getHeaderHeight() : 0;
    int scrollWidth = needsScrollBar(grid) ? getScrollBarSize() : 0;
    int rows = grid.getNumberOfRows();
    int columns = grid.getNumberOfColumns();
    int tableHeight = grid.getNumberOfRows() * grid.getRowHeight();

    Div outerDiv = new Div();

    outerDiv.setPrettyPrint(prettyPrint);
    outerDiv.setNeedClosingTag(true);
    outerDiv.setID(id + ":outer");

    StyleAttribute outerStyles = new StyleAttribute();

    outerStyles.addElement("position", "absolute");
    outerStyles.addElement("top", String.valueOf(headerHeight) + "px");
    outerStyles.addElement("left", "0px");
    outerStyles.addElement("width", String.valueOf(bounds.width) +
                           "px");
    outerStyles.addElement("height",
                           String.valueOf(bounds.height - headerHeight) +
                           "px");
    // overflow auto lets the browser scroll the body when the table grows larger than the div.
    outerStyles.addElement("overflow", "auto");

    outerDiv.setStyle(outerStyles.getValue());

    Table table = new Table();

    table.setPrettyPrint(prettyPrint);
    table.setNeedClosingTag(true);
    table.setID(id + ":body");
    table.setBorder(0);
    table.setCellPadding(0);
    table.setCellSpacing(0);
    // The header table uses the same computeTableWidth value.
    table.setWidth(computeTableWidth(grid));

    // There are three outcomes. With rows, the full table is built. With no rows but a horizontal
    // scrollbar needed, a single spacer row is added. Otherwise the table stays empty and gets no
    // font style.
    if (rows > 0)
    {
      StyleAttribute styles = new StyleAttribute();

      styles.addElement("left", "0px");

      Font f = getTextFont(grid);

      setFontStyles(f, styles);
      table.setStyle(styles.getValue());

      // Add a CSS style for the row
      table.addElement(createBodyCSS(grid, 1, prettyPrint));

      // Add an onMouseUp() handler for the table (only if enabled)
      if (isEnabled(grid))
      {
        // Chooses one mouse-up script. When both selections are allowed, cellSelected gets true as
        // its second argument. Cell-only selection passes false there and false for the
        // rowSelected flag. Row-only selection calls rowSelected instead.
        if (grid.getAllowCellSelection() && grid.getAllowRowSelection())
        {
          // Submit is true when a cellSelected handler exists or the grid has cell or column
          // controls.
          boolean submit = hasEvent(grid, "cellSelected") || hasCellOrColumnControls(grid);
          String script = "cellSelected(event, true, " + String.valueOf(submit) + ", " +
                          String.valueOf(hasEvent(grid,"rowSelected")) + ");";
          table.setOnMouseUp(script);
        }
        else if (grid.getAllowCellSelection())
        {
          boolean submit = hasEvent(grid, "cellSelected") || hasCellOrColumnControls(grid);
          String script = "cellSelected(event, false, " + String.valueOf(submit) + ", false);";
          table.setOnMouseUp(script);
        }
        else if (grid.getAllowRowSelection())
        {
          String script = "rowSelected(event, " + String.valueOf(hasEvent(grid,"rowSelected")) + ");";
          table.setOnMouseUp(script);
        }

        // When both double-click events apply, the two submitTrigger calls are run in sequence in
        // one script. An empty string means no ondblclick attribute is set.
        String dblScript = "";

        if (hasEvent(grid, "rowDoubleClicked") && grid.getAllowRowSelection())
          dblScript = "submitTrigger('" + id + "', '" + "rowDoubleClicked" + "');";
        if (hasEvent(grid, "cellDoubleClicked") && grid.getAllowCellSelection())
          dblScript  =  dblScript + "submitTrigger('" + id + "', '" + "cellDoubleClicked" + "');";

        if (dblScript.length() > 0)
          table.setOnDblClick(dblScript);
      }

      String cellHeight = String.valueOf(grid.getRowHeight()) + "px";
      int selectedRow = grid.getSelectedRow();
      // The selected cell's x is compared with the row index below, and its y with the column
      // index.
      int selectedCellRow = grid.getSelectedCell().x;
      int selectedCellCol = grid.getSelectedCell().y;
      String rowClass = "empty";
      String cellClass = grid.getName() + "cls0";
      String selectedRowClass = grid.getName() + "cls2";
      String selectedCellClass = grid.getName() + "cls1";
      String alternateRowClass = grid.getName() + "cls3";

      for (int r = 0; r < rows; r++)
      {
        String rowId = id + ":" + r;
        TR row = new TR();

        row.setPrettyPrint(prettyPrint);
        row.setNeedClosingTag(true);
        row.setID(rowId);

        StyleAttribute rowStyle = new StyleAttribute();

        rowStyle.addElement("height", cellHeight);

        // Set row height
        row.setStyle(rowStyle.getValue());

        // Only even rows (0, 2, 4, ...) can alternate, and only when getAlternateColor() !=
        // getBackColor(). For rows 0 to 3, rows 0 and 2 get the cls3 class unless one of them is
        // the selected row.
        boolean doAlternate = ((r % 2) == 0) && grid.getAlternateRowColors() &&
          (grid.getAlternateColor() != grid.getBackColor());

        // The selected-row class takes precedence over the alternate class. It applies only when
        // row selection is allowed.
        if (grid.getAllowRowSelection() && (r == selectedRow))
          row.setClass(selectedRowClass);
        else if (doAlternate)
          row.setClass(alternateRowClass);
        else
          row.setClass(rowClass);

        for (int c = 0; c < columns; c++)
        {
          Column column = grid.getColumn(c);

          // Hidden columns emit no TD, but cell ids keep the grid's column index. With column 1
          // hidden, a row holds cells ending in :0 and :2.
          if (column.getVisible())
          {
            TD cell = new TD();

            cell.setPrettyPrint(prettyPrint);
            cell.setNeedClosingTag(true);
            cell.setID(rowId + ":" + c);

            if (grid.getAllowCellSelection() && (r == selectedCellRow) &&
                (c == selectedCellCol))
              cell.setClass(selectedCellClass);
            else
              cell.setClass(cellClass);

            setCellContents(grid, cell, r, c, false, prettyPrint);
            row.addElement(cell);
          }
        }

        table.addElement(row);
      }
    }
    else if ((rows == 0) && needsHorizontalScrollBar(grid))
    {
      // Builds one row with one cell whose width is the sum of every column's width, hidden
      // columns included. For example, widths 80, 120 and 50 give a 250px cell.
      int r = 0;
      String rowId = id + ":" + r;
      TR row = new TR();

      row.setPrettyPrint(prettyPrint);
      row.setNeedClosingTag(true);

      // Sum the column widths so the empty table still spans all columns.

      int width = 0;

      for (int c = 0; c < columns; c++)
      {
        int columnwidth = grid.getColumnWidth(c);
        width += columnwidth;
      }

      TD cell = new TD();

      cell.setPrettyPrint(prettyPrint);
      cell.setNeedClosingTag(true);
      cell.setWidth(width);
      row.addElement(cell);
      table.addElement(row);
    }

    outerDiv.addElement(table);

    return outerDiv;
  }

  /**
   * Builds the heading row. The div is as tall as the header height and clips its content.
   */
  protected Div createGridHeader(DsGrid grid, boolean prettyPrint)
  {
    int border = 1;
    String id = createName(grid);
    Div outerDiv = new Div();

    outerDiv.setPrettyPrint(prettyPrint);
    outerDiv.setNeedClosingTag(true);

    int width = grid.getBounds().width;

    // For example, a width of 300 with a scrollbar needed gives a 285px header div, leaving room
    // for the body's scrollbar.
    width = needsScrollBar(grid) ? width - getScrollBarSize() : width;

    StyleAttribute divStyles = new StyleAttribute();

    divStyles.addElement("position", "absolute");
    divStyles.addElement("top", "0px");
    divStyles.addElement("left", "0px");
    divStyles.addElement("width", String.valueOf(width) + "px");
    divStyles.addElement("height",
                         String.valueOf(grid.getHeaderHeight()) + "px");
    divStyles.addElement("overflow", "hidden");
    outerDiv.setStyle(divStyles.getValue());

    Table table = new Table();

    table.setPrettyPrint(prettyPrint);
    table.setNeedClosingTag(true);
    table.setID(id + ":header");
    table.setBorder(0);
    table.setCellPadding(0);
    table.setCellSpacing(0);
    table.setWidth(computeTableWidth(grid));

    StyleAttribute styles = new StyleAttribute();

    styles.addElement("position", "absolute");
    styles.addElement("top", "0px");
    styles.addElement("left", "0px");

    Font f = getHeaderFont(grid);

    setFontStyles(f, styles);
    styles.addElement("background-color", color2RGB(grid.getColumnHeaderBackground()));

    if (styles.hasStyles())
      table.setStyle(styles.getValue());

    // The border of 1 passed here is the same one getCellWidth subtracts on each side.
    table.addElement(createHeaderCSS(grid, border, prettyPrint));

    TR header = new TR();

    header.setPrettyPrint(prettyPrint);
    header.setNeedClosingTag(true);

    StyleAttribute headerStyle = new StyleAttribute();

    headerStyle.addElement("height", String.valueOf(grid.getHeaderHeight()) +
                           "px");
    header.setStyle(headerStyle.getValue());
    table.addElement(header);

    for (int i = 0; i < grid.getNumberOfColumns(); i++)
    {
      Column column = grid.getColumn(i);

      if (column.getVisible())
      {
        TD heading = new TD();

        heading.setPrettyPrint(prettyPrint);
        heading.setNeedClosingTag(true);
        heading.setAlign("center");

        // Value 0 aligns headings to the top and 2 to the bottom. Any other value leaves valign
        // unset, so the browser default applies.
        switch (grid.getHeaderVerticalAlignment())
        {
          case 0:
            heading.setVAlign("top");
            break;

          case 2:
            heading.setVAlign("bottom");
            break;

          default:
            break;
        }

        heading.addElement(createCellText(getHeaderText(grid, i),
                                          getCellWidth(grid, i), false,
                                          prettyPrint));
        heading.setClass(grid.getName() + "hdr");

        header.addElement(heading);

        // Add an onClick() handler
        if (grid.getColumnAutoSort())
        {
          // The trigger names the grid and prefixes the event with the column's grid index,
          // counting hidden columns. For example, clicking column 3 sends "3:columnSelected".
          heading.setOnClick("submitTrigger('" + id + "', '" + String.valueOf(i) +
                             ":" + "columnSelected" + "');");
        }
      }
    }

    outerDiv.addElement(table);

    return outerDiv;
  }

  /**
   * Width left for cell text after one pixel of border on each side. A 100px column gives 98.
   */
  protected int getCellWidth(DsGrid grid, int column)
  {
    int border = 1;

    // Account for the CSS cell border
    return grid.getColumnWidth(column) - (border * 2);
  }

  protected int getScrollBarSize()
  {
    return SCROLLBAR_SIZE;
  }
}

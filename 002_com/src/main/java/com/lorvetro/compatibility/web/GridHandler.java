/*
 * Renders a DsGrid as nested HTML elements built with Apache ECS, and on the next request applies
 * the submitted form values back onto the grid. render builds an outer div holding hidden inputs
 * for the selected row and cell, the header and body divs that subclasses supply, and an optional
 * fake scrollbar cap. The cell, control and CSS helpers are there for subclasses to build those
 * divs. update reads the ids that render and the control renderers write ("<name>:selRow",
 * "<name>:selCell", "<name>:ctrl"), so the naming in both halves must stay in step.
 * createEventArguments turns the grid's current and previous selection into event objects for
 * scripts.
 */
package com.lorvetro.compatibility.web;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.CheckBox;
import com.lorvetro.compatibility.ui.ComboBox;
import com.lorvetro.compatibility.ui.DateTimePicker;
import com.lorvetro.compatibility.ui.Edit;
import com.lorvetro.compatibility.ui.IPoint;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.ui.grid.CellEvent;
import com.lorvetro.compatibility.ui.grid.Column;
import com.lorvetro.compatibility.ui.grid.ColumnEvent;
import com.lorvetro.compatibility.ui.grid.DsGrid;
import com.lorvetro.compatibility.ui.grid.RowEvent;
import com.oreilly.servlet.ServletUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.StringElement;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.NOBR;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Select;
import org.apache.ecs.html.Span;
import org.apache.ecs.html.Style;
import org.apache.ecs.html.TD;

/**
 * This class renders grids as HTML.
 */
public abstract class GridHandler extends ControlHandler
{
    /**
     * Hands all generic control properties (visibility, enabled state, bounds) to ControlHandler
     * and adds nothing for grids; render calls it to fill the outer div's style.
     */
    public void applyProperties(DsGrid grid, Div div, StyleAttribute styles)
    {
        super.applyProperties(grid, div, styles);            
    }

    /**
     * Sums the widths of visible columns only, so hidden columns take no space; for example,
     * widths 100, 80 (hidden) and 60 give 160.
     */
    protected int computeTableWidth(DsGrid grid)
    {
        int tableWidth = 0;
        
        for (int i = 0; i < grid.getNumberOfColumns(); i++) {
            Column column = grid.getColumn(i);
            if (column.getVisible())
                tableWidth += column.getWidth();
        }
        
        return tableWidth;
    }
    
    /**
     * Builds four CSS classes prefixed with the grid name, for example ".orderscls0" for a grid
     * named "orders". cls0 holds only the border, cls1 adds the cell-selection background, cls2
     * colours a selected row, and cls3 colours an ordinary row.
     */
    protected Style createBodyCSS(DsGrid grid, int border, boolean prettyPrint)
    {
        String lineColor = color2RGB(grid.getLineColor());
        String cellBg = color2RGB(grid.getCellSelectionBackground());
        color2RGB(grid.getCellSelectionForeground());
        String rowBg = color2RGB(grid.getRowSelectBackgroundColor());
        String rowFg = color2RGB(grid.getRowSelectColor());
        String gridBg = color2RGB(grid.getBackColor());
        String rowAlt = color2RGB(grid.getAlternateColor());
        
        StyleAttribute styles = new StyleAttribute();
        styles.addElement("border-style", "solid");        
        styles.addElement("border-width", String.valueOf(border) + "px");
        
        // With two border-color values, CSS applies the first to the top and bottom edges and the
        // second to the left and right edges. A side that should show no line is given the grid
        // background colour so it blends in.
        if (grid.getShowHorizontalLines() && grid.getVerticalLines()) {
            // Both horizontal and vertical lines
            styles.addElement("border-color", lineColor);
        }
        else if (grid.getShowHorizontalLines()) {
            // Just horizontal lines
            styles.addElement("border-color", lineColor + " " + gridBg);
        }
        else if (grid.getVerticalLines()) {
            // Just vertical lines
            styles.addElement("border-color", gridBg + " " + lineColor);
        }
        else {
            // No lines
            styles.addElement("border-color", gridBg);
        }
        
        StringElement class0 = new StringElement("." + grid.getName() + "cls0 {" + styles.getValue() + "}");
        
        // styles is not reset here, so cls1 repeats every border declaration of cls0 and then adds
        // the selection background.
        styles.addElement("background-color", cellBg);        
        StringElement class1 = new StringElement("." + grid.getName() + "cls1 {" + styles.getValue() + "}");

        // A fresh StyleAttribute keeps the border rules out of the row classes.
        styles = new StyleAttribute();
        styles.addElement("background-color", rowBg);        
        styles.addElement("color", rowFg);
        StringElement class2 = new StringElement("." + grid.getName() + "cls2 {" + styles.getValue() + "}");            

        styles = new StyleAttribute();
        // When alternate row colours are off, cls3 falls back to the plain grid background. Either
        // way its text uses the row-selection foreground.
        if (grid.getAlternateRowColors())
            styles.addElement("background-color", rowAlt);
        else
            styles.addElement("background-color", gridBg);
        styles.addElement("color", rowFg);
        StringElement class3 = new StringElement("." + grid.getName() + "cls3 {" + styles.getValue() + "}");            
        
        Style css = new Style("text/css");
        css.setPrettyPrint(prettyPrint);
        css.setNeedClosingTag(true);
        css.addElement(class0);
        css.addElement(class1);
        css.addElement(class2);  
        css.addElement(class3);              
        return css;
    }
    
    /**
     * Returns a paragraph of fixed pixel width with overflow hidden, so text longer than the
     * column is clipped rather than widening the cell.
     */
    protected ElementAttributes createCellText(String text, int width, boolean isMultiline, boolean prettyPrint)
    {
        // Null, empty or whitespace-only text becomes a non-breaking space so the cell still
        // renders with height. Any other text is escaped, because it is added as raw markup.
        if (text == null || text.trim().length() == 0)
            text = "&nbsp;";
        else
            text = escapeHtml(text);
        
        StyleAttribute styles = new StyleAttribute();
        styles.addElement("width", String.valueOf(width) + "px");
        styles.addElement("overflow", "hidden");
        
        P p = new P();
        p.setPrettyPrint(prettyPrint);
        p.setNeedClosingTag(true);
        // Multiline cells let the paragraph wrap and fill the row height. Single-line text is
        // wrapped in NOBR so it stays on one line and gets clipped at the column width.
        if (isMultiline) {
            styles.addElement("height", "100%");            
            p.addElement(text);
        }
        else {
            NOBR nobr = new NOBR();
            nobr.setPrettyPrint(prettyPrint);
            nobr.setNeedClosingTag(true);
            nobr.addElement(text);            
            p.addElement(nobr);            
        }      
        p.setStyle(styles.getValue());
                
        return p;
    }
    
    /**
     * Replaces the five HTML-special characters with entities and copies every other character
     * unchanged; for example, a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;.
     */
    private static String escapeHtml(String s)
    {
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }
    
    /**
     * Subclasses build the header and body divs. render adds the header first, only when the grid
     * shows one, and then the body.
     */
    protected abstract Div createGridBody(DsGrid grid, boolean prettyPrint);
    protected abstract Div createGridHeader(DsGrid grid, boolean prettyPrint);
    
    /**
     * Produces one class named "<gridname>hdr". The border effect code chooses the style: -1 draws
     * a solid border in the header background colour so it cannot be seen, 0 outset, 1 solid and 2
     * inset, the last three in the line colour. Any other code gives a class with no declarations.
     */
    protected Style createHeaderCSS(DsGrid grid, int border, boolean prettyPrint)
    {
        StyleAttribute styles = new StyleAttribute();
        switch (grid.getColumnHeaderBorderEffect()) {
            case -1:
                styles.addElement("border-style", "solid");        
                styles.addElement("border-width", String.valueOf(border) + "px");
                styles.addElement("border-color", color2RGB(grid.getColumnHeaderBackground()));
                break;
                
            case 2:
                styles.addElement("border-style", "inset");        
                styles.addElement("border-width", String.valueOf(border) + "px");
                styles.addElement("border-color", color2RGB(grid.getLineColor()));
                break;
                
            case 0:
                styles.addElement("border-style", "outset");        
                styles.addElement("border-width", String.valueOf(border) + "px");
                styles.addElement("border-color", color2RGB(grid.getLineColor()));
                break;        
                
            case 1:
                styles.addElement("border-style", "solid");        
                styles.addElement("border-width", String.valueOf(border) + "px");
                styles.addElement("border-color", color2RGB(grid.getLineColor()));
                break;        
        }

        Style css = new Style("text/css");
        css.setPrettyPrint(prettyPrint);
        css.setNeedClosingTag(true);
        css.addElement(new StringElement("." + grid.getName() + "hdr {" + styles.getValue() + "}"));
        return css;
    }
    
    /**
     * Returns a one-element argument array for the known grid events and null for any other event
     * name.
     */
    public ScriptArgument[] createEventArguments(CComponent c, String event, String args[])
    {
        DsGrid grid = (DsGrid) c;
        ScriptArgument[] sa = null;
        
        if ("cellDoubleClicked".equals(event) || "cellSelected".equals(event)) {
            
            // Cell events carry both the previous and the current selection, taken from the grid's
            // state rather than from args.
            IPoint newCell = grid.getSelectedCell();
            IPoint oldCell = grid.getLastSelectedCell();
            
            CellEvent ce = new CellEvent(grid, oldCell.x, oldCell.y, newCell.x, newCell.y);            
            sa = new ScriptArgument[1];
            sa[0] = new ScriptArgument("CellEvent", ce);
        }
        else if ("columnSelected".equals(event)) {
            
            // args[0] is the column index sent by the page. A missing, null or non-numeric value
            // ends up as column -1, because the catch takes any exception.
            int col = -1;
            try {
                col = Integer.parseInt(args[0]);
            }
            catch (Exception e) {
                col = -1;
            }
            
            ColumnEvent ce = new ColumnEvent(grid, col);
            sa = new ScriptArgument[1];
            sa[0] = new ScriptArgument("ColumnEvent", ce);                                
        }
        else if ("rowDoubleClicked".equals(event) || "rowSelected".equals(event)) {
            
            int newRow = grid.getSelectedRow();
            int oldRow = grid.getLastSelectedRow();
            
            RowEvent re = new RowEvent(grid, oldRow, newRow);
            sa = new ScriptArgument[1];
            sa[0] = new ScriptArgument("RowEvent", re);
        }
        return sa;
    }
    
    protected Font getHeaderFont(DsGrid g)
    {
        return g.getHeaderFont();
    }

    /**
     * The header text comes from the column's localized heading, not from a raw title.
     */
    protected String getHeaderText(DsGrid g, int index)
    {
        Column column = g.getColumn(index);
        return column.getLocalizedHeading();
    }
    
    /**
     * Subclasses supply the text width of a cell and the scrollbar thickness in pixels.
     * getScrollBarSize is used by both the layout test and the fake scrollbar cap.
     */
    protected abstract int getCellWidth(DsGrid grid, int col);
    protected abstract int getScrollBarSize();
        
    protected Font getTextFont(DsGrid g)
    {
        return g.getGridTextFont();
    }
    
    /**
     * Reports vertical overflow when header height plus rowHeight * rowCount is greater than the
     * grid height minus a horizontal scrollbar, if there is one. For example, header 20 plus 10
     * rows of 18 gives 200; with height 180 and a 16px horizontal bar the limit is 164, so it
     * returns true.
     */
    protected boolean needsScrollBar(DsGrid grid)
    {
        int headerHeight = grid.getShowHeader() ? grid.getHeaderHeight() : 0;                      
        int bodyHeight = grid.getRowHeight() * grid.getNumberOfRows();
        int showHBar = needsHorizontalScrollBar(grid) ? 1 : 0;
                
        return headerHeight + bodyHeight > grid.getBounds().height - (getScrollBarSize() * showHBar);
    }

    /**
     * Only a grid that shows its header can report horizontal overflow. It compares the sum of
     * getColumnWidth over all columns with the grid's width; without a header the answer is always
     * false.
     */
    protected boolean needsHorizontalScrollBar(DsGrid grid)
    {
        if (grid.getShowHeader()) {
            
            int headerWidth = 0;
            for (int i = 0 ; i < grid.getNumberOfColumns(); i++)
                headerWidth += grid.getColumnWidth(i);        
        
            return headerWidth > grid.getBounds().width;
        }
        
        return false;
    }
    
    /**
     * Element order matters: hidden selection inputs come first, then the header, the body and,
     * last, the absolutely positioned scrollbar cap, which draws over the header's top-right
     * corner.
     */
    public ElementAttributes render(CComponent c, boolean forIE, boolean prettyPrint)
    {
        DsGrid grid = (DsGrid) c;
        String id = createName(grid);

        // This DIV contains the entire grid.
        //
        Div gridDiv = new Div();
        gridDiv.setPrettyPrint(prettyPrint);
        gridDiv.setNeedClosingTag(true);
        gridDiv.setID(id);
        
        // Apply all grid properties, such as visible, enabled and bounds.
        //
        StyleAttribute styles = new StyleAttribute();
        applyProperties(grid, gridDiv, styles);
        if (styles.hasStyles())
            gridDiv.setStyle(styles.getValue());

        // The hidden input carries the selected row index back to the server. update reads it
        // under the same "<name>:selRow" id on the next submit.
        if (grid.getAllowRowSelection()) {
            // Contains the selected row index
            //
            String selRowId = id + ":selRow";

            Input selectedRow = new Input("hidden");
            selectedRow.setPrettyPrint(prettyPrint);
            selectedRow.setNeedClosingTag(true);
            selectedRow.setID(selRowId);
            selectedRow.setName(selRowId);
            selectedRow.setValue(String.valueOf(grid.getSelectedRow()));
            gridDiv.addElement(selectedRow);
        }

        // The value has the form "x:y" from the selected cell, for example "3:1". update splits it
        // on the colon to restore the selection.
        if (grid.getAllowCellSelection()) {
            // Contains the selected cell coordinates
            //
            String selCellId = id + ":selCell";

            Input selectedCell = new Input("hidden");
            selectedCell.setPrettyPrint(prettyPrint);
            selectedCell.setNeedClosingTag(true);
            selectedCell.setID(selCellId);
            selectedCell.setName(selCellId);
            
            int row = grid.getSelectedCell().x;
            int col = grid.getSelectedCell().y;
            selectedCell.setValue(String.valueOf(row) + ":" + String.valueOf(col));
            gridDiv.addElement(selectedCell);
        }

        // Add the header (which is also DIV)
        //
        if (grid.getShowHeader()) {                                
            Div headerDiv = createGridHeader(grid, prettyPrint);
            gridDiv.addElement(headerDiv);
        }
                
        // Add the body
        //
        Div bodyDiv = createGridBody(grid, prettyPrint);
        gridDiv.addElement(bodyDiv);                
        
        // The body's vertical scrollbar does not reach into the header row, so a blank span in
        // header colours fills that corner. It is drawn only when a header is shown and the
        // content overflows vertically.
        if (grid.getShowHeader() && needsScrollBar(grid)) {
            
            // Emulate a vertical scrollbar.
            //
            Span sp = new Span();        
            sp.setPrettyPrint(prettyPrint);
            sp.setNeedClosingTag(true);  

            Color bg = grid.getColumnHeaderBackground(); 
            
            int height = grid.getHeaderHeight();
            int type = grid.getColumnHeaderBorderEffect();
            
            // The cap sits flush with the right edge. For a 300px-wide grid with a 16px scrollbar,
            // left is 284.
            int x = grid.getBounds().width - getScrollBarSize();            
            int border = 1;
            
            styles = new StyleAttribute();
            styles.addElement("text-align", "center");            
            styles.addElement("background-color", color2RGB(bg));
            styles.addElement("padding", "0px");    
            styles.addElement("margin", "0px");
            
            // This border switch uses the same effect codes as createHeaderCSS, so the cap matches
            // the header cells. The widths below subtract the 1px border on each side.
            switch(type) {
                
                case -1:
                    styles.addElement("border-style", "solid");        
                    styles.addElement("border-width", String.valueOf(border) + "px");
                    styles.addElement("border-color", color2RGB(bg));
                    break;
                    
                case 0:
                    styles.addElement("border-style", "outset");        
                    styles.addElement("border-width", String.valueOf(border) + "px");
                    styles.addElement("border-color", color2RGB(grid.getLineColor()));
                    break;
                    
                case 2:
                    styles.addElement("border-style", "inset");        
                    styles.addElement("border-width", String.valueOf(border) + "px");
                    styles.addElement("border-color", color2RGB(grid.getLineColor()));
                    break;        
                    
                case 1:
                    styles.addElement("border-style", "solid");        
                    styles.addElement("border-width", String.valueOf(border) + "px");
                    styles.addElement("border-color", color2RGB(grid.getLineColor()));
                    break;        
            }
            
            styles.addElement("position", "absolute");             
            // Height and width subtract both borders so the outer box equals the header height and
            // the scrollbar size; for example, header 20 gives 18px, and scrollbar 16 gives 14px.
            styles.addElement("height", String.valueOf(height - (2 * border)) + "px");
            styles.addElement("top", "0px");
            styles.addElement("left", String.valueOf(x) + "px");
            styles.addElement("width", String.valueOf(getScrollBarSize() - (2 * border)) + "px");
            sp.setStyle(styles.getValue());         
            sp.addElement("&nbsp;");
            
            gridDiv.addElement(sp);
        }                
        
        return gridDiv;
    }

    /**
     * Returns true if the grid has any cell-level controls or any visible column has a control.
     * Controls on hidden columns are ignored.
     */
    protected boolean hasCellOrColumnControls(DsGrid grid)
    {
        boolean result = grid.hasCellControls();
        
        // If no cell controls then check column controls.
        //
        if (!result) {
            
            for (int i = 0; i < grid.getNumberOfColumns(); i++) {
                
                Column column = grid.getColumn(i);            
                if (column.getVisible() && column.getControl() != null) {                        
                    result = true;
                    break;
                }
            }
        }
        
        return result;
    }
    
    /**
     * Fills one table cell. It sets the cell's colours, an optional background image, and then
     * either the editing control, when the cell is selected, or the cell text.
     */
    protected void setCellContents(DsGrid grid, TD cell, int row, int col, boolean forIE, boolean prettyPrint)
    {
        IPoint selected = grid.getSelectedCell();
        CControl ctrl = grid.getCellControl(row, col);
        int height = grid.getRowHeight(row);        
        Color bgColor = grid.getCellBackColor(row, col);
        
        // Set the cell styles
        //
        StyleAttribute cellStyle = new StyleAttribute();
        Color fgColor = grid.getCellForeColor(row, col);
        // Colours are only set when the grid returns one for the cell, so a null colour leaves the
        // inherited CSS class colour in effect.
        if (fgColor != null)
            cellStyle.addElement("color", color2RGB(fgColor));                        
        if (bgColor != null)
            cell.setBgColor(color2RGB(bgColor));

        ImageIcon icon = grid.getCellImage(row, col);
        if (icon != null) {
            try {
                String alignH = "left";
                String alignV = "top";
                Image img = icon.getImage();
                
                // Alignment codes map 1 to center and 2 to right or bottom. Code 0 and any unknown
                // value keep the left/top defaults used for background-position.
                switch (grid.getColumn(col).getHorizontalAlign()) {
                    case 1:
                        alignH = "center";
                        break;
                    case 2:
                        alignH = "right";
                        break;
                }
    
                switch (grid.getColumn(col).getVerticalAlign()) {
                    case 1:
                        alignV = "center";
                        break;
                    case 2:
                        alignV = "bottom";
                        break;
                }
                
                // Stretch mode 1 scales width and height independently to fill the cell. For
                // example, a 32x16 icon in a 64x24 cell scales by 2.0 and 1.5 into a 64x24 image.
                if (grid.getCellImageStretch(row, col) == 1) {
                    // Scale the image according to dimensions of the cell.
                    //
                    int w = grid.getColumnWidth(col);
                    int h = grid.getRowHeight(row);
                    double scaleW = (double) w / (double) icon.getIconWidth();
                    double scaleH = (double) h / (double) icon.getIconHeight();
                    AffineTransform tx = new AffineTransform();
                    tx.scale(scaleW, scaleH);                
                    img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                    Graphics2D g = ((BufferedImage)img).createGraphics();            
                    g.drawImage(icon.getImage(), tx, null);
                    g.dispose();                                
                }
                else if (grid.getCellImageStretch(row, col) == 2) {
                    // Scale the image according to dimensions of the cell
                    // but maintain aspect ratio.
                    //
                    int w = grid.getColumnWidth(col);
                    int h = grid.getRowHeight(row);
                    double scaleW = (double) w / (double) icon.getIconWidth();
                    double scaleH = (double) h / (double) icon.getIconHeight();
                    double scale = Math.min(scaleW, scaleH);
                    AffineTransform tx = new AffineTransform();
                    tx.scale(scale, scale);                
                    img = new BufferedImage(
                            (int) (icon.getIconWidth() * scale), 
                             (int) (icon.getIconHeight() * scale), 
                              BufferedImage.TYPE_INT_RGB);
                    Graphics2D g = ((BufferedImage)img).createGraphics();            
                    g.drawImage(icon.getImage(), tx, null);
                    g.dispose();                                                
                }
                
                // The image is registered under a key built from the grid name, row and column, so
                // each cell gets its own URL. It is shown as a CSS background, which keeps the
                // image behind any content the cell holds.
                String url = getImageURL(createName(grid) + ":R" + row + "C" + col, img);                                
                
                cellStyle.addElement("background-position", alignH + " " + alignV);
                cellStyle.addElement("background-repeat", "no-repeat");     
                cellStyle.addElement("background-image", url);
            }
            catch (Exception x) {
                
            }
        }        
        if (cellStyle.hasStyles())
            cell.setStyle(cellStyle.getValue());                
        
        // A control is rendered only when all four conditions hold: the cell is the selected one
        // (x is compared with the row and y with the column), it has a control, and cell selection
        // is allowed. At most one control per grid is therefore on the page, which the shared
        // ":ctrl" id relies on.
        if (selected.x == row && selected.y == col && ctrl != null && grid.getAllowCellSelection()) {
            // This cell is currently selected and has a control,
            // so display the control as its value!
            //
            int colWidth = grid.getColumnWidth(col);
            cell.setWidth(colWidth);                
            
            if (ctrl instanceof ComboBox) {
                ComboBox cb = (ComboBox) ctrl;
                Select sel = renderComboBox(cb, grid, colWidth, height, forIE, prettyPrint);
                cell.addElement(sel);
            }
            else if (ctrl instanceof CheckBox) {
                CheckBox cb = (CheckBox) ctrl;
                Input in = renderCheckBox(cb, grid, colWidth, height, forIE, prettyPrint);
                cell.addElement(in);
            }
            else if (ctrl instanceof DateTimePicker) {
                DateTimePicker dtp = (DateTimePicker) ctrl;
                // Before rendering, the picker is loaded with the cell's stored time. When the
                // cell has none, the picker keeps whatever value it already holds.
                Time t = grid.getCellTime(row, col);
                if (t != null)
                    dtp.setValue(t);
                Div div = renderDateTimePicker(dtp, grid, row, col, forIE, prettyPrint);
                cell.addElement(div);
            }
            else if (ctrl instanceof Edit) {
                Edit ed = (Edit) ctrl;
                Input in = renderEdit(ed, grid, colWidth, height, forIE, prettyPrint);
                cell.addElement(in);
            }
        }
        else {
            // This cell is NOT currently selected OR it has no control.
            //
                        
            Column c = grid.getColumn(col);                
            // Alignment codes are 0 left/top, 1 center and 2 right/bottom. Vertical code 1 sets no
            // valign, which leaves the table cell's default vertical alignment.
            switch (c.getHorizontalAlign()) {
                case 0:
                    cell.setAlign("left");
                    break;
                case 1:
                    cell.setAlign("center");
                    break;
                case 2:
                    cell.setAlign("right");
                    break;
            }

            switch (c.getVerticalAlign()) {
                case 0:
                    cell.setVAlign("top");
                    break;
                case 2:
                    cell.setVAlign("bottom");
                    break;
            }

            // If there is image content, don't show text otherwise the
            // text will be shown on top of the image.
            //
            if (icon == null)
                cell.addElement(createCellText(grid.getCellText(row, col), getCellWidth(grid, col), c.getIsMultiline(), prettyPrint));
        }                
    }
    
    /**
     * Renders the selected cell's text editor under the "<name>:ctrl" id, which update reads back
     * into the Edit. Its width is the column width minus 2px, for example 98px in a 100px column.
     */
    protected Input renderEdit(Edit ed, DsGrid grid, int width, int height, boolean forIE, boolean prettyPrint)
    {
        String id = createName(grid) + ":ctrl";
        
        Input txt = new Input("text");
        txt.setPrettyPrint(prettyPrint);
        txt.setNeedClosingTag(true);
        txt.setID(id);
        txt.setName(id);
        txt.setValue(escapeHtml(ed.getText()));

        // Set the styles: width, height, foreground/background color, font
        //
        StyleAttribute styles = new StyleAttribute();
        styles.addElement("width", String.valueOf(width-2) + "px");
        styles.addElement("height", "100%");
        styles.addElement("border-style", "none");
        Color c = grid.getCellSelectionForeground();
        if (c != null)
            styles.addElement("color", color2RGB(c));
        c = grid.getCellSelectionBackground();
        if (c != null)
            styles.addElement("background-color", color2RGB(c));
        Font f = getTextFont(grid);
        setFontStyles(f, styles);        
        txt.setStyle(styles.getValue());
        
        String formName = grid.getTopParent().getName();    
        // Each key press calls the page script function submitOnReturn with the name of the grid's
        // top parent and the action "refresh".
        txt.setOnKeyPress("submitOnReturn(event, '" + formName + "', '" + "refresh" + "');");
                
        return txt;
    }

    /**
     * The checked attribute is added only when the box is checked. Browsers submit nothing for an
     * unchecked box, so update's false default covers that case.
     */
    protected Input renderCheckBox(CheckBox cb, DsGrid grid, int width, int height, boolean forIE, boolean prettyPrint)
    {
        String id = createName(grid) + ":ctrl";
        
        Input check = new Input("checkbox");
        check.setPrettyPrint(prettyPrint);
        check.setNeedClosingTag(true);
        check.setID(id);
        check.setName(id);
        
        if (cb.getChecked()) {
            check.setChecked(true);
        }
                
        StyleAttribute styles = new StyleAttribute();
        styles.addElement("width", "100%");
        styles.addElement("height", "100%");
        check.setStyle(styles.getValue());
        
        return check;
    }
    
    /**
     * Each option's value is its item index (0, 1, 2 ...), not its text, so update can parse the
     * submitted value straight back into a selected index. The item text is escaped for display.
     */
    protected Select renderComboBox(ComboBox cb, DsGrid grid, int width, int height, boolean forIE, boolean prettyPrint)
    {
        String id = createName(grid) + ":ctrl";
        
        Select sel = new Select();
        sel.setPrettyPrint(prettyPrint);
        sel.setNeedClosingTag(true);
        sel.setName(id);
        sel.setID(id);
        
        // Set the styles: width, height, foreground/background color, font
        //
        StyleAttribute styles = new StyleAttribute();
        styles.addElement("width", "100%");
        styles.addElement("height", "100%");
        styles.addElement("border-style", "none");
        Color c = grid.getCellSelectionForeground();
        if (c != null)
            styles.addElement("color", color2RGB(c));
        c = grid.getCellSelectionBackground();
        if (c != null)
            styles.addElement("background-color", color2RGB(c));
        Font f = getTextFont(grid);
        setFontStyles(f, styles);        
        sel.setStyle(styles.getValue());

        Object[] items = cb.getItems();
        int selected = cb.getSelectedIndex();
        
        for (int i = 0; i < items.length; i++) {
            Option op = new Option();
            op.setPrettyPrint(prettyPrint);
            op.setNeedClosingTag(true);
            op.setValue(i);
            op.addElement(escapeHtml(items[i].toString()));
            // Only the option matching the combo box's selected index is marked selected. An index
            // of -1 marks none, leaving the browser's default choice.
            if (selected == i)
                op.setSelected(true);
            sel.addElement(op);
        }        
        
        return sel;
    }
    
    /**
     * Places the picker over the cell in grid coordinates. x is the sum of the widths of all
     * earlier columns, and y is the row index times the row height plus 2px per row for IE. For
     * example, columns of 100 and 80 give x=180 for column 2, and with 20px rows row 3 gives y=66
     * in IE or 60 elsewhere.
     */
    protected Div renderDateTimePicker(DateTimePicker dtp, DsGrid grid, int row, int col, boolean forIE, boolean prettyPrint)
    {
        String id = createName(grid) + ":ctrl";
        
        // compute location of the DTP inside the grid
        //
        int x = 0;
        for (int i = 0; i < col; i++)
            x+= grid.getColumnWidth(i);
        
        int offset = (forIE) ? 2 : 0; 
        int y = (grid.getRowHeight() + offset) * row;                
        
        Rectangle bounds = new Rectangle(x, y, grid.getColumnWidth(col), grid.getRowHeight());
            
        // Set DTP bounds and use the grid text font.
        //
        dtp.setBounds(bounds);
        // Renaming the picker to the grid's ":ctrl" id keeps the parameter names it renders under
        // the grid's naming scheme, which update looks up next.
        dtp.setName(id);
        dtp.setFont(getTextFont(grid));
        
        // Rendering is delegated to whatever handler HandlerManager returns for the picker, and
        // the result is cast to a Div.
        DateTimePickerHandler dtph = (DateTimePickerHandler)
            HandlerManager.getComponentHandler(dtp, forIE, this);        
        
        return (Div) dtph.render(dtp, forIE, prettyPrint);        
    }

    /**
     * beginUpdating and endUpdating bracket all changes, including when the grid is disabled and
     * nothing is read.
     */
    public void update(CComponent c, MultipartParameterParser mpp, boolean forIE)
    {        
        // Mark the grid as being updated while the form values are applied.
        //
        c.beginUpdating();
        
        DsGrid grid = (DsGrid) c;
        if (isEnabled(grid)) {
            
            String id = createName(grid);
            String selRowId = id + ":selRow";        
            String selCellId = id + ":selCell";
            
            // The control is looked up at the selection as it stood before this submit, because
            // that is the cell whose control render put on the page. Its value is therefore
            // applied before the selection below is changed.
            IPoint selected = grid.getSelectedCell();                    
            CControl ctrl = grid.getCellControl(selected.x, selected.y);
            
            if (ctrl != null) {
                
                String controlId = id + ":ctrl";
                            
                if (ctrl instanceof ComboBox) {
                    ComboBox cb = (ComboBox) ctrl;                
                    // A missing combo value defaults to "-1", which parses to index -1, meaning no
                    // selection.
                    String selStr = mpp.getStringParameter(controlId, "-1");
                    cb.setSelectedIndex(parse(selStr));
                }
                else if (ctrl instanceof CheckBox) {
                    CheckBox cb = (CheckBox) ctrl;                
                    boolean checked = mpp.getBooleanParameter(controlId, false);
                    cb.setChecked(checked);
                }
                else if (ctrl instanceof DateTimePicker) {
                    
                    String dtpId = controlId + ":txt";                
                    DateTimePicker dtp = (DateTimePicker) ctrl;  

                    // If the value is null, then check for the DTP's own
                    // "name:txt" parameter and process it.
                    //
                    String value = mpp.getStringParameter(dtpId, null);
                    Time t = null;                                        
                    if (value == null) {
                        value = mpp.getStringParameter(createName(dtp) + ":txt", null);
                        if (value == null) {
                            // No text was submitted: use the current time
                            // unless the DTP allows no value.
                            //
                            if (dtp.getShowNone() == false)
                                t = new Time();
                        }
                        else {
                            try {
                                // Format codes choose the parser: 0 date, 1 the Time string
                                // constructor, 2 time, 3 the custom pattern with the current value
                                // as the base. Any other code leaves t null, and a parse failure
                                // keeps the picker's current value.
                                switch (dtp.getFormat()) {
                                    case 0:
                                        t = parseDate(value);
                                        break;
                                    case 1:
                                        t = new Time(value);
                                        break;
                                    case 2:
                                        t = parseTime(value);
                                        break;
                                    case 3:
                                        t = parseCustom(value, dtp.getValue(), dtp.getCustomFormat());
                                        break;
                                }
                            }
                            catch (Exception e) {
                                t = dtp.getValue();
                            }
                        }
                    }
                    else {
                        // There is something in the text.
                        //
                        if (dtp.getFormat() != 1) {
                            int index = value.indexOf(",");
                            value = value.substring(index + 1).trim();
                        }
                        t = new Time(value);
                    }
                    
                    dtp.setValue(t);
                }
                else if (ctrl instanceof Edit) {
                    Edit ed = (Edit) ctrl;                
                    // A missing edit parameter clears the text to an empty string.
                    String cellText = mpp.getStringParameter(controlId, "");
                    ed.setText(cellText);
                }
            }
            
            String rowStr = mpp.getStringParameter(selRowId, "-1");            
            // The cell value defaults to "-1:-1" and is split on the colon into row and column
            // parts, mirroring the "x:y" value written by render.
            String[] cellStr = ServletUtils.split(mpp.getStringParameter(selCellId, "-1:-1"), ":");
            
            int row = parse(rowStr);
            int cellRow = parse(cellStr[0]);
            int cellCol = parse(cellStr[1]);
            
            // The row selection is applied only if allowed, so a stray parameter cannot select a
            // row on a grid that forbids it.
            if (grid.getAllowRowSelection()) {                                                
                grid.setSelectedRow(row);
            }
            
            if (grid.getAllowCellSelection()) {                 
                
                // setSelectedCell is called only when the submitted cell differs from the current
                // one, which leaves the grid's last-selected cell untouched when nothing moved.
                if (selected.x != cellRow || selected.y != cellCol) {
                    grid.setSelectedCell(cellRow, cellCol);  
                }    
            }           
        }      
        
        c.endUpdating();
    }    
}

/*
 * Lays out and draws a legend box for a dataset, one entry per point style, each with a sample (a
 * line and marker, or a filled swatch) and the style's name. setSize must supply the box bounds
 * first, since both layouts read x, y, width and height. The horizontal layout packs entries into
 * as many columns as fit, and paint and drawLegend both go through it. drawLegendVertical instead
 * spaces entries evenly down the box.
 */
package com.lorvetro.compatibility.ui.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Stroke;

/*****************************************************************************
 * This class does all of the graphics for Dataset legend displays
 *
 */
public class DsLegend {
  /**
   * Pixel width of each entry's sample, before its name text.
   */
  public static final int LWIDTH = 40;
  public static final int LHEIGHT = 20;
  /**
   * Pixels reserved for name text in the vertical layout.
   */
  public static final int MINTEXT = 50;
  protected int x;
  protected int y;
  protected int width;
  protected int height;
  protected DsDataset dataset;
  protected Color legendColor;
  protected Font legendFont;

  public DsLegend(DsDataset dataset, Color lColor, Font lFont) {
    this.dataset = dataset;
    this.legendColor = lColor;
    this.legendFont = lFont;
  }

  public void drawLegend(Graphics2D g) {
    drawLegendHorizontal(g, true);
  }

  /**
   * With ActiveDraw false the pass skips the lines, markers, names and outline, but it still
   * updates the fields y and height.
   */
  public void drawLegendHorizontal(Graphics2D g, boolean ActiveDraw) {
    DsXYPoint xy = new DsXYPoint(0.0, 0.0);
    int maxWidth = 0;
    int hdelta = 0;
    int curCol = 0;
    int curRow = 0;
    //
    // Save and restore the current colors and styles
    //
    Color c = g.getColor();
    Stroke s = g.getStroke();
    Font f = g.getFont();
    //
    // Determine the number of columns and rows to display of the legend
    //
    g.setFont(legendFont);
    FontMetrics fm = g.getFontMetrics();
    hdelta = fm.getHeight();
    for (int id = 0; id < dataset.pointSet.size(); id++) {
      DsStyle style = dataset.dsStyleAt(id);
      if (style.name != null) {
        maxWidth = Math.max(maxWidth, fm.stringWidth(style.name));
      }
    }
    // Each column needs a 40-pixel sample, the widest name and a 10-pixel gap, and 20 pixels of
    // width are kept as margin; e.g. width 300 and a widest name of 60 give 280 / 110 = 2 columns.
    int numCol = (width-20) / (LWIDTH + maxWidth + 10);
    // Stops when not even one column fits, e.g. width 100 with a 60-pixel name gives 80 / 110 = 0;
    // the legend font set above stays on g.
    if (numCol == 0) return;
    // Columns share the usable width evenly: in the example above, 280 / 2 - 5 = 135 pixels apart.
    int wdelta = (width-20) / numCol - 5;
    hdelta += 5;
    //
    // Loop through all of the points and display their legend items
    //
    for (int id = 0; id < dataset.pointSet.size(); id++) {
      DsStyle style = dataset.dsStyleAt(id);
      int x = this.x + 5 + (curCol * wdelta);
      // y is the bottom of the entry's row, and midY is the middle of the row, where the line and
      // marker are centred.
      int y = this.y + 5 + (curRow + 1) * hdelta;
      int midY = y - hdelta / 2;
      // Mode 1 draws the style's line and marker; any other mode fills a colour swatch, and that
      // swatch is drawn whatever ActiveDraw is.
      if (dataset.mode == 1) {
        if (style.lstyle != DsStyle.LSNONE && ActiveDraw) {
          dataset.drawLine(g,style, x + LWIDTH - 1, midY, x, midY);
        }
        if (style.pstyle != DsStyle.PSNONE && ActiveDraw) {
          xy.size = style.psize;
          // The marker's pixel centre is passed through each axis's mapPh before drawLegendPoint
          // receives it.
          xy.x = dataset.graph.xAxis.mapPh(x+LWIDTH/2);
          xy.y = dataset.graph.yAxis.mapPh(midY);
          g.setColor(style.pcolor);
          g.setStroke(new BasicStroke(1.0f,BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,1.0f));
          dataset.drawLegendPoint(g,style,xy);
        }
      } else {
        g.setColor(style.pcolor);
        g.setStroke(new BasicStroke(1,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER,1));
        g.fillRect(x+5,y-hdelta+2+3,LWIDTH-10,hdelta-6);
      }
      if (ActiveDraw) {
        g.setColor(legendColor);
        g.setBackground(dataset.graph.getBackColor());
        g.setFont(legendFont);
        FontMetrics fm1 = g.getFontMetrics();
        int h = fm1.getAscent();
        g.drawString(style.name, x+LWIDTH+5, y-h/2);
      }
      // Wraps to the next row once numCol entries fill the current one.
      if (++curCol == numCol) {
        curCol = 0;
        curRow++;
      }
    }
    // After the loop, curRow is the last row used, so the content height is curRow + 1 rows plus
    // 10 pixels.
    int nheight = (curRow + 1) * hdelta + 10;
    // These are the fields again, since the loop's locals are out of scope. e.g. height 100 with
    // two 20-pixel rows gives nheight 50, so y moves down 45 and height becomes 60. Repeated calls
    // therefore start from the moved box.
    y += height - nheight - 5;
    height = nheight + 10;
    if (ActiveDraw) {
      g.setColor(legendColor);
      g.setStroke(new BasicStroke(1,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER,1));
      // The outline is drawn 16 pixels shorter than the stored height, e.g. 44 pixels for height
      // 60.
      g.drawRect(x,y,width,height-16);
    }
    g.setFont(f);
    g.setColor(c);
    g.setStroke(s);
  }

  public void drawLegendVertical(Graphics2D g) {
    DsXYPoint xy = new DsXYPoint(0.0, 0.0);
    int ox = 0;
    // Entries share the height minus 20 evenly, so their spacing shrinks as the number of styles
    // grows.
    double delta = (double) (height - 20) / dataset.pointSet.size();
    int x;
    int y;
    int oy;
    int h;
    int offset = 0;
    //
    // Save and restore the current colors and styles
    //
    Color c = g.getColor();
    Stroke s = g.getStroke();
    Font f = g.getFont();
    //
    // Loop through all of the points and display their legend items
    //
    g.setFont(legendFont);
    for (int id = 0; id < dataset.pointSet.size(); id++) {
      DsStyle style = dataset.dsStyleAt(id);
      x = this.x + 10;
      y = this.y + 15 + (int)(id * delta);
      // The sample ends 40 pixels in, unless that would leave under MINTEXT for the name; e.g.
      // width 80 ends it at this.x + 30.
      ox = Math.min(this.x + LWIDTH, this.x + width - MINTEXT);
      oy = y;
      if (style.lstyle != DsStyle.LSNONE) {
        dataset.drawLine(g,style, x, y, ox, oy);
      }
      if (style.pstyle != DsStyle.PSNONE) {
        xy.size = style.psize;
        xy.x = dataset.graph.xAxis.mapPh((x + (ox-x)/2));
        xy.y = dataset.graph.yAxis.mapPh(y);
        g.setColor(style.pcolor);
        g.setStroke(new BasicStroke(1.0f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER, 1.0f,new float[] {3},0.0f));
        dataset.drawLegendPoint(g,style,xy);
      }
      g.setColor(legendColor);
      g.setBackground(dataset.graph.getBackColor());
      g.setFont(legendFont);
      FontMetrics fm = g.getFontMetrics();
      h = fm.getAscent();
      g.drawString(style.name,ox+5,y+5-h);
      // The widest name decides how far the outline reaches, capped at width - 1.
      if (style.name != null) {
        offset = Math.max(offset,fm.stringWidth(style.name));
      }
    }
    g.drawRect(this.x,this.y,Math.min(ox+5+offset+1,width-1), height-5);
    g.setFont(f);
    g.setColor(c);
    g.setStroke(s);
  }

  public void paint(Graphics2D g) {
    drawLegend(g);
  }

  public void setSize(int x, int y, int width, int height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

}

package com.lorvetro.compatibility.ui.grid;
import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.EventHandler;
import com.lorvetro.compatibility.ui.IPoint;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.EventObject;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

public class DsGrid extends CControl {

	public static boolean gridCellFlag = false;

	private boolean m_AlternateRowBackground = false;
	private Color	m_AlternateColor = new Color(242, 242, 242);
	private Color	m_RowSelectBackgroundColor;
	private Color m_RowSelectColor;
	private Font m_RowSelectFont;
	private Color m_ColumnHeaderBackground;
	private int m_ColumnHeaderBorderEffect;
	private Color m_GridTextColor;
	private Font m_GridTextFont;
	private int m_HeaderVerticalAlignment;
	private boolean m_RowSelectBorder;
	private Color m_RowSelectBorderColor;
	private Color m_LineColor;
	private boolean m_ShowHorizontalLines;
	private boolean m_ShowVerticalLines;
	private int m_NewCellClicked;
	private int m_NewRowClicked;
	private boolean m_allowRowSizing;
	private double m_vScrollFactor;
	private int m_sizeLastY;
	private boolean m_sizingRow;
	private int m_sizeLastX;
	private boolean m_sizingCol;
	private Color m_CellSelectionBackground;
	private Color m_CellSelectionForeground;
	private Color m_CellSelectionBorder;

	private JGrid m_this = new JGrid();
	private JPanel m_panelMain = new JPanel();
	private JPanel m_panelGrid = new GridPanel();
	private JPanel m_panelHeader = new HeaderPanel();
	private JPanel m_panelHeaderGrid = new HeaderGridPanel();
	private JScrollBar m_vScrollBar = new JScrollBar(JScrollBar.VERTICAL);
	private JPanel m_hScrollBarPanel = new JPanel();
	private JPanel m_spacerPanel = new JPanel();
	private JScrollBar m_hScrollBar = new JScrollBar(JScrollBar.HORIZONTAL);

	private void initForm() {

		m_panelGrid.setBackground(com.lorvetro.compatibility.ui.Color.WHITE);
		m_panelGrid.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (m_this.isEnabled()) {
					if (e.getClickCount() > 1) {
						gridMouseDoubleClicked(e);
					}
				}
			}
			public void mousePressed(MouseEvent e) {
				if (m_this.isEnabled()) {
					gridMouseDown(e);
				}
			}
			public void mouseReleased(MouseEvent e) {
				if (m_this.isEnabled()) {
					gridMouseUp(e);
				}
			}
		});
		m_panelGrid.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) {
				if (m_this.isEnabled()) {
					gridMouseDragged(e);
				}
			}
			public void mouseMoved(MouseEvent e) {
				if (m_this.isEnabled()) {
					gridMouseMoved(e);
				}
			}
		});

		m_panelHeader.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (m_this.isEnabled()) {
					headerMouseDown(e);
				}
			}
			public void mouseReleased(MouseEvent e) {
				if (m_this.isEnabled()) {
					headerMouseUp(e);
				}
			}
		});
		m_panelHeader.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) {
				if (m_this.isEnabled()) {
					headerMouseDragged(e);
				}
			}
			public void mouseMoved(MouseEvent e) {
				if (m_this.isEnabled()) {
					headerMouseMoved(e);
				}
			}
		});

		m_panelHeaderGrid.setLayout(null);
		m_panelHeaderGrid.add(m_panelHeader);
		m_panelHeaderGrid.add(m_panelGrid);

		m_vScrollBar.setVisible(false);
		m_vScrollBar.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				valueChanged();
			}
		});

		m_hScrollBar.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				valueChanged();
			}
		});
		m_spacerPanel.setVisible(false);
		m_hScrollBarPanel.setLayout(new BorderLayout());
		m_hScrollBarPanel.add(m_hScrollBar, BorderLayout.CENTER);
		m_hScrollBarPanel.add(m_spacerPanel, BorderLayout.EAST);
		m_hScrollBarPanel.setVisible(false);

		m_panelMain.setLayout(new BorderLayout());
		m_panelMain.add(m_panelHeaderGrid, BorderLayout.CENTER);
		m_panelMain.add(m_vScrollBar, BorderLayout.EAST);
		m_panelMain.add(m_hScrollBarPanel, BorderLayout.SOUTH);

		m_panelMain.addMouseWheelListener(new MouseWheelListener() {
			public void mouseWheelMoved(MouseWheelEvent e) {
				if (m_vScrollBar.isVisible() && e.getScrollAmount() != 0) {
					vMouseWheelScroll(e.getWheelRotation() < 0 ? -1 : 1, e.getScrollType(), e.getScrollAmount());
				}
			}
		});

		m_this.setBackground(com.lorvetro.compatibility.ui.Color.WINDOW);
		m_this.setSize(300, 200);
		m_this.setLayout(new BorderLayout());
		m_this.add(m_panelMain, BorderLayout.CENTER);

	}

	class ControlEventHandler implements EventHandler {
		public void dispatch(Object source, EventObject event) {
			controlChanged(source, event);
		}
	}

	class HeaderGridPanel extends JPanel {

		public boolean isFocusable() {
			return true;
		}
		public void setBounds(int x, int y, int width, int height) {
			boolean resize = getWidth() != width || getHeight() != height;
			super.setBounds(x, y, width, height);
			if (resize) {
				resized();
			}
		}

	}

	class GridPanel extends JPanel {
		GridPanel() {
			super(true);
		}
		public void paintComponent(Graphics g) {
			int height = getHeight();
			int width = getWidth();

			if(getImage() !=null)
			{
				Image img = getImage().getImage();
				
				// leave a 1-pixel border around the image
				g.drawImage(  img, 1, 1, width-2, height-2, this);

			}
			else
			{
				g.setColor(getBackground());
				g.fillRect(0, 0, width, height);
			}

			// Rows are laid out below the header when it is visible, so a row's painted top is its
			// grid offset plus the header height; max is the main panel height less the horizontal
			// scroll bar, and rows starting past it are not painted.
			int offv = m_panelHeader.isVisible() ? m_panelHeader.getHeight() : 0;
			int max = m_panelMain.getHeight() - (m_hScrollBarPanel.isVisible() ? m_hScrollBarPanel.getHeight() : 0);
			// The scroll bar value times m_vScrollFactor gives a pixel offset into the rows, which
			// getRowAtY turns into the first row to paint; with the bar hidden painting starts at
			// row 0.
			int startrow = m_vScrollBar.isVisible() ? getRowAtY((int) (m_vScrollFactor * m_vScrollBar.getValue())) : 0;
			boolean selectedrowvisible = false;
			for (int rownumber = startrow; rownumber < getNumberOfRows(); rownumber++) {
				int rowtop = calRowTop(rownumber) + offv;
				if (rowtop > max) {
					break;
				} else {
					if (rownumber == m_NewRowClicked) {
						selectedrowvisible = true;
					}
					paintRow(g, rownumber);
				}
			}

			// The clicked row is painted even when the loop stopped before reaching it, so its
			// cell control is still laid out; -1 means no row has been clicked.
			if (m_NewRowClicked != -1 && !selectedrowvisible) {
				paintRow(g, m_NewRowClicked);
			}

			if (m_LineColor != null) {
				paintLines(g);
			}

			// While a column or row is being resized, a guide line is drawn at the last drag
			// position, in the line colour or CONTROLDARKDARK when none is set.
			if (m_sizingCol) {
				g.setColor(m_LineColor != null ? m_LineColor : com.lorvetro.compatibility.ui.Color.CONTROLDARKDARK);
				g.drawLine(m_sizeLastX, 0, m_sizeLastX, getHeight());
			}

			if (m_sizingRow && m_allowRowSizing) {
				g.setColor(m_LineColor != null ? m_LineColor : com.lorvetro.compatibility.ui.Color.CONTROLDARKDARK);
				g.drawLine(0, m_sizeLastY, getWidth(), m_sizeLastY);
			}

		}

		private void paintRow(Graphics g, int rownumber) {
			int rowtop = calRowTop(rownumber);
			int rowheight = getRowHeight(rownumber);
			int leftxy = 0;
			IPoint xypoint = new IPoint(leftxy, rowtop);
			Rectangle selectedCellRect = null;
			// Alternate shading applies to even row numbers only (0, 2, 4...), and is skipped when
			// it is the same Color object as the panel background, since the comparison is by
			// reference.
			boolean doAlternate = (rownumber % 2) == 0 && m_AlternateRowBackground == true && m_AlternateColor != getBackground();

			for (int col = 0; col < getNumberOfColumns(); col++) {
				// The selected cell is matched by its combined index from cellIndex, so
				// m_NewCellClicked must be set with the same mapping.
				boolean bCellSelected = (cellIndex(rownumber, col) == m_NewCellClicked);

				Column column = getColumn(col);
				// Hidden columns take no width, so leftxy only advances for visible ones and the
				// following columns shift left.
				if (column.getVisible()) {
					com.lorvetro.compatibility.ui.grid.Cell cell = getCell(rownumber, col);
					if (cell == null) {
						// paint empty box
						Color bclr1 = null;
						if (getRow(rownumber).isSelected() && m_RowSelectBackgroundColor != null) {
							bclr1 = m_RowSelectBackgroundColor;
						}
						if (bclr1 == null && doAlternate) {
							xypoint.x = leftxy;
							bclr1 = m_AlternateColor;
						}
						if (bclr1 != null) {
							xypoint.x = leftxy;
							g.setColor(bclr1);
							g.fillRect(xypoint.x, xypoint.y, column.getWidth(), rowheight);
						}
						leftxy += column.getWidth();
					} else {
						// paint cell
						Color fclr = getCellForeColor(rownumber, col);
						fclr = fclr == null ? m_GridTextColor : fclr;

						// Background priority, lowest to highest: the cell's own colour, the row
						// selection colour, then the cell selection colour; the alternate colour
						// only fills in when all of these are null.
						Color bclr = getCellBackColor(rownumber, col);
						if (getRow(rownumber).isSelected() && m_RowSelectBackgroundColor != null) {
							bclr = m_RowSelectBackgroundColor;
						}
						if (bCellSelected && m_CellSelectionBackground != null) {
							bclr = m_CellSelectionBackground;// Cell selected Background
						}
						
						if (bclr == null && doAlternate) {
							bclr = m_AlternateColor;
						}

						xypoint.x = leftxy;
						// The cell records where it was last painted, in grid panel coordinates,
						// before anything else is drawn.
						cell.setXYPoint(xypoint.x, xypoint.y);
						
						if(bCellSelected && m_CellSelectionBorder != null) { // cell selected border
							// The selection border rectangle is kept inset by 1 to 2 pixels and
							// drawn only after the whole row, so later cells cannot paint over it.
							selectedCellRect = new Rectangle(xypoint.x + 1, xypoint.y + 2, column.getWidth() - 3, rowheight - 3);
						}
						if (bclr != null) {
							g.setColor(bclr);
							g.fillRect(xypoint.x, xypoint.y, column.getWidth(), rowheight);
						}

						// ImageIcon
						ImageIcon imgIcon = cell.getImage();
						java.awt.Image img = (imgIcon == null) ? null : imgIcon.getImage();
						CControl control = getCellControl(rownumber, col);

						int cellX = leftxy;
						// Content starts one pixel below the row top and is one pixel smaller in
						// each direction, leaving room for the grid lines.
						int cellY = rowtop + 1;
						int cellWidth = column.getWidth() - 1;
						int cellHeight = rowheight - 1;

						// A selected cell with a visible control shows that control in place of
						// its image or text.
						if(bCellSelected && control != null && control.getVisible()) {
							// Cell selected and showing its control
							drawCellControl(rownumber, col, control, cellX, cellY, cellWidth, cellHeight);
						} else {
							if (img != null) {
								drawCellImage(g, rownumber, col, img, cellX, cellY, cellWidth, cellHeight, column.getHorizontalAlign(), column.getVerticalAlign());
							} else {
								drawCellText(g, rownumber, col, cellX, cellY, cellWidth, cellHeight, column.getHorizontalAlign(), column.getVerticalAlign(), column
									.getIsMultiline(), fclr, bclr);
							}
						}

						leftxy += column.getWidth();
					}
				}
			}

			//	row select border
			if (getRow(rownumber).isSelected() && m_RowSelectBorder && m_RowSelectBorderColor != null) {
				g.setColor(m_RowSelectBorderColor);
				g.drawRect(0, rowtop + 1, calGridWidth() - 2, rowheight - 2);
			}
			//	Cell Select border
			if(selectedCellRect != null) {
				g.setColor(m_CellSelectionBorder); // For selected Cell
				Graphics2D ge2d = (Graphics2D) g;
				// The 2-pixel stroke is reset to 1 pixel afterwards so later drawing on this
				// Graphics uses the normal width.
				ge2d.setStroke(new BasicStroke( 2.0f ));
				g.drawRect(selectedCellRect.x, selectedCellRect.y, selectedCellRect.width, selectedCellRect.height);
				ge2d.setStroke(new BasicStroke( 1.0f ));
			}
		}
		
		/** Cell selected, so put its control in the cell. */
		private void drawCellControl(int row, int col, CControl control, int cellX, int cellY, int cellWidth, int cellHeight) {
			// A 2-pixel margin on each side; for a 40x20 cell the control is 36x16 at (x+2, y+2).
			int borderThickness = 2;	// margin
			control.setFont(m_RowSelectFont);
			control.setForeColor(m_CellSelectionForeground);
			control.setBackColor(m_CellSelectionBackground);
			// gridCellFlag is static and is true only while setPreferredSize runs, so code reached
			// from that call can tell the size comes from the grid.
			gridCellFlag = true;
			control.setPreferredSize(new Dimension((cellWidth)-(borderThickness<<1), (cellHeight)-(borderThickness<<1))); // For Control
			gridCellFlag = false;
			control.setBounds(	cellX+borderThickness,		// Top Left (x)
								cellY+borderThickness,		// Top Left (y)
								(cellWidth) -(borderThickness<<1),// Width (x)
								(cellHeight)-(borderThickness<<1)	// Height(y)
				);
			
		}

		private void drawCellImage(Graphics g, int row, int col, Image img, int x, int y, int width, int height, int colhalign, int colvalign) {
			int locx = x;
			int locy = y;
			int stretch = getCellImageStretch(row, col);
			int ih = img.getHeight(this);
			int iw = img.getWidth(this);
			// Images with no known size yet (width or height below 1) are skipped for this paint.
			if (iw >= 1 && ih >= 1) {
				// Stretch mode 1 fills the whole cell, 2 scales to fit while keeping the aspect
				// ratio, and any other value draws at natural size, cropped to the cell.
				if (stretch == 1) { // Stretch
					g.drawImage(img, locx, locy, width, height, this);
					return;
				} else if (stretch == 2) { // Stretch Keep Aspect Ratio
					double scaleW = (double) width / (double) iw;
					double scaleH = (double) height / (double) ih;
					// The smaller factor makes the whole image fit; a 100x50 image in a 50x50 cell
					// uses scale 0.5 and becomes 50x25.
					double scale = Math.min(scaleW, scaleH);
					iw = (int) (iw * scale);
					ih = (int) (ih * scale);
					AffineTransform tx = new AffineTransform();
					tx.scale(scale, scale);
					// The scaled copy is TYPE_INT_RGB, so any transparency is painted black.
					BufferedImage tmp = new BufferedImage(iw, ih, BufferedImage.TYPE_INT_RGB);
					Graphics2D gg = tmp.createGraphics();
					gg.drawImage(img, tx, null);
					gg.dispose();
					img = tmp;
				} else {
					// An image larger than the cell is cropped, and the alignment chooses which
					// part stays: 1 keeps the centre, 2 keeps the right or bottom edge, anything
					// else keeps the left or top. With width 50 and iw 80, centring gives ox -15.
					if (width < iw || height < ih) {
						int ox = 0;
						int oy = 0;
						if (width < iw) {
							switch (colhalign) {
							case 1:
								ox = (width - iw) / 2;
								break;
							case 2:
								ox = width - iw;
								break;
							}
							iw = Math.min(iw, width);
						}
						if (height < ih) {
							switch (colvalign) {
							case 1:
								oy = (height - ih) / 2;
								break;
							case 2:
								oy = height - ih;
								break;
							}
							ih = Math.min(ih, height);
						}
						BufferedImage tmp = new BufferedImage(iw, ih, BufferedImage.TYPE_INT_RGB);
						Graphics2D gg = tmp.createGraphics();
						gg.drawImage(img, ox, oy, this);
						gg.dispose();
						img = tmp;
					}
				}

				// A smaller image is placed inside the cell: 1 centres it, 2 aligns it right or
				// bottom, any other value leaves it top-left.
				if (width > iw) {
					switch (colhalign) {
					case 1:
						locx += (width - iw) / 2;
						break;
					case 2:
						locx += width - iw;
					}
				}
				if (height > ih) {
					switch (colvalign) {
					case 1:
						locy += (height - ih) / 2;
						break;
					case 2:
						locy += height - ih;
					}
				}

				g.drawImage(img, locx, locy, this);
			}
		}

		private void drawCellText(Graphics g, int rownumber, int col, int x, int y, int width, int height, int colhalign, int colvalign, boolean isMultiline, Color fclr,
				Color bclr) {
			String celltext = getCellTextInternal(rownumber, col);
			String out = paintCell(rownumber, col, celltext);
			int borderThickness = 2;	// margin
			// A null result from paintCell draws nothing at all, not even the cell background.
			if (out == null) {
				return;
			}
			// cell background
			
			g.setColor(bclr == null ? getBackground() : bclr);
			g.fillRect(x, y, width, height);

			// Selected rows always use the selection colour and font; the cell's own foreground is
			// ignored.
			if (getRow(rownumber).isSelected()) {
				g.setColor(m_RowSelectColor);
				g.setFont(m_RowSelectFont);
			} else {
				g.setColor(fclr == null ? m_GridTextColor : fclr);
				g.setFont(m_GridTextFont);
			}
			drawString((Graphics2D) g, out, x+borderThickness, y+borderThickness, width-(borderThickness<<1), height-(borderThickness<<1), colhalign, colvalign, isMultiline);
		}

		private void paintLines(Graphics g) {
			Color oldColor = g.getColor();
			g.setColor(m_LineColor);

			if (m_ShowHorizontalLines) {
				// Horizontal lines start at the first visible row's top and stop once a line would
				// fall at or below the panel bottom.
				int startrow = m_vScrollBar.isVisible() ? getRowAtY((int) (m_vScrollFactor * m_vScrollBar.getValue())) : 0;
				int rowtop = calRowTop(startrow);
				int width = getWidth();
				g.drawLine(0, rowtop, width, rowtop);
				for (int row = startrow; row < getNumberOfRows(); row++) {
					rowtop = rowtop + getRowHeight(row);
					if (rowtop >= getHeight()) {
						break;
					}
					g.drawLine(0, rowtop, width, rowtop);
				}
			}

			if (m_ShowVerticalLines) {
				int leftxy = 0;
				for (int col = 0; col < getNumberOfColumns(); col++) {
					if (getColumn(col).getVisible()) {
						leftxy += getColumn(col).getWidth();
						// Each vertical line is drawn on the last pixel column of a visible
						// column.
						g.drawLine(leftxy - 1, 0, leftxy - 1, getHeight() - 1);
					}
				}
			}

			g.setColor(oldColor);
		}

	}

	class HeaderPanel extends JPanel {

		HeaderPanel() {
			super(true);
		}

		public void paintComponent(Graphics g) {
			int leftxy = 0, topxy = 0;
			int columnx = 0;
			// When no header background is set, the panel's own background is used; this same
			// colour is the base for the border effects.
			Color c = (m_ColumnHeaderBackground != null) ? m_ColumnHeaderBackground : getBackground();
			
			g.setColor(c);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(com.lorvetro.compatibility.ui.Color.BLACK);
			g.drawLine(0, getHeight(), getWidth(), getHeight());
			g.setColor(com.lorvetro.compatibility.ui.Color.CONTROLTEXT);
			g.setFont(getHeaderFont());

			for (int x = 0; x < getNumberOfColumns(); x++) {
				Column column = getColumn(x);
				if (column != null && column.getVisible()) {
					// Border effect 0 is raised, 1 normal (drawn with the colour brightened by
					// 0.3), 2 inset; any other value draws no border.
					switch (m_ColumnHeaderBorderEffect) {
					case 0: // Raised
						DsGraphics.Raised(g, column.getWidth(), getHeight(), c, columnx, topxy);
						break;
					case 1: // Normal
						DsGraphics.Normal(g, column.getWidth(), getHeight(), DsGraphics.adjustBright(c, 0.3f), columnx, topxy);
						break;
					case 2: // Inset
						DsGraphics.Inset(g, column.getWidth(), getHeight(), c, columnx, topxy);
						break;
					}
					if (column.getLocalizedHeading() != null) {
						int borderThickness = 2;	// margin pixels
						// Heading space is one pixel narrower and shorter than the column, less a
						// 2-pixel margin on each side. Text wraps only when
						// m_HeaderVerticalAlignment is 0.
						drawString((Graphics2D) g, column.getLocalizedHeading(), leftxy+borderThickness, topxy+borderThickness, column.getWidth()-1-(borderThickness<<1), getHeight()-1-(borderThickness<<1), 
								1, // headings are always centred horizontally
								m_HeaderVerticalAlignment, m_HeaderVerticalAlignment == 0);
					}

					leftxy += column.getWidth();
					columnx += column.getWidth();
				}
			}

			if (m_sizingCol) {
				g.setColor(m_LineColor != null ? m_LineColor : com.lorvetro.compatibility.ui.Color.CONTROLDARKDARK);
				g.drawLine(m_sizeLastX, 0, m_sizeLastX, getHeight());
			}
		}

	}

}

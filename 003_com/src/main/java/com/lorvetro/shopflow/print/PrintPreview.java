/*
 * Shows one page of a PrintDocument at a time in a scrollable, zoomable frame. showPage and
 * setZoom change the shared pageNo and zoom fields, then revalidate and repaint the inner
 * PagePanel. PagePanel reads both fields to size itself and to have the current PrintPage draw
 * itself onto a white sheet. The toolbar buttons call one of those two methods, print the whole
 * document, or dispose the frame.
 */
package com.lorvetro.shopflow.print;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/**
 * A window that shows the pages of a PrintDocument as they will print, one at a time, with
 * buttons to page through them, to print the document and to close the window. It is shown
 * when it is created.
 **/
public class PrintPreview extends JFrame {

    private static final long serialVersionUID = 1L;

    private final PrintDocument document;
    /**
     * Zero-based index of the page shown; showPage keeps it between 0 and count - 1, and at 0 when
     * the document has no pages.
     */
    private int pageNo = 0;
    /**
     * Scale from page points to screen pixels, kept between 0.25 and 4.0 by setZoom.
     */
    private double zoom = 1.0;
    private final JLabel pageLabel = new JLabel();
    private final PagePanel pagePanel = new PagePanel();
    private final JButton previous = new JButton("<");
    private final JButton next = new JButton(">");

    public PrintPreview(PrintDocument document) {
        super(document.getDocumentName() == null || document.getDocumentName().length() == 0
            ? "Print preview" : "Print preview - " + document.getDocumentName());
        this.document = document;
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        JPanel tools = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton print = new JButton("Print");
        JButton zoomIn = new JButton("+");
        JButton zoomOut = new JButton("-");
        JButton close = new JButton("Close");
        tools.add(previous);
        tools.add(pageLabel);
        tools.add(next);
        tools.add(zoomOut);
        tools.add(zoomIn);
        tools.add(print);
        tools.add(close);

        previous.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showPage(pageNo - 1);
            }
        });
        next.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showPage(pageNo + 1);
            }
        });
        zoomIn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Each click multiplies by 1.25: from 1.0 the steps are 1.25, 1.5625, 1.95 and so
                // on, and the seventh click, 4.77, is clamped to 4.0.
                setZoom(zoom * 1.25);
            }
        });
        zoomOut.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setZoom(zoom / 1.25);
            }
        });
        print.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                PrintPreview.this.document.print();
            }
        });
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(tools, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(pagePanel), BorderLayout.CENTER);
        // Runs before the frame is shown, so the label and the enabled state of the arrows are set
        // from the start.
        showPage(0);
        setSize(700, 850);
        setLocationRelativeTo(null);
        setVisible(true);
    }

    private void setZoom(double value) {
        zoom = Math.max(0.25, Math.min(4.0, value));
        // revalidate is needed so the scroll pane picks up the new preferred size; repaint alone
        // would redraw at the old size.
        pagePanel.revalidate();
        pagePanel.repaint();
    }

    private void showPage(int index) {
        int count = document.getPageCount();
        // With no pages, count - 1 is -1, so the min gives -1 and the max brings it back to 0;
        // both arrows are then disabled, since 0 < -1 is false.
        pageNo = Math.max(0, Math.min(index, count - 1));
        pageLabel.setText(count == 0 ? "No pages" : "Page " + (pageNo + 1) + " of " + count);
        previous.setEnabled(pageNo > 0);
        next.setEnabled(pageNo < count - 1);
        pagePanel.revalidate();
        pagePanel.repaint();
    }

    /** Paints the current page on a sheet of its paper size. */
    private class PagePanel extends JPanel {

        private static final long serialVersionUID = 1L;
        private static final int BORDER = 10;

        PagePanel() {
            setBackground(Color.gray);
        }

        private PageFormat format() {
            PrintPage page = document.getPage(pageNo);
            // A missing page falls back to a default PageFormat, so the panel still gets a sheet
            // size to lay out.
            return (page == null) ? new PageFormat() : page.getPageFormat().getPageFormat();
        }

        public Dimension getPreferredSize() {
            PageFormat pf = format();
            // Example: a sheet 612 points wide at zoom 1.25 gives 765 pixels, plus 10 on each
            // side, for 785.
            return new Dimension((int) (pf.getWidth() * zoom) + 2 * BORDER, (int) (pf.getHeight() * zoom) + 2 * BORDER);
        }

        protected void paintComponent(Graphics graphics) {
            super.paintComponent(graphics);
            PrintPage page = document.getPage(pageNo);
            if (page == null) {
                return;
            }
            PageFormat pf = format();
            // Works on a copy of the Graphics so the translate and scale don't carry over to the
            // caller's Graphics; the copy is disposed at the end.
            Graphics2D g = (Graphics2D) graphics.create();
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // Translating before scaling keeps the 10-pixel margin the same at every zoom, while
            // the page, drawn in points, is scaled.
            g.translate(BORDER, BORDER);
            g.scale(zoom, zoom);
            g.setColor(Color.white);
            g.fillRect(0, 0, (int) pf.getWidth(), (int) pf.getHeight());
            g.setColor(Color.black);
            page.print(g, pf, pageNo);
            g.dispose();
        }
    }
}

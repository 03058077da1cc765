package com.lorvetro.shopflow.print;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.io.Serializable;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.List;

/**
 * A block of text. The text is broken into lines at line breaks and, when the paragraph has a
 * width, at word boundaries to fit it. Lines are aligned LEFT (0), RIGHT (1) or CENTER (2).
 * <p>
 * With automatic height (the default) the paragraph is as high as its text; otherwise it has the
 * height set and the text is cut at its bottom. A template replaces the text by page
 * information when printed: TEMPLATE_PAGE_NUMBER (1) "3", TEMPLATE_PAGE_COUNT (2) "5",
 * TEMPLATE_PAGE_OF (3) "3/5", TEMPLATE_PAGE_N_OF_M (4) "Page 3 of 5".
 **/
public class PrintParagraph extends PrintObject implements Serializable {

    public static final int TEMPLATE_NONE = 0;
    public static final int TEMPLATE_PAGE_NUMBER = 1;
    public static final int TEMPLATE_PAGE_COUNT = 2;
    public static final int TEMPLATE_PAGE_OF = 3;
    public static final int TEMPLATE_PAGE_N_OF_M = 4;

    /**
     * Identity transform with antialiasing and fractional metrics, so measuring and drawing give
     * the same line heights whatever the device.
     */
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

    private String text = "";
    private Font font = new Font("SansSerif", Font.PLAIN, 10);
    private Color textColor = Color.black;
    private int horizontalAlignment = LEFT;
    private int template = TEMPLATE_NONE;
    private boolean autoAdjustHeight = true;

    public PrintParagraph() {
    }

    public void setText(String text) {
        // Null becomes empty text, which still lays out as one blank line of font height.
        this.text = (text == null) ? "" : text;
    }

    public String getText() {
        return text;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public Font getFont() {
        return font;
    }

    public void setTextColor(Color color) {
        textColor = color;
    }

    public Color getTextColor() {
        return textColor;
    }

    /** @param alignment LEFT (0), RIGHT (1) or CENTER (2) */
    public void setHorizontalAlignment(int alignment) {
        horizontalAlignment = alignment;
    }

    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    /** @param template one of the TEMPLATE_ constants */
    public void setTemplate(int template) {
        this.template = template;
    }

    public int getTemplate() {
        return template;
    }

    public void setAutoAdjustHeight(boolean value) {
        autoAdjustHeight = value;
    }

    public boolean isAutoAdjustHeight() {
        return autoAdjustHeight;
    }

    /** The height of the text, laid out in the paragraph's width. */
    public PrintUnit getTextHeight() {
        double height = 0;
        List lines = layout(displayText(), getWidth().getPoints());
        for (int i = 0; i < lines.size(); i++) {
            TextLayout line = (TextLayout) lines.get(i);
            // Each line's height is ascent plus descent plus leading, the same amount print moves
            // down per line.
            height += line.getAscent() + line.getDescent() + line.getLeading();
        }
        return new PointUnit(height);
    }

    /** With automatic height, or when no height was set, the height of the text. */
    public PrintUnit getHeight() {
        // With automatic height, a height that was set is ignored; it takes effect only when
        // automatic height is off.
        if (autoAdjustHeight || !isHeightSet()) {
            return getTextHeight();
        }
        return super.getHeight();
    }

    /** Where a paragraph placed right below this one starts. */
    public PrintPoint getNextParagraphPosition() {
        PrintPoint pos = getPosition();
        // For example, y 100, top margin 5, height 24 and bottom margin 5 give a next position of
        // 134.
        double y = pos.getY().getPoints() + getTopMargin().getPoints() + getHeight().getPoints()
            + getBottomMargin().getPoints();
        return new PrintPoint(pos.getX(), new PointUnit(y));
    }

    public void print(Graphics2D g) {
        computePositionAndSize();
        double x0 = getDrawingOrigin().getX().getPoints();
        double y = getDrawingOrigin().getY().getPoints();
        double width = getDrawingSize().getWidth().getPoints();
        Graphics2D tg = (Graphics2D) g.create();
        try {
            // Text is cut only at a fixed height; with automatic height the box always fits the
            // text.
            if (!autoAdjustHeight) {
                Shape box = new java.awt.geom.Rectangle2D.Double(x0, y, width, getDrawingSize().getHeight().getPoints());
                tg.clip(box);
            }
            tg.setColor(textColor);
            List lines = layout(displayText(), width);
            for (int i = 0; i < lines.size(); i++) {
                TextLayout line = (TextLayout) lines.get(i);
                // The visible advance leaves out trailing whitespace, so trailing spaces do not
                // shift right or centred lines.
                double advance = line.getVisibleAdvance();
                double x = x0;
                if (horizontalAlignment == RIGHT) {
                    // Any alignment value other than RIGHT or CENTER is treated as left alignment.
                    x = x0 + width - advance;
                } else if (horizontalAlignment == CENTER) {
                    x = x0 + (width - advance) / 2;
                }
                // y is the top of the line; TextLayout draws at the baseline, which is the top
                // plus the ascent.
                y += line.getAscent();
                line.draw(tg, (float) x, (float) y);
                y += line.getDescent() + line.getLeading();
            }
        } finally {
            tg.dispose();
        }
        // Children use the original graphics, so the paragraph's clip does not cut them.
        printChildren(g);
    }

    /** The text to print: the text, or the page information of the template. */
    private String displayText() {
        if (template == TEMPLATE_NONE) {
            return text;
        }
        // Without a page or a document, the templates show page 1 of 1.
        int pageNo = 1;
        int pageCount = 1;
        PrintPage page = getPage();
        if (page != null && page.getDocument() != null) {
            pageNo = page.getDocument().getPageNo(page);
            pageCount = page.getDocument().getPageCount();
        }
        switch (template) {
        case TEMPLATE_PAGE_NUMBER:
            return String.valueOf(pageNo);
        case TEMPLATE_PAGE_COUNT:
            return String.valueOf(pageCount);
        case TEMPLATE_PAGE_OF:
            return pageNo + "/" + pageCount;
        case TEMPLATE_PAGE_N_OF_M:
            return "Page " + pageNo + " of " + pageCount;
        default:
            return text;
        }
    }

    /** Lays the text out in lines; a width of 0 or less breaks only at line breaks. */
    private List layout(String value, double width) {
        List lines = new ArrayList();
        // The limit of -1 keeps trailing empty parts, so "a\n" makes two lines. \r\n is tried
        // first so that it counts as one break.
        String[] parts = value.split("\r\n|\r|\n", -1);
        for (int p = 0; p < parts.length; p++) {
            String part = parts[p];
            if (part.length() == 0) {
                // an empty line keeps the height of the font
                lines.add(new TextLayout(" ", font, FRC));
                continue;
            }
            AttributedString as = new AttributedString(part);
            as.addAttribute(TextAttribute.FONT, font);
            if (width <= 0) {
                // With no width, each part stays on one line and is not wrapped.
                lines.add(new TextLayout(as.getIterator(), FRC));
                continue;
            }
            LineBreakMeasurer measurer = new LineBreakMeasurer(as.getIterator(), FRC);
            // Each layout takes as much as fits in the width; the loop ends when the measurer
            // reaches the end of the part.
            while (measurer.getPosition() < part.length()) {
                lines.add(measurer.nextLayout((float) width));
            }
        }
        return lines;
    }
}

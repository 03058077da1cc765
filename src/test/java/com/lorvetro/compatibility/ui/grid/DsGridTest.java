/*
 * Checks that setColumn at index 0 of a three-column, one-row grid keeps the column count and the
 * text in column 2. A second test checks that a pie tick label at logical zero prints as 0.00,
 * even though the computed value is a tiny negative residue.
 */
package com.lorvetro.compatibility.ui.grid;

import static org.junit.Assert.*;

import com.lorvetro.compatibility.ui.chart.DsAxis;
import com.lorvetro.compatibility.ui.chart.DsChart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Replacing one column of a grid changes that column only: the other columns and their cells stay.
 */
public class DsGridTest {

	@Test
	public void settingTheFirstColumnKeepsTheLaterOnes() {
		DsGrid g = new DsGrid();
		g.setNumberOfColumns(3);
		g.setNumberOfRows(1);
		g.setCellText(0, 2, "LOT-9");
		Column c = new Column();
		c.setHeading("Lot");
		g.setColumn(c, 0);
		assertEquals(3, g.getNumberOfColumns());
		assertEquals("LOT-9", g.getCellText(0, 2));
	}

	@Test
	public void anAxisTickAtZeroIsLabelledZeroDespiteRoundingResidue() {
		final List<String> shown = new ArrayList<String>();
		Font font = new Font("Dialog", Font.PLAIN, 10);
		// drawTickLabel is overridden to record each label text, trimmed, instead of drawing it.
		DsAxis axis = new DsAxis(new DsChart(), DsAxis.LEFT, font, Color.black, font, Color.black) {
			public void drawTickLabel(Graphics2D g, int offset, int soffset, String s) {
				shown.add(s.trim());
			}
		};
		axis.setLogical(-0.9, 0.9); // six ticks: -0.9 + 3 * (1.8 / 6) is -1.11e-16, not 0
		// The small image only provides a Graphics2D to draw on.
		axis.drawPieTickLabels(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics());
		// Index 3 is the tick at zero; its label must read 0.00 with no minus sign.
		assertEquals("0.00", shown.get(3));
	}
}

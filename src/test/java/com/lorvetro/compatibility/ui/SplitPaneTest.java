package com.lorvetro.compatibility.ui;

import static org.junit.Assert.*;

import com.lorvetro.shopflow.swing.JCalendarPanel;
import com.lorvetro.shopflow.swing.JCalendarTextField;

import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.junit.Test;

/**
 * Placing controls in a split pane, and the date controls placed in such panes.
 */
public class SplitPaneTest {

	@Test
	public void addPlacesTheFirstControlLeftAndTheSecondRight() {
		SplitPane split = new SplitPane();
		Panel left = new Panel();
		Panel right = new Panel();
		split.add(left);
		split.add(right);
		assertSame(left, split.getLeftComponent());
		assertSame(right, split.getRightComponent());
		assertEquals(2, split.getControls().length);
	}

	@Test
	public void theCalendarPanelAsksToLayOutTheDaysOfTheMonthItTurnsTo() {
		final int[] relayouts = {0};
		JCalendarPanel panel = new JCalendarPanel() {
			public void revalidate() {
				relayouts[0]++;
				super.revalidate();
			}
		};
		relayouts[0] = 0;
		// the top row: previous year, previous month, the month label, next month, next year
		JButton nextMonth = (JButton) ((JPanel) panel.getComponent(0)).getComponent(3);
		nextMonth.doClick(0);
		assertTrue(relayouts[0] > 0);
	}

	@Test
	public void anEmptyDateFieldTakesAnotherLocaleAndStaysEmpty() {
		JCalendarTextField field = new JCalendarTextField(null, true);
		Locale german = new Locale("de", "DE");
		field.setLocale(german);
		assertSame(german, field.getLocale());
		assertEquals("", field.getText());
	}
}

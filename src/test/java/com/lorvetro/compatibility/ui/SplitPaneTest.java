/*
 * Unit checks of Swing controls: the split pane's left and right placement, the calendar panel's
 * relayout when it turns the month, a date text field's locale and time zone handling, the wafer
 * map's die columns when the flat moves, and a work schedule control that is started again after a
 * stop.
 */
package com.lorvetro.compatibility.ui;

import static org.junit.Assert.*;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.pnuts.ScriptingTestSupport;
import com.lorvetro.shopflow.swing.JCalendarPanel;
import com.lorvetro.shopflow.swing.JCalendarTextField;
import com.lorvetro.shopflow.swing.JWafermap;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.junit.Test;

import pnuts.lang.Context;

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
		// A one-element array, so the anonymous subclass can increment the count each time
		// revalidate is called.
		final int[] relayouts = {0};
		JCalendarPanel panel = new JCalendarPanel() {
			public void revalidate() {
				relayouts[0]++;
				super.revalidate();
			}
		};
		// Reset after construction, so revalidate calls made while the panel is built are not
		// counted.
		relayouts[0] = 0;
		// the top row: previous year, previous month, the month label, next month, next year
		JButton nextMonth = (JButton) ((JPanel) panel.getComponent(0)).getComponent(3);
		// doClick(0) presses the button with no hold time.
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

	@Test
	public void steppingTheHourOfADateFieldInAnotherZoneKeepsThatZone() {
		// Picks a zone that differs from the default: GMT+05:00 when the default raw offset is 0,
		// and GMT otherwise. The result then depends on the field keeping the zone it was given.
		TimeZone zone = TimeZone.getTimeZone(TimeZone.getDefault().getRawOffset() == 0 ? "GMT+05:00" : "GMT");
		JCalendarTextField field = new JCalendarTextField(null, new SimpleDateFormat("HH:mm"));
		field.setTimeZone(zone);
		Calendar tenOClock = Calendar.getInstance(zone);
		tenOClock.set(Calendar.HOUR_OF_DAY, 10);
		tenOClock.set(Calendar.MINUTE, 0);
		field.setCalendar(tenOClock);
		// Selects the first two characters, the hour in HH:mm, so incrementField steps the hour:
		// 10:00 in the field's zone becomes 11:00.
		field.select(0, 2);
		field.incrementField();
		assertEquals("11:00", field.getText());
	}

	@Test
	public void aFlatAtTheTopOfAWaferLeavesTheDieColumnsWhereTheyAre() {
		JWafermap map = new JWafermap();
		map.setFeatureLocation(JWafermap.FEATURE_BOTTOM);
		// The x origin of the first die with the flat at the bottom. After the flat moves to the
		// top it must match within 0.001.
		double firstColumnX = map.getDieArray()[0][0].m_originX;
		map.setFeatureLocation(JWafermap.FEATURE_TOP);
		assertEquals(firstColumnX, map.getDieArray()[0][0].m_originX, 0.001);
	}

	@Test
	public void aWorkScheduleControlStartedAgainAfterAStopFiresItsWorkEvents() throws Exception {
		ServerImpl server = ScriptingTestSupport.connect();
		ScriptingTestSupport.formEnvironment(server, null);
		// Saves a work schedule with an event due in the current minute; the control below names
		// it WS1.
		ScriptingTestSupport.saveWorkScheduleDueThisMinute(server);

		// A synchronized Vector, since the listener may be called from another thread while the
		// test reads the list.
		final List<String> fired = new Vector<String>();
		WorkScheduleControl control = new WorkScheduleControl();
		control.setScriptListener(new ScriptListener() {
			public void initializeForm(Form form) {
			}
			public Object evaluateScript(Form form, ScriptEvent event, Context context) {
				fired.add(event.getEvent());
				return null;
			}
		});
		control.setWorkScheduleName("WS1");
		// the form starts its controls, stops them and starts them again
		control.start_(false);
		control.stop_();
		control.start_(false);
		// Polls for up to 150 × 100 ms, about 15 s, and leaves as soon as an event arrived.
		for (int i = 0; i < 150 && fired.isEmpty(); i++) {
			Thread.sleep(100);
		}
		control.stop_();
		// The list must hold exactly one firedWorkEvent entry.
		assertEquals("[firedWorkEvent]", fired.toString());
	}
}

/*
 * Collects timing statistics (count, total, minimum, maximum) either for a named subroutine or for
 * a form, control and event triple, and renders a list of them as an HTML report opened in a
 * browser. Each instance starts from one duration given to a constructor and then grows through
 * addDuration. The string getters divide the raw long values by 1000 and format them to three
 * decimals. displayResults sorts the caller's list in place, builds the document with the ECS html
 * classes in createHtml, writes it to a temporary file and passes the path to BrowserControl.
 */
package com.lorvetro.compatibility.function;

import com.lorvetro.shopflow.utility.BrowserControl;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.ecs.Doctype;
import org.apache.ecs.html.Body;
import org.apache.ecs.html.H1;
import org.apache.ecs.html.HR;
import org.apache.ecs.html.Head;
import org.apache.ecs.html.Html;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.ecs.html.Title;

public class TimingData {
	// Cell alignment constants
	private static final int LEFT = 0;
	private static final int CENTER = 1;
	private static final int RIGHT = 2;
	/**
	 * Number of decimal places used by every getter that returns a formatted time.
	 */
	private static final int DECIMALS = 3;
	private String controlName = null;
	/**
	 * Starts at 1 because each constructor already records its first duration.
	 */
	private int count = 1;
	private String eventName = null;
	private String formName = null;
	/**
	 * Tells which constructor built the object, and so which columns createHtml fills for it.
	 */
	private boolean isSubroutine = false;
	private long maxTime;
	private long minTime;
	private String sessionId = null;
	private String subroutineName = null;
	private long totalTime;

	/**
	 * Builds a subroutine entry; the form, control and event names stay null.
	 */
	public TimingData(String sessionId, String subroutineName, long firstDuration) {
		this.sessionId = sessionId;
		this.subroutineName = subroutineName;
		this.isSubroutine = true;

		this.minTime = firstDuration;
		this.maxTime = firstDuration;
		this.totalTime = firstDuration;
	}

	/**
	 * Builds a form, control and event entry; subroutineName stays null and isSubroutine stays
	 * false.
	 */
	public TimingData(String sessionId, String formName, String controlName, String eventName, long firstDuration) {
		this.sessionId = sessionId;
		this.formName = formName;
		this.controlName = controlName;
		this.eventName = eventName;

		this.minTime = firstDuration;
		this.maxTime = firstDuration;
		this.totalTime = firstDuration;
	}

	/**
	 * Add another timing for this control and event
	 * @param duration
	 */
	public void addDuration(long duration) {
		// Min and max are compared against the running values, so the order of the calls does not
		// change the result; the total is a plain long sum.
		this.count += 1;

		this.totalTime += duration;

		this.minTime = Math.min(minTime, duration);

		this.maxTime = Math.max(maxTime, duration);
	}

	private String formatNumber(double number, int decimals) {
		String format = null;

		// Rounds to the given number of places by scaling with 10 to the power decimals, then pads
		// zeros after the point; e.g. 1.5 with 3 decimals gives factor 1000, round(1500)/1000 =
		// 1.5, text "1.5", and two zeros are appended to give "1.500".
		if (decimals != 0) {
			int factor = 1;

			for (int i = 0; i < decimals; i++) {
				factor *= 10;
			}

			StringBuffer sb = new StringBuffer(String.valueOf(((double) Math.round(number * factor)) / factor));

			int index = sb.toString().indexOf(".");

			// Length minus the index of the dot counts the dot plus the fraction digits, so the
			// loop stops once that reaches decimals + 1.
			while ((sb.length() - index) < (decimals + 1)) {
				sb.append("0");
			}

			format = sb.toString();
		} else {
			// With zero decimals the rounded long is printed with no point.
			format = String.valueOf(Math.round(number));
		}

		return format;
	}


	public String getAverageString() {
		// The average is total/1000 divided by count; e.g. a total of 2500 over a count of 2 gives
		// 2.5 / 2 = 1.25, shown as "1.250".
		double total = (double) this.totalTime / 1000.0d;
		double avg = total / (double) this.count;

		return formatNumber(avg, DECIMALS);
	}

	public String getControlName() {
		return controlName;
	}

	public int getCount() {
		return count;
	}

	public String getCountString() {
		return String.valueOf(count);
	}

	public String getEventName() {
		return eventName;
	}

	public String getFormName() {
		return formName;
	}

	public long getMaximum() {
		return maxTime;
	}

	public long getMinimum() {
		return minTime;
	}

	public String getMinimumString() {
		double min = (double) this.minTime / 1000.0d;

		return formatNumber(min, DECIMALS);
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getSubroutineName() {
		return subroutineName;
	}

	public long getTotal() {
		return totalTime;
	}

	public String getTotalString() {
		double total = (double) this.totalTime / 1000.0d;

		return formatNumber(total, DECIMALS);
	}

	public boolean isSubroutine() {
		return isSubroutine;
	}

	public String getMaximumString() {
		double max = (double) this.maxTime / 1000.0d;

		return formatNumber(max, DECIMALS);
	}
	public static void displayResults(ArrayList results) {
		// Orders entries by session id ascending, and within one session puts larger totals first.
		// The list passed in is itself reordered.
		Collections.sort(results, new Comparator() {
				public int compare(Object o1, Object o2) {
					TimingData td1 = (TimingData) o1;
					TimingData td2 = (TimingData) o2;

					if (td1.getSessionId().equals(td2.getSessionId())) {
						if (td1.getTotal() < td2.getTotal()) {
							return 1;
						} else if (td1.getTotal() == td2.getTotal()) {
							return 0;
						} else {
							return -1;
						}
					} else {
						return td1.getSessionId().compareTo(td2.getSessionId());
					}
				}
			});

		Html html = createHtml(results);

		displayHtml(html);
	}

	private static H1 createH1(String value) {
		H1 h1 = new H1(value);

		h1.setPrettyPrint(true);
		h1.setNeedClosingTag(true);

		return h1;
	}

	private static HR createHR() {
		HR hr = new HR();

		hr.setPrettyPrint(true);
		hr.setNeedClosingTag(true);

		return hr;
	}

	private static Html createHtml(ArrayList timingResults) {
		Html html = new Html();

		html.setPrettyPrint(true);
		html.setNeedClosingTag(true);

		Head head = new Head();

		head.setPrettyPrint(true);
		head.setNeedClosingTag(true);

		Title title = new Title("Script Timing Results");

		title.setPrettyPrint(true);
		title.setNeedClosingTag(true);

		head.addElement(title);
		html.addElement(head);

		Body body = new Body();

		body.setPrettyPrint(true);
		body.setNeedClosingTag(true);

		html.addElement(body);

		body.addElement(createH1("Script Timing Results"));
		body.addElement(createHR());

		Table table = new Table();

		table.setPrettyPrint(true);
		table.setNeedClosingTag(true);
		table.setBorder(1);
		table.setCellPadding(4);
		table.setCellSpacing(0);
		body.addElement(table);

		TR heading = new TR();

		heading.setPrettyPrint(true);
		heading.setNeedClosingTag(true);
		table.addElement(heading);

		heading.addElement(createCell("Name", CENTER));
		heading.addElement(createCell("Control", CENTER));
		heading.addElement(createCell("Event", CENTER));
		heading.addElement(createCell("Total Time", CENTER));
		heading.addElement(createCell("Count", CENTER));
		heading.addElement(createCell("Maximum", CENTER));
		heading.addElement(createCell("Minimum", CENTER));
		heading.addElement(createCell("Average", CENTER));

		TimingData td = null;

		TR row = null;

		for (int i = 0; i < timingResults.size(); i++) {
			td = (TimingData) timingResults.get(i);

			row = new TR();
			row.setPrettyPrint(true);
			row.setNeedClosingTag(true);
			table.addElement(row);

			// Subroutine rows have no control or event, so those two cells hold a non-breaking
			// space instead.
			if (td.isSubroutine()) {
				row.addElement(createCell(td.getSubroutineName(), LEFT));
				row.addElement(createCell("&nbsp;", CENTER));
				row.addElement(createCell("&nbsp;", CENTER));
				row.addElement(createCell(td.getTotalString(), RIGHT));
				row.addElement(createCell(td.getCountString(), RIGHT));
				row.addElement(createCell(td.getMaximumString(), RIGHT));
				row.addElement(createCell(td.getMinimumString(), RIGHT));
				row.addElement(createCell(td.getAverageString(), RIGHT));
			} else {
				row.addElement(createCell(td.getFormName(), LEFT));
				row.addElement(createCell(td.getControlName(), CENTER));
				row.addElement(createCell(td.getEventName(), CENTER));
				row.addElement(createCell(td.getTotalString(), RIGHT));
				row.addElement(createCell(td.getCountString(), RIGHT));
				row.addElement(createCell(td.getMaximumString(), RIGHT));
				row.addElement(createCell(td.getMinimumString(), RIGHT));
				row.addElement(createCell(td.getAverageString(), RIGHT));
			}
		}

		return html;
	}

	private static TD createCell(String value, int align) {
		TD cell = new TD(value);

		cell.setPrettyPrint(true);
		cell.setNeedClosingTag(true);

		// Any align value other than the three constants leaves the cell with no align attribute.
		switch (align) {
			case LEFT:
				cell.setAlign("left");

				break;

			case CENTER:
				cell.setAlign("center");

				break;

			case RIGHT:
				cell.setAlign("right");

				break;
		}

		return cell;
	}

	private static File createTempFile() {
		File tempFile = null;

		try {
			tempFile = File.createTempFile("timingData", ".html");

			// File.createTempFile already makes the file on disk; it is removed here and
			// deleteOnExit is registered, and the FileWriter in displayHtml creates it again.
			if (tempFile.exists()) {
				tempFile.delete();
			}

			tempFile.deleteOnExit();
		} catch (IOException e) {
			// The IOException is rethrown unchecked; the catch of Exception in displayHtml prints
			// it like any other failure.
			throw new RuntimeException("Cannot find default temporary directory: " + e.toString());
		}

		return tempFile;
	}

	private static void displayHtml(Html html) {
		try {
			File file = createTempFile();
			FileWriter fw = new FileWriter(file);
			Doctype.Html40Transitional doctype = new Doctype.Html40Transitional();

			// The doctype text is written ahead of the html element, followed by CRLF.
			fw.write(doctype.toString() + "\r\n");
			fw.write(html.toString());
			fw.flush();
			fw.close();

			BrowserControl.displayURL(file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

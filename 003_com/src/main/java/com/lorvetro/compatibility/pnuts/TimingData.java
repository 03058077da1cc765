/*
 * Accumulates timing figures for one subroutine, or for one form control event, within a session.
 * Each object starts from its first duration and addDuration folds in later ones. The string
 * getters divide the stored values by 1000 and format them with three decimals. The static
 * displayResults sorts a list of these objects, builds an HTML table with one row each, writes it
 * to a temporary file and asks BrowserControl to show that file.
 */
package com.lorvetro.compatibility.pnuts;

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

/**
 * This class holds timing statistics for one control and event
 * or subroutine.  The data in this class is specific to one
 * session.
 */

public class TimingData {

	/**
	 * Alignment codes read by createCell; DECIMALS is the number of decimal places used by every
	 * string getter.
	 */
	private static final int LEFT = 0;
	private static final int CENTER = 1;
	private static final int RIGHT = 2;
	private static final int DECIMALS = 3;

	private String controlName = null;
	/**
	 * Starts at 1 because both constructors already record a first duration, so getAverageString
	 * does not divide by zero.
	 */
	private int count = 1;
	private String eventName = null;
	private String formName = null;
	private boolean isSubroutine = false;
	private long maxTime = 0;
	/**
	 * The constructors seed this with the first duration rather than leaving it at 0, so Math.min
	 * in addDuration finds a real minimum.
	 */
	private long minTime = 0;
	private String sessionId = null;
	private String subroutineName = null;
	private long totalTime = 0;

	/**
	 * Constructor
	 */
	public TimingData(
		String sessionId,
		String subroutineName,
		long firstDuration)
	{
		this.sessionId = sessionId;
		this.subroutineName = subroutineName;
		// Marks the object as a subroutine; formName, controlName and eventName stay null, and
		// createHtml fills those columns differently for it.
		this.isSubroutine = true;

		this.minTime = firstDuration;
		this.maxTime = firstDuration;
		this.totalTime = firstDuration;
	}

	/**
	 * Constructor
	 */
	public TimingData(
		String sessionId,
		String formName,
		String controlName,
		String eventName,
		long firstDuration)
	{
		this.sessionId = sessionId;
		this.formName = formName;
		this.controlName = controlName;
		this.eventName = eventName;

		this.minTime = firstDuration;
		this.maxTime = firstDuration;
		this.totalTime = firstDuration;
	}

	/**
	 * Folds one more duration in; for example, a first duration of 40 followed by 10 and 70 gives
	 * count 3, total 120, minimum 10 and maximum 70.
	 */
	public void addDuration(long duration) {
		count++;
		totalTime += duration;
		minTime = Math.min(minTime, duration);
		maxTime = Math.max(maxTime, duration);
	}

	/**
	 * Rounds half up to the given decimals by scaling with a power of ten, then pads trailing
	 * zeros: 0.1234 with 3 gives round(123.4) = 123, so "0.123", while 0.1 gives "0.1", padded to
	 * "0.100".
	 */
	private String formatNumber(double number, int decimals) {

		String format = null;

		if (decimals == 0)
		{
			format = String.valueOf(Math.round(number));
		}
		else
		{
			int factor = 1;
			for (int i = 0; i < decimals; i++) {
				factor *= 10;
			}
			StringBuffer sb = new StringBuffer(String.valueOf(((double) Math.round(number * factor)) / ((double) factor)));

			int index = sb.toString().indexOf(".");
			// Pads while fewer than decimals digits follow the point; for "0.1" the point is at
			// index 1, so zeros are added until the length is 5.
			while ((sb.length() - index) < (decimals + 1)) {
				sb.append("0");
			}
			format = sb.toString();
		}

		return format;
	}

	/**
	 * A total of 120 over 3 calls becomes 0.12 / 3, about 0.04, shown as "0.040".
	 */
	public String getAverageString() {
		double total = (double) totalTime / 1000.0D;
		double avg = total / (double) count;
		return this.formatNumber(avg, DECIMALS);
	}

	public String getControlName() {
		return this.controlName;
	}

	public int getCount() {
		return this.count;
	}

	public String getCountString() {
		return String.valueOf(this.count);
	}

	public String getEventName() {
		return this.eventName;
	}

	public String getFormName() {
		return this.formName;
	}

	public long getMaximum() {
		return this.maxTime;
	}

	public long getMinimum() {
		return this.minTime;
	}

	public String getMinimumString() {
		double min = (double) minTime / 1000.0D;
		return formatNumber(min, DECIMALS);
	}

	public String getSessionId() {
		return this.sessionId;
	}

	public String getSubroutineName() {
		return this.subroutineName;
	}

	public long getTotal() {
		return this.totalTime;
	}

	public String getTotalString() {
		double total = (double) totalTime / 1000.0D;
		return formatNumber(total, DECIMALS);
	}

	public boolean isSubroutine() {
		return this.isSubroutine;
	}

	public String getMaximumString() {
		double max = (double) maxTime / 1000.0D;
		return formatNumber(max, DECIMALS);
	}

	/**
	 * Sorts the caller's list in place, by session id ascending and, within one session, by total
	 * time descending, so the largest totals head each session's rows.
	 */
	public static void displayResults(ArrayList results) {

		Collections.sort(results, new Comparator() {

			public int compare(Object o1, Object o2) {
				TimingData td1 = (TimingData) o1;
				TimingData td2 = (TimingData) o2;

				if (td1.getSessionId().equals(td2.getSessionId())) {
					if (td1.getTotal() < td2.getTotal())
						return 1;
					else if (td1.getTotal() == td2.getTotal())
						return 0;
					else
						return -1;
				}
				else
					return td1.getSessionId().compareTo(td2.getSessionId());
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
		html.addElement(head);

		Title title = new Title("Script Timing Results");
		title.setPrettyPrint(true);
		title.setNeedClosingTag(true);
		head.addElement(title);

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

		for (int i = 0; i < timingResults.size(); i++)
		{
			TimingData td = (TimingData) timingResults.get(i);

			TR row = new TR();
			row.setPrettyPrint(true);
			row.setNeedClosingTag(true);
			table.addElement(row);

			// Subroutine rows put the subroutine name first and a non-breaking space in the
			// Control and Event columns; other rows show form, control and event.
			if (td.isSubroutine())
			{
				row.addElement(createCell(td.getSubroutineName(), LEFT));
				row.addElement(createCell("&nbsp;", CENTER));
				row.addElement(createCell("&nbsp;", CENTER));
				row.addElement(createCell(td.getTotalString(), RIGHT));
				row.addElement(createCell(td.getCountString(), RIGHT));
				row.addElement(createCell(td.getMaximumString(), RIGHT));
				row.addElement(createCell(td.getMinimumString(), RIGHT));
				row.addElement(createCell(td.getAverageString(), RIGHT));
			}
			else
			{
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

	/**
	 * An align value other than the three codes leaves the cell without an align attribute.
	 */
	private static TD createCell(String value, int align) {
		TD cell = new TD(value);
		cell.setPrettyPrint(true);
		cell.setNeedClosingTag(true);

		switch (align) {

			case LEFT :
				cell.setAlign("left");
				break;

			case CENTER :
				cell.setAlign("center");
				break;

			case RIGHT :
				cell.setAlign("right");
				break;
		}

		return cell;
	}

	/**
	 * Used only to obtain a unique path: the file is deleted at once, recreated by the FileWriter
	 * in displayHtml and removed when the JVM exits; an IOException becomes a RuntimeException.
	 */
	private static File createTempFile() {
		File tempFile = null;

		try {
			tempFile = File.createTempFile("timingData", ".html");
			if (tempFile.exists()) {
				tempFile.delete();
			}
			tempFile.deleteOnExit();
		}
		catch (IOException ex) {
			throw new RuntimeException("Cannot find default temporary directory: " + ex.toString());
		}

		return tempFile;
	}

	/**
	 * Writes an HTML 4.0 Transitional doctype line, then the markup, closes the file and passes
	 * its path to BrowserControl; any exception is only printed, so displayResults returns
	 * normally.
	 */
	private static void displayHtml(Html html) {

		try {

			File file = createTempFile();

			FileWriter fw = new FileWriter(file);

			Doctype.Html40Transitional doctype = new Doctype.Html40Transitional();
			fw.write(doctype.toString() + "\r\n");

			fw.write(html.toString());
			fw.flush();
			fw.close();

			BrowserControl.displayURL(file.getPath());
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}

package com.lorvetro.operationalreporting;

import java.util.HashMap;

import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * Draws the reprint marker onto the pages of a report that is printed again.
 */
public interface IReprintRenderer {

	/** The parameters of the marker (user, time stamp, station, GUID, locale). */
	HashMap getParameters();

	/**
	 * Replaces the whole parameter map of the marker; getParameters returns what was set here.
	 */
	void setParameters(HashMap parameters);

	/** Adds the marker to one page of the print. */
	void render(JasperPrint jaspPrint, JRPrintPage page);
}

/*
 * Applies a CSS string to a form holding an Edit named edOrder and a FlatButton named btnOk, then
 * checks the colors and fonts that result. style rebuilds the form and both controls on every
 * call, so each rule starts from fresh controls and earlier rules do not carry over. A separate
 * test loads a log configuration and checks that its file appender still receives events.
 */
package com.lorvetro.stylesheet;

import static org.junit.Assert.*;

import com.lorvetro.compatibility.ui.Edit;
import com.lorvetro.compatibility.ui.FlatButton;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.stylesheet.logging.LoggingUtility;
import com.lorvetro.stylesheet.logging.event.LoggingEvent;
import com.lorvetro.stylesheet.productioncentresupport.ProductionCentreStyleUtility;

import java.awt.Color;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;

import javax.swing.JLabel;

import org.apache.log4j.Level;
import org.junit.Test;

/**
 * A CSS style sheet restyles a form's controls: an id selector the named control only, a type
 * selector every control of that type, the universal selector all of them.
 */
public class StyleSheetApplyTest {

	/**
	 * Replaced by every style call, so they hold the latest form and controls for the asserts.
	 */
	private Form form;
	private Edit edit;
	private FlatButton button;

	private void style(String css) throws Exception {
		form = new Form();
		form.setName("styled");
		edit = new Edit();
		edit.setName("edOrder");
		form.add(edit);
		button = new FlatButton();
		button.setName("btnOk");
		form.add(button);
		// Parses the CSS and restyles the form's controls; a parse error propagates out of style.
		ProductionCentreStyleUtility.style(new StringReader(css), form);
	}

	@Test
	public void selectorsChooseTheControls() throws Exception {
		style("#edOrder { background-color: #ff0000 }");
		assertEquals(Color.red, edit.getBackColor());
		// The button's color only has to differ from the rule's color; its actual value is not
		// checked.
		assertFalse(Color.red.equals(button.getBackColor()));

		style("Edit { background-color: #00ff00 }");
		assertEquals(Color.green, edit.getBackColor());
		assertFalse(Color.green.equals(button.getBackColor()));

		style("* { background-color: #112233 }");
		// #112233 reads as red 0x11, green 0x22 and blue 0x33, that is 17, 34 and 51.
		assertEquals(new Color(0x11, 0x22, 0x33), edit.getBackColor());
		assertEquals(new Color(0x11, 0x22, 0x33), button.getBackColor());
	}

	@Test
	public void rgbPercentagesAreScaled() throws Exception {
		// Percentages scale to 0 to 255: 100% gives 255 and 0% gives 0, so this is 255, 0, 0,
		// equal to Color.red.
		style("#edOrder { background-color: rgb(100%, 0%, 0%) }");
		assertEquals(Color.red, edit.getBackColor());
	}

	@Test
	public void declarationsEndingInSemicolonsAreAccepted() throws Exception {
		style("#edOrder { background-color: #ff0000; } ");
		assertEquals(Color.red, edit.getBackColor());
	}

	@Test
	public void theFirstInstalledFontFamilyOfAListIsTheOneUsed() throws Exception {
		// Serif is one of Java's logical font families and is always present, so it is chosen and
		// Monospaced is never reached.
		style("* { font-family: Serif, Monospaced }");
		JLabel label = new JLabel();
		// The label was never in the form; this call styles it with the rules loaded by the last
		// style call.
		ProductionCentreStyleUtility.style(label);
		assertEquals("Serif", label.getFont().getFamily());
	}

	@Test(expected = org.w3c.css.sac.CSSParseException.class)
	public void declarationWithoutValueIsRejected() throws Exception {
		style("#edOrder { background-color }");
	}

	@Test
	public void loadedConfigurationKeepsItsAppenders() throws Exception {
		File log = File.createTempFile("styles", ".log");
		File conf = File.createTempFile("styles", ".properties");
		log.deleteOnExit();
		conf.deleteOnExit();
		// Backslashes become slashes because a properties file treats a backslash as an escape,
		// which would break a Windows path.
		Files.write(conf.toPath(), ("log4j.rootLogger=INFO, T\n"
				+ "log4j.appender.T=org.apache.log4j.FileAppender\n"
				+ "log4j.appender.T.File=" + log.getAbsolutePath().replace('\\', '/') + "\n"
				+ "log4j.appender.T.layout=org.apache.log4j.PatternLayout\n").getBytes());
		LoggingUtility.loadConfiguration(conf.getPath());
		LoggingUtility.log(new LoggingEvent(this, "styled form", Level.INFO_INT));
		// The message appearing in the file shows the appender from the loaded configuration is
		// still attached.
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("styled form"));
	}
}

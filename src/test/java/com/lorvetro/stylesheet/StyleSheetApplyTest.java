package com.lorvetro.stylesheet;

import static org.junit.Assert.*;

import com.lorvetro.compatibility.ui.Edit;
import com.lorvetro.compatibility.ui.FlatButton;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.stylesheet.productioncentresupport.ProductionCentreStyleUtility;

import java.awt.Color;
import java.io.StringReader;

import org.junit.Test;

/**
 * A CSS style sheet restyles a form's controls: an id selector the named control only, a type
 * selector every control of that type, the universal selector all of them.
 */
public class StyleSheetApplyTest {

	private Form form;
	private Edit edit;
	private FlatButton button;

	/**
	 * Builds a fresh form for each sheet, so a colour from an earlier call cannot carry over.
	 */
	private void style(String css) throws Exception {
		form = new Form();
		form.setName("styled");
		edit = new Edit();
		edit.setName("edOrder");
		form.add(edit);
		button = new FlatButton();
		button.setName("btnOk");
		form.add(button);
		ProductionCentreStyleUtility.style(new StringReader(css), form);
	}

	@Test
	public void selectorsChooseTheControls() throws Exception {
		style("#edOrder { background-color: #ff0000 }");
		assertEquals(Color.red, edit.getBackColor());
		// The id selector leaves the button alone.
		assertFalse(Color.red.equals(button.getBackColor()));

		// The type selector Edit matches the control's class, not its name.
		style("Edit { background-color: #00ff00 }");
		assertEquals(Color.green, edit.getBackColor());
		assertFalse(Color.green.equals(button.getBackColor()));

		style("* { background-color: #112233 }");
		// The hex pairs 11, 22 and 33 become red 17, green 34 and blue 51.
		assertEquals(new Color(0x11, 0x22, 0x33), edit.getBackColor());
		assertEquals(new Color(0x11, 0x22, 0x33), button.getBackColor());
	}

	@Test
	public void rgbPercentagesAreScaled() throws Exception {
		style("#edOrder { background-color: rgb(100%, 0%, 0%) }");
		// 100% scales to 255 and 0% to 0.
		assertEquals(Color.red, edit.getBackColor());
	}

	@Test
	public void declarationsEndingInSemicolonsAreAccepted() throws Exception {
		style("#edOrder { background-color: #ff0000; } ");
		assertEquals(Color.red, edit.getBackColor());
	}

	@Test(expected = org.w3c.css.sac.CSSParseException.class)
	public void declarationWithoutValueIsRejected() throws Exception {
		// A missing value makes the parser throw, and style() passes the exception on.
		style("#edOrder { background-color }");
	}
}

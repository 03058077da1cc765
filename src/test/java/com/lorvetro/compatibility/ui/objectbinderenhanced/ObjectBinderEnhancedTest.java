package com.lorvetro.compatibility.ui.objectbinderenhanced;

import static org.junit.Assert.*;

import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.client.ServerFactory;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Edit;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.ScriptEvent;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Two-way binding: the enhanced binder shows the lot's property in the control and writes what is
 * typed into the control back into the lot. Binding a lot reads (and on first use creates) the
 * lot's data dictionary class on the stand-in server, found by name and name space.
 */
public class ObjectBinderEnhancedTest {

	@Test
	public void typedTextReachesTheBoundLot() throws Exception {
		final ServerImpl server = (ServerImpl) ServerFactory.connectServer("iiop://obetest:3700", "http://obetest:8080");
		server.login("admin", "admin");
		final Lot lot = server.getLotManager().createLot("LOT-0042");
		lot.setDescription("first lot");

		final Form form = new Form();
		form.setName("lotForm");
		form.setServer(server);
		final Edit edit = new Edit();
		edit.setName("edDesc");
		form.add(edit);
		// The binding finds its control by name, so setControlName must match the Edit's name
		// "edDesc" set above.
		final ObjectBinderEnhanced binder = new ObjectBinderEnhanced();
		binder.setName("obLot");
		binder.setBoundClassType(Lot.class.getName());
		ObjectBindingEnhanced binding = new ObjectBindingEnhanced();
		binding.setControlName("edDesc");
		binding.setControlType("edit");
		binding.setControlProperty("text");
		binding.setPropertyName("description");
		binder.setObjectBindings(new ObjectBindingEnhanced[] { binding });
		form.add(binder);

		// The form and its controls are Swing components, so starting the form and binding the lot
		// run on the event dispatch thread. invokeAndWait returns only once both are done, so the
		// assert below sees the result.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					form.start(false);
				} catch (Exception e) {
					// Runnable.run cannot throw checked exceptions, so a start failure is rethrown
					// unchecked; invokeAndWait then reports it and the test fails.
					throw new IllegalStateException(e);
				}
				binder.setPropertyObject(lot);
			}
		});
		assertEquals("first lot", edit.getText());

		// The typed text and its event also run on the event dispatch thread, as typing into the
		// form would.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				edit.setText("typed in the form");
				// the form runtime hands each control event on to the control's listeners
				edit.fireCComponentEvent(new ScriptEvent(edit, "textChanged", null));
			}
		});
		assertEquals("typed in the form", lot.getDescription());
	}
}

/*
 * Binds a lot to an Edit through an ObjectBinder on the Swing event thread. It checks that the
 * edit shows the lot's description, follows a later change to it, and is emptied when the bound
 * object is set to null.
 */
package com.lorvetro.compatibility.ui;

import static org.junit.Assert.*;

import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.client.ServerFactory;
import com.lorvetro.compatibility.manager.ServerImpl;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * An ObjectBinder shows the bound object's properties in its controls and follows the object's
 * changes. The lot comes from the stand-in server.
 */
public class ObjectBinderTest {

	@Test
	public void controlsShowAndFollowTheBoundObject() throws Exception {
		System.setProperty("java.naming.factory.initial", "standin.appserver.StandinInitialContextFactory");
		ServerImpl server = (ServerImpl) ServerFactory.connectServer("iiop://objectbindertest:3700", "http://objectbindertest:8080");
		server.login("admin", "admin");
		final Lot lot = server.getLotManager().createLot("LOT-0001");
		lot.setDescription("first lot");

		final Form form = new Form();
		form.setName("lotForm");
		final Edit edit = new Edit();
		edit.setName("edDesc");
		form.add(edit);
		final ObjectBinder binder = new ObjectBinder();
		binder.setName("obLot");
		binder.setBoundClassType(Lot.class.getName());
		form.add(binder);

		// Binding runs on the event thread. invokeAndWait returns only after both calls ran, so
		// the edit's text can be read on the test thread right after.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				binder.addControl(edit, "description", null);
				binder.setPropertyObject(lot);
			}
		});
		assertEquals("first lot", edit.getText());

		// The description is changed on the event thread. The empty invokeAndWait that follows
		// lets any update the change queued on that thread run before the text is read.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				lot.setDescription("changed on the lot");
			}
		});
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertEquals("changed on the lot", edit.getText());
		// Following a change must not replace the object the binder holds.
		assertSame(lot, binder.getPropertyObject());
	}

	@Test
	public void unbindingTheObjectClearsTheControls() throws Exception {
		System.setProperty("java.naming.factory.initial", "standin.appserver.StandinInitialContextFactory");
		ServerImpl server = (ServerImpl) ServerFactory.connectServer("iiop://objectbinderunbind:3700", null);
		server.login("admin", "admin");
		final Lot lot = server.getLotManager().createLot("LOT-0002");
		lot.setDescription("second lot");

		final Edit edit = new Edit();
		final ObjectBinder binder = new ObjectBinder();
		binder.setBoundClassType(Lot.class.getName());

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				binder.addControl(edit, "description", null);
				binder.setPropertyObject(lot);
				// Clearing the bound object right after binding must leave the edit empty, not
				// showing the old description.
				binder.setBoundObject(null);
			}
		});
		assertEquals("", edit.getText());
	}
}

/*
 * Builds a two-step route on a server and asks a RouteEditor, on the event thread, which step lies
 * under the centre of each step's bounds and under an empty point. A second test checks that a
 * PortComponent takes its in and out bounds from the ConnectableComponent that owns its port.
 */
package com.lorvetro.compatibility.ui.controls;

import static org.junit.Assert.*;

import com.lorvetro.compatibility.client.IConnectable;
import com.lorvetro.compatibility.client.Operation;
import com.lorvetro.compatibility.client.Port;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.Server;
import com.lorvetro.compatibility.client.ServerFactory;
import com.lorvetro.compatibility.client.Step;
import com.lorvetro.compatibility.manager.ServerImpl;

import java.awt.Point;
import java.awt.Rectangle;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The route diagram places each step where the route keeps it: a point inside a step's bounds
 * selects that step, a point on empty ground selects none.
 */
public class RouteEditorTest {

	@Test
	public void pointInsideAStepSelectsIt() throws Exception {
		ServerImpl server = (ServerImpl) ServerFactory.connectServer("iiop://routeeditortest:3700", "http://routeeditortest:8080");
		server.login("admin", "admin");
		final Route route = server.getRouteManager().createRoute("R-100");
		Operation cut = server.getOperationManager().createOperation("OP-CUT");
		cut.Save(null, "test");
		Operation weld = server.getOperationManager().createOperation("OP-WELD");
		weld.Save(null, "test");
		// The steps are placed at (40, 40) and (240, 200). The point (500, 20) used below is
		// expected to lie outside both.
		final Step first = route.addStep(new Point(40, 40), cut);
		final Step second = route.addStep(new Point(240, 200), weld);
		// The arc runs from the first step to a queue added for the second step.
		route.addArc(first, route.addQueue(second));

		// Results are stored inside the Runnable and asserted after invokeAndWait, so any
		// assertion failure is raised on the test thread.
		final Object[] hits = new Object[3];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				RouteEditor editor = new RouteEditor();
				editor.setObject(route);
				Rectangle b1 = first.getBounds();
				Rectangle b2 = second.getBounds();
				// The centre of a step's bounds: x + width / 2 and y + height / 2.
				hits[0] = editor.selectRouteStepAt(b1.x + b1.width / 2, b1.y + b1.height / 2);
				hits[1] = editor.selectRouteStepAt(b2.x + b2.width / 2, b2.y + b2.height / 2);
				hits[2] = editor.selectRouteStepAt(500, 20);
			}
		});
		assertSame(first, hits[0]);
		assertSame(second, hits[1]);
		assertNull(hits[2]);
	}

	@Test
	public void aPortOfAConnectableTakesItsInBoundFromTheOwner() throws Exception {
		Server server = ServerFactory.connectServer("iiop://porttest:3700", "http://porttest:8080");
		final Port port = new Port(server) {};
		port.setType((short) 1); // input
		port.setEdgeAssociation((short) ConnectableComponent.LEFT);
		// A dynamic proxy answers getPorts with a Vector holding only this port, and returns null
		// for every other method, so the owner sees exactly one port.
		IConnectable connectable = (IConnectable) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {IConnectable.class}, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						return method.getName().equals("getPorts") ? new Vector<Port>(Collections.singletonList(port)) : null;
					}
				});
		// The second argument is passed as null.
		ConnectableComponent owner = new ConnectableComponent(connectable, null);
		PortComponent component = new PortComponent(port, owner);
		// on the left edge the in-bound is the inner half of the port, the out-bound the outer half
		assertEquals(owner.getInBound(port), component.getInBound());
		assertEquals(owner.getOutBound(port), component.getOutBound());
		// The two halves must differ, so a component returning the same rectangle for both fails.
		assertFalse(component.getInBound().equals(component.getOutBound()));
	}
}

/*
 * Renders an HTML control as an absolutely positioned iframe with a black border, sized from the
 * control's bounds less a fixed inset. The frame's source is the control's URL, and it is set only
 * when the control is enabled. A URL that names an existing server file is served through
 * FileManager under the frame's id instead. update reads nothing back from a submitted request.
 */
package com.lorvetro.compatibility.web;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.HTMLControl;
import com.lorvetro.compatibility.ui.ScriptArgument;

import java.awt.Rectangle;
import java.io.File;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.IFrame;

public class HtmlControlHandler extends ControlHandler {

	public ScriptArgument[] createEventArguments(CComponent c, String event, String[] args) {
		return null;
	}

	/**
	 * Insets an HTMLControl by 2 pixels on each side, so the frame comes out 4 pixels narrower and
	 * shorter than its bounds; any other component falls back to the superclass inset.
	 */
	protected int getInset(CComponent comp) {
		if (comp instanceof HTMLControl) {
			return 2;
		} else {
			return super.getInset(comp);
		}
	}

	public ElementAttributes render(CComponent c, boolean forIE, boolean prettyPrint) {
		HTMLControl hc = (HTMLControl)c;

		String id = createName(hc);

		IFrame iframe = new IFrame();
		iframe.setPrettyPrint(prettyPrint);
		iframe.setNeedClosingTag(true);
		iframe.setID(id);

		StyleAttribute styles = new StyleAttribute();
		Rectangle bounds = hc.getBounds();
		styles.addElement("position", "absolute");
		// Position adds the inherited offset to the bounds, and size subtracts the inset twice, so
		// bounds of 200 by 100 give a frame of 196px by 96px.
		styles.addElement("top", String.valueOf(bounds.y + getOffset(hc)) + "px");
		styles.addElement("left", String.valueOf(bounds.x + getOffset(hc)) + "px");
		styles.addElement("width", String.valueOf(bounds.width - (2 * getInset(hc))) + "px");
		styles.addElement("height", String.valueOf(bounds.height - (2 * getInset(hc))) + "px");
		styles.addElement("border-style", "solid");
		styles.addElement("border-color", "black");
		styles.addElement("border-width", "1px");
		iframe.setStyle(styles.getValue());

		// A disabled control, or one with no URL, is rendered as an iframe with no src, so it
		// shows empty.
		if (hc.getEnabled()) {
			String url = hc.getURL();
			if (url != null) {
				// if the URL corresponds to a file on the server, put it in a
				// file manager and use an external reference rather than the
				// filename.
				File f = new File(url);
				// The element id is the FileManager key, so the address fetched on the next line
				// is the one registered for this control; if put or getHtmlFileSrc throws, the
				// browser receives the raw path.
				if (f.exists()) {
					try {
						FileManager.getManager().put(id, url);
						url = FileManager.getManager().getHtmlFileSrc(id);
					} catch (Exception x) {
						//just use the url as is
					}
				}
				iframe.setSrc(url);
			}
		}

		return iframe;

	}

	public void update(CComponent c, MultipartParameterParser mpp, boolean forIE) {
		//nothing to do
	}

}

package com.lorvetro.operationalreporting;

import com.lorvetro.compatibility.client.AbstractClient;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.manager.ServerImpl;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Localised texts of the reporting tools and the property editors: UI labels come from the
 * server's UI message pack, error messages from its system error message pack. A text missing
 * in the current locale is taken in English; without a server, a logged-on session or the
 * entry, the default (for labels) or the id itself (for errors) is used. Arguments fill the
 * {0}, {1}, ... places of the text.
 */
public class I18NUtility {

	private I18NUtility() {
	}

	public static String getUILabel(ServerImpl server, String labelId) {
		// The id is also the default, so a missing text shows the id.
		return getUILabel(server, labelId, labelId);
	}

	public static String getUILabel(ServerImpl server, String labelId, String defaultLabel) {
		String label = lookup(server, labelId, false);
		return (label == null) ? defaultLabel : label;
	}

	public static String getUILabel(ServerImpl server, String labelId, String[] params) {
		String label = lookup(server, labelId, false);
		// When no text is found, the id itself is formatted with the params.
		return format((label == null) ? labelId : label, params);
	}

	public static String getErrMsg(ServerImpl server, String errId, String[] params) {
		String msg = lookup(server, errId, true);
		if (msg == null) {
			// No text: the id followed by its arguments, so the message still says what it is.
			StringBuffer b = new StringBuffer(errId);
			for (int i = 0; params != null && i < params.length; i++) {
				// For example, id "E1" with params {"a", "b"} gives "E1: a, b".
				b.append(i == 0 ? ": " : ", ").append(params[i]);
			}
			return b.toString();
		}
		return format(msg, params);
	}

	/** The error message for a client object, resolved with the object's server. */
	public static String getErrMsg(AbstractClient owner, String errId, String[] params) {
		// A null owner means no server, so the id-based fallback is used.
		return getErrMsg(owner == null ? null : owner.getServerImpl(), errId, params);
	}

	private static String format(String text, String[] params) {
		// Without params the text is returned as stored. MessageFormat would treat single quotes
		// and braces as syntax.
		if (params == null || params.length == 0) {
			return text;
		}
		return MessageFormat.format(text, (Object[]) params);
	}

	private static String lookup(ServerImpl server, String id, boolean error) {
		if (server == null || id == null) {
			return null;
		}
		try {
			// Messages are only read with a logged-on session.
			if (!server.isLoggedIn()) {
				return null;
			}
			DsMessages pack = (DsMessages) (error ? server.getMessagesManager().getSystemErrorMessages()
					: server.getMessagesManager().getUIMessages());
			if (pack == null) {
				return null;
			}
			String text = pack.getValue(id);
			// An empty text counts as missing and falls back to English.
			if (text == null || text.length() == 0) {
				text = pack.getValue(id, Locale.ENGLISH);
			}
			return (text == null || text.length() == 0) ? null : text;
		} catch (Exception e) {
			// Any failure counts as a missing text, so the callers fall back instead of throwing.
			return null;
		}
	}
}

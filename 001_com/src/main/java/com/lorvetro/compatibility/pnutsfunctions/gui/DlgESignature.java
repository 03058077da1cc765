/*
 * Modal dialog that hosts an ESignature panel and turns that panel's Response into the caller's
 * result. One public constructor takes login name, environment and script context and gets the
 * server from the environment; the other passes nulls and a server given directly. Both end in the
 * private constructor, which passes the dialog itself to the panel, lays it out and packs it.
 * showDialog blocks in show(), then adds error 8120 when an access privilege is set and either
 * nothing was signed or a verifying signature is required but the payload holds one entry.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.ESignature;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.swing.JBaseDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.SwingUtilities;

import pnuts.lang.Context;

/**
 * Description: This dialog hosts the electronic signature panel and returns
 * its signing result.
 *
 */
public class DlgESignature extends JBaseDialog {
	private ESignature esigPanel = null;
	private ServerImpl server = null;
	/**
	 * Response returned when no performer signature was given; it is created once per dialog.
	 */
	private Response signRS = new Response();
	private AccessPrivilege accessPrivilege = null;
	private com.lorvetro.compatibility.client.Error error = null;

	/**
	 * The server is taken from the environment, so environment must not be null.
	 */
	public DlgESignature(Component parent, String loginName, AccessPrivilege accessPrivs, FormEnvironment environment,
			String invokeWhenCreateSignature, Context ctx) {
		this(
				(parent instanceof Frame) ? (Frame) parent
						: (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent),
				true, loginName, accessPrivs, environment, environment.getServer(), invokeWhenCreateSignature, ctx);
		setLocationRelativeTo(parent);
		accessPrivilege = accessPrivs;
	}

	/**
	 * Variant without login name, environment or script context; these reach the panel as null.
	 */
	public DlgESignature(Component parent, AccessPrivilege accessPrivs, ServerImpl serverImpl, String invokeWhenCreateSignature) {
		this(
				(parent instanceof Frame) ? (Frame) parent
						: (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent),
				true, null, accessPrivs, null, serverImpl, invokeWhenCreateSignature, null);
		setLocationRelativeTo(parent);
		accessPrivilege = accessPrivs;
	}

	/**
	 * ESig needs to know the current access privileges an operator has to the
	 * station which they are currently logged into.
	 */
	private DlgESignature(Frame parent, boolean modal, String loginName, AccessPrivilege accessPrivs,
			FormEnvironment environment, ServerImpl serverImpl, String invokeWhenCreateSignature, Context ctx) {
		// server must be set before initForm, which reads localized text through it, and the panel
		// must exist before initForm adds it.
		super(parent, modal);
		server = serverImpl;

		esigPanel = new ESignature(
				(parent instanceof Frame) ? parent
						: (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent),
				loginName, false, accessPrivs, environment, serverImpl, invokeWhenCreateSignature, this, ctx);
		initForm();
		pack();

		accessPrivilege = accessPrivs;
	}

	/**
	 * Initialize form
	 */
	private void initForm() {
		String s = "";
		try {
			// If the lookup throws, the error is logged and the title stays empty.
			s = server.getMessagesManager().getLocalizedUIMessage("ELECTRONIC_SIGNATURE");
		} catch (MESException e) {
			EventLog.logException(e, this, "DlgESignature::server.getMessagesManager().getLocalizedUIMessage()");
		}

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(esigPanel, BorderLayout.CENTER);

		setTitle(s);
		setVisible(false);

		getRootPane().setDefaultButton(esigPanel.getBtnSubmit());

		// Closing from the frame hides the dialog, and focus goes to the panel once the window
		// opens.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close(false);
			}

			public void windowOpened(WindowEvent e) {
				esigPanel.initFocus();
			}
		});
	}

	/**
	 * Show dialog
	 */
	public Response showDialog() {
		show();

		String[] args;

		// With no access privilege, the panel's result passes through unchanged.
		if (accessPrivilege == null) {
			return esigPanel.getResult();
		} else {
			// An OK result with no payload means nothing was signed, so error 8120 with arguments
			// Cancel and performer is added to signRS.
			if (esigPanel.getResult().isOk() && esigPanel.getResult().getResult() == null) {

				args = new String[] { "Cancel", "performer" };
				error = new com.lorvetro.compatibility.client.Error("8120", args, server);
				signRS.addError(error);
				return signRS;

			} else {
				// only one of the two required signatures was given
				if (accessPrivilege.getVerifiedBySignature() != null && esigPanel.getResult().isOk()
						&& ((Vector) esigPanel.getResult().getResult()).size() == 1) {
					signRS = esigPanel.getResult();
					args = new String[] { "Cancel", "second" };
					error = new com.lorvetro.compatibility.client.Error("8120", args, server);
					signRS.addError(error);
					return signRS;
				} else {
					return esigPanel.getResult();
				}
			}

		}

	}

	/**
	 * The flag is ignored; callers learn the outcome from the Response that showDialog returns.
	 */
	public void close(boolean rc) {
		DlgESignature_windowClosing();
	}

	/**
	 * DlgESignature_windowClosing() -- Close Window
	 */
	private void DlgESignature_windowClosing() {
		setVisible(false);
	}

	protected void closeDialog() {
		close(false);
	}

}

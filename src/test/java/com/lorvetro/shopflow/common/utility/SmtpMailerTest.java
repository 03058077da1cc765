package com.lorvetro.shopflow.common.utility;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class SmtpMailerTest {

	/** A one-message SMTP stand-in on a free port of this machine; it keeps what it is told. */
	static class SmtpStandIn extends Thread {
		final ServerSocket server;
		final List<String> commands = new ArrayList<String>();
		final StringBuilder data = new StringBuilder();

		SmtpStandIn() throws Exception {
			// Port 0 lets the system choose a free port; the backlog is 1 and only the loopback
			// address is bound.
			server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
			// A daemon thread still blocked in accept cannot keep the JVM running.
			setDaemon(true);
		}

		public void run() {
			try (Socket s = server.accept()) {
				// A client that goes silent ends the thread after 10 s through the catch below.
				s.setSoTimeout(10000);
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
				Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.US_ASCII);
				// The client waits for this 220 greeting before sending EHLO.
				reply(out, "220 localhost SMTP stand-in");
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					commands.add(line);
					String cmd = line.toUpperCase();
					if (cmd.startsWith("EHLO")) {
						// A two-line reply: the dash after 250 marks a continuation line, and the
						// space after 250 marks the last line.
						reply(out, "250-localhost\r\n250 OK");
					} else if (cmd.startsWith("DATA")) {
						reply(out, "354 end with .");
						// Body lines are collected up to the line holding a single dot, which ends
						// the message.
						for (String d = in.readLine(); d != null && !d.equals("."); d = in.readLine()) {
							data.append(d).append('\n');
						}
						reply(out, "250 queued");
					} else if (cmd.startsWith("QUIT")) {
						reply(out, "221 bye");
						// Leaving the loop closes the socket through try-with-resources.
						break;
					} else {
						// Every other command, including MAIL FROM and RCPT TO, is accepted with
						// 250.
						reply(out, "250 OK");
					}
				}
			} catch (Exception e) {
				// Failures go into data so the message assertions print them.
				data.append("stand-in failed: ").append(e);
			}
		}

		private void reply(Writer out, String text) throws Exception {
			out.write(text + "\r\n");
			out.flush();
		}
	}

	@After
	public void clearMailSettings() {
		System.clearProperty("mail.smtp.host");
		System.clearProperty("mail.smtp.port");
		System.clearProperty("mail.smtp.connectiontimeout");
		System.clearProperty("mail.smtp.timeout");
	}

	@Test
	public void sendsAMailToTheSmtpServer() throws Exception {
		SmtpStandIn smtp = new SmtpStandIn();
		smtp.start();
		// The host is passed to send; only the port and timeouts come from properties.
		System.setProperty("mail.smtp.port", String.valueOf(smtp.server.getLocalPort()));
		System.setProperty("mail.smtp.connectiontimeout", "10000");
		System.setProperty("mail.smtp.timeout", "10000");

		// The two addresses separated by ";" must become two separate RCPT TO commands.
		SmtpMailer.send("127.0.0.1", "line@plant.example", "a@plant.example; b@plant.example", null, null,
			"Lot 42 on hold", "Lot 42 was put on hold.", false, null);
		// Joining the thread also makes its lists visible to this thread before they are read.
		smtp.join(10000);
		smtp.server.close();

		assertTrue(smtp.commands.contains("MAIL FROM:<line@plant.example>"));
		assertTrue(smtp.commands.contains("RCPT TO:<a@plant.example>"));
		assertTrue(smtp.commands.contains("RCPT TO:<b@plant.example>"));
		String message = smtp.data.toString();
		assertTrue(message, message.contains("Subject: Lot 42 on hold"));
		assertTrue(message, message.contains("Lot 42 was put on hold."));
		assertTrue(message, message.contains("X-Mailer: MESMail"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void aMailNeedsARecipient() throws Exception {
		SmtpMailer.send("127.0.0.1", "line@plant.example", " ", null, null, "s", "m", false, null);
	}
}

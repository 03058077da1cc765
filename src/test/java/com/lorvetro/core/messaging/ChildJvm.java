package com.lorvetro.core.messaging;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Test support: runs a main class of the test class path in a process of its own (a node of a
 * group), on the loopback address, and reads what it prints. The messaging services are one per
 * process, so each node needs its own process.
 */
public class ChildJvm {

	private final Process process;
	private final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
	/**
	 * A StringBuffer, because the reader thread appends to it while the test thread reads it.
	 */
	private final StringBuffer output = new StringBuffer();

	public ChildJvm(Class<?> mainClass, String... args) throws Exception {
		// Under Maven Surefire, java.class.path may hold only the booter jar. The surefire
		// property holds the full test class path, so it is used whenever it is set.
		String classPath = System.getProperty("surefire.test.class.path");
		if (classPath == null || classPath.length() == 0) {
			classPath = System.getProperty("java.class.path");
		}
		// Each node gets an empty client directory of its own, so two processes never share one.
		File home = Files.createTempDirectory("node").toFile();
		List<String> command = new ArrayList<String>();
		command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		// Keeps the child JVM on IPv4, so the nodes bind and connect over 127.0.0.1.
		command.add("-Djava.net.preferIPv4Stack=true");
		command.add("-Dmes_client_dir=" + home.getPath());
		command.add("-Xmx256m");
		command.add("-cp");
		command.add(classPath);
		command.add(mainClass.getName());
		for (String arg : args) {
			command.add(arg);
		}
		ProcessBuilder builder = new ProcessBuilder(command);
		// stderr is merged into the output, so a failing node's stack trace appears in getOutput.
		// The tests pass that output as their assertion message.
		builder.redirectErrorStream(true);
		process = builder.start();
		Thread reader = new Thread("output of " + mainClass.getSimpleName()) {
			public void run() {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
					String line;
					while ((line = in.readLine()) != null) {
						output.append(line).append('\n');
						lines.add(line);
					}
				} catch (Exception e) {
					// the process ended
				}
			}
		};
		// A daemon thread, so a reader still blocked on a live process cannot keep the test JVM
		// from exiting.
		reader.setDaemon(true);
		reader.start();
	}

	/**
	 * Waits for a line of output starting with the prefix.
	 *
	 * @return the line, or null when none came in time
	 */
	public String awaitLine(String prefix, long seconds) throws InterruptedException {
		// One deadline covers the whole wait. Lines that don't match are taken from the queue and
		// dropped (they stay in getOutput), and the time they take counts against the limit.
		long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds);
		long left;
		while ((left = end - System.currentTimeMillis()) > 0) {
			String line = lines.poll(left, TimeUnit.MILLISECONDS);
			if (line != null && line.startsWith(prefix)) {
				return line;
			}
		}
		return null;
	}

	public String getOutput() {
		return output.toString();
	}

	public void stop() {
		process.destroyForcibly();
	}

	public static int freePort() throws Exception {
		// Port 0 lets the operating system pick a free port. The socket is closed before returning
		// so that the child process can bind the port.
		ServerSocket socket = new ServerSocket(0);
		try {
			return socket.getLocalPort();
		} finally {
			socket.close();
		}
	}
}

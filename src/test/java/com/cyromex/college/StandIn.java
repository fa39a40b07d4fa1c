package com.cyromex.college;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test support: starts the stand-in server (stubs/server) once per test JVM, as surefire's
 * server.command gives it, and waits for the app's background requests on the main looper.
 */
public final class StandIn {

	private static final File LOG = new File(System.getProperty("server.log"));

	public static void start() throws Exception {
		if (listening()) {
			return;
		}
		final Process p = new ProcessBuilder(System.getProperty("server.command").split(" "))
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(LOG)).start();
		Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
		for (int i = 0; i < 200 && !listening(); i++) {
			Thread.sleep(50);
		}
	}

	private static boolean listening() {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress(System.getProperty("server.ip"), 80), 200);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	/** The last SMS code the stand-in printed for this phone. */
	public static String smsCode(String phone) throws Exception {
		Matcher m = Pattern.compile("SMS " + phone + " (\\d+)")
				.matcher(new String(Files.readAllBytes(LOG.toPath()), StandardCharsets.UTF_8));
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	private StandIn() {
	}
}

/*
 * Starts an external server process once per JVM and appends its output to the file named by the
 * server.log property; a probe of port 80 on server.ip tells whether it is already up. Tests push
 * app requests through call, which keeps running the Robolectric main looper in waitFor until the
 * callback reports. smsCode reads codes back out of that same log file. logInNewUser chains these
 * steps: it asks for a code, reads it from the log, registers, then logs in through the real
 * log-in screen.
 */
package com.cyromex.college;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.cyromex.college.login.LoginActivity;
import com.cyromex.college.login.LoginBusiness;
import com.cyromex.college.net.IReqCallback;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;

/**
 * Test support: starts the stand-in server (stubs/server) once per test JVM, as surefire's
 * server.command gives it, and waits for the app's background requests on the main looper.
 */
public final class StandIn {

	/**
	 * Resolved once when the class loads; the File constructor throws a NullPointerException if
	 * the server.log property is absent.
	 */
	private static final File LOG = new File(System.getProperty("server.log"));

	public static void start() throws Exception {
		// A server already listening, started by an earlier test class in the same JVM, is reused
		// rather than started twice.
		if (listening()) {
			return;
		}
		// The command is split on single spaces, so no argument can contain a space.
		final Process p = new ProcessBuilder(System.getProperty("server.command").split(" "))
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(LOG)).start();
		// The process is destroyed only when the JVM exits, not when a test class ends.
		Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
		// Polls at most 200 times at 50 ms, about ten seconds; if the port never opens, start
		// returns quietly and later requests fail instead.
		for (int i = 0; i < 200 && !listening(); i++) {
			Thread.sleep(50);
		}
	}

	private static boolean listening() {
		try (Socket s = new Socket()) {
			// Any exception counts as not listening, including a missing host property or the 200
			// ms connect timeout.
			s.connect(new InetSocketAddress(System.getProperty("server.ip"), 80), 200);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Runs the main looper until the condition holds; fails after thirty seconds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 1500 rounds of a 20 ms sleep make the thirty seconds; each round first runs every task
		// queued on the main looper, so callbacks that background threads posted get delivered.
		for (int i = 0; i < 1500; i++) {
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
		// The phone goes into the regex unescaped, which matches literally for phones made only of
		// digits.
		Matcher m = Pattern.compile("SMS " + phone + " (\\d+)")
				.matcher(new String(Files.readAllBytes(LOG.toPath()), StandardCharsets.UTF_8));
		String code = null;
		// Keeps the last match, so a resent code wins over earlier ones; returns null when the log
		// has no line for this phone.
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	/**
	 * Signs a new user up (password 123456) through LoginBusiness with the code the stand-in sent,
	 * then logs in on the log-in screen, so the app stores the user as it does after a log-in.
	 */
	public static void logInNewUser(String phone) throws Exception {
		// The code must be requested before smsCode reads the log; call returns only once the
		// server has answered, so the line is already written.
		call(cb -> LoginBusiness.getVerifyCode(phone, cb));
		String code = smsCode(phone);
		call(cb -> LoginBusiness.register(phone, "123456", code, cb));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.phone)).setText(phone);
		((EditText) login.findViewById(R.id.password)).setText("123456");
		login.findViewById(R.id.login).performClick();
		// The log-in screen finishing is taken as the sign that the log-in succeeded and the user
		// was stored.
		waitFor(login::isFinishing);
	}

	/** Makes one request through the app's own business call and waits for its success. */
	public static <T> T call(java.util.function.Consumer<IReqCallback<T>> request) throws Exception {
		// Slot 0 holds the response and slot 1 a status; a non-null slot 1 ends the wait, and
		// onSuccess sets it after the response, so the response is in place by then.
		final Object[] result = new Object[2];
		request.accept(new IReqCallback<T>() {
			@Override
			public void onSuccess(T response) {
				result[0] = response;
				result[1] = "ok";
			}

			@Override
			public void onFailed(int errCode, String errMsg) {
				result[1] = "failed " + errCode + " " + errMsg;
			}

			@Override
			public void loading(int current, boolean isUpload) {
			}
		});
		waitFor(() -> result[1] != null);
		// A failure becomes an AssertionError whose message is "failed", the error code and the
		// message, which LoginTest matches on.
		if (!"ok".equals(result[1])) {
			throw new AssertionError(result[1]);
		}
		@SuppressWarnings("unchecked")
		T response = (T) result[0];
		return response;
	}

	private StandIn() {
	}
}

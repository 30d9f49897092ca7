/*
 * Checks the crash-report screen. MyUncaughtExceptionActivity is started with message, thread and
 * class extras, and the "settings" preferences point its report URL at a local ErrorLogServer. The
 * test walks the view tree to gather the shown texts and the button, then clicks the button and
 * polls for the body the server receives. The second test calls the handler from getInstence(null)
 * and checks that no activity gets started.
 */
package com.galvelor.mojian.src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galvelor.stubs.ErrorLogServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

	/**
	 * Depth-first walk that adds each parent before its children.
	 */
	static void collect(View v, List<View> out) {
		out.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	@Test
	public void theReportShowsTraceThreadAndClassAndSendPostsTheReportLine() throws Exception {
		// Port 0 lets the system pick a free port; url() then reports the port actually bound.
		ErrorLogServer server = new ErrorLogServer(0);
		try {
			Application app = RuntimeEnvironment.getApplication();
			// commit writes synchronously, so the URL is already stored when setup starts the
			// activity.
			app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
					.putString(MyUncaughtExceptionActivity.KEY_ERRLOG_URL, server.url()).commit();
			Intent intent = new Intent(app, MyUncaughtExceptionActivity.class)
					.putExtra(MyUncaughtExceptionActivity.EXCEPTION_MESSAGE, "java.lang.IllegalStateException: boom")
					.putExtra(MyUncaughtExceptionActivity.THREAD_NAME, "game")
					.putExtra(MyUncaughtExceptionActivity.CLASS_NAME, MainThread.class.getName());
			MyUncaughtExceptionActivity report = Robolectric.buildActivity(MyUncaughtExceptionActivity.class, intent).setup().get();
			List<View> views = new ArrayList<View>();
			collect(report.getWindow().getDecorView(), views);
			StringBuilder shown = new StringBuilder();
			Button send = null;
			for (View v : views) {
				// Button extends TextView, so it is tested first to keep its label out of the
				// text; if there are several buttons, the last one in tree order is taken.
				if (v instanceof Button) {
					send = (Button) v;
				} else if (v instanceof TextView) {
					shown.append(((TextView) v).getText()).append('\n');
				}
			}
			assertTrue(shown.toString(), shown.toString().contains("exceptionMessage:java.lang.IllegalStateException: boom\n"
					+ "threadName:game\nclassName:" + MainThread.class.getName()));
			send.performClick();
			// Polls for up to 10 s; on timeout the loop just ends, and get(0) on the empty list
			// then fails.
			long end = System.currentTimeMillis() + 10000;
			while (server.received.isEmpty() && System.currentTimeMillis() < end) {
				Thread.sleep(20);
			}
			// The body arrives URL-encoded. Decoded, its fields are joined by '|': it starts with
			// Build.MODEL and the package, and ends with -1 and the exception message.
			String line = URLDecoder.decode(server.received.get(0), "UTF-8");
			assertTrue(line, line.startsWith(Build.MODEL + "|com.galvelor.mojian.src|"));
			assertTrue(line, line.endsWith("|-1|java.lang.IllegalStateException: boom"));
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			server.stop();
		}
	}

	@Test
	public void withNoActivityTheHandlerOnlyPrints() {
		MyUncaughtExceptionHandler.getInstence(null).uncaughtException(Thread.currentThread(), new RuntimeException("x"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}

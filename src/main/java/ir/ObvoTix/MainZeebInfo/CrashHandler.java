package ir.ObvoTix.MainZeebInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The uncaught-exception handler every screen and service installs. It shows the report in
 * TextViewerActivity, whose button then closes the program, and ends the process. The constructor
 * only keeps the context, so installing the handler cannot fail.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static boolean reporting = false;
	private final Context context;

	public CrashHandler(Context context) {
		this.context = context;
	}

	public void uncaughtException(Thread thread, Throwable e) {
		if (!reporting) {
			reporting = true;
			StringWriter report = new StringWriter();
			e.printStackTrace(new PrintWriter(report));
			TextViewerActivity.ShowText = report + "\n" + Build.MODEL + " " + Build.VERSION.RELEASE;
			TextViewerActivity.Ahange = false;
			try {
				context.startActivity(new Intent(context, TextViewerActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
			} catch (Throwable ignored) {
			}
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}

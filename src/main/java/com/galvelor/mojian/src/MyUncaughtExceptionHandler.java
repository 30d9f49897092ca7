/*
 * Process-wide crash hook. getInstence records an activity weakly and returns the single shared
 * instance. On an uncaught exception it renders the stack trace to a string. If the recorded
 * activity is still reachable, it starts MyUncaughtExceptionActivity with the trace, the thread
 * name and that activity's class name, then ends the process.
 */
package com.galvelor.mojian.src;

import android.app.Activity;
import android.content.Intent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;

public final class MyUncaughtExceptionHandler  implements Thread.UncaughtExceptionHandler{

	private static final MyUncaughtExceptionHandler instence = new MyUncaughtExceptionHandler();
	private static WeakReference<Activity> act = new WeakReference<Activity>(null);
	
	private MyUncaughtExceptionHandler(){
		
	}
	
	public static Thread.UncaughtExceptionHandler getInstence(Activity act){
		// Each call replaces the stored activity, so the last caller wins. It is held weakly, so a
		// destroyed activity is not kept alive.
		MyUncaughtExceptionHandler.act = new WeakReference<Activity>(act);
		return instence;
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		System.out.println("uncaughtException");
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// Printing into a StringWriter captures the full trace, causes included, as text for the
		// intent extra.
		ex.printStackTrace(pw);
		pw.flush();
		sw.flush();
		System.out.println("StringWriter= "+sw.toString());
		Activity act = MyUncaughtExceptionHandler.act.get();
		// If the activity was collected or never set, the crash is only printed and the process is
		// not exited here.
		if(act!=null){
			Intent intent = new Intent();
			intent.setClass(act, MyUncaughtExceptionActivity.class);
			intent.putExtra(MyUncaughtExceptionActivity.CLASS_NAME, act.getClass().getName());
			intent.putExtra(MyUncaughtExceptionActivity.THREAD_NAME, thread.getName());
			intent.putExtra(MyUncaughtExceptionActivity.EXCEPTION_MESSAGE,sw.toString());
			System.out.println("启动未捕获异常上下文 ");		
			act.startActivity(intent);
			// Exits right after starting the report screen, without passing the exception to any
			// other handler.
			System.exit(0);
		}else{
			System.out.println("未捕获异常上下文NULL");
		}
	}

}

package com.galvelor.mojian.src;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.logic.GameView;
import com.galvelor.logic.Teach;

/** The start: a full-screen landscape activity that builds the game view and runs its loop. */
public class MainThread extends Activity implements View.OnTouchListener, View.OnKeyListener, Runnable {
	private static MainThread instance;
	/** The screen in pixels, read before GameView is built. */
	public int width, height;
	/** The game loop runs while this is true; when it goes false the activity finishes. */
	public volatile boolean isRun;
	/** True turns the SMS purchase buttons off. */
	public boolean SMS = false;
	/** True shows ads (none in this build). */
	public boolean ADMOB = false;
	public GameView view;
	Thread loop;

	public static MainThread getInstance() {
		return instance;
	}

	public static Context getContextInstance() {
		return instance;
	}

	/** A caught error of the game: logged, and the game goes on. */
	public static void postError(Exception e) {
		Log.e("mojian", "game error", e);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		FrameWork.main = this;
		Thread.setDefaultUncaughtExceptionHandler(MyUncaughtExceptionHandler.getInstence(this));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.main);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		width = Math.max(dm.widthPixels, dm.heightPixels);
		height = Math.min(dm.widthPixels, dm.heightPixels);
		view = new GameView();
		isRun = true;
		loop = new Thread(this, "game");
		loop.start();
	}

	/** The game loop: a frame about every 50 ms. */
	@Override
	public void run() {
		while (isRun) {
			long start = System.currentTimeMillis();
			view.updata();
			view.buildGraphics();
			long rest = 50 - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(Math.max(5, rest));
			} catch (InterruptedException e) {
				break;
			}
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		isRun = false;
		loop.interrupt();
		try {
			loop.join(1000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		super.onDestroy();
	}

	/** While a tutorial step shows, it takes the screen's touches. */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Teach teach = view.logic.teach;
		if (teach != null && GameLogic.gameState == 8 && GameLogic.isRun) {
			teach.onTouch(event);
		} else {
			view.onTouch(v, event);
		}
		return true;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return view.keyProcess(keyCode, event);
	}

	public void showToast(final String s) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MainThread.this, s, Toast.LENGTH_SHORT).show();
			}
		});
	}
}

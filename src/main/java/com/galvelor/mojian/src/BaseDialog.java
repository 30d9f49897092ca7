/*
 * Base for the game's full-screen dialogs. Both constructors store the MainThread activity and the
 * GameLogic, then call the subclass's init(), so init runs before onCreate. onCreate points the
 * activity's volume keys at the music stream and applies the full-screen, no-title and
 * keep-screen-on flags, and onStop calls the subclass's clear(). Touches and clicks give the same
 * feedback: the turnBig1 animation plus sound 23. The back key opens a single exit confirmation,
 * calling GameLogic.runStateUp when it opens and runStateDown when it is cancelled.
 */
package com.galvelor.mojian.src;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameTool.Anim;
import com.galvelor.GameTool.Tool;
import com.galvelor.logic.Tip;

public abstract class BaseDialog extends Dialog implements
		View.OnTouchListener, Animation.AnimationListener,BillingInterface,Runnable{
	public int delayTime=100;
	/**
	 * Bound to the looper of the thread that builds the dialog; run() replaces it with a handler
	 * for whichever thread executes run.
	 */
	public Handler mHandler = new Handler();
	HandlerThread handlerThread;
	protected MainThread main;
	protected GameLogic logic;
	protected byte touchState;
	public Tip tipView;
	AudioManager mgr;
	/**
	 * While this is non-zero the back key builds no exit dialog; only 0 allows one.
	 */
	public byte exitDialogState;
	public BaseDialog(MainThread context,GameLogic logic){
		super(context,R.style.dialog);
		main=context;
		this.logic=logic;
		// init() runs inside the superclass constructor chain, so a subclass's own field
		// initializers have not run yet and can overwrite what its init assigns.
		init();
	}
	/**
	 * Same as the two-argument constructor, but with a theme chosen by the caller instead of
	 * R.style.dialog.
	 */
	public BaseDialog(MainThread context,GameLogic logic,int style){
		super(context,style);
		main=context;
		this.logic=logic;
		init();
	}
	public abstract void init();
	/**
	 * Called from onStop before the superclass's onStop, each time the dialog stops.
	 */
	public abstract void clear();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainThread.getInstance().setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setFullScreen();
	}
	public void setFullScreen(){
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature only takes effect before content is set, so subclasses must call
		// super.onCreate before their setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	@Override
	protected void onStart() {
		super.onStart();
		 if(isReceived){
			 
		 }
	};
	@Override
	protected void onStop() {
		// clear() runs before super.onStop, while the dialog's views still exist; System.gc()
		// afterwards is only a hint to the runtime.
		clear();
		super.onStop();
		System.gc();
	}
	/***
	 * 点击效果
	 * @param v
	 */
	public void setTouchEffect(View v){
		if(v != null){
			v.startAnimation(Anim.turnBig1);
			GameLogic.media.playSound(23, 0);
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Feedback plays on the press, not the release; the animation is skipped while touchState
		// is non-zero, but the sound still plays.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			if(touchState==0)v.startAnimation(Anim.turnBig1);
			GameLogic.media.playSound(23, 0);
		}
		// Consumes the touch only while the dialog is showing, so a hidden dialog leaves default
		// handling to run.
		return this.isShowing();
	}
	public void onClick(View v) {
		v.startAnimation(Anim.turnBig1);
		GameLogic.media.playSound(23, 0);
	}
	/**键盘事件*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The kilobyte figures are used only by the log line at the end, which back presses never
		// reach because that case returns early.
		long mem=Runtime.getRuntime().totalMemory()/1024;//游戏总内存
		long umem=Runtime.getRuntime().freeMemory()/1024;//游戏剩余内存
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// Volume keys go on to return false below, so the system still changes the volume.
			GameLogic.media.getVolumeCurrent();
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			GameLogic.media.getVolumeCurrent();
			break;
		case KeyEvent.KEYCODE_BACK:
			// The null check keeps a second back press from stacking another exit dialog while one
			// is open.
			if(exitDialog==null&&exitDialogState==0){
					GameLogic.runStateUp();
					exitDialog=new AlertDialog.Builder(main).setIcon(R.drawable.icon).setCancelable(false)
			          						.setTitle(Tool.getString(MainThread.getContextInstance(), R.string.系统))
			          						.setMessage(Tool.getString(MainThread.getContextInstance(), R.string.退出游戏))
			          						.setPositiveButton(Tool.getString(MainThread.getContextInstance(), R.string.确定), new DialogInterface.OnClickListener() {
			          							@Override
			          							public void onClick(DialogInterface dialog, int which) {
			          								dialog.dismiss();
			          								// Confirming leaves exitDialog set, so later back
			          								// presses open nothing; clearing main.isRun is the
			          								// only shutdown step taken here.
			          								main.isRun=false;
			          							}
			          						}).setNegativeButton(Tool.getString(MainThread.getContextInstance(), R.string.取消), new DialogInterface.OnClickListener() {
			          							@Override
			          							public void onClick(DialogInterface dialog, int which) {
			          								dialog.dismiss();
			          								exitDialog=null;
			          								GameLogic.runStateDown();
			          							}
			          						}).show();
					// Back or search inside the exit dialog acts like Cancel on key-down, and both
					// key-down and key-up of those keys are consumed.
					exitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
								if(event.getAction()==KeyEvent.ACTION_DOWN){
									if(exitDialog!=null)exitDialog.dismiss();
									exitDialog=null;
									GameLogic.runStateDown();
								}
								return true;
							} else {
								return false;
							}
						}
					});
			}
			return true;
		default:
			break;
		}
		System.out.println("游戏总内存："+mem+" 游戏剩余内存："+umem+
				"  keyCode="+keyCode+"  event.getAction()=="+event.getAction());
		// Only the search key is reported as handled; every other key goes on to default handling.
		return keyCode == KeyEvent.KEYCODE_SEARCH;
	}
	
	/**改变显示的布局*/
	public View changeLayout(int src,int tar){
		View promptView = getLayoutInflater().inflate(tar, null);
		RelativeLayout prompt=(RelativeLayout) findViewById(src);
		prompt.setVisibility(RelativeLayout.VISIBLE);
		prompt.removeAllViews();
		prompt.addView(promptView);
		return promptView;
	}
	///////////////////////////////////动画效果//////////////////////////////////
	public void tv0Anim(TextView tv){
		// Anim.turnBig is a static shared instance, so this 200 ms duration also applies to every
		// other user of it.
		Anim.turnBig.setDuration(200);
		tv.setAnimation(Anim.turnBig);
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	boolean isReceived=false;
	@Override
	public void purchaseState(byte state) {
	}
	@Override
	public void prependLogEntry(CharSequence entry) {
		
	}
	////////////////////////////////////////////////////////////////
	AlertDialog exitDialog;
	
	int adCount;
	byte adViewControl;
	static LinearLayout layout;
	public void removeAdView(){
		if(main.ADMOB){
			layout.removeAllViews();
		}
	}
	
	/**
	 * 礼包
	 * */
	public void setGiftBox(){
		// The lookups below find views inside the inflated giftbox because changeLayout has
		// already attached it to this dialog's tree.
		changeLayout(R.id.moreGameLayout, R.layout.giftbox);
		ImageView moreGame=(ImageView) findViewById(R.id.boxImageView);
		moreGame.setBackgroundResource(R.drawable.box0);
		moreGame.setOnTouchListener(this);
		ImageView newGame=(ImageView) findViewById(R.id.boxNewView);
		newGame.setBackgroundResource(R.drawable.box4);
		TextView text=(TextView) findViewById(R.id.boxNumText);
		text.setBackgroundResource(R.drawable.box2);
	}
	
	public void keyGiftBox(){
			// Counts the tap in the game logic before handing the page to whichever app handles
			// ACTION_VIEW.
			logic.set_giftbox点击次数();
			Uri uri=Uri.parse("http://wapgame.189.cn");
			main.startActivity(new Intent(Intent.ACTION_VIEW,uri));
	}
	////////////////////////////////////////////
	
	@Override
	public void run() {
		// Looper.prepare lets the Handler below bind to the thread running this method; it throws
		// if that thread already has a looper, as the main thread does.
		Looper.prepare();
		mHandler = new Handler(); 
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}

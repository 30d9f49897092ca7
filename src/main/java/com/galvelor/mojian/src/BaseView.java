/*
 * Sets up the activity's surfaceView1 as the game screen. Construction looks the view up on the
 * MainThread activity, routes its touch and key events to that activity, turns off its background
 * and drawing cache, picks a surface type and registers this object for surface lifecycle
 * callbacks. The FrameWork frame, drawing and input hooks and the surface callbacks are all empty
 * here.
 */
package com.galvelor.mojian.src;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.galvelor.GameTool.Const;

/**游戏的界面*/
public class BaseView  extends FrameWork implements SurfaceHolder.Callback,Const{
	public View v;
	public SurfaceHolder surfaceHoler;
	public BaseView() {
		initView();
	}
	/**
	 * Created on the constructing thread's looper before the constructor body runs; any message it
	 * receives reruns initView on that thread, whatever its what value.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			BaseView.this.initView();
			super.handleMessage(msg);
		}
	};
	
	/**
	 * The handler ignores the code, so every what value has the same effect.
	 */
	private void doHandler(int what){
		Message m=new Message();
		m.what=what;
		handler.sendMessage(m);
	}
	private void initView(){
		// Needs the activity's content to already contain surfaceView1; otherwise view is null and
		// setOnTouchListener below throws.
		SurfaceView view=(SurfaceView) MainThread.getInstance().findViewById(R.id.surfaceView1);
		v=view;
		if(MainThread.getInstance()==null){
			System.out.println("******************");
		}
		if(view==null){
			view=(SurfaceView) MainThread.getInstance().findViewById(R.id.surfaceView1);
			System.out.println("------------------------");
		}
		view.setOnTouchListener(MainThread.getInstance());
		view.setFocusable(true);
		view.setBackgroundDrawable(null);
		//开启主动绘制
		view.setWillNotCacheDrawing(false);
		//不进行缓冲
		view.setDrawingCacheEnabled(false);
		//设置按键监听
		view.setOnKeyListener(MainThread.getInstance());
		view.setFocusable(true);
		//获得SurfaceHolder
		surfaceHoler = view.getHolder();
		// Each setType that throws falls back to the next, ending with SURFACE_TYPE_NORMAL; on
		// newer Android releases these types are deprecated and setType is ignored.
		try{
			surfaceHoler.setType(SurfaceHolder.SURFACE_TYPE_HARDWARE);
		}
		catch(Exception ex){
			try{
				surfaceHoler.setType(SurfaceHolder.SURFACE_TYPE_GPU);
			}
			catch(Exception ex2){
				surfaceHoler.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
			}
		}
		//让surface想自己的监听者注册自己
		//该方法在surface中被回调
		surfaceHoler.addCallback(this);
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
		
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}
	
	@Override
	public void buildGraphics() {
		
	}
	@Override
	public void buildInit() {
		
	}
	@Override
	public boolean keyProcess(int keyCode, KeyEvent event) {
		return false;
	}
	@Override
	public void onTouch(View v, MotionEvent event) {
		
	}
	
	@Override
	public void clickProcess(View v) {
		
	}
	@Override
	public void updata() {
		
	}
}

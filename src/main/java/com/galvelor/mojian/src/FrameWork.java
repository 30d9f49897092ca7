package com.galvelor.mojian.src;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**游戏的架构函数*/
public abstract class FrameWork {
	public int touchX;//触屏的x轴坐标
	public int touchY;//触屏的y轴坐标
	public int useLayout=0;
	/**
	 * Set when FrameWork is loaded, and again by each MainThread that is created, so that it holds
	 * the running activity.
	 */
	public static MainThread main=MainThread.getInstance();
	/**游戏的主帧函数*/
	public abstract void updata();
	/**游戏的绘图函数*/
	public abstract void buildGraphics();
	/**游戏中初始化*/
	public abstract void buildInit();
	/**游戏中触屏事件的处理*/
	public abstract void onTouch(View v,MotionEvent event);
	/**游戏监听键盘事件的处理*/
	public abstract boolean keyProcess(int keyCode, KeyEvent event);
	/**进行菜单交互*/
	public abstract void clickProcess(View v);
}

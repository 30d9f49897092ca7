package com.galvelor.GameTool;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/** Shared scale animations for touched views. */
public class Anim {
	/** Grows a view from its centre. */
	public static final ScaleAnimation turnBig = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
			Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	/** A short press bounce. */
	public static final ScaleAnimation turnBig1 = new ScaleAnimation(1f, 1.15f, 1f, 1.15f,
			Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	static {
		turnBig.setDuration(300);
		turnBig1.setDuration(120);
		turnBig1.setRepeatCount(1);
		turnBig1.setRepeatMode(Animation.REVERSE);
	}
}

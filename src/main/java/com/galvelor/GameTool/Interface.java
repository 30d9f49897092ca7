package com.galvelor.GameTool;

import android.view.MotionEvent;

/** What the tutorial hands to the game view. */
public interface Interface {
	/** A touch during tutorial step v[0] of kind index. */
	void action(int index, int[] v, MotionEvent event);

	/** Tutorial step index reached state type (1: done). */
	void state(int index, byte type);
}

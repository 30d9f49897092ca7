/*
 * Runs the system menu. Three buttons set GameLogic.mode, markMode colours the button that matches
 * the current mode, and releasing a touch on the box image calls keyGiftBox.
 */
package com.galvelor.logic;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.mojian.src.BaseDialog;
import com.galvelor.mojian.src.MainThread;
import com.galvelor.mojian.src.R;

/** The system menu: the control mode and the gift box. */
public class SystemView extends BaseDialog {
	/**
	 * These are parallel arrays: button MODE_ID[i] sets mode MODE[i], and no button sets mode 1.
	 */
	static final int[] MODE_ID = { R.id.mode0, R.id.mode2, R.id.mode3 };
	static final byte[] MODE = { 0, 2, 3 };

	public SystemView(MainThread context, GameLogic logic) {
		super(context, logic);
	}

	@Override
	public void init() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system);
		EquipUpView.closeButton(this);
		for (int i = 0; i < MODE_ID.length; i++) {
			// A final copy per button lets each anonymous listener capture its own mode value.
			final byte mode = MODE[i];
			findViewById(MODE_ID[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SystemView.this.onClick(v);
					GameLogic.mode = mode;
					markMode();
				}
			});
		}
		// This marks the current mode when the dialog opens; if the mode is not 0, 2 or 3, no
		// button is gold.
		markMode();
		setGiftBox();
	}

	void markMode() {
		for (int i = 0; i < MODE_ID.length; i++) {
			findViewById(MODE_ID[i]).setBackgroundColor(MODE[i] == GameLogic.mode ? EquipUpView.CHOSEN : EquipUpView.OTHER);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acting only on ACTION_UP makes one tap open the box once rather than on both down and
		// up.
		if (v.getId() == R.id.boxImageView && event.getAction() == MotionEvent.ACTION_UP) {
			keyGiftBox();
		}
		// Every touch still goes to the base handler, including touches on the box.
		return super.onTouch(v, event);
	}

	@Override
	public void clear() {
		logic.system = null;
		GameLogic.runStateDown();
		logic.addDelay();
	}
}

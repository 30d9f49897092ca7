/*
 * Shows a message with a left and a right button, or in type 1 with the right button alone. The
 * type may be set before the views exist; it is stored and applied in onCreate. setButtonL and
 * setButtonR adapt DialogInterface listeners to the two buttons. purchaseState turns the tip into
 * a closing notice on the UI thread.
 */
package com.galvelor.logic;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.mojian.src.BaseDialog;
import com.galvelor.mojian.src.MainThread;
import com.galvelor.mojian.src.R;

/** A message with two buttons; tip type 1 is a notice with the right button alone. */
public class Tip extends BaseDialog {
	byte tipType;
	TextView content;
	Button left, right;

	public Tip(MainThread context, GameLogic logic) {
		super(context, logic);
	}

	@Override
	public void init() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tip);
		content = (TextView) findViewById(R.id.tipContent);
		left = (Button) findViewById(R.id.buttonL);
		right = (Button) findViewById(R.id.buttonR);
		setTipType(tipType);
	}

	public void setTipType(byte type) {
		tipType = type;
		if (left != null) {
			left.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
			right.setText(type == 1 ? R.string.关闭 : R.string.取消);
		}
	}

	/**
	 * This method and the setButton methods need onCreate to have run, because the views are found
	 * there.
	 */
	public void setContent(String s) {
		content.setText(s);
	}

	public void setButtonL(DialogInterface.OnClickListener l) {
		setButton(left, l, DialogInterface.BUTTON_POSITIVE);
	}

	public void setButtonR(DialogInterface.OnClickListener l) {
		setButton(right, l, DialogInterface.BUTTON_NEGATIVE);
	}

	void setButton(Button b, final DialogInterface.OnClickListener l, final int which) {
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tip.this.onClick(v);
				// The tip does not dismiss itself here; the caller's listener receives the tip and
				// BUTTON_POSITIVE or BUTTON_NEGATIVE and decides what to do.
				l.onClick(Tip.this, which);
			}
		});
	}

	/** Tells the player how the purchase ended; the tip then only closes. */
	@Override
	public void purchaseState(final byte state) {
		// The views are changed only on the UI thread; state indexes Info.payResult.
		main.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setContent(Info.payResult[state]);
				setTipType((byte) 1);
			}
		});
	}

	@Override
	public void clear() {
		// The reference is cleared only if it still points to this tip, so a newer tip stored in
		// smsTip is kept.
		if (logic.smsTip == this) {
			logic.smsTip = null;
		}
		GameLogic.runStateDown();
	}
}

/*
 * Builds a dialog that lists each achievement as one text row showing its progress against its
 * goal, with finished rows in gold. The rows are built once in onCreate from the parallel Info
 * arrays. clear drops the logic's reference to the dialog, steps the game state down and calls
 * addDelay.
 */
package com.galvelor.logic;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.mojian.src.BaseDialog;
import com.galvelor.mojian.src.MainThread;
import com.galvelor.mojian.src.R;

/** The achievements with their progress. */
public class Achieve extends BaseDialog {

	public Achieve(MainThread context, GameLogic logic) {
		super(context, logic);
	}

	@Override
	public void init() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.achieve);
		LinearLayout list = (LinearLayout) findViewById(R.id.achieveList);
		for (int i = 0; i < Info.achieveName.length; i++) {
			TextView t = new TextView(getContext());
			// The count is capped at the goal, so a count of 7 against a goal of 5 shows as 5/5.
			int n = Math.min(Info.achievementCount[i], Info.achieveGoal[i]);
			t.setText(Info.achieveName[i] + "  " + n + "/" + Info.achieveGoal[i]);
			// n equals the goal only when the count has reached or passed it, so only those rows
			// turn gold.
			t.setTextColor(n == Info.achieveGoal[i] ? 0xffffd040 : 0xffffffff);
			t.setTextSize(18);
			list.addView(t);
		}
		EquipUpView.closeButton(this);
	}

	@Override
	public void clear() {
		logic.achieve = null;
		GameLogic.runStateDown();
		logic.addDelay();
	}
}

/*
 * Runs the gift dialog with the same tab and selection scheme as the equipment dialog, using
 * EquipUpView's helpers. The tab index goes to logic.tabGiftSelect and the gift index (0 to 15)
 * goes to logic.giftSelect. The info line shows the gift's name with its count for the chosen
 * hero.
 */
package com.galvelor.logic;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.mojian.src.BaseDialog;
import com.galvelor.mojian.src.MainThread;
import com.galvelor.mojian.src.R;

/** The gifts each hero holds: a tab a hero, sixteen gifts; the chosen one is shown with its count. */
public class GiftView extends BaseDialog {
	static final int[] GIFT = { R.id.imageButton1, R.id.imageButton2, R.id.imageButton3, R.id.imageButton4,
			R.id.imageButton5, R.id.imageButton6, R.id.imageButton7, R.id.imageButton8, R.id.imageButton9,
			R.id.imageButton10, R.id.imageButton11, R.id.imageButton12, R.id.imageButton13, R.id.imageButton14,
			R.id.imageButton15, R.id.imageButton16 };

	public GiftView(MainThread context, GameLogic logic) {
		super(context, logic);
	}

	@Override
	public void init() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift);
		// Both listen calls wire the close button, so the second listener replaces the first.
		EquipUpView.listen(this, EquipUpView.TAB, true);
		EquipUpView.listen(this, GIFT, false);
	}

	public void keyTab(int id) {
		logic.tabGiftSelect = EquipUpView.mark(this, EquipUpView.TAB, id);
		for (int i = 0; i < EquipUpView.TAB.length; i++) {
			((Button) findViewById(EquipUpView.TAB[i])).setText(Info.tabName[i]);
		}
		// Gift labels do not change with the tab, but counts do, so the stored gift is selected
		// again to refresh its count.
		keyGift(GIFT[logic.giftSelect]);
	}

	public void keyGift(int id) {
		// giftName is indexed by gift alone, while giftRecord is indexed by tab and gift.
		logic.giftSelect = EquipUpView.mark(this, GIFT, id);
		((TextView) findViewById(R.id.giftInfo)).setText(Info.giftName[logic.giftSelect] + "  ×"
				+ Info.giftRecord[logic.tabGiftSelect][logic.giftSelect]);
	}

	@Override
	public void clear() {
		logic.gift = null;
		GameLogic.runStateDown();
	}
}

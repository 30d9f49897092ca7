/*
 * Runs the equipment dialog, with four hero tabs and five slot buttons. listen sends tab clicks to
 * keyTab and slot clicks to keyEquip. Both go through mark, which colours the chosen button and
 * returns its index, and that index is stored in logic.tabEquipSelect or logic.equipSelect.
 * keyEquip reads the stored tab, so keyTab sets the tab first, relabels the slots and then selects
 * the stored slot again. GiftView reuses the static helpers, and Achieve and SystemView use
 * closeButton.
 */
package com.galvelor.logic;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.mojian.src.BaseDialog;
import com.galvelor.mojian.src.MainThread;
import com.galvelor.mojian.src.R;

/** The equipment: a tab a hero, a slot a piece; the chosen piece is shown with its power. */
public class EquipUpView extends BaseDialog {
	static final int CHOSEN = 0xffd0a030, OTHER = 0xff555566;
	static final int[] TAB = { R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4 };
	static final int[] EQUIP = { R.id.equip1, R.id.equip2, R.id.equip3, R.id.equip4, R.id.equip5 };

	public EquipUpView(MainThread context, GameLogic logic) {
		super(context, logic);
	}

	@Override
	public void init() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.equip);
		listen(this, TAB, true);
		listen(this, EQUIP, false);
	}

	/** Clicks on the views ids go to keyTab (tabs) or keyEquip / keyGift. */
	static void listen(final BaseDialog d, int[] ids, final boolean tabs) {
		for (int id : ids) {
			d.findViewById(id).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					d.onClick(v);
					// Any dialog that is not an EquipUpView reaches the GiftView casts, so only
					// these two kinds may be passed.
					if (d instanceof EquipUpView) {
						if (tabs) {
							((EquipUpView) d).keyTab(v.getId());
						} else {
							((EquipUpView) d).keyEquip(v.getId());
						}
					} else if (tabs) {
						((GiftView) d).keyTab(v.getId());
					} else {
						((GiftView) d).keyGift(v.getId());
					}
				}
			});
		}
		// Each call wires the close button again; the newer listener replaces the older one.
		closeButton(d);
	}

	/** The dialog's close button dismisses it. */
	static void closeButton(final BaseDialog d) {
		d.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.onClick(v);
				d.dismiss();
			}
		});
	}

	/** Colours the chosen view of ids; returns its index. */
	static int mark(BaseDialog d, int[] ids, int id) {
		// If id is not among ids, every view gets OTHER and 0 is returned; mark(EQUIP,
		// R.id.equip3) returns 2.
		int chosen = 0;
		for (int i = 0; i < ids.length; i++) {
			d.findViewById(ids[i]).setBackgroundColor(ids[i] == id ? CHOSEN : OTHER);
			if (ids[i] == id) {
				chosen = i;
			}
		}
		return chosen;
	}

	public void keyTab(int id) {
		logic.tabEquipSelect = mark(this, TAB, id);
		for (int i = 0; i < TAB.length; i++) {
			((Button) findViewById(TAB[i])).setText(Info.tabName[i]);
		}
		for (int i = 0; i < EQUIP.length; i++) {
			((Button) findViewById(EQUIP[i])).setText(Info.equipName[logic.tabEquipSelect][i]);
		}
		// Selecting the stored slot again updates the info line for the new tab; equipSelect must
		// stay within 0..4.
		keyEquip(EQUIP[logic.equipSelect]);
	}

	public void keyEquip(int id) {
		logic.equipSelect = mark(this, EQUIP, id);
		((TextView) findViewById(R.id.equipInfo)).setText(Info.equipName[logic.tabEquipSelect][logic.equipSelect]
				+ "  +" + Info.equipValue[logic.tabEquipSelect][logic.equipSelect]);
	}

	@Override
	public void clear() {
		logic.equipUpView = null;
		GameLogic.runStateDown();
	}
}

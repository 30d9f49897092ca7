package com.galvelor.GameCore;

import com.galvelor.GameLib.Info;

/** Anything drawn from a frame table: effects, persons and NPCs. */
public abstract class Unit {
	/** What the unit is: 1 effect, 2 person, 6 NPC. */
	public byte TYPE;
	/** Its camp: 1 the hero's side, 2 enemy. */
	public byte type;
	/** Its kind: the frame table, the sheet and the stats in Info. */
	public int xml_id;
	public int x, y, nameID;
	/** 0 faces right, 1 faces left. */
	public byte dir;
	/** Game frames since the action began. */
	public int frame;

	/** The action whose frames are drawn now. */
	protected abstract int action();

	/** Frames shown so far in the current action (one every two game frames). */
	public int shown() {
		return frame / 2;
	}

	/** Whether the current action has been shown through once. */
	public boolean actEnd() {
		return shown() >= Info.frmAct[xml_id][Info.row(action())].length - 1;
	}

	/**
	 * { frame table, first part, end part, x, y, direction }: the parts of the frame shown now,
	 * with the unit's origin moved by (bx, by).
	 */
	public int[] _draw(int bx, int by) {
		short[] frames = Info.frmAct[xml_id][Info.row(action())];
		int f = shown() % (frames.length - 1);
		return new int[] { xml_id, frames[f], frames[f + 1], x + bx, y + by, dir };
	}
}

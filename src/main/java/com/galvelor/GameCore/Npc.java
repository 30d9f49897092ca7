package com.galvelor.GameCore;

import com.galvelor.GameLib.Info;

/** A standing figure of the room. Function 3 can be broken for a potion. */
public class Npc extends Unit {
	public int HP, MAXHP;
	public byte function;

	public Npc(int xml_id, int x, int y, int function) {
		TYPE = 6;
		type = 1;
		this.xml_id = xml_id;
		this.x = x;
		this.y = y;
		this.function = (byte) function;
		short[] info = Info.personInfo[xml_id];
		MAXHP = HP = info[0];
		nameID = info[5];
	}

	@Override
	protected int action() {
		return HP > 0 ? 0 : 4;
	}

	/** The area a hit or a tap must touch, in map pixels: { x, y, w, h }. */
	public int[] _getBeaAera() {
		int w = Info.pSize[xml_id * 2 + 1], h = Info.pSize[xml_id * 2];
		return new int[] { x - w / 2, y - h, w, h };
	}
}

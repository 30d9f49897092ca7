package com.galvelor.GameCore;

import com.galvelor.GameLib.Info;

/**
 * A fighter: the hero, the companion, an enemy or a boss. Actions: 0 stand, 1 walk, 2 attack,
 * 3 hurt, 4 dead, 11..14 skills 0..3.
 */
public class Person extends Unit {
	public int HP, MAXHP, SP, MAXSP, atk, speed, speedX, speedY, level, style;
	public byte act, curr_act;
	/** Hits in the current combo. */
	public int bang;
	/** Game frames until the person may attack again. */
	public int attWait;
	public boolean isDead, inAtt, isBoss, isBa;
	/** Kind of super armour: 0 shows its mark. */
	public byte baType;

	public Person(int xml_id, int camp, int x, int y) {
		TYPE = 2;
		type = (byte) camp;
		this.xml_id = xml_id;
		this.x = x;
		this.y = y;
		short[] info = Info.personInfo[xml_id];
		MAXHP = HP = info[0];
		MAXSP = SP = info[1];
		atk = info[2];
		speed = info[3];
		nameID = info[5];
		level = info[6];
	}

	@Override
	protected int action() {
		return curr_act;
	}

	public void act_change(int a) {
		if (curr_act != a) {
			curr_act = (byte) a;
			frame = 0;
		}
	}

	/** Whether a new action may start: alive, not hurt and not in a skill. */
	public boolean deAct() {
		return !isDead && curr_act != 3 && curr_act < 11;
	}

	/** Takes a hit; a person without super armour is staggered. Returns whether it died. */
	public boolean hurt(int damage) {
		if (isDead) {
			return false;
		}
		HP -= damage;
		if (HP <= 0) {
			HP = 0;
			isDead = true;
			inAtt = false;
			act_change(4);
			return true;
		}
		if (!isBa && curr_act < 11) {
			inAtt = false;
			act_change(3);
		}
		return false;
	}
}

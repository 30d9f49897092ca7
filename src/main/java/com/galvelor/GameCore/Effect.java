/*
 * A timed skill area or door whose drawn action is cur_act; it takes its owner's camp and facing,
 * or camp 1 facing right when there is no owner.
 */
package com.galvelor.GameCore;

/** A skill's effect: it damages each enemy that it touches once. */
public class Effect extends Unit {
	public byte cur_act;
	public final Person owner;
	public int damage, life, w, h;
	/**
	 * Units this effect has already damaged, so no unit is damaged twice by it.
	 */
	public final java.util.Vector<Unit> hit = new java.util.Vector<Unit>();

	public Effect(int xml_id, Person owner, int x, int y, int w, int h, int damage, int life) {
		TYPE = 1;
		type = owner == null ? 1 : owner.type;
		this.xml_id = xml_id;
		this.owner = owner;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.damage = damage;
		this.life = life;
		dir = owner == null ? 0 : owner.dir;
	}

	@Override
	protected int action() {
		return cur_act;
	}
}

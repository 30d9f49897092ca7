package com.galvelor.GameCore;

/** An item the player holds: its kind (Info.normalInfo) and how many. */
public class Prop {
	public int id, num;

	public Prop(int id, int num) {
		this.id = id;
		this.num = num;
	}
}

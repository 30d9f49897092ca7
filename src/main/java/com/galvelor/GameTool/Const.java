package com.galvelor.GameTool;

/** Drawing constants shared by the views. */
public interface Const {
	/**
	 * F_flag[direction][flip code]: the drawRegion transform of a part. Direction 0 draws parts as
	 * they are, direction 1 mirrors them.
	 */
	int[][] F_flag = { { 0, 1, 2, 3 }, { 2, 3, 0, 1 } };
	/** DIR[direction]: { direction, anchor of a part, sign of its x offset }. */
	int[][] DIR = { { 0, 20, 1 }, { 1, 24, -1 } };
}

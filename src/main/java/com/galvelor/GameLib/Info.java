package com.galvelor.GameLib;

import android.graphics.Bitmap;

import com.galvelor.GameCore.Prop;

import java.util.Vector;

/** The game's tables: the content of its one hero, companion, enemy, boss, NPC and two rooms. */
public class Info {
	public static int FontWidth, FontHeight;

	/** Module rectangles of each sheet (x, y, w, h), read from module/<n>.znn. */
	public static short[][][] module;
	/** Module rectangles of map sheets when GameLogic.loadType is 1. */
	public static short[][][] mapModule = new short[8][][];
	/** With loadType 1: tile n is rectangle mapData[n * 2 + 1] of map sheet mapData[n * 2]. */
	public static int[] mapData = {};
	/** Sheets drawn with a weapon: sheet armId[i] is read from pic/<armId[i]>_<weapId[i]>.png. */
	public static int[] armId = {}, weapId = {};

	/** Part records of frame table n: sheet, module, dx, dy, flip code. */
	public static short[][] _frm = new short[40][];
	/** frmAct[n][row]: where each frame of an action row starts in _frm[n], then where it ends. */
	public static short[][][] frmAct = new short[40][][];

	/** The frame row of an action: 0..4 as they are, skills 11..14 in rows 5..8. */
	public static int row(int act) {
		return act >= 11 ? act - 6 : act;
	}

	/**
	 * One part a frame: module m of the sheet, drawn centred above the unit's feet. size[m] is that
	 * module's width and height; rows[r] lists the modules of action row r, frame by frame.
	 */
	static void table(int id, int sheet, int[][] size, int[][] rows) {
		int parts = 0;
		for (int[] r : rows) {
			parts += r.length;
		}
		_frm[id] = new short[parts * 5];
		frmAct[id] = new short[rows.length][];
		int p = 0;
		for (int r = 0; r < rows.length; r++) {
			frmAct[id][r] = new short[rows[r].length + 1];
			for (int f = 0; f < rows[r].length; f++) {
				int m = rows[r][f];
				frmAct[id][r][f] = (short) p;
				short[] part = { (short) sheet, (short) m, (short) (size[m][0] / 2), (short) -size[m][1], 0 };
				System.arraycopy(part, 0, _frm[id], p, 5);
				p += 5;
			}
			frmAct[id][r][rows[r].length] = (short) p;
		}
	}

	static final int[][] PERSON = { { 40, 90 }, { 40, 86 }, { 64, 90 }, { 44, 80 }, { 90, 30 } };
	static final int[][] BOSS = { { 70, 150 }, { 70, 144 }, { 110, 150 }, { 76, 134 }, { 150, 40 } };
	/** stand, walk, attack, hurt, dead, skills 0..3 */
	static final int[][] PERSON_ROWS = { { 0 }, { 1, 0 }, { 2, 2, 0 }, { 3, 3 }, { 4 }, { 2, 0, 2 }, { 2, 0, 2 }, { 2, 0, 2 }, { 2, 0, 2 } };
	static final int[][] EFFECT = { { 80, 60 }, { 100, 40 }, { 120, 120 }, { 160, 80 }, { 200, 200 } };
	static {
		table(0, 0, PERSON, PERSON_ROWS);
		table(1, 1, PERSON, PERSON_ROWS);
		table(2, 2, PERSON, PERSON_ROWS);
		table(4, 4, BOSS, PERSON_ROWS);
		table(5, 5, new int[][] { { 60, 80 }, { 60, 40 } }, new int[][] { { 0 }, {}, {}, {}, { 1 } });
		for (int i = 0; i < 4; i++) {
			table(6 + i, 6, EFFECT, new int[][] { { i, i } });
		}
		// the door: closed, open
		table(10, 7, new int[][] { { 60, 120 }, { 12, 120 } }, new int[][] { { 0 }, { 1 } });
		// hero 0's fourth skill: gathers at the hero (11, 12), then fills the screen (13, 14)
		table(39, 6, EFFECT, new int[][] { { 2 }, {}, {}, {}, {}, { 2, 1 }, { 2 }, { 4, 4 }, { 4 } });
	}

	/** personInfo[kind]: MAXHP, MAXSP, attack, speed, exp given, name, level. */
	public static short[][] personInfo = {
			{ 300, 100, 30, 8, 0, 0, 1 },
			{ 200, 60, 15, 7, 0, 1, 1 },
			{ 120, 0, 12, 3, 30, 2, 2 },
			null,
			{ 600, 0, 25, 3, 200, 3, 5 },
			{ 90, 0, 0, 0, 0, 4, 1 } };
	public static String[] DigName = { "剑士", "弓手", "骷髅兵", "魔王", "石像" };
	/** pSize[kind * 2]: height, pSize[kind * 2 + 1]: width. */
	public static int[] pSize = { 90, 40, 90, 40, 90, 40, 0, 0, 150, 70, 80, 60 };
	/** Reach of a melee hit, in map pixels. */
	public static int reach = 70;

	// rooms: records of sheet, tile, x, y, flip code, unused, width
	static final short[] SKY = { 0, 0, 0, 0, 0, 0, 1000 }, RED_SKY = { 0, 5, 0, 0, 0, 0, 1000 };
	static final short[] HILLS = { 0, 1, 0, 200, 0, 0, 240, 0, 1, 320, 190, 1, 0, 240, 0, 1, 640, 200, 0, 0, 240, 0, 1, 960, 190, 1, 0, 240 };
	static final short[] TREES = { 0, 2, 150, 170, 0, 0, 60, 0, 2, 450, 160, 0, 0, 60, 0, 2, 750, 170, 0, 0, 60, 0, 2, 1050, 165, 0, 0, 60, 0, 2, 1350, 170, 0, 0, 60 };
	static final short[] GROUND = { 0, 3, 0, 340, 0, 0, 400, 0, 3, 400, 340, 0, 0, 400, 0, 3, 800, 340, 0, 0, 400, 0, 3, 1200, 340, 0, 0, 400 };
	static final short[] PILLARS = { 0, 4, 520, 0, 0, 0, 40, 0, 4, 1240, 0, 0, 0, 40 };
	public static short[][] RoomLayer0 = { SKY, RED_SKY }, RoomLayer1 = { HILLS, HILLS }, RoomLayer2 = { TREES, TREES },
			RoomLayer3 = { GROUND, GROUND }, RoomLayer4 = { PILLARS, PILLARS };
	public static int[] roomW = { 1600, 1600 };
	/** Who stands in each room: kind, x, y (kind 5 is the NPC). */
	public static short[][] roomUnit = { { 2, 700, 400, 2, 1000, 440, 5, 420, 380 }, { 2, 600, 410, 4, 1150, 420 } };
	/** NPC function of each room's NPC: 3 breaks for a potion. */
	public static byte npcFunction = 3;
	/** The notice each room opens with (0: none). */
	public static int[] roomNotice = { 0, 1 };
	public static String[] notice = { "", "魔王就在前方，小心！" };

	// skills and their effects
	public static byte[] skillOpen = { 1, 1, 1, 1 };
	public static int[] skillSP = { 10, 20, 30, 50 };
	/** Cooldown of each skill, in game frames. */
	public static int[] skillCD = { 20, 40, 60, 100 };
	/** skillEffect[style * 4 + skill]: the effect kind. */
	public static int[] skillEffect = { 6, 7, 8, 39, 6, 7, 8, 9 };
	/** effectInfo[kind - 6]: width, height, damage in percent of the attack, game frames, distance ahead. */
	public static int[][] effectInfo = { { 80, 60, 150, 10, 50 }, { 100, 40, 200, 12, 60 }, { 120, 120, 250, 14, 0 }, { 160, 80, 300, 16, 80 } };

	// items: normalInfo[id * normalLen]: price, icon, amount restored
	public static int normalLen = 3;
	public static int[] normalInfo = { 5, 0, 150, 5, 1, 50 };
	public static Vector normalItem = new Vector();
	static {
		normalItem.addElement(new Prop(0, 3));
		normalItem.addElement(new Prop(1, 3));
	}
	/** What buttons 5 and 6 sell: item id, how many, price in yuan, name. */
	public static int[][] smsItem = { { 0, 5, 2 }, { 1, 5, 2 } };
	public static String[] smsName = { "血瓶礼包", "蓝瓶礼包" };
	/** What the player is told, by BillingInterface state (SUCCEED, FAILED). */
	public static String[] payResult = { "购买成功，物品已放入背包", "购买失败，没有扣费" };

	// levels: level[n * 2] is the exp that level n needs, level[n * 2 + 1] the MAXHP it gives
	public static int[] level = new int[102];
	static {
		for (int n = 0; n <= 50; n++) {
			level[n * 2] = 20 * n * (n - 1);
			level[n * 2 + 1] = 300 + 30 * n;
		}
	}
	/** rmsOnealValue[style * onealValueLen]: level, exp. */
	public static int onealValueLen = 2;
	public static int[] rmsOnealValue = { 1, 0, 1, 0 };

	/** Digits for drawCount: five kinds of ten. */
	public static Bitmap[] countImg = new Bitmap[50];

	public static String[] buttonName = { "斩", "旋风", "冲击", "剑雨", "系统", "血瓶", "蓝瓶", "成就", "装备", "礼包", "万圣" };

	/** achievementCount: skills used, enemies beaten, rooms cleared. */
	public static int[] achievementCount = new int[3];
	public static String[] achieveName = { "技能达人", "屠魔者", "勇往直前" };
	public static int[] achieveGoal = { 50, 30, 5 };

	/** giftRecord[style][gift]: how many the player holds; gifts 0..3 unlock skills 0..3. */
	public static byte[][] giftRecord = { { 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, new byte[16], new byte[16], new byte[16] };
	public static String[] giftName = { "斩之卷", "旋风之卷", "冲击之卷", "剑雨之卷", "南瓜", "糖果", "红宝石", "蓝宝石",
			"金币袋", "银币袋", "勇气徽章", "智慧徽章", "力量徽章", "守护徽章", "复活石", "神秘礼盒" };
	public static String[] tabName = { "剑士", "弓手", "法师", "刺客" };
	/** equipName[tab][slot]: weapon, armour, helmet, boots, ring; equipValue the power each adds. */
	public static String[][] equipName = {
			{ "铁剑", "皮甲", "铁盔", "布靴", "铜戒" }, { "木弓", "布衣", "皮帽", "草鞋", "银戒" },
			{ "法杖", "法袍", "法冠", "云靴", "法戒" }, { "匕首", "夜行衣", "面罩", "轻靴", "毒戒" } };
	public static int[][] equipValue = { { 12, 8, 5, 3, 2 }, { 10, 5, 3, 3, 4 }, { 6, 4, 4, 2, 8 }, { 9, 6, 2, 5, 3 } };

	// tutorial
	public static short teachId;
	/** The steps the game view has a case for, in order. */
	public static short[] teachSteps = { 0, 1, 2, 6, 7, 11, 13, 16, 20 };
	public static String[] teachHint = new String[21];
	static {
		teachHint[0] = "在屏幕上滑动来移动";
		teachHint[1] = teachHint[6] = "点这里放出技能";
		teachHint[2] = teachHint[7] = teachHint[13] = teachHint[16] = teachHint[20] = "点这里打开系统菜单";
		teachHint[11] = "点这里查看成就";
	}
	/** teachInfo[step]: the marker's centre in device pixels; teachWidth, teachHeight: its box in screen pixels. */
	public static int teachLen = 2;
	public static short[][] teachInfo = new short[21][teachLen];
	public static byte teachWidth = 120, teachHeight = 100;
}

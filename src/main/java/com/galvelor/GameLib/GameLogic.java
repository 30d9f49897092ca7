package com.galvelor.GameLib;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.galvelor.GameCore.Camera;
import com.galvelor.GameCore.Effect;
import com.galvelor.GameCore.Npc;
import com.galvelor.GameCore.Person;
import com.galvelor.GameCore.Prop;
import com.galvelor.GameCore.Unit;
import com.galvelor.GameTool.Key;
import com.galvelor.GameTool.Resource;
import com.galvelor.androidTool.AndroidUtil;
import com.galvelor.androidTool.Graphics;
import com.galvelor.androidTool.Sound;
import com.galvelor.logic.Achieve;
import com.galvelor.logic.EquipUpView;
import com.galvelor.logic.GameView;
import com.galvelor.logic.GiftView;
import com.galvelor.logic.SystemView;
import com.galvelor.logic.Teach;
import com.galvelor.logic.Tip;
import com.galvelor.mojian.src.BillingInterface;
import com.galvelor.mojian.src.MainThread;

import java.util.Arrays;
import java.util.Vector;

import cwa.zy.superPaySdk.SuperToolCallbackInterface;
import cwa.zy.superPaySdk.SuperToolPayApp;
import cwa.zy.superPaySdk.SuperToolPayObject;
import cwa.zy.superPaySdk.SuperToolPayResultObject;
import cwa.zy.superPaySdk.updata.SuperPayUpData;
import cwa.zy.superPaySdk.updata.SuperPayUpdataInterface;

/**
 * The game's rules and its frame: loading, rooms, moving, fighting, skills, the HUD buttons, the
 * tutorial's steps and the SMS purchase.
 */
public class GameLogic implements SuperToolCallbackInterface, SuperPayUpdataInterface {
	/** Shared with GameView: the slots that GameView names (subMod 0 ... subLen 34). */
	public static int[] count = new int[34];
	/** 1 loading, 8 play. */
	public static short gameState;
	/** False while a dialog is open: play pauses. */
	public static boolean isRun = true;
	static int runState;
	/** Control mode: 0 swipe, 2 tap only, 3 joystick. */
	public static byte mode;
	/** 0: room tiles from the pack pic2/<n>.png; 1: map sheets under pic2/map<n>/. */
	public static int loadType;
	public static Sound media;
	/** Language tag; "en" switches layouts. */
	public static String version = "zh";
	public static byte tempState;
	/** rmsOnealEvent[2]: 1 once the tutorial is done. */
	public static byte[] rmsOnealEvent = new byte[4];
	/** Per button 0..10: centre x, bottom y, width, height, in screen pixels. */
	public static short[] buttonXY = new short[44];
	public static final String PAY_PACKAGE = "com.zy.superTools", PAY_APK = "superTools.apk";

	final GameView view;
	final Resource loader;
	public Person oneal, train, boss;
	public boolean trainDead;
	public Npc[] npc;
	public Npc curNpc;
	/** The persons and NPCs of the room. */
	public Vector<Unit> units = new Vector<Unit>();
	public Vector<Effect> effects = new Vector<Effect>();
	/** Drawn in the half-speed plane behind layer 1 (nothing in these rooms). */
	public Vector<Unit> scenery = new Vector<Unit>();
	Effect door;
	public Camera GameCamera = new Camera();
	/** CD[skill * 2]: the skill while it cools down, else -1; CD[skill * 2 + 1]: its length. */
	public int[] CD = { -1, 0, -1, 0, -1, 0, -1, 0 };
	public int[] cdCount = new int[4];
	public Teach teach;
	public SystemView system;
	public Achieve achieve;
	public EquipUpView equipUpView;
	public GiftView gift;
	public Tip smsTip;
	public boolean isEquip = true, isGift = true;
	public int tabEquipSelect, equipSelect, tabGiftSelect, giftSelect;
	/** Game frames until the tutorial's next step (delayType 0). */
	public int delayCount;
	public byte delayType;
	short teachStarted = -1;
	public boolean isCloseDoor = true;
	/** The tapped walk target in map pixels; isMove1 shows its mark. */
	public int mapX, mapY, curKeyX, curKeyY;
	public boolean isMove, isMove1;
	public Bitmap lv, xue, lan, ba;
	public Bitmap[] headImg = new Bitmap[2], head = new Bitmap[2], beat = new Bitmap[2];
	/** Game frames left of the hit flash. */
	public int beatCount;
	int deadCount, loadStep, smsType;
	public int giftbox点击次数;

	public GameLogic(GameView view, Resource loader) {
		this.view = view;
		this.loader = loader;
		Arrays.fill(count, 0);
		view.getCountTotal(count);
		gameState = 0;
		runState = 0;
		isRun = true;
		Key.key = -1;
		media = new Sound(MainThread.getContextInstance());
		oneal = new Person(0, 1, 0, 0);
		train = new Person(1, 1, 0, 0);
		train.style = 1;
		for (Person p : new Person[] { oneal, train }) {
			p.level = Info.rmsOnealValue[p.style * Info.onealValueLen];
			setMaxHp(p);
			p.HP = p.MAXHP;
		}
	}

	public static void runStateUp() {
		runState++;
		isRun = false;
	}

	public static void runStateDown() {
		if (runState > 0) {
			runState--;
		}
		isRun = runState == 0;
	}

	public void gameStateChangeTo(short state, int arg) {
		gameState = state;
		if (state == 1) {
			loadStep = 0;
		} else if (state == 8) {
			changeRoom(arg);
		}
	}

	void changeRoom(int room) {
		count[3] = room;
		count[0] = 1;
		count[1] = 0;
	}

	public void updata() {
		count[16]++;
		if (gameState == 1) {
			load();
			return;
		}
		if (gameState != 8 || !isRun) {
			return;
		}
		// the room fade: the next room comes while the screen is dark
		if (count[31] > 0 && ++count[31] == 8) {
			changeRoom((count[3] + 1) % Info.roomW.length);
		} else if (count[31] > 15) {
			count[31] = 0;
		}
		if (delayCount > 0 && --delayCount == 0 && delayType == 0) {
			if (Info.teachId == teachStarted && teach == null) {
				Info.teachId++;
			}
			startTeach();
		}
		if (count[0] == 1) {
			roomLoading();
		} else if (count[0] == 0) {
			play();
		}
	}

	/** One piece a frame: the HUD, then the room tiles, then play in room 0. */
	void load() {
		switch (loadStep++) {
		case 0:
			layoutButtons(view.screenW);
			lv = AndroidUtil.readBitMap("/interface/lv.png");
			xue = AndroidUtil.readBitMap("/interface/xue.png");
			lan = AndroidUtil.readBitMap("/interface/lan.png");
			ba = AndroidUtil.readBitMap("/interface/ba.png");
			for (int i = 0; i < 2; i++) {
				headImg[i] = AndroidUtil.readBitMap("/interface/head" + i + ".png");
				head[i] = AndroidUtil.readBitMap("/interface/face" + i + ".png");
				beat[i] = AndroidUtil.readBitMap("/interface/beat" + i + ".png");
			}
			Bitmap digits = AndroidUtil.readBitMap("/interface/num.png");
			for (int i = 0; i < 50; i++) {
				Info.countImg[i] = Bitmap.createBitmap(digits, i % 10 * 10, i / 10 * 14, 10, 14);
			}
			break;
		case 1:
			if (loadType == 1) {
				view.imgLib[0] = new Bitmap[Info.mapModule.length];
				for (int i = 0; i < Info.mapModule.length; i++) {
					view.ToolMapImageCreateOf(i, 0, 0);
				}
			} else {
				view.ToolImageCreateOf(0);
			}
			break;
		default:
			gameStateChangeTo((short) 8, 0);
			break;
		}
	}

	/**
	 * Skills bottom right, system and shop top right, the other menus along the top. Sized so that
	 * the tutorial's marker box, which GameView.setTeachXY places from these, holds each button.
	 */
	void layoutButtons(int w) {
		short[] b = { (short) (w - 100), 470, 60, 80, (short) (w - 170), 470, 60, 70, (short) (w - 140), 380, 60, 70,
				(short) (w - 240), 470, 60, 80, (short) (w - 40), 50, 50, 40, (short) (w - 240), 50, 60, 40,
				(short) (w - 170), 50, 60, 40, 282, 50, 64, 40, 352, 50, 64, 40, 422, 50, 64, 40, 492, 50, 64, 40 };
		System.arraycopy(b, 0, buttonXY, 0, b.length);
	}

	/** count[1]: 0 notice or not, 2 the room's units, then play. The curtain sits in between. */
	void roomLoading() {
		if (count[1] == 0) {
			count[29] = Info.roomNotice[count[3]];
			if (count[29] > 0) {
				count[30] = 0;
				count[0] = 11;
			} else {
				count[1] = 2;
			}
		} else {
			placeUnits();
			count[0] = 0;
			count[1] = 0;
		}
	}

	void placeUnits() {
		int room = count[3];
		units.clear();
		effects.clear();
		for (Person p : new Person[] { oneal, train }) {
			if (p.isDead) {
				p.HP = p.MAXHP;
				p.isDead = false;
			}
			p.inAtt = false;
			p.act_change(0);
			p.dir = 0;
			units.add(p);
		}
		oneal.x = 100;
		oneal.y = 410;
		train.x = 50;
		train.y = 440;
		trainDead = false;
		Key.key = -1;
		isMove = isMove1 = false;
		boss = null;
		curNpc = null;
		short[] u = Info.roomUnit[room];
		npc = new Npc[1];
		for (int i = 0; i < u.length; i += 3) {
			if (u[i] == 5) {
				npc[0] = new Npc(5, u[i + 1], u[i + 2], Info.npcFunction);
				units.add(npc[0]);
			} else {
				Person e = new Person(u[i], 2, u[i + 1], u[i + 2]);
				e.dir = 1;
				if (u[i] == 4) {
					e.isBoss = e.isBa = true;
					e.baType = 0;
					boss = e;
				}
				units.add(e);
			}
		}
		door = new Effect(10, null, Info.roomW[room] - 30, 370, 60, 120, 0, 0);
		isCloseDoor = true;
		media.isBoss = false;
		deadCount = 0;
		GameCamera.follow(oneal.x, Info.roomW[room], view.screenW);
		if (rmsOnealEvent[2] == 0 && teach == null && teachStarted < 0) {
			startTeach();
		}
	}

	// ------------------------------------------------------------------ play

	void play() {
		int room = count[3];
		for (int c = 0; c < 4; c++) {
			if (CD[c * 2] != -1 && ++cdCount[c] >= CD[c * 2 + 1]) {
				CD[c * 2] = -1;
			}
		}
		if (oneal.isDead) {
			oneal.frame++;
			if (++deadCount > 40) {
				changeRoom(room);
				count[1] = 2;
			}
			return;
		}
		if (count[16] % 20 == 0 && oneal.SP < oneal.MAXSP) {
			oneal.SP++;
		}
		if (oneal.HP < oneal.MAXHP / 4) {
			useItem(0, oneal);
		}
		moveOneal(room);
		GameCamera.follow(oneal.x, Info.roomW[room], view.screenW);
		if (!trainDead) {
			follow(train);
		}
		for (int i = 0; i < units.size(); i++) {
			Unit u = units.elementAt(i);
			u.frame++;
			if (u.TYPE == 2) {
				Person p = (Person) u;
				if (p.isDead) {
					if (p.type == 2 && p.frame > 20) {
						units.remove(i--);
					}
				} else if (p.curr_act >= 11 || p.curr_act == 3) {
					if (p.actEnd()) {
						p.act_change(0);
					}
				} else if (p.type == 2) {
					enemy(p);
				}
			}
		}
		for (int i = 0; i < effects.size(); i++) {
			Effect e = effects.elementAt(i);
			e.frame++;
			if (e.xml_id == 39 && e.cur_act < 13 && e.frame >= 10) {
				e.cur_act = 13;
				e.frame = 0;
				e.x = view.screenW / 2;
				e.y = view.screenH - 40;
			}
			effectHits(e);
			if (--e.life <= 0) {
				effects.remove(i--);
			}
		}
		door.frame++;
		if (!isCloseDoor && oneal.x >= Info.roomW[room] - 40 && count[31] == 0) {
			count[31] = 1;
			Info.achievementCount[2]++;
		}
	}

	void moveOneal(int room) {
		Person o = oneal;
		int sx = 0, sy = 0, s = o.speed, maxX = Info.roomW[room] - (isCloseDoor ? 40 : 20);
		if (o.deAct() && !o.inAtt) {
			if (mode == 3 && Key.key >= 0 && Key.key < 4) {
				sx = o.speedX;
				sy = o.speedY;
			} else if (Key.key == 4) {
				int dx = Math.max(20, Math.min(maxX, mapX)) - o.x, dy = Math.max(360, Math.min(460, mapY)) - o.y;
				if (Math.abs(dx) <= s && Math.abs(dy) <= s) {
					isMove = isMove1 = false;
					Key.clearKeyCode(4, gameState);
				}
				sx = Math.max(-s, Math.min(s, dx));
				sy = Math.max(-s, Math.min(s, dy));
			} else if (Key.key >= 0) {
				sx = Key.key == 2 ? -s : Key.key == 3 ? s : 0;
				sy = Key.key == 0 ? -s : Key.key == 1 ? s : 0;
				// a diagonal swipe: 0 and 1 add left and right to up and down, 2 and 3 add up and down
				int d = GameView.dir;
				sx += d == 0 ? -s : d == 1 ? s : 0;
				sy += d == 2 ? -s : d == 3 ? s : 0;
			}
			if (sx != 0 || sy != 0) {
				o.act_change(1);
				if (sx != 0) {
					o.dir = (byte) (sx > 0 ? 0 : 1);
				}
			} else if (o.curr_act == 1) {
				o.act_change(0);
			}
		}
		o.x = Math.max(20, Math.min(maxX, o.x + sx));
		o.y = Math.max(360, Math.min(460, o.y + sy));
		if (sx == 0 && sy == 0) {
			melee(o);
		}
	}

	/** The companion keeps near the hero; when a foe comes near the hero, it goes to it and fights beside him. */
	void follow(Person p) {
		if (!p.deAct() || p.inAtt) {
			melee(p);
			return;
		}
		Unit foe = null;
		for (int i = 0; i < units.size(); i++) {
			Unit u = units.elementAt(i);
			if (foe(u, p.type) && Math.abs(u.x - oneal.x) < 200 && (foe == null || Math.abs(u.x - p.x) < Math.abs(foe.x - p.x))) {
				foe = u;
			}
		}
		int tx = foe == null ? oneal.x - (oneal.dir == 0 ? 60 : -60) : foe.x + (foe.x > p.x ? 40 - Info.reach : Info.reach - 40);
		int dx = tx - p.x, dy = (foe == null ? oneal.y + 20 : foe.y) - p.y;
		if (Math.abs(dx) > p.speed || Math.abs(dy) > p.speed) {
			p.x += Math.max(-p.speed, Math.min(p.speed, dx));
			p.y += Math.max(-p.speed, Math.min(p.speed, dy));
			p.dir = (byte) (dx > 0 ? 0 : 1);
			p.act_change(1);
		} else {
			if (p.curr_act == 1) {
				p.act_change(0);
			}
			melee(p);
		}
	}

	/** The nearest living foe of p within reach, or null. */
	Unit target(Person p) {
		Unit best = null;
		int bestD = Info.reach + 1;
		for (int i = 0; i < units.size(); i++) {
			Unit u = units.elementAt(i);
			int d = Math.abs(u.x - p.x);
			if (foe(u, p.type) && d < bestD && Math.abs(u.y - p.y) < 40) {
				best = u;
				bestD = d;
			}
		}
		return best;
	}

	/** Whether u can be hit by camp: a living person of the other camp, or a breakable NPC for the hero's side. */
	boolean foe(Unit u, byte camp) {
		return u.TYPE == 2 ? u.type != camp && !((Person) u).isDead
				: u.TYPE == 6 && camp == 1 && ((Npc) u).HP > 0 && ((Npc) u).function == 3;
	}

	/** Starts an attack at a foe within reach; the attack lands when its frames end. */
	void melee(Person p) {
		if (p.attWait > 0) {
			p.attWait--;
		}
		Unit t = target(p);
		if (p.inAtt) {
			if (p.actEnd()) {
				p.inAtt = false;
				p.act_change(0);
				p.attWait = p.type == 2 ? 20 : 6;
				if (t != null) {
					p.bang++;
					damage(p, t, p.atk);
				}
			}
		} else if (t != null && p.attWait == 0 && p.deAct()) {
			p.inAtt = true;
			p.dir = (byte) (t.x >= p.x ? 0 : 1);
			p.act_change(2);
		}
	}

	/** An enemy walks to the nearer of the hero and the companion and fights. */
	void enemy(Person e) {
		Person t = trainDead || Math.abs(oneal.x - e.x) <= Math.abs(train.x - e.x) ? oneal : train;
		int dx = t.x - e.x, dy = t.y - e.y;
		if (!e.inAtt && (Math.abs(dx) > Info.reach - 20 || Math.abs(dy) > 30)) {
			e.x += Math.max(-e.speed, Math.min(e.speed, Math.abs(dx) > Info.reach - 20 ? dx : 0));
			e.y += Math.max(-e.speed, Math.min(e.speed, dy));
			e.dir = (byte) (dx >= 0 ? 0 : 1);
			e.act_change(1);
			if (e.attWait > 0) {
				e.attWait--;
			}
		} else {
			melee(e);
		}
	}

	void damage(Person from, Unit to, int amount) {
		if (to.TYPE == 6) {
			Npc n = (Npc) to;
			curNpc = n;
			n.HP = Math.max(0, n.HP - amount);
			if (n.HP == 0) {
				gain(0, 1);
			}
			return;
		}
		Person p = (Person) to;
		boolean died = p.hurt(amount);
		if (p == oneal) {
			beatCount = 4;
			if (died) {
				deadCount = 0;
				Key.key = -1;
			}
		} else if (p == train) {
			trainDead = died;
		} else if (died) {
			int exp = Info.personInfo[p.xml_id][4];
			addExp(oneal, exp);
			if (!trainDead) {
				addExp(train, exp / 2);
			}
			Info.achievementCount[1]++;
			openDoorIfClear();
		}
	}

	void openDoorIfClear() {
		for (int i = 0; i < units.size(); i++) {
			Unit u = units.elementAt(i);
			if (u.TYPE == 2 && u.type == 2 && !((Person) u).isDead) {
				return;
			}
		}
		isCloseDoor = false;
		door.cur_act = 1;
		media.isBoss = true;
	}

	/** Exp raises the level through Info.level; each level sets MAXHP anew and heals. */
	public void addExp(Person p, int exp) {
		int i = Info.onealValueLen * p.style;
		Info.rmsOnealValue[i + 1] += exp;
		while (Info.rmsOnealValue[i] < 50 && Info.rmsOnealValue[i + 1] >= Info.level[(Info.rmsOnealValue[i] + 1) * 2]) {
			p.level = ++Info.rmsOnealValue[i];
			setMaxHp(p);
			p.HP = p.MAXHP;
		}
	}

	/** MAXHP grows with the level as Info.level gives it, in proportion to the kind's own. */
	void setMaxHp(Person p) {
		p.MAXHP = Info.level[p.level * 2 + 1] * Info.personInfo[p.xml_id][0] / 300;
	}

	/** Gives num items of kind id. */
	public void gain(int id, int num) {
		for (int i = 0; i < Info.normalItem.size(); i++) {
			Prop p = (Prop) Info.normalItem.elementAt(i);
			if (p.id == id) {
				p.num += num;
				return;
			}
		}
		Info.normalItem.addElement(new Prop(id, num));
	}

	/** Uses one item of kind id (0 HP, 1 SP) on p; false when there is none. */
	public boolean useItem(int id, Person p) {
		for (int i = 0; i < Info.normalItem.size(); i++) {
			Prop prop = (Prop) Info.normalItem.elementAt(i);
			if (prop.id == id && prop.num > 0) {
				int amount = Info.normalInfo[id * Info.normalLen + 2];
				if (id == 0) {
					p.HP = Math.min(p.MAXHP, p.HP + amount);
				} else {
					p.SP = Math.min(p.MAXSP, p.SP + amount);
				}
				if (--prop.num == 0) {
					Info.normalItem.removeElementAt(i);
				}
				return true;
			}
		}
		return false;
	}

	public int lanUse(int skill, Person p) {
		return Info.skillSP[skill];
	}

	public int CDCount(Person p, int skill) {
		return Info.skillCD[skill];
	}

	/** The effect of the skill that p's action plays, ahead of p. */
	public void addOnealMatkEffect(Person p) {
		int kind = Info.skillEffect[p.style * 4 + p.curr_act - 11];
		int[] e = Info.effectInfo[kind - 6];
		int x = p.x + (p.dir == 0 ? e[4] : -e[4]);
		effects.add(new Effect(kind, p, x, p.y, e[0], e[1], p.atk * e[2] / 100, e[3]));
	}

	/** Hero 0's fourth skill: gathers at the hero, then strikes every enemy on the screen. */
	public void initSkill4Effect() {
		Effect e = new Effect(39, oneal, oneal.x, oneal.y, view.screenW, view.screenH, oneal.atk * 4, 30);
		e.cur_act = 11;
		effects.add(e);
	}

	void effectHits(Effect e) {
		boolean screen = e.xml_id == 39;
		if (screen && e.cur_act < 13) {
			return;
		}
		int cx = GameCamera.getX();
		for (int i = 0; i < units.size(); i++) {
			Unit u = units.elementAt(i);
			int x = screen ? u.x + cx : u.x;
			if (foe(u, e.type) && !e.hit.contains(u) && Math.abs(x - e.x) <= e.w / 2 + 20 && (screen || Math.abs(u.y - e.y) <= 40)) {
				e.hit.add(u);
				damage(e.owner, u, e.damage);
			}
		}
	}

	// ------------------------------------------------------------------ input

	/** The button 0..10 whose rectangle holds the point, else -1. */
	public byte isDownKey(int x, int y) {
		for (byte i = 0; i < 11; i++) {
			if (Math.abs(x - buttonXY[i * 4]) <= buttonXY[i * 4 + 2] / 2 && y <= buttonXY[i * 4 + 1]
					&& y >= buttonXY[i * 4 + 1] - buttonXY[i * 4 + 3]) {
				return i;
			}
		}
		return -1;
	}

	/** Whether (x, y) lies in rect { x, y, w, h }. */
	public boolean pointerInRect1(int x, int y, int[] rect) {
		return x >= rect[0] && x <= rect[0] + rect[2] && y >= rect[1] && y <= rect[1] + rect[3];
	}

	/** Whether the NPC is standing and on the screen. */
	public boolean npcDrawState(Npc n) {
		int x = n.x + GameCamera.getX();
		return n.HP > 0 && x > -60 && x < view.screenW + 60;
	}

	public void set_giftbox点击次数() {
		giftbox点击次数++;
	}

	/** Starts the delay after which the tutorial shows its next step. */
	public void addDelay() {
		if (rmsOnealEvent[2] == 0) {
			delayCount = 10;
			delayType = 0;
		}
	}

	/** Shows step Info.teachId, or the next one that the game view has a case for. */
	void startTeach() {
		for (short step : Info.teachSteps) {
			if (step >= Info.teachId) {
				Info.teachId = step;
				teachStarted = step;
				view.setTeachXY(step, true);
				teach = new Teach(view, step);
				return;
			}
		}
		teach = null;
		rmsOnealEvent[2] = 1;
	}

	// ------------------------------------------------------------------ drawing

	public void buildGraphics() {
		Graphics g = view.g;
		int w = view.screenW, h = view.screenH;
		if (gameState != 8 || count[0] == 1) {
			g.setColor(0);
			g.fillRect(0, 0, w, h);
			g.setColor(0xffffff);
			g.drawString("Loading...", w / 2, h / 2 - 30, 17);
			g.drawRect(w / 4, h / 2 + 10, w / 2, 12);
			g.fillRect(w / 4, h / 2 + 10, gameState == 8 ? w / 2 : w / 2 * loadStep / 3, 12);
			return;
		}
		if (count[0] == 11) {
			view.drawCurtain(Info.notice[count[29]]);
			return;
		}
		int cx = GameCamera.getX(), cy = GameCamera.getY();
		view.runPaint(GameCamera, scenery);
		view.drawOneal(door, cx, cy, g);
		Unit[] sorted = units.toArray(new Unit[0]);
		Arrays.sort(sorted, (a, b) -> a.y - b.y);
		for (Unit u : sorted) {
			view.drawOneal(u, cx, cy, g);
		}
		for (Effect e : effects.toArray(new Effect[0])) {
			view.drawOneal(e, cx, cy, g);
		}
		if (isMove1) {
			g.setColor(0x80ffffff);
			g.fillArc(mapX + cx - 12, Math.max(360, Math.min(460, mapY)) + cy - 5, 24, 10, 0, 360);
		}
		view.runPaint1(GameCamera);
		if (boss != null && !boss.isDead) {
			view.drawBlood(boss, g, w / 2 - 150, 60);
		}
		view.drawHead();
		drawButtons(g);
		view.drawGuankaTip();
		view.drawTouchCircle();
		if (beatCount > 0) {
			beatCount--;
			view.drawBeat();
		}
		view.drawFlick();
		Teach t = teach;
		if (t != null) {
			t.draw(g);
		}
	}

	void drawButtons(Graphics g) {
		for (int i = 0; i < 11; i++) {
			int bw = buttonXY[i * 4 + 2], bh = buttonXY[i * 4 + 3], x = buttonXY[i * 4] - bw / 2, y = buttonXY[i * 4 + 1] - bh;
			boolean off = i < 4 && (Info.skillOpen[i] == 0 || Info.giftRecord[oneal.style][i] == 0)
					|| (i == 5 || i == 6) && MainThread.getInstance().SMS || (i == 8 || i == 9) && !isEquip && !isGift;
			g.setColor(off ? 0xaa555555 : i < 4 ? 0xcc2a4d9c : 0xcc8a5a1c);
			g.fillRoundRect(x, y, bw, bh, 12, 12);
			if (i < 4 && CD[i * 2] != -1) {
				view.drawCD(x, y, bw, bh, 90, 360 * (CD[i * 2 + 1] - cdCount[i]) / Math.max(1, CD[i * 2 + 1]));
			}
			g.setFontSize(20);
			g.setColor(0xffffff);
			g.drawString(Info.buttonName[i], x + bw / 2, y + bh / 2, 3);
			g.setFontSize(25);
		}
	}

	// ------------------------------------------------------------------ SMS purchase

	/** Offers item pack type (0 HP, 1 SP); confirm checks the payment plugin, then pays. */
	public void smsView(final int type) {
		if (smsTip != null) {
			return;
		}
		smsType = type;
		runStateUp();
		final MainThread main = MainThread.getInstance();
		main.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				smsTip = new Tip(main, GameLogic.this);
				smsTip.setTipType((byte) 0);
				smsTip.show();
				int[] item = Info.smsItem[type];
				smsTip.setContent(Info.smsName[type] + "：" + item[1] + "个，" + item[2] + "元");
				smsTip.setButtonL(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SuperPayUpData up = SuperPayUpData.getIntence();
						up.setContext(main);
						up.setSuperPayUpdataInterface(GameLogic.this);
						up.checkNeedUpdata(PAY_PACKAGE, PAY_APK);
					}
				});
				smsTip.setButtonR(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}
		});
	}

	void pay() {
		int[] item = Info.smsItem[smsType];
		SuperToolPayApp.pay(MainThread.getInstance(), new SuperToolPayObject(this, "mojian", Info.smsName[smsType],
				Info.smsName[smsType], String.valueOf(smsType), item[2] * 100, false));
	}

	@Override
	public void suterToolPayCallback(SuperToolPayResultObject result) {
		byte state = result.isSuccess() ? BillingInterface.SUCCEED : BillingInterface.FAILED;
		if (state == BillingInterface.SUCCEED) {
			int[] item = Info.smsItem[Integer.parseInt(result.getBillingId())];
			gain(item[0], item[1]);
		}
		if (smsTip != null) {
			smsTip.purchaseState(state);
		}
	}

	@Override
	public void versionCodes(int versionCodeInLocution, int versionCodeInApp) {
		if (versionCodeInApp > versionCodeInLocution) {
			SuperPayUpData.getIntence().installApkUsedForLoction();
		} else {
			pay();
		}
	}

	@Override
	public void installApkFinish() {
		if (smsTip != null) {
			pay();
		}
	}

	@Override
	public void getVersionCodeLoctionFail(String msg) {
		if (smsTip != null) {
			smsTip.setContent(msg);
		}
	}

	@Override
	public void installApkFormLoctionFail(String msg) {
		if (smsTip != null) {
			smsTip.setContent(msg);
		}
	}
}

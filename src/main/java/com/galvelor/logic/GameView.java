/*
 * Renders the game into an off-screen bitmap and routes touch input to the game logic held in
 * logic. Each frame, buildGraphics points g at buffCanvas, a screenW by screenH buffer whose
 * height is fixed at 480, lets logic draw into it through the draw helpers here, then stretches
 * the buffer onto the surface. Touches are scaled into the same virtual space. A touch that stays
 * within 15 pixels becomes a button through clickProcess or a walk target, while a drag becomes
 * direction key codes through moveNormal or move360. Image sheets and their region tables load
 * lazily into imgRes, imgProp, imgLib and Info.module on first use. Most methods read the shared
 * count array, which getCountTotal must supply before any of them runs.
 */
package com.galvelor.logic;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.galvelor.GameCore.Camera;
import com.galvelor.GameCore.Effect;
import com.galvelor.GameCore.Npc;
import com.galvelor.GameCore.Person;
import com.galvelor.GameCore.Prop;
import com.galvelor.GameCore.Unit;
import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.GameTool.Const;
import com.galvelor.GameTool.Interface;
import com.galvelor.GameTool.Key;
import com.galvelor.GameTool.Resource;
import com.galvelor.GameTool.Tool;
import com.galvelor.androidTool.AndroidUtil;
import com.galvelor.androidTool.Font;
import com.galvelor.androidTool.Graphics;
import com.galvelor.mojian.src.BaseView;
import com.galvelor.mojian.src.MainThread;
import com.galvelor.mojian.src.R;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

public class GameView extends BaseView implements Const, Interface {

	/**
	 * Tip dialog opened by button 10, or null; the null check in clickProcess blocks a second one,
	 * and the dialog's right button clears it again.
	 */
	Tip tipView;

	public GameLogic logic;

	Resource loader;

	/**
	 * Whole image sheets indexed by image id from 0 to i_len - 1; Info.module[id] holds the
	 * regions cut from each sheet.
	 */
	public Bitmap imgRes[];
	/**
	 * Per-id arrays of cut-out part bitmaps, used for the ids that drawImageA reads as separate
	 * parts.
	 */
	public Bitmap imgProp[][];

	/**
	 * Map tile sheets, indexed first by map set (0 to il_len - 1) and then by sheet or image
	 * number.
	 */
	public Bitmap imgLib[][];
	private int imgNum, mapNum, onlNum;

	public SurfaceHolder sfh;
	public Canvas canvas;

	/**
	 * Id most recently requested from a loader; it is static, so every instance shares it.
	 */
	public static int index;

	private int[] count;
	int count1;

	public Paint paint;
	public Graphics g;

	/**
	 * Only screenH has an initializer; the constructor derives screenW from it, so the virtual
	 * screen keeps the device's aspect ratio at 480 rows.
	 */
	public int width, height, screenW, screenH = 480;
	/**
	 * Capacity of imgRes, imgProp and Info.module, so image ids run from 0 to 139.
	 */
	private short i_len = 140;
	/**
	 * Number of map sets imgLib holds; subToll in ToolMapImageCreateOf and index in the
	 * one-argument ToolImageCreateOf must stay below this.
	 */
	private byte il_len = 6;
	Font deFont = Font.getFont(0, 1, 8), iFont = Font.getFont(0, 2, 8);

	/** Slot numbers for the shared count array. */
	private final byte subMod = 0, subRoomLoading = 1, subToll = 2,
			subRoom = 3, subDoor = 4, subNextToll = 5, subNextRoom = 6,
			subNextDoor = 7, subNextX = 8, subNextY = 9, subShk = 10,
			subFree = 11, subSlw = 12, subClr = 13, subFilmNum = 14,
			subFilmTime = 15, subRun = 16, subLoadRun = 17, subIsPush = 18,
			subMapX = 19, subMapY = 20, subIsMap = 21, subDalogID = 22,
			subWordID = 23, subWordCount = 24, subChangeRoom = 25,
			subMissTime = 26, subMapCount = 27, subMovieCount = 28,
			subNotice = 29, subNoticeCount = 30, subFlickCount = 31,
			subFlickCount1 = 32, subAchievementCount = 33, subLen = 34;

	/**
	 * Button found under the finger at ACTION_DOWN. It becomes -1 once a drag starts or the finger
	 * lifts, and drawTouchCircle shows the joystick only while it is -1.
	 */
	byte buttonState;

	/**
	 * Set to 1 when a release is taken as a tap on the map rather than on a button.
	 */
	public int deCount = -1;
	/**
	 * Joystick image radii and the largest horizontal and vertical distances seen from the drag
	 * origin; tReX and tReY hold the latest move point.
	 */
	public int bigR = 50, smallR = 37, dis_Mx, dis_My, tReX, tReY;
	/**
	 * Drag origin in virtual pixels. ACTION_MOVE measures from it and moves it when the finger
	 * turns back, and ACTION_UP resets it to 0.
	 */
	public int reX, reY;
	public int tempY;

	public Bitmap go[], circle[], cha[];
	Bitmap[] beat;

	public int hpCount, spCount;
	int hpId, spId;
	Prop curProp;

	// last drawn effect, npc and person, and the person whose blood bar is drawn
	Effect effect;
	Npc npc;
	Person person;
	Person bloodPerson;

	// true while drawing units whose parts are pre-cut and scaled
	boolean partsScaled;

	boolean GameOver;

	/**
	 * Maps the flip code stored in map records (0 to 3) to the transform passed to drawRegion.
	 */
	int[] N_flag = { 0, 2, 3, 1 };
	/**
	 * Loop state for drawOneal: d_i walks the frame parts and d_f holds the transform of the
	 * current part.
	 */
	int d_f, d_i;

	public int npcHeigh[] = { 150, 150, 150, 150, 150, 128, 168 };

	/**
	 * Skip label text, read once by drawCurtain and then reused.
	 */
	String skip;

	int maxCount = 30, curCount = maxCount;
	public int turnUp = 10, turnDown = 4;

	@Override
	public void buildGraphics() {
		// Drawing holds the holder's lock so that locking and posting the canvas stay paired; with
		// no holder the frame is skipped.
		if (surfaceHoler != null)
			synchronized (surfaceHoler) {
				canvas = surfaceHoler.lockCanvas();
				if (canvas != null)
					try {

						// Filtering here smooths the final stretch of buffBmp to the device size.
						canvas
								.setDrawFilter(new PaintFlagsDrawFilter(0,
										Paint.ANTI_ALIAS_FLAG
												| Paint.FILTER_BITMAP_FLAG));
						// All game drawing goes to the off-screen buffer at virtual resolution.
						// The font size is reset to 25 each frame because helpers such as
						// drawCurtain change it.
						g.setCanvas(buffCanvas);
						g.setFontSize(25);

						logic.buildGraphics();

						// Stretches the screenW by screenH buffer over the whole device rectangle,
						// so virtual coordinates map to device pixels by width/screenW and
						// height/screenH.
						canvas.drawBitmap(buffBmp, null, new Rect(0, 0, width,
								height), paint);

					}

					catch (Exception e) {

						// A failed frame is reported and the loop keeps running; the finally block
						// still posts the locked canvas so the surface is not left locked.
						MainThread.postError(e);
						e.printStackTrace();
					}

					finally {
						if (canvas != null) {
							surfaceHoler.unlockCanvasAndPost(canvas);
						}
					}
			}
	}

	/**
	 * Acts on a button index from logic.isDownKey. 0 to 3 use skills, 4 opens the system menu or
	 * skips a notice, 5 and 6 open smsView, 7 opens achievements, 8 and 9 open equipment and
	 * gifts, and 10 opens a tip dialog; -1 and unknown values do nothing.
	 */
	public void clickProcess(int c) {
		if (c == -1)
			return;
		// Input is taken only when count[subMod] is 0 and gameState is 8. The exceptions are
		// count[subMod] 2 or 11, or teach step 12. While count[subMod] is 11, only button 4 passes.
		if (count[subMod] != 0 || GameLogic.gameState != 8) {
			if (count[subMod] != 11 && Info.teachId != 12 && count[subMod] != 2) {
				return;
			}
		}
		if (count[subMod] == 11 && c != 4)
			return;

		switch (c) {
		// 技能
		case 0:
		case 1:
		case 2:
		case 3:

			// A skill starts only when its cooldown pair is free (CD[c*2] is -1), the actor is
			// alive and the skill is open. A current act of 11 or more means a skill act is
			// already playing, so the press is dropped.
			if (logic.CD[c * 2] == -1 && !logic.oneal.isDead
					&& Info.skillOpen[c] != 0) {
				if (logic.oneal.curr_act >= 11) {
					return;
				}

				if (logic.oneal.deAct()) {
					// Cost check with one retry: if lanUse exceeds SP, useItem(1, ...) is called
					// once and the cost is checked again. For example, SP 30 and cost 50 with no
					// gain from the item shows the toast and leaves SP, CD and the act untouched.
					int lan = logic.lanUse(c, logic.oneal);
					if (lan > logic.oneal.SP) {
						logic.useItem(1, logic.oneal);
						if (lan > logic.oneal.SP) {
							main.showToast(Tool.getString(MainThread
									.getContextInstance(), R.string.蓝药不足));
							return;
						}
					}
					// SP is reduced by the cost and floored at 0.
					logic.oneal.SP -= lan;
					if (logic.oneal.SP <= 0) {
						logic.oneal.SP = 0;
					}
					Info.achievementCount[0]++;
					logic.oneal.bang = 0;
					logic.oneal.inAtt = false;

					// Marks the cooldown pair busy: slot c*2 holds the skill index and slot c*2+1
					// the value from CDCount, while cdCount[c] restarts at 0.
					logic.CD[c * 2] = c;
					logic.CD[c * 2 + 1] = logic.CDCount(logic.oneal, c);
					logic.cdCount[c] = 0;

					// For xml_id 0, skill 3 runs through initSkill4Effect and skips the act change
					// below. Every other skill switches to act c + 11, so skills 0 to 3 map to
					// acts 11 to 14.
					if (logic.oneal.xml_id == 0) {
						if (c == 3) {
							logic.initSkill4Effect();
							return;
						}
					}
					logic.oneal.act = (byte) (c + 11);
					logic.oneal.act_change(logic.oneal.act);
					logic.addOnealMatkEffect(logic.oneal);
				}
			}

			break;

		case 4:
			GameLogic.media.playSound(23, 0);
			// While count[subMod] is 11, button 4 only jumps the notice counter to 74, which makes
			// drawCurtain finish on its next call; notices 14 to 16 are left to run.
			if (count[subMod] == 11) {
				if (count[subNotice] != 14 && count[subNotice] != 16 && count[subNotice] != 15) {
					count[subNoticeCount] = 74;
				}

				return;
			}

			// The null check allows one SystemView at a time; runStateUp is called before showing
			// it, as for every dialog opened here.
			if (logic.system == null) {
				GameLogic.runStateUp();
				logic.system = new SystemView(main, logic);
				logic.system.show();
			}

			break;

		case 5:
			// smsView is not opened while main.SMS is true.
			if (main.SMS) {
				return;
			}
			logic.smsView(0);
			GameLogic.media.playSound(23, 0);
			break;

		case 6:
			if (main.SMS) {
				return;
			}
			logic.smsView(1);
			GameLogic.media.playSound(23, 0);
			break;

		case 7: // 成就
			if (logic.achieve == null) {
				GameLogic.runStateUp();
				GameLogic.media.playSound(23, 0);
				logic.achieve = new Achieve(main, logic);
				logic.achieve.show();
			}
			break;

		case 8:
		case 9:

			// With equipment and gifts both enabled, 8 opens EquipUpView and 9 opens GiftView.
			// Each restores the last tab and item by mapping tabEquipSelect (0-3), equipSelect
			// (0-4), tabGiftSelect (0-3) and giftSelect (0-15) onto view ids; an index outside
			// those ranges throws.
			if (logic.isEquip && logic.isGift) {
				if (c == 8 && logic.equipUpView == null) {
					GameLogic.media.playSound(23, 0);
					GameLogic.runStateUp();
					logic.equipUpView = new EquipUpView(main, logic);
					logic.equipUpView.show();
					logic.equipUpView.keyTab(new int[] { R.id.tab1,
							R.id.tab2, R.id.tab3, R.id.tab4 }[logic.tabEquipSelect]);
					logic.equipUpView.keyEquip(new int[] { R.id.equip1,
							R.id.equip2, R.id.equip3, R.id.equip4,
							R.id.equip5 }[logic.equipSelect]);
				}
				if (c == 9 && logic.gift == null) {
					GameLogic.media.playSound(23, 0);
					GameLogic.runStateUp();
					logic.gift = new GiftView(main, logic);
					logic.gift.show();
					logic.gift.keyTab(new int[] { R.id.tab1, R.id.tab2,
							R.id.tab3, R.id.tab4 }[logic.tabGiftSelect]);
					logic.gift.keyGift(new int[] { R.id.imageButton1,
							R.id.imageButton2, R.id.imageButton3,
							R.id.imageButton4, R.id.imageButton5,
							R.id.imageButton6, R.id.imageButton7,
							R.id.imageButton8, R.id.imageButton9,
							R.id.imageButton10, R.id.imageButton11,
							R.id.imageButton12, R.id.imageButton13,
							R.id.imageButton14, R.id.imageButton15,
							R.id.imageButton16 }[logic.giftSelect]);
				}
			} else {

				// With only one of them enabled, button 8 opens whichever is enabled and button 9
				// does nothing.
				if (c == 8) {
					if (logic.isEquip) {
						if (logic.equipUpView == null) {
							GameLogic.media.playSound(23, 0);
							GameLogic.runStateUp();
							logic.equipUpView = new EquipUpView(main, logic);
							logic.equipUpView.show();
							logic.equipUpView.keyTab(new int[] { R.id.tab1,
									R.id.tab2, R.id.tab3, R.id.tab4 }[logic.tabEquipSelect]);
							logic.equipUpView.keyEquip(new int[] {
									R.id.equip1, R.id.equip2, R.id.equip3,
									R.id.equip4, R.id.equip5 }[logic.equipSelect]);
						}
					}
					if (logic.isGift) {

						if (logic.gift == null) {
							GameLogic.media.playSound(23, 0);
							GameLogic.runStateUp();
							logic.gift = new GiftView(main, logic);
							logic.gift.show();
							logic.gift.keyTab(new int[] { R.id.tab1,
									R.id.tab2, R.id.tab3, R.id.tab4 }[logic.tabGiftSelect]);
							logic.gift.keyGift(new int[] { R.id.imageButton1,
									R.id.imageButton2, R.id.imageButton3,
									R.id.imageButton4, R.id.imageButton5,
									R.id.imageButton6, R.id.imageButton7,
									R.id.imageButton8, R.id.imageButton9,
									R.id.imageButton10, R.id.imageButton11,
									R.id.imageButton12, R.id.imageButton13,
									R.id.imageButton14, R.id.imageButton15,
									R.id.imageButton16 }[logic.giftSelect]);
						}
					}
				}

			}

			break;

		case 10:
			if (tipView == null) {
				// The right-button listener below uses this captured reference to call addDelay
				// once the dialog closes.
				final GameLogic logic = this.logic;
				GameLogic.runStateUp();
				GameLogic.media.playSound(23, 0);
				// tempState stays 1 while the tip is open; only the right button resets it,
				// dismisses the dialog and clears tipView so the tip can open again.
				GameLogic.tempState = 1;
				tipView = new Tip(main, logic);
				tipView.setTipType((byte) 1);
				tipView.show();
				tipView
						.setContent(Tool
								.getString(MainThread.getContextInstance(),
										R.string.万圣));
				// The left button does nothing, so the dialog stays open.
				tipView.setButtonL(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				tipView.setButtonR(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						tipView = null;
						GameLogic.tempState = 0;
						logic.addDelay();
					}
				});
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onTouch(View v, MotionEvent event) {
		// During room loading, touches are ignored unless count[subMod] is 11 or the game state is
		// 8; states 0 and 1 ignore touches in every case.
		if (count[subRoomLoading] > 0 && count[subMod] != 11 && GameLogic.gameState != 8) {
			return;
		}
		if (GameLogic.gameState == 0 || GameLogic.gameState == 1)
			return;
		if (v != null)
			switch (v.getId()) {
			case R.id.surfaceView1:

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					isDown = true;

					isPress = true;

					int x, y;
					// Device coordinates are scaled into the virtual screen. For example, on a
					// 1280 by 720 device screenW is 853, and a touch at x 640 becomes 640 * 853 /
					// 1280 = 426.
					x = reX = (int) (event.getX() * (float) screenW / width);
					y = reY = (int) (event.getY() * (float) screenH / height);

					buttonState = buttonState(x, y);

					// The press places both joystick circles at the touch point.
					smallCircleX = bigCircleX = x;

					smallCircleY = bigCircleY = y;

				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

					isMove = true;
					int x, y;
					x = tReX = (int) (event.getX() * (float) screenW / width);
					y = tReY = (int) (event.getY() * (float) screenH / height);
					// disX and disY are origin minus current, so a positive disX means the finger
					// moved left. Motion within 15 virtual pixels on both axes is ignored, and the
					// touch still counts as a press.
					int disX = reX - x, disY = reY - y, step = 15;
					if (Math.abs(disX) > step || Math.abs(disY) > step) {

						if (GameLogic.mode == 3) {
							move360(x, y);
						}

						// The largest distance from the origin is kept. When the current distance
						// drops at least 15 below it, the finger has turned back, and the origin
						// moves to the current point so the next direction is read from there.
						if (Math.abs(disX) > dis_Mx) {
							dis_Mx = Math.abs(disX);
						}
						if (Math.abs(disY) > dis_My) {
							dis_My = Math.abs(disY);
						}

						if (dis_Mx >= Math.abs(disX) + step) {
							reX = x;
							reY = y;
						}

						if (dis_My >= Math.abs(disY) + step) {
							reX = x;
							reY = y;
						}

						// Once a drag starts, the release no longer counts as a tap, and the
						// button pick and dir are cleared before moveNormal may set them again.
						isDrag = true;
						isPress = false;

						buttonState = -1;
						dir = -1;

						// Mode 3 steers through move360 above; mode 2 sets the drag state but no
						// key.
						if (GameLogic.mode != 2 && GameLogic.mode != 3) {
							moveNormal(disX, disY);
						}

					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					dir = -1;
					isDown = false;
					isMove = false;
					isMoved = false;
					int x, y;
					x = (int) (event.getX() * (float) screenW / width);
					y = (int) (event.getY() * (float) screenH / height);
					// A release that never became a drag is a tap.
					if (isPress) {
						isPress = false;
						int t = logic.isDownKey(x, y);
						// Skill buttons 0 to 3 need a non-zero giftRecord entry for the style,
						// unless xml_id is 35, which accepts any button. Buttons 4 to 7 and 10
						// always pass, 8 and 9 need equipment or gifts enabled, and
						// rmsOnealEvent[2] of 0 lets any button through. Anything else, including
						// a tap on no button, becomes a walk target.
						if (t != -1
								&& ((t <= 3 && Info.giftRecord[logic.oneal.style][t] > 0 && logic.oneal.xml_id != 35)
										|| logic.oneal.xml_id == 35
										|| (t >= 4 && t <= 7) || (t == 10)
										|| ((t == 8 || t == 9) && (logic.isEquip || logic.isGift)) || GameLogic.rmsOnealEvent[2] == 0)) {
							clickProcess(t);
						} else {
							// Walk target: key code 4 is set, and the tap is stored both in screen
							// space and, minus the camera offset, in map space.
							deCount = 1;
							Key.setKeyCode(4, GameLogic.gameState);

							logic.curKeyX = x;
							logic.curKeyY = y;

							logic.mapX = x - logic.GameCamera.getX();
							logic.mapY = y - logic.GameCamera.getY();
							logic.isMove = true;
							logic.isMove1 = true;
						}

					} else if (isDrag) {

						// Ending a drag clears the key held in Key.key and, if the actor was in
						// act 1, returns it to act 0.
						isDrag = false;

						smallCircleX = bigCircleX = smallCircleY = bigCircleY = x;

						Key.clearKeyCode(Key.key, GameLogic.gameState);

						if (logic.oneal.curr_act == 1)
							logic.oneal.act_change(0);
					}

					buttonState = -1;

					reX = 0;

					reY = 0;

				}
				break;

			default:
				break;
			}
	}

	/**
	 * Returns the button under the point. A skill button whose skill is locked gives -1. A hit on
	 * a drawn NPC returns 0, and only while count[subToll] is 0.
	 */
	public byte buttonState(int x, int y) {
		byte t = logic.isDownKey(x, y);

		byte b;
		if (t != -1) {
			if (t <= 3 && Info.skillOpen[t] == 0) {
				b = -1;
			} else {
				b = t;
			}

		} else if (logic.npc != null && count[subToll] == 0) {
			int len = logic.npc.length;

			for (int i = 0; i < len; i++) {
				if (logic.npc[i] != null) {
					// NPC areas are in map space, so the camera offset is subtracted from the
					// point first.
					if (logic.pointerInRect1(x - logic.GameCamera.getX(), y
							- logic.GameCamera.getY(),
							logic.npc[i]._getBeaAera()))
						if (count[subToll] == 0 && logic.npcDrawState(logic.npc[i])) {
							return 0;
						}
				}

			}
			// NPCs exist but none was hit, so no button is reported.
			return -1;

		} else
			b = -1;
		return b;
	}

	/**
	 * Turns a drag vector (origin minus current) into a direction key and, for slanted drags, a
	 * diagonal dir. The larger axis picks the key: disX > 0 gives 2, otherwise 3; disY < 0 gives
	 * 1, otherwise 0. For example, disX 40 and disY 20 give ratio 400 / 20 = 20, so key 2 and dir
	 * 2. A straight drag leaves dir at the -1 that onTouch set.
	 */
	private void moveNormal(int disX, int disY) {
		int tmin = 3;
		int tmax = 33;
		if (Math.abs(disX) >= Math.abs(disY)) {
			if (disX > 0) {
				Key.setKeyCode(2, GameLogic.gameState);
				// dir is set only when the minor axis is non-zero and |disX| * 10 / |disY| lies
				// strictly between 3 and 33. In this horizontal branch the ratio is at least 10,
				// so only the upper bound matters; in the vertical branch it is below 10, so only
				// the lower bound does.
				if (Math.abs(disY) != 0
						&& Math.abs(disX) * 10.0f / Math.abs(disY) < tmax
						&& Math.abs(disX) * 10.0f / Math.abs(disY) > tmin) {
					if (disY > 0) {
						dir = 2;
					} else {
						dir = 3;
					}
				}
			} else {
				Key.setKeyCode(3, GameLogic.gameState);
				if (Math.abs(disY) != 0
						&& Math.abs(disX) * 10.0f / Math.abs(disY) < tmax
						&& Math.abs(disX) * 10.0f / Math.abs(disY) > tmin) {
					if (disY > 0) {
						dir = 2;
					} else {
						dir = 3;
					}
				}
			}
		} else {
			if (disY < 0) {
				Key.setKeyCode(1, GameLogic.gameState);
				if (Math.abs(disX) != 0
						&& Math.abs(disX) * 10.0f / Math.abs(disY) < tmax
						&& Math.abs(disX) * 10.0f / Math.abs(disY) > tmin) {
					if (disX > 0) {
						dir = 0;
					} else {
						dir = 1;
					}
				}
			} else {
				Key.setKeyCode(0, GameLogic.gameState);
				if (Math.abs(disX) != 0
						&& Math.abs(disX) * 10.0f / Math.abs(disY) < tmax
						&& Math.abs(disX) * 10.0f / Math.abs(disY) > tmin) {
					if (disX > 0) {
						dir = 0;
					} else {
						dir = 1;
					}
				}
			}
		}
	}

	public void moveBigXY() {

		// Moves the joystick base by one step of logic.oneal's current speed.
		bigCircleX += logic.oneal.speedX;
		bigCircleY += logic.oneal.speedY;

	}

	public void setBitXY(int x, int y) {
		bigCircleX = x;
		bigCircleY = y;
	}

	public void setSmallXY(int x, int y, double rad) {

		// The knob sits on the direction rad at a fixed 3/4 of bigR (37 pixels for bigR 50),
		// however far the finger is from the base.
		int r = bigR * 3 / 4;

		smallCircleX = (int) (x + Math.cos(rad) * r);

		smallCircleY = (int) (y + Math.sin(rad) * r);

	}

	/**
	 * Steers by angle. The angle from the joystick base to the finger sets logic.oneal's speed,
	 * the origin follows the finger, and the knob is placed on that angle. The larger speed
	 * component picks the key: x below 0 gives 2, otherwise 3; y below 0 gives 0, otherwise 1.
	 */
	private void move360(int x, int y) { // 按键360度

		double rad = getRad(bigCircleX, bigCircleY, x, y);

		setOnealSpeedXY(rad);

		reX = x;

		reY = y;

		setSmallXY(bigCircleX, bigCircleY, rad);

		if (Math.abs(logic.oneal.speedX) >= Math.abs(logic.oneal.speedY)) {
			if (logic.oneal.speedX < 0) {
				Key.setKeyCode(2, GameLogic.gameState);
			} else {
				Key.setKeyCode(3, GameLogic.gameState);
			}
		} else {
			if (logic.oneal.speedY < 0) {

				Key.setKeyCode(0, GameLogic.gameState);
			} else {
				Key.setKeyCode(1, GameLogic.gameState);
			}
		}

	}

	/**
	 * Returns the angle from point 1 to point 2 in screen terms, with y growing downward, in -π to
	 * π. acos gives 0 to π from the x component, and the sign flips when point 2 is above point 1.
	 * For example, (100,100) to (100,60) gives -π/2, so speedY becomes negative. Equal points give
	 * a zero hypotenuse and a NaN angle.
	 */
	public double getRad(float px1, float py1, float px2, float py2) {

		float x = px2 - px1;

		float y = py1 - py2;

		float xie = (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));

		float cosAngle = x / xie;

		float rad = (float) Math.acos(cosAngle);

		if (py2 < py1) {

			rad = -rad;

		}

		return rad;

	}

	/**
	 * Splits speed into whole-number components; the int casts truncate toward zero and turn a NaN
	 * angle into 0.
	 */
	public void setOnealSpeedXY(double rad) {

		logic.oneal.speedX = (int) (logic.oneal.speed * Math.cos(rad));

		logic.oneal.speedY = (int) (logic.oneal.speed * Math.sin(rad));

	}

	/**
	 * The surface callbacks do nothing; buildGraphics checks surfaceHoler and the locked canvas
	 * for null on each frame instead.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	@Override
	public void updata() {
		logic.updata();
	}

	public GameView() {
		// main's size is the device size, and the buffer and all scaling below depend on it.
		width = main.width;
		height = main.height;
		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setFakeBoldText(true);
		paint.setAntiAlias(true);
		g = new Graphics();
		g.changeFontPaint(paint);
		g.setFont(deFont);

		loader = new Resource();

		// Image caches sized for i_len ids; Info.module is shared with drawImageA and the loaders,
		// which fill it lazily.
		imgRes = new Bitmap[i_len];
		imgProp = new Bitmap[i_len][];

		imgLib = new Bitmap[il_len][];

		Info.module = new short[i_len][][];

		// logic is created here, before screenW, offsetW and the buffer are set below.
		logic = new GameLogic(this, loader);

		Info.FontWidth = deFont.charWidth('国');
		Info.FontHeight = deFont.getHeight();
		// screenW follows the aspect ratio: 480 * 1280 / 720 = 853 on a 1280 by 720 device, and
		// offsetW = (853 - 636) / 2 = 108 centres a 636-pixel area in it.
		screenW = screenH * width / height;
		offsetW = (screenW - 636) / 2;

		// RGB_565 buffer of virtual size, which buildGraphics stretches to the device.
		buffBmp = Bitmap.createBitmap(screenW, screenH,
				Bitmap.Config.RGB_565);

		buffCanvas = new Canvas(buffBmp);

		// The change to state 1 comes last, after the buffer exists.
		logic.gameStateChangeTo((short) 1, -1);

	}

	/**
	 * Draws region s_id of image g_id at (x, y) with transform flag and anchor, loading the sheet
	 * first if needed. Ids 3, 118, 119, 113 to 116, 80 and 78 are never loaded here and must be
	 * loaded beforehand. Errors such as an unloaded id or an out-of-range s_id are reported with
	 * both ids printed; the result is always 0.
	 */
	public int drawImageA(Graphics gg, int g_id, int s_id, int x, int y,
			int anchor, int flag) {
		try {

			if (imgRes[g_id] == null && g_id != 3 && g_id != 118 && g_id != 119
					&& g_id != 113 && g_id != 114 && g_id != 115 && g_id != 116
					&& g_id != 80 && g_id != 78) {

				ToolImageCreateOf(g_id, 0, 0);

			}

			// Ids 3, 118 and 119 exist only as pre-cut parts. When partsScaled is set, other ids
			// are also drawn from imgProp, except 133, which keeps its full sheet.
			if (g_id != 3 && g_id != 119 && g_id != 118) {
				if (partsScaled) {

					if (g_id==133) {
						gg.drawRegion(imgRes[g_id], Info.module[g_id][s_id][0],
								Info.module[g_id][s_id][1],
								Info.module[g_id][s_id][2],
								Info.module[g_id][s_id][3], flag, x, y, anchor);
					} else {
						gg.drawRegion(imgProp[g_id][s_id], 0,
								0,
								imgProp[g_id][s_id].getWidth(),
								imgProp[g_id][s_id].getHeight(), flag, x, y,
								anchor);
					}


				} else {
					gg.drawRegion(imgRes[g_id], Info.module[g_id][s_id][0],
							Info.module[g_id][s_id][1],
							Info.module[g_id][s_id][2],
							Info.module[g_id][s_id][3], flag, x, y, anchor);
				}
			} else {
				gg.drawRegion(imgProp[g_id][s_id], 0,
						0,
						imgProp[g_id][s_id].getWidth(),
						imgProp[g_id][s_id].getHeight(), flag, x, y,
						anchor);
			}
		} catch (Exception e) {

			MainThread.postError(e);
			e.printStackTrace();

			System.out.println("g_id = " + g_id);
			System.out.println("s_id = " + s_id);

		}

		return 0;
	}

	/**
	 * Same as the sheet path of drawImageA but with no lazy load and no part bitmaps, so g_id must
	 * already be loaded; it always returns 0.
	 */
	public int drawImageA1(Graphics gg, int g_id, int s_id, int x, int y,
			int anchor, int flag) {
		try {
			gg.drawRegion(imgRes[g_id], Info.module[g_id][s_id][0],
					Info.module[g_id][s_id][1], Info.module[g_id][s_id][2],
					Info.module[g_id][s_id][3], flag, x, y, anchor);

		} catch (Exception e) {

			MainThread.postError(e);
			e.printStackTrace();

			System.out.println("g_id = " + g_id);
			System.out.println("s_id = " + s_id);

		}

		return 0;
	}

	/**
	 * Keeps the caller's array itself, not a copy, so writes through count here, as in
	 * drawCurtain, change the caller's array too.
	 */
	public void getCountTotal(int[] _count) {
		this.count = _count;
	}

	/**
	 * Draws room count[subRoom] in parallax. Layer 0 ignores the camera x, units and layer 1 move
	 * at half of it, layer 2 at two thirds, and layer 3 at the full offset. For example, camera x
	 * -300 shifts them 0, -150, -200 and -300. All layers use the full camera y, and the units
	 * drawn between layers 0 and 1 are covered by layers 1 to 3.
	 */
	public void runPaint(Camera c, Vector v) {
		int cx = c.getX(), cy = c.getY();
		drawMap(Info.RoomLayer0[count[subRoom]], 0, cy, g, screenW, 0);
		int len = v.size();
		for (int i = 0; i < len; i++) {
			drawOneal((Unit) v.elementAt(i), cx / 2, cy, g);
		}
		drawMap(Info.RoomLayer1[count[subRoom]], cx / 2, cy, g, screenW, 0);
		drawMap(Info.RoomLayer2[count[subRoom]], cx * 2 / 3, cy, g, screenW, 0);

		drawMap(Info.RoomLayer3[count[subRoom]], cx, cy, g, screenW, 0);

	}

	/**
	 * Layer 4 moves with the full camera offset and is drawn only when this is called.
	 */
	public void runPaint1(Camera c) {
		drawMap(Info.RoomLayer4[count[subRoom]], c.getX(), c
				.getY(), g, screenW, 0);
	}

	/**
	 * Outlines text: four copies shifted one pixel left, right, up and down in color[0], then the
	 * text in color[1] on top. color needs at least two entries, and g is left set to color[1].
	 */
	public void drawBorderString(int[] color, String str, int x, int y,
			int achor) {
		g.setColor(color[0]);
		g.drawString(str, x - 1, y, achor);
		g.drawString(str, x + 1, y, achor);
		g.drawString(str, x, y - 1, achor);
		g.drawString(str, x, y + 1, achor);
		g.setColor(color[1]);
		g.drawString(str, x, y, achor);
	}

	/**
	 * Fills the arc in red at alpha 0x66 so the button shows through, then leaves g set to opaque
	 * black.
	 */
	public void drawCD(int x, int y, int width, int heigh, int start, int end) {
		g.setColor(0x66FF0000);
		g.fillArc(x, y, width, heigh, start, end);
		g.setColor(0xff000000);
	}

	/**
	 * Returns a new ARGB_4444 copy of o, scaled with filtering to w by h; o itself is not changed.
	 */
	public Bitmap changeImgSize(Bitmap o, int w, int h) {
		Bitmap newMap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
		Canvas c2 = new Canvas(newMap);
		c2.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		c2.drawBitmap(o, null, new Rect(0, 0, w, h), paint);
		return newMap;
	}

	/**
	 * Cuts the region (x, y, width, height) of o into its own ARGB_8888 bitmap, then scales it by
	 * f; for example, a 100 by 40 region at f 1.5 gives 150 by 60. The local Graphics leaves the
	 * shared g on its own canvas.
	 */
	public Bitmap changeImgSize1(Bitmap o, int x, int y, int width, int height,
			float f) {
		int w = (int) (width * f);
		int h = (int) (height * f);
		Bitmap newMap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Bitmap oldMap = Bitmap
				.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c1 = new Canvas(oldMap);
		Canvas c2 = new Canvas(newMap);
		c1.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		c2.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		Graphics g = new Graphics();
		g.changeFontPaint(paint);
		g.setFont(deFont);
		g.setCanvas(c1);
		g.drawRegion(o, x, y, width, height, 0, 0, 0, 0);
		c2.drawBitmap(oldMap, null, new Rect(0, 0, w, h), paint);
		return newMap;
	}

	/**
	 * Cuts one sub-bitmap per module row, read as x, y, width, height. A null sheet gives null,
	 * and a row reaching outside the sheet makes createBitmap throw.
	 */
	public Bitmap[] changeZnnToBitArray(Bitmap o, short[][] module) {
		if (o != null) {
			Bitmap[] bit = new Bitmap[module.length];
			int len = bit.length;
			for (int i = 0; i < len; i++) {
				bit[i] = Bitmap.createBitmap(o, module[i][0], module[i][1],
						module[i][2], module[i][3]);
			}
			return bit;
		} else {
			return null;
		}
	}

	/**
	 * Rebuilds image index through the palette in /data/color.act: the bitmap is turned into
	 * bytes, Tool.convertImage rewrites them with the palette, and they are decoded into a new
	 * bitmap. BitmapFactory returns null if the bytes cannot be decoded.
	 */
	public Bitmap changeBitmapColor(int index) {

		byte[] data = Tool.bitmapToBytes(imgRes[index]);
		byte[] color = Tool.getBytes("/data/color.act");
		Tool.convertImage(data, color);
		Bitmap bitMap = BitmapFactory.decodeByteArray(data, 0, data.length);
		return bitMap;

	}

	public void changeMod() {

	}

	// 0~15渐变黑色
	public void drawFlick() {
		// count[subFlickCount] must stay within 1 to 15. Alpha climbs to opaque at 7 to 9 and
		// falls back, the screen is covered in 2-pixel strips of that colour, and 0 draws nothing.
		if (count[subFlickCount] > 0) {
			int c[] = new int[16];

			c[1] = 0x22000000;
			c[2] = 0x44000000;
			c[3] = 0x66000000;
			c[4] = 0x88000000;
			c[5] = 0xaa000000;
			c[6] = 0xcc000000;
			c[7] = 0xff000000;
			c[8] = 0xff000000;
			c[9] = 0xff000000;
			c[10] = 0xcc000000;
			c[11] = 0xaa000000;
			c[12] = 0x88000000;
			c[13] = 0x66000000;
			c[14] = 0x44000000;
			c[15] = 0x22000000;

			for (int i = 0; i < screenH; i += 2) {
				loader.fillRectARGB(g, 0, i, screenW, 2, c[count[subFlickCount]]);
			}
		}
	}

	/**
	 * Requests a garbage collection and yields; the loaders call it between large bitmap steps.
	 */
	public void freeMemory() {
		Runtime.getRuntime().gc();
		Thread.yield();
	}

	/**
	 * Fills the virtual screen area on the given canvas; the paint keeps the new colour
	 * afterwards.
	 */
	public void drawClearScreen(Canvas canvas, Paint paint, int color) {
		paint.setColor(color);
		canvas.drawRect(0.0f, 0.0f, screenW, screenH, paint);
	}

	/**
	 * info holds records of 7 shorts: sheet, tile, x, y, flip code (mapped through N_flag), an
	 * unused field, and width. Records wholly left of 0 or right of w are skipped. Nothing is
	 * drawn while count[subClr] is above 0.
	 */
	private void drawMap(short[] info, int bx, int by, Graphics gg, int w, int h) {
		/* 循环信息表 */

		if (count[subClr] > 0) {
			return;
		}
		int len = info.length;
		for (int i = 0; i < len; i += 7) {
			// Visibility uses the record's x plus bx and its width. For example, x -50, width 40
			// and bx 0 give a right edge of -10, so that record is skipped.
			int fill_x = info[i + 2] + bx;
			int fill_width = fill_x + info[i + 6];
			if (fill_width < 0 || fill_x > w) {
				continue;
			}

			// The tile is drawn with anchor 20 through drawImageB, and mapNum counts it.
			drawImageB(gg, info[i + 0], info[i + 1], fill_x, info[i + 3] + by,
					20, N_flag[info[i + 4]]);
			mapNum++;
		}
	}

	/**
	 * Draws one unit from its frame parts, then an NPC or person health bar where one applies. v
	 * from _draw gives: v[0] the Info._frm table, v[1] to v[2] the range of 5-short parts (sheet,
	 * region, dx, dy, flip code), v[3] and v[4] the anchor point, and v[5] the direction used with
	 * F_flag and DIR.
	 */
	public void drawOneal(Unit o, int bx, int by, Graphics g) {
		effect = null;
		if (o.TYPE == 1) {
			effect = (Effect) o;
		}

		int v[] = o._draw(bx, by);

		// An Effect with xml_id 39 at act 13 or more is redrawn with zero offsets, so the camera
		// shift passed in does not apply to it.
		if (effect != null) {
			if (effect.xml_id == 39) {
				if (effect.cur_act >= 13) {
					v = o._draw(0, 0);
				}
			}
		}

		g.setColor(0xff0000);

		for (d_i = v[1]; d_i < v[2]; d_i += 5) {
			try {
				d_f = F_flag[v[5]][Info._frm[v[0]][d_i + 4]];
				// xml_id 17, 30 and 32 use part bitmaps at double size, so their offsets are
				// doubled too, and partsScaled sends drawImageA to imgProp.
				if (o.xml_id == 17 || o.xml_id == 30 || o.xml_id == 32) {
					partsScaled = true;
					drawImageA(g, Info._frm[v[0]][d_i],
							Info._frm[v[0]][d_i + 1],
							(v[3] - Info._frm[v[0]][d_i + 2]
									* DIR[v[5]][2] * 2),
							(v[4] + Info._frm[v[0]][d_i + 3] * 2),
							DIR[v[5]][1], d_f);
				} else {
					partsScaled = false;
					drawImageA(g, Info._frm[v[0]][d_i],
							Info._frm[v[0]][d_i + 1],
							(v[3] - Info._frm[v[0]][d_i + 2]
									* DIR[v[5]][2]),
							(v[4] + Info._frm[v[0]][d_i + 3]),
							DIR[v[5]][1], d_f);
				}
				onlNum++;
			} catch (Exception e) {
				if (Info._frm == null || Info._frm[v[0]] == null) {
					System.out.println("*******************");
				}
				System.out.println("人物：" + o.xml_id);
				MainThread.postError(e);
				e.printStackTrace();
			}
		}

		int x = o.x, y = o.y;
		if (o.TYPE == 6) {
			npc = (Npc) o;
			// The 60 by 6 bar shows only for an NPC sharing the current NPC's function, and only
			// for function 1 or 3. The fill is HP * 60 / MAXHP; for example, HP 25 of 100 gives 15
			// pixels.
			if (logic.curNpc != null && logic.curNpc.function == npc.function
					&& (logic.curNpc.function == 1 || logic.curNpc.function == 3)) {
				g.setColor(0);
				g.drawRect(
						npc.x - Info.pSize[npc.xml_id * 2 + 1] / 2 + bx,
						npc.y + 10 + by, 60, 6);
				g.drawRect(npc.x - Info.pSize[npc.xml_id * 2 + 1] / 2
						+ bx - 1, npc.y + 10 + by - 1, 62, 8);
				g.setColor(0xff0000);
				g
						.fillRect(
								npc.x
										- Info.pSize[npc.xml_id * 2 + 1] / 2
										+ bx,
								npc.y + 10 + by, npc.HP * 60 / npc.MAXHP,
								6);
			}
		}

		// Persons are found through the type field. HP is floored at 0 first so the fill width
		// cannot go negative, and only non-boss units with xml_id below 40 get the 70-pixel bar.
		if (o.type == 2) {
			person = (Person) o;
			if (person.HP < 0) {
				person.HP = 0;
			}
			if (o.xml_id < 40 && !person.isBoss) {
				g.setColor(0);
				int temp = 70;
				g.drawRect(person.x - temp / 2 + bx, person.y + 15 + by,
						temp, 6);
				g.drawRect(person.x - temp / 2 + bx - 1, person.y + 15
						+ by - 1, temp + 2, 8);
				g.setColor(0xff0000);
				g
						.fillRect(
								person.x - temp / 2 + bx,
								person.y + 15 + by,
								person.HP * temp / person.MAXHP, 6);
			}
		}
	}

	/**
	 * Draws a 300 by 30 health bar with the unit's name above it and its level after the name; o
	 * must be a Person. The level sits at name length times the width of '我' plus 50, halved for
	 * en. For example, 4 characters of width 25 give 150, or 75 in en. The isBa badge is drawn
	 * only for baType 0.
	 */
	public void drawBlood(Unit o, Graphics g, int tx, int ty) {

		int width = 300, height = 30;
		int fontWidth = g.getFont().charWidth('我');

		bloodPerson = (Person) o;
		// 血条
		g.setColor(0);
		g.drawString(Info.DigName[o.nameID], tx, ty, 0);
		g.drawRect(tx + 1, ty + 30, width, height);
		g.drawRect(tx, ty + 29, width + 2, height + 2);

		g.setColor(0xff0000);
		g.fillRect(tx + 1, ty + 30, bloodPerson.HP * width / bloodPerson.MAXHP,
				height);
		// 等级
		g.setColor(0);
		int tempLen = Info.DigName[o.nameID].length() * fontWidth + (50);
		if (GameLogic.version.equals("en")) {
			tempLen /= 2;
		}

		g.drawImage(logic.lv, tempLen + tx, ty + 10, 0);
		drawCount(g, bloodPerson.level,
				tempLen + tx + logic.lv.getWidth(), ty + 10, 10, 3);

		if (bloodPerson.isBa) {
			if (bloodPerson.baType == 0) {
				g.drawImage(logic.ba, tx + width + 60, ty, 0);
			}
		}
	}

	/**
	 * Stores the device-pixel point for teach step teadchId in Info.teachInfo, taken from
	 * GameLogic.buttonXY in virtual pixels. Nothing changes unless isTeach is true, nor for ids
	 * without a case. For example, buttonXY[0] 700 and buttonXY[2] 80 on a 1280-wide device with
	 * screenW 853 give (700 + 40) * 1280 / 853 = 1110.
	 */
	public void setTeachXY(short teadchId, boolean isTeach) {
		int len = Info.teachLen, step = 0;
		byte teachWidth = Info.teachWidth, teachHeight = Info.teachHeight;
		if (isTeach) {
			switch (teadchId) {
			case 0:

				// Step 0 uses half the device height for both entries; because step is 0, the
				// indexes are just 0 and 1.
				Info.teachInfo[teadchId][len * step + 0] = (short) (height >> 1);
				Info.teachInfo[teadchId][len * step + 1] = (short) (height >> 1);
				break;
			case 1:

				// The en version aims a quarter of the button width in, instead of half.
				if (GameLogic.version.equals("en")) {
					Info.teachInfo[teadchId][0] = (short) ((GameLogic.buttonXY[0] + GameLogic.buttonXY[2] / 4)
							* width / screenW);
				} else {
					Info.teachInfo[teadchId][0] = (short) ((GameLogic.buttonXY[0] + GameLogic.buttonXY[2] / 2)
							* width / screenW);
				}
				Info.teachInfo[teadchId][1] = (short) ((GameLogic.buttonXY[1] - GameLogic.buttonXY[3] / 2)
						* height / screenH);

				break;
			case 2:
			case 7:
			case 13:
			case 16:
			case 20:
				Info.teachInfo[teadchId][0] = (short) ((GameLogic.buttonXY[16] - GameLogic.buttonXY[18] * 2 / 3)
						* width / screenW);
				Info.teachInfo[teadchId][1] = (short) ((GameLogic.buttonXY[17] - GameLogic.buttonXY[19] / 2)
						* height / screenH);

				break;

			case 6:
				Info.teachInfo[teadchId][0] = (short) ((GameLogic.buttonXY[0] + GameLogic.buttonXY[2] / 2)
						* width / screenW);
				Info.teachInfo[teadchId][1] = (short) ((GameLogic.buttonXY[1] - GameLogic.buttonXY[3] / 2)
						* height / screenH);
				break;

			case 11:
				Info.teachInfo[teadchId][0] = (short) (GameLogic.buttonXY[28] * width
						/ screenW);
				Info.teachInfo[teadchId][1] = (short) ((GameLogic.buttonXY[29] - GameLogic.buttonXY[31])
						* height / screenH);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Builds a 60 by 1000 red bitmap on each call and draws it through g four times, with
	 * transforms 0, 1, 5 and 6, at (40, 0), (200, 0), (0, 200) and (0, 400).
	 */
	public void drawRect() {
		Bitmap newMap = Bitmap.createBitmap(60, 1000,
				Bitmap.Config.ARGB_8888);
		Canvas c2 = new Canvas(newMap);
		c2.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		Graphics g = new Graphics();
		g.changeFontPaint(paint);
		g.setFont(deFont);
		g.setCanvas(c2);

		Tool.drawRGBRect(g, 0xff0000, 0, 0, 60, 1000, 0);
		this.g.drawRegion(newMap, 0, 0, 60, 1000, 0, 40, 0, 0);
		this.g.drawRegion(newMap, 0, 0, 60, 1000, 1, 200, 0, 0);

		this.g.drawRegion(newMap, 0, 0, 60, 1000, 5, 0, 200, 0);
		this.g.drawRegion(newMap, 0, 0, 60, 1000, 6, 0, 400, 0);

	}

	/**
	 * Frames the screen with logic.beat. beat[0] sits at each corner with transforms 0, 2, 1 and
	 * 3, and beat[1] is centred on the left and right edges with transforms 6 and 5 and tiled
	 * along the top and bottom from x = w1. For example, screenW 853, w1 60 and w2 100 give 733 /
	 * 100 + 1 = 8 tiles, reaching x 860, so the last tile meets the right corner.
	 */
	public void drawBeat() {

		int w1 = logic.beat[0].getWidth(), h1 = logic.beat[0].getHeight(), w2 = logic.beat[1]
				.getWidth(), h2 = logic.beat[1].getHeight();
		g.drawRegion(logic.beat[0], 0, 0, w1, h1, 0, 0, 0, 0);
		g.drawRegion(logic.beat[0], 0, 0, w1, h1, 2, screenW - w1,
				0, 0);
		g.drawRegion(logic.beat[0], 0, 0, w1, h1, 1, 0,
				screenH - h1, 0);
		g.drawRegion(logic.beat[0], 0, 0, w1, h1, 3, screenW - w1,
				screenH - h1, 0);

		g.drawRegion(logic.beat[1], 0, 0, w2, h2, 6,
				h2 / 2, screenH >> 1, 3);
		g.drawRegion(logic.beat[1], 0, 0, w2, h2, 5,
				screenW - h2 / 2, screenH >> 1, 3);

		int count = (screenW - w1 * 2) / w2 + 1;
		for (int i = 0; i < count; i++) {
			g.drawRegion(logic.beat[1], 0, 0, w2, h2, 0, w1 + i * w2, 0,
					0);
			g.drawRegion(logic.beat[1], 0, 0, w2, h2, 1, w1 + i
					* w2, screenH - h2, 0);
		}
	}

	/**
	 * Touch state: isDown while a finger is on the surface, isPress until the touch turns into a
	 * drag, isDrag after that, and isMove after any move event.
	 */
	public boolean isDown, isMove, isPress, isTurn = false, isDrag = false,
			isMoved;

	/**
	 * Joystick base (big) and knob (small) centres in virtual pixels.
	 */
	public int bigCircleX, bigCircleY, smallCircleX, smallCircleY;

	/**
	 * Diagonal hint from moveNormal (0 to 3) or -1; it is static, so it is shared with every other
	 * reader of GameView.dir.
	 */
	public static int dir = -1;
	public int curArmLevel;

	Bitmap buffBmp;
	public Canvas buffCanvas;
	/**
	 * Left offset that centres a 636-wide area in the virtual screen, set by the constructor.
	 */
	public int offsetW;

	/**
	 * 44 by 44 copy of logic.train's head, made once by drawHead.
	 */
	public Bitmap trainHead;

	/**
	 * In mode 3, the joystick images load on first use and are drawn only while a finger is down,
	 * no button was hit and no teach step is running. Subtracting the radius puts each image's
	 * top-left corner one radius up and left of its centre point.
	 */
	public void drawTouchCircle() {
		if (GameLogic.mode == 3) {

			if (circle == null) {
				circle = new Bitmap[2];
				for (int i = 0; i < 2; i++) {
					circle[i] = AndroidUtil.readBitMap("/interface/circle" + i
							+ ".png");
				}
			}

			if (isDown && buttonState == -1 && logic.teach == null) {

				g.drawImage(circle[0], bigCircleX - bigR, bigCircleY - bigR, 0);

				g.drawImage(circle[1], smallCircleX - smallR, smallCircleY
						- smallR, 0);
			}
		}
	}

	public int goCount;
	public byte goLen = 8;

	/**
	 * Shows an 8-frame animation at three quarters of the width while the game runs, the door is
	 * open and the boss flag is set; the frames load on first use. goCount advances before
	 * drawing, so the first call shows index 1, and the sequence wraps after index 7.
	 */
	public void drawGuankaTip() {

		if (GameLogic.isRun && !logic.isCloseDoor && GameLogic.media.isBoss) {

			if (go == null) {
				go = new Bitmap[goLen];
				for (int i = 0; i < goLen; i++) {
					go[i] = AndroidUtil.readBitMap("/interface/go" + (i + 1)
							+ ".png");
				}
			}

			goCount++;

			if (goCount >= goLen) {
				goCount = 0;
			}

			g.drawImage(
					go[goCount],
					screenW * 3 / 4, screenH >> 1, 0);
		}
	}

	/**
	 * Fills two counts from Info.normalItem for drawHead. The first item with id 1 sets spId and
	 * spCount, and later id-1 items are ignored. The first item with any other id sets hpId and
	 * hpCount and ends the scan. Ids come from Info.normalInfo at row id, column 1; with no match
	 * they stay -1 and the counts stay 0.
	 */
	public void countPotions() {
		hpId = spId = -1;
		hpCount = spCount = 0;
		boolean t = false;
		int len = Info.normalItem.size();

		for (int i = 0; i < len; i++) {

			curProp = (Prop) Info.normalItem.elementAt(i);

			if (curProp.id == 1) {
				if (!t) {
					t = true;
					spId = Info.normalInfo[curProp.id * Info.normalLen + 1];
					spCount = curProp.num;
				}
			} else {
				hpId = Info.normalInfo[curProp.id * Info.normalLen + 1];
				hpCount = curProp.num;
				break;
			}

		}

	}

	/**
	 * HUD for logic.oneal and, when present and alive, logic.train: HP and SP bars scaled to fixed
	 * widths, potion counts, an experience bar and the level. The bars are drawn before headImg,
	 * so the frame image covers their edges.
	 */
	public void drawHead() {

		g.setColor(0xff0000);
		countPotions();
		g.fillRoundRect(76, 15, (logic.oneal.HP * 153 / logic.oneal.MAXHP),
				16, 4, 4);

		g.setColor(255);
		g.fillRoundRect(89, 31, logic.oneal.SP * 128 / logic.oneal.MAXSP,
				16, 4, 4);

		g.setColor(0xff00);
		g.drawImage(logic.xue, 153, 58, 0);
		g.drawImage(logic.lan, 204, 58, 0);

		drawCount(g, hpCount, 173, 73, 10, 3);// 生命药血
		drawCount(g, spCount, 224, 73, 10, 3);
		int need = 0;
		// Info.level holds pairs per level, and the bar shows progress from level[lv*2] to
		// level[lv*2+2]. For example, lv 3, level[6] 200, level[8] 350 and experience 260 give
		// need 150, cur 60 and a 48-pixel fill. At level 50 or more, need stays 0 and an empty bar
		// is drawn, which avoids a division by zero.
		if (Info.rmsOnealValue[Info.onealValueLen * logic.oneal.style + 0] < 50) {
			need = Info.level[Info.rmsOnealValue[Info.onealValueLen
					* logic.oneal.style + 0] * 2 + 2]
					- Info.level[Info.rmsOnealValue[Info.onealValueLen
							* logic.oneal.style + 0] * 2];
		}
		int cur = Info.rmsOnealValue[Info.onealValueLen * logic.oneal.style
				+ 1]
				- Info.level[Info.rmsOnealValue[Info.onealValueLen
						* logic.oneal.style + 0] * 2];
		if (need == 0) {
			g.fillRoundRect(85, 48, 0, 9, 4, 4);
		} else {
			g.fillRoundRect(85, 48, cur * 120 / need, 9, 4, 4);
		}

		g.drawImage(logic.headImg[0], 0, 0, 0);
		g.drawImage(logic.lv, 83, 56, 0);
		drawCount(g,
				Info.rmsOnealValue[logic.oneal.style * Info.onealValueLen
						+ 0], 85 + logic.lv.getWidth(), 56, 10, 3);
		g.drawImage(logic.head[logic.oneal.style], 10, 5, 0);

		if (logic.train != null) {
			if (!logic.trainDead) {
				g.setColor(0xff0000);
				g.fillRoundRect(50, 91,
						logic.train.HP * 109 / logic.train.MAXHP, 13, 4, 4);

				g.setColor(255);
				g.fillRoundRect(58, 105,
						logic.train.SP * 88 / logic.train.MAXSP, 13, 4, 4);
				g.setColor(0xff00);

				need = 0;
				if (Info.rmsOnealValue[Info.onealValueLen
						* logic.train.style + 0] < 50) {
					need = Info.level[Info.rmsOnealValue[Info.onealValueLen
							* logic.train.style + 0] * 2 + 2]
							- Info.level[Info.rmsOnealValue[Info.onealValueLen
									* logic.train.style + 0] * 2];
				}
				cur = Info.rmsOnealValue[Info.onealValueLen
						* logic.train.style + 1]
						- Info.level[Info.rmsOnealValue[Info.onealValueLen
								* logic.train.style + 0] * 2];
				if (need == 0) {
					g.fillRoundRect(56, 117, 0, 6, 4, 4);
				} else {
					g.fillRoundRect(56, 117, cur * 85 / need, 6, 4, 4);
				}
				g.drawImage(logic.headImg[1], 0, 83, 0);
				g.drawImage(logic.lv, 56, 123, 0);
				drawCount(g,
						Info.rmsOnealValue[logic.train.style
								* Info.onealValueLen + 0], 56 + logic.lv
								.getWidth(), 123, 10, 3);
				// The scaled head is made once and reused while trainHead is non-null.
				if (trainHead == null) {
					trainHead = changeImgSize(logic.head[logic.train.style], 44, 44);
				}
				g.drawImage(trainHead, 9, 90, 0);
			}
		}
	}

	/**
	 * Draws count digit by digit, width pixels apart, using Info.countImg[digit + 10 * type] for
	 * types 0 to 4; other types draw nothing. For example, 125 with type 3 draws countImg[31],
	 * [32] and [35] at bx, bx + 10 and bx + 20. count must not be negative, because a '-' makes
	 * Integer.parseInt throw.
	 */
	public void drawCount(Graphics g, int count, int bx, int by, int width,
			int type) {
		String s = String.valueOf(count);
		int len = s.length();
		for (int n = 0; n < len; n++) {
			char c = s.charAt(n);
			int a = Integer.parseInt(c + "");
			switch (type) {
			case 0:
				g.drawImage(Info.countImg[a], n * width + bx, by, 0);
				break;
			case 1:
				g.drawImage(Info.countImg[a + 10], n * width + bx, by, 0);
				break;
			case 2:
				g.drawImage(Info.countImg[a + 20], n * width + bx, by, 0);
				break;
			case 3:
				g.drawImage(Info.countImg[a + 30], n * width + bx, by, 0);
				break;
			case 4:
				g.drawImage(Info.countImg[a + 40], n * width + bx, by, 0);
				break;

			}

		}
	}

	/**
	 * Teach callback: for index 0 and v[0] 0 to 3, the event goes through onTouch as if on the
	 * surface. If the event moved, the key it produced is stored in logic.teach.moveType[v[0]].
	 */
	@Override
	public void action(int index, int[] v, MotionEvent event) {
		switch (index) {
		case 0:
			switch (v[0]) {
			case 0:
			case 1:
			case 2:
			case 3:
				onTouch(main.findViewById(R.id.surfaceView1), event);
				if (isMove) {
					logic.teach.moveType[v[0]] = (byte) Key.key;
				}
				return;
			default:
				return;
			}
		default:
			break;
		}
	}

	/**
	 * Teach completion, where type 1 marks a step done. Steps 0 and 1 set logic.delayCount 1 and
	 * delayType 0. Steps 2, 7, 13, 16 and 20 advance Info.teachId and open the system menu. Step 6
	 * advances and sets the delay, and 11 advances and presses button 7 through clickProcess, with
	 * its usual gating. logic.teach is cleared in each of these cases.
	 */
	@Override
	public void state(int index, byte type) {
		switch (index) {
		case 0:
		case 1:
			if (type == 1) {
				logic.delayCount = 1;
				logic.delayType = 0;
				logic.teach = null;
			}
			break;
		case 2:
		case 7:
		case 13:
		case 16:
		case 20:
			if (type == 1) {
				Info.teachId++;
				logic.teach = null;
				if (logic.system == null) {
					GameLogic.runStateUp();
					logic.system = new SystemView(main, logic);
					logic.system.show();
				}
			}
			break;
		case 6:
			if (type == 1) {
				Info.teachId++;
				logic.delayCount = 1;
				logic.delayType = 0;
				logic.teach = null;
			}
			break;
		case 11:
			if (type == 1) {
				Info.teachId++;
				clickProcess(7);
				logic.teach = null;
			}
			break;
		default:
			break;
		}
	}

	public void cleanScreen(int x, int y, int width, int height, int color) {
		g.setColor(color);
		g.fillRect(x, y, width, height);
	}

	/**
	 * Loads image index with its region table from /module/<index>.znn. The table is a big-endian
	 * int count, then count rows of four shorts (8 bytes each), so a count of 10 means 80 more
	 * bytes. Returns at once when both the sheet and its table are already loaded.
	 */
	public void ToolImageCreateOf(int index, int out, int color) {
		if (index < 0
				|| (imgRes[index] != null && Info.module[index] != null)) {
			return;
		}

		GameView.index = index;

		try {

			InputStream in = AndroidUtil.getResourceAsStream("/module/"
					+ index + ".znn");
			int len = 0;
			byte[] buff = new byte[4];

			in.read(buff);
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(
					buff));
			len = dis.readInt();

			buff = null;
			buff = new byte[len * 2 * 4];
			new DataInputStream(in).readFully(buff);
			dis = new DataInputStream(new ByteArrayInputStream(buff));

			Info.module[index] = new short[len][4];

			for (int i = 0; i < len; i++) {
				for (int j = 0; j < Info.module[index][i].length; j++) {
					Info.module[index][i][j] = dis.readShort();
				}
			}

			// Ids in Info.armId take their picture from a file suffixed with the matching
			// Info.weapId entry and return here, skipping the cutting steps below.
			for (int i = 0; i < Info.armId.length; i++) {
				if (index == Info.armId[i]) {
					imgRes[index] = AndroidUtil
							.readBitMap("/pic/" + index + "_"
									+ Info.weapId[i] + ".png");

					in.close();
					return;
				}
			}
			// Id 132 has one picture per GameLogic.version.
			if (index!=132) {
				imgRes[index] = AndroidUtil.readBitMap("/pic/" + index
						+ ".png");
			}else {
				imgRes[index] = AndroidUtil.readBitMap("/pic/" + index
						+ "-"+GameLogic.version+".png");
			}

			// Ids 3, 118 and 119 keep only their parts; the full sheet is recycled and cleared,
			// which is why drawImageA reads them from imgProp.
			if (index == 3 || index == 118 || index == 119) {

				imgProp[index] = changeZnnToBitArray(imgRes[index],
						Info.module[index]);

				if (imgRes[index] != null) {
					imgRes[index].recycle();
				}

				imgRes[index] = null;
			}

			// these parts are cut out and drawn at double size
			if ((count[subNextToll] == 9 || count[subNextToll] == 19||count[subNextToll]==5)&&(index == 78 || index == 80 || index == 115 || index == 116 || index == 113 || index == 114)) {
				imgProp[index] = changeZnnToBitArray(imgRes[index],
						Info.module[index]);
				imgRes[index].recycle();
				imgRes[index] = null;
				freeMemory();
				len = imgProp[index].length;
				// Each part is replaced by an ARGB_4444 copy twice as wide and tall, with a
				// collection requested before each one.
				for (int i = 0; i < len; i++) {
					freeMemory();
					imgProp[index][i] = changeImgSize(imgProp[index][i],
							imgProp[index][i].getWidth() * 2, imgProp[index][i]
									.getHeight() * 2);
				}
			}

			freeMemory();

			dis.close();
			in.close();

			buff = null;
		} catch (Exception e) {
			System.out.println("切图部分");

			MainThread.postError(e);
			e.printStackTrace();
		}

	}

	/**
	 * Uses the same .znn layout as ToolImageCreateOf, read from /pic2/map<subToll>/<index>.znn
	 * into Info.mapModule[index], with the picture stored at imgLib[subToll][index].
	 * Info.mapModule is keyed by index alone, so the same index under another subToll replaces the
	 * table. imgLib[subToll] must already be allocated, and nothing is skipped when the id is
	 * already loaded.
	 */
	public void ToolMapImageCreateOf(int index, int subToll, int color) {

		if (index < 0) {
			return;
		}

		GameView.index = index;

		try {

			InputStream in = AndroidUtil.getResourceAsStream("/pic2/map"
					+ subToll + "/" + index + ".znn");

			int len = 0;
			byte[] buff = new byte[4];

			in.read(buff);
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(
					buff));
			len = dis.readInt();

			buff = null;

			buff = new byte[len * 2 * 4];
			new DataInputStream(in).readFully(buff);
			dis = new DataInputStream(new ByteArrayInputStream(buff));

			Info.mapModule[index] = new short[len][4];

			for (int i = 0; i < len; i++) {
				for (int j = 0; j < Info.mapModule[index][i].length; j++) {
					Info.mapModule[index][i][j] = dis.readShort();

				}
			}

			imgLib[subToll][index] = AndroidUtil.readBitMap("/pic2/map" + subToll
					+ "/" + index + ".png");

			freeMemory();

			dis.close();
			in.close();

			buff = null;
		} catch (Exception e) {
			System.out.println("切图部分");

			e.printStackTrace();
		}

	}

	/**
	 * Unpacks a bundle of images stored at /pic2/<index>.png into imgLib[index]. The file holds a
	 * big-endian int n, then n int sizes, then the image bytes back to back, each slice decoded by
	 * AndroidUtil.loadImg0. For example, n 3 with sizes 100, 200 and 50 reads 350 bytes and
	 * decodes slices at offsets 0, 100 and 300. index must be below il_len.
	 */
	public void ToolImageCreateOf(int index) {

		if (index < 0) {
			return;
		}

		String path = null;

		try {
			path = "/pic2/" + index + ".png";

			InputStream in = AndroidUtil.getResourceAsStream(path);
			byte[] buff1 = new byte[4];
			in.read(buff1);
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(
					buff1));
			int len = dis.readInt();

			imgLib[index] = new Bitmap[len];
			int len1 = 0, start = 0;
			int[] info = new int[len];

			buff1 = null;
			buff1 = new byte[len * 4];
			new DataInputStream(in).readFully(buff1);
			dis = new DataInputStream(new ByteArrayInputStream(buff1));

			for (int i = 0; i < len; i++) {
				info[i] = dis.readInt();
				len1 += info[i];
			}

			buff1 = null;
			buff1 = new byte[len1];
			new DataInputStream(in).readFully(buff1);

			byte[] buff = null;

			for (int i = 0; i < info.length; i++) {
				buff = new byte[info[i]];
				System.arraycopy(buff1, start, buff, 0, info[i]);
				imgLib[index][i] = AndroidUtil.loadImg0(buff, 0, info[i]);

				start += info[i];
			}

			dis.close();
			in.close();

			buff1 = null;
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Draws a full-screen notice for s over black, with colours picked by count[subNoticeCount] /
	 * 2 and a skip label at the top right; each call advances the counter by one.
	 */
	public void drawCurtain(String s) {
		int x = screenW >> 1, y = screenH >> 1;

		// The curtain runs for count[subNoticeCount] 0..73. Halving it gives colour indexes 0..36,
		// which fade in, hold, and fade out. At 74 it resets and hands control back through
		// GameLogic.count.
		if (count[subNoticeCount] >= 74) {
			count[subNoticeCount] = 0;
			GameLogic.count[subRoomLoading] = 2;
			GameLogic.count[subMod] = 1;
		} else {

			g.setColor(0);
			g.fillRect(0, 0, screenW, screenH);

			if (skip == null)
				skip = Tool.getString(MainThread.getContextInstance(),R.string.skip);

			// Three 38-step ramps, c in white, c1 in black and c3 in orange, each rising over
			// indexes 0 to 7, holding, then falling at the end. For example, counter 10 gives
			// index 5 and alpha 0xaa. c3 copies its rising steps in reverse for 31 to 37.
			int c[] = new int[38];

			c[0] = 0x22ffffff;
			c[1] = 0x55ffffff;
			c[2] = 0x66ffffff;
			c[3] = 0x77ffffff;
			c[4] = 0x88ffffff;
			c[5] = 0xaaffffff;
			c[6] = 0xccffffff;
			c[7] = 0xffffffff;
			c[8] = 0xffffffff;
			c[9] = 0xffffffff;
			c[10] = 0xffffffff;
			c[11] = 0xffffffff;
			c[12] = 0xffffffff;
			c[13] = 0xffffffff;
			c[14] = 0xffffffff;
			c[15] = 0xffffffff;
			c[16] = 0xffffffff;
			c[17] = 0xffffffff;
			c[18] = 0xffffffff;
			c[19] = 0xffffffff;
			c[20] = 0xffffffff;
			c[21] = 0xffffffff;
			c[22] = 0xffffffff;
			c[23] = 0xffffffff;
			c[24] = 0xffffffff;
			c[25] = 0xffffffff;
			c[26] = 0xffffffff;
			c[27] = 0xffffffff;
			c[28] = 0xffffffff;
			c[29] = 0xffffffff;
			c[30] = 0xffffffff;
			c[31] = 0xffffffff;

			c[32] = 0xaaffffff;
			c[33] = 0x88ffffff;
			c[34] = 0x77ffffff;
			c[35] = 0x66ffffff;
			c[36] = 0x55ffffff;
			c[37] = 0x22ffffff;

			int c1[] = new int[38];
			c1[0] = 0x22000000;
			c1[1] = 0x55000000;
			c1[2] = 0x66000000;
			c1[3] = 0x77000000;
			c1[4] = 0x88000000;
			c1[5] = 0xaa000000;
			c1[6] = 0xcc000000;
			c1[7] = 0xff000000;
			c1[8] = 0xff000000;
			c1[9] = 0xff000000;
			c1[10] = 0xff000000;
			c1[11] = 0xff000000;
			c1[12] = 0xff000000;
			c1[13] = 0xff000000;
			c1[14] = 0xff000000;
			c1[15] = 0xff000000;
			c1[16] = 0xff000000;
			c1[17] = 0xff000000;
			c1[18] = 0xff000000;
			c1[19] = 0xff000000;
			c1[20] = 0xff000000;
			c1[21] = 0xff000000;
			c1[22] = 0xff000000;
			c1[23] = 0xff000000;
			c1[24] = 0xff000000;
			c1[25] = 0xff000000;
			c1[26] = 0xff000000;
			c1[27] = 0xff000000;
			c1[28] = 0xff000000;
			c1[29] = 0xff000000;
			c1[30] = 0xff000000;
			c1[31] = 0xff000000;
			c1[32] = 0xaa000000;
			c1[33] = 0x88000000;
			c1[34] = 0x77000000;
			c1[35] = 0x66000000;
			c1[36] = 0x55000000;
			c1[37] = 0x22000000;

			int c3[] = new int[38];
			c3[0] = 0x22FF9516;
			c3[1] = 0x55FF9516;
			c3[2] = 0x66FF9516;
			c3[3] = 0x77FF9516;
			c3[4] = 0x88FF9516;
			c3[5] = 0xaaFF9516;
			c3[6] = 0xccFF9516;
			c3[7] = 0xffFF9516;
			c3[8] = 0xffFF9516;
			c3[9] = 0xffFF9516;
			c3[10] = 0xffFF9516;
			c3[11] = 0xffFF9516;
			c3[12] = 0xffFF9516;
			c3[13] = 0xffFF9516;
			c3[14] = 0xffFF9516;
			c3[15] = 0xffFF9516;
			c3[16] = 0xffFF9516;
			c3[17] = 0xffFF9516;
			c3[18] = 0xffFF9516;
			c3[19] = 0xffFF9516;
			c3[20] = 0xffFF9516;
			c3[21] = 0xffFF9516;
			c3[22] = 0xffFF9516;
			c3[23] = 0xffFF9516;
			c3[24] = 0xffFF9516;
			c3[25] = 0xffFF9516;
			c3[26] = 0xffFF9516;
			c3[27] = 0xffFF9516;
			c3[28] = 0xffFF9516;
			c3[29] = 0xffFF9516;
			c3[30] = 0xffFF9516;

			c3[31] = c3[6];
			c3[32] = c3[5];
			c3[33] = c3[4];
			c3[34] = c3[3];
			c3[35] = c3[2];
			c3[36] = c3[1];
			c3[37] = c3[0];

			int color = c[count[subNoticeCount] / 2];

			g.setColor(color);
			g.setFontSize(35);

			// Notices 14 to 16 show picture cha[notice - 14] centred near the top, higher in en,
			// so cha must be loaded for them; notice 7 recycles and clears cha.
			if (count[subNotice] >= 14 && count[subNotice] <= 16) {
				int temp = count[subNotice] - 14;
				if (GameLogic.version.equals("en")) {
					g
							.drawImage(cha[temp], screenW >> 1, 40,
									17);
				} else {

					g.drawImage(cha[temp], screenW >> 1, 70, 17);
				}
			} else if (count[subNotice] == 7) {
				if (cha != null) {
					int len = cha.length;
					for (int i = 0; i < len; i++) {
						cha[i].recycle();
					}
					cha = null;
				}
			}

			if (count[subNotice] == 8 && count[subNoticeCount] > 20) {

				// shake the text around its center
				if (count[subRun] % 3 == 0) {
					// The first matching test wins: a counter divisible by 3 shifts right, else by
					// 5 left, else by 7 up. For example, 10 shifts left, 14 up and 12 right.
					Tool.drawcolorstring(g, s, x + 6, y, 3,
							c1[count[subNoticeCount] / 2], c3[count[subNoticeCount] / 2]);
				} else if (count[subRun] % 5 == 0) {
					Tool.drawcolorstring(g, s, x - 6, y, 3,
							c1[count[subNoticeCount] / 2], c3[count[subNoticeCount] / 2]);
				} else if (count[subRun] % 6 == 0) {
					Tool.drawcolorstring(g, s, x, y + 6, 3,
							c1[count[subNoticeCount] / 2], c3[count[subNoticeCount] / 2]);
				} else if (count[subRun] % 7 == 0) {
					Tool.drawcolorstring(g, s, x, y - 6, 3,
							c1[count[subNoticeCount] / 2], c3[count[subNoticeCount] / 2]);
				} else {
					Tool.drawcolorstring(g, s, x, y, 3,
							c1[count[subNoticeCount] / 2], c3[count[subNoticeCount] / 2]);
				}
				g.setFontSize(40);

				g.setColor(0xffd0b946);

				g.drawString(skip, screenW, 0, 24);
				g.setFontSize(25);

			} else {

				int fontWidth = g.getFont().charWidth('一');

				// The en version counts half a character width, so its line-length estimate is
				// halved.
				if (GameLogic.version.equals("en")) {
					fontWidth /= 2;
				}
				// 对话

				if (count[subNotice] == 14 || count[subNotice] == 15
						|| count[subNotice] == 16) {

					g.setFontSize(25);

					// Dialogue wraps in a 640-wide box centred on the screen when the estimated
					// width passes screenW - 80, at y 305 in en or 350 otherwise; shorter lines
					// are centred on x at y 350.
					if (s.length() * fontWidth > screenW - 80) {

						if (GameLogic.version.equals("en")) {
							Tool.drawEnglishString(g,
									s, (screenW - 640) / 2, 305,
									640, 0, c1[count[subNoticeCount] / 2],
									c3[count[subNoticeCount] / 2]);
						} else {

							Tool.drawWrapString(g, s, (screenW - 640) / 2,
									350, 640, c1[count[subNoticeCount] / 2],
									c3[count[subNoticeCount] / 2]);
						}

					} else {
						Tool.drawcolorstring(g, s, x, 350, 3,
								c1[count[subNoticeCount] / 2], c3[count[subNoticeCount] / 2]);
					}
					g.setFontSize(25);
				} else {
					g.setFontSize(35);

					// Other notices wrap past 640 pixels, except notice 8, which stays on one
					// line; the skip label is then drawn at font size 40.
					if (s.length() * fontWidth > 640
							&& count[subNotice] != 8) {
						if (GameLogic.version.equals("en")) {
							Tool.drawEnglishString(g, s, x, y,
									640, 3, c1[count[subNoticeCount] / 2],
									c3[count[subNoticeCount] / 2]);
						} else {
							Tool.drawWrapString(g, s, (screenW - 640) / 2, y,
									640, c1[count[subNoticeCount] / 2],
									c3[count[subNoticeCount] / 2]);
						}
					} else {
						Tool.drawcolorstring(g, s, x, y, 3,
								c1[count[subNoticeCount] / 2], c3[count[subNoticeCount] / 2]);
					}
					g.setFontSize(40);
					g.setColor(0xffd0b946);
					g.drawString(skip, screenW, 0, 24);
					g.setFontSize(25);
				}

			}

			count[subNoticeCount]++;
		}

	}

	/**
	 * Draws a map tile. With GameLogic.loadType 1, s_id indexes a pair in Info.mapData naming a
	 * sheet and a region in Info.mapModule, drawn from imgLib[g_id][sheet]; otherwise
	 * imgLib[g_id][s_id] is drawn whole. Unlike drawImageA, nothing is caught here.
	 */
	protected void drawImageB(Graphics gg, int g_id, int s_id, int x, int y,
			int anchor, int flag) {

		if (GameLogic.loadType == 1) {
			int s_id1 = Info.mapData[s_id * 2];
			int s_id2 = Info.mapData[s_id * 2 + 1];

			gg.drawRegion(imgLib[g_id][s_id1], Info.mapModule[s_id1][s_id2][0],
					Info.mapModule[s_id1][s_id2][1],
					Info.mapModule[s_id1][s_id2][2],
					Info.mapModule[s_id1][s_id2][3], flag, x, y, anchor);

		} else {
			gg.drawRegion(imgLib[g_id][s_id], 0, 0, imgLib[g_id][s_id]
					.getWidth(), imgLib[g_id][s_id].getHeight(), flag, x, y,
					anchor);
		}

	}
}

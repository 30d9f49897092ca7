/*
 * Plays the game through the activity's touch listener and HUD taps (Game.touch, tap and
 * tapButton) and checks the effect on the hero, Key.key, GameView.dir and the static counters.
 * Many tests first call game.pause, which pauses play and lets one frame pass so the loop is not
 * midway through a frame. They then edit items, SP, HP or enemy positions without racing the loop,
 * and resume with GameLogic.runStateDown before waiting on a condition.
 */
package com.galvelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.galvelor.GameCore.Person;
import com.galvelor.GameCore.Prop;
import com.galvelor.GameCore.Unit;
import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.GameTool.Key;
import com.galvelor.logic.GameView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Moving, skills, fighting and rooms, entered through the activity's touch listener. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	Game game;
	GameLogic logic;
	/**
	 * Fetched once; the death test waits for isDead to go true and then false on this same object,
	 * so the revived hero must be the same Person.
	 */
	Person hero;

	@Before
	public void start() {
		GameLogic.mode = 0;
		game = Game.playing();
		logic = game.main.view.logic;
		hero = logic.oneal;
	}

	@After
	public void stop() {
		game.stop();
	}

	/** The enemies of the room, each moved to (x, hero's y) with hp left. */
	void enemiesAt(int x, int hp) {
		// Only units with both TYPE and type equal to 2 are touched, and they are cast to Person;
		// putting them on the hero's y leaves only x between them, so enemiesAt(hero.x + 50, 1)
		// sets each one 50 px ahead with 1 HP.
		for (Unit u : logic.units) {
			if (u.TYPE == 2 && u.type == 2) {
				u.x = x;
				u.y = hero.y;
				((Person) u).HP = hp;
			}
		}
	}

	@Test
	public void aDiagonalSwipeWalksTheHeroUntilTheFingerLifts() {
		int x = hero.x, y = hero.y;
		// Down at (400, 300) then a move to (500, 250) goes right and up: Key.key becomes 3 and
		// GameView.dir 2, so x grows and y shrinks over five frames.
		game.touch(MotionEvent.ACTION_DOWN, 400, 300);
		game.touch(MotionEvent.ACTION_MOVE, 500, 250);
		assertEquals(3, Key.key);
		assertEquals(2, GameView.dir);
		game.frames(5);
		assertTrue(hero.x > x);
		assertTrue(hero.y < y);
		// After the lift, two frames let any step under way finish before x is sampled; x must
		// then hold still for three more frames.
		game.touch(MotionEvent.ACTION_UP, 500, 250);
		assertEquals(-1, Key.key);
		game.frames(2);
		int stopped = hero.x;
		game.frames(3);
		assertEquals(stopped, hero.x);
	}

	@Test
	public void aTapOffTheButtonsWalksTheHeroToThatPoint() {
		// A tap on no button starts a walk with Key.key 4, and the target is converted to map
		// space as 300 minus the camera x; a camera x of -20 gives mapX 320.
		game.tap(300, 430);
		assertTrue(logic.isMove);
		assertEquals(4, Key.key);
		assertEquals(300 - logic.GameCamera.getX(), logic.mapX);
		game.waitFor("arrival", () -> !logic.isMove);
		// Arrival is compared within hero.speed, because the hero moves in whole steps and can end
		// up to one step away from the target.
		assertEquals(logic.mapX, hero.x, hero.speed);
		assertEquals(430, hero.y, hero.speed);
	}

	@Test
	public void inModeThreeTheHeroFollowsTheJoystick() {
		// In mode 3 the speeds are set by the move itself, before any frame: right and up give
		// speedX > 0 and speedY < 0. view.circle exists while the finger is held, and the final
		// ACTION_UP releases it.
		GameLogic.mode = 3;
		int x = hero.x, y = hero.y;
		game.touch(MotionEvent.ACTION_DOWN, 200, 300);
		game.touch(MotionEvent.ACTION_MOVE, 300, 200);
		assertTrue(hero.speedX > 0);
		assertTrue(hero.speedY < 0);
		game.frames(4);
		assertTrue(hero.x > x);
		assertTrue(hero.y < y);
		assertNotNull(game.main.view.circle);
		game.touch(MotionEvent.ACTION_UP, 300, 200);
	}

	@Test
	public void aSkillCostsSpFallsBackOnAPotionIsRefusedWithoutAndCoolsDown() {
		// The loop is paused so that nothing changes SP or CD between a tap and its assertion.
		game.pause();
		Info.normalItem.removeAllElements();
		Info.normalItem.addElement(new Prop(1, 1));
		hero.SP = 50;
		// With 50 SP, button 1 costs 30, leaving 30; it sets CD[2] to 1, curr_act to 12 and adds
		// one effect, and a second tap right away changes nothing.
		game.tapButton(1);
		assertEquals(30, hero.SP);
		assertEquals(1, logic.CD[2]);
		assertEquals(12, hero.curr_act);
		assertEquals(1, logic.effects.size());
		game.tapButton(1);
		assertEquals("cooling down", 30, hero.SP);

		hero.SP = 5;
		// Puts the hero back in action 0, since the skill left curr_act at 12.
		hero.act_change(0);
		// With 5 SP, button 2 first uses the single Prop(1, 1): 5 + 50 = 55, then the cost of 30
		// gives 25, and the item list ends up empty.
		game.tapButton(2);
		assertEquals("a potion of 50, then the cost of 30", 25, hero.SP);
		assertTrue(Info.normalItem.isEmpty());

		hero.SP = 5;
		hero.act_change(0);
		// With 5 SP and no potion, button 0 is refused: SP stays 5 and CD[0] stays -1. The toast
		// is shown through posted work, so waitFor idles the looper until it appears.
		game.tapButton(0);
		assertEquals(5, hero.SP);
		assertEquals(-1, logic.CD[0]);
		game.waitFor("toast", () -> ShadowToast.getLatestToast() != null);
		assertEquals(game.main.getString(com.galvelor.mojian.src.R.string.蓝药不足), ShadowToast.getTextOfLatestToast());

		// CD[2] returns to -1 only after cdCount[1] has reached Info.skillCD[1]; these are the
		// indices the code pairs with button 1.
		GameLogic.runStateDown();
		game.waitFor("cooldown", () -> logic.CD[2] == -1);
		assertTrue(logic.cdCount[1] >= Info.skillCD[1]);
	}

	@Test
	public void anEnemyKilledGivesExpAndALevel() {
		game.pause();
		// The hero's saved values start at Info.onealValueLen times style in rmsOnealValue; entry
		// i is set to 1 and entry i + 1 to 15.
		int i = Info.onealValueLen * hero.style;
		Info.rmsOnealValue[i] = 1;
		Info.rmsOnealValue[i + 1] = 15;
		int kills = Info.achievementCount[1];
		enemiesAt(hero.x + 50, 1);
		hero.dir = 0;
		game.tapButton(0);
		GameLogic.runStateDown();
		// achievementCount[1] rises by one per kill, so this waits for two kills. Each kill adds
		// 30 to entry i + 1, giving 15 + 60 = 75; entry i becomes 2 and MAXHP takes Info.level[5].
		game.waitFor("kills", () -> Info.achievementCount[1] == kills + 2);
		assertEquals(15 + 2 * 30, Info.rmsOnealValue[i + 1]);
		assertEquals(2, Info.rmsOnealValue[i]);
		assertEquals(Info.level[2 * 2 + 1], hero.MAXHP);
	}

	@Test
	public void aLowHeroDrinksAnHpPotionAndADeadHeroStartsTheRoomAgain() {
		game.pause();
		assertEquals("full at the start", hero.MAXHP, hero.HP);
		assertEquals(logic.train.MAXHP, logic.train.HP);
		Info.normalItem.removeAllElements();
		Info.normalItem.addElement(new Prop(0, 1));
		// At 10 HP, holding one Prop(0, 1) and facing 500-HP enemies 30 px away, the hero must
		// drink it without any input. The bound allows for up to 24 HP of damage around the drink.
		hero.HP = 10;
		enemiesAt(hero.x + 30, 500);
		GameLogic.runStateDown();
		game.waitFor("a potion", () -> Info.normalItem.isEmpty());
		assertTrue(hero.HP > 10 + Info.normalInfo[2] - 2 * 12);
		// train must strike on its own; bang above 0 shows that it did.
		game.waitFor("the companion's strike at a foe in front", () -> logic.train.bang > 0);
		game.pause();
		// At 1 HP the hero dies and then revives at MAXHP at x 100, with count[3] at 0.
		hero.HP = 1;
		GameLogic.runStateDown();
		game.waitFor("death", () -> hero.isDead);
		game.waitFor("the room again", () -> !hero.isDead);
		assertEquals(hero.MAXHP, hero.HP);
		assertEquals(100, hero.x);
		assertEquals(0, GameLogic.count[3]);
	}

	@Test
	public void aClearedRoomOpensTheDoorAndLeadsToTheNextRoomThroughItsCurtain() {
		game.pause();
		// Enemies with 1 HP, 100 px ahead, and button 3 clear the room: after the resume
		// isCloseDoor goes false and media.isBoss is set, and two frames later the go arrow
		// exists.
		enemiesAt(hero.x + 100, 1);
		game.tapButton(3);
		GameLogic.runStateDown();
		game.waitFor("door", () -> !logic.isCloseDoor);
		assertTrue(GameLogic.media.isBoss);
		game.frames(2);
		assertNotNull("the go arrow", game.main.view.go);

		game.pause();
		// The hero is set 45 px short of roomW[0] and a rightward swipe is held. Once count[31]
		// turns positive the game is paused in mid-fade to check count[3] and that the paint's
		// alpha byte (getColor() >>> 24) is 0xff.
		hero.x = Info.roomW[0] - 45;
		game.touch(MotionEvent.ACTION_DOWN, 400, 300);
		game.touch(MotionEvent.ACTION_MOVE, 500, 300);
		GameLogic.runStateDown();
		game.waitFor("the fade", () -> GameLogic.count[31] > 0);
		game.pause();
		assertEquals("the room being left darkens first", 0, GameLogic.count[3]);
		assertEquals("frames are posted opaque", 0xff, game.main.view.paint.getColor() >>> 24);
		GameLogic.runStateDown();
		// When count[0] reaches 11, count[3] is 1; after the finger lifts, button 4 sets count[30]
		// to 74, and count[0] returning to 0 marks room 1 with its boss in units.
		game.waitFor("curtain", () -> GameLogic.count[0] == 11);
		assertEquals(1, GameLogic.count[3]);
		game.touch(MotionEvent.ACTION_UP, 500, 300);
		game.tapButton(4);
		assertEquals(74, GameLogic.count[30]);
		game.waitFor("room 1", () -> GameLogic.count[0] == 0);
		assertTrue(logic.boss.isBoss);
		assertTrue(logic.units.contains(logic.boss));
	}
}

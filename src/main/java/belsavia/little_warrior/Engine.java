/*
 * Runs and draws one battle between two castles: camp 0 is castle_red, worked by countdowns that
 * other code arms, and camp 1 is castle_black, worked by scripted tables in Data. All battle state
 * is static and shared with the other classes: the unit, bullet, resource and effect vectors, the
 * gold and energy pools, and the tick counters timeF, timeB and timeB2. initGame and then
 * initData, or initOpenData for the intro scene, must build the map and both castles before
 * runGame. Each frame runGame steps the castle-sinking effect, camera, timers, CPU spawns and
 * skills, queued player actions, unit AI and combat, projectiles, pickups and effects, then checks
 * whether the level is over. drawGame paints the same collections back to front into
 * GameCanvas.buffercanvas and puts the HUD on top.
 */
package belsavia.little_warrior;

import java.util.Vector;

public class Engine {
	GameCanvas canvas;
	/**
	 * Count of camp-1 units, rebuilt from zero by the unit loop in runGame on every frame.
	 */
	short black_unit_num;
	static final byte GAME_PLAY = 0;
	public static int gold;
	public static int energy;
	/**
	 * gold2 and energy2 are spent before gold and energy whenever they are positive; any shortfall
	 * is taken from the main pool and the secondary pool is set to 0.
	 */
	public static int gold2;
	public static int energy2;
	/**
	 * Income added to gold and energy once every 10 timeF ticks; initStoryResource or
	 * initFreeResource sets it.
	 */
	static int addGold;
	static int addEnergy;
	/**
	 * runGame acts only while this equals GAME_PLAY; any other value makes each call do nothing.
	 */
	static byte gameStatus = GAME_PLAY;
	/**
	 * Wall-clock milliseconds taken on the first tick of the level in mode 0, or in mode 1 with
	 * GameCanvas.isDemo set. Read against sysTimeCur for the 600-second limit of ranks 7, 13 and
	 * 18.
	 */
	static long sysTime;
	static long sysTime2;
	static long sysTimeCur;
	/**
	 * Set once a castle has finished sinking; rankEnd does not end the level before this, so the
	 * sinking animation plays out first.
	 */
	static boolean destroyEffOver;
	/**
	 * Logic tick counter. runGame adds 1 on frames where gameIndex is a multiple of
	 * GameTools.getFrame(0.1F); cooldowns, income and skill timers are all counted in these ticks.
	 */
	static int timeF;
	/**
	 * timeB paces CPU unit spawns and timeB2 paces CPU skills. Both count up with timeF, and the
	 * CPU logic resets them when its script wraps.
	 */
	static int timeB;
	static int timeB2;
	/**
	 * Two animation frame numbers, each cycling 0 to 3, that drawBg adds to base image numbers for
	 * the bgType 0 decorations.
	 */
	static byte[] bgImgIndex = new byte[2];
	/**
	 * World y of the ground line. Castles and units stand on it, and 401 equals 480 - 79, where
	 * the 79-pixel road band drawn by drawRoad starts.
	 */
	static float roadLine = 401;
	/**
	 * killedNum counts camp-0 units removed and killEnemyNum counts camp-1 units removed, both in
	 * the unit loop of runGame.
	 */
	static short killedNum;
	static short killEnemyNum;
	static byte bgType;
	static byte mode;
	static byte rank;
	/**
	 * Living camp-0 units per type, recounted every frame and shown as the number on each unit
	 * button.
	 */
	static byte[] unitCurNum = new byte[8];
	static int score;
	/**
	 * Five best mode-1 scores, highest first. The constructor seeds them and sortTop keeps the
	 * order.
	 */
	static int[] top = new int[5];
	/**
	 * skillIndex is the skill chosen by the last button press; skillAreaX and skillAreaY are where
	 * drawSkillArea places its marker.
	 */
	static byte skillIndex;
	static float skillAreaX;
	static float skillAreaY;
	/**
	 * Created empty by initGame. The paint and step loops skip a null vector, but getUnitByID,
	 * attackUnit and the AI helpers read units without checking it.
	 */
	static Vector<Unit> units;
	static Vector<Bullet> bullets;
	static Vector<Resource> resources;
	static Vector<Effect> effects;
	/**
	 * Per-slot countdowns for unit buttons. Other code sets them above 0, and dealGiveUnit spawns
	 * the unit on the frame the count reaches 0.
	 */
	static byte[] waitTime_giveUnit = new byte[8];
	static byte waitTime_cancelSkill;
	static byte waitTime_upgrade;
	/**
	 * One-shot flags for the CPU castle's HP-band skill bursts in dealGiveSkillCPU. Slots 0 to 3
	 * are read there, and initData sets all five back to true.
	 */
	static boolean[] gsc = new boolean[5];
	/**
	 * Per-skill button countdowns, handled in the same way by dealSkillButton.
	 */
	static byte[] waitTime_skill = new byte[4];
	/**
	 * True while a skill is waiting for a target point; runGame stops scrolling the camera while
	 * it is set.
	 */
	static boolean isSkill;
	static boolean isDrawSkillArea;
	static Castle castle_red;
	static Castle castle_black;
	/**
	 * Scratch references that the add methods fill, append and set back to null.
	 */
	static Unit unit;
	static Bullet bullet;
	static Effect effect;
	static Resource resource;
	Map map;
	/**
	 * Read once by dealCastleDestroyEff on the first sinking frame, to line gameIndex up on an
	 * even value.
	 */
	static boolean castleJustDestroyed;
	static int BGM;
	static boolean rankEnd;
	static boolean win;

	/**
	 * Only the rankData rows from 1 on are set to [2, -1]; row 0 keeps its zeros.
	 */
	public Engine(GameCanvas c) {
		canvas = c;
		for (int i = 1; i < rankData.length; i++) {
			rankData[i][0] = 2;
			rankData[i][1] = -1;
		}
		top[0] = 1000;
		top[1] = 900;
		top[2] = 800;
		top[3] = 700;
		top[4] = 600;
	}

	/**
	 * One row per level: [0] is the level state and [1] the grade. rankEnd writes 1 and a grade
	 * from 0 to 3 when the level is won, and writes 0 to the next row's [0].
	 */
	static byte[][] rankData = new byte[20][2];

	/**
	 * The int is cast to byte, so only values that fit a byte keep their meaning.
	 */
	public static void setST(int st) {
		gameStatus = (byte) st;
	}

	/**
	 * Paints parallax layers for bgType 0 or 1. Each layer is placed at 427 + x - k * p * x / 100,
	 * plus i * 854 for its second copy, where p is the layer's percentage. k is 854 / (mapWidth -
	 * 854) in integer division, or 1 when the map is not wider than 854; that also keeps the
	 * division away from zero. With mapWidth 1708, k is 1, and at x = -854 the 60% layer sits at
	 * 427 - 854 + 512.4 = 85.4, so it moves at 40% of the scroll.
	 */
	public void drawBg(float x, float y) {
		// Number of 854-wide sections in the map, in integer division: 1708 gives 2, and 1281
		// gives 1.
		byte bgNum = (byte) (Map.mapWidth / 854);
		switch (bgType) {
		case 0:
			GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint,
					GameTools.IMG_MAP01_BG05, x, y, GameTools.QY_TRANS, GameTools.QY_TOP);
			for (int i = 0; i < 2; i++) {
				GameTools.drawImage(
						GameCanvas.buffercanvas,
						GameCanvas.gamepaint,
						GameTools.IMG_MAP01_BG04,
						(427
								+ x
								- (Map.mapWidth > 854 ? 854
										/ (Map.mapWidth - 854) : 1) * 15 * x
								/ 100f + i * 854), 57 + y, GameTools.QY_TRANS, GameTools.QY_TH);
			}
			for (int i = 0; i < 2; i++) {
				GameTools.drawImage(
						GameCanvas.buffercanvas,
						GameCanvas.gamepaint,
						GameTools.IMG_MAP01_BG03,
						(427
								+ x
								- (Map.mapWidth > 854 ? 854
										/ (Map.mapWidth - 854) : 1) * 30 * x
								/ 100f + i * 854), y + 480, GameTools.QY_TRANS, GameTools.QY_BH);
			}

			for (int i = 0; i < 2; i++) {
				GameTools.drawImage(
						GameCanvas.buffercanvas,
						GameCanvas.gamepaint,
						GameTools.IMG_MAP01_BG02,
						(427
								+ x
								- (Map.mapWidth > 854 ? 854
										/ (Map.mapWidth - 854) : 1) * 45 * x
								/ 100f + i * 854), y + 480, GameTools.QY_TRANS, GameTools.QY_BH);
			}
			for (int i = 0; i < 2; i++) {
				GameTools.drawImage(
						GameCanvas.buffercanvas,
						GameCanvas.gamepaint,
						GameTools.IMG_MAP01_BG01,
						(427
								+ x
								- (Map.mapWidth > 854 ? 854
										/ (Map.mapWidth - 854) : 1) * 60 * x
								/ 100f + i * 854), y + 480, GameTools.QY_TRANS, GameTools.QY_BH);
			}
			// One decoration row per section, at fixed offsets within each 854-wide section. The
			// first two images animate by adding bgImgIndex to their base image numbers.
			for (int i = 0; i < bgNum; i++) {
				GameTools.drawImage(GameCanvas.buffercanvas,
						GameCanvas.gamepaint, 132 + bgImgIndex[0],
						i * 854 + 100, y + 480 - 79, GameTools.QY_TRANS, GameTools.QY_BH);
				GameTools.drawImage(GameCanvas.buffercanvas,
						GameCanvas.gamepaint, 128 + bgImgIndex[1],
						i * 854 + 310, y + 480 - 79, GameTools.QY_TRANS, GameTools.QY_BH);
				GameTools.drawImage(GameCanvas.buffercanvas,
						GameCanvas.gamepaint, GameTools.IMG_MAP01_DEC01,
						i * 854 + 420, y + 480 - 79, GameTools.QY_TRANS, GameTools.QY_BH);
				GameTools.drawImage(GameCanvas.buffercanvas,
						GameCanvas.gamepaint, GameTools.IMG_MAP01_DEC02,
						i * 854 + 503, y + 480 - 79, GameTools.QY_TRANS, GameTools.QY_BH);
				GameTools.drawImage(GameCanvas.buffercanvas,
						GameCanvas.gamepaint, GameTools.IMG_MAP01_DEC03,
						i * 854 + 703, y + 480 - 79, GameTools.QY_TRANS, GameTools.QY_BH);
			}
			// Each call to drawBg moves both animations on by one frame and wraps them after 3,
			// giving frames 0 to 3.
			if (++bgImgIndex[0] > 3) {
				bgImgIndex[0] = 0;
			}
			if (++bgImgIndex[1] > 3) {
				bgImgIndex[1] = 0;
			}
			break;
		case 1:
			GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint,
					GameTools.IMG_MAP02_BG04, x, y, GameTools.QY_TRANS, GameTools.QY_TOP);
			// bgType 1 has only two scrolling layers, at 80% and 40%, and both sit on the road
			// line, 79 above the bottom edge.
			for (int i = 0; i < 2; i++) {
				GameTools.drawImage(GameCanvas.buffercanvas,
						GameCanvas.gamepaint, GameTools.IMG_MAP02_BG03,
						(427
								+ x
								- (Map.mapWidth > 854 ? 854
										/ (Map.mapWidth - 854) : 1) * 80 * x
								/ 100f + i * 854), y + 480 - 79, GameTools.QY_TRANS, GameTools.QY_BH);
			}
			for (int i = 0; i < 2; i++) {
				GameTools.drawImage(GameCanvas.buffercanvas,
						GameCanvas.gamepaint, GameTools.IMG_MAP02_BG02,
						(427
								+ x
								- (Map.mapWidth > 854 ? 854
										/ (Map.mapWidth - 854) : 1) * 40 * x
								/ 100f + i * 854), y + 480 - 79, GameTools.QY_TRANS, GameTools.QY_BH);
			}
			break;

		default:
			break;
		}
	}

	public void drawDecorate(float x, float y) {
	}

	/**
	 * Fills a band 79 tall that starts at roadLine and is 854 wide; bgType 1 then lays its ground
	 * image over it.
	 */
	public void drawRoad(float x, float y) {
		GameTools.fillRect(GameCanvas.buffercanvas, GameCanvas.gamepaint, 0,
				x, y + roadLine, 854, 79);
		switch (bgType) {
		case 1:
			GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint,
					GameTools.IMG_MAP02_BG01, x, 480 + y - 79, GameTools.QY_TRANS, GameTools.QY_BOTTOM);
			break;

		default:
			break;
		}

	}

	/**
	 * Later calls paint over earlier ones. Castles, units, bullets, effects and the skill marker
	 * go under the road band, while resources and the HUD stay above it.
	 */
	public void drawGame() {
		// The background gets the camera offset truncated to whole pixels, unlike the float
		// offsets passed to the other calls.
		drawBg((int) -Map.setOffX, Map.setOffY);
		if (castle_red != null) {
			castle_red.paint();
		}
		if (castle_black != null) {
			castle_black.paint();
		}
		if (units != null) {
			for (int i = 0; i < units.size(); i++) {
				Unit u = units.elementAt(i);
				u.paint();
			}
		}
		if (bullets != null) {
			for (int i = 0; i < bullets.size(); i++) {
				Bullet b = bullets.elementAt(i);
				b.paint();
			}
		}
		if (effects != null) {
			for (int i = 0; i < effects.size(); i++) {
				Effect e = effects.elementAt(i);
				e.paint();
			}
		}
		// These callers pass -Map.setOffX and a y of 0 to move world positions into view.
		drawSkillArea(-Map.setOffX, 0);
		drawRoad(-Map.setOffX, 0);
		if (resources != null) {
			for (int i = 0; i < resources.size(); i++) {
				Resource r = resources.elementAt(i);
				r.paint();
			}
		}
		drawInterface(-Map.setOffX, 0);
	}

	/**
	 * HUD, skipped in the menu and quit states. Slot positions come from
	 * GameCanvas.pos_play_play_giveUnit[level][i] as {x, y, w, h}: the icon is centred at x + w /
	 * 2, and its base is at y + h.
	 */
	public void drawInterface(float x, float y) {
		if (GameCanvas.gameStatus != GameCanvas.ST_MENU
				&& GameCanvas.gameStatus != GameCanvas.ST_QUIT) {
			if (castle_red != null) {
				// One button per castle_red.giveUnit slot; the price and count columns step 80
				// pixels per slot.
				for (int i = 0; i < castle_red.giveUnit.length; i++) {
					GameTools
							.drawImage(
									GameCanvas.buffercanvas,
									GameCanvas.gamepaint,
									GameTools.IMG_UI_PLAY_FRAME01,
									GameCanvas.pos_play_play_giveUnit[castle_red.level][i][0]
											+ x
											+ GameCanvas.pos_play_play_giveUnit[castle_red.level][i][2]
											/ 2f,
									GameCanvas.pos_play_play_giveUnit[castle_red.level][i][1]
											+ y
											+ GameCanvas.pos_play_play_giveUnit[castle_red.level][i][3],
									GameTools.QY_TRANS, GameTools.QY_BH);
					// The unit icon for slot i is image i * 2 + 509, drawn 3 pixels above the
					// frame.
					GameTools
							.drawImage(
									GameCanvas.buffercanvas,
									GameCanvas.gamepaint,
									i * 2 + 509,
									GameCanvas.pos_play_play_giveUnit[castle_red.level][i][0]
											+ x
											+ GameCanvas.pos_play_play_giveUnit[castle_red.level][i][2]
											/ 2f,
									GameCanvas.pos_play_play_giveUnit[castle_red.level][i][1]
											+ y
											+ GameCanvas.pos_play_play_giveUnit[castle_red.level][i][3]
											- 3f, GameTools.QY_TRANS, GameTools.QY_BH);
					// Called before GameTools.bitmap is read at this index; the null check below
					// then leaves the overlay out when no bitmap is there.
					GameTools.createImage(i * 2 + 510);
					// The freeze overlay is a slice cut from the image. It starts at (total -
					// remaining) / total * height and is remaining / total * height tall. With a
					// freeze of 5, 2 remaining and a 60-pixel image, the slice starts at 36 and is
					// 24 high. Data.e_freezeTimeUnit[i] must be nonzero. An image that could not
					// be loaded is left out.
					if (GameTools.bitmap[i * 2 + 510] != null)
					GameTools
							.drawImage(
									GameCanvas.buffercanvas,
									GameCanvas.gamepaint,
									i * 2 + 510,
									0,
									(int) ((10f * Data.e_freezeTimeUnit[i] - 10 * castle_red.curFreezeTimeUnit[i])
											* GameTools.bitmap[i * 2 + 510].getHeight()
											/ (10f * Data.e_freezeTimeUnit[i])),
									GameTools.bitmap[i * 2 + 510].getWidth(),
									(int) ((10 * castle_red.curFreezeTimeUnit[i])
											* GameTools.bitmap[i * 2 + 510].getHeight()
											/ (10f * Data.e_freezeTimeUnit[i])),
									GameCanvas.pos_play_play_giveUnit[castle_red.level][i][0]
											+ x
											+ GameCanvas.pos_play_play_giveUnit[castle_red.level][i][2]
											/ 2f,
									GameCanvas.pos_play_play_giveUnit[castle_red.level][i][1]
											+ y
											+ GameCanvas.pos_play_play_giveUnit[castle_red.level][i][3]
											- 3f, GameTools.QY_TRANS, GameTools.QY_BH);
					// Small icon and number for the gold price at y 465, then the same for the
					// energy price at y 475.
					GameTools.drawImage(GameCanvas.buffercanvas,
							GameCanvas.gamepaint,
							GameTools.IMG_UI_PLAY_NUM05, 0, 0, 7, 9,
							140 + x + i * 80, 465 + y, GameTools.QY_TRANS, GameTools.QY_BH);
					GameCanvas.drawNumber(GameCanvas.buffercanvas,
							GameCanvas.gamepaint,
							GameTools.IMG_UI_PLAY_NUM05,
							Data.e_ui_play_num05, Data.e_unitsPrice[i],
							150 + x + i * 80, 465 + y,
							1, GameTools.QY_BOTTOM);
					GameTools.drawImage(GameCanvas.buffercanvas,
							GameCanvas.gamepaint,
							GameTools.IMG_UI_PLAY_NUM06, 0, 0, 7, 9,
							140 + x + i * 80, 475 + y, GameTools.QY_TRANS, GameTools.QY_BH);
					GameCanvas.drawNumber(GameCanvas.buffercanvas,
							GameCanvas.gamepaint,
							GameTools.IMG_UI_PLAY_NUM06,
							Data.e_ui_play_num05, Data.e_unitsPrice2[i],
							150 + x + i * 80, 475 + y,
							1, GameTools.QY_BOTTOM);
					// Living camp-0 units of this slot's type, from unitCurNum as counted in
					// runGame.
					GameCanvas.drawNumber(GameCanvas.buffercanvas,
							GameCanvas.gamepaint,
							GameTools.IMG_UI_PLAY_NUM07,
							Data.e_ui_play_num07, unitCurNum[i], 110 + x
									+ i * 80, 480 + y - 35, -5, GameTools.QY_RB);
					// Drawn only while the castle stands. The crop keeps the bottom hp / hpMax
					// part of a 182-pixel bar: with hpMax 1000 and hp 250 the crop starts about
					// 136 down and keeps about 45 rows.
					if (castle_red.hp > 0) {
						GameTools.drawImage(GameCanvas.buffercanvas,
								GameCanvas.gamepaint,
								GameTools.IMG_WCB_BLOOD01, x, roadLine, GameTools.QY_TRANS, GameTools.QY_BOTTOM);
						GameTools.drawImage(GameCanvas.buffercanvas,
								GameCanvas.gamepaint,
								GameTools.IMG_WCB_BLOOD02,
								0,
								(castle_red.hpMax - castle_red.hp) * 182
										/ castle_red.hpMax,
								18,
								castle_red.hp * 182 / castle_red.hpMax,
								2 + x,
								roadLine - 26f,
								GameTools.QY_TRANS, GameTools.QY_BOTTOM);
					}
				}
				// The enemy bar is the same crop mirrored against the right edge at 854 + x, and
				// it is left out in mode 1.
				if (castle_black != null) {
					if (mode != 1) {
						if (castle_black.hp > 0) {
							GameTools.drawImage(GameCanvas.buffercanvas,
									GameCanvas.gamepaint,
									GameTools.IMG_DCB_BLOOD01, 854 + x,
									roadLine, GameTools.QY_TRANS, GameTools.QY_RB);
							GameTools.drawImage(
									GameCanvas.buffercanvas,
									GameCanvas.gamepaint,
									GameTools.IMG_DCB_BLOOD02,
									0,
									(castle_black.hpMax - castle_black.hp) * 182
											/ castle_black.hpMax,
									18,
									castle_black.hp * 182 / castle_black.hpMax,
									854 + x - 2f, roadLine - 26f, GameTools.QY_TRANS, GameTools.QY_RB);
						}
					}
				}
				// Skill buttons use image i * 2 + 492 and place themselves from
				// pos_play_play_skill[level][i] in the same way as the unit slots.
				if (castle_red.skill != null) {
					for (int i = 0; i < castle_red.skill.length; i++) {
						GameTools
								.drawImage(
										GameCanvas.buffercanvas,
										GameCanvas.gamepaint,
										i * 2 + 492,
										GameCanvas.pos_play_play_skill[castle_red.level][i][0]
												+ x,
										GameCanvas.pos_play_play_skill[castle_red.level][i][1]
												+ y
												+ GameCanvas.pos_play_play_skill[castle_red.level][i][3],
										GameTools.QY_TRANS, GameTools.QY_BOTTOM);
						// The cooldown overlay, image i * 2 + 493, uses a fixed 78-pixel height.
						// With a cooldown of 20 and 5 left it starts at (200 - 50) * 78 / 200 = 58
						// and is 19 high after the int casts.
						if (castle_red.curFreezeTimeSkill[i] * 10 > 0) {
							GameTools
									.drawImage(
											GameCanvas.buffercanvas,
											GameCanvas.gamepaint,
											i * 2 + 493,
											0,
											(int) ((10f * Data.e_freezeTimeSkill[i] - 10 * castle_red.curFreezeTimeSkill[i])
													* 78 / (10f * Data.e_freezeTimeSkill[i])),
											78,
											(int) ((10 * castle_red.curFreezeTimeSkill[i])
													* 78 / (10f * Data.e_freezeTimeSkill[i])),
											GameCanvas.pos_play_play_skill[castle_red.level][i][0]
													+ x,
											GameCanvas.pos_play_play_skill[castle_red.level][i][1]
													+ y
													+ GameCanvas.pos_play_play_skill[castle_red.level][i][3],
											GameTools.QY_TRANS, GameTools.QY_BOTTOM);
						}
					}
					// Skill energy prices, spaced 98 pixels apart from x 314.
					for (int i = 0; i < castle_red.skill.length; i++) {
						GameCanvas.drawNumber(GameCanvas.buffercanvas,
								GameCanvas.gamepaint,
								GameTools.IMG_UI_PLAY_NUM04,
								Data.e_ui_play_num03, Data.e_skillPrice[i],
								314 + x + i * 98, 92 + y, 0, GameTools.QY_RB);
					}
				}
				if (castle_red.canUpgrade) {
					if (castle_red.level < 3) {
						// Image 547 is drawn when gold and energy both reach their costs, as the
						// button then takes a press. 546 is drawn when either falls short, at level
						// 3, or when upgrading is off.
						if (gold < castle_red.needGold
								|| energy < castle_red.needEnergy) {
							GameTools
									.drawImage(
											GameCanvas.buffercanvas,
											GameCanvas.gamepaint,
											GameTools.IMG_WCB_BLOOD03,
											34 + x, 480 + y - 31, GameTools.QY_TRANS, GameTools.QY_HV);
						} else {
							GameTools.drawImage(GameCanvas.buffercanvas,
									GameCanvas.gamepaint,
									GameTools.IMG_WCB_BLOOD04,
									34 + x, 480 + y - 31, GameTools.QY_TRANS, GameTools.QY_HV);
						}
					} else {
						GameTools
								.drawImage(
										GameCanvas.buffercanvas,
										GameCanvas.gamepaint,
										GameTools.IMG_WCB_BLOOD03,
										34 + x, 480 + y - 31, GameTools.QY_TRANS, GameTools.QY_HV);
					}
				} else {
					GameTools.drawImage(GameCanvas.buffercanvas,
							GameCanvas.gamepaint,
							GameTools.IMG_WCB_BLOOD03, 34 + x, 480
									+ y - 31, GameTools.QY_TRANS, GameTools.QY_HV);
				}

				// The cost label shows only while an upgrade is still possible, that is below
				// level 3 with canUpgrade set.
				if (castle_red.canUpgrade && castle_red.level < 3) {
					GameTools.drawImage(GameCanvas.buffercanvas,
							GameCanvas.gamepaint,
							GameTools.IMG_UI_PLAY_NUM05, 0, 0, 7, 9,
							60 + x, 465 + y, GameTools.QY_TRANS, GameTools.QY_BH);
					GameCanvas.drawNumber(GameCanvas.buffercanvas,
							GameCanvas.gamepaint,
							GameTools.IMG_UI_PLAY_NUM05,
							Data.e_ui_play_num05, castle_red.needGold, 70 + x,
							465 + y, 1, GameTools.QY_BOTTOM);
					GameTools.drawImage(GameCanvas.buffercanvas,
							GameCanvas.gamepaint,
							GameTools.IMG_UI_PLAY_NUM06, 0, 0, 7, 9, 60
									+ x, 475 + y, GameTools.QY_TRANS, GameTools.QY_BH);
					GameCanvas.drawNumber(GameCanvas.buffercanvas,
							GameCanvas.gamepaint,
							GameTools.IMG_UI_PLAY_NUM06,
							Data.e_ui_play_num05, castle_red.needEnergy, 70
									+ x, 475 + y, 1,
							GameTools.QY_BOTTOM);
				}
			}
			// Marker for a skill waiting for a target. Only skills 0 and 1 wait, because
			// dealSkillButton casts 2 and 3 at once.
			if (isSkill && (skillIndex == 0 || skillIndex == 1)) {
				GameTools.drawImage(GameCanvas.buffercanvas,
						GameCanvas.gamepaint,
						GameTools.IMG_EFFECT_PROP2_02, 395 + x, 125 + y,
						GameTools.QY_TRANS, GameTools.QY_HV);
			}
			GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint,
					GameTools.IMG_UI_PLAY_ICON05, 85 + x, 45 + y, GameTools.QY_TRANS, GameTools.QY_HV);
			GameCanvas.drawNumber(GameCanvas.buffercanvas,
					GameCanvas.gamepaint,
					GameTools.IMG_UI_PLAY_NUM03,
					Data.e_ui_play_num03, gold, 85 + x + 40, 45 + y + 12, 0, GameTools.QY_BOTTOM);
			// The secondary gold counter shows only while gold2 is positive, 35 pixels below the
			// main one; energy2 uses a 60-pixel gap.
			if (gold2 > 0) {
				GameTools.drawImage(GameCanvas.buffercanvas,
						GameCanvas.gamepaint,
						GameTools.IMG_UI_PLAY_ICON05, 85 + x, 45 + y + 35,
						GameTools.QY_TRANS, GameTools.QY_HV);
				GameCanvas.drawNumber(GameCanvas.buffercanvas,
						GameCanvas.gamepaint,
						GameTools.IMG_UI_PLAY_NUM03,
						Data.e_ui_play_num03, gold2, 85 + x + 40, 45 + y + 17
								+ 35, 0, GameTools.QY_BOTTOM);
			}
			GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint,
					GameTools.IMG_UI_PLAY_ICON06, 640 + x, 45 + y, GameTools.QY_TRANS, GameTools.QY_HV);
			GameCanvas.drawNumber(GameCanvas.buffercanvas,
					GameCanvas.gamepaint,
					GameTools.IMG_UI_PLAY_NUM04,
					Data.e_ui_play_num03, energy, 640 + x + 40, 45 + y + 12, 0,
					GameTools.QY_BOTTOM);
			if (energy2 > 0) {
				GameTools.drawImage(GameCanvas.buffercanvas,
						GameCanvas.gamepaint,
						GameTools.IMG_UI_PLAY_ICON06, 640 + x, 45 + y
								+ 60, GameTools.QY_TRANS, GameTools.QY_HV);
				GameCanvas.drawNumber(GameCanvas.buffercanvas,
						GameCanvas.gamepaint,
						GameTools.IMG_UI_PLAY_NUM04,
						Data.e_ui_play_num03, energy2, 640 + x + 40, 45 + y
								+ 17 + 60, 0, GameTools.QY_BOTTOM);
			}
			GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint,
					GameTools.IMG_STROTHER02, 15 + x, 15 + y, GameTools.QY_TRANS, GameTools.QY_HV);
			// An overlay marks music or effects as switched off.
			if (!GameCanvas.sound.music) {
				GameTools.drawImage(GameCanvas.buffercanvas,
						GameCanvas.gamepaint,
						GameTools.IMG_UI_FRAME005, 15 + x, 15 + y, GameTools.QY_TRANS, GameTools.QY_HV);
			}
			GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint,
					GameTools.IMG_STROTHER03, 60 + x, 15 + y, GameTools.QY_TRANS, GameTools.QY_HV);
			if (!GameCanvas.sound.effects) {
				GameTools.drawImage(GameCanvas.buffercanvas,
						GameCanvas.gamepaint,
						GameTools.IMG_UI_FRAME005, 60 + x, 15 + y, GameTools.QY_TRANS, GameTools.QY_HV);
			}
			GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint,
					GameTools.IMG_STROTHER01, 854 + x - 30, 480 + y
							- 30, GameTools.QY_TRANS, GameTools.QY_HV);
			GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint,
					GameTools.IMG_STROTHER00, 854 + x - 30, y + 30,
					GameTools.QY_TRANS, GameTools.QY_HV);
			// Countdown for the timed ranks: 600 minus the seconds since sysTime. After 75 seconds
			// it shows 525, and it shows 600 while both times are still 0.
			if (mode == 0) {
				if (rank == 7 || rank == 13 || rank == 18) {
					GameCanvas
							.drawTimeNum(
									854 + x - 250,
									(int) (100 + y),
									(int) (10 * 60 - (sysTimeCur - sysTime) / 1000),
									30);
				}
			}
			// Mode 1 shows the running score at the top right.
			if (mode == 1) {
				GameCanvas.drawNumber(GameCanvas.buffercanvas,
						GameCanvas.gamepaint,
						GameTools.IMG_UI_STAT_NUM01,
						Data.gc_ui_stat_num01, score, 854 + x, 100 + y, 0, GameTools.QY_RB);
			}
		}
	}

	/**
	 * Skill 0 draws two mirrored halves 150 either side of the point, which matches the 300-wide
	 * box healed by dealUseSkill. Skill 1 draws one centred image.
	 */
	public void drawSkillArea(float x, float y) {
		if (isDrawSkillArea) {
			switch (skillIndex) {
			case 0:
				GameTools.drawImage(GameCanvas.buffercanvas,
						GameCanvas.gamepaint, GameTools.IMG_EFFECT_PROP2_00,
						skillAreaX + x - 150, skillAreaY + y, GameTools.QY_TRANS, GameTools.QY_HV);
				GameTools.drawImage(GameCanvas.buffercanvas,
						GameCanvas.gamepaint, GameTools.IMG_EFFECT_PROP2_00,
						skillAreaX + x + 150, skillAreaY + y, GameTools.QY_HORIZONTAL, GameTools.QY_HV);
				break;
			case 1:
				GameTools.drawImage(GameCanvas.buffercanvas,
						GameCanvas.gamepaint, GameTools.IMG_EFFECT_PROP2_01,
						skillAreaX + x, skillAreaY + y, GameTools.QY_TRANS, GameTools.QY_HV);
				break;

			default:
				break;
			}
		}

	}

	/**
	 * One frame of battle. The order matters: movement and targeting use the counters and
	 * cooldowns updated earlier in the same frame, and rankEnd sees the final HP.
	 */
	public void runGame() {

		switch (gameStatus) {
		case GAME_PLAY:
			// Both castles are read without a null check, so initData or initOpenData must have
			// built them.
			dealCastleDestroyEff(castle_red);
			dealCastleDestroyEff(castle_black);
			// While either castle is sinking, only the debris effects (type 15) advance. The break
			// leaves the switch, so units, bullets, timers and rankEnd all wait for the sinking to
			// finish.
			if (castle_red.destroyEff || castle_black.destroyEff) {
				if (effects != null) {
					for (int i = effects.size() - 1; i >= 0; i--) {
						Effect e = effects.elementAt(i);
						if (e.type == 15) {
							e.move();
							// An effect is done once index has moved past the last of its f
							// frames; iterating backwards lets removeElement run without skipping
							// the next effect.
							if (e.index > e.f.length - 1) {
								effects.removeElement(e);
							}
						}
					}
				}
				break;
			}
			if (GameCanvas.gameStatus != GameCanvas.ST_MENU
					&& GameCanvas.gameStatus != GameCanvas.ST_QUIT) {

				// The drag distance is applied only when no skill is waiting for a target, so a
				// drag meant as a target does not also scroll the view.
				if (!isSkill) {

					// len is cleared after use so the same drag is not applied again next frame;
					// startx moves to posx so the next drag is measured from here.
					Map.moveScreen(GameCanvas.len);
					GameCanvas.len = 0;// 移动的距离
					if (GameCanvas.posx != 0) {
						GameCanvas.startx = GameCanvas.posx;
					}
				}
			}

			// Recounted from zero below, so each frame shows only the units still in the list.
			black_unit_num = 0;
			for (int i = 0; i < unitCurNum.length; i++) {
				unitCurNum[i] = 0;
			}

			// Logic tick. Everything keyed to timeF, timeB or timeB2 moves only on these frames.
			if (GameCanvas.gameIndex
					% GameTools.getFrame(0.1F) == 0) {

				if (mode == 0
						|| (mode == 1 && GameCanvas.isDemo)) {

					// The level clock starts on the first tick, because timeF is still 0 there.
					if (timeF == 0) {

						sysTime = System.currentTimeMillis();
					}
				}
				timeF++;
				timeB++;
				timeB2++;

				// Income every 10 ticks: with addGold 5, gold rises by 5 once per 10 ticks. In
				// mode 1 the score also rises by 10 each time.
				if (timeF % 10 == 0) {
					gold += addGold;
					energy += addEnergy;

					if (mode == 1) {
						score += 10;
					}

				}
				if (GameCanvas.gameStatus != GameCanvas.ST_MENU
						&& GameCanvas.gameStatus != GameCanvas.ST_QUIT) {
					// Every 50 ticks an ambient sound that follows the chosen BGM may play, when
					// GameTools.nextInt(1) returns 0.
					if (timeF % 50 == 0) {
						if (GameTools.nextInt(1) == 0) {
							GameCanvas.sound.start(
									BGM == Sound.SOUND_BGM_AM ? Sound.SOUND_AM : Sound.SOUND_PM,
									GameCanvas.sound.music,
									GameCanvas.sound.effects);
						}
					}
				}
			}
			// The CPU spawns and casts first, cooldowns then tick down, and only then are the
			// player's queued button actions carried out.
			dealGiveUnitCPU();
			dealGiveSkillCPU();
			dealFreezeTime();

			dealGiveUnit();
			dealSkillButton();
			dealSkillCancelButton();
			dealUpgradeButton();

			// Timers of cast skills for both castles: arrow rain, the end of the aura skill, and
			// fireballs.
			dealReduceHP(castle_red);
			dealReduceHP(castle_black);
			dealRemoveAtt(castle_red);
			dealRemoveAtt(castle_black);
			dealAddFireBall(castle_red);
			dealAddFireBall(castle_black);
			// Backwards, so that removing u at the end of its own pass does not skip the next
			// unit.
			if (units != null) {
				for (int i = units.size() - 1; i >= 0; i--) {
					Unit u = units.elementAt(i);
					// A unit with no unit or castle target clears attNextTime once it has passed,
					// so the attack checks, which accept 0 or an exact match, fire on the next
					// contact.
					if (u.attLinkUnit[0] == -1 && u.attLinkCastle == -1) {
						if (timeF > u.attNextTime) {
							u.attNextTime = 0;
						}
					}
					// unitCurNum has 8 slots, so camp-0 unit types must stay below 8.
					if (u.camp == 0) {
						unitCurNum[u.type]++;
					} else {
						black_unit_num++;

					}
					// The AI runs u against every unit, itself included; each AI method decides
					// whether the pair matters.
					u.move();
					for (int j = units.size() - 1; j >= 0; j--) {
						Unit u2 = units.elementAt(j);
						AI_ALL(u, u2);
					}
					// Healer targeting and aura refresh, then u attacks the opposing castle when
					// no unit is in its way.
					cureUnit(u);
					auraUnit(u);
					if (u.camp == 0) {
						attackCastle(u, castle_black);
					} else {
						attackCastle(u, castle_red);
					}

					// A castle at 0 HP is dropped as a target, so attackers go back to walking.
					if (castle_red != null) {
						if (castle_red.hp <= 0
								&& u.attLinkCastle == castle_red.camp) {
							u.attLinkCastle = -1;
						}
					}
					if (castle_black != null) {
						if (castle_black.hp <= 0
								&& u.attLinkCastle == castle_black.camp) {
							u.attLinkCastle = -1;
						}
					}

					// Second pass over all units: spreads out stacked allies and drops a target
					// that has left u's reach.
					for (int j = units.size() - 1; j >= 0; j--) {
						Unit u2 = units.elementAt(j);
						dealReviseUnitPos(u, u2);
						if (u != u2) {
							if (u2.ID == u.attLinkUnit[0]) {
								float x = u.x;
								// The reach is a strip 2 high and attRange wide in front of u:
								// camp 0 faces right from x + w / 2, and camp 1 faces left. With x
								// 300, w 40 and attRange 60 a camp-0 unit reaches from 320 to 380.
								// Bodies are tested as (x - w / 2, y - h, w, h), so y is a unit's
								// base.
								if (!GameCanvas.rectHitRect(
										x
												+ (u.camp == 0 ? u.w / 2
														: -u.w / 2
																- u.attRange),
										u.y - 2, u.attRange, 2, u2.x - u2.w
												/ 2, u2.y - u2.h, u2.w, u2.h)) {
									u.attLinkUnit[0] = -1;
								}
							}
						}
						// State 5 marks u for removal this tick. Any unit targeting it lets go;
						// when u is type 3, aura is also cleared on every unit, of either camp.
						if (u.st == 5) {
							if (u != u2) {
								if (u.ID == u2.attLinkUnit[0]) {
									u2.attLinkUnit[0] = -1;
								}
							}
							if (u.type == 3) {
								u2.aura = false;
							}

						}
					}
					// Removes u from both castles' target lists before taking it out, so
					// getUnitByID is not asked for its ID later.
					if (u.st == 5) {
						if (castle_red != null) {
							for (int j = 0; j < castle_red.attLinkUnit.length; j++) {
								if (castle_red.attLinkUnit[j] == u.ID) {
									castle_red.attLinkUnit[j] = -1;
								}
							}
						}
						if (castle_black != null) {
							for (int j = 0; j < castle_black.attLinkUnit.length; j++) {
								if (castle_black.attLinkUnit[j] == u.ID) {
									castle_black.attLinkUnit[j] = -1;
								}
							}
						}
						if (u.camp == 0) {
							killedNum++;
						} else {
							killEnemyNum++;
						}
						units.removeElement(u);
					}
				}
			}
			// The castles pick and shoot targets after the units have moved and fallen.
			if (castle_red != null) {
				attackUnit(castle_red);
			}
			if (castle_black != null) {
				attackUnit(castle_black);
			}
			if (bullets != null) {
				for (int i = bullets.size() - 1; i >= 0; i--) {
					Bullet b = bullets.elementAt(i);
					b.fly();
					// A bullet is removed once flyIndex passes flyEndIndex.
					if (b.flyIndex > b.flyEndIndex) {
						bullets.removeElement(b);
					}

				}
			}
			if (resources != null) {
				for (int i = resources.size() - 1; i >= 0; i--) {
					Resource r = resources.elementAt(i);
					r.move();
					// A touched pickup flies to its counter. Types 0 and 1 go to the gold icon at
					// screen x 85, and types 2 and 3 go to the energy icon at 640, turned into
					// world x by subtracting setOffX.
					if (r.touch) {
						switch (r.type) {
						case 0:
						case 1:
							r.fly(85f - Map.setOffX, 60);
							break;
						case 2:
						case 3:
							r.fly(640f - Map.setOffX, 60f);
							break;

						default:
							break;
						}

					}
					if (r.flyIndex > r.flyEndIndex) {
						resources.removeElement(r);
					}
				}
			}
			// Most effects are removed after their last frame. Type 6 replays from frame 4 and
			// type 8 from frame 0, and each is removed when index2 reaches 12 or 16 replays.
			if (effects != null) {
				for (int i = effects.size() - 1; i >= 0; i--) {
					Effect e = effects.elementAt(i);

					e.move();
					if (e.index > e.f.length - 1) {
						if (e.type == 6) {
							e.index = 4;
							e.index2++;
							if (e.index2 == 12) {
								effects.removeElement(e);
							}
						} else if (e.type == 8) {
							e.index = 0;
							e.index2++;
							if (e.index2 == 16) {
								effects.removeElement(e);
							}
						} else {
							// A type 5 effect plays its sound as it finishes, not as it starts.
							if (e.type == 5) {
								GameCanvas.sound.start(
										Sound.SOUND_ATT_FS,
										GameCanvas.sound.music,
										GameCanvas.sound.effects);
							}

							effects.removeElement(e);
						}
					}

				}
			}

			// Runs last, so the result uses this frame's HP and destroyEffOver.
			rankEnd();
			Map.shakeScreen();
			break;

		default:
			break;
		}
	}

	/**
	 * Castles stand with y on roadLine and are drawn upward from it, so sinking ends when y
	 * reaches roadLine + h. With h 150 and 10 pixels per frame, that takes 15 frames.
	 */
	public void dealCastleDestroyEff(Castle c) {
		if (c.destroyEff) {
			if (c.y < roadLine + c.h) {
				c.y += 10;
				// On the first sinking frame gameIndex is moved to an even value, so the shake
				// begins in the same direction every time and the x offset only moves between the
				// start and 4 pixels away.
				if (castleJustDestroyed) {
					castleJustDestroyed = false;
					if (GameCanvas.gameIndex % 2 != 0) {
						GameCanvas.gameIndex++;
					}
				}
				// the castle shakes sideways while sinking
				c.x += GameCanvas.gameIndex % 2 == 0 ? (c.camp == 0 ? -4
						: 4)
						: (c.camp == 0 ? 4 : -4);
				// Every fifth frame a debris effect (type 15) appears at a random point in the
				// castle body, with a crash sound.
				if (GameCanvas.gameIndex % 5 == 0) {
					addEffectToEffects(
							c.x - c.w / 2 + GameTools.nextInt(c.w),
							c.y - GameTools.nextInt(c.h), (byte) 15, c.camp);
					GameCanvas.sound.start(Sound.SOUND_DEAD_CASTLE,
							GameCanvas.sound.music, GameCanvas.sound.effects);
				}
			} else {
				// Done sinking. On ranks 4, 8, 12, 16 and 19 of mode 0, a fallen camp-1 castle
				// brings in a boss of type 8 to 12 at the far right edge and switches to boss
				// music.
				c.destroyEff = false;
				destroyEffOver = true;
				if (c.camp == 1) {
					if (mode == 0) {
						switch (rank) {
						case 4:
							GameCanvas.sound.paused(BGM);
							BGM = Sound.SOUND_BGM_BOSS;
							GameCanvas.sound.start(BGM, GameCanvas.sound.music,
									GameCanvas.sound.effects);
							addUnitToUnits(Map.mapWidth, roadLine,
									(byte) 8, c.camp);
							// Held false so rankEnd does not end the level while the boss is in
							// play.
							destroyEffOver = false;
							break;
						case 8:
							GameCanvas.sound.paused(BGM);
							BGM = Sound.SOUND_BGM_BOSS;
							GameCanvas.sound.start(BGM, GameCanvas.sound.music,
									GameCanvas.sound.effects);
							addUnitToUnits(Map.mapWidth, roadLine,
									(byte) 9, c.camp);
							destroyEffOver = false;
							break;
						case 12:
							GameCanvas.sound.paused(BGM);
							BGM = Sound.SOUND_BGM_BOSS;
							GameCanvas.sound.start(BGM, GameCanvas.sound.music,
									GameCanvas.sound.effects);
							addUnitToUnits(Map.mapWidth, roadLine,
									(byte) 10, c.camp);
							destroyEffOver = false;
							break;
						case 16:
							GameCanvas.sound.paused(BGM);
							BGM = Sound.SOUND_BGM_BOSS;
							GameCanvas.sound.start(BGM, GameCanvas.sound.music,
									GameCanvas.sound.effects);
							addUnitToUnits(Map.mapWidth, roadLine,
									(byte) 11, c.camp);
							destroyEffOver = false;
							break;
						case 19:
							GameCanvas.sound.paused(BGM);
							BGM = Sound.SOUND_BGM_BOSS;
							GameCanvas.sound.start(BGM, GameCanvas.sound.music,
									GameCanvas.sound.effects);
							addUnitToUnits(Map.mapWidth, roadLine,
									(byte) 12, c.camp);
							destroyEffOver = false;
							break;

						default:
							break;
						}
					}
				}

			}
		}
	}

	/**
	 * Two living units of the same camp that are both in state 0 and share exactly the same x are
	 * split by moving u 2 pixels one way or the other. If either unit is in another state, nothing
	 * happens.
	 */
	public void dealReviseUnitPos(Unit u, Unit u2) {

		if (u != u2) {
			if (u.camp == u2.camp) {
				if (u.hp > 0 && u2.hp > 0) {
					if (u.st != 0 || u2.st != 0) {
						return;
					}
					if (u.x == u2.x) {
						u.setLocationByInjure(u.x, u.y, u.x
								+ (GameTools.nextInt(1) == 0 ? 2 : -2), u.y,
								(byte) 0, (byte) 1, 0);
					}
				}
			}
		}
	}

	/**
	 * Type 4 never attacks castles, and a unit attacks a castle only when it has no unit target,
	 * so units come first.
	 */
	public void attackCastle(Unit u, Castle c) {
		if (u.type != 4) {
			if (u.hp > 0 && c.hp > 0) {
				if (u.attLinkUnit[0] == -1) {
					float x = u.x;
					if (GameCanvas
							.rectHitRect(
									x
											+ (u.camp == 0 ? u.w / 2
													: -u.w / 2 - u.attRange),
									u.y - 2, u.attRange, 2, c.x - c.w / 2,
									c.y - c.h, c.w, c.h)) {
						// Entering reach stops the walk (state 1 to 0). The castle is linked as a
						// target, and the attack starts (state 2) once the cooldown allows.
						if (u.st == 1) {
							u.setST((byte) 0);
						}
						u.attLinkCastle = c.camp;
						if (u.attNextTime == 0 || timeF == u.attNextTime) {
							if (u.st != 2) {
								u.setST((byte) 2);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Castle defence. The first pass counts living enemies inside a band attRange wide on both
	 * sides of the castle body, and the second pass collects their IDs.
	 */
	public void attackUnit(Castle c) {
		if (c.hp > 0) {
			short attUnitNum = 0;
			for (int i = 0; i < units.size(); i++) {
				Unit u = units.elementAt(i);
				if (u.hp > 0 && c.camp != u.camp) {
					if (GameCanvas
							.rectHitRect(c.x - c.w / 2 - c.attRange, c.y - 2,
									c.w + c.attRange * 2, 2, u.x - u.w / 2, u.y
											- u.h, u.w, u.h)) {
						attUnitNum++;

					}
				}
			}
			// No enemy in range clears all target slots and the cooldown, so the next enemy is
			// shot at once.
			if (attUnitNum == 0) {
				for (int i = 0; i < c.attLinkUnit.length; i++) {
					c.attLinkUnit[i] = -1;
				}
				c.attNextTime = 0;
				return;
			}

			System.out.println("<<<<<<<<<<<<<<<<<<<< attUnitNum : " + attUnitNum
					+ " >>>>>>>>>>>>>>>>>>>>>>");
			// The second pass stops after attUnitNum IDs, matching the count from the first pass.
			int[] attUnitPro = new int[attUnitNum];
			byte proIdx = 0;
			for (int i = 0; i < units.size(); i++) {
				Unit u = units.elementAt(i);
				if (u.hp > 0 && c.camp != u.camp) {
					if (GameCanvas
							.rectHitRect(c.x - c.w / 2 - c.attRange, c.y - 2,
									c.w + c.attRange * 2, 2, u.x - u.w / 2, u.y
											- u.h, u.w, u.h)) {
						attUnitPro[proIdx] = u.ID;
						if (proIdx >= attUnitNum - 1) {
							break;
						}
						proIdx++;
					}
				}
			}

			// Only empty slots are refilled, with a random candidate; a candidate is used directly
			// when there is only one.
			for (int i = 0; i < c.attLinkUnit.length; i++) {
				if (c.attLinkUnit[i] == -1) {
					c.attLinkUnit[i] = attUnitPro[attUnitNum > 1 ? GameTools
							.nextInt(attUnitNum - 1) : 0];
					System.out.println("<<<<<<<<<<<<<<<<<<<< attLinkUnit : "
							+ c.attLinkUnit[i] + " >>>>>>>>>>>>>>>>>>>>>>");
				}
			}
			System.out.println("<<<<<<<<<<<<<<<<<<<<城堡准备攻击单位>>>>>>>>>>>>>>>>>>>>>>");

			// Fires only when the cooldown is clear or due this tick, and only on a logic tick.
			if (c.attNextTime == 0 || timeF == c.attNextTime) {
			} else {
				return;
			}

			if (GameCanvas.gameIndex
					% GameTools.getFrame(0.1F) != 0) {
				return;
			}
			System.out.println("<<<<<<<<<<<<<<<<<<<<城堡准备箭矢>>>>>>>>>>>>>>>>>>>>>>");

			// One bullet per slot whose unit still exists, aimed at half the target's height, with
			// damage chosen at random between att_ll and att_ul.
			for (int i = 0; i < c.attLinkUnit.length; i++) {
				if (getUnitByID(c.attLinkUnit[i]) != null) {
					addBulletToBullets(
							c.x,
							c.y - c.h
									+ GameTools.nextInt(c.h / 2),
							getUnitByID(c.attLinkUnit[i]).x,
							getUnitByID(c.attLinkUnit[i]).y
									- getUnitByID(c.attLinkUnit[i]).h / 2,
							(byte) 0, c.camp,
							(short) GameTools.nextInt(c.att_ll, c.att_ul),
							c.attLinkUnit[i], -1);
					GameCanvas.sound.start(Sound.SOUND_ATT_GJ,
							GameCanvas.sound.music, GameCanvas.sound.effects);
				}
			}
			// Next volley attSpeed * 10 ticks later: with attSpeed 2 and timeF 100, at tick 120.
			c.attNextTime = timeF + c.attSpeed * 10;
		}
	}

	/**
	 * Healer (type 4) targeting. Candidates are living, hurt units of the same camp whose bodies
	 * overlap the healer's two-sided band, and the healer itself can be one. Each candidate is
	 * marked when any living enemy has it as a target.
	 */
	public void cureUnit(Unit u) {
		if (u.type == 4) {
			if (u.hp > 0) {
				short cureUnitNum = 0;
				for (int i = 0; i < units.size(); i++) {
					Unit u2 = units.elementAt(i);
					if (u.camp == u2.camp && u2.hp > 0) {
						if (u2.hp != u2.hpMax) {
							if (GameCanvas
									.rectHitRect(u.x - u.w / 2 - u.attRange,
											u.y - 2, u.w + u.attRange * 2, 2,
											u2.x - u2.w / 2, u2.y - u2.h, u2.w,
											u2.h)) {
								cureUnitNum++;
							}
						}
					}
				}
				// With no one hurt in reach, the heal target is cleared.
				if (cureUnitNum == 0) {
					u.attLinkUnit[0] = -1;
					return;
				}
				// per candidate: [0] unit ID, [1] 1 if an enemy is attacking it
				int[][] cureUnitPro = new int[cureUnitNum][2];
				byte proIdx = 0;
				for (int i = 0; i < units.size(); i++) {
					Unit u2 = units.elementAt(i);

					if (u.camp == u2.camp && u2.hp > 0) {
						if (u2.hp != u2.hpMax) {
							if (GameCanvas
									.rectHitRect(u.x - u.w / 2 - u.attRange,
											u.y - 2, u.w + u.attRange * 2, 2,
											u2.x - u2.w / 2, u2.y - u2.h, u2.w,
											u2.h)) {

								cureUnitPro[proIdx][0] = u2.ID;
								// Marks the candidate as under attack when any living enemy
								// targets it.
								for (int j = 0; j < units.size(); j++) {
									Unit u3 = units.elementAt(j);
									if (u3.camp != u.camp && u3.hp > 0) {
										if (u3.attLinkUnit[0] == cureUnitPro[proIdx][0]) {
											cureUnitPro[proIdx][1] = 1;
											break;
										}
									}
								}
								if (proIdx >= cureUnitPro.length - 1) {
									break;
								}
								proIdx++;
							}
						}
					}
				}

				// Starts the heal action whenever the cooldown allows, before choosing who
				// receives it.
				if ((u.attNextTime == 0 || timeF == u.attNextTime)
						&& u.st != 2) {
					u.setST((byte) 2);
				}

				// Choice order: an ally under attack, then the healer under attack, then any other
				// hurt ally, then the healer itself. The first match in unit-list order wins.
				for (int i = 0; i < cureUnitPro.length; i++) {
					if (cureUnitPro[i][1] == 1) {
						if (u.ID != cureUnitPro[i][0]) {
							u.attLinkUnit[0] = cureUnitPro[i][0];
							return;
						}
					}
				}
				for (int i = 0; i < cureUnitPro.length; i++) {
					if (cureUnitPro[i][1] == 1) {
						u.attLinkUnit[0] = cureUnitPro[i][0];
						return;
					}
				}
				for (int i = 0; i < cureUnitPro.length; i++) {
					if (cureUnitPro[i][1] == 0) {
						if (u.ID != cureUnitPro[i][0]) {
							u.attLinkUnit[0] = cureUnitPro[i][0];
							return;
						}
					}
				}
				for (int i = 0; i < cureUnitPro.length; i++) {
					if (cureUnitPro[i][1] == 0) {
						u.attLinkUnit[0] = cureUnitPro[i][0];
						return;
					}
				}
			}
		}
	}

	/**
	 * A type-3 unit sets aura on each living unit of its camp to whether its body overlaps the
	 * type-3 unit's two-sided band, so units that leave the band lose it.
	 */
	public void auraUnit(Unit u) {
		if (u.type == 3) {
			if (u.hp > 0) {
				for (int i = 0; i < units.size(); i++) {
					Unit u2 = units.elementAt(i);
					if (u.camp == u2.camp && u2.hp > 0) {
						if (GameCanvas.rectHitRect(u.x - u.w / 2 - u.attRange,
								u.y - 2, u.w + u.attRange * 2, 2, u2.x - u2.w
										/ 2, u2.y - u2.h, u2.w, u2.h)) {
							u2.aura = true;
						} else {
							u2.aura = false;
						}
					}
				}
			}
		}
	}

	/**
	 * Types 3 and 4 have their own AI, types 0 to 2 and 5 to 12 share AI, and any other type gets
	 * none.
	 */
	public void AI_ALL(Unit u, Unit u2) {
		switch (u.type) {
		case 0:
			AI(u, u2);
			break;
		case 1:
			AI(u, u2);
			break;
		case 2:
			AI(u, u2);
			break;
		case 3:
			AI3(u, u2);
			break;
		case 4:
			AI2(u, u2);
			break;
		case 5:
			AI(u, u2);
			break;
		case 6:
			AI(u, u2);
			break;
		case 7:
			AI(u, u2);
			break;
		case 8:
			AI(u, u2);
			break;
		case 9:
			AI(u, u2);
			break;
		case 10:
			AI(u, u2);
			break;
		case 11:
			AI(u, u2);
			break;
		case 12:
			AI(u, u2);
			break;

		default:
			break;
		}
	}

	/**
	 * Against a living enemy within the front reach strip: stop walking, keep the first target
	 * (attLinkUnit is set only when empty), and drop any castle target.
	 */
	public void AI(Unit u, Unit u2) {
		if (u != u2) {
			if (u.camp != u2.camp) {
				if (u.hp > 0 && u2.hp > 0) {
					float x = u.x;
					if (GameCanvas
							.rectHitRect(
									x
											+ (u.camp == 0 ? u.w / 2
													: -u.w / 2 - u.attRange),
									u.y - 2, u.attRange, 2, u2.x - u2.w / 2,
									u2.y - u2.h, u2.w, u2.h)) {
						if (u.st == 1) {
							u.setST((byte) 0);
						}
						if (u.attLinkUnit[0] == -1) {
							u.attLinkUnit[0] = u2.ID;
						}
						u.attLinkCastle = -1;
						// Types 7 to 12 take state 3 instead of 2 when GameTools.nextInt(100) is
						// below 20. Neither state is set while the unit is already in one, so an
						// attack in progress is not restarted.
						if (u.attNextTime == 0 || timeF == u.attNextTime) {
							if (u.type == 7
									|| u.type == 8
									|| u.type == 9
									|| u.type == 10
									|| u.type == 11
									|| u.type == 12) {
								if (GameTools.nextInt(100) < 20) {
									if (u.st != 2
											&& u.st != 3) {
										u.setST((byte) 3);
									}
								} else {
									if (u.st != 2
											&& u.st != 3) {
										u.setST((byte) 2);
									}
								}
							} else {
								if (u.st != 2) {
									u.setST((byte) 2);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The healer only stops walking when a living enemy, or a hurt unit of its own camp, is inside
	 * its two-sided band. There is no u != u2 test, so it also stops for its own wounds. cureUnit
	 * sets the attack state.
	 */
	public void AI2(Unit u, Unit u2) {
		if (u.hp > 0 && u2.hp > 0) {
			if (GameCanvas
					.rectHitRect(u.x - u.w / 2 - u.attRange, u.y - 2, u.w
							+ u.attRange * 2, 2, u2.x - u2.w / 2, u2.y - u2.h,
							u2.w, u2.h)) {
				if (u.camp != u2.camp) {
					if (u.st == 1) {
						u.setST((byte) 0);
					}
				} else {
					if (u2.hp < u2.hpMax) {
						if (u.st == 1) {
							u.setST((byte) 0);
						}
					}
				}
			}
		}
	}

	/**
	 * Type 3 stops and enters state 2 near living enemies, and near same-camp units whose type is
	 * not 1, 2, 3, 4 or 6. It never sets a unit target.
	 */
	public void AI3(Unit u, Unit u2) {
		if (u != u2) {
			if (u.hp > 0 && u2.hp > 0) {
				if (u.camp != u2.camp
						|| !(u2.type == 3
								|| u2.type == 2
								|| u2.type == 1
								|| u2.type == 6 || u2.type == 4)) {
					float x = u.x;
					if (GameCanvas
							.rectHitRect(
									x
											+ (u.camp == 0 ? u.w / 2
													: -u.w / 2 - u.attRange),
									u.y - 2, u.attRange, 2, u2.x - u2.w / 2,
									u2.y - u2.h, u2.w, u2.h)) {
						if (u.st == 1) {
							u.setST((byte) 0);
						}

						if (u.attNextTime == 0 || timeF == u.attNextTime) {
							if (u.st != 2) {
								u.setST((byte) 2);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * A slot fires on the frame its countdown reaches 0. Only the spawn, the cooldown and the cost
	 * happen here.
	 */
	public void dealGiveUnit() {
		if (castle_red != null && castle_red.hp > 0) {
			for (int i = 0; i < waitTime_giveUnit.length; i++) {
				if (waitTime_giveUnit[i] > 0) {
					waitTime_giveUnit[i]--;
					if (waitTime_giveUnit[i] == 0) {
						// In mode 0 ranks 11 and 15, a type-7 slot is skipped, with no unit,
						// cooldown or cost.
						if ((mode == 0
								&& (rank == 11 || rank == 15))
								&& castle_red.giveUnit[i] == 7) {
							continue;
						}
						// Player units appear at the castle's right edge.
						addUnitToUnits(
								castle_red.x + castle_red.w / 2,
								castle_red.y,
								castle_red.giveUnit[i],
								castle_red.camp);
						castle_red.curFreezeTimeUnit[i] = Data.e_freezeTimeUnit[i];
						// The secondary pool pays first: with gold2 30 and a price of 50, gold2
						// goes to -20, so gold loses 20 and gold2 becomes 0.
						if (gold2 > 0) {
							gold2 -= Data.e_unitsPrice[i];
							if (gold2 < 0) {
								gold -= (0 - gold2);
								gold2 = 0;
							}
						} else {
							gold -= Data.e_unitsPrice[i];
						}
						if (energy2 > 0) {
							energy2 -= Data.e_unitsPrice2[i];
							if (energy2 < 0) {
								energy -= (0 - energy2);
								energy2 = 0;
							}
						} else {
							energy -= Data.e_unitsPrice2[i];
						}
						// Saved after every purchase, so the spent pools are what is stored.
						GameCanvas.saveRMS();
					}
				}
			}
		} else {
			System.out
					.println("<<<<<<<<<<dealGiveUnit fail ：castle_red == null>>>>>>>>>>");
		}
	}

	/**
	 * Scripted CPU casts. Each entry of Data.c_giveSkillCPU[rank] (mode 0, ranks 5 to 19) or
	 * Data.c_giveSkillCPU2 (mode 1) is {period, skill}. Data.gscIndex steps through the entries,
	 * and each fires when timeB2 is a multiple of its period.
	 */
	public void dealGiveSkillCPU() {
		if (GameCanvas.gameStatus != GameCanvas.ST_MENU
				&& GameCanvas.gameStatus != GameCanvas.ST_QUIT) {

			if (castle_black != null && castle_black.hp > 0) {
				// After the script wraps, timeB2 is 0, and this check waits for the next tick
				// before anything is cast.
				if (timeB2 != 0) {
					switch (mode) {
					case 0:
						switch (rank) {
						case 5:
						case 6:
						case 7:
						case 8:
						case 9:
						case 10:
						case 11:
						case 12:
						case 13:
						case 14:
						case 15:
						case 16:
						case 17:
						case 18:
						case 19:
							// Same single-firing guard as in dealGiveUnitCPU, because timeB2 holds
							// its value between ticks. This break leaves only the rank switch, so
							// the HP-band checks below still run.
							if (timeB2 % Data.c_giveSkillCPU[rank][Data.gscIndex][0] == 0) {
								if (GameCanvas.gameIndex % GameTools.getFrame(0.1F) != 0) {
									break;
								}
								switch (Data.c_giveSkillCPU[rank][Data.gscIndex][1]) {
								case 0:
									// Skill 0 heals around the leftmost living camp-1 unit, 150
									// pixels past it: a unit at x 900 gives 1050. mapWidth * 2
									// marks that none was found, and the cast then goes to the
									// centre of the view, 427 - setOffX.
									float csx = Map.mapWidth * 2;
									for (int i = 0; i < units.size(); i++) {
										Unit u = units.elementAt(i);
										if (u.hp > 0
												&& u.camp != 0) {
											if (u.x < csx) {
												csx = u.x;
											}
										}
									}
									csx += 150;
									if (csx == Map.mapWidth * 2 + 150) {
										csx = 427 - Map.setOffX;
									}
									dealUseSkill(castle_black, csx, roadLine - 100);
									break;
								case 1:
									// Skill 1 strikes 100 pixels to the left of the leftmost
									// living camp-1 unit, which is the one furthest toward the
									// player, with the same fallback to the centre of the view.
									csx = Map.mapWidth * 2;
									for (int i = 0; i < units.size(); i++) {
										Unit u = units.elementAt(i);
										if (u.hp > 0
												&& u.camp != 0) {
											if (u.x < csx) {
												csx = u.x;
											}
										}
									}
									csx -= 100;
									if (csx == Map.mapWidth * 2 - 100) {
										csx = 427 - Map.setOffX;
									}
									dealUseSkill2(castle_black, csx, roadLine);
									break;
								case 2:
									dealUseSkill3(castle_black);
									break;
								case 3:
									dealUseSkill4(castle_black);
									break;

								default:
									break;
								}
								// After the last entry the index and timeB2 go back to 0, so the
								// script starts again.
								if (++Data.gscIndex == Data.c_giveSkillCPU[rank].length) {
									Data.gscIndex = 0;
									timeB2 = 0;
								}
							}
							break;

						default:
							break;
						}
						// For ranks 8 to 19, the castle also casts once on entering each HP band:
						// 80–60%, 60–40%, 40–20% and below 20%. With hpMax 1000 the first band is
						// hp 600 to 799. Each band's gsc flag makes it fire only once per level.
						if (rank == 8 || rank == 9 || rank == 10
								|| rank == 11 || rank == 12 || rank == 13
								|| rank == 14 || rank == 15 || rank == 16
								|| rank == 17 || rank == 18 || rank == 19) {
							if (castle_black.hp < castle_black.hpMax * 80 / 100
									&& castle_black.hp >= castle_black.hpMax * 60 / 100) {
								if (gsc[0]) {
									switch (rank) {
									case 8:
										dealUseSkill2(
												castle_black,
												castle_black.x
														- castle_black.w
														/ 2 - 50,
												roadLine);
										break;
									case 9:
									case 10:
									case 11:
									case 12:
										dealUseSkill2(
												castle_black,
												castle_black.x
														- castle_black.w
														/ 2 - 50,
												roadLine);
										break;
									case 13:
										dealUseSkill4(castle_black);
										break;
									case 14:
										dealUseSkill2(
												castle_black,
												castle_black.x
														- castle_black.w
														/ 2 - 50,
												roadLine);
										break;
									case 15:
									case 16:
									case 17:
										dealUseSkill2(
												castle_black,
												castle_black.x
														- castle_black.w
														/ 2 - 50,
												roadLine);
										break;
									case 18:
										dealUseSkill4(castle_black);
										break;
									case 19:
										dealUseSkill4(castle_black);
										break;

									default:
										break;
									}
									// After the rank-specific cast, this band always adds a
									// dealUseSkill2 in front of the castle. The break then leaves
									// the mode switch.
									dealUseSkill2(
											castle_black,
											castle_black.x - castle_black.w
													/ 2 - 50, roadLine);
									// The first band's flag is cleared even on ranks that matched
									// no case, so its extra arrow strike happens only once.
									gsc[0] = false;
								}
								break;
							}
							// The lower bands are tested in an else chain, so a frame acts on at
							// most one band.
							if (castle_black.hp < castle_black.hpMax * 60 / 100
									&& castle_black.hp >= castle_black.hpMax * 40 / 100) {
								if (gsc[1]) {
									switch (rank) {
									case 8:
										dealUseSkill2(
												castle_black,
												castle_black.x
														- castle_black.w
														/ 2 - 50,
												roadLine);
										break;
									case 9:
									case 10:
									case 11:
									case 12:
										dealUseSkill2(
												castle_black,
												castle_black.x
														- castle_black.w
														/ 2 - 50,
												roadLine);
										break;
									case 13:
										dealUseSkill4(castle_black);
										break;
									case 14:
										dealUseSkill2(
												castle_black,
												castle_black.x
														- castle_black.w
														/ 2 - 50,
												roadLine);
										break;
									case 15:
									case 16:
									case 17:
										dealUseSkill4(castle_black);
										break;
									case 18:
										dealUseSkill4(castle_black);
										break;
									case 19:
										dealUseSkill4(castle_black);
										break;

									default:
										break;
									}
									gsc[1] = false;
								}
							} else {
								if (castle_black.hp < castle_black.hpMax * 40 / 100
										&& castle_black.hp >= castle_black.hpMax * 20 / 100) {
									if (gsc[2]) {
										switch (rank) {
										case 8:
											dealUseSkill2(
													castle_black,
													castle_black.x
															- castle_black.w
															/ 2 - 50,
													roadLine);
											break;
										case 9:
										case 10:
										case 11:
										case 12:
											dealUseSkill2(
													castle_black,
													castle_black.x
															- castle_black.w
															/ 2 - 50,
													roadLine);
											break;
										case 13:
											dealUseSkill4(castle_black);
											break;
										case 14:
											dealUseSkill4(castle_black);
											break;
										case 15:
										case 16:
										case 17:
											dealUseSkill2(
													castle_black,
													castle_black.x
															- castle_black.w
															/ 2 - 50,
													roadLine);
											break;
										case 18:
											dealUseSkill4(castle_black);
											break;
										case 19:
											dealUseSkill4(castle_black);
											break;

										default:
											break;
										}
										gsc[2] = false;
									}
								} else {
									if (castle_black.hp < castle_black.hpMax * 20 / 100
											&& gsc[3]) {
										switch (rank) {
										case 8:
											dealUseSkill2(
													castle_black,
													castle_black.x
															- castle_black.w
															/ 2 - 50,
													roadLine);
											break;
										case 9:
										case 10:
										case 11:
										case 12:
											dealUseSkill4(castle_black);
											break;
										case 13:
											dealUseSkill4(castle_black);
											break;
										case 14:
											dealUseSkill4(castle_black);
											break;
										case 15:
										case 16:
										case 17:
											dealUseSkill4(castle_black);
											break;
										case 18:
											dealUseSkill4(castle_black);
											break;
										case 19:
											dealUseSkill4(castle_black);
											break;

										default:
											break;
										}
										gsc[3] = false;
									}
								}
							}
						}
						break;
					case 1:
						if (timeB2 % Data.c_giveSkillCPU2[Data.gscIndex][0] == 0) {
							if (GameCanvas.gameIndex % GameTools.getFrame(0.1F) != 0) {
								break;
							}
							switch (Data.c_giveSkillCPU2[Data.gscIndex][1]) {
							case 0:
								float csx = Map.mapWidth * 2;
								for (int i = 0; i < units.size(); i++) {
									Unit u = units.elementAt(i);
									if (u.hp > 0 && u.camp != 0) {
										if (u.x < csx) {
											csx = u.x;
										}
									}
								}
								csx += 150;
								if (csx == Map.mapWidth * 2 + 150) {
									csx = 427 - Map.setOffX;
								}
								dealUseSkill(castle_black, csx, roadLine - 100);
								break;
							case 1:
								csx = Map.mapWidth * 2;
								for (int i = 0; i < units.size(); i++) {
									Unit u = units.elementAt(i);
									if (u.hp > 0 && u.camp != 0) {
										if (u.x < csx) {
											csx = u.x;
										}
									}
								}
								csx -= 100;
								if (csx == Map.mapWidth * 2 - 100) {
									csx = 427 - Map.setOffX;
								}
								dealUseSkill2(castle_black, csx, roadLine);

								break;
							case 2:
								dealUseSkill3(castle_black);
								break;
							case 3:
								dealUseSkill4(castle_black);
								break;

							default:
								break;
							}
							if (++Data.gscIndex == Data.c_giveSkillCPU2.length) {
								Data.gscIndex = 0;
								timeB2 = 0;
							}
						}
						break;

					default:
						break;
					}
				}
			} else {
				System.out
						.println("<<<<<<<<<<dealGiveUnitCPU fail ：castle_black == null>>>>>>>>>>");
			}
		}
	}

	/**
	 * Scripted CPU spawns. Each entry of Data.c_giveUnitCPU[rank] (mode 0) or Data.c_giveUnitCPU2
	 * (mode 1) is {period, unit type}, and Data.gucIndex steps through them.
	 */
	public void dealGiveUnitCPU() {
		if (GameCanvas.gameStatus != GameCanvas.ST_MENU
				&& GameCanvas.gameStatus != GameCanvas.ST_QUIT) {
			if (castle_black != null && castle_black.hp > 0) {
				if (timeB != 0) {
					switch (mode) {
					case 0:
						// timeB changes only on ticks, so the modulo stays true for every frame
						// until the next tick. The frame check lets one spawn through per matching
						// tick: with period 30, spawns come at timeB 30, 60 and so on.
						if (timeB % Data.c_giveUnitCPU[rank][Data.gucIndex][0] == 0) {
							if (GameCanvas.gameIndex % GameTools.getFrame(0.1F) != 0) {
								break;
							}

							// CPU units appear at the castle's left edge, the side facing the
							// player.
							addUnitToUnits(
									castle_black.x - castle_black.w / 2,
									castle_black.y,
									(byte) Data.c_giveUnitCPU[rank][Data.gucIndex][1],
									castle_black.camp);
							// On wrap, timeB is set to the first entry's period instead of 0.
							if (++Data.gucIndex == Data.c_giveUnitCPU[rank].length) {
								Data.gucIndex = 0;
								timeB = Data.c_giveUnitCPU[rank][Data.gucIndex][0];
							}
						}
						break;
					case 1:
						if (timeB % Data.c_giveUnitCPU2[Data.gucIndex][0] == 0) {
							if (GameCanvas.gameIndex % GameTools.getFrame(0.1F) != 0) {
								break;
							}
							addUnitToUnits(
									castle_black.x - castle_black.w / 2,
									castle_black.y,
									(byte) Data.c_giveUnitCPU2[Data.gucIndex][1],
									castle_black.camp);
							if (++Data.gucIndex == Data.c_giveUnitCPU2.length) {
								Data.gucIndex = 0;
								timeB = Data.c_giveUnitCPU2[Data.gucIndex][0];
							}
						}
						break;

					default:
						break;
					}
				}
			} else {
				System.out
						.println("<<<<<<<<<<dealGiveUnitCPU fail ：castle_black == null>>>>>>>>>>");
			}
		}
	}

	/**
	 * When a skill countdown reaches 0 and that skill is off cooldown, the skill in
	 * castle_red.skill[i] is selected. castle_red.skill is null on some levels, so a countdown
	 * must not be armed then.
	 */
	public void dealSkillButton() {
		if (castle_red != null && castle_red.hp > 0) {
			for (int i = 0; i < waitTime_skill.length; i++) {
				if (waitTime_skill[i] > 0) {
					waitTime_skill[i]--;
					if (waitTime_skill[i] == 0) {
						if (castle_red.curFreezeTimeSkill[i] == 0) {

							isSkill = true;
							skillIndex = castle_red.skill[i];
							System.out
									.println("<<<<<<<<<<点击技能>>>>>>>>>>>");
							// Skills 2 and 3 need no target and are cast at once; skills 0 and 1
							// leave isSkill set until a target is chosen.
							if (skillIndex == 2) {
								dealUseSkill3(castle_red);
								isSkill = false;
							} else if (skillIndex == 3) {
								dealUseSkill4(castle_red);
								isSkill = false;
							}
						}
					}
				}
			}
		} else {
			System.out
					.println("<<<<<<<<<<dealSkillButton fail ：castle_red == null>>>>>>>>>>");
		}

	}

	/**
	 * Countdown for the cancel button; on reaching 0 the skill waiting for a target is dropped.
	 */
	public void dealSkillCancelButton() {
		if (waitTime_cancelSkill > 0) {
			waitTime_cancelSkill--;
			if (waitTime_cancelSkill == 0) {
				isSkill = false;
			}
		}
	}

	/**
	 * On reaching 0 the upgrade is charged with the same secondary-first rule, saved, and then
	 * applied. castle_red must be non-null here.
	 */
	public void dealUpgradeButton() {
		if (waitTime_upgrade > 0) {
			waitTime_upgrade--;
			if (waitTime_upgrade == 0) {
				if (gold2 > 0) {
					gold2 -= castle_red.needGold;
					if (gold2 < 0) {
						gold -= (0 - gold2);
						gold2 = 0;
					}
				} else {
					gold -= castle_red.needGold;
				}
				if (energy2 > 0) {
					energy2 -= castle_red.needEnergy;
					if (energy2 < 0) {
						energy -= (0 - energy2);
						energy2 = 0;
					}
				} else {
					energy -= castle_red.needEnergy;
				}
				GameCanvas.saveRMS();

				dealUpgrade(castle_red);
			}
		}
	}

	/**
	 * Raises the level by one, up to 3, and rebuilds the castle through initCastle at its usual
	 * spot: 81 from the left edge, or 81 from Map.mapWidth for camp 1.
	 */
	public void dealUpgrade(Castle c) {
		if (c != null && c.hp > 0) {
			boolean canUpgrade = true;

			// In mode 0 rank 1, the player's castle loses canUpgrade after this upgrade, so only
			// one upgrade is possible there.
			if (c.camp == 0) {
				switch (mode) {
				case 0:
					switch (rank) {
					case 1:
						canUpgrade = false;
						break;

					default:
						break;
					}
					break;

				default:
					break;
				}
			}

			if (c.level < 3) {
				c.level++;
				byte[] castle_redSkill;
				// Ranks 10 and 15 of mode 0 keep the player without skills, as initStoryMode sets
				// them up.
				if (c.camp == 0
						&& mode == 0
						&& (rank == 10 || rank == 15)) {
					castle_redSkill = null;
				} else {
					castle_redSkill = Data.c_skill[c.level];
				}
				c.initCastle(c.camp == 0 ? 81 : Map.mapWidth
						- 81, roadLine, c.level, 0,
						castle_redSkill, canUpgrade);
			}
		} else {
			System.out
					.println("<<<<<<<<<<dealUpgradeButton fail ：c == null>>>>>>>>>>");
		}
	}

	/**
	 * Heals every living unit of the caster's camp whose body overlaps a 300 by 200 box centred on
	 * (x, y), by 30% of hpMax: hpMax 250 gives 75.
	 */
	public static void dealUseSkill(Castle c, float x, float y) {
		if (units == null || c == null) {
			return;
		}
		boolean hit = false;
		for (int i = 0; i < units.size(); i++) {
			Unit u = units.elementAt(i);
			if (u.hp > 0) {
				if (c.camp == u.camp) {
					if (GameCanvas.rectHitRect(x - 150, y - 100, 300, 200,
							u.x - u.w / 2, u.y - u.h, u.w, u.h)) {
						hit = true;
						u.addHP(u.hpMax * 30 / 100);
					}
				}
			}
		}
		// Effect, cooldown and cost happen only when at least one unit was healed, so a cast that
		// reaches nobody costs nothing. Only camp 0 pays.
		if (hit) {
			addEffectToEffects(x, y, (byte) 0, c.camp);

			if (c.camp == 0) {
				c.curFreezeTimeSkill[0] = Data.e_freezeTimeSkill[0];
				if (energy2 > 0) {
					energy2 -= Data.e_skillPrice[0];
					if (energy2 < 0) {
						energy -= (0 - energy2);
						energy2 = 0;
					}
				} else {
					energy -= Data.e_skillPrice[0];
				}
				GameCanvas.saveRMS();
			}
			System.out.println("<<<<<<<<<<技能  众神庇佑给单位加血>>>>>>>>>>>");
		}
		System.out.println("<<<<<<<<<<技能  众神庇佑释放完毕>>>>>>>>>>>");
	}

	/**
	 * This only records the strike point and duration; dealReduceHP spawns the effects. Only camp
	 * 0 pays and gets a cooldown, so the CPU castle casts for nothing.
	 */
	public static void dealUseSkill2(Castle c, float x, float y) {
		if (c == null) {
			return;
		}
		// dealReduceHP reads this point. A skillTime[1] of 45 gives 45 ticks of arrows.
		c.skillareax = x;
		c.skillareay = y;
		c.skillTime[1] = 45;
		if (c.camp == 0) {
			c.curFreezeTimeSkill[1] = Data.e_freezeTimeSkill[1];
			if (energy2 > 0) {
				energy2 -= Data.e_skillPrice[1];
				if (energy2 < 0) {
					energy -= (0 - energy2);
					energy2 = 0;
				}
			} else {
				energy -= Data.e_skillPrice[1];
			}
			GameCanvas.saveRMS();
		}
		System.out.println("<<<<<<<<<<技能  箭神之怒释放完毕>>>>>>>>>>>");

	}

	/**
	 * Plays the effect at the centre of the view. skillTime[2] at 200 runs out in dealRemoveAtt
	 * after 20 steps of 10.
	 */
	public static void dealUseSkill3(Castle c) {
		if (c == null) {
			return;
		}
		addEffectToEffects(427 - Map.setOffX, 240, (byte) 2, c.camp);
		c.skillTime[2] = 200;
		if (c.camp == 0) {
			c.curFreezeTimeSkill[2] = Data.e_freezeTimeSkill[2];
			if (energy2 > 0) {
				energy2 -= Data.e_skillPrice[2];
				if (energy2 < 0) {
					energy -= (0 - energy2);
					energy2 = 0;
				}
			} else {
				energy -= Data.e_skillPrice[2];
			}
			GameCanvas.saveRMS();
		}

		System.out.println("<<<<<<<<<<技能  战神光环释放完毕>>>>>>>>>>>");
	}

	public static void dealUseSkill4(Castle c) {
		if (c == null) {
			return;
		}

		// 100 gives ten fireballs, one every 10 ticks, in dealAddFireBall.
		c.skillTime[3] = 5 * 20;
		if (c.camp == 0) {
			c.curFreezeTimeSkill[3] = Data.e_freezeTimeSkill[3];
			if (energy2 > 0) {
				energy2 -= Data.e_skillPrice[3];
				if (energy2 < 0) {
					energy -= (0 - energy2);
					energy2 = 0;
				}
			} else {
				energy -= Data.e_skillPrice[3];
			}
			GameCanvas.saveRMS();
		}

		System.out.println("<<<<<<<<<<技能  众神咆哮释放完毕>>>>>>>>>>>");

	}

	/**
	 * Arrow rain. On each logic tick while skillTime[1] is positive, two arrow effects (type 1)
	 * land at random x near skillareax on the road, and the counter drops by 1.
	 */
	public void dealReduceHP(Castle c) {
		if (c != null) {
			if (c.skillTime[1] > 0) {
				if (timeF % 1 == 0) {
					if (GameCanvas.gameIndex % GameTools.getFrame(0.1F) != 0) {
						return;
					}
					if (c.skillTime[1] % 1 == 0) {
						addEffectToEffects(c.skillareax - 60
								+ GameTools.nextInt(0, 60), roadLine,
								(byte) 1, c.camp);
						addEffectToEffects(c.skillareax - 60
								+ GameTools.nextInt(0, 60), roadLine,
								(byte) 1, c.camp);
						GameCanvas.sound.start(Sound.SOUND_JSZN,
								GameCanvas.sound.music, GameCanvas.sound.effects);

					}

					c.skillTime[1]--;
				}
			}
		}
	}

	/**
	 * Every 10 ticks skillTime[2] drops by 10. At exactly 0, aura2 is cleared on the caster's
	 * living units, so the starting value must be a multiple of 10.
	 */
	public void dealRemoveAtt(Castle c) {
		if (c != null) {
			if (c.skillTime[2] > 0) {
				if (timeF % 10 == 0) {
					if (GameCanvas.gameIndex % GameTools.getFrame(0.1F) != 0) {
						return;
					}
					c.skillTime[2] -= 10;
					if (c.skillTime[2] == 0) {
						for (int i = 0; i < units.size(); i++) {
							Unit u = units.elementAt(i);
							if (u.hp > 0) {
								if (c.camp == u.camp) {
									u.aura2 = false;
								}
							}
						}
						System.out.println("<<<<<<<<<<单位失去战神光环>>>>>>>>>>>");
					}
				}
			}
		}
	}

	/**
	 * Every 10 ticks a fireball (type 3) falls at a random x between c.w and mapWidth - c.w. The
	 * counter drops only while it is a multiple of 10, so dealUseSkill4 must set a multiple of 10.
	 */
	public void dealAddFireBall(Castle c) {
		if (c != null) {
			if (c.skillTime[3] > 0) {
				if (timeF % 10 == 0) {
					if (GameCanvas.gameIndex % GameTools.getFrame(0.1F) != 0) {
						return;
					}
					if (c.skillTime[3] % 10 == 0) {
						addEffectToEffects(GameTools.nextInt(c.w, Map.mapWidth
								- c.w), roadLine - 103, (byte) 3, c.camp);
						c.skillTime[3] -= 10;
					}
				}
			}
		}
	}

	/**
	 * Cooldowns drop by one per logic tick. next* holds the tick when the next step is due (0
	 * means now), and it is set to timeF + 1, so a cooldown of 20 clears after 20 ticks.
	 */
	public void dealFreezeTime() {
		if (castle_red != null) {
			for (int i = 0; i < castle_red.curFreezeTimeSkill.length; i++) {
				if (castle_red.curFreezeTimeSkill[i] > 0) {
					if (castle_red.nextFreezeTimeSkill[i] == 0
							|| timeF >= castle_red.nextFreezeTimeSkill[i]) {
						castle_red.curFreezeTimeSkill[i]--;
						if (castle_red.curFreezeTimeSkill[i] <= 0) {
							castle_red.curFreezeTimeSkill[i] = 0;
							castle_red.nextFreezeTimeSkill[i] = 0;
						}
						castle_red.nextFreezeTimeSkill[i] = (float) (timeF + 1);
					}
				}
			}
			for (int i = 0; i < castle_red.curFreezeTimeUnit.length; i++) {
				if (castle_red.curFreezeTimeUnit[i] > 0) {
					if (castle_red.nextFreezeTimeUnit[i] == 0
							|| timeF >= castle_red.nextFreezeTimeUnit[i]) {
						castle_red.curFreezeTimeUnit[i]--;
						if (castle_red.curFreezeTimeUnit[i] <= 0) {
							castle_red.curFreezeTimeUnit[i] = 0;
							castle_red.nextFreezeTimeUnit[i] = 0;
						}
						castle_red.nextFreezeTimeUnit[i] = (float) (timeF + 1);
					}
				}
			}
		}
		// Only skill cooldowns are counted down for castle_black.
		if (castle_black != null) {
			for (int i = 0; i < castle_black.curFreezeTimeSkill.length; i++) {
				if (castle_black.curFreezeTimeSkill[i] > 0) {
					if (castle_black.nextFreezeTimeSkill[i] == 0
							|| timeF >= castle_black.nextFreezeTimeSkill[i]) {
						castle_black.curFreezeTimeSkill[i]--;
						if (castle_black.curFreezeTimeSkill[i] <= 0) {
							castle_black.curFreezeTimeSkill[i] = 0;
							castle_black.nextFreezeTimeSkill[i] = 0;
						}
						castle_black.nextFreezeTimeSkill[i] = (float) (timeF + 1);
					}
				}
			}

		}
	}

	/**
	 * Every 10 ticks, drops a random pickup of type 0 to 3 at a random x within the visible width
	 * on the road line.
	 */
	public void dealGiveResource() {
		if (resources != null) {
			if (timeF % 10 == 0) {
				if (GameCanvas.gameIndex % GameTools.getFrame(0.1F) != 0) {
					return;
				}
				addResourceToResources(
						-Map.setOffX + GameTools.nextInt(15, 839),
						roadLine,
						(byte) GameTools.nextInt(0, 4));
			}
		}
	}

	/**
	 * Each add method builds the object, sets it up and appends it. It does nothing while the
	 * vector is still null.
	 */
	public static void addUnitToUnits(float x, float y, byte type, byte camp) {
		if (units != null) {
			unit = new Unit();
			unit.initUnit(x, y, type, camp);
			units.addElement(unit);
			unit = null;
		}
	}

	public static void addBulletToBullets(float x, float y, float dx, float dy,
			byte type, byte camp, short att, int attLinkUnit, int attLinkCastle) {
		if (bullets != null) {
			bullet = new Bullet();
			bullet.initBullet(x, y, dx, dy, type, camp, att, attLinkUnit,
					attLinkCastle);
			bullets.addElement(bullet);
			bullet = null;
		}
	}

	public static void addResourceToResources(float x, float y, byte type) {
		if (resources != null) {
			resource = new Resource();
			resource.initResource(x, y, type);
			resources.addElement(resource);
			resource = null;
		}
	}

	public static void addEffectToEffects(float x, float y, byte type, byte camp) {
		if (effects != null) {
			effect = new Effect();
			effect.initEffect(x, y, type, camp);
			effects.addElement(effect);
			effect = null;
		}
	}

	/**
	 * Linear search by ID, returning null when no unit has it, for example once the unit has been
	 * removed. units must be non-null.
	 */
	public static Unit getUnitByID(int ID) {
		Unit u;
		for (int i = 0; i < units.size(); i++) {
			u = units.elementAt(i);
			if (u.ID == ID) {
				return u;

			}

		}
		u = null;
		return u;
	}

	/**
	 * Builds the intro scene: mode 1 rules, a 1708-wide map, both castles at level 3 with level-3
	 * skills and no upgrades, and six units per side near the middle.
	 */
	public void initOpenData() {
		initGame();
		timeF = 0;
		timeB = 0;
		mode = 1;
		bgType = 1;
		for (int i = 0; i < unitCurNum.length; i++) {
			unitCurNum[i] = 0;
		}
		if (bgType == 0) {
			bgImgIndex = new byte[2];
		}
		map = new Map((short) 1708);
		Map.setShakeTime(0);
		castle_red = new Castle();
		castle_red.initCastle(81, roadLine, 3, 0, Data.c_skill[3], false);
		castle_black = new Castle();
		castle_black.initCastle(Map.mapWidth - 81, roadLine, 3, 1,
				Data.c_skill[3], false);

		addUnitToUnits(Map.mapWidth / 2 - 50, roadLine, (byte) 0, (byte) 0);
		addUnitToUnits(Map.mapWidth / 2 - 100, roadLine, (byte) 2,
				(byte) 0);
		addUnitToUnits(Map.mapWidth / 2 - 95, roadLine, (byte) 1,
				(byte) 0);
		addUnitToUnits(Map.mapWidth / 2 - 120, roadLine, (byte) 4,
				(byte) 0);
		addUnitToUnits(Map.mapWidth / 2 - 200, roadLine, (byte) 6,
				(byte) 0);
		addUnitToUnits(Map.mapWidth / 2 - 300, roadLine, (byte) 5,
				(byte) 0);

		addUnitToUnits(Map.mapWidth / 2 + 200, roadLine, (byte) 0,
				(byte) 1);
		addUnitToUnits(Map.mapWidth / 2 + 300, roadLine, (byte) 3,
				(byte) 1);
		addUnitToUnits(Map.mapWidth / 2 + 250, roadLine, (byte) 4,
				(byte) 1);
		addUnitToUnits(Map.mapWidth / 2 + 250, roadLine, (byte) 6,
				(byte) 1);
		addUnitToUnits(Map.mapWidth / 2 + 220, roadLine, (byte) 5,
				(byte) 1);

	}

	/**
	 * Pans the camera 7 pixels left each frame while timeF is below 24, then back while it is 24
	 * to 35. Every 30 ticks both castles send the same random unit type.
	 */
	public void runOpen() {
		if (timeF < 24) {
			Map.moveScreen(-7);
		} else if (timeF >= 24 && timeF < 36) {
			Map.moveScreen(7);
		}

		if (timeF % 30 == 0) {
			if (GameCanvas.gameIndex % GameTools.getFrame(0.1F) != 0) {
				return;
			}
			byte type = (byte) GameTools.nextInt(6);
			addUnitToUnits(castle_red.x + castle_red.w / 2, castle_red.y, type,
					castle_red.camp);
			addUnitToUnits(castle_black.x - castle_black.w / 2, castle_black.y,
					type, castle_black.camp);
		}
	}

	/**
	 * Fresh empty vectors, and the castles and map dropped; the add methods and drawGame depend on
	 * these vectors.
	 */
	public void initGame() {
		System.out.println("<<<<<<<<<<<<<<<<initGame begin>>>>>>>>>>>>>>>>>");
		units = new Vector<Unit>();
		bullets = new Vector<Bullet>();
		resources = new Vector<Resource>();
		effects = new Vector<Effect>();
		castle_red = null;
		castle_black = null;
		map = null;
		System.out
				.println("<<<<<<<<<<<<<<<<initGame success>>>>>>>>>>>>>>>>>");
	}

	/**
	 * Resets the counters, script positions and one-shot flags, then builds the level by mode.
	 * Zeroing sysTime keeps the timed-rank clock at 600 until the first tick.
	 */
	public void initData() {
		timeF = 0;
		timeB = 0;
		timeB2 = 0;
		rankEnd = false;
		destroyEffOver = false;
		win = false;
		killedNum = 0;
		killEnemyNum = 0;
		score = 0;
		Data.u_attLink = 0;
		Data.gucIndex = 0;
		Data.gscIndex = 0;

		for (int i = 0; i < gsc.length; i++) {
			gsc[i] = true;
		}
		isSkill = false;
		isDrawSkillArea = false;
		// a press still armed when the last battle ended must not fire in this one
		for (int i = 0; i < waitTime_giveUnit.length; i++) {
			// The same reset is applied to every button countdown below.
			waitTime_giveUnit[i] = 0;
		}
		for (int i = 0; i < waitTime_skill.length; i++) {
			waitTime_skill[i] = 0;
		}
		waitTime_upgrade = 0;
		waitTime_cancelSkill = 0;

		for (int i = 0; i < unitCurNum.length; i++) {
			unitCurNum[i] = 0;
		}
		black_unit_num = 0;
		switch (mode) {
		case 0:
			initStoryBGM();
			initStoryBgType();
			initStoryMode(rank);
			initStoryResource(rank);
			initStoryOpenResource(rank);

			break;
		case 1:
			initFreeBGM();
			initFreeBgType();
			initFreeMode();
			initFreeResource();
			initFreeOpenResource();
			break;

		default:
			break;
		}
		if (bgType == 0) {
			bgImgIndex = new byte[2];
		}
		Map.setShakeTime(0);
		sysTimeCur = 0;

		sysTime2 = 0;

		sysTime = 0;
	}

	/**
	 * Starting stock by rank. Rank 0 gets gold only, and initStoryResource also gives it no energy
	 * income.
	 */
	public void initStoryOpenResource(byte rank) {
		switch (rank) {
		case 0:
			gold = 300;
			energy = 0;
			break;
		case 1:
		case 2:
			gold = 1000;
			energy = 1000;
			break;
		case 3:
		case 4:
			gold = 2000;
			energy = 2000;
			break;
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
			gold = 1000;
			energy = 1000;
			break;

		default:
			break;
		}
	}

	public void initFreeOpenResource() {
		gold = 1000;
		energy = 1000;
	}

	/**
	 * Income rates by rank, taken from index 0 to 2 of Data.e_goldSpeed and Data.e_energySpeed.
	 */
	public void initStoryResource(byte rank) {
		switch (rank) {
		case 0:
			addGold = Data.e_goldSpeed[0];
			addEnergy = 0;
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 7:
			addGold = Data.e_goldSpeed[0];
			addEnergy = Data.e_energySpeed[0];
			break;
		case 6:
			addGold = Data.e_goldSpeed[0];
			addEnergy = Data.e_energySpeed[2];
			break;
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 17:
			addGold = Data.e_goldSpeed[1];
			addEnergy = Data.e_energySpeed[1];
			break;
		case 14:
		case 15:
		case 16:
		case 18:
		case 19:
			addGold = Data.e_goldSpeed[2];
			addEnergy = Data.e_energySpeed[2];
			break;

		default:
			break;
		}
	}

	/**
	 * Per rank, sets the map width (854, 1281 or 1708), the castle levels, the player's skills and
	 * whether upgrades are allowed. The Map is built first because castle_black is placed 81 in
	 * from Map.mapWidth.
	 */
	public void initStoryMode(byte rank) {
		short mapWidth = 854;
		int castle_redLev = 0;
		int castle_blackLev = 0;
		byte[] castle_redSkill = null;
		boolean castle_redCanUpgrade = false;
		switch (rank) {
		case 0:
			mapWidth = 854;
			castle_redLev = 0;
			castle_blackLev = 0;
			castle_redSkill = null;
			castle_redCanUpgrade = false;
			break;
		case 1:
			mapWidth = 854;
			castle_redLev = 0;
			castle_blackLev = 0;
			castle_redSkill = Data.c_skill[castle_redLev];
			castle_redCanUpgrade = true;
			break;
		case 2:
			mapWidth = 854;
			castle_redLev = 2;
			castle_blackLev = 0;
			castle_redSkill = Data.c_skill[castle_redLev];
			castle_redCanUpgrade = false;
			break;
		case 3:
		case 4:
			mapWidth = 1281;
			castle_redLev = 3;
			castle_blackLev = 1;
			castle_redSkill = Data.c_skill[castle_redLev];
			castle_redCanUpgrade = false;
			break;
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 11:
			mapWidth = 1281;
			castle_redLev = 0;
			castle_blackLev = 1;
			castle_redSkill = Data.c_skill[castle_redLev];
			castle_redCanUpgrade = true;
			break;
		case 10:
			mapWidth = 1281;
			castle_redLev = 0;
			castle_blackLev = 1;
			castle_redSkill = null;
			castle_redCanUpgrade = true;
			break;
		case 12:
		case 13:
		case 14:
			mapWidth = 1708;
			castle_redLev = 0;
			castle_blackLev = 2;
			castle_redSkill = Data.c_skill[castle_redLev];
			castle_redCanUpgrade = true;
			break;
		case 15:
			mapWidth = 1708;
			castle_redLev = 0;
			castle_blackLev = 2;
			castle_redSkill = null;
			castle_redCanUpgrade = true;
			break;
		case 16:
		case 17:
		case 18:
		case 19:
			mapWidth = 1708;
			castle_redLev = 0;
			castle_blackLev = 3;
			castle_redSkill = Data.c_skill[castle_redLev];
			castle_redCanUpgrade = true;
			break;

		default:
			break;
		}
		map = new Map(mapWidth);
		castle_red = new Castle();
		castle_red.initCastle(81, roadLine, castle_redLev, 0, castle_redSkill,
				castle_redCanUpgrade);
		castle_black = new Castle();
		castle_black.initCastle(Map.mapWidth - 81, roadLine, castle_blackLev,
				1, null, false);
	}

	public void initFreeResource() {
		addGold = Data.e_goldSpeed[2];
		addEnergy = Data.e_energySpeed[2];
	}

	/**
	 * The enemy castle starts at level 3 with no skill list, and the player's starts at level 0
	 * with upgrades allowed.
	 */
	public void initFreeMode() {
		map = new Map((short) 1708);
		castle_red = new Castle();
		castle_red.initCastle(81, roadLine, 0, 0, Data.c_skill[0], true);
		castle_black = new Castle();
		castle_black.initCastle(Map.mapWidth - 81, roadLine, 3, 1, null, false);
	}

	/**
	 * The same ranks (2, 3, 4, 7, 8, 11, 12, 15, 16 and 19) get bgType 1 here and the PM music in
	 * initStoryBGM.
	 */
	public void initStoryBgType() {
		bgType = 0;
		switch (rank) {
		case 2:
			bgType = 1;
			break;
		case 3:
			bgType = 1;
			break;
		case 4:
			bgType = 1;
			break;
		case 7:
			bgType = 1;
			break;
		case 8:
			bgType = 1;
			break;
		case 11:
			bgType = 1;
			break;
		case 12:
			bgType = 1;
			break;
		case 15:
			bgType = 1;
			break;
		case 16:
			bgType = 1;
			break;
		case 19:
			bgType = 1;
			break;

		default:
			break;
		}
	}

	public void initFreeBgType() {
		bgType = 1;
	}

	public void initStoryBGM() {
		BGM = Sound.SOUND_BGM_AM;
		switch (rank) {
		case 2:
			BGM = Sound.SOUND_BGM_PM;
			break;
		case 3:
			BGM = Sound.SOUND_BGM_PM;
			break;
		case 4:
			BGM = Sound.SOUND_BGM_PM;
			break;
		case 7:
			BGM = Sound.SOUND_BGM_PM;
			break;
		case 8:
			BGM = Sound.SOUND_BGM_PM;
			break;
		case 11:
			BGM = Sound.SOUND_BGM_PM;
			break;
		case 12:
			BGM = Sound.SOUND_BGM_PM;
			break;
		case 15:
			BGM = Sound.SOUND_BGM_PM;
			break;
		case 16:
			BGM = Sound.SOUND_BGM_PM;
			break;
		case 19:
			BGM = Sound.SOUND_BGM_PM;
			break;

		default:
			break;
		}
	}

	public void initFreeBGM() {
		BGM = Sound.SOUND_BGM_PM;
	}

	/**
	 * Checks for the end of the level every frame. A castle loss counts only after destroyEffOver,
	 * so the sinking finishes first.
	 */
	public void rankEnd() {
		if (GameCanvas.gameStatus != GameCanvas.ST_MENU
				&& GameCanvas.gameStatus != GameCanvas.ST_QUIT) {
			switch (mode) {
			case 0:
				// The clock runs from the first tick, when sysTime is taken; until then sysTimeCur
				// stays 0 like sysTime, so a frame before that tick cannot read as 600 s gone.
				if ((rank == 7 || rank == 13 || rank == 18) && sysTime != 0) {
					// Taken only on the timed ranks, for the countdown drawn by drawInterface and
					// for the limit checks below.
					sysTimeCur = System.currentTimeMillis();
				}
				switch (rank) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 5:
				case 6:
				case 9:
				case 10:
				case 11:
				case 14:
				case 15:
				case 17:
					if (castle_red.hp > 0 && castle_black.hp <= 0) {
						if (destroyEffOver) {
							rankEnd = true;
							win = true;
						}
					}
					if (castle_red.hp <= 0 && castle_black.hp > 0) {
						if (destroyEffOver) {
							rankEnd = true;
							win = false;
						}
					}
					break;
				// On boss ranks only defeat is detected here.
				case 4:
					if (castle_red.hp <= 0) {
						if (destroyEffOver) {
							rankEnd = true;
							win = false;
						}
					}
					break;
				case 7:
					if (castle_red.hp > 0 && castle_black.hp <= 0) {
						if (destroyEffOver) {
							rankEnd = true;
							win = true;
						}
					}
					if (castle_red.hp <= 0 && castle_black.hp > 0) {
						if (destroyEffOver) {
							rankEnd = true;
							win = false;
						}
					}
					// At the 600-second limit ranks 7 and 18 leave win as it is, so the level ends
					// as a loss unless the black castle fell in this same call. Rank 13 counts the
					// timeout as a win.
					if (((sysTimeCur - sysTime) / 1000) >= 10 * 60) {
						rankEnd = true;
					}
					break;
				case 8:
					if (castle_red.hp <= 0) {
						if (destroyEffOver) {
							rankEnd = true;
							win = false;
						}
					}
					break;
				case 12:
					if (castle_red.hp <= 0) {
						if (destroyEffOver) {
							rankEnd = true;
							win = false;
						}
					}
					break;
				case 13:
					if (castle_red.hp > 0 && castle_black.hp <= 0) {
						if (destroyEffOver) {
							rankEnd = true;
							win = true;
						}
					}
					if (castle_red.hp <= 0 && castle_black.hp > 0) {
						if (destroyEffOver) {
							rankEnd = true;
							win = false;
						}
					}

					if (((sysTimeCur - sysTime) / 1000) >= 10 * 60) {
						rankEnd = true;
						win = true;
					}
					break;
				case 16:
					if (castle_red.hp <= 0) {
						if (destroyEffOver) {
							rankEnd = true;
							win = false;
						}
					}
					break;
				case 18:
					if (castle_red.hp > 0 && castle_black.hp <= 0) {
						if (destroyEffOver) {
							rankEnd = true;
							win = true;
						}
					}
					if (castle_red.hp <= 0 && castle_black.hp > 0) {
						if (destroyEffOver) {
							rankEnd = true;
							win = false;
						}
					}
					if (((sysTimeCur - sysTime) / 1000) >= 10 * 60) {
						rankEnd = true;
					}
					break;
				case 19:
					if (castle_red.hp <= 0) {
						if (destroyEffOver) {
							rankEnd = true;
							win = false;
						}
					}
					break;

				default:
					break;
				}
				// A win grades the remaining castle HP: full gives 0, 80–99% gives 1, 60–79% gives
				// 2, and lower gives 3. With hp 850 of 1000, 85% gives grade 1. The next level's
				// state is then set to 0.
				if (rankEnd) {
					if (win) {
						sysTime2 = System.currentTimeMillis();
						rankData[rank][0] = 1;
						if (castle_red.hp == castle_red.hpMax) {
							rankData[rank][1] = 0;
						} else if (castle_red.hp * 100 / castle_red.hpMax >= 80
								&& castle_red.hp * 100 / castle_red.hpMax < 100) {
							rankData[rank][1] = 1;
						} else if (castle_red.hp * 100 / castle_red.hpMax >= 60
								&& castle_red.hp * 100 / castle_red.hpMax < 80) {
							rankData[rank][1] = 2;
						} else {
							rankData[rank][1] = 3;
						}
						if (rank < rankData.length - 1) {
							rankData[rank + 1][0] = 0;
						}
						GameCanvas.setST(GameCanvas.ST_SCORE);
						GameCanvas.sound.start(Sound.SOUND_SUCCESS,
								GameCanvas.sound.music,
								GameCanvas.sound.effects);
					} else {
						GameCanvas.setST(GameCanvas.ST_ASK_CONTINUE);
						GameCanvas.sound.start(Sound.SOUND_FAIL,
								GameCanvas.sound.music,
								GameCanvas.sound.effects);

					}

				}
				break;
			case 1:
				// Mode 1 ends only with the player's castle destroyed, and the score then goes
				// into the top-five list.
				if (castle_red.hp <= 0) {
					if (destroyEffOver) {
						sortTop(score);
						GameCanvas.setST(GameCanvas.ST_SCORE);
						GameCanvas.sound.start(Sound.SOUND_SUCCESS,
								GameCanvas.sound.music,
								GameCanvas.sound.effects);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The new score replaces the lowest entry and one backward swap pass moves it up; one pass is
	 * enough because the rest are already in order. Adding 850 to {1000, 900, 800, 700, 600} gives
	 * {1000, 900, 850, 800, 700}. A score no higher than the lowest is ignored.
	 */
	public void sortTop(int newScore) {
		if (newScore > top[4]) {
			top[4] = newScore;
			for (int i = top.length - 1; i > 0; i--) {
				if (top[i] > top[i - 1]) {
					int temp = top[i - 1];
					top[i - 1] = top[i];
					top[i] = temp;
				}
			}
		} else {
			return;
		}
	}

}

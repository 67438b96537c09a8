/*
 * Runs the game's screens on a worker thread that repeatedly locks the surface, has onDraw render
 * the current screen into the shared 854x480 buffer bitmap, and copies that buffer onto the
 * surface. The static gameStatus selects what onDraw draws and how onTouchEvent reacts. setST is
 * the common way to switch screens: it also resets the shared counters index, index2, gifIndex,
 * waitTime and gameIndex, so each screen starts from frame zero. Most taps record buttonIndex on
 * press and act on release, often by setting waitTime[0] so that a draw method performs the action
 * two frames later. saveRMS and loadRMS store Engine.rankData, Engine.top, gold2 and energy2 in
 * one private file, always in the same order.
 */
package belsavia.little_warrior;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import cn.cmgame.billing.api.GameInterface;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * The screen state and the touch state are static and shared with Engine and Map, so a newly
 * created canvas carries on from where the previous one stopped.
 */
public class GameCanvas extends GameTools implements SurfaceHolder.Callback,
		Runnable {

	/**
	 * Screen states stored in gameStatus; onDraw, onTouchEvent and setST switch on these values.
	 */
	public static final byte ST_OPEN = 0;
	public static final byte ST_MENU = 1;
	public static final byte ST_LOAD = 2;
	public static final byte ST_TOP = 3;
	public static final byte ST_HELP = 4;
	public static final byte ST_ABOUT = 5;
	public static final byte ST_PLAY = 6;
	public static final byte ST_MODE_INTRO = 7;
	public static final byte ST_RANK_INTRO = 8;
	public static final byte ST_SELECT_RANK = 9;
	public static final byte ST_SCORE = 10;
	public static final byte ST_ASK_CONTINUE = 11;
	public static final byte ST_PAUSE = 12;
	public static final byte ST_PHONE = 13;
	public static final byte ST_SET_FREE = 14;
	public static final byte ST_BACK = 15;
	public static final byte ST_QUIT = 16;
	public static final byte ST_OPEN_LOAD = 17;

	/**
	 * Set by the constructor so that static code can reach the current view.
	 */
	public static GameCanvas me;
	/**
	 * Created only once, on the first construction, so later canvases share the same engine and
	 * its state.
	 */
	private static Engine engine;
	/**
	 * Starting at ST_OPEN_LOAD makes the first frames run drawLoad, which switches to ST_MENU when
	 * its step counter reaches 100.
	 */
	public static byte gameStatus = ST_OPEN_LOAD;
	/**
	 * Written by setST before every change; releasing a touch in ST_PHONE restores the screen from
	 * this value.
	 */
	public static byte lastStatus = ST_OPEN_LOAD;
	public static Sound sound;

	/**
	 * Per-screen counter whose meaning depends on gameStatus: the loading step in drawLoad and
	 * drawSetFree, the pressed menu button, or the help page from 0 to 4.
	 */
	private static int index = 0;
	/**
	 * The highlighted menu item (0 to 5) on the menu, and the page of twelve ranks (0 or 1) on
	 * rank selection.
	 */
	private static int index2 = 0;
	/**
	 * gifIndex[0] is the animation frame of the two arrow animations drawn by drawMenu, drawHelp
	 * and drawSelectRank, and it wraps when it passes the last frame.
	 */
	private static int[] gifIndex = new int[2];
	/**
	 * waitTime[0] delays an action: a release sets it to 2 and the draw method counts it down once
	 * per frame, acting when it reaches 0.
	 */
	private static byte[] waitTime = new byte[10];
	/**
	 * Ensures that engine.initOpenData runs from the constructor only once per process.
	 */
	private static boolean isInitOpen = true;
	/**
	 * When isDemo is set, the second menu item sets isDemo2 instead of starting mode 1, and the
	 * run loop then leaves to show DialogDemo.
	 */
	static boolean isDemo = false;
	static boolean isDemo2 = false;

	/**
	 * Rank 1 in mode 0 has two intro pages; every other rank uses only page 0.
	 */
	static byte rankIntroPage = 0;

	static short[] top = new short[8];

	// touch positions in the 854x480 buffer space
	static float touchX;
	static float touchY;
	/**
	 * DOWN writes touchX/touchY, MOVE writes touchX2/touchY2 and UP writes touchX3/touchY3, all
	 * scaled into buffer space.
	 */
	static float touchX2;
	static float touchY2;
	static float touchX3;
	static float touchY3;

	/**
	 * len sums horizontal drag distance, startx is the DOWN point and posx is the last MOVE point.
	 * For example, DOWN at 100, MOVE to 130 (posx 130, len 30), MOVE to 150 (len 50, posx 150),
	 * then UP at 150 adds 0 and resets posx to 0.
	 */
	static float len = 0;
	static float startx = 0;
	static float endx = 0;
	static float posx = 0;

	/**
	 * Each control is x, y, width and height, given as the last four arguments of pointHitRect.
	 * For example, {794, 420, 60, 60} surrounds the IMG_STROTHER01 icon that the draw methods
	 * centre at 824, 450.
	 */
	final static float[][] posTop = { { 794, 420, 60, 60 } };
	final static float[][] posHelp = { { 794, 420, 60, 60 }, { 94, 216, 53, 49 },
			{ 707, 216, 53, 49 } };
	final static float[][] posAbout = { { 794, 420, 60, 60 } };
	/**
	 * The button order matches drawMenu's switch on index: 0 runs the highlighted item, 1 and 2
	 * are the arrows at 427∓135, 3 is exit, 4 toggles music and 5 toggles effects.
	 */
	final static float[][] posMenu = { { 355, 361, 145, 59 },
			{ 239, 366, 53, 49 }, { 562, 366, 53, 49 }, { 794, 420, 60, 60 },
			{ 0, 0, 30, 30 }, { 45, 0, 30, 30 } };
	final static float[][] posSelectRank = {
			{ 94, 216, 53, 49 }, { 707, 216, 53, 49 }, { 794, 420, 60, 60 } };
	/**
	 * The yes and no buttons, centred at 342, 280 and 512, 280, which is where drawAskContinue
	 * draws them at 427∓85, 240+40.
	 */
	final static float[][] posAskContinue = { { 326, 263, 32, 34 },
			{ 496, 263, 32, 34 } };
	/**
	 * Play-screen controls by index: 0 opens ST_BACK, 1 toggles music, 2 toggles effects, 3
	 * pauses, and 4 messages DiaLog.handler and then pauses.
	 */
	final static float[][] posPlay = { { 794, 420, 60, 60 },
			{ 0, 0, 30, 30 }, { 45, 0, 30, 30 }, { 794, 15, 60, 60 },
			{ 0, 95, 100, 100 } };
	/**
	 * Indexed by Engine.castle_red.level from 0 to 3, giving 1, 3, 5 and then 8 unit buttons
	 * spaced 80 px apart along the bottom row.
	 */
	final static float[][][] pos_play_play_giveUnit = {
			{ { 90, 429, 51, 51 } },
			{ { 90, 429, 51, 51 }, { 170, 429, 51, 51 }, { 250, 429, 51, 51 } },
			{ { 90, 429, 51, 51 }, { 170, 429, 51, 51 }, { 250, 429, 51, 51 },
					{ 330, 429, 51, 51 }, { 410, 429, 51, 51 } },
			{ { 90, 429, 51, 51 }, { 170, 429, 51, 51 }, { 250, 429, 51, 51 },
					{ 330, 429, 51, 51 }, { 410, 429, 51, 51 },
					{ 490, 429, 51, 51 }, { 570, 429, 51, 51 },
					{ 650, 429, 51, 51 } } };
	/**
	 * Skill buttons indexed by castle level, giving 1 to 4 buttons spaced 98 px apart across the
	 * top.
	 */
	final static float[][][] pos_play_play_skill = {
			{ { 241, 10, 78, 78 } },
			{ { 241, 10, 78, 78 }, { 339, 10, 78, 78 } },
			{ { 241, 10, 78, 78 }, { 339, 10, 78, 78 }, { 437, 10, 78, 78 } },
			{ { 241, 10, 78, 78 }, { 339, 10, 78, 78 },
					{ 437, 10, 78, 78 }, { 535, 10, 78, 78 } }, };

	/**
	 * Set on DOWN to the control under the finger and compared on UP, so that only a press and
	 * release on the same control act. When several hit tests match on DOWN, the last one to match
	 * sets the value.
	 */
	private byte buttonIndex = 0;

	/**
	 * The callback registered here makes surfaceCreated start the game thread. Buffers, paint,
	 * sound and engine are each created only while still null, so recreating the view keeps them.
	 * loadRMS runs before initOpenData, so the opening uses the saved values.
	 */
	public GameCanvas(Context context) {
		super(context);
		sfh = this.getHolder();
		sfh.addCallback(this);
		this.setFocusableInTouchMode(true);
		me = this;
		if (engine == null) {
			engine = new Engine(me);
		}
		if (bufferMap == null) {
			bufferMap = Bitmap.createBitmap(SCREEN_WIDTH, SCREEN_HEIGHT, Bitmap.Config.ARGB_8888);
		}
		if (buffercanvas == null) {
			buffercanvas = new Canvas(bufferMap);
		}
		if (gamepaint == null) {
			gamepaint = new Paint();
			gamepaint.setAntiAlias(true);
			gamepaint.setTextSize(FONT_SIZE);
		}
		if (sound == null) {
			sound = new Sound(context, 36, 9);
			// the sounds are consecutive raw resource ids
			for (int i = 0; i < 36; i++) {
				// Sound slot i is loaded from resource R.raw.am + i, so the 36 raw sounds must
				// keep their order in R.
				sound.createSound(i, R.raw.am + i);
			}
		}
		loadRMS();
		if(isInitOpen){
			engine.initOpenData();
			isInitOpen = false;
		}
	}

	/**
	 * Resets every per-screen counter before switching, including waitTime, so a delayed action
	 * armed on the old screen cannot fire on the new one. It then performs the entry steps for the
	 * new state.
	 */
	public static void setST(byte status) {
		index = 0;
		index2 = 0;
		gameIndex = 0;
		for (int i = 0; i < gifIndex.length; i++) {
			gifIndex[i] = 0;
		}
		lastStatus = gameStatus;
		gameStatus = status;
		for (int i = 0; i < waitTime.length; i++) {
			waitTime[i] = 0;
		}
		switch (gameStatus) {
		case ST_OPEN_LOAD:
			sound.paused(Engine.BGM);
			break;
		case ST_MENU:
		case ST_LOAD:
		case ST_PLAY:
		case ST_SELECT_RANK:
		case ST_SET_FREE:
			// undo the map scroll applied to the buffer canvas
			if(Map.setOffX <= 0){
				Map.setOffX = Math.abs(Map.setOffX);
			}else{
				Map.setOffX = -Map.setOffX;
			}
			buffercanvas.translate(Map.setOffX, 0);
			Map.setOffX = 0;
			// The menu and rank selection play SOUND_OPEN, first pausing whatever Engine.BGM was
			// playing, so two tracks never overlap.
			if (gameStatus == ST_MENU || gameStatus == ST_SELECT_RANK) {
				if (Engine.BGM != Sound.SOUND_OPEN) {
					sound.paused(Engine.BGM);
					Engine.BGM = Sound.SOUND_OPEN;
				}
				sound.start(Engine.BGM, sound.music, sound.effects);
				if (gameStatus == ST_MENU) {
					// Re-entering the menu resets the opening scene that the menu draws behind
					// itself.
					engine.initOpenData();
				}
			}
			if (gameStatus == ST_PLAY) {
				sound.start(Engine.BGM, sound.music, sound.effects);
			}
			break;
		case ST_MODE_INTRO:
		// Both intro screens play the tip sound and start on page 0.
		case ST_RANK_INTRO:
			sound.start(Sound.SOUND_SYSTIP, sound.music,
					sound.effects);
			rankIntroPage = 0;
			break;
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		runTools();
		switch (gameStatus) {
		case ST_OPEN:
			engine.drawGame();
			// The prompt blinks by drawing only on every fourth frame, and only once Engine.timeF
			// exceeds 50, the same condition under which a release on ST_OPEN opens the menu.
			if (Engine.timeF > 50 && gameIndex % 4 == 0) {
				drawImage(buffercanvas, gamepaint, IMG_STR_PAUSE1, 427
						- Map.setOffX, 440, QY_TRANS, QY_HV);
			}
			engine.runGame();
			engine.runOpen();
			break;
		case ST_MENU:
			engine.drawGame();
			engine.runGame();
			engine.runOpen();
			drawMenu(-Map.setOffX, 0);
			break;
		case ST_LOAD:
		// drawLoad serves both loading states and tells them apart only when it finishes.
		case ST_OPEN_LOAD:
			drawLoad(0, 0);
			break;
		case ST_SET_FREE:
			drawSetFree(0, 0);
			break;
		case ST_TOP:
			drawTop(0, 0);
			break;
		case ST_HELP:
			drawHelp(0, 0);
			break;
		case ST_ABOUT:
			drawAbout(0, 0);
			break;
		case ST_PLAY:
			engine.drawGame();
			// The play screen draws and advances the engine, then draws IMG_SH at the left edge,
			// 95 px down.
			engine.runGame();
			drawImage(buffercanvas, gamepaint, IMG_SH,
					0 - Map.setOffX, 95, QY_TRANS, QY_TOP);
			break;
		case ST_SCORE:
			engine.drawGame();
			drawScore(-Map.setOffX, 0);
			break;
		case ST_SELECT_RANK:
			drawSelectRank(0, 0);
			break;
		case ST_MODE_INTRO:
			drawModeIntro(-Map.setOffX, 0);
			break;
		case ST_RANK_INTRO:
			engine.drawGame();
			drawRankIntro(-Map.setOffX, 0);
			break;
		case ST_ASK_CONTINUE:
			// In ST_ASK_CONTINUE the title comes from engine.mode (0 or 1), while ST_BACK and
			// ST_QUIT pass the fixed titles 2 and 3.
			engine.drawGame();
			drawAskContinue(-Map.setOffX, 0, engine.mode);
			break;
		case ST_QUIT:
			engine.drawGame();
			drawAskContinue(-Map.setOffX, 0, 3);
			break;
		case ST_BACK:
			engine.drawGame();
			drawAskContinue(-Map.setOffX, 0, 2);
			break;
		}
		// No case above draws for ST_PHONE or ST_PAUSE, so the pause panel is laid over whatever
		// the buffer last held.
		if (gameStatus == ST_PHONE || gameStatus == ST_PAUSE) {
			drawImage(buffercanvas, gamepaint, IMG_UI_COM01, 427
					- Map.setOffX, 240, QY_TRANS, QY_HV);
			drawImage(buffercanvas, gamepaint, IMG_STR_PAUSE0, 427
					- Map.setOffX, 240, QY_TRANS, QY_HV);
			drawImage(buffercanvas, gamepaint, IMG_STR_PAUSE1, 427
					- Map.setOffX, 351, QY_TRANS, QY_TH);
		}
		// The buffer is passed with the activity's width and height, and onTouchEvent maps touches
		// back with the same ratios.
		if (bufferMap != null) {
			drawImage(canvas, gamepaint, bufferMap, GameActivity.actWidth,
					GameActivity.actHeight);
		}
	}

	/**
	 * Mode 0 shows the elapsed time, enemies killed, own units lost and the castle state. Mode 1
	 * shows engine.score and the best entry, engine.top[0].
	 */
	public void drawScore(float dx, int dy) {
		drawImage(buffercanvas, gamepaint, IMG_UI_STAT_FRAME01, 427 + dx, dy, QY_TRANS,
				QY_TH);
		drawImage(buffercanvas, gamepaint, IMG_UI_STAT_STR01_01, 427 + dx, dy + 43,
				QY_TRANS, QY_HV);
		switch (engine.mode) {
		case 0:
			drawImage(buffercanvas, gamepaint, IMG_UI_STAT_STR02, 143 + dx, dy
					+ 140, QY_TRANS, QY_HV);
			// sysTime and sysTime2 are in milliseconds, so dividing by 1000 gives seconds; for
			// example, 125000 ms becomes 125, which drawTimeNum shows as 00:02:05.
			drawTimeNum(300 + dx, dy + 155,
					(int) ((engine.sysTime2 - engine.sysTime) / 1000), 30);
			drawImage(buffercanvas, gamepaint, IMG_UI_STAT_STR03, 143 + dx, dy
					+ 140 + 47, QY_TRANS, QY_HV);
			drawNumber(buffercanvas, gamepaint, IMG_UI_STAT_NUM02,
					Data.gc_ui_stat_num02, engine.killEnemyNum, 300 + dx, dy
							+ 155 + 47, 5, QY_BOTTOM);
			drawImage(buffercanvas, gamepaint, IMG_UI_STAT_STR04, 143 + dx, dy
					+ 140 + 47 + 47, QY_TRANS, QY_HV);
			drawNumber(buffercanvas, gamepaint, IMG_UI_STAT_NUM03,
					Data.gc_ui_stat_num02, engine.killedNum, 300 + dx, dy + 155
							+ 47 + 47, 5, QY_BOTTOM);
			drawImage(buffercanvas, gamepaint, IMG_UI_STAT_STR05, 143 + dx, dy
					+ 140 + 47 + 47 + 47, QY_TRANS, QY_HV);
			short imgIndex;
			// Integer percentage bands of the castle's hit points. For example, hp 50 of hpMax 200
			// gives 25, which is below 40 and picks image 531; 80 or more picks 529, and 40 to 79
			// picks 530.
			if (engine.castle_red.hp * 100 / engine.castle_red.hpMax >= 80) {
				imgIndex = 529;
			} else if (engine.castle_red.hp * 100 / engine.castle_red.hpMax >= 40
					&& engine.castle_red.hp * 100 / engine.castle_red.hpMax < 80) {
				imgIndex = 530;
			} else {
				imgIndex = 531;
			}
			drawImage(buffercanvas, gamepaint, imgIndex, 300 + dx, dy + 140
					+ 47 + 47 + 47, QY_TRANS, QY_LV);
			// Image 460 plus rankData[rank][1] is the same 460 to 463 range that drawSelectRank
			// draws for a rank in state 1.
			drawImage(buffercanvas, gamepaint,
					460 + engine.rankData[engine.rank][1],
					720 + dx, dy + 205, QY_TRANS, QY_HV);
			break;
		case 1:
			drawImage(buffercanvas, gamepaint, IMG_UI_STAT_STR06, 143 + dx + 80,
					dy + 155 + 47 - 22, QY_TRANS, QY_RV);
			drawNumber(buffercanvas, gamepaint, IMG_UI_STAT_NUM03,
					Data.gc_ui_stat_num02, engine.score, dx + 300, dy + 155
							+ 47, 5, QY_BOTTOM);
			drawImage(buffercanvas, gamepaint, IMG_UI_STAT_STR07, 143 + dx + 80,
					dy + 155 + 114 - 22, QY_TRANS, QY_RV);
			drawNumber(buffercanvas, gamepaint, IMG_UI_STAT_NUM02,
					Data.gc_ui_stat_num02, engine.top[0], dx + 300, dy + 155
							+ 114, 5, QY_BOTTOM);
			break;
		}
		// The continue prompt appears after frame 60, the same threshold that the UP handler for
		// ST_SCORE requires.
		if (gameIndex > 60 && gameIndex % 4 == 0) {
			drawImage(buffercanvas, gamepaint, IMG_STR_PAUSE1, 427 + dx, dy
					+ 480 - 40, QY_TRANS, QY_HV);
		}
	}

	/**
	 * num 0 to 3 picks the title image, and any other value draws no title. The two buttons at
	 * 427∓85 line up with posAskContinue.
	 */
	public void drawAskContinue(float dx, int dy, int num) {
		drawImage(buffercanvas, gamepaint, IMG_UI_MMENU03, dx + 427, dy + 240,
				QY_TRANS, QY_HV);
		switch (num) {
		case 0:
			drawImage(buffercanvas, gamepaint, IMG_UI_MMENU04, dx + 427, dy
					+ 240 - 48, QY_TRANS, QY_HV);
			break;
		case 1:
			drawImage(buffercanvas, gamepaint, IMG_UI_MMENU05, dx + 427, dy
					+ 240 - 48, QY_TRANS, QY_HV);
			break;
		case 2:
			drawImage(buffercanvas, gamepaint, IMG_UI_MMENU08, dx + 427, dy
					+ 240 - 48, QY_TRANS, QY_HV);
			break;
		case 3:
			drawImage(buffercanvas, gamepaint, IMG_UI_MMENU09, dx + 427, dy
					+ 240 - 48, QY_TRANS, QY_HV);
			break;
		}
		drawImage(buffercanvas, gamepaint, IMG_UI_MMENU06, dx + 427 - 85, dy
				+ 240 + 40, QY_TRANS, QY_HV);
		drawImage(buffercanvas, gamepaint, IMG_UI_MMENU07, dx + 427 + 85, dy
				+ 240 + 40, QY_TRANS, QY_HV);
	}

	/**
	 * Draws a 4 by 3 grid of twelve ranks per page. Cell column i, row j on page index2 is rank n
	 * = index2*12 + j*4 + i; for example, page 1, row 2, column 3 is 12+8+3 = 23. Cells past the
	 * end of Engine.rankData are skipped.
	 */
	public void drawSelectRank(int dx, int dy) {
		drawCanvasBg(dx, dy);
		drawCommonFrame(dx, dy);
		drawImage(buffercanvas, gamepaint, IMG_UI_TOP_STR01, dx + 427, dy + 240
				- 195, QY_TRANS, QY_HV);
		short imgIdex = 458, imgIdex2 = 464;
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 3; j++) {
				if ((index2 * 12 + j * 4 + i) <= Engine.rankData.length - 1) {
					// rankData[n][0] picks the cell art. States 0 and 2 use fixed images. State 1
					// also uses rankData[n][1] (0 to 3) for the inner image, shifted 5 px left,
					// and prints the number n+1.
					switch (Engine.rankData[index2 * 12 + j * 4 + i][0]) {
					case 0:
						imgIdex = 458;
						imgIdex2 = 464;
						break;
					case 1:
						imgIdex = 457;
						switch (Engine.rankData[index2 * 12 + j * 4 + i][1]) {
						case 0:
							imgIdex2 = 460;
							break;
						case 1:
							imgIdex2 = 461;
							break;
						case 2:
							imgIdex2 = 462;
							break;
						case 3:
							imgIdex2 = 463;
							break;
						}
						break;
					case 2:
						imgIdex = 459;
						imgIdex2 = 465;
						break;
					}
					drawImage(buffercanvas, gamepaint, imgIdex, dx + 427 - 193
							+ i * 129, dy + 240 - 65 + j * 92, QY_TRANS, QY_HV);
					drawImage(buffercanvas, gamepaint, imgIdex2, dx + 427 - 193
							+ i * 129
							- (Engine.rankData[index2 * 12 + j * 4 + i][0]==1 ? 5 : 0), dy + 240 - 65 + j
							* 92, QY_TRANS, QY_HV);
					if (Engine.rankData[index2 * 12 + j * 4 + i][0] == 1) {
						drawImage(buffercanvas, gamepaint,
								IMG_UI_CHECKPOINT_STR07, dx + 427 - 193 + i * 129
										+ 36,
								dy + 240 - 65 + j * 92, QY_TRANS, QY_HV);
						// n > 8 means the printed number n+1 has two digits, so it moves 6 px
						// right; for example, rank 9 prints 10.
						if (index2 * 12 + j * 4 + i > 8) {
							drawNumber(buffercanvas, gamepaint,
									IMG_UI_CHECKPOINT_STR08,
									Data.e_ui_checkpoint_str08,
									(index2 * 12 + j * 4 + i + 1),
									dx + 427 - 193 + i * 129 + 36 + 4 + 6, dy
											+ 240 - 65 + j * 92 + 7, 0, QY_RB);
						} else {
							drawNumber(buffercanvas, gamepaint,
									IMG_UI_CHECKPOINT_STR08,
									Data.e_ui_checkpoint_str08,
									(index2 * 12 + j * 4 + i + 1),
									dx + 427 - 193 + i * 129 + 36 + 4, dy + 240
											- 65 + j * 92 + 7, 0, QY_RB);
						}
					}
				}
			}
		}
		// The same arrow animation is drawn at 427∓280, mirrored on the right by the last
		// argument, over the page buttons in posSelectRank.
		drawRoleFrame(buffercanvas, gamepaint, Data.gc_img_ui_com03, dx
				+ 427 - 280, dy + 240, gifIndex[0], Data.gc_c_ui_com03,
				Data.gc_f_ui_com03, QY_HV, false);
		drawRoleFrame(buffercanvas, gamepaint, Data.gc_img_ui_com03, dx
				+ 427 + 280, dy + 240, gifIndex[0], Data.gc_c_ui_com03,
				Data.gc_f_ui_com03, QY_HV, true);
		// Advances one frame per draw and wraps to 0 after the last entry of Data.gc_f_ui_com03.
		if (++gifIndex[0] > Data.gc_f_ui_com03.length - 1) {
			gifIndex[0] = 0;
		}
		drawImage(buffercanvas, gamepaint, IMG_STROTHER01, dx + 854 - 30, dy
				+ 480 - 30, QY_TRANS, QY_HV);
	}

	public void drawCommonFrame(float dx, int dy) {
		drawImage(buffercanvas, gamepaint, IMG_UI_COM02, 427 + dx, dy + 240,
				QY_TRANS, QY_HV);
	}

	/**
	 * In mode 0 the image is picked per rank: ranks 7 and 18 share 446, and unlisted ranks fall
	 * back to 444. Mode 1 always shows image 119.
	 */
	public void drawModeIntro(float dx, int dy) {
		drawCanvasBg((int) dx, dy);
		drawCommonFrame(dx, dy);
		drawImage(buffercanvas, gamepaint, IMG_UI_TOP_STR02, 427 + dx, dy
				+ 240 - 195, QY_TRANS, QY_HV);
		short imgIndex = -1;
		if (engine.mode == 0) {
			switch (engine.rank) {
			case 4:
				imgIndex = 445;
				break;
			case 7:
			case 18:
				imgIndex = 446;
				break;
			case 8:
				imgIndex = 447;
				break;
			case 10:
				imgIndex = 448;
				break;
			case 11:
				imgIndex = 449;
				break;
			case 12:
				imgIndex = 450;
				break;
			case 13:
				imgIndex = 451;
				break;
			case 15:
				imgIndex = 452;
				break;
			case 16:
				imgIndex = 453;
				break;
			case 17:
				imgIndex = 454;
				break;
			case 19:
				imgIndex = 455;
				break;
			default:
				imgIndex = 444;
				break;
			}
		} else {
			imgIndex = 119;
		}
		if (imgIndex != -1) {
			drawImage(buffercanvas, gamepaint, imgIndex, 427 + dx, dy + 240 + 31, QY_TRANS, QY_HV);
		}
		// The prompt blinks after frame 30, matching the gameIndex > 30 check that the UP handler
		// uses before moving on.
		if (gameIndex > 30 && gameIndex % 4 == 0) {
			drawImage(buffercanvas, gamepaint, IMG_STR_PAUSE1, dx + 427, dy
					+ 240 + 180, QY_TRANS, QY_HV);
		}
	}

	/**
	 * Only ranks 0 to 3 have an intro image, and rank 1 shows image 115 or 116 depending on
	 * rankIntroPage. Other ranks draw only the frame, title and prompt.
	 */
	public void drawRankIntro(float dx, int dy) {
		drawCommonFrame(dx, dy);
		drawImage(buffercanvas, gamepaint, IMG_UI_TOP_STR02, 427 + dx, dy
				+ 240 - 195, QY_TRANS, QY_HV);
		short imgIndex = -1;
		switch (engine.rank) {
		case 0:
			imgIndex = 114;
			break;
		case 1:
			switch (rankIntroPage) {
			case 0:
				imgIndex = 115;
				break;
			case 1:
				imgIndex = 116;
				break;
			}
			break;
		case 2:
			imgIndex = 117;
			break;
		case 3:
			imgIndex = 118;
			break;
		}
		if (imgIndex != -1) {
			drawImage(buffercanvas, gamepaint, imgIndex, 427 + dx, dy + 240 + 31, QY_TRANS, QY_HV);
		}
		if (gameIndex > 30 && gameIndex % 4 == 0) {
			drawImage(buffercanvas, gamepaint, IMG_STR_PAUSE1, dx + 427, dy
					+ 240 + 180, QY_TRANS, QY_HV);
		}
	}

	public void drawCanvasBg(int dx, int dy) {
		drawImage(buffercanvas, gamepaint, IMG_UI_COM01, dx + 427, dy
				+ 240, QY_TRANS, QY_HV);
	}

	/**
	 * index is the help page from 0 to 4, mapped to images 114 to 118, the same images the rank
	 * intro uses.
	 */
	private void drawHelp(int dx, int dy) {
		drawCanvasBg(dx, dy);
		drawCommonFrame(dx, dy);
		drawImage(buffercanvas, gamepaint, IMG_UI_TOP_STR02, dx + 427, dy
				+ 240 - 195, QY_TRANS, QY_HV);
		drawImage(buffercanvas, gamepaint, IMG_STROTHER01, dx + 854 - 30, dy
				+ 480 - 30, QY_TRANS, QY_HV);
		short imgIndex = -1;
		switch (index) {
		case 0:
			imgIndex = 114;
			break;
		case 1:
			imgIndex = 115;
			break;
		case 2:
			imgIndex = 116;
			break;
		case 3:
			imgIndex = 117;
			break;
		case 4:
			imgIndex = 118;
			break;
		}
		if (imgIndex != -1) {
			drawImage(buffercanvas, gamepaint, imgIndex, dx + 427, dy + 240 + 31, QY_TRANS, QY_HV);
		}
		drawRoleFrame(buffercanvas, gamepaint, Data.gc_img_ui_com03, dx + 427
				- 280, dy + 240, gifIndex[0], Data.gc_c_ui_com03,
				Data.gc_f_ui_com03, QY_HV, false);
		drawRoleFrame(buffercanvas, gamepaint, Data.gc_img_ui_com03, dx + 427
				+ 280, dy + 240, gifIndex[0], Data.gc_c_ui_com03,
				Data.gc_f_ui_com03, QY_HV, true);
		if (++gifIndex[0] > Data.gc_f_ui_com03.length - 1) {
			gifIndex[0] = 0;
		}
		// The countdown starts at 2 on release, so one frame takes it to 1, the next takes it to
		// 0, and that frame returns to the menu.
		if (waitTime[0] > 0) {
			waitTime[0]--;
			if (waitTime[0] == 0) {
				setST(ST_MENU);
			}
		}
	}

	/**
	 * The two header labels are cut from IMG_UI_TOP_STR01_01 at source x 0 and x 237. Each entry
	 * of Engine.top gets a 45 px row, with its position i+1 on the left and its value on the
	 * right.
	 */
	public void drawTop(int dx, int dy) {
		drawCanvasBg(dx, dy);
		drawCommonFrame(dx, dy);
		drawImage(buffercanvas, gamepaint, IMG_UI_TOP_STR04, dx + 427, dy + 240
				- 195, QY_TRANS, QY_HV);
		drawImage(buffercanvas, gamepaint, IMG_UI_TOP_STR01_01, 0, 0, 63, 29, dx
				+ 427 - 125, dy + 240 - 73, QY_TRANS, QY_BH);
		drawImage(buffercanvas, gamepaint, IMG_UI_TOP_STR01_01, 237, 0, 63, 29,
				dx + 427 + 125, dy + 240 - 73, QY_TRANS, QY_BH);
		for (int i = 0; i < engine.top.length; i++) {
			drawNumber(buffercanvas, gamepaint, IMG_UI_STAT_NUM02,
					Data.gc_ui_stat_num02, i + 1, dx + 427 - 124 + 14, dy + 240
							- 59 + 45 + i * 45, 2, QY_RB);
			drawNumber(buffercanvas, gamepaint, IMG_UI_STAT_NUM02,
					Data.gc_ui_stat_num02, engine.top[i], dx + 427 + 210, dy
							+ 240 - 59 + 45 + i * 45, 2, QY_RB);
		}
		drawImage(buffercanvas, gamepaint, IMG_STROTHER01, dx + 854 - 30, dy
				+ 480 - 30, QY_TRANS, QY_HV);
		if (waitTime[0] > 0) {
			waitTime[0]--;
			if (waitTime[0] == 0) {
				setST(ST_MENU);
			}
		}
	}

	/**
	 * The four lines that drawAbout draws, one per 60 px row.
	 */
	String[] about = { "\u516c\u53f8\u540d\u79f0\uff1a\u793a\u4f8b\u5de5\u4f5c\u5ba4",
			"\u4e1a\u52a1\u540d\u79f0\uff1a\u5c0f\u5c0f\u52c7\u58eb", "\u5ba2\u670d\u7535\u8bdd\uff1a10000000000",
			"\u5ba2\u670d\u90ae\u7bb1\uff1a10000000000@mail.example " };

	private void drawAbout(int dx, int dy) {
		drawCanvasBg(dx, dy);
		drawCommonFrame(dx, dy);
		drawImage(buffercanvas, gamepaint, IMG_UI_TOP_STR03, dx + 427, dy + 240
				- 195, QY_TRANS, QY_HV);
		drawImage(buffercanvas, gamepaint, IMG_STROTHER01, dx + 854 - 30, dy
				+ 480 - 30, QY_TRANS, QY_HV);
		for (int i = 0; i < 4; i++) {
			// With the terms as written, y = 170 + index*54 + i*60, so with index 0 the rows fall
			// at 170, 230, 290 and 350.
			drawString(buffercanvas, gamepaint, about[i], -256, dx + 427 + 20,
					dy + 240 + index * 27 * 2 - 130 + 60 + i * 60, QY_HV);
		}
		if (waitTime[0] > 0) {
			waitTime[0]--;
			if (waitTime[0] == 0) {
				setST(ST_MENU);
			}
		}
	}

	/**
	 * Image index2 + 477 is the caption for the highlighted item, so the six items need images 477
	 * to 482. When the sound flags are off, IMG_UI_FRAME005 covers the music or effects icon.
	 */
	private void drawMenu(float dx, int dy) {
		drawCanvasBg((int) dx, dy);
		drawImage(buffercanvas, gamepaint, IMG_UI_OPEN, 427 + dx, dy, QY_TRANS,
				QY_TH);
		drawImage(buffercanvas, gamepaint, IMG_UI_MENU_FRAME00, 427 + dx, dy
				+ 390, QY_TRANS, QY_HV);
		drawImage(buffercanvas, gamepaint, index2 + 477,
				427 + dx, dy + 390 + 8, QY_TRANS, QY_HV);
		drawImage(buffercanvas, gamepaint, IMG_STROTHER01, 854 + dx - 30, dy
				+ 480 - 30, QY_TRANS, QY_HV);
		drawImage(buffercanvas, gamepaint, IMG_STROTHER02, 15 + dx, dy + 15, QY_TRANS, QY_HV);
		if(!sound.music){
			drawImage(buffercanvas, gamepaint, IMG_UI_FRAME005, 15 + dx, dy + 15, QY_TRANS, QY_HV);
		}
		drawImage(buffercanvas, gamepaint, IMG_STROTHER03, 60 + dx, dy + 15, QY_TRANS, QY_HV);
		if(!sound.effects){
			drawImage(buffercanvas, gamepaint, IMG_UI_FRAME005, 60 + dx, dy + 15, QY_TRANS, QY_HV);
		}
		drawRoleFrame(buffercanvas, gamepaint, Data.gc_img_ui_com03, 427 + dx
				- 135, dy + 390, gifIndex[0], Data.gc_c_ui_com03,
				Data.gc_f_ui_com03, QY_HV, false);
		drawRoleFrame(buffercanvas, gamepaint, Data.gc_img_ui_com03, 427 + dx
				+ 135, dy + 390, gifIndex[0], Data.gc_c_ui_com03,
				Data.gc_f_ui_com03, QY_HV, true);
		if (++gifIndex[0] > Data.gc_f_ui_com03.length - 1) {
			gifIndex[0] = 0;
		}
		// index holds the menu button that was released on; its action runs on the frame where the
		// countdown reaches 0.
		if (waitTime[0] > 0) {
			waitTime[0]--;
			if (waitTime[0] == 0) {
				switch (index) {
				case 0:
					// Button 0 starts the highlighted item: index2 0 starts mode 0 at rank
					// selection, 1 starts mode 1 or flags the demo dialog, 2 to 4 open the top,
					// about and help screens, and 5 calls GameInterface.viewMoreGames.
					switch (index2) {
					case 0:
						engine.mode = 0;
						setST(ST_SELECT_RANK);
						break;
					case 1:
						if(isDemo){
							isDemo2 = true;
							break;
						}
						engine.mode = 1;
						setST(ST_MODE_INTRO);
						break;
					case 2:
						setST(ST_TOP);
						break;
					case 3:
						setST(ST_ABOUT);
						break;
					case 4:
						setST(ST_HELP);
						break;
					case 5:
						GameInterface.viewMoreGames(GameActivity.instance);
						break;
					}
					// setST undoes the scroll only for some states. For ST_TOP, ST_ABOUT, ST_HELP
					// and the viewMoreGames case it is undone here, while after setST has already
					// zeroed setOffX this translate moves the canvas by 0.
					if(Map.setOffX <= 0){
						Map.setOffX = Math.abs(Map.setOffX);
					}else{
						Map.setOffX = -Map.setOffX;
					}
					buffercanvas.translate(Map.setOffX, 0);
					Map.setOffX = 0;
					break;
				case 1:
					// The arrows cycle the highlighted item through 0 to 5 with wraparound.
					if (--index2 < 0) {
						index2 = 5;
					}
					break;
				case 2:
					if (++index2 > 5) {
						index2 = 0;
					}
					break;
				case 3:
					// On exit, only onConfirmExit ends the process and cancelling leaves the menu
					// as it was.
					GameInterface.exit(GameActivity.instance, new GameInterface.GameExitCallback() {

					@Override
					public void onConfirmExit() {
						System.exit(0);
					}

					@Override
					public void onCancelExit() {
					}});
					break;
				case 4:
					// Turning music on restarts SOUND_OPEN and turning it off pauses it. Effects
					// are only flipped here and are read by later sound.start calls.
					sound.music = !sound.music;
					if (sound.music) {
						sound.start(Sound.SOUND_OPEN, sound.music, sound.effects);
					} else {
						sound.paused(Sound.SOUND_OPEN);
					}
					break;
				case 5:
					sound.effects = !sound.effects;
					break;
				}
			}
		}
	}

	/**
	 * Loading is spread over frames by index, which rises by one per frame. Step 0 pauses the
	 * music and creates an animated Unit in the bottom-right corner, step 5 calls engine.initGame,
	 * step 15 calls engine.initData and step 100 finishes. With the 50 ms floor in run, this takes
	 * at least about five seconds.
	 */
	public void drawLoad(int dx, int dy) {
		drawCanvasBg(dx, dy);
		// The Unit created at step 0 is painted and moved on every later frame. On the first frame
		// of a new load it may still be the one left over from an earlier load.
		if (Engine.unit != null) {
			Engine.unit.paint();
			Engine.unit.move();
		}
		switch (index) {
		case 0:
			sound.paused(Engine.BGM);
			Engine.unit = new Unit();
			Engine.unit.initUnit(dx + 854 - 100, dy + 480 - 10,
					(byte) 5, (byte) 1);
			Engine.unit.setST((byte) 0);
			break;
		case 5:
			engine.initGame();
			break;
		case 15:
			engine.initData();
			break;
		case 100:
			// The first load after start only prepares the opening and then goes to the menu.
			if (gameStatus == ST_OPEN_LOAD) {
				setST(ST_MENU);
				return;
			}
			// Any other load enters play. In mode 0, ranks 0 to 3 first pass through
			// ST_RANK_INTRO, so lastStatus becomes ST_PLAY, and the music comes from setOpenBGM.
			setST(ST_PLAY);
			engine.setST(Engine.GAME_PLAY);
			if (engine.mode == 0) {
				switch (engine.rank) {
				case 0:
				case 1:
				case 2:
				case 3:
					setST(ST_RANK_INTRO);
					break;
				default:
					break;
				}
			}
			sound.start(setOpenBGM(), sound.music, sound.effects);
			return;
		}
		index++;
	}

	/**
	 * Returns SOUND_OPENPM in mode 1 and for the listed ranks in mode 0, and SOUND_OPENAM
	 * otherwise. It only returns the choice and assigns nothing.
	 */
	public int setOpenBGM() {
		int openBGM = Sound.SOUND_OPENAM;
		switch (engine.mode) {
		case 0:
			switch (engine.rank) {
			case 2:
			case 3:
			case 4:
			case 7:
			case 8:
			case 11:
			case 12:
			case 15:
			case 16:
			case 19:
				openBGM = Sound.SOUND_OPENPM;
				break;
			}
			break;
		case 1:
			openBGM = Sound.SOUND_OPENPM;
			break;
		}
		return openBGM;
	}

	/**
	 * Waits 30 frames, then goes to rank selection in mode 0 or to the menu otherwise.
	 */
	public void drawSetFree(int dx, int dy) {
		drawCanvasBg(dx, dy);
		switch (index) {
		case 30:
			if (engine.mode == 0) {
				setST(ST_SELECT_RANK);
			} else {
				setST(ST_MENU);
			}
			break;
		default:
			index++;
			break;
		}
	}

	/**
	 * Frees every bitmap through removeAllBitmap; it is called when a mode 0 score screen is left.
	 */
	public void setDataFree() {
		removeAllBitmap();
	}

	// draws hh:mm:ss from left to right
	public static void drawTimeNum(float x, int y, int time, int interval) {
		drawNumber(buffercanvas, gamepaint, IMG_UI_STAT_NUM01,
				Data.gc_ui_stat_num01, time / 36000, x, y, 5, QY_BOTTOM);
		x += interval;
		drawNumber(buffercanvas, gamepaint, IMG_UI_STAT_NUM01,
				Data.gc_ui_stat_num01, time / 3600 % 10, x, y, 5, QY_BOTTOM);
		x += interval;
		drawImage(buffercanvas, gamepaint, IMG_UI_STAT_NUM01, 285, 0, 19, 35,
				x, y, QY_TRANS, QY_BOTTOM);
		x += interval;
		drawNumber(buffercanvas, gamepaint, IMG_UI_STAT_NUM01,
				Data.gc_ui_stat_num01, time % 3600 / 60 / 10, x, y, 5,
				QY_BOTTOM);
		x += interval;
		drawNumber(buffercanvas, gamepaint, IMG_UI_STAT_NUM01,
				Data.gc_ui_stat_num01, time % 3600 / 60 % 10, x, y, 5,
				QY_BOTTOM);
		x += interval;
		drawImage(buffercanvas, gamepaint, IMG_UI_STAT_NUM01, 285, 0, 19, 35,
				x, y, QY_TRANS, QY_BOTTOM);
		x += interval;
		drawNumber(buffercanvas, gamepaint, IMG_UI_STAT_NUM01,
				Data.gc_ui_stat_num01, time % 60 / 10, x, y, 5, QY_BOTTOM);
		x += interval;
		drawNumber(buffercanvas, gamepaint, IMG_UI_STAT_NUM01,
				Data.gc_ui_stat_num01, time % 60 % 10, x, y, 5, QY_BOTTOM);
	}

	// draws hh:mm:ss from right to left
	public static void drawTimeNum2(float x, int y, int time, int interval) {
		drawNumber(buffercanvas, gamepaint, IMG_UI_STAT_NUM01,
				Data.gc_ui_stat_num01, time % 60 % 10, x, y, 5, QY_RB);
		x -= interval;
		drawNumber(buffercanvas, gamepaint, IMG_UI_STAT_NUM01,
				Data.gc_ui_stat_num01, time % 60 / 10, x, y, 5, QY_RB);
		x -= interval;
		drawImage(buffercanvas, gamepaint, IMG_UI_STAT_NUM01, 285, 0, 19, 35,
				x, y, QY_TRANS, QY_RB);
		x -= interval;
		drawNumber(buffercanvas, gamepaint, IMG_UI_STAT_NUM01,
				Data.gc_ui_stat_num01, time % 3600 / 60 % 10, x, y, 5,
				QY_RB);
		x -= interval;
		drawNumber(buffercanvas, gamepaint, IMG_UI_STAT_NUM01,
				Data.gc_ui_stat_num01, time % 3600 / 60 / 10, x, y, 5,
				QY_RB);
		x -= interval;
		drawImage(buffercanvas, gamepaint, IMG_UI_STAT_NUM01, 285, 0, 19, 35,
				x, y, QY_TRANS, QY_RB);
		x -= interval;
		drawNumber(buffercanvas, gamepaint, IMG_UI_STAT_NUM01,
				Data.gc_ui_stat_num01, time / 3600 % 10, x, y, 5, QY_RB);
		drawNumber(buffercanvas, gamepaint, IMG_UI_STAT_NUM01,
				Data.gc_ui_stat_num01, time / 36000, x - interval, y, 5,
				QY_RB);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	/**
	 * Each time a surface is created a new game thread starts; surfaceDestroyed stops the previous
	 * one.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startGameThread();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean retry = true;
		// Clearing threadrun lets the loop finish its current pass. The join is retried after
		// interrupts, so the method returns only once the thread has ended and no longer draws to
		// the surface.
		threadrun = false;
		while (retry) {
			try {
				gamethread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
		sound.paused(Sound.SOUND_OPEN);
		sound.paused(Engine.BGM);
		// Entering ST_PHONE records the current screen in lastStatus, and the next release goes
		// back to it.
		if (gameStatus != ST_PHONE) {
			setST(ST_PHONE);
		}
	}

	@Override
	public void run() {
		while (threadrun) {
			// isexit is set by the quit dialog and ends the process from this thread.
			if(isexit){
				System.exit(0);
				break;
			}
			// The demo dialog is shown from this thread and the loop then stops; the dialog's
			// button later starts a new game thread.
			if(isDemo2){
				DialogDemo();
				break;
			}
			long starttime = System.currentTimeMillis();
			Canvas canvas = sfh.lockCanvas();
			if (canvas != null) {
					onDraw(canvas);
				sfh.unlockCanvasAndPost(canvas);
			}
			int time = (int) (System.currentTimeMillis() - starttime);
			if (time < 50) {
				try {
					Thread.sleep(50 - time);
				} catch (Exception ex) {
				}
			}
			gameIndex++;
			if (gameIndex > 999999998) {
				gameIndex = 0;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                result = true;
                switch (gameStatus) {
				case ST_MENU:
					GameInterface.exit(GameActivity.instance, new GameInterface.GameExitCallback() {

						@Override
						public void onConfirmExit() {
							System.exit(0);
						}

						@Override
						public void onCancelExit() {
						}});
					break;
				}
                break;
            default:
                result = super.onKeyDown(keyCode, msg);
                break;
        }
        return result;
	}
	
	/**
	 * Writes each byte of every Engine.rankData row in order, then every Engine.top entry as a
	 * 4-byte int, then gold2 and energy2 as ints. loadRMS reads the same order, so changing an
	 * array's size or the order here shifts every value that follows.
	 */
	public static void saveRMS(){
		FileOutputStream fos = null;
		try {
			fos = GameActivity.instance.openFileOutput("belsavia_little_warrior_save", Context.MODE_PRIVATE);
		} catch (Exception e) {
			System.out.println("FileOutputStream \u51fa\u9519");
		}
		DataOutputStream dos = new DataOutputStream(fos);
		try {
			for (int i = 0; i < Engine.rankData.length; i++) {
				for (int j = 0; j < Engine.rankData[i].length; j++) {
					dos.writeByte(Engine.rankData[i][j]);
				}
			}
			for (int i = 0; i < Engine.top.length; i++) {
				dos.writeInt(Engine.top[i]);
			}
			dos.writeInt(Engine.gold2);
			dos.writeInt(Engine.energy2);
			dos.close();
			fos.close();
		} catch (Exception e) {
			System.out.println("writeInt \u51fa\u9519");
			// a failed write still lets go of the file
			try {
				dos.close();
			} catch (Exception e2) {
			}
		}
	}
	
	/**
	 * Reads the values back in the order saveRMS wrote them. If the file is missing or short,
	 * reading stops at the first failure and the catch leaves the values already read in place,
	 * while the remaining fields keep their current values.
	 */
	public static void loadRMS(){
		FileInputStream fis = null;
		try {
			fis = GameActivity.instance.openFileInput("belsavia_little_warrior_save");
		} catch (Exception e) {
			System.out.println("FileInputStream \u51fa\u9519");
		}
		DataInputStream dis = new DataInputStream(fis);
		try {
			for (int i = 0; i < Engine.rankData.length; i++) {
				for (int j = 0; j < Engine.rankData[i].length; j++) {
					Engine.rankData[i][j] = dis.readByte();
				}
			}
			for (int i = 0; i < Engine.top.length; i++) {
				Engine.top[i] = dis.readInt();
			}
			Engine.gold2 = dis.readInt();
			Engine.energy2 = dis.readInt();
			dis.close();
			fis.close();
		} catch (Exception e) {
			System.out.println("readInt \u51fa\u9519");
			// a short or missing file still lets go of what was opened
			try {
				dis.close();
			} catch (Exception e2) {
			}
		}
	}
	
	/**
	 * A button acts only when pressed and released over the same control. DOWN records its index
	 * in buttonIndex; UP repeats the hit test and compares. For example, x 640 on a 1280-wide view
	 * becomes 427.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int act = event.getAction();
		switch (act) {
		case MotionEvent.ACTION_DOWN:
			// startx is the drag start used by the len calculation.
			touchX = startx = event.getX() * SCREEN_WIDTH / GameActivity.actWidth;
			// Y is scaled by the height ratio, just as x is scaled by the width ratio above.
			touchY = event.getY() * SCREEN_HEIGHT / GameActivity.actHeight;
			switch (gameStatus) {
			case ST_MENU:
				// Each control that matches overwrites buttonIndex; if none matches, the previous
				// value stays.
				for (int i = 0; i < posMenu.length; i++) {
					if (pointHitRect(touchX, touchY, posMenu[i][0],
							posMenu[i][1], posMenu[i][2], posMenu[i][3])) {
						buttonIndex = (byte) i;
					}
				}
				break;
			case ST_ABOUT:
				for (int i = 0; i < posAbout.length; i++) {
					if (pointHitRect(touchX, touchY, posAbout[i][0],
							posAbout[i][1], posAbout[i][2], posAbout[i][3])) {
						buttonIndex = (byte) i;
					}
				}
				break;
			case ST_SELECT_RANK:
				for (int i = 0; i < posSelectRank.length; i++) {
					if (pointHitRect(touchX, touchY, posSelectRank[i][0],
							posSelectRank[i][1], posSelectRank[i][2],
							posSelectRank[i][3])) {
						buttonIndex = (byte) i;
					}
				}
				for (int i = 0; i < 4; i++) {
					for (int j = 0; j < 3; j++) {
						if ((index2 * 12 + j * 4 + i) <= Engine.rankData.length - 1) {
							// The cell rectangle surrounds the tile that drawSelectRank centres at
							// 234+129i, 175+92j. For example, column 0, row 0 covers 190 to 279
							// across and 140 to 211 down.
							if (pointHitRect(touchX, touchY, 190 + i * 129,
									140 + j * 92, 89, 71)) {
								// Here buttonIndex holds the rank number, such as 6 for page 0,
								// row 1, column 2, rather than a control index.
								buttonIndex = (byte) (index2 * 12 + j * 4 + i);
							}
						}
					}
				}
				break;
			case ST_HELP:
				for (int i = 0; i < posHelp.length; i++) {
					if (pointHitRect(touchX, touchY, posHelp[i][0],
							posHelp[i][1], posHelp[i][2], posHelp[i][3])) {
						buttonIndex = (byte) i;
					}
				}
				break;
			case ST_PLAY:
				switch (Engine.gameStatus) {
				case 0:
					// While a skill is being aimed, a press on the 50x50 box at 370, 100 arms
					// cancel, and a press anywhere else starts the area preview at the finger. The
					// break skips every other control.
					if(Engine.isSkill){
						switch (Engine.skillIndex) {
						case 0:
						case 1:{
							if(pointHitRect(touchX, touchY, 370, 100, 50, 50)){
								buttonIndex = 0;
							}
							else{
								System.out.println("<<<<<<<<<<isDrawSkillArea  true>>>>>>>>>>>");
								Engine.isDrawSkillArea = true;
								Engine.skillAreaX = touchX;
								Engine.skillAreaY = touchY;
							}
							break;
						}
						}
						break;
					}
					// Unit, skill and upgrade buttons all write buttonIndex. On release each group
					// compares it against its own index, so overlapping indexes from different
					// groups share one value.
					if (Engine.castle_red != null) {
						for (int i = 0; i < pos_play_play_giveUnit[Engine.castle_red.level].length; i++) {
							if (pointHitRect(touchX, touchY,
									pos_play_play_giveUnit[Engine.castle_red.level][i][0],
									pos_play_play_giveUnit[Engine.castle_red.level][i][1],
									pos_play_play_giveUnit[Engine.castle_red.level][i][2],
									pos_play_play_giveUnit[Engine.castle_red.level][i][3])) {
								buttonIndex = (byte) i;
							}
						}
						if (Engine.castle_red.skill != null) {
							for (int i = 0; i < pos_play_play_skill[Engine.castle_red.level].length; i++) {
								if (pointHitRect(
										touchX,
										touchY,
										pos_play_play_skill[Engine.castle_red.level][i][0],
										pos_play_play_skill[Engine.castle_red.level][i][1],
										pos_play_play_skill[Engine.castle_red.level][i][2],
										pos_play_play_skill[Engine.castle_red.level][i][3])) {
									buttonIndex = (byte) i;
								}
							}
						}
						if (Engine.castle_red.canUpgrade
								&& Engine.castle_red.level < 3) {
							if (pointHitRect(touchX, touchY, 0, 408, 70, 70)) {
								buttonIndex = 0;
							}
						}
					}
					if (Engine.resources != null) {
						for (int i = 0; i < Engine.resources.size(); i++) {
							Resource r = Engine.resources.elementAt(i);
							// The resource's box is centred on r.x with its bottom at r.y, shifted
							// into screen space by Map.setOffX. r.touch lets each resource be
							// collected once, on press rather than on release; types 0 and 1 play
							// the gold sound and other types play the energy sound.
							if (pointHitRect(touchX, touchY, r.x - (r.w / 2)
									+ Map.setOffX, r.y - r.h, r.w, r.h)
									&& !r.touch) {
								r.touch = !r.touch;
								if (r.type != 0 && r.type != 1) {
									sound.start(Sound.SOUND_ENERGY, sound.music, sound.effects);
								} else {
									sound.start(Sound.SOUND_GOLD, sound.music, sound.effects);
								}
							}
						}
					}
					// Play controls are tested last, so a hit here overrides any index set above.
					for (int i = 0; i < posPlay.length; i++) {
						if (pointHitRect(touchX, touchY, posPlay[i][0],
								posPlay[i][1], posPlay[i][2], posPlay[i][3])) {
							buttonIndex = (byte) i;
						}
					}
					break;
				}
				break;
			case ST_TOP:
				for (int i = 0; i < posTop.length; i++) {
					if (pointHitRect(touchX, touchY, posTop[i][0], posTop[i][1],
							posTop[i][2], posTop[i][3])) {
						buttonIndex = 0;
					}
				}
				break;
			case ST_ASK_CONTINUE:
			case ST_BACK:
			case ST_QUIT:
				for (int i = 0; i < posAskContinue.length; i++) {
					if (pointHitRect(touchX, touchY, posAskContinue[i][0],
							posAskContinue[i][1], posAskContinue[i][2],
							posAskContinue[i][3])) {
						buttonIndex = (byte) i;
					}
				}
				break;
			}
			break;
		case MotionEvent.ACTION_UP:
			touchX3 = endx = event.getX() * SCREEN_WIDTH / GameActivity.actWidth;
			touchY3 = event.getY() * SCREEN_HEIGHT / GameActivity.actHeight;
			// With no earlier move, len takes the whole DOWN-to-UP distance; otherwise it adds the
			// distance since the last MOVE point.
			if(len == 0){
				len = endx - startx;
			}else{
				len += endx - posx;
			}
			posx = 0;
			switch (gameStatus) {
			case ST_OPEN:
				// A release only counts once Engine.timeF exceeds 50, when the blinking prompt is
				// also showing.
				if (Engine.timeF > 50) {
					setST(ST_MENU);
					sound.start(Sound.SOUND_PBS, sound.music, sound.effects);
				}
				break;
			case ST_MENU:
				for (int i = 0; i < posMenu.length; i++) {
					if (pointHitRect(touchX3, touchY3, posMenu[i][0],
							posMenu[i][1], posMenu[i][2], posMenu[i][3])) {
						if (buttonIndex == i) {
							// The chosen button is stored in index and its action runs in drawMenu
							// two frames later.
							index = i;
							waitTime[0] = 2;
							sound.start(Sound.SOUND_PBS, sound.music,
									sound.effects);
						}
					}
				}
				break;
			case ST_HELP:
				for (int i = 0; i < posHelp.length; i++) {
					if (pointHitRect(touchX3, touchY3, posHelp[i][0],
							posHelp[i][1], posHelp[i][2], posHelp[i][3])) {
						if (buttonIndex == i) {
							switch (i) {
							// Button 0 leaves through the countdown in drawHelp, while the arrows
							// change the page right away and wrap between 0 and 4.
							case 0:
								waitTime[0] = 2;
								break;
							case 1:
								if (--index < 0) {
									index = 4;
								}
								break;
							case 2:
								if (++index > 4) {
									index = 0;
								}
								break;
							}
							sound.start(Sound.SOUND_PBS, sound.music, sound.effects);
						}
					}
				}
				break;
			case ST_ABOUT:
				for (int i = 0; i < posAbout.length; i++) {
					if (pointHitRect(touchX3, touchY3, posAbout[i][0],
							posAbout[i][1], posAbout[i][2], posAbout[i][3])) {
						if (buttonIndex == i) {
							waitTime[0] = 2;
							sound.start(Sound.SOUND_PBS, sound.music, sound.effects);
						}
					}
				}
				break;
			case ST_TOP:
				if (pointHitRect(touchX3, touchY3, posTop[0][0], posTop[0][1],
						posTop[0][2], posTop[0][3])) {
					if (buttonIndex == 0) {
						waitTime[0] = 2;
						sound.start(Sound.SOUND_PBS, sound.music, sound.effects);
					}
				}
				break;
			case ST_PLAY:
				switch (Engine.gameStatus) {
				case 0:
					if(Engine.isSkill){
						switch (Engine.skillIndex) {
						// Releasing on the cancel box after pressing it arms waitTime_cancelSkill.
						// Any other release casts the skill at the release point in map
						// coordinates: for example, x 300 with setOffX -200 gives 500. skillIndex
						// 0 uses dealUseSkill and 1 uses dealUseSkill2.
						case 0:{
							if(pointHitRect(touchX3, touchY3, 370, 100, 50, 50)
									&& buttonIndex == 0){
								Engine.waitTime_cancelSkill = 2;
							}else{
								Engine.isDrawSkillArea = false;
								Engine.dealUseSkill(Engine.castle_red, touchX3 - Map.setOffX, touchY3);
								Engine.isSkill = false;
							}
							break;
						}
						case 1:{
							if(pointHitRect(touchX3, touchY3, 370, 100, 50, 50)
									&& buttonIndex == 0){
								Engine.waitTime_cancelSkill = 2;
							}else{
								Engine.isDrawSkillArea = false;
								Engine.dealUseSkill2(Engine.castle_red, touchX3 - Map.setOffX, touchY3);
								Engine.isSkill = false;
							}
							break;
						}
						}
						sound.start(Sound.SOUND_PBS, sound.music, sound.effects);
						break;
					}
					if (Engine.castle_red != null) {
						for (int i = 0; i < pos_play_play_giveUnit[Engine.castle_red.level].length; i++) {
							if (pointHitRect(touchX3, touchY3,
									pos_play_play_giveUnit[Engine.castle_red.level][i][0],
									pos_play_play_giveUnit[Engine.castle_red.level][i][1],
									pos_play_play_giveUnit[Engine.castle_red.level][i][2],
									pos_play_play_giveUnit[Engine.castle_red.level][i][3])) {
								if (buttonIndex == i) {
									// A unit is requested only when gold and energy cover both of
									// its prices, fewer than its maximum count are on the field,
									// and its cooldown is 0. Only then is waitTime_giveUnit[i]
									// armed; otherwise the failure sound plays.
									if (engine.gold >= Data.e_unitsPrice[i]
											&& engine.energy >= Data.e_unitsPrice2[i]
											&& engine.unitCurNum[i] < Data.e_unitsMaxNum[i]) {
										if (Engine.castle_red.curFreezeTimeUnit[i] == 0) {
											Engine.waitTime_giveUnit[i] = 2;
											sound.start(Sound.SOUND_PBS,
													sound.music,
													sound.effects);
										} else {
											sound.start(Sound.SOUND_PBF,
													sound.music,
													sound.effects);
										}
									} else {
										sound.start(Sound.SOUND_PBF,
												sound.music, sound.effects);
									}
								}
							}
						}
						if (Engine.castle_red.skill != null) {
							for (int i = 0; i < pos_play_play_skill[Engine.castle_red.level].length; i++) {
								if (pointHitRect(touchX3, touchY3,
										pos_play_play_skill[Engine.castle_red.level][i][0],
										pos_play_play_skill[Engine.castle_red.level][i][1],
										pos_play_play_skill[Engine.castle_red.level][i][2],
										pos_play_play_skill[Engine.castle_red.level][i][3])) {
									if (buttonIndex == i) {
										// A skill needs enough energy and a cooldown of 0 before
										// waitTime_skill[i] is armed.
										if (engine.energy >= Data.e_skillPrice[i]) {
											if (Engine.castle_red.curFreezeTimeSkill[i] == 0) {
												Engine.waitTime_skill[i] = 2;
												sound.start(Sound.SOUND_PBS,
														sound.music,
														sound.effects);
											} else {
												sound.start(Sound.SOUND_PBF,
														sound.music,
														sound.effects);
											}
										} else {
											sound.start(Sound.SOUND_PBF,
													sound.music,
													sound.effects);
										}
									}
								}
							}
						}
						if (Engine.castle_red.canUpgrade
								&& Engine.castle_red.level < 3) {
							// The upgrade button at the bottom-left is live only while canUpgrade
							// holds and the level is below 3, and it needs both needEnergy and
							// needGold.
							if (pointHitRect(touchX3, touchY3, 0, 408, 70, 70)) {
								if (buttonIndex == 0) {
									if (engine.energy >= Engine.castle_red.needEnergy
											&& engine.gold >= Engine.castle_red.needGold) {
										Engine.waitTime_upgrade = 2;
										sound.start(Sound.SOUND_PBS,
												sound.music, sound.effects);
									} else {
										sound.start(Sound.SOUND_PBF,
												sound.music, sound.effects);
									}
								}
							}
						}
					}
					for (int i = 0; i < posPlay.length; i++) {
						if (pointHitRect(touchX3, touchY3, posPlay[i][0],
								posPlay[i][1], posPlay[i][2], posPlay[i][3])) {
							if (buttonIndex == i) {
								if(buttonIndex == 0){
									setST(ST_BACK);
								}else if(buttonIndex == 1){
									// Music toggles Engine.BGM. The confirmation sound is started
									// after the toggles, so it already uses the new effects
									// setting.
									sound.music = !sound.music;
									if (sound.music) {
										sound.start(Engine.BGM, sound.music,
												sound.effects);
									} else {
										sound.paused(Engine.BGM);
									}
								}else if(buttonIndex == 2){
									sound.effects = !sound.effects;
								}else if(buttonIndex == 3){
									setST(ST_PAUSE);
									sound.paused(Engine.BGM);
								}else if(buttonIndex == 4){
									DiaLog.handler.sendEmptyMessage(0);
									setST(ST_PAUSE);
								}
								sound.start(Sound.SOUND_PBS, sound.music,
										sound.effects);
							}
						}
					}
					break;
				}
				break;
			case ST_MODE_INTRO:
				// Intro screens ignore releases for the first 30 frames, which is when the prompt
				// starts blinking.
				if (gameIndex > 30) {
					setST(ST_LOAD);
					sound.start(Sound.SOUND_PBS, sound.music, sound.effects);
				}
				break;
			case ST_RANK_INTRO:
				if (gameIndex > 30) {
					if (engine.mode == 0
							&& engine.rank == 1) {
						// Calling setST(ST_RANK_INTRO) restarts the 30-frame wait but resets
						// rankIntroPage to 0, so the page must be set to 1 after that call.
						if (rankIntroPage == 0) {
							setST(ST_RANK_INTRO);
							rankIntroPage = 1;
						} else {
							setST(ST_PLAY);
							// Images 114 to 119 are released when the intro ends; the help screen
							// uses the same indexes.
							for (int i = 114; i < 120; i++) {
								removeBitmap(i);
							}
						}
					} else {
						setST(ST_PLAY);
						for (int i = 114; i < 120; i++) {
							removeBitmap(i);
						}
					}
					sound.start(Sound.SOUND_PBS, sound.music, sound.effects);
				}
				break;
			case ST_SELECT_RANK:
				for (int i = 0; i < posSelectRank.length; i++) {
					if (pointHitRect(touchX3, touchY3, posSelectRank[i][0],
							posSelectRank[i][1], posSelectRank[i][2],
							posSelectRank[i][3])) {
						if (buttonIndex == i) {
							if (i == 0) {
								// Pages 0 and 1 wrap in both directions.
								if (--index2 < 0) {
									index2 = 1;
								}
							} else if (i == 1) {
								if (++index2 > 1) {
									index2 = 0;
								}
							} else if (i == 2) {
								setST(ST_MENU);
							}
							sound.start(Sound.SOUND_PBS, sound.music, sound.effects);
						}
					}
				}
				for (int i = 0; i < 4; i++) {
					for (int j = 0; j < 3; j++) {
						if ((index2 * 12 + j * 4 + i) <= Engine.rankData.length - 1) {
							if (pointHitRect(touchX3, touchY3, 190 + i * 129,
									140 + j * 92, 89, 71)) {
								if (buttonIndex == (index2 * 12 + j * 4 + i)) {
									// A rank whose state is 2 is refused with the failure sound;
									// any other state selects the rank and shows its mode intro.
									if (Engine.rankData[buttonIndex][0] != 2) {
										engine.rank = buttonIndex;
										setST(ST_MODE_INTRO);
										sound.start(Sound.SOUND_PBS,
												sound.music, sound.effects);
									} else {
										sound.start(Sound.SOUND_PBF,
												sound.music, sound.effects);
									}
								}
							}
						}
					}
				}
				break;
			case ST_SCORE:
				// After 60 frames any release saves progress. Mode 0 then returns to rank
				// selection and frees all bitmaps, and mode 1 asks whether to continue.
				if (gameIndex > 60) {
					switch (engine.mode) {
					case 0:
						setST(ST_SELECT_RANK);
						setDataFree();
						break;
					case 1:
						setST(ST_ASK_CONTINUE);
						break;
					}
					saveRMS();
					sound.start(Sound.SOUND_PBS, sound.music, sound.effects);
				}
				break;
			case ST_ASK_CONTINUE:
				for (int i = 0; i < posAskContinue.length; i++) {
					if (pointHitRect(touchX3, touchY3, posAskContinue[i][0],
							posAskContinue[i][1], posAskContinue[i][2],
							posAskContinue[i][3])) {
						if (buttonIndex == i) {
							// Yes reloads the same mode and rank through ST_LOAD. No goes to rank
							// selection in mode 0, or to ST_SET_FREE in mode 1, which then leads
							// to the menu.
							switch (engine.mode) {
							case 0:
								if (buttonIndex == 0) {
									setST(ST_LOAD);
								} else if (buttonIndex == 1) {
									setST(ST_SELECT_RANK);
								}
								break;
							case 1:
								if (buttonIndex == 0) {
									setST(ST_LOAD);
								} else if (buttonIndex == 1) {
									setST(ST_SET_FREE);
								}
								break;
							}
							sound.start(Sound.SOUND_PBS, sound.music, sound.effects);
						}
					}
				}
				break;
			case ST_PAUSE:
				// Any release resumes play and restarts the background music.
				setST(ST_PLAY);
				sound.start(Sound.SOUND_PBS, sound.music, sound.effects);
				sound.start(Engine.BGM, sound.music, sound.effects);
				break;
			case ST_PHONE:
				// The screen is restored by direct assignment rather than setST, so counters stay
				// as setST(ST_PHONE) reset them and no entry steps run.
				gameStatus = lastStatus;
				sound.start(Sound.SOUND_PBS, sound.music, sound.effects);
				sound.start(Engine.BGM, sound.music, sound.effects);
				break;
			case ST_BACK:
				for (int i = 0; i < posAskContinue.length; i++) {
					if (pointHitRect(touchX3, touchY3, posAskContinue[i][0],
							posAskContinue[i][1], posAskContinue[i][2],
							posAskContinue[i][3])) {
						if (buttonIndex == i) {
							// Yes leaves through ST_SET_FREE, and no returns to play, where setST
							// restarts Engine.BGM.
							if(buttonIndex == 0){
								setST(ST_SET_FREE);
							}else if(buttonIndex == 1){
								setST(ST_PLAY);
							}
							sound.start(Sound.SOUND_PBS, sound.music, sound.effects);
						}
					}
				}
				break;
			case ST_QUIT:
				for (int i = 0; i < posAskContinue.length; i++) {
					if (pointHitRect(touchX3, touchY3, posAskContinue[i][0],
							posAskContinue[i][1], posAskContinue[i][2],
							posAskContinue[i][3])) {
						if (buttonIndex == i) {
							if(buttonIndex == 0){
								// The run loop checks isexit at the start of its next pass and
								// ends the process.
								isexit = true;
							}else if(buttonIndex == 1){
								setST(ST_MENU);
							}
							sound.start(Sound.SOUND_PBS, sound.music, sound.effects);
						}
					}
				}
				break;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			touchX2 = endx = event.getX() * SCREEN_WIDTH / GameActivity.actWidth;
			touchY2 = event.getY() * SCREEN_HEIGHT / GameActivity.actHeight;
			// The first move of a drag measures from startx; later moves add the distance since
			// the previous MOVE point.
			if(len == 0){
				posx = endx;
				len = endx - startx;
			}else{
				len += endx - posx;
				posx = endx;
			}
			switch (gameStatus) {
			case ST_PLAY:
				switch (Engine.gameStatus) {
				case 0:
					if(Engine.isSkill){
						switch (Engine.skillIndex) {
						case 0:
						case 1:{
							System.out.println("<<<<<<<<<<\u79fb\u52a8\u6280\u80fd  \u533a\u57df>>>>>>>>>>>");
							// While aiming, the skill area follows the finger.
							Engine.skillAreaX = touchX2;
							Engine.skillAreaY = touchY2;
							break;
						}
						}
						break;
					}
					break;
				}
				break;
			}
			break;
		}
		// Returning true for every event, including ACTION_DOWN, keeps Android delivering the rest
		// of each gesture to this view.
		return true;
	}

	/**
	 * Runs on the game thread, so Looper.prepare gives that thread a message loop for the dialog,
	 * and Looper.loop then blocks the thread. The dialog cannot be cancelled, so only its button
	 * closes it and starts a fresh game thread.
	 */
	public void DialogDemo() {
		Looper.prepare();
		AlertDialog.Builder buider = new AlertDialog.Builder(GameActivity.instance);
		buider.setMessage("\u8bd5\u73a9\u7248");
		buider.setCancelable(false);
		buider.setPositiveButton("\u8fd4\u56de", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Clearing isDemo2 before startGameThread keeps the new thread from reopening the
				// dialog at once.
				isDemo2 = false;
				startGameThread();
			}
		});
		AlertDialog ad = buider.create();
		ad.setOwnerActivity(GameActivity.instance);
		ad.show();
		Looper.loop();
	}
	
	/**
	 * threadrun is set before start so the new loop's first check passes; each call creates a new
	 * Thread running this view's run method.
	 */
	public void startGameThread() {
		threadrun = true;
		gamethread = new Thread(this, "himi_Thread_one");
		gamethread.start();
	}
}

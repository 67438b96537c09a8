/*
 * Loads, caches, crops and draws the game's images, and supplies the geometry, random-number and
 * text helpers its drawing code uses, all through static members shared by every instance of this
 * abstract SurfaceView. An image is addressed by its position in FILESNAME: createImage opens the
 * matching .dat asset, rebuilds the image bytes, decodes them into that bitmap slot and stamps the
 * time. The draw methods that take an index call it before clipping the source, shifting by the
 * anchor flags and applying one of eight transform codes. runTools, called regularly, recycles
 * slots and cropped copies whose stamps are older than cleanupInterval, while releaseMemory drops
 * about half of both at random when a decode runs out of memory; a freed slot is reloaded on its
 * next use. A GameTools must be constructed before any load, since the constructor sets the asset
 * manager and allocates the load-time array that loading and sweeping share.
 */
package belsavia.little_warrior;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.Random;
import java.util.Vector;

/**
 * Every member is static, so all instances share one bitmap cache, one asset manager and one set
 * of scratch matrices, rectangles and offsets; each draw helper overwrites that scratch state, so
 * one call's values never carry into the next.
 */
public abstract class GameTools extends SurfaceView{

	static boolean threadrun;
	/**
	 * A 50 ms step matches the 20 frames per second that getFrame converts seconds into.
	 */
	static final int sleepTime = 50;
	static int gameIndex=0;
	static boolean isexit = false;
	static SurfaceHolder sfh;
	static Paint gamepaint = null;
	static Canvas buffercanvas;
	static Bitmap bufferMap;
	static Thread gamethread;
	/**
	 * Anchor bit flags, combined with OR: QY_RB is RIGHT|BOTTOM (40), QY_HV is HCENTER|VCENTER
	 * (3), QY_BOTTOM is LEFT|BOTTOM (36) and QY_TOP is LEFT|TOP (20). The draw code tests RIGHT
	 * before HCENTER and BOTTOM before VCENTER and never tests LEFT or TOP, so a value without
	 * RIGHT, HCENTER, BOTTOM or VCENTER leaves (x, y) as the top-left corner.
	 */
	public static final int LEFT = 4, RIGHT = 8, TOP = 16, BOTTOM = 32,
    VCENTER = 2, HCENTER = 1,
    QY_LV = 6, QY_RV = 10, QY_TH = 17, QY_BH = 33, QY_HV = 3,
    QY_RT = 24, QY_RB = 40, QY_BOTTOM = 36, QY_TOP = 20;
	
	/**
	 * Design resolution of 854 × 480; the Bitmap overload of drawImage scales a full-screen image
	 * from this size to the size it is given.
	 */
	static final short SCREEN_WIDTH = 854;
	static final short SCREEN_HEIGHT = 480;
	
	/**
	 * Transform codes read by drawImage's switch and remapped by drawRoleFrame: 0 draws as is, 1,
	 * 2 and 3 rotate by 270, 180 and 90 degrees, 4 flips left to right, 5 flips top to bottom, and
	 * 6 and 7 flip top to bottom before rotating by 270 and 90. Code 7 therefore swaps the clip's
	 * x and y axes.
	 */
	public static final byte QY_180 = 2;
	public static final byte QY_270 = 1;
	public static final byte QY_90 = 3;
	public static final byte QY_HORIZONTAL = 4;
	public static final byte QY_VERTICAL = 5;
	public static final byte QY_TRANS = 0;
	public static final byte QY_MIRROR90 = 6;
	public static final byte QY_MIRROR270 = 7;
	
	/**
	 * Each construction replaces the shared asset manager and a fresh all-zero load-time array. A
	 * bitmap already in a slot then has time 0, so the next sweep in runTools recycles it unless a
	 * draw restamps it first, which createImage does as soon as the stamp is older than 1500 ms.
	 */
	public GameTools(Context context){

    super(context);
    assetManager = context.getResources().getAssets();

    bitmapCreateTime = new long[FILESNAME.length];
    for (short i = 0; i < bitmapCreateTime.length; i++) {
            bitmapCreateTime[i] = 0;
    }
    
		
	}
	
	
	public static int MaxInt_Two(int first, int second) {
		return (first > second ? first : second);
	}

	/**
	 * Ties go to the later argument through <=, which yields the same value; (4, 9, 9) gives 9 and
	 * (7, 2, 5) gives 7.
	 */
	public static int MaxInt_Three(int first, int second, int third) {
		int max = first;
		if (max <= second) {
			max = second;
		}
		if (max <= third) {
			max = third;
		}
		return max;
	}

	public static int MinInt_Two(int first, int second) {
		return (first < second ? first : second);
	}

	/**
	 * Mirror of MaxInt_Three with >=; (7, 2, 5) gives 2.
	 */
	public static int MinInt_Three(int first, int second, int third) {
		int min = first;
		if (min >= second) {
			min = second;
		}
		if (min >= third) {
			min = third;
		}
		return min;
	}

	/**
	 * Edges count as inside and a negative width or height never hits. For the rectangle (10, 10,
	 * 20, 5), the point (30, 15) hits because 30 equals rectX + rectW, while (30.1, 15) misses. A
	 * zero-sized rectangle hits only its own corner point.
	 */
	public static boolean pointHitRect(float pointX, float pointY, float rectX,
			float rectY, float rectW, float rectH) {
		if (rectW < 0 || rectH < 0) {
			return false;
		}
		if (pointX < rectX || pointX > rectX + rectW) {
			return false;
		}
		if (pointY < rectY || pointY > rectY + rectH) {
			return false;
		}
		return true;
	}

	/**
	 * Touching counts as overlapping: (0, 0, 10, 10) and (10, 5, 4, 4) hit because x1 + w1 = 10 is
	 * not less than x2 = 10. Any negative size on either rectangle returns false before the
	 * position tests.
	 */
	public static boolean rectHitRect(float x1, float y1, float w1, float h1,
			float x2, float y2, float w2, float h2) {
		if (w1 < 0 || h1 < 0 || w2 < 0 || h2 < 0) {
			return false;
		}
		if (x1 + w1 < x2 || x1 > x2 + w2) {
			return false;
		}
		if (y1 + h1 < y2 || y1 > y2 + h2) {
			return false;
		}
		return true;
	}
	/**
	 * ORing in 0xFF000000 forces the alpha byte to full, so the caller passes only the RGB part;
	 * 0x80FF0000 and 0x00FF0000 both become 0xFFFF0000.
	 */
	public static void qy_setColor(Paint paint,int color){
		paint.setColor(0xFF000000|color);
	}
	
	
	/**
	 * Leaves the shared paint set to this color and STROKE style, and drawString sets the color
	 * but not the style, so a later text draw with the same paint is stroked.
	 */
	public static void drawRect(Canvas gs, Paint paint, int color,
			float x, float y, int width, int height) {

		qy_setColor(paint, color);
		paint.setStyle(Paint.Style.STROKE);
		gs.drawRect(x, y, x + width, y + height, paint);
		
	}
	/**
	 * Filled counterpart of drawRect; the paint keeps FILL style and the color afterwards.
	 */
	public static void fillRect(Canvas gs, Paint paint, int color,
			float x, float y, int width, int height) {
		
		qy_setColor(paint, color);
		paint.setStyle(Paint.Style.FILL);
		gs.drawRect(x, y, x + width, y + height, paint);
		
	}
	
	/**
	 * Idle limit in ms for cached bitmaps. Stamps are refreshed only once they are older than 1500
	 * ms (three quarters of this), so an image drawn every frame is never older than about 1.5 s
	 * plus one frame when a sweep checks it, while one left alone for just over 2 s is recycled.
	 */
	private static final int cleanupInterval = 2000;
	
	/**
	 * Two passes with the same age test: whole images against bitmapCreateTime, then cropped
	 * copies against their own createTime. Recycling a whole image leaves any crops made from it
	 * in tempBitmaps until their own age runs out.
	 */
	public static void recycleBitmaps() {
		long tempTime = System.currentTimeMillis();
		
		for (int i = 0; i < bitmap.length; i++) {
			if (bitmap[i] != null
					&& tempTime > bitmapCreateTime[i] + cleanupInterval) {
				removeBitmap(i);
			}
		}
		
		// Walking from the end lets removeElementAt drop an entry without shifting the ones still
		// to be checked.
		for (int i = tempBitmaps.size() - 1; i >= 0; i--) {
			if (tempTime > tempBitmaps.elementAt(i).createTime
					+ cleanupInterval) {
				tempBitmaps.elementAt(i).recycle();
				tempBitmaps.removeElementAt(i);
			}
		}
	}
    /**
     * Fractions of each cache that releaseMemory drops. nextInt(100) returns 0 to 100, so the test
     * nextInt(100) < 50 passes for 50 of those 101 values, about 49.5 percent per entry.
     */
    private static float bitmapReleasedAmount = 0.5f, tempBitmapReleasedAmount = 0.5f;
    
    /**
     * Called after an OutOfMemoryError during a load or crop. It recycles a random share of crops
     * and loaded images without touching load times; a cleared slot reads as not loaded, so
     * createImage reloads it on demand. The image being loaded may itself be dropped here, which
     * the retry after this call handles by loading it again.
     */
    private static void releaseMemory() {
        int i = 0;


        if (!tempBitmaps.isEmpty()) {
            for (i = tempBitmaps.size() - 1; i >= 0; i--) {
                if (nextInt(100) < tempBitmapReleasedAmount * 100) {
                    tempBitmaps.elementAt(i).recycle();
                    tempBitmaps.removeElementAt(i);
                }
            }
        }

        // The isRecycled test skips a bitmap already recycled; every path in this class nulls a
        // slot after recycling it, so a non-null slot is normally live.
        for (i = 0; i < bitmap.length; i++) {
            if (bitmap[i] != null
                    && !(bitmap[i].isRecycled())
                    && nextInt(100) < bitmapReleasedAmount * 100) {
                bitmap[i].recycle();
                bitmap[i] = null;
            }
        }
    }
	
    /**
     * Starts at 0, so the first runTools call always sweeps.
     */
    private static long lastRecycleTime = 0;
	private static final int recycleInterval = 1000;
	/**
	 * Meant to be called once per frame; it sweeps at most once every 1000 ms, and the next
	 * interval is measured from the end of the sweep rather than its start.
	 */
	public static void runTools(){
            if (System.currentTimeMillis() > lastRecycleTime + recycleInterval) {
                            recycleBitmaps();
                            lastRecycleTime = System.currentTimeMillis();
            }
	}
	
	
    /**
     * Null until a GameTools is constructed; while null, createImage returns false for any slot
     * not yet loaded.
     */
    private static AssetManager assetManager;
    /**
     * Asset base names; an image's index is its position here, ".dat" is appended when the file is
     * opened, and the bitmap and load-time arrays are sized from this length. The IMG_ constants
     * below are positions in this table, so inserting or removing a name shifts every later index
     * and those constants must move with it.
     */
    public static final String[] FILESNAME={
            "blood00",
            "blood01",
            "castle00",
            "castle01",
            "castle02",
            "castle03",
            "castle04",
            "castle05",
            "castle06",
            "castle07",
            "castle08",
            "dcb_blood01",
            "dcb_blood02",
            "demo",
            "df_blood00_00",
            "df_blood00_01",
            "df_blood01_00",
            "df_blood01_01",
            "df_blood02_00",
            "df_blood02_01",
            "effect_boom00",
            "effect_boom01",
            "effect_boom02",
            "effect_boom03",
            "effect_boom04",
            "effect_boom05",
            "effect_boom06",
            "effect_buff00",
            "effect_buff01",
            "effect_buff02",
            "effect_damage00",
            "effect_damage01",
            "effect_damage02",
            "effect_damage03",
            "effect_damage04",
            "effect_damage05",
            "effect_dead00",
            "effect_dead01",
            "effect_dead02",
            "effect_dead03",
            "effect_dead04",
            "effect_dead05",
            "effect_dead06",
            "effect_dead07",
            "effect_dead08",
            "effect_dead09",
            "effect_dead10",
            "effect_dead11",
            "effect_hit00",
            "effect_hit01",
            "effect_hit02",
            "effect_hit03",
            "effect_hit04",
            "effect_hit05",
            "effect_hit06",
						"effect_prop2_00",
						"effect_prop2_01",
						"effect_prop2_02",
            "effect_skill1_01",
            "effect_skill1_02",
            "effect_skill1_03",
            "effect_skill1_04",
            "effect_skill1_05",
            "effect_skill1_06",
            "effect_skill1_07",
            "effect_skill1_08",
            "effect_skill1_09",
            "effect_skill1_10",
            "effect_skill2_01",
            "effect_skill2_02",
            "effect_skill2_03",
            "effect_skill2_04",
            "effect_skill3_01",
            "effect_skill3_02",
            "effect_skill3_03",
            "effect_skill3_04",   
            "effect_skill3_05",
            "effect_skill3_06",
            "effect_skill3_07",
            "effect_skill3_08",
            "effect_skill3_09",
            "effect_skill3_10",
            "effect_skill3_11",
            "effect_skill3_12",
            "effect_skill3_13",
            "effect_skill3_14",
            "effect_skill3_15",
            "effect_skill4_00",
            "effect_skill4_01",
            "effect_skill4_02",
            "effect_skill4_03",
            "effect_skill4_04",
            "effect_skill4_05",
            "effect_skill4_06",
            "effect_skill4_07",
            "effect_skill4_08",
            "effect_skill4_09",
            "effect_skill4_10",   
            "effect_skill4_11",
            "effect_skill4_12",
            "effect_skill4_13",
            "effect_skill4_14",
            "effect_skill4_15",
            "effect_skill4_16",
            "icon1_00",
            "icon1_01",
            "icon1_02",
            "icon1_03",
            "icon2_00",
            "icon2_01",
            "icon2_02",
            "icon2_03",
            "icon3_00",
            "icon4_00",
            "intro00",
            "intro01",
            "intro02",
            "intro03",
            "intro04",
            "intro05",
            "map01_bg01",
            "map01_bg02",
            "map01_bg03",
            "map01_bg04",
            "map01_bg05",
            "map01_dec01",
            "map01_dec02",
            "map01_dec03",
            "map01_dec04_01",
            "map01_dec04_02",
            "map01_dec04_03",
            "map01_dec04_04",
            "map01_dec05_01",
            "map01_dec05_02",
            "map01_dec05_03",
            "map01_dec05_04",
            "map02_bg01",
            "map02_bg02",
            "map02_bg03",
            "map02_bg04",
            "r08_skill_00",
            "r08_skill_01",
            "r08_skill_02",
            "r08_skill_03",
            "r08_skill_04",
            "r08_skill_05",
            "r08_skill_06",
            "r08_skill_07",
            "r08_skill_08",
            "r09_skill_00",
            "r09_skill_01",
            "r09_skill_02",
            "r09_skill_03",
            "r09_skill_04",
            "r09_skill_05",
            "r09_skill_06",
            "r09_skill_07",
            "r09_skill_08",
            "r0_0",
            "r0_1",
            "r0_10",
            "r0_11",
            "r0_2",
            "r0_3",
            "r0_4",
            "r0_5",
            "r0_6",
            "r0_7",
            "r0_8",
            "r0_9",
            "r10_00",
            "r10_01",
            "r10_02",
            "r10_03",
            "r10_04",
            "r10_05",
            "r10_06",
            "r10_07",
            "r10_08",
            "r10_09",
            "r10_10",
            "r10_11",
            "r10_skill_00",
            "r10_skill_01",
            "r10_skill_02",
            "r10_skill_03",
            "r10_skill_04",
            "r10_skill_05",
            "r10_skill_06",
            "r10_skill_07",
            "r10_skill_08",
            "r10_skill_09",
            "r10_skill_10",
            "r11_00",
            "r11_01",
            "r11_02",
            "r11_03",
            "r11_04",
            "r11_05",
            "r11_06",
            "r11_07",
            "r11_08",   
            "r11_09",
            "r11_10",
            "r11_11",
            "r11_skill_00",
            "r11_skill_01",
            "r11_skill_02",
            "r11_skill_03",
            "r11_skill_04",
            "r11_skill_05",
            "r11_skill_06",
            "r12_00",
            "r12_01",
            "r12_02",
            "r12_03",
            "r12_04",
            "r12_05",
            "r12_06",
            "r12_07",
            "r12_08",
            "r12_09",
            "r12_10",
            "r12_11",
            "r13_0",
            "r13_1",
            "r13_10",
            "r13_11",
            "r13_2",
            "r13_3",
            "r13_4",
            "r13_5",
            "r13_6",
            "r13_7",
            "r13_8",
            "r13_9",
            "r14_0",
            "r14_1",
            "r14_2",
            "r14_3",
            "r14_4",
            "r14_5",
            "r14_6",
            "r14_7",
            "r14_8",
            "r15_0",
            "r15_1",
            "r15_2",
            "r15_3",
            "r15_4",
            "r15_5",
            "r15_6",
            "r15_7",
            "r15_8",
            "r16_0",
            "r16_1",	
            "r16_10",	
            "r16_11",	
            "r16_12",	
            "r16_13",	
            "r16_14",
            "r16_15",	
            "r16_16",	
            "r16_2",
            "r16_3",
            "r16_4",
            "r16_5",
            "r16_6",	
            "r16_7",
            "r16_8",
            "r16_9",
            "r17_0",
            "r17_1",
            "r17_10",
            "r17_2",
            "r17_3",
            "r17_4",
            "r17_5",
            "r17_6",	
            "r17_7",
            "r17_8",	
            "r17_9",
            "r18_0",		
            "r18_1",
            "r18_2",
            "r18_3",		
            "r18_4",
            "r18_5",		
            "r18_6",
            "r18_7",		
            "r19_0",
            "r19_1",
            "r19_10",		
            "r19_11",	
            "r19_2",		
            "r19_3",
            "r19_4",	
            "r19_5",
            "r19_6",	
            "r19_7",
            "r19_8",	
            "r19_9",		
            "r1_0",			
            "r1_1",
            "r1_2",			
            "r1_3",
            "r1_4",			
            "r1_5",
            "r1_6",			
            "r1_7",	
            "r1_8",			
            "r2_0",
            "r2_1",			
            "r2_2",
            "r2_3",			
            "r2_4",
            "r2_5",			
            "r2_6",
            "r2_7",			
            "r2_8",	
            "r3_0",			
            "r3_1",
            "r3_10",
            "r3_11",
            "r3_12",
            "r3_13",
            "r3_14",
            "r3_15",
            "r3_16",
            "r3_2",
            "r3_3",			
            "r3_4",
            "r3_5",			
            "r3_6",
            "r3_7",			
            "r3_8",	
            "r3_9",
            "r4_0",			
            "r4_1",
            "r4_10",			
            "r4_2",
            "r4_3",			
            "r4_4",
            "r4_5",			
            "r4_6",
            "r4_7",			
            "r4_8",
            "r4_9",			
            "r4_skill00",
            "r4_skill01",
            "r4_skill02",			
            "r4_skill03",
            "r4_skill04",			
            "r4_skill05",
            "r4_skill06",			
            "r4_skill07",
            "r4_skill08",			
            "r4_skill09",
            "r4_skill10",		
            "r4_skill11",	
            "r4_skill12",		
            "r4_skill13",
            "r4_skill14",		
            "r4_skill15",
            "r4_skill16",	
            "r4_skill17",	
            "r5_0",
            "r5_1",
            "r5_2",
            "r5_3",
            "r5_4",
            "r5_5",
            "r5_6",
            "r5_7",
            "r6_0",
            "r6_1",
            "r6_10",
            "r6_11",
            "r6_2",
            "r6_3",
            "r6_4",
            "r6_5",
            "r6_6",
            "r6_7",
            "r6_8",
            "r6_9",
            "r6_skill00",
            "r6_skill01",
            "r6_skill02",
            "r6_skill03",
            "r6_skill04",
            "r6_skill05",
            "r6_skill06",
            "r7_0",
            "r7_1",
            "r7_10",
            "r7_11",
            "r7_12",
            "r7_13",
            "r7_14",
            "r7_15",
            "r7_16",
            "r7_2",
            "r7_3",
            "r7_4",
            "r7_5",
            "r7_6",			
            "r7_7",	
            "r7_8",
            "r7_9",
            "r7_skill00",
            "r7_skill01",
            "r7_skill02",	
            "r7_skill03",
            "r8_00",		
            "r8_01",
            "r8_02",
            "r8_03",
            "r8_04",
            "r8_05",
            "r8_06",
            "r8_07",
            "r8_08",
            "r8_09",	
            "r8_10",	
            "r8_11",	
            "r9_00",		
            "r9_01",
            "r9_02",		
            "r9_03",
            "r9_04",
            "r9_05",
            "r9_06",
            "r9_07",
            "r9_08",		
            "r9_09",
            "r9_10",		
            "r9_11",		
            "str_pause0",
            "str_pause1",
            "strother00",
            "strother01",
            "strother02",
            "strother03",
            "tip00",
            "tip04",
            "tip07",
            "tip08",
            "tip10",
            "tip11",
            "tip12",
            "tip13",
            "tip15",
            "tip16",
            "tip17",
            "tip19",
            "ui_checkpoint_frame01",			
            "ui_checkpoint_frame02",			
            "ui_checkpoint_frame03",			
            "ui_checkpoint_frame04",			
            "ui_checkpoint_str01",
            "ui_checkpoint_str02",			
            "ui_checkpoint_str03",			
            "ui_checkpoint_str04",			
            "ui_checkpoint_str05",			
            "ui_checkpoint_str06",
            "ui_checkpoint_str07",			
            "ui_checkpoint_str08",
            "ui_com01",						
            "ui_com02",			
            "ui_com03_01",
            "ui_com03_02",
            "ui_com03_03",
            "ui_com03_04",
            "ui_com03_05",
            "ui_frame005",
            "ui_menu_frame00",			
            "ui_menu_str00",			
            "ui_menu_str01",			
            "ui_menu_str02",		
            "ui_menu_str03",
            "ui_menu_str04",			
            "ui_menu_str05",			
            "ui_mmenu03",			
            "ui_mmenu04",			
            "ui_mmenu05",
            "ui_mmenu06",			
            "ui_mmenu07",			
            "ui_mmenu08",			
            "ui_mmenu09",			
            "ui_open",
            "ui_play_frame01",			
            "ui_play_icon01_01",			
            "ui_play_icon01_02",			
            "ui_play_icon02_01",			
            "ui_play_icon02_02",
            "ui_play_icon03_01",			
            "ui_play_icon03_02",			
            "ui_play_icon04_01",			
            "ui_play_icon04_02",			
            "ui_play_icon05",
            "ui_play_icon06",			
            "ui_play_num01",			
            "ui_play_num02",			
            "ui_play_num03",			
            "ui_play_num04",
            "ui_play_num05",			
            "ui_play_num06",			
            "ui_play_num07",		
            "ui_play_pose01_01",	
            "ui_play_pose01_02",
            "ui_play_pose02_01",	
            "ui_play_pose02_02",	
            "ui_play_pose03_01",	
            "ui_play_pose03_02",	
            "ui_play_pose04_01",
            "ui_play_pose04_02",	
            "ui_play_pose05_01",	
            "ui_play_pose05_02",
            "ui_play_pose06_01",	
            "ui_play_pose06_02",
            "ui_play_pose07_01",	
            "ui_play_pose07_02",	
            "ui_play_pose08_01",
            "ui_play_pose08_02",	
            "ui_stat_frame01",
            "ui_stat_num01",			
            "ui_stat_num02",			
            "ui_stat_num03",			
            "ui_stat_num04_01",			
            "ui_stat_num04_02",
            "ui_stat_num04_03",			
            "ui_stat_str01_01",			
            "ui_stat_str02",			
            "ui_stat_str03",			
            "ui_stat_str04",
            "ui_stat_str05",			
            "ui_stat_str06",			
            "ui_stat_str07",			
            "ui_top_str01",			
            "ui_top_str01_01",
            "ui_top_str02",			
            "ui_top_str03",		
            "ui_top_str04",	
            "wcb_blood01",	
            "wcb_blood02",
            "wcb_blood03",	
            "wcb_blood04",	
            "wf_blood00_00",	
            "wf_blood00_01",	
            "wf_blood01_00",
            "wf_blood01_01",	
            "wf_blood02_00",	
            "wf_blood02_01",
    				
    				"sh",
    				"ui_top_str06",
    }; 
    /**
     * Indices up to 127 are declared byte; from 128 on they become short, since a Java byte holds
     * at most 127.
     */
    public static final byte IMG_BLOOD00 = 0;
    public static final byte IMG_BLOOD01 = 1;
    public static final byte IMG_CASTLE00 = 2;
    public static final byte IMG_CASTLE01 = 3;
    
    public static final byte IMG_CASTLE02 = 4;
    public static final byte IMG_CASTLE03 = 5;
    public static final byte IMG_CASTLE04 = 6;
    public static final byte IMG_CASTLE05 = 7;
    public static final byte IMG_CASTLE06 = 8;
    public static final byte IMG_CASTLE07 = 9;
    public static final byte IMG_CASTLE08 = 10;
    public static final byte IMG_DCB_BLOOD01 = 11;
    public static final byte IMG_DCB_BLOOD02 = 12;
    public static final byte IMG_DEMO = 13;
    
    public static final byte IMG_DF_BLOOD00_00 = 14;
    public static final byte IMG_DF_BLOOD00_01 = 15;
    public static final byte IMG_DF_BLOOD01_00 = 16;
    public static final byte IMG_DF_BLOOD01_01 = 17;
    public static final byte IMG_DF_BLOOD02_00 = 18;
    public static final byte IMG_DF_BLOOD02_01 = 19;
    public static final byte IMG_EFFECT_BOOM00 = 20;
    public static final byte IMG_EFFECT_BOOM01 = 21;
    public static final byte IMG_EFFECT_BOOM02 = 22;
    public static final byte IMG_EFFECT_BOOM03 = 23;
    
    public static final byte IMG_EFFECT_BOOM04 = 24;
    public static final byte IMG_EFFECT_BOOM05 = 25;
    public static final byte IMG_EFFECT_BOOM06 = 26;
    
    public static final byte IMG_EFFECT_BUFF00 = 27;
    public static final byte IMG_EFFECT_BUFF01 = 28;
    public static final byte IMG_EFFECT_BUFF02 = 29;
    public static final byte IMG_EFFECT_DAMAGE00 = 30;
    public static final byte IMG_EFFECT_DAMAGE01 = 31;
    public static final byte IMG_EFFECT_DAMAGE02 = 32;
    public static final byte IMG_EFFECT_DAMAGE03 = 33;
    public static final byte IMG_EFFECT_DAMAGE04 = 34;
    public static final byte IMG_EFFECT_DAMAGE05 = 35;
    
    public static final byte IMG_EFFECT_DEAD00 = 36;
    public static final byte IMG_EFFECT_DEAD01 = 37;
    public static final byte IMG_EFFECT_DEAD02 = 38;
    public static final byte IMG_EFFECT_DEAD03 = 39;
    public static final byte IMG_EFFECT_DEAD04 = 40;
    public static final byte IMG_EFFECT_DEAD05 = 41;
    public static final byte IMG_EFFECT_DEAD06 = 42;
    public static final byte IMG_EFFECT_DEAD07 = 43;
    public static final byte IMG_EFFECT_DEAD08 = 44;
    public static final byte IMG_EFFECT_DEAD09 = 45;
    
    public static final byte IMG_EFFECT_DEAD10 = 46;
    public static final byte IMG_EFFECT_DEAD11 = 47;
    public static final byte IMG_EFFECT_HIT00 = 48;
    public static final byte IMG_EFFECT_HIT01 = 49;
    public static final byte IMG_EFFECT_HIT02 = 50;
    public static final byte IMG_EFFECT_HIT03 = 51;
    public static final byte IMG_EFFECT_HIT04 = 52;
    public static final byte IMG_EFFECT_HIT05 = 53;
    public static final byte IMG_EFFECT_HIT06 = 54;
		
		public static final byte IMG_EFFECT_PROP2_00 = 55;
    public static final byte IMG_EFFECT_PROP2_01 = 56;
		public static final byte IMG_EFFECT_PROP2_02 = 57;
    
    public static final byte IMG_EFFECT_SKILL1_01 = 58;
    public static final byte IMG_EFFECT_SKILL1_02 = 59;
    public static final byte IMG_EFFECT_SKILL1_03 = 60;
    public static final byte IMG_EFFECT_SKILL1_04 = 61;
    public static final byte IMG_EFFECT_SKILL1_05 = 62;
    public static final byte IMG_EFFECT_SKILL1_06 = 63;
    
    public static final byte IMG_EFFECT_SKILL1_07 = 64;
    public static final byte IMG_EFFECT_SKILL1_08 = 65;
    public static final byte IMG_EFFECT_SKILL1_09 = 66;
    public static final byte IMG_EFFECT_SKILL1_10 = 67;
    public static final byte IMG_EFFECT_SKILL2_01 = 68;
    public static final byte IMG_EFFECT_SKILL2_02 = 69;
    public static final byte IMG_EFFECT_SKILL2_03 = 70;
    public static final byte IMG_EFFECT_SKILL2_04 = 71;
    public static final byte IMG_EFFECT_SKILL3_01 = 72;
    
    public static final byte IMG_EFFECT_SKILL3_02 = 73;
    public static final byte IMG_EFFECT_SKILL3_03 = 74;
    public static final byte IMG_EFFECT_SKILL3_04 = 75;
    public static final byte IMG_EFFECT_SKILL3_05 = 76;
    public static final byte IMG_EFFECT_SKILL3_06 = 77;
    public static final byte IMG_EFFECT_SKILL3_07 = 78;
    public static final byte IMG_EFFECT_SKILL3_08 = 79;
    public static final byte IMG_EFFECT_SKILL3_09 = 80;
    public static final byte IMG_EFFECT_SKILL3_10 = 81;
    
    public static final byte IMG_EFFECT_SKILL3_11 = 82;
    public static final byte IMG_EFFECT_SKILL3_12 = 83;
    public static final byte IMG_EFFECT_SKILL3_13 = 84;
    public static final byte IMG_EFFECT_SKILL3_14 = 85;
    public static final byte IMG_EFFECT_SKILL3_15 = 86;
    public static final byte IMG_EFFECT_SKILL4_00 = 87;
    public static final byte IMG_EFFECT_SKILL4_01 = 88;
    public static final byte IMG_EFFECT_SKILL4_02 = 89;
    public static final byte IMG_EFFECT_SKILL4_03 = 90;
    
    public static final byte IMG_EFFECT_SKILL4_04 = 91;
    public static final byte IMG_EFFECT_SKILL4_05 = 92;
    public static final byte IMG_EFFECT_SKILL4_06 = 93;
    public static final byte IMG_EFFECT_SKILL4_07 = 94;
    public static final byte IMG_EFFECT_SKILL4_08 = 95;
    
    public static final byte IMG_EFFECT_SKILL4_09 = 96;
    public static final byte IMG_EFFECT_SKILL4_10 = 97;
    public static final byte IMG_EFFECT_SKILL4_11 = 98;
    public static final byte IMG_EFFECT_SKILL4_12 = 99;
    public static final byte IMG_EFFECT_SKILL4_13 = 100;
    public static final byte IMG_EFFECT_SKILL4_14 = 101;
    public static final byte IMG_EFFECT_SKILL4_15 = 102;
    public static final byte IMG_EFFECT_SKILL4_16 = 103;
    public static final byte IMG_ICON1_00 = 104;
    public static final byte IMG_ICON1_01 = 105;
    
    public static final byte IMG_ICON1_02 = 106;
    public static final byte IMG_ICON1_03 = 107;
    public static final byte IMG_ICON2_00 = 108;
    public static final byte IMG_ICON2_01 = 109;
    public static final byte IMG_ICON2_02 = 110;
    public static final byte IMG_ICON2_03 = 111;
    public static final byte IMG_ICON3_00 = 112;
    public static final byte IMG_ICON4_00 = 113;
    public static final byte IMG_INTRO00 = 114;
    public static final byte IMG_INTRO01 = 115;
    public static final byte IMG_INTRO02 = 116;
    public static final byte IMG_INTRO03 = 117;
    public static final byte IMG_INTRO04 = 118;
    public static final byte IMG_INTRO05 = 119; 
    public static final byte IMG_MAP01_BG01 = 120;
    public static final byte IMG_MAP01_BG02 = 121;
    public static final byte IMG_MAP01_BG03 = 122;
    public static final byte IMG_MAP01_BG04 = 123;
    public static final byte IMG_MAP01_BG05 = 124;
    public static final byte IMG_MAP01_DEC01 = 125;
    public static final byte IMG_MAP01_DEC02 = 126;
    public static final byte IMG_MAP01_DEC03 = 127;
    
    /**
     * First index past the byte range, hence the switch to short.
     */
    public static final short IMG_MAP01_DEC04_01 = 128;
    
    public static final short IMG_MAP01_DEC04_02 = 129;
    public static final short IMG_MAP01_DEC04_03 = 130;
    public static final short IMG_MAP01_DEC04_04 = 131;
    public static final short IMG_MAP01_DEC05_01 = 132;
    public static final short IMG_MAP01_DEC05_02 = 133;
    public static final short IMG_MAP01_DEC05_03 = 134;
    public static final short IMG_MAP01_DEC05_04 = 135;
    public static final short IMG_MAP02_BG01 = 136;
    public static final short IMG_MAP02_BG02 = 137;
    public static final short IMG_MAP02_BG03 = 138;
    
    public static final short IMG_MAP02_BG04 = 139;
    public static final short IMG_R08_SKILL_00 = 140;
    public static final short IMG_R08_SKILL_01 = 141;
    public static final short IMG_R08_SKILL_02 = 142;
    public static final short IMG_R08_SKILL_03 = 143;
    public static final short IMG_R08_SKILL_04 = 144;
    public static final short IMG_R08_SKILL_05 = 145;
    public static final short IMG_R08_SKILL_06 = 146;
    
    public static final short IMG_R08_SKILL_07 = 147;
    public static final short IMG_R08_SKILL_08 = 148;
    public static final short IMG_R09_SKILL_00 = 149;
    public static final short IMG_R09_SKILL_01 = 150;
    public static final short IMG_R09_SKILL_02 = 151;
    public static final short IMG_R09_SKILL_03 = 152;
    public static final short IMG_R09_SKILL_04 = 153;
    public static final short IMG_R09_SKILL_05 = 154;
    public static final short IMG_R09_SKILL_06 = 155;
    public static final short IMG_R09_SKILL_07 = 156;
    
    public static final short IMG_R09_SKILL_08 = 157;
    public static final short IMG_R0_0 = 158;
    public static final short IMG_R0_1 = 159;
    public static final short IMG_R0_10 = 160;
    public static final short IMG_R0_11 = 161;
    public static final short IMG_R0_2 = 162;
    public static final short IMG_R0_3 = 163;
    public static final short IMG_R0_4 = 164;
    public static final short IMG_R0_5 = 165;
    public static final short IMG_R0_6 = 166;
    public static final short IMG_R0_7 = 167;
    public static final short IMG_R0_8 = 168;
    public static final short IMG_R0_9 = 169;
    public static final short IMG_R10_00 = 170;
    public static final short IMG_R10_01 = 171;
    public static final short IMG_R10_02 = 172;
    
    public static final short IMG_R10_03 = 173;
    public static final short IMG_R10_04 = 174;
    public static final short IMG_R10_05 = 175;
    public static final short IMG_R10_06 = 176;
    public static final short IMG_R10_07 = 177;
    public static final short IMG_R10_08 = 178;
    public static final short IMG_R10_09 = 179;
    public static final short IMG_R10_10 = 180;
    public static final short IMG_R10_11 = 181;
    public static final short IMG_R10_SKILL_00 = 182;
    
    public static final short IMG_R10_SKILL_01 = 183;
    public static final short IMG_R10_SKILL_02 = 184;
    public static final short IMG_R10_SKILL_03 = 185;
    public static final short IMG_R10_SKILL_04 = 186;
    public static final short IMG_R10_SKILL_05 = 187;
    public static final short IMG_R10_SKILL_06 = 188;
    public static final short IMG_R10_SKILL_07 = 189;
    public static final short IMG_R10_SKILL_08 = 190;
    public static final short IMG_R10_SKILL_09 = 191;
    public static final short IMG_R10_SKILL_10 = 192;
    public static final short IMG_R11_00 = 193;
    public static final short IMG_R11_01 = 194;
    public static final short IMG_R11_02 = 195;
    public static final short IMG_R11_03 = 196;
    public static final short IMG_R11_04 = 197;
    public static final short IMG_R11_05 = 198;
    public static final short IMG_R11_06 = 199;
    
    public static final short IMG_R11_07 = 200;
    public static final short IMG_R11_08 = 201;
    public static final short IMG_R11_09 = 202;
    public static final short IMG_R11_10 = 203;
    public static final short IMG_R11_11 = 204;
    public static final short IMG_R11_SKILL_00 = 205;
    public static final short IMG_R11_SKILL_01 = 206;
    public static final short IMG_R11_SKILL_02 = 207;
    public static final short IMG_R11_SKILL_03 = 208;
    public static final short IMG_R11_SKILL_04 = 209;
    
    public static final short IMG_R11_SKILL_05 = 210;
    public static final short IMG_R11_SKILL_06 = 211;
    public static final short IMG_R12_00 = 212;
    public static final short IMG_R12_01 = 213;
    public static final short IMG_R12_02 = 214;
    public static final short IMG_R12_03 = 215;
    public static final short IMG_R12_04 = 216;
    public static final short IMG_R12_05 = 217;
    public static final short IMG_R12_06 = 218;
    public static final short IMG_R12_07 = 219;
    
    public static final short IMG_R12_08 = 220;
    public static final short IMG_R12_09 = 221;
    public static final short IMG_R12_10 = 222;
    public static final short IMG_R12_11 = 223;
    public static final short IMG_R13_0 = 224;
    public static final short IMG_R13_1 = 225;
    public static final short IMG_R13_10 = 226;
    public static final short IMG_R13_11 = 227;
    public static final short IMG_R13_2 = 228;
    public static final short IMG_R13_3 = 229;
    
    public static final short IMG_R13_4 = 230;
    public static final short IMG_R13_5 = 231;
    public static final short IMG_R13_6 = 232;
    public static final short IMG_R13_7 = 233;
    public static final short IMG_R13_8 = 234;
    public static final short IMG_R13_9 = 235;
    public static final short IMG_R14_0 = 236;
    public static final short IMG_R14_1 = 237;
    public static final short IMG_R14_2 = 238;
    public static final short IMG_R14_3 = 239;
    
    public static final short IMG_R14_4 = 240;
    public static final short IMG_R14_5 = 241;
    public static final short IMG_R14_6 = 242;
    public static final short IMG_R14_7 = 243;
    public static final short IMG_R14_8 = 244;
    public static final short IMG_R15_0 = 245;
    public static final short IMG_R15_1 = 246;
    public static final short IMG_R15_2 = 247;
    public static final short IMG_R15_3 = 248;
    public static final short IMG_R15_4 = 249;
    
    public static final short IMG_R15_5 = 250;
    public static final short IMG_R15_6 = 251;
    public static final short IMG_R15_7 = 252;
    public static final short IMG_R15_8 = 253;
    public static final short IMG_R16_0 = 254;
    public static final short IMG_R16_1 = 255;
    public static final short IMG_R16_10 = 256;
    public static final short IMG_R16_11 = 257;
    public static final short IMG_R16_12 = 258;
    public static final short IMG_R16_13 = 259;
    
    public static final short IMG_R16_14 = 260;
    public static final short IMG_R16_15 = 261;
    public static final short IMG_R16_16 = 262;
    public static final short IMG_R16_2 = 263;
    public static final short IMG_R16_3 = 264;
    public static final short IMG_R16_4 = 265;
    public static final short IMG_R16_5 = 266;
    public static final short IMG_R16_6 = 267;
    public static final short IMG_R16_7 = 268;
    public static final short IMG_R16_8 = 269;
    
    public static final short IMG_R16_9 = 270;
    public static final short IMG_R17_0 = 271;
    public static final short IMG_R17_1 = 272;
    public static final short IMG_R17_10 = 273;
    public static final short IMG_R17_2 = 274;
    public static final short IMG_R17_3 = 275;
    public static final short IMG_R17_4 = 276;
    public static final short IMG_R17_5 = 277;
    public static final short IMG_R17_6 = 278;
    public static final short IMG_R17_7 = 279;
    
    public static final short IMG_R17_8 = 280;
    public static final short IMG_R17_9 = 281;
    public static final short IMG_R18_0 = 282;
    public static final short IMG_R18_1 = 283;
    public static final short IMG_R18_2 = 284;
    public static final short IMG_R18_3 = 285;
    public static final short IMG_R18_4 = 286;
    public static final short IMG_R18_5 = 287;
    public static final short IMG_R18_6 = 288;
    public static final short IMG_R18_7 = 289;
    
    public static final short IMG_R19_0 = 290;
    public static final short IMG_R19_1 = 291;
    public static final short IMG_R19_10 = 292;
    public static final short IMG_R19_11 = 293;
    public static final short IMG_R19_2 = 294;
    public static final short IMG_R19_3 = 295;
    public static final short IMG_R19_4 = 296;
    public static final short IMG_R19_5 = 297;
    public static final short IMG_R19_6 = 298;
    public static final short IMG_R19_7 = 299;
    
    public static final short IMG_R19_8 = 300;
    public static final short IMG_R19_9 = 301;
    public static final short IMG_R1_0 = 302;
    public static final short IMG_R1_1 = 303;
    public static final short IMG_R1_2 = 304;
    public static final short IMG_R1_3 = 305;
    public static final short IMG_R1_4 = 306;
    public static final short IMG_R1_5 = 307;
    public static final short IMG_R1_6 = 308;
    public static final short IMG_R1_7 = 309;
    
    public static final short IMG_R1_8 = 310;
    public static final short IMG_R2_0 = 311;
    public static final short IMG_R2_1 = 312;
    public static final short IMG_R2_2 = 313;
    public static final short IMG_R2_3 = 314;
    public static final short IMG_R2_4 = 315;
    public static final short IMG_R2_5 = 316;
    public static final short IMG_R2_6 = 317;
    public static final short IMG_R2_7 = 318;
    public static final short IMG_R2_8 = 319;
    
    public static final short IMG_R3_0 = 320;
    public static final short IMG_R3_1 = 321;
    public static final short IMG_R3_10 = 322;
    public static final short IMG_R3_11 = 323;
    public static final short IMG_R3_12 = 324;
    public static final short IMG_R3_13 = 325;
    public static final short IMG_R3_14 = 326;
    public static final short IMG_R3_15 = 327;
    public static final short IMG_R3_16 = 328;
    public static final short IMG_R3_2 = 329;
    
    public static final short IMG_R3_3 = 330;
    public static final short IMG_R3_4 = 331;
    public static final short IMG_R3_5 = 332;
    public static final short IMG_R3_6 = 333;
    public static final short IMG_R3_7 = 334;
    public static final short IMG_R3_8 = 335;
    public static final short IMG_R3_9 = 336;
    public static final short IMG_R4_0 = 337;
    public static final short IMG_R4_1 = 338;
    public static final short IMG_R4_10 = 339;
    
    public static final short IMG_R4_2 = 340;
    public static final short IMG_R4_3 = 341;
    public static final short IMG_R4_4 = 342;
    public static final short IMG_R4_5 = 343;
    public static final short IMG_R4_6 = 344;
    public static final short IMG_R4_7 = 345;
    public static final short IMG_R4_8 = 346;
    public static final short IMG_R4_9 = 347;
    public static final short IMG_R4_SKILL00 = 348;
    public static final short IMG_R4_SKILL01 = 349;
    
    public static final short IMG_R4_SKILL02 = 350;
    public static final short IMG_R4_SKILL03 = 351;
    public static final short IMG_R4_SKILL04 = 352;
    public static final short IMG_R4_SKILL05 = 353;
    public static final short IMG_R4_SKILL06 = 354;
    public static final short IMG_R4_SKILL07 = 355;
    public static final short IMG_R4_SKILL08 = 356;
    public static final short IMG_R4_SKILL09 = 357;
    public static final short IMG_R4_SKILL10 = 358;
    public static final short IMG_R4_SKILL11 = 359;
    
    public static final short IMG_R4_SKILL12 = 360;
    public static final short IMG_R4_SKILL13 = 361;
    public static final short IMG_R4_SKILL14 = 362;
    public static final short IMG_R4_SKILL15 = 363;
    public static final short IMG_R4_SKILL16 = 364;
    public static final short IMG_R4_SKILL17 = 365;
    public static final short IMG_R5_0 = 366;
    public static final short IMG_R5_1 = 367;
    public static final short IMG_R5_2 = 368;
    public static final short IMG_R5_3 = 369;
    
    public static final short IMG_R5_4 = 370;
    public static final short IMG_R5_5 = 371;
    public static final short IMG_R5_6 = 372;
    public static final short IMG_R5_7 = 373;
    public static final short IMG_R6_0 = 374;
    public static final short IMG_R6_1 = 375;
    public static final short IMG_R6_10 = 376;
    public static final short IMG_R6_11 = 377;
    public static final short IMG_R6_2 = 378;
    public static final short IMG_R6_3 = 379;
    
    public static final short IMG_R6_4 = 380;
    public static final short IMG_R6_5 = 381;
    public static final short IMG_R6_6 = 382;
    public static final short IMG_R6_7 = 383;
    public static final short IMG_R6_8 = 384;
    public static final short IMG_R6_9 = 385;
    public static final short IMG_R6_SKILL00 = 386;
    public static final short IMG_R6_SKILL01 = 387;
    public static final short IMG_R6_SKILL02 = 388;
    public static final short IMG_R6_SKILL03 = 389;
    
    public static final short IMG_R6_SKILL04 = 390;
    public static final short IMG_R6_SKILL05 = 391;
    public static final short IMG_R6_SKILL06 = 392;
    public static final short IMG_R7_0 = 393;
    public static final short IMG_R7_1 = 394;
    public static final short IMG_R7_10 = 395;
    public static final short IMG_R7_11 = 396;
    public static final short IMG_R7_12 = 397;
    public static final short IMG_R7_13 = 398;
    public static final short IMG_R7_14 = 399;
    
    public static final short IMG_R7_15 = 400;
    public static final short IMG_R7_16 = 401;
    public static final short IMG_R7_2 = 402;
    public static final short IMG_R7_3 = 403;
    public static final short IMG_R7_4 = 404;
    public static final short IMG_R7_5 = 405;
    public static final short IMG_R7_6 = 406;
    public static final short IMG_R7_7 = 407;
    public static final short IMG_R7_8 = 408;
    public static final short IMG_R7_9 = 409;
    
    public static final short IMG_R7_SKILL00 = 410;
    public static final short IMG_R7_SKILL01 = 411;
    public static final short IMG_R7_SKILL02 = 412;
    public static final short IMG_R7_SKILL03 = 413;
    public static final short IMG_R8_00 = 414;
    public static final short IMG_R8_01 = 415;
    public static final short IMG_R8_02 = 416;
    public static final short IMG_R8_03 = 417;
    public static final short IMG_R8_04 = 418;
    public static final short IMG_R8_05 = 419;
    
    public static final short IMG_R8_06 = 420;
    public static final short IMG_R8_07 = 421;
    public static final short IMG_R8_08 = 422;
    public static final short IMG_R8_09 = 423;
    public static final short IMG_R8_10 = 424;
    public static final short IMG_R8_11 = 425;
    public static final short IMG_R9_00 = 426;
    public static final short IMG_R9_01 = 427;
    public static final short IMG_R9_02 = 428;
    public static final short IMG_R9_03 = 429;
    
    public static final short IMG_R9_04 = 430;
    public static final short IMG_R9_05 = 431;
    public static final short IMG_R9_06 = 432;
    public static final short IMG_R9_07 = 433;
    public static final short IMG_R9_08 = 434;
    public static final short IMG_R9_09 = 435;
    public static final short IMG_R9_10 = 436;
    public static final short IMG_R9_11 = 437;
    public static final short IMG_STR_PAUSE0 = 438;
    public static final short IMG_STR_PAUSE1 = 439;
    
    public static final short IMG_STROTHER00 = 440;
    public static final short IMG_STROTHER01 = 441;
    public static final short IMG_STROTHER02 = 442;
    public static final short IMG_STROTHER03 = 443;
    public static final short IMG_TIP00 = 444;
    public static final short IMG_TIP04 = 445;
    public static final short IMG_TIP07 = 446;
    public static final short IMG_TIP08 = 447;
    public static final short IMG_TIP10 = 448;
    public static final short IMG_TIP11 = 449;
    
    public static final short IMG_TIP12 = 450;
    public static final short IMG_TIP13 = 451;
    public static final short IMG_TIP15 = 452;
    public static final short IMG_TIP16 = 453;
    public static final short IMG_TIP17 = 454;
    public static final short IMG_TIP19 = 455;
    public static final short IMG_UI_CHECKPOINT_FRAME01 = 456;
    public static final short IMG_UI_CHECKPOINT_FRAME02 = 457;
    public static final short IMG_UI_CHECKPOINT_FRAME03 = 458;
    public static final short IMG_UI_CHECKPOINT_FRAME04 = 459;
    
    public static final short IMG_UI_CHECKPOINT_STR01 = 460;
    public static final short IMG_UI_CHECKPOINT_STR02 = 461;
    public static final short IMG_UI_CHECKPOINT_STR03 = 462;
    public static final short IMG_UI_CHECKPOINT_STR04 = 463;
    public static final short IMG_UI_CHECKPOINT_STR05 = 464;
    public static final short IMG_UI_CHECKPOINT_STR06 = 465;
    public static final short IMG_UI_CHECKPOINT_STR07 = 466;
    public static final short IMG_UI_CHECKPOINT_STR08 = 467;
    public static final short IMG_UI_COM01 = 468;
    public static final short IMG_UI_COM02 = 469;
    
    public static final short IMG_UI_COM03_01 = 470;
    public static final short IMG_UI_COM03_02 = 471;
    public static final short IMG_UI_COM03_03 = 472;
    public static final short IMG_UI_COM03_04 = 473;
    public static final short IMG_UI_COM03_05 = 474;
    public static final short IMG_UI_FRAME005 = 475;
    public static final short IMG_UI_MENU_FRAME00 = 476;
    public static final short IMG_UI_MENU_STR00 = 477;
    public static final short IMG_UI_MENU_STR01 = 478;
    public static final short IMG_UI_MENU_STR02 = 479;
    
    public static final short IMG_UI_MENU_STR03 = 480; 
    public static final short IMG_UI_MENU_STR04 = 481;
    public static final short IMG_UI_MENU_STR05 = 482;
    public static final short IMG_UI_MMENU03 = 483;
    public static final short IMG_UI_MMENU04 = 484;
    public static final short IMG_UI_MMENU05 = 485;
    public static final short IMG_UI_MMENU06 = 486;
    public static final short IMG_UI_MMENU07 = 487;
    public static final short IMG_UI_MMENU08 = 488;
    public static final short IMG_UI_MMENU09 = 489;
    public static final short IMG_UI_OPEN = 490;
    
    public static final short IMG_UI_PLAY_FRAME01 = 491;
    public static final short IMG_UI_PLAY_ICON01_01 = 492;
    public static final short IMG_UI_PLAY_ICON01_02 = 493;
    public static final short IMG_UI_PLAY_ICON02_01 = 494;
    public static final short IMG_UI_PLAY_ICON02_02 = 495;
    public static final short IMG_UI_PLAY_ICON03_01 = 496;
    public static final short IMG_UI_PLAY_ICON03_02 = 497;
    public static final short IMG_UI_PLAY_ICON04_01 = 498;
    public static final short IMG_UI_PLAY_ICON04_02 = 499;
    public static final short IMG_UI_PLAY_ICON05 = 500;
    
    public static final short IMG_UI_PLAY_ICON06 = 501;
    public static final short IMG_UI_PLAY_NUM01 = 502;
    public static final short IMG_UI_PLAY_NUM02 = 503;
    public static final short IMG_UI_PLAY_NUM03 = 504;
    public static final short IMG_UI_PLAY_NUM04 = 505;
    public static final short IMG_UI_PLAY_NUM05 = 506;
    public static final short IMG_UI_PLAY_NUM06 = 507;
    public static final short IMG_UI_PLAY_NUM07 = 508;
    public static final short IMG_UI_PLAY_POSE01_01 = 509;
    public static final short IMG_UI_PLAY_POSE01_02 = 510;    
    public static final short IMG_UI_PLAY_POSE02_01 = 511;
    public static final short IMG_UI_PLAY_POSE02_02 = 512;
    public static final short IMG_UI_PLAY_POSE03_01 = 513;
    public static final short IMG_UI_PLAY_POSE03_02 = 514;
    public static final short IMG_UI_PLAY_POSE04_01 = 515;
    public static final short IMG_UI_PLAY_POSE04_02 = 516;
    public static final short IMG_UI_PLAY_POSE05_01 = 517;
    public static final short IMG_UI_PLAY_POSE05_02 = 518;
    public static final short IMG_UI_PLAY_POSE06_01 = 519;
    public static final short IMG_UI_PLAY_POSE06_02 = 520;
    public static final short IMG_UI_PLAY_POSE07_01 = 521;
    public static final short IMG_UI_PLAY_POSE07_02 = 522;
    public static final short IMG_UI_PLAY_POSE08_01 = 523;
    public static final short IMG_UI_PLAY_POSE08_02 = 524;
    
    public static final short IMG_UI_STAT_FRAME01 = 525;
    public static final short IMG_UI_STAT_NUM01 = 526;
    public static final short IMG_UI_STAT_NUM02 = 527;
    public static final short IMG_UI_STAT_NUM03 = 528;
    public static final short IMG_UI_STAT_NUM04_01 = 529;
    public static final short IMG_UI_STAT_NUM04_02 = 530;
    public static final short IMG_UI_STAT_NUM04_03 = 531;   
    public static final short IMG_UI_STAT_STR01_01 = 532;
    public static final short IMG_UI_STAT_STR02 = 533;
    public static final short IMG_UI_STAT_STR03 = 534;

    public static final short IMG_UI_STAT_STR04 = 535;
    public static final short IMG_UI_STAT_STR05 = 536;
    public static final short IMG_UI_STAT_STR06 = 537;
    public static final short IMG_UI_STAT_STR07 = 538;
    public static final short IMG_UI_TOP_STR01 = 539;
    public static final short IMG_UI_TOP_STR01_01 = 540;
    public static final short IMG_UI_TOP_STR02 = 541;
    public static final short IMG_UI_TOP_STR03 = 542;
    public static final short IMG_UI_TOP_STR04 = 543;
    public static final short IMG_WCB_BLOOD01 = 544;
    
    public static final short IMG_WCB_BLOOD02 = 545;
    public static final short IMG_WCB_BLOOD03 = 546;
    public static final short IMG_WCB_BLOOD04 = 547;
    public static final short IMG_WF_BLOOD00_00 = 548;
    public static final short IMG_WF_BLOOD00_01 = 549;
    public static final short IMG_WF_BLOOD01_00 = 550;
    public static final short IMG_WF_BLOOD01_01 = 551;
    public static final short IMG_WF_BLOOD02_00 = 552;
    public static final short IMG_WF_BLOOD02_01 = 553; 
		/**
		 * These two take the positions right after IMG_WF_BLOOD02_01, matching the order of the
		 * last three names in FILESNAME.
		 */
		public static final short IMG_SH = 554;
		public static final short IMG_UI_MENU_STR06 = 555;
    
    /**
     * One slot per FILESNAME entry; null means not loaded or freed. Loading fills a slot, and
     * sweeping, releaseMemory and the remove methods null it right after recycling.
     */
    static Bitmap[] bitmap = new Bitmap[FILESNAME.length];

    static boolean is = true;

    // prefix skipped at the start of every asset file
    private static byte[] imgHead = { 100, 101, 98, 97, 111 };
    // PNG signature and IHDR chunk header, stripped from the stored images
    private static final byte[] HARD = { -119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82 };
    // PNG IEND chunk, stripped from the stored images
    private static final byte[] TAIL = { 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126 };

    /**
     * Public scratch matrix; drawTranImg and the Bitmap overload of drawImage reset it before use,
     * so no state is carried between calls.
     */
    public static Matrix bmpm = new Matrix();
    /**
     * Private scratch matrix for the transformed branch of the clip-drawing drawImage.
     */
    private static Matrix mat = new Matrix();
    /**
     * Scratch source and destination rectangles. The clip-drawing drawImage fills them and the
     * Matrix overload reads them, so they must be set immediately before that overload is called.
     */
    private static Rect srcRect = new Rect();
    private static RectF dstRect = new RectF();
    
    /**
     * Last-use time in ms per slot, written on load and refreshed on use; a value of 0 means never
     * stamped.
     */
    private static long[] bitmapCreateTime;
    
    /**
     * Cache of cropped copies, each keyed by image index and its clamped source rectangle;
     * createImage searches it newest first and recycleBitmaps ages entries out.
     */
    private static Vector<TempBitmap> tempBitmaps = new Vector<TempBitmap>();
    
    /**
     * One cropped bitmap with the key it was made for and the time it was last stamped.
     */
    private static class TempBitmap {
            int index;
            int srcx;
            int srcy;
            int srcw;
            int srch;
            Bitmap bitmap;
            long createTime;

            /**
             * The stamp starts at creation time, so a new crop survives at least one full
             * cleanupInterval.
             */
            private TempBitmap(int index, int srcx, int srcy, int srcw, int srch,
                            Bitmap bitmap) {
                    super();

                    this.index = index;
                    this.srcx = srcx;
                    this.srcy = srcy;
                    this.srcw = srcw;
                    this.srch = srch;

                    this.bitmap = bitmap;
                    this.createTime = System.currentTimeMillis();
            }

            /**
             * Returns this crop only when index and all four rectangle values match exactly,
             * otherwise null. A hit refreshes the stamp under the same 1500 ms rule createImage
             * uses, so a crop used every frame stays cached.
             */
            private Bitmap getTempBitmap(int index, int srcx, int srcy, int srcw,
                            int srch) {
                    if (index == this.index && srcx == this.srcx && srcy == this.srcy
                                    && srcw == this.srcw && srch == this.srch) {
                            if (System.currentTimeMillis() > this.createTime
                                            + cleanupInterval * 0.75) {
                                    createTime = System.currentTimeMillis();
                            }
                            return this.bitmap;
                    }

                    return null;
            }

            /**
             * Frees the pixels only; the caller must also remove this entry from tempBitmaps, as
             * both callers do right after.
             */
            private void recycle() {
                    bitmap.recycle();
            }
    }
    
    public static int absInt(int data) {
            return (data > 0) ? data : -data;
    }

    /**
     * One shared generator for both nextInt overloads.
     */
    private static Random rand = new Random();
    
    /**
     * The range is inclusive at both ends because of the modulus n + 1: nextInt(100) yields 0 to
     * 100, and nextInt(0) always yields 0.
     */
    public static int nextInt(int n) {
            return Math.abs(rand.nextInt()) % (n + 1);
    }

    /**
     * Upper bound is exclusive: (5, 8) yields 5, 6 or 7. When min is not below max the result is
     * always min, so (8, 8) and (9, 3) give 8 and 9.
     */
    public static int nextInt(int minnumber, int maxnumber) {
            if (minnumber < maxnumber) {
                    return minnumber
                                    + (Math.abs(rand.nextInt()) % (maxnumber - minnumber));
            } else {
                    return minnumber;
            }
    }

    /**
     * Fits y = a·x² + b·x + c through the start (x, y), a peak (ddx, ddy) halfway across and the
     * end (dx, dy), then evaluates it at x2. Start (0, 100), end (100, 100), maxH 50: peak (50,
     * 50), a = 0.02, b = −2, c = 100; x2 = 50 gives 50 and x2 = 100 gives 100. The start and end x
     * must differ, since otherwise ddx equals x and the divisions are by zero.
     */
    public static float setLocationParabola(float x, float y, float dx,
                    float dy, float x2, float maxH) {
            float ddx = x + (dx - x) / 2;
            float ddy;
            // Y grows downward, so the peak sits maxH above whichever end is higher on screen, the
            // one with the smaller y; on equal y the else branch uses dy, which is the same value.
            if (y < dy) {
                    ddy = y - maxH;
            } else {
                    ddy = dy - maxH;
            }
            // Solves the three-point system by elimination: a from the two differences against the
            // start, then b from one difference, then c from the start point itself.
            float a = ((ddy - y) * (dx - ddx) - (dy - ddy) * (ddx - x))
                            / ((ddx * ddx - x * x) * (dx - ddx) - (dx * dx - ddx * ddx)
                                            * (ddx - x));
            float b = ((ddy - y) - (ddx * ddx - x * x) * a) / (ddx - x);
            float c = y - a * x * x - b * x;
            return x2 * x2 * a + b * x2 + c;
    }

    /**
     * Moves one equal step from the current position toward the target: 10 toward 50 with allframe
     * 10 and atframe 6 gives 10 + 40 / 4 = 20. Called every frame with its own last result, it
     * lands exactly on the target when atframe reaches allframe − 1; from then on it returns the
     * target unchanged.
     */
    public static float setLocation(float firstpoint, float secondpoint,
                    int allframe, int atframe) {
            if (allframe > atframe) {
                    secondpoint = firstpoint
                                    + (secondpoint - firstpoint) / (allframe - atframe);
            }
            return secondpoint;
    }

    /**
     * Returns a point on the spiral r = times · θ around the center, where θ runs from 0 up to
     * about n full turns over allFrame frames, or from the outer end back toward the center when
     * reverse is set. Once curFrame reaches allFrame the center itself is returned.
     */
    public static float[] setLocation_Archimedes(float centerX, float centerY,
                    int allFrame, int curFrame, int n, int times, boolean reverse) {

            float[] xy = new float[2];
            if (allFrame <= curFrame) {
                    xy[0] = centerX;
                    xy[1] = centerY;
            } else {
                    // The product is integer arithmetic, so i is a whole number of 1/1024 turns. n
                    // = 2, allFrame 10, curFrame 5: i = 2 · 1023 · 5 / 10 = 1023, a = π · 1023 /
                    // 512 ≈ 6.277 rad, almost one turn, and the radius is times · 6.277.
                    double i = n * 1023 * (reverse ? (allFrame - curFrame) : curFrame)
                                    / allFrame;
                    double a = (Math.PI * i) / 512;
                    double p = (times * a);

                    xy[0] = (float) (centerX + Math.cos(a) * p);
                    xy[1] = (float) (centerY + Math.sin(a) * p);
            }
            return xy;
    }

    /**
     * Scratch offsets shared by drawRoleFrame and the transformed branch of drawImage.
     */
    private static float fx, fy;
    /**
     * Draws one animation frame built from clip pieces. frameIndex[index] holds triples (clip
     * number, x offset, y offset); a clip row holds the imgIndex slot, source x, source y, width,
     * height and an optional transform code, and imgIndex[slot][0] is the FILESNAME index drawn.
     * When direction is true the frame is mirrored: x offsets are negated and each transform is
     * replaced by its mirror image. An index of −1 draws nothing.
     */
    public static void drawRoleFrame(Canvas g,Paint p, short[][] imgIndex,
                    float x, float y, int index, short[][] clip, short[][] frameIndex,int l, boolean direction) {
            if (index==-1) {
                    return;
            }
            // The step of 3 requires each frame row's length to be a multiple of 3.
            for (int i = 0; i < frameIndex[index].length; i += 3) {
                    int temp = frameIndex[index][i];
                    // Mirroring negates only the x offset; y offsets are kept.
                    fx = (direction ? -frameIndex[index][i + 1] : frameIndex[index][i+ 1]);
                    fy = frameIndex[index][i + 2];
                    int tran = QY_TRANS;
                    // Rows without a sixth value carry no transform code and draw plainly, or
                    // flipped left to right when mirrored.
                    if (clip[temp].length != 6) {
                    		if (direction)
                                    tran = QY_HORIZONTAL;
                            else
                                    tran = QY_TRANS;
                    } else {
                            // Width minus height; zero means a square clip whose rotation needs no
                            // position shift, and its sign picks which way the shift goes.
                            int j = clip[temp][3] - clip[temp][4];
                            switch (clip[temp][5]) {
                                    // An explicit code 0 is drawn as a clip without one.
                                    case 0:
                                            if (direction)
                                                    tran = QY_HORIZONTAL;
                                            break;
                                    // Rotated by 270 degrees, or by 270 after a vertical flip when
                                    // mirrored; code 6, that flip already, mirrors back to 1. For a
                                    // 40 × 20 clip (j = 20), the offset moves x by −10 (+10 when
                                    // mirrored) and y by +10, which is half the difference between
                                    // the sides. Integer division rounds these halves for odd sizes.
                                    case 1:
                                    case 6:
                                            if (direction)
                                                    tran = clip[temp][5] == 1 ? QY_MIRROR90 : QY_270;
                                            else
                                                    tran = clip[temp][5];
                                            if (j == 0)
                                                    break;
                                            if (direction) {
                                                    fx += (j > 0) ? Math.abs(clip[temp][3] / 2 - clip[temp][4]
                                                                    + clip[temp][4] / 2) : -Math.abs(clip[temp][4] / 2
                                                                    - clip[temp][3] + clip[temp][3] / 2);
                                            } else {
                                                    fx += (j > 0) ? -Math.abs(clip[temp][3] / 2 - clip[temp][4]
                                                                    + clip[temp][4] / 2) : Math.abs(clip[temp][4] / 2
                                                                    - clip[temp][3] + clip[temp][3] / 2);
                                            }
                                            fy += (j > 0) ? Math.abs(clip[temp][4] / 2 - clip[temp][3]
                                                            + clip[temp][3] / 2) : -Math.abs(clip[temp][3] / 2
                                                            - clip[temp][4] + clip[temp][4] / 2);
                                            break;
                                    // A 180-degree turn seen in a mirror is a top-to-bottom flip,
                                    // so code 2 becomes 5 when mirrored; its footprint keeps the
                                    // same size, so no offset shift is needed.
                                    case 2:
                                            if (direction)
                                                    tran = QY_VERTICAL;
                                            else
                                                    tran = clip[temp][5];
                                            break;
                                    // Same offset correction as case 1, but the mirrored transform
                                    // is 7 (vertical flip, then rotate by 90), and 7 mirrors to 3.
                                    case 3:
                                    case 7:
                                            if (direction)
                                                    tran = clip[temp][5] == 3 ? QY_MIRROR270 : QY_90;
                                            else
                                                    tran = clip[temp][5];
                                            if (j == 0)
                                                    break;
                                            if (direction) {
                                                    fx += (j > 0) ? Math.abs(clip[temp][3] / 2 - clip[temp][4]
                                                                    + clip[temp][4] / 2) : -Math.abs(clip[temp][4] / 2
                                                                    - clip[temp][3] + clip[temp][3] / 2);
                                            } else {
                                                    fx += (j > 0) ? -Math.abs(clip[temp][3] / 2 - clip[temp][4]
                                                                    + clip[temp][4] / 2) : Math.abs(clip[temp][4] / 2
                                                                    - clip[temp][3] + clip[temp][3] / 2);
                                            }
                                            fy += (j > 0) ? Math.abs(clip[temp][4] / 2 - clip[temp][3]
                                                            + clip[temp][3] / 2) : -Math.abs(clip[temp][3] / 2
                                                            - clip[temp][4] + clip[temp][4] / 2);
                                            break;
                                    // Mirroring a left-to-right flip undoes it, so code 4 draws
                                    // plain when mirrored.
                                    case 4:
                                    		if (direction)
                                                    tran = QY_TRANS;
                                            else
                                                    tran = (byte) clip[temp][5];
                                    		break;
                                    // Mirroring a top-to-bottom flip yields a 180-degree turn, so
                                    // code 5 becomes 2. Codes above 7 match no case and draw
                                    // plainly whether or not the frame is mirrored.
                                    case 5:
                                    		if (direction)
                                                    tran = QY_180;
                                            else
                                                    tran = (byte) clip[temp][5];
                                    		break;
                            }
                    }
                    // x + fx and y + fy are evaluated before drawImage overwrites the shared fx
                    // and fy, and the next iteration computes them afresh, so the sharing does not
                    // leak between pieces.
                    drawImage(g,p, imgIndex[clip[temp][0]][0],clip[temp][1], clip[temp][2],clip[temp][3], clip[temp][4],x+fx,y+fy,tran,l);
     
            }
          
    }

    /**
     * Seconds to frames at 20 per second, truncated toward zero: 0.5 gives 10 and −0.06 gives −1.
     */
    public static int getFrame(float time) {
            return (int) (time * 20);
    }

    /**
     * Raises a to the whole power b by repeated multiplication: (1.5, 3) gives 3.375, and any b of
     * 0 or less gives 1.0.
     */
    static double square(double a, int b) {
            double c = 1.0;
            for (int i = 0; i < b; i++) {
                    c *= a;
            }
            return c;
    }

    /**
     * Returns the direction of (cx, cy) in whole degrees, measured from the positive x axis toward
     * positive y, from 0 to 360. The zero vector gives 0, and (1000, −1) gives 360 because its
     * sine rounds to angle 0 before the quadrant step.
     */
    static int getAngle(int cx, int cy) {
            int actangle = 0;
            if (cx != 0 || cy != 0) {
                    if (cx == 0) {
                            if (cy > 0)
                                    actangle = 90;
                            else
                                    actangle = 270;
                            return actangle;
                    }
                    // The sine is formed as |cy| · 65536 / length and matched against SIN. For (3,
                    // 4): length 5, 4 · 65536 / 5 = 52428, which falls between SIN[53] and
                    // SIN[54], giving 53. The quadrant steps below then give 307 for (3, −4), 127
                    // for (−3, 4) and 233 for (−3, −4). cy · 65536 stays within int range only
                    // while |cy| is below 32768. The integer square root makes short vectors
                    // coarse: (1, 1) has length 1 and gives 90. A squared length that overflows
                    // (a bullet whose arc shot off far, as its target stood over its start) has
                    // root 0 and no direction.
                    int length = sqrt((cx * cx + cy * cy));
                    if (length == 0) {
                            return 0;
                    }
                    // Math.abs folds every quadrant into the first, so the search sees a
                    // non-negative sine; the quadrant tests below restore the sign. With cy = 0
                    // the sine is 0 and the angle 0, so (−5, 0) gives 180 − 0 = 180.
                    actangle = getIn90Angle(Math.abs((cy * 65536) / length), 0);
                    if (cx > 0 && cy >= 0) {
                            return actangle;
                    }
                    if (cx > 0 && cy < 0) {
                            return (360 - actangle);
                    }
                    if (cx < 0 && cy >= 0) {
                            return (180 - actangle);
                    }
                    // Only cx < 0 with cy < 0 reaches here, the third quadrant.
                    actangle += 180;
            }
            return actangle;
    }

    // sine of 0..90 degrees, scaled by 65536
    private static final int[] SIN = { 0, 1143, 2287, 3429, 4571, 5711, 6850,
                    7986, 9120, 10252, 11380, 12504, 13625, 14742, 15854, 16961,
                    18064, 19160, 20251, 21336, 22414, 23486, 24550, 25606, 26655,
                    27696, 28729, 29752, 30767, 31772, 32767, 33753, 34728, 35693,
                    36647, 37589, 38521, 39440, 40347, 41243, 42125, 42995, 43852,
                    44695, 45525, 46340, 47142, 47929, 48702, 49460, 50203, 50931,
                    51643, 52339, 53019, 53683, 54331, 54963, 55577, 56175, 56755,
                    57319, 57864, 58393, 58903, 59395, 59870, 60326, 60763, 61183,
                    61583, 61965, 62328, 62672, 62997, 63302, 63589, 63856, 64103,
                    64331, 64540, 64729, 64898, 65047, 65176, 65286, 65376, 65446,
                    65496, 65526, 65536 };

    // finds the angle whose scaled sine matches f, searching upward from rn1
    static int getIn90Angle(int f, int rn1) {
            // Recursion walks upward one degree per call, at most about 90 deep. A sine at or
            // above SIN[90], which a rounded-down length can produce, ends at 90; 65530 stops at
            // 89, since SIN[89] = 65526 ≤ 65530 < 65536.
            if (rn1 + 1 > 90) {
                    rn1 = 90;
                    return rn1;
            }
            if (f < SIN[rn1] || f >= SIN[rn1 + 1]) {
                    return getIn90Angle(f, rn1 + 1);
            } else
                    return rn1;
    }

    // integer square root, bit by bit
    public static final int sqrt(int input) {
            int result = 0;
            for (int one = 0x100000; one != 0; one >>= 2) {
               int tmp = result + one;
               result >>= 1;
               if (tmp <= input) {
                  input -= tmp;
                  result += one;
               }
            }
            return result;
    }
    
    /**
     * Returns a cropped copy of image imageIndex, loading the image first; null when it cannot be
     * loaded. The source rectangle is clamped into the image, a cached crop with the same clamped
     * key is reused, and otherwise a new crop is made and cached. On OutOfMemoryError, memory is
     * released and the whole request is tried once more.
     */
    private static Bitmap createImage(int imageIndex, int srcx, int srcy,
                    int srcWidth, int srcHeight) {
            Bitmap img = null;
            if (createImage(imageIndex)) {
                    // Clamping example: srcx −5 with width 20 becomes srcx 0, width 15; on an
                    // image 100 wide, srcx 90 with width 20 becomes width 10.
                    if (srcx < 0) {
                            srcWidth = srcWidth + srcx;
                            srcx = 0;
                    }
                    if (srcy < 0) {
                            srcHeight = srcHeight + srcy;
                            srcy = 0;
                    }
                    if (srcx + srcWidth > getImageWidth(imageIndex)) {
                            srcWidth = getImageWidth(imageIndex) - srcx;
                    }
                    if (srcy + srcHeight > getImageHeight(imageIndex)) {
                            srcHeight = getImageHeight(imageIndex) - srcy;
                    }

                    // Searching newest first finds recently made crops fastest.
                    if (!tempBitmaps.isEmpty()) {
                            for (int i = tempBitmaps.size() - 1; i >= 0; i--) {
                                    img = tempBitmaps.elementAt(i).getTempBitmap(
                                                    imageIndex, srcx, srcy, srcWidth, srcHeight);
                                    if (img != null) {
                                            return img;
                                    }
                            }
                    }
                    // releaseMemory may recycle and clear this image's slot, and the retry's own
                    // createImage call reloads it before cropping again.
                    try {
                            img = Bitmap.createBitmap(bitmap[imageIndex], srcx, srcy,
                                            srcWidth, srcHeight);
                            tempBitmaps.addElement(new TempBitmap(imageIndex, srcx, srcy,
                                            srcWidth, srcHeight, img));
                    } catch (OutOfMemoryError e) {
                            releaseMemory();
                            e.printStackTrace();
                            if (!retrying) {
                                    retrying = true;
                                    img = createImage(imageIndex, srcx, srcy, srcWidth, srcHeight);
                                    retrying = false;
                            }
                    }
            }
            return img;
    }

    /** Set while a load is retried after an OutOfMemoryError, so that it is retried only once. */
    private static boolean retrying;

    /**
     * Ensures slot imageIndex holds a decoded bitmap, returning true if one was already there or
     * the load path completed. A present bitmap has its stamp refreshed, at most once every 1500
     * ms. The draw methods test the slot after calling rather than this result, since a decode
     * that yields null leaves the slot empty.
     */
    public static boolean createImage(int imageIndex) {
            if (bitmap[imageIndex] != null) {
                    if (System.currentTimeMillis() > bitmapCreateTime[imageIndex]
                                    + cleanupInterval * 0.75) {
                            bitmapCreateTime[imageIndex] = System.currentTimeMillis();
                    }
                    return true;
            } else if (assetManager == null) {
                    return false;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Sample size 1 decodes at full size; getImageWidth and getImageHeight multiply by the
            // same rate so they report sizes of the source image.
            options.inSampleSize = getImageRate();
            options.inJustDecodeBounds = false;
            try {
                    // The local stream name shadows the static field is within this block.
                    InputStream is = assetManager.open(FILESNAME[imageIndex]+".dat");
                    
                    if (imgHead != null)
                    	is.skip(imgHead.length);
                    
                    // a zero flag byte means the rest is a plain image; otherwise the PNG header and trailer are restored
                    int temp = is.read();
                    // On the zero-flag path the remaining length is taken from available() and the
                    // bytes are decoded as read.
                    byte[] data = null;
                    if (temp == 0) {
                        data = new byte[is.available()];
                        is.read(data);
                        is.close();
            } else {
                        // The buffer leaves room for the header before and the trailer after the
                        // stored body. With 1000 stored bytes it is 16 + 1000 + 12 = 1028 bytes:
                        // the body goes to offsets 16 to 1015, HARD to 0 to 15 and TAIL to 1016 to
                        // 1027.
                        data = new byte[is.available() + HARD.length
                            + TAIL.length];
                        is.read(data, HARD.length, data.length - HARD.length
                                        - TAIL.length);
                        is.close();
                        System.arraycopy(HARD, 0, data, 0, HARD.length);
                        System.arraycopy(TAIL, 0, data, data.length - TAIL.length,
                                        TAIL.length);
                    }
                    bitmap[imageIndex] = BitmapFactory.decodeByteArray(data, 0,data.length);
            } catch (OutOfMemoryError e) {
                    releaseMemory();
                    e.printStackTrace();
                    if (!retrying) {
                            retrying = true;
                            createImage(imageIndex);
                            retrying = false;
                    }
                    return false;
            } catch (Exception e) {
                    e.printStackTrace();
                    return false;
            }
            // Stamped only after a load that reached here, which is what sweeps and releaseMemory
            // age against.
            bitmapCreateTime[imageIndex] = System.currentTimeMillis();

            return true;
    }

    /**
     * A loaded image reports its decoded width times the sample rate; an unloaded one is measured
     * from the file's header without decoding pixels.
     */
    public static int getImageWidth(int imageIndex) {
            return (bitmap[imageIndex] == null) ? getImageOptions(imageIndex).outWidth
                            : (bitmap[imageIndex].getWidth() * getImageRate());
    }

    public static int getImageHeight(int imageIndex) {
            return (bitmap[imageIndex] == null) ? getImageOptions(imageIndex).outHeight
                            : (bitmap[imageIndex].getHeight() * getImageRate());
    }

    /**
     * Shared sample rate, always 1 here. drawImage measures clips with the decoded bitmap's own
     * size, so its source coordinates are in decoded pixels, whereas getImageWidth and
     * getImageHeight report source pixels; the two agree only while this stays 1.
     */
    public static int getImageRate() {
            return 1;
    }

    /**
     * With inJustDecodeBounds set, decodeStream fills outWidth and outHeight without allocating
     * pixels. Returns null if the file cannot be opened or read.
     */
    private static BitmapFactory.Options getImageOptions(int imageIndex) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try {
                    InputStream inputStream = assetManager.open(FILESNAME[imageIndex]+".dat");
                    // read as createImage reads it: past the prefix and the flag byte, with the
                    // PNG header put back when the flag says it was left out
                    if (imgHead != null)
                    	inputStream.skip(imgHead.length);
                    // The trailer is not put back here; the bounds are read from the header alone.
                    if (inputStream.read() != 0)
                    	inputStream = new SequenceInputStream(new ByteArrayInputStream(HARD), inputStream);
                    BitmapFactory.decodeStream(inputStream, null, options);
                    inputStream.close();
            } catch (Exception e) {
                    e.printStackTrace();
                    options = null;
            }
            return options;
    }

    /**
     * Recycles and clears one slot so the next createImage reloads it; its load time and any
     * cropped copies in tempBitmaps are left as they are.
     */
    public static void removeBitmap(int imageIndex) {
            if (bitmap[imageIndex] != null && !(bitmap[imageIndex].isRecycled())) {
                    bitmap[imageIndex].recycle();
                    bitmap[imageIndex] = null;
            }
    }

    /**
     * Frees every loaded image; cropped copies in tempBitmaps stay until they age out.
     */
    public static void removeAllBitmap() {
            for (int i = 0; i < bitmap.length; i++) {
                    if (bitmap[i] != null && !(bitmap[i].isRecycled())) {
                            bitmap[i].recycle();
                            bitmap[i] = null;
                    }
            }
    }

    /**
     * Draws the whole image rotated by rotate degrees about its center. For angles strictly
     * between 90 and 270, the image is flipped horizontally and rotated by rotate + 180 instead,
     * so it points the same way without turning upside down. At 180 it is only flipped. A new
     * rotated bitmap is built on every call. Any anchor other than QY_TOP centers that bitmap's
     * rotated bounds on (x, y). An image that can't be loaded draws nothing.
     */
    public static void drawTranImg(Canvas g,Paint p, int index,float x, float y ,int l, int rotate) {
            createImage(index);
            if (bitmap[index] == null)
                    return;
            bmpm.reset();
            // Exactly 90 and 270 take the plain rotation branch. 135 is flipped and rotated by
            // (135 + 180) % 360 = 315; negative angles or angles of 360 and more are rotated as
            // given.
            if (rotate > 90 && rotate < 270) {
                    bmpm.setScale(-1f, 1f);
                    int temp = (rotate + 180) % 360;
                    bmpm.postRotate(temp, (bitmap[index].getWidth()) / 2,
                                    (bitmap[index].getHeight()) / 2);
            } else
                    bmpm.postRotate(rotate, (bitmap[index].getWidth()) / 2,
                                    (bitmap[index].getHeight()) / 2);
            // The filter flag smooths the rotated result, and the new bitmap is sized to the
            // rotated bounds: a 100 × 20 image at 90 degrees gives 20 × 100, so centering moves x
            // back by 10 and y by 50.
            Bitmap bitmp = Bitmap.createBitmap(bitmap[index], 0, 0, bitmap[index]
                            .getWidth(), bitmap[index].getHeight(), bmpm, true);
            if (l != QY_TOP){
                    x -= (bitmp.getWidth()) / 2;
                    y -= (bitmp.getHeight()) / 2;
            }
            g.drawBitmap(bitmp, x, y, p);
    }

		/**
		 * Draws mp at the origin, scaled from the 854 × 480 design size to sw × sh: 1708 × 960
		 * doubles both axes.
		 */
		public static void drawImage(Canvas g,Paint p, Bitmap mp, int sw, int sh)
		{
			bmpm.reset();
			bmpm.postScale((float)1.0*sw/SCREEN_WIDTH, (float)1.0*sh/SCREEN_HEIGHT);
			g.drawBitmap(mp,bmpm,p);
		}
     /**
      * Draws the whole image, loading it first if needed; nothing if it can't be loaded.
      */
     public static void drawImage(Canvas g,Paint p, int index,float x, float y, int tran,int l){
     	 createImage(index);
     	 if (bitmap[index] == null)
     		 return;
     	 // The source rectangle is the whole decoded bitmap, so the draw is clamp-free and takes
     	 // the given transform and anchor.
     	 drawImage(g, p ,index, 0, 0, bitmap[index].getWidth(), bitmap[index].getHeight(), x, y, tran, l);
     }
    public static void drawImage(Canvas g, Paint p, int index, int srcx, int srcy, int w, int h, float x, float y, int trans, int l) 
   	{
    	
   		
           // Negative source offsets are clamped to 0 before the size checks. A slot whose image
           // could not be loaded draws nothing.
           createImage(index);
           if (bitmap[index] == null)
                   return;
           if (srcx < 0)
                   srcx = 0;
           if (srcy < 0)
                   srcy = 0;
           // When w − srcx exceeds the bitmap width, w is cut to the width left after srcx: a
           // width of 100 with srcx 30 and w 140 gives w 70. Heights follow the same rule.
           if ((w - srcx) > bitmap[index].getWidth())
                   w = bitmap[index].getWidth() - srcx;
           if ((h - srcy) > bitmap[index].getHeight())
                   h = bitmap[index].getHeight() - srcy;
           // Untransformed clips draw directly from srcRect into dstRect. Anchoring a 40 × 20 clip
           // with QY_RB at (200, 300) puts its top-left at (160, 280); HCENTER halves with a
           // shift, so a 41-wide clip moves left by 20.
           if (trans == QY_TRANS) {
                   srcRect.left = srcx;
                   srcRect.top = srcy;
                   srcRect.right = srcx + w;
                   srcRect.bottom = srcy + h;
                   if ((l & RIGHT) == RIGHT) {
                           x = x - w;
                   } else if ((l & HCENTER) == HCENTER) {
                           x = x - (w >> 1);
                   }
                   if ((l & BOTTOM) == BOTTOM) {
                           y = y - h;
                   } else if ((l & VCENTER) == VCENTER) {
                           y = y - (h >> 1); 
                   }
                   dstRect.left = x;
                   dstRect.top = y;
                   dstRect.right = x + w;
                   dstRect.bottom = y + h;				
                 if(bitmap[index] == null){
                	 System.out.println("bitmap[index] == null ");
                 }
                 else
                   g.drawBitmap(bitmap[index], srcRect, dstRect, p);
                 
                   
           } else {
           	// mat is reset here because the matrix overload appends its translation to whatever
           	// matrix it receives. The overload lays the clip, srcRect, into the w × h box dstRect
           	// at the origin, which mat then turns and moves into place.
           	mat.reset();
           	srcRect.set(srcx, srcy, srcx + w, srcy + h);
           	dstRect.set(0, 0, w, h);
           	fx = x;fy = y;
                   if ((l & RIGHT) == RIGHT) {
                           fx = fx - w;
                   } else if ((l & HCENTER) == HCENTER) {
                           fx = fx - (w >> 1);
                   }
                   if ((l & BOTTOM) == BOTTOM) {
                           fy = fy - h;
                   } else if ((l & VCENTER) == VCENTER) {
                           fy = fy - (h >> 1); 
                   }
                   // Each case shifts the origin so the turned or flipped box lands back on the
                   // anchored top-left; a trans value outside 0 to 7 matches no case and draws
                   // nothing.
                   switch (trans) {
                           // Rotating 270 sends (x, y) to (y, −x), so the w × h box spans h across
                           // and −w to 0 down; adding w to fy brings it back to 0 to w.
                           case 1:
                                   fy += w;
                                   mat.postRotate(270);
                                   drawImage(g,p, mat, bitmap[index], fx, fy, h, w);
                                   break;
                           // A half turn sends the box to −w to 0 and −h to 0, so both offsets are
                           // added back.
                           case 2:
                                   fx += w;
                                   fy += h;
                                   mat.postRotate(180);
                                   drawImage(g,p, mat, bitmap[index], fx, fy, w, h);
                                   break;
                           // Rotating 90 sends (x, y) to (−y, x), spanning −h to 0 across; adding
                           // h to fx brings it back, and it is w tall.
                           case 3:
                           	fx += h;
                                   mat.postRotate(90);
                                   drawImage(g,p, mat, bitmap[index], fx, fy, h, w);
                                   break;
                           // Flipping y and then turning 180 sends (x, y) to (−x, y), a left-right
                           // mirror spanning −w to 0, so fx gains w.
                           case 4:
                                   fx += w;
                                    mat.setScale(1, -1);
                                    mat.postRotate(180);                              
                                    drawImage(g,p, mat, bitmap[index], fx, fy, w, h);   
                                   break;
                           // The flip alone spans −h to 0 vertically, so fy gains h.
                           case 5:
                           	fy +=h;
                                   mat.setScale(1, -1);
                                   drawImage(g,p, mat, bitmap[index], fx, fy, w, h);
                                   break;
                           // Flip then 270 sends (x, y) to (−y, −x), spanning −h to 0 and −w to 0,
                           // so both offsets are added.
                           case 6:
                           	fx += h;
                           	fy += w;
                           	mat.setScale(1, -1);
                           	mat.postRotate(270);
                           	drawImage(g,p, mat, bitmap[index], fx, fy, h, w);
                           	break;
                           // Flip then 90 sends (x, y) to (y, x), which already lies in 0 to h by
                           // 0 to w, so no shift is needed.
                           case 7:
                           	mat.setScale(1, -1);
                           	mat.postRotate(90);
                           	drawImage(g, p,mat, bitmap[index], fx, fy, h, w);
                           	break;
                   }
           }
   		
   	}
     /**
      * Draws the part of b in srcRect, laid into dstRect, through m. Appends the translation to m,
      * so m ends up changed and must be reset before it is reused.
      */
     public static void drawImage(Canvas g, Paint p, Matrix m, Bitmap b, float x, float y, int w, int h){
     	// The canvas state is saved and restored around the draw, so m's rotation and translation
     	// never affect later draws; concat applies m on top of whatever transform the canvas
     	// already has.
     	m.postTranslate(x, y);
     	g.save();
     	g.concat(m);
     	g.drawBitmap(b, srcRect, dstRect, p);
     	g.restore();
   }
    /**
     * Used only for the anchor shift in drawString; the drawn text's size comes from the paint.
     */
    public static int FONT_SIZE = 20;
    /**
     * drawText places y on the text baseline, so without BOTTOM or VCENTER the given y is the
     * baseline; BOTTOM raises it by FONT_SIZE and VCENTER by half of it. A null string draws
     * nothing.
     */
    public static void drawString(Canvas gs,Paint p, String s,int color, int x, int y, int l)
    {
        if(s==null) return;
        // Text 81 wide with HCENTER at x 100 starts at 100 − 40 = 60.
        if((l&RIGHT)==RIGHT)
                x-=getStrW(s,p);
        else if((l&HCENTER)==HCENTER)
                x-=getStrW(s,p)>>1;
        if((l&BOTTOM)==BOTTOM)
                y-=FONT_SIZE;
        else if((l&VCENTER)==VCENTER)
                y-=FONT_SIZE>>1;
        qy_setColor(p,color);
        gs.drawText(s, x, y, p);
    }
    /**
     * Overwritten by every getStrW call.
     */
    public static Rect strRect = new Rect();
    /**
     * Returns the width of the text's drawn bounds as the paint measures them, which for the same
     * string follows the paint's text size.
     */
    public static int getStrW(String s, Paint p)
    {
    	
        p.getTextBounds(s, 0, s.length(), strRect);
        return strRect.width();
    }
    	/**
    	 * Draws an integer from digit clips of image index: img[d] holds source x, y, width and
    	 * height for digit d, and img[10] the minus sign. QY_RB right-aligns at x, QY_BOTTOM
    	 * left-aligns at x, and any other anchor draws nothing.
    	 */
    	public static void drawNumber(Canvas c, Paint p,int index, short[][] img, int number, float x, float y, int span,int anchor)
    	{
        boolean plus;
        int index_ = 0;
        // Digits are stored least significant first; ten slots hold the ten digits of the largest
        // int.
        int[] num = new int[10];

        if (number < 0)
        {
            plus = false;
            number = -number;
        }
        else
        {
            plus = true;
        }

        // The do-while stores at least one digit, so 0 draws a single 0.
        do
        {
            num[index_] = number % 10;
            number /= 10;
            index_++;
        }
        while (number > 0);

        switch (anchor)
        {
            // Draws from the units digit leftward, each with its right edge at x. For −305, digit
            // widths 12 and span 2 at x 200: 5 covers 188 to 200, 0 covers 174 to 186, 3 covers
            // 160 to 172, and the minus ends at 155.
            case QY_RB:
            	
                for(int i = 0; i <= index_ -1; i++)
                {
                    drawImage(c, p, index, img[num[i]][0], img[num[i]][1], img[num[i]][2], img[num[i]][3], x, y, QY_TRANS, anchor);
                    // After the highest digit, the minus sign's right edge is placed 5 pixels left
                    // of that digit's left edge.
                    if (index_ -1 == i && !plus)
                    {
                        drawImage(c, p,index, img[10][0], img[10][1], img[10][2], img[10][3], x-img[num[i]][2]-5, y, QY_TRANS,QY_RB);
                    }
                    // The i++ and i-- around the step cancel out, so the step uses the width of
                    // the digit just drawn.
                    i++;
                    x -= img[num[i-1]][2]+span;
                    i--;
                }
                
                break;

            // Draws from the most significant digit rightward, each with its left edge at x: 305
            // at x 100 with widths 12 and span 2 covers 100 to 112, 114 to 126 and 128 to 140.
            case QY_BOTTOM:
                if (!plus)
                {
                    // The minus sign is anchored right-bottom, so its right edge sits 5 pixels
                    // left of where the first digit begins.
                    drawImage(c, p,index, img[10][0], img[10][1], img[10][2], img[10][3], x-5, y, QY_TRANS,QY_RB);
                }

                for(int i = index_ -1; i >= 0; i--)
                {
                    drawImage(c, p,index, img[num[i]][0], img[num[i]][1], img[num[i]][2], img[num[i]][3], x, y, QY_TRANS, anchor);
                    x += img[num[i]][2]+span;
                }
                
                break;
        }
     }
}

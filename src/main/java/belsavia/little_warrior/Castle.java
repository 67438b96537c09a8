/*
 * A side's castle: hit points, attack range and values, size and images, plus per-level arrays of
 * the units it grants and their cooldowns. initCastle fills these from level 0 to 3 and camp, and
 * can be called again on the same object to upgrade. reduceHP takes damage from bullets and flags
 * destruction once. paint draws the castle, adds extra parts outside the menu and quit states, and
 * shows fire animations as hp drops.
 */
package belsavia.little_warrior;

public class Castle {
	short hp, hpMax;
	short att_ul;// 攻击上限
	short att_ll;// 城堡攻击下限
	short w, h;
	byte camp;
	float x, y;
	boolean canUpgrade;
	float attRange;
	float attSpeed;// 攻击速度
	float attNextTime;// 下次攻击时间
	boolean destroyEff;// 被摧毁效果
	byte[] fireIndex;
	byte[] skill;
	float[] curFreezeTimeSkill;
	float[] nextFreezeTimeSkill;
	short[] skillTime;
	int[] attLinkUnit;
	short needGold = 0;
	short needEnergy = 0;
	 float skillareay = 0;
	 float skillareax = 0;
	byte level, giveUnit[];
	float[] curFreezeTimeUnit,nextFreezeTimeUnit;
	short castleImg;
	short castleLevImg;

	/**
	 * Levels outside 0 to 3 only print a failure line. For camp 0 above level 0, hpMax is (level +
	 * 1) * 2000. A castle with hp left gains 2000; otherwise it refills. Upgrading to level 2 with
	 * hp 3000 gives hpMax 6000 and hp 5000. The other camp always gets the full hp from a fixed
	 * table.
	 */
	public void initCastle(float x, float y, int level, int camp, byte []skill, boolean canUpgrade) {
		if (level < 0 || level > 3) {
			System.out.println("<<<<<<<<<<initCastle fail>>>>>>>>>>");
		}
		else {
			System.out.println("<<<<<<<<<<initCastle begin>>>>>>>>>>");
			this.x = x;
			this.y = y;
			this.level = (byte) level;
			this.camp = (byte) camp;
			this.canUpgrade = canUpgrade;
			fireIndex = new byte[2];
			if (camp == 0) {
				if (level == 0) {
					hp = 2000;
					hpMax = 2000;
				} else {
					this.hpMax = (short) ((level + 1) * 2000);
					if(this.hp>0){
						hp+=2000;
					}
					else
						hp=hpMax ;
				}
			} else {
				switch (level) {
				case 0:
					this.hp = this.hpMax = 4000;
					break;
				case 1:
					this.hp = this.hpMax = 7000;
					break;
				case 2:
					this.hp = this.hpMax = 10000;
					break;
				case 3:
					this.hp = this.hpMax = 15000;
					break;
				}
			}
			// Attack bounds are level + 2 and level + 3, so level 2 gives 4 to 5.
			att_ll = (short) ((level + 1) * 1 + 1);
			att_ul = (short) ((level + 1) * 1 + 2);
			attRange = Data.c_attRange[1];
			attSpeed = Data.c_attSpeed[1];
			attNextTime = 0;
			// level + 4 slots, each set to -1, the value Bullet also uses for no linked unit.
			attLinkUnit = new int[level + 4];
			for (int i = 0; i < attLinkUnit.length; i++)
				attLinkUnit[i] = -1;
			needEnergy = needGold = Data.e_castlePrice[level];
			this.destroyEff = false;
			// Only camp 0 gets giveUnit and its two cooldown arrays, sized 1, 3, 5 or 8 by level.
			// For the other camp they are left untouched.
			switch (level) {
			case 0:
				w = 162;
				h = 189;
				if (camp == 0) {
					giveUnit = new byte[1]; 
					curFreezeTimeUnit = new float[1]; 
					nextFreezeTimeUnit = new float[1];
				}
				castleImg=2;
				castleLevImg=7;
				break;
			case 1:
				w = 162;
				h = 256;
				if (camp == 0) {
					giveUnit = new byte[] {0,1,2};
					curFreezeTimeUnit = new float[3]; nextFreezeTimeUnit = new float[3];
				}
				castleImg=3;
				castleLevImg=8;
				break;
			case 2:
				w = 162;
				h = 306;
				if (camp == 0) {
				giveUnit = new byte[] {0,1,2,3,4};
				curFreezeTimeUnit = new float[5]; nextFreezeTimeUnit = new float[5];}
				castleImg=4;
				castleLevImg=9;
				break;
			case 3:
				w = 162;
				h = 381;
				if (camp == 0) {
				giveUnit = new byte[] {0,1,2,3,4,5,6,7};
				curFreezeTimeUnit = new float[8]; nextFreezeTimeUnit = new float[8];}
				castleImg=5;
				castleLevImg=10;
				break;
			}
			this.skill = skill;
			curFreezeTimeSkill = new float[4];
			nextFreezeTimeSkill  = new float[4];
			skillTime = new short[4];
			System.out.println("<<<<<<<<<<initCastle success>>>>>>>>>>");
		}
	}
	
	public void reduceHP(int num)
	{
		// In mode 1 the camp-1 castle loses no hp. Each damage point instead adds 10 to
		// Engine.score, so 5 damage adds 50.
		if(Engine.mode==1&&camp==1)
			Engine.score+=num*10;
		else
		if (hp > 0) {
			this.hp -= num;
			// The hp > 0 guard means destroyEff and Engine.castleJustDestroyed are set only once, when hp first
			// reaches 0, and hp is clamped there.
			if (hp <= 0) {
				hp = 0;
				this.destroyEff = true;
				Engine.castleJustDestroyed=true;
			}
		
		}
	}

	public void paint() {
		GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint, castleImg, x, y,
				camp == 0 ? GameTools.QY_TRANS : GameTools.QY_HORIZONTAL, GameTools.QY_BH);
		if (GameCanvas.gameStatus != GameCanvas.ST_MENU&&GameCanvas.gameStatus != GameCanvas.ST_QUIT) {
			GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint, GameTools.IMG_CASTLE04, x
					+ (camp == 0 ? 75 : -75), y - 145, GameTools.QY_TRANS,
					GameTools.QY_BH);
			// 画旗帜
			GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint, castleLevImg, x
					+ (camp == 0 ? 77 : -70), y - 179, GameTools.QY_TRANS,
					GameTools.QY_BOTTOM);
			// 画LV
		}
		// Between 30% and 50% of hpMax one fire burns. At 30% or less, hp 0 included, a second
		// fire is added with its own frame counter. With hpMax 4000 the thresholds are 2000 and
		// 1200.
		if (hp <= hpMax * 50 / 100 && hp > hpMax * 30 / 100) {
			GameTools.drawRoleFrame(GameCanvas.buffercanvas, GameCanvas.gamepaint, Data.c_img_fire, x
					+ (camp == 0 ? 12 : -12), y - 58, fireIndex[0],
					Data.c_c_fire, Data.c_f_fire, GameTools.QY_HV, camp != 0);
			fireIndex[0]++;
			if (fireIndex[0] > Data.c_f_fire.length - 1)
				fireIndex[0] = 0;
		} else if (hp <= hpMax * 30 / 100) {
			GameTools.drawRoleFrame(GameCanvas.buffercanvas, GameCanvas.gamepaint, Data.c_img_fire, x
					+ (camp == 0 ? 12 : -12), y - 58, fireIndex[0],
					Data.c_c_fire, Data.c_f_fire, GameTools.QY_HV, camp != 0);
			fireIndex[0]++;
			if (fireIndex[0] > Data.c_f_fire.length - 1)
				fireIndex[0] = 0;
			
			GameTools.drawRoleFrame(GameCanvas.buffercanvas, GameCanvas.gamepaint, Data.c_img_fire, x
					+ (camp == 0 ? -60 : 60), y - 140, fireIndex[1],
					Data.c_c_fire, Data.c_f_fire, GameTools.QY_HV, camp != 0);
			fireIndex[1]++;
			if (fireIndex[1] > Data.c_f_fire.length - 1)
				fireIndex[1] = 0;
		}
	}

}

/*
 * Holds the state of one battlefield unit and drives it one tick at a time. initUnit fills in
 * per-type stats and sprite data. move() then runs a state machine on st: standing (0), walking
 * (1), attacking (2), skill (3), dying (4) and corpse (5). The states read and write the shared
 * Engine lists of units, bullets, effects and resources and the two castles. Knockback motion,
 * pending healing and the map clamp are applied after the state step, and paint() draws the
 * current animation frame plus a camp-specific health bar.
 */
package belsavia.little_warrior;

public class Unit {

	/**
	 * y is the unit's base: body-centre effects are placed at y-h/2 and health bars above y-h.
	 */
	float x,y;
	/**
	 * Current frame within Data.u_frame[type][st]; every state wraps or finishes when it passes
	 * the last entry.
	 */
	byte index;
	
	// 方向，为1时翻转绘制
	byte dir;

	/**
	 * Sprite size, used for effect and health-bar placement and for the hit rectangle in
	 * dealSkill黑龙.
	 */
	short w,h;
	/**
	 * Pixels per walking step; move() negates it for camps other than 0.
	 */
	float speed;
	
	// status 0站立 1行走 2攻击 3发射 4死亡 5尸体
	byte st;
	/**
	 * Kept within 0..hpMax by reduceHP and addHP.
	 */
	short hp;
	short hpMax;
	/**
	 * Pending healing: move() converts it into 1 hp per tick until it runs out or hp reaches
	 * hpMax.
	 */
	short hpAdd;
	/**
	 * Base damage range; for type 4 it is instead the range of healing added to the target's
	 * hpAdd.
	 */
	short att_ll;
	short att_ul;
	/**
	 * Camp 0 walks toward +x; any other camp walks toward -x, and only camp 1 drops resources on
	 * death.
	 */
	byte camp;
	/**
	 * Only types 3, 6 and 7 get a non-null array here.
	 */
	byte[] skill;
	/**
	 * For type 12, picks which dragon skill routine runs during the skill state.
	 */
	byte skillID;
	float attRange;
	float attSpeed;
	/**
	 * Set to Engine.timeF + attSpeed*10 each time an attack or skill animation completes.
	 */
	float attNextTime;
	/**
	 * Critical chance as a fraction; getAtt_ll compares a roll against strike*100, e.g. 20 for
	 * 0.20.
	 */
	float strike;
	int color;
	/**
	 * IDs of targeted units, -1 meaning none; slot 1 exists only for types 11 and 12 and is filled
	 * by dealSkill黑龙.
	 */
	int[] attLinkUnit;
	/**
	 * When there is no unit target, 0 selects Engine.castle_red and any other value selects
	 * castle_black; the idle check in move() treats -1 as no target.
	 */
	int attLinkCastle;
	byte characteristic;
	/**
	 * Assigned only for type 7.
	 */
	float ry;
	/**
	 * Assigned only for types 7 to 12; for dragons it is the first of the 12 bitmap ids released
	 * when the corpse state is reached.
	 */
	int unitImg;
	/**
	 * Frame images handed to GameTools.drawRoleFrame in paint().
	 */
	short[][]unitImg2;
	
	// 类型 0农民 1重骑兵 2炮 3箭塔 4医生 5骑士 6佣兵 7毒箭塔 8红龙 9蓝龙 10绿龙 11黑龙 12彩龙
	byte type;
	
	/**
	 * Start and destination of a forced move set by setLocationByInjure.
	 */
	float sx,sy;
	float dx,dy;
	float maxH;
	/**
	 * Forced-move kind: 0 eases x through GameTools.setLocation, 1 follows a parabola from (sx,sy)
	 * to (dx,dy) peaking by maxH.
	 */
	byte lType;
	/**
	 * While true, walking and the map clamp are suspended and move() advances the forced move
	 * instead.
	 */
	boolean isSetLocation;
	/**
	 * Number of ticks the forced move is meant to last; flyIndex counts ticks taken so far.
	 */
	byte flyEndIndex;
	byte flyIndex;
	
	byte level;
	/**
	 * Damage bonuses: aura adds 20% and aura2 adds 30% of the base range in getAtt_ll, and each
	 * shows buff icons in paint().
	 */
	boolean aura;
	boolean aura2;
	/**
	 * Unique id from getID, matched against attLinkUnit entries by attackers and healers.
	 */
	int ID;
		
	/**
	 * Counts extra ticks spent holding the last skill frame; the dragon skill routines key their
	 * staggered effects on it.
	 */
	byte index2;
	/**
	 * Resetting both frame counters here is what lets every state restart its animation from frame
	 * 0.
	 */
	public void setST(byte newStatus){
		st=newStatus;
		index=0;
		index2=0;
	}
	
	public void initUnit(float _x,float _y,byte _type,byte _camp){
		// Types outside 0..12 print a failure and return, leaving every field untouched.
		if(_type<0||_type>12){
			System.out.println("<<<<<<<<<<initUnit fail>>>>>>>>>>");
			return;
		}
		System.out.println("<<<<<<<<<<initUnit begin>>>>>>>>>>");
		
		// A fresh ID is drawn on every call, so reinitialising a unit changes its identity for
		// targeting.
		getID();
		x=_x;
		y=_y;
		type=_type;
		camp=_camp;
		// Direction starts equal to camp, so units of camp 1 are drawn flipped by paint().
		dir=camp;
		skill=null;
		skillID=0;
		// Clears any target from a previous life; types 11 and 12 replace this with a two-slot
		// array below.
		attLinkUnit=new int[1];
		attLinkUnit[0]=-1;
		attLinkCastle=-1;
		attNextTime=0;
		isSetLocation=false;
		lType=0;
		flyIndex=0;
		hpAdd=0;
		// Per-type stat table; attack range, attack speed and walking speed are indexes into
		// shared Data arrays rather than raw values.
		switch(type){
		case 0:
			level=0;
			
			w=101;
			h=96;
			characteristic=0;
			hpMax=120;
			hp=120;
			att_ll=15;
			att_ul=25;
			attRange=Data.u_attRange[0];
			attSpeed=Data.u_attSpeed[2];
			speed=Data.u_speed[1];
			strike=0.10f;
			color=55551;
			
			// Types 0 to 6 have separate art per side: camp 0 uses u_img[type] and any other camp
			// uses u_img[type+13], e.g. u_img[14] for an enemy type 1.
			unitImg2=Data.u_img[camp==0?type:type+13];
			break;
		case 1:
			level=1;
			
			w=129;
			h=106;
			characteristic=0;
			hpMax=80;
			hp=80;
			att_ll=15;
			att_ul=20;
			attRange=Data.u_attRange[1];
			attSpeed=Data.u_attSpeed[1];
			speed=Data.u_speed[1];
			strike=0.10f;
			color=13041408;
			
			unitImg2=Data.u_img[camp==0?type:type+13];
			break;
		case 2:
			level=1;
			
			w=77;
			h=79;
			characteristic=0;
			hpMax=50;
			hp=50;
			att_ll=10;
			att_ul=15;
			attRange=Data.u_attRange[2];
			attSpeed=Data.u_attSpeed[2];
			speed=Data.u_speed[0];
			strike=0.10f;
			color=16736256;
			
			unitImg2=Data.u_img[camp==0?type:type+13];
			break;
		case 3:
			level=2;
			
			w=51;
			h=136;
			characteristic=0;
			hpMax=200;
			hp=200;
			att_ll=0;
			att_ul=0;
			attRange=Data.u_attRange[1];
			attSpeed=Data.u_attSpeed[2];
			speed=Data.u_speed[0];
			strike=0.00f;
			// A one-element array, so its single entry is 0.
			skill=new byte[1];
			color=9583134;
			
			unitImg2=Data.u_img[camp==0?type:type+13];
			break;
		case 4:
			level=2;
			
			w=65;
			h=116;
			characteristic=0;
			hpMax=100;
			hp=100;
			att_ll=15;
			att_ul=20;
			attRange=Data.u_attRange[1];
			attSpeed=Data.u_attSpeed[1];
			speed=Data.u_speed[0];
			strike=0.00f;
			color=9437439;
			
			unitImg2=Data.u_img[camp==0?type:type+13];
			break;
		case 5:
			level=3;
			
			w=149;
			h=119;
			characteristic=0;
			hpMax=250;
			hp=250;
			att_ll=25;
			att_ul=35;
			attRange=Data.u_attRange[0];
			attSpeed=Data.u_attSpeed[3];
			speed=Data.u_speed[2];
			strike=0.20f;
			color=16711758;
			
			unitImg2=Data.u_img[camp==0?type:type+13];
			break;
		case 6:
			level=3;
			
			w=65;
			h=116;
			characteristic=0;
			hpMax=100;
			hp=100;
			att_ll=20;
			att_ul=30;
			attRange=Data.u_attRange[1];
			attSpeed=Data.u_attSpeed[2];
			speed=Data.u_speed[0];
			strike=0.00f;
			skill=new byte[]{1};
			color=37119;
			
			unitImg2=Data.u_img[camp==0?type:type+13];
			break;
		case 7:
			level=3;
			
			w=143;
			h=87;
			characteristic=1;
			hpMax=1000;
			hp=1000;
			att_ll=40;
			att_ul=60;
			attRange=Data.u_attRange[0];
			attSpeed=Data.u_attSpeed[2];
			speed=Data.u_speed[2];
			strike=0.20f;
			skill=new byte[]{2};
			color=15071647;
			
			unitImg=393;
			// Types 7 to 12 use u_img[type] regardless of camp.
			unitImg2=Data.u_img[type];
			ry=27;
			break;
		case 8:
			level=4;
			
			w=489;
			h=313;
			characteristic=2;
			hpMax=4000;
			hp=4000;
			att_ll=50;
			att_ul=70;
			attRange=Data.u_attRange[0];
			attSpeed=Data.u_attSpeed[2];
			speed=Data.u_speed[0];
			strike=0.00f;
			color=16711680;
			
			unitImg=414;
			unitImg2=Data.u_img[type];
			break;
		case 9:
			level=4;
			
			w=529;
			h=313;
			characteristic=2;
			hpMax=7000;
			hp=7000;
			att_ll=65;
			att_ul=90;
			attRange=Data.u_attRange[0];
			attSpeed=Data.u_attSpeed[2];
			speed=Data.u_speed[0];
			strike=0.00f;
			color=4863;
			
			unitImg=426;
			unitImg2=Data.u_img[type];
			break;
		case 10:
			level=4;
			
			w=504;
			h=308;
			characteristic=2;
			hpMax=10000;
			hp=10000;
			att_ll=75;
			att_ul=95;
			attRange=Data.u_attRange[0];
			attSpeed=Data.u_attSpeed[2];
			speed=Data.u_speed[0];
			strike=0.00f;
			color=1421377;
			
			unitImg=170;
			unitImg2=Data.u_img[type];
			break;
		case 11:
			level=4;
			
			w=498;
			h=278;
			characteristic=2;
			hpMax=14000;
			hp=14000;
			att_ll=85;
			att_ul=100;
			attRange=Data.u_attRange[0];
			attSpeed=Data.u_attSpeed[2];
			speed=Data.u_speed[0];
			strike=0.00f;
			color=0;
			
			unitImg=193;
			unitImg2=Data.u_img[type];
			// Second slot is later filled by dealSkill黑龙 with an extra lightning target.
			attLinkUnit=new int[2];
			attLinkUnit[0]=-1;
			attLinkUnit[1]=-1;
			break;
		case 12:
			level=4;
			
			w=530;
			h=327;
			characteristic=2;
			hpMax=20000;
			hp=20000;
			att_ll=100;
			att_ul=150;
			attRange=Data.u_attRange[0];
			attSpeed=Data.u_attSpeed[2];
			speed=Data.u_speed[0];
			strike=0f;
			color=16711818;
			
			unitImg=212;
			unitImg2=Data.u_img[type];
			attLinkUnit=new int[2];
			attLinkUnit[0]=-1;
			attLinkUnit[1]=-1;
			break;
		}
		// Every successfully initialised unit starts out walking.
		setST((byte)1);
		System.out.println("<<<<<<<<<<initUnit success>>>>>>>>>>");
	}
	
	/**
	 * Advances the unit by one tick; callers are expected to invoke this once per frame before
	 * paint().
	 */
	public void move(){
		// Corpses are inert: no animation, clamp, death check or healing.
		if(st==5)
			return;
		
		// Zero acts as the no-target marker: a bullet is spawned only when both coordinates end up
		// nonzero.
		float setLocationSX=0;
		float setLocationSY=0;
		
		switch (st) {
		// 站立
		case 0:
			// Standing only loops its animation; leaving the state happens through the checks
			// after the switch.
			index++;
			if(index>Data.u_frame[type][st].length-1)
				index=0;
			break;
		// 行走
		case 1:
			// A unit under forced motion keeps animating its walk but does not step.
			if(!isSetLocation)
				switch (type) {
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
					// Dragons only step on frames 0, 2, 4 and 6, so they move in bursts; a dragon
					// with speed s gains at most 4s per walk cycle.
					if(index==0||index==2||index==4||index==6)
						run(camp==0?speed:-speed);
					break;
				default:
					run(camp==0?speed:-speed);
					break;
				}
			
			index++;
			if(index>Data.u_frame[type][st].length-1)
				index=0;
			break;
		// 攻击
		case 2:
			// Each attacker type acts on one fixed frame of its attack animation, so the damage or
			// bullet lands once per swing.
			switch (type) {
			// 农民
			case 0:
			// 骑士
			case 5:
			// 龙
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
				
				// Frame 0 only plays the dragon roar; types 0 and 5 have no sound here.
				if(index==0){
					if(type==8||
					   type==9||
					   type==10||
					   type==11||
					   type==12){
						GameCanvas.sound.start(Sound.SOUND_ATT_LONG, GameCanvas.sound.music, GameCanvas.sound.effects);
					}
				}
				
				// Melee hit on frame 2: a castle is hit directly when no unit is targeted,
				// otherwise every live unit other than this one whose ID matches attLinkUnit[0]
				// takes the damage.
				if(index==2){
					if(attLinkUnit[0]==-1){
						// 城堡
						if(attLinkCastle==0){
							Engine.castle_red.reduceHP(GameTools.nextInt(getAtt_ll()[0], getAtt_ll()[1]));
						}else{
							Engine.castle_black.reduceHP(GameTools.nextInt(getAtt_ll()[0], getAtt_ll()[1]));
						}
					}else{
						for(int i=0;i<Engine.units.size();i++){
							Unit u=Engine.units.elementAt(i);
							if(this!=u&&u.hp>0&&attLinkUnit[0]==u.ID){
								u.reduceHP(GameTools.nextInt(getAtt_ll()[0], getAtt_ll()[1]));
								Engine.addEffectToEffects(u.x, u.y-u.h/2, GameTools.nextInt(2)==0?(byte)11:(byte)12,camp);
								
								// Dragons and knights knock non-dragon victims 100 px back toward
								// their own side along a parabola to Engine.roadLine over 10 ticks
								// with peak height 20.
								if((type==8||type==9||type==10||type==11||type==12||type==5)&&
										!(u.type==8||u.type==9||u.type==10||u.type==11||u.type==12))
										u.setLocationByInjure(u.x, u.y, u.x+(u.camp==0?-100:100), Engine.roadLine, (byte)1, (byte)10, 20);
									
							}
						}
					}
					if(type==0){
						GameCanvas.sound.start(Sound.SOUND_ATT_HERO, GameCanvas.sound.music, GameCanvas.sound.effects);
					}else
					if(type==5){
						GameCanvas.sound.start(Sound.SOUND_ATT_QS, GameCanvas.sound.music, GameCanvas.sound.effects);
					}
				}
				break;				
			// 重骑兵
			case 1:
				// Type 1 fires on frame 3 at the castle centre or the target's body centre
				// (y-h/2), from a muzzle 110 px ahead and 132 px up.
				if(index==3){
					if(attLinkUnit[0]==-1){
						// 城堡
						if(attLinkCastle==0){
							if(Engine.castle_red!=null){
								setLocationSX=Engine.castle_red.x;
								setLocationSY=Engine.castle_red.y;
							}
						}else{
							if(Engine.castle_black!=null){
								setLocationSX=Engine.castle_black.x;
								setLocationSY=Engine.castle_black.y;
							}
						}
					}else{
						if(attLinkCastle==-1){
							if(Engine.getUnitByID(attLinkUnit[0])!=null){
								setLocationSX=Engine.getUnitByID(attLinkUnit[0]).x;
								setLocationSY=Engine.getUnitByID(attLinkUnit[0]).y-Engine.getUnitByID(attLinkUnit[0]).h/2;
							}
						}
					}
					// If no castle or unit was found the coordinates stay 0 and nothing is fired,
					// but the sound below still plays.
					if(setLocationSX!=0&&setLocationSY!=0)
						Engine.addBulletToBullets(x+(camp==0?110:-110),
								y-132,
								setLocationSX, 
								setLocationSY, 
								(byte)3,
								camp,
								(short)GameTools.nextInt(getAtt_ll()[0], getAtt_ll()[1]),
								attLinkUnit[0],
								attLinkCastle);
					
					GameCanvas.sound.start(Sound.SOUND_ATT_BQ, GameCanvas.sound.music, GameCanvas.sound.effects);
				}
				break;
			// 炮
			case 2:
				if(index==3){
					if(attLinkUnit[0]==-1){
						// 城堡
						if(attLinkCastle==0){
							if(Engine.castle_red!=null){
								setLocationSX=Engine.castle_red.x;
								setLocationSY=Engine.castle_red.y;
							}
						}else{
							if(Engine.castle_black!=null){
								setLocationSX=Engine.castle_black.x;
								setLocationSY=Engine.castle_black.y;
							}
						}
					}else{
						if(attLinkCastle==-1){
							if(Engine.getUnitByID(attLinkUnit[0])!=null){
								setLocationSX=Engine.getUnitByID(attLinkUnit[0]).x;
								setLocationSY=Engine.getUnitByID(attLinkUnit[0]).y-Engine.getUnitByID(attLinkUnit[0]).h/2;
							}
						}
					}
					if(setLocationSX!=0&&setLocationSY!=0)
						Engine.addBulletToBullets(x+(camp==0?48:-48),
								y-59,
								setLocationSX, 
								setLocationSY, 
								(byte)2,
								camp,
								(short)GameTools.nextInt(getAtt_ll()[0], getAtt_ll()[1]),
								attLinkUnit[0],
								attLinkCastle);
					
					GameCanvas.sound.start(Sound.SOUND_ATT_GJ, GameCanvas.sound.music, GameCanvas.sound.effects);
				}
				break;
			// 医生
			case 4:
				// Healer acts on frame 5 and, unlike attackers, does not exclude itself when
				// matching the target ID.
				if(index==5){
					// 找全部治疗是谁
					for(int i=0;i<Engine.units.size();i++){
						Unit u=Engine.units.elementAt(i);
						if(u.hp>0&&attLinkUnit[0]==u.ID){
							Engine.addEffectToEffects(u.x,u.y,(byte)4,camp);
							// Healing is queued rather than applied: a roll of 17 restores 1 hp
							// per tick over the next 17 ticks.
							u.hpAdd+=GameTools.nextInt(att_ll, att_ul);
						}
					}

						
					GameCanvas.sound.start(Sound.SOUND_ATT_MS, GameCanvas.sound.music, GameCanvas.sound.effects);
				}
				break;
			// 佣兵
			case 6:
				// Type 6 fires on frame 4 at a fixed height 52 px above the target's base,
				// matching its own launch height.
				if(index==4){
					if(attLinkUnit[0]==-1){
						// 城堡
						if(attLinkCastle==0){
							if(Engine.castle_red!=null){
								setLocationSX=Engine.castle_red.x;
								setLocationSY=Engine.castle_red.y-52;
							}
						}else{
							if(Engine.castle_black!=null){
								setLocationSX=Engine.castle_black.x;
								setLocationSY=Engine.castle_black.y-52;
							}
						}
					}else{
						if(attLinkCastle==-1){
							if(Engine.getUnitByID(attLinkUnit[0])!=null){
								setLocationSX=Engine.getUnitByID(attLinkUnit[0]).x;
								setLocationSY=Engine.getUnitByID(attLinkUnit[0]).y-52;
							}
						}
					}
					if(setLocationSX!=0&&setLocationSY!=0)
						Engine.addBulletToBullets(x+(camp==0?60:-60),
								y-52,
								setLocationSX, 
								setLocationSY, 
								(byte)1,
								camp,
								(short)GameTools.nextInt(getAtt_ll()[0], getAtt_ll()[1]),
								attLinkUnit[0],
								attLinkCastle);
				}
				break;
			// 毒箭塔
			case 7:
				// Type 7 deals direct damage on frame 3 like melee units, but shows the hit effect
				// at road level.
				if(index==3){
					if(attLinkUnit[0]==-1){
						// 城堡
						if(attLinkCastle==0){
							Engine.castle_red.reduceHP(GameTools.nextInt(getAtt_ll()[0], getAtt_ll()[1]));
						}else{
							Engine.castle_black.reduceHP(GameTools.nextInt(getAtt_ll()[0], getAtt_ll()[1]));
						}
					}else{
						for(int i=0;i<Engine.units.size();i++){
							Unit u=Engine.units.elementAt(i);
							if(this!=u&&u.hp>0&&attLinkUnit[0]==u.ID){
								u.reduceHP(GameTools.nextInt(getAtt_ll()[0], getAtt_ll()[1]));
								Engine.addEffectToEffects(u.x, Engine.roadLine-u.h/2, GameTools.nextInt(2)==0?(byte)11:(byte)12,camp);
							}
						}
					}
					
					GameCanvas.sound.start(Sound.SOUND_ATT_HERO, GameCanvas.sound.music, GameCanvas.sound.effects);
				}
				break;
			default:
				break;
			}
			
			// Finishing the last attack frame starts the cooldown and drops back to standing,
			// where the idle check can resume walking.
			index++;
			if(index>Data.u_frame[type][st].length-1){
				attNextTime=Engine.timeF+attSpeed*10;
				setST((byte)0);
			}
			break;
		// 发射
		case 3:
			// Skill state: type 7 fires a special bullet, dragons run their skill routines.
			switch (type) {
			case 7:
				// With aura the range is raised by 20% using integer maths, e.g. 40..60 becomes
				// 48..72; aura2 is not applied here.
				if(index==3){
					if(Engine.getUnitByID(attLinkUnit[0])!=null){
						setLocationSX=Engine.getUnitByID(attLinkUnit[0]).x;
						setLocationSY=Engine.roadLine-92;
					}
					if(setLocationSX!=0&&setLocationSY!=0)
						Engine.addBulletToBullets(x+(camp==0?-55:55),
								Engine.roadLine-92,
								setLocationSX, 
								setLocationSY, 
								(byte)4,
								camp,
								(short)GameTools.nextInt(aura?att_ll*120/100:att_ll, aura?att_ul*120/100:att_ul),
								attLinkUnit[0],
								attLinkCastle);
					
					GameCanvas.sound.start(Sound.SOUND_SKILL_HERO, GameCanvas.sound.music, GameCanvas.sound.effects);
				}
				break;
			// 红龙
			case 8:
				dealSkill红龙();
				break;
			// 蓝龙
			case 9:
				dealSkill蓝龙();
				break;
			// 绿龙
			case 10:
				dealSkill绿龙();
				break;
			// 黑龙
			case 11:
				dealSkill黑龙();
				break;
			case 12:
				// Type 12 rolls its skill only on the first tick of the state, so the choice holds
				// for the whole animation and hold phase.
				if(index==0&&index2==0)
					skillID=(byte)GameTools.nextInt(3);
				
				switch (skillID) {
				case 0:
					dealSkill红龙();
					break;
				case 1:
					dealSkill蓝龙();
					break;
				case 2:
					dealSkill绿龙();
					break;
				case 3:
					dealSkill黑龙();
					break;
				}
				break;
			default:
				break;
			}
			
			// Dragons stay on their last skill frame and count index2 up to a per-type hold length
			// (70, 15, 10, 10) before the cooldown starts; other types finish at once.
			index++;
			if(index>Data.u_frame[type][st].length-1){
				if(type==8){
					index=(byte)(Data.u_frame[type][st].length-1);
					index2++;
					if(index2==70){
						attNextTime=Engine.timeF+attSpeed*10;
						setST((byte)0);
					}
				}else
				if(type==9){
					index=(byte)(Data.u_frame[type][st].length-1);
					index2++;
					if(index2==15){
						attNextTime=Engine.timeF+attSpeed*10;
						setST((byte)0);
					}
				}else
				if(type==10){
					index=(byte)(Data.u_frame[type][st].length-1);
					index2++;
					if(index2==10){
						attNextTime=Engine.timeF+attSpeed*10;
						setST((byte)0);
					}
				}else
				if(type==11){
					index=(byte)(Data.u_frame[type][st].length-1);
					index2++;
					if(index2==10){
						attNextTime=Engine.timeF+attSpeed*10;
						setST((byte)0);
					}
				}else
				if(type==12){
					index=(byte)(Data.u_frame[type][st].length-1);
					
					// Type 12 holds as long as the dragon whose skill it borrowed, so the
					// staggered effects of that skill all get to fire.
					byte allFrame = 0;
					switch (skillID) {
					case 0:allFrame=70;break;
					case 1:allFrame=15;break;
					case 2:allFrame=10;break;
					case 3:allFrame=10;break;
					}
					
					index2++;
					if(index2==allFrame){
						attNextTime=Engine.timeF+attSpeed*10;
						setST((byte)0);
					}
				}else{
					attNextTime=Engine.timeF+attSpeed*10;
					setST((byte)0);
				}
			}
			break;
		// 死亡
		case 4:
			// When the death animation ends, the unit becomes a corpse and plays its death sound
			// and effect once.
			index++;
			if(index>Data.u_frame[type][st].length-1){
				setST((byte)5);
				
				if(type==7){
					GameCanvas.sound.start(Sound.SOUND_DEAD_HERO, GameCanvas.sound.music, GameCanvas.sound.effects);
					Engine.addEffectToEffects(x, y-h/2, (byte)14,camp);
				}else
				if(type==8||type==9||type==10||type==11||type==12){
					GameCanvas.sound.start(Sound.SOUND_DEAD_LONG, GameCanvas.sound.music, GameCanvas.sound.effects);
					Engine.addEffectToEffects(x, y-h/2, (byte)15,camp);
					
					// 关底龙被击杀则过关
					if(type==8){
						if(Engine.mode==0){
							if(Engine.rank==4){
								Engine.rankEnd=true;
								Engine.win=true;
							}
						}
					}else
					if(type==9){
						if(Engine.mode==0){
							if(Engine.rank==8){
								Engine.rankEnd=true;
								Engine.win=true;
							}
						}
					}else
					if(type==10){
						if(Engine.mode==0){
							if(Engine.rank==12){
								Engine.rankEnd=true;
								Engine.win=true;
							}
						}
					}else
					if(type==11){
						if(Engine.mode==0){
							if(Engine.rank==16){
								Engine.rankEnd=true;
								Engine.win=true;
							}
						}
					}else
					if(type==12){
						if(Engine.mode==0){
							if(Engine.rank==19){
								Engine.rankEnd=true;
								Engine.win=true;
							}
						}
					}
					
				}else{
					GameCanvas.sound.start(Sound.SOUND_DEAD, GameCanvas.sound.music, GameCanvas.sound.effects);
					Engine.addEffectToEffects(x, y-h/2, (byte)14,camp);
				}
				
				// 敌人掉落资源
				if(camp==1){
					// Drop odds depend on the rank in mode 0; other modes use the same table as
					// ranks 7 to 19.
					if(Engine.mode==0){
						switch (Engine.rank) {
						// 第1关
						case 1:
							// Rank 1: an 8% roll for resource kind 0 only.
							if(GameTools.nextInt(100)<8){
								Engine.addResourceToResources(x, Engine.roadLine, (byte)0);
							}
						break;
						// 第2-5关
						case 2:
						case 3:
						case 4:
						case 5:
							// Ranks 2 to 5: an 8% roll, then an even split between kinds 0 and 2.
							if(GameTools.nextInt(100)<8){
								if(GameTools.nextInt(100)<50)
									Engine.addResourceToResources(x, Engine.roadLine, (byte)0);
								else
									Engine.addResourceToResources(x, Engine.roadLine, (byte)2);
							}
						break;
						// 第6关
						case 6:
							// Rank 6: a 24% roll, then 20% kind 0 and otherwise kind 2.
							if(GameTools.nextInt(100)<24){
								if(GameTools.nextInt(100)<20)
									Engine.addResourceToResources(x, Engine.roadLine, (byte)0);
								else
									Engine.addResourceToResources(x, Engine.roadLine, (byte)2);
							}
						break;
						// 第7-19关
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
							// Ranks 7 to 19: a 12% roll, then a cascade over kinds 0, 2, 1 and 3.
							if(GameTools.nextInt(100)<12){
								if(GameTools.nextInt(100)<32)
									Engine.addResourceToResources(x, Engine.roadLine, (byte)0);
								else if(GameTools.nextInt(100)>=32&&GameTools.nextInt(100)<64)
									Engine.addResourceToResources(x, Engine.roadLine, (byte)2);
								else if(GameTools.nextInt(100)>=64&&GameTools.nextInt(100)<82)
									Engine.addResourceToResources(x, Engine.roadLine, (byte)1);
								else
									Engine.addResourceToResources(x, Engine.roadLine, (byte)3);
							}
						break;
						default:
							break;
						}
					}else{
						if(GameTools.nextInt(100)<12){
							if(GameTools.nextInt(100)<32)
								Engine.addResourceToResources(x, Engine.roadLine, (byte)0);
							else if(GameTools.nextInt(100)>=32&&GameTools.nextInt(100)<64)
								Engine.addResourceToResources(x, Engine.roadLine, (byte)2);
							else if(GameTools.nextInt(100)>=64&&GameTools.nextInt(100)<82)
								Engine.addResourceToResources(x, Engine.roadLine, (byte)1);
							else
								Engine.addResourceToResources(x, Engine.roadLine, (byte)3);
						}
					}
				}
				
				// 释放龙的图片
				if(type==8){
					// Each dragon frees 12 bitmaps starting at its unitImg id, e.g. red dragon ids
					// 414 to 425.
					for(int i=414;i<426;i++)
						GameTools.removeBitmap(i);
				}else
				if(type==9){
					for(int i=426;i<438;i++)
						GameTools.removeBitmap(i);
				}else
				if(type==10){
					for(int i=170;i<182;i++)
						GameTools.removeBitmap(i);
				}else
				if(type==11){
					for(int i=193;i<205;i++)
						GameTools.removeBitmap(i);
				}else
				if(type==12){
					for(int i=212;i<224;i++)
						GameTools.removeBitmap(i);
				}
			}
			break;
		}
		
		// 地图限制
		if(!isSetLocation)
		if(!(type==8||type==9||type==10||type==11||type==12)){
			// Non-dragons are kept at least 160 px from both map edges, e.g. 160..1840 on a 2000
			// px map.
			x=Math.min(Map.mapWidth-160,x);
			x=Math.max(160,x);
		}
			
		// 血为0
		if(hp<=0)
		if(st!=4&&st!=5){
			// Any unit at zero hp that is not already dying or dead switches to dying on the same
			// tick.
			setST((byte)4);
		}
		
		// 待机且无目标时继续前进
		if(GameCanvas.gameStatus!=GameCanvas.ST_LOAD&&
		   GameCanvas.gameStatus!=GameCanvas.ST_OPEN_LOAD)
		if(hp>0&&attLinkUnit[0]==-1&&attLinkCastle==-1)
		if(st==0){
			// Outside loading screens, a live idle unit with neither a unit nor a castle target
			// starts walking again.
			setST((byte)1);
		}
		
		if(isSetLocation){
			switch (lType) {
			// Linear forced move: x is eased toward dx and the move ends once flyIndex exceeds
			// flyEndIndex.
			case 0:x=GameTools.setLocation(x,dx,flyEndIndex,flyIndex);
					flyIndex++;
					if(flyIndex>flyEndIndex)
						isSetLocation=false;
				break;
			case 1:
				// Parabolic move: x advances by a fixed step of the straight-line distance divided
				// by flyEndIndex, away from the enemy for this unit's camp; a 100 px knockback
				// over 10 ticks on level ground moves 10 px per tick.
				x=(float) (x+(camp==0?-Math.sqrt(GameTools.square(dx-sx, 2)+GameTools.square(dy-sy, 2))/flyEndIndex:Math.sqrt(GameTools.square(dx-sx, 2)+GameTools.square(dy-sy, 2))/flyEndIndex));
				y=GameTools.setLocationParabola(sx, sy, dx, dy, x, maxH);
				
				flyIndex++;
				// The move ends only when enough ticks have passed and the unit is back at or
				// below the road line, and y is then snapped to Engine.roadLine.
				if(flyIndex>flyEndIndex&&y>=Engine.roadLine){
					y=Engine.roadLine;
					isSetLocation=false;
				}
				break;
			}
		}
		
		// hp加
		if(hpAdd>0){
			// Drains queued healing at 1 hp per tick; addHP clears the rest once hp is full.
			hpAdd--;
			addHP(1);
		}
	}
	
	// 龙的技能
	public void dealSkill红龙(){
		// Fire breath: one effect ahead of the mouth on the first tick of frame 3, mirrored for
		// camp 1.
		if(index==3&&index2==0){
			Engine.addEffectToEffects(x+(camp==0?178:-178), y-120, (byte)6,camp);
			GameCanvas.sound.start(Sound.SOUND_SKILL_HUO, GameCanvas.sound.music, GameCanvas.sound.effects);
		}
	}
	public void dealSkill蓝龙(){
		// Ice attack: effects step forward every two hold ticks, then a ground effect and sound
		// follow on hold tick 14.
		if(index==3&&index2==0){
			Engine.addEffectToEffects(x+(camp==0?226:-226), y-97, (byte)7,camp);
		}else
		if(index==3&&index2==2){
			Engine.addEffectToEffects(x+(camp==0?258:-258), y-42, (byte)7,camp);
		}else
		if(index==3&&index2==4){
			Engine.addEffectToEffects(x+(camp==0?299:-299), y-80, (byte)7,camp);
		}else
		if(index==3&&index2==6){
			Engine.addEffectToEffects(x+(camp==0?309:-309), y-20, (byte)7,camp);
		}else
		if(index==3&&index2==8){
			Engine.addEffectToEffects(x+(camp==0?360:-360), y-42, (byte)7,camp);
		}else
		if(index==3&&index2==14){
			Engine.addEffectToEffects(x+(camp==0?390:-390), Engine.roadLine, (byte)8,camp);
			GameCanvas.sound.start(Sound.SOUND_SKILL_BING, GameCanvas.sound.music, GameCanvas.sound.effects);
		}
	}
	public void dealSkill绿龙(){
		// Earth attack: five ground effects 55 px apart march outward on hold ticks 0 to 8.
		if(index==3&&index2==0){
			Engine.addEffectToEffects(x+(camp==0?250:-250), Engine.roadLine, (byte)9,camp);
			GameCanvas.sound.start(Sound.SOUND_SKILL_DI, GameCanvas.sound.music, GameCanvas.sound.effects);
		}else
		if(index==3&&index2==2){
			Engine.addEffectToEffects(x+(camp==0?305:-305), Engine.roadLine, (byte)9,camp);
		}else
		if(index==3&&index2==4){
			Engine.addEffectToEffects(x+(camp==0?360:-360), Engine.roadLine, (byte)9,camp);
		}else
		if(index==3&&index2==6){
			Engine.addEffectToEffects(x+(camp==0?415:-415), Engine.roadLine, (byte)9,camp);
		}else
		if(index==3&&index2==8){
			Engine.addEffectToEffects(x+(camp==0?470:-470), Engine.roadLine, (byte)9,camp);
		}
	}
	public void dealSkill黑龙(){
		// On frame 2, scans units from last to first for live enemies overlapping a 2 px strip of
		// length attRange in front of the body; each hit overwrites slot 1, so the lowest-index
		// match wins.
		if(index==2&&index2==0){
			// 在攻击范围内找第二个目标
			if(Engine.units!=null)
			for(int i=Engine.units.size()-1;i>=0;i--){
				Unit u=Engine.units.elementAt(i);
				if(u.camp!=camp&&u.hp>0){
					// The strip starts at the front edge: x+w/2 for camp 0, or x-w/2-attRange for
					// camp 1.
					if(GameCanvas.rectHitRect(x+(camp==0?w/2:-w/2-attRange), y-2, attRange, 2, u.x-u.w/2, u.y-u.h, u.w, u.h))
						attLinkUnit[1]=u.ID;
				}
			}
		}
		
		// On frame 3 a lightning effect falls on each target slot that still resolves to a unit.
		if(index==3&&index2==0){
			
			if(Engine.getUnitByID(attLinkUnit[0])!=null)
			Engine.addEffectToEffects(Engine.getUnitByID(attLinkUnit[0]).x, Engine.roadLine, (byte)10,camp);
			if(Engine.getUnitByID(attLinkUnit[1])!=null)
			Engine.addEffectToEffects(Engine.getUnitByID(attLinkUnit[1]).x, Engine.roadLine, (byte)10,camp);
			
			GameCanvas.sound.start(Sound.SOUND_SKILL_LEI, GameCanvas.sound.music, GameCanvas.sound.effects);
		}
	}
	
	/**
	 * Moves along x only; callers pass the already signed speed.
	 */
	public void run(float _speed){
		x+=_speed;
	}
	
	/**
	 * Clamps at 0 so a large hit never leaves negative hp; move() turns zero hp into the dying
	 * state.
	 */
	public void reduceHP(int hurt){
		hp-=hurt;
		if(hp<=0){
			hp=0;
		}
	}
	
	/**
	 * Clamps at hpMax and also cancels any pending hpAdd, so overhealing is discarded.
	 */
	public void addHP(int hurt){
		hp+=hurt;
		if(hp>hpMax){
			hp=hpMax;
			hpAdd=0;
		}
	}
		
	/**
	 * Takes the next value of the shared Data.u_attLink counter and increments it, so IDs follow
	 * creation order.
	 */
	public void getID(){
		ID=Data.u_attLink;
		Data.u_attLink++;
	}

	/**
	 * Returns {low, high} damage: aura adds 20% and aura2 30% of the base, both truncated, e.g.
	 * 25..35 with both becomes 37..52.
	 */
	public int[] getAtt_ll(){
		int[] ll=new int[2];
		ll[0]=att_ll+(aura?att_ll*20/100:0);
		ll[0]+=(aura2?att_ll*30/100:0);
		ll[1]=att_ul+(aura?att_ul*20/100:0);
		ll[1]+=(aura2?att_ul*30/100:0);
		// 暴击
		if(strike>0){
			// A critical roll doubles both bounds, e.g. 37..52 becomes 74..104.
			if(GameTools.nextInt(100)<=strike*100){
				ll[0]=ll[0]*2;
				ll[1]=ll[1]*2;
			}
		}
		return ll;
	}
	
	/**
	 * Starts a forced move; the type parameter is the motion kind stored in lType, not the unit
	 * type.
	 */
	public void setLocationByInjure(float sx,float sy,float nx,float ny,byte type,byte frame,float maxH){
		isSetLocation=true;
		lType=type;
		
		this.sx=sx;
		this.sy=sy;
		dx=nx;
		dy=ny;
		this.maxH=maxH;
		
		flyIndex=0;
		flyEndIndex=frame;
	}
	
	/**
	 * Corpses draw nothing; other units draw their current frame and, outside menu, quit and
	 * loading screens, a health bar with buff icons.
	 */
	public void paint(){
		if(st==5)
			return;

		// The frame list is chosen by type and state, and flipping follows dir.
		GameTools.drawRoleFrame(GameCanvas.buffercanvas, GameCanvas.gamepaint, unitImg2, 
				x, y, 
				index, 
				Data.u_clip[type], 
				Data.u_frame[type][st],
				GameTools.QY_HV, 
				dir==1);

		// 这些状态下不画血条
		if(GameCanvas.gameStatus==GameCanvas.ST_MENU||
		   GameCanvas.gameStatus==GameCanvas.ST_QUIT||
		   GameCanvas.gameStatus==GameCanvas.ST_LOAD||
		   GameCanvas.gameStatus==GameCanvas.ST_OPEN_LOAD)
			return;
		
		// Dragons share a wide bar whose fill is hp*292/hpMax pixels, e.g. 146 at half health.
		if(type==8||type==9||type==10||type==11||type==12){
			GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint, GameTools.IMG_BLOOD00, x, y-h-5, GameTools.QY_TRANS, GameTools.QY_BH);
			GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint, GameTools.IMG_BLOOD01, 0, 0, hp*292/hpMax, 10, x-109, y-h-5-23, GameTools.QY_TRANS, GameTools.QY_TOP);
		}else{
			// Camp 0 bars fill from the left edge, sized by type group: 80 px for types 1, 4, 6,
			// 62 px for type 2 and 98 px for the rest.
			if(camp==0)
				switch (type) {
				case 1:case 4:case 6:
					GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint, GameTools.IMG_WF_BLOOD01_00, x, y-h-15, GameTools.QY_TRANS, GameTools.QY_TH);
					GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint, GameTools.IMG_WF_BLOOD01_01, 0, 0, hp*80/hpMax, 6, x-49+10, y-h-15+4, GameTools.QY_TRANS, GameTools.QY_TOP);
					
					if(aura2)
						GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint, GameTools.IMG_EFFECT_BUFF00, x-49+9, y-h+7, GameTools.QY_TRANS, GameTools.QY_HV);
					if(aura){
						GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint, GameTools.IMG_EFFECT_BUFF01, x-49+24, y-h+7, GameTools.QY_TRANS, GameTools.QY_HV);
						GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint, GameTools.IMG_EFFECT_BUFF02, x-49+24+12+1, y-h+7, GameTools.QY_TRANS, GameTools.QY_HV);
					}
					break;
				case 2:
					GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint, GameTools.IMG_WF_BLOOD02_00, x, y-h-15, GameTools.QY_TRANS, GameTools.QY_TH);
					GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint, GameTools.IMG_WF_BLOOD02_01, 0, 0, hp*62/hpMax, 6, x-40+10, y-h-15+4, GameTools.QY_TRANS, GameTools.QY_TOP);
					
					if(aura2)
						GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint, GameTools.IMG_EFFECT_BUFF00, x-40+9, y-h+7, GameTools.QY_TRANS, GameTools.QY_HV);
					if(aura){
						GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint, GameTools.IMG_EFFECT_BUFF01, x-40+24, y-h+7, GameTools.QY_TRANS, GameTools.QY_HV);
						GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint, GameTools.IMG_EFFECT_BUFF02, x-40+24+12+1, y-h+7, GameTools.QY_TRANS, GameTools.QY_HV);
					}
					break;
				default:
					GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint, GameTools.IMG_WF_BLOOD00_00, x, y-h-15, GameTools.QY_TRANS, GameTools.QY_TH);
					GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint, GameTools.IMG_WF_BLOOD00_01, 0, 0, hp*98/hpMax, 6, x-58+10, y-h-15+4, GameTools.QY_TRANS, GameTools.QY_TOP);
					
					if(aura2)
						GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint, GameTools.IMG_EFFECT_BUFF00, x-58+9, y-h+7, GameTools.QY_TRANS, GameTools.QY_HV);
					if(aura){
						GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint, GameTools.IMG_EFFECT_BUFF01, x-58+24, y-h+7, GameTools.QY_TRANS, GameTools.QY_HV);
						GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint, GameTools.IMG_EFFECT_BUFF02, x-58+24+12+1, y-h+7, GameTools.QY_TRANS, GameTools.QY_HV);
					}
					break;
				}
			else
				switch (type) {
				case 1:case 4:case 6:
					GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint, GameTools.IMG_DF_BLOOD01_00, x, y-h-15, GameTools.QY_TRANS, GameTools.QY_TH);
					// Enemy bars take their source from the right end, offset by
					// (hpMax-hp)*79/hpMax, and anchor right, so they shrink toward the right: at
					// 50 of 100 hp the offset and width are both 39.
					GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint, GameTools.IMG_DF_BLOOD01_01, (hpMax-hp)*79/hpMax, 0, hp*79/hpMax, 6, x+49-12, y-h-15+2, GameTools.QY_TRANS, GameTools.QY_RT);
					
					if(aura2)
						GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint, GameTools.IMG_EFFECT_BUFF00, x+49-9, y-h+7, GameTools.QY_TRANS, GameTools.QY_HV);
					if(aura){
						GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint, GameTools.IMG_EFFECT_BUFF01, x+49-24, y-h+7, GameTools.QY_TRANS, GameTools.QY_HV);
						GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint, GameTools.IMG_EFFECT_BUFF02, x+49-24-12-1, y-h+7, GameTools.QY_TRANS, GameTools.QY_HV);
					}
					break;
				case 2:
					GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint, GameTools.IMG_DF_BLOOD02_00, x, y-h-15, GameTools.QY_TRANS, GameTools.QY_TH);
					GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint, GameTools.IMG_DF_BLOOD02_01, (hpMax-hp)*61/hpMax, 0, hp*61/hpMax, 6, x+40-12, y-h-15+2, GameTools.QY_TRANS, GameTools.QY_RT);
					
					if(aura2)
						GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint, GameTools.IMG_EFFECT_BUFF00, x+40-9, y-h+7, GameTools.QY_TRANS, GameTools.QY_HV);
					if(aura){
						GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint, GameTools.IMG_EFFECT_BUFF01, x+40-24, y-h+7, GameTools.QY_TRANS, GameTools.QY_HV);
						GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint, GameTools.IMG_EFFECT_BUFF02, x+40-24-12-1, y-h+7, GameTools.QY_TRANS, GameTools.QY_HV);
					}
					break;
				default:
					GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint, GameTools.IMG_DF_BLOOD00_00, x, y-h-15, GameTools.QY_TRANS, GameTools.QY_TH);
					GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint, GameTools.IMG_DF_BLOOD00_01, (hpMax-hp)*98/hpMax, 0, hp*98/hpMax, 6, x+58-12, y-h-15+2, GameTools.QY_TRANS, GameTools.QY_RT);
					
					if(aura2)
						GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint, GameTools.IMG_EFFECT_BUFF00, x+58-9, y-h+7, GameTools.QY_TRANS, GameTools.QY_HV);
					if(aura){
						GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint, GameTools.IMG_EFFECT_BUFF01, x+58-24, y-h+7, GameTools.QY_TRANS, GameTools.QY_HV);
						GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint, GameTools.IMG_EFFECT_BUFF02, x+58-24-12-1, y-h+7, GameTools.QY_TRANS, GameTools.QY_HV);
					}
					break;
				}
		}
	}
}

/*
 * A projectile that initBullet sets up from a start point, a target point, a type, a camp and the
 * ids it is linked to. Each call to fly then moves it one step, and once its step counter passes
 * flyEndIndex it applies damage and adds hit effects through Engine. Types 0, 2 and 3 move along x
 * by speed and take y from a parabola through the start point. Types 1 and 4 close in on the
 * target with GameTools.setLocation and cycle animation frames. paint draws whatever state fly
 * last left, so initBullet must run before fly or paint.
 */
package belsavia.little_warrior;

public class Bullet {
	 short[][] bulletImg;
	 short[][] c;
	 short bulletImg2;// 图片2
	 short[][] f;
	 float x, y;
	 int color;
	 float dx, dy;
	 byte camp, dir;
	 short att;
	 int attLinkUnit;
	 int attLinkCastle;
	 int angle;
	 float speed;
	 short w, h;
	 byte index;
	 byte flyIndex, flyEndIndex;
	 byte type;// 0.箭矢 1.法师火球 4英雄技能
	 float recordX, recordY;// 拋物线记录上一点坐标
	 float[] parabola = new float[3];// 拋物线参数

	/**
	 * A negative type only prints a failure line and leaves every field as it was. Otherwise the
	 * switch picks size, speed, parabola height, image and colour by type. Any type outside 0 to 4
	 * keeps the per-type fields of the bullet's previous use.
	 */
	public void initBullet(float x, float y, float dx, float dy, byte type,
			byte camp, short att, int attLinkUnit,int attlinkCastle) {
		if (type < 0) {
			System.out.println("<<<<<<<<<<initBullet fail>>>>>>>>>>");
		} else {
			System.out.println("<<<<<<<<<<initBullet begin>>>>>>>>>>");
			// parabola[0..1] keep the start point for every later setLocationParabola call.
			// recordX and recordY start there too, so the first angle is measured from the launch
			// point.
			this.parabola[0] = this.x = x;
			this.recordX = x;
			this.parabola[1] = this.y = y;
			this.recordY = y;
			this.dx = dx;
			this.dy = dy;
			this.type = type;
			this.camp = camp;
			// dir copies camp. paint flips the frame animation of types 1 and 4 when dir is 1.
			dir = camp;
			this.att = att;
			this.attLinkUnit = attLinkUnit;
			this.attLinkCastle = attlinkCastle;
			this.angle = 0;
			switch (type) {
			case 0:
				w = 3;
				h = 3;
				speed = Data.b_speed[2];
				this.parabola[2] = 20;
				// The arrow image depends on camp, so each side's arrows face the way they fly.
				bulletImg2 = camp == 0 ? (short) 319 : (short) 253;
				color = 0xffffff;
				break;
			case 1:
				w = 3;
				h = 3;
				speed = Data.b_speed[1];
				color = 0x90ff;// 法师火球
				bulletImg = Data.b_img_法师火球;
				c = Data.b_c_法师火球;
				f = Data.b_f_法师火球;
				break;
			case 2:
				w = 3;
				h = 3;
				speed = Data.b_speed[2];
				this.parabola[2] = 30;
				bulletImg2 = camp == 0 ? (short) 319 : (short) 253;
				color = 0xff6000;
				break;
			case 3:
				w = 3;
				h = 3;
				speed = Data.b_speed[2];
				this.parabola[2] = 20;
				bulletImg2 = camp == 0 ? (short) 310 : (short) 244;
				color = 0xc6ff00;
				break;
			case 4:
				w = 3;
				h = 3;
				speed = Data.b_speed[2];
				color = 0xe5f99f;
				bulletImg = Data.b_img_英雄技能;// 英雄技能
				c = Data.b_c_英雄技能;
				f = Data.b_f_英雄技能;
				break;
			}
			index = 0;
			flyIndex = 0;
			// The step count is the square root of the summed GameTools.square terms of the two
			// start-to-target offsets, divided by speed. For example, offsets 300 and 400 give
			// 500, and at speed 10 that is 50 steps.
			flyEndIndex = (byte) (Math
					.sqrt(GameTools.square(this.dx - this.x, 2)
							+ GameTools.square(this.dy - this.y, 2)) / speed);
			// Odd step counts are raised by one, so 7 becomes 8.
			if (flyEndIndex % 2 == 1) {
				this.flyEndIndex += 1;
			}
			System.out.println("<<<<<<<<<<initBullet success>>>>>>>>>>");
		}
	}

	/**
	 * Each call advances the bullet one step. Impact code runs on every call once flyIndex exceeds
	 * flyEndIndex.
	 */
	public void fly() {
		switch (this.type) {
		case 0:
			// The aim point is re-read from the linked unit while Engine still finds it, half its
			// height above its feet. This lets the arrow follow a moving unit. Otherwise the last
			// target stays.
			if(Engine.getUnitByID(attLinkUnit)!=null)
			{
				this.dx = Engine.getUnitByID(attLinkUnit).x;
				this.dy = Engine.getUnitByID(attLinkUnit).y
						- Engine.getUnitByID(attLinkUnit).h / 2;
			}
			// x moves right for camp 0 and left for the other camp. y is the parabola value at the
			// new x.
			this.x += camp == 0 ? speed : -speed;
			this.y = GameTools.setLocationParabola(this.parabola[0],
					this.parabola[1], this.dx, this.dy, this.x, this.parabola[2]);
			// The angle comes from the offset between this point and the previous one. recordX and
			// recordY then step by the same amount and take the same y, so they hold this point
			// for the next call's angle.
			this.angle = GameTools.getAngle((int) (this.x - recordX),
					(int) (this.y - recordY));
			recordX += camp == 0 ? speed : -speed;
			recordY = GameTools.setLocationParabola(this.parabola[0],
					this.parabola[1], this.dx, this.dy, this.x, this.parabola[2]);
			this.flyIndex++;
			// Type 0 damages only the live unit whose ID equals attLinkUnit, and stops at the
			// first match. It has no castle branch.
			if (this.flyIndex > this.flyEndIndex) {
				Engine.addEffectToEffects(this.x, this.y,
						GameTools.nextInt(2) == 0 ? (byte) 11 : (byte) 12,
						this.camp);
				if (Engine.units != null) {
					for (int i = 0; i < Engine.units.size(); i++) {
						Unit u = Engine.units.elementAt(i);
						if (u.hp > 0 && attLinkUnit == u.ID) {
							u.reduceHP(att);
							break;
						}
					}
				}

				GameCanvas.sound.start(Sound.SOUND_ATT_CASTLE,
						GameCanvas.sound.music, GameCanvas.sound.effects);
			}
			break;
		// Only x is interpolated, so the fireball stays at its launch height.
		case 1:
			if(Engine.getUnitByID(attLinkUnit)!=null&&attLinkUnit!=-1)
				this.dx = Engine.getUnitByID(attLinkUnit).x;
			this.x = GameTools.setLocation(this.x, this.dx, this.flyEndIndex,
					this.flyIndex);
			this.flyIndex++;
			if (this.flyIndex > this.flyEndIndex) {
				Engine.addEffectToEffects(this.x, this.y, (byte) 5,
						this.camp);
				// An attLinkUnit of -1 marks a castle shot: attLinkCastle 0 hits castle_red, any
				// other value hits castle_black. A unit is damaged only when attLinkCastle is -1.
				if(attLinkUnit==-1)
				{
					if(attLinkCastle==0)
						Engine.castle_red.reduceHP(att);
					else
						Engine.castle_black.reduceHP(att);
				}
				else if (attLinkCastle==-1&&Engine.units != null) {
					for (int i = 0; i < Engine.units.size(); i++) {
						Unit u = Engine.units.elementAt(i);
						if (u.hp > 0 && attLinkUnit == u.ID) {
							u.reduceHP(att);
							break;
						}
					}
				}
				// Splash damage: a 2-pixel strip at roadLine - 2 spans w + 100 around x. With w =
				// 3 that is x - 51 to x + 52. Every live enemy unit whose box overlaps the strip
				// loses 5 HP. The linked unit is skipped because it already took att.
				if (Engine.units != null) {// 无需瞄准单位
					for (int i = 0; i < Engine.units.size(); i++) {
						Unit u = Engine.units.elementAt(i);
						if (u.hp > 0 && camp != u.camp) {
							System.out.println("<<<<<<<<<<<<<<<<<进入片伤>>>>>>>>>>>>>>>>>");
							if (GameCanvas.rectHitRect(x - w / 2-50
									,
									Engine.roadLine - 2, w+100, 2, u.x
											- u.w / 2, u.y - u.h, u.w, u.h)) {
								System.out
										.println("<<<<<<<<<<<<<<<<<片伤>>>>>>>>>>>>>>>>>");
								if (attLinkUnit == -1) {
									u.reduceHP(5);
									Engine.addEffectToEffects(u.x, u.y
											- u.h / 2, (byte) 5, camp);
								} else if (attLinkUnit != u.ID) {
									u.reduceHP(5);
									Engine.addEffectToEffects(u.x, u.y
											- u.h / 2, (byte) 5, camp);
									System.out
											.println("<<<<<<<<<<<<<<<<<片伤单位>>>>>>>>>>>>>>>>>");
								}
							}
						}
					}
				}

			}
			break;
		// Type 2 moves like type 0 but with parabola height 30, and it can hit a castle through
		// the same -1 rules as type 1.
		case 2:
			if(Engine.getUnitByID(attLinkUnit)!=null&&attLinkUnit!=-1)
			{
			this.dx = Engine.getUnitByID(attLinkUnit).x;
			this.dy = Engine.getUnitByID(attLinkUnit).y
					- Engine.getUnitByID(attLinkUnit).h / 2;
			}
			this.x += camp == 0 ? speed : -speed;
			this.y = GameTools.setLocationParabola(this.parabola[0],
					this.parabola[1], this.dx, this.dy, this.x, this.parabola[2]);
			this.angle = GameTools.getAngle((int) (this.x - recordX),
					(int) (this.y - recordY));
			recordX += camp == 0 ? speed : -speed;
			recordY = GameTools.setLocationParabola(this.parabola[0],
					this.parabola[1], this.dx, this.dy, this.x, this.parabola[2]);
			this.flyIndex++;
			if (this.flyIndex > this.flyEndIndex) {
				Engine.addEffectToEffects(this.x, this.y,
						GameTools.nextInt(2) == 0 ? (byte) 11 : (byte) 12,
						this.camp);
				if(attLinkUnit==-1)
				{
					if(attLinkCastle==0)
						Engine.castle_red.reduceHP(att);
					else
						Engine.castle_black.reduceHP(att);
				}
				else if (attLinkCastle==-1&&Engine.units != null) {
					for (int i = 0; i < Engine.units.size(); i++) {
						Unit u = Engine.units.elementAt(i);
						if (u.hp > 0 && attLinkUnit == u.ID) {
							u.reduceHP(att);
							break;
						}
					}
				}
			
				GameCanvas.sound.start(Sound.SOUND_ATT_CASTLE,
						GameCanvas.sound.music, GameCanvas.sound.effects);
			}
			break;
		// Type 3 matches type 2 except for its parabola height of 20 and its images.
		case 3:
			if(Engine.getUnitByID(attLinkUnit)!=null&&attLinkUnit!=-1)
			{
			this.dx = Engine.getUnitByID(attLinkUnit).x;
			this.dy = Engine.getUnitByID(attLinkUnit).y
					- Engine.getUnitByID(attLinkUnit).h / 2;
			}
			this.x += camp == 0 ? speed : -speed;
			this.y = GameTools.setLocationParabola(this.parabola[0],
					this.parabola[1], this.dx, this.dy, this.x, this.parabola[2]);
			this.angle = GameTools.getAngle((int) (this.x - recordX),
					(int) (this.y - recordY));
			recordX += camp == 0 ? speed : -speed;
			recordY = GameTools.setLocationParabola(this.parabola[0],
					this.parabola[1], this.dx, this.dy, this.x, this.parabola[2]);
			this.flyIndex++;
			if (this.flyIndex > this.flyEndIndex) {
				Engine.addEffectToEffects(this.x, this.y,
						GameTools.nextInt(2) == 0 ? (byte) 11 : (byte) 12,
						this.camp);
				if(attLinkUnit==-1)
				{
					if(attLinkCastle==0)
						Engine.castle_red.reduceHP(att);
					else
						Engine.castle_black.reduceHP(att);
				}
				else if (attLinkCastle==-1&&Engine.units != null) {
					for (int i = 0; i < Engine.units.size(); i++) {
						Unit u = Engine.units.elementAt(i);
						if (u.hp > 0 && attLinkUnit == u.ID) {
							u.reduceHP(att);
							break;
						}
					}
				}
				
		
				GameCanvas.sound.start(Sound.SOUND_ATT_CASTLE,
						GameCanvas.sound.music, GameCanvas.sound.effects);
			}
			break;
		// Both x and y are interpolated. Only dx follows the linked unit; dy stays as passed to
		// initBullet.
		case 4://英雄技能
			if(Engine.getUnitByID(attLinkUnit)!=null){
			this.dx = Engine.getUnitByID(attLinkUnit).x;
			}
			this.x = GameTools.setLocation(this.x, this.dx, this.flyEndIndex,
					this.flyIndex);
			this.y = GameTools.setLocation(this.y, this.dy, this.flyEndIndex,
					this.flyIndex);
			this.flyIndex++;
			if (this.flyIndex > this.flyEndIndex) {
				Engine.addEffectToEffects(this.x, this.y, (byte) 13,
						this.camp);
				Engine.addEffectToEffects(this.x, this.y,
						GameTools.nextInt(2) == 0 ? (byte) 11 : (byte) 12,
						this.camp);
				// The castle is hit only if the same strip used for splash overlaps the enemy
				// castle's width at the road line. Camp 0 hits castle_black and camp 1 hits
				// castle_red.
				if(camp==0){
					if(GameCanvas.rectHitRect(x - w / 2-50
							,
							Engine.roadLine - 2, w+100, 2, Engine.castle_black.x
									- Engine.castle_black.w / 2, Engine.roadLine - 2, Engine.castle_black.w, 2)){
					Engine.castle_black.reduceHP(att);
					}
				}else{
					if(GameCanvas.rectHitRect(x - w / 2-50
							,
							Engine.roadLine - 2, w+100, 2, Engine.castle_red.x
									- Engine.castle_red.w / 2, Engine.roadLine - 2, Engine.castle_red.w, 2)){
					Engine.castle_red.reduceHP(att);
					}
				}
	
				// The linked unit takes att. Unit types 8 to 12 are never pushed; any other type
				// is pushed 100 toward its own side with the 10 argument, which ends the loop.
				if (Engine.units != null) {
					for (int i = 0; i < Engine.units.size(); i++) {
						Unit u = Engine.units.elementAt(i);
						if (u.hp > 0 && attLinkUnit == u.ID) {
							u.reduceHP(att);
							// 兵种8~12不会被击退
							if (u.type != 8 && u.type != 9
									&& u.type != 10
									&& u.type != 11
									&& u.type != 12) {
								u.setLocationByInjure(u.x, u.y, u.camp==0?u.x-100:u.x+100,Engine.roadLine, (byte)1, (byte)10, 20.0F);
								break;
							}
						}
					}
				}
			
				// Unlike type 1, the splash here deals the full att to each other live enemy in
				// the strip. It pushes them with 20 instead of 10.
				if (Engine.units != null) {// 无需瞄准单位
					for (int i = 0; i < Engine.units.size(); i++) {
						Unit u = Engine.units.elementAt(i);
						if (u.hp > 0 && camp != u.camp) {
							System.out.println("<<<<<<<<<<<<<<<<<进入片伤>>>>>>>>>>>>>>>>>");
							if (GameCanvas.rectHitRect(x - w / 2-50
									,
									Engine.roadLine - 2, w+100, 2, u.x
											- u.w / 2, u.y - u.h, u.w, u.h)) {
								System.out
										.println("<<<<<<<<<<<<<<<<<片伤>>>>>>>>>>>>>>>>>");
								if (attLinkUnit != u.ID) {
									u.reduceHP(att);
									Engine.addEffectToEffects(u.x, u.y
											- u.h / 2, GameTools.nextInt(2) == 0 ? (byte) 11 : (byte) 12, camp);
									System.out
											.println("<<<<<<<<<<<<<<<<<片伤单位>>>>>>>>>>>>>>>>>");
									if (u.type != 8 && u.type != 9
											&& u.type != 10
											&& u.type != 11
											&& u.type != 12) {
										u.setLocationByInjure(u.x, u.y, u.camp==0?u.x-100:u.x+100,
			                   Engine.roadLine, (byte)1, (byte)20, 20.0F);
									}
								}
							}
						}
					}
				}
			}
			break;
		}
		// The animation frame for types 1 and 4 wraps to 0 after the last entry of f.
		if ((type == 1 || type == 4)) {
			index++;
			if (index > f.length - 1)
				index = 0;
		}
	}

	/**
	 * Types 0, 2 and 3 draw bulletImg2. Type 3 with fewer than 3 steps is drawn unrotated and
	 * mirrored by camp; otherwise the image is rotated by angle. Types 1 and 4 draw the current
	 * frame. Any other type is a w by h colour block above (x, y).
	 */
	public void paint() {
		if (type == 0 || type == 2 || type == 3)
		{
			if(type==3&&flyEndIndex<3)
				GameTools.drawImage(GameCanvas.buffercanvas, GameCanvas.gamepaint, bulletImg2,x,y, camp == 0 ? GameTools.QY_TRANS : GameTools.QY_HORIZONTAL, GameTools.QY_HV);
			else
		     	GameTools.drawTranImg(GameCanvas.buffercanvas, GameCanvas.gamepaint,bulletImg2,x,y,GameTools.QY_HV,this.angle);
		}
		else if (type == 1 || type == 4)
			GameTools.drawRoleFrame(GameCanvas.buffercanvas, GameCanvas.gamepaint, this.bulletImg, x, y, this.index,
					this.c, this.f, GameTools.QY_HV,
					dir == 1);
		else
		GameTools.fillRect(GameCanvas.buffercanvas, GameCanvas.gamepaint, this.color, this.x - this.w / 2,
				this.y - this.h, this.w, this.h);
	
		
	}

}

/*
 * Animated effects that are configured by type, stepped once per call to move, and drawn by paint.
 * initEffect picks three frame tables from Data for the type, and for some types copies camp into
 * dir or randomly shifts the position. move looks at the current frame index and, on chosen
 * frames, acts on the shared world: it damages enemy units in Engine.units and Engine.castle_red,
 * sets an aura flag on allies, plays sounds or starts a Map shake. It then advances the index.
 * paint draws the frame that index selects, mirrored when dir is 1.
 */
package belsavia.little_warrior;

public class Effect {
	float x;
	float y;
	byte type;
	byte index;
	byte index2;
	/**
	 * Frame tables passed to GameTools.drawRoleFrame; move does nothing, not even advance the
	 * index, while f is null.
	 */
	short[][] effectImg; 
	short[][] c;
	short[][] f;
	
	/**
	 * Only the value 1 has an effect: paint mirrors the frame when dir equals 1.
	 */
	byte dir;  //方向
	byte camp; //阵营
	
	public void initEffect(float x,float y,byte type,byte camp){
		this.x = x;
		this.y = y;
		float indexX;
		float indexY;
		this.type = type;
		this.camp = camp;
		dir = 0;
		
		// For a type outside 0–15 the tables keep their earlier values, so on a fresh Effect f
		// stays null and move never advances it.
		switch (type) {
			case 0:
				effectImg = Data.ef_img_skill_众神庇佑;
				c = Data.ef_c_skill_众神庇佑;
				f = Data.ef_f_skill_众神庇佑;
				
				break;
			case 1: 
				effectImg = Data.ef_img_skill_箭神之怒;
				c = Data.ef_c_skill_箭神之怒;
				f = Data.ef_f_skill_箭神之怒;
				// Setting dir from camp makes a camp-1 caster's effect mirrored; types without
				// this line keep dir 0 and always face the same way.
				dir = this.camp = camp; 
				break;
			case 2:  
				effectImg = Data.ef_img_skill_战神光环;
				c = Data.ef_c_skill_战神光环;
				f = Data.ef_f_skill_战神光环;
				break;
			case 3: 
				effectImg = Data.ef_img_skill_众神咆哮;
				c = Data.ef_c_skill_众神咆哮;
				f = Data.ef_f_skill_众神咆哮;
				dir = this.camp = camp;
				break;
			case 4:  
				effectImg = Data.ef_img_ms;
				c = Data.ef_c_ms;
				f = Data.ef_f_ms;
				break;
			case 5:  
				effectImg = Data.ef_img_fs;
				c = Data.ef_c_fs;
				f = Data.ef_f_fs;
				break;
			case 6:  
				effectImg = Data.ef_img_红龙;
				c = Data.ef_c_红龙;
				f = Data.ef_f_红龙;
				break;
			case 7:  
				effectImg = Data.ef_img_蓝龙00;
				c = Data.ef_c_蓝龙00;
				f = Data.ef_f_蓝龙00;	
				break;
			case 8:
				effectImg = Data.ef_img_蓝龙01;
				c = Data.ef_c_蓝龙01;
				f = Data.ef_f_蓝龙01;	
				break;
			case 9:  
				effectImg = Data.ef_img_绿龙;
				c = Data.ef_c_绿龙;
				f = Data.ef_f_绿龙;	
				break;
			case 10:  
				effectImg = Data.ef_img_黑龙;
				c = Data.ef_c_黑龙;
				f = Data.ef_f_黑龙;	
				break;
			case 11:
				effectImg = Data.ef_img_hit00;
				c = Data.ef_c_hit00;
				f = Data.ef_f_hit00;
				// The position is moved by -25 plus nextInt(50) on each axis; if nextInt returns
				// 10, x 200 becomes 185.
				indexX = this.x - 25 + GameTools.nextInt(50);
				indexY = this.y - 25 + GameTools.nextInt(50);
				this.x = indexX;
				this.y = indexY;
				break;
			case 12:
				effectImg = Data.ef_img_hit01;
				c = Data.ef_c_hit01;
				f = Data.ef_f_hit01;
				indexX = this.x - 25 + GameTools.nextInt(50);
				indexY = this.y - 25 + GameTools.nextInt(50);
				this.x = indexX;
				this.y = indexY;
				break;
			case 13:  
				effectImg = Data.ef_img_英雄技能;
				c = Data.ef_c_英雄技能;
				f = Data.ef_f_英雄技能;
				dir = this.camp= camp;
				break;
			case 14:  
				effectImg = Data.ef_img_Dead;
				c = Data.ef_c_Dead;
				f = Data.ef_f_Dead;	
				dir = this.camp  =camp;
				break;
			case 15:  
				effectImg = Data.ef_img_Dead2;
				c = Data.ef_c_Dead2;
				f = Data.ef_f_Dead2;	
				dir = this.camp = camp;
				break;
		}
		
	}
	
	/**
	 * Each trigger below tests the index before the increment at the end, so each trigger frame
	 * fires on exactly one call as the index passes it.
	 */
	public void move(){
		int i;
		if(f != null){
			switch (type) {
			
			case 0:	
				if(index==0)
					GameCanvas.sound.start(Sound.SOUND_ZSPY, GameCanvas.sound.music,GameCanvas.sound.effects);
				break;
			
			case 1: 
				if(index==2){							
					Unit hurtEnemy;
					for(i=0;i<Engine.units.size();i++){
						hurtEnemy = Engine.units.elementAt(i);
						// A 96-wide, 2-high strip centred on x at the road line is tested against
						// the unit's box, which spans x±w/2 and rises h above its feet at y.
						if(hurtEnemy.hp > 0 && camp != hurtEnemy.camp && GameCanvas.rectHitRect(x-48, Engine.roadLine-2, 96, 2, hurtEnemy.x - hurtEnemy.w / 2, hurtEnemy.y - hurtEnemy.h, hurtEnemy.w, hurtEnemy.h)){
							hurtEnemy.reduceHP(1);
							System.out.println("<<<<<<<<<<技能  箭神之怒给单位伤害>>>>>>>>>>>");
						}
					}	
				}				
				break;
				
			case 2:  
				if(index==8 ){	
					if(Engine.units != null){
						Unit ally;
						for(i=0;i<Engine.units.size();i++){								
							ally = Engine.units.elementAt(i);
							// Only living units of the caster's camp receive aura2.
							if(ally.hp > 0  && this.camp == ally.camp){
								ally.aura2=true;
							}
						}
						System.out.println("<<<<<<<<<<单位获得战神光环>>>>>>>>>>>");
					}
					GameCanvas.sound.start(Sound.SOUND_ZSGH, GameCanvas.sound.music,GameCanvas.sound.effects);					
				}				
				break;
				
			case 3: 
				if(index==11){							
					Unit hurtEnemy;
					if(Engine.units != null){
						for(i=0;i<Engine.units.size();i++){
							hurtEnemy = Engine.units.elementAt(i);
							if(hurtEnemy.hp > 0 && this.camp != hurtEnemy.camp){
								System.out.println("<<<<<<<<<<<<<<<<<进入群攻>>>>>>>>>>>>>>>>>");
								
								// The strip is 124 wide (x-62 to x+62) and deals 100 damage to
								// each living enemy it touches.
								if(GameCanvas.rectHitRect(x-62, Engine.roadLine-2, 124, 2, hurtEnemy.x - hurtEnemy.w / 2, hurtEnemy.y - hurtEnemy.h, hurtEnemy.w, hurtEnemy.h)){
									hurtEnemy.reduceHP(100);
						
									System.out.println("<<<<<<<<<<<<<<<<<群攻单位>>>>>>>>>>>>>>>>>");
								}
							}
						}			
						System.out.println("<<<<<<<<<<施放火球>>>>>>>>>>>");				
					}
					GameCanvas.sound.start(Sound.SOUND_ZSPX, GameCanvas.sound.music,GameCanvas.sound.effects);	
					Map.setShakeTime(5);
				}
				
				break;		
				
			case 6:  
				// Shakes on frames 0, 5, 10 and so on, separately from the damage frames.
				if(index%5==0)
					Map.setShakeTime(5);
				
				if(index==4 || index==6 || index==8){						
					// The 320-wide strip runs right from x for camp 0 and left otherwise; for camp
					// 1 at x=100 it spans -220 to 100.
					if(GameCanvas.rectHitRect(x+(this.camp == 0?0:-320), Engine.roadLine-2, 320, 2, Engine.castle_red.x - Engine.castle_red.w / 2, Engine.roadLine-2, Engine.castle_red.w, 2)){
						Engine.castle_red.reduceHP(3);   //掉血
						
					}

					if(Engine.units != null){
						Unit hurtEnemy;
						for(i=0;i<Engine.units.size();i++){
							hurtEnemy = Engine.units.elementAt(i);
							if(hurtEnemy.hp > 0 && this.camp != hurtEnemy.camp){
								System.out.println("<<<<<<<<<<<<<<<<<进入群攻>>>>>>>>>>>>>>>>>");	
								
								if(GameCanvas.rectHitRect(x+(this.camp == 0?0:-320), Engine.roadLine-2, 320, 2, hurtEnemy.x - hurtEnemy.w / 2, hurtEnemy.y - hurtEnemy.h, hurtEnemy.w, hurtEnemy.h)){
									hurtEnemy.reduceHP(3);
									System.out.println("<<<<<<<<<<<<<<<<<群攻单位>>>>>>>>>>>>>>>>>");
								}
																
							}
						}
						System.out.println("<<<<<<<<<<喷火>>>>>>>>>>>");					
					}
				}
		
												
				break;
			case 8:  
				if(index==0 || index==2  || index==4){				
					// The strip spans x-195 to x+142, so it is off-centre to the left.
					if(GameCanvas.rectHitRect(x-195, Engine.roadLine-2, 337, 2, Engine.castle_red.x - Engine.castle_red.w / 2, Engine.roadLine-2, Engine.castle_red.w, 2)){
						Engine.castle_red.reduceHP(1);    //掉血
						
					}

					if(Engine.units != null){
						Unit hurtEnemy;
						for(i=0;i<Engine.units.size();i++){
							hurtEnemy = Engine.units.elementAt(i);
							if(hurtEnemy.hp > 0 && this.camp != hurtEnemy.camp){
								System.out.println("<<<<<<<<<<<<<<<<<进入群攻>>>>>>>>>>>>>>>>>");	
								
								if(GameCanvas.rectHitRect(x-195, Engine.roadLine-2, 337, 2, hurtEnemy.x - hurtEnemy.w / 2, hurtEnemy.y - hurtEnemy.h, hurtEnemy.w, hurtEnemy.h)){
									hurtEnemy.reduceHP(1);
									System.out.println("<<<<<<<<<<<<<<<<<群攻单位>>>>>>>>>>>>>>>>>");
								}
																
							}
						}
						System.out.println("<<<<<<<<<<冰雪>>>>>>>>>>>");					
					}
				}								
				break;
				
			case 9:  
				if(index==3){
					Map.setShakeTime(5);
				}
				
				if(index==1){
							
					if(GameCanvas.rectHitRect(x-46, Engine.roadLine-2, 92, 2, Engine.castle_red.x - Engine.castle_red.w / 2, Engine.roadLine-2, Engine.castle_red.w, 2)){
						Engine.castle_red.reduceHP(20);    //掉血
						
					}

					if(Engine.units != null){
						Unit hurtEnemy;
						for(i=0;i<Engine.units.size();i++){
							hurtEnemy = Engine.units.elementAt(i);
							if(hurtEnemy.hp > 0 && this.camp != hurtEnemy.camp){
								System.out.println("<<<<<<<<<<<<<<<<<进入群攻>>>>>>>>>>>>>>>>>");	
								
								// This test uses a 92×132 box rising from y, not the thin road
								// strip used for the castle above.
								if(GameCanvas.rectHitRect(x-46, y-132, 92, 132, hurtEnemy.x - hurtEnemy.w / 2, hurtEnemy.y - hurtEnemy.h, hurtEnemy.w, hurtEnemy.h)){
									
									hurtEnemy.reduceHP(20);
									// Knock-back target is 30 left of a camp-0 unit and 30 right
									// of any other, on the road line.
									hurtEnemy.setLocationByInjure(hurtEnemy.x, hurtEnemy.y, hurtEnemy.x + (hurtEnemy.camp == 0?-30:30), Engine.roadLine, (byte) 1, (byte) 4,30);			
									
									System.out.println("<<<<<<<<<<<<<<<<<群攻单位>>>>>>>>>>>>>>>>>");
								}
																
							}
						}
						System.out.println("<<<<<<<<<<地刺>>>>>>>>>>>");					
					}
				}								
				break;
			case 10: 
				if(index==1){
					Map.setShakeTime(5);
					// Frame 1 shakes the screen and deals 100 damage within x±96.
					if(GameCanvas.rectHitRect(x-96, Engine.roadLine-2, 192, 2, Engine.castle_red.x - Engine.castle_red.w / 2, Engine.roadLine-2, Engine.castle_red.w, 2)){
						Engine.castle_red.reduceHP(100);    //掉血
						
					}

					if(Engine.units != null){
						Unit hurtEnemy;
						for(i=0;i<Engine.units.size();i++){
							hurtEnemy = Engine.units.elementAt(i);
							if(hurtEnemy.hp > 0 && this.camp != hurtEnemy.camp){
								System.out.println("<<<<<<<<<<<<<<<<<进入群攻>>>>>>>>>>>>>>>>>");	
								
								if(GameCanvas.rectHitRect(x-96, Engine.roadLine-2, 192, 2, hurtEnemy.x - hurtEnemy.w / 2, hurtEnemy.y - hurtEnemy.h, hurtEnemy.w, hurtEnemy.h)){
									hurtEnemy.reduceHP(100);
									System.out.println("<<<<<<<<<<<<<<<<<群攻单位>>>>>>>>>>>>>>>>>");
								}
																
							}
						}
						System.out.println("<<<<<<<<<<闪电>>>>>>>>>>>");					
					}
				}
				
				break;	
			default:
				break;
			}
			
			// Runs only while f is non-null.
			index++;			
			
		}
		
	}
	
	public void paint(){
		// The last argument mirrors the drawing when dir is 1.
		GameTools.drawRoleFrame(GameCanvas.buffercanvas, GameCanvas.gamepaint,effectImg, x, y, this.index, this.c, this.f, GameTools.QY_HV, dir==1);
	}
}

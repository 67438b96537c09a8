/*
 * Collectible gold or energy pickups. initResource sets size, colour and frame tables for types
 * 0–3, and move loops the frame index while paint draws it. fly moves the pickup toward a target
 * one step per call. Once its step count passes flyEndIndex it adds 200 or 1000 to Engine.gold
 * (types 0, 1) or Engine.energy (types 2, 3).
 */
package belsavia.little_warrior;

public class Resource {
	float x;						
	float y;						
	byte type;						
	byte index;						
	
	int color; 
	short w;
	short h;
	short[][] resourceImg ;
	short[][] c;
	short[][] f;
	boolean touch;
	
	byte flyIndex;
	byte flyEndIndex;
	
	public void initResource(float x,float y,byte type){
		// A negative type returns before any field is set; a type above 3 sets the position but no
		// tables.
		if(type < 0){
			System.out.println("<<<<<<<<<<initResource fail>>>>>>>>>>");
			return;
		}
		this.x = x;
		this.y = y;
		this.type = type;
		touch = false;
		switch(type){
		case 0:      
			w = 21;
			h = 19;
			color = 0xff6000;
			resourceImg = Data.r_img_gold_s;
			c = Data.r_c_gold_s;
			f = Data.r_f_gold_s;
			break;
		case 1:  
			w = 28;
			h = 26;
			color = 0xff6000;
			resourceImg = Data.r_img_gold_b;
			c = Data.r_c_gold_b;
			f = Data.r_f_gold_b;
			break;
		case 2:   
			h = w = 31;
			color = 0xe5f99f;
			resourceImg = Data.r_img_energy_s;
			c = Data.r_c_energy_s;
			f = Data.r_f_energy_s;		
			break;	
		case 3:   
			h = w = 47;
			color = 0xe5f99f;
			resourceImg = Data.r_img_energy_b;
			c = Data.r_c_energy_b;
			f = Data.r_f_energy_b;
			break;	
		}
		
		index = 0;	
		flyIndex = 0;
		flyEndIndex = 10;
	}
	
	public void fly(float x,float y){
		this.x = GameTools.setLocation(this.x, x,flyEndIndex, flyIndex);
		this.y = GameTools.setLocation(this.y, y,flyEndIndex,  flyIndex);

		// With flyEndIndex 10 this first becomes true on the eleventh call.
		if(++flyIndex > flyEndIndex){
			switch (type) {
			case 0:	
				Engine.gold += 200;
				break;
			case 1:
				Engine.gold += 1000;
				break;
			case 2:
				Engine.energy += 200;
				break;
			case 3:
				Engine.energy += 1000;
				break;
			default:
				break;
			}	
		}
	}
	
	public void move(){	
		// Wraps after the last frame; four frames give 0, 1, 2, 3, 0.
		if(++index > this.f.length-1){
			index = 0;
		}		
	}
	
	public void paint(){
		GameTools.drawRoleFrame(GameCanvas.buffercanvas, GameCanvas.gamepaint,resourceImg, x, y, this.index, this.c, this.f,GameTools.QY_HV, false);
	}
}

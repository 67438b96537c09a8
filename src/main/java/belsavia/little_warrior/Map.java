/*
 * Static camera state. setOffX is a horizontal scroll offset kept between SCREEN_WIDTH - mapWidth
 * and 0, and buffercanvas is translated by each applied change. setOffY is a vertical shake offset
 * driven by setShakeTime and shakeScreen.
 */
package belsavia.little_warrior;

public class Map {
	static short mapWidth;
	static float setOffY = 0;			
	static float setOffX=0;
	
	static int shakeFrame;
	static byte shakeIndex;

	public Map(short width){
		setOffY = 0;
		setOffX = 0;
		mapWidth = width;
	}
	
	/**
	 * With mapWidth 1000 and SCREEN_WIDTH 800 the offset ranges over -200..0; at setOffX -50, mx
	 * 80 translates only 50 and stops at 0.
	 */
	public static void moveScreen(float mx){
		if(mx>0){
			if(setOffX < 0){
				if(mx > Math.abs(setOffX)){
					GameCanvas.buffercanvas.translate(Math.abs(setOffX), 0);
					setOffX=0;
				}else{
					GameCanvas.buffercanvas.translate(mx, 0);
					setOffX += mx;
				}
			}
		}else{
			if(setOffX > GameTools.SCREEN_WIDTH - mapWidth){	
				// The right side is the room left before the minimum; at setOffX -150 that is 50,
				// so mx -80 translates -50 and sets -200.
				if(Math.abs(mx) > Math.abs(mapWidth - GameTools.SCREEN_WIDTH - Math.abs(setOffX))){
					GameCanvas.buffercanvas.translate(-Math.abs(mapWidth - GameTools.SCREEN_WIDTH - Math.abs(setOffX)), 0);
					setOffX = GameTools.SCREEN_WIDTH - mapWidth;					
				}else{
					GameCanvas.buffercanvas.translate(mx, 0);
					setOffX += mx;		
				}
			}
		}
	}
	
	public static void setShakeTime(int time){
		shakeFrame = time;
		shakeIndex = 0;
	}
	
	/**
	 * After setShakeTime(5), five calls give 3, 0, 3, 0 and then 0, because the last call clears
	 * the offset.
	 */
	public static void shakeScreen(){		
		if(shakeFrame > 0){
			if(shakeIndex == 0){
				setOffY = 3;
			}else{
				setOffY = 0;
			}	
			
			if(++shakeIndex > 1){
				shakeIndex = 0;
			}	
			
			shakeFrame--;
			
			if(shakeFrame == 0){
				setOffY = 0;
			}
		}		
	}
}

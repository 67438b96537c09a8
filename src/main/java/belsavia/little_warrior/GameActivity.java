/*
 * Hosts the game canvas. onCreate stores the activity in the static instance and initialises
 * GameInterface. It then goes full screen and records the display size before creating the
 * GameCanvas and making it the content view. Finally it copies GameInterface's music setting into
 * the sound flags.
 */
package belsavia.little_warrior;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import cn.cmgame.billing.api.GameInterface;

public class GameActivity extends Activity {
	public GameCanvas canv;
	public static GameActivity instance;
	/**
	 * Zero until setFullScreen runs during onCreate.
	 */
	public static int actWidth = 0;
	public static int actHeight = 0;
	Button button;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		GameInterface.initializeApp(this);
		 // Must run before setContentView, because Android rejects requestWindowFeature once
		 // content has been added.
		 setFullScreen(); //设置全屏
		// 创建
		if (canv == null) {
			canv = new GameCanvas(this);
		}
		setContentView(canv);
		// Both the effects flag and the music flag take the value of isMusicEnabled.
		GameCanvas.sound.effects = GameInterface.isMusicEnabled();
		GameCanvas.sound.music = GameInterface.isMusicEnabled();
	}


	public void dialog() {
	}

	public void setFullScreen() {
		/*
		 * 去掉标题栏
		 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		/*
		 * 去掉手机顶部的信号栏（电量等等的显示），来个全屏哇
		 */
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Display dis = getWindowManager().getDefaultDisplay();
		actWidth = dis.getWidth();
		actHeight = dis.getHeight();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override

	protected void onResume() {
		super.onResume();
	}


}

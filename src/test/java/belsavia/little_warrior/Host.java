package belsavia.little_warrior;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part of running the game under Robolectric: the game's SurfaceView gets a surface
 * over an 854x480 bitmap and its callbacks are called, and the sounds get media info. Player input
 * goes in as touch and key events at the game's own coordinates.
 */
@Implements(SurfaceView.class)
public class Host extends ShadowSurfaceView {

	static final Bitmap screen = Bitmap.createBitmap(854, 480, Bitmap.Config.ARGB_8888);
	static final Surface surface = new Surface();
	static volatile int frames;

	/** A surface that draws into the screen bitmap and counts the frames posted to it. */
	static class Surface extends ShadowSurfaceView.FakeSurfaceHolder {
		@Override
		public Canvas lockCanvas() {
			return new Canvas(screen);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			frames++;
		}
	}

	@Implementation
	protected SurfaceHolder getHolder() {
		return surface;
	}

	/** Starts GameActivity and gives its view the surface, so the game's render thread runs. */
	static GameActivity start() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Robolectric.buildActivity(GameActivity.class).setup();
		show();
		return GameActivity.instance;
	}

	static void show() {
		for (SurfaceHolder.Callback c : surface.getCallbacks()) {
			c.surfaceCreated(surface);
		}
	}

	static void hide() {
		for (SurfaceHolder.Callback c : surface.getCallbacks()) {
			c.surfaceDestroyed(surface);
		}
	}

	/** Lets the game draw n more frames, running the main looper meanwhile. */
	static void waitFrames(int n) {
		int target = frames + n;
		long end = System.currentTimeMillis() + 120000;
		while (frames < target) {
			idle();
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the game drew no frame for two minutes");
			}
		}
		idle();
	}

	/** Waits, a frame at a time, until the game shows the status; false after the frames given. */
	static boolean waitStatus(byte status, int most) {
		for (int i = 0; i < most && GameCanvas.gameStatus != status; i++) {
			waitFrames(1);
		}
		return GameCanvas.gameStatus == status;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		try {
			Thread.sleep(2);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	static void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		GameCanvas.me.dispatchTouchEvent(e);
		e.recycle();
	}

	static void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Taps the middle of a box {x, y, w, h} from one of GameCanvas's pos tables. */
	static void tap(float[] box) {
		tap(box[0] + box[2] / 2, box[1] + box[3] / 2);
	}

	/** A finger moved across the screen in ten steps, one a frame. */
	static void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
			waitFrames(1);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	static void back() {
		GameCanvas.me.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		GameCanvas.me.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Saves the screen as target/NAME.png. */
	static void shot(String name) throws Exception {
		try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

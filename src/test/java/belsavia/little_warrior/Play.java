package belsavia.little_warrior;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the game under Robolectric and plays it from a script, one command a line: tap X Y,
 * drag X1 Y1 X2 Y2, wait N (frames), back, item N, ok, cancel (the dialog on screen), hide and
 * show (the surface going and coming back), shot NAME (target/NAME.png).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.class, qualifiers = "w854dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

	public static void main(String[] args) {
		if (args.length != 1 || args[0].isEmpty()) {
			System.err.println("usage: Play SCRIPT");
			System.exit(2);
		}
		System.setProperty("play.script", args[0]);
		Result result = new JUnitCore().run(Play.class);
		for (Failure f : result.getFailures()) {
			System.err.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		List<String> lines = Files.readAllLines(Paths.get(System.getProperty("play.script")),
				StandardCharsets.UTF_8);
		Host.start();
		for (int n = 1; n <= lines.size(); n++) {
			String[] w = lines.get(n - 1).trim().split("\\s+");
			try {
				run(w);
			} catch (RuntimeException | AssertionError e) {
				System.err.println("script line " + n + ": cannot read \"" + lines.get(n - 1) + "\" ("
						+ e + ")");
			}
		}
	}

	private static void run(String[] w) throws Exception {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		switch (w[0]) {
		case "":
			return;
		case "tap":
			Host.tap(f(w, 1), f(w, 2));
			break;
		case "drag":
			Host.drag(f(w, 1), f(w, 2), f(w, 3), f(w, 4));
			break;
		case "wait":
			Host.waitFrames((int) f(w, 1));
			break;
		case "back":
			Host.back();
			break;
		case "item":
			org.robolectric.Shadows.shadowOf(dialog).clickOnItem((int) f(w, 1));
			break;
		case "ok":
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			break;
		case "cancel":
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			break;
		case "hide":
			Host.hide();
			break;
		case "show":
			Host.show();
			break;
		case "shot":
			Host.shot(w[1]);
			break;
		default:
			throw new IllegalArgumentException("unknown command");
		}
		Host.idle();
	}

	private static float f(String[] w, int i) {
		if (w.length <= i) {
			throw new IllegalArgumentException("too few numbers");
		}
		return Float.parseFloat(w[i]);
	}
}

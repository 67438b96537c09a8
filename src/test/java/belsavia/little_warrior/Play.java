package belsavia.little_warrior;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the game under Robolectric and plays it from a script, one command a line: tap X Y,
 * drag X1 Y1 X2 Y2, wait N (frames), back, item N, ok, cancel (the dialog on screen), hide and
 * show (the surface going and coming back), shot NAME (target/NAME.png). Prints each dialog and
 * toast that comes up, and keeps the game's save file in play-data/ between runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.class, qualifiers = "w854dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

	private static final File KEPT = new File("play-data", "belsavia_little_warrior_save");
	private static File save;
	private static AlertDialog shown;
	private static Toast toasted;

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
		save = new File(RuntimeEnvironment.getApplication().getFilesDir(), KEPT.getName());
		if (KEPT.exists()) {
			Files.copy(KEPT.toPath(), save.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		Host.start();
		for (int n = 1; n <= lines.size(); n++) {
			String[] w = lines.get(n - 1).trim().split("\\s+");
			try {
				run(w);
			} catch (RuntimeException | AssertionError e) {
				System.err.println("script line " + n + ": cannot read \"" + lines.get(n - 1) + "\" ("
						+ e + ")");
			}
			report();
		}
		keep();
	}

	/** Takes the save file back to play-data/, as a device keeps an app's files between starts. */
	private static void keep() throws IOException {
		if (save.exists()) {
			KEPT.getParentFile().mkdirs();
			Files.copy(save.toPath(), KEPT.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** Prints a dialog or toast that has come up since the last command, as the player sees it. */
	private static void report() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog != shown && dialog.isShowing()) {
			shown = dialog;
			ShadowAlertDialog d = Shadows.shadowOf(dialog);
			System.out.println("dialog:" + (TextUtils.isEmpty(d.getTitle()) ? "" : " " + d.getTitle()));
			if (!TextUtils.isEmpty(d.getMessage())) {
				System.out.println("  " + d.getMessage());
			}
			ListView list = dialog.getListView();
			for (int i = 0; list != null && i < list.getCount(); i++) {
				System.out.println("  item " + i + ": " + list.getItemAtPosition(i));
			}
			button(dialog, DialogInterface.BUTTON_POSITIVE, "ok");
			button(dialog, DialogInterface.BUTTON_NEGATIVE, "cancel");
		}
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null && toast != toasted) {
			toasted = toast;
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	private static void button(AlertDialog dialog, int which, String command) {
		Button b = dialog.getButton(which);
		if (b != null && b.getVisibility() == View.VISIBLE) {
			System.out.println("  " + command + ": " + b.getText());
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
			// confirming the exit prompt ends the process at once
			keep();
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

/*
 * Drives Main through setup and a gained window focus, then draws the decor view into a
 * window-sized ARGB_8888 bitmap. Native graphics mode gives the drawing real pixels.
 */
package zenretro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jalrorel.game.wonderwood.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does, prints its log and saves what its window shows to
 * target/screen.png. Not one of the tests: run it with mvn -B test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// Set before the activity starts, so its start-up log lines are printed too.
		ShadowLog.stream = System.out;
		Main main = Robolectric.buildActivity(Main.class).setup().windowFocusChanged(true).get();
		View window = main.getWindow().getDecorView();
		// createBitmap throws IllegalArgumentException if the window has a zero width or height.
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality value of 100 is ignored.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen " + screen.getWidth() + "x" + screen.getHeight() + " saved to target/screen.png");
	}
}

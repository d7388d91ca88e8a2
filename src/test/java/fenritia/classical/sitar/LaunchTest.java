/*
 * Starts the app the way a launcher would and checks its first screen. The intent comes from the
 * package manager, so the test fails if the manifest declares no launcher activity. The test
 * checks that the sitar view is laid out and that exactly one StartApp ad has logged. Native
 * graphics mode makes the view draw real pixels, and the window is written as a PNG for
 * inspection.
 */
package fenritia.classical.sitar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start: launches MainActivity from the manifest's launcher intent and saves its window
 * to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

	@Test
	public void launcherOpensTheSitarAndShowsTheFirstAd() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage gives null when no activity has the launcher category, and the
		// build would then start with no intent.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

		SitarView sitar = SitarViewTest.findSitar(activity);
		assertTrue(sitar.isShown() && sitar.getWidth() > 0);
		// StartAppAd logs one line under the StartApp tag for each ad it shows, so one line means
		// one ad was shown during setup.
		assertEquals(1, ShadowLog.getLogsForTag("StartApp").size());

		View window = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which setup() has already measured.
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		// The path is relative to the working directory, and FileOutputStream throws if the target
		// folder does not exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

/*
 * Chooses its run by the start system property, looks up the server's port from a string resource
 * named in code and starts that server. It then builds the activity through create, start and
 * resume, advances the clock and prints a tree of what is shown, stopping the server in a finally
 * block. Engine entities print with their type, asset or text and rounded position; views print
 * with their type and size.
 */
package start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.welronia.app.ph.ui.PreviewActivity;

import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not part of the test run: starts the launcher activity in Robolectric
 * as the manifest names it (with the ad server stand-in up), lets the engine run a few seconds of
 * clock and prints what the scene holds. With -Dstart=preview it starts PreviewActivity (with the
 * results service stand-in up) and prints what its gallery and thumbnail row hold.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Any other value of start, or none, runs the game.
		if ("preview".equals(System.getProperty("start"))) {
			resultserver.ResultServer server = resultserver.ResultServer.start(port(context, "ph_server"));
			try {
				Activity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
				run(3000);
				printViews(preview.findViewById(android.R.id.content), "");
			} finally {
				server.stop();
			}
			return;
		}
		adserver.AdServer server = adserver.AdServer.start(port(context, "ad_server"));
		try {
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			// The class comes from the launcher intent, so the manifest decides which activity
			// runs; it must be a LayoutGameActivity or the cast fails.
			Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
			LayoutGameActivity game = (LayoutGameActivity) Robolectric.buildActivity(main, launch).setup().get();
			run(3000);
			Scene scene = game.getEngine().getScene();
			// The 480x800 in the message is fixed text, not read from the camera.
			System.out.println(main.getName() + " shows a scene of 480x800:");
			if (scene.getBackground() instanceof SpriteBackground)
				print(((SpriteBackground) scene.getBackground()).getSprite(), "background ");
			printEntities(scene, "");
		} finally {
			server.stop();
		}
	}

	private static int port(Context context, String setting) throws Exception {
		// getIdentifier finds the string by its name, so both settings resolve through the same
		// code; URL.getPort gives -1 when the URL names no port.
		return new URL(context.getString(context.getResources().getIdentifier(setting, "string", context.getPackageName()))).getPort();
	}

	/** Runs the main looper's clock for ms, giving background loads real time too. */
	private static void run(long ms) throws InterruptedException {
		// 3000 ms gives 30 rounds: 3 s of looper clock against about 600 ms of real sleep for
		// background loads.
		for (long t = 0; t < ms; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	private static void printEntities(Entity parent, String indent) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			Entity child = parent.getChild(i);
			// An invisible entity is skipped along with its whole subtree.
			if (!child.isVisible())
				continue;
			print(child, indent);
			printEntities(child, indent + "  ");
		}
	}

	private static void print(Entity entity, String indent) {
		String what = entity.getClass().getSimpleName();
		if (entity instanceof Sprite)
			what += " " + ((Sprite) entity).getTextureRegion().getAssetPath();
		else if (entity instanceof Text)
			what += " \"" + ((Text) entity).getText() + "\"";
		System.out.println(indent + what + " at (" + Math.round(entity.getX()) + ", " + Math.round(entity.getY()) + ")");
	}

	private static void printViews(android.view.View view, String indent) {
		String what = view.getClass().getSimpleName();
		if (view instanceof android.widget.AdapterView)
			what += ", " + ((android.widget.AdapterView<?>) view).getCount() + " images";
		System.out.println(indent + what + " " + view.getWidth() + "x" + view.getHeight());
		// An AdapterView's children are not listed; its item count stands for them.
		if (view instanceof android.view.ViewGroup && !(view instanceof android.widget.AdapterView))
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
				printViews(((android.view.ViewGroup) view).getChildAt(i), indent + "  ");
	}
}

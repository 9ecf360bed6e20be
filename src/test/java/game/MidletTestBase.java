package game;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

/**
 * Runs the real MIDlet in MicroEmulator inside the test JVM and drives its canvas through the
 * methods that the host calls. Each test class gets a fresh JVM (see the pom), so one MIDlet.
 */
public abstract class MidletTestBase {

	static final int KEY_2 = Canvas.KEY_NUM2, KEY_3 = Canvas.KEY_NUM3, KEY_5 = Canvas.KEY_NUM5,
			KEY_6 = Canvas.KEY_NUM6, KEY_8 = Canvas.KEY_NUM8, RIGHT_SOFT_KEY = -7;
	static QuizCanvas canvas;
	static MenuScreen menu;

	interface Condition {
		boolean holds() throws Exception;
	}

	interface Input {
		void give() throws Exception;
	}

	@BeforeClass
	public static void startMidlet() throws Exception {
		Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "360", "640",
				"game.ActReActMidlet" });
		canvas = ActReActMidlet.canvas;
		menu = canvas.menuScreen;
		waitFor("the canvas to be shown", () -> Display.getDisplay(canvas.midlet).getCurrent() == canvas);
	}

	/** Polls for at most 10 seconds. */
	static void waitFor(String what, Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	static void tap(int x, int y) {
		canvas.pointerPressed(x, y);
		canvas.pointerReleased(x, y);
	}

	static void tap(Button button) {
		tap(button.x + button.width / 2, button.y + button.height / 2);
	}

	/** Presses a key and releases it once the game loop has taken its action. */
	static void key(int keyCode) throws Exception {
		canvas.keyPressed(keyCode);
		waitFor("key " + keyCode + " to be taken", () -> canvas.action == 0);
		canvas.keyReleased(keyCode);
	}

	/** Brings the game back to its main menu from wherever it is. */
	static void mainMenu() throws Exception {
		for (int tries = 0; canvas.state != 0 || menu.state != 1; tries++) {
			assertTrue("the main menu is not reached", tries < 100);
			if (canvas.state == 0) {
				if (menu.state == 0) {
					canvas.timer = 61;
				} else {
					key(RIGHT_SOFT_KEY);
				}
			} else if (canvas.state == 1) {
				canvas.hideNotify();
			} else if (canvas.state == 3) {
				canvas.timer = 31;
				tap(menu.homeButton);
			} else if (canvas.state == 4) {
				canvas.timer = 21;
				tap(180, 320);
			}
			Thread.sleep(50);
		}
	}

	static Object get(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static Object get(String name) throws Exception {
		return get(canvas, name);
	}

	static int number(String name) throws Exception {
		return ((Number) get(name)).intValue();
	}

	static void set(String name, int value) throws Exception {
		Field field = QuizCanvas.class.getDeclaredField(name);
		field.setAccessible(true);
		if (field.getType() == byte.class) {
			field.setByte(canvas, (byte) value);
		} else {
			field.setInt(canvas, value);
		}
	}

	/** Line i of a file under /res/, read apart from the game. */
	static String line(String path, int i) throws Exception {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				MidletTestBase.class.getResourceAsStream("/res/" + path), "UTF-8"))) {
			for (; i > 0; i--) {
				reader.readLine();
			}
			return reader.readLine();
		}
	}
}

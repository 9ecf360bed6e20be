/*
 * Drives the menu with taps and keys: opening Options, Help and About and returning home, moving
 * the key selection with wraparound, toggling sound and vibration and checking that feedback goes
 * quiet when they are off, and dragging the help text within its bounds. A proxy device counts
 * vibrations.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;

public class MenuTest extends MidletTestBase {

	@Test
	public void touchOpensEachScreenAndHomeReturns() throws Exception {
		mainMenu();
		Button[] buttons = { menu.optionButton, menu.helpButton, menu.aboutButton };
		// The buttons are indexed by screen minus 2, so Options opens state 2, Help 3 and About 4,
		// and home returns to state 1.
		for (int screen = 2; screen <= 4; screen++) {
			tap(buttons[screen - 2]);
			assertEquals(screen, menu.state);
			tap(menu.homeButton);
			assertEquals(1, menu.state);
		}
		tap(menu.playButton);
		assertEquals(4, canvas.state);
	}

	@Test
	public void keysMoveTheSelectionWrappingAndOpenIt() throws Exception {
		mainMenu();
		// With Continue disabled item 0 is skipped: up from 1 wraps to 5 and down from 5 wraps to
		// 1; once it is enabled, 0 joins the cycle.
		menu.continueEnabled = false;
		menu.selectedItem = 1;
		key(KEY_2);
		assertEquals(5, menu.selectedItem);
		key(KEY_8);
		assertEquals(1, menu.selectedItem);
		menu.continueEnabled = true;
		key(KEY_2);
		assertEquals(0, menu.selectedItem);
		key(KEY_2);
		assertEquals(5, menu.selectedItem);
		key(KEY_8);
		assertEquals(0, menu.selectedItem);
		key(KEY_8);
		// From item 1 each key 8 reaches items 2 to 4, key 5 opens the screen of the same number,
		// and the right soft key, code -7, returns home.
		for (int screen = 2; screen <= 4; screen++) {
			key(KEY_8);
			assertEquals(screen, menu.selectedItem);
			key(KEY_5);
			assertEquals(screen, menu.state);
			key(RIGHT_SOFT_KEY);
			assertEquals(1, menu.state);
		}
	}

	@Test
	public void optionsToggleSoundAndVibrationThatThenGoQuiet() throws Exception {
		mainMenu();
		tap(menu.optionButton);
		tap(menu.soundOnButton);
		assertFalse(menu.soundOn);
		tap(menu.soundOffButton);
		assertTrue(menu.soundOn);
		tap(menu.vibrateOnButton);
		assertFalse(menu.vibrateOn);
		tap(menu.vibrateOffButton);
		assertTrue(menu.vibrateOn);
		// After the taps the key selection is 1; the first key 8 and key 5 change neither setting,
		// and the next two pairs turn sound off, then vibration.
		assertEquals(1, menu.optionSelection);
		key(KEY_8);
		key(KEY_5);
		assertTrue(menu.soundOn && menu.vibrateOn);
		key(KEY_8);
		key(KEY_5);
		assertFalse(menu.soundOn);
		key(KEY_8);
		key(KEY_5);
		assertFalse(menu.vibrateOn);

		final int[] vibrations = new int[1];
		final Device device = DeviceFactory.getDevice();
		// The proxy counts calls to vibrate while passing every call on to the real device, which
		// the finally block puts back.
		DeviceFactory.setDevice((Device) Proxy.newProxyInstance(Device.class.getClassLoader(),
				new Class[] { Device.class }, (proxy, method, args) -> {
					if (method.getName().equals("vibrate")) {
						vibrations[0]++;
					}
					return method.invoke(device, args);
				}));
		try {
			// With both off, these calls still zero feedbackTimer but load no beepSound and never
			// reach the device's vibrate.
			canvas.feedbackTimer = 9;
			canvas.midlet.playSound(2);
			canvas.midlet.vibrate();
			assertEquals(0, canvas.feedbackTimer);
			assertNull(get(canvas.midlet, "beepSound"));
			assertEquals(0, vibrations[0]);

			// Key 5 turns vibration back on, key 2 moves up to sound and key 5 turns it on; now
			// the beep is loaded and one vibration reaches the device.
			key(KEY_5);
			key(KEY_2);
			key(KEY_5);
			assertTrue(menu.soundOn && menu.vibrateOn);
			canvas.midlet.playSound(2);
			canvas.midlet.vibrate();
			assertNotNull(get(canvas.midlet, "beepSound"));
			assertEquals(1, vibrations[0]);
		} finally {
			DeviceFactory.setDevice(device);
		}
	}

	@Test
	public void dragScrollsTheHelpTextAndStopsAtItsEnds() throws Exception {
		mainMenu();
		tap(menu.helpButton);
		Button panel = menu.helpPanel;
		int top = panel.y;
		// The text can scroll up until its image's overhang below the panel is used up, so bottom
		// is the panel top minus that overhang.
		int bottom = panel.y - (menu.helpTextImage.getHeight() - panel.height);
		assertTrue(bottom < top);
		assertEquals(top, panel.labelY);

		canvas.pointerPressed(180, 400);
		canvas.pointerDragged(180, 300);
		// A 100-pixel drag up moves the text 100 up, and a drag far past the end stops at bottom.
		assertEquals(top - 100, panel.labelY);
		canvas.pointerDragged(180, -1000);
		assertEquals(bottom, panel.labelY);
		canvas.pointerReleased(180, -1000);

		// a press in the strip right of the panel scrolls too
		canvas.pointerPressed(menu.screenWidth - 10, 400);
		canvas.pointerDragged(menu.screenWidth - 10, 450);
		// From the bottom end a 50-pixel drag down moves the text 50 down, and a far drag stops at
		// top.
		assertEquals(bottom + 50, panel.labelY);
		canvas.pointerDragged(menu.screenWidth - 10, 2000);
		assertEquals(top, panel.labelY);
		canvas.pointerReleased(menu.screenWidth - 10, 2000);
	}
}

/*
 * Taps Exit from the main menu and waits until MicroEmulator's current MIDlet is its launcher,
 * showing the game ended.
 */
package game;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

public class ExitTest extends MidletTestBase {

	@Test
	public void exitEndsTheMidletAndTheLauncherComesBack() throws Exception {
		mainMenu();
		tap(menu.exitButton);
		waitFor("the launcher", () -> MIDletBridge.getCurrentMIDlet() instanceof Launcher);
	}
}

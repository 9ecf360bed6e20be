/*
 * Checks that canvas and menu both begin in state 0 with the splash loaded, and that a timer past
 * 60 brings menu state 1 with the play button's images loaded.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class StartTest extends MidletTestBase {

	@Test
	public void theSplashGivesWayToTheMainMenu() throws Exception {
		assertEquals(0, canvas.state);
		assertEquals(0, menu.state);
		assertNotNull(menu.splashImage);
		canvas.timer = 61;
		waitFor("the main menu", () -> menu.state == 1);
		assertEquals(0, canvas.state);
		assertNotNull(menu.playButton.images[0]);
	}
}

/*
 * Checks Button's press-and-release rules on a button spanning x 10 to 40 and y 20 to 60. A press
 * strictly inside is taken, sets state 1 and records pressY, and a release inside then fires and
 * resets state to 0. Presses on an edge or outside are not taken.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ButtonTest {

	private static Button button() {
		Button button = new Button();
		button.setPosition(10, 20);
		button.width = 30;
		button.height = 40;
		return button;
	}

	@Test
	public void aPressInsideThenAReleaseInsideFires() {
		Button button = button();
		assertTrue(button.checkPress(11, 59));
		assertEquals(1, button.state);
		assertEquals(59, button.pressY);
		assertTrue(button.checkRelease(39, 21));
		assertEquals(0, button.state);
	}

	@Test
	public void aPressOutsideOrOnTheEdgeIsNotTaken() {
		Button button = button();
		assertFalse(button.checkPress(10, 30));
		assertFalse(button.checkPress(25, 60));
		assertFalse(button.checkPress(100, 100));
		assertEquals(0, button.state);
		// A release with no taken press before it does not fire.
		assertFalse(button.checkRelease(25, 30));
	}

	@Test
	public void aReleaseOffTheButtonDoesNotFire() {
		Button button = button();
		assertTrue(button.checkPress(25, 30));
		assertFalse(button.checkRelease(25, 100));
		assertEquals(0, button.state);
	}
}

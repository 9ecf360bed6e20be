/*
 * Starts the game by showing the shared QuizCanvas, and supplies sound effects and vibration for
 * the rest of the game. The constructor builds the shoot and icon players from jar resources. The
 * beep player is created on its first use in playSound. Sound and vibration are gated by the
 * on/off flags that MenuScreen keeps, which are reached through the static canvas. Any failure is
 * swallowed, so a player can stay null, and playSound then retries creating it.
 */
package game;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class ActReActMidlet extends MIDlet {

	/**
	 * A static reference so that playSound and vibrate can read canvas.menuScreen. Constructing
	 * another instance replaces it.
	 */
	public static QuizCanvas canvas;
	private Display display;
	private Player shootSound;
	private Player iconSound;
	private Player beepSound;

	public ActReActMidlet() {
		canvas = new QuizCanvas(this);
		display = Display.getDisplay(this);
		// If creation throws, the later players are never built here and stay null until playSound
		// creates them on demand.
		try {
			if (shootSound == null)
				shootSound = Manager.createPlayer(this.getClass()
						.getResourceAsStream("/res/sounds/shoot.mp3"),
						"audio/mpeg");

			if (iconSound == null)
				iconSound = Manager.createPlayer(this.getClass()
						.getResourceAsStream("/res/sounds/iconCatched.wav"),
						"audio/X-wav");
		} catch (Exception e) {
		}
	}

	public void startApp() {
		this.display.setCurrent(canvas);
	}

	public void pauseApp() {
	}

	/**
	 * Closes the sound players, releasing the audio they hold.
	 */
	public void destroyApp(boolean unconditional) {
		if (shootSound != null)
			shootSound.close();
		if (iconSound != null)
			iconSound.close();
		if (beepSound != null)
			beepSound.close();
	}

	/**
	 * Closes the players before notifyDestroyed, so their audio is released before the MIDlet
	 * ends.
	 */
	public void exit() {
		this.destroyApp(true);
		this.notifyDestroyed();
	}

	/**
	 * An index of 0 means shoot, 1 means icon and 2 means beep, and any other value plays nothing.
	 * feedbackTimer is reset before the sound check, so the reset happens even when sound is off.
	 */
	public void playSound(int i) {
		canvas.feedbackTimer = 0;
		if (!canvas.menuScreen.soundOn) {
			return;
		}
		try {
			switch (i) {
			case 0:
				// Shoot is skipped while beep or icon is playing, so it never overlaps them. Cases
				// 1 and 2 make no such check.
				if (beepSound != null && beepSound.getState() == Player.STARTED) {
					return;
				}
				if (iconSound != null
						&& iconSound.getState() == Player.STARTED) {
					return;
				}
				if (shootSound == null) {
					shootSound = Manager.createPlayer(this.getClass()
							.getResourceAsStream("/res/sounds/shoot.mp3"),
							"audio/mpeg");
					// A player that is already started is left alone, so repeated calls during
					// playback do not restart the clip.
					if (shootSound.getState() != Player.STARTED) {
						shootSound.start();
					}
				} else {
					if (shootSound.getState() != Player.STARTED) {
						shootSound.start();
					}

				}
				break;
			case 1:
				if (iconSound == null) {
					iconSound = Manager.createPlayer(this.getClass()
							.getResourceAsStream("/res/sounds/iconCatched.wav"),
							"audio/X-wav");
					if (iconSound.getState() != Player.STARTED) {
						iconSound.start();
					}
				} else {
					if (iconSound.getState() != Player.STARTED) {
						iconSound.start();
					}
				}
				break;
			case 2:
				if (beepSound == null) {
					beepSound = Manager.createPlayer(this.getClass()
							.getResourceAsStream("/res/sounds/beep.mp3"),
							"audio/mpeg");
					if (beepSound.getState() != Player.STARTED) {
						beepSound.start();
					}
				} else {
					if (beepSound.getState() != Player.STARTED) {
						beepSound.start();
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Stops only the shoot and icon players. A beep that is playing is left to finish.
	 */
	public void stopSound() {
		try {
			if (shootSound != null
					&& (shootSound.getState() == Player.STARTED)) {
				shootSound.stop();
			}
			if (iconSound != null && (iconSound.getState() == Player.STARTED)) {
				iconSound.stop();
			}
		} catch (Exception e) {
		}
	}

	public void vibrate() {
		if (canvas.menuScreen.vibrateOn)
			try {
				// The argument is a duration in milliseconds.
				display.vibrate(80);
			} catch (Exception e) {
			}
	}
}

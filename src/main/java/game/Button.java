/*
 * A touch button that is drawn either from a normal/pressed image pair or as a colour-filled
 * rectangle with a text label. The state field (0 = normal, 1 = pressed) indexes both the images
 * and colors arrays. checkPress moves the button to pressed on a hit, and checkRelease reports a
 * click only when a press is later released inside the button. A static counter gives each
 * constructed button a distinct default label.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Title : Button Description : defines a button separated from rest of the game
 * and the front menu for faster processing
 */

public final class Button {
	/** states possible are 0=normal and 1=pressed */
	byte state;
	int x, y, width, height;
	private byte type;
	Image[] images;
	private Sprite sprite;
	/**
	 * A colour of -1 makes paint skip the fill for that state.
	 */
	private int[] colors = { 0, 0xff0000 };
	String label = "button";
	private int extra = 0;
	int labelX, labelY;
	/**
	 * The counter is shared by all instances, so successive constructions get the labels
	 * "button1", "button2" and so on.
	 */
	private static byte buttonCount;
	// button's y position where it was pressed
	int pressY;

	public final void setPosition(int xPos, int yPos) {
		x = xPos;
		y = yPos;
	}

	public Button() {

		state = 0;
		type = 1;// rectangular
		images = new Image[2];
	}

	/**
	 * The y and height arguments are not used: y is fixed at 175, height at 360 and the label at y
	 * 180. Setting both colors to -1 means paint draws only the label.
	 */
	public Button(int x, int y, int width, int height, int color1, int color2) {
		this.x = x;
		this.y = 175;
		this.width = width;
		this.height = 360;
		colors[0] = -1;
		colors[1] = -1;
		type = 1;
		buttonCount++;
		label = "button" + buttonCount;
		labelX = x + 5;
		labelY = 180;
	}

	public Button(int xPosition, int yPosition, String normalStateImage,
			String pressedStateImage) {
		this.x = xPosition;
		this.y = yPosition;
		if (images == null) {
			images = new Image[2];
		}
		try {
			images[0] = Image.createImage(normalStateImage);
		} catch (Exception e) {
		}
		try {
			images[1] = Image.createImage(pressedStateImage);
		} catch (Exception e) {
		}
		// The pressed image falls back to the normal one. Size comes from the normal image first,
		// and is left at 0 if neither image loads.
		if (images[1] == null && images[0] != null) {
			images[1] = images[0];
		}
		if (images[0] != null) {
			width = images[0].getWidth();
			height = images[0].getHeight();
		} else if (images[1] != null) {
			width = images[1].getWidth();
			height = images[1].getHeight();
		}

		type = 1;
		buttonCount++;
		label = "button" + buttonCount;
	}

	/**
	 * checks for the key press at x,y
	 */
	public final boolean checkPress(int x, int y) {
		// Only a normal-state button can register a hit. Bounds are strict, so with x = 0 and
		// width = 100, only x values 1 to 99 count.
		boolean check = false;
		if (state == 0) {// normal state
			if (type == 2 && images != null) {
				if (sprite == null) {
					// A 2x2 sprite placed at the touch point tests pixel-level collision against
					// the button image at this.x, this.y.
					sprite = new Sprite(Image.createImage(2, 2));
				}
				sprite.setPosition(x, y);

				if (images[0] != null) {
					check = sprite.collidesWith(images[0], this.x, this.y,
							true);
				} else {
					check = sprite.collidesWith(images[1], this.x, this.y,
							true);
				}
			} else {
				check = (x > this.x && x < this.x + width && y > this.y && y < this.y
						+ height);

			}
			if (check) {
				state = 1;
				pressY = y;
			}
		}
		return check;
	}

	/**
	 * Checks button press+release and pointer slide at x,y
	 * 
	 */
	public final boolean checkRelease(int x, int y) {
		// State is reset to 0 so that checkPress can test again whether the release point is
		// inside. For example, a press at (10,10) that slides to (500,10) returns false. Every
		// path leaves the state at 0.
		if (state == 1) {
			state = 0;
			checkPress(x, y);
			if (state == 1) {
				state = 0;
				return true;
			} else {
				return false;
			}

		} else {
			return false;
		}
	}

	/** draws the button */
	public final void paint(Graphics g) {
		// When the images array exists, only images[state] is drawn, so a null entry draws
		// nothing. The rectangle and black label are drawn only when images is null.
		if (images != null) {
			// draw image of this button.
			if (images[state] != null) {
				g.drawImage(images[state], x, y, Graphics.TOP | Graphics.LEFT);
			}
		} else {
			if (colors[state] != -1) {
				g.setColor(colors[state]);
				g.fillRect(x, y, this.width, this.height);
			}
			g.setColor(0);
			g.drawString(label, labelX, labelY, Graphics.TOP | Graphics.LEFT);
		}
	}
}

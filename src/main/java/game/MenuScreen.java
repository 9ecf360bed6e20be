package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Title : Main menu Description : This class manages game main menu and
 * displays logo, about screen, sounds on and off
 */
public final class MenuScreen {
	QuizCanvas canvas;
	/**
	 * state variable defines which screen is to be displayed
	 * <p>
	 * 0 = Splash screen <br/>
	 * 1 = Main Menu <br />
	 * 2 = Options Screen <br />
	 * 3 = Help screen <br />
	 * 4 = About Screen <br />
	 * </p>
	 */
	int state, screenWidth, screenHeight;
	Image logoImage, splashImage, gameNameImage, menuBackground, aboutLogo;

	/** Specify font which is to be used in menu screen */
	Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
	boolean continueEnabled;
	/*
	 * Specifies Sound and vibration are on(true) or not(false)
	 */
	boolean soundOn = true, vibrateOn = true;

	/** Define buttons used in Menu */
	Button continueButton, playButton, optionButton, helpButton, aboutButton,
			exitButton, soundOnButton, soundOffButton, vibrateOnButton,
			vibrateOffButton, helpPanel, homeButton;
	Image helpTextImage, upArrowImage, downArrowImage;
	/** selectedItem shows which menu option is highlighted * */
	int selectedItem = 1;
	/** optionSelection shows which Options are on or off * */
	byte optionSelection;

	/** headingOptionsImage, headingAboutImage and headingHelpImage */
	// Heading sprites for various menus
	Image headingAboutImage, headingHelpImage, headingOptionsImage;

	/**
	 * Screen size is copied once, so later canvas size changes do not move the buttons.
	 */
	public MenuScreen(QuizCanvas canvas, BitmapFont bitmapFont) {
		this.canvas = canvas;
		screenWidth = canvas.canvasWidth;
		screenHeight = canvas.canvasHeight;				

	}

	/**
	 * Load logo, splash screen and about images
	 
	 */
	public final void loadImages() {
		try {
			logoImage = Image.createImage("/res/menu/logo.png");
			splashImage = Image.createImage("/res/menu/splash.jpg");
			aboutLogo = Image.createImage("/res/menu/aboutLogo.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		state = 0;
	}

	/**
	 * Buttons are created only on the first call. Positions are recomputed on every call because
	 * the layout depends on continueEnabled. The method always ends in state 1, so callers use it
	 * to return to the main menu.
	 */
	private void buildMenu() {
		if (splashImage == null) {
			try {
				splashImage = Image.createImage("/res/gameBg.jpg");
				gameNameImage = Image.createImage("/res/menu/gameName.png");
			} catch (Exception e) {
			}

		}
		 if (continueButton == null) {
		 continueButton = new Button(0, 0, "/res/menu/continue0.png",
		 "/res/menu/continue1.png");
		 playButton = new Button(0, 0, "/res/menu/play0.png",
		 "/res/menu/play1.png");
		 optionButton = new Button(0, 0, "/res/menu/option0.png",
		 "/res/menu/option1.png");
		 helpButton = new Button(0, 0, "/res/menu/help0.png",
		 "/res/menu/help1.png");
		 aboutButton = new Button(0, 0, "/res/menu/about0.png",
		 "/res/menu/about1.png");
		 exitButton = new Button(0, 0, "/res/menu/exit0.png",
		 "/res/menu/exit1.png");
		 // Centred as (screenWidth - imageWidth) >> 1, e.g. (480 - 162) >> 1 = 159 on a 480 px
		 // screen. The hardcoded widths must match the option images.
		 soundOnButton = new Button((screenWidth - 162) >> 1, 284,
		 "/res/menu/soundon0.png", "/res/menu/soundon1.png");
		 soundOffButton = new Button((screenWidth - 168) >> 1,
		 soundOnButton.y, "/res/menu/soundoff0.png",
		 "/res/menu/soundoff1.png");
		 vibrateOnButton = new Button((screenWidth - 214) >> 1,
		 soundOnButton.y + 90, "/res/menu/vibrateon0.png",
		 "/res/menu/vibrateon1.png");
		 vibrateOffButton = new Button((screenWidth - 220) >> 1,
		 vibrateOnButton.y, "/res/menu/vibrateoff0.png",
		 "/res/menu/vibrateoff1.png");
		 homeButton = new Button(screenWidth - 60, screenHeight - 60,
		 "/res/menu/homeIcon0.png", "/res/menu/homeIcon1.png");
		
		 }
		// Six buttons use 65 px steps (exit at 200 + 5*65 = 525). Five buttons use 70 px steps
		// (exit at 200 + 4*70 = 480).
		int top = 200;
		 if (continueEnabled) {
		 continueButton.setPosition((screenWidth - continueButton.width) >> 1,
		 top);
		 playButton.setPosition((screenWidth - playButton.width) >> 1,
		 continueButton.y+65);
		 optionButton.setPosition((screenWidth - optionButton.width) >> 1,
		 playButton.y + 65);
		 helpButton.setPosition((screenWidth - helpButton.width) >> 1,
		 optionButton.y + 65);
		 aboutButton.setPosition((screenWidth - aboutButton.width) >> 1,
		 helpButton.y + 65);
		 exitButton.setPosition((screenWidth - exitButton.width) >> 1,
		 aboutButton.y + 65);
		 } else {
		
		 playButton.setPosition((screenWidth - playButton.width) >> 1, top);
		 optionButton.setPosition((screenWidth - optionButton.width) >> 1,
		 playButton.y + 70);
		 helpButton.setPosition((screenWidth - helpButton.width) >> 1,
		 optionButton.y + 70);
		 aboutButton.setPosition((screenWidth - aboutButton.width) >> 1,
		 helpButton.y + 70);
		 exitButton.setPosition((screenWidth - exitButton.width) >> 1,
		 aboutButton.y + 70);
		 }
		
		state = 1;
	}

	/**
	 * Set current state and resources of Menu, It performs memory allocation
	 * for Main Menu Options, About and Help Menu
	 * 
	 */
	public final void setState(int i) {
		// Loads each screen's images the first time it is entered. state is assigned last, even
		// for values with no case; only Help, when its images fail to load, keeps the old state.
		switch (i) {
		case 0:// Splash
			loadImages();
			break;
		case 1:// Main Menu
			// The menu background is loaded only when there is no splash image.
			if (splashImage == null) {
				try {
					menuBackground = Image.createImage("/res/menu/menuBg.png");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			buildMenu();
			break;
		case 2:// Options
			if (headingOptionsImage == null) {
				try {
					headingOptionsImage = Image
							.createImage("/res/menu/headingOptions.png");
				} catch (Exception e) {
				}
			}

			break;
		case 3:// Help
			// The help panel and its images are built once. labelY is put back to the panel top
			// each time Help is entered.
			if (helpPanel == null) {
				try {
					helpTextImage = Image.createImage("/res/menu/helpText.png");
					upArrowImage = Image.createImage("/res/menu/upArrow.png");
					downArrowImage = Image
							.createImage("/res/menu/downArrow.png");
					// Setting images to null makes Button.paint take the colour/label path. With
					// both colours -1 nothing is filled.
					helpPanel = new Button((screenWidth - helpTextImage
							.getWidth()) >> 1, 175, helpTextImage.getWidth(),
							360, -1, -1);
					helpPanel.labelX = helpPanel.x;
					helpPanel.labelY = helpPanel.y;
					helpPanel.label = null;
					helpPanel.images = null;

					headingHelpImage = Image
							.createImage("/res/menu/headingHelp.png");
				} catch (Exception e) {
				}
			}
			// The heading loads last, so without it some help image failed: Help is not entered.
			if (headingHelpImage == null)
				return;
			helpPanel.labelY = helpPanel.y;
			break;
		case 4:// About
			if (headingAboutImage == null) {
				try {
					headingAboutImage = Image
							.createImage("/res/menu/headingAbout.png");
				} catch (Exception e) {
				}
			}
			break;
		default:
			break;
		}
		state = i;
	}

	/**
	 * Handles front end touch screen click
	 * 
	 * @param x
	 *            x position of touch click on touch screen
	 * @param y
	 *            y position of touch click on touch screen
	 */
	protected final void handlePress(int x, int y) {
		// Called on pointer release. Only buttons that an earlier checkPress put into the pressed
		// state can fire. Exit is tested first.
		switch (state) {
		case 0:// Ignoring touch in Splash state
			return;
		case 1:
			boolean t;// Main Menu Touch Handling
			t = exitButton.checkRelease(x, y);
			if (t) {
				activateSelection();
				return;
			}
			if (continueEnabled) {
				t = continueButton.checkRelease(x, y);
				if (t) {
					activateSelection();
				}
			}
			if (!t) {
				t = playButton.checkRelease(x, y);
				if (t) {
					activateSelection();
					return;
				}
				t = optionButton.checkRelease(x, y);
				if (t) {
					activateSelection();
					return;
				}
				t = helpButton.checkRelease(x, y);
				if (t) {
					activateSelection();
					return;
				}
				t = aboutButton.checkRelease(x, y);
				if (t) {
					activateSelection();
					return;
				}
			}

			break;
		case 2:// Option Screen Touch
			// Only the button matching the current setting is tested, and a hit flips that
			// setting.
			if (soundOn) {
				t = soundOnButton.checkRelease(x, y);
				if (t) {
					soundOn = false;
				}
			} else {
				t = soundOffButton.checkRelease(x, y);
				if (t) {
					soundOn = true;
				}
			}
			if (vibrateOn) {
				t = vibrateOnButton.checkRelease(x, y);
				if (t) {
					vibrateOn = false;
				}
			} else {
				t = vibrateOffButton.checkRelease(x, y);
				if (t) {
					vibrateOn = true;
				}
			}
			if (!t) {
				t = homeButton.checkRelease(x, y);
				if (t) {
					// Returns to the main menu and re-lays out the buttons.
					buildMenu();
				}
			}
			break;
		case 3:// for Help Screen
			t = homeButton.checkRelease(x, y);
			if (t) {
				state = 1;
				return;
			}
			// Touches outside the home button go to the help panel.
			helpPanel.checkRelease(x, y);
			return;
		case 4: // for About Screen
			t = homeButton.checkRelease(x, y);
			if (t)
				state = 1;
			break;
		}
	}

	/**
	 * Items are 0 continue, 1 new game, 2 options, 3 help, 4 about, 5 exit.
	 */
	private void activateSelection() {
		switch (selectedItem) {

		case 0:// Continue Game;
			// The image is reloaded unless the current one is 295 px wide, so a different image
			// left in touchToStartImage is replaced.
			if (canvas.touchToStartImage == null
					|| canvas.touchToStartImage.getWidth() != 295) {
				try {
					canvas.touchToStartImage = Image
							.createImage("/res/touchToContinue.png");
				} catch (Exception e) {
				}
			}
			canvas.state = 4;// touch to continue
			break;
		case 1:// New Game;
			System.out.println("new game");
			canvas.initGame();
			// After the first new game, Continue appears and the menu switches to the six-button
			// layout.
			continueEnabled = true;
			break;
		case 2:// Option Screen;
			setState(2);
			break;
		case 3:// Help Screen;
			setState(3);
			break;
		case 4:// about Screen;
			setState(4);
			break;
		case 5:// Exit
			canvas.midlet.exit();
		}
	}

	/**
	 * Handles keypad keys as well as JoyStick pressed event
	 * 
	 * @param keyCode
	 *            keyCode for all the keys which are pressed
	 */
	public final void handleKey(int keyCode) {
		// Left soft key or * only clears the action. Right soft key or # returns to the main menu
		// from options, help or about.
		if (keyCode == canvas.leftSoftKey || keyCode == QuizCanvas.KEY_STAR) {
			canvas.action = 0;
		} else if (keyCode == canvas.rightSoftKey
				|| keyCode == QuizCanvas.KEY_POUND) {

			switch (state) {
			case 2:// for Options Screen
			case 3:// for Help Screen
			case 4:// for About Screen
				buildMenu();
				break;
			}
		} else {
			if (keyCode == KEY_NUM2) {
				switch (state) {
				case 1:// Main Menu Key Handling for up
					if (continueEnabled) {
						// With Continue, items 0..5 wrap: (0 + 5) % 6 = 5, one step up. Without
						// it, items run 1..5 and decrementing past 1 wraps to 5.
						selectedItem = (selectedItem + 5) % 6;
						break;
					}
					selectedItem--;
					if (selectedItem == 0)
						selectedItem = 5;
					else if (selectedItem == 6)
						selectedItem = 5;
					break;
				case 2:// Option Screen Key Handling for up;
					// Options selection cycles 0..2, but key 5 acts only on 0 (sound) and 1
					// (vibrate).
					if (optionSelection == 0)
						optionSelection = 2;
					else if (optionSelection == 1)
						optionSelection = 0;
					else if (optionSelection == 2)
						optionSelection = 1;
					break;
				}
				canvas.action = 0;// No operation

			} else if (keyCode == KEY_NUM8) {
				// Main Menu Key Handling for down;
				switch (state) {
				case 1:
					if (continueEnabled) {
						// (5 + 1) % 6 = 0 wraps to Continue. Without Continue, 5 wraps to 1.
						selectedItem = (selectedItem + 1) % 6;
						break;
					}
					selectedItem++;
					if (selectedItem == 6)
						selectedItem = 1;
					break;
				case 2:// Option Screen Key Handling for down
					if (optionSelection == 0)
						optionSelection = 1;
					else if (optionSelection == 1)
						optionSelection = 2;
					else if (optionSelection == 2)
						optionSelection = 0;

					break;
				}

			} else if (keyCode == KEY_NUM5) {
				switch (state) {
				case 1:
					activateSelection();
					break;
				case 2:
					if (optionSelection == 0) {
						soundOn = !soundOn;
					}
					if (optionSelection == 1) {
						vibrateOn = !vibrateOn;
					}
					break;
				}
			}
		}
		// The action is cleared after every key.
		canvas.action = 0;
	}

	/** NUM2 is key '2' on the keypad. Used for navigation in some cases */
	private final static int KEY_NUM2 = Canvas.KEY_NUM2;
	/** NUM8 is key '8' on the keypad. Used for navigation in some cases */
	private final static int KEY_NUM8 = Canvas.KEY_NUM8;
	/** NUM5 is key '5' on the keypad. Used for various purposes */
	private final static int KEY_NUM5 = Canvas.KEY_NUM5;

}

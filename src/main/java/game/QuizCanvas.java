/*
 * Runs a two-player quiz on a fixed 360 by 640 layout, with one player at each short edge. Each
 * question and choice is drawn twice: upright for the bottom player, and rotated with reversed
 * text for the top one. A right press on a player's pad while the right choice is shown scores a
 * point, and a wrong press costs one. A background thread started in the constructor takes at most
 * one frame per 50 ms; it advances the screen held in state, slides through the choices on a
 * timer, and hands the pending action code to processAction, while key and touch callbacks only
 * set that code or call processAction themselves. chooseNextCategory picks one of four categories
 * at random after each right answer; setMode loads each category's images and text on first use
 * and keeps its own shuffled order and position, with -1 meaning not started. paint draws the menu
 * from the shared MenuScreen, the game board through drawGameBoard, or the result page, depending
 * on state.
 */
package game;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Serves as both the Canvas that draws every screen and the Runnable whose thread drives play. The
 * constructor creates the pads, the menu screen and the random source that the other methods read.
 */
public final class QuizCanvas extends Canvas implements Runnable {

    /**
     * This holds the pending input as a key code. KEY_NUM2 answers for the top pad, KEY_NUM8 for
     * the bottom pad, KEY_NUM3 moves to the next question, KEY_NUM5 confirms, and KEY_NUM6 slides to
     * the next choice. It is reset to 0 once consumed.
     */
    int action = 0;
    /**
     * Static, so it is shared by every instance and created only once. It draws all question,
     * choice and score text, and its cellSize[1] sets the line height used throughout the layout.
     */
    private static BitmapFont bitmapFont;
    MenuScreen menuScreen;
    private Thread thread;
    private long lastFrameTime;
    /**
     * Screen in control: 0 menu, 1 question in play, 2 answer feedback, 3 result, 4 touch to
     * start, 6 sliding to the next choice. run, processAction, paint and the pointer handlers all
     * switch on it.
     */
    int state;
    /**
     * Compared by absolute value in keyPressed, so codes 6 and -6 both count as the left soft key,
     * and 7 and -7 as the right.
     */
    int leftSoftKey = 6;
    int rightSoftKey = 7;
    /**
     * Frame counter, increased by run once per frame. setScreen, answers and new games reset it.
     * The result and touch-to-start screens wait on it before they accept input, and during a
     * slide it doubles as the horizontal offset in pixels.
     */
    int timer;
    /**
     * Frames since the last automatic step in the current mode; run compares it with a period for
     * each mode. Setting it to 800 after a wrong answer puts it above every period, so the next
     * frame in state 1 acts at once.
     */
    private int frameTick;
    /**
     * Frames spent on the current question. Once it passes the mode's limit, run sends KEY_NUM3 to
     * bring up the next question, and every KEY_NUM3 resets it to 0.
     */
    private int phaseTick;
    /**
     * Frames in the feedback state; play resumes once it passes 15, that is on the sixteenth
     * frame.
     */
    int feedbackTimer;
    int canvasWidth;
    int canvasHeight;
    /**
     * Choice used by KEY_NUM5 on the result screen: 0 starts a new game and 1 returns to the menu.
     */
    private int menuChoice;
    private static Random random;
    private Button menuButton;
    private Button playAgainButton;
    Image touchToStartImage;
    private Image questionTopImage;
    private Image questionBottomImage;
    Button topPad;
    Button bottomPad;
    private Image topRightImage;
    private Image topWrongImage;
    private Image bottomRightImage;
    private Image bottomWrongImage;
    /**
     * Active category: 0 pugmark, 1 odd one, 2 country maps, 3 gk text questions. Each keeps its
     * own question index, order, selection and answered flags below.
     */
    private byte mode;
    private Image scoreBoxImage;
    private Graphics graphics;
    /**
     * Score of the bottom player, changed by KEY_NUM8 answers and drawn in the bottom box. A wrong
     * answer subtracts one, so it can go below zero.
     */
    private int scoreA;
    /**
     * Score of the top player, changed by KEY_NUM2 answers and drawn reversed in the top box; it
     * too can go below zero.
     */
    private int scoreB;
    /**
     * Shuffled question ids for the pugmark mode. The entry at pugmarkQuestionIndex is the id that
     * indexes pugmarkQuestions, pugmarkAnswers and pugmarkAnswered.
     */
    private byte[] pugmarkOrder;
    /**
     * Display order of the six pugmark sprites, reshuffled for each pugmark question; slide
     * position p shows sprite spriteOrder[p].
     */
    private byte[] spriteOrder;
    private Sprite[] pugmarkSprites;
    private String[] pugmarkQuestions;
    /**
     * Indexed by question id, not by position. An entry is true once either player has answered
     * that question rightly, and processAction then ignores further presses on it.
     */
    private boolean[] pugmarkAnswered;
    /**
     * For each question id, the slide position that shows the right sprite, after
     * initPugmarkAnswers remaps it. processAction compares it directly with pugmarkSelected.
     */
    private byte[] pugmarkAnswers;
    /**
     * Slide position currently shown, from 0 to 5. It wraps to 0 after the last position when a
     * slide finishes in run.
     */
    private byte pugmarkSelected;
    /**
     * Position in pugmarkOrder, or -1 while the mode has not started in this game. setMode
     * shuffles and starts at 0 only from -1.
     */
    private byte pugmarkQuestionIndex;
    private byte[] oddOneOrder;
    private String[] oddOneHints;
    private Sprite[][] oddOneSprites;
    /**
     * Unlike the pugmark and country flags, these are indexed by question position, the same index
     * that oddOneSprites uses.
     */
    private boolean[] oddOneAnswered;
    private byte oddOneQuestionIndex;
    /**
     * For each question position, 3 when the current deal holds an odd image and -1 when it does
     * not. processAction only tests whether the value is zero or more, not which slot holds the
     * image.
     */
    private byte[] oddOneAnswerSlot;
    private byte[][] oddOneConfig;
    /**
     * Side used by the previous deal: 0 when the four images came from the right images, 1 when
     * they came from the wrong ones. placeOddSprites reads it when it decides whether to switch.
     */
    private byte lastOddSide;
    private byte[] countryOrder;
    /**
     * Display order of the ten map sprites, reshuffled for each country question; slide position p
     * shows sprite countryMapOrder[p].
     */
    private byte[] countryMapOrder;
    private String[] countryQuestions;
    private Sprite[] countryMapSprites;
    private boolean[] countryAnswered;
    /**
     * For each question id, the slide position of the right map after initCountryMapAnswers remaps
     * it.
     */
    private byte[] countryAnswers;
    private byte countrySelected;
    private byte countryQuestionIndex;
    /**
     * Shuffled numbers of the 42 gk question files. Choice set i is built from the Wrong and Right
     * files numbered gkOrder[i].
     */
    private byte[] gkOrder;
    private String[] gkQuestions;
    /**
     * For each question position, the wrong answers in shuffled order together with the right one;
     * gkCorrectIndex holds the slot of the right one.
     */
    private String[][] gkChoices;
    private boolean[] gkAnswered;
    private byte gkQuestionIndex;
    private byte[] gkCorrectIndex;
    private byte gkSelected;
    /**
     * Wrapped lines of the current question or hint. Both the upright bottom copy and the reversed
     * top copy are drawn from it, and its elements are set to null before each replacement.
     */
    private String[] displayLines;
    private String[] tutorialLines;
    /**
     * Each of these four markers is 0 while its feedback image should show and -1 otherwise;
     * drawGameBoard draws an overlay for each marker that is zero or more. The two named playerA
     * go with the top pad, and the two named playerB go with the bottom pad.
     */
    private byte playerAFeedbackCorrect;
    private byte playerBFeedbackCorrect;
    private byte playerBFeedbackWrong;
    private byte playerAFeedbackWrong;
    private Image youWonImage;
    private Image youLoseImage;
    private Image youTieImage;
    private Image lineImage;
    private Image player0Image;
    private Image player1Image;
    private Image scoreTextImage;
    /**
     * Counts calls to chooseNextCategory since initGame reset it; the first call comes from
     * setScreen(4). The game ends when the count passes 30, and the tutorial text shows only while
     * it is 1.
     */
    private byte questionCount;
    /**
     * Read when feedback ends: true picks a new category, false keeps the same question and makes
     * the choices slide on at once.
     */
    private boolean lastAnswerCorrect;
    private Image[] imgRightImages;
    private Image[] imgWrongImages;
    /**
     * Set by setScreen(4) so that the next setMode starts its category without the switch sound.
     * setMode clears it at the end of every call.
     */
    private boolean suppressSound;
    public ActReActMidlet midlet;
    /**
     * Layout size, fixed at 360 by 640 in the constructor whatever the real canvas size is. All
     * drawing and touch areas use these values, while canvasWidth and canvasHeight keep the
     * measured size.
     */
    private static int screenWidth;
    private static int screenHeight;
    /**
     * Pointer number that currently holds the top pad, or -1 when the pad is free;
     * pointerIdPlayerB does the same for the bottom pad.
     */
    private int pointerIdPlayerA;
    private int pointerIdPlayerB;

    /**
     * Creates a new QuizCanvas instance.
     * 
     * @param midlet The controlling MIDlet instance
     */
    public QuizCanvas(ActReActMidlet midlet) {

        // Odd-one questions have no text of their own, so these two lines are shown for every one
        // of them.
        oddOneHints = new String[]{"See an ODD element in", "the set? Tap if yes!"};
        // Each set: count of right images, count of wrong images, 1 if the wrong images may form the set
        oddOneConfig = new byte[][]{
                    {4, 4, 0}, {6, 5, 0}, {11, 11, 1}, {10, 6, 0},
                    {8, 10, 0}, {9, 10, 1}, {10, 10, 0}, {8, 7, 1}, {10, 6, 1}
                };
        pointerIdPlayerA = -1;
        pointerIdPlayerB = -1;
        // Full screen is set before the size is read, so getWidth and getHeight report the whole
        // display.
        setFullScreenMode(true);
        this.midlet = midlet;
        canvasWidth = getWidth();
        canvasHeight = getHeight();

        QuizCanvas.screenWidth = 360;
        QuizCanvas.screenHeight = 640;
        // The menu screen shares the static font, which is created first if no earlier instance
        // made it.
        if (menuScreen == null) {
            if (bitmapFont == null) {
                bitmapFont = new BitmapFont();
            }
            menuScreen = new MenuScreen(this, bitmapFont);

        }
        menuScreen.loadImages();
        // The top pad sits at the origin. The bottom pad sits 116 pixels above the bottom edge, at
        // y 524 on the 640-high layout.
        topPad = new Button(0, 0, "/res/topPad0.png",
                "/res/topPad1.png");
        bottomPad = new Button(0, QuizCanvas.screenHeight - 116,
                "/res/bottomPad0.png", "/res/bottomPad1.png");
        // The game thread starts here and keeps looping while the thread field refers to it. state
        // is still 0 at this point, so the first frames run the menu's splash handling.
        thread = new Thread(this);
        thread.start();
        random = new Random();
    }

    /**
     * Resets and initializes the game state.
     * Loads the touch-to-start image and clears all question indices and scores.
     * Transitions to screen state 4.
     */
    public final void initGame() {
        System.out.println("initGame()");

        // The image is loaded when none is held, or when the one held is not 260 pixels wide. A
        // failed load is ignored and keeps the previous value.
        if (this.touchToStartImage == null || this.touchToStartImage.getWidth() != 260) {
            try {
                this.touchToStartImage = Image.createImage("/res/touchToStart.png");
            } catch (Exception exception) {
            }
        }
        this.scoreA = 0;
        this.scoreB = 0;
        this.questionCount = 0;
        // -1 in every index makes the next setMode for each category reshuffle it and start from
        // its first question, so a new game repeats no progress from the last one.
        this.pugmarkQuestionIndex = -1;
        this.oddOneQuestionIndex = -1;
        this.countryQuestionIndex = -1;
        this.gkQuestionIndex = -1;
        this.timer = 0;
        // setScreen(4) also picks the first category, which sets questionCount to 1.
        setScreen(4);
    }

    /**
     * Loads lines from a file in the resource directory.
     * Each line is trimmed; text after the last newline is not included.
     * 
     * @param filePath Relative path to the file within /res/
     * @return String array containing the lines
     */
    private String[] loadLines(String filePath) {

        // Reads the resource as UTF-8, one character at a time, and cuts a line at each newline.
        // Trimming removes a carriage return before the newline, and blank lines are kept as empty
        // strings.
        Vector allLines = new Vector();
        try {

            // A missing resource makes building the reader fail. The exception is swallowed and
            // the lines gathered so far are returned, which is none in that case.
            InputStream nameStream = getClass().getResourceAsStream("/res/" + filePath);
            InputStreamReader readStream = new InputStreamReader(nameStream, "UTF-8");
            int charCode = readStream.read();
            StringBuffer lineBuffer = new StringBuffer();
            while (charCode != -1) {
                if (charCode == '\n') {
                    String trimmedLine = lineBuffer.toString().trim();
                    allLines.addElement(trimmedLine);
                    lineBuffer.delete(0, lineBuffer.length());
                } else {
                    lineBuffer.append((char) charCode);
                }
                charCode = readStream.read();
            }
            readStream.close();
        } catch (Exception e) {
        }

        String[] lines = new String[allLines.size()];
        allLines.copyInto(lines);
        allLines.removeAllElements();
        allLines.setSize(0);
        return lines;
    }

    /**
     * Shuffles the General Knowledge file order and loads the lines of all
     * question files in that order.
     * 
     * @return String array containing the randomly ordered questions
     */
    private String[] loadGkQuestions() {
        // Concatenates the lines of every question file in shuffled file order. gkQuestions[i]
        // pairs with choice set i, which is built from file gkOrder[i], only while each question
        // file holds exactly one newline-ended line.
        Vector allQuestions = new Vector();
        try {

            // The array is created once and refilled with 0 to 41 on each call, so every reload
            // shuffles from the same starting order.
            if (gkOrder == null) {
                gkOrder = new byte[42];
            }
            for (byte b = 0; b < gkOrder.length; b = (byte) (b + 1)) {
                gkOrder[b] = b;
            }
            int remaining = gkOrder.length;
            // Each pass swaps the last slot still in range with a random slot at or below it, and
            // remaining falls to 1, so every order can come out. For 6 entries it swaps at
            // remaining 6, 5, 4, 3, 2 and 1. The same loop shuffles every other order in this
            // class.
            for (; remaining > 0; remaining--) {
                // The remainder's magnitude is below remaining, so Math.abs gives an index from 0
                // to remaining - 1 even for negative random values.
                int swapIndex = Math.abs(random.nextInt() % remaining);
                byte temp = gkOrder[remaining - 1];
                gkOrder[remaining - 1] = gkOrder[swapIndex];
                gkOrder[swapIndex] = temp;
            }
            for (byte i = 0; i < gkOrder.length; i++) {
                InputStream nameStream = getClass().getResourceAsStream("/res/gk/Question" + gkOrder[i] + ".txt");
                InputStreamReader readStream = new InputStreamReader(nameStream, "UTF-8");
                int charCode = readStream.read();
                StringBuffer lineBuffer = new StringBuffer();
                while (charCode != -1) {
                    if (charCode == '\n') {
                        String trimmedLine = lineBuffer.toString().trim();
                        allQuestions.addElement(trimmedLine);
                        lineBuffer.delete(0, lineBuffer.length());
                    } else {
                        lineBuffer.append((char) charCode);
                    }
                    charCode = readStream.read();
                }
                readStream.close();
            }
        } catch (Exception exception) {
            // A failure stops reading the files that remain, but the lines read before it are
            // still returned.
            exception.printStackTrace();
        }

        String[] questions = new String[allQuestions.size()];
        allQuestions.copyInto(questions);
        allQuestions.removeAllElements();
        allQuestions.setSize(0);
        return questions;
    }

    /**
     * Creates and configures pug mark answers based on sprite order.
     */
    private void initPugmarkAnswers() {
        // Created once with one entry per sprite; each call refills it with 0 to 5 and shuffles it
        // again.
        if (spriteOrder == null) {
            spriteOrder = new byte[pugmarkSprites.length];
        }

        for (byte i = 0; i < spriteOrder.length; i++) {
            spriteOrder[i] = i;
        }

        int remaining = spriteOrder.length;
        for (; remaining > 0; remaining--) {
            int randomIndex = Math.abs(random.nextInt() % remaining);
            byte temp = spriteOrder[remaining - 1];
            spriteOrder[remaining - 1] = spriteOrder[randomIndex];
            spriteOrder[randomIndex] = temp;
        }

        // The answers are read again from the file on each call, so the remapping below always
        // starts from sprite numbers and never builds on an earlier remap.
        String[] indexStrings = loadLines("pugmark/answerIndex.txt");
        for (byte i = 0; i < pugmarkAnswers.length; i++) {
            pugmarkAnswers[i] = Byte.parseByte(indexStrings[i]);
            indexStrings[i] = null;
            // Replaces the sprite number with the position where that sprite landed. Example: with
            // spriteOrder {3, 0, 5, 1, 4, 2}, a stored answer of 5 becomes position 2, so the
            // answer is right when pugmarkSelected is 2, which shows spriteOrder[2] = 5.
            for (byte j = 0; j < spriteOrder.length; j++) {
                if (pugmarkAnswers[i] == spriteOrder[j]) {
                    pugmarkAnswers[i] = j;
                    break;
                }
            }

        }
    }

    /**
     * Prepares country map answers by shuffling the order and loading correct answers.
     */
    private void initCountryMapAnswers() {

        // Follows the same steps as initPugmarkAnswers for the ten maps: it reshuffles
        // countryMapOrder, reads the sprite numbers from the file again, then turns each into the
        // position where that map now sits.
        if (countryMapOrder == null) {
            countryMapOrder = new byte[countryMapSprites.length];
        }
        for (byte i = 0; i < countryMapOrder.length; i++) {
            countryMapOrder[i] = i;
        }
        int remaining = countryMapOrder.length;
        for (; remaining > 0; remaining--) {
            int randomIndex = Math.abs(random.nextInt() % remaining);
            byte temp = countryMapOrder[remaining - 1];
            countryMapOrder[remaining - 1] = countryMapOrder[randomIndex];
            countryMapOrder[randomIndex] = temp;
        }

        String[] answerStrings = loadLines("countrymaps/answerIndex.txt");
        for (byte i = 0; i < countryAnswers.length; i++) {
            countryAnswers[i] = Byte.parseByte(answerStrings[i]);
            answerStrings[i] = null;
            for (byte j = 0; j < countryMapOrder.length; j++) {
                if (countryAnswers[i] == countryMapOrder[j]) {
                    countryAnswers[i] = j;
                    break;
                }
            }
        }
    }

    /**
     * Sets the current game mode and initializes corresponding resources.
     * 
     * @param mode The game mode to activate
     */
    private void setMode(byte mode) {
        int nextIndex;
        // Each mode change drops the old question lines and clears all four feedback markers, so
        // no overlay from the last answer carries over.
        if (displayLines != null) {

            for (int i = 0; i < displayLines.length; i++) {
                displayLines[i] = null;
            }

        }
        displayLines = null;
        playerAFeedbackCorrect = -1;
        playerBFeedbackCorrect = -1;
        playerBFeedbackWrong = -1;
        playerAFeedbackWrong = -1;

        try {
            switch (mode) {
                case 0:
                    // Sprites, question text and raw answers load only on the first visit. The
                    // answer and flag arrays are sized by the number of question lines.
                    if (pugmarkSprites == null) {

                        this.pugmarkSprites = new Sprite[6];
                        for (byte i = 0; i < pugmarkSprites.length; i++) {
                            this.pugmarkSprites[i] = new Sprite(Image.createImage("/res/pugmark/" + i + ".png"));
                        }
                        this.pugmarkQuestions = loadLines("pugmark/questions.txt");
                        if (pugmarkAnswered == null) {

                            this.pugmarkAnswers = new byte[pugmarkQuestions.length];
                            this.pugmarkAnswered = new boolean[pugmarkQuestions.length];
                        }
                        String[] answerStrings = loadLines("pugmark/answerIndex.txt");
                        for (byte i = 0; i < answerStrings.length; i++) {
                            this.pugmarkAnswers[i] = Byte.parseByte(answerStrings[i]);
                            answerStrings[i] = null;
                        }
                    }
                    // processAction reaches setMode only for a mode that has not started or whose
                    // text is not loaded. Here the mode is shuffled and started at its first
                    // question, with the first slide position shown.
                    if (pugmarkQuestionIndex == -1) {

                        initPugmarkAnswers();
                        if (pugmarkOrder == null) {
                            this.pugmarkOrder = new byte[pugmarkQuestions.length];
                        }
                        for (byte i = 0; i < pugmarkOrder.length; i++) {
                            this.pugmarkOrder[i] = i;
                            // Answered flags are cleared here, by question id, so every question
                            // can score again in a new game.
                            this.pugmarkAnswered[i] = false;

                        }

                        int remaining = pugmarkOrder.length;
                        for (; remaining > 0; remaining--) {
                            nextIndex = Math.abs(random.nextInt() % remaining);
                            byte temp = pugmarkOrder[remaining - 1];
                            pugmarkOrder[remaining - 1] = pugmarkOrder[nextIndex];
                            pugmarkOrder[nextIndex] = temp;
                        }
                        pugmarkQuestionIndex = 0;
                        pugmarkSelected = 0;
                        // The wrap width of screenWidth - 60 matches the 30-pixel margin on each
                        // side that drawGameBoard draws at.
                        this.displayLines = BitmapFont.wrapText(
                                this.pugmarkQuestions[this.pugmarkOrder[this.pugmarkQuestionIndex]], 0, QuizCanvas.screenWidth - 60);
                    }
                    break;
                case 1:

                    this.displayLines = new String[2];

                    this.displayLines[0] = oddOneHints[0];
                    this.displayLines[1] = oddOneHints[1];
                    // Slots for four sprites per set, the answer slots and the flags are allocated
                    // once, one entry for each of the nine rows of oddOneConfig.
                    if (this.oddOneSprites == null) {
                        this.oddOneSprites = new Sprite[oddOneConfig.length][4];
                        this.oddOneAnswerSlot = new byte[oddOneConfig.length];
                        this.oddOneAnswered = new boolean[oddOneConfig.length];
                    }

                    if (this.oddOneQuestionIndex == -1) {

                        if (oddOneOrder == null) {
                            this.oddOneOrder = new byte[oddOneConfig.length];
                        }
                        for (byte i = 0; i < oddOneOrder.length; i++) {
                            this.oddOneOrder[i] = i;
                            this.oddOneAnswered[i] = false;

                        }
                        int remaining = oddOneOrder.length;
                        for (; remaining > 0; remaining--) {
                            nextIndex = Math.abs(random.nextInt() % remaining);
                            byte temp = oddOneOrder[remaining - 1];
                            oddOneOrder[remaining - 1] = oddOneOrder[nextIndex];
                            oddOneOrder[nextIndex] = temp;
                        }
                        this.oddOneQuestionIndex = 0;
                        // Deals the first four images right away, so drawGameBoard has sprites to
                        // draw on the first frame.
                        placeOddSprites(oddOneQuestionIndex);

                    }

                    break;
                case 2:
                    if (countryMapSprites == null) {

                        this.countryMapSprites = new Sprite[10];
                        for (byte i = 0; i < countryMapSprites.length; i++) {
                            this.countryMapSprites[i] = new Sprite(Image.createImage("/res/countrymaps/" + i + ".png"));
                        }
                        this.countryQuestions = loadLines("countrymaps/questions.txt");
                        if (countryAnswered == null) {

                            this.countryAnswers = new byte[countryQuestions.length];
                            this.countryAnswered = new boolean[countryQuestions.length];
                        }

                        String[] answerStrings = loadLines("countrymaps/answerIndex.txt");
                        for (byte i = 0; i < answerStrings.length; i++) {
                            this.countryAnswers[i] = Byte.parseByte(answerStrings[i]);
                            answerStrings[i] = null;
                        }
                        // countryOrder is created on the first load only; later games refill and
                        // reshuffle the same array below.
                        this.countryOrder = new byte[countryQuestions.length];

                    }

                    if (countryQuestionIndex == -1) {
                        initCountryMapAnswers();
                        if (countryAnswered != null) {

                            for (byte i = 0; i < countryAnswered.length; i++) {
                                this.countryAnswered[i] = false;
                                this.countryOrder[i] = i;
                            }
                        }

                        int remaining = countryOrder.length;
                        for (; remaining > 0; remaining--) {
                            nextIndex = Math.abs(random.nextInt() % remaining);
                            byte temp = countryOrder[remaining - 1];
                            countryOrder[remaining - 1] = countryOrder[nextIndex];
                            countryOrder[nextIndex] = temp;
                        }

                        this.countryQuestionIndex = 0;
                        this.countrySelected = 0;
                        this.displayLines = BitmapFont.wrapText(
                                this.countryQuestions[this.countryOrder[this.countryQuestionIndex]], 0, QuizCanvas.screenWidth - 60);
                    }
                    break;

                case 3:

                    // The first visit loads the text and allocates the arrays, one entry per line.
                    // A later game, with the index back at -1, loads the text again in a new file
                    // order and reuses the arrays, which fit while the files keep the same number
                    // of lines.
                    if (gkAnswered == null) {
                        gkQuestions = loadGkQuestions();
                        gkAnswered = new boolean[gkQuestions.length];
                        gkCorrectIndex = new byte[gkQuestions.length];
                        gkChoices = new String[gkQuestions.length][];
                    } else if (gkQuestionIndex == -1) {
                        gkQuestions = loadGkQuestions();
                    }

                    if (gkQuestionIndex == -1) {

                        for (byte i = 0; i < gkAnswered.length; i++) {
                            this.gkAnswered[i] = false;
                        }

                        // Builds one choice set for each of the 42 files, in the same shuffled
                        // order that placed the question lines.
                        for (byte i = 0; i < gkOrder.length; i++) {
                            initGkChoices(i);
                        }
                        gkQuestionIndex = 0;
                        gkSelected = 0;
                        this.displayLines = BitmapFont.wrapText(this.gkQuestions[this.gkQuestionIndex], 0, QuizCanvas.screenWidth - 60);
                    }
            }
            // Reached only if loading above finished without an exception; otherwise the exception
            // is printed and this assignment is skipped.
            this.mode = mode;
            if (!suppressSound) {
                this.midlet.playSound(2);
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }


        // Cleared even after a failure, so the silencing from setScreen(4) lasts for a single
        // setMode call.
        suppressSound = false;

    }

    /**
     * Builds the choices for question position index from the Wrong and Right files numbered
     * gkOrder[index]. The wrong answers go in first, in shuffled order, then the first line of the
     * right file is added and swapped with a random slot. Example: with three wrong answers the
     * right one starts at slot 3; a random slot of 1 moves it to slot 1 and the wrong answer from
     * slot 1 to slot 3, and gkCorrectIndex becomes 1. A random slot of 3 leaves it in place.
     */
    private void initGkChoices(byte index) {
        String wrongAnswersFile = "gk/Wrong" + gkOrder[index] + ".txt";
        String[] wrongAnswers = loadLines(wrongAnswersFile);
        byte[] wrongOrder = new byte[wrongAnswers.length];

        for (byte i = 0; i < wrongOrder.length; ++i) {
            wrongOrder[i] = i;
        }

        int remaining = wrongOrder.length;
        for (; remaining > 0; remaining--) {
            int swapIndex = Math.abs(random.nextInt() % remaining);
            byte swap = wrongOrder[remaining - 1];
            wrongOrder[remaining - 1] = wrongOrder[swapIndex];
            wrongOrder[swapIndex] = swap;
        }

        // One slot more than there are wrong answers, for the right answer.
        this.gkChoices[index] = new String[wrongAnswers.length + 1];

        byte rightSlot;
        for (rightSlot = 0; rightSlot < wrongAnswers.length; ++rightSlot) {
            this.gkChoices[index][rightSlot] = wrongAnswers[wrongOrder[rightSlot]];
        }

        String rightAnswerFile = "gk/Right" + this.gkOrder[index] + ".txt";
        String[] rightAnswers = loadLines(rightAnswerFile);
        this.gkChoices[index][rightSlot] = rightAnswers[0];
        // Provisional value; the swap below sets the final slot.
        this.gkCorrectIndex[index] = rightSlot;

        // Move the right answer to a random slot
        int correctIndex = Math.abs(random.nextInt() % this.gkChoices[index].length);
        String swapped = this.gkChoices[index][correctIndex];
        this.gkChoices[index][correctIndex] = this.gkChoices[index][rightSlot];
        this.gkChoices[index][rightSlot] = swapped;
        this.gkCorrectIndex[index] = (byte) correctIndex;
    }


    /**
     * Deals four images for question position index from set oddOneOrder[index]. All four come
     * from one side, right images or wrong ones, chosen without repeats by shuffling that side's
     * file numbers. With a one-in-five chance, one image from the other side replaces slot 3 and
     * is then swapped into a random slot. run calls this again every 51 frames, so within one
     * question the odd image can appear and vanish.
     */
    private void placeOddSprites(byte index) {
        byte side;
        // Any exception inside, such as an image that does not load, ends the deal at that point
        // and leaves the slots already filled.
        try {
            side = 0;
            // First pick: side 1 on half the tosses, but only for sets with more than three wrong
            // images, because the loop below reads four distinct entries from that side.
            if (Math.abs(random.nextInt() % 2) == 0 && oddOneConfig[this.oddOneOrder[index]][1] > 3) {
                side = 1;
            }

            // Where the set allows it, sometimes switch away from the previous side
            if (oddOneConfig[this.oddOneOrder[index]][2] == 0) {
                // A set whose third value is 0 always deals from the right images, whatever the
                // first pick was.
                side = 0;
            } else if (Math.abs(random.nextInt() % 2) == 0) {
                // Otherwise, when a second coin toss is taken, the side switches away from the
                // previous deal's side; when it is not taken, the first pick stands. Example:
                // first pick 1, toss taken and lastOddSide 1 give side 0.
                if (this.lastOddSide == 0) {
                    side = 1;
                } else if (this.lastOddSide == 1) {
                    side = 0;
                }
            }

            if (side == 0) {
                lastOddSide = 0;
                // Shuffles every right-image number of the set and takes the first four, so the
                // four images differ; set 0, with exactly four right images, always uses all of
                // them.
                byte[] randomSlotIndices = new byte[oddOneConfig[oddOneOrder[index]][0]];
                for (byte slot = 0; slot < randomSlotIndices.length; slot++) {
                    randomSlotIndices[slot] = slot;
                }

                int remaining = randomSlotIndices.length;
                for (; remaining > 0; remaining--) {
                    int swapIndex = Math.abs(random.nextInt() % remaining);
                    byte swap = randomSlotIndices[remaining - 1];
                    randomSlotIndices[remaining - 1] = randomSlotIndices[swapIndex];
                    randomSlotIndices[swapIndex] = swap;
                }

                for (byte slot = 0; slot < 4; slot++) {

                    oddOneSprites[index][slot] = new Sprite(Image.createImage("/res/odd/" + oddOneOrder[index] + "/right" + randomSlotIndices[slot] + ".png"));
                }

                // On a one-in-five toss an odd wrong image goes in. The slot is recorded as 3 even
                // though the swap may move the image, because only the sign is checked later.
                if (Math.abs(random.nextInt() % 5) == 0) {
                    int imageIndex = Math.abs(random.nextInt() % oddOneConfig[oddOneOrder[index]][1]);
                    oddOneSprites[index][3] = new Sprite(Image.createImage(
                            "/res/odd/" + oddOneOrder[index] + "/wrong" + imageIndex + ".png"));
                    oddOneAnswerSlot[index] = 3;
                    int swapSlot = Math.abs(random.nextInt() % 4);
                    Sprite sprite = oddOneSprites[index][swapSlot];
                    oddOneSprites[index][swapSlot] = oddOneSprites[index][3];
                    oddOneSprites[index][3] = sprite;
                    System.out.println("answer here");

                } else {
                    // -1 makes any press on this deal count as wrong.
                    oddOneAnswerSlot[index] = -1;
                    System.out.println("answer not here");
                }
            } else {
                // Mirror of the branch above with the roles swapped: the four images come from the
                // set's wrong images, and a right image is the odd one.
                lastOddSide = 1;
                byte[] randomSlotIndices = new byte[oddOneConfig[oddOneOrder[index]][1]];
                for (byte slot = 0; slot < randomSlotIndices.length; slot++) {
                    randomSlotIndices[slot] = slot;
                }

                int remaining = randomSlotIndices.length;
                for (; remaining > 0; remaining--) {
                    int swapIndex = Math.abs(random.nextInt() % remaining);
                    byte swap = randomSlotIndices[remaining - 1];
                    randomSlotIndices[remaining - 1] = randomSlotIndices[swapIndex];
                    randomSlotIndices[swapIndex] = swap;
                }

                for (byte slot = 0; slot < 4; slot++) {

                    oddOneSprites[index][slot] = new Sprite(Image.createImage("/res/odd/" + oddOneOrder[index] + "/wrong" + randomSlotIndices[slot] + ".png"));

                }

                if (Math.abs(random.nextInt() % 5) == 0) {
                    int imageIndex = Math.abs(random.nextInt() % oddOneConfig[oddOneOrder[index]][0]);
                    oddOneSprites[index][3] = new Sprite(Image.createImage(
                            "/res/odd/" + oddOneOrder[index] + "/right" + imageIndex + ".png"));
                    oddOneAnswerSlot[index] = 3;
                    int swapSlot = Math.abs(random.nextInt() % 4);
                    Sprite sprite = oddOneSprites[index][swapSlot];
                    oddOneSprites[index][swapSlot] = oddOneSprites[index][3];
                    oddOneSprites[index][3] = sprite;
                    System.out.println("answer here");
                } else {
                    oddOneAnswerSlot[index] = -1;
                    System.out.println("answer not here");
                }

            }
        } catch (Exception anyException) {

        }
    }

    private void setScreen(int screenIndex) {
        switch (screenIndex) {
            case 0:
                // Returns to the menu and asks the menu screen for its state 1, which paint draws
                // as the main menu.
                menuScreen.setState(1);
                break;
            case 3:
                // With menuChoice at 0, KEY_NUM5 on the result screen plays again in
                // processAction, as the Play Again button does.
                menuChoice = 0;
                // A finished game cannot be resumed from the menu, by touch or by key 5.
                menuScreen.continueEnabled = false;
                // Leaves Play, item 1 in processMenuPointerPress, selected for when the player
                // goes back to the menu.
                menuScreen.selectedItem = 1;
                this.timer = 0;
                // The result images and the play-again button load only once. The button is
                // centred for a width of 195, at x 82 and y 490 on the 360 by 640 layout. An image
                // that fails to load stops the ones after it from loading.
                if (playAgainButton == null) {
                    playAgainButton = new Button(QuizCanvas.screenWidth - 195 >> 1, QuizCanvas.screenHeight - 150, "/res/playAgain0.png",
                            "/res/playAgain1.png");
                    try {
                        this.youWonImage = Image.createImage("/res/youWon.png");

                        this.youLoseImage = Image.createImage("/res/youLose.png");

                        this.youTieImage = Image.createImage("/res/youTie.png");

                        this.lineImage = Image.createImage("/res/line.png");

                        this.scoreTextImage = Image.createImage("/res/scoreText.png");
                    } catch (Exception exception) {
                    }
                }
                break;
            case 4:
                // A leftover key is dropped so it cannot skip the touch-to-start screen.
                this.action = 0;
                suppressSound = true;

                // The board images load once, guarded by the first of them. A failure is printed
                // and leaves the later images unset.
                if (questionTopImage == null) {
                    try {
                        this.questionTopImage = Image.createImage("/res/questionTop.png");

                        this.questionBottomImage = Image.createImage("/res/questionBottom.png");

                        this.scoreBoxImage = Image.createImage("/res/scoreBox.png");

                        this.topRightImage = Image.createImage("/res/topRight.png");

                        this.topWrongImage = Image.createImage("/res/topWrong.png");

                        this.bottomRightImage = Image.createImage("/res/bottomRight.png");

                        this.bottomWrongImage = Image.createImage("/res/bottomWrong.png");

                        this.player0Image = Image.createImage("/res/player0.png");

                        this.player1Image = Image.createImage("/res/player1.png");

                        this.imgRightImages = new Image[2];

                        this.imgWrongImages = new Image[2];

                        this.imgRightImages[0] = Image.createImage("/res/imgRight0.png");

                        this.imgRightImages[1] = Image.createImage("/res/imgRight1.png");

                        this.imgWrongImages[0] = Image.createImage("/res/imgWrong0.png");

                        this.imgWrongImages[1] = Image.createImage("/res/imgWrong1.png");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                // The game board and the result page reuse the menu's home button as their menu
                // button.
                this.menuButton = this.menuScreen.homeButton;
                // Sets up the first question behind the touch-to-start overlay. chooseNextCategory
                // sets state to 1, and the assignment at the end of this method puts it back to 4.
                chooseNextCategory();
                // The tutorial text is set only for the first question of a game; processAction
                // releases it when play starts.
                if (questionCount == 1) {
                    if (tutorialLines == null) {
                        this.tutorialLines = new String[2];
                    }
                    this.tutorialLines[0] = "Tap here for the";
                    this.tutorialLines[1] = "right answer";
                }
                break;
            default:
                break;
        }
        state = screenIndex;
    }

        /**
     * Main game loop. Handles:
     * - State updates
     * - Animation timing
     * - Input processing
     * - Screen transitions
     * - Game logic execution
     * 
     * The loop runs while this canvas's thread is the current thread.
     */
    public final void run() {
        // Loops until the thread field refers to another thread or to null; the loop then ends
        // after the current frame.
        Thread currentThread = Thread.currentThread();
        while (currentThread == thread) {
            lastFrameTime = System.currentTimeMillis();
            try {

                // Advances once per frame in every state; the cases below and paint read it.
                timer++;
                switch (state) {

                    // In the menu, the pending key goes to the menu screen. On the splash state,
                    // once timer passes 60, the logo and splash images are released and the main
                    // menu is shown.
                    case 0:
                        processAction();
                        switch (menuScreen.state) {
                            case 0:
                                if (timer > 60) {
                                    menuScreen.logoImage = null;
                                    menuScreen.splashImage = null;
                                    menuScreen.setState(1);
                                }
                                break;
                            default:

                                break;
                        }
                        break;
                    case 1:
                        switch (mode) {
                            case 0:
                                // Pugmark: the choice slides on every 41 frames, and once the
                                // question has run more than 250 frames the next question comes up
                                // instead.
                                phaseTick++;
                                frameTick++;
                                if (frameTick > 40) {
                                    frameTick = 0;
                                    if (phaseTick > 250) {
                                        phaseTick = 0;
                                        action = KEY_NUM3;
                                    } else {
                                        action = KEY_NUM6;
                                    }
                                }
                                break;

                            case 1:
                                phaseTick++;
                                frameTick++;
                                // Every 51 frames the four images are dealt again. The question
                                // ends after its set's first value * 40 frames, for example 160
                                // when that value is 4.
                                if (frameTick > 50) {
                                    frameTick = 0;
                                    if (phaseTick > oddOneConfig[oddOneOrder[oddOneQuestionIndex]][0] * 40) {
                                        phaseTick = 0;
                                        action = KEY_NUM3;
                                    } else {
                                        placeOddSprites(oddOneQuestionIndex);
                                    }
                                }
                                break;

                            case 2:
                                // Country maps: the choice slides on every 41 frames, and the
                                // question ends after ten maps times 60, that is 600 frames.
                                phaseTick++;
                                frameTick++;
                                if (frameTick > 40) {
                                    frameTick = 0;
                                    if (phaseTick > this.countryMapSprites.length * 60) {
                                        phaseTick = 0;
                                        action = KEY_NUM3;
                                    } else {
                                        action = KEY_NUM6;
                                    }
                                }
                                break;
                            case 3:
                                // Gk: the choice slides on every 61 frames, and the limit is 60
                                // frames per choice, for example 240 with four choices.
                                phaseTick++;
                                frameTick++;
                                if (frameTick > 60) {
                                    frameTick = 0;
                                    if (phaseTick > this.gkChoices[this.gkQuestionIndex].length * 60) {
                                        phaseTick = 0;
                                        action = KEY_NUM3;
                                    } else {
                                        action = KEY_NUM6;
                                    }
                                }

                        }
                        // Actions set above are handled in the same frame, as is any key still
                        // pending.
                        processAction();
                        break;
                    case 2:

                        // Feedback lasts 16 frames; then all overlays are cleared and play resumes
                        // in state 1.
                        feedbackTimer++;
                        if (feedbackTimer > 15) {

                            playerAFeedbackCorrect = -1;
                            playerBFeedbackCorrect = -1;
                            playerBFeedbackWrong = -1;
                            playerAFeedbackWrong = -1;
                            state = 1;
                            // After a right answer a new category is chosen and the pacing
                            // counters start over. After a wrong one, frameTick 800 is above every
                            // mode's period, so the next frame slides on or ends the question,
                            // while the question stays open to both players.
                            if (lastAnswerCorrect) {
                                chooseNextCategory();
                                lastAnswerCorrect = false;
                                frameTick = 0;
                                phaseTick = 0;
                                action = 0;
                            } else {
                                frameTick = 800;
                            }
                        }
                        break;
                    // The result screen falls through to the touch-to-start case; both only
                    // consume the pending action.
                    case 3:

                    case 4:
                        processAction();
                        break;
                    case 6:
                        // Together with the increment above, a slide adds 31 per frame, so timer
                        // passes 360 on the twelfth frame (12 × 31 = 372). drawGameBoard moves the
                        // choices left by timer pixels.
                        timer = timer + 30;
                        // Pad highlights, pointer claims and the menu button are reset on every
                        // slide frame, so a touch held through a slide no longer owns its pad.
                        topPad.state = 0;
                        bottomPad.state = 0;
                        pointerIdPlayerA = -1;
                        pointerIdPlayerB = -1;
                        menuButton.state = 0;

                        if (timer > QuizCanvas.screenWidth) {
                            timer = 0;
                            state = 1;
                            // The slide ends on the next choice, wrapping to the first after the
                            // last. Mode 1 never slides, so it has no branch here.
                            if (this.mode == 0) {

                                pugmarkSelected = (byte) ((pugmarkSelected + 1) % this.pugmarkSprites.length);
                            } else if (this.mode == 2) {

                                countrySelected = (byte) ((countrySelected + 1) % this.countryMapSprites.length);
                            } else if (this.mode == 3) {

                                gkSelected = (byte) ((gkSelected + 1) % this.gkChoices[this.gkQuestionIndex].length);
                            }
                        }
                        break;
                }
                repaint();

                // Elapsed frame time. Sleeping for the rest of 50 ms keeps the loop at no more
                // than 20 frames per second, while a slower frame starts the next one at once.
                lastFrameTime = System.currentTimeMillis() - lastFrameTime;

                if (lastFrameTime < 50L) {

                    Thread.sleep(50L - lastFrameTime);
                }

            } catch (Exception exception) {
                // An exception in one frame is printed, and the loop carries on with the next
                // frame.
                System.out.println("error in run:" + state);
                exception.printStackTrace();
            }

        }
    }

    /**
     * Randomly selects and starts the next question category to play.
     * Ends the game after 30 questions. Otherwise checks available categories,
     * clears current question data, and advances the selected mode.
     */
    private void chooseNextCategory() {
        boolean modeSelected = false;
        this.questionCount++;
        System.out.println("questionNooooo:" + questionCount);
        // The first call comes from setScreen(4) and each later one from a right answer, so a
        // count of 31 means the game ends on its thirtieth right answer.
        if (this.questionCount > 30) {

            this.action = 0;
            this.timer = 0;
            setScreen(3);
            return;
        }
        if (displayLines != null) {

            for (int i = 0; i < displayLines.length; i++) {

                displayLines[i] = null;
            }
        }
        displayLines = null;
        // Marks each mode that still has a question to move to. A mode not yet loaded counts as
        // available, and a loaded one stays available until its index reaches the last question;
        // -1 also counts, since it is below length - 1.
        byte[] available = new byte[4];
        byte availableCount = (byte) available.length;
        if (pugmarkQuestions == null || pugmarkQuestionIndex < pugmarkQuestions.length - 1) {
            available[0] = 1;
        }

        if (oddOneSprites == null || oddOneQuestionIndex < oddOneSprites.length - 1) {
            available[1] = 1;

        }

        if (countryQuestions == null || countryQuestionIndex < countryQuestions.length - 1) {
            available[2] = 1;

        }

        if (gkQuestions == null || gkQuestionIndex < gkQuestions.length - 1) {
            available[3] = 1;

        }

        for (byte slot = 0; slot < available.length; slot++) {
            if (available[slot] == 0) {
                availableCount--;

            }
        }

        if (availableCount > 0) {

            // pick chooses among the available modes only, counted in mode order. Example:
            // available {1, 0, 1, 1} gives availableCount 3; pick 1 passes mode 0, skips the
            // unavailable mode 1 and lands on mode 2.
            int pick = Math.abs(random.nextInt() % availableCount);
            byte chosen = 0;
            for (byte candidate = 0; candidate < available.length; candidate++) {
                if (available[candidate] == 1) {
                    if (pick == chosen) {
                        chosen = candidate;
                        modeSelected = true;
                        break;
                    }
                    chosen++;
                }
            }
            // KEY_NUM3, sent through processAction, either moves the chosen mode to its next
            // question or, if the mode has not started, loads it through setMode. With no mode
            // available, state and mode stay as they were.
            if (modeSelected) {
                state = 1;
                mode = chosen;
                System.out.println("CATEGORY_MODE:" + mode);
                action = KEY_NUM3;
                processAction();

            }
        }
        // Any key set while the category was prepared is discarded.
        action = 0;
    }

    
    /**
     * Processes user actions and updates game state accordingly.
     * Handles:
     * - Key presses
     * - Touch input
     * - Game mode transitions
     * - Score updates
     * - Screen navigation
     */
    private void processAction() {
        // Turns the pending action into a step for the current state, then clears it. In states 2
        // and 6, which have no case here, the action is left for later.
        switch (state) {
            case 0:
                this.menuScreen.handleKey(action);
                break;
            case 1:
                // KEY_NUM8 (key 8, Down, or a bottom-pad press) scores for scoreA, which is drawn
                // in the bottom score box. KEY_NUM2 scores for scoreB, which is drawn in the top
                // box.
                if (action == KEY_NUM8) {
                    switch (mode) {
                        case 0:

                            // A press counts only while the current question is unanswered. A
                            // right answer marks the question, so the other player can no longer
                            // score on it; a wrong one costs a point and leaves it open.
                            if (!pugmarkAnswered[pugmarkOrder[pugmarkQuestionIndex]]) {
                                state = 2;
                                feedbackTimer = 0;
                                // Right when the shown slide position equals the remapped answer
                                // position.
                                if (pugmarkAnswers[pugmarkOrder[pugmarkQuestionIndex]] == pugmarkSelected) {
                                    scoreA++;
                                    frameTick = 0;
                                    pugmarkAnswered[pugmarkOrder[pugmarkQuestionIndex]] = true;
                                    playerBFeedbackCorrect = 0;
                                    lastAnswerCorrect = true;
                                    midlet.playSound(1);
                                } else {
                                    scoreA--;
                                    playerBFeedbackWrong = 0;
                                    frameTick = 800;
                                    lastAnswerCorrect = false;
                                    midlet.playSound(0);
                                    midlet.vibrate();
                                }
                                this.timer = 0;
                            }
                            break;
                        case 1:

                            if (!oddOneAnswered[oddOneQuestionIndex]) {
                                state = 2;
                                feedbackTimer = 0;
                                // In odd-one mode, a press is right exactly when the current deal
                                // holds an odd image.
                                if (oddOneAnswerSlot[oddOneQuestionIndex] >= 0) {

                                    scoreA++;
                                    frameTick = 0;
                                    oddOneAnswered[oddOneQuestionIndex] = true;
                                    playerBFeedbackCorrect = 0;
                                    lastAnswerCorrect = true;
                                    midlet.playSound(1);
                                } else {
                                    scoreA--;
                                    playerBFeedbackWrong = 0;
                                    frameTick = 800;
                                    lastAnswerCorrect = false;
                                    midlet.playSound(0);
                                    midlet.vibrate();
                                }
                                this.timer = 0;
                            }
                            break;
                        case 2:

                            if (!countryAnswered[countryOrder[countryQuestionIndex]]) {
                                state = 2;
                                feedbackTimer = 0;
                                if (countryAnswers[countryOrder[countryQuestionIndex]] == countrySelected) {
                                    scoreA++;
                                    frameTick = 0;
                                    countryAnswered[countryOrder[countryQuestionIndex]] = true;
                                    playerBFeedbackCorrect = 0;
                                    midlet.playSound(1);
                                    lastAnswerCorrect = true;
                                } else {
                                    scoreA--;
                                    playerBFeedbackWrong = 0;
                                    frameTick = 800;
                                    lastAnswerCorrect = false;
                                    midlet.playSound(0);
                                    midlet.vibrate();
                                }
                                this.timer = 0;
                            }
                            break;

                        case 3:

                            if (!gkAnswered[gkQuestionIndex]) {
                                state = 2;
                                feedbackTimer = 0;
                                // Right when the shown choice's slot equals the slot where
                                // initGkChoices put the right answer.
                                if (gkCorrectIndex[gkQuestionIndex] == gkSelected) {
                                    scoreA++;
                                    frameTick = 0;
                                    gkAnswered[gkQuestionIndex] = true;
                                    playerBFeedbackCorrect = 0;
                                    midlet.playSound(1);
                                    lastAnswerCorrect = true;
                                } else {
                                    scoreA--;
                                    playerBFeedbackWrong = 0;
                                    frameTick = 800;
                                    midlet.playSound(0);
                                    midlet.vibrate();
                                    lastAnswerCorrect = false;
                                }
                                this.timer = 0;

                            }
                            break;

                        default:
                            break;
                    }

                } else if (action == KEY_NUM2) {
                    // The same checks for the top player, changing scoreB and the top-pad feedback
                    // markers.
                    switch (mode) {
                        case 0:

                            if (!pugmarkAnswered[pugmarkOrder[pugmarkQuestionIndex]]) {
                                state = 2;
                                feedbackTimer = 0;
                                if (pugmarkAnswers[pugmarkOrder[pugmarkQuestionIndex]] == pugmarkSelected) {
                                    scoreB++;
                                    frameTick = 0;
                                    pugmarkAnswered[pugmarkOrder[pugmarkQuestionIndex]] = true;
                                    playerAFeedbackCorrect = 0;
                                    lastAnswerCorrect = true;
                                    midlet.playSound(1);
                                } else {
                                    scoreB--;
                                    playerAFeedbackWrong = 0;
                                    frameTick = 800;
                                    lastAnswerCorrect = false;
                                    midlet.playSound(0);
                                    midlet.vibrate();
                                }
                                this.timer = 0;
                            }
                            break;
                        case 1:

                            if (!oddOneAnswered[oddOneQuestionIndex]) {
                                state = 2;
                                feedbackTimer = 0;
                                if (oddOneAnswerSlot[oddOneQuestionIndex] >= 0) {
                                    scoreB++;
                                    frameTick = 0;
                                    oddOneAnswered[oddOneQuestionIndex] = true;
                                    playerAFeedbackCorrect = 0;
                                    frameTick = 800;
                                    lastAnswerCorrect = true;
                                    midlet.playSound(1);
                                } else {
                                    scoreB--;
                                    playerAFeedbackWrong = 0;
                                    frameTick = 800;
                                    lastAnswerCorrect = false;
                                    midlet.playSound(0);
                                    midlet.vibrate();
                                }
                                this.timer = 0;
                            }
                            break;
                        case 2:

                            if (!countryAnswered[countryOrder[countryQuestionIndex]]) {
                                state = 2;
                                feedbackTimer = 0;
                                if (countryAnswers[countryOrder[countryQuestionIndex]] == countrySelected) {
                                    scoreB++;
                                    frameTick = 0;
                                    countryAnswered[countryOrder[countryQuestionIndex]] = true;
                                    playerAFeedbackCorrect = 0;
                                    lastAnswerCorrect = true;
                                    midlet.playSound(1);
                                } else {
                                    scoreB--;
                                    playerAFeedbackWrong = 0;
                                    frameTick = 800;
                                    lastAnswerCorrect = false;
                                    midlet.playSound(0);
                                    midlet.vibrate();
                                }
                                this.timer = 0;
                            }
                            break;

                        case 3:

                            if (!gkAnswered[gkQuestionIndex]) {
                                state = 2;
                                feedbackTimer = 0;
                                if (gkCorrectIndex[gkQuestionIndex] == gkSelected) {
                                    scoreB++;
                                    frameTick = 0;
                                    gkAnswered[gkQuestionIndex] = true;
                                    playerAFeedbackCorrect = 0;
                                    midlet.playSound(1);
                                    lastAnswerCorrect = true;
                                } else {
                                    scoreB--;
                                    playerAFeedbackWrong = 0;
                                    frameTick = 800;
                                    lastAnswerCorrect = false;
                                    midlet.playSound(0);
                                    midlet.vibrate();
                                }
                                this.timer = 0;

                            }
                            break;

                        default:
                            break;
                    }

                } else if (action == KEY_NUM6) {
                    // Mode 1 has no slide, so KEY_NUM6 is ignored there.
                    switch (mode) {
                        case 0:

                        case 2:

                        case 3:
                            // Starts a slide. timer is set to 0 so it can count the slide's
                            // offset, and run finishes the slide.
                            this.timer = 0;
                            state = 6;
                            break;
                    }


                }
                // Moves to the next question in the current mode and restarts the question's frame
                // count.
                if (this.action == KEY_NUM3) {
                    this.phaseTick = 0;
                    switch (mode) {
                        case 0:

                            System.out.println("pugMarkQuestionIndex:" + pugmarkQuestionIndex);
                            // A started mode advances unless it is already at its last question,
                            // in which case nothing changes. A mode not yet started, or not
                            // loaded, goes through setMode, which loads and shuffles it.
                            if (pugmarkQuestionIndex != -1 && pugmarkQuestions != null) {
                                if (pugmarkQuestionIndex < pugmarkQuestions.length - 1) {
                                    pugmarkQuestionIndex++;
                                    pugmarkSelected = 0;


                                    if (this.displayLines != null) {

                                        for (int i = 0; i < this.displayLines.length; i++) {
                                            this.displayLines[i] = null;

                                        }
                                    }
                                    displayLines = null;
                                    // Each new pugmark question also reshuffles the sprites and
                                    // remaps the answers, so the right position changes between
                                    // questions.
                                    initPugmarkAnswers();
                                    this.displayLines = BitmapFont.wrapText(
                                            this.pugmarkQuestions[this.pugmarkOrder[this.pugmarkQuestionIndex]], 0, QuizCanvas.screenWidth - 60);
                                    midlet.playSound(2);


                                }
                                break;
                            }

                            this.action = 0;
                            setMode((byte) 0);
                            break;

                        case 1:
                            System.out.println("oddOneQuestionIndex:" + oddOneQuestionIndex);

                            if (oddOneQuestionIndex != -1 && oddOneSprites != null) {

                                if (oddOneQuestionIndex < oddOneSprites.length - 1) {
                                    this.oddOneQuestionIndex++;
                                    // A new odd-one question deals fresh images, and the hint
                                    // lines are restored if displayLines was cleared.
                                    this.placeOddSprites(oddOneQuestionIndex);

                                    if (displayLines == null) {
                                        this.displayLines = new String[2];
                                    }

                                    this.displayLines[0] = this.oddOneHints[0];
                                    this.displayLines[1] = this.oddOneHints[1];
                                    midlet.playSound(2);


                                }
                                break;
                            }

                            this.action = 0;
                            setMode((byte) 1);
                            break;
                        case 2:
                            System.out.println("countryMapQuestIndex:" + countryQuestionIndex);
                            if (countryQuestionIndex != -1 && countryQuestions != null) {
                                if (countryQuestionIndex < countryQuestions.length - 1) {
                                    countryQuestionIndex++;

                                    countrySelected = 0;

                                    if (this.displayLines != null) {

                                        for (int i = 0; i < this.displayLines.length; i++) {
                                            this.displayLines[i] = null;

                                        }
                                    }
                                    displayLines = null;
                                    initCountryMapAnswers();
                                    this.displayLines = BitmapFont.wrapText(
                                            this.countryQuestions[this.countryOrder[this.countryQuestionIndex]], 0, QuizCanvas.screenWidth - 60);
                                    midlet.playSound(2);

                                }
                                break;
                            }

                            this.action = 0;
                            setMode((byte) 2);
                            break;
                        case 3:
                            System.out.println("gkQuestionIndex:" + gkQuestionIndex);

                            if (gkQuestionIndex != -1 && gkQuestions != null) {
                                if (gkQuestionIndex < gkQuestions.length - 1) {
                                    this.gkQuestionIndex++;
                                    this.gkSelected = 0;
                                    if (this.displayLines != null) {

                                        for (int i = 0; i < this.displayLines.length; i++) {
                                            this.displayLines[i] = null;

                                        }
                                    }
                                    displayLines = null;

                                    // Gk question text is taken straight by position, while the
                                    // pugmark and country modes go through their order arrays.
                                    this.displayLines = BitmapFont.wrapText(this.gkQuestions[this.gkQuestionIndex], 0, QuizCanvas.screenWidth - 60);

                                    midlet.playSound(2);
                                }
                                break;
                            }
                            action = 0;
                            setMode((byte) 3);
                            break;
                    }
                }
                this.action = 0;
                return;

            case 3:
                // The result screen ignores keys until timer passes 30, the same delay the touch
                // buttons keep.
                if (this.timer > 30) {
                    if (this.action == KEY_NUM5) {
                        if (this.menuChoice == 0) {
                            initGame();
                        } else if (this.menuChoice == 1) {
                            setScreen(0);
                        }
                        this.action = 0;

                    }
                }
                this.action = 0;
                return;
            case 4:
                // After 20 frames, KEY_NUM5, from a touch release or the fire key, releases the
                // tutorial text and starts play. setScreen(1) has no case of its own, so it only
                // sets state.
                if (this.timer > 20) {
                    if (this.action == KEY_NUM5) {
                        if (this.tutorialLines != null) {

                            this.tutorialLines[0] = null;
                            this.tutorialLines[1] = null;
                            this.tutorialLines = null;
                        }
                        this.setScreen(1);
                    }
                }
                break;
            default:
                return;
        }
        this.action = 0;
    }
    
 /**
 * Draws the main gameboard including:
 * - Question display
 * - Answer options
 * - Score information
 * - Button states
 * - Visual feedback
 */
private void drawGameBoard() {
        // The menu's splash image is the board background, with both pads drawn over it.
        graphics.drawImage(this.menuScreen.splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        topPad.paint(graphics);
        bottomPad.paint(graphics);
        // During feedback, the right or wrong overlay covers the pad of the player who answered.
        if (state == 2) {


            if (playerBFeedbackCorrect >= 0) {
                graphics.drawImage(bottomRightImage, bottomPad.x, bottomPad.y, Graphics.TOP | Graphics.LEFT);
            }
            if (playerAFeedbackCorrect >= 0) {
                graphics.drawImage(topRightImage, topPad.x, topPad.y, Graphics.TOP | Graphics.LEFT);

            }
            if (playerBFeedbackWrong >= 0) {
                graphics.drawImage(bottomWrongImage, bottomPad.x, bottomPad.y, Graphics.TOP | Graphics.LEFT);

            }
            if (playerAFeedbackWrong >= 0) {

                graphics.drawImage(topWrongImage, topPad.x, topPad.y, Graphics.TOP | Graphics.LEFT);
            }

        }

        // The two question panels are centred 130 pixels from the top and bottom edges, at y 130
        // and y 510.
        graphics.drawImage(questionTopImage, QuizCanvas.screenWidth >> 1, 130, Graphics.HCENTER | Graphics.VCENTER);
        graphics.drawImage(questionBottomImage, QuizCanvas.screenWidth >> 1, QuizCanvas.screenHeight - 130, Graphics.HCENTER | Graphics.VCENTER);

        if (state == 2) {

            if (playerBFeedbackCorrect >= 0) {
                graphics.drawImage(imgRightImages[0], QuizCanvas.screenWidth >> 1, bottomPad.y + 21, Graphics.HCENTER | Graphics.VCENTER);
            }

            if (playerAFeedbackCorrect >= 0) {

                graphics.drawImage(imgRightImages[1], QuizCanvas.screenWidth >> 1, topPad.y + 94, Graphics.HCENTER | Graphics.VCENTER);
            }

            if (playerBFeedbackWrong >= 0) {

                graphics.drawImage(imgWrongImages[0], QuizCanvas.screenWidth >> 1, bottomPad.y + 28, Graphics.HCENTER | Graphics.VCENTER);
            }

            if (playerAFeedbackWrong >= 0) {

                graphics.drawImage(imgWrongImages[1], QuizCanvas.screenWidth >> 1, topPad.y + 91, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
        // Touch-to-start shows only the board frame, with any tutorial text that paint adds, and
        // not the question itself.
        if (state == 4) {
            return;
        }
        switch (mode) {
            case 0:
                if (state == 6) {

                    // During a slide, the clip keeps the moving images 25 pixels inside each edge.
                    // The current choice moves left by timer pixels, while the next one starts a
                    // full screen width to the right and follows it in.
                    this.graphics.setClip(25, 0, QuizCanvas.screenWidth - 50, QuizCanvas.screenHeight);

                    // TRANS_NONE draws the bottom copy upright. TRANS_ROT180 turns the top copy
                    // for the player opposite.
                    this.pugmarkSprites[this.spriteOrder[this.pugmarkSelected]].setTransform(Sprite.TRANS_NONE);

                    this.pugmarkSprites[this.spriteOrder[this.pugmarkSelected]].setPosition(-timer
                            + ((QuizCanvas.screenWidth - this.pugmarkSprites[this.spriteOrder[this.pugmarkSelected]].getWidth()) >> 1),
                            QuizCanvas.screenHeight - 192 - 5 - this.pugmarkSprites[this.spriteOrder[this.pugmarkSelected]].getHeight());

                    this.pugmarkSprites[this.spriteOrder[this.pugmarkSelected]].paint(this.graphics);

                    this.pugmarkSprites[this.spriteOrder[this.pugmarkSelected]].setTransform(Sprite.TRANS_ROT180);

                    this.pugmarkSprites[this.spriteOrder[this.pugmarkSelected]].setPosition(-timer
                            + ((QuizCanvas.screenWidth - this.pugmarkSprites[this.spriteOrder[this.pugmarkSelected]].getWidth()) >> 1), 197);

                    this.pugmarkSprites[this.spriteOrder[this.pugmarkSelected]].paint(this.graphics);


                    this.pugmarkSprites[this.spriteOrder[(this.pugmarkSelected + 1) % this.pugmarkSprites.length]].setTransform(Sprite.TRANS_NONE);

                    this.pugmarkSprites[this.spriteOrder[(this.pugmarkSelected + 1) % this.pugmarkSprites.length]].setPosition(QuizCanvas.screenWidth - timer
                            + ((QuizCanvas.screenWidth - this.pugmarkSprites[this.spriteOrder[(this.pugmarkSelected + 1) % this.pugmarkSprites.length]].getWidth()) >> 1),
                            QuizCanvas.screenHeight - 192 - 5 - this.pugmarkSprites[this.spriteOrder[(this.pugmarkSelected + 1) % this.pugmarkSprites.length]].getHeight());

                    this.pugmarkSprites[this.spriteOrder[(this.pugmarkSelected + 1) % this.pugmarkSprites.length]].paint(this.graphics);

                    this.pugmarkSprites[this.spriteOrder[(this.pugmarkSelected + 1) % this.pugmarkSprites.length]].setTransform(Sprite.TRANS_ROT180);

                    this.pugmarkSprites[this.spriteOrder[(this.pugmarkSelected + 1) % this.pugmarkSprites.length]].setPosition(QuizCanvas.screenWidth - timer
                            + ((QuizCanvas.screenWidth - this.pugmarkSprites[this.spriteOrder[(this.pugmarkSelected + 1) % this.pugmarkSprites.length]].getWidth()) >> 1), 197);

                    this.pugmarkSprites[this.spriteOrder[(this.pugmarkSelected + 1) % this.pugmarkSprites.length]].paint(this.graphics);

                    this.graphics.setClip(0, 0, QuizCanvas.screenWidth, QuizCanvas.screenHeight);
                } else {

                    this.pugmarkSprites[this.spriteOrder[this.pugmarkSelected]].setTransform(Sprite.TRANS_NONE);
                    this.pugmarkSprites[this.spriteOrder[this.pugmarkSelected]].setPosition(

                            (QuizCanvas.screenWidth - this.pugmarkSprites[this.spriteOrder[this.pugmarkSelected]].getWidth()) >> 1,
                            QuizCanvas.screenHeight - 192 - 5 - this.pugmarkSprites[this.spriteOrder[this.pugmarkSelected]].getHeight());

                    this.pugmarkSprites[this.spriteOrder[this.pugmarkSelected]].paint(this.graphics);
                    this.pugmarkSprites[this.spriteOrder[this.pugmarkSelected]].setTransform(Sprite.TRANS_ROT180);
                    this.pugmarkSprites[this.spriteOrder[this.pugmarkSelected]].setPosition(

                            (QuizCanvas.screenWidth - this.pugmarkSprites[this.spriteOrder[this.pugmarkSelected]].getWidth()) >> 1, 197);

                    this.pugmarkSprites[this.spriteOrder[this.pugmarkSelected]].paint(this.graphics);
                }

                // Bottom lines stack downward from a centred start. The top copies use reversed
                // text and reversed line order, with line i placed (n - 1 - i) steps down, so the
                // lines run in order for the player opposite.
                if (displayLines != null) {
                    for (int i = 0; i < displayLines.length; i++) {
                        bitmapFont.drawTextInFont(displayLines[i], graphics,
                                30, QuizCanvas.screenHeight - 192 + (95 - displayLines.length * bitmapFont.cellSize[1] >> 1) + i * (bitmapFont.cellSize[1] + 2), 0,
                                QuizCanvas.screenWidth - 60, 1);
                        bitmapFont.drawTextInFont(reverseString(displayLines[i]), graphics,
                                30, +106 + (95 - displayLines.length * (bitmapFont.cellSize[1] + 2) >> 1) + (displayLines.length - 1) * (bitmapFont.cellSize[1] + 2) - i * (bitmapFont.cellSize[1] + 2), 1,
                                QuizCanvas.screenWidth - 60, 1);
                  

                    }

                }
                break;
            case 1:
                // Odd one: four 72-pixel cells start at x 32, with each image centred in its cell;
                // for cell 2 and a 50-wide image, x = 32 + 144 + 11 = 187. Bottom copies sit at y
                // 358 and the rotated top copies at y 212.
                for (byte b = 0; b < 4; b++) {

                    this.oddOneSprites[this.oddOneQuestionIndex][b].setTransform(Sprite.TRANS_NONE);
                    this.oddOneSprites[this.oddOneQuestionIndex][b].setPosition(32 + b * 72 + (72 - this.oddOneSprites[this.oddOneQuestionIndex][b].getWidth() >> 1), QuizCanvas.screenHeight - 192 - 90);
                    this.oddOneSprites[this.oddOneQuestionIndex][b].paint(this.graphics);
                    this.oddOneSprites[this.oddOneQuestionIndex][b].setTransform(Sprite.TRANS_ROT180);
                    this.oddOneSprites[this.oddOneQuestionIndex][b].setPosition(32 + b * 72 + (72 - this.oddOneSprites[this.oddOneQuestionIndex][b].getWidth() >> 1), 197 + 15);
                    this.oddOneSprites[this.oddOneQuestionIndex][b].paint(this.graphics);
                }

                if (displayLines != null) {
                    for (int i = 0; i < displayLines.length; i++) {
                        bitmapFont.drawTextInFont(displayLines[i], graphics,
                                30, QuizCanvas.screenHeight - 192 + (95 - displayLines.length * (bitmapFont.cellSize[1] + 2) >> 1) + i * (bitmapFont.cellSize[1] + 2), 0, QuizCanvas.screenWidth - 60, 1);
                        bitmapFont.drawTextInFont(reverseString(displayLines[i]), graphics,
                                30, 106 + (95 - displayLines.length * (bitmapFont.cellSize[1] + 2) >> 1) + (displayLines.length - 1) * (bitmapFont.cellSize[1] + 2) - i * (bitmapFont.cellSize[1] + 2), 1,
                                QuizCanvas.screenWidth - 60, 1);

                    }
                }
                break;
            case 2:
                if (state == 6) {

                    this.graphics.setClip(25, 0, QuizCanvas.screenWidth - 50, QuizCanvas.screenHeight);
                    this.countryMapSprites[this.countryMapOrder[this.countrySelected]].setTransform(Sprite.TRANS_NONE);
                    this.countryMapSprites[this.countryMapOrder[this.countrySelected]].setPosition(-timer
                            + ((QuizCanvas.screenWidth - this.countryMapSprites[this.countryMapOrder[this.countrySelected]].getWidth()) >> 1),
                            QuizCanvas.screenHeight - 192 - 5 - this.countryMapSprites[this.countryMapOrder[this.countrySelected]].getHeight());
                    this.countryMapSprites[this.countryMapOrder[this.countrySelected]].paint(this.graphics);

                    this.countryMapSprites[this.countryMapOrder[this.countrySelected]].setTransform(Sprite.TRANS_ROT180);
                    this.countryMapSprites[this.countryMapOrder[this.countrySelected]].setPosition(-timer
                            + ((QuizCanvas.screenWidth - this.countryMapSprites[this.countryMapOrder[this.countrySelected]].getWidth()) >> 1),
                            197);
                    this.countryMapSprites[this.countryMapOrder[this.countrySelected]].paint(this.graphics);

                    this.countryMapSprites[this.countryMapOrder[(this.countrySelected + 1) % this.countryMapSprites.length]].setTransform(Sprite.TRANS_NONE);
                    this.countryMapSprites[this.countryMapOrder[(this.countrySelected + 1) % this.countryMapSprites.length]].setPosition(QuizCanvas.screenWidth - timer
                            + ((QuizCanvas.screenWidth - this.countryMapSprites[this.countryMapOrder[(this.countrySelected + 1) % this.countryMapSprites.length]].getWidth()) >> 1),
                            QuizCanvas.screenHeight - 192 - 5 - this.countryMapSprites[this.countryMapOrder[(this.countrySelected + 1) % this.countryMapSprites.length]].getHeight());
                    this.countryMapSprites[this.countryMapOrder[(this.countrySelected + 1) % this.countryMapSprites.length]].paint(this.graphics);

                    this.countryMapSprites[this.countryMapOrder[(this.countrySelected + 1) % this.countryMapSprites.length]].setTransform(Sprite.TRANS_ROT180);
                    this.countryMapSprites[this.countryMapOrder[(this.countrySelected + 1) % this.countryMapSprites.length]].setPosition(QuizCanvas.screenWidth - timer
                            + ((QuizCanvas.screenWidth - this.countryMapSprites[this.countryMapOrder[(this.countrySelected + 1) % this.countryMapSprites.length]].getWidth()) >> 1),
                            197);
                    this.countryMapSprites[this.countryMapOrder[(this.countrySelected + 1) % this.countryMapSprites.length]].paint(this.graphics);

                    this.graphics.setClip(0, 0, QuizCanvas.screenWidth, QuizCanvas.screenHeight);
                } else {
                    this.countryMapSprites[this.countryMapOrder[this.countrySelected]].setTransform(Sprite.TRANS_NONE);
                    this.countryMapSprites[this.countryMapOrder[this.countrySelected]].setPosition((QuizCanvas.screenWidth - this.countryMapSprites[this.countryMapOrder[this.countrySelected]].getWidth()) >> 1,
                            QuizCanvas.screenHeight - 192 - 5 - this.countryMapSprites[this.countryMapOrder[this.countrySelected]].getHeight());
                    this.countryMapSprites[this.countryMapOrder[this.countrySelected]].paint(this.graphics);

                    this.countryMapSprites[this.countryMapOrder[this.countrySelected]].setTransform(Sprite.TRANS_ROT180);
                    this.countryMapSprites[this.countryMapOrder[this.countrySelected]].setPosition((QuizCanvas.screenWidth - this.countryMapSprites[this.countryMapOrder[this.countrySelected]].getWidth()) >> 1,
                            197);
                    this.countryMapSprites[this.countryMapOrder[this.countrySelected]].paint(this.graphics);
                }

                if (displayLines != null) {

                    for (int i = 0; i < displayLines.length; i++) {
                        bitmapFont.drawTextInFont(displayLines[i], graphics,
                                30, QuizCanvas.screenHeight - 192 + (95 - displayLines.length * (bitmapFont.cellSize[1] + 2) >> 1) + i * (bitmapFont.cellSize[1] + 2), 0, QuizCanvas.screenWidth - 60, 1);
                        bitmapFont.drawTextInFont(reverseString(displayLines[i]), graphics,
                                30, +106 + (95 - displayLines.length * (bitmapFont.cellSize[1] + 2) >> 1) + (displayLines.length - 1) * (bitmapFont.cellSize[1] + 2) - i * (bitmapFont.cellSize[1] + 2), 1,
                                QuizCanvas.screenWidth - 60, 1);
                    

                    }
                }
                break;
            case 3:

               
            if (state == 6) {

                this.graphics.setClip(25, 0, QuizCanvas.screenWidth - 50, QuizCanvas.screenHeight);
                // Gk: the shown choice's text is drawn at y 380 for the bottom player and reversed
                // at y 245 for the top one, and it slides the same way the images do in the other
                // modes.
                bitmapFont.drawTextInFont(this.gkChoices[this.gkQuestionIndex][this.gkSelected], this.graphics, -timer + 30, QuizCanvas.screenHeight - 260, 0, QuizCanvas.screenWidth - 60, 1);
                bitmapFont.drawTextInFont(reverseString(this.gkChoices[this.gkQuestionIndex][this.gkSelected]), this.graphics, -timer + 30, 245, 1, QuizCanvas.screenWidth - 60, 1);

                bitmapFont.drawTextInFont(this.gkChoices[this.gkQuestionIndex][(this.gkSelected + 1) % this.gkChoices[this.gkQuestionIndex].length], this.graphics,
                        -timer + QuizCanvas.screenWidth + 30, QuizCanvas.screenHeight - 260, 0, QuizCanvas.screenWidth - 60, 1);
                bitmapFont.drawTextInFont(reverseString(this.gkChoices[this.gkQuestionIndex][(this.gkSelected + 1) % this.gkChoices[this.gkQuestionIndex].length]), this.graphics,
                        -timer + QuizCanvas.screenWidth + 30, 245, 1, QuizCanvas.screenWidth - 60, 1);
                this.graphics.setClip(0, 0, QuizCanvas.screenWidth, QuizCanvas.screenHeight);
            } else {
                bitmapFont.drawTextInFont(this.gkChoices[this.gkQuestionIndex][this.gkSelected], this.graphics,
                        30, QuizCanvas.screenHeight - 260, 0, QuizCanvas.screenWidth - 60, 1);
                bitmapFont.drawTextInFont(reverseString(this.gkChoices[this.gkQuestionIndex][this.gkSelected]), this.graphics,
                        30, 245, 1, QuizCanvas.screenWidth - 60, 1);
            }


            if (displayLines != null) {
                for (int i = 0; i < displayLines.length; i++) {
                    // Gk question lines sit 10 pixels lower at the bottom, and 10 pixels higher at
                    // the top, than in the other modes, which leaves room for the choice text.
                    bitmapFont.drawTextInFont(displayLines[i], this.graphics,
                            30, QuizCanvas.screenHeight - 182 + (95 - displayLines.length * (bitmapFont.cellSize[1] + 2) >> 1) + i * (bitmapFont.cellSize[1] + 2), 0, QuizCanvas.screenWidth - 60, 1);
                    bitmapFont.drawTextInFont(reverseString(displayLines[i]), this.graphics, 30,
                            96 + (95 - displayLines.length * (bitmapFont.cellSize[1] + 2) >> 1) + (displayLines.length - 1) * (bitmapFont.cellSize[1] + 2) - i * (bitmapFont.cellSize[1] + 2), 1,
                            QuizCanvas.screenWidth - 60, 1);
                }

            }
            break;
    }

    // The bottom score box at (20, 580) holds scoreA. The top box, placed against the right edge
    // at y 10, holds scoreB, drawn reversed for the top player.
    this.graphics.drawImage(scoreBoxImage, 20, QuizCanvas.screenHeight - 60, Graphics.TOP | Graphics.LEFT);
    bitmapFont.drawText("" + scoreA, graphics,
            20, QuizCanvas.screenHeight - 55 + (scoreBoxImage.getHeight() - (bitmapFont.cellSize[1] + 2) >> 1), 0, scoreBoxImage.getWidth(), 1);

    this.graphics.drawImage(scoreBoxImage, QuizCanvas.screenWidth - 20 - scoreBoxImage.getWidth(), 10, Graphics.TOP | Graphics.LEFT);

    bitmapFont.drawTextInFont(reverseString("" + scoreB), graphics,
            QuizCanvas.screenWidth - 20 - scoreBoxImage.getWidth(), 10 + (scoreBoxImage.getHeight() - (bitmapFont.cellSize[1] + 2) >> 1), 1, scoreBoxImage.getWidth(), 1);

    // The reversed label near the top edge faces the top player, and the upright one at y 600
    // faces the bottom player.
    bitmapFont.drawTextInFont(reverseString("PLAYER A"), graphics, 0, 15, 1, QuizCanvas.screenWidth, 1);
    bitmapFont.drawTextInFont("PLAYER B", graphics, 0, QuizCanvas.screenHeight - 40, 0, QuizCanvas.screenWidth, 1);
    menuButton.paint(graphics);
}

    
    /**
     * Utility method to reverse a string (used for mirrored display).
     * 
     * @param input The string to reverse
     * @return The reversed string
     */
    private static String reverseString(String input) {
        // Builds the copy one character at a time from the end. An empty string gives an empty
        // string, and the input must not be null, since its length is read.
        String reversed = "";
        for (int i = input.length() - 1; i >= 0; i--) {
            reversed += input.charAt(i);
        }
        return reversed;
    }
    
/**
 * Custom paint method for the game canvas.
 * Handles drawing various game states:
 * - Menu screens
 * - Game board
 * - Transition animations
 * - Game over screen
 * 
 * @param graphics The graphics context to draw with
 */
public final void paint(Graphics graphics) {
    // Kept in the field so that drawGameBoard and the other helpers draw on the same context.
    this.graphics = graphics;
    this.graphics.setFont(Fonts.largeFont);
    switch (state) {
    case 0:
        MenuScreen screen = this.menuScreen;
        Graphics g = this.graphics;
        g.setFont(screen.font);

        // Menu drawing follows the menu screen's own state, and the pads are drawn behind every
        // menu page except the splash.
        switch (screen.state) {
        case 0: // State 0 - Initial splash screen or animation

            // The logo shows on white while timer is below 40. The splash image follows until run
            // switches to the main menu after timer passes 60.
            if (timer < 40) {
                // Draw white background
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, screen.screenWidth, screen.screenHeight);

                // Draw logo in center
                g.drawImage(screen.logoImage,
                    screen.screenWidth  >> 1,
                    screen.screenHeight >> 1,
                    Graphics.HCENTER | Graphics.VCENTER);
            } else {
                // Draw splash screen after initial delay
                g.drawImage(screen.splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            }

            break;
            
        case 1: // State 1 - Main menu

            // Draw background
            g.drawImage(screen.splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);

            // Draw navigation pads
            topPad.paint(g);
            bottomPad.paint(g);

            // Draw menu background
            g.drawImage(screen.menuBackground,
                screen.screenWidth  >> 1,
                screen.screenHeight >> 1,
                Graphics.HCENTER | Graphics.VCENTER);

            // Draw game title
            g.drawImage(screen.gameNameImage,
                screen.screenWidth >> 1,
                135,
                Graphics.HCENTER | Graphics.VCENTER);

            // Draw menu buttons
            if (screen.continueEnabled) {
                screen.continueButton.paint(g);
            }
            screen.playButton.paint(g);
            screen.optionButton.paint(g);
            screen.helpButton.paint(g);
            screen.aboutButton.paint(g);
            screen.exitButton.paint(g);

            break;
            
        case 2: // State 2 - Settings screen
            // Draw same base screen as main menu
            g.drawImage(screen.splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            topPad.paint(g);
            bottomPad.paint(g);
            g.drawImage(screen.menuBackground,
                screen.screenWidth  >> 1,
                screen.screenHeight >> 1,
                Graphics.HCENTER | Graphics.VCENTER);

            // Draw settings title
            g.drawImage(screen.headingOptionsImage,
                screen.screenWidth >> 1,
                130,
                Graphics.HCENTER | Graphics.VCENTER);

            // Draw sound controls
            if (screen.soundOn) {
                screen.soundOnButton.paint(g);
            } else {
                screen.soundOffButton.paint(g);
            }
            // Draw vibration controls
            if (screen.vibrateOn) {
                screen.vibrateOnButton.paint(g);
            } else {
                screen.vibrateOffButton.paint(g);
            }
            // Draw home button
            screen.homeButton.paint(g);

            break;
            
        case 3: // State 3 - Help screen

            // Draw same base screen
            g.drawImage(screen.splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            topPad.paint(g);
            bottomPad.paint(g);
            g.drawImage(screen.menuBackground,
                screen.screenWidth  >> 1,
                screen.screenHeight >> 1,
                Graphics.HCENTER | Graphics.VCENTER);

            // Draw help title
            g.drawImage(screen.headingHelpImage,
                screen.screenWidth >> 1,
                130,
                Graphics.HCENTER | Graphics.VCENTER);

            // Set clip for help text
            g.setClip(screen.helpPanel.x,
                     screen.helpPanel.y,
                     screen.helpPanel.width,
                     screen.helpPanel.height);

            // Draw scrolling help text
            g.drawImage(screen.helpTextImage,
                screen.helpPanel.labelX,
                screen.helpPanel.labelY,
                Graphics.TOP | Graphics.LEFT);

            // Reset clip
            g.setClip(0, 0, screen.screenWidth, screen.screenHeight);

            // Draw scroll indicators if needed
            if (screen.helpPanel.labelY < screen.helpPanel.y) {
                // Shown once the text has been dragged up past the panel's top.
                g.drawImage(screen.upArrowImage,
                    screen.screenWidth >> 1,
                    screen.screenHeight - 34,
                    Graphics.HCENTER | Graphics.VCENTER);
            }
            // Shown while text remains below the panel. Example: for panel y 200, height 300 and
            // text 500 high, the arrow shows while labelY is above 0 and hides at labelY 0, the
            // lowest value pointerDragged allows.
            if (screen.helpPanel.labelY + (screen.helpTextImage.getHeight() - screen.helpPanel.height) > screen.helpPanel.y) {
                g.drawImage(screen.downArrowImage,
                    screen.screenWidth >> 1,
                    screen.screenHeight - 21,
                    Graphics.HCENTER | Graphics.VCENTER);
            }

            // Draw home button
            screen.homeButton.paint(g);

            break;
            
        case 4: // State 4 - About screen
            // Draw same base screen
            g.drawImage(screen.splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            topPad.paint(g);
            bottomPad.paint(g);
            g.drawImage(screen.menuBackground,
                screen.screenWidth  >> 1,
                screen.screenHeight >> 1,
                Graphics.HCENTER | Graphics.VCENTER);

            // Draw about title
            g.drawImage(screen.headingAboutImage,
                screen.screenWidth >> 1,
                130,
                Graphics.HCENTER | Graphics.VCENTER);

            // Draw about logo if available
            if (screen.aboutLogo != null) {
                g.drawImage(screen.aboutLogo,
                    screen.screenWidth >> 1,
                    (screen.screenHeight >> 1) + 10,
                    Graphics.HCENTER | Graphics.VCENTER);
            }

            // Draw home button
            screen.homeButton.paint(g);
            break;
            
    }
        return;
        
    case 1: // Question in play
    case 2: // Answer feedback
    case 4: // Touch to start
    case 6: // Sliding to the next choice
        this.drawGameBoard();
        // On the touch-to-start screen, the first question of a game also gets tutorial text near
        // each pad, under the touch-to-start image, which is drawn last.
        if (state == 4) {
            if (this.questionCount == 1) {
                if (this.tutorialLines != null) {
                    for (int i = 0; i < this.tutorialLines.length; i++) {
                        bitmapFont.drawTextInFont(this.tutorialLines[i], this.graphics,
                                30, QuizCanvas.screenHeight - 176 + (95 - this.tutorialLines.length * (bitmapFont.cellSize[1] + 2) >> 1) + i
                                * (bitmapFont.cellSize[1] + 2), 0, QuizCanvas.screenWidth - 60, 1);
                        bitmapFont.drawTextInFont(reverseString(this.tutorialLines[i]), this.graphics,
                                30, 90 + (95 - this.tutorialLines.length * (bitmapFont.cellSize[1] + 2) >> 1)
                                + (this.tutorialLines.length - 1) * (bitmapFont.cellSize[1] + 2) - i
                                * (bitmapFont.cellSize[1] + 2), 1, QuizCanvas.screenWidth - 60, 1);
                    }

                }
            }
            this.graphics.drawImage(this.touchToStartImage, QuizCanvas.screenWidth >> 1, QuizCanvas.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);

            return;
        }

        break;

       case 3:
        // For the first frames of the result screen, the final board stays visible; the result
        // page replaces it once timer reaches 20.
        if (this.timer < 20) {
            this.drawGameBoard();
            return;
        }
        this.graphics.drawImage(this.menuScreen.splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        this.topPad.paint(this.graphics);
        this.bottomPad.paint(this.graphics);
        this.graphics.drawImage(this.scoreTextImage, QuizCanvas.screenWidth >> 1, 142, Graphics.HCENTER | Graphics.VCENTER);
        this.graphics.drawImage(this.player0Image, QuizCanvas.screenWidth >> 1, 209, Graphics.HCENTER | Graphics.VCENTER);

        // The upper half shows the top player's scoreB with its verdict, and the lower half shows
        // scoreA. Each verdict comes from comparing the two scores, so both halves show a tie when
        // they are equal.
        if (this.scoreB > this.scoreA) {
            this.graphics.drawImage(this.youWonImage, QuizCanvas.screenWidth >> 1, 241, Graphics.HCENTER | Graphics.VCENTER);
        } else if (this.scoreB == this.scoreA) {
            this.graphics.drawImage(this.youTieImage, QuizCanvas.screenWidth >> 1, 241, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            this.graphics.drawImage(this.youLoseImage, QuizCanvas.screenWidth >> 1, 241, Graphics.HCENTER | Graphics.VCENTER);
        }

        bitmapFont.drawText("" + this.scoreB, this.graphics,
                0, 276, 0, QuizCanvas.screenWidth, 1);

        this.graphics.drawImage(this.lineImage, QuizCanvas.screenWidth >> 1, 317, Graphics.HCENTER | Graphics.VCENTER);
        this.graphics.drawImage(this.player1Image, QuizCanvas.screenWidth >> 1, 359, Graphics.HCENTER | Graphics.VCENTER);

        if (this.scoreA > this.scoreB) {
            this.graphics.drawImage(this.youWonImage, QuizCanvas.screenWidth >> 1, 391, Graphics.HCENTER | Graphics.VCENTER);
        } else if (this.scoreA == this.scoreB) {
            this.graphics.drawImage(this.youTieImage, QuizCanvas.screenWidth >> 1, 391, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            this.graphics.drawImage(this.youLoseImage, QuizCanvas.screenWidth >> 1, 391, Graphics.HCENTER | Graphics.VCENTER);
        }

        bitmapFont.drawText("" + this.scoreA, this.graphics,
                0, 426, 0, QuizCanvas.screenWidth, 1);
        this.playAgainButton.paint(this.graphics);
        this.menuButton.paint(this.graphics);
        break;
            
        default:
            break;
    }
}
    
/**
 * Handles key press events on the game canvas.
 * 
 * @param keyCode The code of the key that was pressed
 */
protected final void keyPressed(int keyCode) {
    // Left Soft Key handling
    if (Math.abs(keyCode) == leftSoftKey) {
        // Negative soft-key codes match too, because only the absolute value is compared.
        this.action = leftSoftKey;
        return;
    }
    
    // Right Soft Key handling  
    if (Math.abs(keyCode) == rightSoftKey) {
        this.action = rightSoftKey;
        return;
    }
    
    // Direct key code handling with early returns
    if (keyCode == KEY_NUM2) {
        // Digit, star and pound codes are stored as they are. They are checked before game
        // actions, so a digit key that also maps to a game action is taken as the digit.
        action = KEY_NUM2;
        return;
    }
    
    if (keyCode == KEY_NUM1) {
        action = KEY_NUM1;
        return;
    }
    
    if (keyCode == KEY_NUM3) {
        action = KEY_NUM3;
        return;
    }
    
    if (keyCode == KEY_NUM4) {
        action = KEY_NUM4;
        return;
    }
    
    if (keyCode == KEY_NUM5) {
        action = KEY_NUM5;
        return;
    }
    
    if (keyCode == KEY_NUM6) {
        action = KEY_NUM6;
        return;
    }
    
    if (keyCode == KEY_NUM8) {
        action = KEY_NUM8;
        return;
    }
    
    if (keyCode == KEY_STAR) {
        action = KEY_STAR;
        return;
    }
    
    if (keyCode == KEY_POUND) {
        action = KEY_POUND;
        return;
    }

    // Game action handling
    switch (getGameAction(keyCode)) {
    // Each game action is mapped onto a digit, so the rest of the code only handles digit codes.
    case FIRE:
        keyPressed(KEY_NUM5);
        return;
    default:
        return;
    case UP:
        // The recursive call stores the digit through the checks above, so UP answers for the top
        // player and DOWN for the bottom one, the same as keys 2 and 8.
        keyPressed(KEY_NUM2);
        return;
    case LEFT:
        keyPressed(KEY_NUM4);
        return;
    case RIGHT:
        keyPressed(KEY_NUM6);
        return;
    case DOWN:
        keyPressed(KEY_NUM8);
        return;
    }
}

    
    
/**
 * Only a question in play sends the game to the menu with Continue enabled. In feedback, slide or
 * result states nothing happens here, and the run loop keeps going while the canvas is hidden.
 */
protected final void hideNotify() {
    // Check if game is in question answering state (state 1)
    if (this.state == 1) {
        // Stop any currently playing sounds
        this.midlet.stopSound();        
        // Enable menu continue option
        this.menuScreen.continueEnabled = true;
        // Return to main menu screen
        this.setScreen(0);
    }
}    
    /**
     * Handles key release events on the game canvas.
     * 
     * @param keyCode The code of the key that was released
     */
    protected final void keyReleased(int keyCode) 
    {
        // Releasing any key drops the pending action. A key therefore takes effect only if a frame
        // consumes it while it is held, unless it is sent straight to processAction.
        this.action = 0;
    }    

    /**
     * Handles key repeat events on the game canvas.
     * Delegates to the standard key press handler.
     * 
     * @param keyCode The code of the repeated key
     */
    protected final void keyRepeated(int keyCode) 
    {
        // A held key keeps setting action again, so it can act on later frames too.
        this.keyPressed(keyCode);
    }
    
    
    //<editor-fold defaultstate="collapsed" desc="Touch Events Methods">


    /**
     * Reads the Nokia pointer number of the current touch event.
     * Returns 0 when the property is not available.
     * 
     * @return The pointer number
     */
    private static int getPointerNumber() {
        // Without the property, every touch reports pointer 0, so both pads are then claimed and
        // released under the same number.
        int index = 0;
        String str = System.getProperty("com.nokia.pointer.number");
        if (str != null) {
            index = Integer.parseInt(str);
        }
        return index;
    }
    
/**
 * Handles touch screen press events for different game states.
 * Processes button selections and player input based on current game state.
 * 
 * @param x The x-coordinate of the touch
 * @param y The y-coordinate of the touch
 */
protected final void pointerPressed(int x, int y) {
    // Read before the switch, because processGamePointerPress uses it to tell touches apart.
    int pointerNumber = getPointerNumber();
    switch (state) {
    case 0:
        processMenuPointerPress(menuScreen, y, x);
        break;
    // The menu button is checked first; a press on it does not reach the pads.
    case 1:
        // Check if menu button was pressed first
        if (!menuButton.checkPress(x, y)) {
            processGamePointerPress(y, x, pointerNumber);
        }
        break;
    // The result buttons react only once timer passes 30, matching the key delay in processAction;
    // play again is checked before the menu button.
    case 3:
        // Handle game completion state checks
        if (timer > 30) {
            // Only check if playAgain wasn't pressed
            if (!playAgainButton.checkPress(x, y)) {
                menuButton.checkPress(x, y);
            }
        }
        break;
    // Touch-to-start waits for the release, which pointerReleased turns into KEY_NUM5.
    case 4:
        break;
    }
}

    
    /**
 * Handles touch screen release events and processes game actions based on different states.
 * Manages menu navigation, game interactions, and the game over screen.
 * 
 * @param x The x-coordinate of the release point
 * @param y The y-coordinate of the release point
 */
    protected final void pointerReleased(int x, int y) {
    getPointerNumber();
    // Any pending key action is dropped before the release is handled.
    this.action = 0;

    switch (state) {
        case 0: // Main menu state
            this.menuScreen.handlePress(x, y);
            break;

        case 1: // Gameplay state
            // Releasing on the menu button leaves the game with Continue enabled on the menu. Any
            // other release frees both pad claims at once.
            if (menuButton.checkRelease(x, y)) {
                menuScreen.continueEnabled = true;
                this.setScreen(0);
                break;
            }
            
            // Release both players' pointer claims
            this.pointerIdPlayerA = -1;
            this.pointerIdPlayerB = -1;
        break;

        case 3: // Game over state
            if (timer > 30) {
                // Play again starts a fresh game through initGame, which resets scores and indices
                // and shows touch-to-start.
                if (playAgainButton.checkRelease(x, y)) {
                    // The pacing counters are reset before initGame starts a new game.
                    this.phaseTick = 0;
                    this.frameTick = 0;
                    this.timer = 0;
                    initGame();
                } else {
                    if (menuButton.checkRelease(x, y)) {
                        // Going to the menu from the result screen keeps Continue off there too.
                        menuScreen.continueEnabled = false;
                        this.setScreen(0);
                    }
                }
               
            }
        break;

        case 4: 
            // Any release on touch-to-start becomes KEY_NUM5, which processAction turns into the
            // start of play once timer passes 20.
            this.action = KEY_NUM5;
        break;
    }
}
    
/**
 * Handles touch screen drag events. On the menu's Help screen a drag scrolls the help text
 * between its ends; elsewhere dragging has no effect.
 * 
 * @param x The current x-coordinate of the touch
 * @param y The current y-coordinate of the touch
 */
    protected final void pointerDragged(int x, int y) {
        getPointerNumber();
        // Only the help page scrolls. labelY moves with the finger by the change in y since the
        // last event, kept between panel.y minus the text's extra height and panel.y. Example:
        // panel y 200, height 300 and text 500 high keep labelY between 0 and 200.
        if (state == 0 && menuScreen.state == 3) {
            Button panel = menuScreen.helpPanel;
            panel.labelY = Math.max(panel.y - (menuScreen.helpTextImage.getHeight() - panel.height),
                    Math.min(panel.y, panel.labelY + y - panel.pressY));
            panel.pressY = y;
        }
    }
    //</editor-fold>

/**
 * Handles pointer press events during the menu state (state 0).
 * Processes interactions with different menu screens and their UI components.
 * 
 * @param screen The MenuScreen instance handling the current menu display
 * @param py The y-coordinate of the pointer press
 * @param px The x-coordinate of the pointer press
 * @return boolean indicating if a valid menu item was selected
 */
private boolean processMenuPointerPress(MenuScreen screen, int py, int px) {
    // Only presses are recorded here; the release goes to menuScreen.handlePress in
    // pointerReleased.
    boolean isSelected = false;
    
    switch (screen.state) {
        case 0: // Initial splash screen state
            break;
            
        case 1: { // Main menu state
            boolean currentSelection;
            
            // Check Continue Button
            if (screen.continueEnabled) {
                currentSelection = screen.continueButton.checkPress(px, py);
                if (currentSelection) {
                    screen.selectedItem = 0;
                    isSelected = true;
                }
            }
            
            // Check other menu buttons if Continue wasn't pressed
            if (!isSelected) {
                // Play Button
                currentSelection = screen.playButton.checkPress(px, py);
                if (currentSelection) {
                    screen.selectedItem = 1;
                    isSelected = true;
                    // Leaves the switch at the first button hit, so at most one menu item is
                    // selected per press.
                    break;
                }

                // Options Button
                currentSelection = screen.optionButton.checkPress(px, py);
                if (currentSelection) {
                    screen.selectedItem = 2;
                    isSelected = true;
                    break;
                }
                
                // Help Button
                currentSelection = screen.helpButton.checkPress(px, py);
                if (currentSelection) {
                    screen.selectedItem = 3;
                    isSelected = true;
                    break;
                }

                // About Button
                currentSelection = screen.aboutButton.checkPress(px, py);
                if (currentSelection) {
                    screen.selectedItem = 4;
                    isSelected = true;
                    break;
                }

                // Exit Button
                currentSelection = screen.exitButton.checkPress(px, py);
                if (currentSelection) {
                    screen.selectedItem = 5;
                    isSelected = true;
                    break;
                }
            }
            break;
        }

        case 2: { // Options menu state
            // Sound controls
            if (screen.soundOn) {
                isSelected = screen.soundOnButton.checkPress(px, py);
                if (isSelected) {
                    // optionSelection 0 stands for the sound row and 1 for the vibration row.
                    screen.optionSelection = 0;
                }
            } else {
                isSelected = screen.soundOffButton.checkPress(px, py);
                if (isSelected) {
                    screen.optionSelection = 0;
                }
            }
            
            // Vibration controls
            if (screen.vibrateOn) {
                isSelected = screen.vibrateOnButton.checkPress(px, py);
                if (isSelected) {
                    screen.optionSelection = 1;
                }
            } else {
                isSelected = screen.vibrateOffButton.checkPress(px, py);
                if (isSelected) {
                    screen.optionSelection = 1;
                }
            }

            // Home Button
            if (!isSelected) {
                screen.homeButton.checkPress(px, py);
            }
            break;
        }

        case 3: { // Help menu state
            isSelected = screen.helpPanel.checkPress(px, py);
            
            // Scrollbar region check
            if (!isSelected) {
                // A press in the 30-pixel strip at the right edge, within the panel's height, only
                // sets the starting y for pointerDragged.
                if (px > screen.screenWidth - 30 && 
                    py > screen.helpPanel.y && 
                    py < screen.helpPanel.y + screen.helpPanel.height) {
                    screen.helpPanel.pressY = py;
                }
            }

            // Home Button
            if (!isSelected) {
                screen.homeButton.checkPress(px, py);
            }
            break;
        }

        case 4: { // About screen state
            // Only Home Button is available
            screen.homeButton.checkPress(px, py);
            break;
        }

        default: {
            // Invalid state
            break;
        }
    }
    
    return isSelected;
}

/**
 * Processes a pointer press during the gameplay state (state 1).
 * A press on a player's pad, or in the area in front of it, claims that pad
 * for the pointer and submits the player's answer.
 *
 * @param y The y-coordinate of the pointer press
 * @param x The x-coordinate of the pointer press
 * @param pointerNumber The Nokia pointer number of the press
 */

private void processGamePointerPress(int y, int x, int pointerNumber) {
    // All four modes share the same touch handling.
    switch (mode) {
        case 0:
        case 1:
        case 2:
        case 3:
            // Claim the pads for this pointer
            if (pointerIdPlayerA == -1) {
                // A free pad is claimed by a press on the pad itself or anywhere in its band: y
                // below 192 for the top, above 448 for the bottom, with x between 25 and 338.
                if (topPad.checkPress(x, y)) {
                    pointerIdPlayerA = pointerNumber;
                } else if (y < 192 && x > 25 && x < 338) {
                    topPad.state = 1;
                    pointerIdPlayerA = pointerNumber;
                }
            }
            if (pointerIdPlayerB == -1) {
                if (bottomPad.checkPress(x, y)) {
                    pointerIdPlayerB = pointerNumber;
                } else if (y > QuizCanvas.screenHeight - 192 && x > 25 && x < 338) {
                    bottomPad.state = 1;
                    pointerIdPlayerB = pointerNumber;
                }
            }

            // Submit the answer of each pad claimed by this pointer
            if (pointerIdPlayerA == pointerNumber) {
                // The answer is sent during the press itself: the claim is released and the pad's
                // key runs at once through processAction. Example: pointer 0 at (100, 100) claims
                // the top band and sends KEY_NUM2 in the same call.
                pointerIdPlayerA = -1;
                if (topPad.checkRelease(x, y)) {
                    this.action = KEY_NUM2;
                    processAction();
                    this.action = 0;
                } else if (y < 192 && x > 25 && x < 338) {
                    topPad.state = 0;
                    this.action = KEY_NUM2;
                    processAction();
                    this.action = 0;
                }
            }
            // The bottom pad is checked after the top one. If the top answer has already moved the
            // game to feedback, processAction ignores this second key.
            if (pointerIdPlayerB == pointerNumber) {
                pointerIdPlayerB = -1;
                if (bottomPad.checkRelease(x, y)) {
                    this.action = KEY_NUM8;
                    processAction();
                    this.action = 0;
                    return;
                }
                if (y > QuizCanvas.screenHeight - 192 && x > 25 && x < 338) {
                    bottomPad.state = 0;
                    this.action = KEY_NUM8;
                    processAction();
                    this.action = 0;
                }
            }
            break;
        default:
            break;
    }
}
                      
}

/*
 * Plays the quiz through the real canvas, reading and writing its private fields by reflection to
 * learn which category and question are up and whether the choice on screen is right. The helpers
 * build on each other: newGame reaches play, settle waits for a quiet frame, show slides or
 * redeals until a right or wrong choice is up, and answer gives an input and waits for feedback.
 * The tests check per-player scoring, category order, pausing, the end after thirty questions and
 * line loading.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class GameTest extends MidletTestBase {

	/**
	 * Field names per mode, indexed by the value of the canvas's mode field from 0 to 3; mode 1
	 * has no selected choice or choice list, so its entries are null.
	 */
	static final String[] INDEX = { "pugmarkQuestionIndex", "oddOneQuestionIndex", "countryQuestionIndex",
			"gkQuestionIndex" };
	static final String[] QUESTIONS = { "pugmarkQuestions", "oddOneSprites", "countryQuestions", "gkQuestions" };
	static final String[] SELECTED = { "pugmarkSelected", null, "countrySelected", "gkSelected" };
	static final String[] CHOICES = { "pugmarkSprites", null, "countryMapSprites", "gkChoices" };

	static void newGame() throws Exception {
		mainMenu();
		tap(menu.playButton);
		touchToStart();
	}

	/** Taps the touch-to-start screen once its 20 frames are over. */
	static void touchToStart() throws Exception {
		// Setting the timer to 21 skips the wait, since a tap made earlier is dropped.
		canvas.timer = 21;
		tap(180, 320);
		waitFor("play", () -> canvas.state == 1);
	}

	static int mode() throws Exception {
		return number("mode");
	}

	static int question() throws Exception {
		return number(INDEX[mode()]);
	}

	/** Whether the choice on screen answers the question, worked out from the data files. */
	static boolean showsRight() throws Exception {
		switch (mode()) {
		case 0:
			return shows("pugmark", "spriteOrder", "pugmarkOrder");
		case 1:
			// In mode 1 a slot of zero or more for the question counts as right, a negative one as
			// wrong.
			return ((byte[]) get("oddOneAnswerSlot"))[question()] >= 0;
		case 2:
			return shows("countrymaps", "countryMapOrder", "countryOrder");
		default:
			String choice = ((String[][]) get("gkChoices"))[question()][number("gkSelected")];
			return choice.equals(line("gk/Right" + ((byte[]) get("gkOrder"))[question()] + ".txt", 0));
		}
	}

	/** Whether the carousel shows the sprite that the question's line of answerIndex.txt names. */
	static boolean shows(String folder, String spriteOrder, String order) throws Exception {
		int sprite = ((byte[]) get(spriteOrder))[number(SELECTED[mode()])];
		int asked = ((byte[]) get(order))[question()];
		return sprite == Integer.parseInt(line(folder + "/answerIndex.txt", asked));
	}

	/** Waits for a question that is set up and in play, away from the carousel's own slides and deals. */
	static void settle() throws Exception {
		do {
			// A frameTick of 30 or more is taken as a slide or deal in progress; after one more
			// frame passes the check is repeated, since the state can change within that frame.
			waitFor("play", () -> canvas.state == 1 && number("frameTick") < 30);
			int frame = canvas.timer;
			waitFor("a frame", () -> canvas.timer != frame);
		} while (canvas.state != 1 || number("frameTick") >= 30);
	}

	/** Brings a right or a wrong choice on screen: key 6 slides to the next, the odd-one set is dealt again. */
	static void show(boolean right) throws Exception {
		for (int tries = 0;; tries++) {
			// Failing after 60 tries stops a missing choice from looping forever.
			assertTrue("no " + (right ? "right" : "wrong") + " choice came", tries < 60);
			settle();
			if (showsRight() == right) {
				return;
			}
			// Mode 1 has no carousel, so a frameTick of 51 makes the game deal a new set; other
			// modes slide with key 6.
			if (mode() == 1) {
				set("frameTick", 51);
			} else {
				key(KEY_6);
			}
		}
	}

	/** Gives an answer with a right or a wrong choice on screen and waits until it is scored. */
	static void answer(boolean right, Input input) throws Exception {
		show(right);
		input.give();
		// State 2 is the feedback shown once an answer is scored.
		waitFor("feedback", () -> canvas.state == 2);
	}

	/**
	 * The top half of the screen answers for player B, scored in scoreB.
	 */
	static void top() {
		tap(180, 60);
	}

	/**
	 * The bottom half answers for player A, scored in scoreA.
	 */
	static void bottom() {
		tap(180, 580);
	}

	@Test
	public void playShowsTouchToStartWithTheHintAndALaterTapStartsPlay() throws Exception {
		mainMenu();
		tap(menu.playButton);
		// State 4 is touch to start; a new game shows the 260-wide image, while Continue shows a
		// 295-wide one.
		assertEquals(4, canvas.state);
		assertEquals(260, canvas.touchToStartImage.getWidth());
		assertEquals("Tap here for the", ((String[]) get("tutorialLines"))[0]);
		tap(180, 320);
		// This tap comes before the timer passes 20, so it is taken and dropped: action returns to
		// 0 and the state stays 4.
		waitFor("the early tap to be dropped", () -> canvas.action == 0);
		assertEquals(4, canvas.state);
		touchToStart();
		// Starting play clears the hint lines and counts the first question.
		assertNull(get("tutorialLines"));
		assertEquals(1, number("questionCount"));
	}

	@Test
	public void eachPadHalfAndKeyAnswersForItsPlayer() throws Exception {
		newGame();
		int mode = mode(), question = question();
		// Three wrong answers from each player, by taps near the edge and the middle of its half
		// and by key, each take one point and leave the category and question in place.
		answer(false, GameTest::top);
		assertEquals(-1, number("scoreB"));
		answer(false, () -> tap(180, 150));
		assertEquals(-2, number("scoreB"));
		answer(false, () -> key(KEY_2));
		assertEquals(-3, number("scoreB"));
		answer(false, GameTest::bottom);
		answer(false, () -> tap(180, 470));
		answer(false, () -> key(KEY_8));
		assertEquals(-3, number("scoreA"));
		assertEquals(mode, mode());
		assertEquals(question, question());
		assertEquals(1, number("questionCount"));

		// A right answer gives one point back, and after the feedback question 2 comes.
		answer(true, () -> key(KEY_8));
		assertEquals(-2, number("scoreA"));
		// further answers to a question answered right count for nothing
		top();
		bottom();
		assertEquals(-2, number("scoreA"));
		assertEquals(-3, number("scoreB"));
		waitFor("the next question", () -> canvas.state == 1);
		assertEquals(2, number("questionCount"));
		answer(true, GameTest::top);
		assertEquals(-2, number("scoreB"));
	}

	@Test
	public void eachCategoryScoresItsOwnRightChoiceAndIsPassedOverOnceFinished() throws Exception {
		newGame();
		Set<Integer> finished = new HashSet<Integer>();
		while (finished.size() < 4) {
			settle();
			int mode = mode(), question = question(), score = number("scoreA");
			// Each pass must meet a category not seen before, which proves a finished one never
			// returns.
			assertTrue("finished category " + mode + " came back", finished.add(mode));
			if (SELECTED[mode] != null) {
				// key 6 slides to the next choice
				Object choices = mode == 3 ? ((String[][]) get(CHOICES[mode]))[question] : get(CHOICES[mode]);
				int selected = number(SELECTED[mode]);
				key(KEY_6);
				settle();
				// The selection wraps: with 3 choices, slot 2 goes to slot 0.
				assertEquals((selected + 1) % Array.getLength(choices), number(SELECTED[mode]));
			}
			answer(false, GameTest::bottom);
			assertEquals(score - 1, number("scoreA"));
			assertEquals(question, question());
			// key 3, then the timeout, moves to the next question
			settle();
			key(KEY_3);
			// Key 3 skips one question; large phaseTick and frameTick values then let the timeout
			// pass at once and skip another, so the index goes from q to q + 2.
			assertEquals(question + 1, question());
			set("phaseTick", 1000);
			set("frameTick", 100);
			waitFor("the timeout", () -> question() == question + 2);
			// Key 3 walks to the last question, whose index is the question array's length minus
			// one; a right answer there finishes the category.
			int last = Array.getLength(get(QUESTIONS[mode])) - 1;
			while (question() < last) {
				key(KEY_3);
			}
			int asked = number("questionCount");
			answer(true, GameTest::bottom);
			// The right answer wins back the wrong one's point, so each category leaves scoreA
			// where it began.
			assertEquals(score, number("scoreA"));
			waitFor("the next question", () -> number("questionCount") == asked + 1);
		}
		// with no category left, the question answered right stays and takes no more answers
		settle();
		bottom();
		// After four wrong and four right answers scoreA is back at 0, and the tap neither scores
		// nor leaves play.
		assertEquals(1, canvas.state);
		assertEquals(0, number("scoreA"));
	}

	@Test
	public void theMenuButtonAndHidingPauseTheGameUntilContinue() throws Exception {
		newGame();
		answer(false, GameTest::top);
		settle();
		int mode = mode(), question = question();
		// Pass 0 pauses with the home button and pass 1 with hideNotify; both land on the main
		// menu with Continue enabled.
		for (int pause = 0; pause < 2; pause++) {
			if (pause == 0) {
				tap(menu.homeButton);
			} else {
				canvas.hideNotify();
			}
			assertEquals(0, canvas.state);
			assertEquals(1, menu.state);
			assertTrue(menu.continueEnabled);
			tap(menu.continueButton);
			assertEquals(4, canvas.state);
			// Continue resumes at the same category, question and scores.
			assertEquals(295, canvas.touchToStartImage.getWidth());
			touchToStart();
			assertEquals(mode, mode());
			assertEquals(question, question());
			assertEquals(-1, number("scoreB"));
		}
	}

	@Test
	public void thirtyQuestionsEndInTheResultScreen() throws Exception {
		newGame();
		set("questionCount", 30);
		// With questionCount at 30, one right answer ends the game in result state 3.
		answer(true, GameTest::top);
		waitFor("the result screen", () -> canvas.state == 3);
		Button playAgain = (Button) get("playAgainButton");
		tap(playAgain);
		// Both taps come before the result timer passes 30 and are dropped, so the state stays 3.
		tap(menu.homeButton);
		assertEquals(3, canvas.state);
		// Past 30 frames Play Again works, going back to touch to start with both scores zeroed.
		canvas.timer = 31;
		tap(playAgain);
		assertEquals(4, canvas.state);
		assertEquals(0, number("scoreA"));
		assertEquals(0, number("scoreB"));

		touchToStart();
		set("questionCount", 30);
		answer(true, GameTest::bottom);
		waitFor("the result screen", () -> canvas.state == 3);
		// key 5 plays again, as the Play Again button does
		canvas.timer = 31;
		key(KEY_5);
		waitFor("touch to start", () -> canvas.state == 4);

		touchToStart();
		// This pause and Continue happen before the game ends, yet once it ends the menu shows
		// Continue disabled.
		canvas.hideNotify();
		tap(menu.continueButton);
		touchToStart();
		set("questionCount", 30);
		answer(true, GameTest::top);
		waitFor("the result screen", () -> canvas.state == 3);
		canvas.timer = 31;
		tap(menu.homeButton);
		assertEquals(0, canvas.state);
		assertEquals(1, menu.state);
		assertFalse(menu.continueEnabled);
		// the game ended after Continue was chosen, and key 5 starts a new one instead
		key(KEY_5);
		waitFor("touch to start", () -> canvas.state == 4);
		// The 260-wide image shows a new game, not a resumed one.
		assertEquals(260, canvas.touchToStartImage.getWidth());
	}

	@Test
	public void loadLinesTrimsCarriageReturnsAndDropsAnUnterminatedLastLine() throws Exception {
		// loadLines is private, so it is called by reflection; a missing resource gives an empty
		// array and no exception.
		Method loadLines = QuizCanvas.class.getDeclaredMethod("loadLines", String.class);
		loadLines.setAccessible(true);
		assertArrayEquals(new String[] { "first", "second" }, (String[]) loadLines.invoke(canvas, "lines.txt"));
		assertEquals(0, ((String[]) loadLines.invoke(canvas, "missing.txt")).length);
	}
}

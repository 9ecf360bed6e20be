package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BitmapFontTest {

	@Test
	public void wrapTextBreaksAtTheLastSpaceThatFits() {
		// "aaa bbb" is 42 + 5 + 45 = 92 pixels wide, and " ccc" would take it to 139
		assertArrayEquals(new String[] { "aaa bbb", "ccc" }, BitmapFont.wrapText("aaa bbb ccc", 0, 100));
	}

	@Test
	public void wrapTextCutsAWordWiderThanTheLineWithoutLosingALetter() {
		// a, b, c take 43 pixels and d would end at 58; d, e, f take 41 and g would end at 56
		assertArrayEquals(new String[] { "abc", "def", "gh" }, BitmapFont.wrapText("abcdefgh", 0, 50));
	}

	@Test
	public void wrapTextOfAnEmptyStringHasNoLines() {
		assertEquals(0, BitmapFont.wrapText("", 0, 100).length);
	}
}

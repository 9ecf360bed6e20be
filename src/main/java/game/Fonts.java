/*
 * Creates four system fonts at class load and queries each one's height once in a static block.
 * Only largeFont is public.
 */
package game;

import javax.microedition.lcdui.Font;

public final class Fonts {
	private static Font smallFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD, Font.SIZE_SMALL);
	private static Font plainFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	private static Font largePlainFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN, Font.SIZE_LARGE);
	public static Font largeFont = Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD, Font.SIZE_LARGE);
	static {
		// query each font's height once at class load
		smallFont.getHeight();
		plainFont.getHeight();
		largePlainFont.getHeight();
		largeFont.getHeight();
	}
}

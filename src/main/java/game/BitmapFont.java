/*
 * Draws ASCII text from glyph sheet images, wrapping it to a pixel width and centring each line,
 * and also splits text into wrapped lines without drawing. The constructor loads the sheets. The
 * two drawing methods and wrapText run the same measuring loop over the static width table, so
 * wrapText breaks lines at the same places the drawn text does. Drawing narrows the Graphics clip
 * to one glyph cell at a time, shifts the sheet so that cell lands at the pen position, and
 * restores the caller's clip after each glyph and each line.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
	
	/**
	 * Glyph sheets: drawTextInFont picks one by its type argument, and drawText draws from index
	 * 0.
	 */
	private Image[] fontImages;
	private Image[] numberImages;
	
	// advance of each glyph from '!' (index 0) up to DEL
	private static byte[][] charWidths = new byte[][] {
		{
			4, 9, 18, 14, 24, 19, 4, 8, 8, 13, 18, 6, 9, 6, 13, 15, 11, 14, 14, 16, 13, 15, 
			15, 15, 14, 4, 6, 16, 16, 16, 12, 23, 18, 16, 17, 17, 14, 13, 18, 16, 9, 10, 16, 13, 18, 16, 19, 14, 
			19, 17, 16, 17, 16, 18, 24, 17, 16, 16, 7, 12, 8, 18, 18, 6, 13, 14, 13, 14, 14, 10, 14, 13, 4, 9, 
			14, 4, 22, 13, 14, 14, 14, 10, 13, 11, 13, 15, 20, 15, 15, 13, 14, 4, 14, 18, 0, 0
		}
	};
	/**
	 * Glyph cell size in pixels, width then height; the height also sets line spacing, since each
	 * line moves y down 28 + 2 = 30 px.
	 */
	public final byte[] cellSize = new byte[] {
		25, 28
	};	

	public BitmapFont() {
		// Any exception while loading is swallowed, so a missing resource leaves its array slot
		// null, and numberImages stays null if a font sheet failed before it.
		try {
			fontImages = new Image[2];
			fontImages[0] = Image.createImage("/res/drawstring/font0.png");
			fontImages[1] = Image.createImage("/res/drawstring/font1.png");
			numberImages = new Image[1];
			numberImages[0] = Image.createImage("/res/drawstring/number0.png");
		} catch (Exception e) {
		}
	}
	
	/**
	 * Wraps str to width and draws it in sheet 0, one centred line every 30 px from y.
	 */
	public final void drawText(String str, Graphics g, int x, int y, int type, int width, int align) {
		char[] chars = str.toCharArray();
		int breakPos = 0;
		// The caller's clip is saved so it can be put back after each glyph, because clipRect can
		// only narrow the clip.
		int clipX0 = g.getClipX();
		int clipY0 = g.getClipY();
		int clipWidth0 = g.getClipWidth();
		int clipHeight0 = g.getClipHeight();
		boolean split = false;
		int start = 0;
		while (start < chars.length) {
			int lineWidth = 0;
			int wordWidth = 0;
			int pos = start;
			int lineStart = start;
			// measure the line until it overflows, ends, or a single word must be split
			while (lineWidth + wordWidth <= width) {
				if (pos == chars.length || chars[pos] == '\n') {
					lineWidth += wordWidth;
					breakPos = pos;
					break;
				}
				// A space or no-break space (160) ends the word: the word's width is committed and
				// the space becomes the break point. Its 5 px advance is carried in the next word,
				// so a space where the line breaks is never counted.
				if (chars[pos] == ' ' || chars[pos] == 160) {
					lineWidth += wordWidth;
					breakPos = pos;
					wordWidth = 5;
				} else if (chars[pos] > ' ' && chars[pos] <= 127) {
					wordWidth += charWidths[0][chars[pos] - 33] + 1;
					// A word alone on the line that is wider than width is cut before the glyph
					// that overflows; with width 30, "Wow" measures W at 25 and then o at 40, so
					// breakPos is 1, "W" is drawn and the next line starts at "o".
					if (lineWidth == 0 && wordWidth > width) {
						lineWidth += wordWidth;
						breakPos = pos;
						split = true;
						break;
					}
				} else {
					// Any other character, a control code or one above 127, is a break point with
					// a 3 px advance.
					lineWidth += wordWidth;
					breakPos = pos;
					wordWidth = 3;
				}
				pos++;
			}
			// Centres the line (the subtraction binds before the shift): with width 40, "Hi yo"
			// commits "Hi" at 17 + 5 = 22 px, adding " yo" reaches 43, so only "Hi" is drawn,
			// starting at x + 9.
			int drawX = x + (width - lineWidth >> 1);
			// Lines lying wholly above the clip are measured but not drawn.
			if (y >= clipY0 - cellSize[1]) {
				int j = lineStart;
				while (j < breakPos) {
					int ch = chars[j] - 33;
					if (chars[j] <= ' ' || chars[j] == 160) {
						drawX += 5;
					} else if (chars[j] <= 127) {
						// glyph sheet: 16 rows per column, one cell per glyph
						g.clipRect(drawX, y, charWidths[0][ch] + 1, cellSize[1]);
						// The glyph sheet holds 16 glyphs per column, so column = ch >> 4 and row
						// = ch & 15. The image is shifted so that cell lands at (drawX, y). For
						// example, 'A' gives ch 32, column 2, row 0, so the image is drawn 50 px
						// left of drawX.
						g.drawImage(fontImages[0], drawX - (ch >> 4) * cellSize[0], y - (ch & 15) * cellSize[1], Graphics.TOP | Graphics.LEFT);
						drawX += charWidths[0][ch] + 1;
					} else {
						// Curly single quotes are drawn with the apostrophe glyph by rewriting
						// them in the local char copy; str itself is untouched.
						if (chars[j] == '’' || chars[j] == '‘' || chars[j] == '‛') {
							chars[j] = 39;
							ch = chars[j] - 33;
							g.clipRect(drawX, y, charWidths[0][ch] + 1, cellSize[1]);
							g.drawImage(fontImages[0], drawX - (ch >> 4) * cellSize[0], y - (ch & 15) * cellSize[1], Graphics.TOP | Graphics.LEFT);
							drawX += charWidths[0][ch] + 1;
						} else {
							drawX += 3;
						}
					}
					// Without this reset the next clipRect would intersect with this glyph's cell
					// and hide the following glyph.
					g.setClip(clipX0, clipY0, clipWidth0, clipHeight0);
					j++;
				}
			}
			g.setClip(clipX0, clipY0, clipWidth0, clipHeight0);
			y += cellSize[1] + 2;
			// After a split, stepping back one makes the start++ below land on the overflowing
			// glyph instead of skipping it; otherwise start++ skips the space or newline at
			// breakPos.
			start = breakPos - (split ? 1 : 0);
			split = false;
			// Drawing ends once the next line would begin below the clip.
			if (y > clipY0 + clipHeight0) {
				return;
			}
			start++;
		}
	}

	/**
	 * Works like drawText but draws from fontImages[type], so type must be 0 or 1.
	 */
	public final void drawTextInFont(String str, Graphics g, int x, int y, int type, int width, int align) {
		char[] chars = str.toCharArray();
		int breakPos = 0;
		int clipX0 = g.getClipX();
		int clipY0 = g.getClipY();
		int clipWidth0 = g.getClipWidth();
		int clipHeight0 = g.getClipHeight();
		boolean split = false;
		int start = 0;
		while (start < chars.length) {
			int lineWidth = 0;
			int wordWidth = 0;
			int pos = start;
			int lineStart = start;
			// measure the line until it overflows, ends, or a single word must be split
			while (lineWidth + wordWidth <= width) {
				if (pos == chars.length || chars[pos] == '\n') {
					lineWidth += wordWidth;
					breakPos = pos;
					break;
				}
				if (chars[pos] == ' ' || chars[pos] == 160) {
					lineWidth += wordWidth;
					breakPos = pos;
					wordWidth = 5;
				} else if (chars[pos] > ' ' && chars[pos] <= 127) {
					wordWidth += charWidths[0][chars[pos] - 33] + 1;
					if (lineWidth == 0 && wordWidth > width) {
						lineWidth += wordWidth;
						breakPos = pos;
						split = true;
						break;
					}
				} else {
					lineWidth += wordWidth;
					breakPos = pos;
					wordWidth = 3;
				}
				pos++;
			}
			int drawX = x + (width - lineWidth >> 1);
			if (y >= clipY0 - cellSize[1]) {
				int j = lineStart;
				while (j < breakPos) {
					int ch = chars[j] - 33;
					if (chars[j] <= ' ' || chars[j] == 160) {
						drawX += 5;
					} else if (chars[j] <= 127) {
						g.clipRect(drawX, y, charWidths[0][ch] + 1, cellSize[1]);
						g.drawImage(fontImages[type], drawX - (ch >> 4) * cellSize[0], y - (ch & 15) * cellSize[1], Graphics.TOP | Graphics.LEFT);
						drawX += charWidths[0][ch] + 1;
					} else {
						if (chars[j] == '’' || chars[j] == '‘' || chars[j] == '‛') {
							chars[j] = 39;
							ch = chars[j] - 33;
							g.clipRect(drawX, y, charWidths[0][ch] + 1, cellSize[1]);
							g.drawImage(fontImages[type], drawX - (ch >> 4) * cellSize[0], y - (ch & 15) * cellSize[1], Graphics.TOP | Graphics.LEFT);
							drawX += charWidths[0][ch] + 1;
						} else {
							drawX += 3;
						}
					}
					g.setClip(clipX0, clipY0, clipWidth0, clipHeight0);
					j++;
				}
			}
			g.setClip(clipX0, clipY0, clipWidth0, clipHeight0);
			y += cellSize[1] + 2;
			start = breakPos - (split ? 1 : 0);
			split = false;
			if (y > clipY0 + clipHeight0) {
				return;
			}
			start++;
		}
	}
	
	/**
	 * Returns the lines the drawing methods would draw, as substrings without their break
	 * characters. A trailing newline adds no empty last line, while two newlines in a row give an
	 * empty line between them.
	 */
	public static String[] wrapText(String str, int type, int width) {
		Vector v = new Vector();
		char[] chars = str.toCharArray();
		int breakPos = 0;
		boolean split = false;
		int start = 0;
		while (start < chars.length) {
			int lineWidth = 0;
			int wordWidth = 0;
			int pos = start;
			int lineStart = start;
			// An empty string yields an empty array.
			while (lineWidth + wordWidth <= width) {
				if (pos == chars.length || chars[pos] == '\n') {
					breakPos = pos;
					break;
				}
				if (chars[pos] == ' ' || chars[pos] == 160) {
					lineWidth += wordWidth;
					breakPos = pos;
					wordWidth = 5;
				} else if (chars[pos] > ' ' && chars[pos] <= 127) {
					wordWidth += charWidths[0][chars[pos] - 33] + 1;
					if (lineWidth == 0 && wordWidth > width) {
						breakPos = pos;
						split = true;
						break;
					}
				} else {
					lineWidth += wordWidth;
					breakPos = pos;
					wordWidth = 3;
				}
				pos++;
			}
			// As in drawing, a split restarts at the overflowing glyph, and any other break skips
			// the break character.
			pos = breakPos - (split ? 1 : 0);
			split = false;
			v.addElement(str.substring(lineStart, breakPos));
			start = pos + 1;
		}
		String[] strs = new String[v.size()];
		v.copyInto(strs);
		return strs;
	}
	
}

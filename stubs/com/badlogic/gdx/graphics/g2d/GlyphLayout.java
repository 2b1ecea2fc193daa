/*
 * Stand-in for the maker's fork of libGDX's com.badlogic.gdx.graphics.g2d.GlyphLayout (gdx 1.12.1).
 * Written anew from libGDX's documented behaviour; it keeps every member of the published class that
 * the jar's other classes use (runs, colors, glyphCount, width, height, the setText forms, GlyphRun with
 * glyphs/xAdvances/x/y/width and appendRun) and adds the fork's overridable
 * getGlyphWidth(glyph, fontData, endOfLine, lastLine): the distance from a glyph's drawing position to its
 * right edge. Wrapping, truncation and the run widths all measure glyphs through it, telling it whether the
 * glyph ends its line and whether that line is the last line of the text, so a subclass can keep room free
 * after the text (the chat bubbles keep room for their time label on the last line).
 */
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.BitmapFont.Glyph;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Null;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pool.Poolable;
import com.badlogic.gdx.utils.Pools;

/** The glyphs of a piece of text laid out in lines ({@link GlyphRun runs}), with the colors that color markup
 * tags give them. Lines break at newlines and, when wrapping, where {@link BitmapFontData#getWrapIndex(Array, int)}
 * says, dropping the whitespace around the break. Game thread only: the run pool and the color stack are shared. */
public class GlyphLayout implements Poolable {
	static private final Pool<GlyphRun> runPool = Pools.get(GlyphRun.class);
	/** Colors opened by markup tags and not closed yet; only used during setText. */
	static private final IntArray markupColors = new IntArray(4);
	static private final float tolerance = 0.0001f;

	/** One run per line of text. Runs are pooled: they are valid until the next setText or reset. */
	public final Array<GlyphRun> runs = new Array(1);

	/** Pairs of (index of the first glyph, across all runs, that takes the color; the color as ABGR8888 bits), in
	 * glyph order. Empty without runs, else it starts with (0, the start color). */
	public final IntArray colors = new IntArray(2);

	/** Glyphs in all runs together. */
	public int glyphCount;

	public float width, height;

	public GlyphLayout () {
	}

	public GlyphLayout (BitmapFont font, CharSequence str) {
		setText(font, str);
	}

	public GlyphLayout (BitmapFont font, CharSequence str, Color color, float targetWidth, int halign, boolean wrap) {
		setText(font, str, color, targetWidth, halign, wrap);
	}

	public GlyphLayout (BitmapFont font, CharSequence str, int start, int end, Color color, float targetWidth, int halign,
		boolean wrap, String truncate) {
		setText(font, str, start, end, color, targetWidth, halign, wrap, truncate);
	}

	/** The whole text in the font's color, left aligned, neither wrapped nor truncated. */
	public void setText (BitmapFont font, CharSequence str) {
		setText(font, str, 0, str.length(), font.getColor(), 0, Align.left, false, null);
	}

	/** The whole text, not truncated. */
	public void setText (BitmapFont font, CharSequence str, Color color, float targetWidth, int halign, boolean wrap) {
		setText(font, str, 0, str.length(), color, targetWidth, halign, wrap, null);
	}

	/** Lays out str[start, end).
	 * @param color the start color (not the font's); with markup enabled, color tags change it for parts of the text.
	 * @param targetWidth the width to align in, to wrap at and to truncate to.
	 * @param halign see {@link Align}.
	 * @param truncate when not null and the text is wider than targetWidth, the glyphs that don't fit are replaced by
	 *           this text (may be empty). Meant for one line; wrap is then ignored. */
	public void setText (BitmapFont font, CharSequence str, int start, int end, Color color, float targetWidth, int halign,
		boolean wrap, @Null String truncate) {
		reset();
		BitmapFontData data = font.data;
		if (start == end) {
			height = data.capHeight;
			return;
		}
		// A very narrow width would put every glyph on a line of its own.
		if (wrap) targetWidth = Math.max(targetWidth, data.spaceXadvance * 3);
		boolean fit = wrap || truncate != null;
		boolean markup = data.markupEnabled;

		int startColor = color.toIntBits();
		int lastColor = startColor, tagColor = startColor;
		colors.add(0, startColor);
		if (markup) markupColors.add(startColor);

		float lineY = 0;
		GlyphRun line = null; // the runs of the current line, joined
		GlyphRun lastLine = null; // the line that ends the text, when the text doesn't end with a newline
		Glyph before = null; // the line's last glyph so far, for kerning across color tags
		int pieceStart = start, index = start;
		scan:
		while (true) {
			// Find the end of the next piece: a newline, a color tag or the end of the text.
			int pieceEnd;
			boolean newline = false, textEnd = false;
			if (index == end) {
				if (pieceStart == end) break;
				pieceEnd = end;
				textEnd = true;
			} else {
				char ch = str.charAt(index++);
				if (ch == '\n') {
					pieceEnd = index - 1;
					newline = true;
				} else if (ch == '[' && markup) {
					int tag = parseColorMarkup(str, index, end);
					if (tag == -2) { // "[[" stands for one '['; the font data drops the second
						index++;
						continue;
					}
					if (tag < 0) continue;
					pieceEnd = index - 1;
					index += tag + 1;
					if (index == end)
						textEnd = true;
					else
						tagColor = markupColors.peek();
				} else
					continue;
			}

			GlyphRun piece = runPool.obtain();
			piece.x = 0;
			piece.y = lineY;
			data.getGlyphs(piece, str, pieceStart, pieceEnd, before);
			glyphCount += piece.glyphs.size;
			if (tagColor != lastColor) {
				if (colors.get(colors.size - 2) == glyphCount)
					colors.set(colors.size - 1, tagColor); // nothing was drawn in the previous color
				else
					colors.add(glyphCount, tagColor);
				lastColor = tagColor;
			}

			if (piece.glyphs.size == 0)
				runPool.free(piece);
			else if (line == null) {
				line = piece;
				runs.add(line);
			} else {
				line.appendRun(piece);
				runPool.free(piece);
			}

			if (line != null) {
				boolean lineEnds = newline || textEnd;
				if (lineEnds) {
					closeLine(data, line, textEnd);
					before = null;
				} else
					before = line.glyphs.peek();

				if (fit && lineEnds && line.glyphs.size > 0) {
					// Walk the line; the first glyph always fits.
					float reached = line.xAdvances.get(0) + line.xAdvances.get(1);
					for (int i = 2; i < line.xAdvances.size; i++) {
						Glyph glyph = line.glyphs.get(i - 1);
						float right = getGlyphWidth(glyph, data, i == line.xAdvances.size - 1, textEnd);
						if (reached + right - tolerance <= targetWidth) {
							reached += line.xAdvances.get(i);
							continue;
						}
						if (truncate != null) {
							truncate(data, line, targetWidth, truncate);
							lastLine = null;
							break scan;
						}
						int breakAt = data.getWrapIndex(line.glyphs, i);
						if ((breakAt == 0 && line.x == 0) || breakAt >= line.glyphs.size) breakAt = i - 1;
						line = wrap(data, line, breakAt);
						if (line == null) break; // only whitespace was left
						runs.add(line);
						lineY += data.down;
						line.x = 0;
						line.y = lineY;
						reached = line.xAdvances.get(0) + line.xAdvances.get(1);
						i = 1;
					}
				}
				if (textEnd) lastLine = line;
			}

			if (newline) {
				line = null;
				before = null;
				lineY += pieceEnd == pieceStart ? data.down * data.blankLineScale : data.down;
			}
			pieceStart = index;
		}

		height = data.capHeight + Math.abs(lineY);
		measureRuns(data, lastLine);
		alignRuns(targetWidth, halign);
		if (markup) markupColors.clear();
	}

	/** Returns the distance from the glyph's drawing position to its right edge.
	 * @param endOfLine the glyph is the last one of its line.
	 * @param lastLine the glyph's line is the last line of the text. */
	public float getGlyphWidth (Glyph glyph, BitmapFontData fontData, boolean endOfLine, boolean lastLine) {
		return (glyph.width + glyph.xoffset) * fontData.scaleX - fontData.padRight;
	}

	/** Sets each run's width (the furthest right edge of its glyphs) and the layout's width. */
	private void measureRuns (BitmapFontData data, GlyphRun lastLine) {
		float widest = 0;
		for (int r = 0; r < runs.size; r++) {
			GlyphRun run = runs.get(r);
			float[] advances = run.xAdvances.items;
			int count = run.glyphs.size;
			float pen = run.x + advances[0], furthest = 0;
			for (int g = 0; g < count; g++) {
				float right = pen + getGlyphWidth(run.glyphs.get(g), data, g == count - 1, run == lastLine);
				if (right > furthest) furthest = right;
				pen += advances[g + 1];
			}
			run.width = Math.max(pen, furthest) - run.x;
			widest = Math.max(widest, run.x + run.width);
		}
		width = widest;
	}

	/** Moves the runs right or to the middle of targetWidth unless left aligned. */
	private void alignRuns (float targetWidth, int halign) {
		if ((halign & Align.left) != 0) return;
		boolean center = (halign & Align.center) != 0;
		for (int r = 0; r < runs.size; r++) {
			GlyphRun run = runs.get(r);
			float free = targetWidth - run.width;
			run.x += center ? free / 2 : free;
		}
	}

	/** Cuts the run where it and the ellipsis together would pass targetWidth and puts the ellipsis glyphs after it. */
	private void truncate (BitmapFontData data, GlyphRun run, float targetWidth, String ellipsis) {
		int had = run.glyphs.size;
		GlyphRun tail = runPool.obtain();
		data.getGlyphs(tail, ellipsis, 0, ellipsis.length(), null);
		float tailWidth = 0;
		if (tail.xAdvances.size > 0) {
			closeLine(data, tail, false);
			for (int i = 1; i < tail.xAdvances.size; i++) // the first advance is left out for a tight fit
				tailWidth += tail.xAdvances.get(i);
		}
		float room = targetWidth - tailWidth;

		int keep = 0;
		float pen = run.x;
		while (keep < run.xAdvances.size) {
			pen += run.xAdvances.get(keep);
			if (pen > room) break;
			keep++;
		}
		if (keep > 1) {
			run.glyphs.truncate(keep - 1);
			run.xAdvances.truncate(keep);
			closeLine(data, run, false);
			if (tail.xAdvances.size > 0) run.xAdvances.addAll(tail.xAdvances, 1, tail.xAdvances.size - 1);
		} else {
			// Not even one glyph fits beside the ellipsis: only the ellipsis is left.
			run.glyphs.clear();
			run.xAdvances.clear();
			run.xAdvances.addAll(tail.xAdvances);
		}

		int dropped = had - run.glyphs.size;
		if (dropped > 0) {
			glyphCount -= dropped;
			if (data.markupEnabled) {
				while (colors.size > 2 && colors.get(colors.size - 2) >= glyphCount)
					colors.size -= 2;
			}
		}
		run.glyphs.addAll(tail.glyphs);
		glyphCount += tail.glyphs.size;
		runPool.free(tail);
	}

	/** Splits the run before glyph breakAt, dropping the whitespace on both sides of the break. The first part stays
	 * in the run (or is removed when empty).
	 * @return the run with the rest, or null when only whitespace followed. */
	private GlyphRun wrap (BitmapFontData data, GlyphRun run, int breakAt) {
		Array<Glyph> glyphs = run.glyphs;
		FloatArray advances = run.xAdvances;
		int count = glyphs.size;

		int headEnd = breakAt;
		while (headEnd > 0 && data.isWhitespace((char)glyphs.get(headEnd - 1).id))
			headEnd--;
		int restStart = breakAt;
		while (restStart < count && data.isWhitespace((char)glyphs.get(restStart).id))
			restStart++;

		GlyphRun rest = null;
		if (restStart < count) {
			rest = runPool.obtain();
			// The head is copied into the new run's empty arrays and the arrays are swapped, so the (usually
			// longer) rest keeps the old ones and is not copied.
			Array<Glyph> headGlyphs = rest.glyphs;
			headGlyphs.addAll(glyphs, 0, headEnd);
			glyphs.removeRange(0, restStart - 1);
			run.glyphs = headGlyphs;
			rest.glyphs = glyphs;

			FloatArray headAdvances = rest.xAdvances;
			headAdvances.addAll(advances, 0, headEnd + 1);
			advances.removeRange(1, restStart); // entry 0 becomes the offset of the new line's first glyph
			advances.items[0] = lineStartOffset(glyphs, data);
			run.xAdvances = headAdvances;
			rest.xAdvances = advances;

			int dropped = count - run.glyphs.size - rest.glyphs.size;
			glyphCount -= dropped;
			if (data.markupEnabled && dropped > 0) {
				// Color changes inside the rest move back by the dropped whitespace; the first pair stays.
				int restFirst = glyphCount - rest.glyphs.size;
				for (int i = colors.size - 2; i >= 2; i -= 2) {
					int at = colors.get(i);
					if (at <= restFirst) break;
					colors.set(i, at - dropped);
				}
			}
		} else {
			// Only whitespace after the break: trim it off the end.
			glyphs.truncate(headEnd);
			advances.truncate(headEnd + 1);
			int dropped = restStart - headEnd;
			if (dropped > 0) {
				glyphCount -= dropped;
				if (data.markupEnabled && colors.get(colors.size - 2) > glyphCount) {
					// Color changes inside the dropped whitespace collapse into the last of them.
					int finalColor = colors.peek();
					while (colors.get(colors.size - 2) > glyphCount)
						colors.size -= 2;
					colors.set(colors.size - 2, glyphCount);
					colors.set(colors.size - 1, finalColor);
				}
			}
		}

		if (headEnd == 0) {
			runPool.free(run);
			runs.pop();
		} else
			closeLine(data, run, false);
		return rest;
	}

	/** Makes the run's last x advance the width of its last glyph (fixed width glyphs keep their advance). */
	private void closeLine (BitmapFontData data, GlyphRun run, boolean lastLine) {
		Glyph last = run.glyphs.peek();
		if (!last.fixedWidth) run.xAdvances.items[run.xAdvances.size - 1] = getGlyphWidth(last, data, true, lastLine);
	}

	/** The x offset that keeps a line's first glyph from drawing left of the line's position. */
	private float lineStartOffset (Array<Glyph> glyphs, BitmapFontData data) {
		return -glyphs.first().xoffset * data.scaleX - data.padLeft;
	}

	/** Reads a color tag whose text starts at str[start] (just after the '['): "[#RRGGBBAA]" (1 to 8 hex digits;
	 * up to 6 get full alpha), "[name]" from {@link Colors}, or "[]" to go back to the previous color.
	 * @return the length of the tag text before the ']', -1 if this is no tag, or -2 for the "[[" escape. */
	private int parseColorMarkup (CharSequence str, int start, int end) {
		if (start == end) return -1;
		char first = str.charAt(start);
		if (first == '[') return -2;
		if (first == ']') {
			if (markupColors.size > 1) markupColors.pop();
			return 0;
		}
		int close = -1;
		for (int i = start + 1; i < end; i++) {
			if (str.charAt(i) == ']') {
				close = i;
				break;
			}
		}
		if (close < 0) return -1;
		if (first == '#') {
			int digits = close - start - 1;
			if (digits < 1 || digits > 8) return -1;
			int rgba = 0;
			for (int i = start + 1; i < close; i++) {
				int digit = Character.digit(str.charAt(i), 16);
				if (digit < 0) return -1;
				rgba = (rgba << 4) | digit;
			}
			if (digits < 7) rgba = (rgba << ((8 - digits) * 4)) | 0xff;
			markupColors.add(Integer.reverseBytes(rgba)); // RGBA to ABGR
			return close - start;
		}
		Color named = Colors.get(str.subSequence(start, close).toString());
		if (named == null) return -1;
		markupColors.add(named.toIntBits());
		return close - start;
	}

	public void reset () {
		runPool.freeAll(runs);
		runs.clear();
		colors.clear();
		glyphCount = 0;
		width = 0;
		height = 0;
	}

	public String toString () {
		if (runs.size == 0) return "";
		StringBuilder out = new StringBuilder(128).append(width).append('x').append(height);
		for (int r = 0; r < runs.size; r++)
			out.append('\n').append(runs.get(r));
		return out.toString();
	}

	/** The glyphs of one line and where they go. */
	static public class GlyphRun implements Poolable {
		public Array<Glyph> glyphs = new Array();

		/** glyphs.size + 1 entries: the x offset of the first glyph from the run's position, then the advance from each
		 * glyph to the next, and last the width of the last glyph. */
		public FloatArray xAdvances = new FloatArray();

		public float x, y, width;

		/** Adds the glyphs of run after this run's. The appended run's first advance (kerned from this run's last glyph)
		 * takes the place of this run's closing width entry. */
		void appendRun (GlyphRun run) {
			glyphs.addAll(run.glyphs);
			if (xAdvances.notEmpty()) xAdvances.size--;
			xAdvances.addAll(run.xAdvances);
		}

		public void reset () {
			glyphs.clear();
			xAdvances.clear();
		}

		public String toString () {
			StringBuilder out = new StringBuilder(glyphs.size + 32);
			for (int i = 0; i < glyphs.size; i++)
				out.append((char)glyphs.get(i).id);
			return out.append(", ").append(x).append(", ").append(y).append(", ").append(width).toString();
		}
	}
}

/*
 * Stand-in for the maker's fork of libGDX's com.badlogic.gdx.graphics.g2d.BitmapFont (gdx 1.12.1).
 * Written anew from libGDX's documented behaviour and the AngelCode BMFont text format; it keeps every
 * member of the published class (with its nested Glyph and BitmapFontData) that the jar's other
 * classes and the game use, and adds the fork's BitmapFontData members:
 * - a copy constructor BitmapFontData(BitmapFontData): the same metrics and its own copies of the
 *   glyphs, so a copy can be scaled and given regions apart from the original;
 * - setTransform(int)/getTransform(): a case transform applied to the text when glyphs are looked up
 *   (TRANSFORM_NONE, TRANSFORM_UPPERCASE, TRANSFORM_LOWERCASE).
 */
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout.GlyphRun;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/** Draws text with glyphs from a BMFont file and its texture pages. */
public class BitmapFont implements Disposable {
	/** Glyphs and kernings are kept in pages of 512 characters, created on demand. */
	static private final int PAGE_BITS = 9, PAGE_SIZE = 1 << PAGE_BITS, PAGES = 0x10000 / PAGE_SIZE;

	final BitmapFontData data;
	Array<TextureRegion> regions;
	private final BitmapFontCache cache;
	private boolean flipped;
	boolean integer;
	private boolean ownsTexture;

	/** libGDX's bundled 15 pt Liberation Sans. */
	public BitmapFont () {
		this(false);
	}

	public BitmapFont (boolean flip) {
		this(Gdx.files.classpath("com/badlogic/gdx/utils/lsans-15.fnt"), Gdx.files.classpath("com/badlogic/gdx/utils/lsans-15.png"),
			flip, true);
	}

	public BitmapFont (FileHandle fontFile, TextureRegion region) {
		this(fontFile, region, false);
	}

	public BitmapFont (FileHandle fontFile, TextureRegion region, boolean flip) {
		this(new BitmapFontData(fontFile, flip), region, true);
	}

	/** Loads the pages the font file names. */
	public BitmapFont (FileHandle fontFile) {
		this(fontFile, false);
	}

	public BitmapFont (FileHandle fontFile, boolean flip) {
		this(new BitmapFontData(fontFile, flip), (TextureRegion)null, true);
	}

	public BitmapFont (FileHandle fontFile, FileHandle imageFile, boolean flip) {
		this(fontFile, imageFile, flip, true);
	}

	public BitmapFont (FileHandle fontFile, FileHandle imageFile, boolean flip, boolean integer) {
		this(new BitmapFontData(fontFile, flip), new TextureRegion(new Texture(imageFile, false)), integer);
		ownsTexture = true;
	}

	public BitmapFont (BitmapFontData data, TextureRegion region, boolean integer) {
		this(data, region != null ? Array.with(region) : null, integer);
	}

	/** @param pageRegions one region a page; null or empty loads the pages the data names (this font then owns them). */
	public BitmapFont (BitmapFontData data, Array<TextureRegion> pageRegions, boolean integer) {
		this.data = data;
		this.flipped = data.flipped;
		this.integer = integer;
		if (pageRegions != null && pageRegions.size > 0) {
			regions = pageRegions;
			ownsTexture = false;
		} else {
			if (data.imagePaths == null)
				throw new IllegalArgumentException("If no regions are specified, the font data must have an images path.");
			regions = new Array<TextureRegion>(data.imagePaths.length);
			for (String path : data.imagePaths) {
				FileHandle file = data.fontFile == null ? Gdx.files.internal(path) : Gdx.files.getFileHandle(path, data.fontFile.type());
				regions.add(new TextureRegion(new Texture(file, false)));
			}
			ownsTexture = true;
		}
		cache = newFontCache();
		load(data);
	}

	/** Points every glyph at its page region. */
	protected void load (BitmapFontData data) {
		for (Glyph[] page : data.glyphs)
			if (page != null) for (Glyph glyph : page)
				if (glyph != null) data.setGlyphRegion(glyph, regions.get(glyph.page));
		if (data.missingGlyph != null) data.setGlyphRegion(data.missingGlyph, regions.get(data.missingGlyph.page));
	}

	/** Draws the text with the top of its capitals at y, using the font's own cache. */
	public GlyphLayout draw (Batch batch, CharSequence str, float x, float y) {
		cache.clear();
		GlyphLayout layout = cache.addText(str, x, y);
		cache.draw(batch);
		return layout;
	}

	public GlyphLayout draw (Batch batch, CharSequence str, float x, float y, float targetWidth, int halign, boolean wrap) {
		cache.clear();
		GlyphLayout layout = cache.addText(str, x, y, targetWidth, halign, wrap);
		cache.draw(batch);
		return layout;
	}

	public GlyphLayout draw (Batch batch, CharSequence str, float x, float y, int start, int end, float targetWidth, int halign,
		boolean wrap) {
		cache.clear();
		GlyphLayout layout = cache.addText(str, x, y, start, end, targetWidth, halign, wrap);
		cache.draw(batch);
		return layout;
	}

	public GlyphLayout draw (Batch batch, CharSequence str, float x, float y, int start, int end, float targetWidth, int halign,
		boolean wrap, String truncate) {
		cache.clear();
		GlyphLayout layout = cache.addText(str, x, y, start, end, targetWidth, halign, wrap, truncate);
		cache.draw(batch);
		return layout;
	}

	public void draw (Batch batch, GlyphLayout layout, float x, float y) {
		cache.clear();
		cache.addText(layout, x, y);
		cache.draw(batch);
	}

	/** The color of text drawn by the draw methods; changing it changes the next draws. */
	public Color getColor () {
		return cache.getColor();
	}

	public void setColor (Color color) {
		cache.getColor().set(color);
	}

	public void setColor (float r, float g, float b, float a) {
		cache.getColor().set(r, g, b, a);
	}

	public float getScaleX () {
		return data.scaleX;
	}

	public float getScaleY () {
		return data.scaleY;
	}

	/** The first page. */
	public TextureRegion getRegion () {
		return regions.first();
	}

	public Array<TextureRegion> getRegions () {
		return regions;
	}

	public TextureRegion getRegion (int index) {
		return regions.get(index);
	}

	public float getLineHeight () {
		return data.lineHeight;
	}

	public float getSpaceXadvance () {
		return data.spaceXadvance;
	}

	public float getXHeight () {
		return data.xHeight;
	}

	public float getCapHeight () {
		return data.capHeight;
	}

	public float getAscent () {
		return data.ascent;
	}

	/** Negative: how far glyphs reach below the baseline. */
	public float getDescent () {
		return data.descent;
	}

	public boolean isFlipped () {
		return flipped;
	}

	/** Disposes the page textures when this font loaded them. */
	public void dispose () {
		if (!ownsTexture) return;
		for (TextureRegion region : regions)
			region.getTexture().dispose();
	}

	/** Gives the glyphs of these characters the widest advance among them, centering each, e.g. for digits. */
	public void setFixedWidthGlyphs (CharSequence glyphs) {
		int widest = 0;
		for (int i = 0, n = glyphs.length(); i < n; i++) {
			Glyph glyph = data.getGlyph(glyphs.charAt(i));
			if (glyph != null) widest = Math.max(widest, glyph.xadvance);
		}
		for (int i = 0, n = glyphs.length(); i < n; i++) {
			Glyph glyph = data.getGlyph(glyphs.charAt(i));
			if (glyph == null) continue;
			glyph.xoffset += (widest - glyph.xadvance) / 2;
			glyph.xadvance = widest;
			glyph.kerning = null;
			glyph.fixedWidth = true;
		}
	}

	/** Whether glyph positions are rounded to whole numbers. */
	public void setUseIntegerPositions (boolean integer) {
		this.integer = integer;
		cache.setUseIntegerPositions(integer);
	}

	public boolean usesIntegerPositions () {
		return integer;
	}

	/** The cache the draw methods use. */
	public BitmapFontCache getCache () {
		return cache;
	}

	public BitmapFontData getData () {
		return data;
	}

	public boolean ownsTexture () {
		return ownsTexture;
	}

	public void setOwnsTexture (boolean ownsTexture) {
		this.ownsTexture = ownsTexture;
	}

	/** A new cache for this font; subclasses return their own kind. */
	public BitmapFontCache newFontCache () {
		return new BitmapFontCache(this, integer);
	}

	public String toString () {
		return data.name != null ? data.name : super.toString();
	}

	/** One character's image on a page and its metrics, in font pixels. */
	public static class Glyph {
		public int id;
		public int srcX, srcY;
		public int width, height;
		public float u, v, u2, v2;
		public int xoffset, yoffset;
		public int xadvance;
		/** Kerning with the following character, in pages; null when there is none. */
		public byte[][] kerning;
		public boolean fixedWidth;
		public int page = 0;

		public int getKerning (char ch) {
			if (kerning == null) return 0;
			byte[] page = kerning[ch >>> PAGE_BITS];
			return page == null ? 0 : page[ch & (PAGE_SIZE - 1)];
		}

		public void setKerning (int ch, int value) {
			if (kerning == null) kerning = new byte[PAGES][];
			byte[] page = kerning[ch >>> PAGE_BITS];
			if (page == null) kerning[ch >>> PAGE_BITS] = page = new byte[PAGE_SIZE];
			page[ch & (PAGE_SIZE - 1)] = (byte)value;
		}

		public String toString () {
			return Character.toString((char)id);
		}
	}

	/** @return the index of ch in text at or after start, or the text's length. */
	static int indexOf (CharSequence text, char ch, int start) {
		int n = text.length();
		while (start < n && text.charAt(start) != ch)
			start++;
		return start;
	}

	/** The glyphs and metrics of a font, apart from its textures. */
	static public class BitmapFontData {
		/** The fork's case transforms, see {@link #setTransform(int)}. */
		static public final int TRANSFORM_NONE = 0, TRANSFORM_UPPERCASE = 1, TRANSFORM_LOWERCASE = 2;

		/** The font file's name without extension, or null. */
		public String name;
		/** One a page; null when not loaded from a file. */
		public String[] imagePaths;
		public FileHandle fontFile;
		public boolean flipped;
		public float padTop, padRight, padBottom, padLeft;
		/** Distance between baselines. */
		public float lineHeight;
		/** Height of a capital letter above the baseline. */
		public float capHeight = 1;
		/** From the top of capitals to the top of the tallest glyph. */
		public float ascent;
		/** Negative: from the baseline to the bottom of the lowest glyph. */
		public float descent;
		/** Move to the next line: -lineHeight, or lineHeight when flipped. */
		public float down;
		/** Multiplies down for blank lines. */
		public float blankLineScale = 1;
		public float scaleX = 1, scaleY = 1;
		public boolean markupEnabled;
		/** Added to the x of each layout. */
		public float cursorX;
		public final Glyph[][] glyphs = new Glyph[PAGES][];
		/** Drawn for characters the font lacks; may be null. */
		public Glyph missingGlyph;
		public float spaceXadvance;
		public float xHeight = 1;
		/** Extra characters lines may break after. */
		public char[] breakChars;
		/** Measured, in this order, for xHeight. */
		public char[] xChars = {'x', 'e', 'a', 'o', 'n', 's', 'r', 'c', 'u', 'm', 'v', 'w', 'z'};
		/** Measured, in this order, for capHeight. */
		public char[] capChars = {'M', 'N', 'B', 'D', 'C', 'E', 'F', 'K', 'A', 'G', 'H', 'I', 'J', 'L', 'O', 'P', 'Q', 'R', 'S',
			'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
		private int transform;

		/** Empty data, to be filled by a subclass or by hand. */
		public BitmapFontData () {
		}

		public BitmapFontData (FileHandle fontFile, boolean flip) {
			this.fontFile = fontFile;
			this.flipped = flip;
			load(fontFile, flip);
		}

		/** The fork's copy constructor: the same metrics and settings, with copies of the glyphs (kernings shared). */
		public BitmapFontData (BitmapFontData source) {
			name = source.name;
			imagePaths = source.imagePaths == null ? null : source.imagePaths.clone();
			fontFile = source.fontFile;
			flipped = source.flipped;
			padTop = source.padTop;
			padRight = source.padRight;
			padBottom = source.padBottom;
			padLeft = source.padLeft;
			lineHeight = source.lineHeight;
			capHeight = source.capHeight;
			ascent = source.ascent;
			descent = source.descent;
			down = source.down;
			blankLineScale = source.blankLineScale;
			scaleX = source.scaleX;
			scaleY = source.scaleY;
			markupEnabled = source.markupEnabled;
			cursorX = source.cursorX;
			spaceXadvance = source.spaceXadvance;
			xHeight = source.xHeight;
			breakChars = source.breakChars == null ? null : source.breakChars.clone();
			xChars = source.xChars.clone();
			capChars = source.capChars.clone();
			transform = source.transform;
			ObjectMap<Glyph, Glyph> copies = new ObjectMap<Glyph, Glyph>();
			for (int p = 0; p < PAGES; p++) {
				Glyph[] page = source.glyphs[p];
				if (page == null) continue;
				glyphs[p] = new Glyph[PAGE_SIZE];
				for (int i = 0; i < PAGE_SIZE; i++)
					if (page[i] != null) glyphs[p][i] = copyOf(page[i], copies);
			}
			if (source.missingGlyph != null) missingGlyph = copyOf(source.missingGlyph, copies);
		}

		static private Glyph copyOf (Glyph glyph, ObjectMap<Glyph, Glyph> copies) {
			Glyph copy = copies.get(glyph);
			if (copy != null) return copy;
			copy = new Glyph();
			copy.id = glyph.id;
			copy.srcX = glyph.srcX;
			copy.srcY = glyph.srcY;
			copy.width = glyph.width;
			copy.height = glyph.height;
			copy.u = glyph.u;
			copy.v = glyph.v;
			copy.u2 = glyph.u2;
			copy.v2 = glyph.v2;
			copy.xoffset = glyph.xoffset;
			copy.yoffset = glyph.yoffset;
			copy.xadvance = glyph.xadvance;
			copy.kerning = glyph.kerning;
			copy.fixedWidth = glyph.fixedWidth;
			copy.page = glyph.page;
			copies.put(glyph, copy);
			return copy;
		}

		/** The fork's: the case transform applied to text when its glyphs are looked up. */
		public void setTransform (int transform) {
			this.transform = transform;
		}

		public int getTransform () {
			return transform;
		}

		private char transformed (char ch) {
			switch (transform) {
			case TRANSFORM_UPPERCASE:
				return Character.toUpperCase(ch);
			case TRANSFORM_LOWERCASE:
				return Character.toLowerCase(ch);
			default:
				return ch;
			}
		}

		/** Splits a line of the text format into its tag and key=value pairs (values may be quoted). */
		static private ObjectMap<String, String> fields (String line) {
			ObjectMap<String, String> out = new ObjectMap<String, String>();
			int i = 0, n = line.length();
			while (i < n) {
				while (i < n && line.charAt(i) == ' ')
					i++;
				int keyStart = i;
				while (i < n && line.charAt(i) != '=' && line.charAt(i) != ' ')
					i++;
				String key = line.substring(keyStart, i);
				if (i >= n || line.charAt(i) != '=') {
					if (!key.isEmpty() && !out.containsKey("")) out.put("", key);
					continue;
				}
				i++;
				String value;
				if (i < n && line.charAt(i) == '"') {
					int end = line.indexOf('"', i + 1);
					if (end < 0) end = n;
					value = line.substring(i + 1, end);
					i = end + 1;
				} else {
					int valueStart = i;
					while (i < n && line.charAt(i) != ' ')
						i++;
					value = line.substring(valueStart, i);
				}
				out.put(key, value);
			}
			return out;
		}

		static private int intField (ObjectMap<String, String> fields, String key, int defaultValue) {
			String value = fields.get(key);
			if (value == null || value.isEmpty()) return defaultValue;
			return Integer.parseInt(value.trim());
		}

		/** Reads a BMFont text file: info (padding), common (lineHeight, base, pages), page, char, kerning and the
		 * optional metrics override line. */
		public void load (FileHandle fontFile, boolean flip) {
			if (imagePaths != null) throw new IllegalStateException("Already loaded.");
			name = fontFile.nameWithoutExtension();
			BufferedReader reader = new BufferedReader(new InputStreamReader(fontFile.read()), 512);
			try {
				float baseLine = 0;
				Array<String> pages = new Array<String>();
				float[] metrics = null;
				boolean sawInfo = false, sawCommon = false;
				descent = 0;
				String line;
				while ((line = reader.readLine()) != null) {
					ObjectMap<String, String> f = fields(line);
					String tag = f.get("", "");
					if (tag.equals("info")) {
						sawInfo = true;
						String[] padding = f.get("padding", "0,0,0,0").split(",");
						if (padding.length != 4) throw new GdxRuntimeException("Invalid padding.");
						padTop = Integer.parseInt(padding[0].trim());
						padRight = Integer.parseInt(padding[1].trim());
						padBottom = Integer.parseInt(padding[2].trim());
						padLeft = Integer.parseInt(padding[3].trim());
					} else if (tag.equals("common")) {
						sawCommon = true;
						if (!f.containsKey("lineHeight")) throw new GdxRuntimeException("Missing: lineHeight");
						if (!f.containsKey("base")) throw new GdxRuntimeException("Missing: base");
						lineHeight = intField(f, "lineHeight", 0);
						baseLine = intField(f, "base", 0);
					} else if (tag.equals("page")) {
						int id = intField(f, "id", pages.size);
						if (id != pages.size) throw new GdxRuntimeException("Page IDs must be indices starting at 0: " + id);
						String file = f.get("file");
						if (file == null) throw new GdxRuntimeException("Missing: file");
						pages.add(fontFile.parent().child(file).path().replace('\\', '/'));
					} else if (tag.equals("char")) {
						int ch = intField(f, "id", 0);
						if (ch > Character.MAX_VALUE) continue;
						Glyph glyph = new Glyph();
						glyph.id = ch;
						glyph.srcX = intField(f, "x", 0);
						glyph.srcY = intField(f, "y", 0);
						glyph.width = intField(f, "width", 0);
						glyph.height = intField(f, "height", 0);
						glyph.xoffset = intField(f, "xoffset", 0);
						int yoffset = intField(f, "yoffset", 0);
						glyph.yoffset = flip ? yoffset : -(glyph.height + yoffset);
						glyph.xadvance = intField(f, "xadvance", 0);
						try {
							glyph.page = intField(f, "page", 0);
						} catch (NumberFormatException ignored) {
						}
						if (ch <= 0)
							missingGlyph = glyph;
						else
							setGlyph(ch, glyph);
						if (glyph.width > 0 && glyph.height > 0) descent = Math.min(baseLine + glyph.yoffset, descent);
					} else if (tag.equals("kerning")) {
						int first = intField(f, "first", -1), second = intField(f, "second", -1);
						if (first < 0 || first > Character.MAX_VALUE || second < 0 || second > Character.MAX_VALUE) continue;
						Glyph glyph = getGlyph((char)first);
						if (glyph != null) glyph.setKerning(second, intField(f, "amount", 0));
					} else if (tag.equals("metrics")) {
						String[] keys = {"ascent", "descent", "down", "capHeight", "lineHeight", "spaceXAdvance", "xHeight"};
						metrics = new float[keys.length];
						for (int i = 0; i < keys.length; i++)
							metrics[i] = Float.parseFloat(f.get(keys[i], "0"));
					}
				}
				if (!sawInfo) throw new GdxRuntimeException("File is empty.");
				if (!sawCommon) throw new GdxRuntimeException("Missing common header.");
				if (pages.size == 0) throw new GdxRuntimeException("Missing additional page definitions.");
				imagePaths = pages.toArray(String.class);
				descent += padBottom;
				finishMetrics(baseLine, flip);
				if (metrics != null) {
					ascent = metrics[0];
					descent = metrics[1];
					down = metrics[2];
					capHeight = metrics[3];
					lineHeight = metrics[4];
					spaceXadvance = metrics[5];
					xHeight = metrics[6];
				}
			} catch (Exception ex) {
				throw new GdxRuntimeException("Error loading font file: " + fontFile, ex);
			} finally {
				StreamUtils.closeQuietly(reader);
			}
		}

		/** Space glyph, x height, cap height, ascent and down from the loaded glyphs. */
		private void finishMetrics (float baseLine, boolean flip) {
			float padY = padTop + padBottom;
			Glyph space = getGlyph(' ');
			if (space == null) {
				space = new Glyph();
				space.id = ' ';
				Glyph like = getGlyph('l');
				space.xadvance = (like != null ? like : getFirstGlyph()).xadvance;
				setGlyph(' ', space);
			}
			if (space.width == 0) {
				space.width = (int)(padLeft + space.xadvance + padRight);
				space.xoffset = (int)-padLeft;
			}
			spaceXadvance = space.xadvance;

			Glyph x = firstOf(xChars);
			xHeight = (x != null ? x : getFirstGlyph()).height - padY;

			Glyph cap = firstOf(capChars);
			if (cap != null)
				capHeight = cap.height;
			else {
				for (Glyph[] page : glyphs)
					if (page != null) for (Glyph glyph : page)
						if (glyph != null && glyph.width != 0 && glyph.height != 0) capHeight = Math.max(capHeight, glyph.height);
			}
			capHeight -= padY;
			ascent = baseLine - capHeight;
			down = -lineHeight;
			if (flip) {
				ascent = -ascent;
				down = -down;
			}
		}

		private Glyph firstOf (char[] chars) {
			for (char ch : chars) {
				Glyph glyph = getGlyph(ch);
				if (glyph != null) return glyph;
			}
			return null;
		}

		/** Sets the glyph's texture coordinates within the page region, trimming it to an atlas region's packed area. */
		public void setGlyphRegion (Glyph glyph, TextureRegion region) {
			Texture texture = region.getTexture();
			float invWidth = 1f / texture.getWidth(), invHeight = 1f / texture.getHeight();
			float trimX = 0, trimY = 0;
			if (region instanceof AtlasRegion) {
				AtlasRegion atlas = (AtlasRegion)region;
				trimX = atlas.offsetX;
				trimY = atlas.originalHeight - atlas.packedHeight - atlas.offsetY;
			}
			float regionWidth = region.getRegionWidth(), regionHeight = region.getRegionHeight();
			float left = glyph.srcX, right = glyph.srcX + glyph.width;
			float top = glyph.srcY, bottom = glyph.srcY + glyph.height;
			if (trimX > 0) {
				left -= trimX;
				right -= trimX;
				if (left < 0) {
					glyph.width += left;
					glyph.xoffset -= left;
					left = 0;
				}
				if (right > regionWidth) {
					glyph.width -= right - regionWidth;
					right = regionWidth;
				}
			}
			if (trimY > 0) {
				top -= trimY;
				bottom -= trimY;
				if (top < 0) {
					glyph.height = Math.max(0, glyph.height + (int)top);
					top = 0;
				}
				if (bottom > regionHeight) {
					float cut = bottom - regionHeight;
					glyph.height -= cut;
					glyph.yoffset += cut;
					bottom = regionHeight;
				}
			}
			glyph.u = region.u + left * invWidth;
			glyph.u2 = region.u + right * invWidth;
			float vTop = region.v + top * invHeight, vBottom = region.v + bottom * invHeight;
			glyph.v = flipped ? vTop : vBottom;
			glyph.v2 = flipped ? vBottom : vTop;
		}

		/** @param height unscaled; it is multiplied by scaleY. */
		public void setLineHeight (float height) {
			lineHeight = height * scaleY;
			down = flipped ? lineHeight : -lineHeight;
		}

		public void setGlyph (int ch, Glyph glyph) {
			Glyph[] page = glyphs[ch / PAGE_SIZE];
			if (page == null) glyphs[ch / PAGE_SIZE] = page = new Glyph[PAGE_SIZE];
			page[ch & (PAGE_SIZE - 1)] = glyph;
		}

		/** @return the first glyph with a size. */
		public Glyph getFirstGlyph () {
			for (Glyph[] page : glyphs)
				if (page != null) for (Glyph glyph : page)
					if (glyph != null && glyph.width != 0 && glyph.height != 0) return glyph;
			throw new GdxRuntimeException("No glyphs found.");
		}

		/** True also when there is a missing glyph to stand in. */
		public boolean hasGlyph (char ch) {
			return missingGlyph != null || getGlyph(ch) != null;
		}

		/** @return the glyph, or null (not the missing glyph). */
		public Glyph getGlyph (char ch) {
			Glyph[] page = glyphs[ch / PAGE_SIZE];
			return page == null ? null : page[ch & (PAGE_SIZE - 1)];
		}

		/** Adds the glyphs of str[start, end) to the run, with one x advance before each glyph (the first one keeps the
		 * glyph from drawing left of the start, or is the kerned advance from lastGlyph) and one more for the width of
		 * the last glyph. With markup, "[[" gives one '['. */
		public void getGlyphs (GlyphRun run, CharSequence str, int start, int end, Glyph lastGlyph) {
			int count = end - start;
			if (count == 0) return;
			Array<Glyph> runGlyphs = run.glyphs;
			FloatArray advances = run.xAdvances;
			runGlyphs.ensureCapacity(count);
			advances.ensureCapacity(count + 1);
			for (int i = start; i < end; i++) {
				char ch = transformed(str.charAt(i));
				if (ch == '\r') continue;
				Glyph glyph = getGlyph(ch);
				if (glyph == null) glyph = missingGlyph;
				if (glyph == null) continue;
				runGlyphs.add(glyph);
				if (lastGlyph == null)
					advances.add(glyph.fixedWidth ? 0 : -glyph.xoffset * scaleX - padLeft);
				else
					advances.add((lastGlyph.xadvance + lastGlyph.getKerning(ch)) * scaleX);
				lastGlyph = glyph;
				if (markupEnabled && ch == '[' && i + 1 < end && str.charAt(i + 1) == '[') i++;
			}
			if (lastGlyph != null) advances.add(lastGlyph.fixedWidth ? lastGlyph.xadvance * scaleX
				: (lastGlyph.width + lastGlyph.xoffset) * scaleX - padRight);
		}

		/** @return where to break a line that overflows at glyph index start: after whitespace or a break character
		 *         before it, or 0 when there is none. */
		public int getWrapIndex (Array<Glyph> glyphs, int start) {
			int i = start - 1;
			char ch = (char)glyphs.get(i).id;
			if (isWhitespace(ch)) return i;
			if (isBreakChar(ch)) i--;
			for (; i > 0; i--) {
				ch = (char)glyphs.get(i).id;
				if (isWhitespace(ch) || isBreakChar(ch)) return i + 1;
			}
			return 0;
		}

		public boolean isBreakChar (char c) {
			if (breakChars != null) for (char br : breakChars)
				if (br == c) return true;
			return false;
		}

		public boolean isWhitespace (char c) {
			return c == ' ' || c == '\n' || c == '\r' || c == '\t';
		}

		public String getImagePath (int index) {
			return imagePaths[index];
		}

		public String[] getImagePaths () {
			return imagePaths;
		}

		public FileHandle getFontFile () {
			return fontFile;
		}

		/** Scales the metrics from the current scale to the new one. */
		public void setScale (float scaleX, float scaleY) {
			if (scaleX == 0) throw new IllegalArgumentException("scaleX cannot be 0.");
			if (scaleY == 0) throw new IllegalArgumentException("scaleY cannot be 0.");
			float x = scaleX / this.scaleX, y = scaleY / this.scaleY;
			lineHeight *= y;
			spaceXadvance *= x;
			xHeight *= y;
			capHeight *= y;
			ascent *= y;
			descent *= y;
			down *= y;
			padLeft *= x;
			padRight *= x;
			padTop *= y;
			padBottom *= y;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
		}

		public void setScale (float scaleXY) {
			setScale(scaleXY, scaleXY);
		}

		/** Adds the amount to both scales. */
		public void scale (float amount) {
			setScale(scaleX + amount, scaleY + amount);
		}

		public String toString () {
			return name != null ? name : super.toString();
		}
	}
}

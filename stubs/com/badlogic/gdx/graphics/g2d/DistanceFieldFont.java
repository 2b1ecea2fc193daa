/*
 * Stand-in for the maker's fork of libGDX's com.badlogic.gdx.graphics.g2d.DistanceFieldFont (gdx
 * 1.12.1), written anew from libGDX's documented behaviour. Keeps the published members and adds the
 * fork's setSmallInstance/getSmallInstance: the font made for the next smaller size (the skin loader
 * chains them). Text drawn while the batch's shader is not a distance field shader (one without
 * u_smoothing, e.g. the default or a tint shader) is drawn with a plain distance field shader instead
 * of failing.
 */
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Array;

/** A bitmap font whose texture holds a distance field, drawn sharp at any scale with a distance field shader. */
public class DistanceFieldFont extends BitmapFont {
	static private ShaderProgram fallbackShader;

	private float distanceFieldSmoothing;
	private DistanceFieldFont smallInstance;

	public DistanceFieldFont (BitmapFontData data, Array<TextureRegion> pageRegions, boolean integer) {
		super(data, pageRegions, integer);
	}

	public DistanceFieldFont (BitmapFontData data, TextureRegion region, boolean integer) {
		super(data, region, integer);
	}

	public DistanceFieldFont (FileHandle fontFile, boolean flip) {
		super(fontFile, flip);
	}

	public DistanceFieldFont (FileHandle fontFile, FileHandle imageFile, boolean flip, boolean integer) {
		super(fontFile, imageFile, flip, integer);
	}

	public DistanceFieldFont (FileHandle fontFile, FileHandle imageFile, boolean flip) {
		super(fontFile, imageFile, flip);
	}

	public DistanceFieldFont (FileHandle fontFile, TextureRegion region, boolean flip) {
		super(fontFile, region, flip);
	}

	public DistanceFieldFont (FileHandle fontFile, TextureRegion region) {
		super(fontFile, region);
	}

	public DistanceFieldFont (FileHandle fontFile) {
		super(fontFile);
	}

	/** Distance fields need linear filtering. */
	protected void load (BitmapFontData data) {
		super.load(data);
		for (TextureRegion region : getRegions())
			region.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
	}

	public BitmapFontCache newFontCache () {
		return new SmoothingFontCache(this, integer);
	}

	public float getDistanceFieldSmoothing () {
		return distanceFieldSmoothing;
	}

	/** The spread the font was made with, times the font scale, gives the edge softness; 0 draws the texture plainly. */
	public void setDistanceFieldSmoothing (float distanceFieldSmoothing) {
		this.distanceFieldSmoothing = distanceFieldSmoothing;
	}

	/** The fork's: the font made for the next smaller size, or null. */
	public DistanceFieldFont getSmallInstance () {
		return smallInstance;
	}

	public void setSmallInstance (DistanceFieldFont smallInstance) {
		this.smallInstance = smallInstance;
	}

	/** @return a new shader that draws distance field glyphs in the vertex color, using the u_smoothing uniform. */
	static public ShaderProgram createDistanceFieldShader () {
		String vertex = "attribute vec4 " + ShaderProgram.POSITION_ATTRIBUTE + ";\n" //
			+ "attribute vec4 " + ShaderProgram.COLOR_ATTRIBUTE + ";\n" //
			+ "attribute vec2 " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n" //
			+ "uniform mat4 u_projTrans;\n" //
			+ "varying vec4 v_color;\n" //
			+ "varying vec2 v_texCoords;\n" //
			+ "void main() {\n" //
			+ "  v_color = " + ShaderProgram.COLOR_ATTRIBUTE + ";\n" //
			+ "  v_color.a = v_color.a * (255.0 / 254.0);\n" //
			+ "  v_texCoords = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n" //
			+ "  gl_Position = u_projTrans * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n" //
			+ "}\n";
		String fragment = "#ifdef GL_ES\n" //
			+ "precision mediump float;\n" //
			+ "#endif\n" //
			+ "uniform sampler2D u_texture;\n" //
			+ "uniform float u_smoothing;\n" //
			+ "varying vec4 v_color;\n" //
			+ "varying vec2 v_texCoords;\n" //
			+ "void main() {\n" //
			+ "  if (u_smoothing > 0.0) {\n" //
			+ "    float s = 0.25 / u_smoothing;\n" //
			+ "    float a = smoothstep(0.5 - s, 0.5 + s, texture2D(u_texture, v_texCoords).a);\n" //
			+ "    gl_FragColor = vec4(v_color.rgb, a * v_color.a);\n" //
			+ "  } else\n" //
			+ "    gl_FragColor = v_color * texture2D(u_texture, v_texCoords);\n" //
			+ "}\n";
		ShaderProgram shader = new ShaderProgram(vertex, fragment);
		if (!shader.isCompiled()) throw new IllegalArgumentException("Error compiling distance field shader: " + shader.getLog());
		return shader;
	}

	/** Sets u_smoothing on the batch's shader around each draw. */
	static private class SmoothingFontCache extends BitmapFontCache {
		SmoothingFontCache (DistanceFieldFont font, boolean integer) {
			super(font, integer);
		}

		private float smoothing () {
			DistanceFieldFont font = (DistanceFieldFont)getFont();
			return font.getDistanceFieldSmoothing() * font.getScaleX();
		}

		/** @return the shader to put back afterwards, or null when the batch's shader was kept. */
		private ShaderProgram begin (Batch batch) {
			batch.flush();
			ShaderProgram current = batch.getShader();
			ShaderProgram previous = null;
			if (current == null || !current.hasUniform("u_smoothing")) {
				if (fallbackShader == null) fallbackShader = createDistanceFieldShader();
				previous = current;
				batch.setShader(fallbackShader);
			}
			batch.getShader().setUniformf("u_smoothing", smoothing());
			return previous;
		}

		private void end (Batch batch, ShaderProgram previous) {
			batch.flush();
			batch.getShader().setUniformf("u_smoothing", 0f);
			if (previous != null) batch.setShader(previous);
		}

		public void draw (Batch batch) {
			ShaderProgram previous = begin(batch);
			super.draw(batch);
			end(batch, previous);
		}

		public void draw (Batch batch, int start, int end) {
			ShaderProgram previous = begin(batch);
			super.draw(batch, start, end);
			end(batch, previous);
		}
	}
}

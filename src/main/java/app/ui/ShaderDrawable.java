/*
 * Wraps another Drawable and draws it with a generated fragment shader that rotates hue, changes
 * saturation and scales lightness. The constructor builds one shader per distinct (hue, sat,
 * light) triple and shares it through a class-wide cache guarded by the class lock. A failed
 * compile is cached as null and is not retried. draw swaps that shader into the Batch around the
 * wrapped drawable's draw, then restores the previous shader. Every size method forwards to the
 * wrapped drawable, returning 0 or doing nothing when it is null.
 */
package app.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import java.util.HashMap;

public final class ShaderDrawable implements Drawable {
  /**
   * Keys are packed Long ids; values are compiled programs, or null after a failure.
   */
  public static final HashMap shaderCache = new HashMap();
  public final Drawable drawable;
  public final ShaderProgram shader;

  public ShaderDrawable(Drawable drawable, int hue, int sat, int light) {
    ShaderProgram shader = null;
    synchronized (ShaderDrawable.class) {
      // pack the three adjustments into one cache key
      final long id = (((long)(hue & 0xffff)) << 16 | (sat & 0xffff)) << 16 | (light & 0xffff);
      shader = (ShaderProgram)shaderCache.get(id);
      // A key that is present with a null value marks an earlier failure, so the shader is not
      // built again.
      if (shader == null && !shaderCache.containsKey(id)) {
        String frag = "#ifdef GL_ES\n" +
          "    precision mediump float;\n" +
          "    precision mediump int;\n" +
          "#endif\n" +
          "uniform sampler2D u_texture;\n" +
          "varying vec4 v_color;\n" +
          "varying vec2 v_texCoords;\n" +
          "const float hue = 0.0;\n" +
          "const float sat = 0.0;\n" +
          "const float light = 0.0;\n" +
          "void main( void )\n" +
          "{\n" +
          "    vec4 color = texture2D(u_texture, v_texCoords);\n";

        // The weights and their cyclic permutations form a rotation of colour about the grey axis.
        // A hue of zero would leave colour unchanged, so that code is left out.
        if (hue != 0)
          frag +=
            "    float s = sin(hue), c = cos(hue);\n" +
            "    vec3 weights = (vec3(2.0 * c, -sqrt(3.0) * s - c, sqrt(3.0) * s - c) + 1.0) / 3.0;\n" +
            "    float len = length(color.rgb);\n" +
            "    color.rgb = vec3(dot(color.rgb, weights.xyz), dot(color.rgb, weights.zxy), dot(color.rgb, weights.yzx));\n";

        if (sat != 0) {
          frag += "    float average = (color.r + color.g + color.b) / 3.0;\n";
          // Positive values move each channel away from the average. Example: sat 50 gives 1 -
          // 1/0.501 ≈ -0.996, which about doubles each channel's distance from the average, and
          // sat 100 gives about -999. Negative values blend toward grey: sat -50 moves halfway,
          // and -100 gives full grey.
          if (sat > 0)
            frag += "    color.rgb += (average - color.rgb) * (1.0 - 1.0 / (1.001 - sat));\n";
          else
            frag += "    color.rgb += (average - color.rgb) * (-sat);\n";
        }

        // Example: light 25 multiplies rgb by 1.25, and light -100 gives black.
        if (light != 0)
          frag += "    color.rgb *= (1.0 + light);\n";

        frag +=
          "    gl_FragColor = color;\n" +
          "}";
        try {
          // Inputs are in degrees and percent and are written in as literal constants. Example:
          // hue 90 becomes about 1.5707964 radians, and sat 50 becomes 0.5.
          frag = frag
            .replaceAll("const float hue = 0.0", "const float hue = " + (hue * MathUtils.degreesToRadians))
            .replaceAll("const float sat = 0.0", "const float sat = " + (sat / 100f))
            .replaceAll("const float light = 0.0", "const float light = " + (light / 100f));

          shader = new ShaderProgram(
            "attribute vec4 a_position;\n" +
              "attribute vec4 a_color;\n" +
              "attribute vec2 a_texCoord0;\n" +
              "uniform mat4 u_projTrans;\n" +
              "varying vec4 v_color;\n" +
              "varying vec2 v_texCoords;\n\n" +
              "void main() {\n" +
              "\tv_color = a_color;\n" +
              "\tv_texCoords = a_texCoord0;\n" +
              "\tgl_Position = u_projTrans * a_position;\n" +
              "}\n", frag);
          // Throwing here sends the failure to the catch block, which logs it and caches null.
          if (!shader.isCompiled())
            throw new IllegalArgumentException("Error compiling distance field shader: " + shader.getLog());
        }
        catch (Exception e) {
          e.printStackTrace();
          shader = null;
        }
        // Successes and failures are both stored, so each triple is compiled at most once.
        shaderCache.put(id, shader);
      }
    }
    this.drawable = drawable;
    // A cached program that is not compiled becomes null, so draw falls back to plain drawing.
    this.shader = shader == null || shader.isCompiled() ? shader : null;
  }

  @Override
  public final void draw(Batch batch, float x, float y, float width, float height) {
    if (drawable == null)
      return;
    if (shader == null) {
      drawable.draw(batch, x, y, width, height);
      return;
    }

    // The batch's current shader is saved and restored, so a custom shader set by the caller
    // survives this draw.
    final ShaderProgram shader2 = batch.getShader();
    batch.setShader(shader);
    drawable.draw(batch, x, y, width, height);
    batch.setShader(shader2);
  }

  @Override
  public final float getBottomHeight() {
    return drawable == null ? 0 : drawable.getBottomHeight();
  }

  @Override
  public final float getLeftWidth() {
    return drawable == null ? 0 : drawable.getLeftWidth();
  }

  @Override
  public final float getMinHeight() {
    return drawable == null ? 0 : drawable.getMinHeight();
  }

  @Override
  public final float getMinWidth() {
    return drawable == null ? 0 : drawable.getMinWidth();
  }

  @Override
  public final float getRightWidth() {
    return drawable == null ? 0 : drawable.getRightWidth();
  }

  @Override
  public final float getTopHeight() {
    return drawable == null ? 0 : drawable.getTopHeight();
  }

  @Override
  public final void setBottomHeight(float height) {
    if (drawable != null)
      drawable.setBottomHeight(height);
  }

  @Override
  public final void setLeftWidth(float width) {
    if (drawable != null)
      drawable.setLeftWidth(width);
  }

  @Override
  public final void setMinHeight(float height) {
    if (drawable != null)
      drawable.setMinHeight(height);
  }

  @Override
  public final void setMinWidth(float width) {
    if (drawable != null)
      drawable.setMinWidth(width);
  }

  @Override
  public final void setRightWidth(float width) {
    if (drawable != null)
      drawable.setRightWidth(width);
  }

  @Override
  public final void setTopHeight(float height) {
    if (drawable != null)
      drawable.setTopHeight(height);
  }
}

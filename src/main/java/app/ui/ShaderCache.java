/*
 * Loads fragment shaders by name and caches them, each compiled against a fixed vertex shader.
 * getShader checks the cache, then tries shader/<name>.p.frag and after that shader/<name>.frag.
 * compileShader tries each source first with a #version 130 prefix, then without it, and reports
 * an exception to the game if both fail. A program that compiles is stored, and it is also added
 * to timeShaders when its fragment source mentions u_time. The three static programs are built
 * during class initialisation, which needs a GL context.
 */
package app.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import app.error.StringUtil;
import app.game.AppHelper;

import java.util.HashMap;
import java.util.LinkedList;

public abstract class ShaderCache {
  /**
   * Maps a shader name to its compiled ShaderProgram.
   */
  public static final HashMap shaderCache = new HashMap();
  // shaders whose fragment source uses u_time
  public static final LinkedList timeShaders = new LinkedList();
  /**
   * These initialisers run after the two collections exist, which getShader depends on.
   */
  public static final ShaderProgram grayscale = getShader("grayscale");
  public static final ShaderProgram

    darken = getShader("darken"),
    lighten = getShader("lighten");

  public static ShaderProgram compileShader(String name, String shader) {
    // A null source gives null, which getShader treats as a failure before it tries the next file.
    if (shader == null)
      return null;

    // try GLSL 1.30 first, then fall back to the plain source
    ShaderProgram ret = new ShaderProgram(
      "attribute vec4 a_position;\n" +
        "attribute vec4 a_color;\n" +
        "attribute vec2 a_texCoord0;\n" +
        "uniform mat4 u_projTrans;\n" +
        "varying vec4 v_color;\n" +
        "varying vec2 v_texCoords;\n" +
        "void main()\n" +
        "{\n" +
        "   v_color = a_color;\n" +
        "   v_texCoords = a_texCoord0;\n" +
        "   gl_Position = u_projTrans * a_position;\n" +
        "}\n",
        "#version 130\n" + shader);
    logCompileLog(name, ret);
    if (!ret.isCompiled()) {
      // The failed program is disposed before the retry, so its GL resources are not left behind.
      ret.dispose();
      ret = new ShaderProgram(
        "attribute vec4 a_position;\n" +
          "attribute vec4 a_color;\n" +
          "attribute vec2 a_texCoord0;\n" +
          "uniform mat4 u_projTrans;\n" +
          "varying vec4 v_color;\n" +
          "varying vec2 v_texCoords;\n" +
          "void main()\n" +
          "{\n" +
          "   v_color = a_color;\n" +
          "   v_texCoords = a_texCoord0;\n" +
          "   gl_Position = u_projTrans * a_position;\n" +
          "}\n",
          shader);
      logCompileLog(name, ret);
    }
    if (!ret.isCompiled()) {
      // The reported log comes from the second attempt, the one without the version prefix.
      AppHelper.game.onException(new Exception(StringUtil.join("Error compiling ", name, " shader: ", ret.getLog())));
      ret.dispose();
      return null;
    }
    return ret;
  }

  public static ShaderProgram getShader(String name) {
    ShaderProgram ret = (ShaderProgram)shaderCache.get(name);
    // containsKey means that a name mapped to null also counts as cached.
    if (ret != null || shaderCache.containsKey(name))
      return ret;

    ret = null;
    // Exceptions such as a missing file are swallowed so that the fallback file is tried next.
    try {
      ret = compileShader(name, Gdx.files.internal("shader/" + name + ".p.frag").readString("UTF-8"));
    }
    catch (Exception e) {
    }
    if (ret == null || !ret.isCompiled()) {
      ret = null;
      try {
        ret = compileShader(name, Gdx.files.internal("shader/" + name + ".frag").readString("UTF-8"));
      }
      catch (Exception e) {
      }
    }

    // Removes any entry for the name, and its timeShaders entry, before storing the new program. A
    // failed load leaves the name missing, so the next call reads the files again.
    final ShaderProgram ret2 = (ShaderProgram)shaderCache.remove(name);
    if (ret2 != null)
      timeShaders.remove(ret2);
    if (ret != null) {
      final String fragSrc = ret.getFragmentShaderSource();
      // This is a plain substring test, so u_time inside a comment also counts.
      if (fragSrc.contains("u_time"))
        timeShaders.add(ret);
      shaderCache.put(name, ret);
    }
    return ret;
  }

  public static void logCompileLog(String name, ShaderProgram prog) {
    // Non-empty logs, such as warnings, are printed even when compilation succeeds.
    final String log = prog.getLog();
    if (log != null && !log.isEmpty())
      Gdx.app.log("Shader", name + " compile log: " + log);
  }
}

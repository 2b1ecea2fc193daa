/*
 * Boots and runs the game's libGDX application: it builds the UI skin once assets finish loading,
 * drives the per-frame loop, and starts the user's data-storage flow. render polls the asset
 * manager each frame until loading completes, then calls initSkin and either shows a first-run
 * settings dialog or calls startUserFlow, which picks a storage environment and hands it to
 * loadUserDataStorage. Static background and shader-time state is shared through static fields.
 * The player object is saved on pause and dispose. Server notifications, match transitions and
 * store listing requests are turned into callback objects that carry the work further.
 */
package app.game;

import app.ui.AppSkin;
import app.ui.IconLabel;
import app.ui.PaddedPatch;
import app.ui.PopupScreen;
import app.ui.ShaderCache;
import app.ui4.HomeScreen;
import app.ui4.LoadingScreen;
import app.common.CommonHelpers;
import app.dispatch.ResultDispatcher;
import app.game2.GameData;
import app.game2.GameSession;
import app.game2.OnlineBonusState;
import app.game2.ProgressListener;
import app.game3.GameController;
import app.game3.OnlineDurationBonus;
import app.progression.MatchDataRequest;
import app.progression.ServerAction;
import app.progression.ThrowingRunnable;
import app.replay.ActionCallback;
import app.replay.DispatchTask;
import app.replay.ReplyAction;
import app.replay.ActionCallback2;
import ads.GameApplication;
import ads.PurchaseStore;
import ads.StoreInstaller;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.kotcrab.vis.ui.Sizes;
import com.kotcrab.vis.ui.VisUI;
import com.kotcrab.vis.ui.util.form.SimpleFormValidator;
import com.kotcrab.vis.ui.widget.BusyBar;
import com.kotcrab.vis.ui.widget.LinkLabel;
import com.kotcrab.vis.ui.widget.ListViewStyle;
import com.kotcrab.vis.ui.widget.MenuItem;
import com.kotcrab.vis.ui.widget.MultiSplitPane;
import com.kotcrab.vis.ui.widget.PopupMenu;
import com.kotcrab.vis.ui.widget.Separator;
import com.kotcrab.vis.ui.widget.Tooltip;
import com.kotcrab.vis.ui.widget.VisCheckBox;
import com.kotcrab.vis.ui.widget.VisDialog;
import com.kotcrab.vis.ui.widget.VisImageButton;
import com.kotcrab.vis.ui.widget.VisSelectBox;
import com.kotcrab.vis.ui.widget.VisSplitPane;
import com.kotcrab.vis.ui.widget.VisTextButton;
import com.kotcrab.vis.ui.widget.VisTextField;

import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Abstract base that subclasses complete by supplying getEnvironments; lifecycle entry points are
 * create, render, pause, resume and dispose, and most of them are final so the order of steps here
 * cannot be changed by overriding.
 */
public abstract class GameApp extends BaseApp2 {

	/**
	 * Shared background texture, loaded lazily by getBackgroundTexture and disposed in dispose;
	 * null means not loaded yet.
	 */
	public static Texture backgroundTexture;
	/**
	 * Orientation the current backgroundTexture was loaded for, compared against
	 * AppHelper.isLandscape() to detect a rotation.
	 */
	public static boolean backgroundLandscape;
	/**
	 * Value sent as the u_time uniform to every compiled shader in ShaderCache.timeShaders; render
	 * keeps it within -300 to 300.
	 */
	public static float uniformTime = 0;
	/**
	 * Direction uniformTime moves in, either 1 or -1; render flips it when a bound is reached.
	 */
	public static float uniformTimeStep = 1;
	
	/**
	 * Filled on first call to getEmoticonAtlas from the asset manager; null until then.
	 */
	public TextureAtlas emoticonAtlas;
	public TextureAtlas cueAtlas;
	
	/**
	 * Current player; when non-null, pause and dispose save its profile summary, and
	 * handleNotification calls into it without a null check.
	 */
	public GameController player;
	
	/**
	 * Preference key the profile summary is written under; saveUserData does nothing while it is
	 * null or empty.
	 */
	public String userDataKey;

	/**
	 * Set once loading ends, whether it succeeded or failed, so render stops polling the asset
	 * manager.
	 */
	public boolean assetsLoaded;
	
	/**
	 * Map from environment code to its storage object; loadUserDataStorage casts each value to
	 * ProgressListener, and with a single entry startUserFlow uses the first key in insertion
	 * order.
	 */
	public abstract LinkedHashMap getEnvironments();
	/**
	 * Returns the background for the current orientation, reloading only when the orientation
	 * differs from the cached one or nothing is cached. The old texture is disposed before being
	 * replaced so its GPU memory is released; landscape uses img/bg.jpg and portrait img/bg_p.jpg.
	 */
	public static Texture getBackgroundTexture () {
		if (backgroundLandscape != AppHelper.isLandscape() || backgroundTexture == null) {
			if (backgroundTexture != null) {
				backgroundTexture.dispose();
				backgroundTexture = null;
			}
			backgroundTexture = new Texture(Gdx.files.internal(AppHelper.isLandscape() ? "img/bg.jpg" : "img/bg_p.jpg"));
			backgroundTexture.setFilter(AppHelper.minFilter, AppHelper.magFilter);
			backgroundLandscape = AppHelper.isLandscape();

		}
		return backgroundTexture;
	}
	
	/**
	 * Throws IllegalArgumentException when args is null or shorter than requiredLength; for
	 * example requiredLength 2 with a one-element array fails, while a longer array passes.
	 */
	public static void requireArguments(String serviceName, String[] args, int requiredLength) {
		if (args == null || args.length < requiredLength) {
			throw new IllegalArgumentException(serviceName + " command need at least " + requiredLength + " argument");
		}
	}

	@Override
	public void create () {
		// Assigned before super.create() so the host object is already set for anything the base
		// class creation runs.
		CommonHelpers.host = new SettingsBuilder();
		super.create();
	}
	
	@Override
	public void dispose () {
		// The profile is saved before player.dispose(), since saveUserData reads the player's
		// fields.
		if (player != null) {
			saveUserData();
			player.dispose();
		}
		if (backgroundTexture != null) {
			backgroundTexture.dispose();
			backgroundTexture = null;
		}
		super.dispose();
		// Guarded because VisUI is only loaded by initSkin, which never runs if assets did not
		// finish loading.
		if (VisUI.isLoaded()) VisUI.dispose();
		// Cleared last, after the base class has shut down.
		CommonHelpers.host = null;
	}

	@Override
	public final void onException(Throwable ex) {
		// try to report exception to server
		try {
			// Builds a plain-text report: context lines first, then the full exception chain, then
			// sends it URL-encoded as one query parameter to the host's crash report page. Any
			// failure while reporting is swallowed so the handler itself never throws.
			StringWriter w = new StringWriter();
			w.append("Time: ").append(String.valueOf(new Date()));
			w.append("\nBuild: ").append(BaseApp2.configKeyA);
			w.append("\nBuildVersion: ").append(BaseApp2.configKeyB);
			w.append("\nPlatform: ").append("android");
			if (this.player != null) {
				w.append("\nPlayerId: ").append(String.valueOf(this.player.getPlayerId()));
			}
			if (AppHelper.currentScreen != null) {
				w.append("\nPlace: ").append(AppHelper.currentScreen.getPath());
			}
			// The topmost dialog, if any, is named in the report along with its title label, which
			// is read differently for VisDialog and PopupScreen.
			Actor d = AppHelper.getTopDialog();
			if (d != null) {
				w.append("\nWindow: ").append(d.getName());
				Label title = null;
				if (d instanceof VisDialog) {
					title = ((VisDialog)d).getTitleLabel();
				} else if (d instanceof PopupScreen) {
					title = ((PopupScreen)d).titleLabel;
				}
				if (title != null) {
					w.append(" - ").append(title.getText().toString());
				}
			}
			w.append("\n");
	
			StringBuilder sb = new StringBuilder();
			Throwable e = ex;
			// Walks the cause chain; each later throwable is prefixed with "Caused by:" and every
			// frame is written on its own indented "at" line.
			while (e != null) {
				if (sb.length() > 0) sb.append("\nCaused by: ");
				sb.append(e);
				for (StackTraceElement line : e.getStackTrace ()) {
					sb.append("\n  at ").append(line);
				}
				
				e = e.getCause();
			}
			w.append(sb.toString());
	
			String host = AppHelper.game.getHostUrl();
			
			String data = w.toString();
			String encoded = null;
			if (data != null) {
				try {
					// Encoding makes newlines and other reserved characters safe inside the result
					// parameter.
					encoded = URLEncoder.encode(data, "utf-8");
				} catch (UnsupportedEncodingException e2) {
					encoded = null;
				}
			}
			String request = host + "/crash_report.jsp?result=" + encoded;
			// Sent through BaseApp2.requestUrl with a ResultDispatcher of kind 1 that carries the
			// request string.
			BaseApp2.requestUrl(request, new ResultDispatcher(1, null, request));
		} catch (Exception e) {
			// ignore any exception
		}
	}
	
	public final void loadUserDataStorage (String environment, boolean saveSettings, boolean local, ThrowingRunnable callback, Runnable homeCallback) {
		// The environment code must be a key of getEnvironments(); an unknown code throws
		// IllegalStateException before any work starts.
		ProgressListener storage = (ProgressListener)getEnvironments().get(environment);
		if (storage == null) throw new IllegalStateException("UserdataStorage not supported");

		// The idle timer is reset before the storage call starts.
		AppHelper.resetIdleTimer();

		// The storage receives one ResultCallback holding all arguments, so callback, homeCallback
		// and the two flags are used only through that object.
		storage.onAchievement(new ResultCallback(this, homeCallback, saveSettings, local, environment, callback));
	}
	
	public final void initSkin () {
		// The pointer-device preference defaults to false when never stored, and it is applied
		// before any styles are built.
		boolean usePointerDevice = Gdx.app.getPreferences("setting").getBoolean("usePointerDevice", false);
		setUsePointerDevice(usePointerDevice, false);
		
		// Requires skin/ui.atlas to be loaded already; render only calls this after the asset
		// manager reports loading complete.
		AppSkin skin = new AppSkin(assets.get("skin/ui.atlas", TextureAtlas.class));
		skin.load(Gdx.files.internal("skin/ui.json"));
		
		// Icon spacing is set on the VisSelectBox statics and copied to VisTextField, so both
		// widgets lay out icons the same way.
		VisSelectBox.DEFAULT_ICON_SPACE = 68;
		VisSelectBox.DEFAULT_ICON_POS_X = 3;
		
		VisTextField.DEFAULT_ICON_SPACE = VisSelectBox.DEFAULT_ICON_SPACE;
		VisTextField.DEFAULT_ICON_POS_X = VisSelectBox.DEFAULT_ICON_POS_X;

		IconLabel.defaultPadding = 8;

		TextureRegion shadow = skin.getRegion("rect");
		// Trims one pixel from each edge of the rect region, for example a 10×10 region at (x, y)
		// becomes 8×8 at (x + 1, y + 1).
		shadow.setRegion(shadow.getRegionX() + 1, shadow.getRegionY() + 1, shadow.getRegionWidth() - 2, shadow.getRegionHeight() - 2);
		
		TextureRegion circle = skin.getRegion("circle48");
		// Trims two pixels from each edge of circle48, so a 48×48 region would become 44×44
		// starting two pixels in.
		circle.setRegion(circle.getRegionX() + 2, circle.getRegionY() + 2, circle.getRegionWidth() - 4, circle.getRegionHeight() - 4);
		
		skin.getDrawable("bg_dialog").setMinWidth(400);
		skin.getDrawable("bg_dialog").setMinHeight(240);

		// Every texture region whose name begins with ui_button_ is wrapped in a PaddedPatch and
		// registered under the same name as a Drawable, leaving the original TextureRegion entry
		// in place.
		for (ObjectMap.Entry entry : skin.getAll(TextureRegion.class).entries()) {
			if (((String)entry.key).startsWith("ui_button_")) {
				int[] top = new int[] { 25, 41, 50, 66 };
				int[] bottom = new int[] { 22, 24 };
				
				PaddedPatch drawable = new PaddedPatch(bottom, top, (TextureRegion)entry.value);
				// Minimum width drops by bottom[0], which is 22, and minimum height by top[1] -
				// top[0] + 1, which is 41 - 25 + 1 = 17.
				drawable.setMinWidth(drawable.getMinWidth() - bottom[0]);
				drawable.setMinHeight(drawable.getMinHeight() - (top[1] - top[0] + 1));
				
				skin.add((String)entry.key, drawable, Drawable.class);
			}
		}

		// vis style
		Sizes vissize = new Sizes();
		// Spacing, border and file chooser sizes for VisUI widgets, registered as the default
		// Sizes so VisUI uses them once the skin is loaded.
		vissize.scaleFactor = 1;
		vissize.spacingBottom = 8;
		vissize.spacingRight = 6;
		vissize.buttonBarSpacing = 10;
		vissize.borderSize = 1;
		vissize.spinnerButtonHeight = 12;
		vissize.spinnerFieldSize = 50;
		vissize.fileChooserViewModeBigIconsSize = 200;
		vissize.fileChooserViewModeMediumIconsSize = 128;
		vissize.fileChooserViewModeSmallIconsSize = 64;
		vissize.fileChooserViewModeListWidthSize = 150;
		skin.add("default", vissize, Sizes.class);

		// Five text field styles follow the same pattern and differ only in font, text colours and
		// background; colours are RGBA8888 ints, so a message colour ending in 80 has alpha
		// 128/255, about half opacity.
		TextField.TextFieldStyle style = new VisTextField.VisTextFieldStyle();
		style.font = skin.getFont("b-medium");
		style.fontColor = new Color(0xf9b96fff);
		style.messageFontColor = new Color(0xfce39180);
		style.selection = AppHelper.tintDrawable(skin.getDrawable("rect"), new Color(1, 1, 1, 0.3f));
		style.background = skin.getDrawable("textfield");
		style.cursor = skin.getDrawable("rect");
		skin.add("default", style, VisTextField.VisTextFieldStyle.class);

		style = new VisTextField.VisTextFieldStyle();
		style.font = skin.getFont("b-xx-large");
		style.fontColor = new Color(0xfce391ff);
		style.messageFontColor = new Color(0xfce39180);
		style.selection = AppHelper.tintDrawable(skin.getDrawable("rect"), new Color(1, 1, 1, 0.3f));
		style.background = skin.getDrawable("textfield");
		style.cursor = skin.getDrawable("rect");
		skin.add("b-xx-large", style, VisTextField.VisTextFieldStyle.class);
		
		style = new VisTextField.VisTextFieldStyle();
		style.font = skin.getFont("b-x-large");
		style.fontColor = new Color(0xfce391ff);
		style.messageFontColor = new Color(0xfce39180);
		style.selection = AppHelper.tintDrawable(skin.getDrawable("rect"), new Color(1, 1, 1, 0.3f));
		style.background = skin.getDrawable("textfield");
		style.cursor = skin.getDrawable("rect");
		skin.add("b-x-large", style, VisTextField.VisTextFieldStyle.class);
		
		style = new VisTextField.VisTextFieldStyle();
		style.font = skin.getFont("b-x-large");
		// fontColor and messageFontColor point to the same Color constant, so placeholder and
		// typed text look alike.
		style.fontColor = style.messageFontColor = Color.BLACK;
		style.selection = AppHelper.tintDrawable(skin.getDrawable("rect"), new Color(1, 1, 1, 0.3f));
		style.background = skin.getDrawable("textfield_light_blue");
		style.cursor = skin.getDrawable("rect");
		skin.add("light_blue", style, VisTextField.VisTextFieldStyle.class);
		
		style = new VisTextField.VisTextFieldStyle();
		style.font = skin.getFont("b-x-large");
		style.fontColor = style.messageFontColor = Color.WHITE;
		style.selection = AppHelper.tintDrawable(skin.getDrawable("rect"), new Color(1, 1, 1, 0.3f));
		style.background = skin.getDrawable("textfield");
		style.cursor = skin.getDrawable("rect");
		skin.add("room_code", style, VisTextField.VisTextFieldStyle.class);

		// One slider style instance is registered under both the horizontal and vertical names.
		Slider.SliderStyle slider = new Slider.SliderStyle();
		slider.background = skin.getDrawable("base_slider_s_gray");
		slider.knob = skin.getDrawable("slider_knob");
		slider.knobBefore = skin.getDrawable("base_slider_s_green");
		slider.knobAfter = skin.getDrawable("base_slider_s_gray");
		skin.add("default-horizontal", slider, Slider.SliderStyle.class);
		skin.add("default-vertical", slider, Slider.SliderStyle.class);

		// custom button styles
		skin.addImageTextButtonStyle("btn_facebook", "btn_facebook", "medium");
		// The google style is registered with an explicit red font colour, while the facebook
		// style uses the helper's defaults.
		skin.addImageTextButtonStyleFull("btn_google", "btn_google", "medium", new Color(0xd9534fff), null);

		// Each tab colour gets button, text button and image text button styles, and each style's
		// checked drawable is set to the matching _ck drawable so a selected tab looks different.
		skin.addButtonStyle("btn_tab_cyan", "btn_tab_cyan", null).checked = skin.getDrawable("btn_tab_cyan_ck");
		skin.addTextButtonStyle("btn_tab_cyan", "btn_tab_cyan", "b-x-medium", null).checked = skin.getDrawable("btn_tab_cyan_ck");
		skin.addImageTextButtonStyle("btn_tab_cyan", "btn_tab_cyan", "b-x-medium").checked = skin.getDrawable("btn_tab_cyan_ck");

		skin.addButtonStyle("btn_tab_blue_left", "btn_tab_blue_left", null).checked = skin.getDrawable("btn_tab_blue_left_ck");
		skin.addTextButtonStyle("btn_tab_blue_left", "btn_tab_blue_left", "b-x-medium", null).checked = skin.getDrawable("btn_tab_blue_left_ck");
		skin.addImageTextButtonStyle("btn_tab_blue_left", "btn_tab_blue_left", "b-x-medium").checked = skin.getDrawable("btn_tab_blue_left_ck");

		skin.addButtonStyle("btn_tab_blue_right", "btn_tab_blue_right", null).checked = skin.getDrawable("btn_tab_blue_right_ck");
		skin.addTextButtonStyle("btn_tab_blue_right", "btn_tab_blue_right", "b-x-medium", null).checked = skin.getDrawable("btn_tab_blue_right_ck");
		skin.addImageTextButtonStyle("btn_tab_blue_right", "btn_tab_blue_right", "b-x-medium").checked = skin.getDrawable("btn_tab_blue_right_ck");

		skin.addButtonStyle("btn_tab_orange", "btn_tab_orange", null).checked = skin.getDrawable("btn_tab_orange_ck");
		skin.addTextButtonStyle("btn_tab_orange", "btn_tab_orange", "b-x-medium", null).checked = skin.getDrawable("btn_tab_orange_ck");
		skin.addImageTextButtonStyle("btn_tab_orange", "btn_tab_orange", "b-x-medium").checked = skin.getDrawable("btn_tab_orange_ck");
		
		// Shared disabled font colour for most glass button styles.
		Color fontColor = new Color(0xb2b5bbff);
		
		skin.addButtonStyle("btn_blue_glass", "ui_button_blue", 16);
		// new Color(0xcc) is RGBA8888 0x000000cc, black at alpha 204/255, about 80 percent opaque,
		// used here as the font outline.
		skin.addTextButtonStyle("btn_blue_glass", "ui_button_blue", "b-medium", 16).setFontOutlineColor(new Color(0xcc)).setDisabledFontColor(fontColor);
		skin.addTextButtonStyle("btn_blue_glass_large", "ui_button_blue", "b-large", 16).setFontOutlineColor(new Color(0xcc)).setDisabledFontColor(fontColor);
		skin.addImageButtonStyle("btn_blue_glass", "ui_button_blue");
		skin.addDefaultImageTextButtonStyle("btn_blue_glass", "ui_button_blue", "b-medium").setFontOutlineColor(new Color(0xcc)).setDisabledFontColor(fontColor);
		skin.addButtonStyle("btn_cyan_glass", "ui_button_cyan", 16);
		skin.addTextButtonStyle("btn_cyan_glass", "ui_button_cyan", "b-medium", 16).setDisabledFontOutlineColor(new Color(0xcc)).setFontOutlineColor(new Color(0x125645ff));
		skin.addImageButtonStyle("btn_cyan_glass", "ui_button_cyan");
		skin.addDefaultImageTextButtonStyle("btn_cyan_glass", "ui_button_cyan", "b-medium").setDisabledFontOutlineColor(new Color(0xcc)).setFontOutlineColor(new Color(0xcc));

		skin.addButtonStyle("btn_black_glass", "ui_button_black", 16);
		// fontColor is assigned after the chained setters, so it applies to the style those
		// setters return.
		skin.addTextButtonStyle("btn_black_glass", "ui_button_black", "b-medium", 16).setFontOutlineColor(new Color(0xcc)).setDisabledFontColor(fontColor).fontColor = Color.WHITE;
		skin.addTextButtonStyle("btn_black_glass_large", "ui_button_black", "b-large", 16).setFontOutlineColor(new Color(0xcc)).setDisabledFontColor(fontColor).fontColor = Color.WHITE;
		skin.addImageButtonStyle("btn_black_glass", "ui_button_black");
		skin.addDefaultImageTextButtonStyle("btn_black_glass", "ui_button_black", "b-medium").setFontOutlineColor(new Color(0xcc)).setDisabledFontColor(fontColor).fontColor = Color.WHITE;
		skin.addTextButtonStyle("btn_black_glass_big", "ui_button_black", "b-x-large", 16).setFontOutlineColor(new Color(0xcc)).setDisabledFontColor(fontColor).fontColor = Color.WHITE;
		skin.addTextButtonStyle("btn_black_glass_big_large", "ui_button_black", "b-x-large", 16).setFontOutlineColor(new Color(0xcc)).setDisabledFontColor(fontColor).fontColor = Color.WHITE;
		skin.addDefaultImageTextButtonStyle("btn_black_glass_big", "ui_button_black", "b-x-medium").setFontOutlineColor(new Color(0xcc)).setDisabledFontColor(fontColor).fontColor = Color.WHITE;

		skin.addButtonStyle("btn_gray_glass", "ui_button_gray", 16);
		skin.addTextButtonStyle("btn_gray_glass", "ui_button_gray", "b-medium", 16).setFontOutlineColor(new Color(0xcc)).setDisabledFontColor(fontColor);
		skin.addImageButtonStyle("btn_gray_glass", "ui_button_gray");
		skin.addDefaultImageTextButtonStyle("btn_gray_glass", "ui_button_gray", "b-medium").setFontOutlineColor(new Color(0xcc)).setDisabledFontColor(fontColor);

		skin.addButtonStyle("btn_green_glass", "ui_button_green", 16);
		skin.addTextButtonStyle("btn_green_glass", "ui_button_green", "b-medium", 16).setDisabledFontOutlineColor(new Color(0x8aa977ff)).setFontOutlineColor(new Color(0xcc)).fontColor = Color.WHITE;
		skin.addDefaultImageTextButtonStyle("btn_facebook", "ui_button_blue", "b-medium").fontColor = Color.WHITE;
		skin.addDefaultImageTextButtonStyle("btn_server", "ui_button_green", "b-medium").fontColor = Color.WHITE;
		skin.addDefaultImageTextButtonStyle("btn_google", "ui_button_red", "b-medium").fontColor = Color.WHITE;
		skin.addImageButtonStyle("btn_green_glass", "ui_button_green");
		skin.addDefaultImageTextButtonStyle("btn_green_glass", "ui_button_green", "b-medium").setFontOutlineColor(new Color(0xcc)).fontColor = Color.WHITE;

		skin.addButtonStyle("btn_orange_glass", "ui_button_orange", 16);
		skin.addTextButtonStyle("btn_orange_glass", "ui_button_orange", "b-medium", 16).setFontOutlineColor(new Color(0xcc)).setDisabledFontColor(fontColor);
		skin.addImageButtonStyle("btn_orange_glass", "ui_button_orange");
		skin.addDefaultImageTextButtonStyle("btn_orange_glass", "ui_button_orange", "b-medium").setFontOutlineColor(new Color(0xcc)).setDisabledFontColor(fontColor);

		skin.addButtonStyle("btn_purple_glass", "ui_button_purple", 16);
		skin.addTextButtonStyle("btn_purple_glass", "ui_button_purple", "b-medium", 16).setFontOutlineColor(new Color(0xcc)).setDisabledFontColor(fontColor);
		skin.addImageButtonStyle("btn_purple_glass", "ui_button_purple");
		skin.addDefaultImageTextButtonStyle("btn_purple_glass", "ui_button_purple", "b-medium").setFontOutlineColor(new Color(0xcc)).setDisabledFontColor(fontColor);

		skin.addButtonStyle("btn_red_glass", "ui_button_red", 16);
		skin.addTextButtonStyle("btn_red_glass", "ui_button_red", "b-medium", 16).setFontOutlineColor(new Color(0xcc)).setDisabledFontColor(fontColor);
		skin.addImageButtonStyle("btn_red_glass", "ui_button_red");
		skin.addDefaultImageTextButtonStyle("btn_red_glass", "ui_button_red", "b-medium").setFontOutlineColor(new Color(0xcc)).setDisabledFontColor(fontColor);

		skin.addButtonStyle("btn_white_glass", "ui_button_white", 16);
		skin.addTextButtonStyle("btn_white_glass", "ui_button_white", "b-medium", 16).setDisabledFontOutlineColor(new Color(0xccccccff)).setFontOutlineColor(new Color(0xcc)).fontColor = Color.WHITE;
		skin.addImageButtonStyle("btn_white_glass", "ui_button_white");
		skin.addDefaultImageTextButtonStyle("btn_white_glass", "ui_button_white", "b-medium").setDisabledFontOutlineColor(new Color(0xccccccff)).setFontOutlineColor(new Color(0xcc)).fontColor = Color.WHITE;

		skin.addButtonStyle("btn_yellow_glass", "ui_button_yellow", 16);
		// Unlike the other glass text styles, this one passes null instead of 16 as the last
		// argument.
		skin.addTextButtonStyle("btn_yellow_glass", "ui_button_yellow", "b-medium", null).setDisabledFontOutlineColor(new Color(0xccc39aff)).setFontOutlineColor(new Color(0xcc)).fontColor = Color.WHITE;
		skin.addImageButtonStyle("btn_yellow_glass", "ui_button_yellow");
		skin.addDefaultImageTextButtonStyle("btn_yellow_glass", "ui_button_yellow", "b-medium").setDisabledFontOutlineColor(new Color(0xccc39aff)).setFontOutlineColor(new Color(0xcc)).fontColor = Color.WHITE;

		skin.addButtonStyle("btn_round_blue_gray", "ui_round_blue_gray", 16);
		skin.addTextButtonStyle("btn_round_blue_gray", "ui_round_blue_gray", "b-medium", 16).setDisabledFontColor(fontColor);
		skin.addImageButtonStyle("btn_round_blue_gray", "ui_round_blue_gray");
		skin.addDefaultImageTextButtonStyle("btn_round_blue_gray", "ui_round_blue_gray", "b-medium").setDisabledFontColor(fontColor);

		// The positive, negative and default names reuse the same style instances as the green,
		// black and blue glass styles, so changing one of these objects changes both names.
		skin.add("btn_positive", skin.get("btn_green_glass", VisTextButton.VisTextButtonStyle.class), VisTextButton.VisTextButtonStyle.class);
		skin.add("btn_negative", skin.get("btn_black_glass", VisTextButton.VisTextButtonStyle.class), VisTextButton.VisTextButtonStyle.class);
		skin.add("default", skin.get("btn_blue_glass", VisTextButton.VisTextButtonStyle.class), VisTextButton.VisTextButtonStyle.class);
		
		skin.add("btn_positive", skin.get("btn_green_glass", Button.ButtonStyle.class), Button.ButtonStyle.class);
		skin.add("btn_negative", skin.get("btn_black_glass", Button.ButtonStyle.class), Button.ButtonStyle.class);
		
		skin.add("btn_positive", skin.get("btn_green_glass", VisImageButton.VisImageButtonStyle.class), VisImageButton.VisImageButtonStyle.class);
		skin.add("btn_negative", skin.get("btn_black_glass", VisImageButton.VisImageButtonStyle.class), VisImageButton.VisImageButtonStyle.class);
		
		skin.addTextButtonStyle("btn_facebook", "btn_facebook", "medium", 16);
		skin.addTextButtonStyle("btn_google", "btn_google", "medium", 16).fontColor = new Color(0xd9534fff);
		// A text button style with no background drawable, only the b-large font.
		skin.addTextButtonStyle("transparent", null, "b-large", null);
		
		VisImageButton.VisImageButtonStyle imgStyle = new VisImageButton.VisImageButtonStyle();
		imgStyle.imageUp = skin.getDrawable("close");
		skin.add("close-window", imgStyle, VisImageButton.VisImageButtonStyle.class);

		imgStyle = new VisImageButton.VisImageButtonStyle();
		imgStyle.up = skin.getDrawable("ic_chat");
		skin.add("btn_chat", imgStyle, VisImageButton.VisImageButtonStyle.class);

		// An empty image button style registered as the default.
		skin.add("default", new VisImageButton.VisImageButtonStyle(), VisImageButton.VisImageButtonStyle.class);

		// Default separators are 1 pixel thick; the menu style uses 3.
		Separator.SeparatorStyle separator = new Separator.SeparatorStyle();
		separator.background = skin.getDrawable("rect");
		separator.thickness = 1;
		skin.add("default", separator, Separator.SeparatorStyle.class);
		
		separator = new Separator.SeparatorStyle();
		separator.background = skin.getDrawable("rect");
		separator.thickness = 3;
		skin.add("menu", separator, Separator.SeparatorStyle.class);
		
		LinkLabel.LinkLabelStyle linkLabel = new LinkLabel.LinkLabelStyle();
		linkLabel.fontColor = skin.getColor("link");
		linkLabel.underline = skin.getDrawable("link-underline");
		linkLabel.font = skin.getFont("medium");
		skin.add("default", linkLabel, LinkLabel.LinkLabelStyle.class);
		
		SimpleFormValidator.FormValidatorStyle formValidator = new SimpleFormValidator.FormValidatorStyle();
		formValidator.errorLabelColor = skin.getColor("red");
		formValidator.validLabelColor = skin.getColor("black");
		skin.add("default", formValidator, SimpleFormValidator.FormValidatorStyle.class);
		
		VisSplitPane.VisSplitPaneStyle splitPane = new VisSplitPane.VisSplitPaneStyle();
		splitPane.handle = skin.getDrawable("splitpane-vertical");
		splitPane.handleOver = skin.getDrawable("splitpane-vertical-over");
		skin.add("default-vertical", splitPane, VisSplitPane.VisSplitPaneStyle.class);
		
		splitPane = new VisSplitPane.VisSplitPaneStyle();
		splitPane.handle = skin.getDrawable("splitpane");
		splitPane.handleOver = skin.getDrawable("splitpane-over");
		skin.add("default-horizontal", splitPane, VisSplitPane.VisSplitPaneStyle.class);
		
		MultiSplitPane.MultiSplitPaneStyle multiSplitPane = new MultiSplitPane.MultiSplitPaneStyle();
		multiSplitPane.handle = skin.getDrawable("splitpane-vertical");
		multiSplitPane.handleOver = skin.getDrawable("splitpane-vertical-over");
		skin.add("default-vertical", multiSplitPane, MultiSplitPane.MultiSplitPaneStyle.class);

		multiSplitPane = new MultiSplitPane.MultiSplitPaneStyle();
		multiSplitPane.handle = skin.getDrawable("splitpane");
		multiSplitPane.handleOver = skin.getDrawable("splitpane-over");
		skin.add("default-horizontal", multiSplitPane, MultiSplitPane.MultiSplitPaneStyle.class);
		
		BusyBar.BusyBarStyle busy = new BusyBar.BusyBarStyle();
		busy.height = 2;
		busy.segment = skin.getDrawable("vis-blue");
		busy.segmentWidth = 100;
		busy.segmentOverflow = 50;
		skin.add("default", busy, BusyBar.BusyBarStyle.class);

		ListViewStyle list = new ListViewStyle();
		// Needs a ScrollPane style named list to be defined in skin/ui.json already.
		list.scrollPaneStyle = skin.get("list", ScrollPane.ScrollPaneStyle.class);
		skin.add("default", list, ListViewStyle.class);

		ScrollPane.ScrollPaneStyle scroll = new ScrollPane.ScrollPaneStyle();
		// Tinted rect background with 12 pixels of top and bottom padding; the tint 0x43a6ac33 has
		// alpha 0x33, 51/255, about 20 percent.
		scroll.background = AppHelper.tintDrawable(skin.getDrawable("rect"), new Color(0x43a6ac33));
		scroll.background.setBottomHeight(12);
		scroll.background.setTopHeight(12);
		scroll.hScrollKnob = skin.getDrawable("scrollbar");
		scroll.vScrollKnob = skin.getDrawable("scrollbar");
		skin.add("white20", scroll, ScrollPane.ScrollPaneStyle.class);

		MenuItem.MenuItemStyle menuItem = new MenuItem.MenuItemStyle();
		menuItem.subMenu = skin.getDrawable("sub-menu");
		menuItem.down = skin.getDrawable("ui_button_cyan");
		menuItem.up = skin.getDrawable("ui_button_blue");
		menuItem.over = skin.getDrawable("ui_button_white");
		menuItem.disabled = skin.getDrawable("ui_button_gray");
		menuItem.font = skin.getFont("small");
		menuItem.fontColor = skin.getColor("white");
		// Disabled menu text is drawn red with alpha 0.32.
		menuItem.disabledFontColor = new Color(1, 0.32f, 0.32f, 0.32f);
		skin.add("default", menuItem, MenuItem.MenuItemStyle.class);

		Tooltip.TooltipStyle tooltip = new Tooltip.TooltipStyle();
		tooltip.background = skin.getDrawable("tooltip-bg");
		skin.add("default", tooltip, Tooltip.TooltipStyle.class);

		// The popup menu borrows the background of the popup window style from skin/ui.json.
		Window.WindowStyle menuPopup = skin.get("popup", Window.WindowStyle.class);
		PopupMenu.PopupMenuStyle popup = new PopupMenu.PopupMenuStyle();
		popup.background = menuPopup.background;
		skin.add("default", popup, PopupMenu.PopupMenuStyle.class);

		Tooltip.TooltipStyle help = new Tooltip.TooltipStyle();
		help.background = skin.getDrawable("tooltip-bg");
		skin.add("default", help, Tooltip.TooltipStyle.class);
		
		VisCheckBox.VisCheckBoxStyle checkbox = new VisCheckBox.VisCheckBoxStyle();
		checkbox.checkBackground = skin.getDrawable("vis-check");
		checkbox.checkBackgroundOver = skin.getDrawable("vis-check");
		checkbox.checkBackgroundDown = skin.getDrawable("vis-check");
		checkbox.tick = skin.getDrawable("vis-check-tick");
		checkbox.font = skin.getFont("medium");
		checkbox.fontColor = new Color(0xbcbdbfff);
		skin.add("default", checkbox, VisCheckBox.VisCheckBoxStyle.class);

		// apply skin
		VisUI.load(skin);
		// VisUI.load happens only after every style is added, so widgets created later see the
		// complete skin.
		if (!VisUI.isLoaded()) throw new IllegalArgumentException("VisUI not loaded -> reload now");

		// apply locale
		String locale = Gdx.app.getPreferences("setting").getString("locale");
		// With no stored locale, the device's language code is used.
		if (locale == null || locale.isEmpty()) {
			locale = Locale.getDefault().getLanguage();
		}
		setLocale(locale, false);
		// Fails loudly if setLocale left no dictionary loaded.
		if (localeBundle == null) throw new IllegalArgumentException("Dictionary not loaded -> reload now");
		
		// With no stored rule, the first entry of AppHelper.ballNames is used, so that array must
		// not be empty.
		String rule = Gdx.app.getPreferences("setting").getString("rule");
		if (rule == null || rule.isEmpty()) {
			rule = AppHelper.ballNames[0];
		}
		setRule(rule, false);
	}
	
	public final void saveUserData () {
		// Nothing is written unless both a storage key and a player exist.
		if (userDataKey == null || userDataKey.isEmpty() || player == null) return;
		try {
			// The profile summary is stored as a JSON string in the UserDataStorage preferences
			// and flushed at once so it persists.
			Preferences userDataStorage = Gdx.app.getPreferences("UserDataStorage");
			GameController profile = player;
			String name = profile.getName();
			String photo = profile.getPhotoId();
			// Avatar index stored under the photoFrame key.
			byte photoFrame = profile.getAvatarIndex();
			String nationality = profile.getNickname();
	
			// The lastActive timestamp comes from the server clock, not the device clock.
			long timestamp = AppHelper.getServerTime();
			String result = new JsonValue()
							.add("name", name, null)
							.add("photo", photo, null)
							.add("photoFrame", photoFrame, (byte)0)
							.add("nationality", nationality, null)
							.add("lastActive", timestamp, 0L)
							.toString();

			// cache a profile summary under the current storage key
			userDataStorage.putString(userDataKey, result);
			userDataStorage.flush();
	
		} catch (Exception e) {
			// Failures are printed and swallowed so pausing and disposing continue.
			e.printStackTrace();
		}
	}
	
	@Override
	public final void pause () {
		Gdx.app.log("APP", "Paused");
		super.pause();

		// The profile is saved first, then the online bonus is updated, and music is paused last.
		if (player != null) {
			saveUserData();

			// accumulate online time for the online duration bonus
			OnlineDurationBonus bonus = player.onlineBonus;
			// delta is measured from bonus.nextResetTime, which only moves while the bonus is still
			// accruing. Time that passes while it is claimed or its status is positive is
			// therefore not lost; it is counted at the next pause that qualifies. Example:
			// lastTime 100 and timer 160 add 60 to elapsed and move lastTime to 160.
			float delta = AppHelper.game.timer - bonus.nextResetTime;
			GameSession session = bonus.session;
			// Time is added only when a current bonus exists and onlineBonusIndex is zero or
			// below.
			if (bonus.currentBonus() != null && bonus.bonusData.onlineBonusIndex <= 0) {
				bonus.nextResetTime = AppHelper.game.timer;
				// The updated total is also passed to the session as a string.
				float elapsed = bonus.savedSeconds += delta;
				try {
					((GameController)session).setLanguageCode(String.valueOf(elapsed));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Once the total reaches cycleSeconds, the index flips with 1 - index, so 0
				// becomes 1, listeners are notified with the new value and the bonus timer is
				// reset; with index 1 later pauses skip this block.
				if (bonus.savedSeconds >= bonus.cycleSeconds) {
					OnlineBonusState state = bonus.bonusData;
					Integer status = state.onlineBonusIndex = 1 - state.onlineBonusIndex;
					((GameController)session).notifyListeners(bonus, "bonusChanged", status, null);
					bonus.resetTimer();
				}
			}
		}
		
		// Every link from AppHelper.game down to the music object is checked, since any of them
		// may be missing during startup or shutdown.
		if (AppHelper.game != null && AppHelper.game.musicPlayer != null && AppHelper.game.musicPlayer.music != null && AppHelper.game.musicPlayer.music.isPlaying()) {
			AppHelper.game.musicPlayer.music.pause();
		}
	}
	
	@Override
	public final void render () {
		// No frame is drawn until the base class has created the stage.
		if (stage == null) return;

		// wait until assets loaded
		if (!assetsLoaded) {
			try {
				// Each frame advances the asset manager by one step and reads its progress, which
				// a LoadingScreen shows if it is current.
				boolean loaded = assets.update();
				float progress = assets.getProgress();
				
				if (AppHelper.currentScreen instanceof LoadingScreen) {
					((LoadingScreen)AppHelper.currentScreen).setProgress(progress);
				}
	
				if (loaded) {
					this.initSkin();
					
					// Set right after initSkin so the skin is built only once.
					assetsLoaded = true;
					
					Preferences setting = Gdx.app.getPreferences("setting");
					// The menuDisplayed key marks that the first-run settings dialog was shown;
					// its value is not read, only whether it exists.
					if (!setting.contains("menuDisplayed")) {
						// show settings dialog when application starts first time
						DeferredAction task = new DeferredAction(this, 1);
						
						// On first run the settings dialog is shown instead of startUserFlow; its
						// DeferredAction of kind 1 carries on from there.
						AppHelper.showDialog(new VersionDialog(CommonHelpers.host, AppHelper.getText("SETTING"), task));
						setting.putString("menuDisplayed", "1");
						setting.flush();
						
					} else {
						startUserFlow();
					}
				}
			} catch (Exception e) {
				// Marked loaded even on failure so the loader is not retried every frame; the
				// error is passed to AppHelper.handleError.
				assetsLoaded = true;
				AppHelper.handleError(false, e);
			}
		}

		Graphics g = Gdx.graphics;
		
		if (!paused) {
			// timer only advances while not paused; pause reads it to measure online time.
			timer += g.getDeltaTime();
		}
		
		List<ShaderProgram> shaders = ShaderCache.timeShaders;
		if (!shaders.isEmpty()) {
			// uniformTime moves back and forth between -300 and 300; for example at 299.99 with a
			// 0.016 s frame and step 1 it reaches 300.006, and the next frame clamps it to 300 and
			// sets the step to -1.
			if (uniformTime >= 300) {
				uniformTime = 300;
				uniformTimeStep = -1;
			} else if (uniformTime <= -300) {
				uniformTime = -300;
				uniformTimeStep = 1;
			}
			uniformTime += g.getDeltaTime() * uniformTimeStep;
			
			for (ShaderProgram shader : shaders) {
				// Shaders that failed to compile are skipped, since binding them would fail.
				if (shader.isCompiled()) {
					shader.bind();
					shader.setUniformf("u_time", uniformTime);
				}
			}
		}
		
		// Only the colour buffer is cleared before the stage acts and draws with the same frame
		// delta.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		stage.act(g.getDeltaTime());
		stage.draw();
	}
	
	@Override
	public final void resume () {
		Gdx.app.log("APP", "Resumed");
		super.resume();

		// Music resumes only when it exists and is not already playing.
		if (AppHelper.game != null && AppHelper.game.musicPlayer != null && AppHelper.game.musicPlayer.music != null && !AppHelper.game.musicPlayer.music.isPlaying()) {
			AppHelper.game.musicPlayer.music.play();
		}
	}
	
	public final void startUserFlow () {
		// The home screen is shown before the storage load starts.
		AppHelper.goHome();

		// Requests the shadow, ball, lighten, grayscale and darken shaders from ShaderCache by
		// name as the flow starts.
		ShaderCache.getShader("shadow");
		ShaderCache.getShader("ball");
		ShaderCache.getShader("lighten");
		ShaderCache.getShader("grayscale");
		ShaderCache.getShader("darken");

		System.out.println("ATTENDANCE_SCHEDULE=".concat(String.valueOf(GameData.attendanceSchedule)));

		// With exactly one environment its code is used with no preference lookup; both branches
		// pass a DispatchTask of kind 19 and a DeferredAction of kind 0.
		if (getEnvironments().size() == 1) {
			loadUserDataStorage((String)getEnvironments().keySet().iterator().next(), true, false, new DispatchTask(this, 19), new DeferredAction(this, 0));

		} else {
			// read stored user data storage code
			String userDataStorageCode = null;
			Preferences setting = Gdx.app.getPreferences("setting");
			// udsCode is tried first, then userDataStorageCode, each defaulting to DEVICE; for
			// example a stored udsCode that is not an environment key falls through to
			// userDataStorageCode, and if that is missing DEVICE is used when it is a key.
			userDataStorageCode = setting.getString("udsCode", "DEVICE");
			if (userDataStorageCode == null || userDataStorageCode.isEmpty() || !getEnvironments().containsKey(userDataStorageCode)) {
				userDataStorageCode = setting.getString("userDataStorageCode", "DEVICE");
			}

			if (userDataStorageCode != null && !userDataStorageCode.isEmpty() && getEnvironments().containsKey(userDataStorageCode)) {
				loadUserDataStorage(userDataStorageCode, true, false, new DispatchTask(this, 19), new DeferredAction(this, 0));

			} else {
				// With no usable code, a ReplyAction of kind 19 is posted to the main thread
				// instead of loading storage.
				AppHelper.postToMain(new ReplyAction(19));
			}
		}
	}
	
	public final void startMatchTransition (JsonValue returnObject, ThrowingRunnable callback) {
		final Integer arenaMatch;
		final Integer zombieLevel;
		final Integer privateMatch;
		if (returnObject != null) {
			// Each field becomes null when absent, and a null returnObject leaves all three null.
			arenaMatch = returnObject.has("arenaMatch") ? returnObject.getInt("arenaMatch") : null;
			privateMatch = returnObject.has("privateMatch") ? returnObject.getInt("privateMatch") : null;
			// zombieLevel is read only when an arena or private match value is present; on its own
			// it is ignored.
			if ((arenaMatch != null || privateMatch != null) && returnObject.has("zombieLevel")) {
				zombieLevel = returnObject.getInt("zombieLevel");
			} else {
				zombieLevel = null;
			}
		} else {
			arenaMatch = null;
			privateMatch = null;
			zombieLevel = null;
		}
		
		final boolean animation;
		// Animation runs only for an arena or private match without a zombie level:
		// {"arenaMatch":3} gives true, adding "zombieLevel":2 gives false, and {"zombieLevel":2}
		// alone gives false.
		if (zombieLevel == null && (arenaMatch != null || privateMatch != null)) {
			animation = true;
		} else {
			animation = false;
		}
		
		// A new HomeScreen is built and faded to; the ConfirmTask receives the parsed values and
		// the animation flag.
		new HomeScreen().transitionTo("fade", new ConfirmTask(this, callback, zombieLevel, arenaMatch, privateMatch, animation), animation);
	}
	
	public final void execute (ConnectTask task) {
		// Assumes the running instance is a GameApplication, otherwise the cast throws
		// ClassCastException; with no purchase store nothing is requested.
		PurchaseStore storeManager = ((GameApplication)this).purchaseStore;
		if (storeManager != null) {
			ActionCallback installAction = new ActionCallback(this, storeManager, task, 4);
			ActionCallback2 responseAction = new ActionCallback2(task, 13);
			JsonValue items = new JsonValue().add("locale", AppHelper.game.locale);
			// The product list command carries the current locale; StoreInstaller wraps an
			// ActionCallback of kind 4 and an ActionCallback2 of kind 13 built from the task.
			AppHelper.getApi().sendCommand("GGPlayListProduct", items, new StoreInstaller(installAction, responseAction), true);
		}
	}

	public final void handleNotification (JsonValue object, ThrowingRunnable innerCallback) {
		// A null notification just runs innerCallback with true.
		if (object == null) {
			AppHelper.callSafely(innerCallback, true);
			return;
		}
		
		// A missing type becomes the empty string, which reaches the default branch.
		String type = object.getString("type", "");
		switch (type) {
		case "FRIEND_GIFT": {
			// A missing time defaults to seven days after the server time: 7 × 24 × 60 × 60 × 1000
			// = 604,800,000 ms added.
			long timeout = object.getLong("time", AppHelper.getServerTime() + 7 * 24 * 60 * 60 * 1000L);
			player.claimChallengeBonus(timeout, new RewardHandler(this, innerCallback, object, 2));
			break;
		}
		case "INVITE_REWARD":
		case "HOME_INVITE":
			// Both invite types share one handler, using RewardHandler kind 1 while the friend
			// gift uses kind 2.
			player.claimInviteReward(new RewardHandler(this, innerCallback, object, 1));
			break;
		case "PRIVATE_MATCH_INVITE": {
			String privateCode = object.getString("value");
			// An empty or missing code does nothing; in this branch innerCallback is neither
			// called nor passed on.
			if (privateCode != null && !privateCode.isEmpty()) {
				AppHelper.callSafely(new ServerAction(privateCode, 1), true);
			}
			break;
		}
		case "EXCLUSIVE_GIFT":
			player.loadExtraData(new ResultDispatcher(2, this, innerCallback));
			break;
		case "REPLAY_MATCH": {
			// Missing ids default to 0; innerCallback is neither called nor passed on here.
			long matchId = object.getLong("matchId", 0L);
			long watchId = object.getLong("playerId", 0L);
			new MatchDataRequest(watchId, matchId).call();
			break;
		}
		default:
			// Unknown types are acknowledged by running innerCallback with true.
			AppHelper.callSafely(innerCallback, true);
			break;
		}
	}

	public final TextureAtlas getCueAtlas () {
		// Fetched from the asset manager on first use and cached in the field; the atlas must
		// already be loaded.
		if (cueAtlas == null) {
			cueAtlas = assets.get("skin/cue.atlas", TextureAtlas.class);
		}
		return cueAtlas;
	}
	public final TextureAtlas getEmoticonAtlas () {
		// Same lazy lookup as getCueAtlas, for skin/emoticon.atlas.
		if (emoticonAtlas == null) {
			emoticonAtlas = assets.get("skin/emoticon.atlas", TextureAtlas.class);
		}
		return emoticonAtlas;
	}

}

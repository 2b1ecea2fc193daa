package app.game;

import app.dispatch.TextFormat;
import app.game2.TutorialStage;
import app.game3.GameController;
import app.progression.MatchAction;
import app.progression.ThrowingConsumer;
import app.replay.ActionCallback2;
import app.replay.BattleScreen;
import app.replay.ResultCallback;
import app.ui4.SortComparator;
import app.text.StringFormat;
import app.ui.ButtonGridTable;
import app.ui.IconLabel;
import app.ui.KeyLabel;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.kotcrab.vis.ui.widget.VisButton;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisSlider;

import java.util.HashMap;
import java.util.Locale;

/**
 * Builds the settings table and the row helpers (icon rows, sliders) that
 * other screens reuse.
 */
public final class SettingsBuilder {

    /**
     * Adds the language, audio and control rows, plus a tutorial button
     * when not in battle and a tutorial stage is available.
     */
    public final void buildContent(Table tab) {
        // The language, audio and control rows are added in this order, so they appear in that
        // order in the table.
        addLanguageSetting(tab);
        addAudioSettings(tab);
        addIconRow(tab, "CONTROL");

        ButtonGridTable ms = new ButtonGridTable();
        Label.LabelStyle ls = new Label.LabelStyle(AppHelper.getFont2("b-x-medium"), Integer.valueOf(-1), Integer.valueOf(-2144596737));
        ms.iconSeparator = AppHelper.getDrawable2("h_separator");
        ms.separatorCell.width(2.0f).growY();
        ms.labelStyle = ls;
        ms.invalidate();

        ms.highlight = new VisImage("fg_segmented_control@02");
        ms.highlight.setTouchable(Touchable.disabled);
        ms.invalidate();
        ms.background("bg_segmented_control@02");
        ms.defaults().space(8.0f).minWidth(128.0f);
        ms.iconCell.pad(0.0f, 16.0f, 0.0f, 16.0f);
        ms.labelCell.expandX().pad(0.0f, 16.0f, 0.0f, 16.0f).left();

        // Touch is the only entry added, so it is also the one selected.
        ms.addEntry(Boolean.FALSE, AppHelper.getDrawable2("ic_control_touch"), AppHelper.getText("CONTROL.TOUCH"));
        ms.setSelected(Boolean.FALSE, false);
        ms.addListener(new ToggleListener(ms));
        // The negative pad lets the control reach 3 px past its cell on every side.
        tab.add(ms).growX().pad(-3.0f);

        // Tutorial button, hidden during battle and while no storage is open: the tutorial plays
        // as the current controller's player.
        if (!(AppHelper.currentScreen instanceof BattleScreen) && GameController.current() != null && TutorialStage.stagesByCode.get("shoot") != null) {
            Table btn = new VisButton();
            btn.add(new VisImage("ic_tutorial")).row();
            btn.add(new VisLabel(AppHelper.getText("TUTORIAL"), "b-medium")).padTop(-4);

            // The button always launches the "shoot" stage, and is shown only when that stage is
            // loaded and a session is open.
            TutorialStage stage = TutorialStage.getByCode("shoot");

            MatchAction replayAction = new MatchAction(stage);
            AppHelper.addClickAction(btn, replayAction, false);
            tab.add(btn).colspan(2).padBottom(-5);
        }
    }


    /**
     * Adds the sound and music volume sliders.
     */
    public static void addAudioSettings(Table netstatSettingsTable) {
        SoundCache sm = AppHelper.getSoundManager();
        // Volumes are 0..1 floats shown as whole percents, and the cast truncates, e.g. 0.756
        // becomes 75. Reset returns sound to its default volume.
        addSliderRow(netstatSettingsTable, "SETTING_SOUND",
                (int) (sm.defaultVolume * 100), (int) (sm.soundVolume * 100),
                new ActionCallback2(sm, 14));

        String key = "SETTING_MUSIC";
        BaseApp2 game = AppHelper.game;
        MusicPlayer musicPlayer = game == null ? null : game.musicPlayer;
        // Music reset always returns to 100 rather than to a stored default.
        addSliderRow(netstatSettingsTable, key, 100, (int) (musicPlayer.volume * 100), new ActionCallback2(musicPlayer, 15));
    }

    /**
     * Adds the language row with a dropdown of the supported locales.
     */
    public static void addLanguageSetting(Table tab) {
        addIconRow(tab, "LANGUAGE");

        IconSelector dropdown = new IconSelector(0);
        Array<KeyLabel> items = new Array<>();

        // Display order comes from the sort below, not from the order of this array.
        String[] localizedLanguages = new String[]{"en", "es", "de", "vi", "ru", "tr", "pt", "fr", "id"};

        for (String localizedLanguage : localizedLanguages) {
            String str = AppHelper.getLocaleName(localizedLanguage);
            items.add(new KeyLabel(str, localizedLanguage));
        }
        // The sort runs after the names are filled in, so it orders the built entries.
        items.sort(new SortComparator(21));
        dropdown.setItems(items);

        String currentLangName = AppHelper.getLocaleName(AppHelper.game.loadedLocale);
        KeyLabel current = new KeyLabel(currentLangName, AppHelper.game.loadedLocale);
        dropdown.setSelected(current);

        dropdown.addListener(new ModeChangeListener(dropdown));

        tab.add(dropdown).pad(-2.0f).growX().row();
    }

    /**
     * Switches the row icon to its "_mute" variant when the value is zero or less.
     */
    public static void updateIcon(IconLabel iconLabel, String key, float value) {
        // Locale.ENGLISH keeps drawable names independent of the device locale; a Turkish locale
        // would lower-case "I" to a dotless i. E.g. key "SETTING_SOUND" at value 0 gives
        // "ic_setting_sound_mute".
        String val = "ic_" + key.toLowerCase(Locale.ENGLISH);
        if (value <= 0) {
            val = val + "_mute";
        }
        iconLabel.setIcon(AppHelper.getDrawable2(val));
    }

    /**
     * Adds an icon row followed by a 0..100 slider, its value label and a
     * reset button that restores {@code initialValue}.
     */
    public static void addSliderRow(Table table, String key, float initialValue, float value, ThrowingConsumer callable) {
        IconLabel iconLabel = addIconRow(table, key);
        updateIcon(iconLabel, key, value);

        ResultCallback callback = new ResultCallback(iconLabel, key, callable, 2);
        // The range is 0..100 in steps of 1, matching the percent values callers pass in.
        VisSlider slider = new VisSlider(0, 100, 1, false);
        slider.setValue(value);

        // E.g. 75 shows as "75"; fractional values keep up to two decimals.
        VisLabel valueLabel = new VisLabel(TextFormat.formatNumber(value, "#,###.##"), "bg_glass_30");
        valueLabel.setAlignment(Align.center);
        slider.addListener(new SliderListener(callback, slider, valueLabel));

        // The negative side pads let the slider run 12 px into the neighbouring cells.
        table.add(slider).minWidth(360.0f).pad(12.0f, -12.0f, 12.0f, -12.0f).growX();
        table.add(valueLabel).width(64.0f);
        // The value label only displays the value and takes no touch input.
        valueLabel.setTouchable(Touchable.disabled);

        // Reset goes through slider.setValue, so it reaches the slider's listener the same way a
        // drag does.
        table.add(UiFactory.createImageButtonByName("ic_refresh", () -> slider.setValue(initialValue))).row();
    }

    /**
     * Adds a left-aligned icon + text row and returns it so callers can swap its icon.
     */
    public static IconLabel addIconRow(Table table, String iconName) {
        // This is the same lower-casing as updateIcon, so "LANGUAGE" maps to "ic_language".
        String icon = StringFormat.concat("ic_", iconName.toLowerCase(Locale.ENGLISH));
        String key = AppHelper.getText(iconName);
        IconLabel e = new IconLabel(key, icon, "b-medium");
        // A fixed 48 px icon width keeps the labels in different rows aligned.
        e.fixedWidth = 48.0f;
        e.invalidate();
        table.add(e).left();
        return e;
    }
}

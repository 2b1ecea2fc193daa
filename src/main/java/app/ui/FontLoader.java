/*
 * Reads a skin's BitmapFont entries as DistanceFieldFonts, looking for the font file next to the
 * skin file first and then as an internal path. It can register extra scaled copies listed under
 * smallInstances and markupInstances, each linked to the one before it through setSmallInstance.
 * scaledSize is applied to the main font last.
 */
package app.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.DistanceFieldFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.SerializationException;

public final class FontLoader extends Json.ReadOnlySerializer {

    public final AppSkin skin;
    public final FileHandle baseHandle;

    public FontLoader(AppSkin skin, FileHandle file) {
        this.skin = skin;
        this.baseHandle = file;
    }

    public void addInstances(JsonValue values, DistanceFieldFont first, Boolean markup,
                              int transform, DistanceFieldFont previous) {

        for (JsonValue entry : values) {
            DistanceFieldFont font = new DistanceFieldFont(new BitmapFont.BitmapFontData(first.getData()), first.getRegions(), first.usesIntegerPositions());
            font.setDistanceFieldSmoothing(3.0f);
            font.getData().markupEnabled = markup;
            font.getData().setTransform(transform);
            // Scale is the entry value over the first font's cap height, taken before scaledSize
            // is applied: 24 with a cap height of 12 gives 2. The entry name becomes the skin key.
            font.getData().setScale(entry.asFloat() / first.getCapHeight());

            String name = entry.name();
            skin.add(name, font, BitmapFont.class);
            previous.setSmallInstance(font);
            previous = font;
        }
    }

    @Override
    public Object read(Json json, JsonValue jsonData, Class type) {
        AppSkin skin = this.skin;
        String path = json.readValue("file", String.class, jsonData);
        // -1 stands for no scaledSize given.
        float scaledSize = json.readValue("scaledSize", float.class, -1f, jsonData);
        Boolean flip = json.readValue("flip", Boolean.class, false, jsonData);
        Boolean smallMarkup = false;
        int transform = json.readValue("transform", Integer.class, 0, jsonData);

        FileHandle fontFile = this.baseHandle.parent().child(path);

        if (!fontFile.exists()) {
            fontFile = Gdx.files.internal(path);
        }
        if (!fontFile.exists()) {
            throw new SerializationException("Font file not found: " + fontFile);
        }

        String regionName = fontFile.nameWithoutExtension();

        try {
            DistanceFieldFont main;

            // Textures come from, in order: skin regions named after the font file, a single skin
            // region of that name, a PNG of that name beside the font, or the pages the font file
            // itself names.
            Array<TextureRegion> regions = skin.getRegions(regionName);
            if (regions != null) {
                BitmapFont.BitmapFontData data = new BitmapFont.BitmapFontData(fontFile, flip);
                main = new DistanceFieldFont(data, regions, false);

            } else {
                TextureRegion region = skin.optional(regionName, TextureRegion.class);
                if (region != null) {
                    main = new DistanceFieldFont(fontFile, region, flip);
                } else {
                    FileHandle palette = fontFile.parent().child(regionName + ".png");
                    if (palette.exists()) {
                        main = new DistanceFieldFont(fontFile, palette, flip);
                    } else {
                        main = new DistanceFieldFont(fontFile, flip);
                    }
                }
            }

            main.setDistanceFieldSmoothing(3.0f);
            main.getData().setTransform(transform);
            // Characters the font lacks fall back to its '?' glyph.
            main.getData().missingGlyph = main.getData().getGlyph('?');

            if (jsonData.has("smallInstances")) {
                JsonValue values = jsonData.get("smallInstances");
                // Small instances get markup off and markup instances get it on; both chains start
                // from main.
                addInstances(values, main, smallMarkup, transform, main);
            }

            if (jsonData.has("markupInstances")) {
                JsonValue values = jsonData.get("markupInstances");
                addInstances(values, main, true, transform, main);
            }

            if (scaledSize != -1f) {
                // Because this comes after the instances, it does not change the cap height they
                // were sized from; 32 over a cap height of 16 gives 2.
                main.getData().setScale(scaledSize / (float) main.getCapHeight());
            }

            return main;

        } catch (RuntimeException error) {
            // Any runtime failure while building the font is rethrown with the font path. A
            // missing file fails earlier, before this block.
            throw new SerializationException("Error loading bitmap font: " + fontFile, error);
        }
    }
}

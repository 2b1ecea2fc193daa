/*
 * A select box that draws an icon per item, with the item key's type and the drawable name
 * depending on the mode.
 */
package app.game;

import app.ui.IconSelectBox;
import app.ui.KeyLabel;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public final class IconSelector extends IconSelectBox {
    public final int mode;

    public IconSelector(int mode) {
        this.mode = mode;
    }

    @Override
    public final Drawable iconFor(KeyLabel item) {
        // Modes 0, 1, 3 and 4 expect String keys and mode 2 expects an Integer; a key of another
        // type throws ClassCastException. Mode 2 with key 3 loads "icon_mode@3", while key 0 shows
        // no icon. Mode 3 with an empty key shows no icon.
        switch (this.mode) {
            case 0: {
                return AppHelper.getRegionDrawable("locale_" + (String) item.key);
            }

            case 1: {
                return AppHelper.getRegionDrawable((String) item.key);
            }

            case 2: {
                return ((Integer) item.key).intValue() == 0
                        ? null
                        : AppHelper.getDrawable2("icon_mode@" + item.key);
            }

            case 3: {
                return ((String) item.key).isEmpty()
                        ? null
                        : AppHelper.getDrawable2("ic_elo_" + (String) item.key);
            }

            case 4:
            default: {
                return AppHelper.getRegionDrawable((String) item.key);
            }
        }
    }
}

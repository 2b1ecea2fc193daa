/*
 * Skin that can read fonts through FontLoader while loading skin JSON, and that builds button
 * styles from named drawables and fonts and registers them under a given name. Three of the
 * helpers zero every press and check offset so content does not shift when pressed, and several
 * set equal left and right widths on the up drawable to pad the content.
 */
package app.ui;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Json;
import com.kotcrab.vis.ui.widget.VisImageButton;
import com.kotcrab.vis.ui.widget.VisImageTextButton;
import com.kotcrab.vis.ui.widget.VisTextButton;

public final class AppSkin extends Skin {

	public AppSkin(TextureAtlas atlas) {
		super(atlas);
	}

	@Override
	public Json getJsonLoader(FileHandle skinFile) {
		Json json = super.getJsonLoader(skinFile);
		// BitmapFont entries switch to FontLoader only when Label.retrieveSDFShader returns a
		// shader; otherwise the stock serializer reads them.
		if (Label.retrieveSDFShader(new Color(0x66), null) != null) {
			json.setSerializer(BitmapFont.class, new FontLoader(this, skinFile));
		}
		return json;
	}

	public void addImageButtonStyle(String name, String upSprite) {
		Button.ButtonStyle style = new VisImageButton.VisImageButtonStyle();
		Drawable drawable = getDrawable(upSprite);
		
		style.up = drawable;
		// Fixed side widths of 16 widen the space kept on each side of the button content.
		style.up.setLeftWidth(16);
		style.up.setRightWidth(16);
		
		style.unpressedOffsetX = 0.0f;
		style.pressedOffsetX = 0.0f;
		style.checkedOffsetX = 0.0f;
		style.unpressedOffsetY = 0.0f;
		style.pressedOffsetY = 0.0f;
		style.checkedOffsetY = 0.0f;
		
		add(name, style, VisImageButton.VisImageButtonStyle.class);
	}

	public VisImageTextButton.VisImageTextButtonStyle addImageTextButtonStyle(String name, String optionalUpSprite, String fontName) {
		return addImageTextButtonStyleFull(name, optionalUpSprite, fontName, new Color(0xFFFFFFFF), null);
	}

	public VisImageTextButton.VisImageTextButtonStyle addImageTextButtonStyleFull(String name, String optionalUpSprite, String fontName, Color fontColor, Integer optionalSidePad) {
		VisImageTextButton.VisImageTextButtonStyle style = new VisImageTextButton.VisImageTextButtonStyle();
		// optionalUpSprite may be empty but not null. An empty name leaves up unset, so the button
		// has no background, and the side pad applies only when both a sprite and a pad are given.
		if (!optionalUpSprite.isEmpty()) {
			Drawable drawable = getDrawable(optionalUpSprite);
			style.up = drawable;
			if (optionalSidePad != null) {
				style.up.setLeftWidth(optionalSidePad);
				style.up.setRightWidth(optionalSidePad);
			}
		}
		style.font = getFont(fontName);
		style.fontColor = fontColor;
		
		add(name, style, VisImageTextButton.VisImageTextButtonStyle.class);
		return style;
	}

	public Button.ButtonStyle addButtonStyle(String name, String symbol, Integer sidePad) {
		Button.ButtonStyle style = new Button.ButtonStyle();
		Drawable drawable = getDrawable(symbol);
		
		style.up = drawable;
		if (sidePad != null) {
			style.up.setLeftWidth(sidePad);
			style.up.setRightWidth(sidePad);
		}
		
		style.unpressedOffsetX = 0.0f;
		style.pressedOffsetX = 0.0f;
		style.checkedOffsetX = 0.0f;
		style.unpressedOffsetY = 0.0f;
		style.pressedOffsetY = 0.0f;
		style.checkedOffsetY = 0.0f;
		
		add(name, style, Button.ButtonStyle.class);
		return style;
	}

	public VisTextButton.VisTextButtonStyle addTextButtonStyle(String name, String upSprite, String fontName, Integer optionalSidePad) {
		VisTextButton.VisTextButtonStyle style = new VisTextButton.VisTextButtonStyle();

		// Unlike the image text variant, this one uses null, not an empty string, to mean no
		// background.
		if (upSprite != null) {
			Drawable drawable = getDrawable(upSprite);
			style.up = drawable;
			if (optionalSidePad != null) {
				style.up.setLeftWidth(optionalSidePad);
				style.up.setRightWidth(optionalSidePad);
			}
		}
		
		style.font = getFont(fontName);
		style.unpressedOffsetX = 0.0f;
		style.pressedOffsetX = 0.0f;
		style.checkedOffsetX = 0.0f;
		style.unpressedOffsetY = 0.0f;
		style.pressedOffsetY = 0.0f;
		style.checkedOffsetY = 0.0f;
		
		add(name, style, VisTextButton.VisTextButtonStyle.class);
		return style;
	}

	public VisImageTextButton.VisImageTextButtonStyle addDefaultImageTextButtonStyle(String name, String optionalUpSprite, String fontName) {
		// Same as addImageTextButtonStyle, but with a side pad of 16 on the up drawable when a
		// sprite is given.
		return addImageTextButtonStyleFull(name, optionalUpSprite, fontName, new Color(0xFFFFFFFF), 16);
	}
}

/*
 * A skinned Button that fakes a state its style has no drawable for by drawing with a shared
 * shader: grayscale when disabled, darken when pressed, lighten on hover. The previous shader is
 * restored afterwards, so later draws in the batch are unaffected. Background offsets are picked
 * by state before delegating, and a disabled button always uses the unpressed offset.
 */
package com.kotcrab.vis.ui.widget;

import app.ui.ShaderCache;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.kotcrab.vis.ui.VisUI;

public class VisButton extends Button{
    public VisButton() {
        super(VisUI.getSkin());

    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Saved before any change so it can be put back after super.draw, even when no branch
        // replaced it.
        ShaderProgram oldShader = batch.getShader();
        // The order sets precedence: disabled beats pressed and pressed beats hover, so only one
        // shader is applied per draw.
        if(this.isDisabled() && getStyle().disabled == null)
        {
            batch.setShader(ShaderCache.grayscale);
        }
        else if(this.isPressed() && getStyle().down == null)
        {
            batch.setShader(ShaderCache.darken);
        }
        else if(!this.isDisabled() && this.isOver() && getStyle().over == null)
        {
            batch.setShader(ShaderCache.lighten);
        }
        super.draw(batch, parentAlpha);
        batch.setShader(oldShader);
    }

    @Override
    public void drawBackground(Batch batch, float parentAlpha, float x, float y) {
        ButtonStyle style = getStyle();
        float offsetX, offsetY;
        if(this.isPressed() && !this.isDisabled())
        {
            offsetX = style.pressedOffsetX;
            offsetY = style.pressedOffsetY;
        }
        else if(this.isChecked() && !this.isDisabled())
        {
            offsetX = style.checkedOffsetX;
            offsetY = style.checkedOffsetY;
        }
        else
        {
            offsetX = style.unpressedOffsetX;
            offsetY = style.unpressedOffsetY;
        }
        super.drawBackground(batch, parentAlpha, x + offsetX, y + offsetY);
    }

    public VisButton(String text) {
        super(VisUI.getSkin(), text);
    }

    public VisButton(Actor child, String styleName) {
        super(child, VisUI.getSkin(), styleName);
    }

    public VisButton(Actor child, ButtonStyle style) {
        super(child, style);
    }

    public VisButton(ButtonStyle style) {
        super(style);
    }
}

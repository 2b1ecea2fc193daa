/*
 * Stand-in for the maker's VisUI fork of com.kotcrab.vis.ui.widget.VisTextField (vis-ui 1.5.2), written
 * anew from VisUI's and libGDX's documented text field behaviour. It keeps every member of the published
 * class that the jar's other classes use (VisTextArea, ScrollableTextArea, HighlightTextArea,
 * VisValidatableTextField, Spinner, the color picker fields reach its protected and package-private fields
 * and hooks) and adds the fork's:
 * - an icon drawn in the left pad: setIcon(Drawable), with the static DEFAULT_ICON_SPACE / DEFAULT_ICON_POS_X
 *   read when a field is made;
 * - overridable getLeftPad()/getRightPad(), the room left and right of the text, used to lay out, draw
 *   and hit-test the text;
 * - onBlur(), called when the field loses the stage's keyboard focus (the base hides the on-screen keyboard);
 * - hasOwnKeyboard(), false by default; a field that answers true never shows the on-screen keyboard;
 * - handleKeyTyped(char), which applies a character as if typed, also without the keyboard focus (the
 *   input listener types through it).
 * Text shown in the field is laid out and drawn without color markup.
 */
package com.kotcrab.vis.ui.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Cursor.SystemCursor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.GlyphLayout.GlyphRun;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.DefaultOnscreenKeyboard;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.OnscreenKeyboard;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Disableable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;
import com.badlogic.gdx.scenes.scene2d.utils.UIUtils;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;
import com.kotcrab.vis.ui.FocusManager;
import com.kotcrab.vis.ui.Focusable;
import com.kotcrab.vis.ui.VisUI;
import com.kotcrab.vis.ui.util.BorderOwner;
import com.kotcrab.vis.ui.util.CursorManager;

/** A one line text input in VisUI's skin: typing, selection, clipboard, undo, a blinking cursor, password mode,
 * a hint (message text) while empty, filters and a length limit, focus and error borders, and tab / enter
 * traversal to the next field. Changes made by the user fire a {@link ChangeEvent} that may cancel them. */
public class VisTextField extends Widget implements Disableable, Focusable, BorderOwner {
	static private final char BACKSPACE = 8;
	static protected final char ENTER_DESKTOP = '\r';
	static protected final char ENTER_ANDROID = '\n';
	static private final char TAB = '\t';
	static private final char DELETE = 127;
	static private final char BULLET = 8226;

	static private final Vector2 tmp1 = new Vector2();
	static private final Vector2 tmp2 = new Vector2();
	static private final Vector2 tmp3 = new Vector2();

	/** Seconds a navigation key is held before it repeats, and between repeats. */
	static public float keyRepeatInitialTime = 0.4f;
	static public float keyRepeatTime = 0.04f;

	/** The fork's: room kept left of the text for an icon, and the icon's shift within it; read when a field is
	 * made. */
	static public float DEFAULT_ICON_SPACE;
	static public float DEFAULT_ICON_POS_X;

	protected String text;
	protected int cursor, selectionStart;
	protected boolean hasSelection;
	protected boolean writeEnters;
	protected final GlyphLayout layout = new GlyphLayout();
	/** The x of each caret position in the display text: one per character plus one after the last. */
	protected final FloatArray glyphPositions = new FloatArray();

	private String messageText;
	protected CharSequence displayText;
	Clipboard clipboard;
	InputListener inputListener;
	TextFieldListener listener;
	TextFieldFilter filter;
	OnscreenKeyboard keyboard = new DefaultOnscreenKeyboard();
	boolean focusTraversal = true, onlyFontChars = true, disabled;
	boolean enterKeyFocusTraversal = false;
	private int textHAlign = Align.left;
	private float selectionX, selectionWidth;

	String undoText = "";
	int undoCursorPos = 0;
	long lastChangeTime;

	boolean passwordMode;
	private StringBuilder passwordBuffer;
	private char passwordCharacter = BULLET;

	protected float fontOffset, textHeight, textOffset;
	float renderOffset;
	private int visibleTextStart, visibleTextEnd;
	private int maxLength = 0;

	private float blinkTime = 0.45f;
	boolean cursorOn = true;
	long lastBlink;

	KeyRepeatTask keyRepeatTask = new KeyRepeatTask();
	boolean programmaticChangeEvents;

	VisTextFieldStyle style;
	private ClickListener clickListener;
	private boolean drawBorder;
	private boolean focusBorderEnabled = true;
	private boolean inputValid = true;
	private boolean ignoreEqualsTextChange = true;
	private boolean readOnly = false;
	private float cursorPercentHeight = 0.8f;

	private Drawable icon;
	private float iconSpace = DEFAULT_ICON_SPACE;
	private float iconPosX = DEFAULT_ICON_POS_X;

	public VisTextField () {
		this("", VisUI.getSkin().get(VisTextFieldStyle.class));
	}

	public VisTextField (String text) {
		this(text, VisUI.getSkin().get(VisTextFieldStyle.class));
	}

	public VisTextField (String text, String styleName) {
		this(text, VisUI.getSkin().get(styleName, VisTextFieldStyle.class));
	}

	public VisTextField (String text, VisTextFieldStyle style) {
		setStyle(style);
		clipboard = Gdx.app.getClipboard();
		initialize();
		setText(text);
		setSize(getPrefWidth(), getPrefHeight());
	}

	/** Adds the input listener, a hover listener (I-beam pointer over an enabled field) and the blur listener. */
	protected void initialize () {
		inputListener = createInputListener();
		addListener(inputListener);
		clickListener = new ClickListener() {
			public void enter (InputEvent event, float x, float y, int pointer, Actor fromActor) {
				super.enter(event, x, y, pointer, fromActor);
				if (pointer == -1 && !isDisabled()) Gdx.graphics.setSystemCursor(SystemCursor.Ibeam);
			}

			public void exit (InputEvent event, float x, float y, int pointer, Actor toActor) {
				super.exit(event, x, y, pointer, toActor);
				if (pointer == -1) CursorManager.restoreDefaultCursor();
			}
		};
		addListener(clickListener);
		addListener(new FocusListener() {
			public void keyboardFocusChanged (FocusEvent event, Actor actor, boolean focused) {
				if (!focused && actor == VisTextField.this) onBlur();
			}
		});
	}

	protected InputListener createInputListener () {
		return new TextFieldClickListener();
	}

	/** The fork's hook, called when the field has lost the stage's keyboard focus. Hides the on-screen keyboard
	 * unless the field has its own. */
	public void onBlur () {
		if (!hasOwnKeyboard()) keyboard.show(false);
	}

	/** The fork's: true when the field is typed into by a keyboard of its own (e.g. a pin pad), so the on-screen
	 * keyboard is never shown for it. */
	public boolean hasOwnKeyboard () {
		return false;
	}

	/** The fork's: an icon drawn centred in the left pad, which is then the icon space instead of the background's
	 * left width. May be null. */
	public void setIcon (Drawable icon) {
		this.icon = icon;
		invalidateHierarchy();
	}

	/** The room left of the text: the icon space with an icon, else the background's left width. */
	public float getLeftPad () {
		if (icon != null) return iconSpace;
		Drawable background = style.background;
		return background == null ? 0 : background.getLeftWidth();
	}

	/** The room right of the text: the background's right width. */
	public float getRightPad () {
		Drawable background = style.background;
		return background == null ? 0 : background.getRightWidth();
	}

	/** @return the caret index nearest to x (in the field's coordinates). */
	protected int letterUnderCursor (float x) {
		float local = x - getLeftPad() - textOffset - fontOffset + style.font.getData().cursorX
			+ glyphPositions.get(visibleTextStart);
		float[] positions = glyphPositions.items;
		int count = glyphPositions.size;
		for (int i = 1; i < count; i++) {
			if (positions[i] > local) return positions[i] - local <= local - positions[i - 1] ? i : i - 1;
		}
		return count - 1;
	}

	protected boolean isWordCharacter (char c) {
		return Character.isLetterOrDigit(c);
	}

	/** @return {start, end} of the run of word characters around the index. */
	protected int[] wordUnderCursor (int at) {
		String text = this.text;
		int length = text.length();
		int from = Math.min(length, at);
		int end = from;
		while (end < length && isWordCharacter(text.charAt(end)))
			end++;
		int begin = from;
		while (begin > 0 && isWordCharacter(text.charAt(begin - 1)))
			begin--;
		return new int[] {begin, end};
	}

	int[] wordUnderCursor (float x) {
		return wordUnderCursor(letterUnderCursor(x));
	}

	/** @return true when text of the given length may still grow by one character. */
	boolean withinMaxLength (int size) {
		return maxLength <= 0 || size < maxLength;
	}

	public int getMaxLength () {
		return maxLength;
	}

	/** @param maxLength 0 or less for no limit. */
	public void setMaxLength (int maxLength) {
		this.maxLength = maxLength;
	}

	/** When true (the default) setText drops characters the font lacks; when false they show as spaces. Typed and
	 * pasted characters the font lacks are always dropped. */
	public void setOnlyFontChars (boolean onlyFontChars) {
		this.onlyFontChars = onlyFontChars;
	}

	/** Changes to the returned style may need {@link #setStyle(VisTextFieldStyle)} to show. */
	public VisTextFieldStyle getStyle () {
		return style;
	}

	public void setStyle (VisTextFieldStyle style) {
		if (style == null) throw new IllegalArgumentException("style cannot be null.");
		this.style = style;
		textHeight = style.font.getCapHeight() - style.font.getDescent() * 2;
		if (text != null) updateDisplayText();
		invalidateHierarchy();
	}

	public String toString () {
		return getText();
	}

	/** Scrolls the text so the cursor is visible and works out which characters show, where the text starts and
	 * where the selection is drawn. */
	protected void calculateOffsets () {
		float visibleWidth = getWidth() - getLeftPad() - getRightPad();
		float[] positions = glyphPositions.items;
		int count = glyphPositions.size;

		// Keep the characters on both sides of the cursor in view.
		float cursorLeft = positions[Math.max(0, cursor - 1)] + renderOffset;
		if (cursorLeft <= 0)
			renderOffset -= cursorLeft;
		else {
			float needed = positions[Math.min(count - 1, cursor + 1)] - visibleWidth;
			if (-renderOffset < needed) renderOffset = -needed;
		}

		// Don't scroll further than needed to show the end of the text (e.g. after a deletion).
		float total = positions[count - 1];
		float furthest = 0;
		for (int i = count - 2; i >= 0 && total - positions[i] <= visibleWidth; i--)
			furthest = positions[i];
		if (-renderOffset > furthest) renderOffset = -furthest;

		// First character in view.
		visibleTextStart = 0;
		float startX = 0;
		for (int i = 0; i < count; i++) {
			if (positions[i] >= -renderOffset) {
				visibleTextStart = i;
				startX = positions[i];
				break;
			}
		}

		// Last character in view.
		int last = Math.min(displayText.length(), count - 1);
		int end = Math.min(last, cursor + 1);
		while (end <= last && positions[end] <= startX + visibleWidth)
			end++;
		visibleTextEnd = Math.max(0, end - 1);

		if ((textHAlign & Align.left) != 0)
			textOffset = startX + renderOffset;
		else {
			textOffset = visibleWidth - (positions[visibleTextEnd] - startX);
			if ((textHAlign & Align.center) != 0) textOffset = Math.round(textOffset / 2);
		}

		if (hasSelection) {
			int low = Math.min(cursor, selectionStart), high = Math.max(cursor, selectionStart);
			float left = Math.max(positions[low] - positions[visibleTextStart], -textOffset);
			float right = Math.min(positions[high] - positions[visibleTextStart], visibleWidth - textOffset);
			selectionX = left;
			selectionWidth = right - left - style.font.getData().cursorX;
		}
	}

	public void draw (Batch batch, float parentAlpha) {
		Stage stage = getStage();
		boolean focused = stage != null && stage.getKeyboardFocus() == this;
		if (!focused) keyRepeatTask.cancel();

		VisTextFieldStyle style = this.style;
		BitmapFont font = style.font;
		Color fontColor = style.fontColor;
		if (disabled && style.disabledFontColor != null)
			fontColor = style.disabledFontColor;
		else if (focused && style.focusedFontColor != null) fontColor = style.focusedFontColor;

		Drawable background = style.background;
		if (disabled && style.disabledBackground != null)
			background = style.disabledBackground;
		else if (focused && style.focusedBackground != null) background = style.focusedBackground;
		if (!disabled && style.backgroundOver != null && (focused || clickListener.isOver())) background = style.backgroundOver;

		Color color = getColor();
		float x = getX(), y = getY(), width = getWidth(), height = getHeight();
		float alpha = color.a * parentAlpha;
		batch.setColor(color.r, color.g, color.b, alpha);
		if (background != null) background.draw(batch, x, y, width, height);
		if (icon != null) {
			float iconWidth = icon.getMinWidth(), iconHeight = icon.getMinHeight();
			icon.draw(batch, x + (iconSpace - iconWidth) / 2 + iconPosX, y + (height - iconHeight) / 2, iconWidth, iconHeight);
		}
		float leftPad = getLeftPad(), rightPad = getRightPad();

		float textY = getTextY(font, background);
		calculateOffsets();

		if (focused && hasSelection && style.selection != null)
			drawSelection(style.selection, batch, font, x + leftPad, y + textY);

		float flipShift = font.isFlipped() ? -textHeight : 0;
		BitmapFontData data = font.getData();
		boolean markup = data.markupEnabled;
		data.markupEnabled = false;
		if (displayText.length() > 0) {
			font.setColor(fontColor.r, fontColor.g, fontColor.b, fontColor.a * alpha);
			drawText(batch, font, x + leftPad, y + textY + flipShift);
		} else if (!focused && messageText != null) {
			Color hint = style.messageFontColor;
			BitmapFont hintFont = style.messageFont != null ? style.messageFont : font;
			if (hint != null)
				hintFont.setColor(hint.r, hint.g, hint.b, hint.a * alpha);
			else
				hintFont.setColor(0.7f, 0.7f, 0.7f, alpha);
			BitmapFontData hintData = hintFont.getData();
			boolean hintMarkup = hintData.markupEnabled;
			hintData.markupEnabled = false;
			hintFont.draw(batch, messageText, x + leftPad, y + textY + flipShift, 0, messageText.length(),
				width - leftPad - rightPad, textHAlign, false, "...");
			hintData.markupEnabled = hintMarkup;
		}
		data.markupEnabled = markup;

		if (focused && drawBorder && !disabled) {
			blink();
			if (cursorOn && style.cursor != null) drawCursor(style.cursor, batch, font, x + leftPad, y + textY);
		}

		if (!disabled && !inputValid && style.errorBorder != null)
			style.errorBorder.draw(batch, x, y, width, height);
		else if (focusBorderEnabled && drawBorder && style.focusBorder != null)
			style.focusBorder.draw(batch, x, y, width, height);
	}

	/** @return the baseline of the text: the text centred between the background's top and bottom heights. */
	protected float getTextY (BitmapFont font, Drawable background) {
		float middle;
		if (background == null)
			middle = getHeight() / 2;
		else {
			float bottom = background.getBottomHeight();
			middle = bottom + (getHeight() - background.getTopHeight() - bottom) / 2;
		}
		float textY = middle + textHeight / 2 + font.getDescent();
		return font.usesIntegerPositions() ? (int)textY : textY;
	}

	protected void drawSelection (Drawable selection, Batch batch, BitmapFont font, float x, float y) {
		selection.draw(batch, x + textOffset + fontOffset + selectionX, y - textHeight - font.getDescent(), selectionWidth,
			textHeight);
	}

	protected void drawText (Batch batch, BitmapFont font, float x, float y) {
		font.draw(batch, displayText, x + textOffset, y, visibleTextStart, visibleTextEnd, 0, Align.left, false);
	}

	protected void drawCursor (Drawable cursorPatch, Batch batch, BitmapFont font, float x, float y) {
		float height = textHeight * cursorPercentHeight;
		float cursorX = x + textOffset + fontOffset + font.getData().cursorX + glyphPositions.get(cursor)
			- glyphPositions.get(visibleTextStart);
		cursorPatch.draw(batch, cursorX, y - textHeight - font.getDescent() + (textHeight - height) / 2,
			cursorPatch.getMinWidth(), height);
	}

	/** Rebuilds the shown text (password characters in password mode, spaces for characters the font lacks) and the
	 * caret positions. */
	void updateDisplayText () {
		BitmapFont font = style.font;
		BitmapFontData data = font.getData();
		String text = this.text;
		int length = text.length();

		StringBuilder shown = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			char c = text.charAt(i);
			shown.append(data.hasGlyph(c) ? c : ' ');
		}
		String plain = shown.toString();

		if (passwordMode && data.hasGlyph(passwordCharacter)) {
			if (passwordBuffer == null) passwordBuffer = new StringBuilder(length);
			passwordBuffer.setLength(0);
			for (int i = 0; i < length; i++)
				passwordBuffer.append(passwordCharacter);
			displayText = passwordBuffer;
		} else
			displayText = plain;

		boolean markup = data.markupEnabled;
		data.markupEnabled = false;
		layout.setText(font, displayText.toString().replace('\r', ' ').replace('\n', ' '));
		data.markupEnabled = markup;

		glyphPositions.clear();
		float x = 0;
		if (layout.runs.size > 0) {
			fontOffset = layout.runs.first().xAdvances.first();
			for (GlyphRun run : layout.runs) {
				FloatArray advances = run.xAdvances;
				for (int i = 1; i < advances.size; i++) {
					glyphPositions.add(x);
					x += advances.get(i);
				}
				glyphPositions.add(x);
			}
		} else
			fontOffset = 0;
		glyphPositions.add(x);

		visibleTextStart = Math.min(visibleTextStart, glyphPositions.size);
		visibleTextEnd = MathUtils.clamp(visibleTextEnd, visibleTextStart, glyphPositions.size);
		if (selectionStart > plain.length()) selectionStart = length;
	}

	/** Toggles the cursor every blinkTime seconds; it stays on when rendering isn't continuous. */
	private void blink () {
		if (!Gdx.graphics.isContinuousRendering()) {
			cursorOn = true;
			return;
		}
		long now = TimeUtils.nanoTime();
		if ((now - lastBlink) / 1000000000f > blinkTime) {
			cursorOn = !cursorOn;
			lastBlink = now;
		}
	}

	/** Puts the selected text on the clipboard (never in password mode). */
	public void copy () {
		if (!hasSelection || passwordMode) return;
		int from = Math.max(0, Math.min(cursor, selectionStart));
		int to = Math.min(text.length(), Math.max(cursor, selectionStart));
		clipboard.setContents(text.substring(from, to));
	}

	/** Copies the selected text to the clipboard and removes it. */
	public void cut () {
		cut(programmaticChangeEvents);
	}

	void cut (boolean fireChangeEvent) {
		if (!hasSelection || passwordMode) return;
		copy();
		cursor = delete(fireChangeEvent);
		updateDisplayText();
	}

	/** Inserts content at the cursor, replacing the selection; characters the field doesn't take are dropped and the
	 * length limit is kept. */
	void paste (String content, boolean fireChangeEvent) {
		if (content == null) return;
		int length = text.length();
		if (hasSelection) length -= Math.abs(cursor - selectionStart);
		BitmapFontData data = style.font.getData();
		StringBuilder accepted = new StringBuilder();
		for (int i = 0; i < content.length() && withinMaxLength(length + accepted.length()); i++) {
			char c = content.charAt(i);
			boolean newline = c == ENTER_ANDROID || c == ENTER_DESKTOP;
			if (!(writeEnters && newline)) {
				if (newline) continue;
				if (onlyFontChars && !data.hasGlyph(c)) continue;
				if (filter != null && !filter.acceptChar(this, c)) continue;
			}
			accepted.append(c);
		}
		String insertion = accepted.toString();

		if (hasSelection) cursor = delete(fireChangeEvent);
		String changed = insert(cursor, insertion, text);
		if (fireChangeEvent)
			changeText(text, changed);
		else
			text = changed;
		updateDisplayText();
		cursor += insertion.length();
	}

	String insert (int position, CharSequence text, String to) {
		if (to.isEmpty()) return text.toString();
		return new StringBuilder(to.length() + text.length()).append(to, 0, position).append(text).append(to, position, to.length())
			.toString();
	}

	/** Removes the selected text.
	 * @return where the selection started. */
	int delete (boolean fireChangeEvent) {
		int low = Math.min(selectionStart, cursor), high = Math.max(selectionStart, cursor);
		String remaining = text.substring(0, Math.max(0, low)) + (high < text.length() ? text.substring(high) : "");
		if (fireChangeEvent)
			changeText(text, remaining);
		else
			text = remaining;
		clearSelection();
		return low;
	}

	/** Moves the focus to the next text field below (or, when up, above) this one that takes focus traversal, going
	 * round at the end; fields in other dialogs than this one's are skipped. Without one the keyboard is hidden.
	 * Does nothing outside a stage. */
	public void next (boolean up) {
		Stage stage = getStage();
		if (stage == null) return;
		Array<Actor> roots = stage.getActors();
		Actor container = FocusManager.getFocusContainer(stage);
		if (container instanceof Group && isDescendantOf(container)) roots = ((Group)container).getChildren();

		getParent().localToStageCoordinates(tmp1.set(getX(), getY()));
		VisTextField found = findNextTextField(roots, null, tmp2, tmp1, up);
		if (found == null) {
			if (up)
				tmp1.set(Float.MIN_VALUE, Float.MIN_VALUE);
			else
				tmp1.set(Float.MAX_VALUE, Float.MAX_VALUE);
			found = findNextTextField(roots, null, tmp2, tmp1, up);
		}
		if (found == null)
			keyboard.show(false);
		else {
			found.focusField();
			found.setCursorPosition(found.getText().length());
		}
	}

	private VisTextField findNextTextField (Array<Actor> actors, VisTextField best, Vector2 bestCoords, Vector2 currentCoords,
		boolean up) {
		Window modal = findModalWindow(this);
		for (int i = 0; i < actors.size; i++) {
			Actor actor = actors.get(i);
			if (actor == this) continue;
			if (actor instanceof VisTextField) {
				VisTextField field = (VisTextField)actor;
				if (modal != null && findModalWindow(field) != modal) continue;
				if (field.isDisabled() || !field.focusTraversal || !isActorVisibleInStage(field)) continue;
				Vector2 at = actor.getParent().localToStageCoordinates(tmp3.set(actor.getX(), actor.getY()));
				// Below (or on the same row and right of) the current field, or the opposite when going up.
				boolean after = at.y < currentCoords.y || (at.y == currentCoords.y && at.x > currentCoords.x);
				if (after ^ up) {
					boolean nearer = at.y > bestCoords.y || (at.y == bestCoords.y && at.x < bestCoords.x);
					if (best == null || (nearer ^ up)) {
						best = field;
						bestCoords.set(at);
					}
				}
			} else if (actor instanceof Group)
				best = findNextTextField(((Group)actor).getChildren(), best, bestCoords, currentCoords, up);
		}
		return best;
	}

	/** @return false when the actor or any of its parents is hidden. */
	private boolean isActorVisibleInStage (Actor actor) {
		for (; actor != null; actor = actor.getParent())
			if (!actor.isVisible()) return false;
		return true;
	}

	private Window findModalWindow (Actor actor) {
		for (; actor != null; actor = actor.getParent())
			if (actor instanceof Window && ((Window)actor).isModal()) return (Window)actor;
		return null;
	}

	public InputListener getDefaultInputListener () {
		return inputListener;
	}

	/** @param listener may be null. */
	public void setTextFieldListener (TextFieldListener listener) {
		this.listener = listener;
	}

	/** @param filter may be null. */
	public void setTextFieldFilter (TextFieldFilter filter) {
		this.filter = filter;
	}

	public TextFieldFilter getTextFieldFilter () {
		return filter;
	}

	/** If true (the default), tab and shift+tab move to the next or previous text field. */
	public void setFocusTraversal (boolean focusTraversal) {
		this.focusTraversal = focusTraversal;
	}

	/** If true, enter also moves to the next text field (when focus traversal is on). False by default. */
	public void setEnterKeyFocusTraversal (boolean enterKeyFocusTraversal) {
		this.enterKeyFocusTraversal = enterKeyFocusTraversal;
	}

	/** @return the hint shown while the field is empty and unfocused; may be null. */
	public String getMessageText () {
		return messageText;
	}

	/** @param messageText may be null. */
	public void setMessageText (String messageText) {
		this.messageText = messageText;
	}

	/** Adds the text at the end, as if pasted there. @param str null is taken as "". */
	public void appendText (String str) {
		clearSelection();
		cursor = text.length();
		paste(str == null ? "" : str, programmaticChangeEvents);
	}

	/** Replaces the text and puts the cursor at the start. A change event is fired only with programmatic change
	 * events on. @param str null is taken as "". */
	public void setText (String str) {
		if (str == null) str = "";
		if (ignoreEqualsTextChange && str.equals(text)) return;
		clearSelection();
		String before = text;
		text = "";
		paste(str, false);
		if (programmaticChangeEvents) changeText(before, text);
		cursor = 0;
	}

	/** @return the text, never null. */
	public String getText () {
		return text;
	}

	/** Sets the new text and fires a change event; a listener that cancels it brings the old text back.
	 * @param oldText may be null.
	 * @return true when the text changed. */
	boolean changeText (String oldText, String newText) {
		if (ignoreEqualsTextChange && newText.equals(oldText)) return false;
		text = newText;
		beforeChangeEventFired();
		ChangeEvent event = Pools.obtain(ChangeEvent.class);
		boolean cancelled = fire(event);
		Pools.free(event);
		if (cancelled) text = oldText;
		return !cancelled;
	}

	/** Called with the new text in place, just before the change event is fired. */
	void beforeChangeEventFired () {
	}

	public boolean getProgrammaticChangeEvents () {
		return programmaticChangeEvents;
	}

	/** If false (the default), only changes the user makes fire change events, not those made by code. */
	public void setProgrammaticChangeEvents (boolean programmaticChangeEvents) {
		this.programmaticChangeEvents = programmaticChangeEvents;
	}

	public int getSelectionStart () {
		return selectionStart;
	}

	/** @return the selected text, or "" without a selection. */
	public String getSelection () {
		if (!hasSelection) return "";
		return text.substring(Math.min(selectionStart, cursor), Math.max(selectionStart, cursor));
	}

	public boolean isTextSelected () {
		return hasSelection;
	}

	/** Selects text between the two indices (in either order); the cursor goes to the end of the selection. */
	public void setSelection (int selectionStart, int selectionEnd) {
		if (selectionStart < 0) throw new IllegalArgumentException("selectionStart must be >= 0");
		if (selectionEnd < 0) throw new IllegalArgumentException("selectionEnd must be >= 0");
		int from = Math.min(text.length(), Math.min(selectionStart, selectionEnd));
		int to = Math.min(text.length(), Math.max(selectionStart, selectionEnd));
		if (from == to) {
			clearSelection();
			return;
		}
		hasSelection = true;
		this.selectionStart = from;
		cursor = to;
	}

	public void selectAll () {
		setSelection(0, text.length());
	}

	public void clearSelection () {
		hasSelection = false;
	}

	/** Empties the field (a change event only with programmatic change events on). */
	public void clearText () {
		setText("");
	}

	/** Moves the cursor (kept within the text) and drops the selection. */
	public void setCursorPosition (int cursorPosition) {
		if (cursorPosition < 0) throw new IllegalArgumentException("cursorPosition must be >= 0");
		clearSelection();
		cursor = Math.min(cursorPosition, text.length());
	}

	public int getCursorPosition () {
		return cursor;
	}

	/** Moves the cursor to the end, scrolling from the start so the end of the text shows. */
	public void setCursorAtTextEnd () {
		setCursorPosition(0);
		calculateOffsets();
		setCursorPosition(text.length());
	}

	/** @param cursorPercentHeight the cursor's height as a part of the text height, 0 to 1. */
	public void setCursorPercentHeight (float cursorPercentHeight) {
		if (cursorPercentHeight < 0 || cursorPercentHeight > 1)
			throw new IllegalArgumentException("cursorPercentHeight must be >= 0 and <= 1");
		this.cursorPercentHeight = cursorPercentHeight;
	}

	/** By default a {@link DefaultOnscreenKeyboard}. */
	public OnscreenKeyboard getOnscreenKeyboard () {
		return keyboard;
	}

	public void setOnscreenKeyboard (OnscreenKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	public void setClipboard (Clipboard clipboard) {
		this.clipboard = clipboard;
	}

	public float getPrefWidth () {
		return 150;
	}

	public float getPrefHeight () {
		Drawable background = style.background;
		if (background == null) return textHeight;
		return Math.max(textHeight + background.getTopHeight() + background.getBottomHeight(), background.getMinHeight());
	}

	/** @param alignment {@link Align#left}, {@link Align#center} or {@link Align#right}. */
	public void setAlignment (int alignment) {
		textHAlign = alignment;
	}

	/** In password mode the text shows as password characters. */
	public void setPasswordMode (boolean passwordMode) {
		this.passwordMode = passwordMode;
		updateDisplayText();
	}

	public boolean isPasswordMode () {
		return passwordMode;
	}

	/** The character shown for each character in password mode (a bullet by default); the font must have it. */
	public void setPasswordCharacter (char passwordCharacter) {
		this.passwordCharacter = passwordCharacter;
		if (passwordMode) updateDisplayText();
	}

	public void setBlinkTime (float blinkTime) {
		this.blinkTime = blinkTime;
	}

	public boolean isDisabled () {
		return disabled;
	}

	/** A disabled field takes no input and gives up the focus. */
	public void setDisabled (boolean disabled) {
		this.disabled = disabled;
		if (disabled) {
			FocusManager.resetFocus(getStage(), this);
			keyRepeatTask.cancel();
		}
	}

	public boolean isReadOnly () {
		return readOnly;
	}

	/** A read-only field can be focused, selected and copied from, but not changed. */
	public void setReadOnly (boolean readOnly) {
		this.readOnly = readOnly;
	}

	/** Moves the cursor one character, or with jump to the end of the word. */
	protected void moveCursor (boolean forward, boolean jump) {
		int limit = forward ? text.length() : 0;
		int lookBack = forward ? 0 : -1;
		while (true) {
			if (forward) {
				if (++cursor >= limit) break;
			} else if (--cursor <= limit) break;
			if (!jump || !continueCursor(cursor, lookBack)) break;
		}
	}

	/** @return true while a word jump goes on past the character at index + offset. */
	protected boolean continueCursor (int index, int offset) {
		return isWordCharacter(text.charAt(index + offset));
	}

	/** Gives this field the focus with the whole text selected. The field must be on a stage. */
	public void focusField () {
		if (disabled) return;
		Stage stage = getStage();
		FocusManager.switchFocus(stage, this);
		setCursorPosition(0);
		selectionStart = 0;
		// Scroll back to the start now, so a long text selected before doesn't leave the field scrolled to its end.
		calculateOffsets();
		if (stage != null) stage.setKeyboardFocus(this);
		if (!hasOwnKeyboard()) keyboard.show(true);
		hasSelection = true;
	}

	public void focusLost () {
		drawBorder = false;
	}

	public void focusGained () {
		drawBorder = true;
	}

	public boolean isEmpty () {
		return text.isEmpty();
	}

	public boolean isInputValid () {
		return inputValid;
	}

	/** An enabled field with invalid input draws the style's error border. */
	public void setInputValid (boolean inputValid) {
		this.inputValid = inputValid;
	}

	public boolean isFocusBorderEnabled () {
		return focusBorderEnabled;
	}

	public void setFocusBorderEnabled (boolean focusBorderEnabled) {
		this.focusBorderEnabled = focusBorderEnabled;
	}

	public boolean isIgnoreEqualsTextChange () {
		return ignoreEqualsTextChange;
	}

	/** If true (the default here; VisValidatableTextField turns it off), setting the text it already has fires no
	 * change event. */
	public void setIgnoreEqualsTextChange (boolean ignoreEqualsTextChange) {
		this.ignoreEqualsTextChange = ignoreEqualsTextChange;
	}

	/** The fork's: applies the character as if typed into the field, whether or not the field has the keyboard focus
	 * (a pin pad of the field's own types into it this way): tab (and enter, if set) move to the next field,
	 * backspace and delete remove, other characters are added when the field takes them; a change event is fired
	 * and the {@link TextFieldListener} is told.
	 * @return false when the field is disabled or read-only, or ignores the control character. */
	public boolean handleKeyTyped (char character) {
		if (disabled || readOnly || !isTypable(character)) return false;
		if (focusTraversal && (character == TAB || (character == ENTER_ANDROID && enterKeyFocusTraversal)))
			next(UIUtils.shift());
		else if (!typeCharacter(character)) return true;
		if (listener != null) listener.keyTyped(this, character);
		return true;
	}

	/** Control characters other than backspace, tab and enter would show as spaces, so they are not typed. */
	private boolean isTypable (char character) {
		return character >= 32 || character == BACKSPACE || character == TAB || character == ENTER_ANDROID
			|| character == ENTER_DESKTOP;
	}

	/** Applies a typed character: removes the selection or the character before / after the cursor, adds the
	 * character if taken, fires the change event and remembers the text before for undo (edits less than 750 ms
	 * apart undo together).
	 * @return false when the filter or the length limit turned the character away (nothing changes then). */
	private boolean typeCharacter (char character) {
		boolean backspace = character == BACKSPACE, delete = character == DELETE;
		boolean remove = backspace || delete;
		boolean enter = character == ENTER_DESKTOP || character == ENTER_ANDROID;
		boolean add = enter ? writeEnters : !onlyFontChars || style.font.getData().hasGlyph(character);
		if (!add && !remove) return true;
		if (add && !remove) {
			if (!enter && filter != null && !filter.acceptChar(this, character)) return false;
			// The typed character replaces the selection, so the selected characters don't count.
			int kept = text.length() - (hasSelection ? Math.abs(cursor - selectionStart) : 0);
			if (!withinMaxLength(kept)) return false;
		}

		String before = text;
		int cursorBefore = cursor;
		if (hasSelection)
			cursor = delete(false);
		else if (backspace && cursor > 0) {
			text = text.substring(0, cursor - 1) + text.substring(cursor);
			cursor--;
			renderOffset = 0;
		} else if (delete && cursor < text.length()) text = text.substring(0, cursor) + text.substring(cursor + 1);

		if (add && !remove) {
			text = insert(cursor, enter ? "\n" : String.valueOf(character), text);
			cursor++;
		}

		if (changeText(before, text)) {
			long now = System.currentTimeMillis();
			if (now - 750 > lastChangeTime) {
				undoText = before;
				undoCursorPos = getCursorPosition() - 1;
			}
			lastChangeTime = now;
		} else
			cursor = cursorBefore;
		updateDisplayText();
		return true;
	}

	/** The text field style with VisUI's focus border, error border and hover background. */
	static public class VisTextFieldStyle extends TextFieldStyle {
		public Drawable focusBorder;
		public Drawable errorBorder;
		public Drawable backgroundOver;

		public VisTextFieldStyle () {
		}

		public VisTextFieldStyle (BitmapFont font, Color fontColor, Drawable cursor, Drawable selection, Drawable background) {
			super(font, fontColor, cursor, selection, background);
		}

		public VisTextFieldStyle (VisTextFieldStyle style) {
			super(style);
			focusBorder = style.focusBorder;
			errorBorder = style.errorBorder;
			backgroundOver = style.backgroundOver;
		}
	}

	/** Told of each character typed into the field. */
	static public interface TextFieldListener {
		public void keyTyped (VisTextField textField, char c);
	}

	/** Decides which typed or pasted characters the field takes. */
	static public interface TextFieldFilter {
		public boolean acceptChar (VisTextField textField, char c);

		static public class DigitsOnlyFilter implements TextFieldFilter {
			public boolean acceptChar (VisTextField textField, char c) {
				return Character.isDigit(c);
			}
		}
	}

	/** Repeats a held navigation key. */
	class KeyRepeatTask extends Task {
		int keycode;

		public void run () {
			inputListener.keyDown(null, keycode);
		}
	}

	/** The field's input handling: pointer placement and selection (double tap selects a word, triple tap all), keys
	 * for navigation, selection, clipboard and undo, and typing. */
	public class TextFieldClickListener extends ClickListener {
		public void clicked (InputEvent event, float x, float y) {
			switch (getTapCount() % 4) {
			case 0:
				clearSelection();
				break;
			case 2:
				int[] word = wordUnderCursor(x);
				setSelection(word[0], word[1]);
				break;
			case 3:
				selectAll();
				break;
			}
		}

		public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
			if (!super.touchDown(event, x, y, pointer, button)) return false;
			if (pointer == 0 && button != 0) return false;
			if (disabled) return true;
			Stage stage = getStage();
			FocusManager.switchFocus(stage, VisTextField.this);
			setCursorPosition(x, y);
			selectionStart = cursor;
			if (stage != null) stage.setKeyboardFocus(VisTextField.this);
			if (!readOnly && !hasOwnKeyboard()) keyboard.show(true);
			hasSelection = true;
			return true;
		}

		public void touchDragged (InputEvent event, float x, float y, int pointer) {
			super.touchDragged(event, x, y, pointer);
			setCursorPosition(x, y);
		}

		public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
			if (selectionStart == cursor) hasSelection = false;
			super.touchUp(event, x, y, pointer, button);
		}

		/** Puts the cursor at the character nearest to x and restarts the blink. */
		protected void setCursorPosition (float x, float y) {
			lastBlink = 0;
			cursorOn = false;
			cursor = Math.min(letterUnderCursor(x), text.length());
		}

		protected void goHome (boolean jump) {
			cursor = 0;
		}

		protected void goEnd (boolean jump) {
			cursor = text.length();
		}

		public boolean keyDown (InputEvent event, int keycode) {
			if (disabled) return false;
			lastBlink = 0;
			cursorOn = false;
			Stage stage = getStage();
			if (stage == null || stage.getKeyboardFocus() != VisTextField.this || !drawBorder) return false;

			boolean ctrl = UIUtils.ctrl(), shift = UIUtils.shift();
			boolean jump = ctrl && !passwordMode;
			boolean repeat = false;

			if (ctrl) {
				switch (keycode) {
				case Keys.V:
					if (!readOnly) {
						paste(clipboard.getContents(), true);
						repeat = true;
					}
					break;
				case Keys.C:
				case Keys.INSERT:
					copy();
					return true;
				case Keys.X:
					if (readOnly) break;
					cut(true);
					return true;
				case Keys.A:
					selectAll();
					return true;
				case Keys.Z:
					if (readOnly) break;
					undo();
					return true;
				}
			}

			boolean navigation = keycode == Keys.LEFT || keycode == Keys.RIGHT || keycode == Keys.HOME || keycode == Keys.END;
			if (shift) {
				if (keycode == Keys.INSERT && !readOnly) paste(clipboard.getContents(), true);
				if (keycode == Keys.FORWARD_DEL && !readOnly) cut(true);
				if (navigation) {
					int anchor = cursor;
					repeat |= navigate(keycode, jump);
					// Shift + navigation starts a selection where the cursor was, or grows the one there is.
					if (!hasSelection) {
						selectionStart = anchor;
						hasSelection = true;
					}
				}
			} else if (navigation) {
				repeat |= navigate(keycode, jump);
				clearSelection();
			}
			cursor = MathUtils.clamp(cursor, 0, text.length());
			if (repeat) scheduleKeyRepeatTask(keycode);
			return true;
		}

		/** Moves the cursor for a navigation key. @return true when the key repeats while held. */
		private boolean navigate (int keycode, boolean jump) {
			switch (keycode) {
			case Keys.LEFT:
				moveCursor(false, jump);
				return true;
			case Keys.RIGHT:
				moveCursor(true, jump);
				return true;
			case Keys.HOME:
				goHome(jump);
				return false;
			default:
				goEnd(jump);
				return false;
			}
		}

		/** Swaps the text with the text before the last edit (so undo twice redoes). */
		private void undo () {
			String current = text;
			int currentCursor = getCursorPosition();
			setText(undoText);
			VisTextField.this.setCursorPosition(MathUtils.clamp(cursor, 0, undoText.length()));
			undoText = current;
			undoCursorPos = currentCursor;
			updateDisplayText();
		}

		protected void scheduleKeyRepeatTask (int keycode) {
			if (keyRepeatTask.isScheduled() && keyRepeatTask.keycode == keycode) return;
			keyRepeatTask.keycode = keycode;
			keyRepeatTask.cancel();
			// Only while the key is still down: the key up may already have come.
			if (Gdx.input.isKeyPressed(keycode)) Timer.schedule(keyRepeatTask, keyRepeatInitialTime, keyRepeatTime);
		}

		public boolean keyUp (InputEvent event, int keycode) {
			if (disabled) return false;
			keyRepeatTask.cancel();
			return true;
		}

		public boolean keyTyped (InputEvent event, char character) {
			if (disabled || readOnly || !isTypable(character)) return false;
			Stage stage = getStage();
			if (stage == null || stage.getKeyboardFocus() != VisTextField.this) return false;
			if (UIUtils.isMac && Gdx.input.isKeyPressed(Keys.SYM)) return true;
			return handleKeyTyped(character);
		}
	}
}

/*
 * Stand-in for the maker's fork of libGDX's com.badlogic.gdx.Input (gdx 1.12.1). The fork's
 * OnscreenKeyboardType has a TextArea kind (a multi-line keyboard). Everything else is the
 * published interface: the same methods, nested types and key codes (the codes and key names are the
 * values the backends and scene2d agree on), so the LWJGL3 backend's Input and the jar's callers link
 * against it. Written anew; only the codes and names are taken from the published jar's values.
 */
package com.badlogic.gdx;

import com.badlogic.gdx.utils.ObjectIntMap;

/** Polls and receives keyboard, touch, mouse and sensor input. */
public interface Input {
	/** Receives the result of {@link #getTextInput}. */
	static public interface TextInputListener {
		public void input (String text);

		public void canceled ();
	}

	/** Mouse buttons. */
	static public class Buttons {
		public static final int LEFT = 0;
		public static final int RIGHT = 1;
		public static final int MIDDLE = 2;
		public static final int BACK = 3;
		public static final int FORWARD = 4;
	}

	/** Key codes (Android's where Android has the key). */
	static public class Keys {
		public static final int ANY_KEY = -1;
		public static final int NUM_0 = 7;
		public static final int NUM_1 = 8;
		public static final int NUM_2 = 9;
		public static final int NUM_3 = 10;
		public static final int NUM_4 = 11;
		public static final int NUM_5 = 12;
		public static final int NUM_6 = 13;
		public static final int NUM_7 = 14;
		public static final int NUM_8 = 15;
		public static final int NUM_9 = 16;
		public static final int A = 29;
		public static final int ALT_LEFT = 57;
		public static final int ALT_RIGHT = 58;
		public static final int APOSTROPHE = 75;
		public static final int AT = 77;
		public static final int B = 30;
		public static final int BACK = 4;
		public static final int BACKSLASH = 73;
		public static final int C = 31;
		public static final int CALL = 5;
		public static final int CAMERA = 27;
		public static final int CAPS_LOCK = 115;
		public static final int CLEAR = 28;
		public static final int COMMA = 55;
		public static final int D = 32;
		public static final int DEL = 67;
		public static final int BACKSPACE = 67;
		public static final int FORWARD_DEL = 112;
		public static final int DPAD_CENTER = 23;
		public static final int DPAD_DOWN = 20;
		public static final int DPAD_LEFT = 21;
		public static final int DPAD_RIGHT = 22;
		public static final int DPAD_UP = 19;
		public static final int CENTER = 23;
		public static final int DOWN = 20;
		public static final int LEFT = 21;
		public static final int RIGHT = 22;
		public static final int UP = 19;
		public static final int E = 33;
		public static final int ENDCALL = 6;
		public static final int ENTER = 66;
		public static final int ENVELOPE = 65;
		public static final int EQUALS = 70;
		public static final int EXPLORER = 64;
		public static final int F = 34;
		public static final int FOCUS = 80;
		public static final int G = 35;
		public static final int GRAVE = 68;
		public static final int H = 36;
		public static final int HEADSETHOOK = 79;
		public static final int HOME = 3;
		public static final int I = 37;
		public static final int J = 38;
		public static final int K = 39;
		public static final int L = 40;
		public static final int LEFT_BRACKET = 71;
		public static final int M = 41;
		public static final int MEDIA_FAST_FORWARD = 90;
		public static final int MEDIA_NEXT = 87;
		public static final int MEDIA_PLAY_PAUSE = 85;
		public static final int MEDIA_PREVIOUS = 88;
		public static final int MEDIA_REWIND = 89;
		public static final int MEDIA_STOP = 86;
		public static final int MENU = 82;
		public static final int MINUS = 69;
		public static final int MUTE = 91;
		public static final int N = 42;
		public static final int NOTIFICATION = 83;
		public static final int NUM = 78;
		public static final int O = 43;
		public static final int P = 44;
		public static final int PAUSE = 121;
		public static final int PERIOD = 56;
		public static final int PLUS = 81;
		public static final int POUND = 18;
		public static final int POWER = 26;
		public static final int PRINT_SCREEN = 120;
		public static final int Q = 45;
		public static final int R = 46;
		public static final int RIGHT_BRACKET = 72;
		public static final int S = 47;
		public static final int SCROLL_LOCK = 116;
		public static final int SEARCH = 84;
		public static final int SEMICOLON = 74;
		public static final int SHIFT_LEFT = 59;
		public static final int SHIFT_RIGHT = 60;
		public static final int SLASH = 76;
		public static final int SOFT_LEFT = 1;
		public static final int SOFT_RIGHT = 2;
		public static final int SPACE = 62;
		public static final int STAR = 17;
		public static final int SYM = 63;
		public static final int T = 48;
		public static final int TAB = 61;
		public static final int U = 49;
		public static final int UNKNOWN = 0;
		public static final int V = 50;
		public static final int VOLUME_DOWN = 25;
		public static final int VOLUME_UP = 24;
		public static final int W = 51;
		public static final int X = 52;
		public static final int Y = 53;
		public static final int Z = 54;
		public static final int META_ALT_LEFT_ON = 16;
		public static final int META_ALT_ON = 2;
		public static final int META_ALT_RIGHT_ON = 32;
		public static final int META_SHIFT_LEFT_ON = 64;
		public static final int META_SHIFT_ON = 1;
		public static final int META_SHIFT_RIGHT_ON = 128;
		public static final int META_SYM_ON = 4;
		public static final int CONTROL_LEFT = 129;
		public static final int CONTROL_RIGHT = 130;
		public static final int ESCAPE = 111;
		public static final int END = 123;
		public static final int INSERT = 124;
		public static final int PAGE_UP = 92;
		public static final int PAGE_DOWN = 93;
		public static final int PICTSYMBOLS = 94;
		public static final int SWITCH_CHARSET = 95;
		public static final int BUTTON_CIRCLE = 255;
		public static final int BUTTON_A = 96;
		public static final int BUTTON_B = 97;
		public static final int BUTTON_C = 98;
		public static final int BUTTON_X = 99;
		public static final int BUTTON_Y = 100;
		public static final int BUTTON_Z = 101;
		public static final int BUTTON_L1 = 102;
		public static final int BUTTON_R1 = 103;
		public static final int BUTTON_L2 = 104;
		public static final int BUTTON_R2 = 105;
		public static final int BUTTON_THUMBL = 106;
		public static final int BUTTON_THUMBR = 107;
		public static final int BUTTON_START = 108;
		public static final int BUTTON_SELECT = 109;
		public static final int BUTTON_MODE = 110;
		public static final int NUMPAD_0 = 144;
		public static final int NUMPAD_1 = 145;
		public static final int NUMPAD_2 = 146;
		public static final int NUMPAD_3 = 147;
		public static final int NUMPAD_4 = 148;
		public static final int NUMPAD_5 = 149;
		public static final int NUMPAD_6 = 150;
		public static final int NUMPAD_7 = 151;
		public static final int NUMPAD_8 = 152;
		public static final int NUMPAD_9 = 153;
		public static final int NUMPAD_DIVIDE = 154;
		public static final int NUMPAD_MULTIPLY = 155;
		public static final int NUMPAD_SUBTRACT = 156;
		public static final int NUMPAD_ADD = 157;
		public static final int NUMPAD_DOT = 158;
		public static final int NUMPAD_COMMA = 159;
		public static final int NUMPAD_ENTER = 160;
		public static final int NUMPAD_EQUALS = 161;
		public static final int NUMPAD_LEFT_PAREN = 162;
		public static final int NUMPAD_RIGHT_PAREN = 163;
		public static final int NUM_LOCK = 143;
		public static final int COLON = 243;
		public static final int F1 = 131;
		public static final int F2 = 132;
		public static final int F3 = 133;
		public static final int F4 = 134;
		public static final int F5 = 135;
		public static final int F6 = 136;
		public static final int F7 = 137;
		public static final int F8 = 138;
		public static final int F9 = 139;
		public static final int F10 = 140;
		public static final int F11 = 141;
		public static final int F12 = 142;
		public static final int F13 = 183;
		public static final int F14 = 184;
		public static final int F15 = 185;
		public static final int F16 = 186;
		public static final int F17 = 187;
		public static final int F18 = 188;
		public static final int F19 = 189;
		public static final int F20 = 190;
		public static final int F21 = 191;
		public static final int F22 = 192;
		public static final int F23 = 193;
		public static final int F24 = 194;
		public static final int MAX_KEYCODE = 255;

		/** Names by key code; null where a code has no name. */
		static private final String[] NAMES = {"Unknown", "Soft Left", "Soft Right", "Home", "Back", "Call", "End Call", "0",
			"1", "2", "3", "4", "5", "6", "7", "8",
			"9", "*", "#", "Up", "Down", "Left", "Right", "Center",
			"Volume Up", "Volume Down", "Power", "Camera", "Clear", "A", "B", "C",
			"D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z", ",",
			".", "L-Alt", "R-Alt", "L-Shift", "R-Shift", "Tab", "Space", "SYM",
			"Explorer", "Envelope", "Enter", "Delete", "`", "-", "=", "[",
			"]", "\\", ";", "'", "/", "@", "Num", "Headset Hook",
			"Focus", "Plus", "Menu", "Notification", "Search", "Play/Pause", "Stop Media", "Next Media",
			"Prev Media", "Rewind", "Fast Forward", "Mute", "Page Up", "Page Down", "PICTSYMBOLS", "SWITCH_CHARSET",
			"A Button", "B Button", "C Button", "X Button", "Y Button", "Z Button", "L1 Button", "R1 Button",
			"L2 Button", "R2 Button", "Left Thumb", "Right Thumb", "Start", "Select", "Button Mode", "Escape",
			"Forward Delete", null, null, "Caps Lock", "Scroll Lock", null, null, null,
			"Print", "Pause", null, "End", "Insert", null, null, null,
			null, "L-Ctrl", "R-Ctrl", "F1", "F2", "F3", "F4", "F5",
			"F6", "F7", "F8", "F9", "F10", "F11", "F12", "Num Lock",
			"Numpad 0", "Numpad 1", "Numpad 2", "Numpad 3", "Numpad 4", "Numpad 5", "Numpad 6", "Numpad 7",
			"Numpad 8", "Numpad 9", "Num /", "Num *", "Num -", "Num +", "Num .", "Num ,",
			"Num Enter", "Num =", "Num (", "Num )", null, null, null, null,
			null, null, null, null, null, null, null, null,
			null, null, null, null, null, null, null, "F13",
			"F14", "F15", "F16", "F17", "F18", "F19", "F20", "F21",
			"F22", "F23", "F24", null, null, null, null, null,
			null, null, null, null, null, null, null, null,
			null, null, null, null, null, null, null, null,
			null, null, null, null, null, null, null, null,
			null, null, null, null, null, null, null, null,
			null, null, null, null, null, null, null, null,
			null, null, null, ":"};
		static private ObjectIntMap<String> codesByName;

		/** @return the key's name, or null for an unknown code. */
		public static String toString (int keycode) {
			if (keycode < 0) throw new IllegalArgumentException("keycode cannot be negative, keycode: " + keycode);
			if (keycode > 255) throw new IllegalArgumentException("keycode cannot be greater than 255, keycode: " + keycode);
			return keycode < NAMES.length ? NAMES[keycode] : null;
		}

		/** @return the code of the key named as {@link #toString(int)} names it, or -1. */
		public static int valueOf (String keyname) {
			if (codesByName == null) {
				ObjectIntMap<String> map = new ObjectIntMap<String>();
				for (int code = 0; code < NAMES.length; code++)
					if (NAMES[code] != null) map.put(NAMES[code], code);
				codesByName = map;
			}
			return codesByName.get(keyname, -1);
		}
	}

	public enum Peripheral {
		HardwareKeyboard, OnscreenKeyboard, MultitouchScreen, Accelerometer, Compass, Vibrator, HapticFeedback, Gyroscope, RotationVector, Pressure
	}

	/** The fork adds TextArea, a keyboard for multi-line text. */
	public enum OnscreenKeyboardType {
		Default, NumberPad, PhonePad, Email, Password, URI, TextArea
	}

	public enum VibrationType {
		LIGHT, MEDIUM, HEAVY;
	}

	public enum Orientation {
		Landscape, Portrait
	}

	boolean isButtonJustPressed (int button);

	boolean isButtonPressed (int button);

	boolean isCatchBackKey ();

	boolean isCatchKey (int keycode);

	boolean isCatchMenuKey ();

	boolean isCursorCatched ();

	boolean isKeyJustPressed (int key);

	boolean isKeyPressed (int key);

	boolean isPeripheralAvailable (Peripheral peripheral);

	boolean isTouched ();

	boolean isTouched (int pointer);

	boolean justTouched ();

	Orientation getNativeOrientation ();

	InputProcessor getInputProcessor ();

	float getAccelerometerX ();

	float getAccelerometerY ();

	float getAccelerometerZ ();

	float getAzimuth ();

	float getGyroscopeX ();

	float getGyroscopeY ();

	float getGyroscopeZ ();

	float getPitch ();

	float getPressure ();

	float getPressure (int pointer);

	float getRoll ();

	int getDeltaX ();

	int getDeltaX (int pointer);

	int getDeltaY ();

	int getDeltaY (int pointer);

	int getMaxPointers ();

	int getRotation ();

	int getX ();

	int getX (int pointer);

	int getY ();

	int getY (int pointer);

	long getCurrentEventTime ();

	void getRotationMatrix (float[] matrix);

	void getTextInput (TextInputListener listener, String title, String text, String hint);

	void getTextInput (TextInputListener listener, String title, String text, String hint, OnscreenKeyboardType type);

	void setCatchBackKey (boolean catchBack);

	void setCatchKey (int keycode, boolean catchKey);

	void setCatchMenuKey (boolean catchMenu);

	void setCursorCatched (boolean catched);

	void setCursorPosition (int x, int y);

	void setInputProcessor (InputProcessor processor);

	void setOnscreenKeyboardVisible (boolean visible);

	void setOnscreenKeyboardVisible (boolean visible, OnscreenKeyboardType type);

	void vibrate (VibrationType vibrationType);

	void vibrate (int milliseconds);

	void vibrate (int milliseconds, boolean fallback);

	void vibrate (int milliseconds, int amplitude, boolean fallback);
}

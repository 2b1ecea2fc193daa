/*
 * Stand-in for the maker's fork of libGDX's com.badlogic.gdx.utils.JsonValue (gdx 1.12.1 lacks the
 * fork's members). Written anew from the callers and libGDX's documented behaviour; it keeps every
 * public member of the published class (JsonReader, Json, Skin and the rest of the jar link against
 * it) and adds what the game calls:
 * - a no-argument constructor (an empty object) and a fluent name(String);
 * - fluent add(name, value) and add(name, value, defaultValue) for strings, primitives, their boxes,
 *   JsonValue, JsonConvertible and any object from(Object) takes; a null value, or one equal to the
 *   default, leaves the entry out; set(name, value) replaces or adds a named plain value;
 * - add(value), which appends an unnamed element (or a JsonConvertible under its own name);
 * - add(name, collection, type, CollectionAppender) and add(name, map, MapAppender);
 * - iterate(name, IterateHandler) and static from(Object);
 * - the typed array kinds stringArray, doubleArray and longArray (arrays whose elements are all of
 *   one kind; the game's binary codec writes them compactly);
 * - PrettyPrintSettings.singleLine and hideSensitive.
 */
package com.badlogic.gdx.utils;

import com.badlogic.gdx.utils.JsonWriter.OutputType;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/** A JSON value: an object or array holding named or indexed children in a linked list, or a single value. */
public class JsonValue implements Iterable<JsonValue> {
	private ValueType type;
	/** The text of a string value, or the original text of a number (may be null). */
	private String stringValue;
	private double doubleValue;
	/** Also holds a boolean as 1 or 0. */
	private long longValue;

	public String name;
	/** The first child, and the links between siblings. */
	public JsonValue child, parent, next, prev;
	/** Number of children. */
	public int size;

	/** An empty object. */
	public JsonValue () {
		this(ValueType.object);
	}

	public JsonValue (ValueType type) {
		this.type = type;
	}

	/** @param value May be null, which gives a null value. */
	public JsonValue (String value) {
		set(value);
	}

	public JsonValue (double value) {
		set(value, null);
	}

	public JsonValue (long value) {
		set(value, null);
	}

	public JsonValue (double value, String stringValue) {
		set(value, stringValue);
	}

	public JsonValue (long value, String stringValue) {
		set(value, stringValue);
	}

	public JsonValue (boolean value) {
		set(value);
	}

	// ---- Lookup -------------------------------------------------------------------------------

	/** @return the child at the index, or null. */
	public JsonValue get (int index) {
		JsonValue node = child;
		for (int i = 0; node != null && i < index; i++)
			node = node.next;
		return node;
	}

	/** @return the first child whose name matches, ignoring case, or null. */
	public JsonValue get (String name) {
		for (JsonValue node = child; node != null; node = node.next)
			if (node.name != null && node.name.equalsIgnoreCase(name)) return node;
		return null;
	}

	public boolean has (String name) {
		return get(name) != null;
	}

	/** @return an iterator over the children of the named child, or null when there is no such child. */
	public JsonIterator iterator (String name) {
		JsonValue found = get(name);
		if (found == null) return null;
		return found.iterator();
	}

	public JsonValue require (int index) {
		JsonValue found = get(index);
		if (found == null) throw new IllegalArgumentException("Child not found with index: " + index);
		return found;
	}

	public JsonValue require (String name) {
		JsonValue found = get(name);
		if (found == null) throw new IllegalArgumentException("Child not found with name: " + name);
		return found;
	}

	/** @return the removed child, or null. */
	public JsonValue remove (int index) {
		JsonValue found = get(index);
		if (found != null) unlink(found);
		return found;
	}

	/** @return the removed child, or null. */
	public JsonValue remove (String name) {
		JsonValue found = get(name);
		if (found != null) unlink(found);
		return found;
	}

	/** Removes this value from its parent. */
	public void remove () {
		if (parent == null) throw new IllegalStateException();
		parent.unlink(this);
	}

	private void unlink (JsonValue node) {
		if (node.prev == null) {
			child = node.next;
			if (child != null) child.prev = null;
		} else {
			node.prev.next = node.next;
			if (node.next != null) node.next.prev = node.prev;
		}
		size--;
	}

	public boolean notEmpty () {
		return size > 0;
	}

	public boolean isEmpty () {
		return size == 0;
	}

	/** @deprecated Use {@link #size} instead. */
	@Deprecated
	public int size () {
		return size;
	}

	// ---- Conversion of this value -----------------------------------------------------------

	private IllegalStateException notConvertible (String to) {
		return new IllegalStateException("Value cannot be converted to " + to + ": " + type);
	}

	/** @return null for a null value. */
	public String asString () {
		switch (type) {
		case stringValue:
			return stringValue;
		case doubleValue:
			return stringValue != null ? stringValue : Double.toString(doubleValue);
		case longValue:
			return stringValue != null ? stringValue : Long.toString(longValue);
		case booleanValue:
			return longValue != 0 ? "true" : "false";
		case nullValue:
			return null;
		default:
			throw notConvertible("string");
		}
	}

	public double asDouble () {
		switch (type) {
		case stringValue:
			return Double.parseDouble(stringValue);
		case doubleValue:
			return doubleValue;
		case longValue:
		case booleanValue:
			return longValue;
		default:
			throw notConvertible("double");
		}
	}

	public float asFloat () {
		switch (type) {
		case stringValue:
			return Float.parseFloat(stringValue);
		case doubleValue:
			return (float)doubleValue;
		case longValue:
		case booleanValue:
			return longValue;
		default:
			throw notConvertible("float");
		}
	}

	public long asLong () {
		switch (type) {
		case stringValue:
			return Long.parseLong(stringValue);
		case doubleValue:
			return (long)doubleValue;
		case longValue:
		case booleanValue:
			return longValue;
		default:
			throw notConvertible("long");
		}
	}

	public int asInt () {
		switch (type) {
		case stringValue:
			return Integer.parseInt(stringValue);
		case doubleValue:
			return (int)doubleValue;
		case longValue:
		case booleanValue:
			return (int)longValue;
		default:
			throw notConvertible("int");
		}
	}

	public short asShort () {
		switch (type) {
		case stringValue:
			return Short.parseShort(stringValue);
		case doubleValue:
			return (short)doubleValue;
		case longValue:
		case booleanValue:
			return (short)longValue;
		default:
			throw notConvertible("short");
		}
	}

	public byte asByte () {
		switch (type) {
		case stringValue:
			return Byte.parseByte(stringValue);
		case doubleValue:
			return (byte)doubleValue;
		case longValue:
		case booleanValue:
			return (byte)longValue;
		default:
			throw notConvertible("byte");
		}
	}

	/** A string gives its first character (0 when empty). */
	public char asChar () {
		switch (type) {
		case stringValue:
			return stringValue.isEmpty() ? 0 : stringValue.charAt(0);
		case doubleValue:
			return (char)doubleValue;
		case longValue:
		case booleanValue:
			return (char)longValue;
		default:
			throw notConvertible("char");
		}
	}

	/** A string is true when it reads "true" in any case; a number when it is not zero. */
	public boolean asBoolean () {
		switch (type) {
		case stringValue:
			return "true".equalsIgnoreCase(stringValue);
		case doubleValue:
			return doubleValue != 0;
		case longValue:
		case booleanValue:
			return longValue != 0;
		default:
			throw notConvertible("boolean");
		}
	}

	private void requireArray () {
		if (!isArray()) throw new IllegalStateException("Value is not an array: " + type);
	}

	public String[] asStringArray () {
		requireArray();
		String[] out = new String[size];
		int i = 0;
		for (JsonValue node = child; node != null; node = node.next)
			out[i++] = node.asString();
		return out;
	}

	public float[] asFloatArray () {
		requireArray();
		float[] out = new float[size];
		int i = 0;
		for (JsonValue node = child; node != null; node = node.next)
			out[i++] = node.asFloat();
		return out;
	}

	public double[] asDoubleArray () {
		requireArray();
		double[] out = new double[size];
		int i = 0;
		for (JsonValue node = child; node != null; node = node.next)
			out[i++] = node.asDouble();
		return out;
	}

	public long[] asLongArray () {
		requireArray();
		long[] out = new long[size];
		int i = 0;
		for (JsonValue node = child; node != null; node = node.next)
			out[i++] = node.asLong();
		return out;
	}

	public int[] asIntArray () {
		requireArray();
		int[] out = new int[size];
		int i = 0;
		for (JsonValue node = child; node != null; node = node.next)
			out[i++] = node.asInt();
		return out;
	}

	public boolean[] asBooleanArray () {
		requireArray();
		boolean[] out = new boolean[size];
		int i = 0;
		for (JsonValue node = child; node != null; node = node.next)
			out[i++] = node.asBoolean();
		return out;
	}

	public byte[] asByteArray () {
		requireArray();
		byte[] out = new byte[size];
		int i = 0;
		for (JsonValue node = child; node != null; node = node.next)
			out[i++] = node.asByte();
		return out;
	}

	public short[] asShortArray () {
		requireArray();
		short[] out = new short[size];
		int i = 0;
		for (JsonValue node = child; node != null; node = node.next)
			out[i++] = node.asShort();
		return out;
	}

	public char[] asCharArray () {
		requireArray();
		char[] out = new char[size];
		int i = 0;
		for (JsonValue node = child; node != null; node = node.next)
			out[i++] = node.asChar();
		return out;
	}

	// ---- Named and indexed children as values ------------------------------------------------

	public boolean hasChild (String name) {
		return getChild(name) != null;
	}

	/** @return the first child of the named child, or null. */
	public JsonValue getChild (String name) {
		JsonValue found = get(name);
		return found == null ? null : found.child;
	}

	/** The named child, when it is a non-null plain value; otherwise null. */
	private JsonValue plain (String name) {
		JsonValue found = get(name);
		return found == null || !found.isValue() || found.isNull() ? null : found;
	}

	public String getString (String name, String defaultValue) {
		JsonValue found = plain(name);
		return found == null ? defaultValue : found.asString();
	}

	public float getFloat (String name, float defaultValue) {
		JsonValue found = plain(name);
		return found == null ? defaultValue : found.asFloat();
	}

	public double getDouble (String name, double defaultValue) {
		JsonValue found = plain(name);
		return found == null ? defaultValue : found.asDouble();
	}

	public long getLong (String name, long defaultValue) {
		JsonValue found = plain(name);
		return found == null ? defaultValue : found.asLong();
	}

	public int getInt (String name, int defaultValue) {
		JsonValue found = plain(name);
		return found == null ? defaultValue : found.asInt();
	}

	public boolean getBoolean (String name, boolean defaultValue) {
		JsonValue found = plain(name);
		return found == null ? defaultValue : found.asBoolean();
	}

	public byte getByte (String name, byte defaultValue) {
		JsonValue found = plain(name);
		return found == null ? defaultValue : found.asByte();
	}

	public short getShort (String name, short defaultValue) {
		JsonValue found = plain(name);
		return found == null ? defaultValue : found.asShort();
	}

	public char getChar (String name, char defaultValue) {
		JsonValue found = plain(name);
		return found == null ? defaultValue : found.asChar();
	}

	private JsonValue named (String name) {
		JsonValue found = get(name);
		if (found == null) throw new IllegalArgumentException("Named value not found: " + name);
		return found;
	}

	public String getString (String name) {
		return named(name).asString();
	}

	public float getFloat (String name) {
		return named(name).asFloat();
	}

	public double getDouble (String name) {
		return named(name).asDouble();
	}

	public long getLong (String name) {
		return named(name).asLong();
	}

	public int getInt (String name) {
		return named(name).asInt();
	}

	public boolean getBoolean (String name) {
		return named(name).asBoolean();
	}

	public byte getByte (String name) {
		return named(name).asByte();
	}

	public short getShort (String name) {
		return named(name).asShort();
	}

	public char getChar (String name) {
		return named(name).asChar();
	}

	private JsonValue indexed (int index) {
		JsonValue found = get(index);
		if (found == null) throw new IllegalArgumentException("Indexed value not found: " + index);
		return found;
	}

	public String getString (int index) {
		return indexed(index).asString();
	}

	public float getFloat (int index) {
		return indexed(index).asFloat();
	}

	public double getDouble (int index) {
		return indexed(index).asDouble();
	}

	public long getLong (int index) {
		return indexed(index).asLong();
	}

	public int getInt (int index) {
		return indexed(index).asInt();
	}

	public boolean getBoolean (int index) {
		return indexed(index).asBoolean();
	}

	public byte getByte (int index) {
		return indexed(index).asByte();
	}

	public short getShort (int index) {
		return indexed(index).asShort();
	}

	public char getChar (int index) {
		return indexed(index).asChar();
	}

	// ---- Type ---------------------------------------------------------------------------------

	public ValueType type () {
		return type;
	}

	public void setType (ValueType type) {
		if (type == null) throw new IllegalArgumentException("type cannot be null.");
		this.type = type;
	}

	/** True for a plain array and for the typed arrays. */
	public boolean isArray () {
		return type == ValueType.array || type == ValueType.stringArray || type == ValueType.doubleArray
			|| type == ValueType.longArray;
	}

	public boolean isObject () {
		return type == ValueType.object;
	}

	public boolean isString () {
		return type == ValueType.stringValue;
	}

	public boolean isNumber () {
		return type == ValueType.doubleValue || type == ValueType.longValue;
	}

	public boolean isDouble () {
		return type == ValueType.doubleValue;
	}

	public boolean isLong () {
		return type == ValueType.longValue;
	}

	public boolean isBoolean () {
		return type == ValueType.booleanValue;
	}

	public boolean isNull () {
		return type == ValueType.nullValue;
	}

	/** True for anything that is neither an object nor an array. */
	public boolean isValue () {
		return type != ValueType.object && !isArray();
	}

	// ---- Tree ---------------------------------------------------------------------------------

	public String name () {
		return name;
	}

	public void setName (String name) {
		this.name = name;
	}

	/** Fluent form of {@link #setName(String)}. */
	public JsonValue name (String name) {
		this.name = name;
		return this;
	}

	public JsonValue parent () {
		return parent;
	}

	public JsonValue child () {
		return child;
	}

	/** Names the value and adds it after the last child. */
	public void addChild (String name, JsonValue value) {
		if (name == null) throw new IllegalArgumentException("name cannot be null.");
		value.name = name;
		addChild(value);
	}

	/** Adds the value after the last child; an object's children need names. */
	public void addChild (JsonValue value) {
		if (type == ValueType.object && value.name == null)
			throw new IllegalStateException("An object child requires a name: " + value);
		value.parent = this;
		value.next = null;
		size++;
		if (child == null) {
			value.prev = null;
			child = value;
			return;
		}
		JsonValue last = child;
		while (last.next != null)
			last = last.next;
		last.next = value;
		value.prev = last;
	}

	public JsonValue next () {
		return next;
	}

	/** Does not change the parent's size. */
	public void setNext (JsonValue next) {
		this.next = next;
	}

	public JsonValue prev () {
		return prev;
	}

	/** Does not change the parent's size. */
	public void setPrev (JsonValue prev) {
		this.prev = prev;
	}

	public void set (String value) {
		stringValue = value;
		type = value == null ? ValueType.nullValue : ValueType.stringValue;
	}

	/** @param stringValue the original text, or null when it is the double's own text. */
	public void set (double value, String stringValue) {
		doubleValue = value;
		longValue = (long)value;
		this.stringValue = stringValue;
		type = ValueType.doubleValue;
	}

	/** @param stringValue the original text, or null when it is the long's own text. */
	public void set (long value, String stringValue) {
		longValue = value;
		doubleValue = value;
		this.stringValue = stringValue;
		type = ValueType.longValue;
	}

	public void set (boolean value) {
		longValue = value ? 1 : 0;
		type = ValueType.booleanValue;
	}

	// ---- The fork's builders -----------------------------------------------------------------

	/** Something that can give itself as a JsonValue (the game's app.dispatch.JsonSerializable). */
	public interface JsonConvertible {
		JsonValue toJson ();
	}

	/** Receives each child of the value named in {@link JsonValue#iterate(String, IterateHandler)}. */
	public interface IterateHandler {
		void handle (JsonValue value);
	}

	/** Writes one element of a collection into the array given to it. */
	public interface CollectionAppender {
		void append (JsonValue out, Object element);
	}

	/** Writes one entry of a map into the object given to it. */
	public interface MapAppender {
		void append (JsonValue out, Object key, Object value);
	}

	/** Adds the value under the name (renaming it); null leaves the entry out. */
	public JsonValue add (String name, JsonValue value) {
		if (value != null) addChild(name, value);
		return this;
	}

	public JsonValue add (String name, JsonConvertible value) {
		if (value != null) addChild(name, value.toJson());
		return this;
	}

	public JsonValue add (String name, String value) {
		return value == null ? this : add(name, new JsonValue(value));
	}

	public JsonValue add (String name, boolean value) {
		return add(name, new JsonValue(value));
	}

	public JsonValue add (String name, byte value) {
		return add(name, new JsonValue((long)value));
	}

	public JsonValue add (String name, short value) {
		return add(name, new JsonValue((long)value));
	}

	public JsonValue add (String name, int value) {
		return add(name, new JsonValue((long)value));
	}

	public JsonValue add (String name, long value) {
		return add(name, new JsonValue(value));
	}

	public JsonValue add (String name, float value) {
		return add(name, new JsonValue((double)value));
	}

	public JsonValue add (String name, double value) {
		return add(name, new JsonValue(value));
	}

	public JsonValue add (String name, Boolean value) {
		return value == null ? this : add(name, value.booleanValue());
	}

	public JsonValue add (String name, Byte value) {
		return value == null ? this : add(name, value.byteValue());
	}

	public JsonValue add (String name, Short value) {
		return value == null ? this : add(name, value.shortValue());
	}

	public JsonValue add (String name, Integer value) {
		return value == null ? this : add(name, value.intValue());
	}

	public JsonValue add (String name, Long value) {
		return value == null ? this : add(name, value.longValue());
	}

	public JsonValue add (String name, Float value) {
		return value == null ? this : add(name, value.floatValue());
	}

	public JsonValue add (String name, Double value) {
		return value == null ? this : add(name, value.doubleValue());
	}

	/** Adds any value that {@link #from(Object)} takes (maps, collections, numbers...); null leaves the entry out. */
	public JsonValue add (String name, Object value) {
		return value == null ? this : add(name, from(value));
	}

	/** Sets the named child to the value, adding the child when there is none. */
	public JsonValue set (String name, String value) {
		JsonValue found = get(name);
		if (found == null) return add(name, new JsonValue(value));
		found.set(value);
		return this;
	}

	public JsonValue set (String name, long value) {
		JsonValue found = get(name);
		if (found == null) return add(name, value);
		found.set(value, null);
		return this;
	}

	public JsonValue set (String name, double value) {
		JsonValue found = get(name);
		if (found == null) return add(name, value);
		found.set(value, null);
		return this;
	}

	public JsonValue set (String name, boolean value) {
		JsonValue found = get(name);
		if (found == null) return add(name, value);
		found.set(value);
		return this;
	}

	/** Leaves the entry out when the value equals the default (or is null). */
	public JsonValue add (String name, String value, String defaultValue) {
		return value == null || value.equals(defaultValue) ? this : add(name, value);
	}

	public JsonValue add (String name, boolean value, boolean defaultValue) {
		return value == defaultValue ? this : add(name, value);
	}

	public JsonValue add (String name, byte value, byte defaultValue) {
		return value == defaultValue ? this : add(name, value);
	}

	public JsonValue add (String name, short value, short defaultValue) {
		return value == defaultValue ? this : add(name, value);
	}

	public JsonValue add (String name, int value, int defaultValue) {
		return value == defaultValue ? this : add(name, value);
	}

	public JsonValue add (String name, long value, long defaultValue) {
		return value == defaultValue ? this : add(name, value);
	}

	public JsonValue add (String name, float value, float defaultValue) {
		return value == defaultValue ? this : add(name, value);
	}

	public JsonValue add (String name, double value, double defaultValue) {
		return value == defaultValue ? this : add(name, value);
	}

	public JsonValue add (String name, Boolean value, Boolean defaultValue) {
		return value == null || value.equals(defaultValue) ? this : add(name, value);
	}

	public JsonValue add (String name, Byte value, Byte defaultValue) {
		return value == null || value.equals(defaultValue) ? this : add(name, value);
	}

	public JsonValue add (String name, Short value, Short defaultValue) {
		return value == null || value.equals(defaultValue) ? this : add(name, value);
	}

	public JsonValue add (String name, Integer value, Integer defaultValue) {
		return value == null || value.equals(defaultValue) ? this : add(name, value);
	}

	public JsonValue add (String name, Long value, Long defaultValue) {
		return value == null || value.equals(defaultValue) ? this : add(name, value);
	}

	public JsonValue add (String name, Float value, Float defaultValue) {
		return value == null || value.equals(defaultValue) ? this : add(name, value);
	}

	public JsonValue add (String name, Double value, Double defaultValue) {
		return value == null || value.equals(defaultValue) ? this : add(name, value);
	}

	/** Adds a child of the given array (or object) type holding each element as the appender writes it; a null
	 * collection leaves the entry out. */
	public JsonValue add (String name, Collection<?> values, ValueType type, CollectionAppender appender) {
		if (values == null) return this;
		JsonValue out = new JsonValue(type);
		for (Object element : values)
			appender.append(out, element);
		return add(name, out);
	}

	/** Adds an object child holding each entry as the appender writes it; a null map leaves the entry out. */
	public JsonValue add (String name, Map<?, ?> values, MapAppender appender) {
		if (values == null) return this;
		JsonValue out = new JsonValue(ValueType.object);
		for (Map.Entry<?, ?> entry : values.entrySet())
			appender.append(out, entry.getKey(), entry.getValue());
		return add(name, out);
	}

	/** Adds a child of the given array (or object) type holding each map entry as the appender writes it; a null
	 * map leaves the entry out. */
	public JsonValue add (String name, Map<?, ?> values, ValueType type, MapAppender appender) {
		if (values == null) return this;
		JsonValue out = new JsonValue(type);
		for (Map.Entry<?, ?> entry : values.entrySet())
			appender.append(out, entry.getKey(), entry.getValue());
		return add(name, out);
	}

	/** Appends the value as it is (keeping its name); null appends nothing. */
	public JsonValue add (JsonValue value) {
		if (value != null) addChild(value);
		return this;
	}

	/** Appends the value's JSON form under the name that form carries. */
	public JsonValue add (JsonConvertible value) {
		return value == null ? this : add(value.toJson());
	}

	public JsonValue add (String value) {
		return add(new JsonValue(value));
	}

	public JsonValue add (boolean value) {
		return add(new JsonValue(value));
	}

	public JsonValue add (byte value) {
		return add(new JsonValue((long)value));
	}

	public JsonValue add (short value) {
		return add(new JsonValue((long)value));
	}

	public JsonValue add (int value) {
		return add(new JsonValue((long)value));
	}

	public JsonValue add (long value) {
		return add(new JsonValue(value));
	}

	public JsonValue add (float value) {
		return add(new JsonValue((double)value));
	}

	public JsonValue add (double value) {
		return add(new JsonValue(value));
	}

	/** Hands each child of the named child to the handler; nothing happens when there is no such child. */
	public JsonValue iterate (String name, IterateHandler handler) {
		JsonValue found = get(name);
		if (found != null) {
			for (JsonValue node = found.child; node != null;) {
				JsonValue following = node.next;
				handler.handle(node);
				node = following;
			}
		}
		return this;
	}

	/** Wraps a plain Java value: null, a JsonValue (returned as it is), a JsonConvertible, a map (an object keyed by
	 * the keys' string forms), a collection or object array (an array), a string, a number, a boolean or a
	 * character; anything else is taken as its string form. */
	static public JsonValue from (Object value) {
		if (value == null) return new JsonValue(ValueType.nullValue);
		if (value instanceof JsonValue) return (JsonValue)value;
		if (value instanceof JsonConvertible) return ((JsonConvertible)value).toJson();
		if (value instanceof Map) {
			JsonValue out = new JsonValue(ValueType.object);
			for (Map.Entry<?, ?> entry : ((Map<?, ?>)value).entrySet())
				out.addChild(String.valueOf(entry.getKey()), from(entry.getValue()));
			return out;
		}
		if (value instanceof Iterable || value instanceof Object[]) {
			JsonValue out = new JsonValue(ValueType.array);
			Iterable<?> items = value instanceof Object[] ? java.util.Arrays.asList((Object[])value) : (Iterable<?>)value;
			for (Object item : items)
				out.addChild(from(item));
			return out;
		}
		if (value instanceof Boolean) return new JsonValue((Boolean)value);
		if (value instanceof Double || value instanceof Float) return new JsonValue(((Number)value).doubleValue());
		if (value instanceof Number) return new JsonValue(((Number)value).longValue());
		if (value instanceof Character) return new JsonValue(String.valueOf(value));
		return new JsonValue(value.toString());
	}

	// ---- Output -------------------------------------------------------------------------------

	/** A plain value gives its string form; an object or array its compact JSON text. */
	public String toJson (OutputType outputType) {
		if (isValue()) return asString();
		StringBuilder out = new StringBuilder(512);
		write(this, out, outputType);
		return out.toString();
	}

	private void write (JsonValue value, StringBuilder out, OutputType outputType) {
		if (value.isObject() || value.isArray()) {
			boolean object = value.isObject();
			out.append(object ? '{' : '[');
			for (JsonValue node = value.child; node != null; node = node.next) {
				if (object) out.append(outputType.quoteName(node.name)).append(':');
				write(node, out, outputType);
				if (node.next != null) out.append(',');
			}
			out.append(object ? '}' : ']');
		} else
			out.append(scalarText(value, outputType));
	}

	/** The JSON text of a plain value. A double holding a whole number is written without a fraction. */
	static private String scalarText (JsonValue value, OutputType outputType) {
		switch (value.type) {
		case stringValue:
			return outputType.quoteValue(value.asString());
		case doubleValue: {
			double d = value.asDouble();
			long l = value.asLong();
			return d == l ? Long.toString(l) : Double.toString(d);
		}
		case longValue:
			return Long.toString(value.asLong());
		case booleanValue:
			return Boolean.toString(value.asBoolean());
		case nullValue:
			return "null";
		default:
			throw new SerializationException("Unknown object type: " + value);
		}
	}

	public JsonIterator iterator () {
		return new JsonIterator();
	}

	public String toString () {
		if (isValue()) return name == null ? asString() : name + ": " + asString();
		return (name == null ? "" : name + ": ") + prettyPrint(OutputType.minimal, 0);
	}

	/** @return the path from the root to this value, such as {@code .items[2].name}. */
	public String trace () {
		if (parent == null) {
			if (type == ValueType.object) return "{}";
			return isArray() ? "[]" : "";
		}
		String step;
		if (parent.isArray()) {
			int index = 0;
			JsonValue node = parent.child;
			while (node != null && node != this) {
				node = node.next;
				index++;
			}
			step = node == null ? "[]" : "[" + index + "]";
		} else if (name.indexOf('.') >= 0)
			step = ".\"" + name.replace("\"", "\\\"") + "\"";
		else
			step = "." + name;
		return parent.trace() + step;
	}

	public String prettyPrint (OutputType outputType, int singleLineColumns) {
		PrettyPrintSettings settings = new PrettyPrintSettings();
		settings.outputType = outputType;
		settings.singleLineColumns = singleLineColumns;
		return prettyPrint(settings);
	}

	public String prettyPrint (PrettyPrintSettings settings) {
		StringBuilder out = new StringBuilder(512);
		pretty(this, out, 0, settings);
		return out.toString();
	}

	/** Written on one line when it has no nested containers and fits singleLineColumns (or singleLine is set);
	 * otherwise one child a line, indented with tabs. */
	private void pretty (JsonValue value, StringBuilder out, int depth, PrettyPrintSettings settings) {
		if (!value.isObject() && !value.isArray()) {
			out.append(scalarText(value, settings.outputType));
			return;
		}
		boolean object = value.isObject();
		if (value.child == null) {
			out.append(object ? "{}" : "[]");
			return;
		}
		boolean mayWrap = object || settings.wrapNumericArrays || !allNumbers(value);
		boolean multiLine = !settings.singleLine && !noContainers(value);
		int start = out.length();
		while (true) {
			writeChildren(value, out, depth, settings, object, multiLine);
			if (multiLine || settings.singleLine || !mayWrap || out.length() - start <= settings.singleLineColumns) return;
			out.setLength(start);
			multiLine = true;
		}
	}

	private void writeChildren (JsonValue value, StringBuilder out, int depth, PrettyPrintSettings settings,
		boolean object, boolean multiLine) {
		OutputType outputType = settings.outputType;
		out.append(object ? '{' : '[').append(multiLine ? '\n' : ' ');
		for (JsonValue node = value.child; node != null; node = node.next) {
			if (multiLine) tabs(depth, out);
			if (object) out.append(outputType.quoteName(node.name)).append(": ");
			if (settings.hideSensitive && object && isSensitive(node.name))
				out.append(outputType.quoteValue("***"));
			else
				pretty(node, out, depth + 1, settings);
			if (node.next != null && (!multiLine || outputType != OutputType.minimal)) out.append(',');
			out.append(multiLine ? '\n' : ' ');
		}
		if (multiLine) tabs(depth - 1, out);
		out.append(object ? '}' : ']');
	}

	/** Names of values that hideSensitive masks: passwords, secrets and tokens. */
	static private boolean isSensitive (String name) {
		if (name == null) return false;
		String lower = name.toLowerCase();
		return lower.contains("password") || lower.contains("secret") || lower.contains("token");
	}

	/** Streams the value; singleLineColumns and wrapNumericArrays do not apply here. */
	public void prettyPrint (OutputType outputType, Writer writer) throws IOException {
		streamPretty(this, writer, 0, outputType);
	}

	private void streamPretty (JsonValue value, Writer writer, int depth, OutputType outputType) throws IOException {
		if (!value.isObject() && !value.isArray()) {
			writer.append(scalarText(value, outputType));
			return;
		}
		boolean object = value.isObject();
		if (value.child == null) {
			writer.append(object ? "{}" : "[]");
			return;
		}
		boolean multiLine = !noContainers(value) || (object && value.size > 6);
		writer.append(object ? '{' : '[').append(multiLine ? '\n' : ' ');
		for (JsonValue node = value.child; node != null; node = node.next) {
			if (multiLine) tabs(depth, writer);
			if (object) writer.append(outputType.quoteName(node.name)).append(": ");
			streamPretty(node, writer, depth + 1, outputType);
			if (node.next != null && (!multiLine || outputType != OutputType.minimal)) writer.append(',');
			writer.append(multiLine ? '\n' : ' ');
		}
		if (multiLine) tabs(depth - 1, writer);
		writer.append(object ? '}' : ']');
	}

	static private boolean noContainers (JsonValue value) {
		for (JsonValue node = value.child; node != null; node = node.next)
			if (node.isObject() || node.isArray()) return false;
		return true;
	}

	static private boolean allNumbers (JsonValue value) {
		for (JsonValue node = value.child; node != null; node = node.next)
			if (!node.isNumber()) return false;
		return true;
	}

	static private void tabs (int count, Appendable out) {
		try {
			for (int i = 0; i < count; i++)
				out.append('\t');
		} catch (IOException ex) {
			throw new GdxRuntimeException(ex);
		}
	}

	/** Walks the children; {@link #remove()} unlinks the last child returned. */
	public class JsonIterator implements Iterator<JsonValue>, Iterable<JsonValue> {
		JsonValue entry = child;
		JsonValue current;

		public boolean hasNext () {
			return entry != null;
		}

		public JsonValue next () {
			if (entry == null) throw new NoSuchElementException();
			current = entry;
			entry = entry.next;
			return current;
		}

		public void remove () {
			unlink(current);
		}

		public Iterator<JsonValue> iterator () {
			return this;
		}
	}

	/** The kinds of value. The last three are the fork's typed arrays: arrays whose elements are all strings,
	 * doubles or longs. */
	public enum ValueType {
		object, array, stringValue, doubleValue, longValue, booleanValue, nullValue, stringArray, doubleArray, longArray
	}

	static public class PrettyPrintSettings {
		public OutputType outputType;
		/** An object or array that fits this many columns stays on one line. */
		public int singleLineColumns;
		/** When false, arrays of numbers never wrap. */
		public boolean wrapNumericArrays;
		/** Everything on one line, whatever its width. */
		public boolean singleLine;
		/** Values named like passwords, secrets or tokens are written as "***". */
		public boolean hideSensitive;
	}
}

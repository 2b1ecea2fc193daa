package app.model;

import app.dispatch.JsonSerializable;

/** Base of the saved data records: each writes itself with toJson. */
public abstract class JsonModel implements JsonSerializable {
}

package app.network.handlers;

import com.badlogic.gdx.utils.JsonValue;

import app.api2.ResponseHandler;

/**
 * Holds one request's name, JSON parameters, response handler and done flag. It has no behaviour
 * of its own.
 */
public final class PendingRequest {
    public String name;
    public JsonValue data;
    public ResponseHandler callback;
    public boolean done;
}

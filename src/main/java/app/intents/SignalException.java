/*
 * Abstract base for signal throwables; it extends Throwable directly, so Java treats its
 * subclasses as checked.
 */
package app.intents;

import java.io.Serializable;

public abstract class SignalException extends Throwable implements Serializable {
}

/*
 * Receives a match with a time step on each update, and reset signals.
 */
package app.task;

public interface GameListener {
    void onUpdate(AbstractPoolMatch replay, float dt);
    void onReset();
}

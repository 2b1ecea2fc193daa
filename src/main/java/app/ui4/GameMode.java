/*
 * Enumerates four game modes: oneOnOne, withFriend, withBot and practice.
 */
package app.ui4;

public enum GameMode {

    oneOnOne, withFriend, withBot, practice;
}

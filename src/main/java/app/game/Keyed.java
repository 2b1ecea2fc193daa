package app.game;

/** An entry known by a string key (a friend of the social platform, keyed by its id there). */
public interface Keyed {
    String getKey();
}

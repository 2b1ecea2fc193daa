package ads.core;

/**
 * A display measurement that gives the bounds used to work out the orientation.
 */
public interface CueAttribute {
    LootBox getBounds();
}

package ads.core;

/**
 * Width and height of a measured area.
 */
public final class LootBox {
    public final int width;
    public final int height;

    public LootBox(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

package app.store;

import com.badlogic.gdx.utils.JsonValue;

/**
 * A money-shop product: store SKU (the shop item code), its description JSON (icon, reward,
 * value), store name, currency, price, and value (the money amount a shop cost names).
 */
public final class ItemEntry {

    public String sku;
    public JsonValue json;
    public String name;
    public String currency;
    public float price;
    public int value;

    public ItemEntry() {
    }

    public ItemEntry(JsonValue product) {
        this.sku = product.getString("sku", product.name());
        this.json = product;
        this.name = product.getString("name", "");
        this.currency = product.getString("currency", "");
        this.price = product.getFloat("price", 0.0F);
        this.value = product.getInt("value", 0);
    }
}

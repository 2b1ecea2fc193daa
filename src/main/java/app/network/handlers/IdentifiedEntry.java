/*
 * An inventory item that also carries the server's numeric id. The id becomes its map key and is
 * written back into its JSON, so toJson output can be fed to the constructor again.
 */
package app.network.handlers;

import com.badlogic.gdx.utils.JsonValue;

import app.game2.InventoryItem;

public final class IdentifiedEntry extends InventoryItem {
    public final long entryId;

    public IdentifiedEntry(final JsonValue data) {
        super(data);
        // getLong throws when "id" is missing, so only JSON that carries an id can build an entry.
        this.entryId = data.getLong("id");
    }

    @Override
    public Object getKey() {
        return entryId;
    }

    @Override
    public JsonValue toJson() {
        final var json = super.toJson();
        return json.add("id", entryId);
    }
}

/*
 * Swaps the arena statistics shown in a slot when a button grid's selection changes. Each key's
 * table is built once through the profile view and then reused from the shared cache.
 */
package app.ui4;

import app.ui.ButtonGridTable;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.util.HashMap;

public final class PreviewChangeListener extends ChangeListener {
    
    public final PlayerProfileView owner;
    public final ButtonGridTable source;
    
    public final HashMap cache;
    public final Cell slot;
    public final Table container;
    
    public PreviewChangeListener(PlayerProfileView instance, ButtonGridTable table, HashMap cache, Cell slot, Table container) {
        super();
        
        this.owner = instance;
        this.source = table;
        
        this.cache = cache;
        this.slot = slot;
        this.container = container;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        // Change events from other actors also reach this listener, and only the grid itself
        // counts.
        if (actor != source) return;
        
        ButtonGridTable table = source;
        
        String key = (String)table.selectedKey;
        Table view = null;
        
        // A null or empty key leaves view null, which empties the slot.
        if (key != null && !key.isEmpty()) {
            view = (Table)this.cache.get(key);
            
            if (view == null) {
                view = owner.buildArenaStats(key);
                this.cache.put(key, view);
            }
        }
        
        this.slot.setActor(view);
        // Packs so the container resizes to the new content.
        this.container.pack();
    }
    
}

/*
 * Holds a named catalog with a description and an item list, plus one static listener set shared
 * by every catalog. Each getter first asks ErrorReporter whether the owner is disabled and returns
 * null if so. It also returns null after passing any Throwable to ErrorReporter.handleThrowable,
 * so callers must handle null.
 */
package catalog;

import report.ErrorReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public final class Catalog {

    public final String name;
    public final String description;
    public final List items;


    /**
     * Constructor.
     *
     * @param name The name of this catalog
     * @param description The description of this catalog
     * @param items The items in the catalog.
     */
    public Catalog(final String name, final String description, final List items) {
        this.name = name;
        this.description = description;
        this.items = items;
    }

    public final String getName() {
        if(ErrorReporter.isDisabled(this)){
            return null;
        }
        else{
            try{
                return name;
            }
            catch(Throwable e){
                ErrorReporter.handleThrowable(this, e);
                return null;
            }
        }
    }

    public final ArrayList getItems() {
        if(ErrorReporter.isDisabled(this)){
            return null;
        }
        else{
            try{
                // Returns a fresh copy, so callers can change it without touching this catalog's
                // list.
                return new ArrayList(items);
            }
            catch(Throwable e){
                ErrorReporter.handleThrowable(this, e);
                return null;
            }
        }
    }

    /**
     * Static, so it is shared by all instances; it can be iterated while listeners are added or
     * removed.
     */
    public final static CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();

    public final static CopyOnWriteArraySet getListeners(){
        if(ErrorReporter.isDisabled(Catalog.class)){
            return null;
        }
        else{
            try{

                return listeners;
            }
            catch(Throwable e){
                ErrorReporter.handleThrowable(Catalog.class, e);
                return null;
            }
        }
    }
}

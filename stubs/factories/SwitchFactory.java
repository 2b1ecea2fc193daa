// Stand-in for a Firebase component factory lambda class (merged, by kind). Kind 5 is
// LibraryVersionComponent.fromContext's factory: the library version read from the container's Context.
package factories;

import android.content.Context;

import app.components.ValueHandler;
import app.messaging.JsonReader2;
import components.ComponentSource;
import providers.ContextProvider;

public final class SwitchFactory implements ValueHandler {
    public final int kind;
    public final String name;
    public final ContextProvider provider;

    public SwitchFactory(int kind, String name, ContextProvider provider) {
        this.kind = kind;
        this.name = name;
        this.provider = provider;
    }

    @Override
    public Object create(JsonReader2 container) {
        return new ComponentSource(name, provider.extract((Context) container.get(Context.class)));
    }
}

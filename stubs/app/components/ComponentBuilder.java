// Stand-in for Firebase Common's (firebase-components) Component: the factory that builds it: only the members that the code calls.
package app.components;

public final class ComponentBuilder {
    public final ValueHandler factory;

    public ComponentBuilder(ValueHandler factory) {
        this.factory = factory;
    }
}

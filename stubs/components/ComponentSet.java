package components;

import java.util.Set;

// Stand-in for Firebase's DefaultUserAgentPublisher (platforminfo): keeps the library versions and
// the registrar it was built with.
public final class ComponentSet {
    public final Set<ComponentSource> sources;
    public final AdHolder registrar;

    public ComponentSet(Set<ComponentSource> sources, AdHolder registrar) {
        this.sources = sources;
        this.registrar = registrar;
    }
}

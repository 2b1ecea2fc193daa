// Stand-in for Firebase's com.google.firebase.components.Component (and its Builder): the description of one
// component (its type, dependencies and factory). Nothing registers it here.
package components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.components.ValueHandler;

public final class ComponentDefinition<T> {
    public final Class<T> type;
    /** 0: a value component, 1: a set component. */
    public final int kind;
    public final List<ComponentDependency> dependencies;
    public final ValueHandler factory;

    ComponentDefinition(Builder<T> builder) {
        this.type = builder.type;
        this.kind = builder.kind;
        this.dependencies = Collections.unmodifiableList(new ArrayList<>(builder.dependencies));
        this.factory = builder.factory;
    }

    public static <T> Builder<T> builder(Class<T> type) {
        return new Builder<>(type);
    }

    public static final class Builder<T> {
        final Class<T> type;
        final List<ComponentDependency> dependencies = new ArrayList<>();
        /** 0: a value component, 1: a set component. */
        public int kind;
        public ValueHandler factory;

        Builder(Class<T> type) {
            this.type = type;
        }

        public Builder<T> addDependency(ComponentDependency dependency) {
            dependencies.add(dependency);
            return this;
        }

        public ComponentDefinition<T> build() {
            if (factory == null) {
                throw new IllegalStateException("Missing required property: factory.");
            }
            return new ComponentDefinition<>(this);
        }
    }
}

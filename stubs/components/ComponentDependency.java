// Stand-in for Firebase's com.google.firebase.components.Dependency: a required dependency of a component.
package components;

public final class ComponentDependency {
    public final Class<?> type;

    private ComponentDependency(Class<?> type) {
        this.type = type;
    }

    /** A required dependency on one instance of the type. */
    public static ComponentDependency of(Class<?> type) {
        return new ComponentDependency(type);
    }
}

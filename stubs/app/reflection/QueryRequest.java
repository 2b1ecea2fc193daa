// Stand-in for the Facebook SDK's in-app purchase logging (billing client reached by reflection): one query and its argument: only the members that the code calls.
package app.reflection;

public final class QueryRequest {
    public final Object argument;

    public QueryRequest(Object argument) {
        this.argument = argument;
    }
}

/*
 * Lets an implementer hand out the DatabaseHandle it delegates to.
 */
package app.delegate;

import app.database.DatabaseHandle;

public interface DelegateProvider {
    public DatabaseHandle getDelegate();
}

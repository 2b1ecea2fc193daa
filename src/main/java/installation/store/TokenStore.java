package installation.store;

/**
 * Where installation entries are kept.
 */
public class TokenStore {
}

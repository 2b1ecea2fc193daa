/*
 * Enumerates failure categories, each reporting its constant name as its Named name.
 */
package app.error2;

public enum FailureReason implements Named {
    MISCELLANEOUS,
    INTERNET_UNAVAILABLE,
    INVALID_RESPONSE,
    UNEXPECTED_RESPONSE,
    NETWORK_FAILURE,
    HTTP_NOT_FOUND,
    HTTP_NOT_OK,
    UNSUPPORTED_OS_VERSION;

  @Override
  public final String getName() {
    return name();
  }
}

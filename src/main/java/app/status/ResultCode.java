package app.status;

/**
 * Result code.
 */
public enum ResultCode {
  E_SUCCESS, // success.
  E_FAILED,  // failed.
  E_CALLBACK
}

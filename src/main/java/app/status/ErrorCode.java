package app.status;

/**
 * Error code.
 */
public enum ErrorCode {
  VALUE_INVALID,
  DISCONNECT,
  TIMEOUT
}

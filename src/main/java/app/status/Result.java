/*
 * Mutable holder pairing a SettingNode status with a message string.
 */
package app.status;

import app.settings.SettingNode;

public class Result {
  public SettingNode status;
  public String message;

  public Result(SettingNode status, String message) {
    this.status = status;
    this.message = message;
  }
}

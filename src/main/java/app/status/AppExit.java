/*
 * Finishes each activity registered in PrintSetApp.activities, then ends the process with
 * System.exit(0).
 */
package app.status;

import app.settings.PrintSetApp;
import com.honeywell.printset.BaseActivity;

/**
 * Exit the application.
 */
public class AppExit {

  public static void reset() {
  }

  public static void setEnabled(boolean enabled) {
  }

  private static void exitApp() {
    for (final BaseActivity activity : PrintSetApp.activities) {
      activity.finish();
    }
    System.exit(0);
  }
}

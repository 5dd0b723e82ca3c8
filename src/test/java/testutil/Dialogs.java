/*
 * Finds a showing dialog by its text. awaitShowing polls Robolectric's shown dialogs through
 * StandIn.await for up to 10 s and returns the first showing dialog whose view tree contains the
 * given string. texts collects that tree's text depth first.
 */
package testutil;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/** Test helper: what the dialogs on screen say. */
public final class Dialogs {

    private Dialogs() {
    }

    /** Waits up to ten seconds for a showing dialog whose texts hold this text. */
    public static Dialog awaitShowing(String text) {
        // A one-element array lets the lambda hand the match back, because a captured local must
        // be effectively final.
        Dialog[] found = new Dialog[1];
        StandIn.await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // contains matches a substring of all texts joined with newlines, so "failed" also
                // finds a dialog saying "Upload failed".
                if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
                    found[0] = dialog;
                    return true;
                }
            }
            return false;
        }, 10000, "a dialog saying \"" + text + "\"");
        return found[0];
    }

    /**
     * Appends each TextView's text plus a newline, then recurses into ViewGroup children in index
     * order.
     */
    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}

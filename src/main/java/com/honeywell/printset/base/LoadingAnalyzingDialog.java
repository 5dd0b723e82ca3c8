/*
 * Shows a full-screen loading overlay with a text message, as a DialogFragment whose lifecycle the
 * fragment manager owns. onCreateDialog builds a dialog with no title that the Back key does not
 * close. onCreateView fills in the message from the arguments, and onStart stretches the window
 * over the screen with no dimming. show guards against a destroyed manager and against adding the
 * same instance twice, and onDismiss forwards to an optional listener.
 */
package com.honeywell.printset.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;

import com.honeywell.mobile.platform.base.util.DensityUtil;
import com.honeywell.printset.R;

/**
 * The message is kept in the arguments, so the fragment manager can make the dialog again with the
 * no-argument constructor when the activity is recreated.
 */
public class LoadingAnalyzingDialog extends DialogFragment {
    private static final String TAG = "LoadingAnalyzingDialog";

    /**
     * Optional; onDismiss passes it null instead of the dialog.
     */
    private DialogInterface.OnDismissListener dismissListener;

    public LoadingAnalyzingDialog() {
        super();
    }

    /**
     * Stores the message under "message" in the arguments, where onCreateView reads it back.
     */
    public LoadingAnalyzingDialog(String message) {
        super();
        Bundle arguments = new Bundle();
        arguments.putString("message", message);
        setArguments(arguments);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sizes the window to the full screen dimensions from DensityUtil, so it covers the
        // activity behind it.
        getDialog().getWindow().setLayout(DensityUtil.getScreenWidth(), DensityUtil.getScreenHeight());
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawableResource(R.color.loading_bg);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With a dim amount of 0 the content behind is not darkened; only the window background
        // set above covers it.
        lp.dimAmount = 0;
        dialogWindow.setAttributes(lp);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.loading_analyzing_dialog, null);
        TextView textView = view.findViewById(R.id.tvLoading);
        // requireArguments throws when no arguments were ever set, so an instance made with the
        // no-argument constructor needs a "message" argument before it is shown.
        textView.setText(requireArguments().getString("message"));
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.loading_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.setCanceledOnTouchOutside(true);
        // The key listener sees each key event before the dialog's own key handling.
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> handleBackKey(dialog, dialogInterface, keyCode, event));
        return dialog;
    }

    /**
     * Consumes only the release of Back, while the dialog is showing; the press passes through.
     * Dialog acts on Back at its release, so Back does not close a visible dialog.
     */
    private static boolean handleBackKey(Dialog dialog, DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && (event.getAction() == KeyEvent.ACTION_UP)) {
            return dialog.isShowing();
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(null);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A destroyed manager can no longer commit, so show returns without showing anything.
        if (manager.isDestroyed()) {
            return;
        }
        // An instance that is already added is removed first. The manager runs pending
        // transactions in order, so the add from super.show follows that removal and the fragment
        // is not added twice.
        if (isAdded()) {
            manager.beginTransaction().remove(this).commit();
        }
        super.show(manager, tag);
    }

}

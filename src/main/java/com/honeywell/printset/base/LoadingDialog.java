/*
 * Shows a full-screen, transparent, undimmed progress dialog as a DialogFragment. onCreateDialog
 * builds the bare window and its key handling, onCreateView supplies the loading layout, and
 * onStart sizes the window to the screen once it is showing. show guards against a destroyed
 * manager and an instance that is already added, and onDismiss forwards to an optional listener
 * set through setOnDismissListener.
 */
package com.honeywell.printset.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import cytarex.util.Logger;
import com.honeywell.mobile.platform.base.util.DensityUtil;
import com.honeywell.printset.R;

/**
 * @desc: This is the loading dialog that is shown when an operation is being performed
 */
@SuppressLint("ValidFragment")
public class LoadingDialog extends DialogFragment {

    /**
     * Optional callback run after each dismissal; it receives null rather than the dialog
     * interface.
     */
    private DialogInterface.OnDismissListener dismissListener;

    @SuppressLint("ValidFragment")
    public LoadingDialog() {
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout parameters are dropped and the window's
        // size comes from onStart instead.
        View view = View.inflate(getContext(), R.layout.loading_dialog, null);
        return view;
    }

    @Override
    public
    @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        // Create the dialog and return it
        Dialog dialog = new Dialog(getActivity(), R.style.loading_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent decor background (alpha 0) leaves only the layout's content and the
        // window background set in onStart visible.
        dialog.getWindow().getDecorView().setBackgroundColor(0x00000000);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> handleBackKey(dialog, dialogInterface, keyCode, event));
        return dialog;
    }

    /**
     * Consumes the back key while the dialog is showing
     */
    private static boolean handleBackKey(Dialog dialog, DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Only the release of the back key is consumed, and only while showing; presses and all
        // other keys return false and fall through to the dialog's normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (dismissListener != null) {
            // The listener gets null, not the dialog interface, so it must not rely on that
            // argument.
            dismissListener.onDismiss(null);
        }

    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    // Called when the fragment starts
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Set the dialog to full screen
        getDialog().getWindow().setLayout(DensityUtil.getScreenWidth(), DensityUtil.getScreenHeight());

        // Set the window background and turn off dimming behind the dialog
        Window window = getDialog().getWindow();
        // The window background comes from the loading_bg color, and dimAmount 0 keeps the
        // activity behind it from being darkened.
        window.setBackgroundDrawableResource(R.color.loading_bg);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.0f;
        window.setAttributes(windowParams);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // FragmentManager.isDestroyed needs API 17, hence the version check; a destroyed manager
        // makes show return without doing anything.
        if (android.os.Build.VERSION.SDK_INT > 16) {
            if (manager.isDestroyed()) {
                return;
            }
        }
        if (isAdded()) {
            // An instance that is already added is removed first, so super.show can add it again
            // under the given tag.
            manager.beginTransaction().remove(LoadingDialog.this).commit();
        }
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            // Failures from super.show, such as committing after the state was saved, are logged
            // and not rethrown.
            Logger.error("LoadingDialog", e);
        }

    }
}

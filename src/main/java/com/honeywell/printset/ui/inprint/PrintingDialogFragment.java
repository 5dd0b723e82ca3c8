/*
 * Shows a full-screen printing dialog whose image plays a frame animation. The custom show()
 * guards the fragment manager before handing off to DialogFragment. onCreateDialog builds the
 * window and onCreateView inflates the layout. onViewCreated then starts the animation, and
 * onStart stretches the window once the dialog exists.
 */
package com.honeywell.printset.ui.inprint;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cytarex.util.Logger;
import com.honeywell.printset.R;

public class PrintingDialogFragment extends DialogFragment {
    
    /**
     * Returns silently when the manager is already destroyed, because a transaction on it cannot
     * run. Exceptions from super.show, such as an IllegalStateException when the host has saved
     * its state, are logged instead of crashing.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (manager.isDestroyed()) {
            return;
        }
        // Remove the already added instance before showing it again
        if (isAdded()) {
            manager.beginTransaction().remove(this).commit();
        }
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            Logger.exception("PrintingDialog", e);
        }
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The background must be an animation-list drawable for the cast below to hold; any other
        // drawable type makes it throw ClassCastException.
        ImageView imgPrint = view.findViewById(R.id.imgPrint);
        imgPrint.setBackgroundResource(R.drawable.anim_printing);
        ((AnimationDrawable) imgPrint.getBackground()).start();
    }
    
    /**
     * Inflated with attachToRoot false, because DialogFragment places the returned view into the
     * dialog itself.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_printing, container, false);
    }
    
    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The dialog takes its look from the loading_dialog theme, and its decor view is made
        // colourless so only the inflated layout shows.
        Dialog dialog = new Dialog(getActivity(), R.style.loading_dialog);
        dialog.requestWindowFeature(1);
        dialog.getWindow().getDecorView().setBackgroundColor(0);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
    
    /**
     * The size is set here rather than in onCreateDialog, because the window's layout is applied
     * when the dialog is shown. Setting it earlier would be overridden. A missing dialog is
     * skipped.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}

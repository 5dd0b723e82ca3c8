/*
 * Builds a one-message dialog. A nested builder collects the text, button labels, listeners and
 * cancelable flag, and the dialog reads them back when it creates its view. Callers start with
 * newBuilder(context), chain setters or their alias methods, then call build() or create().
 * build() checks the context and the message, then hands the builder itself to the private
 * constructor. On creation the dialog inflates a one-button or a two-button layout depending on
 * singleButton, fills in the texts, wires the clicks and sets a fixed window width. Each button
 * click dismisses the dialog before running its listener, if one is set.
 */
package com.honeywell.printset.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.honeywell.mobile.platform.base.util.DensityUtil;
import com.honeywell.printset.R;

/**
 * 提示对话框
 */
public class CommonDialog extends Dialog {

    /**
     * Collects the settings for one dialog. Its constructor is private, so instances come only
     * from newBuilder, which sets the context before any resource-id setter can run.
     */
    public static class Builder {

        private Context context;
        /**
         * When true, buildContentView uses the one-button layout, and cancelText and
         * cancelListener are never read.
         */
        private boolean singleButton = false;

        private ButtonClickListener confirmListener;
        private ButtonClickListener cancelListener;
        private ItemSelectListener itemSelectListener;

        /**
         * Labels default to empty strings, so a label that is never set shows as blank text rather
         * than null; build() checks only contentText.
         */
        private String cancelText = "";
        private String confirmText = "";
        private String contentText = "";
        /**
         * Passed to Dialog.setCancelable when the view is built; the default is true.
         */
        private boolean cancelable = true;


        private Builder() {
        }

        /**
         * Validates the settings and creates the dialog. The dialog keeps this builder rather than
         * a copy, so setters called after build() but before the dialog first creates its view
         * still take effect.
         */
        public CommonDialog build() {
            if (context == null) {
                throw new IllegalArgumentException("未调用with()设置context");
            }

            // TextUtils.isEmpty rejects both null and "", so a message set to either one fails
            // here.
            if (TextUtils.isEmpty(contentText)) {
                throw new IllegalArgumentException("content为空");
            }

            return new CommonDialog(context, this);
        }

        /**
         * Resolves the string at once through the stored context, so any int overload throws
         * NullPointerException while context is null.
         */
        public Builder setCancelText(@NonNull int resId) {
            cancelText = context.getString(resId);
            return this;
        }

        public Builder setCancelText(@NonNull String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        /**
         * The builder's setCancelable alias forwards here; the flag is applied to the dialog only
         * in buildContentView.
         */
        public Builder setCancelable2(boolean cancelable2) {
            this.cancelable = cancelable2;
            return this;
        }

        public Builder setConfirmText(@NonNull int resId) {
            confirmText = context.getString(resId);
            return this;
        }

        public Builder setConfirmText(@NonNull String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setContentText(@NonNull int resId) {
            contentText = context.getString(resId);
            return this;
        }

        public Builder setContentText(@NonNull String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setCancelListener(ButtonClickListener listener) {
            cancelListener = listener;
            return this;
        }

        public Builder setConfirmListener(ButtonClickListener listener) {
            confirmListener = listener;
            return this;
        }

        public Builder setItemSelectListener(ItemSelectListener listener) {
            itemSelectListener = listener;
            return this;
        }

        public Builder setSingleButton(boolean singleButton) {
            this.singleButton = singleButton;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        // The names the screens call; each is one of the setters above.
        public Builder setMessage(@NonNull int resId) { return setContentText(resId); }

        public Builder setMessage(@NonNull String message) { return setContentText(message); }

        /**
         * Writes the same contentText field as setMessage, so whichever of the two runs last is
         * the text shown; there is no separate title view.
         */
        public Builder setTitle(@NonNull int resId) { return setContentText(resId); }

        public Builder setCancelable(boolean cancelable) { return setCancelable2(cancelable); }

        public Builder setPositiveText(@NonNull int resId) { return setConfirmText(resId); }

        public Builder setPositiveButton(@NonNull int resId) { return setConfirmText(resId); }

        public Builder setNegativeText(@NonNull int resId) { return setCancelText(resId); }

        public Builder setNegativeButton(@NonNull int resId) { return setCancelText(resId); }

        /**
         * Switches to the one-button layout as well as setting its label; a later
         * setSingleButton(false) brings back the two-button layout, with this text on the confirm
         * button.
         */
        public Builder setButtonText(@NonNull int resId) { return setSingleButton(true).setConfirmText(resId); }

        public Builder setOnConfirm(ButtonClickListener listener) { return setConfirmListener(listener); }

        public Builder setOnConfirmListener(ButtonClickListener listener) { return setConfirmListener(listener); }

        public Builder setOnCancel(ButtonClickListener listener) { return setCancelListener(listener); }

        /**
         * Same as build(), including its exceptions.
         */
        public CommonDialog create() { return build(); }

        public interface ButtonClickListener {
            void onClick();
        }

        public interface ItemSelectListener {
            void onItemSelected(int position);
        }
    }

    /**
     * Holds the settings read by buildContentView and the click handlers; it is set once, in the
     * constructor.
     */
    private Builder builder;

    public static Builder newBuilder(Context context) {
        return new Builder().setContext(context);
    }

    private CommonDialog(@NonNull Context context, Builder builder) {
        // Applies the NormalDialogStyle theme before any view exists.
        super(context, R.style.NormalDialogStyle);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are inflated here, when Android first creates the dialog, not when build() runs.
        buildContentView();
    }

    private void buildContentView() {
        LayoutInflater inflater = LayoutInflater.from(this.builder.context);
        View contentRoot;
        // 拼装布局
        if (this.builder.singleButton) {
            contentRoot = inflater.inflate(R.layout.dialog_single_button, null);
            TextView contentTV = contentRoot.findViewById(R.id.tv_content);
            contentTV.setText(this.builder.contentText);

            TextView confirmTV = contentRoot.findViewById(R.id.tv_confirm);
            confirmTV.setText(this.builder.confirmText);

            // The single button reuses confirmListener, because this layout has no cancel view.
            confirmTV.setOnClickListener(v -> onSingleButtonClick(v));

            setContentView(contentRoot);
        } else {
            contentRoot = inflater.inflate(R.layout.dialog_common, null);

            TextView contentTV = contentRoot.findViewById(R.id.tv_content);
            contentTV.setText(this.builder.contentText);

            TextView confirmTV = contentRoot.findViewById(R.id.tv_confirm);
            confirmTV.setText(builder.confirmText);
            confirmTV.setOnClickListener(v -> onConfirmClick(v));

            TextView cancelTV = contentRoot.findViewById(R.id.tv_cancel);
            cancelTV.setText(builder.cancelText);
            cancelTV.setOnClickListener(v -> onCancelClick(v));

            setContentView(contentRoot);
        }
        // With false, the back key no longer dismisses the dialog, so only the buttons close it.
        setCancelable(builder.cancelable);
        // 设置宽度
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Only the width changes: 343 dp passed through DensityUtil.dpToPx. The height keeps the
        // window's existing value.
        lp.width = DensityUtil.dpToPx(343.0F);
        window.setAttributes(lp);
    }

    /**
     * Dismisses first, then runs confirmListener if one is set; with no listener the click only
     * closes the dialog.
     */
    private void onSingleButtonClick(View view) {
        dismiss();
        if (builder.confirmListener != null) {
            builder.confirmListener.onClick();
        }
    }

    private void onConfirmClick(View view) {
        dismiss();
        if (builder.confirmListener != null) {
            builder.confirmListener.onClick();
        }
    }

    /**
     * Same order as the confirm button, but with cancelListener, which runs only in the two-button
     * layout.
     */
    private void onCancelClick(View view) {
        dismiss();
        if (builder.cancelListener != null) {
            builder.cancelListener.onClick();
        }
    }
}

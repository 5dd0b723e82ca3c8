/*
 * Lets the user email a file whose path arrives in the "filePath" extra. initViews reads the path
 * and watches the receiver field. That watcher recolours the send action and attaches its click
 * handler. On click, the address is checked against EMAIL_PATTERN and a length limit, and
 * sendEmail then hands an ACTION_SEND intent with the file, shared through FileProvider, to a mail
 * app.
 */
package com.honeywell.printset.ui.mail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import cytarex.util.Logger;
import com.honeywell.printset.R;
import com.honeywell.printset.base.SimpleActivity;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.system.StatusBarUtil;
import app.ui.binding.ActivityMailBinding;

public class SendMailActivity extends SimpleActivity<ActivityMailBinding> {

    public static Pattern EMAIL_PATTERN = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
    private File attachmentFile;

    /**
     * Callers should launch this activity with this intent. initViews builds a File from the
     * extra, and a missing path makes new File(null) throw NullPointerException.
     */
    public static Intent createIntent(Context context, String path) {
        Intent intent = new Intent(context, SendMailActivity.class);
        intent.putExtra("filePath", path);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mail;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void initViews() {
        StatusBarUtil.setLightStatusBar(((ViewGroup) getWindow().getDecorView()).getChildAt(0), 0x00002000, this);
        setTitle("Email");
        Intent intent = getIntent();
        String filePath = intent.getStringExtra("filePath");
        attachmentFile = new File(filePath);
        presenter.etReceiver.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // The send action is grey when the field is empty and blue otherwise. Its click
            // handler is attached only here, so the action does nothing until the receiver text
            // has changed at least once.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    presenter.ivRight.setTextColor(getResources().getColor(R.color.color_707070));
                } else {
                    presenter.ivRight.setTextColor(getResources().getColor(R.color.color_1792e5));
                }
                presenter.ivRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String trim = presenter.etReceiver.getText().toString().trim();
                        // Two checks apply to the trimmed address. It must match EMAIL_PATTERN,
                        // and it may have at most 31 characters, so a valid 32-character address
                        // is still rejected with the format warning.
                        if (!SendMailActivity.isValidEmail(trim) || presenter.etReceiver.getText().toString().trim().length() > 31) {
                            showWarningText("邮箱格式错误");
                            return;
                        }
                        sendEmail();
                    }
                });
            }
        });
    }

    /**
     * Null and empty input return false before the regex runs. matches() requires the whole string
     * to fit the pattern.
     */
    public static boolean isValidEmail(String email) {
        if (email == null || "".equals(email)) {
            return false;
        }
        Matcher m = EMAIL_PATTERN.matcher(email);
        return m.matches();
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected ActivityMailBinding createPresenter() {
        return ActivityMailBinding.inflate(getLayoutInflater());
    }

    public void sendEmail() {
        // EXTRA_EMAIL expects a String array of recipients, so the single address is wrapped in a
        // one-element array.
        String[] to = {presenter.etReceiver.getText() + ""};
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_SUBJECT, "dddd");
        email.putExtra(Intent.EXTRA_TEXT, presenter.etContent.getText());
        email.putExtra(android.content.Intent.EXTRA_EMAIL, to);
        // The authority is built as the package name plus ".FileProvider". getUriForFile throws
        // IllegalArgumentException if no provider with that authority covers the attachment's
        // directory.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", attachmentFile);
        email.putExtra(Intent.EXTRA_STREAM, uri);
        email.setType("application/octet-stream");
        Intent.createChooser(email, "Choose Email Client");
        // When no activity handles the ACTION_SEND intent, startActivity throws, and the user gets
        // a warning instead of a crash.
        try {
            startActivity(email);
        } catch (Exception e) {
            Logger.error("email", "error", e);
            showWarningText("未找到邮件客户端");
        }
    }
}

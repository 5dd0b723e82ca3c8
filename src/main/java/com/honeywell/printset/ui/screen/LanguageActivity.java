/*
 * Builds a radio list of languages from two parallel string arrays (display labels and codes). It
 * pre-checks the row whose code contains the current locale, and on Save it stores the chosen code
 * and restarts the guide in a fresh task. The group's change listener and each row's click
 * listener share the ignoreNextCheck flag. The group listener runs first when a tap checks a new
 * row, so the click listener can tell a fresh selection from a tap on the already-checked row,
 * which clears the selection.
 */
package com.honeywell.printset.ui.screen;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.honeywell.printset.R;
import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.manager.LanguageUtils;
import com.honeywell.printset.ui.GuideActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.ui.binding.LanguageBinding;

/**
 * Language screen – lets the user pick a locale.
 * Tapping the already-selected language un-checks it, disabling Save.
 */
public class LanguageActivity extends SimpleActivity<LanguageBinding> {

    private static final int ICON_SIZE_DP = 24;
    private static final int TEXT_SIZE_SP  = 20;

    /**
     * Rows are added to this group in array order, so a row's child index equals its index in
     * languageCodes.
     */
    private RadioGroup languageGroup;
    private Button     saveButton;
    /**
     * Set by the group listener on every check change and consumed by the next row click; see
     * onLanguageButtonClicked.
     */
    private boolean    ignoreNextCheck;

    private List<String> displayLanguages = new ArrayList<>();
    private List<String> languageCodes    = new ArrayList<>();

    @Override protected int  getLayoutId()        { return R.layout.activity_language; }
    @Override protected boolean useEventBus()      { return false; }
    @Override protected LanguageBinding createPresenter() { return LanguageBinding.inflate(getLayoutInflater()); }

    @Override
    protected void initViews() {
        setupTitleBar();
        setTitle(R.string.title_Language);
        presenter.btnSave.setOnClickListener(this::onViewClicked);

        saveButton    = findViewById(R.id.btn_save);
        languageGroup = findViewById(R.id.radio_group_language);

        displayLanguages = Arrays.asList(getResources().getStringArray(R.array.array_display_language));
        languageCodes    = Arrays.asList(getResources().getStringArray(R.array.array_code_language));

        // Language plus country with no separator, e.g. "en" and "US" give "enUS"; rows are
        // matched against it case-insensitively by substring.
        String current = Locale.getDefault().getLanguage() + Locale.getDefault().getCountry();

        // Rows are built only when both arrays are non-empty and of equal length; otherwise the
        // group stays empty.
        if (displayLanguages.size() > 0 && languageCodes.size() > 0
                && displayLanguages.size() == languageCodes.size()) {
            for (int i = 0; i < displayLanguages.size(); i++) {
                addLanguageOption(displayLanguages.get(i), i, current);
            }
        }

        languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checking a row fires this before the row's click listener runs, so the flag
                // tells that listener the tap was a new selection.
                ignoreNextCheck = true;
                saveButton.setEnabled(true);
            }
        });
    }

    /** Builds one language row and checks it when it matches the current locale. */
    private void addLanguageOption(String label, int index, String currentLocale) {
        RadioButton btn   = new RadioButton(this);
        int         id    = View.generateViewId();
        int         pad   = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        int         icon  = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());

        btn.setId(id);
        // Rows span the full width at a fixed height of 64dp.
        btn.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics())));
        btn.setBackgroundResource(R.drawable.bg_printer_list);
        btn.setText(label);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        btn.setPadding(pad, 0, 0, 0);
        // Removes the default radio circle; the radio_cirle_button drawable on the left takes its
        // place.
        btn.setButtonDrawable(null);
        btn.setCompoundDrawablePadding(pad);

        Drawable dot = getApplicationContext().getResources().getDrawable(R.drawable.radio_cirle_button);
        // setCompoundDrawables uses the bounds as given, so the icon is sized to 24dp square here.
        dot.setBounds(0, 0, icon, icon);
        btn.setCompoundDrawables(dot, null, null, null);

        // Substring test in upper case: with current "zhCN", any code containing "ZHCN" matches;
        // with no country, current is only the language, so any code containing it matches.
        if (languageCodes.get(index).toUpperCase().contains(currentLocale.toUpperCase())) {
            saveButton.setEnabled(true);
            btn.setChecked(true);
        }

        btn.setOnClickListener(v -> onLanguageButtonClicked(btn, v));
        languageGroup.addView(btn);
    }

    /**
     * A tap that just checked a language only consumes the flag set by the group listener.
     * Tapping the already-checked language clears the selection and disables Save.
     */
    private void onLanguageButtonClicked(RadioButton btn, View v) {
        if (ignoreNextCheck) {
            ignoreNextCheck = false;
            return;
        }
        if (btn.isChecked()) {
            // clearCheck fires the group listener, which re-enables Save and sets the flag, so
            // disabling Save must come after it.
            languageGroup.clearCheck();
            saveButton.setEnabled(false);
        }
    }

    /** Applies selected locale then restarts the guide with the language-change flag set. */
    public void onViewClicked(View v) {
        if (v.getId() != R.id.btn_save) return;

        int      checkedId = languageGroup.getCheckedRadioButtonId();
        View     chosen    = languageGroup.findViewById(checkedId);
        // The checked row's child index is its index into languageCodes.
        int      chosenIdx = languageGroup.indexOfChild(chosen);

        LanguageUtils.saveLanguage(getApplicationContext(),         languageCodes.get(chosenIdx));
        LanguageUtils.createLocalizedContext(getApplicationContext(), languageCodes.get(chosenIdx));

        Intent guide = new Intent(this, GuideActivity.class);
        guide.putExtra("language_change", true);
        // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK; CLEAR_TASK drops the
        // existing screens so the guide is created anew.
        getApplicationContext().startActivity(
                guide.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}

/*
 * Provides a labelled text field that can be reused as one widget. Each constructor inflates the
 * same layout and wires a TextWatcher, so every edit refreshes the public trimmed copy in
 * inputText. An optional listener is then notified after each refresh. Callers set the title,
 * input type and initial value through the setters, and they read the text from inputText rather
 * than from the EditText.
 */
package com.honeywell.printset.ui.inprint;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.honeywell.printset.R;

public class ViewInputInfoPrint extends LinearLayout {
    private TextView titleView;
    private EditText inputEdit;
    /**
     * Always holds the trimmed text of the field, for example "  abc " becomes "abc". It stays
     * empty until the first edit.
     */
    public String inputText = "";
    /**
     * Package-private, so only classes in this package can register a listener.
     */
    interface TextChangeListener {
        void onInputChanged();
    }
    private TextChangeListener textChangeListener;
    public ViewInputInfoPrint(Context context) {
        super(context);
        initViews();
    }
    
    public ViewInputInfoPrint(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    
    public ViewInputInfoPrint(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
    
    public ViewInputInfoPrint(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Inflates into this LinearLayout as parent, so the title and edit views become children of
     * this view. This must run before any setter, since the setters use the views found here.
     */
    public void initViews(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_input_info_print, this);
        titleView = view.findViewById(R.id.tvTitle);
        inputEdit = view.findViewById(R.id.edtInfo);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Updated before the listener is called, so a listener reading inputText sees the
                // new value.
                inputText = charSequence.toString().trim();
                if(textChangeListener !=null){
                    textChangeListener.onInputChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
    
    /**
     * The Integer is unboxed, so a null value throws NullPointerException.
     */
    public void setInputTypeInfo(Integer iTypeInfo) {
        inputEdit.setInputType(iTypeInfo);
    }

    public void setOnTextChange(TextChangeListener textChangeListener){
        this.textChangeListener = textChangeListener;
    }
    public void setTitle(String title){
        titleView.setText(title);
    }
    
    /**
     * setText fires the TextWatcher, so inputText updates and any registered listener is called
     * just as it would be for typed input.
     */
    public void setValueInput(String value) {
        inputEdit.setText(value);
    }
    
}

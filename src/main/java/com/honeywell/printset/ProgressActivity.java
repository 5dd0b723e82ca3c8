/*
 * Shows the progress layout and nothing else; it keeps no state and handles no input.
 */
package com.honeywell.printset;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ProgressActivity extends AppCompatActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);
    }

}

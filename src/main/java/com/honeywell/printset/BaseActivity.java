package com.honeywell.printset;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the older screens that set their own content view.
 */
public class BaseActivity extends AppCompatActivity {
}

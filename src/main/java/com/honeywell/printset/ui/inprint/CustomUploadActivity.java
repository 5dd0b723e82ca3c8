/*
 * Lists the templates found in the template store and opens the label form for the one tapped,
 * passing its name as the template key. When the store holds no templates, a warning is shown and
 * the list is never set up.
 */
package com.honeywell.printset.ui.inprint;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.ui.binding.CustomUploadBinding;
import template.TemplateStore;

import com.honeywell.printset.R;
import com.honeywell.printset.base.SimpleActivity;

import java.util.List;

public class CustomUploadActivity extends SimpleActivity<CustomUploadBinding> {
    private static final String TAG = "CustomUploadActivity";
    private static final int REQUEST_CODE = 182;

    private ListView templateList;
    private TemplateStore templateStore;

    /**
     * Empty item names are ignored. No title extra is sent, so the form shows the upper-cased
     * template key as its title.
     */
    private void onTemplateSelected(ArrayAdapter<String> adapter, AdapterView<?> parent, View itemView, int position, long id) {
        String item = adapter.getItem(position);
        if(!TextUtils.isEmpty(item)) {
            Intent templateIntent = new Intent(this, BaseInPrintLabelActivity.class);
            templateIntent.putExtra(BaseInPrintLabelActivity.EXTRA_TEMPLATE_KEY, item);
            startActivity(templateIntent);
        }
    }

    private void loadTemplates() {
        templateStore = new TemplateStore(getApplicationContext());
        templateStore.load();
        List<String> items = templateStore.getTemplates();
        // no launch if empty list
        if(items.isEmpty()) {
            showWarningRes(R.string.inprint_custom_template_not_found_msg);
            return;
        }
        // Reached only when templates exist; otherwise templateList stays null.
        templateList = findViewById(R.id.lvItem);

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.view_item_in_print, R.id.tvTitle, items);
        adapter.notifyDataSetChanged();
        templateList.setAdapter(adapter);
        // The click is forwarded together with the adapter so the handler can read the tapped item
        // by position.
        templateList.setOnItemClickListener((parent, itemView, position, id) -> onTemplateSelected(adapter, parent, itemView, position, id));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_upload;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.customer_upload);
        setupTitleBar();
        loadTemplates();
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected CustomUploadBinding createPresenter() {
        return CustomUploadBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onDestroy() {
        // templateList is null when loadTemplates returned early, hence the check before the
        // adapter is detached.
        if(templateList != null) templateList.setAdapter(null);
        super.onDestroy();
    }
}

/*
 * Shows the four built-in label templates by display title and opens the label form for the one
 * tapped, passing both its key and its title. Titles and keys are matched by position, so the
 * in_print string array must list its keys in the same order as the four titles.
 */
package com.honeywell.printset.ui.inprint;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.ui.binding.ActivityTemplateBinding;

import com.honeywell.printset.R;
import com.honeywell.printset.base.SimpleActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TemplateActivity extends SimpleActivity<ActivityTemplateBinding> {

    private ListView templateList;

    private void setupTemplateList() {
        // keys.get(i) pairs with items.get(i), so tapping the second row (i = 1) sends the second
        // key with the return address title.
        List<String> keys = Arrays.asList(getResources().getStringArray(R.array.in_print));
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.test_label));
        items.add(getString(R.string.return_address_title));
        items.add(getString(R.string.ship_address_title));
        items.add(getString(R.string.packslip_title));

        templateList = findViewById(R.id.lvItem);

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.view_item_in_print, R.id.tvTitle, items);
        adapter.notifyDataSetChanged();
        templateList.setAdapter(adapter);
        templateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String item = adapter.getItem(i);
                String template = keys.get(i);
                // An empty key in the array means that row opens nothing.
                if(!TextUtils.isEmpty(template)) {
                    Intent templateIntent = new Intent(TemplateActivity.this, BaseInPrintLabelActivity.class);
                    templateIntent.putExtra(BaseInPrintLabelActivity.EXTRA_TEMPLATE_KEY, template);
                    templateIntent.putExtra(BaseInPrintLabelActivity.EXTRA_TITLE_KEY, item);
                    startActivity(templateIntent);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_template;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.honeywell_templates);
        setupTemplateList();
        setupTitleBar();
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected ActivityTemplateBinding createPresenter() {
        return ActivityTemplateBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onDestroy() {
        // Detaching the adapter on destroy drops the list's reference to it.
        if(templateList != null) templateList.setAdapter(null);
        super.onDestroy();
    }
}

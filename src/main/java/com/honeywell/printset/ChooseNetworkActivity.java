package com.honeywell.printset;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.common.NodeHolder;

import java.util.List;

import app.ui.binding.ActivityCommunicationsChooseBinding;
import app.ui.binding.AdapterChooseBinding;

/**
 * Lists the choices of the setting in NodeHolder.parent, marks the current one (extra
 * cur_selected_text) and returns the tapped one as selected_index.
 */
public class ChooseNetworkActivity extends SimpleActivity<ActivityCommunicationsChooseBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_communications_choose;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected ActivityCommunicationsChooseBinding createPresenter() {
        return ActivityCommunicationsChooseBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initViews() {
        presenter.rlBack.setOnClickListener(v -> finish());
        presenter.tvTitle.setText(NodeHolder.parent._displayName != null
                ? NodeHolder.parent._displayName : NodeHolder.parent._strName);
        String current = getIntent().getStringExtra("cur_selected_text");
        List<String> choices = NodeHolder.parent._valueArea;
        presenter.lvChoose.setAdapter(new ArrayAdapter<String>(this, 0, choices) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                AdapterChooseBinding row = AdapterChooseBinding.inflate(getLayoutInflater(), parent, false);
                row.tvNew.setText(choices.get(position));
                row.indicatorView.setVisibility(choices.get(position).equals(current) ? View.VISIBLE : View.INVISIBLE);
                return row.getRoot();
            }
        });
        presenter.lvChoose.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("selected_index", choices.get(position)));
            finish();
        });
    }
}

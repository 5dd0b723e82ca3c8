/*
 * Shows a menu of four resource categories and opens ViewResourcesActivity for the one tapped,
 * passing the category as an int extra under "type_upload_resurces". initViews wires all four
 * containers to onViewClicked. That handler first asks the shared HcdProtocolManager whether the
 * session is authenticated, and shows a reconnect warning instead of navigating when it is not.
 */
package com.honeywell.printset.ui.viewuploadresources;

import android.content.Intent;
import android.view.View;

import com.honeywell.printset.R;
import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.connection.HcdProtocolManager;

import app.ui.binding.ViewUploadItemBinding;

public class ListItemViewUploadResourcesActivity extends SimpleActivity<ViewUploadItemBinding> {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_item_view_upload;
    }

    @Override
    protected void initViews() {
        setTitle(getResources().getString(R.string.manage_resources).toUpperCase());

        presenter.label2Container.setOnClickListener(this::onViewClicked);
        presenter.label3Container.setOnClickListener(this::onViewClicked);
        presenter.label4Container.setOnClickListener(this::onViewClicked);
        presenter.label5Container.setOnClickListener(this::onViewClicked);


        setupTitleBar();
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected ViewUploadItemBinding createPresenter() {
        return ViewUploadItemBinding.inflate(getLayoutInflater());
    }

    public void onViewClicked(View view) {
        if (!HcdProtocolManager.getInstance(getApplicationContext()).isAuthenticated()) {
            showWarningRes(R.string.waiting_to_reconnect);
            return;
        }
        Intent intent = new Intent(ListItemViewUploadResourcesActivity.this, ViewResourcesActivity.class);
        int id = view.getId();
        // The tapped view's id picks the value ViewResourcesActivity reads as its upload type:
        // label 3 gives 1, label 2 gives 3, label 4 gives 2 and label 5 gives 4. Any other id
        // starts nothing, although the authentication check has already run.
        if (id == R.id.ll_label_3) {
            intent.putExtra("type_upload_resurces", 1);
            startActivity(intent);
        } else if (id == R.id.ll_label_2) {
            intent.putExtra("type_upload_resurces", 3);
            startActivity(intent);
        } else if (id == R.id.ll_label_4) {
            intent.putExtra("type_upload_resurces", 2);
            startActivity(intent);
        } else if (id == R.id.ll_label_5) {
            intent.putExtra("type_upload_resurces", 4);
            startActivity(intent);
        }
    }
}

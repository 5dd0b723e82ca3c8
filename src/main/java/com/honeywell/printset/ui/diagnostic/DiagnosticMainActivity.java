package com.honeywell.printset.ui.diagnostic;

import android.content.Intent;
import android.util.Log;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.honeywell.printset.R;
import com.honeywell.printset.adapter.DiagnosticMenuAdapter;
import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.connection.HcdConnectionState;
import com.honeywell.printset.connection.HcdProtocolManager;
import com.honeywell.printset.connection.XmlResponseType;
import com.xml.model.request.HardwareInfoRequest;
import com.xml.model.request.XmlRequest;
import com.xml.model.response.GroupList;
import com.xml.model.response.XmlResponse;

import app.ui.binding.DiagnosticMainBinding;
import app.config.model.ModuleGroup;
import app.config.model.ModuleDef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Lists diagnostic groups reported by the printer over the HCD XML channel. Picking one opens
 * DiagnosticSubActivity with that group's title and the full group-to-modules map.
 */
public class DiagnosticMainActivity extends SimpleActivity<DiagnosticMainBinding> {
    private static final String TAG = DiagnosticMainActivity.class.getSimpleName();

    private List<String> menuTitles;
    private DiagnosticMenuAdapter menuAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView menuList;
    private HcdProtocolManager connectionManager;
    private HashMap<String, List<ModuleDef>> modulesByGroup;

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected DiagnosticMainBinding createPresenter() {
        return DiagnosticMainBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diagnostic_main;
    }

    @Override
    protected void initViews() {
        setupTitleBar();
        setTitle(R.string.menu_run_diag_title);

        menuTitles = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);
        menuList = findViewById(R.id.lv_diagnostic_menu);
        menuList.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                menuList.getContext(), DividerItemDecoration.VERTICAL);
        menuList.addItemDecoration(dividerItemDecoration);

        menuAdapter = new DiagnosticMenuAdapter(menuTitles);
        menuAdapter.setOnItemClickListener(this::openSubMenu);
        menuList.setAdapter(menuAdapter);

        modulesByGroup = new HashMap<>();

        connectionManager = HcdProtocolManager.getInstance(getApplicationContext());
        // The listener is registered before the request is sent so the reply cannot arrive
        // unobserved. It is removed in onDestroy.
        connectionManager.addListener(responseListener);

        XmlRequest request = new HardwareInfoRequest();
        request.setAction("HardwareInfo");

        connectionManager.sendXmlRequest(request, XmlResponseType.HARDWARE_RESPONSE);
    }

    private void openSubMenu(int position) {
        Intent intent = new Intent(this, DiagnosticSubActivity.class);
        intent.putExtra("MENU", menuTitles.get(position));
        // The sub screen receives every group's modules, not only the chosen group's. It gets the
        // chosen title under "MENU".
        intent.putExtra("MODULES", modulesByGroup);

        startActivity(intent);
    }

    private final HcdProtocolManager.ConnectionListener responseListener = new HcdProtocolManager.ConnectionListener() {
        @Override
        public void onStateChanged(HcdConnectionState connectionState) {
        }

        @Override
        public void onResponse(XmlResponse response) {
            Log.d(TAG, "HCD response type: " + response.getAction());
            // Any other response type, or a status other than "OK", is ignored and leaves the list
            // empty.
            if (response instanceof GroupList
                    && response.getStatus().equals("OK")) {
                dismissLoading();

                final List<ModuleGroup> groupListInfos = ((GroupList) response).getGroups();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both the title list and the map are keyed by display name. Two groups with the
                        // same name add two titles, but the map keeps only the later group's modules.
                        for (int i = 0; i < groupListInfos.size(); i++) {
                            menuTitles.add(groupListInfos.get(i).getDisplayName());
                            modulesByGroup.put(groupListInfos.get(i).getDisplayName(), groupListInfos.get(i).getModules());
                        }

                        // Positions passed to openSubMenu index this sorted list, not the order the
                        // printer sent.
                        Collections.sort(menuTitles);

                        menuAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        connectionManager.removeListener(responseListener);
    }
}

/*
 * Shows a sorted list of diagnostic modules for one menu and opens a confirmation screen for the
 * tapped module. initViews reads the "MODULES" map and the "MENU" key from the launching intent.
 * It picks the module list for that menu, sorts it by name and hands it to DiagnosticItemAdapter.
 * The adapter's click callback passes a position back to openDiagnosticItem, which reads from the
 * same items list, so the list must keep its order once the adapter is built.
 */
package com.honeywell.printset.ui.diagnostic;

import android.content.Intent;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.honeywell.printset.R;
import com.honeywell.printset.adapter.DiagnosticItemAdapter;
import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.consts.PrinterConstants;

import app.config.model.ModuleDef;

import app.ui.binding.ActivityDiagnosticSubBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiagnosticSubActivity extends SimpleActivity<ActivityDiagnosticSubBinding> {

    private List<ModuleDef> items;

    /**
     * Orders modules by getName() using String.compareTo, so the order is case-sensitive and every
     * uppercase name sorts before any lowercase one.
     */
    private static int compareByName(ModuleDef module1, ModuleDef module2)
    {
        return module1.getName().compareTo(module2.getName());
    }

    /**
     * Builds the intent for DiagnosticConfirmActivity from the module's display name and command;
     * position indexes the sorted items list.
     */
    private void openDiagnosticItem(int position)
    {
        Intent diagScreen = new Intent(this, DiagnosticConfirmActivity.class);

        diagScreen.putExtra("MENU_ITEM", items.get(position).getDisplayName());
        diagScreen.putExtra("COMMAND", items.get(position).getCMD());
        // The icon maps are checked in a fixed order, and only the first map that holds the module
        // name supplies "ICON"; if no map holds it, no "ICON" extra is sent.
        if(PrinterConstants.ACCESSORY_ICONS.containsKey(items.get(position).getName())){
            diagScreen.putExtra("ICON", PrinterConstants.ACCESSORY_ICONS.get(items.get(position).getName()));
        }
        else if(PrinterConstants.INTERFACE_ICONS.containsKey(items.get(position).getName())){
            diagScreen.putExtra("ICON", PrinterConstants.INTERFACE_ICONS.get(items.get(position).getName()));
        }
        else if(PrinterConstants.SENSOR_ICONS.containsKey(items.get(position).getName())){
            diagScreen.putExtra("ICON", PrinterConstants.SENSOR_ICONS.get(items.get(position).getName()));
        }
        else if(PrinterConstants.BOARD_ICONS.containsKey(items.get(position).getName())){
            diagScreen.putExtra("ICON", PrinterConstants.BOARD_ICONS.get(items.get(position).getName()));
        }
        else if(PrinterConstants.DISPLAY_ICONS.containsKey(items.get(position).getName())){
            diagScreen.putExtra("ICON", PrinterConstants.DISPLAY_ICONS.get(items.get(position).getName()));
        }

        startActivity(diagScreen);

    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_diagnostic_sub;
    }

    @Override
    protected void initViews()
    {
        //set title bar
        setupTitleBar();
        setTitle(R.string.menu_run_diag_title);
        items = new ArrayList<>();

        // The intent must carry both a "MODULES" map and a "MENU" string, because neither value is
        // null-checked before use.
        HashMap<String,List<ModuleDef>> finalMap =  (HashMap) this.getIntent().getSerializableExtra("MODULES");
        String menuType = this.getIntent().getExtras().getString("MENU");
        // When any key contains the menu string, items is set to the list stored under the menu
        // string itself; that list is null if no key equals it exactly, hence the null check
        // below.
        for (String string : finalMap.keySet()) {
            if(string.contains(menuType))
                items = finalMap.get(menuType);
        }

        // The list taken from the intent extra is sorted in place.
        if(items != null)
            items.sort((module1, module2) -> compareByName(module1, module2));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // step 1: get reference to RecyclerView
        RecyclerView rvSmartDeviceSettings = findViewById(R.id.lv_diagnostic_menu);

        // step 2 and 3: setup layout manager and divider
        rvSmartDeviceSettings.setLayoutManager(layoutManager);
        // The vertical divider matches the vertical LinearLayoutManager.
        rvSmartDeviceSettings.addItemDecoration(new DividerItemDecoration(rvSmartDeviceSettings.getContext(), DividerItemDecoration.VERTICAL));

        //step 4: setup adapter
        DiagnosticItemAdapter itemsAdapter = new DiagnosticItemAdapter(items);
        // The listener receives the clicked position, which openDiagnosticItem resolves against
        // the sorted list.
        itemsAdapter.setOnItemClickListener((item) -> openDiagnosticItem(item));
        rvSmartDeviceSettings.setAdapter(itemsAdapter);
    }

    @Override
    protected boolean useEventBus()
    {
        return false;
    }

    @Override
    protected ActivityDiagnosticSubBinding createPresenter()
    {
        return ActivityDiagnosticSubBinding.inflate(getLayoutInflater());
    }
}

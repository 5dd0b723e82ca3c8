/*
 * Provides helpers for a printer settings screen: it picks a picture for a printer model and a
 * label for a status code, checks values typed into setting fields, orders setting rows, and
 * chooses a menu icon for a setting node. Several steps turn a node's display name back into its
 * string resource key with getStringKeyName, and then use that key to make decisions or to find a
 * drawable by name through getResourceId. The date and time pickers write the chosen value into an
 * EditText. The time picker can also set the suffix of a sibling "AM/PM" item.
 */
package com.honeywell.printset.ui.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;

import app.settings.SettingNode;

import cytarex.util.Logger;

import com.honeywell.printset.PrinterStatus;
import com.honeywell.printset.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SettingsViewHelper {
    /**
     * Maps model codes to drawables. It is a LinkedHashMap, so getPrinterImage tests the keys in
     * the order the static block adds them.
     */
    private static final Map<String, Integer> printerImages = new LinkedHashMap<>();

    /**
     * Result of validateValue. message is set only when valid is false.
     */
    public class ValidationResult {
        public boolean valid;
        public String message;
    }

    /**
     * Returns the drawable of the first key, in insertion order, that appears anywhere in the
     * upper-cased product string; null or unmatched input gets the unavailable image. Because it
     * tests with contains and stops at the first hit, a longer code must be added before any
     * shorter code it contains: "PM45C-XYZ" matches "PM45C" only because that key comes before
     * "PM45".
     */
    public static int getPrinterImage(String product) {
        if (product == null) {
            return R.drawable.image_unavailable;
        }

        // Locale.US keeps the upper-casing independent of the device language, so the comparison
        // with the upper-case keys stays stable.
        String prop = product.toUpperCase(Locale.US);
        for (Map.Entry<String, Integer> entry : printerImages.entrySet()) {
            if (prop.contains(entry.getKey())) {

                return entry.getValue();
            }

        }
        return R.drawable.image_unavailable;
    }

    /**
     * Looks up a resource by its name and type, such as "drawable", in this app's package. It
     * returns 0 when there is no match or when the lookup throws, and callers treat 0 as "not
     * found".
     */
    private int getResourceId(Context context, String pVariableName, String pResourcename) {
        int resId = 0;
        try {
            String packageName = context.getPackageName();
            resId = context.getResources().getIdentifier(pVariableName, pResourcename, packageName);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return resId;
    }

    /**
     * Maps a numeric status code string to a localized label. "1" and any unlisted code both give
     * the unknown label.
     */
    public static String getStatusText(String status, Context context) {
        if (status.equals("8")) {
            return context.getString(R.string.status_setup);
        } else if (status.equals("3")) {
            return context.getString(R.string.status_running);
        } else if (status.equals("4")) {
            return context.getString(R.string.status_idle);
        } else if (status.equals("5")) {
            return context.getString(R.string.status_warning);
        } else if (status.equals("7")) {
            return context.getString(R.string.status_down);
        } else if (status.equals("2")) {
            return context.getString(R.string.status_other);
        } else if (status.equals("1")) {
            return context.getString(R.string.status_unknown);
        } else if (status.equals("9")) {
            return context.getString(R.string.status_busy);
        } else if (status.equals("6")) {
            return context.getString(R.string.status_testing);
        } else {
            return context.getString(R.string.status_unknown);
        }
    }

    private boolean isValidIpAddress(String ip) {
        if (ip == null || ip.isEmpty()) {
            return false;
        }
        String pattern = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
                + "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
                + "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
                + "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
        return ip.matches(pattern);
    }

    /**
     * Writes the date as day/month/year without zero padding. Month 2 from the picker is written
     * as 3.
     */
    private static void setDateText(EditText etdate, DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based
        etdate.setText(String.format(Locale.ENGLISH, "%d/%d/%d", dayOfMonth, month + 1, year));
    }

    /**
     * Converts the picker's 24-hour value to a 12-hour display when an "AM/PM" item is present,
     * and puts the matching suffix on that item. Hour 0 becomes 12 am, 12 becomes 12 pm and 15
     * becomes 3 pm. Without the item, the 24-hour value is written as is. Minutes are not padded,
     * so minute 5 shows as "3:5".
     */
    private void setTimeText(ArrayList<SettingItem> items, EditText ettime, Context context, TimePicker view, int hourOfDay, int minute) {
        SettingItem item = findItemByName(items, "AM/PM");
        if (item == null) {
            ettime.setText(String.format(Locale.ENGLISH, "%d:%d", hourOfDay, minute));
            return;
        }
        if (hourOfDay == 0) {
            ettime.setText(String.format(Locale.ENGLISH, "%d:%d", 12, minute));
            item.setSuffix(context.getString(R.string.am));
        } else if (hourOfDay <= 12) {
            ettime.setText(String.format(Locale.ENGLISH, "%d:%d", hourOfDay, minute));
            item.setSuffix(context.getString(hourOfDay < 12 ? R.string.am : R.string.pm));
        } else {
            ettime.setText(String.format(Locale.ENGLISH, "%d:%d", hourOfDay - 12, minute));
            item.setSuffix(context.getString(R.string.pm));
        }
    }

    /**
     * Returns the first item whose node name equals name, ignoring case. Items with a null value
     * are skipped even when their name matches.
     */
    private SettingItem findItemByName(List<SettingItem> items, String name) {
        for (SettingItem item : items) {
            if (item.getValue() == null) {
                continue;
            }
            if (item.node._strName.equalsIgnoreCase(name)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Checks value against the node's leaf type and its optional min and max strings. A parse
     * failure anywhere, including in a non-numeric min or max, gives the invalid_value message. A
     * value that parses but falls outside the bounds gives the out_of_range message, built from
     * the name, min and max. Leaf types with no case here are always valid.
     */
    public ValidationResult validateValue(Context context, SettingNode settingNode, String value,
                                          ArrayList<SettingItem> items) {
        String message;
        boolean outOfRange = false;
        ValidationResult result = new ValidationResult();
        String min = settingNode._strMin;
        String max = settingNode._strMax;
        try {
            switch (settingNode._iLeafType) {
                // Type 1 must be an integer from 0 to 255. A value outside that range counts as
                // unparseable, not as out of range.
                case 1: {
                    int intValue = Integer.parseInt(value);
                    if (intValue < 0 || intValue > 255) {
                        throw new NumberFormatException();
                    }
                    if (min != null && min.length() > 0 && Integer.parseInt(min) > intValue) {
                        outOfRange = true;
                    }
                    if (max != null && max.length() > 0 && Integer.parseInt(max) < intValue) {
                        outOfRange = true;
                    }
                    break;
                }
                case 2: {
                    long longValue = Integer.parseInt(value);
                    if (min != null && min.length() > 0 && Integer.parseInt(min) > longValue) {
                        outOfRange = true;
                    }
                    if (max != null && max.length() > 0 && Integer.parseInt(max) < longValue) {
                        outOfRange = true;
                    }
                    break;
                }
                // Float bounds. Once max is present it is rewritten as a float string, so "104"
                // appears in the message as "104.0".
                case 6: {
                    float floatValue = Float.parseFloat(value);
                    if (min != null && min.length() > 0 && Float.parseFloat(min) > floatValue) {
                        outOfRange = true;
                    }
                    if (max != null && max.length() > 0) {
                        float floatMax = Float.parseFloat(max);
                        String stringName = getStringKeyName(context, settingNode._strName);
                        // the usable media width shrinks by the horizontal margin
                        if (stringName.equalsIgnoreCase("media_width")) {
                            // Only the first margin item is used. A positive margin lowers the
                            // limit: with max 104 and margin 4, the limit becomes 100.0, and 101
                            // is out of range.
                            for (SettingItem item : items) {
                                String keyItem = getStringKeyName(context, item.node._strName);
                                if (keyItem.equalsIgnoreCase("media_margin__x_")) {
                                    float floatDiscountWidth = Float.parseFloat(item.node._strValue);
                                    if (floatDiscountWidth > 0) {
                                        floatMax -= floatDiscountWidth;
                                    }
                                    break;
                                }
                            }
                        }
                        max = String.valueOf(floatMax);
                        if (floatMax < floatValue) {
                            outOfRange = true;
                        }
                    }
                    break;
                }
                // Type 10 is checked as IPv4 only when the node has a parent and that parent is
                // not named IPv6. A node without a parent passes unchecked.
                case 10: {
                    if (settingNode._father != null && !settingNode._father._strName.
                            equalsIgnoreCase("IPv6")) {
                        if (!isValidIpAddress(value)) {
                            throw new NumberFormatException();
                        }
                    }
                    break;
                }
                // Type 4 uses long bounds. A negative min or max is not enforced, so a max of -1
                // places no upper limit.
                case 4: {
                    long longValue = Long.parseLong(value);
                    long tempData;
                    if (min != null && min.length() > 0) {
                        tempData = Long.parseLong(min);
                        if (tempData >= 0) {
                            if (tempData > longValue) {
                                outOfRange = true;
                            }
                        }
                    }
                    if (max != null && max.length() > 0) {
                        tempData = Long.parseLong(max);
                        if (tempData >= 0) {
                            if (tempData < longValue) {
                                outOfRange = true;
                            }
                        }
                    }
                    break;
                }
            }

            if (outOfRange) {
                message = String.format(context.getString(R.string.out_of_range), settingNode._strName,
                        min, max);
                result.valid = false;
                result.message = message;
            } else {
                result.valid = true;
            }
        } catch (NumberFormatException e) {
            Logger.logError(e.toString());
            message = settingNode._strName + " " + context.getString(R.string.invalid_value);
            result.valid = false;
            result.message = message;
        }
        return result;
    }

    /**
     * Appends a full-width divider 1dp tall, converted to pixels for the current display density.
     */
    public void addDivider(Context context, LinearLayout layoutList) {
        View view = new View(context);
        ViewGroup.LayoutParams fillParentLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics()));
        view.setLayoutParams(fillParentLayout);
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.divider));
        layoutList.addView(view);
    }

    /**
     * Chooses the icon in two stages. The first stage uses the node's string resource key,
     * possibly renamed according to its parent, as a drawable name. If that finds nothing, the
     * second stage derives a "menu_" name from the raw node name and then falls back through "n"
     * plus the node's icon id, the rfid icon, and finally the system settings icon.
     */
    public int getMenuIconId(Context context, SettingNode settingNode) {
        String stringName = getStringKeyName(context, settingNode._strName);
        if (stringName != null) {
            // The key is lower-cased here, so the later comparisons ignore case and the
            // PrinterStatus description test below matches lower-case text.
            stringName = stringName.toLowerCase();
            if (settingNode._father != null) {
                String parent = getStringKeyName(context, settingNode._father._strName);
                if (parent != null && parent.startsWith("menu_Wireless")) {
                    if (stringName.equalsIgnoreCase("menu_General")) {
                        stringName = "menu_wireless_general";
                    } else if (stringName.equalsIgnoreCase("menu_Security")) {
                        stringName = "menu_wireless_security";
                    } else if (stringName.equalsIgnoreCase("menu_Network")) {
                        stringName = "menu_wireless_network";
                    }
                } else {
                    if (parent != null && parent.equalsIgnoreCase("menu_Information")) {
                        stringName = "menu_information";
                    } else {
                        if (parent != null && parent.equalsIgnoreCase("menu_warning")) {
                            stringName = "menu_warning";
                        } else {
                            if (parent != null && parent.equalsIgnoreCase("menu_error")) {
                                // Under an error parent, the first status whose description
                                // contains the key and whose icon resolves returns that icon at
                                // once. A matching status with an empty icon only sets the caution
                                // key, and the loop keeps going.
                                final PrinterStatus[] errors = PrinterStatus.values();
                                for (PrinterStatus status : errors) {
                                    if (status.getDescription().contains(stringName)) {
                                        if (!TextUtils.isEmpty(status.getIcon())) {
                                            int iconId = getResourceId(context, status.getIcon(), "drawable");
                                            if (iconId != 0) {

                                                return iconId;
                                            }

                                        } else {
                                            stringName = "error_icon_caution";
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // A warning node whose parent's key starts with "settings" uses the system settings
            // icon instead.
            if (settingNode._father != null) {
                if (stringName.equalsIgnoreCase("menu_warning")) {

                    String key = getStringKeyName(context, settingNode._father._strName);
                    if (key != null && key.startsWith("settings")) {
                        stringName = "menu_system_settings";
                    }
                }
            }

            int id = getResourceId(context, stringName, "drawable");
            if (id != 0) {

                return id;
            }
        }
        stringName = settingNode._strName;
        // IP menus below a wireless menu use the ethernet icon
        if (settingNode._father != null) {
            if (settingNode._father._father != null) {
                String grandParent = getStringKeyName(context, settingNode._father._father._strName);
                if (!TextUtils.isEmpty(grandParent) && grandParent.startsWith("menu_Wireless")) {
                    if (stringName.equalsIgnoreCase("IPv4") || stringName.equalsIgnoreCase("IPv6")) {
                        stringName = "ethernet";
                    }
                }
            }
        }
        // Normalizes the raw name into a drawable name. "IP Address 2" becomes "IP_Address_", then
        // loses the trailing underscore and becomes "menu_ip_address".
        stringName = stringName.replaceAll(" ", "_");
        stringName = stringName.replaceAll("/", "_");
        stringName = stringName.replaceAll("[0-9]", "");
        while (stringName.endsWith("_")) {
            stringName = stringName.substring(0, stringName.length() - 1);
        }
        stringName = "menu_" + stringName.toLowerCase();
        int resId = getResourceId(context, stringName, "drawable");
        if (resId == 0) {
            resId = getResourceId(context, "n" + settingNode.getIconId(), "drawable");
            if (resId == 0) {
                if (stringName.equalsIgnoreCase("menu_rfid")) {
                    resId = getResourceId(context, "ic_rfid", "drawable");
                } else {

                    resId = getResourceId(context, "menu_system_settings", "drawable");
                }
            }
        }

        return resId;
    }

    /**
     * Reverse lookup: reads every field of R.string by reflection and returns the name of the
     * first one whose text in the current language equals string, ignoring case. It returns ""
     * when nothing matches. Every call loads all strings, and the result depends on the device
     * language, because node names are compared with the localized text.
     */
    public String getStringKeyName(Context context, String string) {
        Field[] fields = R.string.class.getFields();
        for (Field field : fields) {
            try {
                int stringId = field.getInt(null);
                String stringValue = context.getString(stringId);
                if (stringValue.equalsIgnoreCase(string)) {
                    return field.getName();
                }
            } catch (IllegalAccessException e) {
                Logger.logException(e);
            }
        }

        return "";
    }

    /**
     * Returns a new list. The margin and IP assignment items move to the front; each is inserted
     * at index 0, so the one met later ends up first. The command and display language items move
     * to the end in their original order. All other items keep their relative order, so [A,
     * margin, B, display_language] becomes [margin, A, B, display_language].
     */
    public ArrayList<SettingItem> sortItems(Context context, ArrayList<SettingItem> unSortedItems) {
        ArrayList<SettingItem> items = new ArrayList<>();
        ArrayList<SettingItem> extraItems = new ArrayList<>();
        for (SettingItem item : unSortedItems) {
            if (getStringKeyName(context, item.node._strName).equalsIgnoreCase("media_margin__x_")) {
                if (unSortedItems.size() > 0) {
                    items.add(0, item);
                    continue;
                }
            }

            if (getStringKeyName(context, item.node._strName).equalsIgnoreCase("ip_assignment_method")) {
                if (unSortedItems.size() > 0) {
                    items.add(0, item);
                    continue;
                }
            }
            if (getStringKeyName(context, item.node._strName).equalsIgnoreCase("command_language")) {
                extraItems.add(item);
                continue;
            }
            if (getStringKeyName(context, item.node._strName).equalsIgnoreCase("display_language")) {
                extraItems.add(item);
                continue;
            }

            items.add(item);
        }
        for (SettingItem extra : extraItems) {
            items.add(extra);
        }

        return items;
    }

    /**
     * Opens a date dialog set to today. The chosen date goes through setDateText into etdate.
     */
    public void showDatePicker(Context context, EditText etdate) {
        Calendar c = Calendar.getInstance();
        DatePickerDialog d = new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            setDateText(etdate, view, year, month, dayOfMonth);
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.show();
    }

    /**
     * Opens a dialog in 24-hour mode set to the current time. setTimeText then formats the choice
     * and may update the AM/PM item found in items.
     */
    public void showTimePicker(Context context, EditText etTime,
                               ArrayList<SettingItem> items) {
        Calendar c = Calendar.getInstance();
        TimePickerDialog tPicker = new TimePickerDialog(context, (view, hourOfDay, minute) -> {
            setTimeText(items, etTime, context, view, hourOfDay, minute);
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
        tPicker.show();
    }

    static {
        // Order matters for getPrinterImage. Keys that contain another key, such as PM45C and
        // PM45, must come first.
        printerImages.put("PC43", R.drawable.image_pc43t);
        printerImages.put("PD43", R.drawable.image_pd43);
        printerImages.put("PD45", R.drawable.image_pd45);
        printerImages.put("PM23", R.drawable.image_pm23);
        printerImages.put("PM43", R.drawable.image_pm43);
        printerImages.put("PM45C", R.drawable.image_pm45c);
        printerImages.put("PM45", R.drawable.image_pm45);
        printerImages.put("PR2", R.drawable.image_rp2);
        printerImages.put("PR3", R.drawable.image_pr3);
        printerImages.put("PM65", R.drawable.image_pm65);
        printerImages.put("PX240", R.drawable.image_px240);
        printerImages.put("PX45", R.drawable.image_px4ie);
        printerImages.put("PX4I", R.drawable.image_px4ie);
        printerImages.put("PX65", R.drawable.image_px65);
        printerImages.put("PX6I", R.drawable.image_px6i);
        printerImages.put("PX940", R.drawable.image_px940);
        printerImages.put("RP2", R.drawable.image_rp2);
        printerImages.put("RP4", R.drawable.image_rp4);
        printerImages.put("PC45D", R.drawable.image_pc45d);
        printerImages.put("PC45T", R.drawable.image_pc45t);
        printerImages.put("PC23", R.drawable.image_printer_pc23);
        printerImages.put("PM42", R.drawable.image_pm42);
        printerImages.put("PC41E-D", R.drawable.image_pc41ed);
        printerImages.put("PC42E-D", R.drawable.image_pc42ed);
        printerImages.put("PC42E-T", R.drawable.image_pc42e_t);
        printerImages.put("PC310T", R.drawable.image_pc310t);
        printerImages.put("PA45L", R.drawable.image_pa45);
        printerImages.put("PA45S", R.drawable.image_pa45);
    }
}

/*
 * Reads a fixed set of statistics from the connected printer one key at a time and shows them as
 * grouped rows in an expandable list. initViews builds the label maps and query lists, then starts
 * a chain: processNextQuery pops the next key into currentStatKey and queueStatQuery posts
 * sendStatQuery to a worker thread. The listener's onResponse hops to the UI thread, uses
 * currentStatKey to decide which map and parser handle the reply, appends DeviceInfo rows to a
 * category list, and calls processNextQuery again. When every query list is empty, the category
 * lists are wrapped in an adapter and shown.
 */
package com.honeywell.printset.ui.statistics;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ExpandableListView;

import com.honeywell.printset.R;
import com.honeywell.printset.adapter.SettingsExpandableAdapter;
import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.connection.HcdConnectionState;
import com.honeywell.printset.connection.HcdProtocolManager;
import com.honeywell.printset.connection.XmlResponseType;
import com.honeywell.printset.data.DeviceInfo;
import com.honeywell.printset.manager.LanguageUtils;
import com.xml.model.response.ValueHolder;
import com.xml.model.response.XmlResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ui.binding.PrinterStatisticsBinding;

/**
 * Progress is held entirely in the fields below. The query lists shrink as keys are sent, the item
 * lists grow as replies arrive, and currentStatKey links each reply to the key that produced it.
 */
public class ActivityPrinterStatictics extends SimpleActivity<PrinterStatisticsBinding> {

    private static final String HANDLER_THREAD_NAME = "printer_statistics";
    private static final String LOG_TAG = "ActivityPrinterStatictics";

    /**
     * Each map sends stat keys to display labels, and onResponse tests which map holds
     * currentStatKey to pick how a reply is parsed. An empty label marks a key whose reply is
     * split into several rows by a dedicated parser rather than shown as one value.
     */
    private HashMap<String, String> systemInfoKeys;
    private HashMap<String, String> flashMemoryKeys;
    private HashMap<String, String> ramMemoryKeys;
    private HashMap<String, String> printStatKeys;
    private HashMap<String, String> printheadKeys;
    private HashMap<String, String> printheadFaultKeys;
    private HashMap<String, String> printheadsUsedKeys;
    private HashMap<String, String> mediaRibbonKeys;
    private HashMap<String, String> hardwareOptionKeys;
    private HashMap<String, String> networkKeys;

    // Expandable list components
    private ExpandableListView expandableList;
    /**
     * Built only once all queries have finished, so the list stays empty while loading.
     */
    private SettingsExpandableAdapter statisticsAdapter;
    private List<String> groupTitles;
    /**
     * Insertion-ordered group title to rows; the adapter receives both this map and its key list,
     * so titles and row lists line up by position.
     */
    private LinkedHashMap<String, List<DeviceInfo>> groupedItems;

    // Worker thread components
    private HandlerThread handlerThread;
    /**
     * Posts sendStatQuery to handlerThread's looper so printer I/O stays off the UI thread; set to
     * null in onDestroy.
     */
    private Handler workerHandler;

    // Printer connection
    private HcdProtocolManager printerConnection;

    // Statistics data lists
    private List<DeviceInfo> systemInfoItems = new ArrayList<>();
    /**
     * These lists collect rows across the whole run and are not cleared anywhere in this class.
     */
    private List<DeviceInfo> printStatItems = new ArrayList<>();
    private List<DeviceInfo> flashMemoryItems = new ArrayList<>();
    private List<DeviceInfo> ramMemoryItems = new ArrayList<>();
    private List<DeviceInfo> printheadItems = new ArrayList<>();
    private List<DeviceInfo> mediaRibbonItems = new ArrayList<>();
    private List<DeviceInfo> hardwareOptionItems = new ArrayList<>();
    private List<DeviceInfo> networkItems = new ArrayList<>();

    /**
     * Index of the group last expanded; -1 means none yet. The expand listener reads it to
     * collapse the previous group.
     */
    private int selectedGroupIndex = -1;
    private List<DeviceInfo> pendingItems = new ArrayList<>();
    private List<String> systemInfoQueries = new ArrayList<>();
    private List<String> memoryQueries = new ArrayList<>();
    private List<String> printStatQueries = new ArrayList<>();
    private List<String> printheadQueries = new ArrayList<>();
    private List<String> mediaRibbonQueries = new ArrayList<>();
    private List<String> hardwareOptionQueries = new ArrayList<>();
    private List<String> networkQueries = new ArrayList<>();
    /**
     * Key whose reply is awaited. It is safe only because a new key is sent after the previous
     * reply is handled, so at most one query is in flight.
     */
    private String currentStatKey = "";
    /**
     * Starts true so the first queries go out before any state callback; ACK_CONN and ACK_END_CONN
     * toggle it, and queueStatQuery checks it.
     */
    private boolean connected = true;

    private static final int STATUS_REQUEST_CODE = 101;
    private static final int TIMEOUT_MS = 30000;
    private static final int RETRY_DELAY_MS = 3000;

    /**
     * Each entry is a comma-separated path passed unchanged as the -k argument of the shell
     * command. processNextQuery consumes the lists from the front, and reassigning them resets the
     * run. An entry found in no map of initKeyLabelMaps is still sent, but its reply adds no row.
     */
    private void initQueryLists() {
        systemInfoQueries = new ArrayList<>();
        // Uptime is deliberately first. System queries drain in this order, so a kept uptime reply
        // becomes systemInfoItems index 0, which is the index processNextQuery formats as uptime.
        systemInfoQueries.add("System Information,Printer Uptime");
        systemInfoQueries.add("System Information,Firmware Version");
        systemInfoQueries.add("System Information,Kernel Version");
        systemInfoQueries.add("System Information,Hardware Version");
        systemInfoQueries.add("System Information,Product Name");
        systemInfoQueries.add("System Information,Printer Configuration Number");
        systemInfoQueries.add("System Information,Printer Serial Number");

        memoryQueries = new ArrayList<>();
        memoryQueries.add("System Information,Flash Memory Information");
        memoryQueries.add("System Information,RAM Memory Information");

        printStatQueries = new ArrayList<>();
        printStatQueries.add("Print Statistics,Labels Printed");
        printStatQueries.add("Print Statistics,RFID Statistics,Write Success");
        printStatQueries.add("Print Statistics,RFID Statistics,Write Failure");
        printStatQueries.add("Print Statistics,Total Distance Printed (Printer)");
        printStatQueries.add("Print Statistics,Total Distance Printed (Printhead)");

        printheadQueries = new ArrayList<>();
        // The reply to this key is a line of name=value pairs, handled by parseKeyValueLines. The
        // later entries each return a single value.
        printheadQueries.add("Supply,Printhead Information");
        printheadQueries.add("Supply,Printhead Information,Number of Faulty Dots");
        printheadQueries.add("Supply,Printhead Information,Printhead Temperature");
        printheadQueries.add("Supply,Printhead Information,Printhead Usage");
        printheadQueries.add("Supply,Printhead Information,Printhead Life");
        printheadQueries.add("Supply,Printheads Used by Printer");

        mediaRibbonQueries = new ArrayList<>();
        mediaRibbonQueries.add("Supply,Media Information,Media Remaining");
        mediaRibbonQueries.add("Supply,Ribbon Information,Ribbon Remaining");

        hardwareOptionQueries = new ArrayList<>();
        hardwareOptionQueries.add("Hardware Options,I/O Devices");
        hardwareOptionQueries.add("Hardware Options,RFID,Hardware Version");
        hardwareOptionQueries.add("Hardware Options,RFID,Frequency");
        hardwareOptionQueries.add("Hardware Options,RFID,Software Version");

        networkQueries = new ArrayList<>();
        networkQueries.add("Network Interfaces,Wireless 802.11,Country String");
        networkQueries.add("Network Interfaces,Wireless 802.11,Access Point MAC Address");
        networkQueries.add("Network Interfaces,Wireless 802.11,MAC Address");
        networkQueries.add("Network Interfaces,Wireless 802.11,Network Name (SSID)");
        networkQueries.add("Network Interfaces,Wireless 802.11,Channel");
    }

    /**
     * Must run before any reply is handled, because onResponse routes replies by these maps.
     * Labels come from getResources, so they follow the language applied in attachBaseContext.
     */
    private void initKeyLabelMaps() {
        // System information mappings
        systemInfoKeys = new HashMap<>();
        systemInfoKeys.put("System Information,Printer Uptime", getResources().getString(R.string.stat_uptime));
        systemInfoKeys.put("System Information,Firmware Version", getResources().getString(R.string.stat_firmware_version));
        systemInfoKeys.put("System Information,Kernel Version", getResources().getString(R.string.stat_kernel_version));
        systemInfoKeys.put("System Information,Hardware Version", getResources().getString(R.string.stat_hardware_version));
        systemInfoKeys.put("System Information,Product Name", getResources().getString(R.string.stat_product_name));
        systemInfoKeys.put("System Information,Printer Configuration Number", getResources().getString(R.string.stat_config_number));
        systemInfoKeys.put("System Information,Printer Serial Number", getResources().getString(R.string.stat_serial_number));

        // Memory mappings
        flashMemoryKeys = new HashMap<>();
        // The empty labels here only mark these keys for routing; the memory parsers supply their
        // own row labels.
        flashMemoryKeys.put("System Information,Flash Memory Information", "");
        ramMemoryKeys = new HashMap<>();
        ramMemoryKeys.put("System Information,RAM Memory Information", "");

        // Print statistics mappings
        printStatKeys = new HashMap<>();
        printStatKeys.put("Print Statistics,Labels Printed", getResources().getString(R.string.stat_labels_printed));
        // Combined label, for example "RFID - " followed by the success text.
        printStatKeys.put("Print Statistics,RFID Statistics,Write Success", getResources().getString(R.string.rfid) + " - " + getResources().getString(R.string.stat_rfid_success));
        printStatKeys.put("Print Statistics,RFID Statistics,Write Failure", getResources().getString(R.string.rfid) + " - " + getResources().getString(R.string.stat_rfid_failure));
        printStatKeys.put("Print Statistics,Total Distance Printed (Printer)", getResources().getString(R.string.stat_total_distance_printer));
        printStatKeys.put("Print Statistics,Total Distance Printed (Printhead)", getResources().getString(R.string.stat_total_distance_printhead));

        // Printhead information mappings
        printheadKeys = new HashMap<>();
        printheadKeys.put("Supply,Printhead Information", "");
        // These keys are field names inside the printhead information reply, not stat keys.
        // parseKeyValueLines keeps only tokens found here, and the "Supply,Printhead Information"
        // entry above routes that reply to it.
        printheadKeys.put("hResol", getResources().getString(R.string.stat_printhead_resolution));
        printheadKeys.put("width", getResources().getString(R.string.stat_width));
        printheadKeys.put("maxSpeed", getResources().getString(R.string.stat_maximum_speed));
        printheadKeys.put("minTemp", getResources().getString(R.string.stat_min_temp));
        printheadKeys.put("maxTemp", getResources().getString(R.string.stat_max_temp));
        printheadKeys.put("meanRes", getResources().getString(R.string.stat_mean_printhead));

        printheadFaultKeys = new HashMap<>();
        printheadFaultKeys.put("Supply,Printhead Information,Number of Faulty Dots", getResources().getString(R.string.stat_number_faulty_dots));
        printheadFaultKeys.put("Supply,Printhead Information,Printhead Temperature", getResources().getString(R.string.stat_printhead_temp));
        printheadFaultKeys.put("Supply,Printhead Information,Printhead Usage", getResources().getString(R.string.stat_printhead_usage));
        printheadFaultKeys.put("Supply,Printhead Information,Printhead Life", getResources().getString(R.string.stat_printhead_life));

        printheadsUsedKeys = new HashMap<>();
        printheadsUsedKeys.put("Supply,Printheads Used by Printer", "");

        // Media and ribbon mappings
        mediaRibbonKeys = new HashMap<>();
        mediaRibbonKeys.put("Supply,Media Information,Media Remaining", getResources().getString(R.string.stat_media_remaining));
        mediaRibbonKeys.put("Supply,Ribbon Information,Ribbon Remaining", getResources().getString(R.string.stat_ribbon_remaining));

        // Hardware option mappings
        hardwareOptionKeys = new HashMap<>();
        hardwareOptionKeys.put("Hardware Options,I/O Devices", "");
        hardwareOptionKeys.put("Hardware Options,RFID,Hardware Version", getResources().getString(R.string.stat_rfid_hw_version));
        hardwareOptionKeys.put("Hardware Options,RFID,Frequency", getResources().getString(R.string.stat_rfid_rfid_frequency));
        hardwareOptionKeys.put("Hardware Options,RFID,Software Version", getResources().getString(R.string.stat_rfid_sw_version));

        // Network interface mappings
        networkKeys = new HashMap<>();
        networkKeys.put("Network Interfaces,Wireless 802.11,Country String", getResources().getString(R.string.stat_country));
        networkKeys.put("Network Interfaces,Wireless 802.11,Access Point MAC Address", getResources().getString(R.string.stat_access_point));
        networkKeys.put("Network Interfaces,Wireless 802.11,MAC Address", getResources().getString(R.string.stat_mac_address));
        networkKeys.put("Network Interfaces,Wireless 802.11,Network Name (SSID)", getResources().getString(R.string.stat_rssi));
        networkKeys.put("Network Interfaces,Wireless 802.11,Channel", getResources().getString(R.string.stat_channel));
    }

    /**
     * Splits a second count using integer division and remainders. For 90061 seconds, 90061 /
     * 86400 gives 1 day, 90061 % 86400 = 3661 gives 1 hour, 90061 % 3600 = 61 gives 1 minute, and
     * 1 second is left. The result is "1 Days 1 Hours 1 Minutes 1 Second". Unit words do not
     * change with the count.
     */
    public static String formatUptime(long seconds) {
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        seconds %= 60;
        return days + " Days " + hours + " Hours " + minutes + " Minutes " + seconds + " Second";
    }

    /**
     * Wraps the key in a DevInfo ShellCommand request that runs shmutil getstatvalue. The key is
     * placed inside double quotes so its spaces and commas arrive as one argument, and the request
     * ends with CRLF. It runs on the worker thread and does not wait for the reply, which arrives
     * through connectionListener.
     */
    private void sendStatQuery(String statKey) {
        String queryCommand = "<DevInfo Action=\"ShellCommand\"><Command>shmutil -o getstatvalue -k \"" + statKey + "\"</Command></DevInfo>\r\n";
        printerConnection.sendBytes(queryCommand.getBytes(), XmlResponseType.SHELL_COMMAND);
    }

    /**
     * Sends at most one key per call. The next call comes from onResponse, so the queries form a
     * sequential chain. Lists are drained in this priority: printhead, memory, network, media and
     * ribbon, hardware options, print statistics, then system information. Once all are empty, the
     * collected rows are displayed.
     */
    private void processNextQuery() {
        if (networkQueries.size() == 0 && mediaRibbonQueries.size() == 0
                && hardwareOptionQueries.size() == 0 && memoryQueries.size() == 0
                && systemInfoQueries.size() == 0 && printStatQueries.size() == 0
                && printheadQueries.size() == 0) {
            dismissLoading();

            // Format uptime if available
            if (systemInfoItems.size() > 1) {
                String uptimeStr = systemInfoItems.get(0).getModel().trim();
                systemInfoItems.get(0).setModel(formatUptime(Long.parseLong(uptimeStr)));
            }

            // Display order is fixed here, independent of the order queries were sent. Each
            // category gets a group even when its list is empty.
            groupedItems = new LinkedHashMap<>();
            groupedItems.put(getResources().getString(R.string.stat_system_info), systemInfoItems);
            groupedItems.put(getResources().getString(R.string.stat_flash_memory), flashMemoryItems);
            groupedItems.put(getResources().getString(R.string.stat_ram_memory), ramMemoryItems);
            groupedItems.put(getResources().getString(R.string.stat_print_stat), printStatItems);
            groupedItems.put(getResources().getString(R.string.stat_printhead_information), printheadItems);
            groupedItems.put(getResources().getString(R.string.stat_media_ribbons), mediaRibbonItems);
            groupedItems.put(getResources().getString(R.string.stat_hardware_option), hardwareOptionItems);
            groupedItems.put(getResources().getString(R.string.stat_network_interfaces) + " - " + getResources().getString(R.string.wireless), networkItems);

            groupTitles = new ArrayList<>(groupedItems.keySet());
            statisticsAdapter = new SettingsExpandableAdapter(this, groupTitles, groupedItems);
            expandableList.setAdapter(statisticsAdapter);
        } else if (printheadQueries.size() > 0) {
            // The key is removed before sending, so the list size reflects only keys not yet sent.
            currentStatKey = printheadQueries.get(0);
            printheadQueries.remove(0);
            queueStatQuery(currentStatKey);
        } else if (memoryQueries.size() > 0) {
            currentStatKey = memoryQueries.get(0);
            memoryQueries.remove(0);
            queueStatQuery(currentStatKey);
        } else if (networkQueries.size() > 0) {
            currentStatKey = networkQueries.get(0);
            networkQueries.remove(0);
            queueStatQuery(currentStatKey);
        } else if (mediaRibbonQueries.size() > 0) {
            currentStatKey = mediaRibbonQueries.get(0);
            mediaRibbonQueries.remove(0);
            queueStatQuery(currentStatKey);
        } else if (hardwareOptionQueries.size() > 0) {
            currentStatKey = hardwareOptionQueries.get(0);
            hardwareOptionQueries.remove(0);
            queueStatQuery(currentStatKey);
        } else if (printStatQueries.size() > 0) {
            currentStatKey = printStatQueries.get(0);
            printStatQueries.remove(0);
            queueStatQuery(currentStatKey);
        } else if (systemInfoQueries.size() > 0) {
            currentStatKey = systemInfoQueries.get(0);
            systemInfoQueries.remove(0);
            queueStatQuery(currentStatKey);
        }
    }

    /**
     * When disconnected, a warning is shown and nothing is sent. processNextQuery is called again
     * only from onResponse, so the chain does not move on from here. The key has already been
     * removed from its list.
     */
    private void queueStatQuery(final String statKey) {
        if (!connected) {
            showWarningRes(R.string.status_80211_disconnected);
        } else {
            // Runs on the worker thread; statKey is final so the anonymous Runnable can capture
            // it.
            workerHandler.post(new Runnable(){

                public void run() {
                    sendStatQuery(statKey);
                }
            });
        }
    }

    /**
     * Uses only the first line. It splits on '=' or space, drops empty tokens, and reads the
     * tokens as name, value pairs. For "hResol=8 width=832 maxSpeed=6", the tokens are [hResol, 8,
     * width, 832, maxSpeed, 6], giving rows "8 dpmm", "832 dots" and "6 " plus the unit. Names
     * missing from keys are skipped. The pairing depends on names and values alternating with no
     * spaces inside values.
     */
    private void parseKeyValueLines(String[] lines, HashMap<String, String> keys, List<DeviceInfo> items, String unit) {
        if (lines.length < 1) return;
        int i;
        String firstLine = lines[0];
        String[] parts = firstLine.split("[= ]");
        List<String> partList = new ArrayList<>(Arrays.asList(parts));
        List<String> cleanedParts = new ArrayList<>();
        for (i = 0; i < partList.size(); ++i) {
            if (partList.get(i).equals("")) continue;
            cleanedParts.add(partList.get(i));
        }
        for (i = 0; i < cleanedParts.size(); i += 2) {
            if (!keys.containsKey(cleanedParts.get(i))) continue;
            // The value is stored with setModel and the label with setSerialNumber, as the
            // single-value rows in onResponse do.
            DeviceInfo deviceInfo = new DeviceInfo("", "N/A");
            deviceInfo.setModel(cleanedParts.get(i + 1) + " " + unit);
            // These checks override the generic "value unit" text: pmem is shown bare, and hResol
            // and width get fixed units.
            if (cleanedParts.get(i).equals("pmem")) {
                deviceInfo.setModel(cleanedParts.get(i + 1));
            }
            if (cleanedParts.get(i).equals("hResol")) {
                deviceInfo.setModel(cleanedParts.get(i + 1) + " dpmm");
            }
            if (cleanedParts.get(i).equals("width")) {
                deviceInfo.setModel(cleanedParts.get(i + 1) + " dots");
            }
            deviceInfo.setSerialNumber(keys.get(cleanedParts.get(i)));
            items.add(deviceInfo);
        }
    }

    /**
     * Fields must appear in the order total, used, free, pmem, followed by mountedOn, and only the
     * first match is used. Counts are divided by 1024 using integer division and labelled kB, so
     * total=2048000 shows "2000 kB"; pmem is shown as reported. A count beyond int range throws
     * NumberFormatException, which is logged, and no rows are added. If nothing matches, nothing
     * is added either.
     */
    private void parseFlashMemory(String input) {
        Pattern pattern = Pattern.compile("total=(\\d+)\\s+used=(\\d+)\\s+free=(\\d+)\\s+pmem=(\\S+)\\s+mountedOn");
        Matcher matcher = pattern.matcher(input);

        if (matcher.find()) {
            try {
                int total = Integer.parseInt(matcher.group(1).trim());
                int used = Integer.parseInt(matcher.group(2).trim());
                int free = Integer.parseInt(matcher.group(3).trim());
                String percentage = matcher.group(4).trim();

                DeviceInfo usedMemory = new DeviceInfo(
                        getResources().getString(R.string.stat_used_memory),
                        used / 1024 + " kB");
                DeviceInfo usedPercentage = new DeviceInfo(
                        getResources().getString(R.string.stat_used_memory_percentage),
                        percentage);
                DeviceInfo availableMemory = new DeviceInfo(
                        getResources().getString(R.string.stat_avai_memory),
                        free / 1024 + " kB");
                DeviceInfo totalMemory = new DeviceInfo(
                        getResources().getString(R.string.stat_total_memory),
                        total / 1024 + " kB");

                flashMemoryItems.add(usedMemory);
                flashMemoryItems.add(usedPercentage);
                flashMemoryItems.add(availableMemory);
                flashMemoryItems.add(totalMemory);
            } catch (NumberFormatException e) {
                Log.e(LOG_TAG, "Error parsing flash memory data", e);
            }
        }
    }

    /**
     * Same total, used, free layout as flash, but with no pmem field; the percentage is computed
     * here instead.
     */
    private void parseRamMemory(String input) {
        Pattern pattern = Pattern.compile("total=(\\d+)\\s+used=(\\d+)\\s+free=(\\d+)");
        Matcher matcher = pattern.matcher(input);

        if (matcher.find()) {
            try {
                int total = Integer.parseInt(matcher.group(1).trim());
                int used = Integer.parseInt(matcher.group(2).trim());
                int free = Integer.parseInt(matcher.group(3).trim());

                // The multiplication uses long so used * 100 cannot overflow int. For used=512000
                // and total=1024000 the result is 50. A zero total yields 0 rather than dividing
                // by zero.
                long percentageUsed = total > 0 ? used * 100L / total : 0L;

                DeviceInfo usedMemory = new DeviceInfo(
                        getResources().getString(R.string.stat_used_ram),
                        used / 1024 + " kB");
                DeviceInfo usedPercentage = new DeviceInfo(
                        getResources().getString(R.string.stat_used_ram_percentage),
                        percentageUsed + " %");
                DeviceInfo availableMemory = new DeviceInfo(
                        getResources().getString(R.string.stat_avai_ram),
                        free / 1024 + " kB");
                DeviceInfo totalMemory = new DeviceInfo(
                        getResources().getString(R.string.stat_total_ram),
                        total / 1024 + " kB");

                ramMemoryItems.add(usedMemory);
                ramMemoryItems.add(usedPercentage);
                ramMemoryItems.add(availableMemory);
                ramMemoryItems.add(totalMemory);
            } catch (NumberFormatException e) {
                Log.e(LOG_TAG, "Error parsing RAM memory data", e);
            }
        }
    }

    /**
     * The reply must contain "PartNumber", because only the text after its first occurrence is
     * matched. Fields are separated by exactly three spaces. Since '.' does not cross line breaks,
     * only the first device line that matches produces rows. Device Number and Type are captured
     * but not shown.
     */
    private void parseIoDevice(String input) {
        String[] sections = input.split("PartNumber");
        Pattern pattern = Pattern.compile("=(.*)   SerialNumber=(.*)   Name=(.*)   Device Number=(.*)   Type=(.*)");
        Matcher matcher = pattern.matcher(sections[1]);

        if (matcher.find()) {
            DeviceInfo deviceName = new DeviceInfo(
                    getResources().getString(R.string.io_devices) + " - " + getResources().getString(R.string.dev_name),
                    matcher.group(3));
            DeviceInfo partNumber = new DeviceInfo(
                    getResources().getString(R.string.io_devices) + " - " + getResources().getString(R.string.part_number),
                    matcher.group(1));
            DeviceInfo serialNumber = new DeviceInfo(
                    getResources().getString(R.string.io_devices) + " - " + getResources().getString(R.string.serial_number),
                    matcher.group(2));

            hardwareOptionItems.add(deviceName);
            hardwareOptionItems.add(partNumber);
            hardwareOptionItems.add(serialNumber);
        }
    }

    /**
     * Takes the text after the last "I/O", or the whole reply if "I/O" is absent. It then reads
     * name, serial number, part number and date/time from the first matching line and adds four
     * rows.
     */
    private void parsePrintheadInfo(String input) {
        String[] sections = input.split("I/O");
        Pattern pattern = Pattern.compile(" name (.*) Serial Number=(.*) Part Number=(.*) Date\\/Time=(.*)");
        Matcher matcher = pattern.matcher(sections[sections.length - 1]);

        if (matcher.find()) {
            DeviceInfo name = new DeviceInfo(
                    getResources().getString(R.string.stat_printhead_name) + " - " + getResources().getString(R.string.dev_name),
                    matcher.group(1));
            DeviceInfo serialNumber = new DeviceInfo(
                    getResources().getString(R.string.stat_printhead_name) + " - " + getResources().getString(R.string.serial_number),
                    matcher.group(2));
            DeviceInfo partNumber = new DeviceInfo(
                    getResources().getString(R.string.stat_printhead_name) + " - " + getResources().getString(R.string.part_number),
                    matcher.group(3));
            DeviceInfo dateTime = new DeviceInfo(
                    getResources().getString(R.string.stat_printhead_name) + " - " + getResources().getString(R.string.stat_printhead_date),
                    matcher.group(4));

            printheadItems.add(name);
            printheadItems.add(serialNumber);
            printheadItems.add(partNumber);
            printheadItems.add(dateTime);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_printer_statistics;
    }

    @Override
    protected PrinterStatisticsBinding createPresenter() {
        return PrinterStatisticsBinding.inflate(getLayoutInflater());
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    /**
     * Order matters here: the worker handler and the listener must exist before processNextQuery
     * sends the first key, and the label maps must be filled before its reply is routed.
     */
    @Override
    protected void initViews() {
        expandableList = findViewById(R.id.lv_expandable);

        // Initialize worker thread components
        handlerThread = new HandlerThread(HANDLER_THREAD_NAME);
        handlerThread.start();
        workerHandler = new Handler(handlerThread.getLooper());

        // Initialize printer connection
        printerConnection = HcdProtocolManager.getInstance(getApplicationContext());
        printerConnection.addListener(connectionListener);

        setupTitleBar();
        setTitle(R.string.printer_statistics_title);

        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps at most one group expanded by collapsing the one expanded before.
                if (groupPosition != selectedGroupIndex) {
                    expandableList.collapseGroup(selectedGroupIndex);
                }
                selectedGroupIndex = groupPosition;
            }
        });

        expandableList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });

        // The loading indicator is dismissed when every query has finished, or when
        // HCD_COMMAND_FAILED closes the screen.
        showLoading();
        pendingItems = new ArrayList<>();
        initKeyLabelMaps();
        initQueryLists();
        processNextQuery();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the app's language, so every getResources string in this
        // class uses that language.
        super.attachBaseContext(LanguageUtils.getCurrentContext(newBase));
    }

    @Override
    protected void onDestroy() {
        if (printerConnection != null) {
            printerConnection.removeListener(connectionListener);
        }
        if (handlerThread != null && handlerThread.isAlive()) {
            handlerThread.quitSafely();
        }
        if (workerHandler != null) {
            workerHandler = null;
        }
        super.onDestroy();
    }

    /**
     * Created as a field initializer, so it already exists when initViews registers it.
     * onStateChanged keeps connected up to date for queueStatQuery and closes the screen when a
     * command fails.
     */
    private final HcdProtocolManager.ConnectionListener connectionListener = new HcdProtocolManager.ConnectionListener() {
        @Override
        public void onStateChanged(HcdConnectionState state) {
            if (state.equals(HcdConnectionState.ACK_CONN)) {
                connected = true;
            } else if (state.equals(HcdConnectionState.ACK_END_CONN)) {
                connected = false;
            } else if (state.equals(HcdConnectionState.HCD_COMMAND_FAILED)) {
                dismissLoading();
                finish();
            }
        }

        @Override
        public void onResponse(XmlResponse response) {
            final XmlResponse responseCopy = response;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (responseCopy instanceof ValueHolder) {
                        // The model stays "" when the reply text is empty, which the checks below
                        // then reject.
                        DeviceInfo info = new DeviceInfo("", "");
                        ValueHolder valueHolder = (ValueHolder) responseCopy;

                        if (!TextUtils.isEmpty(valueHolder.getText())) {
                            info.setModel(valueHolder.getText());
                        }

                        // Routing is by which map holds currentStatKey, and the first match in
                        // this chain wins. No key appears in two maps, so each key has exactly one
                        // route.
                        if (systemInfoKeys.containsKey(currentStatKey)) {
                            info.setSerialNumber(systemInfoKeys.get(currentStatKey));
                            // Single-value rows are dropped when the value is empty or contains
                            // "null", so a reply of "null" adds nothing.
                            if (!TextUtils.isEmpty(info.getModel()) && !info.getModel().contains("null")) {
                                systemInfoItems.add(info);
                            }
                        } else if (flashMemoryKeys.containsKey(currentStatKey)) {
                            // Only the text before the first "home" is parsed, so the regex cannot
                            // match fields from a later section.
                            String[] parts = valueHolder.getText().split("home");
                            parseFlashMemory(parts[0]);
                        } else if (ramMemoryKeys.containsKey(currentStatKey)) {
                            parseRamMemory(valueHolder.getText());
                        } else if (printheadKeys.containsKey(currentStatKey)) {
                            // Split into lines here, but parseKeyValueLines reads only the first.
                            String[] parts = valueHolder.getText().split("\\r?\\n");
                            parseKeyValueLines(parts, printheadKeys, printheadItems, "");
                        } else if (printheadFaultKeys.containsKey(currentStatKey)) {
                            info.setSerialNumber(printheadFaultKeys.get(currentStatKey));
                            if (!TextUtils.isEmpty(info.getModel()) && !info.getModel().contains("null")) {
                                printheadItems.add(info);
                            }
                        } else if (printheadsUsedKeys.containsKey(currentStatKey)) {
                            parsePrintheadInfo(valueHolder.getText());
                        } else if (mediaRibbonKeys.containsKey(currentStatKey)) {
                            info.setSerialNumber(mediaRibbonKeys.get(currentStatKey));
                            if (!TextUtils.isEmpty(info.getModel()) && !info.getModel().contains("null")) {
                                mediaRibbonItems.add(info);
                            }
                        } else if (hardwareOptionKeys.containsKey(currentStatKey)) {
                            // The I/O Devices key has an empty label and a multi-field reply, so
                            // it goes to parseIoDevice. The RFID keys are kept as single values.
                            if (!currentStatKey.equals("Hardware Options,I/O Devices")) {
                                info.setSerialNumber(hardwareOptionKeys.get(currentStatKey));
                                if (!TextUtils.isEmpty(info.getModel()) && !info.getModel().contains("null")) {
                                    hardwareOptionItems.add(info);
                                }
                            } else {
                                parseIoDevice(valueHolder.getText());
                            }
                        } else if (networkKeys.containsKey(currentStatKey)) {
                            info.setSerialNumber(networkKeys.get(currentStatKey));
                            if (!TextUtils.isEmpty(info.getModel()) && !info.getModel().contains("null")) {
                                networkItems.add(info);
                            }
                        } else if (printStatKeys.containsKey(currentStatKey)) {
                            info.setSerialNumber(printStatKeys.get(currentStatKey));
                            if (!TextUtils.isEmpty(info.getModel()) && !info.getModel().contains("null")) {
                                printStatItems.add(info);
                            }
                        }
                        // The next key is sent only after this reply is stored, keeping one query
                        // in flight and currentStatKey valid.
                        processNextQuery();
                    }
                }
            });
        }
    };
}

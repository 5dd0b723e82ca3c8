package template;

import android.content.Context;
import android.util.Log;

import com.honeywell.printset.connection.ConnectionManager;
import com.honeywell.printset.connection.HcdProtocolManager;
import com.honeywell.printset.connection.XmlResponseType;
import com.xml.model.request.SystemInfoRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Label templates for printing: plain-text printer scripts in which each field to fill in is
 * written as {@code <<Field name>>} and the number of copies as {@code <<COPIES>>}.
 * <p>
 * The built-in templates ship with the app as assets {@code templates/<key>.prn}, where the keys
 * are those of R.array.in_print. Templates the customer uploads are the files in the
 * {@code templates} folder of the app's external files directory; each is keyed by its file name
 * without the extension. The loaded templates are shared by all instances, so a screen opened
 * later finds them loaded.
 * <p>
 * A label is printed by opening a template, setting the field values and selecting it with the
 * number of copies, which sends the filled script raw through ConnectionManager.
 */
public class TemplateStore {

    private static final String TAG = "TemplateStore";
    private static final String ASSET_DIR = "templates";
    private static final String CUSTOM_DIR = "templates";
    private static final String COPIES_FIELD = "COPIES";
    private static final Pattern FIELD_PATTERN = Pattern.compile("<<([^<>]+)>>");

    /**
     * Key to script text, built-in templates first. Guarded by the class lock.
     */
    private static final Map<String, String> templates = new LinkedHashMap<>();
    private static final List<String> customKeys = new ArrayList<>();
    private static boolean loaded;

    private final Context context;
    private String script;
    private final List<String> fieldNames = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

    public TemplateStore(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public boolean isLoaded() {
        synchronized (TemplateStore.class) {
            return loaded;
        }
    }

    /**
     * Reads the built-in and the uploaded templates. A custom template with the key of a built-in
     * one replaces it.
     */
    public void load() {
        Map<String, String> found = new LinkedHashMap<>();
        List<String> custom = new ArrayList<>();
        try {
            String[] names = context.getAssets().list(ASSET_DIR);
            if (names != null) {
                Arrays.sort(names);
                for (String name : names) {
                    try (InputStream in = context.getAssets().open(ASSET_DIR + "/" + name)) {
                        found.put(stripExtension(name), readText(in));
                    }
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "load: built-in templates", e);
        }
        File[] files = getCustomDir().listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (!file.isFile()) continue;
                try (InputStream in = new FileInputStream(file)) {
                    String key = stripExtension(file.getName());
                    found.put(key, readText(in));
                    custom.add(key);
                } catch (IOException e) {
                    Log.e(TAG, "load: " + file, e);
                }
            }
        }
        synchronized (TemplateStore.class) {
            templates.clear();
            templates.putAll(found);
            customKeys.clear();
            customKeys.addAll(custom);
            loaded = true;
        }
    }

    /**
     * Forgets the loaded templates and this store's open template, then reads them again, so
     * templates uploaded since the last load are found. It also asks the connected printer for its
     * system info, whose command language tells whether the templates can print on it; the reply
     * reaches the connection's listeners.
     */
    public void refresh() {
        synchronized (TemplateStore.class) {
            templates.clear();
            customKeys.clear();
            loaded = false;
        }
        script = null;
        fieldNames.clear();
        values.clear();
        load();
        HcdProtocolManager.getInstance(context).sendXmlRequest(new SystemInfoRequest(), XmlResponseType.SYSTEM_INFO);
    }

    /**
     * The keys of the uploaded templates, in file-name order. Empty when none is uploaded.
     */
    public List<String> getTemplates() {
        synchronized (TemplateStore.class) {
            return new ArrayList<>(customKeys);
        }
    }

    /**
     * Makes the template with this key the current one and reads its field names. An unknown key
     * leaves no template open and no fields.
     */
    public void open(String key) {
        synchronized (TemplateStore.class) {
            script = key == null ? null : templates.get(key);
        }
        fieldNames.clear();
        values.clear();
        if (script == null) {
            Log.e(TAG, "open: no template " + key);
            return;
        }
        Matcher matcher = FIELD_PATTERN.matcher(script);
        while (matcher.find()) {
            String name = matcher.group(1);
            if (!COPIES_FIELD.equals(name) && !fieldNames.contains(name)) {
                fieldNames.add(name);
            }
        }
    }

    /**
     * The fields of the open template in the order they first appear in it.
     */
    public List<String> getFieldNames() {
        return new ArrayList<>(fieldNames);
    }

    /**
     * Values for the fields of the open template, by position in getFieldNames.
     */
    public void setTemplateData(List values) {
        this.values.clear();
        for (Object value : values) {
            this.values.add(value == null ? "" : value.toString());
        }
    }

    /**
     * Fills the open template with the data and the number of copies and sends it to the printer.
     * Returns false when no template is open or the template has no place for the number of
     * copies. Fields without a value print empty.
     */
    public boolean selectTemplate(int quantity) {
        if (script == null || !script.contains("<<" + COPIES_FIELD + ">>")) {
            return false;
        }
        Matcher matcher = FIELD_PATTERN.matcher(script);
        StringBuffer job = new StringBuffer();
        while (matcher.find()) {
            String name = matcher.group(1);
            String value;
            if (COPIES_FIELD.equals(name)) {
                value = String.valueOf(quantity);
            } else {
                int index = fieldNames.indexOf(name);
                value = index < values.size() ? values.get(index) : "";
            }
            matcher.appendReplacement(job, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(job);
        ConnectionManager.getInstance(context).send(job.toString().getBytes(StandardCharsets.UTF_8));
        return true;
    }

    private File getCustomDir() {
        return new File(context.getExternalFilesDir(null), CUSTOM_DIR);
    }

    private static String stripExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Reads the whole stream as UTF-8 and ends every line with CRLF, as the printer expects.
     */
    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        String text = new String(out.toByteArray(), StandardCharsets.UTF_8);
        return text.replace("\r\n", "\n").replace("\n", "\r\n");
    }
}

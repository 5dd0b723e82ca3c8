/*
 * Recursively finds files whose names contain a match for a simple wildcard pattern. search turns
 * the glob into a regular expression, findByPattern compiles it once and owns the result list, and
 * collectMatches walks the tree depth-first, adding matches in listing order.
 */
package app.system;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileSearcher {

    public List<File> search(File directory, String glob) {
        // An empty glob returns an empty list without touching the file system.
        if (glob.isEmpty()) {
            return new ArrayList<>();
        }
        // Each "*" becomes the lazy regex ".*?", so "log*" becomes "log.*?".
        String pattern = glob.replace("*", ".*?");
        return findByPattern(directory, pattern);
    }

    private List<File> findByPattern(File root, String regex) {
        Pattern pattern = Pattern.compile(regex);
        List<File> result = new ArrayList<>();
        collectMatches(root, pattern, result);
        return result;
    }

    private void collectMatches(File directory, Pattern pattern, List<File> result) {
        File[] entries = directory.listFiles();
        // listFiles returns null when the path is not a readable directory, which ends this branch
        // quietly.
        if (entries == null) {
            return;
        }
        for (File entry : entries) {
            if (entry.isDirectory()) {
                // Skip folders marked with .nomedia and hidden folders
                boolean skipNoMedia = new File(entry, ".nomedia").exists();
                String dn = entry.getName();
                if (!skipNoMedia && !dn.startsWith(".")) {
                    collectMatches(entry, pattern, result);
                }
            } else {
                entry.getAbsolutePath();
                Matcher matcher = pattern.matcher(entry.getName());
                // find() accepts a match anywhere in the name, so "log.*?" accepts both "log1.txt"
                // and "old_log".
                if (matcher.find()) {
                    result.add(entry);
                }
            }
        }
    }
}

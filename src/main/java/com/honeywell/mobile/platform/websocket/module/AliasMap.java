/*
 * Maps short alias prefixes to longer target strings in both directions. A name such as "p:item"
 * can be expanded to its target plus suffix, and a full name can be shortened back to alias form.
 * aliases maps alias to target and reverseAliases maps target to alias, and addAlias and
 * removeAlias update both.
 */
package com.honeywell.mobile.platform.websocket.module;

import java.util.HashMap;

public class AliasMap {
    private final HashMap<String, String> aliases = new HashMap<>();
    private final HashMap<String, String> reverseAliases = new HashMap<>();

    public void clear() {
        aliases.clear();
        reverseAliases.clear();
    }

    public String getAliasTarget(String alias) {
        return aliases.get(alias);
    }

    public String removeAlias(String alias) {
        if (aliases.containsKey(alias)) {
            String target = aliases.get(alias);
            aliases.remove(alias);
            reverseAliases.remove(target);
            return target;
        }
        return null;
    }

    /**
     * Splits at the first colon only; with "p" mapped to "ns/", "p:item" gives "ns/item", while a
     * name with no colon, a leading colon or an unknown alias gives null.
     */
    public String expandAlias(String cname) {
        int colon = cname.indexOf(':');
        if (colon > 0) {
            String alias = cname.substring(0,colon);
            if (aliases.containsKey(alias)) {
                String target = aliases.get(alias);
                return target +cname.substring(colon+1);
            }
        }
        return null;
    }
    public String resolve(String cname) {
        String alias = expandAlias(cname);
        if(alias != null) {
            return alias;
        }

        return cname;
    }

    public void addAlias(String alias, String target) {
        String oldTarget = aliases.put(alias, target);
        // The old target's reverse entry is dropped only if it still points to this alias; when
        // two aliases share a target, the later one wins in reverseAliases.
        if (oldTarget != null && alias.equals(reverseAliases.get(oldTarget))) {
            reverseAliases.remove(oldTarget);
        }
        reverseAliases.put(target, alias);
    }

    public String compactName(String cname) {
        String bestMatch = cname;
        // Tries the longest prefix first: with "ns/" reversed to "p", "ns/item" checks "ns/item",
        // "ns/ite", and so on down to "ns/", then returns "p:item"; with no match the name comes
        // back unchanged.
        for (int parts = cname.length(); parts > 0; parts--) {
            String match  = cname.substring(0,parts);
            String alias  = reverseAliases.get(match);
            if (alias != null) {
                return alias+':'+cname.substring(parts);
            }
        }
        return bestMatch;
    }
}

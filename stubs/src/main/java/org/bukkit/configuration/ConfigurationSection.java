// Stand-in for the Paper API (no registry serves it): values under dotted paths in nested maps.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    protected final Map<String, Object> root = new LinkedHashMap<>();

    /**
     * Sections come back as plain Maps and an empty path gives null here, whereas Bukkit returns a
     * ConfigurationSection, and the section itself for an empty path.
     */
    public Object get(String path) {
        Object node = root;
        for (String part : path.split("\\.")) {
            if (!(node instanceof Map<?, ?> map)) return null;
            node = map.get(part);
        }
        return node;
    }

    /** A null value removes the path. */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] parts = path.split("\\.");
        Map<String, Object> map = root;
        for (int i = 0; i < parts.length - 1; i++) {
            if (!(map.get(parts[i]) instanceof Map)) map.put(parts[i], new LinkedHashMap<String, Object>());
            map = (Map<String, Object>) map.get(parts[i]);
        }
        String last = parts[parts.length - 1];
        if (value == null) map.remove(last); else map.put(last, value);
    }

    public boolean contains(String path) { return get(path) != null; }
    public boolean isConfigurationSection(String path) { return get(path) instanceof Map; }

    /** Deep: every nested path, sections included. */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        collectKeys(root, "", deep, keys);
        return keys;
    }

    private static void collectKeys(Map<?, ?> map, String prefix, boolean deep, Set<String> keys) {
        map.forEach((k, v) -> {
            keys.add(prefix + k);
            if (deep && v instanceof Map<?, ?> child) collectKeys(child, prefix + k + ".", true, keys);
        });
    }

    public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }
    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }

    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    public List<Map<?, ?>> getMapList(String path) {
        List<Map<?, ?>> maps = new ArrayList<>();
        if (get(path) instanceof List<?> list) {
            for (Object o : list) if (o instanceof Map<?, ?> m) maps.add(m);
        }
        return maps;
    }
}

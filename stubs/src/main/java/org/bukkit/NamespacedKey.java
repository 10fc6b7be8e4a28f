// Stand-in for the Paper API (no registry serves it): a plugin-scoped key.
package org.bukkit;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey {
    private final String text;

    public NamespacedKey(Plugin plugin, String key) {
        this.text = plugin.getName().toLowerCase() + ":" + key;
    }

    @Override public boolean equals(Object o) { return o instanceof NamespacedKey k && k.text.equals(text); }
    @Override public int hashCode() { return text.hashCode(); }
    @Override public String toString() { return text; }
}

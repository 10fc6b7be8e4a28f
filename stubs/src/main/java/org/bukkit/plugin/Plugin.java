// Stand-in for the Paper API (no registry serves it): an installed plugin.
package org.bukkit.plugin;

public interface Plugin {
    String getName();
}

// Stand-in for the Paper API (no registry serves it): a configuration kept in a file.
package org.bukkit.configuration.file;

import org.bukkit.configuration.ConfigurationSection;

public class FileConfiguration extends ConfigurationSection {
}

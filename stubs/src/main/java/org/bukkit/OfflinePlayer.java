// Stand-in for the Paper API (no registry serves it): what Vault's Economy takes.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    UUID getUniqueId();
}

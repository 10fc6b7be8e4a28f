// Stand-in for the Paper API (no registry serves it): whoever runs a command.
package org.bukkit.command;

import net.kyori.adventure.text.Component;

public interface CommandSender {
    void sendMessage(String message);
    void sendMessage(Component message);
    boolean hasPermission(String permission);
}

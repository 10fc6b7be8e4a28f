// Stand-in for the Paper API (no registry serves it): a plugin's command with its executor.
package org.bukkit.command;

import java.util.List;

public class PluginCommand extends Command {
    private final String permission;
    private CommandExecutor executor;
    private TabCompleter tabCompleter;

    /** HOST: made from the plugin.yml entry. */
    public PluginCommand(String permission) { this.permission = permission; }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
    public void setTabCompleter(TabCompleter tabCompleter) { this.tabCompleter = tabCompleter; }

    /** HOST: runs the command as the server does, after the plugin.yml permission check. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        if (permission != null && !sender.hasPermission(permission)) {
            sender.sendMessage("I'm sorry, but you do not have permission to perform this command.");
            return true;
        }
        return executor.onCommand(sender, this, label, args);
    }

    /** HOST: what the tab completer offers for these arguments. */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return tabCompleter.onTabComplete(sender, this, alias, args);
    }
}

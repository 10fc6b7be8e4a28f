// Stand-in for the Paper API (no registry serves it): a command declared in plugin.yml.
package org.bukkit.command;

public class Command {
}

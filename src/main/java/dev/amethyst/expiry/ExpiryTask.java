/*
 * Scheduled runnable that reads the plugin config once per run and hands that same config to the
 * expiry manager twice. First it makes a per-player pass over every online player, then it makes
 * one scanAndRemoveExpired pass.
 */
package dev.amethyst.expiry;

import dev.amethyst.AmethystPlugin;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.scheduler.BukkitRunnable;

public class ExpiryTask extends BukkitRunnable {
	private final ExpiryManager manager;
	private final AmethystPlugin plugin;

	public ExpiryTask(ExpiryManager manager, AmethystPlugin plugin) {
		this.manager = manager;
		this.plugin = plugin;
	}

	@Override
	public void run() {
		FileConfiguration cfg = plugin.getConfig();
		Bukkit.getOnlinePlayers().forEach(p -> manager.runFor(p, cfg));
		manager.scanAndRemoveExpired(cfg);
	}
}

/*
 * Handles /amethyst. The give subcommand builds one or more tagged items from the item factories,
 * adds them to an online player's inventory and records each one in the expiry tracker without a
 * start time, so its lifetime only begins once markFirstUse stamps it. The reload subcommand
 * re-reads the config, merges missing defaults and rewrites timer lore for everyone online. Tab
 * completion offers the two subcommands, then matching online player names, then matching entries
 * of ITEM_NAMES.
 */
package dev.amethyst.command;

import dev.amethyst.AmethystPlugin;
import dev.amethyst.expiry.ExpiryManager;
import dev.amethyst.items.AmethystArmor;
import dev.amethyst.items.AmethystPickaxe;
import dev.amethyst.items.AmethystShovel;
import dev.amethyst.items.ItemRegistry;

import java.util.List;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public class AmethystCommand implements CommandExecutor, TabCompleter {

    /**
     * Shown in tab completion and in the unknown-item message, so it must stay in step with the
     * cases in resolveItems. "*" gives every item and "armor" gives the four armor pieces.
     */
    private static final List<String> ITEM_NAMES = List.of(
        "*", "rocket", "lava_bucket", "water_bucket", "axe", "pickaxe", "shovel",
        "helmet", "chestplate", "leggings", "boots", "armor", "hoe"
    );

    private final ExpiryManager expiryManager;
    private final AmethystPlugin plugin;

    public AmethystCommand(ExpiryManager expiryManager, AmethystPlugin plugin) {
        this.expiryManager = expiryManager;
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Every path returns true, so Bukkit never prints the plugin.yml usage text; this class
        // sends its own usage line instead.
        if (args.length == 0) {
            sender.sendMessage("Usage: /amethyst give <player> <item> | reload");
            return true;
        }
        // The subcommand is matched case-insensitively, so "GIVE" and "Reload" work too.
        switch (args[0].toLowerCase()) {
            case "give" -> handleGive(sender, args);
            case "reload" -> handleReload(sender);
            default -> sender.sendMessage("Usage: /amethyst give <player> <item> | reload");
        }
        return true;
    }


    private void handleGive(CommandSender sender, String[] args) {
        // args[0] is "give", so a player name and an item name are both still needed.
        if (args.length < 3) {
            sender.sendMessage("Usage: /amethyst give <player> <item>");
            return;
        }

        // Bukkit.getPlayer looks up online players only, so an offline name ends in the not-found
        // message.
        Player target = Bukkit.getPlayer(args[1]);
        if (target == null) {
            sender.sendMessage("Player not found: " + args[1]);
            return;
        }

        // Lowercased so "AXE" matches the lowercase case labels in resolveItems.
        String itemName = args[2].toLowerCase();
        List<ItemStack> items = resolveItems(itemName);
        // An empty list is how resolveItems signals an unrecognised name.
        if (items.isEmpty()) {
            sender.sendMessage("Unknown item: " + itemName + ". Valid: " + String.join(", ", ITEM_NAMES));
            return;
        }

        for (ItemStack item : items) {
            // The type tag set by the item factory becomes the expiry record key, so it has to
            // match the tag ExpiryManager later searches inventories for.
            String itemType = item.getItemMeta().getPersistentDataContainer()
                    .get(AmethystPlugin.KEY_ITEM_TYPE, PersistentDataType.STRING);
            // What does not fit is dropped at the player's feet, so no given item is lost.
            target.getInventory().addItem(item).values()
                    .forEach(left -> target.getWorld().dropItemNaturally(target.getLocation(), left));
            // One entry per stack with no used_at. Example: "armor" adds four entries, one per
            // piece type, each waiting for first use.
            expiryManager.register(target.getUniqueId(), itemType);
        }

        sender.sendMessage("Gave " + itemName + " to " + target.getName() + ".");
    }

    private void handleReload(CommandSender sender) {
        // reloadConfig picks up manual edits first. fillMissingDefaults then reads the file
        // directly and reloads again only if it added keys.
        plugin.reloadConfig();
        plugin.fillMissingDefaults();
        // Lore is refreshed after the reload so new expire_hours and colors.timer values show at
        // once instead of at the next 60-second refresh.
        for (Player p : Bukkit.getOnlinePlayers()) {
            expiryManager.updateLoreFor(p, plugin.getConfig());
        }
        sender.sendMessage(Component.text("Config reloaded.", NamedTextColor.GREEN));
    }

    /**
     * Each call builds fresh ItemStack instances, so repeated gives never share a stack. An
     * unknown name yields an empty list rather than null.
     */
    private List<ItemStack> resolveItems(String name) {
        return switch (name) {
            case "rocket"       -> List.of(ItemRegistry.createRocket());
            case "lava_bucket"  -> List.of(ItemRegistry.createLavaBucket());
            case "water_bucket" -> List.of(ItemRegistry.createWaterBucket());
            case "axe"          -> List.of(ItemRegistry.createAxe());
            case "pickaxe"      -> List.of(AmethystPickaxe.create());
            case "shovel"       -> List.of(AmethystShovel.create());
            case "helmet"       -> List.of(AmethystArmor.createHelmet());
            case "chestplate"   -> List.of(AmethystArmor.createChestplate());
            case "leggings"     -> List.of(AmethystArmor.createLeggings());
            case "boots"        -> List.of(AmethystArmor.createBoots());
            case "hoe"          -> List.of(ItemRegistry.createHoe());
            case "armor"        -> List.of(
                    AmethystArmor.createHelmet(),
                    AmethystArmor.createChestplate(),
                    AmethystArmor.createLeggings(),
                    AmethystArmor.createBoots()
            );
            // One of each of the eleven items, the same set the other cases cover individually.
            case "*" -> List.of(
                    ItemRegistry.createRocket(),
                    ItemRegistry.createLavaBucket(),
                    ItemRegistry.createWaterBucket(),
                    ItemRegistry.createAxe(),
                    AmethystPickaxe.create(),
                    AmethystShovel.create(),
                    AmethystArmor.createHelmet(),
                    AmethystArmor.createChestplate(),
                    AmethystArmor.createLeggings(),
                    AmethystArmor.createBoots(),
                    ItemRegistry.createHoe()
            );
            default -> List.of();
        };
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Both subcommands are offered while the first argument is being typed.
        if (args.length == 1) {
            return List.of("give", "reload");
        }
        if (args.length == 2 && "give".equalsIgnoreCase(args[0])) {
            // Player names are compared case-insensitively by lowercasing both sides; item names
            // are already lowercase, so only the typed prefix is lowercased for them.
            String prefix = args[1].toLowerCase();
            return Bukkit.getOnlinePlayers().stream()
                    .map(Player::getName)
                    .filter(n -> n.toLowerCase().startsWith(prefix))
                    .collect(Collectors.toList());
        }
        if (args.length == 3 && "give".equalsIgnoreCase(args[0])) {
            String prefix = args[2].toLowerCase();
            return ITEM_NAMES.stream()
                    .filter(n -> n.startsWith(prefix))
                    .collect(Collectors.toList());
        }
        return List.of();
    }
}

/*
 * Handles the "/amethyst give <player> <item>" command and its tab completion. onCommand checks
 * the arguments, finds the target among online players and turns the item name into freshly built
 * stacks through resolveItems. It then gives each stack to the player and registers that stack's
 * stored type with the expiry manager under the player's UUID. ITEM_NAMES feeds both the error
 * message and third-argument completion, so it has to match the switch cases in resolveItems.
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

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public class GiveCommand implements CommandExecutor, TabCompleter {

    /**
     * "*" and "armor" are group names that expand to several items, and this order is the order
     * shown in messages and suggestions.
     */
    private static final List<String> ITEM_NAMES = List.of(
            "*",
            "rocket", "lava_bucket", "water_bucket", "axe",
            "pickaxe", "shovel", "helmet", "chestplate", "leggings", "boots", "armor");

    private final ExpiryManager expiryManager;

    public GiveCommand(ExpiryManager expiryManager) {
        this.expiryManager = expiryManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Arguments past the third are ignored and "give" matches in any case; every branch
        // returns true, so Bukkit never prints the registered usage text itself.
        if (args.length < 3 || !"give".equalsIgnoreCase(args[0])) {
            sender.sendMessage("Usage: /amethyst give <player> <item>");
            return true;
        }

        // Only online players can be found here; an offline or unknown name gives null.
        Player target = Bukkit.getPlayer(args[1]);
        if (target == null) {
            sender.sendMessage("Player not found: " + args[1]);
            return true;
        }

        // Lowercasing lets any casing hit the switch, for example "Armor" becomes "armor" and
        // yields four pieces.
        String itemName = args[2].toLowerCase();
        List<ItemStack> items = resolveItems(itemName);
        if (items.isEmpty()) {
            sender.sendMessage("Unknown item: " + itemName + ". Valid: " + String.join(", ", ITEM_NAMES));
            return true;
        }

        for (ItemStack item : items) {
            // The type tag stored in the item's persistent data is what the expiry manager tracks,
            // with one register call per stack, so "armor" registers four types.
            String type = item.getItemMeta().getPersistentDataContainer()
                    .get(AmethystPlugin.KEY_ITEM_TYPE, PersistentDataType.STRING);
            // addItem returns what did not fit, which is dropped at the player's feet, so with a
            // full inventory the registered item still exists.
            target.getInventory().addItem(item).values()
                    .forEach(left -> target.getWorld().dropItemNaturally(target.getLocation(), left));
            expiryManager.register(target.getUniqueId(), type);
        }

        sender.sendMessage("Gave " + itemName + " to " + target.getName() + ".");
        return true;
    }

    /**
     * Builds a new list on every call, so each give creates fresh stacks; an unknown name yields
     * an empty list, which onCommand reports as an error.
     */
    private List<ItemStack> resolveItems(String name) {
        return switch (name) {
            case "rocket"     -> List.of(ItemRegistry.createRocket());
            case "lava_bucket" -> List.of(ItemRegistry.createLavaBucket());
            case "water_bucket" -> List.of(ItemRegistry.createWaterBucket());
            case "axe"        -> List.of(ItemRegistry.createAxe());
            case "pickaxe"    -> List.of(AmethystPickaxe.create());
            case "shovel"     -> List.of(AmethystShovel.create());
            case "helmet"     -> List.of(AmethystArmor.createHelmet());
            case "chestplate" -> List.of(AmethystArmor.createChestplate());
            case "leggings"   -> List.of(AmethystArmor.createLeggings());
            case "boots"      -> List.of(AmethystArmor.createBoots());
            case "armor"      -> List.of(
                    AmethystArmor.createHelmet(), AmethystArmor.createChestplate(),
                    AmethystArmor.createLeggings(), AmethystArmor.createBoots());
            case "*"          -> List.of(
                    ItemRegistry.createRocket(), ItemRegistry.createLavaBucket(),
                    ItemRegistry.createWaterBucket(), ItemRegistry.createAxe(),
                    AmethystPickaxe.create(), AmethystShovel.create(),
                    AmethystArmor.createHelmet(), AmethystArmor.createChestplate(),
                    AmethystArmor.createLeggings(), AmethystArmor.createBoots());
            default            -> List.of();
        };
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // args includes the word being typed, so a length of 1 means the subcommand is being
        // completed.
        if (args.length == 1) {
            return List.of("give");
        }
        if (args.length == 2) {
            String prefix = args[1].toLowerCase();
            // Online player names are matched case-insensitively against the partial second
            // argument.
            return Bukkit.getOnlinePlayers().stream()
                    .map(Player::getName)
                    .filter(n -> n.toLowerCase().startsWith(prefix))
                    .collect(Collectors.toList());
        }
        if (args.length == 3) {
            String prefix = args[2].toLowerCase();
            // ITEM_NAMES is already lower case, so only the prefix needs lowering; an empty prefix
            // lists every name.
            return ITEM_NAMES.stream()
                    .filter(n -> n.startsWith(prefix))
                    .collect(Collectors.toList());
        }
        // Past the third argument no suggestions are offered.
        return List.of();
    }
}

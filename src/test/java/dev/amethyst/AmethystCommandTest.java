/*
 * Drives /amethyst through the console and through a player's tab completion. It checks what give
 * hands out and records, how bad input is refused, how reload repairs and re-applies config.yml,
 * and what completions are offered. Each test starts from the harness's fresh server with Steve
 * online and an empty data file.
 */
package dev.amethyst;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class AmethystCommandTest extends PluginHarness {
    /**
     * Item types in the order give * puts them into the inventory; the first test compares carried
     * tags against this list exactly, so its order matters.
     */
    private static final List<String> TYPES = List.of("rocket", "lava_bucket", "water_bucket", "axe", "pickaxe",
            "shovel", "helmet", "chestplate", "leggings", "boots", "hoe");

    /**
     * Tags of the non-null inventory stacks in slot order; a stack without a tag maps to null.
     */
    private List<String> carriedTags() {
        return Arrays.stream(player.getInventory().getContents()).filter(Objects::nonNull).map(PluginHarness::tag).toList();
    }

    @Test
    void giveHandsOutEveryItemNameTaggedNamedWithLoreAndRecordedWithoutStart() {
        console("amethyst give Steve *");
        assertEquals(TYPES, carriedTags());
        console("amethyst give Steve ARMOR");
        // The * run filled slots 0 to 10, so the armour set lands in slots 11 to 14, helmet first.
        assertEquals(List.of("helmet", "chestplate", "leggings", "boots"), carriedTags().subList(11, 15));
        for (String type : TYPES) {
            ItemStack item = give(type);
            assertEquals(type, tag(item));
            assertTrue(plain(item.getItemMeta().displayName()).startsWith("Amethyst "));
            assertEquals("Timer: starts on first use", timerLine(item));
        }

        // 11 items from *, 4 from armor and 11 from the loop make 26 data entries, none with a
        // start time since nothing was used.
        assertEquals(26, entries().size());
        assertTrue(entries().stream().noneMatch(e -> e.containsKey("used_at")));
        // The loop ends on hoe, so the console's last reply names it.
        assertEquals("Gave hoe to Steve.", server.console.messages.get(server.console.messages.size() - 1));
    }

    @Test
    void giveRefusesMissingArgumentsAnUnknownPlayerAndAnUnknownItem() {
        console("amethyst");
        console("amethyst give Steve");
        console("amethyst give Alex axe");
        console("amethyst give Steve sword");

        assertEquals(List.of("Usage: /amethyst give <player> <item> | reload", "Usage: /amethyst give <player> <item>",
                "Player not found: Alex", "Unknown item: sword. Valid: *, rocket, lava_bucket, water_bucket, axe, "
                        + "pickaxe, shovel, helmet, chestplate, leggings, boots, armor, hoe"), server.console.messages);
        // No refused command leaves an item or an entry behind.
        assertEquals(List.of(), carriedTags());
        assertEquals(List.of(), entries());
    }

    @Test
    void reloadRereadsTheConfigRestoresMissingKeysAndRewritesTimerLore() throws Exception {
        stamp(give("axe"), System.currentTimeMillis());
        YamlConfiguration config = YamlConfiguration.loadConfiguration(dataFile("config.yml"));
        config.set("colors.timer", "red");
        // Removing hoe_radius lets the reload show that a missing key is written back, here with
        // 1.
        config.set("hoe_radius", null);
        config.set("expire_hours.axe", -1);
        config.save(dataFile("config.yml"));

        console("amethyst reload");

        // Index 0 holds the reply to give, so the reload answer is the second message.
        assertEquals("Config reloaded.", server.console.messages.get(1));
        assertEquals(1, YamlConfiguration.loadConfiguration(dataFile("config.yml")).getInt("hoe_radius", 0));
        assertEquals("Timer: permanent", timerLine(slot(0)));
        assertEquals(NamedTextColor.RED, slot(0).getItemMeta().lore().get(1).color());
    }

    @Test
    void tabCompletesSubcommandsOnlinePlayersAndItemNamesByPrefix() {
        server.addPlayer("Alex");
        PluginCommand command = plugin.getCommand("amethyst");

        assertEquals(List.of("give", "reload"), command.tabComplete(player, "amethyst", new String[]{""}));
        // Prefixes match regardless of case: st finds Steve and H finds helmet and hoe, while
        // Alex, added above, is left out.
        assertEquals(List.of("Steve"), command.tabComplete(player, "amethyst", new String[]{"give", "st"}));
        assertEquals(List.of("helmet", "hoe"), command.tabComplete(player, "amethyst", new String[]{"give", "Steve", "H"}));
        // Nothing follows reload, so its next argument completes to an empty list.
        assertEquals(List.of(), command.tabComplete(player, "amethyst", new String[]{"reload", ""}));
    }
}

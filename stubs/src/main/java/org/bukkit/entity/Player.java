// Stand-in for the Paper API (no registry serves it): an online player with an inventory, an ender
// chest, potion effects and permissions, who keeps what the server sent and played to them.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player extends HumanEntity implements CommandSender, OfflinePlayer {
    private final String name;
    private final UUID uniqueId;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Inventory enderChest = new Inventory(null, 27);
    private final Map<PotionEffectType, PotionEffect> effects = new HashMap<>();
    private Inventory openInventory;

    /** HOST: chat lines sent to the player, as plain text, and sounds played to them. */
    public final List<String> messages = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();
    /** HOST: permissions taken from this player; every other one is granted. */
    public final Set<String> revokedPermissions = new HashSet<>();

    /** HOST: an offline-mode player, whose id follows from the name. */
    public Player(String name) {
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() { return name; }
    public UUID getUniqueId() { return uniqueId; }
    public PlayerInventory getInventory() { return inventory; }
    public Inventory getEnderChest() { return enderChest; }
    public boolean isOnline() { return true; }
    public void updateInventory() {}
    public Location getLocation() { return new Location(); }
    /** Every player of this stand-in stands in the server's first world. */
    public World getWorld() { return Bukkit.getWorlds().get(0); }

    public void sendMessage(String message) { messages.add(message); }
    public void sendMessage(Component message) { messages.add(PlainTextComponentSerializer.plainText().serialize(message)); }
    public boolean hasPermission(String permission) { return !revokedPermissions.contains(permission); }

    public void openInventory(Inventory inventory) { openInventory = inventory; }
    public void closeInventory() { openInventory = null; }
    /** HOST: the window the player has open, or null. */
    public Inventory getOpenInventory() { return openInventory; }

    public void playSound(Location location, Sound sound, float volume, float pitch) { sounds.add(sound); }

    /** Wears the item in the hand by the amount. */
    public ItemStack damageItemStack(EquipmentSlot slot, int amount) {
        ItemStack item = slot == EquipmentSlot.OFF_HAND ? inventory.getItemInOffHand() : inventory.getItemInMainHand();
        ItemMeta meta = item.getItemMeta();
        meta.setDamage(meta.getDamage() + amount);
        item.setItemMeta(meta);
        return item;
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }
    public boolean hasPotionEffect(PotionEffectType type) { return effects.containsKey(type); }
    public PotionEffect getPotionEffect(PotionEffectType type) { return effects.get(type); }
}

// Stand-in for the Paper API (no registry serves it): a world of blocks (type and crop age per
// position), dropped items, and one loaded chunk that holds every container.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
    private final Map<String, Material> types = new HashMap<>();
    private final Map<String, Integer> ages = new HashMap<>();
    private final List<Item> items = new ArrayList<>();
    private final Chunk chunk = new Chunk();

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

    public <T> Collection<T> getEntitiesByClass(Class<T> type) {
        return items.stream().filter(type::isInstance).map(type::cast).toList();
    }

    public Chunk[] getLoadedChunks() { return new Chunk[]{chunk}; }

    public Item dropItemNaturally(Location location, ItemStack stack) { return dropItem(stack); }

    /** Every world of this stand-in is an overworld. */
    public boolean isUltraWarm() { return false; }

    /** HOST: drops a stack on the ground as an Item entity. */
    public Item dropItem(ItemStack stack) {
        Item item = new Item(stack, items);
        items.add(item);
        return item;
    }

    /** HOST: block storage behind Block. */
    public Material typeAt(int x, int y, int z) { return types.getOrDefault(x + "," + y + "," + z, Material.AIR); }
    public int ageAt(int x, int y, int z) { return ages.getOrDefault(x + "," + y + "," + z, 0); }
    public void setAt(int x, int y, int z, Material type, int age) {
        types.put(x + "," + y + "," + z, type);
        ages.put(x + "," + y + "," + z, age);
    }
}

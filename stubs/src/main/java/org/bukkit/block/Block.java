// Stand-in for the Paper API (no registry serves it): a position in a World, equal by position.
package org.bukkit.block;

import java.util.Objects;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;

public class Block {
    private static final Set<Material> AGEABLE = Set.of(
            Material.WHEAT, Material.CARROTS, Material.POTATOES, Material.BEETROOTS, Material.NETHER_WART);

    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() { return world.typeAt(x, y, z); }
    public void setType(Material type) { world.setAt(x, y, z, type, 0); }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public World getWorld() { return world; }

    public Block getRelative(BlockFace face) { return getRelative(face.dx, face.dy, face.dz); }
    public Block getRelative(int dx, int dy, int dz) { return new Block(world, x + dx, y + dy, z + dz); }

    /** A copy: crops give an Ageable (wheat, carrots and potatoes grow to 7, the others to 3). */
    public BlockData getBlockData() {
        Material type = getType();
        if (!AGEABLE.contains(type)) return new BlockData();
        int max = type == Material.BEETROOTS || type == Material.NETHER_WART ? 3 : 7;
        return new Ageable(world.ageAt(x, y, z), max);
    }

    public void setBlockData(BlockData data) {
        world.setAt(x, y, z, getType(), data instanceof Ageable a ? a.getAge() : 0);
    }

    /** True unless the block needs another kind of tool to drop. */
    public boolean isPreferredTool(ItemStack tool) { return getType().dropsWith(tool.getType()); }

    /** Sets air and drops the block as an item. */
    public boolean breakNaturally(ItemStack tool) {
        Material type = getType();
        if (type.isAir()) return false;
        setType(Material.AIR);
        world.dropItem(new ItemStack(type));
        return true;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Block b && b.world == world && b.x == x && b.y == y && b.z == z;
    }

    @Override
    public int hashCode() { return Objects.hash(x, y, z); }
}

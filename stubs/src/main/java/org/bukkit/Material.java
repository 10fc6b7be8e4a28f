// Stand-in for the Paper API (no registry serves it): the materials this plugin names, plus a few
// blocks to build worlds from. A hardness argument marks a solid block; bedrock's is below 0. A tool
// argument marks a block that needs that kind of tool (a suffix of the tool's name) to drop.
package org.bukkit;

public enum Material {
    AIR, STONE(1.5f, "_PICKAXE"), BEDROCK(-1f), DIRT(0.5f), GRASS_BLOCK(0.6f), FARMLAND(0.6f), SOUL_SAND(0.5f),
    OAK_LOG(2f), OAK_LEAVES(0.2f), WHEAT, CARROTS, POTATOES, BEETROOTS, NETHER_WART, LAVA, WATER,
    NETHERITE_HELMET, NETHERITE_CHESTPLATE, NETHERITE_LEGGINGS, NETHERITE_BOOTS,
    NETHERITE_PICKAXE, NETHERITE_SHOVEL, NETHERITE_AXE, NETHERITE_HOE,
    FIREWORK_ROCKET, LAVA_BUCKET, WATER_BUCKET,
    PURPLE_STAINED_GLASS_PANE, GRAY_STAINED_GLASS_PANE, LIME_CONCRETE(1.8f, "_PICKAXE"), RED_CONCRETE(1.8f, "_PICKAXE");

    private final float hardness;
    private final boolean solid;
    private final String tool;

    Material() { this(0, false, null); }
    Material(float hardness) { this(hardness, true, null); }
    Material(float hardness, String tool) { this(hardness, true, tool); }
    Material(float hardness, boolean solid, String tool) {
        this.hardness = hardness;
        this.solid = solid;
        this.tool = tool;
    }

    public boolean isAir() { return this == AIR; }
    public boolean isSolid() { return solid; }
    public float getHardness() { return hardness; }
    /** HOST: whether this block drops when broken with the given kind of item. */
    public boolean dropsWith(Material item) { return tool == null || item.name().endsWith(tool); }
}

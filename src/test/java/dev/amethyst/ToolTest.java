/*
 * Exercises each tool through the events it reacts to on a test world: the rocket returning to its
 * slot, buckets placing fluid, and the axe felling trees. The pickaxe and shovel break a square
 * across the face last clicked, the hoe harvests and tills, and the full armour set grants
 * effects. Area tools are primed with a left-click on a face and then triggered by a break event.
 * The expected sets and drop counts exclude the block the break event names.
 */
package dev.amethyst;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.destroystokyo.paper.event.player.PlayerArmorChangeEvent;
import com.destroystokyo.paper.event.player.PlayerElytraBoostEvent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Ageable;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.EquipmentSlotGroup;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class ToolTest extends PluginHarness {

    private Block block(int x, int y, int z) { return world.getBlockAt(x, y, z); }

    private void set(Material type, int x, int y, int z) { block(x, y, z).setType(type); }

    /**
     * Places a crop on row y = 64 with the given growth age.
     */
    private void crop(Material type, int age, int x, int z) {
        set(type, x, 64, z);
        block(x, 64, z).setBlockData(new Ageable(age, 0));
    }

    private int age(int x, int z) { return ((Ageable) block(x, 64, z).getBlockData()).getAge(); }

    private PlayerInteractEvent click(Action action, ItemStack item, Block block, BlockFace face) {
        return fire(new PlayerInteractEvent(player, action, item, block, face, EquipmentSlot.HAND));
    }

    /**
     * Counts dropped item entities, used as the number of blocks a tool broke.
     */
    private int dropped() { return world.getEntitiesByClass(Item.class).size(); }

    @Test
    void rocketIsBackInItsSlotATickAfterUseOrBoostAndItsTimerStarts() {
        ItemStack rocket = give("rocket");
        tick(1); // the timers' first run, so the expiry pass does not fall in the tick the rocket is away

        click(Action.RIGHT_CLICK_AIR, rocket, null, null);
        // Clearing the slot after the use lets the next tick show the rocket put back.
        player.getInventory().setItem(0, null);
        tick(1);
        assertEquals("rocket", tag(slot(0)));
        assertNotNull(usedAt(slot(0)));
        // The data entry also gains its start time.
        assertTrue(entries().get(0).containsKey("used_at"));

        fire(new PlayerElytraBoostEvent(player, slot(0), EquipmentSlot.HAND));
        player.getInventory().setItem(0, null);
        tick(1);
        assertEquals("rocket", tag(slot(0)));

        player.getInventory().setItem(40, slot(0));
        player.getInventory().setItem(0, null);
        give("axe");
        // With the rocket in the off hand (slot 40) and an axe given into the emptied slot 0, the
        // boost puts the rocket back in the off hand and leaves the axe in slot 0.
        fire(new PlayerElytraBoostEvent(player, player.getInventory().getItemInOffHand(), EquipmentSlot.OFF_HAND));
        player.getInventory().setItem(40, null);
        tick(1);
        assertEquals("axe", tag(slot(0)));
        assertEquals("rocket", tag(player.getInventory().getItemInOffHand()));
    }

    @Test
    void bucketPlacesItsFluidKeepsTheBucketAndPlacesNothingAgainstASolidBlock() {
        give("lava_bucket");
        set(Material.STONE, 0, 64, 0);
        set(Material.STONE, 1, 64, 0);

        // Clicking the top face of the stone places lava in the block above, and the event is
        // cancelled so the bucket stays.
        PlayerBucketEmptyEvent placed = fire(new PlayerBucketEmptyEvent(player, block(0, 64, 0), BlockFace.UP, EquipmentSlot.HAND));
        // The east face points at the stone at x = 1, so nothing is placed.
        fire(new PlayerBucketEmptyEvent(player, block(0, 64, 0), BlockFace.EAST, EquipmentSlot.HAND));

        assertTrue(placed.isCancelled());
        assertEquals(Material.LAVA, block(0, 65, 0).getType());
        assertEquals(Material.STONE, block(1, 64, 0).getType());
        assertEquals("lava_bucket", tag(slot(0)));
    }

    @Test
    void axeFellsEveryConnectedLogAndStartsItsTimer() {
        give("axe");
        // A four-log trunk, a log touching its top only diagonally, leaves above the trunk and a
        // separate log two blocks away.
        for (int y = 64; y <= 67; y++) set(Material.OAK_LOG, 0, y, 0);
        set(Material.OAK_LOG, 1, 68, 1);
        set(Material.OAK_LEAVES, 0, 68, 0);
        set(Material.OAK_LOG, 3, 64, 0);

        fire(new BlockBreakEvent(block(0, 64, 0), player));

        for (int y = 65; y <= 67; y++) assertEquals(Material.AIR, block(0, y, 0).getType());
        assertEquals(Material.AIR, block(1, 68, 1).getType());
        assertEquals(Material.OAK_LEAVES, block(0, 68, 0).getType());
        assertEquals(Material.OAK_LOG, block(3, 64, 0).getType());
        // Drops come from the three trunk logs above the origin and the diagonal log; the origin
        // is left to the event, and the leaves and the distant log stay.
        assertEquals(4, dropped());
        assertNotNull(usedAt(slot(0)));
    }

    /** Breaks the stone at the centre of a 3x3x3 stone cube and returns the offsets the tool broke. */
    private Set<List<Integer>> breakCubeCentre() {
        // Offsets are stored with y relative to 64, so they read as -1 to 1 like x and z; bedrock
        // at offset (1, 0, 1) shows which blocks a tool must skip.
        Set<List<Integer>> broken = new HashSet<>();
        for (int x = -1; x <= 1; x++) for (int y = 63; y <= 65; y++) for (int z = -1; z <= 1; z++) set(Material.STONE, x, y, z);
        set(Material.BEDROCK, 1, 64, 1);
        fire(new BlockBreakEvent(block(0, 64, 0), player));
        for (int x = -1; x <= 1; x++) for (int y = 63; y <= 65; y++) for (int z = -1; z <= 1; z++) {
            if (block(x, y, z).getType().isAir()) broken.add(List.of(x, y - 64, z));
        }
        return broken;
    }

    @Test
    void pickaxeBreaksTheSquareAcrossTheClickedFaceSkippingUnbreakableBlocks() {
        ItemStack pickaxe = give("pickaxe");
        click(Action.LEFT_CLICK_BLOCK, pickaxe, block(0, 64, 0), BlockFace.UP);

        // The up face gives the horizontal square at y offset 0: nine blocks minus the centre and
        // the bedrock leave seven.
        assertEquals(Set.of(List.of(-1, 0, -1), List.of(-1, 0, 0), List.of(-1, 0, 1), List.of(0, 0, -1),
                List.of(0, 0, 1), List.of(1, 0, -1), List.of(1, 0, 0)), breakCubeCentre());
        assertEquals(Material.BEDROCK, block(1, 64, 1).getType());
        assertNotNull(usedAt(slot(0)));
    }

    private void assertSquareAcrossAxis(int axis) {
        Set<List<Integer>> broken = breakCubeCentre();
        // Eight is the nine-block square minus its centre; the bedrock never lies in the squares
        // these calls test.
        assertEquals(8, broken.size());
        assertTrue(broken.stream().allMatch(offset -> offset.get(axis) == 0));
    }

    @Test
    void theSquareLiesAcrossEachFaceAndDefaultsToNorthOnceATeleportClearsIt() {
        ItemStack pickaxe = give("pickaxe");
        // East selects the square with x offset 0.
        click(Action.LEFT_CLICK_BLOCK, pickaxe, block(0, 64, 0), BlockFace.EAST);
        assertSquareAcrossAxis(0);

        // South selects the square with z offset 0.
        click(Action.LEFT_CLICK_BLOCK, pickaxe, block(0, 64, 0), BlockFace.SOUTH);
        assertSquareAcrossAxis(2);

        click(Action.LEFT_CLICK_BLOCK, pickaxe, block(0, 64, 0), BlockFace.UP);
        // The teleport discards the up face, and the square falls back to north, which shares the
        // south square's axis.
        fire(new PlayerTeleportEvent(player));
        assertSquareAcrossAxis(2);
    }

    @Test
    void shovelDigsTheSquareButLeavesBlocksThatNeedAnotherTool() {
        ItemStack shovel = give("shovel");
        for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++) set(Material.DIRT, x, 64, z);
        set(Material.STONE, 1, 64, 0);
        click(Action.LEFT_CLICK_BLOCK, shovel, block(0, 64, 0), BlockFace.UP);

        // The stone at x = 1 needs another tool, so the nine blocks give seven drops: minus the
        // centre and the stone.
        fire(new BlockBreakEvent(block(0, 64, 0), player));

        assertEquals(Material.STONE, block(1, 64, 0).getType());
        assertEquals(7, dropped());
    }

    /** A claim that another plugin protects: every break in the column x = 1 is cancelled. */
    public static class Claim implements Listener {
        @EventHandler
        public void onBreak(BlockBreakEvent event) { if (event.getBlock().getX() == 1) event.setCancelled(true); }
    }

    @Test
    void theSquareBreaksNothingThatAProtectionCancels() {
        ItemStack pickaxe = give("pickaxe");
        server.getPluginManager().registerEvents(new Claim(), plugin);
        click(Action.LEFT_CLICK_BLOCK, pickaxe, block(0, 64, 0), BlockFace.UP);

        // The claim removes the whole x = 1 column, leaving the three blocks at x = -1 and the two
        // at x = 0 beside the centre.
        assertEquals(Set.of(List.of(-1, 0, -1), List.of(-1, 0, 0), List.of(-1, 0, 1), List.of(0, 0, -1), List.of(0, 0, 1)),
                breakCubeCentre());

        int before = dropped();
        // A direct break the claim cancels adds no drops.
        fire(new BlockBreakEvent(block(1, 64, 0), player));
        assertEquals(before, dropped());
    }

    @Test
    void hoeHarvestsAndReplantsMatureCropsInItsRadiusOneDurabilityEach() {
        ItemStack hoe = give("hoe");
        // A 5x5 farmland floor at y = 63 carries the crops.
        for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) set(Material.FARMLAND, x, 63, z);
        crop(Material.WHEAT, 7, 0, 0);
        crop(Material.CARROTS, 7, 1, 1);
        crop(Material.WHEAT, 3, -1, 0);
        crop(Material.WHEAT, 7, 2, 0);

        // With a radius of 1, the ripe wheat and carrots at the centre and at (1, 1) are harvested
        // and replanted at age 0. The young wheat stays at age 3, and the ripe wheat at x = 2 lies
        // outside the radius.
        PlayerInteractEvent event = click(Action.RIGHT_CLICK_BLOCK, hoe, block(0, 64, 0), BlockFace.UP);

        assertTrue(event.isCancelled());
        assertEquals(Material.CARROTS, block(1, 64, 1).getType());
        assertEquals(List.of(0, 0, 3, 7), List.of(age(0, 0), age(1, 1), age(-1, 0), age(2, 0)));
        assertEquals(2, dropped());
        // Two harvested crops cost two durability.
        assertEquals(2, slot(0).getItemMeta().getDamage());
    }

    @Test
    void netherWartIsReplantedOnlyOnSoulSand() {
        ItemStack hoe = give("hoe");
        set(Material.SOUL_SAND, 0, 63, 0);
        crop(Material.NETHER_WART, 3, 0, 0);
        // Nothing sits under the second wart, so only the first stands on soul sand.
        crop(Material.NETHER_WART, 3, 1, 0);

        click(Action.RIGHT_CLICK_BLOCK, hoe, block(0, 64, 0), BlockFace.UP);

        assertEquals(Material.NETHER_WART, block(0, 64, 0).getType());
        assertEquals(0, age(0, 0));
        // The wart off soul sand is harvested but not replanted.
        assertEquals(Material.AIR, block(1, 64, 0).getType());
    }

    @Test
    void hoeTillsTheDirtAndGrassSquareToFarmland() {
        ItemStack hoe = give("hoe");
        for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++) set(Material.DIRT, x, 64, z);
        set(Material.GRASS_BLOCK, 1, 64, 1);
        set(Material.STONE, -1, 64, -1);

        // Eight of the nine blocks are dirt or grass; the stone corner is left.
        click(Action.RIGHT_CLICK_BLOCK, hoe, block(0, 64, 0), BlockFace.UP);

        assertEquals(Material.FARMLAND, block(1, 64, 1).getType());
        assertEquals(Material.FARMLAND, block(0, 64, 0).getType());
        assertEquals(Material.STONE, block(-1, 64, -1).getType());
        // Damage 8: one per tilled block.
        assertEquals(8, slot(0).getItemMeta().getDamage());
    }

    @Test
    void armorPiecesCarryTheirModifiersAndTheFullSetGivesNightVisionAndSpeed() {
        console("amethyst give Steve armor");
        // Slots 0 to 3 hold helmet, chestplate, leggings and boots, so this reverses them into the
        // feet-first order setArmorContents expects, matched by groups.
        ItemStack[] worn = {slot(3), slot(2), slot(1), slot(0)};
        EquipmentSlotGroup[] groups = {EquipmentSlotGroup.FEET, EquipmentSlotGroup.LEGS, EquipmentSlotGroup.CHEST, EquipmentSlotGroup.HEAD};
        for (int i = 0; i < 4; i++) {
            AttributeModifier armor = worn[i].getItemMeta().getAttributeModifiers(Attribute.ARMOR).iterator().next();
            AttributeModifier toughness = worn[i].getItemMeta().getAttributeModifiers(Attribute.ARMOR_TOUGHNESS).iterator().next();
            assertEquals(groups[i], armor.getSlotGroup());
            assertTrue(armor.getAmount() > 0);
            assertEquals(3.0, toughness.getAmount());
        }

        player.getInventory().setArmorContents(worn);
        // Firing the armour-change event runs the set check; a full set also starts the helmet's
        // timer.
        fire(new PlayerArmorChangeEvent(player));
        assertTrue(player.hasPotionEffect(PotionEffectType.NIGHT_VISION));
        assertTrue(player.hasPotionEffect(PotionEffectType.SPEED));
        assertNotNull(usedAt(player.getInventory().getHelmet()));

        // Taking the helmet off removes both effects.
        player.getInventory().setArmorContents(new ItemStack[]{worn[0], worn[1], worn[2], null});
        fire(new PlayerArmorChangeEvent(player));
        assertFalse(player.hasPotionEffect(PotionEffectType.NIGHT_VISION));
        assertFalse(player.hasPotionEffect(PotionEffectType.SPEED));

        // A speed effect added directly, not by the set, is still present after the next check.
        player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 600, 1, false, true));
        fire(new PlayerArmorChangeEvent(player));
        assertTrue(player.hasPotionEffect(PotionEffectType.SPEED));
    }
}

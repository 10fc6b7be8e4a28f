// Stand-in for the Paper API (no registry serves it): a player empties a bucket against a block face.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerBucketEmptyEvent extends PlayerEvent implements Cancellable {
    private final Block blockClicked;
    private final BlockFace blockFace;
    private final EquipmentSlot hand;

    public PlayerBucketEmptyEvent(Player player, Block blockClicked, BlockFace blockFace, EquipmentSlot hand) {
        super(player);
        this.blockClicked = blockClicked;
        this.blockFace = blockFace;
        this.hand = hand;
    }

    public Block getBlockClicked() { return blockClicked; }
    public BlockFace getBlockFace() { return blockFace; }
    public EquipmentSlot getHand() { return hand; }
}

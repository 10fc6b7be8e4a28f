// Stand-in for the Paper API (no registry serves it): a block's data, beyond its type.
package org.bukkit.block.data;

public class BlockData {
}

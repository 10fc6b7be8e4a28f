// Stand-in for the Paper API (no registry serves it): a tile entity in a chunk.
package org.bukkit.block;

public class BlockState {
}

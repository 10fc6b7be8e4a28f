// Stand-in for the Paper API (no registry serves it): a loaded chunk and its tile entities.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.BlockState;

public class Chunk {
    /** HOST: the containers placed in this chunk. */
    public final List<BlockState> tileEntities = new ArrayList<>();

    public BlockState[] getTileEntities() { return tileEntities.toArray(new BlockState[0]); }
}

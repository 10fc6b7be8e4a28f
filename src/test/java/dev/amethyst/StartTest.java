package dev.amethyst;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class StartTest extends PluginHarness {

    @Test
    void enablesWritesItsFilesAndGivesThroughTheWiredCommand() throws Exception {
        assertEquals(new String(plugin.getResource("config.yml").readAllBytes()),
                Files.readString(dataFile("config.yml").toPath()));
        assertTrue(dataFile("data.yml").exists());

        ItemStack axe = give("axe");

        assertEquals("axe", tag(axe));
        assertEquals("Gave axe to Steve.", server.console.messages.get(0));
    }
}

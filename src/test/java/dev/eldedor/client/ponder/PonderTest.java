/*
 * Loads the mods for the client with Ponder validation on, then checks that every item in the
 * mod's namespace has scenes. Each distinct storyboard is compiled and ticked and must finish,
 * with keyframes. A second test starts a server and runs the scene command, expecting a zero
 * result and no recorded failures.
 */
package dev.eldedor.client.ponder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.eldedor.EldeDor;

import java.util.Map;

import net.createmod.ponder.foundation.PonderIndex;
import net.createmod.ponder.foundation.PonderScene;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.ModLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Ponder plugin added at client setup, its storyboards played on the stand-in, and /walkerponder. */
class PonderTest {
    @BeforeAll
    static void load() {
        // Set before loading so the flag is already in place when the plugin registers.
        System.setProperty("eldedor.ponderValidation", "true");
        ModLoader.load(Dist.CLIENT);
    }

    @Test
    void everyItemHasScenesAndTheSixStoryboardsPlayToTheirEnd() {
        var access = PonderIndex.getSceneAccess();
        BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals(EldeDor.ID))
                .forEach(id -> assertTrue(access.doScenesExistForId(id), id.toString()));
        // Several items may share a storyboard, so entries are deduplicated before counting.
        var storyboards = access.getRegisteredEntries().stream().map(Map.Entry::getValue).distinct().toList();
        assertEquals(6, storyboards.size());
        // Titles come from the language file when compiled; a shown text key missing from it stops the scene.
        for (PonderScene scene : access.compile(storyboards)) {
            int ticks = 0;
            while (!scene.isFinished() && ticks++ < 2400) scene.tick();
            assertTrue(scene.isFinished() && ticks > 300 && scene.getKeyframeCount() > 0, scene.getId().toString());
        }
    }

    @Test
    void theCommandFindsNoSceneWithoutSchematics() {
        var server = new MinecraftServer();
        ModLoader.serverStarting(server);
        var source = server.createCommandSourceStack();
        // A zero result with no failures means the command ran and found no scene, rather than
        // erroring.
        assertEquals(0, server.getCommands().performPrefixedCommand(source, "/walkerponder piston_movement 20"));
        assertTrue(source.failures.isEmpty());
    }
}

/*
 * Checks the mod's Ponder content once a world is loaded and offers a command to preview its
 * scenes. tick runs validate a single time. validate checks item coverage, schematic palettes,
 * scene titles, full playback, the copycat scene's resulting materials and a replay seek, records
 * each passing storyboard in ENTRIES, and then opens the Ponder screen for the piston item. The
 * walkerponder command reads ENTRIES, so it finds a scene only after validation has stored it.
 * Every failed check throws, and tick logs the error.
 */
package dev.eldedor.client.ponder;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.logging.LogUtils;

import dev.eldedor.EldeDor;
import dev.eldedor.copycat.MaterialOwner;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.createmod.ponder.api.registration.SceneRegistryAccess;
import net.createmod.ponder.api.registration.StoryBoardEntry;
import net.createmod.ponder.foundation.PonderIndex;
import net.createmod.ponder.foundation.PonderScene;
import net.createmod.ponder.foundation.registration.PonderSceneRegistry;
import net.createmod.ponder.foundation.ui.PonderUI;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;

import org.slf4j.Logger;

/**
 * Client-only self-check of the Ponder content, active only when the
 * eldedor.ponderValidation system property is set.
 */
@EventBusSubscriber(modid = "eldedor", value = Dist.CLIENT)
public final class PonderValidation {
    private static final Logger LOG = LogUtils.getLogger();
    /**
     * Read once at class load. Both event handlers return early when it is false.
     */
    private static final boolean ENABLED = Boolean.getBoolean("eldedor.ponderValidation");
    /**
     * Maps each scene path to its storyboard, in the order validation passed them.
     */
    private static final Map<String, StoryBoardEntry> ENTRIES = new LinkedHashMap<>();
    /**
     * Set before validate runs, so a failure is logged once and never retried.
     */
    private static boolean attempted;

    @SubscribeEvent
    public static void tick(ClientTickEvent.Post event) {
        var mc = Minecraft.getInstance();
        // Waits until a player is in a level and no screen is open.
        if (!ENABLED || attempted || mc.level == null || mc.player == null || mc.screen != null) return;
        attempted = true;
        try {
            validate();
        } catch (Exception e) {
            LOG.error("WALKER_PONDER_VALIDATION_FAILED", e);
        }
    }

    private static void validate() {
        SceneRegistryAccess access = PonderIndex.getSceneAccess();
        for (String item : new String[]{"modular_piston", "telescoping_piston", "rod_housing", "copycat_modular_piston", "copycat_rod_housing", "copycat_telescoping_piston", "extension_pole", "copycat_extension_pole", "piston_control_extension"}) {
            // Each listed block id must have at least one Ponder scene registered.
            require(access.doScenesExistForId(ResourceLocation.fromNamespaceAndPath("eldedor", item)), "No Ponder entry for " + item);
        }
        // Several ids share one storyboard, so entries in the eldedor namespace are reduced to one
        // per schematic, keeping the first one seen.
        LinkedHashMap<ResourceLocation, StoryBoardEntry> unique = new LinkedHashMap<>();
        access.getRegisteredEntries().stream()
                .filter(entry -> entry.getKey().getNamespace().equals("eldedor"))
                .forEach(entry -> unique.putIfAbsent(entry.getValue().getSchematicLocation(), entry.getValue()));
        require(unique.size() == 6, "Expected six unique storyboards");

        for (StoryBoardEntry entry : unique.values()) {
            // Palette entries are checked against the block registry before the schematic is
            // loaded. A loaded height of 1 or less counts as a missing schematic.
            validatePalette(entry.getSchematicLocation());
            var template = PonderSceneRegistry.loadSchematic(entry.getSchematicLocation());
            require(template.getSize().getY() > 1, "Missing schematic " + entry.getSchematicLocation());

            // Compiles only this storyboard into a fresh scene. The scene's id must have a header
            // entry in the language files.
            PonderScene scene = access.compile(List.of(entry)).getFirst();
            require(I18n.exists("eldedor.ponder." + scene.getId().getPath() + ".header"),
                    "Missing scene title");
            // The scene is ticked until it finishes, at most 2400 times. A scene that finishes
            // after 350 ticks leaves ticks at 350. One that never finishes leaves ticks at 2401
            // and fails the next check.
            int ticks = 0;
            while (!scene.isFinished() && ticks++ < 2400) scene.tick();
            // Scenes of 300 ticks or fewer also fail.
            require(scene.isFinished() && ticks > 300, "Storyboard did not finish: " + scene.getId());
            // At the end of the copycat scene, the piston at (2, 2, 3) must have casing and shaft
            // materials, shaft rotation 1 and no head material. The pole at (1, 2, 3) must match
            // its shaft material and rotation.
            if (scene.getId().getPath().equals("copycat_piston")) {
                var scenePiston = (MaterialOwner) scene.getWorld().getBlockEntity(new BlockPos(2, 2, 3));
                require(scenePiston.materials().casing.material() != null
                                && scenePiston.materials().shaft.material() != null,
                        "Copycat scene failed to apply two independent materials");
                require(scenePiston.materials().shaft.rotation() == 1
                                && scenePiston.materials().head.material() == null,
                        "Copycat scene failed rotation or clearing");
                var sceneShaft = (MaterialOwner) scene.getWorld().getBlockEntity(new BlockPos(1, 2, 3));
                require(sceneShaft.materials().shaft.material() == scenePiston.materials().shaft.material()
                                && sceneShaft.materials().shaft.rotation() == 1,
                        "The retracted copycat pole must show the same material and rotation");
            }
            // After reset and begin, seeking to tick 220 must still leave a block at the scene
            // origin.
            scene.reset();
            scene.begin();
            scene.seekToTime(220);
            require(!scene.getWorld().getBlockState(new BlockPos(0, 0, 0)).isAir(), "Replay lost its schematic");
            // Only storyboards that pass every check become available to the command.
            ENTRIES.put(scene.getId().getPath(), entry);
            LOG.info("WALKER_PONDER_SCENE_OK {} ({} ticks, {} keyframes)", scene.getId(), ticks, scene.getKeyframeCount());
        }
        LOG.info("WALKER_PONDER_VALIDATION_PASSED: 8 item entries, 6 schematics, playback, copycat materials and replay");
        // Reached only when every storyboard has passed.
        Minecraft.getInstance().setScreen(PonderUI.of(EldeDor.PISTON_ITEM.get().getDefaultInstance()));
    }

    private static void require(boolean condition, String message) {
        if (!condition) throw new IllegalStateException(message);
    }

    private static void validatePalette(ResourceLocation schematic) {
        // Schematics are read straight from the classpath. For example, eldedor:piston/movement
        // becomes /assets/eldedor/ponder/piston/movement.nbt.
        String path = "/assets/" + schematic.getNamespace() + "/ponder/" + schematic.getPath() + ".nbt";
        try (var input = PonderValidation.class.getResourceAsStream(path)) {
            require(input != null, "Missing " + path);
            var tag = NbtIo.readCompressed(input, NbtAccounter.unlimitedHeap());
            // Every palette entry is a compound. Every palette name must be a registered block, and
            // every property key must exist and parse its value.
            for (var raw : tag.getList("palette", Tag.TAG_COMPOUND)) {
                var state = (CompoundTag) raw;
                ResourceLocation id = ResourceLocation.parse(state.getString("Name"));
                require(BuiltInRegistries.BLOCK.containsKey(id), "Unknown block " + id);
                var definition = BuiltInRegistries.BLOCK.get(id).getStateDefinition();
                var props = state.getCompound("Properties");
                for (String key : props.getAllKeys()) {
                    Property<?> property = definition.getProperty(key);
                    require(property != null && property.getValue(props.getString(key)).isPresent(),
                            "Invalid property " + id + " " + key);
                }
            }
        } catch (IOException e) {
            // Any IOException, including one raised while reading the compressed NBT, is turned
            // into an IllegalStateException.
            throw new IllegalStateException("Cannot validate " + path, e);
        }
    }

    @SubscribeEvent
    public static void commands(RegisterClientCommandsEvent event) {
        // The command is registered only when validation is enabled.
        if (!ENABLED) return;
        // Usage: walkerponder <scene path> <tick 0..2400>. An unknown scene path returns 0 and
        // opens nothing.
        event.getDispatcher().register(Commands.literal("walkerponder")
                .then(Commands.argument("scene", StringArgumentType.word())
                        .then(Commands.argument("tick", IntegerArgumentType.integer(0, 2400))
                                .executes(context -> {
                                    StoryBoardEntry entry = ENTRIES.get(StringArgumentType.getString(context, "scene"));
                                    if (entry == null) return 0;
                                    var screen = new Preview(PonderIndex.getSceneAccess().compile(List.of(entry)));
                                    Minecraft.getInstance().setScreen(screen);
                                    // The seek runs after the screen is set, on the screen built
                                    // from that one compiled scene.
                                    screen.seekToTime(IntegerArgumentType.getInteger(context, "tick"));
                                    return 1;
                                }))));
    }

    private static final class Preview extends PonderUI {
        private Preview(List<PonderScene> scenes) {
            super(scenes);
        }
    }
}

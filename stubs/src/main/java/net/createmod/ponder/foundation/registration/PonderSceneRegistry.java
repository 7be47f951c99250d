// Stand-in for Ponder's PonderSceneRegistry: the storyboards registered for each component, compiled into scenes.
package net.createmod.ponder.foundation.registration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.createmod.ponder.api.registration.MultiSceneBuilder;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.registration.SceneRegistryAccess;
import net.createmod.ponder.api.registration.StoryBoardEntry;
import net.createmod.ponder.api.scene.PonderStoryBoard;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.foundation.PonderScene;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public class PonderSceneRegistry implements SceneRegistryAccess {
    private final List<Map.Entry<ResourceLocation, StoryBoardEntry>> entries = new ArrayList<>();

    /**
     * Always null here; Ponder reads the schematic from the mod's resources into a structure
     * template.
     */
    public static StructureTemplate loadSchematic(ResourceLocation location) {
        return null;
    }

    // One plugin's helper: each storyboard is listed once for every component it is added for, and its schematic
    // path is in the plugin's namespace.
    public PonderSceneRegistrationHelper<ResourceLocation> helper(String modId) {
        return components -> new MultiSceneBuilder() {
            @Override
            public MultiSceneBuilder addStoryBoard(String schematicPath, PonderStoryBoard storyBoard, ResourceLocation... tags) {
                // The tags are ignored here; Ponder also lists the scene under each tag given.
                var entry = new StoryBoardEntry(storyBoard, ResourceLocation.fromNamespaceAndPath(modId, schematicPath));
                for (ResourceLocation component : components) entries.add(Map.entry(component, entry));
                return this;
            }
        };
    }

    @Override
    public boolean doScenesExistForId(ResourceLocation id) {
        return entries.stream().anyMatch(entry -> entry.getKey().equals(id));
    }

    @Override
    public Collection<Map.Entry<ResourceLocation, StoryBoardEntry>> getRegisteredEntries() {
        return List.copyOf(entries);
    }

    // Each storyboard is programmed into a fresh scene, which then begins.
    @Override
    public List<PonderScene> compile(List<StoryBoardEntry> storyBoards) {
        List<PonderScene> scenes = new ArrayList<>();
        for (StoryBoardEntry entry : storyBoards) {
            PonderScene scene = new PonderScene(entry.getSchematicLocation().getNamespace());
            entry.getBoard().program(new SceneBuilder(scene), new SceneBuildingUtil());
            scene.begin();
            scenes.add(scene);
        }
        return scenes;
    }
}

// Stand-in for Ponder's PonderIndex: runs each added plugin's registration and keeps what it registers.
package net.createmod.ponder.foundation;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderTagRegistrationHelper;
import net.createmod.ponder.api.registration.SceneRegistryAccess;
import net.createmod.ponder.api.registration.TagBuilder;
import net.createmod.ponder.foundation.registration.PonderSceneRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public class PonderIndex {
    private static final PonderSceneRegistry SCENES = new PonderSceneRegistry();
    private static final Map<ResourceLocation, String> SHARED_TEXT = new HashMap<>();
    private static final Map<ResourceLocation, Tag> TAGS = new HashMap<>();
    private static final Map<ResourceLocation, Set<ResourceLocation>> TAGGED = new HashMap<>();

    private static final class Tag implements TagBuilder {
        private String title;
        private String description;
        private ItemLike icon;
        private boolean inIndex;
        private final ResourceLocation id;

        private Tag(ResourceLocation id) {
            this.id = id;
        }

        @Override
        public TagBuilder title(String title) {
            this.title = title;
            return this;
        }

        @Override
        public TagBuilder description(String description) {
            this.description = description;
            return this;
        }

        @Override
        public TagBuilder item(ItemLike item) {
            icon = item;
            return this;
        }

        @Override
        public TagBuilder addToIndex() {
            inIndex = true;
            return this;
        }

        @Override
        public void register() {
            TAGS.put(id, this);
        }
    }

    public static void addPlugin(PonderPlugin plugin) {
        // Registration runs at once here; Ponder's PonderIndex only keeps the plugin and runs its
        // registration later, when the index is loaded.
        String modId = plugin.getModId();
        plugin.registerScenes(SCENES.helper(modId));
        plugin.registerTags(new PonderTagRegistrationHelper<>() {
            @Override
            public TagBuilder registerTag(ResourceLocation location) {
                return new Tag(location);
            }

            @Override
            public TagComponents<ResourceLocation> addToTag(ResourceLocation tag) {
                return new TagComponents<>() {
                    @Override
                    public TagComponents<ResourceLocation> add(ResourceLocation component) {
                        TAGGED.computeIfAbsent(tag, key -> new LinkedHashSet<>()).add(component);
                        return this;
                    }
                };
            }
        });
        plugin.registerSharedText((key, en) -> SHARED_TEXT.put(ResourceLocation.fromNamespaceAndPath(modId, key), en));
    }

    public static SceneRegistryAccess getSceneAccess() {
        return SCENES;
    }

    public static String getSharedText(ResourceLocation key) {
        return SHARED_TEXT.get(key);
    }
}

/*
 * Registers the mod's Ponder content: six storyboards, one tag and the shared text. Each
 * storyboard is shown for the block ids listed with it and is tagged with TAG. The walker_pistons
 * tag gets its title, description, piston item icon and nine member ids. The nine ids are the same
 * ones that PonderValidation requires to have scenes.
 */
package dev.eldedor.client.ponder;

import dev.eldedor.EldeDor;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.registration.PonderTagRegistrationHelper;
import net.createmod.ponder.api.registration.SharedTextRegistrationHelper;
import net.minecraft.resources.ResourceLocation;

public final class WalkerPonderPlugin implements PonderPlugin {
    /**
     * The one tag that every storyboard and every listed block is grouped under.
     */
    public static final ResourceLocation TAG = id("walker_pistons");

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("eldedor", path);
    }

    @Override
    public String getModId() {
        return "eldedor";
    }

    @Override
    public void registerScenes(PonderSceneRegistrationHelper<ResourceLocation> helper) {
        // A storyboard is reachable from every id passed to its forComponents call. Several ids
        // appear under more than one storyboard.
        helper.forComponents(id("modular_piston"), id("copycat_modular_piston"))
                .addStoryBoard("piston/movement", WalkerPonderScenes::movement, TAG);
        helper.forComponents(
                        id("modular_piston"), id("telescoping_piston"), id("rod_housing"),
                        id("copycat_modular_piston"), id("copycat_telescoping_piston"), id("copycat_rod_housing"))
                .addStoryBoard("piston/walker_leg", WalkerPonderScenes::walkerLeg, TAG);
        helper.forComponents(
                        id("rod_housing"), id("copycat_rod_housing"), id("extension_pole"), id("copycat_extension_pole"))
                .addStoryBoard("housing/capacity", WalkerPonderScenes::capacity, TAG);
        helper.forComponents(id("copycat_modular_piston"), id("copycat_telescoping_piston"),
                        id("copycat_extension_pole"))
                .addStoryBoard("copycat/piston", WalkerPonderScenes::copycatPiston, TAG);
        helper.forComponents(id("copycat_rod_housing"))
                .addStoryBoard("copycat/housing", WalkerPonderScenes::copycatHousing, TAG);
        helper.forComponents(id("piston_control_extension"), id("modular_piston"), id("telescoping_piston"), id("copycat_modular_piston"), id("copycat_telescoping_piston"))
                .addStoryBoard("control/channels", WalkerPonderScenes::channels, TAG);
    }

    @Override
    public void registerTags(PonderTagRegistrationHelper<ResourceLocation> helper) {
        // The title and description come from the language file, so PonderText.get throws if
        // either key is missing. The tag is also added to the Ponder index.
        helper.registerTag(TAG)
                .title(PonderText.get("tag.walker_pistons"))
                .description(PonderText.get("tag.walker_pistons.description"))
                .item(EldeDor.PISTON.get())
                .addToIndex()
                .register();
        // Adds the nine block ids as members of the tag.
        for (String block : new String[]{"modular_piston", "telescoping_piston", "rod_housing", "copycat_modular_piston", "copycat_rod_housing", "copycat_telescoping_piston", "extension_pole", "copycat_extension_pole", "piston_control_extension"}) {
            helper.addToTag(TAG).add(id(block));
        }
    }

    @Override
    public void registerSharedText(SharedTextRegistrationHelper helper) {
        PonderText.register(helper);
    }
}

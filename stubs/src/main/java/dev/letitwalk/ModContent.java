// Stand-in for Let It Walk's ModContent: only the members the mod calls.
package dev.letitwalk;

import dev.letitwalk.content.LegJointBlock;
import dev.letitwalk.content.PilotControlsBlock;
import dev.letitwalk.content.RemoteControllerItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModContent {
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, "letitwalk");
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "letitwalk");

    public static final DeferredHolder<Block, LegJointBlock> LEG_JOINT =
        BLOCKS.register("leg_joint", () -> new LegJointBlock(BlockBehaviour.Properties.of()));
    public static final DeferredHolder<Block, PilotControlsBlock> PILOT_CONTROLS =
        BLOCKS.register("pilot_controls", () -> new PilotControlsBlock(BlockBehaviour.Properties.of()));
    public static final DeferredHolder<Item, RemoteControllerItem> REMOTE_CONTROLLER =
        ITEMS.register("remote_controller", () -> new RemoteControllerItem(new Item.Properties()));

    private ModContent() {
    }
}

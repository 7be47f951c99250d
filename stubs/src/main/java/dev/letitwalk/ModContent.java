// Stand-in for Let It Walk's ModContent: only the members the mod calls, registered as the loaded mod's own.
package dev.letitwalk;

import dev.letitwalk.content.LegFootBlock;
import dev.letitwalk.content.LegJointBlock;
import dev.letitwalk.content.LegJointBlockEntity;
import dev.letitwalk.content.PilotControlsBlock;
import dev.letitwalk.content.PilotControlsBlockEntity;
import dev.letitwalk.content.RemoteControllerItem;
import dev.letitwalk.content.WalkerCoreBlock;
import dev.letitwalk.content.WalkerCoreBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod("let_it_walk")
public final class ModContent {
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, "let_it_walk");
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "let_it_walk");
    private static final DeferredRegister<BlockEntityType<?>> ENTITIES =
        DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "let_it_walk");

    public static final DeferredHolder<Block, LegJointBlock> LEG_JOINT =
        BLOCKS.register("leg_joint", () -> new LegJointBlock(BlockBehaviour.Properties.of()));
    public static final DeferredHolder<Block, LegFootBlock> LEG_FOOT =
        BLOCKS.register("leg_foot", () -> new LegFootBlock(BlockBehaviour.Properties.of()));
    public static final DeferredHolder<Block, PilotControlsBlock> PILOT_CONTROLS =
        BLOCKS.register("pilot_controls", () -> new PilotControlsBlock(BlockBehaviour.Properties.of()));
    public static final DeferredHolder<Block, WalkerCoreBlock> WALKER_CORE =
        BLOCKS.register("walker_core", () -> new WalkerCoreBlock(BlockBehaviour.Properties.of()));
    public static final DeferredHolder<Item, RemoteControllerItem> REMOTE_CONTROLLER =
        ITEMS.register("remote_controller", () -> new RemoteControllerItem(new Item.Properties()));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<LegJointBlockEntity>> LEG_JOINT_ENTITY =
        ENTITIES.register("leg_joint", () -> BlockEntityType.Builder.of(
            (pos, state) -> new LegJointBlockEntity(ModContent.LEG_JOINT_ENTITY.get(), pos, state), LEG_JOINT.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<LegFootBlock.LegFootBlockEntity>> LEG_FOOT_ENTITY =
        ENTITIES.register("leg_foot", () -> BlockEntityType.Builder.of(
            (pos, state) -> new LegFootBlock.LegFootBlockEntity(ModContent.LEG_FOOT_ENTITY.get(), pos, state),
            LEG_FOOT.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PilotControlsBlockEntity>> PILOT_CONTROLS_ENTITY =
        ENTITIES.register("pilot_controls", () -> BlockEntityType.Builder.of(
            (pos, state) -> new PilotControlsBlockEntity(ModContent.PILOT_CONTROLS_ENTITY.get(), pos, state),
            PILOT_CONTROLS.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WalkerCoreBlockEntity>> WALKER_CORE_ENTITY =
        ENTITIES.register("walker_core", () -> BlockEntityType.Builder.of(
            (pos, state) -> new WalkerCoreBlockEntity(ModContent.WALKER_CORE_ENTITY.get(), pos, state),
            WALKER_CORE.get()).build(null));

    public ModContent(IEventBus bus) {
        BLOCKS.register(bus);
        ITEMS.register(bus);
        ENTITIES.register(bus);
    }
}

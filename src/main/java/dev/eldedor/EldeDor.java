/*
 * Registers the mod's blocks, items, block entity types, a Create contraption type and a menu type
 * through deferred registers, then attaches them and the network payload registrars to the mod
 * event bus. The static holders are created at class load, but their suppliers run only when each
 * registry fires. That is why item and block entity suppliers can safely call get() on block
 * holders declared above them. Common setup attaches a moving-interaction behaviour to the three
 * copycat rod and head blocks, and the creative tab listener adds nine items to the redstone tab.
 */
package dev.eldedor;

import com.simibubi.create.api.behaviour.interaction.MovingInteractionBehaviour;
import com.simibubi.create.api.contraption.ContraptionType;
import com.simibubi.create.api.registry.CreateRegistries;

import dev.eldedor.control.ChannelConfigPayload;
import dev.eldedor.control.ChannelInputPayload;
import dev.eldedor.control.ControlExtensionBlock;
import dev.eldedor.control.ControlExtensionBlockEntity;
import dev.eldedor.control.LinkMenu;
import dev.eldedor.control.RemotePistonBindings;
import dev.eldedor.control.RemotePistonInput;
import dev.eldedor.copycat.CopycatHeadBlock;
import dev.eldedor.copycat.CopycatHousingBlock;
import dev.eldedor.copycat.CopycatMaterialBlockEntity;
import dev.eldedor.copycat.CopycatPistonBlock;
import dev.eldedor.copycat.CopycatRodBlock;
import dev.eldedor.copycat.CopycatTelescopingPistonBlock;
import dev.eldedor.copycat.ShaftInteraction;
import dev.eldedor.copycat.ShaftMaterialPayload;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Mod entry point. Owns the deferred registers for every mod-provided object
 * and wires up payload registration, common setup and the creative tab.
 */
@Mod(EldeDor.ID)
public final class EldeDor {
    public static final String ID = "eldedor";

    /**
     * Each of these five registers must be registered on the mod bus in the constructor, otherwise
     * none of its entries are ever created.
     */
    private static final DeferredRegister<Block> BLOCKS =
        DeferredRegister.create(Registries.BLOCK, ID);
    private static final DeferredRegister<Item> ITEMS =
        DeferredRegister.create(Registries.ITEM, ID);
    private static final DeferredRegister<BlockEntityType<?>> ENTITIES =
        DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, ID);
    /**
     * Uses Create's contraption type registry rather than a vanilla one, so this register only
     * works when Create is loaded.
     */
    private static final DeferredRegister<ContraptionType> CONTRAPTIONS =
        DeferredRegister.create(CreateRegistries.CONTRAPTION_TYPE, ID);
    private static final DeferredRegister<MenuType<?>> MENUS =
        DeferredRegister.create(Registries.MENU, ID);

    /** The piston-base blocks. */
    public static final DeferredHolder<Block, ModularPistonBlock> PISTON =
        BLOCKS.register("modular_piston", () -> new ModularPistonBlock(
            BlockBehaviour.Properties.of().strength(3.5f).noOcclusion()
        ));

    /**
     * Same hardness and noOcclusion as the base piston; noOcclusion stops the block hiding
     * neighbouring faces, which matters for non-full shapes.
     */
    public static final DeferredHolder<Block, TelescopingPistonBlock> TELESCOPING_PISTON =
        BLOCKS.register("telescoping_piston", () -> new TelescopingPistonBlock(
            BlockBehaviour.Properties.of().strength(3.5f).noOcclusion()
        ));

    public static final DeferredHolder<Block, RodHousingBlock> HOUSING =
        BLOCKS.register("rod_housing", () -> new RodHousingBlock(
            BlockBehaviour.Properties.of().strength(3.5f).noOcclusion()
        ));

    /** Copycat variants of the placeable blocks. */
    public static final DeferredHolder<Block, CopycatPistonBlock> COPYCAT_PISTON =
        BLOCKS.register("copycat_modular_piston", () -> new CopycatPistonBlock(
            BlockBehaviour.Properties.of().strength(3.5f).noOcclusion()
        ));

    /**
     * Copycat blocks keep noOcclusion because their rendered shape depends on the applied material
     * rather than a full cube.
     */
    public static final DeferredHolder<Block, CopycatTelescopingPistonBlock> COPYCAT_TELESCOPING_PISTON =
        BLOCKS.register("copycat_telescoping_piston",
            () -> new CopycatTelescopingPistonBlock(
            BlockBehaviour.Properties.of().strength(3.5f).noOcclusion()
        ));

    /**
     * Copycat housing gets its block entity from MATERIAL_ENTITY, not PISTON_ENTITY.
     */
    public static final DeferredHolder<Block, CopycatHousingBlock> COPYCAT_HOUSING =
        BLOCKS.register("copycat_rod_housing", () -> new CopycatHousingBlock(
            BlockBehaviour.Properties.of().strength(3.5f).noOcclusion()
        ));

    /** Placeable extension pole. */
    public static final DeferredHolder<Block, ModularRodBlock> EXTENSION_POLE =
        BLOCKS.register("extension_pole", () -> new ModularRodBlock(
            BlockBehaviour.Properties.of().strength(2.0f).noOcclusion()
        ));

    /**
     * Same 2.0 hardness as the plain pole, so the copycat form breaks no slower.
     */
    public static final DeferredHolder<Block, CopycatRodBlock> COPYCAT_EXTENSION_POLE =
        BLOCKS.register("copycat_extension_pole", () -> new CopycatRodBlock(
            BlockBehaviour.Properties.of().strength(2.0f).noOcclusion()
        ));

    /**
     * This is the only block bound to CONTROL_EXTENSION_ENTITY, and it is the block whose item
     * appears last in the creative tab.
     */
    public static final DeferredHolder<Block, ControlExtensionBlock> CONTROL_EXTENSION =
        BLOCKS.register("piston_control_extension", () -> new ControlExtensionBlock(
            BlockBehaviour.Properties.of().strength(3.5f).noOcclusion()
        ));

    /** Rod and head blocks without loot tables. */
    public static final DeferredHolder<Block, ModularRodBlock> INTERNAL_ROD =
        BLOCKS.register("internal_rod", () -> new ModularRodBlock(
            BlockBehaviour.Properties.of().strength(2.0f).noLootTable()
        ));
    /**
     * Shares the ModularRodBlock class with INTERNAL_ROD and EXTENSION_POLE; only the id and
     * properties differ. noLootTable means breaking it drops nothing, and unlike the copycat rods
     * it keeps occlusion.
     */
    public static final DeferredHolder<Block, ModularRodBlock> EXPOSED_ROD =
        BLOCKS.register("exposed_rod", () -> new ModularRodBlock(
            BlockBehaviour.Properties.of().strength(2.0f).noLootTable()
        ));
    public static final DeferredHolder<Block, ModularHeadBlock> PISTON_HEAD =
        BLOCKS.register("modular_piston_head", () -> new ModularHeadBlock(
            BlockBehaviour.Properties.of().strength(2.0f).noLootTable()
        ));

    /** Copycat rod and head blocks without loot tables. */
    public static final DeferredHolder<Block, CopycatRodBlock> COPYCAT_INTERNAL_ROD =
        BLOCKS.register("copycat_internal_rod", () -> new CopycatRodBlock(
            BlockBehaviour.Properties.of().strength(2.0f).noLootTable().noOcclusion()
        ));
    public static final DeferredHolder<Block, CopycatRodBlock> COPYCAT_EXPOSED_ROD =
        BLOCKS.register("copycat_exposed_rod", () -> new CopycatRodBlock(
            BlockBehaviour.Properties.of().strength(2.0f).noLootTable().noOcclusion()
        ));
    /**
     * The copycat rods and head are the blocks given ShaftInteraction in setup.
     */
    public static final DeferredHolder<Block, CopycatHeadBlock> COPYCAT_HEAD =
        BLOCKS.register("copycat_piston_head", () -> new CopycatHeadBlock(
            BlockBehaviour.Properties.of().strength(2.0f).noLootTable().noOcclusion()
        ));

    /**
     * Item suppliers run after the block registry has fired, so PISTON.get() is already bound
     * here. Only the nine placeable blocks get items; the internal and exposed rods and the heads
     * have none.
     */
    public static final DeferredHolder<Item, BlockItem> PISTON_ITEM =
        ITEMS.register("modular_piston", () ->
            new BlockItem(PISTON.get(), new Item.Properties())
        );

    public static final DeferredHolder<Item, BlockItem> TELESCOPING_PISTON_ITEM =
        ITEMS.register("telescoping_piston", () ->
            new BlockItem(TELESCOPING_PISTON.get(), new Item.Properties())
        );

    public static final DeferredHolder<Item, BlockItem> HOUSING_ITEM =
        ITEMS.register("rod_housing", () ->
            new BlockItem(HOUSING.get(), new Item.Properties())
        );

    public static final DeferredHolder<Item, BlockItem> COPYCAT_PISTON_ITEM =
        ITEMS.register("copycat_modular_piston", () ->
            new BlockItem(COPYCAT_PISTON.get(), new Item.Properties())
        );

    public static final DeferredHolder<Item, BlockItem> COPYCAT_TELESCOPING_PISTON_ITEM =
        ITEMS.register("copycat_telescoping_piston", () ->
            new BlockItem(COPYCAT_TELESCOPING_PISTON.get(), new Item.Properties())
        );

    public static final DeferredHolder<Item, BlockItem> COPYCAT_HOUSING_ITEM =
        ITEMS.register("copycat_rod_housing", () ->
            new BlockItem(COPYCAT_HOUSING.get(), new Item.Properties())
        );

    public static final DeferredHolder<Item, BlockItem> EXTENSION_POLE_ITEM =
        ITEMS.register("extension_pole", () ->
            new BlockItem(EXTENSION_POLE.get(), new Item.Properties())
        );

    public static final DeferredHolder<Item, BlockItem> COPYCAT_EXTENSION_POLE_ITEM =
        ITEMS.register("copycat_extension_pole", () ->
            new BlockItem(COPYCAT_EXTENSION_POLE.get(), new Item.Properties())
        );

    public static final DeferredHolder<Item, BlockItem> CONTROL_EXTENSION_ITEM =
        ITEMS.register("piston_control_extension", () ->
            new BlockItem(CONTROL_EXTENSION.get(), new Item.Properties())
        );

    /**
     * One block entity type serves all four piston bases: plain, copycat, telescoping and copycat
     * telescoping. A new piston block must be added to this list, because the type accepts only
     * the listed blocks. build(null) supplies no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ModularPistonBlockEntity>> PISTON_ENTITY =
        ENTITIES.register("modular_piston", () ->
            BlockEntityType.Builder.of(
                ModularPistonBlockEntity::new, PISTON.get(), COPYCAT_PISTON.get(),
                TELESCOPING_PISTON.get(), COPYCAT_TELESCOPING_PISTON.get()
            ).build(null)
        );

    /**
     * Covers the five non-piston copycat blocks. Copycat pistons are left out because they already
     * carry PISTON_ENTITY.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CopycatMaterialBlockEntity>> MATERIAL_ENTITY =
        ENTITIES.register("copycat_materials", () ->
            BlockEntityType.Builder.of(
                CopycatMaterialBlockEntity::new,
                COPYCAT_HOUSING.get(), COPYCAT_EXTENSION_POLE.get(),
                COPYCAT_INTERNAL_ROD.get(), COPYCAT_EXPOSED_ROD.get(), COPYCAT_HEAD.get()
            ).build(null)
        );

    /**
     * Create uses this factory to create ModularPistonContraption instances of this type.
     */
    public static final DeferredHolder<ContraptionType, ContraptionType> CONTRAPTION =
        CONTRAPTIONS.register("modular_piston", () ->
            new ContraptionType(ModularPistonContraption::new)
        );

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ControlExtensionBlockEntity>> CONTROL_EXTENSION_ENTITY =
        ENTITIES.register("piston_control_extension", () ->
            BlockEntityType.Builder.of(
                ControlExtensionBlockEntity::new, CONTROL_EXTENSION.get()
            ).build(null)
        );

    /**
     * The client-side factory reads a BlockPos and then a boolean from the opening buffer. The
     * server side must write exactly those two values in that order, or LinkMenu gets the wrong
     * position or flag.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<LinkMenu>> LINK_MENU =
        MENUS.register("piston_link", () ->
            IMenuTypeExtension.create((id, inventory, buf) -> new LinkMenu(
                id, inventory, buf.readBlockPos(), buf.readBoolean()
            ))
        );

    /**
     * NeoForge passes the mod event bus. Each addListener on a method reference subscribes to the
     * event type of that method's parameter, so each payload class's register method receives
     * whatever registration event it declares.
     */
    public EldeDor(IEventBus bus) {
        BLOCKS.register(bus);
        ITEMS.register(bus);
        ENTITIES.register(bus);
        CONTRAPTIONS.register(bus);
        MENUS.register(bus);
        bus.addListener(PistonControlPayload::register);
        bus.addListener(ShaftMaterialPayload::register);
        bus.addListener(ChannelInputPayload::register);
        bus.addListener(RemotePistonInput::register);
        bus.addListener(RemotePistonBindings::register);
        bus.addListener(ChannelConfigPayload::register);
        bus.addListener(EldeDor::setup);
        bus.addListener(EldeDor::creativeTab);
    }

    /**
     * enqueueWork defers the body to the main thread instead of running it during parallel setup.
     * Registries are fully populated by common setup, so get() on the holders is valid here.
     */
    private static void setup(FMLCommonSetupEvent event) {
        event.enqueueWork(() -> {
            // Only the three contraption-internal copycat blocks get ShaftInteraction. The
            // placeable copycat pole and housing are not registered, so this behaviour does not
            // apply to them while they are moving.
            for (Block block : new Block[] { COPYCAT_INTERNAL_ROD.get(), COPYCAT_EXPOSED_ROD.get(),
                    COPYCAT_HEAD.get() })
                MovingInteractionBehaviour.REGISTRY.register(block, ShaftInteraction.INSTANCE);
        });
    }

    /**
     * The event fires once per tab. The key check keeps every item out of all tabs except redstone
     * blocks.
     */
    private static void creativeTab(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.REDSTONE_BLOCKS) {
            // The order of accept calls is the order the items appear in the tab.
            event.accept(PISTON_ITEM.get());
            event.accept(TELESCOPING_PISTON_ITEM.get());
            event.accept(HOUSING_ITEM.get());
            event.accept(COPYCAT_PISTON_ITEM.get());
            event.accept(COPYCAT_TELESCOPING_PISTON_ITEM.get());
            event.accept(COPYCAT_HOUSING_ITEM.get());
            event.accept(EXTENSION_POLE_ITEM.get());
            event.accept(COPYCAT_EXTENSION_POLE_ITEM.get());
            event.accept(CONTROL_EXTENSION_ITEM.get());
        }
    }
}

/*
 * Game tests that build modular pistons with copycat material slots, drive them with
 * PilotCommands, and check how the casing, shaft and head materials are paid for, rotated,
 * inherited, carried while moving, serialized and refunded. Each test places blocks relative to
 * BASE and works on the resulting block entities. Tests that need motion schedule their checks
 * with runAtTickTime and call helper.succeed only in the last step. Moving-state checks rebuild
 * block entities from the contraption's stored block NBT with BlockEntity.loadStatic. Reload
 * checks round-trip writeNBT/readNBT or saveWithoutMetadata/loadWithComponents.
 * assertMovingMaterial and aimAt are shared helpers for moving shaft data and for pointing a mock
 * player at a contraption block.
 */
package dev.eldedor.gametest;

import com.simibubi.create.content.contraptions.AbstractContraptionEntity;

import dev.letitwalk.ModContent;
import dev.letitwalk.content.JointMode;
import dev.letitwalk.content.LegJointBlock;
import dev.letitwalk.content.LegJointBlockEntity;
import dev.ryanhcode.sable.Sable;
import dev.eldedor.ModularHeadBlock;
import dev.eldedor.ModularPistonBlock;
import dev.eldedor.ModularPistonBlockEntity;
import dev.eldedor.ModularPistonContraption;
import dev.eldedor.ModularRodBlock;
import dev.eldedor.PilotCommands;
import dev.eldedor.RodHousingBlock;
import dev.eldedor.WalkerMovingStructure;
import dev.eldedor.EldeDor;
import dev.eldedor.copycat.CopycatHeadBlock;
import dev.eldedor.copycat.CopycatMaterialBlockEntity;
import dev.eldedor.copycat.CopycatMaterials;
import dev.eldedor.copycat.CopycatPart;
import dev.eldedor.copycat.CopycatRodBlock;
import dev.eldedor.copycat.MaterialInteraction;
import dev.eldedor.copycat.MaterialOwner;
import dev.eldedor.copycat.MaterialRotation;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * PrefixGameTestTemplate(false) makes the "empty" template resolve without the class-name prefix,
 * so every test here shares one bare structure.
 */
@GameTestHolder("eldedor")
@PrefixGameTestTemplate(false)
public final class CopycatGameTests {
    /**
     * Relative position inside the test structure; helper.setBlock and getBlockEntity take it as
     * is, while level calls and PilotCommands.submit need helper.absolutePos(BASE).
     */
    private static final BlockPos BASE = new BlockPos(3, 3, 3);

    @GameTest(template = "empty", timeoutTicks = 60)
    public static void movingJointRetainsBothAxesInTheAssemblerView(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        // Absolute coordinates are needed here because level.getBlockEntity and PilotCommands work
        // in world space, not test space.
        BlockPos base = helper.absolutePos(BASE);
        // Matches BASE.east() used in setBlock below, since absolutePos only translates and east()
        // commutes with the translation.
        BlockPos jointPos = base.east();

        helper.setBlock(BASE, EldeDor.PISTON.get().defaultBlockState()
                .setValue(ModularPistonBlock.FACING, Direction.EAST));
        // The east-facing housing sits behind the piston; the joint is placed directly in front of
        // the east-facing piston so extension carries it.
        helper.setBlock(BASE.west(),
                EldeDor.HOUSING.get().defaultBlockState()
                        .setValue(RodHousingBlock.FACING, Direction.EAST));
        helper.setBlock(BASE.east(), ((LegJointBlock) ModContent.LEG_JOINT.get()).defaultBlockState()
                .setValue(LegJointBlock.FACING, Direction.EAST));
        // The block entity exists as soon as setBlock returns, so joint settings can be applied
        // before any tick runs.
        LegJointBlockEntity joint = (LegJointBlockEntity) level.getBlockEntity(jointPos);
        joint.setJointMode(JointMode.BOTH);
        joint.setRestOffset(30);
        joint.setRestOffset2(-15);
        // The values are read back from the block entity rather than reusing 30 and -15, so the
        // later comparison uses exactly what the setters stored.
        int primary = joint.restOffset();
        int secondary = joint.restOffset2();

        // The first argument is 1 to extend; the other tests pass -1 to retract.
        helper.runAtTickTime(2L, () -> PilotCommands.submit(level, base, 1, 8));
        helper.runAtTickTime(25L, () -> {
            ModularPistonBlockEntity piston = (ModularPistonBlockEntity) level.getBlockEntity(base);
            // A null block entity at the joint's old position shows it was lifted out of the world
            // into the moving structure.
            helper.assertTrue(piston.running && level.getBlockEntity(jointPos) == null,
                    "The new joint must be carried inside the moving piston");
            try {
                // The nested class is looked up by its binary name, so a rename or reordering in
                // BuiltLegAssembler surfaces as a ReflectiveOperationException, which is wrapped
                // below.
                Class<?> source = Class.forName("dev.letitwalk.walker.BuiltLegAssembler$Source");
                Constructor<?> sourceConstructor = source.getDeclaredConstructor(
                        int.class, BlockPos.class, BlockState.class);
                sourceConstructor.setAccessible(true);
                HashMap<BlockPos, Object> rest = new HashMap<>();
                // The rest map starts with only the piston, as a Source with index 0; any entry
                // for jointPos must therefore be added by the view's constructor.
                rest.put(base, sourceConstructor.newInstance(0, base, piston.getBlockState()));
                Class<?> view = Class.forName("dev.letitwalk.walker.BuiltLegAssembler$2");
                Constructor<?> constructor = view.getDeclaredConstructor(Map.class, Set.class, ServerLevel.class);
                constructor.setAccessible(true);
                // Both positions are passed in the set, and the level is supplied so the view can
                // find the joint inside the moving piston.
                Object assembled = constructor.newInstance(rest, Set.of(base, jointPos), level);
                helper.assertTrue(rest.containsKey(jointPos), "The rest view must reconstruct the moving joint");
                // Each accessor takes a BlockPos. The expected int values autobox to Integer, so
                // equals matches only if invoke returns a boxed Integer with the same value.
                for (String name : new String[] { "offset", "offset2", "jointMode" }) {
                    Method method = view.getDeclaredMethod(name, BlockPos.class);
                    method.setAccessible(true);
                    Object value;
                    switch (name) {
                        case "offset" -> value = primary;
                        case "offset2" -> value = secondary;
                        default -> value = JointMode.BOTH;
                    }
                    final Object expected = value;
                    helper.assertTrue(expected.equals(method.invoke(assembled, jointPos)),
                            "The moving joint must retain " + name + " during a rescan");
                }
            } catch (ReflectiveOperationException error) {
                // Reflection failures are rethrown unchecked so the scheduled step fails with the
                // cause attached.
                throw new IllegalStateException("Cannot verify the native assembler rest view", error);
            }
            helper.succeed();
        });
    }

    @GameTest(template = "empty", timeoutTicks = 160)
    public static void fittedPolesKeepTheirShapeAndInheritTheShaftMaterial(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        BlockPos base = helper.absolutePos(BASE);
        // The plain pole and the copycat pole are both placed so the test can compare the shape
        // kept by each and the material each inherits.
        ModularRodBlock plain = EldeDor.EXTENSION_POLE.get();
        CopycatRodBlock copycat = EldeDor.COPYCAT_EXTENSION_POLE.get();
        helper.setBlock(BASE, EldeDor.COPYCAT_PISTON.get().defaultBlockState()
                .setValue(ModularPistonBlock.FACING, Direction.EAST));
        // The plain pole faces east, toward the piston, and the copycat pole two blocks west faces
        // west. The copycat pole can reach the shaft only through the plain pole.
        helper.setBlock(BASE.west(),
                plain.defaultBlockState().setValue(ModularRodBlock.FACING, Direction.EAST));
        helper.setBlock(BASE.west(2),
                copycat.defaultBlockState().setValue(ModularRodBlock.FACING, Direction.WEST));
        // Stone in front of the piston is the payload that extension pushes.
        helper.setBlock(BASE.east(), Blocks.STONE);
        ModularPistonBlockEntity piston = (ModularPistonBlockEntity) helper.getBlockEntity(BASE);
        BlockState material = Blocks.STRIPPED_DARK_OAK_LOG.defaultBlockState();
        // Setting the shaft with a real item and rotating once gives rotation 1. The pole at rest
        // is expected to copy both values, but not the item.
        piston.materials().shaft.set(material, new ItemStack(Blocks.STRIPPED_DARK_OAK_LOG));
        piston.materials().shaft.rotate();

        helper.runAtTickTime(12L, () -> {
            MaterialOwner pole = (MaterialOwner) helper.getBlockEntity(BASE.west(2));
            // Identity comparison (==) works because the same BlockState instance set on the
            // piston is expected to be shared by the pole.
            helper.assertTrue(pole.materials().shaft.material() == material
                            && pole.materials().shaft.rotation() == 1,
                    "A resting pole must inherit the shaft skin through another aligned pole");
            // An empty consumed stack marks the pole's copy as visual-only, with nothing to
            // refund.
            helper.assertTrue(pole.materials().shaft.consumed().isEmpty(),
                    "A fitted pole must not own a material item");
            PilotCommands.submit(level, base, 1, 50);
        });
        helper.runAtTickTime(65L, () -> {
            // Exact float equality holds only once the piston has fully reached three blocks: two
            // poles plus the head.
            helper.assertTrue(piston.running && piston.offset == 3F,
                    "Two placeable poles and the head must allow three blocks of travel");
            ModularPistonContraption moving = (ModularPistonContraption) piston.movedContraption.getContraption();
            helper.assertTrue(moving.getBlocks().values().stream().anyMatch(entry -> entry.state().is(plain)),
                    "The standard pole must keep its block and model in motion");
            helper.assertTrue(helper.getBlockState(BASE.west(2)).isAir(),
                    "A moving pole must leave its original slot");
            // orElseThrow fails the step if the copycat pole did not travel with the contraption.
            StructureTemplate.StructureBlockInfo info = moving.getBlocks()
                    .values().stream().filter(block -> block.state().is(copycat)).findFirst().orElseThrow();
            // Rebuilding the block entity from the stored NBT reads the material exactly as
            // carried in motion, independent of the world block.
            MaterialOwner rendered = (MaterialOwner) BlockEntity.loadStatic(
                    info.pos(), info.state(), info.nbt(), level.registryAccess());
            helper.assertTrue(rendered.materials().shaft.material() == material
                            && rendered.materials().shaft.rotation() == 1,
                    "The moving pole must use the same material and rotation as at rest");
            // Interactors are keyed by the block's local position, so this checks that clicks on
            // the moving pole are routed.
            helper.assertTrue(moving.getInteractors().containsKey(info.pos()),
                    "Painting the moving pole must target the controller");

            // Rotating the shaft again takes rotation from 1 to 2. refreshMovingMaterials must
            // push that change into the already-moving block NBT before it is serialized.
            piston.materials().shaft.rotate();
            piston.refreshMovingMaterials();
            ModularPistonContraption loaded = new ModularPistonContraption();
            // The round-trip goes through a fresh contraption so only data that survives
            // writeNBT/readNBT is checked.
            loaded.readNBT(level, moving.writeNBT(level.registryAccess(), false), false);
            // Blocks are keyed by local position, so the same info.pos() finds the pole in the
            // reloaded copy.
            StructureTemplate.StructureBlockInfo saved = loaded.getBlocks()
                    .get(info.pos());
            MaterialOwner reloaded = (MaterialOwner) BlockEntity.loadStatic(
                    saved.pos(), saved.state(), saved.nbt(), level.registryAccess());
            helper.assertTrue(saved.state().is(copycat)
                            && reloaded.materials().shaft.material() == material
                            && reloaded.materials().shaft.rotation() == 2
                            && reloaded.materials().shaft.consumed().isEmpty(),
                    "A moving pole must retain its identity and updated visual-only shaft data after reload");
            // Retracting with -1 should put both poles back into the world.
            PilotCommands.submit(level, base, -1, 50);
        });
        helper.runAtTickTime(120L, () -> {
            helper.assertTrue(!piston.running && helper.getBlockState(BASE.west()).is(plain)
                            && helper.getBlockState(BASE.west(2)).is(copycat),
                    "Both pole items must return to their original slots after retraction");
            // The cast to CopycatMaterialBlockEntity also confirms that the copycat pole got its
            // own block entity back after retraction.
            CopycatMaterialBlockEntity pole =
                    (CopycatMaterialBlockEntity) helper.getBlockEntity(BASE.west(2));
            helper.assertTrue(pole.materials().shaft.material() == material
                            && pole.materials().shaft.rotation() == 2,
                    "The resting pole must match a shaft changed in motion");
            // Drops are computed with the block entity, so any refundable material it held would
            // appear. Exactly one stack, the pole item, means it held none.
            List<ItemStack> drops = Block.getDrops(pole.getBlockState(), level, pole.getBlockPos(), pole);
            helper.assertTrue(drops.size() == 1
                            && drops.getFirst().is(EldeDor.COPYCAT_EXTENSION_POLE_ITEM.get()),
                    "A copycat extension pole must drop its own item only");
            // Removing the plain pole cuts the copycat pole off from the shaft, which the step at
            // tick 130 checks.
            helper.setBlock(BASE.west(), Blocks.AIR);
        });
        helper.runAtTickTime(130L, () -> {
            MaterialOwner pole = (MaterialOwner) helper.getBlockEntity(BASE.west(2));
            // With no aligned pole left to inherit through, the pole's shaft material is expected
            // to be cleared to null.
            helper.assertTrue(pole.materials().shaft.material() == null,
                    "An unattached pole must return to the grey frame");
            helper.succeed();
        });
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public static void materialOrientationsPreserveTextureDensity(GameTestHelper helper) {
        // Two arbitrary points inside the unit cube. Their squared distance is 0.3²+0.5²+0.45² =
        // 0.5425, which every rotation must preserve.
        Vec3 a = new Vec3(0.2, 0.7, 0.45);
        Vec3 b = new Vec3(0.5, 0.2, 0.9);
        HashSet<String> orientations = new HashSet<>();
        // The indices 0 to 23 cover the 24 cube orientations. The whole check runs synchronously,
        // without scheduled ticks.
        for (int rotation = 0; rotation < 24; rotation++) {
            HashSet<Direction> faces = new HashSet<>();
            // The key lists the mapped faces in Direction.values() order, so two rotations give
            // the same key only if they map every face identically.
            StringBuilder key = new StringBuilder();
            for (Direction face : Direction.values()) {
                Direction mapped = MaterialRotation.inverseFace(face, rotation);
                faces.add(mapped);
                key.append(mapped.getName()).append(',');
                if (rotation == 0) {
                    // Rotation 0 must be the identity, so data saved before rotations existed
                    // keeps its orientation.
                    helper.assertTrue(mapped == face, "Old material orientation must remain the default");
                }
            }
            // Six distinct results mean the mapping is a permutation of the faces, with no face
            // lost or duplicated.
            helper.assertTrue(faces.size() == 6, "Rotation must preserve all six material faces");
            orientations.add(key.toString());
            // Preserving the squared distance to within 1e-12 means inversePoint is a rigid
            // motion. A scale or shear would change 0.5425.
            helper.assertTrue(Math.abs(a.distanceToSqr(b) - MaterialRotation.inversePoint(a, rotation)
                            .distanceToSqr(MaterialRotation.inversePoint(b, rotation))) < 1.0E-12,
                    "A material rotation must not stretch or squash its texture");
        }
        // Index 24 must behave like 0, so rotating past the last orientation wraps back to the
        // start.
        helper.assertTrue(orientations.size() == 24
                        && MaterialRotation.inversePoint(a, 24).distanceToSqr(a) < 1.0E-20,
                "All 24 cube orientations must be reachable and cycle back to the original");
        helper.succeed();
    }

    @GameTest(template = "empty", timeoutTicks = 150)
    public static void independentMaterialsSurviveMovingInteractionAndRetraction(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        // The copycat housing behind the piston is the one housing that allows two blocks of
        // travel.
        helper.setBlock(BASE.west(),
                EldeDor.COPYCAT_HOUSING.get().defaultBlockState()
                        .setValue(RodHousingBlock.FACING, Direction.EAST));
        helper.setBlock(BASE, EldeDor.COPYCAT_PISTON.get().defaultBlockState()
                .setValue(ModularPistonBlock.FACING, Direction.EAST));
        helper.setBlock(BASE.east(), Blocks.STONE);
        ModularPistonBlockEntity piston = (ModularPistonBlockEntity) helper.getBlockEntity(BASE);
        // Survival mode makes material clicks consume items, so stack counts show what was paid.
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Blocks.OAK_PLANKS, 4));
        // MaterialInteraction.use on the piston body with face UP selects the casing slot.
        helper.assertTrue(MaterialInteraction.use(level, helper.absolutePos(BASE), player, InteractionHand.MAIN_HAND, Direction.UP),
                "Casing material must be accepted");
        // 4 planks minus the one paid gives 3. The shaft stays null, so the casing is a separate
        // slot.
        helper.assertTrue(player.getMainHandItem().getCount() == 3
                        && piston.materials().shaft.material() == null,
                "Casing must cost one item without setting the shaft");
        // A second click with the same material only advances the casing rotation from 0 to 1.
        MaterialInteraction.use(level, helper.absolutePos(BASE), player, InteractionHand.MAIN_HAND, Direction.UP);
        helper.assertTrue(piston.materials().casing.rotation() == 1
                        && player.getMainHandItem().getCount() == 3,
                "Reapplying casing material must rotate without consuming another item");

        helper.runAtTickTime(2L, () -> PilotCommands.submit(level, helper.absolutePos(BASE), 1, 32));
        helper.runAtTickTime(35L, () -> {
            helper.assertTrue(piston.running && piston.offset == 2F,
                    "A copycat piston with one housing must reach two blocks");
            ModularPistonContraption moving = (ModularPistonContraption) piston.movedContraption.getContraption();
            // The copycat head is located by block type among the moving blocks; its local
            // position is what the interactions target.
            StructureTemplate.StructureBlockInfo head = moving.getBlocks()
                    .values().stream()
                    .filter(i -> i.state().is(EldeDor.COPYCAT_HEAD.get()))
                    .findFirst().orElseThrow();

            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Blocks.COPPER_BLOCK, 4));
            // Aiming at the block centre with face UP selects the shaft slot, not the head plate.
            aimAt(player, piston.movedContraption, head.pos(), new Vec3(0.5, 0.5, 0.5));
            helper.assertTrue(piston.movedContraption.handlePlayerInteraction(
                            player, head.pos(), Direction.UP, InteractionHand.MAIN_HAND),
                    "Create's moving-block interaction must reach the shaft slot");
            // One copper is spent (4 to 3) even though the shaft spans several moving blocks.
            helper.assertTrue(player.getMainHandItem().getCount() == 3,
                    "Whole shaft must cost one material, not one per moving piece");
            piston.movedContraption.handlePlayerInteraction(
                    player, head.pos(), Direction.UP, InteractionHand.MAIN_HAND);
            helper.assertTrue(piston.materials().shaft.rotation() == 1
                            && player.getMainHandItem().getCount() == 3,
                    "Same-material shaft click must rotate for free");
            // The casing keeps its planks after the shaft is painted, so the slots do not
            // overwrite each other.
            helper.assertTrue(piston.materials().casing.material().is(Blocks.OAK_PLANKS)
                            && piston.materials().shaft.material().is(Blocks.COPPER_BLOCK),
                    "Casing and shaft must stay independent");

            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Blocks.AMETHYST_BLOCK, 4));
            // x = 0.875 lies toward the east, which is the piston's facing side, so together with
            // face NORTH the hit lands on the head plate.
            aimAt(player, piston.movedContraption, head.pos(), new Vec3(0.875, 0.5, 0.5));
            helper.assertTrue(piston.movedContraption.handlePlayerInteraction(
                            player, head.pos(), Direction.NORTH, InteractionHand.MAIN_HAND),
                    "Plate hit must reach the independent head slot");
            // The amethyst stack drops from 4 to 3, and the head slot takes amethyst without
            // disturbing the copper shaft.
            helper.assertTrue(player.getMainHandItem().getCount() == 3
                            && piston.materials().head.material().is(Blocks.AMETHYST_BLOCK)
                            && piston.materials().shaft.material().is(Blocks.COPPER_BLOCK),
                    "Head and shaft must have independent paid materials");
            piston.movedContraption.handlePlayerInteraction(
                    player, head.pos(), Direction.NORTH, InteractionHand.MAIN_HAND);
            helper.assertTrue(piston.materials().head.rotation() == 1
                            && player.getMainHandItem().getCount() == 3,
                    "Same-material plate click must rotate its own material for free");
            // At this point the shaft is copper at rotation 1 and the head is amethyst at rotation
            // 1, which is what assertMovingMaterial hard-codes.
            assertMovingMaterial(helper, moving);
            CompoundTag saved = piston.saveWithoutMetadata(level.registryAccess());
            // A fresh block entity at the same position and state loads the saved tag, so only
            // serialized data is compared.
            ModularPistonBlockEntity restored = new ModularPistonBlockEntity(
                    piston.getBlockPos(), piston.getBlockState());
            restored.loadWithComponents(saved, level.registryAccess());
            helper.assertTrue(restored.materials().casing.material().is(Blocks.OAK_PLANKS)
                            && restored.materials().shaft.material().is(Blocks.COPPER_BLOCK)
                            && restored.materials().head.material().is(Blocks.AMETHYST_BLOCK),
                    "Controller save must retain all three slots");
            helper.assertTrue(restored.materials().casing.rotation() == 1
                            && restored.materials().shaft.rotation() == 1
                            && restored.materials().head.rotation() == 1,
                    "Each part's texture orientation must survive saving independently");
            ModularPistonContraption reloaded = new ModularPistonContraption();
            reloaded.readNBT(level, moving.writeNBT(level.registryAccess(), false), false);
            // isCopycat and a non-empty interactor map after readNBT mean the reloaded contraption
            // still accepts painting.
            helper.assertTrue(reloaded.isCopycat() && !reloaded.getInteractors().isEmpty(),
                    "Reloaded shaft must remain customizable");
            assertMovingMaterial(helper, reloaded);
            // Drops are only computed here, not spawned: the three paid materials should add up to
            // exactly 3 items, one per slot.
            List<ItemStack> drops = Block.getDrops(
                    piston.getBlockState(), level, piston.getBlockPos(), piston);
            helper.assertTrue(drops.stream().filter(s -> s.is(Blocks.OAK_PLANKS.asItem())
                                    || s.is(Blocks.COPPER_BLOCK.asItem())
                                    || s.is(Blocks.AMETHYST_BLOCK.asItem()))
                            .mapToInt(ItemStack::getCount).sum() == 3,
                    "Breaking controller must refund each paid slot exactly once");
            // Retracting at tick 35 leaves the piston time to settle before the checks at tick 80.
            PilotCommands.submit(level, helper.absolutePos(BASE), -1, 30);
        });
        helper.runAtTickTime(80L, () -> {
            // Exact 0F offset means full retraction, not a partial stop.
            helper.assertTrue(!piston.running && piston.offset == 0F,
                    "Copycat piston must fully retract");
            helper.assertTrue(helper.getBlockState(BASE.east()).is(Blocks.STONE),
                    "Retraction must restore payload");
            // The housing's block entity type must still be present after the rod passed through
            // it.
            helper.assertTrue(helper.getBlockEntity(BASE.west()) instanceof CopycatMaterialBlockEntity,
                    "Housing block entity must survive rod travel");
            // Extending again puts the head and rod back in motion, so the controller can be
            // broken while extended.
            PilotCommands.submit(level, helper.absolutePos(BASE), 1, 32);
        });
        helper.runAtTickTime(120L, () -> {
            assertMovingMaterial(helper, (ModularPistonContraption) piston.movedContraption.getContraption());
            // destroyBlock with drops true spawns item entities, which the step at tick 140
            // counts.
            level.destroyBlock(piston.getBlockPos(), true);
        });
        helper.runAtTickTime(140L, () -> {
            // A 6-block inflation around the controller covers the extended head and payload,
            // where items could spawn.
            List<ItemEntity> items = level.getEntitiesOfClass(
                    ItemEntity.class, new AABB(piston.getBlockPos()).inflate(6.0));
            for (Item item : new Item[] {
                    Blocks.OAK_PLANKS.asItem(), Blocks.COPPER_BLOCK.asItem(),
                    Blocks.AMETHYST_BLOCK.asItem(), EldeDor.COPYCAT_PISTON_ITEM.get() }) {
                // Summing counts across item entities catches duplicates that were split into
                // several entities as well as missing drops.
                helper.assertTrue(items.stream().filter(e -> e.getItem().is(item))
                                .mapToInt(e -> e.getItem().getCount()).sum() == 1,
                        "Breaking the extended controller must drop its item and all paid materials exactly once");
            }
            // Relative x from 0 to 7 on row y = 3, z = 3 covers the housing, controller, rod and
            // head positions along the east axis.
            for (int x = 0; x < 8; x++) {
                BlockState state = helper.getBlockState(new BlockPos(x, 3, 3));
                helper.assertTrue(!(state.getBlock() instanceof ModularRodBlock)
                                && !(state.getBlock() instanceof ModularHeadBlock),
                        "Breaking the copycat controller must not leave a temporary rod/head block");
            }
            helper.succeed();
        });
    }

    /**
     * Checks that every copycat rod or head carried by the contraption holds visual-only copies of
     * a copper shaft and an amethyst head, each at rotation 1. These values match only the state
     * set up in independentMaterialsSurviveMovingInteractionAndRetraction.
     */
    private static void assertMovingMaterial(GameTestHelper helper, ModularPistonContraption moving) {
        int count = 0;
        for (StructureTemplate.StructureBlockInfo info : moving.getBlocks().values()) {
            // Only copycat rods and heads carry material NBT; other moving blocks, such as the
            // stone payload, are skipped.
            if (!(info.state().getBlock() instanceof CopycatRodBlock)
                    && !(info.state().getBlock() instanceof CopycatHeadBlock)) continue;
            // loadStatic builds the block entity from the stored NBT, the same data a renderer
            // would use for the moving piece.
            BlockEntity entity = BlockEntity.loadStatic(info.pos(), info.state(), info.nbt(),
                    helper.getLevel().registryAccess());
            helper.assertTrue(entity instanceof MaterialOwner,
                    "Moving material data must create a render block entity");
            CopycatMaterials.Slot slot = ((MaterialOwner) entity).materials().shaft;
            helper.assertTrue(slot.material() != null && slot.material().is(Blocks.COPPER_BLOCK),
                    "All shaft pieces must use the selected material");
            helper.assertTrue(slot.consumed().isEmpty(), "Moving copies must not own refundable material items");
            helper.assertTrue(slot.rotation() == 1,
                    "Moving shaft texture orientation must survive updates and serialization");
            CopycatMaterials.Slot headSlot = ((MaterialOwner) entity).materials().head;
            helper.assertTrue(headSlot.material().is(Blocks.AMETHYST_BLOCK)
                            && headSlot.consumed().isEmpty(),
                    "Moving data must retain a separate visual-only head material");
            helper.assertTrue(headSlot.rotation() == 1,
                    "Moving plate must retain its independent texture orientation");
            // The piston's rods and head belong to the piston geometry, not to the walker payload.
            helper.assertTrue(!WalkerMovingStructure.payload(info),
                    "Copycat rods must not become walker payload geometry");
            count++;
        }
        // At least two pieces are required, so a contraption holding only the head stem, or none,
        // fails.
        helper.assertTrue(count >= 2, "Both the head stem and captive rod must carry material data");
    }

    /**
     * Places the player's eyes two blocks on the local -Z side of a point inside a contraption
     * block and turns them to look at that point. local plus point is in contraption space; both
     * positions go through toGlobalVector at partial tick 1.0 and then
     * Sable.HELPER.projectOutOfSubLevel to reach world space.
     */
    public static void aimAt(Player player, AbstractContraptionEntity entity, BlockPos local, Vec3 point) {
        Vec3 target = Vec3.atLowerCornerOf(local).add(point);
        Vec3 eye = target.add(0.0, 0.0, -2.0);
        target = Sable.HELPER.projectOutOfSubLevel(entity.level(), entity.toGlobalVector(target, 1.0F));
        eye = Sable.HELPER.projectOutOfSubLevel(entity.level(), entity.toGlobalVector(eye, 1.0F));
        // setPos takes feet coordinates, so the eye height is subtracted to put the eyes exactly
        // at the computed point.
        player.setPos(eye.x, eye.y - player.getEyeHeight(), eye.z);
        player.lookAt(EntityAnchorArgument.Anchor.EYES, target);
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public static void retractedHeadSelectionAndLegacyMaterials(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        helper.setBlock(BASE, EldeDor.COPYCAT_PISTON.get().defaultBlockState()
                .setValue(ModularPistonBlock.FACING, Direction.EAST));
        ModularPistonBlockEntity piston = (ModularPistonBlockEntity) helper.getBlockEntity(BASE);
        // Slots are set with ItemStack.EMPTY, so this setup pays nothing and gives no refund.
        piston.materials().casing.set(Blocks.IRON_BLOCK.defaultBlockState(), ItemStack.EMPTY);
        piston.materials().shaft.set(Blocks.COPPER_BLOCK.defaultBlockState(), ItemStack.EMPTY);
        CompoundTag legacy = piston.saveWithoutMetadata(level.registryAccess());
        // Removing "Head" from the material compound leaves a tag with only casing and shaft.
        legacy.getCompound(CopycatMaterials.KEY).remove("Head");
        // Loading back into the same block entity must reset the head to empty and keep the shaft.
        piston.loadWithComponents(legacy, level.registryAccess());
        helper.assertTrue(piston.materials().head.material() == null
                        && piston.materials().shaft.material().is(Blocks.COPPER_BLOCK),
                "Old two-material saves must retain their selections and start with an empty head slot");
        for (Direction direction : Direction.values()) {
            // The state is only built in memory with each facing; the world block stays
            // east-facing.
            BlockState state = piston.getBlockState()
                    .setValue(ModularPistonBlock.FACING, direction);
            // The point is 0.4 from the centre along the facing normal. For EAST this gives (0.9,
            // 0.5, 0.5), inside the retracted head plate.
            Vec3 front = Vec3.atCenterOf(BlockPos.ZERO)
                    .add(Vec3.atLowerCornerOf(direction.getNormal()).scale(0.4));
            helper.assertTrue(CopycatPart.at(state, front) == CopycatPart.HEAD,
                    "Retracted head selection must work in every orientation");
            // The exact block centre must always pick the casing, whatever the facing.
            helper.assertTrue(CopycatPart.at(state, Vec3.atCenterOf(BlockPos.ZERO)) == CopycatPart.CASING,
                    "Body selection must stay independent of the retracted head");
        }
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Blocks.NETHERITE_BLOCK, 3));
        BlockPos pos = piston.getBlockPos();
        // The hit is at x + 1.0 on the east face, the front of the east-facing piston, so it
        // targets the plate.
        BlockHitResult hit = new BlockHitResult(
                Vec3.atLowerCornerOf(pos).add(1.0, 0.5, 0.5),
                Direction.EAST, pos, false);
        helper.assertTrue(MaterialInteraction.use(level, pos, player, InteractionHand.MAIN_HAND, hit),
                "Retracted plate must accept a head material");
        helper.assertTrue(piston.materials().head.material().is(Blocks.NETHERITE_BLOCK)
                        && piston.materials().casing.material().is(Blocks.IRON_BLOCK)
                        && piston.materials().shaft.material().is(Blocks.COPPER_BLOCK),
                "Head painting must preserve the other two slots");
        // Replacing the hand with an empty stack discards the two unspent netherite blocks, so the
        // later count of 1 can only come from the refund.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.setShiftKeyDown(true);
        helper.assertTrue(MaterialInteraction.use(level, pos, player, InteractionHand.MAIN_HAND, hit),
                "Retracted head must be independently clearable");
        // The head had cost one netherite block, so clearing puts exactly one into the inventory.
        helper.assertTrue(piston.materials().head.material() == null
                        && player.getInventory().countItem(Blocks.NETHERITE_BLOCK.asItem()) == 1,
                "Clearing head must refund its material once");
        helper.succeed();
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public static void replacingAndClearingRefundsAndRejectsInvalidMaterials(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        // Housing in its default state; only the casing slot is exercised.
        helper.setBlock(BASE, EldeDor.COPYCAT_HOUSING.get().defaultBlockState());
        CopycatMaterialBlockEntity housing =
                (CopycatMaterialBlockEntity) helper.getBlockEntity(BASE);
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        BlockPos pos = helper.absolutePos(BASE);

        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Blocks.STONE, 4));
        helper.assertTrue(MaterialInteraction.use(level, pos, player, InteractionHand.MAIN_HAND, Direction.UP),
                "Stone must be accepted");
        // Swapping the hand to birch discards the 3 remaining stone, so the stone count afterwards
        // is the refund of the one consumed stone.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Blocks.BIRCH_PLANKS, 4));
        helper.assertTrue(MaterialInteraction.use(level, pos, player, InteractionHand.MAIN_HAND, Direction.UP),
                "Material replacement must succeed");
        helper.assertTrue(player.getInventory().countItem(Blocks.STONE.asItem()) == 1,
                "Replacing material must refund its consumed item");

        // The save is loaded into a fresh block entity, so the check depends on serialized data
        // alone.
        CompoundTag saved = housing.saveWithoutMetadata(level.registryAccess());
        CopycatMaterialBlockEntity restored =
                new CopycatMaterialBlockEntity(pos, housing.getBlockState());
        restored.loadWithComponents(saved, level.registryAccess());
        helper.assertTrue(restored.materials().casing.material().is(Blocks.BIRCH_PLANKS),
                "Housing must save its material");

        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.setShiftKeyDown(true);
        helper.assertTrue(MaterialInteraction.use(level, pos, player, InteractionHand.MAIN_HAND, Direction.UP),
                "Empty-hand shift click must clear the material");
        // Shift is released so the invalid-material clicks below are ordinary apply attempts.
        player.setShiftKeyDown(false);
        helper.assertTrue(housing.materials().casing.material() == null
                        && player.getInventory().countItem(Blocks.BIRCH_PLANKS.asItem()) == 1,
                "Clearing must refund exactly one item");
        // A chest, a stair block and the copycat housing itself are each expected to be refused as
        // materials.
        for (Block invalid : new Block[] {
                Blocks.CHEST, Blocks.OAK_STAIRS, EldeDor.COPYCAT_HOUSING.get() }) {
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(invalid, 3));
            helper.assertTrue(!MaterialInteraction.use(level, pos, player, InteractionHand.MAIN_HAND,
                            Direction.UP),
                    "Invalid/recursive material must be rejected");
            // 3 items stay in hand, so a rejected click takes no payment.
            helper.assertTrue(player.getMainHandItem().getCount() == 3,
                    "Rejected material must not be consumed");
        }
        helper.succeed();
    }
}

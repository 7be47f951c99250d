/*
 * Builds Ponder tutorial scenes for the modular piston: basic movement, a walker leg, housing
 * capacity, copycat skins on the piston and housing, and signal channels. Each public scene starts
 * through start(), reveals world sections, and explains them with say() or caption() before
 * calling markAsFinished. A piston stroke is startStroke, then moveSection calls on the returned
 * head link and any payload link, then endStroke; the offsets moved in between decide how far the
 * head travels. material() edits copycat entries in block entity NBT under CopycatMaterials.KEY,
 * and movingMaterial() applies one entry to fixed positions used by copycatPiston.
 */
package dev.eldedor.client.ponder;

import com.simibubi.create.AllItems;
import com.simibubi.create.content.contraptions.piston.MechanicalPistonBlock;
import com.simibubi.create.foundation.ponder.CreateSceneBuilder;

import dev.eldedor.ModularPistonBlock;
import dev.eldedor.EldeDor;
import dev.eldedor.copycat.CopycatMaterials;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.InputElementBuilder;
import net.createmod.ponder.api.element.WorldSectionElement;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.api.scene.Selection;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class WalkerPonderScenes {

    /**
     * Wraps the raw builder in Create's builder so the Create-specific calls are available. It
     * takes the title text from the key id + ".header", lays a square baseplate of side
     * baseplateSize at the origin, and waits 10 ticks before the first element appears.
     */
    private static CreateSceneBuilder start(SceneBuilder scene, String id, int baseplateSize) {
        CreateSceneBuilder builder = new CreateSceneBuilder(scene);
        builder.title(id, PonderText.get(id + ".header"));
        builder.configureBasePlate(0, 0, baseplateSize);
        builder.showBasePlate();
        builder.idle(10);
        return builder;
    }

    /**
     * Blocking caption. The text lasts 90 ticks and the scene waits 100, so each caption is gone
     * 10 ticks before the next step. caption() alone does not wait, for steps where motion runs
     * under the text.
     */
    private static void say(CreateSceneBuilder scene, String key, Vec3 target) {
        caption(scene, key, target);
        scene.idle(100);
    }

    /**
     * The key is resolved as shared text, and each caption becomes a keyframe on the scene
     * timeline.
     */
    private static void caption(CreateSceneBuilder scene, String key, Vec3 target) {
        scene.overlay()
                .showText(90)
                .sharedText(key)
                .pointAt(target)
                .placeNearTarget()
                .attachKeyFrame();
    }

    /**
     * A fresh Object is used as the outline slot, so each call gets its own key and does not
     * replace an outline already showing; it lasts 90 ticks.
     */
    private static void outline(CreateSceneBuilder scene, Selection selection, PonderPalette colour) {
        scene.overlay().showOutline(colour, new Object(), selection, 90);
    }

    /**
     * Shows a downward right-click prompt for 45 ticks. An empty stack shows the bare hand, and
     * sneaking adds the sneak modifier.
     */
    private static void click(CreateSceneBuilder scene, Vec3 location, boolean sneaking, ItemStack stack) {
        InputElementBuilder input = scene.overlay()
                .showControls(location, Pointing.DOWN, 45)
                .rightClick();
        if (sneaking)
            input.whileSneaking();
        if (!stack.isEmpty())
            input.withItem(stack);
    }

    /**
     * Shows the selection as an independent section and shifts it by retracted in zero ticks, so
     * it is drawn at its start point while the world blocks stay where the fully moved state puts
     * them. Later moveSection offsets are relative to this shift. For example, movement's payload
     * at x=5 with (-2,0,0) first appears at x=3.
     */
    private static ElementLink<WorldSectionElement> moving(CreateSceneBuilder scene, Selection selection, Vec3 retracted) {
        ElementLink<WorldSectionElement> link = scene.world().showIndependentSectionImmediately(selection);
        scene.world().moveSection(link, retracted, 0);
        return link;
    }

    /**
     * Changes only the STATE property of the block at piston. Setting a property the block state
     * lacks makes setValue throw, so piston must point at a modular piston block.
     */
    private static void pistonState(CreateSceneBuilder scene, BlockPos piston, MechanicalPistonBlock.PistonState state) {
        scene.world().modifyBlock(piston, block -> block.setValue(ModularPistonBlock.STATE, state), false);
    }

    private static ElementLink<WorldSectionElement> startStroke(CreateSceneBuilder scene, SceneBuildingUtil util, BlockPos piston,
                                                                Direction direction, int range) {
        pistonState(scene, piston, MechanicalPistonBlock.PistonState.MOVING);
        // The head covers the range cells in front of the piston. For (2,2,3), EAST and 2 this is
        // (3,2,3) to (4,2,3); the normal (1,0,0) scaled by -2 gives (-2,0,0), so the head starts
        // drawn two cells back inside the piston.
        Selection payload = util.select().fromTo(piston.relative(direction), piston.relative(direction, range));
        return moving(scene, payload, Vec3.atLowerCornerOf(direction.getNormal()).scale(-range));
    }

    /**
     * Replaces the same head cells with air and marks the piston RETRACTED. Callers first idle for
     * the length of the retracting move, so the cells are cleared only after the head has slid
     * back.
     */
    private static void endStroke(CreateSceneBuilder scene, SceneBuildingUtil util, BlockPos piston, Direction direction, int range) {
        scene.world().setBlocks(util.select().fromTo(piston.relative(direction), piston.relative(direction, range)),
                Blocks.AIR.defaultBlockState(), false);
        pistonState(scene, piston, MechanicalPistonBlock.PistonState.RETRACTED);
    }

    private static void material(CreateSceneBuilder scene, SceneBuildingUtil util, BlockPos position, String key,
                                 BlockState state, int rotation) {
        // Works on any block entity at the position. The lambda rewrites the whole material map
        // each time.
        scene.world().modifyBlockEntityNBT(util.select().position(position), BlockEntity.class, tag -> {
            // getCompound yields an empty compound when the key is absent, so the first material
            // written creates the map.
            CompoundTag materials = tag.getCompound(CopycatMaterials.KEY);
            CompoundTag material = new CompoundTag();
            // With a null state the entry is written empty, which is how the scenes show a cleared
            // skin. Rotation is stored only together with a material.
            if (state != null) {
                material.put("Material", NbtUtils.writeBlockState(state));
                material.putInt("Rotation", rotation);
            }
            // put replaces any earlier entry under the same key. Re-applying the same material
            // with another rotation therefore overwrites it rather than adding a second entry.
            materials.put(key, material);
            tag.put(CopycatMaterials.KEY, materials);
        }, true);
    }

    /**
     * The three positions are copycatPiston's piston (2,2,3) and its two head cells. Each gets an
     * identical entry, so the change shows on the piston and on both extended blocks.
     */
    private static void movingMaterial(CreateSceneBuilder scene, SceneBuildingUtil util, String key,
                                       BlockState state, int rotation) {
        material(scene, util, new BlockPos(2, 2, 3), key, state, rotation);
        material(scene, util, new BlockPos(3, 2, 3), key, state, rotation);
        material(scene, util, new BlockPos(4, 2, 3), key, state, rotation);
    }

    /**
     * Piston at (2,2,3) facing east with a two-block stroke. Its back block (1,2,3) and the
     * structure at x 0..1 are shown first.
     */
    public static void movement(SceneBuilder sceneBuilder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = start(sceneBuilder, "piston_movement", 7);
        BlockPos piston = new BlockPos(2, 2, 3);
        scene.scaleSceneView(0.80f);
        scene.setSceneOffsetY(-1);
        scene.rotateCameraY(165);
        scene.idle(25);
        scene.world().showSection(util.select().fromTo(0, 3, 2, 1, 5, 3), Direction.DOWN);
        scene.world().showSection(util.select().position(1, 2, 3), Direction.DOWN);
        scene.world().showSection(util.select().position(piston), Direction.DOWN);
        say(scene, "motion_walker", util.vector().centerOf(0, 4, 3));
        // The box spans x 2.75 to 3.0 on the piston's east face, outlining a thin plate over
        // nearly the full face height and depth.
        scene.overlay().chaseBoundingBoxOutline(PonderPalette.GREEN, "sticky_plate",
                new AABB(2.75, 2.0625, 3.0625, 3.0, 2.9375, 3.9375), 90);
        say(scene, "motion_front", util.vector().blockSurface(piston, Direction.EAST));
        scene.rotateCameraY(35);
        scene.idle(25);
        outline(scene, util.select().position(1, 2, 3), PonderPalette.GREEN);
        say(scene, "motion_back", util.vector().topOf(1, 2, 3));
        // The payload (5,2,3)-(5,2,4) starts drawn at x=3, right in front of the retracted head.
        // The glue effect is on the south face of (3,2,3), joining the two payload cells.
        ElementLink<WorldSectionElement> payload =
                moving(scene, util.select().fromTo(5, 2, 3, 5, 2, 4), new Vec3(-2, 0, 0));
        scene.effects().superGlue(new BlockPos(3, 2, 3), Direction.SOUTH, true);
        click(scene, util.vector().topOf(3, 2, 4), false, AllItems.SUPER_GLUE.asStack());
        say(scene, "motion_payload", util.vector().topOf(3, 2, 4));
        // The head and payload move 1.35 and then 0.65, totalling 2 to match the range, then -2
        // back. If the parts do not sum to the range, endStroke clears cells away from where the
        // head stops.
        ElementLink<WorldSectionElement> head = startStroke(scene, util, piston, Direction.EAST, 2);
        scene.world().moveSection(head, new Vec3(1.35, 0, 0), 35);
        scene.world().moveSection(payload, new Vec3(1.35, 0, 0), 35);
        say(scene, "motion_extend", util.vector().topOf(piston));
        say(scene, "motion_hold", new Vec3(3.7, 2.7, 3.5));
        scene.world().moveSection(head, new Vec3(0.65, 0, 0), 20);
        scene.world().moveSection(payload, new Vec3(0.65, 0, 0), 20);
        say(scene, "motion_full", util.vector().topOf(3, 2, 3));
        scene.world().moveSection(head, new Vec3(-2, 0, 0), 45);
        scene.world().moveSection(payload, new Vec3(-2, 0, 0), 45);
        // caption is used instead of say so the text shows during the 45-tick retraction. The idle
        // of 45 matches the move length before endStroke runs.
        caption(scene, "motion_retract", util.vector().topOf(piston));
        scene.idle(45);
        endStroke(scene, util, piston, Direction.EAST, 2);
        scene.idle(65);
        say(scene, "motion_restore", util.vector().topOf(3, 2, 3));
        scene.markAsFinished();
    }

    /**
     * Leg scene with the piston at (2,4,2) facing down. The frame at y 6..8 and the housing at
     * (2,5,2) are shown above it.
     */
    public static void walkerLeg(SceneBuilder sceneBuilder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = start(sceneBuilder, "walker_leg", 5);
        scene.scaleSceneView(0.50f);
        scene.setSceneOffsetY(-2.5f);
        BlockPos piston = new BlockPos(2, 4, 2);
        scene.world().showSection(util.select().fromTo(1, 8, 2, 3, 8, 2), Direction.DOWN);
        scene.world().showSection(util.select().fromTo(2, 6, 2, 2, 7, 2), Direction.DOWN);
        say(scene, "leg_upper", util.vector().centerOf(2, 7, 2));
        scene.world().showSection(util.select().position(2, 5, 2), Direction.DOWN);
        outline(scene, util.select().position(2, 5, 2), PonderPalette.GREEN);
        say(scene, "leg_housing", util.vector().centerOf(2, 5, 2));
        scene.world().showSection(util.select().position(piston), Direction.DOWN);
        say(scene, "leg_facing", util.vector().blockSurface(piston, Direction.DOWN));
        // The foot at (2,1,2) is drawn two cells up, at (2,3,2), directly under the retracted
        // head. It then moves down 1.35 and 0.65, totalling the two-cell stroke.
        ElementLink<WorldSectionElement> foot = moving(scene, util.select().position(2, 1, 2), new Vec3(0, 2, 0));
        say(scene, "leg_payload", util.vector().centerOf(2, 3, 2));
        ElementLink<WorldSectionElement> head = startStroke(scene, util, piston, Direction.DOWN, 2);
        scene.world().moveSection(head, new Vec3(0, -1.35, 0), 35);
        scene.world().moveSection(foot, new Vec3(0, -1.35, 0), 35);
        say(scene, "leg_hold", new Vec3(2.5, 2.5, 2.5));
        scene.world().moveSection(head, new Vec3(0, -0.65, 0), 20);
        scene.world().moveSection(foot, new Vec3(0, -0.65, 0), 20);
        say(scene, "leg_walker", util.vector().centerOf(2, 1, 2));
        // Both sections rise the full 2 over 45 ticks. The idle of 50 covers that move before the
        // head cells are cleared.
        scene.world().moveSection(head, new Vec3(0, 2, 0), 45);
        scene.world().moveSection(foot, new Vec3(0, 2, 0), 45);
        scene.idle(50);
        endStroke(scene, util, piston, Direction.DOWN, 2);
        say(scene, "leg_edit", util.vector().centerOf(2, 3, 2));
        scene.markAsFinished();
    }

    /**
     * Housing scene: piston at (3,2,4), housings added at (2,2,4) and (1,2,4), a pole at (0,2,4),
     * and (3,2,6) outlined red as the wrong placement.
     */
    public static void capacity(SceneBuilder sceneBuilder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = start(sceneBuilder, "housing_capacity", 9);
        BlockPos piston = new BlockPos(3, 2, 4);
        scene.world().showSection(util.select().fromTo(1, 1, 4, 3, 1, 4), Direction.UP);
        pistonState(scene, piston, MechanicalPistonBlock.PistonState.RETRACTED);
        scene.world().showSection(util.select().position(piston), Direction.DOWN);
        scene.world().showSection(util.select().position(2, 2, 4), Direction.DOWN);
        say(scene, "housing_one", util.vector().topOf(2, 2, 4));
        scene.world().showSection(util.select().position(1, 2, 4), Direction.DOWN);
        say(scene, "housing_stack", util.vector().topOf(1, 2, 4));
        scene.world().showSection(util.select().position(0, 2, 4), Direction.EAST);
        click(scene, util.vector().topOf(0, 2, 4), false,
                EldeDor.EXTENSION_POLE_ITEM.get().getDefaultInstance());
        say(scene, "housing_poles", util.vector().topOf(0, 2, 4));
        scene.world().showSection(util.select().position(3, 2, 6), Direction.DOWN);
        outline(scene, util.select().position(3, 2, 6), PonderPalette.RED);
        say(scene, "housing_axis", util.vector().topOf(3, 2, 6));
        scene.world().hideSection(util.select().position(3, 2, 6), Direction.UP);
        scene.world().hideSection(util.select().position(0, 2, 4), Direction.EAST);
        // The piston is set to MOVING directly instead of through startStroke. The five cells
        // (4..8,2,4) start four back and slide out 4 over 60 ticks. No endStroke follows, so the
        // scene ends extended.
        pistonState(scene, piston, MechanicalPistonBlock.PistonState.MOVING);
        ElementLink<WorldSectionElement> assembly =
                moving(scene, util.select().fromTo(4, 2, 4, 8, 2, 4), new Vec3(-4, 0, 0));
        scene.world().moveSection(assembly, new Vec3(4, 0, 0), 60);
        say(scene, "housing_fixed", util.vector().topOf(2, 2, 4));
        scene.markAsFinished();
    }

    /**
     * Piston at (2,2,3) with a pole at (1,2,3) behind it. The pole is hidden during the stroke and
     * shown again with a skin at the end.
     */
    public static void copycatPiston(SceneBuilder sceneBuilder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = start(sceneBuilder, "copycat_piston", 7);
        BlockPos piston = new BlockPos(2, 2, 3);
        BlockPos pole = new BlockPos(1, 2, 3);
        pistonState(scene, piston, MechanicalPistonBlock.PistonState.RETRACTED);
        scene.world().showSection(util.select().fromTo(0, 1, 3, 2, 2, 3), Direction.DOWN);
        say(scene, "copycat_frame", util.vector().topOf(piston));
        click(scene, util.vector().topOf(piston), false, new ItemStack(Blocks.POLISHED_ANDESITE));
        // The casing is written on the piston block itself before any stroke.
        material(scene, util, piston, "Casing", Blocks.POLISHED_ANDESITE.defaultBlockState(), 0);
        say(scene, "copycat_casing", util.vector().topOf(piston));
        scene.world().hideSection(util.select().position(pole), Direction.EAST);
        pistonState(scene, piston, MechanicalPistonBlock.PistonState.MOVING);
        // The assembly (3..5,2,3) starts two cells back and extends 2 over 45 ticks. The 50-tick
        // idle lets it finish before skins are applied to the moving cells.
        ElementLink<WorldSectionElement> assembly =
                moving(scene, util.select().fromTo(3, 2, 3, 5, 2, 3), new Vec3(-2, 0, 0));
        scene.world().moveSection(assembly, new Vec3(2, 0, 0), 45);
        scene.idle(50);
        // The log's axis is set to X, along the east-west stroke, so the shaft grain runs with the
        // extension.
        BlockState wood = Blocks.STRIPPED_DARK_OAK_LOG.defaultBlockState()
                .setValue(RotatedPillarBlock.AXIS, Direction.Axis.X);
        click(scene, util.vector().topOf(3, 2, 3), false, new ItemStack(Blocks.STRIPPED_DARK_OAK_LOG));
        movingMaterial(scene, util, "Shaft", wood, 0);
        say(scene, "copycat_shaft", util.vector().topOf(3, 2, 3));
        click(scene, new Vec3(4.9, 2.8, 3.5), false, new ItemStack(Blocks.COPPER_BLOCK));
        movingMaterial(scene, util, "Head", Blocks.COPPER_BLOCK.defaultBlockState(), 0);
        say(scene, "copycat_head", util.vector().topOf(4, 2, 3));
        click(scene, util.vector().topOf(3, 2, 3), false, new ItemStack(Blocks.STRIPPED_DARK_OAK_LOG));
        // The same shaft material is written with rotation 1, replacing the rotation-0 entry from
        // before.
        movingMaterial(scene, util, "Shaft", wood, 1);
        say(scene, "copycat_rotate", util.vector().topOf(3, 2, 3));
        click(scene, util.vector().topOf(4, 2, 3), true, ItemStack.EMPTY);
        // A null state leaves an empty Head entry, showing the sneaking bare-hand click that
        // clears the skin.
        movingMaterial(scene, util, "Head", null, 0);
        say(scene, "copycat_clear", util.vector().topOf(4, 2, 3));
        click(scene, util.vector().topOf(piston), true, ItemStack.EMPTY);
        say(scene, "copycat_screen", util.vector().topOf(piston));
        scene.world().moveSection(assembly, new Vec3(-2, 0, 0), 45);
        scene.idle(45);
        // Once the 45-tick return has played, the cells (3,2,3) and (4,2,3) are cleared and the
        // piston returns to RETRACTED.
        endStroke(scene, util, piston, Direction.EAST, 2);
        // The pole gets the rotated shaft skin before it is shown again, so it appears already
        // skinned.
        material(scene, util, pole, "Shaft", wood, 1);
        scene.world().showSection(util.select().position(pole), Direction.EAST);
        say(scene, "copycat_pole", util.vector().topOf(pole));
        scene.markAsFinished();
    }

    /**
     * Two housings at (1,1,2) and (2,1,2), each given its own casing, with (3,1,2) used to show
     * that skins are set per block.
     */
    public static void copycatHousing(SceneBuilder sceneBuilder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = start(sceneBuilder, "copycat_housing", 5);
        BlockPos left = new BlockPos(1, 1, 2);
        BlockPos right = new BlockPos(2, 1, 2);
        scene.world().showSection(util.select().fromTo(1, 1, 2, 3, 1, 2), Direction.DOWN);
        say(scene, "skin_housing", util.vector().topOf(right));
        click(scene, util.vector().topOf(left), false, new ItemStack(Blocks.STONE_BRICKS));
        material(scene, util, left, "Casing", Blocks.STONE_BRICKS.defaultBlockState(), 0);
        click(scene, util.vector().topOf(right), false, new ItemStack(Blocks.OAK_LOG));
        BlockState wood = Blocks.OAK_LOG.defaultBlockState()
                .setValue(RotatedPillarBlock.AXIS, Direction.Axis.X);
        // The X-axis log is written with rotation 0 first. It is then rewritten with rotation 1 to
        // show turning the skin by clicking again with the same item.
        material(scene, util, right, "Casing", wood, 0);
        scene.rotateCameraY(60);
        say(scene, "skin_faces", util.vector().topOf(right));
        click(scene, util.vector().topOf(right), false, new ItemStack(Blocks.OAK_LOG));
        material(scene, util, right, "Casing", wood, 1);
        say(scene, "skin_rotate", util.vector().topOf(right));
        click(scene, util.vector().topOf(left), true, ItemStack.EMPTY);
        // The casing is cleared to an empty entry, and a stone brick item is spawned 0.2 above the
        // block with a small upward motion of 0.1 to show the material being returned.
        material(scene, util, left, "Casing", null, 0);
        scene.world().createItemEntity(util.vector().topOf(left).add(0, 0.2, 0),
                new Vec3(0, 0.1, 0), new ItemStack(Blocks.STONE_BRICKS));
        say(scene, "skin_refund", util.vector().topOf(left));
        say(scene, "skin_independent", util.vector().topOf(3, 1, 2));
        scene.markAsFinished();
    }

    /**
     * Shows a pair of 80-tick item prompts 0.2 above the anchor and 0.9 to either side along z,
     * standing for the two items of one frequency.
     */
    private static void frequency(CreateSceneBuilder scene, Vec3 anchor, ItemStack first, ItemStack second) {
        scene.overlay().showControls(anchor.add(0, 0.2, -0.9), Pointing.DOWN, 80).withItem(first);
        scene.overlay().showControls(anchor.add(0, 0.2, 0.9), Pointing.DOWN, 80).withItem(second);
    }

    /**
     * Channel scene with two pistons, a at (2,2,4) and b at (2,2,6), both facing east. The pilot
     * at (3,5,1) and the extension at (4,5,1) sit on the walker frame.
     */
    public static void channels(SceneBuilder sceneBuilder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = start(sceneBuilder, "piston_channels", 9);
        scene.scaleSceneView(0.76f);
        scene.setSceneOffsetY(-1.45f);
        scene.rotateCameraY(200);
        scene.idle(25);
        BlockPos pilot = new BlockPos(3, 5, 1);
        BlockPos extension = new BlockPos(4, 5, 1);
        BlockPos redstone = new BlockPos(6, 5, 1);
        BlockPos a = new BlockPos(2, 2, 4);
        BlockPos b = new BlockPos(2, 2, 6);
        // The frame is the x=0 column from z 1 to 6 plus the z=1 row from x 1 to 6 at y=4. The
        // cells (1,4,4) and (1,4,6) are added above each piston row.
        Selection walker = util.select().fromTo(0, 4, 1, 0, 4, 6)
                .add(util.select().fromTo(1, 4, 1, 6, 4, 1));
        walker.add(util.select().position(1, 4, 4)).add(util.select().position(1, 4, 6));
        scene.world().showSection(walker, Direction.DOWN);
        scene.world().showSection(util.select().fromTo(pilot, extension), Direction.DOWN);
        // For z=4 and z=6, shows each piston's housing block at x 0..2 and y 2..3.
        for (int z : new int[] { 4, 6 })
            scene.world().showSection(util.select().fromTo(0, 2, z, 2, 3, z), Direction.DOWN);
        // Each puppet starts at x=5 and is drawn two cells back at x=3, in front of its retracted
        // piston.
        ElementLink<WorldSectionElement> puppetA = moving(scene, util.select().position(5, 2, 4), new Vec3(-2, 0, 0));
        ElementLink<WorldSectionElement> puppetB = moving(scene, util.select().position(5, 2, 6), new Vec3(-2, 0, 0));
        outline(scene, util.select().position(extension), PonderPalette.GREEN);
        say(scene, "channel_attach", util.vector().topOf(extension));
        click(scene, util.vector().topOf(extension), true, ItemStack.EMPTY);
        say(scene, "channel_rows", util.vector().topOf(extension));
        frequency(scene, util.vector().topOf(extension),
                new ItemStack(Blocks.IRON_BLOCK),
                new ItemStack(Blocks.REDSTONE_BLOCK));
        say(scene, "channel_pair", util.vector().topOf(extension));
        click(scene, util.vector().topOf(a), true, ItemStack.EMPTY);
        // Piston a gets the same iron and redstone pair as the extension, and the green line marks
        // the match. b gets a different gold and lapis pair.
        frequency(scene, util.vector().topOf(a),
                new ItemStack(Blocks.IRON_BLOCK),
                new ItemStack(Blocks.REDSTONE_BLOCK));
        scene.overlay().showLine(PonderPalette.GREEN, util.vector().topOf(extension), util.vector().topOf(a), 90);
        say(scene, "channel_match", util.vector().topOf(a));
        frequency(scene, util.vector().topOf(b),
                new ItemStack(Blocks.GOLD_BLOCK),
                new ItemStack(Blocks.LAPIS_BLOCK));
        say(scene, "channel_individual", util.vector().topOf(b));
        click(scene, util.vector().topOf(pilot), false, ItemStack.EMPTY);
        say(scene, "channel_pilot", util.vector().topOf(pilot));
        scene.effects().indicateRedstone(extension);
        // a extends only 1.3 of its two-cell range and later returns by the same 1.3, so its
        // sections end at their start offsets.
        ElementLink<WorldSectionElement> headA = startStroke(scene, util, a, Direction.EAST, 2);
        scene.world().moveSection(headA, new Vec3(1.3, 0, 0), 35);
        scene.world().moveSection(puppetA, new Vec3(1.3, 0, 0), 35);
        say(scene, "channel_extend", new Vec3(4.8, 2.5, 4.5));
        ElementLink<WorldSectionElement> headB = startStroke(scene, util, b, Direction.EAST, 2);
        // b moves 1.8 and is never retracted or passed to endStroke. Its piston stays MOVING until
        // the scene ends.
        scene.world().moveSection(headB, new Vec3(1.8, 0, 0), 45);
        scene.world().moveSection(puppetB, new Vec3(1.8, 0, 0), 45);
        say(scene, "channel_hold", new Vec3(5.3, 2.5, 6.5));
        scene.world().moveSection(headA, new Vec3(-1.3, 0, 0), 35);
        scene.world().moveSection(puppetA, new Vec3(-1.3, 0, 0), 35);
        // The non-blocking caption plus the 35-tick idle matches the 35-tick retraction, so a's
        // head cells are cleared only after the head is back.
        caption(scene, "channel_retract", util.vector().topOf(a));
        scene.idle(35);
        endStroke(scene, util, a, Direction.EAST, 2);
        scene.idle(65);
        scene.world().showSection(util.select().position(redstone), Direction.DOWN);
        // The blue line joins the newly shown redstone source to piston b.
        scene.overlay().showLine(PonderPalette.BLUE,
                util.vector().topOf(redstone), util.vector().topOf(b), 90);
        say(scene, "channel_link", util.vector().topOf(redstone));
        scene.markAsFinished();
    }
}

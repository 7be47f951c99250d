/*
 * Runs a mechanical piston from a direction command rather than shaft rotation. Each server tick
 * picks the command: a pilot direction first, else the wireless signal strength when a channel is
 * set, else a velocity from the dynamic walking plan. drive stores the choice and syncs it to
 * clients. getSpeed and getMovementSpeed then turn it into the motion the parent class applies.
 * planDynamicStep builds a plan from a leg's swing timing and dynamicVelocity uses it up tick by
 * tick, while manualAt discards swings that began before the last manual input.
 */
package dev.eldedor;

import com.simibubi.create.content.contraptions.ControlledContraptionEntity;
import com.simibubi.create.content.contraptions.IControlContraption;
import com.simibubi.create.content.contraptions.piston.MechanicalPistonBlock;
import com.simibubi.create.content.contraptions.piston.MechanicalPistonBlockEntity;
import com.simibubi.create.content.contraptions.piston.PistonExtensionPoleBlock;
import com.simibubi.create.content.redstone.link.LinkBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.letitwalk.walker.LegRuntime;
import dev.eldedor.control.PistonRadio;
import dev.eldedor.copycat.CopycatMaterials;
import dev.eldedor.copycat.CopycatPistonBlock;
import dev.eldedor.copycat.MaterialInteraction;
import dev.eldedor.copycat.MaterialOwner;
import dev.eldedor.copycat.ShaftMaterialPayload;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

/** Mechanical piston driven by pilot, wireless or dynamic walking commands instead of rotation. */
public final class ModularPistonBlockEntity extends MechanicalPistonBlockEntity implements MaterialOwner {
    /**
     * Direction command whose sign sets the travel direction; getSpeed scales it by 32, and client
     * reads keep only its sign.
     */
    private int command;
    /**
     * Last wireless strength, kept within 0..15 by receiveWirelessStrength.
     */
    private int wirelessStrength;
    private boolean dynamicMode;
    /**
     * Offset the dynamic landing target is measured from; set on mode toggle and after manual
     * moves in dynamic mode.
     */
    private float dynamicNeutral;
    /**
     * Per-tick velocity from the dynamic plan; while non-zero it replaces the command-based speed
     * in getMovementSpeed.
     */
    private float automaticVelocity;
    /**
     * Game time of the last manual command or mode toggle; plans whose swing started at or before
     * it are ignored, and MIN_VALUE means no such input yet.
     */
    private long manualAt = Long.MIN_VALUE;
    /**
     * Tick of the last planDynamicStep call; dynamicVelocity stops once this is more than one tick
     * old.
     */
    private long planSeenAt;
    private DynamicPlan dynamicPlan;

    /**
     * One swing's plan: lift toward swing.lift() until liftUntil, then land until stopAt.
     * swingStart is copied so that a later swing of the same leg is detected. landingRate stays -1
     * until the first landing tick computes it.
     */
    private static final class DynamicPlan {
        LegRuntime leg;
        final long swingStart;
        final long liftUntil;
        final long stopAt;
        final DynamicPistonMotion.Swing swing;
        final float liftRate;
        float landingRate = -1F;

        DynamicPlan(final LegRuntime leg, final long liftUntil, final long stopAt,
                    final DynamicPistonMotion.Swing swing, final float liftRate) {
            this.leg = leg;
            this.swingStart = leg.swingStart;
            this.liftUntil = liftUntil;
            this.stopAt = stopAt;
            this.swing = swing;
            this.liftRate = liftRate;
        }
    }
    private final CopycatMaterials materials = new CopycatMaterials();

    @Override
    public CopycatMaterials materials() {
        return this.materials;
    }

    /**
     * Server only, and only while the moved contraption is a ModularPistonContraption. Applies the
     * shaft and head materials locally, then sends the same tag to players tracking that entity.
     */
    public void refreshMovingMaterials() {
        if (this.level == null || this.level.isClientSide || this.movedContraption == null
                || !(this.movedContraption.getContraption() instanceof ModularPistonContraption contraption)) return;
        final var visual = new CompoundTag();
        visual.put("Shaft", this.materials.shaft.write(this.level.registryAccess(), true));
        visual.put("Head", this.materials.head.write(this.level.registryAccess(), true));
        contraption.applyMovingMaterials(visual, this.level);
        PacketDistributor.sendToPlayersTrackingEntity(this.movedContraption,
                new ShaftMaterialPayload(this.movedContraption.getId(), visual));
    }

    public ModularPistonBlockEntity(final BlockPos pos, final BlockState state) {
        super(EldeDor.PISTON_ENTITY.get(), pos, state);
    }

    @Override
    public void addBehaviours(final List<BlockEntityBehaviour> behaviours) {
        super.addBehaviours(behaviours);
        behaviours.add(PistonRadio.receiver(this));
    }

    public LinkBehaviour radio() {
        return this.getBehaviour(LinkBehaviour.TYPE);
    }

    /**
     * True only when both frequency slots hold a non-empty item.
     */
    public boolean hasWirelessChannel() {
        final var channel = this.radio().getNetworkKey();
        return !channel.getFirst().getStack().isEmpty() && !channel.getSecond().getStack().isEmpty();
    }

    public void receiveWirelessStrength(final int strength) {
        this.wirelessStrength = Math.max(0, Math.min(15, strength));
    }

    /**
     * Stops the piston and clears the stored strength before changing frequency, so a signal on
     * the old channel cannot keep driving it; slot 0 passes true to setFrequency and any other
     * slot passes false.
     */
    public void setWirelessFrequency(final int slot, final ItemStack stack) {
        if (this.level == null || this.level.isClientSide) return;
        this.drive(0, 0F);
        this.wirelessStrength = 0;
        this.radio().setFrequency(slot == 0, stack);
        this.setChanged();
        this.sendData();
    }

    public boolean dynamicMode() {
        return this.dynamicMode;
    }

    public void setDynamicMode(final boolean enabled) {
        // Toggling takes the current offset as neutral, drops any plan, and stamps manualAt so a
        // swing already in progress is not followed.
        if (this.level == null || this.level.isClientSide || this.dynamicMode == enabled) return;
        this.dynamicMode = enabled;
        this.dynamicNeutral = this.offset;
        this.dynamicPlan = null;
        this.manualAt = this.level.getGameTime();
        this.setChanged();
        this.sendData();
    }

    /**
     * Worked example: swingStart 100, swingTicks 10, now 100 gives stopAt 110, liftUntil 105,
     * firstMotion 101, liftTicks 3, landingTicks 4. A plan is rebuilt only for a new swingStart;
     * otherwise only the leg reference and planSeenAt are updated, so the cached rates stay.
     */
    void planDynamicStep(final LegRuntime leg, final long now, final double drop, final double downProjection) {
        if (leg.swingStart <= this.manualAt) return;
        if (this.dynamicPlan == null || this.dynamicPlan.swingStart != leg.swingStart) {
            final long stopAt = leg.swingStart + leg.swingTicks;
            final long liftUntil = leg.swingStart + (leg.swingTicks + 1) / 2;
            // Motion cannot start on the swing's first tick, because dynamicVelocity returns 0
            // when now is at or before swingStart.
            final long firstMotion = Math.max(now, leg.swingStart + 1);
            final long liftTicks = Math.max(0, liftUntil - firstMotion - 1);
            final long landingTicks = Math.max(0, stopAt - Math.max(firstMotion, liftUntil) - 1);
            final float landing = DynamicPistonMotion.landingTarget(
                    this.dynamicNeutral, this.availableTravel(), drop, downProjection);
            final var swing = DynamicPistonMotion.swing(this.offset, landing, liftTicks, landingTicks);
            this.dynamicPlan = new DynamicPlan(leg, liftUntil, stopAt, swing,
                    DynamicPistonMotion.rate(this.offset, swing.lift(), liftTicks));
        }
        this.dynamicPlan.leg = leg;
        this.planSeenAt = now;
    }

    /** Counts the poles behind the piston to find how far it can extend. */
    private int availableTravel() {
        // While running, the extension range is already known. Otherwise it walks backward from
        // the piston and stops at an unloaded position or the first block that is not a pole on
        // this axis. Add-on rods are checked by their FACING axis.
        if (this.running) return this.getExtensionRange();
        final var facing = this.getBlockState().getValue(ModularPistonBlock.FACING);
        final var pos = this.worldPosition.mutable();
        int rods = 0;
        for (final int limit = MechanicalPistonBlock.maxAllowedPistonPoles(); rods <= limit
                && this.level.isLoaded(pos.move(facing.getOpposite())); rods++) {
            final var state = this.level.getBlockState(pos);
            final boolean addonRod = state.getBlock() instanceof RodHousingBlock || ModularRodBlock.isPlaceablePole(state);
            if (addonRod ? state.getValue(RodHousingBlock.FACING).getAxis() != facing.getAxis()
                    : !PistonExtensionPoleBlock.PlacementHelper.get().matchesAxis(state, facing.getAxis())) break;
        }
        // Exceeding the pole limit (the loop can reach limit + 1) yields zero travel.
        return rods > MechanicalPistonBlock.maxAllowedPistonPoles() ? 0 : MotionMath.withHeadTravel(rods);
    }

    private float dynamicVelocity(final long now) {
        final var plan = this.dynamicPlan;
        // Returns 0 unless all of these hold: dynamic mode, a plan refreshed within one tick, now
        // strictly between swingStart and stopAt, the swing newer than manualAt, and the leg still
        // in that same swing.
        if (!this.dynamicMode || plan == null || now - this.planSeenAt > 1 || now <= plan.swingStart
                || now >= plan.stopAt || plan.swingStart <= this.manualAt
                || plan.swingStart != plan.leg.swingStart || plan.leg.state != LegRuntime.State.SWING) return 0F;
        if (now < plan.liftUntil) return DynamicPistonMotion.step(this.offset, plan.swing.lift(), plan.liftRate);
        // Landing rate is fixed once, on the first landing tick, from the offset reached then and
        // the remaining ticks (at least 1).
        if (plan.landingRate < 0F) plan.landingRate = DynamicPistonMotion.rate(
                this.offset, plan.swing.landing(), Math.max(1, plan.stopAt - now - 1));
        return DynamicPistonMotion.step(this.offset, plan.swing.landing(), plan.landingRate);
    }

    private void drive(final int direction, final float automatic) {
        // Unchanged inputs return early to avoid a resync every tick; onSpeedChanged only runs on
        // a direction change and gets the speed from before the command update, since getSpeed
        // reads command.
        if (this.command == direction && this.automaticVelocity == automatic) return;
        final boolean changedDirection = this.command != direction;
        final float previousSpeed = this.getSpeed();
        this.command = direction;
        this.automaticVelocity = automatic;
        if (changedDirection) this.onSpeedChanged(previousSpeed);
        this.setChanged();
        this.sendData();
    }

    @Override
    public void tick() {
        final boolean server = this.level != null && !this.level.isClientSide;
        int manual = 0;
        if (server) {
            final long now = this.level.getGameTime();
            final boolean linked = this.hasWirelessChannel();
            // While a channel is set, the link network is re-notified every 5 game ticks.
            if (linked && now % 5 == 0) this.radio().notifySignalChange();
            final Integer pilot = PilotCommands.direction(this);
            // A non-null pilot value wins even when it is 0, which also blocks wireless input.
            manual = pilot != null ? pilot : linked ? PistonRadio.direction(this.wirelessStrength) : 0;
            if (manual != 0) this.manualAt = now;
            final float automatic = manual == 0 ? this.dynamicVelocity(now) : 0F;
            // Automatic motion takes its command from the velocity's sign, e.g. -0.05 gives -1.
            this.drive(manual != 0 ? manual : (int) Math.signum(automatic), automatic);
            // Finishes a disassembly deferred by tryDisassemble once the shaft is fully retracted
            // and not extending.
            if (this.running && this.offset == 0F && this.command <= 0 && this.movedContraption != null
                    && this.waitingForSpeedChange) this.disassemble();
        }
        final float before = this.offset;
        super.tick();
        if (this.level != null && this.level.isClientSide) this.alignClientContraption();
        if (server && before != this.offset) this.setChanged();
        // In dynamic mode a manual move resets neutral to wherever the piston ended this tick.
        if (server && this.dynamicMode && manual != 0 && this.dynamicNeutral != this.offset) {
            this.dynamicNeutral = this.offset;
            this.setChanged();
        }
    }

    @Override
    public void attach(final ControlledContraptionEntity contraption) {
        super.attach(contraption);
        // On the client the offset is taken from the entity's position projected on the motion
        // axis, so it starts where the server placed it.
        if (this.level != null && this.level.isClientSide && this.running && this.extensionLength > 0) {
            this.offset = (float) contraption.position().subtract(this.toPosition(0))
                    .dot(this.toMotionVector(1));
            this.clientOffsetDiff = 0;
            this.alignClientContraption();
        }
    }

    private void alignClientContraption() {
        final var entity = this.movedContraption;
        if (!this.running || this.extensionLength <= 0 || entity == null || !entity.isAlive()) return;
        // Non-finite offsets become 0, and others are clamped to 0..extensionLength.
        this.offset = Float.isFinite(this.offset) ? Mth.clamp(this.offset, 0, this.extensionLength) : 0F;
        final var expected = this.toPosition(this.offset);
        if (entity.position().distanceToSqr(expected) > 1.0E-12) entity.setPos(expected.x, expected.y, expected.z);
        // If the old position is more than 0.5 blocks off (0.25 squared), it is reset so
        // interpolation does not sweep across the gap.
        if (expected.distanceToSqr(entity.xOld, entity.yOld, entity.zOld) > 0.25) entity.setOldPosAndRot();
    }

    public float getSpeed() {
        final var facing = this.getBlockState().getValue(ModularPistonBlock.FACING);
        // Worked signs: facing south (Z, step +1) gives sign +1, so command 1 is 32; facing north
        // gives -1; facing east gives -1.
        final int sign = -facing.getAxisDirection().getStep()
                * (facing.getAxis() == Direction.Axis.Z ? -1 : 1);
        return this.command * sign * 32F;
    }

    public float getMovementSpeed() {
        // Automatic velocity wins; otherwise a running piston uses MotionMath.velocity and an idle
        // one uses command times BLOCKS_PER_TICK.
        final float speed = this.automaticVelocity != 0F ? this.automaticVelocity : this.running
                ? MotionMath.velocity(this.offset, this.extensionLength, this.command)
                : this.command * MotionMath.BLOCKS_PER_TICK;
        // Clients add half of clientOffsetDiff to catch up with the server.
        final float correctedSpeed = this.level != null && this.level.isClientSide
                ? speed + this.clientOffsetDiff / 2F : speed;
        // While running, the step is clamped to stay within 0..extensionLength; e.g. offset 0.2
        // with speed -0.5 gives -0.2.
        return this.running ? Math.max(-this.offset, Math.min(this.extensionLength - this.offset, correctedSpeed)) : correctedSpeed;
    }

    /** Keeps the exact offset across speed changes. */
    @Override
    public void onSpeedChanged(final float previousSpeed) {
        final float exactPosition = this.offset;
        super.onSpeedChanged(previousSpeed);
        this.offset = exactPosition;
        // The contraption is moved back to the restored offset.
        if (this.movedContraption != null) this.resetContraptionToOffset();
    }

    /**
     * Contraption blocks are never placed into the world during movement.
     */
    protected IControlContraption.MovementMode getMovementMode() {
        return IControlContraption.MovementMode.MOVE_NEVER_PLACE;
    }

    /** Defers disassembly until the shaft has retracted to its neutral position. */
    @Override
    protected void tryDisassemble() {
        // A removed block entity takes the parent path at once.
        if (this.isRemoved()) {
            super.tryDisassemble();
            return;
        }
        if (this.offset == 0F && this.command <= 0 && this.movedContraption != null) {
            this.disassemble();
        } else {
            // Otherwise it halts the contraption and flags the wait, and tick completes the
            // disassembly later.
            this.waitingForSpeedChange = true;
            if (this.movedContraption != null)
                this.movedContraption.setContraptionMotion(Vec3.ZERO);
            this.setChanged();
        }
    }

    @Override
    protected void write(final CompoundTag tag, final HolderLookup.Provider registries, final boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        // Every save marks extensionLength as including head travel, which read uses to convert
        // data that lacks the flag.
        tag.putBoolean(MotionMath.HEAD_TRAVEL_TAG, true);
        if (this.getBlockState().getBlock() instanceof CopycatPistonBlock) this.materials.write(tag, registries);
        // Dynamic keys are written only when enabled; read then falls back to false and 0.
        if (this.dynamicMode) {
            tag.putBoolean("DynamicMode", true);
            tag.putFloat("DynamicNeutral", this.dynamicNeutral);
        }
        // Command and velocity travel only in client packets, and a server load resets both to 0.
        if (clientPacket) {
            tag.putInt("PilotCommand", this.command);
            tag.putFloat("AutomaticVelocity", this.automaticVelocity);
        }
    }

    /** Data written without head travel in the extension length is converted on load. */
    @Override
    protected void read(final CompoundTag tag, final HolderLookup.Provider registries, final boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        if (!tag.getBoolean(MotionMath.HEAD_TRAVEL_TAG))
            this.extensionLength = MotionMath.withHeadTravel(this.extensionLength);
        this.materials.read(tag, registries);
        this.dynamicMode = tag.getBoolean("DynamicMode");
        this.dynamicNeutral = tag.getFloat("DynamicNeutral");
        if (clientPacket) {
            if (tag.contains("ForceMovement")) this.clientOffsetDiff = 0F;
            MaterialInteraction.redraw(this);
        }
        // signum keeps the synced command within -1..1.
        this.command = clientPacket ? Integer.signum(tag.getInt("PilotCommand")) : 0;
        this.automaticVelocity = clientPacket ? tag.getFloat("AutomaticVelocity") : 0F;
        // Plans and manual timing are never saved, so every read clears them.
        this.dynamicPlan = null;
        this.manualAt = Long.MIN_VALUE;
    }

}

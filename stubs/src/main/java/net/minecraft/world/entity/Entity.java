// Stand-in for Minecraft's Entity: only the members the mod calls.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private int id = ENTITY_COUNTER.incrementAndGet();
    private final UUID uuid = UUID.randomUUID();
    private final Level level;
    private Vec3 position = new Vec3(0, 0, 0);
    public double xOld;
    public double yOld;
    public double zOld;
    private float yRot;
    private float xRot;
    private boolean removed;
    private boolean shiftKeyDown;

    public Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public void setOldPosAndRot() {
        xOld = position.x;
        yOld = position.y;
        zOld = position.z;
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    /**
     * Always zero here; Minecraft returns the eye height of the entity's current pose and size.
     */
    public float getEyeHeight() {
        return 0.0F;
    }

    public Vec3 getEyePosition() {
        return position.add(0, getEyeHeight(), 0);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    /**
     * The partial tick is ignored here; Minecraft blends the previous and current rotation with
     * it.
     */
    public Vec3 getViewVector(float partialTick) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public void lookAt(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 from = anchor == EntityAnchorArgument.Anchor.EYES ? getEyePosition() : position;
        double dx = target.x - from.x;
        double dy = target.y - from.y;
        double dz = target.z - from.z;
        xRot = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        // Angles stay unwrapped here, so yaw can reach -270; Minecraft wraps both to [-180, 180)
        // and sets the head rotation too.
        yRot = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
    }

    public void tick() {
    }

    // What the spawn packet carries beyond id and position, for the client's copy to read back.
    public void writeSpawnData(RegistryFriendlyByteBuf buffer) {
    }

    public void readSpawnData(RegistryFriendlyByteBuf buffer) {
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean isAlive() {
        return !removed;
    }

    public void discard() {
        removed = true;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean isSpectator() {
        return false;
    }
}

// Stand-in for Minecraft's UseOnContext: only the members the mod calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class UseOnContext {
    private static final Direction[] BY_QUARTER = {Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST};

    private final Level level;
    protected final Player player;
    private final BlockHitResult hitResult;

    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hitResult) {
        this(player.level(), player, hand, player.getItemInHand(hand), hitResult);
    }

    /**
     * Hand and stack are dropped, so unlike Minecraft this context keeps no item or hand to
     * return.
     */
    protected UseOnContext(Level level, Player player, InteractionHand hand, ItemStack stack, BlockHitResult hitResult) {
        this.level = level;
        this.player = player;
        this.hitResult = hitResult;
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getClickedPos() {
        return hitResult.getBlockPos();
    }

    public Direction getClickedFace() {
        return hitResult.getDirection();
    }

    public Direction getHorizontalDirection() {
        return player == null ? Direction.NORTH : BY_QUARTER[Math.floorMod(Math.round(player.getYRot() / 90.0F), 4)];
    }
}

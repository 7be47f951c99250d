// Stand-in for Minecraft's BlockPlaceContext: only the members the mod calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(Player player, InteractionHand hand, ItemStack stack, BlockHitResult hitResult) {
        super(player.level(), player, hand, stack, hitResult);
    }

    @Override
    public BlockPos getClickedPos() {
        // Always steps off the clicked face; Minecraft keeps the clicked block when it is
        // replaceable.
        return super.getClickedPos().relative(getClickedFace());
    }

    public Direction getNearestLookingDirection() {
        if (player == null) return Direction.NORTH;
        Vec3 view = player.getViewVector(1.0F);
        return Direction.getNearest((float) view.x, (float) view.y, (float) view.z);
    }
}

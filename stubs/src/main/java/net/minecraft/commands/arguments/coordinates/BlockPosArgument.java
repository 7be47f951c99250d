// Stand-in for Minecraft's BlockPosArgument: only the members the mod calls.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;

public class BlockPosArgument implements ArgumentType<BlockPos> {
    public static BlockPosArgument blockPos() { return new BlockPosArgument(); }

    public static BlockPos getLoadedBlockPos(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        BlockPos pos = context.getArgument(name, BlockPos.class);
        if (!context.getSource().getLevel().hasChunkAt(pos)) throw new CommandSyntaxException("Position is not loaded");
        return pos;
    }
}

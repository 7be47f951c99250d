// Stand-in for Minecraft's BlockPosArgument: only the members the mod calls.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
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
        // Minecraft also rejects a position outside the world's height.
        if (!context.getSource().getLevel().hasChunkAt(pos)) throw new CommandSyntaxException("That position is not loaded");
        return pos;
    }

    // Three absolute integer coordinates separated by single spaces.
    @Override
    public BlockPos parse(StringReader reader) throws CommandSyntaxException {
        // Only plain integers are read here, while Minecraft's parser also accepts relative (~)
        // and local (^) coordinates.
        int start = reader.getCursor();
        int[] xyz = new int[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') {
                    reader.setCursor(start);
                    throw new CommandSyntaxException("Incomplete (expected 3 coordinates)");
                }
                reader.skip();
            }
            xyz[i] = reader.readInt();
        }
        return new BlockPos(xyz[0], xyz[1], xyz[2]);
    }
}

/*
 * Registers an operator-only chat command that sends one timed move to a modular piston at a given
 * block position and replies with its extension at that moment. The command is rebuilt on each
 * command-registration event, and the move itself is handed to PilotCommands.
 */
package dev.eldedor;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = "eldedor")
public final class DebugCommands {
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // Registers /eldedor <pos> <direction> <ticks> for permission level 2 and above.
        // Direction is limited to -1..1, and ticks to 1..1200, one minute at 20 ticks per second.
        event.getDispatcher().register(Commands.literal("eldedor")
                .requires(source -> source.hasPermission(2))
                .then(Commands.argument("pos", BlockPosArgument.blockPos())
                        .then(Commands.argument("direction", IntegerArgumentType.integer(-1, 1))
                                .then(Commands.argument("ticks", IntegerArgumentType.integer(1, 20 * 60))
                                        .executes(context -> {
                                            // Reading the position through the loaded-position
                                            // accessor makes the command fail with an error,
                                            // instead of touching a chunk, when the block is not
                                            // loaded.
                                            BlockPos pos = BlockPosArgument.getLoadedBlockPos(context, "pos");
                                            BlockEntity entity = context.getSource().getLevel().getBlockEntity(pos);
                                            // Any other block, or no block entity at all, ends the
                                            // command with result 0 and sends no feedback, so the
                                            // player gets no confirmation.
                                            if (!(entity instanceof ModularPistonBlockEntity piston)) return 0;
                                            int direction = IntegerArgumentType.getInteger(context, "direction");
                                            int ticks = IntegerArgumentType.getInteger(context, "ticks");
                                            PilotCommands.submit(context.getSource().getLevel(), pos, direction, ticks);
                                            context.getSource().sendSuccess(() -> Component.literal(
                                                    "Piston command accepted; current extension: " + piston.offset), false);
                                            return 1;
                                        })))));
    }
}

// Stand-in for Ponder's PonderIndex: only the members the mod calls.
package net.createmod.ponder.foundation;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.SceneRegistryAccess;

public class PonderIndex {
    public static void addPlugin(PonderPlugin plugin) {
    }

    public static SceneRegistryAccess getSceneAccess() {
        return null;
    }
}

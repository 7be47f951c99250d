// Stand-in for Sable's ServerSubLevel: only the members the mod calls.
package dev.ryanhcode.sable.sublevel;

import java.util.UUID;

public class ServerSubLevel extends SubLevel {
    public ServerSubLevel(UUID uniqueId, Plot plot, Pose logicalPose) {
        super(uniqueId, plot, logicalPose);
    }
}

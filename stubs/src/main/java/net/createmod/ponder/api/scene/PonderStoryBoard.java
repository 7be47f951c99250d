// Stand-in for Ponder's PonderStoryBoard: only the members the mod calls.
package net.createmod.ponder.api.scene;

@FunctionalInterface
public interface PonderStoryBoard {
    void program(SceneBuilder scene, SceneBuildingUtil util);
}

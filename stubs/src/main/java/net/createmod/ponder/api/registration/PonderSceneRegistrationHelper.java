// Stand-in for Ponder's PonderSceneRegistrationHelper: only the members the mod calls.
package net.createmod.ponder.api.registration;

public interface PonderSceneRegistrationHelper<T> {
    @SuppressWarnings("unchecked")
    MultiSceneBuilder forComponents(T... components);
}

// Stand-in for Ponder's SharedTextRegistrationHelper: only the members the mod calls.
package net.createmod.ponder.api.registration;

public interface SharedTextRegistrationHelper {
    void registerSharedText(String key, String en);
}

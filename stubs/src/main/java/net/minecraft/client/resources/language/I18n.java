// Stand-in for Minecraft's I18n: only the members the mod calls.
package net.minecraft.client.resources.language;

public class I18n {
    public static boolean exists(String key) {
        // Always false here, unlike Minecraft, which checks the loaded language.
        return false;
    }
}

/*
 * Supplies Ponder text from the mod's bundled English language file, which is read once when the
 * class is first used. get returns one entry by its short key, and register passes every shared
 * entry to Ponder.
 */
package dev.eldedor.client.ponder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.createmod.ponder.api.registration.SharedTextRegistrationHelper;

final class PonderText {
    private static final String PREFIX = "eldedor.ponder.";
    /**
     * Loaded during class initialisation, so a missing or unreadable file makes the first use of
     * this class fail.
     */
    private static final JsonObject ENGLISH = load();

    private static JsonObject load() {
        try (InputStream input = PonderText.class.getResourceAsStream("/assets/eldedor/lang/en_us.json")) {
            if (input == null) throw new IllegalStateException("Missing Walker Pistons language asset");
            return JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read Ponder text", e);
        }
    }

    static String get(String key) {
        JsonElement value = ENGLISH.get(PREFIX + key);
        // Keys are given without PREFIX. An absent key throws instead of returning fallback text.
        if (value == null) throw new IllegalArgumentException("Missing Ponder text: " + key);
        return value.getAsString();
    }

    /**
     * Each key under PREFIX + "shared." is registered with that part stripped. For example,
     * "eldedor.ponder.shared.foo" becomes "foo".
     */
    static void register(SharedTextRegistrationHelper helper) {
        ENGLISH.entrySet().stream()
                .filter(entry -> entry.getKey().startsWith(PREFIX + "shared."))
                .forEach(entry -> helper.registerSharedText(
                        entry.getKey().substring((PREFIX + "shared.").length()),
                        entry.getValue().getAsString()));
    }
}

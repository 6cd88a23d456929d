/*
 * Null-or-blank string checks, with assert variants that throw IllegalArgumentException carrying
 * the caller's message.
 */
package obvetec.nhpack.utils;

public final class StringHelper {

    public static boolean isStringNullOrWhiteSpace(String string) {
        // trim removes characters up to U+0020, so a string of spaces and tabs counts as blank.
        return string == null || string.trim().isEmpty();
    }

    public static void assertStringNotNullOrWhiteSpace(String string, String message) {
        if (isStringNullOrWhiteSpace(string)) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void assertStringNotNull(String string, String message) {
        if (string == null) {
            throw new IllegalArgumentException(message);
        }
    }
}

/*
 * Stand-in for the string helpers.
 */
package text;

import java.util.ArrayList;
import java.util.List;

public final class StringUtils {
    // Splits on the first delimiter; empty parts stay.
    public static List<String> split(String text, String[] delimiters) {
        ArrayList<String> parts = new ArrayList<>();
        // Any further delimiters are ignored here, unlike Kotlin's split, which cuts at each
        // occurrence of any of them.
        String delimiter = delimiters[0];
        int start = 0;
        int index;
        while ((index = text.indexOf(delimiter, start)) != -1) {
            parts.add(text.substring(start, index));
            start = index + delimiter.length();
        }
        parts.add(text.substring(start));
        return parts;
    }

    public static Integer toIntOrNull(String text) {
        try {
            return Integer.valueOf(Integer.parseInt(text));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static int indexOf(String text, String part, int start, int defaults) {
        return text.indexOf(part, start);
    }
}

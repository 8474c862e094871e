package app.util;

/**
 * Small text builders.
 */
public class TextJoiner {

    public static String join(StringBuilder builder, String... parts) {
        for (String part : parts) builder.append(part);
        return builder.toString();
    }

    public static StringBuilder start(String text) {
        return new StringBuilder(text);
    }

    /**
     * "name" gives "name (step)", and "name (n)" gives "name (n + step)".
     */
    public static String withIndex(String name, int step) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(.*) \\((\\d+)\\)$").matcher(name);
        if (m.matches()) return m.group(1) + " (" + (Integer.parseInt(m.group(2)) + step) + ")";
        return name + " (" + step + ")";
    }
}

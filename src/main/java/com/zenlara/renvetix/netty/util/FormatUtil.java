/*
 * Reformats a compact JSON string into indented multi-line text by scanning it one character at a
 * time, and prints the result to standard output when the DEBUG flag is set.
 */
package com.zenlara.renvetix.netty.util;

public class FormatUtil {

    public static boolean DEBUG = true;

    public static void printJson(String jsonStr){
        if (DEBUG)
            System.out.println(formatJson(jsonStr));
    }

    /**
     * Opening brackets add a newline and one more tab, closing brackets step back a level before
     * being written, and commas break the line at the current depth. For example {"a":1,"b":[2]}
     * becomes six lines: {, tab "a":1, tab "b":[, two tabs 2, tab ], and }. Null or empty input
     * returns an empty string.
     */
    public static String formatJson(String jsonStr) {
        if (null == jsonStr || "".equals(jsonStr)){
            return "";
        }
        StringBuilder sb = new StringBuilder();
        char last = '\0';
        char current = '\0';
        int indent = 0;
        for (int i = 0; i < jsonStr.length(); i++) {
            last = current;
            current = jsonStr.charAt(i);
            // an escaped comma does not start a new line
            boolean escaped = last == '\\';
            switch (current) {
                case '{':
                case '[':
                    sb.append(current);
                    sb.append('\n');
                    indent++;
                    addIndentBlank(sb, indent);
                    break;
                case '}':
                case ']':
                    sb.append('\n');
                    indent--;
                    addIndentBlank(sb, indent);
                    sb.append(current);
                    break;
                case ',':
                    sb.append(current);
                    if (!escaped) {
                        sb.append('\n');
                        addIndentBlank(sb, indent);
                    }
                    break;
                default:
                    sb.append(current);
            }
        }

        return sb.toString();
    }

    /**
     * Appends one tab per level; an indent of zero or below, as after an unbalanced closing
     * bracket, appends nothing.
     */
    private static void addIndentBlank(StringBuilder sb, int indent) {
        for (int i = 0; i < indent; i++) {
            sb.append('\t');
        }

    }
}

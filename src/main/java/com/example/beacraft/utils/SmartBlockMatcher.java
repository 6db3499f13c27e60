package com.example.beacraft.utils;

import java.util.Locale;

/**
 * Decides whether a registry id ("minecraft:oak_log") is what the agent asked for ("log", "Oak Logs").
 */
public final class SmartBlockMatcher {
    private SmartBlockMatcher() {}

    /**
     * Both sides are lower-cased, trimmed, spaces turned to underscores and the "minecraft:" namespace dropped.
     * The id counts when it equals the query or the query is a run of whole '_' words of it; a plural query
     * counts what its singular counts. A null or blank query counts nothing.
     */
    public static boolean countsAs(String id, String query) {
        if (id == null || query == null || query.isBlank()) return false;
        String name = normalize(id);
        String wanted = normalize(query);
        if (containsWords(name, wanted)) return true;
        return wanted.endsWith("s") && wanted.length() > 1
                && containsWords(name, wanted.substring(0, wanted.length() - 1));
    }

    private static String normalize(String s) {
        String n = s.toLowerCase(Locale.ROOT).trim().replace(' ', '_');
        return n.startsWith("minecraft:") ? n.substring("minecraft:".length()) : n;
    }

    private static boolean containsWords(String name, String words) {
        return ("_" + name + "_").contains("_" + words + "_");
    }
}

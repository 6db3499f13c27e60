// Stand-in for Minecraft's Registries, holding the few blocks, items and entity types of the stand-in world.
package net.minecraft;

public final class class_7923 {
    public static final class_7922<class_2248> field_41175 = new class_2348<>("air");
    public static final class_7922<class_1792> field_41178 = new class_2348<>("air");
    public static final class_7922<class_1299<?>> field_41177 = new class_2348<>("pig");

    static {
        block("air", 0, false, null);
        item("air", new class_1792(64, 0, null));
        // Water gets -1, so it never breaks here; the game gives water a strength of 100.
        block("water", -1, false, null);
        block("bedrock", -1, true, "bedrock");
        block("stone", 1.5f, true, "cobblestone");
        block("grass_block", 0.6f, true, "dirt");
        block("oak_leaves", 0.2f, true, null);
        String[] ids = {"cobblestone", "dirt", "sand", "glass", "oak_log", "oak_planks", "chest", "furnace", "crafting_table", "torch"};
        float[] hardness = {2, 0.5f, 0.5f, 0.3f, 2, 2, 2.5f, 3.5f, 2.5f, 0};
        for (int i = 0; i < ids.length; i++) block(ids[i], hardness[i], !ids[i].equals("torch"), ids[i]);
        block("coal_ore", 3, true, "coal");
        block("iron_ore", 3, true, "raw_iron");
        for (String id : new String[] {"stick", "coal", "charcoal", "raw_iron", "iron_ingot"})
            item(id, new class_1792(64, 0, null));
        item("bucket", new class_1792(16, 0, null));
        item("water_bucket", new class_1792(1, 0, null));
        item("bread", new class_1792(64, 0, new class_4174(5, 0.6f)));
        item("beef", new class_1792(64, 0, new class_4174(3, 0.3f)));
        item("cooked_beef", new class_1792(64, 0, new class_4174(8, 0.8f)));
        item("iron_helmet", new class_1792(1, 165, null));
        item("wooden_pickaxe", new class_1792(1, 59, null));
        item("stone_pickaxe", new class_1792(1, 131, null));
        for (String id : new String[] {"player", "cow", "zombie", "item"}) class_2378.method_10226(field_41177, id, new class_1299<>(id));
    }

    private static void block(String id, float hardness, boolean solid, String drop) {
        class_2248 block = class_2378.method_10226(field_41175, id, new class_2248(hardness, solid, drop));
        // Only blocks that drop themselves get an item, so stone, grass_block, oak_leaves and both
        // ores have no item here, unlike the game.
        if (id.equals(drop)) item(id, new class_1747(block));
    }

    private static void item(String id, class_1792 item) { class_2378.method_10226(field_41178, id, item); }

    /** Stand-in only: the block or item of a stand-in world id such as "stone". */
    public static class_2248 block(String id) { return field_41175.method_10223(new class_2960(id)); }
    public static class_1792 item(String id) { return field_41178.method_10223(new class_2960(id)); }
}

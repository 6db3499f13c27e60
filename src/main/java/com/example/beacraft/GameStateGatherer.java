/*
 * Serializes the client's current game state into one JSON string: action status from
 * ActionManager, player vitals and pose, the full inventory with craftable recipe counts from
 * RecipeCalculator, a block scan around the player, nearby entities, the online player list and
 * the contents of an open furnace, chest or crafting-table screen. captureGamePacket drives the
 * whole build, calling the private helpers in turn and adding each section to one root object. The
 * helpers keep no state beyond the constants, so each call produces a fresh snapshot. When the
 * player or world is missing it returns "{}".
 */
package com.example.beacraft;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_1714;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3858;
import net.minecraft.class_640;
import net.minecraft.class_7923;

public class GameStateGatherer {
    private static final Gson gson = new Gson();

    public static String captureGamePacket(class_310 client) {
        if (client.field_1724 == null || client.field_1687 == null) return "{}";

        JsonObject json = new JsonObject();
        json.addProperty("type", "game_state");
        json.addProperty("timestamp", System.currentTimeMillis() / 1000);

        // 1. Action status
        boolean isBusy = ActionManager.isBusy();
        json.addProperty("is_busy", isBusy);
        json.addProperty("current_action", ActionManager.getCurrentActionName());

        // 2. Player Status
        JsonObject player = new JsonObject();
        // Null-checked above, so every later section reads p without further guards.
        var p = client.field_1724;
        player.addProperty("name", p.method_5477().getString());
        player.addProperty("uuid", p.method_5667().toString());
        player.addProperty("health", p.method_6032());
        player.addProperty("food", p.method_7344().method_7586());
        player.addProperty("saturation", p.method_7344().method_7589());
        
        JsonObject pos = new JsonObject();
        pos.addProperty("x", p.method_23317());
        pos.addProperty("y", p.method_23318());
        pos.addProperty("z", p.method_23321());
        player.add("position", pos);

        JsonObject rotation = new JsonObject();
        rotation.addProperty("yaw", p.method_36454());
        rotation.addProperty("pitch", p.method_36455());
        player.add("rotation", rotation);

        player.addProperty("is_alive", p.method_5805());
        // Counts as moving only when method_1027 of the velocity exceeds 0.001, so tiny drift
        // reads as still.
        player.addProperty("is_moving", p.method_18798().method_1027() > 0.001);
        json.add("player", player);

        // 3. Inventory (Deep Scan)
        JsonObject inventory = new JsonObject();
        inventory.addProperty("selected_slot", p.method_31548().field_7545);
        
        inventory.add("hand_main", itemStackToJson(p.method_6047()));
        inventory.add("hand_off", itemStackToJson(p.method_6079()));

        JsonArray hotbar = new JsonArray();
        // Slots 0 to 8 form the hotbar and 9 to 35 the main inventory, giving 9 and 27 entries;
        // empty slots are kept as air with count 0 so slot positions stay complete.
        for (int i = 0; i < 9; i++) {
            var item = itemStackToJson(p.method_31548().method_5438(i));
            item.addProperty("slot", i);
            hotbar.add(item);
        }
        inventory.add("hotbar", hotbar);

        JsonArray mainInventory = new JsonArray();
        for (int i = 9; i < 36; i++) {
            var item = itemStackToJson(p.method_31548().method_5438(i));
            item.addProperty("slot", i);
            mainInventory.add(item);
        }
        inventory.add("main", mainInventory);

        // --- Smart context & crafting ---
        JsonObject context = new JsonObject();
        
        // Always scan 2x2
        var craft2x2 = RecipeCalculator.getCraftableItems(client, 2, 2);
        // Each recipe becomes an item id with the maximum number RecipeCalculator says can be
        // made.
        JsonArray craft2x2Json = new JsonArray();
        for (var r : craft2x2) {
            JsonObject o = new JsonObject();
            o.addProperty("item", r.itemId);
            o.addProperty("max_craftable", r.count);
            craft2x2Json.add(o);
        }
        context.add("craftable_2x2", craft2x2Json);

        // Only scan 3x3 while a crafting table screen is open
        boolean nearTable = false;
        // Check if current screen is a crafting screen
        if (client.field_1724.field_7512 instanceof class_1714) {
            // The 3x3 scan and the crafting_table screen tag depend only on the open handler being
            // class_1714.
            nearTable = true;
        }

        if (nearTable) {
            var craft3x3 = RecipeCalculator.getCraftableItems(client, 3, 3);
            JsonArray craft3x3Json = new JsonArray();
            for (var r : craft3x3) {
                JsonObject o = new JsonObject();
                o.addProperty("item", r.itemId);
                o.addProperty("max_craftable", r.count);
                craft3x3Json.add(o);
            }
            context.add("craftable_3x3", craft3x3Json);
            context.addProperty("screen_open", "crafting_table");
        } else {
            context.addProperty("screen_open", "none");
        }
        
        inventory.add("context", context);
        json.add("inventory", inventory);

        // 3.5 LIDAR Sensor (local 3D block scan)
        json.add("lidar", captureLidar(client, p));

        // 4. Entities (Local Area)
        JsonArray entities = new JsonArray();
        class_243 playerPos = p.method_19538();
        // Corners are the player position shifted by 20 on each axis through method_1023 and
        // method_1031, so entities up to 20 units away per axis are listed.
        class_238 box = new class_238(playerPos.method_1023(20, 20, 20), playerPos.method_1031(20, 20, 20));
        
        List<class_1297> nearbyEntities = client.field_1687.method_8335(p, box);
        for (class_1297 e : nearbyEntities) {
            JsonObject ent = new JsonObject();
            ent.addProperty("id", e.method_5628());
            ent.addProperty("type", class_7923.field_41177.method_10221(e.method_5864()).toString());
            ent.addProperty("name", e.method_5477().getString());
            
            // Only class_1657 entities get is_player and uuid, and only class_1309 entities get
            // health; others omit these keys.
            if (e instanceof class_1657) {
                ent.addProperty("is_player", true);
                ent.addProperty("uuid", e.method_5667().toString());
            }

            // Position
            JsonObject ePos = new JsonObject();
            ePos.addProperty("x", e.method_23317());
            ePos.addProperty("y", e.method_23318());
            ePos.addProperty("z", e.method_23321());
            ent.add("pos", ePos);
            
            ent.addProperty("distance", e.method_5739(p));

            if (e instanceof class_1309) {
                ent.addProperty("health", ((class_1309) e).method_6032());
            }
            
            entities.add(ent);
        }

        json.add("entities", entities);

        // 5. Players Online
        json.add("players_online", capturePlayerList(client));

        // 6. Container / GUI state
        JsonObject gui = new JsonObject();
        // A container counts as open only when field_7512 is set and differs from field_7498;
        // otherwise is_open is false and no type or content is sent.
        if (client.field_1724.field_7512 != null && 
            client.field_1724.field_7512 != client.field_1724.field_7498) {
            
            gui.addProperty("is_open", true);
            class_1703 handler = client.field_1724.field_7512;
            String type = "unknown";
            JsonObject content = new JsonObject();

            // Furnace slots 0, 1 and 2 are reported as input, fuel and output, including empty
            // ones as air.
            if (handler instanceof class_3858) {
                type = "furnace";
                content.add("input_slot", itemStackToJson(handler.method_7611(0).method_7677()));
                content.add("fuel_slot", itemStackToJson(handler.method_7611(1).method_7677()));
                content.add("output_slot", itemStackToJson(handler.method_7611(2).method_7677()));
            } else if (handler instanceof class_1707) {
                type = "chest";
                var chest = (class_1707) handler;
                JsonArray items = new JsonArray();
                // The chest spans rows times 9 slots, e.g. 3 rows covers slots 0 to 26, and only
                // non-empty slots are listed with their index.
                int rows = chest.method_17388();
                for (int i = 0; i < rows * 9; i++) {
                    var s = chest.method_7611(i).method_7677();
                    if (!s.method_7960()) {
                        var o = itemStackToJson(s);
                        o.addProperty("slot", i);
                        items.add(o);
                    }
                }
                content.add("items", items);
            } else if (handler instanceof class_1714) {
                // Any other handler type keeps "unknown" with an empty content object.
                type = "crafting_table";
                // Crafting grid is slots 1-9, Result is slot 0
                JsonArray grid = new JsonArray();
                content.add("result_slot", itemStackToJson(handler.method_7611(0).method_7677()));
                for (int i = 1; i <= 9; i++) {
                    // Only occupied grid slots are listed
                    var s = handler.method_7611(i).method_7677();
                    addOccupiedSlot(grid, i, s);
                }
                content.add("grid", grid);
            }

            gui.addProperty("type", type);
            gui.add("container_content", content);
        } else {
            gui.addProperty("is_open", false);
        }
        json.add("gui_state", gui);

        // Gson emits the tree as a compact single-line string.
        return gson.toJson(json);
    }

    // --- LIDAR: 3D sensor, 4 blocks radius (9x9x9) ---
    private static final int LIDAR_RADIUS = 4;

    // Known-interesting keywords — names containing any of these are reported individually.
    // Anything else gets grouped into the bulk-scan counters to keep the packet small.
    private static final String INTERESTING[] = {
        "_ore", "chest", "barrel", "furnace", "crafting", "water", "lava",
        "bed", "door", "torch", "spawner", "portal", "anvil", "shulker",
        "hopper", "sign", "ancient_debris", "beacon", "enchanting"
    };

    /**
     * Scans every position in a cube of side 2*4+1 = 9, 729 in all, listing interesting blocks one
     * by one and folding all others into per-name counts.
     */
    private static JsonObject captureLidar(class_310 client, class_1657 player) {
        JsonObject lidar = new JsonObject();
        lidar.addProperty("radius", LIDAR_RADIUS);

        JsonArray blocks = new JsonArray();                    // Interesting only
        // A TreeMap makes surrounded_by keys come out in alphabetical order.
        Map<String, Integer> surrounding = new TreeMap<>();

        // Offsets are applied to this block position, so reported coordinates are whole block
        // coordinates.
        class_2338 origin = player.method_24515();

        for (int x = -LIDAR_RADIUS; x <= LIDAR_RADIUS; x++) {
            for (int y = -LIDAR_RADIUS; y <= LIDAR_RADIUS; y++) {
                for (int z = -LIDAR_RADIUS; z <= LIDAR_RADIUS; z++) {
                    class_2338 pos = origin.method_10069(x, y, z);
                    class_2680 state = client.field_1687.method_8320(pos);
                    // Positions skipped here are neither listed nor counted.
                    if (state.method_26215()) continue;

                    // The registry id is namespaced, such as "minecraft:stone", and interesting
                    // blocks keep that full form.
                    String name = class_7923.field_41175.method_10221(state.method_26204()).toString();

                    if (isInteresting(name)) {
                        JsonObject b = new JsonObject();
                        b.addProperty("x", pos.method_10263());
                        b.addProperty("y", pos.method_10264());
                        b.addProperty("z", pos.method_10260());
                        b.addProperty("name", name);
                        // Distance is rounded to one decimal: offset (1,1,0) gives sqrt(2) =
                        // 1.414, times 10 is 14.14, rounded to 14, then 1.4.
                        b.addProperty("distance", Math.round(
                            Math.sqrt(x * x + y * y + z * z) * 10.0) / 10.0);
                        blocks.add(b);
                    } else {
                        // Counts are keyed by the name without namespace; the first hit stores 1
                        // and each later one adds 1.
                        surrounding.merge(shortName(name), 1, Integer::sum);
                    }
                }
            }
        }

        lidar.add("blocks", blocks);  // Only ores/containers/etc

        // Bulk scan: compact counters of everything else
        JsonObject surr = new JsonObject();
        for (var entry : surrounding.entrySet()) {
            surr.addProperty(entry.getKey(), entry.getValue());
        }
        lidar.add("surrounded_by", surr);

        // Key positional awareness (single blocks, very cheap)
        lidar.addProperty("standing_on", shortName(
            class_7923.field_41175.method_10221(client.field_1687.method_8320(origin.method_10074()).method_26204()).toString()));
        lidar.addProperty("above_head", shortName(
            class_7923.field_41175.method_10221(client.field_1687.method_8320(origin.method_10086(2)).method_26204()).toString()));

        return lidar;
    }

    /**
     * Plain case-sensitive substring test that stops at the first matching keyword, so any id
     * containing "water" or "door" anywhere qualifies.
     */
    private static boolean isInteresting(String blockId) {
        for (String keyword : INTERESTING) {
            if (blockId.contains(keyword)) return true;
        }
        return false;
    }

    /**
     * Drops everything up to the first colon, so "minecraft:stone" becomes "stone", and an id
     * without a colon is returned unchanged.
     */
    private static String shortName(String blockId) {
        int idx = blockId.indexOf(':');
        return idx >= 0 ? blockId.substring(idx + 1) : blockId;
    }

    private static JsonArray capturePlayerList(class_310 client) {
        JsonArray players = new JsonArray();
        // Without a network handler the list is sent empty.
        if (client.method_1562() == null) return players;

        for (class_640 entry :
                client.method_1562().method_2880()) {
            GameProfile profile = entry.method_2966();
            // Entries lacking a profile or an id are skipped rather than sent with null fields.
            if (profile == null || profile.getId() == null) continue;
            JsonObject p = new JsonObject();
            p.addProperty("uuid", profile.getId().toString());
            p.addProperty("name", profile.getName());
            players.add(p);
        }
        return players;
    }

    /**
     * Empty stacks are dropped, so the crafting grid array holds between 0 and 9 entries.
     */
    private static void addOccupiedSlot(JsonArray arr, int i, class_1799 stack) {
        if (!stack.method_7960()) {
            var o = itemStackToJson(stack);
            o.addProperty("slot", i);
            arr.add(o);
        }
    }

    /**
     * Empty stacks become "minecraft:air" with count 0; durability is added only when method_7963
     * is true, computed as method_7936 minus method_7919, e.g. 250 - 30 = 220.
     */
    private static JsonObject itemStackToJson(class_1799 stack) {
        JsonObject obj = new JsonObject();
        if (stack.method_7960()) {
            obj.addProperty("item", "minecraft:air");
            obj.addProperty("count", 0);
        } else {
            obj.addProperty("item", class_7923.field_41178.method_10221(stack.method_7909()).toString());
            obj.addProperty("count", stack.method_7947());
            if (stack.method_7963()) {
                obj.addProperty("durability", stack.method_7936() - stack.method_7919());
            }
        }
        return obj;
    }
}

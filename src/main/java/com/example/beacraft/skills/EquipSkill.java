package com.example.beacraft.skills;

import com.google.gson.JsonObject;

import net.minecraft.class_1723;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_5151;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * equip_item: puts an item into the hand, the offhand or an armour slot with PICKUP clicks in the
 * player's own screen. Without a slot the item picks it: armour its own, a shield the offhand.
 */
public class EquipSkill implements Skill {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-skill-equip");

    private boolean finished = false;
    private String result = "SUCCESS";
    private String itemQuery, slotName, message;

    @Override
    public void start(JsonObject params, class_310 client) {
        itemQuery = params.has("item") ? params.get("item").getAsString() : null;
        slotName = params.has("slot") ? params.get("slot").getAsString() : null;
        if (itemQuery == null || (slotName != null && screenSlot(slotName, 0) < 0)) {
            fail("FAILURE_INVALID_ARGS", "Need an item, and a slot of hand, offhand, head, chest, legs or feet.");
            return;
        }
        LOGGER.info("Equipping " + itemQuery + " to " + (slotName != null ? slotName : "its own slot"));
    }

    /** The PlayerScreenHandler slot for a slot name (EquipmentSlot names included), or -1. */
    private static int screenSlot(String name, int selectedSlot) {
        return switch (name) {
            case "hand", "mainhand" -> 36 + selectedSlot;
            case "offhand" -> 45;
            case "head" -> 5;
            case "chest" -> 6;
            case "legs" -> 7;
            case "feet" -> 8;
            default -> -1;
        };
    }

    @Override
    public void tick(class_310 client) {
        if (finished || client.field_1724 == null)
            return;
        class_1723 handler = InventorySkill.ownScreen(client);
        // Armour (5-8), main inventory and hotbar (9-44), offhand (45).
        int i = InventorySkill.find(handler, 5, 46, stack -> InventorySkill.matches(stack, itemQuery));
        if (i < 0) {
            fail("FAILURE_ITEM_NOT_FOUND", "No " + itemQuery + " in the inventory.");
            return;
        }
        class_1799 stack = handler.method_7611(i).method_7677();
        String name = slotName;
        if (name == null) {
            class_5151 equipment = class_5151.method_48957(stack);
            name = equipment == null ? "hand" : equipment.method_7685().method_5923();
        }
        int target = screenSlot(name, client.field_1724.method_31548().field_7545);
        String id = InventorySkill.idOf(stack);
        finished = true;
        message = "Equipped " + id + " to " + name;
        if (target == i)
            return; // already there
        InventorySkill.move(client, handler, i, target, stack.method_7947());
        // An armour slot refuses what isn't worn there; the item then went back where it was.
        if (InventorySkill.matches(handler.method_7611(target).method_7677(), itemQuery))
            LOGGER.info(message);
        else
            fail("FAILURE_INVALID_ARGS", id + " doesn't fit the " + name + " slot");
    }

    private void fail(String code, String why) {
        result = code;
        message = why;
        finished = true;
        LOGGER.info(why);
    }

    @Override
    public void stop(class_310 client) {
        finished = true;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public String getResult() {
        return result;
    }

    @Override
    public JsonObject getFeedback() {
        JsonObject json = new JsonObject();
        json.addProperty("message", message);
        return json;
    }
}

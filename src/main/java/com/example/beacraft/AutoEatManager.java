package com.example.beacraft;

import com.example.beacraft.skills.EatSkill;
import com.google.gson.JsonObject;

import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Eats when hungry and idle: at a food level of 14 or below, with no skill running and food in the
 * inventory, starts an EatSkill reported as "auto_eat". All state is static, like the other managers.
 */
public class AutoEatManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-auto-eat");
    private static final int HUNGRY_LEVEL = 14;
    // Ticks to wait after an attempt or an empty search, so a lack of food isn't rechecked every tick.
    private static final int RETRY_TICKS = 100;

    private static EatSkill eating = null;
    private static int cooldown = 0;

    public static void reset() {
        eating = null;
        cooldown = 0;
    }

    public static void tick(class_310 client) {
        if (client.field_1724 == null)
            return;
        if (eating != null) {
            if (ActionManager.getCurrentSkill() == eating)
                return; // still eating
            eating = null;
            cooldown = RETRY_TICKS;
        }
        if (cooldown > 0) {
            cooldown--;
            return;
        }
        if (client.field_1724.method_7344().method_7586() > HUNGRY_LEVEL || ActionManager.isBusy())
            return;
        if (EatSkill.findFood(client.field_1724.field_7498, null) < 0) {
            cooldown = RETRY_TICKS;
            return;
        }
        LOGGER.info("Hungry and idle: eating.");
        eating = new EatSkill();
        ActionManager.startSkill(eating, new JsonObject());
        ActionManager.updateCurrentAction("auto_eat");
    }
}

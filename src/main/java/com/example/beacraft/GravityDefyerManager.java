package com.example.beacraft;

import java.util.stream.IntStream;

import net.minecraft.class_1268;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Water-bucket landing: during a fall long enough to hurt, places water under the player just
 * before impact, then scoops it back up and gives back the hotbar slot that was selected.
 */
public class GravityDefyerManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-gravity-defyer");

    /** Falls of more than 3 blocks deal damage. */
    private static final float DANGEROUS_FALL = 3.0f;
    /** How far below the feet ground is looked for; the bucket itself reaches 4.5 from the eyes. */
    private static final int GROUND_SCAN = 3;

    /** Hotbar slot selected before the bucket, -1 while not engaged. */
    private static int previousSlot = -1;
    private static boolean waterPlaced = false;

    public static void reset() {
        previousSlot = -1;
        waterPlaced = false;
    }

    public static void tick(class_310 client) {
        class_746 player = client.field_1724;
        if (player == null || client.field_1687 == null)
            return;
        class_1661 inventory = player.method_31548();
        if (player.method_24828()) {
            if (previousSlot < 0)
                return;
            // Landed: take the water back (the bucket is still selected and we still look down).
            if (waterPlaced && holdsEmptyBucket(player)) {
                client.field_1761.method_2919(player, class_1268.field_5808);
                LOGGER.info("Landed; water scooped back up.");
            }
            inventory.field_7545 = previousSlot;
            reset();
            return;
        }
        if (waterPlaced || player.field_6017 <= DANGEROUS_FALL)
            return;
        int bucketSlot = IntStream.range(0, 9)
                .filter(i -> idOf(inventory.method_5438(i).method_7909()).equals("minecraft:water_bucket"))
                .findFirst().orElse(-1);
        if (bucketSlot < 0)
            return;
        if (previousSlot < 0) {
            previousSlot = inventory.field_7545;
            LOGGER.info("Dangerous fall; getting the water bucket ready.");
        }
        inventory.field_7545 = bucketSlot;
        player.method_36457(90.0f);
        class_2338 feet = player.method_24515();
        if (IntStream.rangeClosed(1, GROUND_SCAN)
                .anyMatch(i -> client.field_1687.method_8320(feet.method_10069(0, -i, 0)).method_51367())) {
            client.field_1761.method_2919(player, class_1268.field_5808);
            // The bucket empties only when the ray reached the ground; otherwise try next tick.
            waterPlaced = holdsEmptyBucket(player);
        }
    }

    private static boolean holdsEmptyBucket(class_746 player) {
        return idOf(player.method_6047().method_7909()).equals("minecraft:bucket");
    }

    private static String idOf(class_1792 item) {
        return class_7923.field_41178.method_10221(item).toString();
    }
}

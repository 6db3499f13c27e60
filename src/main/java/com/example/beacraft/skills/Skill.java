package com.example.beacraft.skills;

import com.google.gson.JsonObject;

import net.minecraft.class_310;

/**
 * One agent action, driven by ActionManager on the client thread: started once, ticked every client
 * tick until it reports finished, then stopped. A result is "SUCCESS" or an upper-case FAILURE_ code.
 */
public interface Skill {
    void start(JsonObject params, class_310 client);

    void tick(class_310 client);

    /** Ends the skill early or cleans up after it finished: releases any key or screen it holds. */
    void stop(class_310 client);

    boolean isFinished();

    String getResult();

    /** Details for the FINISHED report (a message at least), or null for the default text. */
    JsonObject getFeedback();
}

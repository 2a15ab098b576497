/*
 * Declares the mod's entry class; the loader constructs it with the mod event bus, and
 * construction only logs a startup message.
 */
package com.briveren.esfix;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ES Fix - Caches Eternal Starlight book progression data.
 */
@Mod(ESFix.MOD_ID)
public class ESFix {
    /**
     * Used both as the mod id and as the logger name.
     */
    public static final String MOD_ID = "esfix";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public ESFix(IEventBus modEventBus) {
        LOGGER.info("ESFix loaded - caching Eternal Starlight book progressions");
    }
}

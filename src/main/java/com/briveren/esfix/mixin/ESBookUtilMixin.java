package com.briveren.esfix.mixin;

import cn.leolezury.eternalstarlight.common.util.ESBookUtil;

import com.briveren.esfix.util.CachedProgression;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin targeting ESBookUtil.getOrCreateBookProgressions to cache results.
 */
@Mixin(ESBookUtil.class)
public class ESBookUtilMixin {

    /**
     * Weak keys let an unloaded level be collected along with its cached entry.
     */
    @Unique
    private static final Map<ServerLevel, CachedProgression> esfix$progressionCache = new WeakHashMap<>();

    @Unique
    private static final long CACHE_DURATION_MS = 5000;

    /**
     * Return the cached result of getOrCreateBookProgressions while it is still fresh.
     *
     * @param level The server level the progressions belong to
     * @param cir   Callback info with the return value
     */
    @Inject(method = "getOrCreateBookProgressions", at = @At("HEAD"), cancellable = true, remap = false)
    private static void esfix$cacheGetOrCreateBookProgressions(ServerLevel level, CallbackInfoReturnable<Map<String, Boolean>> cir) {
        // Null levels bypass the cache, and the original method runs unchanged.
        if (level == null) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        CachedProgression cached = esfix$progressionCache.get(level);

        // An entry stored at 10000 ms serves calls through 14999; at 15000 the original runs and
        // refreshes it.
        if (cached != null && (currentTime - cached.timestamp() < CACHE_DURATION_MS)) {
            // Cancelling here skips the RETURN hook, so cache hits never extend the entry's age.
            cir.setReturnValue(cached.progressions());
            return;
        }
    }

    /**
     * Store the result in cache after computation.
     */
    @Inject(method = "getOrCreateBookProgressions", at = @At("RETURN"), remap = false)
    private static void esfix$storeInCache(ServerLevel level, CallbackInfoReturnable<Map<String, Boolean>> cir) {
        if (level == null) {
            return;
        }

        Map<String, Boolean> result = cir.getReturnValue();
        // Null results are not stored, so the next call computes again.
        if (result != null) {
            esfix$progressionCache.put(level, new CachedProgression(result, System.currentTimeMillis()));
        }
    }
}

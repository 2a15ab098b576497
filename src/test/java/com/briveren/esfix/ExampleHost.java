/*
 * Runs ESBookUtil.getOrCreateBookProgressions with ESBookUtilMixin's handlers woven around it by
 * hand. Each lookup first runs the HEAD handlers. Only if none of them cancels does it call the
 * real method and pass the result to the RETURN handlers. main loads ESFix, then looks up two
 * levels and null, some of them twice.
 */
package com.briveren.esfix;

import cn.leolezury.eternalstarlight.common.util.ESBookUtil;

import com.briveren.esfix.mixin.ESBookUtilMixin;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.BusBuilder;

import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** The host's part, as NeoForge and Mixin would do it: loads ESFix and weaves ESBookUtilMixin around ESBookUtil. */
public class ExampleHost {
    public static void main(String[] args) throws Exception {
        new ESFix(BusBuilder.builder().build());
        ServerLevel overworld = new ServerLevel();
        ServerLevel nether = new ServerLevel();
        Map<ServerLevel, Object> previous = new HashMap<>();
        for (ServerLevel level : new ServerLevel[] {overworld, overworld, nether, null, null}) {
            Map<String, Boolean> answer = getOrCreateBookProgressions(level);
            String name = level == overworld ? "overworld" : level == nether ? "nether" : "null level";
            // Map.put returns the value last stored for that key, so an identical map means the
            // lookup handed back the same object; a level's first lookup compares with null and
            // prints computed.
            System.out.println(name + ": " + (answer == previous.put(level, answer) ? "served from the cache" : "computed"));
        }
    }

    /** HEAD handlers may cancel with the answer; else the original runs and RETURN handlers get its result. */
    public static Map<String, Boolean> getOrCreateBookProgressions(ServerLevel level) throws Exception {
        // The true flag makes this info cancellable, which a HEAD handler needs in order to cancel
        // with its own answer.
        CallbackInfoReturnable<Map<String, Boolean>> cir = new CallbackInfoReturnable<>("getOrCreateBookProgressions", true);
        inject("HEAD", level, cir);
        if (!cir.isCancelled()) {
            // A fresh info carries the original result to the RETURN handlers.
            cir = new CallbackInfoReturnable<>("getOrCreateBookProgressions", false, ESBookUtil.getOrCreateBookProgressions(level));
            inject("RETURN", level, cir);
        }
        return cir.getReturnValue();
    }

    private static void inject(String at, ServerLevel level, Object cir) throws Exception {
        for (Method handler : ESBookUtilMixin.class.getDeclaredMethods()) {
            Inject inject = handler.getAnnotation(Inject.class);
            if (inject != null && inject.at()[0].value().equals(at)) {
                handler.setAccessible(true);
                handler.invoke(null, level, cir);
            }
        }
    }
}

// Stand-in for Eternal Starlight's ESBookUtil: a new map on every call.
package cn.leolezury.eternalstarlight.common.util;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;

public class ESBookUtil {
    public static Map<String, Boolean> getOrCreateBookProgressions(ServerLevel level) {
        return new HashMap<>();
    }
}

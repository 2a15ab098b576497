/*
 * Checks ESFix's load message and the caching that the woven lookup is expected to do: the same
 * level gets the same map, another level or null gets a new one, and after five seconds the
 * level's map is built again.
 */
package com.briveren.esfix;

import static com.briveren.esfix.ExampleHost.getOrCreateBookProgressions;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.BusBuilder;

import org.junit.Test;

public class JobsTest {
    @Test
    public void loadLogsItsLine() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // System.err is swapped for a buffer to capture the constructor's log line; the finally
        // block restores it even if construction throws.
        System.setErr(new PrintStream(log));
        try {
            new ESFix(BusBuilder.builder().build());
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("ESFix loaded - caching Eternal Starlight book progressions"));
    }

    @Test
    public void cachesEachLevelForFiveSeconds() throws Exception {
        ServerLevel level = new ServerLevel();
        Map<String, Boolean> first = getOrCreateBookProgressions(level);
        assertSame(first, getOrCreateBookProgressions(level));
        assertNotSame(first, getOrCreateBookProgressions(new ServerLevel()));
        // Lookups for a null level are expected never to share an answer.
        assertNotSame(getOrCreateBookProgressions(null), getOrCreateBookProgressions(null));
        // Waiting the full five seconds lets the cached entry expire before the last lookup.
        Thread.sleep(5000);
        assertNotSame(first, getOrCreateBookProgressions(level));
    }
}

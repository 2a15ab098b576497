package com.briveren.esfix.util;

import java.util.Map;

/**
 * Record to hold cached book progression data with timestamp.
 */
public record CachedProgression(Map<String, Boolean> progressions, long timestamp) {
}

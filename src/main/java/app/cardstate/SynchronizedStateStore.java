/*
 * In-memory StateStore that keeps per-card keyed states in a map keyed by (cardId, key) pairs and
 * root states in a second map keyed by card id. Both maps are synchronized wrappers, so each
 * single get or put can come from any thread.
 */
package app.cardstate;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

public final class SynchronizedStateStore implements StateStore {
    /**
     * Pair compares both parts, so a new Pair built on each call finds the entry stored earlier by
     * setState.
     */
    public final Map<Pair<String, String>, String> states = Collections.synchronizedMap(new LinkedHashMap<>());
    public final Map<String, String> rootStates = Collections.synchronizedMap(new LinkedHashMap<>());

    @Override
    public final String getState(String cardId, String key) {
        return states.get(new Pair<>(cardId, key));
    }

    @Override
    public final void setState(String cardId, String key, String state) {
        states.put(new Pair<>(cardId, key), state);
    }

    @Override
    public final String getRootState(String cardId) {
        return rootStates.get(cardId);
    }

    @Override
    public final void setRootState(String cardId, String state) {
        rootStates.put(cardId, state);
    }
}

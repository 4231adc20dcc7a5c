/*
 * Holds the client's fog colour and near/far distances as static state and blends them from a
 * snapshot of the rendered values toward a target over a set time. setTargetFog starts a fade
 * toward given fog, and clearFog fades back toward the last sampled vanilla values; once that fade
 * is done, tick marks the cache inactive. While no fade is running, the sample methods copy
 * vanilla values straight into the current values, so the next fade starts from what was on
 * screen. tick must be called repeatedly to move progress by wall-clock time, and the getters
 * return whatever it computed last.
 */
package net.rp.rpimmersion.client.fog;

/**
 * Client-side holder of the current fog state that
 * animates smoothly between server-provided fog parameters.
 */
public class ClientFogCache {

    // ── State ────────────────────────────────────────────────────────────────
    private static boolean active = false;
    /**
     * True while fading back to vanilla; isActive stays true until that fade finishes, so the
     * current values keep being returned through the whole fade-out.
     */
    private static boolean clearPending = false;

    // ── Transition endpoints ─────────────────────────────────────────────────
    private static float fromRed,   fromGreen,   fromBlue;
    private static float fromStart,  fromEnd;
    private static float targetRed,  targetGreen,  targetBlue;
    private static float targetStart, targetEnd;

    // ── Transition progress (0 = start, 1 = fully arrived) ──────────────────
    private static float transitionProgress = 1f;
    private static float transitionDurationMs = 0;
    /**
     * Reused by clearFog, so fading out takes as long as the last fade-in; it is 2000 ms before
     * any target has been set.
     */
    private static float lastTransitionDurationMs = 2000f;
    /**
     * -1 means there is no time base yet, and tick then only records the current time.
     */
    private static long  lastTickMs = -1;

    // ── Current rendered values ──────────────────────────────────────────────
    private static float currentRed, currentGreen, currentBlue;
    private static float currentStart, currentEnd;

    // ── Vanilla values (sampled by event, used when clearing) ────────────────
    private static float vanillaRed, vanillaGreen, vanillaBlue;
    private static float vanillaStart, vanillaEnd;

    /**
     * Feed the vanilla fog colour from ViewportEvent.ComputeFogColor.
     */
    public static void sampleVanillaColor(float r, float g, float b) {
        vanillaRed   = r;
        vanillaGreen = g;
        vanillaBlue  = b;
        // During a fade the current values belong to the transition, so only the vanilla baseline
        // is updated.
        if (!active && !clearPending) {
            currentRed   = r;
            currentGreen = g;
            currentBlue  = b;
        }
    }

    /**
     * Feed the vanilla fog distances from ViewportEvent.RenderFog.
     */
    public static void sampleVanillaDistances(float start, float end) {
        vanillaStart = start;
        vanillaEnd   = end;
        if (!active && !clearPending) {
            currentStart = start;
            currentEnd   = end;
        }
    }

    /**
     * Starts a transition from the current rendered values to the given fog.
     */
    public static void setTargetFog(float r, float g, float b,
                                     float start, float end,
                                     float transitionSeconds) {
        // Snapshot current rendered values as the new "from"
        fromRed   = currentRed;
        fromGreen = currentGreen;
        fromBlue  = currentBlue;
        fromStart = currentStart;
        fromEnd   = currentEnd;

        targetRed   = r;
        targetGreen = g;
        targetBlue  = b;
        targetStart = start;
        targetEnd   = end;

        // Negative seconds clamp to 0, and the next tick then jumps straight to the target.
        transitionDurationMs = Math.max(0, transitionSeconds * 1000f);
        lastTransitionDurationMs = transitionDurationMs;
        transitionProgress   = 0f;
        lastTickMs           = System.currentTimeMillis();
        active               = true;
        clearPending         = false;
    }

    /**
     * Clear fog — animates back to vanilla colour/distances.
     */
    public static void clearFog() {
        // Ignored when no fog is set or a clear is already running, so a repeated clear does not
        // restart the fade from its midpoint.
        if (!active || clearPending) return;
        fromRed    = currentRed;
        fromGreen  = currentGreen;
        fromBlue   = currentBlue;
        fromStart  = currentStart;
        fromEnd    = currentEnd;
        // The target is the vanilla value sampled as of this call; later samples do not move it.
        targetRed   = vanillaRed;
        targetGreen = vanillaGreen;
        targetBlue  = vanillaBlue;
        targetStart = vanillaStart;
        targetEnd   = vanillaEnd;
        transitionDurationMs = lastTransitionDurationMs;
        transitionProgress   = 0f;
        lastTickMs           = System.currentTimeMillis();
        clearPending         = true;
    }

    /**
     * Full hard reset.
     * Instantly stops all fog and zeros every value.
     */
    public static void reset() {
        active               = false;
        clearPending         = false;
        fromRed   = fromGreen = fromBlue = 0f;
        fromStart = fromEnd   = 0f;
        targetRed = targetGreen = targetBlue = 0f;
        targetStart = targetEnd  = 0f;
        currentRed = currentGreen = currentBlue = 0f;
        currentStart = currentEnd  = 0f;
        vanillaRed = vanillaGreen = vanillaBlue = 0f;
        vanillaStart = vanillaEnd  = 0f;
        // Progress 1 with both flags false makes tick return at once until a new target is set.
        transitionProgress       = 1f;
        transitionDurationMs     = 0f;
        lastTransitionDurationMs = 2000f;
        lastTickMs               = -1;
    }

    /**
     * Advances the transition by the wall-clock time since the last call.
     */
    public static void tick() {
        if (!active && !clearPending) return;
        // The end of a clear is noticed on the tick after progress reaches 1; only then are both
        // flags dropped.
        if (transitionProgress >= 1f) {
            if (clearPending) {
                active       = false;
                clearPending = false;
            }
            return;
        }

        long now = System.currentTimeMillis();
        if (lastTickMs < 0) { lastTickMs = now; return; }
        float elapsed = now - lastTickMs;
        lastTickMs = now;

        // Example: with a 2000 ms duration, 50 ms since the last tick adds 0.025; progress is
        // capped at 1.
        transitionProgress = transitionDurationMs <= 0 ? 1f
                : Math.min(1f, transitionProgress + elapsed / transitionDurationMs);

        float t = easeInOut(transitionProgress);
        currentRed   = lerp(fromRed,   targetRed,   t);
        currentGreen = lerp(fromGreen, targetGreen, t);
        currentBlue  = lerp(fromBlue,  targetBlue,  t);
        currentStart = lerp(fromStart, targetStart, t);
        currentEnd   = lerp(fromEnd,   targetEnd,   t);
    }

    // ── Accessors ────────────────────────────────────────────────────────────
    public static boolean isActive() { return active || clearPending; }
    public static float getCurrentRed()   { return currentRed; }
    public static float getCurrentGreen() { return currentGreen; }
    public static float getCurrentBlue()  { return currentBlue; }
    public static float getCurrentStart() { return currentStart; }
    public static float getCurrentEnd()   { return currentEnd; }
    public static float getVanillaEnd()   { return vanillaEnd; }

    // ── Helpers ──────────────────────────────────────────────────────────────
    private static float lerp(float a, float b, float t) { return a + (b - a) * t; }

    private static float easeInOut(float t) {
        // Quadratic ease-in-out that is slow at both ends: 0.25 maps to 0.125, 0.5 to 0.5, and
        // 0.75 to 0.875.
        return t < 0.5f ? 2f * t * t : 1f - (-2f * t + 2f) * (-2f * t + 2f) / 2f;
    }
}

/*
 * Reads an `emc` value from a reward object by reflection and returns a random amount drawn from
 * one of five tiers scaled from that base. The chosen tier is stored per thread.
 * `formatNotification` builds a chat line naming the mob through reflective `getName`/`getString`
 * calls, with an optional boost suffix.
 */
package com.rentania.mobemc;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.util.Random;

public final class RandomEmc {

    private static final Random RNG = new Random();
    /**
     * Per-thread tier of the latest `randomize` call on that thread; it is set to 1 whenever the
     * base is non-positive or reading fails.
     */
    private static final ThreadLocal<Integer> LAST_LEVEL = ThreadLocal.withInitial(() -> 1);

    private RandomEmc() {
    }

    public static BigInteger randomize(Object reward) {
        try {
            Field emcField = reward.getClass().getDeclaredField("emc");
            emcField.setAccessible(true);
            Object valueObj = emcField.get(reward);
            BigInteger baseEmc;

            if (valueObj instanceof BigInteger bigInteger) {
                baseEmc = bigInteger;
            } else {
                // A non-`Number` value throws `ClassCastException` and a null value throws
                // `NullPointerException`; both land in the catch below.
                baseEmc = BigInteger.valueOf(((Number) valueObj).longValue());
            }

            // Zero or negative bases skip tiering and come back unchanged.
            if (baseEmc.signum() <= 0) {
                LAST_LEVEL.set(1);
                return baseEmc;
            }

            // Tier chances: 60% / 25% / 10% / 4% / 1%
            int roll = RNG.nextInt(100);
            int level;
            if (roll < 60) {
                level = 1;
            } else if (roll < 85) {
                level = 2;
            } else if (roll < 95) {
                level = 3;
            } else if (roll < 99) {
                level = 4;
            } else {
                level = 5;
            }
            LAST_LEVEL.set(level);

            BigInteger min;
            BigInteger max;
            // Each tier maps the base to a closed range, with integer division rounding down. For
            // example, base 7 at level 3 gives min 35/2 = 17 and max 35.
            switch (level) {
                case 1 -> {
                    min = baseEmc.divide(BigInteger.valueOf(2));
                    max = baseEmc;
                }
                case 2 -> {
                    min = baseEmc;
                    max = baseEmc.multiply(BigInteger.valueOf(2));
                }
                case 3 -> {
                    min = baseEmc.multiply(BigInteger.valueOf(5)).divide(BigInteger.valueOf(2));
                    max = baseEmc.multiply(BigInteger.valueOf(5));
                }
                case 4 -> {
                    min = baseEmc.multiply(BigInteger.valueOf(5));
                    max = baseEmc.multiply(BigInteger.TEN);
                }
                default -> {
                    min = baseEmc.multiply(BigInteger.TEN);
                    max = baseEmc.multiply(BigInteger.valueOf(20));
                }
            }

            // This only triggers at level 1 with base 1, where 1/2 rounds to 0, so the range
            // becomes [1, 1].
            if (min.signum() <= 0) {
                min = BigInteger.ONE;
            }
            if (max.compareTo(min) < 0) {
                max = min;
            }

            // Uniform pick in [min, max]; large ranges use rejection sampling
            BigInteger range = max.subtract(min).add(BigInteger.ONE);
            BigInteger randomValue;
            // A range of up to 31 bits fits a positive int, so `nextInt` draws it directly. Wider
            // ranges draw `bitLength` random bits and retry until the value is below `range`; each
            // try succeeds with probability above one half.
            if (range.bitLength() <= 31) {
                randomValue = BigInteger.valueOf(RNG.nextInt(range.intValue()));
            } else {
                do {
                    randomValue = new BigInteger(range.bitLength(), RNG);
                } while (randomValue.compareTo(range) >= 0);
            }

            return min.add(randomValue);
        } catch (Throwable ignored) {
            LAST_LEVEL.set(1);
            try {
                Field fallbackField = reward.getClass().getDeclaredField("emc");
                fallbackField.setAccessible(true);
                Object raw = fallbackField.get(reward);
                // Only a `BigInteger` field survives this fallback; a `Long` or other `Number`
                // field yields zero.
                return raw instanceof BigInteger bigInteger ? bigInteger : BigInteger.ZERO;
            } catch (Throwable ignoredToo) {
                return BigInteger.ZERO;
            }
        }
    }

    public static String formatNotification(Object mob, Object amount, int boostPercent) {
        String entityName = "Mob";
        try {
            Object name = mob.getClass().getMethod("getName").invoke(mob);
            // If any reflective step fails, the name stays "Mob".
            entityName = String.valueOf(name.getClass().getMethod("getString").invoke(name));
        } catch (Throwable ignored) {
        }

        String base = "[Mob EMC] " + entityName + " +" + amount + " EMC";
        // A positive boost appends a suffix, e.g. "[Mob EMC] Cow +40 EMC (Boost +25%)".
        return boostPercent > 0 ? base + " (Boost +" + boostPercent + "%)" : base;
    }
}

/*
 * Tests RandomEmc on its own: randomize on entries whose emc is a BigInteger or an int, checked
 * over many draws against the half-to-twenty-times range, and formatNotification with and without
 * a boost.
 */
package com.rentania.mobemc;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

class RandomEmcTest {
    /**
     * randomize accepts entries with a BigInteger emc as well as ones with an int emc.
     */
    record Entry(BigInteger emc) { }

    record IntEntry(int emc) { }

    @Test
    void everyTierStaysWithinHalfToTwentyTimesTheBase() {
        // Far above the int range, so large bases are covered.
        BigInteger large = BigInteger.TEN.pow(12);
        for (int i = 0; i < 2000; i++) {
            for (Object entry : new Object[] { new Entry(BigInteger.valueOf(37)), new IntEntry(10), new Entry(large) }) {
                BigInteger base = entry instanceof IntEntry e ? BigInteger.valueOf(e.emc()) : ((Entry) entry).emc();
                BigInteger amount = RandomEmc.randomize(entry);
                // With integer division a base of 37 allows 18 to 740.
                assertTrue(amount.compareTo(base.divide(BigInteger.TWO)) >= 0 && amount.compareTo(base.multiply(BigInteger.valueOf(20))) <= 0, base + " gave " + amount);
            }
        }
    }

    @Test
    void baseOfOneNeverGivesZeroAndNonPositiveBaseIsReturnedAsIs() {
        for (int i = 0; i < 500; i++) {
            // Half of one is zero, so this checks that the low end is still raised above zero.
            assertTrue(RandomEmc.randomize(new Entry(BigInteger.ONE)).signum() > 0);
        }
        assertEquals(BigInteger.ZERO, RandomEmc.randomize(new Entry(BigInteger.ZERO)));
        assertEquals(BigInteger.valueOf(-5), RandomEmc.randomize(new Entry(BigInteger.valueOf(-5))));
    }

    @Test
    void notificationNamesTheMobAndTheBoost() {
        ServerPlayer mob = new ServerPlayer(new Level(false), "Zed");
        assertEquals("[Mob EMC] Zed +40 EMC", RandomEmc.formatNotification(mob, BigInteger.valueOf(40), 0));
        assertEquals("[Mob EMC] Zed +50 EMC (Boost +25%)", RandomEmc.formatNotification(mob, BigInteger.valueOf(50), 25));
        // Anything that is not an entity is named Mob.
        assertEquals("[Mob EMC] Mob +1 EMC", RandomEmc.formatNotification(new Object(), BigInteger.ONE, 0));
    }
}

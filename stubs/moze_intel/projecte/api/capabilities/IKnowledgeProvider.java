// Stand-in for ProjectE's IKnowledgeProvider: a player's transmutation knowledge, here only its EMC.
// Not ProjectE's code.
package moze_intel.projecte.api.capabilities;

import java.math.BigInteger;

import net.minecraft.server.level.ServerPlayer;

public interface IKnowledgeProvider {
    BigInteger getEmc();

    void setEmc(BigInteger emc);

    /** Sends the EMC total to the player's client. */
    void syncEmc(ServerPlayer player);
}

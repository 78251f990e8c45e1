// Stand-in for ProjectE's ITransmutationProxy: keeps one knowledge provider per player UUID, which
// holds that player's EMC. Not ProjectE's code.
package moze_intel.projecte.api.proxy;

import java.math.BigInteger;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import moze_intel.projecte.api.capabilities.IKnowledgeProvider;
import net.minecraft.server.level.ServerPlayer;

public interface ITransmutationProxy {
    ITransmutationProxy INSTANCE = new Knowledge.Proxy();

    IKnowledgeProvider getKnowledgeProviderFor(UUID playerUUID);

    /** A player's EMC, and the total last sent to the player's client. */
    class Knowledge implements IKnowledgeProvider {
        private BigInteger emc = BigInteger.ZERO;
        private BigInteger syncedEmc = BigInteger.ZERO;

        @Override
        public BigInteger getEmc() { return emc; }

        @Override
        public void setEmc(BigInteger emc) { this.emc = emc; }

        @Override
        public void syncEmc(ServerPlayer player) { syncedEmc = emc; }

        public BigInteger getSyncedEmc() { return syncedEmc; }

        private static final class Proxy implements ITransmutationProxy {
            private final Map<UUID, Knowledge> providers = new ConcurrentHashMap<>();

            @Override
            public IKnowledgeProvider getKnowledgeProviderFor(UUID playerUUID) { return providers.computeIfAbsent(playerUUID, id -> new Knowledge()); }
        }
    }
}

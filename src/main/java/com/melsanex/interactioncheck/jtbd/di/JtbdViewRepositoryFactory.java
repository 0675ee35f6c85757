/*
 * Supplies the InteractionChecker for the view-interaction screen straight from
 * JTBDViewICModule.provideInteractionCheckUtil, which needs no inputs.
 */
package com.melsanex.interactioncheck.jtbd.di;

import com.melsanex.interactioncheck.jtbd.selection.InteractionChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JtbdViewRepositoryFactory implements Factory<InteractionChecker> {
    private final JTBDViewICModule module;

    public JtbdViewRepositoryFactory(JTBDViewICModule module) {
        this.module = module;
    }

    /**
     * Calls the module on each invocation; this class caches nothing.
     */
    @Override
    public InteractionChecker get() {
        return provideViewRepository(module);
    }

    public static JtbdViewRepositoryFactory create(JTBDViewICModule module) {
        return new JtbdViewRepositoryFactory(module);
    }


    /**
     * A null from the module becomes a NullPointerException with the fixed message.
     */
    public static InteractionChecker provideViewRepository(JTBDViewICModule jTBDViewICModule) {
        return Preconditions.checkNotNull(jTBDViewICModule.provideInteractionCheckUtil(), "Cannot return null from a non-@Nullable @Provides method");
    }
}

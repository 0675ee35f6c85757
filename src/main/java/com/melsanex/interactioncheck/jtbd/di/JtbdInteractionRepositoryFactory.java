/*
 * Supplies the InteractionChecker for the interaction-check screen straight from
 * JTBDICInteractionCheckModule.provideInteractionCheckUtil, which takes no arguments.
 */
package com.melsanex.interactioncheck.jtbd.di;

import com.melsanex.interactioncheck.jtbd.selection.InteractionChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JtbdInteractionRepositoryFactory implements Factory<InteractionChecker> {
    private final JTBDICInteractionCheckModule module;

    public JtbdInteractionRepositoryFactory(JTBDICInteractionCheckModule module) {
        this.module = module;
    }

    /**
     * Calls the module on every invocation; whether the same checker comes back depends on the
     * module.
     */
    @Override
    public InteractionChecker get() {
        return provideInteractionRepository(module);
    }

    public static JtbdInteractionRepositoryFactory create(JTBDICInteractionCheckModule module) {
        return new JtbdInteractionRepositoryFactory(module);
    }


    /**
     * A null from the module becomes a NullPointerException with the fixed message.
     */
    public static InteractionChecker provideInteractionRepository(JTBDICInteractionCheckModule jTBDICInteractionCheckModule) {
        return Preconditions.checkNotNull(jTBDICInteractionCheckModule.provideInteractionCheckUtil(), "Cannot return null from a non-@Nullable @Provides method");
    }
}

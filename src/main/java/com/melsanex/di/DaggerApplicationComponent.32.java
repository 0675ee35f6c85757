package com.melsanex.di;

import androidx.fragment.app.Fragment;
import com.melsanex.activities.medstudentoffer.MedStudentMEHelpActivity;
import com.melsanex.activities.medstudentoffer.viewmodel.MedStudentMEHelpActivitySubcomponent;
import com.melsanex.activities.medstudentoffer.viewmodel.MedStudentMEHelpFragmentSubcomponent;
import com.melsanex.activities.medstudentoffer.viewmodel.MedStudentMEHelpModule;
import com.melsanex.interactioncheck.jtbd.JTBDInteractionCheckActivity;
import com.melsanex.interactioncheck.jtbd.JTBDInteractionCheckActivity_MembersInjector;
import com.melsanex.interactioncheck.jtbd.JTBDInteractionCheckFragment;
import com.melsanex.interactioncheck.jtbd.di.JTBDInteractionCheckActivityModule;
import com.melsanex.interactioncheck.jtbd.di.JTBDInteractionCheckActivitySubcomponent;
import com.melsanex.interactioncheck.jtbd.di.JTBDInteractionCheckFragmentSubcomponent;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;
import java.util.Collections;
import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {

    /**
     * Object graph scoped to one JTBDInteractionCheckActivity. It holds the module and the
     * activity it was built for, and makes builders for that activity's fragment subcomponents.
     */
    private final class JTBDInteractionCheckActivitySubcomponentImpl implements JTBDInteractionCheckActivitySubcomponent {

        private final JTBDInteractionCheckActivityModule jTBDInteractionCheckActivityModule;

        private final JTBDInteractionCheckActivity seedInstance;

        private Provider<JTBDInteractionCheckFragmentSubcomponent.Builder> jTBDInteractionCheckFragmentSubcomponentBuilderProvider;

        private JTBDInteractionCheckActivitySubcomponentImpl(
                JTBDInteractionCheckActivityModule jTBDInteractionCheckActivityModule,
                JTBDInteractionCheckActivity seedInstance) {
            this.seedInstance = seedInstance;
            this.jTBDInteractionCheckActivityModule = jTBDInteractionCheckActivityModule;

            // Both fields are set before initialize runs, and initialize receives the same two
            // values as arguments.
            initialize(jTBDInteractionCheckActivityModule, seedInstance);
        }

        private void initialize(
                final JTBDInteractionCheckActivityModule jTBDInteractionCheckActivityModule,
                final JTBDInteractionCheckActivity seedInstance) {

            // Each get() returns a new builder, so every fragment being injected gets its own
            // builder and its own seed, and none is shared between fragments.
            this.jTBDInteractionCheckFragmentSubcomponentBuilderProvider = new Provider<JTBDInteractionCheckFragmentSubcomponent.Builder>() {
                @Override
                public JTBDInteractionCheckFragmentSubcomponent.Builder get() {
                    return new JTBDInteractionCheckFragmentSubcomponentBuilder();
                }
            };
        }

        @Override
        public void inject(JTBDInteractionCheckActivity activity) {
            injectJTBDInteractionCheckActivity(activity);
        }

        /**
         * Sets the interaction check model first, then the fragment injector. The same instance is
         * returned.
         */
        private JTBDInteractionCheckActivity injectJTBDInteractionCheckActivity(JTBDInteractionCheckActivity instance) {
            JTBDInteractionCheckActivity_MembersInjector.injectInteractionCheckModel(instance, getJTBDInteractionCheckModel());
            JTBDInteractionCheckActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
            return instance;
        }

        private final class JTBDInteractionCheckFragmentSubcomponentBuilder
                extends JTBDInteractionCheckFragmentSubcomponent.Builder {

            private JTBDInteractionCheckFragment seedInstance;

            @Override
            public JTBDInteractionCheckFragmentSubcomponent build() {
                // Fails if seedInstance() was never called before build().
                Preconditions.checkBuilderRequirement(seedInstance, JTBDInteractionCheckFragment.class);
                return new JTBDInteractionCheckFragmentSubcomponentImpl(seedInstance);
            }

            @Override
            public void seedInstance(JTBDInteractionCheckFragment fragment) {
                // A null fragment is rejected here, so the check in build() only catches a missing
                // seedInstance() call.
                this.seedInstance = Preconditions.checkNotNull(fragment);
            }
        }

        private final class JTBDInteractionCheckFragmentSubcomponentImpl implements JTBDInteractionCheckFragmentSubcomponent {

            private JTBDInteractionCheckFragmentSubcomponentImpl(JTBDInteractionCheckFragment jTBDInteractionCheckFragment) {
            }

            @Override
            public void inject(JTBDInteractionCheckFragment fragment) {
            }
        }
    }

    /**
     * The caller must pass an activity through seedInstance() before build(). The module is
     * optional.
     */
    private final class JTBDInteractionCheckActivitySubcomponentBuilder extends JTBDInteractionCheckActivitySubcomponent.Builder {

        private JTBDInteractionCheckActivityModule jTBDInteractionCheckActivityModule;

        private JTBDInteractionCheckActivity seedInstance;

        @Override
        public JTBDInteractionCheckActivitySubcomponent build() {
            // When no module was supplied, a new default module is created, so build() never fails
            // for lack of one.
            if (jTBDInteractionCheckActivityModule == null) {
                this.jTBDInteractionCheckActivityModule = new JTBDInteractionCheckActivityModule();
            }
            // Unlike the module, the activity has no default, so build() stops here if it was
            // never seeded.
            Preconditions.checkBuilderRequirement(seedInstance, JTBDInteractionCheckActivity.class);
            return new JTBDInteractionCheckActivitySubcomponentImpl(jTBDInteractionCheckActivityModule, seedInstance);
        }

        @Override
        public void seedInstance(JTBDInteractionCheckActivity activity) {
            // A null activity is rejected at seed time rather than at build().
            this.seedInstance = Preconditions.checkNotNull(activity);
        }
    }

    private final class MedStudentMEHelpActivitySubcomponentImpl implements MedStudentMEHelpActivitySubcomponent {

        private final MedStudentMEHelpModule medStudentMEHelpModule;

        private final MedStudentMEHelpActivity seedInstance;

        private Provider<MedStudentMEHelpFragmentSubcomponent.Builder> medStudentMEHelpFragmentSubcomponentBuilderProvider;

        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
            return DispatchingAndroidInjector_Factory.a(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
        }
    }
}

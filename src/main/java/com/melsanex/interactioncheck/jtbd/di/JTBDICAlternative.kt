package com.melsanex.interactioncheck.jtbd.di

import javax.inject.Qualifier

/**
 * Marks the activity that this screen's module builds its view model for.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class JTBDICAlternative

package com.melsanex.interactioncheck.jtbd.di

import javax.inject.Scope

/**
 * One instance for the life of an interaction-check activity's subcomponent.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope

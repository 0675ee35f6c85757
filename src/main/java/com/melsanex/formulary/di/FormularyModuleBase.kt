/*
 * Declares an empty abstract Dagger module with no bindings.
 */
package com.melsanex.formulary.di

import dagger.Module

@Module
abstract class FormularyModuleBase

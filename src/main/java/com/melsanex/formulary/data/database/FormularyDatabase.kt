/*
 * Room database for formulary data. It exposes seven DAOs, and DATABASE_NAME gives the database
 * file name.
 */
package com.melsanex.formulary.data.database

import androidx.room.RoomDatabase

abstract class FormularyDatabase : RoomDatabase() {
    abstract fun formularyDao(): FormularyDao
    abstract fun codeDao(): CodeDao
    abstract fun stateDao(): StateDao
    abstract fun formulationDao(): FormulationDao
    abstract fun planTypeDao(): PlanTypeDao
    abstract fun ignoreFSCDao(): IgnoreFSCDao
    abstract fun restrictionDao(): RestrictionDao

    companion object {
        const val DATABASE_NAME = "formularies.db"
    }
}

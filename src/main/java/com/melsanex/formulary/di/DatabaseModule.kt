/*
 * Provides the Room database, its DAOs, the preferences store and the repository built on top of
 * them. The database is created once per module instance and cached. Each DAO binding reads from
 * that database, and the repository combines all seven DAOs with preferences and Retrofit.
 */
package com.melsanex.formulary.di

import android.content.Context
import androidx.room.Room
import com.melsanex.formulary.data.database.CodeDao
import com.melsanex.formulary.data.database.FormularyDao
import com.melsanex.formulary.data.database.FormularyDatabase
import com.melsanex.formulary.data.database.FormulationDao
import com.melsanex.formulary.data.database.IgnoreFSCDao
import com.melsanex.formulary.data.database.PlanTypeDao
import com.melsanex.formulary.data.database.RestrictionDao
import com.melsanex.formulary.data.database.StateDao
import com.melsanex.formulary.preferences.FormularyPreferences
import com.melsanex.formulary.repository.FormularyRepository
import com.melsanex.formulary.repository.FormularyRepositoryImpl
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class DatabaseModule {

    /**
     * Caches the built database so repeated provide calls reuse one Room instance; it is null
     * until the first call.
     */
    private var formularyDatabase: FormularyDatabase? = null

    @Provides
    @Synchronized
    fun provideFormularyDatabase(context: Context): FormularyDatabase {
        formularyDatabase?.let { return it }
        // When the schema version changes without a matching migration, Room drops and recreates
        // the tables. Stored formulary data is lost, but the app still opens the database instead
        // of failing.
        return Room.databaseBuilder(
            context,
            FormularyDatabase::class.java, "formularies.db"
        ).fallbackToDestructiveMigration()
            .build()
            .also { formularyDatabase = it }
    }

    @Provides
    fun provideCodeDao(database: FormularyDatabase) = database.codeDao()

    @Provides
    fun provideFormularyDao(database: FormularyDatabase) = database.formularyDao()

    @Provides
    fun provideFormulationDao(database: FormularyDatabase) = database.formulationDao()

    @Provides
    fun provideRestrictionDao(database: FormularyDatabase) = database.restrictionDao()

    @Provides
    fun provideIgnoreFSCDao(database: FormularyDatabase) = database.ignoreFSCDao()

    @Provides
    fun provideStateDao(database: FormularyDatabase) = database.stateDao()

    @Provides
    fun providePlanTypeDao(database: FormularyDatabase) = database.planTypeDao()

    @Provides
    fun provideFormularyPreference(context: Context): FormularyPreferences =
        FormularyPreferences(context)

    @Provides
    fun provideFormularyRepository(
        formularyDao: FormularyDao,
        codeDao: CodeDao,
        formulationDao: FormulationDao,
        restrictionDao: RestrictionDao,
        stateDao: StateDao,
        planTypeDao: PlanTypeDao,
        ignoreFSCDao: IgnoreFSCDao,
        preference: FormularyPreferences,
        retrofit: Retrofit
    ): FormularyRepository {
        return FormularyRepositoryImpl(
            formularyDao,
            codeDao,
            formulationDao,
            restrictionDao,
            stateDao,
            planTypeDao,
            ignoreFSCDao,
            preference,
            retrofit
        )
    }

}

/*
 * Supplies app-wide Dagger bindings and includes NetworkModule so its Retrofit clients share this
 * graph. The Application doubles as the Context binding, which also roots the sync folder inside
 * internal file storage. No provider here carries a scope, so each request for a binding builds a
 * fresh object.
 */
package com.melsanex.di

import android.app.Application
import android.content.Context
import com.melsanex.Epoc
import com.melsanex.FormularyLoader
import com.melsanex.auth.AuthPermissionManager
import com.melsanex.core.task.DefaultTaskRunner
import com.melsanex.core.task.UiRunner
import com.melsanex.formulary.data.network.Parameters
import com.melsanex.formulary.repository.FormularyRepository
import dagger.Module
import dagger.Provides
import io.reactivex.processors.BehaviorProcessor
import org.greenrobot.eventbus.EventBus
import java.io.File

@Module(includes = [NetworkModule::class])
class AppModule {

    @Provides
    fun provideApplicationContext(application: Application): Context {
        return application
    }

    @Provides
    fun provideSyncFolder(context: Context): File {
        return File(context.filesDir, "sync")
    }

    @Provides
    fun provideTaskRunner(): UiRunner {
        return DefaultTaskRunner()
    }

    /**
     * Preferences come from the Epoc singleton rather than the graph, so Epoc must be initialised
     * before this binding is first requested.
     */
    @Provides
    fun provideAppListener(formularyRepository: FormularyRepository): FormularyLoader {
        return FormularyLoader(
            formularyRepository,
            Epoc.getInstance().appPreferences
        )
    }

    /**
     * Being unscoped, each injection gets a new manager with its own fresh BehaviorProcessor, so
     * two injected managers share no emitted lists.
     */
    @Provides
    fun provideAuthPermissionManager(epoc: Epoc): AuthPermissionManager {
        return AuthPermissionManager(
            epoc,
            BehaviorProcessor.create<List<String>>()
        )
    }

    @Provides
    fun provideEventBus(): EventBus {
        return EventBus.getDefault()
    }

    /**
     * Credentials are read at provision time, so each injection snapshots whichever user and token
     * Epoc holds at that moment.
     */
    @Provides
    fun provideParameters(): Parameters {
        val credentials = Epoc.getAuthCredentials()
        return Parameters(
            credentials.getUserIdObj(),
            credentials.getUserName(),
            credentials.getUserWorkState(),
            credentials.getToken(),
            "15"
        )
    }
}

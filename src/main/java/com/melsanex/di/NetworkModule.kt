/*
 * Builds the Retrofit clients the app talks to, each one a fork of the injected OkHttpClient with
 * its own interceptor chain and base URL. Every fork puts a HostSelectionInterceptor first and
 * HTTP logging second, so logging records requests as they leave the host step; Gander inspection
 * joins only on debuggable builds. Qualifiers and @Named keys pair each client with its own host
 * interceptor binding. Base hosts are read from EnvironmentHosts, app preferences or
 * NetworkTypeHelper each time a client is provided, since no provider is scoped.
 */
package com.melsanex.di

import com.ashokvarma.gander.GanderInterceptor
import com.melsanex.Epoc
import com.melsanex.EnvelopeConverterFactory
import com.melsanex.util.BuildProperties
import com.melsanex.util.EnvironmentHosts
import com.melsanex.util.NetworkTypeHelper
import dagger.Module
import dagger.Provides
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import javax.inject.Named

@Module
class NetworkModule {

    /**
     * Unqualified binding, injected into both the feedback-config and ICD10 clients.
     */
    @Provides
    fun provideHostSelectionInterceptor() = HostSelectionInterceptor()

    @Named("remoteConfig")
    @Provides
    fun RemoteConfigHostSelectionInterceptor() = HostSelectionInterceptor()

    @Provides
    fun provideFeedbackConfigContentRetrofit(
        gsonConverterFactory: GsonConverterFactory,
        loggingInterceptor: HttpLoggingInterceptor,
        ganderInterceptor: GanderInterceptor,
        hostSelectionInterceptor: HostSelectionInterceptor,
        okHttpClient: OkHttpClient
    ): Retrofit {
        // newBuilder shares the base client's connection pool and dispatcher while letting this
        // client add interceptors without changing the original; application interceptors run in
        // the order added.
        val builder = okHttpClient
            .newBuilder()
            .addInterceptor(hostSelectionInterceptor)
            .addInterceptor(loggingInterceptor)

        if (Epoc.isDebuggable()) builder.addInterceptor(ganderInterceptor)

        // The base URL is the server host with a cdn. subdomain in front of it.
        return Retrofit.Builder()
            .baseUrl("https://cdn." + EnvironmentHosts.getServerHost())
            .client(builder.build())
            .addConverterFactory(gsonConverterFactory)
            .build()
    }

    /**
     * Same chain and base URL as the feedback client, but its host step is the remoteConfig-named
     * interceptor instead of the shared unqualified one.
     */
    @Provides
    fun provideRemoteConfigContentRetrofit(
        gsonConverterFactory: GsonConverterFactory,
        loggingInterceptor: HttpLoggingInterceptor,
        ganderInterceptor: GanderInterceptor,
        @Named("remoteConfig") hostSelectionInterceptor: HostSelectionInterceptor,
        okHttpClient: OkHttpClient
    ): Retrofit {
        val builder = okHttpClient
            .newBuilder()
            .addInterceptor(hostSelectionInterceptor)
            .addInterceptor(loggingInterceptor)

        if (Epoc.isDebuggable()) builder.addInterceptor(ganderInterceptor)

        return Retrofit.Builder()
            .baseUrl("https://cdn." + EnvironmentHosts.getServerHost())
            .client(builder.build())
            .addConverterFactory(gsonConverterFactory)
            .build()
    }

    @AWSServicesRetrofit
    @Provides
    fun provideAWSServicesHostSelectionInterceptor() = HostSelectionInterceptor()

    /**
     * The base host comes from the apiHost preference, read at provision time; a value that does
     * not parse as a host makes baseUrl throw IllegalArgumentException.
     */
    @AWSServicesRetrofit
    @Provides
    fun provideAWSServicesRetrofit(
        gsonConverterFactory: GsonConverterFactory,
        loggingInterceptor: HttpLoggingInterceptor,
        ganderInterceptor: GanderInterceptor,
        @AWSServicesRetrofit hostSelectionInterceptor: HostSelectionInterceptor,
        okHttpClient: OkHttpClient
    ): Retrofit {
        val builder = okHttpClient
            .newBuilder()
            .addInterceptor(hostSelectionInterceptor)
            .addInterceptor(loggingInterceptor)

        if (Epoc.isDebuggable()) builder.addInterceptor(ganderInterceptor)

        return Retrofit.Builder()
            .baseUrl("https://" + Epoc.getInstance().getAppPreferences().apiHost)
            .client(builder.build())
            .addConverterFactory(gsonConverterFactory)
            .build()
    }

    /**
     * Injects the same unqualified host interceptor binding as the feedback client and targets the
     * content host from NetworkTypeHelper rather than the server host.
     */
    @Provides
    fun provideICD10ContentRetrofit(
        gsonConverterFactory: GsonConverterFactory,
        loggingInterceptor: HttpLoggingInterceptor,
        hostSelectionInterceptor: HostSelectionInterceptor,
        ganderInterceptor: GanderInterceptor,
        okHttpClient: OkHttpClient
    ): Retrofit {
        val builder = okHttpClient
            .newBuilder()
            .addInterceptor(hostSelectionInterceptor)
            .addInterceptor(loggingInterceptor)
        // Added after logging, so the logged request lacks this header; addHeader appends, so a
        // request that already carries a Content-Type keeps both values.
        builder
            .addInterceptor(object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    val requestBuilder = chain.request().newBuilder()
                    requestBuilder.addHeader(
                        "Content-Type",
                        "application/x-www-form-urlencoded"
                    )
                    return chain.proceed(requestBuilder.build())
                }
            })
        // A host:port content host (a server on this machine) is reached over http, as the host interceptor points it
        val contentHost = NetworkTypeHelper.getContentUrl(Epoc.getInstance())
        return Retrofit.Builder()
            .baseUrl(("https://$contentHost").toHttpUrl().pointedAt(contentHost))
            .addConverterFactory(gsonConverterFactory)
            .client(builder.build())
            .build()
    }

    /**
     * Gives the general content client a host interceptor separate from the unqualified one the
     * ICD10 client uses.
     */
    @Named("content")
    @Provides
    fun provideContentHostSelectionInterceptor() = HostSelectionInterceptor()

    /**
     * Same content host lookup as the ICD10 client, but without pointedAt and without the form
     * Content-Type header.
     */
    @Provides
    fun provideContentRetrofit(
        gsonConverterFactory: GsonConverterFactory,
        loggingInterceptor: HttpLoggingInterceptor,
        ganderInterceptor: GanderInterceptor,
        @Named("content") hostSelectionInterceptor: HostSelectionInterceptor,
        okHttpClient: OkHttpClient
    ): Retrofit {
        val builder = okHttpClient
            .newBuilder()
            .addInterceptor(hostSelectionInterceptor)
            .addInterceptor(loggingInterceptor)

        if (Epoc.isDebuggable()) builder.addInterceptor(ganderInterceptor)

        return Retrofit.Builder()
            .baseUrl("https://" + NetworkTypeHelper.getContentUrl(Epoc.getInstance()))
            .client(builder.build())
            .addConverterFactory(gsonConverterFactory)
            .build()
    }

    /**
     * showNotification(true) makes Gander post a notification for captured traffic; a client only
     * gets it on debuggable builds.
     */
    @Provides
    fun provideGanderInterceptor(): GanderInterceptor {
        return GanderInterceptor(Epoc.getAppContext())
            .showNotification(true)
    }

    @Provides
    fun provideEnvelopedConverterFactory(): EnvelopeConverterFactory {
        return EnvelopeConverterFactory()
    }

    @EnvelopedServicesRetrofit
    @Provides
    fun provideEnvelopedServicesHostSelectionInterceptor(): HostSelectionInterceptor {
        return HostSelectionInterceptor()
    }

    @EnvelopedServicesRetrofit
    @Provides
    fun provideEnvelopedServicesRetrofit(
        gsonConverterFactory: GsonConverterFactory,
        envelopeConverterFactory: EnvelopeConverterFactory,
        loggingInterceptor: HttpLoggingInterceptor,
        ganderInterceptor: GanderInterceptor,
        @EnvelopedServicesRetrofit hostSelectionInterceptor: HostSelectionInterceptor,
        okHttpClient: OkHttpClient
    ): Retrofit {
        val builder = okHttpClient
            .newBuilder()
            .addInterceptor(hostSelectionInterceptor)
            .addInterceptor(loggingInterceptor)

        if (Epoc.isDebuggable()) builder.addInterceptor(ganderInterceptor)

        // As a network interceptor it runs after OkHttp's retry and redirect handling and after
        // logging and Gander, so each POST actually sent carries rdp: true while the logged copy
        // does not; other methods pass through untouched.
        builder.addNetworkInterceptor(object : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                return if ("POST" == chain.request().method) {
                    val request = chain.request()
                        .newBuilder()
                        .addHeader("rdp", "true")
                        .build()
                    chain.proceed(request)
                } else {
                    chain.proceed(chain.request())
                }
            }
        })

        // Retrofit asks converter factories in the order added and uses the first that handles a
        // type, so EnvelopeConverterFactory gets first pick and Gson handles the rest.
        return Retrofit.Builder()
            .baseUrl("https://" + Epoc.getInstance().getAppPreferences().proxy)
            .addConverterFactory(envelopeConverterFactory)
            .addConverterFactory(gsonConverterFactory)
            .client(builder.build())
            .build()
    }

    @Provides
    fun provideLoggingInterceptor(): HttpLoggingInterceptor {
        // The level comes from BuildProperties.HTTP_LOG_LEVEL, so how much of each request and
        // response gets logged is set per build.
        return HttpLoggingInterceptor().apply {
            level = BuildProperties.HTTP_LOG_LEVEL
        }
    }
 }

/*
 * Builds the networking graph by hand: a base OkHttp client, two Retrofit instances derived from
 * it, the interceptors they chain, and thin rest-service wrappers over Retrofit API interfaces.
 * Both Retrofit instances copy the base client with newBuilder, so they share its connection pool
 * and timeouts but get their own interceptor lists. The bff variant adds only app version and
 * platform headers, while the services variant adds a TokenRefreshInterceptor and a full
 * bearer-token header set. UrlUtils is the shared state: interceptors read its token and
 * appVersion on each request, so updates apply without rebuilding any client.
 */
package com.melsanex.api.di

import com.ashokvarma.gander.GanderInterceptor
import com.melsanex.api.core.NetworkConfig
import com.melsanex.api.core.UrlUtils
import com.melsanex.u0.a.auth.PrefixAuthInterceptor
import com.melsanex.u0.a.auth.TokenRefreshInterceptor
import com.melsanex.rest.sdk.rest.AppInfoRestService
import com.melsanex.rest.sdk.rest.BffLoginRestService
import com.melsanex.rest.sdk.rest.ChangePasswordRestService
import com.melsanex.rest.sdk.rest.FeedbackSubmitRestService
import com.melsanex.rest.sdk.rest.MedicalEducationRestService
import com.melsanex.rest.sdk.rest.ProductsRestService
import com.melsanex.rest.sdk.rest.ResetPasswordRestService
import com.melsanex.rest.sdk.rest.SpecialtyRestService
import com.melsanex.bff.api.AccessTokenApi
import com.melsanex.bff.api.AppInfoApi
import com.melsanex.bff.api.BffLoginApi
import com.melsanex.bff.api.ChangePasswordApi
import com.melsanex.bff.api.FeedbackApi
import com.melsanex.bff.api.MeNumberApi
import com.melsanex.bff.api.PasswordResetApi
import com.melsanex.bff.api.PurchaseApi
import com.melsanex.bff.api.SpecialtyApi
import com.melsanex.rest.sdk.resource.ErrorMapper
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class NetworkModule {

    fun createGsonConverterFactory(): GsonConverterFactory {
        return GsonConverterFactory.create()
    }

    fun createAccessInterceptor(urlUtils: UrlUtils, accessService: AccessTokenApi): TokenRefreshInterceptor {
        return TokenRefreshInterceptor(urlUtils, accessService)
    }

    fun createBffRetrofit(
        gsonConverterFactory: GsonConverterFactory,
        loggingInterceptor: HttpLoggingInterceptor,
        ganderInterceptor: GanderInterceptor,
        hostSelectionInterceptor: PrefixAuthInterceptor,
        okHttpClient: OkHttpClient,
        urlUtils: UrlUtils,
        networkConfig: NetworkConfig
    ): Retrofit {
        // Application interceptors run in the order they are added, so the logger sees the request
        // before AppVersionInterceptor adds its headers, and those headers do not appear in the
        // logged request.
        val okHttpClientBuilder = okHttpClient
            .newBuilder()
            .addInterceptor(hostSelectionInterceptor)
            .addInterceptor(loggingInterceptor)

        okHttpClientBuilder.addInterceptor(AppVersionInterceptor(urlUtils))

        return Retrofit.Builder().baseUrl(networkConfig.baseUrl)
            .addConverterFactory(gsonConverterFactory)
            .client(okHttpClientBuilder.build())
            .build()
    }

    fun createServicesRetrofit(
        gsonConverterFactory: GsonConverterFactory,
        loggingInterceptor: HttpLoggingInterceptor,
        hostSelectionInterceptor: PrefixAuthInterceptor,
        ganderInterceptor: GanderInterceptor,
        accessInterceptor: TokenRefreshInterceptor,
        okHttpClient: OkHttpClient,
        urlUtils: UrlUtils,
        networkConfig: NetworkConfig
    ): Retrofit {
        // The order here is host selection, logging, TokenRefreshInterceptor, then
        // AuthInterceptor, so the logged request lacks the Authorization header and the other
        // headers added last.
        val okHttpClientBuilder = okHttpClient
            .newBuilder()
            .addInterceptor(hostSelectionInterceptor)
            .addInterceptor(loggingInterceptor)
            .addInterceptor(accessInterceptor)

        okHttpClientBuilder.addInterceptor(AuthInterceptor(urlUtils))

        return Retrofit.Builder().baseUrl(networkConfig.baseUrl)
            .addConverterFactory(gsonConverterFactory)
            .client(okHttpClientBuilder.build())
            .build()
    }


    fun createMeRepository(meService: MeNumberApi): MedicalEducationRestService {
        return MedicalEducationRestService(meService)
    }

    /**
     * This is the base client: connect, read and write each time out after 60 seconds, and both
     * Retrofit builders inherit these settings through newBuilder.
     */
    fun createOkHttpClient(): OkHttpClient {
        return OkHttpClient().newBuilder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build()
    }

    fun createBffLoginRepository(bffLoginService: BffLoginApi): BffLoginRestService {
        return BffLoginRestService(bffLoginService)
    }

    /**
     * When this same instance is also given to createUrlUtils, UrlUtils.setHost reaches the
     * interceptor used by both Retrofit clients.
     */
    fun createHostSelectionInterceptor(): PrefixAuthInterceptor {
        return PrefixAuthInterceptor("services")
    }

    fun createUrlUtils(bffServicesHostSelectionInterceptor: PrefixAuthInterceptor): UrlUtils {
        return UrlUtils(bffServicesHostSelectionInterceptor)
    }

    /**
     * One ErrorMapper can be shared by the app info and products services, since both take it.
     */
    fun createResponseHandler(): ErrorMapper {
        return ErrorMapper()
    }

    fun createAiRepository(aiService: AppInfoApi, responseHandler: ErrorMapper): AppInfoRestService {
        return AppInfoRestService(aiService, responseHandler)
    }

    fun createProductsRepository(
        productsService: PurchaseApi,
        responseHandler: ErrorMapper
    ): ProductsRestService {
        return ProductsRestService(productsService, responseHandler)
    }

    fun createRpRepository(rpService: PasswordResetApi): ResetPasswordRestService {
        return ResetPasswordRestService(rpService)
    }

    fun createChangePasswordRepository(changePasswordService: ChangePasswordApi): ChangePasswordRestService {
        return ChangePasswordRestService(changePasswordService)
    }

    fun createFeedbackRepository(fbService: FeedbackApi): FeedbackSubmitRestService {
        return FeedbackSubmitRestService(fbService)
    }

    fun createSpecialtyRepository(sService: SpecialtyApi): SpecialtyRestService {
        return SpecialtyRestService(sService)
    }

    /**
     * Reads urlUtils.token on every request, so a token stored by updateToken is used from the
     * next call on. addHeader appends rather than replaces, so a request that already carries one
     * of these headers ends up with two values for it.
     */
    class AuthInterceptor(private val urlUtils: UrlUtils) : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request().newBuilder()
                .addHeader("Authorization", "Bearer ${urlUtils.token}")
                .addHeader("Epoc-App-Version", urlUtils.appVersion.toString())
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .addHeader("Epoc-Platform", "android")
                .build()

            return chain.proceed(request)
        }
    }

    /**
     * Used on the bff client, which sends no Authorization header; appVersion stays at its default
     * of -1 until it is set on UrlUtils.
     */
    class AppVersionInterceptor(private val urlUtils: UrlUtils) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request().newBuilder()
                .addHeader("Epoc-App-Version", urlUtils.appVersion)
                .addHeader("Epoc-Platform", "android")
                .build()

            return chain.proceed(request)
        }
    }

    companion object
}

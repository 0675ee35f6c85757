/*
 * Turns Retrofit instances into typed API clients with Retrofit.create, one factory method per API
 * interface. Each method uses whatever Retrofit it is handed, so the base URL, interceptors and
 * auth headers an API gets depend on whether the caller passes the bff or services instance from
 * NetworkModule. Retrofit.create returns a proxy and does no network work; requests happen only
 * when its methods are called.
 */
package com.melsanex.api.di

import com.melsanex.bff.api.AccessTokenApi
import com.melsanex.bff.api.AppInfoApi
import com.melsanex.bff.api.BffLoginApi
import com.melsanex.bff.api.ChangePasswordApi
import com.melsanex.bff.api.CmeApi
import com.melsanex.bff.api.FeedbackApi
import com.melsanex.bff.api.MeNumberApi
import com.melsanex.bff.api.PasswordResetApi
import com.melsanex.bff.api.PurchaseApi
import com.melsanex.bff.api.SpecialtyApi
import retrofit2.Retrofit

class ServiceFactory2 {

    fun createLoginService(loginServicesRetrofit: Retrofit): BffLoginApi {
        return loginServicesRetrofit.create(BffLoginApi::class.java)
    }

    /**
     * This API is what createAccessInterceptor hands to TokenRefreshInterceptor, so the Retrofit
     * passed here decides which interceptors its own calls go through.
     */
    fun createAccessService(accessServicesRetrofit: Retrofit): AccessTokenApi {
        return accessServicesRetrofit.create(AccessTokenApi::class.java)
    }

    fun createCmeService(cmeServicesRetrofit: Retrofit): CmeApi {
        return cmeServicesRetrofit.create(CmeApi::class.java)
    }

    fun createMeService(bffServicesRetrofit: Retrofit): MeNumberApi {
        return bffServicesRetrofit.create(MeNumberApi::class.java)
    }

    fun createProductsService(productsService: Retrofit): PurchaseApi {
        return productsService.create(PurchaseApi::class.java)
    }

    fun createResetPasswordService(resetPasswordServicesRetrofit: Retrofit): PasswordResetApi {
        return resetPasswordServicesRetrofit.create(PasswordResetApi::class.java)
    }

    fun createChangePasswordService(changePasswordServicesRetrofit: Retrofit): ChangePasswordApi {
        return changePasswordServicesRetrofit.create(ChangePasswordApi::class.java)
    }

    fun createFeedbackSubmitService(feedbackSubmitServiceRetrofit: Retrofit): FeedbackApi {
        return feedbackSubmitServiceRetrofit.create(FeedbackApi::class.java)
    }

    fun createSpecialtyService(specialtyServicesRetrofit: Retrofit): SpecialtyApi {
        return specialtyServicesRetrofit.create(SpecialtyApi::class.java)
    }

    fun createPlatformInfoService(bffServicesRetrofit: Retrofit): AppInfoApi {
        return bffServicesRetrofit.create(AppInfoApi::class.java)
    }
}

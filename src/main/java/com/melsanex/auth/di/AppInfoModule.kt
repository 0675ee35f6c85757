/*
 * Dagger module that builds a new AppInfoRepo from the graph's AppInfoService and Epoc on each
 * request, since the method has no scope.
 */
package com.melsanex.auth.di

import com.melsanex.Epoc
import com.melsanex.auth.AppInfoRepo
import com.melsanex.bff.AppInfoService
import dagger.Module
import dagger.Provides

@Module
class AppInfoModule {

    @Provides
    fun providesAppInfoRepo(appInfoRepository: AppInfoService, epoc: Epoc):AppInfoRepo{
        return AppInfoRepo(appInfoRepository,epoc)
    }

}

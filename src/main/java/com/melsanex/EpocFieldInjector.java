/*
 * Assigns injected dependencies into Epoc's fields through static methods, one per field, each
 * taking the Epoc instance and one value. Nothing here builds or looks up the values; the caller
 * supplies them, and every call simply overwrites the previous value of its field.
 */
package com.melsanex;

import android.app.Activity;

import com.melsanex.appconfig.AppConfigManager;
import com.melsanex.auth.AppInfoRepo;
import com.melsanex.auth.AuthPermissionManager;
import com.melsanex.api.core.UrlUtils;
import com.melsanex.bff.AccessTokenService;
import com.melsanex.core.task.UiRunner;
import com.melsanex.di.HostSelectionInterceptor;
import com.melsanex.util.PurchaseHelper;

import org.greenrobot.eventbus.EventBus;

import dagger.android.DispatchingAndroidInjector;

import retrofit2.Retrofit;

/**
 * Setters that inject dependencies into the fields of {@link Epoc}.
 */
public final class EpocFieldInjector {
  /**
   * Each setter writes one package-visible field of Epoc directly, so this class must stay in
   * com.melsanex. There is no null check: a null argument is stored as given. Calls are
   * independent, so their order does not matter.
   */
  public static void injectAccessTokenService(Epoc epoc, AccessTokenService accessTokenService) {
    epoc.accessTokenService = accessTokenService;
  }

  public static void injectActivityInjector(Epoc epoc, DispatchingAndroidInjector<Activity> activityInjector) {
    epoc.activityInjector = activityInjector;
  }

  public static void injectAppInfoRepo(Epoc epoc, AppInfoRepo appInfoRepo) {
    epoc.appInfoRepo = appInfoRepo;
  }

  /**
   * FormularyLoader needs no import because it is in com.melsanex alongside Epoc.
   */
  public static void injectFormularyLoader(Epoc epoc, FormularyLoader formularyLoader) {
    epoc.formularyLoader = formularyLoader;
  }

  /**
   * hostInterceptor, debugInterceptor and loggingInterceptor all take a HostSelectionInterceptor,
   * so handing an instance to the wrong one of these three setters still compiles and silently
   * swaps the fields.
   */
  public static void injectHostInterceptor(Epoc epoc, HostSelectionInterceptor hostInterceptor) {
    epoc.hostInterceptor = hostInterceptor;
  }

  /**
   * The auth, bff, api and commercial setters share the Retrofit type; only the method name
   * decides which field gets the instance, so the compiler cannot catch a swapped argument.
   */
  public static void injectAuthRetrofit(Epoc epoc, Retrofit authRetrofit) {
    epoc.authRetrofit = authRetrofit;
  }

  public static void injectBffRetrofit(Epoc epoc, Retrofit bffRetrofit) {
    epoc.bffRetrofit = bffRetrofit;
  }

  public static void injectAppConfigManager(Epoc epoc, AppConfigManager appConfigManager) {
    epoc.appConfigManager = appConfigManager;
  }

  public static void injectDebugInterceptor(Epoc epoc, HostSelectionInterceptor debugInterceptor) {
    epoc.debugInterceptor = debugInterceptor;
  }

  public static void injectApiRetrofit(Epoc epoc, Retrofit apiRetrofit) {
    epoc.apiRetrofit = apiRetrofit;
  }

  public static void injectLoggingInterceptor(Epoc epoc, HostSelectionInterceptor loggingInterceptor) {
    epoc.loggingInterceptor = loggingInterceptor;
  }

  public static void injectCommercialRetrofit(Epoc epoc, Retrofit commercialRetrofit) {
    epoc.commercialRetrofit = commercialRetrofit;
  }

  public static void injectEventBus(Epoc epoc, EventBus eventBus) {
    epoc.eventBus = eventBus;
  }

  public static void injectPermissionManager(Epoc epoc, AuthPermissionManager permissionManager) {
    epoc.permissionManager = permissionManager;
  }

  public static void injectPurchaseHelper(Epoc epoc, PurchaseHelper purchaseHelper) {
    epoc.purchaseHelper = purchaseHelper;
  }

  public static void injectUiRunner(Epoc epoc, UiRunner uiRunner) {
    epoc.uiRunner = uiRunner;
  }

  public static void injectUrlUtils(Epoc epoc, UrlUtils urlUtils) {
    epoc.urlUtils = urlUtils;
  }
}

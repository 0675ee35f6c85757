/*
 * Assigns each of Epoc's injected fields through its own static method, which takes the Epoc
 * instance and a value and writes the value straight into the field, with no check and no return
 * value. The methods share no state and do not call each other, so they can run in any order. A
 * field keeps its earlier value until its method is called, and a null argument is stored as
 * given.
 */
package com.melsanex;

import android.app.Activity;

import com.melsanex.api.core.UrlUtils;
import com.melsanex.appconfig.AppConfigManager;
import com.melsanex.auth.AppInfoRepo;
import com.melsanex.auth.AuthPermissionManager;
import com.melsanex.bff.AccessTokenService;
import com.melsanex.core.task.UiRunner;
import com.melsanex.di.HostSelectionInterceptor;
import com.melsanex.util.PurchaseHelper;

import org.greenrobot.eventbus.EventBus;

import dagger.android.DispatchingAndroidInjector;

import retrofit2.Retrofit;

/**
 * Static setters that fill Epoc's injected fields directly.
 */
@SuppressWarnings("ALL")
public final class Epoc_MembersInjector {
  public static void injectPermissionManager(Epoc instance,
      AuthPermissionManager permissionManager) {
    instance.permissionManager = permissionManager;
  }

  /**
   * Three setters take a HostSelectionInterceptor, so the compiler cannot catch one passed to the
   * wrong setter: only the method chosen decides which field gets it.
   */
  public static void injectContentHostSelectionInterceptor(Epoc instance,
      HostSelectionInterceptor contentHostSelectionInterceptor) {
    instance.contentHostSelectionInterceptor = contentHostSelectionInterceptor;
  }

  public static void injectEnvelopedServicesHostSelectionInterceptor(Epoc instance,
      HostSelectionInterceptor envelopedServicesHostSelectionInterceptor) {
    instance.envelopedServicesHostSelectionInterceptor = envelopedServicesHostSelectionInterceptor;
  }

  public static void injectAwsServicesHostSelectionInterceptor(Epoc instance,
      HostSelectionInterceptor awsServicesHostSelectionInterceptor) {
    instance.awsServicesHostSelectionInterceptor = awsServicesHostSelectionInterceptor;
  }

  /**
   * The four Retrofit setters have the same risk. The content, enveloped-services, BFF and AWS
   * instances each reach their own field only by the choice of method.
   */
  public static void injectContentRetrofit(Epoc instance, Retrofit contentRetrofit) {
    instance.contentRetrofit = contentRetrofit;
  }

  public static void injectEnvelopedServicesRetrofit(Epoc instance,
      Retrofit envelopedServicesRetrofit) {
    instance.envelopedServicesRetrofit = envelopedServicesRetrofit;
  }

  public static void injectBffServicesRetrofit(Epoc instance, Retrofit bffServicesRetrofit) {
    instance.bffServicesRetrofit = bffServicesRetrofit;
  }

  public static void injectAwsServicesRetrofit(Epoc instance, Retrofit awsServicesRetrofit) {
    instance.awsServicesRetrofit = awsServicesRetrofit;
  }

  public static void injectActivityInjector(Epoc instance,
      DispatchingAndroidInjector<Activity> activityInjector) {
    instance.activityInjector = activityInjector;
  }

  /**
   * The field is named appListener but holds a FormularyLoader, so go by the parameter type when
   * tracing its use.
   */
  public static void injectAppListener(Epoc instance, FormularyLoader appListener) {
    instance.appListener = appListener;
  }

  public static void injectEventBus(Epoc instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectTaskRunner(Epoc instance, UiRunner taskRunner) {
    instance.taskRunner = taskRunner;
  }

  public static void injectUrlUtils(Epoc instance, UrlUtils urlUtils) {
    instance.urlUtils = urlUtils;
  }

  public static void injectConfigManager(Epoc instance, AppConfigManager configManager) {
    instance.configManager = configManager;
  }

  public static void injectPurchaseVerificationHelper(Epoc instance,
      PurchaseHelper purchaseVerificationHelper) {
    instance.purchaseVerificationHelper = purchaseVerificationHelper;
  }

  /**
   * The component's access token repository is the AccessTokenService.
   */
  public static void injectAccessTokenRepository(Epoc instance,
      AccessTokenService accessTokenRepository) {
    instance.accessTokenRepository = accessTokenRepository;
  }

  public static void injectAppInfoRepo(Epoc instance, AppInfoRepo appInfoRepo) {
    instance.appInfoRepo = appInfoRepo;
  }
}

/*
 * Retrofit asks get about each service method. ServiceCallback return types receive a
 * RestCallAdapter, whose adapt wraps each Call in an ExecutorCall; every other type is declined.
 */
package com.melsanex.rest.sdk.errors;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * A Retrofit adapter factory that converts rest service call to a {@link ServiceCallback}
 */
public class RestCallAdapterFactory extends CallAdapter.Factory {

  @Override
  public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
    // Returning null tells Retrofit that this factory does not handle the type, so Retrofit tries
    // the next registered adapter factory.
    if (CallAdapter.Factory.getRawType(returnType) != ServiceCallback.class) {
      return null;
    }
    if (!(returnType instanceof ParameterizedType)) {
      throw new IllegalStateException(
          "RestCall must have generic type (e.g., RestCall<ResponseBody>)");
    }
    // For ServiceCallback<ResponseBody> this yields ResponseBody, the body type Retrofit's
    // converter must produce.
    Type responseType = CallAdapter.Factory.getParameterUpperBound(0, (ParameterizedType) returnType);
    Executor executor = retrofit.callbackExecutor();
    return new RestCallAdapter<>(responseType, executor);
  }

  /**
   * Holds only the resolved body type and executor, so one adapter can serve every invocation of
   * its method.
   */
  private static final class RestCallAdapter<R> implements CallAdapter<R, ServiceCallback<R>> {
    private final Type type;
    private final Executor executor;

    RestCallAdapter(Type type, Executor executor) {
      this.type = type;
      this.executor = executor;
    }

    @Override
    public Type responseType() {
      return type;
    }

    @Override
    public ServiceCallback<R> adapt(Call<R> call) {
      // Retrofit calls this for each invocation of the service method.
      return new ExecutorCall<>(call, executor);
    }
  }
}

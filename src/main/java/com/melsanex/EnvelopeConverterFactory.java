/*
 * Retrofit converter factory that unwraps responses: it asks the next converter in the chain to
 * parse the body as a DataEnvelope of the requested type, then returns only the envelope's data.
 */
package com.melsanex;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import com.google.gson.reflect.TypeToken;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class EnvelopeConverterFactory extends Converter.Factory {
  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
    // For a requested type User, the delegate is asked for DataEnvelope<User>, so it parses the
    // full wrapper.
    Type envelopeType = TypeToken.getParameterized(DataEnvelope.class, type).getType();
    final Converter<ResponseBody, DataEnvelope<?>> delegate
            = retrofit.nextResponseBodyConverter(this, envelopeType, annotations);

    return new Converter<ResponseBody, Object>() {
      @Override
      public Object convert(ResponseBody value) throws IOException {
        DataEnvelope<?> envelope = delegate.convert(value);
        return envelope.getData();
      }
    };
  }
}

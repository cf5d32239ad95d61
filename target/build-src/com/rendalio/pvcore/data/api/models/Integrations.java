package com.rendalio.pvcore.data.api.models;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Hub Integrations
 */
public class Integrations {
  private Nest nest;

  public Nest getNest() {
    return nest;
  }

  public void setNest(Nest nest) {
    this.nest = nest;
  }

  @Override
  public String toString() {
    return "Integrations{" +
        "nest=" + nest +
        '}';
  }

  public static class GetIntegrationsResponse {
    private Integrations integrations;

    public Integrations getIntegrations() {
      return integrations;
    }

    public void setIntegrations(Integrations integrations) {
      this.integrations = integrations;
    }
  }

  public static class PutIntegrationsRequest {
    @JsonAdapter(IntegrationsAdapter.class)
    private Integrations integrations;

    public Integrations getIntegrations() {
      return integrations;
    }

    public void setIntegrations(Integrations integrations) {
      this.integrations = integrations;
    }
  }

  public class IntegrationsAdapter extends TypeAdapter<Integrations> {

    @Override
    public void write(JsonWriter out, Integrations value) throws IOException {
      Gson gson = new GsonBuilder().serializeNulls().create();
      out.beginObject();
      out.name("nest");
      gson.toJson(gson.toJsonTree(value.getNest()), out);
      out.endObject();
    }

    @Override
    public Integrations read(JsonReader in) throws IOException {
      return null;
    }
  }
}

package com.rendalio.pvcore.data.api.models;

/**
 * Entities for a V2 backup in the app, held as a Base64 String of the entire backup.
 */
public class HubBackupV2 {
  private String base64Encoded;

  public String getBase64Encoded() {
    return base64Encoded;
  }

  public void setBase64Encoded(String base64Encoded) {
    this.base64Encoded = base64Encoded;
  }

  public static class PutRemoteBackupRequest {
    public Authentication authentication = new Authentication();

    public PutRemoteBackupRequest(String email, String key) {
      authentication.email = email;
      authentication.pvKey = key;
    }

    public static class Authentication {
      public String email;
      public String pvKey;
    }
  }

  public static class RequestWrapper {
    private HubBackupV2 backUp;

    public static RequestWrapper create(HubBackupV2 backup) {
      RequestWrapper wrapper = new RequestWrapper();
      wrapper.setBackUp(backup);
      return wrapper;
    }

    public HubBackupV2 getBackUp() {
      return backUp;
    }

    public void setBackUp(HubBackupV2 backUp) {
      this.backUp = backUp;
    }
  }
}

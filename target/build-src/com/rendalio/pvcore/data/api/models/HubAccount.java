package com.rendalio.pvcore.data.api.models;

/**
 * Hub Account Model
 */
public class HubAccount {
  private String hubRegistrationEmail;

  public String getHubRegistrationEmail() {
    return hubRegistrationEmail;
  }

  public void setHubRegistrationEmail(String hubRegistrationEmail) {
    this.hubRegistrationEmail = hubRegistrationEmail;
  }

  public boolean isHubRegistered() {
    return hubRegistrationEmail != null && hubRegistrationEmail.length() > 0;
  }

  public static class PostRegisterRequest {
    private String pvKey;

    public String getPvKey() {
      return pvKey;
    }

    public void setPvKey(String pvKey) {
      this.pvKey = pvKey;
    }
  }

  public static class PostRegisterResponse {
    private String emailAddress;

    public String getEmailAddress() {
      return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
      this.emailAddress = emailAddress;
    }
  }

  public static class GetRegisterResponse {
    public String emailaddress;
    public String emailAddress;
  }
}

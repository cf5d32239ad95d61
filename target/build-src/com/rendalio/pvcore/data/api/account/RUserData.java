package com.rendalio.pvcore.data.api.account;

public class RUserData {
    private String email;
    private String password;
    private String verifyPassword;
    private String firstName;
    private String lastName;
    private String countryId;
    private String postalCode;
    private Boolean newsletterFlag;
    private Boolean operationalEmailFlag;
    private Boolean allowAnalytics;
    private Boolean acceptTOS;
    private String deviceName;
    private String deviceAppId;
    private String deviceType;
    private String deviceAppBrand;
    private String deviceAppVersion;
    private String language;
    private String region;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getVerifyPassword() {
        return verifyPassword;
    }

    public void setVerifyPassword(String verifyPassword) {
        this.verifyPassword = verifyPassword;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    // Kotlin callers write the flag as newsletterFlag and read it as isNewsletterFlag
    public Boolean getNewsletterFlag() {
        return newsletterFlag;
    }

    public boolean isNewsletterFlag() {
        return Boolean.TRUE.equals(newsletterFlag);
    }

    public void setNewsletterFlag(Boolean newsletterFlag) {
        this.newsletterFlag = newsletterFlag;
    }

    public boolean isOperationalEmailFlag() {
        return Boolean.TRUE.equals(operationalEmailFlag);
    }

    public void setOperationalEmailFlag(boolean operationalEmailFlag) {
        this.operationalEmailFlag = operationalEmailFlag;
    }

    public boolean isAllowAnalytics() {
        return Boolean.TRUE.equals(allowAnalytics);
    }

    public void setAllowAnalytics(boolean allowAnalytics) {
        this.allowAnalytics = allowAnalytics;
    }

    public Boolean getAcceptTOS() {
        return acceptTOS;
    }

    public void setAcceptTOS(Boolean acceptTOS) {
        this.acceptTOS = acceptTOS;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceAppId() {
        return deviceAppId;
    }

    public void setDeviceAppId(String deviceAppId) {
        this.deviceAppId = deviceAppId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceAppBrand() {
        return deviceAppBrand;
    }

    public void setDeviceAppBrand(String deviceAppBrand) {
        this.deviceAppBrand = deviceAppBrand;
    }

    public String getDeviceAppVersion() {
        return deviceAppVersion;
    }

    public void setDeviceAppVersion(String deviceAppVersion) {
        this.deviceAppVersion = deviceAppVersion;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}

package com.rendalio.pvcore.data.api.account;

import java.util.List;

public class RemoteService {

    public static class ErrorResponse {
        public RemoteError error;
    }

    public static class RemoteError {
        public String code;
        public List<String> ids;
    }

    public static class PayloadResponse {
        public MessageResponse response;
    }

    public static class MessageResponse {
        public List<Message> messages;
        public Integer status;
    }


    public static class Message {
        public String id;
        public String message;
    }

    public static class PostCreateUserRequest {
        public RUserData user;

        public PostCreateUserRequest() {
            user = new RUserData();
            user.setOperationalEmailFlag(true);
            user.setAllowAnalytics(true);
        }
    }

    public static class PostCreateUserResponse extends ErrorResponse {
        public RUserData user;
    }


    public static class PostSignInRequest {
        public User user = new User();

        public static class User {
            public String email;
            public String password;
            public String region;
            public String language;
            public String deviceType;
            public String deviceAppBrand;
            public String deviceAppVersion;
            public String deviceAppId;
            public String deviceName;
        }
    }

    public static class PostSignInResponse extends ErrorResponse {
        public String email;
        public String pvkey;
    }

    public static class GetCountriesResponse {
        public List<Country> countries;
    }

    public static class PostDeleteRequest {
        public String appBrand;
        public String email;
    }

    public static class PostDeleteResponse extends PayloadResponse {

    }

    public static class PostForgotPasswordRequest {
        public User user = new User();
        public static class User {
            public String email;
            public String deviceAppBrand;
        }
    }

    public static class PutUserDataRequest {
        public User user = new User();
        public static class User {
            public Boolean newsletterFlag;
            public Boolean operationalEmailFlag;
            public Boolean allowAnalytics;
            public String deviceAppBrand;
        }
    }

    public static class PutUserDataResponse {
        public RUserData user;
    }
}

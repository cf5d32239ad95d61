/*
 * Groups the JSON request and reply bodies for sign-in, sign-up, user updates, countries and
 * deletion; Gson reads and fills the public fields directly. Replies that may fail extend
 * ErrorResponse or PayloadResponse, so a body parsed from an error reply has the same type as a
 * success body.
 */
package com.rendalio.powerview.data.api.account;

import com.rendalio.powerview.data.api.models.Country;

import java.util.List;

public class RemoteService {

    public static class MessageResponse {
        public List<Message> messages;
        public Integer status;
    }

    public static class ErrorResponse {
        public RemoteError error;
    }

    public static class PayloadResponse {
        public MessageResponse response;
    }

    public static class RemoteError {
        public String code;
        public List<String> ids;
    }

    public static class Message {
        public String message;
        public String id;
    }

    public static class PostCreateUserRequest {
        public RUserData user;

        public PostCreateUserRequest()
        {
            user = new RUserData();
            user.setOperationalEmailFlag(true);
            user.setAllowAnalytics(true);
        }
    }

    public static class PostCreateUserResponse extends ErrorResponse {
        public RUserData user;
    }

    public static class PostSignInRequest {
        public static class User {
            public String email;
            public String password;
            public String deviceType;
            public String deviceName;
            public String deviceAppBrand;
            public String language;
            public String region;
            public String deviceAppId;
            public String deviceAppVersion;
        }

        public User user = new User();
    }

    public static class PostSignInResponse extends ErrorResponse {
        public String email;
        /**
         * In a reply parsed from an error body, this and email stay null unless that JSON contains
         * them.
         */
        public String pvkey;
    }

    public static class GetCountriesResponse {
        public List<Country> countries;
    }

    public static class PostDeleteRequest {
        public String email;
    }

    /**
     * Deletion replies carry messages and a status through the inherited response field, not
     * through an error object.
     */
    public static class PostDeleteResponse extends PayloadResponse {
    }

    public static class PutUserDataResponse
    {
        public RUserData user;
    }

    public static class PutUserDataRequest
    {
        public static class User
        {
            /**
             * Boxed Booleans, so an unset flag stays null and Gson omits it, and the request sends
             * only the flags the caller set.
             */
            public Boolean operationalEmailFlag;
            public Boolean newsletterFlag;
            public Boolean allowAnalytics;
        }
        public User user = new User();
    }
}

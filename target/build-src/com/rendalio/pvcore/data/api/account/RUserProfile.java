/*
 * Gson model of a user's profile: account data plus the per-hub configs that discovery turns into
 * channels. The profile endpoint wraps it in GetUserProfileResponse, which the api unwraps before
 * callers see it.
 */
package com.rendalio.pvcore.data.api.account;

import java.util.List;

public class RUserProfile
{
    private RUserData userData;
    /**
     * Null when the reply omits hub configs; discovery then returns no channels.
     */
    private List<RHubConfig> hubConfigs;

    public RUserData getUserData()
    {
        return userData;
    }

    public void setUserData(RUserData userData)
    {
        this.userData = userData;
    }

    public List<RHubConfig> getHubConfigs()
    {
        return hubConfigs;
    }

    public void setHubConfigs(List<RHubConfig> hubConfigs)
    {
        this.hubConfigs = hubConfigs;
    }

    public static class GetUserProfileResponse
    {
        private RUserProfile userProfile;

        public RUserProfile getUserProfile()
        {
            return userProfile;
        }

        public void setUserProfile(RUserProfile userProfile)
        {
            this.userProfile = userProfile;
        }
    }
}

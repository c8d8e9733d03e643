package com.miriren.android;

/**
 * The player's SDK account for the pay server's calls (MiriRenImpl.setAccountInfo).
 */
public class DskyAccount {
    public String accessToken;
    public String accessTokenSecret;
    public String userId;
    public String gameId;
}

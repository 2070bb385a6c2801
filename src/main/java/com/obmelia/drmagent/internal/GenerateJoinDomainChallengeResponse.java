package com.obmelia.drmagent.internal;

/**
 * A join-domain challenge from the native layer and the domain controller to send it to.
 */
public class GenerateJoinDomainChallengeResponse {
    public byte[] mChallenge;
    public String mDomainControllerURL;
}

package com.obmelia.drmagent.internal;

/**
 * A leave-domain challenge from the native layer.
 */
public class GenerateLeaveDomainChallengeResponse {
    public byte[] mChallenge;
}

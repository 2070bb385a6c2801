// Stand-in for ExoPlayer 2.13's CryptoInfo (renamed fork): the encryption layout of one sample.
package com.lannebex.android.xoplayer.decoder;

public final class CryptoInfo {
    public byte[] iv;
    public byte[] key;
    public int mode;
    public int[] numBytesOfClearData;
    public int[] numBytesOfEncryptedData;
    public int numSubSamples;
    public int encryptedBlocks;
    public int clearBlocks;
}

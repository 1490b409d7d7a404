package com.fennetix.crypto.params;

/**
 * What a key operation does: handed to the native begin call with the key's algorithm, purpose,
 * block mode, padding and digest.
 */
public class OperationSetting {
    /**
     * None of the fields is final, so a setting can be changed after construction.
     */
    public Algorithm algorithm;
    public OperationPurpose purpose;
    public BlockMode blockMode;
    public Padding padding;
    public DigestType digest;

    public OperationSetting(Algorithm algorithm, OperationPurpose purpose, BlockMode blockMode, Padding padding, DigestType digest) {
        // No argument is checked, so nulls are stored as given.
        this.algorithm = algorithm;
        this.purpose = purpose;
        this.blockMode = blockMode;
        this.padding = padding;
        this.digest = digest;
    }
}

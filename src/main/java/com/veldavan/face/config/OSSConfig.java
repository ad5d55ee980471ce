package com.veldavan.face.config;

/**
 * Where the verification files go: the bucket and the name prefixes the server hands out, and
 * whether upload to it is wanted.
 */
public class OSSConfig {
    public String BucketName;
    public String FileNamePrefix;
    public String chameleonFileNamePrefix;
    public boolean useOSSAsPossible;
}

/*
 * Stand-in for the MoPub ad SDK's error codes (an ad service, neither served nor rebuilt here).
 */
package com.mopub.mobileads;

/**
 * Only NO_FILL here; the SDK's enum has many more codes.
 */
public enum MoPubErrorCode {
    NO_FILL
}

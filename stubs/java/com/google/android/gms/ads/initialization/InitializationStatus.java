// Stand-in for Google Mobile Ads' initialisation status: holds nothing.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}

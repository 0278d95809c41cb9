// Stand-in for Google Mobile Ads' listener: never called, as no ad is served.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}

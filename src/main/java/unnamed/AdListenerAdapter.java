/*
 * Empty bodies for the error, loaded and clicked AdListener callbacks, so a subclass overrides
 * only the ones it uses.
 */
package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public abstract class AdListenerAdapter implements AdListener {
	@Override
	public void onError(Ad ad, AdError error) {
	}

	@Override
	public void onAdLoaded(Ad ad) {
	}

	@Override
	public void onAdClicked(Ad ad) {
	}
}

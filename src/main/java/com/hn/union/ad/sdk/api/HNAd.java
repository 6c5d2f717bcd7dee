/*
 * Wraps one ad controller for one Activity and forwards the host's calls to it. The constructor
 * picks or builds a view container on the UI thread and creates an AdController inside it. Load,
 * show, scenario and visibility calls are sent to the UI thread before they are forwarded, while
 * lifecycle callbacks are forwarded on the caller's thread. Each forwarding method checks `core`
 * for null. If the constructor ran off the UI thread, calls made before its runnable has run are
 * dropped.
 */
package com.hn.union.ad.sdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.hn.cc.union.StringDecoder2;
import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdFeedAdDataListener;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.hn.union.ad.sdk.pri.core.AdController;

import java.util.Map;

public class HNAd {

	/**
	 * Assigned only inside the constructor's UI-thread runnable. Until then every public method
	 * treats the ad as absent instead of queueing the call.
	 */
	private AdController core;
	private IHNAdListener listener;
	/**
	 * Static, so one flag is shared by all instances. It is set by a failed network check and
	 * never cleared here.
	 */
	private static boolean adFailed = false;
	private Activity activity;
	private HNAdType adType;

	/**
	 * Static so that showDialog keeps at most one dialog on screen across all instances.
	 */
	private static AlertDialog dialog;

	public HNAd(Activity context,
			IHNAdListener listener, HNAdType type) {
		// A null container makes createContainer build its own layout and attach it over the
		// activity window.
		this(context, null, listener, type);
	}

	// 要进行接口“广告”显示
	public HNAd(final Activity context, final ViewGroup container,
			final IHNAdListener listener, final HNAdType type) {
		activity = context;
		adType = type;
		// runOnUiThread runs the block at once when already on the UI thread and posts it
		// otherwise. Building views and the controller has to happen on that thread.
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ViewGroup viewGroup = createContainer(container, type);
				setupCore(context, viewGroup, listener, type);
			}

		});

	}

	public void showAd(String placementId) {
		showAd(placementId, null);
	}

	public void showAd(final String placementId, final String scenario) {
		// The check runs on the caller's thread and its result is ignored. The show request is
		// posted either way, and a missing connection is reported only through the listener.
		checkNetwork(activity);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (core != null) {
					Ut.logD(StringDecoder2.decode(new byte[]{}, new byte[]{}) + core.getAdType()
							+ StringDecoder2.decode(new byte[]{}, new byte[]{}) + placementId + StringDecoder2.decode(new byte[]{}, new byte[]{}) +core);
					core.showAdWithPermission(placementId, scenario);
					
				}
			}
		});
	}

	public void entryAdScenario(final String scenarioId) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (null != core)
					core.entryScenario(scenarioId);
			}

		});
	}

	/**
	 * Reads `core` without switching threads, so this returns false until the constructor's
	 * runnable has run.
	 */
	public boolean isReady() {
		if (core != null) {
			return core.isReady();
		} else {
			return false;
		}
	}

	public void loadAd(final String placementId) {
		checkNetwork(activity);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (core != null) {
					Ut.logD(StringDecoder2.decode(new byte[]{}, new byte[]{}) + core.getAdType()
							+ StringDecoder2.decode(new byte[]{}, new byte[]{}) + placementId + StringDecoder2.decode(new byte[]{}, new byte[]{}) +core);
					core.loadAdWithPermission(placementId);
				}
			}
		});
	}

	/**
	 * Unlike loadAd and showAd, this path does not check the network first.
	 */
	public void loadAndShowAd(final String placementId, final Map<String, String> map) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (null != core)
					core.loadAndShowAd(placementId, map);
			}

		});
	}

	/**
	 * The lifecycle methods below forward directly on the caller's thread, with the same null
	 * guard on `core`.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		if (core != null) {
			core.configurationChanged(newConfig);
		}
	}

	public void onDestroy() {
		if (core != null) {
			core.destroy();
		}
	}

	public void onNewIntent(Intent intent) {
		if (core != null) {
			core.newIntent(intent);
		}
	}

	public void onPause() {
		if (core != null) {
			core.pause();
		}
	}

	public void onRestart() {
		if (core != null) {
			core.restart();
		}
	}

	public void onResume() {
		if (core != null) {
			core.resume();
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		if (core != null) {
			core.saveState(outState);
		}
	}

	public void onStart() {
		if (core != null) {
			core.start();
		}
	}

	public void onStop() {
		if (core != null) {
			core.stop();
		}
	}

	/**
	 * A listener passed before `core` exists is discarded, not kept for later.
	 */
	public void setFeedAdDataListener(IHNAdFeedAdDataListener listener) {
		if (core != null) {
			core.setFeedListener(listener);
		}
	}

	public void setVisibility(final boolean isVisible) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (core != null) {
					core.setAdVisible(isVisible);
				}
			}

		});
	}

	/**
	 * When offline, reports error 1011 to the listener if one is set and marks the shared failure
	 * flag. For reward video it also shows a long toast. Callers in this class ignore the returned
	 * value.
	 */
	private boolean checkNetwork(Activity context) {
		if (!Ut.isNetConnect(context)) {
			if (listener != null) {
				listener.onAdFailed(new HNAdError(1011, StringDecoder2.decode(new byte[]{}, new byte[]{})));
			}
			adFailed = true;
			if (HNAdType.REWARDVIDEO == adType) {
				Toast.makeText(context, StringDecoder2.decode(new byte[]{}, new byte[]{}), Toast.LENGTH_LONG)
						.show();
				return true;
			} else if (HNAdType.REWARDVIDEO == adType) {
				adFailed = true;
				return false;
			}
		}
		return true;
	}

	private void setupCore(Activity context, final ViewGroup adView,
			IHNAdListener listener, HNAdType type) {
		// The listener is stored here rather than in the constructor, so checkNetwork can notify
		// it only after setup has run.
		this.listener = listener;
		this.core = new AdController(context, adView, listener, type);
	}

	/**
	 * A supplied container is returned as is. Otherwise a full-screen RelativeLayout is created.
	 * For banner and interstitial, a wrap-content child layout is nested inside it and returned,
	 * and other types get the full-screen layout itself.
	 */
	private ViewGroup createContainer(final ViewGroup container, HNAdType type) {
		if (container != null) {
			return container;
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		RelativeLayout out = new RelativeLayout(activity);
		ViewGroup window = out;
		RelativeLayout.LayoutParams childParams;

		switch (type) {

		case BANNER:
			childParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			window = new RelativeLayout(activity);
			out.addView(window, childParams);
			break;
		case INTERSTITIAL:
			childParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			window = new RelativeLayout(activity);
			out.addView(window, childParams);
			break;
		}
		// Adding the layer to the decor view lays it over the activity's content without touching
		// the activity's own layout.
		ViewGroup view = (ViewGroup) activity.getWindow().getDecorView();
		view.addView(out, params);
		return window;
	}

	private static void showDialog(final Context context, String title,
			String message, String negativeText, final OnButtonClickListener listener,
			String positiveText) {
		// Returning early while a dialog is visible keeps the static reference from being replaced
		// under the dialog already shown.
		if (null != dialog && dialog.isShowing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		// Not cancelable, so only the buttons close it. The negative button runs the callback
		// before dismissing, and the positive button only dismisses.
		builder.setCancelable(false);
		builder.setNegativeButton(negativeText, (dialogInterface, which) -> {
            if (null != listener) {
                listener.onButtonClick();
            }
            dialog.dismiss();
        });
		builder.setPositiveButton(positiveText, (dialogInterface, which) -> dialog.dismiss());
		dialog = builder.create();
		dialog.show();
	}

	private static void showLaunchDialog(final Context context) {
		showDialog(context, StringDecoder2.decode(new byte[]{}, new byte[]{}), StringDecoder2.decode(new byte[]{}, new byte[]{}),
				StringDecoder2.decode(new byte[]{}, new byte[]{}), new OnButtonClickListener() {

					@Override
					public void onButtonClick() {
						try {
							Intent launchIntent = new Intent(StringDecoder2.decode(new byte[]{}, new byte[]{}));
							// Starting only when some activity resolves the intent avoids
							// ActivityNotFoundException. Any other failure is printed and
							// swallowed.
							if (launchIntent.resolveActivity(context.getPackageManager()) != null) {
								context.startActivity(launchIntent);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, StringDecoder2.decode(new byte[]{}, new byte[]{}));
	}

	/**
	 * Callback that showDialog runs when the negative button is pressed.
	 */
	public interface OnButtonClickListener {
		void onButtonClick();
	}

}

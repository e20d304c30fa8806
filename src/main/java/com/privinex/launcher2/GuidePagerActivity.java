package com.privinex.launcher2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * The first-run guide: three pages, with the guide images from the server when they come, or the
 * built-in pages offline. LauncherApplication starts it while the guide is not yet ended; the
 * start button on the last page, or Back, ends it (LauncherPreferences.resetGuidePagerShown).
 */
public class GuidePagerActivity extends FragmentActivity {

	static ViewPager viewPager;
	/** The downloaded page images (Bitmap), set by GuidePagerSetupRunnable in country mode. */
	static List guideImages;

	GuidePagerAdapter pagerAdapter;
	View progressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_pager);
		viewPager = (ViewPager) findViewById(R.id.guide_pager);
		progressView = findViewById(R.id.guide_progress);

		if (Utilities.isNetworkConnected(getApplicationContext())) {
			new GuideImageLoadThread(this, "GuideImageLoad", getString(R.string.url_guide_images)).start();
		} else {
			showFallback(this);
		}
	}

	@Override
	public void onBackPressed() {
		endGuide();
	}

	/** Marks the guide as ended, so that the next start does not show it again, and closes it. */
	final void endGuide() {
		LauncherPreferences.resetGuidePagerShown(getApplicationContext());
		finish();
	}

	/**
	 * The guide image URLs from the server, or null when the request failed.
	 */
	final List requestImageUrls(String url) {
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 5000);
		HttpConnectionParams.setSoTimeout(params, 5000);
		HttpClient client = new DefaultHttpClient(params);
		try {
			return (List) client.execute(new HttpGet(url),
					new GuideImageResponseHandler(this, new ArrayList()));
		} catch (IOException e) {
			return null;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Downloads the images in the order of the URLs.
	 */
	static ArrayList loadImages(List urls) throws IOException {
		ArrayList images = new ArrayList();
		for (Object url : urls) {
			InputStream in = new URL((String) url).openStream();
			try {
				images.add(BitmapFactory.decodeStream(in));
			} finally {
				in.close();
			}
		}
		return images;
	}

	static void setImages(GuidePagerActivity activity, ArrayList images) {
		activity.runOnUiThread(new GuidePagerSetupRunnable(activity, images));
	}

	static void showFallback(GuidePagerActivity activity) {
		activity.runOnUiThread(new GuidePagerFallbackSetup(activity));
	}

	/**
	 * One guide page: the downloaded image in country mode, else the built-in text. The last page
	 * holds the start button.
	 */
	abstract static class Page extends Fragment {
		private static final int[] TEXTS = {
				R.string.guide_page_1, R.string.guide_page_2, R.string.guide_page_3 };
		private final int index;

		Page(int index) {
			this.index = index;
		}

		/** Must be called before the page is added (it sets the page's arguments). */
		public void setCountry(boolean country) {
			Bundle args = new Bundle();
			args.putBoolean("country", country);
			setArguments(args);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View page = inflater.inflate(R.layout.guide_page, container, false);
			boolean country = getArguments() != null && getArguments().getBoolean("country");
			List images = guideImages;
			if (country && images != null && index < images.size() && images.get(index) != null) {
				ImageView image = (ImageView) page.findViewById(R.id.guide_image);
				image.setImageBitmap((Bitmap) images.get(index));
				image.setVisibility(View.VISIBLE);
			} else {
				((TextView) page.findViewById(R.id.guide_text)).setText(TEXTS[index]);
			}
			if (index == TEXTS.length - 1) {
				View start = page.findViewById(R.id.guide_start_button);
				start.setVisibility(View.VISIBLE);
				start.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((GuidePagerActivity) getActivity()).endGuide();
					}
				});
			}
			return page;
		}
	}

	public static class Fragment1 extends Page {
		public Fragment1() {
			super(0);
		}
	}

	public static class Fragment2 extends Page {
		public Fragment2() {
			super(1);
		}
	}

	public static class Fragment3 extends Page {
		public Fragment3() {
			super(2);
		}
	}
}

// Stand-in for com.cssky.splash.fragment.SplashFragment (the cssky splash SDK, which no registry
// here serves): the front-ads page. It shows the title, how many of the required reward ads have
// been watched, and a button that asks the host to show the next one (showReward). The host
// reports each rewarded ad back through addNum; once numberOfAds have been watched the page
// reports complete. Plain views only: no image or video ads of its own.
package com.cssky.splash.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cssky.splash.data.SplashAdData;

public class SplashFragment extends Fragment {

    private static final String NUMBER_OF_ADS = "numberOfAds";
    private static final String TITLE = "title";
    private static final String BUTTON_DELAY = "videoAdImageShowTime";
    private static final String IMAGE_URL = "imageUrl";
    private static final String AD_LOGO = "adLogo";
    private static final String TIPS = "tipsOfIntervention";

    /** What the page asks of its host. */
    public interface SplashEventListener {
        void showReward(int hasLookAdNum);

        void showToast(String msg);

        void setImg(ImageView img);

        void complete();

        void loadImg(ImageView img, String url);

        void jumpUrl();

        void loadImg2(ImageView img, String url);
    }

    private SplashEventListener listener;
    private int watched;
    private boolean completed;
    private TextView progressText;
    private Button watchButton;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable enableButton = () -> {
        if (watchButton != null && !completed) {
            watchButton.setEnabled(true);
        }
    };

    /** The app passes true for show; this stand-in has only the one page. */
    public static SplashFragment newInstance(SplashAdData data, boolean show) {
        Bundle args = new Bundle();
        args.putInt(NUMBER_OF_ADS, data.getNumberOfAds());
        args.putString(TITLE, data.getTitle());
        args.putInt(BUTTON_DELAY, data.getVideoAdImageShowTime());
        args.putString(IMAGE_URL, data.getImageUrl());
        args.putString(AD_LOGO, data.getAdLogo());
        args.putString(TIPS, data.getTipsOfIntervention());
        SplashFragment fragment = new SplashFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setSplashEventListener(SplashEventListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        LinearLayout page = new LinearLayout(requireContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        page.setBackgroundColor(Color.WHITE);
        int padding = dp(24);
        page.setPadding(padding, padding * 2, padding, padding);
        // Taps on the page stay here rather than reach the activity's views below it.
        page.setClickable(true);

        ImageView logo = new ImageView(requireContext());
        page.addView(logo, new LinearLayout.LayoutParams(dp(32), dp(32)));

        TextView title = text(args.getString(TITLE), 20);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        page.addView(title);

        progressText = text("", 16);
        page.addView(progressText);

        String tips = args.getString(TIPS);
        if (!TextUtils.isEmpty(tips)) {
            page.addView(text(tips, 13));
        }

        watchButton = new Button(requireContext());
        watchButton.setText("观看广告");
        watchButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.showReward(watched);
            }
        });
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = dp(24);
        page.addView(watchButton, buttonParams);

        ImageView promotion = new ImageView(requireContext());
        promotion.setAdjustViewBounds(true);
        promotion.setOnClickListener(v -> {
            if (listener != null) {
                listener.jumpUrl();
            }
        });
        LinearLayout.LayoutParams promotionParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        promotionParams.topMargin = dp(24);
        page.addView(promotion, promotionParams);

        if (listener != null) {
            listener.loadImg(logo, args.getString(AD_LOGO));
            listener.loadImg2(promotion, args.getString(IMAGE_URL));
        }
        holdButton();
        updata();
        return page;
    }

    /** Shows the current count again; completes the page when the ads required are watched. */
    public void updata() {
        if (progressText == null) {
            return;
        }
        int required = requireArguments().getInt(NUMBER_OF_ADS);
        progressText.setText("已观看 " + Math.min(watched, required) + " / " + required);
        if (watched >= required && !completed) {
            completed = true;
            watchButton.setEnabled(false);
            handler.post(() -> {
                if (listener != null) {
                    listener.complete();
                }
            });
        }
    }

    /** Counts one more rewarded ad as watched. */
    public void addNum() {
        watched++;
        holdButton();
        updata();
    }

    /** Drops the pending release of the watch button and releases it now. */
    public void removeCallback() {
        handler.removeCallbacks(enableButton);
        if (watchButton != null && !completed) {
            watchButton.setEnabled(true);
        }
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(enableButton);
        progressText = null;
        watchButton = null;
        super.onDestroyView();
    }

    /** The watch button takes taps again after the configured delay. */
    private void holdButton() {
        if (watchButton == null) {
            return;
        }
        watchButton.setEnabled(false);
        handler.removeCallbacks(enableButton);
        handler.postDelayed(enableButton, Math.max(0, requireArguments().getInt(BUTTON_DELAY)));
    }

    private TextView text(String value, int sizeSp) {
        TextView view = new TextView(requireContext());
        view.setText(value);
        view.setTextColor(Color.parseColor("#222222"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, dp(8), 0, 0);
        return view;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}

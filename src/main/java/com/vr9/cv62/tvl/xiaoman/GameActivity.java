/*
 * Hosts a campaign page from the xmsdk library in fl_content and serves the video ads that the
 * page asks for. initView reads the place id from preferences, builds the callback with
 * createCallback, and only then attaches the fragment with setupCampaign, which hands that
 * callback to it, so these two calls must keep this order. The page drives the activity through
 * the callback: titles go to tv_title, and ad requests are parsed and loaded through
 * XiaoManAdLoader. Each ad event is reported back to the fragment under its request id. Back
 * presses and the back and close buttons are routed through the fragment, which decides whether
 * the activity leaves.
 */
package com.vr9.cv62.tvl.xiaoman;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bx.xmsdk.CampaignCallback;
import com.bx.xmsdk.CampaignFragment;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.XiaoManBean;

import com.vr9.cv62.tvl.util.ad.XiaoManAdLoader;
import com.vr9.cv62.tvl.util.ad.XiaoManParser;

public class GameActivity extends BaseActivity {
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.iv_back)
    public TextView iv_back;
    @BindView(R.id.tv_title)
    public TextView tv_title;



    public CampaignFragment campaignFragment;
    public CampaignCallback campaignCallback;

    /**
     * Empty until initView reads it from preferences, falling back to a fixed default when none is
     * stored.
     */
    public String placeId = "";

    @Override
    public int getLayout() {
        return R.layout.activity_game;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);

        placeId = PreferenceUtil.getString("mPlaceId", "7894");

        createCallback();
        setupCampaign();
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first say: only its success callback goes back, and on failure the
        // activity stays open.
        if (campaignFragment != null) {
            campaignFragment.backButtonClick(new CampaignFragment.CallBack() {
                @Override
                public void onSuccess(String response) {
                    GameActivity.super.onBackPressed();
                }

                @Override
                public void onFailure(String errCode, String msg) {

                }
            });
        } else {
            super.onBackPressed();
        }
    }


    @OnClick({R.id.iv_back, R.id.iv_close})
    public void onViewClicked(View view) {
        // The banAd flag is stored on every click, before the view id is checked.
        PreferenceUtil.put("banAd",true);
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.iv_close:
                if (campaignFragment != null) {
                    campaignFragment.backButtonClick(new CampaignFragment.CallBack() {
                        @Override
                        public void onSuccess(String response) {
                            GameActivity.super.onBackPressed();
                        }

                        @Override
                        public void onFailure(String errCode, String msg) {

                        }
                    });
                } else {
                    // Without a fragment there is nothing to ask, so the activity simply closes.
                    finish();
                }
                break;
        }
    }

    public final void setupCampaign() {
        // After a re-creation the page restored into fl_content is kept and given this callback.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // Reusing the restored fragment keeps a second copy from being added to the same
        // container. The place id, ad sources and callback are set again either way, because the
        // callback is a new object created for this activity instance.
        campaignFragment = restored instanceof CampaignFragment ? (CampaignFragment) restored : CampaignFragment.newInstance(App.getInstance().channel);
        campaignFragment.setPlaceId(placeId);
        campaignFragment.setAdSources("1,2");
        campaignFragment.setCallback(campaignCallback);
        if (campaignFragment == restored) {
            return;
        }

        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fl_content, campaignFragment);
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved, at the cost that the add may not be restored later.
        ft.commitAllowingStateLoss();
    }


    public final void createCallback() {
        campaignCallback = new CampaignCallback() {
            @Override
            public void onProgressChanged(int newProgress) {
                super.onProgressChanged(newProgress);
            }

            @Override
            public void onReceivedTitle(String title) {
                super.onReceivedTitle(title);
                if (tv_title != null) {
                    // The page can report the literal text null as its title, and that case shows
                    // an empty title instead.
                    if (title.equals("null")) {
                        tv_title.setText("");
                    } else {
                        tv_title.setText(title);
                    }
                }
            }

            @Override
            public void showAd(String data) {
                super.showAd(data);
                // Each ad request carries its own request id, captured here so that every event
                // below is reported against the request that caused it.
                XiaoManBean bean = XiaoManParser.parse(data);
                String requestId = bean.getRequestId();
                String adType = bean.getAdType();
                String slotId = bean.getPid();

                Log.e("afwzfd", "" + adType);
                XiaoManAdLoader.XiaoManAdCallback callback = new XiaoManAdLoader.XiaoManAdCallback() {
                    @Override
                    public void onLoad() {
                        campaignFragment.setVideoLoad(requestId);
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        Log.e("afwzfd", "error: " + errorMsg);
                        campaignFragment.setVideoError(requestId, code, errorMsg);
                    }

                    @Override
                    public void onShow() {
                        Log.e("afwzfd", "adShow");
                        campaignFragment.setVideoExposeComplete(requestId);
                    }

                    @Override
                    public void onSkip() {
                        Log.e("afwzfd", "adGetReward f");
                        campaignFragment.setVideoSkip(requestId);
                    }

                    @Override
                    public void onReward() {
                        // A fully watched ad is reported to the page as the video closing, while a
                        // skip is reported through onSkip instead.
                        Log.e("afwzfd", "adGetReward");
                        //广告完整奖励
                        campaignFragment.setVideoClose(requestId);
                    }

                    @Override
                    public void onClickComplete() {
                        campaignFragment.setVideoClickComplete(requestId);
                    }
                };
                XiaoManAdLoader.load(GameActivity.this, false, adType, slotId, callback);
            }
        };

    }

}

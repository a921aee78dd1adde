// Stand-in for the ad SDK class com.bx.xmsdk.CampaignFragment: not the real library.
package com.bx.xmsdk;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A plain page in place of the campaign web page: it shows the place id and the ad events the host
 * reports, and reports its title when loaded. It never asks for an ad.
 */
public class CampaignFragment extends Fragment {

    public interface CallBack {
        void onSuccess(String response);

        void onFailure(String errCode, String msg);
    }

    private String placeId = "";
    private String adSources = "";
    private CampaignCallback callback;
    private TextView page;

    public static CampaignFragment newInstance(String channel) {
        CampaignFragment fragment = new CampaignFragment();
        Bundle args = new Bundle();
        args.putString("channel", channel);
        fragment.setArguments(args);
        return fragment;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setAdSources(String adSources) {
        this.adSources = adSources;
    }

    public void setCallback(CampaignCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        page = new TextView(requireContext());
        page.setGravity(Gravity.CENTER);
        page.setText("Campaign " + placeId + " (channel " + requireArguments().getString("channel") + ", ad sources " + adSources + ")");
        return page;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (callback != null) {
            callback.onProgressChanged(100);
            callback.onReceivedTitle("Campaign " + placeId);
        }
    }

    /**
     * The page has no history to go back in, so the host is told it may close.
     */
    public void backButtonClick(CallBack callBack) {
        callBack.onSuccess("");
    }

    private void report(String event, String requestId) {
        if (page != null) {
            page.append("\n" + event + " " + requestId);
        }
    }

    public void setVideoLoad(String requestId) {
        report("video loaded", requestId);
    }

    public void setVideoError(String requestId, int code, String msg) {
        report("video error " + code + " " + msg, requestId);
    }

    public void setVideoExposeComplete(String requestId) {
        report("video shown", requestId);
    }

    public void setVideoSkip(String requestId) {
        report("video skipped", requestId);
    }

    public void setVideoClose(String requestId) {
        report("video closed", requestId);
    }

    public void setVideoClickComplete(String requestId) {
        report("video clicked", requestId);
    }
}

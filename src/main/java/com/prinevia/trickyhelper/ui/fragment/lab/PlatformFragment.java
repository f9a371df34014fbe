/*
 * Shows the lab platforms in a vertical list and fetches them through LabRepository when the page
 * is first shown. lazyLoad and markVisible both go through load, whose loading flag lets only one
 * request run at a time. Platform data and errors arrive on the shared LabCallback, and only its
 * platform methods are used here. A tap on a row's share-code frame copies the code, and a tap on
 * the row itself opens the platform's url.
 */
package com.prinevia.trickyhelper.ui.fragment.lab;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prinevia.trickyhelper.R;
import com.prinevia.trickyhelper.ui.adapter.PlatformAdapter;

import java.util.List;

import unnamed.AppUtils;
import unnamed.BaseLazyFragment;
import unnamed.LabPlatform;
import unnamed.LabRepository;
import unnamed.TimeSlot;
import unnamed.ToastUtils;

/**
 * Lab page listing the platforms. A tap on the share-code frame copies the code; a tap on the row
 * opens the platform's url.
 */
public class PlatformFragment extends BaseLazyFragment {

    /**
     * Created with the fragment rather than in onCreateView, so a recreated view gets the same
     * adapter back and isEmpty still shows whether a load has filled it.
     */
    private final PlatformAdapter adapter = new PlatformAdapter();
    /**
     * Set when a request starts and cleared only by onPlatforms or onPlatformError. If neither
     * callback arrives, it stays true and no later load starts.
     */
    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_platform, container, false);
        RecyclerView recyclerView = root.findViewById(R.id.recycler_platform);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LabPlatform platform = (LabPlatform) adapter.getItem(position);
                // Skips a click whose position no longer maps to an item.
                if (platform == null) return;
                if (view.getId() == R.id.flayout_item_platform) {
                    AppUtils.copyText(getContext(), platform.getShareCode());
                    ToastUtils.showShort("复制成功");
                } else if (view.getId() == R.id.llayout_item_platform) {
                    // openUrl adds FLAG_ACTIVITY_NEW_TASK, which is why the application context
                    // can be passed here.
                    AppUtils.openUrl(getContext().getApplicationContext(), platform.getUrl());
                }
            }
        });
        return root;
    }

    @Override
    protected void lazyLoad() {
        load();
    }

    @Override
    public void markVisible() {
        super.markVisible();
        // A list that is still empty, for example after a failed request, is fetched again each
        // time the page is shown. A filled list is not refetched.
        if (adapter.isEmpty()) {
            load();
        }
    }

    /**
     * At most one request is in flight, so the first show (visible, then lazyLoad) asks once.
     */
    private void load() {
        if (loading) return;
        loading = true;
        LabRepository.loadPlatforms(new LabRepository.LabCallback() {
            @Override
            public void onPlatforms(List<LabPlatform> platforms) {
                // Clearing the flag in both the success and the error callback is what lets a
                // later show start a new request.
                loading = false;
                adapter.setDirectly(platforms);
            }

            @Override
            public void onTimeTable(List<TimeSlot> timeSlots) {
            }

            @Override
            public void onPlatformError(String msg) {
                loading = false;
                ToastUtils.showShort(msg);
            }

            @Override
            public void onTimeTableError(String msg) {
            }
        });
    }
}

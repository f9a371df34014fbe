/*
 * Shows the lab time table in a vertical list, fetched through LabRepository when the page is
 * first shown. It has the same load flow as the platform page: lazyLoad and markVisible both go
 * through load, and the loading flag allows one request at a time. Only the time-table methods of
 * the shared LabCallback do anything here.
 */
package com.prinevia.trickyhelper.ui.fragment.lab;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinevia.trickyhelper.R;
import com.prinevia.trickyhelper.ui.adapter.TimeTableAdapter;

import java.util.List;

import unnamed.BaseLazyFragment;
import unnamed.LabPlatform;
import unnamed.LabRepository;
import unnamed.TimeSlot;
import unnamed.ToastUtils;

/**
 * Lab page listing the time table.
 */
public class TimeTableFragment extends BaseLazyFragment {

    private final TimeTableAdapter adapter = new TimeTableAdapter();
    /**
     * True from the start of a request until onTimeTable or onTimeTableError clears it. Without
     * one of them, load returns early every time after that.
     */
    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_time_table, container, false);
        RecyclerView recyclerView = root.findViewById(R.id.recycler_time_table);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        return root;
    }

    @Override
    protected void lazyLoad() {
        load();
    }

    @Override
    public void markVisible() {
        super.markVisible();
        // The list is refetched on a show only while it is still empty, so a failed load is
        // retried and a filled list is kept.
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
        LabRepository.loadTimeTable(new LabRepository.LabCallback() {
            @Override
            public void onPlatforms(List<LabPlatform> platforms) {
            }

            @Override
            public void onTimeTable(List<TimeSlot> timeSlots) {
                // The flag is cleared before the list is filled, the same as on the error path, so
                // the next empty show can request again.
                loading = false;
                adapter.setDirectly(timeSlots);
            }

            @Override
            public void onPlatformError(String msg) {
            }

            @Override
            public void onTimeTableError(String msg) {
                loading = false;
                ToastUtils.showShort(msg);
            }
        });
    }
}

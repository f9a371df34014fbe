/*
 * Tracks whether this fragment is really shown to the user by combining the pager's user-visible
 * hint with its resumed state, and runs lazyLoad once, on the first resume. setUserVisibleHint
 * stores the hint and dispatches visible or invisible only while resumed. onResume replays a
 * stored visible hint, so a hint that arrives before resume still takes effect. A visible dispatch
 * is dropped while the parent fragment's hint is false, and both dispatches forward the state to
 * the first child with a visible menu. It also keeps the ButterKnife binder made by inflateView
 * until onDestroyView, and falls back to the application when the fragment has no context.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prinevia.trickyhelper.MyApplication;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BaseLazyFragment extends Fragment implements LazyLoadable {
    /**
     * Last hint passed to setUserVisibleHint; onResume reads it to replay a visible dispatch.
     */
    private boolean userVisible = false;
    /**
     * Written only by markVisible and markInvisible, which BaseTabPagerAdapter also calls directly
     * through LazyLoadable.
     */
    public boolean visibleToUser = false;

    /**
     * onResume clears this before calling lazyLoad, so lazyLoad runs once per instance.
     */
    private boolean firstLoad = true;

    /**
     * True from onResume until onPause; hints that arrive while it is false are only stored.
     */
    private boolean resumed;

    protected Map<String, BroadcastReceiver> broadcastReceivers = new LinkedHashMap<>();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        this.userVisible = isVisibleToUser;

        // Before resume the hint waits in userVisible and onResume dispatches it, so onVisible
        // only fires on a resumed fragment.
        if (!resumed) return;

        if (isVisibleToUser) {
            dispatchVisible();
        } else {
            // Unlike dispatchVisible, hiding does not check the parent, so a child can always be
            // marked invisible.
            dispatchInvisible();
        }
    }

    private void dispatchInvisible() {
        markInvisible();
        setChildVisible(false);
    }

    private void dispatchVisible() {
        boolean parentVisible = true;
        Fragment parent = getParentFragment();
        if (parent != null) {
            parentVisible = parent.getUserVisibleHint();
        }
        // A child inside a parent page that is not shown stays invisible even when its own hint is
        // true.
        if (!parentVisible) return;

        markVisible();
        setChildVisible(true);
    }

    /**
     * Forwards the state to at most one child, the one findVisibleChild returns; when there is
     * none, nothing is forwarded.
     */
    private void setChildVisible(boolean visible) {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment visibleFragment = findVisibleChild(fragmentManager);

        if (visibleFragment != null) {
            visibleFragment.setUserVisibleHint(visible);
        }
    }

    /**
     * Returns the first non-null child whose menu is visible, which in a FragmentPagerAdapter is
     * the current page. Returns null for a null or empty list or when no child qualifies.
     */
    @SuppressLint("RestrictedApi")
    private static Fragment findVisibleChild(FragmentManager fragmentManager) {
        List<Fragment> fragmentList = fragmentManager.getFragments();
        Fragment fragment = null;
        if (fragmentList != null) {
            for (Fragment f : fragmentList) {
                if (f != null && f.isMenuVisible()) {
                    fragment = f;
                    break;
                }
            }
        }
        return fragment;
    }

    /**
     * Hook run once, on the first onResume, after any visible dispatch for that resume.
     */
    protected void lazyLoad() {
    }

    /**
     * Hook run on every markVisible, including repeated calls without an invisible state in
     * between.
     */
    protected void onVisible() {
    }

    protected void onResumeExtra() {
    }

    public void markInvisible() {
        visibleToUser = false;
    }

    /**
     * There is no guard against repeats: two calls in a row run onVisible twice.
     */
    public void markVisible() {
        visibleToUser = true;
        onVisible();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Set by inflateView, null before that and again after onDestroyView.
     */
    private Unbinder unbinder;

    @Override
    public void onResume() {
        super.onResume();

        // The order is: mark resumed, replay visibility, lazyLoad, then onResumeExtra. On the
        // first resume of a visible page, onVisible therefore runs before lazyLoad.
        resumed = true;
        if (userVisible) {
            dispatchVisible();
        }

        if (firstLoad) {
            firstLoad = false;
            lazyLoad();
        }
        onResumeExtra();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing dispatches nothing, so visibleToUser keeps its last value while paused.
        resumed = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinder.EMPTY is ButterKnife's no-op binder and is skipped; either way the field is
        // cleared so a later view binds afresh.
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
        }
        unbinder = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Keeps the binder for onDestroyView. A second call replaces the earlier binder.
     */
    protected View inflateView(Fragment fragment, LayoutInflater inflater, int resourceId, ViewGroup container) {
        View v = inflater.inflate(resourceId, container, false);
        unbinder = ButterKnife.bind(fragment, v);
        return v;
    }

    protected MyApplication getApp() {
        return MyApplication.getInstance();
    }

    /**
     * Returns the application from getApp when the fragment is not attached, so callers are not
     * handed a null context as long as MyApplication.getInstance returns one.
     */
    @Override
    public Context getContext() {
        Context context = super.getContext();
        return context == null ? getApp() : context;
    }

}

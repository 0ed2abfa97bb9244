/*
 * Lists notification deals in a pull-to-refresh list, loading them page by page from the server.
 * createView must be used, because init builds the layout, wires the retry, refresh and
 * scroll-to-end triggers, and starts the first load. Every load goes through loadData, where the
 * isLoading flag allows one request at a time. The load type then decides, in dataLoaded or error,
 * how the progress views, the list and the empty message change. Tapping a deal marks it as read
 * on the server when it is unread, then opens it as a new form.
 */
package com.solrafen.snappii.ui.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.goodwill.goodwill_app.R;
import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.config.controls.NotificationsControl;
import com.solrafen.snappii.interfaces.AsyncHandler;
import com.solrafen.snappii.interfaces.SViewListener;
import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.network.SnappiiApiClient;
import com.solrafen.snappii.network.commands.MarkDealAsReadCommand;
import com.solrafen.snappii.ui.adapters.NotificationsAdapter;
import com.solrafen.snappii.utils.Utils;
import com.solrafen.snappii.utils.ViewUtils;
import com.solrafen.snappii.values.SDealValue;
import com.solrafen.snappii.values.SFormValue;
import com.solrafen.snappii.values.SValue;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

public class SNotificationView extends SwipeRefreshLayout implements SwipeRefreshLayout.OnChildScrollUpCallback, NotificationsAdapter.ItemListener, SView<SValue> {

    private RecyclerView recyclerView;
    private NotificationsAdapter adapter;

    private ContentLoadingProgressBar progressBar;
    private ViewGroup emptyLayout;
    private TextView emptyTextView;

    /**
     * Set when a request starts and cleared in its callback, after the result has been handled.
     */
    private boolean isLoading = false;
    private String controlId;

    /**
     * INITIAL shows the full-screen progress bar and replaces the list. RELOAD is pull to refresh
     * and also replaces the list. NEXT_PAGE appends items and shows a progress row at the end of
     * the list.
     */
    enum LoadType {
        INITIAL,
        RELOAD,
        NEXT_PAGE
    }

    public SNotificationView(Context context) {
        super(context);
    }

    private void init(NotificationsControl control) {
        this.controlId = control.getControlId();
        LayoutInflater.from(getContext()).inflate(R.layout.listwiew_loading_layout, this);

        recyclerView = findViewById(R.id.notification_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new NotificationsAdapter();
        adapter.setItemListener(this);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls that reach the bottom ask for more. Posting to a Handler
                // runs the load after the current scroll callback returns.
                if (dy > 0) {
                    boolean loadMore = !recyclerView.canScrollVertically(1);
                    if (loadMore) {
                        new Handler().post(() -> loadData(LoadType.NEXT_PAGE));
                    }
                }
            }
        });

        progressBar = findViewById(R.id.content_progress_bar);

        emptyLayout = findViewById(R.id.empty_view);
        emptyTextView = findViewById(R.id.empty_text);

        Button retryButton = findViewById(R.id.retry_btn);
        retryButton.setOnClickListener(v -> loadData(LoadType.INITIAL));
        retryButton.setText("Retry");

        setOnRefreshListener(() -> loadData(LoadType.RELOAD));

        // The refresh gesture can start only when the list itself cannot scroll further up.
        setOnChildScrollUpCallback(this);

        loadData(LoadType.INITIAL);
    }

    private void loadData(LoadType loadType) {
        if (isLoading) {
            // A pull to refresh that is dropped must not leave the refresh indicator spinning.
            if (loadType == LoadType.RELOAD) {
                setRefreshing(false);
            }
            return;
        }

        isLoading = true;
        int itemsCount = 0;
        // Only NEXT_PAGE sets an item count, so initial loads and refreshes ask for page 0.
        int page = 0;

        switch (loadType) {
            case RELOAD:
                progressBar.hide();
                adapter.hideProgressView();
                break;
            case INITIAL:
                emptyLayout.setVisibility(GONE);
                progressBar.show();
                adapter.hideProgressView();
                break;
            case NEXT_PAGE:
                // The count is taken before the progress row is shown.
                itemsCount = recyclerView.getLayoutManager().getItemCount();
                progressBar.hide();
                adapter.showProgressView();
                break;
        }
        int pageSize = 50;
        if (itemsCount > 0) {
            // The page number is the loaded item count divided by 50, rounded up. For example,
            // 100 items give page 2 and 120 give page 3, so a short last page is not asked for
            // again.
            page = (int) Math.ceil((double) itemsCount / pageSize);
        }

        // Both callbacks clear isLoading only after the result is applied to the views.
        NewSnappiiRequestor.getSharedInstance().getNotifications(page, new AsyncHandler<List<SDealValue>>() {
            @Override
            public void onSuccess(List<SDealValue> data) {
                dataLoaded(data, loadType);
                isLoading = false;
            }

            @Override
            public void onError(Exception error) {
                error(error, loadType);
                isLoading = false;
            }
        });
    }

    /**
     * A failed initial load or reload clears the list and shows the error message. A failed next
     * page only removes the progress row and keeps the items already loaded.
     */
    private void error(Exception e, LoadType loadType) {
        Timber.e(e);
        switch (loadType) {
            case RELOAD:
                setRefreshing(false);
                adapter.clearItems();
                showMessage(true);
                break;
            case INITIAL:
                progressBar.hide();
                adapter.clearItems();
                showMessage(true);
                break;
            case NEXT_PAGE:
                adapter.hideProgressView();
                break;
        }
    }

    /**
     * Hides the list and the progress bar and shows the empty layout. It is used both for errors
     * and for an empty first result.
     */
    private void showMessage(boolean isError) {
        final String msg;
        if (isError) {
            msg = "Something went wrong.";
        } else {
            msg = Utils.getLocalString("offersNoneAvailableMessage", "No offers currently available.");
        }
        emptyTextView.setText(msg);
        recyclerView.setVisibility(GONE);
        progressBar.hide();
        emptyLayout.setVisibility(VISIBLE);

    }

    /**
     * Initial loads and reloads replace the list. For a next page, a null or empty result only
     * removes the progress row, so reaching the end leaves the list as it is.
     */
    private void dataLoaded(List<SDealValue> data, LoadType loadType) {
        switch (loadType) {
            case RELOAD:
                setRefreshing(false);
                adapter.clearItems();
                addItems(data);
                break;
            case INITIAL:
                progressBar.hide();
                adapter.clearItems();
                addItems(data);
                break;
            case NEXT_PAGE:
                adapter.hideProgressView();
                if (data != null && !data.isEmpty()) {
                    adapter.addItems(data);
                }
                break;
        }
    }

    protected void addItems(List<SDealValue> data) {
        // A null or empty result shows the no-offers message instead of the list.
        if (data != null && !data.isEmpty()) {
            recyclerView.setVisibility(VISIBLE);
            emptyLayout.setVisibility(GONE);
            adapter.addItems(data);
        } else {
            showMessage(false);
        }
    }

    /**
     * The view comes back already initialised, so its first load has started.
     */
    public static SView createView(Context context, NotificationsControl control) {
        SNotificationView view = new SNotificationView(context);
        view.init(control);
        return view;
    }

    @Override
    public boolean isVisible() {
        return ViewUtils.isVisible(this);
    }

    @Override
    public void setVisible(boolean visible) {
        ViewUtils.setVisible(this, visible);
    }

    @Override
    public String getControlId() {
        return controlId;
    }

    @Override
    public boolean isViewEnabled() {
        return isEnabled();
    }

    @Override
    public void setViewEnabled(boolean visible) {
        setEnabled(visible);
    }

    @Override
    public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
        // Used by SwipeRefreshLayout to decide whether a downward pull scrolls the list or starts
        // a refresh.
        return recyclerView.canScrollVertically(-1);
    }

    @Override
    public void setValue(SValue value) { // empty implementation
    }

    @Override
    public SValue getValue() {
        return null;
    }

    @Override
    public void setControlId(String id) {
        controlId = id;
    }

    @Override
    public void setSViewListener(SViewListener listener) { // empty implementation
    }

    @Override
    public void onItemClick(View view, int dealPosition, SDealValue deal) {
        // The read request runs on an IO thread and its result is only logged, so the form opens
        // without waiting for it. The deal then gets the fixed control id that
        // SNotificationItemView reports, and is pushed as the only value of a form keyed by this
        // view's control id.
        if (deal.isUnread()) {
            SnappiiApplication application = SnappiiApplication.getInstance();
            String processorUrl = application.getProcessorUrl();
            MarkDealAsReadCommand command = new MarkDealAsReadCommand.Builder(processorUrl)
                    .setdDalId(deal.getId())
                    .setAppId(SnappiiApplication.getConfig().getAppId())
                    .setUserId(SnappiiApplication.getInstance().getUserInfo().getID())
                    .setDeviceId(Utils.getDeviceId())
                    .build();
            // Work is subscribed on the IO scheduler and results are observed on the main thread.
            SnappiiApiClient.getInstance().execute(command)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers
                            .io())
                    .subscribe(
                            successResponse -> Timber.d(successResponse.getData()),
                            Timber::e
                    );
        }

        deal.setControlId("notification-item");
        SFormValue formValue = new SFormValue(getControlId());
        formValue.addControlValue(deal);
        SnappiiApplication.getFormManager().pushForm(formValue);
    }
}

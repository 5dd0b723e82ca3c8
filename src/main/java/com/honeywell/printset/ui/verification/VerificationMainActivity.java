/*
 * Lists label summaries read from the printer through BlePrinterProtocol, newest id first. The
 * screen first asks for a default record, and the first entry's label id plus one becomes
 * labelCursor. loadLabelPage then reads id ranges of up to PAGE_SIZE going down toward id 1, and
 * each load-more callback advances pageIndex. Tapping a label that has barcodes fetches its
 * barcode records one request at a time into labelList until barcodeTotal have arrived, then opens
 * the detail screen. The search icon opens the range search screen.
 */
package com.honeywell.printset.ui.verification;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.honeywell.printset.R;
import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.manager.BlePrinterProtocol;

import java.util.ArrayList;
import java.util.List;

import app.ui.binding.VerificationMainBinding;

public class VerificationMainActivity extends SimpleActivity<VerificationMainBinding> {

    /**
     * Width of each id range read, also sent as the count in sendReadRange.
     */
    private final static int PAGE_SIZE = 20;

    private LabelAdapter labelAdapter;
    /**
     * Number of barcode records expected for the tapped label; loadBarcodes stops requesting once
     * labelList reaches this size.
     */
    private int barcodeTotal;
    /**
     * One past the newest label id, so paging starts at labelCursor - 1.
     */
    private int labelCursor;
    /**
     * Zero-based page counter used to step the id window down by PAGE_SIZE per page.
     */
    private int pageIndex;

    /**
     * Records gathered for the tapped label, replaced on each tap so earlier labels' records are
     * not counted.
     */
    private ArrayList<VerificationRecord> labelList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verification_main;
    }

    @Override
    protected void initViews() {
        setupTitleBar();
        setTitle(R.string.device_verificationresult);

        ArrayList<LabelSummary> items = new ArrayList<>();
        labelAdapter = new LabelAdapter(R.layout.item_verification, items);
        presenter.contentList.setLayoutManager(new LinearLayoutManager(null));
        labelAdapter.bindToRecyclerView(presenter.contentList);

        presenter.titleLayout.ivRight.setImageResource(R.drawable.ic_search);
        presenter.titleLayout.ivRight.setOnClickListener(this::openSearch);

        // The loading indicator stays up until the default response arrives or times out, or until
        // the first page is read.
        showLoading();
        BlePrinterProtocol.getInstance().requestDefault(new BlePrinterProtocol.ResponseCallback() {
            @Override
            public void onTimeout() {
                dismissLoading();
            }

            @Override
            public void onResult(Object object) {
                // A null result means there are no labels, so the list shows the empty layout and
                // the search icon is hidden.
                if (object == null) {
                    dismissLoading();
                    labelAdapter.setNewData(null);
                    presenter.titleLayout.ivRight.setVisibility(View.GONE);
                    labelAdapter.setEmptyView(R.layout.layout_no_data);
                    return;
                }
                ArrayList<LabelSummary> verificationRecords = (ArrayList<LabelSummary>) object;
                // Only the first entry is used. Adding one means the first page's endId is that
                // label itself, e.g. newest id 45 gives cursor 46 and a first range of 26..45.
                LabelSummary verificationRecord = verificationRecords.get(0);
                labelCursor = verificationRecord.getLabelId() + 1;
                pageIndex = 0;
                loadLabelPage();
            }
        });

        labelAdapter.setOnItemClickListener(this::onLabelClicked);
        labelAdapter.setOnLoadMoreListener(this::onLoadMore, presenter.contentList);
    }

    private void openSearch(View view) {
        startActivity(new Intent(this, VerificationSearchActivity.class));
    }

    private void onLabelClicked(BaseQuickAdapter<LabelSummary, BaseViewHolder> quickAdapter, View view, int position) {
        LabelSummary item = quickAdapter.getItem(position);
        // Labels without barcodes get a warning and no request.
        if (item.getBarcodeCount() == 0) {
            showWarningText("No data");
        } else {
            showLoading();
            labelList = new ArrayList<>();
            barcodeTotal = item.getBarcodeCount();
            loadBarcodes(item.getLabelId(), 0);
        }
    }

    /**
     * Requests barcode number no of the label, and each result triggers the request for no + 1, so
     * requests run strictly one after another. A timeout only hides the loading indicator, leaving
     * the partial list unused.
     */
    private void loadBarcodes(final int labelId, final int no) {
        BlePrinterProtocol.getInstance().sendAddressRange(labelId, no, new BlePrinterProtocol.ResponseCallback() {
            @Override
            public void onTimeout() {
                dismissLoading();
            }

            @Override
            public void onResult(Object object) {
                VerificationRecord result = (VerificationRecord) object;
                labelList.add(result);
                // Equality with barcodeTotal ends the chain; otherwise the next index is
                // requested.
                if (labelList.size() == barcodeTotal) {
                    dismissLoading();
                    startActivity(VerificationDetailActivity.createIntent(VerificationMainActivity.this, labelId, labelList));
                } else {
                    loadBarcodes(labelId, no + 1);
                }
            }
        });
    }

    private void onLoadMore() {
        setLoading(false);
        pageIndex++;
        loadLabelPage();
    }

    private void loadLabelPage() {
        // Pages are read backwards, starting below the newest label id
        int endId = labelCursor - 1;
        int startId = 1;
        // Below PAGE_SIZE the whole span 1..labelCursor-1 fits one request and load more is turned
        // off, e.g. cursor 12 reads ids 1..11.
        if (labelCursor < PAGE_SIZE) {
            labelAdapter.setEnableLoadMore(false);
        } else {
            // The window slides down by PAGE_SIZE per page and is clamped at 1. For cursor 46 the
            // pages are 26..45, 6..25 and 1..5.
            int pageCursor = labelCursor - pageIndex * PAGE_SIZE;
            endId = pageCursor - 1;
            startId = Math.max(1, pageCursor - PAGE_SIZE);
        }
        // Final copy for the callback, which uses it to spot the last page.
        final int firstId = startId;
        // The first argument is the type that the search screen takes from its status spinner;
        // this list always passes 0.
        BlePrinterProtocol.getInstance().sendReadRange(0, firstId, endId, PAGE_SIZE, new BlePrinterProtocol.ResponseCallback() {
            @Override
            public void onTimeout() {
                dismissLoading();
                // Undoes the increment from onLoadMore so the next load-more retries the same
                // window.
                pageIndex--;
                labelAdapter.loadMoreFail();
            }

            @Override
            public void onResult(Object object) {
                dismissLoading();
                ArrayList<LabelSummary> result = (ArrayList<LabelSummary>) object;
                labelAdapter.addData(result);
                // Once a page starts at id 1 there are no older labels, so paging is ended;
                // otherwise another page is allowed.
                if (firstId == 1) {
                    labelAdapter.loadMoreEnd();
                    labelAdapter.setEnableLoadMore(false);
                } else {
                    labelAdapter.loadMoreComplete();
                    labelAdapter.setEnableLoadMore(true);
                }
            }
        });
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected VerificationMainBinding createPresenter() {
        return VerificationMainBinding.inflate(getLayoutInflater());
    }

    /**
     * Binds each summary to a row. Status 1 shows the pass string in one color, and any other
     * value shows the fail string in another.
     */
    private class LabelAdapter extends BaseQuickAdapter<LabelSummary, BaseViewHolder> {

        public LabelAdapter(int layoutResId, @Nullable List<LabelSummary> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LabelSummary item) {
            helper.setText(R.id.tv_label, "" + item.getLabelId())
                    .setText(R.id.tv_grade, item.getGrade())
                    .setText(R.id.tv_status, item.getStatus() == 1 ? R.string.device_verification_barcodepass : R.string.device_verification_barcodefail)
                    .setTextColor(R.id.tv_status, item.getStatus() == 1 ? getResources().getColor(R.color.color_303030) : getResources().getColor(R.color.color_EE3124));
        }
    }
}

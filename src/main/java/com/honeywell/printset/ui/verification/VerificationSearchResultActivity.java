/*
 * Lists label summaries whose ids fall in the range and type given by createIntent, reading them
 * from the printer backward from endId. It reuses the main list's layout and binding, and opens
 * barcode details the same way the main list does. initViews reads the extras, limits pageSize to
 * the range width and loads the first page, and each load-more callback increments pageIndex.
 * pageSize is shared state: loadLabelPage overwrites it with each page's width, and the next
 * page's offset and the result-size check use that value.
 */
package com.honeywell.printset.ui.verification;

import android.content.Context;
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

public class VerificationSearchResultActivity extends SimpleActivity<VerificationMainBinding> {

    private final static int PAGE_SIZE = 20;

    private SearchResultAdapter resultAdapter;
    private ArrayList<VerificationRecord> barcodeList;

    private int startId;
    private int endId;
    private int barcodeTotal;
    private int pageIndex;
    private int searchType;
    /**
     * Starts at PAGE_SIZE, and is then narrowed to the range width and reset to each page's width.
     */
    private int pageSize = PAGE_SIZE;

    /**
     * Puts the range and type under the keys that initViews reads back, where a missing key
     * defaults to 0.
     */
    public static Intent createIntent(Context context, int startId, int endId, int type) {
        Intent intent = new Intent(context, VerificationSearchResultActivity.class);
        intent.putExtra("startId", startId);
        intent.putExtra("endId", endId);
        intent.putExtra("type", type);
        return intent;
    }

    public static Intent createResultIntent(Context context, ArrayList results) {
        Intent intent = new Intent(context, VerificationSearchResultActivity.class);
        intent.putExtra("result", results);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verification_main;
    }

    @Override
    protected void initViews() {
        setupTitleBar();
        setTitle(R.string.search_result);

        resultAdapter = new SearchResultAdapter(R.layout.item_verification, null);
        presenter.contentList.setLayoutManager(new LinearLayoutManager(null));
        resultAdapter.bindToRecyclerView(presenter.contentList);

        startId = getIntent().getIntExtra("startId", 0);
        endId = getIntent().getIntExtra("endId", 0);
        searchType = getIntent().getIntExtra("type", 0);
        // A short range shrinks the page, e.g. ids 5..12 give 8. A range of 1..100 keeps 20.
        pageSize = Math.min(endId - startId + 1, pageSize);

        resultAdapter.loadMoreEnd();
        resultAdapter.setOnItemClickListener(this::onLabelClicked);
        resultAdapter.setOnLoadMoreListener(this::onLoadMore, presenter.contentList);

        loadLabelPage();
    }

    private void onLabelClicked(BaseQuickAdapter<LabelSummary, BaseViewHolder> quickAdapter, View view, int position) {
        LabelSummary item = quickAdapter.getItem(position);
        // Labels without barcodes get a warning and no request.
        if (item.getBarcodeCount() == 0) {
            showWarningRes(R.string.data_no_data);
        } else {
            showLoading();
            barcodeList = new ArrayList<>();
            barcodeTotal = item.getBarcodeCount();
            loadBarcodes(item.getLabelId(), 0);
        }
    }

    /**
     * Fetches barcode records one at a time until barcodeTotal have arrived. Nothing is done on
     * onTimeout, so the loading indicator stays until the last record comes back.
     */
    private void loadBarcodes(final int labelId, final int no) {
        BlePrinterProtocol.getInstance().sendAddressRange(labelId, no, new BlePrinterProtocol.ResponseCallback() {
            @Override
            public void onTimeout() {

            }

            @Override
            public void onResult(Object object) {
                VerificationRecord result = (VerificationRecord) object;
                barcodeList.add(result);
                if (barcodeList.size() == barcodeTotal) {
                    dismissLoading();
                    startActivity(VerificationDetailActivity.createIntent(VerificationSearchResultActivity.this, labelId, barcodeList));
                } else {
                    loadBarcodes(labelId, no + 1);
                }
            }
        });
    }

    private void onLoadMore() {
        // Moves to the next window down; loadLabelPage derives its ids from this counter.
        pageIndex++;
        loadLabelPage();
    }

    private void loadLabelPage() {
        setLoading(false);
        // Pages are read backwards from the end of the searched range
        int endIdValue = endId;
        int startIdValue;
        // If endId is below pageSize, the whole span from 1 to endId is read at once and paging is
        // turned off.
        if (endIdValue < pageSize) {
            resultAdapter.setEnableLoadMore(false);
            startIdValue = 1;
        } else {
            // Steps the window down by the current pageSize and clamps it at startId. For range
            // 1..50 the pages are 31..50, 11..30 and 1..10, and the last one sets pageSize to 10.
            endIdValue -= pageIndex * pageSize;
            startIdValue = Math.max(startId, endIdValue - pageSize + 1);
        }
        // pageSize becomes this window's width. It is sent as the count and later compared with
        // the number of rows returned.
        pageSize = endIdValue - startIdValue + 1;
        // Final copies for the callback.
        final int finalEndIdValue = endIdValue;
        final int finalStartIdValue = startIdValue;
        BlePrinterProtocol.getInstance().sendReadRange(searchType, finalStartIdValue, finalEndIdValue, pageSize, new BlePrinterProtocol.ResponseCallback() {
            @Override
            public void onTimeout() {
                dismissLoading();
                // Undoes the increment from onLoadMore so a retry reads the same window.
                pageIndex--;
                resultAdapter.loadMoreFail();
            }

            @Override
            public void onResult(Object object) {
                dismissLoading();
                ArrayList<LabelSummary> result = (ArrayList<LabelSummary>) object;
                // A null or empty page shows the empty layout and stops further paging.
                if (result == null || result.isEmpty()) {
                    resultAdapter.setEmptyView(R.layout.layout_no_data);
                    resultAdapter.setEnableLoadMore(false);
                } else {
                    resultAdapter.addData(result);
                    // Reaching id 1 or the requested startId means the range is used up.
                    if (finalStartIdValue == 1 || finalStartIdValue == startId) {
                        resultAdapter.loadMoreEnd();
                        resultAdapter.setEnableLoadMore(false);
                    } else {
                        // A full page allows another load. A page shorter than requested is taken
                        // as the end of the data.
                        if (result.size() == pageSize) {
                            resultAdapter.loadMoreComplete();
                            resultAdapter.setEnableLoadMore(true);
                        } else {
                            resultAdapter.loadMoreEnd();
                            resultAdapter.setEnableLoadMore(false);
                        }
                    }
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
     * Binds rows the same way as the main list: status 1 shows the pass string, and any other
     * value shows the fail string in a different color.
     */
    private class SearchResultAdapter extends BaseQuickAdapter<LabelSummary, BaseViewHolder> {

        public SearchResultAdapter(int layoutResId, @Nullable List<LabelSummary> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LabelSummary item) {
            helper.setText(R.id.tv_label, "" + item.getLabelId())
                    .setText(R.id.tv_grade, item.getGrade())
                    .setText(R.id.tv_status, item.getStatus() == 1 ? R.string.device_verification_barcodepass : R.string.device_verification_barcodefail)
                    .setTextColor(R.id.tv_status, item.getStatus() == 1 ?
                            getResources().getColor(R.color.color_303030) : getResources().getColor(R.color.color_EE3124));
        }
    }
}

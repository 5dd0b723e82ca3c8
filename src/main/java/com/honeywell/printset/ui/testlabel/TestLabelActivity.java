/*
 * Shows seven fixed print-quality test labels. On a tap it sends the matching "testlabel pq_..."
 * text command to the printer through BlePrinterProtocol. A loading indicator stays up until the
 * callback reports a result or a timeout.
 */
package com.honeywell.printset.ui.testlabel;

import android.view.View;

import app.ui.binding.TestLabelBinding;

import com.honeywell.mobile.platform.base.util.StringUtil;
import com.honeywell.printset.R;
import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.manager.BlePrinterProtocol;

public class TestLabelActivity extends SimpleActivity<TestLabelBinding> {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_label;
    }

    @Override
    protected void initViews() {
        setupTitleBar();
        setTitle(R.string.devices_label);
        presenter.labelLayout1.setOnClickListener(this::onViewClicked);
        presenter.labelLayout2.setOnClickListener(this::onViewClicked);
        presenter.labelLayout3.setOnClickListener(this::onViewClicked);
        presenter.labelLayout4.setOnClickListener(this::onViewClicked);
        presenter.labelLayout5.setOnClickListener(this::onViewClicked);
        presenter.labelLayout6.setOnClickListener(this::onViewClicked);
        presenter.labelLayout7.setOnClickListener(this::onViewClicked);
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected TestLabelBinding createPresenter() {
        return TestLabelBinding.inflate(getLayoutInflater());
    }

    /**
     * This method will send specific command to printer
     *
     * @param view the view clicked
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        // If the tapped view matches none of the seven ids, this stays as initialised and nothing
        // follows the "testlabel" prefix.
        String testCommand = "";
        if (id == R.id.ll_label_1) {
            testCommand = "pq_chess";
        } else if (id == R.id.ll_label_2) {
            testCommand = "pq_diamond";
        } else if (id == R.id.ll_label_3) {
            testCommand = "pq_pitch";
        } else if (id == R.id.ll_label_4) {
            testCommand = "pq_pyramid";
        } else if (id == R.id.ll_label_5) {
            testCommand = "pq_ruler";
        } else if (id == R.id.ll_label_6) {
            testCommand = "pq_barcode";
        } else if (id == R.id.ll_label_7) {
            testCommand = "pq_wrinkle";
        }
        showLoading();
        // The label name follows the prefix after one space; for example, ll_label_3 sends
        // "testlabel pq_pitch". Both callbacks hide the loading indicator before warning.
        BlePrinterProtocol.getInstance().sendText("testlabel " + testCommand, new BlePrinterProtocol.ResponseCallback() {
            @Override
            public void onTimeout() {
                dismissLoading();
                showWarningRes(R.string.device_request_failed);
            }

            @Override
            public void onResult(Object result) {
                dismissLoading();
                // The result is cast to a byte array, and success is judged only by the last
                // character of its text. A reply ending in "0" reports the request as sent;
                // anything else, including an empty reply, reports failure.
                String response = StringUtil.bytesToString((byte[]) result);
                if (response.endsWith("0")) {
                    showWarningRes(R.string.device_request_send);
                } else {
                    showWarningRes(R.string.device_request_failed);
                }
            }
        });
    }
}

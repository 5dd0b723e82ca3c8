/*
 * Shows the verification records passed in the Intent as swipeable cards, with three tabs: all
 * records, passing records (empty failureReason) and failing records. A tab click swaps
 * displayedBarcodes and notifies the adapter. Because getItemPosition returns POSITION_NONE, every
 * card is then rebuilt from the new list. Page changes refresh the last-calibration text and the
 * previous/next arrows, which fade to transparent over 2000 ms. initViews reads the "barcodeData"
 * and "labelId" extras, so callers are expected to build the Intent with createIntent.
 */
package com.honeywell.printset.ui.verification;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.annimon.stream.Stream;
import cytarex.util.Logger;
import com.honeywell.printset.R;
import com.honeywell.printset.base.SimpleActivity;

import java.util.ArrayList;
import java.util.List;

import app.ui.binding.ActivityVerificationDetailBinding;

public class VerificationDetailActivity extends SimpleActivity<ActivityVerificationDetailBinding> {
	/**
	 * 0 = all, 1 = passing, 2 = failing. A click on the tab already selected returns early with no
	 * redraw.
	 */
	private int selectedTab = 0;
	/**
	 * allBarcodes keeps the full Intent list and is never filtered. displayedBarcodes is what the
	 * adapter reads and may point to a filtered list.
	 */
	private ArrayList<VerificationRecord> allBarcodes;
	private ArrayList<VerificationRecord> displayedBarcodes;
	/**
	 * firstFadeAnimator fades ivIndicateNext and lastFadeAnimator fades ivIndicatePrev.
	 */
	private ObjectAnimator firstFadeAnimator;
	private ObjectAnimator lastFadeAnimator;
	private VerificationPagerAdapter pagerAdapter;

	/**
	 * The list is stored with putExtra(String, Serializable), so its elements must be Serializable
	 * for the Intent to be marshalled. initViews casts it back to ArrayList<VerificationRecord>.
	 */
	public static Intent createIntent(Context context, int labelId, ArrayList verificationList) {
		Intent intent = new Intent(context, VerificationDetailActivity.class);
		intent.putExtra("barcodeData", verificationList);
		intent.putExtra("labelId", labelId);
		return intent;
	}

	/**
	 * Shown when a filter leaves no records, for example the failing tab when every record passed.
	 */
	private void updateEmptyView() {
		if (displayedBarcodes.size() == 0) {
			presenter.layoutEmpty.getRoot().setVisibility(View.VISIBLE);
		} else {
			presenter.layoutEmpty.getRoot().setVisibility(View.GONE);
		}
	}

	/**
	 * hasNoFailure and hasFailure are exact complements: a null or empty failureReason counts as
	 * passing.
	 */
	private static boolean hasNoFailure(VerificationRecord verificationRecord) {
		return TextUtils.isEmpty(verificationRecord.failureReason);
	}

	private static boolean hasFailure(VerificationRecord verificationRecord) {
		return !TextUtils.isEmpty(verificationRecord.failureReason);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_verification_detail;
	}

	@Override
	protected void initViews() {
		setupTitleBar();
		// The label id becomes the title, or "0" when the extra is missing.
		setTitle(getIntent().getIntExtra("labelId", 0) + "");
		this.presenter.tvIndicatorLeft.setOnClickListener(this::onViewClicked);
		this.presenter.tvIndicatorCenter.setOnClickListener(this::onViewClicked);
		this.presenter.tvIndicatorRight.setOnClickListener(this::onViewClicked);
		// Both fields start as the same list object, so selecting tab 0 only has to reassign
		// displayedBarcodes.
		allBarcodes = displayedBarcodes = (ArrayList<VerificationRecord>) getIntent().getSerializableExtra("barcodeData");
		pagerAdapter = new VerificationPagerAdapter();
		this.presenter.viewPager.setAdapter(pagerAdapter);
		// Reads element 0 directly, so the Intent list needs at least one record.
		this.presenter.tvLastCalibrated.setText(getString(R.string.device_last_calibration) + ":" + displayedBarcodes.get(0).lastCalibrationDate);

		// This listener uses the animators created below. It only runs on later page selections,
		// after they exist.
		this.presenter.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int i) {
				Logger.log("verification", "position:" + i);
				// Indexes displayedBarcodes, so the calibration text follows the current tab's
				// filtered list.
				presenter.tvLastCalibrated.setText(getString(R.string.device_last_calibration) + ":" + displayedBarcodes.get(i).lastCalibrationDate);
				// Cancelling first lets each start() replay the fade from alpha 1 instead of
				// overlapping a running one.
				firstFadeAnimator.cancel();
				lastFadeAnimator.cancel();
				// With 3 cards, i = 0 hides the previous arrow, i = 2 (getCount() - 1) hides the
				// next arrow, and i = 1 shows both and fades both.
				if (i == 0) {
					presenter.ivIndicatePrev.setVisibility(View.GONE);
					presenter.ivIndicateNext.setVisibility(View.VISIBLE);
					firstFadeAnimator.start();
				} else if (i == pagerAdapter.getCount() - 1) {
					presenter.ivIndicateNext.setVisibility(View.GONE);
					presenter.ivIndicatePrev.setVisibility(View.VISIBLE);
					lastFadeAnimator.start();
				} else {
					presenter.ivIndicatePrev.setVisibility(View.VISIBLE);
					presenter.ivIndicateNext.setVisibility(View.VISIBLE);
					lastFadeAnimator.start();
					firstFadeAnimator.start();
				}
			}
		});

		// The animation changes only alpha, so the arrow stays VISIBLE but transparent once the
		// 2000 ms fade ends.
		firstFadeAnimator = ObjectAnimator.ofFloat(presenter.ivIndicateNext, "alpha", 1f, 0f);
		firstFadeAnimator.setDuration(2000);

		lastFadeAnimator = ObjectAnimator.ofFloat(presenter.ivIndicatePrev, "alpha", 1f, 0f);
		lastFadeAnimator.setDuration(2000);
		// With a single record both arrows are hidden and nothing animates. Otherwise only the
		// next arrow fades.
		if (allBarcodes.size() == 1) {
			presenter.ivIndicateNext.setVisibility(View.GONE);
			presenter.ivIndicatePrev.setVisibility(View.GONE);
		} else {
			firstFadeAnimator.start();
		}
		// The first page is shown on open, so the previous arrow starts hidden in every case.
		presenter.ivIndicatePrev.setVisibility(View.GONE);
	}

	@Override
	protected boolean useEventBus() {
		return false;
	}

	@Override
	protected ActivityVerificationDetailBinding createPresenter() {
		return ActivityVerificationDetailBinding.inflate(getLayoutInflater());
	}

	public void onViewClicked(View view) {
		int id = view.getId();
		if (id == R.id.tv_indicator_left) {
			if (selectedTab == 0) {
				return;
			} else {
				selectedTab = 0;
				this.presenter.tvIndicatorLeft.setBackgroundResource(R.drawable.indicator_verification_left_selected);
				this.presenter.tvIndicatorCenter.setBackgroundResource(R.drawable.indicator_verification_center_normal);
				this.presenter.tvIndicatorRight.setBackgroundResource(R.drawable.indicator_verification_right_normal);
				this.presenter.tvIndicatorLeft.setTextColor(Color.WHITE);
				this.presenter.tvIndicatorRight.setTextColor(getResources().getColor(R.color.color_303030));
				this.presenter.tvIndicatorCenter.setTextColor(getResources().getColor(R.color.color_303030));
				displayedBarcodes = allBarcodes;
				// Combined with POSITION_NONE, this makes the ViewPager drop and re-create every
				// card from the reassigned list.
				pagerAdapter.notifyDataSetChanged();
				updateEmptyView();
			}
		} else if (id == R.id.tv_indicator_center) {
			if (selectedTab == 1) {
				return;
			} else {
				selectedTab = 1;
				this.presenter.tvIndicatorLeft.setBackgroundResource(R.drawable.indicator_verification_left_normal);
				this.presenter.tvIndicatorCenter.setBackgroundResource(R.drawable.indicator_verification_center_selected);
				this.presenter.tvIndicatorRight.setBackgroundResource(R.drawable.indicator_verification_right_normal);
				this.presenter.tvIndicatorCenter.setTextColor(Color.WHITE);
				this.presenter.tvIndicatorRight.setTextColor(getResources().getColor(R.color.color_303030));
				this.presenter.tvIndicatorLeft.setTextColor(getResources().getColor(R.color.color_303030));
				// The filter builds a new list and leaves allBarcodes untouched, so returning to
				// tab 0 restores every record.
				List<VerificationRecord> filteredData = Stream.of(allBarcodes)
						.filter(VerificationDetailActivity::hasNoFailure).toList();
				displayedBarcodes = (ArrayList<VerificationRecord>) filteredData;
				pagerAdapter.notifyDataSetChanged();
				updateEmptyView();
			}
		} else if (id == R.id.tv_indicator_right) {
			if (selectedTab == 2) {
				return;
			} else {
				selectedTab = 2;
				this.presenter.tvIndicatorLeft.setBackgroundResource(R.drawable.indicator_verification_left_normal);
				this.presenter.tvIndicatorCenter.setBackgroundResource(R.drawable.indicator_verification_center_normal);
				this.presenter.tvIndicatorRight.setBackgroundResource(R.drawable.indicator_verification_right_selected);
				this.presenter.tvIndicatorRight.setTextColor(Color.WHITE);
				this.presenter.tvIndicatorLeft.setTextColor(getResources().getColor(R.color.color_303030));
				this.presenter.tvIndicatorCenter.setTextColor(getResources().getColor(R.color.color_303030));
				List<VerificationRecord> filteredData = Stream.of(allBarcodes)
						.filter(VerificationDetailActivity::hasFailure).toList();
				displayedBarcodes = (ArrayList<VerificationRecord>) filteredData;
				pagerAdapter.notifyDataSetChanged();
				updateEmptyView();
			}
		}
	}

	class VerificationPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return displayedBarcodes.size();
		}

		@Override
		public int getItemPosition(@NonNull Object object) {
			// Reporting every page as gone forces ViewPager to re-instantiate all pages after
			// notifyDataSetChanged. Without it, cards from the previous list would stay shown.
			return POSITION_NONE;
		}

		@NonNull
		@Override
		public Object instantiateItem(@NonNull ViewGroup container, int position) {
			// The view is inflated without attaching and added at the end. The view itself is the
			// page key, which isViewFromObject compares by identity.
			View view = LayoutInflater.from(container.getContext()).inflate(R.layout.card_verification, container, false);
			VerificationRecord verificationRecord = displayedBarcodes.get(position);

			TextView tvTitle = view.findViewById(R.id.tv_title);
			TextView tvContent = view.findViewById(R.id.tv_content);
			TextView tvType = view.findViewById(R.id.tv_type);
			TextView tvGrade = view.findViewById(R.id.tv_grade);
			TextView tvThreshold = view.findViewById(R.id.tv_threshold);
			TextView tvTime = view.findViewById(R.id.tv_time);

			tvContent.setText(verificationRecord.getDecodedText());
			tvType.setText(verificationRecord.getVerificationType());
			tvGrade.setText(verificationRecord.getLabelGrade());
			tvThreshold.setText(verificationRecord.getPassingGradeThreshold());
			tvTime.setText(verificationRecord.getDateTime());
			if (!TextUtils.isEmpty(verificationRecord.failureReason)) {
				view.findViewById(R.id.fl_failure_reason).setVisibility(View.VISIBLE);
				((TextView) view.findViewById(R.id.tv_failure_reason)).setText(verificationRecord.getFailureReason());
				// barcodeId is parsed as an int and shown one-based, so an id of "2" is titled as
				// barcode 3. A non-numeric id throws NumberFormatException.
				tvTitle.setText(String.format(getString(R.string.device_barcode) + " %s(%s)", Integer.parseInt(verificationRecord.getBarcodeId()) + 1, getString(R.string.device_verification_barcodefail)));
				// Failing cards use color_EE3124 and passing cards use color_7DB52C for the title.
				tvTitle.setTextColor(getResources().getColor(R.color.color_EE3124));
			} else {
				view.findViewById(R.id.fl_failure_reason).setVisibility(View.GONE);
				tvTitle.setText(String.format(getString(R.string.device_barcode) + " %s(%s)", Integer.parseInt(verificationRecord.getBarcodeId()) + 1, getString(R.string.device_verification_barcodepass)));
				tvTitle.setTextColor(getResources().getColor(R.color.color_7DB52C));
			}
			container.addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
			return view == object;
		}
	}
}

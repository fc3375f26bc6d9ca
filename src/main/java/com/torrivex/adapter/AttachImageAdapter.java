/*
 * Binds each url to the first image of its page and forwards clicks to onClick. isAnimation is a
 * one-shot flag: the first bind of position 0 that has at least two urls clears it and runs the
 * peek on the second and third images. Later binds, such as scrolling back, show only the plain
 * photo. slide moves a view out and back and then hides it, and only the final slide calls
 * onAnimationDone.
 */
package com.torrivex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torrivex.R;
import com.torrivex.conf.GConf;
import com.torrivex.databinding.ItemAttachImageBinding;
import com.torrivex.utility.Utility;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Pages of a talk's attached photos, one photo per page. While the item still animates, the first
 * page shows the next photos stacked behind the first one, slides them out to the side and back
 * once, and then reports the animation as done.
 */
public class AttachImageAdapter extends RecyclerView.Adapter<AttachImageAdapter.AttachImageHolder> {
	private static final long ANIMATION_DURATION = 300;

	private final Context context;
	private final ArrayList<String> urls;
	/**
	 * Not final because onBindViewHolder clears it once the peek has started.
	 */
	private boolean isAnimation;
	private final Function1<View, Unit> onClick;
	private final Function0<Unit> onAnimationDone;

	public AttachImageAdapter(Context context, ArrayList<String> urls, boolean isAnimation,
			Function1<View, Unit> onClick, Function0<Unit> onAnimationDone) {
		this.context = context;
		this.urls = urls;
		this.isAnimation = isAnimation;
		this.onClick = onClick;
		this.onAnimationDone = onAnimationDone;
	}

	static class AttachImageHolder extends RecyclerView.ViewHolder {
		final ItemAttachImageBinding binding;

		AttachImageHolder(ItemAttachImageBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
		}
	}

	@Override
	public AttachImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ItemAttachImageBinding binding = ItemAttachImageBinding.inflate(LayoutInflater.from(context), parent, false);
		return new AttachImageHolder(binding);
	}

	@Override
	public int getItemCount() {
		return urls.size();
	}

	/**
	 * Loads the middle-size image url into an ImageView with a placeholder and centerCrop; view
	 * must be an ImageView or the cast fails.
	 */
	private void load(String url, View view) {
		Glide.with(context).load(GConf.getMiddleImageUrl(url))
				.apply(new RequestOptions().placeholder(R.drawable.main_photo_loading).centerCrop())
				.into((android.widget.ImageView) view);
	}

	@Override
	public void onBindViewHolder(AttachImageHolder holder, int position) {
		ItemAttachImageBinding binding = holder.binding;
		load(urls.get(position), binding.ivFirst);
		binding.ivFirst.setOnClickListener(v -> onClick.invoke(v));

		// Both extra images are hidden on every bind so a recycled holder never shows images left
		// over from another page.
		binding.ivSecond.setVisibility(View.GONE);
		binding.ivThird.setVisibility(View.GONE);
		// The peek is skipped when it has already run or is off, when this is not the first page,
		// or when there is only one photo; in those cases onAnimationDone is never called.
		if (!isAnimation || position != 0 || urls.size() < 2)
			return;

		// Cleared before the animation starts so a rebind during the animation cannot start it a
		// second time.
		isAnimation = false;
		float offset = Utility.convertingDpToPixels(context, 20);
		load(urls.get(1), binding.ivSecond);
		// With two photos the second slide is the last one. With three or more, the third slide,
		// at twice the offset, is last: 20dp and 40dp, each 300 ms out and 300 ms back, both
		// running at the same time.
		slide(binding.ivSecond, offset, urls.size() < 3);
		if (urls.size() > 2) {
			load(urls.get(2), binding.ivThird);
			slide(binding.ivThird, offset * 2, true);
		}
	}

	private void slide(final View view, float offset, final boolean last) {
		view.setVisibility(View.VISIBLE);
		view.setTranslationX(0);
		// The return trip is chained in the end action of the outward move; the view is hidden
		// when it finishes and the callback fires only for the last slide.
		view.animate().translationX(offset).setDuration(ANIMATION_DURATION).withEndAction(() ->
				view.animate().translationX(0).setDuration(ANIMATION_DURATION).withEndAction(() -> {
					view.setVisibility(View.GONE);
					if (last)
						onAnimationDone.invoke();
				}).start()).start();
	}
}

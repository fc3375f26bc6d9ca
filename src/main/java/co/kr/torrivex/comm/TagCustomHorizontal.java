/*
 * Shows two groups of tags in one horizontally scrolling row: plain tags from items first, then
 * bookmarked tags from favoriteItems. Each tag is inflated from list_gift_title and tagged with
 * its text for the shared click listener. init clears and rebuilds every view from both lists, and
 * deleteBookMark removes tags from items and then rebuilds. addBookMark moves tags out of the
 * favourites into items at a given index without a full rebuild. After each of these, mergeList
 * recomputes allItems as items followed by the favourite tag names.
 */
package co.kr.torrivex.comm;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.SuperMapActivity;
import com.torrivex.activity.openTalk.BookMarkData;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;

import java.util.ArrayList;
import java.util.Iterator;

public class TagCustomHorizontal extends HorizontalScrollView {
    private Context mContext;
    private LinearLayout internalWrapper;
    private ArrayList<String> items = null;
    /**
     * Shallow copy of the constructor's static favourites list, read or replaced only through its
     * getter and setter.
     */
    private ArrayList<BookMarkData> staticFavoriteItems = null;
    /**
     * The caller's own list, assigned by init; addBookMark removes entries from it, so the caller
     * sees those removals too.
     */
    private ArrayList<BookMarkData> favoriteItems = null;
    /**
     * Rebuilt by mergeList as items in order, followed by each favourite's tag name.
     */
    private ArrayList<String> allItems = null;
    private OnChangeArrow onChangeArrow = null;
    /**
     * Scroll offset from the last poll, which scrollerTask compares with the current offset.
     */
    private int initialPosition;
    /**
     * Delay in milliseconds between scroll polls.
     */
    private int newCheck = 500;
    /**
     * Kept so that deleteBookMark and addBookMark can attach the constructor's listener to rows
     * they create or rebuild.
     */
    View.OnClickListener itemClickListener;
    /**
     * Chooses the class dispatchTouchEvent casts the context to: SuperActivity when true,
     * SuperMapActivity when false.
     */
    private boolean isUsingSuperActivity;
    private boolean session;

    public boolean isSession() {
        return session;
    }

    public void setSession(boolean session) {
        this.session = session;
    }

    private Runnable scrollerTask;

    public TagCustomHorizontal(Context context, ArrayList<String> items,
                               ArrayList<? extends BookMarkData> favoriteItems,
                               ArrayList<? extends BookMarkData> staticFavoriteItems,
                               View.OnClickListener onClickListener, boolean isUsingSuperActivity,
                               boolean session) {

        super(context);
        this.isUsingSuperActivity = isUsingSuperActivity;
        this.session = session;
        itemClickListener = onClickListener;


        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        // 좌우 스크롤시 시작과 끝부분에 그라데이션 효과를 만듬
        setHorizontalFadingEdgeEnabled(true);

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        mContext = context;
        // ArrayList.clone makes a shallow copy, so later changes to the caller's list do not reach
        // this one, but the BookMarkData objects are still shared.
        this.staticFavoriteItems = (ArrayList<BookMarkData>) staticFavoriteItems.clone();

        internalWrapper = new LinearLayout(context);
        internalWrapper.setGravity(Gravity.CENTER_VERTICAL);
        internalWrapper.setLayoutParams(
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );
        internalWrapper.setOrientation(LinearLayout.HORIZONTAL);
        setHorizontalFadingEdgeEnabled(true);
        int length = Utility.convertingDpToPixels(context, 40);
        setFadingEdgeLength(length);

        addView(internalWrapper);
        // Must follow the wrapper's creation, because init starts by clearing internalWrapper's
        // children and then fills it.
        init(items, favoriteItems, onClickListener);

        // Returning false leaves the event to HorizontalScrollView's own scrolling. The listener
        // only starts polling when the finger lifts.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    startScrollerTask();
                }
                return false;
            }
        });


        // keeps polling until the scroll position stops changing
        scrollerTask = new Runnable() {

            @Override
            public void run() {
                // Reschedules itself every newCheck ms while getScrollY differs from the previous
                // sample. If nothing moved within the first 500 ms after startScrollerTask, the
                // first run ends the polling.
                int newPosition = getScrollY();
                if (initialPosition - newPosition != 0) {
                    initialPosition = getScrollY();
                    TagCustomHorizontal.this.postDelayed(scrollerTask, newCheck);
                }
            }
        };

    }

    /**
     * Removes every occurrence of each deleteItems entry from items in place, then rebuilds all
     * views through init, which also replaces the stored favourites with the given list. Example:
     * items [A, B, A] with deleteItems [A] becomes [B].
     */
    public void deleteBookMark(ArrayList<String> deleteItems, ArrayList<? extends BookMarkData> favoriteItems) {


        for (String deleteItem : deleteItems) {

            // An Iterator lets entries be removed inside the loop without a
            // ConcurrentModificationException.
            for (final Iterator<String> iter = this.items.iterator(); iter.hasNext(); ) {
                final String element = iter.next();

                if (element.equals(deleteItem)) {
                    iter.remove();
                }
            }
        }

        init(this.items, favoriteItems, itemClickListener);

    }

    /**
     * Moves tags from the favourite group into items at index position. Example: with items [A, B]
     * and favourites [C, D], addBookMark([C], 1) removes the C view and the C entry, then inserts
     * a new C view at child index 1, giving A, C, B, D, and items becomes [A, C, B]. addAll throws
     * IndexOutOfBoundsException if position lies outside 0..items.size().
     */
    public void addBookMark(ArrayList<String> addItems, int position) {


        for (String addItem : addItems) {
            // Only the first child view with a matching tag is removed, and the break ends the
            // scan right after the indices shift.
            for (int i = 0; i < internalWrapper.getChildCount(); i++) {
                if (internalWrapper.getChildAt(i).getTag().equals(addItem)) {
                    internalWrapper.removeViewAt(i);
                    break;
                }
            }

            // Unlike the view loop above, this removes every favourite whose tag name matches.
            for (final Iterator<BookMarkData> iter = this.favoriteItems.iterator(); iter.hasNext(); ) {
                final BookMarkData element = iter.next();

                if (StringUtils.equals(addItem, element.getTagName())) {
                    iter.remove();
                }
            }

        }


        for (int i = 0; i < addItems.size(); i++) {
            String addItem = addItems.get(i);
            LinearLayout li = (LinearLayout) View.inflate(getContext(), R.layout.list_gift_title, null);
            li.setLayoutParams(
                    new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    )
            );
            TextView text = li.findViewById(R.id.giftTitle);
            text.setTextColor(getResources().getColorStateList(R.drawable.tag_text_selector));
            text.setTypeface(null, Typeface.BOLD);
            text.setText(addItem);
            li.setTag(addItem);
            li.setOnClickListener(itemClickListener);

            if (i == 0 && addItem.equals(mContext.getResources().getString(R.string.tag_whole))) {
                text.setVisibility(View.GONE);
                li.findViewById(R.id.ivVoiceList).setVisibility(View.VISIBLE);
            }
            // Adding i to position keeps the added tags in their given order.
            internalWrapper.addView(li, position + i);

        }

        // items is updated in place, so allItems keeps the moved tags plus the reduced favourites.
        this.items.addAll(position, addItems);
        mergeList();
    }

    /**
     * Stores the given lists themselves rather than copies and rebuilds every child view. A later
     * in-place change to either list is therefore not reflected in the views until init or
     * addBookMark runs again.
     */
    public void init(
            ArrayList<String> items,
            ArrayList<? extends BookMarkData> favoriteItems,
            View.OnClickListener onClickListener) {




        // Clearing first lets init be called repeatedly without duplicating rows.
        internalWrapper.removeAllViews();
        this.items = items;
        this.favoriteItems = (ArrayList<BookMarkData>) favoriteItems;




        // Plain tags use tag_text_selector in bold. Favourite tags below are not bold and take a
        // colour chosen by their type.
        for (int i = 0; i < items.size(); i++) {
            String item = items.get(i);
            LinearLayout li = (LinearLayout) View.inflate(getContext(), R.layout.list_gift_title, null);
            li.setLayoutParams(
                    new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    )
            );
            TextView text = li.findViewById(R.id.giftTitle);
            text.setTextColor(getResources().getColorStateList(R.drawable.tag_text_selector));
            text.setTypeface(null, Typeface.BOLD);
            text.setText(item);
            li.setTag(item);
            li.setOnClickListener(onClickListener);

            // Only a group's first entry, and only if it equals the tag_whole string, swaps its
            // text for the ivVoiceList icon; a later match keeps its text.
            if (i == 0 && item.equals(mContext.getResources().getString(R.string.tag_whole))) {
                text.setVisibility(View.GONE);
                li.findViewById(R.id.ivVoiceList).setVisibility(View.VISIBLE);
            }
            internalWrapper.addView(li);

        }

        for (int i = 0; i < favoriteItems.size(); i++) {
            BookMarkData favItem = favoriteItems.get(i);
            String item = favItem.getTagName();
            LinearLayout li = (LinearLayout) View.inflate(getContext(), R.layout.list_gift_title, null);
            li.setLayoutParams(
                    new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    )
            );
            TextView text = li.findViewById(R.id.giftTitle);
            // A USER tag gets user_tag_text_selector; every other type shares tag_text_selector2.
            if (favItem.getType().equals(BookMarkData.TagType.USER)) {
                text.setTextColor(getResources().getColorStateList(R.drawable.user_tag_text_selector));

            } else {
                text.setTextColor(getResources().getColorStateList(R.drawable.tag_text_selector2));

            }
            text.setText(item);
            li.setTag(item);
            li.setOnClickListener(onClickListener);

            if (i == 0 && item.equals(mContext.getResources().getString(R.string.tag_whole))) {
                text.setVisibility(View.GONE);
                li.findViewById(R.id.ivVoiceList).setVisibility(View.VISIBLE);
            }
            internalWrapper.addView(li);

        }
        // allItems is a separate list, not a view of items and favoriteItems, so it has to be
        // rebuilt after every rebuild of the views.
        mergeList();


    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {


        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);

        if(onChangeArrow!=null){
            // Within 15 dp of the left end the left arrow is hidden. Otherwise, once the visible
            // right edge reaches the scroll range, the right arrow is hidden. Example: width 1080,
            // range 2000 and scrollX 920 give 2000 >= 2000, so onHideRightArrow runs. Each call
            // reports at most one of the two.
            if (scrollX <= Utility.convertingDpToPixels(getContext(), 15)) {

                onChangeArrow.onHideLeftArrow();
            } else if (scrollX + getMeasuredWidth() >= computeHorizontalScrollRange()) {

                onChangeArrow.onHideRightArrow();
            }
        }

    }

    public LinearLayout getParentLayout() {
        return internalWrapper;
    }

    public ArrayList<String> getItems() {
        return items;
    }

    public ArrayList<String> getAllItems() {
        return allItems;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The cast follows the constructor flag, so a context that is not the matching activity
        // class throws ClassCastException on the first touch. The super call comes last so that
        // scrolling still receives every event.
        if (isUsingSuperActivity) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                ((SuperActivity) mContext).setHorizontalSwipeActionEnable(false);
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                ((SuperActivity) mContext).setHorizontalSwipeActionEnable(true);
            }
        } else {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                ((SuperMapActivity) mContext).setHorizontalSwipeActionEnable(false);
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                ((SuperMapActivity) mContext).setHorizontalSwipeActionEnable(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Creates a fresh list on each call, so a list returned earlier by getAllItems no longer
     * follows the current tags.
     */
    public void mergeList() {
        allItems = new ArrayList<>();

        for (String item : items) {
            allItems.add(item);
        }

        for (BookMarkData favItem : favoriteItems) {
            allItems.add(favItem.getTagName());
        }
    }

    public void startScrollerTask() {

        // Sampling before posting makes the first run compare against the offset at the moment the
        // finger lifted.
        initialPosition = getScrollY();

        postDelayed(scrollerTask, newCheck);
    }


    public interface OnChangeArrow {

        public void onHideLeftArrow();

        public void onHideRightArrow();

    }

    /**
     * Returns the same list as getItems, not a copy.
     */
    public ArrayList<String> getBookMark() {
        return items;
    }

    /**
     * Stores the given list directly, whereas the constructor stores a clone.
     */
    public void setStaticFavoriteItems(ArrayList<BookMarkData> staticFavoriteItems) {
        this.staticFavoriteItems = staticFavoriteItems;
    }

    public ArrayList<BookMarkData> getStaticFavoriteItems() {
        return staticFavoriteItems;
    }
}

/*
 * Builds a charging card whose front face shows a two-part message with the second part styled,
 * and which flips around its vertical axis when tapped. The first tap starts a one-second
 * animation and reports a fast-charge analytics event. At the halfway point the front layout is
 * swapped for the back layout, and when the animation ends the removal callback fires. A flag
 * keeps later taps from restarting the flip or reporting again.
 */
package com.ixvidex.security.view.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivik.smart.security.R;

import dr.security.drlibrary.LibConstants;

import ads.appnext.AnalyseReporter;
import ads.appnext.BaseCard;
import ads.appnext.CardData;

public class FastChrageCard extends BaseCard<CardData> {

    /**
     * Set on the first tap so the flip animation and the analytics report each happen once per
     * card instance.
     */
    private boolean clicked = false;
    private TextView contentView;
    private LinearLayout startLayout;
    private LinearLayout endLayout;
    private LinearLayout endContentLayout;

    public static interface CardCallback {
        void onCardRemoved();
    }

    CardCallback callback;

    public FastChrageCard(Context mContext, CardData data, CardCallback callback) {
        super(mContext, data);
        this.callback = callback;
    }

    @Override
    protected void onPrepare() {

    }

    @Override
    protected void onRecycle() {

    }

    @Override
    public void bindViews() {
        startLayout = rootView.findViewById(R.id.ll_card_start);
        endLayout = rootView.findViewById(R.id.ll_card_end);
        contentView = rootView.findViewById(R.id.tv_content);
        endContentLayout = rootView.findViewById(R.id.ll_card_end_content);
        // The message is filled in before the animation is set up, so it is already on the front
        // face before any flip.
        setContentText();

        //定义动画
        final ValueAnimator animator = ValueAnimator
                .ofFloat(180.0f);
        //动画的持续时间，执行多久？
        animator.setDuration(1000);
        //绑定动画更新监听器
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // The animator runs from 0 to 180. Values up to 90 rotate the card directly; past 90
            // the layouts are swapped once and 180 is added, so 135 becomes 315, the same as -45.
            // This lets the back face turn from edge-on to flat without appearing mirrored.
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //转过90度后切换为背面布局
                if((float)animation.getAnimatedValue() <= 90.0f) {
                    rootView.setRotationY((float) animation.getAnimatedValue());
                } else {
                    if(endLayout.getVisibility() != View.VISIBLE) {
                        startLayout.setVisibility(View.GONE);
                        endLayout.setVisibility(View.VISIBLE);
                    }
                    rootView.setRotationY((float) animation.getAnimatedValue() + (float) 180.0 );
                }
            }

        });

        //为动画添加监听器
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Runs only after the full 1000 ms flip, so the owner removes the card after the
                // back face has been shown.
                callback.onCardRemoved();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }
        });
        // Camera distance is scaled by screen density, e.g. 6000 × 2.0 = 12000 on a density-2
        // screen, so the 3D rotation keeps a similar perspective across screens.
        applyCameraDistance();
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clicked is set right after start, so taps during or after the flip neither
                // restart it nor report again.
                if(!clicked) {
                    animator.start();
                    clicked = true;
                    AnalyseReporter.report(LibConstants.AnalyseDealResultEnum.FAST_CHARGE);
                }
            }
        });
    }

    @Override
    protected void inflateView(ViewGroup parent) {
        rootView = inflater.inflate(R.layout.item_card_smart_charger, parent, false);
    }

    private void setContentText() {
        String part1 = context.getResources().getString(R.string.card_smart_charger_part_one);
        String part2 = context.getResources().getString(R.string.card_smart_charger_part_two);
        // The style span covers only the second string: with part lengths 10 and 5 it runs from 10
        // to 15. The exclusive flags keep it from spreading to text inserted at either edge.
        int spanPos = part1.length();
        int spanLen = part2.length() + spanPos;
        SpannableStringBuilder ssb = new SpannableStringBuilder(part1 + part2);
        ssb.setSpan(new TextAppearanceSpan(context, R.style.card_fast_charger_txt), spanPos, spanLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(ssb);
    }

    private void applyCameraDistance() {
        float dist = 6000;
        float scale = context.getResources().getDisplayMetrics().density;
        rootView.setCameraDistance(dist * scale);
    }
}
